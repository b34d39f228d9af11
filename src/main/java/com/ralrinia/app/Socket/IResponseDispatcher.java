/*
 * Strategy that decides how each socket event reaches a ResponseDelivery; the delivery is passed
 * into every call, so one dispatcher can serve any delivery.
 */
package com.ralrinia.app.Socket;

public interface IResponseDispatcher {
    void onConnected(ResponseDelivery delivery);

    void onDisconnected(ResponseDelivery delivery);

    void onMessageResponse(String response, ResponseDelivery delivery);

    void onConnectError(Throwable t, ResponseDelivery delivery);

    void onSendMessageError(ErrorResponse error, ResponseDelivery delivery);
}
