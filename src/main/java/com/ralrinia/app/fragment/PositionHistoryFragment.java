/*
 * Shows a paged list of strategy position records, either fetched from the server (All asks for
 * closed positions as "history", cur for open ones as "current") or paged in memory from a
 * StrategyPlayBackDao's orders (back). onCreateView reads the arguments, builds or reuses the root
 * view, sets up the header for the type and then calls onRefresh, which reloads from page 1.
 * getData resets or advances the shared page counter and sends the request to getHttpData or
 * getLocalData. The recycler's load-more listener asks for the next page only while mNeedNextPage
 * is set, and the direction and sort dialogs change the request filters and reload from page 1.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.PositionHistoryAdapter;
import com.ralrinia.app.bkChat.CommonOperateDialog;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.trade.strategy.PositionRecordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetStrategyPositionLogTask;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyOrdersDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPlayBackDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DataSourcePagingUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓历史
 */

public class PositionHistoryFragment extends ManualRefreshableFragment {

    /**
     * Values of the "type" argument, which also decide the request status string, the header
     * labels and the adapter's time format.
     */
    public static final int All = 0;
    public static final int cur = 1;
    public static final int back = 2;

    /**
     * Cached root view, kept across onCreateView calls; its tag holds the theme value it was
     * inflated with.
     */
    private View rootView;

    private int mType = All;
    private String mId = "";
    private String mCoin;


    private LoadRecyclerView mRecyclerView;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LinearLayoutManager mManager;

    private PositionHistoryAdapter mAdapter;

    private ViewGroup mAllDirect, mHistorySelectArea;
    private ViewGroup mTransactionHistoryArea;
    private ViewGroup mSortTimeLayout;
    private TextView mSortDirection, mSortTime, mFloatProfitTv;
    private TextView mFooterTv;
    private TextView mFloatingProfitLossTv;
    private TribeEmptyView mEmptyView;

    /**
     * 1-based number of the page last requested; getData sets or advances it before loading, and
     * getHttpData steps it back when a load-more fails.
     */
    private int page = 1;
    /**
     * Set from the size of the last page (10 items means more may follow); the load-more listener
     * fetches only while this is true.
     */
    private boolean mNeedNextPage = true;
    private StrategyPlayBackDao mDetailDao;

    /**
     * Direction filter sent to the server: 0 for all, 1 for buy, 2 for sell, chosen in the
     * direction dialog.
     */
    private int mSortDirectionValue = 0;
    /**
     * Sort key sent to the server, one of "complete_time", "open_complete_time" or "profit".
     */
    private String mSortTimeValue = "complete_time";

    /**
     * Pages the playback orders in memory, 10 per page; it is only built when mType is back.
     */
    private DataSourcePagingUtils<StrategyOrdersDao> mDataSourcePagingUtils;

    /**
     * Creates a server-backed instance and registers it as a first tab with the tracker under the
     * key from markTrackerValue.
     */
    public static PositionHistoryFragment newInstance(String id, int type, String coin) {
        PositionHistoryFragment fragment = new PositionHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", id);
        bundle.putString("coin", coin);
        fragment.setArguments(bundle);
        TrackerFragmentUtils.getmInstance().addFirstTab(PositionHistoryFragment.class.getSimpleName(), new IndexBean(fragment.markTrackerValue(), false));
        return fragment;
    }

