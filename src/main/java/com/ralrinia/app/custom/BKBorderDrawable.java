/*
 * Fills its rounded shape with the usual ShapeDrawable paint, then strokes a 2-pixel outline in
 * the given color.
 */
package com.ralrinia.app.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class BKBorderDrawable extends ShapeDrawable {
    private final Paint strokePaint = new Paint();

    public BKBorderDrawable(int colors, RoundRectShape shape) {
        super(shape);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(colors);
        strokePaint.setStrokeWidth(2);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The outline is a rectangle over the bounds, drawn after the fill so it stays on top.
        canvas.drawRect(this.getBounds(), this.strokePaint);
    }
}
