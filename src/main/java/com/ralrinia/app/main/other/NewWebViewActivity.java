/*
 * Hosts an in-app web page in a WebView and bridges it to native screens, dialogs, uploads,
 * sharing and a wallet-style request API. A static starter packs extras into an Intent; onCreate
 * reads them, refuses empty URLs, sends URLs that fail Misc.isInInnerJumpUrl to the external
 * browser, sets up the toolbar, and initViews then configures the WebView, its clients and the
 * first load. Pages call in through the "webkit" and "web3Wallet" JavaScript interfaces, which
 * reach onJsResponse and onWeb3JsResponse; both switch to the UI thread and act only while
 * canHandleJsCall accepts the current main-frame URL. Results go back through invokeJsMethod,
 * which calls bkJSBridge.bkHybridEvent, or invokeWeb3JsMethod, which settles promises in the
 * injected window.ethereum object. File choosers, camera capture and picture uploads share the
 * pending-callback fields, launchers and request codes that onActivityResult and callBack settle.
 */
package com.ralrinia.app.main.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CustomStrategyShareCard;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.ProgressWebView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.keyboard.BKKeyBoardView;
import com.ralrinia.app.customview.keyboard.BKKeyboardUtil;
import com.ralrinia.app.customview.listener.Web3JavascriptInterface;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.customview.web.BKWebJavaScript;
import com.ralrinia.app.customview.web.OnJsResponseListener;
import com.ralrinia.app.customview.web.OnWeb3JsResponseListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.dialog.ClosePositionDialog;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.dialog.ImageSelectDialog;
import com.ralrinia.app.dialog.OpenNotificationPermissionDialog;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.event.H5Event;
import com.ralrinia.app.event.MainOperateEvent;
import com.ralrinia.app.event.MainSubAccountChangedEvent;
import com.ralrinia.app.event.WebJsEvent;
import com.ralrinia.app.fragment.TradingPairSelectorDialog;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.assets.WithdrawCommonActivity;
import com.ralrinia.app.main.ksite.PictureActivity;
import com.ralrinia.app.main.trade.contract.ContractFullStopActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddOrCancelCustomSymbolTask;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.GetAppDisPlayConfigTask;
import com.ralrinia.app.protocol.btckan.GetBannerShareMsgTask;
import com.ralrinia.app.protocol.btckan.GetContractConfigTask;
import com.ralrinia.app.protocol.btckan.GetHomeBannerShareMsgTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetWeb3SignatureMethodsTask;
import com.ralrinia.app.protocol.btckan.UploadPictureTask;
import com.ralrinia.app.protocol.btckan.UserProfileTask;
import com.ralrinia.app.protocol.btckan.Web3EthRequestTask;
import com.ralrinia.app.protocol.btckan.common.dao.AppConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.AppMarketConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.BKCommonH5Dao;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5ActionSheetEventDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5ContractEventDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5EventDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5MarketEventDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5TradeEventDao;
import com.ralrinia.app.protocol.btckan.common.dao.JsAlertDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.Web3EventDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.AllMarketConfig;
import com.ralrinia.app.protocol.marketconfig.GetAllMarketConfigTask;
import com.ralrinia.app.protocol.push.ActionSheetExtras;
import com.ralrinia.app.protocol.push.BKPayExtras;
import com.ralrinia.app.protocol.push.KeyboardExtras;
import com.ralrinia.app.protocol.push.TrackerExtras;
import com.ralrinia.app.protocol.push.TransferExtras;
import com.ralrinia.app.protocol.push.UIExtras;
import com.ralrinia.app.protocol.push.Web3Extras;
import com.ralrinia.app.protocol.push.Web3JsExtras;
import com.ralrinia.app.protocol.push.Web3PostExtras;
import com.ralrinia.app.protocol.push.Web3ResponseExtras;
import com.ralrinia.app.protocol.push.WebExtras;
import com.ralrinia.app.protocol.push.WebMarketSelectExtras;
import com.ralrinia.app.protocol.push.WebShareExtras;
import com.ralrinia.app.protocol.push.WebToastExtras;
import com.ralrinia.app.util.AndroidBug5497Workaround;
import com.ralrinia.app.util.BKGallerySaveHelper;
import com.ralrinia.app.util.BKNetWorkUtils;
import com.ralrinia.app.util.BKPhotoPickerHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.Share;
import com.ralrinia.app.util.StatusBarUtil;
import com.ralrinia.app.util.TradeDataUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpCookie;
import java.net.URI;
import java.security.Signature;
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

public class NewWebViewActivity extends BaseActivity implements OnRefreshListener, OnJsResponseListener, OnWeb3JsResponseListener {
    /**
     * Request code that onActivityResult treats, when the result is OK and carries data, as a
     * picked picture to decode and upload through getBitmap.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Request code of the camera capture that forFileChoose starts for a web file input; its
     * result is sent to the page's pending file callbacks through callBack rather than uploaded.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Request code of the video capture that forFileChoose starts when the accepted type begins
     * with "video/"; the returned data Uri, or null, completes the pending file callbacks.
     */
    public static final int INPUT_VIDEO_CODE = 2;
    /**
     * Request code of the camera capture started by forTakePhoto for the uploadImage bridge event;
     * on success the photo written to photoUri is decoded and uploaded.
     */
    private static final int PHOTO_PZ = 20000;
    /**
     * Name of the function in the injected window.ethereum object that looks up a pending request
     * by id and resolves or rejects its promise; invokeWeb3JsMethod calls it with a
     * Web3ResponseExtras JSON.
     */
    private static final String mEthereumJs = "window.ethereum._handleResponse";
    private TribeEmptyView mErrorPage;
    private ClassicsHeader mClassicsHeader;
    private ProgressWebView mNewsContent;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * mUrl starts as the normalised intent URL, but the postMessage, setShareConfig and share
     * events overwrite it with a share link, so later reads may not be the page that was loaded.
     * mCurrentMainFrameUrl follows the page actually shown in the main frame and is what
     * canHandleJsCall checks.
     */
    private String mUrl, mTitle, mContent, mImage, mShareUrl, mBannerId, mCurrentMainFrameUrl;
    private String mRedPacketId;
    private ShareDialog dialog;
    /**
     * jsChange turns true once the page supplies share data, which makes startShare skip the
     * server banner share. mReLogin and mRefresh are set by the reLogin event and consumed in
     * onResume. needDoCloseDb is set after getMarketConfig writes the market database, so
     * onDestroy closes it. mLoadNoCache switches the WebView cache off.
     */
    private boolean canJumpBrowser = false, canShare = true, isHomeContentBanner = false, mReLogin, mRefresh, jsChange = false, mIsRedPacketShare = false, mNeedJupmMainWhenFinish = false, mIsAnnouncementShare = false, needDoCloseDb, mLoadNoCache, isShowUrlText = false, isHideNav = false, contractOpen = false;
    private int mBannerType;
    private IconTextView mBrowserButton;
    private IconTextView mShareButton;

    private TextView titleView;

    private SourceDao dao;

    /**
     * Labels of the image source dialog, filled in onCreate. Order matters: the uploadImage
     * callback compares the chosen label with index 0 to pick the camera, and any other label
     * opens the album.
     */
    private List<String> list = new ArrayList<>();
    private ImageSelectDialog imageSelect;

    /**
     * mAcceptType holds the MIME type the page's file input asked for. mKeyboardUUid names the
     * page input that currently owns the native numeric keyboard and is sent back with every
     * keyboard event so the page can route it.
     */
    private String mAnnouncementShareUrl, mAcceptType, mKeyboardUUid;
    private BKKeyBoardView mBKKeyBoardView;
    private EditText mEditText;
    private BKKeyboardUtil keyboardUtil;
    /**
     * Set by the pageLoaded event and cleared in onDestroy; onResume forwards a pending tab
     * selection only after it is true, so the page's script is ready to receive it.
     */
    private boolean mPageLoaded = false;
    /**
     * Pending callback of the single-Uri openFileChooser path. Each pending callback must be
     * completed exactly once; callBack delivers the result and nulls the field, and a new chooser
     * request first completes an old one with null.
     */
    private ValueCallback<Uri> nFilePathCallback;
    /**
     * Pending callback of onShowFileChooser, which takes an array of Uris; null is delivered on
     * cancel or failure so the WebView can open a chooser again.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ActivityResultLauncher<PickVisualMediaRequest> webFilePickerLauncher;
    private ActivityResultLauncher<String> cameraPermissionLauncher;
    /**
     * Tells the camera permission callback where a grant should lead: true means a web file input
     * is waiting and forFileChoose runs, false means the uploadImage flow and forTakePhoto runs.
     * Every branch of the permission callback resets it.
     */
    private boolean pendingWebCameraCapture;
    /**
     * Whether the page's file input asked for direct capture; true makes doFileChoose go to the
     * camera instead of the photo picker.
     */
    private boolean webCaptureEnabled;
    /**
     * Set by the videoOrientation event; onShowCustomView uses it to keep fullscreen video
     * portrait instead of forcing landscape.
     */
    private boolean videoOrientationPortrait = false;

    private BKGallerySaveHelper bKGallerySaveHelper;
    private ProgressDialog mProgressDialog;

    /**
     * Extras of the last uploadImage event; upPicture copies its type into the eventName of the
     * upload result, so it must be set before an upload finishes.
     */
    private WebExtras uploadImage;
    private ActivityResultLauncher<PickVisualMediaRequest> jsPickImageLauncher;

    private ViewGroup mRootContainer;

    /**
     * Turned on by the isWeb3 extra or by an is_web3=1 or isWeb3=1 query parameter; when on,
     * onCreate fetches the table of methods that need signing.
     */
    private boolean mIsWeb3 = false;

    /**
     * JSON-RPC request handed to a signing page by startWeb3Activity; onPageFinished publishes it
     * to the page as window.jsonRPCData.
     */
    private String mWeb3Json;
    private String mCameraPhotoPath;
    /**
     * Output Uri of a camera capture started for a web file input; onActivityResult uses it when
     * the camera returns no data Uri.
     */
    private Uri photoURI;
    /**
     * Output Uri of a camera capture started for the uploadImage flow. It is kept apart from
     * photoURI so the two capture flows never read each other's file.
     */
    private Uri photoUri;

    /**
     * Created once on first need and added again on each page that passes isTrustedPage, so the
     * page object keeps its listener across navigations.
     */
    private BKWebJavaScript mBkWebJsBridge;

    /**
     * Receives window.web3Wallet.postMessage calls from the injected ethereum object and reports
     * them to onWeb3JsResponse; created lazily like the other bridge.
     */
    private Web3JavascriptInterface mWeb3JsBridge;

    private Toolbar mToolbar;
    //判断是否是跟单带过来的
    private boolean isLeading = false;
    /**
     * Source ids copied from the intent's SourceDao in onCreate; doRedPacketShare requires them to
     * be non-empty before it opens the red packet share.
     */
    private String mRowId, mFeedId, mFeedType,mGid;

    /**
     * Starts the page with title, share data and toolbar flags. isShowUrlText makes initViews keep
     * the default chrome client and loadUrl render the url argument as HTML body text instead of
     * navigating. FLAG_ACTIVITY_CLEAR_TOP closes the activities above an instance of this class
     * already in the task.
     */
    public static void startActivity(Context context, String title, String url, String content, String img, boolean canJumpBrowser, boolean canShare, boolean isShowUrlText) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("img", img);
        intent.putExtra("browser", canJumpBrowser);
        intent.putExtra("share", canShare);
        intent.putExtra("is_show_url_text", isShowUrlText);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the starter above but without URL-text mode, so the url is loaded as a page.
     */
    public static void startActivity(Context context, String title, String url, String content, String img, boolean canJumpBrowser, boolean canShare) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("img", img);
        intent.putExtra("browser", canJumpBrowser);
        intent.putExtra("share", canShare);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Starter for nested pages: when isTop is true the CLEAR_TOP flag is left off, so the new page
     * stacks on top of the current one instead of clearing back to an older instance. The forward
     * event's "browser" type uses this.
     */
    public static void startActivityForIsTop(Context context, String title, String url, String content, String img, boolean canJumpBrowser, boolean canShare, boolean isTop) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("img", img);
        intent.putExtra("browser", canJumpBrowser);
        intent.putExtra("share", canShare);
        if (!isTop)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Starts with empty title, content and image. isAnnouncementShare makes onPageFinished track
     * the last loaded URL as the share link and hide the share button while the first URL is
     * shown.
     */
    public static void startActivity(Context context, String url, boolean canJumpBrowser, boolean canShare, boolean isAnnouncementShare) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        intent.putExtra("content", "");
        intent.putExtra("img", "");
        intent.putExtra("browser", canJumpBrowser);
        intent.putExtra("share", canShare);
        intent.putExtra("mIsAnnouncementShare", isAnnouncementShare);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Banner starter; the banner id and type let startShare fetch server share text through
     * GetBannerShareMsgTask, and a non-empty id stops onCreate from showing the intent title so
     * the page's own title fills in.
     */
    public static void startActivity(Context context, BannerDao dao, BannerType bannerType) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", dao.getTitle());
        intent.putExtra("url", dao.getUrl());
        intent.putExtra("img", dao.getImage());
        intent.putExtra("browser", dao.canBrowser());
        intent.putExtra("share", dao.canShare());
        intent.putExtra("id", dao.getId());
        intent.putExtra("type", bannerType.getInt());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Red packet starter with sharing forced on and the browser button off; the SourceDao and red
     * packet id feed doRedPacketShare and initRedPacketShare.
     */
    public static void startActivity(Context context, String title, String url, String content, String img, boolean isRedPacketShare, SourceDao dao, String redPacketId) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("img", img);
        intent.putExtra("browser", false);
        intent.putExtra("share", true);
        intent.putExtra("isRedPacketShare", isRedPacketShare);
        intent.putExtra("sourceDao", dao);
        intent.putExtra("redPacketId", redPacketId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Announcement starter with sharing on and the browser button off, so startShare shares the
     * announcement link last loaded.
     */
    public static void startActivity(Context context, String title, String url, String content, String img,
                                     boolean isAnnouncementShare) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("img", img);
        intent.putExtra("browser", false);
        intent.putExtra("share", true);
        intent.putExtra("mIsAnnouncementShare", isAnnouncementShare);
        intent.putExtra("loadNoCache", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Home content banner starter; isHomeContentBanner makes startShare ask
     * GetHomeBannerShareMsgTask for share text using the banner id and gid.
     */
    public static void startActivity(Context context, BannerDao dao, boolean isHomeContentBanner,String gid) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("title", dao.getTitle());
        intent.putExtra("url", dao.getUrl());
        intent.putExtra("img", dao.getImage());
        intent.putExtra("browser", dao.canBrowser());
        intent.putExtra("share", dao.canShare());
        intent.putExtra("id", dao.getId());
        intent.putExtra("isHomeContentBanner", isHomeContentBanner);
        intent.putExtra("gid", gid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Minimal starter: no title, no CLEAR_TOP, and sharing left at its default of true in
     * onCreate.
     */
    public static void startActivity(Context context, String url, boolean isHideNav) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideNav", isHideNav);
        context.startActivity(intent);
    }

    /**
     * Starter that marks the page as web3 so onCreate fetches the signing method table before any
     * request arrives.
     */
    public static void startWeb3Activity(Context context, String url, boolean isHideNav, boolean isWeb3) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideNav", isHideNav);
        intent.putExtra("isWeb3", isWeb3);
        context.startActivity(intent);
    }

    /**
     * Opens a signing page for one pending wallet request; json becomes window.jsonRPCData, and
     * the page later answers through the web3Call event, which reaches the opener as a WebJsEvent.
     */
    public static void startWeb3Activity(Context context, String url, String json, boolean isHideNav) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideNav", isHideNav);
        intent.putExtra("web3Json", json);
        context.startActivity(intent);
    }

