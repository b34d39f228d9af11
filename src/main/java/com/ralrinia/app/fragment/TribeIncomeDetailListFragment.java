/*
 * Shows a paged, pull-to-refresh list of tribe bill records fetched through
 * TribeWithdrawBillsTask. onCreateView reads the tribe id, coin type, pay type and app uid from
 * the arguments, builds the list in initView, then starts an automatic refresh. onRefresh resets
 * paging and loads the first page, and the recycler's load-more listener asks for the next page.
 * Paging passes mBefore, the id of the last loaded record, together with a page size of mLimit; a
 * page shorter than mLimit marks the end of the list. After each request, showEmptyView either
 * shows the list or swaps in an empty layout with a reason code.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeIncomeDetailListAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.ksite.TribeIncomeRecordDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeWithdrawBillsTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBillsDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RecyclerViewOnClickUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeIncomeDetailListFragment extends ManualRefreshableFragment {

    /**
     * Argument keys: newInstance writes them and onCreateView reads them back.
     */
    public static final String TRIBE_ID = "tribe_id";
    public static final String COIN_TYPE = "coin_type";
    public static final String PAY_TYPE = "pay_type";
    public static final String APPUID = "appUId";

    private LoadRecyclerView mRvTribeIncomeDetail;
    private String mTribeId;
    private String mCoinType;
    private String mPayType;
    private String mAppUId;

    private TribeIncomeDetailListAdapter adapter;
    private List<TribeBillsDao> mList;
    /**
     * Page size sent with each request; a response with fewer items than this is treated as the
     * last page.
     */
    private int mLimit = 20;
    /**
     * After a load-more this holds the id of the last record in mList, parsed as an int, and is
     * used as the paging cursor.
     */
    private int mBefore = -1; //第一次请求传-1
    /**
     * Set when a page comes back shorter than mLimit; load-more requests then stop until onRefresh
     * clears it.
     */
    private boolean mIsAllLoaded = false;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Points to the same object as mRvTribeIncomeDetail, since the recycler implements the
     * callback; loadFinish(null) is called after a failed or successful page.
     */
    private LoadFinishCallBack mLoadFinisCallBack;
    private ViewGroup mEmptyLayout;
    private TribeEmptyView mEmptyView;
    private TextView mFooterTv;

    /**
     * The four values go into the arguments bundle so they survive fragment recreation;
     * onCreateView reads them back.
     */
    public static TribeIncomeDetailListFragment newInstance(String tribeId, String coinType, String paytType, String appUId) {
        TribeIncomeDetailListFragment fragment = new TribeIncomeDetailListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TRIBE_ID, tribeId);
        bundle.putString(COIN_TYPE, coinType);
        bundle.putString(PAY_TYPE, paytType);
        bundle.putString(APPUID, appUId);
        fragment.setArguments(bundle);
        return fragment;
    }


    public TribeIncomeDetailListFragment() {
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.rv_tribe_income_detail};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tirbe_income_detail_list, container, false);

    }


    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "TribeIncomeDetailListFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRvTribeIncomeDetail = view.findViewById(R.id.rv_tribe_income_detail);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mEmptyView = view.findViewById(R.id.income_detail_list_empty);
        // With no arguments mTribeId stays null, so loadData shows the NO_TRIBE empty state
        // instead of sending a request.
        if (getArguments() != null) {
            mTribeId = getArguments().getString(TRIBE_ID);
            mCoinType = getArguments().getString(COIN_TYPE);
            mPayType = getArguments().getString(PAY_TYPE);
            mAppUId = getArguments().getString(APPUID);
        }
        // initView runs before the refresh so that mList, the adapter and the footer text view
        // already exist when a load starts.
        initView();
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
        return view;
    }

    private void initView() {
        mList = new ArrayList<>();
        mLoadFinisCallBack = mRvTribeIncomeDetail;

        mRvTribeIncomeDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvTribeIncomeDetail.addItemDecoration(new DividerItemDecoration(getActivity(), 1,
                2, Misc.getThemeResource(getContext(), R.attr.divider_default)));
        adapter = new TribeIncomeDetailListAdapter(getActivity());
        // The wrapper, not the inner adapter, is set on the recycler, and it carries the footer
        // inflated below, whose text changes after each page.
        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer,
                mRvTribeIncomeDetail, false);
        mFooterTv = loadMoreView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);
        mRvTribeIncomeDetail.setAdapter(mLoadMoreWrapper);
        RecyclerViewOnClickUtil mRvOnClickUtil = new RecyclerViewOnClickUtil(getContext(), mRvTribeIncomeDetail);
        mRvOnClickUtil.setOnItemClickListener(new RecyclerViewOnClickUtil.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes mList directly, because the adapter is filled from mList
                // through updateList.
                TribeIncomeRecordDetailActivity.startActivity(getActivity(), mList.get(position));
            }
        });

        mRvTribeIncomeDetail.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });

    }

    @Override
    protected void onRefresh() {
        // Clearing both the cursor and the end flag lets a pull-to-refresh start over from the
        // first page even after the end was reached.
        mBefore = -1;
        mIsAllLoaded = false;
        loadData(false);
    }

    private void loadData(boolean isLoadMore) {
        // Without a tribe id no request is sent; the refresh spinner is stopped and the NO_TRIBE
        // state is shown.
        if (Misc.isEmptyOrNull(mTribeId)) {
            stopRefreshing();
            showEmptyView(true, TribeEmptyView.NO_TRIBE);
            return;
        }
        showEmptyView(false, 0);
        // Once the last page has been seen, further load-more calls return silently.
        if (isLoadMore && mIsAllLoaded) {
            return;
        }
        if (isLoadMore) {
            int size = mList.size();
            // The cursor comes from the id of the last loaded record; for example, a last id of
            // "1234" sends before=1234.
            mBefore = Integer.valueOf(mList.get(size - 1).getId());
        } else {
            mBefore = -1;
        }
        showEmptyView(false, 0);
        TribeWithdrawBillsTask.execute(mTribeId, mCoinType, mPayType, mBefore, mLimit, mAppUId, new OnTaskFinishedListener<TribeWithdrawBillsTask.TribeWithdrawBillsDao>() {
            @Override
            public void onTaskFinished(int taskStatus, String message, TribeWithdrawBillsTask.TribeWithdrawBillsDao object) {
                // The reply can arrive after the fragment is detached, when getActivity() and the
                // views may no longer be usable.
                if (!isAdded()) return;
                stopRefreshing();
                // On failure a toast shows the message; the NO_NET view replaces the list only
                // when no rows are loaded yet, so rows already shown stay visible.
                if (Result.isFail(taskStatus)) {
                    Misc.showToast(getActivity(), message);
                    showEmptyView(adapter.getItemCount() <= 0, TribeEmptyView.NO_NET);
                    mEmptyView.setText(taskStatus, message);
                    mLoadFinisCallBack.loadFinish(null);
                } else {
                    // A success with no body shows SERVER_ERROR, but only while the list is empty.
                    if (object == null || object.getList() == null) {
                        showEmptyView(adapter.getItemCount() == 0, TribeEmptyView.SERVER_ERROR);
                        return;
                    }
                    // Example: with mLimit 20, a page of 7 items sets mIsAllLoaded and the footer
                    // switches to the no-more text.
                    if (object.getList().size() < mLimit) {
                        mIsAllLoaded = true;
                    }
                    if (isLoadMore) {
                        mList.addAll(object.getList());
                    } else {
                        // A refresh replaces mList with the response's list object, so both the
                        // adapter and the click handler work on the new first page.
                        mList = object.getList();
                    }
                    adapter.updateList(mList);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    if (object.getList().size() < mLimit) {
                        mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                    } else {
                        mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
                    }
                    // A successful but empty first page shows the NO_RESULT state.
                    showEmptyView(adapter.getItemCount() == 0, TribeEmptyView.NO_RESULT);
                    mLoadFinisCallBack.loadFinish(null);

                }
            }
        }, null);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void showEmptyView(boolean show, int errorCode) {
        // The views are looked up in onCreateView; until then, or if one is missing, the call does
        // nothing.
        if (mEmptyView == null || mRvTribeIncomeDetail == null || mEmptyLayout == null) return;
        if (show) {
            mEmptyView.setType(errorCode, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRvTribeIncomeDetail.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRvTribeIncomeDetail.setVisibility(View.VISIBLE);
        }

    }

}
