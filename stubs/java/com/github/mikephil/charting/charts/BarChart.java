// Stand-in for MPAndroidChart's BarChart (not served): draws the given bars from zero, with their values, over its axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xSpace() {
        return mData.getBarWidth() / 2f;
    }

    /**
     * Highlighted bars are drawn like any other bar here, while the library draws a highlight over
     * a selected bar.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            BarDataSet set = (BarDataSet) mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getValues().get(i);
                float base = py(0, set.getAxisDependency());
                float top = base + (py(e.getY(), set.getAxisDependency()) - base) * mPhaseY;
                mRenderPaint.setColor(set.getBarColor(i));
                mRenderPaint.setStyle(set.getBarStyle(i));
                canvas.drawRect(px(e.getX() - half), Math.min(base, top), px(e.getX() + half), Math.max(base, top), mRenderPaint);
                if (set.isDrawValuesEnabled()) {
                    mValuePaint.setColor(set.getValueTextColor(i));
                    mValuePaint.setTextSize(set.getValueTextSize());
                    float y = e.getY() >= 0 ? top - 4 * mDensity : top + mValuePaint.getTextSize();
                    canvas.drawText(set.formatValue(e.getY(), e, s, mViewPortHandler), px(e.getX()), y, mValuePaint);
                }
            }
        }
    }
}
