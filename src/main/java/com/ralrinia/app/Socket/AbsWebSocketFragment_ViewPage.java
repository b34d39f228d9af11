/*
 * Socket fragment base that tracks only the main manager from SocketManager.getInstance(). It
 * follows fragment show and hide through onHiddenChanged instead of the pager visibility hint. The
 * manager is fetched and the page registered in onCreate, so the field is set before any view
 * exists. Later callbacks add or remove the page as it is resumed, shown, paused, hidden or loses
 * its view.
 */
package com.ralrinia.app.Socket;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralrinia.app.fragment.BaseFragment;

public abstract class AbsWebSocketFragment_ViewPage extends BaseFragment implements IWebSocketPage {

    /**
     * Set in onCreate; sendText, reconnect and onResume use it without a null check, so they need
     * onCreate to have run first.
     */
    private WebSocketServiceConnectManager mConnectManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConnectManager = SocketManager.getInstance();
        mConnectManager.addWebSocketPage(this);
    }

    @Override
    public void onServiceBindSuccess() {

    }

    public void sendText(String msg) {
        mConnectManager.sendText(msg);
    }

    public void reconnect() {
        mConnectManager.reconnect();
    }


    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mConnectManager != null) {
            // Showing the page re-adds it and reconnects only if the manager reports no socket;
            // hiding removes it.
            if (!hidden) {
                mConnectManager.addWebSocketPage(this);
                if(!mConnectManager.isSocketConnect()){
                    mConnectManager.reconnect();
                }
            } else {
                mConnectManager.removeWebSocketPage(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mConnectManager != null) {

                mConnectManager.removeWebSocketPage(this);

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mConnectManager != null) {

                mConnectManager.removeWebSocketPage(this);

        }

    }



    @Override
    public void onResume() {
        super.onResume();
        // Adds the page on every resume without checking whether it is hidden, undoing the removal
        // made in onPause.
        mConnectManager.addWebSocketPage(this);
    }
}
