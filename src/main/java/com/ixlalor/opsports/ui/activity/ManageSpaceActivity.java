/*
 * Shows a non-cancelable confirmation dialog as soon as it is created. Cancel or Back closes the
 * activity, and OK wipes the user's data and opens team selection again. The wipe clears the
 * preference store but keeps five saved values, removes football hash keys and clears football
 * preferences and non-preference reminders on a background thread. It also stores a null cricket
 * user preference, cancels the alarms of the reminders returned by the cricket DAO and stops the
 * floating card service.
 */
package com.ixlalor.opsports.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.garberex.appcompat.dialog.app.COUIAlertDialog;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.dao.ReminderDao;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.football.dao.FootballReminderDAO;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.FloatingCardService;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ManageSpaceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = ManageSpaceActivity.this;
        manageSpaceDialog(context);
    }

    private void initiateClearUserData(DialogInterface dialogInterface) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
        // These five values are read before clear() and written back after it, so they survive the
        // wipe while every other entry is dropped.
        String mask_key = preferenceUtil.getString("mask_key", "");
        String key_tail = preferenceUtil.getString("key_tail", "");
        String live_etag = preferenceUtil.getString("LIVE_E_TAG", "");
        String past_etag = preferenceUtil.getString("PAST_E_TAG", "");
        String future_etag = preferenceUtil.getString("FUTURE_E_TAG", "");
        preferenceUtil.clear();
        preferenceUtil.save("mask_key", mask_key);
        preferenceUtil.save("key_tail", key_tail);
        preferenceUtil.save("LIVE_E_TAG", live_etag);
        preferenceUtil.save("PAST_E_TAG", past_etag);
        preferenceUtil.save("FUTURE_E_TAG", future_etag);

        preferenceUtil.remove("football_article_hash_key");
        preferenceUtil.remove("football_future_hash_key");
        preferenceUtil.remove("football_past_hash_key");
        preferenceUtil.remove("football_live_hash_key");
        preferenceUtil.remove("football_scorecard_hash_key");
        preferenceUtil.remove("football_point_table_hash_key");
        deleteFootballPreference();

        UserPreferenceDao userPreferenceDao1 = new UserPreferenceDao(getApplicationContext());
        userPreferenceDao1.insertUserPreference(null);

        ReminderDao reminderDao = new ReminderDao(getApplicationContext());
        // The returned list may be null. Each alarm is cancelled by rebuilding its receiver from
        // the same match id, narrowed to int, and message.
        List<Reminder> allReminders = reminderDao.deleteNonPreferenceReminder();
        if (allReminders != null) {
            for (Reminder reminder : allReminders) {
                AlarmUtil.cancel(getApplicationContext(), AlarmUtil.createMatchReminderReceiver(getApplicationContext(), (int) reminder.getMatchId(), reminder.getMessage()));
            }
        }
        // The dialog is dismissed and the activity finished while the football cleanup may still
        // be running on its executor thread.
        dialogInterface.dismiss();
        stopService(new Intent(getApplicationContext(), FloatingCardService.class));
        startActivity(new Intent(getApplicationContext(), UserPreferenceActivity.class));
        finish();
    }

    private void manageSpaceDialog(Context context) {

        COUIAlertDialog.Builder dialogBuilder = new COUIAlertDialog.Builder(context);
        dialogBuilder.setTitle(getText(R.string.clear_data_dlg_title));
        dialogBuilder.setMessage(getText(R.string.clear_data_dlg_text));

        // One listener serves both buttons and tells them apart by the which argument; any other
        // value is ignored.
        DialogInterface.OnClickListener clickListener = (dialogInterface, i) -> {
            switch (i) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialogInterface.dismiss();
                    finish();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    initiateClearUserData(dialogInterface);
                    break;
                default:
                    return;
            }
        };

        // The dialog is non-cancelable, so Back would not close it by itself; this listener closes
        // both the dialog and the activity.
        dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });

        dialogBuilder.setPositiveButton(R.string.dlg_ok, clickListener);
        dialogBuilder.setNegativeButton(R.string.dlg_cancel, clickListener);
        COUIAlertDialog mCOUIAlertDialog = dialogBuilder.create();
        mCOUIAlertDialog.setCancelable(false);
        mCOUIAlertDialog.show();
        // The layout is set after show(), once the window exists, so the dialog spans the full
        // screen width.
        mCOUIAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void deleteFootballPreference() {
        // A new single-thread executor runs the database deletes off the calling thread.
        // shutdown() lets the queued task finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {

            FootballDatabase footballDatabase = FootballDatabase.getInstance(getApplication());
            FootballReminderDAO footballReminderDAO = footballDatabase.footballReminderDAO();
            footballDatabase.footballPreferenceDAO().deleteFootballPreferences();
            footballReminderDAO.deleteNonPreferenceReminders();

        });
        executor.shutdown();
    }
}
