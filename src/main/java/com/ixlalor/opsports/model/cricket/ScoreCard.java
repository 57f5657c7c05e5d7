/*
 * Root of a parsed scorecard: Gson fills the match details, current scores, team list, umpires and
 * innings list from their keys, and the accessors pass them through unchanged. Any of them, lists
 * included, is null when its key is absent.
 */
package com.ixlalor.opsports.model.cricket;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScoreCard {
    /**
     * The field shares its name with its type; in the setter's assignment the bare name resolves
     * to this field, while in the getter's return type it names the class.
     */
    @SerializedName("match") private MatchDetails MatchDetails;
    @SerializedName("currentscores") private CurrentScore currentScores;
    @SerializedName("team") private List<Team> teams;
    @SerializedName("umpire") private Umpire umpire;
    @SerializedName("innings") private List<Inning> innings;

    public MatchDetails getMatchDetails() {
        return MatchDetails;
    }

    public void setMatchDetails(MatchDetails matchDetails) {
        MatchDetails = matchDetails;
    }

    public CurrentScore getCurrentScores() {
        return currentScores;
    }

    public void setCurrentScores(CurrentScore currentScores) {
        this.currentScores = currentScores;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    public Umpire getUmpire() {
        return umpire;
    }

    public void setUmpire(Umpire umpire) {
        this.umpire = umpire;
    }

    public List<Inning> getInnings() {
        return innings;
    }

    public void setInnings(List<Inning> innings) {
        this.innings = innings;
    }
}
