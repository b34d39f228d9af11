/*
 * Adds three optional hooks to a horizontal scroll view. onTouchEvent passes each event to the
 * EventListener before anything else. It then records where the touch began, so ACTION_UP can
 * decide whether the touch counts as a click, and lets the scroll view handle the event as usual.
 * onScrollChanged forwards every change of offset.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that hands every touch to an EventListener (so rows can scroll
 * together), reports its scroll offset, and treats a touch that ends without moving past the
 * touch slop as a click.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    private final int touchSlop;
    private EventListener eventListener;
    private CustomClickListener clickListener;
    private OnCustomScrollChangeListener scrollChangeListener;
    private float downX;
    private float downY;

    public CustomHorizontalScrollView(Context context) {
        this(context, null);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop scaled for the screen, the usual distance before a touch counts as moving.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setCustomClickListener(CustomClickListener listener) {
        clickListener = listener;
    }

    public void setOnCustomScrollChangeListener(OnCustomScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (eventListener != null) {
            // Sees the raw event before this view acts on it.
            eventListener.onEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A click needs both axes under the slop; e.g. with slop 16, moves of 10 and 4
                // count. The scroll view still handles the event below.
                if (clickListener != null && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    clickListener.onClick();
                }
                break;
            default:
                break;
        }
        // Scrolling is left to the parent class, and its result is returned.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Reported after the parent class updates, for both user and programmatic scrolling.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onCustomScrollChange(this, l, t, oldl, oldt);
        }
    }

    public interface EventListener {
        void onEvent(MotionEvent motionEvent);
    }

    public interface CustomClickListener {
        void onClick();
    }

    public interface OnCustomScrollChangeListener {
        void onCustomScrollChange(CustomHorizontalScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
