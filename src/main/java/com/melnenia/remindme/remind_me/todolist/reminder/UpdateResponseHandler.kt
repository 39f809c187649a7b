/*
 * Runs on the UI thread with the server's reply to an update and picks either success or error
 * handling.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.os.Handler
import android.util.Log

class UpdateResponseHandler(private val editReminder: edit_reminder,
                            private val response: String?) : (edit_reminder) -> Unit {
    override fun invoke(activity: edit_reminder) {
        Log.d(editReminder.TAG, response.toString())

        // Only the exact string "done" counts as success, which shows progress event 2 and opens
        // the success page 2000 ms later; null or any other reply shows an error snackbar.
        if(response == "done"){
            editReminder.sendProgressEventToFragment(2)
            Handler().postDelayed({
                editReminder.unLaunchProgressFragment()
                editReminder.openAddReminderSuccessfulPage()
            },2000)
        }else{
            editReminder.unLaunchProgressFragment()
            editReminder.createSnackBar("Something goes wrong")
        }
    }

}
