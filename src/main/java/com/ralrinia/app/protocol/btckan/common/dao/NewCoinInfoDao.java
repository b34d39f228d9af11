/*
 * Record of a newly listed coin whose market id, publish time, symbol and currency are set once by
 * the constructor; only the market id can be read back, through getMarketId.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class NewCoinInfoDao implements Serializable {
    private String market_id;
    private String publish_time;
    private String symbol;
    private String currency;
    public NewCoinInfoDao(String market_id,String publish_time, String symbol, String currency) {
        this.market_id = market_id;
        this.publish_time =publish_time;
        this.symbol =symbol;
        this.currency = currency;
    }

    public String getMarketId() {
        return market_id;
    }
}
