package com.ixlalor.opsports;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.football.model.FootballPreference;
import com.ixlalor.opsports.football.repository.FootballPreferenceRepository;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.workers.LiveMatchPullerJobScheduler;
import com.ixlalor.opsports.workers.MatchPullerJobScheduler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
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
        try (InputStream in = new FileInputStream("src/main/assets/apikey.properties")) {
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
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            return true;
        } catch (IOException e) {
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
        pullCricket(new Option("25", "India", 0, 1),
                new Option(app().getString(R.string.ipl_league_id), "IPL", 0, 0));
    }

    public static void pullCricket(Option... follow) {
        new UserPreferenceDao(app()).insertUserPreference(Arrays.asList(follow));
        runJob(LiveMatchPullerJobScheduler.class, AppConstants.JobIds.LIVE_PULLER);
        runJob(MatchPullerJobScheduler.class, AppConstants.JobIds.MATCH_PULLER);
        idleUntil(() -> app().getSharedPreferences("OpSports", 0).contains("PAST_E_TAG"), 10000);
    }

    /**
     * The texts of the visible views below the given one, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Runs the call on a thread of its own, as Room wants database calls off the main thread.
     */
    public static <T> T offMain(Callable<T> call) {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Follows Arsenal in the Premier League, as the football favourites screen saves them, and
     * runs the live and list pulls until the followed league's matches are stored.
     */
    public static FootballDatabase pullFootball() {
        FootballPreferenceRepository.getInstance(app()).insert(Arrays.asList(
                new FootballPreference(1, "Premier League", 1, 0, 3),
                new FootballPreference(1001, "Arsenal", 1, 0, 2)));
        idleUntil(() -> app().getSharedPreferences("OpSports", 0).getInt("football_preference_count", 0) == 2, 5000);
        runJob(LiveMatchPullerJobScheduler.class, AppConstants.JobIds.LIVE_PULLER);
        runJob(MatchPullerJobScheduler.class, AppConstants.JobIds.MATCH_PULLER);
        FootballDatabase db = FootballDatabase.getInstance(app());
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
