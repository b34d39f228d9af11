/*
 * Exposes BKNativeSlider to React Native with three int props, percent, min and max, each
 * forwarded unchanged to the slider. No events are exported, so JS only drives the slider.
 */
package com.ralrinia.app.custom.manager;

import androidx.annotation.NonNull;

import com.ralrinia.app.custom.view.BKNativeSlider;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class BKNativeSliderManager extends SimpleViewManager<BKNativeSlider> {

    @NonNull
    @Override
    public String getName() {
        return "BKNativeSlider";
    }

    @NonNull
    @Override
    protected BKNativeSlider createViewInstance(@NonNull ThemedReactContext context) {
        return new BKNativeSlider(context);
    }

    /**
     * The JS prop is named percent but lands in setProgress. Any scaling against min and max
     * happens inside the slider.
     */
    @ReactProp(name = "percent")
    public void setProgress(BKNativeSlider bkNativeSlider, int percent) {
        bkNativeSlider.setProgress(percent);
    }

    @ReactProp(name = "min")
    public void setMin(BKNativeSlider bkNativeSlider, int min) {
        bkNativeSlider.setMin(min);
    }

    @ReactProp(name = "max")
    public void setMax(BKNativeSlider bkNativeSlider, int max) {
        bkNativeSlider.setMax(max);
    }
}
