/*
 * Plain holder for one earlier meeting of two teams: both scores as strings, two logo ints, the
 * date, the league title and the provider id. It has no Gson annotations and no equals or hashCode
 * of its own, so two instances are equal only when they are the same object.
 */
package com.ixlalor.opsports.football.model.pojo;

public class HeadToHeadMatch {

    private String teamOneScore;
    private String teamTwoScore;
    private int teamOneLogo;
    private int teamTwoLogo;
    private String date;
    private String leagueTitle;
    private long providerId;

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

    /**
     * Unlike FootballMatch, returns the stored value as is, so an unset logo reads as 0 here
     * rather than -1.
     */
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLeagueTitle() {
        return leagueTitle;
    }

    public void setLeagueTitle(String leagueTitle) {
        this.leagueTitle = leagueTitle;
    }

    public long getProviderId() {
        return providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }
}
