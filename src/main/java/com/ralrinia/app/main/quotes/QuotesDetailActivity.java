/*
 * Shows the detail screen for one market: a price and K-line page plus a row of extra tabs, a
 * footer of trade and tool shortcuts, and a slide-up spot order panel. initData reads the market
 * id from the intent and loads its config, and initEvents wires the detail fragment. Every ticker
 * the fragment delivers then drives the toolbar titles, the footer buttons and, only on the first
 * ticker with a config, the tab list. Footer and toolbar actions either open dialogs and popups
 * here or set trade fields on the Config singleton and relaunch MainActivity. A trade WebSocket,
 * bound by the spot panel, delivers order updates and reconnects every ten seconds while it is
 * down.
 */
package com.ralrinia.app.main.quotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.chart.KChartScrollListener;
import com.ralrinia.app.Kchart.chart.UpdateTickerListener;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.MarqueeAdapter;
import com.ralrinia.app.adapter.SpotPositionBalanceAdapter;
import com.ralrinia.app.customview.BKWhiteDialogManager;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.KLineSettingDrawerView;
import com.ralrinia.app.customview.MarqueeView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.QuotesFooterTradeView;
import com.ralrinia.app.customview.keyboard.BKKeyBoardView;
import com.ralrinia.app.customview.keyboard.BKKeyboardUtil;
import com.ralrinia.app.customview.quotes.QuotesSpeedTradeDialog;
import com.ralrinia.app.customview.richtext.RichTextUtils;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.customview.toolbar.BkCustomToolbar;
import com.ralrinia.app.customview.trade.BKSpotCloseCallBack;
import com.ralrinia.app.customview.trade.BKSpotOrderWssBack;
import com.ralrinia.app.customview.trade.BKSpotView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.fragment.AddressFragment;
import com.ralrinia.app.fragment.BaseFragment;
import com.ralrinia.app.fragment.BkWebViewFragment;
import com.ralrinia.app.fragment.CapitalFragment;
import com.ralrinia.app.fragment.IndexDetailFragment;
import com.ralrinia.app.fragment.IntroFragment;
import com.ralrinia.app.fragment.KLineOrderFragment;
import com.ralrinia.app.fragment.OfferPriceFragment;
import com.ralrinia.app.fragment.PriceCommentFragment;
import com.ralrinia.app.fragment.QuotesDetailFragment;
import com.ralrinia.app.fragment.TickerNoticeFragment;
import com.ralrinia.app.fragment.TradingDataFragment;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.main.my.PriceSettingsActivity;
import com.ralrinia.app.main.react.BaseReactActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCanPostArticleTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetTickerNoticeTask;
import com.ralrinia.app.protocol.btckan.GetUserTradeBalanceTask;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.RateUtil;
import com.ralrinia.app.util.SpotInteraction;
import com.ralrinia.app.util.UIUtil;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.GuideShape;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the tabbed base activity. The tab titles and fragments it returns are mTabList and
 * mFragmentList, which are filled in two stages: the detail tab in initEvents, and the rest in
 * updateNavigatorTabs once the first ticker arrives.
 */
public class QuotesDetailActivity extends NewTabActivity implements BKSpotCloseCallBack, SpotInteraction, IWebSocketPage, BKSpotOrderWssBack {

    /**
     * Message code handled by MyHandler to dismiss the spotlight guide sequence.
     */
    private static final int MESSAGE_DISMISSINFO = 400;
    /**
     * Message code for the reconnect loop. onDisconnected posts it, and MyHandler re-posts it
     * after each reconnect attempt until the socket reports connected.
     */
    private static final int AUTO_REFRESH = 300;
    /**
     * Delay between reconnect attempts in milliseconds: 10 * 1000 = 10000, so one attempt every
     * ten seconds.
     */
    public static final int AUTO_REFRESH_TIME_MILLS = 10 * 1000;
    private BkCustomToolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private KLineSettingDrawerView mCustomDrawer;
    private RelativeLayout picture_layout;
    private LinearLayout mBarLayout;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewpager;
    private AppCompatTextView mQuotesFooterName;
    private IconTextView mQuotesFooterIcon;
    private TextView mQuotesFooterPercent;
    private TextView mQuotesFooterChange;
    private TextView mQuotesFooterPrice;
    private ViewGroup mQuotesFooterPriceLayout;
    private TextView mLine;
    private LinearLayout mQuotesFooterContractTrade;
    private LinearLayout mQuotesFooterSpotTrade;
    private LinearLayout mQuotesFooterBotTrade;
    private LinearLayout mQuotesFooterAddNotification;
    private LinearLayout mQuotesFooterMore;
    private LinearLayout mQuotesFooterComment;
    private LinearLayout mQuotesFooterPriceSetting;
    private LinearLayout mQuotesFooterTab;
    private LinearLayout mQuotesFooter;
    private BKSpotView mBkSpotView;
    private LinearLayout mFooterTradePositionView;
    private QuotesFooterTradeView mFooterTradeView;
    private BKKeyBoardView mKeyboardView;
    private ListView mFooterTradePositionRv;
    private SpotPositionBalanceAdapter mSpotPositionBalanceAdapter;
    private TextView mQuotesFooterFullScreen;
    private ViewGroup mQuotesFooterSpeedyTrade;
    private ViewGroup mBkTradeLayout;
    private TextView mBkBuyBtn;
    private TextView mBkSellBtn;
    private IconTextView mAlertIcon;
    private boolean mIsMarketAdded;
    /**
     * Touch coordinates used by the swipe gesture on the footer trade view. mPosX and mPosY hold
     * the ACTION_DOWN point, and mCurPosX and mCurPosY hold the latest ACTION_MOVE point. mCurPosY
     * is never reset, so it keeps the value from the previous gesture.
     */
    float mPosX = 0, mPosY = 0, mCurPosX = 0, mCurPosY = 0;
    /**
     * Config for the linked index market, resolved lazily from the first ticker that carries an
     * index_ticker and kept for every later ticker.
     */
    private MarketPairConfig mIndexMarketConfig;
    private BKKeyboardUtil mAmountKeyboardUtil;
    private BKKeyboardUtil mPriceKeyboardUtil;
    private QuotesDetailFragment mQuotesDetailFragment;
    private PriceCommentFragment mPriceCommentFragment;
    /**
     * Fragment that was current when the share action was tapped.
     */
    private Fragment currentFragment;
    /**
     * Toolbar title and subtitle. initData gives them initial values from the market config, and
     * each ticker update rebuilds them according to the ticker type. The subtitle is restored
     * whenever the chart scrolls back to show it.
     */
    private String title = "";
    private String subTitle = "";
    /**
     * True while the toolbar subtitle shows the live price instead of the market subtitle. It is
     * toggled by the chart scroll listener and read by updateToolbarPrice, which redraws the
     * subtitle only in price mode.
     */
    private boolean mCurrentToolbarShowPrice = false;
    private KLineSettingDrawerView mCustomDrawerView;
    /**
     * Tab titles and pager fragments. The two lists are built in step, so that tab index i and
     * fragment index i describe the same page.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private MarketPairConfig mMarketPairConfig;
    private String mMarketId;
    private String mMarketName;
    private PopupWindow bottomPopView;
    private PopupWindow morePopWindow;
    private ViewGroup share;
    private PriceCurrency priceCurrency;
    /**
     * Localized tab titles loaded once by prepareStrings. updateNavigatorTabs matches them by
     * string equality, both to pick which tabs to add and to choose the fragment for each tab.
     */
    private String comments;
    private String capital;
    private String analysis;
    private String introduction;
    private String notice_title;
    private String index_coin;
    private String index_detail;
    private String address;
    private String futures;
    private String bk_all;
    private String strategy;
    private String depthTitle;
    private String listTitle;
    private String tradingData;
    private String volTitle;
    private String goods;
    private List<String> tabs = new ArrayList<>();
    /**
     * True while one of the custom spot keyboards is attached to an input field. While it is true,
     * the upward swipe does not reveal the position list.
     */
    private boolean mShowKeyBoard = false;
    private TradePair mSpotCurrentTradePair;
    private WebSocketServiceConnectManager mTradeConnectManager;
    /**
     * Latest spot buy and sell prices reported by the spot view. doSpotTrade uses them as the
     * initial order price for the chosen direction.
     */
    private double mSpotBuy, mSpotSell;
    /**
     * Whether the current spot pair allows quick trade. The spot view sets it through
     * spotTradeSupportQuickTrade, and canGotoSpotViewTrade reads it to decide between the in-page
     * panel and the full trade screen.
     */
    private boolean mSupportQuickTrade;
    /**
     * Handler for the reconnect loop. bindWss creates it and unBindWss clears it, so disconnect
     * events only schedule a retry while the panel is bound.
     */
    private Handler handler;
    /**
     * Guard against overlapping favorite add and remove requests. The click clears it, and the
     * request callback sets it again unless the activity is finishing.
     */
    private boolean mCustomTickerActionFinished = true;
    private SpotlightSequence spotlightSequence;
    /**
     * Allows updateNavigatorTabs to build the extra tabs once. reset2Refresh sets it back to true
     * so the tabs can be built again.
     */
    private boolean isFirstCreate = true;
    private Handler myTipHandler;
    /**
     * Most recent ticker from the detail fragment. Footer visibility, trade routing and popup
     * contents all read it, and it stays null until the first update arrives.
     */
    private Ticker mLastTicker;
    private String mPushContent;
    private String mPushTitle;
    /**
     * Price text and colour for the toolbar subtitle in price mode. The chg unit is appended after
     * a space.
     */
    private String subTitlePrice = "";
    private int subTitlePriceColor;
    private String noticeDetail;
    private List<GetTickerNoticeTask.MarketNotice.AnnouncementBean> announcement;

    /**
     * Opens the detail screen for a market id. If no market DAO is stored for that id, it shows an
     * error toast and opens nothing.
     */
    public static void startActivity(Context context, String marketId) {
        if (BKMarketConfigDBManager.getInstance().getMarketDao(marketId) == null) {
            Misc.showToast(context, context.getResources().getString(R.string.tip_market_file_error));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, QuotesDetailActivity.class);
        intent.putExtra("market_id", marketId);
        context.startActivity(intent);
    }

    /**
     * Same as startActivity, but also passes a push title and body. When both are present,
     * onCreate shows them in a dialog.
     */
    public static void startActivityForPush(Context context, String marketId, String pushContent, String pushTitle) {
        if (BKMarketConfigDBManager.getInstance().getMarketDao(marketId) == null) {
            Misc.showToast(context, context.getResources().getString(R.string.tip_market_file_error));
            return;
        }
        Intent intent = new Intent(context, QuotesDetailActivity.class);
        intent.putExtra("market_id", marketId);
        intent.putExtra("pushContent", pushContent);
        intent.putExtra("pushTitle", pushTitle);
        context.startActivity(intent);
    }

    public static void startActivity(Activity activity, String marketId) {
        startActivity(activity, marketId, null);
    }

