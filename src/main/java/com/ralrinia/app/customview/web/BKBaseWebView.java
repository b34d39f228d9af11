/*
 * A WebView that enables scripting, DOM storage and wide-viewport settings, appends the app
 * version code to the user agent, and registers itself as a script interface named webkit. init
 * applies these settings and must run before any load. Each loadUrl override first records the
 * URL, then copies cookies from the app's network cookie store into the WebView CookieManager, and
 * then loads.
 */
package com.ralrinia.app.customview.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.util.BKSystemInfoUtils;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;

import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BKBaseWebView extends WebView {
  private String mUrl;
  private boolean mLoadNoCache;
  private Context mContext;
  private OnJsResponseListener mOnJsResponseListener;

  public BKBaseWebView(Context context) {
    this(context, null);
  }

  public BKBaseWebView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BKBaseWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
  }

  public void init() {
    initSettings();
    Map<String, String> extraHeaders = new HashMap<>();
    extraHeaders.put("Accept-Language", Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
    setCookie();
  }

  @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) private void initSettings() {
    getSettings().setJavaScriptEnabled(true);
    getSettings().setLoadsImagesAutomatically(true);
    getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    getSettings().setSupportMultipleWindows(true);
    getSettings().setAllowFileAccess(false);
    getSettings().setUseWideViewPort(true);
    getSettings().setLoadWithOverviewMode(true);
    getSettings().setDomStorageEnabled(true);
    // The cache mode is chosen once, when init runs. It is LOAD_NO_CACHE if mLoadNoCache is set,
    // LOAD_DEFAULT when BKSystemInfoUtils.isWifi reports Wi-Fi, and otherwise
    // LOAD_CACHE_ELSE_NETWORK, which serves cached pages even when they are stale.
    if (mLoadNoCache) {
      getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    } else {
      if (BKSystemInfoUtils.isWifi(mContext)){
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      }else {
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      }
    }
    getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    addJavascriptInterface(this, "webkit");

    String mua = getSettings().getUserAgentString();
    // The user agent becomes the default string followed by " exampleapp/" and the value from
    // Misc.getAppVersionCode.
    getSettings().setUserAgentString(mua + " exampleapp/"+ Misc.getAppVersionCode(BtckanApplication.getAppContext()));
  }

  @Override public void loadUrl(String url) {
    // mUrl must be set before setCookie runs, because setCookie uses it to decide which hosts get
    // cookies.
    mUrl = url;
    setCookie();
    super.loadUrl(url);
  }

  @Override public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    mUrl = url;
    setCookie();
    super.loadUrl(url, additionalHttpHeaders);
  }

  /**
   * Does nothing until a URL has been loaded. In a debug build whose host is the stage host,
   * cookies are copied for the current URL only. Otherwise, if the URL's scheme, "://" and
   * authority together match an inner jump key, all WebView cookies are cleared and cookies are
   * copied for every key. Any other URL gets no cookies.
   */
  public void setCookie() {
    if (mUrl == null) {
      return;
    }
    if (BtckanApplication.isDebug() && Config.getInstance()
        .getHost()
        .equals("https://api-stage.app.example/")) {
      syncCookie(mUrl);
      return;
    }
    Set<String> realJumpKeys = Config.getInstance().getInnerJumpKeys();
    if (realJumpKeys != null && !realJumpKeys.isEmpty()) {
      URI uri = Misc.urlToUri(mUrl);
      if (uri != null
          && realJumpKeys.contains(uri.getScheme() + "://" + uri.getAuthority())) {
        if (CookieManager.getInstance().hasCookies()) {
          CookieManager.getInstance().removeAllCookie();
        }
        for (String url : realJumpKeys) {
          syncCookie(url);
        }
      }
    }
  }

  private void syncCookie(String url) {
    URI uri = Misc.urlToUri(url);
    // Cookies are always read from the store entry for the configured API host, whatever url is.
    // Each cookie is rewritten as name=value with the domain of url's host and path /. If the
    // store returns null, nothing is written.
    List<HttpCookie> cookies =
        Net.getInstance().getCookieStore().get(Misc.urlToUri(Config.getInstance().getHost()));
    if (cookies != null) {
      CookieSyncManager.createInstance(getContext());
      CookieManager manager = CookieManager.getInstance();
      manager.setAcceptCookie(true);
      manager.setAcceptThirdPartyCookies(this,true);

      for (int i = 0; i < cookies.size(); i++) {
        HttpCookie cookie = cookies.get(i);
        String value =
            cookie.getName() + "=" + cookie.getValue() + ";domain=" + uri.getHost() + ";path=/;";
        manager.setCookie(url, value);
      }
      // CookieSyncManager.sync flushes the written cookies to persistent storage.
      CookieSyncManager.getInstance().sync();
    }
  }
}
