/*
 * Source-only int constants naming a contract price kind: unknown, latest price, or mark price.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractPriceType {
    int UNKONW = 0;
    int NEW_PRICE = 1; //最新价
    int MARK_PRICE = 2;//标记价
}
