/*
 * Holds string values for the panel setting; the annotation is source-only, so only the inlined
 * strings remain after compiling.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractPanel {
    String JOIN = "join";
    String SPLIT = "split";
}
