/*
 * Page contract that adds sending, reconnecting and a bind callback to the three SocketListener
 * events.
 */
package com.ralrinia.app.Socket;

public interface IWebSocketPage extends SocketListener {

    void sendText(String msg);

    void reconnect();

    void onServiceBindSuccess();

}
