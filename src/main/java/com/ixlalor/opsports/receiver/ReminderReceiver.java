/*
 * Runs when a match reminder alarm fires. If the shelf is enabled it shows the reminder
 * notification. It then deletes the reminder from the football repository or the cricket reminder
 * DAO, depending on the football flag. The cricket path also broadcasts REMINDER_DELETED and
 * refreshes the shelf match card.
 */
package com.ixlalor.opsports.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.opsports.dao.ReminderDao;
import com.ixlalor.opsports.football.repository.FootballReminderRepository;
import com.ixlalor.opsports.ui.shelf.ShelfMatchCardHelper;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.NotificationUtil;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ReminderReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = ReminderReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The match id is read as an int extra and widened to long; a missing extra yields 0,
            // which is then used for both the notification and the deletion.
            long matchId = intent.getIntExtra("match_id", 0);
            boolean isFootball = intent.getBooleanExtra("football_is_football", false);
            Context applicationContext = context.getApplicationContext();
            if (!PreferenceUtil.getInstance(applicationContext).getBoolean("is_shelf_disabled", false)) { //shelf settings
                String reminderMsg = intent.getStringExtra("message");
                // The channel is created before the notification is posted.
                NotificationUtil.createChannel(applicationContext, null);
                NotificationUtil.showMatchReminder(applicationContext, reminderMsg, matchId);
            }

            // Deletion happens even when the shelf is disabled. This keeps a fired cricket
            // reminder out of the list that BootUpReceiver re-arms after a reboot.
            if (isFootball) {
                FootballReminderRepository footballReminderRepository =
                        FootballReminderRepository.getInstance((Application) applicationContext.getApplicationContext());
                footballReminderRepository.delete(matchId);
            } else {
                List<Long> deleteRemindersIds = new ArrayList<>();
                deleteRemindersIds.add(matchId);
                LogUtil.d(LOG_TAG, String.valueOf(matchId));
                int reminderStatus = new ReminderDao(applicationContext).deleteReminders(deleteRemindersIds);
                // A failed delete is only logged, and the broadcast and card refresh below still
                // run.
                if (reminderStatus <= 0) {
                    LogUtil.d(LOG_TAG, "onReceive - unable to delete reminder");
                }
                LogUtil.d(LOG_TAG, "posting shelfcard from ReminderReceiver");
                applicationContext.sendBroadcast(new Intent("com.ixlalor.opsports.REMINDER_DELETED"));
                ShelfMatchCardHelper.updateMatchCard(applicationContext);
            }
        }
    }
}
