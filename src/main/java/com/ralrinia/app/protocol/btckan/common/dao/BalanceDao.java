/*
 * Holds one coin balance. The fields are public and writable, but only available and period have
 * getters, and the amount is kept as a string.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class BalanceDao implements Serializable {
    public String coin;
    public String available;
    public String token;
    public String period; //24h_wallet/7d_sportlocked
    public int show_deposit;

    public String getAvailable() {
        return available;
    }

    public String getPeriod() {
        return period;
    }
}
