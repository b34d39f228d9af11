/*
 * Draws a column of section letters, one per row, and turns touches on it into letter callbacks.
 * setNavigators replaces the letters and re-measures the view, because its size comes from how
 * many letters there are and how wide the widest one is. onMeasure, onDraw and onTouchEvent all
 * use the same letterHeight for a row, so a drawn row and a touched row always match. mFocusIndex
 * is shared by draw(letter) and touch handling, and whichever of them ran last decides which
 * letter is coloured. The listener receives the start of each drag, every change of letter, and
 * the end.
 */
package com.ralrinia.app.customview.contact;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical strip of section letters beside a contact list. It is exactly as tall as its letters
 * (letterSize plus letterSpacingExtra each); touching or sliding over it reports the letter under
 * the finger, and draw(letter) highlights the section currently at the list's top in
 * focusLetterColor.
 */
public class IndexBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mNavigators = new ArrayList<>();
    private int mLetterColor;
    private int mFocusLetterColor;
    private float mLetterSpacingExtra;
    /**
     * -1 means no letter is highlighted; indexOf also returns -1 for a letter the list doesn't
     * hold.
     */
    private int mFocusIndex = -1;
    private OnTouchingLetterChangeListener mListener;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);
        mLetterColor = ta.getColor(R.styleable.IndexBar_letterColor, Color.parseColor("#979DBE"));
        mFocusLetterColor = ta.getColor(R.styleable.IndexBar_focusLetterColor, Color.parseColor("#4B5FE1"));
        mPaint.setTextSize(ta.getDimension(R.styleable.IndexBar_letterSize, Misc.dpToPx(11)));
        mLetterSpacingExtra = ta.getDimension(R.styleable.IndexBar_letterSpacingExtra, Misc.dpToPx(4));
        ta.recycle();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNavigators(List<String> navigators) {
        // The letters are copied into the view's own list, so later changes to the caller's list
        // don't reach it; null leaves the list empty.
        mNavigators.clear();
        if (navigators != null) {
            mNavigators.addAll(navigators);
        }
        // The old index may now point at a different letter or past the end, so focus is cleared.
        // requestLayout is needed because the measured size depends on the letters.
        mFocusIndex = -1;
        requestLayout();
        invalidate();
    }

    /**
     * Highlights the given letter.
     */
    public void draw(String letter) {
        int index = mNavigators.indexOf(letter);
        if (index != mFocusIndex) {
            mFocusIndex = index;
            invalidate();
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangeListener listener) {
        mListener = listener;
    }

    private float letterHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Row height is the font's full ascent-to-descent span plus the extra spacing: with ascent
        // -10 px, descent 3 px and 4 px extra, a row is 17 px.
        return fm.descent - fm.ascent + mLetterSpacingExtra;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String s : mNavigators) {
            maxWidth = Math.max(maxWidth, mPaint.measureText(s));
        }
        // The width fits the widest letter plus padding and 8 dp of margin; resolveSize then lets
        // an exact or smaller parent constraint win.
        int width = (int) Math.ceil(maxWidth) + getPaddingLeft() + getPaddingRight() + Misc.dpToPx(8);
        int height = (int) Math.ceil(letterHeight() * mNavigators.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = letterHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mNavigators.size(); i++) {
            mPaint.setColor(i == mFocusIndex ? mFocusLetterColor : mLetterColor);
            float top = getPaddingTop() + h * i;
            // Ascent is negative, so subtracting the mean of descent and ascent centres the glyph
            // in its row: with the figures above, row 0 has its baseline at 8.5 + 3.5 = 12.
            float baseline = top + h / 2 - (fm.descent + fm.ascent) / 2;
            canvas.drawText(mNavigators.get(i), cx, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters the touch isn't consumed and passes to the views beneath.
        if (mNavigators.isEmpty()) {
            return false;
        }
        // The row under the finger: y = 40 px with 17 px rows gives index 2. Touches above the
        // first row or below the last are clamped, so a drag past either end keeps reporting the
        // end letter.
        int index = (int) ((event.getY() - getPaddingTop()) / letterHeight());
        index = Math.max(0, Math.min(mNavigators.size() - 1, index));
        String letter = mNavigators.get(index);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFocusIndex = index;
                invalidate();
                if (mListener != null) {
                    mListener.onTouchingStart(letter);
                    mListener.onTouchingLetterChanged(letter);
                }
                // Returning true for the down event is what makes the view receive the rest of the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving within one row reports nothing; only a change of row calls the listener.
                if (index != mFocusIndex) {
                    mFocusIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(letter);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The end callback gets the letter under the finger when it lifts, and the
                // highlight stays on that letter.
                if (mListener != null) {
                    mListener.onTouchingEnd(letter);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchingLetterChangeListener {
        void onTouchingLetterChanged(String s);

        void onTouchingStart(String s);

        void onTouchingEnd(String s);
    }
}
