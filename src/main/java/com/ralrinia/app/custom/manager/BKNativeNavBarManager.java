/*
 * Exposes BKNativeNavBar to React Native and turns its button clicks into JS events.
 * createViewInstance attaches a listener to each new bar. Every callback builds a map holding a
 * single string "value" and passes it to dispatchEvent, which sends it through RCTEventEmitter
 * tagged with the bar's view id. Props such as title, icons, alignment and colors are forwarded
 * unchanged to the bar's setters.
 */
package com.ralrinia.app.custom.manager;

import androidx.annotation.NonNull;

import com.ralrinia.app.custom.view.BKNativeNavBar;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class BKNativeNavBarManager extends SimpleViewManager<BKNativeNavBar> {

    @NonNull
    @Override
    public String getName() {
        return "BKNativeNavBar";
    }

    @NonNull
    @Override
    protected BKNativeNavBar createViewInstance(@NonNull ThemedReactContext context) {
        BKNativeNavBar bkNativeNavBar = new BKNativeNavBar(context);
        // The anonymous listener captures this particular bar, so each event is reported against
        // the view that raised it.
        bkNativeNavBar.setNavBarListener(new BKNativeNavBar.NavBarListener() {
            @Override
            public void onBackClick() {
                WritableMap writableMap = Arguments.createMap();
                // Back and close clicks carry no data, but value is still set to an empty string
                // so that every event from this bar has the same payload shape.
                writableMap.putString("value", "");
                dispatchEvent(bkNativeNavBar, "onBackClick", writableMap);
            }

            @Override
            public void onCloseClick() {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("value", "");
                dispatchEvent(bkNativeNavBar, "onCloseClick", writableMap);
            }

            @Override
            public void onRightIconClick(int i) {
                WritableMap writableMap = Arguments.createMap();
                // The clicked icon index is sent as text, so index 2 arrives in JS as value "2"
                // and not as a number.
                writableMap.putString("value", String.valueOf(i));
                dispatchEvent(bkNativeNavBar, "onRightIconClick", writableMap);
            }
        });
        return bkNativeNavBar;
    }

    /**
     * The cast to ReactContext holds because the bar was built with the ThemedReactContext passed
     * to createViewInstance. getId is the view's React tag, which routes the event to the matching
     * JS component.
     */
    private void dispatchEvent(BKNativeNavBar bkNativeNavBar, String s, WritableMap middleWare) {
        ((ReactContext)bkNativeNavBar.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(bkNativeNavBar.getId(), s, middleWare);
    }


    @ReactProp(name = "rightIcons")
    public void setRightIcons(BKNativeNavBar navBar, String rightIcons) {
        navBar.setRightIcons(rightIcons);
    }

    @ReactProp(name = "titleAlignment")
    public void setTitleAlignment(BKNativeNavBar navBar, int alignment) {
        navBar.setTitleAlignment(alignment);
    }

    @ReactProp(name = "title")
    public void setTitle(BKNativeNavBar navBar, String title) {
        navBar.setTitle(title);
    }

    @ReactProp(name = "showClose")
    public void setShowClose(BKNativeNavBar navBar, int showClose) {
        navBar.setShowClose(showClose);
    }

    @ReactProp(name = "bgColor")
    public void setBgColor(BKNativeNavBar navBar, String bgColor) {
        navBar.setBgColor(bgColor);
    }

    @ReactProp(name = "itemColor")
    public void setItemColor(BKNativeNavBar navBar, String color) {
        navBar.setItemColor(color);
    }
}
