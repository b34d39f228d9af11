/*
 * Shows a web page in a fragment hosted by this activity, with the URL and two flags passed as
 * intent extras by the static starters. The fragment reads those extras, configures the WebView,
 * and copies the main host's cookies into it when the target origin is listed in the config's
 * inner-jump keys. It then loads the page with an Accept-Language header and shows a progress
 * dialog until the page finishes loading. Page navigation, the app's custom scheme and the
 * open-in-browser menu item are handled in the fragment's callbacks.
 */
package com.ralrinia.app.main.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ProgressWebView;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebViewActivity extends BaseActivity {

	/**
	 * Shows the toolbar buttons and enables zoom by default, which also keeps http and https links
	 * inside the WebView.
	 */
	public static void startActivity(final Context context, final String url) {
		startActivity(context, url, true, true);
	}

	public static void startActivity(final Context context, final String url,
			boolean show_toolbar_buttons, boolean zoom) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("show_toolbar_buttons", show_toolbar_buttons);
		intent.putExtra("zoom", zoom);
		context.startActivity(intent);
	}

	/**
	 * The fragment is added only on a first start; after recreation the fragment manager restores
	 * it, so adding it again would stack a second copy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
		Misc.initToolbar(this, R.string.web_page, true);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setContentInsetStartWithNavigation(0);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		private String mUrl;
		private ProgressDialog mProgress;
		private ProgressWebView mWebView;
		private boolean mShowToolbarButtons;
		private boolean mCanZoom;

		/**
		 * All settings and the cookie sync must happen before loadUrl, because the first request
		 * already uses the WebView settings and cookies.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_webview,
					container, false);
			mUrl = getActivity().getIntent().getStringExtra("url");
			mShowToolbarButtons = getActivity().getIntent().getBooleanExtra(
					"show_toolbar_buttons", false);
			mCanZoom = getActivity().getIntent().getBooleanExtra("zoom", false);
			// This call's result is discarded, so an empty or null URL still reaches loadUrl.
			Misc.isEmptyOrNull(mUrl);
			mWebView = (ProgressWebView) rootView.findViewById(R.id.web_view);
			// The smallest initial scale, combined with wide viewport and overview mode, lets the
			// page start zoomed out to fit the view's width.
			mWebView.setInitialScale(1);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setAllowFileAccess(false);
			// 设置Web视图
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			mWebView.setScrollbarFadingEnabled(false);
			// Follows the "zoom" extra; an intent without it gets false, so zoom is off.
			mWebView.getSettings().setBuiltInZoomControls(mCanZoom);
			mWebView.setBackgroundColor(0);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
			mWebView.getSettings().setDomStorageEnabled(true);
			mWebView.getSettings().setDatabaseEnabled(true);
			mWebView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// The page can finish after the fragment has been detached or the activity is
					// finishing, so the dialog is dismissed only while both are still alive.
					if (isAdded() && !getActivity().isFinishing()
							&& mProgress != null) {
						mProgress.dismiss();
					}
					Misc.setToolbarTitle((AppCompatActivity) getActivity(),
							view.getTitle());
				}

				/**
				 * 处理https请求
				 */
				@Override
				public void onReceivedSslError(WebView view,
						final SslErrorHandler handler, SslError error) {
					super.onReceivedSslError(view, handler, error);
				}

				// Returning true keeps the WebView from loading the URL; returning false lets it
				// load normally.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					if (url == null) {
						return false;
					}
					// With the toolbar buttons hidden, every web link is handed to an external app
					// instead of being loaded here.
					if ((url.startsWith("http://") || url
							.startsWith("https://")) && !mShowToolbarButtons) {
						view.getContext().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					} else if (url.startsWith("bitkan://")) {
						Uri uri = Uri.parse(url);
						/**
						 * 处理自定义scheme-----Start
						 */
						// 可以在此处获取参数并进行相应的业务逻辑处理
						String type = uri.getQueryParameter("type");
						String param = uri.getQueryParameter("param_id");
						// The type and param_id query values drive an in-app action; either may be
						// null if the link lacks it.
						Misc.doActionByTypeId(getActivity(), type, param, "");
						/**
						 * 处理自定义scheme-----end
						 */
						return true;
					}
					return false;
				}
			});
			mWebView.setWebChromeClient(new ProgressWebView.ProgressWebChromeClient() {
			});
			// Only this header is sent with the first load; later navigations inside the page do
			// not carry it.
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Accept-Language", Language.toHttpAcceptLanguage(Config
					.getInstance().getLanguage()));
			Set<String> keys = Config.getInstance().getInnerJumpKeys();
			// 如果访问的是域名是需要授权的（比如社区）
			URI uri = Misc.urlToUri(mUrl);
			if (keys != null && !keys.isEmpty() && uri != null) {
				if (keys.contains(uri.getScheme() + "://" + uri.getAuthority())) {
					// Existing WebView cookies are cleared first, so only the freshly copied host
					// cookies remain.
					if (CookieManager.getInstance().hasCookies()) {
						CookieManager.getInstance().removeAllCookie();
					}
					// Cookies are copied to every listed key, not only to the matched one.
					for (String key : keys) {
						syncCookie(key);
					}
				}
			}
			JSHookAop.loadUrl(mWebView,mUrl,headers);
			mWebView.loadUrl(mUrl, headers);
			mProgress = Misc.showProgressDialog(getActivity(), true);
			setHasOptionsMenu(true);
			return rootView;
		}

		/**
		 * Reads the cookies stored for the configured host from the app's network cookie store and
		 * writes each one to the given URL in the WebView cookie manager. Only name and value are
		 * copied, so domain, path and expiry attributes are not carried over. Nothing happens when
		 * the store has no list for the host.
		 */
		private void syncCookie(String url) {
			// 与主站域名进行Cookie同步，同步主站Cookie到当前域名
			List<HttpCookie> cookies = null;
			cookies = Net.getInstance()
					.getCookieStore()
					.get(Misc.urlToUri(Config.getInstance().getHost()));
			if (cookies != null) {
				// CookieSyncManager is created before sync() is called on it below, because
				// getInstance would fail if it had never been created.
				CookieSyncManager.createInstance(mWebView.getContext());
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.setAcceptThirdPartyCookies(mWebView, true);
				for (int i = 0; i < cookies.size(); i++) {
					HttpCookie cookie = cookies.get(i);
					cookieManager.setCookie(url, cookie.getName() + "="
							+ cookie.getValue());
				}

				CookieSyncManager.getInstance().sync();
			}
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			inflater.inflate(R.menu.webview, menu);
			super.onCreateOptionsMenu(menu, inflater);
			// The item is shown only when the toolbar buttons are enabled; the same flag is
			// checked again on selection.
			MenuItem mi = menu.findItem(R.id.open_browser);
			if (mi != null) {
				mi.setVisible(mShowToolbarButtons);
			}
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if (item.getItemId() == R.id.open_browser && !Misc.isEmptyOrNull(mUrl) && mShowToolbarButtons) {
				Misc.startExternalBrowser(getActivity(), mUrl);
			}
			// Every item is reported as handled, whatever its id.
			return true;
		}

		@Override
		public void onDestroy() {
			// The WebView is stopped before the reference is dropped, so it stops its work before
			// the fragment goes away.
			Misc.stopWebView(mWebView);
			mWebView = null;
			super.onDestroy();
		}

		@Override
		public void onResume() {
			super.onResume();
			GoogleAnalystics.sendScreen(getActivity(),
                    GoogleAnalystics.BROWSER, this.getClass().getSimpleName());
		}
	}
}
