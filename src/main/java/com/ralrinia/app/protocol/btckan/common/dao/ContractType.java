/*
 * String constants naming the supported contract exchanges, declared inside an annotation type.
 * With SOURCE retention the annotation is not visible through reflection at runtime.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractType {
    String BINANCE = "binance";
    String OKEX = "okex";
}
