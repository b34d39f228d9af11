package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下单方式-点击下单-根据不同下单方式后，显示不同弹窗样式
 *
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({OrderTypeConfirm.ORDER_CONFIRM_LIMIT, OrderTypeConfirm.ORDER_CONFIRM_MARKET,
        OrderTypeConfirm.ORDER_CONFIRM_CLOSE, OrderTypeConfirm.ORDER_CONFIRM_STOP})
public @interface OrderTypeConfirm {

    /**
     * 限价委托
     */
    String ORDER_CONFIRM_LIMIT = "order_confirm_limit";
    /**
     * 市价委托
     */
    String ORDER_CONFIRM_MARKET = "order_confirm_market";
    /**
     * 平仓委托
     */
    String ORDER_CONFIRM_CLOSE = "order_confirm_close";
    /**
     * 条件单
     */
    String ORDER_CONFIRM_STOP = "order_confirm_stop";
}
