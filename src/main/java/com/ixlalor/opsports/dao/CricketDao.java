/*
 * Stores cricket matches, score cards, match details and innings squads in SQLite, and reads them
 * back as Match objects. Writes follow the same upsert pattern throughout: an UPDATE keyed on the
 * row id runs first, and an INSERT runs only when no row changed. Both statements bind one
 * positional String array through bindArgs. Reads go through getMatches in two phases. The first
 * query collects match, team and place ids. Score cards, teams, places and reminders are then
 * batch-loaded with IN lists, and a second query builds the Match objects from those maps. Every
 * public method gets the shared writable database from DatabaseHelper and catches its own
 * exceptions, returning null, 0 or an empty result.
 */
package com.ixlalor.opsports.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ixlalor.opsports.db.DatabaseHelper;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.model.cricket.InningSquad;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.model.cricket.MatchDetails;
import com.ixlalor.opsports.model.cricket.Place;
import com.ixlalor.opsports.model.cricket.ScoreCardDetails;
import com.ixlalor.opsports.model.cricket.Team;
import com.ixlalor.opsports.ui.shelf.MatchCardDataBuilder;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CricketDao {

    private static final String LOG_TAG = CricketDao.class.getSimpleName();
    /**
     * WHERE-clause fragment that most match queries append with AND, so rows whose type is
     * 'First-class' are excluded from their results.
     */
    private static final String BLACKLIST_MATCH_TYPES = "type NOT IN ('First-class')";
    /**
     * Column list for the first query of getMatches, which reads it by position: 0 id, 1 and 2
     * team ids, 3 venue id, 4 country id. Keep this order.
     */
    private static final String MATCH_ID_QUERY_PROJECTIONS = "_id, home_team, away_team, venue, country";

    private Context mContext;
    /**
     * Loads reminders for a set of match ids, on the same database handle that getMatches passes
     * in.
     */
    private ReminderDao mReminderDao;

    public CricketDao(Context context) {
        mContext = context;
        mReminderDao = new ReminderDao(context);
    }

    /**
     * Convenience overload that lets the two-argument version open the helper's writable database.
     */
    public void insertMatch(final List<Match> allMatches) {
        insertMatch(null, allMatches);
    }

    /**
     * Upserts each match one by one without a transaction of its own. A caller that passes its db
     * while inside a transaction gets the writes in that transaction. A null or empty list returns
     * before the database is touched.
     */
    public void insertMatch(SQLiteDatabase db, final List<Match> allMatches) {
        if (allMatches == null || allMatches.isEmpty()) {
            return;
        }
        LogUtil.d(LOG_TAG, "Matches size " + allMatches.size());
        if (db == null) {
            db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        }
        if (db != null) {
            // Both statements are compiled once and reused for every match; try-with-resources
            // closes them even if a later step throws.
            try (SQLiteStatement insert = db.compileStatement("insert into match (series,title,type,home_team,away_team,venue,country,"
                        + "match_type,series_id,series_content_id,start_date,start_time,created_time,preference_type,"
                        + "match_order,score_id,match_result,url_score,_id )"
                        + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                 SQLiteStatement update = db.compileStatement("update match set "
                        + "series = ?,"
                        + "title =?,"
                        + "type =?,"
                        + "home_team=?,"
                        + "away_team=?,"
                        + "venue=?,"
                        + "country=?,"
                        + "match_type = ?,"
                        + "series_id = ?, "
                        + "series_content_id = ?, "
                        + "start_date = ?, "
                        + "start_time = ?, "
                        + "created_time = ?, "
                        + "preference_type = ?, "
                        + "match_order = ?, "
                        + "score_id = ?, "
                        + "match_result = ?,"
                        + "url_score = ?"
                        + " where _id= ?")) {
                // One array is reused across iterations; all 19 slots are overwritten for every
                // match, so nothing carries over from the previous one.
                String[] values = new String[19];
                for (Match match: allMatches) {
                    // Per-match try: a failure on one match, such as a null home or away team
                    // throwing here, is logged and the loop moves on to the next match.
                    try {
                        values[0] = match.getSeries();
                        values[1] = match.getTitle();
                        values[2] = match.getType();
                        values[3] = match.getHomeTeam().getId();
                        values[4] = match.getAwayTeam().getId();
                        // A missing venue or country is stored as "0" rather than left empty.
                        values[5] = String.valueOf((match.getVenue() != null) ? match.getVenue().getId(): 0L);
                        values[6] = String.valueOf((match.getCountry() != null) ? match.getCountry().getId(): 0L);
                        values[7] = String.valueOf(match.getMatchType());
                        values[8] = String.valueOf(match.getSeriesId());
                        values[9] = String.valueOf(match.getSeriesContentId());
                        values[10] = match.getStartDate();
                        values[11] = match.getStartTime();
                        values[12] = String.valueOf(match.getCreatedTime());
                        values[13] = String.valueOf(match.getPreferenceType());
                        values[14] = String.valueOf(match.getMatchOrder());
                        values[15] = String.valueOf(match.getScoreId());
                        values[16] = match.getMatchResult();
                        values[17] = match.getUrlScore();
                        values[18] = String.valueOf(match.getId());
                        // Upsert: for id 42, "update ... where _id = '42'" runs first, and only if
                        // it changes 0 rows is the same array bound to the INSERT.
                        bindArgs(update, values);
                        int updatedRows = update.executeUpdateDelete();
                        if (updatedRows <= 0) {
                            bindArgs(insert, values);
                            insert.executeInsert();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtil.d(LOG_TAG, "Failed to insert the match "+match.getId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upserts one match_details row keyed on match_id. It runs inside the transaction opened by
     * saveScoreCard and throws to it on failure, which rolls that transaction back.
     */
    private void saveMatchDetails(final SQLiteDatabase db, final MatchDetails matchDetails) {
        SQLiteStatement insert = db.compileStatement("insert into match_details (match_content_id,break,status,day,"
                + "session,remaining_overs,toss_winner,toss_winner_name,toss_decision,mom,mos,url,result_type,"
                + "winning_team,match_up_date,match_id )"
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

        // The SET columns mirror the INSERT column order, with match_id last as the WHERE key,
        // because bindArgs binds both statements from the same array by position.
        SQLiteStatement update = db.compileStatement("update match_details set "
                + "match_content_id = ?,"
                + "break =?,"
                + "status =?,"
                + "day=?,"
                + "session=?,"
                + "remaining_overs=?,"
                + "toss_winner=?,"
                + "toss_winner_name=?,"
                + "toss_decision = ?,"
                + "mom = ?,"
                + "mos = ?,"
                + "url = ?,"
                + "result_type = ?,"
                + "winning_team = ?,"
                + "match_up_date = ?"
                + " where match_id= ?");

        String[] values = new String[16];
        // Concatenating with "" turns the value into its string form before binding.
        values[0] = String.valueOf("" + matchDetails.getMatchContentId());
        values[1] = matchDetails.get_break();
        values[2] = matchDetails.getStatus();
        values[3] = matchDetails.getDay();
        values[4] = matchDetails.getSession();
        values[5] = matchDetails.getRemainingOvers();
        values[6] = String.valueOf("" + matchDetails.getTossWinner());
        values[7] = matchDetails.getTossWinnerName();
        values[8] = matchDetails.getTossDecision();
        values[9] = matchDetails.getMom();
        values[10] = matchDetails.getMos();
        values[11] = matchDetails.getUrl();
        values[12] = matchDetails.getResultType();
        values[13] = matchDetails.getWinningTeam();
        values[14] = matchDetails.getMatchUpdate();
        // The match id comes from getId() and fills the last slot, which is the WHERE parameter of
        // the UPDATE.
        values[15] = String.valueOf("" + matchDetails.getId());
        bindArgs(update, values);
        int count = update.executeUpdateDelete();
        if (count <= 0) {
            bindArgs(insert, values);
            insert.executeInsert();
        }
        insert.close();
        update.close();
    }

    /**
     * Upserts every innings of a match, keyed on the pair (inning_number, match_id). A null or
     * empty list writes nothing.
     */
    private void saveInningSquad(final SQLiteDatabase db, final List<InningSquad> inningSquads) {
        if (inningSquads == null || inningSquads.isEmpty()) {
            return;
        }
        SQLiteStatement insert = db.compileStatement("insert into innings_squad (team,batsman_data,bowler_data,"
                + "team_runs,team_innings,team_wkts,declared,follow_on,inning_number,match_id )"
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

        // The WHERE clause takes the last two bound slots, values[8] and values[9], so inning
        // number and match id must stay at the end of the array in that order.
        SQLiteStatement update = db.compileStatement("update innings_squad set "
                + "team = ?,"
                + "batsman_data = ?,"
                + "bowler_data =?, "
                + "team_runs =?, "
                + "team_innings =?, "
                + "team_wkts =?, "
                + "declared =?, "
                + "follow_on =?"
                + " where inning_number =? AND match_id= ?");

        String[] values = new String[10];
        // The array is reused; all ten slots are reassigned for each innings.
        for (InningSquad inningSquad: inningSquads) {
            values[0] = inningSquad.getTeam();
            values[1] = inningSquad.getBatsManData();
            values[2] = inningSquad.getBowlerData();
            values[3] = String.valueOf(inningSquad.getTeamRuns());
            values[4] = String.valueOf(inningSquad.getTeamInnings());
            values[5] = String.valueOf(inningSquad.getWkts());
            values[6] = String.valueOf(inningSquad.getDeclared());
            values[7] = inningSquad.getFollowOn();
            values[8] = String.valueOf(inningSquad.getInningNumber());
            values[9] = String.valueOf(inningSquad.getMatchId());
            bindArgs(update, values);
            int count = update.executeUpdateDelete();
            if (count <= 0) {
                bindArgs(insert, values);
                insert.executeInsert();
            }
        }
        insert.close();
        update.close();
    }

    /**
     * Saves score cards together with their match details and innings squads in one transaction,
     * so either every row commits or none does.
     */
    public void saveScoreCard(final List<ScoreCardDetails> mScoreCardDetailsList) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db != null) {
            try {
                // setTransactionSuccessful is reached only after the whole loop. Any exception,
                // for example a ScoreCardDetails with null match details failing at values[0],
                // makes endTransaction roll everything back.
                db.beginTransaction();
                SQLiteStatement insert;
                SQLiteStatement update;
                // With a null list the transaction is opened but never marked successful, so
                // endTransaction simply ends it and nothing is written.
                if (mScoreCardDetailsList != null) {
                    insert = db.compileStatement("insert into score_card (match_details_id,bat_team_id,"
                            + "bat_team_runs,bat_team_wkts,bat_team_overs,ball_team_id,ball_team_runs,ball_team_wkts,"
                            + "ball_team_overs,STRIKER_ID,STRIKER_NAME,STRIKER_RUNS,STRIKER_BALLS_PLAYED,"
                            + "NON_STRIKER_ID,NON_STRIKER_NAME,NON_STRIKER_RUNS,NON_STRIKER_BALLS_PLAYED,bwl1_id,"
                            + "bwl1_name,bwl1_overs,bwl1_wkts,max_overs,target_score,ball_team_max_overs,"
                            + "current_innings,match_id )"
                            + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                    // The SET order copies the INSERT column order, with match_id moved to the
                    // WHERE slot, so the 26-element array binds to either statement.
                    update = db.compileStatement("update score_card set "
                            + "match_details_id = ?,"
                            + "bat_team_id =?,"
                            + "bat_team_runs =?,"
                            + "bat_team_wkts=?,"
                            + "bat_team_overs=?,"
                            + "ball_team_id=?,"
                            + "ball_team_runs=?,"
                            + "ball_team_wkts = ?,"
                            + "ball_team_overs = ?,"
                            + "STRIKER_ID = ?,"
                            + "STRIKER_NAME = ?,"
                            + "STRIKER_RUNS = ?,"
                            + "STRIKER_BALLS_PLAYED = ?,"
                            + "NON_STRIKER_ID = ?,"
                            + "NON_STRIKER_NAME = ?,"
                            + "NON_STRIKER_RUNS = ?,"
                            + "NON_STRIKER_BALLS_PLAYED = ?,"
                            + "bwl1_id = ?,"
                            + "bwl1_name = ?,"
                            + "bwl1_overs = ?,"
                            + "bwl1_wkts = ?, "
                            + "max_overs = ?, "
                            + "target_score = ?, "
                            + "ball_team_max_overs = ?, "
                            + "current_innings = ? "
                            + " where match_id= ?");

                    String[] values;
                    for (ScoreCardDetails scoreCardDetails: mScoreCardDetailsList) {
                        // A fresh array per score card; index 25, the match id, is the key of both
                        // the UPDATE and the upsert in saveMatchDetails.
                        values = new String[26];
                        values[0] = String.valueOf("" + scoreCardDetails.getMatchDetails().getMatchContentId());
                        values[1] = String.valueOf("" + scoreCardDetails.getBatTeamId());
                        values[2] = String.valueOf("" + scoreCardDetails.getBatTeamRuns());
                        values[3] = String.valueOf("" + scoreCardDetails.getBatTeamWkts());
                        values[4] = scoreCardDetails.getBatTeamOvers();
                        values[5] = String.valueOf("" + scoreCardDetails.getBallTeamId());
                        values[6] = String.valueOf("" + scoreCardDetails.getBallTeamRuns());
                        values[7] = String.valueOf("" + scoreCardDetails.getBallTeamWkts());
                        values[8] = scoreCardDetails.getBallTeamOvers();
                        values[9] = String.valueOf("" + scoreCardDetails.getStrikerId());
                        values[10] = scoreCardDetails.getStrikerName();
                        values[11] = String.valueOf("" + scoreCardDetails.getStrikerRuns());
                        values[12] = scoreCardDetails.getStrikerBallsPlayed();
                        values[13] = String.valueOf("" + scoreCardDetails.getNonStrikerId());
                        values[14] = scoreCardDetails.getNonStrikerName();
                        values[15] = String.valueOf("" + scoreCardDetails.getNonStrikerRuns());
                        values[16] = scoreCardDetails.getNonStrikerBallsPlayed();
                        values[17] = String.valueOf("" + scoreCardDetails.getBwlId());
                        values[18] = scoreCardDetails.getBwlName();
                        values[19] = scoreCardDetails.getBwlOvers();
                        values[20] = String.valueOf("" + scoreCardDetails.getBwlWkts());
                        values[21] = scoreCardDetails.getMaxOvers();
                        values[22] = String.valueOf(scoreCardDetails.getTargetScore());
                        values[23] = scoreCardDetails.getBallTeamMaxOvers();
                        values[24] = String.valueOf(scoreCardDetails.getCurrInnings());
                        values[25] = String.valueOf(scoreCardDetails.getMatchId());
                        bindArgs(update, values);
                        int count = update.executeUpdateDelete();
                        if (count <= 0) {
                            bindArgs(insert, values);
                            insert.executeInsert();
                        }

                        // Child rows are written after the score card and inside the same
                        // transaction, so one failure here also rolls back the score card above.
                        saveMatchDetails(db, scoreCardDetails.getMatchDetails());
                        saveInningSquad(db, scoreCardDetails.getInningSquads());
                    }
                    insert.close();
                    update.close();
                    db.setTransactionSuccessful();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns all matches that are not blacklisted. Type 2 comes first ordered by match_order,
     * then type 1, then type 0.
     */
    public List<Match> getMatches() {
        // The first query of getMatches only gathers ids, so its ORDER BY does not affect the
        // final order.
        String MATCH_QUERY_PROJECTION = "select " + MATCH_ID_QUERY_PROJECTIONS + " from match where " + BLACKLIST_MATCH_TYPES + " ORDER BY start_date ASC";
        // days_diff counts days since start for type 1 and days until start for type 0. Type 1
        // matches that started 3 and 10 days ago get 3 and 10, so the more recent one sorts first.
        // days_diff is the last selected column, so getMatches' positional reads of the match
        // columns still line up.
        String MATCH_QUERY_PROJECTIONS_ALL = "select *,  CASE match_type WHEN 1 THEN Cast (( JulianDay('now') - JulianDay(start_date)) As Integer) WHEN 0 THEN Cast ((julianday(start_date) - julianday('now')) As Integer)  ELSE 0  END as days_diff from match where " + BLACKLIST_MATCH_TYPES + " ORDER BY match_type DESC, CASE match_type WHEN 2 THEN match_order ELSE days_diff END ASC";
        return getMatches(MATCH_QUERY_PROJECTION, MATCH_QUERY_PROJECTIONS_ALL);
    }

    /**
     * Returns up to five type 1 matches in which both the home and the away team appear in the
     * given team id list.
     */
    public List<Match> getHeadToHeadMatches(String[] mTeamIdList) {
        // Team ids are strings, so each is quoted before going into the IN lists.
        String teamMatchesIds = joinQuoted(Arrays.asList(mTeamIdList));
        String selection = " where home_team in (" + teamMatchesIds + ") AND " + BLACKLIST_MATCH_TYPES + " AND away_team in (" + teamMatchesIds + ") AND match_type = 1 limit 5";
        // Both queries share the same selection, so the id query covers exactly the rows the full
        // query returns.
        String MATCH_QUERY_PROJECTION = "Select " + MATCH_ID_QUERY_PROJECTIONS + " from match" + selection;
        String MATCH_QUERY_PROJECTIONS_ALL = "select * from match" + selection;
        return getMatches(MATCH_QUERY_PROJECTION, MATCH_QUERY_PROJECTIONS_ALL);
    }

    /**
     * Maps the id of each type 2 match to its match_details status, ordered by match_order.
     */
    public Map<Long, String> getLiveMatchesWithStatus() {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if(db != null) {
            try {
                // The LEFT JOIN keeps type 2 matches that have no match_details row yet; their
                // status maps to null.
                Cursor cursor = db.rawQuery("Select M._id, MD.status from match M LEFT JOIN match_details MD ON M._id = MD.match_id Where M.match_type = 2"
                                        + " order by M.match_order", null);
                Map<Long, String> mMap = null;
                if (cursor != null) {
                    // LinkedHashMap keeps the match_order order of the query. If a match joined
                    // several details rows, the last one read wins.
                    mMap = new LinkedHashMap<>();
                    while(cursor.moveToNext()) {
                        mMap.put(cursor.getLong(0), cursor.getString(1));
                    }
                    cursor.close();
                }
                return (mMap != null)? mMap : new HashMap<Long, String>();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return new HashMap<>();
    }

    /**
     * Picks at most two matches. For type 2 they are ordered by preference then match_order. Any
     * other argument falls through to the type 1 and type 0 query, whatever its value.
     */
    public List<Match> getFirstStartedMatch(int matchType) {
        // Today's date as yyyy-MM-dd is embedded in the SQL, so the ordering below measures
        // distance from today's date and not from the current time.
        String formattedDate = CalendarUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
        String ORDER_QUERY;
        String SELECTION_AND_FIRST_STARTED_MATCH;
        if (2 == matchType) {
            ORDER_QUERY = " ORDER BY preference_type DESC, match_order limit 2";
            SELECTION_AND_FIRST_STARTED_MATCH = " where match_type= " + matchType + " AND " + BLACKLIST_MATCH_TYPES + ORDER_QUERY;
            String MATCH_QUERY_PROJECTIONS_ALL = "select _id,home_team,away_team,venue,country from match" + SELECTION_AND_FIRST_STARTED_MATCH;
            String MATCH_QUERY_PROJECTIONS_ALL1 = "select * from match" + SELECTION_AND_FIRST_STARTED_MATCH;
            return getMatches(MATCH_QUERY_PROJECTIONS_ALL, MATCH_QUERY_PROJECTIONS_ALL1);
        }
        // Orders type 1 matches by days since start and type 0 matches by days until start,
        // nearest first. A type 0 match 1 day ahead sorts before a type 1 match 2 days back. On
        // equal distance, match_type DESC puts type 1 first.
        ORDER_QUERY = " ORDER BY CASE match_type WHEN 1 THEN julianday('" + formattedDate + "') - julianday(start_date) WHEN 0 THEN julianday(start_date) - julianday('" + formattedDate + "') END, match_type DESC";
        // The CASE keeps type 1 matches only when they have at least one score_card row; type 0
        // matches always pass.
        SELECTION_AND_FIRST_STARTED_MATCH = " where match_type in (1, 0) AND " + BLACKLIST_MATCH_TYPES + " AND CASE match_type WHEN 1 THEN " +
                "(select count(*) from score_card as scoreCard where scoreCard.match_id = _id) > 0 ELSE 1 > 0 END" + ORDER_QUERY + " limit 2";

        String MATCH_QUERY_PROJECTIONS_ALL = "select _id,home_team,away_team,venue,country from match" + SELECTION_AND_FIRST_STARTED_MATCH;
        String MATCH_QUERY_PROJECTIONS_ALL1 = "Select * from match" + SELECTION_AND_FIRST_STARTED_MATCH;
        return getMatches(MATCH_QUERY_PROJECTIONS_ALL, MATCH_QUERY_PROJECTIONS_ALL1);
    }

    /**
     * Returns light Match objects for three groups joined by UNION ALL: every type 2 match, type 1
     * matches with a score card, and type 0 matches. Teams carry only their ids. Returns null if
     * the database is missing or the query fails.
     */
    public List<Match> getMatchesMetaData() {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db != null) {
            try {
                String formattedDate = CalendarUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
                // For type 1 and type 0, preference_type 1 allows start dates within 7 days either
                // side of today. Preference_type 0 requires today's date exactly. Any other
                // preference_type makes the CASE NULL, which excludes the row.
                String MATCH_QUERY_PROJECTION = "select _id, home_team, away_team, match_type, series, start_date from match"
                                            + " where match_type = 2"
                                            + " union all"
                                            + " select _id, home_team, away_team, match_type, series, start_date from"
                                            + " (select * from match"
                                            + " where match_type = 1 AND CASE preference_type WHEN 1 " +
                                            "THEN date(start_date) " +
                                            "BETWEEN date('" + formattedDate + "', '-7 day') AND " +
                                            "date('" + formattedDate + "', '+7 day')" +
                                            " WHEN 0 THEN date(start_date) = date('" + formattedDate + "') END AND " +
                                            "((select count(*) from score_card as scoreCard where scoreCard.match_id = _id) > 0)" +
                                            " ORDER BY start_date DESC)" +
                                            " union all"
                                            + " select _id, home_team, away_team, match_type, series, start_date from "
                                            + "(select * from match"
                                            + " where match_type = 0 AND CASE preference_type WHEN 1 " +
                                            "THEN date(start_date) " +
                                            "BETWEEN date('" + formattedDate + "', '-7 day') AND " +
                                            "date('" + formattedDate + "', '+7 day')" +
                                            " WHEN 0 THEN date(start_date) = date('" + formattedDate + "') END ORDER BY start_date ASC)";

                // The six selected columns are read by position: id, home team id, away team id,
                // match type, series, start date.
                Cursor cursor = db.rawQuery(MATCH_QUERY_PROJECTION, null);
                List<Match> mMatchList = new ArrayList<>();
                if (cursor != null) {
                    while(cursor.moveToNext()) {
                        Match match = new Match();
                        match.setId(cursor.getInt(0));
                        Team mHomeTeam = new Team(cursor.getString(1));
                        match.setHomeTeam(mHomeTeam);
                        Team mAwayTeam = new Team(cursor.getString(2));
                        match.setAwayTeam(mAwayTeam);
                        match.setMatchType(cursor.getInt(3));
                        match.setSeries(cursor.getString(4));
                        match.setStartDate(cursor.getString(5));
                        mMatchList.add(match);
                    }
                    cursor.close();
                }
                return mMatchList;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds a full Match for one id, or returns null when that id has no row or the lookup fails.
     */
    public Match getMatchById(long mMatchId) {
        String MATCH_QUERY_PROJECTIONS = "select " + MATCH_ID_QUERY_PROJECTIONS + " from match where _id = " + mMatchId + " ORDER BY created_time ASC limit 1";
        String MATCH_QUERY_PROJECTIONS_ALL = "Select * from match where _id = " + mMatchId + " ORDER BY created_time ASC limit 1";
        List<Match> matches = getMatches(MATCH_QUERY_PROJECTIONS, MATCH_QUERY_PROJECTIONS_ALL);
        if (matches != null && !matches.isEmpty()) {
            return matches.get(0);
        }
        return null;
    }

    /**
     * Two-phase loader. matchQuery must select _id, home_team, away_team, venue and country in
     * that order. fetchMatchQuery must select every match column in table order and return a
     * subset of the rows from matchQuery, because the batch maps are built only from matchQuery's
     * ids. Returns null when there are no ids, when fetchMatchQuery returns nothing, or on error.
     */
    private List<Match> getMatches(String matchQuery, String fetchMatchQuery) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db != null) {
            try {
                List<Long> mPlaceIdList = null;
                List<String> mTeamIdList = null;
                List <Long> matchIds = null;
                Cursor cursor = db.rawQuery(matchQuery, null);
                if (cursor != null) {
                    if(cursor.moveToFirst()) {
                        matchIds = new ArrayList<>();
                        mTeamIdList = new ArrayList<>();
                        mPlaceIdList = new ArrayList<>();
                        do {
                            // Each match adds two team ids and two place ids (venue, country).
                            // Duplicates are harmless in the IN lists built from them.
                            matchIds.add(cursor.getLong(0));
                            mTeamIdList.add(cursor.getString(1));
                            mTeamIdList.add(cursor.getString(2));
                            mPlaceIdList.add(cursor.getLong(3));
                            mPlaceIdList.add(cursor.getLong(4));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                if (matchIds != null && !matchIds.isEmpty()) {
                    // Match ids are numeric, so they are joined unquoted into the IN lists below.
                    String mMatchIds = TextUtils.join (",", matchIds);
                    HashMap<Long, ScoreCardDetails> score = getScoreDetails(db, mMatchIds);
                    HashMap<String, Team> teamMap = getTeams(db, mTeamIdList);
                    HashMap<String, Place> placeMap = getPlaces(db, mPlaceIdList);
                    HashMap<Long, Reminder> reminderMap = mReminderDao.getReminders(db, mMatchIds);
                    List<Match> mMatchList = null;
                    // The full query is read by position using the match table's column order.
                    // Indexes 12 and 15 are not mapped onto the Match.
                    cursor = db.rawQuery(fetchMatchQuery, null);
                    if (cursor != null) {
                        if(cursor.moveToFirst()) {
                            mMatchList = new ArrayList<>();
                            do {
                                Match mMatch = new Match();
                                mMatch.setId(cursor.getLong(0));
                                mMatch.setSeriesId(cursor.getLong(1));
                                mMatch.setSeries(cursor.getString(2));
                                mMatch.setTitle(cursor.getString(3));
                                mMatch.setType(cursor.getString(4));
                                mMatch.setHomeTeam(teamMap.get(cursor.getString(5)));
                                mMatch.setAwayTeam(teamMap.get(cursor.getString(6)));
                                // Places are keyed "id-type". A venue id 12 is looked up as
                                // "12-venue" and resolves only to a place row whose type is
                                // "venue".
                                mMatch.setVenue(placeMap.get(cursor.getLong(7) + "-venue"));
                                mMatch.setCountry(placeMap.get(cursor.getLong(8) + "-country"));
                                mMatch.setStartDate(cursor.getString(9));
                                mMatch.setStarttime(cursor.getString(10));
                                mMatch.setMatchType(cursor.getInt(11));
                                mMatch.setPreferenceType(cursor.getInt(13));
                                mMatch.setSeriesContentId(cursor.getLong(14));
                                mMatch.setScoreId(cursor.getLong(16));
                                mMatch.setMatchResult(cursor.getString(17));
                                mMatch.setUrlScore(cursor.getString(18));
                                // A match without a score_card row gets null here.
                                mMatch.setScoreCard(score.get(mMatch.getId()));
                                // Past matches without a score card are skipped
                                if (1 == mMatch.getMatchType() && mMatch.getScoreCard() == null) {
                                    continue;
                                }
                                String mDate = mMatch.getStartDate();
                                if (!TextUtils.isEmpty(mDate)) {
                                    // Upcoming matches with a start time show the local date and
                                    // time plus a short time-zone name. Everything else shows only
                                    // the month and day parsed from the yyyy-MM-dd start date.
                                    if (MatchCardDataBuilder.isUpcomingMatch(mMatch) && !TextUtils.isEmpty(mMatch.getStartTime())) {
                                        long time = CalendarUtil.getTimeInMills(mDate, mMatch.getStartTime());
                                        String formattedTime = CalendarUtil.formatMatchDisplayDate(mContext, time, "EEE, dd'/'MM HH:mm");
                                        mMatch.setDisplayDate(formattedTime + " " + TextUtil.getShortName(TimeZone.getDefault().getDisplayName()));
                                    } else {
                                        mMatch.setDisplayDate(CalendarUtil.formatPastMatchDisplayDate(mContext,mMatch.getStartDate(), "yyyy-MM-dd", "MMM dd", Locale.getDefault()));
                                    }
                                } else {
                                    // A missing start date yields an empty display string rather
                                    // than null.
                                    mMatch.setDisplayDate("");
                                }
                                if (reminderMap != null) {
                                    mMatch.setReminder(reminderMap.get(mMatch.getId()));
                                }
                                mMatchList.add(mMatch);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                    return mMatchList;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.d(LOG_TAG, ex.getMessage());
            }
        }
        return null;
    }

    /**
     * Loads places for numeric ids and keys them "id-type", so a venue and a country that share an
     * id stay distinct entries. The caller must pass a non-empty list, since an empty one makes
     * "in ()".
     */
    private HashMap<String, Place> getPlaces(SQLiteDatabase db, List<Long> mPlaceIdList) {
        HashMap<String, Place> places = new HashMap<>();
        String sqlQuery = "Select * from place where _id in (" + TextUtils.join (",", mPlaceIdList) + ")";
        Cursor cursor = db.rawQuery(sqlQuery, null);
        if (cursor != null) {
            while(cursor.moveToNext()) {
                Place place = new Place();
                place.setId(cursor.getLong(0));
                place.setShortName(cursor.getString(1));
                place.setName(cursor.getString(2));
                place.setType(cursor.getString(3));
                places.put(place.getId() + "-" + place.getType(), place);
            }
            cursor.close();
        }
        return places;
    }

    /**
     * Loads teams by their string ids, quoted through joinQuoted, into a map keyed by team id.
     */
    private HashMap<String, Team> getTeams(SQLiteDatabase db, List<String> mTeamIdList) {
        HashMap<String, Team> teams = new HashMap<>();
        String sqlQuery = "Select * from team where _id in (" + joinQuoted(mTeamIdList) + ")";
        Cursor cursor = db.rawQuery(sqlQuery, null);
        if (cursor != null) {
            while(cursor.moveToNext()) {
                Team team = new Team();
                team.setId(cursor.getString(0));
                team.setAbbr(cursor.getString(1));
                team.setName(cursor.getString(2));
                teams.put(team.getId(), team);
            }
            cursor.close();
        }
        return teams;
    }

    /**
     * Builds one ScoreCardDetails per match id from score_card and attaches its match details and
     * innings list. matchIds is a comma-separated list of numbers placed directly into the IN
     * clause.
     */
    private HashMap<Long, ScoreCardDetails> getScoreDetails(SQLiteDatabase db, String matchIds) {
        HashMap<Long, ScoreCardDetails> scoreCardDetailsMap = new HashMap<>();
        HashMap<Long, List<InningSquad>> inningSquadList = getInningSquad(db, matchIds);
        HashMap<Long, MatchDetails> matchDetailsHashMap = getMatchDetails(db, matchIds);
        String sqlQuery = "Select * from score_card where match_id in ("+matchIds+")";
        Cursor cursor = db.rawQuery(sqlQuery, null);
        if (cursor != null) {
            // Columns are read by position with the match id at 0; column 1 is not mapped. If one
            // match had several score_card rows, the last one read replaces the earlier ones in
            // the map.
            while(cursor.moveToNext()) {
                ScoreCardDetails scoreDetails = new ScoreCardDetails();
                scoreDetails.setMatchId(cursor.getLong(0));
                scoreDetails.setMatchDetails(matchDetailsHashMap.get(scoreDetails.getMatchId()));
                scoreDetails.setBatTeamId(cursor.getLong(2));
                scoreDetails.setBatTeamRuns(cursor.getInt(3));
                scoreDetails.setBatTeamWkts(cursor.getInt(4));
                scoreDetails.setBatTeamOvers(cursor.getString(5));
                scoreDetails.setBallTeamId(cursor.getLong(6));
                scoreDetails.setBallTeamRuns(cursor.getInt(7));
                scoreDetails.setBallTeamWkts(cursor.getInt(8));
                scoreDetails.setBallTeamOvers(cursor.getString(9));
                scoreDetails.setStrikerId(cursor.getLong(10));
                scoreDetails.setStrikerName(cursor.getString(11));
                scoreDetails.setStrikerRuns(cursor.getInt(12));
                scoreDetails.setStrikerBallsPlayed(cursor.getString(13));
                scoreDetails.setNonStrikerId(cursor.getLong(14));
                scoreDetails.setNonStrikerName(cursor.getString(15));
                scoreDetails.setNonStrikerRuns(cursor.getInt(16));
                scoreDetails.setNonStrikerBallsPlayed(cursor.getString(17));
                scoreDetails.setBwlId(cursor.getLong(18));
                scoreDetails.setBwlName(cursor.getString(19));
                scoreDetails.setBwlOvers(cursor.getString(20));
                scoreDetails.setBwlWkts(cursor.getInt(21));
                scoreDetails.setMaxOvers(cursor.getString(22));
                scoreDetails.setTargetScore(cursor.getInt(23));
                scoreDetails.setBallTeamMaxOvers(cursor.getString(24));
                scoreDetails.setCurrInnings(cursor.getInt(25));
                scoreDetails.setInningSquads(inningSquadList.get(scoreDetails.getMatchId()));
                scoreCardDetailsMap.put(scoreDetails.getMatchId(), scoreDetails);
            }
            cursor.close();
        }
        return scoreCardDetailsMap;
    }

    /**
     * Loads match_details rows into a map keyed by the value in column 0, which getScoreDetails
     * looks up by match id.
     */
    private HashMap<Long, MatchDetails> getMatchDetails(SQLiteDatabase db, String mMatchIds) {
        HashMap<Long, MatchDetails> matchDetailsHashMap = new HashMap<>();
        String sqlQuery = "Select * from match_details where match_id in ("+mMatchIds+")";
        Cursor cursor = db.rawQuery(sqlQuery, null);
        if (cursor != null) {
            while(cursor.moveToNext()) {
                MatchDetails matchDetails = new MatchDetails();
                matchDetails.setId(cursor.getLong(0));
                matchDetails.setMatchContentId(cursor.getLong(1));
                matchDetails.set_break(cursor.getString(2));
                matchDetails.setStatus(cursor.getString(3));
                matchDetails.setDay(cursor.getString(4));
                matchDetails.setSession(cursor.getString(5));
                matchDetails.setRemainingOvers(cursor.getString(6));
                matchDetails.setTossWinner(cursor.getLong(7));
                matchDetails.setTossWinnerName(cursor.getString(8));
                matchDetails.setTossDecision(cursor.getString(9));
                matchDetails.setMom(cursor.getString(10));
                matchDetails.setMos(cursor.getString(11));
                matchDetails.setUrl(cursor.getString(12));
                matchDetails.setResultType(cursor.getString(13));
                matchDetails.setWinningTeam(cursor.getString(14));
                matchDetails.setMatchUpdate(cursor.getString(15));
                matchDetailsHashMap.put(matchDetails.getId(), matchDetails);
            }
            cursor.close();
        }
        return matchDetailsHashMap;
    }

    /**
     * Groups innings rows by match id. The DESC ordering puts the latest innings first in each
     * list, so innings 1, 2 and 3 come back as [3, 2, 1].
     */
    private HashMap<Long, List<InningSquad>> getInningSquad(SQLiteDatabase db, String mMatchIds) {
        HashMap<Long, List<InningSquad>> inningSquadHashMap = new HashMap<>();
        String sqlQuery = "Select * from innings_squad where match_id in ("+mMatchIds+")" + " ORDER BY inning_number DESC";
        Cursor cursor = db.rawQuery(sqlQuery, null);
        if (cursor != null) {
            while(cursor.moveToNext()) {
                InningSquad inningSquad = new InningSquad();
                inningSquad.setMatchId(cursor.getLong(0));
                inningSquad.setInningNumber(cursor.getInt(1));
                inningSquad.setTeam(cursor.getString(2));
                inningSquad.setBatsManData(cursor.getString(3));
                inningSquad.setBowlerData(cursor.getString(4));
                inningSquad.setTeamRuns(cursor.getInt(5));
                inningSquad.setTeamInnings(cursor.getInt(6));
                inningSquad.setWkts(cursor.getInt(7));
                inningSquad.setDeclared(cursor.getInt(8));
                inningSquad.setFollowOn(cursor.getString(9));
                // Creates a match's list on its first innings row and appends every later row to
                // it.
                List<InningSquad> mList = inningSquadHashMap.get(inningSquad.getMatchId());
                if (mList == null) {
                    mList = new ArrayList<>();
                    inningSquadHashMap.put(inningSquad.getMatchId(), mList);
                }
                mList.add(inningSquad);
            }
            cursor.close();
        }
        return inningSquadHashMap;
    }

    /**
     * Binds each value as a string to the 1-based parameter i + 1. A null or empty entry becomes
     * "", and SQLite's column affinity converts numeric text when it stores the value. Used for
     * both INSERT and UPDATE statements despite the parameter name.
     */
    private void bindArgs(SQLiteStatement update, String[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            String value =  values[i];
            if(TextUtils.isEmpty(value))
                value = "";
            update.bindString(i + 1, value);
        }
    }

    // Quotes each value as an SQL string literal and joins them with commas
    private static String joinQuoted(Iterable<?> values) {
        List<String> quoted = new ArrayList<>();
        for (Object value : values) {
            // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so
            // ["a", "b'c"] becomes 'a','b''c'.
            quoted.add(DatabaseUtils.sqlEscapeString(String.valueOf(value)));
        }
        return TextUtils.join(",", quoted);
    }

    /**
     * Deletes matches whose home team, away team and series are all outside the preference list,
     * and returns the number of rows deleted. A null or empty list deletes every match row.
     * Returns 0 on failure.
     */
    public int deleteNonPreferenceMatches(List<String> mPreferenceList) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        int count;
        if (db != null) {
            try {
                if (mPreferenceList != null && !mPreferenceList.isEmpty()) {
                    String teamList = joinQuoted(mPreferenceList);
                    String condition = "home_team not in ("+teamList+") AND away_team not in ("+teamList+") AND series not in ("+teamList+")";
                    count = db.delete("match", condition, null);
                } else {
                    // An empty WHERE clause makes SQLiteDatabase.delete remove all rows and report
                    // their count.
                    count = db.delete("match", "", null);
                }
                LogUtil.d(LOG_TAG, "Total deleted non preference matches : " + count);
                return count;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns the ids of non-blacklisted type 2 matches, an empty list when none exist, or null on
     * failure.
     */
    public List<Long> getMatchLiveIds() {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db != null) {
            try {
                String[] projections = new String[]{"_id"};
                String condition = "match_type in (2)  AND " + BLACKLIST_MATCH_TYPES;
                // The empty group-by, having and order-by strings are treated by
                // SQLiteDatabase.query as absent clauses.
                Cursor cursor = db.query("match", projections, condition, null, "", "", "");
                if (cursor != null) {
                    List<Long> mMatchIdsList = new ArrayList<>();
                    while(cursor.moveToNext()) {
                        mMatchIdsList.add(cursor.getLong(0));
                    }
                    cursor.close();
                    return mMatchIdsList;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * For each entry, sets match_type to the mapped value in both the match and match_cache
     * tables. Runs without a transaction, so entries processed before a failure stay written.
     */
    public void updateMatchStatus(HashMap<Long, Integer> mMatchIdMap) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db != null) {
            int count;
            try {
                SQLiteStatement update = db.compileStatement("update match set match_type = ?"
                        + " where _id= ?");
                SQLiteStatement updateStatement = db.compileStatement("update match_cache set match_type = ?"
                        + " where _id= ?");
                for (Long mMatchId: mMatchIdMap.keySet()) {
                    // Per-entry try: a null value in the map, which fails to unbox to long, skips
                    // only that entry. A null map fails at keySet and is caught by the outer
                    // handler.
                    try {
                        update.bindLong(1, mMatchIdMap.get(mMatchId));
                        update.bindLong(2, mMatchId);
                        count = update.executeUpdateDelete();
                        if(count == 0) {
                            LogUtil.d(LOG_TAG, "updateStatement:No row effected");
                        }

                        updateStatement.bindLong(1, mMatchIdMap.get(mMatchId));
                        updateStatement.bindLong(2, mMatchId);
                        count = updateStatement.executeUpdateDelete();
                        if(count == 0) {
                            LogUtil.d(LOG_TAG, "updateStatement:No row effected");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                update.close();
                updateStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns score_id values, not match ids, for type 1 matches that lack a finished result,
     * newest start date first. Returns null on failure.
     */
    public List<Long> getPastMatchWithoutScores() {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db != null) {
            try {
                // A match is excluded only when it has both a score_card row and a match_details
                // row whose result_type compares unequal to ''. A NULL result_type makes the
                // comparison NULL, so such a match stays in the list.
                String query = "select score_id from match" +
                                " where match_type = 1" +
                                " AND _id not in (select SC.match_id" +
                                " from score_card SC inner join match_details MD on SC.match_id = MD.match_id"
                                + " where MD.result_type != '')" +
                                " ORDER BY start_date DESC" ;
                Cursor cursor = db.rawQuery(query, null);
                if (cursor != null) {
                    List<Long> mMatchIds = new ArrayList<>();
                    while(cursor.moveToNext()) {
                        mMatchIds.add(cursor.getLong(0));
                    }
                    cursor.close();
                    return mMatchIds;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Counts matches that are not blacklisted; returns 0 if the count cannot be read.
     */
    public int getMatchCount() {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        int count = 0;
        if (db != null) {
            try {
                String query = "Select count(*) from match Where " + BLACKLIST_MATCH_TYPES;
                Cursor cursor = db.rawQuery(query, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Counts all type 2 rows, with no blacklist filter, so 'First-class' matches are counted too.
     */
    public int getLiveMatchesCount() {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        int count = 0;
        if (db != null) {
            try {
                String query = "Select count(*) from match Where match_type = 2";
                Cursor cursor = db.rawQuery(query, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Removes score_card rows for type 1 matches whose type is 'Tests' or 'Test', and returns the
     * number deleted. match_details and innings_squad rows are left in place.
     */
    public int deleteExistingPastTestMatchScores() {
        LogUtil.d(LOG_TAG, "deleteExistingPastTestMatchScores");
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db != null) {
            try {
                String sqlQuery = "select _id from match where match_type = 1"
                                        + " AND type in " + "('Tests', 'Test')";
                Cursor cursor = db.rawQuery(sqlQuery, null);
                if (cursor != null) {
                    List<Long> mMatchIds = new ArrayList<>();
                    while(cursor.moveToNext()) {
                        mMatchIds.add(cursor.getLong(0));
                    }
                    cursor.close();
                    int count = 0;
                    // With no matching ids the IN list would be empty, so the delete is skipped
                    // and 0 is returned.
                    if (!mMatchIds.isEmpty()) {
                        String matchIds = TextUtils.join(",", mMatchIds);
                        count = db.delete("score_card", "match_id in ("+matchIds+")", null);
                        LogUtil.d(LOG_TAG, "deleteExistingPastTestMatchScores - " + count);
                    }
                    return count;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    public Match getLatestFutureMatchMetaData() {
        return null;
    }

    /**
     * Reuses the batch score loader with a single id. Returns null when the match has no
     * score_card row or the read fails.
     */
    public ScoreCardDetails getScoreOfMatch(long matchId) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        ScoreCardDetails scoreDetails = null;
        if (db != null) {
            try {
                HashMap<Long, ScoreCardDetails> score = getScoreDetails(db, String.valueOf(matchId));
                scoreDetails = score.get(matchId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return scoreDetails;
    }
}
