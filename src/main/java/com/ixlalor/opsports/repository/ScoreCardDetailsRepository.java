/*
 * Fetches a match scorecard either from the server through Retrofit or from the local CricketDao.
 * The two network methods post the same JSON body and differ only in the endpoint, live or past.
 * The hash key in that body is read from preferences stored under the match id. getLocalScores
 * runs a DAO read on an AsyncTask, cancels any earlier unfinished one, and reports the result to a
 * listener on the main thread.
 */
package com.ixlalor.opsports.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.model.cricket.ScoreCardDetails;
import com.ixlalor.opsports.model.cricket.ScoreCardResponse;
import com.ixlalor.opsports.network.CricketAPIClient;
import com.ixlalor.opsports.util.PreferenceUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;

public class ScoreCardDetailsRepository {

    private ScoreLoaderTask mScoreLoaderTask;

    public void getScoreCardAsync(Context context, long matchId, Callback<ScoreCardResponse> callback) {
        // The preference key is the match id as text, so matchId 1234 looks up key "1234". When
        // nothing is stored, the supplied default goes into the body.
        String hashKey = PreferenceUtil.getInstance(context).getString(String.valueOf(matchId), "");
        MediaType JSON = MediaType.parse("application/json");
        JSONObject postdata = new JSONObject();
        try {
            postdata.put("matchId", String.valueOf(matchId));
            postdata.put("hashkeyId", hashKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For matchId 1234 the body is {"matchId":"1234","hashkeyId":<stored key>}, with the id
        // sent as a string rather than a number.
        RequestBody body = RequestBody.create(JSON, postdata.toString());
        // enqueue returns at once, and Retrofit later delivers the response or failure to the
        // callback, on the Android main thread by default.
        CricketAPIClient.INSTANCE.getCricketAPI().getLiveScoreCard(body).enqueue(callback);
    }

    public void getMatchScoreCardAsync(Context context, long matchId, Callback<ScoreCardResponse> callback) {
        String hashKey = PreferenceUtil.getInstance(context).getString(String.valueOf(matchId), "");
        MediaType JSON = MediaType.parse("application/json");
        JSONObject postdata = new JSONObject();
        try {
            postdata.put("matchId", String.valueOf(matchId));
            postdata.put("hashkeyId", hashKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, postdata.toString());
        // Same request body as getScoreCardAsync, sent to the past-match endpoint instead of the
        // live one.
        CricketAPIClient.INSTANCE.getCricketAPI().getPastScoreCard(body).enqueue(callback);
    }

    public void getLocalScores(Context context, long matchId, IScoreCardDetailsRepositoryListener iScoreCardDetailsRepositoryListener) {
        if (mScoreLoaderTask != null && !mScoreLoaderTask.isCancelled()) {
            mScoreLoaderTask.cancel(true);
        }
        // A fresh CricketDao is built from the given context on every call, whereas
        // MatchRepository keeps a single one.
        mScoreLoaderTask = new ScoreLoaderTask(new CricketDao(context), iScoreCardDetailsRepositoryListener);
        mScoreLoaderTask.execute(matchId);
    }

    private static class ScoreLoaderTask extends AsyncTask<Long, Void, ScoreCardDetails> {


        private CricketDao cricketDao;
        private IScoreCardDetailsRepositoryListener iScoreCardDetailsRepositoryListener;

        private ScoreLoaderTask(CricketDao cricketDao, IScoreCardDetailsRepositoryListener iScoreCardDetailsRepositoryListener) {
            this.cricketDao = cricketDao;
            this.iScoreCardDetailsRepositoryListener = iScoreCardDetailsRepositoryListener;
        }


        @Override
        protected ScoreCardDetails doInBackground(Long... params) {
            long matchId = params[0];
            // A match id of 0 skips the lookup, so the listener receives null.
            if (matchId != 0) {
                return cricketDao.getScoreOfMatch(matchId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ScoreCardDetails scoreCardDetails) {
            super.onPostExecute(scoreCardDetails);
            if (iScoreCardDetailsRepositoryListener != null) {
                iScoreCardDetailsRepositoryListener.onScoreDetailsLoaded(scoreCardDetails);
            }
        }
    }

    public interface IScoreCardDetailsRepositoryListener {
        void onScoreDetailsLoaded(@Nullable ScoreCardDetails scoreCardDetails);
    }

}
