/*
 * Defines each table's column names as string constants grouped into nested interfaces. DBSchema
 * joins them into CREATE TABLE statements, and DatabaseHelper uses them in ALTER statements and
 * row updates. Most of the interfaces extend BaseColumns and so inherit _ID, but only the
 * user_preference, match, match_cache, team and place tables declare an _id column. Changing a
 * value renames the column only for new installs; existing databases keep the old name unless an
 * upgrade step changes it.
 */
package com.ixlalor.opsports.db;

/**
 * The contract to OPSports db.
 */
public final class SportsContract {

    private SportsContract() {
    }

    /**
     * Interface fields are implicitly public, static and final, and sub-interfaces inherit them,
     * so a name such as SportsContract.MatchColumns._ID resolves to this field.
     */
    public static interface BaseColumns {
        /**
         * Unique key for local database.
         */
        static final String _ID = "_id";
    }

    /**
     * Columns of innings_squad; that table declares no _id column even though this interface
     * inherits _ID.
     */
    public static interface InningsSquad extends BaseColumns {
        static final String MATCH_ID = "match_id";
        static final String INNING_NUMBER = "inning_number";
        static final String TEAM = "team";
        static final String BOWLER_DATA = "bowler_data";
        static final String BATSMAN_DATA = "batsman_data";
        /**
         * The five columns from team_runs onward reached version-6 databases through an upgrade
         * step; new installs get them from DBSchema.
         */
        static final String TEAM_RUNS = "team_runs";
        static final String TEAM_INNINGS = "team_innings";
        static final String TEAM_WKTS = "team_wkts";
        static final String DECLARED = "declared";
        static final String FOLLOW_ON = "follow_on";
    }

    /**
     * Columns of score_card, where match_id and match_details_id are each UNIQUE and there is no
     * _id column.
     */
    public static interface ScoreCardColumns extends BaseColumns {
        static final String MATCH_ID = "match_id";
        static final String MATCH_DETAILS_ID = "match_details_id";
        static final String BAT_TEAM_ID = "bat_team_id";
        static final String BAT_TEAM_RUNS = "bat_team_runs";
        static final String BAT_TEAM_WKTS = "bat_team_wkts";
        static final String BAT_TEAM_OVERS = "bat_team_overs";
        static final String BALL_TEAM_ID = "ball_team_id";
        static final String BALL_TEAM_RUNS = "ball_team_runs";
        static final String BALL_TEAM_WKTS = "ball_team_wkts";
        static final String BALL_TEAM_OVERS = "ball_team_overs";
        /**
         * These values are upper case, unlike the others. SQLite compares column names
         * case-insensitively, and the table is created with exactly these spellings.
         */
        static final String STRIKER_ID = "STRIKER_ID";
        static final String STRIKER_NAME = "STRIKER_NAME";
        static final String STRIKER_RUNS = "STRIKER_RUNS";
        static final String STRIKER_BALLS_PLAYED = "STRIKER_BALLS_PLAYED";
        static final String NON_STRIKER_ID = "NON_STRIKER_ID";
        static final String NON_STRIKER_NAME = "NON_STRIKER_NAME";
        static final String NON_STRIKER_RUNS = "NON_STRIKER_RUNS";
        static final String NON_STRIKER_BALLS_PLAYED = "NON_STRIKER_BALLS_PLAYED";
        static final String BWL1_ID = "bwl1_id";
        static final String BWL1_NAME = "bwl1_name";
        static final String BWL1_OVERS = "bwl1_overs";
        static final String BWL1_WKTS = "bwl1_wkts";
        static final String MAX_OVERS = "max_overs";
        /**
         * target_score, ball_team_max_overs and current_innings were added to existing databases
         * by the version-2 and version-5 upgrade steps.
         */
        static final String TARGET_SCORE = "target_score";
        static final String BALL_TEAM_MAX_OVERS = "ball_team_max_overs";
        static final String CURRENT_INNINGS = "current_innings";
    }

    /**
     * Shared by the match and match_cache tables; every column here exists in both except
     * PREFERENCE_TYPE.
     */
    public static interface MatchColumns extends BaseColumns {

        static final String SERIES_ID = "series_id";
        static final String SERIES = "series";
        static final String TITLE = "title";
        static final String TYPE = "type";
        static final String HOME_TEAM = "home_team";
        static final String AWAY_TEAM = "away_team";
        static final String VENUE = "venue";
        static final String COUNTRY = "country";
        static final String START_DATE = "start_date";
        static final String START_TIME = "start_time";
        static final String MATCH_TYPE = "match_type";
        static final String CREATED_TIME = "created_time";
        /**
         * Declared only in the match table.
         */
        static final String PREFERENCE_TYPE = "preference_type";
        static final String SERIES_CONTENT_ID = "series_content_id";
        /**
         * On upgraded databases, match_order, score_id, match_result and url_score were added with
         * defaults of 0, '', '' and ''.
         */
        static final String MATCH_ORDER = "match_order";
        static final String SCORE_ID = "score_id";
        static final String MATCH_RESULT = "match_result";
        static final String URL_SCORE = "url_score";
    }

    /**
     * Does not extend BaseColumns, because match_details has no _id column; match_id is UNIQUE
     * there.
     */
    public static interface MatchDetailsColumns {
        static final String MATCH_ID = "match_id";
        static final String MATCH_CONTENT_ID = "match_content_id";
        static final String BREAK = "break";
        static final String STATUS = "status";
        static final String DAY = "day";
        static final String SESSION = "session";
        static final String REMAINING_OVERS = "remaining_overs";
        static final String TOSS_WINNER = "toss_winner";
        static final String TOSS_WINNER_NAME = "toss_winner_name";
        static final String TOSS_DECISION = "toss_decision";
        static final String MOM = "mom";
        static final String MOS = "mos";
        static final String URL = "url";
        static final String RESULT_TYPE = "result_type";
        static final String WINNING_TEAM = "winning_team";
        static final String MATCH_UP_DATE = "match_up_date";
    }

    /**
     * The team _id is a TEXT primary key. The abbreviation is UNIQUE but nullable, and SQLite lets
     * NULL repeat in a UNIQUE column, so several teams may lack one.
     */
    public static interface TeamColumns extends BaseColumns {
        static final String ABBREVIATION = "abbreviation";
        static final String NAME = "name";
    }

    /**
     * The place primary key is the pair (_id, type), so one _id can appear once for each distinct
     * type value.
     */
    public static interface PlaceColumns extends BaseColumns {
        static final String SMALL_NAME = "small_name";
        static final String NAME = "name";
        static final String TYPE = "type";
    }

    /**
     * The reminder table is keyed by match_id, so it holds at most one reminder per match, and it
     * has no _id column.
     */
    public static interface ReminderColumns extends BaseColumns {
        static final String MATCH_ID = "match_id";
        static final String MESSAGE = "message";
        static final String REMINDER_AT = "reminder_at";
    }

    /**
     * user_preference has a TEXT _id primary key; the version-4 upgrade step rewrites _id on rows
     * matched by the value of name.
     */
    public static interface UserPreferenceColumns extends BaseColumns {
        static final String NAME = "name";
        static final String TYPE = "type";
    }
}
