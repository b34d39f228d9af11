/*
 * Status codes as strings: 1 through 4 and the negative -2.
 */
package com.ralrinia.app.protocol.common;

public interface SecuredExchangeStatusType {
    String PAYED = "1";
    String FINISHED = "2";
    String PART = "3";
    String CANCEL = "4";

    String PAST = "-2";//过期

}
