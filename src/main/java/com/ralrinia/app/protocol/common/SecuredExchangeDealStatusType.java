/*
 * Deal states as strings: 1 processing, 2 success, -1 failure.
 */
package com.ralrinia.app.protocol.common;

public interface SecuredExchangeDealStatusType {
    String PROCESSING = "1";
    String SUCCESS = "2";
    String FAIL = "-1";

}
