/*
 * Shows cricket matches in tabs, one for "Recent" plus one per team, and collapses a large header
 * as the list scrolls. onCreate registers a broadcast receiver and builds a MatchListPresenter
 * that holds this activity through a weak reference; the presenter talks back through the
 * IMatchListView callbacks, and onMatchLoaded stores the two maps that the tab listener and
 * populateMatches read. The scroll listener moves the top margin of mScrollingView between
 * mCardInitialMarginTop and 0. It derives the toolbar background alpha and the title's colour,
 * size and offset from that margin. Option clicks on a card either toggle a reminder or offer a
 * floating card, and the screens they open report back through onActivityResult.
 */
package com.ixlalor.opsports.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.widget.tablayout.COUITabLayout;
import com.garberex.appcompat.widget.toolbar.COUIToolbar;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.presenter.MatchListPresenter;
import com.ixlalor.opsports.ui.adapter.MatchAdapter;
import com.ixlalor.opsports.ui.customview.CollapsibleTitleView;
import com.ixlalor.opsports.ui.customview.MatchListFooter;
import com.ixlalor.opsports.ui.shelf.MatchCardDataBuilder;
import com.ixlalor.opsports.ui.view.IMatchListView;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.FloatingCardService;
import com.ixlalor.opsports.workers.PastScoreCardPullerJobScheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Serves both as the adapter's option click listener and as the presenter's view.
 */
public class MatchListActivity extends BaseCompatActivity implements MatchAdapter.IOptionClickListener, IMatchListView {

    private static final String LOG_TAG = MatchListActivity.class.getSimpleName();

    //Views
    private TextView mTvCollapseTitle;
    private CollapsibleTitleView mTvExpandTitle;
    private View mToolbarBg;
    private COUITabLayout mTblTeams;

    private COUIRecyclerView mRvMatches;
    private MatchAdapter mMatchAdapter;
    /**
     * Created on the first animateTitle call and reused by later ones.
     */
    private ValueAnimator mTitleAnimator;

    /**
     * Null until onMatchLoaded runs, and null again after emptyMatches.
     */
    private Map<String, List<Match>> mMatches;
    private Map<String, String> mTeams;
    COUIToolbar appbar;
    //Variables
    // "Recent" is a direct key of mMatches; a team name goes through mTeams.
    private String currTeam = "Recent";
    /**
     * The match whose reminder dialog is open; read when SET_REMINDER returns.
     */
    Match reminderMatch;
    /**
     * The match waiting on the overlay permission screen; read when DRAW_OVERLAY_PERMISSION
     * returns.
     */
    Match overlayMatch;
    /**
     * Title text sizes in pixels, 32sp expanded and 16sp collapsed, used by animateTitle.
     */
    private float mInitialTextSize;
    private float mTargetTextSize;
    private View mScrollingView;
    /**
     * Top margin of mScrollingView when the header is fully expanded; the margin shrinks from this
     * value to 0 as the list scrolls up.
     */
    private int mCardInitialMarginTop = 0;
    /**
     * How far the list has scrolled past the point where the margin reached 0; while it is above 0
     * the margin stays at 0.
     */
    private int mExtraMarginTop = 0;
    private int[] mCollapseTitlePos = new int[2]; //x,y
    private int[] mExpandTitlePos = new int[2];
    private int mInitialWidth = 0;
    /**
     * Lets the first onScrolled callback size the footer instead of moving the margin.
     */
    private boolean mIsFirstTime = true;

