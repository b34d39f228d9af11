package com.ralrinia.app.util;

/**
 * 自动刷新
 */
public interface IRefreshable {
    /**
     * 自动刷新
     */
    public void refresh();
}
