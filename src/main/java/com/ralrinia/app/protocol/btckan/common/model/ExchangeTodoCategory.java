package com.ralrinia.app.protocol.btckan.common.model;

/*个人中心待处理订单*/
public enum ExchangeTodoCategory {
    /**
     * ordinal() follows declaration order, so reordering these changes it.
     */
    BUY,//买
    SELL,//卖
    ARBITRATE;//仲裁
    ExchangeTodoCategory() {

    }
}
