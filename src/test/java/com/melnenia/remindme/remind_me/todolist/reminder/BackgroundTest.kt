/*
 * Robolectric tests for three pieces of background work: the daily job that expires past reminders
 * and sets alarms, the alarm service that posts reminder notifications with their actions, and the
 * push-message service. Reminders are stored directly and job 1 is started by hand through
 * onStartJob. Alarms are inspected through the intents saved in their PendingIntents, and the same
 * intents start the services an alarm or notification action would start. Results are read back
 * from database rows, alarm extras and posted notifications.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import com.google.firebase.messaging.RemoteMessage
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.setted_reminders_timing_schema
import com.melnenia.remindme.remind_me.todolist.reminder.services.daily_reminder_processing
import com.melnenia.remindme.remind_me.todolist.reminder.services.mark_as_expired
import com.melnenia.remindme.remind_me.todolist.reminder.services.reminder_notification_service
import com.melnenia.remindme.remind_me.todolist.reminder.services.stopNotificationAlarmSound
import com.melnenia.remindme.remind_me.todolist.reminder.utils.alarms
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BackgroundTest {

    /**
     * Both getters fetch a fresh shadow on each access, so every read sees the alarms and
     * notifications as they are at that moment.
     */
    private val alarmManager get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** Runs job 1 as the job scheduler does and waits until it stops itself. */
    private fun runDailyJob() {
        val job = Robolectric.setupService(daily_reminder_processing::class.java)
        // The job id, 1, is the third argument; the rest are empty bundles, nulls and false. The
        // job must call jobFinished itself, and isStoppedBySelf and isJobFinished record that
        // call.
        job.onStartJob(JobParameters(null, null, 1, PersistableBundle(), Bundle(), null, 0, false, false, false, null, null, null))
        waitUntil { shadowOf(job).isStoppedBySelf }
        assertTrue(shadowOf(job).isJobFinished)
    }

    /**
     * Maps every scheduled alarm back to its saved intent, keeps those whose generated_reminder_id
     * matches, and returns their notification titles.
     */
    private fun alarmTitles(id: String) = alarmManager.scheduledAlarms.map { shadowOf(it.operation).savedIntent }
        .filter { it.getStringExtra("generated_reminder_id") == id }.map { it.getStringExtra("title_of_notification") }

    /**
     * Counts the reminders_timings rows for one generated_id with a raw query and closes the
     * database afterwards.
     */
    private fun timingRows(id: String) = database().run {
        openHelper.readableDatabase.query("SELECT COUNT(*) FROM reminders_timings WHERE generated_id = ?", arrayOf(id))
            .use { it.moveToFirst(); it.getInt(0) }.also { close() }
    }

    private fun expiryStatus(id: String) = database().run { userDao().get_reminder_details(id)[0].expiry_status.also { close() } }

    /**
     * Uses the same dd-MM-yyyy form as todays_date in the timing rows. For example, three days
     * before the 10th of a month gives the 7th.
     */
    private fun daysAgo(days: Int): String = SimpleDateFormat("dd-MM-yyyy")
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time)

    private fun notificationTitled(title: String) = notifications.last { it.extras.getString(Notification.EXTRA_TITLE) == title }

    /** Reminders due today late enough that their hour has not passed, their alarms set by job 1 and fired in title order. */
    private fun fireAlarmsOfTodays(vararg titles: String): List<reminder_notification_service> {
        store(*titles.map { reminder(it, it, daysAhead = 0).apply { hours_1 = "23"; reminder_prenotification_required = "0" } }.toTypedArray())
        runDailyJob()
        // Sorting by title makes the returned services follow alphabetical order. Each service is
        // created and handed its alarm's intent as a start command.
        return alarmManager.scheduledAlarms.map { shadowOf(it.operation).savedIntent }.sortedBy { it.getStringExtra("title_of_notification") }
            .map { Robolectric.buildService(reminder_notification_service::class.java, it).create().startCommand(0, 1).get() }
    }

    @Test
    fun dailyJobExpiresPastRemindersAndSetsAlarmsPerTypeOnce() {
        store(reminder("past", "Old", daysAhead = -1),
            reminder("today", "Today", daysAhead = 0).apply { hours_1 = "23"; reminder_prenotification_required = "0" },
            reminder("in1", "Tomorrow", daysAhead = 1), reminder("in2", "In two", daysAhead = 2), reminder("in3", "In three", daysAhead = 3),
            reminder("daily", "Daily", "1").apply { no_of_notifications = "2" }, reminder("custom", "Custom", "2"))
        // Expected results per reminder: past is expired and gets nothing. Today gets its own
        // alarm, since hour 23 is still ahead and its prenotification is off. in1 and in3 get only
        // a prenotification, and in2 gets none. Daily gets one alarm for each of its two
        // notifications, and custom gets one.
        runDailyJob()

        assertEquals(listOf("1", "0"), listOf("past", "today").map { expiryStatus(it) })
        val expected = mapOf("past" to listOf(), "today" to listOf("Today"), "in1" to listOf("Prenotification - Tomorrow"),
            "in2" to listOf(), "in3" to listOf("Prenotification - In three"), "daily" to listOf("Daily", "Daily"), "custom" to listOf("Custom"))
        assertEquals(expected, expected.keys.associateWith { alarmTitles(it) })
        // Every alarm set must be matched by exactly one timing row for that reminder.
        assertEquals(expected.mapValues { it.value.size }, expected.keys.associateWith { timingRows(it) })

        runDailyJob()
        // A second run adds nothing: the first run's 1 + 1 + 1 + 2 + 1 = 6 alarms remain, all
        // RTC_WAKEUP.
        assertEquals(6, alarmManager.scheduledAlarms.size)
        assertTrue(alarmManager.scheduledAlarms.all { it.type == AlarmManager.RTC_WAKEUP })

        val requestCode = database().run { openHelper.readableDatabase.query("SELECT alarm_request_id FROM reminders_timings WHERE generated_id = ?",
            arrayOf("today")).use { it.moveToFirst(); it.getString(0) }.also { close() } }
        // The timing row stores the request code the alarm was set with. Deleting by that code
        // cancels today's alarm alone, leaving 5.
        alarms(app).delete_alarm(requestCode.toInt())
        assertEquals(listOf<String>(), alarmTitles("today"))
        assertEquals(5, alarmManager.scheduledAlarms.size)
    }

    @Test
    fun customReminderGetsAlarmsAgainOnTheDayItsGapEnds() {
        // Each case pairs a gap in days with how many days ago the last timing row was written.
        // gap3, gap30 and gap365 each end today; notYet, a 3-day gap last set 1 day ago, does not.
        val cases = mapOf("gap3" to (3 to 3), "gap30" to (30 to 30), "gap365" to (365 to 365), "notYet" to (3 to 1))
        cases.forEach { (id, c) ->
            store(reminder(id, id, "2", daysAhead = 400).apply { reminder_gap_in_days = c.first.toString() })
            database().run {
                userDao().insertInReminderTimings(setted_reminders_timing_schema().apply {
                    // todays_date is the date the gap is counted from; the hour, minute and
                    // request id are fixed values.
                    generated_id = id; todays_date = daysAgo(c.second); notification_hours = "9"; notification_minutes = "30"
                    notification_seconds = "0"; alarm_request_id = "7"
                })
                close()
            }
        }
        runDailyJob()
        assertEquals(mapOf("gap3" to 1, "gap30" to 1, "gap365" to 1, "notYet" to 0), cases.keys.associateWith { alarmTitles(it).size })
    }

    @Test
    fun alarmPostsTheReminderWithDetailsAndMarkAsExpired() {
        fireAlarmsOfTodays("Dentist", "Gym")
        val posted = notificationTitled("Dentist")
        assertEquals(listOf("Details", "Mark as Expired"), posted.actions.map { it.title.toString() })
        // Details opens reminder_details with the reminder's id in the generated_reminder_id
        // extra.
        val details = shadowOf(posted.actions[0].actionIntent).savedIntent
        assertEquals(reminder_details::class.java.name, details.component!!.className)
        assertEquals("Dentist", details.getStringExtra("generated_reminder_id"))

        // The Mark as Expired intent starts mark_as_expired, which expires only Dentist. Gym stays
        // at 0, and a confirmation notification is posted.
        Robolectric.buildService(mark_as_expired::class.java, shadowOf(posted.actions[1].actionIntent).savedIntent).create().startCommand(0, 1)
        waitUntil { expiryStatus("Dentist") == "1" }
        assertEquals("0", expiryStatus("Gym"))
        notificationTitled("Reminder Expired Successfully")
    }

    @Test
    fun withTheAlarmToneOnTheReminderRingsUntilStopRinging() {
        preferences_helper(app).putIntoSettingsPreferences("alarm_tone", "1")
        // a device with a default alarm tone (unknown to Robolectric's media player otherwise) and the ring volume up
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), ShadowMediaPlayer.MediaInfo(60000, 0))
        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        val service = fireAlarmsOfTodays("Dentist").single()
        val posted = notificationTitled("Dentist")
        // With the tone on, a Stop Ringing action sits between Details and Mark as Expired, and
        // the service's ringtone is already playing.
        assertEquals(listOf("Details", "Stop Ringing", "Mark as Expired"), posted.actions.map { it.title.toString() })
        assertTrue(service.noti!!.ringtone!!.isPlaying)

        // Only create() is called on stopNotificationAlarmSound, and then the main looper is
        // drained. That is enough to stop the ringtone held by the earlier service.
        Robolectric.buildService(stopNotificationAlarmSound::class.java, shadowOf(posted.actions[1].actionIntent).savedIntent).create()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(service.noti!!.ringtone!!.isPlaying)
    }

    /**
     * Created on first use and shared by every push in the same test.
     */
    private val pushService by lazy { Robolectric.setupService(FireBaseMessagingService::class.java) }

    private fun push(title: String, vararg data: Pair<String, String>): Notification {
        pushService.onMessageReceived(RemoteMessage(mapOf(*data), title, "Read all about it"))
        // Returns the last notification with that title, so a repeated title resolves to the
        // newest one.
        return notificationTitled(title)
    }

    private fun openHomeFrom(posted: Notification) =
        Robolectric.buildActivity(Home::class.java, shadowOf(posted.contentIntent).savedIntent).setup().get()

    @Test
    fun pushWithRedirectOpensHomeWhichOpensTheLink() {
        val posted = push("News", "redirect" to "https://example.com/news", "redirectButtonText" to "Open")
        assertEquals(listOf("Open"), posted.actions.map { it.title.toString() })
        // Home starts a chooser whose wrapped intent carries the redirect link as its data.
        val chooser = shadowOf(openHomeFrom(posted)).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://example.com/news", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)

        // With no data, the notification has no actions and Home starts nothing.
        val plain = push("Later")
        assertTrue(plain.actions.isNullOrEmpty())
        assertNull(shadowOf(openHomeFrom(plain)).nextStartedActivity)
    }

    @Test
    fun pushWithReviewOrShareOpensHomeWhichResetsThatFlag() {
        val prefs = preferences_helper(app)
        for ((key, flags) in listOf("review" to listOf("0", "1"), "share" to listOf("1", "0"))) {
            val posted = push(key, key to "yes")
            // Both flags are set to 1 after the push but before Home opens, so any reset comes
            // from Home handling the intent. Review clears only the review flag, and share clears
            // only the share flag.
            prefs.markFlagTrue_review(); prefs.markFlagTrue_share()
            openHomeFrom(posted)
            assertEquals(key, flags, listOf(prefs.getFlag_review(), prefs.getFlag_share()))
        }
        // data only: its key is still handled and its notification still posted
        prefs.markFlagTrue_share()
        val posted = notifications.size
        // Here the flag is set before the push, and it reads 0 without Home ever opening, even
        // though the message has no title or body.
        pushService.onMessageReceived(RemoteMessage(mapOf("share" to "yes"), null, null))
        assertEquals("0", prefs.getFlag_share())
        assertEquals(posted + 1, notifications.size)
    }
}
