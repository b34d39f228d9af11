/*
 * Bridge that lets page JavaScript report its content height as a float, which is passed straight
 * to the listener given at construction.
 */
package com.ralrinia.app.customview.web;

import android.webkit.JavascriptInterface;

public class BKWebResizeJavaScript {

    private OnJsResizeListener onJsResizeListener;

    public BKWebResizeJavaScript(OnJsResizeListener onJsResizeListener) {
        this.onJsResizeListener = onJsResizeListener;
    }

    @JavascriptInterface
    public void resize(float height) {
        onJsResizeListener.onJsResponse(height);
    }
}
