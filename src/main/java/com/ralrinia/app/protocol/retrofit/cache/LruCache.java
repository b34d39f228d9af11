package com.ralrinia.app.protocol.retrofit.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds at most maxSize entries; putting one more drops the entry that was used least recently.
 */
public class LruCache<K, V> implements Cache<K, V> {
    private final Map<K, V> mMap;

    public LruCache(final int maxSize) {
        // Access order, so get moves an entry to the young end.
        mMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    @Override
    public synchronized V get(K key) {
        return mMap.get(key);
    }

    @Override
    public synchronized void put(K key, V value) {
        mMap.put(key, value);
    }
}
