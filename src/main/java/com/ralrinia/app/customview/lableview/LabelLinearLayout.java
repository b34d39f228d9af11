package com.ralrinia.app.customview.lableview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralrinia.app.R;

/**
 * A LinearLayout with a label band across its top right corner (the LabelView attributes set its
 * colours, sizes and text); the band shows while the label is enabled and has text.
 */
public class LabelLinearLayout extends LinearLayout {
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private final float distance;
    private final float height;
    private String text;
    private boolean enabled;

    public LabelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelView);
        distance = a.getDimension(R.styleable.LabelView_label_distance, 20 * density);
        height = a.getDimension(R.styleable.LabelView_label_height, 16 * density);
        bandPaint.setColor(a.getColor(R.styleable.LabelView_label_backgroundColor, 0xFFF86E21));
        textPaint.setColor(a.getColor(R.styleable.LabelView_label_textColor, 0xFFFFFFFF));
        textPaint.setTextSize(a.getDimension(R.styleable.LabelView_label_textSize, 10 * density));
        text = a.getString(R.styleable.LabelView_label_view_text);
        enabled = a.getBoolean(R.styleable.LabelView_label_visual, text != null);
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public void setLabelText(String text) {
        this.text = text;
        invalidate();
    }

    public void setLabelEnable(boolean enable) {
        enabled = enable;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!enabled || TextUtils.isEmpty(text)) {
            return;
        }
        float w = getWidth();
        // The band runs from distance left of the corner on the top edge to distance below it on
        // the right edge, height wide.
        band.reset();
        band.moveTo(w - distance - height, 0);
        band.lineTo(w - distance, 0);
        band.lineTo(w, distance);
        band.lineTo(w, distance + height);
        band.close();
        canvas.drawPath(band, bandPaint);
        float center = distance + height / 2;
        canvas.save();
        canvas.translate(w - center / 2, center / 2);
        canvas.rotate(45);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, 0, -(metrics.ascent + metrics.descent) / 2, textPaint);
        canvas.restore();
    }
}
