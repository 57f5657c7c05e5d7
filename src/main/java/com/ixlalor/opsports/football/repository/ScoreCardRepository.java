/*
 * Fetches point tables and score cards from the football API, stores them in the Room database and
 * exposes the stored data as LiveData. Each request is a JSON body holding an id and the last hash
 * key saved in preferences, and each response's hash key is saved for the next request. Live pulls
 * run as a batch: getLiveScoreCardFromServer reads the live match ids and getScoreCards sends one
 * call per id. Each call ends in finishJobScheduler, which tells the JobSchedulerListener once the
 * whole batch is done. onStopJobScheduler cancels whatever calls are still listed.
 */
package com.ixlalor.opsports.football.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.ixlalor.opsports.app.AppHandlerThread;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.football.dao.FootballMatchCacheDAO;
import com.ixlalor.opsports.football.dao.MatchEventDAO;
import com.ixlalor.opsports.football.dao.PointTableDAO;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.football.model.MatchEvent;
import com.ixlalor.opsports.football.model.PointTable;
import com.ixlalor.opsports.football.model.PointTableList;
import com.ixlalor.opsports.football.model.pojo.FootballMatchDetail;
import com.ixlalor.opsports.football.model.pojo.HeadToHeadMatch;
import com.ixlalor.opsports.football.model.response.ScoreCard;
import com.ixlalor.opsports.football.network.FootballAPIClient;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.JobSchedulerListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ScoreCardRepository: Class to handle multiple data sources
 */
public class ScoreCardRepository {

    private static ScoreCardRepository INSTANCE;

    private FootballMatchCacheDAO mFootballMatchCacheDAO;
    private MatchEventDAO mMatchEventDAO;
    private PointTableDAO mPointTableDAO;
    private FootballDatabase mFootballDatabase;
    /**
     * Every score-card call in flight is kept here so onStopJobScheduler can walk them.
     * Copy-on-write lets that walk run while another thread adds calls.
     */
    private List<Call<ScoreCard>> mScoreCardCalls = new CopyOnWriteArrayList<>();

    Application mApplication;
    /**
     * Set only by getLiveScoreCardFromServer and never cleared, so a later single-match fetch also
     * reports its completion to this listener.
     */
    private JobSchedulerListener mLiveScoreCardPullerJobScheduler;
    /**
     * Size of the batch that getScoreCards last started; finishJobScheduler compares the completed
     * count against it.
     */
    private int mTotalLiveMatch;

    /**
     * Completed calls in the current batch; getScoreCards resets it to 0, so a new batch started
     * while another is in flight shares and restarts the count.
     */
    private AtomicInteger mLiveMatchCount = new AtomicInteger();

    static final String TAG = ScoreCardRepository.class.getSimpleName();

    private ScoreCardRepository(Application application) {
        mApplication = application;
        mFootballDatabase = FootballDatabase.getInstance(application);
        mFootballMatchCacheDAO = mFootballDatabase.footballMatchCacheDAO();
        mMatchEventDAO = mFootballDatabase.footballMatchDetailDAO();
        mPointTableDAO = mFootballDatabase.pointTableDAO();

    }

    public static ScoreCardRepository getInstance(Application application) {
        synchronized (application.getApplicationContext()) {
            if (INSTANCE == null) {
                INSTANCE = new ScoreCardRepository(application);
            }
        }
        return INSTANCE;
    }

