package com.melnenia.remindme.remind_me.todolist.reminder

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.home_user_has_not_logged_in
import com.melnenia.remindme.remind_me.todolist.reminder.login.login
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private fun launchHome() = Robolectric.buildActivity(Home::class.java).setup().get()

    @Test
    fun startWithNobodyLoggedInShowsTheGateAndSchedulesTheJob() {
        val home = launchHome()
        val gate = home.supportFragmentManager.findFragmentById(R.id.home_layout)
        assertTrue(gate is home_user_has_not_logged_in)
        gate!!.view!!.findViewById<Button>(R.id.login_button).performClick()
        assertEquals(login::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(notifications.notificationChannels.isNotEmpty())
        val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        assertNotNull(jobs.getPendingJob(1))
    }

    @Test
    fun loggedInListsUnexpiredRemindersWithTheirTypes() {
        logIn()
        store(reminder("r1", "Dentist", "0"), reminder("r2", "Water plants", "1"), reminder("r3", "Gym", "2"))
        val home = launchHome()
        val list = home.findViewById<RecyclerView>(R.id.reminder_recyclerview)
        waitUntil { list.adapter!!.itemCount == 3 }
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val texts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.notification_type_textview).text.toString() }
        assertEquals(listOf("Type: Custom", "Type: Everyday", "Type: Exact"), texts)
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.no_reminders_heading).visibility)
    }
}
