package com.melnenia.remindme.remind_me.todolist.reminder

import android.os.Handler
import android.util.Log

class ShowResponseAction(private val task: SaveDataToCloudTask, private val response: String?) : (add_reminder) -> Unit {
    override fun invoke(activity: add_reminder) {
        Log.d(task.reminder.TAG, response.toString())
        when {
            // Only the exact reply "done" counts as success. A null or any other reply shows an
            // error.
            response == "done" -> {
                task.reminder.sendProgressEventToFragment(2)
                // Start the delay runnable to stop fragment after amount of time.
                // State 2 stays visible for 2000 ms before the fragment closes and the success
                // page opens.
                Handler().postDelayed( {
                    task.reminder.unLaunchProgressFragment()
                    task.reminder.openAddReminderSuccessfulPage()
                }, 2000)
            }
            else -> {
                task.reminder.unLaunchProgressFragment()
                task.reminder.createSnackBar("saveDataToCloud 1 Something goes wrong")
            }
        }
    }
}
