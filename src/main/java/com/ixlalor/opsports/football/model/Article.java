/*
 * Holds one feed article as Gson reads it from JSON. Each annotated field takes the value of the
 * key named in its annotation, and the plain getters and setters let other code read the values
 * and set the local id.
 */
package com.ixlalor.opsports.football.model;

import com.google.gson.annotations.SerializedName;

/**
 * A football news article of the feed, a row of article; autoId is the row key.
 */
public class Article {
    /**
     * This field has no key annotation, so Gson matches it by its own field name. A missing key
     * leaves it 0 until setAutoId is called.
     */
    private long autoId;
    @SerializedName("title")
    private String title;
    @SerializedName("post_date")
    private String postDate;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("permalink")
    private String permalink;

    public long getAutoId() {
        return autoId;
    }

    public void setAutoId(long autoId) {
        this.autoId = autoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }
}
