/*
 * Base fragment that connects a chat screen to the shared socket manager and uses its periodic
 * refresh as a fallback whenever the socket is down: onConnected stops auto-refresh and
 * onDisconnected starts it. The fragment joins the manager's page list when its view is created,
 * when it becomes visible to the user, and on resume if it is visible. It leaves the list on
 * pause, when it becomes invisible, and when its view is destroyed. Becoming visible also triggers
 * a reconnect if the socket is not connected.
 */
package com.ralrinia.app.ChatSocket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ralrinia.app.fragment.AutoRefreshableFragment;

public abstract class AbsChatWebSocketFragment extends AutoRefreshableFragment implements IChatWebSocketPage {

     public ChatWebSocketServiceConnectManager mConnectManager;
     public boolean isVisibleToUser = false;

    @Override
    public void onConnected() {
        stopAutoRefresh();
    }

    @Override
    public void onDisconnected() {
        startAutoRefresh();

    }

    @Override
    public void onConnectError(Throwable t) {

    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This is null when no chat socket address is configured, and every manager call below
        // checks for that.
        mConnectManager = ChatWebSocketServiceConnectManager.getInstance();
        if (mConnectManager != null) {
            mConnectManager.addWebSocketPage(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible page joins the list and revives a dead socket. A page that becomes invisible
        // leaves the list, so it stops receiving socket callbacks.
        if (mConnectManager != null) {
            if (isVisibleToUser) {
                mConnectManager.addWebSocketPage(this);
                if (!mConnectManager.isSocketConnect()) {
                    mConnectManager.reconnect();
                }
            } else {
                mConnectManager.removeWebSocketPage(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page rejoins only if it is visible, so a hidden page that resumes along with its
        // host does not start receiving callbacks.
        if (mConnectManager != null && getUserVisibleHint()) {
            mConnectManager.addWebSocketPage(this);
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
            // addWebSocketPage skips duplicates and removing an absent page has no effect, so the
            // add and remove calls spread across the lifecycle leave the page in the list at most
            // once.
            mConnectManager.removeWebSocketPage(this);
        }
    }
}
