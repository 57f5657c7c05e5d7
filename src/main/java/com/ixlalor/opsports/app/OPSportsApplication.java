/*
 * Application subclass that, on creation, fills static lookup tables from resources: cricket team
 * and tournament ids, team names and flag drawables, and football league and team logos. It also
 * runs version-upgrade migrations on preferences and alarms and loads API properties from an
 * asset. While running, it tracks which match screens are in the foreground through activity
 * lifecycle callbacks, and isInterActive reports that state. Other code reads the tables through
 * static getters and records analytics events through two loggers. Callers also post work to a
 * background handler thread and keep objects in an in-memory cache. In onCreate the handler thread
 * is started before versionCheck, which can queue an upgrade task on it.
 */
package com.ixlalor.opsports.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.analytics.DCSLogger;
import com.ixlalor.opsports.analytics.EventLogger;
import com.ixlalor.opsports.football.ui.activity.FootballMatchDetailsActivity;
import com.ixlalor.opsports.receiver.LivePullerWakeReceiver;
import com.ixlalor.opsports.repository.TokenGenerator;
import com.ixlalor.opsports.ui.activity.MainListActivity;
import com.ixlalor.opsports.ui.activity.MatchDetailsActivity;
import com.ixlalor.opsports.ui.activity.MatchListActivity;
import com.ixlalor.opsports.util.AlarmUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.workers.FloatingCardService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class OPSportsApplication extends Application implements
        Application.ActivityLifecycleCallbacks {
    /**
     * Holds every key of FLAGS plus, on devices listed in TESTING_IDS, the test team ids; rebuilt
     * by prepareTeamData.
     */
    private static List<String> IDS = new ArrayList<>();
    private static List<String> ICC_TEAMS = new ArrayList<>();
    private static List<String> IPL_TEAMS = new ArrayList<>();
    private static List<String> BBL_TEAMS = new ArrayList<>();
    /**
     * Cricket team and tournament id to drawable resource id; the value is -1 when the logo entry
     * at that index is not a resource.
     */
    private static HashMap<String, Integer> FLAGS = new HashMap<>();
    /**
     * League ids and team ids share this one map, so an id appearing twice keeps the logo from the
     * later populateFootballData call.
     */
    private static HashMap<Long, Integer> FOOTBALL_FLAGS = new HashMap<>();
    /**
     * Team id to team name for the ICC, IPL and BBL arrays together.
     */
    private static Map<String, String> TEAMS = new HashMap<>();
    private static List<String> TESTING_IDS = new ArrayList<>();
    private static List<Integer> FOOTBALL_LEAGUES_IDS = new ArrayList<>();
    private static final String LOG_TAG = OPSportsApplication.class
            .getSimpleName();
    /**
     * Filled from the apikey.properties asset in onCreate; stays empty if that asset cannot be
     * read.
     */
    private static Properties APIProperties = new Properties();

    public static Properties getAPIProperties() {
        return APIProperties;
    }

    /**
     * Each getter returns an unmodifiable view backed by the static collection, so callers cannot
     * change it but do see the contents after any later clear and refill.
     */
    public static List<String> getIDS() {
        return Collections.unmodifiableList(IDS);
    }

    public static List<String> getIccTeams() {
        return Collections.unmodifiableList(ICC_TEAMS);
    }

    public static List<String> getIplTeams() {
        return Collections.unmodifiableList(IPL_TEAMS);
    }

    public static List<String> getBblTeams() {
        return Collections.unmodifiableList(BBL_TEAMS);
    }

    public static Map<String, Integer> getFlags() {
        return Collections.unmodifiableMap(FLAGS);
    }

    public static Map<Long, Integer> getFootballFlags() {
        return Collections.unmodifiableMap(FOOTBALL_FLAGS);
    }

    public static Map<String, String> getTeams() {
        return Collections.unmodifiableMap(TEAMS);
    }

    public static List<String> getTestingIds() {
        return Collections.unmodifiableList(TESTING_IDS);
    }

    public static List<Integer> getFootballLeaguesIds() {
        return Collections.unmodifiableList(FOOTBALL_LEAGUES_IDS);
    }

    // Devices that additionally get the test team ids.
    static {
        TESTING_IDS.add("dde72a83b8d71802");
        TESTING_IDS.add("3fb73f411a76a78e");
    }

    public static boolean canPartialFlagActive = true;

    private AppHandlerThread mAppHandlerThread;
    // this flag helps to find whether MatchListActivity is visible or not in last.
    private boolean mIsMatchListExists;
    /**
     * Created in onCreate; the cache methods below check it for null and do nothing, or return
     * null, before then.
     */
    private AppCache mAppCache;
    // this flag helps to find whether MatchDetailsActivity is visible or not in last.
    private boolean mMatchDetailsScreenExists;
    private boolean mIsFootballDetailScreenExist;
    private int mDeviceTheme;
    /**
     * A shared monitor handed out by getMatchFilteringLock so callers can synchronize match
     * filtering; nothing in this class locks on it.
     */
    private final Object mMatchFilteringLock = new Object();
    private EventLogger mEventLogger;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Because && binds tighter than ||, this is true whenever the is_in_shelf preference is true,
     * which is the default when it is absent. Otherwise the screen must be active and either a
     * match screen must be resumed or FloatingCardService must be running. Example: is_in_shelf
     * false, screen on, no match screen resumed and no service gives false.
     */
    public boolean isInterActive() {
        boolean isScreenTurnedOn =

                PreferenceUtil.getInstance(this).getBoolean("is_in_shelf", true)
                || OPSportsSystem.isScreenActive(this)
                        && (isMatchListExists() || isMatchDetailsScreenExists() || isFootballMatchDetailExists()
                        || OPSportsSystem.isServiceRunning(
                                this, FloatingCardService.class));
        return isScreenTurnedOn;
    }

    /**
     * The flag alone is not enough: a match_details_id must also be saved, since the default -1 is
     * read as no match.
     */
    public boolean isMatchDetailsScreenExists() {
        return mMatchDetailsScreenExists
                && PreferenceUtil.getInstance(this).getLong("match_details_id", -1) != -1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TokenGenerator.getInstance();
        // Lets onActivityResumed and onActivityPaused keep the screen flags that isInterActive
        // reads.
        registerActivityLifecycleCallbacks(this);
        mDeviceTheme = OPSportsSystem.getDeviceTheme(this);
        mEventLogger = new DCSLogger(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        LogUtil.d(LOG_TAG, "onCreate - deviceTheme = " + mDeviceTheme);
        // Holds the context weakly. It is created before versionCheck, which may queue
        // PERFORM_UPGRADE through performTask, and performTask drops tasks while this field is
        // null.
        mAppHandlerThread = new AppHandlerThread(new WeakReference<>(getApplicationContext()));
        mAppHandlerThread.start();
        boolean isNetworkConnected = OPSportsSystem.getInstance(this).isNetworkConnected();
        LogUtil.d(LOG_TAG, "Network connection - " + isNetworkConnected);
        mAppCache = new AppCache();
        loadFootballData();
        prepareTeamData();
        versionCheck();
        try {
            // loadProperties handles its own read errors; this catch covers an IOException from
            // closing the stream.
            loadProperties();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadFootballData() {
        // Cleared before refilling so a repeated call does not duplicate entries.
        FOOTBALL_LEAGUES_IDS.clear();
        // Boxes the resource int array into Integer values for the list.
        FOOTBALL_LEAGUES_IDS.addAll(IntStream.of(getResources().getIntArray(R.array.football_leagues_ids))
                .boxed()
                .collect(Collectors.toList())
        );
        FOOTBALL_FLAGS.clear();
        // Leagues go in first, then each competition's teams; ids and logos are paired by array
        // index.
        populateFootballData(getResources().getIntArray(R.array.football_leagues_ids),
                getResources().obtainTypedArray(R.array.football_league_logos));
        populateFootballData(getResources().getIntArray(R.array.epl_team_ids),
                getResources().obtainTypedArray(R.array.epl_team_logos));
        populateFootballData(getResources().getIntArray(R.array.la_liga_team_ids),
                getResources().obtainTypedArray(R.array.la_liga_team_logos));
        populateFootballData(getResources().getIntArray(R.array.bundesliga_team_ids),
                getResources().obtainTypedArray(R.array.bundesliga_team_logos));
        populateFootballData(getResources().getIntArray(R.array.serie_a_team_ids),
                getResources().obtainTypedArray(R.array.serie_a_team_logos));
        populateFootballData(getResources().getIntArray(R.array.ligue_1_team_ids),
                getResources().obtainTypedArray(R.array.ligue_1_team_logos));
        populateFootballData(getResources().getIntArray(R.array.champions_league_team_ids),
                getResources().obtainTypedArray(R.array.champions_league_team_logos));
        populateFootballData(getResources().getIntArray(R.array.europa_league_team_ids),
                getResources().obtainTypedArray(R.array.europe_league_team_logos));
        populateFootballData(getResources().getIntArray(R.array.isl_team_ids),
                getResources().obtainTypedArray(R.array.isl_team_logos));
    }

    private void loadProperties() throws IOException {
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;

        try {
            // On failure the error is only logged and APIProperties keeps whatever it held before.
            inputStream = assetManager.open("apikey.properties");
            APIProperties.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, "loadProperties: " + e.getMessage());
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

        }
    }

    /**
     * Pairs ids[i] with logo i, widening each int id to long for the map key, then recycles the
     * TypedArray so it is not reused after it has been read.
     */
    private void populateFootballData(int[] ids, TypedArray typedArray) {
        for (int i = 0; i < ids.length; i++) {
            FOOTBALL_FLAGS.put((long) ids[i], typedArray.getResourceId(i, -1));
        }
        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-read so that getDeviceTheme reflects the new configuration.
        mDeviceTheme = OPSportsSystem.getDeviceTheme(this);
        LogUtil.d(LOG_TAG, "onConfigurationChanged - deviceTheme = "
                + mDeviceTheme);
    }

    /**
     * prevVersionCode defaults to 0 on a fresh install, so every migration branch runs on first
     * launch. Example: moving from 30 runs the below-36 and below-38 blocks but not the below-24
     * cancel, while moving from 37 runs only the below-38 block. If the package lookup throws, the
     * new version is not saved and the checks repeat on the next launch.
     */
    private void versionCheck() {
        final String SHARED_PREFERENCE_VERSION_CODE = "version_code";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The int versionCode is what gets compared and stored; the long form is only logged.
            int thisVersionCode = packageInfo.versionCode;
            LogUtil.i(LOG_TAG, "versionCode : " + packageInfo.getLongVersionCode() + ", VersionName : " + packageInfo.versionName);
            PreferenceUtil sharedPreferences = PreferenceUtil.getInstance(getApplicationContext());
            int prevVersionCode = sharedPreferences.getInt(SHARED_PREFERENCE_VERSION_CODE, 0);

            // Any change in version, including a downgrade, clears both saved previous card types.
            if (prevVersionCode != thisVersionCode) {
                sharedPreferences.remove("previous_card_type");
                sharedPreferences.remove("football_previous_card_type");
            }

            if (prevVersionCode < 36) {
                // updating token detail for security concerns
                LogUtil.d(LOG_TAG, "updating token detail for security concerns");
                String retrievedToken = sharedPreferences.getString("token", "");
                if (!TextUtils.isEmpty(retrievedToken)) {
                    // Strips the "Bearer " prefix, hands the bare token to TokenGenerator, then
                    // deletes the old key. This happens only when a non-empty token was stored.
                    retrievedToken = retrievedToken.replace("Bearer ", "");
                    TokenGenerator.getInstance().saveToken(getApplicationContext(), retrievedToken);
                    sharedPreferences.remove("token");
                }

                // The old version code travels to the handler thread as the task object.
                performTask(AppHandlerThread.Keys.PERFORM_UPGRADE, prevVersionCode);
            }
            if (prevVersionCode < 38) {
                // updating version details
                LogUtil.d(LOG_TAG, "updating version details");
                sharedPreferences.remove("LIVE_E_TAG");
                sharedPreferences.remove("PAST_E_TAG");
                sharedPreferences.remove("FUTURE_E_TAG");

                // The live puller alarm is cancelled only for installs older than 24, and this
                // check sits inside the below-38 block.
                if (prevVersionCode < 24) {
                    AlarmUtil.cancel(getApplicationContext(),
                            AlarmUtil.createLivePullerReceiver(getApplicationContext(),
                                    AppConstants.JobIds.LIVE_PULLER));
                }
                // Schedules the rescheduling receiver 10 seconds after now, for example
                // currentTimeMillis plus 10000 ms.
                AlarmUtil.setAlarm(getApplicationContext(),
                        AlarmUtil.createReSchedulingReceiver(getApplicationContext(),
                                AppConstants.JobIds.RECOVERY_SERVICE),
                        System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10));
            }

            // Saved only after the migrations have run, so a later launch with the same version
            // skips them.
            sharedPreferences.save(SHARED_PREFERENCE_VERSION_CODE, thisVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean isMatchListExists() {
        return mIsMatchListExists;
    }

    public boolean isFootballMatchDetailExists() {
        return mIsFootballDetailScreenExist;
    }

    public int getDeviceTheme() {
        return mDeviceTheme;
    }

    public Object getMatchFilteringLock() {
        return mMatchFilteringLock;
    }

    private void prepareTeamData() {
        FLAGS.clear();
        IDS.clear();
        // ICC, IPL, BBL and tournament logos all go into FLAGS; an id repeated across these arrays
        // keeps the later logo.
        populate(FLAGS, getResources().getStringArray(R.array.team_ids),
                getResources().obtainTypedArray(R.array.team_logos));
        populate(FLAGS, getResources().getStringArray(R.array.ipl_team_ids),
                getResources().obtainTypedArray(R.array.ipl_team_logos));
        populate(FLAGS, getResources().getStringArray(R.array.bbl_team_ids),
                getResources().obtainTypedArray(R.array.bbl_team_logos));
        populate(FLAGS, getResources().getStringArray(R.array.tournament_ids),
                getResources().obtainTypedArray(R.array.tournaments_logos));
        // Taken from a HashMap key set, so IDS follows hash order, not resource order.
        IDS.addAll(FLAGS.keySet());
        String deviceId = OPSportsSystem.getDeviceId(this);
        // Test team ids are appended to IDS only when this device's id is in TESTING_IDS.
        if (TESTING_IDS.contains(deviceId)) {
            Collections.addAll(IDS,
                    getResources().getStringArray(R.array.test_team_ids));
        }
        TEAMS.clear();
        ICC_TEAMS.clear();
        IPL_TEAMS.clear();
        BBL_TEAMS.clear();
        // Type 1 fills ICC_TEAMS, 2 fills IPL_TEAMS, and any other value falls to BBL_TEAMS.
        populateTeam(getResources()
                .getStringArray(R.array.team_ids), getResources()
                .getStringArray(R.array.teams), 1);
        populateTeam(getResources()
                .getStringArray(R.array.ipl_team_ids), getResources()
                .getStringArray(R.array.ipl_teams), 2);
        populateTeam(getResources()
                .getStringArray(R.array.bbl_team_ids), getResources()
                .getStringArray(R.array.bbl_teams), 3);
    }

    /**
     * Names are paired by index, so teams must be at least as long as team_id or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private void populateTeam(String[] team_id, String[] teams, int type) {
        for (int i = 0; i < team_id.length; i++) {
            switch (type) {
                case 1:
                    ICC_TEAMS.add(team_id[i]);
                    break;
                case 2:
                    IPL_TEAMS.add(team_id[i]);
                    break;
                default:
                    BBL_TEAMS.add(team_id[i]);
                    break;
            }
            TEAMS.put(team_id[i], teams[i]);
        }
    }

    /**
     * Same index pairing as populateFootballData, but with String keys, and it writes into the map
     * passed in.
     */
    private void populate(HashMap<String, Integer> map, String[] data,
                          TypedArray typedArray) {
        for (int i = 0; i < data.length; i++) {
            map.put(data[i], typedArray.getResourceId(i, -1));
        }
        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        /* for now this method is not in use.*/
    }

    @Override
    public void onActivityStarted(Activity activity) {
    /* for now this method is not in use.*/
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming a list or match detail screen sets its flag and asks LivePullerWakeReceiver for
        // the minimum pulling frequency.
        if (activity instanceof MatchListActivity || activity instanceof MainListActivity) {
            mIsMatchListExists = true;
            LivePullerWakeReceiver.setToMinPullingFrequency(getApplicationContext());
        } else {
            if (activity instanceof MatchDetailsActivity) {
                mMatchDetailsScreenExists = true;
                LogUtil.d(LOG_TAG, "Launching MatchDetails screen");
                LivePullerWakeReceiver.setToMinPullingFrequency(getApplicationContext());
            } else if (activity instanceof FootballMatchDetailsActivity) {
                mIsFootballDetailScreenExist = true;
                LogUtil.d(LOG_TAG, "Launching Football MatchDetails screen");
                LivePullerWakeReceiver.setToMinPullingFrequency(getApplicationContext());
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing clears the matching flag. Android pauses the old activity before resuming the
        // next, so moving between MatchListActivity and MainListActivity leaves mIsMatchListExists
        // true.
        if (activity instanceof MatchListActivity || activity instanceof MainListActivity) {
            mIsMatchListExists = false;
        } else if (activity instanceof MatchDetailsActivity) {
            mMatchDetailsScreenExists = false;
            LogUtil.d(LOG_TAG, "Closing MatchDetails screen");
        } else if (activity instanceof FootballMatchDetailsActivity) {
            mIsFootballDetailScreenExist = false;
            LogUtil.d(LOG_TAG, "Closing Football MatchDetails screen");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    /* for now this method is not in use.*/
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState) {
    /* for now this method is not in use.*/
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    /* for now this method is not in use.*/
    }

    /**
     * This method sends event to Firebase and DCS
     *
     * @param eventData event data needs to be logged.
     */
    public void recordData(Map<String, String> eventData) {
        // DCS gets the event as "sports_settings", and a status of 0 counts as success. Firebase
        // gets it as "launcher_settings", with each entry as a string parameter. An empty map
        // still goes to DCS but is not sent to Firebase.
        LogUtil.d(LOG_TAG, "log event : " + eventData);

        if (mEventLogger != null) {
            int status = mEventLogger.logEvent("sports_settings", eventData);
            if (status == 0) {
                LogUtil.d(LOG_TAG, "Event log successful");
            } else {
                LogUtil.d(LOG_TAG, "Event log fail");
            }
        }

        if (mFirebaseAnalytics != null) {
            if (eventData.size() > 0) {
                Bundle params = new Bundle();
                for (String key : eventData.keySet()) {
                    params.putString(key, eventData.get(key));
                }
                LogUtil.d(LOG_TAG, "Firebase log event : " + params);
                mFirebaseAnalytics.logEvent("launcher_settings", params);
            }
        }
    }

    /**
     * This method sends event to Firebase and DCS
     *
     * @param key   key of event data needs to be logged.
     * @param value value of event data needs to be logged.
     */
    public void recordData(String key, String value) {
        // Wraps the single pair in a map so it takes the same path as the map overload.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);

        recordData(params);
    }

    /**
     * This method executes given Task Id.
     *
     * @param taskId task id to be executed.
     * @see AppHandlerThread
     */
    public void performTask(int taskId) {
        // The task is silently dropped if the handler thread has not been created.
        if (mAppHandlerThread != null) {
            mAppHandlerThread.performTask(taskId, null);
        }
    }

    /**
     * This method executes given Task Id.
     *
     * @param taskId task id to be executed.
     * @param obj    Object if needs to passed to AppHandlerThread HandlerThread
     * @see AppHandlerThread
     */
    public void performTask(int taskId, Object obj) {
        if (mAppHandlerThread != null) {
            mAppHandlerThread.performTask(taskId, obj);
        }
    }

    /**
     * This method returns data saved with given key
     *
     * @param key name of key the data is saved with.
     * @return Object this is data saved with given name
     */
    public Object getCacheData(String key) {
        // Returns null both when the key is absent and when the cache does not exist yet.
        return mAppCache != null ? mAppCache.getCacheData(key) : null;
    }

    /**
     * This method saved given object with name as key
     *
     * @param key  name of key the data to be saved with.
     * @param data data object needs to be saved.
     */
    public void saveInCache(String key, Object data) {
        if (mAppCache != null) {
            mAppCache.saveInCache(key, data);
        }
    }

    /**
     * This method remove cache saved with given key.
     *
     * @param key name of key the data saved with to be removed.
     */
    public void removeCacheEntry(String key) {
        if (mAppCache != null) {
            mAppCache.removeCacheEntry(key);
        }
    }
}
