/*
 * Int codes for entering a take-profit or stop-loss level as a trigger price, a profit or a return
 * rate; 0, the int default, means unknown.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 止盈止损-价格格式
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({STPriceType.UNKONW, STPriceType.UP_DOWN, STPriceType.PROFIT_LOSS, STPriceType.ROI})
public @interface STPriceType {

    int UNKONW = 0;
    /**
     * 触发价格
     */
    int UP_DOWN = 1;

    /**
     * 盈亏
     */
    int PROFIT_LOSS = 2;

    /**
     * 收益率
     */
    int ROI = 3;


}
