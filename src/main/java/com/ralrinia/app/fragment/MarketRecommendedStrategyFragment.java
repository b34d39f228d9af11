/*
 * Shows the strategies for one symbol and currency pair, which are passed as arguments through
 * newInstance. loadData calls GetMarketRecommendedStrategyTask and is started by onRefresh, by
 * refresh() and each time the fragment is unhidden. The adapter shows the "current" strategies
 * when there are any and the "recommended" ones otherwise; a tip text marks the fallback.
 * showEmptyView switches between the list and the empty view, depending on whether the adapter
 * holds any rows after each response.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.RecommendedStrategyAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketRecommendedStrategyTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;

/**
 * Des:推荐策略fragment
 */
public class MarketRecommendedStrategyFragment extends NewBaseFragment implements IRefreshable {


    private RecyclerView mRecommendedRv;
    private RecommendedStrategyAdapter mRecommendedStrategyAdapter;
    private TextView mTipNoRecommendedText;
    private TribeEmptyView mRecommendedEmpty;
    private View rootView;
    private String mSymbol;
    private String mCurrency;

    /**
     * @param symbol: 货币类型 如 eos
     * @param currency ： 基准货币 如 usdt
     */
    public static MarketRecommendedStrategyFragment newInstance(String symbol, String currency) {
        MarketRecommendedStrategyFragment fragment = new MarketRecommendedStrategyFragment();
        Bundle args = new Bundle();
        args.putString("symbol", symbol);
        args.putString("currency", currency);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance, and then this
        // line throws.
        mSymbol = getArguments().getString("symbol");
        mCurrency = getArguments().getString("currency");
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recommended_strategy_fragment_layout, container, false);
        mTipNoRecommendedText = (TextView) rootView.findViewById(R.id.tip_no_recommended_text);
        mRecommendedRv = (RecyclerView) rootView.findViewById(R.id.recommended_rv);
        mRecommendedEmpty = (TribeEmptyView) rootView.findViewById(R.id.recommended_empty);
        initView();
        return rootView;
    }

    private void initView() {
        mRecommendedRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecommendedStrategyAdapter = new RecommendedStrategyAdapter(getActivity());
        closeRefreshFinishDuration();
        mRecommendedRv.setAdapter(mRecommendedStrategyAdapter);

    }


    @Override
    protected void onRefresh() {
        loadData();


    }

    /**
     * 加载推荐策略数据
     */
    public void loadData() {
        // The empty view is hidden before loading. If the symbol or the currency is empty, no
        // request is made and the list stays visible.
        showEmptyView(false, 0);
        if (!Misc.isEmptyOrNull(mSymbol) && !Misc.isEmptyOrNull(mCurrency)) {
            GetMarketRecommendedStrategyTask.execute(mSymbol, mCurrency, new OnTaskFinishedListener<GetMarketRecommendedStrategyTask.MarketRecommendedStrategyDao>() {
                @Override
                public void onTaskFinished(int errCode, String msg, GetMarketRecommendedStrategyTask.MarketRecommendedStrategyDao recommendedStrategyDao) {
                    // A response that arrives after the fragment is detached is dropped.
                    if (!MarketRecommendedStrategyFragment.this.isAdded()) {
                        return;
                    }
                    stopRefreshing();
                    if (recommendedStrategyDao != null && Result.isSuccess(errCode)) {
                        // The tip appears only when recommendations are shown as the fallback,
                        // that is, when the recommend list has rows and the current list is null
                        // or empty.
                        mTipNoRecommendedText.setVisibility(recommendedStrategyDao.getRecommend() != null && !recommendedStrategyDao.getRecommend().isEmpty() && (recommendedStrategyDao.getCurrent() == null || recommendedStrategyDao.getCurrent().isEmpty()) ? View.VISIBLE : View.GONE);
                        // The current list wins whenever it has rows. For example, an empty
                        // current list and three recommendations show those three rows with the
                        // tip.
                        mRecommendedStrategyAdapter.updateList(recommendedStrategyDao.getCurrent() != null && !recommendedStrategyDao.getCurrent().isEmpty() ? recommendedStrategyDao.getCurrent() : recommendedStrategyDao.getRecommend());
                        showEmptyView(checkEmpty(), TribeEmptyView.NO_RECORD);
                    } else {
                        if (recommendedStrategyDao != null && (recommendedStrategyDao.getCurrent() != null || recommendedStrategyDao.getRecommend() != null)) {
                            // On failure with some data in the response, the message is toasted
                            // and the empty view gets error type NO_NET. That view appears only if the
                            // adapter has no rows.
                            if ((recommendedStrategyDao.getCurrent() != null && !recommendedStrategyDao.getCurrent().isEmpty()) || (recommendedStrategyDao.getRecommend() != null && !recommendedStrategyDao.getRecommend().isEmpty())) {
                                Misc.showToast(getActivity(), msg);
                                showEmptyView(checkEmpty(), TribeEmptyView.NO_NET);
                                mRecommendedEmpty.setText(errCode, msg);
                            } else {
                                // Both lists are present but empty, so this counts as no records
                                // rather than a network error.
                                showEmptyView(checkEmpty(), TribeEmptyView.NO_RECORD);
                            }
                        } else {
                            // A failure with no response object, or with both lists null, also
                            // shows the no-record type.
                            showEmptyView(checkEmpty(), TribeEmptyView.NO_RECORD);

                        }
                    }
                }
            }, null);
        }
    }

    /**
     * 检查是否为空
     */
    private boolean checkEmpty() {
        // Counts the adapter's rows, not the latest response, so rows from an earlier load keep
        // the list visible after a failed one.
        return mRecommendedStrategyAdapter.getItemCount() <= 0;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads every time the fragment becomes visible again.
        super.onHiddenChanged(hidden);
        if (!hidden) {

            loadData();

        }
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    protected String markTrackerValue() {
        return "MarketRecommendedStrategyFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows exactly one of the empty view and the list; it does nothing until both views have been
     * created.
     */
    private void showEmptyView(boolean isShow, int type) {
        if (mRecommendedEmpty != null && mRecommendedRv != null) {
            if (isShow) {
                mRecommendedEmpty.setType(type, null);
                mRecommendedEmpty.setVisibility(View.VISIBLE);
                mRecommendedRv.setVisibility(View.GONE);
            } else {
                mRecommendedEmpty.setVisibility(View.GONE);
                mRecommendedRv.setVisibility(View.VISIBLE);
            }

        }
    }


}
