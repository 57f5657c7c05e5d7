/*
 * Turns a list of cricket matches into RecyclerView rows: a header at position 0, one card per
 * match, and an optional footer as the last row. getItemViewType picks header, footer or a card
 * type from MatchCardDataBuilder. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from a MatchCard kept in a per-match cache. Every match row sits one
 * position after its list index because of the header. MatchHolder routes taps to the option
 * listener, to a tooltip, or to the match details screen, and setFooter must supply the footer
 * view before a footer row is created.
 */
package com.ixlalor.opsports.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.widget.COUIToolTips;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.ui.activity.MainListActivity;
import com.ixlalor.opsports.ui.activity.MatchDetailsActivity;
import com.ixlalor.opsports.ui.activity.MatchListActivity;
import com.ixlalor.opsports.ui.customview.MatchListFooter;
import com.ixlalor.opsports.ui.shelf.MatchCard;
import com.ixlalor.opsports.ui.shelf.MatchCardDataBuilder;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.ColorUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.TextUtil;
import com.ixlalor.opsports.util.ToolTipUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchHolder> {
    /**
     * View-type codes for the two fixed rows. Card rows use whatever
     * MatchCardDataBuilder.getMatchCardType returns, and onCreateViewHolder treats 2 as the live
     * layout.
     */
    private static final int HEADER = 0;
    private static final int FOOTER = 3;
    /**
     * Created on the first tap of a network-info icon, then reused by every holder of this
     * adapter.
     */
    private COUIToolTips tooltip;
    /**
     * Row i + 1 shows mMatches index i. The constructor, setMatches and addMatches store the
     * caller's list reference, and replaceMatch changes that same list in place.
     */
    private List<Match> mMatches;
    /**
     * Cache of built cards keyed as matchType + "-" + id, so match type 1 with id 42 is stored
     * under "1-42". An entry is removed only by replaceMatch.
     */
    private LinkedHashMap<String, MatchCard> mMatchCards = new LinkedHashMap<>();
    /**
     * May be null, in which case taps on the options icon or date text do nothing.
     */
    private IOptionClickListener mIOptionClickListener;
    /**
     * Adds one row after the cards, but only when there is at least one match (see getItemCount).
     */
    private boolean hasFooter;
    /**
     * Used directly as the footer row's item view, so one view object backs that row.
     */
    private MatchListFooter footer;
    /**
     * Read only when a header holder is created, so a change only affects header holders created
     * afterwards.
     */
    private boolean mDock;

    /**
     * Keeps the given list without copying it, so later changes the caller makes to it show up
     * here after a notify call.
     */
    public MatchAdapter(List<Match> matches, IOptionClickListener listener) {
        mMatches = matches;
        mIOptionClickListener = listener;
    }

    /**
     * Takes effect only for header holders created afterwards.
     */
    public void setIsDock(boolean isDock) {
        mDock = isDock;
    }

    @Override
    public MatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and card layouts are inflated with attachToRoot false because RecyclerView
        // attaches item views itself. Card type 2 gets the live layout, and every other card type
        // shares the past/upcoming layout.
        if(viewType == HEADER) {
            return new MatchHolder(viewType, LayoutInflater.from(parent.getContext())
                    .inflate(mDock ? R.layout.match_list_dock_header : R.layout.match_list_header, parent, false));
        } else if (viewType == FOOTER) {
            return new MatchHolder(viewType, footer);
        } else {
            return new MatchHolder(viewType, LayoutInflater.from(parent.getContext())
                    .inflate(viewType == 2 ? R.layout.match_live_card : R.layout.match_past_upcoming_card,
                            parent, false));
        }
    }

    @Override
    public void onBindViewHolder(MatchHolder holder, int position) {
        // The header holder has no looked-up child views, so it must return before any of them are
        // touched.
        if(position == 0) {
            // For the header view, we don't need to do anything to bind it as the content
            //  is static
            return;
        }

        // Same position test as getItemViewType, so the footer holder, whose fields are also null,
        // is never bound as a card.
        if( hasFooter && position == getItemCount() -1 ) {
            return;
        }

        // Shifts by one for the header: adapter position 3 reads mMatches index 2.
        Match match = mMatches.get(position - 1);
        Context context = holder.itemView.getContext();
        // Looks up the card under the same key format that replaceMatch evicts.
        MatchCard matchCard = mMatchCards.get(match.getMatchType()+"-"+match.getId());
        if(matchCard == null) {
            matchCard = MatchCardDataBuilder.buildMatchCard(context, match, null);
            mMatchCards.put(match.getMatchType()+"-"+match.getId(), matchCard);
        } else {
            // Only match type 2 refills its cached card in place on each bind, so its changing
            // data is shown. Other types keep the first-built card until replaceMatch removes it.
            if(match.getMatchType() == 2) {
                MatchCardDataBuilder.buildMatchCard(context, match, matchCard);
            }
        }

        holder.tvTourName.setText(matchCard.getTourName());
        // The selected state reflects whether a reminder exists, and the icon drawable is chosen
        // further down.
        holder.ivOptions.setSelected(match.getReminder() != null);
        // The options icon and its container are shown for an upcoming match whose start time is
        // non-empty and whose reminder time, from CalendarUtil, is still after now. They are
        // hidden for other matches unless the card type is 2, where the icon serves as the
        // floating button.
        if (MatchCardDataBuilder.isUpcomingMatch(match) && !TextUtils.isEmpty(match.getStartTime())
                && CalendarUtil.getReminderTimeInMills(match.getStartDate(), match.getStartTime())
                - System.currentTimeMillis() > 0) {
            holder.ivOptions.setVisibility(View.VISIBLE);
            holder.ivOptions_lay.setVisibility(View.VISIBLE);
        } else if (MatchCardDataBuilder.getMatchCardType(match) != 2) {
            holder.ivOptions.setVisibility(View.GONE);
            holder.ivOptions_lay.setVisibility(View.GONE);
        }

        holder.tvMatchStatus.setText(matchCard.getMatchStatus());
        // Both status views get their background reset on every bind because holders are recycled
        // between rows.
        holder.tvMatchStatus.setBackground(ContextCompat.getDrawable(context,R.drawable.round_corner_blue));
        holder.tvPlayStatus.setBackground(ContextCompat.getDrawable(context,R.drawable.round_corner_blue));
        holder.ivTeamOne.setImageResource(matchCard.getTeamOneFlagRes());
        holder.tvTeamOneName.setText(matchCard.getTeamOneName());
        // An empty score is shown as the placeholder "--/- (--)". The color checks below compare
        // against this exact string.
        holder.tvTeamOneScore.setText(!TextUtils.isEmpty(matchCard.getTeamOneScore()) ? matchCard.getTeamOneScore() : "--/- (--)");
        holder.tvTeamOneOvers.setText(matchCard.getTeamOneOvers());
        holder.ivTeamTwo.setImageResource(matchCard.getTeamTwoFlagRes());
        holder.tvTeamTwoName.setText(matchCard.getTeamTwoName());
        holder.tvTeamTwoScore.setText(!TextUtils.isEmpty(matchCard.getTeamTwoScore()) ? matchCard.getTeamTwoScore() : "--/- (--)");
        holder.tvTeamTwoOvers.setText(matchCard.getTeamTwoOvers());
        holder.tvPlayStatus.setText(matchCard.getMatchStatus());
        holder.tvTeamOneCurrentOvers.setText(matchCard.getTeamOneCurrentOvers());
        holder.tvTeamTwoCurrentOvers.setText(matchCard.getTeamTwoCurrentOvers());

        // A placeholder score is drawn in the muted divider color and a real score in the primary
        // color. Team two gets the same treatment below.
        if (holder.tvTeamOneScore.getText().toString().equals("--/- (--)")) {
            holder.tvTeamOneScore.setTextColor(context.getColor(R.color.os12_floating_divider_color));
        } else {
            holder.tvTeamOneScore.setTextColor(context.getColor(R.color.os12_shelf_primary_color));
        }

        if (holder.tvTeamTwoScore.getText().toString().equals("--/- (--)")) {
            holder.tvTeamTwoScore.setTextColor(context.getColor(R.color.os12_floating_divider_color));
        } else {
            holder.tvTeamTwoScore.setTextColor(context.getColor(R.color.os12_shelf_primary_color));
        }

        // Show network info icon if there is no network
        boolean isNetworkConnected = OPSportsSystem.getInstance(context).isNetworkConnected();
        // At most one of three branches runs: live card type 2, upcoming match, or match type 1. A
        // row matching none of them keeps the branch-specific view states its recycled holder
        // already had.
        if(MatchCardDataBuilder.getMatchCardType(match) == 2) {
            // Live match partial card
            Drawable icFloating = ContextCompat.getDrawable(context, R.drawable.ic_floating);
            DrawableCompat.setTint(icFloating, ColorUtil.getColorByThemeAttr(context,
                    R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));
            holder.ivOptions.setImageDrawable(icFloating);
            holder.tvMatchLiveStatus.setText(matchCard.getMatchType());
            holder.tvMatchLiveStatus.setTextColor(matchCard.getMatchTypeColor());
            holder.tvMatchLiveStatus.setBackgroundResource(matchCard.getMatchTypeBgRes());
            holder.ivNetworkInfo.setImageResource(R.drawable.ic_network_info);
            // The icon is visible only while offline. Tapping it opens the tooltip in
            // MatchHolder.onClick.
            holder.ivNetworkInfo.setVisibility(isNetworkConnected ? View.GONE : View.VISIBLE);
            holder.ivWinner.setVisibility(View.GONE);
            holder.tvStrikerName.setText(matchCard.getStrikerName());
            // Each value is followed by a space and a localized label, e.g. runs 45 becomes "45 "
            // plus the runs string. getPlayerscorecardString maps codes 1 to 4 to the label
            // resources.
            holder.tvStrikerRuns.setText(matchCard.getStrikerRuns() + " " + getPlayerscorecardString(context, 1));
            holder.tvStrikerBalls.setText(matchCard.getStrikerBallsPlayed() + " " + getPlayerscorecardString(context, 2));

            holder.tvNonStrikerName.setText(matchCard.getNonStrikerName());
            holder.tvNonStrikerRuns.setText(matchCard.getNonStrikerRuns() + " " + getPlayerscorecardString(context, 1));
            holder.tvNonStrikerBalls.setText(matchCard.getNonStrikerBallsPlayed() + " " + getPlayerscorecardString(context, 2));

            holder.tvBowlerName.setText(matchCard.getBwlName());
            holder.tvBowlerWickets.setText(matchCard.getBwlWkts() + " " + getPlayerscorecardString(context, 3));
            holder.tvBowlerBalls.setText(matchCard.getBwlOvers() + " " + getPlayerscorecardString(context, 4));
            holder.ivOptions.setContentDescription(context.getString(R.string.show_as_floating));
            // The live block replaces the top-right date/options block on this layout.
            holder.clTopRight.setVisibility(View.GONE);
            holder.clMatchlive.setVisibility(View.VISIBLE);
            // The annotation is the status's first space-separated word: "IND won by 5 runs" gives
            // "IND". An empty status gives an empty annotation, which contains() matches against
            // any full name, so the first branch then hides tvMatchStatus.
            String matchStatusAnnotation = matchCard.getMatchStatus().split(" ")[0];
            // A status naming team one (exact short name, ignoring case, or part of the full name)
            // goes in tvMatchStatus. A status naming team two goes in tvPlayStatus, so the status
            // appears on the side of the team it mentions.
            if((matchCard.getTeamOneName().equalsIgnoreCase(matchStatusAnnotation)) || (matchCard.getTeamOneFullName().contains(matchStatusAnnotation))){
                if (matchStatusAnnotation.length() == 0) {
                    holder.tvMatchStatus.setVisibility(View.GONE);
                } else {
                    holder.tvMatchStatus.setVisibility(View.VISIBLE);
                    final String matchStatus = TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), matchStatusAnnotation);
                    holder.tvMatchStatus.setText(matchStatus);
                }
                holder.tvPlayStatus.setVisibility(View.GONE);
            }else if((matchCard.getTeamTwoName().equalsIgnoreCase(matchStatusAnnotation)) || (matchCard.getTeamTwoFullName().contains(matchStatusAnnotation))){
                holder.tvMatchStatus.setVisibility(View.GONE);
                if (matchStatusAnnotation.length() == 0) {
                    holder.tvPlayStatus.setVisibility(View.GONE);
                } else {
                    holder.tvPlayStatus.setVisibility(View.VISIBLE);
                    final String matchStatus = TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), matchStatusAnnotation);
                    holder.tvPlayStatus.setText(matchStatus);
                }
            }else {
                holder.tvMatchStatus.setVisibility(View.VISIBLE);
                holder.tvPlayStatus.setVisibility(View.GONE);
            }
        } else if(MatchCardDataBuilder.isUpcomingMatch(match)) {
            // upcoming match card
            if(match.getReminder() == null) {
                holder.ivOptions.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reminder_off));
            } else {
                Drawable icReminder = ContextCompat.getDrawable(context, R.drawable.ic_reminder_on);
                DrawableCompat.setTint(icReminder, ColorUtil.getColorByThemeAttr(context,
                        R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));
                holder.ivOptions.setImageDrawable(icReminder);
            }
            // The date text turns to the theme tint color when a reminder is set, matching the
            // icon state. It is also a click target for the option listener.
            holder.tvMatchType.setText(matchCard.getDisplayDate());
            if(match.getReminder() == null) {
                holder.tvMatchType.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.os12_shelf_secondary_color));
            } else {
                holder.tvMatchType.setTextColor(ColorUtil.getColorByThemeAttr(holder.itemView.getContext(),
                        R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));
            }
            holder.ivNetworkInfo.setImageResource(R.drawable.ic_network_info);
            holder.ivNetworkInfo.setVisibility(isNetworkConnected? View.GONE : View.VISIBLE);
            // The status line is hidden when the card has no status text.
            holder.tvMatchStatus.setVisibility(TextUtils.isEmpty(matchCard.getMatchStatus()) ? View.GONE : View.VISIBLE);
            holder.ivWinner.setVisibility(View.GONE);
            holder.tvPlayStatus.setVisibility(View.GONE);
            holder.ivOptions.setContentDescription(context.getString(R.string.set_reminder));
            holder.clTopRight.setVisibility(View.VISIBLE);
            holder.clMatchlive.setVisibility(View.GONE);
        } else  if (match.getMatchType() == 1) {
            holder.tvMatchType.setText(matchCard.getDisplayDate());
            holder.tvMatchType.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.os12_shelf_secondary_color));
            String matchStatusAnnotation = matchCard.getMatchStatus().split(" ")[0];
            holder.ivNetworkInfo.setVisibility(View.GONE);
            holder.ivWinner.setVisibility(View.GONE);
            if(matchCard.getTeamOneName().equalsIgnoreCase(matchStatusAnnotation) || matchCard.getTeamOneFullName().contains(matchStatusAnnotation)){
                if (matchStatusAnnotation.length() == 0) {
                    holder.tvMatchStatus.setVisibility(View.GONE);
                } else {
                    holder.tvMatchStatus.setVisibility(View.VISIBLE);
                    final String matchStatus = TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), matchStatusAnnotation);
                    holder.tvMatchStatus.setText(matchStatus);
                }
                holder.tvPlayStatus.setVisibility(View.GONE);
            }else if(matchCard.getTeamTwoName().equalsIgnoreCase(matchStatusAnnotation) || matchCard.getTeamTwoFullName().contains(matchStatusAnnotation)){
                holder.tvMatchStatus.setVisibility(View.GONE);
                if (matchStatusAnnotation.length() == 0) {
                    holder.tvPlayStatus.setVisibility(View.GONE);
                } else {
                    holder.tvPlayStatus.setVisibility(View.VISIBLE);
                    final String matchStatus = TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), matchStatusAnnotation);
                    holder.tvPlayStatus.setText(matchStatus);
                }
            }else {
                holder.tvMatchStatus.setVisibility(View.VISIBLE);
                holder.tvPlayStatus.setVisibility(View.GONE);
            }
            holder.clTopRight.setVisibility(View.VISIBLE);
            holder.clMatchlive.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0, so no header or footer is shown. Five matches with a
        // footer give 5 + 1 + 1 = 7 rows.
        int count = mMatches != null ? mMatches.size() : 0;
        if(count > 0) {
            count++; // Add header view
            if (hasFooter) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when getItemCount is positive, because RecyclerView asks
        // for no positions otherwise.
        if(position == 0) {
            return HEADER;
        }

        if( hasFooter && position == getItemCount() -1 ) {
            return FOOTER;
        }
        // Uses the same position - 1 offset as onBindViewHolder.
        return MatchCardDataBuilder.getMatchCardType(mMatches.get(position - 1));
    }

    /**
     * Returns the adapter's own list reference.
     */
    public List<Match> getMatches() {
        return mMatches;
    }

    /**
     * Swaps the list without notifying, so the caller must trigger a refresh.
     */
    public void setMatches(List<Match> matches) {
        this.mMatches = matches;
    }

    /**
     * Replaces the whole list, the same as setMatches, then redraws every row.
     */
    public void addMatches(List<Match> matches) {
        this.mMatches = matches;
        notifyDataSetChanged();
    }

    /**
     * Looks for the first stored match with the same id, evicts its cached card under the old
     * type-and-id key so the next bind rebuilds it, and swaps the new match in. If no id matches,
     * the match is appended. Either way the whole list is redrawn. The stored list must be
     * non-null and support set and add.
     */
    public void replaceMatch(Match match) {
        for (int i = 0; i < mMatches.size(); i++) {
            Match old = mMatches.get(i);
            if (old.getId() == match.getId()) {
                mMatchCards.remove(old.getMatchType()+"-"+old.getId());
                mMatches.set(i, match);
                notifyDataSetChanged();
                return;
            }
        }
        mMatches.add(match);
        notifyDataSetChanged();
    }

    public boolean isHasFooter() {
        return hasFooter;
    }

    /**
     * Changes the row count without notifying, so a refresh must follow.
     */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * Must be called before the footer row is first created, because onCreateViewHolder passes
     * this field as the item view.
     */
    public void setFooter(MatchListFooter footer) {
        this.footer = footer;
    }

    /**
     * An inner, non-static class so that onClick can read the adapter's match list, listener and
     * shared tooltip.
     */
    public class MatchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTourName;
        private ImageView ivOptions;
        private RelativeLayout ivOptions_lay;
        private TextView tvMatchType;
        private ImageView ivTeamOne;
        private TextView tvTeamOneName;
        private TextView tvTeamOneScore;
        private TextView tvTeamOneOvers;
        private ImageView ivNetworkInfo;
        private TextView tvMatchStatus;
        private TextView tvPlayStatus;
        private ImageView ivWinner;
        private ImageView ivTeamTwo;
        private TextView tvTeamTwoName;
        private TextView tvTeamTwoScore;
        private TextView tvTeamTwoOvers;
        private TextView tvStrikerName;
        private TextView tvStrikerRuns;
        private TextView tvStrikerBalls;
        private TextView tvNonStrikerName;
        private TextView tvNonStrikerRuns;
        private TextView tvNonStrikerBalls;
        private TextView tvBowlerName;
        private TextView tvBowlerWickets;
        private TextView tvBowlerBalls;
        private TextView tvMatchLiveStatus;
        private ConstraintLayout clTopRight;
        private ConstraintLayout clMatchlive;
        private TextView tvTeamOneCurrentOvers;
        private TextView tvTeamTwoCurrentOvers;

        MatchHolder(int viewType, View itemView) {
            super(itemView);
            // Header and footer holders skip the lookups, leaving every child field null. This is
            // why onBindViewHolder returns early for those rows.
            if(viewType == HEADER || viewType == FOOTER) {
                return;
            }

            tvTourName = (TextView) itemView.findViewById(R.id.tvTourName);
            ivOptions = (ImageView) itemView.findViewById(R.id.ivOptions);
            ivOptions_lay = (RelativeLayout) itemView.findViewById(R.id.ivOptions_lay);
            tvMatchType = (TextView) itemView.findViewById(R.id.tvMatchType);
            ivTeamOne = (ImageView) itemView.findViewById(R.id.ivTeamOne);
            tvTeamOneScore = (TextView) itemView.findViewById(R.id.tvTeamOneScore);
            tvTeamOneOvers = (TextView) itemView.findViewById(R.id.tvTeamOneOvers);
            tvTeamOneName = (TextView) itemView.findViewById(R.id.tvTeamOneName);
            ivNetworkInfo = (ImageView) itemView.findViewById(R.id.ivNetworkInfo);
            tvMatchStatus = (TextView) itemView.findViewById(R.id.tvMatchStatus);
            tvPlayStatus = (TextView) itemView.findViewById(R.id.tvPlayStatus);
            ivWinner = (ImageView) itemView.findViewById(R.id.ivWinner);
            ivTeamTwo =(ImageView) itemView.findViewById(R.id.ivTeamTwo);
            tvTeamTwoScore = (TextView) itemView.findViewById(R.id.tvTeamTwoScore);
            tvTeamTwoOvers = (TextView) itemView.findViewById(R.id.tvTeamTwoOvers);
            tvTeamTwoName = (TextView) itemView.findViewById(R.id.tvTeamTwoName);
            tvStrikerName = (TextView) itemView.findViewById(R.id.tvStrikerName);
            tvStrikerRuns = (TextView) itemView.findViewById(R.id.tvStrikerRuns);
            tvStrikerBalls = (TextView) itemView.findViewById(R.id.tvStrikerBalls);
            tvNonStrikerName = (TextView) itemView.findViewById(R.id.tvNonStrikerName);
            tvNonStrikerRuns = (TextView) itemView.findViewById(R.id.tvNonStrikerRuns);
            tvNonStrikerBalls = (TextView) itemView.findViewById(R.id.tvNonStrikerBalls);
            tvBowlerName = (TextView) itemView.findViewById(R.id.tvBowlerName);
            tvBowlerWickets = (TextView) itemView.findViewById(R.id.tvBowlerWickets);
            tvBowlerBalls = (TextView) itemView.findViewById(R.id.tvBowlerBalls);
            tvMatchLiveStatus = (TextView) itemView.findViewById(R.id.tvMatchLiveStatus);
            clTopRight = (ConstraintLayout) itemView.findViewById(R.id.clTopRight);
            clMatchlive = (ConstraintLayout) itemView.findViewById(R.id.clMatchlive);
            tvTeamOneCurrentOvers = (TextView) itemView.findViewById(R.id.tvTeamOneCurrentOvers);
            tvTeamTwoCurrentOvers = (TextView) itemView.findViewById(R.id.tvTeamTwoCurrentOvers);

            // Four click targets, all dispatched by view id in onClick. A tap anywhere else on the
            // card falls through to the item view.
            ivOptions.setOnClickListener(this);
            tvMatchType.setOnClickListener(this);
            ivNetworkInfo.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The options icon and the date text both report the row's match, at position - 1, to
            // the listener. A holder no longer in the adapter reports NO_POSITION and is ignored.
            if((R.id.ivOptions == view.getId()) || (R.id.tvMatchType == view.getId())) {
                if(mIOptionClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mIOptionClickListener.onOptionClick(itemView, mMatches.get(getAdapterPosition() - 1));
                }
            } else if(R.id.ivNetworkInfo == view.getId()) {
                // Created at most once per adapter and shared by every row.
                if(tooltip == null) {
                    tooltip = new COUIToolTips(view.getContext(), 1);
                }
                ToolTipUtil.showToolTip(view.getContext(), view, tooltip);
            } else {
                // A tap elsewhere on the card opens the details screen for the match at position -
                // 1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                Context context = itemView.getContext();
                Match match = mMatches.get(getAdapterPosition() - 1);
                Activity activity = null;
                try {
                    // Only MainListActivity and MatchListActivity hosts start the details screen.
                    // With any other context the tap does nothing.
                    if(context instanceof MainListActivity) {
                        activity = (MainListActivity) context;
                    } else if(context instanceof MatchListActivity) {
                        activity = (MatchListActivity) context;
                    }
                    if(activity != null) {
                        // Passes the match id as the "match_id" extra and uses the CHANGE_OF_MATCH
                        // request code, so the host activity receives the result.
                        activity.startActivityForResult(new Intent(context, MatchDetailsActivity.class)
                                .putExtra("match_id", match.getId()), AppConstants.RequestCodes.CHANGE_OF_MATCH);
                    }
                } catch (ActivityNotFoundException ex) {
                    // If no activity can handle the intent, a short toast is shown instead of
                    // crashing.
                    Toast.makeText(context, context.getString(R.string.app_not_found), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps 1 to runs, 2 to balls, 3 to wickets and 4 to runs-per-over labels. Any other code
     * yields an empty string, leaving just a trailing space after the value.
     */
    private String getPlayerscorecardString(Context context, int scoreCardType) {
        switch (scoreCardType) {
            case 1:
                return context.getResources().getString(R.string.runs);
            case 2:
                return context.getResources().getString(R.string.balls);
            case 3:
                return context.getResources().getString(R.string.wickets);
            case 4:
                return context.getResources().getString(R.string.runs_overs);
        }
        return "";
    }

    /**
     * Implemented by the adapter's owner to handle taps on a row's options icon or date text.
     */
    public interface IOptionClickListener {
        void onOptionClick(View view, Match match);
    }

}
