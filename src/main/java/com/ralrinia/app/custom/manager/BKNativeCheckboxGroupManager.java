/*
 * Exposes BKNativeCheckboxGroup to React Native as "BKNativeCheckboxGroup". Selection changes from
 * the view are sent to JavaScript as onStatus events carrying the selected int, props are
 * forwarded to the view, and a clearCheck command sent by name clears the selection.
 */
package com.ralrinia.app.custom.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.custom.view.BKNativeCheckboxGroup;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class BKNativeCheckboxGroupManager extends SimpleViewManager<BKNativeCheckboxGroup> {
    @NonNull
    @Override
    public String getName() {
        return "BKNativeCheckboxGroup";
    }

    @NonNull
    @Override
    protected BKNativeCheckboxGroup createViewInstance(@NonNull ThemedReactContext reactContext) {
        final BKNativeCheckboxGroup view = new BKNativeCheckboxGroup(reactContext);
        // select is copied into the event under "value"; for example a change to 2 reaches the
        // JavaScript onStatus handler as { value: 2 }.
        view.setOnStatusChangeListener(new BKNativeCheckboxGroup.OnGroupStatusChangeListener() {
            @Override
            public void OnCheckedChanged(int select) {
                WritableMap event = Arguments.createMap();
                event.putInt("value", select);
                dispatchEvent(view, "onStatus", event);
            }
        });
        return view;
    }

    private void dispatchEvent(BKNativeCheckboxGroup view, String type, WritableMap map) {
        //通过reactContext获取RCTEventEmitter并且发送事件给js
        ReactContext reactContext = (ReactContext) view.getContext();
        // The view's id picks the receiving component, and the type must match a name exported
        // below.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), type, map);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Registers onStatus as a direct event so the JavaScript prop of the same name receives
        // it.
        return MapBuilder.<String, Object>builder()
                .put("onStatus", MapBuilder.of("registrationName", "onStatus"))
                .build();
    }

    /**
     * row is forwarded as-is and becomes 0 when unset; checked and group arrive as strings, and as
     * null when unset.
     */
    @ReactProp(name = "row")
    public void setRow(BKNativeCheckboxGroup view, int row) {
        view.setRow(row);
    }

    @ReactProp(name = "checked")
    public void check(BKNativeCheckboxGroup view, String index) {
        view.check(index);
    }

    @ReactProp(name = "group")
    public void setGroup(BKNativeCheckboxGroup view, String group) {
        view.setGroup(group);
    }

    @ReactMethod
    public void clearCheck(BKNativeCheckboxGroup view) {
        view.clearCheck();
    }

    /**
     * Only the "clearCheck" id does anything; args are ignored and any other command id is dropped
     * without error.
     */
    @Override
    public void receiveCommand(@NonNull BKNativeCheckboxGroup view, String commandId, @Nullable ReadableArray args) {
        if ("clearCheck".equals(commandId)) {
            clearCheck(view);
        }
    }
}
