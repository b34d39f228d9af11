/*
 * Draws a small right-pointing arrow in the divider color: a stroked curve that bends down from
 * the top-left corner into a level shaft, then a filled triangular head. Every coordinate is a
 * fixed dp offset from the view's origin, so the drawing does not scale with the view's size.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class BKLineView extends View {

    private Paint paint;

    public BKLineView(Context context) {
        super(context);
        init();
    }

    public BKLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BKLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)));
        paint.setStrokeWidth(Misc.dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The style is set again on each pass because the triangle below leaves the paint in FILL.
        paint.setStyle(Paint.Style.STROKE);
        Path mPath = new Path();
        mPath.moveTo(0, 0);
        // The oval spans 0 to 10dp across and -5 to 5dp down. Starting at 180 degrees, its left
        // point at the origin, and sweeping -90 degrees ends at its bottom point (5dp, 5dp).
        mPath.arcTo(new RectF(0, -Misc.dpToPx(5), Misc.dpToPx(10), Misc.dpToPx(5)), 180, -90);
        mPath.lineTo(Misc.dpToPx(25), Misc.dpToPx(5));
        canvas.drawPath(mPath, paint);

        Path mTrianglePath = new Path();
        paint.setStyle(Paint.Style.FILL);
        // The head's corners are (25, 0), (32, 5) and (25, 10) in dp, so its tip sits level with
        // the shaft at 5dp.
        mTrianglePath.moveTo(Misc.dpToPx(25), 0);
        mTrianglePath.lineTo(Misc.dpToPx(32), Misc.dpToPx(5));
        mTrianglePath.lineTo(Misc.dpToPx(25), Misc.dpToPx(10));
        mTrianglePath.lineTo(Misc.dpToPx(25), 0);
        canvas.drawPath(mTrianglePath, paint);
    }
}
