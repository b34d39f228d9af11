/*
 * Lists the user's secured-exchange deal history with pull-to-refresh and cursor-based paging, and
 * opens a detail screen on tap. onRefresh clears the cursor and starts from the first page, while
 * loadMore, the recycler's load-more listener, asks for the next page. Both go through getData.
 * Its callback ends the refresh and load-more spinners, replaces or extends mList, pushes it into
 * the adapter behind a load-more wrapper, and sets the footer to show whether more pages remain.
 * mList, last and needNextPage are shared between these calls and decide what the next request
 * does.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.SecuredExchangeDealAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.trade.swap.FlashConvertDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSecuredExchangeHistoryDealTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.util.ArrayList;
import java.util.List;

public class SecuredExchangeDealFragment extends BaseLazyLoadFragment implements LoadRecyclerView.onLoadMoreListener {
    private LoadRecyclerView mRv;
    /**
     * Only separates the first page (replace) from later ones (append); the request itself is
     * keyed by last, not by this number.
     */
    private int mCurrentPage = 1;
    /**
     * A response with fewer items than this means no further pages.
     */
    private int mPageSize = 20;
    private SecuredExchangeDealAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack mLoadFinisCallBack;
    private TextView mFooterTv;
    private boolean needNextPage;
    private TribeEmptyView mEmptyView;
    /**
     * Serves item clicks by position; it is replaced by the first page's items and appended to for
     * later pages.
     */
    private List<GetSecuredExchangeHistoryDealTask.TradeDetailItemDao> mList =  new ArrayList<>();
    /**
     * Paging cursor returned by the latest response and sent with the next request; onRefresh
     * resets it.
     */
    private String last = "";
    public static Fragment getInstance(){
        SecuredExchangeDealFragment fragment =  new SecuredExchangeDealFragment();
        // Registers the new instance as a first-level tab with the tracker under its marker value
        // before returning it.
        TrackerFragmentUtils.getmInstance().addFirstTab(SecuredExchangeDealFragment.class.getSimpleName(),new IndexBean(fragment.markTrackerValue(),false));
        return fragment;
    }

    @Override
    public void loadMore() {
        // Makes getData advance the page counter and append instead of replace.
        needNextPage = true;
        getData();
    }


    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View mInflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_secured_exchange_record,viewGroup,false);
        mRv = mInflate.findViewById(R.id.rv);
        mEmptyView = mInflate.findViewById(R.id.empty_view);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, 1, Misc.getThemeResource(getContext(),R.attr.divider_default));
        divider.setMarginLeft((int)Misc.dpToPx(15));
        mRv.addItemDecoration(divider);
        mAdapter = new SecuredExchangeDealAdapter(getContext());
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        // The recycler itself serves as the load-finish callback, so getData can end its loading
        // state.
        mLoadFinisCallBack = mRv;
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.default_recycler_loading_footer,mRv,false);
        mFooterTv = (TextView)footerView.findViewById(R.id.loading_text);
        mFooterTv.setText(R.string.no_more_text);
        mFooterTv.setVisibility(View.GONE);

        mLoadMoreWrapper.setLoadMoreView(footerView);
        mRv.setAdapter(mLoadMoreWrapper);
        mRv.setLoadMoreListener(this);
        mAdapter.setOnItemClickListener(new SecuredExchangeDealAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mList, which holds the same items that were given to the
                // adapter.
                FlashConvertDetailActivity.startActivity(getContext(), mList.get(position).order_no,"type_secured",false );
            }
        });
        return mInflate;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onRefresh() {
        last = "";
        mCurrentPage = 1;
        needNextPage = false;
        getData();
    }

    private void getData() {
        // After a refresh mCurrentPage is 1. Each loadMore raises it to 2, 3 and so on, and a
        // refresh resets it.
        if (needNextPage) {
            mCurrentPage++;
        } else {
            mCurrentPage = 1;
        }
        GetSecuredExchangeHistoryDealTask.execute(last,mPageSize,new OnTaskFinishedListener<GetSecuredExchangeHistoryDealTask.TradeDealDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetSecuredExchangeHistoryDealTask.TradeDealDao dao) {
                // The response can arrive after the fragment is detached, when views and resources
                // are no longer usable, so it is ignored.
                if (!isAdded()) {
                    return;
                }
                // Both spinners are ended first, so a failed or empty response still stops them.
                stopRefreshing();
                mLoadFinisCallBack.loadFinish(null);
                // A failure shows the message but still falls through, so a non-null dao is
                // applied anyway.
                if(Result.isFail(code)) {
                    Misc.showToast(getContext(),message);
                    checkEmpty();
                }
                if (dao == null) {
                    checkEmpty();
                    return;
                }
                last = dao.last;
                // The first page replaces the list and later pages append to it. For example, a
                // page of 20 followed by a page of 7 leaves mList with 27 entries.
                if(mCurrentPage == 1) {
                    mList.clear();
                    mList = dao.items;
                } else {
                    mList.addAll(dao.items);
                    mRv.loadFinish(null);
                }
                mAdapter.updateList(mList);
                checkEmpty();
                mLoadMoreWrapper.notifyDataSetChanged();

                // A full page of 20 keeps paging on and shows the loading text. A short page, such
                // as 7 items, turns paging off and shows the no-more text.
                if (dao.items.size() < mPageSize) {
                    needNextPage = false;
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    needNextPage = true;
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }
                if(mAdapter.getItemCount()==0){
                    checkEmpty();
                }
                mFooterTv.setVisibility(View.VISIBLE);
            }
        },null);

    }

    @Override
    protected String markTrackerValue() {
        return "SecuredExchangeDealFragment";
    }

    public void checkEmpty(){
        if(mAdapter == null)
            return;
        // Shows the list when the adapter has items and the empty-record view otherwise.
        mRv.setVisibility(!mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mEmptyView.setImageType(TribeEmptyView.NO_RECORD);

    }
    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
