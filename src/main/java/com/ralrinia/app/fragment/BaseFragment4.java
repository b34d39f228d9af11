package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A page whose content view the subclass makes and whose data it loads once: on the first resume,
 * and again on a later resume after setDataLoaded(false). A lazy page loads only while the user
 * sees it.
 */
public abstract class BaseFragment4 extends Fragment {
    /** The content view, when it is a pull-to-refresh layout. */
    protected SmartRefreshLayout refreshLayout;
    private boolean lazyLoadEnabled = true;
    private boolean dataLoaded;
    private boolean shown;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    protected abstract void loadData();

    protected void onFirstShow() {
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    protected void setLazyLoadEnabled(boolean enabled) {
        lazyLoadEnabled = enabled;
    }

    /** Ends the pull-to-refresh once a load has answered. */
    protected void stopLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    protected void setDataLoaded(boolean loaded) {
        dataLoaded = loaded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        if (view instanceof SmartRefreshLayout) {
            refreshLayout = (SmartRefreshLayout) view;
            refreshLayout.setEnableRefresh(isRefreshEnabled());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            onFirstShow();
        }
        loadIfNeeded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            loadIfNeeded();
        }
    }

    private void loadIfNeeded() {
        if (!dataLoaded && getView() != null && (!lazyLoadEnabled || getUserVisibleHint())) {
            dataLoaded = true;
            loadData();
        }
    }
}
