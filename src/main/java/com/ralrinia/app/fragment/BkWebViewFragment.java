/*
 * Hosts a web page inside a pull-to-refresh layout and runs a two-way bridge between that page and
 * the native app. Page messages reach onJsResponse, which switches on their type on the UI thread
 * and starts native work: dialogs, activities, network tasks, a custom numeric keyboard or an
 * image upload. Results and app state go back through invokeJsMethod, which posts a javascript:
 * call to bkJSBridge.bkHybridEvent with a JSON payload. EventBus events, visibility changes and
 * pull-to-refresh feed that same channel. Before pages on configured origins load, cookies from
 * the app's HTTP cookie store are copied into the WebView's CookieManager. Several fields carry
 * state between a page request and its later reply, such as the keyboard id, a pending re-login,
 * the remembered config type and the upload request.
 */
package com.ralrinia.app.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CustomStrategyShareCard;
import com.ralrinia.app.customview.CustomViewPager;
import com.ralrinia.app.customview.ProgressWebView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.keyboard.BKKeyBoardView;
import com.ralrinia.app.customview.keyboard.BKKeyboardUtil;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.customview.web.BKWebJavaScript;
import com.ralrinia.app.customview.web.BKWebView;
import com.ralrinia.app.customview.web.OnJsResponseListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.dialog.ClosePositionDialog;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.dialog.ImageSelectDialog;
import com.ralrinia.app.dialog.OpenNotificationPermissionDialog;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.event.AppLogInOrLogoutEvent;
import com.ralrinia.app.event.H5Event;
import com.ralrinia.app.event.MainOperateEvent;
import com.ralrinia.app.event.MainSubAccountChangedEvent;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.assets.WithdrawCommonActivity;
import com.ralrinia.app.main.ksite.PictureActivity;
import com.ralrinia.app.main.other.BKCommonPayActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.trade.contract.ContractFullStopActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddOrCancelCustomSymbolTask;
import com.ralrinia.app.protocol.btckan.GetAppDisPlayConfigTask;
import com.ralrinia.app.protocol.btckan.GetContractConfigTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.UploadPictureTask;
import com.ralrinia.app.protocol.btckan.UserProfileTask;
import com.ralrinia.app.protocol.btckan.common.dao.AppConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.common.dao.AppMarketConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.BKCommonH5Dao;
import com.ralrinia.app.protocol.btckan.common.dao.H5ActionSheetEventDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5ContractEventDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5EventDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5MarketEventDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5TradeEventDao;
import com.ralrinia.app.protocol.btckan.common.dao.JsAlertDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.AllMarketConfig;
import com.ralrinia.app.protocol.marketconfig.GetAllMarketConfigTask;
import com.ralrinia.app.protocol.push.ActionSheetExtras;
import com.ralrinia.app.protocol.push.BKPayExtras;
import com.ralrinia.app.protocol.push.KeyboardExtras;
import com.ralrinia.app.protocol.push.TrackerExtras;
import com.ralrinia.app.protocol.push.TransferExtras;
import com.ralrinia.app.protocol.push.WebExtras;
import com.ralrinia.app.protocol.push.WebMarketSelectExtras;
import com.ralrinia.app.protocol.push.WebShareExtras;
import com.ralrinia.app.protocol.push.WebToastExtras;
import com.ralrinia.app.tools.permission.ManualRequestPermissionUtils;
import com.ralrinia.app.util.BKNetWorkUtils;
import com.ralrinia.app.util.BKPhotoPickerHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.StatusBarUtil;
import com.ralrinia.app.util.TradeDataUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that listens for pull-to-refresh on its layout and receives messages from the page. The
 * newInstance factories put the link and options in the arguments, and onCreateView reads them;
 * without them mLink stays null when the first load starts.
 */
