package com.melnenia.remindme.remind_me.todolist.reminder

import com.melnenia.remindme.remind_me.todolist.reminder.common_functions.c_add_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class SaveDataToCloudTask(val reminder: add_reminder) : (AnkoAsyncContext<add_reminder>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<add_reminder>) {
        // The progress screen is posted first, while the upload then blocks this background
        // thread.
        asyncContext.uiThread(ShowProgressAction(this))
        try {
            val pref_handler: preferences_helper = preferences_helper(reminder)
            val g_id = pref_handler.getFromLoginPreferences("g_id", "G_ID")
            // Fields are positional, so adding or moving one shifts every later field, including
            // the trailing "0" and g_id.
            val infoArrayList: ArrayList<String> = arrayListOf(reminder.generatedReminderId, reminder.titleFromUser, reminder.descriptionFromUser, reminder.day, reminder.month, reminder.year, reminder.hours_1, reminder.minutes_1, reminder.seconds_1, reminder.hours_2, reminder.minutes_2, reminder.seconds_2, reminder.hours_3, reminder.minutes_3, reminder.seconds_3, reminder.hours_4, reminder.minutes_4, reminder.seconds_4, reminder.hours_5, reminder.minutes_5, reminder.seconds_5, reminder.remindMeType, reminder.reminderPrenotificationRequired, reminder.remindMeGapInDays, reminder.noOfNotifications, reminder.noOfAttachments, reminder.namesOfAttachments, 0.toString(), g_id)
            val saveDataToCloud = c_add_reminder()
            val listener: CloudUploadListener = CloudUploadListener(this)
            val response = saveDataToCloud.saveDataToCloud(infoArrayList, reminder.arrayList_of_attachment_files, listener, 1)
            asyncContext.uiThread(ShowResponseAction(this, response))

        } catch(e: Exception){
            // Failures from reading preferences or from the upload are both reported on the UI
            // thread.
            asyncContext.uiThread(SaveErrorAction(this, e))
        }
    }
}
