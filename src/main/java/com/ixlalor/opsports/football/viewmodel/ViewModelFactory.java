/*
 * Builds the app's ViewModels by testing the requested class against each known type and passing
 * the Application. ScoreCardViewModel also receives the stored match and league ids. With the
 * one-argument constructor those ids stay at 0, so a score card screen needs the three-argument
 * form. An unknown class throws IllegalArgumentException.
 */
package com.ixlalor.opsports.football.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Factory for ViewModels
 */
public class ViewModelFactory implements ViewModelProvider.Factory{


    private Application mApplication;
    // custom parameters needed for specific ViewModels
    private long mMatchId;
    private long mLeagueId;

    /**
     * This constructor leaves mMatchId and mLeagueId at 0. It suits every ViewModel except
     * ScoreCardViewModel.
     */
    public ViewModelFactory(Application application) {
        mApplication = application;
    }

    public ViewModelFactory(Application application,long matchId,long leagueId) {
        mApplication = application;
        mMatchId = matchId;
        mLeagueId = leagueId;
    }
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // The check is exact class equality, so a subclass of a listed ViewModel falls through to
        // the exception.
        if (modelClass == FootballPreferenceVewModel.class) {
            return (T) new FootballPreferenceVewModel(mApplication);
        }
        else if ( modelClass == ArticleViewModel.class) {
            return (T) new ArticleViewModel(mApplication);
        }
        else if ( modelClass == FootballMatchListViewModel.class) {
            return (T) new FootballMatchListViewModel(mApplication);
        }
        else if ( modelClass == ScoreCardViewModel.class) {
            // The ids are read from the factory at creation time. One factory instance therefore
            // always builds score cards for the same match and league.
            return (T) new ScoreCardViewModel(mApplication,mMatchId,mLeagueId);
        }
        // Reaching this line means no branch matched. The message carries the requested class's
        // simple name.
        throw new IllegalArgumentException("ViewModel class not found :" + modelClass.getSimpleName());
    }
}
