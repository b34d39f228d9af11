/*
 * Runs a spot trading screen for one selected trade pair. It picks the pair from Config requests,
 * cached pair data or a fetched pair list, then loads depth, balances, fiat rates, pair details
 * and notices through async tasks, and keeps the order book, depth charts, slider and order forms
 * in step with the pair, the buy or sell side and the order type. Live data comes from two
 * WebSocket managers: depth, ticker and order subscriptions go out on the trade socket through
 * sendText, and reference and price-list tickers go out on the general socket. Submitting runs
 * gates and per-type checks, inserts an optimistic row into the child SpotOrderListFragment, sends
 * ExchangeConfirmTask and removes the row if the order fails. A weakly referencing handler runs
 * the delayed resubscribe, the 10 s balance poll, socket retries and tab reloads.
 * onFragmentHiddenChanged starts and stops all of this work as the page is shown or hidden.
 */
package com.ralrinia.app.fragment;

import android.animation.ValueAnimator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.TradePairTagsAdapter;
import com.ralrinia.app.adapter.Trade_Exchange_Price_Adapter;
import com.ralrinia.app.adapter.CurrentEntrustListAdapter;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKCustomNoticeView;
import com.ralrinia.app.customview.BKMultiplexButton;
import com.ralrinia.app.customview.BKSimpleCustomNoticeView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CoinTransferLayout;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.FullStopInputView;
import com.ralrinia.app.customview.IceOrderInputView;
import com.ralrinia.app.customview.OrderBookView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.StickyBarLayout;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.TWAPOrderView;
import com.ralrinia.app.customview.TradeDepthAggregateView;
import com.ralrinia.app.customview.TradeDepthView;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.customview.requestbutton.OnRequestCallback;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.customview.seekbar.OnSeekChangeListener;
import com.ralrinia.app.customview.seekbar.SeekParams;
import com.ralrinia.app.customview.trade.BuySellTypeView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.dialog.SpotAdvancedEditDialog;
import com.ralrinia.app.dialog.ExplainDialog;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTradePairCacheDBManager;
import com.ralrinia.app.protocol.btckan.GetCurrentCurrencyRateTask;
import com.ralrinia.app.protocol.btckan.GetCurrentTradePairBalanceTask;
import com.ralrinia.app.protocol.btckan.GetCoinToCoinDepthTask;
import com.ralrinia.app.protocol.btckan.GetCoinToCoinSourceDepthTask;
import com.ralrinia.app.protocol.btckan.GetMarketNoticeTask;
import com.ralrinia.app.protocol.btckan.GetOfferPriceTask;
import com.ralrinia.app.protocol.btckan.GetTradeCoinPriceTask;
import com.ralrinia.app.protocol.btckan.GetTradePairDetailTask;
import com.ralrinia.app.protocol.btckan.GetSelectTradePairTask;
import com.ralrinia.app.protocol.btckan.common.dao.SpotTSDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.TradePairDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradingSelectorDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinToCoinSourceDepthDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeDepthDao;
import com.ralrinia.app.protocol.btckan.common.dao.RiskSettingDao;
import com.ralrinia.app.protocol.btckan.utils.BKDepthMerger;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.btckan.CoinToCoinCurrentEntrustDao;
import com.ralrinia.app.protocol.btckan.CheckSpotLicenseTask;
import com.ralrinia.app.protocol.btckan.ExchangeConfirmTask;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.OrderType;
import com.ralrinia.app.protocol.ticker.GetMarketTickerRichTask;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.protocol.marketconfig.ExchangeDao;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.GetNewCTCSymbolsTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.TradeDataUtil;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.Config;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.trade.ctc.TransactionRecordListActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.Kchart.bean.DepthDataBean;
import com.ralrinia.app.event.MainSubAccountChangedEvent;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import java.math.BigDecimal;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Map;
import java.util.UUID;
import java.util.HashMap;
import java.util.Collections;
import java.lang.ref.WeakReference;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coin-to-coin trading screen. It is built on InnerTabFragment and also serves as the
 * pull-to-refresh listener, a WebSocket page and the trade type dialog callback.
 * Float button status in Config is 0 when shown, 1 when slid off-screen and 2 when closed by the
 * user. The scroll and button listeners only act on 0 or 1, so after a close the button stays
 * gone.
 * Fragment to perform spot (coin to coin) trading
 *
 * 币对币交易界面
 * Spot trading form for one trade pair. It keeps the price, amount, take-profit and stop-loss
 * input filters, the available balances and the order book in step with the selected pair, order
 * type and buy or sell side.
 * Coin-to-coin trade page that drives the order book, depth chart, tickers and open-order list
 * from websocket messages.
 */
public class CoinToCoinFragment extends InnerTabFragment implements IRefreshable, OnRefreshListener, IWebSocketPage, TradeTypeDialog.TradeTypeCallback {

    /**
     * Holds the one instance that getInstance hands out. It is created on the first call and is
     * never reset anywhere in this class, so later calls to getInstance return the same fragment
     * object.
     */
    private static CoinToCoinFragment mInstance;

    /**
     * Ten seconds written in milliseconds (10 × 1000 = 10000). The handler loops in this class
     * post their delayed messages with the same 10000 ms span, but they write it as a literal.
     */
    public static final int AUTO_REFRESH_TIME_MILLS = 10 * 1000;

    /**
     * Popup behind the "more" button. showPopWindow builds it on first use, then rebinds its click
     * listeners, collection state and red dot each time it opens.
     */
    private PopupWindow mCoinToCoinPopWindow;

    /**
     * Scrolling this view to its very bottom asks the child order list for the next page of open
     * orders.
     */
    private NestedScrollView mCoinToCoinSc;//nestedscropllview

    private RelativeLayout mHeader;

    /**
     * Tapping this row opens TradeTypeDialog. refreshCurrencyAndSymbol shows the arrow icon only
     * when the pair offers more than one order type, and the icon turns 180 degrees while the
     * dialog is open.
     */
    private RelativeLayout tradeTypeLayout;
    private TextView tradeType;
    private IconTextView tradeTypeIcon;

    /**
     * Shows the pair as SYMBOL/CURRENCY. reSet and refreshCurrencyAndSymbol rewrite it whenever
     * the pair changes.
     */
    private TextView mCoinTv;
    /**
     * switchExchangeType makes this visible for market (2) and full-stop (4) forms and hides it
     * for types 1 and 7. The iceberg and TWAP branches leave it as it was.
     */
    private TextView mMarketPriceHint;
    private TextView mVolumeTip;

    /**
     * Header of the expandable list of other exchanges' prices for this pair. A click flips
     * isOpen, swaps the expand/collapse label and runs the open or close animation.
     */
    private RelativeLayout showExchange;
    private TextView showExchangeName;
    private IconTextView showExchangeIcon;

    /**
     * Lists other markets that quote the same pair. Its height is animated between 0 and 180dp,
     * and once scrolling stops the visible rows get ticker subscriptions on the general socket.
     */
    private RecyclerView exchangeCoinList;
    private OrderBookView mOrderBookView;//盤口

    /**
     * Tap target for TradingPairSelectorDialog. Picking a different pair swaps every subscription
     * and reloads the form.
     */
    private LinearLayout mExchangeSwitch;
    /**
     * Backdrop shown under the expanded price list. Tapping it closes the list and cancels the
     * list's ticker subscriptions.
     */
    private RelativeLayout exchangeCoinListBack;
    /**
     * Price-and-amount block used by limit, new-coin and market orders. The iceberg, full-stop and
     * TWAP types use their own layouts instead of this one.
     */
    private LinearLayout mMarketInputLayout;

    /**
     * Container of the price field. reverseCurrencyBackGround gives it the focused drawable while
     * mCurrencyEdit has focus and the plain drawable otherwise.
     */
    private LinearLayout mCurrencyLayout;
    /**
     * Limit price input. Its watcher keeps the volume label, the slider ticks and the amount cap
     * up to date. Depth updates may overwrite it with the best ask or bid, under the typing rules
     * in refreshCurrentDepth.
     */
    private EditText mCurrencyEdit;
    /**
     * Fiat hint under the price. refreshPriceMoneyTip only switches its visibility, and reSet
     * blanks its text.
     */
    private TextView mCurrencyHint;

    /**
     * Shows the available balance for the side being traded, or "***" while the password lock is
     * on. It also hosts the transfer icon, whose visibility comes from each balance reply.
     */
    private CoinTransferLayout mCoinTransferLayout;

    /**
     * Wraps the price × amount readout. switchExchangeType makes it invisible for market orders
     * and hides it for the iceberg, full-stop and TWAP forms.
     */
    private LinearLayout mVolumeLayout;
    private IndicatorSeekBar volSeekBar;    //volume Seekbar

    /**
     * Buy and sell radio group. The change listener maps radiobutton1 to BUY and any other checked
     * id to SELL.
     */
    private BuySellTypeView mBuySellTypeView;

    /**
     * Shows price × amount, formatted to the pair's price decimals and followed by the quote
     * currency. It shows "--" when either input is empty or the changed text is not numeric.
     */
    private TextView mVolume;

    private FrameLayout mIcMore;//冰山 跟踪 较多
    /**
     * Plus and minus buttons for the price field. While a finger holds one, a worker thread posts
     * a step to myHandler every 100 ms until the finger lifts or the gesture is cancelled.
     */
    private TextView mAddIc;
    private TextView mReduceIc;

    private TextView mIcMoreRedDot;//橘红色圆点

    /**
     * Stop-limit input block (order type 4) with trigger price, entrusted price and amount fields.
     * It shares mFilter and mAmountFilter with the main form, so a decimal change to either filter
     * reaches it too.
     */
    private FullStopInputView mFullStopLayout;

    /**
     * Iceberg input block (order type 3). refreshBalance feeds its available-balance text and
     * passes 0 while the password lock is on.
     */
    private IceOrderInputView mIceInputLayout;

    /**
     * Whole take-profit/stop-loss area. changeStopLossAndProfitCheckButton shows it only for
     * limit-type orders while a pair is selected.
     */
    private LinearLayout mStopAndTakeLayout;
    private LinearLayout mStopAndTakeCheckLayout;
    //止盈止损
    private CustomCheckButton mStopAndTakeCheckButton;
    /**
     * Summary rows for the take-profit and stop-loss data that SpotAdvancedEditDialog produces.
     * They replace the typed trigger inputs once such data exists.
     */
    private LinearLayout mStopAndTakeHintLayout;
    /**
     * Trigger price inputs typed straight into the form. The advanced dialog's callback hides them
     * when it returns data.
     */
    private LinearLayout mStopAndTakeInputLayout;

    private RelativeLayout mOrderLayout;
    // 下单按钮
    private RequestButton mSubmit;//提交 各种状态
    /**
     * Floating customer-service button. Its state is kept in Config, so the shown, slid-out or
     * closed state carries over to later visits.
     */
    private BKMultiplexButton mMultiBtn;

    /**
     * Price filter for mCurrencyEdit. The same instance also goes to the iceberg, full-stop and
     * TWAP layouts, so a single setPointLength call changes the price decimals on every form.
     */
    private CoinInputFilter mFilter;
    /**
     * Amount filter, shared the same way. For a market buy, refreshEditHint sets its decimals to
     * the price decimals because that amount is entered in the quote currency.
     */
    private CoinInputFilter mAmountFilter;
    /**
     * Take-profit and stop-loss trigger filters. initTpPriceEditLimit and initSlPriceEditLimit
     * replace them with new instances each time the advanced settings are reset.
     */
    private CoinInputFilter mTPFilter;
    private CoinInputFilter mSLFilter;

    /**
     * Worker threads for a held plus or minus button. Each comes with an enable flag that
     * setBtnEnable recomputes after every step, so stepping stops at the bounds.
     */
    private PlusThread plusThread;
    private boolean plusEnable;
    private MiusThread miusThread;
    private boolean miusEnable;
    //币币兑换tag
    private boolean isOpen; // 弹窗是不是打开着
    /**
     * Height animators for the price list. Each is created on its first use and then restarted on
     * later opens and closes.
     */
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;
    /**
     * Time at which scrolling last went idle while the float button was slid out. A fling that
     * starts within one second of that time cancels the FloatTask that was armed.
     */
    private long upTime = 0;
    private TextView mTpPriceTv;
    private TextView line, coin, mTpPriceTypeTv;
    /**
     * mNewAmountEdit is the EditText inside mOrigAmountEdit, so watchers and text go on it while
     * hints and filters go through the wrapper. The two trigger edits carry the take-profit and
     * stop-loss prices typed on the form.
     */
    private EditText mNewAmountEdit, mTpTriggerPriceEditText ,mSlTriggerPriceEditText;
    private TradeEditText mOrigAmountEdit;
    private LinearLayout mTpPriceLayout, mSlPriceLayout;
    // 止盈止损数据
    public SpotTSDao mTpSpotTSDao ,mSlSpotTSDao;
    private TextView mSlPriceTv, mSlPriceTypeTv;
    private IconTextView mGoToMarket;
    private IconTextView mGoToWallet;
    /**
     * Label of the advanced row. It is blank once advanced data exists and otherwise holds the
     * advanced caption.
     */
    private TextView mAdvancedTv;
    private RecyclerView mTickerTagsRv;
    /**
     * Adapter and horizontal layout manager for the tag list. Both are created on the first detail
     * reply that has tags and are reused after that.
     */
    private TradePairTagsAdapter mTagsAdapter;
    /**
     * Last list of fiat rates fetched. refreshCurrencyAndSymbol reuses it to find the rate for a
     * new quote currency without another request.
     */
    private List<GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> mRateDaos;
    private LinearLayoutManager mTagsLinearLayoutManager;
    //WebSocket 交易使用 用于用户
    // 交易用的ws服务
    private WebSocketServiceConnectManager mTradeConnectManager;//tradeConnectManager
    /**
     * Pair logo. Glide loads the light-theme icon or the black icon depending on the theme.
     */
    private ImageView mTickerIcon;
    /**
     * Daily change as a percentage, colored by its sign with Config's rise and fall colors.
     */
    private TextView mTickerChg;
    /**
     * Marquee of spot announcements. getNotice feeds it, and hiding the page stops it.
     */
    private BKCustomNoticeView mNoticeView;
    /**
     * Risk banner, shown only for pairs with a non-zero risk type whose id is not in Config's
     * closed list.
     */
    private BKSimpleCustomNoticeView mRiskView;
    /**
     * Keeps getNotice from running overlapping requests. It is set before the request and cleared
     * in the callback after the attached check.
     */
    private boolean isLoadingNotice;
    private StickyBarLayout mContractSticky;//类似可以滑动嵌套的布局
    private ClassicsHeader mClassicsHeader;
    /**
     * Pull-to-refresh container. The sticky layout enables it only when scrolled fully to the top,
     * and each depth reply calls finishRefresh on it.
     */
    private SmartRefreshLayout mRefreshLayout;
    //WebSocket 专用于行情
    private WebSocketServiceConnectManager mConnectManager;
    /**
     * Values for the "type" field of subscription messages. The subscribe helpers write the same
     * words as literals.
     */
    public static final String ADD = "add";
    public static final String CANCEL = "cancel";
    /**
     * Fragment result keys. updateChildFragmentParam sends the pair id, decimals, currency and
     * symbol to the child fragments under both names.
     */
    public static final String UPDATE_ORDER_PARAM_EVENT = "UPDATE_ORDER_PARAM_EVENT";
    public static final String UPDATE_ASSET_PARAM_EVENT = "UPDATE_ASSET_PARAM_EVENT";
    /**
     * Handler message codes. AUTO_REFRESH reloads depth and orders and retries the sockets,
     * LOOP_REFRESH polls the balance, MESSAGE_DELAYED resubscribes depth and ticker,
     * MESSAGE_SCROLL resubscribes the visible price rows, and MESSAGE_RELOAD_TAB rebuilds the
     * order tab.
     */
    private static final int AUTO_REFRESH = 300;
    private static final int LOOP_REFRESH = 400;
    private static final int MESSAGE_DELAYED = 200;
    private static final int MESSAGE_SCROLL = 100;
    private static final int MESSAGE_RELOAD_TAB = 500;
    /**
     * Adapter for the other-exchange price list. Ticker messages update its rows in place, and its
     * auto-refresh flag is turned off before each full reload.
     */
    private Trade_Exchange_Price_Adapter offerPrice_adapter;
    /**
     * Filtered announcements from the last notice reply. reSet drops them, and on show the marquee
     * restarts only when more than one is held.
     */
    private List<GetMarketNoticeTask.MarketNotice.AnnouncementBean> mAnnouncement;
    //成交/委托 查看更多
    private LinearLayout mHistoryCommissionMore, mAdvancedEditLayout;
    private IconTextView mAdvancedIc;
    private LinearLayout mTipNotSupportLayout;
    private TradeDepthView mDepthMapView;//深度图
    private TradeDepthAggregateView mDepthAggregateMapView;//深度聚合圖
    /**
     * TWAP input block (order type 6). Submit reads total amount, taker limit and rate, single
     * amount, price limit and interval from it.
     */
    private TWAPOrderView mTWAPOrderLayout;
    /**
     * TWAP interval parsed on submit. It is zeroed at the start of each attempt, must be positive,
     * and is sent formatted with the order.
     */
    private double mTWAPTimeSpace;

    private AutoScaleTextView mTipNotSupportText;

    /**
     * Input column next to the order book. reSetOrderBookHeight passes its measured height to the
     * book so the two line up.
     */
    private LinearLayout mExEditLayout;

    /**
     * Both balances change only when a balance reply's symbol id matches the current pair, and
     * both are zeroed on a need-login reply. Submit reads them for its sufficiency checks.
     */
    private double mCurrentCurrencyBalance;      //like value(USDT), ETH(btm/eth)
    // current symbol balance, curreny balance
    private double mCurrentSymbolBalance;        //like token(BTC（symbol), ETH)

    /**
     * Cached pair lists from TradeDataUtil.getTradePairData(1). They are loaded the first time a
     * lookup by id needs them.
     */
    private TradeDataUtil.TradePairData tradePairData;

    //当前币种
    private TradePair mCurrentTradePair;

    /**
     * Merges depth from several exchanges. clearAll runs before each merge so that data from an
     * earlier merge does not carry into the next one.
     */
    private BKDepthMerger bkDepthMerger = new BKDepthMerger();

    private View rootView;
    /**
     * Order list tab created by getSpotTab. getChildOrderListFragment looks the live page up again
     * through the tab list instead of using this field.
     */
    private SpotOrderListFragment mSpotOrderListFragment;
    //logic objects
    private TradeType mTradeType;
    /**
     * Timer for FloatTask. A new one is created each time scrolling goes idle with the float
     * button slid out.
     */
    private Timer timer;
    /**
     * Fiat symbol printed before converted prices. mMoneyCurrency holds the matching ISO code,
     * which picks the CNY or the USD column of a rate.
     */
    private String currency;
    private String mMoneyCurrency;//交易法币
    //卖一
    private String mAsksOne;   //sell one's price
    //买一
    private String mBidsOne;   //buy one's price
    private String mLast;      //lastest price
    private String mLastTarget;
    /**
     * Iceberg depth as typed, in percent. It must lie between 0 and 1, is divided by 100 when
     * sent, and is zeroed at the start of every submit.
     */
    private double doubleIceDepth;
    /**
     * Last trade price. It is set from depth replies and from trade_ticker messages for this pair,
     * shown as the last price on socket depth updates, and used as the depth chart scale.
     */
    private double tradePrice;

    /**
     * Sent as "step" in trade_depth subscriptions. Incoming trade_depth frames are accepted only
     * when their step equals it.
     * This is sent as the depth step. Replies carrying a different step are ignored.
     */
    private int mCurrentDepthIndex = 1;
    /**
     * Order type code: 1 limit, 2 market, 3 iceberg, 4 full stop, 6 TWAP, and 7, which analytics
     * reports as "new". It picks the visible input layout, the validation branch and the values
     * sent on submit.
     */
    private int mCurrentTradeType = 1;
    /**
     * Label of the selected order type, shown on the selector row.
     */
    private String mCurrentTradeTypeString = "";
    private boolean mNeedPreload = true;//是否需要预加载出来
    /**
     * Shared between the touch handler and the stepping threads. True keeps a thread looping;
     * false lets it leave its loop at the next check.
     */
    private boolean isOnLongClick = false;
    // private fields
    private double mCurrentCurrencyRate = 0.0;
    // flags
    private boolean mUserInput = true;
    private boolean mUserAddAndSubtract = false;        // if the user click+ or click-
    /**
     * Ticker ids subscribed for the visible price rows. It stops the same id from being added
     * twice and drives the cancels in unSubscribe.
     */
    private List<String> subscribeList = new ArrayList<>();
    /**
     * Credentials for a resubmit after the server asks for the fund password. The checker callback
     * sets one and nulls the other, and both are cleared after a success or a password error.
     */
    private String securityPassword = null;
    private Signature signature = null;
    /**
     * Set when an order book price fills the price field, so the following price change plays the
     * pop-in animation. The animation's first frame clears it.
     */
    private boolean mIsUserClick = false;
    /**
     * Keeps refresh from running twice at once. It is set when refresh starts and cleared in
     * either depth task callback.
     */
    private boolean isRefreshing = false;
    /**
     * Page of open orders. Pull-to-refresh resets it to 1, and refresh passes a different flag to
     * getDepthAndOrderDetail when it is not 1.
     */
    private int mCurrentOrderPage = 1;
    private int mTotalOrderPage = 1;
    /**
     * Posts delayed work through MyHandler, which holds this fragment only weakly, so queued
     * messages do not keep it alive.
     */
    private Handler handler = new MyHandler(this);   //message handler
    /**
     * Scroll position of the pair selector. It is saved when the dialog closes and handed back the
     * next time it opens.
     */
    private int currentPositon = -1;
    /**
     * Price and amount captured at submit for the result analytics event, because the fields may
     * be cleared before the reply arrives.
     */
    private String mEventPriceString = "";
    private String mEventAmountString = "";
    /**
     * Raised by switchAccount. The next visible show schedules MESSAGE_RELOAD_TAB, and refreshTabs
     * lowers it again.
     */
    private boolean needForceRefreshBottomTab = false;
    /**
     * Set when hiding cancels the depth and ticker subscriptions. The next show queues
     * MESSAGE_DELAYED to add them back and clears the flag.
     */
    private boolean unSub = false;

