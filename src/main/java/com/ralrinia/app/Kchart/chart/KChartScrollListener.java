package com.ralrinia.app.Kchart.chart;

/**
 * Callback telling the listener whether to show the sub-title while scrolling.
 */
public interface KChartScrollListener {
    void scrollToShowSubTitle(boolean isShow);
}
