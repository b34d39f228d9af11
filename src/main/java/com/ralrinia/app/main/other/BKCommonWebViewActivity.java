/*
 * Shows a URL in an in-app WebView under a toolbar whose right button closes the page. Each link
 * the page follows is first offered to Misc.doTribeActionByURL; if the app handles it the page
 * closes, and otherwise the WebView loads it. Page permission requests are granted only when the
 * requester's scheme and host match the starting URL. When an order id was passed, closing the
 * page opens that order's details screen.
 */
package com.ralrinia.app.main.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ProgressWebView;
import com.ralrinia.app.main.trade.otc.OTCOrderDetailsActivity;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;
import java.util.Map;

public class BKCommonWebViewActivity extends BaseActivity {

	private ProgressWebView mWebView;
	private IconTextView mToolbarLeftBtn;
	private IconTextView mToolbarRightBtn;
	private Toolbar mToolbar;
	private LinearLayout mToolbarLayout;
	private TextView mTitle;
	private String mUrl;
	/**
	 * Optional order id; when it is non-empty, finish opens the order details screen for it.
	 */
	private String mOtcId;


	/**
	 * Launches without an order id, so closing the page opens nothing else.
	 */
	public static void startActivity(Context context, String url) {
		Intent intent = new Intent(context, BKCommonWebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, String url, String otcId) {
		Intent intent = new Intent(context, BKCommonWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("id", otcId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bkcommon_web_view);

		mTitle = (TextView) findViewById(R.id.title);
		mToolbarLeftBtn = (IconTextView) findViewById(R.id.left);
		mToolbarRightBtn = (IconTextView) findViewById(R.id.right);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
		mWebView = (ProgressWebView) findViewById(R.id.webView);
		mUrl = getIntent().getStringExtra("url");
		mOtcId = getIntent().getStringExtra("id");
		initToolbar();
		initWebView();
		loadUrl(mUrl);
	}

	private void initToolbar() {
		setSupportActionBar(mToolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		// The title is a fixed string and does not follow the loaded page.
		mTitle.setText(this.getResources().getString(R.string.otc_tip_third_party_name));

		mToolbarRightBtn.setVisibility(View.VISIBLE);
		mToolbarRightBtn.setOnClickListener(v -> {
			finish();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	private void initWebView() {
        mWebView.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.background1)));
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(false);
		WebSettings settings = mWebView.getSettings();
		// JavaScript is needed for page scripts and for the jsBridge object added at the end of
		// this method.
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setDomStorageEnabled(true);
		// Remote inspection of web contents is switched on only in debug builds.
		if (BtckanApplication.isDebug()) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		// Enable pinch to zoom without the zoom buttons
		settings.setDisplayZoomControls(false);
		// Compatibility mode lets a secure page load some insecure subresources instead of
		// blocking all of them.
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Both branches return true, so the WebView never navigates on its own; the
				// explicit loadUrl below performs the navigation, with the JSHookAop call made
				// first.
				if (!Misc.doTribeActionByURL(view.getContext(), url)) {
					// 处理url请求
					JSHookAop.loadUrl(view, url);
					view.loadUrl(url);
				} else {
					// 链接已由应用处理，关闭当前页面
					finish();
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling the handler stops the load on any certificate error, and no prompt is
				// shown here.
				super.onReceivedSslError(view, handler, error);
				if (handler != null)
					handler.cancel();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onPermissionRequest(PermissionRequest request) {
				// The grant covers every resource the page asked for, but only for an origin
				// matching the starting page.
				if (isPageOrigin(request.getOrigin())) {
					request.grant(request.getResources());
				} else {
					request.deny();
				}
			}
		});
		// 注入JavaScript对象
		mWebView.addJavascriptInterface(new CommonJsObject(this), "jsBridge");
	}

	private boolean isPageOrigin(Uri origin) {
		if (origin == null || Misc.isEmptyOrNull(mUrl)) {
			return false;
		}
		Uri page = Uri.parse(mUrl);
		return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(page.getScheme())
				&& origin.getHost() != null && origin.getHost().equalsIgnoreCase(page.getHost());
	}

	private void loadUrl(String url) {
		// The Accept-Language header comes from the app's language setting. It is sent only on
		// this first load; links followed through shouldOverrideUrlLoading load without it.
		Map<String, String> extraHeaders = new HashMap<>();
		extraHeaders.put("Accept-Language", Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
		JSHookAop.loadUrl(mWebView, url, extraHeaders);
		mWebView.loadUrl(url, extraHeaders);
	}

	/**
	 * Handed to page scripts under the name jsBridge; it holds the activity as the context for its
	 * toast.
	 */
	public static class CommonJsObject {
		private Context context;

		public CommonJsObject(Context context) {
			this.context = context;
		}

		public void showToast(String msg) {
			Misc.showToast(context, msg);
		}
	}

	@Override
	public void finish() {
		// Runs on each close through finish, including the toolbar button and a link handled by
		// the app.
		if(!Misc.isEmptyOrNull(mOtcId)) {
			OTCOrderDetailsActivity.startActivity(this, mOtcId);
		}
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Update the status bar color
		StatusBarCompat.setStatusBarColor(this,
				this.getResources().getColor(Misc.getThemeResource(this, R.attr.background4)));
		// The light status bar flag is set only for the light theme; passing 0 clears the system
		// UI flags.
		getWindow().getDecorView().setSystemUiVisibility(
				(Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeLight ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
	}
}
