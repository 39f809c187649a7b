package com.melnenia.remindme.remind_me.todolist.reminder

import com.melnenia.remindme.remind_me.todolist.reminder.common_functions.c_add_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Posts the progress start, sends the edited reminder to the online server, and reports the result
 * on the UI thread through the response or error handler.
 */
class UpdateDataInOnlineServerTask(private val editReminder: edit_reminder) : (AnkoAsyncContext<edit_reminder>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<edit_reminder>) {
        // Start ProgressBar
        p1.uiThread(UpdateStartedHandler(editReminder))

        // Any exception here, from preferences or the network call, goes to UpdateErrorHandler.
        // The start event has already been posted either way.
        try {
        // Get The G_Id From preferences
        val online_id: String = preferences_helper(editReminder).getFromLoginPreferences("g_id", "G_ID")

        // Order is positional: id, title, description, day/month/year, five h/m/s time slots,
        // type, prenotification flag, gap, count, a fixed "0", and the online id last. That makes
        // 27 entries.
        val valuesList = arrayListOf<String>(
                editReminder.generatedReminderId, editReminder.titleFromUser, editReminder.descriptionFromUser,
                editReminder.day, editReminder.month, editReminder.year,
                editReminder.hours_1, editReminder.minutes_1, editReminder.seconds_1,
                editReminder.hours_2, editReminder.minutes_2, editReminder.seconds_2,
                editReminder.hours_3, editReminder.minutes_3, editReminder.seconds_3,
                editReminder.hours_4, editReminder.minutes_4, editReminder.seconds_4,
                editReminder.hours_5, editReminder.minutes_5, editReminder.seconds_5,
                editReminder.remindMeType, editReminder.reminderPrenotificationRequired, editReminder.remindMeGapInDays,
                editReminder.noOfNotifications,"0",
                online_id
        )

        // Now Update Data in Online Server
        // use the updateDataInCloud(valuesList) method to perform the operation.
        // The update method accepts arrayList as its parameter
        val response = c_add_reminder().updateDataInCloud(valuesList)

        // response may be null; UpdateResponseHandler treats that as failure.
        p1.uiThread(UpdateResponseHandler(editReminder,response))
    }catch (e: Exception){
        p1.uiThread(UpdateErrorHandler(editReminder,e))
    }

    }


}
