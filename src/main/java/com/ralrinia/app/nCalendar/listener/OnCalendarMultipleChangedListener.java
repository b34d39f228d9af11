package com.ralrinia.app.nCalendar.listener;

import com.ralrinia.app.nCalendar.calendar.BaseCalendar;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * A week was selected (SelectedModel.MULTIPLE): the selected dates and the dates of the page shown.
 */
public interface OnCalendarMultipleChangedListener {
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> selectedList, List<LocalDate> currectDateList);
}
