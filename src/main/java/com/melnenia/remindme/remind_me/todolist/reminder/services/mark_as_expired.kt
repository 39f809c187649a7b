/*
 * Marks a reminder as expired in the Room database while running as a foreground service. onCreate
 * sets the notification helper and goes foreground; each start command then reads the reminder id,
 * updates the row on a worker thread and hands back to the UI thread to drop the notification and
 * stop.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.services

import android.app.Service
import android.arch.persistence.room.Room
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.AppDatabase
import com.melnenia.remindme.remind_me.todolist.reminder.utils.notification
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class mark_as_expired : Service() {

    /**
     * Created in onCreate; every later use unwraps it with !!, so it relies on onCreate having run
     * first.
     */
    private var noti: notification? = null
    private var TAG= "markAsExpired"

    override fun onCreate() {
        super.onCreate()
        noti = notification(this)
        // Goes foreground at once with notification id 1337, the same id the other reminder
        // service uses.
        startForeground(1337, noti!!.getNotificationForForeground())
    }
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        val generated_reminder_ID =intent.getStringExtra("generated_reminder_id")

        noti!!.create_notification_for_successfully_expired()
        Log.d(TAG, "markAsExpired -- $generated_reminder_ID")
        try {
        doAsync{
            // A fresh database handle is built for each command and closed right after the single
            // update.
            val db = Room.databaseBuilder(applicationContext,AppDatabase::class.java, "reminders").build()
            val finalResponse = db
                .userDao()
                    .set_reminder_as_expired(generated_reminder_ID!!)
            db.close()

            // The foreground notification is cleared after the update has returned; the service
            // stops once the latest command's update has.
            uiThread {
                Log.d(TAG, "Foreground stopped with DB response $finalResponse")
                noti!!.removeForegroundNotification()
                stopForeground(true)
                stopSelf(startId)
            }
        }
        }catch (e: Exception){
            Log.d(TAG, e.toString())
            noti!!.removeForegroundNotification()
            stopForeground(true)
            stopSelf()
        }

        // Restarted after its process is killed, the service gets this same intent again, never
        // a null one, so the update still runs.
        return START_REDELIVER_INTENT

    }

    override fun onBind(intent: Intent): IBinder {
        Log.d(TAG, intent.getStringExtra("generated_reminder_id"))
        TODO("Return the communication channel to the service.")
    }
    override fun onDestroy() {
        // Errors while clearing the notification are only logged, so super.onDestroy still runs.
        try {
            Log.d(TAG,"Service destroyed")
            noti!!.removeForegroundNotification()
            stopForeground(true)
        }catch (e: Exception){
            Log.d(TAG,"Error in destroy")
        }
        super.onDestroy()

    }

}
