/*
 * Checks the football list and match details screens on a tall window, after Host.pullFootball has
 * stored the followed league. The list must show Arsenal and Chelsea but not Barcelona, and its
 * articles tab must show a feed title. A live match's details must show an event line. Another
 * match's details must show the last-five-matches section, and a standings entry on the second
 * tab. Screen content is read as the visible texts under the decor view.
 */
package com.ixlalor.opsports.football;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.football.ui.activity.FootballMatchDetailsActivity;
import com.ixlalor.opsports.ui.activity.MainListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

@Config(qualifiers = "w400dp-h2000dp")
public class FootballScreensTest extends AppTest {

    @Before
    public void followArsenal() {
        Host.pullFootball();
    }

    @Test
    public void footballListShowsTheFollowedLeaguesMatches() {
        MainListActivity activity = Robolectric.buildActivity(MainListActivity.class,
                new Intent().putExtra("football_football_list", 1)).setup().get();
        // Settles instead of polling, since the list may fill in over several main-looper rounds.
        Host.settle(800);
        List<String> texts = Host.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Arsenal") && texts.contains("Chelsea"));
        assertTrue(texts.toString(), !texts.contains("Barcelona"));

        // The articles tab shows the feed.
        com.garberex.appcompat.widget.tablayout.COUITabLayout tabs = activity.findViewById(R.id.tblTeams);
        // The articles tab is found by its text, so its position in the tab row does not matter.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (Host.app().getString(R.string.articles).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // The feed is polled for up to ten seconds, after selecting the tab.
        assertTrue(Host.idleUntil(() -> Host.texts(activity.getWindow().getDecorView())
                .contains("Title race tightens after derby"), 10000));
    }

    @Test
    public void detailsShowEventsOfALiveMatchAndHeadToHeadOfAnother() {
        // Match 5001 between teams 1001 and 1002; open passes the ids as long extras.
        FootballMatchDetailsActivity live = open(5001, 1001, 1002);
        assertTrue(Host.idleUntil(() -> Host.texts(live.getWindow().getDecorView()).contains("Arsenal Forward 2"), 10000));

        FootballMatchDetailsActivity past = open(5007, 1002, 1001);
        assertTrue(Host.idleUntil(() -> Host.texts(past.getWindow().getDecorView())
                .contains(Host.app().getString(R.string.last_five_matches)), 10000));
        // The table tab lists the league's standings.
        com.garberex.appcompat.widget.tablayout.COUITabLayout tabs = past.findViewById(R.id.tl_tabLayout);
        // Index 1 is the second tab, which the test expects to hold the league table.
        tabs.getTabAt(1).select();
        assertTrue(Host.idleUntil(() -> Host.texts(past.getWindow().getDecorView()).contains("Liverpool"), 10000));
    }

    /**
     * The league id extra is always 1, and all four ids are put as longs.
     */
    private static FootballMatchDetailsActivity open(long match, long teamOne, long teamTwo) {
        Intent open = new Intent(Host.app(), FootballMatchDetailsActivity.class)
                .putExtra("football_match_id", match).putExtra("football_league_id", 1L)
                .putExtra("football_team_one_id", teamOne).putExtra("football_team_two_id", teamTwo);
        return Robolectric.buildActivity(FootballMatchDetailsActivity.class, open).setup().get();
    }
}
