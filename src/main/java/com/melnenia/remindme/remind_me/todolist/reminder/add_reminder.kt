/*
 * Collects one reminder draft (title, description, date, one of three repeat modes with up to five
 * daily times, and any number of attachments), checks it, and saves it. The date and time pickers
 * write into the picked_* fields. The radio group and the two count spinners decide how many time
 * slots show, and they wipe earlier picks. Camera, gallery and file picker results all land in
 * result_list_for_preview, which a three-column grid adapter reads directly. The create button
 * validates the input, blanks hidden slots, shows a progress fragment and copies every attachment
 * into app storage. Once as many copies are recorded as there are previews,
 * init_saveDataToSqliteDatabase restores preview order in names_of_attachments, writes the row and
 * starts the cloud upload.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.annotation.SuppressLint
import android.app.Activity
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.provider.MediaStore
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.angads25.filepicker.controller.DialogSelectionListener
import com.github.angads25.filepicker.model.DialogConfigs
import com.github.angads25.filepicker.model.DialogProperties
import com.github.angads25.filepicker.view.FilePickerDialog
import com.melnenia.remindme.remind_me.todolist.reminder.common_functions.c_add_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.create_reminder_progress
import com.melnenia.remindme.remind_me.todolist.reminder.services.daily_reminder_processing
import com.melnenia.remindme.remind_me.todolist.reminder.utils.network
import com.melnenia.remindme.remind_me.todolist.reminder.utils.numbers
import com.melnenia.remindme.remind_me.todolist.reminder.utils.random_values
import com.melnenia.remindme.remind_me.todolist.reminder.utils.runTimePermission
import com.melnenia.remindme.remind_me.todolist.reminder.utils.snakBar
import com.snatik.storage.Storage
import com.theartofdev.edmodo.cropper.CropImage
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Random

import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync

/**
 * All state below belongs to a single draft: the activity holds one reminder id, one set of picks
 * and one attachment list, and ends itself with finish() once the success page opens.
 */
class add_reminder : AppCompatActivity() {
    var TAG = "LOGAddReminder"
    // Instance Variables for this Activity
    private var pick_date_button : Button? = null
    private var pick_time_button_1 : Button? = null
    private var pick_time_button_2 : Button? = null
    private var pick_time_button_3 : Button? = null
    private var pick_time_button_4 : Button? = null
    private var pick_time_button_5 : Button? = null
    /**
     * Date parts stay null until the date picker reports a choice; isDateSelected treats any null
     * as "no date", and the month is stored 1-based.
     */
    private var picked_date_day : Int? = null
    private var picked_date_month : Int? = null
    private var picked_date_year : Int? = null
    /**
     * For every slot, -1 means "no time picked". The getters turn it into the string "-1", which
     * is what the database row receives for unused slots.
     */
    private var picked_time_hours_1 : Int? = -1
    private var picked_time_minutes_1 : Int? = -1
    private var picked_time_seconds_1 : Int? = -1
    private var picked_time_hours_2 : Int? = -1
    private var picked_time_minutes_2 : Int? = -1
    private var picked_time_seconds_2 : Int? = -1
    private var picked_time_hours_3 : Int? = -1
    private var picked_time_minutes_3 : Int? = -1
    private var picked_time_seconds_3 : Int? = -1
    private var picked_time_hours_4 : Int? = -1
    private var picked_time_minutes_4 : Int? = -1
    private var picked_time_seconds_4 : Int? = -1
    private var picked_time_hours_5 : Int? = -1
    private var picked_time_minutes_5 : Int? = -1
    private var picked_time_seconds_5 : Int? = -1
    /**
     * Read by getRemindMeType, getRemindMeGapInDays, getNoOfNotifications,
     * getReminderPrenotificationRequired and isRadioButtonSelectedProperly. If the user never
     * touches the group, the value stays 0 and the draft is treated as the given-date mode.
     */
    private var Selected_radio_button : Int = 0 // 0 - on given date, 1 - everyday, 2 - custome
    /**
     * Created once in onCreate and never replaced, so repeated taps on create reuse the same id;
     * getGeneratedReminderId relies on it being non-null.
     */
    private var generated_reminder_id : String? = null

    // Connstants for runtime permission handler
    val REQUEST_IMAGE_CAPTURE : Int = 1
    /**
     * Activity result codes: the camera returns under 1 and Matisse under 2; the crop screen uses
     * CropImage's own code, which onActivityResult checks separately.
     */
    val REQUEST_CODE_FOR_GALLERY_CAPTURE : Int = 2
    /**
     * Permission request codes, matched only in onRequestPermissionsResult, so each grant reopens
     * the picker that asked for it.
     */
    val REQUEST_IMAGE_CAPTURE_PERMISSION : Int = 3
    val STORAGE_PERMISSIONS_REQUEST_CODE : Int = 4
    val FILE_SELECTOR_PERMISSIONS_REQUEST_CODE : Int = 5

    // Other classes instance
    var preview_holder : add_reminder.preview_adapter? = null
    /**
     * Assigned in attach_preview_adapter_to_recyclerview, which onCreate calls before any picker
     * can return results.
     */
    lateinit private var Preview_recyclerView : RecyclerView
    /**
     * The single source of truth for attachments: the adapter indexes it by position,
     * getNoOfAttachments counts it, and its size is the target the attachment copies must reach
     * before saving starts.
     */
    var result_list_for_preview : ArrayList<preview_store> = ArrayList()    // Arraylist to store attachments temporarily of images and files which are selectede by user
    /**
     * Filled one entry per finished copy while saving; when its size equals
     * result_list_for_preview's size, every attachment has been stored locally.
     */
    var arrayList_of_attachment_files : ArrayList<File>? = ArrayList()

    /**
     * The temp file the camera writes into; onActivityResult hands it to the crop screen, so it
     * must survive until the camera returns.
     */
    var photoFile : File? = null

    /**
     * Created in giveDataToSavingFunction before any attachment copy starts; the copy code
     * dereferences it with !!.
     */
    var storage : Storage? = null   // storage variable - from external libaray - for internal storage

    /**
     * Set together with storage; the prefix for every copied non-image attachment path.
     */
    var internalFileDir : String? = null    // For local file directory

    /**
     * Null whenever no progress fragment is showing; sendProgressEventToFragment uses that to
     * decide whether to add one.
     */
    var fragment: create_reminder_progress? = null

    /**
     * Starts as "None". Each finished copy appends "___<position>***<name>.<ext>", for example
     * "None___1***report.pdf___0***photo.jpg". init_saveDataToSqliteDatabase then rewrites it in
     * position order.
     */
    var names_of_attachments : String = "None"

    /**
     * Obtained in onCreate; jobschedularCode is the job id, so scheduling again replaces a pending
     * job with that id instead of queueing a second one.
     */
    private var jobschedular: JobScheduler? = null
    private var jobschedularCode = 1

