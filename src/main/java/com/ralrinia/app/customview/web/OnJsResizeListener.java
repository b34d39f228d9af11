/*
 * Callback through which BKWebResizeJavaScript delivers the page height reported by JavaScript.
 */
package com.ralrinia.app.customview.web;

public interface OnJsResizeListener {
    /**
     * 回调方法，获取webview 的高度
     */
    void onJsResponse(float height);
}
