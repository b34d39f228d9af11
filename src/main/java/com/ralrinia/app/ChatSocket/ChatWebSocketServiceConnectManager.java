/*
 * Process-wide hub between the chat socket service and the screens that display chat data.
 * getInstance lazily builds a single manager for the address from BkChatHelper, or returns null if
 * there is none, and constructing the manager immediately creates the service and starts
 * connecting. Socket events reach mSocketListener and are turned into Handler messages carrying
 * the codes declared at the top. The handler then replays each message to every registered page on
 * the thread that built the manager. Pages add and remove themselves as they come and go. tryQuit
 * shuts the socket only when no pages remain, forceQuit shuts it regardless, and clear drops the
 * singleton so the next getInstance builds a new manager.
 */
package com.ralrinia.app.ChatSocket;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralrinia.app.Socket.ErrorResponse;
import com.ralrinia.app.bkChat.BkChatHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatWebSocketServiceConnectManager {

    /**
     * These are Message.what codes shared by mSocketListener and MyHandler. They reuse the
     * callback method names but are plain ints.
     */
    public static final int onConnected = 1;
    public static final int onConnectError = 2;
    public static final int onDisconnected = 3;
    public static final int onMessageResponse = 4;
    public static final int onSendMessageError = 5;
    private Handler mHandler;
    protected ChatWebSocketService mWebSocketService;
    /**
     * Pages currently receiving events; addWebSocketPage keeps each page in the list at most once.
     */
    private List<IChatWebSocketPage> webSocketPages = new ArrayList<>();
    private String url;

    /**
     * Singleton slot that getInstance fills and clear resets.
     */
    public static ChatWebSocketServiceConnectManager chatWebSocketServiceConnectManager;

    /**
     * A null return means no chat socket address is configured, and callers must check for it. The
     * address is read only when the instance is created, so a later change has no effect until
     * clear is called.
     */
    public static ChatWebSocketServiceConnectManager getInstance() {
        if (TextUtils.isEmpty(BkChatHelper.getMyChatWss())) {
            return null;
        }
        if (chatWebSocketServiceConnectManager == null) {
            chatWebSocketServiceConnectManager = new ChatWebSocketServiceConnectManager(BkChatHelper.getMyChatWss());
        }
        return chatWebSocketServiceConnectManager;
    }

    public ChatWebSocketServiceConnectManager(String url) {
        this.url = url;
        // The handler must exist before bindService, because the connection that bindService
        // starts posts its events to the handler.
        mHandler = new MyHandler(this);
        bindService(url);
    }

    public void addWebSocketPage(IChatWebSocketPage page) {
        if (!webSocketPages.contains(page)) {
            webSocketPages.add(page);
        }
    }

    public void removeWebSocketPage(IChatWebSocketPage page) {
        try {
            webSocketPages.remove(page);
        } catch (Exception e) {
        }
    }

    /**
     * Each call creates a new service, starts it connecting and replaces mWebSocketService, then
     * attaches the listener that feeds the handler.
     */
    private void bindService(String url) {

        mWebSocketService = new ChatWebSocketService();
        mWebSocketService.onCreate(url);

        mWebSocketService.addListener(mSocketListener);
    }

    /**
     * After this call, sendText and reconnect see a null service and bind a new one instead.
     */
    public void unbindService() {
        if (mWebSocketService != null) {
            mWebSocketService.onDestroy();
        }
        mWebSocketService = null;
    }

    /**
     * When there is no service, this text is not sent at all; the call only binds a new service.
     */
    public void sendText(String text) {
        if (mWebSocketService != null) {
            mWebSocketService.sendText(text);
        } else {
            //失败执行重连
            bindService(url);
        }
    }


    public void reconnect() {
        if (mWebSocketService != null) {
            mWebSocketService.reconnect();
        } else {
            //失败执行重连
            bindService(url);
        }
    }

    /**
     * Holds the manager through a weak reference, so pending messages do not keep it alive; events
     * that arrive for a collected manager are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<ChatWebSocketServiceConnectManager> priceFragmentWeakReference;

        public MyHandler(ChatWebSocketServiceConnectManager connectManager) {
            priceFragmentWeakReference = new WeakReference<>(connectManager);
        }

        @Override
        public void handleMessage(Message msg) {

            final ChatWebSocketServiceConnectManager connectManager = priceFragmentWeakReference.get();
            if (connectManager != null) {

                // Each code unpacks msg.obj to the type its sender stored there: a Throwable, a
                // String or an ErrorResponse.
                if (msg.what == onConnected) {
                        for (final IChatWebSocketPage page : connectManager.webSocketPages) {
                            page.onConnected();
                        }
                } else if (msg.what == onConnectError) {
                        for (final IChatWebSocketPage page : connectManager.webSocketPages) {
                            page.onConnectError((Throwable) msg.obj);
                        }
                } else if (msg.what == onDisconnected) {
                        for (final IChatWebSocketPage page : connectManager.webSocketPages) {
                            page.onDisconnected();
                        }
                } else if (msg.what == onMessageResponse) {
                        for (final IChatWebSocketPage page : connectManager.webSocketPages) {
                            page.onMessageResponse((String) msg.obj);
                        }
                } else if (msg.what == onSendMessageError) {
                        for (final IChatWebSocketPage page : connectManager.webSocketPages) {
                            page.onSendMessageError((ErrorResponse) msg.obj);
                        }
                }

            }
        }
    }


    /**
     * This listener only posts messages, so page callbacks always run on the handler's thread,
     * whichever thread the service reports from.
     */
    private ChatSocketListener mSocketListener = new ChatSocketListener() {

        @Override
        public void onConnected() {
            mHandler.sendEmptyMessage(onConnected);
        }

        @Override
        public void onConnectError(Throwable t) {
            final Message msg = mHandler.obtainMessage();
            msg.what = onConnectError;
            msg.obj = t;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onDisconnected() {
            mHandler.sendEmptyMessage(onDisconnected);
        }

        @Override
        public void onMessageResponse(String response) {
            final Message msg = mHandler.obtainMessage();
            msg.what = onMessageResponse;
            msg.obj = response;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSendMessageError(ErrorResponse errorResponse) {
            final Message msg = mHandler.obtainMessage();
            msg.what = onSendMessageError;
            msg.obj = errorResponse;
            mHandler.sendMessage(msg);
        }

    };

    /**
     * The connection is kept open while any page is still registered.
     */
    public void tryQuit() {
        if (webSocketPages != null && !webSocketPages.isEmpty()) {
            return;
        }
        forceQuit();
    }

    public void forceQuit() {
        if (mWebSocketService != null) {
            mWebSocketService.qui();
            // Queued events are also discarded so that pages do not receive them after the quit;
            // this happens only when a service exists.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (webSocketPages != null && !webSocketPages.isEmpty()) {
            // Pages that were still registered receive no further events until they register
            // again.
            webSocketPages.clear();
        }
    }

    public boolean isSocketConnect() {
        if (mWebSocketService != null) {
            return mWebSocketService.isSocketConnect();
        } else {
            return false;
        }
    }

    /**
     * Only the singleton reference is dropped; the socket keeps running unless forceQuit or
     * unbindService was called first.
     */
    public void clear() {
        chatWebSocketServiceConnectManager = null;
    }
}
