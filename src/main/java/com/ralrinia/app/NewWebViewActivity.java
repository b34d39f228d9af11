/*
 * Hosts a web page in a WebView and, when the start URL passes Misc.isInInnerJumpUrl, exposes this
 * activity to page scripts as a JavaScript object named "webkit". The static start helpers pack
 * intent extras, and onCreate reads them into fields before setupWebView configures the view,
 * copies cookies from the app's HTTP cookie store and loads either the URL or a block of HTML
 * text. Bridge methods called by the page rewrite the shared share fields (title, content, url,
 * imageUrl, shareUrl) that onShareClicked later reads, open other screens, or answer through
 * callJsBridge, which runs a javascript: call to bkJSBridge.bkHybridEvent on the main thread. An
 * image upload passes through uploadImage, the picker dialog, the camera or gallery,
 * onActivityResult, handleGalleryResult and uploadBitmap, with pendingUploadParams carrying the
 * page's event name across those steps.
 */
package com.ralrinia.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.ralrinia.app.customview.ProgressWebView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.ImageSelectDialog;
import com.ralrinia.app.dialog.OpenNotificationPermissionDialog;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.event.H5PayEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetBannerShareMsgTask;
import com.ralrinia.app.protocol.btckan.GetHomeBannerShareMsgTask;
import com.ralrinia.app.protocol.btckan.GetQiniuTokenTask;
import com.ralrinia.app.protocol.btckan.common.dao.AppConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5EventDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.hybrid.BridgeParam;
import com.ralrinia.app.protocol.hybrid.PayParam;
import com.ralrinia.app.protocol.hybrid.ShareParam;
import com.ralrinia.app.protocol.hybrid.TrackerParam;
import com.ralrinia.app.protocol.hybrid.TransformParam;
import com.ralrinia.app.settings.notice.NotificationSettings;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BitmapUtils;
import com.ralrinia.app.util.DeviceUtils;
import com.ralrinia.app.util.ImageUrlUtil;
import com.ralrinia.app.util.ImmersiveUtils;
import com.ralrinia.app.util.LocaleUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.PageTracker;
import com.ralrinia.app.util.ShareHelper;
import com.ralrinia.app.util.ThemeHelper;
import com.ralrinia.app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class NewWebViewActivity extends BaseActivity {
    /**
     * url is both the address that loadPage loads and the default share link. The bridge calls
     * postMessage, setShareConfig and share overwrite it, so a later reload after reLogin, the
     * browser button and syncCookies all use the overwritten value.
     */
    private String url, content, title, imageUrl, gid;
    /**
     * These defaults match the ones onCreate passes to getBooleanExtra, so a missing "browser"
     * extra hides the browser button and a missing "share" extra still shows the share button.
     */
    private boolean openInBrowser = false, canShare = true;
    private IconTextView shareButton, browserButton;
    private ProgressWebView webView;
    private ShareDialog shareDialog;
    private Toolbar toolbar;
    private LinearLayout toolbarLayout;
    /**
     * Set only by startFromBanner and startHomeBanner. A non-empty id keeps the intent title out
     * of the toolbar and lets onShareClicked ask the server for banner share text.
     */
    private String bannerId;
    /**
     * Holds BannerType.getValue() from startFromBanner; it is 0 when the extra is absent, and
     * BannerType.isShareable decides whether the banner share path applies.
     */
    private int bannerType;
    /**
     * When true, this takes precedence over every other share route in onShareClicked.
     */
    private boolean isHomeContentBanner = false;
    /**
     * Share link set only by the page through the bridge; a non-empty value makes onShareClicked
     * and share() go through shareLink, which passes it to the dialog as its share URL.
     */
    private String shareUrl;
    // 使用JS Config动态配置分享
    private boolean jsShareConfigured = false;
    /**
     * Deserialized from the Serializable "sourceDao" extra, which only startRedPacketShare puts;
     * when non-null, onCreate copies its ids into the fields below.
     */
    private SourceDao sourceDao;
    private String sourceFeedId;
    private TextView titleView;
    private String sourceRowId;
    private String sourceType;
    private boolean isRedPacketShare = false;
    private boolean needJumpMainWhenFinish = false;
    /**
     * 是否需要在导航栏显示分享按钮
     */
    private boolean isAnnouncementShare = false;
    /**
     * Given as two arguments to PictureActivity.startWithRedPacket in shareRedPacket.
     */
    private String redPacketId;
    /**
     * Read from the "isNeedCache" extra; when true, setupWebView sets WebSettings.LOAD_NO_CACHE,
     * otherwise the WebView's default cache mode stays.
     */
    private boolean needCache;
    /**
     * When true, url holds HTML text rather than an address: loadPage wraps it through
     * loadHtmlContent, and no chrome client is installed, so the toolbar keeps the intent's title.
     */
    private boolean isShowUrlText = false;
    /**
     * 是否隐藏顶部导航栏
     */
    private boolean isHideNav = false;
    /**
     * Written only in onPageFinished for announcement pages, and used there as both the share link
     * and the fallback share text.
     */
    private String currentPageUrl;
    /**
     * 重新回到页面时是否需要刷新
     */
    private boolean needReloadOnResume;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities that sit above an existing instance of this
     * activity in the task before it is started again with these extras.
     */
    public static void startWebView(Context context, String title, String url, String content, String icon,
                                    boolean openInBrowser, boolean canShare) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("img", icon);
        intent.putExtra("browser", openInBrowser);
        intent.putExtra("share", canShare);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as startWebView plus "is_show_url_text"; when that flag is true, the url argument is
     * treated as HTML body text and not loaded as an address.
     */
    public static void startWebViewWithUrlText(Context context, String title, String url, String content, String icon,
                                               boolean openInBrowser, boolean canShare, boolean isShowUrlText) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("img", icon);
        intent.putExtra("browser", openInBrowser);
        intent.putExtra("share", canShare);
        intent.putExtra("is_show_url_text", isShowUrlText);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * The banner id sent as "id" suppresses the intent title in onCreate and enables
     * shareBannerMsg, which sends the id and this type value to GetBannerShareMsgTask.
     */
    public static void startFromBanner(Context context, BannerDao banner, BannerType type) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", banner.getTitle());
        intent.putExtra("url", banner.getUrl());
        intent.putExtra("img", banner.getImage());
        intent.putExtra("browser", banner.canBrowser());
        intent.putExtra("share", banner.canShare());
        intent.putExtra("id", banner.getId());
        intent.putExtra("type", type.getValue());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Forces the browser button off and the share button on; the sourceDao must be Serializable
     * because onCreate reads it back with getSerializableExtra and a cast.
     */
    public static void startRedPacketShare(Context context, String title, String url, String content, String icon
            , boolean isRedPacketShare, SourceDao sourceDao, String redPacketId) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("img", icon);
        intent.putExtra("browser", false);
        intent.putExtra("share", true);
        intent.putExtra("isRedPacketShare", isRedPacketShare);
        intent.putExtra("sourceDao", sourceDao);
        intent.putExtra("redPacketId", redPacketId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * With the announcement flag set, onPageFinished hides the share button while the first page
     * is shown and shows it once the user navigates to another page.
     */
    public static void startAnnouncementShare(Context context, String title, String url, String content, String icon
            , boolean isAnnouncementShare) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("img", icon);
        intent.putExtra("browser", false);
        intent.putExtra("share", true);
        intent.putExtra("mIsAnnouncementShare", isAnnouncementShare);
        intent.putExtra("loadNoCache", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The gid travels with the banner id to GetHomeBannerShareMsgTask when the user taps share.
     */
    public static void startHomeBanner(Context context, BannerDao banner, boolean isHomeContentBanner, String gid) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", banner.getTitle());
        intent.putExtra("url", banner.getUrl());
        intent.putExtra("img", banner.getImage());
        intent.putExtra("browser", banner.canBrowser());
        intent.putExtra("share", banner.canShare());
        intent.putExtra("id", banner.getId());
        intent.putExtra("isHomeContentBanner", isHomeContentBanner);
        intent.putExtra("gid", gid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * Unlike the other helpers, this one sets no CLEAR_TOP flag and no title. The "share" extra is
     * absent, so canShare falls back to true and the share button is shown unless the toolbar is
     * hidden.
     */
    public static void startHideNav(Context context, String url, boolean isHideNav) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideNav", isHideNav);
        context.startActivity(intent);
    }

    /**
     * 用于展示可分享的H5页面
     */
    public static void startWithNavAndShare(Context context, String url, boolean isHideNav, boolean canShare) {
        // Same as startHideNav but with CLEAR_TOP and an explicit share flag, so canShare false
        // leaves the share button hidden.
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideNav", isHideNav);
        intent.putExtra("share", canShare);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planning_detail);
        EventBus.getDefault().a(this);
        ThemeHelper.apply(this);
        // Order matters: uploadImage's listener treats the text at index 0 as the camera choice
        // and every other choice as the gallery.
        pickerOptionsList.add(getResources().getString(R.string.take_from_camera));
        pickerOptionsList.add(getResources().getString(R.string.take_from_album));
        // Every field is read before setupWebView runs, because that method and loadPage depend on
        // url, isShowUrlText, needCache and the share flags.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        imageUrl = getIntent().getStringExtra("img");
        gid = getIntent().getStringExtra("gid");
        openInBrowser = getIntent().getBooleanExtra("browser", false);
        canShare = getIntent().getBooleanExtra("share", true);
        bannerId = getIntent().getStringExtra("id");
        bannerType = getIntent().getIntExtra("type", 0);
        isHomeContentBanner = getIntent().getBooleanExtra("isHomeContentBanner", false);
        needJumpMainWhenFinish = getIntent().getBooleanExtra("needJupmMainWhenFinish", false);
        needCache = getIntent().getBooleanExtra("isNeedCache", false);
        isRedPacketShare = getIntent().getBooleanExtra("isRedPacketShare", false);
        redPacketId = getIntent().getStringExtra("redPacketId");
        sourceDao = (SourceDao) getIntent().getSerializableExtra("sourceDao");
        isShowUrlText = getIntent().getBooleanExtra("is_show_url_text", false);
        isHideNav = getIntent().getBooleanExtra("isHideNav", false);
        // Only red-packet launches carry a sourceDao; shareRedPacketIfNeeded later requires the
        // copied row id and type to be non-empty.
        if (sourceDao != null) {
            sourceFeedId = sourceDao.getSourceFeedId();
            sourceRowId = sourceDao.getSourceRowId();
            sourceType = sourceDao.getSourceType();
        }
        isAnnouncementShare = getIntent().getBooleanExtra("mIsAnnouncementShare", false);
        // A "hasNav=1" query parameter in the start URL forces the toolbar hidden even when the
        // isHideNav extra is false; any other value, or no parameter, leaves the extra's choice in
        // place.
        if ("1".equals(Uri.parse(url).getQueryParameter("hasNav")))
            isHideNav = true;
        toolbar = findViewById(R.id.toolbar);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        if (isHideNav) {
            toolbarLayout.setVisibility(View.GONE);
        } else {
            toolbarLayout.setVisibility(View.VISIBLE);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().c(true);
            getSupportActionBar().d(false);
        }
        // The buttons and title view live inside the toolbar; showShareButton and
        // showBrowserButton below assume these lookups found them.
        if (toolbar != null) {
            browserButton = toolbar.findViewById(R.id.browser);
            shareButton = toolbar.findViewById(R.id.share);
            titleView = toolbar.findViewById(R.id.title);
            if (titleView != null && !TextUtils.isEmpty(title)) {
                // Banner pages leave the title empty here, so the toolbar shows the page's own
                // title once the chrome client's onReceivedTitle fires.
                if (TextUtils.isEmpty(bannerId)) {
                    titleView.setText(title);
                }
            }
        }
        if (canShare) {
            showShareButton();
        }
        if (openInBrowser) {
            showBrowserButton();
        }
        // Configures the WebView and starts the first load, so it has to run after all the fields
        // above are set.
        setupWebView();
    }


    private void setupWebView() {

        webView = findViewById(R.id.webView);
        // The background comes from the current theme's background1 attribute, so the area behind
        // the page matches the app theme before content paints.
        webView.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background1)));
        // The chrome client is skipped for HTML-text mode. In URL mode, each non-empty page title
        // replaces both the toolbar text and the title field, which then becomes the default share
        // title.
        if (!isShowUrlText) {
            webView.setWebChromeClient(new ProgressWebView.ProgressWebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    String titleTemp = view.getTitle();
                    if (!UiUtils.isEmpty(titleTemp) && titleView != null) {
                        NewWebViewActivity.this.title = titleTemp;
                        titleView.setText(NewWebViewActivity.this.title);
                    }
                }
            });
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // needCache is read from the "isNeedCache" extra; the "loadNoCache" extra set by
        // startAnnouncementShare is not read here.
        if (needCache) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // The bridge is attached once, based on the start URL. Pages reached later in the same
        // WebView keep access to the "webkit" object whatever their address.
        if (Misc.isInInnerJumpUrl(url)) {
            webView.addJavascriptInterface(this, "webkit");
        }
        // Appends a fixed app token and the app's version name to the default user agent, so pages
        // can tell they are running inside the app.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + " bitkan/" + UiUtils.getVersionName(BtckanApplication.getAppContext()));
        // On API 21 and later, HTTP subresources on HTTPS pages are blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!UiUtils.handleAppLink(view.getContext(), url)) {
                    // Only the app's own pages load here with the bridge; other sites open in the browser.
                    if (Misc.isInInnerJumpUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        UiUtils.openBrowser(NewWebViewActivity.this, url);
                    }
                } else {
                    finish();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 为页面中的图片绑定点击事件
                webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()");
                // For announcements the share button tracks the page. When the loaded page equals
                // the url field (the start URL unless the bridge changed it), the button is
                // INVISIBLE; on any other page it turns VISIBLE, and currentPageUrl becomes that
                // page's share link.
                if (isAnnouncementShare) {
                    currentPageUrl = url;
                    if (url.equals(NewWebViewActivity.this.url)) {
                        shareButton.setVisibility(View.INVISIBLE);
                    } else {
                        shareButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
        // Runs after both clients are set, so the first navigation already goes through the
        // callbacks above.
        loadPage();
        webView.requestFocus();
        // Returning false lets the WebView still do its own long-press handling after the
        // permission-checked save/share menu is requested.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                NewWebViewActivityPermissionsDispatcher.showSaveImageMenuWithPermissionCheck(NewWebViewActivity.this);
                return false;
            }
        });
    }

    /**
     * Cookies are synced before the request so the first load already carries them. The
     * Accept-Language header applies only to URL loads; HTML-text mode ignores it.
     */
    public void loadPage() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Accept-Language", LocaleUtils.toAcceptLanguage(AppSession.getInstance().getLanguage()));
        syncCookies();
        if (isShowUrlText) {
            loadHtmlContent(url);
        } else {
            webView.loadUrl(url, extraHeaders);
        }
    }

    public void syncCookies() {
        Set<String> sources = AppSession.getInstance().getCookieSyncHosts();
        URI uri = UiUtils.toUri(url);
        // A missing or empty host set, or a url that UiUtils.toUri cannot turn into a URI, skips
        // syncing entirely.
        if (sources == null || sources.isEmpty() || uri == null) {
            return;
        }
        String currentRoot = uri.getScheme() + "://" + uri.getAuthority();
        if (!sources.contains(currentRoot)) {
            return;
        }
        for (String source : sources) {
            syncCookiesFor(source);
        }
    }

    /**
     * Wraps text in a minimal HTML page whose background and text colours come from the theme
     * attributes and whose font size is the session's percentage.
     */
    private void loadHtmlContent(String content) {
        String data = "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<style>" +
                "a{color:#6482d9;text-decoration:none} " +
                "</style>" +
                "</head>" +
                "<body style='line-height:180%;font-weight:0;padding:0;margin:0;" +
                "background:" + UiUtils.toColorString(UiUtils.getAttrResId(this, R.attr.background1)) + ";" +
                "color:" + UiUtils.toColorString(UiUtils.getAttrResId(this, R.attr.text_secondary)) + ";" +
                "font-size:" + AppSession.getInstance().getFontSizePercent() + "%;" +
                "font-family:'PingFang SC','SF Pro Text';" +
                "letter-spacing:-1px;" +
                "font-weight:300;" +
                "text-align:justify'>" +
                content +
                "</body>" +
                "</html>";
        // Text zoom 200 doubles the rendered size on top of the body percentage; a session value
        // of 100% therefore shows text at twice the normal size.
        webView.getSettings().setTextZoom(200);
        // A null base URL means relative links and images in the text have no origin to resolve
        // against.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    /**
     * Copies the cookies stored for the API host, not for the source itself, into the WebView
     * cookie jar under source. Each cookie keeps only name=value with the source's host as domain
     * and path "/", so expiry and secure flags are dropped and the copies act as session cookies.
     */
    private void syncCookiesFor(String source) {
        URI uri = UiUtils.toUri(source);
        CookieStore store = Net.getInstance().getCookieStore();
        List<HttpCookie> bkcomCookies = store.get(UiUtils.toUri(AppSession.getInstance().getApiHost()));
        // No cookies stored for the API host means nothing is written for this source.
        if (bkcomCookies == null) {
            return;
        }
        // CookieSyncManager has to be created before getInstance is used at the end; the final
        // sync pushes the written cookies to the WebView's store.
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are switched on for this WebView from API 21, so the copied cookies
        // also reach embedded frames from the synced hosts.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        for (int i = 0; i < bkcomCookies.size(); i++) {
            HttpCookie httpCookie = bkcomCookies.get(i);
            cookieManager.setCookie(source, httpCookie.getName() + "=" + httpCookie.getValue()
                    + ";domain=" + uri.getHost() + ";path=/;");
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * The click reads the url field at tap time, so it opens whatever address the bridge last set.
     */
    private void showBrowserButton() {
        browserButton.setVisibility(View.VISIBLE);
        browserButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                UiUtils.openBrowser(NewWebViewActivity.this, url);
            }
        });
    }

    private void showShareButton() {
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onShareClicked();
            }
        });
    }

    /**
     * Routes are checked in a fixed order: home banner, red packet, announcement, server banner
     * text, page-supplied shareUrl, and finally the page fields. A shareable banner uses server
     * text only until the page calls postMessage or setShareConfig; after that, jsShareConfigured
     * makes it fall through to shareUrl or the page fields.
     */
    private void onShareClicked() {
        if (isHomeContentBanner) {
            shareHomeBannerMsg();
        } else if (isRedPacketShare) {
            shareRedPacketIfNeeded();
        } else if (isAnnouncementShare) {
            // Announcement shares use the page the user has navigated to, and that page's URL also
            // serves as the text when no content was passed in.
            showShareDialog(title, TextUtils.isEmpty(content) ? currentPageUrl : content
                    , currentPageUrl, imageUrl);
        } else if (!UiUtils.isEmpty(bannerId) && BannerType.isShareable(bannerType) && !jsShareConfigured) {
            shareBannerMsg();
        } else if (!UiUtils.isEmpty(shareUrl)) {
            shareLink();
        } else {
            showShareDialog(title, TextUtils.isEmpty(content) ? url : content, url, imageUrl);
        }
    }

    /**
     * When any id or the sourceDao is missing, the tap does nothing.
     */
    private void shareRedPacketIfNeeded() {
        if (!UiUtils.isEmpty(sourceRowId) && !UiUtils.isEmpty(sourceType) && !UiUtils.isEmpty(sourceRowId) && sourceDao != null) {
            shareRedPacket();
        }
    }

    /**
     * Asynchronous: a failure code shows the server's message as a toast, success with items opens
     * the dialog with the server's title, text, link and image, and a null payload does nothing.
     */
    private void shareBannerMsg() {
        GetBannerShareMsgTask.execute(bannerId, bannerType, new OnTaskFinishedListener<GetBannerShareMsgTask.BannerShareDao>() {
            @Override
            public void onTaskFinished(int respCode, String message, GetBannerShareMsgTask.BannerShareDao data) {
                if (Result.isFail(respCode)) {
                    UiUtils.showToast(NewWebViewActivity.this, message);
                } else if (data != null && data.items != null) {
                    showShareDialog(data.items.share_title, data.items.share_content, data.items.share_url, data.items.share_image);
                }
            }
        }, this);
    }

    /**
     * Same flow as shareBannerMsg, but the request also carries the gid from startHomeBanner and
     * the payload is read through getters.
     */
    private void shareHomeBannerMsg() {
        GetHomeBannerShareMsgTask.execute(bannerId, gid, new OnTaskFinishedListener<GetHomeBannerShareMsgTask.HomeBannerShareDao>() {
            @Override
            public void onTaskFinished(int respCode, String message, GetHomeBannerShareMsgTask.HomeBannerShareDao data) {
                if (Result.isFail(respCode)) {
                    UiUtils.showToast(NewWebViewActivity.this, message);
                } else if (data != null) {
                    showShareDialog(data.getShare_title(), data.getShare_content(), data.getShare_url(), data.getShare_image());
                }
            }
        }, this);
    }

    /**
     * A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
     * Empty content falls back to the link text.
     */
    private void showShareDialog(String title, String content, String url, String imageUrl) {
        if (shareDialog == null || !shareDialog.isShowing()) {
            shareDialog = new ShareDialog(this, title, TextUtils.isEmpty(content) ? url : content, url, imageUrl);
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * Same guard as showShareDialog, but it also sets the dialog's share URL to shareUrl, or to
     * the url field when shareUrl is empty.
     */
    private void showShareDialogWithUrl(String title, String content, String url, String imageUrl) {
        if (shareDialog == null || !shareDialog.isShowing()) {
            shareDialog = new ShareDialog(this, title, TextUtils.isEmpty(content) ? url : content, url, imageUrl);
            shareDialog.setShareUrl(UiUtils.isEmpty(shareUrl) ? this.url : shareUrl);
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * Only successful gallery and camera results are taken here. Every other result, including a
     * cancelled pick, is passed to ShareHelper, so these two request codes must not clash with
     * codes it handles.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_REQUEST && data != null) {
            Uri uri = data.getData();
            handleGalleryResult(uri);
        } else if (resultCode == RESULT_OK && requestCode == CAPTURE_IMAGE_REQUEST) {
            // Above API 23 the photo was written to the FileProvider URI set in openCamera, so
            // that URI is used; on older versions the camera's returned data is read instead.
            handleGalleryResult(Build.VERSION.SDK_INT > 23 ? cameraImageUri : data.getData());
        } else {
            ShareHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on each resume so the page keeps drawing under a transparent, light-styled
        // status bar after returning from other screens.
        if (isHideNav) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }

        Analytics.track(Analytics.CATEGORY_WEB_VIEW, Analytics.ACTION_WEB_VIEW_SHOW, url);
        // WebView.onResume is invoked by reflection, and any exception is only printed, so a
        // failure here never stops the resume.
        try {
            webView.getClass()
                    .getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set by reLogin: after the login screen returns, the page reloads once, which also
        // re-syncs cookies from the new session, and the flag is cleared so later resumes do not
        // reload.
        if (needReloadOnResume) {
            loadPage();
            needReloadOnResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        try {
            webView.getClass()
                    .getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态配置分享
     */
    @JavascriptInterface
    public void postMessage(String config) {
        // Called by the page on the WebView's bridge thread, and the fields it writes are read
        // later on the main thread. optString returns "" for missing keys:
        // {"title":"T","link":"L"} sets title T, content "", url L and shareUrl "", so a later tap
        // takes the default branch with L as both text and link. Invalid JSON throws before any
        // field changes, but jsShareConfigured has already been set.
        if (!UiUtils.isEmpty(config)) {
            jsShareConfigured = true;
            try {
                JSONObject jsonObject = new JSONObject(config);
                title = jsonObject.optString("title");
                content = jsonObject.optString("desc");
                url = jsonObject.optString("link");
                imageUrl = jsonObject.optString("imgUrl");
                shareUrl = jsonObject.optString("shareUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void setShareConfig(String config) {
        // Expects the settings nested under "param".
        if (!UiUtils.isEmpty(config)) {
            jsShareConfigured = true;
            try {
                JSONObject jsonObject = new JSONObject(config);
                JSONObject param = jsonObject.optJSONObject("param");
                // An empty "type" hides the share button entirely (GONE); any non-empty type shows
                // it.
                final int shareVisibility = UiUtils.isEmpty(param.optString("type")) ? View.GONE : View.VISIBLE;
                // The page calls this on the WebView's bridge thread; the button is set on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareButton.setVisibility(shareVisibility);
                    }
                });
                // Same key mapping as postMessage, so missing keys also overwrite the fields with
                // "".
                title = param.optString("title");
                content = param.optString("desc");
                url = param.optString("link");
                imageUrl = param.optString("imgUrl");
                shareUrl = param.optString("shareUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only red-packet pages act on this; on other pages the call is ignored.
     */
    @JavascriptInterface
    public void appShare() {
        if (isRedPacketShare) {
            shareRedPacket();
        }
    }

    /**
     * Also called from onShareClicked and share(). runOnUiThread runs the Runnable at once when
     * already on the main thread and posts it otherwise.
     */
    @JavascriptInterface
    public void shareLink() {
        // The page calls this on the WebView's bridge thread; the dialog is built on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShareDialogWithUrl(title, TextUtils.isEmpty(content) ? url : content, url, imageUrl);
            }
        });
    }

    /**
     * Opens the picture screen for shareUrl, or for the url field when the page set no shareUrl.
     */
    @JavascriptInterface
    public void sharePic() {
        PictureActivity.startWithWebUrl(this, UiUtils.isEmpty(shareUrl) ? url : shareUrl);
    }

    @JavascriptInterface
    public void forward(String params) {
        // The param of the outer request is itself parsed as a second BridgeParam, whose name
        // picks the target and whose id and param are passed along.
        BridgeParam reqParam = new BridgeParam(params);
        BridgeParam forwardParam = new BridgeParam(reqParam.param);
        if ("ksite".equals(forwardParam.name) || "trade_index".equals(forwardParam.name)
                || "assets".equals(forwardParam.name) || "chat_msg".equals(forwardParam.name)
                || "price_custom".equals(forwardParam.name) || "news_summary".equals(forwardParam.name)
                || "weibo".equals(forwardParam.name) || "news_detail".equals(forwardParam.name)
                || "brief_detail".equals(forwardParam.name) || "price_detail".equals(forwardParam.name)) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP hands the intent to an existing MainActivity instance in
            // the task instead of stacking a new one, and removes this page above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("intent_type", "notification");
            intent.putExtra("action_type", forwardParam.name);
            intent.putExtra("action_id", forwardParam.id);
            intent.putExtra("action_param", forwardParam.param);
            startActivity(intent);
        } else if ("browser".equals(forwardParam.name)) {
            // For "browser" the id is the address: app links are handled directly, and anything
            // else opens a new web page with no share or browser button.
            if (!UiUtils.handleAppLink(this, forwardParam.id)) {
                NewWebViewActivity.startWebView(this, "", forwardParam.id, null, null, false, false);
            }
        } else {
            UiUtils.dispatchAction(this, forwardParam.name, forwardParam.id, null);
        }
        // Whatever branch ran, the page gets an event reply that carries only the request's name.
        AppConfigDao appConfigDao = new AppConfigDao(reqParam.name, null);
        Gson gson = new Gson();
        String json = gson.toJson(appConfigDao);
        callJsBridge("bkJSBridge.bkHybridEvent", json);
    }

    @JavascriptInterface
    public void toSystem(String params) {
        // Only the "settingNotice" type does anything; other types are ignored.
        BridgeParam reqParam = new BridgeParam(params);
        BridgeParam systemParam = new BridgeParam(reqParam.param);
        switch (systemParam.type) {
            case "settingNotice":
                NotificationSettings.open(this);
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void getAppConfig(String params) {
        // Builds a reply from the session's token, user id, language, currency type, platform,
        // status-bar height and notification state, and sends it to the page under the request's
        // event name.
        BridgeParam reqParam = new BridgeParam(params);
        String eventName = reqParam.name;
        String bkToken = AppSession.getInstance().getAccount().getToken();
        String userId = AppSession.getInstance().getUser().getId() + "";
        String lan = LocaleUtils.toAcceptLanguage(AppSession.getInstance().getLanguage());
        int currencyType = AppSession.getInstance().getCurrencyType();
        int platform = DeviceUtils.getPlatform(this);
        // The status bar height is converted from pixels to dp, so the page can pad its own header
        // in CSS units.
        int immersive = UiUtils.px2dp(ImmersiveUtils.getStatusBarHeight(this));
        // Encoded as 0 when notifications are enabled and 1 when they are disabled.
        int isOpenNotification;
        if (OpenNotificationPermissionDialog.isNotificationEnabled(this)) {
            isOpenNotification = 0;
        } else {
            isOpenNotification = 1;
        }
        String deviceId = UiUtils.getDeviceId();
        AppConfigDao appConfigDao = new AppConfigDao(eventName, bkToken, userId, lan, currencyType, platform, immersive, isOpenNotification, deviceId);
        Gson gson = new Gson();
        String json = gson.toJson(appConfigDao);
        callJsBridge("bkJSBridge.bkHybridEvent", json);
    }

    /**
     * The params string is ignored; close and pageBack both simply finish the activity.
     */
    @JavascriptInterface
    public void close(String params) {
        finish();
    }

    @JavascriptInterface
    public void pageBack(String params) {
        finish();
    }

    /**
     * Only sets a flag and opens login; the reload happens in onResume when the user comes back.
     */
    @JavascriptInterface
    public void reLogin(String params) {
        needReloadOnResume = true;
        LoginOrSignupActivity.start(this);
    }

    @JavascriptInterface
    public void share(String params) {
        // Both the outer request and the nested share parameters must pass isValid, or the call
        // does nothing.
        BridgeParam reqParam = new BridgeParam(params);
        if (!reqParam.isValid()) {
            return;
        }
        ShareParam shareParam = new ShareParam(reqParam.param);
        if (!shareParam.isValid()) {
            return;
        }
        // "pic" shares an image through the picture screen, "link" replaces all share fields and
        // shows a dialog, and any other type is ignored.
        if ("pic".equals(shareParam.getType())) {
            PictureActivity.startWithWebUrl(this, shareParam.getImgUrl());
        } else if ("link".equals(shareParam.getType())) {
            title = shareParam.getTitle();
            content = shareParam.getDesc();
            url = shareParam.getLink();
            imageUrl = shareParam.getImgUrl();
            shareUrl = shareParam.getShareUrl();
            if (!UiUtils.isEmpty(shareUrl)) {
                shareLink();
            } else {
                showShareDialog(title, TextUtils.isEmpty(content) ? url : content, url, imageUrl);
            }
        }
    }

    /**
     * Set by uploadImage and read when the upload completes. A second uploadImage before an
     * earlier upload finishes replaces it, so the reply carries the latest request's event name.
     */
    private BridgeParam pendingUploadParams;

    //图片
    @JavascriptInterface
    public void uploadImage(String params) {
        // The picker dialog is created once and reused on later calls; the choice is matched by
        // its text against the camera option at index 0.
        pendingUploadParams = new BridgeParam(params);
        if (pickerOptions == null) {
            pickerOptions = new ImageSelectDialog(this, pickerOptionsList);
            pickerOptions.setOnImageSelectListener(new ImageSelectDialog.OnImageSelectListener() {
                @Override
                public void onImageSelected(String selected) {
                    if (selected.equals(pickerOptionsList.get(0))) {
                        NewWebViewActivityPermissionsDispatcher.openCameraWithPermissionCheck(NewWebViewActivity.this);
                    } else {
                        NewWebViewActivityPermissionsDispatcher.openGalleryWithPermissionCheck(NewWebViewActivity.this);
                    }
                }
            });
        }
        pickerOptions.show();
    }

    // 扫描二维码
    @JavascriptInterface
    public void scanQRCode(String params) {
        // The request's name and id go straight to UiUtils.dispatchAction with no extra
        // parameters.
        BridgeParam reqParam = new BridgeParam(params);
        UiUtils.dispatchAction(this, reqParam.name, reqParam.id, null);
    }

    // 跳转提币/取币
    @JavascriptInterface
    public void bktransform(String params) {
        // An empty target uid means a withdrawal to the given address with the business id;
        // otherwise it is a transfer to that user. In both cases the memo flag is 1 only when a
        // memo is present.
        BridgeParam reqParam = new BridgeParam(params);
        TransformParam bktransform = new TransformParam(reqParam.param);
        if (UiUtils.isEmpty(bktransform.getTargetUid())) {
            WithdrawCommonActivity.start(this, bktransform.getBizId()
                    , bktransform.getCoinType(), bktransform.getChainType(), bktransform.getAmount()
                    , bktransform.getAddress(), UiUtils.isEmpty(bktransform.getMemo()) ? 0 : 1, bktransform.getMemo(), bktransform.getExtra());
        } else {
            WithdrawCommonActivity.startToUser(this, bktransform.getTargetUid(), bktransform.getCoinType()
                    , bktransform.getChainType(), bktransform.getAmount(), bktransform.getAddress()
                    , UiUtils.isEmpty(bktransform.getMemo()) ? 0 : 1, bktransform.getMemo(), bktransform.getExtra());
        }
    }

    //埋点
    @JavascriptInterface
    public void tracker(String params) {
        // Invalid events are dropped. An event with no category, label and value is tracked by
        // name alone; otherwise the detailed form is used with a value of 0L.
        BridgeParam reqParam = new BridgeParam(params);
        TrackerParam event = new TrackerParam(reqParam.param);
        if (event.isValid()) {
            if (UiUtils.isEmpty(event.getCategory()) && UiUtils.isEmpty(event.getLabel()) && UiUtils.isEmpty(event.getValue())) {
                PageTracker.trackEvent(event.getEvent());
            } else {
                PageTracker.trackEventDetail(event.getEvent(), event.getCategory(), event.getLabel(), event.getValue(), 0L);
            }
        }
    }

    //BKPay
    @JavascriptInterface
    public void bkpay(String params) {
        // The nested param is parsed as a PayParam, and its pay info starts the payment screen;
        // the result returns through onEvent.
        BridgeParam reqParam = new BridgeParam(params);
        BKCommonPayActivity.start(this, new PayParam(reqParam.param).getPayInfo());
    }

    /**
     * Delivered on the main thread; it relays each H5PayEvent to the page as a JSON object with
     * the event name and its params.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(H5PayEvent event) {
        if (event != null) {
            H5EventDao h5Dao = new H5EventDao(event.eventName, event.params);
            Gson gson = new Gson();
            String json = gson.toJson(h5Dao);
            callJsBridge("bkJSBridge.bkHybridEvent", json);
        }
    }

    /**
     * 调用h5的js方法
     *
     * @param name js方法名
     * @param json 参数
     */
    private void callJsBridge(final String name, final String json) {
        // Posting to the main-thread handler lets bridge and network callbacks use this from any
        // thread. For example, name "bkJSBridge.bkHybridEvent" and json {"eventName":"x"} run
        // "javascript:bkJSBridge.bkHybridEvent({"eventName":"x"})", so json must be a JavaScript
        // literal. Calls with a null WebView or an empty name or json are dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView == null || UiUtils.isEmpty(name) || UiUtils.isEmpty(json)) {
                    return;
                }
                webView.loadUrl("javascript:" + name + "(" + json + ")");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when there is no history does the
        // normal back handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, first steps back in page history; super
        // handles it only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created lazily in uploadImage; the option list is filled in onCreate, camera first and album
     * second.
     */
    private ImageSelectDialog pickerOptions;
    private List<String> pickerOptionsList = new ArrayList<>();

    /**
     * Request codes for the two image sources; onActivityResult intercepts only these, and
     * everything else goes to ShareHelper.
     */
    private static final int PICK_IMAGE_REQUEST = 10000;
    private static final int CAPTURE_IMAGE_REQUEST = 20000;
    /**
     * Set in openCamera only above API 23 and read back in onActivityResult for the capture
     * result.
     */
    private Uri cameraImageUri;
    private String photoPath;

    private ProgressDialog uploadProgressDialog;
    /**
     * Created with the activity on the main thread, so callJsBridge's posts run there.
     */
    private Handler handler = new Handler();

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @d.a.d_2(a = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @d.a.e_2(a = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showSaveImageMenu() {
        // The hit test describes the element under the long press; only plain images and linked
        // images open the menu.
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            new AlertDialog.Builder(this).setItems(new String[]{
                            getResources().getString(R.string.tribe_save_picture), getResources().getString(R.string.share_web_picture)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            // For an image hit, getExtra holds the image's source, which is either
                            // a data URL or a network address.
                            String imgUrl = hitTestResult.getExtra();
                            // The dialog can outlive the activity, so nothing is done once it is
                            // gone.
                            if (UiUtils.isActivityAlive(NewWebViewActivity.this)) {
                                // For a data URL, the text after the first comma is decoded as
                                // base64; a malformed payload throws IllegalArgumentException,
                                // which is caught so the tap does nothing.
                                if (UiUtils.isBase64Image(imgUrl)) {
                                    try {
                                        Bitmap bitmap = UiUtils.decodeBase64(
                                                imgUrl.split(",")[1]);
                                        saveOrShareBitmap(bitmap, which);
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                // Network images are loaded asynchronously with Glide into a
                                // Bitmap target, and the chosen action runs once the bitmap is
                                // ready.
                                Glide.with(NewWebViewActivity.this).load(imgUrl).i().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        saveOrShareBitmap(bitmap, which);
                                    }
                                });
                                }
                            }
                        }

                        // The dialog item index picks the action: 0 saves to the album and 1 opens
                        // a share dialog, both with the bitmap compressed at quality 100. A null
                        // bitmap is ignored.
                        void saveOrShareBitmap(Bitmap bitmap, int which) {
                            if (bitmap != null) {
                                switch (which) {
                                    case 0:
                                        BitmapUtils.saveToAlbum(NewWebViewActivity.this, BitmapUtils.compress(bitmap, 100));
                                        break;
                                    case 1:
                                        ShareDialog dialog1 = new ShareDialog(NewWebViewActivity.this, BitmapUtils.compress(bitmap, 100));
                                        if (!dialog1.isShowing()) {
                                            dialog1.show();
                                        }
                                        break;
                                }
                            }
                        }
                    }).show();
        }

    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void openGallery() {
        // Opens a chooser over external-storage images; the picked URI comes back under
        // PICK_IMAGE_REQUEST.
        Intent takeGalleryPictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(takeGalleryPictureIntent, getString(R.string.select_from_picture));
        startActivityForResult(chooser, PICK_IMAGE_REQUEST);
    }

    @NeedsPermission({
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    })
    public void openCamera() {
        // The temp file is created only when some app can handle image capture.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", photoPath);
            } catch (IOException e) {
                Log.e("TAG", "Unable to create Image File", e);
            }
            if (Build.VERSION.SDK_INT > 23) {
                if (photoFile != null) {
                    // The authority string has to match the FileProvider entry declared for this
                    // app, or getUriForFile throws.
                    cameraImageUri = FileProvider.getUriForFile(this, "com.ralrinia.app.FileProvider", photoFile);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                }
                photoFile.getAbsolutePath();
            }
        }
        startActivityForResult(takePictureIntent, CAPTURE_IMAGE_REQUEST);
    }

    private void shareRedPacket() {
        // Shares the red packet through the picture screen, using the page-set shareUrl and the
        // red packet id from the intent.
        PictureActivity.startWithRedPacket(this, shareUrl, redPacketId, "red_packet", redPacketId);
    }

    @Override
    public void finish() {
        super.finish();
    }


    private File createImageFile() throws IOException {
        // The name uses a "yyyyMMdd_HHmmss" stamp, such as "JPEG_" plus the stamp plus "_".
        // createTempFile then adds random digits and ".jpg", so two shots in the same second still
        // get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This is app-specific external storage; if it is unavailable, createTempFile falls back
        // to the system temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        photoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    public void handleGalleryResult(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            try {
                // The query only confirms that the URI resolves; the image itself is read from the
                // content resolver stream below.
                Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    ContentResolver cr = this.getContentResolver();
                    cursor.moveToFirst();
                    bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
                    // The decoded bitmap is rotated according to the source's orientation before
                    // upload.
                    uploadBitmap(UiUtils.fixOrientation(this, bitmap, uri));
                }
            } catch (Exception e) {
                // On any failure the bitmap is uploaded as far as it was decoded; if decoding had
                // not finished, it is null and uploadBitmap does nothing.
                uploadBitmap(bitmap);
            }
        }
    }

    /**
     * Shows a blocking progress dialog, fetches an upload token and then uploads the bitmap bytes
     * at quality 80. A failure code shows a toast, but the upload still goes ahead if token data
     * came back.
     */
    public void uploadBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            uploadProgressDialog = UiUtils.showProgressDialog(this, false);
            GetQiniuTokenTask.execute(new OnTaskFinishedListener<GetQiniuTokenTask.QiniuTokenDao>() {
                @Override
                public void onTaskFinished(int respCode, String message, GetQiniuTokenTask.QiniuTokenDao data) {
                    if (Result.isFail(respCode)) {
                        UiUtils.showToast(NewWebViewActivity.this, message);
                    }
                    // Without token data no upload starts, so the progress dialog is dismissed
                    // here; otherwise the completion handler dismisses it.
                    if (data == null && uploadProgressDialog != null) {
                        UiUtils.dismissDialog(uploadProgressDialog);
                    }
                    if (data != null) {
                        ImageUrlUtil.getInstance().upload(BitmapUtils.toBytes(bitmap, 80),
                                null, data.token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        if (response != null && response.has("data")) {
                                            try {
                                                JSONObject data = response.getJSONObject("data");
                                                // The image path is busiType, hash and ext joined
                                                // together: "tribe/content/", "abc" and ".jpg" give
                                                // "tribe/content/abc.jpg", which is sent to the page
                                                // with the image host prefix.
                                                String hash = data.optString("busiType") + data.optString("hash") + data.optString("ext");
                                                Map eventDao = new HashMap();
                                                // The reply goes out under the event name saved by
                                                // uploadImage, as {"eventName": name, "params":
                                                // {"url": full address}}.
                                                eventDao.put("eventName", pendingUploadParams.name);
                                                Map paramsDao = new HashMap();
                                                paramsDao.put("url", AppSession.IMAGE_HOST + hash);
                                                eventDao.put("params", paramsDao);
                                                Gson gson = new Gson();
                                                String json = gson.toJson(eventDao);
                                                callJsBridge("bkJSBridge.bkHybridEvent", json);
                                                // The bitmap is recycled only after a successful
                                                // reply; on other outcomes it is left to the garbage
                                                // collector.
                                                if (!bitmap.isRecycled()) {
                                                    bitmap.recycle();
                                                }
                                            } catch (JSONException e) {
                                                UiUtils.showToastRes(NewWebViewActivity.this, R.string.tribe_failed_upload_image);
                                                e.printStackTrace();
                                            }
                                        }
                                        // Runs for every completion, successful or not, so the
                                        // progress dialog never stays on screen after the upload
                                        // ends.
                                        if (uploadProgressDialog != null) {
                                            UiUtils.dismissDialog(uploadProgressDialog);
                                        }
                                    }
                                }, new UploadOptions(ImageUrlUtil.buildParams("x:busiType", "tribe/content/"),
                                        null, false, new UpProgressHandler() {
                                    @Override
                                    public void progress(String key, double percent) {
                                    }
                                }, null));
                    }
                }
            }, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().c(this);
    }
}
