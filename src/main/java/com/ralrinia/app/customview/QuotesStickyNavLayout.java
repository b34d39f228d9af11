/*
 * A NestedScrollView gated by canScroll. When it is false, intercepting, its own touch handling
 * and starting a nested scroll all return false, so neither direct drags nor children's nested
 * scrolls move it. Every scroll change, whatever causes it, sends the new vertical offset to
 * showTitle.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * The quote page's scroll container: it reports its scroll offset to an onScrollListener, and
 * setCanScroll(false) locks it, leaving the gestures to the content (such as the chart's list).
 */
public class QuotesStickyNavLayout extends NestedScrollView {
    private onScrollListener scrollListener;
    private boolean canScroll = true;

    public QuotesStickyNavLayout(Context context) {
        super(context);
    }

    public QuotesStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuotesStickyNavLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(onScrollListener listener) {
        scrollListener = listener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Refusing here means a child's nested scroll consumes its whole distance itself instead
        // of passing any up to this container.
        return canScroll && super.onStartNestedScroll(child, target, axes, type);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new top offset t is passed; the horizontal and old offsets are dropped.
            scrollListener.showTitle(t);
        }
    }

    public interface onScrollListener {
        void showTitle(int y);
    }
}
