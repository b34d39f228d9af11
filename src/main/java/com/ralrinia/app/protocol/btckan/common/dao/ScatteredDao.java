package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * A small balance of a coin that can be swept into another: the balance and its rate to the
 * chosen currency. isSelected is kept on the client.
 */
public class ScatteredDao implements Serializable {
    private String coin;
    private String token;
    private String symbol;
    private String icon;
    private String black_icon;
    private double balance;
    private double rate;
    public transient boolean isSelected;

    public String getCoin() {
        return coin;
    }

    public String getToken() {
        return token;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getIcon() {
        return icon;
    }

    public String getBlackIcon() {
        return black_icon;
    }

    public double getBalance() {
        return balance;
    }

    public double getRate() {
        return rate;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
