/*
 * Exposes BKNativeInputText to React Native as "BKNativeInput". Each view gets a listener that
 * turns focus, blur, text change and enter into direct events with a "value" field, and the
 * manager exports those four names so the JavaScript props receive them. Props are forwarded to
 * view setters. title and titleStyle share per-view state in mTitleStyles, so either order of
 * arrival ends with the stored style applied, and shouldDismissKeyboard hides the soft keyboard
 * when set true.
 */
package com.ralrinia.app.custom.manager;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.custom.view.BKNativeInputText;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;
import java.util.WeakHashMap;

public class BKNativeInputManager extends SimpleViewManager<BKNativeInputText> {

    private ReactContext mReactContext;
    // The titleStyle each view was last given, so a later title update keeps it.
    private final Map<BKNativeInputText, Integer> mTitleStyles = new WeakHashMap<>();

    @NonNull
    @Override
    public String getName() {
        return "BKNativeInput";
    }
    @NonNull
    @Override
    protected BKNativeInputText createViewInstance(@NonNull ThemedReactContext reactContext) {

        final BKNativeInputText view = new BKNativeInputText(reactContext);
        // Focus and blur pass the view's boolean, while change and enter pass a string; for
        // example onEnter with "ab" reaches JavaScript as { value: "ab" }.
        view.setEditListener(new BKNativeInputText.CustomTextListener() {
            @Override
            public void onFocus(boolean h) {
                WritableMap event = Arguments.createMap();
                event.putBoolean("value", h);
                dispatchEvent(view, "onFocus", event);
            }

            @Override
            public void onBlur(boolean h) {
                WritableMap event = Arguments.createMap();
                event.putBoolean("value", h);
                dispatchEvent(view, "onBlur", event);
            }

            @Override
            public void onChange(String str) {
                WritableMap event = Arguments.createMap();
                event.putString("value", str);
                dispatchEvent(view, "onChange", event);
            }
            @Override
            public void onEnter(String str) {
                WritableMap event = Arguments.createMap();
                event.putString("value", str);
                dispatchEvent(view, "onEnter", event);
            }
        });

        return view;
    }

    private void dispatchEvent(BKNativeInputText view, String type, WritableMap map) {
        //通过reactContext获取RCTEventEmitter并且发送事件给js
        ReactContext reactContext = (ReactContext) view.getContext();
        // The view's id selects the target component; the type string must be one of the four
        // exported names.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), type, map);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each entry maps an event name to the JavaScript prop that receives it, here always the
        // same name.
        return MapBuilder.<String, Object> builder()
                .put("onChange", MapBuilder.of("registrationName", "onChange"))
                .put("onFocus", MapBuilder.of("registrationName", "onFocus"))
                .put("onBlur", MapBuilder.of("registrationName", "onBlur"))
                .put("onEnter", MapBuilder.of("registrationName", "onEnter")).build();
    }

    @ReactProp(name = "type")
    public void setType(BKNativeInputText view, String type) {
        view.setType(type);
    }


    /**
     * step, alignment and required are ints passed unchanged, 0 when unset.
     */
    @ReactProp(name = "step")
    public void setStep(BKNativeInputText view, int step) {
        view.setStep(step);
    }



    @ReactProp(name = "disabled")
    public void setInputEnable(BKNativeInputText view, int disabled) {
        // The int is forwarded unchanged; an unset prop gives 0.
        view.setInputEnable(disabled);
    }


    @ReactProp(name = "titleStyle")
    public void setTitleStyle(BKNativeInputText view, int titleStyle) {
        // The int style code is passed unchanged and kept for later title updates.
        mTitleStyles.put(view, titleStyle);
        view.setTitleIsInside(titleStyle);
    }


    @ReactProp(name = "title")
    public void setTitle(BKNativeInputText view, String title) {
        // Both title slots get the same text. Every title update then applies the view's
        // titleStyle again, or 1 when none was given.
        view.setExternalTitle(title);
        view.setInternalTitle(title);
        // For example, titleStyle 0 followed by title "Name": the map holds 0, so both titles
        // become "Name" and setTitleIsInside(0) runs again. If no titleStyle was ever given, the
        // call uses 1.
        Integer titleStyle = mTitleStyles.get(view);
        view.setTitleIsInside(titleStyle == null ? 1 : titleStyle);
    }

    @ReactProp(name = "subtitle")
    public void setSubtitle(BKNativeInputText view, String subtitle) {
        view.setSubtitle(subtitle);
    }

    @ReactProp(name = "error")
    public void setError(BKNativeInputText view, String error) {
        view.setError(error);
    }


    @ReactProp(name = "value")
    public void setText(BKNativeInputText view, String text) {
        // A null value arrives when JavaScript leaves the prop unset and is passed on as is.
        view.setText(text);
    }


    @ReactProp(name = "alignment")
    public void setAlignment(BKNativeInputText view, int alignment) {
        view.setAlignment(alignment);

    }


    @ReactProp(name = "placeholder")
    public void setPlaceholder(BKNativeInputText view, String placeholder) {
        view.setPlaceholder(placeholder);
    }


    @ReactProp(name = "required")
    public void setRequired(BKNativeInputText view, int required) {
        view.setRequired(required);
    }


    @ReactProp(name = "icon")
    public void setIcon(BKNativeInputText view, String icon) {
        view.setIcon(icon);
    }

    @ReactProp(name = "BKProp")
    public void bKProp(BKNativeInputText view, String str) {
    }

    @ReactProp(name = "shouldDismissKeyboard")
    public void setShouldDismissKeyboard(BKNativeInputText view, boolean shouldDismissKeyboard) {
        // Only true acts; false leaves the keyboard as it is, and the hide runs only when React
        // Native applies this prop.
        if (shouldDismissKeyboard) {
            final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The view's window token picks the window whose input is closed.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
