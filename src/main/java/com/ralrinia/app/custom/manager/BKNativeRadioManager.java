/*
 * Exposes BKNativeRadio to React Native. Right after creating a radio, it queues work on the
 * native modules thread that sets the view's layout node to a fixed 100 by 45 through
 * UIManagerModule. The id, style, status and title props are forwarded to the radio, and onStatus
 * is exported as a direct event bound to the onStatus prop.
 */
package com.ralrinia.app.custom.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.custom.view.BKNativeRadio;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;
import java.util.Objects;

public class BKNativeRadioManager extends SimpleViewManager<BKNativeRadio> {


    @NonNull
    @Override
    public String getName() {
        return "BKNativeRadio";
    }

    @NonNull
    @Override
    protected BKNativeRadio createViewInstance(@NonNull ThemedReactContext context) {

        BKNativeRadio bkns = new BKNativeRadio(context);

        ReactContext reactContext = (ReactContext) bkns.getContext();

        // updateNodeSize runs later on the native modules queue thread, not during
        // createViewInstance. GuardedRunnable passes any exception from runGuarded to the
        // context's exception handler.
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
                // Fails fast with NullPointerException if the UIManagerModule cannot be obtained,
                // before the node size is updated.
                Objects.requireNonNull(uiManager);
                uiManager.updateNodeSize(bkns.getId(), 100, 45);
            }
        });

        return bkns;
    }

    private void dispatchEvent(BKNativeRadio bkns, String s, WritableMap middleWare) {
        ((ReactContext) bkns.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(bkns.getId(), s, middleWare);
    }


    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("onStatus", MapBuilder.of("registrationName", "onStatus"))
                .build();
    }

    /**
     * The JS prop named id is delivered through setIdd. View.setId is not called here, and
     * updateNodeSize and dispatchEvent both use getId as the React tag.
     */
    @ReactProp(name = "id")
    public void setIdd(BKNativeRadio bkNativeRadio, int id) {
        bkNativeRadio.setIdd(id);
    }

    @ReactProp(name = "style")
    public void setSize(BKNativeRadio bkNativeRadio, int style) {
        bkNativeRadio.setStyle(style);
    }

    @ReactProp(name = "status")
    public void setStatus(BKNativeRadio bkNativeRadio, int status) {
        bkNativeRadio.setStatus(status);
    }

    @ReactProp(name = "title")
    public void setTitle(BKNativeRadio bkNativeRadio, String title) {
        bkNativeRadio.setTitle(title);
    }
}
