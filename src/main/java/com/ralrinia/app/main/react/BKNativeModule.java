/*
 * Bridges calls from a React Native bundle to native Android screens, dialogs, sharing, payment,
 * analytics and cached app and market configuration. Most React methods parse their JSON string
 * argument with WebExtras, and many then parse that envelope's param field again into a more
 * specific extras type. They act on the UI thread or on the application's tracked activity, and
 * many resolve the promise with a Gson-serialized H5EventDao. Results from other screens arrive
 * through a LiveData in ReactNativeActivityResultStore, which is observed between initialize and
 * invalidate. bkPay places its promise in that store before it opens the pay screen.
 */
package com.ralrinia.app.main.react;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.custom.view.BKNativeDialog;
import com.ralrinia.app.custom.view.BKNativeMessage;
import com.ralrinia.app.customview.CustomStrategyShareCard;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.dialog.OpenNotificationPermissionDialog;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.ksite.PictureActivity;
import com.ralrinia.app.main.other.BKCommonPayActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.common.dao.AppConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5EventDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.marketconfig.GetAllMarketConfigTask;
import com.ralrinia.app.protocol.push.BKPayExtras;
import com.ralrinia.app.protocol.push.RNActionSheetExtras;
import com.ralrinia.app.protocol.push.RNDialogExtras;
import com.ralrinia.app.protocol.push.RNToastExtras;
import com.ralrinia.app.protocol.push.TrackerExtras;
import com.ralrinia.app.protocol.push.WebExtras;
import com.ralrinia.app.protocol.push.WebShareExtras;
import com.ralrinia.app.util.BKNetWorkUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.OnActionSheetChoiceListener;
import com.ralrinia.app.util.StatusBarUtil;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BKNativeModule extends ReactContextBaseJavaModule {
    public static String NATIVE_MODULE_NAME = "BKNativeModule";
    ReactApplicationContext mReactContext;
    /**
     * Static handle to the most recently constructed module; every constructor call overwrites it,
     * so when several bundles create modules it points at the last one built.
     */
    public static BKNativeModule instance;
    /**
     * Cookie string refreshed on each getMyConfig call: the Net cookie when the user is logged in,
     * an empty string otherwise.
     */
    public String mCookieSValue;
    /**
     * Normalized bundle key; rnClose checks it to choose the exit path for the "demo" bundle.
     */
    private final String mBundleKey;
    /**
     * Kept as a field so that invalidate can unregister the same observer instance that initialize
     * registered.
     */
    private androidx.lifecycle.Observer<String> mResultObserver;

    public BKNativeModule(ReactApplicationContext context) {
        // Without an explicit key the module belongs to the "main" bundle; the key still goes
        // through normalization in the other constructor.
        this(context, "main");
    }

    public BKNativeModule(ReactApplicationContext context, String bundleKey) {
        super(context);
        mReactContext = context;
        mBundleKey = RNBundleHostManager.normalizeBundleKey(bundleKey);
        instance = this;
    }

    @Override
    public void initialize() {
        super.initialize();
        // LiveData.observeForever must be called on the main thread, so the observer is created
        // and registered inside a UI-thread runnable.
        UiThreadUtil.runOnUiThread(()->{
            mResultObserver = new androidx.lifecycle.Observer<String>() {
                @Override
                public void onChanged(String result) {
                    // Results go to resolveResult, and nothing further happens unless it returns
                    // true. An accepted "onAppConfigChange" result also pushes the freshly built
                    // config JSON to JS as an event with that name.
                    if (result != null && ReactNativeActivityResultStore.resolveResult(result)) {
                        if ("onAppConfigChange".equals(result))
                            sendEvent("onAppConfigChange", new Gson().toJson(getMyConfig().getParams()));
                    }
                }
            };
            // observeForever has no lifecycle owner, so the observer stays active until invalidate
            // removes it.
            ReactNativeActivityResultStore.getResultLiveData().observeForever(mResultObserver);
        });
    }

    @Override
    public void invalidate() {
        // Removal also runs on the UI thread to match registration; clearing the field afterwards
        // makes a repeated invalidate do nothing.
        UiThreadUtil.runOnUiThread(() -> {
            if (mResultObserver != null) {
                ReactNativeActivityResultStore.getResultLiveData().removeObserver(mResultObserver);
                mResultObserver = null;
            }
        });
        super.invalidate();
    }

    @NonNull
    @Override
    public String getName() {
        return NATIVE_MODULE_NAME;
    }

    /**
     * Both overloads emit through RCTDeviceEventEmitter: this one carries a WritableMap payload,
     * the next one a raw string such as a JSON document.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    private void sendEvent(String eventName, String params) {
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @ReactMethod
    public void rnForward(String params, Promise promise) {
        // The "demo_react_native" bundle opens through the demo launcher and every other bundle
        // through the standard one, both with the parsed type and param. The promise always
        // resolves with "success".
        WebExtras form = new WebExtras(params);

        if ("demo_react_native".equals(form.bundle)) {
            BaseReactActivity.startDemoBundleActivity(BtckanApplication.getActivity(), form.type, form.param);
        } else {
            BaseReactActivity.startActivity(BtckanApplication.getActivity(), form.type, form.param);
        }

        H5EventDao eventDao = new H5EventDao("rnForward", "success");
        promise.resolve(new Gson().toJson(eventDao));
    }

    @ReactMethod
    public void rnClose(Promise promise) {
        // Prefers the React context's current activity and falls back to the application's tracked
        // activity.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            activity = BtckanApplication.getActivity();
        }

        Activity finalActivity = activity;
        UiThreadUtil.runOnUiThread(()->{
            if (finalActivity == null)
                return;

            // Pure React activities finish at once. A host of the "demo" bundle asks
            // BKBundleExitManager to handle the exit and finishes in its callback; any other host
            // finishes immediately.
            if (finalActivity instanceof BaseReactActivity) {
                finalActivity.finish();
            } else {
                if ("demo".equals(mBundleKey)) {
                    BKBundleExitManager.getInstance().requestActivityExit(finalActivity, mBundleKey, () -> finalActivity.finish());
                } else {
                    finalActivity.finish();
                }
            }
        });

        // The result only reflects whether an activity was found. The finish runs later on the UI
        // thread, so JS receives this answer before the screen closes.
        String result = activity != null ? "success" : "fail";
        H5EventDao eventDao = new H5EventDao("rnClose", result);
        promise.resolve(new Gson().toJson(eventDao));
    }

    /**
     * 获取 用户信息
     * @param promise
     */
    @ReactMethod
    public void getProfile(Promise promise) {
        // Logged-out users get an empty string instead of the cached profile JSON.
        String result = "";
        if (Config.getInstance().getUserIsLogin()) {
            result = new Gson().toJson(BKTribeCacheDBManager.getInstance().getData("UserProfileTask"));
        }
        promise.resolve(result);
    }

    /**
     * 获取 app配置
     * @param promise
     */
    @ReactMethod
    public void getAppConfig(Promise promise) {
        // The config is built and the promise resolved inside a UI-thread runnable.
        UiThreadUtil.runOnUiThread(() -> promise.resolve(new Gson().toJson(getMyConfig().getParams())));
    }


    /**
     * Builds a fresh AppConfigDao snapshot from Config, network, status-bar and notification
     * state, and updates mCookieSValue as a side effect.
     */
    public AppConfigDao getMyConfig() {
         if (Config.getInstance().getUserIsLogin()) {
            mCookieSValue = Net.getInstance().setCookie();
        } else {
             mCookieSValue = "";
        }

        // The notification flag is inverted: it is 1 when checkNotification returns false and 0
        // when it returns true. The status bar height is converted from px to dp.
        return new AppConfigDao(
                "getAppConfig",
                Config.getInstance().getPreferredCurrency().getCurrency(),
                Config.getInstance().getThemePreference().getTag() + "",
                Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()),
                Config.getInstance().getChgType(),
                BKNetWorkUtils.getAPNType(BtckanApplication.getAppContext()),
                Misc.pxToDp(StatusBarUtil.getStatusBarHeight(BtckanApplication.getAppContext())),
                !OpenNotificationPermissionDialog.checkNotification(BtckanApplication.getAppContext()) ? 1 : 0,
                Misc.getCordovaDeviceUuid(), mCookieSValue);
    }


    /**
     * H5消息转发
     * @param params
     */
    @ReactMethod
    public void forward(String params, Promise promise) {
        // Two-level parse: the outer JSON's param string is parsed again as WebExtras, which gives
        // the inner type, param_id and param used below.
        WebExtras webForm = new WebExtras(params);
        WebExtras forms = new WebExtras(webForm.param);

        Activity activity = BtckanApplication.getActivity();
        // When isForwardMain is set, the action goes to MainActivity as intent extras. NEW_TASK,
        // SINGLE_TOP and CLEAR_TOP let an existing MainActivity receive it rather than stacking a
        // new one.
        if (webForm.isForwardMain) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("intent_type", "notification");
            intent.putExtra("action_type", forms.type);
            intent.putExtra("action_id", forms.param_id);

            // For types accepted by tradeJumpSpecialOP, the whole inner JSON string is passed
            // rather than only its param field; the non-main branch below follows the same rule.
            if (Misc.tradeJumpSpecialOP(forms.type)) {
                intent.putExtra("action_param", webForm.param);
            } else {
                intent.putExtra("action_param", forms.param);
            }
            activity.startActivity(intent);
        } else {
            // A "browser" URL is first offered to doTribeActionByURL, and a web view honouring
            // isTop opens only when that call returns false.
            if ("browser".equals(forms.type)) {
                if (!Misc.doTribeActionByURL(activity, forms.param_id)) {
                    NewWebViewActivity.startActivityForIsTop(activity, "", forms.param_id, null, null, false, false, webForm.isTop);
                }
            } else {
                Misc.doMainActionByType(activity, forms.type, forms.param_id,
                        Misc.tradeJumpSpecialOP(forms.type) ?webForm.param : forms.param,
                        null, null);
            }
        }

        // Resolves "success" under the inner type whichever branch ran.
        H5EventDao eventDao = new H5EventDao(forms.type, "success");
        promise.resolve(new Gson().toJson(eventDao));
    }


    /**
     * 获取 行情、现货、合约
     * @param params
     */
    @ReactMethod
    public void getMarketConfig(String params, Promise promise) {
        // The ids come from param_list; without that array the promise resolves with an empty
        // string. Entries that cannot be read as strings are logged and skipped.
        WebExtras forms = new WebExtras(params);
        String type = forms.type;
        JSONArray array = forms.param_list;
        if (array == null) {
            promise.resolve("");
            return;
        }

        List<String> ids = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                ids.add(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String resultStr = "";

        // In each case, when the cached JSON for the ids is empty and the last update is more than
        // 300 seconds old, a full refresh starts and this call resolves with "". Example: now
        // 10,000 s and last update 9,600 s give 400 > 300, so a refresh starts. Otherwise the
        // cached JSON is returned, even when it is empty but recent. An unknown type resolves with
        // "".
        switch (type) {
            case "coins":
                if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getCoinsJson(ids)) &&
                        System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300) {
                    getMarketConfig();
                    break;
                }
                resultStr = BKMarketConfigDBManager.getInstance().getCoinsJson(ids);
                break;

            case "markets":
                if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getMarketsJson(ids)) &&
                        System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300) {
                    getMarketConfig();
                    break;
                }
                resultStr =  BKMarketConfigDBManager.getInstance().getMarketsJson(ids);
                break;

            case "sites":
                if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getSitesJson(ids)) &&
                        System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300) {
                    getMarketConfig();
                    break;
                }
                resultStr = BKMarketConfigDBManager.getInstance().getSitesJson(ids);
                break;

            case "futures":
                if (Misc.isEmptyOrNull(BKMarketConfigDBManager.getInstance().getFuturesJson(ids)) &&
                        System.currentTimeMillis() / 1000 - Config.getInstance().getLastMarketUpdateTime() > 300) {
                    getMarketConfig();
                    break;
                }
                resultStr = BKMarketConfigDBManager.getInstance().getFuturesJson(ids);
                break;

            default:
                resultStr = "";

        }

        promise.resolve(resultStr);
    }

    /**
     * Starts GetAllMarketConfigTask with the stored last-update time, in seconds, as its string
     * argument.
     */
    public void getMarketConfig() {
        GetAllMarketConfigTask.doExecute(String.valueOf(Config.getInstance().getLastMarketUpdateTime()));
    }


    /**
     * web 埋点，根据 eventKey 发送对应事件
     * @param params
     * @param promise
     */
    @ReactMethod
    public void sensorsTracker(String params, Promise promise) {
        // The event is sent only when TrackerExtras parsed successfully; the promise resolves with
        // the same fixed H5EventDao either way.
        WebExtras webForm = new WebExtras(params);
        TrackerExtras forms = new TrackerExtras(webForm.param);

        if (forms.isSuccess()) {
            BKSensorsManager.sendWebEvent(forms.getEventName(), forms.getEventKey());
        }
        H5EventDao eventDao = new H5EventDao("bkPay", "sensorsTrackerSuccess");
        promise.resolve(new Gson().toJson(eventDao));
    }

    /**
     * h5 弹原生吐司
     * @param params
     * @param promise
     */
    @ReactMethod
    public void bkNativeToast(String params, Promise promise) {
        // The toast is posted to the main looper so that it is shown on the UI thread.
        WebExtras webForm = new WebExtras(params);
        RNToastExtras forms = new RNToastExtras(webForm.param);
        if (forms.isSuccess()) {
            new Handler(Looper.getMainLooper()).post(() -> Misc.showRNToast(BtckanApplication.getActivity(), forms));
        }
    }


    /**
     * h5 弹原生对话框
     * @param params
     * @param promise
     */
    @ReactMethod
    public void bkNativeDialog(String params, Promise promise) {
        // The confirm listener comes first and the cancel listener second in the array given to
        // BKNativeDialog; each listener resolves the promise, then dismisses the dialog and
        // reports the click to Sensors tracking.
        WebExtras webForm = new WebExtras(params);
        RNDialogExtras forms = new RNDialogExtras(webForm.param);
        if (forms.isSuccess()) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = BtckanApplication.getActivity();
                    DialogInterface.OnClickListener[] listeners = {
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String inputText = "";
                                    if (dialogInterface instanceof BKNativeDialog) {
                                        BKNativeDialog dialog = (BKNativeDialog) dialogInterface;
                                        inputText = dialog.getEditText();
                                    }

                                    Map<String, String> resultMap = new HashMap<>();

                                    resultMap.put("click", "confirm");
                                    Map<String, String> dataMap = new HashMap<>();
                                    // Typed text travels as nested JSON. Input "abc" gives
                                    // {"click":"confirm","data":"{\"inputText\":\"abc\"}"}, while
                                    // empty input leaves out the data entry.
                                    if (!Misc.isEmptyOrNull(inputText)) {
                                        dataMap.put("inputText", inputText);
                                        resultMap.put("data", new Gson().toJson(dataMap));
                                    }

                                    H5EventDao eventDao = new H5EventDao("bkNativeDialog", new Gson().toJson(resultMap));
                                    promise.resolve(new Gson().toJson(eventDao));

                                    dialogInterface.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Map<String, String> resultMap = new HashMap<>();
                                    resultMap.put("click", "cancel");

                                    H5EventDao eventDao = new H5EventDao("bkNativeDialog", new Gson().toJson(resultMap));
                                    promise.resolve(new Gson().toJson(eventDao));

                                    dialogInterface.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                }
                            },

                    };
                    BKNativeDialog dialog = new BKNativeDialog(activity, forms, listeners);
                    dialog.show();
                }
            });
        }
    }

    /**
     * RN 调用原生支付页面
     * @param params 支付数据
     */
    @ReactMethod
    public void bkPay(String params, Promise promise) {
        WebExtras webForm = new WebExtras(params);

        // Rejects at once when the React context has no current activity.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("Activity is null");
            return;
        }

        // The promise is stored before the pay screen starts, so it is already in place when a
        // result comes back through the store.
        ReactNativeActivityResultStore.setPromise(promise);
        BKPayExtras forms = new BKPayExtras(webForm.param);

        // 保存支付请求需要额外添加到 header 的 id
        Config.getInstance().saveCommonPayNeedAddHeaderId(forms.getBkLeadingTrades());
        BKCommonPayActivity.startActivityForRN(BtckanApplication.getActivity(), forms.getPayData(), true);
    }


    /**
     * H5 弹原生操作菜单
     * @param params
     * @param promise
     */
    @ReactMethod
    public void bkNativeActionSheet(String params, Promise promise) {
        WebExtras webForm = new WebExtras(params);
        RNActionSheetExtras forms = new RNActionSheetExtras(webForm.param);
        if (forms.isSuccess()) {
            // The promise resolves with whichever choice string the action sheet reports.
            Misc.showBKNativeActionSheet(forms, new OnActionSheetChoiceListener() {
                @Override
                public void onChoice(String choice) {
                    promise.resolve(choice);
                }
            });
        }
    }

    /**
     * H5 弹原生分享
     * @param params
     * @param promise
     */
    @ReactMethod
    public void bkShare(String params, Promise promise) {
        WebExtras webForm = new WebExtras(params);
        if (webForm.isSuccess()) {
            // Share handling runs on the UI thread and branches on type: "pic" opens the picture
            // share screen, while "link", "strategy" or "ct_strategy", "copyTrading" and "card"
            // each open a ShareDialog with their own data.
            UiThreadUtil.runOnUiThread(()->{
                WebShareExtras forms = new WebShareExtras(webForm.param);
                if (forms.isSuccess()) {
                    if ("pic".equals(forms.getType())) {
                        PictureActivity.startShareWebActivity(BtckanApplication.getActivity(), forms.getImgUrl());
                    } else if ("link".equals(forms.getType())) {
                        String title = forms.getTitle();
                        String content = forms.getDesc();
                        String url = forms.getLink();
                        String imageUrl = forms.getImgUrl();
                        String share_image_url = forms.getShareImgUrl();
                        // Both link branches build the same dialog, with the description falling
                        // back to the URL when it is empty; a non-empty share image URL is also
                        // handed over through setIsFromSharePic.
                        if (!Misc.isEmptyOrNull(share_image_url)) {
                            ShareDialog shareDialog = new ShareDialog(BtckanApplication.getActivity(), title,
                                    TextUtils.isEmpty(content) ? url : content, url, imageUrl);
                            shareDialog.setIsFromSharePic(!Misc.isEmptyOrNull(share_image_url) ? share_image_url : url);

                            if (!shareDialog.isShowing()) {
                                shareDialog.show();
                            }
                        } else {
                            ShareDialog shareDialog = new ShareDialog(BtckanApplication.getActivity(), title,
                                    TextUtils.isEmpty(content) ? url : content, url, imageUrl);

                            if (!shareDialog.isShowing()) {
                                shareDialog.show();
                            }
                        }
                    } else if ("strategy".equals(forms.getType()) || "ct_strategy".equals(forms.getType())) {
                        // Strategy shares need a non-empty id and pass the type, the id and the
                        // link to the dialog.
                        if(!Misc.isEmptyOrNull(forms.getId())) {
                            ShareDialog dialog = new ShareDialog(BtckanApplication.getActivity(), forms.getType(),
                                    forms.getId(), forms.getLink());
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    } else if ("copyTrading".equals(forms.getType())) {
                        // Both the param and the trader id are required; this return only leaves
                        // the UI runnable.
                        if(Misc.isEmptyOrNull(forms.getParam()) || Misc.isEmptyOrNull(forms.getTraderId()))
                            return;
                        String traderId = forms.getTraderId();
                        String param =forms.getParam();

                        // The param string is deserialized into ContractCommonDao, and the
                        // entrance type is mapped to a copy-trading type by
                        // CustomStrategyShareCard.
                        ContractCommonDao contractCommonDao = new Gson().fromJson(param, ContractCommonDao.class);
                        Dialog share_dialog = new ShareDialog(BtckanApplication.getActivity(), forms.getLink(), traderId,
                                contractCommonDao,CustomStrategyShareCard.getCopyTradingTypeFromEntrance(forms.getEntranceType()));
                        if (!share_dialog.isShowing()) {
                            share_dialog.show();
                        }
                    } else if ("card".equals(forms.getType())) {
                        // The dialog appears only when the request reports success and returns
                        // data; the response's copy_url becomes the shared link.
                        GetShareUrlTask.execute(forms.getBusinessType(), forms.getId(), (code, message, data) -> {
                           if (Result.isSuccess(code) && data != null) {
                               Dialog dialog = new ShareDialog(forms, BtckanApplication.getActivity(), data.getCopy_url());
                               if (!dialog.isShowing()) {
                                   dialog.show();
                               }
                           }
                        }, null);
                    }
                }
            });


        }
    }

    /**
     * H5 复制内容
     * @param params
     * @param promise
     */
    @ReactMethod
    public void bkCopyContent(String params, Promise promise) {
        WebExtras webForm = new WebExtras(params);
        final WebShareExtras forms = new WebShareExtras(webForm.param);

        // Copying happens on the UI thread, and the promise resolves once the content is on the
        // clipboard.
        if (webForm.isSuccess()) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Misc.copyToClipboard(forms.getContent());

                    H5EventDao eventDao = new H5EventDao("bkNativeActionSheet", "cancel");
                    promise.resolve(new Gson().toJson(eventDao));
                }
            });
        }
    }

    @ReactMethod
    public void bkNativeMessage(String params, Promise promise) {
        WebExtras form = new WebExtras(params);
        // The raw params string, not the parsed form, is what BKNativeMessage receives; showAnim
        // then shows the message.
        BKNativeMessage bkNativeMessage = new BKNativeMessage(BtckanApplication.getActivity(), params);
        bkNativeMessage.showAnim();
    }


    /**
     * No-op hook; events from sendEvent are emitted whether or not JS has registered listeners
     * here.
     */
    @ReactMethod
    public void addListener(String eventName) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // Keep: Required for RN built in Event Emitter Calls.
    }
}
