/*
 * Int codes for the price that fires a trigger, either last trade or mark, with -1 for unknown.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 1:最新成交价,2:标记价格
 *
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({TriggerPriceType.LAST, TriggerPriceType.MARK, TriggerPriceType.UNKNOWN})
public @interface TriggerPriceType {

    // -1 keeps unknown apart from 0, the int default.
    int UNKNOWN = -1;
    
    /**
     * 最新成交价
     */
    int LAST = 1;

    /**
     * 标记价格
     */
    int MARK = 2;


}
