/*
 * Shows a sound and alarm tutorial with two buttons. One opens the settings activity, and the
 * other removes this fragment through its fragment manager. Both click handlers catch any
 * exception and log it under TAG, so a failure leaves the screen as it is.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.settings

class fragment_sound_tutorial : Fragment() {

    private var rootView : View? = null
    /**
     * Tag used by both click handlers when they log caught exceptions.
     */
    private var TAG = "LOGShareFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_fragment_sound_tutorial, container, false)

        rootView!!.findViewById<Button>(R.id.enable_alarm_button).setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                try{
                    // The context comes from the container captured when the view was created. A
                    // null container throws there, and the catch below logs it.
                    val context = container!!.context
                    val intent = Intent(context , settings::class.java)
                    startActivity(intent)
                }catch(e:Exception){
                    Log.d(TAG , e.toString())
                }
            }
        })


        rootView!!.findViewById<Button>(R.id.cancel_button).setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                try{

                    // Finish up the fragment
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On Android N and above the removal commits at once with commitNow. Older
                        // versions use commitNowAllowingStateLoss, which still commits at once
                        // even after the state is saved.
                        this@fragment_sound_tutorial.fragmentManager!!.beginTransaction().remove(this@fragment_sound_tutorial).commitNow()
                    }else{

                        this@fragment_sound_tutorial.fragmentManager!!.beginTransaction().remove(this@fragment_sound_tutorial).commitNowAllowingStateLoss()

                    }
                }catch(e:Exception){
                    Log.d(TAG , e.toString())
                }
            }
        })
        return rootView!!
    }



}
