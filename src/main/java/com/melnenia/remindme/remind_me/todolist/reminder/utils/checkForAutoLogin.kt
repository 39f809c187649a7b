/*
 * Decides whether the saved login details are complete enough to log in automatically. check
 * returns 1 only when all ten stored fields differ from "NE" and are non-empty, with g_id longer
 * than ten characters, and returns 0 otherwise.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.utils

import android.content.Context

class checkForAutoLogin (given_context:Context)
{

    private val context=given_context

    fun check():Int
    {
        var verificationAuto=0


        // Each lookup passes a key and a second label to preferences_helper; the results are only
        // compared below and are not stored anywhere.
        val preferencesHelper = preferences_helper(context)
        val id = preferencesHelper.getFromLoginPreferences("id", "ID")
        val name = preferencesHelper.getFromLoginPreferences("displayed_name", "NAME")
        val firstName = preferencesHelper.getFromLoginPreferences("first_name", "FIRSTNAME")
        val familyName = preferencesHelper.getFromLoginPreferences("family_name", "FAMILYNAME")
        val email = preferencesHelper.getFromLoginPreferences("email", "EMAIL")
        val g_id = preferencesHelper.getFromLoginPreferences("g_id", "G_ID")
        val gender = preferencesHelper.getFromLoginPreferences("gender", "GENDER")
        val day = preferencesHelper.getFromLoginPreferences("day", "DAY")
        val month = preferencesHelper.getFromLoginPreferences("month", "MONTH")
        val year = preferencesHelper.getFromLoginPreferences("year", "YEAR")

        if( id!="NE" && name!="NE" && firstName!="NE" && familyName!="NE" && email!="NE" && g_id!="NE" && gender!="NE" && day!="NE" && month!="NE" && year!="NE")
        {
            // The g_id check is stricter than the others: a g_id of exactly ten characters still
            // yields 0.
            if(   id.length>0 && name.length>0 && firstName.length>0 && familyName.length>0 && email.length>0 && g_id.length>10 && gender.length>0 && day.length>0 && month.length>0 && year.length>0)
            {
                verificationAuto=1
            }
        }

        return verificationAuto
    }
}
