/*
 * Shows a paged list of secured exchange trade records in a lazily loaded fragment, fetched page
 * by page through GetSecuredExchangeHistoryRecordTask. A refresh starts again from page one with
 * an empty cursor. A load-more request from the recycler view moves to the next page and sends the
 * trade number of the last loaded record as the cursor. The task callback replaces or extends
 * mList, passes it to the adapter, sets the footer text by whether a full page came back, and
 * switches between the list and the empty view. Tapping a row opens the detail screen for that
 * row's trade number.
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
import com.ralrinia.app.adapter.SecuredExchangeRecordAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.ksite.GuaranteeTradeDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSecuredExchangeHistoryRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.util.ArrayList;
import java.util.List;

public class SecuredExchangePublishFragment extends BaseLazyLoadFragment implements LoadRecyclerView.onLoadMoreListener {
    private LoadRecyclerView mRv;
    private TribeEmptyView mEmptyView;
    private SecuredExchangeRecordAdapter mAdapter;
    /**
     * Pages are counted from 1, and the page size of 20 is also the threshold for deciding whether
     * more records remain.
     */
    private int mCurrentPage = 1, mPageSize = 20;
    private List<TradeDetailDao> mList = new ArrayList<>();
    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    private LoadFinishCallBack mLoadFinisCallBack;
    /**
     * Paging cursor: empty for the first page, otherwise the trade number of the last record
     * already in mList.
     */
    private String lastTradeNo = "";
    /**
     * Set by loadMore so that getData advances the page, and cleared by a refresh; after each
     * response it records whether the last page came back full.
     */
    private boolean needNextPage;

    public static Fragment getInstance(int paramType) {
        Fragment fragment = new SecuredExchangePublishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("paramType", paramType);
        fragment.setArguments(bundle);
        // Registers this fragment as a first-level tab with the tracker, keyed by class name and
        // using the fixed value from markTrackerValue.
        TrackerFragmentUtils.getmInstance().addFirstTab(SecuredExchangePublishFragment.class.getSimpleName(), new IndexBean(((SecuredExchangePublishFragment) fragment).markTrackerValue(), false));
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_secured_exchange_record, container, false);
        mRv = view.findViewById(R.id.rv);
        mEmptyView = view.findViewById(R.id.empty_view);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 1, Misc.getThemeResource(getContext(), R.attr.divider_default));
        mDividerItemDecoration.setMarginLeft(Misc.dpToPx(15));
        mRv.addItemDecoration(mDividerItemDecoration);
        mAdapter = new SecuredExchangeRecordAdapter(getContext());
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        // The recycler view is also the load-finish callback, so every response can end its
        // load-more state.
        mLoadFinisCallBack = mRv;
        View loadmoreFooter = LayoutInflater.from(getContext()).inflate(R.layout.default_recycler_loading_footer, mRv, false);
        mFooterTv = loadmoreFooter.findViewById(R.id.loading_text);
        // The footer starts hidden with the no-more text and only becomes visible once a response
        // has been handled.
        mFooterTv.setText(R.string.no_more_text);
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(loadmoreFooter);
        mRv.setAdapter(mLoadMoreWrapper);
        mRv.setLoadMoreListener(this);
        mAdapter.setOnItemClickListener(new SecuredExchangeRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mList, which is the same list last passed to the adapter,
                // so both stay aligned.
                GuaranteeTradeDetailActivity.startActivity(getContext(), mList.get(position).getTrade_no());
            }
        });
        return view;
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected void onRefresh() {
        // Clearing needNextPage makes getData reset to page 1 and send an empty cursor.
        mCurrentPage = 1;
        needNextPage = false;
        getData();
    }

    @Override
    protected String markTrackerValue() {
        return "SecuredExchangePublishFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void loadMore() {
        needNextPage = true;
        getData();
    }

    private void getData() {
        // Example: after a first page of 20 records, loadMore raises mCurrentPage to 2 and sends
        // the trade number of the 20th record as the cursor.
        if (needNextPage) {
            ++mCurrentPage;
        } else {
            mCurrentPage = 1;
        }
        if (mCurrentPage == 1 || mList == null || mList.isEmpty()) {
            lastTradeNo = "";
        } else {
            lastTradeNo = mList.get(mList.size() - 1).getTrade_no();
        }
        GetSecuredExchangeHistoryRecordTask.execute(mPageSize, lastTradeNo, new OnTaskFinishedListener<GetSecuredExchangeHistoryRecordTask.SecuredExchangeHistoryRecordDao>() {
            @Override
            public void onTaskFinished(int code, String extra, GetSecuredExchangeHistoryRecordTask.SecuredExchangeHistoryRecordDao dao) {
                // Loading indicators are stopped before the context check, so they end even when
                // the result is then dropped.
                stopRefreshing();
                mLoadFinisCallBack.loadFinish(null);
                if (!Misc.isValidContextForUse(getActivity())) {
                    return;
                }
                if (Result.isFail(code)) {
                    Misc.showToast(getContext(), extra);
                    checkEmpty();
                    return;
                }
                if (dao == null) {
                    checkEmpty();
                    return;
                }
                // Page 1 replaces mList with the response's own list, while later pages append to
                // the existing one.
                if (mCurrentPage == 1) {
                    mList.clear();
                    mList = dao.getItems();
                } else {
                    mList.addAll(dao.getItems());
                    mRv.loadFinish(null);
                }
                mAdapter.updateList(mList);
                checkEmpty();
                mLoadMoreWrapper.notifyDataSetChanged();
                // Example: 20 records back means another page may exist, so the footer shows the
                // loading text; 7 records means the end was reached.
                if (dao.getItems().size() < mPageSize) {
                    needNextPage = false;
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    needNextPage = true;
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }
                if (mAdapter.getItemCount() == 0) {
                    checkEmpty();
                }
                mFooterTv.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Shows the list when the adapter has items and the empty view otherwise; it returns early if
     * the view was never created.
     */
    public void checkEmpty() {
        if (mAdapter == null) {
            return;
        }
        mRv.setVisibility(!mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mEmptyView.setImageType(8 + 2);
    }

}
