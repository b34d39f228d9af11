/*
 * Exposes BKNativeRadioGroup to React Native. Each new group gets a listener that reports the
 * checked id to JS as an int "value" in an onStatus event. Props for row, checked id and group
 * name go straight to the group. Clearing the selection is reached through the "clearCheck"
 * command, which receiveCommand routes to clearCheck.
 */
package com.ralrinia.app.custom.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.custom.view.BKNativeRadioGroup;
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

public class BKNativeRadioGroupManager extends SimpleViewManager<BKNativeRadioGroup> {

    @NonNull
    @Override
    public String getName() {
        return "BKNativeRadioGroup";
    }

    @NonNull
    @Override
    protected BKNativeRadioGroup createViewInstance(@NonNull ThemedReactContext context) {

        BKNativeRadioGroup radioGroup = new BKNativeRadioGroup(context);

        radioGroup.setOnStatusChangeListener(new BKNativeRadioGroup.OnGroupStatusChangeListener() {
            @Override
            public void OnCheckedChanged(int checkedId) {
                WritableMap map = Arguments.createMap();
                // checkedId is passed through as an int, so JS receives value as a number;
                // checking id 3 sends value 3.
                map.putInt("value", checkedId);
                dispatchEvent(radioGroup, "onStatus", map);
            }
        });

        return radioGroup;
    }

    /**
     * Routes the event by the group's React tag. The cast holds because the group was built with
     * the ThemedReactContext.
     */
    private void dispatchEvent(BKNativeRadioGroup bkNativeRadioGroup, String s, WritableMap middleWare) {
        ((ReactContext) bkNativeRadioGroup.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(bkNativeRadioGroup.getId(), s, middleWare);
    }


    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Registers onStatus as a direct event bound to the JS prop of the same name, matching the
        // name used in dispatchEvent.
        return MapBuilder.<String, Object>builder()
                .put("onStatus", MapBuilder.of("registrationName", "onStatus"))
                .build();
    }

    @ReactProp(name = "row")
    public void setRow(BKNativeRadioGroup group, int row) {
        group.setRow(row);
    }

    @ReactProp(name = "checked")
    public void check(BKNativeRadioGroup group, int checkedId) {
        group.check(checkedId);
    }

    @ReactProp(name = "group")
    public void setGroup(BKNativeRadioGroup group, String groupName) {
        group.setGroup(groupName);
    }

    @ReactMethod
    public void clearCheck(BKNativeRadioGroup group){
        group.clearCheck();
    }

    @Override
    public void receiveCommand(@NonNull BKNativeRadioGroup root, String commandId, @Nullable ReadableArray args) {
        // Only the string command id "clearCheck" is handled. Any other command id is ignored, and
        // args are never read.
        if ("clearCheck".equals(commandId)) {
            clearCheck(root);
        }
    }
}
