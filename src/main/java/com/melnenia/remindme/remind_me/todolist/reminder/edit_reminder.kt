/*
 * Edits an existing reminder. The activity takes the reminder id from its launching intent, loads
 * the stored record in the background and fills a form through loadDataIntoUi: title, description,
 * date, repeat type and up to five times. The radio group and two spinners decide how many time
 * slots are visible, and each picker's listener writes its result into the picked_* fields, where
 * -1 marks an unset time and null an unpicked date. Pressing update runs a fixed chain of checks,
 * blanks the hidden slots, shows a progress fragment, writes every value to the local database and
 * then starts a background server update. initListeners must run before any button handler fires,
 * because the handlers dereference the buttons and the job scheduler it assigns with !!.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import com.melnenia.remindme.remind_me.todolist.reminder.common_functions.c_add_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.create_reminder_progress
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.reminders_schema
import com.melnenia.remindme.remind_me.todolist.reminder.services.daily_reminder_processing
import com.melnenia.remindme.remind_me.todolist.reminder.utils.network
import com.melnenia.remindme.remind_me.todolist.reminder.utils.numbers
import com.melnenia.remindme.remind_me.todolist.reminder.utils.snakBar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync

/**
 * Only the six buttons cached by initListeners are held in fields. Every other widget is looked up
 * by id with findViewById each time it is used.
 */
class edit_reminder : AppCompatActivity() {
    
    /**
     * Used by most Log calls here. updateDateInUI logs under its own literal tag instead.
     */
    var TAG = "LOGEditReminder"
    
    /**
     * Assigned in initListeners. The onClickPick* methods dereference these with !!, so calling
     * them before initListeners throws.
     */
    private var pick_date_button : Button?=null
    private var pick_time_button_1 : Button?=null
    private var pick_time_button_2 : Button?=null
    private var pick_time_button_3 : Button?=null
    private var pick_time_button_4 : Button?=null
    private var pick_time_button_5 : Button?=null
    
    /**
     * Stay null until updateDateInUI runs, either from the date picker or from loadDataIntoUi.
     * isDateSelected tests all three. The month is kept 1-based.
     */
    private var picked_date_day : Int? = null // dd
    private var picked_date_month : Int? = null // MM
    private var picked_date_year : Int? = null // yyyy
    
    /**
     * For every slot, -1 in hours, minutes and seconds means no time is picked. resetAllTimeSlots
     * and clearUnwantedTimeVariables restore it, and it is saved as the string "-1", the marker
     * loadDataIntoUi checks when reloading.
     */
    private var picked_time_hours_1 : Int? = -1 // HH
    private var picked_time_minutes_1 : Int? = -1 // mm
    private var picked_time_seconds_1 : Int? = -1 // ss
    
    private var picked_time_hours_2 : Int? = -1 // HH
    private var picked_time_minutes_2 : Int? = -1 // mm
    private var picked_time_seconds_2 : Int? = -1 // ss
    
    private var picked_time_hours_3 : Int? = -1 // HH
    private var picked_time_minutes_3 : Int? = -1 // mm
    private var picked_time_seconds_3 : Int? = -1 // ss
    
    private var picked_time_hours_4 : Int? = -1 // HH
    private var picked_time_minutes_4 : Int? = -1 // mm
    private var picked_time_seconds_4 : Int? = -1 // ss
    
    private var picked_time_hours_5 : Int? = -1 // HH
    private var picked_time_minutes_5 : Int? = -1 // mm
    private var picked_time_seconds_5 : Int? = -1 // ss
    
    /**
     * Fetched in initListeners and read only by openAddReminderSuccessfulPage, which dereferences
     * it with !!.
     */
    private var jobschedular : JobScheduler? = null
    /**
     * Job id for JobInfo.Builder. Scheduling again with the same id replaces a pending job with
     * that id instead of adding a second one.
     */
    private var jobschedularCode : Int = 1
    
    private var names_of_attachments: String = "None"
    
    // type = 0 -> Remind me on given dat only
    // type = 1 -> Remind me every day
    // type = 2 -> Remind me on custom dates
    private var Selected_radio_button : Int = 0
    
    
    /**
     * Key of the record being edited, taken from the launching intent. getGeneratedReminderId
     * asserts it is non-null with !!.
     */
    var generated_reminder_id : String? = null
    
    
    
    /**
     * The layout is inflated before autoFillExistingData, so the later findViewById calls in the
     * fill step can find their views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_reminder)
        
        val intent = intent
        
        // The id must arrive as the string extra "generated_reminder_id". Without it the activity
        // is finished.
        if(intent.hasExtra("generated_reminder_id")){
            generated_reminder_id = intent.getStringExtra("generated_reminder_id")
        }
        else{
            finish()
        }
        
        autoFillExistingData()
        
        
        
    }
    
    
    
    /**
     * Binds the system JobScheduler and the six cached buttons, then attaches every click, spinner
     * and radio listener. It must run after setContentView: before that, findViewById returns null
     * and the !! in the onClickPick* methods would throw.
     */
    fun initListeners(){
        
        jobschedular =
                applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        
        pick_time_button_1 = findViewById(R.id.picktime_button_1)
        pick_time_button_2 = findViewById(R.id.picktime_button_2)
        pick_time_button_3 = findViewById(R.id.picktime_button_3)
        pick_time_button_4 = findViewById(R.id.picktime_button_4)
        pick_time_button_5 = findViewById(R.id.picktime_button_5)
        pick_date_button = findViewById(R.id.pickdate_button)
        
        onClickPickDate()
        onClickPickTime_1()
        onClickPickTime_2()
        onClickPickTime_3()
        onClickPickTime_4()
        onClickPickTime_5()
        onEveryDaySpinnerValueChanged()
        onCustomSpinnerNoOfNotificationsValueChanged()
        onClickRemindMeRadioButton()
        onClickCreateReminderButton()
        
        
    }
    
    
    
    /**
     * Returns at once, so onCreate completes while the record is still being loaded.
     */
    fun autoFillExistingData(){
        // The reminder is loaded from Room off the main thread; AutoFillExistingDataUi then fills
        // the form and wires the listeners on the main thread.
        doAsync(task = AutoFillExistingDataTask(this))
    }
    
