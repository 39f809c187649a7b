/*
 * Inflates the error layout into the supplied container without attaching it and returns that
 * view. rootView keeps the view; there are no buttons, listeners or other state.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melnenia.remindme.remind_me.todolist.reminder.R

// only shows the something goes wrong message
class something_goes_wrong : Fragment() {

    private var rootView : View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_something_goes_wrong, container, false)
        return rootView!!
    }

}
