/*
 * Annotation type used only to group int constants 1 and 2; SOURCE retention keeps its uses out of
 * class files.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractDirection {
    public final static int USDT_DIRECTION = 1;
    public final static int COIN_DIRECTION = 2;
}
