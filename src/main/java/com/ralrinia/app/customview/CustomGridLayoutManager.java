package com.ralrinia.app.customview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose vertical scrolling can be turned off, for a grid inside a scrolling page.
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    private boolean mScrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }
}
