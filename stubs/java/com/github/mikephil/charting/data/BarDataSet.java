// Stand-in for MPAndroidChart's BarDataSet (not served): bars, coloured by whether each rises or falls when those colours are set.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private Integer mIncreasingColor;
    private Integer mDecreasingColor;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.FILL;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    /** A rising bar takes the increasing colour, a falling one the decreasing colour, else the set's colours. */
    public int getBarColor(int index) {
        BarEntry e = mValues.get(index);
        if (e.getClose() > e.getOpen() && mIncreasingColor != null) return mIncreasingColor;
        if (e.getClose() < e.getOpen() && mDecreasingColor != null) return mDecreasingColor;
        return getColor(index);
    }

    public Paint.Style getBarStyle(int index) {
        BarEntry e = mValues.get(index);
        return e.getClose() < e.getOpen() ? mDecreasingPaintStyle : mIncreasingPaintStyle;
    }
}
