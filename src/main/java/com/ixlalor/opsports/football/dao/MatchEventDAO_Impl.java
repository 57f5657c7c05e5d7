/*
 * Writes lists of match events into the `match_event` table through Room. The constructor prepares
 * one insertion adapter, whose query and bind method map an event's seven fields to positional
 * parameters. insert runs that adapter over the whole list inside a single transaction.
 */
package com.ixlalor.opsports.football.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlalor.opsports.football.model.MatchEvent;

import java.util.List;

public final class MatchEventDAO_Impl implements MatchEventDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MatchEvent> __insertionAdapterOfMatchEvent;

  public MatchEventDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE makes SQLite skip a row that clashes with an existing row on a unique or
    // primary key, so the existing row stays and the rest of the batch still goes in.
    this.__insertionAdapterOfMatchEvent = new EntityInsertionAdapter<MatchEvent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `match_event` (`type`,`teamCode`,`eventMinute`,`playerId`,`playerName`,`providerId`,`teamId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MatchEvent value) {
        // The nullable string fields bind an explicit NULL. Indexes 1 to 7 must follow the column
        // order written in createQuery.
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getType());
        }
        if (value.getTeamCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTeamCode());
        }
        if (value.getEventMinute() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventMinute());
        }
        if (value.getPlayerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlayerId());
        }
        if (value.getPlayerName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPlayerName());
        }
        // providerId and teamId are bound as longs with no null check.
        stmt.bindLong(6, value.getProviderId());
        stmt.bindLong(7, value.getTeamId());
      }
    };
  }

  @Override
  public void insert(final List<MatchEvent> events) {
    __db.assertNotSuspendingTransaction();
    // The whole list is one transaction. If any row throws, endTransaction runs without
    // setTransactionSuccessful, so the rows already inserted are rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMatchEvent.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
