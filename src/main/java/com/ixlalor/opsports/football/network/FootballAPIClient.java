/*
 * Builds one Retrofit implementation of FootballAPI when the enum constant INSTANCE is first used,
 * and hands it out through getFootballAPIClient. An OkHttp interceptor adds a JSON content type
 * and a Basic auth header, both built from the application's API properties, to each request. The
 * base URL comes from the same properties and falls back to BASE_URL.
 */
package com.ixlalor.opsports.football.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixlalor.opsports.app.OPSportsApplication;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum FootballAPIClient {

    INSTANCE;

    private FootballAPI mFootballAPI;
    private static final String BASE_URL = "https://sport-test.example/";

    FootballAPIClient() {
        setFootballAPI();
    }

    private void setFootballAPI() {

        // Credentials are read once, when the enum is built; a later change to the properties does
        // not reach this client.
        String apiUsername = OPSportsApplication.getAPIProperties().getProperty("api_username");
        String apiPassword = OPSportsApplication.getAPIProperties().getProperty("api_password");

        OkHttpClient authenticatedHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", Credentials.basic(apiUsername, apiPassword))
                .build()))
                .build();

        // Pretty printing only changes how Gson writes JSON; parsing of responses is unaffected.
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        mFootballAPI = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(OPSportsApplication.getAPIProperties().getProperty("base_url", BASE_URL))
                .client(authenticatedHttpClient)
                .build().create(FootballAPI.class);
    }

    public FootballAPI getFootballAPIClient() {
        return mFootballAPI;
    }

}
