package com.ralrinia.app.Socket;

/**
 * Socket settings shared by every connection: the endpoint URLs (the application sets them from
 * Config at start), the dispatcher that handles socket events, and whether the main connection
 * reconnects when the network changes.
 */
public class WebSocketSetting {
    private static IResponseDispatcher responseProcessDelivery;
    private static boolean reconnectWithNetworkChanged;
    private static String connectUrl, tradeConnectUrl, contractUrl, configUrl;

    public static String getConnectUrl() {
        return connectUrl;
    }

    public static void setConnectUrl(String url) {
        connectUrl = url;
    }

    public static String getTrade_connectUrl() {
        return tradeConnectUrl;
    }

    public static void setTrade_connectUrl(String url) {
        tradeConnectUrl = url;
    }

    public static String getContractUrl() {
        return contractUrl;
    }

    public static void setContractUrl(String url) {
        contractUrl = url;
    }

    public static String getConfigUrl() {
        return configUrl;
    }

    public static void setConfigUrl(String url) {
        configUrl = url;
    }

    /**
     * Falls back to the pass-through dispatcher when the application set none.
     */
    public static IResponseDispatcher getResponseProcessDelivery() {
        if (responseProcessDelivery == null) {
            responseProcessDelivery = new DefaultResponseDispatcher();
        }
        return responseProcessDelivery;
    }

    public static void setResponseProcessDelivery(IResponseDispatcher dispatcher) {
        responseProcessDelivery = dispatcher;
    }

    public static boolean isReconnectWithNetworkChanged() {
        return reconnectWithNetworkChanged;
    }

    public static void setReconnectWithNetworkChanged(boolean reconnect) {
        reconnectWithNetworkChanged = reconnect;
    }
}
