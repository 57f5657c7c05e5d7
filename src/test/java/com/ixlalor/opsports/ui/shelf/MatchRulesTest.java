/*
 * Checks CalendarUtil's reminder arithmetic and date labels on fixed inputs, then checks
 * MatchCardDataBuilder on the sample cricket data. The second test pulls the data and runs the
 * scheduled jobs. It waits for past match 1005 before reading CricketDao, then checks the groups,
 * a result text and an upcoming date on specific match ids.
 */
package com.ixlalor.opsports.ui.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.util.CalendarUtil;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The rules the lists and cards rest on: reminder time, display dates, grouping by followed team
 * and the status text of a match.
 */
public class MatchRulesTest extends AppTest {

    @Test
    public void reminderTimeAndDisplayDates() throws Exception {
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The formatter parses in GMT so the expected time does not depend on the device zone; a
        // start of 18:00 GMT gives a reminder at 17:55, five minutes earlier.
        assertEquals(gmt.parse("2026-12-16 17:55").getTime(), CalendarUtil.getReminderTimeInMills("2026-12-16", "18:00 GMT"));
        // -300000 ms is the same five-minute lead taken from zero, which is what empty date and
        // time strings yield.
        assertEquals(-300000, CalendarUtil.getReminderTimeInMills("", ""));
        // 86_400_000 ms is one day ahead; only the date_tomorrow prefix is checked, not the part
        // the "EEE" pattern adds.
        String tomorrow = CalendarUtil.formatMatchDisplayDate(Host.app(), System.currentTimeMillis() + 86_400_000, "EEE");
        assertTrue(tomorrow, tomorrow.startsWith(Host.app().getString(com.ixlalor.opsports.R.string.date_tomorrow)));
    }

    @Test
    public void matchesAreGroupedByFollowedTeamAndTellTheirState() throws Exception {
        Host.pullCricket();
        Host.runScheduledJobs();
        // The result of the wait is not asserted; if 1005 never arrives, the group assertions
        // below fail instead.
        Host.idleUntil(() -> ids(new CricketDao(Host.app()).getMatches()).contains(1005L), 10000);
        List<Match> matches = new CricketDao(Host.app()).getMatches();
        Map<String, List<Match>> groups = MatchCardDataBuilder.filterMatches(
                new UserPreferenceDao(Host.app()).getUserPreferences(), matches);
        // Groups are keyed by followed preference ids plus "Recent"; 1001 appears under both "25"
        // and "Recent", so one match can sit in several groups.
        assertTrue(ids(groups.get("25")).containsAll(List.of(1001L, 1003L, 1005L)));
        assertTrue(ids(groups.get("101")).contains(1002L));
        assertTrue(ids(groups.get("Recent")).contains(1001L));

        MatchCard past = MatchCardDataBuilder.buildMatchCard(Host.app(), new CricketDao(Host.app()).getMatchById(1005), new MatchCard());
        assertEquals("IND won by 51 runs", past.getMatchStatus());
        MatchCard upcoming = MatchCardDataBuilder.buildMatchCard(Host.app(), new CricketDao(Host.app()).getMatchById(1003), new MatchCard());
        assertTrue(MatchCardDataBuilder.isUpcomingMatch(new CricketDao(Host.app()).getMatchById(1003)));
        assertTrue(upcoming.getDisplayDate(), upcoming.getDisplayDate().startsWith(Host.app().getString(com.ixlalor.opsports.R.string.date_tomorrow)));
    }

    /**
     * A null list counts as empty, so a missing group key fails its containsAll or contains check
     * as an assertion rather than with a NullPointerException.
     */
    private static List<Long> ids(List<Match> matches) {
        List<Long> ids = new ArrayList<>();
        for (Match match : matches == null ? new ArrayList<Match>() : matches) {
            ids.add(match.getId());
        }
        return ids;
    }
}
