package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * Where an asset push leads: the account type ("exchange", contract exchanges, "fiat" …) and the
 * coin it is about.
 */
public class BKPushDao {
    private String type;
    private String coin;
    private String token;
    private String coinKey;

    public String getType() {
        return type;
    }

    public String getCoin() {
        return coin;
    }

    public String getToken() {
        return token;
    }

    public String getCoinKey() {
        return coinKey;
    }
}
