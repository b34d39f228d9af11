/*
 * Forwards over-scroll events to one listener. onOverScrolled calls the bottom callback when
 * scrollY is positive and the top callback when it is exactly zero, and then always calls
 * onScroll. Nothing is reported when no listener is set.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LoadMoreScrollView extends ScrollView {
    private OnScrollToBottomListener onScrollToBottomListener;

    public LoadMoreScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Any offset below the top counts here, not only the end. The clampedY flag passed on
        // tells the listener whether the scroll actually hit the limit.
        if (scrollY > 0) {
            if (onScrollToBottomListener != null) {
                onScrollToBottomListener.onScrollBottomListener(clampedY);
            }
        }else if(scrollY == 0){
            if (onScrollToBottomListener != null) {
                onScrollToBottomListener.onScrollTopListener(clampedY);
            }
        }
        if(onScrollToBottomListener != null){
            // Runs after the top or bottom callback on every over-scroll, including when scrollY
            // is negative.
            onScrollToBottomListener.onScroll();
        }
    }

    /**
     * Replaces any earlier listener, and null silences all callbacks.
     */
    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        onScrollToBottomListener = listener;
    }

    public interface OnScrollToBottomListener {
        public void onScrollBottomListener(boolean isBottom);

        public void onScrollTopListener(boolean isTop);

        public void onScroll();
    }
}
