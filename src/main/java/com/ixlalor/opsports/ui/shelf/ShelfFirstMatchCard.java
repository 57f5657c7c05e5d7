/*
 * Fills a shelf card's CustomStyle with a cricket match summary taken from the first match in a
 * list. decorateMatchCard builds a MatchCard from that match and stops if none results. Otherwise
 * it styles and fills the score section, adds the live batsmen and bowler section only for a lone
 * live match, and then hands the same style to the poll card. Inside the score section the tap
 * action, options icon, flags and static fonts are set before setScoreCardTextViews. That method
 * sets the text and picks per-state visibility for live, upcoming or finished matches, so its
 * choices are the last ones applied.
 */
package com.ixlalor.opsports.ui.shelf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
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
 * Holds no fields, so every call rebuilds the card's styling only from the arguments it is given.
 */
public class ShelfFirstMatchCard {

    /**
     * Expects a non-empty list, because the first element is read without a size check. Returns
     * null when the builder yields no card, and in that case only the theme overlay has been
     * applied and the style is left untouched.
     */
    public static MatchCard decorateMatchCard(Context context, CustomStyle customStyle, List<Match> matchList) {
        // Runs before any colour or string is read from the context, so all later lookups in this
        // class happen after the overlay is applied.
        COUIThemeOverlay.getInstance().applyThemeOverlays(context);
        Match matchInfo = matchList.get(0);
        // Only the first match is turned into card data; the rest of the list matters just for the
        // size check below.
        MatchCard mCardData = MatchCardDataBuilder.buildMatchCard(context, matchInfo,
                null, true);
        if (mCardData == null) {
            return mCardData;
        }
        decorateScoreCard(context, customStyle, matchInfo, mCardData);
        // The live details section needs both card type 2 and exactly one match. For example, a
        // list of two live matches gets the section hidden.
        if (MatchCardDataBuilder.getMatchCardType(matchInfo) == 2
                    && matchList.size() == 1) {
            customStyle.setVisibility(R.id.clLiveMatchDetails, View.VISIBLE);
            decorateBatsmenBowlerCard(context, customStyle, mCardData);
        } else {
            customStyle.setVisibility(R.id.clLiveMatchDetails, View.GONE);
        }

        // The poll section is decorated for every card type, from the same first match, after the
        // score section is complete.
        ShelfFirstPollCard.decoratePollCard(context, customStyle, matchInfo);

        return mCardData;
    }

    /**
     * setScoreCardTextViews runs last, so its per-state visibility and colour choices are not
     * overwritten by the earlier styling steps.
     */
    private static void decorateScoreCard(Context context, CustomStyle customStyle, Match matchInfo, MatchCard mCardData) {
        setAction(customStyle, matchInfo);
        decorateTransparentIcon(customStyle);
        decorateOptions(context, customStyle, matchInfo);
        decorateTeamFlags(context, customStyle, mCardData);
        decorateScoreCardTextViews(context, customStyle);
        setScoreCardTextViews(context, customStyle, matchInfo, mCardData);
    }

    /**
     * The divider is drawn first, then the fixed label styling, then the player values.
     */
    private static void decorateBatsmenBowlerCard(Context context, CustomStyle customStyle, MatchCard mCardData) {
        ShelfUtil.setBackground(context, customStyle, R.id.dividerMatch, R.drawable.ic_divider);
        decorateBatsmenBowlerCardTextViews(context, customStyle);
        setBatsmenBowlerCardTextViews(context, customStyle, mCardData);
    }

