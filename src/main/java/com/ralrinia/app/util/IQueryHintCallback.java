/*
 * Callback taking a key string and a page number for a query hint.
 */
package com.ralrinia.app.util;

public interface IQueryHintCallback {
    public void hintCallback(String key, int page);
}
