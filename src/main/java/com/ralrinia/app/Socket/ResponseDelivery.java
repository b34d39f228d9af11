/*
 * Adapter that forwards socket events to at most one SocketListener.
 */
package com.ralrinia.app.Socket;

public class ResponseDelivery implements SocketListener {

    SocketListener listener;

    /**
     * Replaces any previous listener, so only the latest one receives events.
     */
    public void addListener(SocketListener listener){
        this.listener = listener;
    }

    /**
     * Clears the listener whatever argument is passed, even one that is not the current listener.
     */
    public void removeListener(SocketListener listener){
        this.listener = null;
    }

    @Override
    public void onConnected() {
        if (listener!=null)
        listener.onConnected();
    }

    @Override
    public void onDisconnected() {
        if(listener!=null)
        listener.onDisconnected();
    }

    @Override
    public void onMessageResponse(String message) {
        // The event is dropped when there is no listener or the message is null.
        if (listener!=null && message !=null)
        listener.onMessageResponse(message);
    }
}
