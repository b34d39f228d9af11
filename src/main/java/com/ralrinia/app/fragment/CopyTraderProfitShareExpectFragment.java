/*
 * Shows the user's expected copy-trading profit share: a banner picked by theme, a total with its
 * unit, and a paged list of traders fetched through GetCopyTraderExpectedProfitShareTask.
 * onCreateContentView wires up the recycler and then calls onRefresh, so the first page is
 * requested as soon as the view exists. Each successful response fills the header texts, stores
 * the returned paging cursor in before, and either replaces or appends the adapter rows before the
 * empty state is checked again. The recycler's load-more listener asks for further pages only
 * while the last response carried items.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CopyTraderPorfitShareDetailAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTraderExpectedProfitShareTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTrader;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.List;

public class CopyTraderProfitShareExpectFragment extends ManualRefreshableFragment {

    private LoadFinishCallBack loadFinishCallBack;

    private LoadMoreWrapper mLoadMoreWrapper;

    private LoadRecyclerView mRecycler;
    private TribeEmptyView emptyView;
    private CopyTraderPorfitShareDetailAdapter historyAdapter;
    private TextView mFooterTv;
    /**
     * Paging cursor passed to the task. The first refresh overwrites this starting value with an
     * empty string, and each successful response sets it after that.
     */
    private String before = "0";
    /**
     * An empty page clears this flag, which stops the load-more listener from sending more
     * requests. Any page that has items sets it again.
     */
    private boolean mNeedLoadNextPage = true;
    private TextView profitShareTv, profitShareTitleTv, countDownTv, itemProfitShareTitleTv;

    private ImageView profitShareImg;


    @Override
    protected int[] getRefreshChildren() {
        // No child views take part in manual refresh.
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_copy_trader_profit_share_expect, null, false);
        mRecycler = view.findViewById(R.id.recycler);
        emptyView = view.findViewById(R.id.empty);
        profitShareImg = view.findViewById(R.id.profit_share_img);
        profitShareTv = view.findViewById(R.id.profit_share);
        profitShareTitleTv = view.findViewById(R.id.profit_share_title);
        countDownTv = view.findViewById(R.id.count_down);
        itemProfitShareTitleTv = view.findViewById(R.id.item_profit_share_title);
        // Pull-to-refresh is off. Data comes only from the onRefresh call below and from
        // load-more.
        setRefreshEnabled(false);
        initRecycler();
        onRefresh();
        return view;
    }

    private void initRecycler() {
        historyAdapter = new CopyTraderPorfitShareDetailAdapter(getContext());
        mLoadMoreWrapper = new LoadMoreWrapper(historyAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mLoadMoreWrapper);
        // The footer is inflated against the recycler so its layout params fit, but it is not
        // attached here; the wrapper shows it. Its text starts hidden.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRecycler, false);
        mFooterTv = footer.findViewById(R.id.loading_text);
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(footer);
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
        // Uses the light banner drawable when the stored theme preference is AppTheme.LIGHT, and
        // the dark one otherwise.
        Glide.with(getActivity())
                .load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.copy_trader_profit_share_banner_light : R.drawable.copy_trader_profit_share_banner_dark)
                .centerCrop()
                .into(profitShareImg);
    }

    @Override
    protected void onRefresh() {
        getData(true);
    }

    private void getData(boolean refresh) {
        // A refresh resets the cursor so the task starts again from the first page.
        if (refresh) {
            before = "";
        }
        getExpect();
    }


    private void getExpect() {
        GetCopyTraderExpectedProfitShareTask.execute(before, new OnTaskFinishedListener<GetCopyTraderExpectedProfitShareTask.CopyTraderExpectedProfitShareDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCopyTraderExpectedProfitShareTask.CopyTraderExpectedProfitShareDao dao) {
                // The response can arrive after the fragment is detached, and getString would then
                // fail, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                stopRefreshing();
                // A failure code or a null body leaves the screen as it was, apart from stopping
                // the refresh indicator.
                if (Result.isSuccess(code)) {
                    if (dao == null) {
                        return;
                    }
                    profitShareTitleTv.setText(String.format(getString(R.string.ksite_copy_profit_pnl), dao.unit));
                    itemProfitShareTitleTv.setText(String.format(getString(R.string.ksite_copy_profit_pnl), dao.unit));
                    profitShareTv.setText(dao.totalExpectedProfit);
                    countDownTv.setText(String.format(getString(R.string.ksite_copy_profit_pnl_tips), 1, 2, 3));

                    List<CopyTrader> items = dao.items;
                    if (items != null && items.size() != 0) {
                        mNeedLoadNextPage = true;
                    } else {
                        mNeedLoadNextPage = false;
                    }
                    before = dao.before;
                    // Replacing or appending depends on the cursor the server returned, not on the
                    // refresh flag. A returned before of null, "" or "0" replaces the list, while
                    // a value such as "25" appends this page's items.
                    if (Misc.isEmptyOrNull(before) || "0".equals(before)) {
                        historyAdapter.refresh(dao.items);
                    } else {
                        historyAdapter.append(dao.items);
                    }
                    mRecycler.loadFinish(null);
                    // The recycler observes the wrapper, not the inner adapter, so the wrapper is
                    // the one notified after the rows change.
                    mLoadMoreWrapper.notifyDataSetChanged();
                    checkEmpty();
                }
            }
        }, null);
    }


    public void checkEmpty() {
        // Counts only the inner adapter's rows, so the load-more footer is not included. With zero
        // rows, or no adapter, the empty view is shown and the list hidden.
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
