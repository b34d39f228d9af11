/*
 * Shows the recent trades of one market in a list that can be re-sorted by volume, with each row
 * given its share of the listed volume. Trades are first fetched with GetTradesTask. After the
 * first successful fetch, a market whose site title is "bkexchange" is subscribed on the trade
 * socket, and each pushed trade is put at the head of the list before a redraw. onResume, onPause
 * and onHiddenChanged add and remove the page from the socket manager and subscribe or cancel. A
 * 30-second handler loop refetches over HTTP after a socket disconnect, or while a market with
 * another site title is shown.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.DealListAdapter;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.asset.SortFlag;
import com.ralrinia.app.protocol.btckan.GetTradesTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KLineTradeFragment extends BaseFragment implements IPriceCurrencyChangeListener,IRefreshable,IWebSocketPage {
    public static final String ADD = "add";
    public static final String CANCEL = "cancel";
    private RecyclerView mRvDeal;//成交列表
    private ViewGroup mLlDeal;//成交排序按钮
    private String mMarketId;
    private View rootView;
    private WebSocketServiceConnectManager mTradeConnectManager;
    /**
     * True while no ADD subscription has been sent since the last pause; loadDealData sends one
     * and clears it, and onPause sets it back.
     */
    private boolean isNeedSub=true;
    private LinearLayout noData;

    private IconTextView ovolUpIcon, volDownIcon;
    /**
     * Current volume sort mode as a SortFlag flag value; changeTradeSortIcon advances it and every
     * redraw sorts by it.
     */
    private int mFlag_vol = SortFlag.NORMAL.getFlag();
    private DealListAdapter mDealListAdapter;
    private MarketPairConfig mMarketConfig;
    private static final int AUTO_REFRESH = 1;
    /**
     * Time in ms of the last redraw accepted by the one-second throttle in refreshVDealView; zero
     * means none yet.
     */
    private long refreshTime;

    /**
     * Stores the market id under the key that onCreate reads back, so the fragment must be built
     * here: without arguments getArguments() would be null in onCreate.
     */
    public static KLineTradeFragment newInstance(String marketId) {
        KLineTradeFragment marketProductDetailTradeFragment = new KLineTradeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mMarketId", marketId);
        marketProductDetailTradeFragment.setArguments(bundle);
        return marketProductDetailTradeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMarketId = getArguments().getString("mMarketId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so when the view is recreated the same hierarchy
        // is returned and setup, socket registration and the first load run once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.kline_trade_fragment_layout, container, false);
            mRvDeal = (RecyclerView) rootView.findViewById(R.id.rv_deal);
            mLlDeal = (ViewGroup) rootView.findViewById(R.id.ll_deal);
            ovolUpIcon = (IconTextView) rootView.findViewById(R.id.ovol_up_icon);
            volDownIcon = (IconTextView) rootView.findViewById(R.id.vol_down_icon);
            noData = (LinearLayout) rootView.findViewById(R.id.no_data);
            // May be null; then subTradeVol sends nothing, the throttle is skipped and no polling
            // starts on resume.
            mMarketConfig= BKMarketConfigDBManager.getInstance().getMarketPairConfig(mMarketId);
            mTradeConnectManager = SocketManager.getTradeSocketInstance();
            mTradeConnectManager.addWebSocketPage(this);
            initDealView();
        }
        return rootView;
    }
    private void initDealView() {
        //成交列表初始化
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvDeal.setLayoutManager(linearLayoutManager);
        mDealListAdapter = new DealListAdapter(getContext());
        mRvDeal.setAdapter(mDealListAdapter);

        // Each tap on the sort header advances the sort mode and redraws.
        rootView.findViewById(R.id.ll_deal).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                changeTradeSortIcon();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setVolTitle();
        loadDealData();

    }

    public void setVolTitle() {
        if (mMarketConfig != null && mMarketConfig.getFuture() != null) {
            String volTitle = mMarketConfig.getFuture().getTitle();
        }
    }

    /**
     * Last successful HTTP result; socket pushes are ignored until it is set, and currency changes
     * redraw from it without refetching.
     */
    private GetTradesTask.TradesDao mLastTradesDao;
    private void loadDealData() {
        if(Misc.isEmptyOrNull(mMarketId)){
            return;
        }
        GetTradesTask.execute(mMarketId, new OnTaskFinishedListener<GetTradesTask.TradesDao>() {
                    @Override
                    public void onTaskFinished(int resultCode,
                                               String info,
                                               GetTradesTask.TradesDao tradesData) {
                        // Results that arrive after the fragment is detached are dropped, since
                        // getActivity() and the views can no longer be used.
                        if (!isAdded())
                            return;

                        if (Result.isFail(resultCode)) {
                            Misc.showToast(getActivity(), info);
                            mRvDeal.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            return;
                        }

                        if (tradesData == null) {
                            mRvDeal.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            return;
                        }

                        mLastTradesDao = tradesData;
                        refreshVDealView(mLastTradesDao);
                        // Subscribes on the first successful load after creation or a pause, not
                        // on every refresh.
                        if (isNeedSub) {
                            subTradeVol(ADD);
                            isNeedSub = false;
                        }

                    }
                },null
        );
    }

    List<GetTradesTask.TradeDao> mTradesList = new ArrayList<>();
    List<GetTradesTask.TradeDao> mTradesListCopy = new ArrayList<>();
    private void refreshVDealView(GetTradesTask.TradesDao tradesDao) {

        // Socket-driven markets redraw at most once a second: a call at t=0 sets refreshTime and
        // draws, one at t=400 ms returns, and one at t=1200 ms draws and moves refreshTime.
        if(mMarketConfig!=null&& mMarketConfig.getSiteTitle().equals("bkexchange")){
            if(refreshTime==0){
                refreshTime = System.currentTimeMillis();
            }else if(System.currentTimeMillis()-refreshTime<1000){
                return;
            }
            refreshTime = System.currentTimeMillis();
        }
        mTradesList = tradesDao.getTrades();

        // A null list is replaced with an empty one so the copy below still works.
        if(mTradesList==null|| mTradesList.size()==0){
            if (mTradesList == null) {
                mTradesList = new ArrayList<>();
            }
            mRvDeal.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }else{
            mRvDeal.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }

        // sortTradeList sorts a sub-list view, which reorders its backing list, so the trades are
        // copied into mTradesListCopy first and mTradesList keeps its order.
        mTradesListCopy.clear();
        mTradesListCopy.addAll(mTradesList);
        mDealListAdapter.updateList(calculateTradePercent(sortTradeList(mFlag_vol,mTradesListCopy)),mMarketId);

    }

    @Override
    public void onPriceCurrencyChanged(Object event) {
        if (mLastTradesDao != null) {
            refreshVDealView(mLastTradesDao);
        }
    }

    public void changeTradeSortIcon() {
        // The flag wraps into 0 to n-1, where n is the number of SortFlag constants; with n = 3, a
        // flag of 2 becomes 3 % 3 = 0.
        int flag = ++mFlag_vol;
        mFlag_vol = flag % SortFlag.values().length;

        if (mFlag_vol == SortFlag.NORMAL.getFlag()) {
            volDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)));
            ovolUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)));
        } else if (mFlag_vol == SortFlag.UP.getFlag()) {
            volDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)));
            ovolUpIcon.setTextColor(getContext().getResources().getColor(R.color.blue));

        } else if (mFlag_vol == SortFlag.DOWN.getFlag()) {
            volDownIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
            ovolUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)));

        }
        // Redraws from mTradesList like refreshVDealView, but without the one-second throttle.
        mTradesListCopy.clear();
        mTradesListCopy.addAll(mTradesList);
        mDealListAdapter.updateList(calculateTradePercent(sortTradeList(mFlag_vol,mTradesListCopy)),mMarketId);
    }

    /*
     * 成交列表排序
     * */
    static final int LIST_AMOUNT_VOL = 50;//显示的最大条数

    /**
     * Returns a view of at most the first LIST_AMOUNT_VOL entries, e.g. the first 50 of 80. It is
     * sorted in place by TradeDao's natural order for UP or by DownComparator for DOWN, and left
     * as is for any other flag. The result is backed by tradeList, so changes to either show in
     * the other.
     */
    public List<GetTradesTask.TradeDao> sortTradeList(int sortFlag, List<GetTradesTask.TradeDao> tradeList) {
        synchronized (tradeList) {
            List<GetTradesTask.TradeDao> tradeDaos = tradeList.subList(0, tradeList.size() < LIST_AMOUNT_VOL ? tradeList.size() : LIST_AMOUNT_VOL);
            if (sortFlag == SortFlag.UP.getFlag()) {
                Collections.sort(tradeDaos);
            } else if (sortFlag == SortFlag.DOWN.getFlag()) {
                Collections.sort(tradeDaos, new GetTradesTask.DownComparator());
            }
            return tradeDaos;
        }
    }

    /*
     * 计算百分比
     * */
    public List<GetTradesTask.TradeDao> calculateTradePercent(List<GetTradesTask.TradeDao> tradeList) {
        // Each percent is the trade's volume over the summed volume of the listed trades: volumes
        // "2" and "6" give a total of 8 and percents 0.25 and 0.75. Empty or null volumes count as
        // nothing and get no percent.
        float allTurnover = 0;

        for (int i = 0; i < tradeList.size(); i++) {
            if (!Misc.isEmptyOrNull(tradeList.get(i).getVolume())) {
                allTurnover += Float.valueOf(tradeList.get(i).getVolume());
            }
        }

        for (int i = 0; i < tradeList.size(); i++) {
            if (!Misc.isEmptyOrNull(tradeList.get(i).getVolume())) {
                // With a zero total, every percent keeps its earlier value, which avoids dividing
                // by zero.
                if (allTurnover != 0) {
                    tradeList.get(i).setPercent(Float.valueOf(tradeList.get(i).getVolume()) / allTurnover);
                }
            }

        }
        return tradeList;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Refetches the whole list over HTTP; used by the poll loop, IRefreshable and becoming
     * unhidden.
     */
    public void doRefresh() {
        loadDealData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops polling, cancels the socket subscription and leaves the socket manager; clearing
        // isNeedSub makes the next successful load subscribe again.
        mHandler.removeMessages(AUTO_REFRESH);


        subTradeVol(CANCEL);
        mTradeConnectManager.removeWebSocketPage(this);
        isNeedSub = true;
    }
    @Override
    protected String markTrackerValue() {
        return "KLineTradeFragment";
    }

    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume skips this, because onCreateView has already registered the page and
        // started the first load.
        if (!isFirst) {
            mTradeConnectManager.addWebSocketPage(this);
            loadDealData();
        }

        // Markets with any other site title get no socket pushes, so they are kept current by the
        // 30-second poll.
        if (mMarketConfig != null && !mMarketConfig.getSiteTitle().equals("bkexchange")) {
            mHandler.sendEmptyMessageDelayed(AUTO_REFRESH, 30000);
    }
        isFirst = false;
    }

    @Override
    public void onDestroy() {
        mHandler.removeMessages(AUTO_REFRESH);
        super.onDestroy();
    }

    private final MyHandler mHandler = new MyHandler(this);
    /**
     * 使用静态的Handler对象，外部类的引用的话，不会导致Handler 内存泄漏
     */
    private static class MyHandler extends Handler {
        private final WeakReference<KLineTradeFragment> priceFragmentWeakReference;

        public MyHandler(KLineTradeFragment fragment) {
            priceFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            KLineTradeFragment priceFragment = priceFragmentWeakReference.get();
            if (priceFragment != null) {
                // The message is rescheduled every time, even when the fragment is hidden and no
                // refresh runs, so the loop goes on until removeMessages is called or the fragment
                // is collected.
                if (msg.what == AUTO_REFRESH) {
                    if (priceFragment.isVisible() && priceFragment.getUserVisibleHint() && priceFragment.isAdded()) {
                        priceFragment.doRefresh();
                    }
                    sendEmptyMessageDelayed(AUTO_REFRESH,30000);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible registers, subscribes and refetches at once. Hiding reverses this and
        // stops the poll loop.
        if (!hidden) {
            mTradeConnectManager.addWebSocketPage(this);
            subTradeVol(ADD);
            doRefresh();
            if (mMarketConfig != null && !mMarketConfig.getSiteTitle().equals("bkexchange")) {
                mHandler.sendEmptyMessageDelayed(AUTO_REFRESH, 30000);
            }
        } else {
            mTradeConnectManager.removeWebSocketPage(this);
            mHandler.removeMessages(AUTO_REFRESH);
            subTradeVol(CANCEL);
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }




    @Override
    public void refresh() {
        doRefresh();
    }

    @Override
    public void sendText(String msg) {

    }

    @Override
    public void setRates(Ticker.Rates rates) {

    }

    /**
     * Only "bkexchange" markets are subscribed. The pair joins the upper-cased symbol and
     * currency, e.g. "btc" and "usdt" give "BTCUSDT", and type is ADD or CANCEL.
     */
    public void subTradeVol(String sub) {

        if (mMarketConfig == null) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            if (mMarketConfig.getSiteTitle().equals("bkexchange")) {
                params.put("sub", "trade_record");
                params.put("trade_pair", mMarketConfig.getSymbol().toUpperCase() + mMarketConfig.getMarket().getCurrency().toUpperCase());
                params.put("type", sub);
                params.put("deflate", "1");
                mTradeConnectManager.sendText(params.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public void reconnect() {
        // Once the socket is back, pushes replace polling, so the subscription is resent and the
        // poll loop stopped.
        subTradeVol(ADD);
        mHandler.removeMessages(AUTO_REFRESH);
    }

    @Override
    public void onConnected() {
        subTradeVol(ADD);
        mHandler.removeMessages(AUTO_REFRESH);
    }

    @Override
    public void onDisconnected() {

        // Falls back to polling while the socket is down, whatever the site title.
        mHandler.sendEmptyMessageDelayed(AUTO_REFRESH, 30000);
    }

    @Override
    public void onMessageResponse(String message) {
        JSONObject object = null;
        try {
            // Pushes before the first successful HTTP load are dropped, since the list and adapter
            // are not yet filled.
            if (mLastTradesDao == null) {
                return;
            }
            object = new JSONObject(message);
            String type = object.optString("type");
            if (type.equals("trade_record")) {
                // start_date is read as seconds and turned into milliseconds.
                long time = object.getLong("start_date") * 1000;
                String volume = object.optString("amount");
                int tradeType = object.optInt("trade_type");
                double price = object.optDouble("close");
                GetTradesTask.TradeDao tradeDao = new GetTradesTask.TradeDao(time, "", volume, tradeType, 0f, price);
                // The pushed trade goes at the head of mTradesList, then the list is redrawn under
                // the same throttle.
                mTradesList.add(0, tradeDao);
                refreshVDealView(mLastTradesDao);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
