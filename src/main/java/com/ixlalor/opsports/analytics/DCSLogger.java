package com.ixlalor.opsports.analytics;

import android.content.Context;

import com.ixlalor.opsports.util.LogUtil;
import com.oplus.statistics.OplusTrack;

import java.util.Map;

/**
 * Implementation of {@link EventLogger} to log for DCS.
 * <p>
 * This logger uses {@link OplusTrack}.
 *
 */
public class DCSLogger implements EventLogger {

    /**
     * Tag is the simple class name, so log lines read "DCSLogger".
     */
    private static final String TAG = DCSLogger.class.getSimpleName();

    /* Context used to create Logger */
    private Context mContext;

    public DCSLogger(Context context) {
        LogUtil.d(TAG, "Initialize");
        mContext = context;
        // OplusTrack is initialised once per logger, before any onCommon call made through this
        // instance.
        OplusTrack.init(mContext);
    }

    @Override
    public int logEvent(String eventName, Map<String, String> params) {
        LogUtil.d(TAG, "Log event");
        // onCommon's boolean result is mapped to the interface's result codes, true to
        // RESULT_SUCCESS (0) and false to RESULT_FAIL (-1).
        return (OplusTrack.onCommon(mContext, TRACKER_ID,
                eventName, EVENT_ID, params)) ?
                RESULT_SUCCESS : RESULT_FAIL;
    }

}
