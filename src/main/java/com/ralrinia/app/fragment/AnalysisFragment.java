/*
 * Shows three views of one market: a depth chart, the order book (asks and bids) and recent
 * trades, each fetched by its own async task and cached so it can be redrawn. Fetched orders and
 * trades are copied into sortedAsks, sortedBids and sortedTrades, which are sorted by the current
 * mode, capped at 50 orders per side and 40 trades, and given per-row percents before the adapters
 * receive them. The source lists keep fetch order, so cycling back to the normal mode restores it.
 * The depth chart is drawn only once both depth data and a ticker price from setMarketInfo exist,
 * whichever arrives last. While resumed and shown, a Handler reloads orders and trades every 10
 * seconds.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.DepthDataBean;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CommissionAdapter;
import com.ralrinia.app.adapter.TradeAdapter;
import com.ralrinia.app.customview.ColorDividerDecoration;
import com.ralrinia.app.customview.TradeDepthView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.sort.SortMode;
import com.ralrinia.app.protocol.btckan.GetOrdersTask;
import com.ralrinia.app.protocol.btckan.GetTradesTask;
import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chart.DepthChartData;
import com.ralrinia.app.protocol.chart.GetDepthChartTask;
import com.ralrinia.app.protocol.market.MarketData;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;
import com.ralrinia.app.util.DataListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Currency2;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *    盘口，延迟交易，分析
 */


public class AnalysisFragment extends Fragment implements DataListener, IRefreshable {
    @Bind(R.id.rv_deal)
    RecyclerView mRvDeal;
    @Bind(R.id.ll_deal)
    LinearLayout mLlDeal;
    @Bind(R.id.no_data_vol)
    TextView noData_vol;
    @Bind(R.id.no_data_trade)
    TextView noDataTrade;
    @Bind(R.id.orders_up_icon1)
    IconTextView ordersUpIcon1;
    @Bind(R.id.orders_down_icon1)
    IconTextView ordersDownIcon1;
    @Bind(R.id.orders_up_icon2)
    IconTextView ordersUpIcon2;
    @Bind(R.id.orders_down_icon2)
    IconTextView ordersDownIcon2;
    @Bind(R.id.ovol_up_icon)
    IconTextView ovolUpIcon;
    @Bind(R.id.vol_down_icon)
    IconTextView volDownIcon;
    private MarketData marketInfo;
    private MarketConfig marketConfig;
    private String marketId;
    private View contentView;
    private TradeDepthView depthView;
    /**
     * Last successful orders and trades results, kept so onDataChanged can redraw both lists
     * without fetching again.
     */
    GetOrdersTask.CommissionOrdersDao commissionOrders;
    private GetTradesTask.TradesDao tradesDao;

    // 深度图
    private DepthChartData depthData;
    /**
     * Holds the ticker price set by setMarketInfo; it stays 0 until then, and showDepth draws
     * nothing while it is 0.
     */
    private float baseVolume;
    private TextView depthHint;

    // 委托数量
    private RecyclerView commissionRecycler;
    /**
     * Read from each orders result; applyOrderPercent divides volumes by it and sets no percent at
     * all when it is not above 0.
     */
    private float baseProportion;                   //委托数量基量
    private int ordersSortMode = SortMode.NORMAL.getValue();

    List<OrdersDao> asks = new ArrayList<>(); // 委托卖单
    List<OrdersDao> bids = new ArrayList<>(); // 委托买单
    /**
     * Working copies handed to the adapters; asks, bids and trades stay in fetch order, so every
     * re-sort, including NORMAL, starts from that order.
     */
    List<OrdersDao> sortedAsks = new ArrayList<>();
    List<OrdersDao> sortedBids = new ArrayList<>();

