// Stand-in for MPAndroidChart's LineDataSet (not served): points joined by a straight or smoothed line.
package com.github.mikephil.charting.data;

import android.content.res.Resources;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private Mode mMode = Mode.LINEAR;
    private boolean mDrawCircles = true;
    private boolean mDrawFilled;
    private float mLineWidth = 1 * Resources.getSystem().getDisplayMetrics().density;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    /** Whether the area under the line is filled with its colour. */
    public void setDrawFilled(boolean enabled) {
        mDrawFilled = enabled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    /** Width in dp. */
    public void setLineWidth(float width) {
        mLineWidth = width * Resources.getSystem().getDisplayMetrics().density;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public enum Mode {
        LINEAR,
        CUBIC_BEZIER
    }
}
