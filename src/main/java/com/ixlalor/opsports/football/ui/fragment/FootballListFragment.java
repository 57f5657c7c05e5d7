/*
 * Shows the football screen: a collapsing app bar, a tab row built from the user's selected
 * leagues plus an Articles tab, and a list fed by a FootballListAdapter. Three fragment-scoped
 * view models supply the data. Selected leagues rebuild the tabs, articles are kept aside until
 * the Articles tab is chosen, and match lists are filtered to the league id in mSelectedTabId.
 * Choosing a tab stores its tag and then either shows the stored articles or asks the match view
 * model for that league. An empty card and an edit button both open the league preference screen.
 */
package com.ixlalor.opsports.football.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garberex.appcompat.widget.tablayout.COUITabLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.football.model.Article;
import com.ixlalor.opsports.football.ui.activity.FootballPreferenceActivity;
import com.ixlalor.opsports.football.ui.adapter.FootballListAdapter;
import com.ixlalor.opsports.football.viewmodel.ArticleViewModel;
import com.ixlalor.opsports.football.viewmodel.FootballMatchListViewModel;
import com.ixlalor.opsports.football.viewmodel.FootballPreferenceVewModel;
import com.ixlalor.opsports.football.viewmodel.ViewModelFactory;
import com.ixlalor.opsports.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FootballListFragment extends Fragment {

    private static final String TAG = FootballListFragment.class.getSimpleName();
    private CollapsingToolbarLayout mAppbar;
    private COUITabLayout mTabLayout;
    private COUIRecyclerView mRecyclerView;
    private FootballListAdapter mFootballListAdapter;
    /**
     * Tag of the selected tab: a league id or one of the two negative markers below. It is 0 until
     * the first tab selection, so match results that arrive earlier are filtered by league id 0.
     */
    private long mSelectedTabId;
    private TextView mSelectedTeam;
    private FootballPreferenceVewModel mFootballPreferenceVewModel;
    private ArticleViewModel mArticleViewModel;
    private FootballMatchListViewModel mFootballMatchListViewModel;
    /**
     * Latest articles received from ArticleViewModel; a copy is shown only when the Articles tab
     * is selected.
     */
    private List<Article> mArticles;
    private View mFootballEmptyView;
    /**
     * Tag values for the two tabs that are not leagues: the Scores placeholder, shown when no
     * league is selected, and the Articles tab.
     */
    private static final long FOOTBALL_EMPTY_LIST = -1l;
    private static final long FOOTBALL_ARTICLE = -2l;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.football_match_list, container, false);
        mAppbar = view.findViewById(R.id.collapsed_bar_match_list);
        mTabLayout = view.findViewById(R.id.tblTeams);
        mSelectedTeam = view.findViewById(R.id.matches);
        mRecyclerView = view.findViewById(R.id.rv_football_recycler_view);
        mFootballEmptyView = view.findViewById(R.id.football_empty_card);
        mSelectedTeam.setText(R.string.matches);
        // The adapter is created once per view and receives every later list, matches or articles,
        // through setFootballList.
        mFootballListAdapter = new FootballListAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mFootballListAdapter);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.os12_shelf_secondary_color),
                getResources().getColor(R.color.os12_shelf_primary_color));
        mTabLayout.setBackground(null);
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.os12_bg_color));

        mAppbar.setTitle(getResources().getString(R.string.football));
        mAppbar.setCollapsedTitleTextColor(getResources().getColor(R.color.os12_shelf_primary_color));
        mAppbar.setExpandedTitleTextColor(getResources()
                .getColorStateList(R.color.os12_shelf_primary_color));
        mAppbar.setExpandedTitleTextAppearance(R.style.TitleStyle);
        mAppbar.setCollapsedTitleTextAppearance(R.style.textAppearanceSecondTitle);
        mAppbar.setExpandedTitleMarginStart(view.getResources()
                .getDimensionPixelSize(R.dimen.os12_appbar_title_margin));
        mArticles = new ArrayList<>();
        // Each view model comes from a provider scoped to this fragment, with a factory built on
        // the application.
        mFootballPreferenceVewModel = new ViewModelProvider(this,
                new ViewModelFactory(getActivity().getApplication()))
                .get(FootballPreferenceVewModel.class);
        mArticleViewModel = new ViewModelProvider(this,
                new ViewModelFactory(getActivity().getApplication()))
                .get(ArticleViewModel.class);
        mFootballMatchListViewModel = new ViewModelProvider(this,
                new ViewModelFactory(getActivity().getApplication()))
                .get(FootballMatchListViewModel.class);

        mFootballPreferenceVewModel.getSelectedLeagues().observe(getViewLifecycleOwner(), footballLeagues -> {
            // Sorting the received list in place by name, ignoring case, fixes the tab order.
            footballLeagues.sort((b1, b2) -> b1.getName().compareToIgnoreCase(b2.getName()));
            if (mTabLayout != null) {

                mTabLayout.removeAllTabs();
                // The listener is detached while the tabs are rebuilt and reattached just before
                // the first tab is selected, so only that final selection reaches onTabSelected.
                mTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
                if (footballLeagues.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mFootballEmptyView.setVisibility(View.GONE);

                    // Tabs are added unselected. Once the first league tab exists, the Articles
                    // tab is inserted after it, so leagues Serie A, La Liga and Bundesliga give
                    // the order Bundesliga, Articles, La Liga, Serie A.
                    footballLeagues.forEach(league -> {

                        mTabLayout.addTab(mTabLayout.newTab()
                                .setText(league.getName()).setTag(league.getId()), false);
                        if (mTabLayout.getTabCount() == 1) {
                            mTabLayout.addTab(mTabLayout.newTab()
                                    .setText(R.string.articles).setTag(FOOTBALL_ARTICLE), false);
                        }
                    });

                } else {
                    // With no leagues chosen, the list is hidden and the empty card shown, while a
                    // Scores placeholder and the Articles tab keep the strip populated.
                    mRecyclerView.setVisibility(View.GONE);
                    mFootballEmptyView.setVisibility(View.VISIBLE);
                    mTabLayout.addTab(mTabLayout.newTab()
                            .setText(R.string.scores).setTag(FOOTBALL_EMPTY_LIST), false);

                    mTabLayout.addTab(mTabLayout.newTab()
                            .setText(R.string.articles).setTag(FOOTBALL_ARTICLE), false);

                }

                mTabLayout.setScrollPosition(0, 0f, true);
                mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
                // Selecting tab 0 runs onTabSelected for the first league, or for the Scores
                // placeholder when no league is chosen.
                mTabLayout.getTabAt(0).select();
                // Records how many leagues are currently selected.
                if (mFootballPreferenceVewModel.getSelectedLeagues().getValue() != null) {
                    ((OPSportsApplication) this.getActivity().getApplicationContext())
                            .recordData("FB_League",
                                    String.valueOf(mFootballPreferenceVewModel.getSelectedLeagues()
                                            .getValue().size()));
                }
            }
        });

        mArticleViewModel.getArticles().observe(getViewLifecycleOwner(), articles -> {
            // Articles are only stored here; an Articles tab that is already open keeps its list
            // until the tab is selected again.
            mArticles = articles;
            LogUtil.d(TAG, "getArticles : Size : " + (mArticles == null ? 0 : mArticles.size()));

        });

        // Results may hold several leagues, so only matches whose league id equals the current
        // tab's tag are shown. A non-empty result is ignored while the Articles or Scores
        // placeholder tab is selected. An empty result clears the list unless the Articles tab is
        // selected.
        mFootballMatchListViewModel.getFootballMatchListById().observe(getViewLifecycleOwner(), headlineList -> {
            if (headlineList.size() > 0) {
                LogUtil.d(TAG, "getFootballMatchListById : "
                        + headlineList.get(0).getLeagueId()
                        + "..." + mSelectedTabId + "..." + headlineList.size());
                if (mSelectedTabId != FOOTBALL_EMPTY_LIST && mSelectedTabId != FOOTBALL_ARTICLE) {
                    mFootballListAdapter.setFootballList(new ArrayList(headlineList
                            .stream()
                            .filter(matches -> matches.getLeagueId() == mSelectedTabId)
                            .collect(Collectors.toList())));
                }
            } else if (mSelectedTabId != FOOTBALL_ARTICLE) {
                LogUtil.d(TAG, "getFootballMatchListById : list is empty");
                mFootballListAdapter.setFootballList(new ArrayList<>());
            }
        });

        // The edit button and the empty card lead to the same preference screen.
        view.findViewById(R.id.edit_fav).setOnClickListener(v -> {
            Intent openFootballPreference = new Intent(getContext(), FootballPreferenceActivity.class);
            startActivity(openFootballPreference);
        });

        mFootballEmptyView.setOnClickListener(v -> {
            Intent openFootballPreference = new Intent(getContext(), FootballPreferenceActivity.class);
            startActivity(openFootballPreference);
        });

        ((OPSportsApplication) this.getActivity().getApplicationContext())
                .recordData("FB_All_Matches", String.valueOf(1));
        return view;
    }

    /**
     * Reacts to tab choices; the tab's tag decides between the empty card, the article list and a
     * league's matches.
     */
    private COUITabLayout.OnTabSelectedListener onTabSelectedListener = new COUITabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(COUITabLayout.Tab tab) {

            ((OPSportsApplication) getActivity().getApplicationContext())
                    .recordData("FB_Tabs", String.valueOf(1));
            final String selectedLeagueTitle = tab.getText().toString();
            // The tag was set when the tabs were built; unboxing it gives a league id or one of
            // the two markers.
            mSelectedTabId = (long) tab.getTag();
            LogUtil.d(TAG, "onTabSelected: tabId : " + mSelectedTabId + ", tabName : "
                    + selectedLeagueTitle);
            // The header is reset to Matches on every switch; only the Articles tab replaces it
            // with the tab's own title.
            mSelectedTeam.setText(getString(R.string.matches));
            // Only the Scores placeholder shows the empty card; every other tab, Articles
            // included, shows the list.
            if (mSelectedTabId == FOOTBALL_EMPTY_LIST) {
                mRecyclerView.setVisibility(View.GONE);
                mFootballEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mFootballEmptyView.setVisibility(View.GONE);
            }
            mTabLayout.setScrollPosition(tab.getPosition(), 0f, true);
            if (mSelectedTabId == FOOTBALL_ARTICLE) {
                mSelectedTeam.setText(selectedLeagueTitle);
                // Copies the stored articles into a new list for the adapter, replacing any
                // matches shown.
                mFootballListAdapter.setFootballList(new ArrayList<>(mArticles));
            } else {
                // For a league tab the view model is given the id, and the match list observer
                // keeps only results whose league id equals mSelectedTabId. The Scores placeholder
                // requests nothing.
                if (mSelectedTabId != FOOTBALL_EMPTY_LIST) {
                    mFootballMatchListViewModel.selectedLeague(mSelectedTabId);
                }
            }
        }

        @Override
        public void onTabUnselected(COUITabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(COUITabLayout.Tab tab) {

        }
    };
}
