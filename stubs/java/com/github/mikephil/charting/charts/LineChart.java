// Stand-in for MPAndroidChart's LineChart (not served): draws the given line data over its axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub draws each data set itself, by index. MPAndroidChart's LineChart does not override
     * this; it hands drawing to a line renderer.
     */
    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            drawLineDataSet(canvas, (LineDataSet) mData.getDataSets().get(i), i);
        }
    }
}
