/*
 * Provides a match list that follows the chosen league. selectedLeague pushes an id into a
 * MutableLiveData, and switchMap replaces the observed source with the repository's LiveData for
 * that id. Until selectedLeague is first called, the returned LiveData emits nothing, because
 * switchMap has no input yet.
 */
package com.ixlalor.opsports.football.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.ixlalor.opsports.football.model.response.ScoreCard;
import com.ixlalor.opsports.football.repository.FootballMatchRepository;

import java.util.List;

public class FootballMatchListViewModel extends AndroidViewModel {

    private static final String TAG = FootballPreferenceVewModel.class.getSimpleName();

    private FootballMatchRepository mFootballMatchRepository;

    private LiveData<List<ScoreCard>> mFootballMatches;

    private MutableLiveData<Long> mSelectedLeague = new MutableLiveData<>();

    public FootballMatchListViewModel(@NonNull Application application) {
        super(application);
        mFootballMatchRepository = FootballMatchRepository.getInstance(application);
       // On each new league id, the previous league's LiveData stops being observed, so late
       // results for an old league never reach the UI.
       mFootballMatches = Transformations.switchMap(mSelectedLeague, league ->{
           return mFootballMatchRepository.getFootballMatchListById(league);
       });
    }

    public void selectedLeague(long leagueId){
        // LiveData.setValue must run on the main thread. Calling it from a background thread
        // throws.
        mSelectedLeague.setValue(leagueId);
    }

    /**
     * The same switchMap result is returned on every call. The league is changed through
     * selectedLeague, not through this getter.
     */
    public LiveData<List<ScoreCard>> getFootballMatchListById(){

        return  mFootballMatches;
    }
}