    /**
     * Creates a playback instance; no "type" or "id" is stored, but the non-null dao makes
     * onCreateView switch mType to back.
     */
    public static PositionHistoryFragment newInstance(StrategyPlayBackDao dao, String coin) {
        PositionHistoryFragment fragment = new PositionHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result_dao", dao);
        bundle.putString("coin", coin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_position_history, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read again on every onCreateView, so mType and the dao are restored
        // whenever the view is recreated.
        if (getArguments() != null) {//判断是否接受到数据
            mType = getArguments().getInt("type");
            mId = getArguments().getString("id");
            mCoin = getArguments().getString("coin");
            mDetailDao = (StrategyPlayBackDao) getArguments().getSerializable("result_dao");
            // A playback dao overrides any passed type, so this instance never sends a network
            // request.
            if (mDetailDao != null) {
                mType = back;
            }
        }
        // Rebuilds the view when none exists yet, when the current theme differs from the one in
        // the tag, or when the fragment's context has changed; otherwise the old view keeps its
        // listeners and adapter.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (Integer) rootView.getTag()) || rootView.getContext() != getContext()) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mRecyclerView = (LoadRecyclerView) rootView.findViewById(R.id.recycler);

            mAllDirect = rootView.findViewById(R.id.all_direct);
            mSortTimeLayout = rootView.findViewById(R.id.sort_time_layout);
            mSortDirection = rootView.findViewById(R.id.sort_direction);
            mSortTime = rootView.findViewById(R.id.sort_time);
            mFloatProfitTv = rootView.findViewById(R.id.float_profit);//当前持仓浮动盈亏  历史持仓收益
            mEmptyView = rootView.findViewById(R.id.empty);

            mHistorySelectArea = rootView.findViewById(R.id.history_select_area);
            mTransactionHistoryArea = rootView.findViewById(R.id.transaction_history_layout);
            mFloatingProfitLossTv = rootView.findViewById(R.id.floating_profit_loss_tv);

            mAllDirect.setOnClickListener(this::onViewClick);
            mSortTimeLayout.setOnClickListener(this::onViewClick);
            setRefreshBackground(getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background1)));
            // initRecycler picks the adapter's time format from mType, so it must run after the
            // arguments are read.
            initRecycler();
        }
        if (mType == All) {
            mSortTime.setText(getResources().getString(R.string.sort_by_latest_close_position));
        } else if (mType == cur) {
            mSortTime.setText(getResources().getString(R.string.sort_by_latest_position));
        } else if (mType == back) {
            // Built on every onCreateView, so local paging always restarts from the full order
            // list; with a null dao (type 2 passed to the first factory) the list is empty.
            mDataSourcePagingUtils = new DataSourcePagingUtils.Builder()
                    .setData(mDetailDao == null ? new ArrayList<>() : mDetailDao.getOrders())
                    .setPageSize(10)
                    .build();
            mHistorySelectArea.setVisibility(View.GONE);
            mTransactionHistoryArea.setVisibility(View.VISIBLE);
            mFloatingProfitLossTv.setText(String.format(getContext().getResources()
                    .getString(R.string.realized_profit_loss), mCoin));
            // Pull-to-refresh is turned off because the local orders never change.
            setRefreshAnimationEnabled(false);
            setRefreshEnabled(false);
        }
        // Reloads page 1 each time the view is created, including when the cached view is reused.
        onRefresh();
        return rootView;
    }

    @SensorsDataInstrumented
    protected void onViewClick(View view) {
        int itemId = view.getId();
        if (itemId == R.id.all_direct) {
            // Each pair holds the label shown in the dialog and the id that the listener switches
            // on.
            List<Pair<String, String>> mAllDirectList = new ArrayList<>();
            mAllDirectList.add(Pair.create(getResources().getString(R.string.public_all_direct), "all"));
            mAllDirectList.add(Pair.create(getResources().getString(R.string.spot_buy), "buy"));
            mAllDirectList.add(Pair.create(getResources().getString(R.string.spot_sell), "sell"));
            CommonOperateDialog tripleDirectDialog = new CommonOperateDialog(getContext(), mAllDirectList);
            tripleDirectDialog.show();

            tripleDirectDialog.setOnOperateItemClickListener(new CommonOperateDialog.OnOperateItemClickListener() {
                @Override
                public void onItemClick(int index, String id) {
                    switch (id) {
                        case "all":
                            mSortDirection.setText(getResources().getString(R.string.public_all_direct));
                            mSortDirectionValue = 0;
                            break;
                        case "buy":
                            mSortDirection.setText(getResources().getString(R.string.spot_buy));
                            mSortDirectionValue = 1;
                            break;
                        case "sell":
                            mSortDirection.setText(getResources().getString(R.string.spot_sell));
                            mSortDirectionValue = 2;
                            break;
                    }
                    // Any choice discards the loaded pages and fetches page 1 with the new filter.
                    getData(true);
                }
            });
        } else if (itemId == R.id.sort_time_layout) {
            List<Pair<String, String>> mSortTimeList = new ArrayList<>();
            // Only the closed-position list offers sorting by close time; the open-position list
            // offers open time and profit.
            if (mType == All) {
                mSortTimeList.add(Pair.create(getResources().getString(R.string.sort_by_latest_close_position), "complete_time"));
                mSortTimeList.add(Pair.create(getResources().getString(R.string.sort_by_latest_position), "open_complete_time"));
            } else {
                mSortTimeList.add(Pair.create(getResources().getString(R.string.sort_by_latest_position), "open_complete_time"));
            }
            mSortTimeList.add(Pair.create(getResources().getString(R.string.sort_by_profit), "profit"));
            CommonOperateDialog tripleDirectDialog = new CommonOperateDialog(getContext(), mSortTimeList);
            tripleDirectDialog.show();
            tripleDirectDialog.setOnOperateItemClickListener(new CommonOperateDialog.OnOperateItemClickListener() {
                @Override
                public void onItemClick(int index, String id) {
                    switch (id) {
                        case "complete_time":
                            mSortTime.setText(getResources().getString(R.string.sort_by_latest_close_position));
                            mSortTimeValue = "complete_time";
                            break;
                        case "open_complete_time":
                            mSortTime.setText(getResources().getString(R.string.sort_by_latest_position));
                            mSortTimeValue = "open_complete_time";
                            break;
                        case "profit":
                            mSortTime.setText(getResources().getString(R.string.sort_by_profit));
                            mSortTimeValue = "profit";
                            break;
                    }
                    // Reloads from page 1 with the new sort key.
                    getData(true);
                }
            });

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initRecycler() {

        // Time format passed to the adapter: All gives 2, cur gives 3, back and any other value
        // give 1.
        int needTimeType = 1;
        if (mType == All) {
            needTimeType = 2;
        } else if (mType == cur) {
            needTimeType = 3;
        } else if (mType == back) {
            needTimeType = 1;
        }
        mAdapter = new PositionHistoryAdapter(getContext(), needTimeType);
        // The wrapper adds the footer row, so change notifications go through it rather than the
        // inner adapter.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        mRecyclerView.setOffset(10);
        mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mRecyclerView.setLayoutManager(mManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = view.findViewById(R.id.loading_text);
        // The footer text is always "no more"; paging only toggles its visibility, and only in the
        // server path.
        mFooterTv.setText(getResources().getText(R.string.no_more_text));
        mLoadMoreWrapper.setLoadMoreView(view);
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mNeedNextPage) {
                    getData(false);
                }
            }
        });
    }

    @Override
    protected void onRefresh() {
        getData(true);
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * A refresh sets page to 1, while a load-more advances it before the request, e.g. after page
     * 2 the next call loads page 3.
     */
    private void getData(final boolean clean) {
        if (clean) {
            page = 1;
        } else {
            page += 1;
        }
        if (mType != back) {
            getHttpData(clean);
        } else {
            getLocalData(clean);
        }

    }

    private void getHttpData(final boolean clean) {
        // Always asks for newest first ("desc") with a page size of 10.
        GetStrategyPositionLogTask.execute(mId, mType == All ? "history" : "current",//"current":进行中  ;"history":已平仓
                mSortDirectionValue, mSortTimeValue, "desc", page, 10,
                new OnTaskFinishedListener<GetStrategyPositionLogTask.StrategyLogDao>() {
                    @Override
                    public void onTaskFinished(int status, String message, GetStrategyPositionLogTask.StrategyLogDao results) {
                        // The callback can arrive after the fragment is detached, so all view work
                        // is skipped then.
                        if (isAdded()) {
                            stopRefreshing();
                            // A failed load-more undoes the page increment so the next attempt
                            // asks for the same page again, e.g. page 3 fails, page returns to 2,
                            // and the next scroll requests 3 again; a failed refresh stays on page
                            // 1.
                            if (!clean && (results == null || Result.isFail(status))) {
                                page -= 1;
                                mRecyclerView.loadFinish(null);
                            }
                            if (results != null) {
                                // Failure with a result object only shows the server message; the
                                // list and header stay unchanged.
                                if (Result.isFail(status)) {
                                    Misc.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                                } else {
                                    if (clean) {
                                        mAdapter.refresh(results.items);
                                    } else {
                                        mAdapter.add(results.items);
                                    }
                                    mLoadMoreWrapper.notifyDataSetChanged();
                                    mRecyclerView.loadFinish(null);
                                    // A full page of 10 means more may follow; e.g. 25 records
                                    // arrive as 10, 10 and 5, and the short third page stops
                                    // paging and shows the footer.
                                    if (results.items != null && results.items.size() >= 10) {
                                        mNeedNextPage = true;
                                        mFooterTv.setVisibility(View.GONE);
                                    } else {
                                        mNeedNextPage = false;
                                        mFooterTv.setVisibility(View.VISIBLE);
                                    }
                                    // In cur mode the host activity must be a
                                    // PositionRecordActivity, or this cast throws; it receives the
                                    // total count from the server.
                                    if (mType == cur && getActivity() != null) {
                                        ((PositionRecordActivity) getActivity()).updateNum(results.count);
                                    }
                                    // Closed positions show a realized profit label and open ones
                                    // a floating label, each formatted with the input coin from
                                    // the response.
                                    if (mType == All) {
                                        mFloatProfitTv.setText(String.format(getResources().getString(R.string.realized_profit_loss), results.input_coin));
                                    } else {
                                        mFloatProfitTv.setText(String.format(getResources().getString(R.string.floating_profit_loss), results.input_coin));
                                    }

                                    // Runs only after a successful server load; the local path
                                    // never changes the empty view.
                                    checkEmpty();
                                }
                            }
                        }
                    }
                }, null);
    }

    private void getLocalData(boolean clean) {
        // Fills each order's symbol and currency from the dao's symbol config, creating Info when
        // it is missing; this changes the dao's own order objects.
        List<StrategyOrdersDao> orders = mDataSourcePagingUtils.loadData(page);
        for (StrategyOrdersDao item : orders) {
            if (item.mInfo == null) {
                item.mInfo = new StrategyOrdersDao.Info();
            }
            item.mInfo.symbol = mDetailDao.getSymbolConfig().getSymbol();
            item.mInfo.currency = mDetailDao.getSymbolConfig().getCurrency();
        }
        if (clean) {
            mAdapter.refresh(orders);
        } else {
            mAdapter.add(orders);
        }
        stopRefreshing();
        mLoadMoreWrapper.notifyDataSetChanged();
        // Same 10-item rule as the server path, but the footer visibility is left as it is.
        if (orders.size() < 10) {
            mNeedNextPage = false;
        } else {
            mNeedNextPage = true;
        }
        // Tells the recycler the load is finished after a 200 ms delay rather than at once.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.loadFinish(null);
            }
        }, 200);
    }

    private void checkEmpty() {
        // Uses the adapter's own item count, so the wrapper's footer row is not counted.
        if (this.mAdapter != null) {
            if (this.mAdapter.getItemCount() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                // An empty list hides the recycler and shows the no-record view with the
                // empty-order text.
                mEmptyView.setType(TribeEmptyView.NO_RECORD, R.string.public_current_order_empty);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String markTrackerValue() {
        // Fixed key that the server-backed factory uses to register this fragment with the
        // tracker.
        return "PositionHistoryFragment";
    }
}
