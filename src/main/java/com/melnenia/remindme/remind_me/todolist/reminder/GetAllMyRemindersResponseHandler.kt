/*
 * Handles the server's reminder-list reply on the UI thread, passing real data to the home
 * screen's JSON parser and logging the raw text.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.util.Log

internal class GetAllMyRemindersResponseHandler(val task: GetAllMyRemindersTask, val responseString: String) :
        (Home)->Unit {


    override fun invoke(home: Home) {
        /*Check for the invalid responses sent by the server*/
        if(!(responseString.equals("NO_REMINDERS_CREATED_YET") || responseString.equals("()"))) {
            task.home.processAllMyRemindersData_JSON(responseString)
        }
        // This runs for the sentinel replies too, so the spinner always closes.
        task.home.please_wait_fragment_handler!!.unLaunchProgressFragment()

        Log.d("responseFromServer", "Response :- $responseString")
    }

}
