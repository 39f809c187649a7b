/*
 * Runs the main screen. For a logged-in user it lists unexpired reminders from a local Room
 * database through a paged adapter; otherwise it covers the layout with a not-logged-in fragment.
 * onCreate handles push-message extras, the banner ad, first-open bookkeeping, the timed rate and
 * share popups and a periodic background job. onResume calls autoLoginCheck, which builds the
 * database, adapter and LiveData observer. Rows flow from viewmodal_for_recyclerview_loading
 * through page_adapter into r_viewHolder, which hides expired ones, while a server sync saves each
 * fetched reminder locally and restarts the activity.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PagedList
import android.arch.paging.PagedListAdapter
import android.arch.persistence.room.Room
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.stetho.Stetho
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.melnenia.remindme.remind_me.todolist.reminder.common_functions.c_add_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.home_user_has_not_logged_in
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.AppDatabase
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.reminders_schema
import com.melnenia.remindme.remind_me.todolist.reminder.services.daily_reminder_processing
import com.melnenia.remindme.remind_me.todolist.reminder.utils.checkForAutoLogin
import com.melnenia.remindme.remind_me.todolist.reminder.utils.dynamic_link
import com.melnenia.remindme.remind_me.todolist.reminder.utils.fragment_handler
import com.melnenia.remindme.remind_me.todolist.reminder.utils.network
import com.melnenia.remindme.remind_me.todolist.reminder.utils.notification
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper
import com.melnenia.remindme.remind_me.todolist.reminder.utils.snakBar
import com.snatik.storage.Storage

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.doAsync

/**
 * Fields are filled in stages: the fragment handlers in onCreate, and db and r_holder only once
 * the login check passes or a rebuild intent arrives. Methods that dereference them with !! depend
 * on that order.
 */
class Home : AppCompatActivity() {

    /**
     * Null until attach_adapter_to_recyclerview runs. initAppProcesses treats a null or empty
     * adapter as the signal to build everything again.
     */
    private  var r_holder: page_adapter? = null                     // FOR ADAPTER
    /**
     * Last paged list pushed by the observer. Whether it is null or empty decides if the
     * no-reminders placeholder is shown.
     */
    private  var current_result_list: PagedList<reminders_schema>? = null  // FOR ADAPTER
    /**
     * Replaced on each initAppProcesses_2 call. logOut and the JSON sync use whichever instance is
     * current, and the sync closes it before restarting the activity.
     */
    private  var db: AppDatabase? = null
    private  var recyclerView: RecyclerView? = null
    private var rate_app_fragment_handler : fragment_handler? = null
    private var share_app_fragment_handler : fragment_handler? = null
    /**
     * Shows and removes the progress fragment around the server fetch. onPause always removes it.
     */
    var please_wait_fragment_handler : fragment_handler? = null
    private var sound_setting_fragment_handler : fragment_handler? = null
    var TAG = "LOG" + Home::class.java.simpleName  // For printing logs

    /**
     * Parallel lists for the server request: the key at each index pairs with the value at the
     * same index. getAllMyRemindersFromServer clears and refills both on every call.
     */
    var listOfKeys : ArrayList<String>? = ArrayList<String>()
    var listOfValues : ArrayList<String>? = ArrayList<String>()

    // MAIN ADMOB BANNER
    private var mAdView : AdView? = null

    // USER NOT LOGGED IN FRAGMENT
    var fragment: home_user_has_not_logged_in? = null

    // DAILY REMINDER PROCESSING SCHEDULER
    private var jobschedular : JobScheduler? = null
    /**
     * Job id. Scheduling again with the same id replaces the scheduled job instead of adding a
     * second one.
     */
    private var jobschedularCode = 1

    /**
     * Order matters here. The four fragment handlers are created before registerFirstOpenTime and
     * the popup checks, which dereference them with !!. registerFirstOpenTime runs before those
     * checks so that an install time can exist for them to compare against. The notification
     * channel is created before the job is scheduled, and the reminder list is left to onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        setSupportActionBar(findViewById(R.id.app_toolbar))

        Stetho.initializeWithDefaults(this)

        // Both extra checks read only the intent that created this instance; onNewIntent does not
        // run them again.
        checkForRedirectFlagFromFirebase()
        checkForReviewOrShareFlagFromFirebase()
        loadBannerAd()

        please_wait_fragment_handler = fragment_handler(this,supportFragmentManager,R.id.home_layout)

        share_app_fragment_handler = fragment_handler(this, supportFragmentManager, R.id.home_layout)
        rate_app_fragment_handler = fragment_handler(this, supportFragmentManager, R.id.home_layout)
        sound_setting_fragment_handler = fragment_handler(this, supportFragmentManager, R.id.home_layout)

        registerFirstOpenTime()

        checkForRequirementOfReviewPopup()
        checkForRequirementOfSharePopup()

        // Fetched before scheduleJobForDailyReminderProcessing, which dereferences it with !!.
        jobschedular = applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        notification(this).createNotificationChannel()
        scheduleJobForDailyReminderProcessing()
    }

    /**
     * Rebuilds only when there is no adapter yet or it holds no items. A resume with reminders
     * already showing therefore keeps the current list instead of opening another database and
     * observer.
     */
    fun initAppProcesses(){
        if(r_holder==null){
            initAppProcesses_2()
        }else{
            if(r_holder!!.itemCount == 0){
                initAppProcesses_2()
            }
        }
     }

