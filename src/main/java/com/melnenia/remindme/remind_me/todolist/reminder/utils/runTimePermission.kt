/*
 * Checks whether a runtime permission is already held and, if not, asks the system for it, showing
 * a Material rationale dialog first when Android says one is due. init_permission_request stores
 * the request code in a shared field that requestPermission reads later, including from the
 * dialog's positive button, so it must run first. The user's answer reaches the hosting Activity's
 * onRequestPermissionsResult under that code.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class runTimePermission(context : Context)
{

    private var given_context = context
    var REQUEST_CODE : Int? = null

    // returns 1 when the permission is already granted, else 0
    fun init_permission_request(title: String, content : String , requests : String , request_code : Int) : Int
    {
        // Kept in a field because requestPermission can run later from the dialog callback; if
        // this was never set, the !! there throws.
        REQUEST_CODE = request_code
        var grandted = 0

            if (ContextCompat.checkSelfPermission(given_context, requests)
                    != PackageManager.PERMISSION_GRANTED) {
                // True after an earlier denial without "don't ask again", so the user sees the
                // explanation before the system prompt; the cast requires the context to be an
                // Activity.
                if (ActivityCompat.shouldShowRequestPermissionRationale(given_context as Activity, requests)) {
                    createDialog(title , content , requests)

                }
                else {
                    requestPermission(requests)
                }
            }
        else
            {
                grandted = 1
            }

        // Stays 0 even when a request was started, because the answer only arrives later; 1 means
        // the permission was already granted.
        return grandted
    }


    // in case when permission is required to be grant than ask for it with the dialog

    fun createDialog(title: String, content: String , requests: String) {
        MaterialDialog.Builder(given_context)
                .title(title)
                .content(content)
                .negativeText("Cancel")
                .onNegative(object : MaterialDialog.SingleButtonCallback{
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        dialog.cancel()
                    }
                })
                .positiveText("Give Permissions")
                .onPositive(object : MaterialDialog.SingleButtonCallback{
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        requestPermission(requests)
                        dialog.cancel()
                    }
                })
                .autoDismiss(false)
                .show()
    }


    // requests the permission; storage permissions are requested together

    fun requestPermission(requests: String)
    {
        // Either storage permission requests both at once, so one prompt covers reading and
        // writing under the same request code.
        if (requests == "android.permission.READ_EXTERNAL_STORAGE" || requests == "android.permission.WRITE_EXTERNAL_STORAGE")
        {
            ActivityCompat.requestPermissions(given_context as Activity, arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"), REQUEST_CODE!!)
        }
        else
        {
            ActivityCompat.requestPermissions(given_context as Activity, arrayOf(requests), REQUEST_CODE!!)
        }
    }
}
