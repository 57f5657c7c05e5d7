/*
 * Keeps football preferences in the football_preference table through Room. Writes replace rows
 * inside one transaction, and a shared statement empties the table. The two LiveData reads share
 * one helper that maps rows to FootballPreference objects and re-runs whenever the table changes,
 * while a third read returns a raw cursor. Because both writes go through the same database, any
 * active LiveData from this class refreshes after an insert or a delete.
 */
package com.ixlalor.opsports.football.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlalor.opsports.football.model.FootballPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FootballPreferenceDAO_Impl implements FootballPreferenceDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FootballPreference> __insertionAdapterOfFootballPreference;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFootballPreferences;

  public FootballPreferenceDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFootballPreference = new EntityInsertionAdapter<FootballPreference>(__db) {
      @Override
      public String createQuery() {
        // id is stored exactly as given, while autoId is the key. An autoId of 0 binds NULL
        // through nullif, so SQLite picks a new key, and a nonzero autoId replaces that row. Two
        // preferences with the same id and autoId 0 therefore become two separate rows.
        return "INSERT OR REPLACE INTO `football_preference` (`id`,`autoId`,`name`,`leagueId`,`logo`,`type`) VALUES (?,nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FootballPreference value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAutoId());
        // name may be null and is bound as SQL NULL; the other columns are NOT NULL in the table
        // definition.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getLeagueId());
        stmt.bindLong(5, value.getLogo());
        stmt.bindLong(6, value.getType());
      }
    };
    this.__preparedStmtOfDeleteFootballPreferences = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM football_preference";
      }
    };
  }

  @Override
  public void insert(final List<FootballPreference> footballPreferences) {
    // The whole list commits or rolls back together; an empty list commits with no change.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFootballPreference.insert(footballPreferences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFootballPreferences() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in finally after
    // endTransaction, so it returns to the pool on failure too.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFootballPreferences.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFootballPreferences.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FootballPreference>> getFootballPreferences() {
    return createLiveData(RoomSQLiteQuery.acquire("SELECT * FROM football_preference", 0));
  }

  @Override
  public LiveData<List<FootballPreference>> getSelectedLeagues() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM football_preference WHERE type = ?", 1);
    // The type filter is bound as a parameter, and the statement keeps that binding for every
    // re-run of the LiveData.
    _statement.bindLong(1, 3);
    return createLiveData(_statement);
  }

  @Override
  public Cursor getFootballPreferencesCursor() {
    // The query runs at once on the calling thread and the open cursor is handed back, so the
    // caller owns it and must close it.
    return __db.query(RoomSQLiteQuery.acquire("SELECT * FROM football_preference", 0));
  }

  /**
   * Callers pass a statement they have already acquired and bound. The tracker watches only
   * football_preference, so both LiveData results update after insert or
   * deleteFootballPreferences.
   */
  private LiveData<List<FootballPreference>> createLiveData(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"football_preference"}, false, new Callable<List<FootballPreference>>() {
      @Override
      public List<FootballPreference> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLeagueId = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueId");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<FootballPreference> _result = new ArrayList<FootballPreference>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Five fields go through the constructor and autoId is set afterwards. logo and type
            // are read with getInt, so values written with bindLong must fit in an int.
            final FootballPreference _item = new FootballPreference(_cursor.getLong(_cursorIndexOfId),
                _cursor.getString(_cursorIndexOfName), _cursor.getLong(_cursorIndexOfLeagueId),
                _cursor.getInt(_cursorIndexOfLogo), _cursor.getInt(_cursorIndexOfType));
            _item.setAutoId(_cursor.getLong(_cursorIndexOfAutoId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is shared by all re-runs and is released only when this callable is
      // garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
