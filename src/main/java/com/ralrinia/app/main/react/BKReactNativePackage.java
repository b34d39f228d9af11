/*
 * Registers the app's native module and view manager with React Native. Each createNativeModules
 * call builds a new BKNativeModule that carries this package's normalized bundle key, and
 * createViewManagers supplies the K-line chart view manager.
 */
package com.ralrinia.app.main.react;

import androidx.annotation.NonNull;

import com.ralrinia.app.custom.manager.BKNativeKChartViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BKReactNativePackage implements ReactPackage {
    private final String bundleKey;

    public BKNativeModule bkNativeModule;

    public BKReactNativePackage() {
        this("main");
    }

    public BKReactNativePackage(String bundleKey) {
        this.bundleKey = RNBundleHostManager.normalizeBundleKey(bundleKey);
    }

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // Every call creates a new module, and that constructor also replaces
        // BKNativeModule.instance.
        return Collections.singletonList(new BKNativeModule(reactContext, bundleKey));
    }


    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new BKNativeKChartViewManager());
        return viewManagers;
    }
}
