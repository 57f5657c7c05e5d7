/*
 * Declares the Retrofit endpoints of the football service. Each one sends a caller-built JSON body
 * as a POST relative to the base URL set up in FootballAPIClient. Upcoming, past and live
 * schedules all come back as FootballMatchList; the scorecard, point table and article feed each
 * have their own response type.
 */
package com.ixlalor.opsports.football.network;

import com.ixlalor.opsports.football.model.ArticleList;
import com.ixlalor.opsports.football.model.FootballMatchList;
import com.ixlalor.opsports.football.model.PointTableList;
import com.ixlalor.opsports.football.model.response.ScoreCard;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FootballAPI {

    @POST("ops/football/schedule/upcoming")
    Call<FootballMatchList> getFutureMatches(@Body RequestBody body);

    @POST("ops/football/schedule/past")
    Call<FootballMatchList> getPastMatches(@Body RequestBody body);

    @POST("ops/football/live")
    Call<FootballMatchList> getLiveMatches(@Body RequestBody body);

    @POST("ops/football/scorecard")
    Call<ScoreCard> getScoreCard(@Body RequestBody body);

    @POST("ops/football/pointtable")
    Call<PointTableList> getPointTable(@Body RequestBody body);

    @POST("ops/football/feed")
    Call<ArticleList> getArticles(@Body RequestBody body);

}
