/*
 * Owns the chat socket worker. reconnect either runs a new ChatWebSocketThread on a fresh
 * single-thread executor or asks the existing thread to connect again. Later commands, such as
 * send and quit, reach the thread through handleMessage codes. The thread reports back to this
 * object as its listener, and each event goes through the dispatcher into the delivery, which
 * hands it to the single registered listener. The quit flag starts true, reconnect clears it and
 * qui sets it again; while it is set, sends are refused and a disconnect event is reported
 * instead.
 */
package com.ralrinia.app.ChatSocket;

import com.ralrinia.app.Socket.ErrorResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatWebSocketService implements ChatSocketListener {

    private ChatResponseDelivery mResponseDelivery = new ChatResponseDelivery();
    private ChatWebSocketThread mWebSocketThread;
    private IChatResponseDispatcher responseDispatcher;
    private ExecutorService threadExecutor; //线程池，用来管理连接线程
    private String url;
    /**
     * This is true until the first reconnect and again after qui. While it is true, reconnect
     * builds a new thread instead of reusing the old one.
     */
    private boolean quit = true;

    public void onCreate(String url) {
        this.url = url;
        responseDispatcher = new DefaultChatResponseDispatcher();
        // The dispatcher is assigned before reconnect so that events from the new thread find a
        // dispatcher to go through.
        reconnect();
    }

    public void onDestroy() {
        if (mWebSocketThread != null) {
            // 2: force stop
            mWebSocketThread.handleMessage(ChatWebSocketThread.SOCKET_QUIT, "");
        }
    }

    public void sendText(String text) {
        // A disconnect event is reported instead of sending, so the listener learns that this send
        // after qui went nowhere.
        if (quit) {
            onDisconnected();
            return;
        }
        // Text sent while the thread exists but is not connected is dropped without any event.
        if (mWebSocketThread != null && mWebSocketThread.isConnect()) {
            // 3: send
            mWebSocketThread.handleMessage(ChatWebSocketThread.SEND_MESSAGE, text);
        }
    }

    public void addListener(ChatSocketListener listener) {
        mResponseDelivery.addListener(listener);
    }

    public void removeListener(ChatSocketListener listener) {
        mResponseDelivery.removeListener(listener);
    }

    public void reconnect() {
        try {
            // A new thread is needed on first use, after qui, or once the executor has been shut
            // down. Otherwise the running thread is told to connect again.
            if (quit || mWebSocketThread == null || threadExecutor == null || threadExecutor.isShutdown()) {
                mWebSocketThread = new ChatWebSocketThread(url);
                mWebSocketThread.setSocketListener(this);
                threadExecutor = Executors.newSingleThreadExecutor();
                threadExecutor.execute(mWebSocketThread);
            } else {
                // 0: connect
                mWebSocketThread.handleMessage(ChatWebSocketThread.CONNECT_SOCKET, "");
            }
        } catch (Exception e) {

        }

        // This line is reached even when the try block threw, so quit is cleared whether or not a
        // thread was actually started.
        quit = false;
    }

    public void qui() {
        quit = true;
        if (mWebSocketThread != null) { //关闭线程池前就先彻底把ws释放
            mWebSocketThread.handleMessage(ChatWebSocketThread.SOCKET_QUIT, "");
        }
        // Dropping the reference makes the next reconnect build a new thread.
        mWebSocketThread = null;

        if (threadExecutor != null) {
            threadExecutor.shutdownNow();
        }
    }

    @Override
    public void onConnected() {
        responseDispatcher.onConnected(mResponseDelivery);
    }

    @Override
    public void onConnectError(Throwable t) {
        responseDispatcher.onConnectError(t, mResponseDelivery);
    }

    @Override
    public void onDisconnected() {
        responseDispatcher.onDisconnected(mResponseDelivery);
    }

    @Override
    public void onMessageResponse(String response) {
        responseDispatcher.onMessageResponse(response, mResponseDelivery);
    }

    @Override
    public void onSendMessageError(final ErrorResponse errorResponse) {
        responseDispatcher.onSendMessageError(errorResponse, mResponseDelivery);
    }

    public boolean isSocketConnect() {
        // 2: connected
        if (mWebSocketThread != null && mWebSocketThread.getConnectState() == 2) {
            return true;
        } else {
            return false;
        }
    }

}
