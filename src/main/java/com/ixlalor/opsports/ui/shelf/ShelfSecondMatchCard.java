/*
 * Fills the second match slot of a shelf card through a CustomStyle, and hides that slot and its
 * poll when the list does not hold exactly two matches or when no MatchCard can be built from the
 * second one. decorateMatchCard is the entry point: it applies the theme overlay, builds a
 * MatchCard from the second match, and hands both to decorateScoreCard, which then passes the
 * match to ShelfSecondPollCard for the poll. decorateScoreCard sets the click and tooltip actions,
 * the option icon, the flags and the fixed fonts and colors, then writes the per-match texts.
 * setScoreCardTextViews picks one of three layouts from the match state: card type 2, an upcoming
 * match, or match type 1. Every view id touched here carries a 2, so this class writes only the
 * second-slot views.
 */
package com.ixlalor.opsports.ui.shelf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garberex.appcompat.util.COUIThemeOverlay;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.receiver.ShelfCardActionReceiver;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.ColorUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.util.ShelfUtil;
import com.ixlalor.opsports.util.TextUtil;

import java.util.LinkedHashMap;
import java.util.List;

import net.ixlalor.shelf.card.Card;
import net.ixlalor.shelf.card.CustomStyle;

/**
 * views decoration for 2nd match card
 */

public class ShelfSecondMatchCard {
    /**
     * Returns the built MatchCard, or null when the list size is not exactly 2 or the builder
     * returns null. In both null cases rlMatchCard2 and rlPoll2 are set to GONE, so no stale data
     * from an earlier bind stays visible.
     */
    public static MatchCard decorateMatchCard(Context context, CustomStyle style, List<Match> matchCardList) {
        COUIThemeOverlay.getInstance().applyThemeOverlays(context);
        if (matchCardList.size() == 2) {
            // Index 1 is the second match; the first slot is not handled here.
            Match match = matchCardList.get(1);
            MatchCard matchCard = MatchCardDataBuilder.buildMatchCard(context, match, null, true);
            if (matchCard != null) {
                // The score card is decorated before the poll, and the poll only gets a call when
                // a MatchCard exists.
                decorateScoreCard(context, style, match, matchCard);
                ShelfSecondPollCard.decoratePollCard(context, style, match);
            } else {
                style.setVisibility(R.id.rlMatchCard2, View.GONE);
                style.setVisibility(R.id.rlPoll2, View.GONE);
            }
            return matchCard;
        } else {
            style.setVisibility(R.id.rlMatchCard2, View.GONE);
            style.setVisibility(R.id.rlPoll2, View.GONE);
        }

        return null;
    }

    /**
     * The order matters: decorateScoreCardTextViews sets default colors that setScoreCardTextViews
     * then overrides for empty scores. Calling them the other way round would leave every score in
     * the primary color.
     */
    private static void decorateScoreCard(Context context, CustomStyle style, Match match, MatchCard matchCard) {
        // The slot is made visible here because decorateMatchCard may have hidden it on an earlier
        // bind.
        style.setVisibility(R.id.rlMatchCard2, View.VISIBLE);
        ShelfUtil.setBackground(context, style, R.id.dividerMatch2, R.drawable.ic_divider);
        setAction(style, match);
        decorateTransparentIcon(style);
        decorateOptions(context, style, match);
        decorateTeamFlags(context, style, matchCard);

        decorateScoreCardTextViews(context, style);
        setScoreCardTextViews(context, style, match, matchCard);


    }

