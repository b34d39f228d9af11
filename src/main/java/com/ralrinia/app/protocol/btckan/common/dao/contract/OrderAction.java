/*
 * Int codes 1 to 6 for order actions: plain buy and sell, then opening and closing long and short
 * positions; @IntDef lets only lint flag other ints.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 买卖
 *
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({OrderAction.ACTION_BUY, OrderAction.ACTION_SELL, OrderAction.ACTION_OPEN_LONG,
        OrderAction.ACTION_CLOSE_LONG, OrderAction.ACTION_OPEN_SHORT, OrderAction.ACTION_CLOSE_SHORT})
public @interface OrderAction {
    int ACTION_BUY = 1;
    int ACTION_SELL = 2;
    int ACTION_OPEN_LONG = 3;
    int ACTION_CLOSE_LONG = 4;
    int ACTION_OPEN_SHORT = 5;
    int ACTION_CLOSE_SHORT = 6;

}
