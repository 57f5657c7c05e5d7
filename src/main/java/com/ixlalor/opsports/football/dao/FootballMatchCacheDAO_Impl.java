/*
 * Reads and writes cached football matches in a Room database and joins them with the user's
 * followed teams, their match events, reminders and league tables. Writes go through an
 * insert-or-replace adapter and a shared update statement, and each runs in its own transaction.
 * Readers run one main query over football_match_cache and collect the keys of its rows in a first
 * cursor pass. They hand those keys to three private relation loaders and then build model objects
 * in a second pass. LiveData readers repeat this work each time a table they watch changes.
 */
package com.ixlalor.opsports.football.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlalor.opsports.football.model.FootballMatchCache;
import com.ixlalor.opsports.football.model.FootballReminder;
import com.ixlalor.opsports.football.model.MatchEvent;
import com.ixlalor.opsports.football.model.PointTable;
import com.ixlalor.opsports.football.model.pojo.FootballMatch;
import com.ixlalor.opsports.football.model.pojo.FootballMatchDetail;
import com.ixlalor.opsports.football.model.pojo.HeadToHeadMatch;
import com.ixlalor.opsports.football.model.response.ScoreCard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The class keeps one database handle and two reusable write helpers, and builds every read
 * statement fresh inside the method that needs it, so readers share no state apart from the
 * database.
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public final class FootballMatchCacheDAO_Impl implements FootballMatchCacheDAO {
    // Database handle shared by every query, transaction and invalidation-tracker registration in
    // this class; all reads and writes go through it.
    private final RoomDatabase __db;

    // Built once in the constructor and reused by every insert call; its query text and bind order
    // together decide which column each getter value lands in.
    private final EntityInsertionAdapter<FootballMatchCache> __insertionAdapterOfFootballMatchCache;

    // Reusable UPDATE statement for the score and status refresh; update acquires it and must
    // release it after each call.
    private final SharedSQLiteStatement __preparedStmtOfUpdate;

    // Only wires up the insert adapter and the update statement; no SQL runs until a DAO method is
    // called.
    public FootballMatchCacheDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFootballMatchCache = new EntityInsertionAdapter<FootballMatchCache>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row whose key or unique constraint clashes with an
                // existing row replaces that row instead of failing, so re-inserting a fetched
                // batch overwrites stale cache entries. The 29 placeholders follow the column list
                // order exactly.
                return "INSERT OR REPLACE INTO `football_match_cache` (`datetimeISO`,`id`,`providerId`,`status`,`format`,`teamOneName`,`teamTwoName`,`teamOneId`,`teamTwoId`,`teamOneLogo`,`teamTwoLogo`,`teamOneSlug`,`teamTwoSlug`,`teamOneCode`,`teamTwoCode`,`matchdaySlug`,`matchday`,`result`,`date`,`datetime`,`link`,`teamOneScore`,`teamTwoScore`,`time`,`postponed`,`aggregateWinner`,`leagueId`,`leagueTitle`,`leagueSlug`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one FootballMatchCache to the 29 placeholders, in the column order of the
            // INSERT text. Reordering a column in the query without reordering these binds would
            // silently write values into the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, FootballMatchCache value) {
                // Each object-valued field is checked for null first so it can be written as SQL
                // NULL; the same pattern repeats for every string column below.
                if (value.getDatetimeISO() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDatetimeISO());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                // providerId comes from a primitive getter, so it needs no null check and is
                // always bound as an integer.
                stmt.bindLong(3, value.getProviderId());
                if (value.getStatus() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getStatus());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFormat());
                }
                if (value.getTeamOneName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTeamOneName());
                }
                if (value.getTeamTwoName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTeamTwoName());
                }
                // Team ids and both logo values are bound with bindLong with no null branch, so a
                // missing value is stored as whatever number the getter returns rather than NULL.
                stmt.bindLong(8, value.getTeamOneId());
                stmt.bindLong(9, value.getTeamTwoId());
                stmt.bindLong(10, value.getTeamOneLogo());
                stmt.bindLong(11, value.getTeamTwoLogo());
                if (value.getTeamOneSlug() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTeamOneSlug());
                }
                if (value.getTeamTwoSlug() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getTeamTwoSlug());
                }
                if (value.getTeamOneCode() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getTeamOneCode());
                }
                if (value.getTeamTwoCode() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getTeamTwoCode());
                }
                if (value.getMatchdaySlug() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getMatchdaySlug());
                }
                if (value.getMatchday() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getMatchday());
                }
                if (value.getResult() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getResult());
                }
                if (value.getDate() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getDate());
                }
                if (value.getDatetime() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getDatetime());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getLink());
                }
                if (value.getTeamOneScore() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getTeamOneScore());
                }
                if (value.getTeamTwoScore() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getTeamTwoScore());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTime());
                }
                if (value.getPostponed() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getPostponed());
                }
                if (value.getAggregateWinner() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getAggregateWinner());
                }
                // leagueId is the third primitive field written without a null check; the readers
                // later join football_preference and point_table on this column.
                stmt.bindLong(27, value.getLeagueId());
                if (value.getLeagueTitle() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getLeagueTitle());
                }
                if (value.getLeagueSlug() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getLeagueSlug());
                }
            }
        };
        // Shared statement for the partial refresh: it overwrites only status, time and the two
        // scores of the rows matching one providerId and leaves the other columns untouched.
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE football_match_cache SET status = ?, time = ?, teamOneScore = ?, teamTwoScore = ? WHERE providerId = ?";
                return _query;
            }
        };
    }

    // Writes the whole list inside one transaction, so either every match is stored or, if any
    // insert throws, none are, because endTransaction then rolls back.
    @Override
    public void insertFootballMatchesIntoCache(final List<FootballMatchCache> footballMatchCaches) {
        // Room check that this blocking call is not made from inside a suspending (coroutine)
        // transaction of the same database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFootballMatchCache.insert(footballMatchCaches);
            // Marking success before endTransaction is what commits the batch; if insert throws,
            // this line is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Refreshes live fields of a cached match. Parameters bind in order status, updatedAt,
    // teamOneScore, teamTwoScore, matchId, matching the five placeholders of the shared UPDATE.
    @Override
    public void update(final long matchId, final String status, final String updatedAt,
            final String teamOneScore, final String teamTwoScore) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; the matching release in the finally
        // block makes it reusable for the next call even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        // A null status is written as SQL NULL rather than skipped, so passing null clears the
        // stored status.
        if (status == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, status);
        }
        // updatedAt is bound to the second placeholder, which the UPDATE text assigns to the
        // `time` column.
        _argIndex = 2;
        if (updatedAt == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 3;
        if (teamOneScore == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, teamOneScore);
        }
        _argIndex = 4;
        if (teamTwoScore == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, teamTwoScore);
        }
        _argIndex = 5;
        // matchId fills the WHERE placeholder and is compared with providerId, so the number
        // passed here must be a provider id. If no row has that id, executeUpdateDelete changes
        // zero rows and nothing is reported.
        _stmt.bindLong(_argIndex, matchId);
        // Binding happens before the transaction starts; only the execution is transactional, and
        // the commit flag is set only if executeUpdateDelete returns normally.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction in the same finally block so the statement goes back
            // for reuse whatever happened during execution.
            __preparedStmtOfUpdate.release(_stmt);
        }
    }

    // Observable list of followed-team matches in one league, limited to live, upcoming and
    // finished statuses. Each ScoreCard carries its match events and its reminder, or null if it
    // has none.
    @Override
    public LiveData<List<ScoreCard>> getFootballMatchListById(final long leagueId) {
        // The join keeps a match only when either team appears in football_preference for the same
        // league. GROUP BY providerId folds the duplicate rows produced when both teams are
        // followed. Ordering puts live first, then pre, then post. Within live and post it sorts
        // ascending by days since start, so the most recent comes first. Within pre it sorts by
        // days until start, so a match due in 0.5 days (value 0.5) comes before one due in 2 days
        // (value 2.0).
        final String _sql = "SELECT DISTINCT providerId, status, teamOneName, teamTwoName, teamOneId, teamTwoId, teamOneLogo, teamTwoLogo, teamOneCode, teamTwoCode, date, link, teamOneScore, teamTwoScore, time, postponed, fm.leagueId, leagueTitle, datetime FROM football_match_cache fm, football_preference fp WHERE fm.leagueId = ? AND fm.leagueId = fp.leagueId AND ( fm.teamOneId = fp.id OR fm.teamTwoId = fp.id ) AND ( fm.status = 'live' OR fm.status = 'pre' OR fm.status = 'post') GROUP BY fm.providerId ORDER BY CASE status WHEN 'live' THEN 1 WHEN 'pre' THEN 2 WHEN 'post' THEN 3 END , CASE status WHEN 'live' THEN JulianDay('now') - JulianDay(datetime) WHEN 'pre' THEN JulianDay(datetime) - JulianDay('now') WHEN 'post' THEN JulianDay('now') - JulianDay(datetime) END ";
        // The query object carries the single bound leagueId and stays in use for as long as the
        // LiveData lives, since the Callable reruns it on each invalidation.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, leagueId);
        // The watched tables include match_event and football_reminder because the relation
        // loaders read them, so a new event or reminder also refreshes the list. The true flag
        // asks Room to run the Callable as a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"match_event","football_reminder","football_match_cache","football_preference"}, true, new Callable<List<ScoreCard>>() {
            @Override
            public List<ScoreCard> call() throws Exception {
                // The main query and both relation loaders read inside one transaction, so the
                // events and reminders attached belong to the same database state as the match
                // rows.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        // getColumnIndexOrThrow fails fast with an exception if the SELECT list
                        // stops returning one of these columns, instead of mapping a wrong index.
                        final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfTeamOneName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneName");
                        final int _cursorIndexOfTeamTwoName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoName");
                        final int _cursorIndexOfTeamOneId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneId");
                        final int _cursorIndexOfTeamTwoId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoId");
                        final int _cursorIndexOfTeamOneLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneLogo");
                        final int _cursorIndexOfTeamTwoLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoLogo");
                        final int _cursorIndexOfTeamOneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneCode");
                        final int _cursorIndexOfTeamTwoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoCode");
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                        final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
                        final int _cursorIndexOfTeamOneScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneScore");
                        final int _cursorIndexOfTeamTwoScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoScore");
                        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                        final int _cursorIndexOfPostponed = CursorUtil.getColumnIndexOrThrow(_cursor, "postponed");
                        final int _cursorIndexOfLeagueId = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueId");
                        final int _cursorIndexOfLeagueTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueTitle");
                        final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
                        // Keyed by providerId. The first map collects one event list per match and
                        // the second records which matches need a reminder lookup; both are filled
                        // by the relation loaders before any ScoreCard is built.
                        final LongSparseArray<ArrayList<MatchEvent>> _collectionMatchEvent = new LongSparseArray<ArrayList<MatchEvent>>();
                        final LongSparseArray<FootballReminder> _collectionReminder = new LongSparseArray<FootballReminder>();
                        // First pass only gathers keys. The null check keeps one list per
                        // providerId even if the same id appears in several rows.
                        while (_cursor.moveToNext()) {
                            final long _tmpProviderId1 = _cursor.getLong(_cursorIndexOfProviderId);
                            if (_collectionMatchEvent.get(_tmpProviderId1) == null) {
                                _collectionMatchEvent.put(_tmpProviderId1, new ArrayList<MatchEvent>());
                            }
                            final long _tmpProviderId2 = _cursor.getLong(_cursorIndexOfProviderId);
                            // A null value here just registers the key; the reminder loader later
                            // replaces it with a FootballReminder when a matching row exists.
                            _collectionReminder.put(_tmpProviderId2, null);
                        }
                        // Rewinds to before the first row so the second loop's moveToNext starts
                        // again at row 0 after the key-gathering pass reached the end.
                        _cursor.moveToPosition(-1);
                        // Loads all events for every collected providerId with one IN query
                        // (batched if large), appending them into the lists already in the map.
                        __fetchRelationshipmatchEventAscomOneplusOpsportsFootballModelMatchEvent(_collectionMatchEvent);
                        __fetchRelationshipfootballReminderAscomOneplusOpsportsFootballModelFootballReminder(_collectionReminder);
                        // getCount gives the exact row count, so the list is sized once and never
                        // grows.
                        final List<ScoreCard> _result = new ArrayList<ScoreCard>(_cursor.getCount());
                        while(_cursor.moveToNext()) {
                            final ScoreCard _item;
                            final long _tmpProviderId3 = _cursor.getLong(_cursorIndexOfProviderId);
                            // Lists in the map were filled in place by the loader; the empty-list
                            // fallback keeps matchEvents non-null for any key that has no entry.
                            ArrayList<MatchEvent> _tmpMatchEventsCollection = _collectionMatchEvent.get(_tmpProviderId3);
                            if (_tmpMatchEventsCollection == null) {
                                _tmpMatchEventsCollection = new ArrayList<MatchEvent>();
                            }
                            final long _tmpProviderId4 = _cursor.getLong(_cursorIndexOfProviderId);
                            // Stays null when football_reminder has no row for this match, so
                            // callers must treat a null reminder as no reminder set.
                            final FootballReminder _tmpReminderCollection = _collectionReminder.get(_tmpProviderId4);
                            _item = new ScoreCard();
                            final long _tmpProviderId5;
                            _tmpProviderId5 = _cursor.getLong(_cursorIndexOfProviderId);
                            _item.setProviderId(_tmpProviderId5);
                            final String _tmpStatus;
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                            _item.setStatus(_tmpStatus);
                            final String _tmpTeamOneName;
                            _tmpTeamOneName = _cursor.getString(_cursorIndexOfTeamOneName);
                            _item.setTeamOneName(_tmpTeamOneName);
                            final String _tmpTeamTwoName;
                            _tmpTeamTwoName = _cursor.getString(_cursorIndexOfTeamTwoName);
                            _item.setTeamTwoName(_tmpTeamTwoName);
                            final long _tmpTeamOneId;
                            _tmpTeamOneId = _cursor.getLong(_cursorIndexOfTeamOneId);
                            _item.setTeamOneId(_tmpTeamOneId);
                            final long _tmpTeamTwoId;
                            _tmpTeamTwoId = _cursor.getLong(_cursorIndexOfTeamTwoId);
                            _item.setTeamTwoId(_tmpTeamTwoId);
                            final int _tmpTeamOneLogo;
                            _tmpTeamOneLogo = _cursor.getInt(_cursorIndexOfTeamOneLogo);
                            _item.setTeamOneLogo(_tmpTeamOneLogo);
                            final int _tmpTeamTwoLogo;
                            _tmpTeamTwoLogo = _cursor.getInt(_cursorIndexOfTeamTwoLogo);
                            _item.setTeamTwoLogo(_tmpTeamTwoLogo);
                            final String _tmpTeamOneCode;
                            _tmpTeamOneCode = _cursor.getString(_cursorIndexOfTeamOneCode);
                            _item.setTeamOneCode(_tmpTeamOneCode);
                            final String _tmpTeamTwoCode;
                            _tmpTeamTwoCode = _cursor.getString(_cursorIndexOfTeamTwoCode);
                            _item.setTeamTwoCode(_tmpTeamTwoCode);
                            final String _tmpDate;
                            _tmpDate = _cursor.getString(_cursorIndexOfDate);
                            _item.setDate(_tmpDate);
                            final String _tmpLink;
                            _tmpLink = _cursor.getString(_cursorIndexOfLink);
                            _item.setLink(_tmpLink);
                            final String _tmpTeamOneScore;
                            _tmpTeamOneScore = _cursor.getString(_cursorIndexOfTeamOneScore);
                            _item.setTeamOneScore(_tmpTeamOneScore);
                            final String _tmpTeamTwoScore;
                            _tmpTeamTwoScore = _cursor.getString(_cursorIndexOfTeamTwoScore);
                            _item.setTeamTwoScore(_tmpTeamTwoScore);
                            final String _tmpTime;
                            _tmpTime = _cursor.getString(_cursorIndexOfTime);
                            _item.setTime(_tmpTime);
                            final String _tmpPostponed;
                            _tmpPostponed = _cursor.getString(_cursorIndexOfPostponed);
                            _item.setPostponed(_tmpPostponed);
                            final long _tmpLeagueId;
                            _tmpLeagueId = _cursor.getLong(_cursorIndexOfLeagueId);
                            _item.setLeagueId(_tmpLeagueId);
                            final String _tmpLeagueTitle;
                            _tmpLeagueTitle = _cursor.getString(_cursorIndexOfLeagueTitle);
                            _item.setLeagueTitle(_tmpLeagueTitle);
                            final String _tmpDatetime;
                            _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
                            _item.setDatetime(_tmpDatetime);
                            // Events are assigned through the field directly while reminders go
                            // through a setter; both attach the relation data gathered before this
                            // loop.
                            _item.matchEvents = _tmpMatchEventsCollection;
                            _item.setReminder(_tmpReminderCollection);
                            _result.add(_item);
                        }
                        // Commits the read transaction; without it endTransaction would roll back,
                        // which for a read only ends it, but the result is still returned as
                        // built.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            // The acquired query is only released when the Callable is garbage-collected, because
            // the LiveData can rerun it at any time before that.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Synchronous lookup of distinct provider ids for followed-team matches with the given status,
    // using the same preference join as the list queries.
    @Override
    public List<Long> getMatchIds(final String status) {
        final String _sql = "SELECT DISTINCT fm.providerId FROM football_match_cache fm, football_preference fp WHERE fm.status = ? AND fm.leagueId = fp.leagueId AND ( fm.teamOneId = fp.id OR fm.teamTwoId = fp.id )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null status binds SQL NULL, and `status = NULL` is never true in SQL, so null returns
        // an empty list rather than matches with a missing status.
        if (status == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, status);
        }
        // The check runs after binding but before the query; binding has no database effect, so
        // only the query itself is guarded.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                // Column 0 is the single providerId column; a NULL there is kept as a null element
                // instead of being turned into 0 by getLong.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the one-shot query object are freed here because nothing else
            // keeps this statement once the method returns.
            _cursor.close();
            _statement.release();
        }
    }

    // Observable single match by provider id, with events and reminder attached; emits null when
    // the query finds no row.
    @Override
    public LiveData<ScoreCard> getScoreCard(final long providerId) {
        // football_preference sits in FROM with no join condition, so every cache row is paired
        // with every preference row. Only the first row is mapped, and if football_preference is
        // empty the cursor is empty and the result is null.
        final String _sql = "SELECT * FROM football_match_cache fm, football_preference fp WHERE providerId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, providerId);
        return __db.getInvalidationTracker().createLiveData(new String[]{"match_event","football_reminder","football_match_cache","football_preference"}, true, new Callable<ScoreCard>() {
            @Override
            public ScoreCard call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfTeamOneName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneName");
                        final int _cursorIndexOfTeamTwoName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoName");
                        final int _cursorIndexOfTeamOneId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneId");
                        final int _cursorIndexOfTeamTwoId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoId");
                        final int _cursorIndexOfTeamOneLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneLogo");
                        final int _cursorIndexOfTeamTwoLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoLogo");
                        final int _cursorIndexOfTeamOneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneCode");
                        final int _cursorIndexOfTeamTwoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoCode");
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                        final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
                        final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
                        final int _cursorIndexOfTeamOneScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneScore");
                        final int _cursorIndexOfTeamTwoScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoScore");
                        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                        final int _cursorIndexOfPostponed = CursorUtil.getColumnIndexOrThrow(_cursor, "postponed");
                        final int _cursorIndexOfLeagueId = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueId");
                        final int _cursorIndexOfLeagueTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueTitle");
                        // leagueId is looked up a second time; the mapping below calls setLeagueId
                        // twice, and the value from this second index is the one left on the
                        // result.
                        final int _cursorIndexOfLeagueId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueId");
                        final LongSparseArray<ArrayList<MatchEvent>> _collectionMatchEvent = new LongSparseArray<ArrayList<MatchEvent>>();
                        final LongSparseArray<FootballReminder> _collectionReminder = new LongSparseArray<FootballReminder>();
                        // The key pass still walks every row of the cross join even though only
                        // one match is mapped, so the maps may repeat the same providerId key; the
                        // get-null check stops duplicate lists.
                        while (_cursor.moveToNext()) {
                            final long _tmpProviderId1 = _cursor.getLong(_cursorIndexOfProviderId);
                            if (_collectionMatchEvent.get(_tmpProviderId1) == null) {
                                _collectionMatchEvent.put(_tmpProviderId1, new ArrayList<MatchEvent>());
                            }
                            final long _tmpProviderId2 = _cursor.getLong(_cursorIndexOfProviderId);
                            _collectionReminder.put(_tmpProviderId2, null);
                        }
                        // Rewind is needed before moveToFirst only for consistency with the pass
                        // above; moveToFirst then positions on the first row directly.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipmatchEventAscomOneplusOpsportsFootballModelMatchEvent(_collectionMatchEvent);
                        __fetchRelationshipfootballReminderAscomOneplusOpsportsFootballModelFootballReminder(_collectionReminder);
                        final ScoreCard _result;
                        // Only the first row is mapped; any further rows for the same providerId
                        // are ignored.
                        if(_cursor.moveToFirst()) {
                            final ArrayList<MatchEvent> _tmpMatchEventsCollection;
                            final long _tmpProviderId3 = _cursor.getLong(_cursorIndexOfProviderId);
                            final ArrayList<MatchEvent> _tmpMatchEventsCollection_ = _collectionMatchEvent.get(_tmpProviderId3);
                            if (_tmpMatchEventsCollection_ == null) {
                                _tmpMatchEventsCollection = new ArrayList<MatchEvent>();
                            } else {
                                _tmpMatchEventsCollection = _tmpMatchEventsCollection_;
                            }
                            final long _tmpProviderId4 = _cursor.getLong(_cursorIndexOfProviderId);
                            final FootballReminder _tmpReminderCollection = _collectionReminder.get(_tmpProviderId4);
                            _result = new ScoreCard();
                            final long _tmpProviderId5;
                            _tmpProviderId5 = _cursor.getLong(_cursorIndexOfProviderId);
                            _result.setProviderId(_tmpProviderId5);
                            final String _tmpStatus;
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                            _result.setStatus(_tmpStatus);
                            final String _tmpTeamOneName;
                            _tmpTeamOneName = _cursor.getString(_cursorIndexOfTeamOneName);
                            _result.setTeamOneName(_tmpTeamOneName);
                            final String _tmpTeamTwoName;
                            _tmpTeamTwoName = _cursor.getString(_cursorIndexOfTeamTwoName);
                            _result.setTeamTwoName(_tmpTeamTwoName);
                            final long _tmpTeamOneId;
                            _tmpTeamOneId = _cursor.getLong(_cursorIndexOfTeamOneId);
                            _result.setTeamOneId(_tmpTeamOneId);
                            final long _tmpTeamTwoId;
                            _tmpTeamTwoId = _cursor.getLong(_cursorIndexOfTeamTwoId);
                            _result.setTeamTwoId(_tmpTeamTwoId);
                            final int _tmpTeamOneLogo;
                            _tmpTeamOneLogo = _cursor.getInt(_cursorIndexOfTeamOneLogo);
                            _result.setTeamOneLogo(_tmpTeamOneLogo);
                            final int _tmpTeamTwoLogo;
                            _tmpTeamTwoLogo = _cursor.getInt(_cursorIndexOfTeamTwoLogo);
                            _result.setTeamTwoLogo(_tmpTeamTwoLogo);
                            final String _tmpTeamOneCode;
                            _tmpTeamOneCode = _cursor.getString(_cursorIndexOfTeamOneCode);
                            _result.setTeamOneCode(_tmpTeamOneCode);
                            final String _tmpTeamTwoCode;
                            _tmpTeamTwoCode = _cursor.getString(_cursorIndexOfTeamTwoCode);
                            _result.setTeamTwoCode(_tmpTeamTwoCode);
                            final String _tmpDate;
                            _tmpDate = _cursor.getString(_cursorIndexOfDate);
                            _result.setDate(_tmpDate);
                            final String _tmpDatetime;
                            _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
                            _result.setDatetime(_tmpDatetime);
                            final String _tmpLink;
                            _tmpLink = _cursor.getString(_cursorIndexOfLink);
                            _result.setLink(_tmpLink);
                            final String _tmpTeamOneScore;
                            _tmpTeamOneScore = _cursor.getString(_cursorIndexOfTeamOneScore);
                            _result.setTeamOneScore(_tmpTeamOneScore);
                            final String _tmpTeamTwoScore;
                            _tmpTeamTwoScore = _cursor.getString(_cursorIndexOfTeamTwoScore);
                            _result.setTeamTwoScore(_tmpTeamTwoScore);
                            final String _tmpTime;
                            _tmpTime = _cursor.getString(_cursorIndexOfTime);
                            _result.setTime(_tmpTime);
                            final String _tmpPostponed;
                            _tmpPostponed = _cursor.getString(_cursorIndexOfPostponed);
                            _result.setPostponed(_tmpPostponed);
                            final long _tmpLeagueId;
                            _tmpLeagueId = _cursor.getLong(_cursorIndexOfLeagueId);
                            _result.setLeagueId(_tmpLeagueId);
                            final String _tmpLeagueTitle;
                            _tmpLeagueTitle = _cursor.getString(_cursorIndexOfLeagueTitle);
                            _result.setLeagueTitle(_tmpLeagueTitle);
                            final long _tmpLeagueId_1;
                            _tmpLeagueId_1 = _cursor.getLong(_cursorIndexOfLeagueId1);
                            // This second setLeagueId overwrites the value set a few lines
                            // earlier.
                            _result.setLeagueId(_tmpLeagueId_1);
                            _result.matchEvents = _tmpMatchEventsCollection;
                            _result.setReminder(_tmpReminderCollection);
                        } else {
                            // Null is emitted when no row matches, for example an unknown
                            // providerId, so observers must handle a null ScoreCard.
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Observable head-to-head history: up to five finished meetings between two teams, newest
    // first, with either team listed first in the stored match.
    @Override
    public LiveData<List<HeadToHeadMatch>> getLastFiveMatches(final long teamOneId,
            final long teamTwoId) {
        // AND binds tighter than OR, so the WHERE reads (one=A and two=B) or (one=B and two=A),
        // then requires status 'post'. GROUP BY providerId keeps one row per match and
        // JulianDay(datetime) DESC puts the latest first before LIMIT 5 cuts the list.
        final String _sql = "SELECT * FROM football_match_cache WHERE ( teamOneId = ? AND teamTwoId = ? OR teamOneId = ? AND teamTwoId = ? ) AND status = 'post'GROUP BY providerId ORDER BY JulianDay(datetime) DESC limit 5";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // The two ids are bound in both orders. With teamOneId 10 and teamTwoId 20 the four
        // placeholders get 10, 20, 20, 10, matching meetings where either team was stored first.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, teamOneId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, teamTwoId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, teamTwoId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, teamOneId);
        // Only football_match_cache is watched and the false flag means no transaction, since this
        // reader loads no relations and needs only one query to be consistent.
        return __db.getInvalidationTracker().createLiveData(new String[]{"football_match_cache"}, false, new Callable<List<HeadToHeadMatch>>() {
            @Override
            public List<HeadToHeadMatch> call() throws Exception {
                // Reads the cursor directly without a transaction; a single query already sees one
                // consistent snapshot.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Only seven of the SELECT * columns are mapped; the others are ignored by
                    // HeadToHeadMatch.
                    final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
                    final int _cursorIndexOfTeamOneLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneLogo");
                    final int _cursorIndexOfTeamTwoLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoLogo");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfTeamOneScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneScore");
                    final int _cursorIndexOfTeamTwoScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoScore");
                    final int _cursorIndexOfLeagueTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueTitle");
                    final List<HeadToHeadMatch> _result = new ArrayList<HeadToHeadMatch>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HeadToHeadMatch _item;
                        _item = new HeadToHeadMatch();
                        final long _tmpProviderId;
                        _tmpProviderId = _cursor.getLong(_cursorIndexOfProviderId);
                        _item.setProviderId(_tmpProviderId);
                        final int _tmpTeamOneLogo;
                        _tmpTeamOneLogo = _cursor.getInt(_cursorIndexOfTeamOneLogo);
                        _item.setTeamOneLogo(_tmpTeamOneLogo);
                        final int _tmpTeamTwoLogo;
                        _tmpTeamTwoLogo = _cursor.getInt(_cursorIndexOfTeamTwoLogo);
                        _item.setTeamTwoLogo(_tmpTeamTwoLogo);
                        final String _tmpDate;
                        _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        _item.setDate(_tmpDate);
                        final String _tmpTeamOneScore;
                        _tmpTeamOneScore = _cursor.getString(_cursorIndexOfTeamOneScore);
                        _item.setTeamOneScore(_tmpTeamOneScore);
                        final String _tmpTeamTwoScore;
                        _tmpTeamTwoScore = _cursor.getString(_cursorIndexOfTeamTwoScore);
                        _item.setTeamTwoScore(_tmpTeamTwoScore);
                        final String _tmpLeagueTitle;
                        _tmpLeagueTitle = _cursor.getString(_cursorIndexOfLeagueTitle);
                        _item.setLeagueTitle(_tmpLeagueTitle);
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

    // Observable full match detail: the match row plus its events, the league table rows for its
    // league, and its reminder. Uses the same unconditioned football_preference pairing as
    // getScoreCard, so an empty preference table yields null.
    @Override
    public LiveData<FootballMatchDetail> getFootballMatchDetail(final long providerId) {
        final String _sql = "SELECT * FROM football_match_cache fm, football_preference fp WHERE providerId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, providerId);
        // point_table is watched as well here because this reader also attaches league table rows,
        // so standings changes re-emit the detail.
        return __db.getInvalidationTracker().createLiveData(new String[]{"match_event","point_table","football_reminder","football_match_cache","football_preference"}, true, new Callable<FootballMatchDetail>() {
            @Override
            public FootballMatchDetail call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfTeamOneName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneName");
                        final int _cursorIndexOfTeamTwoName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoName");
                        final int _cursorIndexOfTeamOneId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneId");
                        final int _cursorIndexOfTeamTwoId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoId");
                        final int _cursorIndexOfTeamOneLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneLogo");
                        final int _cursorIndexOfTeamTwoLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoLogo");
                        final int _cursorIndexOfTeamOneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneCode");
                        final int _cursorIndexOfTeamTwoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoCode");
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                        final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
                        final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
                        final int _cursorIndexOfTeamOneScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneScore");
                        final int _cursorIndexOfTeamTwoScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoScore");
                        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                        final int _cursorIndexOfPostponed = CursorUtil.getColumnIndexOrThrow(_cursor, "postponed");
                        final int _cursorIndexOfLeagueId = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueId");
                        final int _cursorIndexOfLeagueTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueTitle");
                        final int _cursorIndexOfLeagueId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueId");
                        final LongSparseArray<ArrayList<MatchEvent>> _collectionMatchEvent = new LongSparseArray<ArrayList<MatchEvent>>();
                        // Unlike the other maps this one is keyed by leagueId, not providerId,
                        // because table rows belong to a league rather than to a match.
                        final LongSparseArray<ArrayList<PointTable>> _collectionPointTable = new LongSparseArray<ArrayList<PointTable>>();
                        final LongSparseArray<FootballReminder> _collectionReminder = new LongSparseArray<FootballReminder>();
                        while (_cursor.moveToNext()) {
                            final long _tmpProviderId = _cursor.getLong(_cursorIndexOfProviderId);
                            if (_collectionMatchEvent.get(_tmpProviderId) == null) {
                                _collectionMatchEvent.put(_tmpProviderId, new ArrayList<MatchEvent>());
                            }
                            // The league key is taken from the first leagueId index; matches in
                            // the same league share one list, so it is created only once per
                            // league.
                            final long _tmpLeagueId = _cursor.getLong(_cursorIndexOfLeagueId);
                            if (_collectionPointTable.get(_tmpLeagueId) == null) {
                                _collectionPointTable.put(_tmpLeagueId, new ArrayList<PointTable>());
                            }
                            final long _tmpProviderId1 = _cursor.getLong(_cursorIndexOfProviderId);
                            _collectionReminder.put(_tmpProviderId1, null);
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipmatchEventAscomOneplusOpsportsFootballModelMatchEvent(_collectionMatchEvent);
                        // Loads every point_table row whose leagueId is among the collected keys
                        // into the shared per-league lists.
                        __fetchRelationshippointTableAscomOneplusOpsportsFootballModelPointTable(_collectionPointTable);
                        __fetchRelationshipfootballReminderAscomOneplusOpsportsFootballModelFootballReminder(_collectionReminder);
                        final FootballMatchDetail _result;
                        if(_cursor.moveToFirst()) {
                            final ArrayList<MatchEvent> _tmpMatchEventsCollection;
                            final long _tmpProviderId2 = _cursor.getLong(_cursorIndexOfProviderId);
                            final ArrayList<MatchEvent> _tmpMatchEventsCollection_ = _collectionMatchEvent.get(_tmpProviderId2);
                            if (_tmpMatchEventsCollection_ == null) {
                                _tmpMatchEventsCollection = new ArrayList<MatchEvent>();
                            } else {
                                _tmpMatchEventsCollection = _tmpMatchEventsCollection_;
                            }
                            final ArrayList<PointTable> _tmpPointTablesCollection;
                            final long _tmpLeagueId1 = _cursor.getLong(_cursorIndexOfLeagueId);
                            // The league list is found by the row's leagueId; a league with no
                            // table rows still gets the empty list created in the first pass.
                            final ArrayList<PointTable> _tmpPointTablesCollection_ = _collectionPointTable.get(_tmpLeagueId1);
                            if (_tmpPointTablesCollection_ == null) {
                                _tmpPointTablesCollection = new ArrayList<PointTable>();
                            } else {
                                _tmpPointTablesCollection = _tmpPointTablesCollection_;
                            }
                            final long _tmpProviderId3 = _cursor.getLong(_cursorIndexOfProviderId);
                            final FootballReminder _tmpReminderCollection = _collectionReminder.get(_tmpProviderId3);
                            _result = new FootballMatchDetail();
                            final long _tmpProviderId4;
                            _tmpProviderId4 = _cursor.getLong(_cursorIndexOfProviderId);
                            _result.setProviderId(_tmpProviderId4);
                            final String _tmpStatus;
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                            _result.setStatus(_tmpStatus);
                            final String _tmpTeamOneName;
                            _tmpTeamOneName = _cursor.getString(_cursorIndexOfTeamOneName);
                            _result.setTeamOneName(_tmpTeamOneName);
                            final String _tmpTeamTwoName;
                            _tmpTeamTwoName = _cursor.getString(_cursorIndexOfTeamTwoName);
                            _result.setTeamTwoName(_tmpTeamTwoName);
                            final long _tmpTeamOneId;
                            _tmpTeamOneId = _cursor.getLong(_cursorIndexOfTeamOneId);
                            _result.setTeamOneId(_tmpTeamOneId);
                            final long _tmpTeamTwoId;
                            _tmpTeamTwoId = _cursor.getLong(_cursorIndexOfTeamTwoId);
                            _result.setTeamTwoId(_tmpTeamTwoId);
                            final int _tmpTeamOneLogo;
                            _tmpTeamOneLogo = _cursor.getInt(_cursorIndexOfTeamOneLogo);
                            _result.setTeamOneLogo(_tmpTeamOneLogo);
                            final int _tmpTeamTwoLogo;
                            _tmpTeamTwoLogo = _cursor.getInt(_cursorIndexOfTeamTwoLogo);
                            _result.setTeamTwoLogo(_tmpTeamTwoLogo);
                            final String _tmpTeamOneCode;
                            _tmpTeamOneCode = _cursor.getString(_cursorIndexOfTeamOneCode);
                            _result.setTeamOneCode(_tmpTeamOneCode);
                            final String _tmpTeamTwoCode;
                            _tmpTeamTwoCode = _cursor.getString(_cursorIndexOfTeamTwoCode);
                            _result.setTeamTwoCode(_tmpTeamTwoCode);
                            final String _tmpDate;
                            _tmpDate = _cursor.getString(_cursorIndexOfDate);
                            _result.setDate(_tmpDate);
                            final String _tmpDatetime;
                            _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
                            _result.setDatetime(_tmpDatetime);
                            final String _tmpLink;
                            _tmpLink = _cursor.getString(_cursorIndexOfLink);
                            _result.setLink(_tmpLink);
                            final String _tmpTeamOneScore;
                            _tmpTeamOneScore = _cursor.getString(_cursorIndexOfTeamOneScore);
                            _result.setTeamOneScore(_tmpTeamOneScore);
                            final String _tmpTeamTwoScore;
                            _tmpTeamTwoScore = _cursor.getString(_cursorIndexOfTeamTwoScore);
                            _result.setTeamTwoScore(_tmpTeamTwoScore);
                            final String _tmpTime;
                            _tmpTime = _cursor.getString(_cursorIndexOfTime);
                            _result.setTime(_tmpTime);
                            final String _tmpPostponed;
                            _tmpPostponed = _cursor.getString(_cursorIndexOfPostponed);
                            _result.setPostponed(_tmpPostponed);
                            final long _tmpLeagueId_1;
                            _tmpLeagueId_1 = _cursor.getLong(_cursorIndexOfLeagueId);
                            _result.setLeagueId(_tmpLeagueId_1);
                            final String _tmpLeagueTitle;
                            _tmpLeagueTitle = _cursor.getString(_cursorIndexOfLeagueTitle);
                            _result.setLeagueTitle(_tmpLeagueTitle);
                            final long _tmpLeagueId_2;
                            _tmpLeagueId_2 = _cursor.getLong(_cursorIndexOfLeagueId1);
                            // Second setLeagueId call; its value replaces the one set earlier on
                            // the same object.
                            _result.setLeagueId(_tmpLeagueId_2);
                            _result.matchEvents = _tmpMatchEventsCollection;
                            // Point tables go through a setter while events use the field; both
                            // come from the maps filled before this row was read.
                            _result.setPointTables(_tmpPointTablesCollection);
                            _result.setReminder(_tmpReminderCollection);
                        } else {
                            // No matching row gives null, emitted to observers as-is.
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Synchronous count of distinct live matches involving a followed team, using the same
    // preference join as the other followed-team queries.
    @Override
    public int getLiveMatchCount() {
        // The unary plus in SQLite returns its operand unchanged, so the filter is status equal to
        // 'live'. COUNT(DISTINCT) counts a match once even if both of its teams are followed.
        final String _sql = "SELECT COUNT( DISTINCT fm.providerId) FROM football_match_cache fm, football_preference fp WHERE fm.status = +'live' AND fm.leagueId = fp.leagueId AND ( fm.teamOneId = fp.id OR fm.teamTwoId = fp.id )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate query always returns one row, so the else branch giving 0 only covers a
            // cursor that somehow has no row.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Synchronous version of the followed-team list across all leagues, cut to the first two
    // matches by the same live, pre, post priority.
    @Override
    public List<ScoreCard> getShelfMatches() {
        // Same selection and ordering as the per-league list minus the leagueId filter; LIMIT 2
        // applies after ordering, so it yields the top live match or matches first.
        final String _sql = "SELECT DISTINCT providerId, status, teamOneName, teamTwoName, teamOneId, teamTwoId, teamOneLogo, teamTwoLogo, teamOneCode, teamTwoCode, date, link, teamOneScore, teamTwoScore, time, postponed, fm.leagueId, leagueTitle, datetime FROM football_match_cache fm, football_preference fp WHERE fm.leagueId = fp.leagueId AND ( fm.teamOneId = fp.id OR fm.teamTwoId = fp.id ) AND ( fm.status = 'live' OR fm.status = 'pre' OR fm.status = 'post') GROUP BY fm.providerId ORDER BY CASE status WHEN 'live' THEN 1 WHEN 'pre' THEN 2 WHEN 'post' THEN 3 END , CASE status WHEN 'live' THEN JulianDay('now') - JulianDay(datetime) WHEN 'pre' THEN JulianDay(datetime) - JulianDay('now') WHEN 'post' THEN JulianDay('now') - JulianDay(datetime) END LIMIT 2";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The transaction wraps the main query and both relation loaders so the attached events
        // and reminders match the two selected rows.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                final int _cursorIndexOfTeamOneName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneName");
                final int _cursorIndexOfTeamTwoName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoName");
                final int _cursorIndexOfTeamOneId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneId");
                final int _cursorIndexOfTeamTwoId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoId");
                final int _cursorIndexOfTeamOneLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneLogo");
                final int _cursorIndexOfTeamTwoLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoLogo");
                final int _cursorIndexOfTeamOneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneCode");
                final int _cursorIndexOfTeamTwoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoCode");
                final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
                final int _cursorIndexOfTeamOneScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneScore");
                final int _cursorIndexOfTeamTwoScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoScore");
                final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                final int _cursorIndexOfPostponed = CursorUtil.getColumnIndexOrThrow(_cursor, "postponed");
                final int _cursorIndexOfLeagueId = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueId");
                final int _cursorIndexOfLeagueTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueTitle");
                final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
                final LongSparseArray<ArrayList<MatchEvent>> _collectionMatchEvent = new LongSparseArray<ArrayList<MatchEvent>>();
                final LongSparseArray<FootballReminder> _collectionReminder = new LongSparseArray<FootballReminder>();
                while (_cursor.moveToNext()) {
                    final long _tmpProviderId = _cursor.getLong(_cursorIndexOfProviderId);
                    if (_collectionMatchEvent.get(_tmpProviderId) == null) {
                        _collectionMatchEvent.put(_tmpProviderId, new ArrayList<MatchEvent>());
                    }
                    final long _tmpProviderId1 = _cursor.getLong(_cursorIndexOfProviderId);
                    _collectionReminder.put(_tmpProviderId1, null);
                }
                // Rewind before the building pass, since the key pass left the cursor after the
                // last row.
                _cursor.moveToPosition(-1);
                __fetchRelationshipmatchEventAscomOneplusOpsportsFootballModelMatchEvent(_collectionMatchEvent);
                __fetchRelationshipfootballReminderAscomOneplusOpsportsFootballModelFootballReminder(_collectionReminder);
                final List<ScoreCard> _result = new ArrayList<ScoreCard>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final ScoreCard _item;
                    final long _tmpProviderId2 = _cursor.getLong(_cursorIndexOfProviderId);
                    ArrayList<MatchEvent> _tmpMatchEventsCollection = _collectionMatchEvent.get(_tmpProviderId2);
                    if (_tmpMatchEventsCollection == null) {
                        _tmpMatchEventsCollection = new ArrayList<MatchEvent>();
                    }
                    final long _tmpProviderId3 = _cursor.getLong(_cursorIndexOfProviderId);
                    final FootballReminder _tmpReminderCollection = _collectionReminder.get(_tmpProviderId3);
                    _item = new ScoreCard();
                    final long _tmpProviderId4;
                    _tmpProviderId4 = _cursor.getLong(_cursorIndexOfProviderId);
                    _item.setProviderId(_tmpProviderId4);
                    final String _tmpStatus;
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                    _item.setStatus(_tmpStatus);
                    final String _tmpTeamOneName;
                    _tmpTeamOneName = _cursor.getString(_cursorIndexOfTeamOneName);
                    _item.setTeamOneName(_tmpTeamOneName);
                    final String _tmpTeamTwoName;
                    _tmpTeamTwoName = _cursor.getString(_cursorIndexOfTeamTwoName);
                    _item.setTeamTwoName(_tmpTeamTwoName);
                    final long _tmpTeamOneId;
                    _tmpTeamOneId = _cursor.getLong(_cursorIndexOfTeamOneId);
                    _item.setTeamOneId(_tmpTeamOneId);
                    final long _tmpTeamTwoId;
                    _tmpTeamTwoId = _cursor.getLong(_cursorIndexOfTeamTwoId);
                    _item.setTeamTwoId(_tmpTeamTwoId);
                    final int _tmpTeamOneLogo;
                    _tmpTeamOneLogo = _cursor.getInt(_cursorIndexOfTeamOneLogo);
                    _item.setTeamOneLogo(_tmpTeamOneLogo);
                    final int _tmpTeamTwoLogo;
                    _tmpTeamTwoLogo = _cursor.getInt(_cursorIndexOfTeamTwoLogo);
                    _item.setTeamTwoLogo(_tmpTeamTwoLogo);
                    final String _tmpTeamOneCode;
                    _tmpTeamOneCode = _cursor.getString(_cursorIndexOfTeamOneCode);
                    _item.setTeamOneCode(_tmpTeamOneCode);
                    final String _tmpTeamTwoCode;
                    _tmpTeamTwoCode = _cursor.getString(_cursorIndexOfTeamTwoCode);
                    _item.setTeamTwoCode(_tmpTeamTwoCode);
                    final String _tmpDate;
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                    _item.setDate(_tmpDate);
                    final String _tmpLink;
                    _tmpLink = _cursor.getString(_cursorIndexOfLink);
                    _item.setLink(_tmpLink);
                    final String _tmpTeamOneScore;
                    _tmpTeamOneScore = _cursor.getString(_cursorIndexOfTeamOneScore);
                    _item.setTeamOneScore(_tmpTeamOneScore);
                    final String _tmpTeamTwoScore;
                    _tmpTeamTwoScore = _cursor.getString(_cursorIndexOfTeamTwoScore);
                    _item.setTeamTwoScore(_tmpTeamTwoScore);
                    final String _tmpTime;
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                    _item.setTime(_tmpTime);
                    final String _tmpPostponed;
                    _tmpPostponed = _cursor.getString(_cursorIndexOfPostponed);
                    _item.setPostponed(_tmpPostponed);
                    final long _tmpLeagueId;
                    _tmpLeagueId = _cursor.getLong(_cursorIndexOfLeagueId);
                    _item.setLeagueId(_tmpLeagueId);
                    final String _tmpLeagueTitle;
                    _tmpLeagueTitle = _cursor.getString(_cursorIndexOfLeagueTitle);
                    _item.setLeagueTitle(_tmpLeagueTitle);
                    final String _tmpDatetime;
                    _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
                    _item.setDatetime(_tmpDatetime);
                    _item.matchEvents = _tmpMatchEventsCollection;
                    _item.setReminder(_tmpReminderCollection);
                    _result.add(_item);
                }
                // Commits the read transaction before returning; endTransaction in the outer
                // finally closes it either way.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // The statement is released immediately since this synchronous call never reruns
                // it.
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // Synchronous lookup of one cached match by provider id with only its reminder attached;
    // returns null when no row has that id.
    @Override
    public FootballMatch getMatchById(final long providerId) {
        // No preference join here, so a match is found whether or not either team is followed.
        final String _sql = "SELECT * FROM football_match_cache WHERE providerId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, providerId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTeamOneName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneName");
            final int _cursorIndexOfTeamTwoName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoName");
            final int _cursorIndexOfTeamOneId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneId");
            final int _cursorIndexOfTeamTwoId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoId");
            final int _cursorIndexOfTeamOneLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneLogo");
            final int _cursorIndexOfTeamTwoLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoLogo");
            final int _cursorIndexOfTeamOneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneCode");
            final int _cursorIndexOfTeamTwoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoCode");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfTeamOneScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamOneScore");
            final int _cursorIndexOfTeamTwoScore = CursorUtil.getColumnIndexOrThrow(_cursor, "teamTwoScore");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfPostponed = CursorUtil.getColumnIndexOrThrow(_cursor, "postponed");
            final int _cursorIndexOfLeagueId = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueId");
            final int _cursorIndexOfLeagueTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "leagueTitle");
            // Only the reminder relation is loaded; match events are not read by this method.
            final LongSparseArray<FootballReminder> _collectionReminder = new LongSparseArray<FootballReminder>();
            while (_cursor.moveToNext()) {
                final long _tmpProviderId = _cursor.getLong(_cursorIndexOfProviderId);
                _collectionReminder.put(_tmpProviderId, null);
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipfootballReminderAscomOneplusOpsportsFootballModelFootballReminder(_collectionReminder);
            final FootballMatch _result;
            // Only the first row is mapped; with a unique providerId there is at most one.
            if(_cursor.moveToFirst()) {
                final long _tmpProviderId1 = _cursor.getLong(_cursorIndexOfProviderId);
                final FootballReminder _tmpReminderCollection = _collectionReminder.get(_tmpProviderId1);
                _result = new FootballMatch();
                final long _tmpProviderId2;
                _tmpProviderId2 = _cursor.getLong(_cursorIndexOfProviderId);
                _result.setProviderId(_tmpProviderId2);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final String _tmpTeamOneName;
                _tmpTeamOneName = _cursor.getString(_cursorIndexOfTeamOneName);
                _result.setTeamOneName(_tmpTeamOneName);
                final String _tmpTeamTwoName;
                _tmpTeamTwoName = _cursor.getString(_cursorIndexOfTeamTwoName);
                _result.setTeamTwoName(_tmpTeamTwoName);
                final long _tmpTeamOneId;
                _tmpTeamOneId = _cursor.getLong(_cursorIndexOfTeamOneId);
                _result.setTeamOneId(_tmpTeamOneId);
                final long _tmpTeamTwoId;
                _tmpTeamTwoId = _cursor.getLong(_cursorIndexOfTeamTwoId);
                _result.setTeamTwoId(_tmpTeamTwoId);
                final int _tmpTeamOneLogo;
                _tmpTeamOneLogo = _cursor.getInt(_cursorIndexOfTeamOneLogo);
                _result.setTeamOneLogo(_tmpTeamOneLogo);
                final int _tmpTeamTwoLogo;
                _tmpTeamTwoLogo = _cursor.getInt(_cursorIndexOfTeamTwoLogo);
                _result.setTeamTwoLogo(_tmpTeamTwoLogo);
                final String _tmpTeamOneCode;
                _tmpTeamOneCode = _cursor.getString(_cursorIndexOfTeamOneCode);
                _result.setTeamOneCode(_tmpTeamOneCode);
                final String _tmpTeamTwoCode;
                _tmpTeamTwoCode = _cursor.getString(_cursorIndexOfTeamTwoCode);
                _result.setTeamTwoCode(_tmpTeamTwoCode);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _result.setDate(_tmpDate);
                final String _tmpDatetime;
                _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
                _result.setDatetime(_tmpDatetime);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                _result.setLink(_tmpLink);
                final String _tmpTeamOneScore;
                _tmpTeamOneScore = _cursor.getString(_cursorIndexOfTeamOneScore);
                _result.setTeamOneScore(_tmpTeamOneScore);
                final String _tmpTeamTwoScore;
                _tmpTeamTwoScore = _cursor.getString(_cursorIndexOfTeamTwoScore);
                _result.setTeamTwoScore(_tmpTeamTwoScore);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _result.setTime(_tmpTime);
                final String _tmpPostponed;
                _tmpPostponed = _cursor.getString(_cursorIndexOfPostponed);
                _result.setPostponed(_tmpPostponed);
                final long _tmpLeagueId;
                _tmpLeagueId = _cursor.getLong(_cursorIndexOfLeagueId);
                _result.setLeagueId(_tmpLeagueId);
                final String _tmpLeagueTitle;
                _tmpLeagueTitle = _cursor.getString(_cursorIndexOfLeagueTitle);
                _result.setLeagueTitle(_tmpLeagueTitle);
                // Reminder is null when football_reminder holds no row whose matchId equals this
                // providerId.
                _result.setReminder(_tmpReminderCollection);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Fills pre-created event lists in the map from match_event, keyed by providerId. The callers
    // own the lists, and this loader appends to them in place, so it returns nothing.
    private void __fetchRelationshipmatchEventAscomOneplusOpsportsFootballModelMatchEvent(
            final LongSparseArray<ArrayList<MatchEvent>> _map) {
        // Nothing to look up; also ends the recursion when a batch would be empty.
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches to stay within SQLite's bind parameter limit.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Splits the keys into batches of the bind limit and recurses on each. With a limit of
            // 999 and 2500 keys, it runs calls of 999, 999 and 502 keys.
            LongSparseArray<ArrayList<MatchEvent>> _tmpInnerMap = new LongSparseArray<ArrayList<MatchEvent>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // The batch map holds the same ArrayList objects as the caller's map, so events
                // added during the recursive call already land in the caller's lists and no copy
                // back is needed.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipmatchEventAscomOneplusOpsportsFootballModelMatchEvent(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<MatchEvent>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Sends the last partial batch; a count that is an exact multiple of the limit leaves
            // zero here and sends nothing more.
            if(_tmpIndex > 0) {
                __fetchRelationshipmatchEventAscomOneplusOpsportsFootballModelMatchEvent(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects every event column plus providerId for matching rows; the IN list is completed
        // below with one placeholder per key.
        _stringBuilder.append("SELECT `type`,`teamCode`,`eventMinute`,`playerId`,`playerName`,`providerId`,`teamId` FROM `match_event` WHERE `providerId` IN (");
        final int _inputSize = _map.size();
        // Appends exactly as many comma-separated placeholders as there are keys, which is why the
        // argument count equals the key count.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "providerId");
            // Without the providerId column the rows could not be matched to lists, so the method
            // returns and leaves every list empty.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
            final int _cursorIndexOfTeamCode = CursorUtil.getColumnIndex(_cursor, "teamCode");
            final int _cursorIndexOfEventMinute = CursorUtil.getColumnIndex(_cursor, "eventMinute");
            final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndex(_cursor, "playerId");
            final int _cursorIndexOfPlayerName = CursorUtil.getColumnIndex(_cursor, "playerName");
            final int _cursorIndexOfProviderId = CursorUtil.getColumnIndex(_cursor, "providerId");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "teamId");
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A null list means the row's providerId is not among the requested keys, and such
                // a row is skipped.
                final ArrayList<MatchEvent> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final MatchEvent _item1;
                    _item1 = new MatchEvent();
                    // Each column read is skipped if that column is absent, leaving the field at
                    // MatchEvent's default value.
                    if (_cursorIndexOfType != -1) {
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item1.setType(_tmpType);
                    }
                    if (_cursorIndexOfTeamCode != -1) {
                        final String _tmpTeamCode;
                        _tmpTeamCode = _cursor.getString(_cursorIndexOfTeamCode);
                        _item1.setTeamCode(_tmpTeamCode);
                    }
                    if (_cursorIndexOfEventMinute != -1) {
                        final String _tmpEventMinute;
                        _tmpEventMinute = _cursor.getString(_cursorIndexOfEventMinute);
                        _item1.setEventMinute(_tmpEventMinute);
                    }
                    if (_cursorIndexOfPlayerId != -1) {
                        final String _tmpPlayerId;
                        _tmpPlayerId = _cursor.getString(_cursorIndexOfPlayerId);
                        _item1.setPlayerId(_tmpPlayerId);
                    }
                    if (_cursorIndexOfPlayerName != -1) {
                        final String _tmpPlayerName;
                        _tmpPlayerName = _cursor.getString(_cursorIndexOfPlayerName);
                        _item1.setPlayerName(_tmpPlayerName);
                    }
                    if (_cursorIndexOfProviderId != -1) {
                        final long _tmpProviderId1;
                        _tmpProviderId1 = _cursor.getLong(_cursorIndexOfProviderId);
                        _item1.setProviderId(_tmpProviderId1);
                    }
                    if (_cursorIndexOfTeamId != -1) {
                        final long _tmpTeamId;
                        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
                        _item1.setTeamId(_tmpTeamId);
                    }
                    // Events are appended in cursor order; the query has no ORDER BY, so the order
                    // of events within a match is not fixed by this code.
                    _tmpRelation.add(_item1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Replaces the null placeholders in the map with a FootballReminder for each key that has a
    // row in football_reminder; keys without a row keep null.
    private void __fetchRelationshipfootballReminderAscomOneplusOpsportsFootballModelFootballReminder(
            final LongSparseArray<FootballReminder> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches to stay within SQLite's bind parameter limit.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<FootballReminder> _tmpInnerMap = new LongSparseArray<FootballReminder>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Batches are seeded with null rather than the caller's values, because the values
                // are replaced objects, not shared lists.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipfootballReminderAscomOneplusOpsportsFootballModelFootballReminder(_tmpInnerMap);
                    // Results are copied back with putAll, because the recursive call stored its
                    // reminders only in the batch map; without this the caller would see only
                    // nulls.
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<FootballReminder>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if(_tmpIndex > 0) {
                __fetchRelationshipfootballReminderAscomOneplusOpsportsFootballModelFootballReminder(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Reminders are matched on matchId, which the callers fill with provider ids; only three
        // columns are read per reminder.
        _stringBuilder.append("SELECT `matchId`,`message`,`time` FROM `football_reminder` WHERE `matchId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "matchId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfMatchId = CursorUtil.getColumnIndex(_cursor, "matchId");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndex(_cursor, "message");
            final int _cursorIndexOfMatchTime = CursorUtil.getColumnIndex(_cursor, "time");
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // containsKey is used because requested keys hold null values, so a get-null test
                // could not tell a requested key from an unknown one.
                if (_map.containsKey(_tmpKey)) {
                    final FootballReminder _item1;
                    final long _tmpMatchId;
                    // Absent columns fall back to 0 for the numeric fields and null for the
                    // message before the reminder is built.
                    if (_cursorIndexOfMatchId == -1) {
                        _tmpMatchId = 0;
                    } else {
                        _tmpMatchId = _cursor.getLong(_cursorIndexOfMatchId);
                    }
                    final String _tmpMessage;
                    if (_cursorIndexOfMessage == -1) {
                        _tmpMessage = null;
                    } else {
                        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                    }
                    final long _tmpMatchTime;
                    if (_cursorIndexOfMatchTime == -1) {
                        _tmpMatchTime = 0;
                    } else {
                        _tmpMatchTime = _cursor.getLong(_cursorIndexOfMatchTime);
                    }
                    _item1 = new FootballReminder(_tmpMatchId,_tmpMessage,_tmpMatchTime);
                    // put replaces the value, so if several reminder rows share a matchId, the
                    // last one read is the one kept.
                    _map.put(_tmpKey, _item1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Fills per-league lists with point_table rows, keyed by leagueId, using the same batching,
    // placeholder and in-place append scheme as the match_event loader.
    private void __fetchRelationshippointTableAscomOneplusOpsportsFootballModelPointTable(
            final LongSparseArray<ArrayList<PointTable>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches to stay within SQLite's bind parameter limit.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<PointTable>> _tmpInnerMap = new LongSparseArray<ArrayList<PointTable>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // As with events, batches share the caller's list objects, so rows appended inside
                // the recursion need no copy back.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshippointTableAscomOneplusOpsportsFootballModelPointTable(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<PointTable>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if(_tmpIndex > 0) {
                __fetchRelationshippointTableAscomOneplusOpsportsFootballModelPointTable(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Reads all sixteen standing columns for rows whose leagueId is in the requested set; rows
        // come back in whatever order SQLite returns them.
        _stringBuilder.append("SELECT `overAllPosition`,`overAllPlayed`,`overAllWins`,`overAllDraws`,`overAllLosses`,`overAllGoalsDifference`,`overAllPoints`,`teamId`,`teamName`,`teamShortTeam`,`teamCode`,`teamSlug`,`teamLogo`,`groupName`,`skSlug`,`leagueId` FROM `point_table` WHERE `leagueId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // If leagueId is absent the rows cannot be assigned, so every league keeps its empty
            // list.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "leagueId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfOverAllPosition = CursorUtil.getColumnIndex(_cursor, "overAllPosition");
            final int _cursorIndexOfOverAllPlayed = CursorUtil.getColumnIndex(_cursor, "overAllPlayed");
            final int _cursorIndexOfOverAllWins = CursorUtil.getColumnIndex(_cursor, "overAllWins");
            final int _cursorIndexOfOverAllDraws = CursorUtil.getColumnIndex(_cursor, "overAllDraws");
            final int _cursorIndexOfOverAllLosses = CursorUtil.getColumnIndex(_cursor, "overAllLosses");
            final int _cursorIndexOfOverAllGoalsDifference = CursorUtil.getColumnIndex(_cursor, "overAllGoalsDifference");
            final int _cursorIndexOfOverAllPoints = CursorUtil.getColumnIndex(_cursor, "overAllPoints");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "teamId");
            final int _cursorIndexOfTeamName = CursorUtil.getColumnIndex(_cursor, "teamName");
            final int _cursorIndexOfTeamShortTeam = CursorUtil.getColumnIndex(_cursor, "teamShortTeam");
            final int _cursorIndexOfTeamCode = CursorUtil.getColumnIndex(_cursor, "teamCode");
            final int _cursorIndexOfTeamSlug = CursorUtil.getColumnIndex(_cursor, "teamSlug");
            final int _cursorIndexOfTeamLogo = CursorUtil.getColumnIndex(_cursor, "teamLogo");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(_cursor, "groupName");
            final int _cursorIndexOfSkSlug = CursorUtil.getColumnIndex(_cursor, "skSlug");
            final int _cursorIndexOfLeagueId = CursorUtil.getColumnIndex(_cursor, "leagueId");
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // The list is shared by every match of that league in the caller's map, so one
                // table row appears once in that shared list.
                final ArrayList<PointTable> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final PointTable _item1;
                    _item1 = new PointTable();
                    // Each standing field is set only when its column exists, otherwise it keeps
                    // PointTable's default; the same check guards every field below.
                    if (_cursorIndexOfOverAllPosition != -1) {
                        final long _tmpOverAllPosition;
                        _tmpOverAllPosition = _cursor.getLong(_cursorIndexOfOverAllPosition);
                        _item1.setOverAllPosition(_tmpOverAllPosition);
                    }
                    if (_cursorIndexOfOverAllPlayed != -1) {
                        final long _tmpOverAllPlayed;
                        _tmpOverAllPlayed = _cursor.getLong(_cursorIndexOfOverAllPlayed);
                        _item1.setOverAllPlayed(_tmpOverAllPlayed);
                    }
                    if (_cursorIndexOfOverAllWins != -1) {
                        final long _tmpOverAllWins;
                        _tmpOverAllWins = _cursor.getLong(_cursorIndexOfOverAllWins);
                        _item1.setOverAllWins(_tmpOverAllWins);
                    }
                    if (_cursorIndexOfOverAllDraws != -1) {
                        final long _tmpOverAllDraws;
                        _tmpOverAllDraws = _cursor.getLong(_cursorIndexOfOverAllDraws);
                        _item1.setOverAllDraws(_tmpOverAllDraws);
                    }
                    if (_cursorIndexOfOverAllLosses != -1) {
                        final long _tmpOverAllLosses;
                        _tmpOverAllLosses = _cursor.getLong(_cursorIndexOfOverAllLosses);
                        _item1.setOverAllLosses(_tmpOverAllLosses);
                    }
                    if (_cursorIndexOfOverAllGoalsDifference != -1) {
                        final long _tmpOverAllGoalsDifference;
                        _tmpOverAllGoalsDifference = _cursor.getLong(_cursorIndexOfOverAllGoalsDifference);
                        _item1.setOverAllGoalsDifference(_tmpOverAllGoalsDifference);
                    }
                    if (_cursorIndexOfOverAllPoints != -1) {
                        final long _tmpOverAllPoints;
                        _tmpOverAllPoints = _cursor.getLong(_cursorIndexOfOverAllPoints);
                        _item1.setOverAllPoints(_tmpOverAllPoints);
                    }
                    if (_cursorIndexOfTeamId != -1) {
                        final long _tmpTeamId;
                        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
                        _item1.setTeamId(_tmpTeamId);
                    }
                    if (_cursorIndexOfTeamName != -1) {
                        final String _tmpTeamName;
                        _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
                        _item1.setTeamName(_tmpTeamName);
                    }
                    if (_cursorIndexOfTeamShortTeam != -1) {
                        final String _tmpTeamShortTeam;
                        _tmpTeamShortTeam = _cursor.getString(_cursorIndexOfTeamShortTeam);
                        _item1.setTeamShortTeam(_tmpTeamShortTeam);
                    }
                    if (_cursorIndexOfTeamCode != -1) {
                        final String _tmpTeamCode;
                        _tmpTeamCode = _cursor.getString(_cursorIndexOfTeamCode);
                        _item1.setTeamCode(_tmpTeamCode);
                    }
                    if (_cursorIndexOfTeamSlug != -1) {
                        final String _tmpTeamSlug;
                        _tmpTeamSlug = _cursor.getString(_cursorIndexOfTeamSlug);
                        _item1.setTeamSlug(_tmpTeamSlug);
                    }
                    if (_cursorIndexOfTeamLogo != -1) {
                        final int _tmpTeamLogo;
                        _tmpTeamLogo = _cursor.getInt(_cursorIndexOfTeamLogo);
                        _item1.setTeamLogo(_tmpTeamLogo);
                    }
                    if (_cursorIndexOfGroupName != -1) {
                        final String _tmpGroupName;
                        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                        _item1.setGroupName(_tmpGroupName);
                    }
                    if (_cursorIndexOfSkSlug != -1) {
                        final String _tmpSkSlug;
                        _tmpSkSlug = _cursor.getString(_cursorIndexOfSkSlug);
                        _item1.setSkSlug(_tmpSkSlug);
                    }
                    if (_cursorIndexOfLeagueId != -1) {
                        final long _tmpLeagueId;
                        _tmpLeagueId = _cursor.getLong(_cursorIndexOfLeagueId);
                        _item1.setLeagueId(_tmpLeagueId);
                    }
                    // Appended in cursor order with no sorting, so any order by position is left
                    // to the callers.
                    _tmpRelation.add(_item1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
