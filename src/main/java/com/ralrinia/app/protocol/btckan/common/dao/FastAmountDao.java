/*
 * Stores lists of preset amounts for CNY and USD.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class FastAmountDao implements Serializable{

    private List<Float> CNY;

    private List<Float> USD;

    public List<Float> getCNY() {
        return CNY;
    }

    public void setCNY(List<Float> cny) {
        this.CNY = cny;
    }

    public List<Float> getUSD() {
        return USD;
    }

    public void setUSD(List<Float> usd) {
        this.USD = usd;
    }

    /**
     * The name is upper-cased before comparing, so "usd" selects the USD list and any other name,
     * such as "EUR", falls back to CNY. A null name throws NullPointerException.
     */
    public List<Float> getFastAmountList(String currencyName) {

        if("USD".equals(currencyName.toUpperCase())) {
            return this.getUSD();

        }

        return this.getCNY();

    }
}
