/*
 * Runs the reminder receivers against the app's database and Robolectric's alarm, notification and
 * job shadows. The first test adds a reminder through the shelf card action, fires its alarm and
 * checks both the notification and the deletion. The second sends the rescheduling broadcast and
 * checks the pending jobs and the follow-up alarm. The third stores a reminder directly and checks
 * that the boot broadcast re-arms it at its exact stored time.
 */
package com.ixlalor.opsports.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.dao.ReminderDao;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.util.CalendarUtil;

import org.junit.Test;

import java.util.List;

public class ReminderTest extends AppTest {

    /**
     * Match id that the card and boot tests use. The card test reads this match back from the
     * pulled data to compute the expected reminder time.
     */
    private static final long UPCOMING = 1003;

    @Test
    public void cardReminderFiresNotificationAndIsDeleted() throws Exception {
        // The expected reminder time comes from match UPCOMING's stored start, so the match list
        // must be pulled before the broadcast.
        Host.pullCricket();
        // The explicit component sends the broadcast straight to ShelfCardActionReceiver. No
        // reminder exists yet, so this add-or-delete action is expected to add one, and the size
        // check below asserts that.
        Host.app().sendBroadcast(new Intent(Host.app(), ShelfCardActionReceiver.class)
                .setAction("com.ixlalor.opsports.ADD_OR_DELETE_REMINDER").putExtra("match_id", UPCOMING));
        Host.settle(300);
        List<Reminder> reminders = new ReminderDao(Host.app()).getReminders();
        // Exactly one reminder, so a single broadcast must not store a duplicate.
        assertEquals(1, reminders.size());
        Reminder reminder = reminders.get(0);
        assertEquals(UPCOMING, reminder.getMatchId());
        // Five minutes before the start the match was listed with.
        assertEquals(CalendarUtil.getReminderTimeInMills(
                new com.ixlalor.opsports.dao.CricketDao(Host.app()).getMatchById(UPCOMING).getStartDate(),
                new com.ixlalor.opsports.dao.CricketDao(Host.app()).getMatchById(UPCOMING).getStartTime()), reminder.getTime());

        // Another app's activity for the shelf's action is passed over: the token goes to the launcher.
        ComponentName other = new ComponentName("com.example.other", "com.example.other.View");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter view = new IntentFilter("com.ixlalor.opshelf.ACTION_VIEW");
        // Implicit activity lookups add CATEGORY_DEFAULT, so the filter needs it for the foreign
        // activity to be a candidate at all.
        view.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(other, view);
        // Alarms are fired up to the reminder's own stored time, so the reminder alarm is among
        // those delivered.
        Host.fireAlarmsDueBy(reminder.getTime());
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The notification's tap target is a broadcast PendingIntent, not a direct start of the
        // foreign activity.
        assertTrue(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).isBroadcast());
        // The deletion happens asynchronously, so the test polls within the 5000 limit.
        // getReminders returning null is how an empty table shows here.
        assertTrue(Host.idleUntil(() -> new ReminderDao(Host.app()).getReminders() == null, 5000));
    }

    @Test
    public void recoveryAlarmReschedulesPullsAndItself() throws Exception {
        // Stores one followed team so that the rescheduling receiver has a preference to schedule
        // pulls for.
        new com.ixlalor.opsports.dao.UserPreferenceDao(Host.app()).insertUserPreference(java.util.Collections.singletonList(
                new com.ixlalor.opsports.model.cricket.Option("25", "India", 0, 1)));
        // Read before the broadcast, so this lower bound can never be later than the receiver's
        // own clock.
        long before = System.currentTimeMillis();
        Host.app().sendBroadcast(new Intent(Host.app(), ReSchedulingReceiver.class));
        Host.settle(300);
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) Host.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Exactly two jobs must be pending after the receiver runs.
        assertEquals(2, jobs.getAllPendingJobs().size());
        // 7_200_000 ms is two hours. An alarm at least that far past the start shows that the
        // receiver armed its own next run.
        assertTrue(shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()
                .stream().anyMatch(alarm -> alarm.triggerAtTime >= before + 7_200_000));
    }

    @Test
    public void bootRearmsSavedReminders() {
        // 3_600_000 ms puts the reminder one hour in the future.
        long time = System.currentTimeMillis() + 3_600_000;
        new ReminderDao(Host.app()).insertReminder(new Reminder(UPCOMING, "India vs England", time));
        // setClass sends the broadcast straight to BootUpReceiver while keeping the real boot
        // action.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(Host.app(), BootUpReceiver.class));
        Host.settle(300);
        boolean armed = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().stream().anyMatch(alarm -> alarm.triggerAtTime == time);
        assertTrue(armed);
    }
}
