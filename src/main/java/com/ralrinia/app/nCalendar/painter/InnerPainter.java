/*
 * Draws each date cell for a month or week page: a selection circle, the centred day number, and a
 * point for dates in pointList. Dates from other months are faded by the alphaColor percentage.
 * Colours and sizes come from the calendar's Attrs, taken once at construction. addPointList adds
 * marks and asks the calendar to redraw through ICalendar.notifyCalendar.
 */
package com.ralrinia.app.nCalendar.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ralrinia.app.nCalendar.calendar.ICalendar;
import com.ralrinia.app.nCalendar.utils.Attrs;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar's plain painter: the day number, a filled circle behind selected dates, today in
 * its own colour, dates of other months faded, and a point under dates that have marks.
 */
public class InnerPainter implements CalendarPainter {
    private final ICalendar calendar;
    private final Attrs attrs;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the marked dates, each at most once, because addPointList skips dates already present.
     */
    private final List<LocalDate> pointList = new ArrayList<>();

    public InnerPainter(ICalendar calendar) {
        this.calendar = calendar;
        this.attrs = calendar.getAttrs();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(attrs.solarTextSize);
    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rect, LocalDate date, List<LocalDate> selectedList) {
        boolean selected = selectedList.contains(date);
        drawSelect(canvas, rect, selected);
        // A selected today uses todaySelectContrastColor so the number stays readable on the
        // circle.
        drawText(canvas, rect, date, selected ? attrs.todaySelectContrastColor : attrs.todaySolarTextColor, 255);
        drawPoint(canvas, rect, date, 255);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rect, LocalDate date, List<LocalDate> selectedList) {
        boolean selected = selectedList.contains(date);
        drawSelect(canvas, rect, selected);
        drawText(canvas, rect, date, selected ? attrs.selectSolarTextColorColor : attrs.solarTextColor, 255);
        drawPoint(canvas, rect, date, 255);
    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rect, LocalDate date, List<LocalDate> selectedList) {
        // alphaColor is a percentage scaled to 0–255 with integer division; for example, 40 gives
        // 40 * 255 / 100 = 102. Other-month dates get no circle even when they are in
        // selectedList.
        int alpha = attrs.alphaColor * 255 / 100;
        drawText(canvas, rect, date, attrs.solarTextColor, alpha);
        drawPoint(canvas, rect, date, alpha);
    }

    @Override
    public void onDrawDisableDate(Canvas canvas, RectF rect, LocalDate date) {
        drawText(canvas, rect, date, attrs.solarTextColor, attrs.disabledAlphaColor * 255 / 100);
    }

    private void drawSelect(Canvas canvas, RectF rect, boolean selected) {
        if (selected) {
            circlePaint.setColor(attrs.selectCircleColor);
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(attrs.selectCircleRadius, Math.min(rect.width(), rect.height()) / 2), circlePaint);
        }
    }

    private void drawText(Canvas canvas, RectF rect, LocalDate date, int color, int alpha) {
        textPaint.setColor(color);
        // setColor also sets the paint's alpha from the colour, so the alpha is applied after it.
        textPaint.setAlpha(alpha);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(String.valueOf(date.getDayOfMonth()), rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    private void drawPoint(Canvas canvas, RectF rect, LocalDate date, int alpha) {
        if (pointList.contains(date)) {
            circlePaint.setColor(attrs.pointColor);
            // Applied after setColor for the same reason, so points on other-month dates fade with
            // their text.
            circlePaint.setAlpha(alpha);
            // When pointLocation is 201 the point sits pointDistance below the centre; any other
            // value puts it above.
            float y = attrs.pointLocation == 201 ? rect.centerY() + attrs.pointDistance : rect.centerY() - attrs.pointDistance;
            canvas.drawCircle(rect.centerX(), y, attrs.pointSize, circlePaint);
        }
    }

    /** Adds marks to the dates, given as yyyy-MM-dd, and draws them. */
    public void addPointList(List<String> dates) {
        for (String text : dates) {
            LocalDate date;
            try {
                // LocalDate parses ISO text. On the first bad string the loop throws, dates added
                // before it stay in pointList, and no redraw is requested.
                date = new LocalDate(text);
            } catch (Exception e) {
                throw new RuntimeException("addPointList takes dates as yyyy-MM-dd");
            }
            if (!pointList.contains(date)) {
                pointList.add(date);
            }
        }
        // The calendar is redrawn once, after the whole list is processed.
        calendar.notifyCalendar();
    }
}
