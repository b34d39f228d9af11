// Stand-in for MPAndroidChart's BarEntry (not served): one bar, with an open and close that say whether it rises or falls.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float mOpen;
    private final float mClose;

    /** The bar counts as rising when close is above open, falling when below. */
    public BarEntry(float x, float y, float open, float close) {
        super(x, y);
        mOpen = open;
        mClose = close;
    }

    public float getOpen() {
        return mOpen;
    }

    public float getClose() {
        return mClose;
    }
}
