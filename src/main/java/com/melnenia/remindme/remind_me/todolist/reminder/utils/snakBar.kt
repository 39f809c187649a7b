package com.melnenia.remindme.remind_me.todolist.reminder.utils

import android.support.design.widget.Snackbar
import android.view.View

class snakBar
{
    // create a snack bar to show with desired text
    fun create (LayoutAsView: View, textToShow: String)
    {
        val snackbar = Snackbar.make(LayoutAsView, textToShow, Snackbar.LENGTH_LONG)
        snackbar.show()

    }
}