    /**
     * Order is required: db must exist before loadDataFromSqliteDatabase hands it to the view
     * model, and the adapter must be attached before the observer fires, because onChanged calls
     * r_holder!!.submitList. Each call builds a new Room instance named "reminders" and a new
     * adapter.
     */
    fun initAppProcesses_2(){
        db = Room.databaseBuilder(        //CREATING DATABASE USING ROOM
            applicationContext,
            AppDatabase::class.java, "reminders"
        ).build()
        onClickAddActionButton()
        attach_adapter_to_recyclerview() // FOR ADAPTER
        loadDataFromSqliteDatabase()

        checkIsAppReinstalled_andSyncOnlineReminders()
    }

    /**
     * A flag value of "NE" starts one server fetch. The flag is set to true as soon as the fetch
     * is started, without waiting for its result, so later calls skip the fetch either way.
     */
    fun checkIsAppReinstalled_andSyncOnlineReminders(){
        if(preferences_helper(this).getFlag_OnlineReminderSyncCompleted()=="NE"){
            getAllMyRemindersFromServer()
            preferences_helper(this).markFlagTrue_OnlineReminderSyncCompleted()
        }
    }

    /**
     * Initialises the ads SDK with the app id from resources, then requests a banner for the view
     * with id adView.
     */
    fun loadBannerAd(){
        MobileAds.initialize(this, getString(R.string.admob_app_id))
        mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)
    }

    /**
     * When the launching intent carries a "redirect" extra, its text is parsed as a URI and
     * offered through a chooser to any app that can view it. A failure while parsing or starting
     * the chooser is only logged, so onCreate carries on.
     */
    fun checkForRedirectFlagFromFirebase(){
        if(intent.hasExtra("redirect")){

            try {

                var link = intent.getStringExtra("redirect")

                Log.d(TAG,"Redirecting Link :- "+link)
                val webpage = Uri.parse(link.toString())
                // This local intent shadows the activity's intent property inside the try block.
                val intent = Intent(Intent.ACTION_VIEW, webpage)
                startActivity(Intent.createChooser(intent, "Select Application"))

            }catch (e: java.lang.Exception){
                Log.d(TAG,"Redirect Error : "+e.toString())
            }

        }else{
            Log.d(TAG,"No Redirecting link")

        }
    }

    /**
     * Only the presence of each extra is checked, not its value. The two checks are independent,
     * so one intent can clear both the review and the share flag.
     */
    fun checkForReviewOrShareFlagFromFirebase(){

        if(intent.hasExtra("review")){
            try {
                preferences_helper(this).markFlagFalse_review()
            }catch (e: java.lang.Exception ){
                Log.d(TAG,"Firebase flag Error (review) : "+e.toString())
            }
        }

        if(intent.hasExtra("share")){
            try {
                preferences_helper(this).markFlagFalse_share()
            }catch (e: java.lang.Exception ){
                Log.d(TAG,"Firebase flag Error (share) : "+e.toString())
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        return true
    }

    /**
     * Every handled item returns true to consume the click, and unknown ids go to the superclass.
     * item is dereferenced with !!, so a null item throws.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Handle item selection
        when (item!!.itemId) {

            // Manual refresh runs the same fetch as the one-time reinstall sync.
            R.id.refresh_icon ->{
                getAllMyRemindersFromServer()
                return true
            }


            R.id.expired_reminders ->{
                openExpiredReminders()
                return true
            }

            R.id.check_for_updates ->{
                checkForUpdates()
                return true
            }

            R.id.share_this_app ->{
                launchAppShareFragment()
                return true
            }

            R.id.rate_this_app ->{
                launchRateAppFragment()
                return true
            }

            R.id.about ->{
                openAbout()
                return true
            }

            R.id.log_out ->{
                logOut()
                return true
            }

            R.id.clean_storage_icon ->{
                cleanStoredFiles()
                return true
            }

            R.id.settings ->{
                openSettings()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Tries the store app URI first. If no activity handles it, ActivityNotFoundException is
     * caught and the same package id is opened as a web URL.
     */
    fun checkForUpdates(){
        val appPackageName = this.packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    fun openAbout(){

        val intent = Intent(this, about::class.java)
        startActivity(intent)
    }

    /**
     * Runs on a background thread. Both reminder tables are cleared and the login preference
     * deleted before a fresh Home is started, so the new instance starts only after those deletes
     * finish. db!! assumes initAppProcesses_2 has already built the database.
     */
    fun logOut(){

        doAsync {

            db!!.userDao().clear_reminders_table()

            db!!.userDao().clear_reminders_timing_table()

            preferences_helper(this@Home).deleteLoginPrefernece()

            val intent = Intent(this@Home, Home::class.java)
            startActivity(intent)

        }

    }

    fun launchAppShareFragment(){
        share_app_fragment_handler!!.launchAppShareFragment()
    }

    fun launchRateAppFragment(){
        rate_app_fragment_handler!!.launchAppRateFragment()
    }

    fun openExpiredReminders(){
        val intent = Intent(this, expired_reminders::class.java)
        startActivity(intent)
    }

    /**
     * Asks for confirmation before deleting. autoDismiss(false) keeps the dialog open after a
     * button press, so the positive handler cancels it itself once the "Remind Me" folder under
     * external storage is deleted. The negative side goes to CleanStoredFilesCallback, and any
     * exception while building or showing the dialog is only logged.
     */
    fun cleanStoredFiles(){

        try {

            MaterialDialog.Builder(this)
                .title("Delete all attachments")
                .content("This will delete all downloaded attachments from your device but you can" +
                        " download them at any time by clicking on download attachment button.")
                .negativeText("Cancel")
                .onNegative(CleanStoredFilesCallback())
                .positiveText("Delete")
                .onPositive { dialog, which ->
                    val storage = Storage(applicationContext)
                    storage.deleteDirectory(storage.getExternalStorageDirectory()+"/Remind Me")

                    dialog.cancel()
                }
                .autoDismiss(false)
                .show()
        }catch(e:Exception){

            Log.d(TAG,e.toString())
        }
    }


    fun openSettings(){
        val intent =  Intent(this, settings::class.java)
        startActivity(intent)
    }

    /**
     * Holds the list's LiveData across configuration changes. getNnremindersList creates an empty
     * MutableLiveData when nothing has been built, and nothing ever sets a value on it.
     * create_pagelist replaces the field with a paged list over unexpired reminders, 100 items per
     * page, so it must be called before observing.
     */
    class viewmodal_for_recyclerview_loading : ViewModel() {

        var remindersList: LiveData<PagedList<reminders_schema>>? = null

        fun getNnremindersList(): LiveData<PagedList<reminders_schema>>? {
            if (remindersList == null) {
                remindersList = MutableLiveData()
            }
            return remindersList!!
        }

        fun create_pagelist(db: AppDatabase){
            // Every call builds a new LiveData, so each rebuild observes a fresh list backed by
            // the db passed in.
            remindersList = LivePagedListBuilder(db.userDao().getAll_unexpired_reminders_datasource(), 100).build()
        }
    }

    /**
     * db stays open: the paged list loads from it on a background thread. The observer is bound
     * to this activity's lifecycle.
     */
    fun loadDataFromSqliteDatabase(){

        val viewModal = ViewModelProviders.of(this).get(viewmodal_for_recyclerview_loading::class.java)

        // For each new paged list the observer hands it to the adapter first, then records it and
        // toggles the placeholder. Both null and size 0 show the no-reminders views.
        val observer = object : Observer<PagedList<reminders_schema>> {
            override fun onChanged(remindersList: PagedList<reminders_schema>?) {

                r_holder!!.submitList(remindersList)
                current_result_list = remindersList

                if(current_result_list==null){
                    showNoReminders()
                }else{
                    if(current_result_list!!.size == 0){
                        showNoReminders()
                    }else{
                        hideNoReminders()
                    }
                }



                // The !! in the log line throws for a null list, which is why it is wrapped. The
                // placeholder has already been updated by this point.
                try {
                    Log.d(TAG,"New list is provided by sqlite of size "+remindersList!!.size.toString())
                }catch (e:Exception){
                    Log.d(TAG,e.toString())
                }

            }
        }

        // db!! requires initAppProcesses_2 to have built the database first.
        viewModal.create_pagelist(db!!)

        try {
            // With this activity as lifecycle owner, updates arrive only while it is started, and
            // observation ends when it is destroyed.
            viewModal.getNnremindersList()!!.observe(this, observer)

        }catch (e:Exception){
            Log.d(TAG,"Exception : "+e.toString())
        }

    }

    /**
     * Inflates one reminder layout per row. getItem returns null for a position not yet paged in,
     * and such a row is left unbound until its item loads.
     */
    class page_adapter() : PagedListAdapter<reminders_schema, r_viewHolder>(ReminderDiff) {

        override fun submitList(pagedList: PagedList<reminders_schema>?) {
            super.submitList(pagedList)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): r_viewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.blueprint_single_reminder, parent, false)

            return r_viewHolder(view)
        }
        override fun onBindViewHolder(holder: r_viewHolder, position: Int) {

            val current_object: reminders_schema? = getItem(position)

            if (current_object != null) {

                holder.bind(current_object,position)

            }
        }

        companion object {

            /**
             * Tells the PagedListAdapter that two reminders are the same when their generated ids match.
             */
            private object ReminderDiff : DiffUtil.ItemCallback<reminders_schema>() {
                override fun areItemsTheSame(oldItem: reminders_schema, newItem: reminders_schema): Boolean {
                    return oldItem.generated_id == newItem.generated_id
                }

                override fun areContentsTheSame(oldItem: reminders_schema, newItem: reminders_schema): Boolean {
                    return oldItem.generated_id == newItem.generated_id
                }
            }
        }

    }
    /**
     * One reminder row. Its views are looked up once at construction, and the click listeners set
     * in init read the tags that bind writes onto those views. Because holders are reused, a click
     * always acts on the reminder currently bound, not the one present when the holder was
     * created.
     */
    class r_viewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val datePattern = "dd-MM-yyyy"

        private var title_textview: TextView? = itemView.findViewById(R.id.Title_textview)
        private var description_textview: TextView? = itemView.findViewById(R.id.Description_textview)
        private var expiry_date_textview: TextView? = itemView.findViewById(R.id.expiry_date_textview)

        private var share_reminder_button: Button? = itemView.findViewById(R.id.share_reminder_button)

        private var notification_type_textview: TextView? = itemView.findViewById(R.id.notification_type_textview)

        private var prenotification_icon_imageView: ImageView? = itemView.findViewById(R.id.prenotification_icon)
        private var prenotification_heading_textview: TextView? = itemView.findViewById(R.id.prenotification_heading)

        private var no_of_notifications_textview: TextView? = itemView.findViewById(R.id.no_of_notifications)

        private var frequency_of_notifications: TextView? = itemView.findViewById(R.id.frequency_of_notification)

        private var attachments_files_names_textview: TextView? = itemView.findViewById(R.id.attachment_files_names)

        private var view_and_download_button: Button? = itemView.findViewById(R.id.attachment_files_view_and_download)

        private var view_and_download_button_imageview: ImageView? = itemView.findViewById(R.id.attachment_files_view_and_download_icon)

        private var more_deatils_heading_textview: TextView? = itemView.findViewById(R.id.more_details_note)

        private var itemView_context: Context? = itemView.context

        private var mark_as_expired_button: Button? = itemView.findViewById(R.id.markAsExpiredButton)
        private var mark_as_expired_icon: ImageView? = itemView.findViewById(R.id.markAsExpiredIcon)
        private var successfully_expired_reminder_note: TextView? = itemView.findViewById(R.id.successfully_expired_note)
        /**
         * The layout params from inflation, kept so bind can restore them after an expired
         * reminder has shrunk this row to 0x0.
         */
        private val shown_layout_params = itemView.layoutParams

        init {

            view_and_download_button!!.setOnClickListener {
                goToReminderDetailsPage(view_and_download_button!!,itemView_context!!)
            }

            itemView.setOnClickListener {
                goToReminderDetailsPage(itemView,itemView_context!!)
            }

            more_deatils_heading_textview!!.setOnClickListener {
                goToReminderDetailsPage(more_deatils_heading_textview!!,itemView_context!!)
            }

            share_reminder_button!!.setOnClickListener {
                createAndShareDyanamicLink(share_reminder_button!!,itemView_context!!)
            }

            // The button, its icon and the success note change at once, without waiting for the
            // background update. bind resets all three when the holder shows another unexpired
            // reminder.
            mark_as_expired_button!!.setOnClickListener {
                markReminderAsExpired(mark_as_expired_button!!,itemView_context!!)
                mark_as_expired_button!!.visibility = View.INVISIBLE
                mark_as_expired_icon!!.visibility = View.INVISIBLE
                successfully_expired_reminder_note!!.visibility = View.VISIBLE
            }

        }


        /**
         * A row is filled only when its due date is today or later. An expired row is hidden and
         * given 0x0 layout params, so it takes no space in the list. The other branch shows the
         * row again with its inflated layout params and its mark-as-expired button, since
         * holders are reused.
         */
        fun bind(current_object: reminders_schema, position: Int) {

            // Builds a "day-month-year" string from the stored fields and compares it with today.
            // A result of 0 means the reminder is due today or later, so the row is filled.
            if(isReminderExpired_compare_dates(current_object.day+"-"+current_object.month+"-"+current_object.year, todaysDate)==0){

                itemView.visibility = View.VISIBLE
                itemView.layoutParams = shown_layout_params
                mark_as_expired_button!!.visibility = View.VISIBLE
                mark_as_expired_icon!!.visibility = View.VISIBLE
                successfully_expired_reminder_note!!.visibility = View.GONE
                title_textview!!.text = current_object.title
                description_textview!!.text = current_object.description
                expiry_date_textview!!.text = current_object.day+"/"+current_object.month+"/"+current_object.year

                // remind_me_type picks which detail views are visible: "0" shows a
                // pre-notification status, "1" a notification count, and "2" a count plus a gap in
                // days. Any other value shows only an error line.
                when(current_object.remind_me_type){

                    "0" ->{ // Notification type exact
                        showTextViewsForExactNotificationType()
                        notification_type_textview!!.text = itemView_context!!.getString(R.string.s_notification_type)+" Exact"

                        // Only the string "1" counts as enabled; any other value shows the
                        // disabled text and the red dot.
                        if(current_object.reminder_prenotification_required=="1"){
                            prenotification_heading_textview!!.text = itemView_context!!.getString(R.string.s_prenotifications_enabled)
                            prenotification_icon_imageView!!.setImageDrawable(ContextCompat.getDrawable(itemView_context!!,R.drawable.green_dot_icon))
                        }else{
                            prenotification_heading_textview!!.text = itemView_context!!.getString(R.string.s_prenotifications_disabled)
                            prenotification_icon_imageView!!.setImageDrawable(ContextCompat.getDrawable(itemView_context!!,R.drawable.red_dot_icon))
                        }

                    }

                    "1" ->{ // Notification type Everyday
                        showTextViewsForEverydayNotificationType()
                        notification_type_textview!!.text = itemView_context!!.getString(R.string.s_notification_type)+" Everyday"
                        no_of_notifications_textview!!.text = itemView_context!!.getString(R.string.s_no_of_notifications_heading) + " "+current_object.no_of_notifications
                    }

                    "2" ->{ // Notification type Custom
                        showTextViewsForCustomNotificationType()
                        no_of_notifications_textview!!.text = itemView_context!!.getString(R.string.s_no_of_notifications_heading) + " "+current_object.no_of_notifications
                        // For reminder_gap_in_days "3", this text is the heading followed by "
                        // Every 3 days".
                        frequency_of_notifications!!.text = itemView_context!!.getString(R.string.s_frequency_of_notification_heading) + " Every "+current_object.reminder_gap_in_days+" days"
                        notification_type_textview!!.text = itemView_context!!.getString(R.string.s_notification_type)+" Custom"
                    }

                    else ->{
                        showTextviewForError()
                        notification_type_textview!!.text = "Error : Something goes wrong"
                    }
                }

                // Attachment names are stored as one string joined by "___". The first segment is
                // skipped and the rest are numbered from 1, so "p___a.pdf___b.png" gives "1)
                // a.pdf\n2) b.png\n". "None" or an empty value hides the view-and-download button
                // and its icon.
                if(current_object.names_of_attachments != "None" && current_object.names_of_attachments != "" ){
                    var attachments_file_names : String = ""
                    var list_array = current_object.names_of_attachments.split("___")
                    val size = list_array.size
                    for(i in 1..size-1){
                        attachments_file_names = attachments_file_names + i.toString() +") "+ list_array[i]+"\n"
                    }
                    attachments_files_names_textview!!.text = attachments_file_names
                    view_and_download_button!!.visibility = View.VISIBLE
                    view_and_download_button_imageview!!.visibility = View.VISIBLE
                }else{
                    // In this branch the stored value is shown as it is.
                    attachments_files_names_textview!!.text = current_object.names_of_attachments
                    view_and_download_button!!.visibility = View.GONE
                    view_and_download_button_imageview!!.visibility = View.GONE
                }


                // The same generated id is written under one tag key on every clickable view, so
                // the shared listeners in init can read it. The share button also carries the
                // title and description for the share text.
                view_and_download_button!!.setTag(
                    R.string.reminder_itemView_id,
                    current_object.generated_id
                )

                itemView.setTag(
                    R.string.reminder_itemView_id,
                    current_object.generated_id
                )

                more_deatils_heading_textview!!.setTag(
                    R.string.reminder_itemView_id,
                    current_object.generated_id
                )

                share_reminder_button!!.setTag(
                    R.string.reminder_itemView_id,
                    current_object.generated_id
                )

                share_reminder_button!!.setTag(
                    R.string.tag_title,
                    current_object.title
                )

                share_reminder_button!!.setTag(
                    R.string.tag_description,
                    current_object.description
                )

                mark_as_expired_button!!.setTag(
                    R.string.reminder_itemView_id,
                    current_object.generated_id
                )

            }else{
                itemView.visibility = View.GONE
                itemView.layoutParams = RecyclerView.LayoutParams(0,0)
            }

        }


        /**
         * Reads the id from the tag that bind put on the clicked view and opens reminder_details
         * with it as the "generated_reminder_id" extra. toString turns a missing tag into the text
         * "null".
         */
        fun goToReminderDetailsPage(view: View,context: Context){
            val generated_id = view.getTag(R.string.reminder_itemView_id).toString()

            val intent = Intent(context, reminder_details::class.java)
            intent.putExtra("generated_reminder_id",generated_id)
            context.startActivity(intent)
        }

        /**
         * Builds the share text from the title and description tags and passes it with the id to
         * dynamic_link. The cast requires the row's context to be the Home activity, which holds
         * for rows inflated into this screen's RecyclerView; any other context throws
         * ClassCastException.
         */
        fun createAndShareDyanamicLink(view : View, context: Context){
            val generated_id = view.getTag(R.string.reminder_itemView_id).toString()
            val title = view.getTag(R.string.tag_title).toString()
            val description = view.getTag(R.string.tag_description).toString()

            val extra_text = "Title :\n" + title + "\nDescription :\n" + description

            dynamic_link(context).createAndShareDyanamicLink(generated_id,context,(context as  Home).supportFragmentManager,R.id.home_layout,extra_text)

        }


        /**
         * The task opens its own Room instance on a background thread and closes it after the
         * update.
         */
        fun markReminderAsExpired(view : View, context: Context){
            val generated_id = view.getTag(R.string.reminder_itemView_id).toString()
            doAsync(task = MarkReminderAsExpiredTask(context, generated_id))

        }

        /**
         * Each of these helpers sets all five detail views. A reused holder switching from one
         * type to another therefore keeps nothing visible from the previous type.
         */
        fun showTextViewsForExactNotificationType(){
            notification_type_textview!!.visibility = View.VISIBLE
            prenotification_icon_imageView!!.visibility = View.VISIBLE
            prenotification_heading_textview!!.visibility = View.VISIBLE
            no_of_notifications_textview!!.visibility = View.GONE
            frequency_of_notifications!!.visibility = View.GONE
        }

        fun showTextViewsForEverydayNotificationType(){
            notification_type_textview!!.visibility = View.VISIBLE
            prenotification_icon_imageView!!.visibility = View.GONE
            prenotification_heading_textview!!.visibility = View.GONE
            no_of_notifications_textview!!.visibility = View.VISIBLE
            frequency_of_notifications!!.visibility = View.GONE
        }

        fun showTextViewsForCustomNotificationType(){
            notification_type_textview!!.visibility = View.VISIBLE
            prenotification_icon_imageView!!.visibility = View.GONE
            prenotification_heading_textview!!.visibility = View.GONE
            no_of_notifications_textview!!.visibility = View.VISIBLE
            frequency_of_notifications!!.visibility = View.VISIBLE
        }

        fun showTextviewForError(){
            notification_type_textview!!.visibility = View.VISIBLE
            prenotification_icon_imageView!!.visibility = View.GONE
            prenotification_heading_textview!!.visibility = View.GONE
            no_of_notifications_textview!!.visibility = View.GONE
            frequency_of_notifications!!.visibility = View.GONE
        }

        /**
         * Computed on every read rather than cached, so it always reflects the current day.
         */
        val todaysDate: String
            get() {

                return SimpleDateFormat(datePattern, Locale.getDefault()).format(Date())
            }

        /**
         * Both strings are parsed to midnight of their day. Equal dates give 0; otherwise the
         * result is 1 only if the current moment is after the due date's midnight. For a due day
         * of yesterday, now is past its midnight, so the result is 1; for tomorrow, now is before
         * it, so 0. Any time today is also after today's midnight, so the equality check is what
         * keeps today's reminders at 0.
         */
        fun isReminderExpired_compare_dates(des_date_string: String,todays_date_string: String): Int {
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            val des_date = sdf.parse(des_date_string)
            val todays_date = sdf.parse(todays_date_string)
            if (des_date == todays_date) {
                return 0 // 0 for reminder is not expired means reminder has not expired i.e the end date is equal to the today's date
            } else if (Date().after(des_date)) {
                return 1// 1 for reminder expired
            }else{
                return 0 // the reminder date is still ahead
            }
        }

    }

    /**
     * setOnClickListener replaces any earlier listener, so repeated initAppProcesses_2 calls do
     * not stack listeners on the button.
     */
    fun onClickAddActionButton(){

        val addReminderBtn = findViewById<FloatingActionButton>(R.id.add_reminder_floating_button)

        addReminderBtn.setOnClickListener { view ->
            val intent = Intent(this, add_reminder::class.java)
            startActivity(intent)
        }

    }

    /**
     * A new adapter and layout manager are set on each call. Fixed size is off, which suits rows
     * whose heights vary, including expired rows collapsed to 0x0.
     */
    fun attach_adapter_to_recyclerview(){
        recyclerView = findViewById<RecyclerView>(R.id.reminder_recyclerview)
        recyclerView!!.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView!!.setHasFixedSize(false)
        recyclerView!!.setNestedScrollingEnabled(false)

        r_holder = page_adapter()
        recyclerView!!.adapter = r_holder
    }

    /**
     * Shows the heading, subheading and placeholder button image. hideNoReminders makes the same
     * three INVISIBLE, so they keep their layout space.
     */
    fun showNoReminders(){

        val noReminderHeading= findViewById<TextView>(R.id.no_reminders_heading)
        noReminderHeading.visibility = View.VISIBLE

        val noReminderSubHeading= findViewById<TextView>(R.id.no_reminders_subheading)
        noReminderSubHeading.visibility = View.VISIBLE

        val dummyAddReminderBtn=findViewById<ImageView>(R.id.dummy_add_reminder_floating_button)
        dummyAddReminderBtn.visibility = View.VISIBLE
    }

    fun hideNoReminders(){

        val noReminderHeading= findViewById<TextView>(R.id.no_reminders_heading)
        noReminderHeading.visibility = View.INVISIBLE

        val noReminderSubHeading= findViewById<TextView>(R.id.no_reminders_subheading)
        noReminderSubHeading.visibility = View.INVISIBLE

        val dummyAddReminderBtn=findViewById<ImageView>(R.id.dummy_add_reminder_floating_button)
        dummyAddReminderBtn.visibility = View.INVISIBLE
    }

    /**
     * The login check runs on every resume, so the not-logged-in fragment removed in onPause comes
     * back each time the user returns without a login.
     */
    override fun onResume() {

        autoLoginCheck()

        super.onResume()
    }

    /**
     * Only a check() result of 1 builds the list; any other result shows the not-logged-in
     * fragment.
     */
    fun autoLoginCheck(){
        if(checkForAutoLogin(this).check()==1){
            // FOR INITIALIZING THE APP PROCESSES
            initAppProcesses()
        }else{
            // FOR NO LOGIN
            makeChangeWhichShowsUserHasNotLoggedIn()
        }
    }

    fun makeChangeWhichShowsUserHasNotLoggedIn(){
        launchNotLoggedInFragment()
    }


    /**
     * commitNow applies the replace synchronously, so the fragment is attached when this returns.
     * Each call creates a new fragment instance and stores it in fragment, which onPause later
     * removes.
     */
    @SuppressLint("CommitTransaction")
    fun launchNotLoggedInFragment(){
        var fragmentLaunch = supportFragmentManager.beginTransaction()
        fragment = home_user_has_not_logged_in()
        fragmentLaunch.replace(R.id.home_layout, fragment!!)
        fragmentLaunch.commitNow()
    }


    /**
     * Removing both fragments here pairs with onResume running the login check again. A progress
     * fragment left over from a fetch is dropped whenever the activity pauses.
     */
    override fun onPause() {
        super.onPause()
        unLaunchNotLoggedInFragment()
        please_wait_fragment_handler!!.unLaunchProgressFragment()
    }

    @SuppressLint("CommitTransaction")
    fun unLaunchNotLoggedInFragment(){
        if(fragment!=null){
            var fragmentUnLaunch = supportFragmentManager.beginTransaction()
            fragmentUnLaunch.remove(fragment!!).commitNow()
            fragment = null
        }
    }

    /**
     * Either extra equal to "1" rebuilds the db, adapter and observer. If both are set, the
     * rebuild runs twice, and other intents delivered to this instance change nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent!=null){
            if(intent.getStringExtra("from_add_reminder")=="1"){
                initAppProcesses_2()
            }

            if(intent.getStringExtra("from_reminder_details")=="1"){
                initAppProcesses_2()
            }
        }
    }


    /**
     * Schedules the background job every 3 hours, since 1000*60*60*3 = 10,800,000 ms, on any
     * network, needing neither charging nor idle, and persisted across reboots. schedule returns a
     * positive value on success and 0 on failure, so res <= 0 is logged as a failure. The extras
     * bundle carries one fixed key and value.
     */
    fun scheduleJobForDailyReminderProcessing(){
        var builder : JobInfo.Builder = JobInfo.Builder(
            jobschedularCode,
            ComponentName(this,daily_reminder_processing::class.java)
            )
        .setPersisted(true)
        .setPeriodic((1000*60*60*3).toLong()) // 3 hours
        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        .setRequiresCharging(false)
        .setRequiresDeviceIdle(false)

        var persistableBundle = PersistableBundle()
        persistableBundle.putString("key","value")

        builder.setExtras(persistableBundle)

        var res : Int = jobschedular!!.schedule(builder.build())
        if(res <= 0){
            Log.d(TAG,"Somthing goes wrong while scheduling jobs")
        }else{
            Log.d(TAG,"Job scheduled - daily reminder processing")
        }

    }

    /**
     * Shows the progress fragment, then sends the stored g_id under the key "G_ID" through
     * GetAllMyRemindersTask. When g_id is "0" or "NE", nothing is sent and the progress fragment
     * stays until onPause removes it. With no network it is removed at once and a snackbar is
     * shown.
     */
    fun getAllMyRemindersFromServer(){
        please_wait_fragment_handler!!.launchProgressFragment()

        listOfKeys!!.clear(); listOfValues!!.clear()
        listOfKeys!!.add("G_ID")
        val g_id = preferences_helper(this).getFromLoginPreferences("g_id","0")

        if(g_id != "0" && g_id != "NE") {
            listOfValues!!.add(g_id)
            if (network().isNetworkConnected(this)) {
                doAsync(task = GetAllMyRemindersTask(this))
            } else {

                snakBar().create(findViewById(R.id.home_layout), "No internet connection")
                please_wait_fragment_handler!!.unLaunchProgressFragment()
            }
        }
    }

    /**
     * Expects a JSON array of objects, each carrying every field read below as a string. A missing
     * or wrongly typed field throws, and the catch logs it and shows a snackbar; elements saved
     * before the failure stay saved, and no restart happens. After a full pass with at least one
     * element, the activity finishes, closes db and starts a fresh Home.
     */
    fun processAllMyRemindersData_JSON(json_response : String){

        try {

            var processPrenotificationLaunch = false

            val parser = JsonParser()
            var data_JsonObject : JsonElement = parser.parse(json_response)

            var data_JsonArray = data_JsonObject.asJsonArray

            val size = data_JsonArray.size()

            // The range 0..size-1 is empty for size 0, so an empty array saves nothing and skips
            // the restart.
            for(i in 0..size-1){

                val eachObject = data_JsonArray.get(i).asJsonObject

                val generated_id = eachObject.get("generated_id").asString
                val title = eachObject.get("title").asString
                val description = eachObject.get("description").asString
                val expiry_day = eachObject.get("expiry_day").asString
                val expiry_month = eachObject.get("expiry_month").asString
                val expiry_year = eachObject.get("expiry_year").asString
                val hours_for_notification_1 = eachObject.get("hours_for_notification_1").asString
                val minutes_for_notification_1 = eachObject.get("minutes_for_notification_1").asString
                val seconds_for_notification_1 = eachObject.get("seconds_for_notification_1").asString
                val hours_for_notification_2 = eachObject.get("hours_for_notification_2").asString
                val minutes_for_notification_2 = eachObject.get("minutes_for_notification_2").asString
                val seconds_for_notification_2 = eachObject.get("seconds_for_notification_2").asString
                val hours_for_notification_3 = eachObject.get("hours_for_notification_3").asString
                val minutes_for_notification_3 = eachObject.get("minutes_for_notification_3").asString
                val seconds_for_notification_3 = eachObject.get("seconds_for_notification_3").asString
                val hours_for_notification_4 = eachObject.get("hours_for_notification_4").asString
                val minutes_for_notification_4 = eachObject.get("minutes_for_notification_4").asString
                val seconds_for_notification_4 = eachObject.get("seconds_for_notification_4").asString
                val hours_for_notification_5 = eachObject.get("hours_for_notification_5").asString
                val minutes_for_notification_5 = eachObject.get("minutes_for_notification_5").asString
                val seconds_for_notification_5 = eachObject.get("seconds_for_notification_5").asString
                val remind_me_type = eachObject.get("remind_me_type").asString
                val reminder_prenotification_required = eachObject.get("reminder_prenotification_required").asString
                // The server key is remind_me_gap_in_days, while the local name is
                // reminder_gap_in_days.
                val reminder_gap_in_days = eachObject.get("remind_me_gap_in_days").asString
                val no_of_notifications = eachObject.get("no_of_notifications").asString
                val no_of_attachments = eachObject.get("no_of_attachments").asString
                val names_of_attachments = eachObject.get("names_of_attachments").asString

                c_add_reminder().saveDataToLocalDatabase(applicationContext, generated_id, title, description, expiry_day, expiry_month, expiry_year,
                    hours_for_notification_1, minutes_for_notification_1, seconds_for_notification_1,
                    hours_for_notification_2, minutes_for_notification_2, seconds_for_notification_2,
                    hours_for_notification_3, minutes_for_notification_3, seconds_for_notification_3,
                    hours_for_notification_4, minutes_for_notification_4, seconds_for_notification_4,
                    hours_for_notification_5, minutes_for_notification_5, seconds_for_notification_5,
                    remind_me_type, reminder_prenotification_required, reminder_gap_in_days, no_of_notifications, no_of_attachments,
                    names_of_attachments)

                    // Set after each save; one saved element is enough to trigger the restart
                    // below.
                    processPrenotificationLaunch=true

                }



            if(processPrenotificationLaunch){

                // finish comes before the new Home is started, and db is closed in between, so
                // this instance's database is released before the new one begins.
                finish()

                if(db!=null) {
                    try {
                        db!!.close()
                    } catch (e: java.lang.Exception) {
                        Log.d(TAG, "Error : " + e.toString())
                    }
                }

                val intent = Intent(this,Home::class.java)
                startActivity(intent)

            }

            }catch (e:java.lang.Exception){
                Log.d(TAG,"Error :"+e.toString())

                snakBar().create(findViewById(R.id.home_layout), "Something goes wrong")

        }


    }

    /**
     * On a launch with no stored install time, only the current time is saved, in milliseconds as
     * a string. On later launches, if the sound settings flag is unset ("NE" or null), the sound
     * settings popup is shown and the flag is set, so it appears once.
     */
    fun registerFirstOpenTime(){
        val firstOpenTime = preferences_helper(this).getFlag_install_time_in_millis()
        if(firstOpenTime == "NE" || firstOpenTime==null){
            val current_time_in_millis = System.currentTimeMillis()
            preferences_helper(this).loadTimeForFirstInatall(current_time_in_millis.toString())
        }else{
            val flag_sound_settings  = preferences_helper(this).getFlag_sound_settings()
            if(flag_sound_settings == "NE" || flag_sound_settings == null){
                launchSoundSettingsPopup()
                preferences_helper(this).markFlagTrue_soundSettings()
            }
        }
    }

    fun launchSoundSettingsPopup(){
        sound_setting_fragment_handler!!.launchSoundSettingsFragment()
    }

    /**
     * Shows the rate popup once more than 7 days have passed since the stored install time
     * (1000*60*60*24*7 = 604,800,000 ms) and the review flag still allows it, then marks the flag.
     * toLong throws NumberFormatException on a non-numeric value such as "NE", so this relies on
     * registerFirstOpenTime having stored a time first.
     */
    fun checkForRequirementOfReviewPopup(){
        val current_time_in_millis = System.currentTimeMillis()
        val install_time_in_millis = preferences_helper(this).getFlag_install_time_in_millis()
        if(install_time_in_millis != null){
            if(current_time_in_millis - install_time_in_millis.toLong()>(1000*60*60*24*7) && isReviewPopIsRequired()){
                // if the difference is greater. i.e the user has installed more than a week before.
                rate_app_fragment_handler!!.launchAppRateFragment()
                preferences_helper(this).markFlagTrue_review()
            }

        }
    }

    /**
     * True when the review flag is unset ("NE" or null) or "0"; any other stored value suppresses
     * the popup.
     */
    fun isReviewPopIsRequired():Boolean{
        var review = preferences_helper(this).getFlag_review() // 0 if not user has not rated the app yet
        if(review == "NE" || review==null || review == "0"){
            return true
        }else{
            return false
        }

    }

    /**
     * Same scheme as the review popup with a 10-day threshold: 1000*60*60*24*10 = 864,000,000 ms,
     * which still fits in an Int before it is compared with the Long difference.
     */
    fun checkForRequirementOfSharePopup(){
        val current_time_in_millis = System.currentTimeMillis()
        val install_time_in_millis = preferences_helper(this).getFlag_install_time_in_millis()
        if(install_time_in_millis != null){
            if(current_time_in_millis - install_time_in_millis.toLong()>(1000*60*60*24*10) && isSharepopIsReuired()){
                // if the difference is greater. i.e the user has installed more than ten days before.
                share_app_fragment_handler!!.launchAppShareFragment()
                preferences_helper(this).markFlagTrue_share()
            }

        }
    }

    /**
     * Mirrors isReviewPopIsRequired for the share flag: "NE", null or "0" allow the popup, and
     * anything else suppresses it.
     */
    fun isSharepopIsReuired():Boolean{
        var share = preferences_helper(this).getFlag_share() // 0 if the user has not shared the app yet
        if(share == "NE" || share==null || share == "0"){
            return true
        }else{
            return false
        }

    }
}