    /**
     * While the button is held, posts message 2 every 100 ms. An interrupt is only printed, so the
     * loop ends only when isOnLongClick turns false.
     * Same as MiusThread, but it posts message 2.
     */
    class PlusThread extends Thread {
        public void run() {
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                    // myHandler was built with the no-argument Handler constructor on the thread
                    // that created the fragment. handleMessage, and the EditText change it makes,
                    // run on that thread, not on this worker.
                    myHandler.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    /**
     * Same as PlusThread but posts message 1, again every 100 ms while isOnLongClick stays true.
     * While isOnLongClick stays true, this posts message 1 to myHandler about every 100 ms. The
     * loop ends on the first check after the flag turns false.
     */
    class MiusThread extends Thread {
        public void run() {
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                    myHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    // Steps the currency amount down (1) or up (2) while a long press lasts.
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Reads the price with the locale separator turned back into a dot so BigDecimal can
            // parse it. The step is the string that FormatUtils.getNumberDecimalDigitsString
            // derives from the same text.
            String editText = ConvertUtils.reverseReplaceSeparator(mCurrencyEdit.getText().toString());
            switch (msg.what) {
                case 1:
                    // The minus step runs only while miusEnable is true, meaning the last value
                    // was above 0.0000001, and mAddIc is not pressed.
                    if (mAddIc != null && miusEnable && !mAddIc.isPressed()) {
                        if (Misc.isEmptyOrNull(editText)) {
                            // An empty field is treated as "0" first, because new BigDecimal("")
                            // throws NumberFormatException.
                            mCurrencyEdit.setText("0");
                            editText = "0";
                        }
                        mCurrencyEdit.setText(new BigDecimal(editText)
                                .subtract(new BigDecimal(FormatUtils.getNumberDecimalDigitsString(editText))).toPlainString());
                    }
                    break;
                case 2:
                    // The plus step runs only while plusEnable is true, meaning the last value was
                    // below 9999999, and mReduceIc is not pressed.
                    if (mReduceIc != null && plusEnable && !mReduceIc.isPressed()) {
                        if (Misc.isEmptyOrNull(mCurrencyEdit.getText().toString())) {
                            mCurrencyEdit.setText("0");
                            editText = "0";
                        }
                        mCurrencyEdit.setText(new BigDecimal(editText)
                                .add(new BigDecimal(FormatUtils.getNumberDecimalDigitsString(editText))).toPlainString());
                    }
                    break;
                default:
                    break;
            }
            // Recomputes both enable flags from the new text, so a held button stops changing the
            // value once it crosses a bound.
            setBtnEnable(mCurrencyEdit);
        }
    };

    /**
     * Creates the shared instance on first use. The method is synchronized, so two first callers
     * on different threads cannot both construct one.
     */
    public static synchronized CoinToCoinFragment getInstance() {
        if (mInstance == null) {
            mInstance = new CoinToCoinFragment();
        }
        return mInstance;
    }

    /**
     * The inner tab pager gets exactly one page, the spot order list.
     */
    @Override
    protected List<Fragment> getFragments() {
        return getSpotTab();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_to_coin;
    }

    /**
     * Only the first title is used, matching the single page that getFragments returns.
     */
    @Override
    protected String[] getTitles() {
        return new String[]{getSpotTitle().get(0)};
    }

    /**
     * Setup runs in this order: the sockets and tab colors are set before super inflates, the
     * views are bound, then initDataAndView and initEvent attach listeners. Only after that can a
     * pair be applied, because refreshCurrencyAndSymbol sets decimals on the filters that
     * initEvent creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Registers for MainSubAccountChangedEvent. The check prevents a second registration when
        // the view is created again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Trade socket for depth, ticker and order subscriptions, which sendText uses. The general
        // socket carries the reference-price and price-list tickers.
        mTradeConnectManager = SocketManager.getTradeSocketInstance();
        mConnectManager = SocketManager.getInstance();
        setNeedSticky(true);
        setIndicatorType("NoIndicator");
        setSelectedcolor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
        setNormalColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
        //设置当前界面为未显示解锁界面
        SecurityPassWordLockViewHelper.getInstance().setNeedShowLockView(false);
        // CNY is chosen when it is the preferred currency and USD otherwise. mMoneyCurrency then
        // decides which column of the rate table is read.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mMoneyCurrency = Currency.getInstance("CNY").getCurrencyCode();
            currency = CurrencyType.CNY.getSymbol();
        } else {
            mMoneyCurrency = Currency.getInstance("USD").getCurrencyCode();
            currency = CurrencyType.USD.getSymbol();
        }
        // super.onCreateView inflates getLayoutId and builds the inner tab. The root is tagged
        // with the current theme id.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        mCurrencyEdit = (EditText) rootView.findViewById(R.id.currency_edit);
        mCurrentTradeType = 1;
        coin = (TextView) rootView.findViewById(R.id.coin);
        mContractSticky = (StickyBarLayout) rootView.findViewById(R.id.contract_sticky);
        mExchangeSwitch = (LinearLayout) this.rootView.findViewById(R.id.exchange_switch);
        volSeekBar = (IndicatorSeekBar) this.rootView.findViewById(R.id.vol_seek_bar);
        mOrigAmountEdit = rootView.findViewById(R.id.amount_edit);
        mCoinTv = rootView.findViewById(R.id.coin_text_tv);
        mHeader = (RelativeLayout) rootView.findViewById(R.id.header);
        mReduceIc = (TextView) this.rootView.findViewById(R.id.reduce_ic);
        mCurrencyEdit = (EditText) this.rootView.findViewById(R.id.currency_edit);
        mAddIc = (TextView) this.rootView.findViewById(R.id.add_ic);
        mCurrencyHint = (TextView) this.rootView.findViewById(R.id.currency_hint);
        mVolume = (TextView) this.rootView.findViewById(R.id.volume);
        mVolumeTip = (TextView) this.rootView.findViewById(R.id.volume_tip);
        mVolumeLayout = (LinearLayout) this.rootView.findViewById(R.id.volume_layout);
        mDepthMapView = (TradeDepthView) rootView.findViewById(R.id.depthMapView);
        mDepthAggregateMapView = (TradeDepthAggregateView) rootView.findViewById(R.id.depthAggregateMapView);
        mExEditLayout = rootView.findViewById(R.id.ex_edit_layout);
        mOrderLayout = (RelativeLayout) rootView.findViewById(R.id.order_layout);
        mRefreshLayout = (SmartRefreshLayout) this.rootView.findViewById(R.id.refresh_layout);
        mCurrencyLayout = (LinearLayout) this.rootView.findViewById(R.id.currency_layout);
        mSubmit = (RequestButton) this.rootView.findViewById(R.id.submit);
        mHistoryCommissionMore = (LinearLayout) rootView.findViewById(R.id.history_commission_more);
        coin = (TextView) this.rootView.findViewById(R.id.coin);
        showExchangeName = (TextView) this.rootView.findViewById(R.id.show_exchange_name);
        showExchangeIcon = (IconTextView) this.rootView.findViewById(R.id.show_exchange_icon);
        showExchange = (RelativeLayout) this.rootView.findViewById(R.id.show_exchange);
        exchangeCoinList = (RecyclerView) this.rootView.findViewById(R.id.exchange_coin_list);
        line = (TextView) this.rootView.findViewById(R.id.line);
        mBuySellTypeView = (BuySellTypeView) this.rootView.findViewById(R.id.spot_type_view);
        tradeType = (TextView) this.rootView.findViewById(R.id.trade_type);
        tradeTypeIcon = (IconTextView) this.rootView.findViewById(R.id.trade_type_icon);
        tradeTypeLayout = (RelativeLayout) this.rootView.findViewById(R.id.trade_type_layout);
        exchangeCoinListBack = (RelativeLayout) this.rootView.findViewById(R.id.exchange_coin_list_back);
        mCoinToCoinSc = rootView.findViewById(R.id.sticky_bar_layout_header);
        mMarketPriceHint = rootView.findViewById(R.id.market_price_hint);
        mMarketInputLayout = rootView.findViewById(R.id.market_input_layout);
        mIceInputLayout = rootView.findViewById(R.id.ice_input_layout);
        mTWAPOrderLayout = rootView.findViewById(R.id.twap_input_layout);
        mFullStopLayout = rootView.findViewById(R.id.full_stop_layout);
        mGoToMarket = rootView.findViewById(R.id.go_to_market);
        mGoToWallet = rootView.findViewById(R.id.go_to_wallet);
        mMultiBtn = rootView.findViewById(R.id.multi_btn);
        mIcMore = rootView.findViewById(R.id.ic_more);
        mIcMoreRedDot = rootView.findViewById(R.id.ic_more_red_dot);
        mOrderBookView = rootView.findViewById(R.id.order_book);
        mCoinTransferLayout = rootView.findViewById(R.id.coin_transfer_layout);
        mTipNotSupportText = rootView.findViewById(R.id.tip_not_support_text);
        mTipNotSupportLayout = rootView.findViewById(R.id.tip_not_support_layout);
        mRiskView = rootView.findViewById(R.id.risk_view);
        mTickerChg = rootView.findViewById(R.id.ticker_chg);
        mTickerTagsRv = rootView.findViewById(R.id.ticker_tags_rv);
        mTickerIcon = rootView.findViewById(R.id.ticker_icon);
        mStopAndTakeLayout = rootView.findViewById(R.id.stop_and_take_layout);
        mStopAndTakeCheckLayout = rootView.findViewById(R.id.stop_and_take_check_layout);
        mStopAndTakeCheckButton = rootView.findViewById(R.id.stop_and_take_check);
        mAdvancedEditLayout = rootView.findViewById(R.id.advanced_edit_layout);
        mAdvancedTv = rootView.findViewById(R.id.advanced_tv);
        mAdvancedIc = rootView.findViewById(R.id.advanced_ic);
        mStopAndTakeInputLayout = rootView.findViewById(R.id.stop_and_take_input_layout);
        mTpTriggerPriceEditText = rootView.findViewById(R.id.take_profit_trigger_price_editText);
        mSlTriggerPriceEditText = rootView.findViewById(R.id.stop_loss_trigger_price_editText);
        mStopAndTakeHintLayout = rootView.findViewById(R.id.stop_and_take_hint_layout);
        mTpPriceLayout = rootView.findViewById(R.id.tp_price_layout);
        mTpPriceTypeTv = rootView.findViewById(R.id.tp_price_type_tv);
        mTpPriceTv = rootView.findViewById(R.id.tp_price_tv);
        mSlPriceLayout = rootView.findViewById(R.id.sl_price_layout);
        mSlPriceTypeTv = rootView.findViewById(R.id.sl_price_type_tv);
        mSlPriceTv = rootView.findViewById(R.id.sl_price_tv);
        mNoticeView = rootView.findViewById(R.id.notice_view);
        // Text watchers and touch listeners go on the inner EditText, while hint text, filters and
        // the currency label go through the TradeEditText wrapper.
        mNewAmountEdit = mOrigAmountEdit.getEdit();
        mOrigAmountEdit.setHasInputHideLeft(false);

        initDataAndView();
        initEvent();
        // A pair set through setCoinMessage before the view existed is kept. Otherwise the cached
        // pair data picks one, and a malformed cache is only logged.
        if (mCurrentTradePair != null) {
            refreshCurrencyAndSymbol(mCurrentTradePair);
        } else {
            try {
                tradePairData = TradeDataUtil.getTradePairData(1);
                if (tradePairData != null) {
                    refreshCoinPair(tradePairData);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Closing the price list animates it shut and cancels its ticker subscriptions. Opening
        // clears the adapter and reloads the list, and that reply posts MESSAGE_SCROLL, which
        // subscribes the rows then on screen.
        showExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (isOpen) {//关闭
                    showExchangeName.setText(getActivity().getResources().getString(R.string.public_expand));
                    closeAnimate();
                    unSubscribe();
                } else {//打开
                    showExchangeName.setText(getActivity().getResources().getString(R.string.public_collapse));
                    openAnim();
                    offerPrice_adapter.setAutoRefresh(false);
                    offerPrice_adapter.clear();
                    getExchangeTradeCoin();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        offerPrice_adapter = new Trade_Exchange_Price_Adapter(getActivity());

        exchangeCoinList.setItemAnimator(null);
        exchangeCoinList.setLayoutManager(new LinearLayoutManager(getActivity()));
        exchangeCoinList.setAdapter(offerPrice_adapter);
        // A row tap opens the quote page for that market's id.
        offerPrice_adapter.setOnItemClickListener(new Trade_Exchange_Price_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                QuotesDetailActivity.startActivity(getActivity(),
                        ((GetOfferPriceTask.OfferPrice.Price) offerPrice_adapter.getList().get(position)).getId());
            }
        });

        // The backdrop closes the list the same way the header does, cancelling the subscriptions
        // first.
        exchangeCoinListBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                unSubscribe();
                showExchangeName.setText(getActivity().getResources().getString(R.string.public_expand));
                closeAnimate();
            }
        });
        // refresh does nothing unless the page is visible and not already refreshing. reSet clears
        // the form and queues a resubscribe. getCoinPair(false, "") always fetches the pair list
        // and then loads rate, depth, balance and prices for the pair it settles on.
        refresh();
        reSet();
        getCoinPair(false, "");
        return rootView;
    }

    //空布局先渲染出来，然后隐藏
    public void preloadOnType() {
        // Runs once per fragment instance. Posting waits until each view is attached, so the three
        // layouts have been measured and laid out once before the user first switches to those
        // order types.
        if (mNeedPreload) {
            mFullStopLayout.post(() -> {
                preloadLayout(mFullStopLayout);
            });
            mIceInputLayout.post(() -> {
                preloadLayout(mIceInputLayout);
            });
            mTWAPOrderLayout.post(() -> {
                preloadLayout(mTWAPOrderLayout);
            });
            mNeedPreload = false;
        }
    }

    /**
     * Makes the view visible just long enough to measure it at its unconstrained size and lay it
     * out at the origin, then hides it with GONE so it takes no space.
     */
    private void preloadLayout(View view) {
        view.setVisibility(View.VISIBLE);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setVisibility(View.GONE);
    }

    /**
     * Attaches the refresh header, sticky scroll, buy/sell switch, float button and order book
     * callbacks, then applies the starting side.
     */
    @SuppressLint("WrongConstant")
    private void initDataAndView() {
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50f);
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is enabled only at scroll percent 0, so a downward drag on partly
        // scrolled content scrolls the content instead of starting a refresh.
        mContractSticky.setOnStickStateChangeListener(new StickyBarLayout.onStickStateChangeListener() {
            @Override
            public void isStick(boolean isStick) {

            }

            @Override
            public void scrollPercent(float percent) {
                if (percent == 0) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(true);
                    }
                } else {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(false);
                    }
                }
            }

