package com.ralrinia.app.util;

import android.content.Context;

import com.ralrinia.app.BtckanApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * String cache for chart data, one file per key under the app's cache directory. Reads and writes
 * go to memory; save() writes the changed entries to their files, and entries not yet in memory
 * are read from their files on first use.
 */
public class ACache {

    private static ACache sInstance;

    private final File mDir;
    private final Map<String, String> mEntries = new HashMap<>();
    private final Set<String> mDirty = new HashSet<>();

    private ACache(File dir) {
        mDir = dir;
        mDir.mkdirs();
    }

    /** The one cache of the app; a null context falls back to the application's. */
    public static synchronized ACache get(Context context) {
        if (sInstance == null) {
            Context app = context != null ? context.getApplicationContext() : BtckanApplication.getAppContext();
            sInstance = new ACache(new File(app.getCacheDir(), "ACache"));
        }
        return sInstance;
    }

    private File fileOf(String key) {
        return new File(mDir, String.valueOf(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public synchronized void put(String key, String value) {
        mEntries.put(key, value);
        mDirty.add(key);
    }

    /** The cached text, or null when nothing is stored under the key. */
    public synchronized String getAsString(String key) {
        if (mEntries.containsKey(key)) {
            return mEntries.get(key);
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String value = new String(data, 0, read, StandardCharsets.UTF_8);
            mEntries.put(key, value);
            return value;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        mEntries.remove(key);
        mDirty.remove(key);
        fileOf(key).delete();
    }

    /** Drops every entry, in memory and on disk. */
    public synchronized void clear() {
        mEntries.clear();
        mDirty.clear();
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Writes the entries changed since the last save to their files. */
    public synchronized void save() {
        mDir.mkdirs();
        for (String key : mDirty) {
            String value = mEntries.get(key);
            if (value == null) {
                continue;
            }
            try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
                out.write(value.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mDirty.clear();
    }
}
