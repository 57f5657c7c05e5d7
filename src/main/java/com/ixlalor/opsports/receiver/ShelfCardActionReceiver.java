/*
 * Dispatches shelf card button actions by intent action. It can toggle a cricket match reminder,
 * open a match through a redirect intent, start the floating card service, send a poll choice, or
 * switch the shelf between cricket and football. It can also remove a football reminder. Actions
 * that match no branch are ignored. Most branches share the "match_id" long extra read up front.
 */
package com.ixlalor.opsports.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.AppHandlerThread;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.dao.ReminderDao;
import com.ixlalor.opsports.football.repository.FootballReminderRepository;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.network.PollOptionRequest;
import com.ixlalor.opsports.ui.shelf.ShelfCard;
import com.ixlalor.opsports.ui.shelf.ShelfMatchCardHelper;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsRedirectionUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.FloatingCardService;

import java.util.ArrayList;
import java.util.List;

public class ShelfCardActionReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = ShelfCardActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Context applicationContext = context.getApplicationContext();
            // The match id is read as a long extra, defaulting to 0 when absent.
            long matchId = intent.getLongExtra("match_id", 0);

            if ("com.ixlalor.opsports.ADD_OR_DELETE_REMINDER".equals(intent.getAction())) {
                Match match = new CricketDao(applicationContext).getMatchById(matchId);
                if (match != null) {
                    ReminderDao reminderDao = new ReminderDao(applicationContext);
                    // The reminder toggles: an existing one is deleted, and otherwise a new one is
                    // created.
                    if (match.getReminder() != null) {
                        List<Long> deleteRemindersIds = new ArrayList<>();
                        deleteRemindersIds.add(matchId);
                        Reminder reminder = match.getReminder();
                        // The alarm is cancelled with an intent built from the same id and message
                        // used when it was set. The in-memory reminder is cleared only after a
                        // positive delete count, so a failed delete leaves the card showing the
                        // reminder.
                        int delStatus = reminderDao.deleteReminder(match.getReminder());
                        if (delStatus > 0) {
                            AlarmUtil.cancel(applicationContext, AlarmUtil.createMatchReminderReceiver(applicationContext, (int) reminder.getMatchId(), reminder.getMessage()));
                            match.setReminder(null);
                        }
                    } else {
                        Reminder reminder = Reminder.prepareReminder(applicationContext, match);
                        // The alarm and the "num_noti" record follow only a positive insert
                        // result. The match object takes the new reminder in either case before
                        // the card is redrawn.
                        long insertStatus = reminderDao.insertReminder(reminder);
                        if (insertStatus > 0) {
                            ((OPSportsApplication) applicationContext.getApplicationContext()).recordData("num_noti", String.valueOf(1));
                            AlarmUtil.setAlarm(applicationContext,
                                    AlarmUtil.createMatchReminderReceiver(applicationContext, (int) reminder.getMatchId(), reminder.getMessage()),
                                    reminder.getTime());
                        }
                        match.setReminder(reminder);
                    }
                    // The card is redrawn from this updated match object rather than reloaded from
                    // the database.
                    ShelfMatchCardHelper.updateMatchCard(applicationContext, match);
                } else {
                    LogUtil.v(LOG_TAG, "Shelf trying to set reminder but match not found in DB");
                }
            } else if ("com.ixlalor.opsports.LAUNCH_ESPN_APP".equals(intent.getAction())) {
                // This is the same "match_id" extra as matchId, read again with the same default
                // of 0.
                applicationContext.startActivity(OPSportsRedirectionUtil.getRedirect(applicationContext,
                        intent.getLongExtra("match_id", 0), "com.july.cricinfo", true));
            } else if ("com.ixlalor.opsports.SHOW_FLOATING_CARD".equals(intent.getAction())) {
                // Exceptions from starting the service are caught and logged, so a failed start
                // does not escape onReceive.
                try {
                    // The third argument selects the sport: 1 for football and 0 for cricket.
                    if (intent.getBooleanExtra("football_is_football_FLOATING_CARD", false)) {
                        FloatingCardService.startIf(applicationContext, matchId, 1);

                    } else {
                        FloatingCardService.startIf(applicationContext, matchId, 0);
                    }
                } catch (Exception e) {
                    LogUtil.d(LOG_TAG, "From the background could not able to start the service " + e.getMessage());
                }
            } else if ("com.ixlalor.opsports.SEND_POLL_OPTION".equals(intent.getAction())) {
                // The poll choice is sent only while a network is connected, with option index 0
                // when the extra is missing; offline, the user sees a short toast instead.
                if (OPSportsSystem.getInstance(applicationContext.getApplicationContext())
                        .isNetworkConnected()) {
                    int index = intent.getIntExtra("poll_option", 0);
                    PollOptionRequest.INSTANCE.sendOption(applicationContext, matchId, index);
                } else {
                    Toast.makeText(applicationContext, R.string.connection_failed, Toast.LENGTH_SHORT).show();

                }
            } else if ("cricket_card_selected_actions".equalsIgnoreCase(intent.getAction())) {
                // In "football_selected_sports_in_shelf", 0 selects cricket and 1 selects
                // football. The cricket card is rebuilt directly.
                PreferenceUtil.getInstance(applicationContext).save("football_selected_sports_in_shelf",
                        0);
                ShelfMatchCardHelper.updateMatchCard(applicationContext);
            } else if ("football_card_selected_actions".equalsIgnoreCase(intent.getAction())) {
                PreferenceUtil.getInstance(applicationContext).save("football_selected_sports_in_shelf",
                        1);
                OPSportsApplication opApplication = (OPSportsApplication) applicationContext.getApplicationContext();
                List<?> matches = (List<?>) opApplication.getCacheData("football_shelf_match");
                // With no cached football matches, the match card is loaded instead of posting the
                // card.
                if (matches == null || matches.size() == 0) {
                    opApplication.performTask(AppHandlerThread.Keys.LOAD_MATCH_CARD);
                } else {
                    ShelfCard.postFootballMatchCard(applicationContext);
                }
            } else if ("football_reminder_remove".equalsIgnoreCase(intent.getAction())) {
                // The football removal uses its own "football_match_id" extra, which defaults to
                // -1 rather than the 0 used by the other branches.
                long foreignId = intent.getLongExtra("football_match_id", -1);
                FootballReminderRepository footballReminderRepository =
                        FootballReminderRepository.getInstance((Application) applicationContext.getApplicationContext());
                footballReminderRepository.delete(foreignId);
            }

        }
    }
}
