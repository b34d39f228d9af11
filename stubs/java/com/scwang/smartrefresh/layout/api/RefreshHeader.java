// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (not served): a view shown above the content while pulling and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Shows the result and returns how many ms it stays before the content goes back. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
