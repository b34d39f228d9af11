/*
 * Exposes BKNativeKChartView to React Native under the name BKNativeKChartView: each JS instance
 * gets a new view, and the string props config and tradePoints are handed straight to that view's
 * setters. Two direct events are exported so that the view's native event names reach JS handler
 * props.
 */
package com.ralrinia.app.custom.manager;

import androidx.annotation.NonNull;

import com.ralrinia.app.custom.view.BKNativeKChartView;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class BKNativeKChartViewManager extends SimpleViewManager<BKNativeKChartView> {

    @NonNull
    @Override
    public String getName() {
        return "BKNativeKChartView";
    }

    @NonNull
    @Override
    protected BKNativeKChartView createViewInstance(@NonNull ThemedReactContext context) {
        return new BKNativeKChartView(context);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Keys are the native event names and registrationName is the JS prop that receives each
        // one, so topSizeChange is delivered to onSizeChange and topShowKeysChange to
        // onShowKeysChange.
        return MapBuilder.<String, Object>builder()
                .put("topSizeChange", MapBuilder.of("registrationName", "onSizeChange"))
                .put("topShowKeysChange", MapBuilder.of("registrationName", "onShowKeysChange"))
                .build();
    }

    @ReactProp(name = "config")
    public void setConfig(BKNativeKChartView view, String config) {
        view.setConfig(config);
    }

    @ReactProp(name = "tradePoints")
    public void setTradePoints(BKNativeKChartView view, String tradePoints) {
        view.setTradePoints(tradePoints);
    }

    @ReactProp(name = "onShowKeysChange")
    public void setOnShowKeysChange(BKNativeKChartView view, boolean value) {
    }

    @ReactProp(name = "onSizeChange")
    public void setOnSizeChange(BKNativeKChartView view, boolean value) {
    }
}
