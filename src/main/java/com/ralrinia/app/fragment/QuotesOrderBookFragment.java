/*
 * Shows the asks and bids of one market pair in an OrderBookPendingView, fed by two paths. getData
 * fetches a snapshot over GetOrderBooksTask at the current depth step; it runs on manual refresh,
 * or when the user picks a new step after a snapshot has loaded. A successful snapshot is kept in
 * mLastData, rendered, and reported to TradeDepthChangedListener with the step and contract
 * fields. socketRefresh replaces the lists with pushed data but redraws at most once per 500 ms. A
 * price-currency change re-renders from mLastData.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.quotes.OrderBookPendingView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOrderBooksTask;
import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.IManualRefreshable;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情-委托
 */
public class QuotesOrderBookFragment extends BaseFragment implements IManualRefreshable, IPriceCurrencyChangeListener {
    //SOCKET 数据产生的间隔
    private static final long SOCKET_REFRESH_MAX_INTERVAL = 500;

    private OrderBookPendingView orderBookPendingView;
    private String mMarketId; //订阅的交易对
    private LinearLayout noData;
    //socket刷新时间
    private long lastSocketRefreshTime;
    //委托挂单的卖单
    private List<OrdersDao> mAsksList = new ArrayList<>();
    //委托挂单的买单
    private List<OrdersDao> mBidsList = new ArrayList<>();
    private final PriceCurrency priceCurrency = PriceCurrency.DEFAULT;

    /**
     * Last successful snapshot; while it is null, depth-step changes are ignored.
     */
    private GetOrderBooksTask.OrderBooksDao mLastData;//最后的委托数据

    private TradeDepthChangedListener tradeDepthChangedListener;

    private MarketPairConfig mMarketPairConfig;

    /**
     * Depth step sent with every fetch; it changes only when a new step is accepted in the depth
     * action.
     */
    private String lastStep = "1";

    public static QuotesOrderBookFragment newInstance(String marketId) {
        QuotesOrderBookFragment pendingOrdersView = new QuotesOrderBookFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("mMarketId", marketId);
        pendingOrdersView.setArguments(mBundle);
        return pendingOrdersView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_quotes_order_book, container, false);
        // Requires arguments set by newInstance; the market id read here gates both the config
        // lookup and every fetch.
        mMarketId = getArguments().getString("mMarketId");
        if (!Misc.isEmptyOrNull(mMarketId)) {
            mMarketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mMarketId);
        }
        noData = (LinearLayout) root.findViewById(R.id.no_data);
        orderBookPendingView = (OrderBookPendingView) root.findViewById(R.id.pending_order_book);
        orderBookPendingView.setDepthAction(new OrderBookPendingView.OnDepthAction() {
            @Override
            public void onAction(String step) {
                if (Misc.isEmptyOrNull(step)) {
                    return;
                }
                // A step only counts once a snapshot exists. Before any load, picking "0.1" does
                // nothing and lastStep stays "1". After a load, picking "0.1" stores it and
                // refetches, and picking "0.1" again is ignored.
                if (!step.equals(lastStep)) {
                    if (mLastData != null) {
                        lastStep = step;
                        getData();
                    }
                }
            }
        });
        return root;
    }

    private void getData() {
        if (Misc.isEmptyOrNull(mMarketId)) {
            return;
        }
        GetOrderBooksTask.execute(mMarketId, lastStep, new OnTaskFinishedListener<GetOrderBooksTask.OrderBooksDao>() {

            @Override
            public void onTaskFinished(int statusCode, String message, GetOrderBooksTask.OrderBooksDao data) {
                // The callback can arrive after the fragment is detached, when touching views or
                // getActivity would not be valid.
                if (!isAdded()) {
                    return;
                }
                // On failure the book is hidden and the no-data panel shown, but mLastData keeps
                // the previous snapshot for currency re-renders.
                if (Result.isFail(statusCode)) {
                    Misc.showToast(getActivity(), message);
                    orderBookPendingView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {
                    if (data != null) {
                        mLastData = data;
                        refreshViews(mLastData);
                        if (tradeDepthChangedListener != null) {
                            tradeDepthChangedListener.tradeDepthChanged(lastStep, mLastData.contractId,mLastData.contractSite);
                        }
                        // For sites other than "bkexchange", the order-level control is hidden
                        // when the response carries neither a contract id nor a contract site.
                        if (!mMarketPairConfig.getMarketSite().equals("bkexchange")) {
                            if (Misc.isEmptyOrNull(mLastData.contractId) && Misc.isEmptyOrNull(mLastData.contractSite)) {
                                orderBookPendingView.hideOrderLevelView();
                            }
                        }
                    }
                }
            }
        }, null);
    }

    public void setTradeDepthChangedListener(TradeDepthChangedListener tradeDepthChangedListener) {
        this.tradeDepthChangedListener = tradeDepthChangedListener;
    }

    /**
     * Lists are taken by reference from the snapshot; the empty check only picks the visible
     * panel, and the view is still handed both lists and the max step.
     */
    private void refreshViews(GetOrderBooksTask.OrderBooksDao data) {
        mAsksList = data.asks;
        mBidsList = data.bids;

        if ((mAsksList == null || mAsksList.size() == 0) && (mBidsList == null || mBidsList.size() == 0)) {
            orderBookPendingView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            orderBookPendingView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }


        orderBookPendingView.setMaxStep(data.maxStep);
        orderBookPendingView.refreshOrderBook(mAsksList, mBidsList, mMarketId);
    }

    /**
     * Pushed lists never update mLastData, so a later price-currency change re-renders the last
     * fetched snapshot, not the socket data.
     */
    public void socketRefresh(List<OrdersDao> asksList, List<OrdersDao> bidsList) {
        mAsksList = asksList;
        mBidsList = bidsList;

        if ((mAsksList == null || mAsksList.size() == 0) && (mBidsList == null || mBidsList.size() == 0)) {
            orderBookPendingView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            orderBookPendingView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }

        // Throttle example: last redraw at t=1000 ms, an update at 1300 is stored but not drawn
        // (300 < 500), and an update at 1500 redraws with the newest stored lists.
        if ((System.currentTimeMillis() - lastSocketRefreshTime) >= SOCKET_REFRESH_MAX_INTERVAL) {
            lastSocketRefreshTime = System.currentTimeMillis();
            orderBookPendingView.refreshOrderBook(mAsksList, mBidsList, mMarketId);
        }
    }

    @Override
    protected String markTrackerValue() {
        return "QuotesOrderBookFragment";
    }


    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    public void setOnManualRefreshFinishedListener(OnManualRefreshFinishedListener listener) {
    }

    @Override
    public void setRates(Ticker.Rates rates) {

    }

    /**
     * The new currency value is not read here; the stored snapshot is simply rendered again.
     */
    @Override
    public void onPriceCurrencyChanged(Object priceCurrency) {
        if (mLastData != null) {
            refreshViews(mLastData);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Refetches the book at the step currently in effect.
     */
    @Override
    public void onManualRefresh(boolean showProgressBar) {
        getData();
    }

    /**
     * Called after each successful non-null fetch with the step used and the response's contract
     * id and contract site.
     */
    public interface TradeDepthChangedListener {
        void tradeDepthChanged(String lastStep, String contractId, String contractSite);
    }
}
