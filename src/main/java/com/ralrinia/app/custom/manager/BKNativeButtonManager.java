/*
 * Exposes BKNativeButtonView to React Native as the native component "BKNativeButton". Each new
 * view gets a click listener that sends an onClick direct event to JavaScript, and a queued task
 * that fixes the view's layout node size. Props set from JavaScript are forwarded one by one to
 * the matching view setter.
 */
package com.ralrinia.app.custom.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.custom.view.BKNativeButtonView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;
import java.util.Objects;

public class BKNativeButtonManager extends SimpleViewManager<BKNativeButtonView> {

    @NonNull
    @Override
    public String getName() {
        return "BKNativeButton";
    }

    @NonNull
    @Override
    protected BKNativeButtonView createViewInstance(@NonNull ThemedReactContext reactContext) {
        final BKNativeButtonView view = new BKNativeButtonView(reactContext);

        // Clicks become an empty onClick event; the event name matches the one exported below,
        // which is what routes it to the JavaScript onClick prop.
        view.setOnClickListener(new BKNativeButtonView.OnClickListener() {
            @Override
            public void onclick() {
                WritableMap event = Arguments.createMap();
                dispatchEvent(view, "onClick", event);
            }
        });

        final ReactContext reactContext1 = (ReactContext) view.getContext();
        // The size update is queued on the native modules thread and wrapped in GuardedRunnable,
        // so an exception there, including a missing UIManagerModule, goes to the context's
        // exception handler instead of escaping the thread.
        reactContext1.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext1) {
            @Override
            public void runGuarded() {
                UIManagerModule o = reactContext1.getNativeModule(UIManagerModule.class);
                // view.getId() is read when the task runs, not when it is queued; width 1000 and
                // height 100 are fixed for every button.
                Objects.requireNonNull(o).updateNodeSize(view.getId(), 1000, 100);
            }
        });

        return view;
    }

    /**
     * Events are addressed by the view's id, so they reach only the JavaScript component that owns
     * this view.
     */
    private void dispatchEvent(BKNativeButtonView view, String type, WritableMap map) {
        //通过reactContext获取RCTEventEmitter并且发送事件给js
        ReactContext reactContext = (ReactContext) view.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), type, map);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("onClick", MapBuilder.of("registrationName", "onClick"))
                .build();
    }

    /**
     * Int props arrive as 0 when JavaScript leaves them unset, since that is the ReactProp
     * default.
     */
    @ReactProp(name = "type")
    public void setType(BKNativeButtonView view, int type) {
        view.setType(type);
    }

    @ReactProp(name = "size")
    public void setSize(BKNativeButtonView view, int size) {
        view.setSize(size);
    }

    @ReactProp(name = "shape")
    public void setShape(BKNativeButtonView view, int shape) {
        view.setShape(shape);
    }

    @ReactProp(name = "radius")
    public void setRadius(BKNativeButtonView view, int radius) {
        view.setRadius(radius);
    }

    @ReactProp(name = "status")
    public void setStatus(BKNativeButtonView view, int status) {
        view.setStatus(status);
    }

    @ReactProp(name = "text")
    public void setText(BKNativeButtonView view, String text) {
        view.setText(text);
    }

    @ReactProp(name = "icon")
    public void setIcon(BKNativeButtonView view, String icon) {
        view.setIcon(icon);
    }

    @ReactProp(name = "loading")
    public void setLoading(BKNativeButtonView view, int loading) {

    }

    @Override
    public void updateProperties(@NonNull BKNativeButtonView view, ReactStylesDiffMap props) {
        super.updateProperties(view, props);
    }
}
