/*
 * Background step that writes one attachment bitmap into storage and records it, and the
 * attachment that completes the set triggers the database and cloud saves. One task runs per
 * attachment, and several may run at once. The file list and name string on add_reminder are
 * therefore updated under a lock on that object.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.graphics.Bitmap
import java.io.File
import org.apache.commons.io.FileUtils
import org.jetbrains.anko.AnkoAsyncContext

class SaveBitmapAttachmentTask(
        private val target: AttachmentBitmapTarget, private val resource: Bitmap
) : (AnkoAsyncContext<AttachmentBitmapTarget>)->Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<AttachmentBitmapTarget>) {
        val attachmentFile = target.reminder.convertBitmapToFile(resource, target.attachmentFilename)
        // For filename photo and type jpg, this gives internalFileDir + "/photo.jpg".
        val attachmentFileName = target.reminder.internalFileDir + "/" + target.attachmentFilename + "." + target.attachmentMimeType
        val attachmentData = FileUtils.readFileToByteArray(attachmentFile)
        target.reminder.storage!!.createFile(attachmentFileName, attachmentData)
        synchronized(target.reminder) {
            target.reminder.arrayList_of_attachment_files!!.add(File(attachmentFileName))
            // Appends an entry such as ___2***photo.jpg, which ties each name to its position.
            target.reminder.names_of_attachments += "___" + target.position + "***" + target.attachmentFilename + "." + target.attachmentMimeType
            //CODE TO EXECUTE IF ALL FILES ARE READY
            val listSize = target.reminder.result_list_for_preview.size
            // The add and this count check happen inside the same lock, so the saves start when
            // the saved files match the preview items.
            if (listSize == target.reminder.arrayList_of_attachment_files!!.size) {
                target.reminder.init_saveDataToSqliteDatabase()
                target.reminder.saveDataToCloud()
            }
        }
    }
}
