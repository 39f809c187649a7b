/*
 * Background job that flags one reminder as expired in the local Room database named reminders,
 * opening a database for this call and closing it afterwards.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.arch.persistence.room.Room
import android.content.Context
import android.util.Log

import com.melnenia.remindme.remind_me.todolist.reminder.room_database.AppDatabase

import org.jetbrains.anko.AnkoAsyncContext

internal class MarkReminderAsExpiredTask(val context: Context, val generatedId: String?) :
        (AnkoAsyncContext<Home.r_viewHolder>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<Home.r_viewHolder>) {
        try {
            val db = Room.databaseBuilder(context, AppDatabase::class.java,
                    "reminders").build()

            val reminder_dao_object = db.userDao()

            /*Mark this reminder as expired in the local android database*/
            try {
                // generatedId must be non-null; a null throws here and is caught and only logged
                // below, while the finally block still closes the database.
                reminder_dao_object.set_reminder_as_expired(generatedId!!)
            } finally {
                db.close()
            }
        }
        catch (e:Exception)
        {
            Log.d("LOGHome", e.toString())
        }
    }
}
