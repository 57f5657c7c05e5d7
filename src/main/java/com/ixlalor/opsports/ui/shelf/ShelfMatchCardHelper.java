/*
 * Chooses which shelf card to post: the add-preferences card, the empty card, or a match card. It
 * checks user preferences, the stored match count and today's cached match data. Every public
 * method returns at once when the is_shelf_disabled preference is true. When cached data is
 * missing, work is handed to the application's background task (LOAD_MATCH_CARD or
 * POST_MATCH_CARD) instead of being done here.
 */
package com.ixlalor.opsports.ui.shelf;

import android.content.Context;

import com.ixlalor.opsports.app.AppHandlerThread;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.util.List;

public class ShelfMatchCardHelper {
    private static final String LOG_TAG = ShelfMatchCardHelper.class.getSimpleName();

    public static void updateMatchCard(Context context) {
        boolean isShelfDisabled = PreferenceUtil.getInstance(context).getBoolean("is_shelf_disabled", false);
        if (isShelfDisabled) {
            return;
        }
        // Casts the given context itself, not getApplicationContext(), so callers must pass the
        // application instance.
        OPSportsApplication application = (OPSportsApplication) context;
        Object cachedObject = application.getCacheData("user_preference");
        // The cached user preferences are expected to be a List of Option. When they are not
        // cached yet, LOAD_MATCH_CARD is queued instead.
        if (cachedObject != null) {
            List<Option> options = (List<Option>) cachedObject;
            updateMatchCard(context, options);
        } else {
            application.performTask(AppHandlerThread.Keys.LOAD_MATCH_CARD);
        }
    }

    /**
     * options must be non-null. An empty list posts the add-preferences card. With no matches
     * stored the empty card is posted, and otherwise today's cached match list is used.
     */
    public static void updateMatchCard(Context context, List<Option> options) {
        boolean isShelfDisabled = PreferenceUtil.getInstance(context).getBoolean("is_shelf_disabled", false);
        if (isShelfDisabled) {
            return;
        }
        if (!options.isEmpty()) {
            CricketDao mCricketDao = new CricketDao(context);
            int matchCount = mCricketDao.getMatchCount();
            if (matchCount > 0) {
                String todayDate = CalendarUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
                OPSportsApplication application = (OPSportsApplication) context.getApplicationContext();
                // The cache is keyed per calendar day by the date formatted as yyyy-MM-dd, so data
                // cached on an earlier day is not found.
                String cacheKey = "shelf_match_" + todayDate;
                Object todayMatchData = application.getCacheData(cacheKey);
                // A missing, non-List or empty cache entry triggers LOAD_MATCH_CARD rather than
                // posting anything.
                if (todayMatchData instanceof List && !((List) todayMatchData).isEmpty()) {
                    updateMatchCardWithIgnorePreferences(context, todayMatchData, false);
                } else {
                    application.performTask(AppHandlerThread.Keys.LOAD_MATCH_CARD);
                }
            } else {
                ShelfCard.postEmptyCard(context);
            }
        } else {
            LogUtil.d(LOG_TAG, "Calling AddPreference card from updateMatchCard");
            ShelfCard.postAddPreferencesCard(context);
        }
    }

    /**
     * When postDirectly is true, object must be a List of matches, and it is posted at once. The
     * multiple flag is true only when more than one match is stored. When false, the data goes to
     * the POST_MATCH_CARD task instead.
     */
    public static void updateMatchCardWithIgnorePreferences(Context context, Object object, boolean postDirectly) {
        if (PreferenceUtil.getInstance(context).getBoolean("is_shelf_disabled", false)) {
            return;
        }
        if (postDirectly) {
            CricketDao cricketDao = new CricketDao(context);
            int matchCount = cricketDao.getMatchCount();
            ShelfCard.postMatchCard(context, (List) object, matchCount > 1);
        } else {
            // Hand the match data to the application task for processing first
            ((OPSportsApplication) context.getApplicationContext()).performTask(AppHandlerThread.Keys.POST_MATCH_CARD, object);
        }
    }

    /**
     * Same choice as the list-based overload, but preferences are read from UserPreferenceDao
     * instead of the application cache, and a null list is treated like an empty one.
     */
    public static void updateMatchCard(Context context, Match match) {
        if (PreferenceUtil.getInstance(context).getBoolean("is_shelf_disabled", false)) {
            return;
        }
        CricketDao mCricketDao = new CricketDao(context);
        UserPreferenceDao userPreferenceDao = new UserPreferenceDao(context);
        List<Option> options = userPreferenceDao.getUserPreferences();
        if (options != null && !options.isEmpty()) {
            int matchCount = mCricketDao.getMatchCount();
            if (matchCount > 0) {
                updateMatchCard(context, match, matchCount > 1);
            } else {
                ShelfCard.postEmptyCard(context);
            }
        } else {
            LogUtil.d(LOG_TAG, "Calling AddPreference card from updateMatchCard with two parameters");
            ShelfCard.postAddPreferencesCard(context);
        }
    }

    private static void updateMatchCard(Context context, Match match, boolean isMultiple) {
        ShelfCard.postMatchCard(context, match, isMultiple);
    }
}
