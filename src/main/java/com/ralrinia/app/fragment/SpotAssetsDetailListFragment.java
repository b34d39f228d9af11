/*
 * Lists one asset's balance transactions from the last 30 days in pages of 20, with a loading
 * footer and an empty view, and opens a detail screen for a tapped row. The coin, filter and
 * account type come from the arguments written by newInstance and are sent unchanged with each
 * request. getData loads the first page from onCreateView and refresh, and further pages when the
 * recycler's load-more callback fires. mBefore carries the paging cursor from each response into
 * the next call, and mList holds the rows the adapter shows, whose positions the click handler
 * relies on.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.SpotAssetsDetailListAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.assets.AssetsTransferDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAccountBalanceTxTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class SpotAssetsDetailListFragment extends BaseFragment implements IRefreshable {
    public static final String COIN_KEY = "COIN_KEY";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String ASSETS_TYPE = "ASSETS_TYPE";
    private View rootView;
    private LoadRecyclerView mRv;
    private SpotAssetsDetailListAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private String mCoinKey;
    /**
     * Kept only when the fragment has no arguments; otherwise the argument value replaces it.
     */
    private String mFilterType = String.valueOf(0);
    private TribeEmptyView mEmptyView;
    private TextView mFooterTv;
    private LoadFinishCallBack mLoadFinishCallBack;
    private List<GetAccountBalanceTxTask.AccountBalanceBean> mList = new ArrayList<>();
    /**
     * Gates the load-more callback; it starts true.
     */
    private boolean mNeedNextPage = true;
    private long mStartStamp;
    private long mEndStamp;
    /**
     * Cursor for the next page; "0" asks for the first page and is restored on each fresh load.
     */
    private String mBefore = "0";
    /**
     * Also the threshold for the footer text: a page shorter than this means there are no more
     * rows.
     */
    private final int mPageSize = 20;
    private String mAssetsType;

    public static SpotAssetsDetailListFragment newInstance(String coinKey, String filterType, String assetsType) {
        SpotAssetsDetailListFragment fragment = new SpotAssetsDetailListFragment();
        Bundle args = new Bundle();
        args.putString(COIN_KEY, coinKey);
        args.putString(FILTER_TYPE, filterType);
        args.putString(ASSETS_TYPE, assetsType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_spot_assets_detail_list, container, false);
        mRv = rootView.findViewById(R.id.rv);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        if (getArguments() != null) {
            mCoinKey = getArguments().getString(COIN_KEY);
            mFilterType = getArguments().getString(FILTER_TYPE);
            mAssetsType = getArguments().getString(ASSETS_TYPE);
        }
        initView();
        getData(false);
        return rootView;
    }

    private void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SpotAssetsDetailListAdapter(getActivity());
        // The wrapper, not the bare adapter, is attached, so the footer follows the rows and
        // data-change notices must go through the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        mRv.setAdapter(mLoadMoreWrapper);
        View loadingFooter = LayoutInflater.from(getContext())
                .inflate(R.layout.default_recycler_loading_footer, mRv, false);
        mFooterTv = loadingFooter.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loadingFooter);
        // The recycler itself is told when a request finishes, so it can leave its loading state.
        mLoadFinishCallBack = mRv;
        mAdapter.setOnClickListener(new SpotAssetsDetailListAdapter.OnClickListener() {
            @Override
            public void onClick(int pos) {
                if (mList == null) return;
                // pos indexes mList directly, which matches the adapter because the adapter is
                // given mList on each update.
                GetAccountBalanceTxTask.AccountBalanceBean item = mList.get(pos);
                if (item == null) return;
                // Rows with neither a deposit nor a withdrawal id open the transfer view with the
                // row's id, coin, token and account type; the others open the deposit or
                // withdrawal view with the id that matches their direction.
                if (Misc.isEmptyOrNull(item.getDepositId()) && Misc.isEmptyOrNull(item.getWithdrawId())) {
                    AssetsTransferDetailActivity.startActivity(getActivity(), item.getId(), String.valueOf(item.getCoin()),
                            String.valueOf(item.getToken()), mAssetsType);
                } else {
                    AssetsTransferDetailActivity.startActivity(getActivity(), mCoinKey, item.getWithdrawId(),
                            item.isWithdraw() ? item.getWithdrawId() : item.getDepositId(), item.isWithdraw());
                }
            }
        });
        mRv.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mNeedNextPage) {
                    getData(true);
                }
            }
        });
    }

    private void getData(boolean isLoadMore) {
        // The window is recomputed on each call, ending now in seconds and starting 30 days
        // (2,592,000 s) earlier; with an end of 3,000,000 the start is 408,000. Later pages
        // therefore use a window shifted forward to their own request time.
        mEndStamp = System.currentTimeMillis() / 1000;
        mStartStamp = mEndStamp - 30 * 24 * 60 * 60;
        // A fresh load restarts from the first page, while load-more keeps the cursor from the
        // last response.
        if (!isLoadMore) {
            mBefore = "0";
        }
        GetAccountBalanceTxTask.execute(mBefore, String.valueOf(mPageSize),
                mCoinKey, String.valueOf(mStartStamp), String.valueOf(mEndStamp), mFilterType,
                mAssetsType, "", "", new OnTaskFinishedListener<GetAccountBalanceTxTask.AccountBalanceTxDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String errorMessage, GetAccountBalanceTxTask.AccountBalanceTxDao response) {
                        // Ending the loading state comes before the isAdded check, so the recycler
                        // does not stay in loading mode when the result arrives after detach.
                        mLoadFinishCallBack.loadFinish(null);
                        if (!isAdded()) return;

                        // A missing or failed response leaves the current rows and cursor in place
                        // and only refreshes the empty state.
                        if (response == null || response.items == null) {
                            checkEmpty();
                            return;
                        }
                        if (Result.isFail(response.getCode())) {
                            checkEmpty();
                            return;
                        }
                        // With a page size of 20, a page of 13 rows shows the no-more text and a
                        // page of 20 shows the loading text, since a full page may have more after
                        // it.
                        if (response.items.size() < mPageSize) {
                            mFooterTv.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                        }
                        if (isLoadMore) {
                            mList.addAll(response.items);
                            mLoadFinishCallBack.loadFinish(null);
                        } else {
                            // A fresh load replaces the list with the response's own list rather
                            // than a copy.
                            mList = response.items;
                        }
                        mAdapter.updateList(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                        // The response's cursor is stored for the next load-more call.
                        mBefore = response.before;
                        checkEmpty();
                    }
                }, null);
    }

    @Override
    public void refresh() {
        getData(false);
    }

    private void checkEmpty() {
        // The empty view's type and message are set on each check, whether or not the view is then
        // shown.
        mEmptyView.setType(TribeEmptyView.NO_RESULT, getResources().getString(R.string.nodata));
        if (mList == null || mList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            mRv.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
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
