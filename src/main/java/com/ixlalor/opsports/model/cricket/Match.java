/*
 * Holds one cricket match as Gson binds it from JSON: each annotated field takes the value of the
 * key in its SerializedName, and the getters and setters read and replace fields with no checks.
 * Teams and places are nested Team and Place objects. A parsed ScoreCardDetails can be attached
 * beside the raw scorecard String. The one getter with logic, getStartTime, merges two start-time
 * keys that differ only in letter case, and no method depends on another having been called first.
 */
package com.ixlalor.opsports.model.cricket;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.opsports.model.Reminder;

public class Match {

    /**
     * Public int codes FUTURE = 0, PAST = 1 and LIVE = 2, distinct so that one int can hold
     * exactly one of them.
     */
    public static final int PAST = 1;
    public static final int FUTURE = 0;
    public static final int LIVE = 2;

    @SerializedName("id") private long id;
    @SerializedName("preview") private String preview;
    @SerializedName("bulletin") private String bulletin;
    @SerializedName("seriesContentId") private long seriesContentId;
    @SerializedName("seriesId") private long seriesId;
    @SerializedName("series") private String series;
    @SerializedName("matchContentId") private long matchContentId;
    @SerializedName("startDate") private String startDate;
    @SerializedName("endDate") private String endDate;
    /**
     * Gson matches keys case-sensitively, so "starttime" and "startTime" land in separate fields;
     * getStartTime picks between them.
     */
    @SerializedName("starttime") private String starttime;
    @SerializedName("startTime") private String startTime;
    @SerializedName("urlScore") private String urlScore;
    @SerializedName("typeId") private String typeId;
    @SerializedName("type") private String type;
    @SerializedName("day") private String day;
    @SerializedName("title") private String title;
    @SerializedName("imageUrl") private String imageUrl;
    @SerializedName("homeTeam") private Team homeTeam;
    @SerializedName("awayTeam") private Team awayTeam;
    /**
     * Raw "scorecard" value as a String, separate from the scoreCard field below; their getters
     * getScorecard and getScoreCard differ only in the case of one letter.
     */
    @SerializedName("scorecard") private String scorecard;
    /**
     * Whole-number type read from "matchType"; it is an int, unlike the String labels in
     * MatchType, so those labels cannot be compared with it directly.
     */
    @SerializedName("matchType") private int matchType;
    @SerializedName("venue") private Place venue;
    @SerializedName("country") private Place country;
    /**
     * Bound to the "isOptionsClicked" key but also written by setOptionsClicked, so any later
     * setter call overwrites the parsed value.
     */
    @SerializedName("isOptionsClicked") private boolean isOptionsClicked;
    @SerializedName("createdTime") private long createdTime;
    @SerializedName("preferenceType") private int preferenceType;
    @SerializedName("matchOrder") private int matchOrder;
    @SerializedName("scoreId") private long scoreId;
    @SerializedName("matchResult") private String matchResult;

    /**
     * These three fields carry no SerializedName, so Gson keys them by field name under whatever
     * naming policy it is built with; scoreCard holds the parsed ScoreCardDetails.
     */
    private Reminder reminder;
    private ScoreCardDetails scoreCard;
    private String displayDate;

    /**
     * String labels for match formats; a non-static inner class may hold them because they are
     * compile-time constants, read as Match.MatchType.ODI without any Match instance.
     */
    public class MatchType {
        public static final String TEST = "Test";
        public static final String ODI = "ODI";
        public static final String T20 = "T20I";
        public static final String TESTS = "Tests";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public long getSeriesContentId() {
        return seriesContentId;
    }

    public void setSeriesContentId(long seriesContentId) {
        this.seriesContentId = seriesContentId;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public long getMatchContentId() {
        return matchContentId;
    }

    public void setMatchContentId(long matchContentId) {
        this.matchContentId = matchContentId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns starttime unless it is null or "" (TextUtils.isEmpty covers both), else startTime,
     * which may itself be null. Example: starttime "" and startTime "09:30" gives "09:30";
     * starttime "10:00" wins whatever startTime holds.
     */
    public String getStartTime() {
        return TextUtils.isEmpty(starttime) ? startTime : starttime;
    }

    /**
     * Writes only the camel-case field, so the value shows through getStartTime only while
     * starttime is null or empty.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Sets the field getStartTime prefers; null or "" makes the getter fall back to startTime.
     */
    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlScore() {
        return urlScore;
    }

    public void setUrlScore(String urlScore) {
        this.urlScore = urlScore;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Team getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(Team homeTeam) {
        this.homeTeam = homeTeam;
    }

    public Team getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(Team awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getScorecard() {
        return scorecard;
    }

    public void setScorecard(String scorecard) {
        this.scorecard = scorecard;
    }

    public Place getVenue() {
        return venue;
    }

    public void setVenue(Place venue) {
        this.venue = venue;
    }

    public Place getCountry() {
        return country;
    }

    public void setCountry(Place country) {
        this.country = country;
    }

    public ScoreCardDetails getScoreCard() {
        return scoreCard;
    }

    public void setScoreCard(ScoreCardDetails scoreCard) {
        this.scoreCard = scoreCard;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    public boolean isOptionsClicked() {
        return isOptionsClicked;
    }

    public void setOptionsClicked(boolean optionsClicked) {
        isOptionsClicked = optionsClicked;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public int getPreferenceType() {
        return preferenceType;
    }

    public void setPreferenceType(int preferenceType) {
        this.preferenceType = preferenceType;
    }

    public void setMatchOrder(int matchOrder) {
        this.matchOrder = matchOrder;
    }

    public int getMatchOrder() {
        return matchOrder;
    }

    public void setScoreId(long scoreId) {
        this.scoreId = scoreId;
    }

    public long getScoreId() {
        return scoreId;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }
}
