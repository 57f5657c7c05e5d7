/*
 * Wraps one private SharedPreferences file named "OpSports" behind a lazily created singleton and
 * declares the key names stored in it. One Editor, created in the constructor, is shared by every
 * write method. Each write commits, so it reaches storage synchronously before the method returns.
 * Reads go straight to the SharedPreferences object and return the caller's default when a key is
 * missing.
 */
package com.ixlalor.opsports.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "OpSports";
    /**
     * Built on the first getInstance call and reused afterwards; only that first context opens the
     * file.
     */
    private static PreferenceUtil preferenceUtil;
    private SharedPreferences preferences;
    /**
     * Shared by all writers, so every write method ends with commit to flush its own change
     * together with anything else pending on this editor.
     */
    private SharedPreferences.Editor editor;

    private PreferenceUtil(Context mContext) {
        preferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static PreferenceUtil getInstance(Context mContext) {
        if (preferenceUtil == null) {
            preferenceUtil = new PreferenceUtil(mContext);
        }
        return preferenceUtil;
    }

    public void saveSetString(String key, Set<String> set) {
        editor.putStringSet(key, set);
        editor.commit();
    }

    /**
     * Dispatches on the runtime type: save(k, 5) autoboxes to Integer and calls putInt, while a
     * Double, null or any other type stores nothing, though commit still runs.
     */
    public <T> void save(String key, T object) {

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);

        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        }
        editor.commit();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * Clears every key in this file, not just the ones listed in Keys.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public String getString(String key, String defaultObject) {
        return preferences.getString(key, defaultObject);
    }

    public Set<String> getStringSet(String key, Set<String> defaultObject) {
        return preferences.getStringSet(key, defaultObject);
    }

    public int getInt(String key, int defaultObject) {
        return preferences.getInt(key, defaultObject);
    }

    public long getLong(String key, long defaultObject) {
        return preferences.getLong(key, defaultObject);
    }

    public float getFloat(String key, float defaultObject) {
        return preferences.getFloat(key, defaultObject);
    }

    /**
     * Like the other getters, this reads the key with the matching type; a key stored with a
     * different type makes the SharedPreferences getter throw ClassCastException.
     */
    public boolean getBoolean(String key, boolean defaultObject) {
        return preferences.getBoolean(key, defaultObject);
    }


    /**
     * String names of the stored entries; changing any of these strings makes values already saved
     * under the old name unreachable.
     */
    public static final class Keys {

        public static final String LAST_JOB_RUN_TIME = "last_job_run_time";
        public static final String LAST_LIVE_MATCH_JOB_RUN_TIME = "last_live_match_job_run_time";

        public static final String LIVE_MATCH_PULL_FREQUENCY = "live_match_pull_frequency";
        public static final String SHELF_CARD_MATCH_ID = "shelf_card_match_id";
        public static final String SHELF_CARD_MATCH_TYPE = "shelf_card_match_type";
        public static final String TOKEN_BODY = "mask_key";
        public static final String TOKEN_TAIL = "key_tail";
        public static final String KEY_POLL_USER = "poll_user_";
        public static final String KEY_POLL_QUESTION = "poll_question_";
        public static final String KEY_POLL_RESULT = "poll_result_";
        public static final String IS_IN_SHELF = "is_in_shelf";
        public static final String VERSION_CODE = "version_code";
        public static final String CAN_LAUNCH_PREFERENCE = "can_launch_preference";
        public static final String NETWORK_CONNECTION = "network_connection";
        public static final String NOT_ALLOW_PROMPTS = "allow_prompts";
        public static final String IS_SHELF_DISABLED = "is_shelf_disabled";
        public static final String REMINDER_ICON = "reminder_icon";
        public static final String PREVIOUS_MATCH_CARD = "previous_match_card";
        public static final String PREVIOUS_CARD_TYPE = "previous_card_type";
        public static final String FLOATING_CARD_MATCH_ID = "floating_card_match_id";
        public static final String MATCH_DETAILS_ID = "match_details_id";

        /**
         * Unlike the other keys, these three use upper-case strings equal to their constant names.
         */
        public static final String FUTURE_E_TAG = "FUTURE_E_TAG";
        public static final String PAST_E_TAG = "PAST_E_TAG";
        public static final String LIVE_E_TAG = "LIVE_E_TAG";

        /**
         * Private constructor, so Keys is used only for its constants.
         */
        private Keys() {
        }
    }
}
