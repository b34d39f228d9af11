/*
 * Pull-to-refresh layout that checks several registered child views to decide whether the refresh
 * gesture may start. It stops intercepting touches once a drag turns out to be horizontal.
 * setSwipeableChildren must be called after the children are in the layout, so that their ids
 * resolve before canChildScrollUp reads them. onInterceptTouchEvent tracks each gesture through
 * the start coordinates and the drag flag.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The multi swipe refresh layout.
 * 支持多个子View时进行下拉刷新
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private View[] mSwipeableChildren;
    private float startX;
    private float startY;
    private boolean mIsViewDragger;

    private int mTouchSlop;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeableChildren(int... swipeableChildrenIds) {
        mSwipeableChildren = new View[swipeableChildrenIds.length];
        for (int i = 0; i < swipeableChildrenIds.length; i++) {
            // An id with no matching descendant stores null, and canChildScrollUp skips null
            // entries.
            mSwipeableChildren[i] = findViewById(swipeableChildrenIds[i]);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // Refresh is allowed as soon as any shown child sits at its top. Returning true blocks it,
        // and that happens when no children are registered, or when every one is null, hidden or
        // still scrollable.
        if (mSwipeableChildren != null && mSwipeableChildren.length > 0) {
            for (View mSwipeableChild : mSwipeableChildren) {
                if (mSwipeableChild != null && mSwipeableChild.isShown()) {
                    if (!canViewScrollUp(mSwipeableChild)) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Checks if a view is scrollable
     * @param view the view, which should be checked
     * @return true when the view can scroll up, false otherwise
     */
    private static boolean canViewScrollUp(View view) {
        // Direction -1 asks whether the content can still scroll toward its top.
        return ViewCompat.canScrollVertically(view, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Each new gesture records its start point and clears the horizontal flag, so one
            // horizontal drag does not affect the next.
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                mIsViewDragger = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsViewDragger) {
                    return false;
                }
                float endX = event.getX();
                float endY = event.getY();
                float distanceX = Math.abs(startX - endX);
                float distanceY = Math.abs(startY - endY);
                // A drag counts as horizontal once its x movement passes the touch slop and
                // exceeds its y movement, as with slop 16, dx 20 and dy 10. From then on every
                // MOVE returns false, so the children keep the gesture.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsViewDragger = true;
                    return false;
                }
                break;
            // A cancelled gesture clears the flag so the next one starts fresh.
            case MotionEvent.ACTION_CANCEL:
                mIsViewDragger = false;
                break;
        }

        // handle vertical scrolls with the SwipeRefreshLayout
        return super.onInterceptTouchEvent(event);
    }
}
