/*
 * Shows the user's contract order history as a paged list that can be filtered by exchange filter,
 * order type, order action and time range. onCreateContentView reads the arguments, fills
 * filterList and sets up the list with its load-more footer. It then selects a starting filter
 * through setExchangeQueryChanged, which calls filterChanged to set the contract, exchange and
 * direction fields and starts a refresh. Each picker callback updates one query field and
 * refreshes. getData sends every field plus the cursor mBefore to GetContractHistoryTask, then
 * replaces or appends rows. Tapping a row opens the order detail screen for that order id.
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
import com.ralrinia.app.adapter.ContractHistoryAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.StripBarPickerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.main.trade.contract.ContractEntrustDetailActivity;
import com.ralrinia.app.main.trade.contract.ContractHistoryActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractHistoryTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContractHistoryFragment extends ManualRefreshableFragment {

    private StripBarPickerView stripBarPicker;
    private LoadRecyclerView recycler;
    private TribeEmptyView empty;
    private LinearLayoutManager mLayoutManager;
    private ContractHistoryAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    private String mOrderAction;
    /**
     * Order type code sent to the task, written only by the second picker row and null until the
     * user picks there.
     */
    private String mOrderType;
    private int mPage = 1;
    /**
     * Time range from the picker's icon callback, passed to the task as given.
     */
    private String mStart;
    private String mEnd;
    private String mContractId;
    /**
     * Contract id actually sent; filterChanged sets it to mContractId for filter value 0 and to an
     * empty string for every other value.
     */
    private String mQueryContractId;
    private String exchange;
    private int direction;
    /**
     * Cleared when a page comes back empty, so scrolling stops fetching until a refresh returns
     * rows again.
     */
    private boolean mNeedNextPage = true;
    /**
     * Paging cursor: emptied on refresh, then set to the before value of the last successful page.
     */
    private String mBefore;

    /**
     * Filter value used for the starting selection only when no contract id was passed in.
     */
    private int defaultFilterType = 0;
    /**
     * In copy mode requests carry the selected portfolio trader id, and the detail screen is
     * opened with the same flag.
     */
    private boolean forCopy = false;

    /**
     * Registers the tracker tab, then stores the arguments under the keys that onCreateContentView
     * reads back.
     */
    public static Fragment newInstance(String contractId, int defaultFilterType, boolean forCopy) {
        ContractHistoryFragment fragment = new ContractHistoryFragment();
        TrackerFragmentUtils.getmInstance().addFirstTab(ContractHistoryFragment.class.getSimpleName(), new IndexBean(fragment.markTrackerValue(), false));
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
            // Provisional value; setExchangeQueryChanged below recomputes it through
            // filterChanged.
            mQueryContractId = Config.getInstance().getContractHistoryType() == 0 ? mContractId : "";
            defaultFilterType = getArguments().getInt("paramId");
            forCopy = getArguments().getBoolean("bool_param");
            // filterList outlives the view as a field, so it is cleared before refilling to avoid
            // duplicates when the view is recreated.
            filterList.clear();
            filterList.addAll(Misc.isEmptyOrNull(mContractId) ? ContractHistoryActivity.defaultNoneFilterContractList : ContractHistoryActivity.defaultFilterContractList);
        }

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(mLayoutManager);
        mAdapter = new ContractHistoryAdapter(getContext());
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        recycler.setOffset(10);
        recycler.setAdapter(mLoadMoreWrapper);
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        //覆盖loadmorewrapper默认Footer
        View loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.default_recycler_loading_footer, recycler, false);
        // The footer keeps whatever text the layout gives it; only its visibility is toggled in
        // getData.
        mFooterTv = (TextView) loadMoreView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);
        recycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Keeps an empty last page from triggering a new request on every scroll to the
                // bottom.
                if (mNeedNextPage) {
                    getData(false);
                }
            }
        });
        mAdapter.setOnItemClickListener(new ContractHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String orderId) {
                // Passes the tapped row's order id and the copy flag on to the detail screen.
                ContractEntrustDetailActivity.startActivity(getActivity(), orderId, forCopy);
            }
        });
        // The second row's codes 0, 1, 2, 4, 5, 8 and 9 must stay in step with the position switch
        // in itemTwoChanged. The third row lists plain direction and action labels.
        stripBarPicker.update(filterList,
                Arrays.asList(Pair.create(getResources().getString(R.string.futures_all_type), 0),
                Pair.create(getResources().getString(R.string.futures_limited_orders), 1),
                        Pair.create(getResources().getString(R.string.futures_market_orders), 2),
                        Pair.create(getResources().getString(R.string.futures_Limit_price_stop_profit_loss), 4),
                        Pair.create(getResources().getString(R.string.futures_market_price_stop_profit_loss), 5),
                        Pair.create(getResources().getString(R.string.futures_auto_deveraging), 8),
                        Pair.create(getResources().getString(R.string.futures_compulsory_close_position), 9))
                , Arrays.asList(getResources().getString(R.string.public_all_direct),
                        getResources().getString(R.string.spot_trade_buy),
                        getResources().getString(R.string.spot_sell_button),
                        Misc.getContractOrderAction(getContext(), 3),
                        Misc.getContractOrderAction(getContext(), 4),
                        Misc.getContractOrderAction(getContext(), 5),
                        Misc.getContractOrderAction(getContext(), 6))
        );
        // Picks the first entry whose value equals the wanted type. For example, with list values
        // 0, 1, 2 and 3 and a type of 2, index 2 is chosen. With no match, index 0 is kept.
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
        // Called before the listener below is attached; it fills the query fields and starts the
        // first load.
        setExchangeQueryChanged(_select_index); //获取默认合約&&默认方向
        stripBarPicker.setOnItemPickListener(new StripBarPickerView.OnItemPickListener() {
            @Override
            public void itemOneChanged(String item, int position) {
                // A first-row pick is passed to the hosting activity by position and ignored in
                // any other host.
                if(getActivity() != null && getActivity() instanceof ContractHistoryActivity){
                    ((ContractHistoryActivity)getActivity()).onGlobalRefresh(position);
                }
            }

            @Override
            public void itemTwoChanged(String item, int position) {
                // Positions 0 to 2 pass the picked code (0, 1 or 2) through. Positions 3 to 6
                // send the codes 4, 5, 8 and 9. Any other position keeps the previous value but
                // still refreshes.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        mOrderType = item;
                        break;
                    case 3:
                        mOrderType = "4";
                        break;
                    case 4:
                        mOrderType = "5";
                        break;
                    case 5:
                        mOrderType = "8";
                        break;
                    case 6:
                        mOrderType = "9";
                        break;
                }
                onRefresh();
            }

            @Override
            public void itemTreChanged(String s, int position) {
                // Stores the picked action label and reloads from the first page.
                mOrderAction = s;
                onRefresh();
            }

            @Override
            public void itemIconChanged(String start, String end) {
                // Both ends are replaced together, then the list reloads from the first page.
                mStart = start;
                mEnd = end;
                onRefresh();
            }
        });
        return contentView;
    }

    // Maps the selected filter value to contract id, exchange and direction query parameters
    private void filterChanged(int value_type){
        mQueryContractId = "";
        exchange = null;
        direction = 0;
        // For example, value 2 gives the second exchange string with direction 1, and value 3
        // gives the same exchange with direction 2. Values without a case keep the cleared
        // defaults.
        switch(value_type){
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

    /**
     * Refresh (true) starts from an empty cursor and replaces the rows; load-more (false)
     * continues from mBefore and appends.
     */
    private void getData(final boolean isRefresh){
        if (isRefresh) {
            mBefore = "";
        }
        // Sends the trader id in copy mode, otherwise null, along with the contract, exchange,
        // direction, type, action, cursor, a page size of 10 and the time range.
        GetContractHistoryTask.execute(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : null, mQueryContractId, exchange, direction, mOrderType, mOrderAction, mBefore, "10", mStart, mEnd, new OnTaskFinishedListener<GetContractHistoryTask.ContractHistoryDao>() {
            @Override
            public void onTaskFinished(int statusCode, String errmsg, GetContractHistoryTask.ContractHistoryDao result) {
                // Called before the isAdded check, so the refresh indicator stops even when the
                // fragment is no longer attached.
                stopRefreshing();
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(statusCode)) {
                    // A successful call without a result returns early and leaves the list and
                    // empty view untouched.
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
                    // An empty or missing page turns further paging off and shows the footer; any
                    // rows turn paging back on and hide it.
                    if(result.items == null || result.items.size() == 0){
                        mNeedNextPage = false;
                        mFooterTv.setVisibility(View.VISIBLE);
                    }else{
                        mNeedNextPage = true;
                        mFooterTv.setVisibility(View.GONE);
                    }
                    // The server's cursor for the next load-more; it is kept only on success.
                    mBefore = result.before;
                }
                // Also runs after a failed call, so an empty list still switches to the no-record
                // view.
                checkEmpty();
            }
        }, null);
    }

    @Override
    protected void onRefresh() {
        getData(true);
    }

    /**
     * Swaps between the list and the no-record view, depending on the adapter's row count after
     * each response.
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
        return "ContractHistoryFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    private List<Pair<String, Integer>> filterList = new ArrayList<>();

    /**
     * Does nothing before the view is created. Otherwise it marks the index, remaps the query
     * fields and then reloads, in that order, so the request uses the new fields; the index must
     * exist in filterList.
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
