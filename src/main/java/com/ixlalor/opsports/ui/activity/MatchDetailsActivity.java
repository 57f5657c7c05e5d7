/*
 * Shows one cricket match's details as a list in a recycler view, filled by a
 * MatchDetailsPresenter that reports back through the IMatchDetailsView callbacks. A
 * MatchListPresenter is also held so the match card's option button can set or delete a reminder,
 * and those results return through the IMatchListView callbacks. Two broadcast receivers feed
 * outside events into the same state: one, kept from creation to destruction, handles reminder
 * deletion and connectivity changes, and the other, kept only while resumed, passes new score
 * cards on. The first adapter row carries the reminder and option state, so every reminder change
 * ends by redrawing that row. On back, a changed reminder is returned to the caller as the
 * activity result.
 */
package com.ixlalor.opsports.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garberex.appcompat.widget.toolbar.COUIToolbar;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.model.cricket.ScoreCardDetails;
import com.ixlalor.opsports.pojo.Group;
import com.ixlalor.opsports.presenter.MatchDetailsPresenter;
import com.ixlalor.opsports.presenter.MatchListPresenter;
import com.ixlalor.opsports.ui.adapter.MatchDetailsWrapper;
import com.ixlalor.opsports.ui.adapter.holder.MatchCardHolder;
import com.ixlalor.opsports.ui.shelf.MatchCard;
import com.ixlalor.opsports.ui.view.IMatchDetailsView;
import com.ixlalor.opsports.ui.view.IMatchListView;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsRedirectionUtil;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.FloatingCardService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Acts as the details view, the list view and the card option listener at once, so both presenters
 * and the card holder call back into the same instance.
 */
public class MatchDetailsActivity extends BaseCompatActivity implements IMatchDetailsView, IMatchListView, MatchCardHolder.IOptionClickListener {
    private static final String LOG_TAG = MatchDetailsActivity.class.getSimpleName();
    private COUIRecyclerView rvSquadDetails;
    private MatchDetailsPresenter matchDetailsPresenter;
    private MatchListPresenter matchListPresenter;
    private MatchDetailsWrapper matchDetailsWrapper;
    private COUIToolbar mAppbar;

