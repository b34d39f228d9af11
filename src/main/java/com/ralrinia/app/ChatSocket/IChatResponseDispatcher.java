/*
 * Declares the five connection events a dispatcher receives, each paired with the
 * ChatResponseDelivery that should get it; DefaultChatResponseDispatcher forwards each one
 * directly.
 */
package com.ralrinia.app.ChatSocket;

import com.ralrinia.app.Socket.ErrorResponse;

public interface IChatResponseDispatcher {

    void onConnected(ChatResponseDelivery responseDelivery);

    void onConnectError(Throwable throwable, ChatResponseDelivery responseDelivery);

    void onDisconnected(ChatResponseDelivery responseDelivery);

    void onMessageResponse(String message, ChatResponseDelivery responseDelivery);

    void onSendMessageError(ErrorResponse errorResponse, ChatResponseDelivery responseDelivery);
}
