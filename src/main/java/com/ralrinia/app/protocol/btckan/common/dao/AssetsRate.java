/*
 * Holds CNY and USD rates and picks one according to the preferred currency in Config.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;

import java.io.Serializable;

public class AssetsRate implements Serializable {

    private double cny;
    private double usd;

    public double getCny() {
        return cny;
    }

    public double getUsd() {
        return usd;
    }

    /**
     * Returns cny only when the preferred currency equals CurrencyType.CNY; any other currency
     * falls back to usd.
     */
    public double getRateFormCurrency() {
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            return cny;
        } else {
            return usd;
        }
    }
}
