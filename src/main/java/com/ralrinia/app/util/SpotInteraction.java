/*
 * Callbacks that report a spot trade's last price and change, trade pair updates, and quick-trade
 * support.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.protocol.btckan.common.dao.TradePair;

public interface SpotInteraction {

    void spotTradLastPrice(double lastPrice, double changePercent);


    void spotTradeUpdate(TradePair tradePair);

    void spotTradeSupportQuickTrade(int kindTo);
}
