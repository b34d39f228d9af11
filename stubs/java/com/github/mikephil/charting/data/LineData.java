// Stand-in for MPAndroidChart's LineData (not served): the line data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData {
    public LineData() {
    }

    public LineData(List<ILineDataSet> dataSets) {
        for (ILineDataSet set : dataSets) addDataSet(set);
    }

    public void addDataSet(ILineDataSet dataSet) {
        mDataSets.add((LineDataSet) dataSet);
    }
}
