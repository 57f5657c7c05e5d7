package com.ixlalor.opsports.football.model.response;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.opsports.football.model.MatchEvent;
import com.ixlalor.opsports.football.model.pojo.FootballMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Scorecard payload. It inherits every FootballMatch field and its providerId-based equality.
 */
public class ScoreCard extends FootballMatch {

    @SerializedName("match_events")
    public List<MatchEvent> matchEvents;

    @SerializedName("hashKey")
    public String hashKey;

    // Sorted by event minute, latest first.
    public List<MatchEvent> getMatchEvents() {
        // Sorts the stored list in place on every call. A null list yields an empty list; a
        // non-numeric event minute throws.
        if (matchEvents == null) {
            return new ArrayList<>();
        }
        matchEvents.sort((o1, o2) -> {
            int o1Min = Integer.parseInt(o1.getEventMinute());
            int o2Min = Integer.parseInt(o2.getEventMinute());
            return Integer.compare(o2Min, o1Min);
        });
        return matchEvents;
    }

    public void setMatchEvents(List<MatchEvent> matchEvents) {
        this.matchEvents = matchEvents;
    }

    public String getHashKey() {
        return hashKey;
    }
}
