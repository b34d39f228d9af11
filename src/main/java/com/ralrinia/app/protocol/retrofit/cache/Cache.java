package com.ralrinia.app.protocol.retrofit.cache;

/**
 * A key-value store of limited size. get returns null for a key that is not held.
 */
public interface Cache<K, V> {
    V get(K key);

    void put(K key, V value);
}
