/*
 * Lets a loader signal that loading ended, passing along any result.
 */
package com.ralrinia.app.customview;

/**
 * 加载完数据回调
 */
public interface LoadFinishCallBack {
    void loadFinish(Object object);
}