    /**
     * Lives from onCreate to onDestroy. A reminder deletion only redraws the first card, while a
     * connectivity change goes to the wrapper, if one is built yet, and then to the presenter.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixlalor.opsports.REMINDER_DELETED".equals(intent.getAction())) {
                invalidateOptions();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (matchDetailsWrapper != null) {
                    matchDetailsWrapper.onConnectivityChange();
                }
                // The presenter needs no null check here because it is assigned in onCreate before
                // this receiver is registered.
                matchDetailsPresenter.onConnectionChanged();
            }

        }
    };

    /**
     * Registered only while the activity is resumed. It forwards the parcelled score card to the
     * presenter, which gets null if the extra is missing.
     */
    BroadcastReceiver scoreCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixlalor.opsports.MATCH_DETAILS_SCORE_RETRIEVE".equals(intent.getAction())) {
                ScoreCardDetails scoreCardDetails = intent.getParcelableExtra("score_card");
                matchDetailsPresenter.changeScoreCardDetails(scoreCardDetails);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.os12_bg_color));
        initViews();
        matchListPresenter = new MatchListPresenter(getApplication(), new WeakReference<>(this));
        // A missing match id becomes 0. Both presenters hold the activity only through a weak
        // reference, so they do not keep it from being collected.
        matchDetailsPresenter = new MatchDetailsPresenter(getIntent().getLongExtra("match_id", 0L), getApplication(), new WeakReference<>(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixlalor.opsports.MATCH_DETAILS_SCORE_RETRIEVE");
        filter.addAction("com.ixlalor.opsports.REMINDER_DELETED");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration comes after the presenters are built because the receiver uses
        // matchDetailsPresenter. Not exported, so other apps cannot send broadcasts to it.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        ((OPSportsApplication) getApplicationContext()).recordData("num_cricket_card", String.valueOf(1));
    }

    private void initViews() {
        mAppbar = findViewById(R.id.appbar);
        setSupportActionBar(mAppbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAppbar.setNavigationOnClickListener(v -> onBackPressed());
        rvSquadDetails = findViewById(R.id.rvSquadDetails);
        rvSquadDetails.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    public void redirectToVendor(View view) {
        // Builds the redirect intent for the current match id, using OPSportsRedirectionUtil with
        // a fixed package string and the flag set to true.
        startActivity(OPSportsRedirectionUtil.getRedirect(getApplicationContext(), matchDetailsPresenter.getMatchId(), "com.july.cricinfo", true));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A result is set only when the reminder changed and the match is loaded. Otherwise the
        // caller gets the activity's default result and no extras.
        if (matchDetailsPresenter.isReminderChange()) {
            Match match = matchDetailsPresenter.getMatch();
            if (match != null) {
                Intent intent = new Intent();
                intent.putExtra("match_id", matchDetailsPresenter.getMatchId());
                intent.putExtra("team_id", match.getHomeTeam().getId());
                intent.putExtra("team_two_id", match.getAwayTeam().getId());
                intent.putExtra("reminder", matchDetailsPresenter.getMatch().getReminder());
                setResult(RESULT_OK, intent);
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        matchDetailsPresenter.onStart();
    }

    @Override
    protected void onResume() {
        // The presenter is resumed before super.onResume, and the floating card service is told
        // that the activity is open.
        matchDetailsPresenter.onResume();
        FloatingCardService.activityOpen();
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixlalor.opsports.MATCH_DETAILS_SCORE_RETRIEVE");
        // Each registration here is undone in onPause, so the receiver is never registered twice.
        ContextCompat.registerReceiver(this, scoreCardReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(scoreCardReceiver);
        matchDetailsPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        matchDetailsPresenter.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay request is handled whatever its result code, because that branch checks the
        // permission itself. A reminder result needs RESULT_OK.
        if (resultCode == RESULT_OK || requestCode == AppConstants.RequestCodes.DRAW_OVERLAY_PERMISSION) {
            switch (requestCode) {
                // reminder info screen
                case AppConstants.RequestCodes.SET_REMINDER:
                    if (data != null) {
                        // The chosen reminder is stored in the presenter, and the first card is
                        // then redrawn to show it.
                        Reminder reminder = data.getParcelableExtra("reminder");
                        matchDetailsPresenter.saveReminder(reminder);
                        invalidateOptions();
                    }
                    break;
                // overlay permission screen
                case AppConstants.RequestCodes.DRAW_OVERLAY_PERMISSION:
                    // Below Android M the overlay permission is granted at install time, so the
                    // service starts without a check.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                        FloatingCardService.startIf(getApplicationContext(), matchDetailsPresenter.getMatchId(), 0);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMatchDetails(List<Object> tabs) {
        LogUtil.d(LOG_TAG, "onMatchDetails");
        // The first call builds the wrapper and adapter from the loaded match, which must be
        // present here, then sets the title and redraws the first card. Later calls only pass the
        // new tabs to refreshDetails.
        if(matchDetailsWrapper == null) {
            matchDetailsWrapper = new MatchDetailsWrapper(matchDetailsPresenter
                    .getMatch().getUrlScore(), this, tabs, matchDetailsPresenter.getMatch());
            rvSquadDetails.setAdapter(matchDetailsWrapper.getMatchDetailsAdapter());
            if(getSupportActionBar() != null) {
                getSupportActionBar().setTitle(matchDetailsPresenter.getTitle());
            }
            invalidateOptions();
        } else {
            matchDetailsWrapper.refreshDetails(tabs);
        }
    }

    @Override
    public void onMatchLoaded(Map<String, String> teams, Map<String, List<Match>> seriesDetails) {

    }

    @Override
    public void emptyMatches() {

    }

    @Override
    public void addMatchCard(MatchCard matchCard) {
        // Cards and groups that arrive before the first onMatchDetails call are dropped, because
        // there is no wrapper to hold them yet.
        if(matchDetailsWrapper != null) {
            matchDetailsWrapper.addMatchCard(matchCard);
        }
    }

    @Override
    public void addGroup(Group group) {
        if(matchDetailsWrapper != null) {
            matchDetailsWrapper.addGroup(group);
        }
    }

    @Override
    public void onScoreDetailsChanged() {

    }

    @Override
    public void onReminderAdded(Reminder reminder) {
        // Null reminders are ignored. A real one is saved in the presenter, and the first card is
        // redrawn.
        if(reminder != null) {
            matchDetailsPresenter.saveReminder(reminder);
            invalidateOptions();
        }
    }

    @Override
    public void onReminderDeleted(Boolean isDeleted) {
        // Only a true result clears the reminder held by the presenter.
        if(isDeleted) {
            matchDetailsPresenter.removeReminder();
            invalidateOptions();
        }
    }

    @Override
    public void refreshMenuOptions() {

    }

    @Override
    public void onOptionClick(View view) {
        // The presenter works out the match type from the match card. Values other than 2 and 0 do
        // nothing.
        int dualOption = matchDetailsPresenter.getMatchTypeByMatchCard();
        // 2: live match, 0: upcoming match
        if(dualOption == 2) {
            View popupView = getLayoutInflater().inflate(R.layout.live_match_options, null);
            LogUtil.d(LOG_TAG, "force starting live puller");
            // The view is measured with no limits so that the popup window can be sized to fit its
            // content exactly.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // Passing true makes the popup focusable, so it takes input focus while it is shown.
            PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    popupView.getMeasuredWidth(),
                    popupView.getMeasuredHeight(),
                    true);

            popupWindow.setOverlapAnchor(true);
            popupWindow.setElevation(getResources().getDimension(R.dimen.dimen10dp));
            popupView.setOnClickListener(v -> {
                        // From Android M, drawing the floating card needs the overlay permission.
                        // Without it, the user is sent to settings and the service is started in
                        // onActivityResult once that screen returns with the permission granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && !Settings.canDrawOverlays(v.getContext())) {
                            //Android M Or Over
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, AppConstants.RequestCodes.DRAW_OVERLAY_PERMISSION);
                        } else {
                            FloatingCardService.startIf(getApplicationContext(), matchDetailsPresenter.getMatchId(), 0);
                        }
                        // The popup is dismissed after either path, so one tap starts the service
                        // or sends the user to the permission screen.
                        popupWindow.dismiss();
                    }
            );
            // Anchored to the tapped view with TOP|END gravity, shifted 3dp left and 4dp down.
            // setOverlapAnchor lets it cover the anchor instead of sitting below it.
            popupWindow.showAsDropDown(
                    view,
                    -getResources().getDimensionPixelOffset(R.dimen.dimen3dp),
                    getResources().getDimensionPixelOffset(R.dimen.dimen4dp),
                    Gravity.TOP | Gravity.END);
        } else if(dualOption == 0) {
            // Acts as a toggle for an upcoming match. An existing reminder is deleted, and the
            // result arrives in onReminderDeleted.
            if (matchDetailsPresenter.hasReminder()) {
                matchListPresenter.deleteReminder(matchDetailsPresenter.getMatch());
            } else {
                // When the preference has never been written it reads as false, so the info screen
                // opens. Its result comes back in onActivityResult under SET_REMINDER.
                boolean allowPrompts = PreferenceUtil.getInstance(getApplicationContext()).getBoolean("allow_prompts", false);
                if (allowPrompts) {
                    matchListPresenter.setReminder(matchDetailsPresenter.getMatch());
                } else {
                    startActivityForResult(new Intent(this, ReminderInfoActivity.class)
                            .putExtra("match_id", matchDetailsPresenter.getMatchId())
                            .putExtra("need_card_update", false), AppConstants.RequestCodes.SET_REMINDER);
                }
            }
        }
    }

    /**
     * Redraws only row 0 of the adapter. Before the first onMatchDetails call there is no wrapper,
     * so this does nothing.
     */
    private void invalidateOptions()
    {
        if(matchDetailsWrapper != null)
        {
            matchDetailsWrapper.getMatchDetailsAdapter().notifyItemChanged(0);
        }
    }
}
