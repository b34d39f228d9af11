/*
 * Blocks user paging behind one flag. While the flag is false, both touch hooks return false
 * before the base class sees the event, so no drag starts. Page changes made in code are
 * unaffected.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores swipes while not scrollable (the default); setCurrentItem still pages.
 */
public class NewNoScrollViewPager extends ViewPager {
    private boolean mScrollable = false;

    public NewNoScrollViewPager(Context context) {
        super(context);
    }

    public NewNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation means the base handler is not called at all while locked.
        return mScrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable && super.onInterceptTouchEvent(ev);
    }
}
