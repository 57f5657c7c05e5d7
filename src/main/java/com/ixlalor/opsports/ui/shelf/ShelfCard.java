/*
 * Builds and posts one card to the launcher shelf through the shelf card SDK. The card is a
 * cricket match card, a football match card, or a placeholder that asks for favourites or reports
 * no game. Each public entry point reads the API key and channel token from resources and makes
 * sure the channel is registered through canPostCard. It then fills a CustomStyle over the
 * shelf_main_card layout, shows only the sections that card needs, and posts it with CardManager
 * once isCompatible confirms the shelf supports the checked version. Successful posts store the
 * card type and match identity in preferences, keyed per sport, and later posts read them back to
 * decide whether to ask for a partial update.
 */
package com.ixlalor.opsports.ui.shelf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garberex.appcompat.util.COUIThemeOverlay;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.SportCardProvider;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.football.model.response.ScoreCard;
import com.ixlalor.opsports.football.ui.shelf.ShelfFootballMatchCard;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.receiver.ShelfCardActionReceiver;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.ColorUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.util.ShelfUtil;

import java.util.LinkedHashMap;
import java.util.List;

import net.ixlalor.shelf.card.Card;
import net.ixlalor.shelf.card.CardManager;
import net.ixlalor.shelf.card.Channel;
import net.ixlalor.shelf.card.ChannelManager;
import net.ixlalor.shelf.card.CustomStyle;
import net.ixlalor.shelf.card.Image;
import net.ixlalor.shelf.card.result.PostCardResult;
import net.ixlalor.shelf.card.result.IsChannelRegisteredResult;
import net.ixlalor.shelf.card.result.RegisterChannelResult;
import net.ixlalor.shelf.card.result.Result;

public class ShelfCard {

    private static final String LOG_TAG = ShelfCard.class.getSimpleName();

    /**
     * Together these three fields form the ContentResolver.call request that asks the shelf
     * provider whether it supports a minimum version.
     */
    static final Uri SHELF_CARD_URI = Uri.parse("content://net.ixlalor.shelf.card");
    static final String METHOD = "checkShelfVersion";
    static final String ARG = "atLeast";
    /**
     * Sent as the "version" extra of the probe; the provider answers with an is_supported flag.
     */
    private static final int SHELF_VERSION_CODE_TO_CHECK = 300002;
    /**
     * Card type codes stored under previous_card_type or football_previous_card_type; 0 means no
     * card is recorded, which is both the read default and the value clearData writes.
     */
    public static final int ADD_PREFERENCE_CARD = 1;
    public static final int EMPTY_MATCH_CARD = 2;
    public static final int MATCH_CARD = 3;

    /**
     * Returns true only when the provider's reply bundle has is_supported set. If the call throws,
     * result keeps its initial empty Bundle and the answer is false. A null reply skips both
     * checks and also gives false. A non-zero result_code is only logged and does not veto an
     * is_supported of true.
     */
    public static boolean isCompatible(Context context) {
        boolean IsCompatible = false;
        Bundle result = new Bundle();
        Bundle args = new Bundle();
        args.putInt("version", SHELF_VERSION_CODE_TO_CHECK);
        try {
            result = context.getContentResolver().call(SHELF_CARD_URI, METHOD, ARG, args);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Old Version");
        }

        if (result != null) {
            // The -1 default makes a reply without a result_code count as an error for logging.
            int code = result.getInt("result_code", -1);
            if (code != 0) {
                LogUtil.e(LOG_TAG, "there is an error :" + (new Result(code)).getMessage());
            }

            boolean support = result.getBoolean("is_supported", false);
            if (support) {
                IsCompatible = true;
                LogUtil.i(LOG_TAG, "new shelf version, use shelf sdk to post note card");
            }
        }
        return IsCompatible;
    }

    /**
     * The channel is identified by the token and carries the app icon and the SportCardProvider
     * component; the manager registers it under the API key.
     */
    private static RegisterChannelResult registerChannel(
            Context context, String api_key, String channel_token) {
        LogUtil.d(LOG_TAG, "Registering Channel");
        ComponentName name = new ComponentName(context, SportCardProvider.class);
        Image image = new Image(context.getResources(), R.drawable.app_icon);
        Channel channel = new Channel(channel_token, image, name);
        return ChannelManager.getInstance(context).registerChannel(api_key, channel);
    }

    /**
     * True when the channel is already registered or registration succeeds now. A failed result or
     * an exception thrown during registration gives false. The isChannelRegistered query itself is
     * outside the try, so its exceptions reach the caller.
     */
    private static boolean canPostCard(Context context, String apiKey, String channelId) {
        ChannelManager manager = ChannelManager.getInstance(context);
        IsChannelRegisteredResult isChannelRegisteredAlready = manager.isChannelRegistered(channelId);
        boolean isRegistered = false;
        if (!isChannelRegisteredAlready.isRegistered()) {
            try {
                RegisterChannelResult result = registerChannel(context, apiKey, channelId);
                if (result.isSuccess()) {
                    isRegistered = true;
                } else {
                    LogUtil.w(LOG_TAG, "Couldn't able to register Channel");
                    LogUtil.w(LOG_TAG, String.valueOf(result.getMessage()));
                }
            } catch (Exception e) {
                isRegistered = false;
            }
        } else {
            isRegistered = true;
        }
        return isRegistered;
    }

    /**
     * Every card built here refreshes on show; partialVisibility only decides whether it also
     * refreshes when the network changes. Callers read success from the returned result.
     */
    private static PostCardResult postCard(Context context, CustomStyle style,
                                           String apiKey, String channelId, boolean partialVisibility) {
        Card card = new Card.Builder(style)
                .setRefreshable(true)
                .setRefreshOnShow(true)
                .setRefreshOnNetworkChanged(partialVisibility)
                .build();
        CardManager manager = CardManager.getInstance(context);
        PostCardResult result = manager.post(apiKey, channelId, 0, card);
        return result;
    }

