/*
 * Thin wrappers over android.util.Log that log every message under one shared tag and put the
 * caller's tag at the start of the text.
 */
package com.ixlalor.opsports.util;

import android.util.Log;

public class LogUtil {

    private static final String LOG_TAG = "OPSportsTag";

    public static void d(String TAG, String msg) {
        // d writes at verbose level through Log.v, the same as v.
        Log.v(LOG_TAG, TAG + " " + msg);
    }

    public static void i(String TAG, String msg) {
        Log.i(LOG_TAG, TAG + " " + msg);
    }

    public static void w(String TAG, String msg) {
        Log.w(LOG_TAG, TAG + " " + msg);
    }

    public static void w(String TAG, String msg, Throwable tr) {
        Log.w(LOG_TAG, TAG + " " + msg, tr);
    }

    public static void v(String TAG, String msg) {
        Log.v(LOG_TAG, TAG + " " + msg);
    }

    public static void e(String TAG, String msg) {
        Log.e(LOG_TAG, TAG + " " + msg);
    }

    public static void wtf(String TAG, String msg) {
        Log.wtf(LOG_TAG, TAG + " " + msg);
    }
}
