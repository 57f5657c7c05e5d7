/*
 * Stores and reads league standings in the `point_table` table through Room. The constructor
 * builds two reusable pieces: an insertion adapter that maps a PointTable's sixteen fields to
 * parameters, and a shared prepared delete keyed by league id. insert and delete each run in their
 * own transaction. getPointTables returns LiveData that re-runs its query whenever the table
 * changes, rebuilding PointTable objects column by column.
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

import com.ixlalor.opsports.football.model.PointTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PointTableDAO_Impl implements PointTableDAO {
  private final RoomDatabase __db;

  /**
   * Reused for every insert call; Room compiles its statement from createQuery.
   */
  private final EntityInsertionAdapter<PointTable> __insertionAdapterOfPointTable;

  /**
   * One compiled DELETE statement, shared between calls; it is taken with acquire and handed back
   * with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PointTableDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPointTable = new EntityInsertionAdapter<PointTable>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes on a unique or primary key replaces the
        // stored one. Inserting the same standings again therefore updates them instead of
        // failing.
        return "INSERT OR REPLACE INTO `point_table` (`overAllPosition`,`overAllPlayed`,`overAllWins`,`overAllDraws`,`overAllLosses`,`overAllGoalsDifference`,`overAllPoints`,`teamId`,`teamName`,`teamShortTeam`,`teamCode`,`teamSlug`,`teamLogo`,`groupName`,`skSlug`,`leagueId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PointTable value) {
        // The sixteen parameters follow the column order in createQuery. teamLogo at 13 is bound
        // as a long but read back with getInt.
        stmt.bindLong(1, value.getOverAllPosition());
        stmt.bindLong(2, value.getOverAllPlayed());
        stmt.bindLong(3, value.getOverAllWins());
        stmt.bindLong(4, value.getOverAllDraws());
        stmt.bindLong(5, value.getOverAllLosses());
        stmt.bindLong(6, value.getOverAllGoalsDifference());
        stmt.bindLong(7, value.getOverAllPoints());
        stmt.bindLong(8, value.getTeamId());
        if (value.getTeamName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTeamName());
        }
        if (value.getTeamShortTeam() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTeamShortTeam());
        }
        if (value.getTeamCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTeamCode());
        }
        if (value.getTeamSlug() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTeamSlug());
        }
        stmt.bindLong(13, value.getTeamLogo());
        if (value.getGroupName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupName());
        }
        if (value.getSkSlug() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSkSlug());
        }
        stmt.bindLong(16, value.getLeagueId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM point_table WHERE leagueId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<PointTable> pointTables) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPointTable.insert(pointTables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long leagueId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released in the finally
    // block, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, leagueId);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded. A league id with no rows simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PointTable>> getPointTables(final long leagueId) {
    final String _sql = "SELECT * FROM point_table WHERE leagueId = ?";
    // A pooled query object with room for one bound argument. It is built once per call and reused
    // by every re-run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, leagueId);
    // The LiveData watches `point_table`. Any write to that table, for any league, re-runs the
    // callable on a background thread and emits a fresh list. The false argument means the query
    // is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"point_table"}, false, new Callable<List<PointTable>>() {
      @Override
      public List<PointTable> call() throws Exception {
        // The cursor is closed in the finally block, whether the mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run, so the column order of SELECT * does not
          // matter. A missing column throws instead of reading the wrong data.
          final int _cursorIndexOfOverAllPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "overAllPosition");
          final int _cursorIndexOfOverAllPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "overAllPlayed");
          final int _cursorIndexOfOverAllWins = CursorUtil.getColumnIndexOrThrow(_cursor, "overAllWins");
          final int _cursorIndexOfOverAllDraws = CursorUtil.getColumnIndexOrThrow(_cursor, "overAllDraws");
          final int _cursorIndexOfOverAllLosses = CursorUtil.getColumnIndexOrThrow(_cursor, "overAllLosses");
          final int _cursorIndexOfOverAllGoalsDifference = CursorUtil.getColumnIndexOrThrow(_cursor, "overAllGoalsDifference");
          final int _cursorIndexOfOverAllPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "overAllPoints");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
          final int _cursorIndexOfTeamShortTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "teamShortTeam");
          final int _cursorIndexOfTeamCode = CursorUtil.getColumnIndexOrThrow(_cursor, "teamCode");
          final int _cursorIndexOfTeamSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "teamSlug");
          final int _cursorIndexOfTeamLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamLogo");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfSkSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "skSlug");
          final int _cursorIndexOfLeagueId = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueId");
          // The list is sized to the row count. A league with no rows yields an empty list, not
          // null.
          final List<PointTable> _result = new ArrayList<PointTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PointTable _item;
            _item = new PointTable();
            // Numeric columns are copied straight through getLong into the matching setters, one
            // field at a time.
            final long _tmpOverAllPosition;
            _tmpOverAllPosition = _cursor.getLong(_cursorIndexOfOverAllPosition);
            _item.setOverAllPosition(_tmpOverAllPosition);
            final long _tmpOverAllPlayed;
            _tmpOverAllPlayed = _cursor.getLong(_cursorIndexOfOverAllPlayed);
            _item.setOverAllPlayed(_tmpOverAllPlayed);
            final long _tmpOverAllWins;
            _tmpOverAllWins = _cursor.getLong(_cursorIndexOfOverAllWins);
            _item.setOverAllWins(_tmpOverAllWins);
            final long _tmpOverAllDraws;
            _tmpOverAllDraws = _cursor.getLong(_cursorIndexOfOverAllDraws);
            _item.setOverAllDraws(_tmpOverAllDraws);
            final long _tmpOverAllLosses;
            _tmpOverAllLosses = _cursor.getLong(_cursorIndexOfOverAllLosses);
            _item.setOverAllLosses(_tmpOverAllLosses);
            final long _tmpOverAllGoalsDifference;
            _tmpOverAllGoalsDifference = _cursor.getLong(_cursorIndexOfOverAllGoalsDifference);
            _item.setOverAllGoalsDifference(_tmpOverAllGoalsDifference);
            final long _tmpOverAllPoints;
            _tmpOverAllPoints = _cursor.getLong(_cursorIndexOfOverAllPoints);
            _item.setOverAllPoints(_tmpOverAllPoints);
            final long _tmpTeamId;
            _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
            _item.setTeamId(_tmpTeamId);
            // String columns come back as null when the stored value is NULL, mirroring the null
            // binds in the insert adapter.
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            _item.setTeamName(_tmpTeamName);
            final String _tmpTeamShortTeam;
            _tmpTeamShortTeam = _cursor.getString(_cursorIndexOfTeamShortTeam);
            _item.setTeamShortTeam(_tmpTeamShortTeam);
            final String _tmpTeamCode;
            _tmpTeamCode = _cursor.getString(_cursorIndexOfTeamCode);
            _item.setTeamCode(_tmpTeamCode);
            final String _tmpTeamSlug;
            _tmpTeamSlug = _cursor.getString(_cursorIndexOfTeamSlug);
            _item.setTeamSlug(_tmpTeamSlug);
            final int _tmpTeamLogo;
            // teamLogo is read as an int, matching the final int declared just above.
            _tmpTeamLogo = _cursor.getInt(_cursorIndexOfTeamLogo);
            _item.setTeamLogo(_tmpTeamLogo);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpSkSlug;
            _tmpSkSlug = _cursor.getString(_cursorIndexOfSkSlug);
            _item.setSkSlug(_tmpSkSlug);
            final long _tmpLeagueId;
            _tmpLeagueId = _cursor.getLong(_cursorIndexOfLeagueId);
            _item.setLeagueId(_tmpLeagueId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
