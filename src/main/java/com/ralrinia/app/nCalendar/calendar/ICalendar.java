package com.ralrinia.app.nCalendar.calendar;

import com.ralrinia.app.nCalendar.utils.Attrs;

/**
 * What a painter needs from the calendar it draws for.
 */
public interface ICalendar {
    Attrs getAttrs();

    /** Draws the calendar again, e.g. after the painter's marks changed. */
    void notifyCalendar();
}
