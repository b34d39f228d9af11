/*
 * Formats chart dates through one SimpleDateFormat, built once per instance from the shared
 * pattern constant and the device's default locale.
 */
package com.ralrinia.app.Kchart.chart.formatter;

import com.ralrinia.app.Kchart.chart.base.IDateTimeFormatter;
import com.ralrinia.app.util.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default chart date text, in the device's time zone: "yyyy-MM-dd HH:mm".
 */
public class DateFormatter implements IDateTimeFormatter {
    private final SimpleDateFormat mFormat = new SimpleDateFormat(DateFormatUtils.SDF_PATTERN_3, Locale.getDefault());

    @Override
    public String format(Date date) {
        // A null date gives an empty string instead of reaching the formatter.
        if (date == null) {
            return "";
        }
        return mFormat.format(date);
    }
}
