/*
 * Groups device and system queries used across the app: network validation, running services,
 * stable-density scaling, display size, JobScheduler helpers, screen state, an OEM theme setting,
 * navigation bar presence and alarm existence. Only the network check uses instance state. It goes
 * through a lazily created singleton that keeps the ConnectivityManager taken from the first
 * context passed in, and later contexts are ignored. The other methods are static and fetch their
 * system service on each call.
 */
package com.ixlalor.opsports.util;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class OPSportsSystem {
    private static final String LOG_TAG = OPSportsSystem.class.getSimpleName();

    /**
     * Created once, under the class lock, by getInstance and then shared by all callers.
     */
    private static OPSportsSystem sNetworkManger = null;

    private ConnectivityManager mConnectivityManager = null;

    public static final int LIGHT_THEME = 0;
    public static final int DARK_THEME = 1;
    public static final int COLORFUL_THEME = 2;

    private OPSportsSystem(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Only the context of the very first call is used; later arguments do not change the stored
     * ConnectivityManager.
     */
    public static synchronized OPSportsSystem getInstance(Context context) {
        if (sNetworkManger == null) {
            sNetworkManger = new OPSportsSystem(context);
        }

        return sNetworkManger;
    }

    public boolean isNetworkConnected() {
        if (mConnectivityManager == null) {
            Log.w(LOG_TAG, "isNetworkConnected, connectivityManager still is null");
            return false;
        }

        Network activeNetwork = mConnectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            Log.w(LOG_TAG, "isNetworkConnected, No active network.");
            return false;
        }

        NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(activeNetwork);
        // Connected means the active network carries NET_CAPABILITY_VALIDATED, so a network that
        // is up but has not been validated for internet access reports false, as does one with no
        // capabilities.
        boolean isNotConnected = networkCapabilities == null || !networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        Log.i(LOG_TAG, "isNetworkConnected = " + !isNotConnected);

        return !isNotConnected;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Services are matched by fully qualified class name against each running service's
        // component.
        if (activityManager == null || activityManager.getRunningServices(Integer.MAX_VALUE) == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static int getStableDimensionPixelOffset(float value) {
        // 0.00625 is 1/160, so the scale is the stable density over the 160 dpi baseline; at 420
        // dpi, 10.5 gives 27.5625, and the cast truncates that to 27.
        float scale = DisplayMetrics.DENSITY_DEVICE_STABLE * 0.00625f;
        return (int) (value * scale);
    }

    /**
     * Same scaling as above but keeps the fractional part, e.g. 10.5 at 420 dpi gives 27.5625.
     */
    public static float getStableDimension(float value) {
        float scale = DisplayMetrics.DENSITY_DEVICE_STABLE * 0.00625f;
        return value * scale;
    }

    public static int getDeviceWidth(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if (displayMetrics != null) {
            return displayMetrics.widthPixels;
        }
        return 0;
    }

    public static int getDeviceHeight(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if (displayMetrics != null) {
            return displayMetrics.heightPixels;
        }
        return 0;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Metrics of the default display are filled into a fresh object; the WindowManager is
        // assumed to be available.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static boolean isJobServiceExists(Context context, int jobId) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean hasBeenScheduled = false;

        // From Android N, getPendingJob looks the id up directly; on earlier versions every
        // pending job is scanned for a matching id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            hasBeenScheduled = jobScheduler.getPendingJob(jobId) != null;
        } else {
            for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
                if (jobInfo.getId() == jobId) {
                    hasBeenScheduled = true;
                    break;
                }
            }
        }

        return hasBeenScheduled;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void scheduleJob(Context context, JobInfo task) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling a JobInfo whose id is already pending replaces that job.
        jobScheduler.schedule(task);
    }

    public static void cancelJob(Context context, int jobId) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(jobId);
    }

    public static boolean isScreenActive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    /**
     * Reads an OEM system setting and falls back to LIGHT_THEME (0) when it is absent; callers
     * compare the result with the three theme constants.
     */
    public static int getDeviceTheme(Context context) {
        return Settings.System.getInt(
                context.getContentResolver(),
                "oem_black_mode",
                LIGHT_THEME);
    }

    public static boolean hasNavBar(Resources resources) {
        // getIdentifier returns 0 for an unknown framework resource, so the id > 0 check keeps
        // getBoolean from being called with an invalid id.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static boolean isAlarmExists(Context context, Intent intent, int index){
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null without creating one;
        // a match needs the same request code and an intent equal by filterEquals, which ignores
        // extras.
        return PendingIntent.getBroadcast(context,index,intent,PendingIntent.FLAG_NO_CREATE) != null;
    }
}
