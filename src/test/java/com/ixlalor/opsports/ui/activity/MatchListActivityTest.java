/*
 * One test walks the match list through its states in order, each step building on the last. It
 * checks the tabs and the missing live score, then the score arriving by broadcast, then a team
 * tab's narrower list. Finally, clearing the favourites and sending the reload broadcast empties
 * the screen.
 */
package com.ixlalor.opsports.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.workers.LiveScoreCardPullerJobScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The full match list, opened after the match pulls and before any score pull.
 */
public class MatchListActivityTest extends AppTest {

    @Test
    public void matchListHasTeamTabsRedrawsLiveScoresAndEmpties() {
        Host.pullCricket();
        Host.settle(500);
        // setPackage keeps this implicit action within the app.
        Intent open = new Intent("com.ixlalor.opsports.OPEN_MATCH_LIST").setPackage(Host.app().getPackageName());
        MatchListActivity activity = Robolectric.buildActivity(MatchListActivity.class, open).setup().get();
        Host.settle(500);
        RecyclerView list = activity.findViewById(R.id.rvMatches);
        // Item count under the Recent tab, used below as the baseline for the team filter.
        int recent = list.getAdapter().getItemCount();
        TabLayout tabs = activity.findViewById(R.id.tblTeams);
        // Recent, then a tab per team of the followed team's and league's matches.
        TabLayout.Tab india = null;
        // Starts at 1 to skip Recent. If several tabs read India, the last one wins.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            india = "India".equals(tabs.getTabAt(i).getText().toString()) ? tabs.getTabAt(i) : india;
        }
        assertEquals(Host.app().getString(R.string.recent), tabs.getTabAt(0).getText().toString());
        assertTrue(tabs.getTabCount() > 2 && india != null);
        // No score pull has run yet, so the live score must not appear.
        assertFalse(Host.texts(list).toString(), Host.texts(list).contains("212/3*"));

        // The live score pull reaches the open list by its broadcast alone.
        Host.runJob(LiveScoreCardPullerJobScheduler.class, AppConstants.JobIds.LIVE_SCORE_PULLER);
        Host.settle(500);
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("212/3*"));

        india.select();
        Host.settle(300);
        // The India tab must list fewer matches than Recent. The message shows both counts.
        assertTrue(list.getAdapter().getItemCount() + " of " + recent, list.getAdapter().getItemCount() < recent);

        // With no favourites left, a reload empties the screen.
        new UserPreferenceDao(Host.app()).insertUserPreference(null);
        // MATCH_RETRIEVE makes the open list reload, limited to the app's own receivers.
        Host.app().sendBroadcast(new Intent("com.ixlalor.opsports.MATCH_RETRIEVE").setPackage(Host.app().getPackageName()));
        Host.settle(500);
        // Every tab is removed, Recent included, and the list is hidden.
        assertEquals(0, tabs.getTabCount());
        assertEquals(View.GONE, list.getVisibility());
    }
}
