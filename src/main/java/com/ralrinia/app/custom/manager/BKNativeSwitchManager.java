/*
 * Exposes BKNativeSwitch to React Native and reports toggles back as onStatus events. The listener
 * set in createViewInstance turns each checked change into a map with a boolean "value". It
 * dispatches that map against the switch the callback names. Size and status arrive as ints and go
 * straight to the switch.
 */
package com.ralrinia.app.custom.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.custom.view.BKNativeSwitch;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class BKNativeSwitchManager extends SimpleViewManager<BKNativeSwitch> {

    @NonNull
    @Override
    public String getName() {
        return "BKNativeSwitch";
    }

    @NonNull
    @Override
    protected BKNativeSwitch createViewInstance(@NonNull ThemedReactContext context) {
        BKNativeSwitch bkns = new BKNativeSwitch(context);
        ReactContext reactContext = (ReactContext) bkns.getContext();

        bkns.setOnStatusChangeListener(new BKNativeSwitch.OnStatusChangeListener() {
            @Override
            public void OnCheckedChanged(BKNativeSwitch bkNativeSwitch, boolean checked) {
                WritableMap writableMap = Arguments.createMap();
                // Unlike the int status prop, the event carries a boolean, so JS reads value as
                // true or false.
                writableMap.putBoolean("value", checked);
                dispatchEvent(bkNativeSwitch, "onStatus", writableMap);
            }
        });

        return bkns;
    }

    /**
     * Looks up the event emitter through the switch's own ReactContext and tags the event with its
     * React id, so only that switch's onStatus prop is called.
     */
    private void dispatchEvent(BKNativeSwitch bkns, String s, WritableMap middleWare) {
        ((ReactContext) bkns.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(bkns.getId(), s, middleWare);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // onStatus is both the dispatched name and the JS prop, so the string passed to
        // dispatchEvent must stay equal to this key.
        return MapBuilder.<String, Object>builder()
                .put("onStatus", MapBuilder.of("registrationName", "onStatus"))
                .build();
    }

    @ReactProp(name = "size")
    public void setSize(BKNativeSwitch bkns, int size) {
        bkns.setSize(size);
    }

    @ReactProp(name = "status")
    public void setStatus(BKNativeSwitch bkns, int status) {
        bkns.setStatus(status);
    }
}
