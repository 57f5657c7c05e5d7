package com.ixlalor.opsports.workers;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.dao.MatchCacheDao;
import com.ixlalor.opsports.model.cricket.Match;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * Which pulled matches are kept: a followed team or series, a type other than First-class, and for
 * live or past matches a score page to read.
 */
public class MatchFilterRulesTest extends AppTest {

    private static String match(long id, String home, String series, String type, String urlScore) {
        return "{\"id\":" + id + ",\"series\":\"" + series + "\",\"type\":\"" + type + "\",\"title\":\"t\","
                + "\"homeTeam\":{\"id\":\"" + home + "\",\"name\":\"H" + id + "\",\"abbreviation\":\"H" + id + "\"},"
                + "\"awayTeam\":{\"id\":\"999\",\"name\":\"A" + id + "\",\"abbreviation\":\"A" + id + "\"},"
                + "\"startDate\":\"Dec 16, 2026\",\"starttime\":\"10:00 GMT\""
                + (urlScore == null ? "" : ",\"urlScore\":\"" + urlScore + "\"") + "}";
    }

    @Test
    public void onlyFollowedScoredMatchesOfAllowedTypesAreKept() {
        List<Match> matches = new Gson().fromJson("[" + String.join(",",
                match(1, "25", "Other Cup", "ODI", "u"),            // India is in the team ids: kept
                match(2, "777", "Indian Premier League", "T20", "u"), // followed series: kept
                match(3, "777", "Other Cup", "ODI", "u"),           // nobody followed: dropped
                match(4, "25", "Other Cup", "First-class", "u"),    // First-class: dropped
                match(5, "25", "Other Cup", "ODI", null))           // live without a score page: dropped
                + "]", new TypeToken<List<Match>>() { }.getType());
        new FilterAndPersistThread(Host.app(), matches, 2, "hash", () -> { }).run();
        assertEquals(Arrays.asList(1L, 2L), new MatchCacheDao(Host.app()).getCacheMatchIds("2"));
        assertEquals("hash", Host.app().getSharedPreferences("OpSports", 0).getString("LIVE_E_TAG", null));
    }
}
