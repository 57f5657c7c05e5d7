/*
 * Holds the display values for one cricket match card: teams, scores, overs, match type styling,
 * status text and the current batters and bowler. The getters shape values for display. Most team
 * and status strings turn null into an empty string, and player getters turn a missing value into
 * "-". Some getters return the stored value as is, so those can be null. The int resource and
 * colour fields are 0 until set.
 */
package com.ixlalor.opsports.ui.shelf;

import android.text.TextUtils;

public class MatchCard {

    private String tourName;

    /**
     * The short names and full names are kept apart and read through separate getters.
     */
    private String teamOneName;
    private String teamTwoName;

    private String teamOneFullName;
    private String teamTwoFullName;

    private String teamOneScore;
    private String teamTwoScore;

    /**
     * The overs, the current overs and the previous scores are held as text and returned without
     * formatting.
     */
    private String teamOneOvers;
    private String teamTwoOvers;

    private String teamOneCurrentOvers;
    private String teamTwoCurrentOvers;

    /**
     * The match type text is paired with a background resource and a colour int, which stay 0
     * until set.
     */
    private String matchType;
    private int matchTypeBgRes;
    private int matchTypeColor;

    private String playStatus;
    private String matchStatus;

    private int optionsRes;

    /**
     * A batter's name and balls are strings, while runs are an int; the run getters use the name,
     * not the runs, to choose "-".
     */
    private String strikerName;
    private int strikerRuns;
    private String strikerBallsPlayed;

    private String nonStrikerName;
    private int nonStrikerRuns;
    private String nonStrikerBallsPlayed;

    /**
     * The bowler uses the same rule: the wickets count shows "-" whenever the bowler name is
     * empty.
     */
    private String bwlName;
    private int bwlWkts;
    private String bwlOvers;

    private int teamOneFlagRes;
    private int teamTwoFlagRes;

    private String winningStatus;

    private String day;

    private String teamOnePreviousScore;
    private String teamTwoPreviousScore;
    private String displayDate;

    /**
     * Returns "" instead of null, so callers can set text without a null check; the other team,
     * score, overs, type and status getters follow the same rule.
     */
    public String getTourName() {
        return tourName == null?"":tourName;
    }

    public void setTourName(String tourName) {
        this.tourName = tourName;
    }

    public int getOptionsRes() {
        return optionsRes;
    }

    public void setOptionsRes(int optionsRes) {
        this.optionsRes = optionsRes;
    }

    public int getTeamOneFlagRes() {
        return teamOneFlagRes;
    }

    public void setTeamOneFlagRes(int teamOneFlagRes) {
        this.teamOneFlagRes = teamOneFlagRes;
    }

    public int getTeamTwoFlagRes() {
        return teamTwoFlagRes;
    }

    public void setTeamTwoFlagRes(int teamTwoFlagRes) {
        this.teamTwoFlagRes = teamTwoFlagRes;
    }

    public String getTeamOneName() {
        return teamOneName == null?"":teamOneName;
    }

    public void setTeamOneName(String teamOneName) {
        this.teamOneName = teamOneName;
    }

    public String getTeamTwoName() {
        return teamTwoName == null?"":teamTwoName;
    }

    public void setTeamTwoName(String teamTwoName) {
        this.teamTwoName = teamTwoName;
    }

    public String getTeamOneFullName() {
        return teamOneFullName == null?"":teamOneFullName;
    }

    public void setTeamOneFullName(String teamOneFullName) {
        this.teamOneFullName = teamOneFullName;
    }

    public String getTeamTwoFullName() {
        return teamTwoFullName == null?"":teamTwoFullName;
    }

    public void setTeamTwoFullName(String teamTwoFullName) {
        this.teamTwoFullName = teamTwoFullName;
    }

    public String getTeamOneScore() {
        return teamOneScore == null?"":teamOneScore;
    }

    public void setTeamOneScore(String teamOneScore) {
        this.teamOneScore = teamOneScore;
    }

    public String getTeamTwoScore() {
        return teamTwoScore == null?"":teamTwoScore;
    }

    public void setTeamTwoScore(String teamTwoScore) {
        this.teamTwoScore = teamTwoScore;
    }

    public String getTeamOneOvers() {
        return teamOneOvers == null?"":teamOneOvers;
    }

    public void setTeamOneOvers(String teamOneOvers) {
        this.teamOneOvers = teamOneOvers;
    }

    public String getTeamTwoOvers() {
        return teamTwoOvers == null?"":teamTwoOvers;
    }

    public void setTeamTwoOvers(String teamTwoOvers) {
        this.teamTwoOvers = teamTwoOvers;
    }

