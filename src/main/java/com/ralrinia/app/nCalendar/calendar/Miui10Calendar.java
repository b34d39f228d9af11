package com.ralrinia.app.nCalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.ralrinia.app.nCalendar.enumeration.CalendarState;
import com.ralrinia.app.nCalendar.listener.OnCalendarStateChangedListener;

/**
 * A calendar that folds between the whole month and the selected date's week: toWeek/toMonth, or
 * a fling up or down on it. With week hold on, a fling down doesn't open the month.
 */
public class Miui10Calendar extends BaseCalendar {
    private CalendarState state;
    private boolean weekHold;
    private OnCalendarStateChangedListener stateChangedListener;

    public Miui10Calendar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        state = attrs.defaultCalendar == CalendarState.WEEK.getValue() ? CalendarState.WEEK : CalendarState.MONTH;
    }

    public CalendarState getCalendarState() {
        return state;
    }

    /** Shows the state without telling the listener. */
    public void setCalendarState(CalendarState calendarState) {
        state = calendarState;
        requestLayout();
        invalidate();
    }

    public void toWeek() {
        changeState(CalendarState.WEEK);
    }

    public void toMonth() {
        changeState(CalendarState.MONTH);
    }

    private void changeState(CalendarState target) {
        if (state == target) {
            return;
        }
        setCalendarState(target);
        if (stateChangedListener != null) {
            stateChangedListener.onCalendarStateChange(target);
        }
    }

    public void setWeekHoldEnable(boolean weekHold) {
        this.weekHold = weekHold;
    }

    public void setOnCalendarStateChangedListener(OnCalendarStateChangedListener listener) {
        stateChangedListener = listener;
    }

    @Override
    protected boolean isWeekPage() {
        return state == CalendarState.WEEK;
    }

    @Override
    protected void onVerticalFling(boolean up) {
        if (up) {
            toWeek();
        } else if (!weekHold) {
            toMonth();
        }
    }
}
