/*
 * Room database for football data. It exposes six DAOs, lazily builds one shared instance on the
 * first getInstance call, and registers the migration from schema version 1 to 2.
 */
package com.ixlalor.opsports.football.db;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixlalor.opsports.football.dao.ArticleDAO;
import com.ixlalor.opsports.football.dao.FootballMatchCacheDAO;
import com.ixlalor.opsports.football.dao.FootballPreferenceDAO;
import com.ixlalor.opsports.football.dao.FootballReminderDAO;
import com.ixlalor.opsports.football.dao.MatchEventDAO;
import com.ixlalor.opsports.football.dao.PointTableDAO;
import com.ixlalor.opsports.util.LogUtil;

public abstract class FootballDatabase extends RoomDatabase {
    private static final String FOOTBALL_DATABASE = "football_database";
    private static final String TAG = FootballDatabase.class.getSimpleName();
    /**
     * Cached after the first build and returned unchanged on every later call.
     */
    private static FootballDatabase INSTANCE;

    public abstract ArticleDAO articleDAO();

    public abstract FootballMatchCacheDAO footballMatchCacheDAO();

    public abstract FootballPreferenceDAO footballPreferenceDAO();

    public abstract FootballReminderDAO footballReminderDAO();

    public abstract PointTableDAO pointTableDAO();

    public abstract MatchEventDAO footballMatchDetailDAO();

    public static FootballDatabase getInstance(final Application application) {
        // Locking on the application context makes concurrent first calls build only one database.
        // Whichever Application reaches this first is the one used to build it.
        synchronized (application.getApplicationContext()) {
            if (INSTANCE == null) {
                LogUtil.d(TAG, "instance is created");
                INSTANCE = Room.databaseBuilder(application,
                        FootballDatabase.class,
                        FOOTBALL_DATABASE)
                        .addMigrations(MIGRATION_1_2)
                        .build();
            }
            return INSTANCE;
        }
    }

    /**
     * Moving from version 1 to 2 deletes every row in football_preference, because the null
     * where-clause matches all rows. No table structure is altered, and other tables keep their
     * data.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {

        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.delete("football_preference", null, null);
        }
    };
}
