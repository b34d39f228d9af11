/*
 * Shows the detail screen for one market id, built from the market's stored config: a header, a
 * K-line chart child fragment, order-book rows, a bottom action bar and a tab strip of detail
 * child fragments. A REST ticker fetch in refreshTicker fills mLastTicker. On its first result it
 * decides which tabs exist and picks the saved tab. After every result it subscribes over the
 * websocket, and onMessageResponse then updates mLastTicker, the related index ticker, chart bars
 * and depth from pushed JSON. MyHandler runs the delayed work: polling while the socket is down,
 * debounced K-line resubscription and tip pop-ups. onPause and onHiddenChanged unsubscribe and
 * clear the handler's queue.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.Kchart.bean.DepthDataBean;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.bean.KLineSetting;
import com.ralrinia.app.Kchart.chart.KChartHeadViewRefreshListener;
import com.ralrinia.app.Kchart.chart.KChartSubLineListener;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketFragment;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.IndexAdapter;
import com.ralrinia.app.adapter.MarqueeAdapter;
import com.ralrinia.app.customview.KChartHeadView;
import com.ralrinia.app.customview.KLineSettingDrawerView;
import com.ralrinia.app.customview.MarqueeView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.StickyNavLayout;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.dialog.KlineDepthDialog;
import com.ralrinia.app.dialog.NoticeDialog;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.ksite.PictureActivity;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.quotes.PriceDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOrderBooksTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetTickerNoticeTask;
import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.push.EventExtras;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.GetMarketTickerRichTask;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.protocol.ticker.TradeLink;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IManualRefreshable;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.RateUtil;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.SettingWarnWithGravity;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the websocket fragment base, so sendText, mConnectManager, mTradeConnectManager,
 * mRefreshLayout, mClassicsHeader, bottomContent and the connect callbacks come from the
 * superclass. It implements manual refresh in two roles: its host can trigger it, and it listens
 * for completion from its own K-line child, whose result it passes up.
 */
public class PriceDetailFragment extends AbsWebSocketFragment implements IManualRefreshable, IManualRefreshable.OnManualRefreshFinishedListener, IPriceCurrencyChangeListener {
    /**
     * Values for the "type" key of every subscription message; subTradeDepth takes one of them as
     * its argument to choose subscribe or cancel.
     */
    public static final String ADD = "add";
    public static final String CANCEL = "cancel";
    /**
     * Message codes for mTickerHandler; each is a distinct what value that MyHandler.handleMessage
     * dispatches on. AUTO_REFRESH_K reloads the chart every REFRESH_K_TIME milliseconds (60 s)
     * while the socket is down.
     */
    private static final int AUTO_REFRESH_K = 200;
    private static final int MESSAGE_SHOW_BOTTOM_INTRO = 600;
    private static final int MESSAGE_DISMISSINFO = 400;
    private static final int REFRESH_K_TIME = 60000;
    /**
     * Poll interval for the REST ticker while the websocket is disconnected; MyHandler re-posts
     * AUTO_REFRESH with this delay after each poll.
     */
    private final static int tickerRefreshTime = 10000; // 10s
    /**
     * Related index ticker taken from the latest REST ticker. Pushed ticker messages with its id
     * overwrite its fields in place, and subscribe and unSubscribe add or cancel its ticker stream
     * alongside the main one.
     */
    public Ticker.Index_Ticker index_ticker;
    /**
     * Whether the market is in the user's custom list. It is boxed and stays null until
     * onCreateContentView or onResume sets it, and changeAddToCustomStatus unboxes it.
     */
    public Boolean mIsMarketAdded;
    LinearLayout usd, cny, current, def;
    TextView temp2;
    IconTextView temp1;
    private TextView markets;
    private TextView coin_market;
    private TextView depth_button;
    private IconTextView other_currency_icon, price_up_or_down;
    private TextView fenge, fenge1, buying, selling;
    private TextView mOtherChg, change_price, last;
    private TextView currency;
    /**
     * The chart period last requested through subKLine(p); onMessageResponse uses its tick
     * interval to build each pushed K-line bar.
     */
    private CandleStickPeriod duration;
    /**
     * Period string of the K-line stream actually subscribed; it is set only after subKLine()
     * sends the add. subKLine(p) compares against it to skip a resubscribe that would change
     * nothing.
     */
    private String period;
    /**
     * Period string wanted for the K-line stream. Incoming kline messages must match it, and
     * unSubscribe cancels it together with period.
     */
    private String mDuration;
    private PopupWindow popupWindow;
    private PriceCurrency priceCurrency;
    private String mMarketId;
    private TextView mRanking;
    private TextView other_ranking;
    private ViewGroup buySellTitle;
    private ViewGroup buy_and_sell_layout;
    private ViewGroup tickerWarningLayout;
    /**
     * Latest REST ticker, and null until the first fetch finishes; scrolling, subscribing, socket
     * messages and currency changes all return early while it is null. onMessageResponse mutates
     * its prices in place between fetches.
     */
    private Ticker mLastTicker;
    private GetOrderBooksTask.OrderBooksDao mLastOrderBooksDao;
    private KChartFragment mKChartFragment;
    private KLineSettingDrawerView mCustomDrawerView;
    private KChartHeadView kChartHeadView;
    private MarqueeView otherMarqueeView;
    private RelativeLayout notice;
    private RelativeLayout otherNotice;
    /**
     * Null until the first ticker response has set up the status notice, then either "" (no
     * notice) or the notice's detail text. refreshTicker uses null to run the setup only once, and
     * KChatHeightchange adds 40 dp for the notice bar whenever it is non-empty.
     */
    private String noticeDetail;
    private TextView line;
    private TextView noticeContent;
    private TextView warning;
    private ViewGroup other_price_layout;
    private StickyNavLayout scrollView;
    private String mMarketSite;//交易所
    private MagicIndicator mExtendedIndicator;
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mExtendedFragmentList = new ArrayList<>();
    private FrameLayout mKchartContainer;
    private LinearLayout mScreenshotContent, mBuySellListView;
    private CommonNavigator commonNavigator;
    /**
     * Selects which window of pushed ticker fields feeds high, low, volume and change: 0 uses the
     * 24-hour fields, 1 the plain fields and 2 the UTC fields. It is persisted in Config whenever
     * it changes.
     */
    private int chgType;
    private RecyclerView major, minor;
    private IndexAdapter majorAdapter, minorAdapter;
    private List<String> majorList, minorList, indexShow, mainShow;
    /**
     * Handler for delayed and repeating work. MyHandler holds the fragment weakly, so queued
     * messages do not keep a destroyed fragment alive.
     */
    private Handler mTickerHandler = new MyHandler(this);
    private static final int SUB_KLINE = 500;
    private TextView mCoinTitle, mBuyOrderPercent, mSellOrderPercent;
    TextView goToTrade;
    TextView wholeNetworkName;
    TextView wholeNetworkPercent;
    TextView wholeNetworkChange;
    TextView wholeNetworkPrice;
    TextView mAddToCustomText;
    private String goods, capital, analysis, introduction, notice_title, index_coin, index_detail, address, futures, bk_all;
    private String depthTitle, volTitle, listTitle;
    /**
     * Formats order-book volumes with exactly three decimals in the app's decimal locale; for
     * example 1.5 becomes 1.500 and 0.12345 becomes 0.123.
     */
    private DecimalFormat depthVolFormat = new DecimalFormat("##0.000", BtckanApplication.getBKDecimalLocal());
    /**
     * Announcements left after removing the ids the user closed. It is null until the first notice
     * fetch answers, which makes refreshTicker request notices only once; an empty list means a
     * fetch was done.
     */
    private List<GetTickerNoticeTask.MarketNotice.AnnouncementBean> announcement;
    /**
     * Child fragments already passed to a transaction add, so switchFragment never adds the same
     * instance twice while an earlier add may still be pending.
     */
    private List<Fragment> fragments_list = new ArrayList<>();
    /**
     * Child fragment per tab title, created lazily by switchFragmen and kept for reuse.
     * onPriceCurrencyChanged walks it to forward currency changes.
     */
    private Map<String, Fragment> fragments = new HashMap<>();
    /**
     * Fixed list of every known tab title in a set order. A tab's position in this list is what
     * gets saved as the preferred tab, so reordering it would remap saved preferences.
     */
    private List<String> tabs = new ArrayList<>();
    /**
     * True until the first subscribe call. That first call skips the K-line subscription; later
     * calls add it using the period saved in Config.
     */
    private boolean isFrist = true;
    private List<OrdersDao> mAsksList = new ArrayList<>();
    private List<OrdersDao> mBidsList = new ArrayList<>();
    private KlineDepthDialog klineDepthDialog;
    private int depth;
    private TradePair tradePair;
    private String content_type;
    private MarketPairConfig indexMarketConfig;
    private String mMarketName;
    /**
     * Time of the last processed depth push for the site that uses trade-pair depth; pushes less
     * than 1000 ms after it are dropped.
     */
    private long refreshTime;
    IconTextView mAddToCustomIcon, mCurrencyImg;
    private MarketPairConfig mMarketPairConfig;
    private Fragment currentFragment;
    private static final int AUTO_REFRESH = 100;
    /**
     * Cache of order-book row holders keyed by row index, so rows are inflated once and reattached
     * on every redraw.
     */
    private SparseArray<HolderView> holderViewHashMap = new SparseArray<>();
    private OnManualRefreshFinishedListener mOnManualRefreshFinishedListener;
    /**
     * Share of summed buy and sell volume over the shown rows; these become the layout weights of
     * the two percent bars.
     */
    private float mBuyWeight, mSellWeight;
    private boolean showIntro;
    private SpotlightSequence spotlightSequence;
    private String marketSite = "";
    /**
     * Tab title views in the order the navigator asked for them; switchFragmen finds the selected
     * one by its index in mTabList and bolds it.
     */
    private List<SimplePagerTitleView> titleViews = new ArrayList<>();
    IconTextView wholeNetworkIcon;
    RelativeLayout wholeNetwork;
    LinearLayout mAddNotification;
    LinearLayout mChangeCurrency;
    LinearLayout tabLayout;
    LinearLayout mComment;
    TextView mCurrencyType;
    LinearLayout mTrade;
    LinearLayout mAddToCustom;
    private CommonNavigatorAdapter adapter;
    /**
     * Set once a bottom tip has been shown, which stops later notice fetches from scheduling
     * another tip for this instance.
     */
    private boolean mIsShow;
    /**
     * Lets onResume skip re-reading indicator settings on the first resume, since initKChart has
     * just read them.
     */
    private boolean isFirst = true;
    private View mShowView;
    /**
     * Tips from the notice response, sorted by their sort value before a visible target button is
     * chosen.
     */
    private ArrayList<GetTickerNoticeTask.MarketNotice.Tips> mBottomTips = new ArrayList<>();
    /**
     * Bottom bar buttons searched by getViewByTag; each tip names a button through a string that
     * must equal the button's view tag.
     */
    private List<View> mBottomViewList;
    private GetTickerNoticeTask.MarketNotice.Tips mShowTip;

    /**
     * Stores the market id under the "market_config" argument key, which onCreateContentView reads
     * back with getString. It also registers this instance's tracker value as a first tab with the
     * tracker utility.
     */
    public static PriceDetailFragment newInstance(String marketId) {
        PriceDetailFragment fragment = new PriceDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("market_config", marketId);
        fragment.setArguments(bundle);

        TrackerFragmentUtils.getmInstance().addFirstTab(PriceDetailFragment.class.getSimpleName()
                , new IndexBean(fragment.markTrackerValue(), false));
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the base class's onCreate already sees the refresh
        // animation turned off.
        isOpenRefreshAnimation = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public String markTrackerValue() {
        return "PriceDetailFragment";
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_price_detail, container, false);
        // The bottom bar is inflated on its own and attached to the base's bottomContent container
        // when one exists. initBottomView binds its views even when nothing could attach it.
        final View bottomView = inflater.inflate(R.layout.fragment_price_bottom, container, false);
        if (bottomContent != null) {
            bottomContent.addView(bottomView);
        }

        mCoinTitle = view.findViewById(R.id.coin_title);
        mRanking = view.findViewById(R.id.ranking);
        other_ranking = view.findViewById(R.id.other_ranking);
        tickerWarningLayout = view.findViewById(R.id.ticker_warning_layout);
        warning = view.findViewById(R.id.warning);
        mScreenshotContent = view.findViewById(R.id.screenshot_content);
        mExtendedIndicator = view.findViewById(R.id.magic_indicator);
        mKchartContainer = view.findViewById(R.id.kchart_container);
        scrollView = view.findViewById(R.id.kChartScrollView);

        fenge = view.findViewById(R.id.fenge);
        fenge1 = view.findViewById(R.id.fenge1);

        buying = view.findViewById(R.id.buying);
        selling = view.findViewById(R.id.selling);
        noticeContent = view.findViewById(R.id.notice_content);
        otherMarqueeView = view.findViewById(R.id.other_marquee_view);
        notice = view.findViewById(R.id.notice);
        otherNotice = view.findViewById(R.id.other_notice);
        other_price_layout = view.findViewById(R.id.other_price_layout);
        coin_market = view.findViewById(R.id.coin_market);
        currency = view.findViewById(R.id.currency);
        markets = view.findViewById(R.id.markets);
        line = view.findViewById(R.id.line);
        depth_button = view.findViewById(R.id.depth_button);
        major = view.findViewById(R.id.major);
        minor = view.findViewById(R.id.minor);
        buySellTitle = view.findViewById(R.id.buy_sell_title);
        buy_and_sell_layout = view.findViewById(R.id.buy_and_sell_layout);
        kChartHeadView = view.findViewById(R.id.kChartHeadView);
        other_currency_icon = view.findViewById(R.id.other_currency_icon);
        price_up_or_down = view.findViewById(R.id.price_up_or_down);
        mOtherChg = view.findViewById(R.id.change_rate);
        change_price = view.findViewById(R.id.change_price);
        last = view.findViewById(R.id.last);
        // Guarded so a second view creation does not register twice; onDestroy unregisters. This
        // registration delivers ChgType events to ChgTypeChange.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The tab strip is required, so a layout without it fails here instead of failing later in
        // initExtendedViews.
        if (mExtendedIndicator == null) {
            throw new Resources.NotFoundException("descendant of NewTabFragment must have a MagicIndicator named 'magic_indicator' in layout xml file.");
        }
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (mClassicsHeader != null) {
            mClassicsHeader.setTitleColor(R.color.white);
            mClassicsHeader.setArrowColor(R.color.white);
        }
        // Restores the saved change window type (0, 1 or 2) before any ticker is shown.
        chgType = Config.getInstance().getChgType();

        // Localized tab titles are cached here because tabs are identified by these exact strings:
        // switchFragmen, sendEvent and the saved-tab lookup all compare titles with equals.
        capital = getActivity().getResources().getString(R.string.market_capital);
        analysis = getActivity().getResources().getString(R.string.analysis);
        introduction = getActivity().getResources().getString(R.string.introduction);
        notice_title = getActivity().getResources().getString(R.string.public_announcement);
        index_coin = getActivity().getResources().getString(R.string.market_index_coin);
        index_detail = getActivity().getResources().getString(R.string.index_detail);
        address = getActivity().getResources().getString(R.string.wallet_address);
        futures = getActivity().getResources().getString(R.string.market_type_future);
        bk_all = getActivity().getResources().getString(R.string.bk_all);
        depthTitle = getActivity().getResources().getString(R.string.market_depth);
        volTitle = getActivity().getResources().getString(R.string.public_volTitle);
        listTitle = getActivity().getResources().getString(R.string.listTitle);

        if (getArguments() != null) {
            mMarketId = getArguments().getString("market_config");
        }

        // Without an id no config is looked up, mMarketPairConfig stays null and the early return
        // below is taken.
        if (!Misc.isEmptyOrNull(mMarketId)) {
            mMarketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mMarketId);
        }
        initBottomView(bottomView);
        // With no market config only the bottom bar is bound: no chart, tabs or listeners below
        // are set up.
        if (mMarketPairConfig == null) {
            return view;
        }
        marketSite = mMarketPairConfig.getMarketSite();
        // The label of the first tab depends on the site: the site string "bkindex" gets one label
        // and every other site gets another. KChatHeightchange uses the same comparison to pick
        // its layout.
        if (marketSite.equals("bkindex")) {
            goods = getActivity().getResources().getString(R.string.market_goods);
        } else {
            goods = getActivity().getResources().getString(R.string.market_component);
        }
        mMarketName = mMarketPairConfig.getMarketCoin();
        setCustomMark(BkTrackerKeyHelper.QUOTES_MARKET_DETAIL + "/" + BkTrackerKeyHelper.PRICE
                + "?id=" + mMarketId);
        mMarketSite = mMarketPairConfig.getName();
        mIsMarketAdded = isMarketAdded(mMarketId);
        priceCurrency = Config.getInstance().getCurrentPriceCurrency();

