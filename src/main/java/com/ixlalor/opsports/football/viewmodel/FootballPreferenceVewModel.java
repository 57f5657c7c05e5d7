/*
 * Exposes football league preferences from the shared repository. It offers two LiveData, the full
 * list and the selected subset, both taken once at construction, and forwards inserts to the
 * repository. This class keeps no copy of the data, so any update its observers see arrives
 * through the repository's LiveData.
 */
package com.ixlalor.opsports.football.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixlalor.opsports.football.model.FootballPreference;
import com.ixlalor.opsports.football.repository.FootballPreferenceRepository;

import java.util.List;

public class FootballPreferenceVewModel extends AndroidViewModel {

    private FootballPreferenceRepository mFootballPreferenceRepository;

    private LiveData<List<FootballPreference>> mFootballPreferences;
    private LiveData<List<FootballPreference>> mSelectedLeagues;

    public FootballPreferenceVewModel(@NonNull Application application) {
        super(application);
        mFootballPreferenceRepository = FootballPreferenceRepository.getInstance(application);
        mFootballPreferences = mFootballPreferenceRepository.getFootballPreferences();
        // This is a separate repository query from the full list. The two streams may emit at
        // different times.
        mSelectedLeagues = mFootballPreferenceRepository.getSelectedLeagues();
    }

    /**
     * The list is passed straight through. How and on which thread it is stored is decided by the
     * repository.
     */
    public void insert (List<FootballPreference> footballPreferences) {
        mFootballPreferenceRepository.insert(footballPreferences);
    }


    public LiveData<List<FootballPreference>> getSelectedLeagues() {
        return mSelectedLeagues;
    }


    public LiveData<List<FootballPreference>> getFootballPreferences() {
        return mFootballPreferences;
    }
}
