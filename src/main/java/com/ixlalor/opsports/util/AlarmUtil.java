/*
 * Schedules and cancels exact wake-up alarms and builds the broadcast PendingIntents they fire,
 * with one factory per receiver. setAlarm cancels any alarm for the same PendingIntent before
 * setting the new time, so calling it again moves an alarm instead of adding one. The caller's
 * request code (a match id, a puller type or an explicit code) decides which alarms share a slot.
 */
package com.ixlalor.opsports.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixlalor.opsports.receiver.LivePullerWakeReceiver;
import com.ixlalor.opsports.receiver.ReSchedulingReceiver;
import com.ixlalor.opsports.receiver.ReminderReceiver;

public class AlarmUtil {

    public static void setAlarm(Context context, PendingIntent pendingIntent, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Cancelling first means repeat calls for the same PendingIntent move the alarm to the new
        // time.
        alarmManager.cancel(pendingIntent);
        // From Android 6.0 the while-idle variant lets the alarm fire during Doze; older versions
        // use setExact. The time is wall-clock milliseconds, because the type is RTC_WAKEUP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    public static void cancel(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);
    }

    public static PendingIntent createMatchReminderReceiver(Context context, int matchId, String title) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra("message", title);
        intent.putExtra("match_id", matchId);

        // The match id is the request code, so each match has its own alarm. FLAG_UPDATE_CURRENT
        // swaps in the new title for the same match. Football reminders set their own action, so equal
        // ids do not collide, because extras alone do not make intents distinct.
        return PendingIntent.getBroadcast(context, matchId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createFootballMatchReminderReceiver(Context context, int matchId, String title) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra("message", title);
        intent.putExtra("match_id", matchId);
        intent.putExtra("football_is_football", true);
        intent.setAction("com.ixlalor.opsports.action.FOOTBALL_REMINDER");

        return PendingIntent.getBroadcast(context, matchId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createLivePullerReceiver(Context context, int matchPullerType) {
        Intent intent = new Intent(context, LivePullerWakeReceiver.class);
        intent.putExtra("match_puller_type", matchPullerType);

        // The puller type doubles as the request code, so each type owns one alarm slot, and
        // scheduling a type again replaces its previous PendingIntent.
        return PendingIntent.getBroadcast(context, matchPullerType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createReSchedulingReceiver(Context context, int requestCode) {
        Intent intent = new Intent(context, ReSchedulingReceiver.class);

        // The intent carries no extras, so only the request code separates one re-scheduling alarm
        // from another.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
