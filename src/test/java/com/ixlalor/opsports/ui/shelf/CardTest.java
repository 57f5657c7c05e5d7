/*
 * Tests the cards the app hands to a card host, using a CardHostProvider that is created under the
 * authority "net.ixlalor.shelf.card" before each test. update() requests the card for the shared
 * token and index 0, lets the app settle for 500 ms and reads the card back as a JSON string. view
 * and action look inside that string's style.view_map, which is keyed by view ids. Most tests
 * first seed matches through Host.pullCricket or puller jobs, then read a card and feed its action
 * strings back through CardHostProvider.tap, as a host would on a tap.
 */
package com.ixlalor.opsports.ui.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.SportCardProvider;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.dao.ReminderDao;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.ui.activity.ReminderInfoActivity;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.LiveScoreCardPullerJobScheduler;

import net.ixlalor.shelf.card.CardHostProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Iterator;

public class CardTest extends AppTest {

    private CardHostProvider mHost;
    private String mToken;
    private ComponentName mProvider;

    /**
     * JUnit runs this before every test, so each test gets a new host provider, and all of its
     * requests use the same token and provider component.
     */
    @Before
    public void registerCardHost() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "net.ixlalor.shelf.card";
        mHost = Robolectric.buildContentProvider(CardHostProvider.class).create(info).get();
        mToken = Host.app().getString(R.string.shelf_card_token);
        mProvider = new ComponentName(Host.app(), SportCardProvider.class);
    }

    /**
     * The result can be null; finishedMatchCardCarriesItsResult checks for that before using it.
     */
    private String update() {
        CardHostProvider.requestUpdate(Host.app(), mProvider, mToken, 0);
        Host.settle(500);
        return mHost.getCard(mToken, 0);
    }

    @Test
    public void firstUpdateRegistersChannelAndPostsAddFavourites() {
        String card = update();
        assertNotNull(card);
        assertTrue(card.contains(Host.app().getString(R.string.add_favourite)));
        assertNotNull(mHost.getProvider(mToken));
    }

    @Test
    public void liveCardCarriesScoresAndAVoteShowsResults() throws Exception {
        Host.pullCricket();
        Host.runJob(LiveScoreCardPullerJobScheduler.class, AppConstants.JobIds.LIVE_SCORE_PULLER);
        // Every test that expects match content sets this false before updating;
        // firstUpdateRegistersChannelAndPostsAddFavourites leaves it unset and gets the
        // add_favourite card.
        PreferenceUtil.getInstance(Host.app()).save("can_launch_preference", false);
        String card = update();
        // Passing the card as the message prints the whole card if the check fails.
        assertTrue(card, card.contains("IND") && card.contains("212/3"));
        // The poll shows only within half an hour of a start: not for India's match, begun two
        // hours ago, but for the IPL match begun twenty minutes ago.
        assertEquals("8", view(card, R.id.rlPoll).getString("visibility"));
        assertEquals("0", view(card, R.id.rlPoll2).getString("visibility"));

        // A vote reaches the server and the next card shows its results.
        String vote = action(card, "SEND_POLL_OPTION");
        CardHostProvider.tap(Host.app(), vote);
        // The vote counts as delivered once the app records poll_user_1002, the key for match
        // 1002.
        assertTrue(Host.idleUntil(() -> PreferenceUtil.getInstance(Host.app()).getBoolean("poll_user_1002", false), 5000));
        assertTrue(update().contains("of users think"));
    }

    @Test
    public void upcomingCardBellStoresReminderAndShowsIt() throws Exception {
        Host.pullCricket(new Option("3", "England", 0, 1));
        PreferenceUtil.getInstance(Host.app()).save("can_launch_preference", false);
        String bell = action(update(), "REMINDER_INFO");
        CardHostProvider.tap(Host.app(), bell);
        // The bell opens the reminder screen, whose dialog sets the reminder.
        Intent started = shadowOf(Host.app()).getNextStartedActivity();
        Robolectric.buildActivity(ReminderInfoActivity.class, started).setup();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Host.settle(500);
        assertEquals(1003, new ReminderDao(Host.app()).getReminders().get(0).getMatchId());
        assertTrue(update().contains("has_alarm_set\\u003dtrue"));
    }

    @Test
    public void finishedMatchCardCarriesItsResult() throws Exception {
        Host.pullCricket(new Option("4", "Pakistan", 0, 1));
        Host.runScheduledJobs();
        PreferenceUtil.getInstance(Host.app()).save("can_launch_preference", false);
        // Each poll repeats a full update, including its 500 ms settle, until the result text
        // shows up or 10000 ms pass.
        assertTrue(Host.idleUntil(() -> {
            String card = update();
            return card != null && card.contains("IND won by 51 runs");
        }, 10000));
    }

    @Test
    public void cardCallsOfAnUnregisteredChannelFail() {
        // "no-such-channel" is never registered by any update, so the call has no channel to read.
        net.ixlalor.shelf.card.result.Result result = net.ixlalor.shelf.card.CardManager.getInstance(Host.app())
                .get(Host.app().getString(R.string.shelf_api_key), "no-such-channel", 0);
        assertEquals(300, result.getCode());
        assertFalse(result.isSuccess());
    }

    @Test
    public void followedTeamsWithoutMatchesGetTheNoGameCard() {
        Host.pullCricket(new Option("5", "South Africa", 0, 1));
        PreferenceUtil.getInstance(Host.app()).save("can_launch_preference", false);
        assertTrue(update().contains(Host.app().getString(R.string.no_game)));
    }

    @Test
    public void deletedCardStopsThePulls() {
        PreferenceUtil.getInstance(Host.app()).save("can_launch_preference", false);
        update();
        CardHostProvider.cardDeleted(Host.app(), mProvider, mToken, 0);
        Host.settle(300);
        assertTrue(PreferenceUtil.getInstance(Host.app()).getBoolean("is_shelf_disabled", false));
        // After the delete, the LIVE_PULLER job must no longer be scheduled.
        assertFalse(com.ixlalor.opsports.util.OPSportsSystem.isJobServiceExists(Host.app(), AppConstants.JobIds.LIVE_PULLER));
    }

    /**
     * Throws a JSONException, and so fails the test, if the card lacks style, view_map or a view
     * with this id.
     */
    private static JSONObject view(String card, int id) throws Exception {
        return new JSONObject(card).getJSONObject("style").getJSONObject("view_map").getJSONObject(String.valueOf(id));
    }

    /**
     * The first action of the card whose intent has the given action name.
     */
    private static String action(String card, String name) throws Exception {
        // contains matches part of an action string, so a name also matches longer action names
        // that hold it.
        JSONObject views = new JSONObject(card).getJSONObject("style").getJSONObject("view_map");
        for (Iterator<String> keys = views.keys(); keys.hasNext(); ) {
            JSONObject view = views.getJSONObject(keys.next());
            // Views without an action key are skipped; if none matches, the AssertionError carries
            // the whole card.
            if (view.has("action") && view.getString("action").contains(name)) {
                return view.getString("action");
            }
        }
        throw new AssertionError("no " + name + " action in " + card);
    }
}
