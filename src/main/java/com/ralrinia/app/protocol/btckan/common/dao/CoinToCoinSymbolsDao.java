/*
 * Groups the TradePair symbols listed under one currency; symbols is also public, so getSymbols
 * returns the same list that callers may write directly.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class CoinToCoinSymbolsDao {
    public String currency;
    public List<TradePair> symbols;
    public List<TradePair> getSymbols() {
        return symbols;
    }
}
