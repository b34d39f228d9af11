package com.ralrinia.app.nCalendar.enumeration;

/**
 * What a tap selects: the one date, or the whole week the date is in.
 */
public enum SelectedModel {
    SINGLE_SELECTED,
    MULTIPLE
}
