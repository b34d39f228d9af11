/*
 * Source-retained annotation type that holds two int fee-payer constants, 0 and 1.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TransactionFee {
    //转账由转出方支付
    int TRANSFER=0;
    //转账由接受方支付

    int RECEIVER=1;
}
