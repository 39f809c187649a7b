package com.melnenia.remindme.remind_me.todolist.reminder

import android.util.Log

class SaveErrorAction(private val handler: SaveDataToCloudTask, private val e: Exception) : (add_reminder) -> Unit {
    override fun invoke(activity: add_reminder) {
        (Log.d(handler.reminder.TAG, e.toString()))
        // Any exception from the upload closes the progress fragment and shows an error snackbar.
        handler.reminder.unLaunchProgressFragment()
        handler.reminder.createSnackBar("saveDataToCloud 2 Something goes wrong")
    }
}
