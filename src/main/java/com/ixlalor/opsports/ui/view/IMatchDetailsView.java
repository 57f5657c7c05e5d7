/*
 * Callbacks a match-details screen implements, so that match cards, groups, menu refreshes and the
 * detail list can be pushed to it.
 */
package com.ixlalor.opsports.ui.view;

import com.ixlalor.opsports.pojo.Group;
import com.ixlalor.opsports.ui.shelf.MatchCard;

import java.util.List;

public interface IMatchDetailsView {

    void addMatchCard(MatchCard matchCard);

    void addGroup(Group group);

    void refreshMenuOptions();

    void onMatchDetails(List<Object> details);

}
