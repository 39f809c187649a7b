/*
 * On the UI thread after a failed cloud save, logs the exception, closes the progress fragment and
 * shows an error snackbar.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.util.Log

class SaveErrorAction(private val task: SaveDataToCloudTask, private val e: Exception) : (add_reminder) -> Unit {
    override fun invoke(activity: add_reminder) {
        (Log.d(task.reminder.TAG, e.toString()))
        task.reminder.unLaunchProgressFragment()
        task.reminder.createSnackBar("saveDataToCloud 2 Something goes wrong")
    }
}
