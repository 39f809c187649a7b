/*
 * Robolectric checks of the home-screen widget configuration and two plain screens. The first test
 * creates a widget with appwidget_1_layout and runs widget_1_configure for its id. It expects the
 * activity to finish at once with RESULT_OK and the same id. It also expects the widget's button
 * to open Home. The second test checks that webview_1 loads the URL from its "link" extra and that
 * supportdev puts one view into its content container.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import com.melnenia.remindme.remind_me.todolist.reminder.webviews.webview_1
import com.melnenia.remindme.remind_me.todolist.reminder.widgets.widget_1_configure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetAndWebviewTest {

    @Test
    fun configuringTheWidgetGivesItAButtonThatOpensHome() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // A plain AppWidgetProvider is enough here, because the test only needs a widget id bound
        // to the layout.
        val widgetId = widgets.createWidget(AppWidgetProvider::class.java, R.layout.appwidget_1_layout)
        val configure = Robolectric.buildActivity(widget_1_configure::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()

        assertTrue(configure.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        // -1 is the fallback, so a missing id extra also fails the check.
        assertEquals(widgetId, shadowOf(configure).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        // getViewFor inflates the widget's current views, so this click works only if configuring
        // set a click action on add_reminder_button.
        widgets.getViewFor(widgetId).findViewById<android.view.View>(R.id.add_reminder_button).performClick()
        // The start is recorded on the application, not on the configure activity.
        assertEquals(Home::class.java.name, shadowOf(app as android.app.Application).nextStartedActivity.component!!.className)
    }

    @Test
    fun webviewLoadsItsLinkAndSupportdevShowsItsScreen() {
        val page = Robolectric.buildActivity(webview_1::class.java, Intent().putExtra("link", "https://example.com/help")).setup().get()
        assertEquals("https://example.com/help", shadowOf(page.findViewById<WebView>(R.id.webview_1)).lastLoadedUrl)

        val support = Robolectric.buildActivity(supportdev::class.java).setup().get()
        // Exactly one child means supportdev set a single content view.
        assertEquals(1, support.findViewById<ViewGroup>(android.R.id.content).childCount)
    }
}
