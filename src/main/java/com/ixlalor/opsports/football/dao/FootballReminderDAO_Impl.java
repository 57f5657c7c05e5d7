/*
 * Stores match reminders in football_reminder, one row per match id, and finds or removes the
 * reminders picked by the NON_PREFERENCE_MATCHES condition. Writes run in their own transactions,
 * through the insert adapter or the execute helper. Both list reads share one synchronous query
 * helper that runs on the calling thread. The shared condition ties this table to
 * football_match_cache and football_preference, so its results shift as those tables change.
 */
package com.ixlalor.opsports.football.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlalor.opsports.football.model.FootballReminder;

import java.util.ArrayList;
import java.util.List;

public final class FootballReminderDAO_Impl implements FootballReminderDAO {
  /**
   * A reminder is excluded only when some cached match with its providerId shares a leagueId with
   * a preference row and has teamOneId or teamTwoId equal to that row's id; preference type is not
   * checked. Reminders whose match is absent from football_match_cache also pass, so they are
   * listed and deleted. Example: preference id 10 in league 2, with match 500 in league 2 and
   * teamOneId 10, keeps reminder 500, while reminder 600 for a league 3 match is selected.
   */
  private static final String NON_PREFERENCE_MATCHES = "matchId NOT IN (SELECT DISTINCT fm.providerId FROM football_match_cache fm, football_preference fp WHERE fm.leagueId = fp.leagueId AND (fm.teamOneId = fp.id OR fm.teamTwoId = fp.id))";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FootballReminder> __insertionAdapterOfFootballReminder;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNonPreferenceReminders;

  public FootballReminderDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFootballReminder = new EntityInsertionAdapter<FootballReminder>(__db) {
      @Override
      public String createQuery() {
        // matchId is the primary key, so inserting a second reminder for the same match replaces
        // its message and time.
        return "INSERT OR REPLACE INTO `football_reminder` (`matchId`,`message`,`time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FootballReminder value) {
        stmt.bindLong(1, value.getMatchId());
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        stmt.bindLong(3, value.getTime());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM football_reminder WHERE matchId = ?";
      }
    };
    this.__preparedStmtOfDeleteNonPreferenceReminders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM football_reminder WHERE " + NON_PREFERENCE_MATCHES;
      }
    };
  }

  @Override
  public void insert(final FootballReminder reminder) {
    // A single reminder is written inside its own transaction, which rolls back if the insert
    // throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFootballReminder.insert(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long matchId) {
    // matchId is bound before execute, which runs the delete and releases the statement; deleting
    // a matchId with no row changes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, matchId);
    execute(__preparedStmtOfDelete, _stmt);
  }

  @Override
  public void deleteNonPreferenceReminders() {
    // The condition needs no parameters, so the statement is acquired and passed straight to
    // execute.
    execute(__preparedStmtOfDeleteNonPreferenceReminders, __preparedStmtOfDeleteNonPreferenceReminders.acquire());
  }

  /**
   * Shared by both deletes. The statement passed in must come from shared, because it is released
   * back to it in finally after the transaction ends, whether or not the delete threw.
   */
  private void execute(SharedSQLiteStatement shared, SupportSQLiteStatement _stmt) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  @Override
  public List<FootballReminder> getReminders() {
    return query("SELECT * FROM football_reminder");
  }

  @Override
  public List<FootballReminder> getNonPreferenceReminders() {
    return query("SELECT * FROM football_reminder WHERE " + NON_PREFERENCE_MATCHES);
  }

  /**
   * This is a blocking read with no parameters. The query object and the cursor are both freed in
   * finally, so callers get a plain list, which is empty when nothing matches.
   */
  private List<FootballReminder> query(String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "matchId");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfMatchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<FootballReminder> _result = new ArrayList<FootballReminder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new FootballReminder(_cursor.getLong(_cursorIndexOfMatchId),
            _cursor.getString(_cursorIndexOfMessage), _cursor.getLong(_cursorIndexOfMatchTime)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
