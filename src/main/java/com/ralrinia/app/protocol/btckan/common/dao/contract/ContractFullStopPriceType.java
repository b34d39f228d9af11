/*
 * Holds the integer codes for which price a stop order is checked against. The annotation is
 * source-only, so only the inlined numbers remain after compiling.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 1 合约最新价格
 * 2 标记价格
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ContractFullStopPriceType {
    int LAST_PRICE = 1;
    int MARK_PRICE = 2;
}
