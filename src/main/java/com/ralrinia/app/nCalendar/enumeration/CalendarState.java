package com.ralrinia.app.nCalendar.enumeration;

/**
 * Whether a calendar shows a whole month or one week; the value is the one the defaultCalendar
 * attribute takes.
 */
public enum CalendarState {
    MONTH(101),
    WEEK(102);

    private final int value;

    CalendarState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
