/*
 * Source-only string constants naming a contract trade unit: coin, cont or usdt.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractTradeUnit {
    String COIN = "coin";
    String CONT = "cont";
    String USDT = "usdt";
}
