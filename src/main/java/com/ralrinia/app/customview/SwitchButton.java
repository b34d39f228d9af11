/*
 * Draws a toggle switch on the canvas whose height is always 0.55 of its width. A tap, detected on
 * touch up, flips checked, sets mAnimate to 1, calls the listener and invalidates. Each onDraw
 * lowers mAnimate by 0.1 and uses it to scale a grey overlay and to slide the knob, and it
 * requests another frame while the overlay scale is above zero, so the motion plays out over
 * successive draws. setChecked changes the state without resetting mAnimate or calling the
 * listener. An optional minimum delay can drop taps that come too fast.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrinia.app.R;

public class SwitchButton extends View {

    private final Paint mPaint = new Paint();
    private static final double MBTNHEIGHT = 0.55;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * mHeight is set in onMeasure and used as the rounding radius in onDraw, so drawing relies on
     * a measure pass having run.
     */
    private int mSelectColor, mDefaultColor, mCircleColor,mHeight;
    private int OFFSET = 0;
    private float mScale;
    /**
     * Animation progress, starting at 1 on a tap and falling to 0 in steps of 0.1, one step per
     * draw.
     */
    private float mAnimate = 0f;
    private boolean checked = false;
    private boolean clickable = true;

    private long lastClickTime;
    /**
     * Zero, the default, turns off the tap delay check.
     */
    private int MIN_CLICK_DELAY_TIME = 0;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        mSelectColor = typedArray.getColor(R.styleable.SwitchButton_buttonColor, Color.parseColor
                ("#3F93F6"));
        mDefaultColor = typedArray.getColor(R.styleable.SwitchButton_defaultColor, Color.parseColor
                ("#f2f3fa"));
        mCircleColor = typedArray.getColor(R.styleable.SwitchButton_switch_circleColor, Color
                .parseColor("#ffffff"));
        OFFSET = typedArray.getDimensionPixelSize(R.styleable.SwitchButton_offset, 0);
        // The inset is kept at 3 px or more; it sets both the inner track margin and the gap
        // between the knob and its edge.
        if (OFFSET < 3) {
            OFFSET = 3;
        }
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The width spec's mode is ignored and the height follows the width, e.g. width 100 gives
        // height 55.
        mHeight = (int) (w * MBTNHEIGHT);
        setMeasuredDimension(w, mHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mSelectColor);

        // draw background
        Rect r = new Rect(0, 0, getWidth(), getHeight());
        // The integer halving rounds down, e.g. a height of 55 gives a radius of 27 for fully
        // round ends.
        canvas.drawRoundRect(new RectF(r), mHeight / 2, mHeight / 2, mPaint);

        // draw gray overlay
        canvas.save();
        mPaint.setColor(Color.parseColor("#e6e6e6"));
        // Clamped at 0, so starting from 1 the animation finishes after about ten draws.
        mAnimate = (mAnimate - 0.1f) > 0 ? mAnimate - 0.1f : 0f;
        // When checked, the overlay shrinks from 0.9 toward 0 and uncovers the select colour. When
        // unchecked, it grows back toward 1 and covers the track.
        mScale = checked ? mAnimate : 1 - mAnimate;
        // The scale pivot is the centre of the knob's right-hand position, so the overlay
        // collapses into that spot.
        canvas.scale(mScale, mScale, getWidth() - getHeight() / 2, r.centerY());
        canvas.drawRoundRect(new RectF(r), mHeight / 2, mHeight / 2, mPaint);
        mPaint.setColor(mDefaultColor);
        // The inner track is inset by OFFSET on every side, while its corner radius uses a fixed 8
        // px reduction.
        r = new Rect(OFFSET, OFFSET, getWidth() - OFFSET, getHeight() - OFFSET);
        canvas.drawRoundRect(new RectF(r), (mHeight-8) / 2, (mHeight-8) / 2, mPaint);
        canvas.restore();


        // draw circle
        float distance = (getWidth() - getHeight())
                * (checked ? (1 - mAnimate) : mAnimate);
        // The knob travels width minus height, e.g. 100 − 55 = 45 px. When checked, 1 − mAnimate
        // goes from 0 to 1 and moves it right; when unchecked, it moves back left.
        canvas.translate(distance, 0);
        mPaint.setColor(Color.parseColor("#e6e6e6"));
        // The outer circle is drawn OFFSET/2 smaller than half the height and the inner one a full
        // OFFSET smaller, leaving a grey ring around the knob.
        canvas.drawCircle(getHeight() / 2, getHeight() / 2,
                getHeight() / 2 - OFFSET / 2, mPaint);
        mPaint.setColor(mCircleColor);
        canvas.drawCircle(getHeight() / 2, getHeight() / 2,
                getHeight() / 2 - OFFSET, mPaint);
        // Another frame is requested whenever the overlay scale is above zero. The paint is reset
        // first, and the next draw sets its style and colour again.
        if (mScale > 0) {
            mPaint.reset();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // Consuming the down event is needed for the up event to reach this view.
            case MotionEvent.ACTION_DOWN: {
                return true;
            }


            case MotionEvent.ACTION_UP: {
                // This flag is the one set by the overridden setClickable below, not the View's
                // own clickable state.
                if (clickable) {
                    if (MIN_CLICK_DELAY_TIME > 0) {
                        long currentTime = System.currentTimeMillis();
                        // With a 500 ms delay, taps at 1000 ms and 1300 ms leave only the first
                        // one counted, and a tap at 1600 ms is accepted again.
                        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            mAnimate = 1f;
                            // The state flips before the listener runs, so the listener receives
                            // the new value.
                            checked = !checked;
                            if (mOnCheckedChangeListener != null) {
                                mOnCheckedChangeListener.OnCheckedChanged(this, checked);
                            }
                            invalidate();
                        }
                    } else {
                        mAnimate = 1f;
                        checked = !checked;
                        if (mOnCheckedChangeListener != null) {
                            mOnCheckedChangeListener.OnCheckedChanged(this, checked);
                        }
                        invalidate();
                    }
                }
            }
        }

        // The superclass still handles every event after any toggle, and its result is returned
        // for all actions except down.
        return super.onTouchEvent(event);
    }

    public interface OnCheckedChangeListener {
        void OnCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public int getMinClickDelayTime() {
        return MIN_CLICK_DELAY_TIME;
    }

    public void setMinClickDelayTime(int minClickDelayTime) {
        this.MIN_CLICK_DELAY_TIME = minClickDelayTime;
    }


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // No animation restart and no listener call; only a redraw is requested.
        this.checked = checked;
        invalidate();
    }

    public OnCheckedChangeListener getmOnCheckedChangeListener() {
        return mOnCheckedChangeListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Only the field read by onTouchEvent is stored; super.setClickable is not called.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