    /**
     * Sets the header title and both sport tab labels in the primary colour. Both callers then run
     * decorateSportsSelectionDetails, which overrides the tab colours and fonts, so this must run
     * first or the selection styling would be lost.
     */
    private static void decorateCardTopDetails(CustomStyle style, Context context) {
        style.setTextView(R.id.tvSportsTitle, getString(context, R.string.sports),
                getDimen(context, R.dimen.oneplus_contorl_text_size_extended));
        style.setTextColor(R.id.tvSportsTitle,
                getColor(context, R.color.os12_shelf_secondary_color));
        style.setTextFont(R.id.tvSportsTitle, "sans-serif-medium");
        style.setTextView(R.id.ivCricketIcon, getString(context, R.string.app_sub_name),
                getDimen(context, R.dimen.os12_16sp));
        style.setTextColor(R.id.ivCricketIcon, getColor(context,
                R.color.os12_shelf_primary_color));
        style.setTextFont(R.id.ivCricketIcon, "sans-serif-medium");
        style.setTextView(R.id.ivFootballIcon, getString(context, R.string.football),
                getDimen(context, R.dimen.os12_16sp));
        style.setTextColor(R.id.ivFootballIcon, getColor(context,
                R.color.os12_shelf_primary_color));
        style.setTextFont(R.id.ivFootballIcon, "sans-serif-medium");
    }

    /**
     * Checks the disable flag and delegates with isFromWelComeScreen false; the overload checks
     * the flag again because it is public too.
     */
    public static void postAddPreferencesCard(Context context) {
        if (PreferenceUtil.getInstance(context).getBoolean(
                "is_shelf_disabled", false)) {
            return;
        }
        postAddPreferencesCard(context, false);
    }