    /**
     * The body's "matchId" key carries the league id, and "hashkeyId" is the saved point-table
     * key, or an empty string when none is saved yet.
     */
    public void getPointTablesFromServer(long leagueId) {
        Executors.newSingleThreadExecutor().execute(() -> {

            String hashkeyId = PreferenceUtil.getInstance(mApplication).
                    getString("football_point_table_hash_key", "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("matchId", leagueId);
                jsonObject.put("hashkeyId", hashkeyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.d(TAG, "PointTable RequestBody : " + jsonObject.toString());
            MediaType JSON = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());
            Call<PointTableList> getPointTable = FootballAPIClient.INSTANCE.getFootballAPIClient().getPointTable(body);
            getPointTable.enqueue(new Callback<PointTableList>() {
                @Override
                public void onResponse(Call<PointTableList> call, Response<PointTableList> response) {
                    // A missing body, such as on an error response, leaves the stored tables as
                    // they are and is not retried.
                    PointTableList pointTableList = response.body();
                    LogUtil.d(TAG, "PointTable :" + pointTableList);
                    if (pointTableList != null) {
                        LogUtil.d(TAG, "Point Table HashkeyId : " + pointTableList.getHashKey());
                        LogUtil.d(TAG, "Point Tables : " + pointTableList.getPointTables());
                        PreferenceUtil.getInstance(mApplication.getApplicationContext()).
                                save("football_point_table_hash_key", pointTableList.getHashKey());
                        insert(pointTableList.getPointTables(), leagueId);
                    }
                }

                @Override
                public void onFailure(Call<PointTableList> call, Throwable t) {
                    LogUtil.e(TAG, "error :" + t.getLocalizedMessage());
                }
            });
        });

    }

    /**
     * A null or empty list keeps the league's existing rows; otherwise every row for the league is
     * deleted before the new list is inserted, so the table is replaced as a whole.
     */
    final void insert(final List<PointTable> pointTableList, long leagueId) {
        Executors.newSingleThreadExecutor().execute(() -> {
            if (pointTableList != null && pointTableList.size() > 0) {
                mPointTableDAO.delete(leagueId);
                for (PointTable pointTable : pointTableList) {
                    pointTable.setLeagueId(leagueId);
                    Integer resId = OPSportsApplication.getFootballFlags().get(pointTable.getTeamId());
                    // Teams with no entry in the flag map get -1 as their logo resource.
                    pointTable.setTeamLogo(resId != null ? resId : -1);
                }
                mPointTableDAO.insert(pointTableList);
            }
        });
    }


    /**
     * When no match is marked "live", no request is sent and finishJobScheduler is never reached,
     * so the listener is not notified for this run.
     */
    public void getLiveScoreCardFromServer(JobSchedulerListener jobScheduleListener) {
        mLiveScoreCardPullerJobScheduler = jobScheduleListener;
        LogUtil.d(TAG, "getLiveScoreCardFromServer ");
        Executors.newSingleThreadExecutor().execute(() -> {
            List<Long> mMatchIds = mFootballMatchCacheDAO.getMatchIds("live");
            if (mMatchIds != null && mMatchIds.size() > 0) {
                getScoreCards(mMatchIds);
            }
        });
    }

    /**
     * Runs getScoreCards on the caller's thread, which resets the batch size to 1 and the
     * completed count to 0.
     */
    public void getScoreCardFromServer(Long matchId) {
        getScoreCards(Collections.singletonList(matchId));
    }


    public LiveData<ScoreCard> getScoreCardFromDB(Long matchId) {
        return mFootballMatchCacheDAO.getScoreCard(matchId);
    }

    /**
     * Every match in a batch shares one saved score-card hash key. The calls run asynchronously,
     * so each request in a loop usually sends the same key.
     */
    private void getScoreCards(final List<Long> matchIds) {
        LogUtil.d(TAG, "getScoreCards: matchIds : " + matchIds);
        mTotalLiveMatch = matchIds.size();
        mLiveMatchCount.set(0);
        for (Long matchId : matchIds) {
            String hashkeyId = PreferenceUtil.getInstance(mApplication).getString("football_scorecard_hash_key", "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("matchId", matchId);
                jsonObject.put("hashkeyId", hashkeyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.d(TAG, "ScoreCard RequestBody : " + jsonObject.toString());
            MediaType JSON = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());
            Call<ScoreCard> getScoreCard = FootballAPIClient.INSTANCE.getFootballAPIClient().getScoreCard(body);
            // The call is listed before it is enqueued so onStopJobScheduler can cancel it, and
            // both callbacks remove it once it ends.
            mScoreCardCalls.add(getScoreCard);
            getScoreCard.enqueue(new Callback<ScoreCard>() {
                @Override
                public void onResponse(Call<ScoreCard> call, Response<ScoreCard> response) {
                    mScoreCardCalls.remove(getScoreCard);
                    ScoreCard scoreCard = response.body();
                    LogUtil.d(TAG, "ScoreCard Match :" + scoreCard);
                    if (scoreCard != null) {
                        LogUtil.d(TAG, "ScoreCard HashkeyId : " + scoreCard.getHashKey());
                        PreferenceUtil.getInstance(mApplication.getApplicationContext()).
                                save("football_scorecard_hash_key", scoreCard.getHashKey());
                        insert(scoreCard);
                    } else {
                        finishJobScheduler();
                    }
                }

                @Override
                public void onFailure(Call<ScoreCard> call, Throwable t) {
                    mScoreCardCalls.remove(getScoreCard);
                    LogUtil.e(TAG, "error :" + t.getLocalizedMessage());
                    finishJobScheduler();
                }
            });
        }
    }

    /**
     * For example, with 3 live matches the total is 3, and only the third completion makes the
     * count equal 3 and notify the listener. Because the test is an equality check, extra
     * completions beyond the total never notify again. The listener is told whether the stored
     * pull frequency is at least 15 minutes (900000 ms); with no stored value the default of 0
     * gives false.
     */
    private void finishJobScheduler() {
        // Notify the job only once every requested score card has been handled
        if (mLiveMatchCount.incrementAndGet() == mTotalLiveMatch) {
            if (mLiveScoreCardPullerJobScheduler != null) {
                long liveMatchFrequency = PreferenceUtil.getInstance(mApplication).getLong("live_match_pull_frequency", 0);
                mLiveScoreCardPullerJobScheduler.onTaskComplete(liveMatchFrequency >= TimeUnit.MINUTES.toMillis(15));
            }

        }
    }

    /**
     * Each event takes the card's provider id. An event whose team code equals team one's code,
     * ignoring case, gets team one's id, and every other event gets team two's id.
     */
    private void insert(final ScoreCard scoreCard) {
        LogUtil.d(TAG, "insert: Score card and match event");
        Executors.newSingleThreadExecutor().execute(() -> {
            if (scoreCard.getMatchEvents() != null && scoreCard.getMatchEvents().size() > 0) {
                for (MatchEvent event : scoreCard.getMatchEvents()) {
                    event.setProviderId(scoreCard.getProviderId());
                    if (event.getTeamCode().equalsIgnoreCase(scoreCard.getTeamOneCode())) {
                        event.setTeamId(scoreCard.getTeamOneId());
                    } else {
                        event.setTeamId(scoreCard.getTeamTwoId());
                    }
                    LogUtil.d(TAG, "Event details : " + event);
                }
                mMatchEventDAO.insert(scoreCard.getMatchEvents());
            }
            // The cached match row is found by provider id, and its status, time and both scores
            // are overwritten from the card.
            mFootballMatchCacheDAO.update(scoreCard.getProviderId(), scoreCard.getStatus(),
                    scoreCard.getTime(), scoreCard.getTeamOneScore(), scoreCard.getTeamTwoScore());

            FootballMatchRepository.getInstance(mApplication).saveShelfMatches();

            // The match card is reloaded only while the "is_in_shelf" preference is true.
            if (PreferenceUtil.getInstance(mApplication).getBoolean("is_in_shelf", false)) {
                OPSportsApplication application = (OPSportsApplication) mApplication;
                if (application != null) {
                    LogUtil.d(TAG, "insert: updating match card");
                    application.performTask(AppHandlerThread.Keys.LOAD_MATCH_CARD);
                }
            }
            // Called last, so the listener hears of completion only after the database writes and
            // the shelf refresh.
            finishJobScheduler();
        });
    }

    /**
     * Walks a snapshot of the copy-on-write list, so callbacks can remove calls during the walk;
     * calls already cancelled or null are skipped.
     */
    public void onStopJobScheduler() {
        LogUtil.d(TAG, "onStopJobScheduler: onFinish");
        for (Call<ScoreCard> scoreCardCall : mScoreCardCalls) {
            if (scoreCardCall != null) {
                if (!scoreCardCall.isCanceled()) {
                    scoreCardCall.cancel();
                    LogUtil.d(TAG, "onStopJobScheduler: scoreCardCall cancelled");
                }
            }
        }
    }

    public LiveData<FootballMatchDetail> getFootballMatchDetail(long matchId) {
        return mFootballMatchCacheDAO.getFootballMatchDetail(matchId);
    }

    /**
     * The season and match ids are both passed through to the DAO query unchanged.
     */
    public LiveData<List<HeadToHeadMatch>> getLastFiveMatches(long seasonId, long matchId) {
        return mFootballMatchCacheDAO.getLastFiveMatches(seasonId, matchId);
    }

    public LiveData<List<PointTable>> getFootballPointTableDetail(long leagueId) {
        return mPointTableDAO.getPointTables(leagueId);
    }
}
