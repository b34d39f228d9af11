/*
 * Draws a square check box whose colours and side length come from the BKCheckBox styleable
 * attributes. Without those attributes it falls back to built-in colours and a side of
 * Misc.dpToPx(16). The constructor configures the three paints once. setChecked stores the state
 * and invalidates so that onDraw repaints, and toggle goes through setChecked. onMeasure asks for
 * the side plus padding, but onDraw fits the largest centred square into whatever space layout
 * actually granted, so the box can come out smaller or larger than csize.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

/**
 * Square check box of csize: a bordered box (color_border) when unchecked, a filled box
 * (color_background) with a tick when checked. toggle flips it.
 */
public class BKCheckBox extends View {
    /**
     * Outline used only while unchecked; its colour comes from color_border.
     */
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of being allocated inside onDraw.
     */
    private final RectF mRect = new RectF();
    private int mSize;
    private boolean mChecked;

    public BKCheckBox(Context context) {
        this(context, null);
    }

    public BKCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BKCheckBox);
        mFillPaint.setColor(ta.getColor(R.styleable.BKCheckBox_color_background, 0xFF4B5FE1));
        mBorderPaint.setColor(ta.getColor(R.styleable.BKCheckBox_color_border, 0xFF979DBE));
        mSize = ta.getDimensionPixelSize(R.styleable.BKCheckBox_csize, Misc.dpToPx(16));
        // The attribute values have all been copied out by this point; the TypedArray must not be
        // read after recycle.
        ta.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(Misc.dpToPx(1));
        mFillPaint.setStyle(Paint.Style.FILL);
        mTickPaint.setStyle(Paint.Style.STROKE);
        mTickPaint.setStrokeWidth(Misc.dpToPx(1.5f));
        mTickPaint.setStrokeCap(Paint.Cap.ROUND);
        mTickPaint.setColor(0xFFFFFFFF);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // Without invalidate the new state would not appear until something else triggered a
        // redraw.
        invalidate();
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted size unless the parent's spec forces an exact size or caps
        // it lower.
        setMeasuredDimension(resolveSize(mSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Side of the drawn square is the smaller content dimension; e.g. 40 by 30 content gives
        // side 30, and the box is centred with a 5 offset on the wide axis.
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        // A stroke straddles its path, so moving the rect in by half the stroke width keeps the
        // border inside the square; a 1-unit stroke gives 0.5.
        float inset = mBorderPaint.getStrokeWidth() / 2f;
        mRect.set(left + inset, top + inset, left + side - inset, top + side - inset);
        // Corner radius is one sixth of the side, e.g. 8 for a side of 48.
        float corner = side / 6f;
        if (mChecked) {
            canvas.drawRoundRect(mRect, corner, corner, mFillPaint);
            // The tick is two segments that share the point at 0.43 and 0.68 of the side, going
            // down from the left and then up to the right.
            canvas.drawLine(left + side * 0.25f, top + side * 0.5f, left + side * 0.43f, top + side * 0.68f, mTickPaint);
            canvas.drawLine(left + side * 0.43f, top + side * 0.68f, left + side * 0.76f, top + side * 0.32f, mTickPaint);
        } else {
            canvas.drawRoundRect(mRect, corner, corner, mBorderPaint);
        }
    }
}
