/*
 * Manages the app's single SQLite database file: it creates every table from DBSchema on first
 * open and migrates older files to version 9 one step at a time. getInstance hands out one shared
 * helper built on the application context. onUpgrade keeps that context to read string resources,
 * clear stored preference keys and run DAO code against the database being upgraded. The migration
 * relies on switch fall-through, so each step assumes that every earlier step has already run in
 * order. Opening a writable database through this helper is serialized on a private lock.
 */
package com.ixlalor.opsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.dao.MatchCacheDao;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The SQLiteOpenHelper class, used for version management.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

  /**
   * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open. A
   * new install takes the onCreate path instead and never runs the upgrade steps, so any schema
   * change needs both a DBSchema edit and a new case in onUpgrade.
   */
  private static final int VERSION = 9;

  /**
   * The file name of the database; a different name would open a new empty database instead of
   * upgrading the existing one.
   */
  private static final String DB_NAME = "OPSports";

  /**
   * The process-wide instance, created lazily and guarded by the class lock that getInstance
   * holds.
   */
  private static DatabaseHelper sDatabaseHelper;

  /**
   * Guards only getWritableDatabase; getInstance relies on the class monitor instead.
   */
  private final Object mLock = new Object();

  /**
   * The application context supplied by getInstance; only onUpgrade reads it.
   */
  private final Context mContext;

  private DatabaseHelper(Context context) {
    // Passing null for the cursor factory selects the platform's default cursors.
    super(context, DB_NAME, null, VERSION);
    mContext = context;
  }

  /**
   * Get database helper instance.
   *
   * @param context any context; its application context is used.
   * @return the database helper.
   */
  public static synchronized DatabaseHelper getInstance(Context context) {
    // The first call builds the helper. Every later call ignores its context argument and returns
    // that same object.
    if (sDatabaseHelper == null) {
      sDatabaseHelper = new DatabaseHelper(context.getApplicationContext());
    }
    return sDatabaseHelper;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    LogUtil.d("DatabaseHelper", "onCreate - start");
    // Each statement runs in CREATE_TABLES order. SQLiteOpenHelper wraps onCreate in a
    // transaction, so a failing statement throws and leaves no partial schema behind.
    for (String string : DBSchema.CREATE_TABLES) {
      db.execSQL(string);
    }
    LogUtil.d("DatabaseHelper", "onCreate - end");
  }

  /**
   * Enters the switch at oldVersion and falls through every later case, because no case ends in
   * break. For example, oldVersion 4 runs the steps under cases 4, 5, 6, 7 and 8. Steps that touch
   * a table created by an earlier step check oldVersion, so they don't add a column twice. The
   * platform runs this inside a transaction, so an exception undoes every step.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    switch (oldVersion) {
      // SQLite can add a NOT NULL column to a table that may already hold rows only if the column
      // has a non-null default; existing matches get order 0.
      case 1:
        db.execSQL("ALTER TABLE " + DBSchema.Table.MATCH + " ADD COLUMN " + SportsContract
            .MatchColumns.MATCH_ORDER + " INTEGER NOT NULL DEFAULT 0");
      // This step also creates match_cache with its full version-9 columns, which is why later
      // steps alter match_cache only when oldVersion is 3 or higher.
      case 2:
        db.execSQL("ALTER TABLE " + DBSchema.Table.SCORE_CARD + " ADD COLUMN " + SportsContract
            .ScoreCardColumns.TARGET_SCORE + " INTEGER DEFAULT 0");

        db.execSQL("ALTER TABLE " + DBSchema.Table.SCORE_CARD + " ADD COLUMN " + SportsContract
            .ScoreCardColumns.BALL_TEAM_MAX_OVERS + " TEXT DEFAULT 0");

        db.execSQL("ALTER TABLE " + DBSchema.Table.MATCH + " ADD COLUMN " + SportsContract
            .MatchColumns.SCORE_ID + " TEXT DEFAULT ''");

        db.execSQL("CREATE TABLE " + DBSchema.Table.MATCH_CACHE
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
            + ")");
        // Removes three stored keys. Any exception is printed and swallowed, so a preference
        // failure does not abort the schema migration.
        try {
          PreferenceUtil.getInstance(mContext).remove("LIVE_E_TAG");
          PreferenceUtil.getInstance(mContext).remove("PAST_E_TAG");
          PreferenceUtil.getInstance(mContext).remove("FUTURE_E_TAG");
        } catch (Exception e) {
          e.printStackTrace();
        }
      case 3:
        db.execSQL("ALTER TABLE " + DBSchema.Table.MATCH + " ADD COLUMN " + SportsContract
            .MatchColumns.MATCH_RESULT + " TEXT DEFAULT ''");

        // match_cache created above already has this column
        if (oldVersion >= 3) {
          // For example, oldVersion 2 created match_cache in case 2 with match_result already
          // present, so 2 >= 3 is false and this is skipped. A database stored at version 3 has
          // the older table and needs the column.
          db.execSQL("ALTER TABLE " + DBSchema.Table.MATCH_CACHE + " ADD COLUMN " + SportsContract
              .MatchColumns.MATCH_RESULT + " TEXT DEFAULT ''");
        }
      case 4:
        // Rewrites the _id of the preference rows whose name column equals each literal, using ids
        // from string resources. A new ContentValues is built before the second update so it does
        // not carry the first id.
        ContentValues cv = new ContentValues();
        cv.put(SportsContract.BaseColumns._ID, mContext.getString(R.string.icc_league_id));
        db.
            update(DBSchema.Table.USER_PREFERENCE, cv, "name = 'ICC World Cup'", null);
        cv = new ContentValues();
        cv.put(SportsContract.BaseColumns._ID, mContext.getString(R.string.ipl_league_id));
        db.
            update(DBSchema.Table.USER_PREFERENCE, cv, "name = 'IPL'", null);

        // The DAOs receive the database being upgraded. The read runs after the _id updates above,
        // so it sees the rewritten ids.
        UserPreferenceDao userPreferenceDao = new UserPreferenceDao(mContext);
        HashMap<Integer, List<String>> userPreferences =
            userPreferenceDao.getUserPreferencesByType(db);
        // Keys 1 and 0 of the returned map are taken as series and teams; a key absent from the
        // map yields null here.
        List<String> series = userPreferences.get(1);
        List<String> teams = userPreferences.get(0);
        MatchCacheDao matchCacheDao = new MatchCacheDao(mContext);
        matchCacheDao.copyMatchesFromCache(db, series, teams);
      // Adds current_innings to score_card and creates innings_squad from DBSchema, whose
      // statement already contains the columns that the next step adds.
      case 5:
        db.execSQL("ALTER TABLE " + DBSchema.Table.SCORE_CARD + " ADD COLUMN " + SportsContract
            .ScoreCardColumns.CURRENT_INNINGS + " TEXT DEFAULT ''");
        db.execSQL(DBSchema.INNINGS_SQUAD_TABLE);
      case 6:
        // Only a database stored at version 6 has the older innings_squad without these five
        // columns. For example, oldVersion 5 has just created the full table in case 5, so 5 == 6
        // is false and the ALTERs, which would fail on duplicate columns, are skipped.
        if (oldVersion == 6) {
          db.execSQL("ALTER TABLE " + DBSchema.Table.INNINGS_SQUAD + " ADD COLUMN " + SportsContract
              .InningsSquad.TEAM_RUNS + " TEXT DEFAULT ''");
          db.execSQL("ALTER TABLE " + DBSchema.Table.INNINGS_SQUAD + " ADD COLUMN " + SportsContract
              .InningsSquad.TEAM_INNINGS + " TEXT DEFAULT ''");
          db.execSQL("ALTER TABLE " + DBSchema.Table.INNINGS_SQUAD + " ADD COLUMN " + SportsContract
              .InningsSquad.TEAM_WKTS + " TEXT DEFAULT ''");
          db.execSQL("ALTER TABLE " + DBSchema.Table.INNINGS_SQUAD + " ADD COLUMN " + SportsContract
              .InningsSquad.DECLARED + " TEXT DEFAULT ''");
          db.execSQL("ALTER TABLE " + DBSchema.Table.INNINGS_SQUAD + " ADD COLUMN " + SportsContract
              .InningsSquad.FOLLOW_ON + " TEXT DEFAULT ''");
        }
      case 7:
        // Deletes the rows of one fixed series id from both match tables, and every row for one
        // fixed match id across the match, scorecard, details and innings tables. This condition
        // is true for every oldVersion that reaches it, because a stored version of 8 enters at
        // case 8.
        if (oldVersion <= 7) {
          db.execSQL("DELETE FROM match WHERE series_id='13087'");
          db.execSQL("DELETE FROM match_cache WHERE series_id='13087'");

          db.execSQL("DELETE FROM match WHERE _id='1187007'");
          db.execSQL("DELETE FROM match_cache WHERE _id='1187007'");
          db.execSQL("DELETE FROM score_card WHERE match_id='1187007'");
          db.execSQL("DELETE FROM match_details WHERE match_id='1187007'");
          db.execSQL("DELETE FROM innings_squad WHERE match_id='1187007'");
        }
      case 8:
        // Empties all nine tables but keeps their structure.
        db.delete(DBSchema.Table.USER_PREFERENCE, null, null);
        db.delete(DBSchema.Table.REMINDER, null, null);
        db.delete(DBSchema.Table.MATCH, null, null);
        db.delete(DBSchema.Table.MATCH_CACHE, null, null);
        db.delete(DBSchema.Table.MATCH_DETAILS, null, null);
        db.delete(DBSchema.Table.TEAM, null, null);
        db.delete(DBSchema.Table.PLACE, null, null);
        db.delete(DBSchema.Table.SCORE_CARD, null, null);
        db.delete(DBSchema.Table.INNINGS_SQUAD, null, null);

        // SQLite accepts a new NOT NULL column only with a non-null default, so the '' default is
        // required even though the table was just emptied.
        db.execSQL("ALTER TABLE " + DBSchema.Table.MATCH + " ADD COLUMN " + SportsContract
            .MatchColumns.URL_SCORE + " TEXT NOT NULL DEFAULT ''");

        // match_cache created above already has this column
        if (oldVersion >= 3) {
          // As in case 3, oldVersion 1 or 2 skips this, because case 2 created match_cache with
          // url_score already present.
          db.execSQL("ALTER TABLE " + DBSchema.Table.MATCH_CACHE + " ADD COLUMN " + SportsContract
              .MatchColumns.URL_SCORE + " TEXT NOT NULL DEFAULT ''");
        }
      // An oldVersion with no matching case enters here and changes nothing.
      default:
        break;
    }
  }

  /**
   * Only one thread at a time can be inside the super call through this helper, and that call may
   * run onCreate or onUpgrade on the first open.
   */
  @Override
  public SQLiteDatabase getWritableDatabase() {
    synchronized (mLock) {
      return super.getWritableDatabase();
    }
  }
}
