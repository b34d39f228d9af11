package com.ralrinia.app.nCalendar.utils;

import android.content.Context;
import android.util.TypedValue;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Dates and sizes for the calendar.
 */
public class CalendarUtil {
    /** firstDayOfWeek value for weeks that start on Monday; any other value starts them on Sunday. */
    public static final int MONDAY = 301;

    /** The seven dates of the week the date is in. */
    public static List<LocalDate> getWeekCalendar(LocalDate date, int firstDayOfWeek) {
        int dayOfWeek = date.getDayOfWeek();
        int back = firstDayOfWeek == MONDAY ? dayOfWeek - DateTimeConstants.MONDAY : dayOfWeek % 7;
        LocalDate first = date.minusDays(back);
        List<LocalDate> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            week.add(first.plusDays(i));
        }
        return week;
    }

    /** The whole weeks that hold the month of the date, six of them with allSixLines. */
    public static List<LocalDate> getMonthCalendar(LocalDate date, int firstDayOfWeek, boolean allSixLines) {
        LocalDate firstOfMonth = date.withDayOfMonth(1);
        LocalDate lastOfMonth = firstOfMonth.plusMonths(1).minusDays(1);
        List<LocalDate> dates = new ArrayList<>();
        LocalDate day = getWeekCalendar(firstOfMonth, firstDayOfWeek).get(0);
        while (!day.isAfter(lastOfMonth) || dates.size() % 7 != 0 || (allSixLines && dates.size() < 42)) {
            dates.add(day);
            day = day.plusDays(1);
        }
        return dates;
    }

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
