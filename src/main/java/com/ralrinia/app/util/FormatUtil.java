package com.ralrinia.app.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date, duration and size formatting for the record lists, pickers and players.
 */
public class FormatUtil {

    /**
     * First year offered by the year pickers.
     */
    public static final int START_YEAR = 2017;

    private static final int MAX_NAME_LENGTH = 10;

    private static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String formatTime(long timeMillis, String pattern) {
        return format(pattern, timeMillis);
    }

    /** yyyy-MM-dd HH:mm */
    public static String covertTimeMillsToCalendarYearMonthDayHourMinuteType1(Context context, long timeMillis) {
        return format("yyyy-MM-dd HH:mm", timeMillis);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String covertTimeMillsToCalendarYearMonthDayHourMinuteType2(Context context, long timeMillis) {
        return format("yyyy-MM-dd HH:mm:ss", timeMillis);
    }

    /** yyyy/MM/dd HH:mm */
    public static String covertTimeMillsToCalendarYearMonthDayHourMinuteType3(Context context, long timeMillis) {
        return format("yyyy/MM/dd HH:mm", timeMillis);
    }

    /** MM-dd HH:mm */
    public static String covertTimeMillsToCalendarYearMonthDayHourMinuteType4(Context context, long timeMillis) {
        return format("MM-dd HH:mm", timeMillis);
    }

    /** HH:mm:ss MM/dd */
    public static String covertTimeMillsToCalendarYearMonthDayHourMinuteType5(Context context, long timeMillis) {
        return format("HH:mm:ss MM/dd", timeMillis);
    }

    /** MM-dd HH:mm:ss */
    public static String covertTimeMillsToCalendarYearMonthDayHourMinuteType6(Context context, long timeMillis) {
        return format("MM-dd HH:mm:ss", timeMillis);
    }

    /** MM-dd */
    public static String covertTimeMillsToCalendarDateIgnoreYear(Context context, long timeMillis) {
        return format("MM-dd", timeMillis);
    }

    /** HH:mm */
    public static String covertTimeMillsToOnlyTime(Context context, long timeMillis) {
        return format("HH:mm", timeMillis);
    }

    /**
     * Month heading for record lists: yyyy-MM.
     */
    public static String covertTimeForShort(Context context, long timeMillis) {
        return format("yyyy-MM", timeMillis);
    }

    /**
     * Seconds as mm:ss, or HH:mm:ss from one hour on.
     */
    public static String formatDuring(long seconds) {
        seconds = Math.max(0, seconds);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Played and total seconds as "mm:ss/mm:ss".
     */
    public static String formatDuring(long currentSeconds, long totalSeconds) {
        return formatDuring(currentSeconds) + "/" + formatDuring(totalSeconds);
    }

    /**
     * Seconds always as HH:mm:ss.
     */
    public static String formatDuringHMS(long seconds) {
        seconds = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Clamps value into [min, max].
     */
    public static int rangeInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * value, but not below min.
     */
    public static long rangeMinInt(long value, int min) {
        return Math.max(value, min);
    }

    /**
     * A duration in milliseconds as whole days (at least 1), e.g. how long a trader is verified.
     */
    public static long generateDayTime(long durationMillis) {
        return Math.max(1, durationMillis / (24L * 3600 * 1000));
    }

    /**
     * A duration in milliseconds in its largest unit: "5s", "3m", "2h".
     */
    public static String generateTime(long durationMillis) {
        long seconds = Math.max(0, durationMillis / 1000);
        if (seconds < 60) {
            return seconds + "s";
        } else if (seconds < 3600) {
            return seconds / 60 + "m";
        }
        return seconds / 3600 + "h";
    }

    /**
     * The end time of a vote: time of day when it is today, date and time otherwise.
     */
    public static String generateVoteTime(Context context, long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        boolean sameDay = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return format(sameDay ? "HH:mm" : "yyyy-MM-dd HH:mm", timeMillis);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Year labels from START_YEAR to this year.
     */
    public static List<String> getYears(Context context, boolean asc) {
        return getYears(context, START_YEAR, getCurrentYear(), asc);
    }

    public static List<String> getYears(Context context, int startYear, int endYear, boolean asc) {
        List<String> years = new ArrayList<>();
        for (int year = startYear; year <= endYear; year++) {
            years.add(String.valueOf(year));
        }
        if (!asc) {
            Collections.reverse(years);
        }
        return years;
    }

    /**
     * For each year of getYears, its month labels "1" to "12"; this year stops at the current
     * month.
     */
    public static List<List<String>> getMonthYears(Context context, boolean asc) {
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        List<List<String>> result = new ArrayList<>();
        for (int year = START_YEAR; year <= currentYear; year++) {
            int last = year == currentYear ? now.get(Calendar.MONTH) + 1 : 12;
            List<String> months = new ArrayList<>();
            for (int month = 1; month <= last; month++) {
                months.add(String.valueOf(month));
            }
            if (!asc) {
                Collections.reverse(months);
            }
            result.add(months);
        }
        if (!asc) {
            Collections.reverse(result);
        }
        return result;
    }

    /**
     * First millisecond of the month (month 0-based).
     */
    public static long getMonthBegin(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Last millisecond of the month (month 0-based).
     */
    public static long getMonthEnd(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1, 0, 0, 0);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * A byte count as B, KB, MB or GB with two decimals.
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.00").format(size) + units[unit];
    }

    public static String getFormatSize(long size) {
        return getFormatSize((double) size);
    }

    /**
     * A user mention as the text views show it: "@name".
     */
    public static String formatUserElement(Context context, String userId, String name) {
        return "@" + (name == null ? "" : name);
    }

    /**
     * A ksite (tribe) mention as the text views show it: "#name#".
     */
    public static String formatKSiteElement(Context context, String gid, String name) {
        return "#" + (name == null ? "" : name) + "#";
    }

    /**
     * An article mention as the text views show it: its title, as the caller has quoted it.
     */
    public static String formatArticleElement(Context context, String articleId, String type, String title) {
        return title == null ? "" : title;
    }

    /**
     * The word for a content source type ("article", "comment", …) that a message refers to.
     */
    public static String getSourceTypeStr(Context context, String sourceType) {
        return sourceType == null ? "" : sourceType;
    }

    /**
     * Long names are cut to MAX_NAME_LENGTH characters followed by "...".
     */
    public static String subStringLength(String text) {
        if (text == null) {
            return "";
        }
        return text.length() > MAX_NAME_LENGTH ? text.substring(0, MAX_NAME_LENGTH) + "..." : text;
    }
}
