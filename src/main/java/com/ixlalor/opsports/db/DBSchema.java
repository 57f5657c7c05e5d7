/*
 * Builds the SQLite CREATE TABLE statements for the app's nine tables by joining table names from
 * the nested Table class with column names from SportsContract, all as constant strings.
 * DatabaseHelper.onCreate runs every statement in CREATE_TABLES on a new install, and its
 * onUpgrade reuses INNINGS_SQUAD_TABLE. An edit here therefore reaches only new installs directly;
 * existing databases see it only through a matching upgrade step. The column types and the NOT
 * NULL, UNIQUE and PRIMARY KEY clauses written here are the only constraints the database
 * enforces, and no table has a foreign key to another. Identity differs per table: a team by its
 * text _id, a place by the pair of _id and type, a reminder by match_id, and score_card and
 * match_details by a UNIQUE match_id, so each holds at most one row per match.
 */
package com.ixlalor.opsports.db;

/**
 * Holds the schema of the DB, as well as well known strings for tables, columns etc.
 */
public final class DBSchema {

  /**
   * Private so this holder of constants is never instantiated.
   */
  private DBSchema() {

  }

  /**
   * Table names used both by the CREATE statements below and by DatabaseHelper's ALTER, DELETE and
   * update calls. Changing one renames the table only for new installs, while tables already on
   * disk keep the old name.
   */
  public static final class Table {

    private Table() {
    }

    /**
     * Table to store the user preference, Series, Teams and Players
     */
    public static final String USER_PREFERENCE = "user_preference";

    /**
     * Table to store reminders
     */
    public static final String REMINDER = "reminder";

    /**
     * Table to store user specific matches
     */
    public static final String MATCH = "match";

    /**
     * Table to store matches from server
     */
    public static final String MATCH_CACHE = "match_cache";

    /**
     * Table to store the match scorecard details
     */
    public static final String MATCH_DETAILS = "match_details";

    /**
     * Table to store the team table
     */
    public static final String TEAM = "team";

    /**
     * Table to store Place related data (Country, Venue)
     */
    public static final String PLACE = "place";

    /**
     * Table to store the match scorecard data
     */
    public static final String SCORE_CARD = "score_card";

    /**
     * Holds per-innings batting and bowling data for a match. Its schema has no key or UNIQUE
     * clause, so the database does not reject two rows with the same match_id and inning_number.
     */
    public static final String INNINGS_SQUAD = "innings_squad";
  }

  /**
   * Table to store the user preference, Series, Teams and Players
   */
  private static final String USER_PREFERENCE_TABLE = "CREATE TABLE " + Table.USER_PREFERENCE
      + "("
      + SportsContract.UserPreferenceColumns._ID + " TEXT NOT NULL PRIMARY KEY, "
      + SportsContract.UserPreferenceColumns.NAME + " TEXT NOT NULL, "
      + SportsContract.UserPreferenceColumns.TYPE + " TEXT NOT NULL "
      + ")";

  /**
   * Table to store reminders
   */
  private static final String REMINDER_TABLE = "CREATE TABLE " + Table.REMINDER
      + "("
      + SportsContract.ReminderColumns.MATCH_ID + " TEXT NOT NULL PRIMARY KEY, "
      + SportsContract.ReminderColumns.MESSAGE + " TEXT NOT NULL, "
      + SportsContract.ReminderColumns.REMINDER_AT + " TEXT NOT NULL "
      + ")";

  /**
   * Table to store user specific matches
   */
  private static final String MATCH_TABLE = "CREATE TABLE " + Table.MATCH
      + "("
      + SportsContract.MatchColumns._ID + " INTEGER NOT NULL PRIMARY KEY, "
      + SportsContract.MatchColumns.SERIES_ID + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.SERIES + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.TITLE + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.TYPE + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.HOME_TEAM + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.AWAY_TEAM + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.VENUE + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.COUNTRY + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.START_DATE + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.START_TIME + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.MATCH_TYPE + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.CREATED_TIME + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.PREFERENCE_TYPE + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.SERIES_CONTENT_ID + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.MATCH_ORDER + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.SCORE_ID + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.MATCH_RESULT + " TEXT, "
      + SportsContract.MatchColumns.URL_SCORE + " TEXT NOT NULL "
      + ")";

