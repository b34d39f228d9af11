/*
 * A calendar View that builds its page of dates from pivot and lays them in a grid. The grid has
 * seven columns, or three months across for a year calendar. Each date cell is drawn through the
 * CalendarPainter, while month names for a year calendar are drawn here. Every selection goes
 * through select, which moves pivot, rebuilds the selected list for the mode, asks for layout and
 * redraw, and optionally reports to both listeners. Taps map to a cell through dateAt, horizontal
 * flings step the page through turnPage, and vertical flings go to onVerticalFling, which
 * subclasses such as Miui10Calendar override together with isWeekPage.
 */
package com.ralrinia.app.nCalendar.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralrinia.app.nCalendar.enumeration.SelectedModel;
import com.ralrinia.app.nCalendar.listener.OnCalendarChangedListener;
import com.ralrinia.app.nCalendar.listener.OnCalendarMultipleChangedListener;
import com.ralrinia.app.nCalendar.painter.CalendarPainter;
import com.ralrinia.app.nCalendar.painter.InnerPainter;
import com.ralrinia.app.nCalendar.utils.Attrs;
import com.ralrinia.app.nCalendar.utils.AttrsUtil;
import com.ralrinia.app.nCalendar.utils.CalendarUtil;

import org.joda.time.LocalDate;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A page of dates (a month, or a week when isWeekPage) drawn by a CalendarPainter, or the twelve
 * months of a year for a year calendar. A tap selects a date (or its week, in
 * SelectedModel.MULTIPLE; or a month, in a year calendar) and the listeners hear it; a sideways
 * fling turns the page and selects the same day there. Today is selected at first and reported
 * once the calendar is laid out.
 */
public class BaseCalendar extends View implements ICalendar {
    /**
     * This is read once in the constructor, and every measure and draw reads its values from here.
     */
    protected final Attrs attrs;
    private final Paint monthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cell = new RectF();
    private final GestureDetector gestures;
    /**
     * Rebuilt from scratch by each select call. Painters get only a read-only view of it.
     */
    private final List<LocalDate> selected = new ArrayList<>();
    private CalendarPainter painter;
    private SelectedModel selectedModel = SelectedModel.SINGLE_SELECTED;
    private boolean yearCalendar;
    /**
     * The date the current page is built around. In a year calendar it is always the first day of
     * a month.
     */
    private LocalDate pivot = new LocalDate();
    /**
     * Ensures the report from the first layout is posted only once for this view.
     */
    private boolean reported;
    private OnCalendarChangedListener changedListener;
    private OnCalendarMultipleChangedListener multipleListener;

