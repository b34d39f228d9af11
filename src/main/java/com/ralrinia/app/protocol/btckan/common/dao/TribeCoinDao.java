package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * A coin that can pay in a tribe, with an amount to pay, the user's balance of it, its icons and
 * its rates.
 */
public class TribeCoinDao implements Serializable {
    private int coin;
    private int token;
    private String name;
    private String amount;
    private String balance;
    private String icon;
    private String icon_dark;
    private TribeRateDao rate;

    public int getCoin() {
        return coin;
    }

    public int getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconDark() {
        return icon_dark;
    }

    public TribeRateDao getRate() {
        return rate;
    }
}
