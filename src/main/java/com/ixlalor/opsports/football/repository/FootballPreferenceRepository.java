/*
 * Stores the user's football league preferences and carries out what a change implies. insert
 * replaces every stored preference on a new background thread, saves their count and refreshes the
 * shelf matches. It then cancels the alarms of, and deletes, the reminders the DAO reports as
 * non-preference. If at least one league was chosen it starts periodic live-match polling, and
 * also schedule polling when a saved token exists. Both LiveData fields are taken from the DAO
 * once, in the constructor.
 */
package com.ixlalor.opsports.football.repository;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.ixlalor.opsports.football.dao.FootballPreferenceDAO;
import com.ixlalor.opsports.football.dao.FootballReminderDAO;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.football.model.FootballPreference;
import com.ixlalor.opsports.football.model.FootballReminder;
import com.ixlalor.opsports.repository.TokenGenerator;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.LiveMatchPullerJobScheduler;
import com.ixlalor.opsports.workers.MatchPullerJobScheduler;

import java.util.List;
import java.util.concurrent.Executors;

public class FootballPreferenceRepository {

    private static FootballPreferenceRepository INSTANCE;
    private FootballPreferenceDAO mFootballPreferenceDAO;
    private FootballReminderDAO mReminderDAO;
    private LiveData<List<FootballPreference>> mFootballPreferences;
    private LiveData<List<FootballPreference>> mSelectedLeagues;
    private FootballDatabase mFootballDatabase;
    private static final String TAG = FootballPreferenceRepository.class.getSimpleName();
    private Application mApplication;

    private FootballPreferenceRepository(Application application) {
        mApplication = application;
        mFootballDatabase = FootballDatabase.getInstance(application);
        mFootballPreferenceDAO = mFootballDatabase.footballPreferenceDAO();
        mReminderDAO = mFootballDatabase.footballReminderDAO();
        mFootballPreferences = mFootballPreferenceDAO.getFootballPreferences();
        mSelectedLeagues = mFootballPreferenceDAO.getSelectedLeagues();
    }

    public static FootballPreferenceRepository getInstance(Application application) {
        // Locks on the application context so concurrent first calls create one instance; later
        // calls ignore their argument.
        synchronized (application.getApplicationContext()) {
            if (INSTANCE == null) {
                INSTANCE = new FootballPreferenceRepository(application);
            }
        }
        return INSTANCE;
    }

    public LiveData<List<FootballPreference>> getFootballPreferences() {
        return mFootballPreferences;
    }

    public LiveData<List<FootballPreference>> getSelectedLeagues() {
        return mSelectedLeagues;
    }

    public void insert(List<FootballPreference> footballPreferences) {

        // A new executor per call: two quick inserts are not ordered against each other.
        Executors.newSingleThreadExecutor().execute(() -> {
            LogUtil.d(TAG, "Deleting and Inserting football preference");
            // Replaces the whole set; an empty list clears every preference.
            mFootballPreferenceDAO.deleteFootballPreferences();
            mFootballPreferenceDAO.insert(footballPreferences);

            PreferenceUtil.getInstance(mApplication).save("football_preference_count",
                    footballPreferences.size());

            FootballMatchRepository matchRepository = FootballMatchRepository.getInstance(mApplication);
            // The shelf refresh runs on yet another thread, so it is not ordered against the
            // reminder cleanup below.
            matchRepository.saveFootballShelfMatchesInCache();

            // Delete non preference match reminders...
            List<FootballReminder> nonPrefReminders = mReminderDAO.getNonPreferenceReminders();
            LogUtil.d(TAG, "insert: NonPreferenceReminders : "+nonPrefReminders);
            if (nonPrefReminders != null) {
                for (FootballReminder reminder : nonPrefReminders) {
                    // Alarms are cancelled before the rows are deleted, because the match id and
                    // message read from each reminder are needed to rebuild the matching receiver.
                    AlarmUtil.cancel(mApplication, AlarmUtil.createFootballMatchReminderReceiver(mApplication,
                            (int) reminder.getMatchId(), reminder.getMessage()));
                }
            }

            mReminderDAO.deleteNonPreferenceReminders();
            // Logs the list again after deletion so the log shows the result of the cleanup.
            LogUtil.d(TAG, "insert: NonPreferenceReminders : "+mReminderDAO.getNonPreferenceReminders());

            // Run periodic jobs only when a league is selected...
            if (footballPreferences.size() > 0) {
                LiveMatchPullerJobScheduler.runPeriodicJob(mApplication);
                String token = TokenGenerator.getInstance().getSavedToken(mApplication);
                // Schedule polling also needs a saved token; without one, only live polling is
                // started. An empty preference list starts neither job.
                if (!TextUtils.isEmpty(token)) {
                    MatchPullerJobScheduler.runPeriodicJob(mApplication);
                }
            }
        });
    }
}
