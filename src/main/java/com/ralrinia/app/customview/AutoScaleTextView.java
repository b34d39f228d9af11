/*
 * Shrinks the text size until the whole text fits the view's inner width on one line, staying
 * between a minimum and the size read at inflation. A refit runs on each text change and on each
 * width change. Before the first layout the width is 0, so refits from onTextChanged return early
 * and onSizeChanged does the first one.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;

public class AutoScaleTextView extends AppCompatTextView {

    private Paint textPaint = new Paint();

    private float minTextSize;

    private float preferredTextSize;

    private float mLastMinTextSize;
    private float mLastPreferredTextSize;
    private boolean mIsExchange;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScaleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, defStyleAttr, 0);

        // getDimension returns pixels, so the fallback 12 means 12 px, not 12 sp.
        minTextSize = typedArray.getDimension(R.styleable.AutoScaleTextView_minTextSize, 12);
        mLastMinTextSize = minTextSize;
        mIsExchange = typedArray.getBoolean(R.styleable.AutoScaleTextView_isExchange, false);
        typedArray.recycle();

        preferredTextSize = getTextSize();
        mLastPreferredTextSize = preferredTextSize;
    }

    /**
     * Takes effect at the next refit, where it is replaced by the inflated value if the exchange
     * flag is set.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void resetTextSize(float minTextSize) {
        preferredTextSize = mLastPreferredTextSize;
        this.minTextSize = minTextSize;
    }

    private void refitText(String text, int textWidth) {
        if (textWidth <= 0 || text == null || text.length() == 0) return;

        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        // Copying the view's paint keeps its typeface and other settings so measurements match,
        // while the search changes only this copy's size.
        textPaint.set(this.getPaint());
        // The search narrows local copies of both fields. With the exchange flag, refits start
        // from the sizes read at inflation.
        if (mIsExchange) {
            minTextSize = mLastMinTextSize;
            preferredTextSize = mLastPreferredTextSize;
        }

        // Binary search between the minimum and preferred sizes for the largest size that fits.
        float low = minTextSize;
        float high = preferredTextSize;
        // Example with min 12 and preferred 40: size 26 is tried; if it is too wide, high becomes
        // 26, else low does, until the gap is 0.5 or less. Since low is applied, text that never
        // fits gets the minimum size.
        while ((high - low) > 0.5f) {
            float size = (high + low) / 2;
            textPaint.setTextSize(size);
            if (textPaint.measureText(text) >= targetWidth) {
                high = size;
            } else {
                low = size;
            }
        }

        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        refitText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }
}
