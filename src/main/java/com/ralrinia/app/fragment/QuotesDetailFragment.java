/*
 * Shows the detail page for one market pair. It looks up the pair's configuration by the id passed
 * in the arguments and places either a candlestick chart fragment or a histogram/curve chart
 * fragment in the chart container. A tab pager of extra fragments is built from flags in the
 * fetched ticker. Ticker data first comes from an asynchronous task in refreshTicker, after which
 * subscribe and subTradeDepth send JSON subscription messages over WebSocket; onMessageResponse
 * then patches the cached ticker, appends k-line bars and pushes depth lists to the tab fragments.
 * A weakly referencing handler polls while the socket is down and delays k-line resubscription by
 * one second, and KChatHeightchange recomputes the chart and screenshot heights whenever the
 * header, indicator rows or ticker state change.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.Kchart.bean.DepthDataBean;
import com.ralrinia.app.Kchart.bean.IndexLineBean;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.bean.KLineSetting;
import com.ralrinia.app.Kchart.chart.KChartScrollListener;
import com.ralrinia.app.Kchart.chart.KChartSubLineListener;
import com.ralrinia.app.Kchart.chart.UpdateTickerListener;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketFragment;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.IndexAdapter;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.customview.KChartHeadView;
import com.ralrinia.app.customview.KLineSettingDrawerView;
import com.ralrinia.app.customview.QuotesStickyNavLayout;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.quotes.OnHeaderHeightChangedListener;
import com.ralrinia.app.customview.quotes.OnHistoryTrendDataUpdateListener;
import com.ralrinia.app.customview.quotes.QuotesAlertView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.ticker.GetMarketTickerRichTask;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IManualRefreshable;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.RateUtil;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.SpotInteraction;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 币兑换价格详情界面
 */
