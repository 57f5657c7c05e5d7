/*
 * Binds a match score card into a row and picks one of three layouts from the card's status
 * string. A live match shows the live block, and its option icon opens a popup that either asks
 * for overlay permission or starts the floating score card service for that match. A pre-match
 * card shows the start time and a reminder icon: if no reminder exists, tapping sets one through
 * an activity intent, and if one exists, tapping removes it through a broadcast to
 * ShelfCardActionReceiver. Live cards, and finished cards when no adapter was given, also fill up
 * to six event slots, three per team.
 */
package com.ixlalor.opsports.football.ui.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.football.model.MatchEvent;
import com.ixlalor.opsports.football.model.response.ScoreCard;
import com.ixlalor.opsports.football.ui.adapter.FootballListAdapter;
import com.ixlalor.opsports.receiver.ShelfCardActionReceiver;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.ColorUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.workers.FloatingCardService;

/**
 * A click on the whole card goes to the adapter, while the option icon and the start time get
 * their own listeners in bind.
 */
public class FootballMatchCardHolder extends FootballHolder<Object> implements View.OnClickListener {
    private static final String TAG = FootballMatchCardHolder.class.getSimpleName();
    public TextView firstTeamName;
    public TextView secondTeamName;
    public TextView teamScore;
    public TextView matchElapsedTime;
    public TextView leagueName;
    public ImageView firstTeamLogo;
    public ImageView secondTeamLogo;
    public TextView liveStatus;
    public ConstraintLayout clLeagueLive;
    public ConstraintLayout clLeagueStartTime;
    public TextView startTime;
    public ConstraintLayout eventDataHolder;
    public ImageView clickOption;
    public TextView tvTeam2Score;

    /**
     * Six event slots: indices 0 to 2 hold team one's events and 3 to 5 hold team two's, in the
     * same order as the id arrays below.
     */
    private TextView[] eventTimes = new TextView[6];
    private TextView[] eventPlayers = new TextView[6];
    private ImageView[] eventLogos = new ImageView[6];

    /**
     * The id arrays line up index by index with the slot arrays and must each hold six entries,
     * because the constructor loop reads indices 0 to 5.
     */
    private int[] eventTimeIds = {
            R.id.first_team_event_time_1,
            R.id.first_team_event_time_2,
            R.id.first_team_event_time_3,
            R.id.second_team_event_time_1,
            R.id.second_team_event_time_2,
            R.id.second_team_event_time_3
    };

    private int[] eventPlayerIds = {
            R.id.first_team_event_player_1,
            R.id.first_team_event_player_2,
            R.id.first_team_event_player_3,
            R.id.second_team_event_player_1,
            R.id.second_team_event_player_2,
            R.id.second_team_event_player_3
    };

    private int[] eventLogoIds = {
            R.id.first_team_event_logo_1,
            R.id.first_team_event_logo_2,
            R.id.first_team_event_logo_3,
            R.id.second_team_event_logo_1,
            R.id.second_team_event_logo_2,
            R.id.second_team_event_logo_3
    };

    private FootballListAdapter mFootballListAdapter;
    private Activity mActivity;
    /**
     * True only when an adapter is supplied; a card built without one also shows events for
     * finished matches.
     */
    private boolean mIsFromMatchListPage;

