/*
 * A NestedScrollView that intercepts a touch only when its own interception logic wants it and a
 * gesture detector also reports a scroll step. That step must move more than 120 pixels
 * vertically. Fading edges are turned off.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class BKWebInScrollview extends NestedScrollView {

    public BKWebInScrollview(@NonNull Context context) {
        this(context, null);
    }

    public BKWebInScrollview(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKWebInScrollview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The detector is created before any touch can arrive, since onInterceptTouchEvent uses it
        // without a null check.
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    private GestureDetector mGestureDetector;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, the detector is fed only those events for which the
        // superclass already returned true.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    static class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the step since the previous scroll callback, not the total, and its
            // sign is dropped. For example, 150 or -150 returns true, while 80 returns false.
            if (Math.abs(distanceY) > 120) {
                return true;
            }
            return false;
        }
    }

}