    //Presenters
    private MatchListPresenter mMatchListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.coui_control_id_bg_color));
        initViews();
        // The receiver is a field initialised at construction, so it already exists here; it is
        // not exported, and onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixlalor.opsports.MATCH_RETRIEVE");
        filter.addAction("com.ixlalor.opsports.SCORE_CARD_RETRIEVE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Records a count of 1 under "num_more" with the application each time this screen is
        // created.
        String NUM_MORE="num_more";
        ((OPSportsApplication)getApplicationContext()).recordData(NUM_MORE,String.valueOf(1));

        //Initialize Presenter
        mMatchListPresenter = new MatchListPresenter(getApplication(), new WeakReference<>(this));
        // Uses mMatchListPresenter, so it has to come after the line above.
        loadData();

        // Schedules the past score card job only when no job with that id is already present.
        if (!OPSportsSystem.isJobServiceExists(this, AppConstants.JobIds.PAST_SCORE_PULLER))
            PastScoreCardPullerJobScheduler.runJob(getApplicationContext());
    }

    private void initViews() {
        appbar = findViewById(R.id.toolbar);
        appbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.op_back_arrow_svg));
        mInitialTextSize =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                32, getResources().getDisplayMetrics());
        mTargetTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                16, getResources().getDisplayMetrics());

        mScrollingView = findViewById(R.id.scrollingView);

        mTvCollapseTitle = findViewById(R.id.tvCollapseTitle);
        mTvExpandTitle = findViewById(R.id.tvExpandTitle);
        mTblTeams = findViewById(R.id.tblTeams);
        mToolbarBg = findViewById(R.id.toolbarBg);
        mCardInitialMarginTop = getResources().getDimensionPixelOffset(R.dimen.op_sports_match_list_bg_margin_top);

        View navigationView = findViewById(R.id.navigationView);
        // The spacer for the navigation bar is shown only on devices that have one.
        if (OPSportsSystem.hasNavBar(getResources())) {
            navigationView.setVisibility(View.VISIBLE);
        } else {
            navigationView.setVisibility(View.GONE);
        }

        mRvMatches = findViewById(R.id.rvMatches);
        mRvMatches.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen edges.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        appbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

        mRvMatches.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.d("scrollpos", String.valueOf(newState));
                // When scrolling stops with the header partly collapsed, the list scrolls on by
                // the remaining margin; onScrolled then takes that same distance off the margin,
                // so the header ends fully collapsed. A margin of 0, or one at
                // mCardInitialMarginTop, is left alone.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollingView.getLayoutParams();
                    if (layoutParams.topMargin != 0 && (layoutParams.topMargin < mCardInitialMarginTop)) {
                        LogUtil.d("scrollpos","scrolling by");
                        LogUtil.d("scrollpos","topMargin - "+layoutParams.topMargin);
                        LogUtil.d("scrollpos","cardInitialMarginTop - "+mCardInitialMarginTop);
                        mRvMatches.smoothScrollBy(0,layoutParams.topMargin);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollingView.getLayoutParams();
                // The first callback only sizes the footer; the margin stays as laid out.
                if (mIsFirstTime) {
                    calculateAndAddFooter();
                    mIsFirstTime = false;
                } else {
                    LogUtil.d("scrollpos","onScrolled");
                    LogUtil.d(LOG_TAG, String.valueOf(dy));

                    // While mExtraMarginTop is 0, the scroll distance goes into the margin. With
                    // mCardInitialMarginTop at 300: a margin of 300 and dy 50 give 250. A margin
                    // of 20 and dy 50 give a newMargin of -30, so the margin becomes 0 and 30 is
                    // carried. A margin of 280 and dy -50 give 330, clamped to 300. A margin of 0
                    // and dy 40 carry 40.
                    if (mExtraMarginTop == 0) {
                        int newMargin = layoutParams.topMargin - dy;
                        if (newMargin >= 0 && newMargin <= mCardInitialMarginTop) {
                            layoutParams.topMargin = newMargin;
                        } else if (newMargin <= 0 && layoutParams.topMargin != 0) {
                            mExtraMarginTop = -newMargin;
                            layoutParams.topMargin = 0;
                        } else if (mCardInitialMarginTop <= newMargin) {
                            layoutParams.topMargin = mCardInitialMarginTop;
                        } else {
                            mExtraMarginTop = -newMargin;
                        }

                        mScrollingView.setLayoutParams(layoutParams);
                    } else {
                        // Once past the collapse point, scrolling back first pays down the carried
                        // distance, and only what remains below 0 reopens the margin: 30 carried
                        // and dy -50 leave -20, so the margin becomes 20 and the carry resets.
                        mExtraMarginTop += dy;
                        if (mExtraMarginTop <= 0) {
                            layoutParams.topMargin = -mExtraMarginTop;
                            mScrollingView.setLayoutParams(layoutParams);
                            mExtraMarginTop = 0;
                        }
                    }

                    // alpha works out to |mCardInitialMarginTop - topMargin| /
                    // (mCardInitialMarginTop - 93dp). It is 0 when fully expanded and 1 once the
                    // margin has dropped to 93dp. With 300 and a 93dp value of 100 px, a margin of
                    // 200 gives 100 / 200 = 0.5.
                    float alphaRange = mCardInitialMarginTop - getResources().getDimensionPixelOffset(R.dimen.dimen93dp);
                    float alpha = Math.abs(alphaRange * 1.0f - (layoutParams.topMargin-getResources().getDimensionPixelOffset(R.dimen.dimen93dp))) / alphaRange;

                    mToolbarBg.setAlpha(alpha);

                    // Runs from 0 when expanded to 1 when the margin reaches 0; with 300, a margin
                    // of 150 gives 0.5.
                    float titleFactor = Math.abs(mCardInitialMarginTop * 1.0f - layoutParams.topMargin) / mCardInitialMarginTop;

                    // Setting status bar color
                    View decorView = getWindow().getDecorView();

                    // Only when getDeviceTheme() is not 1 or the light theme flag is set. Above a
                    // factor of 0.1 the title is black with alpha equal to the factor and the
                    // status bar is light; at or below it the title is white with alpha 1 -
                    // factor.
                    if (((OPSportsApplication) getApplicationContext()).getDeviceTheme() != 1
                            || getResources().getBoolean(R.bool.is_light_theme)) {
                        if (titleFactor > 0.1f) {
                            mTvExpandTitle.setTextColor(Color.BLACK);
                            mTvExpandTitle.setAlpha(titleFactor);
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            mTvExpandTitle.setTextColor(Color.WHITE);
                            mTvExpandTitle.setAlpha(1 - titleFactor);
                        }
                    }

                    // Shifts the title by the gap between the two stored positions scaled by
                    // titleFactor, so at factor 1 it is moved by the whole gap toward
                    // mCollapseTitlePos.
                    mTvExpandTitle.setTranslationY(-(mExpandTitlePos[1] - mCollapseTitlePos[1]) * titleFactor);
                    mTvExpandTitle.setTranslationX(-(mExpandTitlePos[0] - mCollapseTitlePos[0]) * titleFactor);
                    // 32 - 16 × factor gives 32 expanded and 16 collapsed, in scaled pixels, the
                    // unit setTextSize(float) uses.
                    mTvExpandTitle.setTextSize(32 - 16 * titleFactor);
                }
            }
        });


        mTblTeams.setTabTextColors(getResources().getColor(R.color.oneplus_contorl_text_color_secondary_default),
                getResources().getColor(R.color.op_sports_team_name_color));
        mTblTeams.setOnTabSelectedListener(new COUITabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(COUITabLayout.Tab tab) {
                // The tab's tag, a team name, is the key into mTeams. mTeams's value then keys
                // mMatches.
                currTeam = tab.getTag().toString();
                populateMatches(mMatches.get(mTeams.getOrDefault(currTeam, currTeam)));
            }

            @Override
            public void onTabUnselected(COUITabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(COUITabLayout.Tab tab) {

            }
        });
    }

    /**
     * Animates the title size over 300 ms from startVal to endVal, each factor interpolating
     * between mInitialTextSize and mTargetTextSize, so 0.5 gives the midpoint. A call made during
     * a run cancels it and restarts with the new values.
     */
    private void animateTitle(float startVal, float endVal) {

        if (mTitleAnimator == null) {
            mTitleAnimator = new ValueAnimator();
            mTitleAnimator.setDuration(300);
            mTitleAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            mTitleAnimator.addUpdateListener(animation -> {
                float factor = (float) animation.getAnimatedValue();
                LogUtil.d("textSize", String.valueOf(32-16*factor));
                mTvExpandTitle.setTextSize(mInitialTextSize-(mInitialTextSize-mTargetTextSize)*factor);

            });
        } else {
            if (mTitleAnimator.isRunning()) mTitleAnimator.cancel();
        }

        // After cancel() the animator is stopped, so this start runs both for a fresh animator and
        // for a cancelled one.
        if (!mTitleAnimator.isRunning()) {
            mTitleAnimator.setFloatValues(startVal, endVal);
            mTitleAnimator.start();
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // The home item closes the screen, as the toolbar's navigation click does.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * Score cards go to the presenter, a match broadcast reloads the lists, and a connectivity
     * change redraws the cards once the adapter exists.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixlalor.opsports.SCORE_CARD_RETRIEVE".equals(intent.getAction())) {
                ArrayList scoreCards = intent.getParcelableArrayListExtra("score_card_list");
                mMatchListPresenter.setScoreCards(scoreCards);
            } else if ("com.ixlalor.opsports.MATCH_RETRIEVE".equals(intent.getAction())) {
                loadData();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (mMatchAdapter != null) {
                    mMatchAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Loads data
     */

    private void loadData() {
        mMatchListPresenter.getMatches();
    }

    /**
     * True only when the list's content is taller than the list itself, for example 1500 px of
     * content in a 1400 px list.
     */
    public boolean isRecyclerScrollable() {
        return  mRvMatches.computeVerticalScrollRange() > mRvMatches.getHeight();
    }

    /**
     * Sets the reminder straight through the presenter with no confirmation; onOptionClick uses
     * this when prompts are allowed.
     */
    public void setReminder(Match match) {
        mMatchListPresenter.setReminder(match);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay permission request is handled whatever its result code, since its branch
        // checks the permission itself; every other request needs RESULT_OK.
        if (resultCode == Activity.RESULT_OK || requestCode == AppConstants.RequestCodes.DRAW_OVERLAY_PERMISSION) {
            Reminder reminder;
            switch (requestCode) {
                case AppConstants.RequestCodes.DRAW_OVERLAY_PERMISSION:
                    // Starts the floating card only if a match was waiting and permission is now
                    // granted.
                    if (overlayMatch != null && Settings.canDrawOverlays(this)) {
                        FloatingCardService.startIf(getApplicationContext(), overlayMatch.getId(), 0);
                    }
                    break;
                case AppConstants.RequestCodes.SET_REMINDER:
                    // ReminderInfoActivity sets RESULT_OK with "reminder" only after saving it;
                    // the reminder is copied onto the stored match before the adapter is
                    // refreshed.
                    if (reminderMatch != null && data != null) {
                        reminder = data.getParcelableExtra("reminder");
                        reminderMatch.setReminder(reminder);
                        onReminderAdded(reminder);
                    }
                    break;
                case AppConstants.RequestCodes.CHANGE_OF_MATCH:
                    // Passes both team ids, the match id (0 when absent) and the reminder on to
                    // the presenter.
                    if (data != null) {
                        reminder = data.getParcelableExtra("reminder");
                        mMatchListPresenter.setReminderToMatch(
                                data.getStringExtra("team_id"),
                                data.getStringExtra("team_two_id"),
                                data.getLongExtra("match_id", 0),
                                reminder
                        );
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For an upcoming match the click toggles its reminder: an existing one is deleted. Otherwise
     * it is set directly when the "allow_prompts" preference is on, or after confirmation in
     * ReminderInfoActivity. For card type 2 it shows a popup that starts the floating card. A null
     * match or any other card type does nothing.
     */
    @Override
    public void onOptionClick(View view, Match match) {
        if (match == null)
            return;

        if (MatchCardDataBuilder.isUpcomingMatch(match)) {
            match.setOptionsClicked(true);
            if (match.getReminder() != null) {
                deleteReminder(match);
            } else {
                if (PreferenceUtil.getInstance(getApplicationContext()).getBoolean("allow_prompts", false)) {
                    setReminder(match);
                } else {
                    // Kept so onActivityResult can attach the returned reminder; need_card_update
                    // false stops ReminderInfoActivity from updating the shelf card.
                    reminderMatch = match;
                    startActivityForResult(new Intent(this, ReminderInfoActivity.class)
                                    .putExtra("match_id", match.getId())
                                    .putExtra("need_card_update", false)
                            , AppConstants.RequestCodes.SET_REMINDER);
                }
            }
        } else if (MatchCardDataBuilder.getMatchCardType(match) == 2){
            View popupView = getLayoutInflater().inflate(R.layout.live_match_options, null);
            LogUtil.d(LOG_TAG, "force starting live puller");
            // Measuring with zero specs, which are UNSPECIFIED, yields the popup's natural size
            // for the window.
            popupView.measure(0, 0);
            PopupWindow popupWindow = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight(), true);
            popupWindow.setOverlapAnchor(true);
            popupWindow.setElevation(getResources().getDimension(R.dimen.dimen10dp));
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Below Android M the overlay check is skipped and the service starts
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(MatchListActivity.this)) {
                            //If the draw over permission is not available open the settings screen
                            //to grant the permission.
                            overlayMatch = match;
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, AppConstants.RequestCodes.DRAW_OVERLAY_PERMISSION);
                        } else {
                            FloatingCardService.startIf(getApplicationContext(), match.getId(), 0);
                        }
                    } else {
                        FloatingCardService.startIf(getApplicationContext(), match.getId(), 0);
                    }
                    popupWindow.dismiss();
                }
            });

            // Anchors the popup to the clicked view, shifted 3dp left and 4dp down, aligned to its
            // top end.
            popupWindow.showAsDropDown(view, -getResources().getDimensionPixelOffset(R.dimen.dimen3dp), getResources().getDimensionPixelOffset(R.dimen.dimen4dp), Gravity.TOP | Gravity.END);
        }
    }

    public void postCard(View view) {
    }

    private void deleteReminder(Match match) {
        mMatchListPresenter.deleteReminder(match);
    }

    /**
     * Stores both maps before populateTeams, because rebuilding the tabs can select one and its
     * listener reads them. currTeam is read afterwards, so any tab selected during the rebuild
     * decides which list is shown.
     */
    @Override
    public void onMatchLoaded(Map<String, String> teams, Map<String, List<Match>> matches) {
        mTblTeams.setVisibility(View.VISIBLE);
        mRvMatches.setVisibility(View.VISIBLE);
        mMatches = matches;
        mTeams = teams;
        populateTeams();
        populateMatches(mMatches.get(mTeams.getOrDefault(currTeam, currTeam)));
    }

    /**
     * The first call builds the adapter. Later calls hand the list to addMatches and re-size the
     * footer only when isSameList finds that the adapter's list and the new one differ. A null
     * list is passed on but does not trigger the footer.
     */
    private void populateMatches(List<Match> matches) {
        if (mMatchAdapter == null) {
            mMatchAdapter = new MatchAdapter(matches, MatchListActivity.this);
            mRvMatches.setAdapter(mMatchAdapter);
        } else {
            mMatchAdapter.addMatches(matches);
            if (matches != null && !isSameList(mMatchAdapter.getMatches(), matches)) {
                calculateAndAddFooter();
            }
        }
    }

    /**
     * "Recent" and then one tab per team of mTeams, each tagged with its key. Adding the first tab
     * selects it, so the list starts on Recent.
     */
    private void populateTeams() {
        mTblTeams.removeAllTabs();
        mTblTeams.addTab(mTblTeams.newTab().setTag("Recent").setText(getString(R.string.recent)));
        for (String teamName : mTeams.keySet()) {
            mTblTeams.addTab(mTblTeams.newTab().setTag(teamName).setText(teamName));
        }
    }


    /**
     * Hides the tabs and the list and clears both maps; onMatchLoaded has to set them again before
     * a tab selection reads them.
     */
    @Override
    public void emptyMatches() {
        mTblTeams.removeAllTabs();
        mMatches = null;
        mTeams = null;
        mTblTeams.setVisibility(View.GONE);
        mRvMatches.setVisibility(View.GONE);
    }

    /**
     * A null reminder leaves the list as it is.
     */
    @Override
    public void onReminderAdded(Reminder reminder) {
        if (reminder != null) {
            mMatchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReminderDeleted(Boolean deleted) {
        if (deleted != null && deleted) {
            mMatchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScoreDetailsChanged() {
        if (mMatchAdapter != null) {
            mMatchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares two lists pair by pair on id and match type, with a null entry matching only null,
     * and the lists must have the same length. For example, [id 1, id 2] against [id 1] passes the
     * first pair, then returns false because one iterator still has items.
     */
    private boolean isSameList(List<Match> incoming, List<Match> current) {
        if (incoming == current)
            return true;
        ListIterator<Match> e1 = incoming.listIterator();
        ListIterator<Match> e2 = current.listIterator();
        while(e1.hasNext() && e2.hasNext()) {
            Match matchIncoming = e1.next();
            Match matchCurrent = e2.next();
            if (!(matchIncoming==null ? matchCurrent==null : matchIncoming.getId() == matchCurrent.getId() &&
                    matchIncoming.getMatchType() == matchCurrent.getMatchType())) {
                return false;
            }
        }
        return !(e1.hasNext() || e2.hasNext());
    }

    private void calculateAndAddFooter() {
        // Posted to run on a later pass of the UI thread, so the measurements are read after the
        // current callback returns.
        mRvMatches.post(new Runnable() {
            @Override
            public void run() {
                int delta = mRvMatches.computeVerticalScrollRange()
                        - mRvMatches.getMeasuredHeight();

                // delta is how far the content overhangs the list. When it is above 0 but below
                // the header margin, a footer is built with the shortfall: a range of 1500, a
                // height of 1400 and a margin of 300 give a delta of 100 and a footer value of
                // 200. No overhang, or a larger one, removes any existing footer.
                if (delta > 0 && delta < mCardInitialMarginTop) {
                    mMatchAdapter.setHasFooter(true);
                    mMatchAdapter.setFooter(new MatchListFooter(MatchListActivity.this,
                            (mCardInitialMarginTop - delta)));
                } else {
                    if (mMatchAdapter.isHasFooter()) {
                        // The count is read while the footer flag is still set, so lastPos - 1 is
                        // the footer's position if the adapter counts it.
                        int lastPos = mMatchAdapter.getItemCount();
                        mMatchAdapter.setHasFooter(false);
                        mMatchAdapter.notifyItemRemoved(lastPos-1);
                    }
                }
            }
        });
    }
}
