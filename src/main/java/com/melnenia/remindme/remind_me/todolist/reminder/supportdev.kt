/*
 * Shows the activity_supportdev layout and adds no behavior of its own.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class supportdev : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supportdev)
    }
}
