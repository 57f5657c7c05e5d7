/*
 * Writes fetched matches into the match cache table and keeps the state derived from it in step:
 * the live match count in preferences and the shelf matches in the application cache.
 * insertFootballMatchIntoCache runs each batch on one shared single-thread executor, so batches
 * are handled in the order they arrive. A batch is filtered to the configured leagues, given logos
 * from the flag map, stripped of time zone offsets and inserted. After that the count and shelf
 * are refreshed, the match card is reloaded when the is_in_shelf flag is set, and the job
 * scheduler listener is told the work is done.
 */
package com.ixlalor.opsports.football.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.ixlalor.opsports.app.AppHandlerThread;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.football.dao.FootballMatchCacheDAO;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.football.model.FootballMatchCache;
import com.ixlalor.opsports.football.model.response.ScoreCard;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.JobSchedulerListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class FootballMatchRepository {

    private static FootballMatchRepository INSTANCE;
    private FootballMatchCacheDAO mFootballMatchCacheDAO;
    private FootballDatabase mFootballDatabase;
    private static final String TAG = FootballMatchRepository.class.getSimpleName();
    private Application mApplication;
    private JobSchedulerListener mJobScheduler;
    /**
     * One executor shared by all insert calls, so their cache writes and follow-up refreshes never
     * overlap each other.
     */
    private final ExecutorService mInsertExecutor = Executors.newSingleThreadExecutor();

    private FootballMatchRepository(Application application) {
        mApplication = application;
        mFootballDatabase = FootballDatabase.getInstance(application);
        mFootballMatchCacheDAO = mFootballDatabase.footballMatchCacheDAO();
    }

    public static FootballMatchRepository getInstance(Application application) {
        synchronized (application.getApplicationContext()) {
            if (INSTANCE == null) {
                INSTANCE = new FootballMatchRepository(application);
            }
        }
        return INSTANCE;
    }

    public LiveData<List<ScoreCard>> getFootballMatchListById(long providerId) {
        // Reads straight from the DAO; no network call is made.
        return mFootballMatchCacheDAO.getFootballMatchListById(providerId);
    }

    /**
     * Needs to be set before a batch finishes for that batch to report completion.
     */
    public void setJobScheduler(JobSchedulerListener testJob) {
        mJobScheduler = testJob;
    }

    public void insertFootballMatchIntoCache(List<FootballMatchCache> footballCardList) {
        mInsertExecutor.execute(() -> {

            // The league id is cast to int because contains on a set of Integer would never match
            // a boxed long.
            List<FootballMatchCache> filteredList =  footballCardList.stream().filter(footballMatchCache ->
                    OPSportsApplication.getFootballLeaguesIds().contains((int)footballMatchCache.getLeagueId()))
                    .collect(Collectors.toList());



            // When no match passes the filter, nothing is inserted, but the count, shelf, card
            // reload and listener steps below still run.
            if (filteredList.size() > 0) {

                for (FootballMatchCache card : filteredList) {
                    Integer logo1 = (Integer) OPSportsApplication.getFootballFlags().get(card.getTeamOneId());
                    Integer logo2 = (Integer) OPSportsApplication.getFootballFlags().get(card.getTeamTwoId());
                    // A team missing from the flag map gets -1, which marks no logo.
                    card.setTeamOneLogo((logo1 != null) ? logo1 : -1);
                    card.setTeamTwoLogo((logo2 != null) ? logo2 : -1);
                    if (card.getDatetime() != null) {
                        // Drop the time zone offset part.
                        String[] data = card.getDatetime().split("[+]");
                        // split returns an empty array only when the text is nothing but + signs;
                        // this check skips that case. Text like 18:30+01:00 becomes 18:30, and
                        // text without + stays whole.
                        if (data.length > 0) {
                            card.setDatetime(data[0]);
                        }
                    }
                }
                mFootballMatchCacheDAO.insertFootballMatchesIntoCache(filteredList);
            }
            // Runs after the insert so that the count and shelf queries see the new rows.
            saveLiveMatchCount();
            saveShelfMatches();

            boolean isUpCommingFragmentVisible = PreferenceUtil.getInstance(mApplication)
                    .getBoolean("is_in_shelf", false);
            if (isUpCommingFragmentVisible) {
                OPSportsApplication application = (OPSportsApplication) mApplication;
                if (application != null) {
                    LogUtil.d(TAG, "insertFootballMatchIntoCache: updating match card");
                    application.performTask(AppHandlerThread.Keys.LOAD_MATCH_CARD);
                }
            }

            if (mJobScheduler != null) {
                // Called once per batch, after all of its cache work, even when the batch was
                // filtered down to nothing.
                mJobScheduler.onTaskComplete(false);
            }
        });
    }

    /**
     * Queries the DAO on the calling thread; saveFootballShelfMatchesInCache is the variant that
     * moves it to a background thread.
     */
    public void saveShelfMatches() {
        OPSportsApplication application = (OPSportsApplication) mApplication;
        if (application != null) {
            application.saveInCache("football_shelf_match",
                    mFootballMatchCacheDAO.getShelfMatches());
        }
    }

    public void saveFootballShelfMatchesInCache() {
        // Uses a fresh executor rather than mInsertExecutor, so this refresh is not ordered
        // against insert batches.
        Executors.newSingleThreadExecutor().execute(this::saveShelfMatches);
    }

    private void saveLiveMatchCount() {
        int liveMatchCount = mFootballMatchCacheDAO.getLiveMatchCount();
        PreferenceUtil.getInstance(mApplication.getApplicationContext())
                .save("football_live_match_count", liveMatchCount);
    }

    public int getLiveMatchesCount() {
        // Reports the count saved by the most recent insert batch, or 0 if no batch has run.
        return PreferenceUtil.getInstance(mApplication.getApplicationContext())
                .getInt("football_live_match_count", 0);
    }

}
