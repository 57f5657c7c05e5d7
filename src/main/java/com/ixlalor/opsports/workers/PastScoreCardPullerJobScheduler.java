/*
 * Schedules a one-off job that needs any network and runs this ScoreCardPullerJobScheduler
 * subclass. runJob first cancels any pending job with the same id, so only one is queued.
 */
package com.ixlalor.opsports.workers;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.util.OPSportsSystem;

public class PastScoreCardPullerJobScheduler extends ScoreCardPullerJobScheduler {

    /**
     * Unlike the hourly match puller, this job is neither periodic nor persisted across reboots.
     */
    public static void runJob(Context context) {
        OPSportsSystem.cancelJob(context, AppConstants.JobIds.PAST_SCORE_PULLER);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(context, PastScoreCardPullerJobScheduler.class);
        JobInfo jobInfo = new JobInfo.Builder(AppConstants.JobIds.PAST_SCORE_PULLER, componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();
        jobScheduler.schedule(jobInfo);
    }
}
