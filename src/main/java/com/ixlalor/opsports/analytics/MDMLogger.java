package com.ixlalor.opsports.analytics;

import android.content.Context;

import com.ixlalor.opsports.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Implementation of {@link EventLogger} to log for MDM.
 * <p>
 * This logger uses {@link net.ixlalor.odm.insight.tracker.AppTracker}.
 *
 */
public class MDMLogger implements EventLogger {

    /**
     * These shadow the interface constants with the same values, 0 and -1, so callers get the same
     * codes either way.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = -1;
    private static final String LOG_TAG = MDMLogger.class.getSimpleName();
    /**
     * The tracker is loaded by name at run time, so this class compiles and runs where that
     * library is absent.
     */
    private static final String APP_TRACKER = "net.ixlalor.odm.insight.tracker.AppTracker";

    /**
     * App context for creating {@link net.ixlalor.odm.insight.tracker.AppTracker} instance
     */
    private Context mContext;

    /**
     * {@link net.ixlalor.odm.insight.tracker.AppTracker} instance
     */
    private Object mAppTrackerInst = null;

    /**
     * Reflection method {@link net.ixlalor.odm.insight.tracker.AppTracker#onEvent(String, Map)}
     */
    private Method mOnEventFunc = null;

    /**
     * Create a new instance of this class
     *
     * @param context App context
     */
    public MDMLogger(Context context) {
        mContext = context;

        try {
            init();
            // If init fails here, both fields are reset to null and the logger is still
            // constructed. logEvent then retries init.
            LogUtil.v(LOG_TAG, "mOnEventFunc method = " + mOnEventFunc);

        } catch (Exception e) {
            mAppTrackerInst = null;
            mOnEventFunc = null;

            LogUtil.e(LOG_TAG, "Exception " + e);
            e.printStackTrace();
        }
    }

    @Override
    public int logEvent(String keyName, Map<String, String> keyValue) {

        int res = RESULT_FAIL;
        try {
            if (!isAllowSendAppTracker()) {
                return RESULT_FAIL;
            }

            // Init is retried on every call while the tracker is unavailable. A failing retry
            // throws, is caught below, and the call returns RESULT_FAIL.
            if (mAppTrackerInst == null || mOnEventFunc == null) {
                LogUtil.v(LOG_TAG, "Again try to instantiate mOnEventFunc");
                init();
                LogUtil.v(LOG_TAG, "mOnEventFunc method = " + mOnEventFunc);
            }

            mOnEventFunc.invoke(mAppTrackerInst, keyName, keyValue);
            // Success only means invoke did not throw; the return value of onEvent is ignored.
            res = RESULT_SUCCESS;
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Exception " + e);
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Initialize the instance needed to log event. Will return error of library not available.
     *
     * @throws Exception Exception if the internal class of MDM is not available
     */
    private void init() throws Exception {
        Class<?> cls = Class.forName(APP_TRACKER);
        // This needs a public (Context, String) constructor. The instance is bound to TRACKER_ID.
        Constructor<?> ctor = cls.getConstructor(Context.class, String.class);
        mAppTrackerInst = ctor.newInstance(mContext, TRACKER_ID);
        // getDeclaredMethod finds only a method declared on AppTracker itself, not an inherited
        // one. The parameter types must be exactly (String, Map).
        mOnEventFunc = cls.getDeclaredMethod("onEvent", String.class, Map.class);
    }

    private boolean isAllowSendAppTracker() {
        return true;
    }
}
