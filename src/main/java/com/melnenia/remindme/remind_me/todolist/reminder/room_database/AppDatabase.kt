/*
 * Room database at schema version 1 holding the reminders and reminders_timings tables, with one
 * DAO from userDao.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.room_database

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase

@Database(entities = arrayOf(reminders_schema::class,setted_reminders_timing_schema::class), version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): reminder_dao
}
