/*
 * Keeps the user's chosen teams and series in user_preference and replaces the whole set on each
 * save. After saving, it asks CricketDao to drop matches outside the new choices. Reads return the
 * options sorted by type, or split into team ids (type 1) and series ids (all other types).
 */
package com.ixlalor.opsports.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixlalor.opsports.db.DatabaseHelper;
import com.ixlalor.opsports.model.cricket.Option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserPreferenceDao {
    private static final String LOG_TAG = UserPreferenceDao.class.getSimpleName();
    private Context mContext;

    public UserPreferenceDao(Context context) {
        mContext = context;
    }

    /**
     * Replaces every preference in one transaction: the empty where clause makes delete clear the
     * table, and then each option is inserted. A null or empty list still clears the table and
     * passes null to deleteNonPreferenceMatches. Returns true on commit. Any exception returns
     * false, and endTransaction restores the previous rows.
     */
    public boolean insertUserPreference(List<Option> list) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null) {
            return false;
        }
        try {
            db.beginTransaction();
            db.delete("user_preference", "", null);

            if (list != null && !list.isEmpty()) {
                SQLiteStatement statement = db.compileStatement("insert into user_preference (_id,name,type )values (?, ?, ?)");
                String[] values = new String[3];
                List<String> preferences = new ArrayList<>();
                try {
                    for (Option option : list) {
                        values[0] = String.valueOf(option.getId());
                        values[1] = option.getName();
                        values[2] = String.valueOf(option.getType());
                        statement.bindAllArgsAsStrings(values);
                        statement.executeInsert();
                        preferences.add(option.getId());
                    }
                } finally {
                    // Closing in finally releases the statement even when an insert fails, before
                    // the outer catch runs.
                    statement.close();
                }
                CricketDao cricketDao = new CricketDao(mContext);
                cricketDao.deleteNonPreferenceMatches(preferences);
            } else {
                CricketDao cricketDao = new CricketDao(mContext);
                cricketDao.deleteNonPreferenceMatches(null);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * type DESC puts team preferences ahead of series ones. A missing database or a failure gives
     * an empty list, never null.
     */
    public List<Option> getUserPreferences() {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null) {
            return new ArrayList<>();
        }
        try {
            List<Option> options = new ArrayList<>();
            Cursor cursor = db.query("user_preference", null, "", null, "", "", "type DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        options.add(new Option(cursor.getString(0), cursor.getString(1), -1, cursor.getInt(2)));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            return options;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Both keys are present even when db is null or the query fails, so get(1) and get(0) always
     * return a list. Any type other than 1 goes to the series list.
     */
    public HashMap<Integer, List<String>> getUserPreferencesByType(SQLiteDatabase db) {
        HashMap<Integer, List<String>> ids = new HashMap<>();
        List<String> teamList = new ArrayList<>();
        List<String> seriesList = new ArrayList<>();

        // Type 1 holds team preferences, type 0 series preferences
        ids.put(1, teamList);
        ids.put(0, seriesList);

        if(db == null) {
            return ids;
        }

        try {
            Cursor cursor = db.query("user_preference", new String[]{"_id", "type"}, "", null, "", "", "type DESC");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int type = cursor.getInt(1);
                        if (type == 1) {
                            teamList.add(cursor.getString(0));
                        } else {
                            seriesList.add(cursor.getString(0));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ids;
    }

    /**
     * Runs the lookup on the shared writable database.
     */
    public HashMap<Integer, List<String>> getUserPreferencesByType() {
        return getUserPreferencesByType(DatabaseHelper.getInstance(mContext).getWritableDatabase());
    }

}
