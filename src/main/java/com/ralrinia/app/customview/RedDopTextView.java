/*
 * Draws the text, then, if redTipsVisibility was true at inflation, a filled circle in the top
 * right corner. The flag is read once and has no setter, so the dot can't be switched after
 * construction.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

/**
 * TextView with a small red dot at its top right corner, shown when redTipsVisibility is set.
 */
public class RedDopTextView extends AppCompatTextView {
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean mTipVisible;

    public RedDopTextView(Context context) {
        this(context, null);
    }

    public RedDopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RedDopTextView);
        // A missing attribute, or the null attribute set from the one-argument constructor, gives
        // false, so no dot is drawn.
        mTipVisible = ta.getBoolean(R.styleable.RedDopTextView_redTipsVisibility, false);
        ta.recycle();
        mDotPaint.setColor(Color.parseColor("#DE4D42"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTipVisible) {
            float r = Misc.dpToPx(3);
            // A centre at (width − r, r) with radius r makes the circle touch both the top and the
            // right edge.
            canvas.drawCircle(getWidth() - r, r, r, mDotPaint);
        }
    }
}
