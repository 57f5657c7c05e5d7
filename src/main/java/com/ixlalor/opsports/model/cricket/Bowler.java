/*
 * Holds one bowler's line of a score card as Gson reads it, with id and order as numbers and every
 * figure kept as text. A value is shown as received and must be parsed before any arithmetic or
 * numeric sort.
 */
package com.ixlalor.opsports.model.cricket;

import com.google.gson.annotations.SerializedName;

/**
 * One bowler of an innings, keyed like the score card XML; figures are strings for display.
 */
public class Bowler {
    @SerializedName("id")
    private long id;
    @SerializedName("order")
    private int order;
    @SerializedName("name")
    private String name;
    /**
     * Overs are kept as text, so a value such as "3.4" reaches the screen unchanged and never
     * passes through a float.
     */
    @SerializedName("overs")
    private String overs;
    @SerializedName("maidens")
    private String maidens;
    @SerializedName("runs")
    private String runs;
    /**
     * The field keeps the JSON key's short form "wkts", as econ below keeps "econ".
     */
    @SerializedName("wkts")
    private String wkts;
    @SerializedName("econ")
    private String econ;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getMaidens() {
        return maidens;
    }

    public void setMaidens(String maidens) {
        this.maidens = maidens;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getWkts() {
        return wkts;
    }

    public void setWkts(String wkts) {
        this.wkts = wkts;
    }

    public String getEcon() {
        return econ;
    }

    public void setEcon(String econ) {
        this.econ = econ;
    }
}
