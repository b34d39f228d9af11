/*
 * A view draws one dashed line through its center, horizontal or vertical, using dash size, gap,
 * thickness and color read from XML attributes. The Paint is configured once in the constructor,
 * so attribute values are fixed after inflation and onDraw only picks the line's direction.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;

public class StrokeDividerView extends View {

    private int dashGap;

    private int dashLength;

    private int dashThickness;

    private int color;

    private int orientation;

    private Paint mPaint;

    private static final int ORIENTATION_HORIZONTAL = 0;

    private static final int ORIENTATION_VERTICLE = 1;


    public StrokeDividerView(Context context) {
        this(context, null);
    }

    public StrokeDividerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeDividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.StrokeDividerView, 0, 0
        );
        try {
            // The fallback values are raw pixels, not dp: 5 for the gap and the dash, and 3 for
            // the thickness.
            dashGap        = typedArray.getDimensionPixelSize(R.styleable.StrokeDividerView_dashGap,5);
            dashLength     = typedArray.getDimensionPixelSize(R.styleable.StrokeDividerView_dashLength,5);
            dashThickness  = typedArray.getDimensionPixelSize(R.styleable.StrokeDividerView_dashThickness,3);
            color          = typedArray.getColor(R.styleable.StrokeDividerView_dividerLineColor, Color.BLACK);
            // Only 0 counts as horizontal. Any other value draws a vertical line.
            orientation    = typedArray.getInt(R.styleable.StrokeDividerView_dividerOrientation,ORIENTATION_HORIZONTAL);

        } finally {
            typedArray.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dashThickness);
        // DashPathEffect alternates on and off lengths starting at phase 0. With the defaults,
        // that gives 5 px drawn, then 5 px skipped, repeated along the line.
        float[] intervals = new float[]{dashLength, dashGap};
        PathEffect effects = new DashPathEffect(intervals, 0);
        mPaint.setPathEffect(effects);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL){
            // The line runs at half the height across the full width. For example, a view 10 px
            // tall draws at y = 5, with the stroke centered on that line.
            float y = getHeight() * 0.5f;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }else {
            float x = getWidth() * 0.5f;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }
}
