/*
 * Draws an ImageSpan so the drawable is centred vertically on the text line, not sitting on the
 * baseline.
 */
package com.ralrinia.app.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AlignCenterImageSpan extends ImageSpan {

    public AlignCenterImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline and ascent is negative. With y=50, ascent=-20, descent=5 and a bounds
        // bottom of 24, (55+30)/2 is 42 and 42-12 is 30, so the image spans 30 to 54, centred on
        // 42.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
