/*
 * Holds a calendar's settings as public mutable fields that BaseCalendar and InnerPainter read
 * directly. Colours are ints, sizes and distances are floats, and some ints are coded values such
 * as firstDayOfWeek and pointLocation.
 */
package com.ralrinia.app.nCalendar.utils;

/**
 * The NCalendar attributes of a calendar, as AttrsUtil read them.
 */
public class Attrs {
    public int solarTextColor;
    public int selectSolarTextColorColor;
    public int todaySolarTextColor;
    public int todaySolarSelectTextColor;
    public int lunarTextColor;
    public int selectLunarTextColor;
    public int solarHolidayTextColor;
    public int lunarHolidayTextColor;
    public int solarTermTextColor;
    public int selectCircleColor;
    public float solarTextSize;
    public float lunarTextSize;
    public float lunarDistance;
    public float holidayDistance;
    public float holidayTextSize;
    public float selectCircleRadius;
    public boolean isShowLunar;
    public float pointSize;
    public float pointDistance;
    public int pointColor;
    public int hollowCircleColor;
    public float hollowCircleStroke;
    /**
     * rowHeight divides this by 4, 5 or 6 rows.
     */
    public int calendarHeight;
    public int stretchCalendarHeight;
    public int duration;
    public boolean isShowHoliday;
    public int holidayColor;
    public int workdayColor;
    public int todaySelectContrastColor;
    public int bgCalendarColor;
    /** 300: weeks start on Sunday; 301: on Monday. */
    public int firstDayOfWeek;
    /** 201: points under the date; otherwise above. */
    public int pointLocation;
    /**
     * Miui10Calendar compares this with CalendarState.WEEK's value, 102; anything else starts in
     * month state.
     */
    public int defaultCalendar;
    public int holidayLocation;
    /**
     * These are percentages that the painter scales to 0–255.
     */
    public int alphaColor;
    public int disabledAlphaColor;
    public String disabledString;
    public float stretchTextSize;
    public float stretchTextDistance;
    public int stretchTextColor;
    public boolean isAllMonthSixLine;
    /**
     * Sets the initial year mode; setIsYearCalendar can change it later.
     */
    public boolean isYearCalendar;
}
