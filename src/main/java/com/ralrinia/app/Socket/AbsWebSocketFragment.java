/*
 * Fragment base that keeps a page registered with the main and trade socket managers from
 * SocketManager while it is shown, using the same add, remove and reconnect rules as
 * AbsWebSocketBaseFragment, but built on AutoRefreshableFragment. Connection state drives
 * refreshing: onConnected stops the inherited auto refresh and onDisconnected starts it. The page
 * therefore relies on socket data while connected and on its timed refresh otherwise. Subclasses
 * that override these two callbacks must call super to keep that switch.
 */
package com.ralrinia.app.Socket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ralrinia.app.fragment.AutoRefreshableFragment;

public abstract class AbsWebSocketFragment extends AutoRefreshableFragment implements IWebSocketPage {

    /**
     * Assigned only in onCreateView; null before that, so every use is null-checked.
     */
    public WebSocketServiceConnectManager mConnectManager;
    public WebSocketServiceConnectManager mTradeConnectManager;

    /**
     * Applies only to the main manager when the page is hidden; hiding always unregisters from the
     * trade manager.
     */
    private boolean needUnRegisterManager = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Each onCreateView fetches both managers and registers again, matching the removal in
        // onDestroyView.
        mConnectManager = SocketManager.getInstance();
        mConnectManager.addWebSocketPage(this);
        mTradeConnectManager = SocketManager.getTradeSocketInstance();
        mTradeConnectManager.addWebSocketPage(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onServiceBindSuccess() {
    }

    @Override
    public void sendText(String msg) {
        if (null != mConnectManager) {
            mConnectManager.sendText(msg);
        }
    }

    public void reconnect() {
        if (null != mConnectManager) {
            mConnectManager.reconnect();
        }
        if (mTradeConnectManager != null) {
            mTradeConnectManager.reconnect();
        }
    }

    @Override
    public void onConnected() {
        // With the socket up, socket messages take over from the timed refresh.
        stopAutoRefresh();
    }

    @Override
    public void onDisconnected() {
        // With the socket down, the timed refresh resumes so the page keeps updating.
        startAutoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void setNeedUnRegisterManager(boolean needUnRegisterManager) {
        this.needUnRegisterManager = needUnRegisterManager;
    }

    /**
     * May run before onCreateView, when both fields are null and nothing happens; becoming visible
     * re-adds the page and reconnects any manager that reports no socket.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mConnectManager != null) {
            if (isVisibleToUser) {
                mConnectManager.addWebSocketPage(this);
                if (!mConnectManager.isSocketConnect()) {
                    mConnectManager.reconnect();
                }
            } else if (needUnRegisterManager) {
                mConnectManager.removeWebSocketPage(this);
            }
        }
        if (mTradeConnectManager != null) {
            if (isVisibleToUser) {
                mTradeConnectManager.addWebSocketPage(this);
                if (!mTradeConnectManager.isSocketConnect()) {
                    mTradeConnectManager.reconnect();
                }
            } else {
                mTradeConnectManager.removeWebSocketPage(this);
            }
        }
    }

    @Override
    public void onPause() {
        // Pausing unregisters from both managers regardless of needUnRegisterManager.
        super.onPause();
        if (mConnectManager != null) {
            mConnectManager.removeWebSocketPage(this);
        }
        if(mTradeConnectManager!=null){
            mTradeConnectManager.removeWebSocketPage(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a page whose visible hint is true re-registers on resume; hidden pager pages wait
        // for setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            if (mConnectManager != null) {
                mConnectManager.addWebSocketPage(this);
            }
            if (mTradeConnectManager != null) {
                mTradeConnectManager.addWebSocketPage(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mConnectManager != null) {
            mConnectManager.removeWebSocketPage(this);
        }
        if(mTradeConnectManager!=null){
            mTradeConnectManager.removeWebSocketPage(this);
        }
    }
}
