/*
 * Base activity that connects a chat screen to the shared chat socket manager. It fetches the
 * singleton in onCreate, joins the manager's page list while resumed, and leaves it on pause and
 * destroy. Sending and reconnecting are passed to the manager, and the connection callbacks are
 * left empty for subclasses to override.
 */
package com.ralrinia.app.ChatSocket;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralrinia.app.util.BaseActivity;

public abstract class AbsChatWebSocketActivity extends BaseActivity implements IChatWebSocketPage {

    private ChatWebSocketServiceConnectManager mConnectManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance returns null when no chat socket address is configured, which is why every
        // later use checks for null first.
        mConnectManager = ChatWebSocketServiceConnectManager.getInstance();
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectError(final Throwable t) {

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
    protected void onDestroy() {
        if (mConnectManager != null) {
            mConnectManager.removeWebSocketPage(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mConnectManager != null) {
            // Returning to the foreground restarts the socket if it dropped while this page was
            // not listening.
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
            // Removing a page that is already absent has no effect, so the repeated removal in
            // onDestroy does no harm.
            mConnectManager.removeWebSocketPage(this);
        }
    }
}