    /**
     * Starts the screen for a result with request code 1, so the caller receives the market id
     * back through setResult when the user presses back. The ticker argument is not used here.
     */
    public static void startActivity(Activity activity, String marketId, Ticker ticker) {
        if (BKMarketConfigDBManager.getInstance().getMarketDao(marketId) == null) {
            Misc.showToast(activity, activity.getResources().getString(R.string.tip_market_file_error));
            return;
        }
        Intent intent = new Intent(activity, QuotesDetailActivity.class);
        intent.putExtra("market_id", marketId);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The push fields tested below are filled only by initData, so the push dialog appears
        // only if initData ran before this point.
        super.onCreate(savedInstanceState);
        toolbar = (BkCustomToolbar) findViewById(R.id.bk_toolbar);
        picture_layout = (RelativeLayout) findViewById(R.id.picture_layout);
        mBarLayout = (LinearLayout) findViewById(R.id.bar_layout);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mQuotesFooterName = (AppCompatTextView) findViewById(R.id.quotes_footer_name);
        mQuotesFooterIcon = (IconTextView) findViewById(R.id.quotes_footer_icon);
        mQuotesFooterPercent = (TextView) findViewById(R.id.quotes_footer_percent);
        mQuotesFooterChange = (TextView) findViewById(R.id.quotes_footer_change);
        mQuotesFooterPrice = (TextView) findViewById(R.id.quotes_footer_price);
        mQuotesFooterPriceLayout = (ViewGroup) findViewById(R.id.quotes_footer_price_layout);
        mLine = (TextView) findViewById(R.id.line);
        mQuotesFooterContractTrade = (LinearLayout) findViewById(R.id.quotes_footer_contract_trade);
        mQuotesFooterSpotTrade = (LinearLayout) findViewById(R.id.quotes_footer_spot_trade);
        mQuotesFooterBotTrade = (LinearLayout) findViewById(R.id.quotes_footer_bot_trade);
        mQuotesFooterAddNotification = (LinearLayout) findViewById(R.id.quotes_footer_add_notification);
        mAlertIcon = (IconTextView) findViewById(R.id.alert_icon);
        mQuotesFooterMore = (LinearLayout) findViewById(R.id.quotes_footer_more);
        mQuotesFooterComment = (LinearLayout) findViewById(R.id.quotes_footer_comment);
        mQuotesFooterPriceSetting = (LinearLayout) findViewById(R.id.quotes_footer_price_setting);
        mQuotesFooterTab = (LinearLayout) findViewById(R.id.quotes_footer_tab);
        mQuotesFooter = (LinearLayout) findViewById(R.id.quotes_footer);
        mBkSpotView = (BKSpotView) findViewById(R.id.bk_spot_view);
        mFooterTradePositionView = (LinearLayout) findViewById(R.id.footer_trade_position_view);
        mFooterTradeView = (QuotesFooterTradeView) findViewById(R.id.footer_trade_view);
        mKeyboardView = (BKKeyBoardView) findViewById(R.id.keyboard_view_quotes);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        mCustomDrawer = (KLineSettingDrawerView) findViewById(R.id.custom_drawer);
        mFooterTradePositionRv = (ListView) findViewById(R.id.footer_trade_position_rv);
        mQuotesFooterFullScreen = (TextView) findViewById(R.id.quotes_footer_full_screen);
        mQuotesFooterSpeedyTrade = (ViewGroup) findViewById(R.id.quotes_footer_speedy_trade);
        mBkTradeLayout = (ViewGroup) findViewById(R.id.bk_trade_layout);
        mBkBuyBtn = (TextView) findViewById(R.id.bk_buy_btn);
        mBkSellBtn = (TextView) findViewById(R.id.bk_sell_btn);


        // Shows the push message only when both title and body are non-empty. Its single button
        // just dismisses the dialog.
        if (!Misc.isEmptyOrNull(mPushContent) && !Misc.isEmptyOrNull(mPushTitle)) {
            BKWhiteDialogManager.showBKDialog(this, mPushTitle, mPushContent,
                    new String[]{getResources().getString(R.string.public_i_know)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }});
        }

        // prepareStrings reads mMarketPairConfig, so it must run after the market config has been
        // loaded.
        setTitleSize(14);
        prepareStrings();