    /**
     * Each team score falls back to a placeholder, greys out and hides its current-overs text when
     * empty. The rest of the method branches on live (card type 2), upcoming, or finished with
     * match type 1. A finished match of any other type skips the branch block, so its status,
     * winner and container views are not changed here.
     */
    private static void setScoreCardTextViews(Context context, CustomStyle customStyle, Match matchInfo, MatchCard mCardData) {
        int textSizeH5 = context.getResources().getDimensionPixelSize(R.dimen.os12_16sp);
        int textSizeDesc = context.getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_text_size_descriptions);
        int textSizeDesc12 = context.getResources().getDimensionPixelSize(R.dimen.os12_12sp);
        customStyle.setTextView(R.id.tvTourName, mCardData.getTourName(), textSizeDesc);
        customStyle.setTextView(R.id.tvMatchStatus, mCardData.getMatchStatus(), textSizeDesc);
        customStyle.setTextView(R.id.tvTeamOneName, mCardData.getTeamOneName(), textSizeH5);
        // TextUtils.isEmpty treats null and "" alike, so either one shows the "--/- (--)"
        // placeholder.
        customStyle.setTextView(R.id.tvTeamOneScore,
                TextUtils.isEmpty(mCardData.getTeamOneScore()) ? "--/- (--)" : mCardData.getTeamOneScore() , textSizeH5);
        customStyle.setTextView(R.id.tvTeamOneOvers, mCardData.getTeamOneOvers(), textSizeDesc);
        customStyle.setTextView(R.id.tvTeamOneCurrentOvers, mCardData.getTeamOneCurrentOvers(), textSizeDesc12);
        // Current overs are hidden whenever the score is empty, so nothing appears beside the
        // placeholder.
        if (TextUtils.isEmpty(mCardData.getTeamOneScore())) {
            customStyle.setVisibility(R.id.tvTeamOneCurrentOvers, View.GONE);
        } else {
            customStyle.setVisibility(R.id.tvTeamOneCurrentOvers, View.VISIBLE);
        }

        customStyle.setTextView(R.id.tvTeamTwoName, mCardData.getTeamTwoName(), textSizeH5);
        customStyle.setTextView(R.id.tvTeamTwoScore,
                (!TextUtils.isEmpty(mCardData.getTeamTwoScore())) ? mCardData.getTeamTwoScore() : "--/- (--)",
                textSizeH5);
        customStyle.setTextView(R.id.tvTeamTwoOvers, mCardData.getTeamTwoOvers(), textSizeDesc);
        customStyle.setTextView(R.id.tvTeamTwoCurrentOvers, mCardData.getTeamTwoCurrentOvers(), textSizeDesc12);
        if (TextUtils.isEmpty(mCardData.getTeamTwoScore())) {
            customStyle.setVisibility(R.id.tvTeamTwoCurrentOvers, View.GONE);
        } else {
            customStyle.setVisibility(R.id.tvTeamTwoCurrentOvers, View.VISIBLE);
        }

        // tvPlayStatus gets the same text as tvMatchStatus. The branches below decide which of the
        // two is visible and may replace the text with a capitalised form.
        customStyle.setTextView(R.id.tvPlayStatus, mCardData.getMatchStatus(), textSizeDesc);
        ShelfUtil.setBackground(context, customStyle, R.id.tvLiveMatchType, mCardData.getMatchTypeBgRes());

        // A placeholder score uses the divider colour and a real score uses the primary colour.
        // decorateScoreCardTextViews sets only the font for these views, so this colour is the
        // only one they get.
        if (TextUtils.isEmpty(mCardData.getTeamOneScore())) {
            customStyle.setTextColor(R.id.tvTeamOneScore, context.getColor(R.color.os12_floating_divider_color));
        } else {
            customStyle.setTextColor(R.id.tvTeamOneScore, context.getColor(R.color.os12_shelf_primary_color));
        }

        if (TextUtils.isEmpty(mCardData.getTeamTwoScore())) {
            customStyle.setTextColor(R.id.tvTeamTwoScore, context.getColor(R.color.os12_floating_divider_color));
        } else {
            customStyle.setTextColor(R.id.tvTeamTwoScore, context.getColor(R.color.os12_shelf_primary_color));
        }

        // Read once, it is used only by the live and upcoming branches, where ivNetworkInfo is
        // shown when the device is offline and hidden when it is online.
        boolean isNetworkConnected = OPSportsSystem.getInstance(context.getApplicationContext()).isNetworkConnected();

