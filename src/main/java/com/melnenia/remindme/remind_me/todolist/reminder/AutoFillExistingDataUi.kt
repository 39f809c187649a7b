package com.melnenia.remindme.remind_me.todolist.reminder

import android.util.Log

import com.melnenia.remindme.remind_me.todolist.reminder.room_database.reminders_schema

/**
 * AutoFillExistingDataUi is a class that uses
 * the edit Reminder class to autofill old values into respective fields
 */
class AutoFillExistingDataUi(private val editReminder: edit_reminder,
                             private val reminderDetails: List<reminders_schema>) : (edit_reminder) -> Unit {
    /**
     * Expects at least one row. An empty query result throws IndexOutOfBoundsException at
     * reminderDetails[0] on the UI thread.
     */
    override fun invoke(activity: edit_reminder) {

        Log.d(editReminder.TAG,"Title of reminder : " + reminderDetails[0].title)

        // Loading data into the UI
        // loadDataIntoUi is an inner class of edit_reminder
        // Use the load() method to load old values into fields
        editReminder.loadDataIntoUi(reminderDetails[0]).load()

        // Init all In-Activity Listeners
        editReminder.initListeners()
    }
}
