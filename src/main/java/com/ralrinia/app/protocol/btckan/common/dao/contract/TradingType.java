/*
 * Int codes 1 to 3 for the entry point before an order: market order, strategy order or contract;
 * @IntDef checks them only at lint time.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({TradingType.CTC, TradingType.STRATEGY, TradingType.CONTRACT})
@Retention(RetentionPolicy.SOURCE)
/**
 * 下单之前的入口
 * 1市价单 2策略单 3合约
 *
 */
public @interface TradingType {

    /**
     * 市价单
     */
    int CTC = 1;

    /**
     * 策略单
     */
    int STRATEGY = 2;

    /**
     * 合约
     */
    int CONTRACT = 3;

}
