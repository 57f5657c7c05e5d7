/*
 * Serves the football article feed from the local database while refreshing it from the network.
 * getArticles posts the last saved hash key. When the reply holds a non-empty article list, it
 * saves the new hash key and replaces all stored articles on a background thread. The LiveData it
 * returns is the one taken from the DAO in the constructor, so callers observe the stored rows,
 * not the network reply.
 */
package com.ixlalor.opsports.football.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.ixlalor.opsports.football.dao.ArticleDAO;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.football.model.Article;
import com.ixlalor.opsports.football.model.ArticleList;
import com.ixlalor.opsports.football.network.FootballAPIClient;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleRepository {

    private static ArticleRepository INSTANCE;
    private Application mApplication;
    private ArticleDAO mArticleDAO;
    private FootballDatabase mFootballDatabase;
    private LiveData<List<Article>> mArticles;
    private static final String TAG = ArticleRepository.class.getSimpleName();


    private ArticleRepository(Application application) {
        mFootballDatabase = FootballDatabase.getInstance(application);
        mApplication = application;
        mArticleDAO = mFootballDatabase.articleDAO();
        mArticles = mArticleDAO.getArticles();
    }

    public static ArticleRepository getInstance(Application application) {
        // Locks on the application context so that concurrent first calls build a single
        // repository; later calls get that instance whatever Application they pass.
        synchronized (application.getApplicationContext()) {
            if (INSTANCE == null) {
                INSTANCE = new ArticleRepository(application);
            }
        }
        return INSTANCE;
    }

    public LiveData<List<Article>> getArticles() {

        // Falls back to "" when no key has been saved yet, which is the case on the first fetch.
        String hashKey = PreferenceUtil.getInstance(mApplication).getString("football_article_hash_key", "");

        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("hashkeyId", hashKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "Article RequestBody : " + bodyObj.toString());

        RequestBody body = RequestBody.
                create(MediaType.parse("application/json"), bodyObj.toString());

        // enqueue is asynchronous: this method returns mArticles before any reply arrives.
        FootballAPIClient.INSTANCE.getFootballAPIClient().getArticles(body).enqueue(new Callback<ArticleList>() {
            @Override
            public void onResponse(Call<ArticleList> call, Response<ArticleList> response) {
                if (response.body() != null) {
                    ArticleList articleList = response.body();
                    LogUtil.d(TAG, "ArticleList in response : " + articleList);
                    // A missing or empty list leaves both the stored articles and the saved hash
                    // key as they were.
                    if (articleList.getArticleList() != null && articleList.getArticleList().size() > 0) {
                        List<Article> articles = articleList.getArticleList();
                        LogUtil.d(TAG, "Article HashkeyId : " + articleList.getHashKey());
                        // The new hash key is saved before the insert is queued, so the next
                        // request carries it even if that insert is still running.
                        PreferenceUtil.getInstance(mApplication.getApplicationContext())
                                .save("football_article_hash_key", articleList.getHashKey());
                        insertArticles(articles);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleList> call, Throwable t) {
                // Failures are only logged; observers keep seeing the articles already stored.
                LogUtil.e(TAG, "error :" + t.getLocalizedMessage());
            }
        });
        return mArticles;
    }

    public void insertArticles(List<Article> articles) {
        // Each call makes a new single-thread executor, so two close calls run on separate threads
        // with no order between their delete and insert steps.
        Executors.newSingleThreadExecutor().execute(() -> {
            LogUtil.d(TAG, "Deleting and Inserting articles");
            // Deleting first makes the table hold only the latest batch instead of adding to older
            // articles.
            mArticleDAO.deleteArticles();
            mArticleDAO.insertArticles(articles);
        });
    }
}
