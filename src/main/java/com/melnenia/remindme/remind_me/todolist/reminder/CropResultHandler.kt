/*
 * Runs in the background after an image crop, takes the cropped image's Uri, then switches to the
 * UI thread, where OpenPreviewAction shows it.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import com.theartofdev.edmodo.cropper.CropImage
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class CropResultHandler(val reminder: add_reminder, private val result: CropImage.ActivityResult):(AnkoAsyncContext<add_reminder>)->Unit{
    override fun invoke(asyncContext: AnkoAsyncContext<add_reminder>) {
        val resultUri = result.getUri()
        asyncContext.uiThread(OpenPreviewAction(this, resultUri))
    }
}
