/*
 * Shows the asset home tab: a promotional banner carousel, a row of shortcut buttons and an
 * embedded WebView guide page whose JavaScript can call back into the app. Views come from the
 * ButterKnife binder in onCreateView; onRefresh, refresh and becoming visible each re-fetch the
 * banners and the guide address, and a non-empty guide address is themed, loaded after copying API
 * cookies into the WebView, and reattached to its container. Page scripts reach the app through
 * the methods exposed under the name webkit, and replies go back through callJs, which posts to
 * the handler. guideUrl, the banners list and the reloadPending flag set by reLogin are shared
 * across these paths.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.BannerImageLoader;
import com.ralrinia.app.dialog.OpenNotificationPermissionDialog;
import com.ralrinia.app.event.H5Event;
import com.ralrinia.app.event.RedDotClearEvent;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.assets.DepositActivity;
import com.ralrinia.app.main.assets.WithdrawActivity;
import com.ralrinia.app.main.assets.WithdrawCommonActivity;
import com.ralrinia.app.main.other.BKCommonPayActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.net.ResponseCodes;
import com.ralrinia.app.net.bridge.JsBridgeParams;
import com.ralrinia.app.net.bridge.PayParams;
import com.ralrinia.app.net.bridge.TrackParams;
import com.ralrinia.app.net.bridge.WithdrawParams;
import com.ralrinia.app.protocol.btckan.GetAssetGuideTask;
import com.ralrinia.app.protocol.btckan.GetTribeBannersTask;
import com.ralrinia.app.protocol.btckan.common.dao.AppConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5EventDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.system.notification.NotificationSettingsOpener;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.CookieStore;
import com.ralrinia.app.util.DeviceInfo;
import com.ralrinia.app.util.DeviceModelUtils;
import com.ralrinia.app.util.EventTracker;
import com.ralrinia.app.util.LanguageUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both pull-to-refresh and the external refresh contract, and both paths reload banners and
 * the guide page in the same way.
 */
public class NewAssetIndexFragment extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshListener, IRefreshable {

