package com.ixlalor.opsports.football.model;

import android.content.Context;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.football.model.pojo.FootballMatch;
import com.ixlalor.opsports.util.CalendarUtil;

/**
 * A football match reminder, a row of football_reminder: the match, the text of its notification
 * and when it fires.
 */
public class FootballReminder {

    private final long matchId;
    private final String message;
    private final long time;

    public FootballReminder(long matchId, String message, long time) {
        this.matchId = matchId;
        this.message = message;
        this.time = time;
    }

    /**
     * The reminder of a match fires five minutes before its kick-off, with "home vs away" as text.
     */
    public static FootballReminder prepareReminder(Context context, FootballMatch match) {
        String message = match.getTeamOneName() + " " + context.getString(R.string.versus) + " "
                + match.getTeamTwoName();
        return new FootballReminder(match.getProviderId(), message,
                CalendarUtil.getFootballReminderTimeInMills(match.getDatetime()));
    }

    public long getMatchId() {
        return matchId;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "FootballReminder[matchId=" + matchId + ", message=" + message + ", time=" + time + "]";
    }
}
