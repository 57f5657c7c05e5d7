/*
 * Declares the cricket service calls as Retrofit methods. The token call takes a TokenDetail and
 * answers a string map; the POST calls take a prebuilt RequestBody and answer parsed response
 * types; the two GET calls put the match id in the path. Which converter reads each answer depends
 * on the client a caller creates the interface from.
 */
package com.ixlalor.opsports.network.api;

import com.ixlalor.opsports.model.TokenDetail;
import com.ixlalor.opsports.model.cricket.ScoreCard;
import com.ixlalor.opsports.model.cricket.ScoreCardResponse;
import com.ixlalor.opsports.network.response.MatchList;
import com.ixlalor.opsports.network.response.PollQuestion;
import com.ixlalor.opsports.network.response.PollResult;

import java.util.HashMap;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoints of the cricket service. The JSON calls take a prebuilt JSON body; the two
 * score card calls answer XML.
 */
public interface ICricketApi {

    /**
     * The answer is a plain map of strings, so every key the service sends is kept.
     */
    @POST("ops/cricket/token")
    Call<HashMap<String, String>> getToken(@Body TokenDetail tokenDetail);

    @POST("ops/cricket/live")
    Call<MatchList> getLiveMatches(@Body RequestBody body);

    @POST("ops/cricket/upcoming")
    Call<MatchList> getFutureMatches(@Body RequestBody body);

    @POST("ops/cricket/past")
    Call<MatchList> getPastMatches(@Body RequestBody body);

    @POST("ops/cricket/poll/question")
    Call<PollQuestion> getPollQuestion(@Body RequestBody body);

    @POST("ops/cricket/poll/result")
    Call<PollResult> getPollResult(@Body RequestBody body);

    @POST("ops/cricket/poll/vote")
    Call<PollResult> sendPollOption(@Body RequestBody body);

    @POST("ops/cricket/scorecard/live")
    Call<ScoreCardResponse> getLiveScoreCard(@Body RequestBody body);

    @POST("ops/cricket/scorecard/past")
    Call<ScoreCardResponse> getPastScoreCard(@Body RequestBody body);

    /**
     * The id is text, and Retrofit URL-encodes it into the path segment.
     */
    @GET("ops/cricket/xml/scorecard/{matchId}")
    Call<ScoreCard> getScoreCard(@Path("matchId") String matchId);

    /**
     * This returns the same ScoreCard type as getScoreCard, so a client from getXMLClient reads
     * both answers with ScoreCardConverter.
     */
    @GET("ops/cricket/xml/matchcard/{matchId}")
    Call<ScoreCard> getMatchScoreCard(@Path("matchId") String matchId);
}
