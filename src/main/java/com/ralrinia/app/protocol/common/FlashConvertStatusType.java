/*
 * Four status codes as strings: 2, 3, 5 and 6.
 */
package com.ralrinia.app.protocol.common;

public interface FlashConvertStatusType {
    String WAIT_DEAL = "2";
    String DEALING = "3";
    String SUCCESS = "5";
    String FAIL = "6";
}
