/*
 * Runs the cricket puller jobs in turn on the sample data and checks what they store. Before each
 * test the user follows team "25" (India) and the series whose id is the ipl_league_id string. The
 * live puller must leave a non-empty "mask_key", and the match puller must store matches 1001 to
 * 1004 and a poll question for 1001. After the scheduled and live score-card jobs, matches 1005
 * and 1006 appear and match 1001 holds a score of 212 runs. matchIds reads CricketDao afresh on
 * each poll and treats a null list as empty.
 */
package com.ixlalor.opsports.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CricketPullTest extends AppTest {

    @Before
    public void followIndiaAndIpl() {
        new UserPreferenceDao(Host.app()).insertUserPreference(Arrays.asList(
                new Option("25", "India", 0, 1),
                new Option(Host.app().getString(R.string.ipl_league_id), "IPL", 0, 0)));
    }

    @Test
    public void pullsStoreMatchesPollsAndScores() throws Exception {
        Host.runJob(LiveMatchPullerJobScheduler.class, AppConstants.JobIds.LIVE_PULLER);
        // This check sits between the two jobs, so it sees only what the live puller stored.
        assertFalse(PreferenceUtil.getInstance(Host.app()).getString("mask_key", "").isEmpty());
        Host.runJob(MatchPullerJobScheduler.class, AppConstants.JobIds.MATCH_PULLER);
        assertTrue(Host.idleUntil(() -> matchIds().containsAll(Arrays.asList(1001L, 1002L, 1003L, 1004L)), 10000));
        assertTrue(Host.idleUntil(() -> PreferenceUtil.getInstance(Host.app()).getString("poll_question_1001", null) != null, 10000));

        // Past matches are listed once their score cards are in; live ones get theirs too.
        Host.runScheduledJobs();
        Host.runJob(LiveScoreCardPullerJobScheduler.class, AppConstants.JobIds.LIVE_SCORE_PULLER);
        assertTrue(Host.idleUntil(() -> matchIds().containsAll(Arrays.asList(1005L, 1006L)), 10000));
        assertTrue(Host.idleUntil(() -> new CricketDao(Host.app()).getScoreOfMatch(1001) != null, 10000));
        assertEquals(212, new CricketDao(Host.app()).getScoreOfMatch(1001).getBatTeamRuns());
    }

    private static List<Long> matchIds() {
        List<Long> ids = new ArrayList<>();
        List<Match> matches = new CricketDao(Host.app()).getMatches();
        for (Match match : matches == null ? new ArrayList<Match>() : matches) {
            ids.add(match.getId());
        }
        return ids;
    }
}
