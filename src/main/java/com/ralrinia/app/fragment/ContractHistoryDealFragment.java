/*
 * Shows the signed-in user's contract deal history as a paged list that can be filtered from a
 * strip of pickers. onCreateContentView reads the arguments, fills filterList, wires the
 * RecyclerView through LoadMoreWrapper, picks a starting filter index and hands it to
 * setExchangeQueryChanged. That method uses filterChanged to turn the filter value into the
 * contract, exchange and direction fields, then refreshes. getData sends those fields, the picker
 * values and the paging cursor mBefore to GetContractDealHistoryTask. A refresh clears the cursor
 * and replaces the rows, and load-more appends the next page.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractHistoryDealAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.StripBarPickerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.main.trade.contract.ContractHistoryActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractDealHistoryTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContractHistoryDealFragment extends ManualRefreshableFragment {

    private StripBarPickerView stripBarPicker;
    private LoadRecyclerView recycler;
    private TribeEmptyView empty;
    private LinearLayoutManager mLayoutManager;
    private ContractHistoryDealAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    private String mOrderAction;
    /**
     * Time range from the picker's icon callback, passed to the task as given and null until the
     * user picks one.
     */
    private String mStart;
    private String mEnd;
    private String mContractId;
    /**
     * Contract id actually sent with the query; filterChanged sets it to mContractId only for
     * filter value 0 and to an empty string otherwise.
     */
    private String mQueryContractId;
    private String exchange;
    private int direction;
    /**
     * Paging cursor: emptied on refresh, then set to the before value of the last successful page.
     */
    private String mBefore;
    /**
     * Cleared when a page comes back empty, so scrolling stops asking for more until a refresh
     * returns rows again.
     */
    private boolean mNeedNextPage = true;

    /**
     * Filter value used to choose the starting selection only when no contract id was passed.
     */
    private int defaultFilterType = 0;
    private boolean forCopy = false;

    /**
     * Registers the tracker tab, then stores the arguments under keys that onCreateContentView
     * reads back, so the key strings in both places must match.
     */
    public static Fragment newInstance(String contractId, int defaultFilterType, boolean forCopy) {
        ContractHistoryDealFragment fragment = new ContractHistoryDealFragment();
        TrackerFragmentUtils.getmInstance().addFirstTab(ContractHistoryDealFragment.class.getSimpleName(), new IndexBean(fragment.markTrackerValue(), false));
        Bundle bundle = new Bundle();
        bundle.putString("contract_id", contractId);
        bundle.putInt("paramId", defaultFilterType);
        bundle.putBoolean("bool_param", forCopy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_contract_history, container, false);
        stripBarPicker = (StripBarPickerView) contentView.findViewById(R.id.strip_bar_picker);
        recycler = (LoadRecyclerView) contentView.findViewById(R.id.recycler);
        empty = (TribeEmptyView) contentView.findViewById(R.id.empty);
        if(getArguments() != null){
            mContractId = getArguments().getString("contract_id");
            // Provisional value; it is replaced when setExchangeQueryChanged runs filterChanged
            // further down.
            mQueryContractId = Config.getInstance().getContractHistoryType() == 0 ? mContractId : "";
            defaultFilterType = getArguments().getInt("paramId");
            forCopy = getArguments().getBoolean("bool_param");
            // filterList is a field and outlives the view, so it is cleared first to keep a
            // recreated view from doubling the entries.
            filterList.clear();
            filterList.addAll(Misc.isEmptyOrNull(mContractId) ? ContractHistoryActivity.defaultNoneFilterContractList : ContractHistoryActivity.defaultFilterContractList);
        }

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(mLayoutManager);
        mAdapter = new ContractHistoryDealAdapter(getContext());
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        recycler.setOffset(10);
        recycler.setAdapter(mLoadMoreWrapper);
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        //覆盖loadmorewrapper默认Footer
        View loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.default_recycler_loading_footer, recycler, false);
        mFooterTv = (TextView) loadMoreView.findViewById(R.id.loading_text);
        mFooterTv.setText(getResources().getText(R.string.no_more_text));
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);
        recycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Without this guard an empty last page would keep firing requests on every scroll
                // to the end.
                if (mNeedNextPage) {
                    getData(false);
                }
            }
        });
        mAdapter.setOnItemClickListener(new ContractHistoryDealAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String strategyId) {
            }
        });
        // The first row shows filterList; the second row offers direction and action entries with
        // codes 0 to 6.
        stripBarPicker.update(filterList,
                Arrays.asList(Pair.create(getResources().getString(R.string.public_all_direct), 0),
                Pair.create(getResources().getString(R.string.spot_trade_buy), 1),
                        Pair.create(getResources().getString(R.string.spot_sell_button), 2),
                        Pair.create(Misc.getContractOrderAction(getContext(), 3), 3),
                        Pair.create(Misc.getContractOrderAction(getContext(), 4), 4),
                        Pair.create(Misc.getContractOrderAction(getContext(), 5), 5),
                        Pair.create(Misc.getContractOrderAction(getContext(), 6), 6))
                , null);
        // Looks for the first entry whose value matches the wanted type. For example, if the list
        // held the values 0, 1, 3 and 4 and the type were 3, index 2 is chosen. With no match,
        // index 0 stays selected.
        int _select_index = 0;
        int _value_type = Misc.isEmptyOrNull(mContractId) ? defaultFilterType : Config.getInstance().getContractHistoryType();
        for(int i=0; i < filterList.size(); i++){
            Pair<String, Integer> _selected = filterList.get(i);
            int _value = _selected.second;
            if(_value == _value_type){
                _select_index = i;
                break;
            }
        }
        // Runs before the listener below is attached, and sets the query fields and starts the
        // first load.
        setExchangeQueryChanged(_select_index); //获取默认合約&&默认方向
        stripBarPicker.setOnItemPickListener(new StripBarPickerView.OnItemPickListener() {
            @Override
            public void itemOneChanged(String item, int position) {
                // A pick in the first row is passed to the hosting activity by position; in any
                // other host it changes nothing here.
                if(getActivity() != null && getActivity() instanceof ContractHistoryActivity){
                    ((ContractHistoryActivity)getActivity()).onGlobalRefresh(position);
                }
            }

            @Override
            public void itemTwoChanged(String s, int position) {
                // The new action takes effect through a full refresh, which also resets the
                // cursor.
                mOrderAction = s;
                onRefresh();
            }

            @Override
            public void itemIconChanged(String start, String end) {
                mStart = start;
                mEnd = end;
                onRefresh();
            }

            @Override
            public void itemTreChanged(String item, int position) {
            }
        });
        return contentView;
    }

    // Maps the selected filter value to contract id, exchange and direction query parameters
    private void filterChanged(int value_type){
        mQueryContractId = "";
        exchange = null;
        direction = 0;
        // For example, value 4 gives the first exchange string with direction 2. Any value without
        // a case, including 2, keeps the cleared defaults: empty contract id, null exchange and
        // direction 0.
        switch(value_type){
            case 0:
                mQueryContractId = mContractId;
                break;
            case 1:
                exchange = "binance";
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

    /**
     * Refresh (true) resets the cursor and replaces the rows; load-more (false) continues from
     * mBefore and appends.
     */
    private void getData(final boolean isRefresh){
        if (isRefresh) {
            mBefore = "";
        }
        // In copy mode the selected portfolio trader id is sent, otherwise null; each request asks
        // for 10 rows.
        GetContractDealHistoryTask.execute(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : null, mQueryContractId, exchange, direction, mOrderAction, mBefore, "10", mStart, mEnd, new OnTaskFinishedListener<GetContractDealHistoryTask.ContractHistoryDealDao>() {
            @Override
            public void onTaskFinished(int statusCode, String errmsg, GetContractDealHistoryTask.ContractHistoryDealDao result) {
                // Runs before the isAdded check, so the refresh indicator is stopped even if the
                // fragment has since been detached.
                stopRefreshing();
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(statusCode)) {
                    // A successful call with no result leaves the list and the empty view as they
                    // were.
                    if(result == null){
                        return;
                    }
                    if(isRefresh){
                        mAdapter.update(result.items);
                    }else{
                        mAdapter.add(result.items);
                    }
                    mLoadMoreWrapper.notifyDataSetChanged();
                    recycler.loadFinish(null);
                    // For example, a page of 10 rows keeps paging on and hides the footer, while a
                    // following page of 0 rows turns paging off and shows the no-more footer.
                    if(result.items == null || result.items.size() == 0){
                        mNeedNextPage = false;
                        mFooterTv.setVisibility(View.VISIBLE);
                    }else{
                        mNeedNextPage = true;
                        mFooterTv.setVisibility(View.GONE);
                    }
                    mBefore = result.before;
                }
                // Also runs after a failed call, so an empty list still shows the empty view.
                checkEmpty();
            }
        }, null);
    }

    @Override
    protected void onRefresh() {
        getData(true);
    }

    /**
     * Shows either the list or the no-record view, depending on how many rows the adapter now
     * holds.
     */
    private void checkEmpty() {
        if (mAdapter != null) {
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
        return "ContractHistoryDealFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    private List<Pair<String, Integer>> filterList = new ArrayList<>();

    /**
     * Does nothing until the view exists. Otherwise it marks the index in the picker, remaps the
     * query fields, then reloads from the first page; the index must be valid for filterList.
     */
    public void setExchangeQueryChanged(int index) {
        if(stripBarPicker != null){
            stripBarPicker.refreshExchangeFilter(index);
            Pair<String, Integer> exchange_item = filterList.get(index);
            int value_type = exchange_item.second;
            filterChanged(value_type);
            onRefresh();
        }
    }
}
