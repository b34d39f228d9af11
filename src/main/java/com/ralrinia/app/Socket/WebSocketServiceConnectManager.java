/*
 * Wraps one WebSocketService for a given URL and passes its events to the registered
 * IWebSocketPage objects on the looper of the thread that built the manager. The service calls
 * mSocketListener from its socket thread, and that listener turns each callback into a Handler
 * message. MyHandler then loops over the page list and calls the matching page method.
 * Construction binds the service at once, and sendText or reconnect bind a new one after
 * unbindService has dropped it. For the main socket URL, unbindService and qui do nothing while
 * Config reports the floating service as running.
 */
package com.ralrinia.app.Socket;

import android.os.Handler;
import android.os.Message;

import com.ralrinia.app.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebSocketServiceConnectManager {
    protected WebSocketService mWebSocketService;

    private List<IWebSocketPage> webSocketPages = new ArrayList<>();

    /**
     * These are the Handler message codes; MyHandler acts on onConnected, onDisconnected and
     * onMessageResponse and ignores any other code.
     */
    public static final int onConnected = 1;
    public static final int onConnectError = 2;
    public static final int onDisconnected = 3;
    public static final int onMessageResponse = 4;
    public static final int onSendMessageError = 5;
    private Handler mHandler = new MyHandler(this);
    private String url;


    public WebSocketServiceConnectManager(String url){
        this.url =url;
        bindService(url);
    }

    public void addWebSocketPage(IWebSocketPage webSocketPage) {
        // contains uses equals, so a page registered twice still receives each event only once.
        if(!webSocketPages.contains(webSocketPage)) {
            webSocketPages.add(webSocketPage);
        }
    }

    public void removeWebSocketPage(IWebSocketPage webSocketPage) {
        try {
            webSocketPages.remove(webSocketPage);
        }catch (Exception ex){

        }
    }

    private void bindService(String url) {
        mWebSocketService = new WebSocketService();
        mWebSocketService.onCreate(url);
        mWebSocketService.addListener(mSocketListener);
    }

    public void unbindService() {
        if(Config.getInstance().floatingServiceRun&&Config.getInstance().getSocketUrl().equals(url)){ //如果浮窗还没退出,就不能停掉 socket 连接
            return;
        }
        if(mWebSocketService!=null) {
            mWebSocketService.onDestroy();
        }
        // With the service nulled, the next sendText or reconnect creates and starts a new one.
        mWebSocketService = null;
    }


    private SocketListener mSocketListener = new SocketListener() {
        @Override
        public void onConnected() {
            mHandler.sendEmptyMessage(onConnected);

        }

        @Override
        public void onDisconnected() {
            mHandler.sendEmptyMessage(onDisconnected);
        }

        @Override
        public void onMessageResponse(final String connectUrl) {
            Message msg = mHandler.obtainMessage();
            msg.what = onMessageResponse;
            msg.obj = connectUrl;
            mHandler.sendMessage(msg);
        }
    };

    public void sendText(String connectUrl) {
        if(mWebSocketService!=null) {
            mWebSocketService.sendText(connectUrl);
        }else{
            // With no service the text is not sent; binding only starts a connection, so the
            // caller has to send again later.
            bindService(this.url);
        }
    }


    public void reconnect(){
        if(mWebSocketService!=null) {
            mWebSocketService.reconnect();
        }else{
            bindService(this.url);
        }
    }
    public void qui() {
        if(Config.getInstance().floatingServiceRun&&Config.getInstance().getSocketUrl().equals(url)){//如果浮窗还没退出,就不能停掉 socket 连接
            return;
        }
        if(mWebSocketService!=null) {
            mWebSocketService.qui();
            // Pending events are removed so that pages are not notified after quitting; the page
            // list is then cleared, so pages must register again after a later reconnect.
            mHandler.removeCallbacksAndMessages(null);
        }

        if(webSocketPages!=null&&webSocketPages.size()!=0) {
            webSocketPages.clear();
        }
    }

    public boolean isSocketConnect(){
        if(mWebSocketService!=null) {
            return mWebSocketService.isSocketConnect();
        }
        return false;
    }

    public void sendMessage(int what, String msg){
        if(mWebSocketService!=null) {
            mWebSocketService.sendMessage(what, msg);
        }

    }



    private static class MyHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding a discarded manager in memory;
         * messages handled after it has been collected are ignored.
         */
        private final WeakReference<WebSocketServiceConnectManager> priceFragmentWeakReference;

        public MyHandler(WebSocketServiceConnectManager quotesService) {
            priceFragmentWeakReference = new WeakReference<>(quotesService);
        }

        @Override
        public void handleMessage(Message msg) {
            WebSocketServiceConnectManager quotesService = priceFragmentWeakReference.get();
            if (quotesService != null) {
                switch (msg.what) {
                    case WebSocketServiceConnectManager.onConnected:
                        // The list is iterated directly, so pages must not add or remove pages
                        // from inside these callbacks.
                        for(IWebSocketPage webSocketPage:quotesService.webSocketPages){
                            webSocketPage.onConnected();
                        }
                        break;
                    case WebSocketServiceConnectManager.onDisconnected:
                        for(IWebSocketPage webSocketPage:quotesService.webSocketPages){
                            webSocketPage.onDisconnected();
                        }
                        break;
                    case WebSocketServiceConnectManager.onMessageResponse:
                        for(IWebSocketPage webSocketPage:quotesService.webSocketPages){
                            // msg.obj holds the response string posted by
                            // mSocketListener.onMessageResponse.
                            webSocketPage.onMessageResponse((String) msg.obj);
                        }
                        break;
                }
            }
        }
    }


}
