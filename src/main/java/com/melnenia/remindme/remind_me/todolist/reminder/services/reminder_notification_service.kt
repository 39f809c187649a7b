/*
 * Shows a reminder's notification from a started service unless the reminder's date has already
 * passed. On Android O and later, onCreate goes foreground first. onStartCommand reads the id,
 * title, body and des_date extras and compares des_date with today in dd-MM-yyyy form. It posts
 * the notification when the result is 0, then stops itself.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.services

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.melnenia.remindme.remind_me.todolist.reminder.utils.notification
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class reminder_notification_service: Service() {
    var noti: notification? = null
    val datePattern = "dd-MM-yyyy"
    override fun onCreate() {
        super.onCreate()
        noti = notification(this)
        // The service goes foreground only from Android O; below that version the later
        // stopForeground calls are skipped too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            startForeground(1337, noti!!.getNotificationForForeground())
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if(intent != null){
            val generated_reminder_id_from_intent = intent!!.getStringExtra("generated_reminder_id")
            val title_from_intent = intent!!.getStringExtra("title_of_notification")
            val bodyOfNotification_from_intent = intent!!.getStringExtra("body_of_notification")
            val des_dateOfReminder_from_intent  = intent!!.getStringExtra("des_date")

            // A result of 1 means des_date is before today; such a reminder gets no notification
            // and the service just stops.
            val reminder_expired = isReminderExpired_compare_dates(des_dateOfReminder_from_intent,getTodaysDate())

            if (reminder_expired == 0){
                noti!!.create(generated_reminder_id_from_intent,title_from_intent,bodyOfNotification_from_intent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    stopForeground(true)
                    noti!!.removeForegroundNotification()
                }
            }
            stopSelf()

        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                stopForeground(true)
                noti!!.removeForegroundNotification()
            }
            stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)

    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    /**
     * Formatting drops the time of day, so once parsed this matches des_date whenever both name
     * the same day.
     */
    fun getTodaysDate(): String{
        // returns todays date based on our date format
        val todays_date = SimpleDateFormat(datePattern, Locale.getDefault()).format(Date())
        return todays_date
    }
    fun isReminderExpired_compare_dates(des_date_string: String, todays_date_string: String): Int{
        // Finds if its today or not
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val des_date = sdf.parse(des_date_string)
        val todays_date = sdf.parse(todays_date_string)

        when {
            des_date == todays_date -> {

                // with 0 it means the des date is today

                return 0

            }
            // For example, a des_date one day before today parses to an earlier midnight, so
            // after() is true and 1 is returned; a later des_date falls through to 0.
            todays_date.after(des_date) -> {
                // with 1 it means that, the date has expired
                return 1
            }
            else -> {
                // the des date is after todays date
                return 0
            }
        }

    }

}
