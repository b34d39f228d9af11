/*
 * Exposes BKNativeNoticeBar to React Native and relays its four user actions to JS.
 * createViewInstance registers one listener per bar. Each of its callbacks (click, close, enter,
 * operate) dispatches an empty map under the callback's own name.
 * getExportedCustomDirectEventTypeConstants maps those same names to identically named JS props,
 * so the two lists must stay in step. Content, line count, icon, the int show flags and status are
 * forwarded to the bar without conversion.
 */
package com.ralrinia.app.custom.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.custom.view.BKNativeNoticeBar;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class BKNativeNoticeBarManager extends SimpleViewManager<BKNativeNoticeBar> {

    @NonNull
    @Override
    public String getName() {
        return "BKNativeNoticeBar";
    }

    @NonNull
    @Override
    protected BKNativeNoticeBar createViewInstance(@NonNull ThemedReactContext context) {
        BKNativeNoticeBar noticeBar = new BKNativeNoticeBar(context);
        noticeBar.setOnStatusChangeListener(new BKNativeNoticeBar.OnStatusChangeListener() {
            @Override
            public void onClick() {
                WritableMap writableMap = Arguments.createMap();
                // None of these actions carries data, so an empty map is sent and JS handlers
                // learn only that the event happened.
                dispatchEvent(noticeBar, "onClick", writableMap);
            }

            @Override
            public void onCloseClick() {
                WritableMap writableMap = Arguments.createMap();
                dispatchEvent(noticeBar, "onCloseClick", writableMap);
            }

            @Override
            public void onEnterClick() {
                WritableMap writableMap = Arguments.createMap();
                dispatchEvent(noticeBar, "onEnterClick", writableMap);
            }

            @Override
            public void onOperate() {
                WritableMap writableMap = Arguments.createMap();
                dispatchEvent(noticeBar, "onOperate", writableMap);
            }
        });

        return noticeBar;
    }

    /**
     * The bar's context is the ThemedReactContext it was built with, which makes the cast hold,
     * and getId supplies the React tag that selects the receiving component.
     */
    private void dispatchEvent(BKNativeNoticeBar noticeBar, String name, WritableMap event) {
        ((ReactContext) noticeBar.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(noticeBar.getId(), name, event);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The keys repeat the names passed to dispatchEvent, and each is registered to a JS prop
        // of the same name, so dispatching "onEnterClick" calls the onEnterClick prop. Renaming
        // one side alone breaks that link.
        return MapBuilder.<String, Object>builder()
                .put("onClick", MapBuilder.of("registrationName", "onClick"))
                .put("onCloseClick", MapBuilder.of("registrationName", "onCloseClick"))
                .put("onEnterClick", MapBuilder.of("registrationName", "onEnterClick"))
                .put("onOperate", MapBuilder.of("registrationName", "onOperate"))
                .build();
    }

    @ReactProp(name = "content")
    public void setContent(BKNativeNoticeBar noticeBar, String content) {
        noticeBar.setContent(content);
    }

    @ReactProp(name = "lines")
    public void setLines(BKNativeNoticeBar noticeBar, int lines) {
        noticeBar.setLines(lines);
    }

    @ReactProp(name = "showIcon")
    public void setShowIcon(BKNativeNoticeBar noticeBar, int showIcon) {
        // showIcon, showClose, showEnter and showOperate arrive as ints rather than booleans, and
        // their meaning is decided by the bar's setters.
        noticeBar.setShowIcon(showIcon);
    }

    @ReactProp(name = "showClose")
    public void setShowClose(BKNativeNoticeBar noticeBar, int showClose) {
        noticeBar.setShowClose(showClose);
    }

    @ReactProp(name = "showEnter")
    public void setShowEnter(BKNativeNoticeBar noticeBar, int showEnter) {
        noticeBar.setShowEnter(showEnter);
    }

    @ReactProp(name = "showOperate")
    public void setShowOperate(BKNativeNoticeBar noticeBar, int showOperate) {
        noticeBar.setShowOperate(showOperate);
    }

    @ReactProp(name = "icon")
    public void setIcon(BKNativeNoticeBar noticeBar, String icon) {
        noticeBar.setIcon(icon);
    }

    @ReactProp(name = "status")
    public void setStatus(BKNativeNoticeBar noticeBar, int status) {
        noticeBar.setStatus(status);
    }
}