    public String getMatchType() {
        return matchType == null?"":matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public int getMatchTypeBgRes() {
        return matchTypeBgRes;
    }

    public void setMatchTypeBgRes(int matchTypeBgRes) {
        this.matchTypeBgRes = matchTypeBgRes;
    }

    public int getMatchTypeColor() {
        return matchTypeColor;
    }

    public void setMatchTypeColor(int matchTypeColor) {
        this.matchTypeColor = matchTypeColor;
    }

    public String getMatchStatus() {
        return matchStatus == null?"":matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    /**
     * The details strings for striker, non-striker and bowler also turn null into "".
     */
    public String getStrikerDetails() {
        return strikerDetails == null ? "" : strikerDetails;
    }

    public void setStrikerDetails(String strikerDetails) {
        this.strikerDetails = strikerDetails;
    }

    public String getNonStrikerDetails() {
        return nonStrikerDetails != null ? nonStrikerDetails:"";
    }

    public void setNonStrikerDetails(String nonStrikerDetails) {
        this.nonStrikerDetails = nonStrikerDetails;
    }

    public String getBowlerDetails() {
        return bowlerDetails != null? bowlerDetails:"";
    }

    public void setBowlerDetails(String bowlerDetails) {
        this.bowlerDetails = bowlerDetails;
    }

    private String strikerDetails;
    private String nonStrikerDetails;
    private String bowlerDetails;

    /**
     * Unlike the getters above, this one and the day, previous-score, play-status, display-date
     * and current-overs getters can return null.
     */
    public String getWinningStatus() {
        return winningStatus;
    }

    public void setWinningStatus(String winningStatus) {
        this.winningStatus = winningStatus;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }


    public String getTeamOnePreviousScore() {
        return teamOnePreviousScore;
    }

    public void setTeamOnePreviousScore(String teamOnePreviousScore) {
        this.teamOnePreviousScore = teamOnePreviousScore;
    }

    public String getTeamTwoPreviousScore() {
        return teamTwoPreviousScore;
    }

    public void setTeamTwoPreviousScore(String teamTwoPreviousScore) {
        this.teamTwoPreviousScore = teamTwoPreviousScore;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public String getDisplayDate() {
        return this.displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    /**
     * A null or empty name gives "-"; otherwise a star is appended, e.g. "Sam" gives "Sam*".
     */
    public String getStrikerName() {
        return TextUtils.isEmpty(strikerName)? "-":String.format("%s%s", strikerName, "*");
    }

    public void setStrikerName(String strikerName) {
        this.strikerName = strikerName;
    }

    /**
     * The test is on strikerName, because an int cannot be empty. With no name this gives "-";
     * with a name and 34 runs it gives "34". A named striker whose runs were never set shows "0".
     */
    public String getStrikerRuns() {
        return TextUtils.isEmpty(strikerName)? "-":String.format("%s", strikerRuns);
    }

    public void setStrikerRuns(int strikerRuns) {
        this.strikerRuns = strikerRuns;
    }

    /**
     * Formatting with "%s" returns the stored string unchanged; only a null or empty value becomes
     * "-".
     */
    public String getStrikerBallsPlayed() {
        return TextUtils.isEmpty(strikerBallsPlayed) ? "-" : String.format("%s", strikerBallsPlayed);
    }

    public void setStrikerBallsPlayed(String strikerBallsPlayed) {
        this.strikerBallsPlayed = strikerBallsPlayed;
    }

    /**
     * Unlike the striker, no star is added to the non-striker's name.
     */
    public String getNonStrikerName() {
        return TextUtils.isEmpty(nonStrikerName)? "-":String.format("%s", nonStrikerName);
    }

    public void setNonStrikerName(String nonStrikerName) {
        this.nonStrikerName = nonStrikerName;
    }

    /**
     * As with the striker, this follows the name: an empty nonStrikerName hides the runs as "-".
     */
    public String getNonStrikerRuns() {
        return TextUtils.isEmpty(nonStrikerName)? "-": String.format("%s", nonStrikerRuns);
    }

    public void setNonStrikerRuns(int nonStrikerRuns) {
        this.nonStrikerRuns = nonStrikerRuns;
    }

    public String getNonStrikerBallsPlayed() {
        return TextUtils.isEmpty(nonStrikerBallsPlayed) ? "-" : String.format("%s", nonStrikerBallsPlayed);
    }

    public void setNonStrikerBallsPlayed(String nonStrikerBallsPlayed) {
        this.nonStrikerBallsPlayed = nonStrikerBallsPlayed;
    }

    public String getBwlName() {
        return TextUtils.isEmpty(bwlName)? "-":String.format("%s", bwlName);
    }

    public void setBwlName(String bwlName) {
        this.bwlName = bwlName;
    }

    /**
     * bwlWkts defaults to 0, so a named bowler with no wickets set shows "0", and a missing bowler
     * shows "-".
     */
    public String getBwlWkts() {
        return TextUtils.isEmpty(bwlName)? "-":String.format("%s", bwlWkts);
    }

    public void setBwlWkts(int bwlWkts) {
        this.bwlWkts = bwlWkts;
    }

    /**
     * The overs string is shown as given, or "-" when null or empty.
     */
    public String getBwlOvers() {
        return TextUtils.isEmpty(bwlOvers)? "-":String.format("%s", bwlOvers);
    }

    public void setBwlOvers(String bwlOvers) {
        this.bwlOvers = bwlOvers;
    }

    /**
     * No default is applied here, unlike the player getters; null is passed straight to the
     * caller.
     */
    public String getTeamOneCurrentOvers() {
        return teamOneCurrentOvers;
    }

    public void setTeamOneCurrentOvers(String teamOneCurrentOvers) {
        this.teamOneCurrentOvers = teamOneCurrentOvers;
    }

    public String getTeamTwoCurrentOvers() {
        return teamTwoCurrentOvers;
    }

    public void setTeamTwoCurrentOvers(String teamTwoCurrentOvers) {
        this.teamTwoCurrentOvers = teamTwoCurrentOvers;
    }
}
