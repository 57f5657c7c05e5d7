/*
 * Fills a shelf card's custom layout with one or two football match summaries taken from a list of
 * score cards. The public entry point picks which cards to show from their live status, then hands
 * them to helpers that write text, fonts, colors, images, visibility and tap actions into the same
 * CustomStyle, each helper using its own set of view ids. The top slot and the second slot are
 * filled by near-identical methods that differ in their view ids, in the container that receives
 * the details tap, and in the top slot also setting a divider. Taps become intents that open
 * screens or broadcast to a receiver for reminders and floating cards, and a link to the full
 * match list is added on every call.
 */
package com.ixlalor.opsports.football.ui.shelf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garberex.appcompat.util.COUIThemeOverlay;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.football.model.MatchEvent;
import com.ixlalor.opsports.football.model.response.ScoreCard;
import com.ixlalor.opsports.football.ui.activity.FootballMatchDetailsActivity;
import com.ixlalor.opsports.receiver.ShelfCardActionReceiver;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.ColorUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.ShelfUtil;

import java.util.LinkedHashMap;
import java.util.List;

import net.ixlalor.shelf.card.Card;
import net.ixlalor.shelf.card.CustomStyle;

public class ShelfFootballMatchCard {
    private static final String TAG = ShelfFootballMatchCard.class.getSimpleName();

    /**
     * Private constructor; the class only exposes static helpers and is not instantiated here.
     */
    private ShelfFootballMatchCard() {

    }

    /**
     * Callers must pass at least one score card, because an empty list reaches objects.get(0) in
     * the single-card branch and throws. Only the first two entries are ever read, and any further
     * cards are ignored.
     */
    public static void decorateMatchCard(Context context, CustomStyle style, List<ScoreCard>
            objects) {

        // The theme overlay is applied to the context before any decorating, so colors resolved
        // later from theme attributes are read from the overlaid context.
        final COUIThemeOverlay overlay = COUIThemeOverlay.getInstance();
        overlay.applyThemeOverlays(context);

        ScoreCard firstCard;
        ScoreCard secondCard;
        boolean isFirstMatchLive;
        boolean isSecondMatchLive;

        // With two or more cards, the layout depends on how many of the first two are live.
        if (objects.size() > 1) {
            firstCard = objects.get(0);
            secondCard = objects.get(1);

            // The comparison ignores case, so "LIVE" and "live" both count, and a null status is
            // simply treated as not live.
            isFirstMatchLive = "live".equalsIgnoreCase(firstCard.getStatus());
            isSecondMatchLive = "live".equalsIgnoreCase(secondCard.getStatus());

            // Both live, or both not live: both cards are shown as plain summaries and the event
            // list is hidden. For example, two cards with status "pre" both fail the live test, so
            // both slots are filled and no event rows appear.
            if ((isFirstMatchLive && isSecondMatchLive) || (!isFirstMatchLive && !isSecondMatchLive)) {
                decorateFirstMatchTopCard(context, style, firstCard);
                style.setVisibility(R.id.rlSecondMatchCardHolder, View.VISIBLE);
                decorateSecondMatchCard(context, style, secondCard);
                style.setVisibility(R.id.rlMatchEventHolder, View.GONE);
            } else {
                if (isFirstMatchLive) {
                    style.setVisibility(R.id.rlSecondMatchCardHolder, View.GONE);
                    decorateFirstMatchTopCard(context, style, firstCard);
                    decorateEventDetails(context, style, firstCard);
                } else {
                    style.setVisibility(R.id.rlSecondMatchCardHolder, View.GONE);
                    decorateFirstMatchTopCard(context, style, secondCard);
                    decorateEventDetails(context, style, secondCard);
                }
            }
        } else {
            // Single card: the second holder is hidden and the top slot gets the card plus its
            // events; decorateEventDetails hides the events again if the status is "pre".
            ScoreCard card = objects.get(0);
            style.setVisibility(R.id.rlSecondMatchCardHolder, View.GONE);
            decorateFirstMatchTopCard(context, style, card);
            decorateEventDetails(context, style, card);
        }

        //Common for both live and upcoming matches
        decorateMoreActionButton(context, style);
    }

