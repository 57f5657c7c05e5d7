/*
 * Handles the periodic recovery alarm. While the shelf is enabled, it restarts the live match and
 * match puller periodic jobs when the user has cricket preferences or a positive football
 * preference count. It then re-arms itself two hours ahead in every case, continuing the chain
 * that BootUpReceiver starts after a reboot.
 */
package com.ixlalor.opsports.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.LiveMatchPullerJobScheduler;
import com.ixlalor.opsports.workers.MatchPullerJobScheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReSchedulingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Context applicationContext = context.getApplicationContext();
        if (!PreferenceUtil.getInstance(applicationContext).getBoolean("is_shelf_disabled", false)) {
            int selectedFootballStatus = PreferenceUtil.getInstance(applicationContext.getApplicationContext())
                    .getInt("football_preference_count", 0);

            List<Option> userPreferences = new UserPreferenceDao(applicationContext).getUserPreferences();
            // A null or empty cricket preference list together with a football count of 0 means no
            // puller jobs are started.
            if ((userPreferences != null && !userPreferences.isEmpty()) || selectedFootballStatus > 0) {
                LiveMatchPullerJobScheduler.runPeriodicJob(applicationContext);
                MatchPullerJobScheduler.runPeriodicJob(applicationContext);
            }
        }
        // This sits outside the shelf check, so the two-hour chain keeps running while the shelf
        // is disabled and can restart the jobs once it is enabled again.
        AlarmUtil.setAlarm(applicationContext,
                AlarmUtil.createReSchedulingReceiver(applicationContext, AppConstants.JobIds.RECOVERY_SERVICE),
                System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2));
    }

}
