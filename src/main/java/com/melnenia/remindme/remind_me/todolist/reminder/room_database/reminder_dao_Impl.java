/*
 * Stores and reads reminders and their scheduled notification timings in two SQLite tables,
 * reminders and reminders_timings, through Room's adapter and statement classes. The constructor
 * builds each reusable write statement once against the shared RoomDatabase. Each write method
 * binds its arguments, runs inside a transaction that commits only if no exception escapes, and
 * returns any shared statement to its pool. Reads either run at once and map cursor rows into
 * reminders_schema or setted_reminders_timing_schema objects, or return paging factories that
 * re-run a query one page at a time as the reminders table changes. Rows are matched by their
 * numeric row id or by the generated_id text column that both tables carry.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.room_database;

import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements reminder_dao over one RoomDatabase. The write methods share one shape: begin a
 * transaction, bind and execute, mark it successful, and end it in a finally block. If anything
 * throws before the success mark, the work is rolled back rather than committed. The read methods
 * each open a cursor, copy every row into a new entity object, and close the cursor before
 * returning. The paging methods instead hand that copying to a data source that runs it once per
 * page.
 */
public class reminder_dao_Impl implements reminder_dao {
  /**
   * The database that every adapter, statement and query below runs against. Each write method
   * opens and closes its own transaction on it, so callers never hold one open between calls.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement for reminders rows, built once in the constructor. insertAll uses it; its
   * bind method fills all 29 columns from one reminders_schema.
   */
  private final EntityInsertionAdapter __insertionAdapterOfreminders_schema;

  /**
   * Insert statement for reminders_timings rows. insertInReminderTimings uses it; its bind method
   * fills all seven columns from one setted_reminders_timing_schema.
   */
  private final EntityInsertionAdapter __insertionAdapterOfsetted_reminders_timing_schema;

