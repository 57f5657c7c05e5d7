/*
 * Keeps football match reminders in the database and their system alarms in step. insert and
 * delete first record an "FB_Notification" data event on the caller's thread. Each then moves to a
 * new single-thread executor. There it rebuilds a FootballReminder from the cached match, stores
 * or removes the reminder row, and sets or cancels its alarm. Finally it re-saves the shelf match
 * list in the application cache and reposts the shelf card. reScheduleReminders re-arms an alarm
 * for every stored reminder.
 */
package com.ixlalor.opsports.football.repository;

import android.app.Application;

import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.football.dao.FootballMatchCacheDAO;
import com.ixlalor.opsports.football.dao.FootballReminderDAO;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.football.model.FootballReminder;
import com.ixlalor.opsports.ui.shelf.ShelfCard;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.LogUtil;

import java.util.List;
import java.util.concurrent.Executors;

public class FootballReminderRepository {

    private static final String TAG = FootballReminderRepository.class.getSimpleName();

    /**
     * Created lazily by getInstance and shared from then on.
     */
    private static FootballReminderRepository INSTANCE;

    private Application mApplication;

    private FootballMatchCacheDAO mFootballMatchDAO;
    private FootballReminderDAO mFootballReminderDAO;

    private FootballReminderRepository(Application application) {
        mApplication = application;
        FootballDatabase database = FootballDatabase.getInstance(application);
        mFootballReminderDAO = database.footballReminderDAO();
        mFootballMatchDAO = database.footballMatchCacheDAO();
    }

    /**
     * Locks on the application context so two threads cannot both build an instance; only the
     * first Application passed is ever kept.
     */
    public static FootballReminderRepository getInstance(Application application) {
        synchronized (application.getApplicationContext()) {
            if (INSTANCE == null) {
                INSTANCE = new FootballReminderRepository(application);
            }
        }
        return INSTANCE;
    }

    /**
     * The match must already be in the match cache, because the reminder's message and time are
     * built from the cached row looked up by this id.
     */
    public void insert(long matchId) {
        ((OPSportsApplication) mApplication.getApplicationContext()).recordData("FB_Notification", String.valueOf(1));
        // Each call gets its own executor, so two quick insert or delete calls are not ordered
        // against each other.
        Executors.newSingleThreadExecutor().execute(() -> {
            FootballReminder reminder = FootballReminder.prepareReminder(mApplication, mFootballMatchDAO.getMatchById(matchId));
            LogUtil.d(TAG, "insert: " + reminder);
            mFootballReminderDAO.insert(reminder);
            AlarmUtil.setAlarm(mApplication,
                    AlarmUtil.createFootballMatchReminderReceiver(mApplication, (int) reminder.getMatchId(), reminder.getMessage()), reminder.getTime());
            OPSportsApplication application = (OPSportsApplication) mApplication;
            if (application != null)
                application.saveInCache("football_shelf_match", mFootballMatchDAO.getShelfMatches());

            ShelfCard.postFootballMatchCard(mApplication);
        });
    }

    /**
     * The reminder is rebuilt from the cached match, not read from the deleted row, so the match
     * must still be cached for its alarm to be cancelled.
     */
    public void delete(long matchId) {
        ((OPSportsApplication) mApplication.getApplicationContext()).recordData("FB_Notification", String.valueOf(1));
        Executors.newSingleThreadExecutor().execute(() -> {
            mFootballReminderDAO.delete(matchId);
            LogUtil.d(TAG, "delete: matchId : " + matchId);
            FootballReminder reminder = FootballReminder.prepareReminder(mApplication, mFootballMatchDAO.getMatchById(matchId));
            AlarmUtil.cancel(mApplication, AlarmUtil.createFootballMatchReminderReceiver(mApplication, (int) reminder.getMatchId(), reminder.getMessage()));
            OPSportsApplication application = (OPSportsApplication) mApplication;
            if (application != null)
                application.saveInCache("football_shelf_match", mFootballMatchDAO.getShelfMatches());

            ShelfCard.postFootballMatchCard(mApplication);
        });
    }

    /**
     * Only re-arms alarms and changes no rows; a null list from the DAO is treated as no
     * reminders.
     */
    public void reScheduleReminders() {
        Executors.newSingleThreadExecutor().execute(() -> {
            List<FootballReminder> reminders = mFootballReminderDAO.getReminders();
            LogUtil.d(TAG, "reScheduleReminders Size : " + (reminders == null ? 0 : reminders.size()));
            if (reminders != null) {
                for (FootballReminder reminder : reminders) {
                    AlarmUtil.setAlarm(mApplication,
                            AlarmUtil.createFootballMatchReminderReceiver(mApplication, (int) reminder.getMatchId(), reminder.getMessage()), reminder.getTime());
                }
            }
        });

    }
}
