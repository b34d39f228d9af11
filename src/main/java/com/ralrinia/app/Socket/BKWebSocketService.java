/*
 * Bound Android service that owns one WebSocketService core at a time and gives clients a
 * LocalBinder for direct calls. A client binds, registers a listener with addListener and calls
 * initSocket with a URL, in either order. initSocket builds the core, subscribes this service and
 * the stored listener to it, and starts it on that URL. sendText and reconnect are forwarded to
 * the core and do nothing until initSocket has run. onDestroy stops the core and clears the state,
 * so a later initSocket starts fresh.
 */
package com.ralrinia.app.Socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ralrinia.app.util.Misc;

public class BKWebSocketService extends Service implements SocketListener {

    private WebSocketService mCore;

    /**
     * Holds a single listener: a new addListener call replaces it, and only the listener held here
     * is attached to a core built by a later initSocket.
     */
    private SocketListener mExternalListener;

    private String mSocketUrl;

    /**
     * True once a core has been built for mSocketUrl; it is checked first, so the URL is only
     * compared after it has been set.
     */
    private boolean mInitSocketed;

    private final IBinder mBinder = new BKWebSocketService.LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Synchronized so two callers cannot both build a core. Example: initSocket(a) builds a core,
     * a second initSocket(a) returns at once, and initSocket(b) stops the core for a and builds
     * one for b.
     */
    public synchronized void initSocket(final String url) {
        if (Misc.isEmptyOrNull(url)) return;

        if (mInitSocketed && mSocketUrl.equals(url)) return;

        // The listener is read before the old core is stopped, so the new core gets the same
        // external listener.
        SocketListener ext = mExternalListener;

        if (mCore != null) {
            mCore.stop();
        }

        mCore = new WebSocketService();
        mCore.addListener(this);
        if (ext != null) {
            mCore.addListener(ext);
        }
        mCore.onCreate(url);
        mCore.setIsMock(true);

        mSocketUrl = url;

        mInitSocketed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCore != null) {
            mCore.stop();
            mCore = null;
        }

        // With the flag cleared, a later initSocket with the same URL builds a new core instead of
        // returning early.
        mInitSocketed = false;
        mSocketUrl = "";
    }

    public void sendText(String text) {
        if (mCore != null) {
            mCore.sendText(text);
        }
    }

    public void addListener(SocketListener listener) {
        mExternalListener = listener;
        if (mCore != null) {
            mCore.addListener(listener);
        }
    }

    public void removeListener(SocketListener listener) {
        if (mExternalListener == listener) {
            mExternalListener = null;
        }
        if (mCore != null) {
            mCore.removeListener(listener);
        }
    }

    public void reconnect() {
        if (mCore != null) {
            mCore.reconnect();
        }
    }

    /**
     * The service subscribes itself to the core but ignores all three events; clients get them
     * through their own listener.
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onMessageResponse(String message) {

    }

    /**
     * Returned from onBind so a client in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BKWebSocketService getService() {
            return BKWebSocketService.this;
        }
    }
}
