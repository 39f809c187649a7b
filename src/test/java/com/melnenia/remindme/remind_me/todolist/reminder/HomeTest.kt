/*
 * Robolectric tests drive the Home activity and the screens it starts, with a BackendServer on
 * port 8080 started before each test and stopped after it. Most tests store reminders, build Home
 * through homeController or launchHome, and then click rows, menu items or overlay fragments. They
 * then check the next started intent, the fragment in R.id.home_layout, or Room rows read back
 * through database(). Loading, syncing and saving finish asynchronously, so checks on the list or
 * the database poll with waitUntil before reading. Tests that need the first-run sync call logIn
 * and launchHome themselves, because homeController marks that sync as already done.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import backend.BackendServer
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.ads.AdView
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.fragment_sound_tutorial
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.home_user_has_not_logged_in
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.please_wait
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.rate
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.share
import com.melnenia.remindme.remind_me.todolist.reminder.login.login
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.setted_reminders_timing_schema
import com.melnenia.remindme.remind_me.todolist.reminder.utils.checkForAutoLogin
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Nullable so a test can stop the server early and set it to null, which makes stopBackend
     * skip a second stop.
     */
    private var backend: BackendServer? = null

    @Before fun startBackend() { backend = BackendServer.start(8080) }

    @After fun stopBackend() { backend?.stop() }

    /**
     * Builds Home with no intent and whatever login state the test has arranged; setup() runs
     * create, start and resume before get() returns the activity.
     */
    private fun launchHome() = Robolectric.buildActivity(Home::class.java).setup().get()

    /** Home started by [intent]; logged in with the first-run sync already done when [loggedIn]. */
    private fun homeController(loggedIn: Boolean = true, intent: Intent? = null): ActivityController<Home> {
        // Both the login and the sync flag must be in place before the activity is built, because
        // setup() runs Home's startup right away.
        if (loggedIn) { logIn(); preferences_helper(app).markFlagTrue_OnlineReminderSyncCompleted() }
        return Robolectric.buildActivity(Home::class.java, intent).setup()
    }

    private fun home(loggedIn: Boolean = true, intent: Intent? = null) = homeController(loggedIn, intent).get()

    /**
     * Waits until the adapter holds exactly count items, then measures and lays the list out in a
     * 1080 by 5000 box so RecyclerView creates child views; without that layout childCount stays
     * 0.
     */
    private fun rows(screen: Activity, count: Int): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.reminder_recyclerview)
        waitUntil { list.adapter!!.itemCount == count }
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        // Returns only the children that were laid out, and these can include rows a binder has
        // hidden.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Fires the options item with that id through the shadow, as if it were picked from the menu.
     */
    private fun Activity.click(menuItem: Int) = shadowOf(this).clickMenuItem(menuItem)

    /**
     * Pops the next intent this activity started; each call consumes one, so two clicks need two
     * calls.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    /**
     * Tests look for the gate, tutorial, rate, share and please_wait fragments in this container;
     * null means none of them is there.
     */
    private fun Home.overlay(): Fragment? = supportFragmentManager.findFragmentById(R.id.home_layout)

    /** The text of the ACTION_SEND this screen started, and the [param] of the deep link inside its share link. */
    private fun Activity.sharedLinkParam(param: String): Pair<String, String?> {
        // Consumes the next started intent, so it must be the share intent and not an earlier one.
        val sent = next()
        assertEquals(Intent.ACTION_SEND, sent.action)
        val text = sent.getStringExtra(Intent.EXTRA_TEXT)!!
        // Takes the first links.reminders.example URL in the text; the !! fails the test if the
        // text holds no such link.
        val link = Uri.parse(Regex("https://links\\.reminders\\.example\\S*").find(text)!!.value)
        return text to Uri.parse(link.getQueryParameter("link")).getQueryParameter(param)
    }

    @Test
    fun startWithNobodyLoggedInShowsTheGateAndSchedulesTheJob() {
        val home = launchHome()
        val gate = home.supportFragmentManager.findFragmentById(R.id.home_layout)
        assertTrue(gate is home_user_has_not_logged_in)
        gate!!.view!!.findViewById<Button>(R.id.login_button).performClick()
        // Pressing the gate's login button starts the login activity.
        assertEquals(login::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels and pending job 1 are checked without any login, so Home sets them up whether
        // or not a user is logged in.
        assertTrue(notifications.notificationChannels.isNotEmpty())
        val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        assertNotNull(jobs.getPendingJob(1))
    }

    @Test
    fun loggedInListsUnexpiredRemindersWithTheirTypes() {
        logIn()
        // r4 is dated a day back but is still unexpired in Room, so the adapter counts it as a
        // fourth item even though its row is hidden.
        store(reminder("r1", "Dentist", "0"), reminder("r2", "Water plants", "1"), reminder("r3", "Gym", "2"),
            reminder("r4", "Past, not yet marked by the job", daysAhead = -1))
        val home = launchHome()
        val list = home.findViewById<RecyclerView>(R.id.reminder_recyclerview)
        waitUntil { list.adapter!!.itemCount == 4 }
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        // Hidden rows are filtered out, so only the three current reminders supply type texts.
        val texts = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
            .map { it.findViewById<TextView>(R.id.notification_type_textview).text.toString() }
        assertEquals(listOf("Type: Custom", "Type: Everyday", "Type: Exact"), texts)
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.no_reminders_heading).visibility)
        // one holder reused for every row, the hidden past one first
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, 0)
        // A row counts as shown only if it is visible and its height is not 0, so a binder that
        // hides the past row and never resets the holder would give fewer than 3.
        val shown = (0 until 4).count { adapter.bindViewHolder(holder, it); holder.itemView.run { visibility == View.VISIBLE && layoutParams.height != 0 } }
        assertEquals(3, shown)
    }

    @Test
    fun tappingARowItsNoteOrItsAttachmentButtonOpensTheDetails() {
        // The attachment field gives the row an attachment button to tap.
        store(reminder("r1", "Dentist", attachments = "None___x-ray.png"))
        val home = home()
        val row = rows(home, 1)[0]
        // Each of the three views must start reminder_details with generated_reminder_id r1;
        // home.next() pops one intent per click, so each loop pass checks its own.
        for (view in listOf(row, row.findViewById(R.id.more_details_note), row.findViewById<View>(R.id.attachment_files_view_and_download))) {
            view.performClick()
            val opened = home.next()
            assertEquals(reminder_details::class.java.name, opened.component!!.className)
            assertEquals("r1", opened.getStringExtra("generated_reminder_id"))
        }
    }

    @Test
    fun rowButtonMarksTheReminderExpiredInRoom() {
        store(reminder("r1", "Dentist"), reminder("r2", "Gym"))
        val home = home()
        // Rows are split by title because their order is not assumed; row is Dentist's view and
        // other is Gym's.
        val (row, other) = rows(home, 2).partition { it.findViewById<TextView>(R.id.Title_textview).text == "Dentist" }.run { first[0] to second[0] }
        row.findViewById<View>(R.id.markAsExpiredButton).performClick()
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.successfully_expired_note).visibility)
        // The expiry write happens after the click returns, so the test polls; each poll opens and
        // closes its own database handle.
        waitUntil { database().run { userDao().get_reminder_details("r1").also { close() } }[0].expiry_status == "1" }
        // its holder, reused for the other reminder, shows that one's button again
        val list = home.findViewById<RecyclerView>(R.id.reminder_recyclerview)
        // Rebinding Dentist's holder to Gym's position checks that the binder resets both the
        // button and the note rather than keeping the expired state.
        @Suppress("UNCHECKED_CAST") (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            .bindViewHolder(list.getChildViewHolder(row), list.getChildAdapterPosition(other))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.markAsExpiredButton, R.id.successfully_expired_note).map { row.findViewById<View>(it).visibility })
    }

    @Test
    fun rowShareSendsTheLongLinkWithTheReminderId() {
        store(reminder("r1", "Dentist"))
        val home = home()
        rows(home, 1)[0].findViewById<View>(R.id.share_reminder_button).performClick()
        val (text, id) = home.sharedLinkParam("reminder_id")
        assertEquals("r1", id)
        assertTrue(text.contains("Title :\nDentist\nDescription :\nAbout Dentist"))
        // No please_wait overlay may be left on Home once the share intent has been sent.
        assertFalse(home.overlay() is please_wait)
    }

    @Test
    fun firstRunSyncFindsNothingThenRefreshStoresTheAccountsReminders() {
        // logIn without the sync flag, so the first-run sync runs on this launch.
        logIn()
        store(reminder("r1", "Local"))
        val home = launchHome()
        // The overlay goes away when that first sync ends; the server holds nothing for the
        // account yet, so only the local reminder is listed.
        waitUntil { home.overlay() == null }
        assertEquals(1, rows(home, 1).size)
        assertFalse(home.isFinishing)

        // s1 is put on the server for account G_ID only after the first sync, so only the refresh
        // can fetch it.
        heldByBackend(reminder("s1", "From the cloud", "1"), G_ID)
        home.click(R.id.refresh_icon)
        // Refresh stores s1 in Room and finishes Home; both conditions are polled together because
        // they complete asynchronously.
        waitUntil { home.isFinishing && database().run { userDao().get_reminder_details("s1").also { close() } }.size == 1 }
        // The restarted Home is built from the intent the finishing Home started.
        val again = Robolectric.buildActivity(Home::class.java, home.next()).setup().get()
        assertFalse(again.overlay() is please_wait)
        val titles = rows(again, 2).map { it.findViewById<TextView>(R.id.Title_textview).text.toString() }
        // The fetched reminder is listed ahead of the local one.
        assertEquals(listOf("From the cloud", "Local"), titles)
    }

    @Test
    fun syncWithTheBackendDownOnlyRemovesTheProgressOverlay() {
        // The server is stopped and the field cleared, so the sync fails and stopBackend has
        // nothing left to stop.
        backend!!.stop(); backend = null
        logIn()
        val home = launchHome()
        // A failed sync only clears the overlay; Home stays open and is not restarted.
        waitUntil { home.overlay() == null }
        assertFalse(home.isFinishing)
    }

    @Test
    fun expiredRemindersListsOnlyExpiredOnesAndOpensSharesAndCloses() {
        // An expiry_status of "1" marks r1 as expired, so only it belongs on the expired screen.
        store(reminder("r1", "Old").apply { expiry_status = "1" }, reminder("r2", "Current"))
        val home = home()
        home.click(R.id.expired_reminders)
        // The expired screen is built from the intent Home started, carrying whatever extras Home
        // put on it.
        val screen = Robolectric.buildActivity(expired_reminders::class.java, home.next()).setup().get()
        val row = rows(screen, 1)[0]
        assertEquals("Old", row.findViewById<TextView>(R.id.Title_textview).text.toString())
        row.performClick()
        assertEquals("r1", screen.next().getStringExtra("generated_reminder_id"))
        row.findViewById<View>(R.id.share_reminder_button).performClick()
        assertEquals("r1", screen.sharedLinkParam("reminder_id").second)
        // The toolbar icon finishes the expired screen.
        screen.findViewById<View>(R.id.app_toolbar_icon).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun checkForUpdatesOpensTheMarketOrFallsBackToTheWebStore() {
        val home = home(loggedIn = false)
        // Robolectric does not check intent targets by default, so the market URI is started as
        // is.
        home.click(R.id.check_for_updates)
        assertEquals("market://details?id=${app.packageName}", home.next().dataString)

        val web = "https://play.google.com/store/apps/details?id=${app.packageName}"
        // Once activities are checked, the unresolvable market intent fails and Home falls back to
        // the web store URL, which the added ResolveInfo makes resolvable.
        shadowOf(app as Application).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "browser.Main" } })
        home.click(R.id.check_for_updates)
        assertEquals(web, home.next().dataString)
    }

    @Test
    fun shareThisAppSendsTheAppLinkWithTheAccount() {
        val home = home()
        home.click(R.id.share_this_app)
        // The share popup fragment sits in the overlay container; its button sends the app link.
        home.overlay()!!.view!!.findViewById<View>(R.id.share_app_button).performClick()
        // The inner deep link of the app share names the logged-in account as invited_by.
        assertEquals(G_ID, home.sharedLinkParam("invited_by").second)
    }

    @Test
    fun rateThisAppOpensTheStorePage() {
        val home = home()
        home.click(R.id.rate_this_app)
        home.overlay()!!.view!!.findViewById<View>(R.id.rate_app_button).performClick()
        // The rate popup's button opens the same market URI as check for updates.
        assertEquals("market://details?id=${app.packageName}", home.next().dataString)
    }

    @Test
    fun aboutShowsTheVersionName() {
        val home = home(loggedIn = false)
        home.click(R.id.about)
        // The about screen is built from the intent Home started.
        val about = Robolectric.buildActivity(about::class.java, home.next()).setup().get()
        assertEquals("1.0", about.findViewById<TextView>(R.id.version_code_content).text.toString())
    }

    @Test
    fun logOutClearsBothTablesAndTheLoginThenShowsTheGate() {
        store(reminder("r1", "Dentist"))
        database().run {
            // A timing row for r1 gives log out a second table to clear.
            userDao().insertInReminderTimings(setted_reminders_timing_schema().apply {
                generated_id = "r1"; todays_date = "1-1-2030"; notification_hours = "9"
                notification_minutes = "30"; notification_seconds = "0"; alarm_request_id = "7"
            })
            close()
        }
        val controller = homeController()
        val home = controller.get()
        home.click(R.id.log_out)
        // Log out finishes in the background, so the test waits for the restart intent to appear
        // without consuming it.
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val restart = home.next()
        assertEquals(Home::class.java.name, restart.component!!.className)
        database().run {
            assertTrue(userDao().getAll_unexpired_reminders().isEmpty())
            assertTrue(userDao().getLastReminderDateForGivenGeneratedId("r1").isEmpty())
            close()
        }
        // After log out, checkForAutoLogin's check() returns 0.
        assertEquals(0, checkForAutoLogin(app).check())
        // The restart intent goes to the same Home instance through onNewIntent, so that instance
        // must now show the gate.
        controller.pause().newIntent(restart).resume()
        assertTrue(home.overlay() is home_user_has_not_logged_in)
    }

    @Test
    fun cleanStorageDeletesTheFolderOnlyOnDelete() {
        // A folder named Remind Me holding one file stands in for stored attachments.
        val folder = File(Environment.getExternalStorageDirectory(), "Remind Me").apply { mkdirs(); File(this, "a.png").writeText("x") }
        val home = home(loggedIn = false)
        // NEGATIVE runs first: it must leave the folder in place, and then POSITIVE deletes it; in
        // the other order the NEGATIVE check would pass trivially.
        for (action in listOf(DialogAction.NEGATIVE, DialogAction.POSITIVE)) {
            home.click(R.id.clean_storage_icon)
            // Each pass reads the newest dialog, since the menu click opens a fresh one.
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            dialog.getActionButton(action).performClick()
            assertFalse(dialog.isShowing)
            assertEquals(action == DialogAction.NEGATIVE, folder.exists())
        }
    }

    @Test
    fun settingsSwitchStoresTheAlarmToneAndShowsIt() {
        val home = home(loggedIn = false)
        home.click(R.id.settings)
        val open = home.next()
        // A fresh settings screen on each pass must show the stored value: first unchecked, where
        // a click stores "1", then checked, where a click stores "0".
        for (stored in listOf("1", "0")) {
            val switch = Robolectric.buildActivity(settings::class.java, open).setup().get().findViewById<Switch>(R.id.alarmToneSwitch)
            assertEquals(stored == "0", switch.isChecked)
            switch.performClick()
            assertEquals(stored, preferences_helper(app).getFromSettingsPreferences("alarm_tone", "NE"))
        }
        // A third screen reads "0" back and shows the switch off.
        assertFalse(Robolectric.buildActivity(settings::class.java, open).setup().get().findViewById<Switch>(R.id.alarmToneSwitch).isChecked)
    }

    @Test
    fun soundTutorialShowsOnceOnTheSecondLaunchAndOpensSettings() {
        // Nothing covers Home on the first launch; the tutorial appears on the second and is not
        // shown on a third.
        assertNull(home().overlay())
        val second = home()
        val tutorial = second.overlay()
        assertTrue(tutorial is fragment_sound_tutorial)
        // The tutorial's enable button opens settings while the fragment stays in place until
        // cancel removes it.
        tutorial!!.view!!.findViewById<View>(R.id.enable_alarm_button).performClick()
        assertEquals(settings::class.java.name, second.next().component!!.className)
        tutorial.view!!.findViewById<View>(R.id.cancel_button).performClick()
        assertNull(second.overlay())
        assertNull(home().overlay())
    }

    @Test
    fun reviewAndSharePopupsFollowTheInstallAgeAndThePushFlags() {
        // Setting the sound-settings flag first keeps the sound tutorial out of the overlay
        // container, so only the rate and share popups can appear there.
        preferences_helper(app).markFlagTrue_soundSettings()
        fun popupAfter(days: Int, flag: String? = null): Fragment? {
            // Install time is moved days back at 86,400,000 ms a day, e.g. 8 days gives now minus
            // 691,200,000.
            preferences_helper(app).loadTimeForFirstInatall((System.currentTimeMillis() - days * 86_400_000L).toString())
            return home(intent = Intent(app, Home::class.java).apply { if (flag != null) putExtra(flag, "1") }).overlay()
        }
        // Order matters, because each popup is shown at most once on its own: at 6 days none, at 8
        // days rate once, at 11 days share once, and only the review or share extra brings each
        // back.
        assertNull(popupAfter(6))
        assertTrue(popupAfter(8) is rate)
        assertNull(popupAfter(8))
        assertTrue(popupAfter(8, "review") is rate)
        assertTrue(popupAfter(11) is share)
        assertNull(popupAfter(11))
        assertTrue(popupAfter(11, "share") is share)
    }

    @Test
    fun redirectExtraOpensAChooserForTheLink() {
        // A redirect extra makes Home start a chooser right away.
        val home = home(intent = Intent(app, Home::class.java).putExtra("redirect", "https://reminders.example/news"))
        val chooser = home.next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps an ACTION_VIEW intent for the redirect URL.
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://reminders.example/news", view.dataString)
    }

    @Test
    fun bannerAdIsRequestedWithoutBreakingHome() {
        val home = home()
        assertNotNull(home.findViewById<AdView>(R.id.adView))
        // The MobileAds log tag shows the banner's ad request ran while Home still started.
        assertTrue(ShadowLog.getLogsForTag("MobileAds").isNotEmpty())
    }
}
