/*
 * Declares the operations on cached football matches: a bulk insert, an in-place update of one
 * match's status, update time and both scores, and live queries for a league's score cards, one
 * score card, a match detail and a HeadToHeadMatch list for two team ids. It also declares
 * blocking lookups of match ids by status, the live match count, shelf matches and one match.
 */
package com.ixlalor.opsports.football.dao;

import androidx.lifecycle.LiveData;

import com.ixlalor.opsports.football.model.FootballMatchCache;
import com.ixlalor.opsports.football.model.pojo.FootballMatch;
import com.ixlalor.opsports.football.model.pojo.FootballMatchDetail;
import com.ixlalor.opsports.football.model.pojo.HeadToHeadMatch;
import com.ixlalor.opsports.football.model.response.ScoreCard;

import java.util.List;

public interface FootballMatchCacheDAO {
    void insertFootballMatchesIntoCache(List<FootballMatchCache> footballMatchCaches);

    void update(long matchId, String status, String updatedAt, String teamOneScore, String teamTwoScore);

    LiveData<List<ScoreCard>> getFootballMatchListById(long leagueId);

    List<Long> getMatchIds(String status);

    LiveData<ScoreCard> getScoreCard(long providerId);

    LiveData<FootballMatchDetail> getFootballMatchDetail(long providerId);

    LiveData<List<HeadToHeadMatch>> getLastFiveMatches(long teamOneId, long teamTwoId);

    int getLiveMatchCount();

    List<ScoreCard> getShelfMatches();

    FootballMatch getMatchById(long providerId);
}
