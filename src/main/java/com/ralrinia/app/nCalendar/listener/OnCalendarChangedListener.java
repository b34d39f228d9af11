package com.ralrinia.app.nCalendar.listener;

import com.ralrinia.app.nCalendar.calendar.BaseCalendar;

import org.joda.time.LocalDate;

/**
 * A date was selected (SelectedModel.SINGLE_SELECTED); year and month are those of the page shown.
 */
public interface OnCalendarChangedListener {
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate);
}
