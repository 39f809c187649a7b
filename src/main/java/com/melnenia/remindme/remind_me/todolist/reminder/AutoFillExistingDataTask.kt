package com.melnenia.remindme.remind_me.todolist.reminder

import android.arch.persistence.room.Room

import com.melnenia.remindme.remind_me.todolist.reminder.room_database.AppDatabase

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * AutoFillExistingDataTask runs on a background thread
 * and gets the required data from the database
 */
class AutoFillExistingDataTask(private val editReminder: edit_reminder) : (AnkoAsyncContext<edit_reminder>) -> Unit {
    /**
     * Runs off the main thread, which Room requires for queries. A new database handle is built on
     * every call and closed after the query.
     */
    override fun invoke(asyncContext: AnkoAsyncContext<edit_reminder>) {
        val db = Room.databaseBuilder(editReminder.applicationContext,
                AppDatabase::class.java, "reminders").build()
        val reminderDetails = db.userDao().get_reminder_details(editReminder.generated_reminder_id.toString())
        db.close()
        // Results go back to the main thread. AutoFillExistingDataUi reads only the first row.
        asyncContext.uiThread(AutoFillExistingDataUi(editReminder,reminderDetails))
    }
}
