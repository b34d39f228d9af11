// Stand-in for MPAndroidChart's BarData (not served): the bar data set of a chart and the width of its bars.
package com.github.mikephil.charting.data;

public class BarData extends ChartData {
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    /** Width of a bar in x units. */
    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
