/*
 * Holds an innings' current and required run rates as Gson reads them from "currentrunrate" and
 * "reqdrunrate"; both stay as the Strings received, unparsed, and are null when absent.
 */
package com.ixlalor.opsports.model.cricket;

import com.google.gson.annotations.SerializedName;

public class RunRate {
    @SerializedName("currentrunrate") private String currentRunRate;
    @SerializedName("reqdrunrate") private String reqdRunRate;

    public String getCurrentRunRate() {
        return currentRunRate;
    }

    public void setCurrentRunRate(String currentRunRate) {
        this.currentRunRate = currentRunRate;
    }

    public String getReqdRunRate() {
        return reqdRunRate;
    }

    public void setReqdRunRate(String reqdRunRate) {
        this.reqdRunRate = reqdRunRate;
    }
}
