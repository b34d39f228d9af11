/*
 * Adds a numeric corner mark to a ToggleButtonGroupButton, drawn after the parent's own content
 * and tip. Only positive numbers show; the initial Integer.MIN_VALUE hides the mark, and values
 * over 999 show as "999+". The mark reuses the button's text paint at a temporary 9dp size.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class ToggleButtonGroupCornerMarkButton extends ToggleButtonGroupButton {

    private int mCornerMarkNumber = Integer.MIN_VALUE;

    private CornerMark mCornerMark;

    public ToggleButtonGroupCornerMarkButton(Context context) {
        super(context);
        init();
    }

    public ToggleButtonGroupCornerMarkButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToggleButtonGroupCornerMarkButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Separate from the parent's private init, which has already run from the superclass
     * constructor.
     */
    private void init() {
        mCornerMark = new CornerMark(getContext());
    }

    public void setCornerMark(int number) {
        mCornerMarkNumber = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCornerMarkNumber > 0)
            drawCornerMark(canvas, mCornerMarkNumber > 999 ? "999+" : String.valueOf(mCornerMarkNumber));
    }

    protected void drawCornerMark(Canvas canvas, String text) {
        Paint paint = getPaint();
        float originSize = paint.getTextSize();
        // The button's own text paint is resized, so the original size is restored at the end to
        // keep normal label drawing unchanged.
        paint.setTextSize(Misc.dpToPx(9.0F));
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        float x = getWidth() - rect.width() - mCornerMark.marginRight;
        float y = rect.height() + mCornerMark.marginTop;
        Drawable d = getCompoundDrawables()[1];
        if (d != null) {
            int dWidth = d.getIntrinsicWidth();
            if (dWidth > 0) {
                int l = getWidth() / 2 + dWidth / 2;

                // With a top drawable the mark starts one text width past its right edge: for a
                // width of 100, a drawable width of 40 and text 12 wide, x is 82.
                x = l + rect.width();
            }
        }
        canvas.drawText(text, x, y, paint);
        paint.setTextSize(originSize);
    }
}
