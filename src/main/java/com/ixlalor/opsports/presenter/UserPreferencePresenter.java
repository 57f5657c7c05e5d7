/*
 * Saves and loads the user's team and league options on background tasks and reports each outcome
 * to a weakly held preference view. A normal save writes the options and drops reminders. For a
 * non-empty selection it then refreshes cached matches, the shelf card, puller jobs, analytics and
 * the cached preference list. For an empty selection it instead stops the floating card and
 * cancels the pulling jobs. A default save writes the options and shows an empty card or match
 * cards depending on whether a live tag is stored, then starts the live puller on success. Each
 * public method cancels its own previous task before starting a new one.
 */
package com.ixlalor.opsports.presenter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.dao.MatchCacheDao;
import com.ixlalor.opsports.dao.ReminderDao;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.repository.TokenGenerator;
import com.ixlalor.opsports.ui.shelf.ShelfCard;
import com.ixlalor.opsports.ui.shelf.ShelfMatchCardHelper;
import com.ixlalor.opsports.ui.view.IUserPreferenceView;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.FloatingCardService;
import com.ixlalor.opsports.workers.LiveMatchPullerJobScheduler;
import com.ixlalor.opsports.workers.MatchPullerJobScheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPreferencePresenter extends BasePresenter<IUserPreferenceView> {

    private static final String LOG_TAG = UserPreferencePresenter.class.getSimpleName();

    private UserPreferenceDao mUserPreferenceDao;
    private UserPreferenceSaver mUserPreferenceSaver;
    private UserPreferenceLoader mUserPreferenceLoader;
    private DefaultUserPreferenceSaver mDefaultUserPreferenceSaver;
    /**
     * Kept so that each task gets the same weak view reference instead of a strong one.
     */
    private WeakReference<IUserPreferenceView> mView;

    public UserPreferencePresenter(Application application, WeakReference<IUserPreferenceView> view) {

        super(application, view);
        this.mView = view;
        mUserPreferenceDao = new UserPreferenceDao(application);
    }

    public void getUserPreferences() {
        if (mUserPreferenceLoader != null && !mUserPreferenceLoader.isCancelled())
            mUserPreferenceLoader.cancel(true);
        mUserPreferenceLoader = new UserPreferenceLoader(mView, mUserPreferenceDao);
        mUserPreferenceLoader.execute();
    }

    public void saveDefaultUserPreferences(List<Option> optionList) {
        if (mDefaultUserPreferenceSaver != null && !mDefaultUserPreferenceSaver.isCancelled())
            mDefaultUserPreferenceSaver.cancel(true);
        mDefaultUserPreferenceSaver = new DefaultUserPreferenceSaver(mContext, mView, mUserPreferenceDao, optionList);
        mDefaultUserPreferenceSaver.execute();
    }

    public void saveUserPreferences(List<Option> optionList) {
        LogUtil.d(LOG_TAG, "saveUserPreferences - starting Async task");
        if (mUserPreferenceSaver != null && !mUserPreferenceSaver.isCancelled())
            mUserPreferenceSaver.cancel(true);
        mUserPreferenceSaver = new UserPreferenceSaver(mContext, mView, mUserPreferenceDao, optionList);
        mUserPreferenceSaver.execute();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Static, so the presenter can be collected while a save runs; results reach the view only
     * through the weak reference.
     */
    private static class UserPreferenceSaver extends AsyncTask<Void, Void, Boolean> {

        Context context;
        WeakReference<IUserPreferenceView> view;
        List<Option> options;
        UserPreferenceDao userPreferenceDao;

        UserPreferenceSaver(Context context, WeakReference<IUserPreferenceView> view, UserPreferenceDao userPreferenceDao, List<Option> options) {
            this.context = context;
            this.view = view;
            this.userPreferenceDao = userPreferenceDao;
            this.options = options;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            LogUtil.d(LOG_TAG, "Saving preferences...");
            Boolean result;
            try {
                result = userPreferenceDao.insertUserPreference(options);
                if (result) {
                    deleteReminders(context);
                    postPreferenceSaved();
                }
            } catch (SQLiteException e) {
                result = false;
            }
            return result;
        }

        /**
         * Runs on the background thread. The context must be the OPSportsApplication instance
         * itself, because it is cast directly rather than through getApplicationContext. The live
         * puller starts for any non-empty selection, but the periodic match puller starts only
         * when a saved token exists.
         */
        private void postPreferenceSaved() {
            LogUtil.d(LOG_TAG, "posting shelfcard from UserPreferenceSaver");
            OPSportsApplication application = (OPSportsApplication) context;
            if (options != null && !options.isEmpty()) {
                LogUtil.d(LOG_TAG, "Successfully preferences saved...");
                copyFromCache(context, options);
                ShelfMatchCardHelper.updateMatchCard(application, options);
                if (OPSportsSystem.isServiceRunning(context, FloatingCardService.class)) {
                    long matchId = PreferenceUtil.getInstance(context).getLong("floating_card_match_id", 0L);
                    // Stop the floating card when its match is no longer stored
                    if (new CricketDao(context).getMatchById(matchId) == null)
                        application.stopService(new Intent(application, FloatingCardService.class));
                }
                LiveMatchPullerJobScheduler.runPeriodicJob(context);
                if (!TextUtils.isEmpty(TokenGenerator.getInstance().getSavedToken(context)))
                    MatchPullerJobScheduler.runPeriodicJob(context);
                // num_total is the option count, and num_ICC is added only when an option equal to
                // the ICC league option is chosen. For example, three options including ICC give
                // num_ICC "1" and num_total "3".
                Map<String, String> userPreData = new HashMap<>();
                Option iccOption = new Option(application.getString(R.string.icc_league_id), "ICC");
                if (options.contains(iccOption)) {
                    userPreData.put("num_ICC", String.valueOf(1));
                }
                userPreData.put("num_total", String.valueOf(options.size()));
                application.recordData(userPreData);
                application.saveInCache("user_preference", options);
            } else {
                // A null or empty selection stops the floating card, caches an empty list and
                // posts the add-preferences prompt. It also cancels the live-score alarm and the
                // live score, live and match puller jobs.
                if (OPSportsSystem.isServiceRunning(context, FloatingCardService.class))
                    application.stopService(new Intent(application, FloatingCardService.class));
                application.saveInCache("user_preference", new ArrayList<Option>());
                ShelfCard.postAddPreferencesCard(context);
                LogUtil.d(LOG_TAG, "Empty preferences saved...");
                LogUtil.d(LOG_TAG, "Cancelling all jobs...");
                AlarmUtil.cancel(context, AlarmUtil.createLivePullerReceiver(context, AppConstants.JobIds.LIVE_SCORE_PULLER));
                OPSportsSystem.cancelJob(context, AppConstants.JobIds.LIVE_SCORE_PULLER);
                OPSportsSystem.cancelJob(context, AppConstants.JobIds.LIVE_PULLER);
                OPSportsSystem.cancelJob(context, AppConstants.JobIds.MATCH_PULLER);
            }
        }

        /**
         * Deletes reminders through deleteNonPreferenceReminder and cancels the alarm of each one
         * it returns. Each receiver is rebuilt from the match id (narrowed to int) and the
         * message, the same way it was set. A null list means there is nothing to cancel.
         */
        private void deleteReminders(Context context) {
            ReminderDao reminderDao = new ReminderDao(context);
            List<Reminder> reminderList = reminderDao.deleteNonPreferenceReminder();
            if(reminderList!= null) {
                for(Reminder reminder : reminderList) {
                    AlarmUtil.cancel(context, AlarmUtil.createMatchReminderReceiver(context,(int) reminder.getMatchId(),reminder.getMessage()));
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            IUserPreferenceView view = this.view.get();
            if (view != null) {
                view.onPreferenceSaved(result);
            }
        }
    }

    private static class DefaultUserPreferenceSaver extends AsyncTask<Void, Void, Boolean> {

        Context context;
        WeakReference<IUserPreferenceView> view;
        List<Option> options;
        UserPreferenceDao userPreferenceDao;

        DefaultUserPreferenceSaver(Context context, WeakReference<IUserPreferenceView> view, UserPreferenceDao userPreferenceDao, List<Option> options) {
            this.context = context;
            this.view = view;
            this.userPreferenceDao = userPreferenceDao;
            this.options = options;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean result;
            try {
                LogUtil.d(LOG_TAG, "Default Preference saving started");
                result = userPreferenceDao.insertUserPreference(options);
                OPSportsApplication application = ((OPSportsApplication) context.getApplicationContext());
                if (result) {
                    String token = PreferenceUtil.getInstance(context).getString("LIVE_E_TAG", "");
                    if (TextUtils.isEmpty(token))
                        ShelfCard.postEmptyCard(context);
                    else {
                        copyFromCache(context, options);
                        ShelfMatchCardHelper.updateMatchCard(context, options);
                    }
                    if (options != null)
                        application.saveInCache("user_preference", options);
                    else
                        application.saveInCache("user_preference", new ArrayList<Option>());
                } else {
                    ShelfCard.postAddPreferencesCard(context);
                    application.saveInCache("user_preference", new ArrayList<Option>());
                }
            } catch (SQLiteException e) {
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The live puller starts here on the main thread, only after a successful save and
            // before the view is told.
            if (result){
                LogUtil.d(LOG_TAG, "Default Preference saving Success");
                LiveMatchPullerJobScheduler.runPeriodicJob(context);
            }
            IUserPreferenceView view = this.view.get();
            if (view != null)
                view.onDefaultPreferenceSaved(result);
        }
    }

    private static class UserPreferenceLoader extends AsyncTask<Void, Void, List<Option>> {

        WeakReference<IUserPreferenceView> view;
        UserPreferenceDao userPreferenceDao;

        UserPreferenceLoader(WeakReference<IUserPreferenceView> view, UserPreferenceDao userPreferenceDao) {
            this.view = view;
            this.userPreferenceDao = userPreferenceDao;
        }

        @Override
        protected List<Option> doInBackground(Void... voids) {
            LogUtil.d(LOG_TAG, "Loading preferences...");
            List<Option> options = userPreferenceDao.getUserPreferences();
            return options;
        }

        @Override
        protected void onPostExecute(List<Option> options) {
            super.onPostExecute(options);
            IUserPreferenceView view = this.view.get();
            if (view != null) {
                view.onUserPreferenceLoaded(options);
            }
        }
    }

    /**
     * Splits options by type: type 1 ids go to the team list and every other type to the league
     * list, then the match cache DAO copies matches for both. For example, team option "5" of type
     * 1 and league option "9" of type 2 give teams ["5"] and leagues ["9"].
     */
    private static void copyFromCache(Context context, List<Option> options) {
        LogUtil.d(LOG_TAG,"copying from cache...");
        List<String> listTeamId = new ArrayList<>();
        List<String> listLeagueId = new ArrayList<>();
        for (Option option: options) {
            if (option.getType() == 1) {
                listTeamId.add(option.getId());
            } else {
                listLeagueId.add(option.getId());
            }
        }
        MatchCacheDao matchCacheDao = new MatchCacheDao(context);
        matchCacheDao.copyMatchesFromCache(listTeamId, listLeagueId);
    }
}
