/*
 * Measuring gives plain children their natural height and scrolling children exactly this layout's
 * height; LinearLayout's own layout then stacks them. The page offset is the view's scrollY, which
 * scrollTo keeps between 0 and scrollRange(). Drags, flings, scrollToView() animations and nested
 * scrolls all pass through scrollTo. Drags that start on plain children are taken over here. Drags
 * on a scrolling child stay with it and reach the page through the nested scrolling callbacks,
 * which decide whether the page or the child moves.
 */
package com.ralrinia.app.customview.consecutive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Children laid one under another and scrolled as one page: plain children at their full height,
 * scrolling children (lists, scroll views) as windows of this layout's height. Scrolling moves the
 * page until a scrolling child fills it, then that child scrolls; scrolling back, the child
 * returns to its start before the page moves on.
 */
public class BKConsecutiveScrollerLayout extends LinearLayout implements NestedScrollingParent2 {
    /**
     * Tracks the axes of the nested scroll in progress for getNestedScrollAxes().
     */
    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    /**
     * Drives both flings and smooth scrolls; computeScroll() applies its position frame by frame.
     */
    private final OverScroller scroller;
    private final int touchSlop;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastY;
    private boolean dragging;

    public BKConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public BKConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Only these four kinds are sized to the page height and left to handle their own touches.
     */
    private static boolean isScrollingChild(View child) {
        return child instanceof RecyclerView || child instanceof AbsListView || child instanceof ScrollView
                || child instanceof NestedScrollView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified height lets every child report its full natural height, however tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && isScrollingChild(child)) {
                // Scrolling children are measured again at the layout's height, so each fills one
                // page and scrolls inside it.
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        // The layout takes the height it was offered, except when that height is unspecified.
        setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? getMeasuredHeight() : height);
    }

    private int scrollRange() {
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                bottom = Math.max(bottom, child.getBottom() + lp.bottomMargin);
            }
        }
        // The scroll range is the lowest child bottom plus its margin and the bottom padding, less
        // the view height. Children ending at 300 and 1300 in an 800 tall layout give 500; content
        // shorter than the view gives 0.
        return Math.max(0, bottom + getPaddingBottom() - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll goes through here, so x stays 0 and y stays within 0..scrollRange().
        super.scrollTo(0, Math.max(0, Math.min(y, scrollRange())));
    }

    /** Scrolls smoothly until the view is at the top, or as far as the page goes. */
    public void scrollToView(View view) {
        int top = 0;
        View current = view;
        // Sums the tops of the view and each parent up to the direct child, giving the view's top
        // in page coordinates. A view outside this layout is ignored.
        while (current != null && current.getParent() != this) {
            top += current.getTop();
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        if (current == null) {
            return;
        }
        top += current.getTop();
        int target = Math.max(0, Math.min(top, scrollRange()));
        // Any running fling or scroll is dropped first; startScroll then uses its default
        // duration.
        scroller.abortAnimation();
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY());
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroller is done, which ends the frame chain.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                // A new touch stops any fling or smooth scroll in progress.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // The page takes the gesture only after the finger moves past the touch slop and
                // away from any scrolling child. lastY moves to that point so onTouchEvent
                // measures from where dragging began.
                if (Math.abs(ev.getY() - lastY) > touchSlop && !touchesScrollingChild(ev)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private boolean touchesScrollingChild(MotionEvent ev) {
        // Touch y is in view coordinates; adding the scroll offset makes it comparable with child
        // tops and bottoms.
        float y = ev.getY() + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isScrollingChild(child) && y >= child.getTop() && y < child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is made on the first event of a gesture and given back on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up by 20 px raises the page offset by 20 px.
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // The velocity is negated so an upward flick raises the offset; the fling is
                // bounded to 0..scrollRange().
                scroller.fling(0, getScrollY(), 0, (int) -velocityTracker.getYVelocity(), 0, 0, 0, scrollRange());
                ViewCompat.postInvalidateOnAnimation(this);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Up falls through to here as well, ending the drag and freeing the tracker.
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts any nested scroll that has a vertical part.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        View child = directChild(target);
        int scrollY = getScrollY();
        // Scrolling down while the child's top is still below the page top moves the page first,
        // until the child reaches the top or the page ends. With top 600, offset 200, range 500
        // and dy 150, all 150 is taken. At offset 450 only 50 is taken, and the other 100 is left
        // for the child.
        if (dy > 0 && child != null && child.getTop() > scrollY) {
            int step = Math.min(dy, Math.min(child.getTop() - scrollY, scrollRange() - scrollY));
            scrollBy(0, step);
            consumed[1] = getScrollY() - scrollY;
        } else if (dy < 0 && scrollY > 0 && !target.canScrollVertically(-1)) {
            scrollBy(0, dy);
            consumed[1] = getScrollY() - scrollY;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Whatever the child could not use moves the page, so when a child reaches its end the
        // page goes on to the next children.
        scrollBy(0, dyUnconsumed);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * Returns the child of this layout that holds the view, or null when the view is outside it.
     */
    private View directChild(View view) {
        View current = view;
        while (current != null && current.getParent() != this) {
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return current;
    }

    /** The layout parameters of a child. */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get this layout's own LayoutParams, whose margins
        // scrollRange() reads as MarginLayoutParams.
        return new LayoutParams(getContext(), attrs);
    }
}
