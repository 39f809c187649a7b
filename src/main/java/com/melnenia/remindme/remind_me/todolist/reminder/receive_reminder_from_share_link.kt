/*
 * Shows a reminder that was shared as a Firebase Dynamic Link and lets the user add it to their
 * own reminders. On start the activity resolves the link, reads the generated id from its query
 * string and fetches the reminder as JSON on a background thread. It parses the JSON into strings
 * and hands them to the inner loadReminderDetailsInUi class, which fills the detail views and
 * wires the add button. Tapping that button saves locally, then to the cloud, while a
 * create_reminder_progress fragment is driven by sticky EventBus events carrying stages 0, 1 and
 * 2. The fragment field is shared state: sendProgressEventToFragment creates it when it is null,
 * and unLaunchProgressFragment removes it and clears it.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.JsonParser
import com.melnenia.remindme.remind_me.todolist.reminder.common_functions.c_add_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.create_reminder_progress
import com.melnenia.remindme.remind_me.todolist.reminder.utils.network
import com.melnenia.remindme.remind_me.todolist.reminder.utils.numbers
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttpRequest
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper
import com.melnenia.remindme.remind_me.todolist.reminder.utils.random_values
import com.melnenia.remindme.remind_me.todolist.reminder.utils.snakBar
import com.melnenia.remindme.remind_me.todolist.reminder.utils.urls

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Error paths go one of three ways: a red note under the loading area, the errorInnerLayout panel
 * whose button leads to add_reminder_successful, or a jump straight to Home.
 */
class receive_reminder_from_share_link : AppCompatActivity() {

    /**
     * Holds the progress fragment while it is attached, or null. launchProgressFragment sets it
     * and unLaunchProgressFragment resets it, and sendProgressEventToFragment uses the null check
     * to decide whether to launch one.
     */
    var fragment: create_reminder_progress? = null
    /**
     * Starts as "0" and is overwritten by separateDynamicParameters with the value of the link's
     * query parameter before any server request.
     */
    private var reminder_generated_id = "0"
    /**
     * Passed as the file list to c_add_reminder().saveDataToCloud.
     */
    private var arrayList_of_attachment_files: ArrayList<File> = ArrayList()
    private var TAG="LOGReceiveDynamicLink"

    /**
     * Event posted sticky to EventBus; subscribers match on this class and read type, which this
     * activity sets to 0 when saving starts, 1 before the cloud upload and 2 when the cloud
     * answers "done".
     */
    inner class MessageEvent_from_received_share_link(given_type: Int) {
         val type=given_type
    }

    /**
     * The continue button's listener is attached before loading starts, so the error panel works
     * whichever failure path is taken later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receive_reminder_from_share_link)

        Log.d(TAG,"Inside receive reminder from share")
        onClickContinueButton()
        init_process()
    }

    /**
     * Entry point for loading, and also the retry target of the offline image tap, so each retry
     * shows the spinner again before asking for the link.
     */
    fun init_process(){
        showLoadingGraphics()
        processDynamicLink()
    }

