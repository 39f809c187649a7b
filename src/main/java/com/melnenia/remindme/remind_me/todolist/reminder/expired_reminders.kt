/*
 * Shows expired reminders from a Room database in a paged list and lets the user open a reminder's
 * details or share it. onCreate builds the database and attaches a PagedListAdapter to the
 * RecyclerView. It then has the nested ViewModel turn the DAO's expired-reminder data source into
 * LiveData of paged rows, and it observes that LiveData, pushing each new PagedList into the
 * adapter. The adapter inflates one row layout per item and hands each reminder to r_viewHolder,
 * which fills the texts, sets visibility by reminder type and stores the reminder's id, title and
 * description as view tags. Click listeners, set once per holder, read those tags back to start
 * reminder_details or to build a share link.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PagedList
import android.arch.paging.PagedListAdapter
import android.arch.persistence.room.Room
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.melnenia.remindme.remind_me.todolist.reminder.fragments.home_user_has_not_logged_in
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.AppDatabase
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.reminders_schema
import com.melnenia.remindme.remind_me.todolist.reminder.utils.dynamic_link

class expired_reminders : AppCompatActivity() {

    private var TAG : String = "LOGExpiredReminders"

    /**
     * Built in onCreate and passed to the ViewModel; the later db!! read relies on onCreate
     * building it before loadDataFromSqliteDatabase runs.
     */
    private var db: AppDatabase? = null
    /**
     * Holds the last list delivered by the observer; it is read only for the size that gets
     * logged.
     */
    private var result_list: PagedList<reminders_schema>?= null
    private var recyclerView: RecyclerView?=null
    private var r_holder: page_adapter?=null
    var fragment: home_user_has_not_logged_in? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expired_reminders)
        // The database is named reminders and built on the application context, so it holds no
        // reference to this activity.
        db = Room.databaseBuilder(this.applicationContext, AppDatabase::class.java, "reminders").build()
        // onChanged dereferences r_holder with !!, so the adapter is created here before the
        // observer is registered.
        attach_adapter_to_recyclerview()
        loadDataFromSqliteDatabase()
        onClickBackArrowIcon()

    }

    fun onClickBackArrowIcon(){
        // The app_toolbar_icon view in the activity layout acts as the back arrow; a click only
        // finishes this activity.
        val back_arrow : ImageView  = findViewById(R.id.app_toolbar_icon)
        back_arrow.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    fun loadDataFromSqliteDatabase(){
        // ViewModelProviders scopes the model to this activity, so the same instance survives
        // configuration changes, yet create_pagelist still runs on every onCreate and replaces its
        // LiveData.
        var model  : viewmodal_for_recyclerview_loading = ViewModelProviders.of(this).get(viewmodal_for_recyclerview_loading::class.java)
        val observer = object : Observer<PagedList<reminders_schema>?> {
            // Each delivery is a PagedList snapshot; submitList lets PagedListAdapter diff it
            // against the shown list with ReminderDiff and load further pages as rows are bound.
            override fun onChanged(remindersList: PagedList<reminders_schema>?) {
                result_list  = remindersList
                r_holder!!.submitList(remindersList)
                // The try guards only the log line: result_list!! throws when a null list arrives,
                // and that exception is logged instead.
                try{
                    Log.d(TAG,"New list is provided by sqlite of size "+result_list!!.size.toString())
                }catch (e: Exception){
                    Log.d(TAG, e.toString())
                }
            }
        }
        // Must run before getNnremindersList, otherwise that getter returns an empty
        // MutableLiveData that never emits.
        model.create_pagelist(db!!)
        try{
            // Observing with this activity as LifecycleOwner stops delivery when it is destroyed,
            // so no manual removal is needed.
            model.getNnremindersList()!!.observe(this, observer)
        }catch (e: Exception){
            Log.d(TAG, "Exception : "+ e.toString())
        }
    }

    fun attach_adapter_to_recyclerview(){
        recyclerView = findViewById<RecyclerView>(R.id.reminder_recyclerview)
        recyclerView!!.layoutManager = LinearLayoutManager(this.applicationContext)
        recyclerView!!.setHasFixedSize(false)
        recyclerView!!.setNestedScrollingEnabled(false)
        r_holder = page_adapter()
        recyclerView!!.adapter = r_holder

    }

    /**
     * Keeps the paged LiveData in the ViewModel store rather than in the activity.
     */
    class viewmodal_for_recyclerview_loading : ViewModel(){
        var remindersList: LiveData<PagedList<reminders_schema>>? = null

        /**
         * When create_pagelist has not run, this falls back to an empty MutableLiveData, so
         * callers get a non-null LiveData that emits nothing.
         */
        fun getNnremindersList(): LiveData<PagedList<reminders_schema>>? {
            if (remindersList == null){
                remindersList  = MutableLiveData<PagedList<reminders_schema>>()
            }

            return remindersList!!
        }

        fun create_pagelist(db: AppDatabase){
            // LivePagedListBuilder wraps the DAO's DataSource.Factory of expired reminders in
            // LiveData with pages of 100 rows; a new PagedList is emitted whenever the data source
            // is invalidated.
            this.remindersList =  LivePagedListBuilder<Int, reminders_schema>(db.userDao().getAll_expired_reminders_datasource(), 100).build()
        }
    }

    class page_adapter : PagedListAdapter<reminders_schema, r_viewHolder>(ReminderDiff){
        companion object {
            /**
             * areItemsTheSame returns false for every pair, so DiffUtil pairs no old row with a
             * new one, and areContentsTheSame, which compares generated_id, is not reached.
             */
            object ReminderDiff : DiffUtil.ItemCallback<reminders_schema>() {
                override fun areItemsTheSame(oldItem: reminders_schema, newItem: reminders_schema): Boolean = false

                override fun areContentsTheSame(oldItem: reminders_schema, newItem: reminders_schema): Boolean {
                    return oldItem.generated_id == newItem.generated_id
                }

            }

        }

        override fun submitList(pagedList: PagedList<reminders_schema>?) {
            super.submitList(pagedList)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): r_viewHolder {
            // Every row uses blueprint_single_reminder; attachToRoot is false because RecyclerView
            // adds the view itself.
            var view = LayoutInflater.from(viewGroup.context).inflate(R.layout.blueprint_single_reminder, viewGroup, false)
            return r_viewHolder(view)

        }

        override fun onBindViewHolder(holder: r_viewHolder, position: Int){
            // With placeholders, getItem returns null for a position whose page has not loaded
            // yet, and such a row is not bound until the page arrives.
            var current_object: reminders_schema? =  getItem(position)
            if(current_object != null) {
                holder.bind(current_object, position)
            }
        }
    }

    /**
     * Child views are looked up once and click listeners are set once in init. Because holders are
     * recycled, bind rewrites the view tags each time, and the listeners read the current
     * reminder's values from those tags at click time.
     */
    class r_viewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val datePattern: String = "dd-MM-yyyy"
        private var title_textview : TextView? = null
        private var description_textview : TextView? = null
        private var expiry_date_textview : TextView? = null
        private var share_reminder_button : Button? = null
        private var notification_type_textview : TextView? = null
        private var prenotification_icon_imageView : ImageView? = null
        private var prenotification_heading_textview : TextView? = null
        private var no_of_notifications_textview : TextView? = null
        private var frequency_of_notifications : TextView? = null
        private var attachments_files_names_textview : TextView? = null
        private var view_and_download_button: Button? = null
        private var more_deatils_heading_textview: TextView? = null
        private var itemView_context: Context? = null

        private var mark_as_expired_button : Button? = null
        private var mark_as_expired_icon : ImageView? = null
        private var view_and_download_icon : ImageView? = null

        init {
            title_textview  = itemView.findViewById<TextView>(R.id.Title_textview)
            description_textview = itemView.findViewById<TextView>(R.id.Description_textview)
            expiry_date_textview = itemView.findViewById<TextView>(R.id.expiry_date_textview)
            share_reminder_button  = itemView.findViewById<Button>(R.id.share_reminder_button)
            notification_type_textview= itemView.findViewById<TextView>(R.id.notification_type_textview)
            prenotification_icon_imageView= itemView.findViewById<ImageView>(R.id.prenotification_icon)
            prenotification_heading_textview= itemView.findViewById<TextView>(R.id.prenotification_heading)
            no_of_notifications_textview= itemView.findViewById<TextView>(R.id.no_of_notifications)
            frequency_of_notifications= itemView.findViewById<TextView>(R.id.frequency_of_notification)
            attachments_files_names_textview= itemView.findViewById<TextView>(R.id.attachment_files_names)
            view_and_download_button = itemView.findViewById<Button>(R.id.attachment_files_view_and_download)
            more_deatils_heading_textview= itemView.findViewById<TextView>(R.id.more_details_note)
            itemView_context = itemView.context
            mark_as_expired_button = itemView.findViewById(R.id.markAsExpiredButton)
            mark_as_expired_icon = itemView.findViewById(R.id.markAsExpiredIcon)
            view_and_download_icon = itemView.findViewById(R.id.attachment_files_view_and_download_icon)
            // Three views open the details page: the attachment button, the whole row and the
            // more-details note.
            view_and_download_button!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    goToReminderDetailsPage(view_and_download_button!!, itemView_context!!)
                }
            })

            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    goToReminderDetailsPage(itemView, itemView_context!!)
                }
            })

            more_deatils_heading_textview!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    goToReminderDetailsPage(more_deatils_heading_textview!!, itemView_context!!)
                }
            })

            share_reminder_button!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    createAndShareDyanamicLink(share_reminder_button!!, itemView_context!!)
                }
            })
        }

        fun bind(current_object: reminders_schema, position: Int){
            title_textview!!.text = current_object.title
            description_textview!!.text = current_object.description
            // The separate day, month and year fields are joined with slashes in that order, as
            // stored.
            expiry_date_textview!!.text = "${current_object.day}/${current_object.month}/${current_object.year}"
            // remind_me_type is a string code: 0 exact, 1 everyday, 2 custom, and any other value
            // shows the error text. Each branch first sets visibility so a recycled holder keeps
            // no views from another type.
            when(current_object.remind_me_type){
                "0"-> {
                    showTextViewsForExactNotificationType()
                    notification_type_textview!!.text = itemView_context!!.getString(R.string.s_notification_type) +" Exact"

                    // A value of exactly "1" shows the enabled text and a green dot; any other
                    // value shows the disabled text and a red dot.
                    if(current_object.reminder_prenotification_required == "1"){
                        prenotification_heading_textview!!.text = itemView_context!!.getString(R.string.s_prenotifications_enabled)
                        prenotification_icon_imageView!!.setImageDrawable(ContextCompat.getDrawable(itemView_context!!, R.drawable.green_dot_icon))

                    }else{
                        prenotification_heading_textview!!.text = itemView_context!!.getString(R.string.s_prenotifications_disabled)
                        prenotification_icon_imageView!!.setImageDrawable(ContextCompat.getDrawable(itemView_context!!, R.drawable.red_dot_icon))

                    }

                }
                "1"-> {
                    showTextViewsForEverydayNotificationType()
                    notification_type_textview!!.text = itemView_context!!.getString(R.string.s_notification_type)+" Everyday"
                    no_of_notifications_textview!!.text = itemView_context!!.getString(R.string.s_no_of_notifications_heading)+" "+current_object.no_of_notifications

                }
                "2"-> {
                    showTextViewsForCustomNotificationType()
                    no_of_notifications_textview!!.setText(itemView_context!!.getString(R.string.s_no_of_notifications_heading)+" "+current_object.no_of_notifications)
                    // A gap of 3 gives the frequency heading followed by " Every 3 days".
                    frequency_of_notifications!!.setText(itemView_context!!.getString(R.string.s_frequency_of_notification_heading)+" Every "+current_object.reminder_gap_in_days+" days")
                    notification_type_textview!!.text = itemView_context!!.getString(R.string.s_notification_type)+" Custom"
                }
                else -> {
                    showTextviewForError()
                    notification_type_textview!!.text = "Error : Something goes wrong"
                }
            }

            // names_of_attachments is a list joined with "___"; both "None" and the empty string
            // mean no attachments.
            if (current_object.names_of_attachments != "None" && current_object.names_of_attachments != ""){
                var out : String = ""
                var files_array : List<String> = current_object.names_of_attachments.split("___")

                // Index 0 is skipped, so only names after the first separator are listed, numbered
                // from 1: "___a.pdf___b.png" splits into ["", "a.pdf", "b.png"] and gives "1)
                // a.pdf\n2) b.png\n". With no separator, the range 1..0 is empty and the text is
                // blank while the button stays visible.
                for (i in 1..files_array.size-1){
                    out += i.toString() + ") " + files_array[i] + "\n"
                }

                attachments_files_names_textview!!.text = out
                view_and_download_button!!.visibility  = View.VISIBLE
                view_and_download_icon!!.visibility  = View.VISIBLE

            }else{
                // The raw value is shown, so "None" appears as text, and the download controls are
                // hidden.
                attachments_files_names_textview!!.text = current_object.names_of_attachments
                view_and_download_button!!.visibility = View.GONE
                view_and_download_icon!!.visibility  = View.GONE

            }

            // Tags are rewritten on every bind because the listeners set in init read them on
            // click; the R.string ids serve only as unique tag keys.
            view_and_download_button!!.setTag(R.string.reminder_itemView_id, current_object.generated_id)
            itemView.setTag(R.string.reminder_itemView_id, current_object.generated_id)
            more_deatils_heading_textview!!.setTag(R.string.reminder_itemView_id, current_object.generated_id)
            share_reminder_button!!.setTag(R.string.reminder_itemView_id, current_object.generated_id)
            share_reminder_button!!.setTag(R.string.tag_title, current_object.title)
            share_reminder_button!!.setTag(R.string.tag_description, current_object.description)

            // The shared row layout carries mark-as-expired controls, which are hidden in this
            // list; INVISIBLE keeps their space in the layout.
            mark_as_expired_button!!.visibility = View.INVISIBLE
            mark_as_expired_icon!!.visibility = View.INVISIBLE

        }

        fun goToReminderDetailsPage(view: View, context: Context){
            // The id comes from the clicked view's tag set in bind and is passed to
            // reminder_details under the extra generated_reminder_id; an unset tag would give the
            // text "null".
            var generated_id : String = view.getTag(R.string.reminder_itemView_id).toString()
            val intent = Intent(context, reminder_details::class.java)
            intent.putExtra("generated_reminder_id", generated_id)
            context.startActivity(intent)
        }

        fun createAndShareDyanamicLink(view: View, context: Context){
            var reminder_id : String = view.getTag(R.string.reminder_itemView_id).toString()

            // The share text is built from the title and description tags; a title Pay rent gives
            // "Title :\nPay rent\nDescription :\n" followed by the description.
            var extra_text =  "Title :\n"+ view.getTag(R.string.tag_title).toString() + "\nDescription :\n" + view.getTag(R.string.tag_description).toString()
            var link = dynamic_link(context)
            // The cast requires the row's context to be this activity; its fragment manager and
            // the expired_reminders_layout container id are handed to dynamic_link.
            link.createAndShareDyanamicLink(reminder_id, context
                , (context as expired_reminders).supportFragmentManager, R.id.expired_reminders_layout, extra_text)

        }

        /**
         * Each of the four show methods sets all five type-specific views, so any one of them
         * fully resets a recycled holder's visibility.
         */
        fun showTextViewsForExactNotificationType(){
            notification_type_textview!!.visibility  = View.VISIBLE
            prenotification_icon_imageView!!.visibility  = View.VISIBLE
            prenotification_heading_textview!!.visibility  = View.VISIBLE
            no_of_notifications_textview!!.visibility  = View.GONE
            frequency_of_notifications!!.visibility  = View.GONE
        }

        fun showTextViewsForEverydayNotificationType(){
            notification_type_textview!!.visibility  = View.VISIBLE
            prenotification_icon_imageView!!.visibility  = View.GONE
            prenotification_heading_textview!!.visibility  = View.GONE
            no_of_notifications_textview!!.visibility  = View.VISIBLE
            frequency_of_notifications!!.visibility  = View.GONE
        }

        fun showTextViewsForCustomNotificationType(){
            notification_type_textview!!.visibility  = View.VISIBLE
            prenotification_icon_imageView!!.visibility  = View.GONE
            prenotification_heading_textview!!.visibility  = View.GONE
            no_of_notifications_textview!!.visibility  = View.VISIBLE
            frequency_of_notifications!!.visibility  = View.VISIBLE
        }

        fun showTextviewForError(){
            notification_type_textview!!.visibility  = View.VISIBLE
            prenotification_icon_imageView!!.visibility  = View.GONE
            prenotification_heading_textview!!.visibility  = View.GONE
            no_of_notifications_textview!!.visibility  = View.GONE
            frequency_of_notifications!!.visibility  = View.GONE
        }


    }

}
