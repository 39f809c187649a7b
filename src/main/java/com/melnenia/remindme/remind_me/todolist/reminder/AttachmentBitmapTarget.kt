/*
 * Receives the Glide-loaded bitmap for one attachment and passes it, with that attachment's
 * filename, mime type and position, to SaveBitmapAttachmentTask.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import org.jetbrains.anko.doAsync

class AttachmentBitmapTarget(
        val reminder: add_reminder,
        val attachmentFilename: String,
        val attachmentMimeType: String, val position: Int) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Anko's doAsync runs the save off the main thread.
        doAsync(task = SaveBitmapAttachmentTask(this, resource))
    }
}
