/*
 * Robolectric tests that create and edit a reminder end to end. Each test opens the real
 * activities, fills the fields or calls the form's listener objects directly, and taps save. It
 * then checks the snackbar text, the database row read back by generated id, the backend's data
 * and the next activity started. Every test begins logged in with a fresh backend on port 8080;
 * failure tests swap in a server that gives one fixed reply to every call. Saving, uploading and
 * previews finish asynchronously, so the tests wait on conditions or advance the main looper's
 * clock.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.job.JobScheduler
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.design.widget.FloatingActionButton
import android.support.v4.content.FileProvider
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import backend.BackendServer
import com.sun.net.httpserver.HttpServer
import com.github.angads25.filepicker.view.FilePickerDialog
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.reminders_schema
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttpRequest
import com.melnenia.remindme.remind_me.todolist.reminder.utils.urls
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The platform's media scanner, which Android asks (targetSdk 28) to turn the camera's file:// output into a content uri; here it keeps the uri. */
private class MediaScanStandIn : ContentProvider() {
    /**
     * Whatever method name is passed, arg is read as a file path and returned as a file uri under
     * EXTRA_STREAM. A null arg fails at the !!.
     */
    override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(File(arg!!))) }
    override fun onCreate() = true
    /**
     * Only call is used by the tests. Queries, type lookups and inserts answer null, and deletes
     * and updates report zero rows.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(u: Uri): String? = null
    override fun insert(u: Uri, v: ContentValues?): Uri? = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** FileProvider keeps each authority's roots in a static cache, but every test has its own external storage folder. */
internal fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

@RunWith(RobolectricTestRunner::class)
class AddReminderTest {
    // At most one of the two servers runs at a time: backendReplying stops backend and nulls it
    // before starting fake.
    private var backend: BackendServer? = null
    private var fake: HttpServer? = null

    // Runs before every test. Each test therefore starts logged in, with FileProvider's root cache
    // emptied before any getUriForFile call, and with a new backend bound to port 8080.
    @Before fun setUp() { logIn(); forgetFileProviderRoots(); backend = BackendServer.start(8080) }
    // stop(0) closes the fake server with no grace period. Both calls are null-safe because a test
    // may already have stopped and cleared either server.
    @After fun tearDown() { backend?.stop(); fake?.stop(0) }

    /** Replaces the backend with one answering every call with [reply]. */
    private fun backendReplying(reply: String) {
        // Nulling backend stops tearDown from stopping it a second time; tearDown stops the
        // replacement in fake instead.
        backend!!.stop(); backend = null
        fake = replyingBackend(reply)
    }

