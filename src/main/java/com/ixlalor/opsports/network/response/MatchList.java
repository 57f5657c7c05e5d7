/*
 * Gson-mapped holder for a response carrying a hash key and a list of matches; RecentResults nests
 * it under the topresults element.
 */
package com.ixlalor.opsports.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.opsports.model.cricket.Match;

import java.util.List;

public class MatchList {
    @SerializedName("hashKey")
    private String hashKey;

    @SerializedName("match")
    private List<Match> match;

    public List<Match> getMatch() {
        return match;
    }
    
    public String getHashKey() {
        return hashKey;
    }
}
