package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 止盈 止损 止盈止损
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({StopType.TAKE_PROFIT, StopType.STOP_LOSS, StopType.TAKE_PROFIT_STOP_LOSS})
public @interface StopType {

    /**
     * 止盈
     */
    int TAKE_PROFIT = 1;

    /**
     * 止损
     */
    int STOP_LOSS = 2;

    /**
     * 止盈止损
     */
    int TAKE_PROFIT_STOP_LOSS = 3;
}
