/*
 * Holds one match event as Gson reads it from JSON, with each field taken from the snake_case key
 * of its annotation and plain getters and setters for other code. The side is given twice, as the
 * text team code and the numeric team id, and the player is given both by id and by name.
 */
package com.ixlalor.opsports.football.model;

import com.google.gson.annotations.SerializedName;

/**
 * One event of a football match (goal, card, substitution), a row of match_event. The team code
 * tells which side it belongs to; the minute is a whole number in text.
 */
public class MatchEvent {
    @SerializedName("type")
    private String type;
    @SerializedName("team_code")
    private String teamCode;
    /**
     * The minute is held as text, so sorting events by comparing these strings puts "10" before
     * "9"; parse the minute to a number before ordering.
     */
    @SerializedName("event_minute")
    private String eventMinute;
    @SerializedName("player_id")
    private String playerId;
    @SerializedName("player_name")
    private String playerName;
    /**
     * This is a numeric key, so a missing or null value in the JSON leaves it at 0.
     */
    @SerializedName("provider_id")
    private long providerId;
    @SerializedName("team_id")
    private long teamId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTeamCode() {
        return teamCode;
    }

    public void setTeamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    public String getEventMinute() {
        return eventMinute;
    }

    public void setEventMinute(String eventMinute) {
        this.eventMinute = eventMinute;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public long getProviderId() {
        return providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }
}
