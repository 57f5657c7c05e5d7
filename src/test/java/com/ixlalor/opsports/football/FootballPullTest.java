package com.ixlalor.opsports.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.football.model.FootballPreference;
import com.ixlalor.opsports.football.model.response.ScoreCard;
import com.ixlalor.opsports.football.repository.FootballPreferenceRepository;
import com.ixlalor.opsports.workers.LiveMatchPullerJobScheduler;
import com.ixlalor.opsports.workers.MatchPullerJobScheduler;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class FootballPullTest extends AppTest {

    @Test
    public void pullsStoreTheFollowedLeaguesMatches() {
        // Arsenal (1001) followed in the Premier League (1), as the favourites screen saves them.
        FootballPreferenceRepository.getInstance(Host.app()).insert(Arrays.asList(
                new FootballPreference(1, "Premier League", 1, 0, 3),
                new FootballPreference(1001, "Arsenal", 1, 0, 2)));
        FootballDatabase db = FootballDatabase.getInstance(Host.app());
        assertTrue(Host.idleUntil(() -> Host.app().getSharedPreferences("OpSports", 0).getInt("football_preference_count", 0) == 2, 5000));

        Host.runJob(LiveMatchPullerJobScheduler.class, AppConstants.JobIds.LIVE_PULLER);
        Host.runJob(MatchPullerJobScheduler.class, AppConstants.JobIds.MATCH_PULLER);
        assertTrue(Host.idleUntil(() -> Host.offMain(() -> db.footballMatchCacheDAO().getShelfMatches()).size() > 0, 10000));
        List<ScoreCard> shelf = Host.offMain(() -> db.footballMatchCacheDAO().getShelfMatches());
        // Arsenal's live match against Chelsea comes first; Barcelona's is not followed.
        assertEquals(5001, shelf.get(0).getProviderId());
        assertEquals(1, (int) Host.offMain(() -> db.footballMatchCacheDAO().getLiveMatchCount()));
    }
}
