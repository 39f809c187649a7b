/*
 * Background job that fetches all the user's reminders over HTTP, using the home screen's key and
 * value lists, then hands the result to the UI thread.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.util.Log

import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttpRequest
import com.melnenia.remindme.remind_me.todolist.reminder.utils.urls

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GetAllMyRemindersTask(val home: Home) : (AnkoAsyncContext<Home>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<Home>) {
        try {
            val responseString = okhttpRequest().getResponseString(urls().GET_ALL_MY_REMINDERS_FROM_SERVER,home.listOfKeys, home.listOfValues)

            asyncContext.uiThread(GetAllMyRemindersResponseHandler(this, responseString))

        } catch (e: Exception) {
            Log.d(home.TAG, "Error :" + e.toString())

            // Any exception, including a network failure, still posts a handler so that the
            // progress fragment is dismissed.
            asyncContext.uiThread(GetAllMyRemindersErrorHandler(this))
        }

    }
}
