/*
 * Two granularity strings, "hour" and "day", kept only in source.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StrategyAnalysisUnit {
    String HOUR = "hour";
    String DAY = "day";
}
