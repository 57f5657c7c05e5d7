/*
 * Caches cricket matches in the match_cache table and copies those that match the user's teams or
 * series into the match data through CricketDao. Every write uses one upsert pattern: the row is
 * bound to an UPDATE keyed on _id and inserted only when that UPDATE touched nothing, with
 * bindArgs binding each column as text. insertInToCache also upserts each match's teams and places
 * in the same transaction. copyMatchesFromCache builds an IN query from the team and series lists
 * and rebuilds Match objects from the rows. It then hands them to CricketDao.insertMatch on the
 * same database.
 */
package com.ixlalor.opsports.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ixlalor.opsports.db.DatabaseHelper;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.model.cricket.Place;
import com.ixlalor.opsports.model.cricket.Team;
import com.ixlalor.opsports.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MatchCacheDao {
    private static final String LOG_TAG = MatchCacheDao.class.getSimpleName();
    private Context mContext;

    public MatchCacheDao(Context context) {
        mContext = context;
    }

    /**
     * Upserts every match, then the collected teams and places, in one transaction. Null or empty
     * input returns before the database is opened. Any exception is caught and logged, so
     * setTransactionSuccessful is skipped and everything written by this call is rolled back.
     */
    public void insertInToCache(List<Match> matches) {
        if (matches == null || matches.isEmpty()) {
            return;
        }
        LogUtil.d(LOG_TAG, "Matches size " + matches.size());
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null) {
            return;
        }

        SQLiteStatement insert_statement = null;
        SQLiteStatement update_statement = null;
        try {
            db.beginTransaction();
            // Both statements are compiled once and reused for every match. The UPDATE takes the
            // same 18 values in the same order, so the id at index 17 fills its trailing where _id
            // placeholder.
            insert_statement = db.compileStatement("insert into match_cache (series,title,type,home_team,away_team,venue,country,match_type,series_id,series_content_id,start_date,start_time,created_time,match_order,score_id,match_result,url_score,_id )values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)");
            update_statement = db.compileStatement("update match_cache set series = ?,title =?,type =?,home_team=?,away_team=?,venue=?,country=?,match_type = ?,series_id = ?, series_content_id = ?, start_date = ?, start_time = ?, created_time = ?, match_order = ?,score_id= ?, match_result= ?, url_score = ? where _id= ?");
            // The array is reused across iterations, and every slot is overwritten for each match,
            // so nothing carries over from the previous one.
            String[] values = new String[18];
            // Teams and places are gathered over all matches and written after the loop. A team
            // that plays in several matches is queued several times, and the upsert simply
            // rewrites its row each time.
            List<Team> teams = new ArrayList<>();
            List<Place> places = new ArrayList<>();

            for (Match match : matches) {
                values[0] = match.getSeries();
                values[1] = match.getTitle();
                values[2] = match.getType();
                values[3] = match.getHomeTeam().getId();
                values[4] = match.getAwayTeam().getId();
                // A missing venue or country is stored as "0", and the matching Place is then not
                // queued below.
                values[5] = String.valueOf(match.getVenue() != null ? match.getVenue().getId() : 0L);
                values[6] = String.valueOf(match.getCountry() != null ? match.getCountry().getId() : 0L);
                values[7] = String.valueOf(match.getMatchType());
                values[8] = String.valueOf(match.getSeriesId());
                values[9] = String.valueOf(match.getSeriesContentId());
                values[10] = match.getStartDate();
                values[11] = match.getStartTime();
                values[12] = String.valueOf(match.getCreatedTime());
                values[13] = String.valueOf(match.getMatchOrder());
                values[14] = String.valueOf(match.getScoreId());
                values[15] = match.getMatchResult();
                values[16] = match.getUrlScore();
                values[17] = String.valueOf(match.getId());

                teams.add(match.getHomeTeam());
                teams.add(match.getAwayTeam());

                Place place = match.getVenue();
                if (place != null) {
                    // The type is set on the match's own Place object, so the caller's Match also
                    // sees "venue" or "country" afterwards. This value is what insertPlaces writes
                    // to the type column.
                    place.setType("venue");
                    places.add(place);
                }

                place = match.getCountry();
                if (place != null) {
                    place.setType("country");
                    places.add(place);
                }

                // Update the existing row first; insert only when no row was updated
                bindArgs(update_statement, values);
                if (update_statement.executeUpdateDelete() > 0) {
                    continue;
                }
                bindArgs(insert_statement, values);
                insert_statement.executeInsert();
            }

            // These writes use the same db inside the open transaction, so a failure while writing
            // teams or places also rolls back the matches.
            if (!teams.isEmpty()) {
                insertTeams(db, teams);
            }
            if (!places.isEmpty()) {
                insertPlaces(db, places);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (insert_statement != null) {
                insert_statement.close();
            }
            if (update_statement != null) {
                update_statement.close();
            }
            // Commits only when setTransactionSuccessful was reached. Otherwise it rolls back
            // every upsert of this call.
            db.endTransaction();
        }
    }

    /**
     * Upserts teams with no explicit transaction, so each statement commits on its own and rows
     * written before a failure stay. Exceptions are logged, not reported.
     */
    public void insertTeams(List<Team> teams) {
        if (teams == null || teams.isEmpty()) {
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null) {
            return;
        }

        try {
            insertTeams(db, teams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The place counterpart of insertTeams, with the same per-statement commits and the same
     * logged failures.
     */
    public void insertPlaces(List<Place> places) {
        if (places == null || places.isEmpty()) {
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null) {
            return;
        }

        try {
            insertPlaces(db, places);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * It does not catch, so exceptions reach the caller. Try-with-resources closes both statements
     * either way.
     */
    private void insertTeams(SQLiteDatabase db, List<Team> teams) {
        try (SQLiteStatement insert_statement = db.compileStatement("insert into team (abbreviation,name,_id )values (?, ?, ?)");
             SQLiteStatement update_statement = db.compileStatement("update team set abbreviation = ?,name =? where _id= ?")) {
            String[] values = new String[3];
            for (Team team : teams) {
                values[0] = team.getAbbr();
                values[1] = team.getName();
                values[2] = team.getId();

                bindArgs(update_statement, values);
                if (update_statement.executeUpdateDelete() > 0) {
                    continue;
                }
                bindArgs(insert_statement, values);
                insert_statement.executeInsert();
            }
        }
    }

    /**
     * The type column gets whatever setType left on the object. A null type becomes an empty
     * string in bindArgs.
     */
    private void insertPlaces(SQLiteDatabase db, List<Place> places) {
        try (SQLiteStatement insert_statement = db.compileStatement("insert into place (small_name,name,type,_id )values (?, ?, ?, ?)");
             SQLiteStatement update_statement = db.compileStatement("update place set small_name = ?,name =?,type =? where _id= ?")) {
            String[] values = new String[4];
            for (Place place : places) {
                values[0] = place.getShortName();
                values[1] = place.getName();
                values[2] = place.getType();
                values[3] = String.valueOf(place.getId());

                bindArgs(update_statement, values);
                if (update_statement.executeUpdateDelete() > 0) {
                    continue;
                }
                bindArgs(insert_statement, values);
                insert_statement.executeInsert();
            }
        }
    }

    public void copyMatchesFromCache(List<String> teams, List<String> seriesList) {
        copyMatchesFromCache(null, teams, seriesList);
    }

    /**
     * Passing a db lets a caller run the copy on a database it already holds. With null, the
     * shared writable database is fetched. Exceptions, including those from
     * CricketDao.insertMatch, are caught and logged.
     */
    public void copyMatchesFromCache(SQLiteDatabase db, List<String> teams, List<String> seriesList) {
        LogUtil.d(LOG_TAG, "copyMatchesFromCache");
        if (db == null) {
            db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        }
        if (db == null) {
            return;
        }

        try {
            StringBuilder builder = new StringBuilder("select * from match_cache where ");
            List<String> selectionArgs = new ArrayList<>();
            if (teams != null && !teams.isEmpty()) {
                String join = makePlaceholders(teams.size());
                // The same placeholder run serves both columns, so the team ids go into
                // selectionArgs twice, first for home and then for away, ahead of any series ids.
                // Example: teams [a, b] and series [s] give home_team in (?,?) OR away_team in
                // (?,?) OR series in (?) with args a, b, a, b, s.
                builder.append("home_team in (").append(join).append(") OR ").append("away_team").append(" in (").append(join).append(")");
                for (String team : teams) {
                    selectionArgs.add(String.valueOf(team));
                }
                for (String team : teams) {
                    selectionArgs.add(String.valueOf(team));
                }
                // The OR joiner is added only when both lists are non-empty.
                if (seriesList != null && !seriesList.isEmpty()) {
                    builder.append(" OR ");
                }
            }
            if (seriesList != null && !seriesList.isEmpty()) {
                String join = makePlaceholders(seriesList.size());
                builder.append("series in (").append(join).append(")");
                for (String series : seriesList) {
                    selectionArgs.add(String.valueOf(series));
                }
            }
            LogUtil.d(LOG_TAG, "cache query " + builder.toString());
            Cursor cursor = db.rawQuery(builder.toString(), selectionArgs.toArray(new String[0]));
            // This stays null when the cursor has no rows, and the check below then skips the
            // CricketDao call.
            List<Match> matches = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    matches = new ArrayList<>();
                    do {
                        Match match = new Match();
                        // select * returns columns in table-definition order, so these fixed
                        // indices follow match_cache's column layout, not the column order of the
                        // insert statement. Here _id is at 0 and series_id at 1.
                        match.setId(cursor.getLong(0));
                        match.setSeriesId(cursor.getLong(1));
                        match.setSeries(cursor.getString(2));
                        match.setTitle(cursor.getString(3));
                        match.setType(cursor.getString(4));

                        String homeTeam = cursor.getString(5);
                        // Teams, venue and country are rebuilt from their stored ids alone. No
                        // other fields of theirs are read.
                        match.setHomeTeam(new Team(homeTeam));

                        String awayTeam = cursor.getString(6);
                        match.setAwayTeam(new Team(awayTeam));

                        match.setVenue(new Place(cursor.getLong(7)));
                        match.setCountry(new Place(cursor.getLong(8)));

                        match.setStartDate(cursor.getString(9));
                        match.setStarttime(cursor.getString(10));
                        match.setMatchType(cursor.getInt(11));
                        match.setCreatedTime(cursor.getLong(12));
                        match.setSeriesContentId(cursor.getLong(13));
                        match.setMatchOrder(cursor.getInt(14));
                        match.setScoreId(cursor.getLong(15));
                        match.setMatchResult(cursor.getString(16));
                        match.setUrlScore(cursor.getString(17));

                        // Matches of a preferred team get preference type 1, series matches 0
                        if (teams != null && (teams.contains(homeTeam) || teams.contains(awayTeam))) {
                            match.setPreferenceType(1);
                        } else {
                            match.setPreferenceType(0);
                        }

                        matches.add(match);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            if (matches != null && !matches.isEmpty()) {
                LogUtil.d(LOG_TAG, "Total matches coming from the cache " + matches.size());
                new CricketDao(mContext).insertMatch(db, matches);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.d(LOG_TAG, ex.getMessage());
        }
    }

    /**
     * Builds a comma-separated run of ? markers. For example, count 3 gives ?,?,? and count 0
     * gives an empty string.
     */
    private String makePlaceholders(int count) {
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                placeholders.append(',');
            }
            placeholders.append('?');
        }
        return placeholders.toString();
    }

    /**
     * Binds values[i] to parameter i + 1 because SQLite parameters are 1-based. Null and empty
     * values are both bound as an empty string, since bindString rejects null.
     */
    private void bindArgs(SQLiteStatement statement, String[] values) {
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            int bindIndex = i + 1;
            statement.bindString(bindIndex, value);
        }
    }

    /**
     * types is pasted into the IN clause as written, so it must already be a comma-separated list
     * such as 1,2. Ids come back with the highest match_type first and, within a type, the oldest
     * created_time first. A missing database, a null cursor or an exception all give an empty
     * list.
     */
    public List<Long> getCacheMatchIds(String types) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null) {
            return new ArrayList<>();
        }
        try {
            String query = "Select _id from match_cache where match_type in ("+ types +") ORDER BY match_type DESC, created_time ASC";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                List<Long> ids = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
                cursor.close();
                return ids;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }
}
