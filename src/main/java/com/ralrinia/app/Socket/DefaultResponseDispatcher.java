/*
 * Pass-through dispatcher: connect, disconnect and every message, empty or not, reach the delivery
 * unchanged, while connect and send errors are ignored.
 */
package com.ralrinia.app.Socket;

public class DefaultResponseDispatcher implements IResponseDispatcher {
    @Override
    public void onConnected(ResponseDelivery delivery) {
        delivery.onConnected();
    }

    @Override
    public void onDisconnected(ResponseDelivery delivery) {
        delivery.onDisconnected();
    }

    @Override
    public void onMessageResponse(String response, ResponseDelivery delivery) {
        // No empty check happens here, unlike AppResponseDispatcher; ResponseDelivery still drops
        // a null message.
        delivery.onMessageResponse(response);
    }

    @Override
    public void onConnectError(Throwable t, ResponseDelivery delivery) {

    }

    @Override
    public void onSendMessageError(ErrorResponse error, ResponseDelivery delivery) {

    }

}
