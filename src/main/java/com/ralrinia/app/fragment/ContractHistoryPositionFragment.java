/*
 * Shows a paged history of contract positions in a load-more list, with a strip picker for the
 * filter slot, position side and time range. newInstance packs the contract id, default filter
 * code and copy flag, and onCreateContentView reads them back. It then builds the list and picker,
 * picks the starting filter slot and calls setExchangeQueryChanged. That method turns the slot's
 * code into query fields through filterChanged and reloads. getData sends the query with the
 * cursor mBefore: a refresh clears the cursor and replaces the items, while load-more appends
 * them. Each reply stores the next cursor and decides whether more pages are fetched.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractHistoryPositionAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.StripBarPickerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.main.trade.contract.ContractHistoryActivity;
import com.ralrinia.app.main.trade.contract.ContractPositionDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractHistoryPositionTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractPositionDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContractHistoryPositionFragment extends ManualRefreshableFragment {

    private LoadRecyclerView recycler;
    private ContractHistoryPositionAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView mFooterTv;
    private TribeEmptyView empty;
    private LoadMoreWrapper mLoadMoreWrapper;

    private int mPage = 1;
    /**
     * Turns false once a page comes back with no items; after that, scrolling to the end no longer
     * asks for more.
     */
    private boolean mNeedNextPage = true;

    private StripBarPickerView stripBarPicker;

    /**
     * Position of the picker's third column as a string; empty until the user picks one.
     */
    private String mPositionSide;
    //筛选
    private int defaultFilterType = 0;
    /**
     * Filter slots given to the picker; each pair's second value is the filter code that
     * filterChanged maps to query fields.
     */
    private List<Pair<String, Integer>> filterList = new ArrayList<>();
    /**
     * Filled in by filterChanged: 0 and null for code 0 or any unmatched code, otherwise 1 or 2
     * and an exchange name.
     */
    private int direction;
    private String exchange;
    private String mContractId;
    /**
     * Contract id actually sent; filterChanged clears it for every code except 0, which restores
     * mContractId.
     */
    private String mQueryContractId;
    /**
     * Paging cursor taken from the last reply and sent back with the next load-more; reset to ""
     * on refresh.
     */
    private String mBefore;
    /**
     * When true, the query carries the selected portfolio's trader id, and the flag is passed on
     * to the detail screen.
     */
    private boolean forCopy = false;

    /**
     * Time range from the picker's icon callback, sent as is to the task (null until set).
     */
    private String mStart;
    private String mEnd;

    public ContractHistoryPositionFragment() {

    }

    /**
     * Registers the tab with the tracker, then stores the arguments under the keys that
     * onCreateContentView reads back.
     */
    public static Fragment newInstance(String contractId, int paramId, boolean boolParam) {
        ContractHistoryPositionFragment fragment = new ContractHistoryPositionFragment();
        TrackerFragmentUtils.getmInstance().addFirstTab(ContractHistoryPositionFragment.class.getSimpleName(), new IndexBean(fragment.markTrackerValue(), false));

        Bundle bundle = new Bundle();
        bundle.putString("contract_id", contractId);
        bundle.putInt("paramId", paramId);
        bundle.putBoolean("bool_param", boolParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_contract_history, container, false);
        stripBarPicker = root.findViewById(R.id.strip_bar_picker);
        recycler = root.findViewById(R.id.recycler);
        empty = (TribeEmptyView) root.findViewById(R.id.empty);

        if (getArguments() != null) {
            // Both ids start the same; only mQueryContractId is changed later by the filter.
            mContractId = mQueryContractId = getArguments().getString("contract_id");
            defaultFilterType = getArguments().getInt("paramId");
            forCopy = getArguments().getBoolean("bool_param");
            filterList.clear();
            // Which slot list is used depends on whether a contract id was passed.
            filterList.addAll(Misc.isEmptyOrNull(mContractId) ? ContractHistoryActivity.defaultNoneFilterContractList
                    : ContractHistoryActivity.defaultFilterContractList);
        }

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(mLayoutManager);
        mAdapter = new ContractHistoryPositionAdapter(getContext());

        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        recycler.setOffset(10);
        recycler.setAdapter(mLoadMoreWrapper);
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.default_recycler_loading_footer, recycler, false);
        mFooterTv = (TextView) footerView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        recycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more only fires while the last page had items.
                if (mNeedNextPage) {
                    getData(false);
                }
            }
        });

        mAdapter.setOnItemClickListener(new ContractHistoryPositionAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, String traderID) {
                ContractPositionDetailActivity.startActivity(getActivity(), traderID, forCopy);
            }
        });

        stripBarPicker.update(filterList, null, Arrays.asList(getResources().getString(R.string.public_all_direct),
                getResources().getString(R.string.futures_long), getResources().getString(R.string.futures_direction_short)));

        // The default filter code applies only when there is no contract id. Otherwise code 0 is
        // used. The loop picks the first slot with that code, or slot 0 if none matches. Example:
        // with no contract id, paramId 3 and slot 2 holding code 3, filterflag becomes 2.
        int filterType = Misc.isEmptyOrNull(mContractId) ? defaultFilterType : 0;
        int filterflag = 0;
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).second == filterType) {
                filterflag = i;
                break;
            }
        }

        // Runs after stripBarPicker is assigned, so the null guard passes and the first load
        // starts here.
        setExchangeQueryChanged(filterflag);

        stripBarPicker.setOnItemPickListener(new StripBarPickerView.OnItemPickListener() {
            @Override
            public void itemOneChanged(String headValue, int pos) {
                // The first column does not filter locally; it asks the hosting history activity
                // to refresh globally.
                if (getActivity() != null && getActivity() instanceof ContractHistoryActivity) {
                    ((ContractHistoryActivity) getActivity()).onGlobalRefresh(pos);
                }
            }

            @Override
            public void itemTwoChanged(String centerValue, int pos) {

            }

            @Override
            public void itemTreChanged(String endValue, int pos) {
                // Example: picking the third option gives pos 2, so "2" is sent as the side.
                mPositionSide = String.valueOf(pos);
                onRefresh();
            }

            @Override
            public void itemIconChanged(String start, String end) {
                mStart = start;
                mEnd = end;
                onRefresh();
            }
        });


        return root;

    }

    /**
     * Maps a filter code to query fields. Example: code 3 gives exchange "okex", direction 2 and
     * an empty contract id.
     */
    private void filterChanged(int flag) {
        mQueryContractId = "";
        exchange = null;
        direction = 0;
        switch (flag) {
            case 0:
                mQueryContractId = mContractId;
                break;
            case 1:
                exchange = "binance";
                direction = 1;
                break;
            case 2:
                exchange = "okex";
                direction = 1;
                break;
            case 3:
                exchange = "okex";
                direction = 2;
                break;
            case 4:
                exchange = "binance";
                direction = 2;
                break;
        }
    }

    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            mBefore = "";
        }
        if (Misc.isEmptyOrNull(mPositionSide)) mPositionSide = "";
        // Trader id is sent only in copy mode; the page size is fixed at "10".
        GetContractHistoryPositionTask.execute(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : null,
                mQueryContractId, exchange, direction, mPositionSide, mBefore,
                "10", mStart, mEnd, new OnTaskFinishedListener<GetContractHistoryPositionTask.ContractHistoryDao>() {
                    @Override
                    public void onTaskFinished(int result, String msg, GetContractHistoryPositionTask.ContractHistoryDao daoResult) {
                        // Called before the isAdded check, so the refresh indicator is stopped
                        // even after the fragment is detached.
                        stopRefreshing();
                        if (isAdded()) {
                            if (Result.isSuccess(result)) {
                                // A successful reply with no body returns early and skips
                                // checkEmpty.
                                if (daoResult == null) return;
                                if (isRefresh) {
                                    mAdapter.update(daoResult.items);
                                } else {
                                    mAdapter.add(daoResult.items);
                                }
                                mLoadMoreWrapper.notifyDataSetChanged();
                                recycler.loadFinish(null);
                                List<ContractPositionDao> list = daoResult.items;
                                // A null or empty page ends paging and shows the footer text; any
                                // items keep paging on.
                                if (list == null || list.size() == 0) {
                                    mNeedNextPage = false;
                                    mFooterTv.setVisibility(View.VISIBLE);
                                } else {
                                    mNeedNextPage = true;
                                    mFooterTv.setVisibility(View.GONE);
                                }
                                mBefore = daoResult.before;
                            }
                            // Runs on failure as well, so an empty list still shows the empty
                            // view.
                            checkEmpty();
                        }
                    }
                }, null);
    }

    @Override
    protected void onRefresh() {
        getData(true);
    }

    private void checkEmpty() {
        if (mAdapter != null) {
            // Counts adapter items only, not the load-more footer.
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
        return "ContractHistoryPositionFragment";
    }

    /**
     * Takes an index into filterList, not a filter code. It does nothing before the view is built,
     * and an index outside the list throws.
     */
    public void setExchangeQueryChanged(int filtercode) {
        if (stripBarPicker != null) {
            stripBarPicker.refreshExchangeFilter(filtercode);
            filterChanged(filterList.get(filtercode).second);
            onRefresh();
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
