/*
 * Extends DrawerLayout so that dragging 50dp or more to the right closes the right-hand drawer.
 * Every event is still passed on to DrawerLayout's own handling.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralrinia.app.util.Misc;

public class RightDrawerLayout extends DrawerLayout {
    public RightDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public RightDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RightDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * X position of the last ACTION_DOWN, which serves as the reference for the drag distance.
     */
    float x = 0;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // For example, a down at x=100 followed by a move to x=100+dpToPx(50) or more
                // closes the drawer. A leftward move gives a negative difference and never does.
                if(ev.getX() - x >= Misc.dpToPx(50)) {
                    closeDrawer(Gravity.RIGHT);
                }
        }
        return super.onTouchEvent(ev);
    }
}
