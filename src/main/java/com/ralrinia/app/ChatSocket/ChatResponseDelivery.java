/*
 * Forwards socket events to at most one registered listener and drops them while no listener is
 * set.
 */
package com.ralrinia.app.ChatSocket;

import com.ralrinia.app.Socket.ErrorResponse;

public class ChatResponseDelivery implements ChatSocketListener {

    /**
     * This is a single slot, so addListener replaces any earlier listener.
     */
    ChatSocketListener listener;

    public void addListener(ChatSocketListener listener) {
        this.listener = listener;
    }

    /**
     * The slot is cleared whatever argument is passed, so removing a listener that is not the
     * current one still detaches the current one.
     */
    public void removeListener(ChatSocketListener listener) {
        this.listener = null;
    }

    @Override
    public void onConnected() {
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onConnectError(Throwable t) {
        if (listener != null) {
            listener.onConnectError(t);
        }
    }

    @Override
    public void onDisconnected() {
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    @Override
    public void onMessageResponse(String response) {
        // Null responses and null error objects are dropped here instead of being passed on.
        if (listener != null && response != null) {
            listener.onMessageResponse(response);
        }
    }

    @Override
    public void onSendMessageError(final ErrorResponse errorResponse) {
        if (listener != null && errorResponse != null) {
            listener.onSendMessageError(errorResponse);
        }
    }
}
