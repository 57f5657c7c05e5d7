/*
 * Drives live score pulling from an alarm. onReceive counts live cricket matches from the database
 * and live football matches from the repository. If either count is positive it schedules the next
 * pull, otherwise it cancels the live score puller job. setNextPulling picks the short periodic
 * job when the application reports it is interactive and the long one otherwise.
 * setToMinPullingFrequency either starts the periodic job at once or arms the alarm for whatever
 * remains of a 15-second window since the last recorded run.
 */
package com.ixlalor.opsports.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.football.repository.FootballMatchRepository;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.LiveScoreCardPullerJobScheduler;

import java.util.concurrent.TimeUnit;

/**
 * Handles the live puller alarm. While a cricket or football match is live it schedules the next pulling
 * (short period when the device is interactive, long period otherwise), else it cancels the live score puller job.
 */
public class LivePullerWakeReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = LivePullerWakeReceiver.class.getSimpleName();

    public static void setToMinPullingFrequency(Context context) {
        LogUtil.d(LOG_TAG, "setToMinPullingFrequency");
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
        // The gap is measured on the elapsedRealtime clock, so "last_job_run_time" must be stored
        // from that same clock. With no stored value the default is 0, the gap equals the time
        // since boot and the job runs at once; Math.abs keeps the gap non-negative if the stored
        // value is ahead of now.
        long lastRefreshTime = Math.abs(SystemClock.elapsedRealtime() - preferenceUtil.getLong("last_job_run_time", 0l));

        // If more than 15 seconds have passed since the last run, the periodic job starts
        // immediately instead of waiting.
        if (lastRefreshTime > TimeUnit.SECONDS.toMillis(15)) {
            LogUtil.d(LOG_TAG, "Scheduling live Match Puller since previous refresh rate is more than 2 mins");
            LiveScoreCardPullerJobScheduler.runPeriodicJob(context);
        } else {
            // The alarm waits out the rest of the 15-second window, for example a last run 10 s
            // ago gives 15000 - 10000 = 5000 ms. That delay is added to wall-clock time and saved
            // as "live_match_pull_frequency".
            long userPullingFrequency = TimeUnit.SECONDS.toMillis(15) - lastRefreshTime;
            LogUtil.d(LOG_TAG, "syncing at " + userPullingFrequency);
            AlarmUtil.setAlarm(context, AlarmUtil.createLivePullerReceiver(context, AppConstants.JobIds.LIVE_SCORE_PULLER), System.currentTimeMillis() + userPullingFrequency);
            preferenceUtil.save("live_match_pull_frequency", userPullingFrequency);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(LOG_TAG, "onReceive");
        if (intent != null) {
            Context applicationContext = context.getApplicationContext();

            int cricketLiveMatchCount = new CricketDao(applicationContext).getLiveMatchesCount();
            int footballLiveMatchCount = FootballMatchRepository.getInstance((Application) applicationContext.getApplicationContext()).getLiveMatchesCount();

            LogUtil.d(LOG_TAG, "footballLiveMatchCount " + footballLiveMatchCount + ", cricketLiveMatchCount : " + cricketLiveMatchCount);
            // One live match in either sport is enough to keep pulling. Only when both counts are
            // zero is the job cancelled, which ends the chain until something re-arms it.
            if (cricketLiveMatchCount > 0 || footballLiveMatchCount > 0) {
                setNextPulling(applicationContext);
            } else {
                OPSportsSystem.cancelJob(applicationContext, AppConstants.JobIds.LIVE_SCORE_PULLER);
            }
        }
    }

    public static void setNextPulling(Context context) {
        // The cast requires the application class to be OPSportsApplication.
        boolean isInterActive = ((OPSportsApplication) context.getApplicationContext()).isInterActive();
        LogUtil.d(LOG_TAG, "isInterActive : " + isInterActive);

        if (isInterActive) {
            LiveScoreCardPullerJobScheduler.runPeriodicJob(context);
        } else {
            LiveScoreCardPullerJobScheduler.runLongPeriodicJob(context);
        }
    }

}
