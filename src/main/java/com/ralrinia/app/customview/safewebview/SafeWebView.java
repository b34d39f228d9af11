package com.ralrinia.app.customview.safewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the in-app browser. It drops the JavaScript bridges that old system WebViews add
 * on their own, so a page can reach no Java object the app did not add itself.
 */
public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        super(context);
        removeSystemBridges();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeSystemBridges();
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        removeSystemBridges();
    }

    private void removeSystemBridges() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }
}
