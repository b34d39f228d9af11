/*
 * Shows a list of trending market tickers and keeps the rows on screen updated live over a
 * WebSocket. The list is first filled from a cached JSON copy, then reloaded by a network task.
 * After a successful load, the visible rows are subscribed. When scrolling comes to rest, a
 * delayed message cancels every subscription and subscribes the rows now in view. Hiding, pausing
 * or losing user visibility cancels all subscriptions. Incoming ticker messages patch the matching
 * row in the shared dao and redraw the adapter. dao, subscribeList and the
 * startSubscribe..endSubscribe window are the state these paths share.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketFragment;
import com.ralrinia.app.adapter.MarketTrendingAdapter;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketTrendingTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketTrendingFragment extends AbsWebSocketFragment {

    private MarketTrendingAdapter mAdapter;
    private ListView trendingList;
    private boolean isLoading;
    /**
     * Holds the last successful network result and stays null until the first load succeeds.
     * subscribe and onMessageResponse both do nothing while it is null. Cached data shown at
     * startup goes only to the adapter, not here.
     */
    private GetMarketTrendingTask.MarketTrendingDao dao;
    /**
     * Ids currently subscribed over the socket. subscribe skips ids already in the list, so each
     * id is sent once until unSubscribe clears the list.
     */
    private List<String> subscribeList = new ArrayList<>();
    /**
     * Inclusive row range of the last accepted subscribe call. onMessageResponse searches only
     * these rows of dao.tickers; before any subscribe the range is 0..0.
     */
    private int startSubscribe = 0;
    private int endSubscribe;
    /**
     * Used only for the delayed first subscribe after a load.
     */
    private Handler handler = new Handler();
    /**
     * What-code for the resubscribe message. The scroll listener and setUserVisibleHint post and
     * remove this same value.
     */
    private int MESSAGE_SCROLL = 200;
    /**
     * On the scroll message, drops every current subscription and then subscribes the rows now
     * visible, so only on-screen tickers stay live.
     */
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MESSAGE_SCROLL) {
                unSubscribe();
                if (trendingList != null && trendingList.getAdapter() != null
                        && !trendingList.getAdapter().isEmpty()) {
                    int page_first = trendingList.getFirstVisiblePosition();
                    int page_end = trendingList.getLastVisiblePosition();
                    subscribe(page_first,page_end);
                }
            }
            return true;
        }
    });
    /**
     * True only while shown and visible to the user, false once hidden. subscribe and onConnected
     * do nothing while it is false.
     */
    private boolean isVisible = false;
    TextView chg;
    TextView price;
    private Map<String, Map<String, String>> rateMap;
    private int chgType;
    Map<String, Integer> map = new HashMap<>();

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.content_sc};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMinRefreshInterval(1000);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.fragment_market_trending, null);
        trendingList = (ListView) rootView.findViewById(R.id.trending_list);
        // Selects which open value a socket update writes into a row, and which change label is
        // shown. It is read again each time the fragment is shown.
        chgType = Config.getInstance().getChgType();
        chg = rootView.findViewById(R.id.chg);
        price = rootView.findViewById(R.id.price);
        mAdapter = new MarketTrendingAdapter(getContext());
        trendingList.setAdapter(mAdapter);
        // Cached JSON stored under the task name is shown before any network result arrives. A
        // parse or database failure is printed and ignored, so the view still opens.
        try {
            String dataResult = BKTribeCacheDBManager.getInstance().getData("GetMarketTrendingTask");
            if (!Misc.isEmptyOrNull(dataResult)) {
                Gson gson = new Gson();
                GetMarketTrendingTask.MarketTrendingDao cacheDao = gson.fromJson(dataResult, GetMarketTrendingTask.MarketTrendingDao.class);
                if (cacheDao != null && cacheDao.tickers != null) {
                    this.mAdapter.update(cacheDao);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        trendingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Opens the detail page first. The analytics event is sent only if a local pair
                // config exists for the id, and every path ends in trackListView.
                GetMarketTrendingTask.MarketTrendingDao.TickerBean marketItem =
                        (GetMarketTrendingTask.MarketTrendingDao.TickerBean) mAdapter
                                .getItem(position);
                if (marketItem == null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                QuotesDetailActivity.startActivity(getActivity(), marketItem.getId());
                MarketPairConfig config = BKMarketConfigDBManager.getInstance()
                        .getMarketPairConfig(marketItem.getId());
                if (config == null){
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                String symbl = config.getSymbol();
                // For example, symbol "ABC_DEF" with market currency "XYZ" gives trade_name "ABC
                // DEF/XYZ".
                symbl = symbl.replace("_", " ");
                String pair = "/" + config.getMarketCurrency();
                BKSensorsManager.sendEvent("MarketTradepairClick",
                        BKSensorsManager.getMarkerString("secondary_pagetype", "coin_category_hot_search"),
                        BKSensorsManager.getMarkerString("market_previous", "market"),
                        BKSensorsManager.getMarkerString("exchange", config.getSiteNameEn()),
                        BKSensorsManager.getMarkerString("trade_name", symbl + pair));
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        trendingList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns false on both paths, after offering the add-to-custom view when an item
                // exists.
                GetMarketTrendingTask.MarketTrendingDao.TickerBean marketItem =
                        (GetMarketTrendingTask.MarketTrendingDao.TickerBean) mAdapter.getItem(position);
                if (marketItem == null) {
                    return false;
                }
                Misc.showAddCustomView(getContext(), view, marketItem.getId());
                return false;
            }
        });
        trendingList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Coming to rest schedules a resubscribe after 1000 ms. A new touch scroll removes
                // any pending message, so resubscribing waits until the list has been still for a
                // full second.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 1000);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollHandler.removeMessages(MESSAGE_SCROLL);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        return rootView;
    }

    @Override
    protected void onRefresh() {

        // Prevents overlapping requests. If the fragment is detached when the callback runs, the
        // callback returns before clearing this flag; hiding the fragment also resets it.
        if (isLoading) {
            return;
        }
        isLoading = true;
        setRefreshAnimationEnabled(false);
        GetMarketTrendingTask.execute(new OnTaskFinishedListener<GetMarketTrendingTask.MarketTrendingDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetMarketTrendingTask.MarketTrendingDao data) {
                if (!isAdded()) {
                    return ;
                }
                isLoading = false;
                stopRefreshing();

                // On failure or empty data, dao and the shown rows are left unchanged.
                if (data == null || !Result.isSuccess(resultCode)) {
                    return;
                }
                dao = data;
                mAdapter.setAutoRefresh(isAutoRefresh);
                mAdapter.update(dao);
                // Subscribes only when nothing is subscribed yet. It reads the visible positions a
                // second after the adapter update, and checks visibility again at that time.
                if (subscribeList.size() == 0){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getUserVisibleHint() && trendingList != null && trendingList.getAdapter() != null
                                    && !trendingList.getAdapter().isEmpty()) {
                                int page_first = trendingList.getFirstVisiblePosition();
                                int page_end = trendingList.getLastVisiblePosition();
                                subscribe(page_first,page_end);
                            }
                        }
                    },1000);
                }

            }
        }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onConnected() {
        super.onConnected();
        // On each connection, subscribes the visible rows if none are listed. Otherwise it resends
        // an add for every id already in subscribeList, leaving the list and window as they are.
        if (isVisible && trendingList != null) {
            if (subscribeList.size() == 0) {
                int page_first = trendingList.getFirstVisiblePosition();
                int page_end = trendingList.getLastVisiblePosition();
                subscribe(page_first, page_end);
            } else {
                for (int i = 0; i < subscribeList.size(); i++) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("sub", "ticker");
                        params.put("id", subscribeList.get(i));
                        params.put("type", "add");
                        sendText(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void subscribe(int start,int end){

        // Requires visibility, a loaded non-empty dao, and start..end inside dao.tickers;
        // otherwise nothing changes, not even the stored window. Example: rows 3..9 visible with
        // 20 tickers stores window 3..9 and sends an add for each of those seven ids not yet
        // subscribed.
        if (getUserVisibleHint() &&dao != null && dao.tickers.size() != 0 && start >= 0 && end < dao.tickers.size() && isVisible) {
            startSubscribe = start;
            endSubscribe = end;
            for (int i = start; i <= end; i++) {
                JSONObject params = new JSONObject();
                try {
                    params.put("sub", "ticker");
                    params.put("id", dao.tickers.get(i).getId());
                    params.put("type", "add");
                    if (!subscribeList.contains(dao.tickers.get(i).getId())) {
                        subscribeList.add(dao.tickers.get(i).getId());
                        sendText(params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Sends a cancel for every listed id and empties the list. The stored window is left as is.
     */
    public void unSubscribe(){

        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject params = new JSONObject();
            try {
                params.put("sub", "ticker");
                params.put("id",subscribeList.get(i));
                params.put("type", "cancel");
                sendText(params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when becoming invisible with live subscriptions. The pending scroll message is
        // removed first so it cannot resubscribe afterward.
        if (!isVisibleToUser && subscribeList.size() != 0) {
            scrollHandler.removeMessages(MESSAGE_SCROLL);
            unSubscribe();

        }
    }
    @Override
    protected String markTrackerValue() {
        return "MarketTrendingFragment";
    }

    @Override
    public void onMessageResponse(String message) {
        // Only rows in the last subscribed window are searched, and the first row whose id matches
        // is updated before the loop stops. Example: with window 3..9, an update for the id at row
        // 5 is applied, while one for row 12 is ignored. Any exception while parsing or applying
        // it is printed and dropped.
        if (dao == null) return;
        try {
            WebSocketTicker ticker = new WebSocketTicker(message);
            if (ticker.isSuccess()){
                for (int i = startSubscribe;i<=endSubscribe;i++){
                    if (i < 0 ||i >= dao.tickers.size()){
                        break;
                    }
                    if (dao.tickers.size() == 0){
                        break;
                    }
                    GetMarketTrendingTask.MarketTrendingDao.TickerBean tickerBean = dao.tickers.get(i);
                    if (tickerBean.getId().equals(ticker.getId())){
                        tickerBean.setLast(ticker.getLast());
                        tickerBean.setTime(ticker.getTime());

                        // chgType 0 takes the 24-hour open, 1 the plain open and 2 the UTC open;
                        // any other value leaves open unchanged.
                        if(chgType == 0){
                            tickerBean.setOpen(ticker.getOpen_24());
                        } else if(chgType == 1){
                            tickerBean.setOpen(ticker.getOpen());
                        }else if(chgType == 2){
                            tickerBean.setOpen(ticker.getOpen_utc());
                        }
                        mAdapter.setAutoRefresh(true);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Hiding resets loading, marks the fragment invisible, cancels subscriptions and removes
        // this page from the connection manager. Showing reverses this only when the fragment is
        // resumed, attached and visible to the user.
        if (hidden) {
            isLoading = false;
            isVisible = false;
            unSubscribe();
            mTradeConnectManager.removeWebSocketPage(this);

        } else if (isResumed() && getActivity() != null) {
            if(!isVisibleToUser()){
                return;
            }
            mTradeConnectManager.addWebSocketPage(MarketTrendingFragment.this);
            isVisible =true;
            GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.QUOTES_MARKETS_SEARCHTRENDS, getClass().getSimpleName());
            BKSensorsManager.sendEvent("MarketPageview",
                    BKSensorsManager.getMarkerString("secondary_pagetype", "coin_category_hot_search"));
            chgType = Config.getInstance().getChgType();
            if(mAdapter != null){
                mAdapter.setChgType(chgType);
            }
            if(chg != null) {
                // chgType 0 shows the 24-hour label; any other value shows today's label.
                chg.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h) : getActivity().getResources().getString(R.string.market_chg_today));
            }
            if (price != null){
                // Location type 1 shows the plain label. Otherwise the CNY symbol is appended when
                // CNY is preferred, and the USD symbol for any other currency.
                if (Config.getInstance().getLocationType() == 1) {
                    price.setText(getActivity().getResources().getString(R.string.public_last_price));
                } else {
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        price.setText(getActivity().getResources().getString(R.string.public_last_price) + "("+ CurrencyType.CNY.getSymbol()+")");
                    } else {
                        price.setText(getActivity().getResources().getString(R.string.public_last_price) + "("+ CurrencyType.USD.getSymbol()+")");
                    }
                }
            }
            // The reload goes through onRefresh, whose success path subscribes the visible rows
            // when none are subscribed.
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a parent, the fragment is treated as shown only if the parent is visible, the
        // grandparent is a visible PriceFragment and this fragment is not hidden; any other
        // grandparent does nothing. With no parent, it is always treated as shown.
        if(getParentFragment() != null ){
            if(!getParentFragment().isHidden()){
                if( getParentFragment().getParentFragment() instanceof PriceFragment){
                    if(!getParentFragment().getParentFragment().isHidden()){
                        if(!isHidden()){
                            onFragmentHiddenChanged(false);
                        }
                    }
                }
            }
        }else{
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is treated as hiding, so subscriptions are cancelled and the page is
        // unregistered whenever the fragment leaves the foreground.
        onFragmentHiddenChanged(true);
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

}
