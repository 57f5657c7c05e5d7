/*
 * Gson-mapped poll question for a match, with its team, question text, date and the per-option
 * results.
 */
package com.ixlalor.opsports.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PollQuestion {
    @SerializedName("matchId")
    private String matchId;

    @SerializedName("matchTeam")
    private String matchTeam;

    @SerializedName("question")
    private String question;

    /**
     * Options arrive as one string, separate from the structured pollList below; nothing here
     * splits it.
     */
    @SerializedName("options")
    private String options;

    @SerializedName("date")
    private String date;

    /**
     * Filled from the JSON key "poll" and left null when the key is absent; setPollList is the
     * only setter, so callers can replace just this list.
     */
    @SerializedName("poll")
    private List<Poll> pollList;

    public String getMatchId() {
        return matchId;
    }

    public String getMatchTeam() {
        return matchTeam;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptions() {
        return options;
    }

    public String getDate() {
        return date;
    }

    public List<Poll> getPollList() {
        return pollList;
    }

    public void setPollList(List<Poll> pollList) {
        this.pollList = pollList;
    }
}
