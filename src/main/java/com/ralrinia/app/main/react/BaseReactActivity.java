/*
 * Hosts a React Native screen whose JavaScript bundle, main or demo, is picked by an intent extra,
 * and passes the intent's type and param strings to JavaScript as launch options and page events.
 * Static starters build the intent. onCreate registers the activity with the activity stack
 * manager and the bundle exit manager, then checks for a newer bundle. onResume either sends page
 * events at once or leaves them to a one-shot instance listener when a reload was posted. For the
 * demo bundle, a back callback, the default back path and both finish methods are routed through
 * the exit manager, and mDemoBundleExitConfirmed lets the confirmed call pass through.
 */
package com.ralrinia.app.main.react;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.BKCommonH5Dao;
import com.ralrinia.app.util.BKAppActivityManager;
import com.ralrinia.app.util.Misc;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

import java.lang.reflect.Method;

public class BaseReactActivity extends ReactActivity
    implements DefaultHardwareBackBtnHandler {
  public static final String EXTRA_RN_BUNDLE_KEY = "rn_bundle_key";
  private static final String TYPE = "type";
  private static final String PARAM = "param";
  private String mType;
  private String mParam;
  /**
   * Set once an exit is confirmed, so the intercepted finish and back paths let the next call
   * through instead of asking again.
   */
  private boolean mDemoBundleExitConfirmed;

  public static void startActivity(Context context) {
    startMainBundleActivity(context, null, null);
  }

  /**
   * The demo bundle is chosen only when the param text carries an "env" value equal to "demo". A
   * missing param, a missing env or any other value opens the main bundle.
   */
  public static void startActivity(Context context, String type, String param) {
    String env = Misc.findFirstValueByKey(param, "env");
    if (!Misc.isEmptyOrNull(env) && RNBundleHostManager.BUNDLE_DEMO.equals(env)) {
      startDemoBundleActivity(context, type, param);
      return;
    }
    startMainBundleActivity(context, type, param);
  }

  public static void startMainBundleActivity(Context context, String type, String param) {
    startActivity(context, RNBundleHostManager.BUNDLE_MAIN, type, param);
  }

  public static void startDemoBundleActivity(Context context, String type, String param) {
    startActivity(context, RNBundleHostManager.BUNDLE_DEMO, type, param);
  }

  /**
   * The key is normalized before it is stored, so an unknown key such as "x" is saved as "main".
   */
  public static void startActivity(
      Context context, String rnBundleKey, String type, String param) {
    Intent intent = new Intent(context, BaseReactActivity.class);
    intent.putExtra(EXTRA_RN_BUNDLE_KEY, RNBundleHostManager.normalizeBundleKey(rnBundleKey));
    intent.putExtra(TYPE, type);
    intent.putExtra(PARAM, param);
    context.startActivity(intent);
  }

  /**
   * Falls back to the main bundle when there is no intent. A missing or unknown extra is also
   * normalized to main.
   */
  public String getRNBundleKey() {
    Intent intent = getIntent();
    if (intent == null) {
      return RNBundleHostManager.BUNDLE_MAIN;
    }
    return RNBundleHostManager.normalizeBundleKey(intent.getStringExtra(EXTRA_RN_BUNDLE_KEY));
  }

  private boolean isDemoBundleActivity() {
    return RNBundleHostManager.BUNDLE_DEMO.equals(
        RNBundleHostManager.normalizeBundleKey(getRNBundleKey()));
  }

  protected BKAppActivityManager mBKAppActivityManager;
  /**
   * Starts disabled. onCreate and onResume enable it only for the demo bundle, and while it is
   * enabled it takes back presses ahead of the activity's own handling.
   */
  private final OnBackPressedCallback mDemoBackPressedCallback =
      new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
          dispatchBackToReact();
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The superclass receives null, so no previously saved instance state is restored into the
    // React screen.
    super.onCreate(null);
    // Lets content draw behind the system bars.
    WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

    mBKAppActivityManager = BKAppActivityManager.getScreenManager();
    mBKAppActivityManager.pushActivity(this);
    // The result is ignored here. onResume repeats the check and uses its result to decide how
    // page events are sent.
    maybeReloadReactBundle();
    BKBundleExitManager.getInstance().enter(this, this, getRNBundleKey());

    Intent intent = getIntent();
    if (intent != null) {
      mType = intent.getStringExtra(TYPE);
      mParam = intent.getStringExtra(PARAM);
    }
    // Enabled only for the demo bundle. Registering with this activity as lifecycle owner ties the
    // callback to the activity's lifecycle.
    mDemoBackPressedCallback.setEnabled(isDemoBundleActivity());
    getOnBackPressedDispatcher().addCallback(this, mDemoBackPressedCallback);
  }

  @Override
  protected @Nullable String getMainComponentName() {
    return "BitkanRN";
  }

  /**
   * Disables the callback before super.onBackPressed. That call lets ReactActivity offer the press
   * to JavaScript, and any path from there to the dispatcher would otherwise reach this same
   * enabled callback again.
   */
  private void dispatchBackToReact() {
    mDemoBackPressedCallback.setEnabled(false);
    try {
      super.onBackPressed();
    } finally {
      // Re-enables interception afterwards, unless the press confirmed an exit or the activity is
      // already going away.
      if (isDemoBundleActivity()
          && !mDemoBundleExitConfirmed
          && !isFinishing()
          && !isDestroyed()) {
        mDemoBackPressedCallback.setEnabled(true);
      }
    }
  }

  /**
   * Called when JavaScript does not consume a back press. For the demo bundle the exit manager is
   * asked to confirm, with performDefaultBackPressed as the action to run on exit.
   */
  @Override
  public void invokeDefaultOnBackPressed() {
    if (!shouldConfirmDemoBundleExit()) {
      performDefaultBackPressed();
      return;
    }
    BKBundleExitManager.getInstance()
        .requestActivityExit(this, getRNBundleKey(), this::performDefaultBackPressed);
  }

  /**
   * Intercepts finish for the demo bundle in the same way, so a finish started from anywhere goes
   * through the exit manager. performFinish is the continuation.
   */
  @Override
  public void finish() {
    if (!shouldConfirmDemoBundleExit()) {
      super.finish();
      return;
    }
    BKBundleExitManager.getInstance().requestActivityExit(this, getRNBundleKey(), this::performFinish);
  }

  @Override
  public void finishAfterTransition() {
    if (!shouldConfirmDemoBundleExit()) {
      super.finishAfterTransition();
      return;
    }
    BKBundleExitManager.getInstance()
        .requestActivityExit(this, getRNBundleKey(), this::performFinishAfterTransition);
  }

  private boolean shouldConfirmDemoBundleExit() {
    return isDemoBundleActivity() && !mDemoBundleExitConfirmed;
  }

  /**
   * The flag is set first because the default back handling can call finish(), which would
   * otherwise be intercepted again. If the activity survives the call, the flag is reset and the
   * callback restored, so the next back press is confirmed anew.
   */
  private void performDefaultBackPressed() {
    boolean shouldRestoreBackConfirm = isDemoBundleActivity();
    if (shouldRestoreBackConfirm) {
      // Exit is already confirmed at this point, so do not intercept it again.
      mDemoBundleExitConfirmed = true;
    }
    mDemoBackPressedCallback.setEnabled(false);
    try {
      super.invokeDefaultOnBackPressed();
    } finally {
      if (!isFinishing() && !isDestroyed()) {
        mDemoBundleExitConfirmed = false;
        mDemoBackPressedCallback.setEnabled(shouldRestoreBackConfirm);
      }
    }
  }

  /**
   * Leaves the flag set and the callback off, since the activity is finishing and no later call
   * should be intercepted.
   */
  private void performFinish() {
    mDemoBundleExitConfirmed = true;
    mDemoBackPressedCallback.setEnabled(false);
    super.finish();
  }

  private void performFinishAfterTransition() {
    mDemoBundleExitConfirmed = true;
    mDemoBackPressedCallback.setEnabled(false);
    super.finishAfterTransition();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Restores the callback that dispatchBackToReact or performDefaultBackPressed may have left
    // disabled.
    if (isDemoBundleActivity() && !mDemoBundleExitConfirmed && !isFinishing()) {
      mDemoBackPressedCallback.setEnabled(true);
    }
    try {
      // Removing before adding keeps a single registration of the listener, however many times the
      // activity resumes.
      if (getReactHost() != null) {
        getReactHost().removeReactInstanceEventListener(mReactInstanceEventListener);
        getReactHost().addReactInstanceEventListener(mReactInstanceEventListener);
      }
    } catch (Throwable e) {
      // ignore
    }

    // When a reload was posted, the current context is about to be replaced. The events are then
    // left to the instance listener, which sends them once the new context is initialized.
    if (!maybeReloadReactBundle()) {
      // 发送页面事件到JS前端
      ReactContext reactContext = getReactActivityDelegate().getCurrentReactContext();
      if (reactContext != null) {
        sendTabSelectEvent(reactContext);
        sendViewDidAppearEvent(reactContext);
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      if (getReactHost() != null) {
        // The listener stays registered only from resume to pause.
        getReactHost().removeReactInstanceEventListener(mReactInstanceEventListener);
      }
    } catch (Throwable e) {
      // ignore
    }
  }

  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      public ReactHost getReactHost() {
        // Each bundle key gets its own host from the application, so main and demo screens run
        // separate React instances.
        return ((BtckanApplication) getApplication()).getReactHost(getRNBundleKey());
      }

      @Override
      protected Bundle getLaunchOptions() {
        // Re-reads the intent because this can run inside super.onCreate, before onCreate copies
        // the extras into the fields. Type and param become the root component's initial
        // properties.
        Intent intent = getIntent();
        if (intent != null) {
          mType = intent.getStringExtra(TYPE);
          mParam = intent.getStringExtra(PARAM);
        }
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, mType);
        bundle.putString(PARAM, mParam);
        return bundle;
      }

      @Override
      protected ReactRootView createRootView() {
        ReactRootView mReactRootView = new ReactRootView(getContext());
        try {
          // 关闭开发模式的加载提示
          getReactNativeHost()
              .getReactInstanceManager()
              .addReactInstanceEventListener(
                  new ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext context) {
                      try {
                        // Passing null as the receiver targets a static method. Any lookup or
                        // invocation failure is swallowed, leaving the loading indicator
                        // unchanged.
                        Class<?> klass =
                            Class.forName("com.facebook.react.devsupport.DevLoadingViewController");
                        Method methodDevLoadingEnabled =
                            klass.getDeclaredMethod("setDevLoadingEnabled", boolean.class);
                        methodDevLoadingEnabled.invoke(null, false);
                      } catch (Exception e) {
                      }
                    }
                  });
        } catch (Exception e) {
          // An outer failure is only printed, and the plain root view is still returned.
          e.printStackTrace();
        }
        return mReactRootView;
      }
    };
  }

  /**
   * Removes itself before sending, so each registration made in onResume delivers the page events
   * at most once.
   */
  private final ReactInstanceEventListener mReactInstanceEventListener =
      new ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
          if (getReactHost() != null) {
            getReactHost().removeReactInstanceEventListener(this);
          }
          sendTabSelectEvent(context);
          sendViewDidAppearEvent(context);
        }
      };

  @Override
  protected void onDestroy() {
    // The back callback is disabled and removed explicitly, then the instance listener is dropped.
    mDemoBackPressedCallback.setEnabled(false);
    mDemoBackPressedCallback.remove();
    try {
      if (getReactHost() != null) {
        getReactHost().removeReactInstanceEventListener(mReactInstanceEventListener);
      }
    } catch (Throwable e) {
      // ignore
    }
    // The key is read before super.onDestroy, and the exit manager is told only after the React
    // delegate's own teardown has run.
    String bundleKey = getRNBundleKey();
    super.onDestroy();
    BKBundleExitManager.getInstance().exit(this, bundleKey);
    // The activity is popped from the stack manager last, after the exit manager has been told.
    if (mBKAppActivityManager != null) {
      mBKAppActivityManager.popActivity(this);
    }
  }

  /** 向 rn 发送事件 一 */
  private void sendEvent(
      ReactContext reactContext, String eventName, @Nullable WritableMap params) {
    // Failures to reach the JavaScript emitter are swallowed, so a missing or torn-down context
    // does not break the lifecycle callbacks that send events.
    try {
      reactContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(eventName, params);
    } catch (Throwable e) {
      // ignore
    }
  }

  /** 向 rn 发送事件 二 */
  private void sendEvent(ReactContext reactContext, String eventName, String params) {
    // Same as the map overload, but the payload is sent as a JSON string.
    try {
      reactContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(eventName, params);
    } catch (Throwable e) {
      // ignore
    }
  }

  // 点底部 tab 页
  private void sendTabSelectEvent(ReactContext reactContext) {
    // Needs both a type and a pending strategy tab in Config. For example, type "x" with tab "y"
    // sends BKCommonH5Dao("tabSelect", "x", "y"), serialized by Gson, as an "onPageEvent" string.
    if (Misc.isEmptyOrNull(mType) || Misc.isEmptyOrNull(Config.getInstance().mStrategyTab)) {
      return;
    }

    String json =
        new Gson()
            .toJson(new BKCommonH5Dao("tabSelect", mType, Config.getInstance().mStrategyTab));
    sendEvent(reactContext, "onPageEvent", json);
    // Clearing the shared tab means it is delivered to one screen only, and only once.
    Config.getInstance().mStrategyTab = null;
  }

  // 切换页面
  private void sendViewDidAppearEvent(ReactContext reactContext) {
    if (Misc.isEmptyOrNull(mType)) {
      return;
    }

    // The third field is empty here, and this method also clears the shared tab. For that reason
    // onResume and the instance listener send the tab event first, so the tab is not lost.
    String json = new Gson().toJson(new BKCommonH5Dao("viewDidAppear", mType, ""));
    sendEvent(reactContext, "onPageEvent", json);
    Config.getInstance().mStrategyTab = null;
  }

  /**
   * True only when the application reports that a reload was scheduled for this bundle key. Any
   * exception, including a failed cast of the application, counts as no reload.
   */
  private boolean maybeReloadReactBundle() {
    try {
      return ((BtckanApplication) getApplication()).reloadReactBundleIfNeeded(getRNBundleKey());
    } catch (Throwable e) {
      return false;
    }
  }
}
