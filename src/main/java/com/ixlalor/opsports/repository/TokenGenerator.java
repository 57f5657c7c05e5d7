/*
 * Obtains the API bearer token for this device, requested with its device id, and persists the raw
 * token in preferences split across two entries. getToken is a blocking call that reuses its
 * cached value for 50 minutes and otherwise refetches while holding a lock. getTokenAsync fetches
 * without touching that cache and reports through ITokenFetchListener. getSavedToken and
 * getAuthToken rebuild the token from the two stored halves.
 */
package com.ixlalor.opsports.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixlalor.opsports.model.TokenDetail;
import com.ixlalor.opsports.network.APIClient;
import com.ixlalor.opsports.network.api.ICricketApi;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenGenerator {
    private static final String LOG_TAG = TokenGenerator.class.getSimpleName();
    private static TokenGenerator mTokenGenerator;
    private final Object mLock = new Object();
    /**
     * Both fields are written only inside the mLock block in getToken and are volatile so other
     * threads see current values. The starting time of zero makes the first getToken call fetch.
     */
    private volatile long mLastTokenGeneratedTime;
    private volatile String mLastToken;

    /**
     * Lazily creates the one shared instance; synchronized so two first callers cannot each build
     * their own.
     */
    public static synchronized TokenGenerator getInstance() {
        if (mTokenGenerator == null) {
            mTokenGenerator = new TokenGenerator();
        }
        return mTokenGenerator;
    }

    public String getToken(Context context) {
        LogUtil.d(LOG_TAG, "getToken");
        synchronized (mLock) {
            // Refetches once more than 50 minutes have passed, so a token made at minute 0 is
            // reused at minute 49 and replaced at minute 51. Math.abs also forces a refetch if the
            // system clock is moved back by more than 50 minutes.
            if (Math.abs(System.currentTimeMillis() - mLastTokenGeneratedTime) > TimeUnit.MINUTES.toMillis(50)) {
                LogUtil.d(LOG_TAG, "Fetching Token");
                ICricketApi cricketApi = APIClient.getJsonClient(new HashMap<>()).create(ICricketApi.class);
                try {
                    // execute() sends the request synchronously on the calling thread, so getToken
                    // must not run on Android's main thread. Other callers wait on mLock
                    // meanwhile.
                    Response<HashMap<String, String>> response = cricketApi.getToken(new TokenDetail(OPSportsSystem.getDeviceId(context))).execute();
                    if (response.body() != null) {
                        String token = response.body().get("token");
                        if (!TextUtils.isEmpty(token)) {
                            LogUtil.d(LOG_TAG, "Successful token fetched");
                            mLastToken = "Bearer " + token;
                            saveToken(context, token);
                            // The time is stamped only after a success. A failed fetch therefore
                            // returns null, and the next call tries again instead of reusing the
                            // old token.
                            mLastTokenGeneratedTime = System.currentTimeMillis();
                            return mLastToken;
                        } else {
                            LogUtil.d(LOG_TAG, "Fetching Token failed");
                        }
                    } else {
                        LogUtil.d(LOG_TAG, "Fetching Token failed");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
            LogUtil.d(LOG_TAG, "Sending last token");
            return mLastToken;
        }
    }

    public void getTokenAsync(Context context, ITokenFetchListener iTokenFetchListener) {
        LogUtil.d(LOG_TAG, "getTokenAsync");
        // Each call makes its own request and never reads or updates mLastToken or
        // mLastTokenGeneratedTime, so getToken's cache is unaffected.
        ICricketApi cricketApi = APIClient.getJsonClient(new HashMap<>()).create(ICricketApi.class);
        String deviceId = OPSportsSystem.getDeviceId(context);
        Call<HashMap<String, String>> call = cricketApi.getToken(new TokenDetail(deviceId));
        call.enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                LogUtil.d(LOG_TAG, "Fetching token Success");
                HashMap<String, String> responseBody = response.body();
                if (responseBody != null) {
                    String token = responseBody.get("token");
                    if (!TextUtils.isEmpty(token)) {
                        saveToken(context, token);
                        if (iTokenFetchListener != null) {
                            iTokenFetchListener.onTokenSuccess("Bearer " + token);
                        }
                        return;
                    }
                }
                LogUtil.i(LOG_TAG, "token is empty");
                if (iTokenFetchListener != null) {
                    iTokenFetchListener.onTokenFail();
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                LogUtil.i(LOG_TAG, "Fetching token failed");
                if (iTokenFetchListener != null) {
                    iTokenFetchListener.onTokenFail();
                }
            }
        });
    }

    /**
     * Stores the raw token, without the Bearer prefix, as two halves. For a length of 7, integer
     * division gives 3, so the first 3 characters go to mask_key and the last 4 to key_tail.
     */
    public void saveToken(Context context, String tokenNumber) {
        if (!TextUtils.isEmpty(tokenNumber)) {
            int totalLength = tokenNumber.length();
            PreferenceUtil instance = PreferenceUtil.getInstance(context);
            instance.save("mask_key", tokenNumber.substring(0, totalLength / 2));
            instance.save("key_tail", tokenNumber.substring(totalLength / 2, totalLength));
        }
    }

    public String getAuthToken(Context context) {
        return "Bearer " + getSavedToken(context);
    }

    /**
     * Joining the halves in this order restores the string that was passed to saveToken.
     */
    public String getSavedToken(Context context) {
        String firstHalf, secondHalf;
        PreferenceUtil instance = PreferenceUtil.getInstance(context);
        firstHalf = instance.getString("mask_key", "");
        secondHalf = instance.getString("key_tail", "");
        return firstHalf + secondHalf;
    }

    public interface ITokenFetchListener {

        void onTokenSuccess(@Nullable String token);

        void onTokenFail();
    }
}
