/*
 * Stores one reminder per match in the reminder table, with match_id as the key for upserts and
 * deletes. It also removes reminders whose match is gone from the match table or whose match type
 * is Tests, Test or First-class. Lookups read rows by fixed column position from select *. Most
 * methods catch exceptions and report failure as -1, 0, null or an empty list instead of throwing.
 */
package com.ixlalor.opsports.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ixlalor.opsports.db.DatabaseHelper;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReminderDao {
    private static final String LOG_TAG = ReminderDao.class.getSimpleName();
    private Context mContext;

    public ReminderDao(Context context) {
        mContext = context;
    }

    /**
     * The UPDATE rewrites any rows with this match_id, and the INSERT runs only when there are
     * none. A -1 result covers an update, null input, a missing database and a failure alike, so
     * only a non-negative result means a new row.
     */
    public long insertReminder(Reminder reminder) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null || reminder == null) {
            return -1;
        }
        try (SQLiteStatement insert_statement = db.compileStatement("insert into reminder (message,reminder_at, match_id )values (?, ?, ?)");
             SQLiteStatement update_statement = db.compileStatement("update reminder set message = ?, reminder_at = ?  where match_id = ?")) {

            // The order serves both statements: message and time fill the first two placeholders,
            // and match_id comes last in both the insert column list and the UPDATE's where
            // clause.
            String[] values = {
                    reminder.getMessage(), String.valueOf(reminder.getTime()),
                    String.valueOf(reminder.getMatchId())
            };
            // An updated existing reminder returns -1, a new one its row id
            update_statement.bindAllArgsAsStrings(values);
            if (update_statement.executeUpdateDelete() > 0) {
                return -1;
            }
            insert_statement.bindAllArgsAsStrings(values);
            return insert_statement.executeInsert();
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public List<Reminder> getReminders() {
        return getReminders("select * from reminder");
    }

    /**
     * Returns null, not an empty list, when there are no rows, no database or an exception.
     */
    private List<Reminder> getReminders(String query) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null) {
            return null;
        }
        try {
            Cursor cursor = db.rawQuery(query, null);
            List<Reminder> reminders = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    reminders = new ArrayList<>();
                    do {
                        reminders.add(new Reminder(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            return reminders;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Each id is quoted, so [5, 7] gives match_id in ('5','7'). Any failure, including a null
     * list, is logged and reported as 0 deleted.
     */
    public int deleteReminders(List<Long> ids) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null) {
            return 0;
        }
        try {
            String args = "'" + TextUtils.join("','", ids) + "'";
            String query = "match_id in (" + args + ")";
            return deleteReminders(db, query);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * The reminders are read with the same condition before the delete, so the returned list shows
     * what is being removed, or null if nothing is. An SQLiteException propagates after
     * endTransaction rolls back the delete.
     */
    public List<Reminder> deleteNonPreferenceReminder() throws SQLiteException {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null) {
            return null;
        }
        try {
            db.beginTransaction();
            List<Reminder> reminders = getReminders("select * from reminder where match_id not in ( select _id from match)");
            String whereClause = "match_id not in (select _id from match)";
            int count = db.delete("reminder", whereClause, null);
            if (reminders != null) {
                LogUtil.d(LOG_TAG, count + " reminders deleted reminders to be deleted : " + reminders.size());
            } else {
                LogUtil.d(LOG_TAG, count + " reminders deleted reminders to be deleted : " + 0);
            }
            db.setTransactionSuccessful();
            return reminders;
        } catch (SQLiteException ex) {
            throw ex;
        } finally {
            db.endTransaction();
        }
    }

    private int deleteReminders(SQLiteDatabase db, String whereClause) {
        return db.delete("reminder", whereClause, null);
    }

    /**
     * ids must be a ready-made comma-separated list for the IN clause. Entries are keyed by match
     * id, so when two rows share one, the later row wins. Returns null when nothing matches or the
     * query fails.
     */
    public HashMap<Long, Reminder> getReminders(SQLiteDatabase db, String ids) {
        try {
            String query = "select * from reminder where match_id in (" + ids + ")";
            Cursor cursor = db.rawQuery(query, null);
            HashMap<Long, Reminder> reminders = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    reminders = new HashMap<>();
                    do {
                        Reminder reminder = new Reminder(cursor.getLong(0), cursor.getString(1), cursor.getLong(2));
                        reminders.put(reminder.getMatchId(), reminder);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            return reminders;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A null reminder throws inside the try and is reported as 0.
     */
    public int deleteReminder(Reminder reminder) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null) {
            return 0;
        }
        try {
            String whereClause = "match_id in ('" + reminder.getMatchId() + "')";
            return deleteReminders(db, whereClause);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * The collected ids are returned only if the delete removed at least one row. A failed read
     * leaves the list empty and skips the delete. An exception from the delete itself is not
     * caught here.
     */
    public List<Long> deleteNonSupportReminders() {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        if (db == null) {
            return new ArrayList<>();
        }

        List<Long> matchIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "select match_id from reminder R INNER JOIN match M on R.match_id = M._id WHERE M.type IN ('Tests', 'Test', 'First-class')";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    matchIds.add(cursor.getLong(0));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!matchIds.isEmpty()) {
            LogUtil.d(LOG_TAG, "Total non supported reminders " + matchIds.size());
            String args = "'" + TextUtils.join("','", matchIds) + "'";
            String whereClause = "match_id in (" + args + ")";
            int count = deleteReminders(db, whereClause);
            if (count > 0) {
                LogUtil.d(LOG_TAG, "Total no.of non supported reminders deleted " + count);
                return matchIds;
            }
        }
        return new ArrayList<>();
    }
}
