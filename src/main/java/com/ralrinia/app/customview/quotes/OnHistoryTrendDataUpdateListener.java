/*
 * Callback that receives a new list of IndexLineBean points when history trend data changes.
 */
package com.ralrinia.app.customview.quotes;

import com.ralrinia.app.Kchart.bean.IndexLineBean;

import java.util.List;

public interface OnHistoryTrendDataUpdateListener {
    void onDataChanged(List<IndexLineBean> data);
}
