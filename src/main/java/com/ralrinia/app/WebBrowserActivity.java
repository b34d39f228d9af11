/*
 * Shows the link from the intent's data in an in-app web view, with pull-to-refresh reloading the
 * page. The refresh base class gets its layouts and swipeable child from the overrides. onCreate
 * binds the view, and loadPageFromIntent installs the clients and loads the link. Each later
 * navigation is checked by isAppPage, which turns JavaScript on only for app pages. The toolbar
 * title follows the URL while loading and then the loaded page's title.
 */
package com.ralrinia.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.customview.safewebview.SafeWebView;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UiUtils;

public class WebBrowserActivity extends BaseRefreshActivity {

    @Override
    public int getChildLayout() {
        return R.layout.activity_web_browser;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_tribe_no_operate;
    }

    @Override
    public void doRefresh() {
        webView.reload();
    }

    @Bind(R.id.web_view)
    SafeWebView webView;
    private Uri mUri;

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.web_view};
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.app_name, true, true);
        loadPageFromIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The open-in-browser item acts only once a link was read from the intent. Every item is
        // reported as handled.
        if (item.getItemId() == R.id.open_browser && mUri != null) {
            UiUtils.openInBrowser(this, mUri.toString());
        }
        return true;
    }

    private void loadPageFromIntent() {
        mUri = getIntent().getData();
        if (mUri == null) {
            // With no link, the web view gets no clients and loads nothing.
            UiUtils.showToast(this, R.string.link_no_exist);
            return;
        }
        UiUtils.setToolbarTitle(this, mUri.getPath());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // JavaScript is only enabled for the app's own pages
                if(url!=null && isAppPage(url)){
                    webView.getSettings().setJavaScriptEnabled(true);
                }else{
                    webView.getSettings().setJavaScriptEnabled(false);
                }
                // Loading in the same view and returning true keeps navigation inside this
                // activity instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                UiUtils.setToolbarTitle(WebBrowserActivity.this, url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                UiUtils.setToolbarTitle(WebBrowserActivity.this, view.getTitle());
                // Both finish and error end the refresh spinner, so a failed load does not leave
                // it spinning.
                stopRefreshing();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                stopRefreshing();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.loadUrl(mUri.toString());
    }

    private static boolean isAppPage(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Only http or https links with a host can count as app pages. A mailto or javascript
        // link, for example, fails the scheme check and returns false.
        if (host == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        return Misc.isInInnerJumpUrl(url);
    }
}
