/*
 * Posts a poll vote as JSON, with the match id as a string and the option index as a number,
 * through the shared cricket API client, and handles the answer in Retrofit's asynchronous
 * callback. Only a successful response with a body updates preferences and refreshes the card; any
 * other status, or a transport failure, is only logged.
 */
package com.ixlalor.opsports.network;

import android.content.Context;

import com.google.gson.Gson;
import com.ixlalor.opsports.network.response.PollResult;
import com.ixlalor.opsports.ui.shelf.ShelfMatchCardHelper;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the user's poll vote. Once the service has counted it, the vote is recorded under
 * "poll_user_" plus the match id, the results it answers are stored under "poll_result_", and
 * the card is posted again so that it shows them.
 */
public enum PollOptionRequest {

    INSTANCE;

    private static final String LOG_TAG = PollOptionRequest.class.getSimpleName();

    public void sendOption(Context context, long matchId, int index) {
        JSONObject json = new JSONObject();
        try {
            json.put("matchId", String.valueOf(matchId));
            json.put("option", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // The application context is kept for the callback, which may run after the calling screen
        // is gone, so that screen is not held.
        Context appContext = context.getApplicationContext();
        CricketAPIClient.INSTANCE.getCricketAPI().sendPollOption(body).enqueue(new Callback<PollResult>() {
            @Override
            public void onResponse(Call<PollResult> call, Response<PollResult> response) {
                PollResult pollResult = response.body();
                // A null body is treated like a failed status even when the code is 2xx.
                if (!response.isSuccessful() || pollResult == null) {
                    LogUtil.d(LOG_TAG, "vote not counted: " + response.code());
                    return;
                }
                PreferenceUtil preferences = PreferenceUtil.getInstance(appContext);
                // Both saves happen before updateMatchCard, so the card that is posted again reads
                // the new vote and results.
                preferences.save(PreferenceUtil.Keys.KEY_POLL_USER + matchId, true);
                // For match 42, this stores the result's JSON under "poll_result_42".
                preferences.save("poll_result_" + matchId, new Gson().toJson(pollResult));
                ShelfMatchCardHelper.updateMatchCard(appContext);
            }

            @Override
            public void onFailure(Call<PollResult> call, Throwable t) {
                LogUtil.e(LOG_TAG, "vote failed: " + t.getMessage());
            }
        });
    }
}
