/*
 * Builds the Room database behind two tables, reminders and reminders_timings, and hands out one
 * shared DAO. createOpenHelper wraps a RoomOpenHelper delegate at schema version 1 in the helper
 * made by the configured factory; the delegate creates or drops both tables, passes create and
 * open events on to registered callbacks, and checks after a migration that each live table
 * matches the expected columns. createInvalidationTracker names the same two tables so observers
 * hear of writes to them. clearAllTables empties both tables in one transaction and then compacts
 * the file, and userDao builds the DAO once and reuses it.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.room_database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a DAO written under the lock in userDao is seen by threads that read the
   * field without taking the lock.
   */
  private volatile reminder_dao _reminderDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash string given after the delegate is the same one written into
    // room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column except the key is nullable TEXT, so dates, times and counts are all stored
        // as strings; the five numbered hours/minutes/seconds groups hold five separate time slots
        // in one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminders` (`reminder_row_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `generated_id` TEXT, `title` TEXT, `description` TEXT, `day` TEXT, `month` TEXT, `year` TEXT, `hours_1` TEXT, `minutes_1` TEXT, `seconds_1` TEXT, `hours_2` TEXT, `minutes_2` TEXT, `seconds_2` TEXT, `hours_3` TEXT, `minutes_3` TEXT, `seconds_3` TEXT, `hours_4` TEXT, `minutes_4` TEXT, `seconds_4` TEXT, `hours_5` TEXT, `minutes_5` TEXT, `seconds_5` TEXT, `remind_me_type` TEXT, `reminder_prenotification_required` TEXT, `reminder_gap_in_days` TEXT, `no_of_notifications` TEXT, `no_of_attachments` TEXT, `names_of_attachments` TEXT, `expiry_status` TEXT)");
        // Rows here tie to reminders only through the generated_id text; no foreign key is
        // declared, so deleting a reminder does not remove its timing rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminders_timings` (`row_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `generated_id` TEXT, `todays_date` TEXT, `notification_hours` TEXT, `notification_minutes` TEXT, `notification_seconds` TEXT, `alarm_request_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row in room_master_table,
        // overwritten rather than duplicated when tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b01dbd5a750ba5749b5b9281add4372d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `reminders`");
        _db.execSQL("DROP TABLE IF EXISTS `reminders_timings`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, so it is checked before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts and before callbacks run, so
        // both already see the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity 29 equals the column count of reminders. In each Column the third argument
        // is not-null and the fourth is the primary-key position, so reminder_row_id is (true, 1)
        // and every other column is (false, 0).
        final HashMap<String, TableInfo.Column> _columnsreminders = new HashMap<String, TableInfo.Column>(29);
        _columnsreminders.put("reminder_row_id", new TableInfo.Column("reminder_row_id", "INTEGER", true, 1));
        _columnsreminders.put("generated_id", new TableInfo.Column("generated_id", "TEXT", false, 0));
        _columnsreminders.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsreminders.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsreminders.put("day", new TableInfo.Column("day", "TEXT", false, 0));
        _columnsreminders.put("month", new TableInfo.Column("month", "TEXT", false, 0));
        _columnsreminders.put("year", new TableInfo.Column("year", "TEXT", false, 0));
        _columnsreminders.put("hours_1", new TableInfo.Column("hours_1", "TEXT", false, 0));
        _columnsreminders.put("minutes_1", new TableInfo.Column("minutes_1", "TEXT", false, 0));
        _columnsreminders.put("seconds_1", new TableInfo.Column("seconds_1", "TEXT", false, 0));
        _columnsreminders.put("hours_2", new TableInfo.Column("hours_2", "TEXT", false, 0));
        _columnsreminders.put("minutes_2", new TableInfo.Column("minutes_2", "TEXT", false, 0));
        _columnsreminders.put("seconds_2", new TableInfo.Column("seconds_2", "TEXT", false, 0));
        _columnsreminders.put("hours_3", new TableInfo.Column("hours_3", "TEXT", false, 0));
        _columnsreminders.put("minutes_3", new TableInfo.Column("minutes_3", "TEXT", false, 0));
        _columnsreminders.put("seconds_3", new TableInfo.Column("seconds_3", "TEXT", false, 0));
        _columnsreminders.put("hours_4", new TableInfo.Column("hours_4", "TEXT", false, 0));
        _columnsreminders.put("minutes_4", new TableInfo.Column("minutes_4", "TEXT", false, 0));
        _columnsreminders.put("seconds_4", new TableInfo.Column("seconds_4", "TEXT", false, 0));
        _columnsreminders.put("hours_5", new TableInfo.Column("hours_5", "TEXT", false, 0));
        _columnsreminders.put("minutes_5", new TableInfo.Column("minutes_5", "TEXT", false, 0));
        _columnsreminders.put("seconds_5", new TableInfo.Column("seconds_5", "TEXT", false, 0));
        _columnsreminders.put("remind_me_type", new TableInfo.Column("remind_me_type", "TEXT", false, 0));
        _columnsreminders.put("reminder_prenotification_required", new TableInfo.Column("reminder_prenotification_required", "TEXT", false, 0));
        _columnsreminders.put("reminder_gap_in_days", new TableInfo.Column("reminder_gap_in_days", "TEXT", false, 0));
        _columnsreminders.put("no_of_notifications", new TableInfo.Column("no_of_notifications", "TEXT", false, 0));
        _columnsreminders.put("no_of_attachments", new TableInfo.Column("no_of_attachments", "TEXT", false, 0));
        _columnsreminders.put("names_of_attachments", new TableInfo.Column("names_of_attachments", "TEXT", false, 0));
        _columnsreminders.put("expiry_status", new TableInfo.Column("expiry_status", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysreminders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesreminders = new HashSet<TableInfo.Index>(0);
        final TableInfo _inforeminders = new TableInfo("reminders", _columnsreminders, _foreignKeysreminders, _indicesreminders);
        final TableInfo _existingreminders = TableInfo.read(_db, "reminders");
        // Compared with TableInfo.equals: a migration that, say, added a column or changed a type
        // would make this throw, with the expected and found layouts both in the message.
        if (! _inforeminders.equals(_existingreminders)) {
          throw new IllegalStateException("Migration didn't properly handle reminders(com.melnenia.remindme.remind_me.todolist.reminder.room_database.reminders_schema).\n"
                  + " Expected:\n" + _inforeminders + "\n"
                  + " Found:\n" + _existingreminders);
        }
        // Same check for reminders_timings, whose 7 columns have row_id as the only not-null key.
        final HashMap<String, TableInfo.Column> _columnsremindersTimings = new HashMap<String, TableInfo.Column>(7);
        _columnsremindersTimings.put("row_id", new TableInfo.Column("row_id", "INTEGER", true, 1));
        _columnsremindersTimings.put("generated_id", new TableInfo.Column("generated_id", "TEXT", false, 0));
        _columnsremindersTimings.put("todays_date", new TableInfo.Column("todays_date", "TEXT", false, 0));
        _columnsremindersTimings.put("notification_hours", new TableInfo.Column("notification_hours", "TEXT", false, 0));
        _columnsremindersTimings.put("notification_minutes", new TableInfo.Column("notification_minutes", "TEXT", false, 0));
        _columnsremindersTimings.put("notification_seconds", new TableInfo.Column("notification_seconds", "TEXT", false, 0));
        _columnsremindersTimings.put("alarm_request_id", new TableInfo.Column("alarm_request_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysremindersTimings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesremindersTimings = new HashSet<TableInfo.Index>(0);
        final TableInfo _inforemindersTimings = new TableInfo("reminders_timings", _columnsremindersTimings, _foreignKeysremindersTimings, _indicesremindersTimings);
        final TableInfo _existingremindersTimings = TableInfo.read(_db, "reminders_timings");
        if (! _inforemindersTimings.equals(_existingremindersTimings)) {
          throw new IllegalStateException("Migration didn't properly handle reminders_timings(com.melnenia.remindme.remind_me.todolist.reminder.room_database.setted_reminders_timing_schema).\n"
                  + " Expected:\n" + _inforemindersTimings + "\n"
                  + " Found:\n" + _existingremindersTimings);
        }
      }
    }, "b01dbd5a750ba5749b5b9281add4372d", "2c3d10b3b742f65e9c6e95ab2d899359");
    // The database file name is taken from configuration.name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must stay in step with the tables created in createAllTables.
    return new InvalidationTracker(this, "reminders","reminders_timings");
  }

  @Override
  public void clearAllTables() {
    // Checked first because the deletes, checkpoint and VACUUM below are blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `reminders`");
      _db.execSQL("DELETE FROM `reminders_timings`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so the checkpoint happens even if a delete fails; the cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when clearAllTables is called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public reminder_dao userDao() {
    // Double-checked locking: the fast path reads the volatile field without locking, and the
    // second null check inside the lock stops two threads that both saw null from each building a
    // DAO.
    if (_reminderDao != null) {
      return _reminderDao;
    } else {
      synchronized(this) {
        if(_reminderDao == null) {
          _reminderDao = new reminder_dao_Impl(this);
        }
        return _reminderDao;
      }
    }
  }
}
