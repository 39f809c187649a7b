/*
 * Background job that uploads a reminder and its attachment files to the cloud. It first shows
 * progress on the UI thread. It then gathers the reminder's fields and the stored g_id into one
 * ordered string list and sends it, with CloudUploadListener reporting upload progress. The
 * response goes back to the UI thread to ShowResponseAction, and any exception goes to
 * SaveErrorAction.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import com.melnenia.remindme.remind_me.todolist.reminder.common_functions.c_add_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class SaveDataToCloudTask(val reminder: add_reminder) : (AnkoAsyncContext<add_reminder>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<add_reminder>) {
        asyncContext.uiThread(ShowProgressAction(this))
        try {
            val pref_handler = preferences_helper(reminder)
            val g_id = pref_handler.getFromLoginPreferences("g_id", "G_ID")
            // Entries are positional: id, title, description, date, five hour/minute/second
            // triples, type and notification settings, attachment count and names, a constant "0",
            // then g_id.
            val infoArrayList: ArrayList<String> = arrayListOf(reminder.getGeneratedReminderId(), reminder.getTitleFromUser(), reminder.getDescriptionFromUser(), reminder.getDay(), reminder.getMonth(), reminder.getYear(), reminder.getHours_1(), reminder.getMinutes_1(), reminder.getSeconds_1(), reminder.getHours_2(), reminder.getMinutes_2(), reminder.getSeconds_2(), reminder.getHours_3(), reminder.getMinutes_3(), reminder.getSeconds_3(), reminder.getHours_4(), reminder.getMinutes_4(), reminder.getSeconds_4(), reminder.getHours_5(), reminder.getMinutes_5(), reminder.getSeconds_5(), reminder.getRemindMeType(), reminder.getReminderPrenotificationRequired(), reminder.getRemindMeGapInDays(), reminder.getNoOfNotifications(), reminder.getNoOfAttachments(), reminder.getNamesOfAttachments(), "0", g_id)
            val response = c_add_reminder().saveDataToCloud(infoArrayList, reminder.arrayList_of_attachment_files, CloudUploadListener(this), 1)
            asyncContext.uiThread(ShowResponseAction(this, response))

        } catch(e: Exception){
            asyncContext.uiThread(SaveErrorAction(this, e))
        }
    }
}
