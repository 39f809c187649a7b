package com.melnenia.remindme.remind_me.todolist.reminder.room_database

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = TABLE_NAME_2)
class setted_reminders_timing_schema{

    /**
     * Ids grow with each insert, and getLastReminderDateForGivenGeneratedId relies on that to find
     * the latest row.
     */
    @PrimaryKey(autoGenerate = true)
    var row_id : Int = 0

    // Fields are private and nullable; Room goes through these accessors, and reading an unset value throws.
    private var generated_id : String? = null
    /**
     * Linked to reminders.generated_id by value only, so these rows outlive a deleted reminder.
     */
    fun getGenerated_id(): String = generated_id!!
    fun setGenerated_id(value: String) { generated_id = value }
    private var todays_date : String? = null
    /**
     * isReminderCreatedAlready compares this string exactly, so it must be written in the same
     * format each time.
     */
    fun getTodays_date(): String = todays_date!!
    fun setTodays_date(value: String) { todays_date = value }

    private var notification_hours : String? = null
    fun getNotification_hours(): String = notification_hours!!
    fun setNotification_hours(value: String) { notification_hours = value }
    private var notification_minutes : String? = null
    fun getNotification_minutes(): String = notification_minutes!!
    fun setNotification_minutes(value: String) { notification_minutes = value }
    private var notification_seconds : String? = null
    fun getNotification_seconds(): String = notification_seconds!!
    fun setNotification_seconds(value: String) { notification_seconds = value }

    private var alarm_request_id : String? = null
    fun getAlarm_request_id(): String = alarm_request_id!!
    fun setAlarm_request_id(value: String) { alarm_request_id = value }
}
