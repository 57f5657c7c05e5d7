package com.ixlalor.opsports.football.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.widget.tablayout.COUITabLayout;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.football.model.FootballPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class FootballPreferenceAdapter extends RecyclerView.Adapter<FootballPreferenceAdapter.FootballPreferenceHolder> {

    /**
     * These ids mark synthetic rows (headers and the tab strip), so they must not equal any real
     * league or team id.
     */
    private static final int HEADER_ID = -1;
    private static final int TABLAYOUT_ID = -2;
    private LayoutInflater mLayoutInflater;
    private Activity mActivity;
    /**
     * List of selected preferences, these are leagues and teams both
     */
    private List<FootballPreference> mSelectedPreferences;
    /**
     * List of preferences as complete set of teams
     */
    private List<FootballPreference> mPreferenceList;
    /**
     * List of preferences as complete set of Only leagues
     */
    private List<FootballPreference> mLeaguesPreferences;
    /**
     * List of preferences to be shown on UI, this list is updated on preference selections and
     * tab selection
     */
    private List<FootballPreference> mPreferencesToShow;
    /**
     * teams list in corresponding selected tab, the list is populated only when a tab is
     * selected and is utilized to show the selected teams on top across selection changes
     */
    private List<FootballPreference> mLeagueTeamList;
    /**
     * teams list in all tab(leagues), the list is populated only when the all tab is selected
     * and is utilized to show the selected teams on top across selection changes
     */
    private List<FootballPreference> mAllTeamList;

    private Resources resources;
    private long selectedTabTag = HEADER_ID;
    private boolean mTabSelected;
    private long mSelectedTeamSize;
    private long mActualTeamSize;

    private COUITabLayout.OnTabSelectedListener tabSelectedListener =
            new COUITabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(COUITabLayout.Tab tab) {
                    // This cast holds because every tag set in onBindViewHolder is a Long,
                    // including the explicitly boxed HEADER_ID of the "All" tab.
                    selectedTabTag = (long) tab.getTag();
                    mTabSelected = true;
                    preparePreferenceList(selectedTabTag);
                    notifyDataSetChanged();
                }

                @Override
                public void onTabUnselected(COUITabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(COUITabLayout.Tab tab) {

                }
            };

    /**
     * Constructor to Initialize the list of data with empty data, initial values
     *
     * @param activity Activity for which adapter is called
     */
    public FootballPreferenceAdapter(Activity activity) {
        mActivity = activity;
        mLayoutInflater = mActivity.getLayoutInflater();
        mSelectedPreferences = new ArrayList<>();
        mPreferenceList = new ArrayList<>();
        mLeaguesPreferences = new ArrayList<>();
        mPreferencesToShow = new ArrayList<>();
        mLeagueTeamList = new ArrayList<>();
        mAllTeamList = new ArrayList<>();

        resources = mActivity.getResources();

        loadData();

        // True so the first build fills the top block of selected teams for the "All" tab.
        mTabSelected = true;
        preparePreferenceList(HEADER_ID);
    }

    @NonNull
    @Override
    public FootballPreferenceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem;
        // View types come from getItemViewType: 0 is a header, 1 is the tab strip, and 2 is a
        // league or team row.
        if (viewType == 0) {
            viewItem = mLayoutInflater.inflate(R.layout.option_header_cell, parent, false);
            viewItem.setEnabled(false);
        } else {
            if (viewType == 2) {
                viewItem = mLayoutInflater.inflate(R.layout.option_cell, parent, false);
            } else {
                viewItem = mLayoutInflater.inflate(R.layout.option_horizontal_list, parent, false);
            }
        }
        return new FootballPreferenceHolder(viewItem);
    }

    /**
     * Binds data with ViewHolder. Sets appropriate value to their UI components based on position
     *
     * @param holder   preference row view holder
     * @param position position of row
     */
    @Override
    public void onBindViewHolder(@NonNull FootballPreferenceHolder holder, int position) {
        FootballPreference item = mPreferencesToShow.get(position);
        if (item.getId() == TABLAYOUT_ID) {
            // The listener is detached while tabs are rebuilt and reselected, so selectTab below
            // does not fire onTabSelected. That callback rebuilds the list and calls
            // notifyDataSetChanged, which would happen again on every bind.
            holder.tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            holder.tabLayout.removeAllTabs();
            //Add league names as tabs, add tag as leagueId
            holder.tabLayout.addTab(
                    holder.tabLayout.newTab().setText(R.string.all).setTag(Long.valueOf(HEADER_ID)),
                    false
            );
            int index = 0;
            for (FootballPreference tab : mLeaguesPreferences) {
                holder.tabLayout.addTab(
                        holder.tabLayout.newTab().setText(tab.getName()).setTag(tab.getId()),
                        false
                );
                // Tab 0 is "All", so league tabs start at index 1, and getTabCount() - 1 is the
                // tab just added. If no league matches selectedTabTag, index stays 0 and "All" is
                // selected.
                if (tab.getId() == selectedTabTag) {
                    index = holder.tabLayout.getTabCount() - 1;
                }
            }
            holder.tabLayout.setScrollPosition(index, 0f, true);
            holder.tabLayout.selectTab(holder.tabLayout.getTabAt(index));
            holder.tabLayout.addOnTabSelectedListener(tabSelectedListener);
        } else {
            if (holder.tvPreferenceName != null) {
                holder.tvPreferenceName.setText(item.getName());
            }

            if (holder.ivFlag != null) {
                try {
                    holder.ivFlag.setImageDrawable(ContextCompat.getDrawable(
                            holder.itemView.getContext(), (item.getLogo() == -1
                                    ? R.drawable.ic_football_disabled : item.getLogo()))
                    );
                } catch (Resources.NotFoundException nfe) {
                    holder.ivFlag.setImageDrawable(ContextCompat.getDrawable(
                            holder.itemView.getContext(), R.drawable.ic_football_disabled)
                    );
                }
            }

            /*
             * League preferences behave different than team preferences
             * A League is shown selected only when it is in the selected list and all of its
             * teams are selected
             * A Team is shown selected when it is present in the selected list
             * */
            if (item.getType() == 3) {
                // A league shows as selected only when it is in the selected list and every one of
                // its teams is selected. For example, a league with 20 teams and 19 selected is
                // shown unselected.
                mActualTeamSize = getTeamSize(mPreferenceList, item.getId());
                mSelectedTeamSize = getTeamSize(mSelectedPreferences, item.getId());
                holder.itemView.setSelected(mSelectedPreferences.contains(item)
                        && mActualTeamSize == mSelectedTeamSize);
            } else {
                holder.itemView.setSelected(isTeamSelected(item));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mPreferencesToShow != null ? mPreferencesToShow.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mPreferencesToShow != null) {
            if (mPreferencesToShow.get(position).getId() == HEADER_ID) {
                return 0;
            } else if (mPreferencesToShow.get(position).getId() == TABLAYOUT_ID) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Populate ids names logos and league id into team list
     *
     * @param leagueId   league id of the teams
     * @param teamIds    list of ids
     * @param teamNames  list of team names
     * @param teamLogoId Array of resource IDs of team logos
     * @param type       team type
     */
    public void populateTeams(int leagueId, int[] teamIds, String[] teamNames, TypedArray teamLogoId,
                              int type) {
        // teamIds and teamLogoId are indexed in parallel with teamNames, so they must have at
        // least as many entries.
        for (int i = 0; i < teamNames.length; i++) {
            mPreferenceList.add(new FootballPreference(teamIds[i], teamNames[i], leagueId,
                    teamLogoId.getResourceId(i, -1), type));
        }
        if (teamLogoId != null) {
            // The TypedArray is recycled here and must not be used after this call.
            teamLogoId.recycle();
        }
    }

    /**
     * Populate ids names and logos into leagues list
     *
     * @param leagueIds   Array of league IDs
     * @param leagueNames Array of league names
     * @param teamLogos   Array of resource IDs of league logos
     * @param type        leagues type
     */
    public void populateLeagues(int[] leagueIds, String[] leagueNames, TypedArray teamLogos,
                                int type) {
        for (int i = 0; i < leagueNames.length; i++) {
            // A league's leagueId is set to its own id. Type 3 marks leagues and type 4 marks
            // teams, which is how the filters tell them apart.
            mLeaguesPreferences.add(new FootballPreference(leagueIds[i], leagueNames[i], leagueIds[i],
                    teamLogos.getResourceId(i, -1), type));
        }
        if (teamLogos != null) {
            teamLogos.recycle();
        }
    }

    /**
     * Loads/Prepares data from resource arrays to lists
     */
    private void loadData() {
        // leagueIds[0..7] are handed to the team arrays below in this order, so the array needs at
        // least 8 entries and its order must match these calls.
        int[] leagueIds = resources.getIntArray(R.array.football_leagues_ids);
        //This needs to be maintained in sequence of leagueIds array
        populateLeagues(
                leagueIds,
                resources.getStringArray(R.array.football_leagues),
                resources.obtainTypedArray(R.array.football_league_logos),
                3
        );
        populateTeams(
                leagueIds[0],
                resources.getIntArray(R.array.epl_team_ids),
                resources.getStringArray(R.array.epl_team),
                resources.obtainTypedArray(R.array.epl_team_logos),
                4
        );
        populateTeams(
                leagueIds[1],
                resources.getIntArray(R.array.la_liga_team_ids),
                resources.getStringArray(R.array.la_liga_team),
                resources.obtainTypedArray(R.array.la_liga_team_logos),
                4
        );
        populateTeams(
                leagueIds[2],
                resources.getIntArray(R.array.bundesliga_team_ids),
                resources.getStringArray(R.array.bundesliga_team),
                resources.obtainTypedArray(R.array.bundesliga_team_logos),
                4
        );
        populateTeams(
                leagueIds[3],
                resources.getIntArray(R.array.serie_a_team_ids),
                resources.getStringArray(R.array.serie_a_team),
                resources.obtainTypedArray(R.array.serie_a_team_logos),
                4
        );
        populateTeams(
                leagueIds[4],
                resources.getIntArray(R.array.ligue_1_team_ids),
                resources.getStringArray(R.array.ligue_1_team),
                resources.obtainTypedArray(R.array.ligue_1_team_logos),
                4
        );
        populateTeams(
                leagueIds[5],
                resources.getIntArray(R.array.champions_league_team_ids),
                resources.getStringArray(R.array.champions_league_team),
                resources.obtainTypedArray(R.array.champions_league_team_logos),
                4
        );
        populateTeams(
                leagueIds[6],
                resources.getIntArray(R.array.europa_league_team_ids),
                resources.getStringArray(R.array.europa_league_team),
                resources.obtainTypedArray(R.array.europe_league_team_logos),
                4
        );
        populateTeams(
                leagueIds[7],
                resources.getIntArray(R.array.isl_team_ids),
                resources.getStringArray(R.array.isl_team),
                resources.obtainTypedArray(R.array.isl_team_logos),
                4
        );
        // Teams whose ids are in TOP_PRIORITY_TEAMS sort ahead of others; the rest are ordered by
        // name.
        mPreferenceList.sort(new FootballPrefComparator());
    }

    /**
     * Prepare preference list to display the teams
     * In all tab, The selected teams are displayed first, then the remaining teams from
     * mPreferenceList are shown just below the already selected teams.(not repeating the teams)
     *
     * In League tab, The selected teams within perticular league are displayed on top, then the
     * remaining teams of that league are shown just below the already selected teams.(not
     * repeating the teams again)
     *
     * @param headerId league id of the selected tab, or HEADER_ID for the all tab
     */
    private void preparePreferenceList(long headerId) {
        mPreferencesToShow.clear();
        // Fixed rows come first: leagues header, leagues, teams header, then the tab row. After
        // them come the teams. HEADER_ID rows map to view type 0 and the TABLAYOUT_ID row to view
        // type 1.
        mPreferencesToShow.add(new FootballPreference(HEADER_ID, resources.getString(R.string.leagues),
                HEADER_ID, -1, -1));
        mPreferencesToShow.addAll(mLeaguesPreferences);
        mPreferencesToShow.add(new FootballPreference(HEADER_ID,
                resources.getString(R.string.select_teams), HEADER_ID, -1, -1));
        mPreferencesToShow.add(new FootballPreference(TABLAYOUT_ID, "", HEADER_ID, -1, -1));
        if (headerId != HEADER_ID) {
            // After a row click mTabSelected is false, so the top block of selected teams keeps
            // the order it had when the tab was chosen. Rows don't jump while the user toggles; a
            // newly chosen team stays in the lower section and a deselected one stays on top until
            // the tab is selected again.
            if (mTabSelected) {
                //Filter teams selected from selected preferences
                mLeagueTeamList = mSelectedPreferences.stream()
                        .filter(t -> headerId == t.getLeagueId() && t.getType() == 4)
                        .collect(Collectors.toList());
            }
            //Add currently selected teams on top of the screen
            mPreferencesToShow.addAll(mLeagueTeamList);
            //Add all teams for same league
            List<FootballPreference> unselectedLeagueTeams = mPreferenceList.stream().filter(t -> {
                // Only this league's teams are taken, sorted the same way as the full list.
                return (t.getType() == 4 && headerId == t.getLeagueId());
            }).sorted(new FootballPrefComparator()).collect(Collectors.toList());
            //remove already selected teams
            unselectedLeagueTeams.removeAll(mLeagueTeamList);
            mPreferencesToShow.addAll(unselectedLeagueTeams);

        } else {
            Set<FootballPreference> selectedPrefs = new HashSet<>();
            if (mTabSelected) {
                //Get teams selected from selected preferences
                mAllTeamList =
                        mSelectedPreferences.stream().filter(t -> {
                            // Should mSelectedPreferences hold the same entry twice, the set keeps
                            // only the first occurrence, as judged by FootballPreference
                            // equals/hashCode, and the result keeps only teams.
                            return selectedPrefs.add(t) && t.getType() == 4;
                        }).collect(Collectors.toList());
                // Emptied so it can be refilled from mAllTeamList just below.
                selectedPrefs.clear();
            }
            //Add currently selected teams on top of the screen
            mPreferencesToShow.addAll(mAllTeamList);
            selectedPrefs.addAll(mAllTeamList);
            //Add unselected teams to the list
            List<FootballPreference> unselectedAllTeams = mPreferenceList.stream()
                    .filter(selectedPrefs::add).collect(Collectors.toList());
            //remove already selected teams
            unselectedAllTeams.removeAll(mAllTeamList);
            mPreferencesToShow.addAll(unselectedAllTeams);
        }

    }

    /**
     * check whether a team is already selected
     *
     * @param item team to be checked
     * @return true if selected otherwise false
     */
    private boolean isTeamSelected(FootballPreference item) {
        return mSelectedPreferences.stream()
                .anyMatch(t -> t.getLeagueId() == item.getLeagueId() && t.getId() == item.getId());
    }

    /**
     * It takes the list and counts total number of teams inside it for given league
     *
     * @param list     List to calculate the length
     * @param leagueId id for which teams are to be calculated
     * @return team size
     */
    private long getTeamSize(List<FootballPreference> list, long leagueId) {
        // Counts only teams (type 4) of the league, so the league entry itself is not counted.
        return list.stream().filter(t -> t.getType() == 4
                && t.getLeagueId() == leagueId).count();
    }

    /**
     * ViewHolder Implementation for the preference UI
     * This holds the data and the components inside a cell
     */
    public class FootballPreferenceHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private COUITabLayout tabLayout;
        private ImageView ivFlag;
        private TextView tvPreferenceName;

        FootballPreferenceHolder(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tab_layout);
            if (tabLayout != null) {
                tabLayout.setTabTextColors(
                        itemView.getContext().getColor(R.color.os12_shelf_secondary_color),
                        itemView.getContext().getColor(R.color.os12_shelf_primary_color));
                tabLayout.setBackground(null);
                tabLayout.setBackgroundColor(
                        itemView.getContext().getColor(R.color.os12_bg_color));
                tabLayout.setHorizontalFadingEdgeEnabled(false);
            }
            ivFlag = itemView.findViewById(R.id.ivFlag);
            tvPreferenceName = itemView.findViewById(R.id.tvOptionName);

            itemView.setOnClickListener(this);
        }

        /**
         * update the selection/deselection status of the clicked league or team and
         * store it in the selected preference List(mSelectedPreferences)
         *
         * @param view view which is clicked, in this case - the row item
         */
        @Override
        public void onClick(View view) {
            FootballPreference selectedItem =
                    mPreferencesToShow.get(getAdapterPosition());
            if (mSelectedPreferences.contains(selectedItem) && (selectedItem.getType() == 4
                    || getTeamSize(mPreferenceList, selectedItem.getId())
                    == getTeamSize(mSelectedPreferences, selectedItem.getId()))) {
                if (selectedItem.getType() == 4) {
                    // One team id can appear under several leagues. Every entry with that id is
                    // toggled, and each entry's own league is updated.
                    List<FootballPreference> teamList =
                            mPreferenceList.stream()
                                    .filter(t -> t.getId() == selectedItem.getId())
                                    .collect(Collectors.toList());
                    for (FootballPreference preference : teamList) {
                        mSelectedPreferences.remove(preference);
                        updateLeagues(preference);
                    }
                } else {
                    mSelectedPreferences.remove(selectedItem);
                    // This removes the league's teams, matched by leagueId. The league entry
                    // itself also matches, because a league's leagueId is its own id.
                    mSelectedPreferences.removeIf(t -> t.getLeagueId() == selectedItem.getId());
                }
            } else {
                if (selectedItem.getType() == 4) {
                    List<FootballPreference> teamList =
                            mPreferenceList.stream()
                                    .filter(t -> t.getId() == selectedItem.getId())
                                    .collect(Collectors.toList());
                    for (FootballPreference preference : teamList) {
                        mSelectedPreferences.add(preference);
                        updateLeagues(preference);
                    }
                } else {
                    if (!mSelectedPreferences.contains(selectedItem)) {
                        mSelectedPreferences.add(selectedItem);
                    }
                    List<FootballPreference> teamList =
                            mPreferenceList.stream()
                                    .filter(t -> t.getType() == 4)
                                    .collect(Collectors.toList());
                    for (FootballPreference preference : teamList) {
                        if (selectedItem.getId() == preference.getLeagueId()
                                && !mSelectedPreferences.contains(preference)) {
                            mSelectedPreferences.add(preference);
                        }
                    }
                }
            }
            // This freezes the top block of selected teams for this rebuild; see
            // preparePreferenceList.
            mTabSelected = false;
            preparePreferenceList(selectedTabTag);
            notifyDataSetChanged();
        }

        /**
         * update the selection status of the league of the given team in the
         * selected preference List(mSelectedPreferences)
         *
         * @param preference team whose selection has changed
         */
        private void updateLeagues(FootballPreference preference){
            mSelectedTeamSize = getTeamSize(mSelectedPreferences, preference.getLeagueId());
            FootballPreference leagues =
                    mLeaguesPreferences.stream()
                            .filter(t -> preference.getLeagueId() == t.getId())
                            .findFirst()
                            .get();

            // The league is added when its first team is selected and removed when its last team
            // is deselected. The contains check keeps it from being added twice.
            if (mSelectedTeamSize > 0) {
                if (!mSelectedPreferences.contains(leagues)) {
                    mSelectedPreferences.add(leagues);
                }
            } else {
                mSelectedPreferences.remove(leagues);
            }
        }

    }

    private static class FootballPrefComparator implements Comparator<FootballPreference> {

        @Override
        public int compare(FootballPreference t1, FootballPreference t2) {
            boolean p1 = TOP_PRIORITY_TEAMS.contains((int) t1.getId());
            boolean p2 = TOP_PRIORITY_TEAMS.contains((int) t2.getId());
            if(p1 && !p2){
                return -1;
            }else if(p2 && !p1){
                return 1;
            } else{
                return (t1.getName().compareTo(t2.getName()));
            }
        }
    }

    private static final List<Integer> TOP_PRIORITY_TEAMS =
            Arrays.asList(55,49,53,44,51,63,70,73,93,94,98,2029,451,453,458,455,101,108,103);

    public List<FootballPreference> getSelectedPreferences() {
        return mSelectedPreferences;
    }

    public void setSelectedPreferences(List<FootballPreference> selectedPreferences) {
        // The adapter keeps this list itself rather than a copy. Row clicks add to and remove from
        // it, and getSelectedPreferences returns the same list.
        this.mSelectedPreferences = selectedPreferences;
        mTabSelected = true;
        preparePreferenceList(HEADER_ID);
        notifyDataSetChanged();
    }

}
