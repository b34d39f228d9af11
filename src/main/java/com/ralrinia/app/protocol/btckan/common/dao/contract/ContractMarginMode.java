/*
 * Holds string names for the two margin modes, kept as source-only constants. Compare with equals
 * rather than ==.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractMarginMode {
    String CROSSED = "crossed";
    String ISOLATED = "isolated";
}
