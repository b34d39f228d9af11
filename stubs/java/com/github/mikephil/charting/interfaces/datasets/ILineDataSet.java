// Stand-in for MPAndroidChart's ILineDataSet (not served): the kind of data set a LineData holds.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
