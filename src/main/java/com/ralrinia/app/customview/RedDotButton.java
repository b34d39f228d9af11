/*
 * Draws the button as usual, then adds a filled dot near its top right corner while the last
 * setTipOn call passed true. setTipOn stores the flag and invalidates, so the next draw adds or
 * drops the dot.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralrinia.app.util.Misc;

/**
 * Button with a red dot at its top right corner, shown while the tip is on (unread arbitration
 * messages).
 */
public class RedDotButton extends Button {
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mTipOn;

    public RedDotButton(Context context) {
        super(context);
        // The constructors don't chain to each other, so each one sets the paint colour.
        mDotPaint.setColor(Color.parseColor("#DE4D42"));
    }

    public RedDotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setColor(Color.parseColor("#DE4D42"));
    }

    public void setTipOn(boolean tipOn) {
        mTipOn = tipOn;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTipOn) {
            float r = Misc.dpToPx(3);
            // A centre at (width − 2r, 2r) leaves a gap of r between the dot and the top and right
            // edges.
            canvas.drawCircle(getWidth() - r * 2, r * 2, r, mDotPaint);
        }
    }
}
