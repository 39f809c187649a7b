/*
 * Prints what the launcher screen shows when the app starts. It resolves the package's launch
 * intent, builds Home with it, and idles the main looper so posted work runs. It then walks the
 * view tree depth-first and prints the text of each visible TextView, buttons included.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The README's start: launches the launcher Activity the way Android does and prints its screen. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(Home::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("== " + activity.javaClass.simpleName + " shows:")
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        // A hidden or gone view stops the walk, so nothing inside it is printed.
        if (view.visibility != View.VISIBLE) return
        // Blank texts are skipped to keep empty labels out of the output.
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
