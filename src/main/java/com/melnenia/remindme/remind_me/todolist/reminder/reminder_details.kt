/*
 * Shows one stored reminder in full and lets the user share, edit, expire or delete it, and fetch
 * or view its attachments. onCreate reads the reminder id from the launching intent, loads the row
 * from the Room "reminders" database on a background thread, then hands it to loadDataIntoUi on
 * the UI thread, which fills the views and wires every button. Attachment downloads either copy
 * files already in internal storage or fetch a name-to-link JSON object from the server and
 * download each file into "Remind Me/<title>" under external storage. Each copied or saved file
 * first makes sure the progress fragment is showing, then posts a sticky EventBus event. Deletion
 * removes the local row, then calls the server, then returns to Home.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.Manifest
import android.annotation.SuppressLint
import android.arch.persistence.room.Room
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.download_attachment_files_progress
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.please_wait
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.AppDatabase
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.reminders_schema
import com.melnenia.remindme.remind_me.todolist.reminder.utils.dynamic_link
import com.melnenia.remindme.remind_me.todolist.reminder.utils.network
import com.melnenia.remindme.remind_me.todolist.reminder.utils.numbers
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttpRequest
import com.melnenia.remindme.remind_me.todolist.reminder.utils.runTimePermission
import com.melnenia.remindme.remind_me.todolist.reminder.utils.snakBar
import com.melnenia.remindme.remind_me.todolist.reminder.utils.urls
import com.snatik.storage.Storage

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class reminder_details : AppCompatActivity() {

    /**
     * lateinit: onCreate assigns it before anything else that reads it, so no member may run
     * before onCreate.
     */
    private lateinit var storage: Storage
    /**
     * Set once in onCreate; folderPath is that directory plus "/Remind Me/", and load appends the
     * reminder title to it to find already-downloaded files.
     */
    private var externalFileDir: String? = null
    private var folderPath: String? = null
    var TAG = "LOGReminderDetails"
    val STORAGE_PERMISSIONS_REQUEST_CODE: Int = 4
    /**
     * Comes from the "generated_reminder_id" intent extra, and the same id drives the details
     * query, the edit screen and both deletions.
     */
    var generated_reminder_id : String? = null
    /**
     * Non-null only while the download progress fragment is attached; sendProgressEventToFragment
     * creates it on demand and unLaunchProgressFragment clears it.
     */
    var fragment : download_attachment_files_progress? = null
    var fragment_please_wait : please_wait? = null
    /**
     * Parallel key and value lists sent as request parameters by deleteReminderFromCloud, which
     * appends the id pair to them on each call.
     */
    var listOfKeys : ArrayList<String> = arrayListOf()
    var listOfValues : ArrayList<String> = arrayListOf()
    /**
     * Set from the loaded row before load runs, and sendProgressEventToFragment dereferences it
     * with !!, so progress events need the details query to have finished.
     */
    var reminderTitle : String? = null
    /**
     * Count of names after the first "___" segment, set in load and sent with each progress event.
     */
    var no_of_attachments : Int = 0


    /**
     * The delete button is wired before the intent check, and an intent without the id extra ends
     * the activity at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reminder_details)

        storage = Storage(applicationContext);

        externalFileDir = storage.getExternalStorageDirectory()
        folderPath = externalFileDir + "/" + "Remind Me" +"/"

        onClickDeleteButton()

        if(intent!=null && intent.hasExtra("generated_reminder_id"))
            generated_reminder_id = intent.getStringExtra("generated_reminder_id")
        else {
            finish()
            return
        }

        Log.d(TAG, "Generated reminder id : "+ generated_reminder_id)

        // Room queries run here on a background thread; a new database instance is built for this
        // single query and closed right after.
        doAsync {

            val db = Room.databaseBuilder(
                applicationContext,
                AppDatabase::class.java, "reminders"
            ).build()

            // The result is indexed with [0] below, so the id is expected to match at least one
            // row.
            val response =
                db.userDao().get_reminder_details(generated_reminder_id.toString())
            db.close()

            // The views are only touched inside uiThread, after the background query returns.
            uiThread {

                Log.d(TAG, "Title of reminder : "+ response[0].title)

                reminderTitle = response[0].title

                loadDataIntoUi(response[0]).load()

            }
        }


    }


    /**
     * Binds one reminders_schema row to the screen. Its view fields are looked up when the object
     * is built, so it must be made after setContentView, as onCreate does; load then fills text,
     * chooses which notification views are visible, builds the timing summary and sets every click
     * listener.
     */
    inner class loadDataIntoUi(var current_object : reminders_schema) {

        /**
         * The enclosing activity, used as the Context for drawables.
         */
        val itemView_context : reminder_details = this@reminder_details
        val title_textview : TextView = findViewById(R.id.Title_textview)
        val description_textview : TextView = findViewById(R.id.Description_textview)
        val expiry_date_textview : TextView = findViewById(R.id.expiry_date_textview)
        val share_reminder_button : Button = findViewById(R.id.share_reminder_button)
        val edit_reminder_button : Button = findViewById(R.id.edit_reminder_button)

        // Notifications related content
        val notification_timing_textview : TextView = findViewById(R.id.timing_contents)
        val notification_type_textview : TextView = findViewById(R.id.notification_type_textview)
        val prenotification_icon_imageView : ImageView = findViewById(R.id.prenotification_icon)
        val prenotification_heading_textview : TextView = findViewById(R.id.prenotification_heading)
        val no_of_notifications_textview : TextView = findViewById(R.id.no_of_notifications)
        val frequency_of_notifications : TextView = findViewById(R.id.frequency_of_notification)

        val attachments_files_names_textview : TextView = findViewById(R.id.attachment_files_names)
        val download_button : Button = findViewById(R.id.attachment_files_view_and_download)
        val download_icon : ImageView = findViewById(R.id.download_files_icon_imageView)
        val more_deatils_heading_textview : TextView = findViewById(R.id.more_details_note)

        val mark_as_expired_button : Button = findViewById(R.id.mark_as_expired_button)
        val mark_as_expired_subheading : TextView = findViewById(R.id.mark_as_expired_subheading)

        fun load() {

            title_textview.setText(current_object.title)
            description_textview.setText(current_object.description)

            // The listener captures this row's id, title and description, so sharing uses the
            // values loaded now, not any later edit.
            share_reminder_button.setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View?) {
                    createAndShareDyanamicLink(current_object.generated_id.toString(), current_object.title, current_object.description)
                }
            })


            // Shown as day/month/year with no zero padding.
            expiry_date_textview.setText(current_object.day.toString() +"/"+current_object.month.toString()+"/"+current_object.year.toString())

            // remind_me_type picks the layout: "0" shows the pre-notification state, "1" the
            // notification count, "2" the count plus the gap in days, and any other value only an
            // error line.
            when(current_object.remind_me_type){

                "0" ->{

                    showTextViewsForExactNotificationType()

                    notification_type_textview.setText(getString(R.string.s_notification_type) + " Exact")

                    // Only the exact string "1" counts as enabled; any other value shows the red
                    // dot and the disabled heading.
                    if(current_object.reminder_prenotification_required == "1"){
                        prenotification_heading_textview.setText(getString(R.string.s_prenotifications_enabled))
                        prenotification_icon_imageView.setImageDrawable(ContextCompat.getDrawable(itemView_context, R.drawable.green_dot_icon))
                    }else{
                        prenotification_heading_textview.setText(getString(R.string.s_prenotifications_disabled))
                        prenotification_icon_imageView.setImageDrawable(ContextCompat.getDrawable(itemView_context, R.drawable.red_dot_icon))
                    }

                }

                "1" ->{

                    showTextViewsForEverydayNotificationType()

                    notification_type_textview.setText(getString(R.string.s_notification_type) +" Everyday")
                    no_of_notifications_textview.setText(getString(R.string.s_no_of_notifications_heading)+" "+current_object.no_of_notifications)

                }

                "2" ->{

                    showTextViewsForCustomNotificationType()

                    no_of_notifications_textview.setText(getString(R.string.s_no_of_notifications_heading)+" "+current_object.no_of_notifications)
                    frequency_of_notifications.setText(getString(R.string.s_frequency_of_notification_heading)+" Every "+current_object.reminder_gap_in_days+" days")
                    notification_type_textview.setText(getString(R.string.s_notification_type) +" Custom")

                }

                else -> {

                    showTextviewForError()

                    notification_type_textview.setText("Error : Something goes wrong")

                }

            }

            // Each of the five slots adds one line. A slot whose hours, minutes and seconds are
            // all other than "-1" shows its time; otherwise it shows "Random" only while
            // no_of_notifications reaches that slot's number. Example: count "3" with only slot 1
            // set gives a time line for 1 and "Random" lines for 2 and 3.
            var time_to_be_shown = ""

            // First notification
            var any_notification_time_setted_flag = false

            // no_of_notifications.toInt() is reached only when a slot's time is unset, and throws
            // NumberFormatException if the stored count is not an integer.
            if (current_object.hours_1 != "-1" && current_object.minutes_1 != "-1" && current_object.seconds_1 != "-1"){
                any_notification_time_setted_flag=true
                time_to_be_shown+="Notification 1 :- "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.hours_1) + ":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.minutes_1)+":"+ numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.seconds_1)+"\n"
            }else if (current_object.no_of_notifications.toInt()>=1){
                time_to_be_shown+="Notification 1 :- Random "+"\n"
            }

            // Second notification
            if (current_object.hours_2 != "-1" && current_object.minutes_2 != "-1" && current_object.seconds_2 != "-1"){
                any_notification_time_setted_flag=true
                time_to_be_shown+="Notification 2 :- "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.hours_2) + ":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.minutes_2)+":"+ numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.seconds_2)+"\n"
            }else if (current_object.no_of_notifications.toInt()>=2){
                time_to_be_shown+="Notification 2 :- Random "+"\n"
            }

            // Third notification
            if (current_object.hours_3 != "-1" && current_object.minutes_3 != "-1" && current_object.seconds_3 != "-1"){
                any_notification_time_setted_flag=true
                time_to_be_shown+="Notification 3 :- "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.hours_3) + ":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.minutes_3)+":"+ numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.seconds_3)+"\n"
            }else if(current_object.no_of_notifications.toInt()>=3){
                time_to_be_shown+="Notification 3 :- Random "+"\n"
            }

            // Fourth notification
            if (current_object.hours_4 != "-1" && current_object.minutes_4 != "-1" && current_object.seconds_4 != "-1"){
                any_notification_time_setted_flag=true
                time_to_be_shown+="Notification 4 :- "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.hours_4) + ":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.minutes_4)+":"+ numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.seconds_4)+"\n"
            }else if(current_object.no_of_notifications.toInt()>=4){
                time_to_be_shown+="Notification 4 :- Random "+"\n"
            }

            // Fifth notification
            if (current_object.hours_5 != "-1" && current_object.minutes_5 != "-1" && current_object.seconds_5 != "-1"){
                any_notification_time_setted_flag=true
                // The last slot adds no trailing newline, so the text does not end with an empty
                // line.
                time_to_be_shown+="Notification 5 :- "+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.hours_5) + ":"+numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.minutes_5)+":"+ numbers().getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(current_object.seconds_5)
            }else if(current_object.no_of_notifications.toInt()>=5){
                time_to_be_shown+="Notification 5 :- Random"
            }

            // The flag is set only by slots with an explicit time, so if every slot is Random the
            // built lines are dropped and the fixed message is shown instead.
            if(any_notification_time_setted_flag){
                // If any of them is there then show them otherwise don't
                if(time_to_be_shown!= null && time_to_be_shown.length!=0){

                    notification_timing_textview.setText(time_to_be_shown)

                }
            }else{

                notification_timing_textview.setText("No specific timings are specified")

            }

            // The stored string holds names joined by "___". The part before the first separator
            // is never shown, so a string with a leading part and two names splits into 3 pieces,
            // shows items 1) and 2), and sets no_of_attachments to 2.
            if(current_object.names_of_attachments!="None" && current_object.names_of_attachments != "" ){

                val list_of_files_names = current_object.names_of_attachments.split("___")

                val length = list_of_files_names.size

                no_of_attachments = length-1

                var temp = ""

                for(i in 1..length-1){
                    temp += i.toString()+") "+list_of_files_names[i]+"\n"
                }

                attachments_files_names_textview.setText(temp)

                // The download button is made visible only here; for "None" or an empty string it
                // keeps its layout visibility, though a listener is still set below.
                download_button.visibility = View.VISIBLE

            }
            else
                attachments_files_names_textview.setText(current_object.names_of_attachments)

            // Looks in <external>/Remind Me/<title>, the same folder getToPathVariableValue writes
            // downloads into.
            val result_of_checking_files = getAllFilesNames(folderPath+current_object.title)


            // Each branch wires the button; only a non-empty folder whose file count equals the
            // row's no_of_attachments switches it to "View Attachments", and anything else,
            // including a partial download, keeps it as a download trigger.
            if(result_of_checking_files!=null && current_object.names_of_attachments!="None"){

                if(result_of_checking_files.size>0){

                    // Compares against the stored no_of_attachments field, not the count split out
                    // above, and toInt() throws if that field is not numeric.
                    if(result_of_checking_files.size == (current_object.no_of_attachments.toInt())){

                        download_button.text = "View Attachments"
                        download_icon.setImageDrawable(ContextCompat.getDrawable(this@reminder_details, R.drawable.view_icon))

                        download_button.setOnClickListener(object:View.OnClickListener{
                            override fun onClick(view: View?) {
                                // view_attachments gets only the folder name, which is the
                                // reminder title.
                                val intent = Intent(this@reminder_details, view_attachments::class.java)
                                intent.putExtra("folder_name", current_object.title)
                                startActivity(intent)
                            }
                        })

                    }else{
                        // If possible attachment files are there for this reminder
                        download_button.setOnClickListener(object: View.OnClickListener{
                            // Every download branch passes the raw names string and title on to
                            // download_attachment_files.
                            override fun onClick(view: View?) {
                                download_attachment_files(current_object.names_of_attachments, current_object.title)
                            }

                        })
                    }

                }else{

                    // If possible attachment files are there for this reminder
                    download_button.setOnClickListener(object: View.OnClickListener{
                        override fun onClick(view: View?) {
                            download_attachment_files(current_object.names_of_attachments, current_object.title)
                        }

                    })

                }

            }else{

                // If possible attachment files are there for this reminder
                download_button.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        download_attachment_files(current_object.names_of_attachments, current_object.title)
                    }

                })


            }

            // Passes the activity's id rather than the row's, so edit_reminder gets the same id
            // this screen was opened with.
            edit_reminder_button.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {

                    val intent = Intent(this@reminder_details, edit_reminder::class.java)
                    intent.putExtra("generated_reminder_id", generated_reminder_id.toString())
                    startActivity(intent)

                }
            })

            // The success message is shown at once, before the background update runs; a failed
            // update is only logged.
            mark_as_expired_button.setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View?) {

                    mark_as_expired_subheading.setTextColor(ContextCompat.getColor(this@reminder_details, R.color.white))
                    mark_as_expired_subheading.setBackgroundResource(R.drawable.successfully_expired)
                    mark_as_expired_subheading.setText("Successfully moved to expired reminders")
                    mark_as_expired_subheading.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    mark_as_expired_subheading.gravity = Gravity.CENTER

                    // Builds its own short-lived database instance off the UI thread, like the
                    // other writes in this class.
                    this@loadDataIntoUi.doAsync{
                        try {

                            val db = Room.databaseBuilder(
                                this@reminder_details,
                                AppDatabase::class.java, "reminders"
                            ).build()

                            db.userDao().set_reminder_as_expired(current_object.generated_id)

                            db.close()

                        }catch (e:Exception){
                            Log.d("LOGHome", e.toString())
                        }

                    }
                }

            })



        }

        /**
         * Exact type: pre-notification icon and heading shown, count and frequency hidden.
         */
        fun showTextViewsForExactNotificationType(){

            notification_type_textview.visibility=View.VISIBLE
            prenotification_icon_imageView.visibility = View.VISIBLE
            prenotification_heading_textview.visibility=View.VISIBLE
            no_of_notifications_textview.visibility = View.GONE
            frequency_of_notifications.visibility = View.GONE

        }

        /**
         * Everyday type: only the type line and the notification count.
         */
        fun showTextViewsForEverydayNotificationType(){

            notification_type_textview.visibility=View.VISIBLE
            prenotification_icon_imageView.visibility = View.GONE
            prenotification_heading_textview.visibility=View.GONE
            no_of_notifications_textview.visibility = View.VISIBLE
            frequency_of_notifications.visibility = View.GONE

        }

        /**
         * Custom type: type line, count and frequency shown; the pre-notification views are
         * hidden.
         */
        fun showTextViewsForCustomNotificationType(){

            notification_type_textview.visibility=View.VISIBLE
            prenotification_icon_imageView.visibility = View.GONE
            prenotification_heading_textview.visibility=View.GONE
            no_of_notifications_textview.visibility = View.VISIBLE
            frequency_of_notifications.visibility = View.VISIBLE

        }

        /**
         * Unknown type: only the type line remains, and it carries the error text.
         */
        fun showTextviewForError(){

            notification_type_textview.visibility=View.VISIBLE
            prenotification_icon_imageView.visibility = View.GONE
            prenotification_heading_textview.visibility=View.GONE
            no_of_notifications_textview.visibility = View.GONE
            frequency_of_notifications.visibility = View.GONE

        }


        /**
         * Lists the nested files under path and logs each name; load treats a null result like an
         * empty folder and falls back to download mode.
         */
        fun getAllFilesNames(path:String): List<File>? {

            Log.d(TAG, "Path of folder : "+ path.toString())

            val listOfNestedFiles = storage.getNestedFiles(path)

            for(file in listOfNestedFiles){
                Log.d(TAG, "File Name :- "+file.name)
            }

            Log.d(TAG, listOfNestedFiles.size.toString())


            return listOfNestedFiles

        }

    }


    /**
     * Runs only when runTimePermission returns 1 for READ_EXTERNAL_STORAGE. With a "___" names
     * string it checks each name in internal storage: if all are present they are copied to the
     * public folder, and at the first missing one the whole list is requested from the server
     * instead.
     */
    fun download_attachment_files(names_of_attachment_string : String?, title_of_reminder : String){

        val init_permission_request = runTimePermission(this).init_permission_request("Storage permission", "Storage permissions are required for opening the Gallery", Manifest.permission.READ_EXTERNAL_STORAGE, STORAGE_PERMISSIONS_REQUEST_CODE)

        if(init_permission_request == 1){

            // null, "None" and any string without "___" all end in the same "No attachments found"
            // message.
            if(names_of_attachment_string==null || names_of_attachment_string == "None"){
                // Show snackbar , no attachments found
                createSnackBar("No attachments found")
            }else if(names_of_attachment_string.contains("___")){

                // Means there attachemnts are there

                // First check whether those files are there in internal files directory
                val list = names_of_attachment_string.split("___")


                var existsAllFilesFlag = true

                // Index 0 is skipped, matching how load numbers the names; with a single segment
                // the range 1..0 is empty and nothing is checked or copied.
                for(i in 1..list.size-1){

                    if(!isFileExistInLocalStorage(list[i].toString())){
                        // download files from cloud
                        existsAllFilesFlag = false
                        // Sends the full names string, so files that already exist locally are
                        // downloaded again as well.
                        tryToGetFilesFromCloud(names_of_attachment_string, title_of_reminder)
                        Log.d(TAG, "All files are not there in offline storage")
                        break
                    }

                }

                if(existsAllFilesFlag){

                    // Means all the files exists in local storage
                    // Now move those files to user's preifixed directory

                    for(i in 1..list.size-1){

                        // The index is passed as the new name but copying keeps the original file
                        // name.
                        copyFilesFromPrivateStorageToDesiredFolder(list[i].toString(), title_of_reminder, i.toString())

                    }

                }


            }
            else{

                createSnackBar("No attachments found")

            }


        }

    }

    /**
     * Reads the whole file from the internal files directory; a missing file and a zero-length
     * file both count as absent.
     */
    fun isFileExistInLocalStorage(file_name: String): Boolean{

        val storage = Storage(applicationContext);
        val file_path = storage.getInternalFilesDirectory()+ "/"+file_name
        val file_contents = storage.readFile(file_path)

        if(file_contents==null || file_contents.size==0)
            return false
        else{
            return true
        }

    }

    /**
     * Aborts with an error message unless the name stays inside the internal files directory as
     * the source and inside "Remind Me" once joined to the title as the target; otherwise it shows
     * the progress fragment and copies the file.
     */
    fun copyFilesFromPrivateStorageToDesiredFolder(file_name: String, reminder_title: String, new_file_name: String){

        if(!isInsideFolder(storage.getInternalFilesDirectory(), file_name) ||
            !isInsideFolder(storage.getExternalStorageDirectory()+"/"+"Remind Me", reminder_title+"/"+file_name)){
            Log.d(TAG, "Invalid attachment path : "+file_name)
            createSnackBar("Something goes wrong")
            return
        }

        val copy_from = storage.getInternalFilesDirectory()+"/"+file_name

        // This call also creates the "Remind Me" and title folders when missing, so the copy has a
        // place to land.
        val copy_to = getToPathVariableValue(file_name, reminder_title)

        if(copy_to!=null)
            Log.d(TAG, copy_to.toString())

        // The progress event is sent before the copy starts, once per file.
        sendProgressEventToFragment(0)

        storage.copy(copy_from, copy_to)

    }

    /**
     * Creates "<external>/Remind Me" and then "<external>/Remind Me/<title>" when missing, and
     * returns the file path inside. Example: title "Trip", file "a.pdf" gives "<external>/Remind
     * Me/Trip/a.pdf".
     */
    fun getToPathVariableValue(file_name : String, reminder_title: String): String {

        val external_files_path =  storage.getExternalStorageDirectory()
        val storage_folder_root = external_files_path+"/"+"Remind Me"

        if(!storage.isDirectoryExists(storage_folder_root)){

            storage.createDirectory(storage_folder_root)


        }

        val desired_folder = storage_folder_root+"/"+reminder_title

        if(!storage.isDirectoryExists(desired_folder)){

            // Create that directory
            storage.createDirectory(desired_folder)


        }

        val desired_file = desired_folder+"/"+file_name

        return desired_file
        
    }

    /**
     * Resolves both paths canonically, following "..", then requires the target to lie strictly
     * below base. Example: base "/x/Remind Me" with "Trip/../../y" resolves to "/x/y" and gives
     * false; a relative path naming base itself also gives false, and any I/O error does too.
     */
    private fun isInsideFolder(base: String, relative_path: String): Boolean {
        return try {
            val baseDir = File(base).canonicalFile
            val target = File(baseDir, relative_path).canonicalFile
            // Appending the separator stops a sibling such as "/x/Remind Me2" from matching the
            // prefix "/x/Remind Me".
            target.path.startsWith(baseDir.path + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Posts the names string under the key "names_of_attachments" on a background thread; on the
     * UI thread the reply is logged, then parsed and handed to the per-file downloads. An "error"
     * or null reply, a network exception or a parse failure each show the same message.
     */
    fun tryToGetFilesFromCloud(names_of_attachment_string : String, reminder_title: String){

        doAsync{

            uiThread{

            }

            try {

                val response = okhttpRequest().getResponseString(urls().GET_DOWNLOAD_URLS_FOR_ATTACHMENTS,
                    arrayListOf("names_of_attachments"),
                    arrayListOf(names_of_attachment_string) )

                uiThread{

                    Log.d(TAG, "Response from server : "+response)

                    if(response=="error" || response ==null)
                        createSnackBar("Something goes wrong")
                    else{

                        // A reply that is not a JSON object of names and links is a failed request too.
                        try {
                            // Parsing runs on the UI thread; each download it starts goes back to
                            // its own background task.
                            processFilenamesAndThereLinksInJson(response, reminder_title)
                        } catch (e: Exception) {
                            createSnackBar("Something goes wrong")
                        }

                    }

                }

            }catch (e:Exception) {

                uiThread {
                    Log.d(TAG, e.toString())
                    createSnackBar("Something goes wrong")
                }

            }



        }

    }

    /**
     * Expects a JSON object that maps each file name to its download link and starts one download
     * per entry; count only numbers the log lines.
     */
    fun processFilenamesAndThereLinksInJson(json_response_string: String, reminder_title: String){

        val jp = com.google.gson.JsonParser()
        // Gson's getAsJsonObject throws when the reply is not an object, and the caller turns that
        // into the error message.
        val responseJsonObject = jp.parse(json_response_string).getAsJsonObject()

        val jsonEntrySet =responseJsonObject.entrySet();

        var count = 0

        for ((k, v) in jsonEntrySet) {

            // k = names of files and v = there respective links
            val responseJsonObject_value = responseJsonObject.get(k.toString())

            // getAsString throws for a non-primitive value; downloads already started for earlier
            // entries keep running.
            val link_of_file = responseJsonObject_value.getAsString()

            // Each call runs in its own background task, so files download in parallel and finish
            // in no fixed order.
            downloadAndSaveFile(k,link_of_file, reminder_title)


            Log.d(TAG, "Index : "+count.toString()+"Link : "+link_of_file)

            count++

        }

    }

    /**
     * Fetches the bytes on a background thread, then on the UI thread checks that title/name stays
     * inside "Remind Me" and writes the file; null bytes, a path outside the folder or an
     * exception each show the error message.
     */
    fun downloadAndSaveFile(file_name : String, link: String, reminder_title: String){

        doAsync{

            uiThread{

            }

            try {

                val response : ByteArray? = okhttpRequest().getResponseAsFileBytes(link)

                uiThread{

                    if(response !=null && isInsideFolder(storage.getExternalStorageDirectory()+"/"+"Remind Me", reminder_title+"/"+file_name)){
                        Log.d(TAG, "Response from server , size of bytes downloaded: "+response.size.toString())
                        // The folders are created here if needed, just before the write.
                        saveBytesOfFilesToDesDir(response, getToPathVariableValue(file_name, reminder_title))
                    }
                    else
                        createSnackBar("Something goes wrong")

                }

            }catch (e:Exception) {

                uiThread {
                    Log.d(TAG, e.toString())
                    createSnackBar("Something goes wrong")
                }

            }



        }

    }

    /**
     * Shows the progress fragment and posts the sticky event, then writes the bytes to des.
     */
    fun saveBytesOfFilesToDesDir(bytes_of_file: ByteArray, des: String){

        sendProgressEventToFragment(0)

        storage.createFile(des, bytes_of_file)

    }

    /**
     * All messages attach to the root reminder_details_layout.
     */
    fun createSnackBar(msg: String){

        val parentLayout = findViewById<ConstraintLayout>(R.id.reminder_details_layout)
        snakBar().create(parentLayout, msg)

    }

    /**
     * commitNow adds the fragment synchronously, so it is attached before
     * sendProgressEventToFragment checks it and posts.
     */
    @SuppressLint("CommitTransaction")
    fun launchProgressFragment() {

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragment = download_attachment_files_progress()

        fragmentTransaction.replace(R.id.reminder_details_layout, fragment!!)
        fragmentTransaction.commitNow()
    }

    /**
     * commitNow throws IllegalStateException once the activity state is saved; that is caught and
     * logged, and fragment stays set in that case.
     */
    @SuppressLint("CommitTransaction")
    fun unLaunchProgressFragment(){

        if(fragment!=null){

            try {

                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.remove(fragment!!).commitNow()

                fragment = null

            }catch (e: IllegalStateException){
                Log.d(TAG, e.toString())
            }

        }

    }

    /**
     * Launches the progress fragment if it is not showing, then posts the event 500 ms later.
     * postSticky keeps the last event on EventBus, so a subscriber that registers after the post
     * still gets it.
     */
    fun sendProgressEventToFragment(type: Int){

        if(fragment == null)
            launchProgressFragment()

        if(fragment!=null){

            Handler().postDelayed({
                // A new event carries type, the attachment count from load and the title used as
                // folder name.
                val event = updateFragmentEvent(type, no_of_attachments, reminderTitle!!)
                EventBus.getDefault().postSticky(event)
            }, 500)

        }

    }

    /**
     * Shares the title and description, each under its own heading, through the dynamic_link
     * helper, which gets this activity's fragment manager and the root layout id.
     */
    fun createAndShareDyanamicLink(generated_id: String, title : String, description: String){

        val content = "Title :\n"+title+"\nDescription :\n"+description

        dynamic_link(this).createAndShareDyanamicLink(generated_id, this, supportFragmentManager, R.id.reminder_details_layout, content)

    }


    /**
     * Payload of the sticky progress event; inner, so each instance also holds a reference to this
     * activity.
     */
    inner class updateFragmentEvent(given_type: Int, given_no_of_files: Int, folder_name: String) {

        val type : Int = given_type
        val noOfFiles: Int = given_no_of_files
        val folderName : String = folder_name
    }

    /**
     * Wired in onCreate before the intent check; the click only opens the confirmation dialog.
     */
    fun onClickDeleteButton(){

        val delete_reminder_button : Button = findViewById(R.id.delete_reminder_button)
        delete_reminder_button.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                createDeleteReminderConfirmationPopup()

            }
        })

    }

    /**
     * Deletes the local row on a background thread and only then calls deleteReminderFromCloud
     * from that same thread.
     */
    fun init_reminder_deletion_process(){

        // First delete it from  offline storage

        doAsync {

            val db = Room.databaseBuilder(
                applicationContext,
                AppDatabase::class.java, "reminders"
            ).build()


            db.userDao().deleteReminder(generated_reminder_id.toString())
            db.close()


            deleteReminderFromCloud()
        }

    }

    /**
     * Adds the id to the request lists and, when a network is available, posts them to
     * DELETE_REMINDER_URL; on a reply it removes the please-wait fragment and opens Home.
     */
    fun deleteReminderFromCloud(){

        listOfKeys.add("GENERATED_REMINDER_ID")
        listOfValues.add(generated_reminder_id.toString())

        if (network().isNetworkConnected(this)) {

            doAsync {

                try {

                    val response = okhttpRequest().getResponseString(urls().DELETE_REMINDER_URL, listOfKeys, listOfValues)

                    // The fragment is removed before openHomePage finishes this activity.
                    uiThread {

                        unLaunchDeleteReminderProgressFragment()

                        openHomePage()

                        Log.d("responseFromServer", "Response :- " + response)

                    }

                }catch(e:Exception){

                    Log.d(TAG, "Error :"+e.toString())

                    createSnackBar("Something goes wrong")

                }


            }


        }else{

            // With no connection only the message is shown; the local row was deleted already and
            // the please-wait fragment stays.
            snakBar().create(findViewById(R.id.reminder_details_layout), "No Internet Connection" )

        }

    }

    /**
     * The "from_reminder_details" extra tells Home where it was started from, and finish removes
     * this screen from the back stack.
     */
    fun openHomePage(){

        val intent = Intent(this, Home::class.java)
        intent.putExtra("from_reminder_details","1")
        startActivity(intent)
        finish()

    }

    /**
     * autoDismiss(false) keeps the dialog open after a press, so each button closes it with
     * dialog.cancel().
     */
    fun createDeleteReminderConfirmationPopup(){

        MaterialDialog.Builder(this)
            .title("Delete Reminder")
            .content("This will permanently delete the reminder from your phone")
            .negativeText("Cancel")

            .onNegative(object : MaterialDialog.SingleButtonCallback{
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    dialog.cancel()
                }
            })

            .positiveText("Delete")

            .onPositive(object: MaterialDialog.SingleButtonCallback{
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                    // The local delete starts in the background before the please-wait fragment is
                    // shown.
                    init_reminder_deletion_process()

                    launchDeleteReminderProgressFragment()

                    dialog.cancel()

                }
            })

            .autoDismiss(false)

            .show()

    }

    /**
     * Replaces the root layout's content with please_wait while the deletion runs.
     */
    @SuppressLint("CommitTransaction")
    fun launchDeleteReminderProgressFragment() {

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragment_please_wait = please_wait()

        fragmentTransaction.replace(R.id.reminder_details_layout, fragment_please_wait!!)
        fragmentTransaction.commitNow()
    }

    /**
     * Same removal pattern as unLaunchProgressFragment, for the please-wait fragment; the field is
     * cleared only after a commit that succeeds.
     */
    @SuppressLint("CommitTransaction")
    fun unLaunchDeleteReminderProgressFragment(){

        if(fragment_please_wait!=null){

            try {

                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.remove(fragment_please_wait!!).commitNow()

                fragment_please_wait = null

            }catch (e: IllegalStateException){
                Log.d(TAG, e.toString())
            }

        }

    }


}
