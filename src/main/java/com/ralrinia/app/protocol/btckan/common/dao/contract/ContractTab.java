/*
 * Source-only string keys naming position and order tabs: current and advanced orders, current
 * positions, followed copies and led copies.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractTab {
    String CURRENT_ENTRUST = "current_entrust";//当前委托
    String CONDITIONS_ENTRUST = "conditions_entrust";//高级委托
    String CURRENT_POSITION = "current_position";//当前持仓
    String CURRENT_FOLLOW_COPY = "current_follow_copy";//我的跟单
    String CURRENT_COPY = "current_copy";//我带单的
}
