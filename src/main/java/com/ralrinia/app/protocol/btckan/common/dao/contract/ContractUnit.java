/*
 * Source-only unit strings with the same three values as ContractTradeUnit.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractUnit {
    String COIN = "coin";
    String CONT = "cont";
    String USDT = "usdt";
}
