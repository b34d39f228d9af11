/*
 * Exposes BKNativeCheckbox to React Native as "BKNativeCheckbox", forwarding its id, style, status
 * and title props to the view. Each new view also queues a task that sets its layout node to a
 * fixed size, and the manager exports onStatus as a direct event name.
 */
package com.ralrinia.app.custom.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.custom.view.BKNativeCheckbox;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;
import java.util.Objects;

public class BKNativeCheckboxManager extends SimpleViewManager<BKNativeCheckbox> {
    @NonNull
    @Override
    public String getName() {
        return "BKNativeCheckbox";
    }

    @NonNull
    @Override
    protected BKNativeCheckbox createViewInstance(@NonNull ThemedReactContext reactContext) {
        final BKNativeCheckbox view = new BKNativeCheckbox(reactContext);
        final ReactContext reactContext1 = (ReactContext) view.getContext();
        // Runs on the native modules thread inside GuardedRunnable; a missing UIManagerModule
        // makes requireNonNull throw, which the guard hands to the context's exception handler.
        reactContext1.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext1) {
            @Override
            public void runGuarded() {
                // 主动更新一次节点的大小，让节点在RN的布局系统中符合设定
                UIManagerModule o = reactContext1.getNativeModule(UIManagerModule.class);
                // The id is read when the task runs; every checkbox gets width 100 and height 45.
                Objects.requireNonNull(o).updateNodeSize(view.getId(), 100, 45);
            }
        });
        return view;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("onStatus", MapBuilder.of("registrationName", "onStatus"))
                .build();
    }

    /**
     * Int props default to 0 when unset; title is null when unset.
     */
    @ReactProp(name = "id")
    public void setIdd(BKNativeCheckbox view, int id) {
        view.setIdd(id);
    }

    @ReactProp(name = "style")
    public void setSize(BKNativeCheckbox view, int style) {
        view.setStyle(style);
    }

    @ReactProp(name = "status")
    public void setStatus(BKNativeCheckbox view, int status) {
        view.setStatus(status);
    }

    @ReactProp(name = "title")
    public void setTitle(BKNativeCheckbox view, String title) {
        view.setTitle(title);
    }

}
