package com.ralrinia.app.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Show or hide the FAB based on scrolling
 */
public class ScrollAwareFABBehaviorDefault extends FloatingActionButton.Behavior {
    /**
     * True from the start of the hide animation until it ends or is cancelled. This stops every
     * scroll event from restarting the hide.
     */
    private boolean mIsAnimatingOut = false;

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    public ScrollAwareFABBehaviorDefault(Context context) {
    }

    // Set the nested scroll to trigger for vertical values
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
            FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts vertical nested scrolls and defers every other axis to the base behavior.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll
                (coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    /*
     * The consumed entries showed that there was some scrolling. Now it can inform
     * the host about scrolling with a dy variable.
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton
            child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int
            dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);

        // Only consumed scroll is checked, so scroll left unconsumed at a list edge never toggles
        // the FAB.
        if (dyConsumed > 0 && !this.mIsAnimatingOut && child.getVisibility() == View.VISIBLE) {
            // User scrolled down and the FAB is currently visible -> hide the FAB
            animateOut(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // User scrolled up and the FAB is currently not visible -> show the FAB
            animateIn(child);
        }

    }

    // Slides the FAB down below its bottom margin and hides it
    private void animateOut(final FloatingActionButton button) {
        // Translating by the height plus the bottom margin moves the FAB fully past its bottom
        // margin.
        ViewCompat.animate(button).translationY((float) (button.getHeight() + getMarginBottom(button))).setInterpolator(INTERPOLATOR).withLayer().setListener(new ViewPropertyAnimatorListener() {
            public void onAnimationStart(View view) {
                ScrollAwareFABBehaviorDefault.this.mIsAnimatingOut = true;
            }

            public void onAnimationCancel(View view) {
                ScrollAwareFABBehaviorDefault.this.mIsAnimatingOut = false;
            }

            public void onAnimationEnd(View view) {
                ScrollAwareFABBehaviorDefault.this.mIsAnimatingOut = false;
                // Once INVISIBLE, the FAB fails the VISIBLE check above, which lets a later upward
                // scroll show it again.
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    // Shows the FAB and slides it back to its original position
    private void animateIn(FloatingActionButton button) {
        // The FAB is INVISIBLE after a hide, so it must be made visible before sliding back.
        button.setVisibility(View.VISIBLE);
        // The animator is reused per view. Clearing the listener keeps the hide listener from
        // setting INVISIBLE at the end of this show.
        ViewCompat.animate(button).translationY(0).setInterpolator(INTERPOLATOR).withLayer().setListener(null).start();
    }

    /**
     * Returns 0 when the layout params carry no margins.
     */
    private int getMarginBottom(View v) {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }

}
