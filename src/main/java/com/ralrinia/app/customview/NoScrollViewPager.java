/*
 * A ViewPager that sizes its height to the registered view of the current page and can have
 * swiping switched off. onMeasure measures the view stored for current at natural height, with a
 * floor of half the screen height. resetHeight switches current and writes the stored height into
 * the layout params. The scrollble flag decides whether touches reach ViewPager.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.util.Misc;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 设置viewpager高度
 */
public class NoScrollViewPager extends ViewPager {

    private int current;
    /**
     * Page views keyed by position; registering the same position again replaces the earlier view.
     */
    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<>();
    /**
     * Last computed height in pixels, 0 until a registered view is measured; resetHeight reads it
     * too.
     */
    private int height=0;
    private boolean scrollble = true;


    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mChildrenViews.size()>current) {
            View childrenView = mChildrenViews.get(current);
            if (childrenView != null) {
                childrenView
                        .measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = childrenView.getMeasuredHeight();
                // A 300 px page on a 1920 px screen yields max(300, 960) = 960; a 1200 px page
                // keeps 1200.
                int screenHeight = Misc.getScreenSize().y / 2;
                height = height >= screenHeight ? height : screenHeight;
            }
        }
        // With no view for current, the previous height is reused, so early passes may cap the
        // pager at 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    public void resetHeight(int current) {
        this.current = current;
        if(mChildrenViews.size()>current) {
            // The parent must supply LinearLayout.LayoutParams, or this cast throws
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            } else {
                // This is the height from the last measure; setLayoutParams requests a layout, and
                // onMeasure then recomputes it for the new current.
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }
    }

    public void setObjectForPosition(View childrenView, int position) {
        mChildrenViews.put(position, childrenView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrollble is true both touch methods return false, so nothing is intercepted or
        // consumed and swipes do nothing.
        if (scrollble) {
            return false;// true:禁止滑动
        } else {
            return super.onTouchEvent(ev);
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollble) {
            return false;// true:禁止滑动
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public boolean isScrollble() {
        return scrollble;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
