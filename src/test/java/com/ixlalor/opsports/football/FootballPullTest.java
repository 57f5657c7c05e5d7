package com.ixlalor.opsports.football;

import static org.junit.Assert.assertEquals;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.football.model.response.ScoreCard;

import org.junit.Test;

import java.util.List;

public class FootballPullTest extends AppTest {

    @Test
    public void pullsStoreTheFollowedLeaguesMatches() {
        FootballDatabase db = Host.pullFootball();
        List<ScoreCard> shelf = Host.offMain(() -> db.footballMatchCacheDAO().getShelfMatches());
        // Arsenal's live match against Chelsea comes first; Barcelona's is not followed.
        assertEquals(5001, shelf.get(0).getProviderId());
        assertEquals(1, (int) Host.offMain(() -> db.footballMatchCacheDAO().getLiveMatchCount()));
    }
}