    /**
     * Starter for a contract page: sharing off, and contractOpen makes onDestroy call
     * BtckanClient.setOpenContract(false) when the page closes.
     */
    public static void startActivity(Context context, boolean contractOpen, String url, boolean isHideNav) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideNav", isHideNav);
        intent.putExtra("contractOpen", contractOpen);
        intent.putExtra("share",false);
        context.startActivity(intent);
    }

    /**
     * Starter with a chosen share flag and CLEAR_TOP, for pages that hide or keep the toolbar.
     */
    public static void startActivity(Context context, String url, boolean isHideNav,boolean share) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideNav", isHideNav);
        intent.putExtra("share", share);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Order matters: launchers must be registered before the activity starts, intent fields must
     * be read before the URL checks, and the toolbar buttons must exist before initViews, whose
     * clients touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ralrinia.app.R.layout.activity_planning_detail);
        // Registered before any early finish; onDestroy unregisters it, and the H5Event and
        // WebJsEvent handlers below depend on it.
        EventBus.getDefault().register(this);

        AndroidBug5497Workaround.assistActivity(NewWebViewActivity.this);
        keyboardUtil = new BKKeyboardUtil(NewWebViewActivity.this);

        // Album picker for the uploadImage event. A null Uri means the user backed out, so the
        // page gets an uploadImage "cancel" event; otherwise the picture is decoded and uploaded.
        jsPickImageLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                if (result == null) {
                    H5ActionSheetEventDao dao = new H5ActionSheetEventDao("uploadImage", new H5ActionSheetEventDao.ParamBean("cancel"));
                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                    return;
                }
                getBitmap(result);
            }
        });
        // Picker for web file inputs. One picked Uri goes to both callback styles through
        // callBack; null completes them with null so the page is not left waiting.
        webFilePickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), result -> {
            callBack(result == null ? null : new Uri[]{result}, result);
        });
        // Camera permission result. On denial a waiting web file input gets null and otherwise the
        // page is told the upload was cancelled; on grant pendingWebCameraCapture picks
        // forFileChoose or forTakePhoto, and the flag is cleared in each branch.
        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            if (!granted) {
                if (pendingWebCameraCapture) {
                    callBack(null, null);
                } else {
                    notifyJsUploadCanceled();
                }
                pendingWebCameraCapture = false;
                return;
            }
            if (pendingWebCameraCapture) {
                pendingWebCameraCapture = false;
                forFileChoose();
                return;
            }
            forTakePhoto();
        });

        bKGallerySaveHelper = new BKGallerySaveHelper(this);

        // Index 0 is the take-photo label and index 1 the album label; the uploadImage callback
        // relies on this order.
        list.add(getResources().getString(com.ralrinia.app.R.string.public_take_a_photo));
        list.add(getResources().getString(com.ralrinia.app.R.string.public_take_from_album));

        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        mContent = getIntent().getStringExtra("content");
        mImage = getIntent().getStringExtra("img");
        mGid=getIntent().getStringExtra("gid");
        canJumpBrowser = getIntent().getBooleanExtra("browser", false);
        canShare = getIntent().getBooleanExtra("share", true);

        mBannerId = getIntent().getStringExtra("id");
        mBannerType = getIntent().getIntExtra("type", 0);
        isHomeContentBanner = getIntent().getBooleanExtra("isHomeContentBanner", false);//用来区分是触发主页的分享按钮还是某些操作触发的分享按钮
        mNeedJupmMainWhenFinish = getIntent().getBooleanExtra("needJupmMainWhenFinish", false);
        mLoadNoCache = getIntent().getBooleanExtra("isNeedCache", false);
        mIsRedPacketShare = getIntent().getBooleanExtra("isRedPacketShare", false);
        mRedPacketId = getIntent().getStringExtra("redPacketId");
        dao = (SourceDao) getIntent().getSerializableExtra("sourceDao");
        isShowUrlText = getIntent().getBooleanExtra("is_show_url_text", false);
        isHideNav = getIntent().getBooleanExtra("isHideNav", false);
        mIsWeb3 = getIntent().getBooleanExtra("isWeb3", false);
        contractOpen = getIntent().getBooleanExtra("contractOpen", false);
        mWeb3Json = getIntent().getStringExtra("web3Json");

        // The URL is normalised before every check below, and both fields get the same value so
        // canHandleJsCall has a URL to test before the first navigation finishes.
        mCurrentMainFrameUrl = mUrl = Misc.checkHostForUrl(mUrl);
        // Only a red packet start passes a SourceDao; without it the three source ids stay null
        // and doRedPacketShare does nothing.
        if (dao !=null){
            mFeedId=dao.getSourceFeedId();
            mRowId=dao.getSourceRowId();
            mFeedType=dao.getSourceType();
        }
        mIsAnnouncementShare = getIntent().getBooleanExtra(
                "mIsAnnouncementShare", false);

        // An empty or null URL shows a toast with "URL" put into the message and closes; the
        // return keeps view setup from running on a finishing activity.
        if (Misc.isEmptyOrNull(mUrl)) {
            Misc.showToast(NewWebViewActivity.this,
                    String.format(getResources().getString(com.ralrinia.app.R.string.input_not_allow_empty), "URL"));
            finish();
            return;
        }

        // URLs that fail Misc.isInInnerJumpUrl never load in this WebView; they go to the external
        // browser and this activity closes.
        if (!Misc.isInInnerJumpUrl(mUrl)) {
            Misc.jumpBrowser(NewWebViewActivity.this, mUrl);
            finish();
            return;
        }

        // Query parameters can only turn flags on: a URL ending in "?hasNav=1" hides the toolbar
        // even when the isHideNav extra was false, while any other value keeps the extra's choice.
        if ("1".equals(Uri.parse(mUrl).getQueryParameter("hasNav"))) {
            isHideNav = true;
        }

        // Either spelling of the parameter with value "1" marks the page as web3.
        if ("1".equals(Uri.parse(mUrl).getQueryParameter("is_web3")) || "1".equals(Uri.parse(mUrl).getQueryParameter("isWeb3"))) {
            mIsWeb3 = true;
        }

        mToolbar = (Toolbar) findViewById(com.ralrinia.app.R.id.toolbar);
        mToolBarLayout = (LinearLayout) findViewById(com.ralrinia.app.R.id.toolbar_layout);
        // The toolbar layout is hidden when the page draws its own navigation; onResume then also
        // makes the status bar transparent.
        if (isHideNav) {
            mToolBarLayout.setVisibility(View.GONE);
        } else {
            mToolBarLayout.setVisibility(View.VISIBLE);
        }
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (mToolbar != null) {
            mBrowserButton = (IconTextView) mToolbar.findViewById(com.ralrinia.app.R.id.browser);
            mShareButton = (IconTextView) mToolbar.findViewById(com.ralrinia.app.R.id.share);
            titleView = (TextView) mToolbar.findViewById(com.ralrinia.app.R.id.title);
            if (titleView != null) {
                // The intent title is shown only for non-banner pages; otherwise onReceivedTitle
                // fills the title from the page once it loads.
                if (!TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mBannerId)) {
                    titleView.setText(mTitle);
                }
            }
        }

        // The share button is shown only when sharing is allowed, but its click listener is
        // attached in every case because setShareConfig can reveal the button later.
        if (canShare) {
            showShareButton();
        }
        mShareButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startShare();
            }
        });
        // The external browser button appears only when the starter allowed it; setUIConfig can
        // still change its visibility later.
        if (canJumpBrowser) {
            showBrowserButton();
        }
        initViews();

        // The signature method table is fetched in the background; needSignature treats a table
        // not yet received as no signing needed.
        if (mIsWeb3) {
            getWeb3SignatureMethods();
        }
    }

    @Override
    protected boolean normalTouchEvent(MotionEvent ev) {
        return super.normalTouchEvent(ev);
    }

    /**
     * Wires the error page, pull-to-refresh, the hidden keyboard EditText, WebView settings and
     * both clients, then performs the first load. It must run after the intent fields and toolbar
     * buttons are set, because the clients read them.
     */
    private void initViews() {
        mRootContainer = findViewById(com.ralrinia.app.R.id.container);
        mErrorPage = (TribeEmptyView) findViewById(com.ralrinia.app.R.id.error_empty);
        // Retry hides the error page, shows the content again and calls loadUrl(false), which
        // always performs a full load.
        mErrorPage.setListener(new TribeEmptyView.ButtonAction() {
            @Override
            public void onClick(int view) {
                mErrorPage.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                loadUrl(false);
            }
        });

        // The refresh layout is shown before the null check below; the header styling depends on
        // the theme attributes.
        mRefreshLayout = (SmartRefreshLayout) findViewById(com.ralrinia.app.R.id.refresh_layout);
        mRefreshLayout.setVisibility(View.VISIBLE);
        // Pull-to-refresh starts disabled and with load-more off; a setBounces event whose param
        // is "1" turns it on. The header height is 50.
        if (mRefreshLayout != null) {
            mRefreshLayout.setBackgroundColor(getResources()
                    .getColor(Misc.getThemeResource(this, com.ralrinia.app.R.attr.background2)));
            mClassicsHeader = (ClassicsHeader) mRefreshLayout
                    .getRefreshHeader();
            mClassicsHeader.setEnableLastTime(false);
            mRefreshLayout.setEnableAutoLoadMore(false);
            mClassicsHeader.setTitleColor(Misc.getThemeResource(this, com.ralrinia.app.R.attr.text_secondary));
            mClassicsHeader
                    .setArrowColor(Misc.getThemeResource(this, com.ralrinia.app.R.attr.text_secondary));
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setHeaderHeight(50);
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setEnableRefresh(false);
        }
        // ProgressWebView is the content WebView; every page load, bridge call and file chooser
        // below runs through it.
        mNewsContent = (ProgressWebView) findViewById(com.ralrinia.app.R.id.webView);
        mBKKeyBoardView = (BKKeyBoardView) findViewById(com.ralrinia.app.R.id.keyboard_view);

        mEditText = (EditText) findViewById(com.ralrinia.app.R.id.webView_edit);
        // The EditText is driven by the native numeric keyboard, not typed into by the page. Each
        // text change is forwarded as a keyboardOnChange event with the current uuid, so the page
        // mirrors the value, for example "0.5" after two key presses.
        mEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                invokeJsMethod("bkJSBridge.bkHybridEvent",
                        new Gson().toJson(new H5MarketEventDao("keyboardOnChange", s.toString(), mKeyboardUUid)));
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });

        // Background follows the theme so the page area matches before content paints.
        mNewsContent.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, com.ralrinia.app.R.attr.background1)));

        // In URL-text mode the default chrome client is kept, so file chooser, page titles and
        // fullscreen video are not wired for that mode.
        if (!isShowUrlText) {


            // Chrome client for file choosers, page titles and fullscreen video; its fullscreen
            // state lives in the three fields below.
            mNewsContent.setWebChromeClient(new ProgressWebView.ProgressWebChromeClient() {

                @Override
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    if (nFilePathCallback != null) {
                        nFilePathCallback.onReceiveValue(null);
                    }
                    nFilePathCallback = uploadMsg;

                    mAcceptType = TextUtils.isEmpty(acceptType) ? "*/*" : acceptType;
                    webCaptureEnabled = "true".equalsIgnoreCase(capture) || "camera".equalsIgnoreCase(capture) || "camcorder".equalsIgnoreCase(capture);
                    doFileChoose();
                }

                @Override
                @SuppressLint("NewApi")
                public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                    }

                    mFilePathCallback = filePathCallback;

                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    mAcceptType = acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : "*/*";
                    webCaptureEnabled = fileChooserParams.isCaptureEnabled();
                    doFileChoose();
                    return true;


                }

                // The title is read from view.getTitle() instead of the parameter, and empty
                // titles are ignored so the previous title stays.
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    title = view.getTitle();
                    if (!Misc.isEmptyOrNull(title)) {
                        if (titleView != null) {
                            mTitle = title;
                            titleView.setText(mTitle);
                        }
                    }
                }

                // Callback the WebView gave with the fullscreen view; calling onCustomViewHidden
                // on it tells the WebView fullscreen has ended.
                private WebChromeClient.CustomViewCallback mCustomViewCallback;

                private View mCustomView;

                private int mOriginalSystemUiVisibility;

                // Restores the normal layout: removes the fullscreen view from the decor, restores
                // the saved system UI flags, shows the content again and returns to portrait in
                // every case.
                @Override
                public void onHideCustomView() {
                    ((FrameLayout) getWindow().getDecorView()).removeView(mCustomView);
                    mCustomView = null;
                    // The flags saved in onShowCustomView are restored, so the status bar returns
                    // to how it was before fullscreen.
                    getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
                    mRootContainer.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                }

                // Fullscreen video: the normal content is hidden, the video view is added to the
                // window's decor view at full size, and system bars are hidden.
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    // A second request while a view is already shown hides the current one instead
                    // of stacking a new view.
                    if (mCustomView != null) {
                        onHideCustomView();
                        return;
                    }
                    mRootContainer.setVisibility(View.GONE);
                    mCustomView = view;
                    mCustomViewCallback = callback;
                    // System UI flags are saved before fullscreen changes them so onHideCustomView
                    // can restore them.
                    mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                    // Landscape unless the page sent videoOrientation with "1".
                    if (videoOrientationPortrait)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    else
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ((FrameLayout) getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // immersive fullscreen for the video view
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }

                // Returning true marks every console message as handled, so none reach the system
                // log.
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return true;
                }


            });

        }

        mNewsContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mNewsContent.setScrollbarFadingEnabled(false);
        // Settings: JavaScript and DOM storage on, file access from pages off, wide viewport with
        // overview mode, and zoom allowed with pinch while the on-screen zoom buttons stay hidden.
        WebSettings webSettings = mNewsContent.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true);// 设置出现缩放工具

        webSettings.setDomStorageEnabled(true);
        // Remote debugging of WebView content is turned on only in debug builds.
        if (BtckanApplication.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setDisplayZoomControls(false);
        // mLoadNoCache comes from the isNeedCache extra; when set, every load skips the cache.
        if (mLoadNoCache) {
            mNewsContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Bridges are attached before the first load so the starting page already sees them;
        // onPageFinished checks again for each new page.
        bindJsBridgeIfNeeded(mUrl);

        // An app token and the app version code are appended to the default user agent, so the
        // page can tell it runs inside the app.
        String userAgent = mNewsContent.getSettings().getUserAgentString();
        mNewsContent.getSettings().setUserAgentString(userAgent + " bitkan/" + Misc.getAppVersionCode(BtckanApplication.getAppContext()));
        // Pages served over HTTPS may not load HTTP resources.
        mNewsContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Client that vets every main-frame navigation through handleOverrideUrl and, after each
        // page load, injects the app globals and the ethereum object.
        mNewsContent.setWebViewClient(new WebViewClient() {
            // Older per-URL callback; it applies the same handleOverrideUrl vetting as the
            // request-based one below.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Recorded only when the URL loads here, so canHandleJsCall sees the URL being navigated to.
                boolean handled = handleOverrideUrl(view, url);
                if (!handled) {
                    mCurrentMainFrameUrl = url;
                }
                return handled;
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A request without a URL is blocked by returning true.
                if (request == null || request.getUrl() == null) {
                    return true;
                }
                // Sub-frame navigations load without vetting and without touching
                // mCurrentMainFrameUrl, so an iframe cannot change which URL canHandleJsCall
                // checks.
                if (!request.isForMainFrame()) {
                    return false;
                }
                String url = request.getUrl().toString();
                boolean handled = handleOverrideUrl(view, url);
                if (!handled) {
                    mCurrentMainFrameUrl = url;
                }
                return handled;
            }

            // After each page load the main-frame URL and bridges are refreshed and the
            // announcement share state updated; the injections that follow run only on pages that
            // pass isTrustedPage.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mCurrentMainFrameUrl = url;
                bindJsBridgeIfNeeded(url);
                // In announcement mode the share link follows the last loaded page, and the share
                // button shows only after navigating away from the starting URL.
                if (mIsAnnouncementShare) {
                    mAnnouncementShareUrl = url;
                    if (url.equals(mUrl)) {
                        mShareButton.setVisibility(View.INVISIBLE);
                    } else {
                        mShareButton.setVisibility(View.VISIBLE);
                    }
                }
                // Pages that fail isTrustedPage get none of the injected globals or the ethereum
                // object.
                if (!isTrustedPage(url)) {
                    return;
                }
                // Gives every img element an onclick that passes its src to
                // window.imagelistener.openImage; images added after the page finishes get no
                // handler.
                JSHookAop.loadUrl(mNewsContent, "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  " + "{    objs[i].onclick=function()      " + "{          window.imagelistener.openImage(this.src);      }  " + "}})()");
                mNewsContent.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  " + "{    objs[i].onclick=function()      " + "{          window.imagelistener.openImage(this.src);      }  " + "}})()");
                // window.bkAPPConfig and window.bkProfile are set from getAppConfig and
                // getUserProfile. An empty profile string makes the expression "return ;", so
                // window.bkProfile becomes undefined.
                mNewsContent.evaluateJavascript("window.bkAPPConfig =  (function() {return " + getAppConfig() + "; })()", null);
                mNewsContent.evaluateJavascript("window.bkProfile =  (function() {return " + getUserProfile() + "; })()", null);
                // Only a signing page opened with startWeb3Activity has JSON to expose as
                // window.jsonRPCData.
                if (!Misc.isEmptyOrNull(mWeb3Json)) {
                    mNewsContent.evaluateJavascript("window.jsonRPCData =  (function() {return " + mWeb3Json + "; })()", null);
                    EventBus.getDefault().unregister(this);
                }
                // Defines window.ethereum once per page, skipping pages that already have one.
                // request() makes a random id, stores resolve and reject under it and posts the
                // params plus id to web3Wallet.postMessage; _handleResponse settles and deletes
                // that entry, and on, removeListener and _emit keep an event listener list.
                mNewsContent.evaluateJavascript("(function (global) {" +
                                "   if (global.ethereum) return;" +
                                "   var _callbacks = {};" +
                                "   var _events = {};" +
                                "   function _generateId() {" +
                                "       return `_${Math.random().toString(36).substr(2, 9)}`;" +
                                "   }" +
                                "   function _emit(event, args) {" +
                                "   if (!_events[event]) return;" +
                                "   _events[event].forEach(listener => listener(args));" +
                                "   }" +
                                "   function _handleResponse(obj) {" +
                                "       const params = typeof obj === 'string' ? JSON.parse(obj) : obj;" +
                                "       const id = params.id;" +
                                "       if (!_callbacks[id]) return;" +
                                "       if (params.error) {" +
                                "           _callbacks[id].reject(params.error);" +
                                "       } else {" +
                                "           _callbacks[id].resolve(params.result);" +
                                "       }" +
                                "       delete _callbacks[params.id];" +
                                "   }" +
                                "   function request (params) {" +
                                "       return new Promise(function(resolve, reject) {" +
                                "           const id = _generateId();" +
                                "           _callbacks[id] = {resolve, reject};" +
                                "           web3Wallet.postMessage(JSON.stringify(Object.assign({id: id}, params)));" +
                                "       });" +
                                "   }" +
                                "   function on (event, listener) {" +
                                "       if (!_events[event]) { _events[event] = []; }" +
                                "       _events[event].push(listener);" +
                                "   }" +
                                "   function removeListener (event, listener) {" +
                                "       if (!_events[event]) return;" +
                                "       _events[event] = _events[event].filter(l => l !== listener);" +
                                "   }" +
                                "   global.ethereum = {" +
                                "       _emit," +
                                "       _handleResponse," +
                                "       request," +
                                "       on," +
                                "       removeListener," +
                                "       _callbacks," +
                                "   };" +
                                "})(window)"
                        , null);
            }

            // Any SSL error cancels the request, so pages with certificate errors never load.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // The handler can be null here, so it is checked before cancelling.
                if (handler != null) {
                    handler.cancel();
                }
            }

            // Network errors matter only for the starting URL: connection, timeout and host lookup
            // failures there replace the content with a no-network page. Errors on other pages or
            // other codes are ignored.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // mUrl can be empty once share events overwrite it with an empty link, and then no
                // error page is shown.
                if (Misc.isEmptyOrNull(mUrl)) {
                    return;
                }
                if (mUrl.equals(request.getUrl().toString())) {
                    int errorCode = error.getErrorCode();
                    if (errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                        mErrorPage.setVisibility(View.VISIBLE);
                        mErrorPage.setImageType(TribeEmptyView.NO_NET);
                        mErrorPage.setText(com.ralrinia.app.R.string.public_network_load_failed);
                        mRefreshLayout.setVisibility(View.GONE);
                    }
                }
            }

            // HTTP errors are also handled only for the starting URL. For example, 404 blanks the
            // WebView and shows the no-network page, while 401 takes the default branch and shows
            // the error page with whatever image and text it already had.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int errorCode = errorResponse.getStatusCode();
                if (!Misc.isEmptyOrNull(mUrl) && mUrl.equals(request.getUrl().toString())) {
                    switch (errorCode) {
                        case 400:
                        case 403:
                        case 404:
                        case 500:
                        case 502:
                        case 503:
                            // about:blank is loaded so the failed page's body is not left visible
                            // behind the error view.
                            JSHookAop.loadUrl(mNewsContent, "about:blank");
                            mNewsContent.loadUrl("about:blank");
                            mErrorPage.setVisibility(View.VISIBLE);
                            mErrorPage.setImageType(TribeEmptyView.NO_NET);
                            mErrorPage.setText(com.ralrinia.app.R.string.public_network_load_failed);
                            mRefreshLayout.setVisibility(View.GONE);
                            break;
                        default:
                            mErrorPage.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
        // First load; the clients above must be set before it so its navigation is vetted.
        loadUrl(false);

        // Returning false lets the WebView's own long-press handling continue after the image save
        // and share dialog is offered.
        mNewsContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onGetLongClickListener();
                return false;
            }
        });
    }

    /**
     * Returns true to block a main-frame navigation and false to let the WebView load it. Empty,
     * unparseable or scheme-less URLs are blocked; file, content, javascript, data and intent
     * schemes are blocked; any other non-http(s) scheme such as mailto is blocked; URLs that
     * Misc.doTribeActionByURL handles natively close this page; URLs that fail
     * Misc.isInInnerJumpUrl go to the external browser.
     */
    private boolean handleOverrideUrl(WebView view, String url) {
        if (Misc.isEmptyOrNull(url)) {
            return true;
        }
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return true;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return true;
        }
        if ("file".equalsIgnoreCase(scheme)
                || "content".equalsIgnoreCase(scheme)
                || "javascript".equalsIgnoreCase(scheme)
                || "data".equalsIgnoreCase(scheme)
                || "intent".equalsIgnoreCase(scheme)) {
            return true;
        }
        // Only http and https reach the checks below.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return true;
        }
        // A URL handled as a native action opens its screen and closes this page, so the WebView
        // never loads it.
        if (Misc.doTribeActionByURL(view.getContext(), url)) {
            finish();
            return true;
        }
        // Outside URLs leave the app for the external browser while this page stays on its current
        // content.
        if (!Misc.isInInnerJumpUrl(url)) {
            Misc.jumpBrowser(NewWebViewActivity.this, url);
            return true;
        }
        // Returning false is the only path after which the callers record the URL as the new
        // main-frame URL.
        return false;
    }

    /**
     * Syncs cookies, then loads mUrl with an Accept-Language header built from the app language.
     * isOnResume true syncs cookies only; onResume passes !mRefresh, so a reLogin event with
     * refresh true reloads the page.
     */
    public void loadUrl(boolean isOnResume) {
        Map<String, String> extraHeaders = new HashMap<>();
        // 在集合类型对象中加入Accept-Lanuagen
        extraHeaders.put("Accept-Language",
                Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
        // Cookies are synced before the load, so the first request already carries the login
        // session.
        setCookie();
        // URL-text mode renders mUrl as HTML body text; the isOnResume flag does not stop that
        // rerender.
        if (isShowUrlText) {
            showUrlText(mUrl);
        } else {
            if (isOnResume) {
                return;
            }
            // The main-frame URL is reset to the starting URL, so canHandleJsCall checks the page
            // being loaded rather than one visited before.
            mCurrentMainFrameUrl = mUrl;
            JSHookAop.loadUrl(mNewsContent, mUrl, extraHeaders);
            mNewsContent.loadUrl(mUrl, extraHeaders);
        }
    }

    /**
     * Copies API session cookies into the WebView's cookie store. In debug builds pointed at one
     * fixed staging host, only mUrl gets cookies; otherwise cookies are set only when mUrl's
     * scheme and authority appear in the inner jump keys, and then all WebView cookies are cleared
     * and every key receives the API cookies.
     */
    public void setCookie() {
        if (BtckanApplication.isDebug() && Config.getInstance().getHost().equals("https://api-stage.example/")) {
            syncCookie(mUrl);
            return;
        }
        final Set<String> localWebKeys = Config.getInstance().getInnerJumpKeys();
        URI currentUrl = Misc.urlToUri(mUrl);
        // The key is built as scheme "://" authority from mUrl, so an address on a non-listed port
        // or subdomain does not match.
        if (localWebKeys != null && !localWebKeys.isEmpty() && currentUrl != null
                && localWebKeys.contains(currentUrl.getScheme() + "://" + currentUrl.getAuthority())) {
            // Existing WebView cookies are wiped first so cookies from an earlier account do not
            // linger.
            if (CookieManager.getInstance().hasCookies()) {
                CookieManager.getInstance().removeAllCookie();
            }
            for (String url : localWebKeys) {
                syncCookie(url);
            }
        }
    }

    /**
     * Wraps the given text in a minimal HTML page styled with the theme background and text
     * colours and the configured news font size, then loads it with no base URL. The text goes
     * into the body unescaped, so it is rendered as markup.
     */
    private void showUrlText(String content) {
        String htmlNew = "<!DOCTYPE html><html><head>" +
                "<style>a{color:#6482d9;text-decoration:none} </style></head>" +
                "<body style='line-height:180%;font-weight:0;padding:0;margin:0;background:" +
                Misc.getColorString(Misc.getThemeResource(this, com.ralrinia.app.R.attr.background1)) +
                ";color:" + Misc.getColorString(Misc.getThemeResource(this, com.ralrinia.app.R.attr.text_secondary)) + ";font-size:" +
                Config.getInstance().getNewsContentFontSize() +
                "%;font-family:'PingFang SC','SF Pro Text';letter-spacing:-1px;font-weight:300;text-align:justify'>" + content + "</body></html>";
        // Text zoom is set to 200 percent for this mode only; it remains on the WebView
        // afterwards.
        mNewsContent.getSettings().setTextZoom(200);
        JSHookAop.loadDataWithBaseURL(mNewsContent, null, htmlNew, "text/html", "utf-8", null);
        mNewsContent.loadDataWithBaseURL(null, htmlNew, "text/html", "utf-8", null);
    }

    // cookie 处理
    String mCookieSValue;

    /**
     * Writes every cookie that the shared Net cookie store holds for the API host into the WebView
     * for the given URL, as "name=value;domain=host;path=/;HttpOnly". The domain comes from the
     * given URL's host, not the API host.
     */
    private void syncCookie(String url) {
        URI uri = Misc.urlToUri(url);
        if (uri != null) {
            // Cookies are read for the configured API host, whatever URL they are written for; a
            // null list writes nothing.
            List<HttpCookie> cookies = Net.getInstance().getCookieStore()
                    .get(Misc.urlToUri(Config.getInstance().getHost()));
            if (cookies != null) {
                CookieSyncManager.createInstance(mNewsContent.getContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(mNewsContent, true);
                for (int i = 0; i < cookies.size(); i++) {
                    HttpCookie c = cookies.get(i);
                    // mCookieSValue keeps the value of the first cookie written and is never
                    // overwritten while it is non-empty; getAppConfig passes it to the page.
                    if (Misc.isEmptyOrNull(mCookieSValue)) {
                        mCookieSValue = c.getValue();
                    }
                    cookieManager.setCookie(url, c.getName() + "=" + c.getValue()
                            + ";domain=" + uri.getHost()
                            + ";path=/;HttpOnly");
                }
                // CookieSyncManager.sync flushes the cookies to storage before the page requests
                // them.
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    private LinearLayout mToolBarLayout;

    /**
     * The button opens mUrl in the external browser at click time, so after a share event it opens
     * the share link rather than the first page.
     */
    private void showBrowserButton() {
        mBrowserButton.setVisibility(View.VISIBLE);
        mBrowserButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.jumpBrowser(NewWebViewActivity.this, mUrl);
            }
        });
    }

    private void showShareButton() {
        mShareButton.setVisibility(View.VISIBLE);
    }

    /**
     * Picks one share source in priority order: home content banner, red packet, announcement,
     * server banner share when a banner id and known type exist and the page has not sent its own
     * share data, then the page's share image URL, then the page title, text and URL.
     */
    private void startShare() {
        if (isHomeContentBanner) {
            doHomeContentAllShare();
        } else if (mIsRedPacketShare) {
            doRedPacketShare();
        } else if (mIsAnnouncementShare) {
            String shareContent = "";
            if (!TextUtils.isEmpty(mContent)) {
                shareContent = mContent;
            } else {
                shareContent = mAnnouncementShareUrl;
            }
            showShareDialog(mTitle, shareContent,
                    mAnnouncementShareUrl, mImage);
        } else {
            // A banner page shares server text until a postMessage or setShareConfig event sets
            // jsChange; after that the page's own data wins.
            if (!Misc.isEmptyOrNull(mBannerId) && BannerType.include(mBannerType)
                    && !jsChange) {
                doShare();
            } else if (!Misc.isEmptyOrNull(mShareUrl)) {
                shareLink();
            } else {
                String shareContent = "";
                if (!TextUtils.isEmpty(mContent)) {
                    shareContent = mContent;
                } else {
                    shareContent = mUrl;
                }
                showShareDialog(mTitle, shareContent,
                        mUrl, mImage);
            }
        }
    }

    /**
     * Red packet share runs only when the source ids and SourceDao are present; otherwise the
     * click does nothing.
     */
    private void doRedPacketShare() {
        if (!Misc.isEmptyOrNull(mRowId)
                && !Misc.isEmptyOrNull(mFeedType)
                && !Misc.isEmptyOrNull(mRowId)
                && dao != null) {
            initRedPacketShare();
        }
    }

    /**
     * Fetches banner share text from the server; a failed status shows the error toast, and an
     * empty result shows nothing.
     */
    private void doShare() {
        GetBannerShareMsgTask.execute(mBannerId, mBannerType,
                new OnTaskFinishedListener<GetBannerShareMsgTask.BannerShareDao>() {
                    @Override
                    public void onTaskFinished(int id, String errorMsg,
                                               GetBannerShareMsgTask.BannerShareDao dao) {
                        if (Result.isFail(id)) {
                            Misc.showToast(NewWebViewActivity.this, errorMsg);
                            return;
                        }
                        // A response without items is ignored, so no dialog appears.
                        if (dao == null || dao.items == null) {
                            return;
                        }
                        showShareDialog(dao.items.share_title,
                                dao.items.share_content, dao.items.share_url,
                                dao.items.share_image);

                    }
                }, this);
    }

    /**
     * Like doShare but for home content banners, keyed by banner id and gid.
     */
    private void doHomeContentAllShare() {
        GetHomeBannerShareMsgTask.execute(mBannerId,mGid,
                new OnTaskFinishedListener<GetHomeBannerShareMsgTask.HomeBannerShareDao>() {
                    @Override
                    public void onTaskFinished(int id, String errorMsg,
                                               GetHomeBannerShareMsgTask.HomeBannerShareDao dao) {
                        if (Result.isFail(id)) {
                            Misc.showToast(NewWebViewActivity.this,
                                    errorMsg);
                            return;
                        }
                        if (dao == null) {
                            return;
                        }
                        showShareDialog(dao.getShare_title(),
                                dao.getShare_content(), dao.getShare_url(),
                                dao.getShare_image());

                    }
                }, this);
    }

    /**
     * Opens a share dialog unless one is already showing, so repeated taps do not stack dialogs.
     * An empty message falls back to the URL, so the text shared is never blank when a URL exists.
     */
    private void showShareDialog(String shareTitle, String shareMessage,
                                 String shareUrl, String image) {
        // A dialog that was dismissed is replaced by a new one with the current values.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ShareDialog(this, shareTitle,
                    TextUtils.isEmpty(shareMessage) ? shareUrl : shareMessage,
                    shareUrl, image);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Same as showShareDialog, plus the dialog is told to offer a picture share of mShareUrl, or
     * of mUrl when no share URL was given.
     */
    private void showShareLinkDialog(String shareTitle, String shareMessage,
                                     String shareUrl, String image) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ShareDialog(this, shareTitle,
                    TextUtils.isEmpty(shareMessage) ? shareUrl : shareMessage,
                    shareUrl, image);
            dialog.setIsFromSharePic(Misc.isEmptyOrNull(mShareUrl) ? mUrl : mShareUrl);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Settles results of the activities started with the request codes above. Each OK branch
     * returns early; only unmatched results and cancels reach the Share handler at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked picture is uploaded only when data came back with it.
        if (resultCode == Activity.RESULT_OK && requestCode == FILE_CHOOSER_RESULT_CODE && data != null) {
            getBitmap(data.getData());
            return;
        } else if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_PZ) {
            getBitmap(photoUri);
            return;
        } else if (resultCode == Activity.RESULT_OK && requestCode == INPUT_FILE_REQUEST_CODE) {
            Uri[] results = null;
            Uri result = null;
            if (data != null && data.getData() != null) {
                result = data.getData();
                if (result != null) {
                    results = new Uri[]{result};
                }
            } else {
                result = photoURI;
                results = new Uri[]{result};
            }
            callBack(results, result);
            return;
        } else if (resultCode == Activity.RESULT_OK && requestCode == INPUT_VIDEO_CODE) {
            Uri[] result = new Uri[1];
            result[0] = data != null ? data.getData() : null;
            callBack(result[0] == null ? null : result, result[0]);
            return;
        } else if (resultCode == Activity.RESULT_CANCELED) {
            H5ActionSheetEventDao dao = new H5ActionSheetEventDao("uploadImage", new H5ActionSheetEventDao.ParamBean("cancel"));
            invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
        // Results from the share SDK also arrive here and are forwarded for handling.
        Share.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Starts camera capture for a web file input. Any failure, such as no camera app, a file that
     * cannot be created or a FileProvider error, completes the callbacks with null so the page is
     * never left waiting.
     */
    private void forFileChoose() {
        String acceptType = TextUtils.isEmpty(mAcceptType) ? "*/*" : mAcceptType;
        // A "video/" accept type records video and skips the photo file setup; any other type
        // takes a photo.
        if (acceptType.startsWith("video/")) {
            // 视频
            Intent videoCapture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (videoCapture.resolveActivity(getPackageManager()) == null) {
                callBack(null, null);
                return;
            }
            startActivityForResult(videoCapture, INPUT_VIDEO_CODE);
        } else {
            // 照片
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
                callBack(null, null);
                return;
            }
            // The photo file lives in app storage and is shared with the camera app through the
            // FileProvider authority below.
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Log.e("NewWebViewActivity", "Unable to create image file", ex);
                callBack(null, null);
                return;
            }
            Uri tmpUri;
            try {
                // FileProvider throws IllegalArgumentException when the file lies outside its
                // configured paths.
                tmpUri = FileProvider.getUriForFile(this, "com.ralrinia.app.fileprovider", photoFile);
            } catch (IllegalArgumentException ex) {
                Log.e("NewWebViewActivity", "Unable to create camera Uri", ex);
                callBack(null, null);
                return;
            }
            // The Uri is stored before launch because the camera result usually carries no data
            // and onActivityResult reads it from here.
            photoURI = tmpUri;
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // ClipData plus the read and write grant flags let the camera app write to the content
            // Uri.
            takePictureIntent.setClipData(ClipData.newRawUri("camera_output", photoURI));

            startActivityForResult(takePictureIntent, INPUT_FILE_REQUEST_CODE);
        }
    }

    public void doFileChoose() {
        // The picker needs no runtime permission, so it launches at once.
        if (!webCaptureEnabled) {
            ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType;
            if (mAcceptType != null && mAcceptType.startsWith("video/")) {
                mediaType = ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE;
            } else if (mAcceptType == null || mAcceptType.length() == 0 || "*/*".equals(mAcceptType)) {
                mediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE;
            } else {
                mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
            }
            webFilePickerLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(mediaType)
                    .build());
            return;
        }
        // The flag is set before the permission check so a later grant routes to forFileChoose;
        // with permission already held it is cleared and capture starts now.
        pendingWebCameraCapture = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            pendingWebCameraCapture = false;
            forFileChoose();
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    /**
     * Completes whichever file callback is pending: the older one gets the single Uri and the
     * newer one the array. Both are nulled so each is completed once.
     */
    private void callBack(@Nullable Uri[] results, @Nullable Uri result) {
        if (nFilePathCallback != null) {
            nFilePathCallback.onReceiveValue(result);
            nFilePathCallback = null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
    }

    /**
     * Each resume updates full-screen styling, logs the view, resumes the WebView, finishes a
     * pending reLogin and tells the page it appeared.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With the toolbar hidden, content draws under a transparent status bar with dark status
        // icons.
        if (isHideNav) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(com.ralrinia.app.R.color.transparent));
        }
        GoogleAnalystics.sendEvent(GoogleAnalystics.WEB_VIEW,
                GoogleAnalystics.VIEW, mUrl);
        // The WebView's onResume is called by reflection, and any lookup failure is only printed.
        try {
            Method method = mNewsContent.getClass().getMethod("onResume");
            method.invoke(mNewsContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 重新登录后回到页面时重新加载并同步配置
        if (mReLogin) {
            // After returning from login, cookies are synced again; the page is reloaded only if
            // the reLogin event asked for a refresh. The page then receives a fresh getAppConfig
            // with current currency, theme, language, network and notification state.
            loadUrl(!mRefresh);
            mReLogin = false;
            invokeJsMethod("bkJSBridge.bkHybridEvent",
                    new Gson().toJson(new AppConfigDao("getAppConfig",
                            Config.getInstance().getPreferredCurrency().getCurrency(),
                            Config.getInstance().getThemePreference().getTag() + "",
                            Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()),
                            Config.getInstance().getChgType(),
                            BKNetWorkUtils.getAPNType(NewWebViewActivity.this),
                            Misc.pxToDp(StatusBarUtil.getStatusBarHeight(this)),
                            OpenNotificationPermissionDialog.checkNotification(this) ?
                                    0 : 1, Misc.getCordovaDeviceUuid())));
        }
        // viewDidAppear is sent on every resume, including the first one before the page has
        // loaded.
        AppConfigDao dao = new AppConfigDao("viewDidAppear", null);
        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));

        // 微服切换tab
        if (mPageLoaded) { // 加载完成后，选中web的tab
            // A tab selection stored in Config is handed to the page only after it reported
            // pageLoaded.
            selectWebTab();
        }
    }

    // 微服切换tab
    private void selectWebTab() {
        // Config.mStrategyTab is cleared after sending, so each stored tab is delivered once.
        if (!Misc.isEmptyOrNull(Config.getInstance().mStrategyTab)) {
            BKCommonH5Dao dao = new BKCommonH5Dao("tabSelect",
                    Config.getInstance().mStrategyTab);
            Config.getInstance().mStrategyTab = "";
            invokeJsMethod("bkJSBridge.bkHybridEvent",
                    new Gson().toJson(dao));
        }
    }

    /**
     * Pauses the WebView directly and again by reflection; reflection errors are printed and
     * ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        mNewsContent.onPause();
        try {
            Method method = mNewsContent.getClass().getMethod("onPause");
            method.invoke(mNewsContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every H5Event posted on the app's event bus is forwarded to the page as an event with its
     * type and data, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(H5Event event) {
        if (event == null) {
            return;
        }
        H5EventDao dao = new H5EventDao(event.type, event.data);
        invokeJsMethod("bkJSBridge.bkHybridEvent",
                new Gson().toJson(dao));
    }

    /**
     * Receives answers from signing pages. A signing page posts a WebJsEvent tagged with its own
     * hashCode, so events from this same instance are skipped. Code 4001 rejects the waiting
     * promise; code 0 resolves it with the event's JSON; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void web3sendTransactionEvent(WebJsEvent event) {
        if (event == null || Misc.isEmptyOrNull(event.getParmaJson())) {
            return;
        }
        if (hashCode() == event.getPosterId()) {
            return;
        }
        if (4001 == event.getCode()) {
            responseError(event.getId(), 4001);
            return;
        }
        if (event.getCode() == 0) {
            invokeWeb3JsMethod(mEthereumJs, new Gson().toJson(event.getParmaJson()), 0);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; the background threads of getMarketConfig and postMarketJson rely on it to reach the
     * WebView.
     */
    private Handler mHandler = new Handler();


    /**
     * Calls a page function as "javascript:callback(json)". The JSON is placed as a literal
     * argument, not a quoted string, so it arrives as an object. The call is posted so it runs on
     * the main thread, and it is dropped when the callback or JSON is empty.
     */
    private void invokeJsMethod(String callback, String json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNewsContent != null && !Misc.isEmptyOrNull(callback)
                        && !Misc.isEmptyOrNull(json)) {
                    JSHookAop.loadUrl(mNewsContent, "javascript:" + callback + "(" + json + ")");
                    mNewsContent.loadUrl("javascript:" + callback
                            + "(" + json + ")");
                }
            }
        });
    }

    /**
     * Like invokeJsMethod but uses evaluateJavascript after the given delay in milliseconds. In
     * evaluated script the "javascript:" prefix parses as a statement label, so the call still
     * runs.
     */
    private void invokeWeb3JsMethod(String callback, String json, long time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNewsContent != null && !Misc.isEmptyOrNull(callback)
                        && !Misc.isEmptyOrNull(json)) {
                    Log.e("onWeb3JsResponse: ", "javascript:" + callback
                            + "(" + json + ")");
                    mNewsContent.evaluateJavascript("javascript:" + callback
                            + "(" + json + ")", null);
                }
            }
        }, time);
    }

    /**
     * The back key steps back through page history first and closes the activity only when there
     * is none.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mNewsContent.canGoBack()) {
            mNewsContent.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any menu item, including the toolbar Up arrow, first goes back in page history; both paths
     * still report the tap to the analytics helper.
     */
    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mNewsContent.canGoBack()) {
            mNewsContent.goBack();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean ret = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return ret;
    }

    /**
     * Offers save and share only when the long press hits an image or an image inside a link; the
     * hit test's extra holds the image source.
     */
    private void doLongClickListener() {
        final WebView.HitTestResult hitTestResult = mNewsContent.getHitTestResult();
        // 如果是图片类型或者是带有图片链接的类型
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 弹出保存图片的对话框
            new AlertDialog.Builder(this)
                    .setItems(new String[]{getResources().getString(com.ralrinia.app.R.string.ksite_tribe_save_picture),
                            getResources().getString(com.ralrinia.app.R.string.public_share_web_picture)}, new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            // 获取图片的路径
                            String saveImgUrl = hitTestResult.getExtra();
                            //保存图片
                            if (Misc.isValidContextForGlide(NewWebViewActivity.this)) {
                                // A base64 data URI is decoded from the text after the first
                                // comma; a malformed string throws IllegalArgumentException, which
                                // is caught so nothing happens.
                                if (Misc.isBase64(saveImgUrl)) {
                                    try {
                                        bitmapLoadSuccess(Misc.base64ToBitmap(saveImgUrl.split(",")[1]), which);
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                // Remote images are loaded as bitmaps through Glide; onLoadCleared
                                // needs no work because no view holds the bitmap.
                                Glide.with(NewWebViewActivity.this)
                                        .asBitmap()
                                        .load(saveImgUrl)
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                bitmapLoadSuccess(resource, which);
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }
                                        });
                                }
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }

                        // Item 0 saves the bitmap to the album; item 1 writes it to a file at
                        // quality 100 and opens a share dialog with it. A null bitmap does
                        // nothing.
                        private void bitmapLoadSuccess(Bitmap resource, int which) {
                            if (resource != null) {
                                switch (which) {
                                    case 0:
                                        bKGallerySaveHelper.saveBitmapToAlbum(NewWebViewActivity.this, resource);
                                        break;
                                    case 1:
                                        Dialog shareDialog = new ShareDialog(NewWebViewActivity.this,
                                                ImageUtils.getFileFromScreenShot(resource, 100));
                                        if (!shareDialog.isShowing()) {
                                            shareDialog.show();
                                        }
                                        break;
                                }
                            }
                        }
                    }).show();
        }
    }

    private void onGetLongClickListener() {
        doLongClickListener();
    }

    /**
     * Album picker for the uploadImage event, limited to images; the result reaches
     * jsPickImageLauncher.
     */
    private void doForOpenImageChooserActivity() {
        jsPickImageLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    public void takePhoto() {
        forTakePhoto();
    }

    /**
     * Captures a photo for the uploadImage event into a new FileProvider file. No camera app shows
     * a toast; a file that cannot be created shows a toast and starts nothing.
     */
    private void forTakePhoto() {
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Misc.showToast(this, getResources().getString(com.ralrinia.app.R.string.tip_no_camera));
            return;
        }
        try {
            // photoUri must be set before launch because the PHOTO_PZ result reads the picture
            // from it.
            photoUri = FileProvider.getUriForFile(this, "com.ralrinia.app.fileprovider", createImageFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri("camera_output", photoUri));
            startActivityForResult(intent, PHOTO_PZ);
        } catch (IOException e) {
            e.printStackTrace();
            Misc.showToast(this, "创建照片文件失败");
        }

    }

    /**
     * Clears the web capture flag so a permission grant from this path routes to forTakePhoto.
     */
    private void doForTakePhoto() {
        pendingWebCameraCapture = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            forTakePhoto();
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    /**
     * Opens the picture share screen with the red packet id as both id and extra, tagged
     * "red_packet".
     */
    private void initRedPacketShare() {
        PictureActivity.startShareWebActivity(NewWebViewActivity.this, mShareUrl, mRedPacketId, "red_packet", mRedPacketId);

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Creates an empty JPEG file named with a yyyyMMdd_HHmmss timestamp plus a random suffix from
     * createTempFile, in the app's external pictures folder or, when that is unavailable, in a
     * bk_camera folder under the cache directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = new File(getCacheDir(), "bk_camera");
        }
        // A missing folder is created; failure throws IOException, which both capture paths turn
        // into a failed capture.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Unable to create directory: " + storageDir.getAbsolutePath());
        }
        File imageFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        // The absolute path is stored in mCameraPhotoPath each time a file is created.
        mCameraPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Decodes the picture no larger than 2048 by 2048 and uploads it. A null Uri returns silently
     * without telling the page; a decode failure shows a toast.
     */
    public void getBitmap(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            Bitmap bitmap = BKPhotoPickerHelper.decodeBitmap(this, uri, 2048, 2048);
            if (bitmap == null) {
                Misc.showToast(this, "图片读取失败");
                return;
            }
            upPicture(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            Misc.showToast(this, "图片读取失败");
        }
    }

    /**
     * Uploads the bitmap and reports its URL to the page. On success the page gets {"eventName":
     * type of the last uploadImage event, "params": {"url": uploaded URL}}; on failure an error
     * toast. Either way the bitmap is recycled and the progress dialog closed.
     */
    public void upPicture(Bitmap image) {
        if (image == null) {
            return;
        }
        mProgressDialog = Misc.showProgressDialog(NewWebViewActivity.this, false);
        // The bitmap is written to a cache file at quality 80 and uploaded under the "ksite"
        // category.
        UploadPictureTask.executeNew(this, "ksite", ImageUtils.saveFileToCache(image, 80), (id, errorMsg, dao) -> {
            if (Result.isFail(id)) {
                Misc.showToast(NewWebViewActivity.this, errorMsg);
                if (!image.isRecycled()) {
                    image.recycle();
                }
                if (mProgressDialog != null) {
                    Misc.forceCloseDialog(mProgressDialog);
                }
                return;
            }
            Map<Object, Object> obj = new HashMap<>();
            obj.put("eventName", uploadImage.type);
            Map<Object, Object> map = new HashMap<>();
            map.put("url", dao.getUrl());
            obj.put("params", map);

            invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(obj));
            if (!image.isRecycled()) {
                image.recycle();
            }
            if (mProgressDialog != null) {
                Misc.forceCloseDialog(mProgressDialog);
            }
        });
    }

    /**
     * Hides the native keyboard, leaves the event bus, clears the open-contract flag for contract
     * pages and closes the market database when this page wrote to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }
        EventBus.getDefault().unregister(this);
        if (contractOpen){
            BtckanClient.setOpenContract(false);
        }
        mPageLoaded = false;
        if (needDoCloseDb) {
            BKMarketConfigDBManager.getInstance().closeDatabase();
        }
    }

    /**
     * A pull tells the page to refresh. A second pull cancels the pending finish before scheduling
     * a new one, so only the latest pull closes the spinner.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        AppConfigDao dao = new AppConfigDao("refresh", null);
        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
        mHandler.removeCallbacks(mRefreshRunnable);
        mHandler.postDelayed(mRefreshRunnable, 1500);
    }

    Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRefreshLayout != null) {
                // After the 1.5 s delay, finishRefresh(5000) closes the header after a further 5
                // s, about 6.5 s after the pull, unless the page sends refreshFinish first.
                mRefreshLayout.finishRefresh(5000);
            }
        }
    };

    /**
     * Sends a wallet request with the user's chosen chain put into it, replacing any chain the
     * page sent. On success the waiting promise is resolved with the response; on failure only a
     * toast shows and no response is sent.
     */
    private void doWeb3Request(String id, String json, Object params) {
        Web3PostExtras postExtras = new Gson().fromJson(json, Web3PostExtras.class);
        postExtras.setChain(Config.getInstance().getUserWeb3Chain());

        Web3EthRequestTask.execute(new Gson().toJson(postExtras), (status, errorMsg, dao) -> {
            if (Result.isFail(status)) {
                Misc.showToast(this, errorMsg);
                return;
            }
            if (Result.isSuccess(status)) {
                if (dao != null) {
                    invokeWeb3JsMethod(mEthereumJs,
                            new Gson().toJson(new Web3ResponseExtras(id, dao.getRequest())), 0);
                }
            }
        }, null);
    }


    /**
     * Signing-page variant. pwd or signature is passed when BkChecker verified by password or by
     * fingerprint; with neither, the request is sent unsigned. On success, this page is told the call
     * succeeded and the response is posted as a WebJsEvent tagged with the activity's hashCode, so
     * the opener can match it by request id; then the activity finishes. On failure only this page
     * is notified, with the status.
     */
    private void doWeb3Request(Activity activity, String pwd, Signature signature, String id, String json, Object params) {
        Web3PostExtras postExtras = new Gson().fromJson(json, Web3PostExtras.class);
        postExtras.setChain(Config.getInstance().getUserWeb3Chain());
        // The request as sent, with the chain set, is what this page receives in its success
        // event; the response itself goes to the opener through WebJsEvent.
        String web3Json = new Gson().toJson(postExtras);
        OnTaskFinishedListener<Web3EthRequestTask.Web3EthRequestDao> listener = (status, errorMsg, dao) -> {
            if (Result.isFail(status)) {
                Misc.showToast(this, errorMsg);
                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new Web3EventDao("web3Call", status, errorMsg)));
                return;
            }
            if (Result.isSuccess(status) && dao != null) {
                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new Web3EventDao("web3Call", 0, web3Json)));
                EventBus.getDefault().post(new WebJsEvent(id, new Gson().toJson(new Web3ResponseExtras(id, dao.getRequest())),
                        "web3Call", activity.hashCode(), 0));
                activity.finish();
            }
        };
        // Without a password or signature the request goes out through the unsigned task variant.
        if (pwd == null && signature == null) {
            Web3EthRequestTask.execute(web3Json, listener, null);
        } else {
            Web3EthRequestTask.execute(pwd, signature, web3Json, listener, null);
        }
    }

    /**
     * Rejects the waiting promise with the given code, for example 4001 when the user cancelled on
     * the signing page.
     */
    private void responseError(String id, int code) {
        invokeWeb3JsMethod(mEthereumJs, new Gson().toJson(new Web3ResponseExtras(id, code)), 0);
    }


    /**
     * Handles calls from window.ethereum.request. eth_requestAccounts and eth_accounts go to the
     * server as eth_accounts; eth_sendTransaction and eth_signTypedData_v4 open a signing page
     * with the full request; every other method is sent as is. The answer later settles the
     * promise through _handleResponse.
     */
    @Override
    public void onWeb3JsResponse(String type, String json) {
        if (!Misc.isValidContextForUse(this)) {
            return;
        }
        // The bridge can call in from a non-UI thread, so the work is moved to the UI thread and
        // checked against the current page there.
        this.runOnUiThread(() -> {
            if (!canHandleJsCall()) {
                return;
            }
            Web3Extras web3Extras = new Web3Extras(json);
            switch (web3Extras.method) {
                case "eth_requestAccounts":
                case "eth_accounts":
                    // A plain text replace: {"method":"eth_requestAccounts"} becomes
                    // {"method":"eth_accounts"}, and any other place the same text appears in the
                    // JSON changes too.
                    String requestReplace = json;
                    if (json.contains("eth_requestAccounts")) {
                        requestReplace = json.replace("eth_requestAccounts", "eth_accounts");
                    }
                    doWeb3Request(web3Extras.id, requestReplace, web3Extras.params);
                    break;
                // Signing methods open the signing page with the toolbar hidden; its answer comes
                // back as a WebJsEvent handled by web3sendTransactionEvent.
                case "eth_sendTransaction":
                case "eth_signTypedData_v4":
                    startWeb3Activity(NewWebViewActivity.this, Config.getWebHost() + Config.getInstance().getWeb3MutualUrl(), json, true);
                    break;
                default:
                    doWeb3Request(web3Extras.id, json, web3Extras.params);
            }
        });
    }

    /**
     * Dispatches page events by type on the UI thread, only while canHandleJsCall accepts the
     * current page; unknown types are ignored. Most handlers answer through
     * bkJSBridge.bkHybridEvent.
     */
    @Override
    public void onJsResponse(String eventType, String json) {
        if (!Misc.isValidContextForUse(this)) {
            return;
        }
        this.runOnUiThread(() -> {
            if (!canHandleJsCall()) {
                return;
            }
            switch (eventType) {
                // Both close and pageBack close the activity without going back in page history.
                case "close":
                    finish();
                    break;
                case "pageBack":
                    finish();
                    break;
                // Portrait only when param_id is "1"; any other value means landscape for the next
                // fullscreen video.
                case "videoOrientation":
                    videoOrientationPortrait = "1".equals(new WebExtras(json).param_id);
                    break;
                case "shareLink":
                    shareLink();
                    break;
                // Marks the page ready and immediately forwards any stored tab selection.
                case "pageLoaded":
                    mPageLoaded = true;
                    selectWebTab();
                    break;
                // Answers with the current currency, theme, language, change type, network type,
                // status bar height in dp, a notification flag of 0 when allowed and 1 otherwise,
                // the device uuid and mCookieSValue; the event type from the page is echoed back.
                case "getAppConfig":
                    WebExtras webExtras = new WebExtras(json);
                    AppConfigDao dao = new AppConfigDao(webExtras.type,
                            Config.getInstance().getPreferredCurrency().getCurrency(),
                            Config.getInstance().getThemePreference().getTag() + "",
                            Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()),
                            Config.getInstance().getChgType(),
                            BKNetWorkUtils.getAPNType(NewWebViewActivity.this),
                            Misc.pxToDp(StatusBarUtil.getStatusBarHeight(this)),
                            OpenNotificationPermissionDialog.checkNotification(this) ?
                                    0 : 1, Misc.getCordovaDeviceUuid(), mCookieSValue);
                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                    break;
                // The type field carries the portfolio to select; the rest of the app is told
                // through MainSubAccountChangedEvent and the page gets a changeAccount event back.
                case "changeAccount":
                     webExtras = new WebExtras(json);
                    BKUserPortfolioDBManager.getInstance().updateSelected(webExtras.type);
                    EventBus.getDefault().post(new MainSubAccountChangedEvent());
                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5EventDao("changeAccount", "")));
                    break;
                // Adds or removes a custom symbol for type "strategy" with a symbol id: a param
                // type of "addCustom" adds, any other type removes. The server message shows as a
                // toast even on success, and the page hears addCustom or cancelCustom with the
                // symbol id.
                case "onCommonEvent":
                    webExtras = new WebExtras(json);
                    WebMarketSelectExtras customSelectExtras = new WebMarketSelectExtras(webExtras.param);
                    if ("strategy".equals(webExtras.type) && webExtras.isSuccess()
                            && !Misc.isEmptyOrNull(customSelectExtras.getSymbolId())) {
                        AddOrCancelCustomSymbolTask.execute("addCustom".equals(customSelectExtras.getType()),
                                customSelectExtras.getSymbolId(), new OnTaskFinishedListener<ResultDao>() {
                                    @Override
                                    public void onTaskFinished(int status, String msg, ResultDao resultDao) {
                                        Misc.showToast(NewWebViewActivity.this, msg);
                                        if (Result.isFail(status)) {
                                            return;
                                        }
                                        if ("addCustom".equals(customSelectExtras.getType())) {
                                            TradeDataUtil.addCustom(customSelectExtras.getSymbolId(), 2);
                                            invokeJsMethod("bkJSBridge.bkHybridEvent",
                                                    new Gson().toJson(new H5EventDao("addCustom", customSelectExtras.getSymbolId())));
                                            return;
                                        }
                                        TradeDataUtil.removeCustom(customSelectExtras.getSymbolId(), 2);
                                        invokeJsMethod("bkJSBridge.bkHybridEvent",
                                                new Gson().toJson(new H5EventDao("cancelCustom", customSelectExtras.getSymbolId())));
                                    }
                                }, this);
                    }
                    break;
                // Signing page answer. "submit" sends the request, with a fingerprint or password
                // check first when needSignature says so; any other type reports code 4001 to the
                // opener and closes this page.
                case "web3Call":
                    webExtras = new WebExtras(json);
                    Web3JsExtras web3JsExtras = new Web3JsExtras(webExtras.param);
                    Web3Extras web3Extras = new Web3Extras(web3JsExtras.getData());
                    if ("submit".equals(web3JsExtras.getType())) {
                        // A failed or cancelled check shows a cancelled toast and sends web3Call
                        // with status -1 and "cancel" to this page only; the opener's promise
                        // stays waiting.
                        if (needSignature(web3Extras.method)) {
                            BkChecker.getInstance(this).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                @Override
                                public void onFingerSucceeded(Signature signature) {
                                    doWeb3Request(NewWebViewActivity.this, null, signature, web3JsExtras.getId(),
                                            web3JsExtras.getData(), null);
                                }

                                @Override
                                public void onPasswordSucceeded(String password) {
                                    doWeb3Request(NewWebViewActivity.this, password, null, web3JsExtras.getId(),
                                            web3JsExtras.getData(), null);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    Misc.showToast(NewWebViewActivity.this,
                                            getResources().getString(com.ralrinia.app.R.string.spot_cancelled));
                                    invokeJsMethod("bkJSBridge.bkHybridEvent",
                                            new Gson().toJson(new Web3EventDao("web3Call", -1, "cancel")));
                                }
                            });
                        } else {
                            doWeb3Request(NewWebViewActivity.this, null, null, web3JsExtras.getId(),
                                    web3JsExtras.getData(), null);
                        }
                    } else {
                        // The cancel event carries this instance's hashCode so this page's own
                        // subscriber skips it while the opener rejects its promise.
                        EventBus.getDefault().post(new WebJsEvent(web3JsExtras.getId(),
                                getResources().getString(com.ralrinia.app.R.string.spot_cancelled), "web3Call",
                                hashCode(), 4001));
                        finish();
                    }
                    break;
                // Shows a toast only when the inner type is also "toast"; the message is read from
                // param, or from param_id when param is empty.
                case "toast":
                    webExtras = new WebExtras(json);
                    if (!"toast".equals(webExtras.type)) {
                        break;
                    }
                    WebToastExtras webToastExtras = new WebToastExtras(Misc.isEmptyOrNull(webExtras.param) ? webExtras.param_id : webExtras.param);
                    Misc.showToast(this, webToastExtras.getMessage());
                    break;
                // Stores the leading-trade header id for the payment screen before opening it with
                // the page's payment data.
                case "bkpay":
                    webExtras = new WebExtras(json);
                    BKPayExtras payExtras = new BKPayExtras(webExtras.param);
                    Config.getInstance().saveCommonPayNeedAddHeaderId(payExtras.getBkLeadingTrades());
                    BKCommonPayActivity.startActivity(this, payExtras.getPayData());
                    break;
                // A tracker event with no event name, key or type is logged as a screen view of
                // the page name; any of them present logs an event.
                case "tracker":
                    webExtras = new WebExtras(json);
                    TrackerExtras trackerExtras = new TrackerExtras(webExtras.param);
                    if (trackerExtras.isSuccess()) {
                        if (Misc.isEmptyOrNull(trackerExtras.getEventName())
                                && Misc.isEmptyOrNull(trackerExtras.getEventKey())
                                && Misc.isEmptyOrNull(trackerExtras.getEventType())) {
                            BKTracker.sendWebScreen(trackerExtras.getPageName());
                        } else {
                            BKTracker.sendWebEvent(trackerExtras.getPageName(), trackerExtras.getEventName(), trackerExtras.getEventKey(), trackerExtras.getEventType(), 0);
                        }
                    }
                    break;
                case "sensorsTracker":
                    webExtras = new WebExtras(json);
                    trackerExtras = new TrackerExtras(webExtras.param);
                    if (trackerExtras.isSuccess()) {
                        BKSensorsManager.sendWebEvent(trackerExtras.getEventName(), trackerExtras.getEventKey());
                    }
                    break;
                // Shows a native dialog only for one or two buttons; with no buttons or more than
                // two nothing is shown. Tapping a button sends back the event type with that
                // button's value.
                case "alert":
                    webExtras = new WebExtras(json);
                    JsAlertDao alertDao = new Gson().fromJson(webExtras.param, JsAlertDao.class);
                    if (alertDao == null) {
                        break;
                    }
                    List<JsAlertDao.ButtonEntity> buttonEntities = alertDao.getButtons();
                    if (buttonEntities == null || buttonEntities.isEmpty()) {
                        break;
                    }
                    if (buttonEntities.size() == 1) {
                        BKDialogManager.showBKDialog(this, alertDao.getTitle(), alertDao.getContent(),
                                new String[]{buttonEntities.get(0).getLabel()},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        H5ActionSheetEventDao dao = new H5ActionSheetEventDao(eventType, new H5ActionSheetEventDao.ParamBean(buttonEntities.get(0).getValue()));
                                        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }}, buttonEntities.get(0).getColor(this), Misc.getThemeResource(this, com.ralrinia.app.R.attr.text_normal));
                    } else if (buttonEntities.size() == 2) {
                        BKDialogManager.showBKDialog(this, alertDao.getTitle(), alertDao.getContent(), new String[]{buttonEntities.get(0).getLabel(), buttonEntities.get(1).getLabel()},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        H5ActionSheetEventDao dao = new H5ActionSheetEventDao(eventType, new H5ActionSheetEventDao.ParamBean(buttonEntities.get(0).getValue()));
                                        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        H5ActionSheetEventDao dao = new H5ActionSheetEventDao(eventType, new H5ActionSheetEventDao.ParamBean(buttonEntities.get(1).getValue()));
                                        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }}, buttonEntities.get(0).getColor(this), buttonEntities.get(1).getColor(this));
                    }
                    break;
                // Remembers the request for upPicture and shows the camera or album choice; the
                // dialog is created once and reused. A "-1" selection tells the page the upload
                // was cancelled.
                case "uploadImage":
                    uploadImage = new WebExtras(json);
                    if (imageSelect == null) {
                        imageSelect = new ImageSelectDialog(this, list);
                        imageSelect.setCallback(new ImageSelectDialog.TradeTypeCallback() {
                            @Override
                            public void selectedTradeType(String str) {
                                if ("-1".equals(str)) {
                                    H5ActionSheetEventDao dao = new H5ActionSheetEventDao("uploadImage", new H5ActionSheetEventDao.ParamBean("cancel"));
                                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                                } else {
                                    if (str.equals(list.get(0))) {
                                        doForTakePhoto();
                                    } else {
                                        doForOpenImageChooserActivity();
                                    }
                                }
                            }
                        });
                    }
                    imageSelect.show();
                    break;
                // Shows the external browser button when showExternalBrowse is 1 and hides it for
                // any other value.
                case "setUIConfig":
                    webExtras = new WebExtras(json);
                    UIExtras uiExtras = new UIExtras(webExtras.param);
                    if (uiExtras.isSuccess()) {
                        mBrowserButton.setVisibility(uiExtras.getShowExternalBrowse() == 1 ? View.VISIBLE : View.GONE);
                    }
                    break;
                //openUrl
                case "forward":
                    // Opens another screen. isForwardMain starts MainActivity with the action as
                    // extras; otherwise type "browser" opens the link as a nested page unless it
                    // is a native action, and other types go to Misc.doMainActionByType. For types
                    // where Misc.tradeJumpSpecialOP is true the outer param is passed instead of
                    // the inner one. The page is always told the forward happened.
                    webExtras = new WebExtras(json);
                    WebExtras jsWebExtras = new WebExtras(webExtras.param);
                    if (webExtras.isForwardMain) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("intent_type", "notification");
                        intent.putExtra("action_type", jsWebExtras.type);
                        intent.putExtra("action_id", jsWebExtras.param_id);
                        if (Misc.tradeJumpSpecialOP(jsWebExtras.type)) {
                            intent.putExtra("action_param", webExtras.param);
                        } else {
                            intent.putExtra("action_param", jsWebExtras.param);
                        }
                        startActivity(intent);
                    } else {
                        if ("browser".equals(jsWebExtras.type)) {
                            if (!Misc.doTribeActionByURL(this, jsWebExtras.param_id)) {
                                startActivityForIsTop(this, "", jsWebExtras.param_id, null, null, false, false, webExtras.isTop);
                            }
                        } else {
                            Misc.doMainActionByType(this, jsWebExtras.type, jsWebExtras.param_id, Misc.tradeJumpSpecialOP(jsWebExtras.type) ? webExtras.param : jsWebExtras.param, null, null);
                        }
                    }
                    AppConfigDao forwardMainDao = new AppConfigDao(webExtras.type, null);
                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(forwardMainDao));
                    break;
                // If the user is already logged in, only cookies are synced again; otherwise the
                // login screen opens and onResume later reloads or not according to the refresh
                // flag.
                case "reLogin":
                    webExtras = new WebExtras(json);
                    boolean loginStatus = Config.getInstance().getUserIsLogin();
                    if (loginStatus) {
                        setCookie();
                    } else {
                        mReLogin = true;
                        mRefresh = webExtras.refresh;
                        Misc.goLoginScreen(this, false);
                    }
                    break;
                // The page turns pull-to-refresh on with param "1" and off with any other value.
                case "setBounces":
                    webExtras = new WebExtras(json);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnableRefresh("1".equals(webExtras.param));
                    }
                    break;
                case "refreshFinish":
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                    break;
                // Answers a request for cached market data of type sites, coins, markets or
                // futures filtered by the listed symbols. Entries that cannot be read are skipped,
                // and an unknown type gets no answer.
                case "getMarketConfig":
                    webExtras = new WebExtras(json);
                    String marketType = webExtras.type;
                    JSONArray jsArray = webExtras.param_list;
                    if (jsArray == null) {
                        break;
                    }
                    List<String> symbolList = new ArrayList<>();
                    for (int i = 0; i < jsArray.length(); i++) {
                        try {
                            symbolList.add(jsArray.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The server is asked only when the cache has nothing for these symbols and
                    // the last update is more than 300 s old: at 1000 s old an empty cache
                    // triggers getMarketConfig, at 100 s old the empty result is posted as is.
                    switch (marketType) {
                        case "sites":
                            if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getSitesJson(symbolList))
                                    && System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300) {
                                getMarketConfig();
                            } else {
                                postMarketJson(eventType, BKMarketConfigDBManager.getInstance().getSitesJson(symbolList));
                            }
                            break;
                        case "coins":
                            if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getCoinsJson(symbolList))
                                    && System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300) {
                                getMarketConfig();
                            } else {
                                postMarketJson(eventType, BKMarketConfigDBManager.getInstance().getCoinsJson(symbolList));
                            }
                            break;
                        case "markets":
                            if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getMarketsJson(symbolList))
                                    && System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300) {
                                getMarketConfig();
                            } else {
                                postMarketJson(eventType, BKMarketConfigDBManager.getInstance().getMarketsJson(symbolList));
                            }
                            break;
                        case "futures":
                            if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getFuturesJson(symbolList))
                                    && System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300) {
                                getMarketConfig();
                            } else {
                                postMarketJson(eventType, BKMarketConfigDBManager.getInstance().getFuturesJson(symbolList));
                            }
                            break;
                    }
                    break;
                // Opens the trading pair selector: type "strategy" with a category id parsed as an
                // integer, type "contract" with category 0 when none is given. Picking a pair
                // sends marketOnSelect and dismissing sends marketOnCancel with the position.
                case "marketDialog":
                    webExtras = new WebExtras(json);
                    WebMarketSelectExtras marketSelectExtras = new WebMarketSelectExtras(webExtras.param);
                    if ("strategy".equals(webExtras.type) && marketSelectExtras.isSuccess()) {
                        TradingPairSelectorDialog selectorDialog = new TradingPairSelectorDialog(this, 2,
                                marketSelectExtras.getSymbolId(), Integer.parseInt(marketSelectExtras.getCategoryId()));
                        selectorDialog.setOnDismissListener(new TradingPairSelectorDialog.onDismissListener() {
                            @Override
                            public void ondismiss(int position) {
                                invokeJsMethod("bkJSBridge.bkHybridEvent",
                                        new Gson().toJson(new H5EventDao("marketOnCancel", String.valueOf(position))));
                            }
                        });
                        selectorDialog.setOnClickListener(new TradingPairSelectorDialog.OnClickListener() {
                            @Override
                            public void onClick(ContractSymbolDao data, TradingPairSelectorDialog dialog) {
                                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(
                                        new H5TradeEventDao("marketOnSelect", data.getId(), data.getCustom()
                                        )));
                                dialog.dismiss();
                            }
                        });
                        selectorDialog.show(getSupportFragmentManager(), "STRATEGY");
                    } else if ("contract".equals(webExtras.type) && marketSelectExtras.isSuccess()) {
                        TradingPairSelectorDialog selectorDialog = new TradingPairSelectorDialog(this,
                                3, marketSelectExtras.getSymbolId(), !Misc.isEmptyOrNull(marketSelectExtras.getCategoryId())
                                ? Integer.parseInt(marketSelectExtras.getCategoryId()) : 0,
                                "1", marketSelectExtras.getTagId(), marketSelectExtras.getMarket());
                        selectorDialog.setOnDismissListener(new TradingPairSelectorDialog.onDismissListener() {
                            @Override
                            public void ondismiss(int position) {
                                invokeJsMethod("bkJSBridge.bkHybridEvent",
                                        new Gson().toJson(new H5EventDao("marketOnCancel", String.valueOf(position))));
                            }
                        });
                        selectorDialog.setOnClickListener(new TradingPairSelectorDialog.OnClickListener() {
                            @Override
                            public void onClick(ContractSymbolDao data, TradingPairSelectorDialog dialog) {
                                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(
                                        new H5ContractEventDao("marketOnSelect", data.getMarketId(), data.getContract_id()
                                        )));
                                dialog.dismiss();
                            }
                        });
                        selectorDialog.show(getSupportFragmentManager(), "CONTRACT");
                    }
                    break;
                // Takes share data from top-level fields; a missing field becomes "", and mUrl is
                // replaced with the share link. jsChange makes startShare use this data.
                case "postMessage":
                    if (Misc.isEmptyOrNull(json)) {
                        break;
                    }
                    jsChange = true;
                    try {
                        JSONObject object = new JSONObject(json);
                        mTitle = object.optString("title");
                        mContent = object.optString("desc");
                        mUrl = object.optString("link");
                        mImage = object.optString("imgUrl");
                        mShareUrl = object.optString("shareUrl");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Share data is read from the nested param object; an empty or missing param.type
                // hides the share button and any other value shows it.
                case "setShareConfig":
                    if (Misc.isEmptyOrNull(json)) {
                        break;
                    }
                    jsChange = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject shareObj = new JSONObject(json);
                                JSONObject shareParam = shareObj.optJSONObject("param");
                                if (Misc.isEmptyOrNull(shareParam.optString("type"))) {
                                    mShareButton.setVisibility(View.GONE);
                                } else {
                                    mShareButton.setVisibility(View.VISIBLE);
                                }
                                mTitle = shareParam.optString("title");
                                mContent = shareParam.optString("desc");
                                mUrl = shareParam.optString("link");
                                mImage = shareParam.optString("imgUrl");
                                mShareUrl = shareParam.optString("shareUrl");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                // Starts the red packet share only on pages opened as a red packet share.
                case "appShare":
                    if (mIsRedPacketShare) {
                        initRedPacketShare();
                    }
                    break;
                // Loads the contract config, then opens the stop limit screen for copy trading;
                // for a leading trader it passes the selected portfolio's trader id, otherwise an
                // empty id.
                case "copyTradingStopLimit":
                    webExtras = new WebExtras(json);
                    ContractCommonDao limitDao = new Gson().fromJson(webExtras.param, ContractCommonDao.class);
                    isLeading = limitDao.isLeading();
                    GetContractConfigTask.execute(limitDao.getContract_id(), (status, msg, configDao) -> {
                        if (Result.isFail(status)) {
                            Misc.showToast(this, msg);
                            return;
                        }
                        if (configDao == null) {
                            return;
                        }
                        String userId = "";
                        if (isLeading) {
                            userId = BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false);
                        }
                        ContractFullStopActivity.startActivityToCopyTradingForResult(userId, this, limitDao, configDao);
                    }, null, true);
                    break;
                // Loads the contract config, then shows the close-position dialog: "contractClose"
                // opens the close-all form and "contractClosePosition" the single form. Success
                // sends the event type with "success" back to the page.
                case "contractClose":
                case "contractClosePosition":
                    webExtras = new WebExtras(json);
                    ContractCommonDao contractCommonDao = new Gson().fromJson(webExtras.param, ContractCommonDao.class);
                    isLeading = contractCommonDao.isLeading();
                    GetContractConfigTask.execute(contractCommonDao.getContract_id(), (status, msg, configDao) -> {
                        if (Result.isFail(status)) {
                            Misc.showToast(this, msg);
                            return;
                        }
                        if (configDao == null) {
                            return;
                        }
                        ClosePositionDialog closeDialog = new ClosePositionDialog(this, contractCommonDao, configDao, isLeading);
                        closeDialog.setCallBack(new ClosePositionDialog.CallBack() {
                            @Override
                            public void success() {
                                H5ActionSheetEventDao dao = new H5ActionSheetEventDao(eventType, new H5ActionSheetEventDao.ParamBean("success"));
                                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                            }

                            @Override
                            public void verify() {

                            }
                        });
                        if (eventType.equals("contractClose")) {
                            closeDialog.showCloseAll();
                        } else {
                            closeDialog.show();
                        }
                    }, null, true);
                    break;
                // Refreshes the user profile from the server; the page gets no reply.
                case "updateUserProfile":
                    UserProfileTask.getProfileConfig(true);
                    break;
                // Runs only for the leading-trader config type: the profile is fetched and saved,
                // then the display config; only when both succeed is the trader flag stored, the
                // main screen told and the page sent isLeadingTraderSuccess. Bad JSON is logged
                // under the event type.
                case "postConfig":
                    try {
                        String configType = new JSONObject(json).getJSONObject("param").getJSONObject("config").optString("type");
                        if (MainOperateEvent.TYPE_LEADING_TRADER.equals(configType)) {
                            UserProfileTask.execute((status, msg, userModel) -> {
                                if (Result.isSuccess(status)) {
                                    UserProfileTask.saveProfileConfig(userModel);
                                    GetAppDisPlayConfigTask.getConfig(null, (s, m, d) -> {
                                        if (Result.isSuccess(s)) {
                                            Config.getInstance().saveUserLeaderTrader(true);
                                            EventBus.getDefault().post(new MainOperateEvent(MainOperateEvent.TYPE_LEADING_TRADER, true));
                                            invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5MarketEventDao("postConfig", "isLeadingTraderSuccess", "")));
                                        }
                                    });
                                }
                            });
                        }
                    } catch (JSONException e) {
                        Log.e(eventType, e.toString());
                    }
                    break;
                // Opens the withdrawal screen: without an address as a P2P transfer to a user id,
                // with one as a normal withdrawal. The memo flag passed is 1 when a memo is
                // present and 0 otherwise.
                case "bktransform":
                     webExtras = new WebExtras(json);
                    TransferExtras transferExtras = new TransferExtras(webExtras.param);
                    if (Misc.isEmptyOrNull(transferExtras.getAddress())) {
                        WithdrawCommonActivity.startActivityForResultP2P(this, transferExtras.getUserId(), transferExtras.getCoin(), transferExtras.getName(), transferExtras.getToken(), transferExtras.getAmount(), !Misc.isEmptyOrNull(transferExtras.getMemo()) ? 1 : 0, transferExtras.getMemo(), transferExtras.getRemark());
                    } else {
                        WithdrawCommonActivity.startActivityNormal(this, transferExtras.getAddress(), transferExtras.getCoin(), transferExtras.getName(), transferExtras.getToken(), transferExtras.getAmount(), !Misc.isEmptyOrNull(transferExtras.getMemo()) ? 1 : 0, transferExtras.getMemo(), transferExtras.getRemark());
                    }
                    break;
                case "scanQRCode":
                    webExtras = new WebExtras(json);
                    Misc.doActionByTypeId(this, webExtras.type, webExtras.param_id, null);
                    break;
                // Native numeric keyboard. "open" from another input first closes the previous one
                // and tells the page, then reports the keyboard height in dp with the new uuid;
                // any other action hides it and sends keyboardOnClose.
                case "keyboard":
                    KeyboardExtras keyboardExtras = new KeyboardExtras(json);
                    if (keyboardExtras.isSuccess()) {
                        if ("open".equals(keyboardExtras.param_action)) {
                            if (!Misc.isEmptyOrNull(mKeyboardUUid) && !mKeyboardUUid.equals(keyboardExtras.uuid)) {
                                keyboardUtil.hideKeyboard();
                                invokeJsMethod("bkJSBridge.bkHybridEvent",
                                        new Gson().toJson(new H5MarketEventDao("keyboardOnClose", "", mKeyboardUUid)));
                            }
                            mKeyboardUUid = keyboardExtras.uuid;
                            invokeJsMethod("bkJSBridge.bkHybridEvent",
                                    new Gson().toJson(new H5MarketEventDao("keyboardOnOpen",
                                            String.valueOf(Misc.pxToDp(keyboardUtil.getKeyboardHeight())), mKeyboardUUid)));
                            // Setup waits 200 ms, then limits input to the page's decimal count
                            // with at most 40 characters, fills in the current value with the
                            // cursor at the end and attaches the keyboard. Both cancel and OK send
                            // keyboardOnClose for the current uuid.
                            mNewsContent.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CoinInputFilter coinInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, keyboardExtras.decimal);
                                    coinInputFilter.setNumberLength(40);
                                    InputFilter[] filters = {coinInputFilter};
                                    mEditText.setFilters(filters);
                                    mEditText.setText(Misc.isEmptyOrNull(keyboardExtras.value) ? "" : keyboardExtras.value);
                                    mEditText.setSelection(!Misc.isEmptyOrNull(keyboardExtras.value) ? keyboardExtras.value.length() : 0);
                                    keyboardUtil.attachTo(mEditText);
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
                                            invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(new H5MarketEventDao("keyboardOnClose",
                                                    "", mKeyboardUUid)));
                                        }
                                    });
                                }
                            }, 200);
                        } else {
                            keyboardUtil.hideKeyboard();
                            mKeyboardUUid = keyboardExtras.uuid;
                            invokeJsMethod("bkJSBridge.bkHybridEvent",
                                    new Gson().toJson(new H5MarketEventDao("keyboardOnClose", "", mKeyboardUUid)));
                        }
                    }
                    break;
                // Shows a bottom sheet of options, preselecting the default when given; a
                // selection or cancel sends the event type back with the chosen option's value.
                case "actionsheet":
                     webExtras = new WebExtras(json);
                    ActionSheetExtras actionSheetExtras = new ActionSheetExtras(webExtras.param);
                    if (actionSheetExtras.isSuccess()) {
                        CommonBottomOperateDialog<ActionSheetExtras.OptionBean> commonBottomOperateDialog =
                                new CommonBottomOperateDialog<ActionSheetExtras.OptionBean>(this, actionSheetExtras.options,
                                        actionSheetExtras.title, actionSheetExtras.cancel);
                        if (actionSheetExtras.getDefault() != null) {
                            commonBottomOperateDialog.show(actionSheetExtras.getDefault());
                        } else {
                            commonBottomOperateDialog.show();
                        }
                        commonBottomOperateDialog.setCallback(new CommonBottomOperateDialog.SelectedCallback<ActionSheetExtras.OptionBean>() {
                            @Override
                            public void selectedType(ActionSheetExtras.OptionBean value, int position) {
                                H5ActionSheetEventDao dao = new H5ActionSheetEventDao(eventType, new H5ActionSheetEventDao.ParamBean(value.value));
                                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                            }
                        });
                        commonBottomOperateDialog.setCancelCallback(new CommonBottomOperateDialog.CancelCallback<ActionSheetExtras.OptionBean>() {
                            @Override
                            public void cancel(ActionSheetExtras.OptionBean value) {
                                H5ActionSheetEventDao dao = new H5ActionSheetEventDao(eventType, new H5ActionSheetEventDao.ParamBean(value.value));
                                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
                            }
                        });
                    }
                    break;
                // Copies param to the clipboard only when the event reports success.
                case "bkCopyContent":
                     webExtras = new WebExtras(json);
                    if (webExtras.isSuccess()) {
                        Misc.copyToClipboard(webExtras.param);
                    }
                    break;
                // Opens the picture share of the page's share image URL, or of mUrl when none was
                // given.
                case "sharePic":
                    PictureActivity.startShareWebActivity(NewWebViewActivity.this, Misc.isEmptyOrNull(mShareUrl) ? mUrl : mShareUrl);
                    break;
                // Share by type: "pic" shares an image, "link" stores the link data and opens the
                // link or plain share dialog, "strategy" and "ct_strategy" need an id,
                // "copyTrading" needs a param and trader id, and "card" first fetches a copy URL.
                // Other types do nothing.
                case "share":
                     webExtras = new WebExtras(json);
                    if (!webExtras.isSuccess()) {
                        break;
                    }
                    WebShareExtras shareExtras = new WebShareExtras(webExtras.param);
                    if (!shareExtras.isSuccess()) {
                        break;
                    }

                    if ("pic".equals(shareExtras.getType())) {
                        PictureActivity.startShareWebActivity(this, shareExtras.getImgUrl());
                    } else if ("link".equals(shareExtras.getType())) {
                        mTitle = shareExtras.getTitle();
                        mContent = shareExtras.getDesc();
                        mUrl = shareExtras.getLink();
                        mImage = shareExtras.getImgUrl();
                        mShareUrl = shareExtras.getShareImgUrl();
                        if (!Misc.isEmptyOrNull(mShareUrl)) {
                            shareLink();
                        } else {
                            String shareContent = "";
                            if (!TextUtils.isEmpty(mContent)) {
                                shareContent = mContent;
                            } else {
                                shareContent = mUrl;
                            }
                            showShareDialog(mTitle, shareContent,
                                    mUrl, mImage);
                        }
                    } else if ("strategy".equals(shareExtras.getType()) || "ct_strategy".equals(shareExtras.getType())) {
                        if (!Misc.isEmptyOrNull(shareExtras.getId())) {
                            Dialog shareDialog = new ShareDialog(this, shareExtras.getType(), shareExtras.getId(), shareExtras.getLink());
                            if (!shareDialog.isShowing()) {
                                shareDialog.show();
                            }
                        }
                    } else if ("copyTrading".equals(shareExtras.getType())) {
                        if (!Misc.isEmptyOrNull(shareExtras.getParam()) && !Misc.isEmptyOrNull(shareExtras.getTraderId())) {
                            String traderId = shareExtras.getTraderId();
                            ContractCommonDao commonDao = new Gson().fromJson(shareExtras.getParam(), ContractCommonDao.class);
                            Dialog shareDialog = new ShareDialog(this, shareExtras.getLink(), traderId, commonDao, CustomStrategyShareCard.getCopyTradingTypeFromEntrance(shareExtras.getEntranceType()));
                            if (!shareDialog.isShowing()) {
                                shareDialog.show();
                            }
                        }
                    } else if ("card".equals(shareExtras.getType())) {
                        GetShareUrlTask.execute(shareExtras.getBusinessType(), shareExtras.getId(), (status, msg, r) -> {
                            if (Result.isSuccess(status) && r != null) {
                                Dialog shareDialog = new ShareDialog(shareExtras, this, r.getCopy_url());
                                if (!shareDialog.isShowing()) {
                                    shareDialog.show();
                                }
                            }
                        }, null);
                    }
                    break;
                default:
            }
        });
    }

    /**
     * Downloads market config changed since the last update time; on success the database is
     * written on a new thread, needDoCloseDb is set so onDestroy closes it, and the page is told
     * to refresh. A failed status does nothing.
     */
    public void getMarketConfig() {
        GetAllMarketConfigTask.execute(String.valueOf(Config.getInstance().getLastMarketUpdateTime()),
                new OnTaskFinishedListener<AllMarketConfig>() {
                    @Override
                    public void onTaskFinished(int i, String s, AllMarketConfig allMarketConfig) {
                        if (Result.isSuccess(i)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    NewWebViewActivity.this.needDoCloseDb = true;
                                    GetAllMarketConfigTask.doSQLManage(allMarketConfig);
                                    AppConfigDao forwardMainDao = new AppConfigDao("refresh", null);
                                    invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(forwardMainDao));
                                }
                            }).start();
                        }
                    }
                }, null);
    }

    /**
     * Builds the reply on a background thread; invokeJsMethod still delivers it on the main thread
     * through mHandler.
     */
    public void postMarketJson(String marketType, String marketJson) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppMarketConfigDao marketConfigDao = new AppMarketConfigDao(marketType, marketJson);
                invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(marketConfigDao));
            }
        }).start();
    }

    /**
     * Shares the current title and link, using the URL as the text when there is no description.
     */
    private void shareLink() {
        String shareContent = !TextUtils.isEmpty(mContent) ? mContent : mUrl;
        showShareLinkDialog(mTitle, shareContent,
                mUrl, mImage);
    }

    /**
     * Stores the server's table of methods that need signing in Config, where needSignature reads
     * it; a failure shows a toast and leaves any earlier table in place.
     */
    private void getWeb3SignatureMethods() {
        GetWeb3SignatureMethodsTask.execute((s, m, dao) -> {
            if (Result.isFail(s)) {
                Misc.showToast(this, m);
                return;
            }
            if (dao == null || dao.getMethods() == null) {
                return;
            }
            Config.getInstance().mWeb3MethodsJson = dao.getMethods();
        }, null);
    }

    /**
     * Looks the method up in the stored table: with {"eth_sendTransaction":{"signature":true}},
     * eth_sendTransaction gives true and eth_sign gives false. An empty table or invalid JSON also
     * gives false, so the request goes out unsigned.
     */
    private boolean needSignature(String methodName) {
        if (Misc.isEmptyOrNull(Config.getInstance().mWeb3MethodsJson)) {
            return false;
        }
        try {
            JSONObject methodsObj = new JSONObject(Config.getInstance().mWeb3MethodsJson);
            JSONObject method = methodsObj.optJSONObject(methodName);
            if (method != null) {
                return method.optBoolean("signature", false);
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /**
     * Builds the same config JSON as the getAppConfig event; onPageFinished exposes it as
     * window.bkAPPConfig.
     */
    private String getAppConfig() {
        return new Gson().toJson(new AppConfigDao("getAppConfig",
                Config.getInstance().getPreferredCurrency().getCurrency(),
                Config.getInstance().getThemePreference().getTag() + "",
                Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()),
                Config.getInstance().getChgType(),
                BKNetWorkUtils.getAPNType(NewWebViewActivity.this),
                Misc.pxToDp(StatusBarUtil.getStatusBarHeight(this)),
                OpenNotificationPermissionDialog.checkNotification(this) ?
                        0 : 1, Misc.getCordovaDeviceUuid(), mCookieSValue));
    }

    /**
     * Returns the cached profile JSON only under the same rule as setCookie: the one debug staging
     * host, or mUrl's scheme and authority in the inner jump keys. Any other page gets an empty
     * string.
     */
    public String getUserProfile() {
        if (BtckanApplication.isDebug() && Config.getInstance().getHost().equals("https://api-stage.example/")) {
            return BKTribeCacheDBManager.getInstance()
                    .getData("UserProfileTask");
        }
        final Set<String> localWebKeys = Config.getInstance().getInnerJumpKeys();
        URI currentUrl = Misc.urlToUri(mUrl);
        if (localWebKeys != null && !localWebKeys.isEmpty() && currentUrl != null
                && localWebKeys.contains(currentUrl.getScheme() + "://" + currentUrl.getAuthority())) {
            return BKTribeCacheDBManager.getInstance()
                    .getData("UserProfileTask");
        }
        return "";
    }

    /**
     * A page passes when Misc.isInInnerJumpUrl accepts its URL; bridges, injected globals and
     * bridge calls all depend on this.
     */
    private boolean isTrustedPage(String url) {
        return Misc.isInInnerJumpUrl(url);
    }

    /**
     * Both interfaces are removed first so a page that fails isTrustedPage loses them, then added
     * back for pages that pass. The WebView applies interface changes on the next page load, which
     * is why this runs before the first load and after every finished page.
     */
    private void bindJsBridgeIfNeeded(String url) {
        mNewsContent.removeJavascriptInterface("webkit");
        mNewsContent.removeJavascriptInterface("web3Wallet");
        if (!isTrustedPage(url)) {
            return;
        }
        if (mBkWebJsBridge == null) {
            mBkWebJsBridge = new BKWebJavaScript(this);
        }
        mNewsContent.addJavascriptInterface(mBkWebJsBridge, "webkit");
        if (mWeb3JsBridge == null) {
            mWeb3JsBridge = new Web3JavascriptInterface(this, this);
        }
        mNewsContent.addJavascriptInterface(mWeb3JsBridge, "web3Wallet");
    }

    /**
     * Checks the page actually in the main frame, falling back to mUrl before any navigation is
     * recorded. After moving from an inner page to an outside page that then loads here, bridge
     * calls are ignored.
     */
    private boolean canHandleJsCall() {
        return isTrustedPage(Misc.isEmptyOrNull(mCurrentMainFrameUrl) ? mUrl : mCurrentMainFrameUrl);
    }

    /**
     * Sends the uploadImage "cancel" event when camera permission is denied for the uploadImage
     * flow.
     */
    private void notifyJsUploadCanceled() {
        H5ActionSheetEventDao dao = new H5ActionSheetEventDao("uploadImage", new H5ActionSheetEventDao.ParamBean("cancel"));
        invokeJsMethod("bkJSBridge.bkHybridEvent", new Gson().toJson(dao));
    }
}
