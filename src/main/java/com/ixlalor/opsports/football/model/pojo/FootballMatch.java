/*
 * Holds one football match parsed by Gson from the JSON keys named in each @SerializedName, plus
 * two logo ints and a FootballReminder that carry no @SerializedName and are set through their
 * setters. The getters for status and time turn null into an empty string, and the logo getters
 * turn 0 into -1, so callers test one fixed value instead of null or 0. Equality and hashing use
 * providerId alone, so two objects with the same provider id count as the same match in sets and
 * maps, whatever their scores or status.
 */
package com.ixlalor.opsports.football.model.pojo;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.opsports.football.model.FootballReminder;

import java.util.Objects;

public class FootballMatch {

    @SerializedName("provider_id")
    private long providerId;

    @SerializedName("status")
    private String status;

    @SerializedName("team1_id")
    private long teamOneId;

    @SerializedName("team2_id")
    private long teamTwoId;

    @SerializedName("t1_code")
    private String teamOneCode;

    @SerializedName("t2_code")
    private String teamTwoCode;

    @SerializedName("t1")
    private String teamOneName;

    @SerializedName("t2")
    private String teamTwoName;

    @SerializedName("date")
    private String date;

    @SerializedName("link")
    private String link;

    /**
     * Stays 0 until set; getTeamOneLogo reports that 0 as -1.
     */
    private int teamOneLogo;

    private int teamTwoLogo;

    @SerializedName("postponed")
    private String postponed;

    @SerializedName("t1_score")
    private String teamOneScore;

    @SerializedName("t2_score")
    private String teamTwoScore;

    @SerializedName("time")
    private String time;

    @SerializedName("comp_id")
    private long leagueId;

    @SerializedName("comp_title")
    private String leagueTitle;

    @SerializedName("datetime")
    private String datetime;

    private FootballReminder reminder;

    public FootballReminder getReminder() {
        return reminder;
    }

    public void setReminder(FootballReminder reminder) {
        this.reminder = reminder;
    }

    public long getProviderId() {
        return providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public String getStatus() {
        // A match whose JSON had no status reads as "", so callers can compare strings without a
        // null check.
        return (status == null) ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeamOneName() {
        return teamOneName;
    }

    public void setTeamOneName(String t1Name) {
        this.teamOneName = t1Name;
    }

    public String getTeamTwoName() {
        return teamTwoName;
    }

    public void setTeamTwoName(String teamTwoName) {
        this.teamTwoName = teamTwoName;
    }

    public long getTeamOneId() {
        return teamOneId;
    }

    public void setTeamOneId(long team1Id) {
        this.teamOneId = team1Id;
    }

    public long getTeamTwoId() {
        return teamTwoId;
    }

    public void setTeamTwoId(long team2Id) {
        this.teamTwoId = team2Id;
    }

    public int getTeamOneLogo() {
        // Maps the unset value 0 to -1, so a stored 0 can never be returned; a stored 7 comes back
        // as 7, while 0 comes back as -1.
        return (teamOneLogo == 0) ? -1 : teamOneLogo;
    }

    public void setTeamOneLogo(int teamOneLogo) {
        this.teamOneLogo = teamOneLogo;
    }

    public int getTeamTwoLogo() {
        return (teamTwoLogo == 0) ? -1 : teamTwoLogo;
    }

    public void setTeamTwoLogo(int teamTwoLogo) {
        this.teamTwoLogo = teamTwoLogo;
    }

    public String getTeamOneCode() {
        return teamOneCode;
    }

    public void setTeamOneCode(String teamOneCode) {
        this.teamOneCode = teamOneCode;
    }

    public String getTeamTwoCode() {
        return teamTwoCode;
    }

    public void setTeamTwoCode(String teamTwoCode) {
        this.teamTwoCode = teamTwoCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTeamOneScore() {
        return teamOneScore;
    }

    public void setTeamOneScore(String teamOneScore) {
        this.teamOneScore = teamOneScore;
    }

    public String getTeamTwoScore() {
        return teamTwoScore;
    }

    public void setTeamTwoScore(String teamTwoScore) {
        this.teamTwoScore = teamTwoScore;
    }

    public String getTime() {
        // Returns "" for a missing time, while toString prints the raw field and would show
        // "null".
        return (time == null) ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPostponed() {
        return postponed;
    }

    public void setPostponed(String postponed) {
        this.postponed = postponed;
    }

    public long getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(long leagueId) {
        this.leagueId = leagueId;
    }

    public String getLeagueTitle() {
        return leagueTitle;
    }

    public void setLeagueTitle(String leagueTitle) {
        this.leagueTitle = leagueTitle;
    }

    public String  getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FootballMatch footballMatch = (FootballMatch) obj;
        // Only the provider id is compared: two copies of one match with different scores or
        // status are equal.
        return providerId == footballMatch.providerId;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal matches land in the same
        // hash bucket.
        return Objects.hash(providerId);
    }

    @Override
    public String toString() {
        // Reads the fields directly, so an unset time or team name shows as "null" here even
        // though getTime would give "".
        return "League Id : " + leagueId + ".." + "T1_name : " + teamOneName + ".." + "T2_name : " +
                teamTwoName + ".." + "Date : " + date + ".." + "time : " + time;
    }
}
