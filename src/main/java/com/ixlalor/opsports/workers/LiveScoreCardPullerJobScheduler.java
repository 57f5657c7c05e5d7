/*
 * Pulls live cricket score cards and, through ScoreCardRepository, football score cards, as an
 * Android JobService that runs either as a one-shot job re-armed by a 30-second wake alarm or as a
 * persisted 15-minute periodic job. onStartJob reads live matches from CricketDao, trims the list
 * to what the user can see, and enqueues one Retrofit call per match. Each response is counted in
 * checkAndFinishJob, which saves and broadcasts the collected cards once all are in. The cricket
 * side and the football side each hold a pending count, and jobFinished is called only after both
 * have dropped to zero, whichever finishes last.
 */
package com.ixlalor.opsports.workers;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.app.AppHandlerThread;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.football.repository.FootballMatchRepository;
import com.ixlalor.opsports.football.repository.ScoreCardRepository;
import com.ixlalor.opsports.model.cricket.ScoreCardDetails;
import com.ixlalor.opsports.model.cricket.ScoreCardResponse;
import com.ixlalor.opsports.network.CricketAPIClient;
import com.ixlalor.opsports.network.response.PollResult;
import com.ixlalor.opsports.receiver.LivePullerWakeReceiver;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds per-run state shared between onStartJob and the asynchronous Retrofit callbacks, so the
 * fields describe one job run at a time.
 */
public class LiveScoreCardPullerJobScheduler extends JobService implements JobSchedulerListener {

    private static final String LOG_TAG = LiveScoreCardPullerJobScheduler.class.getSimpleName();

    /**
     * Counts score-card calls that have reported back, whether they succeeded or failed;
     * checkAndFinishJob compares it with mNoOfCricketLiveMatches, and onStopJob sets it back to 0.
     */
    private AtomicInteger mTotalLiveScoreCardPulled = new AtomicInteger();
    /**
     * Sticky OR of every reSchedule flag passed to checkAndFinishJob, so a single call asking for
     * a reschedule decides the final jobFinished flag.
     */
    private boolean mWantsReSchedule;
    private List<ScoreCardDetails> mScoreCardDetailsList = new ArrayList<>();
    private CricketDao mCricketDao;
    /**
     * Match shown on the floating card (0 when none) and on the details screen (-1 when none);
     * responses for these ids are also broadcast to those screens.
     */
    private long floatingCardMatchId, detailsMatchId;
    /**
     * Kept so that jobFinished can be called later from the network callbacks.
     */
    private JobParameters params;
    /**
     * Elapsed-realtime time at which "Stumps" matches were last added to a pull; it is static, so
     * it carries over between job instances in the same process, and 0 means never.
     */
    public static long lastStumpsPulled;

    /**
     * New hash key for each match still in progress; it is recreated in each onStartJob and
     * written to preferences only when the whole batch completes.
     */
    private volatile HashMap<Long, String> mMatchETag;
    /**
     * Marks with 1 each match whose response carried a result type; the map is handed to
     * CricketDao.updateMatchStatus.
     */
    private volatile HashMap<Long, Integer> mMatchStatus = new HashMap<>();

    /**
     * Enqueued calls, kept so that onStopJob can cancel any still in flight.
     */
    private List<Call<ScoreCardResponse>> mScoreCardCalls = new ArrayList<>();
    private List<Call<PollResult>> mPollResultCalls = new ArrayList<>();

    /**
     * Pending football and cricket work; each side sets its count to 0 when done, and the job ends
     * once both are 0.
     */
    private int mNoOfFootballLiveMatches;
    private int mNoOfCricketLiveMatches;

    /**
     * Replaces any scheduled job with the same id by a one-shot job; the 1-second override
     * deadline makes it run at most about a second later even if the network constraint is not yet
     * met.
     */
    public static void runJob(Context context) {
        OPSportsSystem.cancelJob(context, AppConstants.JobIds.LIVE_SCORE_PULLER);

        ComponentName serviceComponent = new ComponentName(context, LiveScoreCardPullerJobScheduler.class);
        final JobInfo jobInfo = new JobInfo.Builder(AppConstants.JobIds.LIVE_SCORE_PULLER, serviceComponent)
                .setOverrideDeadline(TimeUnit.SECONDS.toMillis(1))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();

        OPSportsSystem.scheduleJob(context, jobInfo);
    }

