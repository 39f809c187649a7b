/*
 * Opens whatever URL the caller passes in the "link" intent extra in a WebView, with a progress
 * fragment over it while loading. onCreate builds two fragment_handler instances on the same
 * container, one for progress and one for the error fragment. It launches progress before the try
 * block so that either outcome can clear it: the inner WebViewClient clears it when a page
 * finishes, or the catch block clears it and shows the error fragment. onPause removes both
 * fragments. The fields are assigned in onCreate before any !! use.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.webviews

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.utils.fragment_handler

class webview_1 : AppCompatActivity() {

    private var fragment_manager_please_wait: fragment_handler? = null

    private var fragment_manager_something_goes_wrong: fragment_handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview_1)

        fragment_manager_please_wait =
            fragment_handler(this, supportFragmentManager, R.id.webview_1_layout)

        fragment_manager_something_goes_wrong =
            fragment_handler(this, supportFragmentManager, R.id.webview_1_layout)


        // Shown before the try, so the catch block always has a progress fragment to remove.
        fragment_manager_please_wait!!.launchProgressFragment()

        try{
            val link = intent.getStringExtra("link")

            findViewById<WebView>(R.id.webview_1).apply {
                clearHistory()

                // Needed for the onPageFinished callback that clears progress; also keeps
                // navigation inside this WebView instead of opening another app.
                webViewClient = AppWebViewClients()
                settings.javaScriptEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true

            }

            // A missing link throws here, so the error overlay shows instead of endless progress.
            findViewById<WebView>(R.id.webview_1).loadUrl(link!!)
        }
        catch (e : Exception){
            // Swaps the progress fragment for the error fragment when reading the extra, finding
            // the view or loading fails.
            fragment_manager_please_wait!!.unLaunchProgressFragment()
            fragment_manager_something_goes_wrong!!.launchSomethingGoesWrongFragment()
        }


    }

    override fun onPause() {
        super.onPause()

        // Removes both fragments whenever the activity leaves the foreground, whether the load
        // succeeded or failed.
        fragment_manager_please_wait!!.unLaunchProgressFragment()
        fragment_manager_something_goes_wrong!!.unLaunchSomethingGoesWrongFragment()
    }

    inner class AppWebViewClients : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {

            super.onPageFinished(view, url)

            fragment_manager_please_wait!!.unLaunchProgressFragment()
        }
    }

}
