/*
 * Wraps a Gson-parsed response: the "items" array becomes a list of FootballMatchCache and
 * "hashKey" is kept as a string, both read-only.
 */
package com.ixlalor.opsports.football.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FootballMatchList {

    @SerializedName("items")
    private List<FootballMatchCache> items;

    @SerializedName("hashKey")
    private String hashKey;

    public List<FootballMatchCache> getItems() {
        return items;
    }

    public String getHashKey() {
        return hashKey;
    }
}
