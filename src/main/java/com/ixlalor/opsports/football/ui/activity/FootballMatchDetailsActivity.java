/*
 * Shows the details of one football match. The match, league and two team ids are read from the
 * launching intent. A list adapter is built with an empty match detail, and then three view model
 * streams are observed: the match detail, the league point table and the last five matches between
 * the two teams. Each result is handed to the adapter. The match-detail observer also keeps the
 * latest non-null detail, which sets the toolbar title and backs the "view more" button that opens
 * the match link. While the screen is resumed, its match id is stored in preferences under
 * "football_match_details_id", and it is reset to -1 on pause.
 */
package com.ixlalor.opsports.football.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garberex.appcompat.widget.toolbar.COUIToolbar;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.football.model.pojo.FootballMatchDetail;
import com.ixlalor.opsports.football.ui.adapter.FootballMatchDetailsAdapter;
import com.ixlalor.opsports.football.viewmodel.ScoreCardViewModel;
import com.ixlalor.opsports.football.viewmodel.ViewModelFactory;
import com.ixlalor.opsports.ui.activity.BaseCompatActivity;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.FloatingCardService;

/**
 * Match Details of selected Football Match
 */
public class FootballMatchDetailsActivity extends BaseCompatActivity {
    private static final String TAG = FootballMatchDetailsActivity.class.getSimpleName();
    private COUIToolbar mAppbar;

    private ScoreCardViewModel mScoreCardViewModel;
    private COUIRecyclerView mRecyclerView;
    private FootballMatchDetailsAdapter mDetailsAdapter;
    private long mMatchId, mLeagueId, mTeamOneId, mTeamTwoId;
    private FootballMatchDetail mMatchDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.football_match_details_activity);
        //Set NavigationBar color
        getWindow().setNavigationBarColor(getResources().getColor(R.color.os12_bg_color));

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, so an intent without these keys leaves every id at 0,
            // and the ids are still passed on to the view model factory and queries.
            mMatchId = getIntent().getLongExtra("football_match_id", 0);
            mLeagueId = getIntent().getLongExtra("football_league_id", 0);
            mTeamOneId = getIntent().getLongExtra("football_team_one_id", 0);
            mTeamTwoId = getIntent().getLongExtra("football_team_two_id", 0);
        }

        LogUtil.d(TAG, "MatchId : " + mMatchId + ", LeagueId : " + mLeagueId);

        // initViews creates mDetailsAdapter, which every observer registered in initViewModels
        // writes to, so the views must be set up first.
        initViews();
        initViewModels();

        // Record usage event
        ((OPSportsApplication)getApplicationContext()).recordData("FB_Football_Card", String.valueOf(1));
    }

    private void initViewModels() {
        // The factory receives the match and league ids, and a provider scoped to this activity
        // hands back the same view model after a configuration change.
        mScoreCardViewModel = new ViewModelProvider(
                this,
                new ViewModelFactory(getApplication(), mMatchId, mLeagueId)
        ).get(ScoreCardViewModel.class);

        // A null detail is ignored, so the adapter keeps its previous detail and the title is left
        // unchanged; with team codes "ARS" and "CHE" the title reads "ARS", the versus string,
        // then "CHE".
        mScoreCardViewModel.getFootballMatchDetail(mMatchId).observe(this, (matchDetails) -> {
            LogUtil.d(TAG, "getFootballMatchDetails : " + matchDetails);
            mMatchDetail = matchDetails;
            if (mMatchDetail != null) {
                mDetailsAdapter.setScoreCard(mMatchDetail);

                if (null != getSupportActionBar()) {
                    getSupportActionBar().setTitle(mMatchDetail.getTeamOneCode() + " "
                            + getString(R.string.versus) + " " + mMatchDetail.getTeamTwoCode());
                }
            }
        });

        // The point table and head-to-head lists go straight to the adapter, and each call
        // rebuilds and re-diffs the whole list there.
        mScoreCardViewModel.getFootballPointTableDetail(mLeagueId).observe(this, (pointTable) -> {
            LogUtil.d(TAG, "getFootballPointTableDetail : " + pointTable);
            mDetailsAdapter.setPointTable(pointTable);
        });

        mScoreCardViewModel.getLastFiveMatches(mTeamOneId, mTeamTwoId).observe(this, (matches) -> {
            mDetailsAdapter.setLastFiveMatches(matches);
        });
    }

    /**
     * This method initializes all the UI Elements
     */
    private void initViews() {
        mAppbar = findViewById(R.id.toolbar);
        setSupportActionBar(mAppbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAppbar.setNavigationOnClickListener((view) -> {
            finish();
        });

        mRecyclerView = findViewById(R.id.rv_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with an empty FootballMatchDetail because its list-building step
        // always reads the current detail and its status, even before the real data arrives.
        mDetailsAdapter = new FootballMatchDetailsAdapter(this, new FootballMatchDetail());
        mRecyclerView.setAdapter(mDetailsAdapter);

        // Clicks before the first non-null detail arrives do nothing and record no usage event.
        findViewById(R.id.tv_viewMore).setOnClickListener((view) -> {
            // Open the match web page on Button click
            if (mMatchDetail != null) {
                // Record usage event
                ((OPSportsApplication)getApplicationContext()).recordData("FB_More", String.valueOf(1));

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mMatchDetail.getLink()));
                // NEW_TASK opens the link in its own task rather than on top of this activity's
                // back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // -1 marks that no match details screen is in the foreground.
        PreferenceUtil.getInstance(this).save("football_match_details_id", -1L);
    }

    @Override
    protected void onResume() {
        super.onResume();

        FloatingCardService.activityOpen();

        // The id is written on every resume, so the stored value names the match currently on
        // screen.
        PreferenceUtil.getInstance(this).save("football_match_details_id", mMatchId);
    }
}
