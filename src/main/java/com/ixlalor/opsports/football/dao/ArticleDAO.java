/*
 * Declares the article store: a live list of all articles, clearing them, and bulk inserting.
 */
package com.ixlalor.opsports.football.dao;

import androidx.lifecycle.LiveData;

import com.ixlalor.opsports.football.model.Article;

import java.util.List;

public interface ArticleDAO {
    LiveData<List<Article>> getArticles();

    void deleteArticles();

    void insertArticles(List<Article> articles);
}
