/*
 * Drives the sports shelf card: it reacts to card broadcasts, updates and deletion by posting
 * cards and keeping background match pullers scheduled. onUpdate either sends the user to set
 * preferences or calls changeCardAndSchedulerState. That method compares the current shelf
 * visibility with the "is_in_shelf" flag saved on the previous update, restarts or checks the
 * live, match and score-card pullers, and picks which card task the application posts. onDeleted
 * sets "is_shelf_disabled" and cancels the jobs. The next onUpdate reads that flag, clears it and
 * forces pullers to restart. The static timestamps lastUpdateCall and onShelfCall are shared
 * across calls within one process and start at 0.
 */
package com.ixlalor.opsports;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.app.AppHandlerThread;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.football.repository.FootballMatchRepository;
import com.ixlalor.opsports.receiver.LivePullerWakeReceiver;
import com.ixlalor.opsports.ui.activity.UserPreferenceActivity;
import com.ixlalor.opsports.ui.shelf.ShelfCard;
import com.ixlalor.opsports.ui.shelf.ShelfMatchCardHelper;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.FloatingCardService;
import com.ixlalor.opsports.workers.LiveMatchPullerJobScheduler;
import com.ixlalor.opsports.workers.LiveScoreCardPullerJobScheduler;
import com.ixlalor.opsports.workers.MatchPullerJobScheduler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.ixlalor.shelf.card.CardManager;
import net.ixlalor.shelf.card.CardProvider;

public class SportCardProvider extends CardProvider {

    private static final String LOG_TAG = SportCardProvider.class.getSimpleName();

    /**
     * Elapsed-realtime of the last shelf-visible refresh. It stays 0 until the first one in this
     * process, and runScoreCardPuller skips its staleness check while it is 0.
     */
    private static long lastUpdateCall;

    /**
     * Elapsed-realtime when the shelf was last seen as visible; used to measure time on shelf once
     * it is left.
     */
    private static long onShelfCall;


