package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports its scroll offset, and tells a BehaviorListener which way the
 * content moves: dismiss true while it moves up (the reader reads on), false while it moves down.
 */
public class StickyScrollView extends NestedScrollView {
    private OnScrollListener onScrollListener;
    private BehaviorListener behaviorListener;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** Null stops the reports. */
    public void setBehaviors(BehaviorListener listener) {
        behaviorListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(t);
        }
        if (behaviorListener != null && t != oldt) {
            behaviorListener.onBehavior(t > oldt);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int scrollY);
    }

    public interface BehaviorListener {
        void onBehavior(boolean dismiss);
    }
}
