// Stand-in for MPAndroidChart's LimitLine (not served): a horizontal line drawn across the chart at one value.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {
    private final float mLimit;
    private int mLineColor = Color.rgb(237, 91, 91);

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() {
        return mLimit;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }
}