    /**
     * Sizes are read as whole pixels from dimension resources and passed with each text, so the
     * texts do not depend on the layout's own sizes.
     */
    private static void setScoreCardTextViews(Context context, CustomStyle style, Match match, MatchCard matchCard) {
        int sp16 = context.getResources().getDimensionPixelSize(R.dimen.os12_16sp);
        int sp14 = context.getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_text_size_descriptions);
        int sp12 = context.getResources().getDimensionPixelSize(R.dimen.os12_12sp);
        style.setTextView(R.id.tvTourName2, matchCard.getTourName(), sp14);
        style.setTextView(R.id.tvMatchStatus2, matchCard.getMatchStatus(), sp14);
        style.setTextView(R.id.tvTeamOneName2, matchCard.getTeamOneName(), sp16);
        // An empty or null score shows the placeholder "--/- (--)" instead of a blank, and the
        // matching current-overs view is hidden just below.
        style.setTextView(R.id.tvTeamOneScore2, TextUtils.isEmpty(matchCard.getTeamOneScore()) ? "--/- (--)" : matchCard.getTeamOneScore(), sp16);
        style.setTextView(R.id.tvTeamOneOvers2, matchCard.getTeamOneOvers(), sp14);
        style.setTextView(R.id.tvTeamOneCurrentOvers2, matchCard.getTeamOneCurrentOvers(), sp12);
        if (TextUtils.isEmpty(matchCard.getTeamOneScore())) {
            style.setVisibility(R.id.tvTeamOneCurrentOvers2, View.GONE);
        } else {
            style.setVisibility(R.id.tvTeamOneCurrentOvers2, View.VISIBLE);
        }
        style.setTextView(R.id.tvVersus2, context.getString(R.string.versus).toUpperCase(), sp14);
        style.setTextView(R.id.tvTeamTwoName2, matchCard.getTeamTwoName(), sp16);
        style.setTextView(R.id.tvTeamTwoScore2,
                TextUtils.isEmpty(matchCard.getTeamTwoScore()) ? "--/- (--)" : matchCard.getTeamTwoScore(), sp16);
        style.setTextView(R.id.tvTeamTwoOvers2, matchCard.getTeamTwoOvers(), sp14);
        style.setTextView(R.id.tvTeamTwoCurrentOvers2, matchCard.getTeamTwoCurrentOvers(), sp12);
        if (TextUtils.isEmpty(matchCard.getTeamTwoScore())) {
            style.setVisibility(R.id.tvTeamTwoCurrentOvers2, View.GONE);
        } else {
            style.setVisibility(R.id.tvTeamTwoCurrentOvers2, View.VISIBLE);
        }
        // tvPlayStatus2 gets the same status text as tvMatchStatus2; the branches below decide
        // which of the two stays visible.
        style.setTextView(R.id.tvPlayStatus2, matchCard.getMatchStatus(), sp14);


        //setting background
        ShelfUtil.setBackground(context, style, R.id.tvMatchStatus2, R.drawable.shelf_match_status_bg);
        ShelfUtil.setBackground(context, style, R.id.tvPlayStatus2, R.drawable.shelf_match_status_bg);
        ShelfUtil.setBackground(context, style, R.id.tvLiveMatchType2, matchCard.getMatchTypeBgRes());

        //setting TextColor
        if (TextUtils.isEmpty(matchCard.getTeamOneScore())) {
            style.setTextColor(R.id.tvTeamOneScore2, context.getColor(R.color.os12_floating_divider_color));
        } else {
            style.setTextColor(R.id.tvTeamOneScore2, context.getColor(R.color.os12_shelf_primary_color));
        }
        if (TextUtils.isEmpty(matchCard.getTeamTwoScore())) {
            style.setTextColor(R.id.tvTeamTwoScore2, context.getColor(R.color.os12_floating_divider_color));
        } else {
            style.setTextColor(R.id.tvTeamTwoScore2, context.getColor(R.color.os12_shelf_primary_color));
        }

