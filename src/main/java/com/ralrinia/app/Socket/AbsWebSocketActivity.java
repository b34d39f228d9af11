/*
 * Gives subclasses no-op connection callbacks and forwards sendText and reconnect to the shared
 * SocketManager instance taken in onCreate. The null checks cover calls that arrive before
 * onCreate.
 */
package com.ralrinia.app.Socket;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralrinia.app.util.BaseActivity;

/**
 * Base activity that receives market socket events only while resumed: it registers with the
 * shared manager in onResume (reconnecting if needed) and unregisters in onPause and onDestroy.
 */
public abstract class AbsWebSocketActivity extends BaseActivity implements IWebSocketPage {

    private WebSocketServiceConnectManager mConnectManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One shared manager instance is taken here and kept for the activity's lifetime.
        mConnectManager = SocketManager.getInstance();
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onServiceBindSuccess() {
    }

    @Override
    public void sendText(String text) {
        if (mConnectManager != null) {
            mConnectManager.sendText(text);
        }
    }

    @Override
    public void reconnect() {
        if (mConnectManager != null) {
            mConnectManager.reconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mConnectManager != null) {
            // Reconnects before registering, so a page that comes back after the socket dropped
            // asks for a new connection.
            if (!mConnectManager.isSocketConnect()) {
                mConnectManager.reconnect();
            }
            mConnectManager.addWebSocketPage(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mConnectManager != null) {
            // Paired with the add in onResume, so events reach this page only while it is in the
            // foreground.
            mConnectManager.removeWebSocketPage(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the manager drops this page before the activity is
        // torn down.
        if (mConnectManager != null) {
            mConnectManager.removeWebSocketPage(this);
        }
        super.onDestroy();
    }
}
