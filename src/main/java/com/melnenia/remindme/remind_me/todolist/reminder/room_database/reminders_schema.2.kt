package com.melnenia.remindme.remind_me.todolist.reminder.room_database

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = TABLE_NAME)
class reminders_schema{

    /**
     * Left at 0 so that Room assigns the id on insert. insertAll returns nothing, so this object
     * still holds 0 afterwards.
     */
    @PrimaryKey(autoGenerate = true)
    var reminder_row_id : Int = 0

    fun getreminder_row_id(): Int{
        return reminder_row_id
    }

    // Fields are private and nullable; Room goes through these accessors, and reading an unset value throws.
    private var generated_id : String? = null
    /**
     * Every column must be set before insertAll, because Room reads each getter. A NULL column
     * read back fails in the non-null setter.
     */
    fun getGenerated_id(): String = generated_id!!
    fun setGenerated_id(value: String) { generated_id = value }

    private var title : String? = null
    fun getTitle(): String = title!!
    fun setTitle(value: String) { title = value }
    private var description : String? = null
    fun getDescription(): String = description!!
    fun setDescription(value: String) { description = value }
    private var remind_me_type : String? = null
    fun getRemind_me_type(): String = remind_me_type!!
    fun setRemind_me_type(value: String) { remind_me_type = value }
    private var no_of_notifications : String? = null
    fun getNo_of_notifications(): String = no_of_notifications!!
    fun setNo_of_notifications(value: String) { no_of_notifications = value }
    /**
     * updateReminder writes this column from its remind_me_gap_in_days parameter.
     */
    private var reminder_gap_in_days : String? = null
    fun getReminder_gap_in_days(): String = reminder_gap_in_days!!
    fun setReminder_gap_in_days(value: String) { reminder_gap_in_days = value }

    private var reminder_prenotification_required : String? = null
    fun getReminder_prenotification_required(): String = reminder_prenotification_required!!
    fun setReminder_prenotification_required(value: String) { reminder_prenotification_required = value }

    /**
     * Date parts are stored as strings. Nothing here checks their ranges or format.
     */
    private var day : String? = null
    fun getDay(): String = day!!
    fun setDay(value: String) { day = value }
    private var month : String? = null
    fun getMonth(): String = month!!
    fun setMonth(value: String) { month = value }
    private var year : String? = null
    fun getYear(): String = year!!
    fun setYear(value: String) { year = value }

    /**
     * All five time slots must be set before insert, since each getter throws on null.
     */
    private var minutes_1 : String? = null
    fun getMinutes_1(): String = minutes_1!!
    fun setMinutes_1(value: String) { minutes_1 = value }
    private var seconds_1 : String? = null
    fun getSeconds_1(): String = seconds_1!!
    fun setSeconds_1(value: String) { seconds_1 = value }
    private var hours_1 : String? = null
    fun getHours_1(): String = hours_1!!
    fun setHours_1(value: String) { hours_1 = value }

    private var minutes_2 : String? = null
    fun getMinutes_2(): String = minutes_2!!
    fun setMinutes_2(value: String) { minutes_2 = value }
    private var seconds_2 : String? = null
    fun getSeconds_2(): String = seconds_2!!
    fun setSeconds_2(value: String) { seconds_2 = value }
    private var hours_2 : String? = null
    fun getHours_2(): String = hours_2!!
    fun setHours_2(value: String) { hours_2 = value }

    private var minutes_3 : String? = null
    fun getMinutes_3(): String = minutes_3!!
    fun setMinutes_3(value: String) { minutes_3 = value }
    private var seconds_3 : String? = null
    fun getSeconds_3(): String = seconds_3!!
    fun setSeconds_3(value: String) { seconds_3 = value }
    private var hours_3 : String? = null
    fun getHours_3(): String = hours_3!!
    fun setHours_3(value: String) { hours_3 = value }

    private var minutes_4 : String? = null
    fun getMinutes_4(): String = minutes_4!!
    fun setMinutes_4(value: String) { minutes_4 = value }
    private var seconds_4 : String? = null
    fun getSeconds_4(): String = seconds_4!!
    fun setSeconds_4(value: String) { seconds_4 = value }
    private var hours_4 : String? = null
    fun getHours_4(): String = hours_4!!
    fun setHours_4(value: String) { hours_4 = value }

    private var minutes_5 : String? = null
    fun getMinutes_5(): String = minutes_5!!
    fun setMinutes_5(value: String) { minutes_5 = value }
    private var seconds_5 : String? = null
    fun getSeconds_5(): String = seconds_5!!
    fun setSeconds_5(value: String) { seconds_5 = value }
    private var hours_5 : String? = null
    fun getHours_5(): String = hours_5!!
    fun setHours_5(value: String) { hours_5 = value }

    /**
     * updateReminder never writes these two, so they keep their inserted values.
     */
    private var no_of_attachments : String? = null
    fun getNo_of_attachments(): String = no_of_attachments!!
    fun setNo_of_attachments(value: String) { no_of_attachments = value }
    private var names_of_attachments : String? = null
    fun getNames_of_attachments(): String = names_of_attachments!!
    fun setNames_of_attachments(value: String) { names_of_attachments = value }

    /**
     * The DAO filters read '0' as unexpired and '1' as expired. set_reminder_as_expired sets '1',
     * and updateReminder sets it back to '0'.
     */
    private var expiry_status : String? = null
    fun getExpiry_status(): String = expiry_status!!
    fun setExpiry_status(value: String) { expiry_status = value }

}
