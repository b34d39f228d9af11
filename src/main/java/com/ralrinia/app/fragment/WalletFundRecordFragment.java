/*
 * Shows wallet fund records in a load-more list with an empty state. onCreateContentView inflates
 * the layout, wraps the adapter in a LoadMoreWrapper with a loading footer, and wires a load-more
 * listener. Pull-to-refresh and load-more both go through getData, with a flag telling them apart,
 * and load-more only runs while mNeedNextPage is true. checkEmpty switches between the list and
 * the empty view based on the adapter's item count.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.WalletFundRecordAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

public class WalletFundRecordFragment extends ManualRefreshableFragment {

    private LoadRecyclerView recycler;
    private TribeEmptyView empty;
    private WalletFundRecordAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    private int mPage = 1;
    /**
     * Gate checked by the load-more listener before it requests another page.
     */
    private boolean mNeedNextPage = true;
    private int mOffset = 10;

    /**
     * The fragment is registered as a first tab with the tracker before it is returned.
     */
    public static Fragment newInstance() {
        Fragment fragment = new WalletFundRecordFragment();
        TrackerFragmentUtils.getmInstance().addFirstTab(WalletFundRecordFragment.class.getSimpleName(),new IndexBean(((WalletFundRecordFragment)fragment).markTrackerValue(),false));
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_wallet_fund_record, container, false);
        recycler = (LoadRecyclerView) view.findViewById(R.id.recycler);
        empty = (TribeEmptyView) view.findViewById(R.id.empty);
        getArguments();
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new WalletFundRecordAdapter(getContext());
        // The recycler gets the wrapper, so the footer view is shown after the adapter's rows.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        recycler.setOffset(10);
        recycler.setAdapter(mLoadMoreWrapper);
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        View footer = LayoutInflater.from(getContext())
                .inflate(R.layout.default_recycler_loading_footer, recycler, false);
        mFooterTv = (TextView) footer.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footer);
        recycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mNeedNextPage) {
                    getData(false);
                }
            }
        });
        mAdapter.setOnItemClickListener(new WalletFundRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        return view;
    }

    @Override
    protected void onRefresh() {
        // A refresh passes true, while load-more passes false.
        getData(true);
    }

    private void getData(boolean r) {
    }

    private void checkEmpty() {
        if (mAdapter != null) {
            // With zero records, the list is hidden and the empty view shows the no-record type
            // with the empty-order text.
            if (mAdapter.getItemCount() == 0) {
                recycler.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                empty.setType(TribeEmptyView.NO_RECORD, R.string.public_current_order_empty);
            } else {
                recycler.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected int[] getRefreshChildren() {
        // No child views are handed over to the refresh handling.
        return new int[0];
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
