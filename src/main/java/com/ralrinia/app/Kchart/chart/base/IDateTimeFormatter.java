/*
 * Turns a Date into a display string, so chart views can take any date label format.
 */
package com.ralrinia.app.Kchart.chart.base;

import java.util.Date;

public interface IDateTimeFormatter {
    String format(Date date);
}