            @Override
            public void scrollToBarAppear(int curHeight) {

            }
        });
        // The form starts on TradeType.fromId(1). refreshTradeType passes that side to the three
        // advanced layouts, the colors and the radio group.
        mTradeType = TradeType.fromId(1);
        refreshTradeType();
        mBuySellTypeView.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // reClickTPAndSl runs before the side changes, so take-profit/stop-loss data entered
            // for the old side is cleared while the box stays checked if it was.
            reClickTPAndSl(mStopAndTakeCheckButton.isChecked());
            TradeType tradeType = mBuySellTypeView.getRadioGroup().getCheckedRadioButtonId() == R.id.radiobutton1 ? TradeType.BUY : TradeType.SELL;
            mTradeType = tradeType;
            if (mTradeType != null) {
                if (mCurrentTradePair != null) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, TradeType.BUY.equals(mTradeType) ? GoogleAnalystics.SELECTBUY : GoogleAnalystics.SELECTSELL,
                            mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
                }
                // 3: 冰山委托, 4: 全止委托, 6: TWAP 委托
                switch (mCurrentTradeType) {
                    case 4:
                        mFullStopLayout.setCurrentTradeType(mTradeType);
                        if(mCurrentTradePair != null){
                            mFullStopLayout.changeFullStopHintSymbol(mCurrentTradePair.getSymbol(), mCurrentTradePair.getCurrency());
                        }
                        break;
                    case 6:
                        mTWAPOrderLayout.setCurrentTradeType(mTradeType);
                        if (mCurrentTradePair != null) {
                            mTWAPOrderLayout.changeTWAPHintSymbol(mCurrentTradePair.getSymbol(), mCurrentTradePair.getCurrency());
                        }
                        break;
                    case 3:
                        mIceInputLayout.setCurrentTradeType(mTradeType);
                        if (mCurrentTradePair != null) {
                            mIceInputLayout.changeIceHintSymbol(mCurrentTradePair.getSymbol(), mCurrentTradePair.getCurrency());
                        }
                        break;
                }
                // refreshEditHint resets the amount decimals and labels for the new side.
                // reverseBackGround then refills the price with the best ask for a buy or the best
                // bid for a sell, when one is known.
                refreshEditHint(mCurrentTradeType);
                reverseBackGround(mTradeType);
                reverseCurrencyBackGround(mCurrencyEdit.hasFocus(), mTradeType);
                // The child order list is given the new side too.
                if (getChildOrderListFragment() != null) {
                    getChildOrderListFragment().setTradeType(mTradeType);
                }
            }
            // Amount and slider are cleared because the cap depends on the side: a limit buy is
            // capped by currency balance / price, a sell by the symbol balance.
            mNewAmountEdit.setText("");
            volSeekBar.setProgress(0f);
            SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
        });
        mCurrencyEdit.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mCoinToCoinSc.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑动到底部条件
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (getChildOrderListFragment() != null) {
                        getChildOrderListFragment().getCurrentOrderList(true);
                    }
                }
            }
        });
        mContractSticky.setStickScrollStateChangeListener(new StickyBarLayout.onStickScrollStateChangeListener() {
            @Override
            public void scrollStateFling() {
                // A fling that starts less than 1000 ms after the idle state that armed FloatTask
                // cancels that timer, so the button stays slid out while the scroll continues.
                if (System.currentTimeMillis() - upTime < 1000L) {
                    timer.cancel();
                }
                // A fling while the button is fully shown slides it out over 300 ms.
                if (Config.getInstance().getFloatCustomStatus() == 0) {
                    hideFloatImage(300);
                }
            }

            @Override
            public void scrollStateIdle() {
                // 滑动有惯性效果, 用定时器处理滑动结束状态
                if (Config.getInstance().getFloatCustomStatus() == 1) {
                    // Records when the one-second timer was armed, for the fling check above.
                    upTime = System.currentTimeMillis();
                    timer = new Timer();
                    FloatTask floatTask = new FloatTask();
                    timer.schedule(floatTask, 1000L);
                }
            }
        });
        mMultiBtn.setOnCustomClickListener(new BKMultiplexButton.OnCustomClickListener() {
            @Override
            public void onCustomClick() {
                // Taps count only while the button is fully shown. They open the customer service
                // page through Misc.
                if (Config.getInstance().getFloatCustomStatus() == 0) {
                    Misc.gotoCustomerServiceCenter(getActivity(), "");
                    showFloatImage(300);
                }
            }
        });
        mMultiBtn.setOnCloseListener(new BKMultiplexButton.OnCloseListener() {
            @Override
            public void onCloseClick() {
                // Closing hides the button and saves status 2, which reSet and the scroll
                // listeners honor later. It then asks the parent TradeFragment to show its support
                // intro.
                mMultiBtn.setVisibility(View.GONE);
                Config.getInstance().saveFloatCustomStatus(2);
                ((TradeFragment) getParentFragment()).showSupportIntro();
            }
        });
        mMultiBtn.setOnOpenListener(new BKMultiplexButton.OnOpenListener() {
            @Override
            public void onOpenClick() {
                // The open control switches the button between slid out and fully shown.
                if (Config.getInstance().getFloatCustomStatus() == 0) {
                    hideFloatImage(300);
                } else {
                    showFloatImage(300);
                }
            }
        });
        changeStopLossAndProfitCheckButton();
        // The order book is set up with type 1, and the callbacks below send its taps, depth step
        // choices and exchange choices into this screen.
        mOrderBookView.setOrderBookType(1);
        mOrderBookView.setOperatorCallback(new OrderBookView.OperatorCallback() {

            @Override
            public void onItemClick(String price) {
                // A tap on a book level fills that price into the active order form, after the
                // login and password-lock checks.
                setClickPriceToEdit(price);
            }

            @Override
            public void onClickConsultPrice(String price) {
                setClickPriceToEdit(price);
            }

            @Override
            public void selectDepth(int depth) {
                // Ignored until the fragment is attached and a pair is selected.
                if (!isAdded() || mCurrentTradePair == null) return;

                if (mCurrentTradePair.getMixExchange() != null && mCurrentTradePair.getMixExchange().size() > 1) {
                    // 混合交易所只需记录深度档位, 不重新订阅
                    mCurrentDepthIndex = depth;
                } else {
                    // The cancel must be sent before mCurrentDepthIndex changes, because
                    // subTradeDepth writes the current index into the message as its step. The add
                    // that follows carries the new step.
                    subTradeDepth(mCurrentTradePair, "cancel");
                    mCurrentDepthIndex = depth;
                    subTradeDepth(mCurrentTradePair, "add");
                }
                // Old levels are cleared and the depth chart emptied, then a REST fetch with the
                // new step fills them without waiting for a socket push.
                mOrderBookView.reset();
                mDepthMapView.setCoinToCoinData(null, null, 0, 0f, mCurrentDepthIndex);
                getCoinToCoinDepth(false);
                if (mCurrentTradePair != null) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, GoogleAnalystics.SELECTDEPTH, mCurrentTradePair.getSymbol() + "/"+ mCurrentTradePair.getCurrency(), mCurrentDepthIndex);
                }
            }

            @Override
            public void showTypeChange(Object o, int type) {

            }

            @Override
            public void onChangeFusion(Map<String, ExchangeDao> nameMap) {
                // nameMap holds the keys of the exchanges still selected. Each exchange of the mix
                // is flagged 0 when selected and 1 otherwise, and submit later sends only the keys
                // flagged 0.
                if (nameMap == null) return;
                if (mCurrentTradePair != null) {
                    for (ExchangeDao dao : mCurrentTradePair.getMixExchange()) {
                        if (!nameMap.containsKey(dao.getKey())) {
                            dao.setUnselected(1);
                        } else {
                            dao.setUnselected(0);
                        }
                    }
                    // Depth is fetched again so the merged book is rebuilt from the new selection.
                    getCoinToCoinDepth(false);
                }
            }
        });
    }

    private void reClickTPAndSl(boolean isClick) {
        // Unchecking resets the TP/SL layout and clears its data. When isClick is true,
        // performClick checks the box again, so the caller ends with an empty but still active
        // take-profit/stop-loss section.
        mStopAndTakeCheckButton.setChecked(false);
        reSetSTLayout(mStopAndTakeCheckButton.isChecked());
        if (isClick) {
            mStopAndTakeCheckButton.performClick();
        }
    }

    private void refreshTradeType() {
        // Passes mTradeType to the iceberg, TWAP and full-stop layouts, recolors the form and
        // selects the matching radio button. A null side changes nothing.
        if (mTradeType != null) {
            mTWAPOrderLayout.setCurrentTradeType(mTradeType);
            mIceInputLayout.setCurrentTradeType(mTradeType);
            mFullStopLayout.setCurrentTradeType(mTradeType);
            reverseBackGround(mTradeType);
            reverseCurrencyBackGround(mCurrencyEdit.hasFocus(), mTradeType);
            mBuySellTypeView.setSelectIndex(mTradeType.getId());
        }
    }

    private List<Fragment> getSpotTab() {
        // Builds the single tab page through TabsFragmentFactory and keeps a reference to it.
        List<Fragment> fragments = new ArrayList<>();
        mSpotOrderListFragment = (SpotOrderListFragment) TabsFragmentFactory
                .newSpotInnerInstance("spot_order_list");
        fragments.add(mSpotOrderListFragment);

        return fragments;
    }

    private List<Fragment> getSpotTabReload() {
        // Clears the factory's cached spot tab first, so getSpotTab gets a new order list
        // instance.
        TabsFragmentFactory.clearSpotTabInstance();
        return getSpotTab();
    }

    private List<String> getSpotTitle() {
        List<String> titles = new ArrayList<>();
        // 现货下只有当前委托一栏
        titles.add(getString(R.string.spot_current_entrust));
        return titles;
    }

    private void setClickPriceToEdit(String price) {
        // Book taps do nothing without a pair. Logged-out users are sent to login, and a locked
        // password prompts for unlock before any price is used.
        if (mCurrentTradePair == null) return;
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(getContext());
            return;
        } else {
            if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                verifyLockExchange();
            } else {
                setPriceToEdit(price);
            }
        }
    }

    /**
     * 委托时候，点击买卖盘填充界面
     * @param price 点击的价格
     */
    private void setPriceToEdit(String price) {
        // An unparsable price becomes 0. The pair's decimal count, 2 when missing, sets how many
        // places the filled text keeps; decimal "4" gives four places.
        double priceD = ConvertUtils.stringToDouble(price, 0d);
        // 按交易对的小数位数格式化价格, 默认保留两位
        int priceUnit = 2;
        if (mCurrentTradePair != null && !Misc.isEmptyOrNull(mCurrentTradePair.getDecimal())) {
            priceUnit = Integer.parseInt(mCurrentTradePair.getDecimal());
        }
        String rePrice = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatToFixDecimalString(priceD, priceUnit));
        // Limit and new-coin orders fill the main price field and flag the pop-in animation.
        // Iceberg, full-stop and TWAP forms get the price in their own limit or entrusted-price
        // field.
        if (OrderType.isLimitOrder(mCurrentTradeType) || OrderType.isNewCoinOrder(mCurrentTradeType)) {
            mIsUserClick = true;
            mCurrencyEdit.setText(rePrice);
            mCurrencyEdit.setSelection(rePrice.length());
        } else if (OrderType.isIcebergOrder(mCurrentTradeType)) {
            mIceInputLayout.setIceLimitEdit(rePrice, true);
        } else if (OrderType.isFullStopOrder(mCurrentTradeType)) {
            mFullStopLayout.setFullStopEntrustedPriceEdit(rePrice, true);
        } else if (OrderType.isTWAPOrder(mCurrentTradeType)) {
            mTWAPOrderLayout.setPriceLimitEdit(rePrice, true);
        }
    }


    private class FloatTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread. It returns if the fragment is detached and
            // otherwise shows the button on the UI thread.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFloatImage(300);
                }
            });
        }
    }

    private void hideFloatImage(long duration) {
        // Slides the button 100dp to the right over duration ms and stores status 1. With duration
        // 0 it moves there at once, as reSet does.
        if (mMultiBtn == null) return;
        ObjectAnimator hideAnimator = new ObjectAnimator();
        hideAnimator = ObjectAnimator.ofFloat(mMultiBtn, "translationX", 0f, Misc.dpToPx(100f));
        hideAnimator.setDuration(duration);
        hideAnimator.start();
        Config.getInstance().saveFloatCustomStatus(1);
        mMultiBtn.setIconStatus(Config.getInstance().getFloatCustomStatus());
    }

    private void showFloatImage(long duration) {
        // Slides the button back from 100dp to 0 and stores status 0. The icon follows the stored
        // status.
        if (mMultiBtn == null) return;
        ObjectAnimator showAnimator = new ObjectAnimator();
        showAnimator = ObjectAnimator.ofFloat(mMultiBtn, "translationX", Misc.dpToPx(100f), 0f);
        showAnimator.setDuration(duration);
        showAnimator.start();
        Config.getInstance().saveFloatCustomStatus(0);
        mMultiBtn.setIconStatus(Config.getInstance().getFloatCustomStatus());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        // Opens the pair selector with the current id and the last scroll position. The callbacks
        // keep the current pair's custom flag in step and perform the switch to a new pair.
        mExchangeSwitch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                //go to choose the trade currency pair
                TradingPairSelectorDialog tradingPairSelectorDialog =
                        new TradingPairSelectorDialog(getActivity(), 1, mCurrentTradePair == null ? "" : mCurrentTradePair.getId(), currentPositon);
                tradingPairSelectorDialog.setCustomStatusChangeListener(new TradingPairSelectorDialog.CustomStatusChangeListener() {
                    @Override
                    public void onCustomChangeCallback(ContractSymbolDao dao, boolean isLogin) {
                        if (mCurrentTradePair != null && mCurrentTradePair.getId().equals(dao.getId())) {
                            mCurrentTradePair.setCustom(dao.getCustom());
                        }
                    }
                });
                tradingPairSelectorDialog.setOnDismissListener(new TradingPairSelectorDialog.onDismissListener() {
                    @Override
                    public void ondismiss(int position) {
                        currentPositon = position;
                    }

                });
                tradingPairSelectorDialog.setOnClickListener(new TradingPairSelectorDialog.OnClickListener() {
                    @Override
                    public void onClick(ContractSymbolDao dao, TradingPairSelectorDialog dialog) {
                        // Choosing the pair already on screen just closes the dialog.
                        if (mCurrentTradePair != null && dao != null && mCurrentTradePair.getId().equals(dao.getId())) {
                            dialog.dismiss();
                            return;
                        }

                        // Old subscriptions are cancelled while mCurrentTradePair still holds the
                        // old pair. It is replaced only after that, so the cancel messages name
                        // the old trade pair and depth step.
                        mNoticeView.stopMarquee();
                        subTradeDepth(mCurrentTradePair, "cancel");
                        subTradeTicker(mCurrentTradePair, "cancel");
                        mCurrentTradePair = Misc.conversion2TradePair(dao);
                        // Take-profit/stop-loss settings are dropped when the pair changes.
                        mStopAndTakeCheckButton.setChecked(false);
                        reSetSTLayout(mStopAndTakeCheckButton.isChecked());
                        if (mCurrentTradePair != null) {
                            GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, GoogleAnalystics.CHANGECURRENCIES,
                                    mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
                            // reSet clears the form and queues a resubscribe.
                            // getDepthAndOrderDetail reloads depth, balance and orders,
                            // refreshCurrencyAndSymbol applies decimals and labels, and the price
                            // list is reloaded for the new pair.
                            reSet();
                            getDepthAndOrderDetail(true, true);
                            refreshCurrencyAndSymbol(mCurrentTradePair);
                            offerPrice_adapter.setAutoRefresh(false);

                            offerPrice_adapter.clear();
                            getExchangeTradeCoin();
                        }
                        // The adds for the new pair are sent now, and the MESSAGE_DELAYED queued
                        // by reSet repeats them 500 ms later.
                        subTradeTicker(mCurrentTradePair, "add");
                        subTradeDepth(mCurrentTradePair, "add");
                        dialog.dismiss();
                    }
                });

                tradingPairSelectorDialog.show(getChildFragmentManager(), "CTC");
            }
        });

        mCurrencyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                reverseCurrencyBackGround(b, mTradeType);
            }
        });

        // Filters start from the pair's decimals, or from 0 price places and 4 amount places with
        // no pair, and each is capped at 16 characters. The same instances go to every order
        // layout, so later decimal changes reach all of them.
        mFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE,
                mCurrentTradePair == null ? 0 : Integer.parseInt(mCurrentTradePair.getDecimal()));
        mAmountFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE,
                mCurrentTradePair == null ? 4 : Integer.parseInt(mCurrentTradePair.getAmountDecimal()));
        mFilter.setNumberLength(16);
        InputFilter[] filters = {mFilter};
        mAmountFilter.setNumberLength(16);
        InputFilter[] mFilters = {mAmountFilter};
        mOrigAmountEdit.setFilters(mFilters);
        mCurrencyEdit.setFilters(filters);
        mIceInputLayout.setEditFitter(mFilter, mAmountFilter);
        mFullStopLayout.setEditFitter(mFilter, mAmountFilter);
        mTWAPOrderLayout.setAmountEditFitter(mAmountFilter);
        mTWAPOrderLayout.setCurrencyEditFitter(mFilter);
        // Touches on these fields first check login and the password lock. The long-press
        // listeners consume long presses in the same two cases.
        mCurrencyEdit.setOnTouchListener(getIsLoginListener());
        mCurrencyEdit.setOnLongClickListener(getIsLoginLongListener());
        mOrigAmountEdit.setOnTouchListener(getIsLoginListener());
        mOrigAmountEdit.setOnLongClickListener(getIsLoginLongListener());
        mNewAmountEdit.setOnTouchListener(getIsLoginListener());
        mNewAmountEdit.setOnLongClickListener(getIsLoginLongListener());

        // The take-profit and stop-loss trigger fields get their own filters, backgrounds and
        // hints.
        initTpPriceEditLimit();
        initSlPriceEditLimit();

        mCurrencyEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //check if change the upside amount
                if (i2 == 1 || i2 == 0 || mUserAddAndSubtract) {
                    mUserInput = true;
                } else {
                    mUserInput = false;
                }

                // A lone separator is cleared, so the field never holds just "." or ",".
                if (charSequence.toString().equals(".") || charSequence.toString().equals(",")) {
                    mCurrencyEdit.setText("");
                } else {
                    if (mCurrentTradePair != null)
                        refreshPriceMoneyTip(charSequence.toString(), mCurrentCurrencyRate);
                    //refresh the amount coin of this time
                    if (!Misc.isEmptyOrNull(mNewAmountEdit.getText().toString()) && !Misc.isEmptyOrNull(charSequence.toString())
                            && Misc.isNumeric(charSequence.toString()) && mCurrentTradePair != null) {
                        // Volume is amount × price. An amount of 2 at a price of 30000.5 shows
                        // 60001, formatted with the pair's price decimals and followed by the
                        // currency.
                        double total = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(
                                mNewAmountEdit.getText().toString()), 0d);
                        double price = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(
                                charSequence.toString()), 0d);
                        mVolume.setText(FormatUtils.formatTsOnly(total * price,
                                Integer.parseInt(mCurrentTradePair.getDecimal())) + " " + mCurrentTradePair.getCurrency());
                    } else {
                        mVolume.setText("--");
                    }
                    // The cap is recomputed on every price change because a limit buy's cap is
                    // currency balance / price.
                    double toque_buy_total = getCanBuyOrSellTotal();
                    String mostAmount = ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString());
                    double mostNumberD = TextUtils.isEmpty(mostAmount) ? 0D : ConvertUtils.stringToDouble(mostAmount, 0d);

                    if (mCurrentTradePair != null) {
                        // Slider tick labels are refreshed only for limit orders.
                        if (OrderType.isLimitOrder(mCurrentTradeType)) {
                            setVolSeekBarValue(toque_buy_total, mCurrentTradePair.getSymbol());
                        }
                        // A slider at 0 empties the amount. Otherwise the slider moves to amount /
                        // cap × 100, so 0.5 of a possible 2 puts it at 25.
                        if (volSeekBar.getFactProgress() == 0f) {
                            mNewAmountEdit.setText("");
                        } else if (toque_buy_total != 0 && !Misc.isEmptyOrNull(mNewAmountEdit.getText().toString())) {
                            //set progress bar position
                            volSeekBar.setProgress((float) ((numberForDecimal(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString()), 0d))
                                    / toque_buy_total) * 100));
                        } else {
                            volSeekBar.setProgress(0f);
                        }
                        // An amount above the cap is replaced by the cap. A market buy formats it
                        // with the price decimals (2 when amount decimals are missing); every
                        // other case uses the amount decimals, with 4 as the default.
                        if (mostNumberD > toque_buy_total && !Misc.isEmptyOrNull(mNewAmountEdit.getText().toString())) {
                            if (2 == mCurrentTradeType && mTradeType.equals(TradeType.BUY)) {
                                //If the amount-to-buy is larger than possible, replace it with the max amount
                                mNewAmountEdit.setText(FormatUtils.formatAmountDouble(toque_buy_total,
                                        mCurrentTradePair.getAmountDecimal() == null ? 2 :
                                                Integer.parseInt(mCurrentTradePair.getDecimal())));
                            } else {
                                //If the amount-to-buy is larger than possible, replace it with the max amount
                                mNewAmountEdit.setText(FormatUtils.formatAmountDouble(toque_buy_total,
                                        mCurrentTradePair.getAmountDecimal() == null ? 4 :
                                                Integer.parseInt(mCurrentTradePair.getAmountDecimal())));
                            }
                        }
                    }

                    // After an order book tap the price text pops in once.
                    if (mIsUserClick) {
                        //set up animation
                        animatePopIn();
                    }
                }
                super.onTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A two-character value that starts with 0 loses the zero, so "05" becomes "5".
                // "0." and "0," are kept so a decimal can still be typed.
                String inputString = editable.toString();
                if (editable.toString().length() == 2 && inputString.startsWith("0")) {
                    if (!inputString.endsWith(".") && !inputString.endsWith(",")) {
                        editable.replace(0, 1, "");
                    }
                }
                super.afterTextChanged(editable);
            }
        });

        mNewAmountEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Market orders keep the volume row invisible, so the volume is recomputed only
                // for the other types.
                if (!OrderType.isMarketOrder(mCurrentTradeType)) {
                    if (!Misc.isEmptyOrNull(mCurrencyEdit.getText().toString()) && !Misc.isEmptyOrNull(charSequence.toString())
                            && Misc.isNumeric(charSequence.toString()) && mCurrentTradePair != null) {
                        double total = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(
                                mCurrencyEdit.getText().toString()), 0d);
                        double price = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(
                                charSequence.toString()), 0d);
                        mVolume.setText(FormatUtils.formatTsOnly(total * price,
                                Integer.parseInt(mCurrentTradePair.getDecimal())) + " " + mCurrentTradePair.getCurrency());
                    } else {
                        mVolume.setText("--");
                    }
                }
                super.onTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputString = editable.toString();
                if (inputString.equals(".") || inputString.equals(",")) {
                    editable.replace(0, 1, "");
                }
                if (editable.toString().length() == 2 && inputString.startsWith("0")) {
                    if (!inputString.endsWith(".") && !inputString.endsWith(",")) {
                        editable.replace(0, 1, "");
                    }
                }
                // Skipped while the slider is being dragged, because the slider is what sets this
                // text; moving the slider from here would work against the drag.
                if (!Misc.isEmptyOrNull(editable.toString()) && !volSeekBar.isTouching()) {
                    //percentage of the total
                    double mostNumberD = numberForDecimal(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(editable.toString()), 0d));
                    double toque_buy_total = getCanBuyOrSellTotal();
                    // Above the cap the slider pins at 100. The toast asks for a price when none
                    // is set and otherwise names the currency or symbol that is short.
                    if (mostNumberD > toque_buy_total) {
                        volSeekBar.setProgress(100f);
                        if (mCurrencyEdit != null && (Misc.isEmptyOrNull(mCurrencyEdit.getText().toString())
                                || mCurrencyEdit.getText().toString().equals("0"))) {
                            String tip = getString(R.string.public_input_price);
                            Misc.showToast(getContext(), tip);
                        } else if (mCurrentTradePair != null) {
                            Misc.showToast(getContext(), getString(R.string.tribe_insufficient_balance,
                                    mTradeType.equals(TradeType.BUY) ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()));
                        }
                    } else {
                        // With no cap the slider rests at 0. Otherwise it shows amount / cap, so 1
                        // of 4 gives 25.
                        if (toque_buy_total <= 0.0) {

                            volSeekBar.setProgress(0f);
                        } else {
                            if (mostNumberD <= toque_buy_total) {
                                volSeekBar.setProgress((float) (mostNumberD / toque_buy_total) * 100);
                            }
                        }
                    }
                } else {
                    if (Misc.isEmptyOrNull(editable.toString()) && !volSeekBar.isTouching()) {
                        volSeekBar.setProgress(0f);
                    }
                }
                super.afterTextChanged(editable);
            }
        });

        //edit the entrusted price of the stop order
        mFullStopLayout.setEntrustedPriceTextWatcherAdapter(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Full-stop entrusted price watcher. It uses the same cap logic as the main price
                // field, but the cap comes from getFullStopCanBuyOrSellTotal and the clamp always
                // uses amount decimals.
                if (charSequence.toString().equals(".") || charSequence.toString().equals(",")) {
                    mFullStopLayout.setFullStopEntrustedPriceEdit("");
                } else {
                    double toque_buy_total = getFullStopCanBuyOrSellTotal();
                    String mostAmount = ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopAmountEditString());
                    double mostNumberD = TextUtils.isEmpty(mostAmount) ? 0D : ConvertUtils.stringToDouble(mostAmount, 0d);

                    if (mCurrentTradePair != null) {
                        setVolSeekBarValue(toque_buy_total, mCurrentTradePair.getSymbol());
                        if (volSeekBar.getFactProgress() == 0f) {
                            mFullStopLayout.setFullStopAmountEdit("");
                        } else if (toque_buy_total != 0 && !Misc.isEmptyOrNull(mFullStopLayout.getFullStopAmountEditString())) {
                            //set progress bar position
                            volSeekBar.setProgress((float) ((numberForDecimal(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopAmountEditString()), 0d)) / toque_buy_total) * 100));
                        } else {
                            volSeekBar.setProgress(0f);
                        }
                        if (mostNumberD > toque_buy_total && !Misc.isEmptyOrNull(mFullStopLayout.getFullStopAmountEditString())) {
                            mFullStopLayout.setFullStopAmountEdit(FormatUtils.formatAmountDouble(toque_buy_total,
                                    mCurrentTradePair.getAmountDecimal() == null ? 4 : Integer.parseInt(mCurrentTradePair.getAmountDecimal())));
                        }
                    }
                }
                super.onTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputString = editable.toString();
                if (editable.toString().length() == 2 && inputString.startsWith("0")) {
                    if (!inputString.endsWith(".") && !inputString.endsWith(",")) {
                        editable.replace(0, 1, "");
                    }
                }
                super.afterTextChanged(editable);
            }
        });

        mFullStopLayout.setAmountTextWatcherAdapter(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.onTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Full-stop amount watcher. It trims stray separators and leading zeros and moves
                // the slider, with a toast when the amount exceeds the cap.
                String inputString = editable.toString();
                if (inputString.equals(".") || inputString.equals(",")) {
                    editable.replace(0, 1, "");
                }
                if (editable.toString().length() == 2 && inputString.startsWith("0")) {
                    if (!inputString.endsWith(".") && !inputString.endsWith(",")) {
                        editable.replace(0, 1, "");
                    }
                }
                if (!Misc.isEmptyOrNull(editable.toString()) &&
                        !volSeekBar.isTouching()) {
                    double mostNumberD = numberForDecimal(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(editable.toString()), 0d));
                    double toque_buy_total = getFullStopCanBuyOrSellTotal();
                    if (mostNumberD > toque_buy_total) {
                        volSeekBar.setProgress(100f);
                        if (mCurrentTradePair != null) {
                            Misc.showToast(getContext(), getString(R.string.tribe_insufficient_balance,
                                    mTradeType.equals(TradeType.BUY) ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()));
                        }
                    } else {
                        if (toque_buy_total <= 0.0) {
                            volSeekBar.setProgress(0f);
                        } else {
                            if (mostNumberD <= toque_buy_total) {
                                volSeekBar.setProgress((float) (mostNumberD / toque_buy_total) * 100);
                            }
                        }
                    }
                }
                super.afterTextChanged(editable);
            }
        });


        mSubmit.setOnRequestCallback(new OnRequestCallback() {

            @Override
            public boolean beforeRequest() {
                return true;
            }

            @Override
            public void onRequest() {
            }

            @Override
            public void onFinish(boolean isSuccess) {
                // When a request finishes, the button text goes back to buy or sell followed by
                // the symbol.
                if (mTradeType.equals(TradeType.BUY)) {
                    mSubmit.resetButtonState(getResources().getString(R.string.spot_trade_buy) + " " +
                            mCurrentTradePair.getSymbol());
                } else if (mTradeType.equals(TradeType.SELL)) {
                    mSubmit.resetButtonState(getResources().getString(R.string.spot_sell_button) + " " +
                            mCurrentTradePair.getSymbol());
                }
            }
        });

        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Submit runs its gates in order: pair present, logged in, fund password set up,
                // password lock released. It then reads price and amount for the order type,
                // validates per type, applies the shared checks, sends analytics, inserts an
                // optimistic row and sends the order.
                if (mCurrentTradePair == null) {
                    return;
                }

                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return;
                }

                // 完善资金密码 -> 弹框
                if (!Misc.setupSecurityPasswordIfNotSet(getActivity(), false)) {
                    return;
                }

                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    verifyLockExchange();
                    return;
                }
                // role comes from the side. Role 1 selects the std coin and token, is logged as a
                // buy, and for non-market orders turns the value argument into price × amount.
                int role = TradeType.toRole(mTradeType);
                // Per-attempt values are reset, so a previous iceberg or TWAP submit does not
                // affect this one.
                doubleIceDepth = 0;
                mTWAPTimeSpace = 0;
                String amount;
                String price;
                // order types: 2 market, 3 iceberg, 4 full stop, 6 TWAP, others limit
                switch (mCurrentTradeType) {
                    case 2:
                        amount = ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString());
                        price = "";
                        break;
                    case 3:
                        price = ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceLimitEditString());
                        amount = ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceTotalAmountEditString());
                        break;
                    case 4:
                        price = ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopEntrustedPriceEditString());
                        amount = ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopAmountEditString());
                        break;
                    case 6:
                        amount = ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getTotalAmountEditString());
                        price = "";
                        break;
                    default:
                        price = ConvertUtils.reverseReplaceSeparator(mCurrencyEdit.getText().toString());
                        amount = ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString());
                        break;
                }
                // Every type except market and TWAP needs a price.
                if (!OrderType.isMarketOrder(mCurrentTradeType) && !OrderType.isTWAPOrder(mCurrentTradeType) && Misc.isEmptyOrNull(price)) {
                    String tip = getResources().getString(R.string.add_coin_asset_length_invalid);
                    Misc.showToast(getActivity(), tip);
                    return;
                }

                if (!OrderType.isMarketOrder(mCurrentTradeType) && !OrderType.isTWAPOrder(mCurrentTradeType) && Double.parseDouble(price) == 0) {
                    String tip = getResources().getString(R.string.public_input_price);
                    Misc.showToast(getActivity(), tip);
                    return;
                }

                if (Misc.isEmptyOrNull(amount)) {
                    String tip = getResources().getString(R.string.public_input_amount);
                    Misc.showToast(getActivity(), tip);
                    return;
                }

                if (Double.parseDouble(amount) == 0) {
                    // Iceberg orders word the zero-amount tip as a total amount.
                    String tip = 3 == mCurrentTradeType ? getResources().getString(R.string.tip_input_ice_total_amount) : getResources().getString(R.string.public_input_amount);
                    Misc.showToast(getActivity(), tip);
                    return;
                }

                double doubleAmount = 0, doublePrice = 0;
                double stopPrice = 0;
                double singleAmount = 0;
                double takerLimitD = 0, takerRateD = 0, timePriceLimitD = 0;
                switch (mCurrentTradeType) {
                    case 2:
                        doubleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString()));
                        // Market sell: the amount may not exceed the max volume limit when that
                        // limit is positive.
                        if (TradeType.SELL.equals(mTradeType) && !Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) &&
                                doubleAmount > Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) &&
                                Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) > 0) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_max),
                                    mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        // The minimum market-sell volume is the larger of min amount / best bid
                        // and min volume. Min amount 10, best bid 2.5 and min volume 3 give max(4,
                        // 3) = 4. The check applies only when all three inputs are present.
                        double miniVolumeMarketSell = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) /
                                        ConvertUtils.stringToDouble(mBidsOne, 0d),
                                ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));
                        //Market sell: the amount must reach the minimum volume
                        if (TradeType.SELL.equals(mTradeType) && !Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit())
                                && !Misc.isEmptyOrNull(mBidsOne)
                                && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && doubleAmount < miniVolumeMarketSell) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min),
                                    FormatUtils.formatToFixDecimalString(miniVolumeMarketSell, Integer.parseInt(mCurrentTradePair.getAmountDecimal())),
                                    mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        //Market buy: the amount must reach the minimum order value
                        if (TradeType.BUY.equals(mTradeType) && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && doubleAmount < ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d)) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min_amount),
                                    mCurrentTradePair.getMinAmountLimit(), mCurrentTradePair.getCurrency());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        // A market buy spends the currency balance and a market sell spends the
                        // symbol balance.
                        if (TradeType.BUY.equals(mTradeType) && doubleAmount > mCurrentCurrencyBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (TradeType.SELL.equals(mTradeType) && doubleAmount > mCurrentSymbolBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        break;
                    case 3:
                        // Iceberg orders need both a single amount and a depth.
                        if (Misc.isEmptyOrNull(mIceInputLayout.getIceSingleAmountEditString())) {
                            String tip = getResources().getString(R.string.tip_input_single);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        if (Misc.isEmptyOrNull(mIceInputLayout.getIceDepthEditString())) {
                            String tip = getResources().getString(R.string.tip_input_depth);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        doublePrice = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceLimitEditString()));
                        doubleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceTotalAmountEditString()));
                        singleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceSingleAmountEditString()));
                        doubleIceDepth = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceDepthEditString()));
                        // Depth is typed in percent and must lie between 0 and 1.
                        if (doubleIceDepth < 0 || doubleIceDepth > 1.0) {
                            String tip = String.format(getResources().getString(R.string.tip_input_depth_range), "0%", "1%");
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        // A single slice may not exceed the total.
                        if (singleAmount > doubleAmount) {
                            String tip = getResources().getString(R.string.spot_tip_input_depth_more_than_total);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) &&
                                singleAmount > Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) &&
                                Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) > 0) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_max),
                                    mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        // The minimum check prices the slice at the best ask for a buy and at the
                        // best bid for a sell.
                        String ecaluPrice = TradeType.BUY.equals(mTradeType) ? mAsksOne : mBidsOne;

                        double miniVolumeIce = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) /
                                        ConvertUtils.stringToDouble(ecaluPrice, 0d),
                                ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));
                        //Transaction Volume Min Check
                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit())
                                && !Misc.isEmptyOrNull(ecaluPrice)
                                && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && singleAmount < miniVolumeIce) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min),
                                    FormatUtils.formatToFixDecimalString(miniVolumeIce, Integer.parseInt(mCurrentTradePair.getAmountDecimal())),
                                    mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        // Only one slice has to be affordable: price × single amount against the
                        // currency balance, or the single amount against the symbol balance.
                        if (TradeType.BUY.equals(mTradeType) && (doublePrice * singleAmount) > mCurrentCurrencyBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (TradeType.SELL.equals(mTradeType) && singleAmount > mCurrentSymbolBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        break;
                    case 4:
                        if (Misc.isEmptyOrNull(mFullStopLayout.getFullStopTriggerPriceEditString())) {
                            String tip = getResources().getString(R.string.tip_input_full_stop_trigger_price);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        if (Misc.isEmptyOrNull(mFullStopLayout.getFullStopEntrustedPriceEditString())) {
                            String tip = getResources().getString(R.string.tip_full_stop_entrusted_price);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        stopPrice = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopTriggerPriceEditString()));
                        doublePrice = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopEntrustedPriceEditString()));
                        doubleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopAmountEditString()));
                        // The trigger price may equal neither the last price nor the entrusted
                        // price.
                        if (stopPrice == ConvertUtils.stringToDouble(mLast, 0d)) {
                            String tip = getResources().getString(R.string.spot_trigger_price_cannot_equal_latest_price);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (stopPrice == doublePrice) {
                            String tip = getResources().getString(R.string.spot_order_price_cannot_equal_trigger_price);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        // A buy's entrusted price must stay below 110% of the trigger and a sell's
                        // above 90%. A trigger of 100 allows a buy below 110 and a sell above 90.
                        if (TradeType.BUY.equals(mTradeType) && doublePrice >= ConvertUtils.mul(stopPrice, 1.1)) {
                            String tip = getResources().getString(R.string.tip_input_full_stop_entrusted_price_can_no_highter_trigger_110);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (TradeType.SELL.equals(mTradeType) && doublePrice <= ConvertUtils.mul(stopPrice, 0.9)) {
                            String tip = getResources().getString(R.string.tip_input_full_stop_entrusted_price_can_no_lower_trigger_90);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        if (TradeType.BUY.equals(mTradeType) && doublePrice * doubleAmount > mCurrentCurrencyBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (TradeType.SELL.equals(mTradeType) && doubleAmount > mCurrentSymbolBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        // The full-stop minimum uses the entrusted price: max(min amount / price,
                        // min volume).
                        double miniVolumeFullStop = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) /
                                        doublePrice,
                                ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));
                        //Transaction Volume Min Check
                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit())
                                && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && doubleAmount < miniVolumeFullStop) {

                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min),
                                    FormatUtils.formatToFixDecimalString(miniVolumeFullStop, Integer.parseInt(mCurrentTradePair.getAmountDecimal())),
                                    mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        break;
                    case 6:
                        // Every TWAP field is required, checked in the order of the toasts below.
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getTotalAmountEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.tip_input_ice_total_amount));
                            return;
                        }
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getTakerLimitEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_twap_order_enter_taker_depth_range));
                            return;
                        }
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getTakerRateEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_twap_order_enter_taker_ratio));
                            return;
                        }
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getSingleAmountEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_twap_order_enter_per_order_limit));
                            return;
                        }
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getPriceLimitEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(TradeType.BUY == mTradeType ?
                                    R.string.spot_twap_order_enter_maximum_buy_price :
                                    R.string.spot_twap_order_enter_minimum_sell_price));
                            return;
                        }
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getTimeSpaceEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_twap_order_enter_order_interval));
                            return;
                        }
                        // Taker limit and taker rate are typed in percent and divided by 100 when
                        // sent. The price limit also serves as the order price for the balance
                        // check.
                        takerLimitD = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getTakerLimitEditString()));
                        takerRateD = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getTakerRateEditString()));
                        timePriceLimitD = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getPriceLimitEditString()));
                        doublePrice = timePriceLimitD;
                        doubleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getTotalAmountEditString()));
                        singleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getSingleAmountEditString()));
                        mTWAPTimeSpace = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getTimeSpaceEditString()));

                        // The interval must be positive.
                        if (mTWAPTimeSpace <= 0) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_twap_order_enter_order_interval));
                            return;
                        }

                        if (singleAmount > doubleAmount) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_tip_input_depth_more_than_total));
                            return;
                        }

                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) &&
                                doubleAmount > Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) &&
                                Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) > 0) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_max),
                                    mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        ecaluPrice = TradeType.BUY.equals(mTradeType) ? mAsksOne : mBidsOne;

                        double miniVolumeTWAP = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) /
                                        ConvertUtils.stringToDouble(ecaluPrice, 0d),
                                ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));
                        //Transaction Volume Min Check
                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit())
                                && !Misc.isEmptyOrNull(ecaluPrice)
                                && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && doubleAmount < miniVolumeTWAP) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min),
                                    FormatUtils.formatToFixDecimalString(miniVolumeTWAP, Integer.parseInt(mCurrentTradePair.getAmountDecimal())),
                                    mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        // A TWAP buy must be able to pay for the whole total at the price limit.
                        if (TradeType.BUY.equals(mTradeType) && (timePriceLimitD * doubleAmount) > mCurrentCurrencyBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (TradeType.SELL.equals(mTradeType) && doubleAmount > mCurrentSymbolBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        break;
                    default:
                        // Limit orders, and any type that reaches the default branch, read the
                        // main price and amount fields.
                        doublePrice = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mCurrencyEdit.getText().toString()));
                        doubleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString()));
                        if (TradeType.BUY.equals(mTradeType)) {
                            //Buy: the order value must not exceed the available balance
                            if (doublePrice * doubleAmount > mCurrentCurrencyBalance) {
                                String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                                Misc.showToast(getActivity(), tip);
                                return;
                            }
                        } else if (TradeType.SELL.equals(mTradeType)) {
                            //Sell: the amount must not exceed the available balance
                            if (doubleAmount > mCurrentSymbolBalance) {
                                String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                                Misc.showToast(getActivity(), tip);
                                return;
                            }
                        }
                        //Transaction Volume Min Check
                        double miniVolume = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) / doublePrice,
                                ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));
                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit())
                                && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && doubleAmount < miniVolume) {

                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min),
                                    FormatUtils.formatToFixDecimalString(miniVolume, Integer.parseInt(mCurrentTradePair.getAmountDecimal())),
                                    mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        break;
                }


                // Shared cap for every non-market order: the amount may not exceed the max volume
                // limit when that limit is positive.
                if (!OrderType.isMarketOrder(mCurrentTradeType) &&
                        !Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) &&
                        doubleAmount > Double.parseDouble(mCurrentTradePair.getMaxVolLimit())
                        && Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) > 0
                ) {
                    String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_max),
                            mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol());
                    Misc.showToast(getActivity(), tip);
                    return;
                }

                // 如果设置了止盈止损
                if (mStopAndTakeCheckButton != null && mStopAndTakeCheckButton.isChecked()) {

                    // 如果是限价单
                    if (OrderType.isLimitOrder(mCurrentTradeType)) {
                        // 检测各个价格都不为0
                        if ((!Misc.isEmptyOrNull(getTpTriggerPrice()) && ConvertUtils.stringToDouble(getTpTriggerPrice(), 0d) == 0)
                                ||
                                (!Misc.isEmptyOrNull(getSlTriggerPrice()) && ConvertUtils.stringToDouble(getSlTriggerPrice(), 0d) == 0)
                        ) {
                            String tip = getResources().getString(R.string.public_input_price);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        if (TradeType.BUY == mTradeType) {
                            // Buy example: with price 100 and last 102 the minimum is 100, so take
                            // profit must be above 100 and stop loss below 100.
                            double minPrice = Math.min(ConvertUtils.stringToDouble(price, 0d), ConvertUtils.stringToDouble(mLast, 0d));
                            //  买 :
                            //  如果用户输入了止盈,检测 止盈 > min(下单价,最新价)
                            //  如果用户输入了止损参数,检测 止损 < min(下单价,最新价)
                            if ((!Misc.isEmptyOrNull(getTpTriggerPrice()) && ConvertUtils.stringToDouble(getTpTriggerPrice(), 0d) <= minPrice)
                                    ||
                                    (!Misc.isEmptyOrNull(getSlTriggerPrice()) && ConvertUtils.stringToDouble(getSlTriggerPrice(), 0d) >= minPrice)
                            ) {
                                String tip = getResources().getString(R.string.futures_tpsl_price_error_tip);
                                Misc.showToast(getActivity(), tip);
                                return;
                            }
                        } else {
                            // 卖 : 与买是刚好相反的
                            double maxPrice = Math.max(ConvertUtils.stringToDouble(price, 0d), ConvertUtils.stringToDouble(mLast, 0d));
                            //  如果用户输入了止盈,检测 止盈 < max(委托价,最新价)
                            if ((!Misc.isEmptyOrNull(getTpTriggerPrice()) && ConvertUtils.stringToDouble(getTpTriggerPrice(), 0d) >= maxPrice)
                                    ||
                                    (!Misc.isEmptyOrNull(getSlTriggerPrice()) && ConvertUtils.stringToDouble(getSlTriggerPrice(), 0d) <= maxPrice)
                            ) {
                                String tip = getResources().getString(R.string.futures_tpsl_price_error_tip);
                                Misc.showToast(getActivity(), tip);
                                return;
                            }
                        }

                    }
                }

                // Click analytics sent before the order goes out. Limit, market and new-coin
                // orders share one event, while full stop and iceberg have their own. Price and
                // amount are saved for the result event.
                if (mCurrentTradeType == 1 || mCurrentTradeType == 2 || mCurrentTradeType == 7) {
                    if (mCurrentTradePair == null) {
                        return;
                    }
                    mEventAmountString = amount;
                    mEventPriceString = price;

                    BKSensorsManager.sendEvent("Spot_OrderClick",
                            BKSensorsManager.getMarkerString("$is_first_time", "true"),
                            BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("order_type", mCurrentTradeType == 7 ? "new" : mCurrentTradeType == 1 ? "limit" : "market"),
                            BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                            BKSensorsManager.getMarkerString("price", mCurrentTradeType == 2 ? "0" : price),
                            BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", amount),
                            BKSensorsManager.getMarkerString("is_tpsl", mStopAndTakeCheckButton.isChecked() ? "true" : "false"),
                            BKSensorsManager.getMarkerString("tp_trigger", ConvertUtils.reverseReplaceSeparator(getTpTriggerPrice())),
                            BKSensorsManager.getMarkerString("tp_order", ConvertUtils.reverseReplaceSeparator(getTpPrice())),
                            BKSensorsManager.getMarkerString("sl_trigger", ConvertUtils.reverseReplaceSeparator(getSlTriggerPrice())),
                            BKSensorsManager.getMarkerString("sl_order", ConvertUtils.reverseReplaceSeparator(getSlPrice()))
                    );
                } else if (mCurrentTradeType == 4) {
                    if (mCurrentTradePair == null) {
                        return;
                    }
                    mEventAmountString = amount;
                    mEventPriceString = price;
                    BKSensorsManager.sendEvent("Spot_StopLimitClick",
                            BKSensorsManager.getMarkerString("$is_first_time", "true"),
                            BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                            BKSensorsManager.getMarkerString("stop", mFullStopLayout == null ? "none" : mFullStopLayout.getFullStopTriggerPriceEditString()),
                            BKSensorsManager.getMarkerString("price", mEventPriceString),
                            BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", mEventAmountString)
                    );
                } else if (mCurrentTradeType == 3) {
                    if (mCurrentTradePair == null) {
                        return;
                    }
                    BKSensorsManager.sendEvent("Spot_IcebergClick",
                            BKSensorsManager.getMarkerString("$is_first_time", "true"),
                            BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                            BKSensorsManager.getMarkerString("price_limit", mIceInputLayout == null ? "none" : mIceInputLayout.getIceLimitEditString()),
                            BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("total_amount", mIceInputLayout == null ? "none" : mIceInputLayout.getIceTotalAmountEditString()),
                            BKSensorsManager.getMarkerString("average_amount", mIceInputLayout == null ? "none" : mIceInputLayout.getIceSingleAmountEditString()),
                            BKSensorsManager.getMarkerString("price_depth", mIceInputLayout == null ? "none"
                                    : ConvertUtils.bigDoubleFormat(doubleIceDepth / 100))
                    );
                }
                // Puts the button into its requesting state. The callback later ends it with
                // success or failure.
                mSubmit.startRequest();

                // exchanges selected for the order
                List<ExchangeDao> mixExchanges = mCurrentTradePair.getMixExchange();
                List<String> exchangeCode = null;
                if (mixExchanges != null && !mixExchanges.isEmpty()) {
                    for (ExchangeDao exchange : mixExchanges) {
                        if (exchange.getUnselected() == 0) {
                            if (exchangeCode == null) {
                                exchangeCode = new ArrayList<>();
                            }
                            exchangeCode.add(exchange.getKey());
                        }
                    }
                }

                // Every type except 7 shows the order in the list at once. One random id serves as
                // the row id, the client order id and the value sent with the order, so a
                // trade_order push with that client_oid replaces the row and a failed reply
                // removes it.
                boolean enableOptimisticOrder = mCurrentTradeType != 7;
                String optimisticUuid = enableOptimisticOrder ? UUID.randomUUID().toString() : null;
                if (enableOptimisticOrder) {
                    //开始构建乐观更新的数据
                    CoinToCoinCurrentEntrustDao entrustDao = new CoinToCoinCurrentEntrustDao();
                    entrustDao.setId(optimisticUuid);
                    entrustDao.setClientOid(optimisticUuid);
                    entrustDao.setOptimistic(true);
                    entrustDao.setSymbol(mCurrentTradePair.getSymbol());
                    entrustDao.setCurrency(mCurrentTradePair.getCurrency());
                    entrustDao.setType(TradeType.BUY.equals(mTradeType) ? "1" : "2");
                    // Apply time is in seconds.
                    entrustDao.setApply_time(String.valueOf(System.currentTimeMillis() / 1000));
                    String promptTextStd = amount;
                    entrustDao.setAmount(promptTextStd);
                    entrustDao.setStd_amount(promptTextStd);
                    entrustDao.setPrice(OrderType.isMarketOrder(mCurrentTradeType) ? "0" : price);
                    entrustDao.setDone_amount("0");
                    String doneTextStd = "0";
                    entrustDao.setStd_done_amount(doneTextStd);
                    entrustDao.setStatus("6");
                    entrustDao.setOrder_type(String.valueOf(mCurrentTradeType));
                    entrustDao.setSymbol_id(mCurrentTradePair.getId());
                    entrustDao.setMarket_id(mCurrentTradePair.getMarketId());
                    // Iceberg depth and step amount are set only when non-zero, while the TWAP
                    // fields are always set and are 0 when unused.
                    if (doubleIceDepth != 0) {
                        entrustDao.setDepth(ConvertUtils.bigDoubleFormat(doubleIceDepth / 100));
                    }
                    if (singleAmount != 0) {
                        entrustDao.setStep_amount(ConvertUtils.bigDoubleFormat(singleAmount));
                    }
                    //TWAP order
                    entrustDao.setTimeTakerLimit(ConvertUtils.bigDoubleFormat(takerLimitD / 100));
                    entrustDao.setTimeTakerRate(ConvertUtils.bigDoubleFormat(takerRateD / 100));
                    entrustDao.setTimeSingleAmount(ConvertUtils.bigDoubleFormat(singleAmount));
                    entrustDao.setTimePriceLimit(ConvertUtils.bigDoubleFormat(timePriceLimitD));
                    entrustDao.setTimeSpace(ConvertUtils.bigDoubleFormat(mTWAPTimeSpace));


                    // For a full stop, a buy stores its trigger and entrusted price in the short
                    // fields and a sell in the long fields, with zeros on the other side.
                    if (OrderType.isFullStopOrder(mCurrentTradeType)) {
                        String triggerPrice = ConvertUtils.reverseReplaceSeparator(
                                mFullStopLayout == null ? "" : mFullStopLayout.getFullStopTriggerPriceEditString());
                        String priceFullStop = ConvertUtils.reverseReplaceSeparator(
                                mFullStopLayout == null ? "" : mFullStopLayout.getFullStopEntrustedPriceEditString());
                        entrustDao.setStop_enable("0");
                        if (TradeType.BUY.equals(mTradeType)) {
                            entrustDao.setStop_long_price("0");
                            entrustDao.setStop_short_price(triggerPrice);
                            entrustDao.setStop_long_place_price("0");
                            entrustDao.setStop_short_place_price(priceFullStop);
                        } else {
                            entrustDao.setStop_long_price(triggerPrice);
                            entrustDao.setStop_short_price("0");
                            entrustDao.setStop_long_place_price(priceFullStop);
                            entrustDao.setStop_short_place_price("0");
                        }
                    } else if (OrderType.isMarketFullStopOrder(mCurrentTradeType)) {
                        entrustDao.setStop_enable("0");
                        entrustDao.setStop_long_price("0");
                        entrustDao.setStop_short_price("0");
                        entrustDao.setStop_long_place_price("0");
                        entrustDao.setStop_short_place_price("0");
                    }
                    //结束构造业务
                    if (getChildOrderListFragment() != null) {
                        getChildOrderListFragment().insertOptimisticOrder(entrustDao);
                    }
                }

                // Sends the order. For a non-market buy the value argument is price × amount, so 2
                // × 30000 sends 60000; otherwise the raw amount is sent. A zero single amount,
                // depth or stop price is sent as an empty string.
                ExchangeConfirmTask.execute(mCurrentTradeType, mCurrentTradePair.getId(),
                        role == 1 ? mCurrentTradePair.getStd_coin() : mCurrentTradePair.getCoin(),
                        role == 1 ? mCurrentTradePair.getStd_token() : mCurrentTradePair.getToken(),
                        // 买单非市价单, 订单价值=委托价x委托量
                        !OrderType.isMarketOrder(mCurrentTradeType) && role == 1 ?
                                ConvertUtils.bigDoubleFormat(ConvertUtils.mul(doublePrice, doubleAmount))
                                : amount, amount, price, role, "",
                        securityPassword, signature, singleAmount == 0 ? "" : ConvertUtils.bigDoubleFormat(singleAmount),
                        doubleIceDepth == 0 ? "" : ConvertUtils.bigDoubleFormat(doubleIceDepth / 100),
                        stopPrice == 0 ? "" : ConvertUtils.bigDoubleFormat(stopPrice),
                        ConvertUtils.reverseReplaceSeparator(getTpTriggerPrice()), ConvertUtils.reverseReplaceSeparator(getTpPrice()),
                        ConvertUtils.reverseReplaceSeparator(getSlTriggerPrice()), ConvertUtils.reverseReplaceSeparator(getSlPrice()),
                        ConvertUtils.bigDoubleFormat(takerLimitD / 100), ConvertUtils.bigDoubleFormat(takerRateD / 100),
                        ConvertUtils.bigDoubleFormat(singleAmount), ConvertUtils.bigDoubleFormat(timePriceLimitD),
                        ConvertUtils.bigDoubleFormat(mTWAPTimeSpace), optimisticUuid, exchangeCode, new OnTaskFinishedListener<ExchangeConfirmTask.OrderResultDao>() {
                            @Override
                            public void onTaskFinished(int taskId, String message, ExchangeConfirmTask.OrderResultDao result) {
                                // Results that arrive after the fragment has detached are dropped.
                                // A failed order removes its optimistic row by the same id.
                                if (isAdded()) {
                                    if (enableOptimisticOrder && Result.isFail(taskId) && getChildOrderListFragment() != null) {
                                        //下单失败,去除乐观更新数据
                                        getChildOrderListFragment().removeOptimisticOrderByUuid(optimisticUuid);
                                    }
                                    //埋点, 下单成功还是失败
                                    if (null != result && (mCurrentTradeType == 1
                                            || mCurrentTradeType == 2 || mCurrentTradeType == 7)) {
                                        if (mCurrentTradePair == null) {
                                            return;
                                        }
                                        BKSensorsManager.sendEvent("Spot_OrderResult",
                                                BKSensorsManager.getMarkerString("trade_id", result.getOrderId()),
                                                BKSensorsManager.getMarkerString("$is_first_time", "true"),
                                                BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("order_type", mCurrentTradeType == 7 ? "new" : mCurrentTradeType == 1 ? "limit" : "market"),
                                                BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                                                BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                                                BKSensorsManager.getMarkerString("price", mCurrentTradeType == 2 ? "0" : mEventPriceString),
                                                BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("amount", mEventAmountString),
                                                BKSensorsManager.getMarkerString("is_tpsl", mStopAndTakeCheckButton.isChecked() ? "true" : "false"),
                                                BKSensorsManager.getMarkerString("tp_trigger", ConvertUtils.reverseReplaceSeparator(getTpTriggerPrice())),
                                                BKSensorsManager.getMarkerString("tp_order", ConvertUtils.reverseReplaceSeparator(getTpPrice())),
                                                BKSensorsManager.getMarkerString("sl_trigger", ConvertUtils.reverseReplaceSeparator(getSlTriggerPrice())),
                                                BKSensorsManager.getMarkerString("sl_order", ConvertUtils.reverseReplaceSeparator(getSlPrice())),
                                                BKSensorsManager.getMarkerString("is_success", taskId == 0 ? "true" : "false"),
                                                BKSensorsManager.getMarkerString("fail_reason", String.valueOf(taskId))
                                        );
                                    } else if (null != result && mCurrentTradeType == 4) {
                                        if (mCurrentTradePair == null) {
                                            return;
                                        }
                                        BKSensorsManager.sendEvent("Spot_StopLimitResult",
                                                BKSensorsManager.getMarkerString("trade_id", result.getOrderId()),
                                                BKSensorsManager.getMarkerString("$is_first_time", "true"),
                                                BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                                                BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                                                BKSensorsManager.getMarkerString("stop", mFullStopLayout == null ? "none" : mFullStopLayout.getFullStopTriggerPriceEditString()),
                                                BKSensorsManager.getMarkerString("price", mEventPriceString),
                                                BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("amount", mEventAmountString),
                                                BKSensorsManager.getMarkerString("is_success", taskId == 0 ? "true" : "false"),
                                                BKSensorsManager.getMarkerString("fail_reason", String.valueOf(taskId))
                                        );
                                    } else if (null != result && mCurrentTradeType == 3) {
                                        if (mCurrentTradePair == null) {
                                            return;
                                        }
                                        BKSensorsManager.sendEvent("Spot_IcebergResult",
                                                BKSensorsManager.getMarkerString("trade_id", result.getOrderId()),
                                                BKSensorsManager.getMarkerString("$is_first_time", "true"),
                                                BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                                                BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                                                BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("price_limit", mIceInputLayout == null ? "none" : mIceInputLayout.getIceLimitEditString()),
                                                BKSensorsManager.getMarkerString("total_amount", mIceInputLayout == null ? "none" : mIceInputLayout.getIceTotalAmountEditString()),
                                                BKSensorsManager.getMarkerString("average_amount", mIceInputLayout == null ? "none" : mIceInputLayout.getIceSingleAmountEditString()),
                                                BKSensorsManager.getMarkerString("price_depth", mIceInputLayout == null ? "none"
                                                        : ConvertUtils.bigDoubleFormat(doubleIceDepth / 100)),
                                                BKSensorsManager.getMarkerString("is_success", taskId == 0 ? "true" : "false"),
                                                BKSensorsManager.getMarkerString("fail_reason", String.valueOf(taskId))
                                        );
                                    }
                                    if (Result.isSuccess(taskId)) {
                                        GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, role == 1 ?
                                                        GoogleAnalystics.BUY_SUCCESS : GoogleAnalystics.SELL_SUCCESS,
                                                mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
                                    } else {
                                        GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE,
                                                role == 1 ? GoogleAnalystics.BUY_FAIL : GoogleAnalystics.SELL_FAIL,
                                                mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency(), taskId);
                                    }
                                    // The result code picks one follow-up: open fund password
                                    // setup, ask for the password and resubmit, report a wrong
                                    // password, show a dialog with a customer-service option, show
                                    // a failure toast, or finish a success.
                                    if (Result.isNeedSetSecurityPassword(taskId)) {
                                        //setup the securityPassword
                                        SetupSecurityPasswordActivity.startActivity(getActivity());
                                        mSubmit.requestFailure();
                                    } else if (Result.isNeedInPutSecurityPassword(taskId)) {
                                        //input the securityPassword, then place the order again
                                        BkChecker.getInstance(getActivity()).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                            // After fingerprint or password succeeds, performClick
                                            // runs the whole submit again, this time carrying the
                                            // signature or the password.
                                            @Override
                                            public void onFingerSucceeded(Signature signature) {
                                                CoinToCoinFragment.this.signature = signature;
                                                securityPassword = null;
                                                mSubmit.performClick();
                                            }

                                            @Override
                                            public void onFailed(int taskId, String message) {
                                            }

                                            @Override
                                            public void onPasswordSucceeded(String password) {
                                                signature = null;
                                                securityPassword = password;
                                                mSubmit.performClick();
                                            }
                                        });
                                        mSubmit.requestFailure();
                                    } else if (Result.isSecurityPasswordError(taskId)) {
                                        //securityPassword Error
                                        securityPassword = null;
                                        signature = null;
                                        Misc.showToast(getActivity(), message);
                                        mSubmit.requestFailure();
                                    } else if (Result.isSpotNeedDialog(taskId)) {
                                        BKDialogManager.showBKDialog(getActivity(),
                                                getActivity().getResources().getString(R.string.public_tips),
                                                getActivity().getResources().getString(R.string.kstation_hold_limit),
                                                getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)),
                                                Misc.getThemeResource(getActivity(), R.attr.text_primary),
                                                Misc.getThemeResource(getActivity(), R.attr.text_normal),
                                                new String[]{getResources().getString(R.string.public_customer_service), getResources().getString(R.string.public_cancel)},
                                                new DialogInterface.OnClickListener[]{(dialog, which) -> {
                                                    dialog.dismiss();
                                                    Misc.startFeedback(getContext());
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                }, (dialog, which) -> {
                                                    dialog.dismiss();
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                }});
                                        mSubmit.requestFailure();
                                    } else if (Result.isFail(taskId)) {
                                        Misc.showToast(getActivity(), message);
                                        mSubmit.requestFailure();
                                    } else if (Result.isSuccess(taskId)) {
                                        // On success the TP/SL section is emptied but left checked
                                        // if it was, depth, balance and orders are reloaded, and
                                        // the inputs of the current order type are cleared.
                                        mSubmit.requestSuccess();
                                        reClickTPAndSl(false);
                                        getDepthAndOrderDetail(true, true);
                                        //Offer to enable the fingerprint after an order verified by password
                                        if (!Misc.isEmptyOrNull(securityPassword) && signature == null) {
                                            BiometricPromptManager manager = BiometricPromptManager.from(getActivity());
                                            if (manager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() &&
                                                    !manager.isBiometricSettingEnable()) {
                                                BkDialogUtils.BKOpenFingerDialog(getActivity(), manager, securityPassword);
                                            }
                                        }
                                        securityPassword = null;
                                        signature = null;
                                        //clear the data
                                        if (OrderType.isTWAPOrder(mCurrentTradeType)) {
                                            mTWAPOrderLayout.setTotalAmountEdit("");
                                            mTWAPOrderLayout.setTakerLimitEdit("");
                                            mTWAPOrderLayout.setTakerRateEdit("");
                                            mTWAPOrderLayout.setSingleAmountEdit("");
                                            mTWAPOrderLayout.setPriceLimitEdit("");
                                            mTWAPOrderLayout.setTimeSpaceEdit("");
                                        } else if (OrderType.isIcebergOrder(mCurrentTradeType)) {
                                            mIceInputLayout.setIceDepthEdit("");
                                            mIceInputLayout.setIceLimitEdit("", false);
                                            mIceInputLayout.setIceSingleAmountEdit("");
                                            mIceInputLayout.setIceTotalAmountEdit("");
                                        } else if (OrderType.isFullStopOrder(mCurrentTradeType)) {
                                            mFullStopLayout.setFullStopAmountEdit("");
                                            mFullStopLayout.setFullStopEntrustedPriceEdit("");
                                            mFullStopLayout.setFullStopTriggerPriceEdit("");
                                        } else {
                                            mNewAmountEdit.setText("");
                                            volSeekBar.setProgress(0f);
                                        }
                                        Misc.showToast(getActivity(), getResources().getString(R.string.msg_trade_success));


                                        if (mCurrentTradePair != null) {
                                            GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, TradeType.BUY.equals(mTradeType) ?
                                                    GoogleAnalystics.BUY : GoogleAnalystics.SELL, mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
                                        }
                                    }
                                }
                            }
                        }, null);

            }
        });

        volSeekBar.setOnTouchListener(getIsLoginListener());
        volSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The slider reacts only to user moves by logged-in, unlocked users; in any other
                // case it snaps back to 0.
                if (!seekParams.fromUser) return;
                if (!Config.getInstance().getUserIsLogin()) {
                    volSeekBar.setProgress(0f);
                    return;
                }

                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    volSeekBar.setProgress(0f);
                    return;
                }
                // The slider sets amount = cap × progress / 100, so a cap of 3 at 40% gives 1.2.
                // Full-stop orders use their own cap and amount field.
                if (OrderType.isFullStopOrder(mCurrentTradeType)) {
                    double toque_buy_total = getFullStopCanBuyOrSellTotal();
                    toque_buy_total = toque_buy_total * (seekParams.progressFloat) / 100;
                    //If the available balance is 0, set the amount-to-buy to 0 when slided the progress bar
                    if (toque_buy_total != 0 && mCurrentTradePair != null) {
                        //Set the amount to the chosen share of the available balance
                        mFullStopLayout.setFullStopAmountEdit(FormatUtils.formatAmountDouble(toque_buy_total,
                                mCurrentTradePair.getAmountDecimal() == null ? 4 :
                                        Integer.parseInt(mCurrentTradePair.getAmountDecimal())));
                    } else {
                        mFullStopLayout.setFullStopAmountEdit("0");
                    }
                } else {
                    double toque_buy_total = getCanBuyOrSellTotal();
                    toque_buy_total = toque_buy_total * (seekParams.progressFloat) / 100;
                    //If the available balance is 0, set the amount-to-buy to 0 when slided the progress bar
                    if (toque_buy_total != 0 && mCurrentTradePair != null) {
                        // A market buy is formatted with the price decimals and every other case
                        // with the amount decimals.
                        if (2 == mCurrentTradeType && mTradeType.equals(TradeType.BUY)) {
                            //Set the amount to the chosen share of the available balance
                            mNewAmountEdit.setText(FormatUtils.formatAmountDouble(toque_buy_total,
                                    mCurrentTradePair.getAmountDecimal() == null ? 2 :
                                            Integer.parseInt(mCurrentTradePair.getDecimal())));
                        } else {
                            mNewAmountEdit.setText(FormatUtils.formatAmountDouble(toque_buy_total,
                                    mCurrentTradePair.getAmountDecimal() == null ? 4 :
                                            Integer.parseInt(mCurrentTradePair.getAmountDecimal())));
                        }
                    } else {
                        // A zero cap writes "0" into the amount.
                        mNewAmountEdit.setText("0");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        volSeekBar.setIndicatorTextFormat("${PROGRESS}%");

        tradeTypeLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return;
                }
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    verifyLockExchange();
                    return;
                }
                // The selector opens only for a pair with more than one order type.
                if (mCurrentTradePair == null || mCurrentTradePair.getShiftType() == null || mCurrentTradePair.getShiftType().size() <= 1) {
                    return;
                }
                TradeTypeDialog dialog = new TradeTypeDialog(getActivity(), mCurrentTradePair.getShiftType());
                dialog.setCallback(CoinToCoinFragment.this);
                dialog.setCanceledOnTouchOutside(true);
                // The dialog gets the current type code so it can mark it. preloadOnType lays out
                // the advanced forms while the dialog is open.
                dialog.show(mCurrentTradeType + "");
                preloadOnType();
                AnimationUtils.openRotate(tradeTypeIcon, 0f, 180f, 200l);

                // Dismissing stops the arrow's rotation.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (tradeTypeIcon == null) {
                            return;
                        }
                        tradeTypeIcon.clearAnimation();
                    }
                });
            }
        });

        mHistoryCommissionMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (Config.getInstance().getUserIsLogin()) {
                    TransactionRecordListActivity.startActivity(getContext());
                } else {
                    Misc.goLoginScreen(getContext());
                }
            }
        });

        mAddIc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                // Plus and minus consume every touch. A login or lock failure redirects; otherwise
                // onTouchChange starts or stops the stepping thread.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return true;
                }
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    verifyLockExchange();
                    return true;
                }
                onTouchChange("plus", event.getAction());
                return true;
            }
        });

        mReduceIc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {

                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return true;
                }

                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    verifyLockExchange();
                    return true;
                }

                onTouchChange("mius", event.getAction());
                return true;
            }
        });

        exchangeCoinList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // MESSAGE_SCROLL is queued 500 ms
                // after scrolling stops and dropped again as soon as scrolling starts, so it fires
                // only once the list has rested.
                super.onScrollStateChanged(recyclerView, newState);
                // refresh shortly after scrolling stops, cancel while scrolling
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                }
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    handler.removeMessages(MESSAGE_SCROLL);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        mGoToMarket.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCurrentTradePair == null) {
                    return;
                }

                // Opens the pair's market page and sends an analytics event naming the pair.
                QuotesDetailActivity.startActivity(getActivity(), mCurrentTradePair.getMarketId());
                BKSensorsManager.sendEvent("KStationTitleMarketClick",
                        BKSensorsManager.getMarkerString("trade_name", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                        BKSensorsManager.getMarkerString("market_previous", "spot"),
                        BKSensorsManager.getMarkerString("exchange", "coin_bk_exchange")
                );
            }
        });

        mGoToWallet.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return;
                }
                Misc.goToAssetFragment(getActivity(), "asset_spot");
            }
        });

        mIcMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The popup's collect icon shows as selected only for a logged-in user on a
                // collected pair.
                if (getTradePair() == null) {
                    return;
                }
                showPopWindow(Config.getInstance().getUserIsLogin() && getTradePair().isCollection());
            }
        });

        // The box starts unchecked. Each change shows or resets the TP/SL inputs, and touches go
        // through the login and lock check.
        mStopAndTakeCheckButton.setChecked(false);
        mStopAndTakeCheckButton.setOnCheckedChangeListener(isChecked -> reSetSTLayout(isChecked));
        if (mStopAndTakeCheckButton != null) {
            mStopAndTakeCheckButton.setOnTouchListener(getIsLoginListener());
        }

        mAdvancedEditLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCurrentTradePair == null) {
                    return;
                }

                // The dialog gets side, type, decimals, current price and amount, and any earlier
                // TP/SL data. For limit orders the input check below runs first.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // 如果是限价单,检测是否输入了数量,委托价
                    if (OrderType.isLimitOrder(mCurrentTradeType)) {
                        if ((Misc.isEmptyOrNull(mCurrencyEdit.getText().toString()) || Misc.isEmptyOrNull(mNewAmountEdit.getText().toString()))
                                && (ConvertUtils.stringToDouble(mCurrencyEdit.getText().toString(), 0d) == 0
                                || ConvertUtils.stringToDouble(mNewAmountEdit.getText().toString(), 0d) == 0)) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_limit_tip));
                            return;
                        }
                    }

                    SpotAdvancedEditDialog dialog = new SpotAdvancedEditDialog(getActivity(), mTradeType,
                            mCurrentTradeType,
                            mCurrentTradePair.getCurrency(),
                            mCurrentTradePair.getSymbol(),
                            ConvertUtils.stringToInt(mCurrentTradePair.getDecimal(), 0),
                            ConvertUtils.stringToInt(mCurrentTradePair.getAmountDecimal(), 0),
                            ConvertUtils.stringToDouble(mCurrencyEdit.getText().toString(), 0d),
                            ConvertUtils.stringToDouble(mNewAmountEdit.getText().toString(), 0d),
                            mTpSpotTSDao,
                            mSlSpotTSDao,
                            (tpSpotTSDao, slSpotTSDao, tpandslHidden) -> {
                                // The dialog result replaces the typed triggers: inputs hidden,
                                // summary shown, and each row labeled market when its entrust
                                // price is "0", limit otherwise.
                                mTpSpotTSDao = tpSpotTSDao;
                                mSlSpotTSDao = slSpotTSDao;
                                mAdvancedTv.setText("");
                                mAdvancedIc.setText("{bk-edit-pencil-bold}");
                                mStopAndTakeInputLayout.setVisibility(View.GONE);
                                mStopAndTakeHintLayout.setVisibility(View.VISIBLE);
                                if (mTpSpotTSDao != null) {
                                    mTpPriceTypeTv.setText(getResources().getString("0".equals(mTpSpotTSDao.getEntrustPrice()) ? R.string.futures_tpsl_tp_market : R.string.futures_tpsl_tp_limit));
                                }
                                if (mSlSpotTSDao != null) {
                                    mSlPriceTypeTv.setText(getResources().getString("0".equals(mSlSpotTSDao.getEntrustPrice()) ? R.string.futures_tpsl_sl_market : R.string.futures_tpsl_sl_limit));
                                }
                                // A missing DAO, or one whose daoType is 0, hides its summary row.
                                if (mTpSpotTSDao == null || mTpSpotTSDao.getDaoType() == 0) {
                                    mTpPriceLayout.setVisibility(View.GONE);
                                    mTpPriceTv.setText("");
                                } else {
                                    mTpPriceLayout.setVisibility(View.VISIBLE);
                                    mTpPriceTv.setText(String.format("%s %s", mTpSpotTSDao.getTriggerPrice(), mCurrentTradePair.getCurrency()));
                                }

                                if (mSlSpotTSDao == null || mSlSpotTSDao.getDaoType() == 0) {
                                    mSlPriceLayout.setVisibility(View.GONE);
                                    mSlPriceTv.setText("");
                                } else {
                                    mSlPriceLayout.setVisibility(View.VISIBLE);
                                    mSlPriceTv.setText(String.format("%s %s", mSlSpotTSDao.getTriggerPrice(), mCurrentTradePair.getCurrency()));
                                }
                                // The input column's height has changed, so the order book is
                                // resized.
                                reSetOrderBookHeight();
                            });
                    dialog.show();
                }
            }
        });
        if (mTpTriggerPriceEditText != null) {
            mTpTriggerPriceEditText.setOnTouchListener(getIsLoginListener());
            mTpTriggerPriceEditText.setOnLongClickListener(getIsLoginLongListener());
        }
        if (mSlTriggerPriceEditText != null) {
            mSlTriggerPriceEditText.setOnTouchListener(getIsLoginListener());
            mSlTriggerPriceEditText.setOnLongClickListener(getIsLoginLongListener());
        }
    }

    private void reSetSTLayout(boolean show) {
        // Unchecked clears all TP/SL data. Checked shows the inputs, and the summary only when
        // data exists. The order book height follows in both cases.
        if (!show) {
            reSetAdvance();
        } else {
            mAdvancedEditLayout.setVisibility(View.VISIBLE);
            mStopAndTakeInputLayout.setVisibility(View.VISIBLE);
            mStopAndTakeHintLayout.setVisibility(mSlSpotTSDao == null && mTpSpotTSDao == null ? View.GONE : View.VISIBLE);
        }
        reSetOrderBookHeight();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh starts again from the first order page.
        mCurrentOrderPage = 1;
        refresh();
    }

    @Override
    public void refresh() {
        // Runs only when visible and not already refreshing. It applies any Config requests,
        // reloads depth, balance and orders, reapplies the pair, fetches the rate if still 0, and
        // fetches the pair list again when needed.
        if (isVisibleToUser() && !isRefreshing) {
            // 1: 当前交易对尚未上线（状态为"0"或上线时间未到）
            int pendingPublish = 1;
            isRefreshing = true;
            // A pair requested by another screen through Config is applied first.
            if (Config.getInstance().tradePair != null || Config.getInstance().tradePair_symbol_id != null) {
                refreshCoinPair();
            }
            // A side requested through Config is applied once, and the request is cleared.
            if (Config.getInstance().mSpotTradeType != 0) {
                mTradeType = TradeType.fromId(Config.getInstance().mSpotTradeType);
                refreshTradeType();
                Config.getInstance().mSpotTradeType = 0;
            }
            if (mCurrentTradePair != null) {
                // Arms the 10 s balance poll.
                handler.sendEmptyMessageDelayed(LOOP_REFRESH, 10000L);
                if (mCurrentOrderPage == 1) {
                    getDepthAndOrderDetail(false, true);
                } else {
                    getDepthAndOrderDetail(false, false);
                }
                refreshCurrencyAndSymbol(mCurrentTradePair);
                if (mCurrentCurrencyRate == 0.0) {
                    getCurrentCurrencyRate();
                }
            }
            // && binds tighter than ||, so pendingPublish drops to 0 when there is no pair, no
            // publish time, no status, or a status other than "0" with the publish time passed.
            // Status "0", or a future publish time with another status, keeps it at 1.
            if (mCurrentTradePair == null || Misc.isEmptyOrNull(mCurrentTradePair.getPublishTime())
                    || Misc.isEmptyOrNull(mCurrentTradePair.getPublishStatus()) || !"0"
                    .equals(mCurrentTradePair.getPublishStatus())
                    && ConvertUtils.stringToLong(mCurrentTradePair.getPublishTime(), 0) * 1000L
                    <= System.currentTimeMillis()) {
                pendingPublish = 0;
            }
            // The pair list is fetched again after a login change, when the cached update time is
            // "0", or while the pair is unpublished; only in that last case is its market id
            // passed along.
            if (Config.getInstance().LoginStateChange || Config.getInstance().getCointoCoinUpdateTime().equals("0")
                    || pendingPublish != 0) {
                String marketId;
                if (pendingPublish != 0 && mCurrentTradePair != null
                        && !Misc.isEmptyOrNull(mCurrentTradePair.getMarketId())) {
                    marketId = mCurrentTradePair.getMarketId();
                } else {
                    marketId = "";
                }
                getCoinPair(false, marketId);
            }
        }
    }

    private void loopRefresh() {
        // Polls only the balance, and only while the page is visible and has a pair.
        if (mCurrentTradePair != null && isVisibleToUser()) {
            getCurrentBalance(mCurrentTradePair.getCoin(), mCurrentTradePair.getStd_coin(),
                    mCurrentTradePair.getToken(), mCurrentTradePair.getStd_token(), mCurrentTradePair.getId(), true);
        }
    }

    @Override
    protected String markTrackerValue() {
        return "CoinToCoinFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending plus/minus steps when the view goes away.
        myHandler.removeCallbacksAndMessages(null);
    }

    private void setVolSeekBarValue(double total, String unit) {
        // Five tick labels: "0" at the start, the cap with its unit at the end and empty labels
        // between. The cap reads "***" while the password lock is on.
        if (mCurrentTradePair == null) {
            return;
        }
        String maxText = SecurityPassWordLockViewHelper.getInstance().passWordLocked() ? "***"
                : new StringBuilder()
                .append(ConvertUtils.bigDoubleFormat(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatSeekBarDecimal(total,
                mCurrentTradePair.getAmountDecimal() == null ? 4
                : Integer.parseInt(mCurrentTradePair.getAmountDecimal()))))).append(" ")
                .append(FormatUtils.shortenString(unit)).toString();
        volSeekBar.customTickTexts(new String[]{"0", "", "", "", maxText});
    }

    private void resetVolSeekBar() {
        // The unit is the currency for a market buy and the symbol otherwise.
        String unit = mCurrentTradePair != null
                ? OrderType.isMarketOrder(mCurrentTradeType) && TradeType.BUY.equals(mTradeType)
                ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol() : "";
        volSeekBar.setMax(100.0F);
        volSeekBar.setMin(0.0F);
        boolean fullStopOrder = OrderType.isFullStopOrder(mCurrentTradeType);
        int defaultAmountDecimal = 4;
        double canTradeTotal;
        double currentAmount;
        // Progress is amount / cap for the form in use. Amount 0.5 with cap 2 gives 25, an amount
        // above the cap pins it at 100, and a cap of 0 or less gives 0.
        if (fullStopOrder) {
            canTradeTotal = getFullStopCanBuyOrSellTotal();
            if (!TextUtils.isEmpty(mFullStopLayout.getFullStopAmountEditString())) {
                double inputAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopAmountEditString()));
                currentAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatSeekBarDecimal(inputAmount,
                        mCurrentTradePair != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : defaultAmountDecimal)));
            } else {
                currentAmount = 0.0;
            }
        } else {
            canTradeTotal = getCanBuyOrSellTotal();
            if (!TextUtils.isEmpty(mNewAmountEdit.getText())) {
                double inputAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText()
                        .toString()));
                currentAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatSeekBarDecimal(inputAmount,
                        mCurrentTradePair != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : defaultAmountDecimal)));
            } else {
                currentAmount = 0.0;
            }
        }
        if (currentAmount > canTradeTotal) {
            volSeekBar.setProgress(100.0F);
        } else if (canTradeTotal <= 0.0) {
            volSeekBar.setProgress(0.0F);
        } else if (currentAmount <= canTradeTotal) {
            volSeekBar.setProgress((float) (currentAmount / canTradeTotal) * 100.0F);
        }
        setVolSeekBarValue(canTradeTotal, " " + unit);
    }

    /**
     * 根据买卖方向重置余额、背景、按钮文字和价格
     */
    private void reverseBackGround(TradeType tradeType) {
        // Balances are redrawn for the new side and the slider is reset.
        refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance, tradeType, true);
        mUserAddAndSubtract = false;
        mCurrencyLayout.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_layout)));

        mCurrencyEdit.setBackground(null);
        // A buy uses the green button when Config marks rises as green and the red one otherwise;
        // a sell uses the opposite.
        if (tradeType.equals(TradeType.BUY)) {
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_green_r2 : R.attr.button_bg_red_r2)));
            if (Config.getInstance().getUserIsLogin() && mCurrentTradePair != null) {
                String orderValue;
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    orderValue = getResources().getString(R.string.public_tip_lock_exchange);
                } else {
                    orderValue = getResources().getString(R.string.spot_trade_buy) + " " + mCurrentTradePair.getSymbol();
                }
                mSubmit.setDefaultText(orderValue);
            } else {
                mSubmit.setDefaultText(getResources().getString(R.string.account_login));
            }

            // The price field is refilled with the best ask for a buy or the best bid for a sell,
            // when that price is known.
            if (!Misc.isEmptyOrNull(mAsksOne) && mCurrentTradePair != null) {
                mCurrencyEdit.setText(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mAsksOne, 0.0), Integer.parseInt(mCurrentTradePair.getDecimal()))));
                mCurrencyEdit.setSelection(mCurrencyEdit.getText().length());
            }
        } else if (tradeType.equals(TradeType.SELL)) {
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_red_r2 : R.attr.button_bg_green_r2)));
            if (Config.getInstance().getUserIsLogin() && mCurrentTradePair != null) {
                String sellValue;
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    sellValue = getResources().getString(R.string.public_tip_lock_exchange);
                } else {
                    sellValue = getResources().getString(R.string.spot_sell_button) + " " + mCurrentTradePair.getSymbol();
                }
                mSubmit.setDefaultText(sellValue);
            } else {
                mSubmit.setDefaultText(getResources().getString(R.string.account_login));
            }
            if (!Misc.isEmptyOrNull(mBidsOne) && mCurrentTradePair != null) {
                mCurrencyEdit.setText(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mBidsOne, 0.0), Integer.parseInt(mCurrentTradePair.getDecimal()))));
                mCurrencyEdit.setSelection(mCurrencyEdit.getText().length());
            }
        }
    }

    //买或者卖时，设置按钮颜色
    public void refreshSubmitColor() {
        // Uses the same color mapping as reverseBackGround without touching the text or the price.
        if (TradeType.BUY == mTradeType) {
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_green_r2 : R.attr.button_bg_red_r2)));
        } else {
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_red_r2 : R.attr.button_bg_green_r2)));
        }
    }

    private void reverseCurrencyBackGround(boolean isFocus, TradeType tradeType) {
        // Does nothing before the layout exists or after the fragment has detached.
        if (mCurrencyLayout == null || getActivity() == null) {
            return;
        }
        if (isFocus) {
            mCurrencyLayout.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_layout_with_focusable)));
        } else {
            mCurrencyLayout.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_layout)));
        }
    }

    public void doCollect(final boolean isAddCollent) {
        // Needs a market id. Code 4 adds the market to the custom list and 5 removes it.
        if (mCurrentTradePair == null || Misc.isEmptyOrNull(mCurrentTradePair.getMarketId())) {
            return;
        }
        Misc.add_delete_customtickers(isAddCollent ? 4 : 5, mCurrentTradePair.getMarketId(), null, true, (resultCode, message, result) -> {
            if (!isAdded()) {
                return;
            }
            Misc.showToast(getContext(), message);
            // On success the update time is reset to "0" so the next refresh fetches the pair list
            // again, the list is fetched now without using the reply, and the pair's custom flag
            // is updated.
            if (!Result.isFail(resultCode)) {
                Config.getInstance().saveCointoCoinUpdateTime("0");
                GetNewCTCSymbolsTask.execute(new OnTaskFinishedListener<TradingSelectorDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, TradingSelectorDao tradingSelectorDao) {
                    }
                }, getActivity());
                if (isAddCollent) {
                    mCurrentTradePair.setCustom("1");
                } else {
                    mCurrentTradePair.setCustom("0");
                }
            }
        });
    }

    private void getCoinPair(final boolean resetPair, final String marketId) {
        GetNewCTCSymbolsTask.execute(new OnTaskFinishedListener<TradingSelectorDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, TradingSelectorDao dao) {
                // Fetches the pair list, then applies a pair and loads rate, depth, balance,
                // orders and the price list. With resetPair the current pair is dropped and
                // marketId saved, so the lookup finds the same market again.
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), message);
                    return;
                }
                if (dao != null) {
                    if (resetPair) {
                        mCurrentTradePair = null;
                        Config.getInstance().saveTradeCoinID(marketId);
                    }
                    refreshCoinPair(dao);
                    getCurrentCurrencyRate();
                    getDepthAndOrderDetail(true, true);
                    getExchangeTradeCoin();
                    // MESSAGE_DELAYED is posted half a second after the reload.
                    handler.sendEmptyMessageDelayed(MESSAGE_DELAYED, 500);
                }
            }
        }, null);
    }

    public void getExchangeTradeCoin() {
        // Loads the other-exchange prices for the pair. A null reply empties the list.
        if (mCurrentTradePair == null) {
            return;
        }
        GetTradeCoinPriceTask.execute(mCurrentTradePair.getId(), new OnTaskFinishedListener<GetOfferPriceTask.OfferPrice>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetOfferPriceTask.OfferPrice offerPrice) {
                if (!isAdded()) return;

                if (offerPrice == null) {
                    List<GetOfferPriceTask.OfferPrice.Price> data = new ArrayList<>();
                    offerPrice_adapter.update(data);
                    return;
                }
                List<GetOfferPriceTask.OfferPrice.Price> dataList = new ArrayList<>();
                // Rows whose id is not in the local market config are dropped.
                for (int i = 0; i < offerPrice.getList().size(); i++) {
                    String id = offerPrice.getList().get(i).getId();
                    if (BKMarketConfigDBManager.getInstance().getMarketDao(id) != null)
                        dataList.add(offerPrice.getList().get(i));
                }
                offerPrice_adapter.setCurrency(mCurrentTradePair.getCurrency());
                offerPrice_adapter.update(dataList);
                // While expanded, the list is fixed at 180dp and MESSAGE_SCROLL is posted after half
                // a second.
                if (isOpen) {
                    ViewGroup.LayoutParams layoutParams = exchangeCoinList.getLayoutParams();
                    layoutParams.height = Misc.dpToPx(180);
                    exchangeCoinList.setLayoutParams(layoutParams);
                    handler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                }
            }
        });
    }

    /**
     * 获取当前的现金汇率
     * */
    private void getCurrentCurrencyRate() {
        // Fetches fiat rates and keeps the CNY or USD rate of the pair's quote currency. A
        // non-numeric value becomes 0.
        GetCurrentCurrencyRateTask.execute(new OnTaskFinishedListener<GetCurrentCurrencyRateTask.CurrentCurrencyRateDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao currentCurrencyRateDao) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), message);
                    return;
                }
                if (currentCurrencyRateDao == null || currentCurrencyRateDao.getRates() == null || currentCurrencyRateDao.getRates().isEmpty()) {
                    return;
                }
                mRateDaos = currentCurrencyRateDao.getRates();
                //找到对应的币种的汇率
                if (mRateDaos != null && !mRateDaos.isEmpty() && mCurrentTradePair != null) {
                    Map<String, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> stringRateDaoMap = new HashMap<>();
                    for (int i = 0; i < mRateDaos.size(); i++) {
                        stringRateDaoMap.put(mRateDaos.get(i).getCurrency(), mRateDaos.get(i));
                        if (mRateDaos.get(i).getCurrency().equals(mCurrentTradePair.getCurrency())) {
                            if (Currency.getInstance("CNY").getCurrencyCode().equals(mMoneyCurrency)) {
                                mCurrentCurrencyRate = Misc.isDouble(mRateDaos.get(i).getCny())?ConvertUtils.stringToDouble(mRateDaos.get(i).getCny(),0.0):0.0;
                            } else {
                                mCurrentCurrencyRate = Misc.isDouble(mRateDaos.get(i).getUsd())?ConvertUtils.stringToDouble(mRateDaos.get(i).getUsd(),0.0):0.0;
                            }
                        }
                    }
                    // The price hint is refreshed with the new rate.
                    refreshPriceMoneyTip(mCurrencyEdit.getText().toString(), mCurrentCurrencyRate);
                }
            }
        }, null);
    }

    private void refreshCoinPair(TradingSelectorDao dao){
        // A pair is chosen when none is selected, after a login change, or when the current pair
        // is not yet live, meaning status "0" or a publish time in the future.
        boolean isDelayedContract = false;
        if (mCurrentTradePair != null && !Misc.isEmptyOrNull(mCurrentTradePair.getPublishTime()) &&
                !Misc.isEmptyOrNull(mCurrentTradePair.getPublishStatus())) {
            isDelayedContract ="0".equals(mCurrentTradePair.getPublishStatus())
                    || ConvertUtils.stringToLong(mCurrentTradePair.getPublishTime(),0)*1000L > System.currentTimeMillis();
        }

        if (mCurrentTradePair == null || Config.getInstance().LoginStateChange || isDelayedContract) {
            // The id comes from the pending Config.tradePair first, then the saved trade coin id,
            // then the list's latest. An unpublished current pair keeps its own id.
            String id;
            if (TextUtils.isEmpty(Config.getInstance().tradePair))
                id = Config.getInstance().getTradeCoinID();
            else
                id = Config.getInstance().tradePair;
            if (Misc.isEmptyOrNull(id))
                id = dao.getLatest();

            if (!TextUtils.isEmpty(Config.getInstance().tradePair))
                Config.getInstance().tradePair = null;

            if (isDelayedContract)
                id =mCurrentTradePair.getId();


            // The id is compared with each item's id and market id, and the first match wins. With
            // no match the first item is taken.
            for (int i = 0; i < dao.getItems().size(); i++) {
                ContractSymbolDao contractSymbolDao = (ContractSymbolDao) dao.getItems().get(i);
                if (id.equals(contractSymbolDao.getId()) || id.equals(contractSymbolDao.getMarket_id())) {
                    mCurrentTradePair = Misc.conversion2TradePair(contractSymbolDao);
                    break;
                }
            }

            if (mCurrentTradePair == null && dao.getItems().size() != 0) {
                mCurrentTradePair = Misc.conversion2TradePair((ContractSymbolDao) dao.getItems().get(0));
            }
        }

        if (mCurrentTradePair != null) {
            refreshCurrencyAndSymbol(mCurrentTradePair);
        }
        // The login-change flag is consumed here.
        Config.getInstance().LoginStateChange = false;
    }


    private void refreshCoinPair(TradeDataUtil.TradePairData dao) {
        // Keeps the current pair unless a navigation request or a login change is pending. The id
        // is then chosen with the same priority as above, and the request is cleared.
        if (mCurrentTradePair != null && TextUtils.isEmpty(Config.getInstance().tradePair) && !Config.getInstance().LoginStateChange) {
            return;
        }

        String id;
        if (TextUtils.isEmpty(Config.getInstance().tradePair))
            id = Config.getInstance().getTradeCoinID();
        else
            id = Config.getInstance().tradePair;
        if (Misc.isEmptyOrNull(id))
            id = dao.getLatest();
        Config.getInstance().tradePair = null;
        refreshCoinPairById(id);
    }


    private void refreshCoinPairById(String id) {

        // Loads the cached pair data on first use. With no cache, the pair stays as it is.
        if (tradePairData == null)
            tradePairData = TradeDataUtil.getTradePairData(1);
        if (tradePairData == null) {
            return;
        }
        if (!Misc.isEmptyOrNull(id) && tradePairData.getAllTradingPair() != null) {

            // Walks every group until an entry's id matches; the outer check on find stops the
            // walk after the first match.
            boolean find = false;
            for (Map.Entry<String, List<ContractSymbolDao>> entry : tradePairData.getAllTradingPair().entrySet()) {
                if (find) {
                    break;
                }
                List<ContractSymbolDao> contractSymbolDaos = entry.getValue();
                if (contractSymbolDaos == null) {
                    continue;
                }

                for (int i = 0; i < contractSymbolDaos.size(); i++) {
                    ContractSymbolDao contractSymbolDao = contractSymbolDaos.get(i);
                    if (id.equals(contractSymbolDao.getId())) {
                        mCurrentTradePair = Misc.conversion2TradePair(contractSymbolDao);
                        find=true;
                        break;
                    }
                }
            }
        }
        if (mCurrentTradePair != null) {
            refreshCurrencyAndSymbol(mCurrentTradePair);
        }
    }

    private void refreshCoinPair() {
        if (tradePairData == null)
            tradePairData = TradeDataUtil.getTradePairData(1);
        if (tradePairData == null) {
            return;
        }

        // The market id is used only when Config carries one and no symbol id; otherwise the
        // symbol id is looked up.
        boolean useMarketId = !Misc.isEmptyOrNull(Config.getInstance().tradePair) && Misc.isEmptyOrNull(Config.getInstance().tradePair_symbol_id);

        String id;
        if (useMarketId)
            id = Config.getInstance().tradePair;
        else
            id = Config.getInstance().tradePair_symbol_id;
        TradePair tradePair = null;
        if (!Misc.isEmptyOrNull(id) && tradePairData.getAllTradingPair() != null) {
            boolean find = false;
            for (Map.Entry<String, List<ContractSymbolDao>> entry : tradePairData.getAllTradingPair().entrySet()) {
                if (find) {
                    break;
                }
                List<ContractSymbolDao> contractSymbolDaos = entry.getValue();
                if (contractSymbolDaos == null) {
                    continue;
                }
                for (int i = 0; i < contractSymbolDaos.size(); i++) {
                    ContractSymbolDao contractSymbolDao = contractSymbolDaos.get(i);
                    if (id.equals((useMarketId ? contractSymbolDao.getMarketId() : contractSymbolDao.getId()))) {
                        tradePair = Misc.conversion2TradePair(contractSymbolDao);
                        find = true;
                        break;
                    }
                }
            }
        }

        // When the id is not in the cache the server is asked, and a successful reply that
        // contains a pair applies it later.
        if (tradePair == null) {
            GetSelectTradePairTask.execute(id,(useMarketId ? "market" : ""),(errorCode, errorMsg, result) -> {
                if (Result.isSuccess(errorCode)) {
                    if (result != null && result.getShiftSymbol() != null) {
                        mCurrentTradePair = result.getShiftSymbol();
                        refreshCurrencyAndSymbol(mCurrentTradePair);
                    }
                }
            },getActivity());
        } else {
            mCurrentTradePair = tradePair;
            refreshCurrencyAndSymbol(mCurrentTradePair);
        }
        // The Config requests are cleared only if some pair is selected at this moment, which may
        // still be the previous one while the server lookup is running.
        if(mCurrentTradePair!=null) {
            Config.getInstance().tradePair = null;
            Config.getInstance().tradePair_symbol_id = null;
        }
    }

    private void getDepthAndOrderDetail(boolean needReset, boolean isWssOrAuto) {
        // Reloads depth, balance, orders and child parameters for the current pair. needReset
        // forces a slider reset once the balance arrives, and isWssOrAuto is passed inverted to
        // the order list.
        if (mCurrentTradePair == null) {
            return;
        }
        if (mOrderBookView != null) {
            // The order book gets the reference market id and publish state. Its finish callback
            // fetches the pair list again with a reset to the same market.
            mOrderBookView.refreshBookViewStatus(mCurrentTradePair.getConsult_market_id(), mCurrentTradePair.getPublishTime(), mCurrentTradePair.getPublishStatus(), new OrderBookView.OnFinishTouchListener() {
                @Override
                public void onFinish() {
                    getCoinPair(true, mCurrentTradePair.getMarketId());
                }
            });
        }

        // A mix of more than one exchange uses the aggregate chart. Otherwise an unpublished pair
        // hides the depth chart and shows the reference price.
        if (mCurrentTradePair.getMixExchange() != null && mCurrentTradePair.getMixExchange().size() > 1) {
            mDepthAggregateMapView.setVisibility(View.VISIBLE);
            mDepthMapView.setVisibility(View.GONE);
        } else {
            mDepthAggregateMapView.setVisibility(View.GONE);
            if ( ConvertUtils.stringToLong(mCurrentTradePair.getPublishTime(),0)*1000L-System.currentTimeMillis()>0
                    || "0".equals(mCurrentTradePair.getPublishStatus())){ // 尚未发布或未开放时，显示参考价
                mDepthMapView.setVisibility(View.INVISIBLE);
                getConsultPrice(mCurrentTradePair.getConsult_market_id());
            }else {
                mDepthMapView.setVisibility(View.VISIBLE);
            }
        }
        getCoinToCoinDepth(false);
        getCurrentBalance(mCurrentTradePair.getCoin(), mCurrentTradePair.getStd_coin(), mCurrentTradePair.getToken(), mCurrentTradePair.getStd_token(), mCurrentTradePair.getId(), needReset);
        updateChildFragmentParam();

        if (getChildOrderListFragment() != null) {
            getChildOrderListFragment().getCurrentOrderList(!isWssOrAuto);
        }
    }

    private void getConsultPrice(String id) {
        // Without a reference market there is nothing to show.
        if (Misc.isEmptyOrNull(id)) {
            return;
        }
        GetMarketTickerRichTask richTask = new GetMarketTickerRichTask();
        richTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                if (result != null) {
                    Ticker ticker = (Ticker) result;
                    if (ticker.originalPrice != null && mOrderBookView!=null) {
                        // The reference last price is shown in the book and also filled into the
                        // price field.
                        mOrderBookView.refreshConsultPrice(String.valueOf(ticker.originalPrice.last)
                                , mCurrentTradePair == null || Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) ? 2 :
                                        Integer.parseInt(mCurrentTradePair.getDecimal()));
                        setPriceToEdit(String.valueOf(ticker.originalPrice.last));
                    }
                }
            }
        });
        richTask.execute(new String[]{id, ""});
        // The reference ticker subscription is cancelled and added again on the general socket, so
        // later pushes keep the price current.
        subConsultTicker(id, "cancel");
        subConsultTicker(id, "add");
    }

    private void getCoinToCoinDepth(boolean isWssOrAuto) {
        if (mCurrentTradePair == null) {
            return;
        }
        // decimal is captured now; the callbacks use it to format and fall back to 2 when it is
        // missing.
        final String decimal = mCurrentTradePair.getDecimal();


        if (mCurrentTradePair.getMixExchange() != null && mCurrentTradePair.getMixExchange().size() > 1) {

            // Mixed pairs fetch each exchange's book, keep the selected exchanges (all when none
            // are selected), merge them and align the result to the book's step.
            GetCoinToCoinSourceDepthTask.execute(mCurrentTradePair.getId(), new OnTaskFinishedListener<CoinToCoinSourceDepthDao>() {
                        @Override
                        public void onTaskFinished(int errorCode, String errorMsg, CoinToCoinSourceDepthDao result) {
                            // Either reply ends the refresh: isRefreshing is cleared and the pull
                            // header closes.
                            isRefreshing = false;
                            if (isAdded()) {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.finishRefresh();
                                }
                                if (Result.isFail(errorCode)) {
                                    Misc.showToast(getActivity(), errorMsg);
                                } else {
                                    if (result != null) {

                                        int digit = Misc.isEmptyOrNull(decimal) ? 2 : Integer.parseInt(decimal);
                                        mOrderBookView.setDepthMaxLevel(result.getDepth_map());
                                        bkDepthMerger.clearAll();
                                        if (result.getItems() != null && result.getItems().size() != 0) {
                                            Map<String,ExchangeDao > selectExchanges = mOrderBookView.getCurSelectExchanges();

                                            List<ExchangeDepthDao> remoteResults = new ArrayList<>();
                                            if (selectExchanges == null || selectExchanges.isEmpty()) {
                                                remoteResults.addAll(result.getItems());
                                            } else {
                                                for (ExchangeDepthDao item : result.getItems()) {
                                                    if (selectExchanges.containsKey(item.getExchange())) {
                                                        remoteResults.add(item);
                                                    }
                                                }
                                            }
                                            // 合并所选交易所的深度
                                            Map<String, List<List<String>>> mergeResult = bkDepthMerger.mergeMultiExchangeFull(remoteResults, digit);

                                            // A zero step falls back to one unit of the last
                                            // decimal place, 10^-digit, so digit 4 gives 0.0001.
                                            double stepVal = ConvertUtils.stringToDouble(mOrderBookView.getCurrentStepValue() ,0.0);
                                            BigDecimal bd0 = BigDecimal.ZERO;
                                            BigDecimal stepValD = BigDecimal.valueOf(stepVal) ;
                                            if ( bd0.compareTo(stepValD) == 0){
                                                stepVal =  Math.pow(10,-digit) ;
                                            }

                                            List<List<String>> asks = BKDepthMerger.alignPriceStep(mergeResult.get("asks"), stepVal, digit, true);
                                            List<List<String>> bids = BKDepthMerger.alignPriceStep(mergeResult.get("bids"), stepVal, digit, false);
                                            // Bids are reversed after alignment and before the
                                            // book draws them.
                                            Collections.reverse(bids);
                                            mOrderBookView.refresh(asks, bids, String.valueOf(digit), null);
                                            mLast = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit));
                                            mOrderBookView.refreshLastAndMarkPrice(mLast, "", digit);
                                            // Best ask and bid are read back from the book after
                                            // it redraws.
                                            mAsksOne = mOrderBookView.getAskOne();
                                            mBidsOne = mOrderBookView.getBidsOne();

                                            // The price field is offered the best ask for a buy or
                                            // the best bid for a sell, subject to
                                            // refreshCurrentDepth's typing rules.
                                            if (Misc.isDouble(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit))
                                                    && !Misc.isEmptyOrNull(decimal)
                                                    && !Misc.isEmptyOrNull(mAsksOne)
                                                    && !Misc.isEmptyOrNull(mBidsOne)) {

                                                if (TradeType.BUY.equals(mTradeType)) {
                                                    refreshCurrentDepth(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit),
                                                            FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mAsksOne, 0.0), digit)
                                                            , isWssOrAuto);
                                                } else {
                                                    refreshCurrentDepth(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit),
                                                            FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mBidsOne, 0.0), digit)
                                                            , isWssOrAuto);
                                                }
                                            }

                                            // The merged last price sets the scale of the
                                            // aggregate chart.
                                            tradePrice = ConvertUtils.stringToDouble(result.getLast(), 0.0);
                                            refreshSourceDepthMapView(remoteResults, stepVal, tradePrice);

                                        }
                                    }
                                }
                            }
                        }
                    }
                    , null);

        } else {

            // Single exchange: the book is fetched with mCurrentDepthIndex as the step.
            GetCoinToCoinDepthTask.execute(mCurrentTradePair.getId(), String.valueOf(mCurrentDepthIndex), new OnTaskFinishedListener<GetCoinToCoinDepthTask.CoinToCoinDepthDao>() {
                        @Override
                        public void onTaskFinished(int errorCode, String errorMsg, GetCoinToCoinDepthTask.CoinToCoinDepthDao result) {
                            isRefreshing = false;
                            if (isAdded()) {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.finishRefresh();
                                }
                                if (Result.isFail(errorCode)) {
                                    Misc.showToast(getActivity(), errorMsg);
                                } else {
                                    // A reply for another pair, or for a step that has since
                                    // changed, is discarded; a slow reply for step 1 that lands
                                    // after the user picked step 2 is ignored.
                                    if (result != null) {
                                        //判断返回的symbol id 是不是当前选中的币种category id
                                        if (Misc.isEmptyOrNull(result.getCallback().getSymbol_id())
                                                || !result.getCallback().getSymbol_id().equals(mCurrentTradePair.getId())
                                                || result.getCallback().getStep() != mCurrentDepthIndex) {
                                            return;
                                        }

                                        int digit = Misc.isEmptyOrNull(decimal) ? 2 : Integer.parseInt(decimal);
                                        mOrderBookView.setDepthMaxLevel(result.getDepth_map());
                                        mOrderBookView.refresh(result.getAsks(), result.getBids(), String.valueOf(digit), null);
                                        mLast = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit));
                                        mOrderBookView.refreshLastAndMarkPrice(mLast, "", digit);
                                        mAsksOne = mOrderBookView.getAskOne();
                                        mBidsOne = mOrderBookView.getBidsOne();

                                        if (Misc.isDouble(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit))
                                                && !Misc.isEmptyOrNull(decimal)
                                                && !Misc.isEmptyOrNull(mAsksOne)
                                                && !Misc.isEmptyOrNull(mBidsOne)) {

                                            if (TradeType.BUY.equals(mTradeType)) {
                                                refreshCurrentDepth(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit),
                                                        FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mAsksOne, 0.0), digit)
                                                        , isWssOrAuto);
                                            } else {
                                                refreshCurrentDepth(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit),
                                                        FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mBidsOne, 0.0), digit)
                                                        , isWssOrAuto);
                                            }
                                        }

                                        tradePrice = ConvertUtils.stringToDouble(result.getLast(), 0.0);
                                        // The depth chart uses the last price as its scale.
                                        refreshDepthMapView(result.getAsks(), result.getBids(), (float) tradePrice);
                                    }
                                }
                            }
                        }
                    }
                    , null);
        }
    }

    public void reSet() {
        // Queues MESSAGE_DELAYED for the handler half a second after the reset.
        handler.sendEmptyMessageDelayed(MESSAGE_DELAYED, 500);
        // Clears per-pair state: last price, notices, best prices and inputs. It also restores the
        // float button, side colors and submit text, and relabels the pair.
        tradePrice = 0.00;
        mUserAddAndSubtract = false;
        mAnnouncement = null;
        // Status 2 keeps the button gone. Otherwise status 0 places it shown and status 1 slid
        // out, both with no animation time.
        if (Config.getInstance().getFloatCustomStatus() == 2) {
            mMultiBtn.setVisibility(View.GONE);
        } else {
            mMultiBtn.setVisibility(View.VISIBLE);
            if (Config.getInstance().getFloatCustomStatus() == 0) {
                showFloatImage(0);
            } else {
                hideFloatImage(0);
            }
        }

        if (mCurrencyEdit != null && mNewAmountEdit != null) {
            mNewAmountEdit.setText("");
            // Saving is disabled so a restored view state cannot refill the fields with the
            // previous pair's values.
            mNewAmountEdit.setSaveEnabled(false);

            mCurrencyEdit.setText("");
            mCurrencyEdit.setSaveEnabled(false);

            mIceInputLayout.reSet();
            mTWAPOrderLayout.reSet();
            mFullStopLayout.reSet();

            mOrderBookView.setLastPrice("--");
            mOrderBookView.setLastMoneyPrice("--");
            mCurrencyHint.setText("");
            mCoinTransferLayout.setAmountHint("--");
            mCoinTransferLayout.setAmount("--");
            mTipNotSupportLayout.setVisibility(View.GONE);
            mTipNotSupportText.setText("");
            volSeekBar.setProgress(0f);

            mDepthMapView.setCoinToCoinData(null, null, 0, 0f, mCurrentDepthIndex);
        }

        if (mBuySellTypeView != null) {
            mBuySellTypeView.setSelectIndex(mTradeType.getId());
        }
        //set background
        mCurrencyLayout.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_layout)));
        mCurrencyEdit.setBackground(null);

        if (mTradeType.equals(TradeType.BUY)) {
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_green_r2 : R.attr.button_bg_red_r2)));
            if (Config.getInstance().getUserIsLogin() && mCurrentTradePair != null)
                mSubmit.setDefaultText(SecurityPassWordLockViewHelper.getInstance().passWordLocked() ? getResources().getString(R.string.public_tip_lock_exchange) : getResources().getString(R.string.spot_trade_buy) + " " + mCurrentTradePair.getSymbol());
            else
                mSubmit.setDefaultText(getResources().getString(R.string.account_login));
        } else if (mTradeType.equals(TradeType.SELL)) {
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_red_r2 : R.attr.button_bg_green_r2)));
            if (Config.getInstance().getUserIsLogin() && mCurrentTradePair != null)
                mSubmit.setDefaultText(SecurityPassWordLockViewHelper.getInstance().passWordLocked() ? getResources().getString(R.string.public_tip_lock_exchange) : getResources().getString(R.string.spot_sell_button) + " " + mCurrentTradePair.getSymbol());
            else
                mSubmit.setDefaultText(getResources().getString(R.string.account_login));
        }
        // Best prices and last are blanked so reverseBackGround cannot refill the price from the
        // old pair before new depth arrives.
        mAsksOne = "";
        mBidsOne = "";
        mLast = "";

        if (mCurrentTradePair != null && coin != null) {
            coin.setText(mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency() + " " + getActivity().getResources().getString(R.string.spot_exchange_market));
        }
        if (mCurrentTradePair != null && mCoinTv != null){
            mCoinTv.setText(mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
        }
        reSetOrderBookHeight();
    }



    /**
     * Carries three depth groupings of the same exchange list: the first entry, the first two
     * entries, and all entries. A group that does not apply is an empty list, never null, so
     * callers can iterate without checks.
     * Holds three lists of the same item type together so they can be returned as one value.
     */
    private static class SplitResult<T> {
        final List<T> oneItems;      // 第一条数据
        final List<T> oneAddTwoItems; // 前两条数据（可能为空列表）
        final List<T> allItems;      // 全部数据

        SplitResult(List<T> oneItems, List<T> oneAddTwoItems, List<T> allItems) {
            this.oneItems = oneItems;
            this.oneAddTwoItems = oneAddTwoItems;
            this.allItems = allItems;
        }
    }

    /**
     * 安全的列表分割方法
     *
     * @param list 输入列表
     * @return SplitResult<T> 包含三个分割列表的结果对象
     */
    private SplitResult<ExchangeDepthDao> safeSplitExchangeList(List<ExchangeDepthDao> list) {
        // 1. 空值检查和防御性复制
        if (list == null || list.isEmpty()) {
            // 返回空列表的分割结果
            return new SplitResult<>(
                    new ArrayList<>(),  // 第一条
                    new ArrayList<>(),  // 前两条
                    new ArrayList<>()   // 全部
            );
        }

        // 2. 列表大小检查
        if (list.size() == 1) {
            // 只有1个元素的情况
            List<ExchangeDepthDao> oneItem = new ArrayList<>(list);
            // One exchange: only the first group is filled. The two-exchange and all-exchange
            // groups stay empty, so processOtherExchanges adds no series.
            return new SplitResult<>(
                    oneItem,            // 第一条
                    new ArrayList<>(),  // 前两条（空列表）
                    new ArrayList<>()   // 全部（空列表）
            );
        }

        if (list.size() == 2) {
            // 只有2个元素的情况
            List<ExchangeDepthDao> oneItem = new ArrayList<>(list.subList(0, 1));
            // Two exchanges: the first one alone, and both together.
            List<ExchangeDepthDao> twoItems = new ArrayList<>(list);  // 包含两个元素
            return new SplitResult<>(
                    oneItem,            // 第一条
                    twoItems,           // 前两条
                    new ArrayList<>()   // 全部（空列表）
            );
        }

        // 3. 正常情况：列表有3个或更多元素
        // 第一条数据
        List<ExchangeDepthDao> oneItem = new ArrayList<>(list.subList(0, 1));

        // 前两条数据
        List<ExchangeDepthDao> twoItems = new ArrayList<>(list.subList(0, 2));

        // 全部数据（防御性复制）
        List<ExchangeDepthDao> allItems = new ArrayList<>(list);

        // Three or more exchanges: [A, B, C, D] gives [A], [A, B] and [A, B, C, D].
        return new SplitResult<>(
                oneItem,
                twoItems,
                allItems
        );
    }

    /**
     * 逐个处理交易所的深度数据，以交易所名称为键
     */
    private void processMainExchanges(List<ExchangeDepthDao> oneItems,
                                               Map<String, List<DepthDataBean>> buyDataMap,
                                               Map<String, List<DepthDataBean>> sellDataMap,
                                               double plies, int priceIndex) {
        // Each exchange becomes a chart series keyed by its English site name, or by its raw site
        // key when the site is not in the local config. Asks and bids are aligned to the step,
        // with the flag true for asks and false for bids.
        for (ExchangeDepthDao item : oneItems) {
            List<DepthDataBean> buyList;
            List<DepthDataBean> sellList;
            String name;
            if (BKMarketConfigDBManager.getInstance().getSite(item.getSite_key()) != null){
                name = BKMarketConfigDBManager.getInstance().getSite(item.getSite_key()).getNameEn();
            }else {
                name = item.getSite_key();
            }

            sellList = convertToDepthDataBeans(
                    BKDepthMerger.alignPriceStep(item.getAsks(), plies, priceIndex, true)
            );
            buyList = convertToDepthDataBeans(
                    BKDepthMerger.alignPriceStep(item.getBids(), plies, priceIndex, false)
            );

            // A later series with the same name replaces an earlier one in both maps.
            sellDataMap.put(name, sellList);
            buyDataMap.put(name, buyList);
        }
    }

    /**
     * 合并多个交易所的深度数据；不超过三个时以最后一个交易所命名，否则命名为 Others
     */
    private void processOtherExchanges(List<ExchangeDepthDao> oneAddtwoItem,
                                        Map<String, List<DepthDataBean>> buyDataMap,
                                        Map<String, List<DepthDataBean>> sellDataMap,
                                        double plies, int priceIndex) {

        if (oneAddtwoItem.isEmpty()) {
            return;
        }
        String others = "Others";

        // Groups of up to three exchanges take the last exchange's name; larger groups are named
        // Others.
        if (oneAddtwoItem.size() <= 3){
            ExchangeDepthDao lastItem = oneAddtwoItem.get(oneAddtwoItem.size() - 1);
            if (BKMarketConfigDBManager.getInstance().getSite(lastItem.getSite_key()) != null){
                others = BKMarketConfigDBManager.getInstance().getSite(lastItem.getSite_key()).getNameEn();
            }else {
                others = lastItem.getSite_key();
            }
        }

        // The group is merged into one book, then aligned and converted the same way as a single
        // exchange.
        Map<String, List<List<String>>> mapData = bkDepthMerger.mergeMultiExchangeFull(oneAddtwoItem, priceIndex);

        List<DepthDataBean> sellList;
        List<DepthDataBean> buyList;

        List<List<String>> asks = BKDepthMerger.alignPriceStep(mapData.get("asks"), plies, priceIndex, true);
        List<List<String>> bids = BKDepthMerger.alignPriceStep(mapData.get("bids"), plies, priceIndex, false);

        sellList = convertToDepthDataBeans(asks);
        buyList = convertToDepthDataBeans(bids);


        // The merged series is added after those already present, since both maps keep insertion
        // order.
        sellDataMap.put(others, sellList);
        buyDataMap.put(others, buyList);
    }

    /**
     * 将字符串列表转换为DepthDataBean列表
     */
    private List<DepthDataBean> convertToDepthDataBeans(List<List<String>> priceVolumeList) {
        // Returns an empty list for null. Rows with fewer than two entries or numbers that do not
        // parse are skipped instead of stopping the conversion.
        List<DepthDataBean> result = new ArrayList<>();

        if (priceVolumeList == null) {
            return result;
        }

        for (List<String> item : priceVolumeList) {
            if (item == null || item.size() < 2) {
                continue;
            }

            try {
                float price = Float.parseFloat(item.get(0));   // 索引0是价格
                float volume = Float.parseFloat(item.get(1));  // 索引1是成交量

                DepthDataBean bean = new DepthDataBean();
                bean.setPrice(price);
                bean.setVolume(volume);
                result.add(bean);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 刷新多交易所聚合深度图数据
     */
    private void refreshSourceDepthMapView(List<ExchangeDepthDao> list, double plies, double volumeScale) {
        // Builds chart series from the exchange books. With [A, B, C]: A alone is named A, [A, B]
        // is named B, and [A, B, C] is named C. With four or more exchanges the full merge is
        // named Others.
        if (list == null) {
            return;
        }
        // Price decimals default to 2.
        int priceIndex = Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) ? 2 : Integer.parseInt(mCurrentTradePair.getDecimal());
        // 初始化Map
        Map<String, List<DepthDataBean>> buyDataMap = new LinkedHashMap<>(); // 使用LinkedHashMap保持顺序
        Map<String, List<DepthDataBean>> sellDataMap = new LinkedHashMap<>();

        // 使用安全的分割方法
        SplitResult<ExchangeDepthDao> splitResult = safeSplitExchangeList(list);

        List<ExchangeDepthDao> oneItem = splitResult.oneItems;
        List<ExchangeDepthDao> oneAddtwoItem = splitResult.oneAddTwoItems;
        List<ExchangeDepthDao> allItems = splitResult.allItems;


        // 处理第一条数据
        processMainExchanges(oneItem, buyDataMap, sellDataMap, plies, priceIndex);

        // 处理前两条及全部数据的合并深度
        processOtherExchanges(oneAddtwoItem, buyDataMap, sellDataMap, plies, priceIndex);
        processOtherExchanges(allItems, buyDataMap, sellDataMap, plies, priceIndex);

        // Series, decimals, volume scale and depth step go to the aggregate chart.
        mDepthAggregateMapView.setCoinToCoinMultiData(buyDataMap, sellDataMap, priceIndex, (float) volumeScale, mCurrentDepthIndex);
    }

    private void refreshDepthMapView(List<List<String>> asks, List<List<String>> bids, float volMax) {
        // Each row is read as price at index 0 and volume at index 1.
        List<DepthDataBean> sellList = new ArrayList<>();
        for (int i = 0; i < asks.size(); i++) {
            DepthDataBean bean = new DepthDataBean();
            bean.setPrice(Float.parseFloat(asks.get(i).get(0)));
            bean.setVolume(Float.parseFloat(asks.get(i).get(1)));
            sellList.add(bean);
        }
        List<DepthDataBean> buyList = new ArrayList<>();
        for (int i = 0; i < bids.size(); i++) {
            DepthDataBean bean = new DepthDataBean();
            bean.setPrice(Float.parseFloat(bids.get(i).get(0)));
            bean.setVolume(Float.parseFloat(bids.get(i).get(1)));
            buyList.add(bean);
        }
        int priceIndex = Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) ? 2 : Integer.parseInt(mCurrentTradePair.getDecimal());
        mDepthMapView.setCoinToCoinData(buyList, sellList, priceIndex, volMax, mCurrentDepthIndex);

    }

    /**
     * 获取当前交易币种余额
     */
    private void getCurrentBalance(String coinId, String symbol, String currency, String source, String stdCoin, boolean hasPwd) {
        // Fetches available balances. A reply is used only when its symbol id matches the current
        // pair, so a late reply for an earlier pair is ignored.
        GetCurrentTradePairBalanceTask.execute(coinId, symbol, currency, source, stdCoin, stdCoin, new OnTaskFinishedListener<GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao dao) {
                if (!CoinToCoinFragment.this.isAdded()) {
                    return;
                }
                // Schedules LOOP_REFRESH after 10 seconds on every response, including login and
                // failure results.
                handler.sendEmptyMessageDelayed(LOOP_REFRESH, 10000L);
                // A need-login reply zeroes both balances and redraws them.
                if (Result.isNeedLogin(code)) {
                    mCurrentCurrencyBalance = 0d;
                    mCurrentSymbolBalance = 0d;
                    refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance, mTradeType, hasPwd);
                } else if (!Result.isFail(code) && dao != null && !Misc.isEmptyOrNull(dao.getCallback().getSymbol_id()) && dao.getCallback().getSymbol_id().equals(mCurrentTradePair.getId()) ) {
                    mCurrentCurrencyBalance = ConvertUtils.stringToDouble(dao.getCurrencyBalance().getAvailable(), 0.00);
                    mCurrentSymbolBalance = ConvertUtils.stringToDouble(dao.getSymbolBalance().getAvailable(), 0.00);
                    // The support flags decide which not-supported message is written for the
                    // symbol.
                    if (dao.isSupportDeposit() && dao.isSupportWithdraw()) {
                        mTipNotSupportLayout.setVisibility(View.GONE);
                        mTipNotSupportText.setText("");
                    } else {
                        if (mCurrentTradePair != null) {
                            if (dao.isSupportDeposit() == false && dao.isSupportWithdraw() == false) {
                                mTipNotSupportText.setText(mCurrentTradePair.getSymbol() + getResources().getString(R.string.msg__not_support_deposit_and_withdraw));
                            } else if (dao.isSupportDeposit() == false) {
                                mTipNotSupportText.setText(mCurrentTradePair.getSymbol() + getResources().getString(R.string.msg__not_support_deposit));
                            } else {
                                mTipNotSupportText.setText(mCurrentTradePair.getSymbol() + getResources().getString(R.string.msg__not_support_withdraw));
                            }
                        }

                        mTipNotSupportLayout.setVisibility(View.GONE);
                    }
                    // The transfer icon appears when transfers are supported and opens transfer
                    // type 17.
                    if (mCoinTransferLayout.getTransferIc() != null){
                        mCoinTransferLayout.getTransferIc().setVisibility(dao.isSupportTransfer() ? View.VISIBLE : View.GONE);
                        mCoinTransferLayout.getTransferIc().setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                goToTransfer(17);
                            }
                        });
                    }
                    // Balances are redrawn, and the child list is told the coins for its deposit
                    // prompt.
                    refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance, mTradeType, hasPwd);
                    if (getChildOrderListFragment() != null){
                        getChildOrderListFragment().updateShowDeposit(getTradePair(), dao.coin, dao.std_coin, mTradeType);
                    }
                }
            }
        }, null);
    }

    private void refreshCurrentDepth(String lastPer, String lastMoney, boolean isClear) {
        // Sets the last price and its fiat value (last × rate, e.g. 100 × 7.1 = 710), then may
        // fill the price field with lastMoney. With isClear true, as socket pushes pass, it fills
        // only an empty field while mUserInput is false. With false, it fills unless mUserInput is
        // true and the field holds text.
        lastMoney = ConvertUtils.reverseReplaceSeparator(lastMoney);

        mOrderBookView.setLastPrice(lastPer);
        mLast = ConvertUtils.reverseReplaceSeparator(lastPer);
        int num = Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) ? 2 : Integer.parseInt(mCurrentTradePair.getDecimal());
        mOrderBookView.setLastMoneyPrice(String.format(getString(R.string.tip_exchange_convert_money), currency, FormatUtils.formatTsOnly(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mLast, 0.00) * mCurrentCurrencyRate, num))));
        if (isClear) {
            if (mUserInput || !Misc.isEmptyOrNull(mCurrencyEdit.getText().toString())) {
                return;
            }
            mCurrencyEdit.setText(lastMoney);
            mCurrencyEdit.setSelection(lastMoney.length());
        } else {
            if (mUserInput && !Misc.isEmptyOrNull(mCurrencyEdit.getText().toString())) {
                return;
            }
            mCurrencyEdit.setText(lastMoney);
            mCurrencyEdit.setSelection(lastMoney.length());
        }
    }

    private void openAnim() {
        // Opens the price list: it sets isOpen, shows the divider and backdrop, fades the backdrop
        // in, grows the list to 180dp over 300 ms and turns the arrow.
        if (mCurrentTradePair != null) {
            GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, GoogleAnalystics.VIEWMARKET, mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
        }
        isOpen = true;
        line.setVisibility(View.VISIBLE);
        if (openAnimator == null) {
            openAnimator = createDropAnimator(0, Misc.dpToPx(180));
        }
        exchangeCoinListBack.setVisibility(View.VISIBLE);
        Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(300);
        exchangeCoinListBack.startAnimation(alpha);
        openAnimator.start();
        AnimationUtils.openRotate(showExchangeIcon, 0f, 180f, 300);
    }

    private void closeAnimate() {
        // Closing reverses the open; the backdrop is hidden only when its fade-out ends.
        isOpen = false;
        line.setVisibility(View.GONE);

        if (closeAnimator == null) {
            closeAnimator = createDropAnimator(Misc.dpToPx(180), 0);
        }

        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                exchangeCoinListBack.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        exchangeCoinListBack.startAnimation(animation);

        closeAnimator.start();
        AnimationUtils.openRotate(showExchangeIcon, 180, 360, 300);
    }

    private ValueAnimator createDropAnimator(int start, int end) {
        // Each frame writes the animated height into the list's layout params.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (exchangeCoinList != null) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = exchangeCoinList.getLayoutParams();
                    layoutParams.height = value;
                    exchangeCoinList.setLayoutParams(layoutParams);
                }
            }
        });
        animator.setDuration(300);
        return animator;
    }

    public void setCoinMessage(TradePair tradePair) {
        // Lets another screen preset the pair. null is ignored.
        if (tradePair != null) {
            mCurrentTradePair = tradePair;
        }
    }

    private double getCanBuyOrSellTotal() {
        // Cap for the main form. It returns 0 while the rate is unknown or a buy has no price.
        // Market buy: currency balance. Limit buy: currency balance / price, e.g. 1000 / 250 = 4.
        // Sell: symbol balance. Each is rounded to the amount decimals.
        try {
            double totalNum = 0;
            if (mCurrentCurrencyRate > 0) {
                if (TradeType.BUY.equals(mTradeType) && (Misc.isEmptyOrNull(mCurrencyEdit.getText().toString()) || mCurrencyEdit.getText().toString().equals("0")) ) {
                    return 0;
                }
                if (OrderType.isMarketOrder(mCurrentTradeType)) {
                    if (TradeType.BUY.equals(mTradeType)) {
                        totalNum = numberForDecimal(mCurrentCurrencyBalance);
                    } else {
                        totalNum = numberForDecimal(mCurrentSymbolBalance);
                    }
                } else {
                    if (TradeType.BUY.equals(mTradeType)) {
                        totalNum = numberForDecimal(mCurrentCurrencyBalance / Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mCurrencyEdit.getText().toString())));
                    } else {
                        totalNum = numberForDecimal(mCurrentSymbolBalance);
                    }
                }
            }
            return totalNum;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private double getFullStopCanBuyOrSellTotal() {
        // Full-stop cap: the same rules, except that a buy divides by the entrusted price.
        try {
            double totalNum = 0;
            if (mCurrentCurrencyRate > 0) {
                if (TradeType.BUY.equals(mTradeType) && (Misc.isEmptyOrNull(mFullStopLayout.getFullStopEntrustedPriceEditString())|| mFullStopLayout.getFullStopEntrustedPriceEditString().equals("0")) ) {
                    return 0;
                }
                if(TradeType.BUY.equals(mTradeType)){
                    totalNum = numberForDecimal(mCurrentCurrencyBalance / Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopEntrustedPriceEditString())));
                }else {
                    totalNum = numberForDecimal(mCurrentSymbolBalance);
                }


            }
            return totalNum;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private double numberForDecimal(double number) {
        // Rounds with FormatUtils.formatAmount to the pair's amount decimals, or 4 places without
        // a pair.
        return FormatUtils.formatAmount(number, mCurrentTradePair == null ? 4 : Integer.parseInt(mCurrentTradePair.getAmountDecimal()));
    }

    private void refreshCurrencyAndSymbol(TradePair tradePair) {
        // Applies a pair to the screen: details, order type, child parameters, filters, hints,
        // labels, submit text, rate, risk banner and notices.
        if (tradePair != null && !Misc.isEmptyOrNull(tradePair.getId())) {
            refreshPairDetail(tradePair.getId());
        }

        // Pairs with risk type 1 run CheckSpotLicenseTask.
        if(tradePair != null && tradePair.getRiskType() == 1){
            CheckSpotLicenseTask.execute();
        }


        // An unpublished pair that offers type "7" is switched to it. Otherwise the current type
        // is kept, or limit is used when no label is known.
        if (tradePair.getShiftType() != null &&
                !tradePair.getShiftType().isEmpty() &&
                !Misc.isEmptyOrNull(tradePair.getPublishTime()) &&
                ("0".equals(tradePair.getPublishStatus()) || ConvertUtils.stringToLong(tradePair.getPublishTime(), 0) * 1000 > System.currentTimeMillis()) &&
                tradePair.getShiftType().contains("7")) {
            selectedTradeType("7", getContext().getResources().getString(R.string.spot_buy_new), false);
        } else {
            boolean hasNotType = Misc.isEmptyOrNull(String.valueOf(mCurrentTradeType)) || Misc.isEmptyOrNull(mCurrentTradeTypeString);
            // Fall back to the limit type when no previous order type is known
            selectedTradeType(hasNotType ? "1" : String.valueOf(mCurrentTradeType)
                    , hasNotType ? getContext().getResources().getString(R.string.spot_buy_limit) : mCurrentTradeTypeString, false);
        }

        updateChildFragmentParam();

        SpotOrderListFragment spotOrderListFragment = getChildOrderListFragment();
        if (spotOrderListFragment != null) {
            spotOrderListFragment.setDecimal(tradePair.getDecimal());
            spotOrderListFragment.setTradePairId(tradePair.getId());
        }
        // The book is keyed by lowercase symbol plus currency, so ABC/XYZ becomes "abcxyz", the
        // same form as the trade_pair field of socket messages.
        mOrderBookView.setExchangeDaoList(mCurrentTradePair.getSymbol().toLowerCase() + mCurrentTradePair.getCurrency().toLowerCase(), tradePair.getMixExchange());
        mGoToMarket.setVisibility("0".equals(tradePair.getMarketId()) ? View.GONE : View.VISIBLE);

        // The price filters take the pair's decimals and the amount filter its amount decimals,
        // each 4 when missing.
        mFilter.setPointLength(tradePair.getDecimal() == null ? 4 : Integer.parseInt(tradePair.getDecimal()));
        mTPFilter.setPointLength(tradePair.getDecimal() == null ? 4 : Integer.parseInt(tradePair.getDecimal()));
        mSLFilter.setPointLength(tradePair.getDecimal() == null ? 4 : Integer.parseInt(tradePair.getDecimal()));
        mTpTriggerPriceEditText.setHint(getResources().getString(R.string.futures_tip_check_box_take_profit)+
                (mCurrentTradePair == null ? "" : "(" +mCurrentTradePair.getCurrency()+")"));
        mSlTriggerPriceEditText.setHint(getResources().getString(R.string.futures_stop_loss)+
                (mCurrentTradePair == null ? "" : "(" +mCurrentTradePair.getCurrency()+")"));
        mAmountFilter.setPointLength(tradePair.getAmountDecimal() != null ? Integer.parseInt(tradePair.getAmountDecimal()) : 4);
        mCoinTv.setText(tradePair.getSymbol() + "/" + tradePair.getCurrency());
        refreshEditHint(mCurrentTradeType);

        mOrderBookView.updateOrderBookTitle(tradePair.getCurrency(), tradePair.getSymbol(), null, null, null);
        mIceInputLayout.changeIceHintSymbol(tradePair.getSymbol(), tradePair.getCurrency());
        mTWAPOrderLayout.changeTWAPHintSymbol(tradePair.getSymbol(), tradePair.getCurrency());
        mFullStopLayout.changeFullStopHintSymbol(tradePair.getSymbol(), tradePair.getCurrency());
        coin.setText(tradePair.getSymbol() + "/" + tradePair.getCurrency() + " " + getActivity().getResources().getString(R.string.spot_exchange_market));
        // The type arrow appears only when there is more than one type to choose from.
        if (tradePair.getShiftType() != null && tradePair.getShiftType().size() > 1) {
            tradeTypeIcon.setVisibility(View.VISIBLE);
        } else {
            tradeTypeIcon.setVisibility(View.GONE);
        }

        // Submit text: a login prompt when logged out, a lock prompt while locked, and otherwise
        // buy or sell followed by the symbol.
        if (!Config.getInstance().getUserIsLogin() || mCurrentTradePair == null) {
            mSubmit.setDefaultText(getResources().getString(R.string.account_login));
        } else if (mTradeType.equals(TradeType.BUY)) {
            mSubmit.setDefaultText(SecurityPassWordLockViewHelper.getInstance().passWordLocked() ? getResources().getString(R.string.public_tip_lock_exchange) : getResources().getString(R.string.spot_trade_buy) + " " + mCurrentTradePair.getSymbol());
        } else if (mTradeType.equals(TradeType.SELL)) {
            mSubmit.setDefaultText(SecurityPassWordLockViewHelper.getInstance().passWordLocked() ? getResources().getString(R.string.public_tip_lock_exchange) : getResources().getString(R.string.spot_sell_button) + " " + mCurrentTradePair.getSymbol());
        }

        // Cached rates are searched for the new quote currency. If it is absent, the previous rate
        // stays.
        if (mRateDaos != null && !mRateDaos.isEmpty()) {
            for (int i = 0; i < mRateDaos.size(); i++) {
                if (mRateDaos.get(i).getCurrency().equals(tradePair.getCurrency())) {
                    if (Currency.getInstance("CNY").getCurrencyCode().equals(mMoneyCurrency)) {
                        mCurrentCurrencyRate = Misc.isDouble(mRateDaos.get(i).getCny()) ? Double.parseDouble(mRateDaos.get(i).getCny()) : 0;
                    } else {
                        mCurrentCurrencyRate = Misc.isDouble(mRateDaos.get(i).getUsd()) ? Double.parseDouble(mRateDaos.get(i).getUsd()) : 0;
                    }
                }
            }
        }


        refreshPriceMoneyTip(mCurrencyEdit.getText().toString(), mCurrentCurrencyRate);
        showRickTip();
        getNotice();
    }

    private void refreshPairDetail(String tradePairId){
        // Fetches pair details; the first entry supplies the logo, the change and the tags.
        GetTradePairDetailTask.execute(tradePairId, (resultCode, msg, tickerValueList) -> {
            if(!isAdded()){
                return;
            }

            if(Result.isSuccess(resultCode)){
                if(tickerValueList != null &&
                        tickerValueList.getList() != null &&
                        !tickerValueList.getList().isEmpty()){
                    TradePairDetailDao tradePairDetailDao = (TradePairDetailDao) tickerValueList.getList().get(0);
                    if(Misc.isValidContextForGlide(getActivity())){
                        if(tradePairDetailDao != null && tradePairDetailDao.getLogos() != null) {
                            // The light theme uses the normal icon and other themes the black one.
                            // The placeholder, fallback and error images follow the theme the same
                            // way.
                            Glide.with(getActivity())
                                    .load(Config.getInstance().getThemePreference().getTheme()==R.style.AppThemeLight ?
                                            tradePairDetailDao.getLogos().getIcon() :
                                            tradePairDetailDao.getLogos().getBlack_icon())
                                    .placeholder(Config.getInstance().getThemePreference().getTheme()==R.style.AppThemeLight ?
                                            R.drawable.icon_default_light :
                                            R.drawable.icon_default_dark)
                                    .fallback(Config.getInstance().getThemePreference().getTheme()==R.style.AppThemeLight ?
                                            R.drawable.icon_default_light :
                                            R.drawable.icon_default_dark)
                                    .error(Config.getInstance().getThemePreference().getTheme()==R.style.AppThemeLight ?
                                            R.drawable.icon_default_light :
                                            R.drawable.icon_default_dark)
                                    .into(mTickerIcon);
                        }
                    }

                    try {
                    if(tradePairDetailDao != null && !Misc.isEmptyOrNull(tradePairDetailDao.getTicker())){
                        // The ticker text is wrapped as {data: ...} before Ticker parses it. A
                        // positive change uses the rise color, a negative one the fall color and
                        // zero the secondary text color.
                        Ticker ticker = new Ticker("{data: " + tradePairDetailDao.getTicker() + " }");
                        mTickerChg.setText(Misc.Double2Percent(ticker.originalPrice.change_rate));

                        if (ticker.originalPrice.change_rate > 0) {
                            mTickerChg.setTextColor(Config.getInstance().getRiseColor());
                        } else if (ticker.originalPrice.change_rate < 0) {
                            mTickerChg.setTextColor(Config.getInstance().getFallColor());
                        } else {
                            mTickerChg.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                        }
                    }
                    } catch (JSONException e) {
                        // an answer whose ticker does not parse leaves the change as it was
                    }

                    if(tradePairDetailDao != null &&
                            tradePairDetailDao.getTagsDao() != null &&
                            !tradePairDetailDao.getTagsDao().isEmpty()){
                        // The tag adapter and layout manager are created once and then reused.
                        if(mTagsLinearLayoutManager == null){
                            mTagsLinearLayoutManager = new LinearLayoutManager(getActivity());
                        }
                        if(mTagsAdapter == null){
                            mTagsAdapter = new TradePairTagsAdapter(getActivity());
                        }
                        mTagsLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mTickerTagsRv.setLayoutManager(mTagsLinearLayoutManager);
                        mTickerTagsRv.setAdapter(mTagsAdapter);

                        if(tradePairDetailDao != null &&
                                tradePairDetailDao.getTagsDao() != null &&
                                !tradePairDetailDao.getTagsDao().isEmpty()){
                            mTickerTagsRv.setVisibility(View.VISIBLE);
                            mTagsAdapter.updateList(tradePairDetailDao.getTagsDao());
                        }else {
                            mTickerTagsRv.setVisibility(View.GONE);
                        }
                    }else {
                        mTickerTagsRv.setVisibility(View.GONE);
                    }
                }
            }
        }, null);
    }

    private void refreshPriceMoneyTip(String price, double currentCurrencyRate) {
        // The hint shows only for a numeric price with a known rate.
        String signPrice = ConvertUtils.reverseReplaceSeparator(price);
        if (Misc.isEmptyOrNull(signPrice) || !Misc.isDouble(signPrice) || currentCurrencyRate == 0.0) {
            mCurrencyHint.setVisibility(View.INVISIBLE);
        } else {
            mCurrencyHint.setVisibility(View.VISIBLE);
        }
    }

    private void refreshBalance(double currencyBalance, double symbolBalance, TradeType currentTradeType, boolean forceRefreshSliderBar) {
        // Nothing is drawn without a pair.
        if (mCurrentTradePair == null) {
            return;
        }
        // While locked, the iceberg form gets 0 available and the balance shows "***".
        if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            mIceInputLayout.setAvailable(0, mCurrentTradePair.getDecimal() != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : 4, mCurrentTradePair.getSymbol());
            mCoinTransferLayout.setAmount("***");
            mCoinTransferLayout.setAmountHint(getString(R.string.spot_available));
            return;
        }

        // A buy shows the currency balance and a sell the symbol balance; logged-out users see
        // "--".
        if (TradeType.BUY.equals(currentTradeType)) {
            mIceInputLayout.setAvailable(Config.getInstance().getUserIsLogin() ? currencyBalance : 0, mCurrentTradePair.getDecimal() != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : 4, mCurrentTradePair.getSymbol());
            mCoinTransferLayout.setAmount((Config.getInstance().getUserIsLogin() ? FormatUtils.formatTsOnly(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(FormatUtils.formatAmount(currencyBalance, FormatUtils.getPriceDecimal(currencyBalance)))))
                    : "--") + " " + mCurrentTradePair.getCurrency());
            mCoinTransferLayout.setAmountHint(getString(R.string.spot_available));
        } else {
            mIceInputLayout.setAvailable(Config.getInstance().getUserIsLogin() ? symbolBalance : 0, mCurrentTradePair.getAmountDecimal() != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : 4, mCurrentTradePair.getSymbol());
            mCoinTransferLayout.setAmount((Config.getInstance().getUserIsLogin() ? FormatUtils.formatTsOnly(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(FormatUtils.formatAmount(symbolBalance, FormatUtils.getPriceDecimal(symbolBalance)))))
                    : "--") + " " + mCurrentTradePair.getSymbol());
            mCoinTransferLayout.setAmountHint(getString(R.string.spot_available));
        }
        double newAmount = TextUtils.isEmpty(mNewAmountEdit.getText()) ? 0 : ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString()), 0.0).doubleValue();
        // The slider is recomputed when forced, or while the amount is empty or 0.
        if (forceRefreshSliderBar || newAmount <= 0) {
            resetVolSeekBar();
        }
    }

    private synchronized void onTouchChange(String which, int touchCode) {
        // Synchronized on the fragment. DOWN sets isOnLongClick and starts a new thread, MOVE
        // keeps it true, and UP or CANCEL set it false so the thread leaves after its current
        // sleep.
        if ("mius".equals(which)) {
            if (touchCode == MotionEvent.ACTION_DOWN) {
                isOnLongClick = true;
                miusThread = new MiusThread();
                miusThread.start();
                // Steps count as user input for the price watcher.
                mUserAddAndSubtract = true;
            } else if (touchCode == MotionEvent.ACTION_UP) {
                if (miusThread != null) {
                    isOnLongClick = false;
                }
            } else if (touchCode == MotionEvent.ACTION_MOVE) {
                if (miusThread != null) {
                    isOnLongClick = true;
                }
            } else if (touchCode == MotionEvent.ACTION_CANCEL) {
                if (miusThread != null) {
                    isOnLongClick = false;
                }
            }
        } else if ("plus".equals(which)) {
            if (touchCode == MotionEvent.ACTION_DOWN) {
                isOnLongClick = true;
                plusThread = new PlusThread();
                plusThread.start();
                mUserAddAndSubtract = true;
            } else if (touchCode == MotionEvent.ACTION_UP) {
                if (plusThread != null) {
                    isOnLongClick = false;
                }
            } else if (touchCode == MotionEvent.ACTION_MOVE) {
                if (plusThread != null) {
                    isOnLongClick = true;
                }
            } else if (touchCode == MotionEvent.ACTION_CANCEL) {
                if (plusThread != null) {
                    isOnLongClick = false;
                }
            }
        }
    }


    @Override
    public void sendText(String message) {
        // Sends over the trade socket only.
        if (mTradeConnectManager != null) {
            mTradeConnectManager.sendText(message);
        }
    }

    @Override
    public void reconnect() {
        // Reconnects both sockets.
        if (mTradeConnectManager != null) {
            mTradeConnectManager.reconnect();
        }
        if (mConnectManager != null) {
            mConnectManager.reconnect();
        }
    }

    @Override
    public void onConnected() {
        handler.removeCallbacksAndMessages(300);
        // On connect, the depth, ticker and order subscriptions are sent again, and an open price
        // list is reloaded so its rows subscribe again.
        subTradeDepth(mCurrentTradePair, "add");
        subTradeTicker(mCurrentTradePair, "add");
        if (isOpen && exchangeCoinList != null) {
            offerPrice_adapter.setAutoRefresh(true);
            getExchangeTradeCoin();
        }
        subTradeOrder();
    }

    @Override
    public void onDisconnected() {
        handler.removeCallbacksAndMessages(null);
        // Clears every pending handler message, then queues AUTO_REFRESH to run after 10000 ms (10
        // s).
        handler.sendEmptyMessageDelayed(AUTO_REFRESH, 10000);
    }

    @Override
    public void onMessageResponse(String message) {
        // Messages are ignored without a pair, or while the fragment is detached or not visible.
        if (message == null || Misc.isEmptyOrNull(message) || mCurrentTradePair == null || !isAdded() || !isVisibleToUser()) {
            return;
        }
        try {
            // Decimals default to 2.
            int decimal = 2;
            if (!Misc.isEmptyOrNull(mCurrentTradePair.getDecimal())) {
                decimal = Integer.parseInt(mCurrentTradePair.getDecimal());
            }
            JSONObject dataJson = new JSONObject(message);
            String messageType = dataJson.optString("type", "");

            // trade_ticker only updates tradePrice for this pair; the next depth push displays it.
            if (messageType.equals("trade_ticker")) {
                if (!Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) && dataJson.optString("trade_id").equals(mCurrentTradePair.getId())) {
                    tradePrice = dataJson.getDouble("last");
                }
            } else if (messageType.equals("trade_source_depth")) {
                // trade_source_depth: only the mix feed for this pair is used. Exchanges are
                // filtered by the book's selection, then merged, aligned and drawn as in the REST
                // path.
                if (!"mix".equals(dataJson.optString("exchange"))) {
                    return;
                }
                String currentTradePair = mCurrentTradePair.getSymbol().toLowerCase() + mCurrentTradePair.getCurrency().toLowerCase();
                if (currentTradePair.equals(dataJson.optString("trade_pair").toLowerCase())) {
                    List<ExchangeDepthDao> depthDaoList = new ArrayList<>();
                    JSONArray array = dataJson.optJSONArray("items");
                    if (array != null) {
                        JSONObject jsonObject;
                        for (int i = 0; i < array.length(); i++) {
                            jsonObject = array.optJSONObject(i);
                            if (jsonObject != null) {
                                ExchangeDepthDao exchangeDepthDao = new Gson().fromJson(jsonObject.toString(), ExchangeDepthDao.class);
                                Map<String, ExchangeDao> curSelectExchanges = mOrderBookView.getCurSelectExchanges();
                                if (curSelectExchanges != null && !curSelectExchanges.isEmpty()) {
                                    if (curSelectExchanges.containsKey(exchangeDepthDao.getExchange())) {
                                        depthDaoList.add(exchangeDepthDao);
                                    }
                                } else {
                                    depthDaoList.add(exchangeDepthDao);
                                }
                            }
                        }
                    }
                    // When no selected exchange is in the push, nothing is redrawn.
                    if (depthDaoList.isEmpty()) {
                        return;
                    }
                    bkDepthMerger.clearAll();
                    Map<String, List<List<String>>> oldAskAndBidMap = bkDepthMerger.mergeMultiExchangeFull(depthDaoList, decimal);
                    double step = ConvertUtils.stringToDouble(mOrderBookView.getCurrentStepValue(), 0.0);
                    if (BigDecimal.ZERO.compareTo(BigDecimal.valueOf(step)) == 0) {
                        step = Math.pow(10, -decimal);
                    }
                    List<List<String>> mNewAskList = BKDepthMerger.alignPriceStep(oldAskAndBidMap.get("asks"), step, decimal, true);
                    List<List<String>> mNewBidsList = BKDepthMerger.alignPriceStep(oldAskAndBidMap.get("bids"), step, decimal, false);
                    // 反转取小
                    Collections.reverse(mNewBidsList);
                    mOrderBookView.refresh(mNewAskList, mNewBidsList, String.valueOf(decimal), null);
                    mAsksOne = mOrderBookView.getAskOne();
                    mBidsOne = mOrderBookView.getBidsOne();
                    if (TradeType.BUY.equals(mTradeType)) {
                        refreshCurrentDepth(FormatUtils.formatToFixDecimalString(tradePrice, decimal),
                                FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mAsksOne, 0.0), decimal),
                                true);
                    } else {
                        refreshCurrentDepth(FormatUtils.formatToFixDecimalString(tradePrice, decimal),
                                FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mBidsOne, 0.0), decimal),
                                true);
                    }
                    refreshSourceDepthMapView(depthDaoList, step, tradePrice);
                }
            } else if (messageType.equals("trade_depth")) {
                // trade_depth: accepted only for this pair and the current step.
                String tradePair = mCurrentTradePair.getSymbol().toLowerCase() + mCurrentTradePair.getCurrency().toLowerCase();
                boolean isCurrentPage = dataJson.optString("trade_pair").toLowerCase().equals(tradePair);
                boolean isCurrentStep = isCurrentPage && dataJson.getInt("step") == mCurrentDepthIndex;
                if (isCurrentPage && isCurrentStep) {
                    JSONArray asks = dataJson.getJSONArray("asks");
                    List<List<String>> asksList = new ArrayList<>();
                    // Each level is read as three strings.
                    for (int i = 0; i < asks.length(); i++) {
                        JSONArray json = asks.getJSONArray(i);
                        List<String> list = new ArrayList<>();
                        list.add(json.getString(0));
                        list.add(json.getString(1));
                        list.add(json.getString(2));
                        asksList.add(list);
                    }
                    JSONArray bids = dataJson.getJSONArray("bids");
                    List<List<String>> bidsList = new ArrayList<>();
                    for (int i = 0; i < bids.length(); i++) {
                        JSONArray json = bids.getJSONArray(i);
                        List<String> list = new ArrayList<>();
                        list.add(json.getString(0));
                        list.add(json.getString(1));
                        list.add(json.getString(2));
                        bidsList.add(list);
                    }
                    //调用 OrderBook 刷新深度数据
                    mOrderBookView.refresh(asksList, bidsList, String.valueOf(decimal), null);
                    mAsksOne = mOrderBookView.getAskOne();
                    mBidsOne = mOrderBookView.getBidsOne();
                    if (TradeType.BUY.equals(mTradeType)) {
                        refreshCurrentDepth(FormatUtils.formatToFixDecimalString(tradePrice, decimal),
                                FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mAsksOne, 0.0), decimal),
                                true);
                    } else {
                        refreshCurrentDepth(FormatUtils.formatToFixDecimalString(tradePrice, decimal),
                                FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mBidsOne, 0.0), decimal),
                                true);
                    }
                    // The chart uses tradePrice as its scale.
                    refreshDepthMapView(asksList, bidsList, (float) tradePrice);
                }
            } else if (messageType.equals("ticker")) {
                // ticker: for an unpublished pair, a tick of the reference market updates the
                // reference price. Any tick whose id matches a price-list row updates that row's
                // last, vol and open.
                if (mCurrentTradePair != null && (ConvertUtils.stringToLong(mCurrentTradePair.getPublishTime(), 0) * 1000 > System.currentTimeMillis() || "0".equals(mCurrentTradePair.getPublishStatus())) && mOrderBookView != null) {
                    if (dataJson.optString("id").equals(mCurrentTradePair.getConsult_market_id())) {
                        double lastPrice = dataJson.optDouble("last");
                        mOrderBookView.refreshConsultPrice(String.valueOf(lastPrice),
                                (mCurrentTradePair == null || Misc.isEmptyOrNull(mCurrentTradePair.getDecimal())) ? 2 : Integer.parseInt(mCurrentTradePair.getDecimal()));
                    }
                }
                if (offerPrice_adapter != null) {
                    String id = dataJson.optString("id");
                    double last = dataJson.optDouble("last");
                    double vol = dataJson.optDouble("vol");
                    double newPrice = dataJson.optDouble("open");
                    for (int i = 0; i < offerPrice_adapter.getList().size(); i++) {
                        GetOfferPriceTask.OfferPrice.Price price = offerPrice_adapter.getList().get(i);
                        if (id.equals(price.getId())) {
                            price.setLast(last);
                            price.setVol(vol);
                            price.setOpen(newPrice);
                            offerPrice_adapter.setAutoRefresh(true);
                            offerPrice_adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            } else if (messageType.equals("trade_order")) {
                if (getChildOrderListFragment() != null) {
                    if (getChildOrderListFragment().getCurrentEntrustListAdapter() != null) {
                        CurrentEntrustListAdapter currentEntrustListAdapter = getChildOrderListFragment().getCurrentEntrustListAdapter();
                        // An order push is used when its symbol and currency match the pair in
                        // either order, or when orders of other pairs are being shown.
                        boolean upPrice = (mCurrentTradePair.getCurrency().equals(dataJson.optString("symbol"))
                                && mCurrentTradePair.getSymbol().equals(dataJson.optString("currency")))
                                ||
                                (mCurrentTradePair.getSymbol().equals(dataJson.optString("symbol"))
                                        && mCurrentTradePair.getCurrency().equals(dataJson.optString("currency"))) || getChildOrderListFragment().getShowOtherOrderIsSelected();
                        if (upPrice) {
                            String id = dataJson.optString("order_id");
                            String client_oid = dataJson.optString("client_oid");
                            int status = dataJson.optInt("status");
                            boolean isFound = false;
                            // statuses 7 and 8 remove the order from the current list
                            if (status == 7 || status == 8) {
                                // Statuses 7 and 8 also reload the balance and remove the row
                                // matched by order id or client order id.
                                loopRefresh();
                                for (int i = 0; i < currentEntrustListAdapter.getDataList().size(); i++) {
                                    CoinToCoinCurrentEntrustDao currentEntrustsDao = currentEntrustListAdapter.getDataList().get(i);
                                    if (currentEntrustsDao == null) {
                                        continue;
                                    }
                                    boolean hasId = !Misc.isEmptyOrNull(id) && id.equals(currentEntrustsDao.getId());
                                    boolean hasClientOid = !Misc.isEmptyOrNull(client_oid) && client_oid.equals(currentEntrustsDao.getClientOid());
                                    if (hasId || hasClientOid) {
                                        currentEntrustListAdapter.deleteItem(i);
                                        getChildOrderListFragment().orderNotifyDataSetChanged();
                                        break;
                                    }
                                }

                            } else {

                                // Other statuses replace the matching row with the pushed order,
                                // taking its side from "slide". A push that matches no row is
                                // inserted as a new one.
                                for (int i = 0; i < currentEntrustListAdapter.getDataList().size(); i++) {
                                    CoinToCoinCurrentEntrustDao currentEntrustsDao = currentEntrustListAdapter.getDataList().get(i);
                                    if (currentEntrustsDao == null) {
                                        continue;
                                    }
                                    boolean hasId = !Misc.isEmptyOrNull(id) && id.equals(currentEntrustsDao.getId());
                                    boolean hasClientOid = !Misc.isEmptyOrNull(client_oid) && client_oid.equals(currentEntrustsDao.getClientOid());
                                    if (hasId || hasClientOid) {
                                        isFound = true;
                                        CoinToCoinCurrentEntrustDao currentEntrustsDao1 = new Gson().fromJson(message, CoinToCoinCurrentEntrustDao.class);
                                        currentEntrustsDao1.setType(dataJson.optString("slide"));
                                        currentEntrustListAdapter.getDataList().set(i, currentEntrustsDao1);
                                        currentEntrustListAdapter.notifyItemChanged(i);
                                        getChildOrderListFragment().orderNotifyDataSetChanged();
                                        break;
                                    }
                                }
                                if (!isFound) {
                                    try {
                                        CoinToCoinCurrentEntrustDao currentEntrustsDao1 = new Gson().fromJson(message, CoinToCoinCurrentEntrustDao.class);
                                        currentEntrustsDao1.setType(dataJson.optString("slide"));
                                        currentEntrustListAdapter.insert(currentEntrustsDao1);
                                        getChildOrderListFragment().orderNotifyDataSetChanged();

                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The empty view is checked again after any change.
                            getChildOrderListFragment().checkEmpty(TribeEmptyView.NO_RESULT);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setBtnEnable(EditText editText) {
        // Empty text becomes "0". Minus is enabled above 0.0000001 and plus below 9999999.
        String value = ConvertUtils.reverseReplaceSeparator(editText.getText().toString());
        if (Misc.isEmptyOrNull(value)) {
            editText.setText("0");
            value = "0";
        }
        //大于最小数量
        if (new BigDecimal(value).compareTo(new BigDecimal("0.0000001")) > 0) {
            miusEnable = true;
        } else {
            miusEnable = false;
        }
        if (new BigDecimal(value).compareTo(new BigDecimal("9999999")) < 0) {
            plusEnable = true;
        } else {
            plusEnable = false;
        }

    }


    public void subTradeTicker(TradePair currentTradePair, String cancel) {
        // An add is sent only while visible, a cancel always. The message names the pair by id and
        // sets deflate "1", as the order subscription does.
        if (currentTradePair != null && (isVisibleToUser() || !cancel.equals("add"))) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "trade_ticker");
                jsonObject.put("trade_id", currentTradePair.getId());
                jsonObject.put("type", cancel);
                jsonObject.put("deflate", "1");
                sendText(jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

    }

    public void subTradeDepth(TradePair currentTradePair, String cancel) {
        // Single-exchange pairs subscribe to trade_depth with the current step; mixed pairs
        // subscribe to trade_source_depth with exchange "mix". Adds are skipped while the page is
        // not visible.
        if (currentTradePair == null || currentTradePair.getSymbol() == null || (!isVisibleToUser() && cancel.equals("add"))) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trade_pair", currentTradePair.getSymbol().toLowerCase() + currentTradePair.getCurrency().toLowerCase());
            jsonObject.put("type", cancel);
            if (currentTradePair.getMixExchange() == null || currentTradePair.getMixExchange().size() <= 1) {
                jsonObject.put("sub", "trade_depth");
                jsonObject.put("step", mCurrentDepthIndex);
                jsonObject.put("deflate", "1");
            } else {
                jsonObject.put("sub", "trade_source_depth");
                jsonObject.put("exchange", "mix");
            }
            sendText(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅币币混池深度
     */
    public void subMixTradeDepth(TradePair currentTradePair, String cancel) {
        // Always subscribes to the mixed feed, however many exchanges the pair has.
        if (currentTradePair == null || currentTradePair.getSymbol() == null || (!isVisibleToUser() && cancel.equals("add"))) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sub", "trade_source_depth");
            jsonObject.put("trade_pair", currentTradePair.getSymbol().toLowerCase() + currentTradePair.getCurrency().toLowerCase());
            jsonObject.put("type", cancel);
            jsonObject.put("exchange", "mix");
            sendText(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 订阅第三方行情中的 ticker
     */
    public void subConsultTicker(String id, String add) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sub", "ticker");
            jsonObject.put("id", id);
            jsonObject.put("type", add);
            if (mConnectManager == null) {
                mConnectManager = SocketManager.getInstance();
            }
            mConnectManager.sendText(jsonObject.toString());
        } catch (Exception ignored) {

        }
    }

    public void subscribe(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // Subscribes tickers for the rows first through last that exist, skipping ids already in
        // subscribeList.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (offerPrice_adapter == null || !isVisibleToUser()) {
            return;
        }
        int start = firstVisibleItemPosition;
        int end = lastVisibleItemPosition;
        for (int i = start; i <= end; i++) {
            if (i < offerPrice_adapter.getList().size() && i >= 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sub", "ticker");
                    jsonObject.put("id", offerPrice_adapter.getList().get(i).getId());
                    jsonObject.put("type", "add");
                    if (!subscribeList.contains(offerPrice_adapter.getList().get(i).getId())) {
                        subscribeList.add(offerPrice_adapter.getList().get(i).getId());
                        if (mConnectManager == null) {
                            mConnectManager = SocketManager.getInstance();
                        }
                        mConnectManager.sendText(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void unSubscribe() {
        // Cancels every subscribed ticker and clears the list.
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "ticker");
                jsonObject.put("id", subscribeList.get(i));
                jsonObject.put("type", "cancel");
                if (mConnectManager == null) {
                    mConnectManager = SocketManager.getInstance();
                }
                mConnectManager.sendText(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

    public void subTradeOrder() {

        // Requires the page to be visible and the user logged in.
        if (!isVisibleToUser() || !Config.getInstance().getUserIsLogin()) {
            return;
        }
        JSONObject subJson = new JSONObject();
        try {
            subJson.put("sub", "trade_order_all");
            subJson.put("type", "add");
            // "1" requests compressed messages
            subJson.put("deflate", "1");
            sendText(subJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void unSubTradeOrder() {
        // The cancel is sent whatever the login or visibility state.
        JSONObject subJson = new JSONObject();
        try {
            subJson.put("sub", "trade_order_all");
            subJson.put("type", "cancel");

            sendText(subJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the positions of the first and last visible items
     *
     * @param mLayoutMgr Layout Manager for Recyclerview
     * @return the first and the last visible item position
     */
    private int[] findRangeLinear(LinearLayoutManager mLayoutMgr) {
        int firstItem = mLayoutMgr.findFirstVisibleItemPosition();
        int lastItem = mLayoutMgr.findLastVisibleItemPosition();
        return new int[]{firstItem, lastItem};
    }

    private View.OnTouchListener getIsLoginListener() {
        return new View.OnTouchListener() {
            // The intercept decision is made on ACTION_DOWN and returned for the rest of the
            // gesture, so a blocked gesture stays blocked until the next DOWN.
            boolean intercept = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(getContext());
                        intercept = true;

                        return true;
                    } else if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        intercept = true;

                        return true;
                    }
                    this.intercept = false;
                }
                return this.intercept;

            }
        };
    }

    private View.OnLongClickListener getIsLoginLongListener() {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the field's default long-press
                // behavior is blocked when logged out or locked.
                if (!Config.getInstance().getUserIsLogin()) {
                    return true;
                } else if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    return true;
                }
                return false;
            }
        };
    }

    public synchronized void verifyLockExchange() {
        // Asks BkChecker for a fingerprint or password; success calls verify with no order to
        // cancel.
        BkChecker.getInstance(getActivity()).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onFingerSucceeded(Signature _signature) {
                verify(null, _signature, -1, "");
            }

            @Override
            public void onPasswordSucceeded(String password) {
                verify(password, null, -1, "");
            }

            @Override
            public void onFailed(int what, String message) {
            }

        }).verify();
    }

    public synchronized void verify(final String password, final Signature _signature, final int position,
                                    final String orderId) {
        // Confirms the credential with the server. On success the lock is released, a pending
        // cancel runs when position and orderId are given, the submit text drops the lock prompt,
        // and a password unlock may offer fingerprint.
        SecurityPasswordConfirmTask.execute(password, _signature, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int id, String message, Void data) {
                if (!isAdded()) {
                    // Don't continue if the fragment is no longer attached
                    return;
                }

                BKSensorsManager.sendEvent("UnlockResult",
                        BKSensorsManager.getMarkerString("unlock_type",
                                !Misc.isEmptyOrNull(password) && _signature == null ?
                                        "password_id" : "touch_id"),
                        BKSensorsManager.getMarkerString("is_success", id == 0 ?
                                "true" : "false"),
                        BKSensorsManager.getMarkerString("fail_reason", String.valueOf(id)));

                if (Result.isFail(id)) {
                    Misc.showToast(getActivity(), message);
                } else {
                    // Unlock after successful verification
                    SecurityPassWordLockViewHelper.getInstance().lockPwd(false);

                    if (position >= 0 && !Misc.isEmptyOrNull(orderId) && getChildOrderListFragment() != null) {
                        getChildOrderListFragment().cancelOrder(position, orderId);
                    }

                    if (mCurrentTradePair != null) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE,
                                                   GoogleAnalystics.UNLOCK,
                                                   mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair
                                                           .getCurrency(), ConvertUtils
                                                           .stringToLong(mCurrentTradePair.getId(), 0));
                    }

                    // Refresh the buy/sell button text after unlocking
                    if (mTradeType.equals(TradeType.BUY)) {
                        mSubmit.setDefaultText(
                                new StringBuilder().append(getResources().getString(R.string.spot_trade_buy))
                                        .append(mCurrentTradePair == null ||
                                                Misc.isEmptyOrNull(mCurrentTradePair.getSymbol()) ? "" : " " +
                                                mCurrentTradePair.getSymbol()).toString());
                    } else if (mTradeType.equals(TradeType.SELL)) {
                        mSubmit.setDefaultText(
                                new StringBuilder().append(getResources().getString(R.string.spot_sell_button))
                                        .append(mCurrentTradePair == null ||
                                                Misc.isEmptyOrNull(mCurrentTradePair.getSymbol()) ? "" : " " +
                                                mCurrentTradePair.getSymbol()).toString());
                    }

                    // Offer to enable fingerprint unlock
                    if (!Misc.isEmptyOrNull(password)) {
                        // Not offered when unlocking with a fingerprint
                        if (_signature == null) {
                            BiometricPromptManager mManager = BiometricPromptManager.from(getActivity());
                            if (mManager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() && !mManager.isBiometricSettingEnable()) {
                                BkDialogUtils.BKOpenFingerDialog(getActivity(), mManager, password);
                            }
                        }
                    }

                    // Balances are redrawn now that they may be shown.
                    refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance, mTradeType, false);
                }
            }
        }, getActivity());
    }

    private void animatePopIn() {
        // Grows the price text from 14dp to its current size with an overshoot over 500 ms. The
        // first frame clears mIsUserClick.
        ValueAnimator animator = ValueAnimator.ofFloat(14,
                                                       Misc.pxToDp((int) mCurrencyEdit.getTextSize()));
        animator.setDuration(500);
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mCurrencyEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
                mCurrencyEdit.invalidate();
                mIsUserClick = false;
            }
        });
        animator.start();
    }

    @Override
    public void selectedTradeType(String name, String order_name) {
        // Choices made in the dialog may show the full-stop explanation.
        selectedTradeType(name, order_name,true);
    }

    public void selectedTradeType(String name, String order_name,boolean isEnterTriggerDialog) {
        // name is the numeric type code; a non-numeric name throws NumberFormatException.
        mCurrentTradeType = Integer.parseInt(name);
        mCurrentTradeTypeString = order_name;
        // Show the input layouts for the selected trade type
        switchExchangeType(mCurrentTradeType,isEnterTriggerDialog);
        if (!Misc.isEmptyOrNull(mCurrentTradeTypeString)) {
            tradeType.setText(mCurrentTradeTypeString);
        }
    }

    private void switchExchangeType(int type, boolean isEnterTriggerDialog) {
        // Each type shows its own input block and hides the others. Types 3, 4 and 6 lay out their
        // block on demand with lazyInit.
        switch (type) {
            case 1:
            case 7:
                volSeekBar.setVisibility(View.VISIBLE);
                mVolumeLayout.setVisibility(View.VISIBLE);
                mMarketInputLayout.setVisibility(View.VISIBLE);
                mIceInputLayout.setVisibility(View.GONE);
                mMarketPriceHint.setVisibility(View.GONE);
                mFullStopLayout.setVisibility(View.GONE);
                mTWAPOrderLayout.setVisibility(View.GONE);
                break;

            case 2://Market price
                volSeekBar.setVisibility(View.VISIBLE);
                mVolumeLayout.setVisibility(View.INVISIBLE);
                mMarketInputLayout.setVisibility(View.VISIBLE);
                mMarketPriceHint.setVisibility(View.VISIBLE);
                mIceInputLayout.setVisibility(View.GONE);
                mFullStopLayout.setVisibility(View.GONE);
                mTWAPOrderLayout.setVisibility(View.GONE);
                break;
            case 3://Iceberg order
                volSeekBar.setVisibility(View.GONE);
                mVolumeLayout.setVisibility(View.GONE);
                mIceInputLayout.setCurrentTradeType(mTradeType);
                if (mCurrentTradePair != null) {
                    mIceInputLayout.changeIceHintSymbol(mCurrentTradePair.getSymbol(), mCurrentTradePair.getCurrency());
                }
                mMarketInputLayout.setVisibility(View.GONE);
                mIceInputLayout.setVisibility(View.VISIBLE);
                mIceInputLayout.lazyInit();
                mFullStopLayout.setVisibility(View.GONE);
                mTWAPOrderLayout.setVisibility(View.GONE);
                break;
            case 4:
                volSeekBar.setVisibility(View.VISIBLE);
                mVolumeLayout.setVisibility(View.GONE);
                mMarketInputLayout.setVisibility(View.GONE);
                mMarketPriceHint.setVisibility(View.VISIBLE);
                mIceInputLayout.setVisibility(View.GONE);
                mFullStopLayout.setVisibility(View.VISIBLE);
                mFullStopLayout.lazyInit();
                if (isEnterTriggerDialog && Config.getInstance().getNeedShowExplain()) {//Explanation dialog, shown while still needed
                    showExplainDialog();
                }
                mTWAPOrderLayout.setVisibility(View.GONE);
                break;
            case 6:
                mTWAPOrderLayout.setVisibility(View.VISIBLE);
                mTWAPOrderLayout.lazyInit();
                mTWAPOrderLayout.setCurrentTradeType(mTradeType);
                volSeekBar.setVisibility(View.GONE);
                mVolumeLayout.setVisibility(View.GONE);
                mIceInputLayout.setVisibility(View.GONE);
                mMarketInputLayout.setVisibility(View.GONE);
                mFullStopLayout.setVisibility(View.GONE);
                break;
        }

        // Switching the trade type refreshes the hint text and clears the amount input
        refreshEditHint(type, true);

        // TP/SL visibility follows the new type.
        changeStopLossAndProfitCheckButton();

    }

    private void reSetOrderBookHeight() {

        // Skipped while not visible. The 300 ms delay lets the input column finish layout before
        // its height is read.
        if (null == mExEditLayout || !isVisibleToUser()) {
            return;
        }
        mExEditLayout.postDelayed(new Runnable() {
            public void run() {
                if (mOrderBookView != null) {
                    mOrderBookView.reSetOrderBookViewHeight(mExEditLayout == null ? 0 :
                            mExEditLayout.getMeasuredHeight());
                }
            }
        }, 300);
    }

    public void showExplainDialog() {
        ExplainDialog mDialog = new ExplainDialog(getActivity());
        mDialog.show();
    }

    public void refreshEditHint(int mExchangeType) {
        // Keeps the amount unless it is already empty.
        refreshEditHint(mExchangeType, false);
    }

    /**
     * Refresh hint text
     * @param isEmpty when true, the amount input is cleared
     */
    public void refreshEditHint(int mExchangeType, boolean isEmpty) {
        // Market: amount uses price decimals with the currency for a buy, amount decimals with the
        // symbol for a sell. Full stop: only the slider is reset. Limit and new coin: amount
        // decimals and the symbol label. The wrapper then gets mAmountFilter.
        if (mCurrentTradePair == null || mTradeType == null) {
            return;
        }
        switch (mExchangeType) {
            case 2: {
                if (isEmpty || Misc.isEmptyOrNull(mNewAmountEdit.getText().toString())) {
                    mNewAmountEdit.setText("");
                }
                if (mTradeType.equals(TradeType.BUY)) {
                    mAmountFilter.setPointLength(mCurrentTradePair.getDecimal() != null ? Integer.parseInt (mCurrentTradePair.getDecimal()) : 4);
                    mOrigAmountEdit.setLeftHintText(getString(R.string.public_fund_amount));

                    mOrigAmountEdit.setCurrencyText(mCurrentTradePair.getCurrency());
                } else {
                    mAmountFilter.setPointLength(mCurrentTradePair.getAmountDecimal() != null? Integer.parseInt (mCurrentTradePair.getAmountDecimal()) : 4);
                    mOrigAmountEdit.setLeftHintText(getString(R.string.public_fund_amount));
                    mOrigAmountEdit.setCurrencyText(mCurrentTradePair.getSymbol());
                }

                resetVolSeekBar();

            }
            break;
            case 4: {
                resetVolSeekBar();
                break;
            }
            case 1:
            case 7: {

                if (isEmpty || Misc.isEmptyOrNull(mNewAmountEdit.getText().toString())) {
                    mNewAmountEdit.setText("");
                }
                mAmountFilter.setPointLength(mCurrentTradePair.getAmountDecimal() != null? Integer.parseInt (mCurrentTradePair.getAmountDecimal()) : 4);
                mOrigAmountEdit.setLeftHintText(getString(R.string.spot_amount));
                mOrigAmountEdit.setCurrencyText(mCurrentTradePair.getSymbol());

            }
            break;

        }
        mOrigAmountEdit.setNumberInputFilter(mAmountFilter);
    }


    public TradePair getTradePair() {
        return mCurrentTradePair;
    }

    public TradeType getTradeType() {
        return mTradeType;
    }

    private void showPopWindow(boolean isSelected) {
        // Built on first use with a transparent background, so taps outside dismiss it.
        if (mCoinToCoinPopWindow == null) {
            View mainView = LayoutInflater.from(getContext()).inflate(R.layout.pop_coin_to_coin, null, false);
            mCoinToCoinPopWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT, true);
            mCoinToCoinPopWindow.setTouchable(true);
            mCoinToCoinPopWindow.setOutsideTouchable(true);
            mCoinToCoinPopWindow.setBackgroundDrawable(new ColorDrawable(0));
            mCoinToCoinPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Misc.setWindowAlpha(getActivity(), 1.0f);
                }
            });
        }
        // While it is not showing, its listeners and texts are rebound for the current state.
        if (!mCoinToCoinPopWindow.isShowing()) {
            View mainView = mCoinToCoinPopWindow.getContentView();
            TextView collectionTextView = mainView.findViewById(R.id.collection_ic);
            collectionTextView.setSelected(isSelected);
            collectionTextView.setText(isSelected ? "{collection}" : "{cancel-collection}");
            collectionTextView.setTextColor(getResources().getColor(isSelected ? R.color.orange : R.color.white));
            mainView.findViewById(R.id.coin_transfer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCoinToCoinPopWindow.dismiss();
                    goToTransfer(9);
                }
            });
            mainView.findViewById(R.id.collection).setOnClickListener(new View.OnClickListener
                    () {
                @Override
                public void onClick(View v) {
                    if (Config.getInstance().getUserIsLogin()) {
                        doCollect(!isSelected);
                    } else {
                        Misc.goLoginScreen(getContext());
                    }
                    mCoinToCoinPopWindow.dismiss();
                }
            });
            mainView.findViewById(R.id.collection_ic).setSelected(isSelected);
            ((TextView) mainView.findViewById(R.id.collection_text)).setText(isSelected ? R.string
                    .remove_collection : R.string.market_add_custom);


            mainView.findViewById(R.id.announcement).setOnClickListener(new View.OnClickListener
                    () {
                @Override
                public void onClick(View v) {

                    NewWebViewActivity.startActivity(getContext(), "",
                                                     Config.getInstance().getAnnouncementLink(), "", "", true);

                    // Opening the announcements marks the latest one as read and hides the red dot
                    // on the more button.
                    Config.getInstance().saveLastReadAnnouncementID(Config.getInstance().getLastAnnouncementID());

                    mIcMoreRedDot.setVisibility(View.INVISIBLE);

                    mCoinToCoinPopWindow.dismiss();
                }
            });

            // The red dot shows while the latest announcement id differs from the last one read.
            mainView.findViewById(R.id.announcement_red_dot).setVisibility(Config.getInstance().getLastAnnouncementID().equals(Config.getInstance().getLastReadAnnouncementID()) ?
                    View.INVISIBLE : View.VISIBLE);

            mainView.findViewById(R.id.trade_rules).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mCoinToCoinPopWindow != null) {
                        mCoinToCoinPopWindow.dismiss();
                    }
                    NewWebViewActivity.startActivity(getContext(), Config.getInstance().getTradingRules(), false, false);
                }
            });

            // Drops below the more button, shifted 15dp up.
            mCoinToCoinPopWindow.showAsDropDown(mIcMore, 0, -Misc.dpToPx(15.0f));
            Misc.setWindowAlpha(getActivity(), 1.0f);
        }
    }

    private void goToTransfer(int type) {
        // A buy transfers the currency and a sell the symbol.
        if (Config.getInstance().getUserIsLogin()) {
            CoinDao coin = new CoinDao();
            if (getTradeType().equals(TradeType.BUY)) {
                coin.setCoin(getTradePair().getStd_coin());
                coin.setToken(getTradePair().getStd_token());
                coin.setName(getTradePair().getCurrency());
            } else {
                coin.setCoin(getTradePair().getCoin());
                coin.setToken(getTradePair().getToken());
                coin.setName(getTradePair().getSymbol());
            }
            BkAssetHelper.jumpByType(getActivity(), "to_transfer", type, coin);
        } else {
            Misc.goLoginScreen(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while the parent TradeFragment shows this page counts as hiding it.
        if (getParentFragment() instanceof TradeFragment && !getParentFragment().isHidden()) {
            if (!isHidden()) {
                onFragmentHiddenChanged(true);
            }
        }
    }

    /**
     * Handles delayed work through a weak reference, so a message for a fragment that has been
     * collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CoinToCoinFragment> priceFragmentWeakReference;

        public MyHandler(CoinToCoinFragment priceFragment) {
            this.priceFragmentWeakReference = new WeakReference<>(priceFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CoinToCoinFragment priceFragment = priceFragmentWeakReference.get();
            if (priceFragment == null) {
                return;
            }
            switch (msg.what){
                case MESSAGE_SCROLL: // 订阅弹窗交易对
                    if (priceFragment.exchangeCoinList != null){
                        int[] result= priceFragment.findRangeLinear((LinearLayoutManager) priceFragment.exchangeCoinList.getLayoutManager());
                        priceFragment.unSubscribe();
                        priceFragment.subscribe(result[0],result[1]);
                    }
                    break;
                case MESSAGE_DELAYED: // 切换交易对的时候重连
                    priceFragment.subTradeTicker(priceFragment.mCurrentTradePair,"add");
                    priceFragment.subTradeDepth(priceFragment.mCurrentTradePair,"add");
                    priceFragment.reSetOrderBookHeight();
                    break;
                case AUTO_REFRESH:
                    if (!priceFragment.isAdded()){
                        return;
                    }
                    // AUTO_REFRESH reloads depth, the open price list and orders when
                    // Config.netWorkType is not -1. Then, if either socket is down, it reconnects
                    // both and tries again in 10 s.
                    if (priceFragment.mCurrentTradePair != null && Config.getInstance().netWorkType!=-1) {
                        priceFragment.getCoinToCoinDepth(true);
                        if(priceFragment.isOpen && priceFragment.offerPrice_adapter != null){
                            priceFragment.offerPrice_adapter.setAutoRefresh(true);
                            priceFragment.getExchangeTradeCoin();
                        }

                        priceFragment.updateChildFragmentParam();
                        if (priceFragment.getChildOrderListFragment() != null) {
                            priceFragment.getChildOrderListFragment().getCurrentOrderList(priceFragment.mCurrentOrderPage);
                        }
                    }

                    if (!priceFragment.mTradeConnectManager.isSocketConnect() || !priceFragment.mConnectManager.isSocketConnect()){
                        if (priceFragment.mTradeConnectManager != null && priceFragment.mConnectManager != null){
                            priceFragment.mTradeConnectManager.reconnect();
                            priceFragment.mConnectManager.reconnect();
                            this.sendEmptyMessageDelayed(AUTO_REFRESH,10000L);
                        }
                    }
                    break;
                // Removing pending LOOP_REFRESH messages before re-posting keeps exactly one 10 s polling
                // loop, however often LOOP_REFRESH is sent.
                case LOOP_REFRESH:
                    priceFragment.loopRefresh();
                    removeMessages(LOOP_REFRESH);
                    sendEmptyMessageDelayed(LOOP_REFRESH,10000L);
                    break;
                case MESSAGE_RELOAD_TAB:
                    priceFragment.refreshTabs();
                    break;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while the parent and this page are shown counts as showing it.
        if (getParentFragment() instanceof TradeFragment) {
            if (!getParentFragment().isHidden()) {
                if (!isHidden()) {
                    onFragmentHiddenChanged(false);
                }

            }
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        // Showing and hiding start and stop all live work for the page.
        super.onFragmentHiddenChanged(hidden);
        if (getActivity() == null) {
            return;
        }
        // Hiding tears down everything that showing sets up. removeCallbacksAndMessages(null)
        // drops every pending message, including the AUTO_REFRESH reconnect loop. unSub = true
        // tells the next show to resubscribe depth and ticker through MESSAGE_DELAYED.
        if (hidden) {
            SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(false);
            // The pair id is saved so the next visit opens the same pair.
            if (mCurrentTradePair != null) {
                Config.getInstance().saveTradeCoinID(mCurrentTradePair.getId());
            }
            if (mTradeConnectManager == null) {
                mTradeConnectManager = SocketManager.getTradeSocketInstance();
            }
            if (mConnectManager == null) {
                mConnectManager = SocketManager.getInstance();
            }
            if (mTradeConnectManager != null) {
                mTradeConnectManager.removeWebSocketPage(this);
            }
            if (mConnectManager != null) {
                mConnectManager.removeWebSocketPage(this);
            }
            handler.removeCallbacksAndMessages(null);
            if (mNoticeView != null) {
                mNoticeView.stopMarquee();
            }
            subTradeDepth(mCurrentTradePair, "cancel");
            subTradeTicker(mCurrentTradePair, "cancel");
            unSubTradeOrder();
            unSub = true;
            // An open price list is collapsed at once, without animation, and its subscriptions
            // are cancelled.
            if (isOpen && exchangeCoinList != null) {
                unSubscribe();
                showExchangeIcon.clearAnimation();
                showExchangeName.setText(getActivity().getResources().getString(R.string.public_expand));
                isOpen = false;
                ViewGroup.LayoutParams layoutParams = exchangeCoinList.getLayoutParams();
                layoutParams.height = 0;
                exchangeCoinList.setLayoutParams(layoutParams);
                exchangeCoinListBack.setVisibility(View.GONE);
            }
        } else {
            // The show work runs only when the fragment is resumed, attached and visible.
            if (isResumed() && getActivity() != null) {
                if (isVisibleToUser()) {
                    if (mAnnouncement != null && mAnnouncement.size() > 1) {
                        mNoticeView.startMarquee();// 开启公告跑马灯
                    }

                    refresh();
                    if (mSubmit != null) {
                        mSubmit.cleanButtonState();
                    }

                    // For logged-out users the password lock is cleared.
                    if (!Config.getInstance().getUserIsLogin()) {
                        SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(false);
                        SecurityPassWordLockViewHelper.getInstance().lockPwd(false);
                    } else {
                        SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(true);
                    }

                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        mSubmit.setDefaultText(getResources().getString(Config.getInstance().getUserIsLogin() ?
                                R.string.public_tip_lock_exchange : R.string.account_login));
                    }
                    refreshSubmitColor();
                    if (isOpen && exchangeCoinList != null) {
                        getExchangeTradeCoin();
                    }

                    handler.removeCallbacksAndMessages(null);
                    if (mTradeConnectManager == null) {
                        mTradeConnectManager = SocketManager.getTradeSocketInstance();
                    }
                    if (mConnectManager == null) {
                        mConnectManager = SocketManager.getInstance();
                    }
                    // If either socket is down both reconnect, and AUTO_REFRESH retries in 10 s.
                    if (!mTradeConnectManager.isSocketConnect() || !mConnectManager.isSocketConnect()) {
                        mTradeConnectManager.reconnect();
                        mConnectManager.reconnect();
                        handler.sendEmptyMessageDelayed(AUTO_REFRESH, 10000L);
                    }

                    // Resubscribing is delayed 500 ms and only happens after a hide cancelled the
                    // subscriptions. A first show does not send MESSAGE_DELAYED.
                    if (unSub) {
                        handler.sendEmptyMessageDelayed(MESSAGE_DELAYED, 500);
                        unSub = false;
                    }

                    // The page registers with both sockets to receive their messages.
                    mTradeConnectManager.addWebSocketPage(this);
                    mConnectManager.addWebSocketPage(this);
                    subTradeOrder();
                    Misc.setStatusBarColorByTheme(getActivity());
                    GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.TRADE, getClass().getSimpleName());
                    if (mCurrentTradePair != null){
                        BKSensorsManager.sendEvent("Spot_CoinDetailView", BKSensorsManager.getMarkerString("trade_pair",mCurrentTradePair.getSymbol()+"/"+mCurrentTradePair.getCurrency()));
                    }
                    // switchAccount only sets this flag. The tab rebuild runs here, 500 ms after
                    // the page becomes visible, and any earlier pending MESSAGE_RELOAD_TAB is dropped first.
                    if (needForceRefreshBottomTab) {
                        handler.removeMessages(MESSAGE_RELOAD_TAB);
                        handler.sendEmptyMessageDelayed(MESSAGE_RELOAD_TAB, 500);
                    }
                }
            }

        }
    }

    /**
     * The tabs are not weighted, the page reports child nodes, and no view pager limit is applied.
     */
    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    private void showRickTip() {
        // The banner is hidden for risk type 0 or a pair in Config's closed ids. Otherwise the
        // cached risk setting is parsed and shown, and a parse error leaves the banner as it was.
        if (mCurrentTradePair == null || mCurrentTradePair.getRiskType() == 0
                || !Misc.isEmptyOrNull(Config.getInstance().closeRiskSpotId) && Config.getInstance().closeRiskSpotId.contains(mCurrentTradePair.getId())) {
            mRiskView.setVisibility(View.GONE);
        } else {
            try {
                String riskTip = BKTradePairCacheDBManager.getInstance().getData("CTC_RiskSetting");
                if (!Misc.isEmptyOrNull(riskTip)) {
                    RiskSettingDao riskSettingDao = new Gson().fromJson(riskTip, RiskSettingDao.class);
                    if (riskSettingDao != null) {
                        mRiskView.setData(riskSettingDao.getTips(), mCurrentTradePair.getId(), riskSettingDao.getAction());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onServiceBindSuccess() {

    }

    public void getNotice() {
        // Announcements whose ids are in Config's deleted list are left out. An empty reply
        // dismisses the marquee.
        if (mCurrentTradePair == null) {
            return;
        }
        if (isLoadingNotice) {
            return;
        }
        isLoadingNotice = true;
        GetMarketNoticeTask.executeForSpot("",GetMarketNoticeTask.SPOT_NOTICE, mCurrentTradePair.getSymbol(), (success, errorMsg, bean) -> {
            if(!isFragmentAddAndAttach()) return;
            isLoadingNotice = false;
            if (bean == null) {
                mNoticeView.dismiss();
                return;
            }
            if (bean.getAnnouncement() == null || bean.getAnnouncement().isEmpty()) {
                mNoticeView.dismiss();
            } else {
               mAnnouncement = new ArrayList<>();
               List<String> tmp = Config.getInstance().getMarketContractDelete();
               if(tmp == null || tmp.isEmpty()){
                   mAnnouncement =  bean.getAnnouncement();
               }else {
                   for (int i = 0; i < bean.getAnnouncement().size(); i++){
                       GetMarketNoticeTask.MarketNotice.AnnouncementBean announcementBean = bean.getAnnouncement().get(i);
                       if(!tmp.contains(announcementBean.getId())){
                           mAnnouncement.add(announcementBean);
                       }
                   }
               }
                mNoticeView.setData(mAnnouncement);
            }
        }, null);
    }

    private void reSetAdvance(){
        // Clears TP/SL data and inputs, restores the advanced label and arrow, hides the section
        // and rebuilds the trigger filters.
        mTpSpotTSDao = null;
        mSlSpotTSDao = null;
        clearTpTriggerPrice();
        clearSlTriggerPrice();
        mAdvancedTv.setText(getResources().getString(R.string.futures_tpsl_advanced));
        mAdvancedIc.setText("{bk-bigger-right-arrow}");
        mAdvancedEditLayout.setVisibility(View.INVISIBLE);
        mStopAndTakeInputLayout.setVisibility(View.GONE);
        mStopAndTakeHintLayout.setVisibility(View.GONE);
        initTpPriceEditLimit();
        initSlPriceEditLimit();
    }

    private void changeStopLossAndProfitCheckButton() {
        // TP/SL shows only for limit-type orders while a pair is selected.
        mStopAndTakeLayout.setVisibility(mCurrentTradePair != null && (OrderType.isLimitOrder(mCurrentTradeType)) ? View.VISIBLE : View.GONE);
        reSetOrderBookHeight();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initTpPriceEditLimit() {
        // A new filter with the pair's price decimals (0 without a pair) and 16 characters, and a
        // hint naming the currency.
        mTPFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mCurrentTradePair == null ? 0 : Integer.parseInt(mCurrentTradePair.getDecimal()));
        mTPFilter.setNumberLength(16);
        InputFilter[] filters = {mTPFilter};
        mTpTriggerPriceEditText.setFilters(filters);
        mTpTriggerPriceEditText.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_edit)));
        mTpTriggerPriceEditText.setHint(getResources().getString(R.string.futures_tip_check_box_take_profit) + (mCurrentTradePair == null ? "" : "(" + mCurrentTradePair.getCurrency() + ")"));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initSlPriceEditLimit() {
        mSLFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mCurrentTradePair == null ? 0 : Integer.parseInt(mCurrentTradePair.getDecimal()));
        mSLFilter.setNumberLength(16);
        InputFilter[] filters = {mSLFilter};
        mSlTriggerPriceEditText.setFilters(filters);
        mSlTriggerPriceEditText.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_edit)));
        mSlTriggerPriceEditText.setHint(getResources().getString(R.string.futures_stop_loss) + (mCurrentTradePair == null ? "" : "(" + mCurrentTradePair.getCurrency() + ")"));
    }

    public void clearTpTriggerPrice(){
        if(mTpTriggerPriceEditText!=null){
            mTpTriggerPriceEditText.setText("");
        }
    }

    public void clearSlTriggerPrice(){
        if(mSlTriggerPriceEditText!=null){
            mSlTriggerPriceEditText.setText("");
        }
    }

    public String getTpTriggerPrice() {
        // Empty when the field is gone. Otherwise the advanced data's trigger price wins over the
        // typed text.
        return  mTpTriggerPriceEditText == null || mTpTriggerPriceEditText.getVisibility()==View.GONE?"": (mTpSpotTSDao != null ? mTpSpotTSDao.getTriggerPrice() : mTpTriggerPriceEditText.getText().toString());
    }

    public String getSlTriggerPrice() {
        return  mSlTriggerPriceEditText == null  || mSlTriggerPriceEditText.getVisibility()==View.GONE?"": (mSlSpotTSDao != null ? mSlSpotTSDao.getTriggerPrice() : mSlTriggerPriceEditText.getText().toString());
    }

    public String getTpPrice() {
        // The entrust price exists only in advanced data; otherwise it is empty.
        return  mTpSpotTSDao != null ? mTpSpotTSDao.getEntrustPrice():"";
    }

    public String getSlPrice() {
        return  mSlSpotTSDao != null ? mSlSpotTSDao.getEntrustPrice():"";
    }

    private SpotOrderListFragment getChildOrderListFragment() {
        // Returns the first page of the inner tab when it is a SpotOrderListFragment, and null
        // before the tabs exist.
        SpotOrderListFragment orderListFragment = null;
        if (getReadOnlyFragmentList() != null
                && !getReadOnlyFragmentList().isEmpty()) {
            Fragment fragment = getReadOnlyFragmentList().get(0);
            if (fragment instanceof SpotOrderListFragment) {
                orderListFragment = (SpotOrderListFragment) fragment;
            }
        }

        return orderListFragment;
    }

    // 向子Fragment广播当前的交易对参数
    private void updateChildFragmentParam() {
        // Sends pair id, decimals, currency and symbol to the children under both result keys.
        if (mCurrentTradePair == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tradePairId", mCurrentTradePair.getId());
        bundle.putString("decimal", mCurrentTradePair.getDecimal());
        bundle.putString("mCurrentCurrency", mCurrentTradePair.getCurrency());
        bundle.putString("mCurrentSymbol", mCurrentTradePair.getSymbol());

        getChildFragmentManager().setFragmentResult("UPDATE_ORDER_PARAM_EVENT", bundle);
        getChildFragmentManager().setFragmentResult("UPDATE_ASSET_PARAM_EVENT", bundle);
    }

    public void refreshTabs(){
        // Rebuilds the order tab with a new fragment, sends the parameters again, lowers the flag
        // and schedules AUTO_REFRESH in 500 ms.
        TabsFragmentFactory.clearSpotTabInstance();
        refreshInnerTab(getSpotTitle(),getSpotTabReload());
        updateChildFragmentParam();
        needForceRefreshBottomTab = false;
        if (handler!=null){
            handler.sendEmptyMessageDelayed(AUTO_REFRESH,500);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void switchAccount(MainSubAccountChangedEvent event) {
        // Runs on the posting thread and only raises the flag; the rebuild waits for the next
        // show.
        if(event == null){
            return;
        }
        needForceRefreshBottomTab = true;

    }

}
