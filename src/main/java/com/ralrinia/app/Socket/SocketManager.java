/*
 * Lazily creates and hands out four shared WebSocketServiceConnectManager instances, one per
 * endpoint URL taken from WebSocketSetting: the general connection, trade, contract and config
 * sockets. Each getter uses double-checked locking on the class monitor. The volatile fields make
 * a fully built manager visible to other threads that skip the lock. Since the constructor binds a
 * service that starts connecting at once, the first call to each getter opens that socket.
 */
package com.ralrinia.app.Socket;

public class SocketManager {

    /**
     * This field is public and writable, so code that sets it back to null makes the next
     * getInstance call build and connect a fresh manager.
     */
    public static volatile WebSocketServiceConnectManager webSocketServiceConnectManager = null;

    public static WebSocketServiceConnectManager getInstance() {
        if (webSocketServiceConnectManager == null) {
            synchronized (SocketManager.class) {
                if (webSocketServiceConnectManager == null) {
                    // The second null check inside the lock stops two threads that both passed the
                    // first check from each building a manager.
                    webSocketServiceConnectManager = new WebSocketServiceConnectManager(WebSocketSetting.getConnectUrl());
                }
            }
        }
        return webSocketServiceConnectManager;
    }

    public static volatile WebSocketServiceConnectManager webSocketServiceTradeConnectManager = null;

    public static WebSocketServiceConnectManager getTradeSocketInstance() {
        if (webSocketServiceTradeConnectManager == null) {
            synchronized (SocketManager.class) {
                if (webSocketServiceTradeConnectManager == null) {
                    webSocketServiceTradeConnectManager = new WebSocketServiceConnectManager(WebSocketSetting.getTrade_connectUrl());
                }
            }
        }
        return webSocketServiceTradeConnectManager;
    }

    public static volatile WebSocketServiceConnectManager webSocketServiceContractConnectManager = null;

    public static WebSocketServiceConnectManager getContractSocketInstance() {
        if (webSocketServiceContractConnectManager == null) {
            synchronized (SocketManager.class) {
                if (webSocketServiceContractConnectManager == null) {
                    webSocketServiceContractConnectManager = new WebSocketServiceConnectManager(WebSocketSetting.getContractUrl());
                }
            }
        }
        return webSocketServiceContractConnectManager;
    }

    public static volatile WebSocketServiceConnectManager webSocketConfigManager = null;

    public static WebSocketServiceConnectManager getConfigInstance() {
        if (webSocketConfigManager == null) {
            synchronized (SocketManager.class) {
                if (webSocketConfigManager == null) {
                    webSocketConfigManager = new WebSocketServiceConnectManager(WebSocketSetting.getConfigUrl());
                }
            }
        }
        return webSocketConfigManager;
    }


}