    /**
     * With a connection, the link is resolved asynchronously and the listeners are registered
     * against this activity. A null result means the intent carried no dynamic link, and a failed
     * lookup is treated the same way: both show the broken-link note.
     */
    fun processDynamicLink(){
        val network_helper=network()
        if(network_helper.isNetworkConnected(this)) {
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    if (pendingDynamicLinkData != null) {
                        val dynamic_link = pendingDynamicLinkData.link.toString()
                        separateDynamicParameters(dynamic_link)
                    } else {
                        showErrorMessage_breaked_link()
                    }
                }
                .addOnFailureListener(this) { e ->
                    Log.d(TAG, "getDynamicLink:onFailure", e)
                    showErrorMessage_breaked_link()
                }
        }else{
            // Offline branch: the spinner is hidden, and the note is turned red with the text "No
            // Internet connection". The image becomes a retry button.
            hideLoadingGraphics()
            findViewById<TextView>(R.id.loading_reminder_info_note).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.loading_reminder_imageview).visibility=View.VISIBLE
            findViewById<TextView>(R.id.loading_reminder_info_note).setTextColor(ContextCompat.getColor(this,R.color.red))
            findViewById<TextView>(R.id.loading_reminder_info_note).setText("No Internet connection")
            findViewById<ImageView>(R.id.loading_reminder_imageview).setOnClickListener {
                // Before retrying, the note's colour is put back to black and both views are
                // hidden, so a later failure starts from the normal look.
                findViewById<TextView>(R.id.loading_reminder_info_note).visibility=View.GONE
                findViewById<ImageView>(R.id.loading_reminder_imageview).visibility=View.GONE
                findViewById<TextView>(R.id.loading_reminder_info_note).setTextColor(ContextCompat.getColor(this,R.color.black))
                init_process()
            }
        }
    }

    /**
     * Turns the resolved link into a server request. A link with no query parameters at all, or
     * any exception while reading the parameter, sends the user to Home instead of showing an
     * error panel.
     */
    fun separateDynamicParameters(dynamicLink:String){
        val uri = Uri.parse(dynamicLink)
        if(uri.getQueryParameterNames().size!=0) {
            try {
                // The parameter name is not written here; it comes from the string resource
                // parameter_1.
                reminder_generated_id = uri.getQueryParameter(getString(R.string.parameter_1)).toString()
                Log.d(TAG,"Reminder grnerated id ARG VALUE: "+reminder_generated_id)
                if(reminder_generated_id!=null){
                    getReminderDetailsFromServer(reminder_generated_id)
                }else{
                    showErrorMessage_breaked_link()
                }
            }catch (e:Exception){
                Log.d(TAG,e.toString())
                goToHomeBecauseOfError()
            }
        }else{
            goToHomeBecauseOfError()
        }
    }

    /**
     * The HTTP call runs inside doAsync, off the main thread. Everything that touches views is
     * posted back with uiThread. The id is sent under the key "generated_reminder_id", as one name
     * list matched with one value list.
     */
    fun getReminderDetailsFromServer(reminder_generated_id:String){
        doAsync {
            try {
                var response_from_server=okhttpRequest().getResponseString(urls().GET_REMINDER_DETAILS_USING_GENERATED_ID,arrayListOf("generated_reminder_id"),arrayListOf(reminder_generated_id))
                uiThread {
                    Log.d(TAG,"Response From Server : "+response_from_server)
                    // The strings "error" and "None", an empty string and null all count as no
                    // reminder found, and show the error panel.
                    if(response_from_server!="error" && response_from_server!=null && response_from_server!="None" && response_from_server!=""){
                        // Any exception from parsing or from filling the views lands in this catch
                        // and ends on the error panel.
                        try{
                            processAsJson(response_from_server)
                        }catch (e:Exception){
                            Log.d(TAG,"Exception : "+e.toString())
                            showErrorNote()
                        }
                    }else{
                        showErrorNote()
                    }
                }
            }catch (e:Exception){
                uiThread{
                    Log.d(TAG,e.toString())
                    showErrorNote()
                }
            }
        }
    }

    /**
     * Parses the body as a JSON object and reads 27 named fields, each as a string. If a key is
     * missing, get returns null and the asString call throws. The caller's catch then shows the
     * error panel.
     */
    fun processAsJson(json_response:String){
        var json_obj=JsonParser().parse(json_response)

        // A fresh id is drawn from random_values here and passed on as generated_id. The reminder
        // saved later therefore carries this new id, not the id read from the link.
        var reminder_id=random_values(this).get_random_id_for_reminder()
        var title=json_obj.asJsonObject.get("title").asString
        var description=json_obj.asJsonObject.get("description").asString
        var expiry_day=json_obj.asJsonObject.get("expiry_day").asString
        var expiry_month=json_obj.asJsonObject.get("expiry_month").asString
        var expiry_year=json_obj.asJsonObject.get("expiry_year").asString
        var hours_for_notification_1=json_obj.asJsonObject.get("hours_for_notification_1").asString
        var minutes_for_notification_1=json_obj.asJsonObject.get("minutes_for_notification_1").asString
        var seconds_for_notification_1=json_obj.asJsonObject.get("seconds_for_notification_1").asString
        var hours_for_notification_2=json_obj.asJsonObject.get("hours_for_notification_2").asString
        var minutes_for_notification_2=json_obj.asJsonObject.get("minutes_for_notification_2").asString
        var seconds_for_notification_2=json_obj.asJsonObject.get("seconds_for_notification_2").asString
        var hours_for_notification_3=json_obj.asJsonObject.get("hours_for_notification_3").asString
        var minutes_for_notification_3=json_obj.asJsonObject.get("minutes_for_notification_3").asString
        var seconds_for_notification_3=json_obj.asJsonObject.get("seconds_for_notification_3").asString
        var hours_for_notification_4=json_obj.asJsonObject.get("hours_for_notification_4").asString
        var minutes_for_notification_4=json_obj.asJsonObject.get("minutes_for_notification_4").asString
        var seconds_for_notification_4=json_obj.asJsonObject.get("seconds_for_notification_4").asString
        var hours_for_notification_5=json_obj.asJsonObject.get("hours_for_notification_5").asString
        var minutes_for_notification_5=json_obj.asJsonObject.get("minutes_for_notification_5").asString
        var seconds_for_notification_5=json_obj.asJsonObject.get("seconds_for_notification_5").asString
        var type_of_reminder_with_preference_1_and_2=json_obj.asJsonObject.get("remind_me_type").asString
        var prenotification_required=json_obj.asJsonObject.get("reminder_prenotification_required").asString
        var remind_me_gap_in_days=json_obj.asJsonObject.get("remind_me_gap_in_days").asString
        var no_of_notifications=json_obj.asJsonObject.get("no_of_notifications").asString
        var no_of_attachments=json_obj.asJsonObject.get("no_of_attachments").asString
        // The JSON key is "names_of_attachments". The value is the single string that load() later
        // splits on "___".
        var name_of_attachments=json_obj.asJsonObject.get("names_of_attachments").asString


        if(reminder_id!=null && title!=null && description!=null && expiry_day!=null && expiry_month!=null && expiry_year!=null && hours_for_notification_1!=null && minutes_for_notification_1!=null && seconds_for_notification_1!=null && hours_for_notification_2!=null && minutes_for_notification_2!=null && seconds_for_notification_2!=null && hours_for_notification_3!=null && minutes_for_notification_3!=null && seconds_for_notification_3!=null && hours_for_notification_4!=null && minutes_for_notification_4!=null && seconds_for_notification_4!=null && hours_for_notification_5!=null && minutes_for_notification_5!=null && seconds_for_notification_5!=null && type_of_reminder_with_preference_1_and_2!=null && prenotification_required!=null && remind_me_gap_in_days!=null && no_of_notifications!=null && no_of_attachments!=null && name_of_attachments!=null){
            // Order matters. The spinner and note are hidden first, then the views are filled. The
            // details layout is made visible only after load() has finished without throwing.
            hideLoadingGraphics()
            loadReminderDetailsInUi(reminder_id,title,description,expiry_day,expiry_month,expiry_year,hours_for_notification_1,minutes_for_notification_1,seconds_for_notification_1,hours_for_notification_2,minutes_for_notification_2,seconds_for_notification_2,hours_for_notification_3,minutes_for_notification_3,seconds_for_notification_3,hours_for_notification_4,minutes_for_notification_4,seconds_for_notification_4,hours_for_notification_5,minutes_for_notification_5,seconds_for_notification_5,type_of_reminder_with_preference_1_and_2,prenotification_required,remind_me_gap_in_days,no_of_notifications,no_of_attachments,name_of_attachments).load()
            showLoadedUi()
        }else{
            // The snackbar and the error panel are shown together.
            createSnackBar("Something goes wrong")
            showErrorNote()
        }
    }

    /**
     * Reveals the details container, which stays hidden while loading or after an error.
     */
    fun showLoadedUi(){
        findViewById<ConstraintLayout>(R.id.reminder_details_inner_layout).visibility=View.VISIBLE
    }

    /**
     * Hides both the spinner and the status note. The offline and broken-link paths then re-show
     * the note by itself with red text.
     */
    fun hideLoadingGraphics(){
        findViewById<ProgressBar>(R.id.loading_reminder_info_progressBar).visibility=View.GONE
        findViewById<TextView>(R.id.loading_reminder_info_note).visibility=View.GONE
    }

    fun showLoadingGraphics(){
        findViewById<ProgressBar>(R.id.loading_reminder_info_progressBar).visibility=View.VISIBLE
        findViewById<TextView>(R.id.loading_reminder_info_note).visibility=View.VISIBLE
    }

    /**
     * Shared failure display: loading graphics off, error panel on. It is used for server, parse
     * and save-side failures.
     */
    fun showErrorNote(){
        hideLoadingGraphics()
        findViewById<ConstraintLayout>(R.id.errorInnerLayout).visibility=View.VISIBLE
    }

    /**
     * The error panel's button leads to goToHome, the same success screen used after a completed
     * save.
     */
    fun onClickContinueButton(){
        findViewById<Button>(R.id.somethingGoesWrongButtton).setOnClickListener {
            goToHome()
        }
    }

    /**
     * Shows the link error in place of the loading note; the spinner stays hidden and no retry is
     * offered.
     */
    fun showErrorMessage_breaked_link(){
        hideLoadingGraphics()
        findViewById<TextView>(R.id.loading_reminder_info_note).visibility=View.VISIBLE
        findViewById<TextView>(R.id.loading_reminder_info_note).setTextColor(ContextCompat.getColor(this,R.color.red))
        findViewById<TextView>(R.id.loading_reminder_info_note).setText("There is some problem with this link")
    }

    // Inner class use to show data to ui
    inner class loadReminderDetailsInUi(generated_id:String,title:String,description:String,expiry_day:String,expiry_month:String,expiry_year:String,hours_for_notification_1:String,minutes_for_notification_1:String,seconds_for_notification_1:String,hours_for_notification_2:String,minutes_for_notification_2:String,seconds_for_notification_2:String,hours_for_notification_3:String,minutes_for_notification_3:String,seconds_for_notification_3:String,hours_for_notification_4:String,minutes_for_notification_4:String,seconds_for_notification_4:String,hours_for_notification_5:String,minutes_for_notification_5:String,seconds_for_notification_5:String,remind_me_type:String,reminder_prenotification_required:String,remind_me_gap_in_days:String,no_of_notifications:String,no_of_attachments:String,names_of_attachments:String){
        /**
         * The constructor values are copied into given_ fields, which load() reads. The click
         * listener in init uses the constructor parameters directly, so both hold the same
         * strings.
         */
        private var given_generated_id=generated_id
        private var given_title=title
        private var given_description=description
        private var given_expiry_day=expiry_day
        private var given_expiry_month=expiry_month
        private var given_expiry_year=expiry_year
        private var given_hours_for_notification_1=hours_for_notification_1
        private var given_minutes_for_notification_1=minutes_for_notification_1
        private var given_seconds_for_notification_1=seconds_for_notification_1
        private var given_hours_for_notification_2=hours_for_notification_2
        private var given_minutes_for_notification_2=minutes_for_notification_2
        private var given_seconds_for_notification_2=seconds_for_notification_2
        private var given_hours_for_notification_3=hours_for_notification_3
        private var given_minutes_for_notification_3=minutes_for_notification_3
        private var given_seconds_for_notification_3=seconds_for_notification_3
        private var given_hours_for_notification_4=hours_for_notification_4
        private var given_minutes_for_notification_4=minutes_for_notification_4
        private var given_seconds_for_notification_4=seconds_for_notification_4
        private var given_hours_for_notification_5=hours_for_notification_5
        private var given_minutes_for_notification_5=minutes_for_notification_5
        private var given_seconds_for_notification_5=seconds_for_notification_5
        private var given_remind_me_type=remind_me_type
        private var given_reminder_prenotification_required=reminder_prenotification_required
        private var given_remind_me_gap_in_days=remind_me_gap_in_days
        private var given_no_of_notifications=no_of_notifications
        private var given_no_of_attachments=no_of_attachments
        private var given_names_of_attachments=names_of_attachments

        /**
         * View references are looked up once, from the outer activity, when the object is built.
         * Building it before setContentView would leave them null.
         */
        private var itemView_context=this@receive_reminder_from_share_link
        private var title_textview=findViewById<TextView>(R.id.Title_textview)
        private var description_textview=findViewById<TextView>(R.id.Description_textview)
        private var expiry_date_textview=findViewById<TextView>(R.id.expiry_date_textview)
        private var notification_timing_textview=findViewById<TextView>(R.id.timing_contents)
        private var notification_type_textview=findViewById<TextView>(R.id.notification_type_textview)
        private var prenotification_icon_imageView=findViewById<ImageView>(R.id.prenotification_icon)
        private var prenotification_heading_textview=findViewById<TextView>(R.id.prenotification_heading)
        private var no_of_notifications_textview=findViewById<TextView>(R.id.no_of_notifications)
        private var frequency_of_notifications=findViewById<TextView>(R.id.frequency_of_notification)
        private var attachments_files_names_textview=findViewById<TextView>(R.id.attachment_files_names)
        private var create_reminder_button=findViewById<Button>(R.id.add_reminder_to_my_reminders_button)
        private var more_deatils_heading_textview=findViewById<TextView>(R.id.more_details_note)

        /**
         * Each new instance replaces the button's listener. The tap starts progress stage 0, saves
         * to the local database on the main thread, then starts the cloud save, which posts stage
         * 1 itself.
         */
        init {
            create_reminder_button.setOnClickListener {
                sendProgressEventToFragment(0)
                saveDataToLocalDatabase(generated_id,title,description,expiry_day,expiry_month,expiry_year,hours_for_notification_1,minutes_for_notification_1,seconds_for_notification_1,hours_for_notification_2,minutes_for_notification_2,seconds_for_notification_2,hours_for_notification_3,minutes_for_notification_3,seconds_for_notification_3,hours_for_notification_4,minutes_for_notification_4,seconds_for_notification_4,hours_for_notification_5,minutes_for_notification_5,seconds_for_notification_5,remind_me_type,reminder_prenotification_required,remind_me_gap_in_days,no_of_notifications,no_of_attachments,names_of_attachments)
                saveDataToCloud(generated_id,title,description,expiry_day,expiry_month,expiry_year,hours_for_notification_1,minutes_for_notification_1,seconds_for_notification_1,hours_for_notification_2,minutes_for_notification_2,seconds_for_notification_2,hours_for_notification_3,minutes_for_notification_3,seconds_for_notification_3,hours_for_notification_4,minutes_for_notification_4,seconds_for_notification_4,hours_for_notification_5,minutes_for_notification_5,seconds_for_notification_5,remind_me_type,reminder_prenotification_required,remind_me_gap_in_days,no_of_notifications,no_of_attachments,names_of_attachments)
            }
        }

        fun load() {
            title_textview.setText(given_title)
            description_textview.setText(given_description)
            // The expiry date is shown day/month/year exactly as received, with no padding; for
            // example 5, 11 and 2019 give 5/11/2019.
            expiry_date_textview.setText(given_expiry_day+"/"+given_expiry_month+"/"+given_expiry_year)

            // remind_me_type "0" shows the prenotification row, with a green dot when
            // reminder_prenotification_required is "1" and a red dot otherwise. "1" shows the
            // notification count. "2" shows the count and "Every N days". Any other value shows an
            // error label.
            when(given_remind_me_type){
                "0"->{
                    showTextViewsForExactNotificationType()
                    notification_type_textview.setText(itemView_context.getString(R.string.s_notification_type)+" Exact")
                    if(given_reminder_prenotification_required=="1"){
                        prenotification_heading_textview.setText(itemView_context.getString(R.string.s_prenotifications_enabled))
                        prenotification_icon_imageView.setImageDrawable(ContextCompat.getDrawable(itemView_context,R.drawable.green_dot_icon))
                    }else{
                        prenotification_heading_textview.setText(itemView_context.getString(R.string.s_prenotifications_disabled))
                        prenotification_icon_imageView.setImageDrawable(ContextCompat.getDrawable(itemView_context,R.drawable.red_dot_icon))
                    }
                }
                "1"->{
                    showTextViewsForEverydayNotificationType()
                    notification_type_textview.setText(itemView_context.getString(R.string.s_notification_type)+" Everyday")
                    no_of_notifications_textview.setText(itemView_context.getString(R.string.s_no_of_notifications_heading)+" "+given_no_of_notifications)
                }
                "2"->{
                    showTextViewsForCustomNotificationType()
                    no_of_notifications_textview.setText(itemView_context.getString(R.string.s_no_of_notifications_heading)+" "+given_no_of_notifications)
                    frequency_of_notifications.setText(itemView_context.getString(R.string.s_frequency_of_notification_heading)+" Every "+given_remind_me_gap_in_days+" days")
                    notification_type_textview.setText(itemView_context.getString(R.string.s_notification_type)+" Custom")
                }else->{
                    showTextviewForError()
                    notification_type_textview.setText("Error : Something goes wrong")
                }
            }

            // A slot whose hour, minute and second are all not "-1" gets a formatted time.
            // Otherwise a "Random" line is added only while its slot number is at most
            // no_of_notifications. For count "3" with only slot 1 timed, the text is a time line
            // for slot 1 followed by Random lines for 2 and 3, and nothing for slots 4 and 5.
            var recorded_timings = false
            var notification_timings_as_string_textview = ""
            if(given_hours_for_notification_1!="-1" && given_minutes_for_notification_1!="-1" && given_seconds_for_notification_1!="-1"){
                notification_timings_as_string_textview += "Notification 1 :- "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_hours_for_notification_1)+":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_minutes_for_notification_1)+":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_seconds_for_notification_1)+"\n"
                recorded_timings = true
            }else{
                // toInt throws on a non-numeric count. The exception reaches the catch around
                // processAsJson, by which point the loading graphics are already hidden.
                if(given_no_of_notifications.toInt()>=1){
                    notification_timings_as_string_textview+="Notification 1 :- Random \n"
                }
            }
            if(given_hours_for_notification_2!="-1" && given_minutes_for_notification_2!="-1" && given_seconds_for_notification_2!="-1"){
                notification_timings_as_string_textview += "Notification 2 :- "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_hours_for_notification_2)+":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_minutes_for_notification_2)+":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_seconds_for_notification_2)+"\n"
                recorded_timings = true
            }else{
                if(given_no_of_notifications.toInt()>=2){
                    notification_timings_as_string_textview+="Notification 2 :- Random \n"
                }
            }
            if(given_hours_for_notification_3!="-1" && given_minutes_for_notification_3!="-1" && given_seconds_for_notification_3!="-1"){
                notification_timings_as_string_textview += "Notification 3 :- "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_hours_for_notification_3)+":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_minutes_for_notification_3)+":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_seconds_for_notification_3)+"\n"
                recorded_timings = true
            }else{
                if(given_no_of_notifications.toInt()>=3){
                    notification_timings_as_string_textview+="Notification 3 :- Random \n"
                }
            }
            if(given_hours_for_notification_4!="-1" && given_minutes_for_notification_4!="-1" && given_seconds_for_notification_4!="-1"){
                notification_timings_as_string_textview += "Notification 4 :- "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_hours_for_notification_4)+":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_minutes_for_notification_4)+":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_seconds_for_notification_4)+"\n"
                recorded_timings = true
            }else{
                if(given_no_of_notifications.toInt()>=4){
                    notification_timings_as_string_textview+="Notification 4 :- Random \n"
                }
            }
            if(given_hours_for_notification_5!="-1" && given_minutes_for_notification_5!="-1" && given_seconds_for_notification_5!="-1"){
                // The fifth line carries no trailing newline, so the text does not end with a
                // blank line when all five slots are present.
                notification_timings_as_string_textview += "Notification 5 :- "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_hours_for_notification_5)+":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_minutes_for_notification_5)+":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(given_seconds_for_notification_5)
                recorded_timings= true
            }else{
                if(given_no_of_notifications.toInt()>=5){
                    notification_timings_as_string_textview+="Notification 5 :- Random"
                }
            }
            // The built text is used only if at least one slot had a real time. If every slot is
            // "-1", any Random lines are dropped and the fixed "no specific timings" text is
            // shown.
            if(recorded_timings){
                if(notification_timings_as_string_textview!=null && notification_timings_as_string_textview.length!=0){
                    notification_timing_textview.setText(notification_timings_as_string_textview)
                }
            }else{
                notification_timing_textview.setText("No specific timings are specified")
            }

            // The names string is split on "___" and the first piece is skipped. For example,
            // "___a.pdf___b.jpg" splits into "", "a.pdf" and "b.jpg" and displays as "1) a.pdf"
            // and "2) b.jpg".
            if(given_names_of_attachments!="None" && given_names_of_attachments!=""){
                var i=1
                var attachments_names_text=""
                var name_of_files_splitted=given_names_of_attachments.split("___")
                for(index in 1 until name_of_files_splitted.size){
                    attachments_names_text+=i.toString()+") "+name_of_files_splitted.get(index)+"\n"
                    i++
                }
                attachments_files_names_textview.setText(attachments_names_text)
                // The add button is made visible only in this branch. The other branch leaves its
                // visibility as the layout set it.
                create_reminder_button.visibility=View.VISIBLE
            }else{
                // For "None" or an empty string, the raw value is shown as the attachment text.
                attachments_files_names_textview.setText(given_names_of_attachments)
            }

        }

        /**
         * Exact type: the prenotification icon and heading are shown, while the count and
         * frequency are hidden.
         */
        fun showTextViewsForExactNotificationType(){
            notification_type_textview.visibility=View.VISIBLE
            prenotification_icon_imageView.visibility=View.VISIBLE
            prenotification_heading_textview.visibility=View.VISIBLE
            no_of_notifications_textview.visibility=View.GONE
            frequency_of_notifications.visibility=View.GONE
        }

        /**
         * Everyday type: only the type label and the notification count are shown.
         */
        fun showTextViewsForEverydayNotificationType(){
            notification_type_textview.visibility=View.VISIBLE
            prenotification_icon_imageView.visibility=View.GONE
            prenotification_heading_textview.visibility=View.GONE
            no_of_notifications_textview.visibility=View.VISIBLE
            frequency_of_notifications.visibility=View.GONE
        }

        /**
         * Custom type: the type label, count and frequency are shown, and the prenotification row
         * is hidden.
         */
        fun showTextViewsForCustomNotificationType(){
            notification_type_textview.visibility=View.VISIBLE
            prenotification_icon_imageView.visibility=View.GONE
            prenotification_heading_textview.visibility=View.GONE
            no_of_notifications_textview.visibility=View.VISIBLE
            frequency_of_notifications.visibility=View.VISIBLE
        }

        /**
         * Unknown type: only the type label stays, so the error text is the one thing visible in
         * this group.
         */
        fun showTextviewForError(){
            notification_type_textview.visibility=View.VISIBLE
            prenotification_icon_imageView.visibility=View.GONE
            prenotification_heading_textview.visibility=View.GONE
            no_of_notifications_textview.visibility=View.GONE
            frequency_of_notifications.visibility=View.GONE
        }



    }
    // Inner class end

    fun saveDataToLocalDatabase(generated_reminder_id:String,title:String,description: String,day:String,month:String,year:String,hours_1:String,minutes_1:String,seconds_1:String,hours_2:String,minutes_2:String,seconds_2:String,hours_3:String,minutes_3:String,seconds_3:String,hours_4:String,minutes_4:String,seconds_4:String,hours_5:String,minutes_5:String,seconds_5:String,remind_me_type:String,reminder_prenotification_required:String,remind_me_gap_in_days:String,no_of_notifications:String,no_of_attachments:String,names_of_attachments:String){
        // Runs synchronously on the caller's thread, with the application context. It is called
        // before saveDataToCloud, so the local copy is written even if the upload later fails.
        c_add_reminder().saveDataToLocalDatabase(this.applicationContext,generated_reminder_id,title,description,day,month,year,hours_1,minutes_1,seconds_1,hours_2,minutes_2,seconds_2,hours_3,minutes_3,seconds_3,hours_4,minutes_4,seconds_4,hours_5,minutes_5,seconds_5,remind_me_type,reminder_prenotification_required,remind_me_gap_in_days,no_of_notifications,no_of_attachments,names_of_attachments)
    }

    /**
     * Stage 1 is posted before the background work starts. The upload list is the 27 fields in
     * their incoming order, followed by the literal "1" and the g_id read from login preferences,
     * 29 entries in all.
     */
    fun saveDataToCloud(generated_reminder_id:String,title:String,description: String,day:String,month:String,year:String,hours_1:String,minutes_1:String,seconds_1:String,hours_2:String,minutes_2:String,seconds_2:String,hours_3:String,minutes_3:String,seconds_3:String,hours_4:String,minutes_4:String,seconds_4:String,hours_5:String,minutes_5:String,seconds_5:String,remind_me_type:String,reminder_prenotification_required:String,remind_me_gap_in_days:String,no_of_notifications:String,no_of_attachments:String,names_of_attachments:String){
        sendProgressEventToFragment(1)
        doAsync {
            try {
                var response_from_cloud : String? =""
                var g_id=preferences_helper(this@receive_reminder_from_share_link).getFromLoginPreferences("g_id","G_ID")
                var arrayList_reminder_data= arrayListOf<String>(generated_reminder_id,title,description,day,month,year,hours_1,minutes_1,seconds_1,hours_2,minutes_2,seconds_2,hours_3,minutes_3,seconds_3,hours_4,minutes_4,seconds_4,hours_5,minutes_5,seconds_5,remind_me_type,reminder_prenotification_required,remind_me_gap_in_days,no_of_notifications,no_of_attachments,names_of_attachments,1.toString(),g_id)
                // Only the exact answer "done" counts as success. Any other string, or null, takes
                // the failure branch below.
                response_from_cloud= c_add_reminder().saveDataToCloud(arrayList_reminder_data,arrayList_of_attachment_files,null,0)
                uiThread {
                    Log.d(TAG,"Response from server : "+response_from_cloud)
                    if(response_from_cloud=="done"){
                        sendProgressEventToFragment(2)
                        // The two-second delay leaves the stage-2 state on screen before the
                        // fragment is removed and the success screen opens.
                        Handler().postDelayed({
                            unLaunchProgressFragment()
                            goToHome()
                        },2000)
                    }else{
                        // On failure the fragment is removed and the user stays on this screen, so
                        // the add button can be tapped again.
                        unLaunchProgressFragment()
                        createSnackBar("Something goes wrong")
                    }
                }
            }catch (e:Exception){
                uiThread {
                    Log.d(TAG,e.toString())
                    unLaunchProgressFragment()
                    createSnackBar("Something goes wrong")
                }
            }
        }
    }

    /**
     * Opens add_reminder_successful with "from_add_reminder" set to "1", then finishes this
     * activity so Back does not return to the link screen.
     */
    fun goToHome(){
        val intent=Intent(this,add_reminder_successful::class.java)
        intent.putExtra("from_add_reminder","1")
        startActivity(intent)
        finish()
    }

    /**
     * Used when the link has no usable query. It opens Home and finishes this activity.
     */
    fun goToHomeBecauseOfError(){
        startActivity(Intent(this,Home::class.java))
        finish()
    }

    // progress dialog fcuntions
    @SuppressLint("CommitTransaction")
    fun launchProgressFragment(){
        // commitNow attaches the fragment synchronously. The caller's null check right after
        // launching can therefore see it set, and the delayed event is posted to a fragment that
        // already exists.
        val fragmentManager=supportFragmentManager
        val fragmentTransaction=fragmentManager.beginTransaction()
        fragment= create_reminder_progress()
        fragmentTransaction.replace(R.id.receive_reminder_from_share_link_layout,fragment!!)
        fragmentTransaction.commitNow()
    }

    /**
     * Removes the fragment, if any, synchronously. An IllegalStateException, such as one raised
     * after the activity state is saved, is logged and leaves the field set.
     */
    @SuppressLint("CommitTransaction")
    fun unLaunchProgressFragment(){
        if(fragment!=null){
            try {
                val fragmentManager=supportFragmentManager
                val fragmentTransaction=fragmentManager.beginTransaction()
                fragmentTransaction.remove(fragment!!).commitNow()
                fragment=null
            }catch (e:IllegalStateException){
                Log.d(TAG,e.toString())
            }
        }
    }

    /**
     * Launches the fragment on first use, then posts the event after 500 ms. Because the event is
     * sticky, a subscriber registering later still receives the most recent stage. Stages 0 and 1
     * are both posted on the same tap, so each is delayed by the same amount.
     */
    fun sendProgressEventToFragment(type:Int){
        if(fragment==null){
            launchProgressFragment()
        }
        if(fragment!=null){
            Handler().postDelayed({
                EventBus.getDefault().postSticky(MessageEvent_from_received_share_link(type))
                Log.d(TAG,"Message event sended")
            },500)
        }
    }
    // progress dialog fucntions end

    fun createSnackBar(msg:String){
        // The snackbar is attached to the activity's root layout, the same container that hosts
        // the progress fragment.
        val view=findViewById<ConstraintLayout>(R.id.receive_reminder_from_share_link_layout)
        val obj_snackBar= snakBar()
        obj_snackBar.create(view,msg)
    }
}
