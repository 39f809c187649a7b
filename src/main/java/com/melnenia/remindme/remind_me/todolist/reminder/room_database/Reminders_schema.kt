package com.melnenia.remindme.remind_me.todolist.reminder.room_database

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * reminder_dao spells these table names literally in its queries, so renaming one here needs
 * matching query edits.
 */
const val TABLE_NAME = "reminders"
const val TABLE_NAME_2 = "reminders_timings"

@Entity(tableName = TABLE_NAME)
class reminders_schema{

    /**
     * Left at 0 so that Room assigns the id on insert. insertAll returns nothing, so this object
     * still holds 0 afterwards.
     */
    @PrimaryKey(autoGenerate = true)
    var reminder_row_id : Int = 0

    /**
     * Every column must be set before insertAll, because Room reads each one; reading an unset
     * column throws.
     */
    lateinit var generated_id : String

    lateinit var title : String
    lateinit var description : String
    lateinit var remind_me_type : String
    lateinit var no_of_notifications : String
    /**
     * updateReminder writes this column from its remind_me_gap_in_days parameter.
     */
    lateinit var reminder_gap_in_days : String

    lateinit var reminder_prenotification_required : String

    /**
     * Date parts are stored as strings. Nothing here checks their ranges or format.
     */
    lateinit var day : String
    lateinit var month : String
    lateinit var year : String

    /**
     * All five time slots must be set before insert, since reading an unset one throws.
     */
    lateinit var minutes_1 : String
    lateinit var seconds_1 : String
    lateinit var hours_1 : String

    lateinit var minutes_2 : String
    lateinit var seconds_2 : String
    lateinit var hours_2 : String

    lateinit var minutes_3 : String
    lateinit var seconds_3 : String
    lateinit var hours_3 : String

    lateinit var minutes_4 : String
    lateinit var seconds_4 : String
    lateinit var hours_4 : String

    lateinit var minutes_5 : String
    lateinit var seconds_5 : String
    lateinit var hours_5 : String

    /**
     * updateReminder never writes these two, so they keep their inserted values.
     */
    lateinit var no_of_attachments : String
    lateinit var names_of_attachments : String

    /**
     * The DAO filters read '0' as unexpired and '1' as expired. set_reminder_as_expired sets '1',
     * and updateReminder sets it back to '0'.
     */
    lateinit var expiry_status : String

}
