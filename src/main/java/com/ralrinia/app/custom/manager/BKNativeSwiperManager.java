/*
 * Exposes BKNativeSwiper to React Native, reports image taps to JS and sets the swiper's layout
 * node size once its width is known. createViewInstance attaches a click listener that sends the
 * tapped position as an onImageClick event. It also attaches a one-shot layout listener that,
 * after the first layout with a nonzero width, tells UIManagerModule the measured width and a
 * fixed height. The type and images props are forwarded unchanged.
 */
package com.ralrinia.app.custom.manager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.custom.view.BKNativeSwiper;
import com.ralrinia.app.util.Misc;
import com.facebook.react.bridge.Arguments;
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

public class BKNativeSwiperManager extends SimpleViewManager<BKNativeSwiper> {

    @NonNull
    @Override
    public String getName() {
        return "BKNativeSwiper";
    }

    @NonNull
    @Override
    protected BKNativeSwiper createViewInstance(@NonNull ThemedReactContext context) {
        BKNativeSwiper swiper = new BKNativeSwiper(context);

        swiper.setOnImageClickListener(new BKNativeSwiper.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                WritableMap writableMap = Arguments.createMap();
                // position is sent unchanged as the int value, so its numbering is whatever the
                // swiper passes to the listener.
                writableMap.putInt("value", position);
                dispatchEvent(swiper, "onImageClick", writableMap);
            }
        });

        ReactContext reactContext = (ReactContext) swiper.getContext();

        // After the first layout that gives the swiper a width, the node size is updated on the
        // native modules queue thread. Exceptions go to the context's exception handler.
        swiper.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A layout pass with zero width is skipped and the listener stays attached, so the
                // size is reported from the first layout that has a real width.
                if (swiper.getMeasuredWidth() == 0) {
                    return;
                }
                // Removing the listener before queuing the update makes this run once, so later
                // layouts, such as after a rotation, do not report a new size.
                swiper.removeOnLayoutChangeListener(this);
                reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
                    @Override
                    public void runGuarded() {
                        // The width is read when this task runs on the queue thread rather than
                        // captured in onLayoutChange, so it is the swiper's measured width at that
                        // moment.
                        UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
                        Objects.requireNonNull(uiManager);
                        // Height is 192 dp converted to pixels by Misc.dpToPx. Width is the one the
                        // swiper was laid out with.
                        uiManager.updateNodeSize(swiper.getId(), swiper.getMeasuredWidth(), Misc.dpToPx(192.0F));
                    }
                });
            }
        });

        return swiper;
    }

    private void dispatchEvent(BKNativeSwiper swiper, String s, WritableMap middleWare) {
        ((ReactContext) swiper.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(swiper.getId(), s, middleWare);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The key matches the name dispatched in the click listener and binds it to the
        // onImageClick prop.
        return MapBuilder.<String, Object>builder()
                .put("onImageClick", MapBuilder.of("registrationName", "onImageClick"))
                .build();
    }

    @ReactProp(name = "type")
    public void setType(BKNativeSwiper swiper, int type) {
        swiper.setType(type);
    }

    @ReactProp(name = "images")
    public void setImages(BKNativeSwiper swiper, String images) {
        swiper.setImages(images);
    }
}