        // Order matters: initBottomBar reads mIsMarketAdded set just above, initKChart needs views
        // found earlier in this method, and setToolBarCurrencyType uses bottom bar views bound by
        // initBottomView.
        initBottomBar();
        initPendingOrderView(view);
        initKChart();
        setToolBarCurrencyType();
        ((PriceDetailActivity) getActivity()).startLoading();

        // Scrolling does nothing until a ticker has arrived. After that, pull-to-refresh is
        // allowed only within 5 px of the top, so dragging inside the scrolled content does not
        // trigger a refresh, and the floating price header follows y.
        scrollView.setOnScrollListener(new StickyNavLayout.onScrollListener() {
            @Override
            public void showTitle(int y) {
                if (mLastTicker == null)
                    return;

                mRefreshLayout.setEnableRefresh(y <= 5);
                PriceDetailFragment.this.showActivityTitle(y);
            }
        });


        // Opens the detail screen of the related index market once a ticker has supplied
        // index_ticker, and clears the chart child's parsed data.
        wholeNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index_ticker != null) {
                    PriceDetailActivity.startActivity(getActivity(), index_ticker.id);
                    if (mKChartFragment != null) {
                        mKChartFragment.dataParse = null;
                    }
                }
            }
        });

        // Tapping the status notice opens its URL in a web view when one exists; otherwise it
        // shows the detail text in a dialog; with neither, nothing happens.
        notice.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mLastTicker != null) {
                    if (mLastTicker.tickerUpdateStatus != null && !Misc.isEmptyOrNull(mLastTicker.tickerUpdateStatus.getUrl())) {
                        NewWebViewActivity.startActivity(getActivity(), mLastTicker.tickerUpdateStatus.getUrl(), false, true);
                    } else if (mLastTicker.tickerUpdateStatus != null && !Misc.isEmptyOrNull(mLastTicker.tickerUpdateStatus.getDetail()))
                        new NoticeDialog(getActivity()).show(mLastTicker.tickerUpdateStatus.getDetail());
                }
            }
        });
        // The warning strip reacts to taps exactly as the notice bar above does, using the same
        // ticker status.
        tickerWarningLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mLastTicker != null) {
                    if (mLastTicker.tickerUpdateStatus != null && !Misc.isEmptyOrNull(mLastTicker.tickerUpdateStatus.getUrl())) {
                        NewWebViewActivity.startActivity(getActivity(), mLastTicker.tickerUpdateStatus.getUrl(), false, true);
                    } else if (mLastTicker.tickerUpdateStatus != null && !Misc.isEmptyOrNull(mLastTicker.tickerUpdateStatus.getDetail()))
                        new NoticeDialog(getActivity()).show(mLastTicker.tickerUpdateStatus.getDetail());
                }
            }
        });

        // Needs a logged-in user and a known config. The button is made unclickable until the add
        // or remove callback makes it clickable again, so repeated taps cannot send overlapping
        // requests.
        mAddToCustom.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return;
                }
                if (Misc.isEmptyOrNull(mMarketId) || mMarketPairConfig == null) {
                    return;
                }
                mAddToCustom.setClickable(false);
                if (mIsMarketAdded) {
                    removeCustomTicker(mMarketId);
                } else {
                    addCustomTicker(mMarketId);
                }
            }
        });

        //从右侧drawer中选择对应的时间类型，涨跌幅百分比、涨跌幅比率
        if (mCustomDrawerView != null) {
            // Choosing a change window in the drawer saves it and refetches the ticker so the
            // header values use the new window.
            mCustomDrawerView.setChgTypeChange(new KLineSettingDrawerView.ChgTypeChange() {
                @Override
                public void change(int changeType) {
                    chgType = changeType;
                    Config.getInstance().saveChgType(changeType);
                    refreshTicker();
                }
            });
        }

        // Restores the saved order-book depth; the dialog below offers only 1, 5 and 10 rows.
        depth = Config.getInstance().getKlineDepth();
        setDepthTitle();
        depth_button.setText(depth + "");
        depth_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once, on the first tap. Choosing a depth saves it, updates
                // the column titles and the button, and redraws the order rows with the new row
                // cap.
                if (klineDepthDialog == null) {
                    List<Integer> depthTypeList = new ArrayList<>();

                    depthTypeList.add(1);
                    depthTypeList.add(5);
                    depthTypeList.add(10);

                    klineDepthDialog = new KlineDepthDialog(getActivity(), depthTypeList);
                    klineDepthDialog.setCallback(new KlineDepthDialog.DepthTypeCallback() {
                        @Override
                        public void selectedTradeType(int type) {
                            depth = type;
                            setDepthTitle();
                            Config.getInstance().saveKlineDepth(depth);
                            depth_button.setText(depth + "");
                            refreshPendingOrderView(mLastOrderBooksDao);
                            klineDepthDialog.dismiss();
                        }
                    });
                }
                klineDepthDialog.show();
            }
        });

        return view;
    }

    /**
     * Sets the buy and sell column titles from depth and the market. A non-empty future title
     * selects the contract wording without the coin; depth 1 uses the singular strings. For
     * example, depth 5 on a spot market formats the plain strings with "5" and the market coin. It
     * dereferences mMarketPairConfig, so it runs only after onCreateContentView has passed its
     * null-config return.
     */
    public void setDepthTitle() {
        String type = "";
        if (mMarketPairConfig != null && mMarketPairConfig.getFuture() != null) {
            type = mMarketPairConfig.getFuture().getTitle();
        }
        String coin = mMarketPairConfig.getMarketCoin();
        if (depth == 1) {
            selling.setText(type.equals("") ? getActivity().getResources().getString(R.string.selling_ticker_one, coin) : getActivity().getResources().getString(R.string.selling_contract_one));
            buying.setText(type.equals("") ? getActivity().getResources().getString(R.string.buying_ticker_one, coin) : getActivity().getResources().getString(R.string.buying_contract_one));
        } else {
            selling.setText(type.equals("") ? getActivity().getResources().getString(R.string.selling_ticker, depth + "", coin) : getActivity().getResources().getString(R.string.selling_contract, depth + ""));
            buying.setText(type.equals("") ? getActivity().getResources().getString(R.string.buying_ticker, depth + "", coin) : getActivity().getResources().getString(R.string.buying_contract, depth + ""));
        }
    }

    /**
     * Binds the bottom bar and sets up its click handlers. It runs before the null-config check in
     * onCreateContentView, so these handlers exist even for an unknown market.
     */
    public void initBottomView(View view) {
        tabLayout = view.findViewById(R.id.tab);
        wholeNetworkName = view.findViewById(R.id.wholeNetwork_name);
        wholeNetworkIcon = view.findViewById(R.id.wholeNetwork_icon);
        wholeNetworkPercent = view.findViewById(R.id.wholeNetwork_percent);
        wholeNetworkChange = view.findViewById(R.id.wholeNetwork_change);
        wholeNetworkPrice = view.findViewById(R.id.wholeNetwork_price);
        wholeNetwork = view.findViewById(R.id.wholeNetwork);

        mTrade = view.findViewById(R.id.trade);
        mAddToCustomIcon = view.findViewById(R.id.add_to_custom_icon);
        mAddToCustomText = view.findViewById(R.id.add_to_custom_text);
        mAddToCustom = view.findViewById(R.id.add_to_custom);
        mComment = view.findViewById(R.id.comment);
        mCurrencyType = view.findViewById(R.id.currency_type);
        mCurrencyImg = view.findViewById(R.id.currency_img);
        mAddNotification = view.findViewById(R.id.add_notification);
        // Opening price alerts needs a market id and a login. The alert page is built from the
        // market id and opened in the app's web view.
        mAddNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Misc.isEmptyOrNull(mMarketId)) {
                    return;
                }
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                    return;
                }
                String url = Config.getSetTickerWarningUrl(mMarketId);
                NewWebViewActivity.startActivity(getActivity(), url, true, false);
            }
        });

        mChangeCurrency = view.findViewById(R.id.change_currency);
        mChangeCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The currency picker opens only when the coin exists and does not hide its price.
                // setToolBarCurrencyType hides this button in the hidden-price case as well.
                if (mMarketPairConfig.getCoin() != null && !mMarketPairConfig.getCoin().isHidePrice()) {
                    showCurrencySelectorPopupWindow(mChangeCurrency);
                }
            }
        });

        goToTrade = view.findViewById(R.id.go_to_trade);
        goToTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works only after a ticker has supplied a trade pair. The pair and market ids are
                // left in the Config singleton for MainActivity to pick up. The action is
                // "trade_contract" when the market has a future title, otherwise "trade_index".
                // This screen then finishes.
                if (tradePair != null) {
                    Config.getInstance().tradePair = tradePair.getId();
                    Config.getInstance().contractID = mMarketId;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MainActivity.class);
                    intent.putExtra("intent_type", "notification");
                    String type = "";
                    if (mMarketPairConfig != null && mMarketPairConfig.getFuture() != null) {
                        type = mMarketPairConfig.getFuture().getTitle();
                    }
                    type = Misc.isEmptyOrNull(type) ? "trade_index" : "trade_contract";
                    intent.putExtra("action_type", type);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        // Order of this list is the search order of getViewByTag, so when two buttons share a tag
        // the earlier one wins.
        View[] temp = new View[]{goToTrade, mAddToCustom, mAddNotification, mChangeCurrency, mComment};
        mBottomViewList = new ArrayList<>(Arrays.asList(temp));
    }

    /**
     * Loads notices and tips for the market. It drops announcements whose ids the user closed
     * before, shows the rest in the marquee and resizes the chart area. Then it takes the first
     * tip, by sort value, whose button is visible and that Config still marks as to be shown, and
     * posts it to appear after 500 ms.
     */
    public void getTickerNotice() {
        OnTaskFinishedListener<GetTickerNoticeTask.MarketNotice> listener = new OnTaskFinishedListener<GetTickerNoticeTask.MarketNotice>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, GetTickerNoticeTask.MarketNotice detail) {
                // A failed or late response still sets an empty list, so announcement is no longer
                // null and refreshTicker does not request notices again.
                if (!isAdded() || detail == null) {
                    announcement = new ArrayList<>();
                    return;
                }

                if (detail.getAnnouncement() == null || detail.getAnnouncement().size() == 0) {
                    announcement = new ArrayList<>();
                    otherNotice.setVisibility(View.GONE);
                } else {
                    announcement = new ArrayList<>();
                    // Ids the user closed with a notice's close button; see setNotice, which
                    // appends to and saves this list.
                    List<String> delete = Config.getInstance().getTickerNoticeDelete();
                    if (delete == null || delete.size() == 0) {
                        announcement = detail.getAnnouncement();
                    } else {
                        for (int i = 0; i < detail.getAnnouncement().size(); i++) {
                            GetTickerNoticeTask.MarketNotice.AnnouncementBean bean = detail.getAnnouncement().get(i);
                            if (!delete.contains(bean.getId()))
                                announcement.add(bean);
                        }
                    }
                    if (announcement.size() != 0) {
                        otherNotice.setVisibility(View.VISIBLE);
                        setNotice(getActivity(), otherNotice, otherMarqueeView, announcement);
                    } else {
                        otherMarqueeView.stopMarquee();
                        otherNotice.setVisibility(View.GONE);
                    }
                }
                // The notice bar may have appeared or gone, so the chart area is resized; cs equal
                // to 0 on the ticker means the no-chart layout.
                KChatHeightchange(indexShow == null ? 0 : indexShow.size(), mMarketPairConfig.getMarketSite().equals("bkindex"), mLastTicker != null && mLastTicker.cs == 0);
                mBottomTips = detail.getTips();
                // Only one tip per screen instance: mIsShow is set when a tip is actually shown,
                // and the loop stops at the first match.
                if (!mIsShow && mBottomTips != null && mBottomTips.size() > 0) {
                    sortBottomTips(mBottomTips);
                    for (GetTickerNoticeTask.MarketNotice.Tips tip : mBottomTips) {
                        if (getViewByTag(tip) != null && getViewByTag(tip).getVisibility() == View.VISIBLE) {
                            if (Config.getInstance().getMarketPriceBottomTipsIsShow(tip)) {
                                mShowView = getViewByTag(tip);
                                mShowTip = tip;
                                mTickerHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_BOTTOM_INTRO, 500);
                                break;
                            }
                        }
                    }
                }

            }
        };
        GetTickerNoticeTask.execute(mMarketId, listener, null);
    }

    /**
     * 按sort排序,从小到大
     *
     * @param list
     */
    public void sortBottomTips(List<GetTickerNoticeTask.MarketNotice.Tips> list) {
        // Sorts in place by ascending sort value, for example 3, 1, 2 becomes 1, 2, 3.
        // Collections.sort is stable, so tips with equal values keep the server's order.
        Collections.sort(list, new Comparator<GetTickerNoticeTask.MarketNotice.Tips>() {
            @Override
            public int compare(GetTickerNoticeTask.MarketNotice.Tips lhs, GetTickerNoticeTask.MarketNotice.Tips rhs) {
                int preCategory = lhs.getSort();
                int afterCategory = rhs.getSort();
                if (preCategory > afterCategory)
                    return 1;
                else if (preCategory < afterCategory)
                    return -1;
                else
                    return 0;

            }
        });
    }

    /**
     * Returns the first bottom bar button whose tag text equals the tip's button string. Buttons
     * without a tag, or with an empty one, are skipped; with no match, or a null tip, the result
     * is null.
     */
    public View getViewByTag(GetTickerNoticeTask.MarketNotice.Tips tip) {
        if (mBottomViewList == null || mBottomViewList.size() == 0 || tip == null)
            return null;
        for (View view : mBottomViewList) {
            if (view == null || view.getTag() == null || Misc.isEmptyOrNull(view.getTag().toString()))
                continue;
            if (view.getTag().toString().equals(tip.getButton())) {
                return view;
            }
        }
        return null;

    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // When the fragment becomes invisible, every queued handler message is dropped, which
        // stops polling, pending tips and K-line switches, and the target button of the tip is
        // hidden. This happens only if a tip target was chosen.
        if (!isVisibleToUser) {
            if (mTickerHandler != null && mShowView != null) {
                mTickerHandler.removeCallbacksAndMessages(null);
                mShowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the chart container and the screenshot area. Extra notice height is 40 dp for a status
     * notice, 40 dp more for announcements, plus the warning strip's measured height when it is
     * shown. With cs the chart area is 0 and the content is 130 dp plus notices. Index sites use
     * 200 dp plus two 74 dp rows. Otherwise it is 280 dp plus 89 dp per shown sub-indicator: with
     * two sub-indicators and one announcement bar the container is 280 + 178 + 40 = 498 dp. The
     * int parameter shadows the indexShow field.
     */
    public void KChatHeightchange(int indexShow, boolean isindex, boolean cs) {
        int tempNoticeHeight = 0;
        if (!Misc.isEmptyOrNull(noticeDetail)) {
            tempNoticeHeight = Misc.dpToPx(40);
        }

        if (announcement != null && announcement.size() != 0) {
            tempNoticeHeight = tempNoticeHeight + Misc.dpToPx(40);
        }
        //ticker_warning_layout
        if (tickerWarningLayout.isShown()) {
            tempNoticeHeight = tempNoticeHeight + tickerWarningLayout.getMeasuredHeight();
        }

        if (cs) {
            ViewGroup.LayoutParams kchartContainerLayoutParams = mKchartContainer.getLayoutParams();
            kchartContainerLayoutParams.height = 0;
            mKchartContainer.setLayoutParams(kchartContainerLayoutParams);

            LinearLayout.LayoutParams screenshotContentLayoutParams = (LinearLayout.LayoutParams) mScreenshotContent.getLayoutParams();
            screenshotContentLayoutParams.height = Misc.dpToPx(130) + tempNoticeHeight;
            mScreenshotContent.setLayoutParams(screenshotContentLayoutParams);
            scrollView.setNoKChart(true);
        } else if (isindex) {
            ViewGroup.LayoutParams kchartContainerLayoutParams = mKchartContainer.getLayoutParams();
            kchartContainerLayoutParams.height = Misc.dpToPx(200)/*kchart高度*/ + Misc.dpToPx(74) * 2 + tempNoticeHeight;
            mKchartContainer.setLayoutParams(kchartContainerLayoutParams);

            LinearLayout.LayoutParams screenshotContentLayoutParams = (LinearLayout.LayoutParams) mScreenshotContent.getLayoutParams();
            screenshotContentLayoutParams.height = kChartHeadView.getMeasuredHeight() + Misc.dpToPx(5) + Misc.dpToPx(200)/*kchart高度*/ + Misc.dpToPx(74) * 2 + tempNoticeHeight;
            mScreenshotContent.setLayoutParams(screenshotContentLayoutParams);
        } else {
            ViewGroup.LayoutParams kchartContainerLayoutParams = mKchartContainer.getLayoutParams();
            kchartContainerLayoutParams.height = Misc.dpToPx(280)/*kchart高度*/ + Misc.dpToPx(89) * indexShow + tempNoticeHeight;
            mKchartContainer.setLayoutParams(kchartContainerLayoutParams);

            LinearLayout.LayoutParams screenshotContentLayoutParams = (LinearLayout.LayoutParams) mScreenshotContent.getLayoutParams();
            screenshotContentLayoutParams.height = Misc.dpToPx(130) + Misc.dpToPx(280)/*kchart高度*/ + Misc.dpToPx(89) * indexShow + tempNoticeHeight;
            mScreenshotContent.setLayoutParams(screenshotContentLayoutParams);
        }
    }

    /**
     * Checks the local custom-ticker cache in Config, not the server; the add and remove callbacks
     * keep that cache in step.
     */
    public Boolean isMarketAdded(String assetUnit) {
        return Config.getInstance().isCustomTicker(assetUnit);
    }

    /**
     * Reads which main and sub indicators exist and which are shown, binds the two horizontal
     * indicator lists, then adds the K-line child fragment. Index sites get their own shown set,
     * and their buy and sell block is hidden.
     */
    private void initKChart() {
        scrollView.setLine(line);
        majorList = Config.getInstance().getMainIndexStr();
        minorList = Config.getInstance().getMinorIndexStr();
        mainShow = Config.getInstance().getMainIndex();
        boolean isIndex = mMarketPairConfig.getMarketSite().equals("bkindex");
        indexShow = Config.getInstance().getIndex(isIndex);
        if (isIndex) {
            buy_and_sell_layout.setVisibility(View.GONE);
        }
        majorAdapter = new IndexAdapter(getActivity(), majorList);
        majorAdapter.setKey(mainShow);
        // Toggling a main indicator stores the new set on the chart, redraws its main chart for
        // the saved period and invalidates it. Any exception from the chart update is swallowed,
        // leaving the chart as it was.
        majorAdapter.setOnItemClick(new IndexAdapter.onItemClick() {
            @Override
            public void show(List<String> mainShow) {
                try {
                    if (mKChartFragment != null) {
                        mKChartFragment.mainShow = mainShow;
                        Config config = Config.getInstance();
                        CandleStickPeriod selectedPeriod = CandleStickPeriod.fromTag(config.getMarketPeriod(mKChartFragment.isIndex, mKChartFragment.needHidePeriod));
                        mKChartFragment.chartUtil.setMainChart_index(selectedPeriod, mKChartFragment.dataParse, mainShow);
                        mKChartFragment.mKChartView.invalidate();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void hidden(List<String> mainShow) {
                try {
                    if (mKChartFragment != null) {
                        mKChartFragment.mainShow = mainShow;
                        Config config = Config.getInstance();
                        CandleStickPeriod selectedPeriod = CandleStickPeriod.fromTag(config.getMarketPeriod(mKChartFragment.isIndex, mKChartFragment.needHidePeriod));
                        mKChartFragment.chartUtil.setMainChart_index(selectedPeriod, mKChartFragment.dataParse, mainShow);
                        mKChartFragment.mKChartView.invalidate();
                    }
                } catch (Exception e) {
                }

            }
        });

        minorAdapter = new IndexAdapter(getActivity(), minorList);
        minorAdapter.setKey(indexShow);
        // Toggling a sub indicator redraws the sub charts and resizes the container. The size uses
        // this fragment's indexShow field, which is not the list passed to the callback.
        minorAdapter.setOnItemClick(new IndexAdapter.onItemClick() {
            @Override
            public void show(List<String> indexShow) {
                try {
                    if (mKChartFragment != null) {
                        mKChartFragment.indexShow = indexShow;
                        mKChartFragment.chartUtil.setIndexChart_index(mKChartFragment.dataParse, indexShow);
                        mKChartFragment.mKChartView.invalidate();
                        KChatHeightchange(PriceDetailFragment.this.indexShow == null ? 0 : PriceDetailFragment.this.indexShow.size(), marketSite.equals("bkindex"), mLastTicker != null && mLastTicker.cs == 0);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void hidden(List<String> indexShow) {
                try {
                    if (mKChartFragment != null) {
                        mKChartFragment.indexShow = indexShow;
                        mKChartFragment.chartUtil.setIndexChart_index(mKChartFragment.dataParse, indexShow);
                        mKChartFragment.mKChartView.invalidate();
                        KChatHeightchange(PriceDetailFragment.this.indexShow == null ? 0 : PriceDetailFragment.this.indexShow.size(), marketSite.equals("bkindex"), mLastTicker != null && mLastTicker.cs == 0);
                    }
                } catch (Exception e) {
                }

            }
        });


        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        major.setLayoutManager(linearLayoutManager1);
        major.setAdapter(majorAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        minor.setLayoutManager(linearLayoutManager2);
        minor.setAdapter(minorAdapter);

        KChatHeightchange(indexShow == null ? 0 : indexShow.size(), isIndex, mLastTicker != null && mLastTicker.cs == 0);
        // The child chart receives the drawer, the refresh layout and this fragment as its
        // manual-refresh listener, so its completion reaches onManualRefreshFinished. Its period
        // changes come back through subKLine(p) to move the websocket stream.
        mKChartFragment = KChartFragment.newInstance(mMarketId, false);
        mKChartFragment.setmCustomDrawerView(mCustomDrawerView);
        mKChartFragment.setmRefreshLayout(mRefreshLayout);
        mKChartFragment.setOnManualRefreshFinishedListener(PriceDetailFragment.this);
        mKChartFragment.setKChartSubLineListener(new KChartSubLineListener() {
            @Override
            public void subK(CandleStickPeriod p) {
                subKLine(p);
            }
        });
        getChildFragmentManager().beginTransaction()
                .add(R.id.kchart_container, mKChartFragment)
                .commit();
    }

    /**
     * Builds the tab strip from mTabList; it runs once, on the first ticker. Adjust mode off and a
     * title weight of 0 let the titles keep their own widths, so the strip can scroll.
     */
    private void initExtendedViews() {
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(false);
        adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList == null ? 0 : mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTabList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF7A7F9E"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_medium));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                // A tap moves the indicator at once. Without a ticker it goes no further;
                // otherwise it saves the tab's position in the fixed tabs list, separately for
                // index and non-index markets, switches the child fragment and logs an analytics
                // event.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonNavigator.onPageScrolled(index, 0, 0);
                        commonNavigator.onPageSelected(index);
                        if (mLastTicker == null) {
                            return;
                        }
                        String tab = mTabList.get(index);
                        Config.getInstance().saveKLineTab(tabs.indexOf(tab), mLastTicker.is_index == 1);
                        switchFragmen(tab);
                        sendEvent(tab);

                    }
                });
                simplePagerTitleView.setPadding(Misc.dpToPx(15), 0, Misc.dpToPx(15), 0);
                titleViews.add(simplePagerTitleView);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A single tab gets no underline indicator.
                if (mTabList.size() == 1) {
                    return null;
                }
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setColors(getResources().getColor(R.color.main_tab_blue));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 0;
            }
        };
        commonNavigator.setAdapter(adapter);
        mExtendedIndicator.setNavigator(commonNavigator);

    }

    /**
     * The comment button opens the essay editor through onShareClicked, and the add-to-custom
     * button shows the current state.
     */
    protected void initBottomBar() {
        mComment.setOnClickListener(onShareClicked);
        changeAddToCustomStatus();
    }

    /**
     * Shows a minus icon and the remove label when the market is already custom, otherwise a plus
     * icon and the add label.
     */
    private void changeAddToCustomStatus() {
        if (mIsMarketAdded) {
            mAddToCustomIcon.setText(BtckanIcons.bk_indexsetting_minus.getText());
            mAddToCustomText.setText(getActivity().getResources().getString(R.string.market_delete_custom));
        } else {
            mAddToCustomIcon.setText(BtckanIcons.bk_circle_plus_bold.getText());
            mAddToCustomText.setText(getActivity().getResources().getString(R.string.add_custom));
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh runs the same work as a manual refresh: ticker, chart and the current
        // tab.
        onManualRefresh(true);
    }

    /**
     * Fetches the full ticker over REST, and the callback does all screen updates. The first
     * result builds the tab strip and fixed labels; every result refreshes rank, trade pair, index
     * ticker and the bottom buttons. Afterwards it ends the refresh spinner, resubscribes, and
     * starts 10 s polling when the socket is down. It is called from refresh, polling, visibility
     * changes and change window changes.
     */
    private void refreshTicker() {
        if (Misc.isEmptyOrNull(mMarketId))
            return;
        if (mLastTicker != null && mLastTicker.show_order_books == 1) {
            loadPendingOrderData();
        }
        GetMarketTickerRichTask task = new GetMarketTickerRichTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object obj) {
                // The task can finish after the fragment is detached, and without this check
                // getActivity() below could be null.
                if (!isAdded()) {
                    return;
                }
                ((PriceDetailActivity) getActivity()).stopLoading();

                if (obj != null) {
                    mLastTicker = (Ticker) obj;

                    // Rank shows only for index tickers, and a rank of 0 hides both rank labels;
                    // for example rank 3 becomes "No.3".
                    if (mLastTicker.is_index == 1) {
                        mRanking.setVisibility(View.VISIBLE);
                        other_ranking.setVisibility(View.VISIBLE);
                        if (mLastTicker.rank == 0) {
                            mRanking.setVisibility(View.GONE);
                            other_ranking.setVisibility(View.GONE);
                        } else {
                            mRanking.setText("No." + mLastTicker.rank);
                            other_ranking.setText("No." + mLastTicker.rank);
                        }
                    }
                    // The trade button is shown only when the ticker has a trade pair, and stays
                    // hidden in the simple app version; the pair is kept for the button's click.
                    if (mLastTicker.tradePair != null) {
                        goToTrade.setVisibility(Config.getInstance().isSimpleVersion() ? View.GONE : View.VISIBLE);
                        tradePair = mLastTicker.tradePair;
                    }

                    // One-time setup keyed on an empty tab list: layout mode, titles, tabs and the
                    // first selected tab are decided from the first ticker.
                    if (mTabList.size() == 0) {
                        content_type = getContentType(mLastTicker);

                        // cs equal to 0 means the market has no chart: the chart, its divider and
                        // the buy and sell block are hidden and the sticky layout is told so.
                        if (mLastTicker.cs == 0) {
                            fenge.setVisibility(View.GONE);
                            mKchartContainer.setVisibility(View.GONE);
                            buy_and_sell_layout.setVisibility(View.GONE);
                            scrollView.setNoKChart(true);
                        } else {
                            mKchartContainer.setVisibility(View.VISIBLE);
                            fenge.setVisibility(View.VISIBLE);
                        }
                        // Tells the chart whether this is an index ticker, whether the head
                        // template is "index1" or "index2", and whether the ticker type is
                        // "index".
                        if (mKChartFragment != null) {
                            mKChartFragment.setIndex(mLastTicker != null && mLastTicker.is_index == 1, mMarketPairConfig == null ? false :
                                            ("index1".equals(mMarketPairConfig.getMarketShowHeadTemp())
                                                    || "index2".equals(mMarketPairConfig.getMarketShowHeadTemp())),
                                    mLastTicker != null && "index".equals(mLastTicker.type));
                        }

                        String coin = mMarketPairConfig.getCoin() == null ? "- -" : mMarketPairConfig.getCoin().getNameEn();
                        String marketCoin = mMarketPairConfig.getSymbol();
                        String coin2 = mMarketPairConfig.getCoin() == null ? "- -" : mMarketPairConfig.getCoin().getNameCn();
                        String market = mMarketPairConfig.getSiteTitle();
                        String marketCurrency = mMarketPairConfig.getMarketCurrency();

                        // Title formats by kind. An "index" type shows only the coin name. For an
                        // index ticker with symbol "BTC", English name "Bitcoin", a Chinese name
                        // equal to it and site title "S", the middle part is " (Bitcoin), ",
                        // giving "BTC (Bitcoin), S". Other markets show "coin/currency, name".
                        if ("index".equals(mLastTicker.type)) {
                            mCoinTitle.setText(coin);
                        } else if (mLastTicker.is_index == 1) {
                            String temp = (marketCoin.equals(coin) && coin.equals(coin2)) ? " " :
                                    (!coin.equals(coin2) && Misc.isChineseEnvironment()) ? String.format(" (%1$s, %2$s), ", coin2, coin) : " (" + coin + "), ";
                            mCoinTitle.setText(marketCoin + temp + market);
                        } else {
                            String tip = marketCoin + "/" + marketCurrency;
                            mCoinTitle.setText(tip + ", " + mMarketSite);
                        }

                        markets.setText(mMarketPairConfig.getName());
                        coin_market.setText(marketCoin.replace("_", " "));
                        if (mLastTicker.is_index == 1 || "index".equals(mLastTicker.type)) {
                            currency.setText("");
                        } else
                            currency.setText("/" + (marketCurrency));

                        // Tabs are appended in this fixed order, each only when the ticker enables
                        // it; introduction is added for every ticker type except "index".
                        if (mLastTicker.statistics == 1) {
                            mTabList.add(goods);
                        }
                        if (mLastTicker.aggregate == 1) {
                            mTabList.add(bk_all);
                        }
                        if (mLastTicker.show_future == 1) {
                            mTabList.add(futures);
                        }
                        if (mLastTicker.show_history_trades == 1) {
                            mTabList.add(volTitle);
                        }
                        // When order books are off, the order list, percent bar and their title
                        // are hidden for good, since this block runs only once.
                        if (mLastTicker.show_order_books == 1) {
                            loadPendingOrderData();
                        } else {
                            mBuySellListView.setVisibility(View.GONE);
                            flPercent.setVisibility(View.GONE);
                            buySellTitle.setVisibility(View.GONE);
                        }
                        if (mLastTicker.show_order_form == 1) {
                            mTabList.add(listTitle);
                        }
                        if (mLastTicker.dc == 1) {
                            mTabList.add(depthTitle);
                        }
                        if (mLastTicker.fund == 1) {
                            mTabList.add(capital);
                        }
                        if (mLastTicker.announce == 1) {
                            mTabList.add(notice_title);
                        }
                        if (mLastTicker.component_coin == 1) {
                            mTabList.add(index_coin);
                        }
                        if (mLastTicker.index_detail == 1) {
                            mTabList.add(index_detail);
                        }
                        if (!"index".equals(mLastTicker.type))
                            mTabList.add(introduction);
                        initExtendedViews();
                        // Filled in the same order as the tabs above, so indexes saved by the tab
                        // click map back to the same titles.
                        tabs.add(goods);
                        tabs.add(bk_all);
                        tabs.add(futures);
                        tabs.add(volTitle);
                        tabs.add(listTitle);
                        tabs.add(depthTitle);
                        tabs.add(capital);
                        tabs.add(notice_title);
                        tabs.add(index_coin);
                        tabs.add(index_detail);
                        tabs.add(introduction);
                        // Picks the first tab. A saved index of 0 prefers introduction when it
                        // exists. Otherwise the saved title is used if present: a saved 3 selects
                        // the trade volume tab. Next comes introduction, and last the first
                        // available tab, where the indicator is not moved.
                        int kLineTab = Config.getInstance().getKLineTab(mLastTicker.is_index == 1);
                        if (kLineTab == 0 && mTabList.contains(introduction)) {
                            commonNavigator.onPageSelected(mTabList.indexOf(introduction));
                            switchFragmen(introduction);
                        } else {
                            String tabName = tabs.get(kLineTab);
                            if (mTabList.contains(tabName)) {
                                commonNavigator.onPageSelected(mTabList.indexOf(tabName));
                                switchFragmen(tabName);
                            } else if (mTabList.contains(introduction)) {
                                commonNavigator.onPageSelected(mTabList.indexOf(introduction));
                                switchFragmen(introduction);
                            } else if (mTabList.size() != 0) {
                                switchFragmen(mTabList.get(0));
                            }
                        }
                    }
                    // The related index market's config is looked up once and then reused for its
                    // name and price precision.
                    if (indexMarketConfig == null && mLastTicker.index_ticker != null) {
                        indexMarketConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mLastTicker.index_ticker.id);
                    }

                    // The status area is decided once per instance. An exception status shows the
                    // warning strip with its message; status 3 shows the notice bar and keeps its
                    // detail; anything else hides the bar and stores "" so the check does not run
                    // again.
                    if (noticeDetail == null) {
                        if (mLastTicker.tickerUpdateStatus != null && mLastTicker.tickerUpdateStatus.isException()) {
                            tickerWarningLayout.setVisibility(View.VISIBLE);
                            warning.setText(mLastTicker.tickerUpdateStatus.getMessage());
                        } else if (mLastTicker.tickerUpdateStatus != null && mLastTicker.tickerUpdateStatus.getStatus() == 3) {
                            noticeContent.setText(mLastTicker.tickerUpdateStatus.getMessage());
                            noticeDetail = mLastTicker.tickerUpdateStatus.getDetail();
                            notice.setVisibility(View.VISIBLE);
                        } else {
                            notice.setVisibility(View.GONE);
                            noticeDetail = "";
                        }
                        KChatHeightchange(indexShow == null ? 0 : indexShow.size(), mMarketPairConfig.getMarketSite().equals("bkindex"), mLastTicker != null && mLastTicker.cs == 0);
                    }

                    // The related index row shows only when both its ticker and its config exist;
                    // its name reads "coin, name".
                    if (mLastTicker.index_ticker != null && indexMarketConfig != null) {
                        wholeNetwork.setVisibility(View.VISIBLE);
                        index_ticker = (Ticker.Index_Ticker) mLastTicker.index_ticker;
                        wholeNetworkName.setText(indexMarketConfig.getMarketCoin() + ", " + indexMarketConfig.getName());
                        refreshWholeNetWorkTickerViews(mLastTicker.index_ticker);
                    } else {
                        wholeNetwork.setVisibility(View.GONE);
                    }

                    // Notices are requested once; getTickerNotice always leaves announcement
                    // non-null afterwards.
                    if (announcement == null) {
                        getTickerNotice();
                    }
                    refreshTickerViews(mLastTicker);
                    refreshTradeButton(mLastTicker);
                }

                // Runs even when the task returned null. subscribe sends the websocket adds, and
                // any queued poll is replaced. If the socket is down it reconnects and schedules a
                // single poll in 10 s, which MyHandler then repeats.
                stopRefreshing();
                subscribe();
                mTickerHandler.removeMessages(AUTO_REFRESH);
                if (!SocketManager.getInstance().isSocketConnect()) {
                    SocketManager.getInstance().reconnect();
                    mTickerHandler.sendEmptyMessageDelayed(AUTO_REFRESH, tickerRefreshTime);
                }
                // Reports the end of the ticker part of a manual refresh to the host; the chart
                // child reports separately through onManualRefreshFinished.
                if (mOnManualRefreshFinishedListener != null) {
                    mOnManualRefreshFinishedListener.onManualRefreshFinished(this);
                }

                tabLayout.setVisibility(View.VISIBLE);

            }
        });
        task.execute(mMarketId);

    }

    /**
     * Switch fragment when looking more detail.
     */
    public void switchFragmen(String tab) {
        if (fragments.get(tab) == null) {
            BaseFragment fragment;
            if (tab.equals(capital)) {
                // Before the first ticker the capital tab is created with is_index 0.
                fragment = mLastTicker != null ? CapitalFragment.newInstance(mMarketId, mLastTicker.is_index) : CapitalFragment.newInstance(mMarketId, 0);
            } else if (tab.equals(volTitle)) {
                fragment = KLineTradeFragment.newInstance(mMarketId);
            } else if (tab.equals(listTitle)) {
                fragment = KLineOrderFragment.newInstance(mMarketId);
            } else if (tab.equals(depthTitle)) {
                return;
            } else if (tab.equals(introduction)) {
                fragment = IntroFragment.newInstance(mMarketName, mMarketId);
            } else if (tab.equals(notice_title)) {
                fragment = TickerNoticeFragment.newInstance(mMarketId);
            } else if (tab.equals(index_coin)) {
                fragment = IndexCoinFragment.newInstance(mMarketId);
                ((IndexCoinFragment) fragment).setKChartHeadViewRefreshListener(new KChartHeadViewRefreshListener() {
                    @Override
                    public void refresh(int cs, int is_index, int template) {
                    }
                });
            } else if (tab.equals(index_detail)) {
                return;
            } else if (tab.equals(address)) {
                fragment = AddressFragment.newInstance(mMarketId);
            } else if (tab.equals(goods)) {
                fragment = OfferPriceFragment.newInstance(mMarketId, mMarketName, OfferPriceFragment.GOODS);
            } else if (tab.equals(futures)) {
                fragment = OfferPriceFragment.newInstance(mMarketId, mMarketName, OfferPriceFragment.FUTURES);
            } else if (tab.equals(bk_all)) {
                fragment = OfferPriceFragment.newInstance(mMarketId, mMarketName, OfferPriceFragment.ALL);
            } else {
                return;
            }
            if (fragment == null) {
                return;
            }
            fragments.put(tab, fragment);
        }
        switchFragment(fragments.get(tab));
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        int index = mTabList.indexOf(tab);
        if (index >= 0 && index < titleViews.size() && titleViews.size() > 0) {
            titleViews.get(index).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

    }

    private void refreshTickerViews(Ticker ticker) {

    }

    /**
     * Writes the header price in the chosen currency with that currency's precision from the
     * market config; for example CNY with precision 2 formats ticker.last.cny to two decimals.
     * Coins that hide their price always use the original price. It does nothing without a ticker,
     * a non-zero last price, the chart child, or the coin and market in the config.
     */
    public void refreshTopViewData(Ticker ticker, PriceCurrency priceCurrency, MarketPairConfig mMarketPairConfig) {
        if (ticker == null || ticker.originalPrice.last == 0d || mKChartFragment == null || mMarketPairConfig.getCoin() == null || mMarketPairConfig.getMarket() == null) {
            return;
        }
        int cNYPrecision = mMarketPairConfig.getCNYPrecision();
        int uSDPrecision = mMarketPairConfig.getUSDPrecision();
        int originalPrecision = mMarketPairConfig.getOriginalPrecision();

        if (priceCurrency.equals(PriceCurrency.CNY) && !mMarketPairConfig.getCoin().isHidePrice()) {
            last.setText(FormatUtils.formatPrice(ticker.last.cny, cNYPrecision));
            other_currency_icon.setText(CurrencyType.CNY.getSymbol() + " ");
        } else if (priceCurrency.equals(PriceCurrency.USD) && !mMarketPairConfig.getCoin().isHidePrice()) {
            last.setText(FormatUtils.formatPrice(ticker.last.usd, uSDPrecision));
            other_currency_icon.setText(CurrencyType.USD.getSymbol() + " ");
        } else {
            last.setText(FormatUtils.formatPrice(ticker.originalPrice.last, originalPrecision));
            if (!Misc.isEmptyOrNull(ticker.originalPrice.currency)
                    && CurrencyType.fromString(ticker.originalPrice.currency.trim()).getIcon() != null && (mMarketPairConfig.getCoin() != null && !mMarketPairConfig.getCoin().isHidePrice())) {
                other_currency_icon.setText(CurrencyType.fromString(ticker.originalPrice.currency.trim()).getSymbol() + " ");
            }
        }

        if (ticker.originalPrice.last == 0d) {
            last.setText("- -");
        }

    }

    /**
     * Fills the related index row. Change is last minus open and the change rate is change divided
     * by open, both 0 when open is 0. Prices are turned into CNY or USD as value / rate * target
     * rate. For example last 110 and open 100 with rate and rate_USD of 1 give a change of 10,
     * shown with 0 decimals, and a rate of 0.1 in the rise color. An open of 0 shows "- -" in gray
     * for both.
     */
    private void refreshWholeNetWorkTickerViews(Ticker.Index_Ticker ticker) {

        if (ticker != null) {

            double rate = RateUtil.getRate(ticker.id);
            //单位为USD
            double rate_USD = RateUtil.getRate_USD(ticker.id);
            //单位为人民币
            double rate_CNY = RateUtil.getRate_CNY(ticker.id);

            if (priceCurrency == null) {
                priceCurrency = Config.getInstance().getCurrentPriceCurrency();
            }
            double change = 0;
            if (ticker.open == 0d) {
                change = 0d;
            } else {
                change = ticker.last - ticker.open;
            }
            double addChangeRate = 0;
            if (ticker.open == 0d) {
                addChangeRate = 0d;
            } else {
                addChangeRate = (ticker.last - ticker.open) / ticker.open;
            }

            int cNYPrecision = indexMarketConfig == null ? 0 : indexMarketConfig.getCNYPrecision();
            int uSDPrecision = indexMarketConfig == null ? 0 : indexMarketConfig.getUSDPrecision();
            int originalPrecision = indexMarketConfig == null ? 0 : indexMarketConfig.getOriginalPrecision();


            switch (priceCurrency) {
                case CNY:
                    wholeNetworkChange.setText(FormatUtils.formatPrice(change / rate * rate_CNY, 0));
                    wholeNetworkPrice.setText(CurrencyType.CNY.getSymbol() + " " + FormatUtils.formatPrice(ticker.last / rate * rate_CNY, cNYPrecision));
                    break;
                case USD:
                    wholeNetworkChange.setText(FormatUtils.formatPrice(change / rate * rate_USD, 0));
                    wholeNetworkPrice.setText(CurrencyType.USD.getSymbol() + " " + FormatUtils.formatPrice(ticker.last / rate * rate_USD, uSDPrecision));
                    break;
                default:
                    wholeNetworkChange.setText(FormatUtils.formatPrice(change / rate * rate_USD, 0));
                    wholeNetworkPrice.setText((indexMarketConfig == null ? CurrencyType.USD : CurrencyType.fromString(indexMarketConfig.getMarketCurrency().trim())).getSymbol() + " " + FormatUtils.formatPrice(ticker.last / rate * rate_USD, originalPrecision));
                    break;
            }
            wholeNetworkPercent.setText(Misc.Double2Percent(addChangeRate));

            if (addChangeRate >= 0) {
                wholeNetworkChange.setTextColor(Config.getInstance().getRiseColor());
                wholeNetworkPercent.setTextColor(Config.getInstance().getRiseColor());
                wholeNetworkPrice.setTextColor(Config.getInstance().getRiseColor());
            } else {
                wholeNetworkChange.setTextColor(Config.getInstance().getFallColor());
                wholeNetworkPercent.setTextColor(Config.getInstance().getFallColor());
                wholeNetworkPrice.setTextColor(Config.getInstance().getFallColor());
            }

            if (ticker.open == 0d) {
                wholeNetworkChange.setText("- -");
                wholeNetworkChange.setTextColor(Color.parseColor("#7A7F9E"));
                wholeNetworkPercent.setText("- -");
                wholeNetworkPercent.setTextColor(Color.parseColor("#7A7F9E"));
            }


        }
    }

    /*
    * 刷新交易按钮
    * */
    private void refreshTradeButton(Ticker ticker) {
        // Uses only the first trade link. A missing link or title hides the button; otherwise a
        // tap opens the link with an ACTION_VIEW intent and logs an analytics click event with the
        // link. It reads ticker.trade_link without a null check.
        if (ticker.trade_link.size() > 0) {
            final TradeLink tradeLink = ticker.trade_link.get(0);
            if (Misc.isEmptyOrNull(tradeLink.getLink()) || Misc.isEmptyOrNull(tradeLink.getTitle())) {
                mTrade.setVisibility(View.GONE);
            } else {
                mTrade.setVisibility(View.VISIBLE);
                mTrade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(tradeLink.getLink()));
                        startActivity(intent);
                        if (!Misc.isEmptyOrNull(tradeLink.getLink()))
                            GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,
                                    GoogleAnalystics.ACTION_CLICK_AD_PRICE_DETAIL_CONTENT, tradeLink.getLink());
                    }
                });

            }
        } else {
            mTrade.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the market from the user's custom list on the server. Success clears the flag,
     * removes the id from the local cache, shows a toast and swaps the button. Failure shows the
     * server message. The button is made clickable again in both cases, but only while the
     * fragment is still attached.
     */
    private void removeCustomTicker(String contractID) {
        if (Misc.isEmptyOrNull(contractID)) {
            return;
        }
        Misc.add_delete_customtickers(5, contractID, getActivity(),
                new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultMsg, GetCustomTickerTask.CustomTickerDao detail) {
                        if (!isAdded()) {
                            return;
                        }
                        if (mAddToCustom != null) {
                            mAddToCustom.setClickable(true);
                        }
                        if (Result.isSuccess(resultCode)) {
                            mIsMarketAdded = false;
                            Config.getInstance().customTickers.remove(mMarketId);
                            Misc.showToast(getActivity(), getActivity().getResources().getString(R.string.market_deleted));
                            changeAddToCustomStatus();
                        } else {
                            Misc.showToast(getActivity(), resultMsg);
                        }
                    }
                });
    }

    /**
     * Adds the market to the custom list with the same flow as removeCustomTicker, the other
     * action code and the add result: flag set, id added to the local cache and the added toast.
     */
    private void addCustomTicker(String contractID) {
        if (Misc.isEmptyOrNull(contractID)) {
            return;
        }
        Misc.add_delete_customtickers(4, contractID, getActivity(),
                new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultMsg, GetCustomTickerTask.CustomTickerDao detail) {
                        if (!isAdded()) {
                            return;
                        }
                        if (mAddToCustom != null) {
                            mAddToCustom.setClickable(true);
                        }
                        if (Result.isSuccess(resultCode)) {
                            mIsMarketAdded = true;
                            Config.getInstance().customTickers.add(mMarketId);
                            Misc.showToast(getActivity(), getActivity().getResources().getString(R.string.public_added));
                            changeAddToCustomStatus();
                        } else {
                            Misc.showToast(getActivity(), resultMsg);
                        }
                    }
                });
    }

    /**
     * Creates the currency popup once, as wide as the trigger and focusable so an outside tap
     * closes it. Each choice saves the currency, redraws every price through
     * onPriceCurrencyChanged and updates the bar label. On each opening the top row and highlight
     * are set to the saved currency, and the popup's top-left corner is placed at the trigger's
     * screen position, so it covers the button.
     */
    private void showCurrencySelectorPopupWindow(LinearLayout trigger) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_currency_selector_full, null);
            popupWindow = new PopupWindow(contentView, trigger.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            temp1 = contentView.findViewById(R.id.current_temp);
            temp2 = contentView.findViewById(R.id.current_temp2);
            def = contentView.findViewById(R.id.change_currency_default);
            cny = contentView.findViewById(R.id.change_currency_cny);
            usd = contentView.findViewById(R.id.change_currency_usd);
            current = contentView.findViewById(R.id.change_currency_current);
            def.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    priceCurrency = PriceCurrency.DEFAULT;
                    Config.getInstance().saveCurrentPriceCurrency(priceCurrency);
                    onPriceCurrencyChanged(priceCurrency);
                    popupWindow.dismiss();
                    setToolBarCurrencyType();
                }
            });
            cny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    priceCurrency = PriceCurrency.CNY;
                    Config.getInstance().saveCurrentPriceCurrency(priceCurrency);
                    onPriceCurrencyChanged(priceCurrency);
                    popupWindow.dismiss();
                    setToolBarCurrencyType();
                }
            });
            usd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    priceCurrency = PriceCurrency.USD;
                    Config.getInstance().saveCurrentPriceCurrency(priceCurrency);
                    onPriceCurrencyChanged(priceCurrency);
                    popupWindow.dismiss();
                    setToolBarCurrencyType();
                }
            });
            current.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
        PriceCurrency currentPriceCurrency = Config.getInstance().getCurrentPriceCurrency();
        if (currentPriceCurrency == PriceCurrency.DEFAULT) {
            temp2.setText(getResources().getText(R.string.change_currency_option_default));
            // Braced strings are icon-font tokens that IconTextView turns into glyphs.
            temp1.setText("{bk-menu-list-bold}");
            def.setBackgroundResource(R.color.popup_item_selector_currency_bg);
            usd.setBackgroundResource(R.color.price_detail_bottom_toolbar);
            cny.setBackgroundResource(R.color.price_detail_bottom_toolbar);

        } else if (currentPriceCurrency == PriceCurrency.USD) {
            temp2.setText(getResources().getText(R.string.change_currency_option_usd));
            temp1.setText("{bk-currency-selector-usd-bold}");
            usd.setBackgroundResource(R.color.popup_item_selector_currency_bg);
            def.setBackgroundResource(R.color.price_detail_bottom_toolbar);
            cny.setBackgroundResource(R.color.price_detail_bottom_toolbar);
        } else if (currentPriceCurrency == PriceCurrency.CNY) {
            temp2.setText(getResources().getText(R.string.change_currency_option_cny));
            temp1.setText("{bk-currency-selector-cny-bold}");
            cny.setBackgroundResource(R.color.popup_item_selector_currency_bg);
            def.setBackgroundResource(R.color.price_detail_bottom_toolbar);
            usd.setBackgroundResource(R.color.price_detail_bottom_toolbar);
        }

        int[] location = new int[2];
        trigger.getLocationOnScreen(location);
        popupWindow.showAtLocation(trigger, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    /**
     * Sets the bar's currency label and icon from the saved currency. Coins that hide their price
     * hide the alert and currency buttons and always show the default label.
     */
    private void setToolBarCurrencyType() {
        if (mMarketPairConfig == null) {
            return;
        }
        PriceCurrency showCurrency = Config.getInstance().getCurrentPriceCurrency();
        if (mMarketPairConfig.getCoin() != null && mMarketPairConfig.getCoin().isHidePrice()) {
            mAddNotification.setVisibility(View.GONE);
            mChangeCurrency.setVisibility(View.GONE);
        }
        if (showCurrency == PriceCurrency.USD && mMarketPairConfig.getCoin() != null && !mMarketPairConfig.getCoin().isHidePrice()) {
            mCurrencyType.setText(getResources().getText(R.string.change_currency_option_usd));
            mCurrencyImg.setText("{bk-currency-selector-usd-bold}");
        } else if (showCurrency == PriceCurrency.CNY && mMarketPairConfig.getCoin() != null && !mMarketPairConfig.getCoin().isHidePrice()) {
            mCurrencyType.setText(getResources().getText(R.string.change_currency_option_cny));
            mCurrencyImg.setText("{bk-currency-selector-cny-bold}");
        } else {
            mCurrencyType.setText(getResources().getText(R.string.change_currency_option_default));
            mCurrencyImg.setText("{bk-menu-list-bold}");
        }

    }

    @Override
    public void onResume() {
        // The whole resume update is wrapped in one catch, so an exception skips the rest of it
        // but the isFirst and super.onResume calls below still run.
        try {
            // The marquee scrolls only with more than one announcement; a single one stays still.
            if (announcement != null && announcement.size() > 1) {
                otherMarqueeView.startMarquee();
            }
            priceCurrency = Config.getInstance().getCurrentPriceCurrency();
            setToolBarCurrencyType();
            onPriceCurrencyChanged(priceCurrency);

            // The config and custom flag are reloaded on every resume, because either may have
            // changed on another screen.
            if (mMarketId != null) {
                mMarketPairConfig = (MarketPairConfig) BKMarketConfigDBManager.getInstance().getMarketPairConfig(mMarketId);
                mIsMarketAdded = Config.getInstance().isCustomTicker(mMarketId);
                changeAddToCustomStatus();
            }
            if (mMarketPairConfig != null) {
                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.PRICE_DETAIL + "_" + mMarketPairConfig.getMarketCoin() + "/" + mMarketPairConfig.getMarketCurrency() + "_" + mMarketSite, this.getClass().getSimpleName());
            }
            // While the socket is down the chart reloads over REST every 60 s; onConnected cancels
            // this.
            if (!mConnectManager.isSocketConnect()) {
                mTickerHandler.sendEmptyMessageDelayed(AUTO_REFRESH_K, REFRESH_K_TIME);
            }
            String tempMarketSite = mMarketPairConfig.getMarketSite();
            if (mMarketPairConfig != null && !"bkindex".equals(tempMarketSite)) {
                // On resumes after the first, indicator choices are read again from Config, which
                // another screen may have changed, and pushed into both adapters and the chart,
                // and the chart area is resized.
                if (mKChartFragment != null && !isFirst) {
                    mainShow = Config.getInstance().getMainIndex();
                    majorAdapter.setKey(mainShow == null ? new ArrayList<String>() : mainShow);
                    indexShow = Config.getInstance().getIndex(tempMarketSite.equals("bkindex"));
                    minorAdapter.setKey(indexShow == null ? new ArrayList<String>() : indexShow);
                    mKChartFragment.indexShow = indexShow == null ? new ArrayList<String>() : indexShow;
                    mKChartFragment.chartUtil.setIndexChart_index(mKChartFragment.dataParse, indexShow);
                    KChatHeightchange(indexShow == null ? 0 : indexShow.size(), tempMarketSite.equals("bkindex"), mLastTicker != null && mLastTicker.cs == 0);
                    mKChartFragment.mainShow = mainShow == null ? new ArrayList<String>() : mainShow;
                    Config config = Config.getInstance();
                    CandleStickPeriod p = CandleStickPeriod.fromTag(config.getMarketPeriod(mKChartFragment.isIndex, mKChartFragment.needHidePeriod));
                    mKChartFragment.chartUtil.setMainChart_index(p, mKChartFragment.dataParse, mainShow);
                    mKChartFragment.mKChartView.invalidate();
                    if (majorAdapter != null) {
                        majorAdapter.setList(Config.getInstance().getMainIndexStr());
                        majorAdapter.setKey(mainShow == null ? new ArrayList<String>() : mainShow);
                    }
                    if (minorAdapter != null) {
                        minorAdapter.setList(Config.getInstance().getMinorIndexStr());
                        minorAdapter.setKey(indexShow == null ? new ArrayList<String>() : indexShow);
                    }
                }

            }
        } catch (Exception e) {

        }
        isFirst = false;
        super.onResume();
    }

    /**
     * Called when the hidden state gets changed.
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again it refetches only if the user-visible hint is set; when hidden it
        // closes the tip and cancels subscriptions. The queue is cleared in both cases. The
        // refetch finishes asynchronously, so its poll scheduling happens after this clear and is
        // not lost.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (getUserVisibleHint())
                refreshTicker();
        } else {
            if (showIntro) {
                dismissIntro();
            }
            unSubscribe();
        }
        mTickerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * This method will be called before onStop().
     */
    @Override
    public void onPause() {
        // Leaving the screen closes any tip, cancels the websocket streams, stops the marquee and
        // drops every queued message, so no polling runs in the background.
        super.onPause();
        if (showIntro) {
            dismissIntro();
        }
        unSubscribe();
        otherMarqueeView.stopMarquee();
        mTickerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Unregistering matches the registration in onCreateContentView, so ChgType events stop
        // reaching a destroyed fragment.
        super.onDestroy();
        mExtendedFragmentList.clear();
        EventBus.getDefault().unregister(PriceDetailFragment.this);
    }

    //截屏和分享
    public void screenShotAndShare() {
        // Requests share info for this market, then captures the activity's picture layout. It
        // adds the Chinese or English watermark by locale, at 110 by 35 or 168 by 30. If
        // watermarking throws, the plain capture is used. The image is saved at quality 100 and
        // opened in the picture screen with the share info. A failure result shows a toast but
        // still continues when share info with a QR URL came back.
        GetShareUrlTask.execute("kline", mMarketId, new OnTaskFinishedListener<ShareInfoDao>() {
            @Override
            public void onTaskFinished(final int resultCode, final String resultMsg, final ShareInfoDao detail) {
                if (Result.isFail(resultCode))
                    Misc.showToast(getActivity(), resultMsg);
                if (detail == null || Misc.isEmptyOrNull(detail.getQrUrl()) || !isAdded() || mScreenshotContent == null)
                    return;
                Bitmap mBitmap = ImageUtils.savePriceDetailBitmap(((PriceDetailActivity) getActivity()).getPictureLayout());
                Bitmap map = null;
                try {
                    if (Misc.isChineseEnvironment()) {
                        map = ImageUtils.bitmapAddLogo(mBitmap, BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.watermark_c), 110, 35);
                    } else {
                        map = ImageUtils.bitmapAddLogo(mBitmap, BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.watermark_e), 168, 30);
                    }
                } catch (Exception e) {

                }
                String filepath = ImageUtils.getFileFromScreenShot(map != null ? map : mBitmap, 100).getAbsolutePath();
                PictureActivity.startPictureActivity(getActivity(), filepath, detail, true, "market", mMarketId);
            }
        }, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void setRates(Ticker.Rates rates) {
    }

    @Override
    public void onManualRefresh(boolean isButtonClick) {
        refreshTicker();
        if (mKChartFragment != null) {
            mKChartFragment.onManualRefresh(true);
        }
        if (currentFragment != null && currentFragment instanceof IRefreshable) {
            ((IRefreshable) currentFragment).refresh();
        }
    }

    /**
     * Set a listener that will be invoked when manual-refresh work finished.
     *
     * @param listener
     */
    @Override
    public void setOnManualRefreshFinishedListener(IManualRefreshable.OnManualRefreshFinishedListener listener) {
        // Host listener told when a refresh finishes, always with this fragment as the argument.
        mOnManualRefreshFinishedListener = listener;
    }

    @Override
    public void onManualRefreshFinished(Object obj) {
        // Called by the chart child when its reload ends and passes that on to the host listener.
        if (mOnManualRefreshFinishedListener != null) {
            mOnManualRefreshFinishedListener.onManualRefreshFinished(this);
        }
    }

    @Override
    public void onPriceCurrencyChanged(Object data) {
        if (mLastTicker != null) {
            refreshTickerViews(mLastTicker);
            refreshWholeNetWorkTickerViews(index_ticker);
            refreshPendingOrderView(mLastOrderBooksDao);
            if (mKChartFragment != null) {
                mKChartFragment.onPriceCurrencyChanged(null);
            }
            for (String key : fragments.keySet()) {
                if (fragments.get(key) == null || !(fragments.get(key) instanceof IPriceCurrencyChangeListener)) {
                    continue;
                }
                ((IPriceCurrencyChangeListener) fragments.get(key)).onPriceCurrencyChanged(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDisconnected() {
        mTickerHandler.sendEmptyMessageDelayed(AUTO_REFRESH, tickerRefreshTime);
        mTickerHandler.sendEmptyMessageDelayed(AUTO_REFRESH_K, REFRESH_K_TIME);
    }

    @Override
    public void onConnected() {
        // Stops both polls on reconnect and sends the subscriptions again, since the streams do
        // not carry over a new connection.
        if (mTickerHandler != null) {
            mTickerHandler.removeMessages(AUTO_REFRESH);
            mTickerHandler.removeMessages(AUTO_REFRESH_K);
        }
        subscribe();
    }

    /**
     * Sends the websocket adds for the ticker, order depth, the trade volume of the trade tab, and
     * the related index ticker, for example {"sub":"ticker","id":id,"type":"add"}. It runs after
     * every REST response and on each reconnect, so the same adds are sent repeatedly. It needs a
     * ticker for its id.
     */
    public void subscribe() {
        if (mLastTicker == null) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sub", "ticker");
            jsonObject.put("id", mLastTicker.id);
            jsonObject.put("type", ADD);
            sendText(jsonObject.toString());
            subTradeDepth(ADD);
            if ((currentFragment instanceof KLineTradeFragment)) {
                ((KLineTradeFragment) currentFragment).subTradeVol(ADD);
            }


            if (index_ticker != null) {
                //订阅相关指数ticker

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("sub", "ticker");
                jsonObject1.put("id", index_ticker.id);
                jsonObject1.put("type", ADD);
                sendText(jsonObject1.toString());
            }

            // The first call skips K-line; later calls add it for non-index tickers, with the
            // period saved in Config for a non-index chart, not the period field.
            if (!isFrist && mLastTicker.is_index != 1) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("sub", "kline");
                jsonObject2.put("id", mLastTicker.id);
                jsonObject2.put("type", ADD);
                CandleStickPeriod p = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(false, false));
                jsonObject2.put("period", p.getDuration());
                jsonObject2.put("deflate", "1");
                sendText(jsonObject2.toString());
            }
            isFrist = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Debounces chart period changes by one second: each call replaces the pending SUB_KLINE. If
     * the user picks 1 minute and then 5 minutes within a second, only the 5 minute switch is
     * sent; picking the period already subscribed just cancels the pending switch.
     */
    public void subKLine(CandleStickPeriod p) {
        duration = p;
        mDuration =  p.getDuration();
        if (period != null && period.equals(p.getDuration())) {
            mTickerHandler.removeMessages(SUB_KLINE);
            return;
        }
        mTickerHandler.removeMessages(SUB_KLINE);
        mTickerHandler.sendEmptyMessageDelayed(SUB_KLINE, 1000);
    }

    /**
     * Moves the kline subscription from the recorded period to mDuration. The cancel is sent first
     * so the server never streams two periods for this market. period is recorded only after both
     * messages were built. Index tickers return early and keep no kline subscription. Before the
     * first REST ticker has supplied an id, the switch is tried again a second later.
     */
    public void subKLine() {
        if (mLastTicker == null) {
            mTickerHandler.sendEmptyMessageDelayed(SUB_KLINE, 1000);
            return;
        }
        // Index tickers never get a K-line stream, matching the is_index check in subscribe.
        if (mLastTicker.is_index == 1) return;
        try {
            if (!Misc.isEmptyOrNull(period)){
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("sub", "kline");
                jsonObject3.put("id", mLastTicker.id);
                jsonObject3.put("type", CANCEL);
                jsonObject3.put("period", period);
                jsonObject3.put("deflate", "1");
                sendText(jsonObject3.toString());
            }
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("sub", "kline");
            jsonObject2.put("id", mLastTicker.id);
            jsonObject2.put("type", ADD);
            jsonObject2.put("period", mDuration);
            jsonObject2.put("deflate", "1");
            sendText(jsonObject2.toString());
            period = mDuration;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the pending poll and cancels every stream this fragment adds: ticker, index ticker,
     * and K-line for both the wanted and the subscribed period (the same period may be cancelled
     * twice). Depth is cancelled even when no ticker has arrived.
     */
    public void unSubscribe() {
        mTickerHandler.removeMessages(AUTO_REFRESH);
        if (mLastTicker != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "ticker");
                jsonObject.put("id", mLastTicker.id);
                jsonObject.put("type", CANCEL);
                sendText(jsonObject.toString());


                if (index_ticker != null) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("sub", "ticker");
                    jsonObject1.put("id", index_ticker.id);
                    jsonObject1.put("type", CANCEL);
                    sendText(jsonObject1.toString());
                }

                if (!Misc.isEmptyOrNull(mDuration)) {
                    JSONObject jsonObject3 = new JSONObject();
                    jsonObject3.put("sub", "kline");
                    jsonObject3.put("id", mLastTicker.id);
                    jsonObject3.put("type", CANCEL);
                    jsonObject3.put("period", mDuration);
                    jsonObject3.put("deflate", "1");
                    sendText(jsonObject3.toString());
                }
                if (!Misc.isEmptyOrNull(period)) {
                JSONObject jsonObject4 = new JSONObject();
                jsonObject4.put("sub", "kline");
                jsonObject4.put("id", mLastTicker.id);
                jsonObject4.put("type", CANCEL);
                jsonObject4.put("period", period);
                jsonObject4.put("deflate", "1");
                sendText(jsonObject4.toString());
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subTradeDepth(CANCEL);
    }

    /**
     * Shows one tab fragment in the child container and hides the previous one. A fragment not yet
     * added is added once, guarded by fragments_list; an added one is shown after hiding the
     * current. commitAllowingStateLoss lets a switch after state saving go through instead of
     * throwing, and any exception in the transaction is swallowed.
     */
    private void switchFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            try {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                if (!fragment.isAdded()) {
                    if (currentFragment != null) {
                        ft.hide(currentFragment);
                    }
                    if (!fragments_list.contains(fragment)) {
                        fragments_list.add(fragment);
                        ft.add(R.id.viewpager, fragment, "");
                    }
                } else {
                    ft.hide(currentFragment).show(fragment);
                }
                currentFragment = fragment;
                ft.commitAllowingStateLoss();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onMessageResponse(String json) {
        if (mLastTicker == null) {
            return;
        }
        if (!Misc.isEmptyOrNull(json)) {
            try {
                JSONObject result = new JSONObject(json);
                // A K-line push is used only when both its period and its market id match the
                // wanted stream, so late messages from a cancelled period are ignored.
                if (result.optString("type").equals("kline") && mDuration.equals(result.optString("period", "")) && mLastTicker.id.equals(result.optString("market_id", ""))) {
                    double originalOpen, originalClose, originalHigh, originalLow, vol;
                    KLineBean entry = new KLineBean(duration.getTickInterval());
                    long startDate = result.optLong("start_date", 0);
                    entry.setDate(startDate);
                    originalOpen = result.optDouble("open", 0);
                    originalHigh = result.optDouble("high", 0);
                    originalLow = result.optDouble("low", 0);
                    originalClose = result.optDouble("close", 0);
                    vol = result.optDouble("amount", 0);

                    // Chart values are converted to the shown currency, while the original prices
                    // are kept on the bar as well, presumably so the bar can be redrawn after a
                    // currency change.
                    entry.setOpen((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, originalOpen));
                    entry.setHigh((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, originalHigh));
                    entry.setLow((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, originalLow));
                    entry.setClose((float) ConvertUtils.conversionRate(priceCurrency, mMarketId, originalClose));
                    entry.setVol((float) vol);
                    entry.setOriginalopen((float) originalOpen);
                    entry.setOriginalclose((float) originalClose);
                    entry.setOriginalhigh((float) originalHigh);
                    entry.setOriginallow((float) originalLow);
                    mKChartFragment.add(entry, duration);
                } else {
                    double rate = 1.0D;
                    double rate_USD = 1.0D;
                    double rate_CNY = 1.0D;
                    String marketSite = mMarketPairConfig.getMarketSite();
                    String marketCoin = mMarketPairConfig.getMarketCoin();
                    String marketCurrency = mMarketPairConfig.getMarketCurrency();
                    if (result.optString("type").equals("trade_depth") || result.optString("type").equals("depth")) {
                        // For the site using trade-pair depth, the push is matched on a pair built
                        // as lowercase coin plus currency, for example ETH and USDT give
                        // "ethusdt". Other sites are matched on the market id.
                        if (marketSite.equals("bkexchange")) {
                            if (!(result.optString("pair").equals(marketCoin.toLowerCase() + marketCurrency.toLowerCase()))) {
                                return;
                            }
                            if (mMarketPairConfig != null && marketSite.equals("bkexchange")) {
                                // Throttle: with pushes at 0, 400 and 1200 ms, the first sets the
                                // time and is processed, the second is 400 ms later and dropped,
                                // the third is 1200 ms later, resets the time and is processed.
                                if (refreshTime == 0) {
                                    refreshTime = System.currentTimeMillis();
                                } else {
                                    if (System.currentTimeMillis() - refreshTime < 1000L) {
                                        return;
                                    }
                                    refreshTime = System.currentTimeMillis();
                                }
                            }
                        } else if (!result.optString("market_id").equals(mMarketPairConfig.getMarketId())) {
                            return;
                        }

                        rate = RateUtil.getRate(mMarketId);
                        rate_CNY = RateUtil.getRate_CNY(mMarketId);
                        JSONArray sellArray = result.getJSONArray("asks");
                        List<OrdersDao> orders = new ArrayList<>();
                        List<DepthDataBean> sellList = new ArrayList<>();
                        // Each ask is a [price, volume] array. Prices are converted per currency:
                        // CNY is price / rate * rate_CNY, so a price of 200 with rate 2 and
                        // rate_CNY 7 gives 700; USD is price / rate; the default keeps the
                        // original price.
                        for (int i = 0; i < sellArray.length(); i++) {
                            OrdersDao dao = new OrdersDao();
                            JSONArray array = sellArray.getJSONArray(i);
                            String vol = array.getString(1);
                            double originalPrice = array.getDouble(0);
                            dao.setVolume(vol);
                            dao.setOriginalPrice((float) originalPrice);
                            orders.add(dao);

                            DepthDataBean depthDataBean = new DepthDataBean();
                            depthDataBean.setVolume(Float.valueOf(vol));
                            switch (priceCurrency) {
                                case CNY:
                                    depthDataBean.setPrice((float) ((originalPrice / rate) * rate_CNY));
                                    break;
                                case USD:
                                    depthDataBean.setPrice((float) (originalPrice / rate));
                                    break;
                                default:
                                    depthDataBean.setPrice((float) originalPrice);
                                    break;
                            }
                            sellList.add(depthDataBean);
                        }
                        JSONArray buyArray = result.getJSONArray("bids");
                        List<OrdersDao> orders2 = new ArrayList<>();
                        List<DepthDataBean> buyList = new ArrayList<>();
                        for (int i = 0; i < buyArray.length(); i++) {
                            OrdersDao dao = new OrdersDao();
                            JSONArray array = buyArray.getJSONArray(i);
                            String vol = array.getString(1);
                            double originalPrice = array.getDouble(0);
                            dao.setVolume(vol);
                            dao.setOriginalPrice((float) originalPrice);
                            orders2.add(dao);

                            DepthDataBean depthDataBean = new DepthDataBean();
                            depthDataBean.setVolume(Float.valueOf(vol));
                            switch (priceCurrency) {
                                case CNY:
                                    depthDataBean.setPrice((float) ((originalPrice / rate) * rate_CNY));
                                    break;
                                case USD:
                                    depthDataBean.setPrice((float) (originalPrice / rate));
                                    break;
                                default:
                                    depthDataBean.setPrice((float) originalPrice);
                                    break;
                            }
                            buyList.add(depthDataBean);
                        }
                        // Raw ask and bid lists reach the order tab only when it is the visible
                        // tab.
                        if (currentFragment instanceof KLineOrderFragment) {
                            ((KLineOrderFragment) currentFragment).refreshCommissionVolumeView(orders, orders2);
                        }

                    } else {
                        WebSocketTicker webSocketTicker = new WebSocketTicker(json);
                        if (webSocketTicker.isSuccess()) {
                            // Only the main ticker or the related index ticker is updated; pushes
                            // with other ids are ignored.
                            if (mLastTicker.id.equals(webSocketTicker.getId())) {
                                mLastTicker.originalPrice.last = webSocketTicker.getLast();
                                mLastTicker.originalPrice.buy = webSocketTicker.getBuy();
                                mLastTicker.originalPrice.sell = webSocketTicker.getSell();
                                // The change window picks the fields: for example last 105 and a
                                // 24-hour open of 100 give a change of 5 and a rate of 0.05. An
                                // open of 0 gives a rate of 0 instead of dividing by zero.
                                if (chgType == 0) {
                                    mLastTicker.originalPrice.high = webSocketTicker.getHigh_24();
                                    mLastTicker.originalPrice.low = webSocketTicker.getLow_24();
                                    mLastTicker.vol = webSocketTicker.getVol_24();
                                    mLastTicker.originalPrice.change = webSocketTicker.getLast() - webSocketTicker.getOpen_24();
                                    mLastTicker.originalPrice.change_rate = webSocketTicker.getOpen_24() == 0d ? 0 : mLastTicker.originalPrice.change / webSocketTicker.getOpen_24();
                                } else if (chgType == 1) {
                                    mLastTicker.originalPrice.high = webSocketTicker.getHigh();
                                    mLastTicker.originalPrice.low = webSocketTicker.getLow();
                                    mLastTicker.vol = webSocketTicker.getVol();
                                    mLastTicker.originalPrice.change = webSocketTicker.getLast() - webSocketTicker.getOpen();
                                    mLastTicker.originalPrice.change_rate = webSocketTicker.getOpen() == 0d ? 0 : mLastTicker.originalPrice.change / webSocketTicker.getOpen();
                                } else if (chgType == 2) {
                                    mLastTicker.originalPrice.high = webSocketTicker.getHigh_utc();
                                    mLastTicker.originalPrice.low = webSocketTicker.getLow_utc();
                                    mLastTicker.vol = webSocketTicker.getVol_utc();
                                    mLastTicker.originalPrice.change = webSocketTicker.getLast() - webSocketTicker.getOpen_utc();
                                    mLastTicker.originalPrice.change_rate = webSocketTicker.getOpen_utc() == 0d ? 0 : mLastTicker.originalPrice.change / webSocketTicker.getOpen_utc();
                                }
                                rate = RateUtil.getRate(mLastTicker.id);

                                rate_USD = RateUtil.getRate_USD(mLastTicker.id);

                                rate_CNY = RateUtil.getRate_CNY(mLastTicker.id);

                                // CNY and USD prices are recomputed from the original price as
                                // original / rate * target rate, so they follow the latest rates
                                // and the pushed price.
                                mLastTicker.last.cny = mLastTicker.originalPrice.last / rate * rate_CNY;
                                mLastTicker.buy.cny = mLastTicker.originalPrice.buy / rate * rate_CNY;
                                mLastTicker.sell.cny = mLastTicker.originalPrice.sell / rate * rate_CNY;
                                mLastTicker.high.cny = mLastTicker.originalPrice.high / rate * rate_CNY;
                                mLastTicker.low.cny = mLastTicker.originalPrice.low / rate * rate_CNY;
                                mLastTicker.last.usd = mLastTicker.originalPrice.last / rate * rate_USD;
                                mLastTicker.buy.usd = mLastTicker.originalPrice.buy / rate * rate_USD;
                                mLastTicker.sell.usd = mLastTicker.originalPrice.sell / rate * rate_USD;
                                mLastTicker.high.usd = mLastTicker.originalPrice.high / rate * rate_USD;
                                mLastTicker.low.usd = mLastTicker.originalPrice.low / rate * rate_USD;

                                refreshTickerViews(mLastTicker);
                            } else if (index_ticker != null && index_ticker.id.equals(webSocketTicker.getId())) {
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

                                refreshWholeNetWorkTickerViews(index_ticker);
                            }

                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the floating price header once the content has scrolled (y above 0) and slides it down
     * by y, capped at 63 dp; with a density of 2, y of 100 px moves it 100 px and y of 200 px
     * stops at 126 px.
     */
    public void showActivityTitle(int y) {
        if (mLastTicker == null || mMarketPairConfig == null || other_price_layout == null) {
            return;
        }
        if (y > 0) {
            other_price_layout.setVisibility(View.VISIBLE);
        } else {
            other_price_layout.setVisibility(View.INVISIBLE);
        }
        int max = Misc.dpToPx(63);
        if (y > max) {
            y = max;
        }
        other_price_layout.setTranslationY(y);

    }

    /**
     * Reports whether the floating price header is currently on screen.
     */
    public boolean otherPriceLayoutIsShow() {
        return other_price_layout.isShown();
    }


    /**
     * Points a one-time spotlight at the tip's button when the fragment is visible and the button
     * is on screen. The guide line runs from the button's center to the nearer screen edge, in dp,
     * less 15. On a 1080 px screen, a button spanning 100 to 300 px has its center at 200, on the
     * left half, so the line is pxToDp(200) - 15 and the left-side setting 1 is used. Dismissal
     * records the tip as shown, and the spotlight closes itself after 3 s.
     */
    private void showBottomTips() {
        if (!isVisibleToUser())
            return;
        if (mShowView == null || !mShowView.isShown()) {
            return;
        }
        mIsShow = true;
        int gravity = 5;
        ViewTarget viewTarget = new ViewTarget(mShowView, mShowTip.getMessage(), 2, getActivity());
        spotlightSequence = new SpotlightSequence(getActivity(), null);
        int lineLength = 0;
        if (mShowView.getLeft() < BtckanApplication.mScreenWidth / 2) {
            lineLength = Misc.pxToDp((mShowView.getLeft() + mShowView.getRight()) / 2);
        } else {
            lineLength = Misc.pxToDp(BtckanApplication.mScreenWidth - (mShowView.getLeft() + mShowView.getRight()) / 2);
        }
        spotlightSequence.addSpotlight(viewTarget, new SpotlightView.dismissListener() {
            @Override
            public void dismiss(boolean shouldDismissSequence) {

                Config.getInstance().setMarketPriceBottomTips(mShowTip);
            }
        }, new SettingWarnWithGravity(viewTarget, gravity, lineLength - 15, BtckanApplication.mScreenWidth, mShowView.getLeft() < BtckanApplication.mScreenWidth / 2 ? 1 : 2), false);
        spotlightSequence.startSequence();
        mTickerHandler.sendEmptyMessageDelayed(MESSAGE_DISMISSINFO, 3000);
    }


    /**
     * Closes the running spotlight sequence if there is one and clears the intro flag.
     */
    private void dismissIntro() {
        showIntro = false;
        if (spotlightSequence != null) {
            spotlightSequence.dismiss();
        }
    }

    /**
     * Classifies the market for analytics, checking in order: index ticker gives "coin", an
     * "index" type gives "index", a future title gives "future", the aggregate site gives "agg",
     * and everything else "spot". Without a ticker or config it returns "".
     */
    public String getContentType(Ticker ticker) {
        if (ticker == null || mMarketPairConfig == null) {
            return "";
        }
        if (ticker.is_index == 1) {
            return "coin";
        } else if ("index".equals(ticker.type)) {
            return "index";
        } else {
            String futureTitle = "";
            if (mMarketPairConfig != null && mMarketPairConfig.getFuture() != null) {
                futureTitle = mMarketPairConfig.getFuture().getTitle();
            }
            String market = "";
            if (mMarketPairConfig != null && mMarketPairConfig.getMarket() != null) {
                market = mMarketPairConfig.getMarket().getSite();
            }
            if (!Misc.isEmptyOrNull(futureTitle)) {
                return "future";
            } else if ("bkindex_aggregate".equals(market)) {
                return "agg";
            }
            return "spot";
        }
    }

    /**
     * Logs a content-selection event with the market id, content type and a fixed key for the
     * chosen tab title. Introduction, index coin and index detail all map to "info". Titles with
     * no branch, such as trade volume, order list and depth, are sent without a tab.
     */
    private void sendEvent(String str) {
        EventExtras extras = new EventExtras();
        extras.setItemId(mMarketId);
        extras.setContentType(content_type);
        if (str.equals(capital)) {
            extras.setTab("capital");
        } else if (str.equals(analysis)) {
            extras.setTab("data");
        } else if (str.equals(introduction)) {
            extras.setTab("info");
        } else if (str.equals(notice_title)) {
            extras.setTab("announcements");
        } else if (str.equals(index_coin)) {
            extras.setTab("info");
        } else if (str.equals(index_detail)) {
            extras.setTab("info");
        } else if (str.equals(address)) {
            extras.setTab("addresses");
        } else if (str.equals(goods)) {
            extras.setTab("spot");
        } else if (str.equals(futures)) {
            extras.setTab("futures");
        } else if (str.equals(bk_all)) {

            extras.setTab("agg");
        }
        GoogleAnalystics.sendEvent(BkTrackerKeyHelper.SELECT_CONTENT, BkTrackerKeyHelper.SELECT_CONTENT, new Gson().toJson(extras));
    }

    // 买卖盘口
    private FrameLayout flPercent;//订单percent父布局
    private TextView mTvPendingBuyPercent;
    private TextView mTvPendingSellPercent;

    /**
     * Binds the order-book views and colors the two percent bars; their widths are set later by
     * weight in refreshPendingOrderView.
     */
    private void initPendingOrderView(View view) {
        flPercent = view.findViewById(R.id.fl_percent);
        mBuyOrderPercent = view.findViewById(R.id.tv_buy_order_percent);
        mSellOrderPercent = view.findViewById(R.id.tv_sell_order_percent);
        mTvPendingBuyPercent = view.findViewById(R.id.tv_pending_buy_percent);
        mTvPendingSellPercent = view.findViewById(R.id.tv_pending_sell_percent);
        mTvPendingBuyPercent.setBackgroundColor(getResources().getColor(R.color.blue));
        mTvPendingSellPercent.setBackgroundColor(getResources().getColor(R.color.red));
        mBuySellListView = view.findViewById(R.id.lv_buy_sell);

    }

    private void loadPendingOrderData() {
        if (Misc.isEmptyOrNull(mMarketId))
            return;
    }

    /**
     * Redraws the order rows from mAsksList and mBidsList. The row count is the longer list capped
     * at depth, so 8 asks, 3 bids and depth 5 give 5 rows, where rows 4 and 5 have no buy volume.
     * One row is 40 dp high, more rows are 30 dp. The first row gets a stronger background. The
     * percent bars split by summed volume: buy 3 and sell 1 give weights 0.75 and 0.25. Any
     * exception stops the redraw where it happened.
     */
    private void refreshPendingOrderView(GetOrderBooksTask.OrderBooksDao detail) {
        if (detail == null)
            return;
        if (mAsksList.size() > 0 || mBidsList.size() > 0) {
            mBuySellListView.setVisibility(View.VISIBLE);
            flPercent.setVisibility(View.VISIBLE);
            buySellTitle.setVisibility(View.VISIBLE);
        } else {
            mBuySellListView.setVisibility(View.GONE);
            flPercent.setVisibility(View.GONE);
            buySellTitle.setVisibility(View.GONE);
            return;
        }
        if (mAsksList == null || mAsksList.size() == 0) {
            if (mBidsList == null || mBidsList.size() == 0) {
                mBuySellListView.setVisibility(View.GONE);
                flPercent.setVisibility(View.GONE);
                buySellTitle.setVisibility(View.GONE);
            } else {
                mBuySellListView.setVisibility(View.VISIBLE);
                flPercent.setVisibility(View.VISIBLE);
                buySellTitle.setVisibility(View.VISIBLE);
            }
        } else {
            mBuySellListView.setVisibility(View.VISIBLE);
            flPercent.setVisibility(View.VISIBLE);
            buySellTitle.setVisibility(View.VISIBLE);
        }
        int size = mAsksList.size() > mBidsList.size() ? mAsksList.size() : mBidsList.size();
        if (size > depth) {
            size = depth;
        }

        // The sticky layout is told the row count so it can adjust its scroll range.
        if (size != 0)
            scrollView.onSizeChanged(size);
        try {
            mBuySellListView.removeAllViews();
            double rate = RateUtil.getRate(mMarketId);
            double rate_CNY = RateUtil.getRate_CNY(mMarketId);
            float buySum = 0;
            float sellSum = 0;
            for (int i = 0; i < size; i++) {
                // Cached rows are reused and re-added after removeAllViews, so only a higher row
                // count than before inflates new rows.
                HolderView holderView = holderViewHashMap.get(i);
                if (holderView == null) {
                    View buySellView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_buy_sell_order, null, false);
                    holderView = new HolderView(buySellView);
                    holderViewHashMap.put(i, holderView);
                }
                if (size == 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holderView.buy.getLayoutParams();
                    layoutParams.height = Misc.dpToPx(40);
                    holderView.buy.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holderView.sell.getLayoutParams();
                    params.height = Misc.dpToPx(40);
                    holderView.sell.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holderView.buy.getLayoutParams();
                    layoutParams.height = Misc.dpToPx(30);
                    holderView.buy.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holderView.sell.getLayoutParams();
                    params.height = Misc.dpToPx(30);
                    holderView.sell.setLayoutParams(params);
                }

                if (i == 0) {
                    holderView.buy.setBackgroundColor(Color.parseColor("#1A4B5FE1"));
                    holderView.sell.setBackgroundColor(Color.parseColor("#1ADE4D42"));
                } else {
                    holderView.buy.setBackgroundColor(Color.parseColor("#054B5FE1"));
                    holderView.sell.setBackgroundColor(Color.parseColor("#05DE4D42"));
                }
                holderView.mTvBuyOrderPrice.setTextColor(Config.getInstance().getRiseColor());
                holderView.mTvSellOrderPrice.setTextColor(Config.getInstance().getFallColor());
                OrdersDao ordersSell = mAsksList.size() > i ? mAsksList.get(i) : null;
                OrdersDao ordersBuy = mBidsList.size() > i ? mBidsList.get(i) : null;
                int cNYPrecision = mMarketPairConfig == null ? 0 : mMarketPairConfig.getCNYPrecision();
                int uSDPrecision = mMarketPairConfig == null ? 0 : mMarketPairConfig.getUSDPrecision();
                int originalPrecision = mMarketPairConfig == null ? 0 : mMarketPairConfig.getOriginalPrecision();

                if (ordersBuy != null) {
                    switch (priceCurrency) {
                        case CNY: {
                            double v2 = (ordersBuy.getOriginalPrice() / rate) * rate_CNY;
                            holderView.mTvBuyOrderPrice.setText(FormatUtils.formatPrice(v2, cNYPrecision));
                            break;
                        }
                        case USD: {
                            double v2 = (ordersBuy.getOriginalPrice()) / rate;
                            holderView.mTvBuyOrderPrice.setText(FormatUtils.formatPrice(v2, uSDPrecision));
                            break;
                        }
                        default: {
                            double v2 = ordersBuy.getOriginalPrice();
                            holderView.mTvBuyOrderPrice.setText(FormatUtils.formatPrice(v2, originalPrecision));
                            break;
                        }
                    }
                    double vol = Double.parseDouble(ordersBuy.getVolume());
                    holderView.mTvBuyOrderVolume.setText(depthVolFormat.format(vol));
                    buySum = (float) (buySum + vol);
                } else {
                    holderView.mTvBuyOrderVolume.setText("");
                }
                if (ordersSell != null) {
                    switch (priceCurrency) {
                        case CNY: {
                            double v2 = (ordersSell.getOriginalPrice()/ rate) * rate_CNY;
                            holderView.mTvSellOrderPrice.setText(FormatUtils.formatPrice(v2, cNYPrecision));
                            break;
                        }
                        case USD: {
                            double v2 = (ordersSell.getOriginalPrice()) / rate;
                            holderView.mTvSellOrderPrice.setText(FormatUtils.formatPrice(v2, uSDPrecision));
                            break;
                        }
                        default: {
                            double v2 = ordersSell.getOriginalPrice();

                            holderView.mTvSellOrderPrice.setText(FormatUtils.formatPrice(v2, originalPrecision));
                            break;
                        }
                    }
                    double vol = Double.parseDouble(ordersSell.getVolume());
                    holderView.mTvSellOrderVolume.setText(depthVolFormat.format(vol));
                    sellSum = (float) (sellSum + vol);
                } else {
                    holderView.mTvSellOrderPrice.setText("");
                    holderView.mTvSellOrderVolume.setText("");
                }
                mBuySellListView.addView(holderView.itemView);
            }
            float total = buySum + sellSum;
            mBuyWeight = buySum / total;
            mSellWeight = sellSum / total;

            LinearLayout.LayoutParams buyLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, mBuyWeight);
            mTvPendingBuyPercent.setLayoutParams(buyLayoutParams);
            mBuyOrderPercent.setText(Misc.DoubleToPercent(mBuyWeight, 2));
            LinearLayout.LayoutParams sellLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, mSellWeight);
            mTvPendingSellPercent.setLayoutParams(sellLayoutParams);
            mSellOrderPercent.setText(Misc.DoubleToPercent(mSellWeight, 2));

        } catch (Exception e) {
        }
    }

    /**
     * Holds the price, volume and background views of one order-book row; itemView is the row
     * added to the list.
     */
    public static class HolderView {
        public TextView mTvBuyOrderPrice, mTvBuyOrderVolume, mTvSellOrderPrice, mTvSellOrderVolume;
        public LinearLayout buy, sell;
        public View itemView;

        public HolderView(View buySellView) {
            mTvBuyOrderPrice = buySellView.findViewById(R.id.tv_buy_order_price);
            mTvBuyOrderVolume = buySellView.findViewById(R.id.tv_buy_order_volume);
            mTvSellOrderPrice = buySellView.findViewById(R.id.tv_sell_order_price);
            mTvSellOrderVolume = buySellView.findViewById(R.id.tv_sell_order_volume);
            buy = buySellView.findViewById(R.id.buy);
            sell = buySellView.findViewById(R.id.sell);
            itemView = buySellView;
        }
    }

    /**
     * Replaces the shown main indicators, for example when they are chosen elsewhere, and redraws
     * the list; the chart itself is not redrawn here.
     */
    public void changeMainIndex(List<String> list) {
        mainShow = list;
        majorAdapter.setKey(mainShow);
        majorAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the shown sub indicators, redraws the list and resizes the chart area by their
     * count; a null list counts as 0.
     */
    public void changeMinorIndex(List<String> list) {
        indexShow = list;
        minorAdapter.setKey(indexShow);
        minorAdapter.notifyDataSetChanged();
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        KChatHeightchange(size, mMarketPairConfig.getMarketSite().equals("bkindex"), mLastTicker != null && mLastTicker.cs == 0);
    }

    /**
     * Must be called before onCreateContentView, because the change-window listener and the chart
     * child get the drawer there.
     */
    public void setmCustomDrawerView(KLineSettingDrawerView mCustomDrawerView) {
        this.mCustomDrawerView = mCustomDrawerView;
    }

    public void share() {
        screenShotAndShare();
    }

    /**
     * EventBus handler on the main thread. An event carrying K-line settings applies them to the
     * chart and, only when the chart exists, to the drawer. An event without settings sets the
     * change window, saves it and refetches the ticker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChgTypeChange(ChgType chgType) {
        if (chgType.getkLineSetting() != null) {
            if (mKChartFragment != null) {
                mKChartFragment.KlineSettingChange(chgType.getkLineSetting());
                if (mCustomDrawerView != null) {
                    mCustomDrawerView.setkLineSetting(chgType.getkLineSetting());
                }
            }
        } else {
            if (mCustomDrawerView != null) {
                mCustomDrawerView.setChgType(chgType.getType());
            }
            this.chgType = chgType.getType();
            Config.getInstance().saveChgType(chgType.getType());
            refreshTicker();
        }
    }

    /**
     * Subscribes or cancels order depth with type ADD or CANCEL. The site "bkexchange" sends a
     * "trade_depth" message by lowercase trade pair with step "1" on the separate trade
     * connection. Other sites send "depth" by market id on the main connection. Nothing is sent
     * without a config.
     */
    public void subTradeDepth(String type) {
        if (mMarketPairConfig == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (mMarketPairConfig.getMarketSite().equals("bkexchange")) {
                jsonObject.put("sub", "trade_depth");
                jsonObject.put("trade_pair", mMarketPairConfig.getMarketCoin().toLowerCase() + mMarketPairConfig.getMarketCurrency().toLowerCase());
                jsonObject.put("type", type);
                jsonObject.put("step", "1");
                jsonObject.put("deflate", "1");
                mTradeConnectManager.sendText(jsonObject.toString());
                return;
            } else {
                jsonObject.put("sub", "depth");
                jsonObject.put("id", mMarketPairConfig.getMarketId());
            }

            jsonObject.put("type", type);
            jsonObject.put("deflate", "1");
            sendText(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the marquee with one item per announcement: "hot" gets its own icon, the others a
     * shaking icon, and the detail mark shows when show_detail is "1". An empty or null list hides
     * the whole bar. Tapping an item runs its action by type and parameter id when the action type
     * is set.
     */
    public void setNotice(final Context context, final ViewGroup viewGroup, final MarqueeView marqueeView, final
    List<GetTickerNoticeTask.MarketNotice.AnnouncementBean> notices) {
        if (notices == null || notices.size() == 0) {
            viewGroup.setVisibility(View.GONE);
            return;
        }
        marqueeView.removeAllViews();
        viewGroup.setVisibility(View.VISIBLE);
        List<MarqueeAdapter.HolderView> holderViews = new ArrayList<>();
        for (int i = 0; i < notices.size(); i++) {
            final GetTickerNoticeTask.MarketNotice.AnnouncementBean bean = notices.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.notice_layout, null, false);
            MarqueeAdapter.HolderView holderView = new MarqueeAdapter.HolderView(view);
            holderView.content.setText(bean.getTitle());
            if ("hot".equals(bean.getIconType())) {
                holderView.iconImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice_hot));
            } else {
                holderView.iconImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice));
                holderView.iconImg.setAnimation(AnimationUtils.shakeAnimation(2));
            }
            if (bean.getShow_close().equals("1")) {
                holderView.close.setVisibility(View.VISIBLE);
            } else {
                holderView.close.setVisibility(View.VISIBLE);
            }
            if (bean.getShow_detail().equals("1")) {
                holderView.detail.setVisibility(View.VISIBLE);
            } else {
                holderView.detail.setVisibility(View.GONE);
            }

            holderView.close.setTag(bean);
            // Closing finds the item by its tag, saves its id to the deleted list, and removes it
            // from the list, the marquee views and the adapter. When called from getTickerNotice,
            // notices is the same list as announcement, so the index also addresses announcement.
            // With nothing left the bar is hidden and the chart area resized; with more than one
            // item the marquee restarts.
            holderView.close.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        marqueeView.stopMarquee();
                        int i = notices.indexOf(v.getTag());
                        List<String> delete = Config.getInstance().getTickerNoticeDelete();
                        delete.add(announcement.get(i).getId());
                        Config.getInstance().saveTickerNoticeDelete(delete);
                        notices.remove(i);
                        marqueeView.removeViewAt(i);
                        marqueeView.getAdapter().getList().remove(i);
                        marqueeView.refresh();
                        if (marqueeView.getAdapter() == null || marqueeView.getAdapter().getList().size() == 0) {
                            marqueeView.stopMarquee();
                            viewGroup.setVisibility(View.GONE);
                            KChatHeightchange(indexShow == null ? 0 : indexShow.size(), marketSite.equals("bkindex"), mLastTicker != null && mLastTicker.cs == 0);
                            return;
                        }
                        if (marqueeView.getAdapter() != null && marqueeView.getAdapter().getList().size() > 1) {
                            marqueeView.startMarquee();
                        }
                    } catch (Exception e) {
                    }

                }
            });


            // Each item view is tagged with its position in the list.
            view.setTag(i);
            holderViews.add(holderView);
        }
        marqueeView.setOnMarqueeItemClickListener(new MarqueeView.OnMarqueeItemClickListener() {
            @Override
            public void onMarqueeItemClick(int position, View view) {
                if (notices == null || position >= notices.size()) {
                    return;
                }
                GetTickerNoticeTask.MarketNotice.AnnouncementBean noticesBean = notices.get(position);
                if (noticesBean == null || noticesBean.getAction() == null || Misc.isEmptyJsonObject(noticesBean.getAction().getType())) {
                    return;
                }
                Misc.doActionByTypeId(getContext(), noticesBean.getAction().getType(), noticesBean.getAction().getParamId(), "");

            }
        });
        marqueeView.setAdapter(new MarqueeAdapter<>(holderViews));
    }

    /**
     * Runs every delayed message of the fragment. AUTO_REFRESH polls the ticker and re-arms every
     * 10 s only while the fragment is attached. AUTO_REFRESH_K reloads the chart and re-arms every
     * 60 s until its messages are removed. The others close the tip, move the K-line stream or
     * show a bottom tip. Messages arriving after the fragment is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PriceDetailFragment> priceFragmentWeakReference;

        public MyHandler(PriceDetailFragment priceFragment) {
            priceFragmentWeakReference = new WeakReference<>(priceFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PriceDetailFragment priceFragment = priceFragmentWeakReference.get();
            if (priceFragment != null) {
                if (msg.what == AUTO_REFRESH) {
                    if (priceFragment.isAdded()) {
                        priceFragment.refreshTicker();
                        this.sendEmptyMessageDelayed(AUTO_REFRESH, tickerRefreshTime);
                    }
                } else if (msg.what == AUTO_REFRESH_K) {
                    if (priceFragment.mKChartFragment != null) {
                        priceFragment.mKChartFragment.onManualRefresh(true);
                    }
                    this.sendEmptyMessageDelayed(AUTO_REFRESH_K, REFRESH_K_TIME);
                } else if (msg.what == MESSAGE_DISMISSINFO) {
                    priceFragment.dismissIntro();
                } else if (msg.what == SUB_KLINE) {
                    priceFragment.subKLine();
                } else if (msg.what == MESSAGE_SHOW_BOTTOM_INTRO) {
                    priceFragment.showBottomTips();
                }
            }
        }
    }

    /**
     * The comment button needs a logged-in user and a market config, then opens the essay editor
     * with this market id and mode 2.
     */
    private View.OnClickListener onShareClicked = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (!Config.getInstance().getUserIsLogin()) {
                Misc.goLoginScreen(getActivity());
                return;
            }
            if (mMarketPairConfig == null)
                return;
            PublishEssayActivity.startActivity(getActivity(), null, 2, mMarketId);
        }
    };

    /**
     * EventBus event for ChgTypeChange: when kLineSetting is set it carries chart settings,
     * otherwise type is the new change window (0, 1 or 2).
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
}
