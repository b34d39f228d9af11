/*
 * Source-only int constants for contract listing state: 1 off shelf, 2 on shelf, 3 tradable.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractStatus {
    int OFF_SHELF = 1;    //下架
    int PUT_ON_SHELF = 2; //上架
    int TRADABLE = 3;     //可交易
}
