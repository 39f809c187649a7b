/*
 * Runs on the UI thread after an update throws: it logs the exception, closes the progress
 * fragment and shows a generic snackbar.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.util.Log

class UpdateErrorHandler(private val editReminder: edit_reminder,
                         private val e: Exception) : (edit_reminder) -> Unit {
    override fun invoke(activity: edit_reminder) {
        Log.d(editReminder.TAG, e.toString())
        editReminder.unLaunchProgressFragment()
        editReminder.createSnackBar("Something goes wrong")
    }

}
