/*
 * Hosts a React Native screen in a fragment, backed by one of several bundle hosts chosen by a
 * normalized bundle key. The static factories pack the bundle key, a screen type, a mode and a
 * JSON launch parameter into the arguments that ReactFragment reads to start its component. On
 * create it may reload the bundle and registers with BKBundleExitManager; onDestroy unregisters
 * it. Each time the fragment is shown again, it sends "tabSelect" and "viewDidAppear" page events
 * to JavaScript, either right away or once the React context has initialized. Failures when
 * talking to React are swallowed.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.main.react.BKBundleExitManager;
import com.ralrinia.app.main.react.RNBundleHostManager;
import com.ralrinia.app.protocol.btckan.common.dao.BKCommonH5Dao;
import com.ralrinia.app.protocol.push.RNParam;
import com.ralrinia.app.util.Misc;
import com.facebook.react.ReactFragment;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

public class BaseReactFragment extends ReactFragment implements DefaultHardwareBackBtnHandler {
    public static final String ARG_RN_BUNDLE_KEY = "rn_bundle_key";
    private String mRnType;
    private int mMode;

    /**
     * Acts once: on the first context initialization it removes itself and then sends both events.
     * tabSelect goes first because viewDidAppear clears the pending strategy tab.
     */
    private final ReactInstanceEventListener mReactInstanceEventListener = new ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
            if (getReactHost() != null) {
                getReactHost().removeReactInstanceEventListener(this);
            }
            sendTabSelectEvent(context);
            sendViewDidAppearEvent(context);
        }
    };


    /**
     * The two-string factories use the main bundle and wrap param in an RNParam as JSON.
     */
    public static BaseReactFragment getInstance(String path, String param) {
        return getMainBundleInstance(path, param);
    }

    public static BaseReactFragment getMainBundleInstance(String path, String param) {
        return getInstance("main", path, false, param);
    }

    public static BaseReactFragment getDemoBundleInstance(String path, String param) {
        return getInstance("demo", path, false, param);
    }

    public static BaseReactFragment getInstance(String path, int mode) {
        return getInstance("main", path, mode);
    }

    public static BaseReactFragment getMainBundleInstance(String path, int mode) {
        return getInstance("main", path, mode);
    }

    public static BaseReactFragment getDemoBundleInstance(String path, int mode) {
        return getInstance("demo", path, mode);
    }

    /**
     * Stores the mode both as an argument, read back in onCreate, and inside the launch parameter
     * JSON. "arg_component_name" and "arg_launch_options" are the keys ReactFragment reads.
     */
    public static BaseReactFragment getInstance(String bundleKey, String path, int mode) {
        BaseReactFragment reactNativeFragment = new BaseReactFragment();
        String normalizedBundleKey = RNBundleHostManager.normalizeBundleKey(bundleKey);
        Bundle args = new Bundle();
        args.putString("arg_component_name", "BitkanRN");
        args.putString(ARG_RN_BUNDLE_KEY, normalizedBundleKey);
        args.putString("type", path);
        args.putInt("mode", mode);
        Bundle launchParam = new Bundle();
        launchParam.putString("type", path);
        launchParam.putString("param", new Gson().toJson(new RNParam(mode)));
        args.putBundle("arg_launch_options", launchParam);
        reactNativeFragment.setArguments(args);
        return reactNativeFragment;
    }

    public static BaseReactFragment getInstance(String path, boolean isParamUJson, String param) {
        return getInstance("main", path, isParamUJson, param);
    }

    public static BaseReactFragment getMainBundleInstance(String path, boolean isParamUJson, String param) {
        return getInstance("main", path, isParamUJson, param);
    }

    public static BaseReactFragment getDemoBundleInstance(String path, boolean isParamUJson, String param) {
        return getInstance("demo", path, isParamUJson, param);
    }

    /**
     * With isParamUJson true, param is passed to JavaScript unchanged; otherwise it is wrapped in
     * an RNParam. These factories store no "mode", so getInt returns the default 0 in onCreate.
     */
    public static BaseReactFragment getInstance(String bundleKey, String path, boolean isParamUJson, String param) {
        BaseReactFragment reactNativeFragment = new BaseReactFragment();
        String normalizedBundleKey = RNBundleHostManager.normalizeBundleKey(bundleKey);
        Bundle args = new Bundle();
        args.putString("arg_component_name", "BitkanRN");
        args.putString(ARG_RN_BUNDLE_KEY, normalizedBundleKey);
        args.putString("type", path);
        Bundle launchParam = new Bundle();
        launchParam.putString("type", path);
        launchParam.putString("param", isParamUJson ? param : new Gson().toJson(new RNParam(param)));
        args.putBundle("arg_launch_options", launchParam);
        reactNativeFragment.setArguments(args);
        return reactNativeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRnType = getArguments().getString("type");
            mMode = getArguments().getInt("mode");
        }
        // The reload is checked before registering with the exit manager, using the same key that
        // getRNBundleKey resolves.
        maybeReloadReactBundle();
        BKBundleExitManager.getInstance().enter(this, requireActivity(), getRNBundleKey());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the delegate already has a root view, it is returned instead of building a new one.
        if (getReactDelegate() != null && getReactDelegate().getReactRootView() != null) {
            return getReactDelegate().getReactRootView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public String getRNBundleKey() {
        Bundle args = getArguments();
        // Fragments without arguments fall back to the "main" bundle.
        return args == null
                ? "main"
                : RNBundleHostManager.normalizeBundleKey(args.getString(ARG_RN_BUNDLE_KEY));
    }

    @Override
    protected @Nullable
    ReactHost getReactHost() {
        // Returns null while detached, because the host is looked up on the activity's application
        // using this fragment's bundle key.
        if (getActivity() == null) {
            return null;
        }
        return ((BtckanApplication) getActivity().getApplication()).getReactHost(getRNBundleKey());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) return;
        // If the bundle was reloaded, the events below are skipped.
        if (maybeReloadReactBundle()) return;
        try {
            if (getReactHost() != null) {
                // Removing before adding keeps at most one copy of the listener registered. The
                // listener covers a context that is not ready yet, and the block below covers one
                // that already exists.
                getReactHost().removeReactInstanceEventListener(mReactInstanceEventListener);
                getReactHost().addReactInstanceEventListener(mReactInstanceEventListener);
            }
        } catch (Throwable ignored) {
        }
        ReactContext reactContext = getReactDelegate() != null ? getReactDelegate().getCurrentReactContext() : null;
        if (reactContext != null) {
            sendTabSelectEvent(reactContext);
            sendViewDidAppearEvent(reactContext);
        }
    }

    /**
     * Any failure in emitting, such as a torn-down context, is ignored, so callers never have to
     * handle errors from JavaScript.
     */
    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        try {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } catch (Throwable ignored) {
        }
    }

    private void sendEvent(ReactContext reactContext, String eventName, String params) {
        try {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } catch (Throwable ignored) {
        }
    }

    private void sendTabSelectEvent(ReactContext reactContext) {
        if (Misc.isEmptyOrNull(mRnType)) return;
        // Sent only when the global strategy tab is set; clearing it afterwards means it is
        // delivered once.
        if (Misc.isEmptyOrNull(Config.getInstance().mStrategyTab)) return;
        sendEvent(reactContext, "onPageEvent", new Gson().toJson(new BKCommonH5Dao("tabSelect", mRnType, Config.getInstance().mStrategyTab, new Gson().toJson(new RNParam(mMode)))));
        Config.getInstance().mStrategyTab = null;
    }

    private void sendViewDidAppearEvent(ReactContext reactContext) {
        if (Misc.isEmptyOrNull(mRnType)) return;
        sendEvent(reactContext, "onPageEvent", new Gson().toJson(new BKCommonH5Dao("viewDidAppear", mRnType, "", new Gson().toJson(new RNParam(mMode)))));
        // Also clears the global strategy tab, so it must run after sendTabSelectEvent.
        Config.getInstance().mStrategyTab = null;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Intentionally left empty: no default back handling here.
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (getReactHost() != null) {
                // The listener is detached before the root view is unmounted, so no events are
                // sent to a view being torn down.
                getReactHost().removeReactInstanceEventListener(mReactInstanceEventListener);
            }
        } catch (Throwable ignored) {
        }
        if (getReactDelegate() != null && getReactDelegate().getReactRootView() != null) {
            getReactDelegate().getReactRootView().unmountReactApplication();
        }
    }

    @Override
    public void onDestroy() {
        // The key is read before super.onDestroy, and exit runs in finally, so unregistering
        // happens with the same key even if super throws.
        String bundleKey = getRNBundleKey();
        try {
            super.onDestroy();
        } finally {
            BKBundleExitManager.getInstance().exit(this, bundleKey);
        }
    }

    private boolean maybeReloadReactBundle() {
        try {
            // Returns true when the application reloaded the bundle. Any throwable, including
            // requireActivity failing when not attached, counts as no reload.
            return ((BtckanApplication) requireActivity().getApplication()).reloadReactBundleIfNeeded(getRNBundleKey());
        } catch (Throwable ignored) {
            return false;
        }
    }

    public void requestDemoBundleExit(Runnable completion) {
        // A null completion is ignored. Without an activity, the completion runs at once;
        // otherwise the exit manager decides when it runs.
        if (completion == null) return;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            completion.run();
            return;
        }
        BKBundleExitManager.getInstance().requestOwnerExit(activity, this, getRNBundleKey(), completion);
    }

}
