// Stand-in for MPAndroidChart's ChartData (not served): the data sets one chart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {
    protected final List<DataSet<?>> mDataSets = new ArrayList<>();

    public List<DataSet<?>> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (DataSet<?> set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (DataSet<?> set : mDataSets) set.setValueFormatter(formatter);
    }

    /** Size in dp, for every data set. */
    public void setValueTextSize(float size) {
        for (DataSet<?> set : mDataSets) set.setValueTextSize(size);
    }
}