    /**
     * With a network, runs the job now and arms a wake alarm 30 seconds ahead, recording 30000 ms
     * as the pull frequency that the callbacks later read to decide on rescheduling.
     */
    public static void runPeriodicJob(Context context) {
        if (OPSportsSystem.getInstance(context).isNetworkConnected()) {
            runJob(context);
            LogUtil.d(LOG_TAG, "setting frequency to 30 seconds");
            PreferenceUtil.getInstance(context).save("live_match_pull_frequency", TimeUnit.SECONDS.toMillis(30));
            PendingIntent wakeUpIntent = AlarmUtil.createLivePullerReceiver(context, AppConstants.JobIds.LIVE_SCORE_PULLER);
            AlarmUtil.setAlarm(context, wakeUpIntent, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30));
        } else {
            // Without a network, records the loss so the next onStartJob can detect recovery, then
            // falls back to the 15-minute periodic job.
            LogUtil.d(LOG_TAG, "No network");
            PreferenceUtil.getInstance(context).save("network_connection", false);
            LiveScoreCardPullerJobScheduler.runLongPeriodicJob(context);
        }
    }

    /**
     * Replaces the job with a 15-minute periodic one that persists across reboots, records 900000
     * ms as the frequency and cancels the 30-second wake alarm, since the periodic job takes its
     * place.
     */
    public static void runLongPeriodicJob(Context context) {
        OPSportsSystem.cancelJob(context, AppConstants.JobIds.LIVE_SCORE_PULLER);

        ComponentName serviceName = new ComponentName(context, LiveScoreCardPullerJobScheduler.class);
        JobInfo.Builder builder = new JobInfo.Builder(AppConstants.JobIds.LIVE_SCORE_PULLER, serviceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setPeriodic(TimeUnit.MINUTES.toMillis(15));

        JobScheduler taskScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        taskScheduler.schedule(builder.build());

        PreferenceUtil.getInstance(context).save("live_match_pull_frequency", TimeUnit.MINUTES.toMillis(15));
        LogUtil.d(LOG_TAG, "setting frequency to 15 minutes");

        PendingIntent wakeUpIntent = AlarmUtil.createLivePullerReceiver(context, AppConstants.JobIds.LIVE_SCORE_PULLER);
        AlarmUtil.cancel(context, wakeUpIntent);
    }

    /**
     * Returns false when there is nothing to pull, so the scheduler treats the run as done at
     * once, and returns true when calls were enqueued, leaving jobFinished to checkAndFinishJob or
     * onTaskComplete.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.d(LOG_TAG, "onStartJob");
        this.params = params;
        mMatchETag = new HashMap<>();
        mCricketDao = new CricketDao(getApplicationContext());

        PreferenceUtil prefs = PreferenceUtil.getInstance(getApplicationContext());
        prefs.save("last_job_run_time", SystemClock.elapsedRealtime());

        // A false flag means runPeriodicJob last found no network; since this run started, the
        // flag is cleared and the wake receiver sets up the next pull.
        if (!prefs.getBoolean("network_connection", true)) {
            LogUtil.d(LOG_TAG, "has network");
            prefs.save("network_connection", true);

            LivePullerWakeReceiver.setNextPulling(getApplicationContext());
        }

        List<Long> liveMartchIds = new ArrayList<>();
        List<Long> stumpsCardMatches = new ArrayList<>();

        boolean matchListScreenExists = ((OPSportsApplication) getApplicationContext()).isMatchListExists();

        boolean isFloatingCardVisible = OPSportsSystem.isScreenActive(getApplicationContext()) &&
                OPSportsSystem.isServiceRunning(getApplicationContext(), FloatingCardService.class);
        // The floating card counts only while the screen is on and FloatingCardService is running,
        // so a stale id in preferences is ignored otherwise.
        floatingCardMatchId = isFloatingCardVisible ? prefs.getLong("floating_card_match_id", 0L) : 0;

        detailsMatchId = ((OPSportsApplication) getApplicationContext()).isMatchDetailsScreenExists() ?
                prefs.getLong("match_details_id", -1) : -1;

        Map<Long, String> matchesWithStatus = mCricketDao.getLiveMatchesWithStatus();

        // Splits the live matches by status: "Stumps", compared without regard to case, goes to a
        // separate list that is pulled less often.
        for (Long matchId : matchesWithStatus.keySet()) {
            if (!"Stumps".equalsIgnoreCase(matchesWithStatus.get(matchId))) {
                liveMartchIds.add(matchId);
            } else {
                stumpsCardMatches.add(matchId);
            }
        }

        // Outside the shelf and match list, only pull the matches currently on screen
        boolean hasShelfMatch = PreferenceUtil.getInstance(this).getBoolean("is_in_shelf", true);
        // Example: live [10, 20, 30], floating 30, details 20. The shelf match 10 is taken out,
        // and both remove calls find their id and return true. The list is cleared and rebuilt as
        // [20, 30]. With no details match it would be [10, 30]. The remove calls box the long to
        // Long, so they remove by value, not by index.
        if (!hasShelfMatch && !matchListScreenExists && !liveMartchIds.isEmpty()) {
            Long shelfMatch = liveMartchIds.get(0);
            liveMartchIds.remove(shelfMatch);
            boolean removedFloatingMatch = liveMartchIds.remove(floatingCardMatchId);
            boolean removedDetailsMatch = liveMartchIds.remove(detailsMatchId);

            liveMartchIds.clear();
            if (removedDetailsMatch) {
                LogUtil.d(LOG_TAG, "Adding floating match - " + detailsMatchId);
                liveMartchIds.add(detailsMatchId);
            } else {
                LogUtil.d(LOG_TAG, "Adding shelf match - " + shelfMatch);
                liveMartchIds.add(shelfMatch);
            }

            if (removedFloatingMatch) {
                LogUtil.d(LOG_TAG, "Adding floating match - " + floatingCardMatchId);
                liveMartchIds.add(floatingCardMatchId);
            }
        }

        // "Stumps" matches join the pull at most once every 2 minutes. Example: last pull at
        // 100000 ms and now 190000 ms gives a difference of 90000, which is below 120000, so they
        // are skipped this run.
        long timeDiffToPull = (SystemClock.elapsedRealtime() - lastStumpsPulled);
        LogUtil.d(LOG_TAG, "lastStumpsPulled = " + lastStumpsPulled);
        LogUtil.d(LOG_TAG, "Diff to pull = " + timeDiffToPull);
        if ((lastStumpsPulled == 0 || timeDiffToPull > TimeUnit.MINUTES.toMillis(2))) {
            LogUtil.d(LOG_TAG, "Adding stumps matches");
            liveMartchIds.addAll(stumpsCardMatches);
            lastStumpsPulled = SystemClock.elapsedRealtime();
        }


        // The football fetch runs alongside the cricket pull and passes this service as the
        // listener; onTaskComplete clears the football count.
        mNoOfFootballLiveMatches = FootballMatchRepository.getInstance(getApplication()).getLiveMatchesCount();
        if (mNoOfFootballLiveMatches > 0) {
            LogUtil.d(LOG_TAG, "No. of FootballLiveMatches : " + mNoOfFootballLiveMatches);
            ScoreCardRepository.getInstance(getApplication()).getLiveScoreCardFromServer(this);
        }

        // mNoOfCricketLiveMatches is set only here, so it stays 0 when only football is live, and
        // checkAndFinishJob is then never reached.
        if (!liveMartchIds.isEmpty()) {
            mNoOfCricketLiveMatches = liveMartchIds.size();
            LogUtil.d(LOG_TAG, "no.of Score cards to pull : " + mNoOfCricketLiveMatches);
            pullScoreCards(liveMartchIds);
        } else if (mNoOfFootballLiveMatches == 0) {
            // Only "Stumps" matches remain, and they were skipped this run.
            if (!stumpsCardMatches.isEmpty()) {
                LogUtil.d(LOG_TAG, "No live matches --- Stump card matches exits");
                long delay = prefs.getLong("live_match_pull_frequency", 0);
                // The alarm moves to 2 minutes only when the stored frequency is at most 15000 ms,
                // or absent, which reads as 0.
                if (delay <= TimeUnit.SECONDS.toMillis(15)) {
                    LogUtil.d(LOG_TAG, "Stump card matches pulling frequency to -----> 2 minutes");
                    PendingIntent wakeUpIntent = AlarmUtil.createLivePullerReceiver(getApplicationContext(), AppConstants.JobIds.LIVE_SCORE_PULLER);
                    AlarmUtil.setAlarm(getApplicationContext(),
                            wakeUpIntent,
                            System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(2));

                    prefs.save("live_match_pull_frequency", TimeUnit.MINUTES.toMillis(2));
                }
            } else {
                // Nothing is live in either sport, so the alarm and the job are both cancelled and
                // polling stops until it is started again.
                LogUtil.d(LOG_TAG, "no live matches");
                PendingIntent wakeUpIntent = AlarmUtil.createLivePullerReceiver(getApplicationContext(), AppConstants.JobIds.LIVE_SCORE_PULLER);
                AlarmUtil.cancel(getApplicationContext(), wakeUpIntent);

                OPSportsSystem.cancelJob(getApplicationContext(), AppConstants.JobIds.LIVE_SCORE_PULLER);
            }
            return false;
        }
        return true;
    }

    /**
     * Called when the system stops the job early. The calls are cancelled, and their onFailure
     * sees isCanceled and does not count them. Returning true asks the scheduler to run the job
     * again.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtil.d(LOG_TAG, "onStopJob");
        mTotalLiveScoreCardPulled.set(0);

        for (Call<ScoreCardResponse> cricketCall : mScoreCardCalls) {
            if (cricketCall != null && !cricketCall.isCanceled()) {
                cricketCall.cancel();
            }
        }

        for (Call<PollResult> cricketCall : mPollResultCalls) {
            if (cricketCall != null && !cricketCall.isCanceled()) {
                cricketCall.cancel();
            }
        }

        ScoreCardRepository.getInstance(getApplication()).onStopJobScheduler();
        return true;
    }

    /**
     * Each match gets its own JSON body holding matchId and the hash key last saved for it; every
     * call's outcome passes through checkAndFinishJob exactly once.
     */
    private void pullScoreCards(List<Long> liveMatchIds) {
        for (Long matchId : liveMatchIds) {
            // The key is the match id as a string and holds the hash key saved by
            // checkAndFinishJob; it is empty when none has been stored.
            String eTag = PreferenceUtil.getInstance(getApplicationContext()).getString(String.valueOf(matchId), "");

            MediaType textPlain = MediaType.parse("application/json");
            JSONObject params = new JSONObject();
            try {
                params.put("matchId", String.valueOf(matchId));
                params.put("hashkeyId", eTag);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(textPlain, params.toString());

            Call<ScoreCardResponse> scoreCardResponseCall = CricketAPIClient.INSTANCE.getCricketAPI().getLiveScoreCard(body);
            mScoreCardCalls.add(scoreCardResponseCall);
            scoreCardResponseCall.enqueue(new retrofit2.Callback<ScoreCardResponse>() {
                @Override
                public void onResponse(Call<ScoreCardResponse> call, Response<ScoreCardResponse> response) {
                    int code = response.code();
                    // Any code other than 200, and a 200 response without match details, adds no
                    // card but is still counted below.
                    if (code == 200) {
                        ScoreCardResponse body = response.body();
                        if (body != null && body.getScoreCard() != null &&
                                body.getScoreCard().getMatchDetails() != null) {
                            long matchId = body.getScoreCard().getMatchDetails().getId();

                            ScoreCardDetails scoreCardDetails = ScoreCardPullerHelper.prepareScoreCardDetails(body.getScoreCard());
                            if (scoreCardDetails != null) {
                                mScoreCardDetailsList.add(scoreCardDetails);
                                // A non-empty result type means the match has ended: it is marked
                                // with status 1, and its stored hash key is removed rather than
                                // replaced.
                                if (!TextUtils.isEmpty(body.getScoreCard().getMatchDetails().getResultType())) {
                                    mMatchStatus.put(matchId, 1);
                                    PreferenceUtil.getInstance(getApplicationContext()).remove(String.valueOf(matchId));
                                } else {
                                    mMatchETag.put(matchId, body.getHashKey());
                                }

                                if (floatingCardMatchId == matchId) {
                                    LogUtil.d(LOG_TAG, "updating the floating card");
                                    sendBroadcast(new Intent("com.ixlalor.opsports.FLOAT_CARD_SCORE_RETRIEVE")
                                            .putExtra("score_card", scoreCardDetails));
                                }

                                if (detailsMatchId == matchId) {
                                    LogUtil.d(LOG_TAG, "updating the match details screen");
                                    sendBroadcast(new Intent("com.ixlalor.opsports.MATCH_DETAILS_SCORE_RETRIEVE")
                                            .putExtra("score_card", scoreCardDetails));
                                }
                            }
                            // The poll result is fetched for every match whose response had match
                            // details, even when prepareScoreCardDetails returned null.
                            pullPollResult(matchId);
                        }
                    }

                    // Reschedule only on an unexpected response while on the long pull interval
                    checkAndFinishJob(!(code == 200 || code == 304 ||
                            PreferenceUtil.getInstance(getApplicationContext()).getLong("live_match_pull_frequency", 0) < TimeUnit.MINUTES.toMillis(15)));
                }

                @Override
                public void onFailure(Call<ScoreCardResponse> call, Throwable t) {
                    // Failures on the 15-minute frequency ask for a reschedule; faster frequencies
                    // rely on the wake alarm instead.
                    if (!call.isCanceled()) {
                        checkAndFinishJob(PreferenceUtil.getInstance(getApplicationContext()).getLong("live_match_pull_frequency", 0) >= TimeUnit.MINUTES.toMillis(15));
                    }
                }
            });
        }
    }


    /**
     * Poll calls are not counted toward finishing the job, and their failures are ignored; they
     * can still arrive after jobFinished.
     */
    private void pullPollResult(long matchId) {
        MediaType mediaType = MediaType.parse("application/json");
        JSONObject params = new JSONObject();
        try {
            params.put("matchId", String.valueOf(matchId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(mediaType, params.toString());

        Call<PollResult> pollResultCall = CricketAPIClient.INSTANCE.getCricketAPI().getPollResult(body);
        mPollResultCalls.add(pollResultCall);
        pollResultCall.enqueue(new retrofit2.Callback<PollResult>() {
            @Override
            public void onResponse(Call<PollResult> call, Response<PollResult> response) {
                PollResult pollResult = response.body();
                if (pollResult != null && pollResult.getPollQuestion() != null) {
                    // The preference key uses the match id from the response's poll question, not
                    // the matchId argument.
                    String key = "poll_result_" + pollResult.getPollQuestion().getMatchId();
                    PreferenceUtil.getInstance(getApplicationContext()).save(key, new Gson().toJson(pollResult));
                }
            }

            @Override
            public void onFailure(Call<PollResult> call, Throwable t) {

            }
        });
    }

    /**
     * The call that brings the counter to the number of score-card calls flushes the batch.
     * Example: with 3 matches, the third response triggers it, whatever order the responses arrive
     * in.
     */
    public void checkAndFinishJob(boolean reSchedule) {
        mWantsReSchedule = mWantsReSchedule || reSchedule;
        if (mTotalLiveScoreCardPulled.incrementAndGet() == mNoOfCricketLiveMatches) {

            if (!mScoreCardDetailsList.isEmpty()) {
                LogUtil.d(LOG_TAG, "found Score cards " + mScoreCardDetailsList.size());
                // Cards are saved before the match statuses are updated and before the match-card
                // reload task is queued, so the reload reads the new data.
                mCricketDao.saveScoreCard(mScoreCardDetailsList);
                mCricketDao.updateMatchStatus(mMatchStatus);

                ((OPSportsApplication) getApplicationContext()).performTask(AppHandlerThread.Keys.LOAD_MATCH_CARD);

                if (mMatchETag != null) {
                    for (Long matchId : mMatchETag.keySet()) {
                        LogUtil.d(LOG_TAG, "Saving etag of " + matchId);
                        // Hash keys are saved only after a complete batch, so the next run sends
                        // them as hashkeyId; matches that ended had their keys removed instead.
                        PreferenceUtil.getInstance(getApplicationContext()).save(String.valueOf(matchId), mMatchETag.get(matchId));
                    }
                }

                // The cast holds because the field is always an ArrayList.
                sendBroadcast(new Intent("com.ixlalor.opsports.SCORE_CARD_RETRIEVE")
                        .putParcelableArrayListExtra("score_card_list", (ArrayList<? extends Parcelable>) mScoreCardDetailsList));
            } else {
                LogUtil.d(LOG_TAG, "no Score cards ");
            }

            LogUtil.d(LOG_TAG, "Finishing with - " + mWantsReSchedule);

            // Resetting the count to 0 tells onTaskComplete that the cricket side is done, so a
            // football result arriving later can finish the job.
            mNoOfCricketLiveMatches = 0;
            if (mNoOfFootballLiveMatches == 0)
                jobFinished(params, mWantsReSchedule);
        }
    }

    /**
     * Football completion. The job ends here only if the cricket side has already reset its count,
     * and then with the football side's own reschedule flag.
     */
    @Override
    public void onTaskComplete(boolean reSchedule) {
        mNoOfFootballLiveMatches = 0;
        if (mNoOfCricketLiveMatches == 0)
            jobFinished(params, reSchedule);
    }
}
