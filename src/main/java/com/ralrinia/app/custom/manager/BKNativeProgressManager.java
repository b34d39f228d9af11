/*
 * Exposes BKNativeProgress to React Native, translating the string type prop into a
 * BKProgress.ProgressType and forwarding the status and progress ints. A second setProgress
 * overload adds an animation flag and applies the update on the UI thread.
 */
package com.ralrinia.app.custom.manager;

import androidx.annotation.NonNull;

import com.ralrinia.app.custom.view.BKNativeProgress;
import com.ralrinia.app.custom.view.BKProgress;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class BKNativeProgressManager extends SimpleViewManager<BKNativeProgress> {
    @NonNull
    @Override
    public String getName() {
        return "BKNativeProgress";
    }

    @NonNull
    @Override
    protected BKNativeProgress createViewInstance(@NonNull ThemedReactContext context) {
        return new BKNativeProgress(context);
    }

    /**
     * Maps the type name to a progress type; unknown names fall back to LINE.
     */
    @ReactProp(name = "type")
    public void setType(BKNativeProgress progress, String type) {
        // A null type is treated as "Line", because switching on a null String would throw
        // NullPointerException.
        switch (type == null ? "Line" : type) {
            case "Circle":
                progress.setProgressType(BKProgress.ProgressType.CIRCLE);
                break;
            case "Micro":
                progress.setProgressType(BKProgress.ProgressType.MICRO_CIRCLE);
                break;
            case "Plump":
                progress.setProgressType(BKProgress.ProgressType.PLUMP);
                break;
            // default sits just before case "Line" with no break, so an unknown name such as "Bar"
            // falls through into the LINE branch.
            default:
            case "Line":
                progress.setProgressType(BKProgress.ProgressType.LINE);
                break;
        }
    }

    @ReactProp(name = "status")
    public void setStatus(BKNativeProgress progress, int status) {
        progress.setStatus(status);
    }

    @ReactProp(name = "progress")
    public void setProgress(BKNativeProgress progress, int value) {
        progress.setProgress(value);
    }

    @ReactMethod
    public void setProgress(BKNativeProgress progress, int value, boolean animation) {
        // UiThreadUtil runs the lambda at once when the caller is already on the UI thread and
        // posts it otherwise. Either way, the view is updated only from the UI thread.
        UiThreadUtil.runOnUiThread(() -> {
            progress.setProgress(value, animation);
        });
    }
}