    //最近交易
    private TradeAdapter tradeAdapter;
    private int volumeSortMode = SortMode.NORMAL.getValue();
    List<GetTradesTask.TradeDao> trades = new ArrayList<>();
    List<GetTradesTask.TradeDao> sortedTrades = new ArrayList<>();
    private CommissionAdapter commissionAdapter;
    /**
     * Row caps: sortTrades keeps the first 40 trades and sortOrders the first 50 orders of each
     * side.
     */
    static final int TRADE_LIMIT = 40;
    static final int ORDER_LIMIT = 50;

    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment; it runs
     * refreshTask.
     */
    private Handler handler = new Handler();

    /**
     * Only the MarketConfig looked up for marketId goes into the arguments; the fragment later
     * takes its id from that config's market_id.
     */
    public static AnalysisFragment newInstance(String marketId) {
        MarketConfig config = Config.getInstance().getMarketConfig(marketId);
        AnalysisFragment fragment = new AnalysisFragment();
        Bundle b = new Bundle();
        b.putSerializable("market_config", config);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the config stored by newInstance; the fragment depends on those arguments being
        // present.
        marketConfig = (MarketConfig) getArguments().getSerializable("market_config");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view recreation, so setup and its first loads run
        // once per fragment instance. marketId must be set before the setup calls, which pass it
        // to the depth view, the commission adapter and the fetch tasks.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.analysisfragment_layout, container, false);
            ButterKnife.bind(this, contentView);
            marketId = marketConfig.market_id;
            setupDepthView();
            setupCommissionList();
            setupTradeList();
        }
        // onDestroyView unbinds and nulls the view fields; rebinding to the cached view restores
        // them each time the view is recreated.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    private void setupTradeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvDeal.setLayoutManager(layoutManager);
        mRvDeal.addItemDecoration(new ColorDividerDecoration(1));
        tradeAdapter = new TradeAdapter(getContext());
        mRvDeal.setAdapter(tradeAdapter);
        mRvDeal.setNestedScrollingEnabled(false);
        // Tapping the trades header cycles the trade sort mode.
        contentView.findViewById(R.id.ll_deal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVolumeSort();
            }
        });
        loadTrades();
    }

    /**
     * 加载最近成交
     */
    private void loadTrades() {
        // With an empty id nothing is fetched and the list keeps its current state.
        if (UiUtils.isEmpty(marketId))
            return;

        GetTradesTask.execute(marketId, new OnTaskFinishedListener<GetTradesTask.TradesDao>() {
            @Override
            public void onTaskFinished(int err, String msg, GetTradesTask.TradesDao data) {
                onTradesResult(err, msg, data);
            }

            public void onTradesResult(int err, String msg, final GetTradesTask.TradesDao dao) {
                // Results can arrive after the fragment is detached; isAdded guards the
                // getActivity and view calls below.
                if (isAdded()) {
                    // On failure the message goes to UiUtils.showMessage and the empty view keeps
                    // whatever text it already has; a null result instead sets the no-market-data
                    // text.
                    if (Result.isFail(err)) {
                        UiUtils.showMessage((Context) getActivity(), msg);
                        mRvDeal.setVisibility(View.GONE);
                        noData_vol.setVisibility(View.VISIBLE);
                    } else {
                        if (dao != null) {
                            noData_vol.setVisibility(View.GONE);
                            tradesDao = dao;
                            showTrades(tradesDao);
                        } else {
                            mRvDeal.setVisibility(View.GONE);
                            noData_vol.setVisibility(View.VISIBLE);
                            noData_vol.setText(getActivity().getString(R.string.no_market_data));
                        }
                    }
                }
            }
        }, null);
    }

    private void showTrades(GetTradesTask.TradesDao tradesDao) {
        // Replaces the whole trades list; a null list from the result becomes empty so sorting and
        // percents still work on it.
        trades = tradesDao.getTrades();
        if (trades == null) {
            trades = new ArrayList<>();
        }
        if (trades == null || trades.size() == 0) {
            mRvDeal.setVisibility(View.GONE);
            noData_vol.setVisibility(View.VISIBLE);
            noData_vol.setText(getActivity().getString(R.string.no_market_data));
        } else {
            mRvDeal.setVisibility(View.VISIBLE);
            noData_vol.setVisibility(View.GONE);
        }
        // sortedTrades is refilled from trades so sorting never reorders trades itself; sortTrades
        // returns a view of at most 40 entries backed by sortedTrades, and percents are computed
        // over that view only.
        sortedTrades.clear();
        sortedTrades.addAll(trades);
        tradeAdapter.setData(applyTradePercent(sortTrades(volumeSortMode, sortedTrades)), marketId);
    }

    /**
     * 委托数量
     */
    private void setupCommissionList() {
        commissionRecycler = (RecyclerView) contentView.findViewById(R.id.rv_commission_volume);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        commissionRecycler.setLayoutManager(layoutManager);
        commissionRecycler.addItemDecoration(new ColorDividerDecoration(1));
        commissionAdapter = new CommissionAdapter(marketId);
        commissionRecycler.setAdapter(commissionAdapter);
        commissionRecycler.setNestedScrollingEnabled(false);
        loadOrders();
    }

    private void loadOrders() {
        if (UiUtils.isEmpty(marketId))
            return;

        GetOrdersTask.execute(marketId, new OnTaskFinishedListener<GetOrdersTask.CommissionOrdersDao>() {
            @Override
            public void onTaskFinished(int err, String msg, GetOrdersTask.CommissionOrdersDao data) {
                onOrdersResult(err, msg, data);
            }

            public void onOrdersResult(int err, String msg, GetOrdersTask.CommissionOrdersDao orders) {
                if (isAdded()) {
                    // A null result and a failure are handled alike: the list hides and the
                    // no-market-data text shows.
                    if ((orders == null || Result.isFail(err))) {
                        commissionRecycler.setVisibility(View.GONE);
                        noDataTrade.setVisibility(View.VISIBLE);
                        noDataTrade.setText(getActivity().getString(R.string.no_market_data));
                    } else {
                        noDataTrade.setVisibility(View.GONE);
                        commissionOrders = orders;
                        showOrders(commissionOrders);
                    }
                }
            }
        }, null);
    }

    private void showOrders(GetOrdersTask.CommissionOrdersDao orders) {
        asks = orders.getAsks();
        bids = orders.getBids();
        if (asks == null) {
            asks = new ArrayList<>();
        }
        if (bids == null) {
            bids = new ArrayList<>();
        }
        // The nodata text shows only when both sides are empty; one non-empty side keeps the list
        // visible.
        if ((asks == null || asks.size() == 0) && (bids == null || bids.size() == 0)) {
            commissionRecycler.setVisibility(View.GONE);
            noDataTrade.setVisibility(View.VISIBLE);
            noDataTrade.setText(getActivity().getString(R.string.nodata));
        } else {
            commissionRecycler.setVisibility(View.VISIBLE);
            noDataTrade.setVisibility(View.GONE);
        }
        // baseProportion must be set before applyOrderPercent runs below.
        baseProportion = orders.getBaseProportion();
        sortedAsks.clear();
        sortedBids.clear();
        sortedAsks.addAll(asks);
        sortedBids.addAll(bids);

        // Both sides use the same mode, and sortOrders trims sortedAsks and sortedBids in place to
        // at most 50 entries each.
        commissionAdapter.setData(applyOrderPercent(sortOrders(ordersSortMode, sortedAsks)), applyOrderPercent(sortOrders(ordersSortMode, sortedBids)));
    }

    /**
     * 深度
     */
    private void setupDepthView() {
        depthView = (TradeDepthView) contentView.findViewById(R.id.depthMapView);
        depthView.setMarketId(marketId);
        depthHint = (TextView) contentView.findViewById(R.id.hint);

        // When support_dc is false, depth is never requested and only the hint text is set.
        if (!marketConfig.support_dc) {
            depthHint.setText(getActivity().getString(R.string.no_market_data));
        } else {
            loadDepth(marketId);
        }
    }

    protected void reloadDepth() {
        loadDepth(marketId);
    }

    private void loadDepth(String marketId) {
        // A null id skips the fetch and leaves the hint as it is.
        if (marketId != null) {
            GetDepthChartTask depthTask = new GetDepthChartTask();
            depthTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object data) {
                    if (isAdded()) {
                        DepthChartData dd = (DepthChartData) data;
                        // A depth result is kept unless market info is already set with a status
                        // other than 1; in that case, or on failure, the hint covers the chart.
                        if ((dd == null) || !dd.isSuccess() || ((marketInfo != null) && (marketInfo.status != 1))) {
                            depthHint.setVisibility(View.VISIBLE);
                            depthHint.setText(getActivity().getString(R.string.no_market_data));
                        } else {
                            depthHint.setVisibility(View.GONE);
                            depthData = dd;
                            try {
                                // The payload is read as an object whose depth entry holds asks
                                // and bids arrays. If both are empty, the nodata hint shows and
                                // drawing is skipped, but depthData is already stored, so
                                // onDataChanged still passes it to showDepth later. A
                                // JSONException is only printed, and drawing goes ahead.
                                if ((new JSONObject(depthData.getJson()).getJSONObject("depth").getJSONArray("asks").length() == 0)
                                        && (new JSONObject(depthData.getJson()).getJSONObject("depth").getJSONArray("bids").length() == 0)) {
                                    depthHint.setVisibility(View.VISIBLE);
                                    depthHint.setText(getActivity().getString(R.string.nodata));
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            showDepth(depthData);
                        }
                    }
                }
            });
            depthTask.execute(marketId);
        }
    }

    private void showDepth(DepthChartData depthData) {
        // Both guards make the order of arrival irrelevant: setMarketInfo and the depth callback
        // each call here, and only the later one draws.
        if ((baseVolume != 0) && (depthData != null)) {
            Currency2 currency = Config.getInstance().getCurrency();
            depthView.setCurrency(currency);
            try {
                JSONObject depth = new JSONObject(depthData.getJson()).getJSONObject("depth");
                List<DepthDataBean> asks = new ArrayList<>();
                // Each level is an array of price then volume; only the price is converted into
                // the current currency, and the volume is used as given.
                JSONArray d = depth.getJSONArray("asks");
                for (int i = 0; i < d.length(); i++) {
                    DepthDataBean p = new DepthDataBean();
                    JSONArray a = d.getJSONArray(i);
                    p.setPrice((float) ConvertUtils.conversionRate_AnalysisFragment(currency, marketId, a.getDouble(0)));
                    p.setVolume((float) a.getDouble(1));
                    asks.add(p);
                }
                List<DepthDataBean> bids = new ArrayList<>();
                d = depth.getJSONArray("bids");
                for (int i = 0; i < d.length(); i++) {
                    DepthDataBean p = new DepthDataBean();
                    JSONArray a = d.getJSONArray(i);
                    p.setPrice((float) ConvertUtils.conversionRate_AnalysisFragment(currency, marketId, a.getDouble(0)));
                    p.setVolume((float) a.getDouble(1));
                    bids.add(p);
                }

                // The ticker price is converted the same way; a converted value below 1 passes 8
                // rather than 4 as the third argument, so 0.05 gives 8 and 1200 gives 4.
                float vol = (float) ConvertUtils.conversionRate_AnalysisFragment(currency, marketId, baseVolume);
                if (vol < 1) {
                    depthView.setCoinToCoinData(bids, asks, 8, vol, 1);
                } else {
                    depthView.setCoinToCoinData(bids, asks, 4, vol, 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDataChanged(Object data) {
        // The argument is ignored; each cached result is redrawn, and showDepth reads the current
        // currency from Config again.
        if (depthData != null) {
            showDepth(depthData);
        }

        if (commissionOrders != null) {
            showOrders(commissionOrders);
        }

        if (tradesDao != null) {
            showTrades(tradesDao);
        }
    }

    @Override
    public void onMarketEvent(MarketData.MarketEvent event) {
    }

    /**
     * 委托卖买数量排序
     */
    public void toggleOrdersSort() {
        // Cycles through the SortMode values by incrementing modulo their count, so with three
        // values 2 becomes 0. The branches below match the result against each mode's getValue,
        // and a value matching none leaves the icon colors unchanged.
        ordersSortMode++;
        ordersSortMode %= SortMode.values().length;
        if (ordersSortMode == SortMode.NORMAL.getValue()) {
            // Both orders header icon pairs are recolored together: the active direction in blue,
            // the others in the theme's secondary text color.
            ordersUpIcon1.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
            ordersDownIcon1.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
            ordersUpIcon2.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
            ordersDownIcon2.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
        } else if (ordersSortMode == SortMode.UP.getValue()) {
            ordersUpIcon1.setTextColor(getContext().getResources().getColor(R.color.blue));
            ordersDownIcon1.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
            ordersUpIcon2.setTextColor(getContext().getResources().getColor(R.color.blue));
            ordersDownIcon2.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
        } else if (ordersSortMode == SortMode.DOWN.getValue()) {
            ordersUpIcon1.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
            ordersDownIcon1.setTextColor(getContext().getResources().getColor(R.color.blue));
            ordersUpIcon2.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
            ordersDownIcon2.setTextColor(getContext().getResources().getColor(R.color.blue));
        }
        // Re-sorting starts from the fetch-order lists, so returning to NORMAL shows the original
        // order.
        sortedAsks.clear();
        sortedBids.clear();
        sortedAsks.addAll(asks);
        sortedBids.addAll(bids);
        commissionAdapter.setData(applyOrderPercent(sortOrders(ordersSortMode, sortedAsks)), applyOrderPercent(sortOrders(ordersSortMode, sortedBids)));
    }

    /**
     * 最近成交排序
     */
    public void toggleVolumeSort() {
        // Same cycling as the orders sort, applied to the trades header's two icons.
        volumeSortMode++;
        volumeSortMode %= SortMode.values().length;
        if (volumeSortMode == SortMode.NORMAL.getValue()) {
            volDownIcon.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
            ovolUpIcon.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
        } else if (volumeSortMode == SortMode.UP.getValue()) {
            volDownIcon.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
            ovolUpIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
        } else if (volumeSortMode == SortMode.DOWN.getValue()) {
            volDownIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
            ovolUpIcon.setTextColor(getContext().getResources().getColor(UiUtils.resolveAttrResId(getContext(), R.attr.text_secondary)));
        }
        // As in showTrades, sortedTrades is rebuilt from trades before sorting and capping.
        sortedTrades.clear();
        sortedTrades.addAll(trades);
        tradeAdapter.setData(applyTradePercent(sortTrades(volumeSortMode, sortedTrades)), marketId);
    }

    @OnClick(R.id.ll_sort)
    public void onViewClicked() {
        toggleOrdersSort();
    }

    /**
     * 委托数量排序
     */
    public List<OrdersDao> sortOrders(int mode, List<OrdersDao> list) {
        if (mode == SortMode.UP.getValue()) {
            // UP uses OrdersDao's natural ordering and DOWN its DownComparator; NORMAL leaves the
            // list as filled.
            Collections.sort(list);
        } else if (mode == SortMode.DOWN.getValue()) {
            Collections.sort(list, new OrdersDao.DownComparator());
        }
        // Trims list in place by clearing the view from min(size, 50) to the end, so 70 entries
        // drop to 50 and 30 stay at 30; the same list object is returned.
        List<OrdersDao> orders = list.subList(list.size() < ORDER_LIMIT ? list.size() : ORDER_LIMIT, list.size());
        orders.clear();
        return list;
    }

    public List<OrdersDao> applyOrderPercent(List<OrdersDao> list) {
        for (int i = 0; i < list.size(); i++) {
            // Rows with an empty volume, or any row when baseProportion is 0 or less, keep their
            // previous percent; Float.valueOf throws NumberFormatException on a non-numeric
            // volume.
            if (!UiUtils.isEmpty(list.get(i).getVolume()) && baseProportion > 0) {
                // With baseProportion 2: volume 300 gives 150 and is capped to 100; volume 0.3 is
                // under 0.5 and gets 0.5, since that test reads the raw volume rather than the
                // ratio; volume 4 gets 2.
                if (Float.valueOf(list.get(i).getVolume()) / baseProportion >= 100) {
                    list.get(i).setPercent(100);
                } else if (Float.valueOf(list.get(i).getVolume()) < 0.5) {
                    list.get(i).setPercent(0.5f);
                } else {
                    list.get(i).setPercent(Float.valueOf(list.get(i).getVolume()) / baseProportion);
                }
            }
        }
        return list;
    }

    /**
     * 交易排序
     * 返回列表中的前TRADE_LIMIT项数据
     */
    public List<GetTradesTask.TradeDao> sortTrades(int mode, List<GetTradesTask.TradeDao> list) {
        List<GetTradesTask.TradeDao> trades;
        // Locks on the list while sorting and taking the view; the returned subList is backed by
        // list rather than copied, so later changes to list show through it.
        synchronized (list) {
            if (mode == SortMode.UP.getValue()) {
                Collections.sort(list);
            } else if (mode == SortMode.DOWN.getValue()) {
                Collections.sort(list, new GetTradesTask.DownComparator());
            }
            // Keeps the first 40 entries, or all of them if there are fewer.
            trades = list.subList(0, list.size() < TRADE_LIMIT ? list.size() : TRADE_LIMIT);
        }
        return trades;
    }

    public List<GetTradesTask.TradeDao> applyTradePercent(List<GetTradesTask.TradeDao> list) {
        // Each percent is a trade's share of the shown trades' total, so volumes 2, 3 and 5 give
        // 0.2, 0.3 and 0.5; with a total of 0 no percent is set.
        float totalVolume = 0;
        for (int pos = 0; pos < list.size(); pos++) {
            if (!UiUtils.isEmpty(list.get(pos).getVolume())) {
                totalVolume += Float.valueOf(list.get(pos).getVolume());
            }
        }

        for (int i = 0; i < list.size(); i++) {
            if (!UiUtils.isEmpty(list.get(i).getVolume()) && totalVolume != 0) {
                list.get(i).setPercent(Float.valueOf(list.get(i).getVolume()) / totalVolume);
            }
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; contentView stays cached and onCreateView rebinds it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Reloads orders and trades only; depth is fetched again only through reloadDepth.
     */
    public void refreshData() {
        loadOrders();
        loadTrades();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic reload while paused; onResume schedules it again 10 seconds later.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(refreshTask, 10000);
    }

    @Override
    public void onDestroy() {
        // Removed before destruction so a pending run cannot fire on a destroyed fragment.
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    // 每10秒刷新委托和成交
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Skips the reload when the fragment is hidden, not shown to the user or detached, but
            // always reposts itself, so it keeps running until removed in onPause, onDestroy or
            // onHiddenChanged.
            if (isVisible() && getUserVisibleHint() && isAdded()) {
                refreshData();
            }
            handler.postDelayed(refreshTask, 10000);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming shown triggers an immediate reload and restarts the 10-second cycle; being
        // hidden stops it.
        if (!hidden) {
            refreshData();
            handler.postDelayed(refreshTask, 10000);
        } else {
            handler.removeCallbacks(refreshTask);
        }
    }

    public void setMarketInfo(MarketData info) {
        // A null info is ignored. The ticker price becomes baseVolume, and marketInfo is kept for
        // the status check on later depth results; the stored depth is then redrawn, which draws
        // nothing if no depth has arrived yet.
        if (info != null) {
            baseVolume = (float) info.ticker.price;
            marketInfo = info;
            showDepth(depthData);
        }
    }
}