        // Live layout: llLiveMatch is shown instead of llMatchType, and the match type badge takes
        // its text and colour from the card data.
        if (MatchCardDataBuilder.getMatchCardType(matchInfo) == 2) {
            customStyle.setTextView(R.id.tvLiveMatchType, mCardData.getMatchType(), textSizeDesc);
            customStyle.setTextColor(R.id.tvLiveMatchType, mCardData.getMatchTypeColor());
            ShelfUtil.setImageView(context, customStyle, R.id.ivNetworkInfo, R.drawable.ic_network_info);
            customStyle.setVisibility(R.id.ivNetworkInfo, (isNetworkConnected) ? View.GONE : View.VISIBLE);
            customStyle.setVisibility(R.id.ivWinner, View.GONE);
            customStyle.setVisibility(R.id.llLiveMatch, View.VISIBLE);
            customStyle.setVisibility(R.id.llMatchType, View.GONE);
            // Takes the status text before the first single space. For example, "India need 45
            // runs" gives "India". An empty status gives "".
            String matchStatusFirstWord = mCardData.getMatchStatus().split(" ")[0];
            // Team one counts when its short name equals the first word ignoring case, or its full
            // name contains the word case-sensitively. The status then stays in tvMatchStatus and
            // tvPlayStatus is hidden.
            if (mCardData.getTeamOneName().equalsIgnoreCase(matchStatusFirstWord)
                    || mCardData.getTeamOneFullName().contains(matchStatusFirstWord)) {
                // Every string contains "", so an empty first word always takes this team-one
                // branch; the status view is then hidden, not shown blank.
                if (matchStatusFirstWord.length() == 0) {
                    customStyle.setVisibility(R.id.tvMatchStatus, View.GONE);
                } else {
                    customStyle.setVisibility(R.id.tvMatchStatus, View.VISIBLE);
                    customStyle.setTextView(R.id.tvMatchStatus, TextUtil.getFirstWordCapital(mCardData.getMatchStatus(), matchStatusFirstWord), textSizeDesc);
                }
                customStyle.setVisibility(R.id.tvPlayStatus, View.GONE);
            } else if (mCardData.getTeamTwoName().equalsIgnoreCase(matchStatusFirstWord)
                    || mCardData.getTeamTwoFullName().contains(matchStatusFirstWord)) {
                // When the status begins with team two, the text moves to tvPlayStatus and
                // tvMatchStatus is hidden.
                ShelfUtil.setImageView(context, customStyle, R.id.ivWinner, R.drawable.ic_winner);
                customStyle.setVisibility(R.id.tvMatchStatus, View.GONE);
                if (matchStatusFirstWord.length() == 0) {
                    customStyle.setVisibility(R.id.tvPlayStatus, View.GONE);
                } else {
                    customStyle.setVisibility(R.id.tvPlayStatus, View.VISIBLE);
                    customStyle.setTextView(R.id.tvPlayStatus, TextUtil.getFirstWordCapital(mCardData.getMatchStatus(), matchStatusFirstWord), textSizeDesc);
                }
            } else {
                // No team is named first, for example a status like "Rain stopped play". The full
                // status stays in tvMatchStatus.
                customStyle.setVisibility(R.id.tvMatchStatus, View.VISIBLE);
                customStyle.setVisibility(R.id.tvPlayStatus, View.GONE);
            }

        } else if (MatchCardDataBuilder.isUpcomingMatch(matchInfo)) {
            // Upcoming layout: the display date goes into tvMatchType inside llMatchType, while
            // both status views, the winner icon and the live container are hidden.
            customStyle.setTextView(R.id.tvMatchType, mCardData.getDisplayDate(), textSizeDesc);
            ShelfUtil.setImageView(context, customStyle, R.id.ivNetworkInfo, R.drawable.ic_network_info);
            customStyle.setVisibility(R.id.ivNetworkInfo, (isNetworkConnected) ? View.GONE : View.VISIBLE);
            customStyle.setVisibility(R.id.tvMatchStatus, View.GONE);
            customStyle.setVisibility(R.id.ivWinner, View.GONE);
            customStyle.setVisibility(R.id.tvPlayStatus, View.GONE);
            customStyle.setVisibility(R.id.llLiveMatch, View.GONE);
            customStyle.setVisibility(R.id.llMatchType, View.VISIBLE);
        } else {
            // Finished matches are laid out here only when the match type is 1.
            if (matchInfo.getMatchType() == 1) {
                customStyle.setTextView(R.id.tvMatchType, mCardData.getDisplayDate(), textSizeDesc);
                // The date is reset to the secondary colour here.
                customStyle.setTextColor(R.id.tvMatchType, context.getResources().getColor(R.color.os12_shelf_secondary_color));

                // This uses the same first-word test as the live branch: team one goes to
                // tvMatchStatus, team two to tvPlayStatus, and a status naming neither team stays
                // in tvMatchStatus. In every sub-branch the network icon is hidden whatever the
                // connection state.
                String matchStatusFirstWord = mCardData.getMatchStatus().split(" ")[0];
                if (mCardData.getTeamOneName().equalsIgnoreCase(matchStatusFirstWord)
                        || mCardData.getTeamOneFullName().contains(matchStatusFirstWord)) {
                    ShelfUtil.setImageView(context, customStyle, R.id.ivWinner, R.drawable.ic_winner);
                    customStyle.setVisibility(R.id.ivNetworkInfo, View.GONE);
                    if (matchStatusFirstWord.length() == 0) {
                        customStyle.setVisibility(R.id.tvMatchStatus, View.GONE);
                    } else {
                        customStyle.setVisibility(R.id.tvMatchStatus, View.VISIBLE);
                        customStyle.setTextView(R.id.tvMatchStatus, TextUtil.getFirstWordCapital(mCardData.getMatchStatus(), matchStatusFirstWord), textSizeDesc);
                    }

                    customStyle.setVisibility(R.id.ivWinner, View.GONE);
                    customStyle.setVisibility(R.id.tvPlayStatus, View.GONE);
                } else if (mCardData.getTeamTwoName().equalsIgnoreCase(matchStatusFirstWord)
                        || mCardData.getTeamTwoFullName().contains(matchStatusFirstWord)) {
                    ShelfUtil.setImageView(context, customStyle, R.id.ivWinner, R.drawable.ic_winner);
                    customStyle.setVisibility(R.id.ivNetworkInfo, View.GONE);
                    customStyle.setVisibility(R.id.tvMatchStatus, View.GONE);
                    customStyle.setVisibility(R.id.ivWinner, View.GONE);
                    if (matchStatusFirstWord.length() == 0) {
                        customStyle.setVisibility(R.id.tvPlayStatus, View.GONE);
                    } else {
                        customStyle.setVisibility(R.id.tvPlayStatus, View.VISIBLE);
                        customStyle.setTextView(R.id.tvPlayStatus, TextUtil.getFirstWordCapital(mCardData.getMatchStatus(), matchStatusFirstWord), textSizeDesc);
                    }
                } else {
                    customStyle.setVisibility(R.id.ivNetworkInfo, View.GONE);
                    customStyle.setVisibility(R.id.tvMatchStatus, View.VISIBLE);
                    customStyle.setVisibility(R.id.ivWinner, View.GONE);
                    customStyle.setVisibility(R.id.tvPlayStatus, View.GONE);
                }
                // The finished layout reuses the upcoming layout's llMatchType container, with the
                // date in place of the live badge.
                customStyle.setVisibility(R.id.llLiveMatch, View.GONE);
                customStyle.setVisibility(R.id.llMatchType, View.VISIBLE);
            }
        }
    }

    /**
     * Header labels come from string resources. Each player value is joined to its unit label with
     * a space; for example, a striker runs value of 45 becomes "45" followed by the runs label.
     */
    private static void setBatsmenBowlerCardTextViews(Context context, CustomStyle customStyle, MatchCard mCardData) {
        int textSizeDesc = context.getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_text_size_descriptions);

        customStyle.setVisibility(R.id.llBatsmen, View.GONE);
        customStyle.setVisibility(R.id.clBowler, View.GONE);

        // The column headers are fixed strings, so they read the same for every match.
        customStyle.setTextView(R.id.tvBatsmen, context.getString(R.string.batsman), textSizeDesc);
        customStyle.setTextView(R.id.tvBatsmenRuns, context.getString(R.string.runs), textSizeDesc);
        customStyle.setTextView(R.id.tvBatsmenBalls, context.getString(R.string.balls), textSizeDesc);
        customStyle.setTextView(R.id.tvStrikerName, mCardData.getStrikerName(), textSizeDesc);
        customStyle.setTextView(R.id.tvStrikerRuns,
                mCardData.getStrikerRuns() + " " + getPlayerscorecardString(context, 1), textSizeDesc);
        customStyle.setTextView(R.id.tvStrikerBalls,
                mCardData.getStrikerBallsPlayed() + " " + getPlayerscorecardString(context, 2), textSizeDesc);

        customStyle.setTextView(R.id.tvNonStrikerName, mCardData.getNonStrikerName(), textSizeDesc);
        customStyle.setTextView(R.id.tvNonStrikerRuns,
                mCardData.getNonStrikerRuns() + " " + getPlayerscorecardString(context, 1), textSizeDesc);
        customStyle.setTextView(R.id.tvNonStrikerBalls,
                mCardData.getNonStrikerBallsPlayed() + " " + getPlayerscorecardString(context, 2), textSizeDesc);

        customStyle.setTextView(R.id.tvBowler, context.getString(R.string.bowler), textSizeDesc);
        customStyle.setTextView(R.id.tvWickets, context.getString(R.string.wickets), textSizeDesc);
        customStyle.setTextView(R.id.tvBalls, context.getString(R.string.runs), textSizeDesc);

        customStyle.setTextView(R.id.tvBowlerName, mCardData.getBwlName(), textSizeDesc);
        customStyle.setTextView(R.id.tvBowlerWickets,
                mCardData.getBwlWkts() + " " + getPlayerscorecardString(context, 3), textSizeDesc);
        customStyle.setTextView(R.id.tvBowlerBalls,
                mCardData.getBwlOvers() + " " + getPlayerscorecardString(context, 4), textSizeDesc);

        // Bat icons mark both batsmen rows and a ball icon marks the bowler row.
        ShelfUtil.setImageView(context, customStyle, R.id.ivStrikerbatsmen, R.drawable.ic_cricketbat);
        ShelfUtil.setImageView(context, customStyle, R.id.ivNonStrikerbatsmen, R.drawable.ic_cricketbat);
        ShelfUtil.setImageView(context, customStyle, R.id.ivBowlerName, R.drawable.ic_cricketball);
    }

    /**
     * Tapping anywhere on rlMatchCard sends the match-details intent carrying this match's id,
     * wrapped by ShelfUtil.prepareAction.
     */
    private static void setAction(CustomStyle customStyle, Match matchInfo) {
        Intent openMatchDetailsIntent = new Intent("com.ixlalor.opsports.OPEN_MATCH_DETAILS");
        openMatchDetailsIntent.putExtra("match_id", matchInfo.getId());
        customStyle.setAction(R.id.rlMatchCard, ShelfUtil.prepareAction(openMatchDetailsIntent));
    }

    /**
     * The reminder icon is offered only for an upcoming match that has a start time and whose
     * reminder moment is still ahead. For example, if it is 10 minutes away the difference is
     * positive and the reminder shows; once it has passed, the later checks decide. A live match
     * gets the floating-widget menu instead, and any other match hides both the icon and its
     * container.
     */
    private static void decorateOptions(Context context, CustomStyle customStyle, Match matchInfo) {
        // The empty-time check runs first, so CalendarUtil is called only when a start time
        // exists.
        if (MatchCardDataBuilder.isUpcomingMatch(matchInfo)
                && !TextUtils.isEmpty(matchInfo.getStartTime())
                && (CalendarUtil.getReminderTimeInMills(
                    matchInfo.getStartDate(), matchInfo.getStartTime())
                        - System.currentTimeMillis() > 0)) {
            decorateReminder(context, customStyle, matchInfo);
        } else if (MatchCardDataBuilder.getMatchCardType(matchInfo) == 2) {
            decorateFloatingWidget(context, customStyle, matchInfo);
        } else {
            customStyle.setVisibility(R.id.ivOptions, View.GONE);
            customStyle.setVisibility(R.id.ivOptions_lay, View.GONE);
        }
    }

    /**
     * There are two states. With no reminder, the icon shows "off" and the "allow_prompts"
     * preference (default false) picks the action: if true, a direct broadcast to
     * ShelfCardActionReceiver; if false, the reminder-info intent. With a reminder, the icon shows
     * a tinted "on" state and the toggle broadcast is always used. has_alarm_set tells the
     * receiver which state the tap started from.
     */
    private static void decorateReminder(Context context, CustomStyle customStyle, Match matchInfo) {
        Intent intent = null;

        // The preference is read before the branch because it decides the action only when no
        // reminder exists yet.
        boolean allowPrompt = PreferenceUtil.getInstance(context).getBoolean("allow_prompts", false);

        if (matchInfo.getReminder() == null) {
            customStyle.setTextColor(R.id.tvMatchType, context.getResources().getColor(R.color.os12_shelf_secondary_color));
            if (allowPrompt) {
                intent = new Intent(context, ShelfCardActionReceiver.class);
                intent.setAction("com.ixlalor.opsports.ADD_OR_DELETE_REMINDER");
            } else {
                intent = new Intent("com.ixlalor.opsports.REMINDER_INFO");
            }
            intent.putExtra("has_alarm_set", false);
            ShelfUtil.setImageView(context, customStyle, R.id.ivOptions, R.drawable.ic_reminder_off);
        } else {
            customStyle.setTextColor(R.id.tvMatchType, ColorUtil.getColorByThemeAttr(context,
                    R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));
            // Forcing this to true makes the calls below send a broadcast for an existing
            // reminder, whatever the stored preference says.
            allowPrompt = true;
            intent = new Intent(context, ShelfCardActionReceiver.class);
            intent.setAction("com.ixlalor.opsports.ADD_OR_DELETE_REMINDER");
            intent.putExtra("has_alarm_set", true);
            ShelfUtil.setImageTint(context, customStyle, R.id.ivOptions, R.drawable.ic_reminder_on);
        }
        // The match id is added after the branch so both intent kinds carry it.
        intent.putExtra("match_id", matchInfo.getId());

        // The icon and the date text get the same action, so a tap on either one does the same
        // thing. A broadcast is sent directly, while the other intent goes through
        // ShelfUtil.prepareAction.
        customStyle.setAction(R.id.ivOptions, allowPrompt ? Card.Action.newBroadcast(intent) : ShelfUtil.prepareAction(intent));
        customStyle.setAction(R.id.tvMatchType, allowPrompt ? Card.Action.newBroadcast(intent) : ShelfUtil.prepareAction(intent));
        customStyle.setVisibility(R.id.ivOptions, View.VISIBLE);
        customStyle.setVisibility(R.id.ivOptions_lay, View.VISIBLE);
    }

    /**
     * Without overlay permission, the menu entry opens the system screen for granting that
     * permission to this package. With it, the entry broadcasts SHOW_FLOATING_CARD with the match
     * id to ShelfCardActionReceiver.
     */
    private static void decorateFloatingWidget(Context context, CustomStyle customStyle, Match matchInfo) {
        Intent intent = null;
        Card.Action action;
        if (!Settings.canDrawOverlays(context)) {
            action = Card.Action.newActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())));
        } else {
            intent = new Intent(context, ShelfCardActionReceiver.class);
            intent.setAction("com.ixlalor.opsports.SHOW_FLOATING_CARD");
            intent.putExtra("match_id", matchInfo.getId());
            action = Card.Action.newBroadcast(intent);
        }

        // The LinkedHashMap keeps menu entries in insertion order; here it holds a single "show as
        // floating" entry.
        LinkedHashMap<String, Card.Action> actionMap = new LinkedHashMap<>();
        actionMap.put(context.getString(R.string.show_as_floating), action);

        customStyle.addPopupMenu(R.id.ivOptions, actionMap);
        customStyle.setVisibility(R.id.ivOptions, View.VISIBLE);
        customStyle.setVisibility(R.id.ivOptions_lay, View.VISIBLE);

        // The icon tint is applied after the popup menu is attached and the icon is made visible.
        ShelfUtil.setImageTint(context, customStyle, R.id.ivOptions, R.drawable.ic_floating);
    }

    /**
     * A flag resource of -1 means none was found, and the generic no-image drawable is used
     * instead.
     */
    private static void decorateTeamFlags(Context context, CustomStyle customStyle, MatchCard mCardData) {
        ShelfUtil.setImageView(context, customStyle, R.id.ivTeamOne,
                (mCardData.getTeamOneFlagRes() != -1) ? mCardData.getTeamOneFlagRes() : R.drawable.ic_no_image);
        ShelfUtil.setImageView(context, customStyle, R.id.ivTeamTwo,
                (mCardData.getTeamTwoFlagRes() != -1) ? mCardData.getTeamTwoFlagRes() : R.drawable.ic_no_image);
    }

    /**
     * Fonts and colours here do not depend on the match. Score colours are left to
     * setScoreCardTextViews because they depend on whether a score exists. Both status views get
     * white text over the shared status background drawable.
     */
    private static void decorateScoreCardTextViews(Context context, CustomStyle customStyle) {
        int primaryTextColor = ContextCompat.getColor(context, R.color.os12_shelf_primary_color);
        int secondaryTextColor = ContextCompat.getColor(context, R.color.os12_shelf_secondary_color);
        int textColorWhite = ContextCompat.getColor(context, R.color.white);

        String fontFamilyRegular = context.getString(R.string.oneplus_contorl_font_family_descriptions);
        String fontFamilyDesc = context.getString(R.string.op_sports_font_text_h5);

        customStyle.setTextColor(R.id.tvTourName, secondaryTextColor);
        customStyle.setTextFont(R.id.tvTourName, context.getString(R.string.oneplus_contorl_font_family_display1));

        customStyle.setTextFont(R.id.tvMatchType, context.getString(R.string.oneplus_contorl_font_family_display1));
        customStyle.setTextColor(R.id.tvMatchStatus, textColorWhite);
        customStyle.setTextFont(R.id.tvMatchStatus, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvTeamOneName, primaryTextColor);
        customStyle.setTextFont(R.id.tvTeamOneName, fontFamilyDesc);
        customStyle.setTextFont(R.id.tvTeamOneScore, fontFamilyDesc);
        customStyle.setTextColor(R.id.tvTeamOneOvers, secondaryTextColor);
        customStyle.setTextFont(R.id.tvTeamOneOvers, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvVersus, secondaryTextColor);
        customStyle.setTextFont(R.id.tvVersus, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvTeamTwoName, primaryTextColor);
        customStyle.setTextFont(R.id.tvTeamTwoName, fontFamilyDesc);
        customStyle.setTextFont(R.id.tvTeamTwoScore, fontFamilyDesc);
        customStyle.setTextColor(R.id.tvTeamTwoOvers, secondaryTextColor);
        customStyle.setTextFont(R.id.tvTeamTwoOvers, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvPlayStatus, textColorWhite);
        customStyle.setTextFont(R.id.tvPlayStatus, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvTeamOneCurrentOvers, primaryTextColor);
        customStyle.setTextFont(R.id.tvTeamOneCurrentOvers, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvTeamTwoCurrentOvers, primaryTextColor);
        customStyle.setTextFont(R.id.tvTeamTwoCurrentOvers, fontFamilyRegular);

        ShelfUtil.setBackground(context, customStyle, R.id.tvMatchStatus, R.drawable.shelf_match_status_bg);
        ShelfUtil.setBackground(context, customStyle, R.id.tvPlayStatus, R.drawable.shelf_match_status_bg);
    }

    /**
     * Every batsman and bowler label and value uses the secondary colour and the regular
     * description font.
     */
    private static void decorateBatsmenBowlerCardTextViews(Context context, CustomStyle customStyle) {
        ContextCompat.getColor(context, R.color.os12_shelf_primary_color);
        int secondaryTextColor = ContextCompat.getColor(context, R.color.os12_shelf_secondary_color);

        String fontFamilyRegular = context.getString(R.string.oneplus_contorl_font_family_descriptions);

        customStyle.setTextColor(R.id.tvBatsmen, secondaryTextColor);
        customStyle.setTextFont(R.id.tvBatsmen, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvBatsmenRuns, secondaryTextColor);
        customStyle.setTextFont(R.id.tvBatsmenRuns, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvBatsmenBalls, secondaryTextColor);
        customStyle.setTextFont(R.id.tvBatsmenBalls, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvStrikerName, secondaryTextColor);
        customStyle.setTextFont(R.id.tvStrikerName, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvStrikerRuns, secondaryTextColor);
        customStyle.setTextFont(R.id.tvStrikerRuns, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvStrikerBalls, secondaryTextColor);
        customStyle.setTextFont(R.id.tvStrikerBalls, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvNonStrikerName, secondaryTextColor);
        customStyle.setTextFont(R.id.tvNonStrikerName, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvNonStrikerRuns, secondaryTextColor);
        customStyle.setTextFont(R.id.tvNonStrikerRuns, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvNonStrikerBalls, secondaryTextColor);
        customStyle.setTextFont(R.id.tvNonStrikerBalls, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvBowler, secondaryTextColor);
        customStyle.setTextFont(R.id.tvBowler, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvWickets, secondaryTextColor);
        customStyle.setTextFont(R.id.tvWickets, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvBalls, secondaryTextColor);
        customStyle.setTextFont(R.id.tvBalls, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvBowlerName, secondaryTextColor);
        customStyle.setTextFont(R.id.tvBowlerName, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvBowlerWickets, secondaryTextColor);
        customStyle.setTextFont(R.id.tvBowlerWickets, fontFamilyRegular);

        customStyle.setTextColor(R.id.tvBowlerBalls, secondaryTextColor);
        customStyle.setTextFont(R.id.tvBowlerBalls, fontFamilyRegular);
    }

    /**
     * Maps a unit code to its label: 1 runs, 2 balls, 3 wickets, 4 runs_overs. Any other code
     * returns "", leaving only the trailing space after the value.
     */
    private static String getPlayerscorecardString(Context context, int mFrom) {
        String value = "";
        Resources res = context.getResources();
        switch (mFrom) {
            case 1:
                value = res.getString(R.string.runs);
                break;
            case 2:
                value = res.getString(R.string.balls);
                break;
            case 3:
                value = res.getString(R.string.wickets);
                break;
            case 4:
                value = res.getString(R.string.runs_overs);
                break;

            default:
                break;
        }

        return value;
    }

    /**
     * Public so it can be called on its own. It attaches a tooltip action to the network icon,
     * which opens the transparent-icon activity with FLAG_ACTIVITY_CLEAR_TASK. The icon is shown
     * only when offline in the live and upcoming layouts.
     */
    public static void decorateTransparentIcon(CustomStyle customStyle) {
        Log.e("TAG", "decorateTransparentIcon: called" );
        customStyle.addToolTip(R.id.ivNetworkInfo, Card.Action.newActivity(new Intent("com.ixlalor.opsports.SET_TRANSPARENT_ICON")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)));
    }
}
