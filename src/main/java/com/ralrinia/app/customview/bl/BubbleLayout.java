/*
 * The bubble is drawn as one Path, the rounded box plus the arrow triangle. It is filled, then
 * outlined only when a stroke width is set. The box takes the full width and all of the height
 * except the bottom arrowHeight strip, where the arrow hangs. setArrowPosition() moves the arrow
 * and redraws; getArrowWidth() lets callers know its width.
 */
package com.ralrinia.app.customview.bl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralrinia.app.R;

/**
 * A speech bubble around its content: a rounded box with an arrow on its bottom edge whose left
 * end sits arrowPosition from the left. Its padding leaves room for the arrow.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private final float arrowWidth;
    private final float arrowHeight;
    private final float cornersRadius;
    private float arrowPosition;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes given without attributes default to density-scaled dp values: an 8 dp arrow, a 12
        // dp arrow offset and 4 dp corners.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        arrowWidth = a.getDimension(R.styleable.BubbleLayout_bl_arrowWidth, 8 * density);
        arrowHeight = a.getDimension(R.styleable.BubbleLayout_bl_arrowHeight, 8 * density);
        arrowPosition = a.getDimension(R.styleable.BubbleLayout_bl_arrowPosition, 12 * density);
        cornersRadius = a.getDimension(R.styleable.BubbleLayout_bl_cornersRadius, 4 * density);
        fillPaint.setColor(a.getColor(R.styleable.BubbleLayout_bl_bubbleColor, 0xFF333333));
        // The outline colour and width both default to zero, so no outline is drawn unless the
        // width attribute is set.
        strokePaint.setColor(a.getColor(R.styleable.BubbleLayout_bl_strokeColor, 0));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.BubbleLayout_bl_strokeWidth, 0));
        a.recycle();
        strokePaint.setStyle(Paint.Style.STROKE);
        // FrameLayout skips onDraw by default; this turns it on.
        setWillNotDraw(false);
        // The bottom padding grows by the arrow height, so children stay inside the box and off
        // the arrow strip.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) arrowHeight);
    }

    public float getArrowWidth() {
        return arrowWidth;
    }

    public void setArrowPosition(float position) {
        arrowPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        box.set(0, 0, getWidth(), getHeight() - arrowHeight);
        path.reset();
        path.addRoundRect(box, cornersRadius, cornersRadius, Path.Direction.CW);
        // The arrow's left end is clamped so the arrow stays on the straight part of the bottom
        // edge. With width 200, corners 4 and arrow 8 it lies between 4 and 188, so a position of
        // 195 draws at 188. When the view is too narrow for that range, the corner radius wins.
        float left = Math.max(cornersRadius, Math.min(arrowPosition, getWidth() - cornersRadius - arrowWidth));
        path.moveTo(left, box.bottom);
        path.lineTo(left + arrowWidth / 2, getHeight());
        path.lineTo(left + arrowWidth, box.bottom);
        path.close();
        // onDraw runs before the children are drawn, so the bubble sits behind the content.
        canvas.drawPath(path, fillPaint);
        if (strokePaint.getStrokeWidth() > 0) {
            canvas.drawPath(path, strokePaint);
        }
        super.onDraw(canvas);
    }
}
