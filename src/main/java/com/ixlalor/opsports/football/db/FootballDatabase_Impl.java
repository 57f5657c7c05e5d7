/*
 * Builds the Room database behind the football DAOs. It creates, checks and drops the six tables,
 * wires up change tracking for them, and hands out each DAO as a single lazily made instance.
 * createOpenHelper sets up a delegate that creates the tables on a fresh file, checks them against
 * the expected columns after creation or migration, and runs the registered callbacks.
 * createInvalidationTracker lists the same tables, which is what lets the DAOs' LiveData queries
 * refresh after writes. clearAllTables empties every table in one transaction and then compacts
 * the file.
 */
package com.ixlalor.opsports.football.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixlalor.opsports.football.dao.ArticleDAO;
import com.ixlalor.opsports.football.dao.ArticleDAO_Impl;
import com.ixlalor.opsports.football.dao.FootballMatchCacheDAO;
import com.ixlalor.opsports.football.dao.FootballMatchCacheDAO_Impl;
import com.ixlalor.opsports.football.dao.FootballPreferenceDAO;
import com.ixlalor.opsports.football.dao.FootballPreferenceDAO_Impl;
import com.ixlalor.opsports.football.dao.FootballReminderDAO;
import com.ixlalor.opsports.football.dao.FootballReminderDAO_Impl;
import com.ixlalor.opsports.football.dao.MatchEventDAO;
import com.ixlalor.opsports.football.dao.MatchEventDAO_Impl;
import com.ixlalor.opsports.football.dao.PointTableDAO;
import com.ixlalor.opsports.football.dao.PointTableDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class FootballDatabase_Impl extends FootballDatabase {
  /**
   * Each DAO field is volatile, so the unsynchronised first check in its accessor sees a fully
   * built object. Each field stays null until its DAO is first requested.
   */
  private volatile ArticleDAO _articleDAO;

  private volatile FootballMatchCacheDAO _footballMatchCacheDAO;

  private volatile FootballPreferenceDAO _footballPreferenceDAO;

  private volatile FootballReminderDAO _footballReminderDAO;

  private volatile PointTableDAO _pointTableDAO;

  private volatile MatchEventDAO _matchEventDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) declares schema version 2. The two strings after the delegate are the current
    // and legacy identity hashes, which RoomOpenHelper compares with the value stored in
    // room_master_table, so they must stay equal to the value inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Match rows are keyed by providerId alone, the value that the reminder queries compare
        // matchId against. The team ids, logos and leagueId are NOT NULL integers; every other
        // column is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `football_match_cache` (`datetimeISO` TEXT, `id` TEXT, `providerId` INTEGER NOT NULL, `status` TEXT, `format` TEXT, `teamOneName` TEXT, `teamTwoName` TEXT, `teamOneId` INTEGER NOT NULL, `teamTwoId` INTEGER NOT NULL, `teamOneLogo` INTEGER NOT NULL, `teamTwoLogo` INTEGER NOT NULL, `teamOneSlug` TEXT, `teamTwoSlug` TEXT, `teamOneCode` TEXT, `teamTwoCode` TEXT, `matchdaySlug` TEXT, `matchday` TEXT, `result` TEXT, `date` TEXT, `datetime` TEXT, `link` TEXT, `teamOneScore` TEXT, `teamTwoScore` TEXT, `time` TEXT, `postponed` TEXT, `aggregateWinner` TEXT, `leagueId` INTEGER NOT NULL, `leagueTitle` TEXT, `leagueSlug` TEXT, PRIMARY KEY(`providerId`))");
        // autoId is the AUTOINCREMENT key, while id is a plain NOT NULL column, so the same id can
        // appear in several rows, for instance with different type values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `football_preference` (`id` INTEGER NOT NULL, `autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `leagueId` INTEGER NOT NULL, `logo` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
        // The primary key allows one reminder per matchId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `football_reminder` (`matchId` INTEGER NOT NULL, `message` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`matchId`))");
        // The composite key allows one event row per match, type, minute and player, and every
        // column in it is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `match_event` (`type` TEXT NOT NULL, `teamCode` TEXT, `eventMinute` TEXT NOT NULL, `playerId` TEXT NOT NULL, `playerName` TEXT, `providerId` INTEGER NOT NULL, `teamId` INTEGER NOT NULL, PRIMARY KEY(`providerId`,`type`,`eventMinute`,`playerId`))");
        // Standings are keyed by team and league together, so the same team can hold one row in
        // each league.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `point_table` (`overAllPosition` INTEGER NOT NULL, `overAllPlayed` INTEGER NOT NULL, `overAllWins` INTEGER NOT NULL, `overAllDraws` INTEGER NOT NULL, `overAllLosses` INTEGER NOT NULL, `overAllGoalsDifference` INTEGER NOT NULL, `overAllPoints` INTEGER NOT NULL, `teamId` INTEGER NOT NULL, `teamName` TEXT, `teamShortTeam` TEXT, `teamCode` TEXT, `teamSlug` TEXT, `teamLogo` INTEGER NOT NULL, `groupName` TEXT, `skSlug` TEXT, `leagueId` INTEGER NOT NULL, PRIMARY KEY(`teamId`,`leagueId`))");
        // The only key is the surrogate AUTOINCREMENT id, so nothing prevents two rows with the
        // same title or permalink.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `article` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `postDate` TEXT, `thumbnail` TEXT, `permalink` TEXT)");
        // room_master_table holds one row whose identity_hash RoomOpenHelper reads on later opens
        // to spot a schema that changed without a version change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f1d0c8e2b4a4d7e9c3b5a1f0e2d4c6b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `football_match_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `football_preference`");
        _db.execSQL("DROP TABLE IF EXISTS `football_reminder`");
        _db.execSQL("DROP TABLE IF EXISTS `match_event`");
        _db.execSQL("DROP TABLE IF EXISTS `point_table`");
        _db.execSQL("DROP TABLE IF EXISTS `article`");
        // mCallbacks is null when no callback was registered; the loop reads its size once.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFootballMatchCache = new HashMap<String, TableInfo.Column>();
        _columnsFootballMatchCache.put("datetimeISO", new TableInfo.Column("datetimeISO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // providerId is the only key column, at position 1. The NOT NULL flags here mirror the NOT
        // NULL integers in createAllTables, so changing only one of the two places fails
        // validation.
        _columnsFootballMatchCache.put("providerId", new TableInfo.Column("providerId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamOneName", new TableInfo.Column("teamOneName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamTwoName", new TableInfo.Column("teamTwoName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamOneId", new TableInfo.Column("teamOneId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamTwoId", new TableInfo.Column("teamTwoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamOneLogo", new TableInfo.Column("teamOneLogo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamTwoLogo", new TableInfo.Column("teamTwoLogo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamOneSlug", new TableInfo.Column("teamOneSlug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamTwoSlug", new TableInfo.Column("teamTwoSlug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamOneCode", new TableInfo.Column("teamOneCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamTwoCode", new TableInfo.Column("teamTwoCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("matchdaySlug", new TableInfo.Column("matchdaySlug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("matchday", new TableInfo.Column("matchday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamOneScore", new TableInfo.Column("teamOneScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("teamTwoScore", new TableInfo.Column("teamTwoScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("postponed", new TableInfo.Column("postponed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("aggregateWinner", new TableInfo.Column("aggregateWinner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("leagueId", new TableInfo.Column("leagueId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("leagueTitle", new TableInfo.Column("leagueTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballMatchCache.put("leagueSlug", new TableInfo.Column("leagueSlug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so adding either to the file without updating
        // this check fails validation.
        final TableInfo _infoFootballMatchCache = new TableInfo("football_match_cache", _columnsFootballMatchCache, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFootballMatchCache = TableInfo.read(_db, "football_match_cache");
        // The message names the table and prints the expected description against the one found,
        // which is the text reported when the open is rejected.
        if (! _infoFootballMatchCache.equals(_existingFootballMatchCache)) {
          return new RoomOpenHelper.ValidationResult(false, "football_match_cache(com.ixlalor.opsports.football).\n"
                  + " Expected:\n" + _infoFootballMatchCache + "\n"
                  + " Found:\n" + _existingFootballMatchCache);
        }
        final HashMap<String, TableInfo.Column> _columnsFootballPreference = new HashMap<String, TableInfo.Column>();
        _columnsFootballPreference.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // autoId is key position 1, while id is an ordinary NOT NULL column, matching the table
        // definition.
        _columnsFootballPreference.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballPreference.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballPreference.put("leagueId", new TableInfo.Column("leagueId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballPreference.put("logo", new TableInfo.Column("logo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballPreference.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFootballPreference = new TableInfo("football_preference", _columnsFootballPreference, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFootballPreference = TableInfo.read(_db, "football_preference");
        if (! _infoFootballPreference.equals(_existingFootballPreference)) {
          return new RoomOpenHelper.ValidationResult(false, "football_preference(com.ixlalor.opsports.football).\n"
                  + " Expected:\n" + _infoFootballPreference + "\n"
                  + " Found:\n" + _existingFootballPreference);
        }
        final HashMap<String, TableInfo.Column> _columnsFootballReminder = new HashMap<String, TableInfo.Column>();
        // matchId is the single key column and time is a NOT NULL integer, matching the reminder
        // table definition.
        _columnsFootballReminder.put("matchId", new TableInfo.Column("matchId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballReminder.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootballReminder.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFootballReminder = new TableInfo("football_reminder", _columnsFootballReminder, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFootballReminder = TableInfo.read(_db, "football_reminder");
        if (! _infoFootballReminder.equals(_existingFootballReminder)) {
          return new RoomOpenHelper.ValidationResult(false, "football_reminder(com.ixlalor.opsports.football).\n"
                  + " Expected:\n" + _infoFootballReminder + "\n"
                  + " Found:\n" + _existingFootballReminder);
        }
        final HashMap<String, TableInfo.Column> _columnsMatchEvent = new HashMap<String, TableInfo.Column>();
        // Key positions follow the PRIMARY KEY order in createAllTables: providerId 1, type 2,
        // eventMinute 3, playerId 4. Reordering the key in one place but not the other makes the
        // two descriptions unequal.
        _columnsMatchEvent.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchEvent.put("teamCode", new TableInfo.Column("teamCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchEvent.put("eventMinute", new TableInfo.Column("eventMinute", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchEvent.put("playerId", new TableInfo.Column("playerId", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchEvent.put("playerName", new TableInfo.Column("playerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchEvent.put("providerId", new TableInfo.Column("providerId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchEvent.put("teamId", new TableInfo.Column("teamId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoMatchEvent = new TableInfo("match_event", _columnsMatchEvent, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingMatchEvent = TableInfo.read(_db, "match_event");
        if (! _infoMatchEvent.equals(_existingMatchEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "match_event(com.ixlalor.opsports.football).\n"
                  + " Expected:\n" + _infoMatchEvent + "\n"
                  + " Found:\n" + _existingMatchEvent);
        }
        final HashMap<String, TableInfo.Column> _columnsPointTable = new HashMap<String, TableInfo.Column>();
        _columnsPointTable.put("overAllPosition", new TableInfo.Column("overAllPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("overAllPlayed", new TableInfo.Column("overAllPlayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("overAllWins", new TableInfo.Column("overAllWins", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("overAllDraws", new TableInfo.Column("overAllDraws", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("overAllLosses", new TableInfo.Column("overAllLosses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("overAllGoalsDifference", new TableInfo.Column("overAllGoalsDifference", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("overAllPoints", new TableInfo.Column("overAllPoints", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // teamId is key position 1 and leagueId (further down) is position 2, matching PRIMARY
        // KEY(teamId, leagueId).
        _columnsPointTable.put("teamId", new TableInfo.Column("teamId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("teamName", new TableInfo.Column("teamName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("teamShortTeam", new TableInfo.Column("teamShortTeam", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("teamCode", new TableInfo.Column("teamCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("teamSlug", new TableInfo.Column("teamSlug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("teamLogo", new TableInfo.Column("teamLogo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("skSlug", new TableInfo.Column("skSlug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointTable.put("leagueId", new TableInfo.Column("leagueId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoPointTable = new TableInfo("point_table", _columnsPointTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingPointTable = TableInfo.read(_db, "point_table");
        if (! _infoPointTable.equals(_existingPointTable)) {
          return new RoomOpenHelper.ValidationResult(false, "point_table(com.ixlalor.opsports.football).\n"
                  + " Expected:\n" + _infoPointTable + "\n"
                  + " Found:\n" + _existingPointTable);
        }
        final HashMap<String, TableInfo.Column> _columnsArticle = new HashMap<String, TableInfo.Column>();
        // autoId is the only key column, at position 1; all four text columns are nullable.
        _columnsArticle.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("postDate", new TableInfo.Column("postDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticle.put("permalink", new TableInfo.Column("permalink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoArticle = new TableInfo("article", _columnsArticle, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingArticle = TableInfo.read(_db, "article");
        if (! _infoArticle.equals(_existingArticle)) {
          return new RoomOpenHelper.ValidationResult(false, "article(com.ixlalor.opsports.football).\n"
                  + " Expected:\n" + _infoArticle + "\n"
                  + " Found:\n" + _existingArticle);
        }
        // Reached only when all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6f1d0c8e2b4a4d7e9c3b5a1f0e2d4c6b", "6f1d0c8e2b4a4d7e9c3b5a1f0e2d4c6b");
    // The helper configuration takes its context and file name from Room's configuration and uses
    // the callback above for lifecycle events. The factory in that configuration builds the actual
    // SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist here, so both maps are empty. The table names listed
    // must match those created above, because only listed tables can be observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "football_match_cache", "football_preference", "football_reminder", "match_event", "point_table", "article");
  }

  @Override
  public void clearAllTables() {
    // This method refuses to run on the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six DELETE statements commit together. Deleting rows does not reset the AUTOINCREMENT
      // counters of football_preference and article, so later autoIds keep rising.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `football_match_cache`");
      _db.execSQL("DELETE FROM `football_preference`");
      _db.execSQL("DELETE FROM `football_reminder`");
      _db.execSQL("DELETE FROM `match_event`");
      _db.execSQL("DELETE FROM `point_table`");
      _db.execSQL("DELETE FROM `article`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint writes logged pages into the main file,
      // and VACUUM then shrinks it. VACUUM cannot run inside a transaction, so it is skipped when
      // the caller had an outer transaction still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ArticleDAO articleDAO() {
    if (_articleDAO != null) {
      return _articleDAO;
    } else {
      synchronized(this) {
        if(_articleDAO == null) {
          _articleDAO = new ArticleDAO_Impl(this);
        }
        return _articleDAO;
      }
    }
  }

  @Override
  public FootballMatchCacheDAO footballMatchCacheDAO() {
    if (_footballMatchCacheDAO != null) {
      return _footballMatchCacheDAO;
    } else {
      synchronized(this) {
        if(_footballMatchCacheDAO == null) {
          _footballMatchCacheDAO = new FootballMatchCacheDAO_Impl(this);
        }
        return _footballMatchCacheDAO;
      }
    }
  }

  @Override
  public FootballPreferenceDAO footballPreferenceDAO() {
    if (_footballPreferenceDAO != null) {
      return _footballPreferenceDAO;
    } else {
      synchronized(this) {
        if(_footballPreferenceDAO == null) {
          _footballPreferenceDAO = new FootballPreferenceDAO_Impl(this);
        }
        return _footballPreferenceDAO;
      }
    }
  }

  @Override
  public FootballReminderDAO footballReminderDAO() {
    if (_footballReminderDAO != null) {
      return _footballReminderDAO;
    } else {
      synchronized(this) {
        if(_footballReminderDAO == null) {
          _footballReminderDAO = new FootballReminderDAO_Impl(this);
        }
        return _footballReminderDAO;
      }
    }
  }

  @Override
  public PointTableDAO pointTableDAO() {
    if (_pointTableDAO != null) {
      return _pointTableDAO;
    } else {
      synchronized(this) {
        if(_pointTableDAO == null) {
          _pointTableDAO = new PointTableDAO_Impl(this);
        }
        return _pointTableDAO;
      }
    }
  }

  @Override
  public MatchEventDAO footballMatchDetailDAO() {
    if (_matchEventDAO != null) {
      return _matchEventDAO;
    } else {
      synchronized(this) {
        if(_matchEventDAO == null) {
          _matchEventDAO = new MatchEventDAO_Impl(this);
        }
        return _matchEventDAO;
      }
    }
  }
}