        initView();
    }

    /**
     * Caches the localized tab titles used by updateNavigatorTabs. The goods title depends on the
     * market site: "bkindex" markets get market_goods and all others get market_component.
     */
    private void prepareStrings() {
        comments = getResources().getString(R.string.ksite_comments);
        capital = getResources().getString(R.string.market_capital);
        analysis = getResources().getString(R.string.analysis);
        introduction = getResources().getString(R.string.introduction);
        notice_title = getResources().getString(R.string.public_announcement);
        index_coin = getResources().getString(R.string.market_index_coin);
        index_detail = getResources().getString(R.string.index_detail);
        address = getResources().getString(R.string.wallet_address);
        futures = getResources().getString(R.string.market_type_future);
        bk_all = getResources().getString(R.string.bk_all);
        strategy = getResources().getString(R.string.featured_strategy);
        depthTitle = getResources().getString(R.string.market_depth);
        listTitle = getResources().getString(R.string.listTitle);
        tradingData = getResources().getString(R.string.market_data);
        if ("bkindex".equals(mMarketPairConfig.getMarketSite())) {
            goods = getResources().getString(R.string.market_goods);
        } else {
            goods = getResources().getString(R.string.market_component);
        }
    }

    /**
     * Creates the detail fragment as the first tab and connects its callbacks to this activity.
     * The drawer shows the position section only for futures markets, and the order history
     * section only for logged-in users. reset2Refresh calls this again with fresh lists, which
     * adds a new offer tab and a new detail fragment.
     */
    private void initEvents() {
        mQuotesDetailFragment = QuotesDetailFragment.newInstance(mMarketId);
        mCustomDrawerView = findViewById(R.id.custom_drawer);
        mQuotesDetailFragment.setmCustomDrawerView(mCustomDrawerView);
        mCustomDrawerView.setPositionVisibility(mMarketPairConfig != null && mMarketPairConfig.getFuture() != null);
        mCustomDrawerView.setOrderHistoryVisibility(Config.getInstance().getUserIsLogin());
        mQuotesDetailFragment.setUpdateTickerListener(new UpdateTickerListener() {

            // Runs for every ticker pushed by the detail fragment; null tickers are ignored. It
            // rebuilds the toolbar and footer name, shows or hides the linked index price, builds
            // the extra tabs on the first call, recomputes the footer buttons, and swaps the bell
            // icon when the ticker reports a warning.
            @Override
            public void updateTicker(Ticker ticker) {
                if (ticker == null) return;
                mLastTicker = ticker;
                mCustomDrawerView.setFixedTimezone(mLastTicker.fixedTimezone == 1);
                // Underscores in the symbol become spaces, so "BTC_USDT" is shown as "BTC USDT".
                String symbol = mMarketPairConfig.getSymbol().replace("_", " ");
                String currency = mMarketPairConfig.getMarketCurrency();
                String logo = null;
                // Titles depend on the ticker type. For example, a trade ticker with symbol "ETH"
                // and currency "USDT" is titled "ETH/USDT" with the market name below. A future
                // ticker joins symbol, currency and future title into "ETHUSDT <title>" with the
                // site title below. Index tickers, and markets on the "bkindex" site, show the
                // symbol with the whole-network index label and the logo.
                if (mLastTicker.is_index != 1 && !"bkindex".equals(mMarketPairConfig.getMarketSite())) {
                    if ("index".equals(mLastTicker.type)) {
                        title = symbol;
                        subTitle = mMarketPairConfig.getName();
                    } else {
                        if ("dex".equals(mLastTicker.type)) {
                            title = symbol;
                            logo = mLastTicker.logo;
                            subTitle = mMarketPairConfig.getName();
                        } else {
                            if ("trade".equals(mLastTicker.type)) {
                                title = symbol + "/" + currency;
                                subTitle = mMarketPairConfig.getName();
                            } else if ("future".equals(mLastTicker.type)) {
                                title = symbol + currency + " " + mMarketPairConfig.getFutureTitle();
                                subTitle = mMarketPairConfig.getSiteTitle();
                            } else {
                                // For an unknown ticker type, the subtitle from the previous
                                // update or from initData is kept.
                                title = symbol;
                            }
                        }
                    }
                } else {
                    title = symbol;
                    subTitle = getResources().getString(R.string.ksite_whole_network_index);
                    logo = mLastTicker.logo;
                }
                toolbar.setCoinLogo(logo);
                toolbar.setTitle(title);
                toolbar.setSubSubTitle(subTitle, getResources().getColor(Misc.getThemeResource(QuotesDetailActivity.this, R.attr.text_secondary)));
                mQuotesFooterName.setText(title);

                // The index config is looked up only once; every later ticker reuses it.
                if (mIndexMarketConfig == null && mLastTicker.index_ticker != null) {
                    mIndexMarketConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mLastTicker.index_ticker.id);
                }
                // The footer price block is shown only when both the ticker's index_ticker and its
                // config exist. When shown, the footer name switches to the index coin and name.
                if (mLastTicker.index_ticker != null && mIndexMarketConfig != null) {
                    mQuotesFooterPriceLayout.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    mQuotesFooterName.setText(mIndexMarketConfig.getMarketCoin() + ", " + mIndexMarketConfig.getName());
                    refreshWholeNetWorkTickerViews(mLastTicker.index_ticker);
                } else {
                    mQuotesFooterPriceLayout.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                }

                // Tabs are built before the footer is updated, and the tab builder returns at once
                // after the first successful build.
                updateNavigatorTabs();
                updateBottomTradeViews();

                if (ticker.has_warning == 1) {
                    mAlertIcon.setText(BtckanIcons.bk_alert_icon_active.getText());
                } else {
                    mAlertIcon.setText(BtckanIcons.bk_bell_bold.getText());
                }
            }

            @Override
            public void updateIndexTickerView(Ticker.Index_Ticker index_ticker) {
                refreshWholeNetWorkTickerViews(index_ticker);
            }

            @Override
            public void updateToolbarPrice(String subTitlePrice, String chgString, String chgUnit, int color) {
                // The subtitle is always cached, but it is only drawn while the toolbar is in
                // price mode. The scroll listener draws the cached value when it switches modes.
                QuotesDetailActivity.this.subTitlePrice = subTitlePrice + " " + chgUnit;
                subTitlePriceColor = color;
                if (mCurrentToolbarShowPrice) {
                    toolbar.setSubSubTitle(QuotesDetailActivity.this.subTitlePrice, subTitlePriceColor);
                }
            }

            @Override
            public void updateNotice() {

            }
        });

        mQuotesDetailFragment.setKChartScrollListener(new KChartScrollListener() {
            @Override
            public void scrollToShowSubTitle(boolean show) {
                if (show) {
                    mCurrentToolbarShowPrice = false;
                    toolbar.showSubSubWithAnim();
                    toolbar.setSubSubTitle(subTitle, getResources().getColor(Misc.getThemeResource(QuotesDetailActivity.this, R.attr.text_secondary)));

                } else {
                    toolbar.showSubSubWithAnim();
                    mCurrentToolbarShowPrice = true;
                    toolbar.setSubSubTitle(subTitlePrice, subTitlePriceColor);
                }
            }
        });

        // Every price tapped in the detail fragment (last, high, low, buy, sell) is copied into
        // the spot order panel's price field the same way.
        mQuotesDetailFragment.setOnPriceClickListener(new QuotesDetailFragment.OnPriceClickListener() {
            @Override
            public void onLast(String price) {
                if (mBkSpotView != null) {
                    mBkSpotView.setLastPrice(price, true);
                }
            }

            @Override
            public void onHigh(String price) {
                if (mBkSpotView != null) {
                    mBkSpotView.setLastPrice(price, true);
                }
            }

            @Override
            public void onLow(String price) {
                if (mBkSpotView != null) {
                    mBkSpotView.setLastPrice(price, true);
                }
            }

            @Override
            public void onBuy(String price) {
                if (mBkSpotView != null) {
                    mBkSpotView.setLastPrice(price, true);
                }
            }

            @Override
            public void onSell(String price) {
                if (mBkSpotView != null) {
                    mBkSpotView.setLastPrice(price, true);
                }
            }
        });


        // The detail fragment is the first tab. updateNavigatorTabs treats a list with more than
        // one entry as already built.
        mTabList.add(getResources().getString(R.string.offer));
        mFragmentList.add(mQuotesDetailFragment);
    }


    /**
     * Recomputes the footer shortcuts from the latest ticker and hides the whole row until a
     * ticker exists. Futures markets may link to a spot market, and other markets may link to a
     * contract. The bot button follows supportStrategy, and the buy and sell pair or the
     * full-screen button depends on the market site and type.
     */
    private void updateBottomTradeViews() {
        if (mLastTicker == null) {
            mQuotesFooterTab.setVisibility(View.GONE);
            return;
        }
        mQuotesFooterTab.setVisibility(View.VISIBLE);
        if (isFuture()) {
            mQuotesFooterSpotTrade.setVisibility(Misc.isEmptyOrNull(mLastTicker.exchangeMarketId) ? View.GONE : View.VISIBLE);
            mQuotesFooterContractTrade.setVisibility(View.GONE);
        } else {
            mQuotesFooterContractTrade.setVisibility(Misc.isEmptyOrNull(mLastTicker.contractMarketId) ? View.GONE : View.VISIBLE);
            mQuotesFooterSpotTrade.setVisibility(View.GONE);
        }
        mQuotesFooterBotTrade.setVisibility(mLastTicker.supportStrategy == 1 ? View.VISIBLE : View.GONE);
        // Speedy trade is shown only if quick trade is supported and there is free room in the
        // footer: either neither contract nor spot link is visible, or the bot button is hidden.
        // For example, a ticker with a contract link but no strategy support still shows it,
        // because the bot button is gone.
        if (mLastTicker.supportQuickTrade == 1
                && ((mQuotesFooterContractTrade.getVisibility() == View.GONE
                && mQuotesFooterSpotTrade.getVisibility() == View.GONE)
                || mQuotesFooterBotTrade.getVisibility() == View.GONE)) {
            mQuotesFooterSpeedyTrade.setVisibility(View.VISIBLE);
        } else {
            mQuotesFooterSpeedyTrade.setVisibility(View.GONE);
        }
        // Index tickers get the more, price setting and comment buttons, and the alert button is
        // hidden. Other types only hide price setting and comment, leaving the other buttons as
        // they already were.
        if ("index".equals(mLastTicker.type)) {
            mQuotesFooterAddNotification.setVisibility(View.GONE);
            mQuotesFooterMore.setVisibility(View.VISIBLE);
            mQuotesFooterPriceSetting.setVisibility(View.VISIBLE);
            mQuotesFooterComment.setVisibility(View.VISIBLE);

        } else {
            mQuotesFooterPriceSetting.setVisibility(View.GONE);
            mQuotesFooterComment.setVisibility(View.GONE);
        }

        // The simple version hides every trade entry and the drawer's order history, whatever the
        // ticker supports.
        if (Config.getInstance().isSimpleVersion()) {
            mQuotesFooterFullScreen.setVisibility(View.GONE);
            mBkTradeLayout.setVisibility(View.GONE);
            mCustomDrawerView.setOrderHistoryVisibility(false);
        } else {
            // The && binds tighter than ||, so the buy and sell buttons appear either for a
            // bkexchange market that has a trade pair, or for any ticker with supportContract set
            // to 1. The button colours swap with the green-rise preference, so buy always uses the
            // rise colour.
            if (mLastTicker.tradePair != null && isBkExchangeTrade() || mLastTicker.supportContract == 1) {
                mQuotesFooterFullScreen.setVisibility(View.GONE);
                mBkTradeLayout.setVisibility(View.VISIBLE);
                mBkBuyBtn.setBackgroundResource(Config.getInstance().isGreenRiseColor() ? R.drawable.rectangle_corner8_solid_green : R.drawable.rectangle_corner8_solid_red);
                mBkSellBtn.setBackgroundResource(Config.getInstance().isGreenRiseColor() ? R.drawable.rectangle_corner8_solid_red : R.drawable.rectangle_corner8_solid_green);
                mCustomDrawerView.setOrderHistoryVisibility(true);
                mBkBuyBtn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Buy and sell route to spot trading on bkexchange markets and to contract
                        // trading on futures. For a market that is neither, the click does
                        // nothing.
                        if (isBkExchangeTrade()) {
                            dispatchTradeIntent(true, false, false);
                        } else if (isFuture()) {
                            dispatchTradeIntent(true, true, false);
                        }
                    }
                });

                mBkSellBtn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (isBkExchangeTrade()) {
                            dispatchTradeIntent(false, false, false);
                        } else if (isFuture()) {
                            dispatchTradeIntent(false, true, false);
                        }
                    }
                });

            } else if (mLastTicker.tradePair != null && mMarketPairConfig != null
                    && mMarketPairConfig.getMarket() != null && "exchange".equalsIgnoreCase(mMarketPairConfig.getMarket().getType())) {

                mQuotesFooterFullScreen.setVisibility(View.VISIBLE);
                mBkTradeLayout.setVisibility(View.GONE);
                mCustomDrawerView.setOrderHistoryVisibility(true);
                mQuotesFooterFullScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dispatchTradeIntent(true, false, true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                mQuotesFooterFullScreen.setVisibility(View.GONE);
                mBkTradeLayout.setVisibility(View.GONE);
                mCustomDrawerView.setOrderHistoryVisibility(false);
            }
        }
    }

    /**
     * Stores the trade target on the Config singleton, then opens MainActivity on the spot or
     * contract trade page and finishes this screen. Spot trading takes the pair from the ticker,
     * and contract trading uses this market id. Unless skipTradeType is set, the direction is
     * stored as 1 for buy and 2 for sell. For example, a contract sell sets mContractTradeType to
     * 2.
     */
    private void dispatchTradeIntent(boolean isBuy, boolean isContract, boolean skipTradeType) {
        if (mLastTicker.tradePair != null && !isContract) {
            Config.getInstance().tradePair = mLastTicker.tradePair.getMarketId();//更新外部交易对button的tradePairID
            Config.getInstance().tradePair_symbol_id = mLastTicker.tradePair.getId();
        }
        if (isContract) {
            Config.getInstance().contractID = mMarketId;
        }
        if (!skipTradeType) {
            if (isContract) {
                Config.getInstance().mContractTradeType = isBuy ? 1 : 2;
            } else {
                Config.getInstance().mSpotTradeType = isBuy ? 1 : 2;
            }
        }
        Intent intent = new Intent();
        intent.setClass(QuotesDetailActivity.this, MainActivity.class);
        intent.putExtra("intent_type", "notification");
        intent.putExtra("action_type", isContract ? "trade_contract" : "trade_index");
        startActivity(intent);
        if (mMarketPairConfig != null) {
            BKSensorsManager.sendEvent("MarketDetailTradeClick", BKSensorsManager.getMarkerString("exchange", mMarketPairConfig.getSiteNameEn()), BKSensorsManager.getMarkerString("trade_name", mMarketPairConfig.getMarketCoin() + "/" + mMarketPairConfig.getMarketCurrency()));
        }
        finish();
    }

    /**
     * Builds the toolbar with share as action one and favorite as action two. The favorite icon
     * and colour start from the stored favorite state, then the drawer and footer are wired.
     */
    private void initView() {
        myTipHandler = new MyHandler(this);

        mIsMarketAdded = isMarketAdded(mMarketId);
        toolbar.initToolbar(true, title, subTitle,
                BtckanIcons.bk_common_share_bold.getText(),
                getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)),
                mIsMarketAdded ? BtckanIcons.collection.getText()
                        : BtckanIcons.cancel_collection_bold.getText(),
                mIsMarketAdded ? getResources().getColor(Misc.getThemeResource(this, R.attr.text_orange))
                        : getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)),
                new BkCustomToolbar.ActionListener() {

                    @Override
                    public void clickActionOne() {
                        currentFragment = getCurrentFragment();
                        share();
                    }

                    @Override
                    public void clickActionTwo() {

                        // Toggling a favorite needs a logged-in user, a market config and no
                        // request already pending. The pending flag is cleared by the request
                        // callback.
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(QuotesDetailActivity.this);
                            return;
                        }

                        if (!Misc.isEmptyOrNull(mMarketId)
                                && mMarketPairConfig != null && mCustomTickerActionFinished) {
                            mCustomTickerActionFinished = false;
                            if (mIsMarketAdded) {
                                removeCustomTicker(mMarketId);
                                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_REMOVE_CUSTOM, "click", BkTrackerKeyHelper.TOOL_REMOVE_CUSTOM + "?id=" + mMarketId, 0);
                            } else {
                                toolbar.cancelAnimation();
                                toolbar.playAddAnimation();
                                addCustomTicker(mMarketId);
                                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_ADD_CUSTOM, "click", BkTrackerKeyHelper.TOOL_ADD_CUSTOM + "?id=" + mMarketId, 0);
                            }
                        }
                    }
                });

        // The subtitle shows "--" until the first ticker or price update replaces it.
        toolbar.setSubSubTitle("--", 0);

        initDrawerLayout();

        initFooter();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initFooter() {
        // Tapping the footer price block opens the detail screen of the linked index market.
        mQuotesFooterPriceLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mLastTicker != null && mLastTicker.index_ticker != null) {
                    startActivity(QuotesDetailActivity.this, mLastTicker.index_ticker.id);
                }

            }
        });
        mQuotesFooterTab.setVisibility(View.VISIBLE);
        mBkSpotView.setBKSpotCloseCallBack(this);
        mQuotesFooterSpeedyTrade.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeedTradePop();
            }
        });
        // A vertical swipe on the trade panel toggles the position list. The threshold is 50 px.
        // For example, a press at y=300 that moves to y=220 gives -80, an upward swipe, which
        // shows the list when no keyboard is attached and the spot view allows it. A press at 220
        // that moves to 300 gives +80 and hides the list. Returning true consumes every touch on
        // the panel.
        mFooterTradeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mCurPosY != 0 && mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 50)) {
                            mFooterTradePositionView.setVisibility(View.GONE);
                        } else if (mCurPosY != 0 && mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 50)) {
                            if (!mShowKeyBoard) {
                                if (mBkSpotView.canShowPosition()) {
                                    mFooterTradePositionView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });
        mQuotesFooterAddNotification.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (Misc.isEmptyOrNull(mMarketId)) {
                    return;
                }
                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_ALERT, "click", BkTrackerKeyHelper.TOOL_ALERT + "?id=" + mMarketId, 0);
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(QuotesDetailActivity.this);
                } else {
                    // Opens the alert list screen with a JSON argument holding the market id and
                    // its currency, using an empty currency when no config is loaded.
                    try {
                        JSONObject alertParams = new JSONObject();
                        alertParams.put("marketId", mMarketId);
                        alertParams.put("marketCurrency", mMarketPairConfig == null ? "" : mMarketPairConfig.getMarketCurrency());
                        BaseReactActivity.startActivity(QuotesDetailActivity.this, "alert.list", alertParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mQuotesFooterContractTrade.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Contract and spot links read mLastTicker. These buttons only become visible
                // through updateBottomTradeViews, which runs after a ticker exists.
                if (Misc.isEmptyOrNull(mLastTicker.contractMarketId)) {
                    return;
                }
                gotoFutureTrade(true, mLastTicker.contractMarketId);
            }
        });
        mQuotesFooterSpotTrade.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (Misc.isEmptyOrNull(mLastTicker.exchangeMarketId)) {
                    return;
                }
                gotoFutureTrade(false, mLastTicker.exchangeMarketId);
            }
        });
        mQuotesFooterBotTrade.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                gotoBotTrade();
            }
        });

        mQuotesFooterMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mLastTicker == null) return;

                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_MORE, "click", BkTrackerKeyHelper.TOOL_MORE + "?id=" + mMarketId, 0);

                showBottomMorePop();
            }
        });

        mQuotesFooterComment.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                gotoComment();

                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_COMMENT, "click", BkTrackerKeyHelper.TOOL_COMMENT + "?id=" + mMarketId, 0);
            }
        });

        mQuotesFooterPriceSetting.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the price settings screen, the same screen as the entry in the more popup.
                PriceSettingsActivity.startActivity(QuotesDetailActivity.this);

                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_SHARE, "click", BkTrackerKeyHelper.TOOL_SHARE + "?id=" + mMarketId, 0);
            }
        });

        // The position list adapter is created empty. getSpotPositionBalance fills it once a trade
        // pair and a login are available.
        mSpotPositionBalanceAdapter = new SpotPositionBalanceAdapter(this);
        mFooterTradePositionRv.setAdapter(mSpotPositionBalanceAdapter);
    }

    /**
     * Loads the user's balances for the current spot pair into the position list. It does nothing
     * when logged out or with no pair. A failure shows the server message, and an empty result
     * leaves the list unchanged. Values are labelled CNY when the preferred currency is CNY, and
     * USD otherwise.
     */
    private void getSpotPositionBalance() {
        if (!Config.getInstance().getUserIsLogin() || mSpotCurrentTradePair == null) return;
        GetUserTradeBalanceTask.execute(mSpotCurrentTradePair.getCoin(),
                mSpotCurrentTradePair.getToken(),
                mSpotCurrentTradePair.getStd_coin(),
                mSpotCurrentTradePair.getStd_token(),
                new OnTaskFinishedListener<GetUserTradeBalanceTask.TradeBalanceDao>() {

                    @Override
                    public void onTaskFinished(int code, String errorMessage, GetUserTradeBalanceTask.TradeBalanceDao dao) {
                        if (Result.isFail(code)) {
                            Misc.showToast(QuotesDetailActivity.this, errorMessage);
                        } else {
                            if (dao == null) return;
                            if (dao.getList() == null || dao.getList().isEmpty()) return;
                            if (mSpotPositionBalanceAdapter != null) {
                                String currencyCode
                                        = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) ?
                                        Currency.getInstance("CNY").getCurrencyCode() : Currency.getInstance("USD").getCurrencyCode();
                                mSpotPositionBalanceAdapter.updateList(dao.getList(), currencyCode);
                            }
                        }
                    }
                }, null);
    }


    /**
     * Shows the bottom "more" sheet over the content root. The currency row reflects the current
     * price currency. Each entry dismisses the sheet before acting, except the currency entry,
     * which first returns without doing anything when the coin is missing or hides its price. The
     * caller checks that mLastTicker is set, because the comment and price-setting rows read its
     * type.
     */
    private void showBottomMorePop() {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.quotes_detail_bottom_pop_more, null, false);
        TextView mCurrencyIcon = (TextView) view.findViewById(R.id.currency_icon);
        TextView mCurrencyText = (TextView) view.findViewById(R.id.currency_text);
        PriceCurrency currentPriceCurrency = Config.getInstance().getCurrentPriceCurrency();
        switch (currentPriceCurrency) {
            case USD:
                mCurrencyIcon.setText("{bk-currency-selector-usd-thin}");
                mCurrencyText.setText(getResources().getString(R.string.change_currency_option_usd));
                break;
            case CNY:
                mCurrencyIcon.setText("{bk-currency-selector-cny-thin}");
                mCurrencyText.setText(getResources().getString(R.string.change_currency_option_cny));
                break;
            case DEFAULT:
                mCurrencyIcon.setText("{bk-menu-list-thin}");
                mCurrencyText.setText(getResources().getString(R.string.change_currency_option_default));
                break;
            default:
                break;
        }

        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .size(BtckanApplication.mScreenWidth, UIUtil.dip2px(BtckanApplication.getAppContext(), 125))
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.3f) //调整透明度
                .enableOutsideTouchableDissmiss(true)
                .setAnimationStyle(R.style.pop_animation_fromBottom)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .create()
                .showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        TextView mCancel = (TextView) view.findViewById(R.id.cancel);
        mCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });
        LinearLayout mCommentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
        // Index tickers already have comment and price-setting buttons in the footer, so the sheet
        // hides these duplicates for them.
        mCommentLayout.setVisibility("index".equals(mLastTicker.type) ? View.GONE : View.VISIBLE);
        mCommentLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                gotoComment();

                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_COMMENT, "click", BkTrackerKeyHelper.TOOL_COMMENT + "?id=" + mMarketId, 0);
            }
        });

        LinearLayout mSetCurrencyLayout = (LinearLayout) view.findViewById(R.id.set_currency_layout);
        mSetCurrencyLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                if (mMarketPairConfig.getCoin() == null
                        || mMarketPairConfig.getCoin().isHidePrice()) {
                    return;
                }
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                showCurrencySelectorPopupWindow();

                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_CURRENCY, "click", BkTrackerKeyHelper.TOOL_CURRENCY + "?id=" + mMarketId, 0);
            }
        });

        LinearLayout mShareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
        mShareLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                share();

                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_SETTING, "click", BkTrackerKeyHelper.TOOL_SETTING + "?id=" + mMarketId, 0);
            }
        });

        LinearLayout mPriceSetting = (LinearLayout) view.findViewById(R.id.price_setting);
        mPriceSetting.setVisibility("index".equals(mLastTicker.type) ? View.GONE : View.VISIBLE);
        mPriceSetting.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                PriceSettingsActivity.startActivity(QuotesDetailActivity.this);

                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_SHARE, "click", BkTrackerKeyHelper.TOOL_SHARE + "?id=" + mMarketId, 0);
            }
        });

        LinearLayout change_theme = (LinearLayout) view.findViewById(R.id.change_theme);
        change_theme.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }

                Misc.changeThemeAction(mMarketId);
            }
        });

        LinearLayout mSpeedyTradeLayout = (LinearLayout) view.findViewById(R.id.speedy_trade_layout);
        // The speedy trade entry appears here only when quick trade is supported, the market is
        // not a future, and the footer speedy button is hidden, so the action is never offered in
        // both places.
        mSpeedyTradeLayout.setVisibility(mLastTicker.supportQuickTrade == 1
                && !isFuture() && mQuotesFooterSpeedyTrade.getVisibility() == View.GONE
                ? View.VISIBLE : View.GONE);
        mSpeedyTradeLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                showSpeedTradePop();
            }
        });
    }

    /**
     * Opens the quick trade dialog. Buy and sell both go through canGotoSpotViewTrade, which picks
     * between the in-page spot panel and the full trade screen.
     */
    private void showSpeedTradePop() {
        QuotesSpeedTradeDialog dialog = new QuotesSpeedTradeDialog(this);
        dialog.setDialogAction(new QuotesSpeedTradeDialog.DialogAction() {
            @Override
            public void quickBuyClick() {
                canGotoSpotViewTrade(TradeType.BUY);

                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_BUY, "click", BkTrackerKeyHelper.TOOL_BUY + "?id=" + mMarketId, 0);
            }

            @Override
            public void quickSellClick() {
                canGotoSpotViewTrade(TradeType.SELL);

                BKTracker.sendEvent(BkTrackerKeyHelper.TOOL_SELL, "click", BkTrackerKeyHelper.TOOL_SELL + "?id=" + mMarketId, 0);
            }
        });
        dialog.show();
    }

    /*
        KSite Comment Page
     */
    private void gotoComment() {
        // Logged-out users are sent to login. Otherwise the server decides whether the user may
        // post, and the publish screen opens with this market id only if it allows it.
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(this);
            return;
        }
        GetCanPostArticleTask.execute(
                new OnTaskFinishedListener<GetCanPostArticleTask.CanPostDao>() {

                    @Override
                    public void onTaskFinished(int code, String _message,
                                               GetCanPostArticleTask.CanPostDao dao) {

                        // The answer can arrive after the screen has closed, so it is dropped once
                        // the activity is finishing.
                        if (isFinishing()) return;
                        if (Result.isFail(code)) {
                            Misc.showToast(QuotesDetailActivity.this, _message);
                        } else {
                            if (dao.canFeed()) {
                                PublishEssayActivity.startActivity(QuotesDetailActivity.this, null, 2, mMarketId);
                            } else {

                                Misc.showToast(QuotesDetailActivity.this, R.string.no_permission, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }, null);
    }

    /**
     * Offers CNY, USD and default pricing in that order, with the current choice preselected. A
     * pick saves the currency and notifies the fragments. The position-to-currency mapping is the
     * same here as in the switch below: 0 is CNY, 1 is USD and 2 is default.
     */
    private void showCurrencySelectorPopupWindow() {
        final CommonBottomOperateDialog dialog;
        List<String> btnTexts = new ArrayList<>();
        btnTexts.add(getResources().getString(R.string.change_currency_option_cny));
        btnTexts.add(getResources().getString(R.string.change_currency_option_usd));
        btnTexts.add(getResources().getString(R.string.change_currency_option_default));
        dialog = new CommonBottomOperateDialog(this, btnTexts);
        dialog.setCallback(new CommonBottomOperateDialog.SelectedCallback() {

            @Override
            public void selectedType(Object type, int position) {
                dialog.dismiss();
                if (position >= 0 && position <= 2) {//获取选择货币单位
                    PriceCurrency mPriceCurrency = PriceCurrency.DEFAULT;
                    if (position == 0)
                        mPriceCurrency = PriceCurrency.CNY;
                    else if (position == 1)
                        mPriceCurrency = PriceCurrency.USD;
                    Config.getInstance().saveCurrentPriceCurrency(mPriceCurrency);

                    onPriceCurrencyChanged();
                }
            }
        });
        PriceCurrency currentPriceCurrency = Config.getInstance().getCurrentPriceCurrency();
        switch (currentPriceCurrency) {
            case CNY:
                dialog.setSelectedPos(0);
                break;
            case USD:
                dialog.setSelectedPos(1);
                break;
            case DEFAULT:
                dialog.setSelectedPos(2);
                break;
            default:
                break;
        }
        dialog.show();
    }

    /**
     * Tells every attached fragment that implements IPriceCurrencyChangeListener to redraw in the
     * new currency. Fragments not yet added are skipped.
     */
    private void onPriceCurrencyChanged() {
        if (mFragmentList != null) {
            //通知相关的Fragment切换了计价单位
            for (Fragment fragment : mFragmentList) {
                if (fragment != null
                        && fragment instanceof IPriceCurrencyChangeListener
                        && fragment.isAdded()) {
                    ((IPriceCurrencyChangeListener) fragment).onPriceCurrencyChanged(null);
                }
            }
        }
    }

    /**
     * Decides whether the market is a favorite. When the in-memory favorites list is null or
     * empty, it first scans the cached "custom_ticker" JSON for a matching id, treating any parse
     * error as no match. It then falls back to Config.isCustomTicker.
     */
    public Boolean isMarketAdded(String marketId) {
        if (Misc.isEmptyOrNull(marketId)) return Boolean.FALSE;
        if (Config.getInstance().customTickers == null || Config.getInstance().customTickers.size() == 0) {
            try {
                String customTickers = BKTribeCacheDBManager.getInstance().getData("custom_ticker");
                if (!Misc.isEmptyOrNull(customTickers)) {
                    Gson gson = new Gson();
                    GetCustomTickerTask.CustomTickerDao customTickerDao = gson.fromJson(customTickers, GetCustomTickerTask.CustomTickerDao.class);
                    if (customTickerDao != null && customTickerDao.getTickers() != null) {
                        for (CustomTicker customTicker : customTickerDao.getTickers()) {
                            String id = customTicker.getId();
                            if (marketId.equals(id)) return Boolean.TRUE;
                        }
                    }

                }
            } catch (Exception e) {
            }
        }
        return Config.getInstance().isCustomTicker(marketId);
    }

    /**
     * Asks the server to remove the market from favorites. On success it updates the flag, the
     * in-memory list, the toolbar icon and analytics with mode "0". On failure it shows the server
     * message. The guard flag is released in both cases.
     */
    private void removeCustomTicker(String delId) {
        if (Misc.isEmptyOrNull(delId)) return;
        Misc.add_delete_customtickers(5, delId, this, new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {

            @Override
            public void onTaskFinished(int responseCode, String errorMessage, GetCustomTickerTask.CustomTickerDao request) {
                if (isFinishing()) return;
                mCustomTickerActionFinished = true;
                if (Result.isSuccess(responseCode)) {
                    mIsMarketAdded = false;
                    Config.getInstance().customTickers.remove(mMarketId);
                    if (toolbar != null) {
                        toolbar.setActionTwo(BtckanIcons.cancel_collection_bold.getText());
                        toolbar.setActionTwoColor(getResources().getColor(Misc.getThemeResource(QuotesDetailActivity.this, R.attr.text_normal)));
                    }
                    Misc.showToast(QuotesDetailActivity.this, getResources().getString(R.string.market_deleted));
                    if (mMarketPairConfig != null) {
                        BKSensorsManager.sendEvent("MarketDetailFavoritesClick", BKSensorsManager.getMarkerString("exchange", mMarketPairConfig.getSiteNameEn()), BKSensorsManager.getMarkerString("mode", "0"), BKSensorsManager.getMarkerString("trade_name", mMarketPairConfig.getMarketCoin() + "/" + mMarketPairConfig.getMarketCurrency()));
                    }
                } else {
                    Misc.showToast(QuotesDetailActivity.this, errorMessage);
                }

            }
        });
    }

    /**
     * Mirror of removeCustomTicker for adding. On success the icon turns orange and analytics
     * records mode "1".
     */
    private void addCustomTicker(String addId) {
        if (Misc.isEmptyOrNull(addId)) return;
        Misc.add_delete_customtickers(4, addId, this, new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {

            @Override
            public void onTaskFinished(int responseCode, String errorMessage, GetCustomTickerTask.CustomTickerDao request) {
                if (isFinishing()) return;
                mCustomTickerActionFinished = true;
                if (Result.isSuccess(responseCode)) {
                    mIsMarketAdded = true;
                    Config.getInstance().customTickers.add(mMarketId);
                    if (toolbar != null) {
                        toolbar.setActionTwo(BtckanIcons.collection.getText());
                        toolbar.setActionTwoColor(getResources().getColor(Misc.getThemeResource(QuotesDetailActivity.this, R.attr.text_orange)));
                    }
                    Misc.showToast(QuotesDetailActivity.this, getResources().getString(R.string.add_custom_successs));
                    if (mMarketPairConfig != null) {
                        BKSensorsManager.sendEvent("MarketDetailFavoritesClick", BKSensorsManager.getMarkerString("exchange", mMarketPairConfig.getSiteNameEn()), BKSensorsManager.getMarkerString("mode", "1"), BKSensorsManager.getMarkerString("trade_name", mMarketPairConfig.getMarketCoin() + "/" + mMarketPairConfig.getMarketCurrency()));
                    }
                } else {
                    Misc.showToast(QuotesDetailActivity.this, errorMessage);
                }
            }
        });
    }

    /**
     * Fills a marquee with one view per announcement, or hides the whole notice area when the list
     * is null or empty. Hot notices get a static icon, and others get a shaking one. The detail
     * link follows show_detail. Each close button is tagged with its notice, so the click can find
     * the current index even after earlier removals.
     */
    public void setNotice(Context context, ViewGroup noticeLayout, MarqueeView marqueeView, List<GetTickerNoticeTask.MarketNotice.AnnouncementBean> notices) {
        if (notices == null || notices.size() == 0) {
            noticeLayout.setVisibility(View.GONE);
            return;
        }
        marqueeView.removeAllViews();

        noticeLayout.setVisibility(View.VISIBLE);
        List<MarqueeAdapter.HolderView> holders = new ArrayList<>();
        for (int i = 0; i < notices.size(); i++) {
            GetTickerNoticeTask.MarketNotice.AnnouncementBean notice = notices.get(i);
            View noticeView = LayoutInflater.from(context).inflate(R.layout.notice_layout, null, false);
            MarqueeAdapter.HolderView holderView = new MarqueeAdapter.HolderView(noticeView, true);
            holderView.content.setText(notice.getTitle());

            if ("hot".equals(notice.getIconType())) {
                holderView.iconImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice_hot));
            } else {
                holderView.iconImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice));
                holderView.iconImg.setAnimation(AnimationUtils.shakeAnimation(2));
            }

            if (notice.getShow_close().equals("1")) {
                holderView.close.setVisibility(View.VISIBLE);
            } else {
                holderView.close.setVisibility(View.VISIBLE);
            }

            if (notice.getShow_detail().equals("1")) {
                holderView.detail.setVisibility(View.VISIBLE);
            } else {
                holderView.detail.setVisibility(View.GONE);
            }

            holderView.close.setTag(notice);
            holderView.close.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // A closed notice is saved to the deleted list, then removed at the same index
                    // from the notices, the marquee views and the adapter list, so the three stay
                    // aligned. Scrolling resumes only when more than one notice remains, and the
                    // area hides when none remain. Any exception ends the click silently.
                    try {
                        marqueeView.stopMarquee();
                        int pos = notices.indexOf(v.getTag());

                        List<String> noticeIds = Config.getInstance().getTickerNoticeDelete();
                        noticeIds.add(notices.get(pos).getId());
                        Config.getInstance().saveTickerNoticeDelete(noticeIds);

                        notices.remove(pos);
                        marqueeView.removeViewAt(pos);
                        marqueeView.getAdapter().getList().remove(pos);
                        marqueeView.refresh();

                        if (marqueeView.getAdapter() == null || marqueeView.getAdapter().getList().size() == 0) {
                            marqueeView.stopMarquee();
                            noticeLayout.setVisibility(View.GONE);
                        } else if (marqueeView.getAdapter() != null && marqueeView.getAdapter().getList().size() > 1) {
                            marqueeView.startMarquee();
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            noticeView.setTag(i);
            holders.add(holderView);
        }

        marqueeView.setOnMarqueeItemClickListener(new MarqueeView.OnMarqueeItemClickListener() {
            @Override
            public void onMarqueeItemClick(int position, View view) {
                // Taps beyond the current list size are ignored. A notice runs its action only
                // when it has a non-empty type, and its params are passed on as JSON.
                if (notices == null || position >= notices.size()) {
                    return;
                }
                GetTickerNoticeTask.MarketNotice.AnnouncementBean bean = notices.get(position);
                if (bean != null && bean.getAction() != null && !Misc.isEmptyJsonObject(bean.getAction().getType())) {
                    Misc.doMainActionByType(QuotesDetailActivity.this, bean.getAction().getType()
                            , bean.getAction().getParamId()
                            , new Gson().toJson(bean.getAction().getParam())
                            , "", "");
                }
            }
        });

        MarqueeAdapter marqueeAdapter = new MarqueeAdapter<>(holders);
        marqueeView.setAdapter(marqueeAdapter);
    }

    @Override
    protected List<Fragment> initFragments() {
        // Returns the live list, so fragments added later by updateNavigatorTabs are part of the
        // same list the base class receives.
        return mFragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotes_detail;
    }

    @Override
    protected String[] getTitles() {
        return mTabList.toArray(new String[mTabList.size()]);
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }


    /**
     * Reads the push texts and market id from the intent and, when the id is set, loads the market
     * config. The title starts as the symbol. The subtitle starts as the coin's English name, with
     * the Chinese name in brackets in a Chinese locale. The ticker callback replaces both later.
     * initEvents runs here even when no config was found.
     */
    @Override
    protected void initData() {
        if (getIntent() != null) {
            mPushContent = getIntent().getStringExtra("pushContent");
            mPushTitle = getIntent().getStringExtra("pushTitle");
            mMarketId = getIntent().getStringExtra("market_id");
            if (!Misc.isEmptyOrNull(mMarketId)) {
                mMarketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mMarketId);
                if (mMarketPairConfig != null) {
                    mMarketName = mMarketPairConfig.getMarketCoin();
                    String symbol = mMarketPairConfig.getSymbol().replace("_", " ");
                    String subSymbol = mMarketPairConfig.getName();
                    if (!(mLastTicker != null && (mLastTicker.is_index == 1 || "index".equals(mLastTicker.type)))
                    ) {
                        subSymbol = mMarketPairConfig.getMarketCurrency();
                    }

                    title = symbol;
                    if (mMarketPairConfig.getCoin() != null) {
                        if (Misc.isChineseEnvironment()) {
                            subTitle = mMarketPairConfig.getCoin().getNameEn() + "(" + mMarketPairConfig.getCoin().getNameCn() + ")";
                        } else {
                            subTitle = mMarketPairConfig.getCoin().getNameEn();
                        }
                    }
                }
            }
        }
        initEvents();
    }


    /**
     * Builds the extra tabs and their fragments from the first ticker's feature flags, once per
     * create. For example, a "trade" ticker with show_da 1 and fund 1, and all other flags 0,
     * gives offer, market data, comments, capital and introduction: five tabs and an offscreen
     * limit of five. The offer tab matches no branch below, because its fragment was added in
     * initEvents.
     */
    private void updateNavigatorTabs() {
        if (!isFirstCreate) return;
        if (mLastTicker == null) return;
        if (mMarketPairConfig == null) return;
        // More than one title means the extra tabs already exist, so repeated ticker updates
        // cannot append duplicates.
        if (mTabList.size() > 1) return;
        if (mLastTicker.show_da == 1) {
            mTabList.add(tradingData);
        }

        if (mLastTicker.show_strategy == 1) {
            mTabList.add(strategy);
        }

        mTabList.add(comments);

        if (mLastTicker.aggregate == 1) {
            mTabList.add(bk_all);
        }

        if (mLastTicker.fund == 1) {
            mTabList.add(capital);
        }
        if (mLastTicker.announce == 1) {
            mTabList.add(notice_title);
        }

        // Non-index markets always get the introduction tab. Index markets get the index detail
        // tab only when index_history is 1.
        if (!"index".equals(mLastTicker.type)) {
            mTabList.add(introduction);
        } else if (mLastTicker.index_history == 1) {
            mTabList.add(index_detail);
        }

        if (mTabList.size() > 1) {

            for (String tab : mTabList) {
                BaseFragment frag = null;
                if (tab.equals(tradingData)) {
                    frag = TradingDataFragment.newInstance(mMarketId);
                } else if (tab.equals(strategy)) {
                    frag = BkWebViewFragment.newInstance(mLastTicker.strategy_url);
                } else if (tab.equals(comments)) {//评论
                    mPriceCommentFragment = PriceCommentFragment.newInstance(mMarketId);
                    mFragmentList.add(mPriceCommentFragment);
                } else if (tab.equals(capital)) {
                    frag = CapitalFragment.newInstance(mMarketId, mLastTicker == null ? 0 : mLastTicker.is_index);
                } else if (tab.equals(listTitle)) {
                    frag = KLineOrderFragment.newInstance(mMarketId);
                } else if (tab.equals(introduction)) {
                    frag = IntroFragment.newInstance(mMarketName, mMarketId);
                } else if (tab.equals(notice_title)) {
                    frag = TickerNoticeFragment.newInstance(mMarketId);
                } else if (tab.equals(index_detail)) {
                    frag = IndexDetailFragment.newInstance(mMarketId, false);
                } else if (tab.equals(address)) {
                    frag = AddressFragment.newInstance(mMarketId);
                } else if (tab.equals(goods)) {
                    frag = OfferPriceFragment.newInstance(mMarketId, mMarketName, OfferPriceFragment.GOODS);
                } else if (tab.equals(futures)) {
                    frag = OfferPriceFragment.newInstance(mMarketId, mMarketName, OfferPriceFragment.FUTURES);
                } else if (tab.equals(bk_all)) {
                    frag = OfferPriceFragment.newInstance(mMarketId, mMarketName, OfferPriceFragment.ALL);
                }
                if (frag != null) {
                    mFragmentList.add(frag);
                }
            }
            refreshInnerTab(mTabList, mFragmentList);
            setNormalColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
            // While the trading-data red point is pending, a badge is put on that tab after the
            // navigator has laid out its titles. The post defers it until the title views exist.
            if (Config.getInstance().getTradingDataRedPoint() && mTabList.contains(tradingData)) {
                setRedPointType(true);
                mCommonNavigator.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTabList == null) return;
                        if (Misc.isEmptyOrNull(tradingData)) return;
                        for (int i = 0; i < mTabList.size(); i++) {
                            if (tradingData.equals(mTabList.get(i))) {
                                TextView circleBadge = (TextView) LayoutInflater.from(QuotesDetailActivity.this).inflate(R.layout.simple_circle_badge_layout, null);
                                BadgePagerTitleView indexViewPagerTitle = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(i);
                                if (indexViewPagerTitle != null) {
                                    indexViewPagerTitle.setBadgeView(circleBadge);
                                }
                            }
                        }
                    }
                }, 0);
            }
            mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Opening the trading-data tab clears the saved red-point flag and removes its
                    // badge. The size check avoids reading past the title list.
                    if (mTabList == null) return;
                    if (!Config.getInstance().getTradingDataRedPoint()) return;
                    if (!mTabList.contains(tradingData)) return;
                    if (mTabList.size() <= i) return;
                    if (tradingData.equals(mTabList.get(i))) {

                        try {
                            BadgePagerTitleView indexViewPagerTitle = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(i);
                            Config.getInstance().setTradingDataRedPoint(false);
                            if (indexViewPagerTitle != null && indexViewPagerTitle.getBadgeView() != null) {
                                indexViewPagerTitle.setBadgeView(null);
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mCommonNavigator.notifyDataSetChanged();
            // Keeps every tab alive off-screen, so switching tabs does not recreate fragments.
            mViewpager.setOffscreenPageLimit(mTabList.size());
            isFirstCreate = false;
        }
    }

    /**
     * Back first closes an open drawer. Otherwise it hides the keyboard and returns the market id
     * to the caller.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)
                || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawers();
        } else {
            Misc.hideKeyboard(this);
            setResult();
            finish();
        }
    }

    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("market_id", mMarketId);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        // Detaches from the shared trade socket only while it is connected, then drops the
        // reference.
        if (mTradeConnectManager != null) {
            if (mTradeConnectManager.isSocketConnect()) {
                mTradeConnectManager.removeWebSocketPage(this);
            }
            mTradeConnectManager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The favorite button animates after 500 ms only while the market is not a favorite.
        super.onResume();
        if (!mIsMarketAdded) {
            toolbar.postDelayed(() -> toolbar.playAnimation(), 500);
        } else {
            toolbar.cancelAnimation();
        }

        // If the market id was lost but the intent still carries one, the screen restarts itself
        // with that id and closes this instance.
        if (mMarketId == null && getIntent() != null && getIntent().getStringExtra("market_id") != null) {
            mMarketId = getIntent().getStringExtra("market_id");
            startActivity(this, mMarketId);
            finish();
        }
        // When the spot panel is open, the screen reconnects the trade socket if needed,
        // re-registers for messages and refreshes the balance of the current pair. The position
        // balances are refreshed on every resume.
        if (mBkSpotView != null && mBkSpotView.getVisibility() == View.VISIBLE) {
            if (mTradeConnectManager != null) {
                if (!mTradeConnectManager.isSocketConnect()) {
                    mTradeConnectManager.reconnect();
                }
                mTradeConnectManager.addWebSocketPage(this);
            }
            if (mSpotCurrentTradePair != null && Config.getInstance().getUserIsLogin()) {
                mBkSpotView.getCurrentBalance(mSpotCurrentTradePair.getCoin(),
                        mSpotCurrentTradePair.getStd_coin(),
                        mSpotCurrentTradePair.getToken(),
                        mSpotCurrentTradePair.getStd_token(),
                        mSpotCurrentTradePair.getId());
            }
        }
        getSpotPositionBalance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops receiving socket messages while paused, matching the registration in onResume.
        if (mTradeConnectManager != null && mBkSpotView.getVisibility() == View.VISIBLE) {
            mTradeConnectManager.removeWebSocketPage(this);
        }
    }

    private void initDrawerLayout() {
        // The drawer is locked closed, so swipes cannot open it. openDrawerLayout opens it from
        // code, and the drawer's own close callback closes it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setFocusableInTouchMode(false);

        // Drawer width: screen width minus 40dp
        ViewGroup.LayoutParams params = mCustomDrawerView.getLayoutParams();
        // For example, a 1080 px wide screen at 3 px per dp gives 1080 - 120 = 960 px.
        params.width = Misc.getScreenSize().x - Misc.dpToPx(40);
        mCustomDrawerView.setLayoutParams(params);
        mCustomDrawerView.setClose(new KLineSettingDrawerView.Close() {
            @Override
            public void finish() {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    public void openDrawerLayout() {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onServiceBindSuccess() {

    }

    public void share() {
        doShare();
    }

    /**
     * Asks the server for share info for this market. When a QR url comes back and the screen is
     * still open, it captures the picture layout, adds a locale-specific watermark, saves the
     * image and opens the share dialog with it. A failed request shows its message but still
     * continues if the info is present. If watermarking throws, the plain capture is shared.
     */
    private void doShare() {
        GetShareUrlTask.execute("kline", mMarketId, new OnTaskFinishedListener<ShareInfoDao>() {
            @Override
            public void onTaskFinished(int code, String _message, ShareInfoDao dao) {
                if (Result.isFail(code)) {
                    Misc.showToast(QuotesDetailActivity.this, _message);
                }

                if (dao == null) return;
                if (Misc.isEmptyOrNull(dao.getQrUrl())) return;
                if (isFinishing()) return;
                Bitmap bitmap = ImageUtils.savePriceDetailBitmap(getPictureLayout());
                Bitmap bitmap2 = null;
                try {
                    if (Misc.isChineseEnvironment()) {
                        bitmap2 = ImageUtils.bitmapAddLogo(bitmap, BitmapFactory.decodeResource(getResources(), R.drawable.watermark_c), 110, 35);
                    } else {
                        bitmap2 = ImageUtils.bitmapAddLogo(bitmap, BitmapFactory.decodeResource(getResources(), R.drawable.watermark_e), 168, 30);
                    }
                } catch (Exception e) {
                }
                Bitmap finalbitmap = bitmap2 == null ? bitmap : bitmap2;
                String absolutePath = ImageUtils.getFileFromScreenShot(finalbitmap, 100).getAbsolutePath();

                String shareInfo = "";
                // The share caption is the market's rich-text name plus the header's price and
                // change in brackets, and it stays empty until the chart header exists.
                if (mQuotesDetailFragment != null && mQuotesDetailFragment.kChartHeadView != null &&
                        mQuotesDetailFragment.kChartHeadView.tickerHeaderView != null) {
                    shareInfo = RichTextUtils.getRichTextContent(mMarketPairConfig) + " (" + mQuotesDetailFragment.kChartHeadView.tickerHeaderView.getPriceText() + " " + mQuotesDetailFragment.kChartHeadView.tickerHeaderView.getChgText() + ")";
                }

                new ShareDialog(QuotesDetailActivity.this, shareInfo, absolutePath, dao, "market", mMarketId, true).show();
            }
        }, this);
    }

    /**
     * These forwarders let the drawer and other callers reach the detail fragment. Each does
     * nothing before the fragment exists.
     */
    public void changeMainIndex(List<String> mainIndex) {
        if (mQuotesDetailFragment != null) {
            mQuotesDetailFragment.changeMainIndex(mainIndex);
        }
    }

    public void changeMinorIndex(List<String> mainIndex) {
        if (mQuotesDetailFragment != null) {
            mQuotesDetailFragment.changeMinorIndex(mainIndex);
        }
    }

    public void changeSelectedIndexLayout(boolean visibility) {
        if (mQuotesDetailFragment != null) {
            mQuotesDetailFragment.changeSelectedIndexLayout(visibility);
        }
    }

    public void setLineChart(int timeMode) {
        if (mQuotesDetailFragment != null) {
            mQuotesDetailFragment.setLineChart(timeMode);
        }
    }

    public void setDirectId(String tabType) {
        if (mQuotesDetailFragment != null) {
            mQuotesDetailFragment.setDirectId(tabType);
        }
    }

    public ViewGroup getPictureLayout() {
        return picture_layout;
    }

    /**
     * Every resource lookup first resets the configuration to defaults, such as a font scale of 1,
     * so this screen's sizes and strings are read under default settings.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Opens the in-page spot order panel. It needs a login and a current pair. The detail fragment
     * scrolls to pending orders, the panel gets the pair, direction and a starting price (the buy
     * price for buys, the sell price for sells), the custom keyboards are attached and the panel
     * slides in. After 500 ms the guide is shown if it has not been seen before.
     */
    private void doSpotTrade(TradeType tradeType) {
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(this);
            return;
        }

        if (mSpotCurrentTradePair == null) return;

        if (getCurrentFragment() instanceof QuotesDetailFragment) {
            ((QuotesDetailFragment) getCurrentFragment()).scrollToPendingOrders();
        }

        mBkSpotView.refreshBKSpotStatus();
        mBkSpotView.setSpotTradePair(mSpotCurrentTradePair);
        mBkSpotView.setSpotDirection(tradeType);
        mBkSpotView.setLastPrice(String.valueOf(TradeType.BUY == tradeType ? mSpotBuy : mSpotSell), false);
        setSpotKeyBoard(tradeType);
        mBkSpotView.setBKSpotOrderWssBack(this);
        mFooterTradeView.setVisibility(View.VISIBLE);
        mFooterTradeView.setAnimation(AnimationUtils.moveToViewLocation(100));

        mBkSpotView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Config.getInstance().getSpotViewGuide()) {
                    showSpotGuideTips();
                }
            }
        }, 500);
    }

    /**
     * Closes the spot panel, hiding both keyboards, the position list and the trade view. It does
     * nothing when the views are missing or the panel is already hidden.
     */
    @Override
    public void dismiss() {
        if (mFooterTradeView == null) return;
        if (mFooterTradePositionView == null) return;
        if (mFooterTradeView.getVisibility() == View.GONE) return;
        if (mAmountKeyboardUtil != null) {
            mAmountKeyboardUtil.hideKeyboard();
            mShowKeyBoard = false;
        }
        if (mPriceKeyboardUtil != null) {
            mPriceKeyboardUtil.hideKeyboard();
            mShowKeyBoard = false;
        }
        mFooterTradePositionView.setVisibility(View.GONE);//点击空白处隐藏交易/仓位
        mFooterTradeView.setVisibility(View.GONE);//点击空白处隐藏交易/仓位
        mFooterTradeView.setAnimation(AnimationUtils.moveToViewBottom(300));
    }

    /**
     * Toggles the position list between visible and gone.
     */
    @Override
    public void positionDismiss() {
        if (mFooterTradePositionView == null) return;
        mFooterTradePositionView.setVisibility(mFooterTradePositionView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Leaves the panel for the full trade screen, sending analytics with the pair id when one is
     * known. A null direction makes canGotoSpotViewTrade call gotoTrade.
     */
    @Override
    public void goCTC() {
        BKTracker.sendEvent(BkTrackerKeyHelper.SPOT_GO_PRO, "click", BkTrackerKeyHelper.SPOT_GO_PRO + ((mSpotCurrentTradePair == null) ? "" : ("?id=" + mSpotCurrentTradePair.getId())), 0);
        canGotoSpotViewTrade(null);
    }

    /**
     * After an order completes, the balances are reloaded so the position list shows the new
     * amounts.
     */
    @Override
    public void orderFinish() {
        getSpotPositionBalance();
    }

    @Override
    public void spotTradeUpdate(TradePair tradePair) {
        mSpotCurrentTradePair = tradePair;
        getSpotPositionBalance();
    }

    @Override
    public void spotTradeSupportQuickTrade(int support) {
        mSupportQuickTrade = support == 1;
    }

    @Override
    public void spotTradLastPrice(double spotBuy, double spotSell) {
        mSpotBuy = spotBuy;
        mSpotSell = spotSell;
    }

    /**
     * Creates the amount and price keyboards for this direction. Touching either field attaches
     * its keyboard and hides the position list. Returning false lets the field still handle the
     * touch. OK submits the order, and both OK and cancel clear the keyboard flag.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setSpotKeyBoard(TradeType type) {
        mAmountKeyboardUtil = new BKKeyboardUtil(this, "spot", type);
        mPriceKeyboardUtil = new BKKeyboardUtil(this, "normal", type);
        mBkSpotView.getBkSpotAmountEdit().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mFooterTradePositionView.setVisibility(View.GONE);//点击数量/价格输入框，隐藏仓位
                mAmountKeyboardUtil.attachTo(mBkSpotView.getBkSpotAmountEdit());
                mShowKeyBoard = true;
                return false;
            }
        });
        mBkSpotView.getBkSpotPriceEdit().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mFooterTradePositionView.setVisibility(View.GONE);//点击数量/价格输入框，隐藏仓位
                mPriceKeyboardUtil.attachTo(mBkSpotView.getBkSpotPriceEdit());
                mShowKeyBoard = true;
                return false;
            }
        });
        mAmountKeyboardUtil.setOnCancelClick(getOnCancelClick());
        mPriceKeyboardUtil.setOnCancelClick(getOnCancelClick());
        mAmountKeyboardUtil.setOnOkClick(getOnOKClick());
        mPriceKeyboardUtil.setOnOkClick(getOnOKClick());
        mAmountKeyboardUtil.setOnPositionClick(new BKKeyboardUtil.onPositionClick() {
            @Override
            public void onPositionClick(int pos) {
                mBkSpotView.setPosition(pos);
            }
        });
        mBkSpotView.getBkSpotAmountEdit().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
                super.beforeTextChanged(text, arg1, arg2, arg3);
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                super.onTextChanged(text, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero is removed as soon as a second character that is not a separator
                // is typed. For example, "05" becomes "5", while "0." and "0," are kept so
                // decimals can be entered.
                String priceEditText = s.toString();
                if (s.toString().length() == 2 && priceEditText.startsWith("0") && !priceEditText.endsWith(".") && !priceEditText.endsWith(",")) {
                    s.replace(0, 1, "");
                }
                super.afterTextChanged(s);
            }
        });

        mBkSpotView.getBkSpotPriceEdit().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
                super.beforeTextChanged(text, arg1, arg2, arg3);
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                super.onTextChanged(text, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String priceEditText = s.toString();
                if (s.toString().length() == 2 && priceEditText.startsWith("0") && !priceEditText.endsWith(".") && !priceEditText.endsWith(",")) {
                    s.replace(0, 1, "");
                }
                super.afterTextChanged(s);
            }
        });
    }

    private BKKeyboardUtil.OnOkClick getOnOKClick() {
        return new BKKeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                mShowKeyBoard = false;
                mBkSpotView.onSubmitPreClick();
            }
        };
    }

    private BKKeyboardUtil.onCancelClick getOnCancelClick() {
        return new BKKeyboardUtil.onCancelClick() {
            @Override
            public void onCancellClick() {
                mShowKeyBoard = false;
            }
        };
    }

    @Override
    public void sendText(String text) {
        if (mTradeConnectManager != null) {
            mTradeConnectManager.sendText(text);
        }
    }

    @Override
    public void reconnect() {
        if (mTradeConnectManager != null) {
            mTradeConnectManager.reconnect();
        }
    }

    /**
     * On connect the order subscription is sent again, so order updates resume after each
     * reconnect.
     */
    @Override
    public void onConnected() {
        if (handler != null)
            handler.removeCallbacksAndMessages(AUTO_REFRESH);
        subTradeOrder();
    }

    /**
     * On disconnect all pending messages are cleared and the ten-second reconnect loop starts.
     * This only happens while the handler exists, between bindWss and unBindWss.
     */
    @Override
    public void onDisconnected() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(AUTO_REFRESH, AUTO_REFRESH_TIME_MILLS);
        }
    }

    /**
     * Only messages whose JSON type is "trade_order" are passed to the spot panel. Non-JSON text
     * is logged and dropped.
     */
    @Override
    public void onMessageResponse(String message) {
        if (message != null && !Misc.isEmptyOrNull(message)) {
            try {
                JSONObject object = new JSONObject(message);
                String type = object.optString("type", "");
                if (type.equals("trade_order")) {
                    if (mBkSpotView != null) {
                        mBkSpotView.refreshOrderStatusWss(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the subscription for all trade orders. sendText does nothing until the socket manager
     * exists, so this relies on bindWss having set it.
     */
    public void subTradeOrder() {
        JSONObject object = new JSONObject();
        try {
            object.put("sub", "trade_order_all");
            object.put("type", "add");
            object.put("deflate", "1");//开启压缩
            sendText(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the trade order subscription sent by subTradeOrder.
     */
    public void unSubTradeOrder() {
        JSONObject object = new JSONObject();
        try {
            object.put("sub", "trade_order_all");
            object.put("type", "cancel");
            sendText(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the reconnect handler and the shared trade socket on first use, registers this page,
     * then subscribes to order updates. Calling it again only re-sends the subscription.
     */
    @Override
    public void bindWss() {
        if (handler == null) {
            handler = new MyHandler(this);
        }
        if (mTradeConnectManager == null) {
            mTradeConnectManager = SocketManager.getTradeSocketInstance();
            mTradeConnectManager.addWebSocketPage(this);
        }
        subTradeOrder();
    }

    /**
     * Unsubscribes and drops the handler, which ends reconnect scheduling. The socket manager
     * stays registered until onPause or onDestroy.
     */
    @Override
    public void unBindWss() {
        unSubTradeOrder();
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Opens MainActivity on contract trading when a future title is given, and on spot trading
     * otherwise. Both the spot pair id and this market id are stored on Config first, so
     * mSpotCurrentTradePair must already be set. This screen finishes afterwards.
     */
    public void gotoTrade(String futureTitle) {
        if (Misc.isEmptyOrNull(futureTitle)) {
            BKSensorsManager.sendEvent("Spot_PreviousClick", BKSensorsManager.getMarkerString("previous_page", "market_detail_quicktrade"));
        } else {
            BKSensorsManager.sendEvent("Contract_PreviousClick", BKSensorsManager.getMarkerString("previous_page", "market_detail"));
        }
        Config.getInstance().tradePair = mSpotCurrentTradePair.getId();//更新外部交易对button的tradePairID
        Config.getInstance().contractID = mMarketId;//更新外部期货button的contractID
        Intent intent = new Intent();
        intent.setClass(QuotesDetailActivity.this, MainActivity.class);
        intent.putExtra("intent_type", "notification");
        intent.putExtra("action_type", !Misc.isEmptyOrNull(futureTitle) ? "trade_contract" : "trade_index");
        startActivity(intent);
        finish();
    }

    /**
     * Stores the target market as the contract id or as the spot pair, depending on isContract,
     * then opens the matching trade page in MainActivity and finishes this screen.
     */
    public void gotoFutureTrade(boolean isContract, String marketId) {
        if (isContract) {
            BKSensorsManager.sendEvent("Contract_PreviousClick", BKSensorsManager.getMarkerString("previous_page", "market_detail"));
            Config.getInstance().contractID = marketId;//更新外部期货button的contractID
        } else {
            BKSensorsManager.sendEvent("Spot_PreviousClick", BKSensorsManager.getMarkerString("previous_page", "market_detail_quicktrade"));
            Config.getInstance().tradePair = marketId;//更新外部币币button的tradePair
        }
        Intent intent = new Intent();
        intent.setClass(QuotesDetailActivity.this, MainActivity.class);
        intent.putExtra("intent_type", "notification");
        intent.putExtra("action_type", isContract ? "trade_contract" : "trade_index");
        startActivity(intent);
        finish();
    }

    /**
     * Opens the strategy trade page in MainActivity and closes this screen.
     */
    public void gotoBotTrade() {

        Intent intent = new Intent();
        intent.setClass(QuotesDetailActivity.this, MainActivity.class);
        intent.putExtra("intent_type", "notification");
        intent.putExtra("action_type", "trade_strategy");
        startActivity(intent);
        finish();

    }


    /**
     * Chooses where a trade request goes. Index markets and futures always go to the full trade
     * screen, and so do calls without a direction. A spot market with a direction opens the
     * in-page panel only when quick trade is supported. For example, a spot market with quickTrade
     * 0 and BUY still goes to gotoTrade("").
     */
    private void canGotoSpotViewTrade(TradeType tradeType) {
        if (mLastTicker != null && (mLastTicker.is_index == 1 || "index".equals(mLastTicker.type))) {
            gotoTrade("");
            return;
        }
        String futureTitle = (mMarketPairConfig != null && mMarketPairConfig.getFuture() != null) ? mMarketPairConfig.getFuture().getTitle() : "";

        if (!Misc.isEmptyOrNull(futureTitle)) {//期货
            gotoTrade(futureTitle);
        } else {
            if (tradeType == null) {
                gotoTrade("");
                return;
            }
            if (mSupportQuickTrade) {
                doSpotTrade(tradeType);
            } else {
                gotoTrade("");
            }
        }
    }


    private void dismissIntro() {
        if (spotlightSequence != null)
            spotlightSequence.dismiss();
    }

    /**
     * Draws the linked index price in the footer in the selected currency. Values are divided by
     * the index's rate and multiplied by the USD or CNY rate; for example, with rates 2 and 1 a
     * last price of 50000 shows as 25000. The change is last minus open, and the percent is that
     * change over open, so open 40000 and last 50000 give +10000 and 0.25. An open of zero gives
     * zero change.
     */
    private void refreshWholeNetWorkTickerViews(Ticker.Index_Ticker index_ticker) {
        if (index_ticker == null) return;
        double mBTCRate = RateUtil.getRate(index_ticker.id);
        double mUSDRate = RateUtil.getRate_USD(index_ticker.id);
        double mCNYRate = RateUtil.getRate_CNY(index_ticker.id);
        priceCurrency = Config.getInstance().getCurrentPriceCurrency();
        double mChg = index_ticker.open == 0.0d ? 0.0d : index_ticker.last - index_ticker.open;
        double mChgPercent = index_ticker.open == 0.0d ? 0.0d : (index_ticker.last - index_ticker.open) / index_ticker.open;
        int mMarketCNYPrecision = mIndexMarketConfig == null ? 0 : mIndexMarketConfig.getCNYPrecision();
        int mMarketUSDPrecision = mIndexMarketConfig == null ? 0 : mIndexMarketConfig.getUSDPrecision();
        int mMarketOriginPrecision = mIndexMarketConfig == null ? 0 : mIndexMarketConfig.getOriginalPrecision();
        switch (priceCurrency) {
            case USD:
                mQuotesFooterChange.setText(FormatUtils.formatPrice(mChg / mBTCRate * mUSDRate, 0));

                // The price uses the market's precision for the currency, while the change is
                // always formatted with 0 decimals.
                mQuotesFooterPrice.setText(CurrencyType.USD.getSymbol() + " " + FormatUtils.formatPrice(index_ticker.last / mBTCRate * mUSDRate, mMarketUSDPrecision));

                break;
            case CNY:
                mQuotesFooterChange.setText(FormatUtils.formatPrice(mChg / mBTCRate * mCNYRate, 0));

                mQuotesFooterPrice.setText(CurrencyType.CNY.getSymbol() + " " + FormatUtils.formatPrice(index_ticker.last / mBTCRate * mCNYRate, mMarketCNYPrecision));

                break;
            default:
                mQuotesFooterChange.setText(FormatUtils.formatPrice(mChg / mBTCRate * mUSDRate, 0));
                // In default mode the amount is still converted with the USD rate, but the symbol
                // comes from the index market's own currency, or USD when its config is missing.
                mQuotesFooterPrice.setText((mIndexMarketConfig == null ? CurrencyType.USD : CurrencyType.fromString(mIndexMarketConfig.getMarketCurrency().trim())).getSymbol() + " " + FormatUtils.formatPrice(index_ticker.last / mBTCRate * mUSDRate, mMarketOriginPrecision));
                break;
        }

        mQuotesFooterPercent.setText(Misc.Double2Percent(mChgPercent));


        // Zero or positive change uses the rise colour. For example, 0.25 colours all three fields
        // with the rise colour.
        if (mChgPercent >= 0) {
            mQuotesFooterChange.setTextColor(Config.getInstance().getRiseColor());
            mQuotesFooterPercent.setTextColor(Config.getInstance().getRiseColor());
            mQuotesFooterPrice.setTextColor(Config.getInstance().getRiseColor());
        } else {
            mQuotesFooterChange.setTextColor(Config.getInstance().getFallColor());
            mQuotesFooterPercent.setTextColor(Config.getInstance().getFallColor());
            mQuotesFooterPrice.setTextColor(Config.getInstance().getFallColor());
        }

        // With no open price, change and percent show dashes in a neutral colour. The price keeps
        // the rise colour set just above, because the zero percent counts as a rise.
        if (index_ticker.open == 0.0) {
            mQuotesFooterChange.setText("- -");
            mQuotesFooterChange.setTextColor(getResources().getColor(Misc.getThemeResource(QuotesDetailActivity.this, R.attr.text_fifteenth)));
            mQuotesFooterPercent.setText("- -");
            mQuotesFooterPercent.setTextColor(getResources().getColor(Misc.getThemeResource(QuotesDetailActivity.this, R.attr.text_fifteenth)));
        }

    }

    /**
     * Shows a one-step spotlight on the spot panel's target view, replacing any sequence already
     * showing. Dismissing it saves the guide as seen, so doSpotTrade does not show it again. The
     * last flag tells the shape whether the dark theme is active.
     */
    private void showSpotGuideTips() {
        if (spotlightSequence != null) {
            spotlightSequence.dismiss();
        }
        ViewTarget target = new ViewTarget(mBkSpotView.getSpotTargetView(), "", 2, this);
        spotlightSequence = new SpotlightSequence(this, null);
        spotlightSequence.addSpotlight(target, new SpotlightView.dismissListener() {
            @Override
            public void dismiss(boolean tapped) {
                Config.getInstance().saveSpotViewGuide(true);
            }
        },
                new GuideShape(target,
                        getResources().getString(R.string.spot_guide_tip),
                        getResources().getColor(Misc.getThemeResource(QuotesDetailActivity.this, R.attr.background1)),
                        getResources().getColor(Misc.getThemeResource(QuotesDetailActivity.this, R.attr.text_normal)),
                        getResources().getColor(Misc.getThemeResource(QuotesDetailActivity.this, R.attr.divider_up)),
                        getResources().getColor(Misc.getThemeResource(QuotesDetailActivity.this, R.attr.text_secondary)),
                        getResources().getColor(Misc.getThemeResource(QuotesDetailActivity.this, R.attr.text_blue)),
                        "",
                        getResources().getString(R.string.public_i_know),
                        "RoundRect",
                        false,
                        Misc.dpToPx(17),
                        (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark)));
        spotlightSequence.startSequence();
    }

    /**
     * Static handler holding the activity through a WeakReference, so delayed messages do not keep
     * a closed screen in memory. Messages arriving after the activity is gone, or for a different
     * activity type, are ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<Activity> priceFragmentWeakReference;

        public MyHandler(Activity priceFragment) {
            priceFragmentWeakReference = new WeakReference<Activity>(priceFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity priceFragment = priceFragmentWeakReference.get();
            if (priceFragment == null) return;
            if (!(priceFragment instanceof QuotesDetailActivity)) return;
            switch (msg.what) {
                case MESSAGE_DISMISSINFO: {
                    ((QuotesDetailActivity) priceFragment).dismissIntro();
                    break;
                }
                case AUTO_REFRESH: {
                    // Tries to reconnect only while the socket is down, and queues the next try in
                    // ten seconds. Once connected, the chain stops by itself.
                    if (((QuotesDetailActivity) priceFragment).mTradeConnectManager != null && !((QuotesDetailActivity) priceFragment).mTradeConnectManager.isSocketConnect()) {
                        ((QuotesDetailActivity) priceFragment).mTradeConnectManager.reconnect();
                        sendEmptyMessageDelayed(AUTO_REFRESH, AUTO_REFRESH_TIME_MILLS);
                    }
                    break;
                }
            }
        }

    }

    /**
     * With shouldreInit true, the tab and fragment lists are replaced with empty ones and rebuilt
     * from the detail tab, and the other tabs return on the next ticker. Otherwise every fragment
     * implementing IRefreshable refreshes in place.
     */
    public void reset2Refresh(boolean shouldreInit) {
        if (shouldreInit) {
            isFirstCreate = true;
            mFragmentList = new ArrayList<>();
            mTabList = new ArrayList<>();
            initEvents();
            refreshInnerTab(mTabList, mFragmentList);
        } else {
            if (mFragmentList != null) {
                for (Fragment fragmentItem : mFragmentList) {
                    if (fragmentItem instanceof IRefreshable) {
                        ((IRefreshable) fragmentItem).refresh();
                    }
                }
            }
        }
    }

    /**
     * A market counts as a future when its config has a future entry with a non-empty title.
     */
    public boolean isFuture() {
        String futureTitle = (mMarketPairConfig != null && mMarketPairConfig.getFuture() != null) ? mMarketPairConfig.getFuture().getTitle() : "";
        return !Misc.isEmptyOrNull(futureTitle);
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    public void startLoading() {

    }

    public void stopLoading() {

    }

    /**
     * True only for markets whose site is exactly "bkexchange". The site name is compared with
     * case.
     */
    public boolean isBkExchangeTrade() {
        return mMarketPairConfig != null && mMarketPairConfig.getMarketSite() != null &&
                mMarketPairConfig.getMarketSite().equals("bkexchange");
    }

    /**
     * True when the market's site is "binance.future", in any letter case.
     */
    public boolean isBinanceContract() {
        return mMarketPairConfig != null && mMarketPairConfig.getMarket() != null &&
                "binance.future".equalsIgnoreCase(mMarketPairConfig.getMarket().getSite());
    }

}
