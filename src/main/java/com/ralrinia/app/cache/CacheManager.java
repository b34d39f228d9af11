package com.ralrinia.app.cache;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.util.ACache;

/**
 * The app-wide cache of the last server answers (JSON kept under a task's key), so that a screen
 * can show them before its next load finishes. Kept in the application's ACache file.
 */
public class CacheManager {
    private static CacheManager sInstance;

    public static synchronized CacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheManager();
        }
        return sInstance;
    }

    private ACache cache() {
        return ACache.get(BtckanApplication.getAppContext());
    }

    public void put(String key, String value) {
        cache().put(key, value);
    }

    /** The value kept under key, or null when there is none. */
    public String get(String key) {
        return cache().getAsString(key);
    }

    public String getString(String key) {
        return get(key);
    }

    /** Drops every cached answer, e.g. when one could not be read back. */
    public void clear() {
        cache().clear();
    }

    public void clearAll() {
        clear();
    }
}
