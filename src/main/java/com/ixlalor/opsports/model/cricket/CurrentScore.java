/*
 * Holds one live cricket score as mapped by Gson from JSON. It covers the batting and bowling
 * teams, runs, wickets, overs and target, two batsmen and two bowlers with their ids, names and
 * figures, the last wicket and a nested run-rate object. The getters and setters pass values
 * through unchanged, with no checks. When a JSON key is missing, Gson leaves the field at its Java
 * default: 0 for numbers and null for strings and objects.
 */
package com.ixlalor.opsports.model.cricket;

import com.google.gson.annotations.SerializedName;

public class CurrentScore {

    /**
     * The innings count is an int. A score without this key reads as 0.
     */
    @SerializedName("innings")
    private int innings;

    /**
     * The partnership is kept as raw text from the server. No numbers are parsed out of it.
     */
    @SerializedName("currentpartnership")
    private String currentPartnerShip;

    /**
     * Despite the key "batteamname", this field holds a numeric team id. The readable name comes
     * from the separate "batteam_name" key. The two keys differ only by the underscore.
     */
    @SerializedName("batteamname")
    private long batTeamNameId;

    /**
     * As with the batting side, "bwlteamname" carries the bowling team's id and "bwlteam_name"
     * carries its name.
     */
    @SerializedName("bwlteamname")
    private long bwlTeamNameId;

    @SerializedName("batteam_name")
    private String batTeamName;

    @SerializedName("bwlteam_name")
    private String bwlTeamName;

    /**
     * Runs and wickets are ints for the side currently batting. They describe this innings only.
     */
    @SerializedName("batteamruns")
    private int batTeamRuns;

    @SerializedName("batteamwkts")
    private int batTeamWkts;

    /**
     * Overs stay as a String, as sent, so any arithmetic on them needs parsing first.
     */
    @SerializedName("batteamovers")
    private String batTeamOvers;

    /**
     * Code that compares this value with batTeamOvers must handle both the decimal and the
     * whole-number form.
     */
    @SerializedName("maxovers")
    private String maxOvers; //eg: "20.0" OR '50'

    /**
     * When the JSON has no target, this is 0. A real target and a missing one therefore look alike
     * unless the innings is checked.
     */
    @SerializedName("target")
    private int target;

    /**
     * The first batsman is spread over three keys: bat1 holds the id, bat1runs the runs and
     * bat1_name the name. They are linked only by the shared prefix.
     */
    @SerializedName("bat1")
    private long bat1;

    @SerializedName("bat1runs")
    private int bat1runs;

    @SerializedName("bat2")
    private long bat2;

    @SerializedName("bat2runs")
    private int bat2runs;

    /**
     * The bowlers follow the same id, figure and name pattern as the batsmen, with wickets as the
     * figure.
     */
    @SerializedName("bwl1")
    private long bwl1;

    @SerializedName("bwl1wkts")
    private int bwl1wkts;

    @SerializedName("bwl2")
    private long bwl2;

    /**
     * The field name capitalises Wkts, unlike bwl1wkts. As a result, the accessors are getBwl2Wkts
     * but getBwl1wkts.
     */
    @SerializedName("bwl2wkts")
    private int bwl2Wkts;

    @SerializedName("lastwkt")
    private String lastWkt;

    /**
     * Run rates come as a nested RunRate object. When the key is absent the field is null, so
     * check it before use.
     */
    @SerializedName("runrates")
    private RunRate runRates;

    /**
     * The display names sit under separate keys from the ids above. Either can be present without
     * the other.
     */
    @SerializedName("bat1_name")
    private String bat1Name;

    @SerializedName("bat2_name")
    private String bat2Name;

    @SerializedName("bwl1_name")
    private String bwl1Name;

    @SerializedName("bwl2_name")
    private String bwl2Name;

    public int getInnings() {
        return innings;
    }

    public void setInnings(int innings) {
        this.innings = innings;
    }

    public String getCurrentPartnerShip() {
        return currentPartnerShip;
    }

