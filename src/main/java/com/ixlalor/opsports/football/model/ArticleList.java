/*
 * Holds a Gson-parsed response: the "items" array becomes a list of Article and the "hashKey"
 * string is kept beside it, both read-only.
 */
package com.ixlalor.opsports.football.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleList {

    @SerializedName("items")
    private List<Article> items;

    @SerializedName("hashKey")
    private String hashKey;

    public List<Article> getArticleList() {
        return items;
    }

    public String getHashKey() {
        return hashKey;
    }
}
