// Stand-in for MPAndroidChart's DataSet (not served): a labelled list of entries and how they are coloured and labelled.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    protected final List<T> mValues;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private List<Integer> mValueColors = new ArrayList<>(Collections.singletonList(Color.BLACK));
    private float mValueTextSize = 17 * DENSITY;
    private boolean mDrawValues = true;
    private boolean mDrawIcons = true;
    private MPPointF mIconsOffset = new MPPointF(0, 0);
    private boolean mHighlightEnabled = true;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private IValueFormatter mValueFormatter;
    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.0");

    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<T>();
        mLabel = label;
    }

    public List<T> getValues() {
        return mValues;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>(Collections.singletonList(color));
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    /** Colours given as colour resource ids. */
    public void setColors(int[] colorIds, Context context) {
        mColors = new ArrayList<>();
        for (int id : colorIds) mColors.add(context.getResources().getColor(id));
    }

    /** The colour of entry index, the list repeating when it is shorter. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setValueTextColor(int color) {
        mValueColors = new ArrayList<>(Collections.singletonList(color));
    }

    public void setValueTextColors(List<Integer> colors) {
        mValueColors = colors;
    }

    public int getValueTextColor(int index) {
        return mValueColors.get(index % mValueColors.size());
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size * DENSITY;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    /** Whether entry icons are drawn; entries here carry no icons, so none are. */
    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    public void setIconsOffset(MPPointF offset) {
        mIconsOffset = offset;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String formatValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler handler) {
        // Without a formatter this stub always shows one decimal place (1234.5 gives "1,234.5", 3
        // gives "3.0"), while MPAndroidChart's default formatter picks the number of decimals from
        // the chart's value range.
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value, entry, dataSetIndex, handler) : mDefaultFormat.format(value);
    }
}
