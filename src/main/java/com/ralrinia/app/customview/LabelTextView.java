/*
 * Paints a rounded filled background behind the text, sized to the whole view on each size change.
 * Callers choose its color through setLabelBackgroundColor.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LabelTextView extends AppCompatTextView {
    private RectF rect;
    private Paint labelBackgroundPaint;

    public LabelTextView(Context context) {
        super(context);
        init();
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rect = new RectF();
        labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
        labelBackgroundPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.left = 0;
        rect.top = 0;
        rect.right = w;
        rect.bottom = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn before super.onDraw so the text lands on top. A 100 px radius
        // gives fully round ends to labels up to 200 px tall. Before the first size change the
        // rect is empty, so nothing is filled.
        canvas.drawRoundRect(rect, 100, 100, labelBackgroundPaint);
        super.onDraw(canvas);
    }

    public void setLabelBackgroundColor(int color) {
        // Until this is called, the fill uses Paint's default color. invalidate makes the new
        // color appear without waiting for another layout.
        labelBackgroundPaint.setColor(color);
        invalidate();
    }
}
