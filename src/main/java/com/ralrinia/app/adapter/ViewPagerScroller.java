/*
 * Gives ViewPager page scrolls a fixed, adjustable duration by replacing the pager's internal
 * Scroller with this one.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {

    /**
     * Duration in milliseconds used for every scroll this scroller starts.
     */
    private int mDuration = 2000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel){
        super(context, interpolator, flywheel);
    }

    public void setScrollDuration(int duration) {
        mDuration = duration;
    }

    public int getmDuration() {
        return mDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's requested duration is ignored in favour of mDuration, so setScrollDuration
        // controls all page animations.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void initViewPagerScroll(ViewPager viewPager) {
        // Sets ViewPager's private mScroller field by reflection. If the field cannot be found or
        // set, the stack trace is printed and the pager keeps its own scroller.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
