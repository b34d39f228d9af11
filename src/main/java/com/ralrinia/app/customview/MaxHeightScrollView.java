/*
 * Measures a ScrollView at most a fraction of BtckanApplication.mScreenHeight tall. The fraction
 * comes from height_percent, 0.6 by default, and the parent's height spec is replaced on every
 * pass.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;

public class MaxHeightScrollView extends ScrollView {

    private float heightPercent ;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        heightPercent = ta.getFloat(R.styleable.MaxHeightScrollView_height_percent, 0.6f);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            // The parent's spec, even an EXACTLY one, is replaced. For example, 2000 * 0.6 gives
            // AT_MOST 1200, and the int cast truncates any fraction. The parent's spec is kept
            // only if this throws.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(BtckanApplication.mScreenHeight * heightPercent), MeasureSpec.AT_MOST);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
