package com.ixlalor.opsports.model.cricket;

import com.google.gson.annotations.SerializedName;

/**
 * A venue or country of a match. The type ("venue" or "country") is set locally before the row
 * is stored, as the place table keys on id and type.
 */
public class Place {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("short_name")
    private String shortName;
    private String type;

    public Place() {
    }

    public Place(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
