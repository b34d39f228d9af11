/*
 * Pages through the account's history orders from GetTransactionRecordTask, ten per page. It uses
 * pull-to-refresh from BaseRefreshActivity plus a next-page load triggered by scrolling. doRefresh
 * asks for page 1 and replaces the rows, while a scroll to the end asks for mPage + 1 and appends.
 * mPageLoading allows one request at a time, mPage advances only when a response succeeds, and
 * mNeedNextPage stops scroll loads once a page comes back short. The LoadMoreWrapper footer shows
 * a loading or no-more text, and checkEmpty swaps in the empty view whenever the adapter holds
 * nothing.
 */
package com.ralrinia.app.main.trade.ctc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TransactionRecordAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTransactionRecordTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

/**
 * 币币成交记录: the user's coin-to-coin history orders, newest first, ten to a page; a row opens
 * TransactionRecordDetailActivity.
 */
public class TransactionRecordListActivity extends BaseRefreshActivity {
    /**
     * This only judges whether a page was the last one. The request itself passes the page number
     * but not this size.
     */
    private static final int PAGE_SIZE = 10;

    private RecyclerView mRecordList;
    private TribeEmptyView mEmptyView;
    private TextView mFooterTv;
    private TransactionRecordAdapter mAdapter;
    private LoadMoreWrapper mWrapperAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * This is the last page that loaded successfully. A scroll load asks for mPage + 1, and a
     * successful refresh sets it back to 1.
     */
    private int mPage = 1;
    /**
     * Cleared when a page returns fewer than PAGE_SIZE rows, which blocks further scroll loads. A
     * successful refresh recomputes it from its own page.
     */
    private boolean mNeedNextPage = true;
    /**
     * Set for the whole time a request is running and cleared first thing in its callback.
     */
    private boolean mPageLoading;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TransactionRecordListActivity.class));
    }

    /**
     * The toolbarTitle extra replaces the default title resource.
     */
    public static void startActivity(Context context, String toolbarTitle) {
        Intent intent = new Intent(context, TransactionRecordListActivity.class);
        intent.putExtra("toolbarTitle", toolbarTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("toolbarTitle");
        // A missing or empty extra falls back to R.string.transaction_record.
        if (Misc.isEmptyOrNull(title)) {
            Misc.initToolbar(this, R.string.transaction_record, true);
        } else {
            Misc.initToolbar(this, title, true);
        }
        Misc.setToolbarTitle(this, "");
        mRecordList = findViewById(R.id.transaction_record_list);
        mEmptyView = findViewById(R.id.empty_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecordList.setLayoutManager(mLayoutManager);
        mAdapter = new TransactionRecordAdapter(this);
        mWrapperAdapter = new LoadMoreWrapper(mAdapter);
        View footerView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecordList, false);
        mFooterTv = footerView.findViewById(R.id.loading_text);
        mWrapperAdapter.setLoadMoreView(footerView);
        mRecordList.setAdapter(mWrapperAdapter);
        mRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page loads when a downward scroll shows the last row.
                if (dy > 0 && mNeedNextPage && !mPageLoading
                        && mLayoutManager.findLastVisibleItemPosition() + 1 >= mLayoutManager.getItemCount()) {
                    requestData(false);
                }
            }
        });
    }

    @Override
    public int getChildLayout() {
        return R.layout.fragment_transaction_record;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void doRefresh() {
        requestData(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.transaction_record_list, R.id.empty_view};
    }

    private void requestData(final boolean refresh) {
        // A second call while a request is running is dropped, including a pull-to-refresh during
        // a page load. In that case the running request's stopRefreshing ends the spinner.
        if (mPageLoading) {
            return;
        }
        // The target page is fixed before the request, but mPage is updated only on success. For
        // example, with mPage at 3 a load asks for 4; if it fails, mPage stays 3 and the next
        // scroll asks for 4 again.
        final int page = refresh ? 1 : mPage + 1;
        mPageLoading = true;
        // No symbol, type or currency filter: every history order of the account.
        GetTransactionRecordTask.execute(null, null, null, null, page, new OnTaskFinishedListener<GetTransactionRecordTask.TransactionRecordHistoryDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetTransactionRecordTask.TransactionRecordHistoryDao result) {
                // Cleared before any early return, so a request that ends after the activity is
                // gone still doesn't leave the flag stuck.
                mPageLoading = false;
                if (!Misc.isValidContextForUse(TransactionRecordListActivity.this)) {
                    return;
                }
                stopRefreshing();
                // A null result is handled like a failure. SERVER_ERROR shows only if the adapter
                // is empty; otherwise the rows already loaded stay visible.
                if (Result.isFail(code) || result == null) {
                    Misc.showToast(TransactionRecordListActivity.this, message);
                    checkEmpty(TribeEmptyView.SERVER_ERROR);
                    return;
                }
                mPage = page;
                if (refresh) {
                    mAdapter.refresh(result.getList());
                } else {
                    mAdapter.load(result.getList());
                }
                // The RecyclerView is bound to the wrapper, so the wrapper is the adapter told to
                // redraw, footer included.
                mWrapperAdapter.notifyDataSetChanged();
                // A short page is the last one.
                mNeedNextPage = result.getList() != null && result.getList().size() >= PAGE_SIZE;
                mFooterTv.setText(getString(mNeedNextPage ? R.string.refreshing_text : R.string.no_more_text));
                checkEmpty(TribeEmptyView.NO_ORDER);
            }
        }, this);
    }

    private void checkEmpty(int type) {
        if (mAdapter.isEmpty()) {
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the list's space in the layout, unlike the GONE used when it is
            // shown again.
            mRecordList.setVisibility(View.INVISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecordList.setVisibility(View.VISIBLE);
        }
    }
}
