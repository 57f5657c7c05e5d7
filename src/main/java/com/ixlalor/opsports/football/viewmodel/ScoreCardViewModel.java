/*
 * Fetches a match's point table and score card from the server when built, then hands out
 * repository LiveData for the match detail, the league table and head-to-head results. Because the
 * fetches run in the constructor, they happen once per ViewModel instance. That is once per screen
 * while ViewModelProvider keeps the instance alive.
 */
package com.ixlalor.opsports.football.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixlalor.opsports.football.model.PointTable;
import com.ixlalor.opsports.football.model.pojo.FootballMatchDetail;
import com.ixlalor.opsports.football.model.pojo.HeadToHeadMatch;
import com.ixlalor.opsports.football.repository.ScoreCardRepository;

import java.util.List;

public class ScoreCardViewModel extends AndroidViewModel {

    private static final String TAG = ScoreCardViewModel.class.getSimpleName();
    private ScoreCardRepository mScoreCardRepository;

    /**
     * The match and league ids arrive through ViewModelFactory. If that factory's one-argument
     * constructor was used, both ids are 0.
     */
    public ScoreCardViewModel(@NonNull Application application, long matchId, long leagueId) {
        super(application);
        mScoreCardRepository = ScoreCardRepository.getInstance(application);
        // get the matchDetail and PointTableDetails from server
        mScoreCardRepository.getPointTablesFromServer(leagueId);
        // Both requests only start loading. The data reaches callers later through the LiveData
        // returned by the getters below.
        mScoreCardRepository.getScoreCardFromServer(matchId);

    }
    /**
     * Nothing is cached here, so each call goes to the repository again. Callers should observe
     * the result once rather than calling this repeatedly.
     */
    public LiveData<List<HeadToHeadMatch>> getLastFiveMatches(long firstTeamId,long secondTeamId){

        return mScoreCardRepository.getLastFiveMatches(firstTeamId,secondTeamId);
    }
    public LiveData<FootballMatchDetail> getFootballMatchDetail (long matchId){
        return mScoreCardRepository.getFootballMatchDetail(matchId);
    }

    public LiveData<List<PointTable>> getFootballPointTableDetail (long leagueId){
        return mScoreCardRepository.getFootballPointTableDetail(leagueId);
    }
}
