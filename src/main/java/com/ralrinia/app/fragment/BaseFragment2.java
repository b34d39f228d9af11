package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base of the fragments that build their content view themselves, set it up once it is made and
 * then load their data.
 */
public abstract class BaseFragment2 extends Fragment {

    /** The page's pull-to-refresh layout: its content view, when that is one. */
    protected SmartRefreshLayout refreshLayout;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** The ids of the views that keep their state across view recreations. */
    protected abstract int[] getStatefulViewIds();

    protected abstract void onInitViews();

    protected abstract void loadData();

    /** Data is loaded only once the fragment is attached and its view exists. */
    protected boolean isDataReady() {
        return isAdded() && getView() != null;
    }

    protected void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    /** Pull-to-refresh is held off while the page is loading. */
    protected void setLoadingState(boolean loading) {
        setRefreshEnabled(!loading);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view instanceof SmartRefreshLayout) {
            refreshLayout = (SmartRefreshLayout) view;
        }
        onInitViews();
        loadData();
    }
}
