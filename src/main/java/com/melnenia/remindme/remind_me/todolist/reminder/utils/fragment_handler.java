/*
 * Shows one of six kinds of fragment in a single container view, chosen at construction, through
 * the given FragmentManager. Each launch method builds a new fragment, replaces whatever the
 * container holds, keeps it in its own field and commits at once. The matching unLaunch method
 * removes that kept fragment and clears the field. An unLaunch call does nothing unless its launch
 * ran first and the field is still set. On API 24 and above commits use commitNow; below that they
 * use commitNowAllowingStateLoss.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.melnenia.remindme.remind_me.todolist.reminder.fragments.fragment_sound_tutorial;
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.no_internet;
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.please_wait;
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.rate;
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.share;
import com.melnenia.remindme.remind_me.todolist.reminder.fragments.something_goes_wrong;

public class fragment_handler {

    private Context context = null;
    private FragmentManager fragment_manager = null;
    /**
     * Log tag used when an unLaunch method catches a failed removal.
     */
    private String TAG = "LOGFragmentHandler";
    /**
     * View id of the container that every launch method replaces the contents of; all six fragment
     * kinds share it, so only one is shown at a time.
     */
    private int current_layout_id = 0;
    /**
     * The progress fragment from the last launch, or null once it has been removed;
     * unLaunchProgressFragment relies on this to know whether there is anything to remove.
     */
    private please_wait fragment_please_wait;
    private share fragment_app_share;
    private rate fragment_app_rate;
    private no_internet fragment_no_internet;
    private something_goes_wrong fragment_something_goes_wrong;
    private fragment_sound_tutorial fragment_sound_setting;

    /**
     * Nothing is checked here; a null fragment_manager makes every launch and unLaunch call throw
     * NullPointerException.
     */
    public fragment_handler(Context context, FragmentManager fragment_manager, int current_layout_id) {
        this.context = context;
        this.fragment_manager = fragment_manager;
        this.current_layout_id = current_layout_id;
    }

    @SuppressLint("CommitTransaction")
    public void launchProgressFragment(){
        // replace drops every fragment already added to the container, so launching this after,
        // say, the share fragment hides that one while fragment_app_share still holds it.
        FragmentTransaction transaction = this.fragment_manager.beginTransaction();
        // A fresh instance on each call; a previous, still-shown progress fragment stays
        // referenced only by the manager once this field is overwritten.
        this.fragment_please_wait = new please_wait();
        transaction.replace(this.current_layout_id, this.fragment_please_wait);
        // commitNow applies the transaction before returning, so the fragment is attached when
        // this method ends; it throws IllegalStateException after the host has saved its state,
        // and the launch methods do not catch that, so it reaches the caller.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            transaction.commitNow();
        else
            transaction.commitNowAllowingStateLoss();
    }

    @SuppressLint("CommitTransaction")
    public void unLaunchProgressFragment(){
        // Makes a repeated call, or a call without a prior launch, a no-op.
        if (this.fragment_please_wait!=null)
        {
            // An IllegalStateException here, such as commitNow after state was saved, is logged
            // and swallowed.
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    this.fragment_manager.beginTransaction().remove(this.fragment_please_wait).commitNow();
                else
                    this.fragment_manager.beginTransaction().remove(this.fragment_please_wait).commitNowAllowingStateLoss();
                // Cleared only after the removal committed; if it threw, the reference stays so a
                // later call can try again.
                this.fragment_please_wait = null;
            }catch (IllegalStateException e){ Log.d(this.TAG, e.toString());}

        }
    }

    @SuppressLint("CommitTransaction")
    public void launchAppShareFragment(){
        FragmentTransaction transaction = this.fragment_manager.beginTransaction();
        // Same pattern as the progress fragment: new instance, replace in the shared container,
        // synchronous commit.
        this.fragment_app_share = new share();
        transaction.replace(this.current_layout_id, this.fragment_app_share);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            transaction.commitNow();
        else
            transaction.commitNowAllowingStateLoss();
    }

    @SuppressLint("CommitTransaction")
    public void unLaunchAppShareFragment(){
        // Guarded like unLaunchProgressFragment; the field is null after a successful removal, so
        // only the first call after a launch does work.
        if (this.fragment_app_share!=null)
        {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    this.fragment_manager.beginTransaction().remove(this.fragment_app_share).commitNow();
                else
                    this.fragment_manager.beginTransaction().remove(this.fragment_app_share).commitNowAllowingStateLoss();
                // Skipped when the commit throws, leaving the share fragment reference in place
                // for a retry.
                this.fragment_app_share = null;
            }catch (IllegalStateException e){ Log.d(this.TAG, e.toString());}
        }
    }


    @SuppressLint("CommitTransaction")
    public void launchAppRateFragment(){
        FragmentTransaction transaction = this.fragment_manager.beginTransaction();
        // Replacing the container here also removes any progress or share fragment that was
        // showing, without clearing their fields.
        this.fragment_app_rate = new rate();
        transaction.replace(this.current_layout_id, this.fragment_app_rate);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            transaction.commitNow();
        else
            transaction.commitNowAllowingStateLoss();
    }

    @SuppressLint("CommitTransaction")
    public void unLaunchAppRateFragment(){
        if (this.fragment_app_rate!=null)
        {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    this.fragment_manager.beginTransaction().remove(this.fragment_app_rate).commitNow();
                else
                    this.fragment_manager.beginTransaction().remove(this.fragment_app_rate).commitNowAllowingStateLoss();
                // Cleared only when the removal went through.
                this.fragment_app_rate = null;
            }catch (IllegalStateException e){ Log.d(this.TAG, e.toString());}
        }
    }


    @SuppressLint("CommitTransaction")
    public void launchNoInternetFragment(){
        FragmentTransaction transaction = this.fragment_manager.beginTransaction();
        // New instance each time; the old one, if any, is no longer tracked here.
        this.fragment_no_internet = new no_internet();
        transaction.replace(this.current_layout_id, this.fragment_no_internet);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            transaction.commitNow();
        else
            transaction.commitNowAllowingStateLoss();
    }

    @SuppressLint("CommitTransaction")
    public void unLaunchNoInternetFragment(){
        if (this.fragment_no_internet!=null)
        {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    this.fragment_manager.beginTransaction().remove(this.fragment_no_internet).commitNow();
                else
                    this.fragment_manager.beginTransaction().remove(this.fragment_no_internet).commitNowAllowingStateLoss();
                // Reset after a successful removal so a second unLaunch call does nothing.
                this.fragment_no_internet = null;
            }catch (IllegalStateException e){ Log.d(this.TAG, e.toString());}
        }
    }


    @SuppressLint("CommitTransaction")
    public void launchSomethingGoesWrongFragment(){
        FragmentTransaction transaction = this.fragment_manager.beginTransaction();
        // Uses the same container and commit rule as the other launch methods.
        this.fragment_something_goes_wrong = new something_goes_wrong();
        transaction.replace(this.current_layout_id, this.fragment_something_goes_wrong);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            transaction.commitNow();
        else
            transaction.commitNowAllowingStateLoss();
    }

    @SuppressLint("CommitTransaction")
    public void unLaunchSomethingGoesWrongFragment(){
        if (this.fragment_something_goes_wrong!=null)
        {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    this.fragment_manager.beginTransaction().remove(this.fragment_something_goes_wrong).commitNow();
                else
                    this.fragment_manager.beginTransaction().remove(this.fragment_something_goes_wrong).commitNowAllowingStateLoss();
                // Stays set if the commit threw, so the removal can be retried.
                this.fragment_something_goes_wrong = null;
            }catch (IllegalStateException e){ Log.d(this.TAG, e.toString());}
        }
    }

    @SuppressLint("CommitTransaction")
    public void launchSoundSettingsFragment(){
        FragmentTransaction transaction = this.fragment_manager.beginTransaction();
        // The sound-settings launch creates a fragment_sound_tutorial, and only this field refers
        // to it for a later removal.
        this.fragment_sound_setting = new fragment_sound_tutorial();
        transaction.replace(this.current_layout_id, this.fragment_sound_setting);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            transaction.commitNow();
        else
            transaction.commitNowAllowingStateLoss();
    }

    @SuppressLint("CommitTransaction")
    public void unLaunchSoundSettingsFragment(){
        if (this.fragment_sound_setting!=null)
        {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    this.fragment_manager.beginTransaction().remove(this.fragment_sound_setting).commitNow();
                else
                    this.fragment_manager.beginTransaction().remove(this.fragment_sound_setting).commitNowAllowingStateLoss();
                // Null after removal, so launchSoundSettingsFragment must run again before this
                // method has any effect.
                this.fragment_sound_setting = null;
            }catch (IllegalStateException e){ Log.d(this.TAG, e.toString());}
        }
    }
}
