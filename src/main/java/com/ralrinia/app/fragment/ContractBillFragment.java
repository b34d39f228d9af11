/*
 * Shows a paged list of contract bill records fetched with GetContractBillListTask and filtered
 * through a strip-bar picker. The arguments give a contract id, a default filter code and a
 * copy-trading flag. setExchangeQueryChanged turns the chosen filter entry into contract, exchange
 * and direction query fields; the picker's second row sets the bill type and its date icon sets a
 * time range. Each refresh clears the paging cursor and bumps a request sequence, so stale
 * responses are dropped. Load-more requests continue from the cursor of the previous page until a
 * page comes back empty.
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractFlowAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.StripBarPickerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.main.trade.contract.ContractHistoryActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractBillListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContractBillFragment extends ManualRefreshableFragment {
    private StripBarPickerView stripBarPicker;
    private LoadRecyclerView recycler;
    private ContractFlowAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Cleared when a page returns no items; it gates load-more requests.
     */
    private boolean mNeedNextPage = true;
    /**
     * Paging cursor from the last response; an empty value requests the first page.
     */
    private String mBefore;
    /**
     * Incremented on each refresh; a response captured under an older value is ignored.
     */
    private int mRequestSeq;
    private TextView mFooterTv;
    private TribeEmptyView empty;
    /**
     * Together with exchange and direction, this query field is rewritten by filterChanged.
     */
    private String mQueryContractId;
    private LoadMoreWrapper mLoadMoreWrapper;
    private String exchange;
    private int direction;
    private String mContractId;
    private int defaultFilterType = 0;
    private boolean forCopy = false;
    /**
     * Pairs of label and filter code for the exchange filter, taken from the activity's lists.
     */
    private List<Pair<String, Integer>> filterList = new ArrayList<>();
    private String mStart;
    private String mEnd;
    private String mBillType;

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    public static Fragment newInstance(String contractId, int filterType, boolean forCopy) {
        ContractBillFragment fragment = new ContractBillFragment();
        // The tracker tab is registered before the arguments are set; markTrackerValue returns a
        // constant, so it does not depend on them.
        TrackerFragmentUtils.getmInstance().addFirstTab(ContractBillFragment.class.getSimpleName(), new IndexBean(fragment.markTrackerValue(), false));

        Bundle bundle = new Bundle();
        bundle.putString("contract_id", contractId);
        bundle.putInt("paramId", filterType);
        bundle.putBoolean("bool_param", forCopy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contract_flow, container, false);
        recycler = (LoadRecyclerView) v.findViewById(R.id.recycler);
        empty = (TribeEmptyView) v.findViewById(R.id.empty);
        stripBarPicker = (StripBarPickerView) v.findViewById(R.id.strip_bar_picker);

        if (getArguments() != null) {
            mContractId = getArguments().getString("contract_id");
            // History type 0 queries only this contract; any other type queries with an empty
            // contract id.
            mQueryContractId = Config.getInstance().getContractHistoryType() == 0 ? mContractId : "";
            defaultFilterType = getArguments().getInt("paramId");
            forCopy = getArguments().getBoolean("bool_param");
            filterList.clear();
            // An empty contract id selects the no-contract filter list.
            filterList.addAll(Misc.isEmptyOrNull(mContractId) ? ContractHistoryActivity.defaultNoneFilterContractList : ContractHistoryActivity.defaultFilterContractList);
        }

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(mLayoutManager);
        mAdapter = new ContractFlowAdapter(getContext());

        // The recycler shows the wrapper, which appends the footer view, so data changes are
        // notified on the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        recycler.setOffset(10);
        recycler.setAdapter(mLoadMoreWrapper);
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        View loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.default_recycler_loading_footer, recycler, false);
        mFooterTv = loadMoreView.findViewById(R.id.loading_text);
        // The footer always reads "no more" and is made visible only after an empty page.
        mFooterTv.setText(getResources().getText(R.string.no_more_text));
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);

        recycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Once a page comes back empty this stays off until a later response has items.
                if (mNeedNextPage) {
                    getData(false);
                }
            }
        });

        // setup filter strip bar
        stripBarPicker.update(filterList,
                Arrays.asList(
                        Pair.create(getResources().getString(R.string.futures_all_type), 0),
                        Pair.create(getResources().getString(R.string.wallet_transfer), 1),
                        Pair.create(getResources().getString(R.string.futures_realized_profit), 2),
                        Pair.create(getResources().getString(R.string.futures_fund_fee), 3),
                        Pair.create(getResources().getString(R.string.futures_liquidation_and_apportionment), 4),
                        Pair.create(getResources().getString(R.string.public_fee), 5),
                        Pair.create(getResources().getString(R.string.futures_margin_change), 6),
                        Pair.create(getResources().getString(R.string.futures_reducing_position), 7),
                        Pair.create(getResources().getString(R.string.futures_reward), 8),
                        Pair.create(getResources().getString(R.string.futures_funds_changed), 9)),null);

        // Picks the entry whose filter code matches the type: the argument's default when there is
        // no contract id, otherwise the saved history type. With no match, index 0 is used. For
        // example, type 3 held by the third entry gives index 2.
        int i = 0;
        int defaultIndex = 0;
        int type = Misc.isEmptyOrNull(mContractId) ? defaultFilterType : Config.getInstance().getContractHistoryType();
        for (Pair<String, Integer> item : filterList) {
            if (item.second == type) {
                defaultIndex = i;
                break;
            }
            i++;
        }
        // Applies the filter and issues the first request; filterList must not be empty here, as
        // get(defaultIndex) is called.
        setExchangeQueryChanged(defaultIndex);

        stripBarPicker.setOnItemPickListener(new StripBarPickerView.OnItemPickListener() {
            @Override
            public void itemOneChanged(String label, int selectIndex) {
                // Forwarded only when the host is a ContractHistoryActivity; otherwise the pick
                // has no effect.
                if (getActivity() != null && getActivity() instanceof ContractHistoryActivity) {
                    ((ContractHistoryActivity) getActivity()).onGlobalRefresh(selectIndex);
                }
            }

            @Override
            public void itemTwoChanged(String label, int selectIndex) {
                // The picked item's numeric code is sent as the bill type.
                mBillType = label;
                // onRefresh empties the cursor, so the list restarts from the first page with the
                // new bill type.
                onRefresh();
            }

            @Override
            public void itemTreChanged(String label, int selectIndex) {

            }

            @Override
            public void itemIconChanged(String start, String end) {
                // The range is kept for all later requests, including load-more pages.
                mStart = start;
                mEnd = end;
                onRefresh();
            }
        });
        return v;
    }

    private void filterChanged(int filterType) {
        // All three fields are reset first, so nothing from a previous filter survives.
        mQueryContractId = "";
        exchange = null;
        direction = 0;
        // Codes without a case, such as 2, query with an empty contract id, a null exchange and
        // direction 0.
        switch (filterType) {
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

    @Override
    protected void onRefresh() {
        getData(true);
    }

    private void getData(boolean refresh) {
        // A refresh empties the cursor and bumps the sequence, so any request still in flight
        // becomes stale.
        if (refresh) {
            mBefore = "";
            mRequestSeq++;
        }
        // Captured so the callback can tell whether it is stale and whether it answers a
        // first-page request.
        final int seq = mRequestSeq;
        final String sentBefore = mBefore;
        // Copy mode sends the selected portfolio trader's id, otherwise null; each page asks for
        // 10 items.
        GetContractBillListTask.execute(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : null,
                mQueryContractId,
                exchange,
                direction,
                mBefore,
                "10",
                mStart,
                mEnd,
                mBillType,
                "",
                new OnTaskFinishedListener<GetContractBillListTask.ContractBillDao>() {
                    @Override
                    public void onTaskFinished(int status, String errMessage, GetContractBillListTask.ContractBillDao result) {
                        // Runs before the staleness check, so the refresh indicator stops even for
                        // discarded responses.
                        stopRefreshing();
                        // Drops responses that arrive after detach or that a newer refresh has
                        // superseded. For example, a request sent under seq 1 is ignored once a
                        // filter change sets mRequestSeq to 2. A load-more response that arrives
                        // after a refresh is dropped as well.
                        if (!isAdded() || seq != mRequestSeq) {
                            return;
                        }
                        if (Result.isSuccess(status)) {
                            // A successful but null result leaves the list untouched and skips
                            // checkEmpty.
                            if (result == null) return;
                            // An empty cursor sent with the request means this response is the
                            // first page, so it replaces the items. Otherwise they are appended.
                            if (Misc.isEmptyOrNull(sentBefore)) {
                                mAdapter.update(result.items);
                            } else {
                                mAdapter.add(result.items);
                            }
                            mLoadMoreWrapper.notifyDataSetChanged();
                            recycler.loadFinish(null);
                            // An empty page ends paging and shows the no-more footer.
                            if (result.items == null || result.items.size() == 0) {
                                mNeedNextPage = false;
                                mFooterTv.setVisibility(View.VISIBLE);
                            } else {
                                mNeedNextPage = true;
                                mFooterTv.setVisibility(View.GONE);
                            }
                            // Cursor used by the next load-more request.
                            mBefore = result.before;
                        }

                        // Also runs on failure, so an empty adapter still shows the empty view.
                        checkEmpty();
                    }
                }, null);
    }

    private void checkEmpty() {
        if (mAdapter != null) {
            // Counts only the inner adapter's items, not the footer.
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
        return "ContractBillFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    public void setExchangeQueryChanged(int index) {
        // Has no effect before the view is created; otherwise the index must be within filterList.
        if (stripBarPicker != null) {
            stripBarPicker.refreshExchangeFilter(index);
            filterChanged(filterList.get(index).second);
            onRefresh();
        }
    }
}
