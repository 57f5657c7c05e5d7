/*
 * Declares access to football preferences: live lists of all rows and of followed leagues,
 * clearing the table, a bulk insert, and a raw cursor.
 */
package com.ixlalor.opsports.football.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.ixlalor.opsports.football.model.FootballPreference;

import java.util.List;

public interface FootballPreferenceDAO {
    LiveData<List<FootballPreference>> getFootballPreferences();

    /**
     * The followed leagues (type 3), which give the football list its tabs.
     */
    LiveData<List<FootballPreference>> getSelectedLeagues();

    void deleteFootballPreferences();

    void insert(List<FootballPreference> footballPreferences);

    /**
     * The implementation leaves this cursor open, so the caller must close it.
     */
    Cursor getFootballPreferencesCursor();
}
