/*
 * Callback contract that pushes ticker, index ticker, notice and toolbar price updates to a chart
 * screen.
 */
package com.ralrinia.app.Kchart.chart;

import com.ralrinia.app.protocol.ticker.Ticker;

public interface UpdateTickerListener {

    public void updateTicker(Ticker ticker);

    public void updateIndexTickerView(Ticker.Index_Ticker indexTicker);

    public void updateNotice();

    public void updateToolbarPrice(String price, String color, String priceUsd, int colorType);
}
