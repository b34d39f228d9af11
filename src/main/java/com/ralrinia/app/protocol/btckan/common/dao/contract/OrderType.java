/*
 * Int codes for order types, 1 to 11 plus a -1 sentinel; @IntDef with SOURCE retention checks them
 * only at lint time.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({OrderType.UNKNOWN,OrderType.LIMIT, OrderType.MARKET, OrderType.ICEBERG, OrderType.LIMIT_STOP_LOSS,
        OrderType.MARKET_STOP_LOSS, OrderType.TRACKING, OrderType.TIME_WEIGHTED, OrderType.AUTO_REDUCTION
        , OrderType.COMPULSORY_CLOSE, OrderType.PLAN_COMMISSIONING, OrderType.TAKE_PROFIT_STOP_LOSS})
/**
 * 1:限价,2:市价,3:冰山,4:止盈止损-限价,5:止盈止损-市价,6:跟踪委托,7:时间加权,8:自动减仓,9:强制平仓,10:计划委托,11:止盈止损
 *
 */
public @interface OrderType {

    // -1 lies outside the 1 to 11 range, so it marks an unknown type without clashing with any
    // real code.
    int UNKNOWN = -1;
    int LIMIT = 1;//限价1-7金控委托类型
    int MARKET = 2;//市价
    int ICEBERG = 3;//冰山
    int LIMIT_STOP_LOSS = 4;//止盈止损-限价
    int MARKET_STOP_LOSS = 5;//止盈止损-市价
    int TRACKING = 6;//跟踪委托
    int TIME_WEIGHTED = 7;//时间加权
    int AUTO_REDUCTION = 8;//自动减仓
    int COMPULSORY_CLOSE = 9;//强制平仓
    int PLAN_COMMISSIONING = 10;//计划委托
    int TAKE_PROFIT_STOP_LOSS = 11;//止盈止损
}
