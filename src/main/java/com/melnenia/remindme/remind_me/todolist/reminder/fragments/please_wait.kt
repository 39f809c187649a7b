/*
 * Inflates the please-wait layout without attaching it to container, since the returned view is
 * attached for it. rootView holds the most recently inflated view, and nothing else is set up.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melnenia.remindme.remind_me.todolist.reminder.R

// progress overlay shown while something is loading
class please_wait : Fragment() {

    private var rootView : View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_please_wait, container, false)
        return rootView!!
    }

}
