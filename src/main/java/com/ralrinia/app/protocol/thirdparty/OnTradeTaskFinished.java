/*
 * Callback passed to a market's task; it receives the market itself when the task ends, as
 * tryToBindAccount does to read the account info.
 */
package com.ralrinia.app.protocol.thirdparty;

public interface OnTradeTaskFinished {
    public void onTradeTaskFinished(ITradeMarket market);
}
