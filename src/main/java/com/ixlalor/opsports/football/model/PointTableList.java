/*
 * Wraps a Gson-parsed standings response, mapping the "items" array to a list of PointTable and
 * keeping "hashKey" beside it. Unlike the other list wrappers, both can be replaced through
 * setters.
 */
package com.ixlalor.opsports.football.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointTableList {

    @SerializedName("items")
    private List<PointTable> pointTables;

    @SerializedName("hashKey")
    private String hashKey;

    public List<PointTable> getPointTables() {
        return pointTables;
    }

    public void setPointTables(List<PointTable> pointTables) {
        this.pointTables = pointTables;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }
}
