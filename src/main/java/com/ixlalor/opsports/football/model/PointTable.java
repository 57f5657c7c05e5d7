/*
 * Models one row of a league standings table parsed by Gson: the team's identity, its group, and
 * its overall position, played, win, draw, loss, goal difference and points counts. The logo and
 * the league id have no annotation and are set separately. That matters because equals and
 * hashCode use teamId together with leagueId. As a result, one team in two leagues gives two
 * distinct rows in sets or maps, while duplicate rows for the same team and league collapse into
 * one.
 */
package com.ixlalor.opsports.football.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PointTable {

    @SerializedName("team_id")
    private long teamId;

    @SerializedName("team_name")
    private String teamName;

    @SerializedName("team_short_name")
    private String teamShortTeam;

    @SerializedName("group_name")
    private String groupName;

    @SerializedName("team_code")
    private String teamCode;

    @SerializedName("team_slug")
    private String teamSlug;

    @SerializedName("sk_slug")
    private String skSlug;

    /**
     * The standings counts are primitive longs, so a JSON object missing one of these keys leaves
     * it at 0, which reads the same as a real zero.
     */
    @SerializedName("overall_position")
    private long overAllPosition;

    @SerializedName("overall_played")
    private long overAllPlayed;

    @SerializedName("overall_wins")
    private long overAllWins;

    @SerializedName("overall_draws")
    private long overAllDraws;

    @SerializedName("overall_losses")
    private long overAllLosses;

    @SerializedName("overall_goals_difference")
    private long overAllGoalsDifference;

    @SerializedName("overall_points")
    private long overAllPoints;

    /**
     * teamLogo and leagueId carry no annotation, so under Gson's default naming they are bound
     * only from keys named teamLogo and leagueId. If leagueId is never set it stays 0, and rows
     * for the same team then compare equal across leagues.
     */
    private int teamLogo;

    private long leagueId;

    public long getOverAllPosition() {
        return overAllPosition;
    }

    public void setOverAllPosition(long overAllPosition) {
        this.overAllPosition = overAllPosition;
    }

    public long getOverAllPlayed() {
        return overAllPlayed;
    }

    public void setOverAllPlayed(long overAllPlayed) {
        this.overAllPlayed = overAllPlayed;
    }

    public long getOverAllWins() {
        return overAllWins;
    }

    public void setOverAllWins(long overAllWins) {
        this.overAllWins = overAllWins;
    }

    public long getOverAllDraws() {
        return overAllDraws;
    }

    public void setOverAllDraws(long overAllDraws) {
        this.overAllDraws = overAllDraws;
    }

    public long getOverAllLosses() {
        return overAllLosses;
    }

    public void setOverAllLosses(long overAllLosses) {
        this.overAllLosses = overAllLosses;
    }

    public long getOverAllGoalsDifference() {
        return overAllGoalsDifference;
    }

    public void setOverAllGoalsDifference(long overAllGoalsDifference) {
        this.overAllGoalsDifference = overAllGoalsDifference;
    }

    public long getOverAllPoints() {
        return overAllPoints;
    }

    public void setOverAllPoints(long overAllPoints) {
        this.overAllPoints = overAllPoints;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamShortTeam() {
        return teamShortTeam;
    }

    public void setTeamShortTeam(String teamShortTeam) {
        this.teamShortTeam = teamShortTeam;
    }

    public String getTeamCode() {
        return teamCode;
    }

    public void setTeamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    public String getTeamSlug() {
        return teamSlug;
    }

    public void setTeamSlug(String teamSlug) {
        this.teamSlug = teamSlug;
    }

    public int getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(int teamLogo) {
        this.teamLogo = teamLogo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSkSlug() {
        return skSlug;
    }

    public void setSkSlug(String skSlug) {
        this.skSlug = skSlug;
    }

    public long getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(long leagueId) {
        this.leagueId = leagueId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a PointTable, even with the same team and league.
        if (o == null || getClass() != o.getClass()) return false;
        PointTable that = (PointTable) o;
        return teamId == that.teamId && leagueId == that.leagueId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so rows equal by team and league get
        // the same hash. For example, teamId 10 with leagueId 3 always hashes alike.
        return Objects.hash(teamId, leagueId);
    }

    @Override
    public String toString() {
        // Includes only teamId, teamName and leagueId, leaving out the standings counts.
        return "PointTable{" +
                ", teamId=" + teamId +
                ", teamName='" + teamName + '\'' +
                ", leagueId=" + leagueId +
                '}';
    }
}
