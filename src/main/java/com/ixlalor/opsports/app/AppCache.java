/*
 * Holds process-wide values in a thread-safe map keyed by string, with helpers to read, store and
 * remove entries, and to load user preferences from the DAO into the cache.
 */
package com.ixlalor.opsports.app;

import android.content.Context;
import android.text.TextUtils;

import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.util.LogUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AppCache {

    private static final String LOG_TAG = AppCache.class.getSimpleName();

    /**
     * ConcurrentHashMap rejects null keys and values, so saveInCache and removeCacheEntry check
     * for null before touching the map.
     */
    private ConcurrentHashMap<String, Object> mCache = new ConcurrentHashMap<>();

    AppCache() {

    }

    /**
     * Returns null for a null or empty key without touching the map.
     */
    Object getCacheData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return mCache.get(key);
    }

    void saveInCache(String key, Object data) {
        if (key != null && data != null) {
            mCache.put(key, data);
        } else {
            LogUtil.d(LOG_TAG, "Igonring value to save because Key = " +
                    key + " and data = " + data);
        }
    }

    /**
     * Always reads from the DAO and overwrites the USER_PREFERENCE entry, then returns the same
     * list it stored.
     */
    List<Option> loadAndSave(Context context) {
        List<Option> options = new UserPreferenceDao(context).getUserPreferences();
        mCache.put(Keys.USER_PREFERENCE, options);
        return options;
    }

    void removeCacheEntry(String key) {
        if (key != null) {
            mCache.remove(key);
        }
    }

    public static class Keys {
        public final static String USER_PREFERENCE = "user_preference";
        /**
         * Used as a prefix: callers append a yyyy-MM-dd date to form the key.
         */
        public static final String SHELF_MATCH = "shelf_match_";
        public static final String MATCH_DATE = "match_date";
        public static final String FOOTBALL_SHELF_MATCH = "football_shelf_match";
    }


}
