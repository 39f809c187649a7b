package com.melnenia.remindme.remind_me.todolist.reminder.utils

import android.content.Context
import android.net.ConnectivityManager

class network
{
    // true when there is an active network and it is connected
    fun isNetworkConnected(context: Context): Boolean
    {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
