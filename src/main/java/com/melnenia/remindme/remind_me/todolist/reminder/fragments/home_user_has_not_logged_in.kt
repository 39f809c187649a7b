/*
 * Inflates the layout Home shows to a logged-out user and, when its login button is tapped, starts
 * the login activity. The click listener gets its Context from the captured container parameter,
 * not from an Activity lookup made at click time.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.login.login

// shown on Home when nobody is logged in, the login button is the way into login
class home_user_has_not_logged_in : Fragment() {

    private var rootView : View? = null
    private var TAG = "LOGHomeUserNotLoggedIn"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_home_user_has_not_logged_in, container, false)

        rootView!!.findViewById<Button>(R.id.login_button).setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                try{
                    val context = container!!.context
                    val intent = Intent(context , login::class.java)
                    startActivity(intent)
                }catch(e:Exception){
                    // Any failure ends here, such as a null container when the fragment was
                    // inflated without a parent. It is logged under TAG, and the click does
                    // nothing else.
                    Log.d(TAG , e.toString())
                }
            }
        })
        return rootView!!
    }

}
