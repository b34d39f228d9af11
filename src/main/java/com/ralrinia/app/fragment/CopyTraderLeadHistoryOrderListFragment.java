/*
 * Lists a copy trader's past lead orders page by page, for the user id passed as "paramId". A
 * refresh clears the before cursor and requests the first page. Each response either replaces or
 * extends the adapter depending on that cursor, then stores the server's cursor for the next page.
 * The load-more listener asks for another page only while the last page returned rows, and
 * checkEmpty switches between the list and the empty view after every response.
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
import com.ralrinia.app.protocol.btckan.GetCopyTraderLeadHistoryTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

@Deprecated
public class CopyTraderLeadHistoryOrderListFragment extends ManualRefreshableFragment {

    private String requestUserId; // 请求交易记录的用户id
    private LoadRecyclerView mRecycler;

    private TribeEmptyView emptyView;

    private LoadMoreWrapper mLoadMoreWrapper;
    private CopyTraderHistoryOrderListAdapter historyAdapter;

    private TextView mFooterTv;
    /**
     * Paging cursor: empty means first page; otherwise it holds the value the previous response
     * returned.
     */
    private String before = "";
    /**
     * Cleared when a page comes back with no rows, which stops load-more requests until a later
     * response brings rows again.
     */
    private boolean mNeedNextPage = true;

    private LoadFinishCallBack loadFinishCallBack;

    public static CopyTraderLeadHistoryOrderListFragment newInstance(String paramId) {
        CopyTraderLeadHistoryOrderListFragment fragment = new CopyTraderLeadHistoryOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paramId", paramId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated fresh on every call with no parent, so views and the adapter from earlier calls
        // are not reused.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_copy_trader_history_order_list, null, false);

        mRecycler = (LoadRecyclerView) v.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        emptyView = (TribeEmptyView) v.findViewById(R.id.emptyView);
        if (getArguments() != null) {
            requestUserId = getArguments().getString("paramId");
        }

        setRefreshEnabled(false);
        initRecycler();
        onRefresh();
        checkEmpty();
        return v;
    }

    private void initRecycler() {
        historyAdapter = new CopyTraderHistoryOrderListAdapter(getContext(), false);
        mLoadMoreWrapper = new LoadMoreWrapper(historyAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mLoadMoreWrapper);

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRecycler, false);
        mFooterTv = (TextView) footerView.findViewById(R.id.loading_text);
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        mRecycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Prevents requests past the last page; the flag is updated in the response
                // callback.
                if (mNeedNextPage) {
                    getData(false);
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

    private void getData(boolean isRefresh) {
        // Clearing the cursor makes the callback replace the list instead of appending to it.
        if (isRefresh) {
            before = "";
        }

        getHistory();
    }

    private void getHistory() {
        GetCopyTraderLeadHistoryTask.execute(requestUserId, before, new OnTaskFinishedListener<GetCopyTraderLeadHistoryTask.CopyTraderHistoryDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCopyTraderLeadHistoryTask.CopyTraderHistoryDao data) {
                if (isAdded()) {
                    if (Result.isSuccess(code)) {
                        // A success without a body returns early, skipping the cursor update and
                        // checkEmpty.
                        if (data == null) return;
                        // The cursor still holds the value sent with this request, so an empty one
                        // marks a first page; it must be read before it is overwritten below.
                        if (Misc.isEmptyOrNull(before)) {
                            historyAdapter.refresh(data.items);
                        } else {
                            historyAdapter.append(data.items);
                        }
                        mLoadMoreWrapper.notifyDataSetChanged();
                        // Ends the recycler's loading state so the next scroll to the bottom can
                        // trigger another load.
                        mRecycler.loadFinish(null);
                        // A null or empty page means there is no more history: the footer text
                        // becomes visible and further loads stop.
                        if (data.items == null || data.items.size() == 0) {
                            mNeedNextPage = false;
                            mFooterTv.setVisibility(View.VISIBLE);
                        } else {
                            mNeedNextPage = true;
                            mFooterTv.setVisibility(View.GONE);
                        }
                        // If the server returns an empty or null cursor, the next page is treated
                        // as a first page and replaces the list instead of appending.
                        before = data.before;
                    }
                    // Also runs after a failed request, so an empty adapter shows the no-record
                    // view.
                    checkEmpty();
                }
            }
        }, null);
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    public void checkEmpty() {
        if (historyAdapter == null || historyAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
    }
}
