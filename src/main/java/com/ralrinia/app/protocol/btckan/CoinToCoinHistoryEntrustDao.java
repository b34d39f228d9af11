/*
 * Historical coin-to-coin order record, which adds an average-price string to the current-order
 * fields it inherits.
 */
package com.ralrinia.app.protocol.btckan;

public class CoinToCoinHistoryEntrustDao extends CoinToCoinCurrentEntrustDao {
    private String ave_price;

    public String getAve_price() {
        return ave_price;
    }

    public void setAve_price(String ave_price) {
        this.ave_price = ave_price;
    }
}