    // Activity initlizer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_reminder)
        // Fetched up front because openAddReminderSuccessfulPage uses it with !! at the very end
        // of the save.
        jobschedular = applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // The id is fixed before any input, so every attachment and the saved row refer to the
        // same reminder.
        generated_reminder_id = random_values(this).get_random_id_for_reminder()
        Log.d(TAG,"Generated reminder id : "+generated_reminder_id.toString())
        // The buttons must be found before the onClickPickTime_* calls below, which dereference
        // them with !!.
        pick_time_button_1 = findViewById<Button>(R.id.picktime_button_1)
        pick_time_button_2 = findViewById<Button>(R.id.picktime_button_2)
        pick_time_button_3 = findViewById<Button>(R.id.picktime_button_3)
        pick_time_button_4 = findViewById<Button>(R.id.picktime_button_4)
        pick_time_button_5 = findViewById<Button>(R.id.picktime_button_5)
        pick_date_button = findViewById<Button>(R.id.pickdate_button)
        onClickPickDate()
        onClickPickTime_1()
        onClickPickTime_2()
        onClickPickTime_3()
        onClickPickTime_4()
        onClickPickTime_5()
        // Both spinner listeners only change how many time slots are visible; the stored picks are
        // cleared by the radio group handler.
        onEveryDaySpinnerValueChanged()
        onCustomSpinnerNoOfNotificationsValueChanged()
        onClickRemindMeRadioButton()
        onClickCreateReminderButton()
        // Must run before any picker result arrives, because openPreview calls
        // notifyDataSetChanged on preview_holder with !!.
        attach_preview_adapter_to_recyclerview()
        onclickListenerForOpenCamera()
        onClickListenerForOpenGallery()
        onclickListenerForOpenFileSelector()
    }

    // OnClick 1st listener for time picker
    fun onClickPickTime_1(){
        // Each tap builds a new picker dialog with a new listener, so no picker state carries over
        // between taps.
        pick_time_button_1!!.setOnClickListener { launchPickTimeFragment_1() }
    }
    // Inflating time picker
    fun launchPickTimeFragment_1(){
        // The dialog opens at the current hour, minute and second.
        val now = Calendar.getInstance()
        // The picker takes the hour of the day (0 to 23); false only selects 12-hour display.
        val dpd = TimePickerDialog.newInstance(
            onTimeSetListener_1(),
            now.get(Calendar.HOUR_OF_DAY),
            now.get(Calendar.MINUTE),
            now.get(Calendar.SECOND),
            false
        )
        // Shown through the platform fragmentManager, unlike the progress fragment, which uses
        // supportFragmentManager.
        dpd.show(fragmentManager, "Timepickerdialog")
    }
    // Capturing time picker listener of 1st
    inner class onTimeSetListener_1 : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(timepicker: TimePickerDialog?, hourOfDay:Int, minute:Int, second:Int) {
            Log.d(TAG,"Picked Time : "+hourOfDay.toString()+" "+minute.toString()+" "+second.toString())
            // The formatted string is for display only; the raw ints stored below are what reach
            // the database.
            val time_obtained =
                numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(hourOfDay.toString()) + ":" +
                        numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(minute.toString()) + ":" +
                        numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(second.toString())
            findViewById<TextView>(R.id.time_content_1).text = time_obtained
            // Stored as hour of day, minute and second; these replace the -1 markers, so this slot
            // now counts as picked.
            picked_time_hours_1 = hourOfDay
            picked_time_minutes_1 = minute
            picked_time_seconds_1 = second
        }
    }

    // OnClick 2nd listener for time picker
    fun onClickPickTime_2(){
        // Slot 2 follows the same tap, dialog and listener chain as slot 1.
        pick_time_button_2!!.setOnClickListener { launchPickTimeFragment_2() }
    }
    // Inflating time picker
    fun launchPickTimeFragment_2(){
        val now = Calendar.getInstance()
        val dpd = TimePickerDialog.newInstance(
            onTimeSetListener_2(),
            now.get(Calendar.HOUR_OF_DAY),
            now.get(Calendar.MINUTE),
            now.get(Calendar.SECOND),
            false
        )
        dpd.show(fragmentManager, "Timepickerdialog")
    }
    // Capturing time picker listener of 2nd
    inner class onTimeSetListener_2 : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(timepicker: TimePickerDialog?, hourOfDay:Int, minute:Int, second:Int) {
            Log.d(TAG,"Picked Time : "+hourOfDay.toString()+" "+minute.toString()+" "+second.toString())
            val time_obtained =
                numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(hourOfDay.toString()) + ":" +
                        numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(minute.toString()) + ":" +
                        numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(second.toString())
            findViewById<TextView>(R.id.time_content_2).text = time_obtained
            picked_time_hours_2 = hourOfDay
            picked_time_minutes_2 = minute
            picked_time_seconds_2 = second
        }
    }

    // OnClick 3rd listener for time picker
    fun onClickPickTime_3(){
        pick_time_button_3!!.setOnClickListener { launchPickTimeFragment_3() }
    }
    // Inflating time picker
    fun launchPickTimeFragment_3(){
        val now = Calendar.getInstance()
        val dpd = TimePickerDialog.newInstance(
            onTimeSetListener_3(),
            now.get(Calendar.HOUR_OF_DAY),
            now.get(Calendar.MINUTE),
            now.get(Calendar.SECOND),
            false
        )
        dpd.show(fragmentManager, "Timepickerdialog")
    }
    // Capturing time picker listener of 3rd
    inner class onTimeSetListener_3 : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(timepicker: TimePickerDialog?, hourOfDay:Int, minute:Int, second:Int) {
            Log.d(TAG,"Picked Time : "+hourOfDay.toString()+" "+minute.toString()+" "+second.toString())
            val time_obtained =
                numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(hourOfDay.toString()) + ":" +
                        numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(minute.toString()) + ":" +
                        numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(second.toString())
            findViewById<TextView>(R.id.time_content_3).text = time_obtained
            picked_time_hours_3 = hourOfDay
            picked_time_minutes_3 = minute
            picked_time_seconds_3 = second
        }
    }

    // OnClick 4th listener for time picker
    fun onClickPickTime_4(){
        pick_time_button_4!!.setOnClickListener { launchPickTimeFragment_4() }
    }
    // Inflating time picker
    fun launchPickTimeFragment_4(){
        val now = Calendar.getInstance()
        val dpd = TimePickerDialog.newInstance(
            onTimeSetListener_4(),
            now.get(Calendar.HOUR_OF_DAY),
            now.get(Calendar.MINUTE),
            now.get(Calendar.SECOND),
            false
        )
        dpd.show(fragmentManager, "Timepickerdialog")
    }
    // Capturing time picker listener of 4th
    inner class onTimeSetListener_4 : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(timepicker: TimePickerDialog?, hourOfDay:Int, minute:Int, second:Int) {
            Log.d(TAG,"Picked Time : "+hourOfDay.toString()+" "+minute.toString()+" "+second.toString())
            val time_obtained =
                numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(hourOfDay.toString()) + ":" +
                        numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(minute.toString()) + ":" +
                        numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(second.toString())
            findViewById<TextView>(R.id.time_content_4).text = time_obtained
            picked_time_hours_4 = hourOfDay
            picked_time_minutes_4 = minute
            picked_time_seconds_4 = second
        }
    }

    // OnClick 5th listener for time picker
    fun onClickPickTime_5(){
        pick_time_button_5!!.setOnClickListener { launchPickTimeFragment_5() }
    }
    // Inflating time picker
    fun launchPickTimeFragment_5(){
        val now = Calendar.getInstance()
        val dpd = TimePickerDialog.newInstance(
            onTimeSetListener_5(),
            now.get(Calendar.HOUR_OF_DAY),
            now.get(Calendar.MINUTE),
            now.get(Calendar.SECOND),
            false
        )
        dpd.show(fragmentManager, "Timepickerdialog")
    }
    // Capturing time picker listener of 5th
    inner class onTimeSetListener_5 : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(timepicker: TimePickerDialog?, hourOfDay:Int, minute:Int, second:Int) {
            Log.d(TAG,"Picked Time : "+hourOfDay.toString()+" "+minute.toString()+" "+second.toString())
            val time_obtained =
                numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(hourOfDay.toString()) + ":" +
                        numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(minute.toString()) + ":" +
                        numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(second.toString())
            findViewById<TextView>(R.id.time_content_5).text = time_obtained
            picked_time_hours_5 = hourOfDay
            picked_time_minutes_5 = minute
            picked_time_seconds_5 = second
        }
    }

    // onClick for datepicker
    fun onClickPickDate(){
        // Only one date is kept; picking again overwrites the three picked_date fields.
        pick_date_button!!.setOnClickListener { launchPickDateFragment()   }
    }
    // Inflating Date picker
    fun launchPickDateFragment(){
        val now = Calendar.getInstance()
        val dpd = DatePickerDialog.newInstance(
            onDatePickedListener(),
            now.get(Calendar.YEAR), // Initial year selection
            now.get(Calendar.MONTH), // Initial month selection
            now.get(Calendar.DAY_OF_MONTH) // Initial day selection
        )
        // Days before today cannot be chosen, so the stored date is never earlier than the day it
        // was picked.
        dpd.setMinDate(Calendar.getInstance())
        dpd.show(fragmentManager, "Datepickerdialog")
    }
    // Capturing Date picker listener
    inner class onDatePickedListener : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePickerDialog?, year:Int, monthOfYear:Int, dayOfMonth:Int) {
            picked_date_day = dayOfMonth
            // The picker reports months from 0, as Calendar does, so March arrives as 2 and is
            // stored as 3.
            picked_date_month = monthOfYear+1
            picked_date_year = year
            Log.d("LOGAddReminder","Picked Date : "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(picked_date_day.toString())+" "+ numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(picked_date_month.toString())+" "+picked_date_year.toString())
            val date_obtained =
                numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(picked_date_day.toString()) + "-" +
                        numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(picked_date_month.toString()) + "-" +
                        picked_date_year.toString()
            // The label shows the date as day-month-year, for example 07-03 and the year,
            // separated by dashes.
            findViewById<TextView>(R.id.date_content).text = date_obtained
        }
    }

    // OnClickListener for Radio buttons for all 3 types
    // 0 - on given date, 1 - everyday, 2 - custome
    fun onClickRemindMeRadioButton(){
        // Every branch first collapses to one time slot, wipes all five picks and puts the
        // spinners back to position 0. Times picked under one mode therefore never carry into
        // another, and the slot count starts from one.
        findViewById<RadioGroup>(R.id.remind_me_radio_group).setOnCheckedChangeListener{
            radio_button, checkedId ->
            Log.d(TAG,"Selected radio button id : "+checkedId.toString())
            // Given-date mode shows only the description and the prenotification checkbox; both
            // spinners are hidden.
            if(checkedId == R.id.remind_me_on_given_date){
                Selected_radio_button = 0
                show_1_TimeSlot()
                resetAllTimeSlots()
                reset_EverydaySpinnerValue_and_CustomSpinnerValue()
                findViewById<TextView>(R.id.remind_me_on_given_date_description).visibility = View.VISIBLE
                findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox).visibility = View.VISIBLE
                findViewById<TextView>(R.id.remind_me_on_given_date_prenotification_checkbox_description).visibility = View.VISIBLE
                findViewById<Spinner>(R.id.everyday_spinner).visibility = View.GONE
                findViewById<Spinner>(R.id.custom_reminder_spinner).visibility = View.GONE
                findViewById<TextView>(R.id.custom_reminder_no_of_notifications_spinner_heading).visibility = View.GONE
                findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).visibility = View.GONE
            } else if(checkedId == R.id.remind_me_everyDay){
                Selected_radio_button = 1
                show_1_TimeSlot()
                resetAllTimeSlots()
                reset_EverydaySpinnerValue_and_CustomSpinnerValue()
                findViewById<TextView>(R.id.remind_me_on_given_date_description).visibility = View.GONE
                findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox).visibility = View.GONE
                findViewById<TextView>(R.id.remind_me_on_given_date_prenotification_checkbox_description).visibility = View.GONE
                findViewById<Spinner>(R.id.everyday_spinner).visibility = View.VISIBLE
                findViewById<Spinner>(R.id.custom_reminder_spinner).visibility = View.GONE
                findViewById<TextView>(R.id.custom_reminder_no_of_notifications_spinner_heading).visibility = View.GONE
                findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).visibility = View.GONE
            } else if(checkedId == R.id.remind_me_custom){
                Selected_radio_button = 2
                show_1_TimeSlot()
                resetAllTimeSlots()
                reset_EverydaySpinnerValue_and_CustomSpinnerValue()
                findViewById<TextView>(R.id.remind_me_on_given_date_description).visibility = View.GONE
                findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox).visibility = View.GONE
                findViewById<TextView>(R.id.remind_me_on_given_date_prenotification_checkbox_description).visibility = View.GONE
                findViewById<Spinner>(R.id.custom_reminder_spinner).visibility = View.VISIBLE
                findViewById<Spinner>(R.id.everyday_spinner).visibility = View.GONE
                findViewById<TextView>(R.id.custom_reminder_no_of_notifications_spinner_heading).visibility = View.VISIBLE
                findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).visibility = View.VISIBLE
            }
        }
    }

    // Getter of everyday section spinner value
    fun getEveryDaySpinnerValue() : Int{
        // The spinner is read each time it is needed and never cached, so validation and saving
        // both see the current selection.
        return convertPositionToValueIn_EverydaySpinner(findViewById<Spinner>(R.id.everyday_spinner).selectedItemPosition)
    }
    // Getter of custom section spinner value
    fun getCustomeReminderSpinnerValue() : Int{
        return convertPositionToValueIn_CustomReminderSpinner(findViewById<Spinner>(R.id.custom_reminder_spinner).selectedItemPosition)
    }
    // Getter of custom section number of notification spinner value
    fun getCustomeReminderNONotificationSpinnerValue() : Int{
        // Position 0 means one notification, so the result is in 1..n.
        return convertPositionToValueIn_CustomReminderNoNotiifcationSpinner(findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).selectedItemPosition)
    }
    // Reset the spinner values when radio button is switched
    fun reset_EverydaySpinnerValue_and_CustomSpinnerValue(){
        // Position 0 maps back to one slot in both count spinners, which matches the
        // show_1_TimeSlot call made just before.
        findViewById<Spinner>(R.id.everyday_spinner).setSelection(0)
        findViewById<Spinner>(R.id.custom_reminder_spinner).setSelection(0)
        findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).setSelection(0)
    }
    // Reset all textview of 5 time slots and free up other instance variables
    fun resetAllTimeSlots(){
        // -1 is the unset marker that the getters and the saved row carry for empty slots.
        picked_time_hours_1 = -1
        picked_time_minutes_1 = -1
        picked_time_seconds_1 = -1
        picked_time_hours_2 = -1
        picked_time_minutes_2 = -1
        picked_time_seconds_2 = -1
        picked_time_hours_3 = -1
        picked_time_minutes_3 = -1
        picked_time_seconds_3 = -1
        picked_time_hours_4 = -1
        picked_time_minutes_4 = -1
        picked_time_seconds_4 = -1
        picked_time_hours_5 = -1
        picked_time_minutes_5 = -1
        picked_time_seconds_5 = -1
        // The labels go back to their placeholder so the screen matches the cleared fields.
        findViewById<TextView>(R.id.time_content_1).text = "Time"
        findViewById<TextView>(R.id.time_content_2).text = "Time"
        findViewById<TextView>(R.id.time_content_3).text = "Time"
        findViewById<TextView>(R.id.time_content_4).text = "Time"
        findViewById<TextView>(R.id.time_content_5).text = "Time"
    }

    // OnItemSelected Listener for everyday section spinner
    fun onEveryDaySpinnerValueChanged(){
        // Position p shows p+1 slots; for example, position 2 shows three pickers, and "nothing
        // selected" shows one.
        findViewById<Spinner>(R.id.everyday_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent : AdapterView<*>?){
                showTimePickSlots(1)
            }

            override fun onItemSelected(parent : AdapterView<*>?, view : View?, position : Int, id : Long){
                showTimePickSlots(position+1)
            }
        }
    }

    fun onCustomSpinnerNoOfNotificationsValueChanged(){
        // Uses the same position-to-slot mapping as the everyday spinner, so in custom mode the
        // count spinner alone controls the visible slots.
        findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent : AdapterView<*>?){
                showTimePickSlots(1)
            }

            override fun onItemSelected(parent : AdapterView<*>?, view : View?, position : Int, id : Long){
                showTimePickSlots(position+1)
            }
        }
    }

    // Convert position obtained from custom section number of notifications spinner to actual values
    fun convertPositionToValueIn_CustomReminderNoNotiifcationSpinner(spinner_value : Int) : Int{
        // Position 0 becomes 1 notification, and position 4 becomes 5.
        return spinner_value+1
    }
    // Convert position obtained from custom section spinner to actual values(by adding 2 to it) -- 2 stands for initial 2 values
    // 0 -> 2
    // 28 -> 30
    // 29 -> 60
    // 30 -> 365
    // overall 31 element
    fun convertPositionToValueIn_CustomReminderSpinner(itemPosition : Int) : Int{
        if(itemPosition in 0..28){
            return itemPosition+2
        } else if(itemPosition == 29){
            return 60
        } else if(itemPosition == 30){
            return 365
        }
        // Positions outside 0..30 still get 2 added; Spinner.INVALID_POSITION (-1) gives 1, which
        // isRadioButtonSelectedProperly rejects.
        return itemPosition+2
    }
    // As like custom section spinner in this i have already mentions values
    // So simple positon+1(its list starts from 0)
    fun convertPositionToValueIn_EverydaySpinner(itemPosition : Int) : Int{
        // Position 0 becomes 1, and position 4 becomes 5; isRadioButtonSelectedProperly accepts
        // only 1..5.
        return itemPosition+1
    }

    // Function to show time picker slot
    fun showTimePickSlots(noOfSlotsToShow : Int){
        // Counts other than 1..5 match no branch, so the visible slots stay as they were.
        when(noOfSlotsToShow){
            1 -> show_1_TimeSlot()
            2 -> show_2_TimeSlot()
            3 -> show_3_TimeSlot()
            4 -> show_4_TimeSlot()
            5 -> show_5_TimeSlot()
        }
    }

    /**
     * The show_N_TimeSlot functions only toggle visibility. Hidden slots keep any time stored
     * earlier until clearUnwantedTimeVariables or resetAllTimeSlots clears it.
     */
    fun show_1_TimeSlot(){
        findViewById<Button>(R.id.picktime_button_1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_1).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_2).visibility = View.GONE
        findViewById<TextView>(R.id.time_content_2).visibility = View.GONE

        findViewById<Button>(R.id.picktime_button_3).visibility = View.GONE
        findViewById<TextView>(R.id.time_content_3).visibility = View.GONE

        findViewById<Button>(R.id.picktime_button_4).visibility = View.GONE
        findViewById<TextView>(R.id.time_content_4).visibility = View.GONE

        findViewById<Button>(R.id.picktime_button_5).visibility = View.GONE
        findViewById<TextView>(R.id.time_content_5).visibility = View.GONE

    }

    /**
     * Shows slots 1 and 2 and hides slots 3 to 5.
     */
    fun show_2_TimeSlot(){
        findViewById<Button>(R.id.picktime_button_1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_1).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_2).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_3).visibility = View.GONE
        findViewById<TextView>(R.id.time_content_3).visibility = View.GONE

        findViewById<Button>(R.id.picktime_button_4).visibility = View.GONE
        findViewById<TextView>(R.id.time_content_4).visibility = View.GONE

        findViewById<Button>(R.id.picktime_button_5).visibility = View.GONE
        findViewById<TextView>(R.id.time_content_5).visibility = View.GONE
    }

    /**
     * Shows slots 1 to 3 and hides slots 4 and 5.
     */
    fun show_3_TimeSlot(){
        findViewById<Button>(R.id.picktime_button_1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_1).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_2).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_3).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_3).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_4).visibility = View.GONE
        findViewById<TextView>(R.id.time_content_4).visibility = View.GONE

        findViewById<Button>(R.id.picktime_button_5).visibility = View.GONE
        findViewById<TextView>(R.id.time_content_5).visibility = View.GONE
    }

    /**
     * Shows slots 1 to 4 and hides slot 5.
     */
    fun show_4_TimeSlot(){
        findViewById<Button>(R.id.picktime_button_1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_1).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_2).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_3).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_3).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_4).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_4).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_5).visibility = View.GONE
        findViewById<TextView>(R.id.time_content_5).visibility = View.GONE
    }

    /**
     * Shows all five slots; five is the most any spinner can ask for.
     */
    fun show_5_TimeSlot(){
        findViewById<Button>(R.id.picktime_button_1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_1).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_2).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_3).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_3).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_4).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_4).visibility = View.VISIBLE

        findViewById<Button>(R.id.picktime_button_5).visibility = View.VISIBLE
        findViewById<TextView>(R.id.time_content_5).visibility = View.VISIBLE
    }

    // Run time permission handler for opening the camera
    fun onclickListenerForOpenCamera(){
        // A return of 1 opens the camera at once. A grant that arrives later under
        // REQUEST_IMAGE_CAPTURE_PERMISSION opens it from onRequestPermissionsResult instead.
        findViewById<ImageView>(R.id.openCameraIcon).setOnClickListener {
            if(runTimePermission(this).init_permission_request(
                                "Camera permission",
                                "Camera permissions are required",
                                "android.permission.CAMERA",
                                REQUEST_IMAGE_CAPTURE_PERMISSION
            ) == 1){
                _openCamera()
            }
        }
    }
    // Actual function which open the camera
    fun _openCamera() {
        // With no app able to take pictures, resolveActivity is null and the tap does nothing.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                // If creation throws, photoFile keeps its earlier value; on the first attempt that
                // is null, so no intent is sent.
                photoFile = createImageFile()
            } catch (e: IOException) {
                // Error occurred while creating the File
            }
            if (photoFile != null) {
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val photoURI: Uri = Uri.fromFile(photoFile!!)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // The camera writes the full image into photoFile; the result comes back under
                // REQUEST_IMAGE_CAPTURE with no data needed.
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
            }
        }
    }
    // Function which is used to create a temporary file for taking photos using camera
    @Throws(IOException::class)
    fun createImageFile(): File{
        // App-specific pictures directory; createTempFile adds a unique part between "camera" and
        // ".jpg", so each shot gets its own file.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File.createTempFile(
            "camera",
            ".jpg",
            storageDir
        )
        return file
    }

    // Runtime permission handler for opening the file selectore
    fun onclickListenerForOpenFileSelector(){
        // Uses the same grant-now-or-later flow as the camera, keyed by
        // FILE_SELECTOR_PERMISSIONS_REQUEST_CODE.
        findViewById<ImageView>(R.id.openFileSelectorIcon).setOnClickListener {
            if(runTimePermission(this).init_permission_request(
                            "Storage permission",
                            "Storage permissions are required for opening the Gallery",
                            "android.permission.READ_EXTERNAL_STORAGE",
                            FILE_SELECTOR_PERMISSIONS_REQUEST_CODE
            ) == 1){
                open_file_selector()
            }
        }
    }
    // Actual function which open the file selector function
    fun open_file_selector(){
        // Multiple selection of files only, starting and falling back at /mnt. Only the listed
        // document extensions are offered; these are the same extensions bind draws file icons
        // for.
        val properties = DialogProperties()
        properties.selection_mode = DialogConfigs.MULTI_MODE   // multiple files
        properties.selection_type = DialogConfigs.FILE_SELECT   // files only
        properties.root = File("/mnt")
        properties.error_dir = File("/mnt")
        properties.offset = File("/mnt")
        properties.extensions = arrayOf("pdf","docx","docm","dotx","doc","xlsx","xlsm","xls","ppt","pptx","pptm")
        val dialog = FilePickerDialog(this, properties)
        dialog.setTitle("Select a PDF File")
        dialog.setDialogSelectionListener(object : DialogSelectionListener{
            // Each picked path becomes a Uri through Uri.parse. A plain path yields a Uri without
            // a scheme, and a null array adds nothing but still refreshes the grid.
            override fun onSelectedFilePaths(files: Array<String>?) {
                var list : ArrayList<Uri> = ArrayList<Uri>()
                if (files != null) {
                    for(each_item in files){
                        list.add(Uri.parse(each_item))
                    }
                }
                openPreview(list, 2)
            }
        })
        dialog.show()
    }

    // Runtime permission handler for opening the gallery
    fun onClickListenerForOpenGallery(){
        findViewById<ImageView>(R.id.openGalleryIcon).setOnClickListener {
            if(runTimePermission(this).init_permission_request(
                            "Storage permission",
                            "Storage permissions are required for opening the Gallery",
                            "android.permission.READ_EXTERNAL_STORAGE",
                            STORAGE_PERMISSIONS_REQUEST_CODE
            ) == 1){
                // A granted permission opens Matisse; a later grant arrives under
                // STORAGE_PERMISSIONS_REQUEST_CODE.
                open_image_selector()
            }
        }
    }
    // Actual function which open gallery selector
    fun open_image_selector(){
        // Matisse allows any media type and up to 200 numbered picks, locked to portrait, with
        // Picasso thumbnails at 0.85 scale. The chosen Uris return under
        // REQUEST_CODE_FOR_GALLERY_CAPTURE.
        Matisse.from(this)
            .choose(MimeType.allOf())
            .countable(true)
            .maxSelectable(200)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(PicassoEngine())
            .forResult(REQUEST_CODE_FOR_GALLERY_CAPTURE)
    }

    // OnActivityResult handler to handle all situations after selecting a file or by opening the camera
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A finished camera shot goes to the crop screen instead of straight into the preview. Its
        // result comes back under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE and is handled in the
        // block below.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            CropImage.activity(Uri.fromFile(photoFile)).start(this)
        }
        if(requestCode == REQUEST_CODE_FOR_GALLERY_CAPTURE && resultCode == RESULT_OK){
            // Matisse returns content Uris, which later take the content-resolver branches in
            // getMimeType, getFileName and the attachment copy.
            val mSelected: List<Uri> = Matisse.obtainResult(data)
            openPreview(mSelected, 1)
        }
        // Handled independently of the two checks above; a cancelled crop returns neither code,
        // and nothing is added.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            val result = CropImage.getActivityResult(data)
            if(resultCode == Activity.RESULT_OK){
                // The handler reads the result off the UI thread; openPreview changes the adapter,
                // so it runs in uiThread.
                doAsync(task = CropResultHandler(this, result))
            } else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                val error = result.getError()
            }
        }
    }

    // Function which is used to add data to recyclerview
    fun openPreview(arrayList : List<Uri>?, dataSourceId : Int){
        // All three source ids append each Uri's string in the order given. An id outside 0..2
        // adds nothing but still refreshes the grid, and a null list throws at the !! before
        // anything is added.
        val number_of_item = arrayList!!.size
        if(dataSourceId == 0){
            for(each_item in 0..number_of_item-1){
                result_list_for_preview!!.add(preview_store(arrayList[each_item].toString()))
            }
        } else if(dataSourceId == 1){
            for(each_item in 0..number_of_item-1){
                result_list_for_preview!!.add(preview_store(arrayList[each_item].toString()))
            }
        } else if(dataSourceId == 2){
            for(each_item in 0..number_of_item-1){
                result_list_for_preview!!.add(preview_store(arrayList[each_item].toString()))
            }
        }
        // A full refresh rebinds every row, so each remove listener gets the current position of
        // its item.
        preview_holder!!.notifyDataSetChanged()
    }

    // OnRequestPermissionResult
    override fun onRequestPermissionsResult(requestCode:Int, permissions:Array<String>, grantResults:IntArray){
        // Only the first grant result is read, since each request asks for a single permission. A
        // grant reopens the matching picker, and a denial only logs (the file selector does not
        // even log).
        if(requestCode == REQUEST_IMAGE_CAPTURE_PERMISSION){
            if(grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                _openCamera()
            } else{
                Log.d(TAG,"not granted")
            }
            return
        } else if(requestCode == STORAGE_PERMISSIONS_REQUEST_CODE){
            if(grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                open_image_selector()
            } else{
                Log.d(TAG,"not granted")
            }
            return
        } else if(requestCode == FILE_SELECTOR_PERMISSIONS_REQUEST_CODE){
            if(grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                open_file_selector()
            }
            return
        }
    }

    // Function to initialize adapter of preview recyclerview
    fun attach_preview_adapter_to_recyclerview(){
        // The grid has three columns; setHasFixedSize(false) lets the list change size as
        // attachments are added or removed.
        Preview_recyclerView = findViewById<RecyclerView>(R.id.preview_recyclerview)
        Preview_recyclerView!!.layoutManager = GridLayoutManager(applicationContext, 3)
        Preview_recyclerView.setHasFixedSize(false)
        Preview_recyclerView.setNestedScrollingEnabled(false)
        // The adapter holds no copy of the data; it reads result_list_for_preview at bind time, so
        // that list must change before notifyDataSetChanged is called.
        preview_holder = preview_adapter()
        Preview_recyclerView!!.adapter = preview_holder
    }

    // Class used to store each images in temp arraylist which are to be clicked via camera or selected from gallery
    inner class preview_store{
        private var inner_attachment_uri : String? = null

        constructor(attachment_uri: String){
            inner_attachment_uri = attachment_uri
        }

        fun get_image_uri() : String?{
            return inner_attachment_uri
        }

        /**
         * Despite its name, returns a file extension such as "jpg" or "pdf", taken from the
         * activity's getMimeType; both bind and saveAttachmentsLocally branch on that extension.
         */
        fun getMimeType() : String?{
            var type : String? = null
            if(inner_attachment_uri != null){
                val uri = Uri.parse(inner_attachment_uri)
                if(uri != null){
                    type = getMimeType(this@add_reminder, uri)
                }
            }
            return type;
        }

        /**
         * For a name with a dot, returns the text before the last dot: "/mnt/x/a.b.pdf" gives
         * "a.b". A content Uri such as ".../media/42" has no dot, so its title is looked up,
         * falling back to "42".
         */
        fun getFileName() : String{
            try {
                val file = File(inner_attachment_uri);
                file.name;
                var fileName = "";
                if(file.name.lastIndexOf(".") != -1){
                    fileName = file.name.substring(0, file.name.lastIndexOf("."))
                } else{
                    val uri = Uri.parse(inner_attachment_uri!!)
                    fileName = getNameOfFileForContentURI(uri) ?: file.name
                }
                Log.d(TAG, "File Name :- "+fileName)
                return fileName
            } catch (exp : Exception){
                Log.d(TAG, "File Name Error "+exp.toString())
                Log.d(TAG, "Fixing this error")
                // Any failure yields the current nanoTime followed by a random number below
                // 5000000, so the copy still gets a name that is very unlikely to repeat.
                return System.nanoTime().toString() + (Random().nextInt(5000000)).toString()
            }
        }

        /**
         * A file scheme gives the last path segment, and content queries the title column; either
         * way, the text after the last dot is cut. A Uri with no scheme leaves result null, so the
         * !! below throws, is logged, and null is returned, which makes getFileName use file.name.
         */
        fun getNameOfFileForContentURI(uri : Uri) : String?{
            var result : String? = null
            try {
                if(uri.scheme == "file"){
                    result = uri.lastPathSegment
                } else if(uri.scheme == "content"){
                    var cursor : Cursor? = null
                    try {
                        // The Video TITLE constant is the shared MediaStore "title" column, so the
                        // same query also works for image Uris.
                        cursor = contentResolver.query(uri, arrayOf(MediaStore.Video.VideoColumns.TITLE), null, null, null)
                        // An empty or null cursor leaves result null, which ends in the caught
                        // exception and a null return.
                        if (cursor != null && cursor.count != 0) {
                            val columnIndex : Int = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE)
                            cursor.moveToFirst()
                            result = cursor.getString(columnIndex)
                        }
                    } finally {
                        // Runs even if reading the column throws, so the cursor is always closed
                        // before the outer catch logs.
                        if (cursor != null) {
                            cursor.close()
                        }
                    }
                }
                if(result!!.lastIndexOf(".") != -1){
                    result = result!!.substring(0, result!!.lastIndexOf("."))
                }
                return result
            } catch (exp : Exception){
                Log.d(TAG, "getNameOfFileForContentURI Error "+exp.toString())
            }
            return result
        }
    }

    // Separte inner class for preview
    inner class preview_adapter : RecyclerView.Adapter<preview_adapter.NumberViewHolder>() {
        /**
         * The row is inflated without attaching it, because RecyclerView adds the view itself;
         * attaching here would add it twice.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):preview_adapter.NumberViewHolder {
            val context = viewGroup.context
            val layoutIdForListItem = R.layout.blueprint_add_reminder_image_preview
            val inflater = LayoutInflater.from(context)
            val shouldAttachToParentImmediately = false
            val view =
                inflater.inflate(layoutIdForListItem, viewGroup, shouldAttachToParentImmediately)
            return NumberViewHolder(view)
        }

        override fun onBindViewHolder(holder:preview_adapter.NumberViewHolder, position:Int) {
            // The position indexes result_list_for_preview directly, so the list and the adapter
            // must stay in step through notifyDataSetChanged.
            val current_object = result_list_for_preview!![position]
            holder.bind(current_object, position)
        }

        override fun getItemCount():Int {
            return result_list_for_preview!!.size
        }

        /**
         * Lets code that only holds the adapter reach the activity and its preview list.
         */
        val reminder get() = this@add_reminder

        inner class NumberViewHolder : RecyclerView.ViewHolder {

            /**
             * Gives code that only holds a row holder (such as its remove listener) access to the
             * adapter it belongs to.
             */
            val adapter get() = this@preview_adapter

            private var preview_imageView: ImageView? = null
            private var close_cross_icon_imageView: ImageView? = null
            private var fileName_textview: TextView? = null
            constructor(itemView:View) : super(itemView) {
                preview_imageView = itemView.findViewById(R.id.preview_imageView)
                close_cross_icon_imageView = itemView.findViewById(R.id.close_cross_icon)
                fileName_textview = itemView.findViewById(R.id.fileName_textview)
            }

            /**
             * Picks a thumbnail by extension: the four document families get fixed icons, and jpg,
             * jpeg and png in either case load the attachment itself. Anything else, such as gif,
             * video or null, gets the default icon. Every load is 200×200 with no animation and
             * shows the default icon while loading or on error.
             */
            fun bind(current_object : preview_store, pos : Int){
                val local_attachment_uri = current_object.get_image_uri()

                // notifyDataSetChanged rebinds every row after a removal, which gives each holder a
                // listener with its new position.
                close_cross_icon_imageView!!.setOnClickListener(PreviewRemoveListener(this, pos))

                // For example, "pdf" from the file picker or "jpg" from a gallery content Uri.
                val extension = current_object.getMimeType();
                // Shows the name without its extension; this is the same name that becomes the
                // stored file's base name.
                fileName_textview!!.text = current_object.getFileName()
                Log.d(TAG, "Mimetype of selected file : "+extension)
                if(extension == "pdf"){
                        Glide.with(this@add_reminder)
                            .load(R.drawable.file_format_pdf)
                            .apply(
                                RequestOptions
                                    .noAnimation()
                                    .override(200, 200)
                                    .placeholder(R.drawable.file_format_default)
                                    .error(R.drawable.file_format_default)
                            )
                            .into(preview_imageView!!)
                } else if(extension == "docx" || extension == "docm" || extension == "dotx" ||  extension == "doc"){
                        Glide.with(this@add_reminder)
                            .load(R.drawable.file_format_doc)
                            .apply(
                                RequestOptions
                                    .noAnimation()
                                    .override(200, 200)
                                    .placeholder(R.drawable.file_format_default)
                                    .error(R.drawable.file_format_default)
                            )
                            .into(preview_imageView!!)
                } else if(extension == "xlsx" || extension == "xlsm" || extension == "xls"){
                        Glide.with(this@add_reminder)
                            .load(R.drawable.file_format_xls)
                            .apply(
                                RequestOptions
                                    .noAnimation()
                                    .override(200, 200)
                                    .placeholder(R.drawable.file_format_default)
                                    .error(R.drawable.file_format_default)
                            )
                            .into(preview_imageView!!)
                } else if(extension == "ppt" || extension == "pptx" || extension == "pptm"){
                        Glide.with(this@add_reminder)
                            .load(R.drawable.file_format_ppt)
                            .apply(
                                RequestOptions
                                    .noAnimation()
                                    .override(200, 200)
                                    .placeholder(R.drawable.file_format_default)
                                    .error(R.drawable.file_format_default)
                            )
                            .into(preview_imageView!!)
                } else if(extension == "jpg" || extension == "JPG" || extension == "jpeg" || extension == "JPEG" || extension == "png" || extension == "PNG"){
                    // Only this branch loads the real content, from the stored Uri string, so
                    // gallery images and cropped shots show as thumbnails.
                    Glide.with(this@add_reminder)
                            .load(local_attachment_uri)
                            .apply(
                                RequestOptions
                                    .noAnimation()
                                    .override(200, 200)
                                    .placeholder(R.drawable.file_format_default)
                                    .error(R.drawable.file_format_default)
                            )
                            .into(preview_imageView!!)
                } else{
                    Glide.with(this@add_reminder)
                        .load(R.drawable.file_format_default)
                        .apply(
                            RequestOptions
                                .noAnimation()
                                .override(200, 200)
                                .placeholder(R.drawable.file_format_default)
                                .error(R.drawable.file_format_default)
                        )
                        .into(preview_imageView!!)
                }
                Log.d(TAG, "File Uri : "+local_attachment_uri)
            }
        }
    }

    // Function which is used to get mimetype of files
    fun getMimeType(context : Context, uri : Uri) : String?{
        var extension : String? = null
        try {
            if(uri.scheme.equals(ContentResolver.SCHEME_CONTENT)){
                val mime = MimeTypeMap.getSingleton()
                extension = mime.getExtensionFromMimeType(context.contentResolver.getType(uri))
            } else{
                extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
            }
        } catch (exp : Exception){
            // Only altertive code
            Log.d(TAG, "MIME Error : "+exp.toString())
            Log.d(TAG, "MIME string processor os woring to fix this issue")
            // The fallback takes the text after the last dot of the whole Uri string, so
            // ".../report.docx" gives "docx"; with no dot at all, "pdf" is returned.
            val url = uri.toString()
            extension = if (url.lastIndexOf(".") != -1) {
                url.substring(url.lastIndexOf(".") + 1, url.length)
            } else {
                // Default extension for file
                "pdf"
            }
        }
        return extension
    }

    // Onclick listener for create reminder button
    fun onClickCreateReminderButton(){
        // The checks run in order: network, title, description, date, then mode. The first failure
        // shows its snackbar and stops, and only a full pass blanks extra slots and starts saving.
        findViewById<Button>(R.id.update_reminder_button).setOnClickListener {
            if(network().isNetworkConnected(this)){
                if(isTitleIsWrittened()){
                    if(isDescriptionWrittened()){
                        if(isDateSelected()){
                            if(isRadioButtonSelectedProperly() == 1){
                                // ALL GOOOOD
                                // Now clear remaning un-used variables and set them to -1 (data killer)
                                clearUnwantedTimeVariables()
                                giveDataToSavingFunction()
                            } else{
                                // Select at least one option from remind me method
                                createSnackBar("Select at least one option from 'Remind Me Section'")
                            }
                        } else{
                            // Date error in add reminder activity
                            createSnackBar("Select date")
                        }
                    } else{
                        // Description field is not written error in add reminder activity
                        createSnackBar("Enter description of reminder")
                    }
                } else{
                    // Title is not written error in add reminder activity
                    createSnackBar("Enter title of reminder")
                }
            } else{
                // Create message for 'no-internet-connection'
                createSnackBar("No internet connection")
                Log.d(TAG, "No internet connection")
            }
        }
    }

    /**
     * Resets slots above the notification count to -1, so slots hidden after being picked are not
     * saved. For example, everyday position 2 gives "3" and clears slots 4 and 5; given-date mode
     * always reports "2", so slots 1 and 2 are kept.
     */
    fun clearUnwantedTimeVariables(){
        val no_of_notifications = getNoOfNotifications()
        when(no_of_notifications){
            "1" -> {
                if(no_of_notifications == "1"){
                    picked_time_hours_2 = -1
                    picked_time_minutes_2 = -1
                    picked_time_seconds_2 = -1
                    picked_time_hours_3 = -1
                    picked_time_minutes_3 = -1
                    picked_time_seconds_3 = -1
                    picked_time_hours_4 = -1
                    picked_time_minutes_4 = -1
                    picked_time_seconds_4 = -1
                    picked_time_hours_5 = -1
                    picked_time_minutes_5 = -1
                    picked_time_seconds_5 = -1
                }
            }
            "2" -> {
                if(no_of_notifications == "2"){
                    picked_time_hours_3 = -1
                    picked_time_minutes_3 = -1
                    picked_time_seconds_3 = -1
                    picked_time_hours_4 = -1
                    picked_time_minutes_4 = -1
                    picked_time_seconds_4 = -1
                    picked_time_hours_5 = -1
                    picked_time_minutes_5 = -1
                    picked_time_seconds_5 = -1
                }
            }
            "3" -> {
                if(no_of_notifications == "3"){
                    picked_time_hours_4 = -1
                    picked_time_minutes_4 = -1
                    picked_time_seconds_4 = -1
                    picked_time_hours_5 = -1
                    picked_time_minutes_5 = -1
                    picked_time_seconds_5 = -1
                }
            }
            "4" -> {
                if(no_of_notifications == "4"){
                    picked_time_hours_5 = -1
                    picked_time_minutes_5 = -1
                    picked_time_seconds_5 = -1
                }
            }
            "5" -> {
                if(no_of_notifications == "5"){
                    // do-nothing-because-all-5-time-slots-are-valid
                }
            }
        }
    }

    // Function to laucnh progress fragment
    @SuppressLint("CommitTransaction")
    fun launchProgressFragment(){
        // commitNow attaches the fragment synchronously, so fragment is non-null and on screen
        // before sendProgressEventToFragment checks it.
        val fm = supportFragmentManager
        val fragTransaction = fm.beginTransaction()
        fragment = create_reminder_progress()
        fragTransaction.replace(R.id.add_reminder_layout, fragment!!)
        fragTransaction.commitNow()
    }

    // Function to unlaucnh fragment
    @SuppressLint("CommitTransaction")
    fun unLaunchProgressFragment(){
        // Removal can throw IllegalStateException (for example, after state is saved). That is
        // only logged, and fragment then keeps its reference.
        if(fragment != null){
            try {
                val fm = supportFragmentManager
                val fragTransaction = fm.beginTransaction()
                fragTransaction.remove(fragment!!).commitNow()
                fragment = null
            } catch(exp : IllegalStateException){
                Log.d(TAG, exp.toString())
            }
        }
    }

    /**
     * The payload posted to the progress fragment: a type code, a percent, the total size and the
     * uploaded size. The type is readable but only set here, and the other values are exposed
     * through getters only.
     */
    inner class MessageEvent(given_type : Int, progress_bar_percent : Int, total_size : Float, currently_uploaded : Float) {
        var type : Int
            private set
        private var progress_in_percent = progress_bar_percent;
        private var total_upload_size = total_size
        private var currently_uploaded_size = currently_uploaded
        init {
            type = given_type;
            progress_in_percent = progress_bar_percent
        }
        fun getProgressBarProgress() : Int {
            return progress_in_percent
        }
        fun getTotalSize() : Float {
            return total_upload_size
        }
        fun getCurrentlyUploaded() : Float{
            return currently_uploaded_size
        }
    }

    // Fragment handler to unlaucnh or launch fragment and setting some values
    fun sendProgressEventToFragment(type : Int){
        // Adds the progress fragment if none is showing. After 500 ms it posts a sticky event with
        // zero progress; sticky means a subscriber that registers after the post still receives
        // this last event.
        if(fragment == null){
            launchProgressFragment()
        }
        if(fragment != null){
            Handler().postDelayed({
                val event = MessageEvent(type,0,0.0f,0.0f)
                EventBus.getDefault().postSticky(event)
            }, 500)
        }
    }

    // get realpath from Uri
    fun getRealPathFromUri(context: Context, contentUri: Uri): String {
        // Reads the MediaStore DATA column of the first row. Any failure, including a null cursor,
        // returns an empty string, and the cursor is closed in every case.
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri, proj, null, null, null)
            val columnIndex = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            return cursor.getString(columnIndex)
        } catch (exp : Exception){
            Log.d(TAG, "Error : "+exp.toString())
            return ""
        } finally {
            cursor?.close()
        }
    }

    // Used to managed the attachments
    fun saveAttachmentManager(){
        // clear and assign fresh arrarlist
        arrayList_of_attachment_files!!.clear()
        // A fresh list, so the completion count starts at zero for this save attempt.
        arrayList_of_attachment_files = ArrayList<File>()
        // Actual main code
        // Check how much no of local attachment are there
        val no_of_local_attachments = result_list_for_preview.size
        // if equal to 0 then no need to do anything just save all data to database
        if(no_of_local_attachments == 0){
            // With no attachments there is nothing to wait for: the row is saved with names "None"
            // and count "0", and the upload starts right away.
            init_saveDataToSqliteDatabase()
            saveDataToCloud()
        } else{
            // Access this data locally
            for(each_position in 0..no_of_local_attachments-1){
                // Starts one copy per preview item in list order. The copies finish
                // asynchronously, and the last one to be recorded triggers the save, so nothing
                // after this loop may assume they are done.
                saveAttachmentsLocally(result_list_for_preview[each_position].get_image_uri(), result_list_for_preview[each_position].getMimeType(), each_position, result_list_for_preview[each_position].getFileName())
            }
        }
    }

    // Used in above function to convert to compressed(if image) and save in local device storage
    fun saveAttachmentsLocally(attachment_uri : String?, mimetype : String?, position : Int, fileName : String){
        // Set inside the background block, so it is captured by the lambda instead of being a
        // plain local.
        var file: File? = null
        // check is it image(without gif) or not
        when(mimetype){
            "jpg", "JPG", "jpeg", "JPEG", "png", "PNG" -> {
                // Images are decoded through Glide and written again as JPEG by
                // convertBitmapToFile instead of being copied byte for byte.
                // The target saves the bitmap and appends "___<position>***<name>.<ext>"; Glide
                // callbacks and background copies finish in any order, and the position tag lets
                // init_saveDataToSqliteDatabase restore preview order.
                Glide.with(applicationContext)
                    .asBitmap()
                    .load(attachment_uri.toString())
                    .into(AttachmentBitmapTarget(this, fileName, mimetype!!, position))

            }
            else -> {
                // Non-image files are read whole into memory on a background thread and copied
                // under internalFileDir as <name>.<ext>. A gallery pick (a GIF or a video) is a
                // content Uri, read through the content resolver; a file picker pick is a path.
                doAsync {
                    // Used only for plain paths; content Uris are read through the resolver below.
                    file = File(attachment_uri)
                    // For example, internalFileDir plus "/report.pdf" for fileName "report" and
                    // extension "pdf".
                    val local_file_path: String = internalFileDir+"/"+fileName+"."+mimetype
                    // For a content Uri, the stream is read whole and closed by use; for anything
                    // else, the string is read as a file path.
                    val attachment_bytes = if (Uri.parse(attachment_uri).scheme == ContentResolver.SCHEME_CONTENT)
                        contentResolver.openInputStream(Uri.parse(attachment_uri))!!.use { it.readBytes() }
                    else FileUtils.readFileToByteArray(file)
                    // storage must already be set by giveDataToSavingFunction, or this !! throws
                    // on the background thread.
                    storage!!.createFile(local_file_path, attachment_bytes)
                    file = File(local_file_path)
                    // Copies run on several threads at once; the lock (shared with
                    // SaveBitmapAttachmentTask) keeps each append and the completion check whole.
                    synchronized(this@add_reminder) {
                        // For example, position 1 with "report" and "pdf" adds "___1***report.pdf"
                        // to names_of_attachments.
                        arrayList_of_attachment_files!!.add(file!!)
                        names_of_attachments = names_of_attachments+"___"+position.toString()+"***"+fileName+"."+mimetype
                        // When the counts match, every attachment is recorded, so this thread runs
                        // the database save and starts the upload while still holding the lock.
                        if(result_list_for_preview.size == arrayList_of_attachment_files!!.size){
                            init_saveDataToSqliteDatabase()
                            saveDataToCloud()
                        }
                    }
                }
            }
        }
    }

    // Used in above function to convert it to .jpg while compressing it and saving it to cache dir
    @Throws(IOException::class)
    fun convertBitmapToFile(given_bitmap : Bitmap, file_name : String) : File{
        // Written to the cache directory as <name>.jpg at JPEG quality 90. An existing file with
        // the same name is truncated and overwritten, because createNewFile only returns false for
        // it.
        val imageFile = File(cacheDir, file_name+".jpg")
        imageFile.createNewFile()
        val stream = ByteArrayOutputStream()
        given_bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        val bitmapdata = stream.toByteArray()
        val fos = FileOutputStream(imageFile)
        fos.write(bitmapdata)
        fos.flush()
        fos.close()
        return imageFile
    }

    // When checks are passed then send data to saving.
    fun giveDataToSavingFunction(){
        // launch progress fragment
        sendProgressEventToFragment(0)
        // Both storage and internalFileDir must be set before saveAttachmentManager starts any
        // copy.
        storage = Storage(applicationContext)
        internalFileDir = storage!!.internalFilesDirectory
        saveAttachmentManager()
    }

    /**
     * Rebuilds the names in preview order. "None___1***b.pdf___0***a.jpg" splits into three parts,
     * gives placeholders ["0","1"], fills index 1 with b.pdf and index 0 with a.jpg, and becomes
     * "None___a.jpg___b.pdf". An exception leaves the string exactly as it was appended.
     */
    fun init_saveDataToSqliteDatabase(){
        try{
            // take whole string, replace al list here, using list element get value from names_of_attachments and set them to list posn and curr rslt
            val curr_rslt = ArrayList<String>()
            // "None" marks no attachments, and a string without "___" is left as it is.
            val list_it_is = "None"
            if(names_of_attachments != list_it_is){
                if(names_of_attachments.contains("___")){
                    val list_pos_and_curr_rslt_pos = names_of_attachments.split("___")
                    val total_number_of_list_elements = list_pos_and_curr_rslt_pos.size
                    // One placeholder per attachment part (the part count minus the leading
                    // "None"), so every position has a slot to fill.
                    for(each in 0..total_number_of_list_elements-2){
                        curr_rslt.add(each.toString())
                    }
                    for(each in 1..total_number_of_list_elements-1){
                        val pos_name = list_pos_and_curr_rslt_pos[each]
                        val pos : String = pos_name.split("***")[0]
                        val file_name : String = pos_name.split("***")[1]
                        // Positions arrive in completion order; removing and then inserting at the
                        // same index keeps the list length constant.
                        curr_rslt.removeAt(pos.toInt())
                        curr_rslt.add(pos.toInt(), file_name)
                    }
                    var total_number_of_list_elements_2 = curr_rslt.size
                    // Restarts from "None", so the saved form keeps the same "None___name___name"
                    // shape with the positions removed.
                    names_of_attachments = list_it_is
                    for(each in 0..total_number_of_list_elements_2-1){
                        names_of_attachments = names_of_attachments+"___"+curr_rslt.get(each)
                    }
                }
            }
        } catch (exp : Exception){
            Log.d(TAG, "Error in alignment : "+exp.toString())
        }

        Log.d(TAG, "Names of attachments : "+names_of_attachments.toString())
        // Every value goes over as a string; unpicked times arrive as "-1", and the date parts as
        // plain numbers without zero padding.
        saveDataToLocalDatabase(
            getGeneratedReminderId(),
            getTitleFromUser(),
            getDescriptionFromUser(),
            getDay(),
            getMonth(),
            getYear(),
            getHours_1(),
            getMinutes_1(),
            getSeconds_1(),
            getHours_2(),
            getMinutes_2(),
            getSeconds_2(),
            getHours_3(),
            getMinutes_3(),
            getSeconds_3(),
            getHours_4(),
            getMinutes_4(),
            getSeconds_4(),
            getHours_5(),
            getMinutes_5(),
            getSeconds_5(),
            getRemindMeType(),
            getReminderPrenotificationRequired(),
            getRemindMeGapInDays(),
            getNoOfNotifications(),
            getNoOfAttachments(),
            getNamesOfAttachments()
        )
    }

    /**
     * Set in onCreate, so the !! holds for the activity's lifetime.
     */
    fun getGeneratedReminderId() : String{
        return generated_reminder_id!!
    }

    fun getTitleFromUser() : String{
        return findViewById<EditText>(R.id.Title_edittext).text.toString()
    }

    fun getDescriptionFromUser() : String{
        return findViewById<EditText>(R.id.Description_edittext).text.toString()
    }

    /**
     * Without zero padding; for example, the 7th gives "7", whereas the label shows "07".
     */
    fun getDay() : String{
        return picked_date_day.toString()
    }

    fun getMonth() : String{
        return picked_date_month.toString()
    }

    fun getYear() : String{
        return picked_date_year.toString()
    }

    /**
     * "-1" marks an unused slot, as set by resetAllTimeSlots or clearUnwantedTimeVariables.
     */
    fun getHours_1() : String{
        return picked_time_hours_1.toString()
    }
    fun getMinutes_1() : String{
        return picked_time_minutes_1.toString()
    }
    fun getSeconds_1() : String{
        return picked_time_seconds_1.toString()
    }

    fun getHours_2() : String{
        return picked_time_hours_2.toString()
    }
    fun getMinutes_2() : String{
        return picked_time_minutes_2.toString()
    }
    fun getSeconds_2() : String{
        return picked_time_seconds_2.toString()
    }

    fun getHours_3() : String{
        return picked_time_hours_3.toString()
    }
    fun getMinutes_3() : String{
        return picked_time_minutes_3.toString()
    }
    fun getSeconds_3() : String{
        return picked_time_seconds_3.toString()
    }

    fun getHours_4() : String{
        return picked_time_hours_4.toString()
    }
    fun getMinutes_4() : String{
        return picked_time_minutes_4.toString()
    }
    fun getSeconds_4() : String{
        return picked_time_seconds_4.toString()
    }

    fun getHours_5() : String{
        return picked_time_hours_5.toString()
    }
    fun getMinutes_5() : String{
        return picked_time_minutes_5.toString()
    }
    fun getSeconds_5() : String{
        return picked_time_seconds_5.toString()
    }

    /**
     * "0" is given date, "1" is everyday and "2" is custom.
     */
    fun getRemindMeType() : String{
        return Selected_radio_button.toString()
    }

    /**
     * The checkbox keeps its state when hidden, so "1" is returned only when it is checked and the
     * given-date mode is active; every other case gives "0".
     */
    fun getReminderPrenotificationRequired() : String{
        val check_box_state = findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox)
        if(check_box_state.isChecked()){
            if(Selected_radio_button == 0){
                return "1"
            } else{
                return "0"
            }
        } else{
            return "0"
        }
    }

    /**
     * Given date gives "-1", everyday gives "0", and custom gives the gap spinner's value (2 to
     * 30, 60 or 365), such as "60" for position 29.
     */
    fun getRemindMeGapInDays() : String{
        when(Selected_radio_button){
            0 -> return (-1).toString()
            1 -> return (0).toString()
            2 -> return getCustomeReminderSpinnerValue().toString()
            else -> return (-1).toString()
        }
    }

    /**
     * Given date reports "2", everyday and custom report their spinner's count (1 to 5), and any
     * other value also reports "2".
     */
    fun getNoOfNotifications() : String{
        when(Selected_radio_button){
            0 -> return (2).toString()
            1 -> return getEveryDaySpinnerValue().toString()
            2 -> return getCustomeReminderNONotificationSpinnerValue().toString()
            else -> return (2).toString()
        }
    }

    /**
     * Counts preview items, which matches the number of files copied once saving completes.
     */
    fun getNoOfAttachments() : String{
        return result_list_for_preview.size.toString()
    }

    fun getNamesOfAttachments() : String{
        return names_of_attachments
    }

    // Checks that all conditons are pass to enable save data button
    // [ All conditins are handled in the above box of functions]
    // Data set and conditional execution function
    fun isRadioButtonSelectedProperly() : Int {
        // Returns 1 when the mode's settings are valid and 0 otherwise. Given date always passes,
        // and everyday needs a count of 1 to 5. Custom needs a gap of 2 to 30, 60 or 365, and each
        // failure shows its own snackbar.
        when(Selected_radio_button){
            // As for 1st option there is no need of any conditions
            0 -> return 1
            1 -> if((getEveryDaySpinnerValue() > 0) && (getEveryDaySpinnerValue() < 6)){
                return 1
            } else{
                // Select no of notification
                createSnackBar("Select no of notification")
            }
            2 -> if(((getCustomeReminderSpinnerValue() >= 2 && getCustomeReminderSpinnerValue() <= 30) || getCustomeReminderSpinnerValue() == 60 || getCustomeReminderSpinnerValue() == 365)){
                return 1
            } else{
                // Select at least one custom option
                createSnackBar("Select at least one custom option")
            }
        }
        return 0
    }

    // Checks whether title is written or not
    fun isTitleIsWrittened() : Boolean{
        // Only an empty title fails; a title made only of spaces counts as written.
        val title_string = findViewById<EditText>(R.id.Title_edittext).text.toString()
        if(title_string.length != 0){
            return true
        } else{
            return false
        }
    }

    // Checks whether description is written or not
    fun isDescriptionWrittened() : Boolean{
        // As with the title, only an empty string fails.
        val description_string = findViewById<EditText>(R.id.Description_edittext).text.toString()
        if(description_string.length != 0){
            return true
        } else{
            return false
        }
    }

    // Checks whether date is selected or not
    fun isDateSelected() : Boolean{
        // All three parts are set together by onDateSet, so in practice they are either all null
        // or all set.
        if(picked_date_day != null && picked_date_month != null && picked_date_year != null){
            return true
        } else{
            return false
        }
    }

    // Function to call saving data to sqlite database
    // both are difference thus i made both saving functions in different functions call
    // 1st > local database
    // 2nd > internet cloud database
    fun saveDataToLocalDatabase(
        generated_reminder_id : String,
        title : String,
        description : String,
        day : String,
        month : String,
        year : String,
        hours_1 : String,
        minutes_1 : String,
        seconds_1 : String,
        hours_2 : String,
        minutes_2 : String,
        seconds_2 : String,
        hours_3 : String,
        minutes_3 : String,
        seconds_3 : String,
        hours_4 : String,
        minutes_4 : String,
        seconds_4 : String,
        hours_5 : String,
        minutes_5 : String,
        seconds_5 : String,
        remind_me_type : String,
        reminder_prenotification_required : String,
        remind_me_gap_in_days : String,
        no_of_notifications : String,
        no_of_attachments : String,
        names_of_attachments : String
    ){
        // Forwards every field in the same order with the application context, which does not hold
        // onto this activity; the argument order must match c_add_reminder's parameters exactly.
        val obj = c_add_reminder()
        obj.saveDataToLocalDatabase(
            applicationContext,
            generated_reminder_id,
            title,
            description,
            day,
            month,
            year,
            hours_1,
            minutes_1,
            seconds_1,
            hours_2,
            minutes_2,
            seconds_2,
            hours_3,
            minutes_3,
            seconds_3,
            hours_4,
            minutes_4,
            seconds_4,
            hours_5,
            minutes_5,
            seconds_5,
            remind_me_type,
            reminder_prenotification_required,
            remind_me_gap_in_days,
            no_of_notifications,
            no_of_attachments,
            names_of_attachments
        )
    }

    // Function to save data to online server database
    fun saveDataToCloud(){
        // The task uploads off the UI thread and reports progress and the reply back on it
        // through its actions.
        doAsync(task = SaveDataToCloudTask(this))
    }

    // Function to launch add reminder successful page
    fun openAddReminderSuccessfulPage(){
        // Hit upon daily reminder processing
        val schedule_result = jobschedular!!.schedule(
            JobInfo.Builder(
                this.jobschedularCode,
                ComponentName(this, daily_reminder_processing::class.java)
            ).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setRequiresCharging(false)
                .setMinimumLatency(1).setOverrideDeadline(1).setRequiresDeviceIdle(false)
                .build()
        )
        // JobScheduler returns 1 for success and 0 for failure. The job was built to run after at
        // least 1 ms and at most 1 ms, on any network, whether or not the device is charging or
        // idle.
        if (schedule_result <= 0) Log.d(TAG, "Somthing goes wrong while scheduling jobs") else Log.d(
            TAG,
            "Job scheduled - daily reminder processing"
        )

        // The extra "from_add_reminder" = "1" tells the success page where it was opened from.
        val intent_to_launch_add_reminder_successful_page = Intent(this, add_reminder_successful::class.java)
        intent_to_launch_add_reminder_successful_page.putExtra("from_add_reminder", "1")
        startActivity(intent_to_launch_add_reminder_successful_page)
        // finish() removes this form from the back stack, so going back does not return to the
        // submitted draft.
        finish()
    }

    // Function to create snack bar to show message if thing go wrong according to me
    fun createSnackBar(msg : String){
        // The snackbar is anchored to the root layout, the same container the progress fragment
        // replaces.
        val layout = findViewById<ConstraintLayout>(R.id.add_reminder_layout)
        val snack_bar_obj = snakBar()
        snack_bar_obj.create(layout, msg)
    }

}
