/*
 * Binds a MatchCard summary onto a cricket match row and picks one of three layouts from the Match
 * given at construction: a live card (card type 2), an upcoming card with a reminder toggle, or a
 * result card when the match type is 1. The constructor looks up every view once, records the two
 * score views' original text colours and sets up the network-icon tooltip. Each bind then sets
 * text, icons, colours and visibilities. The MatchCard passed to bind supplies the displayed text,
 * while mMatch alone decides which branch runs and whether a reminder exists. Option and
 * match-type taps go to the hosting MatchDetailsActivity.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.garberex.appcompat.widget.COUIToolTips;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.ui.activity.MatchDetailsActivity;
import com.ixlalor.opsports.ui.shelf.MatchCard;
import com.ixlalor.opsports.ui.shelf.MatchCardDataBuilder;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.ColorUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.TextUtil;
import com.ixlalor.opsports.util.ToolTipUtil;

/**
 * Match shelf holder.
 */
public class MatchCardHolder extends Holder<Object> {
    private TextView tvTourName, tvTeamOneScore, tvTeamOneOvers, tvTeamOneName, tvMatchType,
            tvTeamTwoName, tvTeamTwoScore, tvTeamTwoOvers, tvMatchStatus, tvPlayStatus, tvMatchLiveStatus, tvTeamOneCurrentOvers, tvTeamTwoCurrentOvers;
    private ImageView ivTeamOne, ivTeamTwo, ivNetworkInfo, ivOptions, ivWinner;
    private RelativeLayout ivOptions_lay;
    private ConstraintLayout clTopRight, clMatchlive;
    private COUIToolTips mTooltip;

    /**
     * Fixed at construction, so every branch decision and the reminder state in bind come from
     * this match, not from the object passed to bind.
     */
    private Match mMatch;
    /**
     * Read from the layout before any bind changes them, so a real score can get its original
     * colour back after an earlier bind dimmed it to the placeholder colour.
     */
    private ColorStateList mTeamOneScoreColors, mTeamTwoScoreColors;

    /**
     * bind does not use this interface; it calls MatchDetailsActivity.onOptionClick directly with
     * the same View argument.
     */
    public interface IOptionClickListener {
        void onOptionClick(View view);
    }

