/*
 * Builds ACTION_VIEW intents that open a cricket match page or any given URL in a new task, and
 * records usage counters through the application object. getRedirect starts from a web URL for the
 * match. When the target package is installed, it pins the intent to that package and wraps the
 * web URL in a custom-scheme callback URI; otherwise any handler of the plain web URL can open it.
 * Both public methods cast the application context to OPSportsApplication, so they require that
 * application class.
 */
package com.ixlalor.opsports.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixlalor.opsports.app.OPSportsApplication;

public class OPSportsRedirectionUtil {

    private static final String LOG_TAG = OPSportsRedirectionUtil.class.getSimpleName();

    /**
     * Reports whether the given package is installed. getPackageInfo throws NameNotFoundException
     * for a missing package, and that is the only "not installed" signal.
     */
    private static boolean isESPNAppExists(Context context, String espnPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(espnPackage, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent getRedirect(Context context, long matchId, String espnPackage, boolean isFull) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // matchId is formatted through %s, so for example 12345 gives
        // ".../match/12345.html?source=oneplus&is_app_installed=false"; the query is kept as is on
        // the installed-app branch too.
        String url = String.format("http://www.espncricinfo.com/ci/engine/match/%s.html?source=oneplus&is_app_installed=false", matchId);

        Uri uri = Uri.parse(url);
        // A null or empty name stands for the default package.
        if (espnPackage == null || espnPackage.isEmpty()) {
            espnPackage = "com.july.cricinfo";
        }
        if (isESPNAppExists(context, espnPackage)) {
            intent.setPackage(espnPackage);
            // The web URL is inserted verbatim, without encoding, as the url parameter of the
            // callback URI.
            uri = Uri.parse(String.format("espncricinfo://x-callback-url/showGame?url=%s", url));
        }
        intent.setData(uri);
        // setFlags replaces any earlier flags; NEW_TASK lets the intent be started from a
        // non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtil.d(LOG_TAG, "Redirection URL :" + uri.toString());
        // The num_ful counter is recorded here only when isFull is true.
        if (isFull) {
            ((OPSportsApplication) context.getApplicationContext()).recordData("num_ful", String.valueOf(1));
        }
        return intent;
    }

    /**
     * Every call records both num_all and num_ful with the value "1", and the URL is parsed
     * exactly as given.
     */
    public static Intent viewMore(Context context, String url) {
        ((OPSportsApplication) context.getApplicationContext()).recordData("num_all", String.valueOf(1));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtil.d(LOG_TAG, "Redirection URL :" + uri.toString());
        ((OPSportsApplication) context.getApplicationContext()).recordData("num_ful", String.valueOf(1));
        return intent;
    }
}