  /**
   * Declares the same columns and constraints as MATCH_TABLE except PREFERENCE_TYPE, which this
   * table lacks. In both tables MATCH_RESULT is the only nullable column. DatabaseHelper's
   * version-2 upgrade step creates this table from its own inline copy of the statement, so a
   * column change must be made there as well. Installs that already have the table also need an
   * ALTER step; that is how match_result and url_score reached databases created at version 3 or
   * later.
   */
  static final String MATCH_CACHE_TABLE = "CREATE TABLE " + Table.MATCH_CACHE
      + "("
      + SportsContract.MatchColumns._ID + " INTEGER NOT NULL PRIMARY KEY, "
      + SportsContract.MatchColumns.SERIES_ID + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.SERIES + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.TITLE + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.TYPE + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.HOME_TEAM + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.AWAY_TEAM + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.VENUE + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.COUNTRY + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.START_DATE + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.START_TIME + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.MATCH_TYPE + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.CREATED_TIME + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.SERIES_CONTENT_ID + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.MATCH_ORDER + " INTEGER NOT NULL, "
      + SportsContract.MatchColumns.SCORE_ID + " TEXT NOT NULL, "
      + SportsContract.MatchColumns.MATCH_RESULT + " TEXT, "
      + SportsContract.MatchColumns.URL_SCORE + " TEXT NOT NULL "
      + ")";

  /**
   * Table to store the match scorecard details
   */
  private static final String MATCH_DETAILS_TABLE = "CREATE TABLE " + Table.MATCH_DETAILS
      + "("
      + SportsContract.MatchDetailsColumns.MATCH_ID + " INTEGER NOT NULL UNIQUE, "
      + SportsContract.MatchDetailsColumns.MATCH_CONTENT_ID
      + " INTEGER NOT NULL, "
      + SportsContract.MatchDetailsColumns.BREAK + " TEXT, "
      + SportsContract.MatchDetailsColumns.STATUS + " TEXT, "
      + SportsContract.MatchDetailsColumns.DAY + " TEXT, "
      + SportsContract.MatchDetailsColumns.SESSION + " TEXT, "
      + SportsContract.MatchDetailsColumns.REMAINING_OVERS + " TEXT, "
      + SportsContract.MatchDetailsColumns.TOSS_WINNER + " TEXT, "
      + SportsContract.MatchDetailsColumns.TOSS_WINNER_NAME + " TEXT, "
      + SportsContract.MatchDetailsColumns.TOSS_DECISION + " TEXT, "
      + SportsContract.MatchDetailsColumns.MOM + " TEXT, "
      + SportsContract.MatchDetailsColumns.MOS + " TEXT, "
      + SportsContract.MatchDetailsColumns.URL + " TEXT, "
      + SportsContract.MatchDetailsColumns.RESULT_TYPE + " TEXT, "
      + SportsContract.MatchDetailsColumns.WINNING_TEAM + " INTEGER, "
      + SportsContract.MatchDetailsColumns.MATCH_UP_DATE + " TEXT "
      + ")";

  /**
   * Table to store the team table
   */
  private static final String TEAM_TABLE = "CREATE TABLE " + Table.TEAM
      + "("
      + SportsContract.TeamColumns._ID + " TEXT NOT NULL PRIMARY KEY, "
      + SportsContract.TeamColumns.ABBREVIATION + " TEXT UNIQUE, "
      + SportsContract.TeamColumns.NAME + " TEXT "
      + ")";

  /**
   * Table to store Place related data (Country, Venue)
   */
  private static final String PLACE_TABLE = "CREATE TABLE " + Table.PLACE
      + "("
      + SportsContract.PlaceColumns._ID + "  INTEGER NOT NULL, "
      + SportsContract.PlaceColumns.SMALL_NAME + " TEXT, "
      + SportsContract.PlaceColumns.NAME + " TEXT, "
      + SportsContract.PlaceColumns.TYPE + " TEXT NOT NULL, "
      + "PRIMARY KEY (" + SportsContract.PlaceColumns._ID + ","
      + SportsContract.PlaceColumns.TYPE
      + ")"
      + ")";

