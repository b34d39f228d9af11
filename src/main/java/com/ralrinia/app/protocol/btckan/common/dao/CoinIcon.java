package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * A coin with its icons for the light and the dark theme.
 */
public class CoinIcon {
    private String coin;
    private String icon;
    private String black_icon;

    public String getCoin() {
        return coin;
    }

    public String getIcon() {
        return icon;
    }

    public String getBlack_icon() {
        return black_icon;
    }
}
