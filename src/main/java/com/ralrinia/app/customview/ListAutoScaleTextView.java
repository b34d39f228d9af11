/*
 * Shrinks the font so the text fits on one line inside the view's width minus its padding. Each
 * time the text or the width changes, refitText runs a binary search between a minimum size and a
 * preferred size and applies the largest size that fits. The preferred size is the text size at
 * construction. When isExchange is set, every refit first restores both bounds read at
 * construction.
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

public class ListAutoScaleTextView extends AppCompatTextView {

	// Minimum text size for this text view
	private float mLastMinTextSize;
	/**
	 * Lower bound of the search, in pixels; getDimension's default of 12 is also taken as pixels.
	 */
	private float minTextSize;

	// Preferred (upper bound) text size for this text view
	private float mLastPreferredTextSize;
	/**
	 * Upper bound, taken from getTextSize at construction, which is in pixels.
	 */
	private float preferredTextSize;

	// Paint used to measure the text
	private Paint textPaint = new Paint();

	/**
	 * When true, every refit resets both bounds to their constructor values, so setMinTextSize has
	 * no lasting effect.
	 */
	private boolean mIsExchange;

	public ListAutoScaleTextView(Context context) {
		this(context, null);
	}

	public ListAutoScaleTextView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListAutoScaleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, defStyleAttr, 0);
		mLastMinTextSize = minTextSize = a.getDimension(R.styleable.AutoScaleTextView_minTextSize, 12);
		mIsExchange = a.getBoolean(R.styleable.AutoScaleTextView_isExchange, false);
		a.recycle();
		mLastPreferredTextSize = preferredTextSize = getTextSize();
	}


	/**
	 * Takes effect at the next refit only.
	 */
	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
	}

	private void refitText(String text, int textWidth) {
		// Width is 0 before layout, so text set that early is fitted later by onSizeChanged.
		if (textWidth > 0 && text != null && text.length() != 0) {
			int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();


			// The measurement uses a copy of the view's paint, so trial sizes never touch the
			// paint that draws the text.
			textPaint.set(getPaint());
			if (mIsExchange) {
				minTextSize = mLastMinTextSize;
				preferredTextSize = mLastPreferredTextSize;
			}


			// Binary search for the largest size that fits the available width
			float lowerSize = minTextSize;
			float higherSize = preferredTextSize;
			// The search stops once the range is at most 0.5 px. For example, with bounds 12..24,
			// a first try of 18 that is too wide gives 12..18, and 15 is tried next. lowerSize is
			// the last size that fitted, or the minimum if none did, so the text can still
			// overflow at the minimum size.
			while ((higherSize - lowerSize) > 0.5) {
				float trySize = (higherSize + lowerSize) / 2;
				textPaint.setTextSize(trySize);
				if (textPaint.measureText(text) >= availableWidth) {
					higherSize = trySize;
					continue;
				} else {
					lowerSize = trySize;
				}
			}


			setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerSize);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
								 final int before, final int after) {
		refitText(text.toString(), this.getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the width affects the fit, so a change in height alone is ignored.
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}

}