  /**
   * Table to store the match scorecard data
   */
  private static final String SCORE_CARD_TABLE = "CREATE TABLE " + Table.SCORE_CARD
      + "("
      + SportsContract.ScoreCardColumns.MATCH_ID + " INTEGER NOT NULL UNIQUE, "
      + SportsContract.ScoreCardColumns.MATCH_DETAILS_ID + " INTEGER NOT NULL UNIQUE, "
      + SportsContract.ScoreCardColumns.BAT_TEAM_ID + " INTEGER , "
      + SportsContract.ScoreCardColumns.BAT_TEAM_RUNS + " TEXT , "
      + SportsContract.ScoreCardColumns.BAT_TEAM_WKTS + " TEXT , "
      + SportsContract.ScoreCardColumns.BAT_TEAM_OVERS + " TEXT , "
      + SportsContract.ScoreCardColumns.BALL_TEAM_ID + " INTEGER , "
      + SportsContract.ScoreCardColumns.BALL_TEAM_RUNS + " TEXT , "
      + SportsContract.ScoreCardColumns.BALL_TEAM_WKTS + " TEXT , "
      + SportsContract.ScoreCardColumns.BALL_TEAM_OVERS + " TEXT , "
      + SportsContract.ScoreCardColumns.STRIKER_ID + " INTEGER , "
      + SportsContract.ScoreCardColumns.STRIKER_NAME + " TEXT , "
      + SportsContract.ScoreCardColumns.STRIKER_RUNS + " TEXT , "
      + SportsContract.ScoreCardColumns.STRIKER_BALLS_PLAYED + " TEXT , "
      + SportsContract.ScoreCardColumns.NON_STRIKER_ID + " INTEGER , "
      + SportsContract.ScoreCardColumns.NON_STRIKER_NAME + " TEXT , "
      + SportsContract.ScoreCardColumns.NON_STRIKER_RUNS + " TEXT , "
      + SportsContract.ScoreCardColumns.NON_STRIKER_BALLS_PLAYED + " TEXT , "
      + SportsContract.ScoreCardColumns.BWL1_ID + " INTEGER , "
      + SportsContract.ScoreCardColumns.BWL1_NAME + " TEXT , "
      + SportsContract.ScoreCardColumns.BWL1_OVERS + " TEXT , "
      + SportsContract.ScoreCardColumns.BWL1_WKTS + " TEXT, "
      + SportsContract.ScoreCardColumns.MAX_OVERS + " TEXT, "
      + SportsContract.ScoreCardColumns.TARGET_SCORE + " INTEGER, "
      + SportsContract.ScoreCardColumns.BALL_TEAM_MAX_OVERS + " TEXT, "
      + SportsContract.ScoreCardColumns.CURRENT_INNINGS + " INTEGER "
      + ")";

  /**
   * Package-private because DatabaseHelper's version-5 upgrade step executes it directly to create
   * the table. Because this statement already includes team_runs through follow_on, the version-6
   * step adds those five columns only to databases stored at exactly version 6. Every column is
   * nullable, and the batsman and bowler data are kept as single TEXT values per row.
   */
  static final String INNINGS_SQUAD_TABLE = "CREATE TABLE " + Table.INNINGS_SQUAD
      + "("
      + SportsContract.InningsSquad.MATCH_ID + " INTEGER, "
      + SportsContract.InningsSquad.INNING_NUMBER + " INTEGER, "
      + SportsContract.InningsSquad.TEAM + " INTEGER, "
      + SportsContract.InningsSquad.BATSMAN_DATA + " TEXT, "
      + SportsContract.InningsSquad.BOWLER_DATA + " TEXT, "
      + SportsContract.InningsSquad.TEAM_RUNS + " TEXT, "
      + SportsContract.InningsSquad.TEAM_INNINGS + " TEXT, "
      + SportsContract.InningsSquad.TEAM_WKTS + " TEXT, "
      + SportsContract.InningsSquad.DECLARED + " TEXT, "
      + SportsContract.InningsSquad.FOLLOW_ON + " TEXT "
      + ")";
  /**
   * onCreate executes these statements in this order. None of them references another table, so
   * the order does not affect whether creation succeeds. A table added only here exists on new
   * installs alone; existing databases get it only if DatabaseHelper.VERSION is raised and
   * onUpgrade gains a step that creates it.
   */
  static final String[] CREATE_TABLES = {
      USER_PREFERENCE_TABLE, REMINDER_TABLE, MATCH_TABLE, MATCH_CACHE_TABLE, MATCH_DETAILS_TABLE,
      TEAM_TABLE, PLACE_TABLE, SCORE_CARD_TABLE, INNINGS_SQUAD_TABLE
  };
}
