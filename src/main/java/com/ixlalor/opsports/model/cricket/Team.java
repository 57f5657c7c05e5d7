/*
 * Holds a team's ids, names, captain and keeper as Gson reads them from JSON keys, plus a squad
 * list that Gson never touches because it is transient. The list is created empty with each
 * instance and getPlayers hands out that same list, so callers fill the squad through it; there is
 * no setter. Captain and keeper each come as an id field and a separate name field.
 */
package com.ixlalor.opsports.model.cricket;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A team of a match or score card. Gson reads it from the server's JSON and CricketDao from the
 * team table; the id is the numeric string that innings and current scores name.
 */
public class Team {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * The JSON key "abbreviation" maps to the shorter field name abbr.
     */
    @SerializedName("abbreviation")
    private String abbr;
    @SerializedName("captain")
    private String captain;
    @SerializedName("captain_name")
    private String captainName;
    @SerializedName("keeper")
    private String keeper;
    @SerializedName("keeper_name")
    private String keeperName;
    @SerializedName("team_content_id")
    private String teamContentId;
    // The squad, read from the team XML only.
    private transient List<Player> players = new ArrayList<>();

    /**
     * Gson can build the object through this no-argument constructor, so the players initializer
     * runs and the squad is empty rather than null after parsing.
     */
    public Team() {
    }

    /**
     * This constructor sets only the id; every other field stays null and the squad stays empty.
     */
    public Team(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getCaptain() {
        return captain;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public String getCaptainName() {
        return captainName;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    public String getKeeper() {
        return keeper;
    }

    public void setKeeper(String keeper) {
        this.keeper = keeper;
    }

    public String getKeeperName() {
        return keeperName;
    }

    public void setKeeperName(String keeperName) {
        this.keeperName = keeperName;
    }

    public String getTeamContentId() {
        return teamContentId;
    }

    public void setTeamContentId(String teamContentId) {
        this.teamContentId = teamContentId;
    }

    /**
     * Returns the live list, not a copy, so adding or removing players through it changes this
     * team.
     */
    public List<Player> getPlayers() {
        return players;
    }
}
