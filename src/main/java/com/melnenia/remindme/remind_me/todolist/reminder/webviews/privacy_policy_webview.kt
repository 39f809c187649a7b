/*
 * Shows the privacy policy page in a WebView, with a progress fragment over it while the page
 * loads. onCreate sets up two fragment_handler instances on the same layout container and shows
 * progress. It then sets up the WebView and loads a URL taken from a string resource. If setup
 * throws, progress is removed and the error fragment is launched instead. The inner client removes
 * progress once a page finishes, and onPause removes both fragments.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.webviews

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.utils.fragment_handler

class privacy_policy_webview : AppCompatActivity(){

    /**
     * Set only in onCreate, which runs before onPause and the client callback that dereference it
     * with !!.
     */
    private var fragment_manager_please_wait: fragment_handler? = null

    private var fragment_manager_something_goes_wrong: fragment_handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_privacy_policy_webview)

        fragment_manager_please_wait =
            fragment_handler(this, supportFragmentManager, R.id.privacy_policy_webview_layout)

        // A separate handler on the same container, so the error fragment is launched and removed
        // apart from the progress one.
        fragment_manager_something_goes_wrong =
            fragment_handler(this, supportFragmentManager, R.id.privacy_policy_webview_layout)


        fragment_manager_please_wait!!.launchProgressFragment()

        try{
            val link = getString(R.string.privacy_policy_url)


            findViewById<WebView>(R.id.webview_1).apply {
                clearHistory()

                // Without this client, onPageFinished is never called and the progress fragment
                // would stay; it also keeps links loading inside this WebView.
                webViewClient = AppWebViewClients()
                settings.javaScriptEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true

            }

            // loadUrl returns at once, so progress stays up until onPageFinished.
            findViewById<WebView>(R.id.webview_1).loadUrl(link)
        }
        catch (e : Exception){
            // Only exceptions thrown during setup land here; load errors reported later by the
            // WebView do not.
            fragment_manager_please_wait!!.unLaunchProgressFragment()
            fragment_manager_something_goes_wrong!!.launchSomethingGoesWrongFragment()
        }


    }

    override fun onPause() {
        super.onPause()

        fragment_manager_please_wait!!.unLaunchProgressFragment()
        fragment_manager_something_goes_wrong!!.unLaunchSomethingGoesWrongFragment()
    }

    inner class AppWebViewClients : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {

            super.onPageFinished(view, url)

            // Runs for every finished page, including later in-page navigations.
            fragment_manager_please_wait!!.unLaunchProgressFragment()
        }
    }

}