    /**
     * Moves to the application context before posting, because the private overload casts its
     * context to OPSportsApplication to read the device theme.
     */
    public static void postAddPreferencesCard(
            Context context, boolean isFromWelComeScreen) {
        if (PreferenceUtil.getInstance(context).getBoolean(
                "is_shelf_disabled", false)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        String apiKey = appContext.getString(R.string.shelf_api_key);
        String channelId = appContext.getString(R.string.shelf_card_token);
        if (canPostCard(appContext, apiKey, channelId)) {
            postAddPreferencesCard(appContext, apiKey, channelId, isFromWelComeScreen);
        }
    }

    /**
     * The welcome branch posts through postAddPreferenceCardForWelCome, which sets no
     * partial-update flag. The other branch goes through postPlaceHolderCard, which handles
     * partial update and clears stale match data. Either returns null when the launcher is not
     * compatible, and that falls into the failure log.
     */
    private static void postAddPreferencesCard(
            Context context, String apiKey, String channelId, boolean isFromWelComeScreen) {
        LogUtil.d(LOG_TAG, "Posting of Add Preferences Card");
        PostCardResult result = null;
        int addIcon = R.drawable.ic_add_favourite;
        if (isFromWelComeScreen) {
            // A device theme of 1 selects the dark icon variant; every other value keeps the light
            // one.
            if (((OPSportsApplication) context).getDeviceTheme() == 1) {
                addIcon = R.drawable.ic_dark_add_favourite;
            }
            result = postAddPreferenceCardForWelCome(context, apiKey, channelId,
                    addIcon, getString(context, R.string.add_favourite),
                    prepareAction(new Intent("com.ixlalor.opsports.SET_USER_PREFERENCE")));
        } else {
            if (((OPSportsApplication) context).getDeviceTheme() == 1) {
                addIcon = R.drawable.ic_dark_add_favourite;
            }
            result = postPlaceHolderCard(context, apiKey, channelId, addIcon,
                    getString(context, R.string.add_favourite),
                    prepareAction(new Intent("com.ixlalor.opsports.SET_USER_PREFERENCE")),
                    ADD_PREFERENCE_CARD);
        }

        // The card type is recorded under the key of the sport selected now. A selection of 0 uses
        // the cricket key and any other value uses the football key, which lets the next post
        // compare its type against this one.
        if (result != null && result.isSuccess()) {
            LogUtil.d(LOG_TAG, "Successfully Add preferences card posted");
            if (PreferenceUtil.getInstance(context.getApplicationContext())
                    .getInt("football_selected_sports_in_shelf", 0) == 0) {
                PreferenceUtil.getInstance(context).save(
                        "previous_card_type", ADD_PREFERENCE_CARD);
            } else {
                PreferenceUtil.getInstance(context).save(
                        "football_previous_card_type", ADD_PREFERENCE_CARD);
            }
        } else {
            LogUtil.d(LOG_TAG, "Posting of Add Preferences Card Failed");
        }
    }

    /**
     * Mutates and returns the given intent as an activity action. NEW_TASK is needed because the
     * shelf starts it from outside an activity of this app. CLEAR_TASK and EXCLUDE_FROM_RECENTS
     * make each tap open a fresh task that stays out of recents.
     */
    private static Card.Action prepareAction(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return Card.Action.newActivity(intent);
    }

    /**
     * Same gating as postAddPreferencesCard: the disable flag first, then channel registration,
     * then the application context for the theme cast.
     */
    public static void postEmptyCard(Context context) {
        if (PreferenceUtil.getInstance(context).getBoolean(
                "is_shelf_disabled", false)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        String apiKey = appContext.getString(R.string.shelf_api_key);
        String channelId = appContext.getString(R.string.shelf_card_token);
        if (canPostCard(appContext, apiKey, channelId)) {
            postEmptyCard(appContext, apiKey, channelId);
        }
    }

    /**
     * Posts the no_game placeholder. preparePlaceHolderCard recognises that text and switches to
     * the no-game description, so the text passed here also picks the subtitle.
     */
    private static void postEmptyCard(Context context, String apiKey, String channelId) {
        LogUtil.d(LOG_TAG, "posting Empty Card");
        PostCardResult result = null;
        int addIcon = R.drawable.ic_add_favourite;
        if (((OPSportsApplication) context).getDeviceTheme() == 1) {
            addIcon = R.drawable.ic_dark_add_favourite;
        }
        result = postPlaceHolderCard(context, apiKey, channelId, addIcon,
                getString(context, R.string.no_game),
                prepareAction(new Intent("com.ixlalor.opsports.SET_USER_PREFERENCE")),
                EMPTY_MATCH_CARD);
        if (result != null && result.isSuccess()) {
            if (PreferenceUtil.getInstance(context.getApplicationContext())
                    .getInt("football_selected_sports_in_shelf", 0) == 0) {
                PreferenceUtil.getInstance(context).save(
                        "previous_card_type", EMPTY_MATCH_CARD);
            } else {
                PreferenceUtil.getInstance(context).save(
                        "football_previous_card_type", EMPTY_MATCH_CARD);
            }
            LogUtil.d(LOG_TAG, "Successfully Empty card posted");
        } else {
            LogUtil.d(LOG_TAG, "Posting of Empty Card Failed");
        }
    }

    /**
     * Builds the same placeholder style but adds a welcome action pointing at the preference
     * screen. Returns null without posting on an incompatible launcher, so callers must null-check
     * before isSuccess.
     */
    private static PostCardResult postAddPreferenceCardForWelCome(
            Context context, String apiKey, String channelId,
            int drawableId, String text, Card.Action action) {
        LogUtil.d(LOG_TAG, "Posting add preference card with Welcome Action");
        CustomStyle style = preparePlaceHolderCard(context, drawableId, text, action);
        PostCardResult result = null;
        if (ShelfCard.isCompatible(context)) {
            LogUtil.d(LOG_TAG, "Has latest launcher");
            Card card = new Card.Builder(style)
                    .setRefreshable(true)
                    .setRefreshOnShow(true)
                    .setWelcomeAction(prepareAction(
                            new Intent("com.ixlalor.opsports.SET_USER_PREFERENCE")))
                    .build();
            CardManager manager = CardManager.getInstance(context);
            result = manager.post(apiKey, channelId, 0, card);
            if (result.isSuccess()) {
                LogUtil.d(LOG_TAG, String.valueOf(result.getMessage()));
            } else {
                LogUtil.d(LOG_TAG, "postcardResultFailed");
            }
        } else {
            LogUtil.d(LOG_TAG, "Launcher has old version shelf SDK");
        }
        return result;
    }

    /**
     * Worked example, with cricket selected (0), the last card a match card (3) and an empty card
     * requested (2). The partial update is off because the last card was a match card. Refresh on
     * network change is on because type is EMPTY_MATCH_CARD. After success the stored cricket
     * match id and type are cleared. This method does not save the new card type; its callers do
     * that after a successful post.
     */
    private static PostCardResult postPlaceHolderCard(
            Context context, String apiKey, String channelId, int drawableId,
            String text, Card.Action action, int type) {
        CustomStyle style = preparePlaceHolderCard(context, drawableId, text, action);
        PostCardResult result = null;
        boolean shouldUpdate = false;

        // The selected sport decides which previous-card key is read, so cricket and football
        // placeholders each compare against their own history.
        int selectedSports = PreferenceUtil.getInstance(context.getApplicationContext())
                .getInt("football_selected_sports_in_shelf", 0);
        int prevCardType;
        if (selectedSports == 0) {
            prevCardType = PreferenceUtil.getInstance(context).getInt("previous_card_type", 0);
        } else {
            prevCardType = PreferenceUtil.getInstance(context).getInt("football_previous_card_type", 0);
        }
        LogUtil.d(LOG_TAG, "previous card type : "
                + prevCardType + ", current card type " + type);
        // shouldUpdate is only logged; the partial-update choice below uses prevCardType directly.
        shouldUpdate = (prevCardType == type);

        LogUtil.d(LOG_TAG, "place holder partial " + shouldUpdate);
        LogUtil.d(LOG_TAG, "Is partial flag Active "
                + OPSportsApplication.canPartialFlagActive);

        // With the flag active, a previous add-preferences card (1) or empty card (2) allows a
        // partial update, while a previous match card (3) forces a full one. A stored 0 also
        // allows partial.
        style.setPartialUpdate(OPSportsApplication.canPartialFlagActive
                && (prevCardType != MATCH_CARD));
        if (ShelfCard.isCompatible(context)) {
            LogUtil.d(LOG_TAG, "Has latest launcher");
            boolean shouldRefreshCard = false;
            // Only the empty-match placeholder asks the shelf to refresh when the network changes.
            if (type == EMPTY_MATCH_CARD) {
                shouldRefreshCard = true;
            }
            result = postCard(context, style, apiKey, channelId, shouldRefreshCard);
            if (result.isSuccess()) {
                // Once a placeholder replaces a match card, the stored match identity of that
                // sport is dropped, so a later match card cannot count as the same match and
                // request a partial update.
                if (prevCardType == MATCH_CARD) {
                    if (selectedSports == 0) {
                        clearMatchCardData(context);
                    } else {
                        clearFootballMatchCardData(context);
                    }
                }
            } else {
                LogUtil.d(LOG_TAG, String.valueOf(result.getMessage()));
            }
        } else {
            LogUtil.d(LOG_TAG, "Launcher has old version shelf SDK");
        }
        return result;
    }

    /**
     * Theme overlays are applied to the context first so that the theme-attribute colour lookup
     * for the Add link further down uses the overlaid theme. A football selection (1) also
     * replaces the tap action with the football preference screen; other values keep the caller's
     * action. Both match sections are hidden so only the placeholder shows.
     */
    private static CustomStyle preparePlaceHolderCard(
            Context context, int drawableId, String text, Card.Action action) {
        COUIThemeOverlay.getInstance().applyThemeOverlays(context);
        CustomStyle style = new CustomStyle().setRootLayout(R.layout.shelf_main_card);
        int selectedSports = PreferenceUtil.getInstance(context.getApplicationContext())
                .getInt("football_selected_sports_in_shelf", 0);
        // The icon always follows the selected sport, not the passed drawable
        if (selectedSports == 1) {
            drawableId = R.drawable.ic_football_red;
            style.setAction(R.id.rlPlaceHolder, prepareAction(
                    new Intent("com.ixlalor.opsports.SET_USER_PREFERENCE_FOOTBALL")));
        } else {
            drawableId = R.drawable.ic_cricket_red;
            style.setAction(R.id.rlPlaceHolder, action);
        }
        decorateCardTopDetails(style, context);
        decorateSportsSelectionDetails(style, context, selectedSports);

        style.setVisibility(R.id.rlMatchCardParent, View.GONE);
        style.setVisibility(R.id.rlFootballMatchCardHolder, View.GONE);
        style.setVisibility(R.id.rlPlaceHolder, View.VISIBLE);

        loadImage(context, style, R.id.ivAddPreferenceIcon, drawableId);
        style.setTextStyle(R.id.tvAddPreferenceText, R.style.TextArticleBodyRegular);
        style.setTextView(R.id.tvAddPreferenceText, text,
                getDimen(context, R.dimen.oneplus_contorl_text_size_body1));
        style.setTextColor(R.id.tvAddPreferenceText, getColor(context,
                R.color.os12_shelf_primary_color));
        style.setTextFont(R.id.tvAddPreferenceText, "sans-serif-medium");
        String desc = getString(context, R.string.add_favourite_desc);
        // The compare ignores case and matches the no_game string only; every other text,
        // including add_favourite, keeps the add-favourite description.
        if (text.equalsIgnoreCase(context.getString(R.string.no_game))) {
            desc = getString(context, R.string.no_game_desc);
        }
        style.setTextView(R.id.tvAddPreferenceDesc, desc,
                getDimen(context, R.dimen.os12_12sp));
        style.setTextColor(R.id.tvAddPreferenceDesc, getColor(
                context, R.color.os12_shelf_secondary_color));
        style.setTextFont(R.id.tvAddPreferenceDesc, context.getString(
                R.string.oneplus_contorl_font_family_descriptions));
        style.setTextStyle(R.id.tvAddPreferenceDesc, R.style.TextDescriptionRegular);
        style.setTextView(R.id.tvAddPreferenceAdd,
                getString(context, R.string.add),
                getDimen(context, R.dimen.oneplus_contorl_text_size_button));

        style.setTextColor(R.id.tvAddPreferenceAdd, ColorUtil.getColorByThemeAttr(context,
                R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));
        style.setTextFont(R.id.tvAddPreferenceAdd, context.getString(
                R.string.oneplus_contorl_font_family_button));

        loadImage(context, style, R.id.ivVendor, R.drawable.ic_opsports_vendor);
        return style;
    }

    /**
     * Replaces one match inside today's cached shelf list and reposts the whole list. The cache
     * key is "shelf_match_" plus the current date as yyyy-MM-dd. Nothing is posted when the cache
     * entry is missing, is not a List or is empty, or when no element has pMatch's id. Unlike the
     * football and placeholder entry points, this does not check is_shelf_disabled.
     */
    public static void postMatchCard(Context context, Match pMatch, boolean partialVisibility) {
        String apiKey = context.getString(R.string.shelf_api_key);
        String channelId = context.getString(R.string.shelf_card_token);
        if (canPostCard(context, apiKey, channelId)) {
            String date = CalendarUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
            OPSportsApplication application = (OPSportsApplication) context.
                    getApplicationContext();
            Object data = application.getCacheData("shelf_match_" + date);
            if (data instanceof List) {
                List<Match> list = (List<Match>) data;
                if (!list.isEmpty()) {
                    for (Match match : list) {
                        if (match.getId() == pMatch.getId()) {
                            // With cached ids [5, 7] and pMatch id 7, index is 1, so the list
                            // becomes [match 5, pMatch] and keeps its order. Returning right after
                            // the post keeps the for-each loop from advancing over the list it
                            // just changed.
                            int index = list.indexOf(match);
                            list.remove(match);
                            list.add(index, pMatch);
                            postMatchCard(context, apiKey, channelId, list, partialVisibility);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the full card for the selected sport. Football (1) ignores cricketMatches and uses
     * the cached "football_shelf_match" list; any other value uses cricketMatches. When football
     * has no preferences or no cached score cards, it falls back to the public placeholder
     * methods, which check the disable flag and channel registration again. partialVisibility is
     * not read here; both match cards refresh on network change.
     */
    private static void postMatchCard(Context context, String apiKey, String channelId,
                                      List<Match> cricketMatches, boolean partialVisibility) {
        Context appContext = context.getApplicationContext();
        if (ShelfCard.isCompatible(appContext)) {
            LogUtil.d(LOG_TAG, "Posting Match Card");
            CustomStyle style = new CustomStyle().setRootLayout(R.layout.shelf_main_card);
            style.setVisibility(R.id.rlPlaceHolder, View.GONE);

            int selectedSports = PreferenceUtil.getInstance(
                    appContext.getApplicationContext()).getInt(
                    "football_selected_sports_in_shelf", 0);

            decorateCardTopDetails(style, appContext);
            decorateSportsSelectionDetails(style, appContext, selectedSports);
            loadImage(appContext, style, R.id.ivMatchVendor, R.drawable.ic_opsports_vendor);

            if (selectedSports == 1) {
                int preferences_count = PreferenceUtil.getInstance(
                        appContext.getApplicationContext()).getInt(
                        "football_preference_count", 0);
                if (preferences_count > 0) {
                    OPSportsApplication application = (OPSportsApplication) appContext;
                    List<ScoreCard> scoreCardList = (List<ScoreCard>) application.getCacheData(
                            "football_shelf_match");
                    // A null or empty football cache gives the empty placeholder instead of a
                    // match card.
                    if ((scoreCardList != null) && (scoreCardList.size() != 0)) {
                        style.setVisibility(R.id.rlMatchCardParent, View.GONE);
                        style.setVisibility(R.id.rlFootballMatchCardHolder, View.VISIBLE);
                        ShelfFootballMatchCard.decorateMatchCard(
                                appContext, style, scoreCardList);

                        // Only the first score card's identity is compared: its provider id and
                        // status joined by "#". This is checked against the stored id (default 0)
                        // and stored type (default empty). If that first match's status changes,
                        // the keys differ and a full post is requested.
                        boolean isExistingMatch = (scoreCardList.get(0).getProviderId()
                                + "#" + scoreCardList.get(0).getStatus())
                                .equals(PreferenceUtil.getInstance(appContext)
                                        .getLong("football_shelf_match_id", 0L)
                                        + "#" + PreferenceUtil.getInstance(appContext)
                                        .getString("football_shelf_match_type",
                                                ""));

                        boolean wasMatchCard = (PreferenceUtil.getInstance(appContext)
                                .getInt("football_previous_card_type", 0)
                                == MATCH_CARD);

                        // A partial update needs all three: the flag, a previous football match
                        // card, and the same first match in the same status.
                        style.setPartialUpdate(OPSportsApplication.canPartialFlagActive
                                && wasMatchCard && isExistingMatch);

                        Card card = new Card.Builder(style).setRefreshable(true)
                                .setRefreshOnShow(true)
                                .setRefreshOnNetworkChanged(true).build();
                        PostCardResult result = CardManager.getInstance(
                                appContext).post(apiKey, channelId, 0, card);
                        // The identity is stored only after a successful post, so a failed post
                        // leaves the previous identity for the next comparison.
                        if (result.isSuccess()) {
                            LogUtil.d(LOG_TAG, "Posting football match card success");
                            PreferenceUtil.getInstance(appContext).save(
                                    "football_previous_card_type",
                                    MATCH_CARD);
                            PreferenceUtil.getInstance(appContext).save(
                                    "football_shelf_match_id",
                                    scoreCardList.get(0).getProviderId());
                            PreferenceUtil.getInstance(appContext).save(
                                    "football_shelf_match_type",
                                    scoreCardList.get(0).getStatus());
                        } else {
                            LogUtil.d(LOG_TAG, "Football card updating failed : "
                                    + result.getMessage());
                        }
                    } else {
                        postEmptyCard(appContext);
                    }
                } else {
                    postAddPreferencesCard(appContext);
                }
            } else {
                style.setVisibility(R.id.rlMatchCardParent, View.VISIBLE);
                style.setVisibility(R.id.rlFootballMatchCardHolder, View.GONE);

                decorateCardButtons(style, appContext);
                // Returns without posting and leaves previous_card_type untouched when no cricket
                // matches are given. postFootballMatchCard passes null, so with cricket selected
                // that call posts nothing.
                if ((cricketMatches == null) || (cricketMatches.isEmpty())) {
                    return;
                }
                // The first decorator's result decides whether anything is posted; the second
                // decorator fills its section regardless and its result is not checked.
                MatchCard firstCard = ShelfFirstMatchCard.decorateMatchCard(
                        appContext, style, cricketMatches);
                ShelfSecondMatchCard.decorateMatchCard(
                        appContext, style, cricketMatches);
                if (firstCard != null) {
                    // The cricket key is the first match id and its integer match type joined by
                    // "#". For example, id 1001 with type 2 gives "1001#2", and it equals the
                    // stored key only if the last successful cricket post stored 1001 and 2.
                    boolean isExistingMatch = (cricketMatches.get(0).getId()
                            + "#" + cricketMatches.get(0).getMatchType())
                            .equals(PreferenceUtil.getInstance(appContext)
                                    .getLong("shelf_card_match_id", 0L)
                                    + "#" + PreferenceUtil.getInstance(appContext)
                                    .getInt("shelf_card_match_type", 0));

                    boolean wasMatchCard = (PreferenceUtil.getInstance(appContext).getInt(
                            "previous_card_type", 0) == MATCH_CARD);

                    LogUtil.d(LOG_TAG, "isExistingMatch = " + isExistingMatch
                            + " Match Type = " + cricketMatches.get(0).getMatchType());
                    LogUtil.d(LOG_TAG, "Is partial flag Active "
                            + OPSportsApplication.canPartialFlagActive);

                    style.setPartialUpdate(OPSportsApplication.canPartialFlagActive
                            && wasMatchCard && isExistingMatch);

                    Card card = new Card.Builder(style).
                            setRefreshable(true).setRefreshOnShow(true)
                            .setRefreshOnNetworkChanged(true).build();
                    PostCardResult result = CardManager.getInstance(appContext).post(
                            apiKey, channelId, 0, card);
                    if (result.isSuccess()) {
                        LogUtil.d(LOG_TAG, "Posting match card success");
                        PreferenceUtil.getInstance(appContext).save(
                                "previous_card_type", MATCH_CARD);
                        PreferenceUtil.getInstance(appContext).save(
                                "shelf_card_match_id", cricketMatches.get(0).getId());
                        PreferenceUtil.getInstance(appContext).save(
                                "shelf_card_match_type",
                                cricketMatches.get(0).getMatchType());
                    } else {
                        LogUtil.d(LOG_TAG, "Match card updating failed : " + result.getMessage());
                    }
                } else {
                    LogUtil.d(LOG_TAG, "Match card empty");
                }
            }
        }
    }

    /**
     * The selected tab gets a visible divider, the primary colour and a medium font. The other
     * tab's divider is INVISIBLE rather than GONE, so it keeps its space, and its label uses the
     * disabled colour and a regular font. Both divider images are loaded either way, so only the
     * visibility differs between the two branches.
     */
    private static void decorateSportsSelectionDetails(CustomStyle style,
                                                       Context context, int selectedSports) {
        if (selectedSports == 0) {
            style.setVisibility(R.id.ivCricketDivider, View.VISIBLE);
            style.setVisibility(R.id.ivFootballDivider, View.INVISIBLE);
            loadImage(context, style, R.id.ivCricketDivider, R.drawable.ic_tab_divider);
            loadImage(context, style, R.id.ivFootballDivider, R.drawable.ic_tab_divider);

            style.setTextView(R.id.ivCricketIcon, getString(context, R.string.app_sub_name),
                    getDimen(context, R.dimen.os12_16sp));
            style.setTextColor(R.id.ivCricketIcon, getColor(context,
                    R.color.os12_shelf_primary_color));
            style.setTextFont(R.id.ivCricketIcon, "sans-serif-medium");
            style.setTextView(R.id.ivFootballIcon, getString(context, R.string.football),
                    getDimen(context, R.dimen.os12_16sp));
            style.setTextColor(R.id.ivFootballIcon, getColor(context,
                    R.color.couiTabIndicatorDisableColor));
            style.setTextFont(R.id.ivFootballIcon, "sans-serif-regular");
        } else {
            style.setVisibility(R.id.ivCricketDivider, View.INVISIBLE);
            style.setVisibility(R.id.ivFootballDivider, View.VISIBLE);
            loadImage(context, style, R.id.ivCricketDivider, R.drawable.ic_tab_divider);
            loadImage(context, style, R.id.ivFootballDivider, R.drawable.ic_tab_divider);

            style.setTextView(R.id.ivCricketIcon, getString(context, R.string.app_sub_name),
                    getDimen(context, R.dimen.os12_16sp));
            style.setTextColor(R.id.ivCricketIcon, getColor(context,
                    R.color.couiTabIndicatorDisableColor));
            style.setTextFont(R.id.ivCricketIcon, "sans-serif-regular");
            style.setTextView(R.id.ivFootballIcon, getString(context, R.string.football),
                    getDimen(context, R.dimen.os12_16sp));
            style.setTextColor(R.id.ivFootballIcon, getColor(context,
                    R.color.os12_shelf_primary_color));
            style.setTextFont(R.id.ivFootballIcon, "sans-serif-medium");
        }
        Card.Action footballAction;
        // The first-time flag defaults to true and is only read here. Until another part of the
        // app stores false, the football tab shows the red dot and opens the football preference
        // activity with both extras set.
        boolean isFootballFirstTime = PreferenceUtil.getInstance(context).getBoolean(
                "football_is_football_first_time", true);
        if (isFootballFirstTime) {
            style.setVisibility(R.id.iv_footballRedCircle, View.VISIBLE);
            loadImage(context, style, R.id.iv_footballRedCircle, R.drawable.ic_red_circle);
            Intent intent = new Intent("com.ixlalor.opsports.SET_USER_PREFERENCE_FOOTBALL");
            intent.putExtra("football_card_selected_actions", true);
            intent.putExtra("football_is_football_first_time", true);
            footballAction = prepareAction(intent);
        } else {
            style.setVisibility(R.id.iv_footballRedCircle, View.GONE);
            Intent intent = new Intent(context, ShelfCardActionReceiver.class);
            intent.setAction("football_card_selected_actions");
            footballAction = Card.Action.newBroadcast(intent);
        }
        style.setAction(R.id.ivFootballIcon, footballAction);

        // The cricket tab always broadcasts, with no first-time handling.
        Intent intent = new Intent(context, ShelfCardActionReceiver.class);
        intent.setAction("cricket_card_selected_actions");
        style.setAction(R.id.ivCricketIcon, Card.Action.newBroadcast(intent));
    }

    /**
     * Theme overlays are applied before the theme-attribute colour lookup, as in
     * preparePlaceHolderCard. The All matches link opens the match list through prepareAction.
     */
    private static void decorateCardButtons(CustomStyle style, Context context) {
        COUIThemeOverlay.getInstance().applyThemeOverlays(context);

        style.setVisibility(R.id.tvAction, View.VISIBLE);
        style.setAction(R.id.tvAction, prepareAction(
                new Intent("com.ixlalor.opsports.OPEN_MATCH_LIST_DOCK_TEAM")));
        style.setTextView(R.id.tvAction, getString(context, R.string.all_matches),
                getDimen(context, R.dimen.os12_12sp));
        style.setTextColor(R.id.tvAction, ColorUtil.getColorByThemeAttr(context,
                R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));
        style.setTextFont(R.id.tvAction, context.getString(
                R.string.oneplus_contorl_font_family_button));
    }

    /**
     * Fills the cricket match section from match and cardOne; cardTwo is not read. The options
     * icon becomes a reminder toggle for an upcoming match that has a start time and a reminder
     * time still in the future. Failing that, matchCardType 2 gets a floating-card popup, and any
     * other case hides the icon. Card type 2 also shows the live batting and bowling rows; other
     * types show the display date in place of the match type.
     */
    private static void decorateMatchDetails(CustomStyle style, Context context,
                                             Match match, MatchCard cardOne,
                                             MatchCard cardTwo) {
        int errorImage;
        context.getResources();
        int matchCardType = MatchCardDataBuilder.getMatchCardType(match);
        style.setTextView(R.id.tvTourName, cardOne.getTourName(),
                getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
        int networkInfoDrawable;
        // The theme picks both the fallback flag image and the network-info icon, dark for theme 1
        // and light otherwise.
        if (((OPSportsApplication) context).getDeviceTheme() == 1) {
            errorImage = R.drawable.ic_no_image_dark;
            networkInfoDrawable = R.drawable.ic_dark_network_info;
        } else {
            errorImage = R.drawable.ic_no_image_white;
            networkInfoDrawable = R.drawable.ic_light_network_info;
        }
        boolean isUpComingMatch = MatchCardDataBuilder.isUpcomingMatch(match);
        if (isUpComingMatch && !TextUtils.isEmpty(match.getStartTime()) &&
                CalendarUtil.getReminderTimeInMills(match.getStartDate(),
                        match.getStartTime()) - System.currentTimeMillis() > 0) {
            style.setVisibility(R.id.ivOptions, View.VISIBLE);
            decorateReminderDetails(style, context, match);
        } else if (matchCardType == 2) {
            loadImage(context, style, R.id.ivOptions, R.drawable.ic_floating);
            style.setVisibility(R.id.ivOptions, View.VISIBLE);

            Card.Action action;
            // Without overlay permission, the menu entry opens the system overlay permission
            // screen for this package. With it, the entry broadcasts a request to show the
            // floating card for this match id.
            if (!Settings.canDrawOverlays(context)) {
                action = Card.Action.newActivity(new Intent(
                        "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + context.getPackageName())));
            } else {
                Intent intent = new Intent(context, ShelfCardActionReceiver.class);
                intent.setAction("com.ixlalor.opsports.SHOW_FLOATING_CARD");
                intent.putExtra("match_id", match.getId());
                action = Card.Action.newBroadcast(intent);
            }
            LinkedHashMap<String, Card.Action> list = new LinkedHashMap<String, Card.Action>();
            list.put(context.getString(R.string.show_as_floating), action);
            style.addPopupMenu(R.id.ivOptions, list);
        } else {
            style.setVisibility(R.id.ivOptions, View.GONE);
        }
        style.setAction(R.id.rlMatchCard, prepareAction(new Intent(
                "com.ixlalor.opsports.OPEN_MATCH_DETAILS")
                .putExtra("match_id", match.getId())));

        // A flag resource of -1 means no flag is known, so the themed no-image drawable is used.
        if (cardOne.getTeamOneFlagRes() != -1) {
            loadImage(context, style, R.id.ivTeamOne, cardOne.getTeamOneFlagRes());
        } else {
            loadImage(context, style, R.id.ivTeamOne, errorImage);
        }
        if (cardOne.getTeamTwoFlagRes() != -1) {
            loadImage(context, style, R.id.ivTeamTwo, cardOne.getTeamTwoFlagRes());
        } else {
            loadImage(context, style, R.id.ivTeamTwo, errorImage);
        }
        style.setTextView(R.id.tvTeamOneName, cardOne.getTeamOneName(),
                getDimen(context, R.dimen.os12_16sp));
        style.setTextView(R.id.tvTeamTwoName, cardOne.getTeamTwoName(),
                getDimen(context, R.dimen.os12_16sp));

        // An empty or null score is shown as "---/-" so the score slot never renders blank.
        style.setTextView(R.id.tvTeamOneScore,
                TextUtils.isEmpty(cardOne.getTeamOneScore()) ? "---/-" : cardOne.getTeamOneScore(),
                getDimen(context, R.dimen.os12_16sp));
        style.setTextView(R.id.tvTeamTwoScore,
                TextUtils.isEmpty(cardOne.getTeamTwoScore()) ? "---/-" : cardOne.getTeamTwoScore(),
                getDimen(context, R.dimen.os12_16sp));

        style.setTextView(R.id.tvTeamOneOvers, cardOne.getTeamOneOvers(),
                getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
        style.setTextView(R.id.tvTeamTwoOvers, cardOne.getTeamTwoOvers(),
                getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
        style.setTextView(R.id.tvPlayStatus, cardOne.getPlayStatus(),
                getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
        style.setTextView(R.id.tvVersus, getString(context, R.string.versus).toUpperCase(),
                getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
        style.setTextView(R.id.tvMatchStatus, cardOne.getMatchStatus(),
                getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
        if (matchCardType == 2) {
            style.setVisibility(R.id.clLiveMatchDetails, View.VISIBLE);
            loadBackgroundImage(context, style, R.id.divider, R.drawable.ic_divider);
            style.setTextView(R.id.tvMatchType, cardOne.getMatchType().toUpperCase(),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            loadBackgroundImage(context, style, R.id.tvMatchType,
                    R.drawable.live_match_type_bg);
            style.setTextColor(R.id.tvMatchType, getColor(context, R.color.white));

            style.setTextView(R.id.tvBatsmen, getString(context, R.string.batsman),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvBatsmenRuns, getString(context, R.string.runs),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvBatsmenBalls, getString(context, R.string.balls),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvStrikerName, cardOne.getStrikerName(),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvStrikerRuns, cardOne.getStrikerRuns(),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvStrikerBalls, cardOne.getStrikerBallsPlayed(),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvNonStrikerName, cardOne.getNonStrikerName(),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvNonStrikerRuns, cardOne.getNonStrikerRuns(),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvNonStrikerBalls, cardOne.getNonStrikerBallsPlayed(),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));

            style.setTextView(R.id.tvBowler, getString(context, R.string.bowler),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvWickets, getString(context, R.string.wickets),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvBalls, getString(context, R.string.runs_overs),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvBowlerName, cardOne.getBwlName(),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvBowlerWickets, cardOne.getBwlWkts(),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
            style.setTextView(R.id.tvBowlerBalls, cardOne.getBwlOvers(),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
        } else {
            style.setVisibility(R.id.clLiveMatchDetails, View.GONE);
            style.setTextView(R.id.tvMatchType, cardOne.getDisplayDate(),
                    getDimen(context, R.dimen.oneplus_contorl_text_size_descriptions));
        }

        if (match.getMatchType() == 1) {
            style.setVisibility(R.id.ivNetworkInfo, View.VISIBLE);
            loadImage(context, style, R.id.ivNetworkInfo, R.drawable.ic_winner);
        } else {
            loadImage(context, style, R.id.ivNetworkInfo, networkInfoDrawable);
        }
        // The status line is hidden for upcoming matches and shown for every other state.
        style.setVisibility(R.id.tvMatchStatus,
                MatchCardDataBuilder.isUpcomingMatch(match) ? View.GONE : View.VISIBLE);
        // Runs after the icon above is chosen and sets the final visibility of ivNetworkInfo from
        // the match type and connectivity.
        decorateNetworkInfo(style, context, match);
    }

    /**
     * Pairs ids and texts by index and gives each the same size and colour. textList must be at
     * least as long as textViewIds, and a null array on either side makes the call do nothing.
     */
    private static void decorateText(CustomStyle style, int[] textViewIds,
                                     String[] textList, int size, int color) {
        if ((textViewIds != null) && (textList != null)) {
            for (int i = 0; i < textViewIds.length; i++) {
                style.setTextView(textViewIds[i],
                        textList[i], size);
                style.setTextColor(textViewIds[i], color);
            }
        }
    }

    /**
     * Sets the image only when the drawable resolves and has a positive intrinsic width and
     * height. Drawables such as plain colours report -1 and are skipped. Failures are logged and
     * leave that view unset in the style.
     */
    private static void loadImage(
            Context context, CustomStyle style, int id, int iconRes) {
        Drawable image = ShelfUtil.safeGetDrawable(context, iconRes);
        if (image != null && image.getIntrinsicWidth() > 0 && image.getIntrinsicHeight() > 0) {
            style.setImageView(id, new Image(image));
        } else {
            LogUtil.d(LOG_TAG, "Could not able load the drawable");
        }
    }

    /**
     * Same checks as loadImage, but the drawable becomes the view's background instead of its
     * image content.
     */
    private static void loadBackgroundImage(Context context, CustomStyle style, int id, int iconRes) {
        Drawable image = ShelfUtil.safeGetDrawable(context, iconRes);
        if (image != null && image.getIntrinsicWidth() > 0 && image.getIntrinsicHeight() > 0) {
            style.setBackground(id, new Image(image));
        } else {
            LogUtil.d(LOG_TAG, "Could not able load the drawable");
        }
    }

    /**
     * There are three cases. With no reminder and prompts allowed, the icon broadcasts an
     * add-or-delete request with has_alarm_set false. With no reminder and prompts off, it opens
     * the reminder info activity with has_alarm_set false. With a reminder set, it broadcasts
     * add-or-delete with has_alarm_set true whatever the prompt setting is. Every case adds the
     * match id, and the icon shows the on or off state.
     */
    private static void decorateReminderDetails(
            CustomStyle style, Context context, Match match) {
        int drawableId;
        Intent intent;
        Card.Action action;
        boolean shouldSendBroadcast = false;
        boolean allowPrompts = PreferenceUtil.getInstance(context).getBoolean(
                "allow_prompts", false);
        if (match.getReminder() == null) {
            if (allowPrompts) {
                intent = new Intent(context, ShelfCardActionReceiver.class);
                intent.setAction("com.ixlalor.opsports.ADD_OR_DELETE_REMINDER");
            } else {
                intent = new Intent("com.ixlalor.opsports.REMINDER_INFO");
            }
            intent.putExtra("has_alarm_set", false);
            drawableId = R.drawable.ic_reminder_off;
        } else {
            shouldSendBroadcast = true;
            intent = new Intent(context, ShelfCardActionReceiver.class);
            intent.setAction("com.ixlalor.opsports.ADD_OR_DELETE_REMINDER");
            intent.putExtra("has_alarm_set", true);
            drawableId = R.drawable.ic_reminder_on;
        }
        intent.putExtra("match_id", match.getId());
        action = shouldSendBroadcast || allowPrompts ? Card.Action.newBroadcast(intent) :
                prepareAction(intent);
        style.setAction(R.id.ivOptions, action);
        loadImage(context, style, R.id.ivOptions, drawableId);
    }

    /**
     * For match type 1, connectivity is not queried and the icon is hidden. For every other type,
     * the icon shows only while the device reports no network connection.
     */
    private static void decorateNetworkInfo(
            CustomStyle style, Context context, Match match) {
        boolean isNetworkAvailable = true;
        if (match.getMatchType() != 1) {
            isNetworkAvailable = OPSportsSystem.getInstance(context).isNetworkConnected();
        }
        style.setVisibility(R.id.ivNetworkInfo,
                isNetworkAvailable ? View.GONE : View.VISIBLE);
    }

    /**
     * Drops the stored cricket match identity and resets previous_card_type to 0. The next cricket
     * placeholder then allows a partial update if the flag is active, and the next match card
     * cannot match a stored identity.
     */
    public static void clearData(Context context) {
        LogUtil.d(LOG_TAG, "clearData");
        ShelfCard.clearMatchCardData(context);
        PreferenceUtil.getInstance(context).
                save("previous_card_type", 0);
    }

    /**
     * Football counterpart of clearData: removes the stored football match identity and resets
     * football_previous_card_type to 0.
     */
    public static void clearFootballData(Context context) {
        LogUtil.d(LOG_TAG, "clearData");
        ShelfCard.clearFootballMatchCardData(context);
        PreferenceUtil.getInstance(context).
                save("football_previous_card_type", 0);
    }

    /**
     * previous_match_card and reminder_icon are overwritten with an empty string and 0. The match
     * id and type keys are removed, so later reads fall back to their defaults of 0.
     */
    private static void clearMatchCardData(Context context) {
        LogUtil.d(LOG_TAG, "clearMatchCardData");
        PreferenceUtil.getInstance(context).save(
                "previous_match_card", "");
        PreferenceUtil.getInstance(context).save(
                "reminder_icon", 0);
        PreferenceUtil.getInstance(context).remove(
                "shelf_card_match_id");
        PreferenceUtil.getInstance(context).remove(
                "shelf_card_match_type");
    }

    /**
     * Removes only the two keys that make up the football match identity;
     * football_previous_card_type is left as it is.
     */
    private static void clearFootballMatchCardData(Context context) {
        LogUtil.d(LOG_TAG, "clearMatchCardData");
        PreferenceUtil.getInstance(context).remove(
                "football_shelf_match_id");
        PreferenceUtil.getInstance(context).remove(
                "football_shelf_match_type");
    }

    private static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * getDimensionPixelSize rounds to whole pixels and gives at least 1 for any non-zero
     * dimension.
     */
    private static int getDimen(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    private static String getString(Context context, int stringId) {
        return context.getString(stringId);
    }

    /**
     * Posts a caller-supplied cricket list after channel registration, without the
     * is_shelf_disabled check. With football selected, the list is ignored and the football cache
     * is used.
     */
    public static void postMatchCard(Context context, List<Match> pMatches,
                                     boolean partialVisibility) {
        String apiKey = context.getString(R.string.shelf_api_key);
        String channelId = context.getString(R.string.shelf_card_token);
        if (canPostCard(context, apiKey, channelId)) {
            postMatchCard(context, apiKey, channelId, pMatches, partialVisibility);
        }
    }

    /**
     * Checks the disable flag, then runs the match card flow with a null list. That only produces
     * a card when football is selected, because the cricket branch returns on a null list.
     */
    public static void postFootballMatchCard(Context context) {
        if (PreferenceUtil.getInstance(context).getBoolean(
                "is_shelf_disabled", false)) {
            return;
        }
        String apiKey = context.getString(R.string.shelf_api_key);
        String channelId = context.getString(R.string.shelf_card_token);
        if (canPostCard(context, apiKey, channelId)) {
            postMatchCard(context, apiKey, channelId,
                    null, false);
        }
    }
}
