/*
 * Holds one currency's available and frozen amounts. total is set once at construction as their
 * sum and is not recomputed if those public fields change later.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.protocol.thirdparty.CurrencyType;

import java.io.Serializable;

public class Balance implements Serializable {
    public CurrencyType currency;
    public double available;
    public double frozen;
    public double total;

    public Balance(CurrencyType currency, double available, double frozen) {
        this.currency = currency;
        this.available = available;
        this.frozen = frozen;
        this.total = available + frozen;
    }
}
