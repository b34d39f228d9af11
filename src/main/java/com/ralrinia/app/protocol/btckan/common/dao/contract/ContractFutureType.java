/*
 * Holds the integer codes for kinds of futures. Uses are inlined as plain numbers, and the
 * annotation itself never reaches the class files.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Types of futures: 1 perpetual, 2 delivery
@Retention(RetentionPolicy.SOURCE)
public @interface ContractFutureType {
    int PERPETUAL = 1;
    /**
     * All four quarterly names hold 2, so a stored value of 2 cannot be mapped back to one of
     * them. Only 1 versus 2 separates perpetual from the rest.
     */
    int QUARTERLY_THIS_WEEK = 2;
    int QUARTERLY_THIS = 2;
    int QUARTERLY_NEXT_WEEK = 2;
    int QUARTERLY_NEXT = 2;
}
