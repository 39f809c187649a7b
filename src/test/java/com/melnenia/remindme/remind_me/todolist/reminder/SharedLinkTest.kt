/*
 * Robolectric tests for reminder share links, run against a local BackendServer on port 8080 with
 * the login preferences filled in for G_ID. shareLinkFor makes a link through the app's
 * dynamic_link code and reads it back from the share intent. open launches
 * receive_reminder_from_share_link on a link as a VIEW intent. serverReply asks the backend
 * directly, so a test can check what the app uploaded. The first test follows a shared reminder
 * from link to an added copy; the second covers offline retry, an unknown id, a plain link and a
 * dynamic link with no id.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.melnenia.remindme.remind_me.todolist.reminder.utils.dynamic_link
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttpRequest
import com.melnenia.remindme.remind_me.todolist.reminder.utils.urls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SharedLinkTest {

    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = BackendServer.start(8080); logIn() }

    @After fun stopBackend() = backend.stop()

    /** The link the app shares for a reminder (utils/dynamic_link.kt), taken from its ACTION_SEND text. */
    private fun shareLinkFor(id: String): String {
        val host = Robolectric.buildActivity(supportdev::class.java).setup().get()
        // supportdev is used only as a host that has a support fragment manager and a content
        // container for dynamic_link.
        dynamic_link(host).createAndShareDyanamicLink(id, host, host.supportFragmentManager, android.R.id.content, "note")
        // Takes the first https token from the text of the next started activity, which the test
        // expects to be the share intent. nextStartedActivity removes that intent from the queue.
        // The !! make the test fail if nothing was shared or the text has no link.
        return Regex("https://\\S+").find(shadowOf(host).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!)!!.value
    }

    private fun open(link: String) = Robolectric.buildActivity(receive_reminder_from_share_link::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    /**
     * Posts one key/value pair to BASE_URL plus the endpoint and returns the reply body as a
     * string.
     */
    private fun serverReply(endpoint: String, key: String, value: String) =
        okhttpRequest().getResponseString(urls().BASE_URL + endpoint, arrayListOf(key), arrayListOf(value))

    @Test
    fun sharedLinkShowsTheReminderAndAddsItAsMine() {
        // The reminder is custom type "2" and belongs to another account, g-200000000002, so it is
        // not already one of the logged-in user's reminders.
        heldByBackend(reminder("shared-1", "Team lunch", "2"), "g-200000000002")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(shareLinkFor("shared-1"))).addCategory(Intent.CATEGORY_BROWSABLE)
        // BROWSABLE makes resolution match a link tapped in a browser, so this checks that the
        // manifest routes it to the receiving screen.
        assertEquals(receive_reminder_from_share_link::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val screen = open(link.dataString!!)
        // The details arrive from a background call. waitUntil pumps the main looper until the
        // layout shows, and fails after 15 seconds.
        waitUntil { screen.findViewById<View>(R.id.reminder_details_inner_layout).visibility == View.VISIBLE }
        assertEquals("Team lunch", screen.findViewById<TextView>(R.id.Title_textview).text.toString())
        assertEquals("Type: Custom", screen.findViewById<TextView>(R.id.notification_type_textview).text.toString())

        screen.findViewById<View>(R.id.add_reminder_to_my_reminders_button).performClick()
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(add_reminder_successful::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Reads the unexpired reminders and closes the database. single() fails unless adding
        // produced exactly one.
        val copy = database().run { userDao().getAll_unexpired_reminders().also { close() } }.single()
        assertEquals("Team lunch", copy.title)
        // The copy gets a generated_id of its own and does not reuse the shared one.
        assertNotEquals("shared-1", copy.generated_id)
        // Matches the literal JSON fragment, which shows the copy was also uploaded under the
        // logged-in G_ID.
        assertTrue(serverReply("getAllMyReminders", "G_ID", G_ID).contains("\"generated_id\":\"${copy.generated_id}\""))
    }

    @Test
    fun offlineRetryUnknownIdPlainLinkAndLinkWithoutTheId() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // The backend holds no reminder with this id, but a link can still be built for it.
        val unknown = open(shareLinkFor("no-such-reminder"))
        assertEquals("No Internet connection", unknown.findViewById<TextView>(R.id.loading_reminder_info_note).text.toString())
        shadowOf(connectivity).setActiveNetworkInfo(online)
        // Tapping the loading image retries. Now online, the unknown id ends on the error layout.
        unknown.findViewById<View>(R.id.loading_reminder_imageview).performClick()
        waitUntil { unknown.findViewById<View>(R.id.errorInnerLayout).visibility == View.VISIBLE }

        // A plain desktop link carrying the id as parameter_1 is rejected with a message.
        val plain = open(app.getString(R.string.desktop_link_SHARE) + "?" + app.getString(R.string.parameter_1) + "=shared-1")
        assertEquals("There is some problem with this link", plain.findViewById<TextView>(R.id.loading_reminder_info_note).text.toString())

        // A real dynamic link whose target has no id parameter. The test expects the screen to
        // send the user to Home and finish.
        val withoutId = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse(app.getString(R.string.desktop_link_SHARE)))
            .setDomainUriPrefix("https://" + app.getString(R.string.dynamic_link_domain)).buildDynamicLink().uri.toString()
        val screen = open(withoutId)
        assertEquals(Home::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
