package com.melnenia.remindme.remind_me.todolist.reminder

class UpdateStartedHandler(private val editReminder: edit_reminder) : (edit_reminder) -> Unit {
    /**
     * Event 1 marks the start. UpdateResponseHandler sends 2 on success.
     */
    override fun invoke(activity: edit_reminder) {
        // Send progress event 1 to the progress fragment
        editReminder.sendProgressEventToFragment(1)
    }
}
