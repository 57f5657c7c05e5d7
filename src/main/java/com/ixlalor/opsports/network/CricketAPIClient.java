package com.ixlalor.opsports.network;

import com.ixlalor.opsports.network.api.ICricketApi;
import com.ixlalor.opsports.repository.TokenGenerator;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The cricket service's JSON client. Each request carries the token TokenGenerator last saved,
 * read when the request is made, so a new token is used at once.
 */
public enum CricketAPIClient {

    INSTANCE;

    private final ICricketApi mCricketApi;

    CricketAPIClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Content-Type", "application/json")
                        // PreferenceUtil is created by the Application at start, so the saved
                        // token is read without a context.
                        .header("Authorization", TokenGenerator.getInstance().getAuthToken(null))
                        .build()))
                .build();
        mCricketApi = new Retrofit.Builder()
                .baseUrl(APIClient.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ICricketApi.class);
    }

    public ICricketApi getCricketAPI() {
        return mCricketApi;
    }
}
