/*
 * Shows a paged list of copy-trader profit-share records for the date passed to startActivity.
 * onCreate reads that date, sets up a LoadRecyclerView whose adapter is wrapped in a
 * LoadMoreWrapper, and then requests the first page. Further pages are requested when the list
 * asks to load more, but only while the previous response carried items. The before cursor from
 * each response is sent with the next request, and it also decides whether rows are replaced or
 * appended. checkEmpty switches between the empty view and the list after each finished request.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CopyTraderPorfitShareDetailAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTraderProfitShareDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTrader;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class CopyTraderProfitShareDetailActivity extends BaseActivity {

    private LoadRecyclerView mRecycler;
    /**
     * Paging cursor sent with every request. It starts at "0" and is overwritten by the response's
     * before after each successful call.
     */
    private String before = "0";
    private CopyTraderPorfitShareDetailAdapter historyAdapter;
    /**
     * Set from the last response: true when it had at least one item, false when its list was null
     * or empty, which stops further load-more requests.
     */
    private boolean mNeedLoadNextPage = true;
    private TextView mFooterTv;
    private TribeEmptyView emptyView;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack loadFinishCallBack;
    /**
     * Stays empty when there is no intent; it becomes null if the "paramId" extra is absent.
     */
    private String queryDate = "";
    private TextView profitShareTitleTv;

    public static void startActivity(Context context, String date) {
        Intent intent = new Intent();
        intent.setClass(context, CopyTraderProfitShareDetailActivity.class);
        // The date travels under the "paramId" key, which onCreate reads back.
        intent.putExtra("paramId", date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_trader_profit_share_detail);
        if (getIntent() != null) {
            queryDate = getIntent().getStringExtra("paramId");
        }

        Misc.initToolbar(this, R.string.ksite_copy_profit_page_title_details, true);
        Misc.setToolbarTitle(this, "");
        mRecycler = (LoadRecyclerView) findViewById(R.id.recycler);
        emptyView = findViewById(R.id.empty);
        profitShareTitleTv = findViewById(R.id.profit_share_title);
        initRecycler();
        getData(true);
    }

    private void initRecycler() {
        historyAdapter = new CopyTraderPorfitShareDetailAdapter(this);
        // The recycler gets the wrapper, not the inner adapter, so a loading footer can sit below
        // the rows.
        mLoadMoreWrapper = new LoadMoreWrapper<>(historyAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mLoadMoreWrapper);
        View footerView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecycler, false);
        mFooterTv = footerView.findViewById(R.id.loading_text);
        // The footer text starts hidden.
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        mRecycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mNeedLoadNextPage) {
                    getData(false);
                }
            }
        });
        // The recycler itself serves as the load-finish callback, which its assignment here
        // requires it to implement.
        loadFinishCallBack = mRecycler;
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
    }

    private void getData(final boolean isFirstPage) {
        GetCopyTraderProfitShareDetailTask.execute(before, queryDate, new OnTaskFinishedListener<GetCopyTraderProfitShareDetailTask.CopyTraderProfitShareDetailDao>() {
            @Override
            public void onTaskFinished(int respCode, String respMessage, GetCopyTraderProfitShareDetailTask.CopyTraderProfitShareDetailDao result) {
                // Skips all view updates once the activity is finishing.
                if (!isFinishing()) {
                    if (Result.isSuccess(respCode)) {
                        // A successful call with no body leaves the rows and the empty view
                        // untouched, since it returns before checkEmpty.
                        if (result == null) {
                            return;
                        }
                        profitShareTitleTv.setText(String.format(getString(R.string.ksite_copy_profit_pnl), result.unit));
                        List<CopyTrader> list = result.items;
                        if (list != null && list.size() != 0) {
                            mNeedLoadNextPage = true;
                        } else {
                            mNeedLoadNextPage = false;
                        }
                        before = result.before;
                        // The cursor in the response picks the mode. A response with before "0" or
                        // empty replaces all rows with its items. One with, say, "120" adds its
                        // items after the existing rows.
                        if (Misc.isEmptyOrNull(before) || "0".equals(before)) {
                            historyAdapter.refresh(result.items);
                        } else {
                            historyAdapter.append(result.items);
                        }
                        // Redraws through the wrapper because that is the adapter the recycler
                        // holds.
                        mRecycler.loadFinish(null);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                    // Also runs after a failed call, so a failed first load shows the empty view.
                    checkEmpty();
                }
            }
        }, null);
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
