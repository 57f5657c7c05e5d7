/*
 * Holds one poll choice as read from JSON: its option label and its points, both kept as strings,
 * so callers must parse points before doing arithmetic.
 */
package com.ixlalor.opsports.network.response;

import com.google.gson.annotations.SerializedName;

public class Poll {
    @SerializedName("pollOption")
    private String pollOption;

    @SerializedName("pollPoints")
    private String pollPoints;

    public String getPollOption() {
        return pollOption;
    }

    public void setPollOption(String pollOption) {
        this.pollOption = pollOption;
    }

    public String getPollPoints() {
        return pollPoints;
    }

    public void setPollPoints(String pollPoints) {
        this.pollPoints = pollPoints;
    }
}
