/*
 * Lists the user's past copy-trading profit-share records in pages fetched through
 * GetCopyTraderProfitShareHistoryTask. onCreateContentView wires up the recycler and calls
 * onRefresh, which clears the cursor before the first request. The load-more listener asks for
 * further pages while the last response had items. Each successful response stores the returned
 * cursor in before and replaces or appends rows to match. checkEmpty runs after failure codes as
 * well as successes, but not when a successful response has a null body.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CopyTraderPorfitShareHistoryAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTraderProfitShareHistoryTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class CopyTraderProfitShareHistoryFragment extends ManualRefreshableFragment {

    private LoadFinishCallBack loadFinishCallBack;

    private LoadMoreWrapper mLoadMoreWrapper;

    private LoadRecyclerView mRecycler;
    private TribeEmptyView emptyView;
    private CopyTraderPorfitShareHistoryAdapter historyAdapter;
    private TextView mFooterTv;
    /**
     * Cursor for the next request. An empty value means start from the first page.
     */
    private String before = "";
    /**
     * Gates load-more: false after an empty page, true after any page that has items.
     */
    private boolean mNeedLoadNextPage = true;

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_copy_trader_profit_share_history, null, false);
        mRecycler = view.findViewById(R.id.recycler);
        emptyView = view.findViewById(R.id.empty);
        // Pull-to-refresh is disabled, so the first load comes from the onRefresh call below.
        setRefreshEnabled(false);
        initRecycler();
        onRefresh();
        return view;
    }

    private void initRecycler() {
        historyAdapter = new CopyTraderPorfitShareHistoryAdapter(getContext());
        mLoadMoreWrapper = new LoadMoreWrapper(historyAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mLoadMoreWrapper);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRecycler, false);
        mFooterTv = footer.findViewById(R.id.loading_text);
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(footer);
        // Does nothing once a page came back empty, so no request is sent after the last data.
        mRecycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mNeedLoadNextPage) {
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

    private void getData(boolean refresh) {
        if (refresh) {
            before = "";
        }
        getHistory();
    }


    private void getHistory() {
        GetCopyTraderProfitShareHistoryTask.execute(before, new OnTaskFinishedListener<GetCopyTraderProfitShareHistoryTask.CopyTraderProfitShareHistoryDao>() {

            @Override
            public void onTaskFinished(int code, String msg, GetCopyTraderProfitShareHistoryTask.CopyTraderProfitShareHistoryDao dao) {
                // Drops responses that arrive after the fragment is no longer added, because
                // resources and views may no longer be usable then.
                if (!isAdded()) {
                    return;
                }
                stopRefreshing();
                // On a failure code the rows are left unchanged, but checkEmpty below still
                // updates the visibility.
                if (Result.isSuccess(code)) {
                    if (dao == null) {
                        return;
                    }
                    List<GetCopyTraderProfitShareHistoryTask.ProfitShare> items = dao.items;
                    if (items != null && items.size() != 0) {
                        mNeedLoadNextPage = true;
                    } else {
                        mNeedLoadNextPage = false;
                    }
                    before = dao.before;
                    // Replacing or appending follows the returned cursor. Null, "" or "0" replaces
                    // the rows with this page, and any other value, such as "40", appends them.
                    if (Misc.isEmptyOrNull(before)||"0".equals(before)) {
                        historyAdapter.refresh(dao.items);
                    } else {
                        historyAdapter.append(dao.items);
                    }
                    mRecycler.loadFinish(null);
                    // The recycler observes the wrapper, so the wrapper is the one notified.
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
                checkEmpty();
            }
        }, null);
    }


    public void checkEmpty() {
        // Visibility depends on the inner adapter's row count, which leaves out the load-more
        // footer.
        if (historyAdapter != null && historyAdapter.getItemCount() != 0) {
            emptyView.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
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