    /**
     * Adds the match-list link, which is made visible on every decoration. Its intent carries the
     * OPEN_MATCH_LIST_DOCK_TEAM action and the extra "football_football_list" set to 1.
     */
    private static void decorateMoreActionButton(Context context, CustomStyle style) {
        style.setVisibility(R.id.tvFootballAction, View.VISIBLE);
        Intent intent = new Intent("com.ixlalor.opsports.OPEN_MATCH_LIST_DOCK_TEAM");
        intent.putExtra("football_football_list", 1);
        style.setAction(R.id.tvFootballAction, ShelfUtil.prepareAction(intent));
        style.setTextView(R.id.tvFootballAction, context.getString(R.string.all_matches), context.getResources().getDimensionPixelSize(R.dimen.os12_12sp));
        style.setTextColor(R.id.tvFootballAction, ColorUtil.getColorByThemeAttr(context, R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));
        style.setTextFont(R.id.tvFootballAction, context.getString(R.string.oneplus_contorl_font_family_button));
    }

    /**
     * Fills up to three event rows below the top card, or hides the event block for "pre" matches.
     */
    private static void decorateEventDetails(Context context, CustomStyle style, ScoreCard card) {
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_text_size_descriptions);
        // The three id arrays are parallel: indices 0 to 2 are the first team's rows and 3 to 5
        // the second team's, so a row's time, player and icon views share one index.
        int[] timeFields = {R.id.first_team_event_time_1, R.id.first_team_event_time_2, R.id.first_team_event_time_3, R.id.second_team_event_time_1, R.id.second_team_event_time_2, R.id.second_team_event_time_3};
        int[] playerFields = {R.id.first_team_event_player_1, R.id.first_team_event_player_2, R
                .id.first_team_event_player_3, R.id.second_team_event_player_1, R.id
                .second_team_event_player_2, R.id.second_team_event_player_3};
        int[] playerEventTypes = {R.id.first_team_event_logo_1, R.id.first_team_event_logo_2, R
                .id.first_team_event_logo_3, R.id.second_team_event_logo_1, R.id
                .second_team_event_logo_2, R.id.second_team_event_logo_3};

