/*
 * Dialog button callback that closes the dialog by cancelling it whenever its button is pressed.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class CleanStoredFilesCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.cancel()
    }
}