  /**
   * Delete statement keyed only on reminder_row_id. The delete method uses it; the other fields of
   * the object passed in play no part in which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfreminders_schema;

  /**
   * Reusable UPDATE that marks reminders rows with a given generated_id as expired. Each acquire
   * must be paired with a release, which set_reminder_as_expired does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfSet_reminder_as_expired;

  /**
   * Reusable DELETE of reminders rows by generated_id, used by deleteReminder. Unlike the delete
   * adapter, it can remove several rows if they share the same generated_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteReminder;

  /**
   * Reusable DELETE with no WHERE clause, so it empties the reminders table. It is used only by
   * clear_reminders_table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear_reminders_table;

  /**
   * Reusable DELETE with no WHERE clause that empties reminders_timings, used by
   * clear_reminders_timing_table. The two clear statements are independent, so clearing one table
   * leaves the other untouched.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear_reminders_timing_table;

  /**
   * Reusable UPDATE that rewrites 24 columns of the reminders rows matching a generated_id and
   * sets expiry_status to 0. It is used only by updateReminder.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReminder;

  /**
   * Wires every adapter and shared statement to the same database. No SQL runs here. Each
   * createQuery text is compiled only when its statement is first acquired, so a malformed query
   * would surface on first use, not at construction.
   */
  public reminder_dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfreminders_schema = new EntityInsertionAdapter<reminders_schema>(__db) {
      @Override
      public String createQuery() {
        // Lists 29 columns in the same order as the 29 bind slots filled in bind below, so adding
        // or moving a column means changing both places together. nullif(?, 0) turns a row id of 0
        // into NULL, so an object whose id was never set does not insert the literal key 0 and
        // leaves the key for the database to supply. OR ABORT makes a constraint conflict, such as
        // a duplicate key, throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `reminders`(`reminder_row_id`,`generated_id`,`title`,`description`,`day`,`month`,`year`,`hours_1`,`minutes_1`,`seconds_1`,`hours_2`,`minutes_2`,`seconds_2`,`hours_3`,`minutes_3`,`seconds_3`,`hours_4`,`minutes_4`,`seconds_4`,`hours_5`,`minutes_5`,`seconds_5`,`remind_me_type`,`reminder_prenotification_required`,`reminder_gap_in_days`,`no_of_notifications`,`no_of_attachments`,`names_of_attachments`,`expiry_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, reminders_schema value) {
        // Slot 1 is the row id and goes through nullif. For example, an id of 0 binds 0, nullif
        // yields NULL and the database picks the key. An id of 12 inserts key 12, and the insert
        // aborts if a row with key 12 already exists.
        stmt.bindLong(1, value.getReminder_row_id());
        // Every text column is checked for null and bound with bindNull, because Android's string
        // binding rejects a null value. A missing field is therefore stored as SQL NULL rather
        // than failing the insert.
        if (value.getGenerated_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGenerated_id());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        // Day, month and year are bound as text, exactly as the entity holds them. No date parsing
        // or validation happens on the way in.
        if (value.getDay() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDay());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMonth());
        }
        if (value.getYear() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getYear());
        }
        // The five notification times each take three consecutive slots, starting at 8. Slot = 8 +
        // 3 × (n − 1) for hours_n, then +1 for minutes and +2 for seconds. For example, hours_3
        // lands at 8 + 6 = 14 and seconds_3 at 16, which matches the code below.
        if (value.getHours_1() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHours_1());
        }
        if (value.getMinutes_1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMinutes_1());
        }
        if (value.getSeconds_1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSeconds_1());
        }
        if (value.getHours_2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHours_2());
        }
        if (value.getMinutes_2() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMinutes_2());
        }
        if (value.getSeconds_2() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSeconds_2());
        }
        if (value.getHours_3() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHours_3());
        }
        if (value.getMinutes_3() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMinutes_3());
        }
        if (value.getSeconds_3() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSeconds_3());
        }
        if (value.getHours_4() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHours_4());
        }
        if (value.getMinutes_4() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMinutes_4());
        }
        if (value.getSeconds_4() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSeconds_4());
        }
        if (value.getHours_5() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getHours_5());
        }
        if (value.getMinutes_5() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMinutes_5());
        }
        if (value.getSeconds_5() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSeconds_5());
        }
        // Slots 23 to 26 hold the reminder settings as text. These are the same four values that
        // updateReminder can later overwrite.
        if (value.getRemind_me_type() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getRemind_me_type());
        }
        if (value.getReminder_prenotification_required() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getReminder_prenotification_required());
        }
        if (value.getReminder_gap_in_days() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getReminder_gap_in_days());
        }
        if (value.getNo_of_notifications() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getNo_of_notifications());
        }
        // The attachment count and names in slots 27 and 28 are written only on insert. The update
        // statement below does not list these columns, so they keep their inserted values.
        if (value.getNo_of_attachments() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getNo_of_attachments());
        }
        if (value.getNames_of_attachments() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getNames_of_attachments());
        }
        // expiry_status goes into slot 29 as whatever text the entity holds. The list queries
        // later select on the values '0' and '1', so the caller decides here which list a new
        // reminder appears in.
        if (value.getExpiry_status() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getExpiry_status());
        }
      }
    };
    // Timing rows record one scheduled notification each: a generated_id, a date, a time split
    // into three text fields, and an alarm request id.
    this.__insertionAdapterOfsetted_reminders_timing_schema = new EntityInsertionAdapter<setted_reminders_timing_schema>(__db) {
      @Override
      public String createQuery() {
        // Seven columns with seven placeholders. As in the reminders insert, nullif maps a row id
        // of 0 to NULL so the database supplies the key, and OR ABORT makes a key conflict throw.
        return "INSERT OR ABORT INTO `reminders_timings`(`row_id`,`generated_id`,`todays_date`,`notification_hours`,`notification_minutes`,`notification_seconds`,`alarm_request_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, setted_reminders_timing_schema value) {
        // Slot 1 is the numeric row id. For example, a freshly built timing object left at 0
        // becomes NULL through nullif rather than colliding on key 0.
        stmt.bindLong(1, value.getRow_id());
        if (value.getGenerated_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGenerated_id());
        }
        // todays_date and the three notification fields are bound as plain text.
        // isReminderCreatedAlready later compares them by exact string equality, so the formatting
        // chosen here must match what that lookup is given.
        if (value.getTodays_date() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTodays_date());
        }
        if (value.getNotification_hours() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotification_hours());
        }
        if (value.getNotification_minutes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotification_minutes());
        }
        if (value.getNotification_seconds() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotification_seconds());
        }
        // alarm_request_id is stored as text and only read back by
        // getLastReminderDateForGivenGeneratedId. Nothing in this class interprets it.
        if (value.getAlarm_request_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlarm_request_id());
        }
      }
    };
    // Delete adapter whose WHERE clause uses only the primary key. Its handle call returns the
    // number of deleted rows, which delete ignores.
    this.__deletionAdapterOfreminders_schema = new EntityDeletionOrUpdateAdapter<reminders_schema>(__db) {
      @Override
      public String createQuery() {
        // Matches on reminder_row_id alone. Stale values in the other fields of the entity still
        // delete the row, as long as the id is current.
        return "DELETE FROM `reminders` WHERE `reminder_row_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, reminders_schema value) {
        // Binds only the row id. An object still carrying 0, because it was never read back after
        // insert, matches nothing unless a row with key 0 exists. In that case the delete silently
        // does nothing.
        stmt.bindLong(1, value.getReminder_row_id());
      }
    };
    this.__preparedStmtOfSet_reminder_as_expired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the text '1' into expiry_status for every reminders row whose generated_id
        // matches. After this, getAll_expired_reminders_datasource, which selects on '1', includes
        // the row. Timing rows are not touched.
        final String _query = "UPDATE reminders SET expiry_status = '1' WHERE generated_id = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReminder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes reminders rows by generated_id only. Timing rows with the same generated_id stay
        // in reminders_timings unless cleared separately.
        final String _query = "DELETE FROM reminders WHERE generated_id = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfClear_reminders_table = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every reminders row is removed in one statement.
        final String _query = "DELETE FROM reminders";
        return _query;
      }
    };
    this.__preparedStmtOfClear_reminders_timing_table = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every reminders_timings row is removed. Afterwards
        // isReminderCreatedAlready returns 0 for any input until new timings are inserted.
        final String _query = "DELETE FROM reminders_timings";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReminder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binds 24 SET placeholders in the order written, then the WHERE placeholder as the 25th.
        // expiry_status is set to the literal 0, not a bound value, so every update clears the
        // expired mark whatever it was before. reminder_row_id, generated_id, no_of_attachments
        // and names_of_attachments are absent from the SET list and keep their old values.
        final String _query = "UPDATE reminders SET title = (?), description = (?),day = (?),month = (?),year = (?),hours_1 = (?),minutes_1 = (?),seconds_1 = (?),hours_2 = (?),minutes_2 = (?),seconds_2 = (?),hours_3 = (?),minutes_3 = (?),seconds_3 = (?),hours_4 = (?),minutes_4 = (?),seconds_4 = (?),hours_5 = (?),minutes_5 = (?),seconds_5 = (?),remind_me_type = (?),reminder_prenotification_required = (?),reminder_gap_in_days = (?),no_of_notifications = (?),expiry_status = 0 WHERE generated_id = (?)";
        return _query;
      }
    };
  }

  /**
   * Inserts exactly one reminders_schema inside its own transaction. If the insert throws, for
   * example on a key conflict under OR ABORT, the exception propagates and nothing is committed.
   */
  @Override
  public void insertAll(final reminders_schema todo) {
    // The transaction opens before the insert so that a failure during bind or execute can be
    // rolled back as a unit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfreminders_schema.insert(todo);
      // Marks the transaction as committable. This line is reached only if insert returned
      // normally; when it is skipped, endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, whether it commits or rolls back.
      // Without it the database would stay inside an open transaction on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Inserts one timing row with the same commit-or-roll-back handling as insertAll. A duplicate
   * key throws and leaves the table unchanged.
   */
  @Override
  public void insertInReminderTimings(final setted_reminders_timing_schema timings) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfsetted_reminders_timing_schema.insert(timings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the reminders row whose primary key equals the object's reminder_row_id. No timing
   * rows are removed, and a missing row is not an error.
   */
  @Override
  public void delete(final reminders_schema reminders_schema) {
    __db.beginTransaction();
    try {
      // handle binds the id, executes the delete and returns the affected row count. That count is
      // dropped, so zero deleted rows is silent.
      __deletionAdapterOfreminders_schema.handle(reminders_schema);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Marks reminders as expired by generated_id inside a transaction. If several rows share the id,
   * all of them change; if none match, nothing changes and no error is raised.
   */
  @Override
  public void set_reminder_as_expired(final String generated_id) {
    // The shared statement is acquired before the transaction starts and released after it ends,
    // both paired through the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSet_reminder_as_expired.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id is bound as NULL. In SQL, generated_id = NULL is never true, so a null argument
      // updates no rows.
      if (generated_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, generated_id);
      }
      // executeUpdateDelete returns the number of changed rows. That number is discarded, so the
      // caller cannot tell whether any reminder matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releases after endTransaction so the compiled statement returns to the shared slot for the
      // next caller. Skipping the release would leave the slot held, and each later acquire would
      // build a new statement.
      __preparedStmtOfSet_reminder_as_expired.release(_stmt);
    }
  }

  /**
   * Deletes every reminders row with the given generated_id in one transaction. A null id matches
   * nothing, for the same SQL NULL reason as in set_reminder_as_expired.
   */
  @Override
  public void deleteReminder(final String generated_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReminder.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (generated_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, generated_id);
      }
      // The affected-row count is ignored. Deleting an id that does not exist completes normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteReminder.release(_stmt);
    }
  }

  /**
   * Empties the reminders table in one transaction. The statement has no parameters, so nothing is
   * bound before executing.
   */
  @Override
  public void clear_reminders_table() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear_reminders_table.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear_reminders_table.release(_stmt);
    }
  }

  /**
   * Empties reminders_timings in one transaction. It shares the same acquire, execute and release
   * pattern as clear_reminders_table.
   */
  @Override
  public void clear_reminders_timing_table() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear_reminders_timing_table.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear_reminders_timing_table.release(_stmt);
    }
  }

  /**
   * Rewrites the editable fields of the reminders rows matching generated_id and clears their
   * expired mark. It does not insert. If no row has that generated_id, the call changes nothing
   * and reports nothing.
   */
  @Override
  public void updateReminder(final String generated_id, final String todays_title,
      final String todays_description, final String day, final String month, final String year,
      final String hours_1, final String minutes_1, final String seconds_1, final String hours_2,
      final String minutes_2, final String seconds_2, final String hours_3, final String minutes_3,
      final String seconds_3, final String hours_4, final String minutes_4, final String seconds_4,
      final String hours_5, final String minutes_5, final String seconds_5,
      final String remind_me_type, final String reminder_prenotification_required,
      final String reminder_gap_in_days, final String no_of_notifications) {
    // The statement is acquired before the transaction and released after it, in the finally
    // block, just as in the other shared-statement writers.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReminder.acquire();
    __db.beginTransaction();
    try {
      // Slots follow the order of the SQL, not the parameter list. todays_title fills slot 1 and
      // todays_description slot 2. generated_id, although it is the first parameter, fills slot 25
      // because the WHERE placeholder comes last.
      int _argIndex = 1;
      if (todays_title == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, todays_title);
      }
      // _argIndex is reassigned to a fixed number before each value rather than incremented. Each
      // field's slot can be read directly and must match its place in the UPDATE text.
      _argIndex = 2;
      if (todays_description == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, todays_description);
      }
      // Day, month and year take slots 3 to 5. They are bound as text, with NULL for a null
      // argument.
      _argIndex = 3;
      if (day == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, day);
      }
      _argIndex = 4;
      if (month == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, month);
      }
      _argIndex = 5;
      if (year == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, year);
      }
      // Time slots begin at 6. hours_n goes to 6 + 3 × (n − 1), with minutes and seconds
      // following. For example, hours_4 is at 6 + 9 = 15, minutes_4 at 16 and seconds_4 at 17.
      _argIndex = 6;
      if (hours_1 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, hours_1);
      }
      _argIndex = 7;
      if (minutes_1 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, minutes_1);
      }
      _argIndex = 8;
      if (seconds_1 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, seconds_1);
      }
      _argIndex = 9;
      if (hours_2 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, hours_2);
      }
      _argIndex = 10;
      if (minutes_2 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, minutes_2);
      }
      _argIndex = 11;
      if (seconds_2 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, seconds_2);
      }
      _argIndex = 12;
      if (hours_3 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, hours_3);
      }
      _argIndex = 13;
      if (minutes_3 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, minutes_3);
      }
      _argIndex = 14;
      if (seconds_3 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, seconds_3);
      }
      _argIndex = 15;
      if (hours_4 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, hours_4);
      }
      _argIndex = 16;
      if (minutes_4 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, minutes_4);
      }
      _argIndex = 17;
      if (seconds_4 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, seconds_4);
      }
      _argIndex = 18;
      if (hours_5 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, hours_5);
      }
      _argIndex = 19;
      if (minutes_5 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, minutes_5);
      }
      _argIndex = 20;
      if (seconds_5 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, seconds_5);
      }
      // The four settings fill slots 21 to 24 in the same order as the SET list. Note that no slot
      // exists for expiry_status, because the SQL writes it as a constant.
      _argIndex = 21;
      if (remind_me_type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, remind_me_type);
      }
      _argIndex = 22;
      if (reminder_prenotification_required == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, reminder_prenotification_required);
      }
      _argIndex = 23;
      if (reminder_gap_in_days == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, reminder_gap_in_days);
      }
      _argIndex = 24;
      if (no_of_notifications == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, no_of_notifications);
      }
      // Slot 25 is the WHERE key. A null generated_id binds NULL, which equals nothing, so the
      // update then touches no rows.
      _argIndex = 25;
      if (generated_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, generated_id);
      }
      // The returned count of changed rows is ignored. An update for an unknown id completes as a
      // successful, empty transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReminder.release(_stmt);
    }
  }

  /**
   * Returns a paging factory over every reminder, expired or not. No query runs here; rows are
   * read only when a data source from the factory loads a page.
   */
  @Override
  public DataSource.Factory<Integer, reminders_schema> getAll() {
    // Sorts by reminder_row_id descending, so the highest row id comes first. For example, rows
    // with ids 3, 9 and 5 page out as 9, 5, 3.
    final String _sql = "SELECT * FROM reminders ORDER BY reminder_row_id DESC";
    // The query object is acquired once and captured by every data source the factory creates.
    // This method does not release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The paging library calls create for a fresh data source each time the previous one is
    // invalidated.
    return new DataSource.Factory<Integer, reminders_schema>() {
      @Override
      public LimitOffsetDataSource<reminders_schema> create() {
        // The arguments are the database, the shared query, false (so pages are not loaded inside
        // a transaction), and "reminders", the table whose changes invalidate this source. Any
        // insert, update or delete on reminders therefore triggers a reload through a new create.
        return new LimitOffsetDataSource<reminders_schema>(__db, _statement, false, "reminders") {
          @Override
          protected List<reminders_schema> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page, so the column order of SELECT
            // * does not matter. A renamed or missing column throws IllegalArgumentException from
            // getColumnIndexOrThrow.
            final int _cursorIndexOfReminderRowId = cursor.getColumnIndexOrThrow("reminder_row_id");
            final int _cursorIndexOfGeneratedId = cursor.getColumnIndexOrThrow("generated_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDay = cursor.getColumnIndexOrThrow("day");
            final int _cursorIndexOfMonth = cursor.getColumnIndexOrThrow("month");
            final int _cursorIndexOfYear = cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfHours1 = cursor.getColumnIndexOrThrow("hours_1");
            final int _cursorIndexOfMinutes1 = cursor.getColumnIndexOrThrow("minutes_1");
            final int _cursorIndexOfSeconds1 = cursor.getColumnIndexOrThrow("seconds_1");
            final int _cursorIndexOfHours2 = cursor.getColumnIndexOrThrow("hours_2");
            final int _cursorIndexOfMinutes2 = cursor.getColumnIndexOrThrow("minutes_2");
            final int _cursorIndexOfSeconds2 = cursor.getColumnIndexOrThrow("seconds_2");
            final int _cursorIndexOfHours3 = cursor.getColumnIndexOrThrow("hours_3");
            final int _cursorIndexOfMinutes3 = cursor.getColumnIndexOrThrow("minutes_3");
            final int _cursorIndexOfSeconds3 = cursor.getColumnIndexOrThrow("seconds_3");
            final int _cursorIndexOfHours4 = cursor.getColumnIndexOrThrow("hours_4");
            final int _cursorIndexOfMinutes4 = cursor.getColumnIndexOrThrow("minutes_4");
            final int _cursorIndexOfSeconds4 = cursor.getColumnIndexOrThrow("seconds_4");
            final int _cursorIndexOfHours5 = cursor.getColumnIndexOrThrow("hours_5");
            final int _cursorIndexOfMinutes5 = cursor.getColumnIndexOrThrow("minutes_5");
            final int _cursorIndexOfSeconds5 = cursor.getColumnIndexOrThrow("seconds_5");
            final int _cursorIndexOfRemindMeType = cursor.getColumnIndexOrThrow("remind_me_type");
            final int _cursorIndexOfReminderPrenotificationRequired = cursor.getColumnIndexOrThrow("reminder_prenotification_required");
            final int _cursorIndexOfReminderGapInDays = cursor.getColumnIndexOrThrow("reminder_gap_in_days");
            final int _cursorIndexOfNoOfNotifications = cursor.getColumnIndexOrThrow("no_of_notifications");
            final int _cursorIndexOfNoOfAttachments = cursor.getColumnIndexOrThrow("no_of_attachments");
            final int _cursorIndexOfNamesOfAttachments = cursor.getColumnIndexOrThrow("names_of_attachments");
            final int _cursorIndexOfExpiryStatus = cursor.getColumnIndexOrThrow("expiry_status");
            // The list is sized to the page's row count up front, so adding the rows does not
            // force it to grow.
            final List<reminders_schema> _result = new ArrayList<reminders_schema>(cursor.getCount());
            // The cursor starts before the first row. moveToNext steps through each row once and
            // returns false after the last.
            while(cursor.moveToNext()) {
              final reminders_schema _item;
              _item = new reminders_schema();
              final int _tmpReminder_row_id;
              // Only the row id is read as an int; every other column is read with getString. A
              // NULL column therefore reaches the entity as null rather than as a default value.
              _tmpReminder_row_id = cursor.getInt(_cursorIndexOfReminderRowId);
              _item.setReminder_row_id(_tmpReminder_row_id);
              final String _tmpGenerated_id;
              _tmpGenerated_id = cursor.getString(_cursorIndexOfGeneratedId);
              _item.setGenerated_id(_tmpGenerated_id);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              _item.setDescription(_tmpDescription);
              final String _tmpDay;
              _tmpDay = cursor.getString(_cursorIndexOfDay);
              _item.setDay(_tmpDay);
              final String _tmpMonth;
              _tmpMonth = cursor.getString(_cursorIndexOfMonth);
              _item.setMonth(_tmpMonth);
              final String _tmpYear;
              _tmpYear = cursor.getString(_cursorIndexOfYear);
              _item.setYear(_tmpYear);
              final String _tmpHours_1;
              _tmpHours_1 = cursor.getString(_cursorIndexOfHours1);
              _item.setHours_1(_tmpHours_1);
              final String _tmpMinutes_1;
              _tmpMinutes_1 = cursor.getString(_cursorIndexOfMinutes1);
              _item.setMinutes_1(_tmpMinutes_1);
              final String _tmpSeconds_1;
              _tmpSeconds_1 = cursor.getString(_cursorIndexOfSeconds1);
              _item.setSeconds_1(_tmpSeconds_1);
              final String _tmpHours_2;
              _tmpHours_2 = cursor.getString(_cursorIndexOfHours2);
              _item.setHours_2(_tmpHours_2);
              final String _tmpMinutes_2;
              _tmpMinutes_2 = cursor.getString(_cursorIndexOfMinutes2);
              _item.setMinutes_2(_tmpMinutes_2);
              final String _tmpSeconds_2;
              _tmpSeconds_2 = cursor.getString(_cursorIndexOfSeconds2);
              _item.setSeconds_2(_tmpSeconds_2);
              final String _tmpHours_3;
              _tmpHours_3 = cursor.getString(_cursorIndexOfHours3);
              _item.setHours_3(_tmpHours_3);
              final String _tmpMinutes_3;
              _tmpMinutes_3 = cursor.getString(_cursorIndexOfMinutes3);
              _item.setMinutes_3(_tmpMinutes_3);
              final String _tmpSeconds_3;
              _tmpSeconds_3 = cursor.getString(_cursorIndexOfSeconds3);
              _item.setSeconds_3(_tmpSeconds_3);
              final String _tmpHours_4;
              _tmpHours_4 = cursor.getString(_cursorIndexOfHours4);
              _item.setHours_4(_tmpHours_4);
              final String _tmpMinutes_4;
              _tmpMinutes_4 = cursor.getString(_cursorIndexOfMinutes4);
              _item.setMinutes_4(_tmpMinutes_4);
              final String _tmpSeconds_4;
              _tmpSeconds_4 = cursor.getString(_cursorIndexOfSeconds4);
              _item.setSeconds_4(_tmpSeconds_4);
              final String _tmpHours_5;
              _tmpHours_5 = cursor.getString(_cursorIndexOfHours5);
              _item.setHours_5(_tmpHours_5);
              final String _tmpMinutes_5;
              _tmpMinutes_5 = cursor.getString(_cursorIndexOfMinutes5);
              _item.setMinutes_5(_tmpMinutes_5);
              final String _tmpSeconds_5;
              _tmpSeconds_5 = cursor.getString(_cursorIndexOfSeconds5);
              _item.setSeconds_5(_tmpSeconds_5);
              final String _tmpRemind_me_type;
              _tmpRemind_me_type = cursor.getString(_cursorIndexOfRemindMeType);
              _item.setRemind_me_type(_tmpRemind_me_type);
              final String _tmpReminder_prenotification_required;
              _tmpReminder_prenotification_required = cursor.getString(_cursorIndexOfReminderPrenotificationRequired);
              _item.setReminder_prenotification_required(_tmpReminder_prenotification_required);
              final String _tmpReminder_gap_in_days;
              _tmpReminder_gap_in_days = cursor.getString(_cursorIndexOfReminderGapInDays);
              _item.setReminder_gap_in_days(_tmpReminder_gap_in_days);
              final String _tmpNo_of_notifications;
              _tmpNo_of_notifications = cursor.getString(_cursorIndexOfNoOfNotifications);
              _item.setNo_of_notifications(_tmpNo_of_notifications);
              final String _tmpNo_of_attachments;
              _tmpNo_of_attachments = cursor.getString(_cursorIndexOfNoOfAttachments);
              _item.setNo_of_attachments(_tmpNo_of_attachments);
              final String _tmpNames_of_attachments;
              _tmpNames_of_attachments = cursor.getString(_cursorIndexOfNamesOfAttachments);
              _item.setNames_of_attachments(_tmpNames_of_attachments);
              final String _tmpExpiry_status;
              _tmpExpiry_status = cursor.getString(_cursorIndexOfExpiryStatus);
              _item.setExpiry_status(_tmpExpiry_status);
              // Rows are appended in cursor order, which preserves the descending row id order
              // from the query.
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the unexpired-reminders query immediately on the calling thread and returns a fully built
   * list. An empty table or no matches gives an empty list, not null.
   */
  @Override
  public List<reminders_schema> getAll_unexpired_reminders() {
    // Compares expiry_status to the text '0'. Rows whose stored value does not equal '0' under
    // SQLite's comparison rules are left out.
    final String _sql = "SELECT * FROM reminders WHERE expiry_status = '0' ORDER BY reminder_row_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query executes here, before any mapping, and the cursor is owned by this method until
    // the finally block closes it.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is resolved by name once, before the loop. A schema missing any of these
      // 29 columns fails here with IllegalArgumentException.
      final int _cursorIndexOfReminderRowId = _cursor.getColumnIndexOrThrow("reminder_row_id");
      final int _cursorIndexOfGeneratedId = _cursor.getColumnIndexOrThrow("generated_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfHours1 = _cursor.getColumnIndexOrThrow("hours_1");
      final int _cursorIndexOfMinutes1 = _cursor.getColumnIndexOrThrow("minutes_1");
      final int _cursorIndexOfSeconds1 = _cursor.getColumnIndexOrThrow("seconds_1");
      final int _cursorIndexOfHours2 = _cursor.getColumnIndexOrThrow("hours_2");
      final int _cursorIndexOfMinutes2 = _cursor.getColumnIndexOrThrow("minutes_2");
      final int _cursorIndexOfSeconds2 = _cursor.getColumnIndexOrThrow("seconds_2");
      final int _cursorIndexOfHours3 = _cursor.getColumnIndexOrThrow("hours_3");
      final int _cursorIndexOfMinutes3 = _cursor.getColumnIndexOrThrow("minutes_3");
      final int _cursorIndexOfSeconds3 = _cursor.getColumnIndexOrThrow("seconds_3");
      final int _cursorIndexOfHours4 = _cursor.getColumnIndexOrThrow("hours_4");
      final int _cursorIndexOfMinutes4 = _cursor.getColumnIndexOrThrow("minutes_4");
      final int _cursorIndexOfSeconds4 = _cursor.getColumnIndexOrThrow("seconds_4");
      final int _cursorIndexOfHours5 = _cursor.getColumnIndexOrThrow("hours_5");
      final int _cursorIndexOfMinutes5 = _cursor.getColumnIndexOrThrow("minutes_5");
      final int _cursorIndexOfSeconds5 = _cursor.getColumnIndexOrThrow("seconds_5");
      final int _cursorIndexOfRemindMeType = _cursor.getColumnIndexOrThrow("remind_me_type");
      final int _cursorIndexOfReminderPrenotificationRequired = _cursor.getColumnIndexOrThrow("reminder_prenotification_required");
      final int _cursorIndexOfReminderGapInDays = _cursor.getColumnIndexOrThrow("reminder_gap_in_days");
      final int _cursorIndexOfNoOfNotifications = _cursor.getColumnIndexOrThrow("no_of_notifications");
      final int _cursorIndexOfNoOfAttachments = _cursor.getColumnIndexOrThrow("no_of_attachments");
      final int _cursorIndexOfNamesOfAttachments = _cursor.getColumnIndexOrThrow("names_of_attachments");
      final int _cursorIndexOfExpiryStatus = _cursor.getColumnIndexOrThrow("expiry_status");
      // The list is sized to the full result count, since every matching row is loaded at once
      // rather than paged.
      final List<reminders_schema> _result = new ArrayList<reminders_schema>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final reminders_schema _item;
        _item = new reminders_schema();
        final int _tmpReminder_row_id;
        // The integer row id is copied first; the remaining fields are copied as strings, with SQL
        // NULL becoming null.
        _tmpReminder_row_id = _cursor.getInt(_cursorIndexOfReminderRowId);
        _item.setReminder_row_id(_tmpReminder_row_id);
        final String _tmpGenerated_id;
        _tmpGenerated_id = _cursor.getString(_cursorIndexOfGeneratedId);
        _item.setGenerated_id(_tmpGenerated_id);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDay;
        _tmpDay = _cursor.getString(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final String _tmpMonth;
        _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final String _tmpHours_1;
        _tmpHours_1 = _cursor.getString(_cursorIndexOfHours1);
        _item.setHours_1(_tmpHours_1);
        final String _tmpMinutes_1;
        _tmpMinutes_1 = _cursor.getString(_cursorIndexOfMinutes1);
        _item.setMinutes_1(_tmpMinutes_1);
        final String _tmpSeconds_1;
        _tmpSeconds_1 = _cursor.getString(_cursorIndexOfSeconds1);
        _item.setSeconds_1(_tmpSeconds_1);
        final String _tmpHours_2;
        _tmpHours_2 = _cursor.getString(_cursorIndexOfHours2);
        _item.setHours_2(_tmpHours_2);
        final String _tmpMinutes_2;
        _tmpMinutes_2 = _cursor.getString(_cursorIndexOfMinutes2);
        _item.setMinutes_2(_tmpMinutes_2);
        final String _tmpSeconds_2;
        _tmpSeconds_2 = _cursor.getString(_cursorIndexOfSeconds2);
        _item.setSeconds_2(_tmpSeconds_2);
        final String _tmpHours_3;
        _tmpHours_3 = _cursor.getString(_cursorIndexOfHours3);
        _item.setHours_3(_tmpHours_3);
        final String _tmpMinutes_3;
        _tmpMinutes_3 = _cursor.getString(_cursorIndexOfMinutes3);
        _item.setMinutes_3(_tmpMinutes_3);
        final String _tmpSeconds_3;
        _tmpSeconds_3 = _cursor.getString(_cursorIndexOfSeconds3);
        _item.setSeconds_3(_tmpSeconds_3);
        final String _tmpHours_4;
        _tmpHours_4 = _cursor.getString(_cursorIndexOfHours4);
        _item.setHours_4(_tmpHours_4);
        final String _tmpMinutes_4;
        _tmpMinutes_4 = _cursor.getString(_cursorIndexOfMinutes4);
        _item.setMinutes_4(_tmpMinutes_4);
        final String _tmpSeconds_4;
        _tmpSeconds_4 = _cursor.getString(_cursorIndexOfSeconds4);
        _item.setSeconds_4(_tmpSeconds_4);
        final String _tmpHours_5;
        _tmpHours_5 = _cursor.getString(_cursorIndexOfHours5);
        _item.setHours_5(_tmpHours_5);
        final String _tmpMinutes_5;
        _tmpMinutes_5 = _cursor.getString(_cursorIndexOfMinutes5);
        _item.setMinutes_5(_tmpMinutes_5);
        final String _tmpSeconds_5;
        _tmpSeconds_5 = _cursor.getString(_cursorIndexOfSeconds5);
        _item.setSeconds_5(_tmpSeconds_5);
        final String _tmpRemind_me_type;
        _tmpRemind_me_type = _cursor.getString(_cursorIndexOfRemindMeType);
        _item.setRemind_me_type(_tmpRemind_me_type);
        final String _tmpReminder_prenotification_required;
        _tmpReminder_prenotification_required = _cursor.getString(_cursorIndexOfReminderPrenotificationRequired);
        _item.setReminder_prenotification_required(_tmpReminder_prenotification_required);
        final String _tmpReminder_gap_in_days;
        _tmpReminder_gap_in_days = _cursor.getString(_cursorIndexOfReminderGapInDays);
        _item.setReminder_gap_in_days(_tmpReminder_gap_in_days);
        final String _tmpNo_of_notifications;
        _tmpNo_of_notifications = _cursor.getString(_cursorIndexOfNoOfNotifications);
        _item.setNo_of_notifications(_tmpNo_of_notifications);
        final String _tmpNo_of_attachments;
        _tmpNo_of_attachments = _cursor.getString(_cursorIndexOfNoOfAttachments);
        _item.setNo_of_attachments(_tmpNo_of_attachments);
        final String _tmpNames_of_attachments;
        _tmpNames_of_attachments = _cursor.getString(_cursorIndexOfNamesOfAttachments);
        _item.setNames_of_attachments(_tmpNames_of_attachments);
        final String _tmpExpiry_status;
        _tmpExpiry_status = _cursor.getString(_cursorIndexOfExpiryStatus);
        _item.setExpiry_status(_tmpExpiry_status);
        _result.add(_item);
      }
      // Returning inside try still runs the finally block, so the list is handed back only after
      // the cursor is closed.
      return _result;
    } finally {
      // Closes the cursor and releases the query in finally, so both are freed even if mapping
      // throws part-way through.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same paged mapping as getAll, but limited to rows whose expiry_status is '0'. Marking a
   * reminder expired writes to reminders, which invalidates the source and causes the next page
   * load to drop that row.
   */
  @Override
  public DataSource.Factory<Integer, reminders_schema> getAll_unexpired_reminders_datasource() {
    // Filters on the text '0' with the same descending row id order as the other lists.
    final String _sql = "SELECT * FROM reminders WHERE expiry_status = '0' ORDER BY reminder_row_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, reminders_schema>() {
      @Override
      public LimitOffsetDataSource<reminders_schema> create() {
        // Observing the reminders table means any write to it, not only to matching rows,
        // invalidates this data source.
        return new LimitOffsetDataSource<reminders_schema>(__db, _statement, false, "reminders") {
          @Override
          protected List<reminders_schema> convertRows(Cursor cursor) {
            // Each page resolves column indexes by name before copying rows, so a missing column
            // throws during that page load.
            final int _cursorIndexOfReminderRowId = cursor.getColumnIndexOrThrow("reminder_row_id");
            final int _cursorIndexOfGeneratedId = cursor.getColumnIndexOrThrow("generated_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDay = cursor.getColumnIndexOrThrow("day");
            final int _cursorIndexOfMonth = cursor.getColumnIndexOrThrow("month");
            final int _cursorIndexOfYear = cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfHours1 = cursor.getColumnIndexOrThrow("hours_1");
            final int _cursorIndexOfMinutes1 = cursor.getColumnIndexOrThrow("minutes_1");
            final int _cursorIndexOfSeconds1 = cursor.getColumnIndexOrThrow("seconds_1");
            final int _cursorIndexOfHours2 = cursor.getColumnIndexOrThrow("hours_2");
            final int _cursorIndexOfMinutes2 = cursor.getColumnIndexOrThrow("minutes_2");
            final int _cursorIndexOfSeconds2 = cursor.getColumnIndexOrThrow("seconds_2");
            final int _cursorIndexOfHours3 = cursor.getColumnIndexOrThrow("hours_3");
            final int _cursorIndexOfMinutes3 = cursor.getColumnIndexOrThrow("minutes_3");
            final int _cursorIndexOfSeconds3 = cursor.getColumnIndexOrThrow("seconds_3");
            final int _cursorIndexOfHours4 = cursor.getColumnIndexOrThrow("hours_4");
            final int _cursorIndexOfMinutes4 = cursor.getColumnIndexOrThrow("minutes_4");
            final int _cursorIndexOfSeconds4 = cursor.getColumnIndexOrThrow("seconds_4");
            final int _cursorIndexOfHours5 = cursor.getColumnIndexOrThrow("hours_5");
            final int _cursorIndexOfMinutes5 = cursor.getColumnIndexOrThrow("minutes_5");
            final int _cursorIndexOfSeconds5 = cursor.getColumnIndexOrThrow("seconds_5");
            final int _cursorIndexOfRemindMeType = cursor.getColumnIndexOrThrow("remind_me_type");
            final int _cursorIndexOfReminderPrenotificationRequired = cursor.getColumnIndexOrThrow("reminder_prenotification_required");
            final int _cursorIndexOfReminderGapInDays = cursor.getColumnIndexOrThrow("reminder_gap_in_days");
            final int _cursorIndexOfNoOfNotifications = cursor.getColumnIndexOrThrow("no_of_notifications");
            final int _cursorIndexOfNoOfAttachments = cursor.getColumnIndexOrThrow("no_of_attachments");
            final int _cursorIndexOfNamesOfAttachments = cursor.getColumnIndexOrThrow("names_of_attachments");
            final int _cursorIndexOfExpiryStatus = cursor.getColumnIndexOrThrow("expiry_status");
            final List<reminders_schema> _result = new ArrayList<reminders_schema>(cursor.getCount());
            while(cursor.moveToNext()) {
              final reminders_schema _item;
              _item = new reminders_schema();
              final int _tmpReminder_row_id;
              // The row id is read as an int; the other columns are read as strings, with SQL NULL
              // passing through as null.
              _tmpReminder_row_id = cursor.getInt(_cursorIndexOfReminderRowId);
              _item.setReminder_row_id(_tmpReminder_row_id);
              final String _tmpGenerated_id;
              _tmpGenerated_id = cursor.getString(_cursorIndexOfGeneratedId);
              _item.setGenerated_id(_tmpGenerated_id);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              _item.setDescription(_tmpDescription);
              final String _tmpDay;
              _tmpDay = cursor.getString(_cursorIndexOfDay);
              _item.setDay(_tmpDay);
              final String _tmpMonth;
              _tmpMonth = cursor.getString(_cursorIndexOfMonth);
              _item.setMonth(_tmpMonth);
              final String _tmpYear;
              _tmpYear = cursor.getString(_cursorIndexOfYear);
              _item.setYear(_tmpYear);
              final String _tmpHours_1;
              _tmpHours_1 = cursor.getString(_cursorIndexOfHours1);
              _item.setHours_1(_tmpHours_1);
              final String _tmpMinutes_1;
              _tmpMinutes_1 = cursor.getString(_cursorIndexOfMinutes1);
              _item.setMinutes_1(_tmpMinutes_1);
              final String _tmpSeconds_1;
              _tmpSeconds_1 = cursor.getString(_cursorIndexOfSeconds1);
              _item.setSeconds_1(_tmpSeconds_1);
              final String _tmpHours_2;
              _tmpHours_2 = cursor.getString(_cursorIndexOfHours2);
              _item.setHours_2(_tmpHours_2);
              final String _tmpMinutes_2;
              _tmpMinutes_2 = cursor.getString(_cursorIndexOfMinutes2);
              _item.setMinutes_2(_tmpMinutes_2);
              final String _tmpSeconds_2;
              _tmpSeconds_2 = cursor.getString(_cursorIndexOfSeconds2);
              _item.setSeconds_2(_tmpSeconds_2);
              final String _tmpHours_3;
              _tmpHours_3 = cursor.getString(_cursorIndexOfHours3);
              _item.setHours_3(_tmpHours_3);
              final String _tmpMinutes_3;
              _tmpMinutes_3 = cursor.getString(_cursorIndexOfMinutes3);
              _item.setMinutes_3(_tmpMinutes_3);
              final String _tmpSeconds_3;
              _tmpSeconds_3 = cursor.getString(_cursorIndexOfSeconds3);
              _item.setSeconds_3(_tmpSeconds_3);
              final String _tmpHours_4;
              _tmpHours_4 = cursor.getString(_cursorIndexOfHours4);
              _item.setHours_4(_tmpHours_4);
              final String _tmpMinutes_4;
              _tmpMinutes_4 = cursor.getString(_cursorIndexOfMinutes4);
              _item.setMinutes_4(_tmpMinutes_4);
              final String _tmpSeconds_4;
              _tmpSeconds_4 = cursor.getString(_cursorIndexOfSeconds4);
              _item.setSeconds_4(_tmpSeconds_4);
              final String _tmpHours_5;
              _tmpHours_5 = cursor.getString(_cursorIndexOfHours5);
              _item.setHours_5(_tmpHours_5);
              final String _tmpMinutes_5;
              _tmpMinutes_5 = cursor.getString(_cursorIndexOfMinutes5);
              _item.setMinutes_5(_tmpMinutes_5);
              final String _tmpSeconds_5;
              _tmpSeconds_5 = cursor.getString(_cursorIndexOfSeconds5);
              _item.setSeconds_5(_tmpSeconds_5);
              final String _tmpRemind_me_type;
              _tmpRemind_me_type = cursor.getString(_cursorIndexOfRemindMeType);
              _item.setRemind_me_type(_tmpRemind_me_type);
              final String _tmpReminder_prenotification_required;
              _tmpReminder_prenotification_required = cursor.getString(_cursorIndexOfReminderPrenotificationRequired);
              _item.setReminder_prenotification_required(_tmpReminder_prenotification_required);
              final String _tmpReminder_gap_in_days;
              _tmpReminder_gap_in_days = cursor.getString(_cursorIndexOfReminderGapInDays);
              _item.setReminder_gap_in_days(_tmpReminder_gap_in_days);
              final String _tmpNo_of_notifications;
              _tmpNo_of_notifications = cursor.getString(_cursorIndexOfNoOfNotifications);
              _item.setNo_of_notifications(_tmpNo_of_notifications);
              final String _tmpNo_of_attachments;
              _tmpNo_of_attachments = cursor.getString(_cursorIndexOfNoOfAttachments);
              _item.setNo_of_attachments(_tmpNo_of_attachments);
              final String _tmpNames_of_attachments;
              _tmpNames_of_attachments = cursor.getString(_cursorIndexOfNamesOfAttachments);
              _item.setNames_of_attachments(_tmpNames_of_attachments);
              final String _tmpExpiry_status;
              _tmpExpiry_status = cursor.getString(_cursorIndexOfExpiryStatus);
              _item.setExpiry_status(_tmpExpiry_status);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Paged list of reminders whose expiry_status is '1', which is exactly the value
   * set_reminder_as_expired writes.
   */
  @Override
  public DataSource.Factory<Integer, reminders_schema> getAll_expired_reminders_datasource() {
    // After updateReminder clears a row's mark, the row stops matching '1', leaves this list on
    // the next load, and sorts by descending row id like the others.
    final String _sql = "SELECT * FROM reminders WHERE expiry_status = '1' ORDER BY reminder_row_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, reminders_schema>() {
      @Override
      public LimitOffsetDataSource<reminders_schema> create() {
        // Registered against the reminders table, so expiring or updating any reminder invalidates
        // this source and triggers a reload.
        return new LimitOffsetDataSource<reminders_schema>(__db, _statement, false, "reminders") {
          @Override
          protected List<reminders_schema> convertRows(Cursor cursor) {
            // Column lookups happen per page, by name, and throw if the table lacks any listed
            // column.
            final int _cursorIndexOfReminderRowId = cursor.getColumnIndexOrThrow("reminder_row_id");
            final int _cursorIndexOfGeneratedId = cursor.getColumnIndexOrThrow("generated_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDay = cursor.getColumnIndexOrThrow("day");
            final int _cursorIndexOfMonth = cursor.getColumnIndexOrThrow("month");
            final int _cursorIndexOfYear = cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfHours1 = cursor.getColumnIndexOrThrow("hours_1");
            final int _cursorIndexOfMinutes1 = cursor.getColumnIndexOrThrow("minutes_1");
            final int _cursorIndexOfSeconds1 = cursor.getColumnIndexOrThrow("seconds_1");
            final int _cursorIndexOfHours2 = cursor.getColumnIndexOrThrow("hours_2");
            final int _cursorIndexOfMinutes2 = cursor.getColumnIndexOrThrow("minutes_2");
            final int _cursorIndexOfSeconds2 = cursor.getColumnIndexOrThrow("seconds_2");
            final int _cursorIndexOfHours3 = cursor.getColumnIndexOrThrow("hours_3");
            final int _cursorIndexOfMinutes3 = cursor.getColumnIndexOrThrow("minutes_3");
            final int _cursorIndexOfSeconds3 = cursor.getColumnIndexOrThrow("seconds_3");
            final int _cursorIndexOfHours4 = cursor.getColumnIndexOrThrow("hours_4");
            final int _cursorIndexOfMinutes4 = cursor.getColumnIndexOrThrow("minutes_4");
            final int _cursorIndexOfSeconds4 = cursor.getColumnIndexOrThrow("seconds_4");
            final int _cursorIndexOfHours5 = cursor.getColumnIndexOrThrow("hours_5");
            final int _cursorIndexOfMinutes5 = cursor.getColumnIndexOrThrow("minutes_5");
            final int _cursorIndexOfSeconds5 = cursor.getColumnIndexOrThrow("seconds_5");
            final int _cursorIndexOfRemindMeType = cursor.getColumnIndexOrThrow("remind_me_type");
            final int _cursorIndexOfReminderPrenotificationRequired = cursor.getColumnIndexOrThrow("reminder_prenotification_required");
            final int _cursorIndexOfReminderGapInDays = cursor.getColumnIndexOrThrow("reminder_gap_in_days");
            final int _cursorIndexOfNoOfNotifications = cursor.getColumnIndexOrThrow("no_of_notifications");
            final int _cursorIndexOfNoOfAttachments = cursor.getColumnIndexOrThrow("no_of_attachments");
            final int _cursorIndexOfNamesOfAttachments = cursor.getColumnIndexOrThrow("names_of_attachments");
            final int _cursorIndexOfExpiryStatus = cursor.getColumnIndexOrThrow("expiry_status");
            final List<reminders_schema> _result = new ArrayList<reminders_schema>(cursor.getCount());
            while(cursor.moveToNext()) {
              final reminders_schema _item;
              _item = new reminders_schema();
              final int _tmpReminder_row_id;
              // The numeric id is copied with getInt, and all other fields are copied as nullable
              // strings.
              _tmpReminder_row_id = cursor.getInt(_cursorIndexOfReminderRowId);
              _item.setReminder_row_id(_tmpReminder_row_id);
              final String _tmpGenerated_id;
              _tmpGenerated_id = cursor.getString(_cursorIndexOfGeneratedId);
              _item.setGenerated_id(_tmpGenerated_id);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              _item.setDescription(_tmpDescription);
              final String _tmpDay;
              _tmpDay = cursor.getString(_cursorIndexOfDay);
              _item.setDay(_tmpDay);
              final String _tmpMonth;
              _tmpMonth = cursor.getString(_cursorIndexOfMonth);
              _item.setMonth(_tmpMonth);
              final String _tmpYear;
              _tmpYear = cursor.getString(_cursorIndexOfYear);
              _item.setYear(_tmpYear);
              final String _tmpHours_1;
              _tmpHours_1 = cursor.getString(_cursorIndexOfHours1);
              _item.setHours_1(_tmpHours_1);
              final String _tmpMinutes_1;
              _tmpMinutes_1 = cursor.getString(_cursorIndexOfMinutes1);
              _item.setMinutes_1(_tmpMinutes_1);
              final String _tmpSeconds_1;
              _tmpSeconds_1 = cursor.getString(_cursorIndexOfSeconds1);
              _item.setSeconds_1(_tmpSeconds_1);
              final String _tmpHours_2;
              _tmpHours_2 = cursor.getString(_cursorIndexOfHours2);
              _item.setHours_2(_tmpHours_2);
              final String _tmpMinutes_2;
              _tmpMinutes_2 = cursor.getString(_cursorIndexOfMinutes2);
              _item.setMinutes_2(_tmpMinutes_2);
              final String _tmpSeconds_2;
              _tmpSeconds_2 = cursor.getString(_cursorIndexOfSeconds2);
              _item.setSeconds_2(_tmpSeconds_2);
              final String _tmpHours_3;
              _tmpHours_3 = cursor.getString(_cursorIndexOfHours3);
              _item.setHours_3(_tmpHours_3);
              final String _tmpMinutes_3;
              _tmpMinutes_3 = cursor.getString(_cursorIndexOfMinutes3);
              _item.setMinutes_3(_tmpMinutes_3);
              final String _tmpSeconds_3;
              _tmpSeconds_3 = cursor.getString(_cursorIndexOfSeconds3);
              _item.setSeconds_3(_tmpSeconds_3);
              final String _tmpHours_4;
              _tmpHours_4 = cursor.getString(_cursorIndexOfHours4);
              _item.setHours_4(_tmpHours_4);
              final String _tmpMinutes_4;
              _tmpMinutes_4 = cursor.getString(_cursorIndexOfMinutes4);
              _item.setMinutes_4(_tmpMinutes_4);
              final String _tmpSeconds_4;
              _tmpSeconds_4 = cursor.getString(_cursorIndexOfSeconds4);
              _item.setSeconds_4(_tmpSeconds_4);
              final String _tmpHours_5;
              _tmpHours_5 = cursor.getString(_cursorIndexOfHours5);
              _item.setHours_5(_tmpHours_5);
              final String _tmpMinutes_5;
              _tmpMinutes_5 = cursor.getString(_cursorIndexOfMinutes5);
              _item.setMinutes_5(_tmpMinutes_5);
              final String _tmpSeconds_5;
              _tmpSeconds_5 = cursor.getString(_cursorIndexOfSeconds5);
              _item.setSeconds_5(_tmpSeconds_5);
              final String _tmpRemind_me_type;
              _tmpRemind_me_type = cursor.getString(_cursorIndexOfRemindMeType);
              _item.setRemind_me_type(_tmpRemind_me_type);
              final String _tmpReminder_prenotification_required;
              _tmpReminder_prenotification_required = cursor.getString(_cursorIndexOfReminderPrenotificationRequired);
              _item.setReminder_prenotification_required(_tmpReminder_prenotification_required);
              final String _tmpReminder_gap_in_days;
              _tmpReminder_gap_in_days = cursor.getString(_cursorIndexOfReminderGapInDays);
              _item.setReminder_gap_in_days(_tmpReminder_gap_in_days);
              final String _tmpNo_of_notifications;
              _tmpNo_of_notifications = cursor.getString(_cursorIndexOfNoOfNotifications);
              _item.setNo_of_notifications(_tmpNo_of_notifications);
              final String _tmpNo_of_attachments;
              _tmpNo_of_attachments = cursor.getString(_cursorIndexOfNoOfAttachments);
              _item.setNo_of_attachments(_tmpNo_of_attachments);
              final String _tmpNames_of_attachments;
              _tmpNames_of_attachments = cursor.getString(_cursorIndexOfNamesOfAttachments);
              _item.setNames_of_attachments(_tmpNames_of_attachments);
              final String _tmpExpiry_status;
              _tmpExpiry_status = cursor.getString(_cursorIndexOfExpiryStatus);
              _item.setExpiry_status(_tmpExpiry_status);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns every reminders row whose generated_id equals reminder_id, as a list. The list is
   * empty when nothing matches or when reminder_id is null, since a NULL comparison never matches.
   */
  @Override
  public List<reminders_schema> get_reminder_details(final String reminder_id) {
    final String _sql = "SELECT * FROM reminders WHERE generated_id = (?)";
    // Acquires a query with one bind argument for the single placeholder in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds NULL when reminder_id is null, which makes the WHERE clause false for every row.
    if (reminder_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reminder_id);
    }
    // The query runs synchronously, and the cursor is closed in the finally block after mapping.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfReminderRowId = _cursor.getColumnIndexOrThrow("reminder_row_id");
      final int _cursorIndexOfGeneratedId = _cursor.getColumnIndexOrThrow("generated_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfHours1 = _cursor.getColumnIndexOrThrow("hours_1");
      final int _cursorIndexOfMinutes1 = _cursor.getColumnIndexOrThrow("minutes_1");
      final int _cursorIndexOfSeconds1 = _cursor.getColumnIndexOrThrow("seconds_1");
      final int _cursorIndexOfHours2 = _cursor.getColumnIndexOrThrow("hours_2");
      final int _cursorIndexOfMinutes2 = _cursor.getColumnIndexOrThrow("minutes_2");
      final int _cursorIndexOfSeconds2 = _cursor.getColumnIndexOrThrow("seconds_2");
      final int _cursorIndexOfHours3 = _cursor.getColumnIndexOrThrow("hours_3");
      final int _cursorIndexOfMinutes3 = _cursor.getColumnIndexOrThrow("minutes_3");
      final int _cursorIndexOfSeconds3 = _cursor.getColumnIndexOrThrow("seconds_3");
      final int _cursorIndexOfHours4 = _cursor.getColumnIndexOrThrow("hours_4");
      final int _cursorIndexOfMinutes4 = _cursor.getColumnIndexOrThrow("minutes_4");
      final int _cursorIndexOfSeconds4 = _cursor.getColumnIndexOrThrow("seconds_4");
      final int _cursorIndexOfHours5 = _cursor.getColumnIndexOrThrow("hours_5");
      final int _cursorIndexOfMinutes5 = _cursor.getColumnIndexOrThrow("minutes_5");
      final int _cursorIndexOfSeconds5 = _cursor.getColumnIndexOrThrow("seconds_5");
      final int _cursorIndexOfRemindMeType = _cursor.getColumnIndexOrThrow("remind_me_type");
      final int _cursorIndexOfReminderPrenotificationRequired = _cursor.getColumnIndexOrThrow("reminder_prenotification_required");
      final int _cursorIndexOfReminderGapInDays = _cursor.getColumnIndexOrThrow("reminder_gap_in_days");
      final int _cursorIndexOfNoOfNotifications = _cursor.getColumnIndexOrThrow("no_of_notifications");
      final int _cursorIndexOfNoOfAttachments = _cursor.getColumnIndexOrThrow("no_of_attachments");
      final int _cursorIndexOfNamesOfAttachments = _cursor.getColumnIndexOrThrow("names_of_attachments");
      final int _cursorIndexOfExpiryStatus = _cursor.getColumnIndexOrThrow("expiry_status");
      // Usually holds zero or one entry, but nothing in this query stops several rows that share a
      // generated_id from all being returned.
      final List<reminders_schema> _result = new ArrayList<reminders_schema>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final reminders_schema _item;
        _item = new reminders_schema();
        final int _tmpReminder_row_id;
        // Every matching row is copied in full, 29 fields in all, using the same by-name column
        // indexes as the other readers.
        _tmpReminder_row_id = _cursor.getInt(_cursorIndexOfReminderRowId);
        _item.setReminder_row_id(_tmpReminder_row_id);
        final String _tmpGenerated_id;
        _tmpGenerated_id = _cursor.getString(_cursorIndexOfGeneratedId);
        _item.setGenerated_id(_tmpGenerated_id);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDay;
        _tmpDay = _cursor.getString(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final String _tmpMonth;
        _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final String _tmpHours_1;
        _tmpHours_1 = _cursor.getString(_cursorIndexOfHours1);
        _item.setHours_1(_tmpHours_1);
        final String _tmpMinutes_1;
        _tmpMinutes_1 = _cursor.getString(_cursorIndexOfMinutes1);
        _item.setMinutes_1(_tmpMinutes_1);
        final String _tmpSeconds_1;
        _tmpSeconds_1 = _cursor.getString(_cursorIndexOfSeconds1);
        _item.setSeconds_1(_tmpSeconds_1);
        final String _tmpHours_2;
        _tmpHours_2 = _cursor.getString(_cursorIndexOfHours2);
        _item.setHours_2(_tmpHours_2);
        final String _tmpMinutes_2;
        _tmpMinutes_2 = _cursor.getString(_cursorIndexOfMinutes2);
        _item.setMinutes_2(_tmpMinutes_2);
        final String _tmpSeconds_2;
        _tmpSeconds_2 = _cursor.getString(_cursorIndexOfSeconds2);
        _item.setSeconds_2(_tmpSeconds_2);
        final String _tmpHours_3;
        _tmpHours_3 = _cursor.getString(_cursorIndexOfHours3);
        _item.setHours_3(_tmpHours_3);
        final String _tmpMinutes_3;
        _tmpMinutes_3 = _cursor.getString(_cursorIndexOfMinutes3);
        _item.setMinutes_3(_tmpMinutes_3);
        final String _tmpSeconds_3;
        _tmpSeconds_3 = _cursor.getString(_cursorIndexOfSeconds3);
        _item.setSeconds_3(_tmpSeconds_3);
        final String _tmpHours_4;
        _tmpHours_4 = _cursor.getString(_cursorIndexOfHours4);
        _item.setHours_4(_tmpHours_4);
        final String _tmpMinutes_4;
        _tmpMinutes_4 = _cursor.getString(_cursorIndexOfMinutes4);
        _item.setMinutes_4(_tmpMinutes_4);
        final String _tmpSeconds_4;
        _tmpSeconds_4 = _cursor.getString(_cursorIndexOfSeconds4);
        _item.setSeconds_4(_tmpSeconds_4);
        final String _tmpHours_5;
        _tmpHours_5 = _cursor.getString(_cursorIndexOfHours5);
        _item.setHours_5(_tmpHours_5);
        final String _tmpMinutes_5;
        _tmpMinutes_5 = _cursor.getString(_cursorIndexOfMinutes5);
        _item.setMinutes_5(_tmpMinutes_5);
        final String _tmpSeconds_5;
        _tmpSeconds_5 = _cursor.getString(_cursorIndexOfSeconds5);
        _item.setSeconds_5(_tmpSeconds_5);
        final String _tmpRemind_me_type;
        _tmpRemind_me_type = _cursor.getString(_cursorIndexOfRemindMeType);
        _item.setRemind_me_type(_tmpRemind_me_type);
        final String _tmpReminder_prenotification_required;
        _tmpReminder_prenotification_required = _cursor.getString(_cursorIndexOfReminderPrenotificationRequired);
        _item.setReminder_prenotification_required(_tmpReminder_prenotification_required);
        final String _tmpReminder_gap_in_days;
        _tmpReminder_gap_in_days = _cursor.getString(_cursorIndexOfReminderGapInDays);
        _item.setReminder_gap_in_days(_tmpReminder_gap_in_days);
        final String _tmpNo_of_notifications;
        _tmpNo_of_notifications = _cursor.getString(_cursorIndexOfNoOfNotifications);
        _item.setNo_of_notifications(_tmpNo_of_notifications);
        final String _tmpNo_of_attachments;
        _tmpNo_of_attachments = _cursor.getString(_cursorIndexOfNoOfAttachments);
        _item.setNo_of_attachments(_tmpNo_of_attachments);
        final String _tmpNames_of_attachments;
        _tmpNames_of_attachments = _cursor.getString(_cursorIndexOfNamesOfAttachments);
        _item.setNames_of_attachments(_tmpNames_of_attachments);
        final String _tmpExpiry_status;
        _tmpExpiry_status = _cursor.getString(_cursorIndexOfExpiryStatus);
        _item.setExpiry_status(_tmpExpiry_status);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to its pool even if a column lookup or getter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a timing row that matches all five values and returns its row_id, or 0 when there is
   * none. Callers can test the result against 0 to decide whether a notification for that id, date
   * and time was already recorded.
   */
  @Override
  public int isReminderCreatedAlready(final String generated_id, final String hours,
      final String minutes, final String seconds, final String day) {
    // All five conditions must hold, and each compares text exactly. For example, hours "9" and
    // "09" are different values, so a row stored with "09" is not found when "9" is passed.
    final String _sql = "SELECT row_id FROM reminders_timings WHERE generated_id = (?) AND notification_hours = (?) AND notification_minutes = (?) AND notification_seconds = (?) AND todays_date = (?)";
    // Acquires a query with five bind arguments, matching the five placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // Each argument binds NULL when it is null. A NULL in any position makes that condition false,
    // so the method then returns 0.
    if (generated_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, generated_id);
    }
    _argIndex = 2;
    if (hours == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hours);
    }
    _argIndex = 3;
    if (minutes == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, minutes);
    }
    _argIndex = 4;
    if (seconds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, seconds);
    }
    _argIndex = 5;
    if (day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, day);
    }
    // The query runs immediately; only the first row of the cursor is ever read.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Reads column 0, which is row_id, the only selected column, from the first row. The query
      // has no ORDER BY, so if several rows match, which row_id comes back is not fixed.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // No matching row gives 0. For example, after clear_reminders_timing_table, every call
        // returns 0.
        _result = 0;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query in finally, whichever branch produced the result.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the timing row with the highest row_id for a generated_id, as a list holding at most
   * one entry. The list is empty when the id has no timings or is null.
   */
  @Override
  public List<setted_reminders_timing_schema> getLastReminderDateForGivenGeneratedId(
      final String generated_id) {
    // ORDER BY row_id DESC with LIMIT 1 keeps only the largest row_id. For example, timing rows 3,
    // 8 and 5 for the same id give back only row 8.
    final String _sql = "SELECT * FROM reminders_timings WHERE generated_id = (?) ORDER BY row_id DESC LIMIT 1";
    // Acquires a query with one bind argument, for generated_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (generated_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, generated_id);
    }
    // The query runs synchronously on the calling thread and is mapped before the cursor is
    // closed.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes for all seven timing columns are resolved by name. A missing column throws before
      // any row is read.
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("row_id");
      final int _cursorIndexOfGeneratedId = _cursor.getColumnIndexOrThrow("generated_id");
      final int _cursorIndexOfTodaysDate = _cursor.getColumnIndexOrThrow("todays_date");
      final int _cursorIndexOfNotificationHours = _cursor.getColumnIndexOrThrow("notification_hours");
      final int _cursorIndexOfNotificationMinutes = _cursor.getColumnIndexOrThrow("notification_minutes");
      final int _cursorIndexOfNotificationSeconds = _cursor.getColumnIndexOrThrow("notification_seconds");
      final int _cursorIndexOfAlarmRequestId = _cursor.getColumnIndexOrThrow("alarm_request_id");
      // Sized from the cursor count, which the LIMIT caps at one.
      final List<setted_reminders_timing_schema> _result = new ArrayList<setted_reminders_timing_schema>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final setted_reminders_timing_schema _item;
        _item = new setted_reminders_timing_schema();
        final int _tmpRow_id;
        // The row id is read as an int; the date, the three time fields and alarm_request_id are
        // read as nullable strings.
        _tmpRow_id = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRow_id(_tmpRow_id);
        final String _tmpGenerated_id;
        _tmpGenerated_id = _cursor.getString(_cursorIndexOfGeneratedId);
        _item.setGenerated_id(_tmpGenerated_id);
        final String _tmpTodays_date;
        _tmpTodays_date = _cursor.getString(_cursorIndexOfTodaysDate);
        _item.setTodays_date(_tmpTodays_date);
        final String _tmpNotification_hours;
        _tmpNotification_hours = _cursor.getString(_cursorIndexOfNotificationHours);
        _item.setNotification_hours(_tmpNotification_hours);
        final String _tmpNotification_minutes;
        _tmpNotification_minutes = _cursor.getString(_cursorIndexOfNotificationMinutes);
        _item.setNotification_minutes(_tmpNotification_minutes);
        final String _tmpNotification_seconds;
        _tmpNotification_seconds = _cursor.getString(_cursorIndexOfNotificationSeconds);
        _item.setNotification_seconds(_tmpNotification_seconds);
        final String _tmpAlarm_request_id;
        _tmpAlarm_request_id = _cursor.getString(_cursorIndexOfAlarmRequestId);
        _item.setAlarm_request_id(_tmpAlarm_request_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and the query even if mapping fails, leaving nothing open after the
      // call.
      _cursor.close();
      _statement.release();
    }
  }
}
