/*
 * Draws a 3-pixel line along the bottom edge of an AutoScaleTextView, dashed unless turned off.
 * initView reads the color and dash attributes, falling back to the current text color and dashed.
 * initPaint then builds the Paint and Path once. onDraw draws the text first and the line over it.
 * setDashable switches the existing paint between dashed and solid afterwards, and the line runs
 * as wide as the widest laid-out text line.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ralrinia.app.R;

public class DashTextView extends AutoScaleTextView {


    private Paint mPaint;
    private Path mPath;

    private int color;
    private String title;
    private String tips;
    private boolean dash = true;


    public DashTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public DashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DashTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The default color is the text color at construction time; later text color changes do
        // not reach the paint.
        color = getCurrentTextColor();
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashTextView);
            if (ta.hasValue(R.styleable.DashTextView_color)) {
                color = ta.getColor(R.styleable.DashTextView_color, color);
            }

            if (ta.hasValue(R.styleable.DashTextView_dash)) {
                dash = ta.getBoolean(R.styleable.DashTextView_dash, true);
            }
        }
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.STROKE);
        if (dash) {
            // Dash pattern is 5 px drawn, then 5 px gap, starting at phase 0.
            mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        }
        mPath = new Path();
        // Padding is zeroed, so the text starts at x = 0, where the line also starts.
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        int mHeight = getHeight();

        // The path is reused on each draw, so it is reset first; otherwise segments from earlier
        // draws would pile up.
        mPath.reset();

        mPath.moveTo(0, mHeight);
        mPath.lineTo(getTextWidth(), mHeight);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Returns the widest line of the current layout. For example, lines of 120 px and 80 px give
     * 120. With no lines or zero width, as with empty text, it falls back to the full view width.
     */
    private float getTextWidth() {
        float textWidth = 0;
        for (int i = 0; i < getLineCount(); i++) {
            if (textWidth < getLayout().getLineWidth(i)) {
                textWidth = getLayout().getLineWidth(i);
            }
        }
        if (textWidth == 0) {
            textWidth = getWidth();
        }
        return textWidth;
    }

    /**
     * 设置是否显示虚线
     * @param dash  true: 虚线  false: 实线
     */
    public void setDashable(boolean dash) {
        // Only the paint changes here and no redraw is requested, so the new style appears on the
        // view's next draw.
        this.dash = dash;
        if (dash) {
            mPaint.setStrokeWidth(3);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        } else {
            mPaint.setStrokeWidth(3);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(null);
        }
    }

    public boolean isDash() {
        return dash;
    }
}
