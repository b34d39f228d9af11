/*
 * Keeps the text on one line by stepping its size down 1px at a time from mMaxTextSize until
 * measureText fits the inner width, or the 8sp floor is reached. The fit reruns on text changes,
 * width changes and explicit size changes. Fitting goes through super.setTextSize, so the fitted
 * size never replaces the cap captured in init and setTextSize.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line TextView that shrinks its text size until the text fits its width, never below
 * MIN_TEXT_SIZE_SP. The size set in layout or by setTextSize is the largest it uses.
 */
public class AutofitTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 8;
    private float mMaxTextSize;
    /**
     * Scratch paint copied from the view's paint, so trial sizes don't touch the drawn text.
     */
    private final Paint mTestPaint = new Paint();

    public AutofitTextView(Context context) {
        super(context);
        init();
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMaxTextSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mMaxTextSize = getTextSize();
        refitText(getText() == null ? "" : getText().toString(), getWidth());
    }

    private void refitText(String text, int viewWidth) {
        // Width is 0 before layout, so nothing is fitted until onSizeChanged supplies one.
        if (viewWidth <= 0 || mMaxTextSize <= 0) {
            return;
        }
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = mMaxTextSize;
        mTestPaint.set(getPaint());
        mTestPaint.setTextSize(size);
        // Example: max 40px, a 250px space, and text measuring 300px at 40px; since width scales
        // with size, about 34px still gives roughly 255px and 33px gives roughly 248px, so the
        // loop stops at 33.
        while (size > min && mTestPaint.measureText(text) > available) {
            size -= 1;
            mTestPaint.setTextSize(size);
        }
        // The loop can step just below min, e.g. from 21.5 to 20.5 with min 21, so max clamps the
        // result back to the floor.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, min));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor calls this before init and before mTestPaint is assigned, while
        // mMaxTextSize is still 0; this check skips fitting in that state.
        if (mMaxTextSize > 0) {
            refitText(text.toString(), getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height-only changes cannot affect the horizontal fit.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
