/*
 * Chart view that paints marker views for its current highlights and stops an enclosing ViewPager
 * or ScrollView from taking over touch gestures. The override a(Canvas) draws only when
 * minuteHelper holds items. For each highlight in T, it places rightMarker vertically at
 * highlight.l(), clamped against R.i(), and fills marker with the ChartItem at index a().
 * dispatchTouchEvent and disallowScrollParentIntercept both store their ancestor lookup in
 * scrollParent, so the field holds only the most recent search.
 */
package com.ralrinia.app.Kchart;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.ralrinia.app.Kchart.data.ChartItem;
import com.ralrinia.app.Kchart.data.MinuteDataSource;
import com.github.mikephil.charting.c.k;

public class MyCombinedChart extends com.github.mikephil.charting.charts.f {

    private TimeMarkerView marker;
    private RightMarkerView rightMarker;
    private String dateFormat = "yyyy-MM-dd HH:mm";
    /**
     * Passed to marker.setData with each item; setMessageDateFormat only ever stores one of two
     * full date patterns here.
     */
    private String messageDateFormat = "yyyy-MM-dd HH:mm";
    /**
     * Source of the items that each highlight's a() indexes; while it is null or empty, a(Canvas)
     * draws no markers.
     */
    private MinuteDataSource minuteHelper;
    private ViewParent scrollParent;

    public MyCombinedChart(Context context) {
        super(context);
    }

    public MyCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRightMarker(RightMarkerView rightMarker) {
        this.rightMarker = rightMarker;
    }

    /**
     * Either argument may be null; a null marker or rightMarker just skips that part of the
     * drawing loop.
     */
    public void setMarkers(TimeMarkerView marker, RightMarkerView rightMarker) {
        this.marker = marker;
        this.rightMarker = rightMarker;
    }

    public void setMinuteHelper(MinuteDataSource minuteHelper) {
        this.minuteHelper = minuteHelper;
    }

    @Override
    protected void a(Canvas canvas) {
        if (!J()) {
            return;
        }

        // 没有数据的时候不要绘制标记
        if(minuteHelper == null || minuteHelper.getItems().size() == 0){
            return;
        }

        for (com.github.mikephil.charting.f.d highlight : T) {

            // Highlights whose a() reaches the item count are skipped, so get((int) a()) below
            // stays in range; with 10 items, an a() of 10 or more is ignored.
            if (highlight.a() >= minuteHelper.getItems().size()) {
                continue;
            }

            //绘制右侧标记
            if(rightMarker != null && highlight.l() >= R.f() && highlight.l() <= R.i()){
                // The two-slot array is handed to b() in place, and only its second slot, read
                // afterwards, becomes the marker's value.
                float val[] = new float[]{0,highlight.l()};
                a(k.a.RIGHT).b(val);
                rightMarker.setData(val[1]);
                rightMarker.a(null, null);

                // Measuring with UNSPECIFIED and laying out at the origin gives the marker its
                // natural size, so getHeight() in the placement below is not 0.
                rightMarker.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                rightMarker.layout(0, 0, rightMarker.getMeasuredWidth(), rightMarker.getMeasuredHeight());
                // Centers the marker on highlight.l() unless its lower half would pass R.i(); e.g.
                // l() = 190, height 40 and R.i() = 200 give 190 + 20 > 200, so the top is set to
                // 160 and the bottom sits at R.i(). The halving is integer division.
                if(highlight.l() + rightMarker.getHeight()/2 > R.i()){
                    rightMarker.a(canvas, R.h() + com.github.mikephil.charting.l.k.a(4f), R.i() - rightMarker.getHeight());
                }else{
                    rightMarker.a(canvas, R.h() + com.github.mikephil.charting.l.k.a(4f), highlight.l() - rightMarker.getHeight()/2);
                }
            }

            // A null marker still lets the right marker above be drawn for this highlight.
            if (marker == null) {
                continue;
            }

            //绘制提示信息
            ChartItem chartItem = (ChartItem) minuteHelper.getItems().get((int)highlight.a()) ;
            // The item is cast to ChartItem, so minuteHelper's list must hold ChartItem objects at
            // these indices or a ClassCastException is thrown.
            marker.setData(chartItem, messageDateFormat);
            marker.a(null, null);

            marker.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());

            // Chooses between two fixed spots, both offset by k.a(10f) below R.f(): when
            // highlight.j() is at most half of R.o(), the marker's right edge ends that offset
            // left of R.h(); otherwise its left edge starts that offset right of R.g().
            if(highlight.j() <= R.o()/2f){
                marker.a(canvas, R.h() - marker.getWidth() - com.github.mikephil.charting.l.k.a(10f), R.f() + com.github.mikephil.charting.l.k.a(10f));
            }else{
                marker.a(canvas, R.g() + com.github.mikephil.charting.l.k.a(10f), R.f() + com.github.mikephil.charting.l.k.a(10f));
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The ViewPager search runs again on every event, and its result overwrites scrollParent.
        scrollParent = getParent() != null ? findPagerParent(getParent()) : null;
        if (scrollParent != null) {
            scrollParent.requestDisallowInterceptTouchEvent(true);//通知父容器不要拦截触摸事件
            // With a ViewPager ancestor, the event skips super.dispatchTouchEvent and goes
            // straight to onTouchEvent; without one, normal dispatch is used.
            return onTouchEvent(event);//自己消费触摸事件
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Walks up from parent itself and returns the first ViewPager found, or null once an ancestor
     * has no parent; parent must be non-null.
     */
    public static ViewParent findPagerParent(ViewParent parent) {
        if (parent instanceof ViewPager) {
            return parent;
        } else {
            ViewParent tempParent = parent.getParent();
            if (tempParent == null) {
                return null;
            } else {
                return findPagerParent(tempParent);
            }
        }
    }

    /**
     * Same upward walk as findPagerParent, but matching ScrollView instead.
     */
    public static ViewParent findScrollParent(ViewParent parent) {
        if (parent instanceof ScrollView) {
            return parent;
        } else {
            ViewParent tempParent = parent.getParent();
            if (tempParent == null) {
                return null;
            } else {
                return findScrollParent(tempParent);
            }
        }
    }

    /**
     * 让 ScrollView 暂停拦截触摸事件
     */
    private void disallowScrollParentIntercept() {
        scrollParent = findScrollParent(getParent());
        if (scrollParent != null) {
            scrollParent.requestDisallowInterceptTouchEvent(true);//通知列表不要拦截触摸事件
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only move events made while T holds highlights and getOnTouchListener().f() is true ask
        // the ScrollView to stop intercepting; every event then still goes to the superclass
        // handler.
        if (T != null && T.length != 0 && event.getAction() == MotionEvent.ACTION_MOVE && this.getOnTouchListener().f()) {
            disallowScrollParentIntercept();
        }

        return super.onTouchEvent(event);
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setMessageDateFormat(String dateFormat) {
        // Any pattern other than exactly "HH:mm" yields the date-only "yyyy-MM-dd". A null
        // argument throws NullPointerException from equals.
        this.messageDateFormat = dateFormat.equals("HH:mm") ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
    }

}
