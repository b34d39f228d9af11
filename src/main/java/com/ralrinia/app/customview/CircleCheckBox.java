/*
 * Draws a round check box that flips itself when tapped. The fill takes the theme's colorAccent
 * when it resolves, otherwise a fixed blue, and the ring is a fixed grey. Taps and callers both
 * change the state through setChecked, which skips unchanged values, repaints and then notifies
 * the listener. onMeasure asks for Misc.dpToPx(18) plus padding.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralrinia.app.util.Misc;

/**
 * Round check box: a ring when unchecked, a filled disc with a tick when checked. A tap toggles
 * it and tells the listener.
 */
public class CircleCheckBox extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public CircleCheckBox(Context context) {
        this(context, null);
    }

    public CircleCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue accent = new TypedValue();
        // With resolveRefs true, a resolved attribute leaves the colour value in accent.data; when
        // it fails to resolve, the fixed fallback is used.
        int color = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : 0xFF4B5FE1;
        float stroke = Misc.dpToPx(1.5f);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(0xFF979DBE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(color);
        mTickPaint.setStyle(Paint.Style.STROKE);
        mTickPaint.setStrokeWidth(stroke);
        mTickPaint.setStrokeCap(Paint.Cap.ROUND);
        mTickPaint.setColor(0xFFFFFFFF);
        // Clickable so that taps reach the click listener installed below.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through setChecked means taps also reach the change listener.
                setChecked(!mChecked);
            }
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Changes the state and, when it really changed, tells the listener.
     */
    public void setChecked(boolean checked) {
        // Repeated calls with the same value do nothing, so setChecked(true) twice notifies only
        // once.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            // Called after the state is stored, so isChecked inside the callback already returns
            // the new value.
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Misc.dpToPx(18);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The ring stroke straddles radius r, so taking a whole stroke width off the half side
        // leaves half a stroke of margin outside the ring.
        float r = Math.min(w, h) / 2f - mRingPaint.getStrokeWidth();
        if (mChecked) {
            // Adding half a stroke makes the disc reach the ring's outer edge, so checked and
            // unchecked look the same size.
            canvas.drawCircle(cx, cy, r + mRingPaint.getStrokeWidth() / 2f, mFillPaint);
            // Tick points are fractions of r around the centre: down to just left of centre, then
            // up to the right.
            canvas.drawLine(cx - r * 0.45f, cy, cx - r * 0.1f, cy + r * 0.35f, mTickPaint);
            canvas.drawLine(cx - r * 0.1f, cy + r * 0.35f, cx + r * 0.5f, cy - r * 0.3f, mTickPaint);
        } else {
            canvas.drawCircle(cx, cy, r, mRingPaint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked);
    }
}