    /**
     * @param context {@link android.content.Context}
     * @param intent  {@link Intent}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(LOG_TAG, "...." + "onReceive" + " : " + intent.getAction());
        super.onReceive(context, intent);
        // Handle when the card is disabled
        if ("net.ixlalor.shelf.action.CRICKET_CARD_DISABLED".equals(intent.getAction())) {
            Intent cardDisabledIntent = new Intent(context, FloatingCardService.class);
            context.stopService(cardDisabledIntent);
        }
    }


    /**
     * @param context  {@link android.content.Context}
     * @param manager  {@link CardManager}
     * @param name     {@link String}
     * @param cardType int
     */
    @Override
    public void onUpdate(Context context, CardManager manager, String name, int cardType) {
        super.onUpdate(context, manager, name, cardType);

        LogUtil.d(LOG_TAG, "onUpdate");
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
        // Defaults to true, so a fresh install goes down the preference path. This method never
        // clears the flag itself.
        boolean canLaunchPreference = preferenceUtil.getBoolean("can_launch_preference", true);
        if (canLaunchPreference) {
            LogUtil.d(LOG_TAG, "from update launching user preference");
            LogUtil.d("version", String.valueOf(Build.VERSION.SDK_INT));
            ((OPSportsApplication) context.getApplicationContext()).recordData("num_real", String.valueOf(1));
            // From Q onward only the preferences card is posted. Older releases also open
            // UserPreferenceActivity, which needs FLAG_ACTIVITY_NEW_TASK because it is started
            // from a non-activity context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ((OPSportsApplication) context.getApplicationContext()).performTask(AppHandlerThread.Keys.POST_PREFERENCES_CARD, true);
            } else {
                ((OPSportsApplication) context.getApplicationContext()).performTask(AppHandlerThread.Keys.POST_PREFERENCES_CARD, false);
                Intent preferenceIntent = new Intent(context, UserPreferenceActivity.class);
                preferenceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(preferenceIntent);
            }
        } else {
            LogUtil.d(LOG_TAG, "already launched user preference from onUpdate");
            boolean shelfDisabled = false;
            // onDeleted sets this flag. Clearing it here and passing true makes the refresh treat
            // the card as re-enabled and restart both pullers.
            if (PreferenceUtil.getInstance(context).getBoolean("is_shelf_disabled", false)) {
                PreferenceUtil.getInstance(context).save("is_shelf_disabled", Boolean.valueOf(false));
                ((OPSportsApplication) context.getApplicationContext()).recordData("set_spo", String.valueOf(true));
                shelfDisabled = true;
            }
            changeCardAndSchedulerState(context, shelfDisabled);
        }
    }

    /**
     *
     * @param context {@link android.content.Context}
     * @param isCardReEnabled boolean
     */
    private void changeCardAndSchedulerState(Context context, boolean isCardReEnabled) {
        try {
            // A re-enabled card is treated as visible on the shelf even if isAtShelf() says
            // otherwise.
            boolean isAtShelf = isAtShelf() || isCardReEnabled;

            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
            OPSportsApplication application = (OPSportsApplication) context.getApplicationContext();
            Object preferenceData = application.getCacheData("user_preference");
            List userPreferenceList;

            // The preference list is read from the database once and then served from the
            // application cache on later updates.
            if (preferenceData == null) {
                userPreferenceList = new UserPreferenceDao(context).getUserPreferences();
                application.saveInCache("user_preference", userPreferenceList);
            } else {
                LogUtil.d(LOG_TAG, "Using perferences from the cache");
                userPreferenceList = (List) preferenceData;
            }

            Map<String, String> gaMap = new HashMap<>();

            boolean isInShelfBefore = preferenceUtil.getBoolean("is_in_shelf", false);
            int preferenceCount = PreferenceUtil.getInstance(context.getApplicationContext()).getInt("football_preference_count", 0);
            // Puller work is done only when there are stored preferences or a football preference
            // count above 0.
            if ((userPreferenceList != null && !userPreferenceList.isEmpty())
                    || preferenceCount > 0) {
                boolean isNetworkAvailable = OPSportsSystem.getInstance(context
                        .getApplicationContext()).isNetworkConnected();
                boolean networkConnectionState = preferenceUtil.getBoolean("network_connection", true);
                LogUtil.d(LOG_TAG, "Network connection - " + isNetworkAvailable);
                // On re-enable both periodic pullers restart regardless of network state.
                if (isCardReEnabled) {
                    LiveMatchPullerJobScheduler.runPeriodicJob(context);
                    MatchPullerJobScheduler.runPeriodicJob(context);
                } else if (isNetworkAvailable) {
                    if (isAtShelf) {
                        // A move from hidden to visible resets lastStumpsPulled and records an
                        // open-shelf event.
                        if (!isInShelfBefore) {
                            LiveScoreCardPullerJobScheduler.lastStumpsPulled = 0;
                            gaMap.put("open_shelf_action", String.valueOf(1));
                        }
                        runScoreCardPuller(context, preferenceUtil);
                        // These timestamps are set after runScoreCardPuller, so its staleness
                        // check compares against the previous visible refresh, not this one.
                        lastUpdateCall = SystemClock.elapsedRealtime();
                        onShelfCall = SystemClock.elapsedRealtime();
                    } else {
                        checkAndRescheduleScoreCardPullers(context, preferenceUtil);
                    }
                } else {
                    if (isAtShelf && !isInShelfBefore) {
                        LiveScoreCardPullerJobScheduler.lastStumpsPulled = 0;
                        gaMap.put("open_shelf_action", String.valueOf(1));
                    }
                    // The flag defaults to true. Saving false means later offline updates skip
                    // scheduling the long job until something sets it back to true.
                    if (networkConnectionState) {
                        LogUtil.d(LOG_TAG, "No network");
                        preferenceUtil.save("network_connection", false);
                        LiveScoreCardPullerJobScheduler.runLongPeriodicJob(context);
                    }
                }

                // Leaving the shelf records the visible duration. For example, onShelfCall at
                // 100000 and now at 160000 gives a Shelf_time of 60000 ms; nothing is recorded
                // while onShelfCall is still 0.
                if (isInShelfBefore && !isAtShelf) {
                    LogUtil.d(LOG_TAG, "live match puller should not exists rescheduling");
                    long totalShelfTime = SystemClock.elapsedRealtime() - onShelfCall;
                    if (onShelfCall != 0 && totalShelfTime > 0) {
                        gaMap.put("Shelf_time", String.valueOf(totalShelfTime));
                    }
                }

                checkAndReschedulePullers(context);
            }

            // Check football matches

            int footballSelectedCount = PreferenceUtil.getInstance(context.getApplicationContext()).getInt("football_selected_sports_in_shelf", 0);

            // Runs before the branch below reads "football_shelf_match" from the cache.
            FootballMatchRepository.getInstance((Application) context.getApplicationContext()).saveFootballShelfMatchesInCache();
            // Exactly one football selection takes the football path. Any other count falls back
            // to the preference-list path.
            if (footballSelectedCount == 1) {
                if (preferenceCount > 0) {
                    List cacheFootballMatch = (List) application
                            .getCacheData("football_shelf_match");
                    if (cacheFootballMatch == null || cacheFootballMatch.size() == 0) {
                        // An empty or missing football cache triggers a load; otherwise the cached
                        // matches are posted as a card.
                        application.performTask(AppHandlerThread.Keys.LOAD_MATCH_CARD);
                    } else {
                        application.performTask(AppHandlerThread.Keys.POST_FOOTBALL_CARD);
                    }

                } else {
                    application.performTask(AppHandlerThread.Keys.POST_PREFERENCES_CARD, false);
                }
            } else {
                if (userPreferenceList != null && !userPreferenceList.isEmpty()) {
                    if (isAtShelf) {
                        application.performTask(AppHandlerThread.Keys.LOAD_MATCH_CARD);
                    } else {
                        // The cache key combines "shelf_match_" with today's date in yyyy-MM-dd
                        // form.
                        String currentDate = CalendarUtil.format(System.currentTimeMillis(),
                                "yyyy-MM-dd");
                        Object cacheData = application.getCacheData("shelf_match_" + currentDate);
                        if (cacheData instanceof List && !((List) cacheData).isEmpty()) {
                            LogUtil.d(LOG_TAG, "Using match from the cache");
                            ShelfMatchCardHelper.updateMatchCardWithIgnorePreferences(context, cacheData, false);
                        } else {
                            LogUtil.d(LOG_TAG, "No match in cache");
                            Object date = application.getCacheData("match_date");
                            // A missing or non-String match date counts as "", which never equals
                            // today, so the matches are reloaded. If the date matches but nothing
                            // is cached, an empty card is posted.
                            if (!currentDate.equalsIgnoreCase(date instanceof String ? (String) date : "")) {
                                LogUtil.d(LOG_TAG, "Cache date is not matching loading from DB");
                                application.performTask(AppHandlerThread.Keys.LOAD_MATCH_CARD);
                            } else {
                                application.performTask(AppHandlerThread.Keys.POST_EMPTY_CARD);
                            }
                        }
                    }

                    // The collected analytics entries are sent only on this path; the football and
                    // no-preference paths do not send them.
                    if (gaMap.size() > 0) {
                        application.recordData(gaMap);
                    }
                } else {
                    LogUtil.d(LOG_TAG, "No preferences");
                    application.performTask(AppHandlerThread.Keys.POST_PREFERENCES_CARD, false);
                }
            }

            LogUtil.d(LOG_TAG, "IS in shelf - " + isAtShelf);
            // Saved last so the next update can detect shelf transitions. If an exception is
            // thrown earlier, the flag keeps its old value.
            preferenceUtil.save("is_in_shelf", isAtShelf);
        } catch (Exception e) {
            LogUtil.w(LOG_TAG, "Exception during the refreshing of shelf card", e);
        }
    }

    private void runScoreCardPuller(Context context, PreferenceUtil preferenceUtil) {
        long frequency = preferenceUtil.getLong("live_match_pull_frequency", 0);
        // A stored frequency above 15000 ms, such as 30000, is pulled down to the minimum pulling
        // frequency.
        if (frequency > TimeUnit.SECONDS.toMillis(15)) {
            LivePullerWakeReceiver.setToMinPullingFrequency(context);
        }

        // Reschedules only when a previous visible refresh exists, more than 5 minutes (300000 ms)
        // have passed since it, and the last job run is over 1 hour (3600000 ms) away. For
        // example, a refresh 6 minutes ago with a job run 2 hours ago triggers a restart.
        if (lastUpdateCall != 0 && (SystemClock.elapsedRealtime() - lastUpdateCall > TimeUnit.MINUTES
                .toMillis(5)
                && Math.abs(SystemClock.elapsedRealtime() - preferenceUtil.getLong("last_live_match_job_run_time", 0)) > TimeUnit.HOURS.toMillis(1))) {
            LogUtil.d(LOG_TAG, "Live match puller is not running successful. So rescheduling");
            LiveMatchPullerJobScheduler.runPeriodicJob(context);
        } else {
            LogUtil.d(LOG_TAG, "Live match puller is running successful");
        }
    }

    private void checkAndRescheduleScoreCardPullers(Context context, PreferenceUtil preferenceUtil) {
        // Nothing to reschedule unless a live match is shown and no puller is scheduled
        if ((preferenceUtil.getInt("shelf_card_match_type", -1) != 2
                && !"live".equalsIgnoreCase(preferenceUtil.getString("football_shelf_match_type","")))
                || OPSportsSystem.isJobServiceExists(context, AppConstants
                .JobIds.LIVE_SCORE_PULLER) || OPSportsSystem.isAlarmExists(context, new Intent(context, LivePullerWakeReceiver.class), AppConstants
                .JobIds.LIVE_SCORE_PULLER)) {
            LogUtil.d(LOG_TAG, "Score card scheduler is active");
        } else {
            LogUtil.d(LOG_TAG, "Score card scheduler is not active. So rescheduling");
            LivePullerWakeReceiver.setToMinPullingFrequency(context);
        }
    }

    private void checkAndReschedulePullers(Context context) {
        // Each puller is checked and restarted independently, so one missing job does not restart
        // the other.
        if (!OPSportsSystem.isJobServiceExists(context, AppConstants
                .JobIds.LIVE_PULLER)) {
            LogUtil.d(LOG_TAG, "live match puller should not exists rescheduling");
            LiveMatchPullerJobScheduler.runPeriodicJob(context);
        } else {
            LogUtil.d(LOG_TAG, "live match puller exists");
        }

        if (!OPSportsSystem.isJobServiceExists(context, AppConstants
                .JobIds.MATCH_PULLER)) {
            LogUtil.d(LOG_TAG, "match puller should not exists rescheduling");
            MatchPullerJobScheduler.runPeriodicJob(context);
        } else {
            LogUtil.d(LOG_TAG, "match puller exists");
        }
    }

    /**
     * @param context  {@link android.content.Context}
     * @param name     {@link String}
     * @param cardType int
     */
    @Override
    public void onDeleted(Context context, String name, int cardType) {
        super.onDeleted(context, name, cardType);
        LogUtil.d(LOG_TAG, "onDeleted Shelf card deleted");
        // Makes the next onUpdate treat the card as re-enabled.
        PreferenceUtil.getInstance(context).save("is_shelf_disabled", true);
        ((OPSportsApplication) context.getApplicationContext()).recordData("set_spo", String.valueOf(false));
        ShelfCard.clearData(context);
        ShelfCard.clearFootballData(context);
        // All three puller jobs are cancelled, along with the score-card alarm, so no background
        // pulling continues for a deleted card.
        OPSportsSystem.cancelJob(context, AppConstants.JobIds.MATCH_PULLER);
        OPSportsSystem.cancelJob(context, AppConstants.JobIds.LIVE_PULLER);

        OPSportsSystem.cancelJob(context, AppConstants.JobIds.LIVE_SCORE_PULLER);
        AlarmUtil.cancel(context, AlarmUtil.createLivePullerReceiver(context, AppConstants
                .JobIds.LIVE_SCORE_PULLER));
        Intent cardDisabledIntent = new Intent(context, FloatingCardService.class);
        context.stopService(cardDisabledIntent);
    }
}
