/*
 * Callbacks for a match list screen: loaded matches as a map of lists next to a map of names, an
 * empty result, reminder changes and score updates.
 */
package com.ixlalor.opsports.ui.view;

import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.model.cricket.Match;

import java.util.List;
import java.util.Map;

public interface IMatchListView {

    void onMatchLoaded(Map<String, String> seriesNames, Map<String, List<Match>> matches);

    void emptyMatches();

    void onReminderAdded(Reminder reminder);
    void onReminderDeleted(Boolean b);

    void onScoreDetailsChanged();
}
