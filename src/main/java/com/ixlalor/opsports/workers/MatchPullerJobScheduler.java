/*
 * Runs an hourly background job that pulls cricket and football match lists from their servers and
 * stores them. onStartJob always starts the future and past football requests. It starts the
 * future and past cricket requests only when the user has saved cricket preferences. All of these
 * run asynchronously through Retrofit callbacks. Each sport counts its finished branches in its
 * own AtomicInteger; when a sport's count reaches two it clears its running flag, and it calls
 * jobFinished only if the other sport is not running, so whichever sport finishes last ends the
 * job.
 */
package com.ixlalor.opsports.workers;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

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
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchPullerJobScheduler extends JobService implements JobSchedulerListener {
    private static final String LOG_TAG = MatchPullerJobScheduler.class.getSimpleName();
    /**
     * Reset in onStartJob and OR-ed by each cricket completion, so once any cricket branch asks
     * for a reschedule the request sticks until the job finishes.
     */
    private boolean mWantsReschedule;
    /**
     * The four calls are kept in fields only so onStopJob can cancel whichever requests are still
     * in flight.
     */
    private Call<MatchList> mFutureMatchCallable;
    private Call<MatchList> mPastMatchCallable;
    private Call<FootballMatchList> mFutureFootballCalls;
    private Call<FootballMatchList> mPastFootballCalls;

    /**
     * Saved in onStartJob because jobFinished must be called with it later, from callbacks that
     * run after onStartJob has returned.
     */
    private JobParameters params;

    /**
     * Counts finished cricket branches (future and past); the cricket side is done when
     * checkAndFinishJob sees the second increment.
     */
    private AtomicInteger atomicInteger = new AtomicInteger();
    /**
     * Counts finished football branches; onTaskComplete treats the second increment as football
     * being done.
     */
    private AtomicInteger footballAtomicInt = new AtomicInteger();
    /**
     * Read and written inside the synchronized completion methods to decide whether this sport or
     * the other one calls jobFinished.
     */
    private boolean isCricketRunning, isFootballRunning;

    /**
     * Schedules the match pull to repeat every hour whenever any network is available.
     */
    public static void runPeriodicJob(Context context) {
        // Cancelling the same job id first means repeated calls leave a single scheduled job
        // rather than stacking duplicates.
        OPSportsSystem.cancelJob(context, AppConstants.JobIds.MATCH_PULLER);
        ComponentName componentName = new ComponentName(context, MatchPullerJobScheduler.class);
        JobInfo.Builder builder = new JobInfo.Builder(AppConstants.JobIds.MATCH_PULLER, componentName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPersisted(true);
        builder.setPeriodic(TimeUnit.HOURS.toMillis(1));
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    /**
     * Returning true tells the system the work continues in the callbacks, so the job stays alive
     * until jobFinished is called or onStopJob runs.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.d(LOG_TAG, "onStartJob");

        mWantsReschedule = false;
        this.params = params;

        UserPreferenceDao userPreferenceDao = new UserPreferenceDao(getApplicationContext());
        List<Option> options = userPreferenceDao.getUserPreferences();

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplication());
        preferenceUtil.getInt("football_preference_count", 0);

        // Set before any request starts, so that a cricket branch finishing first cannot end the
        // job while football is still pending.
        isFootballRunning = true;
        // Registers this service with the repository as its JobSchedulerListener before the
        // football requests are made.
        FootballMatchRepository.getInstance(getApplication()).setJobScheduler(this);

        //FUTURE match
        pullFootballFutureMatches();
        //PAST match
        pullFootballPastMatches();

        // With no saved preferences cricket never starts, so isCricketRunning stays false and the
        // cricket counter is untouched; football's second onTaskComplete then ends the job on its
        // own.
        if(options == null || options.isEmpty()) {

            return true;

        }else {
            // Set before the cricket requests for the same reason the football flag is set early.
            isCricketRunning = true;
            getFutureMatches();
            getPastMatches();
        }

        return true;
    }

    /**
     * GET PAST FOOTBALL MATCHES FROM SERVER
     */
    private void pullFootballPastMatches(){
        // The key defaults to "" when nothing has been stored; the key from a non-empty response
        // is saved under the same preference and sent on the next run.
        String hashKey = PreferenceUtil.getInstance(getApplication()).getString("football_past_hash_key","");

        JSONObject bodyData = new JSONObject();
        try {
            bodyData.put("hashkeyId", hashKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.d(LOG_TAG, "Past RequestBody : "+bodyData.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), bodyData.toString());

        mPastFootballCalls = FootballAPIClient.INSTANCE.getFootballAPIClient().getPastMatches(requestBody);

        mPastFootballCalls.enqueue(new Callback<FootballMatchList>() {
            @Override
            public void onResponse(Call<FootballMatchList> call, Response<FootballMatchList> response) {
                FootballMatchList footballMatchList =response.body();
                LogUtil.d(LOG_TAG,"Past Match :"+footballMatchList);
                // On this non-empty path the callback makes no onTaskComplete call itself; before
                // the insert, it passes this service to the repository through setJobScheduler.
                if(footballMatchList!=null && footballMatchList.getItems()!=null && footballMatchList.getItems().size()>0){
                    LogUtil.d(LOG_TAG,"PastMatch HashkeyId : "+footballMatchList.getHashKey());
                    PreferenceUtil.getInstance(getApplication()).save("football_past_hash_key",footballMatchList.getHashKey());

                    //call the save past match
                    FootballMatchRepository.getInstance(getApplication()).setJobScheduler(MatchPullerJobScheduler.this);
                    FootballMatchRepository.getInstance(getApplication()).insertFootballMatchIntoCache(footballMatchList.getItems());
                }else{
                    // A null body (Retrofit returns null for a non-2xx response) or an empty list
                    // counts as a finished football branch and asks for a reschedule.
                    onTaskComplete(true);
                }
            }

            @Override
            public void onFailure(Call<FootballMatchList> call, Throwable t) {
                LogUtil.e(LOG_TAG,"error :" +t.getLocalizedMessage());
                // A network or parse failure also counts as one finished football branch, with a
                // reschedule requested.
                onTaskComplete(true);
            }
        });
    }

    /**
     * GET FUTURE FOOTBALL MATCHES FROM SERVER
     */
    private void pullFootballFutureMatches(){

        // Mirrors the past pull but uses its own stored key, so the future and past lists are
        // tracked independently.
        String hashKey = PreferenceUtil.getInstance(getApplication()).getString("football_future_hash_key","");

        JSONObject bodyData = new JSONObject();
        try {
            bodyData.put("hashkeyId", hashKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.d(LOG_TAG, "Future RequestBody : "+bodyData.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), bodyData.toString());

        mFutureFootballCalls = FootballAPIClient.INSTANCE.getFootballAPIClient().getFutureMatches(requestBody);

        mFutureFootballCalls.enqueue(new Callback<FootballMatchList>() {
            @Override
            public void onResponse(Call<FootballMatchList> call, Response<FootballMatchList> response) {
                FootballMatchList footballMatchList =response.body();
                LogUtil.d(LOG_TAG,"future Match :"+footballMatchList);
                if(footballMatchList!=null && footballMatchList.getItems()!=null && footballMatchList.getItems().size()>0){
                    LogUtil.d(LOG_TAG,"FutureMatch HashkeyId : "+footballMatchList.getHashKey());
                    PreferenceUtil.getInstance(getApplication()).save("football_future_hash_key",footballMatchList.getHashKey());

                    //call the save future match
                    FootballMatchRepository.getInstance(getApplication()).setJobScheduler(MatchPullerJobScheduler.this);
                    FootballMatchRepository.getInstance(getApplication()).insertFootballMatchIntoCache(footballMatchList.getItems());
                }else{
                    onTaskComplete(true);
                }
                }

            @Override
            public void onFailure(Call<FootballMatchList> call, Throwable t) {
                LogUtil.e(LOG_TAG,"error :" +t.getLocalizedMessage());
                onTaskComplete(true);
            }
        });
    }


    /**
     * Posts the stored PAST_E_TAG value (default "") as hashkeyId and persists any past matches it
     * gets back.
     */
    private void getPastMatches() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
        String eTag = preferenceUtil.getString("PAST_E_TAG","");

        okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("hashkeyId",eTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, jsonObj.toString());
        mPastMatchCallable = CricketAPIClient.INSTANCE.getCricketAPI().getPastMatches(body);
        mPastMatchCallable.enqueue(new Callback<MatchList>() {
            @Override
            public void onResponse(Call<MatchList> call, Response<MatchList> response) {
                // A 401 is only logged; control then falls through to checkAndFinishJob(true)
                // below, so an expired token ends this branch and asks for a reschedule.
                if(response.code()== 401){
                    LogUtil.d(LOG_TAG,"Past match token expired");
                }else{
                    MatchList matchList = response.body();
                    if (matchList != null && matchList.getMatch() != null && !matchList.getMatch().isEmpty()) {
                        List<Match> matches = matchList.getMatch();
                        // type 1 = past matches
                        Thread filterThread = new FilterAndPersistThread(getApplicationContext(),matches, 1,matchList.getHashKey(),new MatchFilterComplete(1));
                        filterThread.start();
                        return;
                    }
                }
                // Reached for a 401, a null body or an empty match list.
                checkAndFinishJob(true);
            }


            @Override
            public void onFailure(Call<MatchList> call, Throwable t) {
                LogUtil.d(LOG_TAG,t.toString());
                // Cancelled calls come from onStopJob, so they are not counted toward completion
                // of a job the system has already stopped.
                if (!call.isCanceled()) {
                    checkAndFinishJob(true);
                }
            }
        });
    }

         /**
          * Same request shape as getPastMatches, but it uses FUTURE_E_TAG and type 0. Here a 401
          * finishes with a reschedule, while a null or empty list finishes without one.
          */
         private void getFutureMatches() {
             PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
             String eTag = preferenceUtil.getString("FUTURE_E_TAG","");

             okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json");
             JSONObject jsonObj = new JSONObject();
             try {
                 jsonObj.put("hashkeyId",eTag);
             } catch (JSONException e) {
                 e.printStackTrace();
             }
             RequestBody body = RequestBody.create(JSON, jsonObj.toString());
             mFutureMatchCallable = CricketAPIClient.INSTANCE.getCricketAPI().getFutureMatches(body);
             mFutureMatchCallable.enqueue(new Callback<MatchList>() {
                 @Override
                 public void onResponse(Call<MatchList> call, Response<MatchList> response) {
                     if(response.code()== 401){
                         LogUtil.d(LOG_TAG,"Future match token expired");
                         checkAndFinishJob(true);
                     }else{
                         MatchList matchList = response.body();
                         if (matchList != null && matchList.getMatch() != null && !matchList.getMatch().isEmpty()) {
                             // type 0 = future matches
                             Thread filterThread = new FilterAndPersistThread(getApplicationContext(),matchList.getMatch(), 0,matchList.getHashKey(),new MatchFilterComplete(0));
                             filterThread.start();
                             return;
                         }
                         else {
                             checkAndFinishJob(false);
                         }
                     }
                 }


                 @Override
                 public void onFailure(Call<MatchList> call, Throwable t) {
                     LogUtil.d(LOG_TAG,t.toString());
                     if (!call.isCanceled()) {
                         checkAndFinishJob(true);
                     }
                 }
             });
    }

    /**
     * Cancels every request still in flight. Returning true asks the system to run the job again
     * according to its backoff policy.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtil.d(LOG_TAG, "onStopJob");

        if (mFutureMatchCallable != null && !mFutureMatchCallable.isCanceled()) mFutureMatchCallable.cancel();
        if (mPastMatchCallable != null && !mPastMatchCallable.isCanceled()) mPastMatchCallable.cancel();
        if (mFutureFootballCalls != null && !mFutureFootballCalls.isCanceled())
            mFutureFootballCalls.cancel();
        if (mPastFootballCalls != null && !mPastFootballCalls.isCanceled())
            mPastFootballCalls.cancel();
        return true;
    }

    /**
     * Example: the future branch reports false and the counter becomes 1; the past branch then
     * hits a 401 and reports true, so mWantsReschedule becomes true and the counter reaches 2. If
     * football is done, jobFinished(params, true) runs here; otherwise football's last
     * onTaskComplete ends the job and includes this flag.
     */
    private synchronized void checkAndFinishJob(boolean wantsReschedule) {
        mWantsReschedule |= wantsReschedule;
        LogUtil.d(LOG_TAG, "checkAndFinishJob : isFootballRunning : "+isFootballRunning);
        if (atomicInteger.incrementAndGet() == 2) {
            isCricketRunning=false;
            LogUtil.d(LOG_TAG, "finishing Job with "+mWantsReschedule);
            if(!isFootballRunning){
                jobFinished(params, mWantsReschedule);
            }
        }
    }

    /**
     * Completion callback given to FilterAndPersistThread; the type fixed at construction tells it
     * whether the past or the future list was processed.
     */
    private class MatchFilterComplete implements FilterAndPersistThread.IFilterMatchCompletion {

        int type;

        MatchFilterComplete(int type) {
            this.type = type;
        }

        @Override
        public void onMatchFilterCompleted() {
            if (type == 1) {
                CricketDao cricketDao = new CricketDao(getApplicationContext());
                // Only after a past-match pass: if any stored past match has no scores, a one-off
                // scorecard job is scheduled.
                List<Long> ids = cricketDao.getPastMatchWithoutScores();
                if (ids!=null && !ids.isEmpty()) {
                     PastScoreCardPullerJobScheduler.runJob(getApplicationContext());
                }
            }
            // A completed filter pass counts as one finished cricket branch and asks for no
            // reschedule.
            checkAndFinishJob(false);
        }
    }

    /**
     * Football counterpart of checkAndFinishJob. For example, if both football branches fail, the
     * second onTaskComplete(true) clears isFootballRunning, and jobFinished runs only if cricket
     * is not still running.
     */
    @Override
    public synchronized void onTaskComplete(boolean wantsReschedule){
        LogUtil.d(LOG_TAG, "onTaskComplete: isCricketRunning : "+isCricketRunning);
        if(footballAtomicInt.incrementAndGet() == 2){
            LogUtil.d(LOG_TAG, "onTaskComplete: finishing Job with "+wantsReschedule);
            isFootballRunning = false;
            if(!isCricketRunning){
                // This caller's wantsReschedule is combined with the cricket flag in
                // mWantsReschedule.
                jobFinished(params, wantsReschedule || mWantsReschedule);
            }
        }
    }
}
