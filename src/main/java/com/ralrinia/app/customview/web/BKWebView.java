/*
 * WebView that takes part in AndroidX nested scrolling and passes a view pager status to the
 * fragments that host it. setFragment must run first to find a PriceGroupFragment parent and a
 * PriceFragment grandparent; after that, every touch-down sends them false and every over-scroll
 * sends them true. In the default mode onTouchEvent turns vertical drags into pre-scroll and
 * scroll dispatches through a NestedScrollingChildHelper, so a scrolling parent can take part of
 * each move. useCustomTouchEvent(true) bypasses this and only forwards events to WebView, and the
 * NestedScrollingChild methods all delegate to the helper.
 */
package com.ralrinia.app.customview.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.fragment.BkWebViewFragment;
import com.ralrinia.app.fragment.PriceFragment;
import com.ralrinia.app.fragment.PriceGroupFragment;

public class BKWebView extends WebView implements NestedScrollingChild {

    BkWebViewFragment mWebViewFragment;

    PriceFragment mPriceFragment;

    PriceGroupFragment mPriceGroupFragment;


    public BKWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BKWebView(Context context) {
        super(context);
        init();
    }

    private NestedScrollingChildHelper mChildHelper;
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    private int mLastMotionY;
    private int mNestedYOffset;

    /**
     * Runs from every constructor after the field initializers, so useCustomTouch is still false
     * here and nested scrolling is always enabled at construction; switching to custom touch later
     * does not disable it.
     */
    private void init() {
        mChildHelper = new NestedScrollingChildHelper(this);
        if (!useCustomTouch) {
            setNestedScrollingEnabled(true);
        }
    }

    /**
     * Walks up two levels of the fragment tree: the parent is cached only if it is a
     * PriceGroupFragment, and its parent only if it is a PriceFragment. A null fragment sets
     * mWebViewFragment to null and skips both lookups.
     */
    public void setFragment(BkWebViewFragment priceFragment) {
        mWebViewFragment = priceFragment;
        Fragment groupFragment = null;
        if (priceFragment != null) {
            groupFragment = priceFragment.getParentFragment();
        }
        if (groupFragment instanceof PriceGroupFragment) {
            mPriceGroupFragment = (PriceGroupFragment) groupFragment;
        }
        Fragment parent = null;
        if (groupFragment != null) {
            parent = groupFragment.getParentFragment();
        }
        if (parent instanceof PriceFragment) {
            mPriceFragment = (PriceFragment) parent;
        }


    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Reaching a scroll edge sends true to both cached fragments before the default
        // over-scroll handling runs.
        if (mPriceGroupFragment != null) {
            mPriceGroupFragment.setViewPagerStatus(true);
        }
        if (mPriceFragment != null) {
            mPriceFragment.setViewPagerStatus(true);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }


    private boolean useCustomTouch = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Custom mode hands every event to WebView but always returns true, so the whole gesture
        // stays with this view.
        if (useCustomTouch) {
            super.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mPriceGroupFragment != null) {
                    mPriceGroupFragment.setViewPagerStatus(false);
                }
                if (mPriceFragment != null) {
                    mPriceFragment.setViewPagerStatus(false);
                }
            }
            return true;
        }

        boolean returnValue = false;

        // For moves, WebView receives this copy shifted by the scroll offsets; the other actions
        // pass the original event instead.
        MotionEvent event2 = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedYOffset = 0;
        }
        int y = (int) event.getY();
        // Adding the accumulated window shift keeps coordinates consistent while a parent moves
        // this view during the gesture; the shift is reset to 0 on each touch-down.
        event.offsetLocation(0, mNestedYOffset);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. Example: last 500 and y 470 give 30; if the
                // parent consumes 10 in pre-scroll, 20 remains for this view.
                int deltaY = mLastMotionY - y;
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    event2.offsetLocation(0, mScrollOffset[1]);
                    mNestedYOffset += mScrollOffset[1];
                }
                mLastMotionY = y - mScrollOffset[1];
                int oldY = getScrollY();
                // Clamped only at the top. Example: scrollY 5 and deltaY -20 give newScrollY 0, so
                // dyConsumed is -5 and the remaining -15 is offered to the parent through
                // dispatchNestedScroll.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, mScrollOffset)) {
                    // Subtracting the parent's window shift stops the next delta from counting the
                    // view's own movement as finger travel.
                    mLastMotionY -= mScrollOffset[1];
                    event2.offsetLocation(0, mScrollOffset[1]);
                    mNestedYOffset += mScrollOffset[1];
                }
                returnValue = super.onTouchEvent(event2);
                event2.recycle();
                break;
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
        }

        // Every touch-down sends false to both cached fragments and returns true whatever WebView
        // returned, so the view keeps receiving the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mPriceGroupFragment != null) {
                mPriceGroupFragment.setViewPagerStatus(false);
            }
            if (mPriceFragment != null) {
                mPriceFragment.setViewPagerStatus(false);
            }
            return true;
        }

        return returnValue;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Takes effect from the next touch event and does not change whether nested scrolling is
     * enabled.
     */
    public void useCustomTouchEvent(boolean customTouch) {
        useCustomTouch = customTouch;
    }


}
