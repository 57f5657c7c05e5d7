/*
 * Periodic job that pulls live cricket and football matches side by side and keeps the system job
 * open until both are done. onStartJob makes sure a token exists, sets isCricketRunning and
 * isFootballRunning, and starts both requests. Each side clears its own flag and calls jobFinished
 * only if the other flag is already clear, so whichever finishes last ends the job. Cricket
 * results go to a FilterAndPersistThread, whose MatchFilterComplete ends the cricket side, while
 * football results go to FootballMatchRepository, and the football side ends in onTaskComplete.
 * Poll questions for live cricket matches are fetched alongside, and onStopJob cancels every
 * tracked request.
 */
package com.ixlalor.opsports.workers;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.football.model.FootballMatchList;
import com.ixlalor.opsports.football.network.FootballAPIClient;
import com.ixlalor.opsports.football.repository.FootballMatchRepository;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.network.CricketAPIClient;
import com.ixlalor.opsports.network.response.MatchList;
import com.ixlalor.opsports.network.response.PollQuestion;
import com.ixlalor.opsports.receiver.LivePullerWakeReceiver;
import com.ixlalor.opsports.repository.TokenGenerator;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveMatchPullerJobScheduler extends JobService implements JobSchedulerListener {
    private static final String LOG_TAG = LiveMatchPullerJobScheduler.class.getSimpleName();
    /**
     * The latest cricket live-match call, kept so onStopJob can cancel it.
     */
    private Call<MatchList> mMatchCallable;
    /**
     * Poll question calls from this service instance; the list is created once in the constructor
     * and only ever appended to.
     */
    private List<Call<PollQuestion>> mPollQuestionCalls;
    /**
     * Read by both completion paths to decide who calls jobFinished. Retrofit delivers its
     * callbacks on the main thread, while MatchFilterComplete runs on the filter thread.
     */
    private boolean isCricketRunning;
    private boolean isFootballRunning;

    /**
     * Football calls of the current run; recreated in each onStartJob, unlike the poll list.
     */
    private List<Call<FootballMatchList>> mFootballMatchListCall;
    private JobParameters mParams;

    public LiveMatchPullerJobScheduler() {
        mPollQuestionCalls = new ArrayList<>();
    }

    /**
     * Cancels any job with the LIVE_PULLER id before scheduling, so repeated calls replace it
     * instead of adding another. The job needs any network, is persisted across reboots and
     * repeats every 30 minutes.
     */
    public static void runPeriodicJob(Context context) {
        OPSportsSystem.cancelJob(context, AppConstants.JobIds.LIVE_PULLER);
        ComponentName componentName = new ComponentName(context, LiveMatchPullerJobScheduler.class);
        JobInfo.Builder builder = new JobInfo.Builder(AppConstants.JobIds.LIVE_PULLER, componentName);

        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);
        builder.setPeriodic(TimeUnit.MINUTES.toMillis(30L));

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        jobScheduler.schedule(builder.build());
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        LogUtil.d(LOG_TAG, "onStartJob");

        // Kept because every callback ends the job through mParams.
        mParams = params;
        mFootballMatchListCall  = new ArrayList<>();
        // Hands this service to the football repository before any request, so the repository can
        // report back to it.
        FootballMatchRepository.getInstance(getApplication()).setJobScheduler(this);

        // With no saved token, a token is fetched first, and both pulls start only on success. On
        // failure, neither flag is set and jobFinished(params, true) asks the scheduler to retry.
        if (TextUtils.isEmpty(TokenGenerator.getInstance().getSavedToken(getApplicationContext()))) {
            LogUtil.d(LOG_TAG, "Token empty");
            TokenGenerator.getInstance().getTokenAsync(getApplicationContext(), new TokenGenerator.ITokenFetchListener() {
                @Override
                public void onTokenSuccess(String token) {
                    // A freshly fetched token also schedules the general match puller job before
                    // the live pulls start.
                    MatchPullerJobScheduler.runPeriodicJob(getApplicationContext());
                    isFootballRunning = true;
                    isCricketRunning = true;
                    pullLiveMatches(token);
                    pullFootballLiveMatches();
                }
                @Override
                public void onTokenFail() {
                    LogUtil.d(LOG_TAG, "Failed to fetch the token");
                    jobFinished(params, true);
                }
            });
        }else{
            isFootballRunning = true;
            isCricketRunning = true;
            pullLiveMatches("");
            pullFootballLiveMatches();
        }
        // Returning true tells the system the work continues asynchronously, so the job stays open
        // until one of the paths below calls jobFinished.
        return true;
    }

    private void pullFootballLiveMatches() {

        int pref_football = PreferenceUtil.getInstance(getApplication()).getInt("football_preference_count", 0);
        LogUtil.d(LOG_TAG,"pullFootballLiveMatches: preferenceCount " + pref_football);

        // Sends the last football hash key, which is empty on the first run; it is replaced only
        // when a non-empty list comes back.
        String hashkeyId = PreferenceUtil.getInstance(getApplication()).getString("football_live_hash_key","");
        JSONObject innerJson = new JSONObject();
        try {
            innerJson.put("hashkeyId", hashkeyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(LOG_TAG, "Live RequestBody : " +innerJson.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), innerJson.toString());
        Call<FootballMatchList> footballMatchListCall = FootballAPIClient.INSTANCE.getFootballAPIClient().getLiveMatches(body);
        mFootballMatchListCall.add(footballMatchListCall);
        footballMatchListCall .enqueue(new Callback<FootballMatchList>() {

            @Override
            public void onResponse(Call<FootballMatchList> call, Response<FootballMatchList> response) {
                final FootballMatchList footballMatchList = response.body();
                LogUtil.d(LOG_TAG,"live Match : " + footballMatchList);
                // A non-empty list is handed to the repository to cache, and the football flag
                // stays set until onTaskComplete. An empty or missing body ends the football side
                // here with a reschedule request.
                if(footballMatchList !=null && footballMatchList.getItems()!=null && footballMatchList.getItems().size()>0) {
                    LogUtil.d(LOG_TAG,"LiveMatch HashkeyId : " + footballMatchList.getHashKey());
                    LogUtil.d(LOG_TAG,"LiveMatch matches : " + footballMatchList.getItems());
                    PreferenceUtil.getInstance(getApplication()).save("football_live_hash_key",footballMatchList.getHashKey());
                    FootballMatchRepository.getInstance(getApplication()).setJobScheduler(LiveMatchPullerJobScheduler.this);
                    FootballMatchRepository.getInstance(getApplication()).insertFootballMatchIntoCache(footballMatchList.getItems());
                }else{
                    isFootballRunning = false;
                    if(!isCricketRunning) {
                        jobFinished(mParams, true);
                    }
                }
            }
            @Override
            public void onFailure(Call<FootballMatchList> call, Throwable t) {
                LogUtil.e(LOG_TAG,"error :" +t.getLocalizedMessage());
                // A cancel from onStopJob also arrives here; it is skipped, so jobFinished is not
                // called for a job the system has already stopped.
                if (!call.isCanceled()) {
                    isFootballRunning = false;
                    if(!isCricketRunning) {
                        jobFinished(mParams, true);
                    }
                }
            }
        });
    }

    private void pullLiveMatches(String jwtToken) {
        LogUtil.d(LOG_TAG, "pullLiveMatches");
        final List<Option> userPreferences = new UserPreferenceDao(getApplicationContext()).getUserPreferences();
        // With no saved preferences the cricket side ends without asking for a reschedule; the
        // football pull still runs independently.
        if (userPreferences == null || userPreferences.isEmpty()) {
            LogUtil.d(LOG_TAG, "no user preferences found - finishing job");
            isCricketRunning = false;
            if(!isFootballRunning) {
                jobFinished(mParams, false);
            }
            return;
        }

        // Sends the hash key that FilterAndPersistThread saved for type 2; it is empty before the
        // first live batch is processed.
        String eTag =   PreferenceUtil.getInstance(getApplicationContext())
                            .getString("LIVE_E_TAG", "");

        MediaType mediaType = MediaType.parse("application/json");
        JSONObject   json = new JSONObject();
        try {
            json.put("hashkeyId", eTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(mediaType, json.toString());
        mMatchCallable = CricketAPIClient.INSTANCE.getCricketAPI()
                .getLiveMatches(body);

        mMatchCallable.enqueue(new Callback<MatchList>() {
            @Override
            public void onResponse(Call<MatchList> call, Response<MatchList> response) {
                // A 401 is treated as an expired token: the cricket side ends and asks for a
                // reschedule, without fetching a new token here.
                if(response.code()==401){
                    LogUtil.d(LOG_TAG, "LiveMatches token expired");
                    isCricketRunning = false;
                    if(!isFootballRunning) {
                        jobFinished(mParams, true);
                    }
                }else{
                    final MatchList matchList = response.body();
                    if (matchList != null && matchList.getMatch() != null && !matchList.getMatch().isEmpty()) {
                        final List<Match> matchesList = matchList.getMatch();
                        // Type 2 makes the thread exclude matches cached under '1' and save the
                        // response hash key as "LIVE_E_TAG". The cricket side stays open until
                        // MatchFilterComplete runs.
                        new FilterAndPersistThread(getApplicationContext(), matchesList, 2, matchList.getHashKey(), new MatchFilterComplete(2)).start();
                        // Poll questions are requested for every returned match, not only those
                        // the filter keeps, and they do not affect either flag.
                        pullPollQuestion(matchesList);
                    }else{
                        isCricketRunning = false;
                        if(!isFootballRunning) {
                            jobFinished(mParams, true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MatchList> call, Throwable t) {
                LogUtil.d(LOG_TAG, t.toString());
                // As with football, canceled calls are ignored; any other failure ends the cricket
                // side with a reschedule request.
                if (!call.isCanceled()) {
                    LogUtil.d(LOG_TAG, "Api failed - finishing job with reschedule");
                    isCricketRunning = false;
                    if(!isFootballRunning) {
                        jobFinished(mParams, true);
                    }
                }
            }
        });
    }

    private void pullPollQuestion(List<Match> matchesList) {
        for (Match match : matchesList) {
            JSONObject json = new JSONObject();
            try {
                json.put("matchId", String.valueOf(match.getId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            final Call<PollQuestion> pollQuestion = CricketAPIClient.INSTANCE.getCricketAPI().getPollQuestion(body);
            mPollQuestionCalls.add(pollQuestion);
            pollQuestion.enqueue(new Callback<PollQuestion>() {
                @Override
                public void onResponse(Call<PollQuestion> call, Response<PollQuestion> response) {
                    final PollQuestion question = response.body();
                    if (null != question && question.getMatchId() != null) {
                        // Stored as Gson JSON under "poll_question_" plus the match id, replacing
                        // any earlier question for that match. Responses without a body or match
                        // id, and failed calls, are dropped.
                        final String key = "poll_question_" + question.getMatchId();
                        PreferenceUtil.getInstance(getApplicationContext()).save(key, new Gson().toJson(question));
                    }
                }

                @Override
                public void onFailure(Call<PollQuestion> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtil.d(LOG_TAG, "onStopJob");

        // Cancels the cricket call, every poll call and every football call; each canceled call
        // reaches onFailure, where the isCanceled check keeps jobFinished from being called.
        if (null != mMatchCallable && !mMatchCallable.isCanceled()) {
            mMatchCallable.cancel();
        }

        for (Call<PollQuestion> call : mPollQuestionCalls) {
            if (null != call && !call.isCanceled()) {
                call.cancel();
            }
        }

        for (Call<FootballMatchList> footballMatchListCallable : mFootballMatchListCall) {
            if (null != footballMatchListCallable && !footballMatchListCallable.isCanceled()) {
                footballMatchListCallable.cancel();
            }
        }
        // Returning true asks the scheduler to reschedule the interrupted job.
        return true;
    }

    @Override
    public void onTaskComplete(boolean success) {

        LogUtil.d(LOG_TAG, "onTaskComplete: isCricketRunning : "+isCricketRunning);
        // When no live score puller job is scheduled, any live football match in the cache arms
        // the next wake-up through LivePullerWakeReceiver.
        if (!OPSportsSystem.isJobServiceExists(getApplicationContext(), AppConstants.JobIds.LIVE_SCORE_PULLER)){
            int footballLiveMatchCount = FootballMatchRepository.getInstance(getApplication()).getLiveMatchesCount();
            LogUtil.d(LOG_TAG, "onTaskComplete: footballLiveMatchCount : "+footballLiveMatchCount);
            if (footballLiveMatchCount > 0) {
                LivePullerWakeReceiver.setNextPulling(getApplicationContext());
            }
        }

        // Ends the football side; success is passed to jobFinished as its reschedule flag.
        isFootballRunning = false;
        if(!isCricketRunning) {
            jobFinished(mParams, success);
        }
    }

    /**
     * Ends the cricket side once FilterAndPersistThread is done, on that thread; it runs even when
     * filtering threw, because the thread calls it from finally.
     */
    private class MatchFilterComplete implements FilterAndPersistThread.IFilterMatchCompletion {
        int type;

        MatchFilterComplete(int type) {
            this.type = type;
        }

        @Override
        public void onMatchFilterCompleted() {
            if (!OPSportsSystem.isJobServiceExists(getApplicationContext(), AppConstants.JobIds.LIVE_SCORE_PULLER)) {
                // Same wake-up rule as onTaskComplete, applied to the cricket cache: any match
                // from getFirstStartedMatch(2) arms the next pull.
                List<Match> nexMatches = new CricketDao(getApplicationContext()).getFirstStartedMatch(2);
                if (null != nexMatches && !nexMatches.isEmpty()) {
                    LivePullerWakeReceiver.setNextPulling(getApplicationContext());
                }
            }

            // Records when the live job last finished its cricket side, in elapsedRealtime
            // milliseconds since boot.
            PreferenceUtil.getInstance(getApplicationContext()).save("last_live_match_job_run_time", SystemClock.elapsedRealtime());

            LogUtil.d(LOG_TAG, "onMatchFilterCompleted - finishing job : "+!isFootballRunning);
            isCricketRunning = false;
            if(!isFootballRunning) {
                jobFinished(mParams, false);
            }
        }
    }
}
