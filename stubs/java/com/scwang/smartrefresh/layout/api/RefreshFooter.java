// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (not served): the load-more view type named by listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
