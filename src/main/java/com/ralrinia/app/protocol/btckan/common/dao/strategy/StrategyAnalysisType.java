/*
 * Four period strings for analysis requests, "all", "1day", "7days" and "1month", kept only in
 * source.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StrategyAnalysisType {
    String ALL = "all";
    String DAY = "1day";
    String DAYS = "7days";
    String MONTH = "1month";
}
