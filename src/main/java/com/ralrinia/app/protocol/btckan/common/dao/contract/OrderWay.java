/*
 * Int codes 1 to 4 for how long an order stays live: until cancelled, immediate-or-cancel,
 * fill-or-kill, or maker-only; @IntDef checks them at lint time.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({OrderWay.ALWAYS, OrderWay.IMMEDIATE_OR_CANCEL, OrderWay.FILL_OR_KILL, OrderWay.POST_ONLY})
/**
 * 1:长期有效,2:立即成交或取消,3:完全成交或取消,4:只做Maker单
 *
 */
public @interface OrderWay {

    int ALWAYS = 1;//长期有效
    int IMMEDIATE_OR_CANCEL = 2;//立即成交或取消
    int FILL_OR_KILL = 3;//完全成交或取消
    int POST_ONLY = 4;//只做maker单
}
