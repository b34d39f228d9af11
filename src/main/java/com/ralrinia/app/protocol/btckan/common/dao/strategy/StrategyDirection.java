/*
 * Holds the two direction strings used in StrategyCreateDao.direction. SOURCE retention drops the
 * annotation after compilation.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StrategyDirection {
    String LONG = "long"; //多单
    String SHORT = "short";
}
