/*
 * Gives the UI the repository's article list as LiveData. The list is fetched once when the
 * ViewModel is built, and every observer of this ViewModel shares that one LiveData.
 */
package com.ixlalor.opsports.football.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixlalor.opsports.football.model.Article;
import com.ixlalor.opsports.football.repository.ArticleRepository;

import java.util.List;

public class ArticleViewModel extends AndroidViewModel {

    private static final String TAG = ArticleViewModel.class.getSimpleName();

    private ArticleRepository mArticleRepository;

    private LiveData<List<Article>> mArticles;

    public ArticleViewModel(@NonNull Application application) {
        super(application);
        mArticleRepository = ArticleRepository.getInstance(application);
        // The LiveData is requested once here and cached. getArticles therefore returns the same
        // instance on every call and never asks the repository again.
        mArticles = mArticleRepository.getArticles();
    }

    public LiveData<List<Article>> getArticles() {
        return mArticles;
    }
}
