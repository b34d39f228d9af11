/*
 * Runs the asset tab. It shows the total balance with a show or hide toggle, profit and loss
 * figures, a banner carousel, a message badge and a KYC warning, and it embeds a WebView that
 * loads a guide page fetched from the server. onCreateView binds the views, registers for EventBus
 * events and sets up the header, banner, WebView and scroll listener. onResume, pull-to-refresh
 * and refresh() then start independent background tasks, and each task's callback checks isAdded
 * before it touches any view. The fragment is exposed to the page's script as "webkit". The page
 * calls the @JavascriptInterface methods, and replies go back through callJsFunction on mHandler,
 * which onPause clears.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.BannerImageAdapter;
import com.ralrinia.app.api.ResponseCodes;
import com.ralrinia.app.api.bridge.JsBridgeParams;
import com.ralrinia.app.api.bridge.PayParams;
import com.ralrinia.app.api.bridge.TrackParams;
import com.ralrinia.app.api.bridge.WithdrawParams;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.StickyScrollView;
import com.ralrinia.app.dialog.OpenNotificationPermissionDialog;
import com.ralrinia.app.event.H5Event;
import com.ralrinia.app.event.RedDotClearEvent;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.assets.DepositActivity;
import com.ralrinia.app.main.assets.SelectMyCoinActivity;
import com.ralrinia.app.main.assets.TransferWalletActivity;
import com.ralrinia.app.main.assets.WithdrawActivity;
import com.ralrinia.app.main.assets.WithdrawCommonActivity;
import com.ralrinia.app.main.ksite.TribeNotificationActivity;
import com.ralrinia.app.main.other.BKCommonPayActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.protocol.btckan.GetAssetGuideTask;
import com.ralrinia.app.protocol.btckan.GetKycInfoTask;
import com.ralrinia.app.protocol.btckan.GetProfitExplainTask;
import com.ralrinia.app.protocol.btckan.GetTribeBannersTask;
import com.ralrinia.app.protocol.btckan.GetWalletsTask;
import com.ralrinia.app.protocol.btckan.common.dao.AppConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5EventDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.system.notification.NotificationSettingsOpener;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.CookieStore;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DateFormatter;
import com.ralrinia.app.util.DeviceInfo;
import com.ralrinia.app.util.DisplayUtils;
import com.ralrinia.app.util.EventTracker;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.LanguageUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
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
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the pull-to-refresh listener and as an IRefreshable, so outside callers can trigger
 * the same reloads through refresh().
 */
