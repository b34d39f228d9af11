/*
 * Shows five trading-data panels for one market and keeps them filled from a shared fetch. The
 * first time the page is visible with nothing loaded, it requests every series at the 5-minute
 * interval with no tip type, then sorts the returned beans by their update flags into the five
 * panels, along with their tip texts. When a panel's time selector changes, the shared callback
 * fetches again, and the reply refreshes only the panel whose type string it names. A loaded flag
 * stops the full fetch from running again on later visibility changes.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.KTradingChartView;
import com.ralrinia.app.Kchart.chart.TradingDataItemView;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chart.GetTradingDataTask;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TradingDataFragment extends BaseFragment implements KTradingChartView.KChartRefreshListener {
    private MarketDao mMarketDao;
    private String mMarketId;
    /**
     * Set only at the end of refreshViews, after a non-empty list. A failed, null or empty first
     * fetch therefore leaves it false, and the full fetch is tried again the next time the page
     * becomes visible.
     */
    private boolean isLoaded;
    private TradingDataItemView mTradingDataItemView0;
    private TradingDataItemView mTradingDataItemView1;
    private TradingDataItemView mTradingDataItemView2;
    private TradingDataItemView mTradingDataItemView3;
    private TradingDataItemView mTradingDataItemView4;

    private View rootView;

    /**
     * The market id is kept in the arguments Bundle rather than in a field, so it is still there
     * when the system recreates the fragment; onCreateView reads it back.
     */
    public static TradingDataFragment newInstance(String marketId) {
        TradingDataFragment fragment = new TradingDataFragment();
        Bundle args = new Bundle();
        args.putSerializable("marketId", marketId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_trading_data,
                container, false);
        rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        mTradingDataItemView0 = (TradingDataItemView) rootView.findViewById(R.id.trading_data_view0);
        mTradingDataItemView1 = (TradingDataItemView) rootView.findViewById(R.id.trading_data_view1);
        mTradingDataItemView2 = (TradingDataItemView) rootView.findViewById(R.id.trading_data_view2);
        mTradingDataItemView3 = (TradingDataItemView) rootView.findViewById(R.id.trading_data_view3);
        mTradingDataItemView4 = (TradingDataItemView) rootView.findViewById(R.id.trading_data_view4);
        // The id and DAO are only set once the view exists. Until then onVisibleToUserChanged sees
        // a null id, and its empty check skips the fetch.
        mMarketId = (String) getArguments().getSerializable("marketId");
        mMarketDao = BKMarketConfigDBManager.getInstance().getMarketDao(mMarketId);
        initView();
        return rootView;
    }

    /**
     * The type strings set here are the same values refreshViews matches in its switch, so a
     * changed string here needs the same change there.
     */
    public void initView() {
        mTradingDataItemView0.setCoin(mMarketDao.getCoin());
        mTradingDataItemView0.setCurrency(mMarketDao.getCurrency());
        mTradingDataItemView0.setType("hold");
        mTradingDataItemView1.setType("whale_long_short");
        mTradingDataItemView2.setType("whale_hold");
        mTradingDataItemView3.setType("long_short_account");
        mTradingDataItemView4.setCoin(mMarketDao.getCoin());
        mTradingDataItemView4.setCurrency(mMarketDao.getCoin());
        mTradingDataItemView4.setType("taker_buy_sell");
        mTradingDataItemView0.setOnchangeTimeCallback(onChangeTimeCallback);
        mTradingDataItemView1.setOnchangeTimeCallback(onChangeTimeCallback);
        mTradingDataItemView2.setOnchangeTimeCallback(onChangeTimeCallback);
        mTradingDataItemView3.setOnchangeTimeCallback(onChangeTimeCallback);
        mTradingDataItemView4.setOnchangeTimeCallback(onChangeTimeCallback);
    }

    /**
     * One callback serves all five panels. Its first value goes to the task in the position where
     * the first load passes an interval constant, and its second becomes the tip type that picks
     * the panel to refresh.
     */
    TradingDataItemView.onChangeTimeCallback onChangeTimeCallback= new TradingDataItemView.onChangeTimeCallback() {
        @Override
        public void onChangeTime(String type, String time) {
            getData(mMarketId, type, time);
        }
    };

    /**
     * The activity is passed to the task only for a full fetch, meaning a null or empty tip type;
     * single-panel fetches pass null. An empty but non-null tip type still reaches the switch in
     * refreshViews, where no case matches.
     */
    public void getData(final String marketId, String type, final String tipType) {
        GetTradingDataTask.execute(marketId, type, new OnTaskFinishedListener<GetTradingDataTask.TradingDataDao>() {
            @Override
            public void onTaskFinished(int success, String errMessage, GetTradingDataTask.TradingDataDao data) {
                // The reply comes back asynchronously, so the fragment may have been detached by
                // then, and touching its views or activity is skipped.
                if (!isAdded()) {
                    return;

                }
                // A failed or empty reply is dropped without a message, and the panels keep their
                // previous data.
                if (data == null || Result.isFail(success)) {
                    return;
                }
                refreshViews(tipType, data);
            }
        }, Misc.isEmptyOrNull(tipType) ? getActivity() : null);
    }

    /**
     * Synchronized on the fragment instance, so replies that arrive together fill the panels one
     * at a time.
     */
    private synchronized void refreshViews(String tipType, GetTradingDataTask.TradingDataDao data) {

        // Returning here leaves isLoaded unchanged, so an empty first reply counts as not loaded.
        if (data.getList() == null || data.getList().size() == 0) {
            return;
        }

        List<KLineBean> holdList = new ArrayList<>();
        List<KLineBean> whaleList = new ArrayList<>();
        List<KLineBean> whale_holdList = new ArrayList<>();
        List<KLineBean> longShortList = new ArrayList<>();
        List<KLineBean> buySellList = new ArrayList<>();

        // A null tip type means a full load. Each flag is tested on its own, so one bean can land
        // in several lists: a bean flagged for both hold and whale goes to panel 0 and panel 1.
        if (tipType == null) {
            for (KLineBean bean : data.getList()) {
                if (bean.isUpdatedHold()) {
                    holdList.add(bean);
                }
                if (bean.isUpdatedWhale()) {
                    whaleList.add(bean);
                }

                if (bean.isUpdatedWhaleHold()) {
                    whale_holdList.add(bean);
                }

                if(bean.isUpdatedLongShort()){
                    longShortList.add(bean);
                }
                if(bean.isUpdatedBuySell()){
                    buySellList.add(bean);
                }
            }
            // Tips stay empty strings when the reply carries no tips object. Panel 0 always gets a
            // null tip.
            String tips_1 = "";
            String tips_2 = "";
            String tips_3 = "";
            String tips_4 = "";
            if (data.getTips() != null) {
                tips_1 = data.getTips().getWhaleLongShort();
                tips_2 = data.getTips().getWhaleHold();
                tips_3 = data.getTips().getLongShortAccount();
                tips_4 = data.getTips().getTakerBuySell();
            }

            mTradingDataItemView0.setData(holdList, null);
            mTradingDataItemView1.setData(whaleList, tips_1);
            mTradingDataItemView2.setData(whale_holdList, tips_2);
            mTradingDataItemView3.setData(longShortList, tips_3);
            mTradingDataItemView4.setData(buySellList, tips_4);

        } else {
            // Each case filters only its own flag and calls the one-argument setData, which passes
            // no tip text. A value that matches no case updates no panel but still marks the
            // fragment as loaded.
            switch (tipType) {
                case "hold":
                    for (KLineBean bean : data.getList()) {
                        if (bean.isUpdatedHold()) {
                            holdList.add(bean);
                        }
                    }
                    mTradingDataItemView0.setData(holdList);
                    break;
                case "whale_long_short":
                    for (KLineBean bean : data.getList()) {
                        if (bean.isUpdatedWhale()) {
                            whaleList.add(bean);
                        }
                    }
                    mTradingDataItemView1.setData(whaleList);
                    break;
                case "whale_hold":
                    for (KLineBean bean : data.getList()) {
                        if (bean.isUpdatedWhaleHold()) {
                            whale_holdList.add(bean);
                        }
                    }
                    mTradingDataItemView2.setData(whale_holdList);
                    break;
                case "long_short_account":
                    for(KLineBean bean : data.getList()){
                        if(bean.isUpdatedLongShort()){
                            longShortList.add(bean);
                        }
                    }
                    mTradingDataItemView3.setData(longShortList);
                    break;
                case "taker_buy_sell":
                    for(KLineBean bean : data.getList()){
                        if(bean.isUpdatedBuySell()){
                            buySellList.add(bean);
                        }
                    }
                    mTradingDataItemView4.setData(buySellList);
                    break;
            }
        }
        isLoaded = true;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    public void onLoadMoreBegin(KTradingChartView chart) {

    }

    /**
     * Both the data fetch and the analytics event run only when the page becomes visible and the
     * market id is known.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInitialisedCallback) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInitialisedCallback);
        if (isVisibleToUser && !Misc.isEmptyOrNull(mMarketId)) {
            // Later visibility changes skip the fetch once a reply has been applied. The time
            // selectors handle any reloads after that.
            if (!isLoaded) {
                getData(mMarketId, SelectorTime.MIN_5, null);
            }
            // The page-view event is sent on every visible transition, whether or not data was
            // fetched. It is skipped only when no pair config exists, and the trade name joins
            // coin and currency with a slash, such as coin/currency.
            MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mMarketId);
            if (config != null) {
                BKSensorsManager.sendEvent("MarketDetailPageview",
                        BKSensorsManager.getMarkerString("secondary_pagetype",
                                "trading_data"),
                        BKSensorsManager.getMarkerString("exchange", config.getSiteNameEn()),
                        BKSensorsManager.getMarkerString("trade_name", config.getMarketCoin() + "/" + config.getMarketCurrency()));
            }
        }
    }

    /**
     * With SOURCE retention the annotation itself is discarded at compile time, and only its
     * String constants are used. MIN_5 is the interval of the first load.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectorTime {
        String MIN_5 = "5m";
        String MIN_15 = "15m";
        String MIN_30 = "30m";
        String H_1 = "1h";
        String H_2 = "2h";
        String H_4 = "4h";
        String H_6 = "6h";
        String H_12 = "12h";
        String D_1 = "1d";
    }

}
