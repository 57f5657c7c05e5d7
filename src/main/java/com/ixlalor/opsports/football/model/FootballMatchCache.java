/*
 * Models one football match that Gson parses from a JSON object, with each annotated field taking
 * the value of the key named in its annotation. Team, league, score and timing details are plain
 * values with matching getters and setters, so callers can build or adjust a match after parsing.
 * Scores, dates and times stay as raw strings, and no method here parses or validates them. The
 * two logo fields have no annotation, so they are filled through their setters or by Gson matching
 * their field names. toString gives a short summary for logging.
 */
package com.ixlalor.opsports.football.model;

import com.google.gson.annotations.SerializedName;

public class FootballMatchCache {

    @SerializedName("id")
    private String id;

    /**
     * Numeric ids such as this one are primitive longs, so a JSON object that omits the key leaves
     * them at 0 rather than null, and that 0 can't be told apart from a real id of 0.
     */
    @SerializedName("provider_id")
    private long providerId;

    @SerializedName("status")
    private String status;

    @SerializedName("format")
    private String format;

    /**
     * Keys t1 and t2 hold the two team names. Every team-one/team-two pair below follows the same
     * t1/t2 pairing, so swapping sides means swapping all of those pairs together.
     */
    @SerializedName("t1")
    private String teamOneName;

    @SerializedName("t2")
    private String teamTwoName;

    @SerializedName("team1_id")
    private long teamOneId;

    @SerializedName("team2_id")
    private long teamTwoId;

    @SerializedName("t1_slug")
    private String teamOneSlug;

    @SerializedName("t2_slug")
    private String teamTwoSlug;

    @SerializedName("t1_code")
    private String teamOneCode;

    @SerializedName("t2_code")
    private String teamTwoCode;

    @SerializedName("matchday_slug")
    private String matchdaySlug;

    @SerializedName("matchday")
    private String matchday;

    /**
     * Result, postponed and aggregate_winner keep the provider's strings with no conversion, so
     * the code that reads them has to interpret their values.
     */
    @SerializedName("result")
    private String result;

    @SerializedName("comp_title")
    private String leagueTitle;

    @SerializedName("comp_id")
    private long leagueId;

    @SerializedName("comp_slug")
    private String leagueSlug;


    @SerializedName("link")
    private String link;

    @SerializedName("postponed")
    private String postponed;

    @SerializedName("aggregate_winner")
    private String aggregateWinner;

    @SerializedName("time")
    private String time;

    @SerializedName("date")
    private String date;

    /**
     * Scores are strings, not numbers, so an absent or empty score stays exactly as sent. Parse
     * them to integers before comparing or adding them.
     */
    @SerializedName("t1_score")
    private String teamOneScore;

    @SerializedName("t2_score")
    private String teamTwoScore;

    /**
     * Time and date, the combined datetime and datetimeISO are separate fields, and none is
     * derived from the others here, so setting one leaves the rest unchanged.
     */
    @SerializedName("datetime")
    private String datetime;

    @SerializedName("datetimeISO")
    private String datetimeISO;

    /**
     * Neither logo field has an annotation, so under Gson's default naming it is bound only from a
     * key with the same name as the field. Otherwise it stays 0 until setTeamOneLogo or
     * setTeamTwoLogo sets it.
     */
    private int teamOneLogo;

    private int teamTwoLogo;

    public String getDatetimeISO() {
        return datetimeISO;
    }

    public void setDatetimeISO(String datetimeISO) {
        this.datetimeISO = datetimeISO;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getProviderId() {
        return providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getTeamOneName() {
        return teamOneName;
    }

    public void setTeamOneName(String teamOneName) {
        this.teamOneName = teamOneName;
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

    public void setTeamOneId(long teamOneId) {
        this.teamOneId = teamOneId;
    }

    public long getTeamTwoId() {
        return teamTwoId;
    }

    public void setTeamTwoId(long teamTwoId) {
        this.teamTwoId = teamTwoId;
    }

    public int getTeamOneLogo() {
        return teamOneLogo;
    }

    public void setTeamOneLogo(int teamOneLogo) {
        this.teamOneLogo = teamOneLogo;
    }

    public int getTeamTwoLogo() {
        return teamTwoLogo;
    }

    public void setTeamTwoLogo(int teamTwoLogo) {
        this.teamTwoLogo = teamTwoLogo;
    }

    public String getTeamOneSlug() {
        return teamOneSlug;
    }

    public void setTeamOneSlug(String teamOneSlug) {
        this.teamOneSlug = teamOneSlug;
    }

    public String getTeamTwoSlug() {
        return teamTwoSlug;
    }

    public void setTeamTwoSlug(String teamTwoSlug) {
        this.teamTwoSlug = teamTwoSlug;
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

    public String getMatchdaySlug() {
        return matchdaySlug;
    }

    public void setMatchdaySlug(String matchdaySlug) {
        this.matchdaySlug = matchdaySlug;
    }

    public String getMatchday() {
        return matchday;
    }

    public void setMatchday(String matchday) {
        this.matchday = matchday;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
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
        return time;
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

    public String getAggregateWinner() {
        return aggregateWinner;
    }

    public void setAggregateWinner(String aggregateWinner) {
        this.aggregateWinner = aggregateWinner;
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

    public String getLeagueSlug() {
        return leagueSlug;
    }

    public void setLeagueSlug(String leagueSlug) {
        this.leagueSlug = leagueSlug;
    }

    @Override
    public String toString() {
        return "League Id : " + leagueId + "..T1_name : " + teamOneName + "..T2_name : " + teamTwoName + "..Date : " + date;
    }
}