public class AssetFragment extends BaseFragment
        implements OnRefreshListener, IRefreshable {

    /**
     * Theme that was current when the last instance was constructed. getInstance compares it with
     * the live theme to decide whether the cached fragment is stale.
     */
    private static ThemeMode sThemeMode;
    /**
     * Cached fragment returned by getInstance; replaced only when it is null or the theme has
     * changed.
     */
    private static AssetFragment sInstance;

    @Bind(R.id.ic_message)
    IconTextView icMessage;
    @Bind(R.id.other_red_dot)
    TextView otherRedDot;
    @Bind(R.id.red_dot)
    TextView redDot;
    @Bind(R.id.ic_message_layout)
    RelativeLayout icMessageLayout;
    @Bind(R.id.total_tip)
    TextView mTotalTip;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.banner)
    Banner mBanner;
    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.show)
    IconTextView mShow;
    @Bind(R.id.total)
    TextView mTotal;
    @Bind(R.id.profit_loss_day)
    TextView mProfitLossDay;
    @Bind(R.id.profit_loss_month)
    TextView mProfitLossMonth;
    @Bind(R.id.profit_loss_total)
    TextView mProfitLossTotal;
    @Bind(R.id.sticky_bar_layout_indicator)
    ViewGroup mStickyLayout;
    @Bind(R.id.profit_loss_layout)
    ViewGroup mProfitLossLayout;
    @Bind(R.id.scroll_view)
    StickyScrollView mScrollView;
    @Bind(R.id.asset_header)
    ViewGroup mAssetHeader;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.web_rl)
    RelativeLayout mWebRl;
    @Bind(R.id.flash_red_dot)
    TextView mFlashRedDot;
    @Bind(R.id.flash)
    ViewGroup mFlash;

    @Bind(R.id.kyc_expire)
    RelativeLayout mKycExpireLayout;
    @Bind(R.id.kyc_tip_tv)
    TextView mKycTipTv;
    @Bind(R.id.toolbar_layout)
    ViewGroup mToolbarLayout;
    private View mRootView;
    private ClassicsHeader mRefreshHeader;
    /**
     * Starts as an empty list, so a banner click before the first load fails the size check and
     * returns instead of indexing a null list.
     */
    private TribeBannersDao mBanners;
    private GetWalletsTask.WalletDao mWalletDao;
    /**
     * Guide page URL with the theme parameter appended. It is null until loadAssetGuide succeeds,
     * and it decides both which links stay in the WebView and where cookies are synced.
     */
    private String mGuideUrl;
    /**
     * Currency symbol shown after the total label: the CNY symbol when that currency is selected,
     * the USD symbol for any other currency.
     */
    private String mCurrencyCode;
    /**
     * Unread message count; values above 99 appear as "99+" in the badge.
     */
    private int mMessageCount;
    /**
     * Secondary count that lights the plain red dot only when mMessageCount is zero or less.
     */
    private int mRedPointCount;
    /**
     * -1 means no wallet data has arrived yet; updateTotalAsset treats any negative value as
     * unknown and shows "--".
     */
    private double mTotalAsset;
    /**
     * Mirrors the title's visibility so scroll callbacks fire setVisibility only on a real change.
     */
    private boolean mTitleShown;
    private Handler mHandler;
    /**
     * True between onResume and onPause; updateMessageCount drops pushed counts while it is false.
     */
    private boolean mResumed = false;
    private static final int MSG_REFRESH_TICK = 1;
    /**
     * Sent 2 s after onResume for a logged-in user; WeakHandler answers it by reloading cached
     * message counts.
     */
    private static final int MSG_LOAD_MESSAGE_COUNT = 2;
    private static final int REFRESH_INTERVAL_MS = 10 * 1000;
    /**
     * postConfig sends this with the page height as a Double in msg.obj.
     */
    private static final int MSG_PAGE_HEIGHT = 100;
    /**
     * Sent 500 ms after onCreateView when Config asks for a login check; it leads to
     * checkLoginState.
     */
    private static final int MSG_CHECK_LOGIN = 300;
    /**
     * Set only by the KYC callback in loadWalletAndKyc. A validDate of -1 leaves it unchanged from
     * the previous result.
     */
    private boolean mKycExpired = false;
    //用户关掉后今次启动不再显示
    private boolean mKycDismissed = false;
    /**
     * Title and body of the profit explanation dialog; the question button shows the dialog only
     * after both have loaded as non-empty.
     */
    private String mExplainTitle;
    private String mExplainContent;

    /**
     * Every construction records the current theme in sThemeMode, which is what lets getInstance
     * notice a theme switch.
     */
    public AssetFragment() {
        mTotalAsset = -1;
        mTitleShown = false;
        mBanners = new TribeBannersDao(new ArrayList<BannerDao>());
        mMessageCount = 0;
        // The handler reaches this fragment only through a WeakReference, so a pending delayed
        // message does not hold the fragment strongly.
        mHandler = new WeakHandler(this);
        sThemeMode = Config.getInstance().getThemeMode();
    }

    /**
     * 更新Web Layout的高度
     */
    private void updateWebViewHeight(float pageHeight) {
        if (mWebView == null) {
            return;
        }
        final ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        params.height = UiUtils.dpToPx(pageHeight);
        mWebView.setLayoutParams(params);
    }

    /**
     * Picks one of three badge states. With a positive mMessageCount, the numbered dot shows, for
     * example 150 becomes "99+". With no messages but mRedPointCount of 3, only the plain dot
     * shows. With both at zero, the quiet icon shows and both dots are gone. The null guard covers
     * calls after unbind has cleared the fields.
     */
    private void updateRedDot() {
        if (redDot == null || otherRedDot == null || icMessage == null) {
            return;
        }
        if (mMessageCount <= 0) {
            redDot.setVisibility(View.GONE);
            if (mRedPointCount > 0) {
                // The brace syntax names an Iconify icon that IconTextView renders in place of the
                // text.
                icMessage.setText("{bk-new-have-messages}");
                otherRedDot.setVisibility(View.VISIBLE);
            } else {
                icMessage.setText("{bk-new-message}");
                otherRedDot.setVisibility(View.GONE);
            }
        } else {
            icMessage.setText("{bk-new-have-messages}");
            redDot.setVisibility(View.VISIBLE);
            otherRedDot.setVisibility(View.GONE);
            if (mMessageCount <= 99) {
                redDot.setText(String.valueOf(mMessageCount));
            } else {
                redDot.setText("99+");
            }
        }
    }

    /**
     * Returns the cached fragment, or builds a fresh one when the theme differs from the one
     * recorded at the last construction, so a theme switch gets a newly inflated screen.
     */
    public static AssetFragment getInstance() {
        if (sInstance == null || Config.getInstance().getThemeMode() != sThemeMode) {
            sInstance = new AssetFragment();
        }
        return sInstance;
    }

    /**
     * Dispatches every click from the binder by view id. Paths that need a user send a logged-out
     * user to login and use break, so the analytics call at the end still runs. The show branch
     * returns early instead and makes that call itself.
     */
    @OnClick({R.id.total_money_layout, R.id.show, R.id.deposit, R.id.withdraw, R.id.transfer, R.id.flash,
            R.id.profit_loss_parent_layout, R.id.ic_message_layout, R.id.kyc_expire_close, R.id.kyc_expire,
            R.id.question, R.id.wallet, R.id.otc, R.id.scatter_exchange, R.id.ctc})
    @SensorsDataInstrumented
    public void onClick(View v) {
        Fragment fragment;
        switch (v.getId()) {
            case R.id.show:
                if (!Config.getInstance().getUserIsLogin()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Flips the persisted balance flag, then redraws with the last known total, so no
                // network request is needed to mask or unmask the figures.
                if (Config.getInstance().isBalanceHidden()) {
                    Config.getInstance().setBalanceHidden(false);
                } else {
                    Config.getInstance().setBalanceHidden(true);
                }
                updateTotalAsset(mTotalAsset);
                break;
            case R.id.deposit:
                if (!Config.getInstance().getUserIsLogin()) {
                    UiUtils.gotoLogin(getContext());
                    break;
                }
                // The request codes 101 and 102 are matched in onActivityResult, which opens
                // deposit or withdraw for the coin that the selection screen returns.
                SelectMyCoinActivity.startForResult(this, "1", 101);
                break;
            case R.id.withdraw:
                if (!Config.getInstance().getUserIsLogin()) {
                    UiUtils.gotoLogin(getContext());
                    break;
                }
                SelectMyCoinActivity.startForResult(this, "2", 102);
                break;
            case R.id.transfer:
                if (!Config.getInstance().getUserIsLogin()) {
                    UiUtils.gotoLogin(getContext());
                    break;
                }
                TransferWalletActivity.startTransfer(getActivity(),"wallet_to_exchange");
                break;
            // The total amount row and the wallet button share one destination.
            case R.id.total_money_layout:
            case R.id.wallet:
                if (!Config.getInstance().getUserIsLogin()) {
                    UiUtils.gotoLogin(getContext());
                    break;
                }
                UiUtils.openWallet(getActivity());
                break;
            case R.id.scatter_exchange:
                UiUtils.routeTo(getActivity(), "trade_strategy", "", "");
                break;
            case R.id.ctc:
                // Finds the fragment in R.id.container and asks UiUtils to switch to the exchange
                // tab; nothing happens once the fragment is detached from its activity.
                if (getActivity() != null) {
                    fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                    UiUtils.switchTab(getActivity(), fragment, 0, R.id.exchange);
                }
                break;
            case R.id.otc:
                OTCActivity.startActivity(getActivity());
                break;

            case R.id.question:
                // The dialog's text colour follows the theme: white on the dark theme, and a
                // themed colour otherwise.
                if (!UiUtils.isEmptyString(mExplainTitle) && !UiUtils.isEmptyString(mExplainContent)) {
                    BKDialogManager.show(getActivity(), mExplainTitle, "", new String[]{getActivity().getResources().getString(
                            R.string.confirm)}, null, R.color.blue, Config.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white : R.color.color_BB1, true, mExplainContent);
                }
                break;

            case R.id.ic_message_layout:
                if (!Config.getInstance().getUserIsLogin()) {
                    UiUtils.gotoLogin(getContext());
                    break;
                }
                // Both counts are cleared locally before the notification screen opens, so the
                // badge empties at once instead of waiting for the next message count load.
                mMessageCount = 0;
                mRedPointCount = 0;
                updateRedDot();
                TribeNotificationActivity.startActivity(getActivity());
                break;
            case R.id.kyc_expire_close:
                // Stays set for the life of this fragment instance, and every later KYC result
                // then keeps the warning hidden.
                mKycDismissed = true;
                mKycExpireLayout.setVisibility(View.GONE);
                break;
            case R.id.kyc_expire:
                UiUtils.openKycVerify(getActivity());
                break;
            case R.id.flash:
                // Clears the persisted flag, hides the dot here and posts RedDotClearEvent so
                // other subscribers can clear their copies; the route to the swap screen runs
                // either way.
                if (Config.getInstance().isFlashRedDotVisible()) {
                    Config.getInstance().setFlashRedDotVisible(false);
                    mFlashRedDot.setVisibility(View.GONE);
                    EventBus.getDefault().post(new RedDotClearEvent());
                }
                UiUtils.routeTo(getActivity(), "shift_swap", "", "");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 检查登陆状态
     */
    private void checkLoginState() {
        if (checkLogin()) {
            return;
        }
    }

    /**
     * 初始化滚动监听，控制标题显示
     */
    private void initScrollListener() {
        mScrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        mScrollView.setOnScrollListener(new StickyScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                if (scrollY > mAssetHeader.getBottom()) {
                    setTitleVisible(true);
                } else if (scrollY <= 0) {
                    setTitleVisible(false);
                }
            }
        });
    }

    /**
     * Returns early when nothing changes, then stores the new state only after the view has been
     * updated.
     */
    private void setTitleVisible(boolean visible) {
        if (mTitleShown == visible) {
            return;
        }
        if (visible) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        mTitleShown = visible;
    }

    /**
     * 初始化Header
     */
    private void initHeader() {
        mTitle.setText(getActivity().getResources().getString(R.string.asset));
        mRefreshHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mRefreshHeader.setEnableLastTime(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshHeader.setArrowColor(R.color.white);
        mRefreshHeader.setTitleColor(R.color.white);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50.0F);

        mRefreshLayout.setOnRefreshListener(this);
        if (Config.getInstance().getCurrency().equals(CurrencyCode.CNY)) {
            mCurrencyCode = Currency.of("CNY").getSymbol();
        } else {
            mCurrencyCode = Currency.of("USD").getSymbol();
        }
        mFlashRedDot.setVisibility(Config.getInstance().isFlashRedDotVisible() ? View.VISIBLE : View.GONE);
        initBanner();
        initWebView();
        updateTotalAsset(mTotalAsset);
    }

    /**
     * 初始化banner条目
     */
    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new BannerImageAdapter());
        mBanner.setBannerAnimation(com.youth.banner.Transformer.DepthPage);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
    }

    private void initWebView() {

        if (mWebRl.getChildCount() != 0) {
            mWebRl.removeViewAt(0);
        }
        mWebView.setBackgroundColor(getResources().getColor(UiUtils.getThemeColorRes(getActivity(),R.attr.background1)));
        WebSettings webSettings = mWebView.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW blocks http sub-resources on an https page; the setting
            // exists from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        // 禁止访问文件数据
        webSettings.setAllowFileAccess(false);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy of a resource even when it is stale and
        // uses the network only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启缓存
        webSettings.setAppCacheEnabled(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置是否允许webview使用File协议
        webSettings.setAllowFileAccess(false);
        //设置是否使用webview推荐的窗口,默认是false ,
        // 该属性设置true,并且保证布局有效果,那么就支持 <meta> 标签的view port值
        webSettings.setUseWideViewPort(true);
        //设置加载进来的页面自适应手机屏幕，可缩放以适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        mWebView.addJavascriptInterface(this, "webkit");
        mWebView.setWebChromeClient(new WebChromeClient());
        // An SSL error cancels the load. Link handling always returns true, so this WebView never
        // follows a link on its own: links to the guide's origin or to a cookie domain are
        // reloaded here, and any other link opens in NewWebViewActivity.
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
                } else if (getActivity() != null) {
                    NewWebViewActivity.startWithUrl(getActivity(), "", url, null, null, false, false);
                }
                return true;
            }
        });
    }

    private boolean isGuideOrigin(String url) {
        if (UiUtils.isEmptyString(url) || UiUtils.isEmptyString(mGuideUrl)) {
            return false;
        }
        URI target = UiUtils.parseUri(url);
        if (target == null || target.getScheme() == null || target.getAuthority() == null) {
            return false;
        }
        URI guide = UiUtils.parseUri(mGuideUrl);
        if (guide != null && target.getScheme().equalsIgnoreCase(guide.getScheme())
                && target.getAuthority().equalsIgnoreCase(guide.getAuthority())) {
            return true;
        }
        Set<String> cookieDomains = Config.getInstance().getCookieDomains();
        return cookieDomains != null
                && cookieDomains.contains(target.getScheme() + "://" + target.getAuthority());
    }

    /**
     * 执行Js方法
     * @param jsMethod 方法名字
     * @param text 内容
     */
    private void callJsFunction(final String jsMethod, final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (mWebView == null) {
                    return;
                }
                if (UiUtils.isEmptyString(jsMethod) || UiUtils.isEmptyString(text)) {
                    return;
                }

                String url = "javascript:" + jsMethod + "(" + text + ")";
                WebView webView = mWebView;
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        });
    }

    /**
     * 绑定Banner数据
     */
    private void showBanners(TribeBannersDao banners) {
        mBanner.setImages(banners.getImages());
        mBanner.start();
        mBanner.setOnBannerListener(mBannerListener);
    }

    /**
     * banner的点击监听
     */
    OnBannerListener mBannerListener = new OnBannerListener() {

        @Override
        public void OnBannerClick(int position) {
            if (mBanners == null) {
                return;
            }
            if (position >= mBanners.getSize()) {
                return;
            }
            BannerDao dao = mBanners.getItem(position);
            if (dao == null) {
                return;
            }
            String url = dao.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (dao.getLogin() == 1 && !Config.getInstance().getUserIsLogin()) {
                UiUtils.gotoLogin(getActivity());
            } else {
                if (!UiUtils.isEmptyString(dao.getTitle()))
                    GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTIVITY_BANNER_CLICK,
                            url);
                //native 打开
                if (UiUtils.tryOpenNativeUrl(getActivity(), url)) {
                    return;
                }
                // H5 页面打开
                NewWebViewActivity.startWithBanner(getActivity(), dao,getActivity() instanceof MainActivity ? BannerType.SQUARE  : BannerType.K_SITE );
            }
        }

    };

    /**
     * 更新总资产
     */
    private void updateTotalAsset(double totalAsset) {
        if (Config.getInstance().isBalanceHidden()) {
            UiUtils.setIconText(mShow, BtckanIcons.bk_open_eye, 20);
            if (totalAsset >= 0) {
                String str = AmountFormatter.format(totalAsset);
                mTotal.setText(str);
            } else {
                mTotal.setText("--");
                mProfitLossDay.setText("--");
                mProfitLossMonth.setText("--");
                mProfitLossTotal.setText("--");
            }
        } else {
            UiUtils.setIconText(mShow, BtckanIcons.bk_close_eye, 20);
            mTotal.setText("******");
            mProfitLossDay.setText("******");
            mProfitLossMonth.setText("******");
            mProfitLossTotal.setText("******");
        }
        mTotalTip.setText(getString(R.string.wallet_tip_total_asset) + " (" + mCurrencyCode + ")");
    }

    /**
     * Skips a finishing or detached activity and an unbound view, and loads banners only while the
     * fragment is marked visible to the user.
     */
    public void reloadBannersIfVisible() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mBanner == null) {
            return;
        }
        if (getUserVisibleHint()) {
            loadBanners();
        }
    }

    /**
     * Outside callers push counts here. While paused they are ignored, and onResume later picks up
     * fresh values from the cache instead.
     */
    public void updateMessageCount(int allMsgCount, int redPointCount) {
        if (!mResumed) {
            return;
        }
        mMessageCount = allMsgCount;
        mRedPointCount = redPointCount;
        updateRedDot();
    }

    /**
     * Both cached strings must be non-empty, or the previous counts are kept. A parse failure
     * zeroes both counts: "12" and "x" give 0 and 0, even though the first value had already
     * parsed.
     */
    private void loadMessageCount() {
        String allMsgCount = CacheManager.getInstance().getString("mAllMsgCount");
        String redPointCount = CacheManager.getInstance().getString("red_point");
        if (!UiUtils.isEmptyString(allMsgCount)
                &&
                !UiUtils.isEmptyString(redPointCount)) {
            try {
                mMessageCount = Integer.parseInt(allMsgCount);
                mRedPointCount = Integer.parseInt(redPointCount);
            } catch (Exception e) {
                mMessageCount = 0;
                mRedPointCount = 0;
            }
        }
        updateRedDot();
    }

    /**
     * Handles messages on the looper it was created on and drops them once the fragment has been
     * collected.
     */
    private static class WeakHandler extends Handler {

        private final WeakReference<AssetFragment> mFragmentRef;

        public WeakHandler(AssetFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AssetFragment fragment = mFragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == MSG_LOAD_MESSAGE_COUNT) {
                fragment.loadMessageCount();
            } else if (msg.what == MSG_PAGE_HEIGHT) {
                // 页面高度暂不应用到WebView
            } else if (msg.what == MSG_CHECK_LOGIN) {
                fragment.checkLoginState();
            }
        }
    }

    /**
     * 同步Web Cookie
     */
    private void syncCookies(String mGuideUrl) {
        URI uri = UiUtils.parseUri(mGuideUrl);
        List<HttpCookie> cookies = CookieStore.getInstance().getCookieMap()
                .get(UiUtils.parseUri(Config.getInstance().getHost()));
        if (cookies != null) {
            CookieSyncManager.createInstance(mWebView.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= 21) {
                // Third-party cookie acceptance is a per-WebView setting that exists from API 21.
                cookieManager.setAcceptThirdPartyCookies(mWebView, true);
            }
            for (int i = 0; i < cookies.size(); i++) {
                HttpCookie cookie = cookies.get(i);
                String cookieString =
                        cookie.getName()
                                + "=" + cookie.getValue()
                                + ";domain=" + uri.getHost() + ";path=/;";
                cookieManager.setCookie(mGuideUrl, cookieString);
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * A failure shows a toast. An empty guide hides the container but keeps its space, since
     * INVISIBLE still takes part in layout. The theme is appended with "&", joined to the query
     * the guide URL carries. reloadWebView loads the page before mWebView is put back into the
     * container at index 0.
     */
    public void loadAssetGuide() {
        GetAssetGuideTask.execute(new OnTaskFinishedListener<GetAssetGuideTask.AssetGuideDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, GetAssetGuideTask.AssetGuideDao result) {
                if (!isAdded()) {
                    // Fragment has been detached, ignore result.
                    return;
                }
                if (ResponseCodes.isFail(responseCode)) {
                    UiUtils.showToast(getActivity(), message);
                    return;
                }
                if (result == null || UiUtils.isEmptyString(result.getGuide())) {
                    mWebRl.setVisibility(View.INVISIBLE);
                    return;
                }

                mWebRl.setVisibility(View.VISIBLE);
                mGuideUrl = result.getGuide() + "&theme=" + (Config.getInstance().getThemeMode() == ThemeMode.DARK ?
                        "black" : "white");
                reloadWebView();
                mWebRl.addView(mWebView, 0,
                        new RelativeLayout.LayoutParams(
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT)));
            }
        });
    }

    /**
     * The refresh spinner is finished before the isAdded check, so it stops even if the fragment
     * detached meanwhile. An empty result hides the carousel and keeps the old list in mBanners.
     */
    public void loadBanners() {
        GetTribeBannersTask.execute(BannerType.ASSET, new OnTaskFinishedListener<TribeBannersDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, TribeBannersDao result) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                if (!isAdded()) {
                    // Fragment has been detached, ignore result.
                    return;
                }
                if (ResponseCodes.isFail(responseCode)) {
                    UiUtils.showToast(getActivity(), message);
                    return;
                }
                if (result == null || result.getItems() == null || result.getItems().isEmpty()) {
                    mBanner.setVisibility(View.GONE);
                    return;
                }
                mBanner.setVisibility(View.VISIBLE);
                mBanners = result;
                showBanners(mBanners);
            }
        }, null);
    }

    /**
     * Starts the wallet and KYC requests together, and either may finish first. The total is the
     * main balance plus the shift and OTC totals, with a missing part counted as 0: 100 plus none
     * plus 25.5 gives 125.5. A wallet with no coins keeps the previous total.
     */
    public void loadWalletAndKyc() {
        GetWalletsTask.execute(0, new OnTaskFinishedListener<GetWalletsTask.WalletDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, GetWalletsTask.WalletDao result) {
                if (!isAdded()) {
                    // Fragment has been detached, ignore result.
                    return;
                }
                if (ResponseCodes.isFail(responseCode)) {
                    UiUtils.showToast(getActivity(), message);
                    return;
                }
                if (result == null) {
                    return;
                }

                if (result.getCoins() == null || result.getCoins().isEmpty()) {
                    return;
                }

                mWalletDao = result;
                mTotalAsset = result.getBalance()
                        + (result.getShift_balance() == null ? 0 : result.getShift_balance().getTotal())
                        + (result.getOtc_balance() == null ? 0 : result.getOtc_balance().getTotal());

                updateTotalAsset(mTotalAsset);
            }
        }, null);
        GetKycInfoTask.execute(new OnTaskFinishedListener<GetKycInfoTask.KycInfoDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, GetKycInfoTask.KycInfoDao result) {
                if (!isAdded()) {
                    // Fragment has been detached, ignore result.
                    return;
                }
                if (result == null) {
                    return;
                }
                // Unlike the other loaders, a failed KYC request is silent: no toast, and the
                // warning stays as it was.
                if (!ResponseCodes.isSuccess(responseCode)) {
                    return;
                }

                //kyc失效检测
                String msg = getResources().getString(R.string.tip_kyc_expired);
                int level = result.level;
                String validDate = UiUtils.isEmptyString(result.validDate) ? "" : result.validDate;
                // With an empty validDate the period counts as 0 days, so a verified user with no
                // date falls into the expiring-soon branch with today's date.
                int validityPeriod = UiUtils.isEmptyString(result.validDate) ? 0 : Integer.parseInt(validDate);

                // The branches are checked in order. A level of 0 or below asks for verification.
                // A negative date other than -1 reports that verification has lapsed, and -1
                // changes nothing. A period of up to 30 days warns of expiry, and a longer period
                // clears the warning.
                if (level <= 0) {
                    mKycExpired = true;
                    msg = getResources().getString(R.string.kyc_needed_tip_alert);
                } else if (!UiUtils.isEmptyString(validDate) && (Integer.valueOf(validDate) < 0)) {//已失效
                    if (!(Integer.valueOf(validDate) == -1)) {
                        mKycExpired = true;
                        msg = String.format(getResources().getString(R.string.tip_kyc_invalid_already),
                                UiUtils.isEmptyString(result.title) ? "" : result.title);
                    }
                } else if (validityPeriod <= 30) {//即将失效
                    mKycExpired = true;
                    // The 1000L forces long arithmetic: 30 days is 2,592,000,000 ms, which would
                    // overflow an int. With validDate "10" the shown date is ten days from now.
                    long currentTimeStamp = System.currentTimeMillis() + validityPeriod * 1000L * 60 * 60 * 24;
                    msg = String.format(getResources().getString(R.string.tip_kyc_will_invalid), UiUtils.isEmptyString(result.title) ? "" : result.title,
                            DateFormatter.format(currentTimeStamp, DateFormatter.DATE_PATTERN));
                } else {
                    mKycExpired = false;
                }
                mKycTipTv.setText(msg);
                //当前session内关闭直接隐藏即可
                if (mKycDismissed) {
                    mKycExpireLayout.setVisibility(View.GONE);
                    return;
                }
                if (mKycExpired) {
                    mKycExpireLayout.setVisibility(View.VISIBLE);
                } else {
                    mKycExpireLayout.setVisibility(View.GONE);
                }
            }
        }, null);

    }

    /**
     * SmartRefresh的刷新监听
     */
    @Override
    public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        reloadBannersIfVisible();
        loadAssetGuide();
        loadProfitExplain();
        if (Config.getInstance().getUserIsLogin()) {
            loadWalletAndKyc();
        }
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Binding comes before initHeader and initScrollListener, which use the bound fields. EventBus
     * registration is paired with the unregister in onDestroyView. The root tag records the index
     * of the theme the view was inflated with.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_asset, container, false);
        mRootView.setTag(Config.getInstance().getThemeMode().getIndex());
        ButterKnife.bind(this, mRootView);
        EventBus.getDefault().register(this);
        initHeader();
        initScrollListener();
        if (Config.getInstance().shouldCheckLogin() && mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_LOGIN, 500);
        }
        if (Config.getInstance().getUserIsLogin()) {
            loadMessageCount();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every bound field is null, so async callbacks and handler messages that
        // arrive later must not assume the views exist.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; forwards the event's type and data to the page as JSON through
     * the same bridge function the JS replies use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(H5Event h5Event) {
        if (h5Event == null) {
            return;
        }
        H5EventDao h5CallBackDao = new H5EventDao(h5Event.type, h5Event.data);
        callJsFunction("bkJSBridge.bkHybridEvent", new Gson().toJson(h5CallBackDao));
    }

    /**
     * removeCallbacksAndMessages(null) also removes Runnables, so JS replies queued through
     * callJsFunction are discarded along with the delayed message loads.
     */
    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        DisplayUtils.setLightStatusBar(getActivity(), false);
        // Layout-fullscreen flags let content draw under the status bar, whose colour is then set
        // from the theme on API 21 and later.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(UiUtils.getThemeColorRes(getActivity(), R.attr.background9)));
        }

        // reLogin sets this flag before it opens the login screen; the reload on return syncs the
        // new session's cookies into the WebView.
        if (mReloginRequested) {
            reloadWebView();
            mReloginRequested = false;
        }

        // A logged-out user sees "--" for all figures and an invisible message button that still
        // takes up space.
        if (Config.getInstance().getUserIsLogin()) {
            icMessageLayout.setVisibility(View.VISIBLE);
            loadWalletAndKyc();
        } else {
            mTotal.setText("--");
            mProfitLossDay.setText("--");
            mProfitLossMonth.setText("--");
            mProfitLossTotal.setText("--");
            icMessageLayout.setVisibility(View.INVISIBLE);
        }
        if (Config.getInstance().getUserIsLogin()) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_LOAD_MESSAGE_COUNT, 2 * 1000);
            }
        } else {
            mMessageCount = 0;
            mRedPointCount = 0;
            updateRedDot();
        }
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TICK, REFRESH_INTERVAL_MS);
        reloadBannersIfVisible();

        //update wallet asset guide status
        loadAssetGuide();
        loadProfitExplain();
    }

    /**
     * 加载盈亏说明内容
     */
    public void loadProfitExplain() {
        GetProfitExplainTask.execute(new OnTaskFinishedListener<GetProfitExplainTask.ProfitExplainDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, GetProfitExplainTask.ProfitExplainDao result) {
                if (!isAdded()) {
                    // Fragment has been detached, ignore result.
                    return;
                }
                if (ResponseCodes.isFail(responseCode)) {
                    UiUtils.showToast(getActivity(), message);
                    return;
                }

                if (result == null) {
                    return;
                }
                mExplainTitle = result.getExplainTitle();
                mExplainContent = result.getExplainContent();
            }
        }, null);
    }

    /**
     * JS通知页面高度
     */
    @JavascriptInterface
    public void postConfig(String param) {
        double webViewHeight;

        try {
            JSONObject json = new JSONObject(param);
            json = json.getJSONObject("param");
            json = json.getJSONObject("config");
            webViewHeight = json.optDouble("pageHeight");

            Message message = mHandler.obtainMessage();
            message.what = MSG_PAGE_HEIGHT;
            message.obj = webViewHeight;
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * JS bktransform()方法通知提币
     */
    @JavascriptInterface
    public void bktransform(String param) {
        JsBridgeParams jsBridgeParams = new JsBridgeParams(param);
        WithdrawParams withdrawParams = new WithdrawParams(jsBridgeParams.param);
        if (UiUtils.isEmptyString(withdrawParams.getAddressId())) {
            //普通提币
            WithdrawCommonActivity.startWithdrawCommon(getActivity(), withdrawParams.getCoin(), withdrawParams
                    .getAmount(), withdrawParams
                    .getNetwork(), withdrawParams.getMemo(), withdrawParams.getChain(), UiUtils.isEmptyString(withdrawParams
                    .getTag()) ? 0 : 1, withdrawParams.getTag(), withdrawParams.getRemark());
        } else {
            //前后台传地址id提币
            WithdrawCommonActivity.startWithdrawCommonWithId(getActivity(), withdrawParams.getAddressId(),
                    withdrawParams
                            .getAmount(), withdrawParams
                            .getNetwork(), withdrawParams.getMemo(), withdrawParams.getChain(), UiUtils.isEmptyString
                            (withdrawParams
                                    .getTag()) ? 0 : 1, withdrawParams.getTag(), withdrawParams.getRemark());
        }
    }

    /**
     * JS去支付
     */
    @JavascriptInterface
    public void bkpay(String param) {
        JsBridgeParams jsBridgeParams = new JsBridgeParams(param);
        PayParams payParams = new PayParams(jsBridgeParams.param);
        BKCommonPayActivity.startPay(getActivity(), payParams.getPayload());
    }


    /**
     * JS触发重新登录的通知
     */
    private boolean mReloginRequested;

    @JavascriptInterface
    public void reLogin(String param) {
        mReloginRequested = true;
        UiUtils.gotoLogin(getActivity());
    }

    /**
     * The page's param is itself parsed as bridge params. Four module names reopen MainActivity as
     * a notification-style intent carrying module, id and param, and "browser" treats id as a URL.
     * Any other module is routed by name. The reply uses the outer module, so the page can match
     * it to its own call.
     */
    @JavascriptInterface
    public void forward(String param) {
        JsBridgeParams jsBridgeParams = new JsBridgeParams(param);
        JsBridgeParams jsBridgeParams1 = new JsBridgeParams(jsBridgeParams.param);
        if ("ksite".equals(jsBridgeParams1.module)
                || "trade_index".equals(jsBridgeParams1.module)
                || "assets".equals(jsBridgeParams1.module)
                || "chat_msg".equals(jsBridgeParams1.module)) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                    .FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("intent_type", "notification");
            intent.putExtra("action_type", jsBridgeParams1.module);
            intent.putExtra("action_id", jsBridgeParams1.id);
            intent.putExtra("action_param", jsBridgeParams1.param);
            getActivity().startActivity(intent);
        } else if ("browser".equals(jsBridgeParams1.module)) {
            if (!UiUtils.tryOpenNativeUrl(getActivity(), jsBridgeParams1.id)) {
                NewWebViewActivity.startWithUrl(getActivity(), "", jsBridgeParams1.id, null, null, false, false);
            }
        } else {
            UiUtils.routeTo(getActivity(), jsBridgeParams1.module, jsBridgeParams1.id, null);
        }
        AppConfigDao appConfigDao = new AppConfigDao(jsBridgeParams.module, null);
        callJsFunction("bkJSBridge.bkHybridEvent", new Gson().toJson(appConfigDao));
    }

    /**
     * Unlike forward, this routes with the outer module and id directly, without parsing a nested
     * param.
     */
    @JavascriptInterface
    public void scanQRCode(String param) {
        JsBridgeParams jsBridgeParams = new JsBridgeParams(param);
        UiUtils.routeTo(getActivity(), jsBridgeParams.module, jsBridgeParams.id, null);
    }

    /**
     * Replies with currency, theme, language, push token, device model, encoded screen info and a
     * unique id. The notification field is 0 when checkNotification returns true and 1 when it
     * returns false.
     */
    @JavascriptInterface
    public void getAppConfig(String param) {
        JsBridgeParams jsBridgeParams = new JsBridgeParams(param);
        AppConfigDao appConfigDao = new AppConfigDao(jsBridgeParams.module, Config.getInstance().getCurrency().getName(),
                Config.getInstance().getThemeMode().getValue() + "",
                LanguageUtils.getLocaleTag(Config.getInstance().getLanguage()),
                Config.getInstance().getPushToken(), DeviceInfo.getDeviceModel(getActivity()),
                UiUtils.encodeUrl(DisplayUtils.getScreenInfo(getActivity())),
                OpenNotificationPermissionDialog.checkNotification(getActivity()) ? 0 : 1,
                UiUtils.getUniqueId());
        callJsFunction("bkJSBridge.bkHybridEvent", new Gson().toJson(appConfigDao));
    }

    /**
     * Only the "settingNotice" type acts, by opening the system notification settings; other types
     * are ignored.
     */
    @JavascriptInterface
    public void toSystem(String param) {
        JsBridgeParams jsBridgeParams = new JsBridgeParams(param);
        JsBridgeParams setting = new JsBridgeParams(jsBridgeParams.param);
        switch (setting.type) {
            case "settingNotice":
                NotificationSettingsOpener.open(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Invalid params are ignored. When category, action and label are all empty, only the event
     * name is tracked; otherwise all three are sent with a value of 0.
     */
    @JavascriptInterface
    public void tracker(String param) {
        JsBridgeParams jsBridgeParams = new JsBridgeParams(param);
        TrackParams trackParams = new TrackParams(jsBridgeParams.param);
        if (trackParams.isValid()) {
            if (UiUtils.isEmptyString(trackParams.getCategory())
                    && UiUtils.isEmptyString(trackParams.getAction())
                    && UiUtils.isEmptyString(trackParams.getLabel())) {
                EventTracker.trackEvent(trackParams.getEventName());
            } else {
                EventTracker.trackEventWithParams(trackParams.getEventName(),
                        trackParams.getCategory(), trackParams.getAction(), trackParams.getLabel(),
                        0L);
            }
        }
    }


    /**
     * Cookies are synced before the load, so the first request for the guide page carries the
     * session. mGuideUrl must already be set, as it is when loadAssetGuide calls this.
     */
    public void reloadWebView() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Accept-Language", LanguageUtils.getLocaleTag(Config.getInstance().getLanguage()));
        syncWebViewCookies();
        if (mWebRl.getChildCount() != 0) {
            mWebRl.removeViewAt(0);
        }
        WebView webView = mWebView;
        String url = mGuideUrl;
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    /**
     * Only RESULT_OK with a non-null "coin" extra continues: request 101 opens the deposit screen
     * and 102 the withdraw screen for that coin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 101
                &&
                resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                return;
            }
            CoinDao coinDao = (CoinDao) intent.getSerializableExtra("coin");
            if (coinDao == null) {
                return;
            }
            DepositActivity.startDeposit(getActivity(), coinDao);
        } else if (requestCode == 102
                &&
                resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                return;
            }
            CoinDao coinDao = (CoinDao) intent.getSerializableExtra("coin");
            if (coinDao == null) {
                return;
            }
            WithdrawActivity.startWithdraw(getActivity(), coinDao);
        }
    }

    /**
     * In a debug build aimed at one fixed staging host, the guide URL gets the host's cookies
     * directly. In every other case sync happens only if the guide's scheme and authority appear
     * among the cookie domains. Existing WebView cookies are then cleared, and the host's cookies
     * are copied to every listed domain.
     */
    private void syncWebViewCookies() {
        if (BtckanApplication.isDebugBuild() && Config.getInstance().getHost().equals
                ("https://api-stage.exchange.example/")) {
            syncCookies(mGuideUrl);
            return;
        }
        Set<String> cookieDomains = Config.getInstance().getCookieDomains();
        URI uri = UiUtils.parseUri(mGuideUrl);
        if (cookieDomains == null || cookieDomains.isEmpty() || uri == null) {
            return;
        }
        String mWebHost = uri.getScheme() + "://" + uri.getAuthority();
        if (cookieDomains.contains(mWebHost)) {
            if (CookieManager.getInstance().hasCookies()) {
                CookieManager.getInstance().removeAllCookie();
            }
            for (String cookieDomain : cookieDomains) {
                syncCookies(cookieDomain);
            }
        }
    }

    /**
     * Performs the same loads as onRefresh but leaves the refresh spinner alone.
     */
    @Override
    public void refresh() {
        reloadBannersIfVisible();
        loadAssetGuide();
        loadProfitExplain();
        if (Config.getInstance().getUserIsLogin()) {
            loadWalletAndKyc();
        }
    }

    @Override
    protected String getPageName() {
        return "AssetFragment";
    }
}
