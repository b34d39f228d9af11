/*
 * Callback contract for the three socket events: connection opened, connection lost and text
 * message received.
 */
package com.ralrinia.app.Socket;

public interface SocketListener {
    void onConnected();

    void onDisconnected();

    void onMessageResponse(String message);
}
