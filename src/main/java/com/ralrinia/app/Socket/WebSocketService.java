/*
 * Owns one socket connection by running a WebSocketThread on its own single-thread executor. It
 * receives the thread's callbacks as a SocketListener and forwards them, with its ResponseDelivery
 * of registered listeners, to the IResponseDispatcher from WebSocketSetting. Commands reach the
 * thread as typed messages through sendMessage. The quit flag records whether the connection was
 * stopped; reconnect clears it, and either asks the live thread to connect again or builds a new
 * thread and executor. onCreate must run first, since it stores the URL that reconnect uses, and
 * setIsMock only has effect if called before it.
 */
package com.ralrinia.app.Socket;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebSocketService implements SocketListener {
    private ResponseDelivery mResponseDelivery = new ResponseDelivery();
    private String url;
    private WebSocketThread mWebSocketThread;
    private ExecutorService threadExecutor;
    private IResponseDispatcher responseDispatcher;
    private NetworkChangedReceiver networkChangedReceiver;
    /**
     * Starts true, so until reconnect has run, sendText reports a disconnect instead of sending.
     */
    private boolean quit = true;
    private boolean networkChangedReceiverRegist = false;
    private boolean mIsMock;

    public void onCreate(String connectUrl) {

        this.url = connectUrl;
        // Starts the connection with the URL just stored; on first use quit is still true, so this
        // builds a new thread and executor.
        this.reconnect();
        this.responseDispatcher = WebSocketSetting.getResponseProcessDelivery();
        // The receiver is registered only for the URL matching Config's socket URL, or in mock
        // mode; the flag keeps a repeated onCreate from registering it twice.
        if (WebSocketSetting.isReconnectWithNetworkChanged() && (connectUrl.equals(Config.getInstance().getSocketUrl()) || mIsMock)) {
            if (!networkChangedReceiverRegist) {
                try {
                    networkChangedReceiver = new NetworkChangedReceiver(this);
                    final IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                    filter.addAction("android.net.wifi.STATE_CHANGE");
                    BtckanApplication.getAppContext().registerReceiver(networkChangedReceiver, filter);
                    this.networkChangedReceiverRegist = true;
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Leaves quit, the thread reference and the executor untouched, so a later reconnect takes the
     * branch that reuses the existing thread.
     */
    public void onDestroy() {
        if (mWebSocketThread != null) {
            mWebSocketThread.sendMessage(MessageType.QUIT, "");
        }
        if (this.networkChangedReceiverRegist) {
            if (networkChangedReceiver != null) {
                BtckanApplication.getAppContext().unregisterReceiver(networkChangedReceiver);
                this.networkChangedReceiverRegist = false;
            }
        }

    }

    public void sendText(String connectUrl) {
        // After qui or stop, a send is not queued; listeners are told the socket is disconnected
        // instead.
        if (quit) {
            onDisconnected();
            return;
        }
        // While the thread exists but is not connected, the text is dropped without any notice.
        if (mWebSocketThread != null && mWebSocketThread.isConnect()) {
            mWebSocketThread.sendMessage(MessageType.SEND_MESSAGE, connectUrl);
        }
    }

    public void setIsMock(boolean isMock) {
        this.mIsMock = isMock;
    }

    public void addListener(SocketListener listener) {
        mResponseDelivery.addListener(listener);
    }

    public void removeListener(SocketListener listener) {
        mResponseDelivery.removeListener(listener);
    }

    public void reconnect() {
        try {
            // The running thread is reused only if the connection was not quit and its executor is
            // still live; qui and stop null these out, so after them a fresh thread and executor
            // replace the old ones.
            if (!quit && mWebSocketThread != null && threadExecutor != null && !threadExecutor.isShutdown()) {
                mWebSocketThread.sendMessage(MessageType.CONNECT, "");
            } else {
                mWebSocketThread = new WebSocketThread(url);
                mWebSocketThread.setSocketListener(this);
                threadExecutor = Executors.newSingleThreadExecutor();
                threadExecutor.execute(mWebSocketThread);
            }
        } catch (Exception ex) {

        }
        // quit is cleared even if starting the thread threw, because the catch above swallows the
        // error.
        quit = false;
    }

    /**
     * Does the same as stop except that the network-change receiver stays registered.
     */
    public void qui() {
        quit = true;
        if (mWebSocketThread != null)
            mWebSocketThread.sendMessage(MessageType.QUIT, "");
        mWebSocketThread = null;
        if (threadExecutor != null) {
            threadExecutor.shutdownNow();
            threadExecutor = null;
        }
    }

    @Override
    public void onConnected() {
        responseDispatcher.onConnected(mResponseDelivery);
    }

    @Override
    public void onDisconnected() {
        if (responseDispatcher != null) {
            responseDispatcher.onDisconnected(mResponseDelivery);
        }
    }

    @Override
    public void onMessageResponse(String connectUrl) {
        if (responseDispatcher != null) {
            responseDispatcher.onMessageResponse(connectUrl, mResponseDelivery);
        }
    }

    public boolean isSocketConnect() {
        return mWebSocketThread != null && mWebSocketThread.getConnectState() == 2;
    }

    public void sendMessage(int what, String msg) {
        if (mWebSocketThread != null) {
            mWebSocketThread.sendMessage(what, msg);
        }
    }

    /**
     * Full shutdown: QUIT is queued before shutdownNow tries to interrupt the running thread, and
     * the references are dropped so the next reconnect builds everything anew.
     */
    public void stop() {
        quit = true;
        if (mWebSocketThread != null) {
            mWebSocketThread.sendMessage(MessageType.QUIT, "");
        }
        if (this.networkChangedReceiverRegist) {
            if (networkChangedReceiver != null) {
                BtckanApplication.getAppContext().unregisterReceiver(networkChangedReceiver);
                this.networkChangedReceiverRegist = false;
            }
        }

        if (threadExecutor != null) {
            threadExecutor.shutdownNow();
            threadExecutor = null;
        }
        mWebSocketThread = null;
    }
}
