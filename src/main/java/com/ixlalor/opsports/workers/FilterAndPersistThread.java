/*
 * Runs on its own thread to filter one batch of cricket matches of a given type and write the ones
 * that pass into the match cache. A match passes when its type is non-empty and not "First-class",
 * its home, away or series id is in OPSportsApplication.getIDS(), and its id is not already cached
 * under the types excluded for the batch. run normalises each passing match's start date and score
 * id, numbers the matches, inserts them and copies them through the user's team and competition
 * preferences, reloads the match cards and sends a broadcast. It then saves the batch's hash key
 * under a preference chosen by type. The completion callback fires on every exit, including
 * exceptions.
 */
package com.ixlalor.opsports.workers;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixlalor.opsports.app.AppHandlerThread;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.dao.MatchCacheDao;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.ConversationUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FilterAndPersistThread extends Thread {

    /**
     * Called from the finally block of run, on this worker thread and not the caller's, once
     * filtering ends for any reason.
     */
    public interface IFilterMatchCompletion{
        void onMatchFilterCompleted();
    }

    private static final String LOG_TAG = FilterAndPersistThread.class.getSimpleName();

    private List<Match> mMatches;
    private Context mContext;
    /**
     * Batch type: 2 and 0 choose which cached ids are excluded and which preference keeps the hash
     * key; any other value saves it under "PAST_E_TAG" and excludes nothing.
     */
    private int mType;
    /**
     * Hash key of this batch; it is saved only after the batch is processed, so a run that throws
     * first keeps the previous key.
     */
    private String mETag;
    private IFilterMatchCompletion mIFilterMatchCompletion;

    FilterAndPersistThread(final Context context, final List<Match> matches, final int type,
                           final String eTag, IFilterMatchCompletion iFilterMatchCompletion) {
        mContext = context;
        mMatches = matches;
        mType = type;
        mETag = eTag;
        mIFilterMatchCompletion = iFilterMatchCompletion;
    }

    @Override
    public void run() {
        try {
            // Locks on the class, not the instance, so concurrent instances run their read,
            // filter, insert and copy steps one at a time against the same cache.
            synchronized (FilterAndPersistThread.class) {
                final MatchCacheDao matchCacheDao = new MatchCacheDao(mContext);
                if (mMatches != null && !mMatches.isEmpty()) {
                    // Matches already cached with these types are skipped
                    List<Long> cachedMatchIds = null;
                    // Type 2 excludes ids cached under '1' and type 0 excludes ids under '2' or
                    // '1'; for any other type cachedMatchIds stays null and no match is excluded.
                    if (2 == mType) {
                        cachedMatchIds = matchCacheDao.getCacheMatchIds("'1'");
                    }
                    if (0 == mType) {
                        cachedMatchIds = matchCacheDao.getCacheMatchIds("'2', '1'");
                    }

                    // The order counts every match that passes the team and cache checks,
                    // including one that is not added. If the second of three qualifying matches
                    // is dropped, the matches still get 1, 2 and 3.
                    int order = 0;
                    final List<Match> relatedMatches = new ArrayList<>();
                    for (Match match : mMatches) {

                        final String homeId = match.getHomeTeam().getId();
                        final String awayId = match.getAwayTeam().getId();
                        final String tournamentId = String.valueOf(match.getSeries());

                        if (!TextUtils.isEmpty(match.getType()) && !"First-class".equals(match.getType()) && (OPSportsApplication.getIDS().contains(homeId) || OPSportsApplication.getIDS().contains(awayId) || OPSportsApplication.getIDS().contains(tournamentId))) {
                            if (cachedMatchIds == null || !cachedMatchIds.contains(match.getId())) {
                                // With a score URL, the match id is reused as the score id;
                                // otherwise the score id is parsed from the scorecard path. For
                                // type 0, a match with neither is still kept, without date or
                                // score id changes.
                                if (!TextUtils.isEmpty(match.getUrlScore())) {
                                    // Converts from the "MMM dd, yyyy" pattern to "yyyy-MM-dd". An
                                    // empty result falls back to the raw start date, so a failed
                                    // conversion keeps the original text.
                                    String startDate = CalendarUtil.format(match.getStartDate(), "MMM dd, yyyy", "yyyy-MM-dd", Locale.ENGLISH);
                                    if (TextUtils.isEmpty(startDate)) {
                                        startDate = match.getStartDate();
                                    }
                                    match.setStartDate(startDate);
                                    match.setScoreId(match.getId());
                                    relatedMatches.add(match);
                                } else if (!TextUtils.isEmpty(match.getScorecard())) {
                                    String startDate = CalendarUtil.format(match.getStartDate(), "MMM dd, yyyy", "yyyy-MM-dd", Locale.ENGLISH);
                                    if (TextUtils.isEmpty(startDate)) {
                                        startDate = match.getStartDate();
                                    }
                                    match.setStartDate(startDate);
                                    final String scoreCardUrl = match.getScorecard();
                                    // Takes the text after the last slash, so a scorecard ending
                                    // in "x/y/12345" gives score id 12345. With no slash,
                                    // lastIndexOf returns -1 and the whole string is parsed.
                                    match.setScoreId(ConversationUtil.parseLong(scoreCardUrl.substring(scoreCardUrl.lastIndexOf("/") + 1)));
                                    relatedMatches.add(match);
                                } else if (mType == 0) {
                                    relatedMatches.add(match);
                                }
                                // Type, creation time and order are set on every qualifying match,
                                // added or not. elapsedRealtime counts from boot, so the stored
                                // times compare only within one boot.
                                match.setMatchType(mType);
                                match.setCreatedTime(SystemClock.elapsedRealtime());
                                order++;
                                match.setMatchOrder(order);
                            }
                        }
                    }

                    LogUtil.d(LOG_TAG, mType + " has completed filtering");

                    // Cache writes, the card reload and the MATCH_RETRIEVE broadcast happen only
                    // when something passed. The cast needs mContext to be the OPSportsApplication
                    // instance; otherwise the exception ends the run in the catch.
                    if (!relatedMatches.isEmpty()) {
                        matchCacheDao.insertInToCache(relatedMatches);
                        copyMatchesFromCache(matchCacheDao);
                        LogUtil.d(LOG_TAG, "updateMatchCard calling from MatchPuller()");
                        ((OPSportsApplication) mContext).performTask(AppHandlerThread.Keys.LOAD_MATCH_CARD);
                        mContext.sendBroadcast(new Intent("com.ixlalor.opsports.MATCH_RETRIEVE"));
                    }

                    // The key is saved even when no match qualified; the live puller reads
                    // "LIVE_E_TAG" and sends it in its next request.
                    if (mType == 2) {
                        PreferenceUtil.getInstance(mContext).save(
                                "LIVE_E_TAG",
                                mETag);
                    } else if (mType == 0) {
                        PreferenceUtil.getInstance(mContext).save(
                                "FUTURE_E_TAG",
                                mETag);
                    }else{
                        PreferenceUtil.getInstance(mContext).save(
                                "PAST_E_TAG",
                                mETag);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs after the lock is released and even when an exception was swallowed, so the
            // caller can always close its job.
            if (null != mIFilterMatchCompletion) {
                mIFilterMatchCompletion.onMatchFilterCompleted();
            }
        }
    }

    /**
     * Passes the preference list under key 1 as teams and the list under key 0 as competitions; a
     * missing key gives null for that argument.
     */
    private void copyMatchesFromCache(MatchCacheDao mMatchCacheDao) {
        final HashMap<Integer, List<String>> mUserPreferences = new UserPreferenceDao(mContext).getUserPreferencesByType();
        final int preferenceTeam = 1;
        final int preferenceCompetition = 0;
        mMatchCacheDao.copyMatchesFromCache(mUserPreferences.get(preferenceTeam), mUserPreferences.get(preferenceCompetition));
    }
}
