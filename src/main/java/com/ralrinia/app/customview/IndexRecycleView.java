package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that stops the nearest sticky-nav ancestor from intercepting its touches.
 */
public class IndexRecycleView extends RecyclerView {

    private ViewParent mViewParent;

    public IndexRecycleView(Context context) {
        super(context);
    }

    public IndexRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The parent chain is searched again on every touch event, so a reparented view still
        // finds the right ancestor.
        blockParentEvent();
        return super.onTouchEvent(e);
    }

    private void blockParentEvent() {
        mViewParent = findScrollViewParentRecursively(this);
        if (mViewParent != null) {
            mViewParent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Starts at the given node itself and walks up until a StickyNavLayout or
     * QuotesStickyNavLayout is found. Returns null at the root.
     */
    public static ViewParent findScrollViewParentRecursively(ViewParent viewParent) {
        if (viewParent instanceof StickyNavLayout) {
            return viewParent;
        } else if (viewParent instanceof QuotesStickyNavLayout) {
            return viewParent;
        } else {
            ViewParent parent = viewParent.getParent();
            return parent == null ? null : findScrollViewParentRecursively(parent);
        }
    }
}
