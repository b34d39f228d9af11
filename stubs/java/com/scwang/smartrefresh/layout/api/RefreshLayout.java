// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served): what refresh listeners are handed.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    boolean autoRefresh();

    RefreshState getState();

    RefreshHeader getRefreshHeader();
}