public class BkWebViewFragment extends BaseFragment implements OnRefreshListener,
        OnJsResponseListener {

    private ClassicsHeader mClassicsHeader;
    private SmartRefreshLayout mRefreshLayout;
    private View mRootView;
    /**
     * Image source dialog for uploadImage requests. It is built on the first request and then
     * reused, so its callback keeps comparing against the list filled in onCreateView.
     */
    private ImageSelectDialog imageSelect;
    /**
     * Set by the videoOrientation page message. When a full-screen video view opens, true keeps
     * portrait and false switches to landscape.
     */
    private boolean videoOrientationPortrait = false;
    /**
     * Config type the page last asked for through getAppConfig. While it is non-empty,
     * onFragmentHiddenChanged sends fresh config under this type each time the fragment becomes
     * visible.
     */
    private String mAppConfigType;
    /**
     * Leading-trader flag from the latest contract request. The contractClose and
     * copyTradingStopLimit handlers share it and read it again inside their network callbacks.
     */
    private boolean isLeading = false;
    /**
     * Becomes true once getMarketConfig has written market data. onDestroyView then closes the
     * market config database.
     */
    private boolean needDoCloseDb = false;
    /**
     * Progress dialog for an image upload; the upload callback closes it on both success and
     * failure.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Labels for the image source dialog. Index 0 holds the take-a-photo text and index 1 the
     * album text. The uploadImage handler compares the chosen label with index 0 to pick between
     * camera and picker.
     */
    private List<String> list = new ArrayList<>();
    private static final int SHOW_TRADINGPAIRSELECTORDIALOG = 200;
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private static final int PHOTO_PZ = 20000;//拍照

    /**
     * 分享
     */
    private ShareDialog dialog;
    /**
     * Value of the first cookie that syncCookie copies while this is still empty. It goes to the
     * page inside the app config and stays null until a sync has found cookies.
     */
    private String mCookieSValue;

    /**
     * Bundle key for the inner flag. When the flag is true, pull-to-refresh starts disabled and
     * innerRefresh is allowed to send refresh events.
     */
    private final static String INNER = "inner";

    /**
     * Passes the touch mode to the web view; it does nothing until onCreateView has found the
     * view.
     */
    public void useCustomTouchEvent(boolean use) {
        if (mBkWebView != null) {
            mBkWebView.useCustomTouchEvent(use);
        }
    }

    /**
     * Builds the fragment with a link and the inner flag. The other factories leave INNER out, and
     * getBoolean then reads it as false.
     */
    public static BkWebViewFragment newInstance(String link, boolean isInner) {
        BkWebViewFragment fragment = new BkWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LINK, link);
        bundle.putBoolean(INNER, isInner);
        fragment.setArguments(bundle);
        return fragment;
    }

    private final static String LINK = "link";

    /**
     * Bundle key for the screen name sent through GoogleAnalystics each time the fragment becomes
     * visible; an empty or absent value skips that call.
     */
    private final static String GA = "ga";

    /**
     * Bundle key for the first tracker value that markTrackerValue returns. When the bundle lacks
     * it, getString yields null, which replaces the class-name default.
     */
    private final static String BK = "bk";

    /**
     * Builds the fragment with a link, an analytics screen name and a first tracker value; the
     * inner flag is left false.
     */
    public static BkWebViewFragment newInstance(String link, String ga, String bk) {
        BkWebViewFragment fragment = new BkWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LINK, link);
        bundle.putString(GA, ga);
        bundle.putString(BK, bk);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the fragment with only a link. The analytics and tracker values then read as null and
     * the inner flag as false.
     */
    public static BkWebViewFragment newInstance(String link) {
        BkWebViewFragment fragment = new BkWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LINK, link);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Finds the views, sets up pull-to-refresh, reads the arguments, registers the result
     * launchers, then builds the web view and starts its first load before returning the root
     * view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_bk_webview, container, false);
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mWebViewEdit = mRootView.findViewById(R.id.webView_edit);
        mBKKeyBoardView = mRootView.findViewById(R.id.keyboard_view);
        mErrorPage = mRootView.findViewById(R.id.error_empty);
        mWebViewContainer = mRootView.findViewById(R.id.webView_container);
        mBkWebView = mRootView.findViewById(R.id.bk_web_view);

        // Registration is guarded because the same instance can create its view again after
        // onDestroyView unregistered it, and EventBus rejects registering one subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRefreshLayout.setVisibility(View.VISIBLE);
        if (mRefreshLayout != null) {
            mRefreshLayout.setBackgroundColor(getResources().getColor(Misc.getThemeResource(getActivity(),
                    R.attr.background2)));
        }

        // The cast expects the layout to declare a ClassicsHeader as the refresh header; any other
        // header type throws ClassCastException here.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);

        mRefreshLayout.setEnableAutoLoadMore(false);
        mClassicsHeader.setTitleColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
        mClassicsHeader.setArrowColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));

        mRefreshLayout.setEnableLoadMore(false);
        // The header height is passed as 50. Refresh stays off until the arguments have been read
        // below.
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);

        mRefreshLayout.setEnableRefresh(false);

        // Arguments are read before the link is normalized and before refresh is enabled, because
        // both depend on them.
        if (getArguments() != null) {
            mLink = getArguments().getString(LINK);
            mGaTag = getArguments().getString(GA);
            mTrackerValue = getArguments().getString(BK);
            mInner = getArguments().getBoolean(INNER);
        }
        // Activity result launchers must be registered before the fragment is started, and
        // onCreateView meets that rule. A picked image goes to getBitmap; a cancelled pick
        // delivers null and is ignored.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) {
                getBitmap(uri);
            }
        });

        // Result of the camera permission request: a grant goes straight on to capture, and a
        // denial ends with no message.
        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                forTakePhoto();
            }
        });
        mLink = Misc.checkHostForUrl(mLink);

        // Inner pages start with pull-to-refresh disabled; the page can change this later with
        // setBounces.
        mRefreshLayout.setEnableRefresh(!mInner);
        list.clear();
        list.add(getActivity().getResources().getString(R.string.public_take_a_photo));
        list.add(getActivity().getResources().getString(R.string.public_take_from_album));

        // Retry on the error page hides the error page, shows the refresh layout again and loads
        // mLink afresh through reLoad.
        mErrorPage.setListener(new TribeEmptyView.ButtonAction() {
            @Override
            public void onClick(int i) {
                mErrorPage.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                reLoad(mLink);
            }
        });
        initWebView();
        return mRootView;
    }

    /**
     * Container whose measured height goes to the page as WebViewHeight after each page finishes
     * loading.
     */
    private RelativeLayout mWebViewContainer;

    /**
     * Touch start point and the latest distances from it. The web view's touch listener keeps them
     * between ACTION_DOWN and ACTION_MOVE.
     */
    private float startx;
    private float starty;
    private float offsetx;
    private float offsety;

    /**
     * Pager whose paging setViewPager turns on or off; setViewpager must supply it before
     * setViewPager is called.
     */
    CustomViewPager mViewPager;

    public void setViewpager(CustomViewPager viewpager) {
        mViewPager = viewpager;
    }

    /**
     * Wires up the web view: touch arbitration with parent containers, settings, the JavaScript
     * bridge, the chrome and page clients, the first load, and the hidden edit field that carries
     * custom keyboard text.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initWebView() {
        mBkWebView.setFragment(this);

        // Decides for each gesture whether parents may intercept touches. ACTION_DOWN blocks them,
        // and each move keeps them blocked only while horizontal distance exceeds vertical.
        // Example: a move of 30 px across and 10 px down keeps the gesture in the web view; 10
        // across and 30 down lets a parent such as a pager or refresh layout take it. Returning
        // false leaves every event to the web view's own handling.
        mBkWebView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    startx = event.getX(); // 初始的x坐标
                    starty = event.getY(); // 初始的y坐标
                    break;

                case MotionEvent.ACTION_MOVE:

                    offsetx = Math.abs(event.getX() - startx); // x的偏移量
                    offsety = Math.abs(event.getY() - starty); // y的偏移量
                    if (offsetx > offsety) // 横向滑动，禁止父控件拦截
                    {
                        //禁止父控件的触摸操作，自己处理
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return false;// 不消费事件
        });

        // Controller for the custom numeric keyboard that keyboard page messages open. It is
        // created here so that onDestroyView can always call hideKeyboard on it.
        keyboardUtil = new BKKeyboardUtil(getActivity());

        mBkWebView.setBackgroundColor(getResources().getColor(Misc.getThemeResource(getActivity(),
                R.attr.background1)));

        // File access is turned off, while JavaScript, DOM storage, multiple windows and
        // script-opened windows are turned on for the hybrid page.
        WebSettings settings = mBkWebView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        settings.setSupportMultipleWindows(true);               //支持多窗口
        // 让我们的webview支持加载图片，从网络加载图片
        settings.setLoadsImagesAutomatically(true);
        // 允許 JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        // 自适应屏幕大小
        settings.setUseWideViewPort(true);
        // 设置屏幕适应webview
        settings.setLoadWithOverviewMode(true);
        // web h5 存储支持
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Remote debugging of web contents is enabled only when both the app's debug flag and the
        // manifest's debuggable flag are set.
        if (BtckanApplication.isDebug() && (0 != (getActivity().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The cache mode chosen from the network here replaces the one set above. On Wi-Fi pages
        // load normally; on other networks a cached copy is used whenever one exists. The check
        // runs once, so a later network change leaves the mode as it is.
        if (isWifi(getActivity())) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Exposes the bridge object to page scripts under the name webkit. It receives this
        // fragment, whose onJsResponse handles page messages by type.
        mBkWebView.addJavascriptInterface(new BKWebJavaScript(this), "webkit");
        // Appends a token carrying the app version code to the default user agent string.
        settings.setUserAgentString(settings.getUserAgentString() + " bitkan/" + Misc.getAppVersionCode(BtckanApplication.getAppContext()));
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Chrome client that handles full-screen video. Its three fields hold the shown view, its
        // callback, and the system UI flags to restore afterwards.
        mBkWebView.setWebChromeClient(new ProgressWebView.ProgressWebChromeClient() {
            private WebChromeClient.CustomViewCallback mCustomViewCallback;
            private View mCustomView;
            private int mOriginalSystemUiVisibility;

            @Override
            public void onHideCustomView() {
                if (getActivity() == null || getActivity().getWindow() == null) {
                    return;
                }
                ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(mCustomView);
                mCustomView = null;
                getActivity().getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
                getActivity().getWindow().getDecorView().findViewById(android.R.id.content).setVisibility(View.VISIBLE);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                if (getActivity() == null || getActivity().getWindow() == null) {
                    return;
                }
                if (mCustomView != null) {
                    onHideCustomView();
                    return;
                }
                getActivity().getWindow().getDecorView().findViewById(android.R.id.content).setVisibility(View.GONE);
                mCustomView = view;
                mCustomViewCallback = callback;
                mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
                if (videoOrientationPortrait) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                ((FrameLayout) getActivity().getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        });
        mBkWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebViewContainer != null) {
                    Gson gson = new Gson();
                    H5EventDao eventDao = new H5EventDao("WebViewHeight",
                            String.valueOf(Misc.pxToDp(mWebViewContainer.getMeasuredHeight())));
                    invokeJsMethod("bkJSBridge.bkHybridEvent", gson.toJson(eventDao));
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //WebView进程挂掉时提示用户，避免出现白屏页面
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Misc.showToast(getActivity(), getResources().getString(R.string.msg_fail_and_retry_later));
                    }
                    return true; //避免应用崩溃
                }
                return false;
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!Misc.isEmptyOrNull(mLink) && mLink.equals(request.getUrl().toString())) {
                    switch (error.getErrorCode()) {
                        case WebViewClient.ERROR_HOST_LOOKUP:
                        case WebViewClient.ERROR_CONNECT:
                        case WebViewClient.ERROR_TIMEOUT:
                            if (mBkWebView != null) {
                                mBkWebView.loadUrl("about:blank");
                                mErrorPage.setVisibility(View.VISIBLE);
                                mErrorPage.setImageType(TribeEmptyView.NO_NET);
                                mErrorPage.setText(R.string.public_network_load_failed);
                                mRefreshLayout.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                if (!Misc.isEmptyOrNull(mLink) && mLink.equals(request.getUrl().toString())) {
                    if (statusCode == 400 || statusCode == 403 || statusCode == 404 ||
                            statusCode == 500 || statusCode == 502 || statusCode == 503) {
                        mBkWebView.loadUrl("about:blank");
                        mErrorPage.setVisibility(View.VISIBLE);
                        mErrorPage.setImageType(TribeEmptyView.NO_NET);
                        mErrorPage.setText(R.string.public_network_load_failed);
                        mRefreshLayout.setVisibility(View.GONE);
                    } else {
                        mErrorPage.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // First load, as a full page request. loadUrl(false) first copies cookies when the link's
        // origin is in the configured set.
        loadUrl(false);

        // Returning false lets the default long-press handling go on.
        mBkWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // Every change to the hidden edit field goes to the page as keyboardOnChange, with the
        // full text and the current keyboard id. This includes the setText done when the keyboard
        // opens, so the page hears the starting value too.
        mWebViewEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                super.beforeTextChanged(charSequence, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);

                Gson gson = new Gson();
                H5MarketEventDao eventDao = new H5MarketEventDao("keyboardOnChange", charSequence.toString(), mKeyboardUUid);
                invokeJsMethod("bkJSBridge.bkHybridEvent", gson.toJson(eventDao));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }
        });
    }

    /**
     * Sends the app language as Accept-Language. When the link's scheme plus authority matches one
     * of the configured inner jump keys, it clears every WebView cookie and copies the app's
     * cookies to each key. With cookie true it stops after that copy, so callers can renew cookies
     * without reloading; with false it then loads mLink. A link whose origin is not in the set, or
     * that urlToUri cannot turn into a URI, gets no cookie work.
     */
    public void loadUrl(boolean cookie) {
        Map<String, String> header = new HashMap<>();
        header.put("Accept-Language", Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
        Set<String> mInnerJumpKeys = Config.getInstance().getInnerJumpKeys();
        URI uri = Misc.urlToUri(mLink);
        if (mInnerJumpKeys != null && !mInnerJumpKeys.isEmpty() && uri != null &&
                mInnerJumpKeys.contains(uri.getScheme() + "://"
                        + uri.getAuthority())) {
            // Clearing first keeps cookies from an earlier session from surviving next to the ones
            // copied below.
            if (CookieManager.getInstance().hasCookies()) {
                CookieManager.getInstance().removeAllCookie();
            }
            for (String url : mInnerJumpKeys) {
                syncCookie(url);
            }
        }
        if (cookie) {
            return;
        }
        mBkWebView.loadUrl(mLink, header);
    }

    /**
     * Copies the cookies that the app's HTTP stack holds for the configured host into the WebView
     * cookie store for the given URL. Each gets that URL's host as domain, path / and the HttpOnly
     * flag. The parameter hides the mLink field, and only the argument is used. With no stored
     * cookies nothing is written.
     */
    public void syncCookie(String mLink) {
        URI uri = Misc.urlToUri(mLink);
        List<HttpCookie> mCookies = Net.getInstance().getCookieStore().get(Misc.urlToUri(Config.getInstance().getHost()));
        if (mCookies != null) {
            // CookieSyncManager is created before the writes and synced after them, so cookies
            // also persist on older platform levels that rely on it.
            CookieSyncManager.createInstance(mBkWebView.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(mBkWebView, true);
            for (int i = 0; i < mCookies.size(); i++) {
                HttpCookie cookie = mCookies.get(i);
                // Only the first cookie value seen while mCookieSValue is empty is kept; once set,
                // later syncs leave it unchanged.
                if (Misc.isEmptyOrNull(mCookieSValue)) {
                    mCookieSValue = cookie.getValue();
                }
                cookieManager.setCookie(mLink, cookie.getName() + "=" + cookie.getValue()
                        + ";domain=" + uri.getHost() + ";path=/;HttpOnly");
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Turns paging on or off for the pager given to setViewpager, so the page can stop swipes
     * between tabs.
     */
    public void setViewPager(boolean isCan) {
        mViewPager.setPagingEnabled(isCan);
    }

    @Override
    public void onJsResponse(final String type, final String json) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    // Adds or removes a watched symbol, but only for type strategy with a
                    // successful payload and a non-empty symbol id. The server message is shown as
                    // a toast either way. On success the local custom list is updated with
                    // category 2 and the page is told addCustom or cancelCustom with the symbol
                    // id.
                    case "onCommonEvent": {
                        WebExtras extras = new WebExtras(json);
                        WebMarketSelectExtras webMarketSelectExtras = new WebMarketSelectExtras(extras.param);
                        if ("strategy".equals(extras.type) && extras.isSuccess()
                                && !Misc.isEmptyOrNull(webMarketSelectExtras.getSymbolId())) {
                            AddOrCancelCustomSymbolTask.execute("addCustom".equals(webMarketSelectExtras.getType()),
                                    webMarketSelectExtras.getSymbolId(), new OnTaskFinishedListener<ResultDao>() {
                                        @Override
                                        public void onTaskFinished(int code, String message, ResultDao model) {
                                            Misc.showToast(getActivity(), message);
                                            if (Result.isFail(code)) {
                                                return;
                                            }
                                            if ("addCustom".equals(webMarketSelectExtras.getType())) {
                                                TradeDataUtil.addCustom(webMarketSelectExtras.getSymbolId(), 2);
                                                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5EventDao("addCustom", webMarketSelectExtras.getSymbolId())));
                                            } else {
                                                TradeDataUtil.removeCustom(webMarketSelectExtras.getSymbolId(), 2);
                                                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5EventDao("cancelCustom", webMarketSelectExtras.getSymbolId())));
                                            }

                                        }
                                    }, getActivity());
                        }
                        break;
                    }

                    // The config type decides the branch. The leading-trader type runs a network
                    // chain; any other type is treated as a page height report.
                    case "postConfig": {
                        String optString;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            JSONObject param = jsonObject.getJSONObject("param");
                            JSONObject config = param.getJSONObject("config");
                            optString = config.optString("type");
                        } catch (JSONException e) {
                            // A payload that is not JSON, or that lacks param.config, is rethrown
                            // as an unchecked exception rather than logged.
                            throw new RuntimeException(e);
                        }
                        if (MainOperateEvent.TYPE_LEADING_TRADER.equals(optString)) {
                            // Chain for becoming a leading trader: the profile is fetched and
                            // saved, then the display config is fetched. Only when both succeed is
                            // the flag stored, other screens told through MainOperateEvent, and
                            // the page sent isLeadingTraderSuccess. A failure at either step ends
                            // the chain silently.
                            UserProfileTask.execute((code, message, model) -> {
                                if (!Result.isSuccess(code)) {
                                    return;
                                }
                                UserProfileTask.saveProfileConfig(model);
                                GetAppDisPlayConfigTask.getConfig(null, new OnTaskFinishedListener<AppDisplayConfig>() {
                                    @Override
                                    public void onTaskFinished(int code, String message, AppDisplayConfig model) {
                                        if (!Result.isSuccess(code)) {
                                            return;
                                        }
                                        Config.getInstance().saveUserLeaderTrader(true);
                                        EventBus.getDefault().post(new MainOperateEvent(MainOperateEvent.TYPE_LEADING_TRADER, true));
                                        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5MarketEventDao("postConfig", "isLeadingTraderSuccess", "")));
                                    }
                                });
                            });
                            break;
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONObject param = jsonObject.getJSONObject("param");
                                JSONObject config = param.getJSONObject("config");
                                // optDouble gives NaN when pageHeight is missing. The value is
                                // boxed as a Double, the type MyHandler checks for before
                                // resizing.
                                double pageHeight = config.optDouble("pageHeight");
                                Message message = myHandler.obtainMessage();
                                message.what = CHANGE_HEIGHT;
                                message.obj = pageHeight;
                                myHandler.sendMessage(message);
                            } catch (JSONException e) {
                                Log.e("postConfig", e.toString());
                            }
                        }
                        break;
                    }
                    // The page name becomes the tracker value even while the fragment is hidden.
                    // Events are sent only while it is visible and the payload is valid. When
                    // event name, key and type are all empty a screen view is sent; otherwise an
                    // event with value 0.
                    case "tracker": {
                        WebExtras extras = new WebExtras(json);
                        TrackerExtras tracker = new TrackerExtras(extras.param);
                        mTrackerValue = tracker.getPageName();
                        if (!isVisibleToUser()) {
                            break;
                        }
                        if (!tracker.isSuccess()) {
                            break;
                        }
                        if (Misc.isEmptyOrNull(tracker.getEventName()) && Misc.isEmptyOrNull(tracker.getEventKey()) && Misc.isEmptyOrNull(tracker.getEventType())) {
                            BKTracker.sendWebScreen(tracker.getPageName());
                        } else {
                            BKTracker.sendWebEvent(tracker.getPageName(), tracker.getEventName(),
                                    tracker.getEventKey(), tracker.getEventType(), 0L);
                        }
                        break;
                    }

                    // Same visibility and validity rules as tracker. It updates the tracker value,
                    // then sends only the event name and key to the sensors manager.
                    case "sensorsTracker": {
                        WebExtras extras = new WebExtras(json);
                        TrackerExtras sensorTracker = new TrackerExtras(extras.param);
                        mTrackerValue = sensorTracker.getPageName();
                        if (!isVisibleToUser()) {
                            break;
                        }
                        if (!sensorTracker.isSuccess()) {
                            break;
                        }
                        BKSensorsManager.sendWebEvent(sensorTracker.getEventName(), sensorTracker.getEventKey());
                        break;
                    }

                    // Two routes. With isForwardMain, MainActivity is brought forward in a
                    // cleared, single-top task, with the action type, id and param as extras.
                    // Otherwise, browser links first go to the URL-based action handler and open a
                    // new web screen only when that handler returns false; other types go to the
                    // main action dispatcher.
                    case "forward": {
                        WebExtras extras = new WebExtras(json);
                        WebExtras data = new WebExtras(extras.param);
                        if (extras.isForwardMain) {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("intent_type", "notification");
                            intent.putExtra("action_type", data.type);
                            intent.putExtra("action_id", data.param_id);
                            // For types that tradeJumpSpecialOP accepts, the whole outer param
                            // string is passed on instead of the inner one.
                            if (Misc.tradeJumpSpecialOP(data.type)) {
                                intent.putExtra("action_param", extras.param);
                            } else {
                                intent.putExtra("action_param", data.param);
                            }
                            getActivity().startActivity(intent);
                        } else {
                            if ("browser".equals(data.type)) {
                                if (!Misc.doTribeActionByURL(getActivity(), data.param_id)) {
                                    NewWebViewActivity.startActivity(getActivity(), "", data.param_id, null, null, false, false);
                                }
                            } else {
                                String param = "";
                                if (Misc.tradeJumpSpecialOP(data.type)) {
                                    param = extras.param;
                                } else {
                                    param = data.param;
                                }
                                Misc.doMainActionByType(getActivity(), data.type, data.param_id, param, null, null);
                            }
                        }
                        // The page always receives a reply under the outer type, with no data,
                        // whichever route was taken.
                        AppConfigDao dao = new AppConfigDao(extras.type, null);
                        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                        break;
                    }
                    // Only the settingNotice page is handled, by opening the app's system
                    // settings; other page values do nothing.
                    case "toSystem": {
                        WebExtras webExtras = new WebExtras(json);
                        WebExtras extras = new WebExtras(webExtras.param);
                        switch (extras.page) {
                            case "settingNotice":
                                ManualRequestPermissionUtils.startAppSysSetting(getActivity());
                                break;
                        }
                        break;
                    }
                    // Picks the share form from the share type. pic opens the picture share screen
                    // and link the link dialog. strategy needs an id, copyTrading needs both a
                    // param and a trader id, and card first fetches a share URL from the server. A
                    // missing required field, or an unknown type, shows nothing.
                    case "share": {
                        WebExtras extras = new WebExtras(json);
                        if (!extras.isSuccess()) {
                            break;
                        }
                        WebShareExtras shareExtras = new WebShareExtras(extras.param);
                        if (!shareExtras.isSuccess()) {
                            break;
                        }
                        if ("pic".equals(shareExtras.getType())) {
                            PictureActivity.startShareWebActivity(getActivity(), shareExtras.getImgUrl());
                        } else if ("link".equals(shareExtras.getType())) {
                            // When the page gives no link, the current page link is shared
                            // instead.
                            showShareLinkDialog(shareExtras.getTitle(), shareExtras.getDesc(),
                                    Misc.isEmptyOrNull(shareExtras.getLink()) ? mLink : shareExtras.getLink(), shareExtras.getImgUrl());
                        } else if ("strategy".equals(shareExtras.getType())) {
                            if (Misc.isEmptyOrNull(shareExtras.getId())) {
                                break;
                            }
                            Dialog shareDialog = new ShareDialog(getActivity(), shareExtras.getType(), shareExtras.getId(), shareExtras.getLink());
                            if (!shareDialog.isShowing()) {
                                shareDialog.show();
                            }
                        } else if ("copyTrading".equals(shareExtras.getType())) {
                            if (Misc.isEmptyOrNull(shareExtras.getParam()) || Misc.isEmptyOrNull(shareExtras.getTraderId())) {
                                break;
                            }
                            String traderId = shareExtras.getTraderId();
                            // The copy-trading param is itself a JSON string, parsed here into the
                            // contract model that the share dialog needs.
                            ContractCommonDao contractCommonDao = new Gson().fromJson(shareExtras.getParam(), ContractCommonDao.class);
                            Dialog shareDialog = new ShareDialog(getActivity(), shareExtras.getLink(), traderId, contractCommonDao,
                                    CustomStrategyShareCard.getCopyTradingTypeFromEntrance(shareExtras.getEntranceType()));
                            if (!shareDialog.isShowing()) {
                                shareDialog.show();
                            }
                        } else if ("card".equals(shareExtras.getType())) {
                            // The dialog appears only when the server answers with success and a
                            // model; it is built with the returned copy URL.
                            GetShareUrlTask.execute(shareExtras.getBusinessType(), shareExtras.getId(), (code, message, model) -> {
                                if (Result.isSuccess(code) && model != null) {
                                    Dialog shareDialog = new ShareDialog(shareExtras, getActivity(), model.getCopy_url());
                                    if (!shareDialog.isShowing()) {
                                        shareDialog.show();
                                    }
                                }
                            }, null);
                        }
                        break;
                    }
                    // Opens the trading pair selector: kind 2 for strategy and kind 3 with an
                    // extra flag for contract, each only with a valid payload. Closing the dialog
                    // reports marketOnCancel with its click flag. A selection reports
                    // marketOnSelect with the symbol id and custom flag for strategy, or the
                    // market id and contract id for contract.
                    case "marketDialog": {
                        WebExtras extras = new WebExtras(json);
                        WebMarketSelectExtras webMarketSelectExtras = new WebMarketSelectExtras(extras.param);

                        if ("strategy".equals(extras.type) && webMarketSelectExtras.isSuccess()) {
                            // An empty category id becomes 0; a non-numeric one makes
                            // Integer.parseInt throw NumberFormatException.
                            TradingPairSelectorDialog tradingPairSelectorDialog = new TradingPairSelectorDialog(getActivity(), 2, webMarketSelectExtras.getSymbolId(), (Misc.isEmptyOrNull(webMarketSelectExtras.getCategoryId()) ? 0 : Integer.parseInt(webMarketSelectExtras.getCategoryId())));
                            tradingPairSelectorDialog.setOnDismissListener(new TradingPairSelectorDialog.onDismissListener() {
                                @Override
                                public void ondismiss(int isClick) {
                                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5EventDao("marketOnCancel", String.valueOf(isClick))));
                                }
                            });
                            tradingPairSelectorDialog.setOnClickListener(new TradingPairSelectorDialog.OnClickListener() {
                                @Override
                                public void onClick(ContractSymbolDao symbolDao, TradingPairSelectorDialog dialog) {
                                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5TradeEventDao("marketOnSelect", symbolDao.getId(), symbolDao.getCustom())));
                                    dialog.dismiss();
                                }
                            });
                            tradingPairSelectorDialog.show(getChildFragmentManager(), "STRATEGY");
                        } else if ("contract".equals(extras.type) && webMarketSelectExtras.isSuccess()) {
                            TradingPairSelectorDialog tradingPairSelectorDialog = new TradingPairSelectorDialog(getActivity(),
                                    3, webMarketSelectExtras.getSymbolId(),
                                    (Misc.isEmptyOrNull(webMarketSelectExtras.getCategoryId()) ? 0 : Integer.parseInt(webMarketSelectExtras.getCategoryId())), "1");
                            tradingPairSelectorDialog.setOnDismissListener(new TradingPairSelectorDialog.onDismissListener() {
                                @Override
                                public void ondismiss(int isClick) {
                                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5EventDao("marketOnCancel", String.valueOf(isClick))));
                                }
                            });
                            tradingPairSelectorDialog.setOnClickListener(new TradingPairSelectorDialog.OnClickListener() {
                                @Override
                                public void onClick(ContractSymbolDao symbolDao, TradingPairSelectorDialog dialog) {
                                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5ContractEventDao("marketOnSelect", symbolDao.getMarketId(), symbolDao.getContract_id())));
                                    dialog.dismiss();
                                }
                            });
                            tradingPairSelectorDialog.show(getChildFragmentManager(), "CONTRACT");
                        }
                        break;
                    }

                    // Saves the header flag from the payload in Config before the pay screen
                    // starts, so the setting is already stored when that screen opens.
                    case "bkpay": {
                        WebExtras extras = new WebExtras(json);
                        BKPayExtras payExtras = new BKPayExtras(extras.param);
                        Config.getInstance().saveCommonPayNeedAddHeaderId(payExtras.getBkLeadingTrades());
                        BKCommonPayActivity.startActivity(getActivity(), payExtras.getPayData());
                        break;
                    }
                    // Passes the type and id straight to the shared action dispatcher.
                    case "scanQRCode": {
                        WebExtras extras = new WebExtras(json);
                        Misc.doActionByTypeId(getActivity(), extras.type, extras.param_id, null);
                        break;
                    }
                    // Replies with the current app config and remembers the requested type, so the
                    // same config is sent again each time the fragment becomes visible.
                    case "getAppConfig": {
                        WebExtras extras = new WebExtras(json);
                        mAppConfigType = extras.type;
                        AppConfigDao appConfigDao = getAppConfigDao(mAppConfigType);
                        Gson gson = new Gson();
                        invokeJsMethod("bkJSBridge.bkHybridEvent", gson.toJson(appConfigDao));
                        break;
                    }
                    // When already logged in, it copies cookies without reloading and asks the
                    // page to refresh. Otherwise it records a pending re-login with the page's
                    // refresh choice and opens login; onFragmentHiddenChanged acts on it when this
                    // fragment is shown again.
                    case "reLogin": {
                        WebExtras extras = new WebExtras(json);
                        if (Config.getInstance().getUserIsLogin()) {
                            loadUrl(true);
                            AppConfigDao dao = new AppConfigDao("refresh", null);
                            invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                        } else {
                            mReLogin = true;
                            mRefresh = extras.refresh;
                            Misc.goLoginScreen(getActivity());
                        }
                        break;
                    }
                    // Turns param_list into a list of id strings and answers from the local market
                    // config database. Elements that getString rejects are logged and skipped, and
                    // a missing list ends the request with no reply.
                    case "getMarketConfig": {
                        WebExtras extras = new WebExtras(json);

                        String marketType = extras.type;
                        JSONArray list = extras.param_list;
                        if (list == null) {
                            break;
                        }
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            try {
                                ids.add(list.getString(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        switch (marketType) {
                            // A server fetch replaces the reply only when the local JSON is empty
                            // and more than 300 seconds have passed since the last market update.
                            // Example: empty cache and a last update 200 s ago still posts the
                            // empty result. Empty cache at 400 s starts getMarketConfig, whose
                            // refresh event makes the page ask again.
                            case "sites": {
                                if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getSitesJson(ids))
                                        && System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300L) {
                                    getMarketConfig();
                                } else {
                                    // The reply goes out under the bridge type getMarketConfig,
                                    // not the market kind.
                                    postMarketJson(type, BKMarketConfigDBManager.getInstance().getSitesJson(ids));
                                }
                                break;
                            }
                            case "coins": {
                                if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getCoinsJson(ids))
                                        && System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300L) {
                                    getMarketConfig();
                                } else {
                                    postMarketJson(type, BKMarketConfigDBManager.getInstance().getCoinsJson(ids));
                                }
                                break;
                            }
                            case "markets": {
                                if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getMarketsJson(ids))
                                        && System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300L) {
                                    getMarketConfig();
                                } else {
                                    postMarketJson(type, BKMarketConfigDBManager.getInstance().getMarketsJson(ids));
                                }
                                break;
                            }
                            case "futures": {
                                if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getFuturesJson(ids))
                                        && System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300L) {
                                    getMarketConfig();
                                } else {
                                    //返回futures数据
                                    postMarketJson(type, BKMarketConfigDBManager.getInstance().getFuturesJson(ids));
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Marks the page as ready and delivers any pending tab selection stored in
                    // Config.
                    case "pageLoaded": {
                        mPageLoaded = true;
                        selectWebTab();
                        break;
                    }
                    // Acts only when the inner type is also toast. The message payload is param,
                    // or param_id when param is empty.
                    case "toast": {
                        WebExtras extras = new WebExtras(json);
                        if (!"toast".equals(extras.type)) {
                            break;
                        }
                        WebToastExtras webToastExtras = new WebToastExtras(Misc.isEmptyOrNull(extras.param) ? extras.param_id :
                                extras.param);
                        Misc.showToast(getActivity(), webToastExtras.getMessage());
                        break;
                    }

                    // Open and close requests for the custom keyboard. Each carries a uuid naming
                    // the page input it belongs to, so the page can tell which field the keyboard
                    // events are for.
                    case "keyboard": {
                        KeyboardExtras keyboardExtras = new KeyboardExtras(json);
                        if (!keyboardExtras.isSuccess()) {
                            break;
                        }
                        if ("open".equals(keyboardExtras.param_action)) {
                            // When a different input already holds the keyboard, that input is
                            // closed first and told keyboardOnClose under its own uuid before the
                            // new uuid takes over.
                            if (!Misc.isEmptyOrNull(mKeyboardUUid) && !mKeyboardUUid.equals(keyboardExtras.uuid)) {
                                keyboardUtil.hideKeyboard();
                                invokeJsMethod("bkJSBridge.bkHybridEvent",
                                        new Gson().toJson(new H5MarketEventDao("keyboardOnClose", "", mKeyboardUUid)));
                            }
                            mKeyboardUUid = keyboardExtras.uuid;
                            invokeJsMethod("bkJSBridge.bkHybridEvent",
                                    new Gson().toJson(new H5MarketEventDao("keyboardOnOpen", String.valueOf(Misc.pxToDp(keyboardUtil.getKeyboardHeight())), mKeyboardUUid)));
                            // After a 200 ms delay, the hidden edit field gets the number filter,
                            // the starting value with the caret at its end, and the keyboard
                            // attached. Both the cancel and the OK key then report keyboardOnClose
                            // for the current uuid.
                            mBkWebView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The filter uses the decimals the page sent and allows at
                                    // most 40 characters, so typed text stays a number in the
                                    // page's precision.
                                    CoinInputFilter floatFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, keyboardExtras.decimal);
                                    floatFilter.setNumberLength(40);
                                    InputFilter[] filters = {floatFilter};
                                    mWebViewEdit.setFilters(filters);
                                    mWebViewEdit.setText(Misc.isEmptyOrNull(keyboardExtras.value) ? "" : keyboardExtras.value);
                                    mWebViewEdit.setSelection(!Misc.isEmptyOrNull(keyboardExtras.value) ? keyboardExtras.value.length() : 0);
                                    keyboardUtil.attachTo(mWebViewEdit);
                                    keyboardUtil.setOnCancelClick(new BKKeyboardUtil.onCancelClick() {
                                        @Override
                                        public void onCancellClick() {
                                            invokeJsMethod("bkJSBridge.bkHybridEvent",
                                                    new Gson().toJson(new H5MarketEventDao("keyboardOnClose", "", mKeyboardUUid)));
                                        }
                                    });
                                    keyboardUtil.setOnOkClick(new BKKeyboardUtil.OnOkClick() {
                                        @Override
                                        public void onOkClick() {
                                            invokeJsMethod("bkJSBridge.bkHybridEvent",
                                                    new Gson().toJson(new H5MarketEventDao("keyboardOnClose", "", mKeyboardUUid)));
                                        }
                                    });
                                }
                            }, 200);
                        } else {
                            // Any action other than open hides the keyboard, records the uuid and
                            // reports keyboardOnClose.
                            keyboardUtil.hideKeyboard();
                            mKeyboardUUid = keyboardExtras.uuid;
                            invokeJsMethod("bkJSBridge.bkHybridEvent",
                                    new Gson().toJson(new H5MarketEventDao("keyboardOnClose", "", mKeyboardUUid)));
                        }
                        break;
                    }

                    // Shows a native alert built from the page's title, content and buttons. Each
                    // button sends its value back under type alert and dismisses the dialog.
                    case "alert": {
                        WebExtras extras = new WebExtras(json);
                        JsAlertDao jsAlertDao = new Gson().fromJson(extras.param, JsAlertDao.class);
                        if (jsAlertDao != null) {
                            List<JsAlertDao.ButtonEntity> buttons = jsAlertDao.getButtons();
                            // Only one or two buttons produce a dialog; an empty list or more than
                            // two buttons shows nothing.
                            if (buttons != null && !buttons.isEmpty())
                                if (buttons.size() == 1) {
                                    String[] texts = new String[]{buttons.get(0).getLabel()};
                                    BKDialogManager.showBKDialog(getActivity(), jsAlertDao.getTitle(),
                                            jsAlertDao.getContent(), texts,
                                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    H5ActionSheetEventDao eventDao = new H5ActionSheetEventDao(type,
                                                            new H5ActionSheetEventDao.ParamBean(buttons.get(0).getValue()));
                                                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(eventDao));
                                                    dialogInterface.dismiss();
                                                }
                                            }}, buttons.get(0).getColor(getActivity()),
                                            Misc.getThemeResource(getActivity(), R.attr.text_normal));
                                } else if (buttons.size() == 2) {
                                    String[] texts = new String[]{buttons.get(0).getLabel(), buttons.get(1).getLabel()};
                                    BKDialogManager.showBKDialog(getActivity(), jsAlertDao.getTitle(),
                                            jsAlertDao.getContent(), texts, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    H5ActionSheetEventDao eventDao = new H5ActionSheetEventDao(type, new H5ActionSheetEventDao.ParamBean(buttons.get(0).getValue()));
                                                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(eventDao));
                                                    dialogInterface.dismiss();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    H5ActionSheetEventDao eventDao = new H5ActionSheetEventDao(type, new H5ActionSheetEventDao.ParamBean(buttons.get(1).getValue()));
                                                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(eventDao));
                                                    dialogInterface.dismiss();
                                                }
                                            }}, buttons.get(0).getColor(getActivity()),
                                            buttons.get(1).getColor(getActivity()));
                                }
                        }
                        break;
                    }
                    case "contractClosePosition":
                    case "contractClose": {
                        // Both types fetch the contract config first. contractClose opens the
                        // close-all form and contractClosePosition the single-position form; a
                        // successful close sends the value success back under the original type.
                        WebExtras extras = new WebExtras(json);
                        ContractCommonDao contractCommonDao = new Gson().fromJson(extras.param, ContractCommonDao.class);
                        isLeading = contractCommonDao.isLeading();
                        GetContractConfigTask.execute(contractCommonDao.getContract_id(), new OnTaskFinishedListener<ContractConfigDao>() {
                            @Override
                            public void onTaskFinished(int code, String message, ContractConfigDao model) {
                                // The reply can arrive after the fragment is detached, so nothing
                                // is shown unless it is still added; a failed fetch shows the
                                // server message.
                                if (isAdded()) {
                                    if (Result.isFail(code)) {
                                        Misc.showToast(getContext(), message);
                                        return;
                                    }
                                    if (model != null) {
                                        ClosePositionDialog closePositionDialog = new ClosePositionDialog(getActivity(), contractCommonDao, model, isLeading);
                                        closePositionDialog.setCallBack(new ClosePositionDialog.CallBack() {
                                            @Override
                                            public void verify() {

                                            }

                                            @Override
                                            public void success() {
                                                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5ActionSheetEventDao(type, new H5ActionSheetEventDao.ParamBean("success"))));
                                            }
                                        });
                                        if (type.equals("contractClose")) {
                                            closePositionDialog.showCloseAll();
                                        } else {
                                            closePositionDialog.show();
                                        }
                                    }
                                }
                            }
                        }, null, true);
                        break;
                    }
                    // Fetches the contract config, then opens the stop-limit screen for copy
                    // trading; a failure shows the server message and a null model stops without a
                    // message.
                    case "copyTradingStopLimit": {
                        WebExtras extras = new WebExtras(json);
                        ContractCommonDao contractCommonDao = new Gson().fromJson(extras.param, ContractCommonDao.class);
                        isLeading = contractCommonDao.isLeading();
                        GetContractConfigTask.execute(contractCommonDao.getContract_id(), new OnTaskFinishedListener<ContractConfigDao>() {
                            @Override
                            public void onTaskFinished(int code, String message, ContractConfigDao model) {
                                if (Result.isFail(code)) {
                                    Misc.showToast(getActivity(), message);
                                    return;
                                }
                                if (model == null) {
                                    return;
                                }
                                // For a leading trader the selected portfolio's trader id is
                                // passed; otherwise an empty string.
                                ContractFullStopActivity.startActivityToCopyTradingForResult(isLeading ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : "", getActivity(), contractCommonDao, model);
                            }
                        }, null, true);
                        break;
                    }
                    // With no address, the transfer goes to the P2P withdraw screen keyed by user
                    // id; with an address, to the normal withdraw screen. The memo flag is 1 when
                    // a memo is present and 0 otherwise.
                    case "bktransform": {
                        WebExtras extras = new WebExtras(json);
                        TransferExtras transferExtras = new TransferExtras(extras.param);
                        if (Misc.isEmptyOrNull(transferExtras.getAddress())) {
                            WithdrawCommonActivity.startActivityForResultP2P(getActivity(), transferExtras.getUserId(),
                                    transferExtras.getCoin(), transferExtras.getName(),
                                    transferExtras.getToken(), transferExtras.getAmount()
                                    , Misc.isEmptyOrNull(transferExtras.getMemo()) ? 0 : 1, transferExtras.getMemo(),
                                    transferExtras.getRemark());
                        } else {
                            WithdrawCommonActivity.startActivityNormal(getActivity(), transferExtras.getAddress(),
                                    transferExtras.getCoin(), transferExtras.getName(),
                                    transferExtras.getToken(), transferExtras.getAmount()
                                    , Misc.isEmptyOrNull(transferExtras.getMemo()) ? 0 : 1, transferExtras.getMemo(),
                                    transferExtras.getRemark());
                        }
                        break;
                    }
                    // Shows a bottom option sheet, preselecting the page's default when one is
                    // given. Both a chosen option and cancel send the option's value back under
                    // type actionsheet.
                    case "actionsheet": {
                        WebExtras extras = new WebExtras(json);
                        ActionSheetExtras actionSheetExtras = new ActionSheetExtras(extras.param);
                        if (actionSheetExtras.isSuccess()) {
                            CommonBottomOperateDialog dialog = new CommonBottomOperateDialog(getContext(), actionSheetExtras.options, actionSheetExtras.title, actionSheetExtras.cancel);
                            if (actionSheetExtras.getDefault() != null) {
                                dialog.show(actionSheetExtras.getDefault());
                            } else {
                                dialog.show();
                            }
                            dialog.setCallback(new CommonBottomOperateDialog.SelectedCallback<ActionSheetExtras.OptionBean>() {
                                @Override
                                public void selectedType(ActionSheetExtras.OptionBean tag, int index) {
                                    H5ActionSheetEventDao eventDao = new H5ActionSheetEventDao(type, new H5ActionSheetEventDao.ParamBean(tag.value));
                                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(eventDao));
                                }
                            });
                            dialog.setCancelCallback(new CommonBottomOperateDialog.CancelCallback<ActionSheetExtras.OptionBean>() {
                                @Override
                                public void cancel(ActionSheetExtras.OptionBean bean) {
                                    H5ActionSheetEventDao eventDao = new H5ActionSheetEventDao(type, new H5ActionSheetEventDao.ParamBean(bean.value));
                                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(eventDao));
                                }
                            });
                        }
                        break;
                    }
                    // Lets the page end the pull-to-refresh spinner as soon as its own refresh is
                    // done, before the fallback in mRefreshRunnable.
                    case "refreshFinish": {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                        }
                        break;
                    }
                    // Stores the selected sub-account, tells other screens through
                    // MainSubAccountChangedEvent, then confirms changeAccount to the page.
                    case "changeAccount": {
                        WebExtras extras = new WebExtras(json);
                        BKUserPortfolioDBManager.getInstance().updateSelected(extras.type);

                        EventBus.getDefault().post(new MainSubAccountChangedEvent());

                        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5EventDao("changeAccount", "")));
                        break;
                    }
                    // Pull-to-refresh is enabled only when param is exactly 1; any other value
                    // turns it off.
                    case "setBounces": {
                        WebExtras extras = new WebExtras(json);
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setEnableRefresh("1".equals(extras.param));
                        }
                        break;
                    }
                    // Asks UserProfileTask to reload the profile config, passing true.
                    case "updateUserProfile": {
                        UserProfileTask.getProfileConfig(true);
                        break;
                    }

                    // Only param_id 1 selects portrait for the next full-screen video; anything
                    // else selects landscape.
                    case "videoOrientation": {
                        WebExtras webExtras = new WebExtras(json);
                        videoOrientationPortrait = "1".equals(webExtras.param_id);
                        break;
                    }

                    // The request is kept in uploadImage because its type becomes the event name
                    // of the upload reply.
                    case "uploadImage": {
                        uploadImage = new WebExtras(json);
                        if (imageSelect == null) {
                            imageSelect = new ImageSelectDialog(getActivity(), list);
                            imageSelect.setCallback(new ImageSelectDialog.TradeTypeCallback() {
                                @Override
                                public void selectedTradeType(String tagType) {
                                    // -1 is the dialog's cancel value and is reported to the page
                                    // as uploadImage cancel. A label equal to list index 0 goes to
                                    // the camera; anything else opens the photo picker.
                                    if ("-1".equals(tagType)) {
                                        H5ActionSheetEventDao eventDao = new H5ActionSheetEventDao("uploadImage", new H5ActionSheetEventDao.ParamBean("cancel"));
                                        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(eventDao));
                                    } else {
                                        if (tagType.equals(list.get(0))) {
                                            doForTakePhoto();
                                            return;
                                        }
                                        doForOpenImageChooserActivity();
                                    }
                                }
                            });
                        }
                        imageSelect.show();
                        break;
                    }

                }
            }
        });
    }

    /**
     * Fetches market config changed since the last update time. On success it writes the data on a
     * new thread, keeping database work off the caller's thread. It then sets needDoCloseDb and
     * sends refresh so the page asks for market data again; a failed fetch does nothing.
     */
    public void getMarketConfig() {
        GetAllMarketConfigTask.execute(String.valueOf(Config.getInstance().getLastMarketUpdateTime()),
                new OnTaskFinishedListener<AllMarketConfig>() {

                    @Override
                    public void onTaskFinished(int code, String message, AllMarketConfig model) {
                        if (!Result.isSuccess(code)) {
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                needDoCloseDb = true;
                                GetAllMarketConfigTask.doSQLManage(model);
                                AppConfigDao dao = new AppConfigDao("refresh", null);
                                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                            }
                        }).start();
                    }
                }, null);
    }

    private BKKeyBoardView mBKKeyBoardView;
    private
    BKKeyboardUtil keyboardUtil;
    /**
     * uuid of the page input that currently owns the custom keyboard. Change and close events are
     * tagged with it.
     */
    private String mKeyboardUUid;
    private BKWebView mBkWebView;
    private EditText mWebViewEdit;

    /**
     * Pending re-login flag. It is set when the page asks for login while logged out, or when a
     * login state event reports a change, and is cleared once onFragmentHiddenChanged has
     * reloaded.
     */
    private boolean mReLogin = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(H5Event model) {
        if (model == null) {
            return;
        }
        H5EventDao eventDao = new H5EventDao(model.type, model.data);
        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(eventDao));
    }

    /**
     * Main-thread handler that every bridge call goes through, so background threads such as
     * postMarketJson's can send events.
     */
    private Handler mHandler = new Handler();

    /**
     * Calls a page function by loading a javascript: URL on the handler's thread. The JSON is
     * pasted in as a literal argument: the method bkJSBridge.bkHybridEvent with the JSON {"a":1}
     * becomes javascript:bkJSBridge.bkHybridEvent({"a":1}). An empty method or JSON, or a missing
     * web view, skips the call.
     */
    private void invokeJsMethod(final String method, final String json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBkWebView != null && !Misc.isEmptyOrNull(method) && !Misc.isEmptyOrNull(json)) {
                    mBkWebView.loadUrl("javascript:" + method + "(" + json + ")");
                }
            }
        });

    }

    /**
     * Message code used by postConfig and MyHandler for page height changes.
     */
    private static final int CHANGE_HEIGHT = 100;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        keyboardUtil.hideKeyboard();
        myHandler.removeCallbacksAndMessages(null);
        mPageLoaded = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (needDoCloseDb) {
            BKMarketConfigDBManager.getInstance().closeDatabase();
        }
    }

    private String mGaTag = "";
    private boolean mInner;
    /**
     * Refresh choice saved with a pending re-login: true makes the later load a full page reload,
     * false only renews cookies.
     */
    private boolean mRefresh;


    private String mLink;

    /**
     * Handler for page height messages. It holds the fragment only weakly, so queued messages do
     * not keep a destroyed fragment alive.
     */
    private BkWebViewFragment.MyHandler myHandler = new BkWebViewFragment.MyHandler(this);

    private TribeEmptyView mErrorPage;

    /**
     * Fallback that ends the refresh spinner after a 5000 ms delay.
     */
    Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh(5000);
            }
        }
    };

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        AppConfigDao dao = new AppConfigDao("refresh", null);
        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
        mHandler.removeCallbacks(mRefreshRunnable);
        mHandler.postDelayed(mRefreshRunnable, 1000);
    }

    /**
     * Turns CHANGE_HEIGHT messages into changeHeight calls while the fragment is still reachable;
     * it ignores other codes and any object that is not a Double.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BkWebViewFragment> priceFragmentWeakReference;

        public MyHandler(BkWebViewFragment priceFragment) {
            priceFragmentWeakReference = new WeakReference<>(priceFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BkWebViewFragment thisFragment = priceFragmentWeakReference.get();
            if (thisFragment != null) {
                switch (msg.what) {
                    case CHANGE_HEIGHT: {
                        if (msg.obj instanceof Double) {
                            double time = (Double) msg.obj;
                            thisFragment.changeHeight((float) time);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    private ActivityResultLauncher<String> cameraPermissionLauncher;
    private ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher;

    /**
     * Opens the system photo picker limited to images; the result reaches getBitmap through
     * pickImageLauncher.
     */
    private void doForOpenImageChooserActivity() {
        pickImageLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    private Uri photoUri;
    String mCameraPhotoPath;

    /**
     * Starts the camera to write a full-size photo to a new app file. Without a camera app it
     * shows a toast; if the file cannot be created it shows a toast instead. photoUri is kept so
     * onActivityResult can read the photo.
     */
    private void forTakePhoto() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Misc.showToast(getActivity(), getResources().getString(R.string.tip_no_camera));
            return;
        }
        try {
            File photoFile = createImageFile();
            // The file is shared as a content URI through the FileProvider authority, since the
            // camera app cannot write to a raw file path in app storage.
            photoUri = FileProvider.getUriForFile(getActivity(), "com.ralrinia.app.fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Read and write grants plus ClipData carry the URI permission to the camera app,
            // which writes to EXTRA_OUTPUT.
            intent.setClipData(ClipData.newRawUri("camera_output", photoUri));
            startActivityForResult(intent, PHOTO_PZ);
        } catch (IOException e) {
            e.printStackTrace();
            Misc.showToast(getActivity(), "创建照片文件失败");
        }
    }

    /**
     * Captures right away when camera permission is already granted; otherwise it asks first, and
     * the launcher's callback continues only on a grant.
     */
    private void doForTakePhoto() {
        if (getContext() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // 已经有权限了，执行你的操作
            forTakePhoto();
        } else {
            // 如果没有权限，申请权限
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_PZ && resultCode == Activity.RESULT_OK) {
            if (photoUri != null) {
                getBitmap(photoUri);
            }
        }
    }

    /**
     * Creates a new empty JPEG in the app's external pictures folder. Its name starts with JPEG_
     * and the date and time to the second; createTempFile adds a unique suffix, so two photos in
     * the same second do not clash.
     */
    private File createImageFile() throws IOException {
        // 创建一个名称为当前时间的图片储存名称
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                imageFileName,  /* 前缀 */
                ".jpg",         /* 后缀 */
                storageDir      /* 文件夹 */
        );
        mCameraPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Decodes the image at uri, passing 2048 by 2048 as the size limits, then uploads it. A null
     * bitmap or an IOException shows a read-failure toast; a null uri or a missing context returns
     * quietly.
     */
    public void getBitmap(Uri uri) {
        if (uri == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        try {
            Bitmap bitmap = BKPhotoPickerHelper.decodeBitmap(getContext(), uri, 2048,
                    2048);
            if (bitmap == null) {
                Misc.showToast(getContext(), "图片读取失败");
            } else {
                upPicture(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Misc.showToast(getContext(), "图片读取失败");
        }
    }

    /**
     * Saves the bitmap to a cache file, passing 80, and uploads it, showing a progress dialog
     * meanwhile. A failure shows the server message and closes the dialog. On success the page
     * receives the new URL, the bitmap is recycled and the dialog closed.
     */
    public void upPicture(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mProgressDialog = Misc.showProgressDialog(getActivity(), false);
        UploadPictureTask.executeNew(getActivity(), "ksite",
                ImageUtils.saveFileToCache(bitmap, 80),
                (code, message, model) -> {
                    if (Result.isFail(code)) {
                        Misc.showToast(getActivity(), message);
                        if (mProgressDialog != null) {
                            Misc.forceCloseDialog(mProgressDialog);
                        }
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    // The reply is a map serialized as {"eventName": type of the stored
                    // uploadImage request, "params": {"url": uploaded URL}}; it depends on
                    // uploadImage having been set by the uploadImage message.
                    params.put("eventName", uploadImage.type);
                    Map<String, String> param = new HashMap<>();
                    param.put("url", model.getUrl());
                    params.put("params", param);
                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(params));
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (mProgressDialog != null) {
                        Misc.forceCloseDialog(mProgressDialog);
                    }
                });
    }

    /**
     * A new link share dialog is made only when none exists or the last one is closed, so repeated
     * share requests do not stack dialogs.
     */
    private void showShareLinkDialog(String title, String desc, String link, String imgMsg) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ShareDialog(getActivity(), title, desc, link, imgMsg);
            dialog.setIsFromSharePic(link);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * True only when an active network exists and it is Wi-Fi; with no active network the answer
     * is false.
     */
    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active != null && active.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Sets the web view's height from the page's dp value, but never lower than the screen height.
     * Example: if dpToPx turns 300 dp into 900 px on a 2000 px screen, the height becomes 2000; a
     * page reporting 1000 dp, 3000 px there, keeps 3000.
     */
    private void changeHeight(float height) {
        if (mBkWebView == null) {
            return;
        }
        ViewGroup.LayoutParams params2 = mBkWebView.getLayoutParams();
        params2.height = Misc.dpToPx(height);
        int screenHeight = Misc.getScreenSize().y;
        if (params2.height < screenHeight) {
            params2.height = screenHeight;
        }
        mBkWebView.setLayoutParams(params2);
    }

    /**
     * Tracker value reported through markTrackerValue. It starts as the class name, may be
     * replaced by the BK argument and is updated by tracker and sensorsTracker messages.
     */
    private String mTrackerValue = "BkWebViewFragment";

    @Override
    protected String markTrackerValue() {
        return mTrackerValue;
    }


    /**
     * Builds the config the page asks for: currency, theme tag, language, change type, network
     * type, status bar height in dp, notification reminder flag, device id and the captured cookie
     * value.
     */
    private AppConfigDao getAppConfigDao(String type) {
        Context context = BtckanApplication.getAppContext();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        // The reminder flag is 1 when checkNotification reports notifications as not enabled, and
        // 0 when they are.
        boolean isRemind = !OpenNotificationPermissionDialog.checkNotification(context);
        AppConfigDao appConfigDao = new AppConfigDao(type,
                Config.getInstance().getPreferredCurrency().getCurrency(),
                "" + Config.getInstance().getThemePreference().getTag(),
                Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()),
                Config.getInstance().getChgType(),
                BKNetWorkUtils.getAPNType(context),
                Misc.pxToDp(statusBarHeight),
                isRemind ? 1 : 0,
                Misc.getCordovaDeviceUuid(), mCookieSValue);
        return appConfigDao;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() != null) {
            if ((getParentFragment() instanceof TradeFragment) ||
                    (getParentFragment() instanceof LeadingTradeFragment)) {
                if (!getParentFragment().isHidden() && !isHidden()) {
                    onFragmentHiddenChanged(false);
                }
            } else if (getParentFragment().getParentFragment() instanceof PriceFragment) {
                if (!getParentFragment().isHidden() &&
                        !getParentFragment().getParentFragment().isHidden()
                        && !isHidden()) {
                    onFragmentHiddenChanged(false);
                }
            }
        } else {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (!hidden && isResumed() && getActivity() != null && isVisibleToUser()) {
            if (mReLogin) {
                // mRefresh true gives loadUrl(false), a full reload with fresh cookies; false
                // gives loadUrl(true), which only renews cookies.
                loadUrl(!mRefresh);
                mReLogin = false;
            }

            Gson gson = new Gson();
            AppConfigDao dao = new AppConfigDao("viewDidAppear", null);
            invokeJsMethod("bkJSBridge.bkHybridEvent", gson.toJson(dao));

            if (!Misc.isEmptyOrNull(mAppConfigType)) {
                AppConfigDao appConfigDao = getAppConfigDao(mAppConfigType);
                invokeJsMethod("bkJSBridge.bkHybridEvent", gson.toJson(appConfigDao));
            }
            if (!Misc.isEmptyOrNull(mGaTag)) {
                GoogleAnalystics.sendScreen(getActivity(), mGaTag, getClass().getSimpleName());
            }
            if (mPageLoaded) {
                selectWebTab();
            }
        }
    }

    /**
     * Sends a tab selection stored in Config to the page once. The field is cleared before
     * sending, so the same tab is not selected again on the next show.
     */
    private void selectWebTab() {
        if (!Misc.isEmptyOrNull(Config.getInstance().mStrategyTab)) {
            BKCommonH5Dao eventDao = new BKCommonH5Dao("tabSelect", Config.getInstance().mStrategyTab);
            Config.getInstance().mStrategyTab = "";
            invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(eventDao));
        }
    }

    /**
     * True after the page reports pageLoaded, and reset when the view is destroyed. Tab selections
     * are delivered on show only while it is set.
     */
    private boolean mPageLoaded = false;


    /**
     * Asks an inner page to refresh its data; it does nothing for pages not created as inner.
     */
    public void innerRefresh() {
        if (!mInner) {
            return;
        }
        AppConfigDao dao = new AppConfigDao("refresh", null);
        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
    }

    /**
     * Replaces the link and does a full load, cookie copy included; the error page's retry uses
     * it.
     */
    public void reLoad(String link) {
        mLink = link;
        loadUrl(false);
    }

    /**
     * Renews WebView cookies from the app's store without reloading, then asks the page to refresh
     * its data.
     */
    public void reSetCookie(){
        loadUrl(true);
        AppConfigDao dao = new AppConfigDao("refresh", null);
        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
    }

    /**
     * Pushes current app config to the page under type getAppConfig without waiting for the page
     * to ask.
     */
    public void retLoadAppConfig() {
        AppConfigDao appConfigDao = getAppConfigDao("getAppConfig");
        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(appConfigDao));
    }

    /**
     * Builds the reply on a new thread. invokeJsMethod posts it to the main-thread handler, so the
     * WebView is still only touched there.
     */
    public void postMarketJson(String type, String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppMarketConfigDao dao = new AppMarketConfigDao(type, json);
                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
            }
        }).start();
    }

    /**
     * 登录状态变化时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLoginStatus(AppLogInOrLogoutEvent model) {
        if (model == null) {
            return;
        }
        // Copies the config's LoginStateChange flag. When it is true, the next show reloads or
        // renews cookies according to mRefresh.
        mReLogin = Config.getInstance().LoginStateChange;
    }

    /**
     * Last uploadImage request. Its type is the event name of the upload reply, so it must be set
     * before upPicture succeeds.
     */
    private WebExtras uploadImage;

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