    /**
     * Slot 1's button opens launchPickTimeFragment_1. Slots 2 to 5 repeat this pattern, each with
     * its own listener class so the result lands in the matching picked_time_* fields.
     */
    fun onClickPickTime_1(){
        pick_time_button_1!!.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                launchPickTimeFragment_1()
            }
        })
    }
    
    /**
     * Opens a time picker preset to the current hour, minute and second. The choice comes back
     * through onTimeSetListener_1 to updateTime1InUI. It is shown with the platform
     * fragmentManager, not the supportFragmentManager used for the progress fragment.
     */
    fun launchPickTimeFragment_1(){
        val currentTime = Calendar.getInstance()
        
        // HOUR_OF_DAY is 0 to 23, as the picker expects; is24HourMode false only selects 12-hour display.
        val hour      =  currentTime.get(Calendar.HOUR_OF_DAY)
        val minute    =  currentTime.get(Calendar.MINUTE)
        val second    =  currentTime.get(Calendar.SECOND)
        
        val timePickerFragment = TimePickerDialog.newInstance(onTimeSetListener_1(),hour,minute,second,false)
        
        // All five time pickers use the same tag, "Timepickerdialog".
        timePickerFragment.show(fragmentManager,"Timepickerdialog")
        
    }
    
    /**
     * Shows the picked time in time_content_1 and stores it in slot 1. Each part goes through the
     * numbers helper before the parts are joined with colons, while the fields keep the raw ints.
     * loadDataIntoUi also calls this to show a saved time.
     */
    fun updateTime1InUI(hourOfDay : Int , minute : Int , second : Int){
        Log.d(TAG,"Picked Time : "+hourOfDay.toString()+" "+minute.toString()+" "+second.toString())
        
        val time_content_t = numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(hourOfDay.toString()) + ":" + numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(minute.toString()) + ":" + numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(second.toString())
        
        findViewById<TextView>(R.id.time_content_1).text = time_content_t
        
        picked_time_hours_1 = hourOfDay
        picked_time_minutes_1 = minute
        picked_time_seconds_1 = second
    }
    
    
    /**
     * Same wiring as onClickPickTime_1, for slot 2.
     */
    fun onClickPickTime_2(){
        pick_time_button_2!!.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                launchPickTimeFragment_2()
            }
        })
    }
    
    /**
     * Same as launchPickTimeFragment_1, but the result goes to onTimeSetListener_2.
     */
    fun launchPickTimeFragment_2(){
        val currentTime = Calendar.getInstance()
        
        val hour      =  currentTime.get(Calendar.HOUR_OF_DAY)
        val minute    =  currentTime.get(Calendar.MINUTE)
        val second    =  currentTime.get(Calendar.SECOND)
        
        val timePickerFragment = TimePickerDialog.newInstance(onTimeSetListener_2(),hour,minute,second,false)
        
        timePickerFragment.show(fragmentManager,"Timepickerdialog")
        
    }
    
    
    
    /**
     * Slot 2 counterpart of updateTime1InUI. It writes time_content_2 and the picked_time_*_2
     * fields.
     */
    fun updateTime2InUI(hourOfDay : Int , minute : Int , second : Int){
        Log.d(TAG,"Picked Time : "+hourOfDay.toString()+" "+minute.toString()+" "+second.toString())
        
        val time_content_t = numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(hourOfDay.toString()) + ":" + numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(minute.toString()) + ":" + numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(second.toString())
        
        findViewById<TextView>(R.id.time_content_2).text = time_content_t
        
        picked_time_hours_2 = hourOfDay
        picked_time_minutes_2 = minute
        picked_time_seconds_2 = second
        
    }
    
    
    /**
     * Same wiring as onClickPickTime_1, for slot 3.
     */
    fun onClickPickTime_3(){
        pick_time_button_3!!.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                launchPickTimeFragment_3()
            }
        })
    }
    
    /**
     * Same as launchPickTimeFragment_1, but the result goes to onTimeSetListener_3.
     */
    fun launchPickTimeFragment_3(){
        val currentTime = Calendar.getInstance()
        
        val hour      =  currentTime.get(Calendar.HOUR_OF_DAY)
        val minute    =  currentTime.get(Calendar.MINUTE)
        val second    =  currentTime.get(Calendar.SECOND)
        
        val timePickerFragment = TimePickerDialog.newInstance(onTimeSetListener_3(),hour,minute,second,false)
        
        timePickerFragment.show(fragmentManager,"Timepickerdialog")
        
    }
    
    
    
    /**
     * Slot 3 counterpart of updateTime1InUI. It writes time_content_3 and the picked_time_*_3
     * fields.
     */
    fun updateTime3InUI(hourOfDay : Int , minute : Int , second : Int){
        Log.d(TAG,"Picked Time : "+hourOfDay.toString()+" "+minute.toString()+" "+second.toString())
        
        val time_content_t = numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(hourOfDay.toString()) + ":" + numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(minute.toString()) + ":" + numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(second.toString())
        
        findViewById<TextView>(R.id.time_content_3).text = time_content_t
        
        picked_time_hours_3 = hourOfDay
        picked_time_minutes_3 = minute
        picked_time_seconds_3 = second
        
    }
    
    
    /**
     * Same wiring as onClickPickTime_1, for slot 4.
     */
    fun onClickPickTime_4(){
        pick_time_button_4!!.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                launchPickTimeFragment_4()
            }
        })
    }
    
    /**
     * Same as launchPickTimeFragment_1, but the result goes to onTimeSetListener_4.
     */
    fun launchPickTimeFragment_4(){
        val currentTime = Calendar.getInstance()
        
        val hour      =  currentTime.get(Calendar.HOUR_OF_DAY)
        val minute    =  currentTime.get(Calendar.MINUTE)
        val second    =  currentTime.get(Calendar.SECOND)
        
        val timePickerFragment = TimePickerDialog.newInstance(onTimeSetListener_4(),hour,minute,second,false)
        
        timePickerFragment.show(fragmentManager,"Timepickerdialog")
        
    }
    
    
    
    /**
     * Slot 4 counterpart of updateTime1InUI. It writes time_content_4 and the picked_time_*_4
     * fields.
     */
    fun updateTime4InUI(hourOfDay : Int , minute : Int , second : Int){
        Log.d(TAG,"Picked Time : "+hourOfDay.toString()+" "+minute.toString()+" "+second.toString())
        
        val time_content_t = numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(hourOfDay.toString()) + ":" + numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(minute.toString()) + ":" + numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(second.toString())
        
        findViewById<TextView>(R.id.time_content_4).text = time_content_t
        
        picked_time_hours_4 = hourOfDay
        picked_time_minutes_4 = minute
        picked_time_seconds_4 = second
        
    }
    
    
    
    /**
     * Same wiring as onClickPickTime_1, for slot 5.
     */
    fun onClickPickTime_5(){
        pick_time_button_5!!.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                launchPickTimeFragment_5()
            }
        })
    }
    
    
    
    /**
     * Same as launchPickTimeFragment_1, but the result goes to onTimeSetListener_5.
     */
    fun launchPickTimeFragment_5(){
        val currentTime = Calendar.getInstance()
        
        val hour      =  currentTime.get(Calendar.HOUR_OF_DAY)
        val minute    =  currentTime.get(Calendar.MINUTE)
        val second    =  currentTime.get(Calendar.SECOND)
        
        val timePickerFragment = TimePickerDialog.newInstance(onTimeSetListener_5(),hour,minute,second,false)
        
        timePickerFragment.show(fragmentManager,"Timepickerdialog")
        
    }
    
    
    
    
    /**
     * Slot 5 counterpart of updateTime1InUI. It writes time_content_5 and the picked_time_*_5
     * fields.
     */
    fun updateTime5InUI(hourOfDay : Int , minute : Int , second : Int){
        Log.d(TAG,"Picked Time : "+hourOfDay.toString()+" "+minute.toString()+" "+second.toString())
        
        val time_content_t = numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(hourOfDay.toString()) + ":" + numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(minute.toString()) + ":" + numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(second.toString())
        
        findViewById<TextView>(R.id.time_content_5).text = time_content_t
        
        picked_time_hours_5 = hourOfDay
        picked_time_minutes_5 = minute
        picked_time_seconds_5 = second
        
    }
    
    
    
    
    /**
     * The date button opens launchPickDateFragment.
     */
    fun onClickPickDate(){
        pick_date_button!!.setOnClickListener(object  :  View.OnClickListener{
            override fun onClick(v: View?) {
                launchPickDateFragment()
            }
        })
    }
    
    
    
    /**
     * Opens the date picker on today. The Calendar month passed in is 0-based, the same form the
     * dialog returns through onDatePickedListener.
     */
    fun launchPickDateFragment(){
        
        val currentTime = Calendar.getInstance()
        
        val year  = currentTime.get(Calendar.YEAR)
        val month = currentTime.get(Calendar.MONTH)
        val day   = currentTime.get(Calendar.DAY_OF_MONTH)
        
        val datePickerFragment = DatePickerDialog.newInstance(onDatePickedListener(),year,month,day)
        
        // Using the current moment as the minimum keeps earlier days from being picked. A stored
        // past date still appears, because loadDataIntoUi calls updateDateInUI directly without
        // the dialog.
        datePickerFragment.setMinDate(Calendar.getInstance())
        
        datePickerFragment.show(fragmentManager,"Datepickerdialog")
        
    }
    
    
    
    /**
     * Takes a 0-based month, as the date dialog delivers it, and stores it 1-based. For example,
     * picking March gives monthOfYear 2 and picked_date_month 3. loadDataIntoUi subtracts 1 from
     * the stored month before calling, so a saved "3" is stored back as 3.
     */
    fun updateDateInUI(dayOfMonth: Int,monthOfYear: Int,year: Int){
        
        picked_date_day = dayOfMonth
        picked_date_month = monthOfYear + 1
        picked_date_year = year
        
        Log.d("LOGAddReminder","Picked Date : "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(picked_date_day.toString())+" "+ numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(picked_date_month.toString())+" "+ picked_date_year)
        // The label is day, month and year joined with dashes. Only day and month go through the
        // numbers helper; the year is appended as is.
        val dateContent = numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(picked_date_day.toString()) + "-"+ numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(picked_date_month.toString()) + "-" + picked_date_year
        
        findViewById<TextView>(R.id.date_content).text = dateContent
        
    }
    
    
    
    /**
     * Choosing a repeat type sets Selected_radio_button to 0, 1 or 2, collapses the form to one
     * time slot, clears every picked time and resets all three spinners, then shows only that
     * type's widgets. Picked times are lost on each change. That includes a change made when
     * loadDataIntoUi checks a button while this listener is attached.
     */
    fun onClickRemindMeRadioButton(){
        findViewById<RadioGroup>(R.id.remind_me_radio_group).setOnCheckedChangeListener(
                object : RadioGroup.OnCheckedChangeListener{
                    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                        Log.d(TAG,"Selected radio button id : "+checkedId.toString())
                        when(checkedId) {
                            // Type 0 shows the pre-notification checkbox and its two texts and
                            // hides both spinner groups.
                            R.id.remind_me_on_given_date ->{
                                Selected_radio_button = 0
                                show_1_TimeSlot()
                                resetAllTimeSlots()
                                reset_EverydaySpinnerValue_and_CustomSpinnerValue()
                                
                                //Set visibility of remind_me_on_given_date_description true;.
                                findViewById<TextView>(R.id.remind_me_on_given_date_description).visibility = View.VISIBLE
                                
                                //Set visibility of remind_me_on_given_date_prenotification_checkbox
                                findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox).visibility = View.VISIBLE
                                
                                //Set visibility of remind_me_on_given_date_prenotification_checkbox_description
                                findViewById<TextView>(R.id.remind_me_on_given_date_prenotification_checkbox_description).visibility = View.VISIBLE
                                
                                //Set visibility of everyday_spinner false;
                                findViewById<Spinner>(R.id.everyday_spinner).visibility = View.GONE
                                //Set visibility of custom_reminder_spinner false;
                                findViewById<Spinner>(R.id.custom_reminder_spinner).visibility = View.GONE
                                //Set visibility of custom_reminder_no_of_notifications_spinner_heading false;
                                findViewById<TextView>(R.id.custom_reminder_no_of_notifications_spinner_heading).visibility = View.GONE
                                //Set visibility of custom_reminder_no_of_notifications_spinner false;
                                findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).visibility = View.GONE
                            }
                            
                            // Type 1 shows only the everyday spinner. Its item listener then sets
                            // how many time slots appear.
                            R.id.remind_me_everyDay -> {
                                Selected_radio_button = 1
                                show_1_TimeSlot()
                                resetAllTimeSlots()
                                reset_EverydaySpinnerValue_and_CustomSpinnerValue()
                                
                                //Set visibility of remind_me_on_given_date_description false;.
                                findViewById<TextView>(R.id.remind_me_on_given_date_description).visibility = View.GONE
                                
                                //Set visibility of remind_me_on_given_date_prenotification_checkbox
                                findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox).visibility = View.GONE
                                
                                //Set visibility of remind_me_on_given_date_prenotification_checkbox_description
                                findViewById<TextView>(R.id.remind_me_on_given_date_prenotification_checkbox_description).visibility = View.GONE
                                
                                //Set visibility of everyday_spinner true;
                                findViewById<Spinner>(R.id.everyday_spinner).visibility = View.VISIBLE
                                //Set visibility of custom_reminder_spinner false;
                                findViewById<Spinner>(R.id.custom_reminder_spinner).visibility = View.GONE
                                //Set visibility of custom_reminder_no_of_notifications_spinner_heading false;
                                findViewById<TextView>(R.id.custom_reminder_no_of_notifications_spinner_heading).visibility = View.GONE
                                //Set visibility of custom_reminder_no_of_notifications_spinner false;
                                findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).visibility = View.GONE
                                
                            }
                            
                            // Type 2 shows the gap spinner plus the number-of-notifications
                            // spinner and its heading.
                            R.id.remind_me_custom -> {
                                Selected_radio_button = 2
                                show_1_TimeSlot()
                                resetAllTimeSlots()
                                reset_EverydaySpinnerValue_and_CustomSpinnerValue()
                                
                                //Set visibility of remind_me_on_given_date_description false;.
                                findViewById<TextView>(R.id.remind_me_on_given_date_description).visibility = View.GONE
                                
                                //Set visibility of remind_me_on_given_date_prenotification_checkbox
                                findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox).visibility = View.GONE
                                
                                //Set visibility of remind_me_on_given_date_prenotification_checkbox_description
                                findViewById<TextView>(R.id.remind_me_on_given_date_prenotification_checkbox_description).visibility = View.GONE
                                
                                //Set visibility of everyday_spinner false;
                                findViewById<Spinner>(R.id.everyday_spinner).visibility = View.GONE
                                //Set visibility of custom_reminder_spinner true;
                                findViewById<Spinner>(R.id.custom_reminder_spinner).visibility = View.VISIBLE
                                //Set visibility of custom_reminder_no_of_notifications_spinner_heading true;
                                findViewById<TextView>(R.id.custom_reminder_no_of_notifications_spinner_heading).visibility = View.VISIBLE
                                //Set visibility of custom_reminder_no_of_notifications_spinner true;
                                findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).visibility = View.VISIBLE
                            }
                            
                        }
                    }
                }
        )
    }
    
    
    
    
    /**
     * Reads the everyday spinner's position and converts it with
     * convertPositionToValueIn_EverydaySpinner. Position 0 gives 1, and no selection (position -1)
     * gives 0.
     */
    fun getEveryDaySpinnerValue( ) : Int{
        return convertPositionToValueIn_EverydaySpinner( findViewById<Spinner>(R.id.everyday_spinner).selectedItemPosition )
    }
    
    
    /**
     * Gap in days from the custom spinner. For example, position 5 gives 7 and position 29 gives
     * 60.
     */
    fun getCustomeReminderSpinnerValue() : Int{
        return convertPositionToValueIn_CustomReminderSpinner( findViewById<Spinner>(R.id.custom_reminder_spinner).selectedItemPosition )
    }
    
    
    
    /**
     * Notification count from the custom count spinner: position plus one.
     */
    fun getCustomeReminderNONotificationSpinnerValue()  : Int{
        return convertPositionToValueIn_CustomReminderNoNotiifcationSpinner(findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).selectedItemPosition )
    }
    
    
    
    /**
     * The number-of-notifications spinner goes back to one too, matching the single slot shown.
     */
    fun reset_EverydaySpinnerValue_and_CustomSpinnerValue( ){
        // Position 0 in each spinner reads back as 1 notification, a 2-day gap and 1 notification
        // respectively.
        findViewById<Spinner>(R.id.everyday_spinner).setSelection(0)
        findViewById<Spinner>(R.id.custom_reminder_spinner).setSelection(0)
        findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).setSelection(0)
    }
    
    
    /**
     * Sets every slot's hours, minutes and seconds to -1 and all five labels to "Time". Visibility
     * is left to the caller.
     */
    fun resetAllTimeSlots(){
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
        
        findViewById<TextView>(R.id.time_content_1).text = "Time"
        findViewById<TextView>(R.id.time_content_2).text = "Time"
        findViewById<TextView>(R.id.time_content_3).text = "Time"
        findViewById<TextView>(R.id.time_content_4).text = "Time"
        findViewById<TextView>(R.id.time_content_5).text = "Time"
        
    }
    
    
    
    
    /**
     * Everyday spinner position p shows p+1 time slots; for example, position 2 shows slots 1 to
     * 3. With nothing selected one slot stays. Hidden slots keep their picked values until
     * clearUnwantedTimeVariables runs on update.
     */
    fun onEveryDaySpinnerValueChanged( ) {
        findViewById<Spinner>(R.id.everyday_spinner).setOnItemSelectedListener(
                object : AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        showTimePickSlots(position + 1)
                    }
                    
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        showTimePickSlots(1)
                    }
                    
                }
        )
    }
    
    
    /**
     * Same position-to-slot mapping for the custom count spinner. No item listener is attached to
     * the gap spinner, so changing the gap leaves the slots as they are.
     */
    fun onCustomSpinnerNoOfNotificationsValueChanged( ) {
        findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).setOnItemSelectedListener(
                object : AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        showTimePickSlots(position + 1)
                    }
                    
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        showTimePickSlots(1)
                    }
                    
                }
        )
    }
    
    
    /**
     * Counts outside 1 to 5 match no branch and leave visibility as it was.
     */
    fun showTimePickSlots(noOfSlotsToShow : Int){
        when(noOfSlotsToShow){
            1 -> show_1_TimeSlot()
            2 -> show_2_TimeSlot()
            3 -> show_3_TimeSlot()
            4 -> show_4_TimeSlot()
            5 -> show_5_TimeSlot()
        }
    }
    
    /**
     * show_N makes slots 1 to N visible and hides the others. Each variant sets all five slots, so
     * one call fully replaces the previous state.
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
    
    
    
    
    
    
    /**
     * The update button runs its checks in a fixed order (network, title, description, date,
     * repeat settings) and shows the message of the first one that fails. Only when all pass are
     * hidden slots cleared and the save started. clearUnwantedTimeVariables must come before
     * giveDataToSavingFunction, because the time getters read the fields it resets.
     */
    fun onClickCreateReminderButton(){
        
        findViewById<Button>(R.id.update_reminder_button).setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The network check comes first, so with no connection nothing is written locally
                // either.
                if( network().isNetworkConnected(this@edit_reminder) ){
                    if( isTitleIsWrittened() ) {
                        if( isDescriptionWrittened() ) {
                            if (isDateSelected()) {
                                // For types 1 and 2, isRadioButtonSelectedProperly shows its own
                                // message before returning 0, and this branch then adds the
                                // generic one.
                                if (isRadioButtonSelectedProperly() == 1) {
                                    clearUnwantedTimeVariables()
                                    giveDataToSavingFunction()
                                    
                                } else {
                                    createSnackBar("Select at least one option from 'Remind Me Section'")
                                }
                            }else{
                                createSnackBar("Select date")
                            }
                        }else{
                            createSnackBar("Enter description of reminder")
                        }
                    }else{
                        createSnackBar("Enter title of reminder")
                    }
                }
                else{
                    createSnackBar("No internet connection")
                    Log.d(TAG,"No internet connection")
                }
            }
        })
        
    }
    
    
    
    /**
     * Blanks the slots beyond the notification count, so a time picked in a slot later hidden by a
     * smaller count is saved as -1. For example, type 1 with everyday position 2 gives "3", so
     * slots 4 and 5 are reset. Type 0 always reports "2", so slot 2 is kept and only slots 3 to 5
     * are cleared. A count outside "1" to "5" resets nothing.
     */
    fun clearUnwantedTimeVariables(){
        
        val no_of_notifications = getNoOfNotifications()
        
        when (no_of_notifications){
            
            "1" ->{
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
            
            "2" ->{
                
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
            
            "3" ->{
                
                picked_time_hours_4 = -1
                picked_time_minutes_4 = -1
                picked_time_seconds_4 = -1
                
                picked_time_hours_5 = -1
                picked_time_minutes_5 = -1
                picked_time_seconds_5 = -1
                
            }
            
            "4" ->{
                
                picked_time_hours_5 = -1
                picked_time_minutes_5 = -1
                picked_time_seconds_5 = -1
                
            }
            
            "5" ->{
                
            }
            
        }
        
        
        
    }
    
    
    /**
     * Starts the progress UI with event 0, writes the form to the local database, then starts the
     * server update. The arguments must follow updateDataInLocalDB's parameter order. All of them
     * are strings, so swapping two would still compile but pass the values into the wrong
     * parameters.
     */
    fun giveDataToSavingFunction(){
        
        // title , description , day , month , year , hours_1 , minutes_1 , seconds_1 , hours_2 , minutes_2 , seconds_2 , hours_3 , minutes_3 , seconds_3 , hours_4 , minutes_4 , seconds_4 , hours_5 , minutes_5 , seconds_5 , remind_me_type , reminder_prenotification_required , remind_me_gap_in_days , no_of_notifications
        sendProgressEventToFragment(0)
        // Runs on the click's main thread and finishes before the background server task is
        // started.
        updateDataInLocalDB(
                getGeneratedReminderId(),
                getTitleFromUser() ,
                getDescriptionFromUser( ) ,
                getDay() ,
                getMonth() ,
                getYear() ,
                getHours_1() ,
                getMinutes_1() ,
                getSeconds_1() ,
                getHours_2() ,
                getMinutes_2()  ,
                getSeconds_2() ,
                getHours_3() ,
                getMinutes_3() ,
                getSeconds_3() ,
                getHours_4() ,
                getMinutes_4() ,
                getSeconds_4() ,
                getHours_5() ,
                getMinutes_5() ,
                getSeconds_5() ,
                getRemindMeType( ) ,
                getReminderPrenotificationRequired( ) ,
                getRemindMeGapInDays( ) ,
                getNoOfNotifications( )
        )
        
        updateDataInOnlineServer()
        
        
    }
    
    
    /**
     * Throws NullPointerException if no id was received, since onCreate sets the field only from
     * the intent extra.
     */
    fun getGeneratedReminderId() : String{
        return generated_reminder_id!!
    }
    
    
    
    /**
     * Returns the text exactly as typed, without trimming. The same holds for the description.
     */
    fun getTitleFromUser( ) : String{
        return findViewById<EditText>(R.id.Title_edittext).text.toString()
    }
    
    
    fun getDescriptionFromUser( ) : String{
        return findViewById<EditText>(R.id.Description_edittext).text.toString()
    }
    
    
    
    /**
     * The date getters turn the Int? fields into strings. Kotlin turns a null into the text
     * "null", which isDateSelected rules out before saving.
     */
    fun getDay() : String{
        return picked_date_day.toString() // dd
    }
    
    fun getMonth() : String{
        return picked_date_month.toString() // MM
    }
    
    fun getYear() : String{
        return picked_date_year.toString() // yyyy
    }
    
    
    
    /**
     * The time getters send an unset slot as "-1", the marker loadDataIntoUi compares against when
     * reloading.
     */
    fun getHours_1() : String{
        return picked_time_hours_1.toString() // HH
    }
    
    fun getMinutes_1() : String{
        return picked_time_minutes_1.toString() // mm
    }
    
    fun getSeconds_1() : String{
        return picked_time_seconds_1.toString() // ss
    }
    
    
    
    fun getHours_2() : String{
        return picked_time_hours_2.toString() // HH
    }
    
    fun getMinutes_2() : String{
        return picked_time_minutes_2.toString() // mm
    }
    
    fun getSeconds_2() : String{
        return picked_time_seconds_2.toString() // ss
    }
    
    
    
    fun getHours_3() : String{
        return picked_time_hours_3.toString() // HH
    }
    
    fun getMinutes_3() : String{
        return picked_time_minutes_3.toString() // mm
    }
    
    fun getSeconds_3() : String{
        return picked_time_seconds_3.toString() // ss
    }
    
    
    
    fun getHours_4() : String{
        return picked_time_hours_4.toString() // HH
    }
    
    fun getMinutes_4() : String{
        return picked_time_minutes_4.toString() // mm
    }
    
    fun getSeconds_4() : String{
        return picked_time_seconds_4.toString() // ss
    }
    
    
    
    fun getHours_5() : String{
        return picked_time_hours_5.toString() // HH
    }
    
    fun getMinutes_5() : String{
        return picked_time_minutes_5.toString() // mm
    }
    
    fun getSeconds_5() : String{
        return picked_time_seconds_5.toString() // ss
    }
    
    
    
    
    /**
     * Sends "0", "1" or "2", the same codes loadDataIntoUi matches on remind_me_type.
     */
    fun getRemindMeType( ) : String{
        return Selected_radio_button.toString()
    }
    
    
    
    /**
     * Returns "1" only when the box is checked and the type is 0. The box keeps its checked state
     * while it is hidden for types 1 and 2, so the type test keeps that state out of those saves.
     */
    fun getReminderPrenotificationRequired( ) : String {
    
        val chkbx = findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox)

        return if (chkbx.isChecked){
            if( Selected_radio_button == 0 ){
                "1"
            }else {
                "0"
            }
        }else{
            "0"
        }
        
    }
    
    
    
    /**
     * Type 0 gives "-1", type 1 gives "0", and type 2 gives the custom gap; for example, spinner
     * position 30 gives "365". loadDataIntoUi reads the type 2 value back as reminder_gap_in_days.
     */
    fun getRemindMeGapInDays( ) : String{
        
        return when (Selected_radio_button){
            0 -> (-1).toString()
            1 -> 0.toString()
            2 -> getCustomeReminderSpinnerValue().toString()
            
            else -> (-1).toString()
        }
        
    }
    
    
    
    /**
     * Type 0 always gives "2", whatever is on screen. Type 1 gives the everyday count and type 2
     * the custom count. clearUnwantedTimeVariables uses this value to choose which slots to blank.
     */
    fun getNoOfNotifications( ) : String{
        
        return when (Selected_radio_button){
            0 -> 2.toString()
            1 -> getEveryDaySpinnerValue().toString()
            2 -> getCustomeReminderNONotificationSpinnerValue().toString()
            
            else -> 2.toString()
        }
        
    }
    
    
    
    /**
     * Returns 1 when valid and 0 otherwise, and type 0 always passes. Type 1 needs an everyday
     * count of 1 to 5, meaning positions 0 to 4; no selection gives 0 and fails. Type 2 needs a
     * gap of 2 to 30, 60 or 365. Because && binds tighter than ||, the test reads (2 to 30) or 60
     * or 365. Any other type value falls through to 0 without a message.
     */
    fun isRadioButtonSelectedProperly() : Int{
        when (Selected_radio_button){
            0 -> return 1

            1 -> {
                if( getEveryDaySpinnerValue() > 0 && getEveryDaySpinnerValue() < 6 ){
                    return 1
                }else {
                    createSnackBar("Select no of notification")
                }
            }

            2 -> {
                if( getCustomeReminderSpinnerValue() >= 2 && getCustomeReminderSpinnerValue() <= 30 || getCustomeReminderSpinnerValue()==60 || getCustomeReminderSpinnerValue()==365 ){
                    return 1
                }else {
                    createSnackBar("Select at least one custom option")
                }
            }

        }
        
        return 0
    }
    
    /**
     * Any character, spaces included, counts as written. The same holds for the description check.
     */
    fun isTitleIsWrittened() : Boolean{
        return findViewById<EditText>(R.id.Title_edittext).text.toString().length != 0
    }
    
    fun isDescriptionWrittened() : Boolean{
        return findViewById<EditText>(R.id.Description_edittext).text.toString().length != 0
    }
    
    /**
     * True once a date has been picked or loaded. Nothing here sets these fields back to null.
     */
    fun isDateSelected() : Boolean{
        return picked_date_day != null && picked_date_month != null && picked_date_year != null
    }
    
    
    /**
     * Replaces whatever is in edit_reminder_layout with a new create_reminder_progress and keeps
     * it in fragment. commitNow applies the change synchronously, so the fragment is attached
     * before sendProgressEventToFragment schedules its event.
     */
    @SuppressLint("CommitTransaction")
    fun launchProgressFragment(){
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragment = create_reminder_progress()
        // replace removes any fragments already in that container before adding this one.
        fragmentTransaction.replace(R.id.edit_reminder_layout,fragment!!)
        fragmentTransaction.commitNow()
    }
    
    /**
     * Removes the progress fragment if one is shown. commitNow throws IllegalStateException once
     * the activity's state has been saved. That exception is only logged and fragment stays set,
     * so a later call can try again.
     */
    @SuppressLint("CommitTransaction")
    fun unLaunchProgressFragment(){
        
        if(fragment != null) {
            try {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.remove(fragment!!).commitNow()
                fragment = null
            } catch (e: IllegalStateException) {
                Log.d(TAG, e.toString())
            }
        }
    }
    
    /**
     * Event carried over EventBus, whose only payload is its type code. As an inner class, each
     * instance holds a reference to this activity.
     */
    inner class MessageEvent(given_type : Int){
        val type = given_type
    }
    
    
    /**
     * Makes sure the progress fragment exists, then posts MessageEvent(event_type) after 500 ms.
     * Handler() binds to the calling thread's looper, so this must be called from a looper thread
     * such as the main thread.
     */
    fun sendProgressEventToFragment(event_type : Int){
        
        if( fragment == null ){
            launchProgressFragment()
        }
        
        if( fragment != null ) {
            Handler().postDelayed(
                    object : Runnable {
                        override fun run() {
                            val event = MessageEvent(event_type)
                            // Sticky posting keeps this MessageEvent in EventBus and replaces any
                            // earlier one, so a subscriber that registers after the post still
                            // receives the latest type.
                            EventBus.getDefault().postSticky(event)
                        }
                    }, 500
            )
        }
        
    }
    /**
     * The progress fragment on screen, or null when none is shown. launchProgressFragment sets it
     * and unLaunchProgressFragment clears it.
     */
    var fragment : create_reminder_progress?= null
    
    
    
    /**
     * Passes the application context and all 25 values, in the same order, to
     * c_add_reminder().updateDataInLocalDB.
     */
    fun updateDataInLocalDB(
            generated_reminder_id : String ,
            title : String ,
            description : String ,
            day : String ,
            month : String ,
            year : String ,
            hours_1 : String ,
            minutes_1 : String ,
            seconds_1 : String ,
            hours_2 : String ,
            minutes_2 : String ,
            seconds_2 : String ,
            hours_3 : String ,
            minutes_3 : String ,
            seconds_3 : String ,
            hours_4 : String ,
            minutes_4 : String ,
            seconds_4 : String ,
            hours_5 : String ,
            minutes_5 : String ,
            seconds_5 : String ,
            remind_me_type : String ,
            reminder_prenotification_required : String ,
            remind_me_gap_in_days : String ,
            no_of_notifications : String
    ){
        
        c_add_reminder().updateDataInLocalDB(this.applicationContext ,  generated_reminder_id ,   title ,   description ,   day ,   month ,   year , hours_1 , minutes_1 , seconds_1 , hours_2 , minutes_2 , seconds_2 , hours_3 , minutes_3 , seconds_3,hours_4 , minutes_4 , seconds_4 , hours_5 , minutes_5 , seconds_5 ,   remind_me_type ,   reminder_prenotification_required ,   remind_me_gap_in_days ,   no_of_notifications )
        
    }
    
    
    fun updateDataInOnlineServer(){
        // The task posts the edit to the server and reports back through its handlers on the
        // main thread, which touch the fragment manager and start the success page.
        doAsync(task = UpdateDataInOnlineServerTask(this))
    }
    
    
    
    /**
     * Schedules the daily_reminder_processing job, then opens add_reminder_successful with the
     * from_edit_reminder extra and finishes this activity. Finishing removes the form from the
     * back stack.
     */
    fun openAddReminderSuccessfulPage(){

        // A minimum latency and override deadline of 1 ms let the job start almost at once. Once
        // the override deadline passes, the job runs even if the network requirement is not met.
        val builder = JobInfo.Builder(
                jobschedularCode,
                ComponentName(this, daily_reminder_processing::class.java)

        )

                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setRequiresCharging(false)
                .setMinimumLatency(1)
                .setOverrideDeadline(1)
                .setRequiresDeviceIdle(false)


        // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so 0 or less means failure.
        // The success page opens either way.
        if( jobschedular!!.schedule(builder.build() ) <=0 ){
            Log.d(TAG,"Somthing goes wrong while scheduling jobs")
        }else{
            Log.d(TAG,"Job scheduled - daily reminder processing")
        }

        val intent = Intent(this, add_reminder_successful::class.java)

        // The extra is the string "1", not a boolean.
        intent.putExtra("from_edit_reminder" , "1")

        startActivity(intent)

        finish()
        
    }
    
    
    
    /**
     * Every validation message goes through here, anchored to edit_reminder_layout, the same
     * container the progress fragment replaces.
     */
    fun createSnackBar(msg : String){
        val constraint_layout = findViewById<ConstraintLayout>(R.id.edit_reminder_layout)
        val snackbar = snakBar()
        snackbar.create(constraint_layout , msg)
    }
    
    
    
    
    
    
    
    /**
     * Position p means p+1 notifications, so position 0 is 1. loadDataIntoUi inverts this with
     * count minus one.
     */
    fun convertPositionToValueIn_CustomReminderNoNotiifcationSpinner(spinner_value: Int) : Int{
        return spinner_value + 1
    }
    
    
    
    /**
     * Maps a position to a gap in days: 0 to 28 become 2 to 30 (position 5 gives 7), 29 becomes 60
     * and 30 becomes 365. Any other position, such as -1 for no selection, falls to position + 2.
     * isRadioButtonSelectedProperly rejects the result unless it lands in 2 to 30, 60 or 365.
     */
    fun convertPositionToValueIn_CustomReminderSpinner(itemPosition: Int) : Int{
        return when (itemPosition) {
            
            // Selected values are 2 to 30.
            in 0..28 -> {
                itemPosition + 2
            }
            
            // Selected value is 60.
            29 -> {
                60
            }
            
            // Selected value is 365.
            30 -> {
                365
            }
            
            else -> {
                itemPosition + 2
            }
        }
        
    }
    
    
    /**
     * Position p means p+1 notifications. loadDataIntoUi selects count minus one, so both
     * directions agree.
     */
    fun convertPositionToValueIn_EverydaySpinner(itemPosition: Int) : Int{
        return itemPosition + 1
    }
    
    
    
    
    /**
     * Passes the dialog's 0-based month on unchanged; updateDateInUI adds the 1.
     */
    inner class onDatePickedListener : DatePickerDialog.OnDateSetListener{
        override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            updateDateInUI(dayOfMonth,monthOfYear,year)
        }
    }
    
    
    
    /**
     * One listener class per slot lets each picker write only its own fields. A new instance is
     * created every time a picker opens.
     */
    inner class onTimeSetListener_1 : TimePickerDialog.OnTimeSetListener{
        override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
            updateTime1InUI(hourOfDay,minute,second)
        }
    }
    
    
    
    inner class onTimeSetListener_2 : TimePickerDialog.OnTimeSetListener{
        override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
            updateTime2InUI(hourOfDay,minute,second)
        }
    }
    
    
    
    inner class onTimeSetListener_3 : TimePickerDialog.OnTimeSetListener{
        override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
            updateTime3InUI(hourOfDay,minute,second)
        }
    }
    
    
    
    inner class onTimeSetListener_4 : TimePickerDialog.OnTimeSetListener{
        override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
            updateTime4InUI(hourOfDay,minute,second)
        }
    }
    
    
    
    inner class onTimeSetListener_5 : TimePickerDialog.OnTimeSetListener{
        override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
            updateTime5InUI(hourOfDay,minute,second)
        }
    }
    
    
    
    /**
     * Fills the form from a stored record. The two edit texts are looked up when the object is
     * constructed, so it must be created after setContentView. load changes views, so it must run
     * on the main thread.
     */
    inner class loadDataIntoUi(current_object : reminders_schema){
        
        val co : reminders_schema = current_object
        
        var title_editText : EditText? =  findViewById<EditText>(R.id.Title_edittext)
        var description_editText : EditText? = findViewById<EditText>(R.id.Description_edittext)
        
        
        
        
        /**
         * Fills the text fields first, then the date, then the repeat type and its spinners, and
         * the time slots last. If onClickRemindMeRadioButton has already attached the group's
         * listener, checking a radio button here runs it and clears every slot. Filling the slots
         * after the when block keeps the loaded times.
         */
        fun load(){
            
            
            title_editText!!.setText(co.title)
            description_editText!!.setText(co.description)
            // The stored month is 1-based, and subtracting one gives the 0-based form
            // updateDateInUI expects; for example, "3" becomes 2 and is stored back as 3. toInt
            // throws NumberFormatException if a stored field is not a decimal integer.
            updateDateInUI(co.day.toInt(), co.month.toInt()-1, co.year.toInt())
    
            // The codes "0", "1" and "2" match getRemindMeType. Any other code leaves the radio
            // group and Selected_radio_button unchanged.
            when (co.remind_me_type) {
                "0" -> {
                    //Set this one radio button true
                    findViewById<RadioButton>(R.id.remind_me_on_given_date).isChecked = true
            
                    //Set variable Selected_radio_button = 0;
                    Selected_radio_button = 0
            
                    reset_EverydaySpinnerValue_and_CustomSpinnerValue()
            
                    //Set visibility of remind_me_on_given_date_description true;.
                    findViewById<TextView>(R.id.remind_me_on_given_date_description).visibility = View.VISIBLE
            
                    //Set visibility of remind_me_on_given_date_prenotification_checkbox
                    findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox).visibility = View.VISIBLE
            
                    // This only ever unchecks the box. Any other stored value leaves the checkbox
                    // in its current state.
                    if (co.reminder_prenotification_required.toInt() == 0) {
                        findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox).isChecked = false
                    }
            
                    //Set visibility of remind_me_on_given_date_prenotification_checkbox_description
                    findViewById<TextView>(R.id.remind_me_on_given_date_prenotification_checkbox_description).visibility = View.VISIBLE
            
                    //Set visibility of everyday_spinner false;
                    findViewById<Spinner>(R.id.everyday_spinner).visibility = View.GONE
                    //Set visibility of custom_reminder_spinner false;
                    findViewById<Spinner>(R.id.custom_reminder_spinner).visibility = View.GONE
                    //Set visibility of custom_reminder_no_of_notifications_spinner_heading false;
                    findViewById<TextView>(R.id.custom_reminder_no_of_notifications_spinner_heading).visibility = View.GONE
                    //Set visibility of custom_reminder_no_of_notifications_spinner false;
                    findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).visibility = View.GONE
                }
                "1" -> {
                    //Set this one radio button true
                    findViewById<RadioButton>(R.id.remind_me_everyDay).isChecked = true
            
                    //Set variable Selected_radio_button = 1;
                    Selected_radio_button = 1
            
                    reset_EverydaySpinnerValue_and_CustomSpinnerValue()
            
                    // Inverse of convertPositionToValueIn_EverydaySpinner: 3 notifications selects
                    // position 2.
                    val position = co.no_of_notifications.toInt() - 1
                    findViewById<Spinner>(R.id.everyday_spinner).setSelection(position)
            
                    //Set visibility of remind_me_on_given_date_description false;.
                    findViewById<TextView>(R.id.remind_me_on_given_date_description).visibility = View.GONE
            
                    //Set visibility of remind_me_on_given_date_prenotification_checkbox
                    findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox).visibility = View.GONE
            
                    //Set visibility of remind_me_on_given_date_prenotification_checkbox_description
                    findViewById<TextView>(R.id.remind_me_on_given_date_prenotification_checkbox_description).visibility = View.GONE
            
                    //Set visibility of everyday_spinner true;
                    findViewById<Spinner>(R.id.everyday_spinner).visibility = View.VISIBLE
                    //Set visibility of custom_reminder_spinner false;
                    findViewById<Spinner>(R.id.custom_reminder_spinner).visibility = View.GONE
                    //Set visibility of custom_reminder_no_of_notifications_spinner_heading false;
                    findViewById<TextView>(R.id.custom_reminder_no_of_notifications_spinner_heading).visibility = View.GONE
                    //Set visibility of custom_reminder_no_of_notifications_spinner false;
                    findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).visibility = View.GONE
                }
                "2" -> {
                    //Set this one radio button true
                    findViewById<RadioButton>(R.id.remind_me_custom).isChecked = true
            
                    //Set variable Selected_radio_button = 2;
                    Selected_radio_button = 2
            
                    reset_EverydaySpinnerValue_and_CustomSpinnerValue()
            
                    //Fill custom spinner values
                    if (co.reminder_gap_in_days.toInt() >= 0 && co.reminder_gap_in_days.toInt() <= 30) {
                        val position: Int = co.reminder_gap_in_days.toInt() - 2
                        findViewById<Spinner>(R.id.custom_reminder_spinner).setSelection(position)
                    } else {
                        if (co.reminder_gap_in_days.toInt() == 60) {
                            findViewById<Spinner>(R.id.custom_reminder_spinner).setSelection(29)
                        }
                        if (co.reminder_gap_in_days.toInt() == 365) {
                            findViewById<Spinner>(R.id.custom_reminder_spinner).setSelection(30)
                        }
                    }
            
                    // Same count-minus-one inverse, here for the custom notification count
                    // spinner.
                    findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).setSelection(co.no_of_notifications.toInt() - 1)
            
                    //Set visibility of remind_me_on_given_date_description false;.
                    findViewById<TextView>(R.id.remind_me_on_given_date_description).visibility = View.GONE
            
                    //Set visibility of remind_me_on_given_date_prenotification_checkbox
                    findViewById<CheckBox>(R.id.remind_me_on_given_date_prenotification_checkbox).visibility = View.GONE
            
                    //Set visibility of remind_me_on_given_date_prenotification_checkbox_description
                    findViewById<TextView>(R.id.remind_me_on_given_date_prenotification_checkbox_description).visibility = View.GONE
            
                    //Set visibility of custom_reminder_spinner true;
                    findViewById<Spinner>(R.id.custom_reminder_spinner).visibility = View.VISIBLE
                    //Set visibility of everyday_spinner false;
                    findViewById<Spinner>(R.id.everyday_spinner).visibility = View.GONE
                    //Set visibility of custom_reminder_no_of_notifications_spinner_heading true;
                    findViewById<TextView>(R.id.custom_reminder_no_of_notifications_spinner_heading).visibility = View.VISIBLE
                    //Set visibility of custom_reminder_no_of_notifications_spinner true;
                    findViewById<Spinner>(R.id.custom_reminder_no_of_notifications_spinner).visibility = View.VISIBLE
                }
                else -> {
                }
            }
    
            // A slot is filled when its stored hours are not "-1". show_N shows slots 1 to N, so
            // the last filled slot decides visibility; with slots 1 to 3 stored, show_3 runs last
            // and three slots stay visible.
            if (co.hours_1 != "-1") {
                show_1_TimeSlot()
                updateTime1InUI(co.hours_1.toInt(), co.minutes_1.toInt(), co.seconds_1.toInt())
            }
            if (co.hours_2 != "-1") {
                show_2_TimeSlot()
                updateTime2InUI(co.hours_2.toInt(), co.minutes_2.toInt(), co.seconds_2.toInt())
            }
            if (co.hours_3 != "-1") {
                show_3_TimeSlot()
                updateTime3InUI(co.hours_3.toInt(), co.minutes_3.toInt(), co.seconds_3.toInt())
            }
            if (co.hours_4 != "-1") {
                show_4_TimeSlot()
                updateTime4InUI(co.hours_4.toInt(), co.minutes_4.toInt(), co.seconds_4.toInt())
            }
            if (co.hours_5 != "-1") {
                show_5_TimeSlot()
                updateTime5InUI(co.hours_5.toInt(), co.minutes_5.toInt(), co.seconds_5.toInt())
            }
    
    
    
            
        }
        
        
    }
    
    
    
    
    
    
    
    
}
