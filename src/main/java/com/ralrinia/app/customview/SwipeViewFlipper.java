/*
 * Makes a ViewFlipper respond to horizontal swipes while it sits inside a ViewPager. On every
 * touch event it walks up the parent chain. When a pager is found, it stops the pager from
 * intercepting and pauses auto-flipping on touch down. On touch up it compares how far the finger
 * moved against a 10 dp threshold to show the previous or next child, or else treats the touch as
 * a click. Auto-flipping resumes on up or cancel if it was running at touch down. Without a pager
 * ancestor, normal dispatch is used.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class SwipeViewFlipper extends ViewFlipper {
    private float touchDownX;
    private int MOTION_DETECT_DP = 10;
    /**
     * Converted once when the view is built; changing MOTION_DETECT_DP later does not update this
     * pixel value.
     */
    private int MOTION_DETECT_PX = Misc.dpToPx(MOTION_DETECT_DP);
    /**
     * Records whether auto-flipping was running at touch down, so up or cancel only restarts it in
     * that case.
     */
    private boolean mIsFlipping;

    public SwipeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Right-to-left is the default pair, so showNext and automatic flips slide forward.
        setRightToLeftAnimation();
    }

    private void setLeftToRightAnimation() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right));
    }

    private void setRightToLeftAnimation() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isHandled;
        ViewParent tabHostParent = findViewPagerParentRecursively((ViewParent) this);
        if (tabHostParent != null) {
            // This request travels up the parent chain, so the pager does not take the horizontal
            // drag away from the flipper.
            tabHostParent.requestDisallowInterceptTouchEvent(true);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Events are consumed without calling super, so children of the flipper never
                // receive them on this path.
                isHandled = true;
                touchDownX = event.getX();
                mIsFlipping = isFlipping();
                stopFlipping();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                isHandled = true;

                if (mIsFlipping) {
                    startFlipping();
                }

                float moveX = event.getX();
                float delta = moveX - touchDownX;
                // Only the down and up positions matter; for example, with a 30 px threshold, down
                // at x=100 and up at x=150 gives a delta of 50, which shows the previous child.
                if (delta > MOTION_DETECT_PX) {
                    setLeftToRightAnimation();
                    showPrevious();
                    // The forward pair is restored after showPrevious has started its animation,
                    // so later automatic flips still slide forward.
                    setRightToLeftAnimation();
                } else if (delta < -MOTION_DETECT_PX) {
                    setRightToLeftAnimation();
                    showNext();
                } else {
                    // A movement within plus or minus the threshold counts as a tap.
                    performClick();
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                isHandled = true;
                if (mIsFlipping) {
                    startFlipping();
                }
            } else {
                // Move and other actions are swallowed with no effect while a pager parent exists.
                isHandled = true;
            }
        } else {
            isHandled = super.dispatchTouchEvent(event);
        }
        return isHandled;
    }

    //防止出现IllegalArgumentException
    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // If the superclass throws here, the exception is swallowed and flipping is stopped
            // instead.
            stopFlipping();
        }
    }

    /**
     * Checks the given parent itself first, then climbs until it finds a ViewPager or reaches a
     * null parent.
     */
    public static ViewParent findViewPagerParentRecursively(ViewParent v) {
        if (v instanceof ViewPager) {
            return v;
        }

        ViewParent p = v.getParent();
        if (p == null) {
            return null;
        } else {
            return findViewPagerParentRecursively(p);
        }
    }
}
