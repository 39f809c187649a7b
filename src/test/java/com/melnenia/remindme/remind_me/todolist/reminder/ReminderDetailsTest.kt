/*
 * Robolectric tests cover reminder_details and the screens it leads to: edit_reminder,
 * add_reminder_successful, view_attachments and Home again. Before each test the user is logged
 * in, file provider roots are reset and a BackendServer starts on port 8080. Reminders go into
 * Room through store and, when the server must hold them too, through upload, which calls
 * saveDataToCloud the way the add screen does. The details screen is opened by passing an id in
 * the generated_reminder_id extra, and tests act through its buttons and dialogs. They then poll
 * Room, the server's reminder list or the next started intent, since loading and saving happen off
 * the main thread.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import backend.BackendServer
import com.sun.net.httpserver.HttpServer
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.melnenia.remindme.remind_me.todolist.reminder.common_functions.c_add_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.reminders_schema
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttp_countingbody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReminderDetailsTest {
    private var backend: BackendServer? = null
    /**
     * Set only by the test that replaces the backend; tearDown stops it with no delay.
     */
    private var errorPage: HttpServer? = null

    /**
     * The login must exist before any screen is built, and the backend must be listening before a
     * screen syncs, uploads or downloads.
     */
    @Before fun setUp() { logIn(); forgetFileProviderRoots(); backend = BackendServer.start(8080) }
    @After fun tearDown() { backend?.stop(); errorPage?.stop(0) }

    private fun details(id: String): reminder_details {
        val screen = Robolectric.buildActivity(reminder_details::class.java,
            Intent(app, reminder_details::class.java).putExtra("generated_reminder_id", id)).setup().get()
        // The reminder is read from Room after setup returns; reminderTitle stays null until that
        // read has finished.
        waitUntil { screen.reminderTitle != null }
        return screen
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Opens and closes its own database handle on every call, so polls see the latest committed
     * rows.
     */
    private fun stored(id: String) = database().run { userDao().get_reminder_details(id).also { close() } }

    /** Puts the reminder (and its files) on the backend the way add_reminder uploads it. */
    private fun upload(r: reminders_schema, files: List<File> = emptyList()) = r.run {
        // saveDataToCloud takes these values by position, so their order must not change; the last
        // two are a literal "0" and the test account G_ID.
        val values = arrayListOf(generated_id, title, description, day, month, year, hours_1, minutes_1, seconds_1, hours_2, minutes_2,
            seconds_2, hours_3, minutes_3, seconds_3, hours_4, minutes_4, seconds_4, hours_5, minutes_5, seconds_5, remind_me_type,
            reminder_prenotification_required, reminder_gap_in_days, no_of_notifications, no_of_attachments, names_of_attachments, "0", G_ID)
        // Upload progress is not checked, so the listener does nothing.
        val ignore = object : okhttp_countingbody.Listener { override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {} }
        // saveDataToCloud returns "done" when the upload succeeds; anything else fails the test at
        // once.
        assertEquals("done", c_add_reminder().saveDataToCloud(values, ArrayList(files), ignore, 1))
    }

    @Test
    fun detailsShowTheReminderOfTheExtra() {
        store(reminder("r1", "Gym", "2", attachments = "None___plan.pdf___map.jpg"), reminder("r2", "Dentist", "0"),
            reminder("r3", "Water", "1").apply { hours_1 = "-1"; minutes_1 = "-1"; seconds_1 = "-1"; no_of_notifications = "2" })
        val gym = details("r1")
        // The expected date is rebuilt from the same helper's fields in day/month/year form.
        val date = reminder("r1", "Gym").run { "$day/$month/$year" }
        // The attachment field is split on ___ with the leading None dropped, and the rest are
        // listed as numbered lines.
        assertEquals(listOf("Gym", "About Gym", date, "Type: Custom", "Frequency: Every 3 days", "Notification 1 :- 09:30:00\n", "1) plan.pdf\n2) map.jpg\n"),
            listOf(R.id.Title_textview, R.id.Description_textview, R.id.expiry_date_textview, R.id.notification_type_textview,
                R.id.frequency_of_notification, R.id.timing_contents, R.id.attachment_files_names).map { text(gym, it) })
        assertEquals(View.VISIBLE, gym.findViewById<View>(R.id.attachment_files_view_and_download).visibility)

        val dentist = details("r2")
        // With no attachments, the names field reads None.
        assertEquals(listOf("Type: Exact", "Reminder one day before: on", "None"),
            listOf(R.id.notification_type_textview, R.id.prenotification_heading, R.id.attachment_files_names).map { text(dentist, it) })
        val water = details("r3")
        assertEquals(listOf("Type: Everyday", "Notifications per day: 2", "No specific timings are specified"),
            listOf(R.id.notification_type_textview, R.id.no_of_notifications, R.id.timing_contents).map { text(water, it) })
    }

    @Test
    fun editingFillsTheFormAndUpdatesRoomAndTheServer() {
        val dentist = reminder("r1", "Dentist", "0")
        // Editing pushes the change to the server as well, so the reminder must exist there first.
        store(dentist); upload(dentist)
        val screen = details("r1")
        screen.findViewById<View>(R.id.edit_reminder_button).performClick()
        val intent = shadowOf(screen).nextStartedActivity
        val form = Robolectric.buildActivity(edit_reminder::class.java, intent).setup().get()
        val title = form.findViewById<EditText>(R.id.Title_edittext)
        // The form fills from storage asynchronously, so the test polls the title field.
        waitUntil { title.text.toString() == "Dentist" }
        assertEquals(listOf("About Dentist", "09:30:00"), listOf(R.id.Description_edittext, R.id.time_content_1).map { text(form, it) })
        assertTrue(form.findViewById<RadioButton>(R.id.remind_me_on_given_date).isChecked)
        assertTrue(form.findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox).isChecked)

        title.setText("Dentist at 4")
        // Calls the time listener directly in place of a picker dialog, setting the first time to
        // 16:00:00.
        form.onTimeSetListener_1().onTimeSet(null, 16, 0, 0)
        form.findViewById<Button>(R.id.update_reminder_button).performClick()
        // The progress fragment's hint shows when the update has finished.
        val hint = form.fragment!!.view!!.findViewById<TextView>(R.id.progress_hint)
        waitUntil { hint.text.startsWith("Reminder created successfully") }
        // A successful edit starts add_reminder_successful with the from_edit_reminder extra.
        waitUntil { shadowOf(form).nextStartedActivity?.let { it.component!!.className == add_reminder_successful::class.java.name && it.hasExtra("from_edit_reminder") } == true }
        waitUntil { stored("r1").single().title == "Dentist at 4" }
        // The new hour is saved while the prenotification flag from the form stays at "1".
        assertEquals(listOf("16", "1"), stored("r1").single().run { listOf(hours_1, reminder_prenotification_required) })
        // The server's reminder JSON must hold the new title next to the unchanged description.
        assertTrue(serverReminders().contains("\"title\":\"Dentist at 4\",\"description\":\"About Dentist\""))
    }

    @Test
    fun markExpiredFromDetailsExpiresItInRoom() {
        store(reminder("r1", "Dentist"))
        val screen = details("r1")
        screen.findViewById<View>(R.id.mark_as_expired_button).performClick()
        assertEquals("Successfully moved to expired reminders", text(screen, R.id.mark_as_expired_subheading))
        waitUntil { stored("r1").single().expiry_status == "1" }
    }

    @Test
    fun deleteAsksFirstThenRemovesTheReminderHereAndOnTheServer() {
        val dentist = reminder("r1", "Dentist")
        store(dentist, reminder("r2", "Gym")); upload(dentist)
        // A stopped Home is kept so it can later be brought back with the intent the details
        // screen starts.
        val home = Robolectric.buildActivity(Home::class.java).setup().pause().stop()
        val screen = details("r1")
        val delete = screen.findViewById<View>(R.id.delete_reminder_button)
        delete.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, stored("r1").size)
        assertFalse(screen.isFinishing)

        delete.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // Confirming deletes the reminder in Room and on the server, then finishes the screen.
        waitUntil { screen.isFinishing }
        assertEquals(0, stored("r1").size)
        assertFalse(serverReminders().contains("Dentist"))
        val toHome = shadowOf(screen).nextStartedActivity
        assertEquals(Home::class.java.name, toHome.component!!.className)
        // The kept Home receives the new intent and restarts, and its list must reload to the one
        // reminder left.
        home.newIntent(toHome).restart().start().resume()
        val list = home.get().findViewById<RecyclerView>(R.id.reminder_recyclerview)
        waitUntil { list.adapter!!.itemCount == 1 }
    }

    /**
     * Opens the download progress fragment and waits until its view button appears, which happens
     * once every file is in place.
     */
    private fun downloadAndCount(screen: reminder_details, files: Int) {
        screen.findViewById<View>(R.id.attachment_files_view_and_download).performClick()
        waitUntil { screen.fragment?.view != null }
        val progress = screen.fragment!!.view!!
        waitUntil { progress.findViewById<View>(R.id.view_attachment_button).visibility == View.VISIBLE }
        // Both the downloaded count and the total must equal files.
        assertEquals(listOf("$files", "$files"), listOf(R.id.downloaded_files_heading, R.id.total_no_of_files_heading)
            .map { progress.findViewById<TextView>(it).text.toString() })
        progress.findViewById<View>(R.id.view_attachment_button).performClick()
        val viewer = shadowOf(screen).nextStartedActivity
        assertEquals(view_attachments::class.java.name, viewer.component!!.className)
        // The viewer opens the folder named after the reminder's title.
        assertEquals(screen.reminderTitle, viewer.getStringExtra("folder_name"))
    }

    /**
     * Attachment folders live under Remind Me on external storage, one per reminder title.
     */
    private fun folder(title: String) = File(Environment.getExternalStorageDirectory(), "Remind Me/$title")

    @Test
    fun attachmentsKeptOnTheDeviceAreCopiedToTheRemindMeFolder() {
        // Read permission is granted so the screen can copy the local files.
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // These files are in the app's files directory, so no download is needed and they are
        // copied into the Trip folder.
        listOf("plan.pdf", "map.jpg").forEach { File(app.filesDir, it).writeText("content of $it") }
        store(reminder("r1", "Trip", attachments = "None___plan.pdf___map.jpg"))
        downloadAndCount(details("r1"), 2)
        assertEquals("content of map.jpg", File(folder("Trip"), "map.jpg").readText())

        val again = details("r1")
        // Once the folder exists the button reads View Attachments and opens the viewer directly,
        // with no download step.
        assertEquals("View Attachments", text(again, R.id.attachment_files_view_and_download))
        again.findViewById<View>(R.id.attachment_files_view_and_download).performClick()
        assertEquals("Trip", shadowOf(again).nextStartedActivity.getStringExtra("folder_name"))
    }

    @Test
    fun attachmentsMissingOnTheDeviceAreDownloadedFromTheServer() {
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The file is uploaded together with trip, so the server holds it for r1.
        val sent = File(app.cacheDir, "plan.pdf").apply { writeText("the plan") }
        val trip = reminder("r1", "Trip", attachments = "None___plan.pdf")
        // r2 names gone.pdf, which was never uploaded, so its download must fail.
        store(trip, reminder("r2", "Lost", attachments = "None___gone.pdf")); upload(trip, listOf(sent))
        downloadAndCount(details("r1"), 1)
        assertEquals("the plan", File(folder("Trip"), "plan.pdf").readText())

        val lost = details("r2")
        lost.findViewById<View>(R.id.attachment_files_view_and_download).performClick()
        waitUntil { lost.window.decorView.findViewById<TextView>(R.id.snackbar_text)?.text == "Something goes wrong" }

        backend!!.stop(); backend = null
        // The server is replaced by an HttpServer given an HTML error body, stored so tearDown
        // stops it.
        errorPage = replyingBackend("<html>502 Bad Gateway</html>")
        val again = details("r2")
        again.findViewById<View>(R.id.attachment_files_view_and_download).performClick()
        // That error reply leads to the same snackbar message as a missing file.
        waitUntil { again.window.decorView.findViewById<TextView>(R.id.snackbar_text)?.text == "Something goes wrong" }
    }

    @Test
    fun viewAttachmentsListsTheFolderAndOpensAFile() {
        // Five files with different extensions, including an upper-case TXT, go into the Trip
        // folder.
        val files = listOf("a.pdf", "b.jpg", "c.xlsx", "d.docx", "e.TXT").map { File(folder("Trip"), it).apply { parentFile.mkdirs(); writeText(it) } }
        val viewer = Robolectric.buildActivity(view_attachments::class.java,
            Intent(app, view_attachments::class.java).putExtra("folder_name", "Trip")).setup().get()
        val list = viewer.findViewById<RecyclerView>(R.id.fe_recyclerview)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Each row holds up to three file cells, and each cell pairs a name view with an icon.
        val cells = (0 until list.childCount).flatMap { row -> listOf(R.id.fileName_1_textview to R.id.imageView1,
            R.id.fileName_2_textview to R.id.imageView2, R.id.fileName_3_textview to R.id.imageView3)
            .map { (name, icon) -> list.getChildAt(row).let { it.findViewById<TextView>(name) to it.findViewById<View>(icon) } } }
        val shown = cells.filter { it.first.visibility == View.VISIBLE }
        // Every file appears exactly once among the visible cells; sorting keeps the check
        // independent of order.
        assertEquals(files.map { it.name }.sorted(), shown.map { it.first.text.toString() }.sorted())

        // a holder of the row with an empty slot, reused for the full row
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, 0)
        // Five files in rows of three give two rows, one of them with an empty third slot; this
        // finds that row's position.
        val emptySlotRow = (0 until adapter.itemCount).first { adapter.bindViewHolder(holder, it); holder.itemView.findViewById<View>(R.id.imageView3).visibility != View.VISIBLE }
        // The holder is rebound to the other row (1 - index), whose third slot must be visible
        // again.
        adapter.bindViewHolder(holder, 1 - emptySlotRow)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.fileName_3_textview).visibility)

        // The MIME type follows the file extension regardless of case, e.g. e.TXT is text/plain.
        for ((file, type) in listOf("a.pdf" to "application/pdf", "b.jpg" to "image/*", "c.xlsx" to "application/vnd.ms-excel", "e.TXT" to "text/plain")) {
            shown.first { it.first.text == file }.second.performClick()
            val open = shadowOf(viewer).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals(type, open.type)
            // Files are opened through a content URI of the packageName.provider authority, with
            // the remind_me root and the folder and file names as the path.
            assertEquals("content://${app.packageName}.provider/remind_me/Trip/$file", open.data.toString())
        }
    }
}
