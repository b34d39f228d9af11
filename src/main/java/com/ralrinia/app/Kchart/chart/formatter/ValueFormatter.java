package com.ralrinia.app.Kchart.chart.formatter;

import com.ralrinia.app.Kchart.chart.base.IValueFormatter;

import java.util.Locale;

/**
 * Default chart value text: two decimals, so 1234.5 is drawn as "1234.50".
 */
public class ValueFormatter implements IValueFormatter {
    @Override
    public String format(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
