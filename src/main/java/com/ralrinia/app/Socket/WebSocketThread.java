/*
 * Calls through sendMessage are synchronized on this object, and incoming frames are routed back
 * through it as RECEIVE_MESSAGE before they reach the listener. A WebSocketClient is created on
 * the first connect and reused through reconnect after that. Close, error and connect failures go
 * through lost. lost clears the status and notifies the listener only if the link had been up. It
 * then asks ReconnectManager to retry, unless the close was requested or quit is set. After quit,
 * every connect is refused until run clears the flag again.
 */
package com.ralrinia.app.Socket;

import android.text.TextUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Owns one market-data WebSocket. Every action enters through sendMessage with a MessageType code.
 * connectStatus is 0 (not connected), 1 (connecting) or 2 (connected); ReconnectManager retries a
 * dropped connection until it reports 2 again.
 */
public class WebSocketThread implements Runnable {
    /**
     * Seconds without a pong before the library closes the connection.
     */
    public static final int HEAD_TIME = 30;

    private final String connectUrl;
    private final ReconnectManager mReconnectManager;
    private SocketListener mSocketListener;
    private WebSocketClient mWebSocket;
    /**
     * volatile because the library's socket thread writes it in callbacks while callers read it
     * through isConnect.
     */
    private volatile int connectStatus = 0;
    private volatile boolean quit;
    /**
     * Set by disconnect so the close it causes does not schedule a retry; cleared when a new
     * connect starts.
     */
    private volatile boolean closedByRequest;

    public WebSocketThread(String url) {
        this.connectUrl = url;
        this.mReconnectManager = new ReconnectManager(this);
    }

    @Override
    public void run() {
        quit = false;
        // Only clears quit and starts one connect; the library's own thread then carries the
        // connection.
        sendMessage(MessageType.CONNECT, "");
    }

    public void setSocketListener(SocketListener listener) {
        this.mSocketListener = listener;
    }

    public int getConnectState() {
        return connectStatus;
    }

    public boolean isConnect() {
        return connectStatus == 2;
    }

    public synchronized void sendMessage(int what, String message) {
        switch (what) {
            case MessageType.CONNECT:
                connect();
                break;
            case MessageType.DISCONNECT:
                disconnect();
                break;
            case MessageType.QUIT:
                quit();
                break;
            case MessageType.SEND_MESSAGE:
                // A send while not connected is dropped and a reconnect is requested instead; the
                // text is not queued.
                if (connectStatus == 2) {
                    send(message);
                } else {
                    mReconnectManager.performReconnect();
                }
                break;
            case MessageType.RECEIVE_MESSAGE:
                if (mSocketListener != null) {
                    mSocketListener.onMessageResponse(message);
                }
                break;
            default:
                // Token, login and heartbeat payloads are plain text frames for the server.
                if (!TextUtils.isEmpty(message)) {
                    send(message);
                }
                break;
        }
    }

    private void connect() {
        // Proceeds only from status 0; a connect while connecting or connected, after quit, or
        // with no URL does nothing.
        if (connectStatus != 0 || quit || TextUtils.isEmpty(connectUrl)) {
            return;
        }
        closedByRequest = false;
        connectStatus = 1;
        try {
            // After the first connect the client is reused, and reconnect reopens it with the same
            // URL and callbacks.
            if (mWebSocket != null) {
                mWebSocket.reconnect();
                return;
            }
            mWebSocket = new WebSocketClient(new URI(connectUrl)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    connectStatus = 2;
                    if (mSocketListener != null) {
                        mSocketListener.onConnected();
                    }
                }

                @Override
                public void onMessage(String message) {
                    // Any incoming frame also marks the link as up.
                    connectStatus = 2;
                    WebSocketThread.this.sendMessage(MessageType.RECEIVE_MESSAGE, message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    lost();
                }

                @Override
                public void onError(Exception ex) {
                    lost();
                }
            };
            // The library pings and closes the link when no pong arrives within HEAD_TIME seconds.
            mWebSocket.setConnectionLostTimeout(HEAD_TIME);
            mWebSocket.connect();
        } catch (Exception e) {
            // A bad URI or a failed start is handled like a dropped connection, so a retry is
            // scheduled.
            lost();
        }
    }

    private void lost() {
        // Read before the reset, so onDisconnected fires only for a link that had been open and
        // not for a failed attempt at status 1.
        boolean wasConnected = connectStatus == 2;
        connectStatus = 0;
        if (wasConnected && mSocketListener != null) {
            mSocketListener.onDisconnected();
        }
        if (!quit && !closedByRequest) {
            mReconnectManager.performReconnect();
        }
    }

    private void disconnect() {
        if (connectStatus == 0) {
            return;
        }
        // Set before close, because close leads to onClose, which must not schedule a retry.
        closedByRequest = true;
        if (mWebSocket != null) {
            mWebSocket.close();
        }
        connectStatus = 0;
    }

    private void send(String content) {
        if (mWebSocket == null || connectStatus != 2) {
            mReconnectManager.performReconnect();
            return;
        }
        try {
            mWebSocket.send(content);
        } catch (Exception e) {
            // A failed write means the link is gone; setting 0 lets the retry's connect pass its
            // status guard.
            connectStatus = 0;
            mReconnectManager.performReconnect();
        }
    }

    private void quit() {
        quit = true;
        disconnect();
        // Cleared after close, so a later run builds a new client instead of reconnecting this
        // one.
        mWebSocket = null;
        mReconnectManager.destroy();
        connectStatus = 0;
    }
}
