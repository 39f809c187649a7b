/*
 * Counts attachment downloads reported by sticky reminder_details events. When every file is in,
 * it plays a chain of animations that ends with a button for viewing the files. The downloaded
 * count lives only in a TextView's text: each type-0 event parses that text, adds one and writes
 * it back. Each type-0 event also pushes the horizontal bar forward by one file. When the count
 * equals the event's total, three fade-outs and three fade-ins run strictly one after another,
 * each started from the previous one's onAnimationEnd. The folder name from the latest event is
 * kept for the button, which opens view_attachments.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.fragments

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.reminder_details
import com.melnenia.remindme.remind_me.todolist.reminder.view_attachments

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class download_attachment_files_progress : Fragment() {

    /**
     * Inflated layout that all later lookups and animations go through.
     */
    private var  rootView : View? = null
    private var TAG = "LOGDownloadAttachmentFilesProgress"
    /**
     * Null until the first event arrives, then overwritten by each event and passed on as the
     * "folder_name" extra.
     */
    private var folderName:String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_download_attachment_files_progress, container, false)

        // The click opens the attachment viewer for the folder last reported by an event.
        rootView!!.findViewById<Button>(R.id.view_attachment_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                openInFileExplorer()
            }
        })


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
     * A type of 0 means one more file has finished downloading. Any other type resets the shown
     * count to "0".
     */
    fun updateFragmentUI( given_type:Int , no_of_attachments:Int){
        if(given_type == 0){
            val count = rootView!!.findViewById<TextView>(R.id.downloaded_files_heading)
            // The counter's state is the heading text itself, so that text must always hold a
            // plain integer.
            var old_value = Integer.parseInt(count.text.toString())
            old_value += 1
            val new_value = old_value.toString()
            rootView!!.findViewById<TextView>(R.id.downloaded_files_heading).text = new_value

            rootView!!.findViewById<TextView>(R.id.total_no_of_files_heading).text = no_of_attachments.toString() + ""

            // The bar holds 100 units per file and each finished file adds 100. For example, with
            // 4 files max is 400, and after 3 events progress is 300, or 75%. Max is reset from
            // each event's total.
            rootView!!.findViewById<ProgressBar>(R.id.download_progressBar).max = no_of_attachments * 100
            rootView!!.findViewById<ProgressBar>(R.id.download_progressBar).progress = rootView!!.findViewById<ProgressBar>(R.id.download_progressBar).progress + 100

            // Make changes to make horizontal progressbar disappear
            if(no_of_attachments == Integer.parseInt(rootView!!.findViewById<TextView>(R.id.downloaded_files_heading).text.toString() )){
                // The chain starts only when the count exactly equals the total. With a total of 3
                // it starts on the third event.
                makeChangesForCompletedDownloadInUI()
            }
        }else{
            // Only the shown count is reset here; the bar's progress and max are not touched.
            rootView!!.findViewById<TextView>(R.id.downloaded_files_heading).text = "0"

        }
    }
    /**
     * Starts the completion sequence: heading, circular bar and horizontal bar fade out, then the
     * note, sub-note and button fade in.
     */
    fun makeChangesForCompletedDownloadInUI(){
        fadeOutProgressBarHeading()

    }
    /**
     * Fades the heading out over 200 ms, and only when that ends does the circular bar start,
     * which keeps the steps from overlapping.
     */
    fun fadeOutProgressBarHeading(){
        val animationComposer = YoYo.with(Techniques.FadeOutUp).duration(200).repeat(0)
        animationComposer.withListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }
            override fun onAnimationEnd(animation: Animator?) {
                fadeOutCircularProgressBar()
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animationComposer.playOn(rootView!!.findViewById<View>(R.id.download_progress_bar_heading))
    }
    /**
     * Fades out the circular indicator (progressBar2) over 200 ms, then starts on the horizontal
     * bar.
     */
    fun fadeOutCircularProgressBar(){
        val animationComposer = YoYo.with(Techniques.FadeOutUp).duration(200).repeat(0)
        animationComposer.withListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }
            override fun onAnimationEnd(animation: Animator?) {
                fadeOutHorizontalProgressBar()
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animationComposer.playOn(rootView!!.findViewById<View>(R.id.progressBar2))
    }
    /**
     * Fades out the horizontal download bar over a slightly longer 300 ms before the completion
     * note appears.
     */
    fun fadeOutHorizontalProgressBar(){
        val animationComposer = YoYo.with(Techniques.FadeOutUp).duration(300).repeat(0)
        animationComposer.withListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }
            override fun onAnimationEnd(animation: Animator?) {
                fadeInDownloadCompletedNote()
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animationComposer.playOn(rootView!!.findViewById<View>(R.id.download_progressBar))
    }
    fun fadeInDownloadCompletedNote(){
        // The view is made visible before the fade-in plays so the animation can be seen. The
        // sub-note follows when it ends.
        rootView!!.findViewById<TextView>(R.id.download_complete_note).visibility = View.VISIBLE
        val animationComposer = YoYo.with(Techniques.FadeInUp).duration(500).repeat(0)
        animationComposer.withListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }
            override fun onAnimationEnd(animation: Animator?) {
                fadeInDownloadCompletedSubNote()
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animationComposer.playOn(rootView!!.findViewById<View>(R.id.download_complete_note))
    }
    fun fadeInDownloadCompletedSubNote(){
        // Same order as the note: make it visible, fade it in over 500 ms, then move on to the
        // button.
        rootView!!.findViewById<TextView>(R.id.download_complete_subnote).visibility = View.VISIBLE
        val animationComposer = YoYo.with(Techniques.FadeInUp).duration(500).repeat(0)
        animationComposer.withListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }
            override fun onAnimationEnd(animation: Animator?) {
                fadeInViewAttachmentsButton()
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animationComposer.playOn(rootView!!.findViewById<View>(R.id.download_complete_subnote))
    }
    fun fadeInViewAttachmentsButton(){
        // Last step of the chain, so its end listener does nothing.
        rootView!!.findViewById<Button>(R.id.view_attachment_button).visibility = View.VISIBLE
        val animationComposer = YoYo.with(Techniques.FadeInUp).duration(500).repeat(0)
        animationComposer.withListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }
            override fun onAnimationEnd(animation: Animator?) {

            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animationComposer.playOn(rootView!!.findViewById<View>(R.id.view_attachment_button))
    }
    fun openInFileExplorer(){
        // Uses the root view's context to build the intent for view_attachments. The folder name
        // may still be null if no event has set it.
        val context = rootView!!.context
        val intent = Intent(context , view_attachments::class.java)
        intent.putExtra("folder_name" , folderName)
        this.startActivity(intent)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: reminder_details.updateFragmentEvent) {
        updateFragmentUI(event.type , event.noOfFiles)
        folderName = event.folderName
        return
    }
}
