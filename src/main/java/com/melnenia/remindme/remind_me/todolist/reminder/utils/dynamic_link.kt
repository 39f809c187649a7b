/*
 * Builds a Firebase Dynamic Link that points at a shared web address with an id as its query
 * parameter, then opens the system share action with it. Each create method shows a loading
 * fragment through fragment_handler and builds the long link locally. It then asks Firebase
 * asynchronously for a short version. The completion listener hides the loading fragment and
 * shares the short link, or the long one if shortening failed. Reminder links carry parameter_1
 * plus a note text; app links carry parameter_2 and nothing else.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentManager
import android.util.Log
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.melnenia.remindme.remind_me.todolist.reminder.R

class dynamic_link(c:Context)
{
    private var context:Context
    private var TAG="LOGDynamicLink"
    /**
     * Set by each create method before showLoadingFragment; show and hide dereference it with !!,
     * so calling them before a create method throws NullPointerException.
     */
    private var please_wait_fragment_handler: fragment_handler?=null

    init
    {
        context=c
    }

    /**
     * The context parameter shadows the field: it supplies the strings and the fragment handler
     * here, while the share intent is started with the constructor's context.
     */
    fun createAndShareDyanamicLink(generated_reminder_id: String,context: Context,supportedFragmentManager:FragmentManager,layoutId:Int,reminder_info_note:String) {

        please_wait_fragment_handler= fragment_handler(context, supportedFragmentManager, layoutId)

        showLoadingFragment()

        // Example: with reminder id abc the link is desktop_link_SHARE + "?" + parameter_1 +
        // "=abc", served under an https prefix on dynamic_link_domain, and Android and iOS both
        // use the package_name_SHARE string as the app identifier.
        val dynamicLink = FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLink(Uri.parse(context.getString(R.string.desktop_link_SHARE) + "?" + context.getString(R.string.parameter_1) + "=" + generated_reminder_id.toString()))
            .setDomainUriPrefix("https://" + context.getString(R.string.dynamic_link_domain))
            .setAndroidParameters(
                DynamicLink.AndroidParameters.Builder(context.getString(R.string.package_name_SHARE))
                    .build()
            )
            .setIosParameters(
                DynamicLink.IosParameters.Builder(context.getString(R.string.package_name_SHARE))
                    .build()
            )
            .buildDynamicLink()


        // Built locally without a network call, so it is always available as the fallback share
        // target.
        val longShareLink=dynamicLink.uri.toString()


        //short link from the long dynamic link, falling back to the long one on failure
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(longShareLink))
            .buildShortDynamicLink()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Short link created
                    hideLoadingFragment()
                    startShareIntent(task.result!!.shortLink.toString(),reminder_info_note)
                } else {
                    // Error
                    if(task.exception!=null)
                    {
                        Log.d(TAG,task.exception.toString())
                    }
                    hideLoadingFragment()
                    startShareIntent(longShareLink,reminder_info_note)

                }
            }


        // Usually logged before the listener above runs, because shortening completes later.
        Log.d(TAG,"Long Dynamic Link : "+longShareLink)

    }

    fun startShareIntent(share_link:String,reminder_info_note:String)
    {
        val sendIntent: Intent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.setType("text/plain")
        // The shared text is a fixed instruction line, then the link, a blank line, and the
        // reminder note.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Click on the link for saving the reminder\n "+share_link + "\n\n"+ reminder_info_note)
        // ACTION_SEND is started directly without a chooser, using the context given to the
        // constructor.
        context.startActivity(sendIntent)
    }

    fun createAndShareAppDyanamicLink(g_id: String,context: Context,supportedFragmentManager:FragmentManager,layoutId:Int) {

        please_wait_fragment_handler= fragment_handler(context, supportedFragmentManager, layoutId)

        showLoadingFragment()

        val dynamicLink = FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLink(Uri.parse(context.getString(R.string.desktop_link_SHARE) + "?" + context.getString(R.string.parameter_2) + "=" + g_id.toString()))
            .setDynamicLinkDomain(context.getString(R.string.dynamic_link_domain))
            .setAndroidParameters(
                DynamicLink.AndroidParameters.Builder(context.getString(R.string.package_name_SHARE))
                    .build()
            )
            .setIosParameters(
                DynamicLink.IosParameters.Builder(context.getString(R.string.package_name_SHARE))
                    .build()
            )
            .buildDynamicLink()


        val longShareLink=dynamicLink.uri.toString()


        //short link from the long dynamic link, falling back to the long one on failure
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(longShareLink))
            .buildShortDynamicLink()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Short link created
                    hideLoadingFragment()
                    startAppShareIntent(task.result!!.shortLink.toString())
                } else {
                    // Error
                    hideLoadingFragment()
                    // Unlike the reminder path, the failure cause is not logged here.
                    startAppShareIntent(longShareLink)

                }
            }


        Log.d(TAG,"Long Dynamic Link : "+longShareLink)

    }
    fun startAppShareIntent(share_link:String)
    {
        val sendIntent: Intent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.setType("text/plain")
        sendIntent.putExtra(Intent.EXTRA_TEXT,share_link )
        context.startActivity(sendIntent)
    }

    public fun showLoadingFragment()
    {
        please_wait_fragment_handler!!.launchProgressFragment()
    }
    public fun hideLoadingFragment()
    {
        please_wait_fragment_handler!!.unLaunchProgressFragment()
    }

}