    public MatchCardHolder(View view, Match match) {
        super(view);
        tvTourName = view.findViewById(R.id.tvTourName);
        tvTeamOneScore = view.findViewById(R.id.tvTeamOneScore);
        ivTeamOne = view.findViewById(R.id.ivTeamOne);
        ivTeamTwo = view.findViewById(R.id.ivTeamTwo);
        tvTeamOneOvers = view.findViewById(R.id.tvTeamOneOvers);
        tvTeamOneName = view.findViewById(R.id.tvTeamOneName);
        tvMatchType = view.findViewById(R.id.tvMatchType);
        tvTeamTwoScore = view.findViewById(R.id.tvTeamTwoScore);
        tvTeamTwoOvers = view.findViewById(R.id.tvTeamTwoOvers);
        tvTeamTwoName = view.findViewById(R.id.tvTeamTwoName);
        tvMatchStatus = view.findViewById(R.id.tvMatchStatus);
        ivNetworkInfo = view.findViewById(R.id.ivNetworkInfo);
        tvPlayStatus = view.findViewById(R.id.tvPlayStatus);
        ivOptions = view.findViewById(R.id.ivOptions);
        ivOptions_lay = view.findViewById(R.id.ivOptions_lay);
        ivWinner = view.findViewById(R.id.ivWinner);
        tvMatchLiveStatus = view.findViewById(R.id.tvMatchLiveStatus);
        clTopRight = view.findViewById(R.id.clTopRight);
        clMatchlive = view.findViewById(R.id.clMatchlive);
        tvTeamOneCurrentOvers = view.findViewById(R.id.tvTeamOneCurrentOvers);
        tvTeamTwoCurrentOvers = view.findViewById(R.id.tvTeamTwoCurrentOvers);
        mTeamOneScoreColors = tvTeamOneScore.getTextColors();
        mTeamTwoScoreColors = tvTeamTwoScore.getTextColors();
        ivNetworkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tooltip is built on the first tap with the tapped view's context and kept in
                // mTooltip, so later taps on this holder reuse the same instance.
                if (mTooltip == null) {
                    mTooltip = new COUIToolTips(v.getContext(), 1);
                }
                ToolTipUtil.showToolTip(v.getContext(), v, mTooltip);
            }
        });

        mMatch = match;
    }

    @Override
    public void bind(Object object) {
        // Any object other than a MatchCard leaves the row exactly as the last bind left it.
        if (object instanceof MatchCard) {
            Context context = itemView.getContext();
            MatchCard matchCard = (MatchCard) object;
            tvTourName.setText(matchCard.getTourName());
            // The options icon's selected state mirrors whether mMatch has a reminder, whichever
            // icon the branches below then set.
            ivOptions.setSelected(mMatch.getReminder() != null);
            // Both the icon and the match-type text forward taps to the hosting activity. The cast
            // needs the item view's context to be a MatchDetailsActivity, or the tap throws
            // ClassCastException.
            ivOptions.setOnClickListener(v -> ((MatchDetailsActivity)context).onOptionClick(itemView));
            tvMatchType.setOnClickListener(v -> ((MatchDetailsActivity)context).onOptionClick(itemView));

            // Options stay visible for upcoming matches whose reminder time is still ahead, and for stream cards.
            if (MatchCardDataBuilder.isUpcomingMatch(mMatch)
                    && !TextUtils.isEmpty(mMatch.getStartTime())
                    && CalendarUtil.getReminderTimeInMills(mMatch.getStartDate(), mMatch.getStartTime())
                    - System.currentTimeMillis() > 0) {
                ivOptions.setVisibility(View.VISIBLE);
                ivOptions_lay.setVisibility(View.VISIBLE);
            } else if(MatchCardDataBuilder.getMatchCardType(mMatch) != 2) {
                ivOptions.setVisibility(View.GONE);
                ivOptions_lay.setVisibility(View.GONE);
            }
            tvMatchStatus.setText(matchCard.getMatchStatus());
            // Both status pills get the same blue rounded background on every bind.
            tvMatchStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.round_corner_blue));
            tvPlayStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.round_corner_blue));
            ivTeamOne.setImageResource(matchCard.getTeamOneFlagRes());
            tvTeamOneName.setText(matchCard.getTeamOneName());
            // An empty or null score shows the placeholder "--/- (--)". The colour check below
            // recognises it by this exact text.
            tvTeamOneScore.setText(TextUtils.isEmpty(matchCard.getTeamOneScore()) ?
                    "--/- (--)" : matchCard.getTeamOneScore());
            tvTeamOneOvers.setText(matchCard.getTeamOneOvers());
            ivTeamTwo.setImageResource(matchCard.getTeamTwoFlagRes());
            tvTeamTwoName.setText(matchCard.getTeamTwoName());
            tvTeamTwoScore.setText(TextUtils.isEmpty(matchCard.getTeamTwoScore()) ?
                    "--/- (--)" : matchCard.getTeamTwoScore());
            tvTeamTwoOvers.setText(matchCard.getTeamTwoOvers());
            tvPlayStatus.setText(matchCard.getMatchStatus());
            tvTeamOneCurrentOvers.setText(matchCard.getTeamOneCurrentOvers());
            tvTeamTwoCurrentOvers.setText(matchCard.getTeamTwoCurrentOvers());
            // Placeholder scores are dimmed. Real scores get the view's original text colour
            // back.
            if (tvTeamOneScore.getText().toString().equals("--/- (--)")) {
                tvTeamOneScore.setTextColor(context.getColor(R.color.os12_floating_divider_color));
            } else {
                tvTeamOneScore.setTextColor(mTeamOneScoreColors);
            }
            if (tvTeamTwoScore.getText().toString().equals("--/- (--)")) {
                tvTeamTwoScore.setTextColor(context.getColor(R.color.os12_floating_divider_color));
            } else {
                tvTeamTwoScore.setTextColor(mTeamTwoScoreColors);
            }

            // Read once per bind. In the live and upcoming branches the network icon is shown only
            // while there is no connection.
            boolean isNetworkConnected = OPSportsSystem.getInstance(context).isNetworkConnected();
            // Card type 2 is the live layout: clMatchlive replaces clTopRight, the options icon
            // becomes a tinted floating-window button, and the winner icon is hidden.
            if(MatchCardDataBuilder.getMatchCardType(mMatch) == 2) {
                Drawable drawableFloating = ContextCompat.getDrawable(itemView.getContext(),R.drawable.ic_floating);
                DrawableCompat.setTint(drawableFloating,
                        ColorUtil.getColorByThemeAttr(itemView.getContext(),R.attr.couiTintControlNormal,R.color.os12_shelf_link_color));
                ivOptions.setImageDrawable(drawableFloating);
                tvMatchLiveStatus.setText(matchCard.getMatchType());
                tvMatchLiveStatus.setTextColor(matchCard.getMatchTypeColor());
                tvMatchLiveStatus.setBackgroundResource(matchCard.getMatchTypeBgRes());
                ivNetworkInfo.setImageResource(R.drawable.ic_network_info);
                ivNetworkInfo.setVisibility(isNetworkConnected ? View.GONE : View.VISIBLE);
                ivWinner.setVisibility(View.GONE);
                ivOptions.setContentDescription(context.getString(R.string.show_as_floating));
                clTopRight.setVisibility(View.GONE);
                clMatchlive.setVisibility(View.VISIBLE);

                // The first word of the status decides which team's status view shows it.
                String Count = (matchCard.getMatchStatus()).split(" ")[0];
                // Example: status "IND won by 5 runs" gives "IND"; if team one's short name is
                // "ind", tvMatchStatus gets the getFirstWordCapital text and tvPlayStatus is
                // hidden. An empty status, or one starting with a space, gives "", which every
                // full name contains, so it lands here and hides tvMatchStatus.
                if(matchCard.getTeamOneName().equalsIgnoreCase(Count) || matchCard.getTeamOneFullName().contains(Count)) {
                    if(Count.length()==0) {
                        tvMatchStatus.setVisibility(View.GONE);
                    } else {
                        tvMatchStatus.setVisibility(View.VISIBLE);
                        String Status = (TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), Count));
                        tvMatchStatus.setText(Status);
                    }
                    tvPlayStatus.setVisibility(View.GONE);
                } else if(matchCard.getTeamTwoName().equalsIgnoreCase(Count) || matchCard.getTeamTwoFullName().contains(Count)) {
                    tvMatchStatus.setVisibility(View.GONE);
                    if(Count.length()==0) {
                        tvPlayStatus.setVisibility(View.GONE);
                    } else {
                        tvPlayStatus.setVisibility(View.VISIBLE);
                        String Status = (TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), Count));
                        tvPlayStatus.setText(Status);
                    }
                } else {
                    // No team matched, so tvMatchStatus keeps the raw status text set earlier in
                    // bind.
                    tvMatchStatus.setVisibility(View.VISIBLE);
                    tvPlayStatus.setVisibility(View.GONE);
                }
            } else if (MatchCardDataBuilder.isUpcomingMatch(mMatch)) {
                if(mMatch.getReminder() == null) {
                    ivOptions.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),R.drawable.ic_reminder_off));
                } else{
                    Drawable drawableFloating = ContextCompat.getDrawable(itemView.getContext(),R.drawable.ic_reminder_on);
                    DrawableCompat.setTint(drawableFloating,
                            ColorUtil.getColorByThemeAttr(itemView.getContext(),R.attr.couiTintControlNormal,R.color.os12_shelf_link_color));
                    ivOptions.setImageDrawable(drawableFloating);
                }
                tvMatchType.setText(matchCard.getDisplayDate());

                if(mMatch.getReminder() != null) {
                    tvMatchType.setTextColor(ColorUtil.getColorByThemeAttr(itemView.getContext(),R.attr.couiTintControlNormal,R.color.os12_shelf_link_color));
                } else {
                    tvMatchType.setTextColor(itemView.getContext().getResources().getColor(R.color.os12_shelf_secondary_color));
                }
                ivNetworkInfo.setImageResource(R.drawable.ic_network_info);
                ivNetworkInfo.setVisibility(isNetworkConnected ? View.GONE : View.VISIBLE);
                // The status pill is hidden when there is no status text.
                tvMatchStatus.setVisibility(TextUtils.isEmpty(matchCard.getMatchStatus()) ? View.GONE : View.VISIBLE);
                ivWinner.setVisibility(View.GONE);
                tvPlayStatus.setVisibility(View.GONE);
                clTopRight.setVisibility(View.VISIBLE);
                clMatchlive.setVisibility(View.GONE);
                ivOptions.setContentDescription(context.getString(R.string.set_reminder));
            } else {
                // Only match type 1 is restyled here. Any other type keeps the text set by the
                // shared steps above, and the colours and visibilities left by earlier binds.
                if (mMatch.getMatchType() == 1) {
                    tvMatchType.setText(matchCard.getDisplayDate());
                    tvMatchType.setTextColor(itemView.getContext().getResources().getColor(R.color.os12_shelf_secondary_color));
                    // Same first-word routing as the live branch, with the network and winner
                    // icons always hidden.
                    String Count = (matchCard.getMatchStatus()).split(" ")[0];
                    ivNetworkInfo.setVisibility(View.GONE);
                    ivWinner.setVisibility(View.GONE);
                    if(matchCard.getTeamOneName().equalsIgnoreCase(Count) || matchCard.getTeamOneFullName().contains(Count)) {
                        if(Count.length()==0) {
                            tvMatchStatus.setVisibility(View.GONE);
                        } else {
                            tvMatchStatus.setVisibility(View.VISIBLE);
                            String Status = (TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), Count));
                            tvMatchStatus.setText(Status);
                        }
                        tvPlayStatus.setVisibility(View.GONE);
                    } else if(matchCard.getTeamTwoName().equalsIgnoreCase(Count) || matchCard.getTeamTwoFullName().contains(Count)) {
                        tvMatchStatus.setVisibility(View.GONE);
                        if(Count.length()==0) {
                            tvPlayStatus.setVisibility(View.GONE);
                        } else {
                            tvPlayStatus.setVisibility(View.VISIBLE);
                            String Status = (TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), Count));
                            tvPlayStatus.setText(Status);
                        }
                    } else {
                        tvMatchStatus.setVisibility(View.VISIBLE);
                        tvPlayStatus.setVisibility(View.GONE);
                    }
                    clTopRight.setVisibility(View.VISIBLE);
                    clMatchlive.setVisibility(View.GONE);
                }
            }
        }
    }

    private String getString(int id) {
        return itemView.getContext().getString(id);
    }
}
