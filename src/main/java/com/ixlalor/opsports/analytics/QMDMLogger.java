package com.ixlalor.opsports.analytics;

import android.content.Context;

import com.ixlalor.compat.odm.OpDeviceManagerInjectorNative;
import com.ixlalor.opsports.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of EventLogger that hands events to the device manager via preserveAppData.
 */
public class QMDMLogger implements EventLogger {

    private static final String LOG_TAG = QMDMLogger.class.getSimpleName();

    /**
     * App context used to preserve the event data
     */
    private Context mContext;

    /**
     * Extra data to be sent along with all events collected by this app.
     * In this case, just the appid ({@link com.ixlalor.opsports.analytics.EventLogger#TRACKER_ID}) will do
     */
    private Map<String, String> extraData = new HashMap<>();

    /**
     * Constructor
     *
     * @param context app context
     */
    public QMDMLogger(Context context) {
        mContext = context;

        //Put appid for all event data
        extraData.put("appid", TRACKER_ID);
    }

    @Override
    public int logEvent(String keyName, Map<String, String> keyValue) {
        int res;
        try {
            // Any exception, including one from the native side, turns into RESULT_FAIL instead of
            // reaching the caller.
            OpDeviceManagerInjectorNative.preserveAppData(mContext, keyName, keyValue, extraData);
            res = RESULT_SUCCESS;

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Exception " + e);
            e.printStackTrace();

            res = RESULT_FAIL;
        }
        return res;
    }
}
