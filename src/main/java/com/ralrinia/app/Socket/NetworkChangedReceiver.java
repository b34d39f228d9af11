/*
 * Broadcast receiver that reacts to Android connectivity changes by recording the network type in
 * Config and prompting sockets to reconnect. When no network is active or the network is not
 * connected, netWorkType becomes -1 and nothing else happens. On a connected network, the chat
 * socket (only when Config.isChat is set) and the trade socket reconnect if they report no
 * connection. Then Wi-Fi sets the type to 1, enables socket connections and reconnects the
 * attached WebSocketService. Mobile data sets the type to 0 and enables or disables connections
 * according to getSocketConnectType().
 */
package com.ralrinia.app.Socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.RequiresPermission;

import com.ralrinia.app.ChatSocket.ChatWebSocketServiceConnectManager;
import com.ralrinia.app.Config;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NetworkChangedReceiver extends BroadcastReceiver {

    /**
     * Null when the receiver is built with the no-argument constructor, which limits it to the
     * chat and trade reconnects and the Config updates.
     */
    private WebSocketService socketService;

    public NetworkChangedReceiver() {
    }

    public NetworkChangedReceiver(WebSocketService socketService) {
        super();
        this.socketService = socketService;
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public void onReceive(Context context, Intent intent) {
        // Analytics hook from the imported sensorsdata SDK, called for every intent before the
        // action is checked.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a ConnectivityManager the receiver leaves Config untouched.
            if (conn == null) {
                return;
            }

            NetworkInfo activeNetwork = conn.getActiveNetworkInfo(); // 获取网络连接对象
            if (activeNetwork != null) {
                if (!activeNetwork.isConnected()) {
                    Config.getInstance().netWorkType = -1;
                    return;
                }

                // The chat socket reconnects only when chat is enabled in Config and its manager
                // exists and reports no connection.
                if (ChatWebSocketServiceConnectManager.getInstance() != null
                        && !ChatWebSocketServiceConnectManager.getInstance().isSocketConnect() && Config.getInstance().isChat) {
                    ChatWebSocketServiceConnectManager.getInstance().reconnect();
                }
                // The trade socket reconnects on any connected network type, before the Wi-Fi or
                // mobile handling.
                if (!SocketManager.getTradeSocketInstance().isSocketConnect()) {
                    SocketManager.getTradeSocketInstance().reconnect();
                }
                // Network types other than Wi-Fi and mobile leave netWorkType and
                // socketConnectEnable as they were.
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) { // 当前使用WIFI连接
                    Config.getInstance().netWorkType = 1;
                    Config.getInstance().socketConnectEnable = true;
                    if (this.socketService != null) {
                        socketService.reconnect();
                    }
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) { // 当前使用移动网络连接
                    Config.getInstance().netWorkType = 0;
                    // Connect type 0 turns sockets off on mobile data: the enable flag is cleared
                    // and qui is called on the attached service, while any other connect type
                    // keeps sockets enabled.
                    if (Config.getInstance().getSocketConnectType() == 0) {
                        Config.getInstance().socketConnectEnable = false;
                        if (this.socketService != null) {
                            socketService.qui();
                        }
                    } else {
                        Config.getInstance().socketConnectEnable = true;
                    }
                }
            } else {
                Config.getInstance().netWorkType = -1;
            }

        }
    }
}
