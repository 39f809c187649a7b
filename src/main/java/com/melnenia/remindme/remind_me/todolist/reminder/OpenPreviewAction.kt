package com.melnenia.remindme.remind_me.todolist.reminder

import android.net.Uri
import android.util.Log

class OpenPreviewAction(private val handler: CropResultHandler, private val resultUri: Uri) : (add_reminder) -> Unit {
    override fun invoke(activity: add_reminder) {
        var list = ArrayList<Uri>(1)
        list.add(resultUri)
        (Log.d(handler.reminder.TAG,"image from camera uri" + resultUri.toString()))
        // The single cropped image goes in a one-item list so the preview opens at index 0.
        handler.reminder.openPreview(list, 0)
    }
}
