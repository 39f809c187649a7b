/*
 * Configures a home-screen widget without waiting for user input. onCreate reads the widget id
 * from the launching intent. It then builds RemoteViews in which add_reminder_button opens Home
 * and pushes them to that widget. Finally it returns RESULT_OK carrying the same id and finishes
 * at once.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.RemoteViews

import com.melnenia.remindme.remind_me.todolist.reminder.Home
import com.melnenia.remindme.remind_me.todolist.reminder.R

class widget_1_configure : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_1_configure)


        val intent = intent
        val extras = intent.extras
        // Stays INVALID_APPWIDGET_ID when there are no extras or the key is absent; the update and
        // the result then carry that invalid id.
        var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // Get the AppWidgetManager instance.
        val appWidgetManager = AppWidgetManager.getInstance(this)

        // On click listeners.

        val views = RemoteViews(this.packageName, R.layout.appwidget_1_layout)
        // A tap on the widget button starts Home through a PendingIntent with request code 0 and
        // no flags.
        views.setOnClickPendingIntent(
            R.id.add_reminder_button, PendingIntent.getActivity(
                this, 0, Intent(
                    this,
                    Home::class.java
                ), 0
            )
        )

        // update the change.
        appWidgetManager.updateAppWidget(appWidgetId, views)

        // Create an intent to end this activity and put the app widget id to the intent.
        val resultValue = Intent()
        // The widget host expects the same widget id back with RESULT_OK before it adds the
        // widget.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, resultValue)

        // Finish the activity.
        finish()


    }
}
