package com.ralrinia.app.protocol.chart;

import java.util.List;

/**
 * The trade points the chart's JS sends back for a request: the requestId it answers and the
 * orders to mark on the candles.
 */
public class CandleStickOrderResultDao {
    public String requestId;
    private List<CandleStickOrderDao> data;

    public List<CandleStickOrderDao> getData() {
        return data;
    }
}
