/*
 * Base fragment that ties a page's lifecycle to two socket connection managers: the main one from
 * SocketManager.getInstance() and the trade one from SocketManager.getTradeSocketInstance(). Both
 * managers are fetched, and the page registered with each, in onCreateView. After that, visibility
 * and lifecycle callbacks add the page to or remove it from each manager, so only the pages the
 * user can see get registered. When a page becomes visible, it also asks a manager to reconnect if
 * that manager reports no connection. The connect, disconnect and bind callbacks are empty here
 * for subclasses to override, and outgoing text goes only through the main manager.
 */
package com.ralrinia.app.Socket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ralrinia.app.fragment.BaseFragment;
import com.ralrinia.app.util.IRefreshable;

public abstract class AbsWebSocketBaseFragment extends BaseFragment implements IWebSocketPage, IRefreshable {

    /**
     * Both manager fields stay null until onCreateView, which is why every other method checks
     * them before use.
     */
    public WebSocketServiceConnectManager mConnectManager;
    public  WebSocketServiceConnectManager mTradeConnectManager;

    /**
     * When false, hiding the page keeps it registered with the main manager; the trade manager
     * ignores this flag and is always unregistered on hide.
     */
    private boolean needUnRegisterManager = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Fields are assigned here rather than in onCreate, so each view recreation after
        // onDestroyView fetches the managers and registers the page again.
        mConnectManager = SocketManager.getInstance();
        mConnectManager.addWebSocketPage(this);

        mTradeConnectManager = SocketManager.getTradeSocketInstance();
        mTradeConnectManager.addWebSocketPage(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onServiceBindSuccess() {

    }

    /**
     * Messages go to the main manager only, since the trade manager has no send path in this
     * class; before onCreateView the call is dropped.
     */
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
    }

    public void setNeedUnRegisterManager(boolean needUnRegisterManager) {
        this.needUnRegisterManager = needUnRegisterManager;
    }

    /**
     * This can run before onCreateView while both fields are null, in which case nothing happens
     * and registration is left to onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mConnectManager != null) {
            if (isVisibleToUser) {
                mConnectManager.addWebSocketPage(this);
                // A page that becomes visible triggers a reconnect only when the manager reports
                // no open socket, so switching back to a page does not reset a live connection.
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
    public void onResume() {
        super.onResume();
        // A resumed page whose visible hint is false, such as an off-screen pager page, stays
        // unregistered until setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            if (mConnectManager != null) {
                mConnectManager.addWebSocketPage(this);
            }
            if (mTradeConnectManager != null) {
                mTradeConnectManager.addWebSocketPage(this);
            }
        }
    }

    /**
     * Unregisters from both managers. A resumed visible page is registered again in onResume,
     * through setUserVisibleHint(true) or a new onCreateView.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mConnectManager != null) {
            mConnectManager.removeWebSocketPage(this);
        }
        if(mTradeConnectManager!=null){
            mTradeConnectManager.removeWebSocketPage(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removal here pairs with the add in onCreateView; the fields are kept, and a later
        // onCreateView reassigns them.
        if (mConnectManager != null) {
            mConnectManager.removeWebSocketPage(this);
        }
        if(mTradeConnectManager!=null){
            mTradeConnectManager.removeWebSocketPage(this);
        }
    }
}