    // Reaches the form the way a user does. Home's add button must start add_reminder, and that
    // same intent, with any extras Home put on it, is used to build the form.
    private fun openForm(): add_reminder {
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        home.findViewById<FloatingActionButton>(R.id.add_reminder_floating_button).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(add_reminder::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(add_reminder::class.java, intent).setup().get()
    }

    // Fixed when the test instance is created. fill passes the 0-based Calendar.MONTH, and the
    // first test expects the stored month to be one higher: MONTH 2 is stored as 3.
    private val inThreeDays = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 3) }

    // Sets the text fields directly and, unless date is false, calls the form's date listener with
    // a null picker view. eachMissingPieceShowsItsMessage passes date = false to reach the Select
    // date message.
    private fun add_reminder.fill(title: String, description: String, date: Boolean = true) {
        findViewById<EditText>(R.id.Title_edittext).setText(title)
        findViewById<EditText>(R.id.Description_edittext).setText(description)
        if (date) onDatePickedListener().onDateSet(null, inThreeDays.get(Calendar.YEAR), inThreeDays.get(Calendar.MONTH), inThreeDays.get(Calendar.DAY_OF_MONTH))
    }

    // The add and edit forms both use the update_reminder_button id, so this helper saves either
    // one.
    private fun save(a: Activity) = a.findViewById<Button>(R.id.update_reminder_button).performClick()

    // Advances the main looper one second so a pending snackbar shows, then searches the window
    // depth first, last child first. If several snackbar texts match, the one added most recently
    // is returned; if none match, the result is null.
    private fun snack(a: Activity): String? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fun find(v: View): TextView? = if (v.id == R.id.snackbar_text) v as TextView
            else (v as? ViewGroup)?.let { g -> (g.childCount - 1 downTo 0).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(a.window.decorView)?.text?.toString()
    }

    // Each attempt opens the database, reads the rows for the form's generated id and closes it
    // again. Once a row exists, single() also fails the test if that id has more than one row.
    private fun saved(form: add_reminder): reminders_schema {
        var rows = emptyList<reminders_schema>()
        waitUntil { rows = database().run { userDao().get_reminder_details(form.getGeneratedReminderId()).also { close() } }; rows.isNotEmpty() }
        return rows.single()
    }

    // Returns only after the form has started add_reminder_successful, and the tests read the
    // stored row after that point.
    private fun saveAndWaitForSuccess(form: add_reminder) {
        save(form)
        waitUntil { shadowOf(form).nextStartedActivity?.component?.className == add_reminder_successful::class.java.name }
    }

    // A shorter looper advance than the one in snack. It lets posted callbacks from spinner
    // selections and radio clicks run before visibilities are checked.
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @Test
    fun addingAReminderStoresItUploadsItAndOpensTheSuccessScreen() {
        val form = openForm()
        form.fill("Dentist", "Check-up")
        form.onTimeSetListener_1().onTimeSet(null, 15, 30, 0)
        form.findViewById<View>(R.id.remind_me_on_given_date_prenotification_checkbox).performClick()
        save(form)
        // The progress bar belongs to the fragment the form shows after save. It is read at once
        // and checked only after the success screen has started, when it must read 100.
        val bar = form.fragment!!.view!!.findViewById<ProgressBar>(R.id.progressBar)
        waitUntil { shadowOf(form).nextStartedActivity?.component?.className == add_reminder_successful::class.java.name }
        assertEquals(100, bar.progress)

        val stored = saved(form)
        // Expected values: title and description; hour 15 and minute 30 from the time listener;
        // remind_me_type 0 for the default mode; -1 for the second hour, which was never set;
        // prenotification 1 from the ticked box; 2 notifications; and None for no attachments.
        assertEquals(listOf("Dentist", "Check-up", "15", "30", "0", "-1", "1", "2", "None"), listOf(stored.title, stored.description,
            stored.hours_1, stored.minutes_1, stored.remind_me_type, stored.hours_2, stored.reminder_prenotification_required, stored.no_of_notifications, stored.names_of_attachments))
        assertEquals(listOf(inThreeDays.get(Calendar.DAY_OF_MONTH), inThreeDays.get(Calendar.MONTH) + 1), listOf(stored.day.toInt(), stored.month.toInt()))
        assertTrue(serverReminders().contains("\"title\":\"Dentist\""))
        val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Job 1 is the id BackgroundTest runs as daily_reminder_processing, and saving must leave
        // it pending.
        assertNotNull(jobs.getPendingJob(1))
    }

    @Test
    fun timePickerOpensAtTheHourOfTheDay() {
        val zone = TimeZone.getDefault()
        // TimeZone.setDefault changes the zone for the whole JVM, so finally restores it even if
        // an assertion fails.
        try {
            // A zone where it is now mid-afternoon, so the hour of the day and the 12-hour field differ.
            val offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24
            // %+03d always writes a sign and two digits, such as +06 or -05, which is the GMT form
            // getTimeZone parses.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", if (offset > 14) offset - 24 else offset)))
            val form = openForm()
            form.findViewById<Button>(R.id.picktime_button_1).performClick()
            // The picker is shown through a fragment transaction, and running the pending
            // transactions makes it findable by its tag.
            form.fragmentManager.executePendingTransactions()
            val picker = form.fragmentManager.findFragmentByTag("Timepickerdialog") as TimePickerDialog
            // At 15:00 the 12-hour field would read 3, so this assertion passes only if the picker
            // opens at 15.
            assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), picker.selectedTime.hour)
        } finally { TimeZone.setDefault(zone) }
    }

    @Test
    fun eachMissingPieceShowsItsMessage() {
        val form = openForm()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // With no active network, the first save stops on the connectivity message even though
        // every field is empty. Restoring the saved NetworkInfo lets the later saves reach the
        // field checks in order: title, then description, then date.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        save(form); assertEquals("No internet connection", snack(form))
        shadowOf(connectivity).setActiveNetworkInfo(network)
        save(form); assertEquals("Enter title of reminder", snack(form))
        form.fill("Dentist", "", date = false)
        save(form); assertEquals("Enter description of reminder", snack(form))
        form.fill("Dentist", "Check-up", date = false)
        save(form); assertEquals("Select date", snack(form))
        assertEquals(null, form.fragment)
    }

    @Test
    fun aFailedUploadShowsItsMessageAndStaysOnTheForm() {
        // This must come before openForm so that the form's first save already reaches the fake
        // server.
        backendReplying("error")
        val form = openForm()
        form.fill("Dentist", "Check-up")
        save(form)
        // The "error" reply yields the message tagged 1. Once the fake is stopped nothing answers
        // on the port, and the next save yields the message tagged 2.
        waitUntil { snack(form) == "saveDataToCloud 1 Something goes wrong" }
        fake!!.stop(0); fake = null
        save(form)
        waitUntil { snack(form) == "saveDataToCloud 2 Something goes wrong" }
        // Neither failure leaves a fragment attached, starts another activity or finishes the
        // form, so the user can save again.
        assertEquals(null, form.fragment)
        assertEquals(null, shadowOf(form).nextStartedActivity)
        assertFalse(form.isFinishing)
    }

    @Test
    fun editingChecksTheFormAndReportsAFailedUpdate() {
        store(reminder("r1", "Dentist"))
        val form = Robolectric.buildActivity(edit_reminder::class.java,
            Intent(app, edit_reminder::class.java).putExtra("generated_reminder_id", "r1")).setup().get()
        val title = form.findViewById<EditText>(R.id.Title_edittext)
        // The edit form fills its fields after reading row r1, so the test waits for the stored
        // title before changing it.
        waitUntil { title.text.toString() == "Dentist" }
        title.setText("")
        save(form); assertEquals("Enter title of reminder", snack(form))
        title.setText("Dentist at 4")
        // The failing server goes in only after the empty-title save, which the form rejects
        // before making any request.
        backendReplying("error")
        save(form)
        // Unlike the add form's message, the edit form's failure message has no saveDataToCloud
        // tag.
        waitUntil { snack(form) == "Something goes wrong" }
        assertEquals(null, form.fragment)
        assertEquals(null, shadowOf(form).nextStartedActivity)
    }

    // Switches to custom mode, undoes and redoes its settings, then checks three things in the
    // saved row: the gap from the day spinner, the count from the count spinner, and only the
    // times of the visible slots.
    @Test
    fun customModeSavesItsGapCountAndOnlyTheShownTimes() {
        val form = openForm()
        form.fill("Gym", "Legs")
        form.findViewById<View>(R.id.remind_me_on_given_date_prenotification_checkbox).performClick()
        form.onTimeSetListener_1().onTimeSet(null, 7, 0, 0)
        form.findViewById<View>(R.id.remind_me_custom).performClick()
        // Switching to custom clears the 7:00 picked earlier, so slot 1 shows its placeholder and
        // 7 is not what gets saved.
        assertEquals("Time", form.findViewById<TextView>(R.id.time_content_1).text.toString())
        // Position 29 of the gap spinner is expected to be saved as a 60-day gap.
        form.findViewById<Spinner>(R.id.custom_reminder_spinner).setSelection(29)
        val count = form.findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner)
        // Count position n shows n + 1 time slots. Position 2 makes slot 3 visible, and position 1
        // later saves no_of_notifications as 2.
        count.setSelection(2); idle()
        val slot3 = form.findViewById<View>(R.id.picktime_button_3)
        assertEquals(View.VISIBLE, slot3.visibility)
        // Leaving custom and coming back resets the count spinner to position 0 and hides slot 3,
        // so both spinners are set again before the times.
        form.findViewById<View>(R.id.remind_me_everyDay).performClick(); form.findViewById<View>(R.id.remind_me_custom).performClick(); idle()
        assertEquals(listOf(0, View.GONE), listOf(count.selectedItemPosition, slot3.visibility))
        form.findViewById<Spinner>(R.id.custom_reminder_spinner).setSelection(29); count.setSelection(2); idle()
        form.onTimeSetListener_1().onTimeSet(null, 8, 0, 0)
        form.onTimeSetListener_2().onTimeSet(null, 13, 0, 0)
        form.onTimeSetListener_3().onTimeSet(null, 20, 0, 0)
        // Slot 3 was given 20:00 but is hidden by position 1. The saved hours_3 of -1 shows that
        // hidden slots are not stored.
        count.setSelection(1); idle()
        assertEquals(View.GONE, slot3.visibility)
        saveAndWaitForSuccess(form)
        val stored = saved(form)
        // The prenotification box was ticked before custom was chosen, yet the saved flag is 0.
        assertEquals(listOf("2", "60", "2", "0", "8", "13", "-1"), listOf(stored.remind_me_type, stored.reminder_gap_in_days,
            stored.no_of_notifications, stored.reminder_prenotification_required, stored.hours_1, stored.hours_2, stored.hours_3))
    }

    // Writes an 8 by 8 RGB image in the given ImageIO format, creating any missing folders, and
    // returns the same file.
    private fun image(file: File, format: String) = file.apply {
        parentFile.mkdirs(); ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, this)
    }

    @Test
    fun attachmentsFromCameraGalleryAndFilePickerArePreviewedStoredAndUploaded() {
        shadowOf(app as Application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registers an activity for ACTION_IMAGE_CAPTURE so the form's capture intent resolves.
        // Nothing runs inside it; the test plays the camera's part.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Shoot" } })
        // MediaScanStandIn answers for the media authority, so the call on the captured file
        // returns that file's uri.
        Robolectric.setupContentProvider(MediaScanStandIn::class.java, MediaStore.AUTHORITY)
        val form = openForm()
        val screen = shadowOf(form)

        form.findViewById<View>(R.id.openCameraIcon).performClick()
        val shot = screen.nextStartedActivityForResult
        // The test writes a real jpg at the path the form put in EXTRA_OUTPUT, then reports
        // RESULT_OK with no data, as a camera does when it was given an output file.
        val photo = image(File(shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!), "jpg")
        screen.receiveResult(shot.intent, Activity.RESULT_OK, null)
        // The form then asks for a crop. The crop activity really runs on the photo, and its
        // result code and intent are passed back unchanged.
        val crop = screen.nextStartedActivityForResult
        val cropper = shadowOf(Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get())
        screen.receiveResult(crop.intent, cropper.resultCode, cropper.resultIntent)
        waitUntil { form.result_list_for_preview.size == 1 }

        // Creates two images in this test's external storage, each in the format its extension
        // names, and turns them into content uris through the app's FileProvider authority. That
        // is why setUp clears the provider's root cache.
        val picked = listOf("beach.png", "clip.gif").map { image(File(Environment.getExternalStorageDirectory(), "Remind Me/Pictures/$it"), it.substringAfter('.')) }
            .map { FileProvider.getUriForFile(app, app.packageName + ".provider", it) }
        form.findViewById<View>(R.id.openGalleryIcon).performClick()
        val gallery = screen.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        // Both uris come back in ClipData, as a multi-select gallery returns them, rather than in
        // the intent's data.
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, Intent().apply { clipData = ClipData.newRawUri(null, picked[0]).apply { addItem(ClipData.Item(picked[1])) } })

        val docs = listOf("plan.pdf", "sums.xlsx").map { File(Environment.getExternalStorageDirectory(), "Download/" + it).apply { parentFile.mkdirs(); writeText("doc " + it) } }
        form.findViewById<View>(R.id.openFileSelectorIcon).performClick()
        val picker = ShadowDialog.getLatestDialog() as FilePickerDialog
        picker.markFiles(docs.map { it.path })
        picker.findViewById<View>(com.github.angads25.filepicker.R.id.select).performClick()

        val grid = form.findViewById<RecyclerView>(R.id.preview_recyclerview)
        // RecyclerView creates child views only when it is laid out. Each call therefore measures
        // it and lays it out on an area 1080 by 4000, tall enough for every row, before listing
        // the children.
        fun rows() = grid.run { measure(0, 0); layout(0, 0, 1080, 4000); (0 until childCount).map { getChildAt(it) } }
        fun name(row: View) = row.findViewById<TextView>(R.id.fileName_textview).text.toString()
        // Five rows are expected: one photo, two gallery images and two documents. Each must have
        // a preview drawable before the checks go on.
        waitUntil { rows().size == 5 && rows().all { it.findViewById<ImageView>(R.id.preview_imageView).drawable != null } }
        // Rows show names without extensions. The photo's name is chosen by the form, so it is
        // read from the file the test wrote.
        assertEquals(setOf(photo.nameWithoutExtension, "beach", "clip", "plan", "sums"), rows().map(::name).toSet())
        // Tapping a row's cross drops that attachment, so four remain to be saved.
        rows().first { name(it) == "sums" }.findViewById<View>(R.id.close_cross_icon).performClick()
        waitUntil { rows().size == 4 }

        form.fill("Trip", "Papers")
        saveAndWaitForSuccess(form)
        val names = listOf(photo.name, "beach.png", "clip.gif", "plan.pdf")
        val stored = saved(form)
        // Example: if the photo is p.jpg, the stored value is
        // None___p.jpg___beach.png___clip.gif___plan.pdf, in the order the attachments were added.
        assertEquals("None___" + names.joinToString("___"), stored.names_of_attachments)
        assertEquals("4", stored.no_of_attachments)
        // Each kept attachment has also been copied into the app's files directory under its own
        // name.
        assertTrue(app.filesDir.list()!!.toList().containsAll(names))
        // Asks the backend for download urls for the exact stored string. Each file name must
        // appear as a key in the reply, and the reply is the assertion message if one is missing.
        val urls = okhttpRequest().getResponseString(urls().GET_DOWNLOAD_URLS_FOR_ATTACHMENTS, arrayListOf("names_of_attachments"), arrayListOf(stored.names_of_attachments))
        names.forEach { assertTrue(urls, urls.contains("\"$it\":")) }
    }

    @Test
    fun successScreenCountsDownThenGoesHomeWhichListsTheNewReminder() {
        // The from_edit_reminder extra switches the heading to the update wording.
        val updated = Robolectric.buildActivity(add_reminder_successful::class.java,
            Intent(app, add_reminder_successful::class.java).putExtra("from_edit_reminder", "1")).setup().get()
        assertEquals("Reminder Updated Successfully", updated.findViewById<TextView>(R.id.reminder_created_successfully_heading).text.toString())

        // Home is set up, then paused and stopped, so that later it can receive the success
        // screen's intent through newIntent.
        val home = Robolectric.buildActivity(Home::class.java).setup().pause().stop()
        val created = Robolectric.buildActivity(add_reminder_successful::class.java,
            Intent(app, add_reminder_successful::class.java).putExtra("from_add_reminder", "1")).setup().get()
        assertEquals("Reminder Created Successfully", created.findViewById<TextView>(R.id.reminder_created_successfully_heading).text.toString())
        val timing = created.findViewById<TextView>(R.id.please_wait_timing)
        // After 1.1 seconds of looper time, the countdown reads 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals("3", timing.text.toString())
        val button = created.findViewById<Button>(R.id.goToHomeButton)
        button.performClick()
        // A click during the countdown starts no activity.
        assertEquals(null, shadowOf(created).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, timing.visibility)

        store(reminder("r1", "Swim"))
        button.performClick()
        // Once the countdown is over, a click finishes the success screen and starts Home.
        assertTrue(created.isFinishing)
        val toHome = shadowOf(created).nextStartedActivity
        assertEquals(Home::class.java.name, toHome.component!!.className)
        // The intent goes to the stopped Home, which then restarts and resumes. Its list must then
        // show the one stored reminder.
        home.newIntent(toHome).restart().start().resume()
        val list = home.get().findViewById<RecyclerView>(R.id.reminder_recyclerview)
        waitUntil { list.adapter!!.itemCount == 1 }
    }
}
