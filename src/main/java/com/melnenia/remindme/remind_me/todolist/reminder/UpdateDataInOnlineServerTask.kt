/*
 * Sends the edited reminder's fields to the online server from a background block and reports the
 * result back to the activity on the UI thread. It first posts UpdateStartedHandler to show
 * progress. It then gathers 27 string values and passes them to updateDataInCloud. The reply goes
 * to UpdateResponseHandler, or any thrown exception goes to UpdateErrorHandler.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import com.melnenia.remindme.remind_me.todolist.reminder.common_functions.c_add_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class UpdateDataInOnlineServerTask(private val editReminder: edit_reminder) : (AnkoAsyncContext<edit_reminder>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<edit_reminder>) {
        // Start ProgressBar
        asyncContext.uiThread(UpdateStartedHandler(editReminder))

        // Reading preferences, gathering the fields and calling the server can all throw, and
        // every such exception is caught below, so the block always hands a callback to the UI.
        try {
        // Get The G_Id From preferences
        val online_id: String = preferences_helper(editReminder).getFromLoginPreferences("g_id", "G_ID")

        // The list has no keys, so each of the 27 values is known only by its position; adding,
        // removing or reordering one shifts every value after it.
        val valuesList = arrayListOf<String>(
                editReminder.getGeneratedReminderId(), editReminder.getTitleFromUser(), editReminder.getDescriptionFromUser(),
                editReminder.getDay(), editReminder.getMonth(), editReminder.getYear(),
                editReminder.getHours_1(), editReminder.getMinutes_1(), editReminder.getSeconds_1(),
                editReminder.getHours_2(), editReminder.getMinutes_2(), editReminder.getSeconds_2(),
                editReminder.getHours_3(), editReminder.getMinutes_3(), editReminder.getSeconds_3(),
                editReminder.getHours_4(), editReminder.getMinutes_4(), editReminder.getSeconds_4(),
                editReminder.getHours_5(), editReminder.getMinutes_5(), editReminder.getSeconds_5(),
                editReminder.getRemindMeType(), editReminder.getReminderPrenotificationRequired(), editReminder.getRemindMeGapInDays(),
                editReminder.getNoOfNotifications(),"0",
                online_id
        )

        // Now Update Data in Online Server
        // use the updateDataInCloud(valuesList) method to perform the operation.
        // The update method accepts arrayList as its parameter
        val response = c_add_reminder().updateDataInCloud(valuesList)

        asyncContext.uiThread(UpdateResponseHandler(editReminder,response))
    }catch (e: Exception){
        asyncContext.uiThread(UpdateErrorHandler(editReminder,e))
    }

    }


}
