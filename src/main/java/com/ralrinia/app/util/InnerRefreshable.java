package com.ralrinia.app.util;

/**
 * Lets a container ask an inner fragment to refresh, passing through caller and flags.
 */
public interface InnerRefreshable {
    /**
     * Inner fragment refresh
     * @param refreshFrom type where to distinguish which call
     * @param forceRefresh to let fragment refresh without checking
     * @param isSaveUserInput true to save user input
     */
    void innerRefresh(String refreshFrom, boolean forceRefresh, boolean isSaveUserInput);
}
