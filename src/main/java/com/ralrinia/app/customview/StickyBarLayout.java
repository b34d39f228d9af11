/*
 * Keeps one vertical offset, clamped to the top view's measured height, and changes it from three
 * sources. These are its own drags on the top view, nested scrolls and flings from a scrolling
 * child, and OverScroller animations advanced in computeScroll. Each change passes through
 * scrollTo, so the clamp holds, and onScrollChanged reports the stick state and progress.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

/**
 * A vertical layout of a top view (the first child), a bar (the second child, when there are more
 * than two) and the content (the last child), where the content fills the height left under the
 * bar. Dragging up, from the top view or from scrolling content, first scrolls the top view away
 * until the bar sticks at the top; dragging down brings it back once the content is at its start.
 */
public class StickyBarLayout extends LinearLayout implements NestedScrollingParent2 {
    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int maxFlingVelocity;
    private onStickStateChangeListener stickStateChangeListener;
    private onStickScrollStateChangeListener scrollStateChangeListener;
    /**
     * Created on the first event that reaches onTouchEvent and recycled on up or cancel. Its
     * velocity drives the fling after a drag.
     */
    private VelocityTracker velocityTracker;
    private float lastY;
    /**
     * Set once onInterceptTouchEvent takes a drag. From then on, the gesture's events come to
     * onTouchEvent instead of the children.
     */
    private boolean dragging;
    private boolean stuck;
    /**
     * True only while a fling started by this layout runs, so computeScroll reports idle once when
     * that fling ends.
     */
    private boolean flinging;

    public StickyBarLayout(Context context) {
        this(context, null);
    }

    public StickyBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
        stickStateChangeListener = listener;
    }

    public void setStickScrollStateChangeListener(onStickScrollStateChangeListener listener) {
        scrollStateChangeListener = listener;
    }

    /** How far the layout scrolls: the height of the top view. */
    public int getTopViewHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredHeight();
    }

    /** Measures again after the top view's contents changed. */
    public void updateTopViews() {
        requestLayout();
    }

    /** Scrolls smoothly from one offset to the other. */
    public void setStickToPosition(int from, int to) {
        // Any running animation is cut short, then the view jumps to from and animates to to, both
        // clamped. With a 400 px top view, (−50, 600) runs from 0 to 400. flinging stays false, so
        // no idle report follows.
        scroller.abortAnimation();
        int start = clamp(from);
        scrollTo(0, start);
        scroller.startScroll(0, start, 0, clamp(to) - start);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private int clamp(int y) {
        return Math.max(0, Math.min(y, getTopViewHeight()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are first measured with unbounded height, so the top view, bar and content take
        // their natural heights.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            View content = getChildAt(getChildCount() - 1);
            int bar = getChildCount() > 2 ? getChildAt(1).getMeasuredHeight() : 0;
            // The content is then made exactly as tall as the space under the bar. A layout 1800
            // px tall with a 120 px bar and no padding gives 1680. Once the top view is scrolled
            // away, bar and content fill the layout.
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - bar - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        } else {
            // With an unbounded parent or a single child, nothing is refitted and the measured
            // height stays the summed one.
            height = getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy and the animations also land here, so x is always 0 and y stays between 0 and
        // the top view's height.
        super.scrollTo(0, clamp(y));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int range = getTopViewHeight();
        // Example with a 400 px top view: offset 100 reports not stuck, 0.25 and 300 left; offset
        // 400 reports stuck, 1.0 and 0.
        stuck = range > 0 && t >= range;
        if (stickStateChangeListener != null) {
            stickStateChangeListener.isStick(stuck);
            stickStateChangeListener.scrollPercent(range == 0 ? 0 : t / (float) range);
            stickStateChangeListener.scrollToBarAppear(range - t);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (flinging) {
            flinging = false;
            if (scrollStateChangeListener != null) {
                scrollStateChangeListener.scrollStateIdle();
            }
        }
    }

    private void fling(int velocityY) {
        // Positive velocity raises the offset and hides the top view. The fling stops at 0 or at
        // the top view's height.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, getTopViewHeight());
        flinging = true;
        if (scrollStateChangeListener != null) {
            scrollStateChangeListener.scrollStateFling();
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    // ---------------------------------------------------------------- dragging the top view

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The touch y plus the offset is the finger's position in the content, which must
                // lie over the top view. The direction must also have room: upward only before the
                // bar sticks, downward only when scrolled.
                float dy = ev.getY() - lastY;
                // Only a drag that starts on the top view, while it is still showing, is taken here.
                if (Math.abs(dy) > touchSlop && ev.getY() + getScrollY() < getTopViewHeight()
                        && (dy < 0 ? getScrollY() < getTopViewHeight() : getScrollY() > 0)) {
                    dragging = true;
                    // Resetting lastY keeps the first move in onTouchEvent from jumping by the
                    // slop distance.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive step and raises the offset, and scrollTo
                // clamps it.
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Velocity is measured in px per second, capped at the system maximum. It is
                // negated because a finger moving up has negative velocity but should hide the top
                // view.
                fling((int) -velocityTracker.getYVelocity());
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- nested scrolling content

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
        // A non-touch nested scroll is the child's own fling, so it is reported as a fling.
        if (type == ViewCompat.TYPE_NON_TOUCH && scrollStateChangeListener != null) {
            scrollStateChangeListener.scrollStateFling();
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        // No idle is reported while this layout's own scroller is still running.
        if (scrollStateChangeListener != null && scroller.isFinished()) {
            scrollStateChangeListener.scrollStateIdle();
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int scrollY = getScrollY();
        // Upward content scrolls go to the layout first, until the bar sticks. At offset 350 of
        // 400, a dy of 80 consumes 50 here and leaves 30 for the child.
        if (dy > 0 && scrollY < getTopViewHeight()) {
            int step = Math.min(dy, getTopViewHeight() - scrollY);
            scrollBy(0, step);
            consumed[1] = step;
        } else if (dy < 0 && scrollY > 0 && !target.canScrollVertically(-1)) {
            int step = Math.max(dy, -scrollY);
            scrollBy(0, step);
            consumed[1] = step;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyUnconsumed < 0) {
            // Downward scroll the child couldn't use pulls the top view back, and the clamp
            // absorbs any excess.
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        int scrollY = getScrollY();
        if ((velocityY > 0 && scrollY < getTopViewHeight()) || (velocityY < 0 && scrollY > 0 && !target.canScrollVertically(-1))) {
            // Returning true stops the child from flinging itself, so the layout glides instead,
            // in the same cases as in onNestedPreScroll.
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    /** Told as the layout scrolls: whether the bar sticks, how far the top view is gone (0 to 1), and how far is left until the bar sticks. */
    public interface onStickStateChangeListener {
        void isStick(boolean isStick);

        void scrollPercent(float percent);

        void scrollToBarAppear(int curHeight);
    }

    /** Told when the layout starts gliding after a fling, and when it has come to rest. */
    public interface onStickScrollStateChangeListener {
        void scrollStateFling();

        void scrollStateIdle();
    }
}
