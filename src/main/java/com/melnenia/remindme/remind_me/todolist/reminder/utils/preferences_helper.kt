package com.melnenia.remindme.remind_me.todolist.reminder.utils

import android.content.Context

class preferences_helper(_context: Context) {

    private val context = _context
    private val SETTINGS_PREFERENCE_NAME = "settings"
    private val LOGIN_PREFERENCE_NAME = "login"
    private val FLAGS_PREFERENCE_NAME = "flags"

    // put values into login_shared_preferences

    fun putIntoLoginPreferences(key: String, value: String) {
        val preferences = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    // get values from login_shared_preferences, "NE" when the key is absent

    fun getFromLoginPreferences(key: String, defValue: String): String {
        val preferences = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE)
        if (preferences.contains(key)) {
            return preferences.getString(key, defValue)
        }
        else
            return "NE"
    }

    // clear login_shared_preferences

    fun deleteLoginPrefernece() {
        val preferences = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.clear()
        editor.apply()
    }

    // this methode stores all account variables of the logged in user into login preferences

    fun loadAllLoginVariablesInLoginPreferences(ID: String, DISPLAYED_NAME: String, EMAIL: String, FIRST_NAME: String, FAMILY_NAME: String, G_ID: String, GENDER: String, DAY: String, MONTH: String, YEAR: String) {

        putIntoLoginPreferences("id", ID)
        putIntoLoginPreferences("displayed_name", DISPLAYED_NAME)
        putIntoLoginPreferences("first_name", FIRST_NAME)
        putIntoLoginPreferences("family_name", FAMILY_NAME)
        putIntoLoginPreferences("g_id", G_ID)
        putIntoLoginPreferences("email", EMAIL)
        putIntoLoginPreferences("gender", GENDER)
        putIntoLoginPreferences("day", DAY)
        putIntoLoginPreferences("month", MONTH)
        putIntoLoginPreferences("year", YEAR)

    }

    //these are flags for app that tell whether a feature/action is done or not

    // write values in flags preferences

    fun putIntoFlagsPreferences(key: String, value: String) {
        val preferences = context.getSharedPreferences(FLAGS_PREFERENCE_NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    // get values from flags preferences, "NE" when the key is absent

    fun getFromFlagsPreferences(key: String, defValue: String): String {
        val preferences = context.getSharedPreferences(FLAGS_PREFERENCE_NAME, Context.MODE_PRIVATE)
        if (preferences.contains(key))
            return preferences.getString(key, defValue)
        else
            return "NE"

    }


    // flag "online reminders downloaded" marks that online reminders have been synced

    fun getFlag_OnlineReminderSyncCompleted(): String {
        return getFromFlagsPreferences("onlineRemindersDownloaded", "NE")
    }

    fun markFlagTrue_OnlineReminderSyncCompleted() {
        putIntoFlagsPreferences("onlineRemindersDownloaded", "1")
    }



    // write flag "review" to show that user have given review of app already

    fun getFlag_review(): String {
        return getFromFlagsPreferences("reviewOfUser", "NE")
    }

    fun markFlagTrue_review() {
        putIntoFlagsPreferences("reviewOfUser", "1")
    }



    // flag "soundSetting" for the sound settings

    fun getFlag_sound_settings(): String {
        return getFromFlagsPreferences("soundSetting", "NE")
    }

    fun markFlagTrue_soundSettings() {
        putIntoFlagsPreferences("soundSetting", "1")
    }


   // write flag "no_review" to show that user have denied the review request

    fun markFlagFalse_review() {
        putIntoFlagsPreferences("reviewOfUser", "0")
    }


    // write flag "share" to show that user has already shared the app

    fun getFlag_share(): String {
        return getFromFlagsPreferences("shareApp", "NE")
    }

    fun markFlagTrue_share() {
        putIntoFlagsPreferences("shareApp", "1")
    }

    fun markFlagFalse_share() {
        putIntoFlagsPreferences("shareApp", "0")
    }


    // over here we store install time in milliseconds to know the time from which installation of app

    fun getFlag_install_time_in_millis(): String {
        return getFromFlagsPreferences("first_insatll_time", "NE")
    }

    fun loadTimeForFirstInatall(time: String) {
        putIntoFlagsPreferences("first_insatll_time", time)
    }


    // flag "support" for the support of app

    fun getFlag_support(): String {
        return getFromFlagsPreferences("support", "NE")
    }

    fun markFlagTrue_support() {
        putIntoFlagsPreferences("support", "1")
    }

    fun markFlagFalse_support() {
        putIntoFlagsPreferences("support", "0")
    }


    // put values into settings_shared_preferences

    fun putIntoSettingsPreferences(key: String, value: String) {
        val preferences = context.getSharedPreferences(SETTINGS_PREFERENCE_NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    // get values from settings_shared_preferences, "NE" when the key is absent

    fun getFromSettingsPreferences(key: String, defValue: String): String {
        val preferences = context.getSharedPreferences(SETTINGS_PREFERENCE_NAME, Context.MODE_PRIVATE)
        if (preferences.contains(key)) {
            return preferences.getString(key, defValue)
        }
        else
            return "NE"
    }

    // clear settings_shared_preferences

    fun deleteSettingsPrefernece() {
        val preferences = context.getSharedPreferences(SETTINGS_PREFERENCE_NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.clear()
        editor.apply()
    }

}