public class QuotesDetailFragment extends AbsWebSocketFragment implements
        IManualRefreshable, IManualRefreshable.OnManualRefreshFinishedListener,
        IPriceCurrencyChangeListener, OnHistoryTrendDataUpdateListener {

    /**
     * Alert strip above the chart. Its reported height is added to the screenshot container height
     * in KChatHeightchange, and it is refreshed with every fetched ticker.
     */
    private QuotesAlertView topMessagesView;


    /**
     * Header that renders the ticker prices. Its measured height is part of every screenshot
     * height sum, and it is the source of the price-type change and price-tap callbacks wired in
     * onCreateContentView.
     */
    public KChartHeadView kChartHeadView;

    /**
     * Market id read from the "market_config" argument. It is the key for the configuration
     * lookup, the ticker task, the rate lookups and every child fragment created here.
     */
    private String mMarketId;

    /**
     * Told whether to show the sub title; the scroll listener calls it only when the scroll offset
     * crosses 40dp, not on every scroll event.
     */
    private KChartScrollListener mKChartScrollListener;

    /**
     * Receives the fetched ticker, notice updates, toolbar prices and index ticker updates; every
     * use checks it for null.
     */
    private UpdateTickerListener mUpdateTickerListener;

    private OnPriceClickListener mOnPriceClickListener;

    /**
     * Only one of the two chart fragments is ever created by initKChart, chosen by the chart
     * template, so the other stays null and each use checks both.
     */
    private IndexChartFragment mIndexChartFragment;

    private KChartFragment mKChartFragment;

    /**
     * Settings drawer supplied through setmCustomDrawerView. It has to be set before the content
     * view is created, because the change-type listener is attached there and initKChart hands it
     * to the chart fragment.
     */
    private KLineSettingDrawerView mCustomDrawerView;

    /**
     * Carries the AUTO_REFRESH, AUTO_REFRESH_K and SUB_KLINE messages handled by MyHandler;
     * clearing its queue stops polling and any pending k-line resubscription at once.
     */
    private Handler mTickerHandler = new MyHandler(this);
    /**
     * Stays true until the first onResume finishes, so the indicator settings initKChart has just
     * read are not reloaded on that first resume.
     */
    private boolean isFirst = true;

    /**
     * Horizontal lists of main-chart and sub-chart indicator toggles; they are filled only on the
     * candlestick path in initIndexAdapter.
     */
    private RecyclerView major;
    private RecyclerView minor;
    private IndexAdapter majorAdapter;
    private IndexAdapter minorAdapter;
    /**
     * All selectable main and sub indicator names, read from Config.
     */
    private List<String> majorList;
    private List<String> minorList;
    /**
     * Selected main and sub indicators. The size of indexShow times 58dp is added to the chart
     * height, so it has to be updated before KChatHeightchange runs.
     */
    private List<String> mainShow;
    private List<String> indexShow;
    /**
     * Set to PriceCurrency.DEFAULT wherever it is assigned here; it selects the conversion branch
     * for depth prices and k-line values.
     */
    private PriceCurrency priceCurrency;

    /**
     * Values of the "type" field in every subscription message: ADD subscribes and CANCEL
     * unsubscribes.
     */
    private static final String ADD = "add";
    private static final String CANCEL = "cancel";
    /**
     * Container whose height is set to header plus chart plus alert height, so it exactly wraps
     * the visible chart area.
     */
    private LinearLayout mScreenshotContent;
    /**
     * Holds the indicator toggle rows. Its on-screen position decides whether scrolling is locked
     * when there are no child tabs.
     */
    private ViewGroup mSelectedIndexLayout;


    private FrameLayout mKchartContainer;
    private LinearLayout mKchartEmptyLayout;
    private TribeEmptyView mKchartEmptyView;

    /**
     * Message id for the delayed k-line resubscription; fastSubKLine keeps at most one of these
     * queued.
     */
    private static final int SUB_KLINE = 500;//订阅k线

    /**
     * Scroll container whose scroll offset drives pull-to-refresh, the scroll lock and the
     * sub-title switch.
     */
    private QuotesStickyNavLayout mNestedScrollView;

    /**
     * Period from the last subKLine(period) call. Its tick interval builds every KLineBean created
     * from socket messages, and it is passed to the chart with each bar.
     */
    private CandleStickPeriod duration;
    /**
     * Selects which window of socket ticker fields is applied: 0 uses the 24h getters, 1 the plain
     * getters and 2 the utc getters; other values leave high, low, volume and change untouched.
     */
    private int chgType;
    /**
     * Set only when the fetched ticker carries an index ticker whose configuration exists locally;
     * when set, it is subscribed and unsubscribed along with the main ticker.
     */
    public Ticker.Index_Ticker index_ticker;

    /**
     * When non-empty, this id replaces the ticker id in the k-line subscription; the volume
     * subscription always uses the ticker id.
     */
    public String mDirectId;
    /**
     * Duration string of the current k-line period. Incoming k-line and volume messages are
     * accepted only when their "period" equals it, so bars for a previous period are dropped.
     */
    private String mNewDuration;


    /**
     * True until subscribe has run once. The first call sends only ticker subscriptions and skips
     * the k-line one; it is separate from isFirst.
     */
    private boolean isFrist = true;


    /**
     * Stores the id under "market_config" with putSerializable; onCreateContentView reads it back
     * with getString, which works because the value is a String. It also registers the tab with
     * the tracker under the same value that markTrackerValue returns.
     */
    public static QuotesDetailFragment newInstance(String marketId) {
        QuotesDetailFragment fragment = new QuotesDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("market_config", marketId);
        fragment.setArguments(args);
        TrackerFragmentUtils.getmInstance().addFirstTab(QuotesDetailFragment.class.getSimpleName(), new IndexBean(fragment.markTrackerValue(), false));

        return fragment;
    }

    /**
     * The flag is assigned before super.onCreate so the value is already in place when the base
     * class's onCreate runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        isOpenRefreshAnimation = false;
        super.onCreate(savedInstanceState);
        setNeedUnRegisterManager(false);
    }


    /**
     * Throws IllegalArgumentException when the host context does not implement SpotInteraction.
     * The kept reference later receives quick-trade support, the trade pair and buy/sell prices.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof SpotInteraction)) {
            throw new IllegalArgumentException(
                    "activity must implements FragmentInteraction");
        }
        mSpotInteraction = (SpotInteraction) context;
    }


    @Override
    public String markTrackerValue() {
        return "QuotesDetailFragment";
    }

    /**
     * Binds all views, registers with EventBus and reads the pair configuration. When the id is
     * empty or the configuration is missing it returns the bare root, so the chart, the listeners
     * and the contract socket registration are never set up for that view.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_quotes_detail, container, false);
        topMessagesView = (QuotesAlertView) rootView.findViewById(R.id.top_messages);
        mNestedScrollView = (QuotesStickyNavLayout) rootView.findViewById(R.id.kchart_scrollview);
        mScreenshotContent = (LinearLayout) rootView.findViewById(R.id.screenshot_content);

        mKchartContainer = (FrameLayout) rootView.findViewById(R.id.kchart_container);
        mKchartEmptyView = (TribeEmptyView) rootView.findViewById(R.id.kchart_empty_view);
        mKchartEmptyLayout = (LinearLayout) rootView.findViewById(R.id.kchart_empty_layout);
        kChartHeadView = (KChartHeadView) rootView.findViewById(R.id.kChartHeadView);
        mSelectedIndexLayout = (ViewGroup) rootView.findViewById(R.id.selected_index_layout);
        major = (RecyclerView) rootView.findViewById(R.id.major);
        minor = (RecyclerView) rootView.findViewById(R.id.minor);
        mExtendedIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        mExtendedViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        mIndicatorLayout = (ViewGroup) rootView.findViewById(R.id.indicator_layout);
        mIndicatorBottomLine = rootView.findViewById(R.id.indicator_bottom_line);

        // EventBus rejects a second registration of the same subscriber, and the view can be
        // recreated while this fragment instance lives on, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (mClassicsHeader != null) {
            mClassicsHeader.setTitleColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
            mClassicsHeader.setArrowColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
        }
        chgType = Config.getInstance().getChgType();


        if (getArguments() != null) {
            mMarketId = getArguments().getString("market_config");
        }
        // A null or empty id skips the lookup, and then the null configuration check below returns
        // early.
        if (!Misc.isEmptyOrNull(mMarketId)) {
            mMarketPairConfig = BKMarketConfigDBManager.getInstance()
                    .getMarketPairConfig(mMarketId);
        }
        if (mMarketPairConfig == null) {
            return rootView;
        }
        // The "bkindex" site marks the global index case. It changes the header setup, the
        // indicator settings that are read, the chart height branch and one tab label.
        isBkGlobalIndex = "bkindex".equals(mMarketPairConfig.getMarketSite());

        kChartHeadView.preInitTickerHeader(isBkGlobalIndex, mMarketPairConfig);
        mMarketName = mMarketPairConfig.getMarketCoin();
        setCustomMark(BkTrackerKeyHelper.QUOTES_MARKET_DETAIL + "/" + BkTrackerKeyHelper.PRICE + "?id=" + mMarketId);

        mMarketSite = mMarketPairConfig.getName();

        // The currency is reset to DEFAULT and saved to Config before the chart fragments are
        // created in initKChart.
        priceCurrency = PriceCurrency.DEFAULT;
        Config.getInstance().saveCurrentPriceCurrency(priceCurrency);
        // Must run after mMarketPairConfig and isBkGlobalIndex are set, because it reads the chart
        // template and the index settings that depend on them.
        initKChart();

        mNestedScrollView.setOnScrollListener(new QuotesStickyNavLayout.onScrollListener() {

            @Override
            public void showTitle(int y) {

                // Before the first ticker arrives, scroll events change nothing.
                if (mLastTicker == null) {
                    return;
                }

                // Pull-to-refresh is allowed only while within 5px of the top; for example y=3
                // enables it and y=6 disables it.
                mRefreshLayout.setEnableRefresh(y <= 5);

                // Lock rule for pages without child tabs: if the distance from the indicator
                // layout to the screen bottom exceeds 120dp, the scroll view stops scrolling. With
                // a 2000px screen, the layout at 1500px and 120dp as 360px, 500 > 360 locks it.
                int windowHeight = Misc.getScreenSize().y;

                //获取mSelectedIndexLayout在屏幕中的坐标
                int[] kchartPos = new int[2];
                mSelectedIndexLayout.getLocationOnScreen(kchartPos);
                //定位到 全局剩上面120dp ，可以锁定scrollview
                if (!hasChildTab) {
                    if (windowHeight - kchartPos[1] > Misc.dpToPx(120)) {
                        mNestedScrollView.setCanScroll(false);
                    } else {
                        mNestedScrollView.setCanScroll(true);
                    }
                }

                // The two flags make the listener fire only when the 40dp line is crossed.
                // Scrolling from y=30 to 50 to 60 sends false once; going back to 20 sends true
                // once.
                if (mKChartScrollListener != null) {
                    if (y > Misc.dpToPx(40)) {
                        if (!isInSubSubTitleArea) {
                            mKChartScrollListener.scrollToShowSubTitle(false);
                            isInSubSubTitleArea = true;
                            isInSubTitleArea = false;
                        }
                    } else {
                        if (!isInSubTitleArea) {
                            mKChartScrollListener.scrollToShowSubTitle(true);
                            isInSubTitleArea = true;
                            isInSubSubTitleArea = false;
                        }
                    }
                }
            }
        });

        // Multi-price pairs restore the saved price type. Others use an empty string, which means
        // plain "kline" subscriptions and no "kline_vol" subscription.
        if (mMarketPairConfig.isMultiPriceType()) {
            priceType = Config.getInstance().getQuotesDetailPriceType();
        } else {
            priceType = "";
        }

        // The lambda parameter shadows the field, hence this.priceType. A new type is saved and
        // triggers a full refresh, and an analytics event maps "mark" to "mark_price", "index" to
        // "index_price" and anything else to "last_price".
        kChartHeadView.setOnTickerPriceTypeChangedListener(priceType -> {
            if (priceType != null && !priceType.equals(this.priceType)) {
                this.priceType = priceType;
                Config.getInstance().saveQuotesDetailPriceType(this.priceType);
                onRefresh();

                if (mMarketPairConfig != null) {
                    // The trade name replaces underscores in the symbol with spaces, so a symbol
                    // "BTC_PERP" with currency "USDT" becomes "BTC PERP/USDT".
                    String tradePair = mMarketPairConfig.getSymbol().replace("_", " ") + "/" + mMarketPairConfig.getMarketCurrency();
                    String type = "mark".equals(this.priceType) ? "mark_price"
                            : "index".equals(this.priceType) ? "index_price" : "last_price";
                    BKSensorsManager.sendEvent("MarketDetailPriceChangeClick",
                            BKSensorsManager.getMarkerString("exchange", mMarketPairConfig.getSiteNameEn()),
                            BKSensorsManager.getMarkerString("mode", type),
                            BKSensorsManager.getMarkerString("trade_name", tradePair));
                }
            }
        });

        // Each header price tap is forwarded unchanged when a click listener is set. Price updates
        // from the header are ignored here, because toolbar prices are pushed from
        // refreshTickerViews.
        kChartHeadView.setOnTickerPriceClickedListener(new KChartHeadView.OnTickerPriceActionListener() {
            @Override
            public void onLast(String last) {
                if (mOnPriceClickListener != null) {
                    mOnPriceClickListener.onLast(last);
                }
            }

            @Override
            public void onHigh(String high) {
                if (mOnPriceClickListener != null) {
                    mOnPriceClickListener.onHigh(high);
                }
            }

            @Override
            public void onLow(String low) {
                if (mOnPriceClickListener != null) {
                    mOnPriceClickListener.onLow(low);
                }
            }

            @Override
            public void onBuy(String buy) {
                if (mOnPriceClickListener != null) {
                    mOnPriceClickListener.onBuy(buy);
                }
            }

            @Override
            public void onSell(String sell) {
                if (mOnPriceClickListener != null) {
                    mOnPriceClickListener.onSell(sell);
                }
            }

            @Override
            public void onPriceUpdate(String price, String diffPrice, String diffPer, int priceChgColor) {

            }
        });
        // KChatHeightchange reads the header's measured height, so it runs 200 ms after the change
        // is reported instead of immediately.
        kChartHeadView.setOnHeaderHeightChangedListener(new OnHeaderHeightChangedListener() {
            @Override
            public void onChanged() {
                kChartHeadView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KChatHeightchange();
                    }
                }, 200);
            }
        });
        // The same 200 ms delayed recompute applies when the alert strip changes its height.
        topMessagesView.setOnHeaderHeightChangedListener(new OnHeaderHeightChangedListener() {
            @Override
            public void onChanged() {
                topMessagesView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KChatHeightchange();
                    }
                }, 200);
            }
        });
        // A change-type pick in the drawer is stored, and the ticker is fetched again so the
        // header shows the newly selected window.
        if (mCustomDrawerView != null) {
            mCustomDrawerView.setChgTypeChange(new KLineSettingDrawerView.ChgTypeChange() {

                @Override
                public void change(int type) {
                    chgType = type;
                    Config.getInstance().saveChgType(type);
                    refreshTicker();
                }
            });
        }

        // The contract socket instance is registered as a page at creation and registered again
        // each time the page becomes visible.
        mContractDepthConnectManager = SocketManager.getContractSocketInstance();
        mContractDepthConnectManager.addWebSocketPage(this);
        return rootView;
    }


    /**
     * When visible, this registers the contract page, sends a pageview event with the chart state,
     * and subscribes the ticker and depth. When hidden, it clears every queued handler message,
     * including polling and any pending k-line resubscription, and then cancels all subscriptions.
     */
    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invoke) {
        super.onVisibleToUserChanged(visibleToUser, invoke);
        if (visibleToUser) {
            if (mContractDepthConnectManager != null) {
                mContractDepthConnectManager.addWebSocketPage(this);
            }
            if (mMarketPairConfig != null && mKChartFragment != null) {
                BKSensorsManager.sendEvent("MarketDetailPageview",
                        BKSensorsManager.getMarkerString("secondary_pagetype", "quotes"),
                        BKSensorsManager.getMarkerString("exchange", mMarketPairConfig.getSiteNameEn()),
                        BKSensorsManager.getMarkerString("trade_name", mMarketPairConfig.getMarketCoin() + "/" + mMarketPairConfig.getMarketCurrency()),
                        BKSensorsManager.getMarkerString("chart", mKChartFragment.getCurrentLineType()),
                        BKSensorsManager.getMarkerString("period", mKChartFragment.getCurrentPeriod()),
                        BKSensorsManager.getMarkerString("main_indicator", mKChartFragment.getMainIndicatorShow()),
                        BKSensorsManager.getMarkerString("sub_indicator", mKChartFragment.getSubIndicatorShow()));

            }
            subscribe();
            subTradeDepth(ADD);
        } else {
            if (mTickerHandler != null) {
                mTickerHandler.removeCallbacksAndMessages(null);
            }
            if (mContractDepthConnectManager != null) {
                mContractDepthConnectManager.removeWebSocketPage(this);
            }
            unSubscribe();
            subTradeDepth(CANCEL);
        }
    }

    /**
     * Picks one of four layouts in order: trend, coming soon, global index, then normal. Normal
     * example with two sub indicators: the chart is 290dp + 2*58dp = 406dp, and the screenshot is
     * header + 406dp + alert height.
     */
    public void KChatHeightchange() {
        if (isFragmentNotAddAndDetached() || mMarketPairConfig == null) {
            return;
        }
        // False before the first ticker; true only when a ticker exists and its cs field is 0.
        boolean isComingSoon = mLastTicker != null && mLastTicker.cs == 0;

        // Alert height; 0 while the alert view is absent.
        int add = topMessagesView == null ? 0 : topMessagesView.getTopMessagesHeight();

        // Each selected sub indicator adds a 58dp row; no selection gives 0.
        int minorMojorheight = (indexShow == null ? 0 : indexShow.size()) * Misc.dpToPx(58);

        // The toggle rows are shown only when rows are enabled, the page is not the global index,
        // and the coming-soon state does not apply.
        if (selectedIndexShow && !isBkGlobalIndex && !isComingSoon) {
            mSelectedIndexLayout.setVisibility(View.VISIBLE);
        } else {
            mSelectedIndexLayout.setVisibility(View.GONE);
        }

        //走势
        if ("histogram".equals(mMarketPairConfig.getMarketShowChartTemp()) || "curve".equals(mMarketPairConfig.getMarketShowChartTemp()) || (!selectedIndexShow && !isComingSoon)) {
            mSelectedIndexLayout.setVisibility(View.GONE);
            mKchartContainer.setVisibility(View.VISIBLE);
            mKchartEmptyLayout.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = mKchartContainer.getLayoutParams();
            // Histogram markets with toggle rows shown use 263dp. Curve markets, and any case with
            // rows hidden, use 285dp.
            if (!"curve".equals(mMarketPairConfig.getMarketShowChartTemp()) && selectedIndexShow) {
                layoutParams.height = Misc.dpToPx(263);
            } else {
                layoutParams.height = Misc.dpToPx(285);
            }
            mKchartContainer.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams screenshotLayoutParams = mScreenshotContent.getLayoutParams();
            // The screenshot height is header + chart + alerts, with no extra padding in this
            // branch.
            screenshotLayoutParams.height = kChartHeadView.getMeasuredHeight()+layoutParams.height + add;
            mScreenshotContent.setLayoutParams(screenshotLayoutParams);

            return;
        }

        //即将上线
        if (isComingSoon) {
            ViewGroup.LayoutParams layoutParams = mKchartContainer.getLayoutParams();
            layoutParams.height = 0;
            mKchartContainer.setLayoutParams(layoutParams);
            mKchartEmptyLayout.setVisibility(View.VISIBLE);
            mKchartEmptyView.setType(2, getResources().getString(R.string.market_tip_no_kcart));

            ViewGroup.LayoutParams screenshotLayoutParams = mScreenshotContent.getLayoutParams();
            screenshotLayoutParams.height = Misc.dpToPx(530) + add;
            mScreenshotContent.setLayoutParams(screenshotLayoutParams);

            return;
        }


        //指数界面走势
        if (isBkGlobalIndex) {
            ViewGroup.LayoutParams layoutParams = mKchartContainer.getLayoutParams();
            layoutParams.height = Misc.dpToPx(306) + minorMojorheight;
            mKchartContainer.setLayoutParams(layoutParams);
            mKchartEmptyLayout.setVisibility(View.GONE);

            ViewGroup.LayoutParams screenshotLayoutParams = mScreenshotContent.getLayoutParams();
            screenshotLayoutParams.height = kChartHeadView.getMeasuredHeight() + layoutParams.height + Misc.dpToPx(5) + add;
            mScreenshotContent.setLayoutParams(screenshotLayoutParams);

        } else {
            // Normal candlestick: 290dp plus indicator rows, with no extra screenshot padding.
            ViewGroup.LayoutParams layoutParams = mKchartContainer.getLayoutParams();
            layoutParams.height = Misc.dpToPx(290) + minorMojorheight;
            mKchartContainer.setLayoutParams(layoutParams);
            mKchartEmptyLayout.setVisibility(View.GONE);

            ViewGroup.LayoutParams screenshotLayoutParams = mScreenshotContent.getLayoutParams();
            screenshotLayoutParams.height = kChartHeadView.getMeasuredHeight() + layoutParams.height + add;
            mScreenshotContent.setLayoutParams(screenshotLayoutParams);
        }
    }

    /**
     * Looked up once from the index ticker id; while it stays null, index_ticker is never
     * assigned.
     */
    private MarketPairConfig indexMarketConfig;
    /**
     * Ensures the chart fragment's setIndex call happens only once, with the first ticker.
     */
    private boolean isInitIndexConfig;

    /**
     * Reads the indicator selections and then commits exactly one chart fragment into the
     * container. The indicator adapters are built only for the candlestick path, so
     * changeMainIndex and changeMinorIndex rely on that path.
     */
    private void initKChart() {
        mainShow = Config.getInstance().getMainIndex();
        indexShow = Config.getInstance().getIndex(isBkGlobalIndex);
        // Histogram and curve templates get the index chart, with true passed for curve. This
        // fragment then receives history trend data through onDataChanged.
        if ("histogram".equals(mMarketPairConfig.getMarketShowChartTemp()) || "curve".equals(mMarketPairConfig.getMarketShowChartTemp())) {
            mIndexChartFragment = IndexChartFragment.newInstance(mMarketId, "curve".equals(mMarketPairConfig.getMarketShowChartTemp()));
            mIndexChartFragment.setOnHistoryTrendDataUpdateListener(this);
            kChartHeadView.setmKChartFragment(null, mIndexChartFragment);
            getChildFragmentManager().beginTransaction().add(R.id.kchart_container, mIndexChartFragment)
                    .commit();
        } else {
            // The candlestick chart shares the refresh layout and drawer, reports refresh
            // completion back here, and asks for period changes through subKLine(period), which
            // delays the resubscription.
            mKChartFragment = KChartFragment.newInstance(mMarketId, false);
            kChartHeadView.setmKChartFragment(mKChartFragment, null);
            mKChartFragment.setmRefreshLayout(mRefreshLayout);
            mKChartFragment.setmCustomDrawerView(mCustomDrawerView);

            mKChartFragment.setOnManualRefreshFinishedListener(this);
            mKChartFragment.setKChartSubLineListener(new KChartSubLineListener() {
                @Override
                public void subK(CandleStickPeriod duration1) {
                    subKLine(duration1);
                }
            });
            getChildFragmentManager().beginTransaction().add(R.id.kchart_container, mKChartFragment)
                    .commit();
            initIndexAdapter();
        }
        // Heights are computed now from configuration alone and again after each ticker fetch,
        // once cs is known.
        KChatHeightchange();
    }

    /**
     * Toggling a main indicator redraws the main chart for the period saved in Config. Toggling a
     * sub indicator also saves the settings and recomputes the height, since rows are added or
     * removed. Exceptions in these callbacks are discarded, leaving the chart as it was.
     */
    private void initIndexAdapter() {
        majorList = Config.getInstance().getMainIndexStr();
        minorList = Config.getInstance().getMinorIndexStr();
        majorAdapter = new IndexAdapter(getContext(), majorList);
        majorAdapter.setKey(mainShow);
        majorAdapter.setOnItemClick(new IndexAdapter.onItemClick() {
            @Override
            public void show(List<String> mShowList) {
                try {
                    if (mKChartFragment != null) {
                        mKChartFragment.mainShow = mShowList;
                        mKChartFragment.setTDIndexShow();
                        // The period tag is resolved with the chart fragment's own index and
                        // hidden-period flags, so it matches what the chart is currently showing.
                        CandleStickPeriod p = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(mKChartFragment.isIndex, mKChartFragment.needHidePeriod));
                        mKChartFragment.chartUtil.setMainChart_index(p, mKChartFragment.dataParse, mShowList);
                        mKChartFragment.mKChartView.invalidate();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void hidden(List<String> mShowList) {
                try {
                    if (mKChartFragment != null) {
                        mKChartFragment.mainShow = mShowList;
                        mKChartFragment.setTDIndexShow();
                        CandleStickPeriod p = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(mKChartFragment.isIndex, mKChartFragment.needHidePeriod));
                        mKChartFragment.chartUtil.setMainChart_index(p, mKChartFragment.dataParse, mShowList);
                        mKChartFragment.mKChartView.invalidate();
                    }
                } catch (Exception e) {
                }
            }

        });


        minorAdapter = new IndexAdapter(getContext(), minorList);
        minorAdapter.setKey(indexShow);
        minorAdapter.setOnItemClick(new IndexAdapter.onItemClick() {
            @Override
            public void show(List<String> mShowList) {
                try {
                    if (mKChartFragment != null) {
                        mKChartFragment.indexShow = mShowList;
                        mKChartFragment.chartUtil.setIndexChart_index(mKChartFragment.dataParse, mShowList);
                        mKChartFragment.saveKLineIndexSettings();
                        mKChartFragment.mKChartView.invalidate();
                        // Copied back before KChatHeightchange so the height uses the new row
                        // count.
                        indexShow = mKChartFragment.indexShow;
                        KChatHeightchange();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void hidden(List<String> mShowList) {
                try {
                    if (mKChartFragment != null) {
                        mKChartFragment.indexShow = mShowList;
                        mKChartFragment.chartUtil.setIndexChart_index(mKChartFragment.dataParse, mShowList);
                        mKChartFragment.saveKLineIndexSettings();
                        mKChartFragment.mKChartView.invalidate();
                        indexShow = mKChartFragment.indexShow;
                        KChatHeightchange();
                    }
                } catch (Exception e) {
                }

            }
        });
        major.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        major.setAdapter(majorAdapter);

        minor.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        minor.setAdapter(minorAdapter);
    }

    /**
     * Main indicators add no rows, so no height recompute is needed; it expects initIndexAdapter
     * to have run.
     */
    public void changeMainIndex(List<String> lists) {
        mainShow = lists;
        majorAdapter.setKey(lists);
    }

    /**
     * Sub indicators change the row count, so the height is recomputed right after the new list is
     * stored.
     */
    public void changeMinorIndex(List<String> lists) {
        indexShow = lists;
        minorAdapter.setKey(lists);
        KChatHeightchange();
    }

    private boolean selectedIndexShow;

    /**
     * Stores whether the toggle rows are shown and relays out, because this flag chooses between
     * the trend and normal branches.
     */
    public void changeSelectedIndexLayout(boolean isShow) {
        selectedIndexShow = isShow;
        KChatHeightchange();
    }

    /**
     * 设置默认线图
     *
     * @param LineChart
     */
    public void setLineChart(int LineChart) {
        mLineChart = LineChart;
    }


    /**
     * The new id takes effect in the next k-line subscription, which fastSubKLine sends about one
     * second later.
     */
    public void setDirectId(String DirectId) {
        mDirectId = DirectId;
        fastSubKLine();
    }

    /**
     * Must be called before the content view is created; see the field comment.
     */
    public void setmCustomDrawerView(KLineSettingDrawerView mCustomDrawerView) {
        this.mCustomDrawerView = mCustomDrawerView;
    }

    /**
     * No child view ids are passed for refreshing.
     */
    protected int[] getRefreshChildren() {
        //传递默认的子视图
        return new int[0];
    }

    /**
     * A pull-to-refresh and a price-type change both end up in onManualRefresh(true).
     */
    @Override
    protected void onRefresh() {
        //刷新触发的方法
        onManualRefresh(true);
    }

    /**
     * Fetches the full ticker for the id and price type. On completion it updates the page,
     * subscribes over the socket, and arms polling if the main socket is down. Nothing happens for
     * an empty id.
     */
    private void refreshTicker() {
        if (Misc.isEmptyOrNull(mMarketId))
            return;
        GetMarketTickerRichTask task = new GetMarketTickerRichTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object data) {
                // Checked before the activity cast, because a detached fragment has no activity.
                if (isFragmentNotAddAndDetached()) return;
                ((QuotesDetailActivity) getActivity()).stopLoading();
                // A null result skips every view update but still stops refreshing, subscribes and
                // reports completion below.
                if (data != null) {
                    mLastTicker = (Ticker) data;
                    if (mLastTicker != null && mSpotInteraction != null) {
                        mSpotInteraction.spotTradeSupportQuickTrade(mLastTicker.supportQuickTrade);
                    }

                    if (mUpdateTickerListener != null) {
                        mUpdateTickerListener.updateTicker(mLastTicker);
                    }
                    if (topMessagesView != null) {
                        topMessagesView.refreshData(mLastTicker, mMarketPairConfig);
                    }
                    // Publish time is treated as seconds and multiplied by 1000 into milliseconds;
                    // 90 becomes 90000. Long.parseLong throws on a non-numeric value.
                    if (mLastTicker.tradePair != null) {
                        tradePair = mLastTicker.tradePair;
                        if (mSpotInteraction != null) {
                            mSpotInteraction.spotTradeUpdate(tradePair);
                        }
                        if (mKChartFragment != null) {
                            mKChartFragment.setComingSoon(Long.parseLong(tradePair.getPublishTime()) * 1000L, tradePair.getPublishStatus(), tradePair.getSymbol() + "/" + tradePair.getCurrency(), getResources().getString(R.string.kchart_coming_soon));
                        }
                    }
                    //重新设置币兑BTC以及隐藏的数据
                    if (mKChartFragment != null) {
                        mKChartFragment.setRateStart(mLastTicker.rate_start);
                        if (mLastTicker.hidePeriods != null) {
                            mKChartFragment.setCustomDuration(mLastTicker.hidePeriods);
                        }
                        // The three flags are the ticker's is_index being 1, a head template of
                        // "index1" or "index2", and a ticker type of "index".
                        if (!isInitIndexConfig) {
                            mKChartFragment.setIndex(mLastTicker != null && mLastTicker.is_index == 1, mMarketPairConfig != null &&
                                    ("index1".equals(mMarketPairConfig.getMarketShowHeadTemp()) || "index2".equals(mMarketPairConfig.getMarketShowHeadTemp())), mLastTicker != null && "index".equals(mLastTicker.type));
                            isInitIndexConfig = true;
                        }
                    }
                    // Tabs are built only on the first call; later calls only refresh the order
                    // book, depth and trade tabs.
                    initExtendedTabs();
                    if (indexMarketConfig == null && mLastTicker.index_ticker != null) {
                        indexMarketConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mLastTicker.index_ticker.id);
                    }
                    // Runs after the ticker is stored, because the cs field can switch the page to
                    // the coming-soon layout.
                    KChatHeightchange();
                    if (mLastTicker.index_ticker != null && indexMarketConfig != null) {
                        index_ticker = mLastTicker.index_ticker;
                    }

                    if (mUpdateTickerListener != null) {
                        mUpdateTickerListener.updateNotice();
                    }
                    refreshTickerViews(mLastTicker);
                }
                // Runs even when the fetch returned nothing, and the first subscribe after
                // creation sends no k-line subscription because isFrist is still true.
                stopRefreshing();
                subscribe();
                subTradeDepth(ADD);
                // Any queued poll is removed first. Polling is re-armed only while the main socket
                // is down, and then MyHandler keeps repeating it every 10 seconds until
                // onConnected removes it.
                mTickerHandler.removeMessages(AUTO_REFRESH);
                if (!SocketManager.getInstance().isSocketConnect()) {
                    SocketManager.getInstance().reconnect();
                    mTickerHandler.sendEmptyMessageDelayed(AUTO_REFRESH, tickerRefreshTime);
                }
                if (mOnManualRefreshFinishedListener != null) {
                    mOnManualRefreshFinishedListener.onManualRefreshFinished(this);
                }
                if (mKChartFragment != null) {
                    mKChartFragment.checkKlineSwitchGuide();
                }
            }
        });
        // The task receives the market id and then the price type, which is empty for single-price
        // pairs.
        task.execute(mMarketId, priceType);
    }

    /**
     * The tab list is filled only while empty, so the set and order of tabs is fixed by the first
     * ticker. Index head templates get one tab; other pairs get tabs in a fixed order: order book,
     * depth, components, futures, index coins, trades. Each added only when its ticker flag is 1.
     */
    private void initExtendedTabs() {
        if (mTabList == null) {
            mTabList = new ArrayList<>();
        }
        if (mExtendedFragmentList == null) {
            mExtendedFragmentList = new ArrayList<>();
        }
        if (mTabList.size() == 0) {
            if (mMarketPairConfig != null && ("index1".equals(mMarketPairConfig.getMarketShowHeadTemp()) || "index2".equals(mMarketPairConfig.getMarketShowHeadTemp()))) {
                if (mLastTicker.index_history == 1) {
                    mTabList.add(getResources().getString(R.string.market_historical_trend));
                    QuotesHistoryTrendFragment fragment = new QuotesHistoryTrendFragment();
                    mExtendedFragmentList.add(fragment);
                    // Trend data may have arrived from the chart before this tab existed, so the
                    // cached copy is handed over at creation.
                    if (cachedIndexLineBeanList != null) {
                        fragment.updateData(cachedIndexLineBeanList);
                    }
                } else {
                    mTabList.add(getResources().getString(R.string.index_detail));
                    IndexDetailFragment fragment = IndexDetailFragment.newInstance(mMarketId, true);
                    mExtendedFragmentList.add(fragment);
                }
                // Index tabs hide the bottom line, and the adapter returns no indicator for them.
                isIndexTab = true;
                mIndicatorBottomLine.setVisibility(View.GONE);
            } else {
                isIndexTab = false;
                if (mLastTicker.show_order_books == 1) {
                    mTabList.add(getResources().getString(R.string.market_order_book));
                    QuotesOrderBookFragment fragment = QuotesOrderBookFragment.newInstance(mMarketId);
                    // The old depth subscription is cancelled while the old step, contract and
                    // exchange are still stored, then a new one is added with the new values;
                    // reversing the order would cancel the wrong channel. A non-empty contract id
                    // and exchange make sure the contract socket page exists, otherwise it is
                    // dropped.
                    fragment.setTradeDepthChangedListener(new QuotesOrderBookFragment.TradeDepthChangedListener() {
                        @Override
                        public void tradeDepthChanged(String depth, String contractId, String exchange) {
                            if (!Misc.isEmptyOrNull(contractId) && !Misc.isEmptyOrNull(exchange)) {
                                if (mContractDepthConnectManager == null) {
                                    mContractDepthConnectManager = SocketManager.getContractSocketInstance();
                                    mContractDepthConnectManager.addWebSocketPage(QuotesDetailFragment.this);
                                }
                            } else {
                                if (mContractDepthConnectManager != null) {
                                    mContractDepthConnectManager.removeWebSocketPage(QuotesDetailFragment.this);
                                    mContractDepthConnectManager = null;
                                }
                            }
                            subTradeDepth(CANCEL);
                            mDepthStep = depth;
                            mContractId = contractId;
                            mExchange = exchange;
                            subTradeDepth(ADD);
                        }
                    });
                    mExtendedFragmentList.add(fragment);
                }
                if (mLastTicker.dc == 1) {
                    mTabList.add(getResources().getString(R.string.market_kline_quotes_depth));
                    mExtendedFragmentList.add(QuotesDepthFragment.newInstance(mMarketId, mLastTicker.originalPrice.last));
                }
                if (mLastTicker.statistics == 1) {
                    mTabList.add(mMarketPairConfig != null && "bkindex".equals(mMarketPairConfig.getMarketSite()) ? getResources().getString(R.string.market_goods) : getResources().getString(R.string.market_component));
                    mExtendedFragmentList.add(OfferPriceFragment.newInstance(mMarketId, mMarketName, EXTENDED_TAB_COMPONENT));
                }
                if (mLastTicker.show_future == 1) {
                    mTabList.add(getResources().getString(R.string.market_type_future));
                    mExtendedFragmentList.add(OfferPriceFragment.newInstance(mMarketId, mMarketName, EXTENDED_TAB_FUTURE));
                }
                if (mLastTicker.component_coin == 1) {
                    mTabList.add(getResources().getString(R.string.market_index_coin));
                    mExtendedFragmentList.add(IndexCoinFragment.newInstance(mMarketId));
                }
                if (mLastTicker.show_history_trades == 1) {
                    mTabList.add(getResources().getString(R.string.public_volTitle));
                    mExtendedFragmentList.add(KLineTradeFragment.newInstance(mMarketId));
                }
            }
            // Read by the scroll listener: the 120dp scroll lock applies only when this is false.
            hasChildTab = mExtendedFragmentList != null && mExtendedFragmentList.size() > 0;
            if (!hasChildTab) {
                mIndicatorLayout.setVisibility(View.GONE);
            } else {
                mIndicatorLayout.setVisibility(View.VISIBLE);
                // The navigator and its adapter are created once; the adapter reads mTabList when
                // asked.
                if (commonNavigator == null) {
                    commonNavigator = new CommonNavigator(getActivity());
                    commonNavigator.setAdjustMode(false);
                }
                if (adapter == null) {
                    adapter = new CommonNavigatorAdapter() {
                        @Override
                        public int getCount() {
                            return mTabList == null ? 0 : mTabList.size();
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, final int index) {
                            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                            colorTransitionPagerTitleView.setText(mTabList.get(index));
                            colorTransitionPagerTitleView.setTextSize(14);
                            colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
                            colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                            // Taps are ignored before the first ticker. A tap moves the indicator
                            // and pager, then saves the tab's position in tabs, keyed by whether
                            // the ticker is an index.
                            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mLastTicker == null) {
                                        return;
                                    }
                                    commonNavigator.onPageScrolled(index, 0, 0);
                                    commonNavigator.onPageSelected(index);
                                    mExtendedViewPager.setCurrentItem(index);
                                    String tab = mTabList.get(index);
                                    Config.getInstance().saveKLineTab(tabs.indexOf(tab), mLastTicker.is_index == 1);
                                }
                            });
                            return colorTransitionPagerTitleView;
                        }

                        @Override
                        public IPagerIndicator getIndicator(Context context) {
                            // Returning null leaves index tabs without an underline.
                            if (isIndexTab) {
                                return null;
                            }
                            LinePagerIndicator indicator = new LinePagerIndicator(context);
                            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                            indicator.setColors(getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                            // A 30dp by 3dp line with a radius of half its height, giving fully
                            // rounded ends.
                            indicator.setLineWidth(Misc.dpToPx(30));
                            indicator.setLineHeight(UIUtil.dip2px(context, 3));
                            indicator.setRoundRadius(indicator.getLineHeight() / 2f);
                            return indicator;
                        }
                    };
                }
                commonNavigator.setAdapter(adapter);

                mExtendedIndicator.setNavigator(commonNavigator);

                mExtendedViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), mExtendedFragmentList));
                // The offscreen limit equals the tab count, so every tab fragment stays created
                // and can take the depth pushes from onMessageResponse.
                mExtendedViewPager.setOffscreenPageLimit(mTabList.size());
                ViewPagerHelper.bind(mExtendedIndicator, mExtendedViewPager);
            }
        }
        // Runs on every fetch, so order book, depth and trade tabs reload together with the
        // ticker.
        for (Fragment fragment : mExtendedFragmentList) {
            if (fragment instanceof QuotesOrderBookFragment) {
                ((QuotesOrderBookFragment) fragment).onManualRefresh(true);
            }
            if (fragment instanceof QuotesDepthFragment) {
                ((QuotesDepthFragment) fragment).refresh();
            }
            if (fragment instanceof KLineTradeFragment) {
                ((KLineTradeFragment) fragment).refresh();
            }
        }
    }

    /**
     * The header is refreshed first, because the toolbar values are read back from it at the end.
     * Buy and sell prices fall back to their usd value when the original is 0; for example
     * buy.original 0 and buy.usd 42.5 yields 42.5.
     */
    private void refreshTickerViews(Ticker ticker) {
        if (kChartHeadView != null) {
            kChartHeadView.refreshData(ticker, mMarketPairConfig);
        }

        if (mSpotInteraction != null) {
            double price = 0.0;
            price = ticker.buy.original;
            if (price == 0.0) {
                price = ticker.buy.usd;
            }
            double currencyPrice = ticker.sell.original;
            if (currencyPrice == 0.0) {
                currencyPrice = ticker.sell.usd;
            }
            mSpotInteraction.spotTradLastPrice(price, currencyPrice);
        }

        if (mUpdateTickerListener != null) {
            mUpdateTickerListener.updateToolbarPrice(kChartHeadView.getPriceValue(), kChartHeadView.getDiffPriceValue(),
                    kChartHeadView.getDiffPerValue(), kChartHeadView.getPriceChgColor());
        }
    }

    /**
     * Reloads the configuration and re-renders prices on every resume, and starts k-line polling
     * if the main socket is down. After the first resume it also reloads the indicator selections
     * into the adapters and chart. Exceptions are discarded so resume still reaches
     * super.onResume.
     */
    @Override
    public void onResume() {
        try {
            chgType = Config.getInstance().getChgType();
            // The assignment and the call share one expression: the field becomes DEFAULT and the
            // same value is passed on, which the handler ignores.
            onPriceCurrencyChanged(priceCurrency = PriceCurrency.DEFAULT);

            if (mMarketId != null) {
                mMarketPairConfig = BKMarketConfigDBManager.getInstance()
                        .getMarketPairConfig(mMarketId);
            }

            if (mMarketPairConfig != null) {
                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.PRICE_DETAIL +
                        "_" + mMarketPairConfig.getMarketCoin() + "/" +
                        mMarketPairConfig.getMarketCurrency() + "_" + mMarketSite, getClass().getSimpleName());

            }
            if (!mConnectManager.isSocketConnect()) {
                mTickerHandler.sendEmptyMessageDelayed(AUTO_REFRESH_K, REFRESH_K_TIME);
            }

            //重新读取主图和副图指标的显示设置
            if (mMarketPairConfig != null && !isBkGlobalIndex && mKChartFragment != null && !isFirst) {
                mainShow = Config.getInstance().getMainIndex();
                majorAdapter.setKey(mainShow == null ? new ArrayList<>() : mainShow);

                indexShow = Config.getInstance().getIndex(isBkGlobalIndex);
                minorAdapter.setKey(indexShow == null ? new ArrayList<>() : indexShow);


                mKChartFragment.indexShow = indexShow == null ? new ArrayList<>() : indexShow;
                mKChartFragment.chartUtil.setIndexChart_index(mKChartFragment.dataParse, indexShow);
                KChatHeightchange();

                mKChartFragment.mainShow = mainShow == null ? new ArrayList<>() : mainShow;
                CandleStickPeriod p = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(mKChartFragment.isIndex, mKChartFragment.needHidePeriod));
                mKChartFragment.chartUtil.setMainChart_index(p, mKChartFragment.dataParse, mainShow);
                mKChartFragment.mKChartView.invalidate();
            }
            if (mIndexChartFragment != null) {
                mIndexChartFragment.mIndexChartView.invalidate();
            }
        } catch (Exception e) {
        }
        // Set even when an exception occurred above, so later resumes always reload the settings.
        isFirst = false;
        super.onResume();


    }

    /**
     * Showing the page while it is user-visible refetches the ticker. In both directions the queue
     * is cleared, and the refetch callback may arm polling again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getUserVisibleHint()) {
            refreshTicker();
        }
        mTickerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Depth is cancelled and the queue cleared, while the ticker and k-line subscriptions stay
     * active until the page becomes invisible.
     */
    @Override
    public void onPause() {
        super.onPause();
        subTradeDepth(CANCEL);
        mTickerHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Pairs with the registration made while creating the view; that registration happens before
     * the early return, so it is always undone here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Refetches the ticker and refreshes whichever chart fragment exists, always with force true,
     * whatever the argument. The chart first receives the current price type.
     */
    @Override
    public void onManualRefresh(boolean force) {
        refreshTicker();
        if (mKChartFragment != null) {
            mKChartFragment.setPriceType(priceType);
            mKChartFragment.onManualRefresh(true);
        }
        if (mIndexChartFragment != null) {
            mIndexChartFragment.onManualRefresh(true);
        }
    }

    /**
     * Stores the parent's listener, which is told when this page's ticker fetch or the chart
     * refresh finishes.
     */
    @Override
    public void setOnManualRefreshFinishedListener(IManualRefreshable.OnManualRefreshFinishedListener listener) {
        mOnManualRefreshFinishedListener = listener;
    }

    /**
     * Completion of a child chart refresh is reported upward with this fragment as the source.
     */
    @Override
    public void onManualRefreshFinished(Object o) {
        if (mOnManualRefreshFinishedListener != null) {
            mOnManualRefreshFinishedListener.onManualRefreshFinished(this);
        }
    }

    /**
     * The argument is ignored and the currency stays DEFAULT. Nothing happens before the first
     * ticker; afterwards header, charts, index ticker view and every tab that listens for currency
     * changes are redrawn.
     */
    @Override
    public void onPriceCurrencyChanged(Object priceCurrency) {
        if (mLastTicker != null) {
            this.priceCurrency = PriceCurrency.DEFAULT;
            refreshTickerViews(mLastTicker);
            if (mKChartFragment != null) {
                mKChartFragment.onPriceCurrencyChanged(null);
            }
            if (mIndexChartFragment != null) {
                mIndexChartFragment.onPriceCurrencyChanged(null);
            }
            if (mUpdateTickerListener != null && index_ticker != null) {
                mUpdateTickerListener.updateIndexTickerView(index_ticker);
            }
            if (mExtendedFragmentList != null) {
                for (Fragment fragment : mExtendedFragmentList) {
                    if (fragment instanceof IPriceCurrencyChangeListener) {
                        ((IPriceCurrencyChangeListener) fragment).onPriceCurrencyChanged(null);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Polling intervals: ticker every 10 seconds and k-line every 60 seconds, used only while the
     * socket is down.
     */
    private static final int AUTO_REFRESH = 100;
    private static final int AUTO_REFRESH_K = 200;
    private static final int tickerRefreshTime = 10 * 1000;
    private static final int REFRESH_K_TIME = 60 * 1000;//k线的刷新

    /**
     * Tab title list used to compute the saved tab position.
     */
    private List<String> tabs = new ArrayList<>();

    /**
     * Each disconnect arms both polls; they repeat through MyHandler until onConnected removes
     * them.
     */
    @Override
    public void onDisconnected() {
        mTickerHandler.sendEmptyMessageDelayed(AUTO_REFRESH, tickerRefreshTime);
        mTickerHandler.sendEmptyMessageDelayed(AUTO_REFRESH_K, REFRESH_K_TIME);
    }

    /**
     * Polling stops and all subscriptions are sent again on the new connection.
     */
    @Override
    public void onConnected() {
        if (mTickerHandler != null) {
            mTickerHandler.removeMessages(AUTO_REFRESH);
            mTickerHandler.removeMessages(AUTO_REFRESH_K);
        }
        subscribe();
        subTradeDepth(ADD);
    }

    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter adapter;

    /**
     * Sends ticker subscriptions for the main and index tickers. From the second call on, and only
     * for non-index tickers, it also cancels the previous k-line and volume subscriptions and
     * sends new ones. Nothing is sent before the first ticker.
     */
    public void subscribe() {
        if (mLastTicker == null) return;
        try {
            JSONObject param = new JSONObject();
            param.put("sub", "ticker");
            param.put("id", mLastTicker.id);
            param.put("type", ADD);
            sendText(param.toString());

            if (index_ticker != null) {
                JSONObject param_index = new JSONObject();
                param_index.put("sub", "ticker");
                param_index.put("id", index_ticker.id);
                param_index.put("type", ADD);
                sendText(param_index.toString());
            }


            // The k-line part is skipped on the first call after creation and for tickers whose
            // is_index is 1.
            if (!isFrist && !(mLastTicker.is_index == 1)) {

                // The stored request is reused with its type switched to CANCEL, so the cancel
                // carries exactly the id, period and price type that were subscribed.
                if (mLastSubKLineSocket != null) {
                    mLastSubKLineSocket.put("type", CANCEL);
                    sendText(mLastSubKLineSocket.toString());
                    mLastSubKLineSocket = null;
                }
                if (mLastSubKVolSocket != null) {
                    mLastSubKVolSocket.put("type", CANCEL);
                    sendText(mLastSubKVolSocket.toString());
                    mLastSubKVolSocket = null;
                }

                JSONObject kLineSubscription = new JSONObject();
                // Multi-price pairs subscribe with "multi_price_kline" plus the price type; others
                // use "kline".
                if (!Misc.isEmptyOrNull(priceType)) {
                    kLineSubscription.put("sub", "multi_price_kline");
                    kLineSubscription.put("price_type", priceType);
                } else {
                    kLineSubscription.put("sub", "kline");
                }
                kLineSubscription.put("id", Misc.isEmptyOrNull(mDirectId) ? mLastTicker.id : mDirectId);
                kLineSubscription.put("type", ADD);
                // The period comes from Config here, not from mNewDuration; hidden periods being
                // present changes which saved period is read.
                CandleStickPeriod p = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(false,
                        mLastTicker.hidePeriods != null && !mLastTicker.hidePeriods.isEmpty()));
                kLineSubscription.put("period", p.getDuration());
                kLineSubscription.put("deflate", "1");
                sendText(kLineSubscription.toString());
                mLastSubKLineSocket = kLineSubscription;

                // The volume stream is needed only for multi-price pairs, because their k-line
                // messages carry no volume.
                if (!Misc.isEmptyOrNull(priceType)) {
                    JSONObject kVolSubscription = new JSONObject();
                    kVolSubscription.put("sub", "kline_vol");
                    kVolSubscription.put("id", mLastTicker.id);
                    kVolSubscription.put("type", ADD);
                    kVolSubscription.put("period", p.getDuration());
                    kVolSubscription.put("deflate", "1");
                    sendText(kVolSubscription.toString());
                    mLastSubKVolSocket = kVolSubscription;
                }
            }
            // Cleared after the first call even when that call had no ticker to work with.
            isFrist = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The period is stored even when it repeats, so later bars still use its tick interval.
     */
    public void subKLine(CandleStickPeriod candleStickPeriod) {
        duration = candleStickPeriod;
        // Picking the current period again sends nothing and leaves any pending resubscription.
        if (mNewDuration != null && mNewDuration.equals(candleStickPeriod.getDuration())) {
            return;
        }
        mNewDuration = candleStickPeriod.getDuration();
        fastSubKLine();
    }

    /**
     * Runs from the handler one second after fastSubKLine. Without a ticker it schedules itself
     * again, retrying every second until one arrives. Index tickers get no k-line subscription;
     * otherwise the old subscriptions are cancelled and new ones sent for mNewDuration.
     */
    public void subKLine() {
        if (mLastTicker == null) {
            fastSubKLine();
            return;
        }
        if (mLastTicker != null && mLastTicker.is_index == 1) {
            return;
        }
        try {
            if (mLastSubKLineSocket != null) {
                mLastSubKLineSocket.put("type", CANCEL);
                sendText(mLastSubKLineSocket.toString());
                mLastSubKLineSocket = null;
            }
            if (mLastSubKVolSocket != null) {
                mLastSubKVolSocket.put("type", CANCEL);
                sendText(mLastSubKVolSocket.toString());
                mLastSubKVolSocket = null;
            }

            JSONObject kLineSubscription = new JSONObject();
            if (!Misc.isEmptyOrNull(priceType)) {
                kLineSubscription.put("sub", "multi_price_kline");
                kLineSubscription.put("price_type", priceType);
            } else {
                kLineSubscription.put("sub", "kline");
            }
            kLineSubscription.put("id", Misc.isEmptyOrNull(mDirectId) ? mLastTicker.id : mDirectId);
            kLineSubscription.put("type", ADD);
            kLineSubscription.put("period", mNewDuration);
            kLineSubscription.put("deflate", "1");
            sendText(kLineSubscription.toString());
            mLastSubKLineSocket = kLineSubscription;
            if (!Misc.isEmptyOrNull(priceType)) {
                JSONObject kVolSubscription = new JSONObject();
                kVolSubscription.put("sub", "kline_vol");
                kVolSubscription.put("id", mLastTicker.id);
                kVolSubscription.put("type", ADD);
                kVolSubscription.put("period", mNewDuration);
                kVolSubscription.put("deflate", "1");
                sendText(kVolSubscription.toString());
                mLastSubKVolSocket = kVolSubscription;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing first keeps only the last request: three calls within half a second produce one
     * subKLine about one second after the last call.
     */
    public void fastSubKLine() {
        mTickerHandler.removeMessages(SUB_KLINE);
        mTickerHandler.sendEmptyMessageDelayed(SUB_KLINE, 1000);
    }

    /**
     * Picks one of three depth channels. Pairs on the "bkexchange" site use trade_depth on the
     * trade socket with a lowercase pair, e.g. BTC/USDT gives "btcusdt". A known contract id and
     * exchange use contract_depth on the contract socket. Everything else uses depth on the main
     * socket. Nothing is sent without a configuration.
     */
    public void subTradeDepth(String type) {
        if (mMarketPairConfig != null) {
            JSONObject param = new JSONObject();
            try {
                if (mMarketPairConfig.getMarketSite().equals("bkexchange")) {
                    param.put("sub", "trade_depth");
                    param.put("trade_pair", mMarketPairConfig.getMarketCoin().toLowerCase()
                            + mMarketPairConfig.getMarketCurrency().toLowerCase());
                    param.put("type", type);
                    param.put("step", mDepthStep);
                    param.put("deflate", "1");
                    mTradeConnectManager.sendText(param.toString());
                } else if (!Misc.isEmptyOrNull(mContractId) && !Misc.isEmptyOrNull(mExchange)) {
                    param.put("sub", "contract_depth");
                    param.put("trade_pair", mContractId);
                    param.put("exchange", mExchange);
                    param.put("type", type);
                    param.put("step", mDepthStep);
                    if (mContractDepthConnectManager != null) {
                        mContractDepthConnectManager.sendText(param.toString());
                    }
                } else {
                    param.put("sub", "depth");
                    param.put("id", mMarketPairConfig.getMarketId());
                    param.put("type", type);
                    param.put("deflate", "1");
                    sendText(param.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops ticker polling and cancels the ticker, index ticker, k-line and volume subscriptions.
     * The stored k-line requests are cleared, so a later subscribe sends no duplicate cancel.
     */
    public void unSubscribe() {
        mTickerHandler.removeMessages(AUTO_REFRESH);
        if (mLastTicker != null) {
            try {
                JSONObject param = new JSONObject();
                param.put("sub", "ticker");
                param.put("id", mLastTicker.id);
                param.put("type", CANCEL);
                sendText(param.toString());

                if (index_ticker != null) {
                    JSONObject param_index = new JSONObject();
                    param_index.put("sub", "ticker");
                    param_index.put("id", index_ticker.id);
                    param_index.put("type", CANCEL);
                    sendText(param_index.toString());
                }


                if (mLastSubKLineSocket != null) {
                    mLastSubKLineSocket.put("type", CANCEL);
                    sendText(mLastSubKLineSocket.toString());
                    mLastSubKLineSocket = null;
                }
                if (mLastSubKVolSocket != null) {
                    mLastSubKVolSocket.put("type", CANCEL);
                    sendText(mLastSubKVolSocket.toString());
                    mLastSubKVolSocket = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last k-line and volume subscription requests sent, kept to build their exact cancel
     * messages; null means nothing is active.
     */
    private JSONObject mLastSubKLineSocket;
    private JSONObject mLastSubKVolSocket;

    /**
     * Routes socket messages by "type": k-line, multi-price k-line, volume, the three depth kinds,
     * and everything else as a ticker. Nothing is processed before the first ticker or for empty
     * text. Any exception drops the whole message.
     */
    @Override
    public void onMessageResponse(String message) {
        if (mLastTicker == null || Misc.isEmptyOrNull(message))
            return;
        try {
            JSONObject jsonObject = new JSONObject(message);
            // A bar is accepted only for the subscribed period and the ticker's market id. Prices
            // are converted for display, raw values are kept as the originals, and volume is taken
            // from "amount".
            if (jsonObject.optString("type").equals("kline") && mNewDuration.equals(jsonObject.optString("period", ""))
                    && mLastTicker.id.equals(jsonObject.optString("market_id", ""))) {
                KLineBean kLineBean = new KLineBean(duration.getTickInterval());

                long start_date = jsonObject.optLong("start_date", 0);
                double open = jsonObject.optDouble("open", 0);
                double high = jsonObject.optDouble("high", 0);
                double low = jsonObject.optDouble("low", 0);
                double close = jsonObject.optDouble("close", 0);
                double amount = jsonObject.optDouble("amount", 0);

                kLineBean.setDate(start_date);
                kLineBean.setOpen((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, open));
                kLineBean.setHigh((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, high));
                kLineBean.setLow((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, low));
                kLineBean.setClose((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, close));
                kLineBean.setVol((float) amount);
                kLineBean.setOriginalopen((float) open);
                kLineBean.setOriginalclose((float) close);
                kLineBean.setOriginalhigh((float) high);
                kLineBean.setOriginallow((float) low);
                if (mKChartFragment != null) {
                    mKChartFragment.add(kLineBean, duration);
                }
            } else if (jsonObject.optString("type").equals("multi_price_kline") && jsonObject.optString("price_type").equals(priceType) && mNewDuration.equals(jsonObject.optString("period", ""))
                    && mLastTicker.id.equals(jsonObject.optString("market_id", ""))) {
                KLineBean kLineBean = new KLineBean(duration.getTickInterval());

                long start_date = jsonObject.optLong("start_date", 0);
                double open = jsonObject.optDouble("open", 0);
                double high = jsonObject.optDouble("high", 0);
                double low = jsonObject.optDouble("low", 0);
                double close = jsonObject.optDouble("close", 0);


                kLineBean.setDate(start_date);
                kLineBean.setOpen((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, open));
                kLineBean.setHigh((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, high));
                kLineBean.setLow((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, low));
                kLineBean.setClose((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, close));
                kLineBean.setOriginalopen((float) open);
                kLineBean.setOriginalclose((float) close);
                kLineBean.setOriginalhigh((float) high);
                kLineBean.setOriginallow((float) low);
                if (mKChartFragment != null) {
                    mKChartFragment.add(kLineBean, duration);
                }
            } else if (jsonObject.optString("type").equals("kline_vol") && mNewDuration.equals(jsonObject.optString("period", ""))
                    && mLastTicker.id.equals(jsonObject.optString("market_id", ""))) {
                // Volume-only bar with date and amount, flagged with needUpdateVol before it is
                // added to the chart.
                KLineBean kLineBean = new KLineBean(duration.getTickInterval());

                long start_date = jsonObject.optLong("start_date", 0);
                double amount = jsonObject.optDouble("amount", 0);

                kLineBean.setDate(start_date);
                kLineBean.setVol((float) amount);

                kLineBean.needUpdateVol = true;
                if (mKChartFragment != null) {
                    mKChartFragment.add(kLineBean, duration);
                }
            } else if (jsonObject.optString("type").equals("trade_depth") || jsonObject.optString("type").equals("contract_depth") || jsonObject.optString("type").equals("depth")) {
                String coin = mMarketPairConfig.getMarketCoin();
                String currency = mMarketPairConfig.getMarketCurrency();
                boolean isContractDepth = false;
                switch (jsonObject.optString("type")) {
                    case "trade_depth":
                        isContractDepth = jsonObject.optString("pair").equals(coin.toLowerCase() + currency.toLowerCase());
                        break;
                    case "contract_depth":
                        isContractDepth = !Misc.isEmptyOrNull(mContractId) && mContractId.equals(jsonObject.optString("trade_pair"));
                        break;
                    case "depth":
                        isContractDepth = jsonObject.optString("market_id").equals(mMarketPairConfig.getMarketId());
                        break;
                }
                // Each ask entry is [price, volume]. The volume stays a string for the order book
                // and is parsed to a float for the depth chart. A CNY price is p / rate *
                // rate_cny, USD is p / rate, otherwise p; with p 100, rate 2 and rate_cny 7 that
                // is 350 or 50.
                if (isContractDepth) {
                    double rate = RateUtil.getRate(mMarketId);
                    double rate_cny = RateUtil.getRate_CNY(mMarketId);

                    JSONArray asks = jsonObject.getJSONArray("asks");
                    DepthDataBean depthDataBean = null;
                    List<OrdersDao> asksLi = new ArrayList<>();
                    List<DepthDataBean> depthDataAsksLi = new ArrayList<>();
                    for (int i = 0; i < asks.length(); i++) {
                        OrdersDao ordersDao = new OrdersDao();
                        depthDataBean = new DepthDataBean();
                        JSONArray jsonArray = asks.getJSONArray(i);
                        String v = jsonArray.getString(1);
                        double p = jsonArray.getDouble(0);
                        ordersDao.setVolume(v);
                        ordersDao.setOriginalPrice((float) p);
                        asksLi.add(ordersDao);
                        depthDataBean.setVolume(Float.valueOf(v));
                        PriceCurrency currency1 = priceCurrency;
                        switch (currency1) {
                            case CNY:
                                depthDataBean.setPrice((float) (p / rate * rate_cny));
                                break;
                            case USD:
                                depthDataBean.setPrice((float) (p / rate));
                                break;
                            default:
                                depthDataBean.setPrice((float) p);
                                break;
                        }
                        depthDataAsksLi.add(depthDataBean);
                    }
                    // Bids are parsed exactly like asks, into their own pair of lists.
                    JSONArray bids = jsonObject.getJSONArray("bids");
                    depthDataBean = null;
                    List<OrdersDao> bidsLi = new ArrayList<>();
                    List<DepthDataBean> depthDataBidsLi = new ArrayList<>();
                    for (int i = 0; i < bids.length(); i++) {
                        OrdersDao ordersDao = new OrdersDao();
                        depthDataBean = new DepthDataBean();
                        JSONArray jsonArray = bids.getJSONArray(i);
                        String v = jsonArray.getString(1);
                        double p = jsonArray.getDouble(0);
                        ordersDao.setVolume(v);
                        ordersDao.setOriginalPrice((float) p);
                        bidsLi.add(ordersDao);
                        depthDataBean.setVolume(Float.valueOf(v));
                        PriceCurrency currency1 = priceCurrency;
                        switch (currency1) {
                            case CNY:
                                depthDataBean.setPrice((float) (p / rate * rate_cny));
                                break;
                            case USD:
                                depthDataBean.setPrice((float) (p / rate));
                                break;
                            default:
                                depthDataBean.setPrice((float) p);
                                break;
                        }
                        depthDataBidsLi.add(depthDataBean);
                    }
                    // The order book takes asks then bids, while the depth chart takes bids then
                    // asks.
                    if (mExtendedFragmentList != null) {
                        for (Fragment fragment : mExtendedFragmentList) {
                            if (fragment instanceof QuotesOrderBookFragment) {
                                ((QuotesOrderBookFragment) fragment).socketRefresh(asksLi, bidsLi);
                            } else if (fragment instanceof QuotesDepthFragment) {
                                ((QuotesDepthFragment) fragment).socketRefresh(depthDataBidsLi, depthDataAsksLi);
                            }
                        }
                    }
                }
            } else {
                // Any other message is parsed as a ticker update and applied to whichever ticker's
                // id it matches.
                WebSocketTicker webSocketTicker = new WebSocketTicker(message);
                if (webSocketTicker.isSuccess()) {
                    if (mLastTicker.id.equals(webSocketTicker.getId())) {
                        mLastTicker.originalPrice.last = webSocketTicker.getLast();
                        mLastTicker.originalPrice.buy = webSocketTicker.getBuy();
                        mLastTicker.originalPrice.sell = webSocketTicker.getSell();
                        mLastTicker.mark = webSocketTicker.getMark();
                        mLastTicker.index = webSocketTicker.getIndex();

                        // Example for the selected window: last 105 and open 100 give change 5 and
                        // change_rate 0.05. An open of 0 gives a rate of 0 instead of dividing by
                        // zero.
                        if (chgType == 0) {
                            mLastTicker.originalPrice.high = webSocketTicker.getHigh_24();
                            mLastTicker.originalPrice.low = webSocketTicker.getLow_24();
                            mLastTicker.vol = webSocketTicker.getVol_24();
                            mLastTicker.originalPrice.change = webSocketTicker.getLast() - webSocketTicker.getOpen_24();
                            mLastTicker.originalPrice.change_rate = webSocketTicker.getOpen_24() == 0 ? 0 : mLastTicker.originalPrice.change / webSocketTicker.getOpen_24();
                            mLastTicker.originalPrice.open_index = webSocketTicker.getO_i_24();
                            mLastTicker.originalPrice.open_mark = webSocketTicker.getO_m_24();
                        } else if (chgType == 1) {
                            mLastTicker.originalPrice.high = webSocketTicker.getHigh();
                            mLastTicker.originalPrice.low = webSocketTicker.getLow();
                            mLastTicker.vol = webSocketTicker.getVol();
                            mLastTicker.originalPrice.change = webSocketTicker.getLast() - webSocketTicker.getOpen();
                            mLastTicker.originalPrice.change_rate = webSocketTicker.getOpen() == 0 ? 0 : mLastTicker.originalPrice.change / webSocketTicker.getOpen();
                            mLastTicker.originalPrice.open_index = webSocketTicker.getO_i();
                            mLastTicker.originalPrice.open_mark = webSocketTicker.getO_m();
                        } else if (chgType == 2) {
                            mLastTicker.originalPrice.high = webSocketTicker.getHigh_utc();
                            mLastTicker.originalPrice.low = webSocketTicker.getLow_utc();
                            mLastTicker.vol = webSocketTicker.getVol_utc();
                            mLastTicker.originalPrice.change = webSocketTicker.getLast() - webSocketTicker.getOpen_utc();
                            mLastTicker.originalPrice.change_rate = webSocketTicker.getOpen_utc() == 0 ? 0 : mLastTicker.originalPrice.change / webSocketTicker.getOpen_utc();
                            mLastTicker.originalPrice.open_index = webSocketTicker.getO_i_utc();
                            mLastTicker.originalPrice.open_mark = webSocketTicker.getO_m_utc();
                        }


                        // Display prices are original / rate * target rate. With last 105, rate
                        // 1.05 and rate_usd 1, last.usd becomes 100.
                        double rate = RateUtil.getRate(mLastTicker.id);
                        double rate_cny = RateUtil.getRate_CNY(mLastTicker.id);
                        double rate_usd = RateUtil.getRate_USD(mLastTicker.id);


                        mLastTicker.last.cny = mLastTicker.originalPrice.last / rate * rate_cny;
                        mLastTicker.buy.cny = mLastTicker.originalPrice.buy / rate * rate_cny;
                        mLastTicker.sell.cny = mLastTicker.originalPrice.sell / rate * rate_cny;
                        mLastTicker.high.cny = mLastTicker.originalPrice.high / rate * rate_cny;
                        mLastTicker.low.cny = mLastTicker.originalPrice.low / rate * rate_cny;
                        mLastTicker.last_mark.cny = mLastTicker.mark / rate * rate_cny;
                        mLastTicker.last_index.cny = mLastTicker.index / rate * rate_cny;

                        mLastTicker.high.usd = mLastTicker.originalPrice.high / rate * rate_usd;
                        mLastTicker.low.usd = mLastTicker.originalPrice.low / rate * rate_usd;
                        mLastTicker.last.usd = mLastTicker.originalPrice.last / rate * rate_usd;
                        mLastTicker.sell.usd = mLastTicker.originalPrice.sell / rate * rate_usd;
                        mLastTicker.buy.usd = mLastTicker.originalPrice.buy / rate * rate_usd;

                        // Buy and sell originals are copied so refreshTickerViews can send them to
                        // the trade screen, falling back to usd when they are 0.
                        mLastTicker.buy.original = mLastTicker.originalPrice.buy;
                        mLastTicker.sell.original = mLastTicker.originalPrice.sell;
                        mLastTicker.last_mark.usd = mLastTicker.mark / rate * rate_usd;
                        mLastTicker.last_index.usd = mLastTicker.index / rate * rate_usd;

                        refreshTickerViews(mLastTicker);
                        // Returning here keeps the same message from also being applied to the
                        // index ticker.
                        return;
                    }

                    // Index ticker updates copy raw values without currency conversion and go only
                    // to the ticker listener.
                    if (index_ticker != null && index_ticker.id.equals(webSocketTicker.getId())) {
                        index_ticker.last = webSocketTicker.getLast();
                        index_ticker.buy = webSocketTicker.getBuy();
                        index_ticker.sell = webSocketTicker.getSell();
                        if (chgType == 0) {
                            index_ticker.vol = webSocketTicker.getVol_24();
                            index_ticker.open = webSocketTicker.getOpen_24();
                            index_ticker.high = webSocketTicker.getHigh_24();
                            index_ticker.low = webSocketTicker.getLow_24();
                        } else if (chgType == 1) {
                            index_ticker.vol = webSocketTicker.getVol();
                            index_ticker.open = webSocketTicker.getOpen();
                            index_ticker.high = webSocketTicker.getHigh();
                            index_ticker.low = webSocketTicker.getLow();
                        } else if (chgType == 2) {
                            index_ticker.vol = webSocketTicker.getVol_utc();
                            index_ticker.open = webSocketTicker.getOpen_utc();
                            index_ticker.high = webSocketTicker.getHigh_utc();
                            index_ticker.low = webSocketTicker.getLow_utc();
                        }
                        if (mUpdateTickerListener != null && index_ticker != null) {
                            mUpdateTickerListener.updateIndexTickerView(index_ticker);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handled on the main thread. An event that carries a KLineSetting only updates the chart and
     * drawer, and only when a candlestick chart exists. Any other event sets the change type,
     * saves it and refetches the ticker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChgTypeChange(ChgType type) {
        if (type.getkLineSetting() != null) {
            if (mKChartFragment != null) {
                mKChartFragment.KlineSettingChange(type.getkLineSetting());
                if (mCustomDrawerView != null) {
                    mCustomDrawerView.setkLineSetting(type.getkLineSetting());
                }
            }
            return;
        }
        if (mCustomDrawerView != null) {
            mCustomDrawerView.setChgType(type.getType());
        }
        chgType = type.getType();
        Config.getInstance().saveChgType(type.getType());
        refreshTicker();
    }


    /**
     * Holds the buy and sell price and volume views of one order row, looked up once from the item
     * view.
     */
    public static class HolderView {
        public LinearLayout buy, sell;
        public TextView mTvBuyOrderPrice, mTvBuyOrderVolume, mTvSellOrderPrice, mTvSellOrderVolume;
        public View itemView;

        public HolderView(View itemView) {
            mTvBuyOrderPrice = (TextView) itemView.findViewById(R.id.tv_buy_order_price);
            mTvBuyOrderVolume = (TextView) itemView.findViewById(R.id.tv_buy_order_volume);
            mTvSellOrderPrice = (TextView) itemView.findViewById(R.id.tv_sell_order_price);
            mTvSellOrderVolume = (TextView) itemView.findViewById(R.id.tv_sell_order_volume);
            buy = (LinearLayout) itemView.findViewById(R.id.buy);
            sell = (LinearLayout) itemView.findViewById(R.id.sell);

            this.itemView = itemView;
        }
    }

    /**
     * Event posted through EventBus, carrying either a change type or a k-line setting; the
     * setting, when present, takes priority in ChgTypeChange.
     */
    public static class ChgType {
        int type;
        private KLineSetting kLineSetting;

        public ChgType(int type, KLineSetting kLineSetting) {
            this.type = type;
            this.kLineSetting = kLineSetting;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public KLineSetting getkLineSetting() {
            return kLineSetting;
        }

        public void setkLineSetting(KLineSetting kLineSetting) {
            this.kLineSetting = kLineSetting;
        }
    }

    /**
     * Holds the fragment through a weak reference, so queued messages do not keep it alive.
     * AUTO_REFRESH runs only while the fragment is added and then re-arms itself for 10 seconds.
     * AUTO_REFRESH_K re-arms itself for 60 seconds even when the fragment is not added. SUB_KLINE
     * runs once.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<QuotesDetailFragment> priceFragmentWeakReference;

        public MyHandler(QuotesDetailFragment fragment) {
            priceFragmentWeakReference = new WeakReference<QuotesDetailFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            QuotesDetailFragment fragment = priceFragmentWeakReference.get();
            if (fragment != null) {
                if (msg.what == AUTO_REFRESH && fragment.isAdded()) {
                    fragment.refreshTicker();
                    this.sendEmptyMessageDelayed(AUTO_REFRESH, tickerRefreshTime);
                } else if (msg.what == AUTO_REFRESH_K) {
                    if (fragment.mKChartFragment != null) {
                        fragment.mKChartFragment.onManualRefresh(true);
                    }
                    this.sendEmptyMessageDelayed(AUTO_REFRESH_K, REFRESH_K_TIME);
                } else if (msg.what == SUB_KLINE) {
                    fragment.subKLine();
                }
            }
        }
    }


    /**
     * True when tabs were built for an index head template; then no underline is drawn.
     */
    private boolean isIndexTab;
    private boolean isBkGlobalIndex = false;
    /**
     * Scroll state for the sub-title switch, starting in the shown-sub-title state so the first
     * call happens only after scrolling past 40dp.
     */
    private boolean isInSubTitleArea = true;
    private boolean isInSubSubTitleArea = false;

    /**
     * Parallel lists: the title at each position belongs to the fragment at the same position.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mExtendedFragmentList = new ArrayList<>();
    private MagicIndicator mExtendedIndicator;
    private ViewPager mExtendedViewPager;
    private ViewGroup mIndicatorLayout;
    private View mIndicatorBottomLine;


    private SpotInteraction mSpotInteraction;

    /**
     * Passed to OfferPriceFragment to choose between the components tab and the futures tab.
     */
    private static final int EXTENDED_TAB_COMPONENT = 1;
    private static final int EXTENDED_TAB_FUTURE = 2;

    /**
     * True when at least one extra tab exists; it turns off the scroll lock.
     */
    private boolean hasChildTab;

    /**
     * Exchange and contract id for the contract depth channel; both must be non-empty for
     * contract_depth to be used.
     */
    private String mExchange;

    /**
     * Depth step sent with trade_depth and contract_depth, "1" until the order book reports
     * another.
     */
    private String mDepthStep = "1";

    private String mContractId;

    /**
     * Latest history trend data, kept for a trend tab created later.
     */
    private List<IndexLineBean> cachedIndexLineBeanList = new ArrayList<>();
    /**
     * Empty for single-price pairs; otherwise the selected price type, used in the ticker task and
     * in k-line subscriptions.
     */
    private String priceType = "";
    private int mLineChart = 0;

    /**
     * A null list is ignored. Otherwise the cache is replaced and each history trend tab receives
     * the same data.
     */
    @Override
    public void onDataChanged(List<IndexLineBean> data) {
        if (data != null) {
            if (cachedIndexLineBeanList == null) {
                cachedIndexLineBeanList = new ArrayList<>();
            }
            cachedIndexLineBeanList.clear();
            cachedIndexLineBeanList.addAll(data);

            if (mExtendedFragmentList != null) {
                for (Fragment fragment : mExtendedFragmentList) {
                    if (fragment instanceof QuotesHistoryTrendFragment) {
                        ((QuotesHistoryTrendFragment) fragment).updateData(data);
                    }
                }
            }
        }
    }


    @Override
    public boolean hasChildNodes() {
        return false;
    }

    public void scrollToPendingOrders() {

    }

    @Override
    public void setRates(Ticker.Rates rates) {

    }

    /**
     * 合约深度
     */
    private WebSocketServiceConnectManager mContractDepthConnectManager;

    /**
     * Receives the price string tapped in the header for last, high, low, buy and sell.
     */
    public interface OnPriceClickListener {
        void onLast(String last);

        void onHigh(String high);

        void onLow(String low);

        void onBuy(String buy);

        void onSell(String sell);
    }


    /**
     * Set by the host; it is read on every ticker fetch and socket update, so setting it late only
     * misses earlier updates.
     */
    public void setUpdateTickerListener(UpdateTickerListener listener) {
        mUpdateTickerListener = listener;
    }

    public void setKChartScrollListener(KChartScrollListener listener) {
        mKChartScrollListener = listener;
    }

    public void setOnPriceClickListener(OnPriceClickListener listener) {
        mOnPriceClickListener = listener;
    }



    /**
     * Pair configuration loaded in onCreateContentView and reloaded on each resume; most methods
     * return early or skip work while it is null.
     */
    private String mMarketSite;
    private MarketPairConfig mMarketPairConfig;
    private String mMarketName;
    private OnManualRefreshFinishedListener mOnManualRefreshFinishedListener;

    /**
     * Latest ticker from the fetch task, patched in place by socket updates; null until the first
     * fetch succeeds, which blocks subscriptions and message handling.
     */
    private Ticker mLastTicker;

    /**
     * Trade pair from the latest ticker, sent to the host and used for the coming-soon state of
     * the chart.
     */
    private TradePair tradePair;

}
