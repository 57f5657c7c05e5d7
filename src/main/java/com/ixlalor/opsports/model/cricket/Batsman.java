/*
 * Holds one batsman's line of a score card. Only id (a long) and order (an int) are numbers; every
 * figure stays text. A strike rate such as "45.50" is therefore shown exactly as received, and any
 * sum or sort must parse the figures first.
 */
package com.ixlalor.opsports.model.cricket;

import com.google.gson.annotations.SerializedName;

/**
 * One batsman of an innings. The keys are the attribute names of the score card XML, and the
 * figures are strings because they go straight to the screen.
 */
public class Batsman {
    @SerializedName("id")
    private long id;
    /**
     * Order is an int, so rows can be sorted on it directly, unlike the text figures below.
     */
    @SerializedName("order")
    private int order;
    @SerializedName("name")
    private String name;
    /**
     * Runs are text, so comparing them as strings ranks "9" above "45"; parse them before any
     * total or ranking.
     */
    @SerializedName("runs")
    private String runs;
    @SerializedName("balls")
    private String balls;
    @SerializedName("fours")
    private String fours;
    @SerializedName("sixes")
    private String sixes;
    /**
     * The key is the single lower-case word "strikerate", not the camel-case field name, so
     * renaming the field alone keeps the mapping.
     */
    @SerializedName("strikerate")
    private String strikeRate;
    /**
     * The key is likewise "howout", all lower case and with no separator.
     */
    @SerializedName("howout")
    private String howOut;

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

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getSixes() {
        return sixes;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String getHowOut() {
        return howOut;
    }

    public void setHowOut(String howOut) {
        this.howOut = howOut;
    }
}
