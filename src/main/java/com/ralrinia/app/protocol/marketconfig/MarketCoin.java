/*
 * Wraps one market id from a category's market_ids array; both accessors read and write the public
 * marketCoinId field.
 */
package com.ralrinia.app.protocol.marketconfig;

public class MarketCoin {
    public String marketCoinId;

    public MarketCoin(String marketCoinId) {
        this.marketCoinId = marketCoinId;
    }

    public String getMarketCoidId() {
        return marketCoinId;
    }

    public void setMarketCoidId(String marketCoinId) {
        this.marketCoinId = marketCoinId;
    }
}
