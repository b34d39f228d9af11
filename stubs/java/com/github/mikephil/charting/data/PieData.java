// Stand-in for MPAndroidChart's PieData (not served): the one data set of a pie chart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData {
    public PieData(PieDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    public PieDataSet getDataSet() {
        return (PieDataSet) mDataSets.get(0);
    }
}
