/*
 * Room entity for reminders_timings, one row per scheduled notification linked by generated_id;
 * every lateinit string must be set before insertInReminderTimings.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.room_database

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = TABLE_NAME_2)
class setted_reminders_timing_schema{

    @PrimaryKey(autoGenerate = true)
    var row_id : Int = 0

    lateinit var generated_id : String
    lateinit var todays_date : String

    lateinit var notification_hours : String
    lateinit var notification_minutes : String
    lateinit var notification_seconds : String

    lateinit var alarm_request_id : String
}
