package com.ixlalor.opsports;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.server.SportsDataServer;

/**
 * The device's part under Robolectric, for tests and the start: a validated network, the stand-in
 * sports server at the app's base_url, scheduled jobs run and due alarms fired, and the app's
 * singletons dropped between Robolectric applications.
 */
public final class Host {

    static {
        // Retrofit and OkHttp deliver on the main looper as on a device (see shared/BUILD.md).
        System.setProperty("java.vm.name", "Dalvik");
    }

    private static SportsDataServer sServer;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the stand-in server once per process, at the port of apikey.properties' base_url,
     * with its credentials and the sample data in stubs/data/sports, unless one already listens
     * there.
     */
    public static synchronized void startServer() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new java.io.FileInputStream("src/main/assets/apikey.properties")) {
            properties.load(in);
        }
        int port = new URL(properties.getProperty("base_url")).getPort();
        if (sServer != null || listening(port)) {
            return;
        }
        sServer = new SportsDataServer(new File("stubs/data/sports"),
                properties.getProperty("api_username"), properties.getProperty("api_password"));
        sServer.start(port);
    }

    private static boolean listening(int port) {
        try (java.net.Socket socket = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), port)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * The network is up and validated.
     */
    public static void deviceReady() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /**
     * Drops the app's singletons, so that the next Robolectric application starts without them.
     */
    public static void reset() throws Exception {
        settle(200);
        for (String name : new String[]{"com.ixlalor.opsports.util.PreferenceUtil",
                "com.ixlalor.opsports.db.DatabaseHelper", "com.ixlalor.opsports.util.OPSportsSystem",
                "com.ixlalor.opsports.football.db.FootballDatabase",
                "com.ixlalor.opsports.football.repository.FootballMatchRepository",
                "com.ixlalor.opsports.football.repository.FootballReminderRepository",
                "com.ixlalor.opsports.football.repository.ArticleRepository",
                "com.ixlalor.opsports.football.repository.FootballPreferenceRepository",
                "com.ixlalor.opsports.football.repository.ScoreCardRepository",
                "net.ixlalor.shelf.card.ChannelManager", "net.ixlalor.shelf.card.CardManager"}) {
            Class<?> cls = Class.forName(name);
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Follows India and the IPL, and runs the live and list pulls against the stand-in server
     * until the pulled matches are in the database.
     */
    public static void pullCricket() {
        pullCricket(new com.ixlalor.opsports.model.cricket.Option("25", "India", 0, 1),
                new com.ixlalor.opsports.model.cricket.Option(app().getString(R.string.ipl_league_id), "IPL", 0, 0));
    }

    public static void pullCricket(com.ixlalor.opsports.model.cricket.Option... follow) {
        new com.ixlalor.opsports.dao.UserPreferenceDao(app()).insertUserPreference(java.util.Arrays.asList(follow));
        runJob(com.ixlalor.opsports.workers.LiveMatchPullerJobScheduler.class, com.ixlalor.opsports.app.AppConstants.JobIds.LIVE_PULLER);
        runJob(com.ixlalor.opsports.workers.MatchPullerJobScheduler.class, com.ixlalor.opsports.app.AppConstants.JobIds.MATCH_PULLER);
        idleUntil(() -> app().getSharedPreferences("OpSports", 0).contains("PAST_E_TAG"), 10000);
    }

    /**
     * The texts of the visible views below the given one, in layout order.
     */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(android.view.View view, java.util.List<String> texts) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Runs the call on a thread of its own, as Room wants database calls off the main thread.
     */
    public static <T> T offMain(java.util.concurrent.Callable<T> call) {
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Follows Arsenal in the Premier League, as the football favourites screen saves them, and
     * runs the live and list pulls until the followed league's matches are stored.
     */
    public static com.ixlalor.opsports.football.db.FootballDatabase pullFootball() {
        com.ixlalor.opsports.football.repository.FootballPreferenceRepository.getInstance(app()).insert(java.util.Arrays.asList(
                new com.ixlalor.opsports.football.model.FootballPreference(1, "Premier League", 1, 0, 3),
                new com.ixlalor.opsports.football.model.FootballPreference(1001, "Arsenal", 1, 0, 2)));
        idleUntil(() -> app().getSharedPreferences("OpSports", 0).getInt("football_preference_count", 0) == 2, 5000);
        runJob(com.ixlalor.opsports.workers.LiveMatchPullerJobScheduler.class, com.ixlalor.opsports.app.AppConstants.JobIds.LIVE_PULLER);
        runJob(com.ixlalor.opsports.workers.MatchPullerJobScheduler.class, com.ixlalor.opsports.app.AppConstants.JobIds.MATCH_PULLER);
        com.ixlalor.opsports.football.db.FootballDatabase db = com.ixlalor.opsports.football.db.FootballDatabase.getInstance(app());
        idleUntil(() -> app().getSharedPreferences("OpSports", 0).contains("football_past_hash_key")
                && app().getSharedPreferences("OpSports", 0).contains("football_future_hash_key")
                && offMain(() -> db.footballMatchCacheDAO().getShelfMatches()).size() >= 2, 10000);
        return db;
    }

    /**
     * Runs the main looper until the condition holds, for at most the given time.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Runs the main looper while work may still arrive: until nothing has run for quietMillis.
     */
    public static void settle(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() - quietSince < quietMillis && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Starts the job service as JobScheduler would and waits until it calls jobFinished.
     */
    @SuppressWarnings("unchecked")
    public static <T extends JobService> T runJob(Class<T> service, int jobId) {
        T job = Robolectric.buildService(service).create().get();
        JobParameters params = new JobParameters(null, null, jobId, new PersistableBundle(), new Bundle(),
                null, 0, false, false, false, null, null, null);
        if (job.onStartJob(params)) {
            idleUntil(() -> shadowOf(job).getIsJobFinished(), 20000);
        }
        settle(300);
        return job;
    }

    /**
     * Runs every job scheduled now, once.
     */
    @SuppressWarnings("unchecked")
    public static int runScheduledJobs() throws ClassNotFoundException {
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int ran = 0;
        for (JobInfo info : scheduler.getAllPendingJobs()) {
            if (!info.isPeriodic()) {
                scheduler.cancel(info.getId());
            }
            runJob((Class<? extends JobService>) Class.forName(info.getService().getClassName()), info.getId());
            ran++;
        }
        return ran;
    }

    /**
     * Fires the alarms that are due by the given time, as AlarmManager would; returns how many.
     */
    public static int fireAlarmsDueBy(long time) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        int fired = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.triggerAtTime <= time) {
                alarms.fireAlarm(alarm);
                fired++;
            }
        }
        settle(200);
        return fired;
    }
}
