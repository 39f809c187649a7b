/*
 * Shows the progress of creating a reminder: a loading indicator, a stage hint and, for uploads, a
 * progress bar with sizes in MB. It takes no calls from its host. Instead it registers on the
 * default EventBus in onAttach and unregisters in onDetach. Sticky events from add_reminder,
 * edit_reminder and receive_reminder_from_share_link arrive on the main thread. Each event's type
 * chooses the hint text, and only add_reminder events also carry upload numbers for the bar. The
 * update methods reach every view through rootView, so they depend on onCreateView having run.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.add_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.edit_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.receive_reminder_from_share_link
import com.wang.avi.AVLoadingIndicatorView

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class create_reminder_progress : Fragment() {
    /**
     * Holds the inflated layout, and every update method finds its views through it rather than
     * caching each view.
     */
    private var rootView: View? = null
    private var TAG = "LOGCreateReminderProgress"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_create_reminder_progress, container, false)
        return rootView!!
    }

    override fun onAttach(context: Context) {
        EventBus.getDefault().register(this)
        super.onAttach(context)
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * Always shows the loading indicator, then picks the hint by stage: 0 is local creation, 1 is
     * the cloud upload and 2 is finishing. Any other value leaves the previous hint text in place.
     */
    fun updateFragmentUI( given_type:Int){
        rootView!!.findViewById<AVLoadingIndicatorView>(R.id.loading_icon).show()
        when(given_type){
            0 ->   rootView!!.findViewById<TextView>(R.id.progress_hint).setText("Creating reminder on your device")
            1 ->   rootView!!.findViewById<TextView>(R.id.progress_hint).setText("Uploading reminder to cloud\nThis will enable sharing feature for reminder")
            2->    rootView!!.findViewById<TextView>(R.id.progress_hint).setText("Reminder created successfully . Finishing up")
        }
    }
    /**
     * Makes the bar and the "uploaded / total" labels visible on every call. The values change
     * only when progress is above zero, so a progress of 0 shows the views with their layout
     * defaults.
     */
    fun updateProgressBar( progressBarProgress:Int , totalSize:Float , currentlyUploaded:Float){
        rootView!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        rootView!!.findViewById<TextView>(R.id.currently_uploaded_value).visibility = View.VISIBLE
        rootView!!.findViewById<TextView>(R.id.total_size_value).visibility = View.VISIBLE
        rootView!!.findViewById<TextView>(R.id.slash).visibility = View.VISIBLE

        if(progressBarProgress > 0) {
            rootView!!.findViewById<ProgressBar>(R.id.progressBar).progress = progressBarProgress

            // The "##.##" pattern keeps at most two fraction digits and drops trailing zeros, so
            // 3.14159f gives "3.14 MB" and 2.5f gives "2.5 MB".
            val totalSizeInDecimalFormat = DecimalFormat("##.##").format(totalSize) + " MB"
            val currentlyUploadedInDecimalFormat =
                DecimalFormat("##.##").format(currentlyUploaded) + " MB"

            rootView!!.findViewById<TextView>(R.id.currently_uploaded_value).text =
                currentlyUploadedInDecimalFormat
            rootView!!.findViewById<TextView>(R.id.total_size_value).text = totalSizeInDecimalFormat
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: add_reminder.MessageEvent) {
        updateFragmentUI(event.type)
        updateProgressBar(event.getProgressBarProgress() , event.getTotalSize() , event.getCurrentlyUploaded())
        return
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: receive_reminder_from_share_link.MessageEvent_from_received_share_link) {
        updateFragmentUI(event.type)
        return
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: edit_reminder.MessageEvent) {
        updateFragmentUI(event.type)
        return
    }

}
