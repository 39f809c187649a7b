/*
 * Turns the upload byte counts from the counting request body into a percentage and megabyte
 * figures, and posts them to EventBus as a sticky MessageEvent.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.util.Log
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttp_countingbody
import org.greenrobot.eventbus.EventBus

class CloudUploadListener(private val task: SaveDataToCloudTask) : okhttp_countingbody.Listener {
    override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
        val progress: Float = 100f * bytesWritten.toFloat() / contentLength.toFloat()
        Log.d(task.reminder.TAG,progress.toString())
        // toInt truncates, so 99.9 percent becomes 99.
        val percent = progress.toInt()
        // Decimal megabytes: 2,500,000 bytes gives 2.5.
        val dataMegaBytesTotal = contentLength.toFloat()/(1000f * 1000f)
        val dataMegaBytesWritten = bytesWritten.toFloat()/(1000f * 1000f)
        val messageEvent: add_reminder.MessageEvent = task.reminder.MessageEvent(-1, percent, dataMegaBytesTotal, dataMegaBytesWritten)
        // Sticky posting keeps the latest progress for subscribers that register after it was
        // sent.
        EventBus.getDefault().postSticky(messageEvent)
    }
}
