package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

/**
 * The price page's scroll container. It reports its scroll offset to an onScrollListener, and
 * when a nested list below is dragged up the page itself scrolls first until the line view (the
 * nav under the chart and order book) reaches the top; only then does the list scroll. Without a
 * chart there is nothing above the nav to scroll away, and the list scrolls at once.
 */
public class StickyNavLayout extends NestedScrollView {
    private onScrollListener scrollListener;
    private TextView line;
    private boolean noKChart;

    public StickyNavLayout(Context context) {
        super(context);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyNavLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(onScrollListener listener) {
        scrollListener = listener;
    }

    /** The view that sticks at the top. */
    public void setLine(TextView line) {
        this.line = line;
    }

    public void setNoKChart(boolean noKChart) {
        this.noKChart = noKChart;
    }

    /** The order book now has this many rows; the sticky point moves with its height. */
    public void onSizeChanged(int rows) {
        requestLayout();
    }

    /** The scroll offset at which the line reaches the top. */
    private int stickyOffset() {
        if (noKChart || line == null) {
            return 0;
        }
        int top = 0;
        View view = line;
        while (view != null && view != this) {
            top += view.getTop();
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return view == this ? top : 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        int remaining = dy - consumed[1];
        int offset = stickyOffset();
        if (remaining > 0 && getScrollY() < offset) {
            int step = Math.min(remaining, offset - getScrollY());
            scrollBy(0, step);
            consumed[1] += step;
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.showTitle(t);
        }
    }

    public interface onScrollListener {
        void showTitle(int y);
    }
}
