/*
 * Checks football reminders and the card's football tab, using data that Host.pullFootball stores
 * before each test, after AppTest has started the server and readied the network. The reminder
 * test sets a reminder through ReminderInfoActivity's dialog and fires its alarm. It then expects
 * one notification and the stored row gone, sets the reminder again, and removes it through a card
 * action broadcast. The card test asks CardHostProvider for an update and reads back the card JSON
 * held for the token. Database reads go through Host.offMain, because Room rejects queries on the
 * main thread.
 */
package com.ixlalor.opsports.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.SportCardProvider;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.football.model.FootballReminder;
import com.ixlalor.opsports.receiver.ShelfCardActionReceiver;
import com.ixlalor.opsports.ui.activity.ReminderInfoActivity;
import com.ixlalor.opsports.util.PreferenceUtil;

import net.ixlalor.shelf.card.CardHostProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class FootballCardAndReminderTest extends AppTest {

    /**
     * Set by followArsenal before each test; read only through reminders().
     */
    private FootballDatabase mDb;

    @Before
    public void followArsenal() {
        // Follows the Premier League and Arsenal, and waits until both pull hashes are saved and
        // at least two shelf matches are stored.
        mDb = Host.pullFootball();
    }

    private List<FootballReminder> reminders() {
        // Each call queries on a fresh worker thread, so idleUntil can poll it while the main
        // looper runs between checks.
        return Host.offMain(() -> mDb.footballReminderDAO().getReminders());
    }

    @Test
    public void footballReminderIsStoredFiresAndIsRemoved() {
        // Arsenal's upcoming match against Liverpool.
        Intent set = new Intent("com.ixlalor.opsports.REMINDER_INFO").putExtra("football_match_id", 5003L)
                .putExtra("football_reminder_set", true);
        Robolectric.buildActivity(ReminderInfoActivity.class, set).setup();
        // button1 is the dialog's positive button; the test expects a stored reminder only after
        // this click, and polls for it for up to five seconds.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(Host.idleUntil(() -> reminders().size() == 1, 5000));
        FootballReminder reminder = reminders().get(0);
        assertEquals(5003, reminder.getMatchId());

        // Fires every alarm due by the reminder's own time, then settles the looper. The test
        // expects exactly one notification, and the reminder deleted after it fires.
        Host.fireAlarmsDueBy(reminder.getTime());
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertTrue(Host.idleUntil(() -> reminders().isEmpty(), 5000));

        // Set again and removed from the card.
        Robolectric.buildActivity(ReminderInfoActivity.class, set).setup();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(Host.idleUntil(() -> reminders().size() == 1, 5000));
        // Addressed to ShelfCardActionReceiver by class, with the remove action and the match id
        // as a long extra, the same type the reminder intent used.
        Host.app().sendBroadcast(new Intent(Host.app(), ShelfCardActionReceiver.class)
                .setAction("football_reminder_remove").putExtra("football_match_id", 5003L));
        assertTrue(Host.idleUntil(() -> reminders().isEmpty(), 5000));
    }

    @Test
    public void footballTabOfTheCardShowsTheFollowedMatch() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "net.ixlalor.shelf.card";
        // Built with the card host authority, so the requestUpdate and getCard calls below go to
        // this provider instance.
        CardHostProvider host = Robolectric.buildContentProvider(CardHostProvider.class).create(info).get();
        String token = Host.app().getString(R.string.shelf_card_token);
        PreferenceUtil.getInstance(Host.app()).save("can_launch_preference", false);
        CardHostProvider.requestUpdate(Host.app(), new ComponentName(Host.app(), SportCardProvider.class), token, 0);
        // Lets the update's main-looper work finish before the tab selection broadcast is sent.
        Host.settle(500);
        Host.app().sendBroadcast(new Intent(Host.app(), ShelfCardActionReceiver.class).setAction("football_card_selected_actions"));
        // Polls the card JSON held for this token at index 0 until it names both Arsenal and
        // Chelsea, for up to five seconds.
        assertTrue(Host.idleUntil(() -> {
            String card = host.getCard(token, 0);
            return card != null && card.contains("Arsenal") && card.contains("Chelsea");
        }, 5000));
    }
}
