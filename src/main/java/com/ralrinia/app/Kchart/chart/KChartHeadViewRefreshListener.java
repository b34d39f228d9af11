/*
 * Callback carrying three integer chart selections when the header refreshes.
 */
package com.ralrinia.app.Kchart.chart;

public interface KChartHeadViewRefreshListener {
    void refresh(int subId,int highlightBasePrice,int chartTypeSelectArray);
}
