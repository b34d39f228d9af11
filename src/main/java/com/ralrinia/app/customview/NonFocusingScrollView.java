/*
 * A ScrollView that keeps focus from reaching its descendants, so it does not scroll by itself to
 * bring a focused child into view.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 阻止子View获取焦点，避免ScrollView自动滚动到获取焦点的子View。
 */
public class NonFocusingScrollView extends ScrollView {

    public NonFocusingScrollView(Context context) {
        super(context);
    }

    public NonFocusingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonFocusingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Reports focus as taken without passing the request to any child, so no descendant is
        // focused this way.
        return true;
    }

}
