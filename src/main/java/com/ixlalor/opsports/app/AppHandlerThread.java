/*
 * Runs shelf-card and upgrade tasks on one background thread, each task identified by an integer
 * code from Keys plus an optional payload. Callers use performTask; until the looper is ready,
 * tasks are parked in a map and onLooperPrepared flushes them to the handler. HelperHandler then
 * dispatches each message, reading and writing the application's shared cache and posting the
 * matching shelf card. The context is held weakly, so once it has been collected a task does
 * nothing.
 */
package com.ixlalor.opsports.app;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.football.repository.FootballMatchRepository;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.ui.shelf.ShelfCard;
import com.ixlalor.opsports.ui.shelf.ShelfMatchCardHelper;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.PastScoreCardPullerJobScheduler;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppHandlerThread extends HandlerThread {

    private static final String LOG_TAG = AppHandlerThread.class.getSimpleName();
    private static String name = AppHandlerThread.class.getName();


    /**
     * Map to save the task before the thread is created
     */
    private ConcurrentHashMap<Integer, Object> pendingTask = new ConcurrentHashMap<>();


    /**
     * Stays null until onLooperPrepared runs, and performTask uses that null to decide between
     * sending a task and parking it.
     */
    private HelperHandler mHelperHandler;

    /**
     * Weak so this long-lived thread does not keep the context alive; handleMessage casts it to
     * OPSportsApplication, so it must refer to the application.
     */
    private WeakReference<Context> mContextWR;


    AppHandlerThread(WeakReference<Context> contextWeakReference) {
        // Runs at background priority so its database and card work does not compete with the UI
        // thread.
        super(name, Process.THREAD_PRIORITY_BACKGROUND);
        mContextWR = contextWeakReference;
    }

    /**
     * Synchronized together with performTask on this thread object, so a task is either parked
     * before the flush below or sent straight to the new handler, and is never lost in between.
     */
    @Override
    protected synchronized void onLooperPrepared() {
        super.onLooperPrepared();
        Looper looper = getLooper();
        // If no looper is available, the handler stays null and later tasks keep being parked.
        if (looper != null) {
            mHelperHandler = new HelperHandler(looper);
        }

        if (!pendingTask.isEmpty()) {
            LogUtil.d(LOG_TAG, "Executing the pending task");
            // Sends the tasks in the map's key order, not in the order they were requested.
            for (Integer key : pendingTask.keySet()) {
                sendTaskToHandler(key, pendingTask.get(key));
            }
        }
    }

    /**
     * Parked tasks are keyed by code, so requesting the same code twice before the looper is ready
     * keeps only the later payload.
     */
    synchronized void performTask(int what, Object obj) {
        if (mHelperHandler != null) {
            sendTaskToHandler(what, obj);
        } else {
            LogUtil.d(LOG_TAG, "Saving to pending task");
            // ConcurrentHashMap rejects null values, so a null payload is stored as a plain
            // Object. Tasks that check the payload type, such as POST_MATCH_CARD, then do nothing,
            // while LOAD_MATCH_CARD, POST_EMPTY_CARD and POST_FOOTBALL_CARD ignore the payload.
            if (obj == null) {
                pendingTask.put(what, new Object());
            } else {
                pendingTask.put(what, obj);
            }
        }
    }

    /**
     * obtainMessage reuses a pooled Message, and sendToTarget queues it on this thread's looper,
     * so handleMessage runs on the background thread.
     */
    private void sendTaskToHandler(Integer key, Object o) {
        Message message = mHelperHandler.obtainMessage(key);
        message.obj = o;
        message.sendToTarget();
    }

    private class HelperHandler extends Handler {

        HelperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case Keys.LOAD_MATCH_CARD: {
                        LogUtil.d(LOG_TAG, "Loading match card");
                        Context context = mContextWR.get();
                        if (context != null) {
                            OPSportsApplication application = (OPSportsApplication) context;


                            /*
                             * selectedSport is 1 when football is selected in the shelf,
                             * otherwise the cricket card is shown
                             */
                            int preferenceCount = PreferenceUtil.getInstance(context.getApplicationContext())
                                    .getInt("football_preference_count", 0);
                            int selectedSport = PreferenceUtil.getInstance(context.getApplicationContext())
                                    .getInt("football_selected_sports_in_shelf", 0);

                            if (selectedSport == 1) {


                                if (preferenceCount <= 0) { // No preferences found, show Add Preferences Shelf card
                                    ShelfCard.postAddPreferencesCard(context);

                                } else { // Preferences found, show a match card with top/live match

                                    // Football matches come from the shared cache; when they are
                                    // absent or empty, the repository is asked to save shelf
                                    // matches before the football card is posted.
                                    List footballMatches = (List) application.getCacheData(AppCache.Keys.FOOTBALL_SHELF_MATCH);

                                    if (footballMatches == null || footballMatches.size() == 0) {
                                        FootballMatchRepository.getInstance((OPSportsApplication) context.getApplicationContext()).saveShelfMatches();
                                    }
                                    ShelfCard.postFootballMatchCard(context);
                                }

                            } else {
                                //Get the user preferences
                                List<Option> options = (List<Option>) application.getCacheData(AppCache.Keys.USER_PREFERENCE);
                                // Falls back to the DAO only on a cache miss and caches the
                                // result; saveInCache skips a null list, so a null result is read
                                // again next time.
                                if (options == null) {
                                    options = new UserPreferenceDao(context).getUserPreferences();
                                    application.saveInCache(AppCache.Keys.USER_PREFERENCE, options);
                                }
                                if (options == null || options.isEmpty()) { // No preferences found, show Add Preferences Shelf card
                                    ShelfCard.postAddPreferencesCard(context);
                                } else { // Preferences found, show a match card with top/live match
                                    CricketDao dao = new CricketDao(context);
                                    Map<Long, String> liveMatchIds = dao.getLiveMatchesWithStatus();

                                    // Picks the first id, in the map's iteration order, whose
                                    // status is not Stumps (in any case). If every match is at
                                    // Stumps the first id is kept, and an empty map leaves 0.
                                    // Example: entries 5 Stumps then 7 Live give 7; a single entry
                                    // 5 Stumps gives 5. An id of 0 counts as no live match.
                                    long matchId = 0;
                                    Iterator<Long> idIterator = liveMatchIds.keySet().iterator();
                                    while (idIterator.hasNext()) {
                                        Long id = idIterator.next();

                                        if (matchId == 0) {
                                            matchId = id;
                                        }

                                        if (!"Stumps".equalsIgnoreCase(liveMatchIds.get(id))) {
                                            matchId = id;
                                            break;
                                        }
                                    }

                                    // Only whether a live id was found matters here: the id itself
                                    // is not passed on, it just selects getFirstStartedMatch(2)
                                    // instead of 1.
                                    List matchList;
                                    if (matchId != 0) {
                                        LogUtil.d(LOG_TAG, "Live Match Found");
                                        // 2: live match
                                        matchList = dao.getFirstStartedMatch(2);
                                    } else { // no live match, get the next top match
                                        LogUtil.d(LOG_TAG, "No Live Match Found");
                                        matchList = dao.getFirstStartedMatch(1);
                                        LogUtil.d(LOG_TAG, "match " + matchList);
                                    }

                                    // Defaults to an empty string when no date was cached or the
                                    // cached value is not a String.
                                    String previousMatchDate = "";
                                    Object object = application.getCacheData(AppCache.Keys.MATCH_DATE);
                                    if (object instanceof String) {
                                        previousMatchDate = (String) object;
                                    }
                                    String todayDate = CalendarUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");

                                    LogUtil.d(LOG_TAG, "-----------------MatchDate saving to cache = " + todayDate);
                                    // Today's date is cached before the match list is checked, so
                                    // the next run compares against it whatever the outcome.
                                    application.saveInCache(AppCache.Keys.MATCH_DATE, todayDate);

                                    if (matchList == null || matchList.isEmpty()) {
                                        LogUtil.w(LOG_TAG, "there is no match");
                                        // Drops the match list cached under the previous date when
                                        // there is nothing to show.
                                        application.removeCacheEntry(AppCache.Keys.SHELF_MATCH + previousMatchDate);
                                        ShelfCard.postEmptyCard(context);
                                    } else {
                                        LogUtil.d(LOG_TAG, "Match Found");
                                        ShelfMatchCardHelper.updateMatchCardWithIgnorePreferences(context, matchList, true);

                                        LogUtil.d(LOG_TAG, "-----------------Match saving to cache");
                                        // When the date is unchanged, the put below overwrites the
                                        // same key, so the old entry is removed only after the
                                        // date rolls over; this stops entries from earlier days
                                        // from piling up.
                                        if (!todayDate.equalsIgnoreCase(previousMatchDate)) {
                                            application.removeCacheEntry(AppCache.Keys.SHELF_MATCH + previousMatchDate);
                                        }

                                        application.saveInCache(AppCache.Keys.SHELF_MATCH + todayDate, matchList);
                                        LogUtil.d(LOG_TAG, "-----------------Match saving to cache successful for : " + todayDate);
                                    }
                                }
                            }
                        }
                        break;
                    }

                    case Keys.POST_MATCH_CARD: {
                        // Ignored unless the payload is a List.
                        if (msg.obj instanceof List) {
                            LogUtil.d(LOG_TAG, "Post match card");
                            Context context = mContextWR.get();
                            boolean multipleMatch = false;
                            if (context != null) {
                                CricketDao cricketMatchDao = new CricketDao(context);
                                // The card is told there are several matches when the DAO counts
                                // more than one: a count of 2 sets multipleMatch, while 1 leaves
                                // it false.
                                if (cricketMatchDao.getMatchCount() > 1) {
                                    multipleMatch = true;
                                }
                                ShelfCard.postMatchCard(context, (List) msg.obj, multipleMatch);
                            }
                        }
                        break;
                    }

                    case Keys.PERFORM_UPGRADE: {
                        // Ignored unless the payload is an Integer, which is read as lastVersion.
                        if (msg.obj instanceof Integer) {
                            LogUtil.d(LOG_TAG, String.valueOf(getLooper() == Looper.getMainLooper()));
                            LogUtil.d(LOG_TAG, "Upgrading the version");
                            Context context = mContextWR.get();
                            if (context != null) {
                                int lastVersion = (int) msg.obj;
                                LogUtil.d(LOG_TAG, "version : " + lastVersion);
                                // Applies only when lastVersion is below 36. For example, 35
                                // deletes the stored past test-match scores, and if any rows were
                                // removed and no past-score job is already scheduled, that job is
                                // started; 36 or above does nothing.
                                if (lastVersion < 36) {
                                    CricketDao dao = new CricketDao(context);
                                    int result = dao.deleteExistingPastTestMatchScores();
                                    if (result > 0 && !OPSportsSystem.isJobServiceExists(context, AppConstants.JobIds.PAST_SCORE_PULLER)) {
                                        PastScoreCardPullerJobScheduler.runJob(context);
                                    }
                                }

                            }
                        }
                        break;
                    }

                    case Keys.POST_PREFERENCES_CARD: {
                        // The payload must be a Boolean: true calls the two-argument overload with
                        // true, and false calls the one-argument one.
                        if (msg.obj instanceof Boolean) {
                            LogUtil.d(LOG_TAG, "Post Preferences card");
                            Context context = mContextWR.get();
                            if (context != null) {
                                if ((boolean) msg.obj) {
                                    ShelfCard.postAddPreferencesCard(context, true);
                                } else {
                                    ShelfCard.postAddPreferencesCard(context);
                                }
                            }
                        }
                        break;
                    }

                    case Keys.POST_EMPTY_CARD: {
                        Context context = mContextWR.get();
                        if (context != null) {
                            LogUtil.d(LOG_TAG, "Post Empty card");
                            ShelfCard.postEmptyCard(context);
                        }
                        break;
                    }

                    case Keys.POST_FOOTBALL_CARD: {
                        Context context = mContextWR.get();
                        if (context != null) {
                            LogUtil.d(LOG_TAG, "Post Football match card");
                            ShelfCard.postFootballMatchCard(context);
                        }
                        break;
                    }
                }


            } catch (Exception e) {
                // Any exception from a task is printed and swallowed so the thread keeps handling
                // later messages.
                e.printStackTrace();
            }

        }
    }

    /**
     * Message codes, also used as the keys of the pending-task map, so each must be distinct.
     */
    public static class Keys {
        public static final int LOAD_MATCH_CARD = 1;
        public static final int PERFORM_UPGRADE = 2;
        public static final int POST_EMPTY_CARD = 3;
        public static final int POST_MATCH_CARD = 4;
        public static final int POST_PREFERENCES_CARD = 5;
        public static final int POST_FOOTBALL_CARD = 6;


    }
}
