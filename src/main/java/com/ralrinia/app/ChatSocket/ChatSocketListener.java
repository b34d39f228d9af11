/*
 * Callback contract for chat socket events: a connection is made, a connection fails, the socket
 * disconnects, a text message arrives, or a send fails.
 */
package com.ralrinia.app.ChatSocket;

import com.ralrinia.app.Socket.ErrorResponse;

public interface ChatSocketListener {
    void onConnected();

    void onConnectError(final Throwable t);

    void onDisconnected();

    void onMessageResponse(String response);

    void onSendMessageError(final ErrorResponse errorResponse);
}
