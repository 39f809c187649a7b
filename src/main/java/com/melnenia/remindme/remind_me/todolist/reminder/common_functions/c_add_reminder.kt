/*
 * Stores reminder data in two places: a local Room database named "reminders", and a server
 * reached through an okhttpRequest helper. The local save and update run on a background thread
 * through doAsync. Each opens its own database, performs one write and closes it. The cloud calls
 * pair a fixed list of form keys with the caller's list of values by position, then pass both to
 * getResponseString with a create or update URL. saveDataToCloud can also attach files, and can
 * wrap the body so upload progress is reported.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.common_functions

import android.arch.persistence.room.Room
import android.content.Context

import com.melnenia.remindme.remind_me.todolist.reminder.room_database.AppDatabase
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.reminders_schema
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttpRequest
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttp_countingbody
import com.melnenia.remindme.remind_me.todolist.reminder.utils.urls

import java.io.File

import okhttp3.RequestBody

import org.jetbrains.anko.doAsync

class c_add_reminder {

    private var TAG = "c_add_reminder"
    /**
     * Created once in init. Every cloud method dereferences it with !!, so it must stay non-null.
     */
    var requestObject: okhttpRequest? = null

    init {
        requestObject = okhttpRequest()
    }

    /**
     * Returns at once while the insert runs in the background, so the caller cannot tell when, or
     * whether, the row was written.
     */
    fun saveDataToLocalDatabase(
        context: Context, generated_reminder_id: String, title: String, description: String, day: String,
        month: String, year: String, hours_1: String, minutes_1: String, seconds_1: String,
        hours_2: String, minutes_2: String, seconds_2: String, hours_3: String,
        minutes_3: String, seconds_3: String, hours_4: String, minutes_4: String,
        seconds_4: String, hours_5: String, minutes_5: String, seconds_5: String,
        remind_me_type: String, reminder_prenotification_required: String, remind_me_gap_in_days: String,
        no_of_notifications: String,no_of_attachments: String,names_of_attachments: String
    ) {
        // Room rejects database access on the main thread by default, so the work is moved off it.
        doAsync {
            // A new database instance is built on each call and closed after the single write
            // below.
            var db = Room.databaseBuilder(context,
                AppDatabase::class.java, "reminders").build()
            var reminder = reminders_schema()
            reminder.generated_id = generated_reminder_id
            reminder.title = title
            reminder.description = description
            reminder.day = day
            reminder.month = month
            reminder.year = year
            reminder.hours_1 = hours_1
            reminder.minutes_1 = minutes_1
            reminder.seconds_1 = seconds_1
            reminder.hours_2 = hours_2
            reminder.minutes_2 = minutes_2
            reminder.seconds_2 = seconds_2
            reminder.hours_3 = hours_3
            reminder.minutes_3 = minutes_3
            reminder.seconds_3 = seconds_3
            reminder.hours_4 = hours_4
            reminder.minutes_4 = minutes_4
            reminder.seconds_4 = seconds_4
            reminder.hours_5 = hours_5
            reminder.minutes_5 = minutes_5
            reminder.seconds_5 = seconds_5
            reminder.remind_me_type = remind_me_type
            reminder.reminder_prenotification_required = reminder_prenotification_required
            reminder.reminder_gap_in_days = remind_me_gap_in_days
            reminder.no_of_notifications = no_of_notifications
            reminder.no_of_attachments = no_of_attachments
            reminder.names_of_attachments = names_of_attachments
            // Not a parameter: every newly saved reminder starts with expiry_status "0".
            reminder.expiry_status = "0"
            // Insert only if no reminder with this id is stored yet
            if(db.userDao().get_reminder_details(generated_reminder_id).size == 0) {
                db.userDao().insertAll(reminder)
            }
            db.close()
        }
    }

    fun saveDataToCloud(
        listOfValues: ArrayList<String>,
        arrayList_of_attachment_files: ArrayList<File>?,
        cl_obj: okhttp_countingbody.Listener?,
        statusOfCountingBody: Int
    ): String? {

        var i = 0
        // The file list may be empty but not null, because !! throws on null. Each file becomes a
        // part named by its position ("f0", "f1", …), carrying the file's name and a body with no
        // media type.
        for (index in arrayList_of_attachment_files!!.indices) {
            requestObject!!.requestBody!!.addFormDataPart("f"+index.toString(),arrayList_of_attachment_files.get(index).name,
                RequestBody.create(null,arrayList_of_attachment_files.get(index))
            )
        }

        // The order must match listOfValues. There are 29 keys, so isThisFromSharedLink is read
        // from listOfValues[27] and g_id from listOfValues[28].
        var listOFKeys = arrayListOf<String>(
            "generated_reminder_id", "title", "description",
            "day", "month", "year", "hours_of_notification_1", "minutes_of_notification_1",
            "seconds_of_notification_1", "hours_of_notification_2", "minutes_of_notification_2",
            "seconds_of_notification_2", "hours_of_notification_3", "minutes_of_notification_3",
            "seconds_of_notification_3", "hours_of_notification_4", "minutes_of_notification_4",
            "seconds_of_notification_4", "hours_of_notification_5", "minutes_of_notification_5",
            "seconds_of_notification_5", "remind_me_type", "reminder_prenotification_required",
            "remind_me_gap_in_days", "no_of_notifications" ,"no_of_attachments","names_of_attachments",
            "isThisFromSharedLink", "g_id"
        )
        // The fields are added to the multipart body here only when the status is 1. Otherwise the
        // keys and values reach getResponseString without being added in this method.
        if (statusOfCountingBody == 1) {
            requestObject!!.requestBody!!.addFormDataPart("fake", "fake")
            // The counter i walks listOfValues in step with the keys. For example, "title" at
            // position 1 takes listOfValues[1]. A value list shorter than 29 entries throws
            // IndexOutOfBoundsException.
            listOFKeys.forEach{key ->
                requestObject!!.requestBody!!.addFormDataPart(key,listOfValues.get(i))
                i++
            }
            // Wrap the multipart body so upload progress is reported to the listener
            var countingBody = okhttp_countingbody(
                requestObject!!.requestBody!!.build(),
                cl_obj!!
            )
            // The listener must be non-null on this path, because cl_obj!! throws otherwise.
            requestObject!!.countingBody = countingBody
        }
        // Returns whatever getResponseString produces for the create URL. The keys and values are
        // passed on whichever branch was taken.
        return requestObject!!.getResponseString(urls().CREATE_REMINDER_URL, listOFKeys, listOfValues)
    }

    /**
     * Like the local save, this returns before the update finishes. Its parameters cover neither
     * the attachment count nor the attachment names.
     */
    fun updateDataInLocalDB(
        context: Context,
        generated_reminder_id: String,
        title: String,
        description: String,
        day: String,
        month: String,
        year: String,
        hours_1: String,
        minutes_1: String,
        seconds_1: String,
        hours_2: String,
        minutes_2: String,
        seconds_2: String,
        hours_3: String,
        minutes_3: String,
        seconds_3: String,
        hours_4: String,
        minutes_4: String,
        seconds_4: String,
        hours_5: String,
        minutes_5: String,
        seconds_5: String,
        remind_me_type: String,
        reminder_prenotification_required: String,
        remind_me_gap_in_days: String,
        no_of_notifications: String
    ) {
        doAsync {
            var db = Room.databaseBuilder(
                context,
                AppDatabase::class.java, "reminders"
            ).build()
            // Passes 26 values to updateReminder. The attachment fields and expiry_status are not
            // among them.
            db.userDao().updateReminder(
                generated_reminder_id,
                title,
                description,
                day,
                month,
                year,
                hours_1,
                minutes_1,
                seconds_1,
                hours_2,
                minutes_2,
                seconds_2,
                hours_3,
                minutes_3,
                seconds_3,
                hours_4,
                minutes_4,
                seconds_4,
                hours_5,
                minutes_5,
                seconds_5,
                remind_me_type,
                reminder_prenotification_required,
                remind_me_gap_in_days,
                no_of_notifications
            )
            db.close()
        }
    }

    fun updateDataInCloud(listOfValues: ArrayList<String>): String? {
        // There are 27 keys here with no attachment entries. isThisFromSharedLink therefore sits
        // at index 25 and g_id at index 26, two places earlier than in saveDataToCloud. Value
        // lists built for one call cannot be reused for the other.
        var listOFKeys = arrayListOf<String>(
            "generated_reminder_id", "title", "description",
            "day", "month", "year", "hours_of_notification_1", "minutes_of_notification_1",
            "seconds_of_notification_1", "hours_of_notification_2", "minutes_of_notification_2",
            "seconds_of_notification_2", "hours_of_notification_3", "minutes_of_notification_3",
            "seconds_of_notification_3", "hours_of_notification_4", "minutes_of_notification_4",
            "seconds_of_notification_4", "hours_of_notification_5", "minutes_of_notification_5",
            "seconds_of_notification_5", "remind_me_type", "reminder_prenotification_required",
            "remind_me_gap_in_days", "no_of_notifications", "isThisFromSharedLink", "g_id"
        )
        // No files or progress wrapping are set up here. The request goes out with only the paired
        // keys and values for the update URL.
        return requestObject!!.getResponseString(
            urls().UPDATE_REMINDER_URL,
            listOFKeys,
            listOfValues
        )
    }
}
