/*
 * Schedules a one-shot wake-up alarm that starts reminder_notification_service at a given time of
 * day, and records each scheduled alarm in the Room "reminders" database. set_reminder_alarm puts
 * the reminder's id, title, body and date on the service intent as extras. It picks the next time
 * that time of day occurs and hands it to AlarmManager through a PendingIntent keyed by the
 * request code. It then calls updateRecordInLocalDatabase with getTodaysDate. delete_alarm
 * rebuilds a PendingIntent of the same kind with the same request code so AlarmManager can cancel
 * it, so callers must pass the code they used when scheduling.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.arch.persistence.room.Room
import android.content.Context
import android.content.Intent
import android.os.Build
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.AppDatabase
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.setted_reminders_timing_schema
import com.melnenia.remindme.remind_me.todolist.reminder.services.reminder_notification_service
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class alarms(c:Context)
{
    private var context=c

    public fun set_reminder_alarm(given_request_code:Int,given_generated_reminder_id:String,g_hours:String,g_minutes:String,g_seconds:String,g_des_date:String,g_title_of_notification:String,g_body_of_notification:String):Int
    {
        // The time parts arrive as strings, and toInt throws NumberFormatException on anything
        // non-numeric before any alarm is set.
        val hours=g_hours.toInt()
        val minutes=g_minutes.toInt()
        val seconds=g_seconds.toInt()

        val intent=Intent(context,reminder_notification_service::class.java)
        intent.putExtra("generated_reminder_id",given_generated_reminder_id)
        intent.putExtra("title_of_notification",g_title_of_notification)
        intent.putExtra("body_of_notification",g_body_of_notification)
        // g_des_date only travels to the service as an extra; the firing time below is built from
        // hours, minutes and seconds alone.
        intent.putExtra("des_date",g_des_date)

        // Every reminder's PendingIntent targets the same service component, so the request code
        // is what tells one reminder's PendingIntent from another.
        val pendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//added in oreo
                    PendingIntent.getForegroundService(context, given_request_code, intent, 0)
                } else {
                    PendingIntent.getService(context, given_request_code, intent, 0)
                }

        // Starts from now and overwrites only the time of day, so milliseconds keep their current
        // value. Example: at 18:00 with 09:30:00 requested, the result is before now and moves to
        // 09:30:00 tomorrow; with 20:00:00 requested it stays today.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hours)
            set(Calendar.MINUTE, minutes)
            set(Calendar.SECOND, seconds)
            if (before(Calendar.getInstance()))
            {
                add(Calendar.DATE, 1)//if time has already been exceeded than added the interval to the date
            }
        }

        val alarmManager=context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Marshmallow, only the AllowWhileIdle variant keeps an exact alarm firing during
            // Doze; the WAKEUP type wakes the device for it.
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
            )
            // The stored date is the day of scheduling, not the day the alarm fires, and the two
            // differ when the time rolled over to tomorrow.
            updateRecordInLocalDatabase(given_generated_reminder_id,g_hours,g_minutes,g_seconds,getTodaysDate(),given_request_code.toString())

        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
            )
            updateRecordInLocalDatabase(given_generated_reminder_id,g_hours,g_minutes,g_seconds,getTodaysDate(),given_request_code.toString())
        }
        else
        {
            alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
            )
            updateRecordInLocalDatabase(given_generated_reminder_id,g_hours,g_minutes,g_seconds,getTodaysDate(),given_request_code.toString())
        }

        // Always 0, so the result carries no success or failure information.
        return 0
    }

    /**
     * Opens the database, inserts one timing row and closes the database again on every call, so
     * nothing is held between calls. The request code is stored as text alongside the reminder id.
     */
    public fun updateRecordInLocalDatabase(generated_id:String,hours:String,minutes:String,seconds:String,todays_date:String,alarm_request_id:String)
    {
        val db = Room.databaseBuilder(context,AppDatabase::class.java, "reminders").build()
        val userDao = db.userDao()

        val time_schema=setted_reminders_timing_schema()

        time_schema.generated_id=generated_id
        time_schema.notification_hours=hours
        time_schema.notification_minutes=minutes
        time_schema.notification_seconds=seconds
        time_schema.todays_date=todays_date
        time_schema.alarm_request_id=alarm_request_id

        userDao.insertInReminderTimings(time_schema)
        db.close()

    }

    public fun getTodaysDate(): String {
        // Formats the current local date with datePattern; for example, day 5 of month 3 becomes
        // "05-03-" followed by the four-digit year.
        val sdf = SimpleDateFormat(datePattern, Locale.getDefault())
        val calendar = Calendar.getInstance()
        return sdf.format(calendar.time)
    }

    val datePattern = "dd-MM-yyyy"

    /**
     * Only the alarm is cancelled; the row written by updateRecordInLocalDatabase stays. The
     * default of 0 matches only an alarm scheduled with request code 0.
     */
    public fun delete_alarm(given_request_code:Int = 0)
    {
        val alarmManager=context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent=Intent(context,reminder_notification_service::class.java)

        // Cancels the alarm that set_reminder_alarm scheduled with this request code: the same
        // kind of PendingIntent for the same service (extras do not count in the match).
        val pendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PendingIntent.getForegroundService(context, given_request_code, intent, 0)
                } else {
                    PendingIntent.getService(context, given_request_code, intent, 0)
                }

        alarmManager.cancel(pendingIntent);
    }

}
