/*
 * Hooks a caller passes to BKRouter.build to observe a navigation attempt.
 */
package com.bk.router.api;

import android.content.Context;
import android.net.Uri;

/**
 * 路由回调
 */
public interface BKRouterCallback {
    /**
     * 找不到页面
     */
    void notFind(Context context, Uri uri);

    /**
     * 跳转异常
     */
    void error(Context context, Uri uri, Throwable e);

    /**
     * 跳转之前回调
     */
    boolean beforeOpen(Context context, Uri uri);

    /**
     * Counterpart of beforeOpen, given the same context and target URI.
     */
    void afterOpen(Context context, Uri uri);
}
