// Stand-in for MPAndroidChart's IAxisValueFormatter (not served): turns an axis position into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