    @Bind(R.id.flash_red_dot)
    TextView mFlashRedDot;
    @Bind(R.id.banner)
    Banner mBanner;
    @Bind(R.id.web_rl)
    RelativeLayout mWebRl;
    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.flash)
    ViewGroup mFlash;
    @Bind(R.id.flash_icon)
    LinearLayout flashIcon;
    @Bind(R.id.wallet_content)
    NestedScrollView walletContent;
    @Bind(R.id.ic_otc)
    ImageView mIcOtc;
    @Bind(R.id.ic_ctc)
    ImageView mIcCtc;
    @Bind(R.id.ic_contract)
    ImageView mIcContract;
    @Bind(R.id.ic_strategy)
    ImageView mIcStrategy;
    @Bind(R.id.ic_deposit)
    ImageView mIcDeposit;
    @Bind(R.id.ic_withdraw)
    ImageView mIcWithdraw;
    @Bind(R.id.ic_transfer)
    ImageView mIcTransfer;
    @Bind(R.id.ic_swap)
    ImageView mIcSwap;

    /**
     * Process-wide instance handed out by getInstance; it is replaced whenever the configured
     * theme no longer matches the theme it was built under.
     */
    private static NewAssetIndexFragment instance = null;

    private static final int MSG_PAGE_HEIGHT = 100;

    /**
     * Theme in force when the most recent instance was constructed, compared against the live
     * theme in getInstance to detect a theme switch.
     */
    private static ThemeMode theme;
    private View rootView;
    /**
     * Guide page address with the theme query suffix, null until fetchAssetGuide first succeeds;
     * isGuideOrigin, loadGuideUrl and syncCookiesForDomain all read it.
     */
    private String guideUrl;
    /**
     * Starts as an empty list so the banner click listener never sees a null field before the
     * first fetch; fetchBanners replaces it only with a non-empty result.
     */
    private TribeBannersDao banners = new TribeBannersDao(new ArrayList<>());
    /**
     * Set by reLogin from page script and consumed the next time the fragment becomes visible, so
     * the guide page reloads after the login screen returns.
     */
    private boolean reloadPending;

    /**
     * Holds the fragment weakly so queued messages do not keep a destroyed fragment alive;
     * messages arriving after collection are dropped.
     */
    private static class FragmentHandler extends Handler {

        private final WeakReference<NewAssetIndexFragment> fragmentRef;

        public FragmentHandler(NewAssetIndexFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() == null) {
                return;
            }
        }
    }

    /**
     * Runs callJs runnables and postConfig messages on the looper of the thread that constructed
     * the fragment; its queue is cleared whenever the fragment is hidden or paused.
     */
    private Handler handler = new FragmentHandler(this);

    /**
     * Creates a new instance when none exists or the theme differs from the recorded one, so a
     * theme switch yields a freshly inflated page; the tracker tab registration runs on every
     * call, not only on creation.
     */
    public static NewAssetIndexFragment getInstance() {
        if (instance == null || Config.getInstance().getTheme() != theme) {
            instance = new NewAssetIndexFragment();
        }
        TrackerFragmentUtils.getmInstance().addFirstTab(instance.getClass().getSimpleName(), new IndexBean(instance.getPageName(), false));
        return instance;
    }

    public NewAssetIndexFragment() {
        // Records the construction-time theme in the static field that getInstance compares
        // against.
        theme = Config.getInstance().getTheme();
    }

    @Override
    protected String getPageName() {
        return "NewAssetIndexFragment";
    }

    /**
     * Resolves each icon's drawable from a theme attribute so the shortcut icons follow the
     * current light or dark theme; it returns early when detached because resolving theme
     * attributes needs the activity.
     */
    private void applyIconTints() {
        if (getActivity() == null) {
            return;
        }
        mIcOtc.setImageDrawable(getResources().getDrawable(UiUtils.getThemeAttr(getActivity(), R.attr.ic_otc)));
        mIcCtc.setImageDrawable(getResources().getDrawable(UiUtils.getThemeAttr(getActivity(), R.attr.ic_ctc)));
        mIcContract.setImageDrawable(getResources().getDrawable(UiUtils.getThemeAttr(getActivity(), R.attr.ic_contract)));
        mIcStrategy.setImageDrawable(getResources().getDrawable(UiUtils.getThemeAttr(getActivity(), R.attr.ic_strategy)));
        mIcDeposit.setImageDrawable(getResources().getDrawable(UiUtils.getThemeAttr(getActivity(), R.attr.ic_deposit)));
        mIcWithdraw.setImageDrawable(getResources().getDrawable(UiUtils.getThemeAttr(getActivity(), R.attr.ic_withdraw)));
        mIcTransfer.setImageDrawable(getResources().getDrawable(UiUtils.getThemeAttr(getActivity(), R.attr.ic_transfer)));
        mIcSwap.setImageDrawable(getResources().getDrawable(UiUtils.getThemeAttr(getActivity(), R.attr.ic_swap)));
    }

    /**
     * Autoplays with a 5000 ms delay between pages, using a depth-page transition and
     * BannerImageLoader to fetch images; the images themselves are supplied later by showBanners.
     */
    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setBannerAnimation(com.youth.banner.Transformer.DepthPage);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
    }

    private void initViews() {
        // The flash red dot shows whenever the stored flag is set; onClick clears both the flag
        // and the dot.
        mFlashRedDot.setVisibility(Config.getInstance().hasFlashRedDot() ? View.VISIBLE : View.GONE);

        initBanner();
        initWebView();
    }

    /**
     * Configures the guide WebView once per view creation, after the icon tints are applied; the
     * page itself is loaded later by loadGuideUrl.
     */
    private void initWebView() {
        applyIconTints();
        // Detaches the container's first child; fetchAssetGuide later reinserts mWebView at index
        // 0 only once a guide address arrives.
        if (mWebRl.getChildCount() != 0) {
            mWebRl.removeViewAt(0);
        }
        mWebView.setBackgroundColor(getResources().getColor(UiUtils.getThemeAttr(getActivity(), R.attr.background1)));
        WebSettings webSettings = mWebView.getSettings();
        // Mixed-content mode exists only from API 21, so older devices keep the WebView's default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//有缓存时优先使用缓存
        webSettings.setDomStorageEnabled(true);//支持JS会话存储功能
        webSettings.setAppCacheEnabled(true);//开启H5(APPCache)缓存功能
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);//是否允许WebView使用File协议
        webSettings.setUseWideViewPort(true);

        //一句话就搞定：网页自适应
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        // Exposes this fragment to page scripts under the name webkit; only the methods annotated
        // with JavascriptInterface below are callable from the page.
        mWebView.addJavascriptInterface(this, "webkit");
        mWebView.setWebChromeClient(new WebChromeClient());

        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends an app token and the app's version name to the stock user agent so the page can
        // recognise requests from the embedded WebView.
        mWebView.getSettings().setUserAgentString(userAgent + " bitkan/" + UiUtils.getAppVersionName(BtckanApplication.getAppContext()));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (handler != null) {
                    handler.cancel();
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isGuideOrigin(url)) {
                    view.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(view, url);
                } else if (!UiUtils.tryOpenUrl(getActivity(), url)) {
                    NewWebViewActivity.open(getActivity(), "", url, null, null, false, false);
                }
                return true;
            }
        });
    }

    private boolean isGuideOrigin(String url) {
        URI uri = UiUtils.parseUri(url);
        if (uri == null || uri.getScheme() == null || uri.getAuthority() == null) {
            return false;
        }
        String origin = uri.getScheme() + "://" + uri.getAuthority();
        if (guideUrl != null) {
            URI guideUri = UiUtils.parseUri(guideUrl);
            if (guideUri != null && origin.equalsIgnoreCase(guideUri.getScheme() + "://" + guideUri.getAuthority())) {
                return true;
            }
        }
        Set<String> cookieUrls = Config.getInstance().getCookieDomains();
        return cookieUrls != null && cookieUrls.contains(origin);
    }

    /**
     * Script bridge methods run on a WebView background thread, so replies are posted to the
     * handler before the WebView is touched; the runnable re-checks that the fragment is still
     * attached and that the view is bound, since unbind nulls mWebView.
     */
    private void callJs(final String function, final String param) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (!isAdded() || mWebView == null || UiUtils.isEmpty(function) || UiUtils.isEmpty(param)) {
                    return;
                }
                // For example, function bkJSBridge.bkHybridEvent with param {"a":1} becomes
                // javascript:bkJSBridge.bkHybridEvent({"a":1}); empty function or param strings
                // are dropped before this point.
                String js = "javascript:" + function + "(" + param + ")";
                WebView webView = mWebView;
                webView.loadUrl(js);
                SensorsDataAutoTrackHelper.loadUrl2(webView, js);
            }
        });
    }

    /**
     * 添加广告牌控件
     *
     */
    private void showBanners(TribeBannersDao banners) {
        // Images are set before start so the carousel restarts with the new list; the click
        // listener reads the banners field, which fetchBanners assigned just before calling this.
        mBanner.setImages(banners.getImages());
        mBanner.start();
        mBanner.setOnBannerListener(bannerClickListener);
    }

    /**
     * Maps a carousel position back into the banners list and opens that banner's link, ignoring
     * positions beyond the list and banners with an empty link.
     */
    OnBannerListener bannerClickListener = new OnBannerListener() {

        @Override
        public void OnBannerClick(int position) {
            if (banners == null) {
                return;
            }
            if (position >= banners.getSize()) {
                return;
            }
            BannerDao bannerDao = banners.getItem(position);
            if (bannerDao == null) {
                return;
            }
            final String link = bannerDao.getUrl();
            if (TextUtils.isEmpty(link)) {
                return;
            }
            // Banners with a login value of 1 send logged-out users to the login screen instead of
            // opening.
            if (bannerDao.getLogin() == 1 && !Config.getInstance().getUserIsLogin()) {
                UiUtils.openLogin(getActivity());
                return;
            }
            // The analytics event fires only for banners with a title, but the link still opens
            // either way.
            if (!UiUtils.isEmpty(bannerDao.getTitle())) {
                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTIVITY_BANNER_CLICK, link);
            }
            if (!UiUtils.tryOpenUrl(getActivity(), link)) {
                // The banner type depends on the host activity: SQUARE inside MainActivity, K_SITE
                // anywhere else.
                NewWebViewActivity.openBanner(getActivity(), bannerDao, getActivity() instanceof MainActivity ? BannerType.SQUARE : BannerType.K_SITE);
            }
        }
    };

    /**
     * Copies the cookies stored for the API host into the WebView cookie manager under the given
     * URL, rewriting each cookie's domain to that URL's host.
     */
    private void syncCookies(String url) {
        URI uri = UiUtils.parseUri(url);
        // 由于URI的host只到接口域名，存入CookieManager需要用setCookie方法
        List<HttpCookie> list = CookieStore.getInstance().getCookies().get(UiUtils.parseUri(Config.getInstance().getHost()));
        if (list == null) {
            return;
        }
        HttpCookie mHttpCookie;

        // CookieSyncManager must be created before its getInstance and sync calls below; on newer
        // platforms the CookieManager persists cookies on its own.
        CookieSyncManager.createInstance(mWebView.getContext());

        CookieManager cookieManager = CookieManager.getInstance();//创建cookie管理器
        cookieManager.setAcceptCookie(true);//允许接受 Cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        // For a URL whose host is H, a cookie named sid with value 1 becomes
        // sid=1;domain=H;path=/; and is set against that URL.
        final String cookieFormat = "%s=%s;domain=%s;path=/;";
        for (int i = 0; i < list.size(); i++) {
            mHttpCookie = list.get(i);
            StringBuffer sbCookie = new StringBuffer();
            sbCookie.append(String.format(cookieFormat, mHttpCookie.getName(), mHttpCookie.getValue(), uri.getHost()));
            cookieManager.setCookie(url, sbCookie.toString());
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Syncs cookies before loading, so the first request for the guide page already carries the
     * session; guideUrl must already be set by fetchAssetGuide.
     */
    public void loadGuideUrl() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Accept-Language", LanguageUtils.toLocaleTag(Config.getInstance().getLanguage()));
        syncCookiesForDomain();
        // Detaches the container's first child so that fetchAssetGuide can reinsert mWebView at
        // index 0 right after this call; adding a view that still has a parent throws.
        if (mWebRl.getChildCount() != 0) {
            mWebRl.removeViewAt(0);
        }
        WebView webView = mWebView;
        String url = guideUrl;
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    /**
     * Outside the staging case, cookies are synced only when the guide's origin is one of the
     * configured cookie domains; then every existing WebView cookie is cleared and each configured
     * domain gets the API cookies. A missing domain set, an unparseable guide address or a foreign
     * guide origin leave the cookie store untouched.
     */
    public void syncCookiesForDomain() {
        if (BtckanApplication.isStaging()) {
            // 测试环境只同步引导页地址的 cookie
            if (Config.getInstance().getHost().equals("https://api-stage.service.example/")) {
                syncCookies(guideUrl);
                return;
            }
        }

        Set<String> cookieUrls = Config.getInstance().getCookieDomains();
        URI guideUri = UiUtils.parseUri(guideUrl);

        if (cookieUrls == null || cookieUrls.isEmpty()) {
            return;
        }

        if (guideUri == null) {
            return;
        }
        String guideUrl = guideUri.getScheme() + "://" + guideUri.getAuthority();
        if (!cookieUrls.contains(guideUrl)) {
            return;
        }

        // Clearing first stops cookies left from an earlier session surviving beside the freshly
        // copied ones.
        if (CookieManager.getInstance().hasCookies()) {
            CookieManager.getInstance().removeAllCookie();
        }

        for (String cookieUrl : cookieUrls) {
            syncCookies(cookieUrl);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is tagged with the theme value it was inflated under; binding must come before
        // initViews, which touches the bound views, and the EventBus registration here pairs with
        // the unregister in onDestroyView.
        rootView = inflater.inflate(R.layout.fragment_new_asset_index, container, false);
        rootView.setTag(Config.getInstance().getTheme().getValue());
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, which is why callJs and refreshBannersIfVisible
        // check for null views.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.otc, R.id.ctc, R.id.deposit, R.id.withdraw, R.id.strategy, R.id.wallet, R.id.flash, R.id.contract_exchange})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each shortcut maps its view id to a BkAssetHelper jump type; flash and contract_exchange
        // add their own steps before jumping.
        switch (view.getId()) {
            case R.id.otc:
                BkAssetHelper.jumpByType(getActivity(), "to_otc");
                break;
            case R.id.ctc:
                BkAssetHelper.jumpByType(getActivity(), "to_ctc");
                break;
            case R.id.deposit:
                BkAssetHelper.jumpByType(getActivity(), "to_deposit");
                break;
            case R.id.flash:
                // Opening the flash page clears the persisted red-dot flag and hides the dot here,
                // and the posted RedDotClearEvent lets other subscribers clear theirs.
                if (Config.getInstance().hasFlashRedDot()) {
                    Config.getInstance().setFlashRedDot(false);
                    mFlashRedDot.setVisibility(View.GONE);
                    EventBus.getDefault().post(new RedDotClearEvent());
                }
                BkAssetHelper.jumpByType(getActivity(), "to_flash_convert");
                break;
            case R.id.withdraw:
                BkAssetHelper.jumpByType(getActivity(), "to_withdraw");
                break;
            case R.id.strategy:
                BkAssetHelper.jumpByType(getActivity(), "to_strategy");
                break;
            case R.id.wallet:
                BkAssetHelper.jumpByType(getActivity(), "to_transfer");
                break;
            case R.id.contract_exchange:
                // Logged-out users are sent to login instead of the contract page, and no jump
                // happens.
                if (!Config.getInstance().getUserIsLogin()) {
                    UiUtils.openLogin(getContext());
                    break;
                }
                BkAssetHelper.jumpByType(getActivity(), "to_contract");
                break;
        }
        // Runs for every id, including the login redirect, so each click is reported to the
        // analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
        refreshBannersIfVisible();
        fetchAssetGuide();
    }

    @Override
    public boolean isRetainable() {
        return false;
    }

    @Override
    public void onHiddenStateChanged(boolean hidden) {
        super.onHiddenStateChanged(hidden);
        if (hidden) {
            if (handler != null) {
                // Passing null removes every pending runnable and message, including callJs
                // replies queued for the page.
                handler.removeCallbacksAndMessages(null);
            }
        } else {
            if (!isResumed() || getActivity() == null) {
                return;
            }
            if (!isFragmentVisible()) {
                return;
            }
            if (reloadPending) {
                loadGuideUrl();
                reloadPending = false;
            }
            refreshBannersIfVisible();
            fetchAssetGuide();
        }
    }

    @Override
    public void refresh() {
        refreshBannersIfVisible();
        fetchAssetGuide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 opens deposit and 102 opens withdraw for the coin that the picker returned
        // in its coin extra; cancelled results, missing data or a missing coin do nothing.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                CoinDao coin = (CoinDao) data.getSerializableExtra("coin");
                if (coin == null) {
                    return;
                }
                DepositActivity.start(getActivity(), coin);
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                CoinDao coin = (CoinDao) data.getSerializableExtra("coin");
                if (coin == null) {
                    return;
                }
                WithdrawActivity.start(getActivity(), coin);
            }
        }
    }

    /**
     * Fetches banners only when the activity is alive and not finishing, the banner view is bound
     * and the fragment is user-visible.
     */
    public void refreshBannersIfVisible() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mBanner == null) {
            return;
        }

        if (!getUserVisibleHint()) {
            return;
        }

        fetchBanners();
    }

    /**
     * The callback checks isAdded first because the response can arrive after the fragment has
     * been detached, when views and activity are gone; failures show the server's error message as
     * a toast.
     */
    public void fetchAssetGuide() {
        GetAssetGuideTask.execute(new OnTaskFinishedListener<GetAssetGuideTask.AssetGuideDao>() {
            @Override
            public void onTaskFinished(int status, String errorMsg, GetAssetGuideTask.AssetGuideDao result) {
                if (!isAdded()) {
                    return;
                }
                if (ResponseCodes.isFail(status)) {
                    UiUtils.showToast(getActivity(), errorMsg);
                    return;
                }

                if (result == null || UiUtils.isEmpty(result.getGuide())) {
                    // INVISIBLE rather than GONE keeps the guide area's layout space when there is
                    // no guide address.
                    mWebRl.setVisibility(View.INVISIBLE);
                } else {
                    mWebRl.setVisibility(View.VISIBLE);
                    // black: 夜间，white: 白天
                    guideUrl = result.getGuide() + "&theme=" + (Config.getInstance().getTheme() == ThemeMode.DARK ? "black" : "white");
                    loadGuideUrl();
                    // loadGuideUrl has just detached the container's first child, so mWebView can
                    // be inserted at index 0 at full width and content height.
                    mWebRl.addView(mWebView, 0, new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
                }
            }
        });
    }

    /**
     * Banner failures only toast, and an empty or missing item list hides the carousel entirely.
     */
    public void fetchBanners() {
        GetTribeBannersTask.execute(BannerType.ASSET, new OnTaskFinishedListener<TribeBannersDao>() {
            @Override
            public void onTaskFinished(int status, String errorMsg, TribeBannersDao result) {
                if (!isAdded()) {
                    return;
                }
                if (ResponseCodes.isFail(status)) {
                    UiUtils.showToast(getActivity(), errorMsg);
                    return;
                }
                if (result == null || result.getItems() == null || result.getItems().isEmpty()) {
                    mBanner.setVisibility(View.GONE);
                } else {
                    mBanner.setVisibility(View.VISIBLE);
                    // The field is replaced before display so the click listener indexes the same
                    // list the carousel shows.
                    banners = result;
                    showBanners(banners);
                }
            }
        }, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() != null && getParentFragment() instanceof NewAssetFragment &&
                !getParentFragment().isHidden() && !isHidden()) {
            onHiddenStateChanged(false);
        }
    }

    @Override
    public void onPause() {
        // Pausing is treated as hiding, so queued page callbacks are discarded.
        super.onPause();
        onHiddenStateChanged(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final H5Event event) {
        if (event == null) {
            return;
        }
        H5EventDao dao = new H5EventDao(event.type, event.data);
        callJs("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
    }

    /**
     * js调用该方法跳转支付
     */
    @JavascriptInterface
    public void bkpay(String params) {
        // The script payload is parsed as bridge params and the inner params as payment params,
        // and the pay screen opens with the order info they carry.
        JsBridgeParams jsBridgeParams = new JsBridgeParams(params);
        PayParams p = new PayParams(jsBridgeParams.params);
        BKCommonPayActivity.start(getActivity(), p.getOrderInfo());
    }

    /**
     * js调用该方法跳转提现
     */
    @JavascriptInterface
    public void bktransform(String params) {
        // Without an id the withdraw screen starts from the coin; with an id it starts from that
        // id. The tag flag passed is 0 for an empty tag and 1 otherwise.
        JsBridgeParams jsBridgeParams = new JsBridgeParams(params);
        WithdrawParams f = new WithdrawParams(jsBridgeParams.params);
        if (UiUtils.isEmpty(f.getId())) {
            WithdrawCommonActivity.start(getActivity(), f.getCoin(), f.getChain(), f.getAddress(), f.getAmount(), f.getMemo(), UiUtils.isEmpty(f.getTag()) ? 0 : 1, f.getTag(), f.getRemark());
        } else {
            WithdrawCommonActivity.startWithId(getActivity(), f.getId(), f.getChain(), f.getAddress(), f.getAmount(), f.getMemo(), UiUtils.isEmpty(f.getTag()) ? 0 : 1, f.getTag(), f.getRemark());
        }
    }

    /**
     * js调用该方法跳转APP内页
     */
    @JavascriptInterface
    public void forward(String params) {
        // Params are nested twice: the outer object's method is echoed back to the page, while the
        // inner object's method, url and params choose the destination.
        JsBridgeParams html = new JsBridgeParams(params);
        JsBridgeParams app = new JsBridgeParams(html.params);
        // These four methods reopen MainActivity as a notification-style intent carrying the
        // method, url and params as extras; browser opens the url, and any other method goes
        // through the generic route.
        if ("ksite".equals(app.method) || "trade_index".equals(app.method) || "assets".equals(app.method) || "chat_msg".equals(app.method)) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("intent_type", "notification");
            intent.putExtra("action_type", app.method);
            intent.putExtra("action_id", app.url);
            intent.putExtra("action_param", app.params);
            getActivity().startActivity(intent);
        } else if ("browser".equals(app.method)) {
            if (!UiUtils.tryOpenUrl(getActivity(), app.url)) {
                NewWebViewActivity.open(getActivity(), "", app.url, null, null, false, false);
            }
        } else {
            UiUtils.openRoute(getActivity(), app.method, app.url, null);
        }

        // Replies with the outer method and no payload, so the page can tell its forward call was
        // handled.
        AppConfigDao dto = new AppConfigDao(html.method, null);
        callJs("bkJSBridge.bkHybridEvent", new Gson().toJson(dto));
    }

    /**
     * js调用该方法获取APP配置
     */
    @JavascriptInterface
    public void getAppConfig(String params) {
        // Replies with the caller's method plus the user id, theme id as text, locale tag,
        // channel, device id, encoded device model, a notification flag and the client id; the
        // flag is 0 when checkNotification returns true and 1 when it returns false.
        JsBridgeParams html = new JsBridgeParams(params);
        AppConfigDao dto = new AppConfigDao(
                html.method,
                Config.getInstance().getUserInfo().getUserId(),
                Config.getInstance().getTheme().getId() + "",
                LanguageUtils.toLocaleTag(Config.getInstance().getLanguage()),
                Config.getInstance().getChannel(),
                DeviceInfo.getDeviceId(getActivity()),
                UiUtils.encodeValue(DeviceModelUtils.getDeviceModel(getActivity())),
                OpenNotificationPermissionDialog.checkNotification(getActivity()) ? 0 : 1,
                UiUtils.getClientId()
        );
        callJs("bkJSBridge.bkHybridEvent", new Gson().toJson(dto));
    }

    /**
     * js调用该方法重新登录
     */
    @JavascriptInterface
    public void reLogin(String params) {
        // The flag makes the next visible state reload the guide page, so it picks up the new
        // login cookies.
        reloadPending = true;
        UiUtils.openLogin(getActivity());
    }

    /**
     * js调用该方法打开对应页面
     */
    @JavascriptInterface
    public void scanQRCode(String params) {
        // Despite its name, this routes by the outer method and url exactly as the generic route
        // does.
        JsBridgeParams html = new JsBridgeParams(params);
        UiUtils.openRoute(getActivity(), html.method, html.url, null);
    }

    /**
     * js调用该方法上报埋点事件
     */
    @JavascriptInterface
    public void tracker(String params) {
        JsBridgeParams html = new JsBridgeParams(params);
        TrackParams t = new TrackParams(html.params);
        // Disabled events are dropped; when all three params are empty the event is sent by name
        // alone, otherwise with the three params and 0L.
        if (t.isEnabled()) {
            if (UiUtils.isEmpty(t.getParam1()) && UiUtils.isEmpty(t.getParam2()) && UiUtils.isEmpty(t.getParam3())) {
                EventTracker.trackSimple(t.getEventName());
            } else {
                EventTracker.trackWithParams(t.getEventName(), t.getParam1(), t.getParam2(), t.getParam3(), 0L);
            }
        }
    }

    /**
     * js调用该方法调用系统APP
     */
    @JavascriptInterface
    public void toSystem(String params) {
        JsBridgeParams html = new JsBridgeParams(params);
        JsBridgeParams sys = new JsBridgeParams(html.params);
        // Only settingNotice is handled, opening the system notification settings; any other type
        // does nothing.
        switch (sys.type) {
            case "settingNotice":
                NotificationSettingsOpener.open(getActivity());
        }
    }

    /**
     * 网页JS回传网页高度
     */
    @JavascriptInterface
    public void postConfig(String params) {
        try {
            // Reads param.config.pageHeight from the page's JSON and queues it on the handler as
            // an MSG_PAGE_HEIGHT message; malformed JSON or a missing param or config object is
            // caught and logged.
            org.json.JSONObject json = new JSONObject(params);
            json = json.getJSONObject("param").getJSONObject("config");
            // optDouble yields NaN when pageHeight is absent or not numeric, so that is the value
            // the message then carries.
            double pageHeight = json.optDouble("pageHeight");

            Message msg = handler.obtainMessage();
            msg.what = MSG_PAGE_HEIGHT;
            msg.obj = pageHeight;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
