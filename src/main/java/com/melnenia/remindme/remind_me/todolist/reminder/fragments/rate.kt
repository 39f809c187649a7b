/*
 * Shows a rate-the-app card with two buttons. The rate button calls checkForUpdates on the hosting
 * activity, cast to Home. The close button removes this fragment from its fragment manager
 * straight away. Each listener catches and logs any exception under TAG, so a host that is not
 * Home, or a fragment with no fragment manager, leaves the card on screen instead of crashing.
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

import com.melnenia.remindme.remind_me.todolist.reminder.Home
import com.melnenia.remindme.remind_me.todolist.reminder.R

class rate : Fragment() {

    private var rootView : View? = null
    private var TAG = "LOGRateFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_rate, container, false)

        rootView!!.findViewById<Button>(R.id.rate_app_button).setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                try{
                    // Home hosts this fragment, its checkForUpdates opens the store page
                    (activity as Home).checkForUpdates()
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
                        // The removal is applied synchronously. From N on, commitNow throws once
                        // the activity's state has been saved, and that exception is caught below.
                        // Below N, the state-loss variant skips that check.
                        this@rate.fragmentManager!!.beginTransaction().remove(this@rate).commitNow()
                    }else{

                        this@rate.fragmentManager!!.beginTransaction().remove(this@rate).commitNowAllowingStateLoss()

                    }
                }catch(e:Exception){
                    Log.d(TAG , e.toString())
                }
            }
        })
        return rootView!!
    }

}
