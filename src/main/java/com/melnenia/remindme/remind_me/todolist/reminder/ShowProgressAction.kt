/*
 * On the UI thread, sends progress state 1 to the progress fragment as the upload starts.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

class ShowProgressAction(private val task: SaveDataToCloudTask) : (add_reminder) -> Unit {
    override fun invoke(activity: add_reminder) {
        (task.reminder.sendProgressEventToFragment(1))
    }
}
