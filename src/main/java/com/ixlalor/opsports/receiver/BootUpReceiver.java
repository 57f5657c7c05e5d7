/*
 * Restores scheduled work once the device has finished booting. The recovery alarm is armed five
 * minutes ahead first, so the periodic rescheduling chain starts even when the shelf is disabled.
 * With the shelf enabled, cached shelf card data is cleared and the live puller alarm is armed 15
 * seconds out. An alarm is then re-armed for each stored cricket reminder, and the football
 * reminder repository is asked to reschedule its own reminders.
 */
package com.ixlalor.opsports.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.dao.ReminderDao;
import com.ixlalor.opsports.football.repository.FootballReminderRepository;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.ui.shelf.ShelfCard;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Recovers the live pulling and the reminders after a reboot.
 *
 * 1. Schedules the rescheduling receiver 5 mins after the reboot.
 * 2. Restarts the live score puller and the reminders set before the reboot.
 */
public class BootUpReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = BootUpReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(LOG_TAG, "onReceive");
        // Broadcasts with any other action fall through and do nothing.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Context appContext = context.getApplicationContext();
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(appContext);
            // This runs before the shelf check, so the recovery chain in ReSchedulingReceiver
            // still starts when the shelf is disabled.
            AlarmUtil.setAlarm(appContext,
                    AlarmUtil.createReSchedulingReceiver(appContext, AppConstants.JobIds.RECOVERY_SERVICE),
                    System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5));

            // When the shelf is disabled, the receiver returns here, which skips the card reset,
            // the live puller and every reminder alarm.
            if (preferenceUtil.getBoolean("is_shelf_disabled", false)) { //shelf settings
                return;
            }

            // Both cricket and football shelf card data are cleared before the live puller is
            // armed 15 seconds later.
            ShelfCard.clearData(appContext);
            ShelfCard.clearFootballData(appContext);

            AlarmUtil.setAlarm(appContext, AlarmUtil.createLivePullerReceiver(appContext, AppConstants.JobIds.LIVE_SCORE_PULLER),
                    System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(15));

            //re scheduling reminders
            List<Reminder> reminders = new ReminderDao(appContext).getReminders();
            if (reminders != null) {
                for (Reminder reminder : reminders) {
                    // Each stored reminder gets its alarm back at its saved time, with the match
                    // id narrowed to int for the receiver intent.
                    AlarmUtil.setAlarm(appContext,
                            AlarmUtil.createMatchReminderReceiver(appContext, (int) reminder.getMatchId(), reminder.getMessage()),
                            reminder.getTime());
                }
            } else {
                LogUtil.d(LOG_TAG, "No cricket Reminders");
            }

            // The cast holds because getApplicationContext returns the Application instance.
            FootballReminderRepository footballReminderRepository =
                                        FootballReminderRepository.getInstance((Application) appContext);
            footballReminderRepository.reScheduleReminders();
        }
    }
}
