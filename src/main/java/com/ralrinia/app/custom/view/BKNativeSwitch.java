/*
 * Draws a pill-shaped on/off switch on the canvas, toggles it on tap and reports the new state to
 * an optional listener. setSize picks the pixel size, and onMeasure always reports that size
 * whatever the parent's specs are. Under React Native, onMeasure also pushes that size to the
 * UIManagerModule so the JS layout matches. A tap sets mAnimate to 1 and flips checked; each
 * onDraw then lowers mAnimate by 0.1 and uses it both to scale a grey overlay over the
 * brand-colored track and to slide the thumb. setStatus and setChecked change the state without
 * starting an animation or calling the listener.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.Objects;

public class BKNativeSwitch extends View {

    /**
     * Shared by every drawing step; onDraw sets style, anti-aliasing and color before each use
     * because it may reset this paint at the end of a frame.
     */
    private final Paint mPaint = new Paint();
    /**
     * Pixel size chosen by setSize; onMeasure reports exactly these values, and the corner radius
     * in onDraw comes from mHeight.
     */
    private int mWidth;
    private int mHeight;

    private int mSelectColor;
    private int mDefaultColor;
    private int mCircleColor;

    /**
     * Thumb diameters in pixels: the on size is used while checked and the off size otherwise, so
     * the thumb grows when switched on (21dp against 16dp at the default size).
     */
    private int mThumbOnSize;
    private int mThumbOffSize;

    /**
     * Animation counter: a tap sets it to 1 and each onDraw lowers it by 0.1 until it reaches 0,
     * so a toggle plays over about ten frames.
     */
    private float mAnimate = 0;
    /**
     * Overlay scale derived from mAnimate in onDraw; it also decides whether onDraw asks for
     * another frame.
     */
    private float mScale;
    private OnStatusChangeListener onStatusChangedListener;

    // 是否已选中
    private boolean checked = false;

    // 是否可点击
    private boolean clickable = true;

    //尺寸：1-mini，2-default，3-large
    private int mDefaultSize = 2;

    //防重复点击时间间隔
    private int MIN_CLICK_DELAY_TIME = 0;
    /**
     * Time in ms of the last accepted tap; it changes only when a tap passes the delay check, so
     * ignored taps don't extend the wait.
     */
    private long lastClickTime;

    public BKNativeSwitch(Context context) {
        this(context, null);
    }

    public BKNativeSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectColor = ContextCompat.getColor(context, R.color.CBrandPrimary);
        mDefaultColor = ContextCompat.getColor(context, R.color.CBlock);
        mCircleColor = ContextCompat.getColor(context, R.color.CBgDefault);
        // Applies size 2 so the view has dimensions before any outside setSize call.
        setSize(mDefaultSize);
    }

    /**
     * Maps 1, 2 and 3 to mini, default and large dp sizes converted to pixels; any other value
     * gets the default size. Only the fields change here, and the new size is picked up at the
     * next onMeasure.
     */
    public void setSize(int size) {
        switch (size) {
            case 1:
                mWidth = Misc.dpToPx(39);
                mHeight = Misc.dpToPx(24);
                mThumbOnSize = Misc.dpToPx(18);
                mThumbOffSize = Misc.dpToPx(14);
                break;
            case 2:
                mWidth = Misc.dpToPx(45);
                mHeight = Misc.dpToPx(28);
                mThumbOnSize = Misc.dpToPx(21);
                mThumbOffSize = Misc.dpToPx(16);
                break;
            case 3:
                mWidth = Misc.dpToPx(52);
                mHeight = Misc.dpToPx(32);
                mThumbOnSize = Misc.dpToPx(24);
                mThumbOffSize = Misc.dpToPx(18);
                break;
            default:
                mWidth = Misc.dpToPx(45);
                mHeight = Misc.dpToPx(28);
                mThumbOnSize = Misc.dpToPx(21);
                mThumbOffSize = Misc.dpToPx(16);
        }
    }

    /**
     * 0 means off and any other value means on.
     */
    public void setStatus(int status) {
        if (status == 0) {
            this.checked = false;
        } else {
            this.checked = true;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
        // Outside React Native the context is a plain Context and no size event is sent.
        if (getContext() instanceof ReactContext) {
            sendMeasureEvent(mWidth, mHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        RectF rectF = new RectF(bounds);

        // Half the height gives full semicircle ends; integer division, so mHeight 85 gives 42.
        float rectRadius = mHeight / 2;

        //draw background
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        Path rectField = new Path();
        rectField.addRoundRect(rectF, new float[]{rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius}, Path.Direction.CW);

        // The brand color covers the whole track first, and the grey overlay drawn next hides it
        // as far as its scale reaches.
        mPaint.setColor(mSelectColor);
        canvas.drawPath(rectField, mPaint);

        // Lowered before use, so the first frame after a tap already shows 0.9, and the value is
        // held at 0 instead of going negative.
        mAnimate = mAnimate - 0.1f > 0 ? mAnimate - 0.1f : 0;

        // Unchecked: the scale grows from 0.1 to 1 so grey spreads over the track. Checked: it
        // shrinks from 0.9 to 0, revealing the brand color. With mAnimate at 0 the overlay is full
        // when off and gone when on.
        mScale = !checked ? 1 - mAnimate : mAnimate;

        canvas.save();

        // Pivot is the center of the right-end semicircle, so the overlay grows out of or shrinks
        // into the right end.
        canvas.scale(mScale, mScale, getWidth() - getHeight() / 2f, getHeight() / 2f);
        rectField.reset();
        // Expands the overlay by 1px on every side so at full scale it covers the anti-aliased
        // edge of the brand-colored track.
        rectF.inset(-1, -1);
        rectField.addRoundRect(rectF, new float[]{rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius}, Path.Direction.CW);
        mPaint.setColor(mDefaultColor);
        canvas.drawPath(rectField, mPaint);
        // Restores the canvas so the overlay's scale doesn't apply to the thumb.
        canvas.restore();

        //draw button
        canvas.translate((getWidth() - getHeight()) * (!checked ? mAnimate : 1 - mAnimate), 0);
        mPaint.setColor(mCircleColor);
        // Before the translation the circle is centered in the left square of the track; the
        // radius halves the diameter chosen by checked.
        canvas.drawCircle(getHeight() / 2, getHeight() / 2, checked ? mThumbOnSize / 2 : mThumbOffSize / 2, mPaint);


        // While the overlay still has a positive scale, the paint is reset and another frame is
        // requested, so mAnimate keeps stepping down.
        if (mScale > 0) {
            mPaint.reset();
            invalidate();
        }

    }

    private void sendMeasureEvent(int width, int height) {
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.runOnNativeModulesQueueThread(
                new GuardedRunnable(reactContext) {
                    @Override
                    public void runGuarded() {
                        // Runs on the native modules queue thread; requireNonNull throws if the
                        // UIManagerModule is not registered.
                        Objects.requireNonNull(reactContext.getNativeModule(UIManagerModule.class)).updateNodeSize(getId(), width, height);
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // Claims the gesture at down so the matching ACTION_UP reaches this view.
            case MotionEvent.ACTION_DOWN:
                return true;

            case MotionEvent.ACTION_UP:
                // The flag stored by setClickable decides whether an up toggles; the event still
                // goes on to super afterwards.
                if (clickable) {
                    // With a positive delay, a tap counts only if that many ms have passed since
                    // the last accepted one: with a delay of 500 and an accepted tap at 1000, a
                    // tap at 1300 is ignored and one at 1500 is accepted.
                    if (MIN_CLICK_DELAY_TIME > 0) {
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            // Restarts the counter before the state flips, so the following frames
                            // animate toward the new state.
                            mAnimate = 1;
                            checked = !checked;

                            if (onStatusChangedListener != null) {
                                onStatusChangedListener.OnCheckedChanged(this, checked);
                            }
                            invalidate();
                        }
                    } else {
                        mAnimate = 1;
                        checked = !checked;

                        if (onStatusChangedListener != null) {
                            onStatusChangedListener.OnCheckedChanged(this, checked);
                        }
                        invalidate();
                    }
                }
        }
        return super.onTouchEvent(event);
    }


    public int getMinClickDelayTime() {
        return MIN_CLICK_DELAY_TIME;
    }

    /**
     * Milliseconds; 0 or a negative value turns the check off.
     */
    public void setMinClickDelayTime(int minClickDelayTime) {
        MIN_CLICK_DELAY_TIME = minClickDelayTime;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Like setStatus: no animation start and no listener call.
     */
    public void setChecked(boolean checked) {

        this.checked = checked;
        invalidate();
    }

    public OnStatusChangeListener getmOnCheckedChangeListener() {
        return onStatusChangedListener;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener mOnCheckedChangeListener) {
        this.onStatusChangedListener = mOnCheckedChangeListener;
    }

    /**
     * Stores the flag without calling super, so View's own clickable state is left as it was; only
     * this flag gates toggling in onTouchEvent.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public interface OnStatusChangeListener {
        /**
         * Called only after a touch toggle, with checked already flipped to its new value.
         */
        void OnCheckedChanged(BKNativeSwitch nativeSwitch, boolean checked);
    }
}
