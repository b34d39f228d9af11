/*
 * Forwards each dispatcher callback unchanged to the matching method of the ChatResponseDelivery
 * passed in. It does so immediately on the caller's thread, with no filtering, queueing or extra
 * handling, so delivery timing depends entirely on the caller.
 */
package com.ralrinia.app.ChatSocket;

import com.ralrinia.app.Socket.ErrorResponse;

public class DefaultChatResponseDispatcher implements IChatResponseDispatcher {

    @Override
    public void onConnected(ChatResponseDelivery responseDelivery) {
        responseDelivery.onConnected();
    }

    @Override
    public void onConnectError(Throwable throwable, ChatResponseDelivery responseDelivery) {
        responseDelivery.onConnectError(throwable);
    }

    @Override
    public void onDisconnected(ChatResponseDelivery responseDelivery) {
        responseDelivery.onDisconnected();
    }

    @Override
    public void onMessageResponse(String message, ChatResponseDelivery responseDelivery) {
        responseDelivery.onMessageResponse(message);
    }

    @Override
    public void onSendMessageError(ErrorResponse errorResponse, ChatResponseDelivery responseDelivery) {
        responseDelivery.onSendMessageError(errorResponse);
    }
}
