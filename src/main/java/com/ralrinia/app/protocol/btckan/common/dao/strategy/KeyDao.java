/*
 * Wraps a single key string set once in the constructor, with no accessors.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

public class KeyDao {
    private String key;

    public KeyDao(String key) {
        this.key = key;
    }

}
