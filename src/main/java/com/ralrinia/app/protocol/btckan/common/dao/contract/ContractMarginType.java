/*
 * Holds integer codes for whether a margin adjustment adds or subtracts, inlined wherever used.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractMarginType {
    int ADD = 1;
    int SUB = 2;
}
