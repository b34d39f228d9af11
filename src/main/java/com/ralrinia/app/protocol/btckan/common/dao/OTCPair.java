/*
 * Serializable coin entry for OTC trading: ids, title, light and dark icon addresses, market list
 * and the OTCCurrency entries it can be traded against. getIcon picks the icon from the app-wide
 * theme preference on every call. getTargetPair and hasTargetPair search currencies for a code,
 * ignoring case.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

public class OTCPair implements Serializable {
    private String coin;
    private String coin_id;
    private String token_id;
    private String title;
    private String icon;
    private String black_icon;
    private List<String> markets;
    private List<OTCCurrency> currencies;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoinId() {
        return coin_id;
    }

    public void setCoinId(String coin_id) {
        this.coin_id = coin_id;
    }

    public String getTokenId() {
        return token_id;
    }

    public void setTokenId(String token_id) {
        this.token_id = token_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads Config's theme preference on each call, so the same object returns black_icon under
     * AppTheme.DARK and icon otherwise, with no field changing. getBlackIcon always returns the
     * dark variant.
     */
    public String getIcon() {
        if (Config.getInstance().getThemePreference() == AppTheme.DARK) {
            return black_icon;
        }
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBlackIcon() {
        return black_icon;
    }

    public void setBlackIcon(String black_icon) {
        this.black_icon = black_icon;
    }

    public List<String> getMarkets() {
        return markets;
    }

    public void setMarkets(List<String> markets) {
        this.markets = markets;
    }

    public List<OTCCurrency> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<OTCCurrency> currencies) {
        this.currencies = currencies;
    }

    /**
     * 根据currency寻找对应的OTCCurrency
     */
    public OTCCurrency getTargetPair(String currency) {
        // A currency that Misc.isEmptyOrNull accepts returns null before the list is touched. Any
        // other call requires currencies to be set, because the loop calls size on it directly.
        if (Misc.isEmptyOrNull(currency)) {
            return null;
        }
        // Linear scan where the first match wins. Both sides are upper-cased before comparing, so
        // "usd" finds an entry stored as "USD".
        for (int i = 0; i < currencies.size(); i++) {
            String pair = currencies.get(i).getCurrency();
            if (currency.toUpperCase().equals(pair.toUpperCase())) {
                return currencies.get(i);
            }
        }
        return null;
    }

    /**
     * Same search and preconditions as getTargetPair, but answers whether a match exists, so it
     * agrees with getTargetPair(currency) != null.
     */
    public boolean hasTargetPair(String currency) {
        if (Misc.isEmptyOrNull(currency)) {
            return false;
        }
        for (int i = 0; i < currencies.size(); i++) {
            String pair = currencies.get(i).getCurrency();
            if (currency.toUpperCase().equals(pair.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
}
