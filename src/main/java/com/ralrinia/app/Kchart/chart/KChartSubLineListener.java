package com.ralrinia.app.Kchart.chart;

import com.ralrinia.app.protocol.chart.CandleStickPeriod;

/**
 * Callback that receives the candlestick period chosen for a sub-line.
 */
public interface KChartSubLineListener {
    void subK(CandleStickPeriod candleStickPeriod);
}
