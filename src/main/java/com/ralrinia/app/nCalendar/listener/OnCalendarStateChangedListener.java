package com.ralrinia.app.nCalendar.listener;

import com.ralrinia.app.nCalendar.enumeration.CalendarState;

/**
 * The calendar switched between month and week.
 */
public interface OnCalendarStateChangedListener {
    void onCalendarStateChange(CalendarState calendarState);
}
