/*
 * Serializable description of one coin or token choice: ids, name, balance, light and dark icons,
 * a TribeRateDao rate and amount bounds. Two constructors fill the same seven fields, and the
 * second also stores a list of TribeCoinDao preset amounts. The remaining fields are set later
 * through setters.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class TribeCoinTokenDao implements Serializable {
    private int coin;
    private int token;
    private String name;
    private String balance;
    private String icon;
    private String icon_dark;
    private TribeRateDao rate;
    /**
     * Boxed flag that starts true, so getIs_enough returns null only after setIs_enough(null).
     */
    private Boolean is_enough = true;
    /**
     * min_amount and max_amount start at 0.0, since neither constructor sets them.
     */
    private double min_amount;
    private double max_amount;
    private List<TribeCoinDao> other_amount;

    /**
     * Leaves other_amount null, so getOther_amount returns null after this constructor until
     * setOther_amount is called.
     */
    public TribeCoinTokenDao(int coin, int token, String name, String balance, String icon, String icon_dark, TribeRateDao rate) {
        this.coin = coin;
        this.token = token;
        this.name = name;
        this.balance = balance;
        this.icon = icon;
        this.icon_dark = icon_dark;
        this.rate = rate;
    }

    /**
     * Stores the amounts list as given, without copying.
     */
    public TribeCoinTokenDao(int coin, int token, String name, String balance, String icon, String icon_dark, TribeRateDao rate, List<TribeCoinDao> amounts) {
        this.coin = coin;
        this.token = token;
        this.name = name;
        this.balance = balance;
        this.icon = icon;
        this.icon_dark = icon_dark;
        this.rate = rate;
        this.other_amount = amounts;
    }

    public TribeRateDao getRate() {
        return rate;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the same field as getIcon_dark.
     */
    public String getIconDark() {
        return icon_dark;
    }

    public int getCoin() {
        return coin;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRate(TribeRateDao rate) {
        this.rate = rate;
    }

    public Boolean getIs_enough() {
        return is_enough;
    }

    public void setIs_enough(Boolean is_enough) {
        this.is_enough = is_enough;
    }

    public double getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(double min_amount) {
        this.min_amount = min_amount;
    }

    public double getMax_amount() {
        return max_amount;
    }

    public void setMax_amount(double max_amount) {
        this.max_amount = max_amount;
    }

    public List<TribeCoinDao> getOther_amount() {
        return other_amount;
    }

    public void setOther_amount(List<TribeCoinDao> other_amount) {
        this.other_amount = other_amount;
    }

    public String getIcon_dark() {
        return icon_dark;
    }

    public void setIcon_dark(String icon_dark) {
        this.icon_dark = icon_dark;
    }
}
