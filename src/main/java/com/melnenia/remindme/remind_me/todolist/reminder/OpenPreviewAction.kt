/*
 * On the UI thread, wraps the single cropped image Uri in a one-element list and opens the preview
 * at index 0.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.net.Uri
import android.util.Log

class OpenPreviewAction(private val task: CropResultHandler, private val resultUri: Uri) : (add_reminder) -> Unit {
    override fun invoke(activity: add_reminder) {
        var list = ArrayList<Uri>(1)
        list.add(resultUri)
        Log.d(task.reminder.TAG,"image from camera uri" + resultUri.toString())
        task.reminder.openPreview(list, 0)
    }
}
