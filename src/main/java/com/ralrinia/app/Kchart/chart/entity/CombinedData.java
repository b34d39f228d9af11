package com.ralrinia.app.Kchart.chart.entity;

/**
 * What one ChartDraw panel draws: its line series and its bars, either of which may be absent.
 */
public class CombinedData {
    private LineData mLineData;
    private BarData mBarData;

    public LineData getmLineData() {
        return mLineData;
    }

    public void setmLineData(LineData lineData) {
        mLineData = lineData;
    }

    public BarData getmBarData() {
        return mBarData;
    }

    public void setmBarData(BarData barData) {
        mBarData = barData;
    }
}
