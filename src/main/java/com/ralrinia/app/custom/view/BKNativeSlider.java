/*
 * Wraps an IndicatorSeekBar from an inflated layout and passes its progress out as strings through
 * SliderListener. The seek listener set in init reports progress while the thumb moves and again
 * when the touch ends; nothing is sent when tracking starts. The setters forward range, step and
 * progress straight to the seek bar, and onMeasure sends a fixed height to React when the context
 * is a React one.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.customview.seekbar.OnSeekChangeListener;
import com.ralrinia.app.customview.seekbar.SeekParams;
import com.ralrinia.app.util.Misc;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.Objects;

public class BKNativeSlider extends FrameLayout {
    /**
     * Assigned in init, which every constructor calls, so the setters can use it as soon as the
     * view exists.
     */
    private IndicatorSeekBar seekBar;
    private SliderListener mSliderListener;

    public BKNativeSlider(Context context) {
        super(context);
        init(context, null);
    }

    public BKNativeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BKNativeSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.bk_slider_layout, this, true);
        seekBar = (IndicatorSeekBar) findViewById(R.id.slider);
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (mSliderListener != null) {
                    // Reads progress from the field rather than from seekParams and sends it as a
                    // decimal string, so progress 42 arrives as "42".
                    mSliderListener.onSliding(String.valueOf(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Here seekBar is the callback's parameter, which shadows the field of the same
                // name.
                if (mSliderListener != null) {
                    mSliderListener.onSlidFinish(String.valueOf(seekBar.getProgress()));
                }
            }
        });
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setMin(int min) {
        seekBar.setMin(min);
    }

    public void setStep(int step) {
        // The step value is passed on as the seek bar's tick count.
        seekBar.setTickCount(step);
    }

    public void setSliderListener(SliderListener mSliderListener) {
        this.mSliderListener = mSliderListener;
    }

    public interface SliderListener {
        void onSlidFinish(String value);

        void onSliding(String value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed at 50dp whatever the content; only the width comes from the parent's
        // spec.
        int height = Misc.dpToPx(50);
        if (getContext() instanceof ReactContext) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            sendMeasureEvent(width, height);
        }
    }

    private void sendMeasureEvent(int width, int height) {
        final ReactContext reactContext = (ReactContext) getContext();
        // The size update runs on the native modules queue thread, where the UI manager sets this
        // view's node size by its id.
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                UIManagerModule uiManagerModule = Objects.requireNonNull(reactContext.getNativeModule(UIManagerModule.class));
                uiManagerModule.updateNodeSize(getId(), width, height);
            }
        });
    }
}
