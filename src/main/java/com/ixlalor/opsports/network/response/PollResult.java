/*
 * Wraps a poll summary: the total response count, kept as a string, and the user's polled record
 * parsed as a PollQuestion.
 */
package com.ixlalor.opsports.network.response;

import com.google.gson.annotations.SerializedName;

public class PollResult {

    @SerializedName("totalNumberofResponses")
    private String total;

    @SerializedName("userPolledRecord")
    private PollQuestion pollQuestion;

    public PollQuestion getPollQuestion() {
        return pollQuestion;
    }

    public String getTotal() {
        return total;
    }
}