    public void setCurrentPartnerShip(String currentPartnerShip) {
        this.currentPartnerShip = currentPartnerShip;
    }

    public long getBatTeamNameId() {
        return batTeamNameId;
    }

    public void setBatTeamNameId(long batTeamNameId) {
        this.batTeamNameId = batTeamNameId;
    }

    public long getBwlTeamNameId() {
        return bwlTeamNameId;
    }

    public void setBwlTeamNameId(long bwlTeamNameId) {
        this.bwlTeamNameId = bwlTeamNameId;
    }

    public String getBatTeamName() {
        return batTeamName;
    }

    public void setBatTeamName(String batTeamName) {
        this.batTeamName = batTeamName;
    }

    public String getBwlTeamName() {
        return bwlTeamName;
    }

    public void setBwlTeamName(String bwlTeamName) {
        this.bwlTeamName = bwlTeamName;
    }

    public int getBatTeamRuns() {
        return batTeamRuns;
    }

    public void setBatTeamRuns(int batTeamRuns) {
        this.batTeamRuns = batTeamRuns;
    }

    public int getBatTeamWkts() {
        return batTeamWkts;
    }

    public void setBatTeamWkts(int batTeamWkts) {
        this.batTeamWkts = batTeamWkts;
    }

    public String getBatTeamOvers() {
        return batTeamOvers;
    }

    public void setBatTeamOvers(String batTeamOvers) {
        this.batTeamOvers = batTeamOvers;
    }

    public String getMaxOvers() {
        return maxOvers;
    }

    public void setMaxOvers(String maxOvers) {
        this.maxOvers = maxOvers;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public long getBat1() {
        return bat1;
    }

    public void setBat1(long bat1) {
        this.bat1 = bat1;
    }

    public int getBat1runs() {
        return bat1runs;
    }

    public void setBat1runs(int bat1runs) {
        this.bat1runs = bat1runs;
    }

    public long getBat2() {
        return bat2;
    }

    public void setBat2(long bat2) {
        this.bat2 = bat2;
    }

    public int getBat2runs() {
        return bat2runs;
    }

    public void setBat2runs(int bat2runs) {
        this.bat2runs = bat2runs;
    }

    public long getBwl1() {
        return bwl1;
    }

    public void setBwl1(long bwl1) {
        this.bwl1 = bwl1;
    }

    public int getBwl1wkts() {
        return bwl1wkts;
    }

    public void setBwl1wkts(int bwl1wkts) {
        this.bwl1wkts = bwl1wkts;
    }

    public long getBwl2() {
        return bwl2;
    }

    public void setBwl2(long bwl2) {
        this.bwl2 = bwl2;
    }

    public int getBwl2Wkts() {
        return bwl2Wkts;
    }

    public void setBwl2Wkts(int bwl2Wkts) {
        this.bwl2Wkts = bwl2Wkts;
    }

    public String getLastWkt() {
        return lastWkt;
    }

    public void setLastWkt(String lastWkt) {
        this.lastWkt = lastWkt;
    }

    /**
     * This returns the nested object itself, not a copy, so changes made through it show in this
     * score.
     */
    public RunRate getRunRates() {
        return runRates;
    }

    public void setRunRates(RunRate runRates) {
        this.runRates = runRates;
    }

    public String getBat1Name() {
        return bat1Name;
    }

    public void setBat1Name(String bat1Name) {
        this.bat1Name = bat1Name;
    }

    public String getBat2Name() {
        return bat2Name;
    }

    public void setBat2Name(String bat2Name) {
        this.bat2Name = bat2Name;
    }

    public String getBwl1Name() {
        return bwl1Name;
    }

    public void setBwl1Name(String bwl1Name) {
        this.bwl1Name = bwl1Name;
    }

    public String getBwl2Name() {
        return bwl2Name;
    }

    /**
     * Like every setter here, this only assigns the field. It does not keep the name in step with
     * the matching id.
     */
    public void setBwl2Name(String bwl2Name) {
        this.bwl2Name = bwl2Name;
    }
}
