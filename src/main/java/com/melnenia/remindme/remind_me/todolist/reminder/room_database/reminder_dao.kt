/*
 * Declares the Room queries over the reminders and reminders_timings tables, which are linked only
 * by generated_id. Listing screens get paged DataSource factories, while one-off reads return
 * plain lists. expiry_status is text: '0' marks active rows and '1' marks expired ones. delete and
 * deleteReminder touch only reminders; timing rows go away only through
 * clear_reminders_timing_table.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.room_database

import android.arch.paging.DataSource
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

@Dao
interface reminder_dao {
    @Query("SELECT * FROM reminders ORDER BY reminder_row_id DESC")
    fun getAll(): DataSource.Factory<Int,reminders_schema>

    @Query("SELECT * FROM reminders WHERE expiry_status = '0' ORDER BY reminder_row_id DESC")
    fun getAll_unexpired_reminders_datasource(): DataSource.Factory<Int,reminders_schema>

    /**
     * Same filter as the paged variant, but all matching rows are loaded at once.
     */
    @Query("SELECT * FROM reminders WHERE expiry_status = '0' ORDER BY reminder_row_id DESC")
    fun getAll_unexpired_reminders(): List<reminders_schema>

    @Query("SELECT * FROM reminders WHERE expiry_status = '1' ORDER BY reminder_row_id DESC")
    fun getAll_expired_reminders_datasource(): DataSource.Factory<Int,reminders_schema>

    /**
     * Returns a list because the entity puts no unique index on generated_id; an unknown id gives
     * an empty list.
     */
    @Query("SELECT * FROM reminders WHERE generated_id = (:generated_id)")
    fun get_reminder_details(generated_id: String): List<reminders_schema>

    /**
     * Takes one row; Room treats reminder_row_id 0 as unset and lets SQLite assign the key.
     */
    @Insert
    fun insertAll(users: reminders_schema)

    @Insert
    fun insertInReminderTimings(setted_reminder_timing_obj: setted_reminders_timing_schema)

    @Query("UPDATE reminders SET expiry_status = '1' WHERE generated_id = (:generated_id)")
    fun set_reminder_as_expired(generated_id: String)

    @Query("SELECT row_id FROM reminders_timings WHERE generated_id = (:generated_id) AND notification_hours = (:notification_hours) AND notification_minutes = (:notification_minutes) AND notification_seconds = (:notification_seconds) AND todays_date = (:date)")
    fun isReminderCreatedAlready(generated_id: String,notification_hours: String,notification_minutes: String,notification_seconds: String,date: String): Int


    /**
     * Latest timing by row_id, so the list holds zero or one element.
     */
    @Query("SELECT * FROM reminders_timings WHERE generated_id = (:generated_id) ORDER BY row_id DESC LIMIT 1")
    fun getLastReminderDateForGivenGeneratedId(generated_id: String): List<setted_reminders_timing_schema>

    /**
     * The integer 0 is stored as '0' under the column's text affinity, so edited reminders match
     * the unexpired queries again; attachments and generated_id stay unchanged.
     */
    @Query("UPDATE reminders SET title = (:title), description = (:description),day = (:day),month = (:month),year = (:year),hours_1 = (:hours_1),minutes_1 = (:minutes_1),seconds_1 = (:seconds_1),hours_2 = (:hours_2),minutes_2 = (:minutes_2),seconds_2 = (:seconds_2),hours_3 = (:hours_3),minutes_3 = (:minutes_3),seconds_3 = (:seconds_3),hours_4 = (:hours_4),minutes_4 = (:minutes_4),seconds_4 = (:seconds_4),hours_5 = (:hours_5),minutes_5 = (:minutes_5),seconds_5 = (:seconds_5),remind_me_type = (:remind_me_type),reminder_prenotification_required = (:reminder_prenotification_required),reminder_gap_in_days = (:remind_me_gap_in_days),no_of_notifications = (:no_of_notifications),expiry_status = 0 WHERE generated_id = (:generated_reminder_id)")
    fun updateReminder(generated_reminder_id: String,title: String,description: String,day: String,month: String,year: String,hours_1: String,minutes_1: String,seconds_1: String,hours_2: String,minutes_2: String,seconds_2: String,hours_3: String,minutes_3: String,seconds_3: String,hours_4: String,minutes_4: String,seconds_4: String,hours_5: String,minutes_5: String,seconds_5: String,remind_me_type: String,reminder_prenotification_required: String,remind_me_gap_in_days: String,no_of_notifications: String)


    /**
     * Matches by primary key reminder_row_id, not generated_id.
     */
    @Delete
    fun delete(user: reminders_schema)

    @Query("DELETE FROM reminders WHERE generated_id = (:generated_id)")
    fun deleteReminder(generated_id: String)

    @Query("DELETE FROM reminders")
    fun clear_reminders_table()

    @Query("DELETE FROM reminders_timings")
    fun clear_reminders_timing_table()

}
