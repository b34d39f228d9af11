/*
 * Holds string tags for the two position sides. Incoming values should be compared with equals,
 * since strings built at run time are not these interned constants.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractLongOrShort {
    String LONG = "long";
    String SHORT = "short";
}
