/*
 * Shows a share-the-app card. The share button reads g_id from the login preferences and passes it
 * to dynamic_link's createAndShareAppDyanamicLink, together with the context, the fragment manager
 * and the id of this fragment's container. The close button removes the fragment synchronously,
 * using commitNow from N on and commitNowAllowingStateLoss below that. Every listener body is
 * wrapped in a try that logs to TAG, so a null container or a missing fragment manager only leaves
 * the card where it is.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.fragments

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.utils.dynamic_link
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper

class share : Fragment() {

    private var rootView : View? = null
    private var TAG = "LOGShareFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_share, container, false)

        rootView!!.findViewById<Button>(R.id.share_app_button).setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                try{
                    // The app link carries the g_id of the logged in user. The loading fragment
                    // goes into the same container, replacing this one.
                    val context = container!!.context
                    val g_id = preferences_helper(context).getFromLoginPreferences("g_id", "G_ID")
                    // container.id needs no !! here because container!! two lines up already
                    // smart-cast it to non-null.
                    dynamic_link(context).createAndShareAppDyanamicLink(g_id, context, this@share.fragmentManager!!, container.id)
                }catch(e:Exception){
                    Log.d(TAG , e.toString())
                }
            }
        })


        rootView!!.findViewById<Button>(R.id.close_button).setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                try{

                    // Finish up the fragment
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // commitNow throws IllegalStateException after the state is saved. The
                        // catch below logs it and leaves the fragment attached.
                        this@share.fragmentManager!!.beginTransaction().remove(this@share).commitNow()
                    }else{

                        this@share.fragmentManager!!.beginTransaction().remove(this@share).commitNowAllowingStateLoss()

                    }
                }catch(e:Exception){
                    Log.d(TAG , e.toString())
                }
            }
        })
        return rootView!!
    }

}
