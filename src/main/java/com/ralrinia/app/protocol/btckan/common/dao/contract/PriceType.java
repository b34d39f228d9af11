/*
 * Int codes 1 to 4 for which price a trigger uses, with 0 for unknown.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 触发价格
 *
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({PriceType.UNKONW, PriceType.MATH_PRICE, PriceType.ASK_ONE, PriceType.BID_ONE, PriceType.MARKET_PRICE})
public @interface PriceType {

    // 0 matches Java's int default, so an unset field reads as unknown.
    int UNKONW = 0;
    /**
     * 数学价格
     */
    int MATH_PRICE = 1;

    /**
     * 卖一价
     */
    int ASK_ONE = 2;

    /**
     * 买一价
     */
    int BID_ONE = 3;

    /**
     * 市场价
     */
    int MARKET_PRICE = 4;


}
