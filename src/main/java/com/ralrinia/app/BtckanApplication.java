/*
 * Sets up the process when it starts: onCreate configures socket endpoints, push, analytics, image
 * loading, emoji, Firebase and React Native, and installs a crash handler that logs the crash and
 * then hands it to the previous default handler. It also acts as the process-wide access point,
 * holding the instance, the current activity, screen metrics and the number-format locale in
 * static fields that other code reads. React Native hosts are created lazily per bundle name by
 * two host managers, and isMetroRnDebugMode picks between them. Two background trackers exist side
 * by side: BaseActivity pause and resume calls drive mInBackground, the socket shutdown and
 * reconnect, and the registered ApplicationLifecycleCallbacks, while a counter of started
 * activities drives isRunInBackground and the tracker session id.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.privates.core.api.Address;
import cn.jiguang.privates.core.api.JCorePrivatesApi;
import cn.jiguang.privates.push.api.JPushPrivatesApi;

import com.ralrinia.app.Socket.AppResponseDispatcher;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketSetting;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.react.BKBundleExitManager;
import com.ralrinia.app.main.react.BKReactNativePackage;
import com.ralrinia.app.main.react.RNBundleHostManager;
import com.ralrinia.app.main.react.ReactBundleManager;
import com.ralrinia.app.push.BKOnStatusListener;
import com.ralrinia.app.push.BKStatusObserver;
import com.ralrinia.app.util.AppKeyWrapperRules;
import com.ralrinia.app.util.AppKeyWrapperSource;
import com.ralrinia.app.util.BKAppActivityManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BtckanIconModule;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PasskeySupportChecker;
import com.ralrinia.app.util.WindowToastStrategy;
import com.ralrinia.bkdatatraker.Utils.SystemInfoUtils;
import com.ralrinia.bkdatatraker.config.BKTrackerConfig;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeApplicationEntryPoint;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactNoCrashSoftException;
import com.facebook.react.bridge.ReactSoftExceptionLogger;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.FirebasePerformance;
import com.joanzapata.iconify.Iconify;
import com.lqr.emoji.LQREmotionKit;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.IOException;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BtckanApplication extends MultiDexApplication implements IHandlerable, ReactApplication {

    /**
     * 是否为debug模式
     **/
    private static boolean mIsDebug;

    /**
     * Assigned in onCreate; getAppContext, getResourceString, getResourceColor and isInBackground
     * all treat null as not yet started.
     */
    private static BtckanApplication mInstance;
    /**
     * Matched as a substring, together with a second fixed phrase, by isIgnorableRnSoftException.
     */
    private static final String IGNORED_RN_SOFT_EXCEPTION_MESSAGE =
            "callWithExistingReactInstance(callFunctionOnModule(\"RCTDeviceEventEmitter\", \"emit\"))";

    /**
     * Registered with ReactSoftExceptionLogger at the end of onCreate. A soft exception is dropped
     * silently only when it is a ReactNoCrashSoftException whose message contains both expected
     * phrases; any other one, including a no-crash one with a different message, is logged at
     * error level with its tag.
     */
    private static final ReactSoftExceptionLogger.ReactSoftExceptionListener RN_SOFT_EXCEPTION_LISTENER =
            (tag, throwable) -> {
                if (throwable instanceof ReactNoCrashSoftException && isIgnorableRnSoftException(throwable)) {
                    return;
                }
                Log.e("ReactSoftException", "Unhandled SoftException: " + tag, throwable);
            };
    /**
     * Captured in onCreate before mUnCaughtExceptionHandler replaces it; the custom handler
     * forwards every crash here at the end, so the system still shows its crash dialog and ends
     * the process.
     */
    private Thread.UncaughtExceptionHandler mDefaultUnCaughtExceptionHandler; //系统默认的UncaughtException处理类
    public static boolean isApplicationPaused = true;
    public static boolean lockActive = false; // cleared when the lock screen is passed
    /**
     * Set in onActivityResumed to whichever activity resumed last; it is not cleared when that
     * activity pauses or is destroyed.
     */
    public static Activity mActivity ; //当前显示的界面
    /**
     * Written by the push connection listener registered in initBKPush; stays false when onCreate
     * skips that method.
     */
    public static boolean mPushStatus ; //判断JiGuang连接状态
    /**
     * Filled by initScreenSize during onCreate, before initBKTracker reads width and height for
     * its resolution string.
     */
    public static float mScreenDensity;
    public static int mScreenWidth;
    public static int mScreenHeight;
    /**
     * The initializer assigns Locale.US to BKFormatLocale as a side effect; the later declaration
     * of BKFormatLocale has no initializer of its own, so it keeps Locale.US and both fields agree
     * on US symbols such as '.' for decimals.
     */
    public static DecimalFormatSymbols BKDecimalLocal = DecimalFormatSymbols.getInstance(BKFormatLocale = Locale.US);
    public static Locale BKFormatLocale ;

    /**
     * Posted one second after each return to foreground in onActivityResume, so it inspects the
     * activity that is current at that later moment.
     */
    static class ClipboardRunnable implements Runnable {
        @Override
        public void run() {
            Misc.checkChatInviteCommand(BtckanApplication.getActivity());
        }
    }

    /**
     * Needs a non-null message containing both phrases; a message holding only the dropping-work
     * phrase, for example, returns false and the exception gets logged.
     */
    private static boolean isIgnorableRnSoftException(Throwable throwable) {
        String message = throwable.getMessage();
        return message != null
                && message.contains(IGNORED_RN_SOFT_EXCEPTION_MESSAGE)
                && message.contains("reactInstance is null. Dropping work.");
    }

    //获取application
    public static Context getAppContext() {
        return mInstance;
    }

    public static boolean isInBackground() {
        return mInstance == null || mInstance.isApplicationInBackground();
    }

    public static boolean isDebug() {
        return mIsDebug;
    }

    /**
     * Resources of the current activity come first because they carry that activity's
     * configuration, such as its locale; the application context is the fallback, and an empty
     * string is returned before onCreate has run.
     */
    public static String getResourceString(int resourceId){

        // first , register especial user will used
        if (null != getActivity()){
            return getActivity().getResources().getString(resourceId);
        }

        // else return all
        if (null != mInstance){
            return mInstance.getString(resourceId);
        }

        return "";
    }

    /**
     * Returns -1 until onCreate has set the instance; as an ARGB int that value reads as opaque
     * white, so it matches a real white resource.
     */
    public static int getResourceColor(int resourceId){

        int color = -1;

        if (null != mInstance){
            color = mInstance.getResources().getColor(resourceId);
        }

        return color;
    }

    public static boolean isPushStatus() {
        return mPushStatus;
    }

    //设置监听
    private ArrayList<ApplicationLifecycleCallbacks> mListeners;

    /**
     * Static, so the same package instance is appended each time getPackages builds the package
     * list.
     */
    public static final BKReactNativePackage mBKReactNativePackage = new BKReactNativePackage();

    /**
     * Legacy host returned by getReactNativeHost; getReactHost goes through RNBundleHostManager
     * instead.
     */
    private final ReactNativeHost mReactNativeHost = new DefaultReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = new PackageList(this).getPackages();
            // Appends the app's own native package after the autolinked ones from PackageList.
            packages.add(mBKReactNativePackage);
            return packages;
        }

        @Nullable
        @Override
        protected String getBundleAssetName() {
            return "android.bundle";
        }

        @Nullable
        @Override
        protected String getJSBundleFile() {
            // React Native loads from this path when it is non-null and falls back to the asset
            // named above otherwise, so a bundle file managed by ReactBundleManager takes
            // precedence over the one shipped in the APK.
            return ReactBundleManager.getInstance(BtckanApplication.this).getJSBundleFilePath("android.bundle");
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is off, so this host shows no dev menu and does not load from a
            // packager.
            return false;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        protected boolean isNewArchEnabled() {
            return true;
        }
    };
    private RNBundleHostManager mRNBundleHostManager;
    private RNBundleHostManager mMetroRNBundleHostManager;

    private BKHandler mClipboardHandler = new BKHandler(this);

    /**
     * Order matters here: the event and the log are written before delegating, because the default
     * handler normally ends the process.
     */
    private Thread.UncaughtExceptionHandler mUnCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable e) {

            // Crash events go to the tracker only in release builds; the local log below is saved
            // in every build.
            if (Config.getInstance().isReleaseVersion()) {
                BKTracker.sendEvent("stack_trace", e.toString());
            }

            //保存错误日志
            Config.getInstance().saveLastLog(Misc.getAppVersionName(getAppContext()), e.getClass().toString(),
                    new Date(System.currentTimeMillis()), Log.getStackTraceString(e));

            // When the crash happens on MainActivity, the saved last fragment is reset to the main
            // one with index 0.
            if (BKAppActivityManager.getScreenManager().currentActivity() instanceof MainActivity) {
                //保存当前页面
                Config.getInstance().saveLastFragment("MainFragment", "0");
            }
            //将错误信息交给系统处理（弹出程序报错/异常 对话框并强制退出程序）
            mDefaultUnCaughtExceptionHandler.uncaughtException(thread, e);
        }
    };
    /**
     * Set by onActivityPause and onActivityResume and read through isApplicationInBackground;
     * starts false.
     */
    private boolean mInBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Instance and debug flag come first so that getAppContext and the helpers called during
        // the rest of startup see them.
        mIsDebug = Misc.isDebuggable(this);
        mInstance = this;
        isApplicationPaused = true;

        WindowToastStrategy.initialize(this);

        // Socket endpoints and the response dispatcher are set here, ahead of the quit and
        // reconnect calls made later from the activity pause and resume hooks.
        WebSocketSetting.setConnectUrl(Config.getInstance().getSocketUrl());
        WebSocketSetting.setTrade_connectUrl(Config.getInstance().getTradeSocketUrl());
        WebSocketSetting.setContractUrl(Config.getInstance().getContractSocketUrl());
        WebSocketSetting.setConfigUrl(Config.getInstance().getConfigSocketUrl());
        WebSocketSetting.setResponseProcessDelivery(new AppResponseDispatcher());
        //开启 wifi/4G/5G/无网络 切换时候的自动重连
        WebSocketSetting.setReconnectWithNetworkChanged(true);

        // A builder with no detections installs a VM policy that checks nothing, replacing any
        // earlier VM policy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        //初始化文本图标增强库
        Iconify.with(new BtckanIconModule());

        // The private push service is started only when Config holds no FCM registered device;
        // otherwise mPushStatus stays false.
        if (Misc.isEmptyOrNull(Config.getInstance().getFCMRegisterDevice())) {
            initBKPush(this);
        }

        // Screen size must be read before initBKTracker, which builds its resolution string from
        // it.
        initScreenSize();
        setAppVersionInfo();

        initBKTracker();
        initSensorsDataAPI();
        initImageLoader(this);

        // Only pre-initialises Umeng with the app key; the full init with platform keys happens
        // when initUmeng is called.
        UMConfigure.preInit(this, AppKeyWrapperRules.getSource(AppKeyWrapperSource.umKeySource,
                AppKeyWrapperRules.umKeySourceMap), "");

        //获取系统默认的UncaughtException处理类
        mDefaultUnCaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为系统默认的
        Thread.setDefaultUncaughtExceptionHandler(mUnCaughtExceptionHandler);

        // emotion init
        LQREmotionKit.init(getApplicationContext());

        initLeakCanary(getApplicationContext());

        // Chat setup is skipped when onCreate is not running on the main thread.
        if (Misc.isInMainThread()) {
            BkChatHelper.initBkChat(false);
        }

        // Registers the started-activity counter that drives isRunInBackground and the tracker
        // session id.
        initBackgroundCallBack();

        EmojiCompat.init(new BundledEmojiCompatConfig(this));

        initFirebase();

        // An IOException from loading React Native is rethrown unchecked, so it aborts onCreate
        // instead of letting the app continue without React Native.
        try {
            initBkRN();
            // When BKBundleExitManager reports an exit, the host for the bundle named demo is
            // released.
            BKBundleExitManager.getInstance().setListener(() -> releaseReactBundleHost("demo"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ReactSoftExceptionLogger.addListener(RN_SOFT_EXCEPTION_LISTENER);

        //判断硬件是否支持passkey
        if (PasskeySupportChecker.supportPasskey(this)) {
            // Only ever set to true here; on unsupported hardware the field keeps whatever value
            // Config already holds.
            Config.getInstance().mDeviceSupportPasskey = true;
        }
    }

    /**
     * 初始化各类 Firebase 服务
     */
    private void initFirebase() {
        // One config switch controls both analytics and performance collection; an exception from
        // either SDK is printed and does not stop startup.
        boolean enableAnalysisAndPerf = Config.getInstance().enableAnalysisAndPerf();
        try {
            FirebaseAnalytics.getInstance(this)
                    .setAnalyticsCollectionEnabled(enableAnalysisAndPerf);
            FirebasePerformance.getInstance()
                    .setPerformanceCollectionEnabled(enableAnalysisAndPerf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //监听 FCM token 的生成
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            // The token is requested only when Google Play services report SUCCESS; the callback
            // runs asynchronously, so Config.mFcmPushToken may not be filled when onCreate
            // returns, and on failure it is left untouched.
            try {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                android.util.Log.w("BkFirebaseService", "Fetching FCM registration token failed", task.getException());
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.getResult();
                            Config.getInstance().mFcmPushToken = token;
                            android.util.Log.d("BkFirebaseService", "FCM token: " + token);
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initBKPush(Context context) {
        // Each address part falls back to a built-in default when Config has none, meaning an
        // empty IP or report URL or a port of 0. A configured report URL is joined with its port,
        // so a report URL u with port 8443 becomes u:8443.
        JCorePrivatesApi.configAddress(context, new Address()
                .setDefaultIp(Misc.isEmptyOrNull(Config.getInstance().getJpushIP())
                        ? "203.0.113.10"
                        : Config.getInstance().getJpushIP())
                .setDefaultPort(Config.getInstance().getJpushIpPort() == 0
                        ? 3000
                        : Config.getInstance().getJpushIpPort())
                .setDefaultReportUrl(Misc.isEmptyOrNull(Config.getInstance().getJpushReportUrl())
                        ? "http://203.0.113.10:8443"
                        : Config.getInstance().getJpushReportUrl() + ":" + Config.getInstance().getJpushReportPort())
        );
        JCorePrivatesApi.configDebugMode(this, false);
        JPushPrivatesApi.init(this);

        // 保存连接信息
        BKStatusObserver.getInstance().addListener(new BKOnStatusListener() {
            @Override
            public void onNotificationStatus(boolean openStatus) {
            }

            @Override
            public void onConnectStatus(boolean b) {
                // Records the latest connection state for isPushStatus; notification status
                // changes are ignored.
                mPushStatus = b;
            }
        });
    }

    private void initSensorsDataAPI() {
        String sensorsUrl;
        // Release builds report to the production project and others to the default project; only
        // non-release builds enable SDK logging.
        if (Config.getInstance().isReleaseVersion())
            sensorsUrl = "https://datasink-sensors.example/sa?project=production";
        else
            sensorsUrl = "https://datasink-sensors.example/sa?project=default";
        SAConfigOptions saConfigOptions = new SAConfigOptions(sensorsUrl);
        saConfigOptions.setAutoTrackEventType(3);
        saConfigOptions.enableLog(!Config.getInstance().isReleaseVersion());
        saConfigOptions.enableTrackAppCrash();
        SensorsDataAPI.startWithConfigOptions(this, saConfigOptions);
        SensorsDataAPI.sharedInstance().trackAppInstall();
        try {
            JSONObject properties = new JSONObject();
            properties.put("platform_type", "Android");
            // platform_type is registered as a super property, so it is attached to every later
            // event.
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initBKTracker() {
        BKTrackerConfig.installTracker(this);
        BKTrackerConfig.getInstance().setReleaseVersion(Config.getInstance().isReleaseVersion());
        BKTrackerConfig.getInstance().setBuildType(Config.getInstance().getBuildType());
        // Non-release builds prefix the version, so a version name and code value V is reported as
        // test_V.
        BKTrackerConfig.getInstance().setAppVersion(Config.getInstance().isReleaseVersion() ? SystemInfoUtils.getAppVersionNameAndCode(this)
                : "test_" + SystemInfoUtils.getAppVersionNameAndCode(this));
        BKTrackerConfig.getInstance().setLanguage(Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()));
        BKTrackerConfig.getInstance().setUserId(Config.getInstance().getUserId());
        BKTrackerConfig.getInstance().setResolution(mScreenWidth + "*" + mScreenHeight);
        // The session id is not set here; onActivityStarted sets a new one on each return from
        // background.
        BKTrackerConfig.getInstance().setDeviceId(Misc.getCordovaDeviceUuid());
    }

    /**
     * Completes the Umeng setup begun by preInit in onCreate, using the same app key, after
     * registering the share platform keys and file providers.
     */
    public void initUmeng() {
        //各平台的配置，建议放在application里面
        PlatformConfig.setWeixin(AppKeyWrapperRules.getSource(AppKeyWrapperSource.wxKeySource,
                        AppKeyWrapperRules.wxKeySourceMap),
                AppKeyWrapperRules.getSource(AppKeyWrapperSource.wxSecretSource,
                        AppKeyWrapperRules.wxSecretSourceMap));

        PlatformConfig.setWXFileProvider("com.ralrinia.app.fileprovider");
        PlatformConfig.setQQZone(AppKeyWrapperRules.getSource(AppKeyWrapperSource.qqKeySource,
                        AppKeyWrapperRules.qqKeySourceMap),
                AppKeyWrapperRules.getSource(AppKeyWrapperSource.qqSecretSource,
                        AppKeyWrapperRules.qqSecretSourceMap));
        PlatformConfig.setQQFileProvider("com.ralrinia.app.fileprovider");
        PlatformConfig.setSinaWeibo(AppKeyWrapperRules.getSource(AppKeyWrapperSource.sinaKeySource,
                        AppKeyWrapperRules.sinaKeySourceMap),
                AppKeyWrapperRules.getSource(AppKeyWrapperSource.sinaSecretSource,
                        AppKeyWrapperRules.sinaSecretSourceMap), "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setSinaFileProvider("com.ralrinia.app.fileprovider");

        UMConfigure.init(this, AppKeyWrapperRules.getSource(AppKeyWrapperSource.umKeySource,
                        AppKeyWrapperRules.umKeySourceMap), "umeng", UMConfigure.DEVICE_TYPE_PHONE,
                "");
        // Umeng logging is enabled regardless of build type.
        UMConfigure.setLogEnabled(true);
    }

    public void initBkRN() throws IOException {
        ReactNativeApplicationEntryPoint.loadReactNative(this);
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * by the startup code.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    private void initLeakCanary(Context applicationContext) {
    }

    private void initImageLoader(Context context) {
        // Images are cached on disk, scaled to exactly the target size and decoded as RGB_565,
        // which uses two bytes per pixel and has no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The weak memory cache lets the garbage collector reclaim bitmaps; three loader threads
        // run at NORM_PRIORITY - 2, which is 3.
        ImageLoaderConfiguration configuration =
                new ImageLoaderConfiguration.Builder(context)
                        .defaultDisplayImageOptions(options)
                        .memoryCache(new WeakMemoryCache())
                        .threadPoolSize(3)
                        .threadPriority(Thread.NORM_PRIORITY - 2)
                        .build();
        ImageLoader.getInstance().init(configuration);
    }

    @NonNull
    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * Messages sent to mClipboardHandler arrive here and are ignored; the clipboard check runs
     * through the posted runnable instead.
     */
    @Override
    public void handleMessage(Message msg) {}

    /**
     * Created lazily under the instance lock, so concurrent first calls share one manager; this
     * one is built without the extra flag.
     */
    private synchronized RNBundleHostManager getRNBundleHostManager() {
        if (mRNBundleHostManager == null) {
            mRNBundleHostManager = new RNBundleHostManager(this);
        }
        return mRNBundleHostManager;
    }

    /**
     * Second manager, built with the extra true flag and used for the names isMetroRnDebugMode
     * selects.
     */
    private synchronized RNBundleHostManager getMetroRNBundleHostManager() {
        if (mMetroRNBundleHostManager == null) {
            mMetroRNBundleHostManager = new RNBundleHostManager(this, true);
        }
        return mMetroRNBundleHostManager;
    }

    @Override
    public ReactHost getReactHost() {
        // The default host is the one for the bundle named main.
        return getReactHost("main");
    }

    /**
     * Routes to the Metro manager only when isMetroRnDebugMode is true for the name; as written it
     * returns false for every name, so every host comes from the normal manager.
     */
    public ReactHost getReactHost(String bundleName) {
        if (isMetroRnDebugMode(bundleName)) {
            return getMetroRNBundleHostManager().getReactHost(bundleName);
        }
        return getRNBundleHostManager().getReactHost(bundleName);
    }

    /**
     * 对于bundle更新一次，需要通知RN刷新时的回调，控制是否需要刷新
     */
    public boolean reloadReactBundleIfNeeded() {
        return reloadReactBundleIfNeeded("main");
    }

    /**
     * Names in Metro mode return false without reloading; otherwise the result of the normal
     * manager's reloadIfNeeded is returned.
     */
    public boolean reloadReactBundleIfNeeded(String bundleName) {
        if (isMetroRnDebugMode(bundleName)) {
            return false;
        }
        return getRNBundleHostManager().reloadIfNeeded(bundleName);
    }

    /**
     * Releases only through a manager that already exists and never creates one, so a release
     * before any host was requested does nothing.
     */
    public void releaseReactBundleHost(String oldBundlePath) {
        if (isMetroRnDebugMode(oldBundlePath)) {
            if (mMetroRNBundleHostManager != null) {
                mMetroRNBundleHostManager.releaseReactHost(oldBundlePath);
            }
        } else {
            if (mRNBundleHostManager != null) {
                mRNBundleHostManager.releaseReactHost(oldBundlePath);
            }
        }
    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static DecimalFormatSymbols getBKDecimalLocal(){
        return BKDecimalLocal;
    }

    public static Locale getBKFormatLocale(){
        return BKFormatLocale;
    }

    private boolean isMetroRnDebugMode(String bundleName) {
        return false;
    }

    /**
     * Fired only from onActivityPause and onActivityResume below, not by the framework.
     */
    public interface ApplicationLifecycleCallbacks {
        void onApplicationPause(); // 切到后台

        void onApplicationResume(); // 切到前台
    }

    /**
     * The list is created on the first add, and a listener already present by equals is not added
     * twice.
     */
    public void addApplicationLifecycleCallbacks(ApplicationLifecycleCallbacks listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Does nothing when no listener was ever added.
     */
    public void removeApplicationLifecycleCallbacks(ApplicationLifecycleCallbacks listener) {
        if (mListeners == null) {
            return;
        }
        mListeners.remove(listener);
    }

    /**
     * Nothing happens while the activity reports isSmurfActivityOpened. With no listener ever
     * registered the method also returns before setting mInBackground or closing any socket;
     * otherwise it marks background, notifies listeners, then quits all four sockets.
     */
    public void onActivityPause(BaseActivity baseActivity) {
        if (baseActivity.isSmurfActivityOpened()) {
            //do nothing
        } else {
            if (mListeners == null) {
                return;
            }
            mInBackground = true;
            for (ApplicationLifecycleCallbacks callbacks : mListeners) {
                callbacks.onApplicationPause();
            }
            //断后台时关闭连接
            SocketManager.getInstance().qui();
            SocketManager.getTradeSocketInstance().qui();
            SocketManager.getContractSocketInstance().qui();
            SocketManager.getConfigInstance().qui();
        }
    }

    /**
     * Mirrors onActivityPause in the opposite order: the four sockets reconnect before listeners
     * hear of the resume, then the clipboard check is queued and mInBackground is cleared last.
     */
    public void onActivityResume(BaseActivity baseActivity) {
        if (baseActivity.isSmurfActivityOpened()) {
            //do nothing
        } else {
            if (mListeners == null) {
                return;
            }
            //切回前台恢复连接
            SocketManager.getInstance().reconnect();
            SocketManager.getTradeSocketInstance().reconnect();
            SocketManager.getContractSocketInstance().reconnect();
            SocketManager.getConfigInstance().reconnect();
            for (ApplicationLifecycleCallbacks callbacks : mListeners) {
                callbacks.onApplicationResume();
            }

            Message msg = this.mClipboardHandler.obtainMessage();
            // Runs ClipboardRunnable one second later, against the activity that is current at
            // that time.
            this.mClipboardHandler.postDelayed(new ClipboardRunnable(), 1000);
            this.mClipboardHandler.sendMessage(msg);

            mInBackground = false;
        }
    }

    /**
     * Reflects the BaseActivity driven flag, not the started-activity counter below.
     */
    public boolean isApplicationInBackground() {
        return mInBackground;
    }

    /**
     * widthPixels and heightPixels follow the orientation at the time of reading, and this runs
     * once, so the stored size is the one at startup.
     */
    private void initScreenSize() {
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        //设备密度，如像素密度是160，屏幕密度就是1，像素密度是320，屏幕密度就是2。该值用于手机屏幕适配
        mScreenDensity = dm.density;
    }

    /**
     * 设置app版本的相关信息
     */
    public void setAppVersionInfo() {
        // Config is updated only when the value from getAppVersionCode is empty or differs from
        // the stored version; stored 120 with code 121 triggers an update, while both at 121
        // returns early.
        String curVersion = Config.getInstance().getCurAppVersion(getApplicationContext());

        String versionName = Misc.getAppVersionCode(getApplicationContext());
        //如果版本号一致则不更新
        if (!TextUtils.isEmpty(versionName) && versionName.equals(curVersion)) {
            return;
        }

        Config.getInstance().updateCurAppVersion(getApplicationContext());
    }

    /**
     * Looks up this package's process among the running processes: any importance other than
     * IMPORTANCE_FOREGROUND counts as background, while a null list or a missing process both
     * return false.
     */
    public static boolean isBackground(Context mContext) {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) mContext.
                getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            if (appProcess.processName.equals(mContext.getPackageName())) {
                if (appProcess.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Number of started and not yet stopped activities; starting A (1) and B (2), then stopping A
     * (1) and B (0), calls leaveApp.
     */
    private int appCount = 0;
    /**
     * True between leaveApp and the next onActivityStarted.
     */
    private boolean isRunInBackground = false;

    private void initBackgroundCallBack() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A fresh session id is made only when coming back from background, not on the
                // first start; if the tracker config has no instance, initBKTracker builds it
                // instead.
                appCount++;
                if (isRunInBackground) {
                    // 回到前台时重新生成 sessionId
                    if (BKTrackerConfig.getInstance() != null) {
                        BKTrackerConfig.getInstance().setSessionId(UUID.randomUUID().toString());
                    } else { // 这里是初始化
                        initBKTracker();
                    }
                    back2App(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Updates the static current activity used by getActivity and getResourceString.
                mActivity = activity;
                BKBundleExitManager.getInstance().onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                BKBundleExitManager.getInstance().onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching zero means no activity of the app is visible any more.
                appCount--;
                if (appCount == 0) {
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    // 从后台回到前台
    private void back2App(Activity activity) {
        isRunInBackground = false;
    }

    // 所有界面都已不可见，进入后台
    private void leaveApp(Activity activity) {
        isRunInBackground = true;
    }

}
