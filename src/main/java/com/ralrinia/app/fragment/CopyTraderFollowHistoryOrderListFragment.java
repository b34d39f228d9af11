/*
 * Shows a paged list of copy-trade follow history entries, fetched through
 * GetCopyTraderFollowHistoryTask with a `before` cursor. onCreateContentView builds the list and
 * loads the first page at once. Scrolling to the end loads further pages while mNeedNextPage is
 * true. An empty cursor makes the response replace the adapter contents, otherwise it is appended,
 * and each successful response stores the cursor for the next call. After a response, checkEmpty
 * shows either the empty view or the list.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CopyTraderHistoryOrderListAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTraderFollowHistoryTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTraderHistoryPositionBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class CopyTraderFollowHistoryOrderListFragment extends ManualRefreshableFragment {

    private LoadFinishCallBack loadFinishCallBack;
    private LoadRecyclerView mRecycler;
    private TribeEmptyView emptyView;
    private CopyTraderHistoryOrderListAdapter historyAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    /**
     * Set false when a successful page has no items, which stops loadMore from requesting more.
     */
    private boolean mNeedNextPage = true;
    /**
     * Paging cursor sent with each request; an empty string marks a request for the first page.
     */
    private String before = "";

    public static CopyTraderFollowHistoryOrderListFragment newInstance() {
        CopyTraderFollowHistoryOrderListFragment fragment = new CopyTraderFollowHistoryOrderListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        // No child views are registered for refresh, and pull-to-refresh is disabled, so reloads
        // come only from direct onRefresh calls.
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_copy_trader_history_order_list, null, false);
        mRecycler = contentView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        emptyView = contentView.findViewById(R.id.emptyView);
        setRefreshEnabled(false);
        initRecycler();
        // Must follow initRecycler, because the response handler uses historyAdapter,
        // mLoadMoreWrapper and mFooterTv.
        onRefresh();
        // Runs before the asynchronous response arrives, so the view matches the adapter's current
        // count until then.
        checkEmpty();
        return contentView;
    }

    private void initRecycler() {
        historyAdapter = new CopyTraderHistoryOrderListAdapter(getContext(), true);
        mLoadMoreWrapper = new LoadMoreWrapper(historyAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The wrapper, not historyAdapter, is attached, so change notifications go through
        // mLoadMoreWrapper.
        mRecycler.setAdapter(mLoadMoreWrapper);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRecycler, false);
        mFooterTv = inflate.findViewById(R.id.loading_text);
        // The footer text stays hidden until a successful page comes back empty.
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(inflate);
        mRecycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // After an empty page, scrolling requests nothing until a later successful
                // response with items sets the flag again.
                if (mNeedNextPage) {
                    CopyTraderFollowHistoryOrderListFragment.this.getData(false);
                }
            }
        });
        loadFinishCallBack = mRecycler;
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
    }

    @Override
    protected void onRefresh() {
        getData(true);
    }

    private void getData(boolean isRefresh){
        if (isRefresh){
            // Clearing the cursor makes the next successful response replace the list instead of
            // appending to it.
            before = "";
        }
        getHistory();
    }

    private void getHistory(){
        GetCopyTraderFollowHistoryTask.execute(before, new OnTaskFinishedListener<GetCopyTraderFollowHistoryTask.CopyTraderHistoryDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetCopyTraderFollowHistoryTask.CopyTraderHistoryDao result) {
                // A response that arrives after the fragment is detached is dropped without
                // touching any view.
                if (!isAdded()){
                    return;
                }
                if (Result.isSuccess(code)){
                    if (result == null){
                        return;
                    }
                    // `before` still holds the cursor of this request, since it is only
                    // overwritten below. For example, a first call with "" refreshes, stores the
                    // returned cursor, and the next call appends.
                    if (Misc.isEmptyOrNull(before)) {
                        historyAdapter.refresh(result.items);
                    } else {
                        historyAdapter.append(result.items);
                    }
                    mLoadMoreWrapper.notifyDataSetChanged();
                    mRecycler.loadFinish(null);
                    List<CopyTraderHistoryPositionBean> items = result.items;
                    if (items != null && items.size() != 0) {
                        mNeedNextPage = true;
                        mFooterTv.setVisibility(View.GONE);
                    } else {
                        mNeedNextPage = false;
                        mFooterTv.setVisibility(View.VISIBLE);
                    }
                    // The cursor is stored even when the page is empty.
                    before = result.before;
                }
                // Also runs for failure codes, but not for a successful null result, which returns
                // early.
                checkEmpty();
            }
        }, null);
    }

    public void checkEmpty() {
        // The null check covers a call made before initRecycler has created the adapter.
        if (historyAdapter == null || historyAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
