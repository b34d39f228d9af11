/*
 * Groups four lowercase String constants in a source-only annotation type; as compile-time
 * constants their values are inlined into callers, so changing one means recompiling those
 * callers.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractExchange {
    public final static String OKEX = "okex";
    public final static String HUOBI = "huobi";
    public final static String BINANCE = "binance";
    public final static String LEADER = "leader";
}
