/*
 * Paints one filled circle centred in the content area, with a radius of half the smaller content
 * dimension. The colour comes from circle_color, grey by default, and setTextColor replaces it
 * later and invalidates so the change is drawn.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralrinia.app.R;

/**
 * A filled circle as large as the view allows, in circle_color (or the colour set by
 * setTextColor); used as a legend dot.
 */
public class Circle extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Circle(Context context) {
        this(context, null);
    }

    public Circle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Circle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Circle);
        mPaint.setColor(ta.getColor(R.styleable.Circle_circle_color, Color.GRAY));
        ta.recycle();
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the circle's fill colour, not any text colour, and repaints.
     */
    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // e.g. 20 by 12 of content gives radius 6, centred on both axes.
        float radius = Math.min(w, h) / 2f;
        canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, radius, mPaint);
    }
}