        // Connectivity is read once and used by the first two branches, which show the network
        // info icon only when offline.
        boolean isNetworkConnected = OPSportsSystem.getInstance(context.getApplicationContext()).isNetworkConnected();
        // The first branch that matches wins, so a match whose card type is 2 never reaches the
        // upcoming or match-type-1 layouts. If none matches, the visibilities from earlier steps
        // are left as they are.
        if (MatchCardDataBuilder.getMatchCardType(match) == 2) {
            style.setTextView(R.id.tvLiveMatchType2, matchCard.getMatchType(), sp14);
            style.setTextColor(R.id.tvLiveMatchType2, matchCard.getMatchTypeColor());
            ShelfUtil.setImageView(context, style, R.id.ivNetworkInfo2, R.drawable.ic_network_info);
            style.setVisibility(R.id.ivNetworkInfo2, isNetworkConnected ? View.GONE : View.VISIBLE);
            style.setVisibility(R.id.ivWinner2, View.GONE);
            style.setVisibility(R.id.llLiveMatchType2, View.VISIBLE);
            style.setVisibility(R.id.llMatchType2, View.GONE);
            // the first word of the status decides which status view is shown
            String teamName = matchCard.getMatchStatus().split(" ")[0];
            if (matchCard.getTeamOneName().equalsIgnoreCase(teamName) ||
                    matchCard.getTeamOneFullName().contains(teamName)) {
                if (teamName.length() == 0) {
                    style.setVisibility(R.id.tvMatchStatus2, View.GONE);
                } else {
                    style.setVisibility(R.id.tvMatchStatus2, View.VISIBLE);
                    style.setTextView(R.id.tvMatchStatus2,
                            TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), teamName), sp14);
                }
                style.setVisibility(R.id.tvPlayStatus2, View.GONE);
            } else if (matchCard.getTeamTwoName().equalsIgnoreCase(teamName) ||
                    matchCard.getTeamTwoFullName().contains(teamName)) {
                ShelfUtil.setImageView(context, style, R.id.ivWinner2, R.drawable.ic_winner);
                style.setVisibility(R.id.tvMatchStatus2, View.GONE);
                if (teamName.length() == 0) {
                    style.setVisibility(R.id.tvPlayStatus2, View.GONE);
                } else {
                    style.setVisibility(R.id.tvPlayStatus2, View.VISIBLE);
                    style.setTextView(R.id.tvPlayStatus2,
                            TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), teamName), sp14);
                }
            } else {
                style.setVisibility(R.id.tvMatchStatus2, View.VISIBLE);
                style.setVisibility(R.id.tvPlayStatus2, View.GONE);
            }
        } else if (MatchCardDataBuilder.isUpcomingMatch(match)) {
            style.setTextView(R.id.tvMatchType2, matchCard.getDisplayDate(), sp14);
            // An existing reminder colors the date with the theme tint attribute, falling back to
            // the link color; otherwise the secondary color is used.
            if (match.getReminder() != null) {
                style.setTextColor(R.id.tvMatchType2,
                        ColorUtil.getColorByThemeAttr(context, R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));
            } else {
                style.setTextColor(R.id.tvMatchType2,
                        context.getResources().getColor(R.color.os12_shelf_secondary_color));
            }
            ShelfUtil.setImageView(context, style, R.id.ivNetworkInfo2, R.drawable.ic_network_info);
            style.setVisibility(R.id.ivNetworkInfo2, isNetworkConnected ? View.GONE : View.VISIBLE);
            style.setVisibility(R.id.tvMatchStatus2, View.GONE);
            style.setVisibility(R.id.ivWinner2, View.GONE);
            style.setVisibility(R.id.tvPlayStatus2, View.GONE);
            style.setVisibility(R.id.llLiveMatchType2, View.GONE);
            style.setVisibility(R.id.llMatchType2, View.VISIBLE);
        } else if (match.getMatchType() == 1) {
            style.setTextView(R.id.tvMatchType2, matchCard.getDisplayDate(), sp14);
            style.setTextColor(R.id.tvMatchType2,
                    context.getResources().getColor(R.color.os12_shelf_secondary_color));
            // the first word of the status decides which status view is shown
            String teamName = matchCard.getMatchStatus().split(" ")[0];
            if (matchCard.getTeamOneName().equalsIgnoreCase(teamName) ||
                    matchCard.getTeamOneFullName().contains(teamName)) {
                ShelfUtil.setImageView(context, style, R.id.ivWinner2, R.drawable.ic_winner);
                style.setVisibility(R.id.ivNetworkInfo2, View.GONE);
                if (teamName.length() == 0) {
                    style.setVisibility(R.id.tvMatchStatus2, View.GONE);
                } else {
                    style.setVisibility(R.id.tvMatchStatus2, View.VISIBLE);
                    style.setTextView(R.id.tvMatchStatus2,
                            TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), teamName), sp14);
                }
                style.setVisibility(R.id.ivWinner2, View.GONE);
                style.setVisibility(R.id.tvPlayStatus2, View.GONE);
            } else if (matchCard.getTeamTwoName().equalsIgnoreCase(teamName) ||
                    matchCard.getTeamTwoFullName().contains(teamName)) {
                ShelfUtil.setImageView(context, style, R.id.ivWinner2, R.drawable.ic_winner);
                style.setVisibility(R.id.ivNetworkInfo2, View.GONE);
                style.setVisibility(R.id.tvMatchStatus2, View.GONE);
                style.setVisibility(R.id.ivWinner2, View.GONE);
                if (teamName.length() == 0) {
                    style.setVisibility(R.id.tvPlayStatus2, View.GONE);
                } else {
                    style.setVisibility(R.id.tvPlayStatus2, View.VISIBLE);
                    style.setTextView(R.id.tvPlayStatus2,
                            TextUtil.getFirstWordCapital(matchCard.getMatchStatus(), teamName), sp14);
                }
            } else {
                style.setVisibility(R.id.ivNetworkInfo2, View.GONE);
                style.setVisibility(R.id.tvMatchStatus2, View.VISIBLE);
                style.setVisibility(R.id.ivWinner2, View.GONE);
                style.setVisibility(R.id.tvPlayStatus2, View.GONE);
            }
            style.setVisibility(R.id.llLiveMatchType2, View.GONE);
            style.setVisibility(R.id.llMatchType2, View.VISIBLE);
        }
    }

    /**
     * A tap anywhere on the slot sends the match id in "match_id" through the action that
     * ShelfUtil.prepareAction builds.
     */
    private static void setAction(CustomStyle style, Match match) {
        Intent matchDetailsIntent = new Intent("com.ixlalor.opsports.OPEN_MATCH_DETAILS");
        matchDetailsIntent.putExtra("match_id", match.getId());
        style.setAction(R.id.rlMatchCard2, ShelfUtil.prepareAction(matchDetailsIntent));
    }

    /**
     * A reminder option is offered only for an upcoming match that has a start time whose reminder
     * time is still in the future (result minus now greater than 0). Live-style cards (card type
     * 2) get the floating menu instead, and all other matches hide both option views.
     */
    private static void decorateOptions(Context context, CustomStyle style, Match match) {
        if (MatchCardDataBuilder.isUpcomingMatch(match) && !TextUtils.isEmpty(match.getStartTime())
                && CalendarUtil.getReminderTimeInMills(match.getStartDate(), match.getStartTime())
                - System.currentTimeMillis() > 0) {
            decorateReminder(context, style, match);
        } else if (MatchCardDataBuilder.getMatchCardType(match) == 2) {
            decorateFloatingWidget(context, style, match);
        } else {
            style.setVisibility(R.id.ivOptions2, View.GONE);
            style.setVisibility(R.id.ivOptions2_lay, View.GONE);
        }
    }

    /**
     * allow_prompts defaults to false when unset. With no reminder and prompts off, the icon opens
     * REMINDER_INFO instead of toggling, and has_alarm_set is false. With a reminder set, the
     * intent always goes to ShelfCardActionReceiver with has_alarm_set true, whatever the
     * preference says.
     */
    private static void decorateReminder(Context context, CustomStyle style, Match match) {
        Intent intent;
        boolean showTooltip;
        boolean allowSound = PreferenceUtil.getInstance(context)
                .getBoolean("allow_prompts", false);
        if (match.getReminder() == null) {
            if (allowSound) {
                intent = new Intent(context, ShelfCardActionReceiver.class);
                intent.setAction("com.ixlalor.opsports.ADD_OR_DELETE_REMINDER");
            } else {
                intent = new Intent("com.ixlalor.opsports.REMINDER_INFO");
            }
            intent.putExtra("has_alarm_set", false);
            ShelfUtil.setImageView(context, style, R.id.ivOptions2, R.drawable.ic_reminder_off);
            showTooltip = allowSound;
        } else {
            intent = new Intent(context, ShelfCardActionReceiver.class);
            intent.setAction("com.ixlalor.opsports.ADD_OR_DELETE_REMINDER");
            intent.putExtra("has_alarm_set", true);
            ShelfUtil.setImageTint(context, style, R.id.ivOptions2, R.drawable.ic_reminder_on);
            showTooltip = true;
        }
        intent.putExtra("match_id", match.getId());
        // When showTooltip is true the intent is sent directly as a broadcast; otherwise it goes
        // through ShelfUtil.prepareAction.
        Card.Action action = showTooltip ? Card.Action.newBroadcast(intent) : ShelfUtil.prepareAction(intent);
        style.setAction(R.id.ivOptions2, action);
        // The date text gets an action equal to the icon's, so tapping the date acts like tapping
        // the reminder icon.
        style.setAction(R.id.tvMatchType2, showTooltip ? Card.Action.newBroadcast(intent) : ShelfUtil.prepareAction(intent));
        style.setVisibility(R.id.ivOptions2, View.VISIBLE);
        style.setVisibility(R.id.ivOptions2_lay, View.VISIBLE);
    }

    /**
     * Without overlay permission, the single menu entry opens the system overlay-permission screen
     * for this package. Once permission is granted, it broadcasts SHOW_FLOATING_CARD with the
     * match id to ShelfCardActionReceiver.
     */
    private static void decorateFloatingWidget(Context context, CustomStyle style, Match match) {
        Card.Action action;
        if (!Settings.canDrawOverlays(context)) {
            Intent overlayPermissionIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()));
            action = Card.Action.newActivity(overlayPermissionIntent);
        } else {
            Intent floatingIntent = new Intent(context, ShelfCardActionReceiver.class);
            floatingIntent.setAction("com.ixlalor.opsports.SHOW_FLOATING_CARD");
            floatingIntent.putExtra("match_id", match.getId());
            action = Card.Action.newBroadcast(floatingIntent);
        }
        //setting popupMenu
        LinkedHashMap<String, Card.Action> menus = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so menu entries appear in the order they are put;
        // there is one entry here.
        menus.put(context.getString(R.string.show_as_floating), action);
        style.addPopupMenu(R.id.ivOptions2, menus);
        style.setVisibility(R.id.ivOptions2, View.VISIBLE);
        style.setVisibility(R.id.ivOptions2_lay, View.VISIBLE);
        ShelfUtil.setImageTint(context, style, R.id.ivOptions2, R.drawable.ic_floating);
    }

    /**
     * A flag resource of -1 means the builder found no flag, and the placeholder image is shown
     * for that team.
     */
    private static void decorateTeamFlags(Context context, CustomStyle style, MatchCard matchCard) {
        if (matchCard.getTeamOneFlagRes() != -1) {
            ShelfUtil.setImageView(context, style, R.id.ivTeamOne2, matchCard.getTeamOneFlagRes());
        } else {
            ShelfUtil.setImageView(context, style, R.id.ivTeamOne2, R.drawable.ic_no_image);
        }
        if (matchCard.getTeamTwoFlagRes() != -1) {
            ShelfUtil.setImageView(context, style, R.id.ivTeamTwo2, matchCard.getTeamTwoFlagRes());
        } else {
            ShelfUtil.setImageView(context, style, R.id.ivTeamTwo2, R.drawable.ic_no_image);
        }
    }

    /**
     * Sets the fixed fonts and colors only; no match data is read. Score colors set here are later
     * overridden for empty scores by setScoreCardTextViews.
     */
    private static void decorateScoreCardTextViews(Context context, CustomStyle style) {
        int primaryTextColor = ContextCompat.getColor(context, R.color.os12_shelf_primary_color);
        int secondaryTextColor = ContextCompat.getColor(context, R.color.os12_shelf_secondary_color);
        int whiteColor = ContextCompat.getColor(context, R.color.white);

        String fontFamilyDescription = context.getString(R.string.oneplus_contorl_font_family_descriptions);
        String fontFamilyH5 = context.getString(R.string.op_sports_font_text_h5);

        style.setTextColor(R.id.tvTourName2, secondaryTextColor);
        style.setTextFont(R.id.tvTourName2, context.getString(R.string.oneplus_contorl_font_family_display1));
        style.setTextFont(R.id.tvMatchType2, context.getString(R.string.oneplus_contorl_font_family_display1));

        style.setTextColor(R.id.tvMatchStatus2, whiteColor);
        style.setTextFont(R.id.tvMatchStatus2, fontFamilyDescription);

        style.setTextColor(R.id.tvTeamOneName2, primaryTextColor);
        style.setTextFont(R.id.tvTeamOneName2, fontFamilyH5);

        style.setTextColor(R.id.tvTeamOneScore2, primaryTextColor);
        style.setTextFont(R.id.tvTeamOneScore2, fontFamilyH5);

        style.setTextColor(R.id.tvTeamOneOvers2, secondaryTextColor);
        style.setTextFont(R.id.tvTeamOneOvers2, fontFamilyDescription);

        style.setTextColor(R.id.tvVersus2, secondaryTextColor);
        style.setTextFont(R.id.tvVersus2, fontFamilyDescription);

        style.setTextColor(R.id.tvTeamTwoName2, primaryTextColor);
        style.setTextFont(R.id.tvTeamTwoName2, fontFamilyH5);

        style.setTextColor(R.id.tvTeamTwoScore2, primaryTextColor);
        style.setTextFont(R.id.tvTeamTwoScore2, fontFamilyH5);

        style.setTextColor(R.id.tvTeamTwoOvers2, secondaryTextColor);
        style.setTextFont(R.id.tvTeamTwoOvers2, fontFamilyDescription);

        style.setTextColor(R.id.tvPlayStatus2, whiteColor);
        style.setTextFont(R.id.tvPlayStatus2, fontFamilyDescription);

        style.setTextColor(R.id.tvTeamOneCurrentOvers2, primaryTextColor);
        style.setTextFont(R.id.tvTeamOneCurrentOvers2, fontFamilyDescription);

        style.setTextColor(R.id.tvTeamTwoCurrentOvers2, primaryTextColor);
        style.setTextFont(R.id.tvTeamTwoCurrentOvers2, fontFamilyDescription);

        //setting background
        ShelfUtil.setBackground(context, style, R.id.tvMatchStatus2, R.drawable.shelf_match_status_bg);
        ShelfUtil.setBackground(context, style, R.id.tvPlayStatus2, R.drawable.shelf_match_status_bg);
    }

    /**
     * Adds a tooltip action to the network info icon.
     *
     * @param style
     */
    public static void decorateTransparentIcon(CustomStyle style) {
        // The tooltip starts an activity for this custom action rather than sending a broadcast
        // like the reminder and floating actions.
        Intent intent = new Intent("com.ixlalor.opsports.SET_TRANSPARENT_ICON");
        intent.addFlags(0x8000);
        style.addToolTip(R.id.ivNetworkInfo2, Card.Action.newActivity(intent));
    }
}