    /**
     * Wrapper around the option icon; every status branch in bind sets it to the same visibility
     * as clickOption.
     */
    private RelativeLayout clickOption_lay;
    public FootballMatchCardHolder(@NonNull View itemView, FootballListAdapter footballListAdapter, Activity activity) {
        super(itemView);
        mActivity = activity;
        mFootballListAdapter = footballListAdapter;
        mIsFromMatchListPage = ((footballListAdapter) != null);
        firstTeamName = itemView.findViewById(R.id.tv_first_team_name);
        secondTeamName = itemView.findViewById(R.id.tv_second_team_name);
        teamScore = itemView.findViewById(R.id.tv_team_score);
        matchElapsedTime = itemView.findViewById(R.id.tv_match_elapsed_time);
        leagueName = itemView.findViewById(R.id.tv_league_name);
        firstTeamLogo = itemView.findViewById(R.id.iv_first_team_logo);
        secondTeamLogo = itemView.findViewById(R.id.iv_second_team_logo);
        liveStatus = itemView.findViewById(R.id.tv_league_live_status);
        clLeagueLive = itemView.findViewById(R.id.clLeagueLive);
        clLeagueStartTime = itemView.findViewById(R.id.clLeagueStartTime);
        startTime = itemView.findViewById(R.id.tv_league_start_time);
        eventDataHolder = itemView.findViewById(R.id.cl_event_data_holder);
        clickOption = itemView.findViewById(R.id.iv_click_option);
        clickOption_lay = itemView.findViewById(R.id.iv_click_option_lay);
        tvTeam2Score = itemView.findViewById(R.id.tv_team2_score);

        // The views are looked up once here, so bind only updates them.
        for (int i = 0; i < 6; ++ i) {
            eventTimes[i] = itemView.findViewById(eventTimeIds[i]);
            eventPlayers[i] = itemView.findViewById(eventPlayerIds[i]);
            eventLogos[i] = itemView.findViewById(eventLogoIds[i]);
        }

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Object item) {
        if (item instanceof ScoreCard) {
            ScoreCard scoreCard = (ScoreCard) item;
            firstTeamName.setText(scoreCard.getTeamOneName());
            secondTeamName.setText(scoreCard.getTeamTwoName());
            // An empty or null score shows as a double dash.
            String teamOnescore = TextUtils.isEmpty(scoreCard.getTeamOneScore()) ? "--" : scoreCard.getTeamOneScore();
            String teamTwoscore = TextUtils.isEmpty(scoreCard.getTeamTwoScore()) ? "--" : scoreCard.getTeamTwoScore();
            teamScore.setText(teamOnescore);
            tvTeam2Score.setText(teamTwoscore);
            // Only the first space-separated token is shown, so a time of "67 min" displays 67; a
            // null time would throw here.
            String[] time = scoreCard.getTime().split(" ");
            matchElapsedTime.setText(time[0]);
            leagueName.setText(scoreCard.getLeagueTitle());

            clickOption.setOnClickListener(null); //Cancel any previous click registered

            // Case is ignored; live, pre and any other status choose the three layouts below.
            if ("live".equalsIgnoreCase(scoreCard.getStatus())) {
                clLeagueLive.setVisibility(View.VISIBLE);
                clLeagueStartTime.setVisibility(View.GONE);
                clickOption.setVisibility(View.VISIBLE);
                clickOption_lay.setVisibility(View.VISIBLE);

                // Set Floating icon
                Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_floating);
                // The icon is tinted with the color ColorUtil derives from the given theme
                // attribute and color resource.
                DrawableCompat.setTint(drawable, ColorUtil.getColorByThemeAttr(itemView.getContext(), R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));
                clickOption.setImageDrawable(drawable);

                clickOption.setOnClickListener((view) -> {
                    // The row's context is cast to Activity to get a layout inflater, so this
                    // listener needs the list to live in an activity.
                    Activity activity = (Activity) itemView.getContext();
                    View popupView = activity.getLayoutInflater().inflate(R.layout.live_match_options, null);
                    // Measuring with unspecified specs gives the popup's natural size, which then
                    // becomes the window size.
                    popupView.measure(View.MeasureSpec.UNSPECIFIED , View.MeasureSpec.UNSPECIFIED);
                    // The last argument makes the window focusable, so the back key dismisses it.
                    final PopupWindow popupWindow = new PopupWindow(popupView,
                            popupView.getMeasuredWidth(), popupView.getMeasuredHeight(), true);
                    popupWindow.setOverlapAnchor(true);
                    popupWindow.setElevation(itemView.getContext().getResources().getDimension(R.dimen.dimen10dp));
                    // A tap anywhere in the popup acts as its single option. Without overlay
                    // permission, the system settings screen for this package opens instead and
                    // the user has to tap again after granting it; either way the popup closes.
                    popupView.setOnClickListener((v) -> {
                        if (!Settings.canDrawOverlays(itemView.getContext())) {
                            itemView.getContext().startActivity(
                                    new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + itemView.getContext().getPackageName())));
                        } else {
                            // Uses the scoreCard captured by this bind; a later rebind installs a
                            // new listener with the new card.
                            FloatingCardService.startIf(itemView.getContext(),
                                    scoreCard.getProviderId(), 1);
                        }
                        popupWindow.dismiss();
                    });
                    // Anchored to the whole card with a negative horizontal offset of dimen3dp and
                    // a vertical offset of dimen4dp; because overlap anchor is on, the popup sits
                    // over the card rather than below it.
                    popupWindow.showAsDropDown(itemView, - itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen3dp), itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen4dp), Gravity.TOP|Gravity.END);
                });
            } else {
                // pre marks a match that has not started; its card shows the start time with a
                // reminder toggle.
                if ("pre".equalsIgnoreCase(scoreCard.getStatus())) {
                    clickOption.setVisibility(View.VISIBLE);
                    clickOption_lay.setVisibility(View.VISIBLE);
                    // A null reminder means none is set, so both the icon and the start time offer
                    // to set one.
                    if (scoreCard.getReminder() == null) {
                        startTime.setTextColor(itemView.getContext().getResources().getColor(R.color.os12_shelf_secondary_color));

                        // Set Reminder icon
                        clickOption.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_reminder_off));

                        // Create reminder set intent
                        Intent remindIntent = new Intent("com.ixlalor.opsports.REMINDER_INFO");
                        // The same intent object is shared by both listeners below.
                        remindIntent.putExtra("football_match_id", scoreCard.getProviderId());
                        remindIntent.putExtra("football_reminder_set", true);
                        clickOption.setOnClickListener((view) -> itemView.getContext().startActivity(remindIntent));

                        // Set reminder click on match time
                        startTime.setOnClickListener((view) -> itemView.getContext().startActivity(remindIntent));
                    } else {
                        // An existing reminder shows the start time in the tinted link color, the
                        // same color that is applied to the reminder-on icon.
                        int linkColor = ColorUtil.getColorByThemeAttr(itemView.getContext(),
                                R.attr.couiTintControlNormal, R.color.os12_shelf_link_color);
                        startTime.setTextColor(linkColor);

                        //Set notification icon
                        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_reminder_on);
                        DrawableCompat.setTint(drawable, linkColor);
                        clickOption.setImageDrawable(drawable);

                        // Create reminder remove intent
                        Intent removeReminderIntent = new Intent(itemView.getContext(), ShelfCardActionReceiver.class);
                        removeReminderIntent.putExtra("football_match_id", scoreCard.getProviderId());
                        removeReminderIntent.setAction("football_reminder_remove");
                        clickOption.setOnClickListener((view) -> itemView.getContext().sendBroadcast(removeReminderIntent));
                        // Reset reminder click on match time
                        startTime.setOnClickListener((view) -> itemView.getContext().sendBroadcast(removeReminderIntent));
                    }
                } else {
                    // Any other status has no action. The start time's listener is removed so a
                    // row from an earlier bind cannot fire a stale reminder, and the icon's
                    // listener was already cleared above.
                    startTime.setTextColor(itemView.getContext().getResources().getColor(R.color.os12_shelf_secondary_color));
                    startTime.setOnClickListener(null);
                    clickOption.setVisibility(View.GONE);
                    clickOption_lay.setVisibility(View.GONE);
                }
                // The pre-match branch and the other-status branch share the start time block.
                clLeagueLive.setVisibility(View.GONE);
                clLeagueStartTime.setVisibility(View.VISIBLE);
                // The datetime is converted to milliseconds and formatted with the given pattern;
                // on any exception the raw date string is shown instead.
                try {
                    startTime.setText(CalendarUtil.formatFootballDisplayDate(itemView.getContext(), CalendarUtil.getFootballTimeInMills(scoreCard.getDatetime()), "dd MMM - hh:mm a"));
                } catch (Exception e) {
                    LogUtil.e(TAG, "error in bind: " + e);
                    startTime.setText(scoreCard.getDate());
                }
            }

            // -1 selects the fallback icon, and a missing resource for either logo resets both
            // logos to it.
            try {
                firstTeamLogo.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), scoreCard.getTeamOneLogo() == -1 ? R.drawable.ic_football_disabled : scoreCard.getTeamOneLogo()));
                secondTeamLogo.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), scoreCard.getTeamTwoLogo() == -1 ? R.drawable.ic_football_disabled : scoreCard.getTeamTwoLogo()));
            } catch (Resources.NotFoundException e) {
                LogUtil.e(TAG, "error in bind: " + e.getMessage());
                firstTeamLogo.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_football_disabled));
                secondTeamLogo.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_football_disabled));
            }

            // Events show for every live match, and for finished (post) matches only on cards
            // built without an adapter; pre-match and other statuses hide the block. getStatus
            // must be non-null here, unlike the null-tolerant checks above.
            if (scoreCard.getStatus().equalsIgnoreCase("live") || (scoreCard.getStatus().equalsIgnoreCase("post") && !mIsFromMatchListPage)) {
                eventDataHolder.setVisibility(View.VISIBLE);

                // first clear all previous set values
                for (int i =0; i < 6; ++ i) {
                    eventTimes[i].setText("");
                    eventPlayers[i].setText("");
                    eventLogos[i].setVisibility(View.GONE);
                }

                // A null event list leaves all six slots cleared.
                if (scoreCard.getMatchEvents() != null) {
                    // one row per event: first team on the left slots, second team on the right slots
                    int eventIndex = 0;

                    // populate new values
                    for (MatchEvent matchEvent : scoreCard.getMatchEvents()) {
                        // Each event uses one index whichever team it belongs to, so only the
                        // first three events can show. For example, events A (team one), B (team
                        // two), C (team one) and D (team one) fill slots 0, 4 and 2, and D is
                        // dropped.
                        if (eventIndex < 3 && scoreCard.getTeamOneId() == matchEvent.getTeamId()) {
                            // The minute gets a trailing apostrophe, so 67 becomes 67'.
                            eventTimes[eventIndex].setText(String.format("%s'", matchEvent.getEventMinute()));
                            eventPlayers[eventIndex].setText(matchEvent.getPlayerName());
                            // substitution and card get their own icons, a card always uses the
                            // yellow card icon, and every other type uses the generic football
                            // icon.
                            if ("substitution".equalsIgnoreCase(matchEvent.getType())) {
                                eventLogos[eventIndex].setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_player_exchange));
                            } else if ("card".equalsIgnoreCase(matchEvent.getType())) {
                                eventLogos[eventIndex].setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_football_yellow_card));
                            } else {
                                eventLogos[eventIndex].setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_football_disabled_os12));
                            }
                            eventLogos[eventIndex].setVisibility(View.VISIBLE);
                        }
                        else if (eventIndex < 3 && scoreCard.getTeamTwoId() == matchEvent.getTeamId()) {
                            // Team two's event uses the same row shifted by three, into the
                            // right-hand slots.
                            eventTimes[eventIndex + 3].setText(String.format("%s'", matchEvent.getEventMinute()));
                            eventPlayers[eventIndex + 3].setText(matchEvent.getPlayerName());
                            if ("substitution".equalsIgnoreCase(matchEvent.getType())) {
                                eventLogos[eventIndex + 3].setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_player_exchange));
                            } else if ("card".equalsIgnoreCase(matchEvent.getType())) {
                                eventLogos[eventIndex + 3].setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_football_yellow_card));
                            } else {
                                eventLogos[eventIndex + 3].setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_football_disabled_os12));
                            }
                            eventLogos[eventIndex + 3].setVisibility(View.VISIBLE);
                        }
                        // Also advances for events of neither team, which leaves that row empty.
                        eventIndex+=1;
                    }
                }
            }
            else {
                // The slot contents are left as they were; the next live bind clears them before
                // filling.
                eventDataHolder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View itemView) {
        if (this.mFootballListAdapter != null) {
            // The same forwarding as the article row; a card built without an adapter ignores row
            // clicks.
            this.mFootballListAdapter.onItemClick(itemView, getAdapterPosition());
        }
    }
}