        // Any status other than "pre", null included, shows the event block.
        if (!"pre".equalsIgnoreCase(card.getStatus())) {

            // Both team labels and all six rows are blanked, and their icons hidden, before
            // filling. As a result, rows with no matching event show nothing, and a team label
            // shows only when that team has at least one event.
            style.setVisibility(R.id.rlMatchEventHolder, View.VISIBLE);
            style.setTextView(R.id.tv_first_team_name_desc, "", textSize);
            style.setTextView(R.id.tv_second_team_name_desc, "", textSize);

            for (int i = 0; i < 6; i++) {
                style.setTextView(timeFields[i], "", textSize);
                style.setTextView(playerFields[i], "", textSize);
                style.setVisibility(playerEventTypes[i], View.GONE);
            }

            // pos counts every event in list order, not per team, and both teams index their rows
            // from it. For example, events for team one, team two and team one fill slots 0, 4 (1
            // + 3) and 2. Once pos reaches 3 nothing more is written, so at most three events in
            // total appear, and an event whose team id matches neither team still uses up a
            // position.
            int pos = 0;
            if (card.getMatchEvents() != null) {
                for (MatchEvent event : card.getMatchEvents()) {
                    // First-team event: writes the team label, the minute with a trailing
                    // apostrophe (an event minute of 23 becomes "23'"), the player name, and an
                    // icon chosen by type.
                    if ((pos < 3) && (card.getTeamOneId() == event.getTeamId())) {
                        style.setTextView(R.id.tv_first_team_name_desc, card.getTeamOneName(), textSize);
                        style.setTextFont(R.id.tv_first_team_name_desc, context.getString(R.string.oneplus_contorl_font_family_descriptions));
                        style.setTextColor(R.id.tv_first_team_name_desc, ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));
                        style.setTextView(timeFields[pos], String.format("%s'", event.getEventMinute()), textSize);
                        style.setTextFont(timeFields[pos], context.getString(R.string.oneplus_contorl_font_family_descriptions));
                        style.setTextColor(timeFields[pos], ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));
                        style.setTextView(playerFields[pos], event.getPlayerName(), textSize);
                        style.setTextFont(playerFields[pos], context.getString(R.string.oneplus_contorl_font_family_descriptions));
                        style.setTextColor(playerFields[pos], ContextCompat.getColor(context, R.color.os12_shelf_primary_color));
                        style.setVisibility(playerEventTypes[pos], View.VISIBLE);
                        // Icon by type, ignoring case: "substitution" shows the exchange icon,
                        // "card" the yellow-card icon, and any other type, null included, the
                        // generic event icon.
                        if ("substitution".equalsIgnoreCase(event.getType())) {
                            ShelfUtil.setImageView(context, style, playerEventTypes[pos], R.drawable.ic_player_exchange);
                        } else {
                            if ("card".equalsIgnoreCase(event.getType())) {
                                ShelfUtil.setImageView(context, style, playerEventTypes[pos], R.drawable.ic_football_yellow_card);
                            } else {
                                ShelfUtil.setImageView(context, style, playerEventTypes[pos], R.drawable.ic_football_event);
                            }
                        }
                    } else if ((pos < 3) && (card.getTeamTwoId() == event.getTeamId())) {
                        style.setTextView(R.id.tv_second_team_name_desc, card.getTeamTwoName(), textSize);
                        style.setTextFont(R.id.tv_second_team_name_desc, context.getString(R.string.oneplus_contorl_font_family_descriptions));
                        style.setTextColor(R.id.tv_second_team_name_desc, ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));
                        style.setTextView(timeFields[pos + 3], String.format("%s'", event.getEventMinute()), textSize);
                        style.setTextFont(timeFields[pos + 3], context.getString(R.string.oneplus_contorl_font_family_descriptions));
                        style.setTextColor(timeFields[pos + 3], ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));
                        style.setTextView(playerFields[pos + 3], event.getPlayerName(), textSize);
                        style.setTextFont(playerFields[pos + 3], context.getString(R.string.oneplus_contorl_font_family_descriptions));
                        style.setTextColor(playerFields[pos + 3], ContextCompat.getColor(context, R.color.os12_shelf_primary_color));
                        style.setVisibility(playerEventTypes[pos + 3], View.VISIBLE);
                        if ("substitution".equalsIgnoreCase(event.getType())) {
                            ShelfUtil.setImageView(context, style, playerEventTypes[pos + 3], R.drawable.ic_player_exchange);
                        } else {
                            if ("card".equalsIgnoreCase(event.getType())) {
                                ShelfUtil.setImageView(context, style, playerEventTypes[pos + 3], R.drawable.ic_football_yellow_card);
                            } else {
                                ShelfUtil.setImageView(context, style, playerEventTypes[pos + 3], R.drawable.ic_football_event);
                            }
                        }
                    }
                    // Advanced after every event, whether it matched a team or not.
                    pos++;
                }
            }
        } else {
            // For "pre" matches the whole event block is hidden.
            style.setVisibility(R.id.rlMatchEventHolder, View.GONE);
        }
    }

    /**
     * Fills the second summary slot (ids ending in 2) with the same steps as
     * decorateFirstMatchTopCard. It sets no divider, and it puts the details action on
     * rlSecondMatchCardHolder instead of the top card container.
     */
    private static void decorateSecondMatchCard(Context context, CustomStyle style, ScoreCard card) {
        Log.e(TAG, "decorateSecondMatchCard: getTeamOneId "+ card.getTeamOneId());
        Log.e(TAG, "decorateSecondMatchCard: getTeamTwoLogo "+ card.getTeamOneLogo());

        int teamNameSize = context.getResources().getDimensionPixelSize(R.dimen.os12_16sp);
        int teamScoreSize = context.getResources().getDimensionPixelSize(R.dimen.op_sports_21sp);
        int descMatchTimeSize = context.getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_text_size_descriptions);

        style.setTextView(R.id.tv_first_team_name_2, card.getTeamOneName(), teamNameSize);
        style.setTextFont(R.id.tv_first_team_name_2, context.getString(R.string.op_sports_font_text_h5));
        style.setTextColor(R.id.tv_first_team_name_2, ContextCompat.getColor(context, R.color.os12_shelf_primary_color));
        style.setTextView(R.id.tv_second_team_name_2, card.getTeamTwoName(), teamNameSize);
        style.setTextFont(R.id.tv_second_team_name_2, context.getString(R.string.op_sports_font_text_h5));
        style.setTextColor(R.id.tv_second_team_name_2, ContextCompat.getColor(context, R.color.os12_shelf_primary_color));
        // TextUtils.isEmpty covers both null and "", so either one shows "--" in place of the
        // score.
        String homeScore = card.getTeamOneScore();
        String awayScore = card.getTeamTwoScore();
        if (TextUtils.isEmpty(homeScore)) {
            homeScore = "--";
        }
        if (TextUtils.isEmpty(awayScore)) {
            awayScore = "--";
        }

        style.setTextView(R.id.tv_team_score_2, homeScore, teamScoreSize);
        style.setTextFont(R.id.tv_team_score_2, context.getString(R.string.op_sports_font_text_h5));
        style.setTextColor(R.id.tv_team_score_2, ContextCompat.getColor(context, R.color.os12_shelf_primary_color));
        style.setTextView(R.id.tv_team2_score2, awayScore, teamScoreSize);
        style.setTextFont(R.id.tv_team2_score2, context.getString(R.string.op_sports_font_text_h5));
        style.setTextColor(R.id.tv_team2_score2, ContextCompat.getColor(context, R.color.os12_shelf_primary_color));
        // Only the first space-separated token of the time is shown, so "67 min" displays as "67".
        // With a null time, the elapsed-time view is not written.
        if (card.getTime() != null) {
            style.setTextView(R.id.tv_match_elapsed_time_2, card.getTime().split(" ")[0], descMatchTimeSize);
            style.setTextFont(R.id.tv_match_elapsed_time_2, context.getString(R.string.oneplus_contorl_font_family_descriptions));
            style.setTextColor(R.id.tv_match_elapsed_time_2, ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));
        }
        style.setTextView(R.id.tv_league_name_2, card.getLeagueTitle(), descMatchTimeSize);
        style.setTextFont(R.id.tv_league_name_2, context.getString(R.string.oneplus_contorl_font_family_display1));
        style.setTextColor(R.id.tv_league_name_2, ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));

        // Live: the live badge replaces the start time, and the option icon gets a popup menu for
        // showing the match as a floating card.
        if ("live".equalsIgnoreCase(card.getStatus())) {
            style.setVisibility(R.id.tv_league_live_status_2, View.VISIBLE);
            style.setVisibility(R.id.tv_league_start_time_2, View.GONE);
            ShelfUtil.setBackground(context, style, R.id.tv_league_live_status_2, R.drawable.live_match_type_bg);
            style.setTextView(R.id.tv_league_live_status_2, context.getString(R.string.op_sports_live_match_type), descMatchTimeSize);
            style.setTextFont(R.id.tv_league_live_status_2, context.getString(R.string.oneplus_contorl_font_family_descriptions));
            style.setTextColor(R.id.tv_league_live_status_2, ContextCompat.getColor(context, R.color.white));

            ShelfUtil.setImageTint(context, style, R.id.iv_click_option_2, R.drawable.ic_floating);
            decorateFloatingWidget(context, style, R.id.iv_click_option_2, card);
        } else {
            // Upcoming: the option icon and the start time share one action that toggles the
            // reminder. With no stored reminder, the tap sends REMINDER_INFO with
            // "football_reminder_set" true. With a stored reminder, the start time takes the theme
            // link color and the tap broadcasts "football_reminder_remove" for this match id to
            // ShelfCardActionReceiver.
            if ("pre".equalsIgnoreCase(card.getStatus())) {
                Card.Action action;
                if (card.getReminder() == null) {
                    style.setTextColor(R.id.tv_league_start_time_2, ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));
                    ShelfUtil.setImageView(context, style, R.id.iv_click_option_2, R.drawable.ic_reminder_off);
                    Intent intent = new Intent("com.ixlalor.opsports.REMINDER_INFO");
                    intent.putExtra("football_match_id", card.getProviderId());
                    intent.putExtra("football_reminder_set", true);
                    action = ShelfUtil.prepareAction(intent);
                } else {
                    style.setTextColor(R.id.tv_league_start_time_2, ColorUtil.getColorByThemeAttr(context, R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));

                    ShelfUtil.setImageTint(context, style, R.id.iv_click_option_2, R.drawable.ic_reminder_on);
                    Intent intent = new Intent(context, ShelfCardActionReceiver.class);
                    intent.putExtra("football_match_id", card.getProviderId());
                    intent.setAction("football_reminder_remove");
                    action = Card.Action.newBroadcast(intent);
                }

                style.setAction(R.id.iv_click_option_2, action);
                style.setAction(R.id.tv_league_start_time_2, action);
            } else {
                style.setVisibility(R.id.iv_click_option_2, View.GONE);
                style.setVisibility(R.id.iv_click_option_2_lay, View.GONE);
                style.setTextColor(R.id.tv_league_start_time_2, ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));
            }

            // Every non-live card shows the start time label and hides the live badge.
            style.setVisibility(R.id.tv_league_start_time_2, View.VISIBLE);
            style.setVisibility(R.id.tv_league_live_status_2, View.GONE);
            // The start time is parsed from getDatetime and formatted with the "dd MMM - hh:mm a"
            // pattern. If either step throws, the raw getDate string is shown instead.
            try {
                style.setTextView(R.id.tv_league_start_time_2, CalendarUtil.formatFootballDisplayDate(context, CalendarUtil.getFootballTimeInMills(card.getDatetime()), "dd MMM - hh:mm a"), descMatchTimeSize);
            } catch (Exception e) {
                LogUtil.e(TAG, "error in decorateSecondMatchCard : " + e);
                style.setTextView(R.id.tv_league_start_time_2, card.getDate(), descMatchTimeSize);
            }
            style.setTextFont(R.id.tv_league_start_time_2, context.getString(R.string.oneplus_contorl_font_family_display1));
        }
        // Flag drawables are looked up by team id. A logo value of -1 shows the disabled football
        // icon instead of the looked-up flag.
        Integer firstTeamId = OPSportsApplication.getFootballFlags().get(card
                .getTeamOneId());
        Integer secondTeamId = OPSportsApplication.getFootballFlags().get(card
                .getTeamTwoId());
        // set image
        ShelfUtil.setImageView(context, style, R.id.iv_first_team_logo_2,
                card.getTeamOneLogo() == -1 ? R.drawable.ic_football_disabled : firstTeamId);
        ShelfUtil.setImageView(context, style, R.id.iv_second_team_logo_2,
                card.getTeamTwoLogo() == -1 ? R.drawable.ic_football_disabled : secondTeamId);

        // Tapping the second holder opens the match details screen, passing the match, league and
        // both team ids as extras.
        Intent intent = new Intent(context, FootballMatchDetailsActivity.class);
        intent.putExtra("football_match_id", card.getProviderId());
        intent.putExtra("football_league_id", card.getLeagueId());
        intent.putExtra("football_team_one_id", card.getTeamOneId());
        intent.putExtra("football_team_two_id", card.getTeamTwoId());

        style.setAction(R.id.rlSecondMatchCardHolder, ShelfUtil.prepareAction(intent));
    }

    /**
     * Attaches a one-entry popup menu to the given button, checking the overlay permission each
     * time the card is decorated. Without the permission, the entry opens the system
     * overlay-permission screen for this package. With it, the entry broadcasts SHOW_FLOATING_CARD
     * to ShelfCardActionReceiver, passing the id under "match_id" rather than the
     * "football_match_id" key used by the reminder intents.
     */
    private static void decorateFloatingWidget(Context context, CustomStyle style, int
            buttonId, ScoreCard object) {
        boolean canDrawOverlays = Settings.canDrawOverlays(context);
        Card.Action action;
        if (!canDrawOverlays) {
            action = Card.Action.newActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())));
        } else {
            Intent intent = new Intent(context, ShelfCardActionReceiver.class);
            intent.setAction("com.ixlalor.opsports.SHOW_FLOATING_CARD");
            intent.putExtra("match_id", object.getProviderId());
            intent.putExtra("football_is_football_FLOATING_CARD", true);
            action = Card.Action.newBroadcast(intent);
        }
        // LinkedHashMap keeps insertion order, so menu entries would appear in the order they are
        // put.
        LinkedHashMap<String, Card.Action> menu = new LinkedHashMap<>();
        menu.put(context.getString(R.string.show_as_floating), action);
        style.addPopupMenu(buttonId, menu);
    }

    /**
     * Fills the top summary slot. It is used for the first of two same-status cards, for the one
     * live card of a mixed pair, and for a lone card. Status handling follows the same live,
     * upcoming and other branches as decorateSecondMatchCard, with ids that have no 2 suffix.
     */
    private static void decorateFirstMatchTopCard(Context context, CustomStyle style, ScoreCard card) {
        int teamNameSize = context.getResources().getDimensionPixelSize(R.dimen.os12_16sp);
        int teamScoreSize = context.getResources().getDimensionPixelSize(R.dimen.op_sports_21sp);
        int descMatchTimeSize = context.getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_text_size_descriptions);

        // The divider background is set only here, so it is drawn whenever the top slot is filled.
        ShelfUtil.setBackground(context, style, R.id.dividerFootball, R.drawable.ic_divider);

        // set Team name
        style.setTextView(R.id.tv_first_team_name, card.getTeamOneName(), teamNameSize);
        style.setTextFont(R.id.tv_first_team_name, context.getString(R.string.op_sports_font_text_h5));
        style.setTextColor(R.id.tv_first_team_name, ContextCompat.getColor(context, R.color.os12_shelf_primary_color));
        style.setTextView(R.id.tv_second_team_name, card.getTeamTwoName(), teamNameSize);
        style.setTextFont(R.id.tv_second_team_name, context.getString(R.string.op_sports_font_text_h5));
        style.setTextColor(R.id.tv_second_team_name, ContextCompat.getColor(context, R.color.os12_shelf_primary_color));

        //Set scores
        String homeScore = card.getTeamOneScore();
        String awayScore = card.getTeamTwoScore();
        // Null or empty scores display as "--", so the score views never receive an empty string.
        if (TextUtils.isEmpty(homeScore)) {
            homeScore = "--";
        }
        if (TextUtils.isEmpty(awayScore)) {
            awayScore = "--";
        }
        style.setTextView(R.id.tv_team_score, homeScore, teamScoreSize);
        style.setTextView(R.id.tv_team2_score, awayScore, teamScoreSize);
        style.setTextFont(R.id.tv_team_score, context.getString(R.string.op_sports_font_text_h5));
        style.setTextFont(R.id.tv_team2_score, context.getString(R.string.op_sports_font_text_h5));
        style.setTextColor(R.id.tv_team_score, ContextCompat.getColor(context, R.color.os12_shelf_primary_color));
        style.setTextColor(R.id.tv_team2_score, ContextCompat.getColor(context, R.color.os12_shelf_primary_color));
        // As in the second slot, only the first space-separated token of the time is shown, and a
        // null time leaves the view unwritten.
        if (card.getTime() != null) {
            style.setTextView(R.id.tv_match_elapsed_time, card.getTime().split(" ")[0], descMatchTimeSize);
            style.setTextFont(R.id.tv_match_elapsed_time, context.getString(R.string.oneplus_contorl_font_family_descriptions));
            style.setTextColor(R.id.tv_match_elapsed_time, ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));
        }
        style.setTextView(R.id.tv_league_name, card.getLeagueTitle(), descMatchTimeSize);
        style.setTextFont(R.id.tv_league_name, context.getString(R.string.oneplus_contorl_font_family_display1));
        style.setTextColor(R.id.tv_league_name, ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));

        // A live match shows the badge in place of the start time and offers the floating-card
        // menu on the option icon.
        if ("live".equalsIgnoreCase(card.getStatus())) {
            style.setVisibility(R.id.tv_league_live_status, View.VISIBLE);
            style.setVisibility(R.id.tv_league_start_time, View.GONE);
            ShelfUtil.setBackground(context, style, R.id.tv_league_live_status, R.drawable.live_match_type_bg);
            style.setTextView(R.id.tv_league_live_status, context.getString(R.string.op_sports_live_match_type), descMatchTimeSize);
            style.setTextFont(R.id.tv_league_live_status, context.getString(R.string.oneplus_contorl_font_family_descriptions));
            style.setTextColor(R.id.tv_league_live_status, ContextCompat.getColor(context, R.color.white));

            ShelfUtil.setImageTint(context, style, R.id.iv_click_option, R.drawable.ic_floating);
            decorateFloatingWidget(context, style, R.id.iv_click_option, card);
        } else {
            // Upcoming: the reminder toggle works as in the second slot. The action is the
            // REMINDER_INFO intent when no reminder exists, or the remove broadcast when one does.
            if ("pre".equalsIgnoreCase(card.getStatus())) {
                Card.Action action;
                if (card.getReminder() == null) {
                    style.setTextColor(R.id.tv_league_start_time, ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));
                    ShelfUtil.setImageView(context, style, R.id.iv_click_option, R.drawable.ic_reminder_off);
                    Intent intent = new Intent("com.ixlalor.opsports.REMINDER_INFO");
                    intent.putExtra("football_match_id", card.getProviderId());
                    intent.putExtra("football_reminder_set", true);
                    action = ShelfUtil.prepareAction(intent);
                } else {
                    style.setTextColor(R.id.tv_league_start_time, ColorUtil.getColorByThemeAttr(context, R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));

                    ShelfUtil.setImageTint(context, style, R.id.iv_click_option, R.drawable.ic_reminder_on);
                    Intent intent = new Intent(context, ShelfCardActionReceiver.class);
                    intent.putExtra("football_match_id", card.getProviderId());
                    intent.setAction("football_reminder_remove");
                    action = Card.Action.newBroadcast(intent);
                }

                style.setAction(R.id.iv_click_option, action);
                style.setAction(R.id.tv_league_start_time, action);
            } else {
                // Neither live nor upcoming: the option icon and its container are hidden.
                style.setVisibility(R.id.iv_click_option, View.GONE);
                style.setVisibility(R.id.iv_click_option_lay, View.GONE);
                style.setTextColor(R.id.tv_league_start_time, ContextCompat.getColor(context, R.color.os12_shelf_secondary_color));
            }

            style.setVisibility(R.id.tv_league_start_time, View.VISIBLE);
            style.setVisibility(R.id.tv_league_live_status, View.GONE);
            // On any exception from parsing or formatting the date, the raw getDate string is
            // shown.
            try {
                style.setTextView(R.id.tv_league_start_time, CalendarUtil.formatFootballDisplayDate(context, CalendarUtil.getFootballTimeInMills(card.getDatetime()), "dd MMM - hh:mm a"), descMatchTimeSize);
            } catch (Exception e) {
                LogUtil.e(TAG, "error in decorateFirstMatchTopCard : " + e);
                style.setTextView(R.id.tv_league_start_time, card.getDate(), descMatchTimeSize);
            }
            style.setTextFont(R.id.tv_league_start_time, context.getString(R.string.oneplus_contorl_font_family_display1));
        }

        // A logo value of -1 shows the disabled icon; otherwise the drawable comes from the flag
        // lookup keyed by team id.
        Integer firstTeamId = OPSportsApplication.getFootballFlags().get(card
                .getTeamOneId());
        Integer secondTeamId = OPSportsApplication.getFootballFlags().get(card
                .getTeamTwoId());

        ShelfUtil.setImageView(context, style, R.id.iv_first_team_logo,
                card.getTeamOneLogo() == -1 ? R.drawable.ic_football_disabled : firstTeamId);
        ShelfUtil.setImageView(context, style, R.id.iv_second_team_logo,
                card.getTeamTwoLogo() == -1 ? R.drawable.ic_football_disabled : secondTeamId);


        // The details intent carries the match, league and both team ids, the same extras the
        // second slot sends.
        Intent intent = new Intent(context, FootballMatchDetailsActivity.class);
        intent.putExtra("football_match_id", card.getProviderId());
        intent.putExtra("football_league_id", card.getLeagueId());
        intent.putExtra("football_team_one_id", card.getTeamOneId());
        intent.putExtra("football_team_two_id", card.getTeamTwoId());

        // The action goes on the top card container, rlShelfFirstFootballCard, so tapping anywhere
        // in the top slot opens the details screen.
        style.setAction(R.id.rlShelfFirstFootballCard, ShelfUtil.prepareAction(intent));
    }
}
