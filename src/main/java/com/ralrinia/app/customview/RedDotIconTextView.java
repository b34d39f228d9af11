/*
 * Draws the icon text, then, while the tip is on, a dot just past the end of the first text line,
 * level with the top padding. setTipOn invalidates, so the change shows on the next draw.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.joanzapata.iconify.widget.IconTextView;
import com.ralrinia.app.util.Misc;

/**
 * IconTextView with a red dot after its text, shown while the tip is on (for orders waiting on
 * the user).
 */
public class RedDotIconTextView extends IconTextView {
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mTipOn;

    public RedDotIconTextView(Context context) {
        super(context);
        mDotPaint.setColor(Color.parseColor("#DE4D42"));
    }

    public RedDotIconTextView(Context context, AttributeSet attrs) {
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
        // Before the first layout there is no Layout to measure, so no dot is drawn.
        if (mTipOn && getLayout() != null) {
            float r = Misc.dpToPx(3);
            // The centre sits one diameter past the first line, capped so the dot stays inside the
            // right edge. With r = 9, padding 12 and a 100 px line, x = 130. In a view 120 px
            // wide, x becomes 111.
            float x = Math.min(getWidth() - r, getPaddingLeft() + getLayout().getLineWidth(0) + r * 2);
            canvas.drawCircle(x, getPaddingTop() + r, r, mDotPaint);
        }
    }
}
