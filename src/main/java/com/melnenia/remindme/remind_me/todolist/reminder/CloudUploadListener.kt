package com.melnenia.remindme.remind_me.todolist.reminder

import android.util.Log
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttp_countingbody
import org.greenrobot.eventbus.EventBus

class CloudUploadListener(private val handler: SaveDataToCloudTask) : okhttp_countingbody.Listener {
    override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
        // For example, 250000 of 1000000 bytes gives 25.0, which toInt truncates to 25.
        val fl:Float = 100.toFloat() * bytesWritten.toFloat() / contentLength.toFloat()
        Log.d(handler.reminder.TAG,fl.toString())
        val percent = fl.toInt()
        // These are decimal megabytes, so 1000000 bytes is 1.0.
        val dataMegaBytesTotal = contentLength.toFloat()/(1000.toFloat() * 1000.toFloat())
        val dataMegaBytesWritten = bytesWritten.toFloat()/(1000.toFloat() * 1000.toFloat())
        val messageEvent: add_reminder.MessageEvent = handler.reminder.MessageEvent(-1, percent, dataMegaBytesTotal, dataMegaBytesWritten)
        // The event is sticky, so a subscriber that registers later still gets the latest
        // progress.
        EventBus.getDefault().postSticky(messageEvent)
    }
}
