/*
 * Holds one cricket innings as mapped by Gson from JSON. It covers the innings and team numbers,
 * runs, wickets, overs, the over limit, the declared flag, time, extras, and nested batsman and
 * bowler lists. The accessors only read and write fields. Keys missing from the JSON leave the
 * field at 0 or null.
 */
package com.ixlalor.opsports.model.cricket;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.opsports.network.response.BatsManList;
import com.ixlalor.opsports.network.response.BowlerList;

public class Inning {

    /**
     * Inning number: eg: 1, 2
     */
    @SerializedName("number")
    private int number;

    /**
     * Team number: eg: 1, 2
     */
    @SerializedName("team")
    private int team;

    /**
     * runs : 20
     */
    @SerializedName("runs")
    private int runs;

    /**
     * wickets : 1
     */
    @SerializedName("wkts")
    private int wkts;

    /**
     * overs : 0
     */
    @SerializedName("overs")
    private String overs;

    /**
     * The over limit is text, like overs, and is not parsed here.
     */
    @SerializedName("maxovers")
    private String maxOvers;

    /**
     * The declared flag stays an int as received. No conversion to boolean happens in this class.
     */
    @SerializedName("declared")
    private int declared;

    /**
     * Minutes are kept as a String, so no arithmetic can be done on them without parsing.
     */
    @SerializedName("minutes")
    private String minutes;

    /**
     * Extras are a nested object. It is null when the innings JSON omits the "extras" key.
     */
    @SerializedName("extras")
    private Extra extras;

    /**
     * The "batsmen" key maps to the BatsManList wrapper type, not to a plain Java list.
     */
    @SerializedName("batsmen")
    private BatsManList batsManList;

    /**
     * Likewise, "bowlers" maps to the BowlerList wrapper. It is null if the key is absent.
     */
    @SerializedName("bowlers")
    private BowlerList bowlerList;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTeam() {
        return team;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public int getWkts() {
        return wkts;
    }

    public void setWkts(int wkts) {
        this.wkts = wkts;
    }

    public String getMaxOvers() {
        return maxOvers;
    }

    public void setMaxOvers(String maxOvers) {
        this.maxOvers = maxOvers;
    }

    public int getDeclared() {
        return declared;
    }

    public void setDeclared(int declared) {
        this.declared = declared;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public Extra getExtras() {
        return extras;
    }

    public void setExtras(Extra extras) {
        this.extras = extras;
    }

    public BatsManList getBatsManList() {
        return batsManList;
    }

    public void setBatsManList(BatsManList batsManList) {
        this.batsManList = batsManList;
    }

    public BowlerList getBowlerList() {
        return bowlerList;
    }

    public void setBowlerList(BowlerList bowlerList) {
        this.bowlerList = bowlerList;
    }
}
