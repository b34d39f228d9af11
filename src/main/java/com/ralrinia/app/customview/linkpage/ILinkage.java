package com.ralrinia.app.customview.linkpage;

import android.view.View;

import java.util.List;

/**
 * Two linked lists: a left menu whose selection decides the right list's contents.
 */
public interface ILinkage<T extends BaseMenuBean> {

    void setLeftMenuAdapter(LeftMenuBaseListAdapter leftMenuListAdapter);

    void setRightContentAdapter(RightMenuBaseListAdapter rightContentListAdapter);

    void updateData(List<T> newList);

    void setOnItemClickListener(OnItemClickListener onItemClickListener);

    void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener);

    void setOnRefreshListener(OnRefreshListener onRefreshListener);

    void stopRefresh();

    void stopLoadMore();

    void setCustomNoDataView(View customNoDataView);

    void setCustomNoDataViewWithLayoutId(int customNoDataViewResourceId);

    /**
     * A row picked in the left or the right list; v is null when the linkage selects a row
     * itself.
     */
    interface OnItemClickListener {
        void onLeftClick(View v, int item);

        void onRightClick(View v, int item);
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    interface OnRefreshListener {
        void onRefresh();
    }
}
