/*
 * Loads cricket matches on a background task, groups them by the user's saved options and hands
 * them to a weakly held list view. It then keeps the grouped map as the presenter's state. Later
 * score-card refreshes and reminder changes look matches up in that map by team id, change the
 * Match objects in place and then notify the view. Adding and deleting a reminder each run as a
 * background task that writes the reminder store, sets or cancels an alarm and updates the match.
 * getMatches must have finished once before setScoreCards or setReminderToMatch can find anything,
 * because both skip their lookups while the map is null.
 */
package com.ixlalor.opsports.presenter;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.dao.ReminderDao;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.model.cricket.ScoreCardDetails;
import com.ixlalor.opsports.ui.shelf.MatchCardDataBuilder;
import com.ixlalor.opsports.ui.view.IMatchListView;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MatchListPresenter extends BasePresenter<IMatchListView> {

    private static final String LOG_TAG = MatchListPresenter.class.getSimpleName();

    private CricketDao mCricketDao;
    private ReminderDao mReminderDao;
    /**
     * Matches grouped by key: team ids as strings plus a "Recent" group. The map is null until a
     * MatchLoader finishes, and each load replaces it whole, with null when nothing loads.
     */
    private Map<String, List<Match>> hmMatches;
    private WeakReference<IMatchListView> mMatchListViewWR;

    /**
     * The last task of each kind is kept so that a repeated request can cancel the one still
     * running.
     */
    private MatchLoader mMatchLoader;
    private AddReminderTask mAddReminderTask;
    private DeleteReminderTask mDeleteReminderTask;

    public MatchListPresenter(Application application, WeakReference<IMatchListView> view) {
        super(application, view);
        mCricketDao = new CricketDao(application);
        mReminderDao = new ReminderDao(application);
        mMatchListViewWR = view;
    }

    /**
     * Any loader still running is cancelled so that only the newest result reaches hmMatches and
     * the view; each run gets a new preference DAO.
     */
    public void getMatches() {
        if (mMatchLoader != null && !mMatchLoader.isCancelled())
            mMatchLoader.cancel(true);
        mMatchLoader = new MatchLoader(mMatchListViewWR, mCricketDao, new UserPreferenceDao(mContext));
        mMatchLoader.execute();
    }

    /**
     * A pending add task is cancelled only when it targets the very same Match instance (identity,
     * not equals). A task for another match keeps running, but the field then tracks only the new
     * task.
     */
    public void setReminder(Match match) {
        if (mAddReminderTask != null && !mAddReminderTask.isCancelled()
                && mAddReminderTask.matchWR.get() == match)
            mAddReminderTask.cancel(true);
        mAddReminderTask =
                new AddReminderTask(mContext, mMatchListViewWR, new WeakReference<>(match), mReminderDao);
        mAddReminderTask.execute();
    }

    public void deleteReminder(Match match) {
        if (mDeleteReminderTask != null && !mDeleteReminderTask.isCancelled()
                && mDeleteReminderTask.matchWR.get() == match)
            mDeleteReminderTask.cancel(true);
        mDeleteReminderTask =
                new DeleteReminderTask(mContext, mMatchListViewWR, new WeakReference<>(match), mReminderDao);
        mDeleteReminderTask.execute();
    }

    /**
     * Each score card is looked up first by batting team id, then by bowling team id when no group
     * exists for the batting side. For example, batTeamId 12 with no "12" key but ballTeamId 7
     * present searches the "7" list. The view is told that scores changed even when nothing was
     * applied.
     */
    public void setScoreCards(List<ScoreCardDetails> detailsList) {
        if (hmMatches != null && detailsList != null) {
            for (ScoreCardDetails details : detailsList) {
                LogUtil.d(LOG_TAG, "Refreshing scores for " + details.getBatTeamId());
                List<Match> matches = hmMatches.get(String.valueOf(details.getBatTeamId()));
                if (matches == null) {
                    LogUtil.d(LOG_TAG, "Refreshing scores by ball Team " + details.getBallTeamId());
                    matches = hmMatches.get(String.valueOf(details.getBallTeamId()));
                }
                setScoreCard(matches, details);
            }
        }

        IMatchListView view = mMatchListViewWR.get();
        if (view != null) {
            view.onScoreDetailsChanged();
        }
    }

    /**
     * Matches by id and stops at the first hit; a null list is ignored. A non-empty result type
     * sets the match type to 1 before the card is attached.
     */
    private void setScoreCard(List<Match> matchList, ScoreCardDetails details) {
        if (matchList != null) {
            for (Match match : matchList) {
                if (match.getId() == details.getMatchId()) {
                    if (!TextUtils.isEmpty(details.getMatchDetails().getResultType())) {
                        match.setMatchType(1);
                    }
                    match.setScoreCard(details);
                    break;
                }
            }
        }
    }

    /**
     * A teamId of "TBA" is looked up in the "Recent" group instead of by id; otherwise teamId is
     * tried before oppositeTeamId. A null reminder is reported as onReminderDeleted(true), and
     * nothing is reported when the match isn't found.
     */
    public void setReminderToMatch(String teamId, String oppositeTeamId, long matchId,
                                   Reminder reminder) {
        if (hmMatches != null) {
            List<Match> matches;
            if ("TBA".equals(teamId)) {
                matches = hmMatches.get("Recent");
            } else {
                matches = hmMatches.get(teamId);
                if(matches == null) {
                    matches = hmMatches.get(oppositeTeamId);
                }
            }
            if (matches != null) {
                for (Match match : matches) {
                    if (match.getId() == matchId) {
                        match.setReminder(reminder);
                        IMatchListView view = mMatchListViewWR.get();
                        if (view != null) {
                            if (reminder == null) {
                                view.onReminderDeleted(true);
                            } else {
                                view.onReminderAdded(reminder);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }


    /**
     * None of the lifecycle hooks cancel running tasks. Their results still pass through weak view
     * references and are dropped once the view has been collected.
     */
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
     * Non-static so that onPostExecute can assign the outer hmMatches on the main thread.
     */
    private class MatchLoader extends AsyncTask<Void, Void, Map<String, List<Match>>> {

        WeakReference<IMatchListView> matchListViewWR;
        CricketDao cricketDao;
        UserPreferenceDao userPreferenceDao;

        MatchLoader(WeakReference<IMatchListView> matchListViewWR, CricketDao cricketDao,
                    UserPreferenceDao userPreferenceDao) {
            this.matchListViewWR = matchListViewWR;
            this.cricketDao = cricketDao;
            this.userPreferenceDao = userPreferenceDao;
        }

        @Override
        protected Map<String, List<Match>> doInBackground(Void... voids) {
            List<Match> matches = cricketDao.getMatches();
            if (matches != null) {
                List<Option> options = userPreferenceDao.getUserPreferences();
                if (options != null && !options.isEmpty()) {
                    return MatchCardDataBuilder.filterMatches(options, matches);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, List<Match>> groupedMatches) {
            super.onPostExecute(groupedMatches);
            // Stored before the view check, so the map is kept even if the view is already gone.
            hmMatches = groupedMatches;
            IMatchListView view = this.matchListViewWR.get();
            if (view != null) {
                if (groupedMatches != null) {
                    // Maps display name to group key, sorted by name through the TreeMap, with
                    // "Recent" left out. For example, keys {"5","Recent"} with team 5 named
                    // "India" give {"India":"5"}.
                    Map<String, String> filterItems = new TreeMap<>();
                    for (String key: groupedMatches.keySet()) {
                        if(!"Recent".equals(key))
                            filterItems.put(OPSportsApplication.getTeams().get(key), key);
                    }
                    view.onMatchLoaded(filterItems, groupedMatches);
                } else {
                    view.emptyMatches();
                }
            }
        }
    }

    /**
     * Static so it holds no reference to the presenter; the match is held weakly so the task does
     * not keep it alive.
     */
    private static class AddReminderTask extends AsyncTask<Void, Void, Reminder> {

        private Context context;
        private WeakReference<IMatchListView> matchListViewWR;
        private WeakReference<Match> matchWR;
        private ReminderDao reminderDao;

        AddReminderTask(Context context, WeakReference<IMatchListView> matchListViewWR, WeakReference<Match> matchWR, ReminderDao reminderDao) {
            this.context = context;
            this.matchListViewWR = matchListViewWR;
            this.matchWR = matchWR;
            this.reminderDao = reminderDao;
        }

        @Override
        protected Reminder doInBackground(Void... voids) {
            Match match = matchWR.get();
            if (match != null) {
                Reminder reminder = Reminder.prepareReminder(context, match);
                long inserted = reminderDao.insertReminder(reminder);
                if (inserted > 0) {
                    AlarmUtil.setAlarm(context, AlarmUtil.createMatchReminderReceiver(context, (int) reminder.getMatchId(),
                            reminder.getMessage()), reminder.getTime());
                    match = matchWR.get();
                    if (match != null) {
                        match.setReminder(reminder);
                        match.setOptionsClicked(false);
                    }
                    return reminder;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Reminder reminder) {
            // The view receives null when the match was gone or the insert did not succeed.
            super.onPostExecute(reminder);
            IMatchListView view = matchListViewWR.get();
            if (view != null)
                view.onReminderAdded(reminder);
        }
    }

    private static class DeleteReminderTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private WeakReference<IMatchListView> matchListViewWR;
        private WeakReference<Match> matchWR;
        private ReminderDao reminderDao;

        DeleteReminderTask(Context context, WeakReference<IMatchListView> matchListViewWR, WeakReference<Match> matchWR, ReminderDao reminderDao) {
            this.context = context;
            this.matchListViewWR = matchListViewWR;
            this.matchWR = matchWR;
            this.reminderDao = reminderDao;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Match match = matchWR.get();
            if (match != null) {
                Reminder reminder = match.getReminder();
                int mRowsDeleted = reminderDao.deleteReminder(match.getReminder());
                if (mRowsDeleted > 0) {
                    AlarmUtil.cancel(context, AlarmUtil.createMatchReminderReceiver(context, (int) reminder.getMatchId(),
                            reminder.getMessage()));
                    match = matchWR.get();
                    if (match != null) {
                        match.setReminder(null);
                        match.setOptionsClicked(false);
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            IMatchListView view = matchListViewWR.get();
            if (view != null)
                view.onReminderDeleted(status);
        }
    }
}
