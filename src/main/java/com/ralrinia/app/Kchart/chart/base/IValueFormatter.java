/*
 * Converts a float to its display string, for axis labels and value text.
 */
package com.ralrinia.app.Kchart.chart.base;

public interface IValueFormatter {
    String format(float value);
}
