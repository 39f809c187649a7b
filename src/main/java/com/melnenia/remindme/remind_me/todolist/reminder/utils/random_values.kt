package com.melnenia.remindme.remind_me.todolist.reminder.utils

import android.content.Context

import java.util.Random

class random_values (c: Context)
{
    private var context = c

    // this methode returns a computer generated random string to mark a new reminder

    fun get_random_id_for_reminder () : String
    {
        return preferences_helper(context).getFromLoginPreferences("g_id", "G_ID") + Random().nextInt(5000000) + System.nanoTime()
    }

}
