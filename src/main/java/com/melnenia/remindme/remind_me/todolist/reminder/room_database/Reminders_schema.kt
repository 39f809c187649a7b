package com.melnenia.remindme.remind_me.todolist.reminder.room_database

/**
 * reminder_dao spells these table names literally in its queries, so renaming one here needs
 * matching query edits.
 */
const val TABLE_NAME = "reminders"
const val TABLE_NAME_2 = "reminders_timings"
