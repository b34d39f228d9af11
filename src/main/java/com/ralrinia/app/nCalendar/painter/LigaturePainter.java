/*
 * Paints each day cell of the calendar: a selection background that joins consecutive selected
 * days into one continuous shape, the day-of-month number, and a marker dot for dates registered
 * through setPointList or addPointList. Each of the three onDraw callbacks runs the same three
 * steps in order, background first so the number and dot are drawn over it. The paints are shared
 * by every cell and reconfigured on each call, so each step sets the colour, alpha and style it
 * needs before drawing. Changing the dot dates rebuilds mPointList and asks the ICalendar to
 * redraw through notifyCalendar.
 */
package com.ralrinia.app.nCalendar.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralrinia.app.R;
import com.ralrinia.app.nCalendar.calendar.ICalendar;
import com.ralrinia.app.nCalendar.utils.Attrs;
import com.ralrinia.app.nCalendar.utils.CalendarUtil;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class LigaturePainter implements CalendarPainter {

    /**
     * Reused for every cell, so each draw step sets the colour, alpha, style or size it needs
     * rather than relying on what the previous cell left behind.
     */
    protected Paint mTextPaint, mBgPaint, mCirclePaint;
    private Context mContext;
    private ICalendar mCalendar;
    //带标记点的日期
    private List<LocalDate> mPointList;
    private Attrs mAttrs;
    private Rect mTextBound;
    /**
     * Radius of the lone selection circle and half the height of the connecting band, fixed at
     * 15dp in the constructor.
     */
    private float mCircleRadius;
    /**
     * Full opacity for Paint.setAlpha, which takes 0 to 255.
     */
    private int noAlphaColor = 255;

    public LigaturePainter(ICalendar calendar, Context context) {
        mContext = context;
        mCalendar = calendar;
        mAttrs = calendar.getAttrs();
        mPointList = new ArrayList<>();
        mTextPaint = getPaint();
        mBgPaint = getPaint();
        mCirclePaint = getPaint();
        mCircleRadius = CalendarUtil.dp2px(mContext, 15);
        // The selection background colour is resolved from the theme attribute background28 only
        // here, once per painter.
        mBgPaint.setColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background28)));
    }

    /**
     * All three paints share anti-aliasing, dithering and centred text alignment, so the x passed
     * to drawText is the centre of the text.
     */
    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }


    @Override
    public void onDrawToday(Canvas canvas, RectF rect, LocalDate current, List<LocalDate> selectedList) {
        drawSelectBg(canvas, rect, current, true, selectedList);
        drawSolar(canvas, rect, current, selectedList.contains(current), true);
        drawPoint(canvas, rect, true, noAlphaColor, current);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rect, LocalDate current, List<LocalDate> selectedList) {
        drawSelectBg(canvas, rect, current, true, selectedList);
        drawSolar(canvas, rect, current, selectedList.contains(current), true);
        drawPoint(canvas, rect, true, noAlphaColor, current);
    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rect, LocalDate current, List<LocalDate> selectedList) {
        // Adjacent-month days pass false so drawSolar dims the number unless the day is selected.
        drawSelectBg(canvas, rect, current, false, selectedList);
        drawSolar(canvas, rect, current, selectedList.contains(current), false);
        drawPoint(canvas, rect, true, noAlphaColor, current);
    }

    @Override
    public void onDrawDisableDate(Canvas canvas, RectF rect, LocalDate current) {

    }

    /**
     * draw select bg
     */
    private void drawSelectBg(Canvas canvas, RectF rect, LocalDate current, boolean isSelf, List<LocalDate> selectedList) {
        List<LocalDate> select;
        // With no selection, the dates CalendarUtil.getWeekCalendar returns for current (with 300)
        // are used as the selection, so the shading logic below still runs.
        if (selectedList == null || selectedList.isEmpty()) {
            select = new ArrayList<>();
            select.addAll(CalendarUtil.getWeekCalendar(current, 300));
        } else {
            select = selectedList;
        }
        mBgPaint.setAlpha(noAlphaColor);
        // A selected day's neighbours decide its shape; for a selection of the 3rd to the 5th, the
        // 3rd has only tomorrow selected (rounded on the left), the 4th has both (full band) and
        // the 5th has only yesterday (rounded on the right).
        LocalDate yesterday = current.minusDays(1);
        LocalDate tomorrow = current.plusDays(1);
        // Unselected days draw no background.
        if (select.contains(current)) {
            if (select.contains(yesterday) && select.contains(tomorrow)) {
                // Middle of a run: a band across the whole cell width, 2 × mCircleRadius tall and
                // vertically centred, so it meets the bands of the neighbouring cells.
                RectF rect1 = new RectF(rect.left, rect.centerY() - mCircleRadius, rect.right, rect.centerY() + mCircleRadius);
                // Anti-aliasing is switched off for bands and caps and only switched back on for
                // the lone circle, because the shared paint keeps whatever the previous cell set.
                mBgPaint.setAntiAlias(false);
                mBgPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect1, mBgPaint);
            } else if (select.contains(yesterday) && !select.contains(tomorrow)) {
                // End of a run: a band from the left edge to the centre, then a half disc on the
                // right.
                RectF rect1 = new RectF(rect.left, rect.centerY() - mCircleRadius, rect.centerX(), rect.centerY() + mCircleRadius);
                mBgPaint.setAntiAlias(false);
                mBgPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect1, mBgPaint);
                mBgPaint.setAntiAlias(false);
                mBgPaint.setStyle(Paint.Style.FILL);
                RectF rect2 = new RectF(rect.centerX() - mCircleRadius, rect.centerY() - mCircleRadius, rect.centerX() + mCircleRadius, rect.centerY() + mCircleRadius);
                // Android measures angles clockwise from 3 o'clock, so starting at -90 and
                // sweeping 180 covers the right half; with useCenter false the closing chord is
                // the diameter, so the fill is a half disc.
                canvas.drawArc(rect2, -90, 180, false, mBgPaint);
            } else if (!select.contains(yesterday) && select.contains(tomorrow)) {
                RectF rect1 = new RectF(rect.centerX(), rect.centerY() - mCircleRadius, rect.right, rect.centerY() + mCircleRadius);
                mBgPaint.setAntiAlias(false);
                mBgPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect1, mBgPaint);
                mBgPaint.setAntiAlias(false);
                mBgPaint.setStyle(Paint.Style.FILL);
                RectF rect2 = new RectF(rect.centerX() - mCircleRadius, rect.centerY() - mCircleRadius, rect.centerX() + mCircleRadius, rect.centerY() + mCircleRadius);
                // Starting at 90 and sweeping 180 covers the left half, capping the start of a run
                // whose band continues to the right edge.
                canvas.drawArc(rect2, 90, 180, false, mBgPaint);
            }else {
                mBgPaint.setAntiAlias(true);
                mBgPaint.setStyle(Paint.Style.FILL);
                // An isolated selected day gets a full circle of radius mCircleRadius.
                canvas.drawCircle(rect.centerX(), rect.centerY(), mCircleRadius, mBgPaint);
            }
        }


    }

    /**
     * draw solar
     */
    private void drawSolar(Canvas canvas, RectF rect, LocalDate current, boolean isSelected, boolean isCurrentMonth) {
        mTextPaint.setTextSize(CalendarUtil.dp2px(mContext, 15));
        // Selected days use the blue colour resource, others the theme's text_normal colour.
        mTextPaint.setColor(mContext.getResources().getColor(isSelected ? R.color.blue : Misc.getThemeResource(mContext, R.attr.text_normal)));
        // Setting alpha after the colour overrides the colour's own alpha: opaque for
        // current-month or selected days, 100 of 255 for other adjacent-month days.
        mTextPaint.setAlpha(isCurrentMonth || isSelected ? noAlphaColor : 100);
        mTextBound = new Rect();
        // Bounds are measured for the exact digits drawn; with a bound height of 20px and a cell
        // centre at y=50 the baseline lands at 60, which centres the glyphs vertically.
        mTextPaint.getTextBounds(current.getDayOfMonth() + "", 0, (current.getDayOfMonth() + "").length(), mTextBound);
        canvas.drawText(current.getDayOfMonth() + "", rect.centerX(), (rect.centerY() + mTextBound.height() / 2.0F), mTextPaint);
    }

    /**
     * draw lunar
     */
    private void drawLunar(Canvas canvas, RectF rect, LocalDate current, boolean isSelected, boolean isCurrentMonth) {

    }

    /**
     * draw point
     */
    private void drawPoint(Canvas canvas, RectF rect, boolean isSelected, int color, LocalDate current) {
        if (mPointList.contains(current)) {
            mCirclePaint.setStyle(Paint.Style.FILL);
            mCirclePaint.setColor(mAttrs.pointColor);
            // The passed alpha replaces pointColor's own alpha.
            mCirclePaint.setAlpha(color);
            // pointLocation 201 puts the dot pointDistance below the centre, any other value puts
            // it above; pointSize is the radius, so with the AttrsUtil defaults a 2dp dot sits
            // 12dp below the centre.
            canvas.drawCircle(rect.centerX(), mAttrs.pointLocation == 201 ? rect.centerY() + mAttrs.pointDistance : rect.centerY() - mAttrs.pointDistance, mAttrs.pointSize, mCirclePaint);
        }
    }

    /**
     * set point date
     */
    public void setPointList(List<String> pointList) {
        // Replaces all dates; the list is cleared first, so a string that Joda's LocalDate
        // constructor cannot parse throws after clearing and leaves only the dates parsed before
        // it. Duplicates are kept here.
        mPointList.clear();
        for (int i = 0; i < pointList.size(); i++) {
            LocalDate date;
            try {
                date = new LocalDate(pointList.get(i));
            } catch (Exception e) {
                throw new RuntimeException("setPointList的参数需要 yyyy-MM-dd 格式的日期");
            }
            mPointList.add(date);
        }
        // Triggers a redraw so the new dots appear.
        mCalendar.notifyCalendar();
    }

    /**
     * add point dates
     */
    public void addPointList(List<String> pointList) {
        // Merges into the current dates and skips ones already present; on a bad string the dates
        // added before it remain, and no redraw is requested.
        for (int i = 0; i < pointList.size(); i++) {
            LocalDate date;
            try {
                date = new LocalDate(pointList.get(i));
            } catch (Exception e) {
                throw new RuntimeException("setPointList的参数需要 yyyy-MM-dd 格式的日期");
            }
            if (!mPointList.contains(date))
                mPointList.add(date);
        }
        mCalendar.notifyCalendar();
    }
}
