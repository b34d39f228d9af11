// Stand-in for MPAndroidChart's CombinedData (not served): the line data a combined chart draws.
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData {
    public void setData(LineData data) {
        mDataSets.clear();
        mDataSets.addAll(data.getDataSets());
    }
}