    public BaseCalendar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        attrs = AttrsUtil.getAttrs(context, attributeSet);
        yearCalendar = attrs.isYearCalendar;
        // InnerPainter reads getAttrs in its constructor, so attrs must be assigned before this.
        painter = new InnerPainter(this);
        monthPaint.setTextAlign(Paint.Align.CENTER);
        monthPaint.setTextSize(attrs.solarTextSize);
        // This selects today without reporting; the first report waits for onLayout.
        select(pivot, false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap that falls outside the grid gives null and is ignored.
                LocalDate date = dateAt(e.getX(), e.getY());
                if (date != null) {
                    select(date, true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A mostly sideways fling turns the page. A negative velocityX, from a finger
                // moving left, goes to the next page.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    turnPage(velocityX < 0 ? 1 : -1);
                } else {
                    // A negative velocityY is a fling upwards, so up is true.
                    onVerticalFling(velocityY < 0);
                }
                return true;
            }
        });
    }

    @Override
    public Attrs getAttrs() {
        return attrs;
    }

    @Override
    public void notifyCalendar() {
        invalidate();
    }

    public void setCalendarPainter(CalendarPainter painter) {
        this.painter = painter;
        invalidate();
    }

    public void setSelectedMode(SelectedModel model) {
        selectedModel = model;
        // The selected list is rebuilt for the new mode around the same pivot, without telling the
        // listeners.
        select(pivot, false);
    }

    public void setIsYearCalendar(boolean yearCalendar) {
        this.yearCalendar = yearCalendar;
        // Switching to the year calendar moves pivot to the first of its month. requestLayout is
        // needed because the row count and height change.
        select(pivot, false);
        requestLayout();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        changedListener = listener;
    }

    public void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener listener) {
        multipleListener = listener;
    }

    public void toToday() {
        // Unlike the mode setters, this reports the new selection to the listeners.
        select(new LocalDate(), true);
    }

    /** The dates of the page on show (the first day of each month, for a year calendar). */
    public List<LocalDate> getCurrectDateList() {
        return pageDates();
    }

    /** True while one week (one row of months, for a year calendar) is shown. */
    protected boolean isWeekPage() {
        return false;
    }

    /** A vertical fling on the calendar; up is true for a fling upwards. */
    protected void onVerticalFling(boolean up) {
    }

    private int columns() {
        return yearCalendar ? 3 : 7;
    }

    private List<LocalDate> pageDates() {
        if (yearCalendar) {
            List<LocalDate> months = new ArrayList<>();
            LocalDate january = pivot.withDayOfYear(1);
            // A year calendar on a week page shows the three months of the pivot's quarter. For
            // August, (8 - 1) / 3 * 3 = 6, so the months added are January plus 6, 7 and 8: July
            // to September.
            int from = isWeekPage() ? (pivot.getMonthOfYear() - 1) / 3 * 3 : 0;
            int to = isWeekPage() ? from + 3 : 12;
            for (int i = from; i < to; i++) {
                months.add(january.plusMonths(i));
            }
            return months;
        }
        if (isWeekPage()) {
            return CalendarUtil.getWeekCalendar(pivot, attrs.firstDayOfWeek);
        }
        return CalendarUtil.getMonthCalendar(pivot, attrs.firstDayOfWeek, attrs.isAllMonthSixLine);
    }

    private void select(LocalDate date, boolean report) {
        // In a year calendar pivot is moved to the first of its month. This matches the
        // first-of-month dates in pageDates, so selected.contains finds it when drawing.
        pivot = yearCalendar ? date.withDayOfMonth(1) : date;
        selected.clear();
        if (yearCalendar) {
            selected.add(pivot);
        } else if (selectedModel == SelectedModel.MULTIPLE) {
            // In MULTIPLE mode the whole week of the pivot is selected, not just the tapped date.
            selected.addAll(CalendarUtil.getWeekCalendar(pivot, attrs.firstDayOfWeek));
        } else {
            selected.add(pivot);
        }
        // A different page can have a different row count, for example 5 or 6 weeks, so the view
        // is measured again before it is redrawn.
        requestLayout();
        invalidate();
        if (report) {
            report();
        }
    }

    /**
     * Both listeners hear every report, whatever the mode, and year and month are always the
     * pivot's. The multiple listener receives a copy of selected, so changing it does not touch
     * the calendar.
     */
    private void report() {
        if (changedListener != null) {
            changedListener.onCalendarChange(this, pivot.getYear(), pivot.getMonthOfYear(), pivot);
        }
        if (multipleListener != null) {
            multipleListener.onCalendarChange(this, pivot.getYear(), pivot.getMonthOfYear(),
                    new ArrayList<>(selected), pageDates());
        }
    }

    /**
     * Joda's plusMonths clamps the day to the new month's length. For example, January 31 + 1
     * month selects February 28 or 29.
     */
    private void turnPage(int step) {
        if (yearCalendar) {
            select(isWeekPage() ? pivot.plusMonths(3 * step) : pivot.plusYears(step), true);
        } else {
            select(isWeekPage() ? pivot.plusWeeks(step) : pivot.plusMonths(step), true);
        }
    }

    /**
     * For 42 dates in 7 columns there are (42 + 6) / 7 = 6 rows. On a 700-pixel-wide view, x = 250
     * falls in column 2, and the index is row * 7 + 2. The final check rejects taps beyond the
     * grid or past the last date.
     */
    private LocalDate dateAt(float x, float y) {
        List<LocalDate> dates = pageDates();
        int columns = columns();
        int rows = (dates.size() + columns - 1) / columns;
        int column = (int) (x / (getWidth() / (float) columns));
        int row = (int) (y / (getHeight() / (float) rows));
        int index = row * columns + column;
        return column >= 0 && column < columns && index >= 0 && index < dates.size() ? dates.get(index) : null;
    }

    /** Height of one row of a month page. */
    protected int rowHeight() {
        int rows = yearCalendar ? 4 : (attrs.isAllMonthSixLine ? 6 : 5);
        return attrs.calendarHeight / rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A week page is one row high and a year page uses the full calendarHeight. A month page
        // uses rowHeight times its real row count, so with calendarHeight 500 and five-line rows
        // (100 each), a month that spans 6 weeks measures 600.
        int rows = (pageDates().size() + columns() - 1) / columns();
        int height = isWeekPage() ? rowHeight() : (yearCalendar ? attrs.calendarHeight : rowHeight() * rows);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!reported) {
            reported = true;
            // Posting delays the first report until the layout pass has finished.
            post(new Runnable() {
                @Override
                public void run() {
                    report();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(attrs.bgCalendarColor);
        List<LocalDate> dates = pageDates();
        int columns = columns();
        int rows = (dates.size() + columns - 1) / columns;
        float width = getWidth() / (float) columns;
        // Cell size comes from the view's actual size, not from calendarHeight, so a parent that
        // sizes the view differently stretches the cells.
        float height = getHeight() / (float) rows;
        LocalDate today = new LocalDate();
        // Short month names come from the default locale.
        String[] monthNames = new DateFormatSymbols().getShortMonths();
        List<LocalDate> selectedList = Collections.unmodifiableList(selected);
        for (int i = 0; i < dates.size(); i++) {
            LocalDate date = dates.get(i);
            cell.set((i % columns) * width, (i / columns) * height, (i % columns + 1) * width, (i / columns + 1) * height);
            if (yearCalendar) {
                boolean chosen = selected.contains(date);
                if (chosen) {
                    monthPaint.setColor(attrs.selectCircleColor);
                    // The radius is capped at half the cell's shorter side so the circle stays
                    // inside the cell.
                    canvas.drawCircle(cell.centerX(), cell.centerY(), Math.min(attrs.selectCircleRadius, Math.min(width, height) / 2), monthPaint);
                }
                monthPaint.setColor(chosen ? attrs.selectSolarTextColorColor : attrs.solarTextColor);
                Paint.FontMetrics metrics = monthPaint.getFontMetrics();
                // The text baseline is moved down by -(ascent + descent) / 2 to centre the glyphs
                // vertically. For example, ascent -30 and descent 8 give +11.
                canvas.drawText(monthNames[date.getMonthOfYear() - 1], cell.centerX(), cell.centerY() - (metrics.ascent + metrics.descent) / 2, monthPaint);
            } else if (date.equals(today)) {
                painter.onDrawToday(canvas, cell, date, selectedList);
            } else if (isWeekPage() || date.getMonthOfYear() == pivot.getMonthOfYear()) {
                painter.onDrawCurrentMonthOrWeek(canvas, cell, date, selectedList);
            } else {
                painter.onDrawLastOrNextMonth(canvas, cell, date, selectedList);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector claims every gesture it sees, because onDown returns true; the super call
        // runs only if it returns false.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
