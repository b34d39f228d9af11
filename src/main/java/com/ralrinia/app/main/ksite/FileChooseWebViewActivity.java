/*
 * Hosts a web page in a ProgressWebView with JavaScript enabled, a centred toolbar title taken
 * from the page, and back-key navigation through the page history. Before loading, the page's
 * scheme and authority are checked against the configured inner-jump hosts. On a match, WebView
 * cookies are cleared and the app's network cookies for its main host are copied onto every one of
 * those hosts. Link taps never navigate in place; each goes to Misc.doTribeActionByURL or else
 * opens in NewWebViewActivity. Page file pickers of both callback styles share one image-only
 * photo picker, whose result goes to whichever callback is pending, and that callback is then
 * cleared.
 */
package com.ralrinia.app.main.ksite;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ProgressWebView;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.joanzapata.iconify.IconDrawable;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FileChooseWebViewActivity extends BaseActivity {
    private ProgressWebView webview;
    private String url;
    private static final int REQUEST_CAMERA_CODE = 0x00000001;
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    public static final int INPUT_VIDEO_CODE = 2;
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Pending array-style callback from onShowFileChooser. It is nulled after one delivery so it
     * is answered only once.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Pending single-Uri callback from the openFileChooser overloads. It is also nulled after one
     * delivery.
     */
    private ValueCallback<Uri> nFilePathCallback;
    private Uri photoURI;
    private String mCameraPhotoPath;

    private TextView mTitleView;
    /**
     * Registered in onCreate because activity result launchers must be registered before the
     * activity is started.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher;

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, FileChooseWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_webview);
        initToolBar();
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (mFilePathCallback != null) {
                // A cancelled pick yields a null uri, which is passed on as null rather than as an
                // empty array.
                mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                mFilePathCallback = null;
            }
            if (nFilePathCallback != null) {
                nFilePathCallback.onReceiveValue(uri);
                nFilePathCallback = null;
            }
        });
        initData();
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleView = toolbar.findViewById(R.id.title);
        Toolbar.LayoutParams titleParams = (Toolbar.LayoutParams) mTitleView.getLayoutParams();
        titleParams.gravity = Gravity.CENTER;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//添加默认的返回图标
            getSupportActionBar().setDisplayShowTitleEnabled(false); //隐藏默认标题
        }
        // Replaces the back arrow with a cancel icon tinted by the theme's text_normal colour.
        toolbar.setNavigationIcon(new IconDrawable(this, BtckanIcons.bk_new_cancel).color(getResources().getColor(
                Misc.getThemeResource(this, R.attr.text_normal))).actionBarSize());
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        webview = findViewById(R.id.webView);
        WebSettings webSettings = webview.getSettings();
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        HashMap<String, String> languageMap = new HashMap<>();
        languageMap.put("Accept-Language", Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
        Set<String> innerJumpHosts = Config.getInstance().getInnerJumpKeys();
        URI uri = Misc.urlToUri(url);
        // Cookie syncing needs a non-empty host set and a URL that parses.
        if (innerJumpHosts != null && !innerJumpHosts.isEmpty() && uri != null) {
            // The match key is the scheme, "://" and the authority, so a port must match while the
            // path and query are ignored.
            String uriCheck = uri.getScheme() + "://" + uri.getAuthority();
            if (innerJumpHosts.contains(uriCheck)) {
                if (CookieManager.getInstance().hasCookies()) {
                    // Clearing first means the WebView afterwards holds only the cookies copied
                    // below.
                    CookieManager.getInstance().removeAllCookie();
                }
                // Every configured host gets the cookies, not just the host being opened.
                for (String u : innerJumpHosts) {
                    syncCookie(u);
                }
            }
        }
        webSettings.setDisplayZoomControls(false);
        //为了方便调试
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        JSHookAop.loadUrl(webview, url);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            //覆盖shouldOverrideUrlLoading 方法

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL stops the WebView from navigating itself. When
                // doTribeActionByURL returns false, the link opens in a new NewWebViewActivity.
                if (!Misc.doTribeActionByURL(FileChooseWebViewActivity.this, url)) {
                    NewWebViewActivity.startActivity(FileChooseWebViewActivity.this,
                            "",
                            url,
                            "",
                            "",
                            true,
                            false);
                }
                return true;
            }
        });
        webview.setWebChromeClient(new ProgressWebView.ProgressWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is read back from the view. An empty title keeps the previous toolbar
                // text.
                title = view.getTitle();
                if (!Misc.isEmptyOrNull(title) && mTitleView != null) {
                    mTitleView.setText(title);
                }
            }

            // All three overloads store the single-Uri callback and open the same picker.
            // acceptType and capture are ignored.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                nFilePathCallback = valueCallback;
                doForOpenImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                nFilePathCallback = valueCallback;
                doForOpenImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                nFilePathCallback = valueCallback;
                doForOpenImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback;
                doForOpenImageChooserActivity();
                return true;
            }

            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                // Returning true marks every console message as handled by this client.
                return true;
            }

        });
        JSHookAop.loadUrl(webview, url);
        webview.loadUrl(url);
    }

    /**
     * The cookies always come from the app's store for the configured main host, whatever url is.
     * Each is rewritten with the url's host as its domain and "/" as its path. For example, cookie
     * sid=abc synced to host h becomes "sid=abc;domain=h;path=/;". A null cookie list writes
     * nothing.
     */
    private void syncCookie(String url) {
        URI uri = Misc.urlToUri(url);
        String cookieStr = "";
        List<HttpCookie> cookieList = Net.getInstance().getCookieStore().get(Misc.urlToUri(Config.getInstance().getHost()));
        if (null != cookieList) {
            // createInstance must precede CookieSyncManager.getInstance, which the sync call below
            // relies on.
            CookieSyncManager.createInstance(webview.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Third-party cookies are also accepted for this WebView.
            cookieManager.setAcceptThirdPartyCookies(this.webview, true);
            for (int i = 0; i < cookieList.size(); i++) {
                HttpCookie httpCookie = cookieList.get(i);
                cookieStr = httpCookie.getName() + "=" + httpCookie.getValue() + ";domain=" + uri.getHost() + ";path=/;";
                cookieManager.setCookie(url, cookieStr);
            }

            CookieSyncManager.getInstance().sync();
        }
    }

    private void doForOpenImageChooserActivity() {
        pickImageLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILE_CHOOSER_RESULT_CODE:
                if (null == nFilePathCallback && null == mFilePathCallback) {
                    return;
                }
                // Null when the pick was cancelled or returned no intent.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                // The array-style callback takes precedence. The single-Uri callback is served
                // only when no array callback is pending.
                if (null != mFilePathCallback) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (null != nFilePathCallback) {
                    nFilePathCallback.onReceiveValue(result);
                    nFilePathCallback = null;
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mFilePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // A multi-select ClipData gives one array entry per item.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A non-null data string replaces the clip list with a one-element array. For example,
            // three clip items plus a data URI deliver only that one URI.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Delivers null on cancel or when the intent has neither clip data nor a data string.
        mFilePathCallback.onReceiveValue(results);
        mFilePathCallback = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first steps back through the page history. Default key handling runs only when
            // there is no history left.
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
