/*
 * Shows a paged list of past portfolio records for one account type and user id, 20 per request,
 * with a load-more footer. A string cursor, before, drives the paging. A refresh resets it to "0"
 * and each request sends it; a successful non-empty response either replaces or appends the
 * adapter rows and stores the response's cursor for the next page. Scrolling to the end calls
 * getData(false), which reuses the stored cursor. After each response the loading state is cleared
 * and checkEmpty chooses between the empty view and the list.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.PortfolioHistoryRecordAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPortfolioHistoryTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class PortfolioHistoryRecordFragment extends ManualRefreshableFragment {
    private LoadRecyclerView mRecycler;
    private PortfolioHistoryRecordAdapter historyAdapter;
    private TextView mFooterTv;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack loadFinishCallBack;
    private TribeEmptyView emptyView;
    private String accountType;
    private String uid;
    /**
     * Paging cursor sent with each request. "0" asks for the first page and also tells the
     * callback to replace rows rather than append them.
     */
    private String before = "0";

    /**
     * Stores the account type and user id under "paramType" and "paramId", which
     * onCreateContentView reads back before initRecycler uses the type.
     */
    public static Fragment getInstance(String type, String uid) {
        Fragment fragment = new PortfolioHistoryRecordFragment();
        Bundle args = new Bundle();
        args.putString("paramType", type);
        args.putString("paramId", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_portfolio_history_record, null, false);
        mRecycler = rootView.findViewById(R.id.recycler);
        emptyView = rootView.findViewById(R.id.empty);

        if (getArguments() != null){
            accountType = getArguments().getString("paramType");
            uid = getArguments().getString("paramId");
        }

        // Arguments are read first because the adapter is built with accountType and the request
        // uses uid.
        initRecycler();
        onRefresh();

        return rootView;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    private void initRecycler() {
        historyAdapter = new PortfolioHistoryRecordAdapter(getContext(), accountType);
        // The wrapper, not historyAdapter, is attached to the RecyclerView so it can add the
        // footer row, which is why data changes are notified on the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper(historyAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mLoadMoreWrapper);
        final View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRecycler, false);
        mFooterTv = footerView.findViewById(R.id.loading_text);
        // The footer's text starts hidden.
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        mRecycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getData(false);
            }
        });
        // The recycler view itself is the callback that is told when a load has finished.
        loadFinishCallBack = mRecycler;

        emptyView.setImageType(TribeEmptyView.NO_DATA);
    }

    @Override
    protected void onRefresh() {
        getData(true);
    }

    private void getData(boolean isRefresh) {
        if (isRefresh) {
            // Only a refresh resets the cursor; load-more keeps the cursor stored from the
            // previous response.
            before = "0";

        }

        getHistoryPosition();

    }

    private void getHistoryPosition() {
        GetPortfolioHistoryTask.execute(uid,
                before,
                20,
                accountType,
                new OnTaskFinishedListener<GetPortfolioHistoryTask.PortfolioHistoryDao>() {
            @Override
            public void onTaskFinished(int statusCode, String message, GetPortfolioHistoryTask.PortfolioHistoryDao result) {

                if (!isAdded()) {
                    return;
                }

                // Called whatever the outcome, so the refresh indicator is cleared on failure as
                // well.
                stopRefreshing();

                if (Result.isSuccess(statusCode) && result != null) {
                    // An empty or failed page changes nothing and leaves before as it was, so the
                    // next load-more requests the same page again.
                    if (result.items != null && result.items.size() > 0) {
                        // "0" marks the first page
                        if ("0".equals(before)) {
                            historyAdapter.refresh(result.items);
                        } else {
                            historyAdapter.append(result.items);
                        }
                        before = result.before;
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                }
                // Signalled even when no rows arrived, so the recycler's load-more state is
                // released after every response.
                loadFinishCallBack.loadFinish(null);
                checkEmpty();
            }
        }, null);
    }

    public void checkEmpty(){

        // When the adapter has no rows the whole list, footer included, is hidden behind the empty
        // view.
        if (historyAdapter == null || historyAdapter.getItemCount() == 0){
            emptyView.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
    }
}
