/*
 * Lists the string keys for exchange tabs as constants inside an annotation type, so callers use
 * ExchangeTabKey.C2C and the rest as plain compile-time strings.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ExchangeTabKey {
    String C2C = "c2c";
    String STRATEGY = "strategy";
    String SWAP = "swap";
    String CONTRACT = "contract";
    String WEB3 = "web3";
    String FINANCE = "finance";
    String FIAT = "fiat";
    String EXCHANGE = "exchange";
    String MY_LEADING_TRADE = "my_leading_trade";
    String LEADING_STRATEGY = "leading_strategy";
    String LEADING_CONTRACT = "leading_contract";
    String LEADING_TRADE_CONTRACT = "leading_trade_contract";
    String LEADING_TRADE_STRATEGY = "leading_trade_strategy";
}
