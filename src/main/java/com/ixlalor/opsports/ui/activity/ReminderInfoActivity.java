/*
 * Shows a confirmation dialog for a match reminder and acts on the answer before finishing. OK on
 * a cricket match loads it by "match_id" and toggles its reminder in the database: an existing one
 * is deleted; otherwise a new one is prepared, saved, given an alarm and returned with RESULT_OK.
 * When "football_reminder_set" is true, OK instead saves a football reminder by
 * "football_match_id". Cancel, Back and leaving the screen all finish the activity.
 */
package com.ixlalor.opsports.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.garberex.appcompat.dialog.app.COUIAlertDialog;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.dao.ReminderDao;
import com.ixlalor.opsports.football.repository.FootballReminderRepository;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.ui.shelf.ShelfMatchCardHelper;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReminderInfoActivity extends BaseCompatActivity {

    private static final String LOG_TAG = ReminderInfoActivity.class.getSimpleName();
    /**
     * Kept so onDestroy can dismiss it if it is still showing.
     */
    private COUIAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setReminderDailog(this);

    }

    private void setReminderDailog(Context context) {
        COUIAlertDialog.Builder builde = new COUIAlertDialog.Builder(context);

        builde.setTitle(R.string.set_reminder);
        builde.setMessage(R.string.reminder_info);
        // One listener serves both buttons; which tells them apart.
        DialogInterface.OnClickListener mSetReminderDialogOnClickListener = (dialog1, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    Intent intent = getIntent();
                    if (!intent.getBooleanExtra("football_reminder_set", false)) {
                        long matchId = intent.getLongExtra("match_id", 0);
                        CricketDao cricketDao = new CricketDao(context);
                        Match match = cricketDao.getMatchById(matchId);
                        if (match != null) {
                            ReminderDao reminderDao = new ReminderDao(context);
                            // The stored match decides the action, so a match that already has a
                            // reminder is cleared here without setResult, leaving the caller with
                            // RESULT_CANCELED.
                            if (match.getReminder() != null) {
                                List<Long> matchIds = new ArrayList<>();
                                matchIds.add(matchId);
                                reminderDao.deleteReminders(matchIds);
                                match.setReminder(null);
                            } else {
                                Reminder reminder = null;
                                try {
                                    reminder = Reminder.prepareReminder(context, match);
                                    // Only a positive insert result records "num_noti", schedules
                                    // the alarm and returns the reminder to the caller; the match
                                    // id is narrowed to int for the alarm receiver.
                                    if (reminderDao.insertReminder(reminder) > 0) {
                                        String NUM_NOTI = "num_noti";
                                        ((OPSportsApplication) context.getApplicationContext()).recordData(NUM_NOTI, String.valueOf(1));
                                        AlarmUtil.setAlarm(context,
                                                AlarmUtil.createMatchReminderReceiver(context, (int) reminder.getMatchId(),reminder.getMessage()),
                                                reminder.getTime());
                                        setResult(Activity.RESULT_OK, new Intent().putExtra("reminder", reminder));
                                    }

                                    // Runs whether or not the insert succeeded, as long as
                                    // prepareReminder did not throw.
                                    match.setReminder(reminder);

                                } catch (Exception e) {
                                    // The failure is printed, and the dialog still finishes below.
                                    e.printStackTrace();
                                }
                            }
                            // Defaults to true, so callers that omit the extra get the shelf card
                            // updated; MatchListActivity passes false.
                            if (intent.getBooleanExtra("need_card_update", true)) {
                                ShelfMatchCardHelper.updateMatchCard(this, match);
                            }
                        } else {
                            LogUtil.v(LOG_TAG, "Shelf trying to set reminder but match not found in DB");
                        }
                    } else {

                        // -1 when the extra is missing.
                        long footballMatchId = intent.getLongExtra("football_match_id", -1);
                        FootballReminderRepository.getInstance((Application) context.getApplicationContext()).insert(footballMatchId);
                    }
                    finish();
                   }
        };
        builde.setPositiveButton(R.string.ok, mSetReminderDialogOnClickListener);
        builde.setNegativeButton(R.string.cancel, mSetReminderDialogOnClickListener);

        dialog = builde.create();
        // Not cancelable and not closed by outside touches, so only a button or the key listener
        // below can end it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Back finishes the activity and closes the dialog; returning true consumes every key,
        // Back included.
        dialog.setOnKeyListener((dialog12, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                dialog.dismiss();
            }
            return true;

        });

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Finishes when the user leaves by choice, such as pressing Home, so the dialog is not left
     * waiting in the background.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        finish();
    }


}
