/*
 * Reports the outcome of a market call as a success flag plus a message.
 */
package com.ralrinia.app.protocol.thirdparty;

public interface IResult {
    boolean isSuccess();

    String getMessage();
}
