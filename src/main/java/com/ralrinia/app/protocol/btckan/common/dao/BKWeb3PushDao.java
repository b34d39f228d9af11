/*
 * Describes one token in a push with its symbol, icon, chain code, chain display name and token
 * key, all read-only. Unlike sibling classes, the getters for chain_name and token_key keep the
 * snake_case in their names.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class BKWeb3PushDao implements Serializable {

    private String symbol; // BTC
    private String icon;
    private String chain; // BTC
    private String chain_name; // Bitcoin
    private String token_key;
    public String getSymbol() {
        return symbol;
    }
    public String getIcon() {
        return icon;
    }
    public String getChain() {
        return chain;
    }
    public String getChain_name() {
        return chain_name;
    }
    public String getToken_key() {
        return token_key;
    }

}
