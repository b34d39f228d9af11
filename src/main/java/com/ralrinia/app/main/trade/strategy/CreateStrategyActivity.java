/*
 * Runs the screen that creates a grid or infinite trading strategy, either from AI-recommended
 * cards or from custom inputs, and edits an existing strategy when a strategy id arrives in the
 * intent. onCreate reads the intent extras, and initWork picks the adjust path or the create path.
 * Both paths resolve a trade pair, load its price in getTradePairPrice and rebuild the views in
 * initDataAndView. Every edit, tab switch or card swipe goes through the debounced
 * assertAndBuildParam, which parses the fields into the shared m-prefixed numbers. assertParam
 * then hashes those numbers, runs a server check when they changed, and assertServer validates
 * against the returned limits. assertFinished runs whatever mStrategyWhatToDo holds: preview,
 * backtest or create. A websocket trade_ticker subscription, opened on resume and cancelled on
 * pause, keeps the price line live.
 */
package com.ralrinia.app.main.trade.strategy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.AICardPagerAdapter;
import com.ralrinia.app.adapter.ShadowTransformer;
import com.ralrinia.app.adapter.ViewPagerScroller;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKEditTextWithErrorTip;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CoinTransferLayout;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.PreviewLineView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.WithoutViewPagerMagicIndicator;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.dialog.BackTestResultDialog;
import com.ralrinia.app.fragment.StrategyFragment;
import com.ralrinia.app.fragment.TradingPairSelectorDialog;
import com.ralrinia.app.main.other.BKCommonPayActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.GetNewStrategySymbolsTask;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CreateStrategyTask;
import com.ralrinia.app.protocol.btckan.GetAIStrategyTask;
import com.ralrinia.app.protocol.btckan.GetCurrentTradePairBalanceTask;
import com.ralrinia.app.protocol.btckan.GetStrategyConfigTask;
import com.ralrinia.app.protocol.btckan.GetStrategyHelperTask;
import com.ralrinia.app.protocol.btckan.GetStrategyParamTask;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.PlayBackStrategyTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.TradingSelectorDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.AIRecommendStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.AIStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCheckCreatedDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreateDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreatedDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyInputLimitDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyLibraryDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPlayBackDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPreview;
import com.ralrinia.app.protocol.btckan.getStrategyPreviewTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AssertFinishAble;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.HashUtil;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.TradeDataUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.SettingWarnWithGravity;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CircleNavigator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateStrategyActivity extends BaseActivity implements IWebSocketPage, AssertFinishAble, IHandlerable {

    /**
     * Request code handed to the payment screen after a successful create; onActivityResult only
     * reacts to this code combined with RESULT_OK.
     */
    static final int PAY_REQUEST = 101;

    /**
     * Values for the "type" field of the trade_ticker subscription message built in
     * subTradeTicker: ADD subscribes a pair, CANCEL unsubscribes it.
     */
    public static final String CANCEL = "cancel";
    public static final String ADD = "add";

    private final static int MESSAGE_SHOW_TIP = 200;
    private final static int MESSAGE_DISMISS_TIP = 300;
    public WithoutViewPagerMagicIndicator mStrategyIndicator;

    /**
     * Currently selected pair. It stays null until it comes from the intent, the cached or server
     * pair list, a selector pick, or the saved strategy in adjust mode. Most methods return early
     * while it is null.
     */
    private TradePair mCurrentTradePair;
    public TextView mName;
    public IconTextView mQuestion2;
    public LinearLayout mQuestion2Layout;

    public LinearLayout mForCreateLayout;
    public TextView mStart;
    public LinearLayout mFooter;
    public TextView mBack;
    public TextView mAdjust;
    public LinearLayout mLayoutTrackStop;
    public LinearLayout mLayoutAutoStop;
    public IconTextView mAutoStopCoin;
    public IconTextView mTrackStopCoin;
    public IconTextView mPriceTv;
    public IconTextView mChgIcon;
    public IconTextView mGoToMarket;
    public TextView mFirstCoin;
    public TextView mSecondCoin;

    public ImageView mLongMark;
    public AutoScaleTextView mLongTitle;
    public AutoScaleTextView mLongTip;
    public RelativeLayout mLongBg;

    public IconTextView mToolbarMore;

    public ImageView mShortMark;
    public AutoScaleTextView mShortTitle;
    public AutoScaleTextView mShortTip;
    public RelativeLayout mShortBg;
    public LinearLayout mToolbarIconLayout;
    public Toolbar mToolbar;
    public RelativeLayout mLongLayout;
    public RelativeLayout mShortLayout;

    public LinearLayout mToolbarLabel;

    public IconTextView mMoreCoin;
    public LinearLayout mLayoutMore;

    public ViewPager mAiVp;
    public TribeEmptyView mEmptyView;

    public MagicIndicator mAiIndicator;
    public LinearLayout mLayoutTransfer;
    public LinearLayout mTotalLayout;
    public LinearLayout mAiLayout;

    public LinearLayout mCoinLayout;
    public LinearLayout mGridMoreParamLayout;
    public LinearLayout mIntervalParamLayout;
    public LinearLayout mInfiniteMoreParamLayout;
    public LinearLayout mInfiniteParamLayout;
    public TextView mEveryGridProfitsTv;
    public LinearLayout mTipEveryProfitLayout;
    public LinearLayout mParamLayout;
    public LinearLayout mStopLossLayout;
    public ViewGroup mLayoutTradePair;

    public BKEditTextWithErrorTip mGridLowerInput;
    public BKEditTextWithErrorTip mGridUpperInput;
    public BKEditTextWithErrorTip mGridNumInput;
    public BKEditTextWithErrorTip mGridAmountInput;
    public BKEditTextWithErrorTip mInfiniteGridAmountInput;
    public BKEditTextWithErrorTip mProfitsInput;
    public BKEditTextWithErrorTip mSpaceInput;
    public BKEditTextWithErrorTip mFloorPriceInput;
    public BKEditTextWithErrorTip mCeilingPriceInput;
    public BKEditTextWithErrorTip mBeginPriceInput;
    public BKEditTextWithErrorTip mTotalInput;
    public BKEditTextWithErrorTip mStopEditInput;

    public TextView mGridTypeGeometric;
    public TextView mGridTypeArithmetric;
    public LinearLayout mGridTypeLayout;

    public LinearLayout mInfiniteMoreParam1Layout;
    public LinearLayout mInfiniteSpaceLayout;

    public TextView mTitle;

    /**
     * Title passed in the intent; it is given to the toolbar setup, and the visible title is then
     * cleared.
     */
    private String mActivityTitle;

    private PopupWindow PreViewPopupWindow;

    private PreviewLineView previewLineView;
    private CoinInputFilter mCurrencyFilter;
    private CoinInputFilter mSymbolFilter;
    private CoinInputFilter mProfitsFilter;
    private CoinInputFilter mSpaceFilter;
    private CoinInputFilter mStopFilter;
    private CoinInputFilter mGridNumFilter;
    private BKHandler mBkHandler;
    private CircleNavigator circleNavigator;
    /**
     * Coin that funds the strategy: the pair currency for long, the pair symbol for short. It is
     * shown as the unit of the amount inputs and passed to the backtest dialog as "coin".
     */
    private String mStrategyCoin;
    private String mStrategySymbol;
    /**
     * Available balances from GetCurrentTradePairBalanceTask. Long strategies compare the total
     * amount with the currency balance, short ones with the symbol balance. Both are zeroed when
     * the task reports that a login is needed.
     */
    private double mCurrentCurrencyBalance;
    private double mCurrentSymbolBalance;
    private String mStrategyType;
    public NestedScrollView mContentSc;

    /**
     * Last price shown, also sent as the price in buildParam. A pair pick sets it to -1, and
     * assertAndBuildParam refuses to run until refreshLastPrice stores the first real price of the
     * new pair.
     */
    private double mLastTarget = 0;
    private WebSocketServiceConnectManager mTradeConnectManager;

    private String mSymbolId;
    private List<String> switchList = new ArrayList<>();

    /**
     * Trailing stop flag, toggled by the track-stop row and sent as "1" or "0" in buildParam.
     */
    private boolean mTrailing = false;

    /**
     * Saved parameters of the strategy being adjusted. getStrategyAdjustParam stores them, and
     * initAdjustLayout writes them into the inputs once the price has loaded.
     */
    private StrategyCreateDao mAdjustDao;
    /**
     * Fund grid count of the selected AI card. In AI mode the total amount is divided by it to get
     * the per-grid amount. It is 0 for custom strategies.
     */
    private int mFundGridNum = 0;
    private int mGridNum = 0;

    /**
     * Parsed infinite-strategy inputs. For the optional fields, -1 marks an empty input, and
     * getRealAIInput turns -1 into an empty string when the request is built.
     */
    private double mInBeginPrice;
    private double mInUpper;
    private double mInLower;
    private double mInSpan;
    private double mInProfit;
    private double mInAmount;
    private double mStopLoss;
    private double mTotalAmount;

    /**
     * Pair volume limits parsed in assertParam; -1 when the pair string cannot be parsed.
     */
    private double mMinLimit;
    private double mMaxLimit;
    /**
     * Per-grid amount. For a custom grid it is the typed value; for an AI card it is the total
     * amount divided by the card's fund grid count.
     */
    private double mGridAmount;
    /**
     * Per-grid amount stated by the AI card itself. buildParam sends it, and changeAiGridAmount
     * later replaces it with the amount derived from the total.
     */
    private double mAiGridAmount;
    private double mGridUpper;
    private double mGridLower;

    /**
     * Estimated per-grid profit rates from calculateEachGridProfits. mGridRate is the geometric
     * rate; mGridRate1 and mGridRate2 are the arithmetic rates at the lower and upper bound.
     */
    private double mGridRate;
    private double mGridRate1;
    private double mGridRate2;

    /**
     * Decimal places allowed in amount inputs: the pair's decimal for long, its amount decimal for
     * short. It is recomputed whenever the direction is applied.
     */
    private int mAmountDecimal = 0;
    private int mCurrencyDecimal;

    /**
     * Coin, token and symbol id that the request is built with, chosen in assertAndBuildParam from
     * the direction and the selected card or pair.
     */
    private String mStrategyUseToken;
    private String mStrategyUseCoin;
    private String mStrategyUseSymbolId;

    /**
     * "long" or "short". A non-empty "direction" extra overrides the default; in adjust mode it is
     * derived from the saved strategy's input symbol.
     */
    private String mStrategyDirection = "long";

    private AICardPagerAdapter mAICardPagerAdapter;
    /**
     * AI cards for the current pair and type, split by direction in filtrateAIStrategy; the card
     * adapter shows whichever list matches mStrategyDirection.
     */
    private List<AIStrategyDao> mLongAIStrategyLists = new ArrayList<>();
    private List<AIStrategyDao> mShortAIStrategyLists = new ArrayList<>();
    /**
     * isAIStrategy is true while the AI tab (index 0) is selected and is forced false in adjust
     * mode. hasAIStrategy tells whether the current direction has any AI cards.
     */
    private boolean isAIStrategy = true;
    private boolean hasAIStrategy = true;
    private double mFeeRate;

    /**
     * Hash of the current inputs, sent in the request. A server check reply is accepted only when
     * its hash equals mCheckHash. It is then copied to mLastCheckHash, so inputs that have not
     * changed reuse mCheckTarget without another request.
     */
    private String mCheckHash = "";
    private String mLastCheckHash = "";
    /**
     * The activity seen as AssertFinishAble; validation results are delivered through it to
     * assertFinished.
     */
    private AssertFinishAble mThis;

    /**
     * Request body from buildParam. It is cleared at the start of every debounced validation run
     * and on failed validation, so actions only run with a body built from the latest inputs.
     */
    private StrategyCreateDao mStrategyCreateDao;
    /**
     * Per-field limits returned by the latest accepted server check; assertServer returns false
     * while this is null.
     */
    private StrategyInputLimitDao mCheckTarget;
    /**
     * State of the "do not show again" box in the advanced-parameter intro dialog, stored to
     * Config when the dialog button is tapped.
     */
    private boolean mIsCheck = false;
    /**
     * Whether the advanced parameter section is open. buildParam sends it as the advanced flag 1
     * or 0, and adjust mode restores it from the saved strategy.
     */
    private boolean mShowMore = false;
    public CoinTransferLayout mCoinTransferLayout;
    /**
     * When true, switching indicator tabs clears every input. The card edit button sets it false
     * for one switch, so the copied AI values survive the move to the custom tab.
     */
    private boolean mResetEdit = true;
    private String mGridType;
    /**
     * Static input limits from GetStrategyConfigTask. Validation, the profit estimate and
     * buildParam's defaults all depend on it, and assertAndBuildParam does nothing until it is
     * set.
     */
    private StrategyInputLimitDao mStrategyInputLimitDao;
    private double mGridAmountPix;
    private String mStrategyId;
    private BackTestResultDialog mBackTestResultDialog;


    /**
     * Guide flags: mIsShowQuestion is set when the help tip appears, mIsShowTransfer once the
     * transfer tip has been attempted, so each guide shows at most once per screen.
     */
    private boolean mIsShowQuestion = false;
    private boolean mIsShowTransfer = false;

    /**
     * Id of the strategy just created. After payment returns it opens the details screen and is
     * then cleared.
     */
    private String mStrategyCreateId;
    /**
     * Reused buffer for getLocalVisibleRect in showTransfer.
     */
    private Rect rect = new Rect();

    /**
     * Opens the create screen with a preselected pair id and direction. The fee rate travels as a
     * string and becomes 0.0 in onCreate if it cannot be parsed.
     */
    public static void startAiStrategy(Activity activity, String title, String type, String feeRate, String symbolId, String direction) {
        Intent intent = new Intent(activity, CreateStrategyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("feeRate", feeRate);
        intent.putExtra("symbolId", symbolId);
        intent.putExtra("direction", direction);
        activity.startActivity(intent);
    }

    /**
     * Opens the create screen without a pair; the pair comes from the intent-less lookup order in
     * filtrateCanStrategyCoinPair.
     */
    public static void startCreateGridStrategy(Activity activity, String title, String type, String feeRate) {
        Intent intent = new Intent(activity, CreateStrategyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("feeRate", feeRate);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen for an existing strategy. The strategy id extra is what switches every
     * later step into adjust mode; the caller gets its requestCode back when this activity
     * finishes.
     */
    public static void startAdjustGridStrategyForResult(Activity activity, String title, String type, TradePair tradePair, String id, int requestCode) {
        Intent intent = new Intent(activity, CreateStrategyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("tradePair", tradePair);
        intent.putExtra("strategyId", id);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Wires the views, reads the intent, registers for socket callbacks, then hands control to
     * initWork.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_strategy);

        mTitle = findViewById(R.id.title);
        mToolbarMore = findViewById(R.id.toolbar_more);
        mToolbarIconLayout = findViewById(R.id.toolbar_icon_layout);
        mToolbar = findViewById(R.id.toolbar);

        mFirstCoin = findViewById(R.id.first_coin);
        mSecondCoin = findViewById(R.id.second_coin);
        mCoinLayout = findViewById(R.id.coin_layout);
        mPriceTv = findViewById(R.id.price);
        mChgIcon = findViewById(R.id.chg_icon);
        mGoToMarket = findViewById(R.id.go_to_market);

        mForCreateLayout = findViewById(R.id.for_create_layout);
        mStrategyIndicator = findViewById(R.id.strategy_indicator);

        mLongTitle = findViewById(R.id.long_title);
        mLongTip = findViewById(R.id.long_tip);
        mLongBg = findViewById(R.id.long_bg);
        mLongMark = findViewById(R.id.long_mark);
        mLongLayout = findViewById(R.id.long_layout);
        mShortTitle = findViewById(R.id.short_title);
        mShortTip = findViewById(R.id.short_tip);
        mShortBg = findViewById(R.id.short_bg);
        mShortMark = findViewById(R.id.short_mark);
        mShortLayout = findViewById(R.id.short_layout);

        mEmptyView = findViewById(R.id.empty_view);

        mAiVp = findViewById(R.id.ai_vp);
        mAiIndicator = findViewById(R.id.ai_indicator);
        mAiLayout = findViewById(R.id.ai_layout);
        mName = findViewById(R.id.name);
        mQuestion2 = findViewById(R.id.question2);


        mGridMoreParamLayout = findViewById(R.id.grid_more_param_layout);
        mIntervalParamLayout = findViewById(R.id.interval_param_layout);
        mInfiniteMoreParamLayout = findViewById(R.id.infinite_more_param_layout);
        mInfiniteParamLayout = findViewById(R.id.infinite_param_layout);
        mEveryGridProfitsTv = findViewById(R.id.every_grid_profits_tv);
        mTipEveryProfitLayout = findViewById(R.id.tip_every_profit_layout);
        mParamLayout = findViewById(R.id.param_layout);
        mLayoutTransfer = findViewById(R.id.layout_transfer);

        mTotalLayout = findViewById(R.id.total_layout);
        mAutoStopCoin = findViewById(R.id.auto_stop_coin);
        mLayoutAutoStop = findViewById(R.id.layout_auto_stop);
        mTrackStopCoin = findViewById(R.id.track_stop_coin);
        mLayoutTrackStop = findViewById(R.id.layout_track_stop);
        mStopLossLayout = findViewById(R.id.stop_loss_layout);
        mBack = findViewById(R.id.back);
        mAdjust = findViewById(R.id.adjust);
        mStart = findViewById(R.id.start);
        mFooter = findViewById(R.id.footer);
        mContentSc = findViewById(R.id.content_sc);

        mLayoutTradePair = findViewById(R.id.layout_trade_pair);
        mGridLowerInput = findViewById(R.id.grid_lower_input);
        mGridUpperInput = findViewById(R.id.grid_upper_input);
        mGridNumInput = findViewById(R.id.grid_num_input);
        mGridAmountInput = findViewById(R.id.grid_amount_input);
        mInfiniteGridAmountInput = findViewById(R.id.infinite_grid_amount_input);
        mProfitsInput = findViewById(R.id.profits_input);
        mSpaceInput = findViewById(R.id.space_input);
        mFloorPriceInput = findViewById(R.id.floor_price_input);
        mCeilingPriceInput = findViewById(R.id.ceiling_price_input);
        mBeginPriceInput = findViewById(R.id.begin_price_input);
        mTotalInput = findViewById(R.id.total_input);
        mStopEditInput = findViewById(R.id.stop_edit_input);
        mGridTypeGeometric = findViewById(R.id.grid_type_geometric);
        mGridTypeArithmetric = findViewById(R.id.grid_type_arithmetric);
        mGridTypeLayout = findViewById(R.id.grid_type_layout);

        mInfiniteMoreParam1Layout = findViewById(R.id.infinite_more_param1_layout);
        mMoreCoin = findViewById(R.id.more_coin);
        mLayoutMore = findViewById(R.id.layout_more);
        mInfiniteSpaceLayout = findViewById(R.id.infinite_space_layout);

        mToolbarLabel = findViewById(R.id.toolbar_label);
        mQuestion2Layout = findViewById(R.id.question2_layout);
        mCoinTransferLayout = findViewById(R.id.coin_transfer_layout);


        // mBkHandler carries the debounced validation runnables; mBKHandlerShowTip carries the
        // scroll-stop polling messages handled in handleMessage. onDestroy clears both.
        mBkHandler = new BKHandler(this);
        mBKHandlerShowTip = new BKHandler(this);

        // Registering as a websocket page makes onConnected and onMessageResponse reach this
        // activity; onDestroy removes it again.
        mTradeConnectManager = SocketManager.getTradeSocketInstance();
        mTradeConnectManager.addWebSocketPage(this);

        mStrategyType = getIntent().getStringExtra("type");
        mActivityTitle = getIntent().getStringExtra("title");
        mCurrentTradePair = (TradePair) getIntent().getSerializableExtra("tradePair");
        mStrategyId = getIntent().getStringExtra("strategyId");
        // A missing or unparsable fee rate becomes 0.0, which keeps the profit estimate at "--"
        // until the config task or the adjust parameters supply a rate.
        mFeeRate = ConvertUtils.stringToDouble(getIntent().getStringExtra("feeRate"), 0.0);
        // Only a non-empty direction replaces the "long" default.
        if (!Misc.isEmptyOrNull(getIntent().getStringExtra("direction"))) {
            mStrategyDirection = getIntent().getStringExtra("direction");
        }
        mSymbolId = getIntent().getStringExtra("symbolId");

        // Initialises the toolbar with the title, then blanks the visible title and turns the
        // right-hand toolbar text into the preview button.
        Misc.initToolbar(this, mActivityTitle, true);
        Misc.setToolbarTitle(this, "");
        mToolbarMore.setText(getResources().getString(R.string.preview));
        mToolbarMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToolbarMore.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
        mToolbarMore.setVisibility(View.VISIBLE);

        // Starts every parsed input at zero and the request coin fields at empty strings before
        // any pair or card is known.
        mInBeginPrice = 0.00d;
        mInUpper = 0.00d;
        mInLower = 0.00d;
        mInSpan = 0.00d;
        mInProfit = 0.00d;
        mInAmount = 0.00d;
        mStopLoss = 0.00d;
        mTotalAmount = 0.00d;
        mGridAmount = 0.00d;
        mAiGridAmount = 0.00d;
        mGridUpper = 0.00d;
        mGridLower = 0.00d;
        mStrategyUseToken = "";
        mStrategyUseCoin = "";
        mStrategyUseSymbolId = "";

        // Kept so the asynchronous check callback in assertParam can report through the
        // AssertFinishAble interface.
        mThis = this;

        // isAIStrategy still holds its initial true here, so the card pager starts 260dp tall.
        ViewGroup.LayoutParams layoutParams = mAiVp.getLayoutParams();
        layoutParams.height = Misc.dpToPx(isAIStrategy ? 260 : 230);
        mAiVp.setLayoutParams(layoutParams);


        initWork();

    }

    /**
     * The layout for the intent type and all listeners come first, because later data loads fire
     * clicks and text changes. With a strategy id the saved parameters are fetched; otherwise the
     * cached pair list and then the server list are tried. Each of these can reach
     * getTradePairPrice, so initDataAndView may run more than once.
     */
    private void initWork() {
        showParamLayoutWithType(mStrategyType);
        intEvent();
        initStrategyIndicator();
        if (!Misc.isEmptyOrNull(mStrategyId)) {
            isAIStrategy = false;
            getStrategyAdjustParam();
            // 标记调整策略模式界面来源
            this.setActivityMark(BkTrackerKeyHelper.TRADE_STRATEGY_DETAIL_MODIFY);
        } else {
            isAIStrategy = true;
            initCacheData();
            getStrategyConfig();
        }
    }

    /**
     * Entry point used after every successful price fetch.
     */
    private void reInit() {
        initDataAndView();
    }

    /**
     * Rebuilds the whole form for mCurrentTradePair, resetting the grid type to geometric. Without
     * a pair nothing happens. Adjust mode hides the creation-only widgets (tabs, direction choice,
     * pair row, total) and shows the custom parameters. Create mode shows them, fetches AI cards
     * for the pair and may start the first-run guides.
     */
    private void initDataAndView() {
        mGridType = "geometric";
        mStopSwitched = false;
        if (mCurrentTradePair != null) {
            refreshTrailingLayout();
            initEditFilter();
            changeGridType(mGridType);
            //有 mStrategyId 说明进入调整界面
            if (!Misc.isEmptyOrNull(mStrategyId)) {
                // INVISIBLE rather than GONE keeps the tab row's space while the tabs cannot be
                // used.
                mStrategyIndicator.setVisibility(View.INVISIBLE);
                mForCreateLayout.setVisibility(View.GONE);
                mLayoutTradePair.setVisibility(View.GONE);
                mTotalLayout.setVisibility(View.GONE);
                refreshMoreLayout(mShowMore);
                mAiLayout.setVisibility(View.GONE);
                mParamLayout.setVisibility(View.VISIBLE);
                mStopLossLayout.setVisibility(View.VISIBLE);
                mStart.setText(getResources().getString(R.string.redpacket_confirm_edit));
            } else {
                // Create mode: the AI tab shows the card pager, the custom tab shows parameters
                // and stop loss.
                mStrategyIndicator.setVisibility(View.VISIBLE);
                mForCreateLayout.setVisibility(View.VISIBLE);
                mLayoutTradePair.setVisibility(View.VISIBLE);
                mTotalLayout.setVisibility(View.VISIBLE);
                refreshMoreLayout(false);
                mAiLayout.setVisibility(isAIStrategy ? View.VISIBLE : View.GONE);
                mParamLayout.setVisibility(isAIStrategy ? View.GONE : View.VISIBLE);
                // Pairs whose market id is "0" have no quotes page, so the market link is hidden.
                mGoToMarket.setVisibility("0".equals(mCurrentTradePair.getMarketId()) ? View.GONE : View.VISIBLE);
                mFirstCoin.setText(mCurrentTradePair.getSymbol());
                mSecondCoin.setText(mCurrentTradePair.getCurrency());
                mStopLossLayout.setVisibility(isAIStrategy ? View.GONE : View.VISIBLE);
                // The reply of getAIStrategy uses mAICardPagerAdapter and circleNavigator, which
                // initAICard creates on its first call right after this request is started.
                getAIStrategy(mCurrentTradePair.getId());
                initAICard();
                // Applies the direction highlight, the funding coin and the amount decimals; the
                // amount filter used there was created by initEditFilter above.
                changeLongAndShortStatus();

                mLongTitle.setText(String.format(getResources().getString(R.string.tip_strategy_long), mCurrentTradePair.getCurrency()));
                mShortTitle.setText(String.format(getResources().getString(R.string.tip_strategy_short), mCurrentTradePair.getSymbol()));
                mLongTip.setText(getResources().getString(R.string.tip_strategy_long_tip));
                mShortTip.setText(getResources().getString(R.string.tip_strategy_short_tip));
                mStart.setText(getResources().getString(R.string.tip_start_strategy));
                // The help tip shows only if it has not appeared on this screen and Config has no
                // record of it. After 3 seconds, if Config still has no record, the help tip is
                // dismissed and the transfer tip is tried.
                if (!(mIsShowQuestion) && !Config.getInstance().getStrategyCreateQuestion()) {
                    mQuestion2Layout.post(new Runnable() {
                        @Override
                        public void run() {
                            showTips(mQuestion2Layout, getResources().getString(R.string.strategy_create_question_tip), 101);
                        }
                    });
                    mCoinTransferLayout.getTransferView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Config.getInstance().getStrategyCreateQuestion()) {
                                dismissIntro();
                                showTransfer();
                            }
                        }
                    }, 3000L);
                }
            }
            // Any type other than "infinite" uses the grid parameter group.
            if ("infinite".equals(mStrategyType)) {
                initInfiniteParamInput();
            } else {
                initGridParamInput();
            }
        }
    }

    /**
     * Installs input filters on every field: pair decimals for prices and amounts, then the rules
     * from the server limits once they are known.
     */
    private void initEditFilter() {

        // Both decimals come from getDecimal; changeLongAndShortStatus, or initAdjustLayout in
        // adjust mode, later sets the amount filter's scale for each direction. Integer.parseInt
        // throws NumberFormatException if the decimal string is not an integer.
        mAmountDecimal = mCurrentTradePair == null ? 0 : Integer.parseInt(mCurrentTradePair.getDecimal());
        mCurrencyDecimal = mCurrentTradePair == null ? 0 : Integer.parseInt(mCurrentTradePair.getDecimal());
        // Price inputs share mCurrencyFilter and amount inputs share mSymbolFilter, so changing
        // one filter's scale affects every field it is attached to.
        mCurrencyFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mAmountDecimal);
        mSymbolFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mAmountDecimal);

        // Caps price and amount entries at 16 digits.
        mCurrencyFilter.setNumberLength(16);
        mSymbolFilter.setNumberLength(16);

        InputFilter[] currencyFilters = {mCurrencyFilter};
        InputFilter[] symbolFilters = {mSymbolFilter};

        mCeilingPriceInput.setFilters(currencyFilters);
        mFloorPriceInput.setFilters(currencyFilters);
        mBeginPriceInput.setFilters(currencyFilters);
        mGridAmountInput.setFilters(symbolFilters);
        mInfiniteGridAmountInput.setFilters(symbolFilters);
        mTotalInput.setFilters(symbolFilters);
        mGridLowerInput.setFilters(currencyFilters);
        mGridUpperInput.setFilters(currencyFilters);

        // Profit and span start with one decimal place; setEditLimited replaces this with the
        // decimals from the limits.
        mProfitsFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 1);

        mProfitsFilter.setNumberLength(6);

        InputFilter[] profitsFilter = {mProfitsFilter};
        mProfitsInput.setFilters(profitsFilter);

        mSpaceFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 1);
        mSpaceFilter.setNumberLength(6);
        InputFilter[] spaceFilter = {mSpaceFilter};
        mSpaceInput.setFilters(spaceFilter);
        // Stop loss starts as a whole number until the risk-rate decimals arrive.
        mStopFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 0);
        mStopFilter.setNumberLength(6);
        InputFilter[] stopFilter = {mStopFilter};
        mStopEditInput.setFilters(stopFilter);
        // Grid count accepts whole numbers of at most three digits.
        mGridNumFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 0);
        mGridNumFilter.setNumberLength(3);
        InputFilter[] gridFilter = {mGridNumFilter};
        mGridNumInput.setFilters(gridFilter);
        mGridNumInput.setInput(getResources().getString(R.string.bot_grid));
        // Reuses limits that are already loaded. Otherwise it fetches the config, which also
        // refreshes mFeeRate, and applies the hints and decimals when the reply arrives.
        if (mStrategyInputLimitDao != null) {
            setEditLimited();
        } else {
            GetStrategyConfigTask.execute(new OnTaskFinishedListener<StrategyLibraryDao>() {
                @Override
                public void onTaskFinished(int task_id, String errorMsg, StrategyLibraryDao result) {
                    if (Result.isFail(task_id)) {
                        Misc.showToast(CreateStrategyActivity.this, errorMsg);
                    } else if (result != null && result.getInput() != null) {
                        mStrategyInputLimitDao = result.getInput();
                        mGridAmountPix = result.getGridAmountPix();
                        mFeeRate = ConvertUtils.stringToDouble(result.getFeeRate(), 0.0);
                        setEditLimited();
                    }
                }
            }, this);
        }
    }

    /**
     * Puts the server ranges into the hints as "min - max" and sets the decimal places for profit,
     * geometric span and stop loss. mStrategyInputLimitDao must be non-null.
     */
    private void setEditLimited() {
        mTotalInput.setHint(getResources().getString(R.string.public_input_amount), true);
        mGridLowerInput.setHint(getResources().getString(R.string.public_input_price));
        mGridUpperInput.setHint(getResources().getString(R.string.public_input_price));
        mGridNumInput.setHint(mStrategyInputLimitDao.getGridNum().getMinString() + " - " + mStrategyInputLimitDao.getGridNum().getMaxString());
        mGridNumInput.setUnit(getResources().getString(R.string.bot_grid));
        mGridAmountInput.setHint(getResources().getString(R.string.public_input_amount));
        mStopEditInput.setHint(getResources().getString(R.string.edit_hint_optional) + " " + mStrategyInputLimitDao.getRiskRate().getMinString() + " - " + mStrategyInputLimitDao.getRiskRate().getMaxString());
        mStopEditInput.setUnit("%");
        mInfiniteGridAmountInput.setHint(getResources().getString(R.string.public_input_amount));
        mProfitsInput.setHint(mStrategyInputLimitDao.getGridProfit().getMinString() + " - " + mStrategyInputLimitDao.getGridProfit().getMaxString());
        mProfitsInput.setUnit("%");
        mSpaceInput.setHint(mStrategyInputLimitDao.getGridSpan().getGeometric().getMinString() + " - " + mStrategyInputLimitDao.getGridSpan().getGeometric().getMaxString());
        mSpaceInput.setUnit("%");
        mCeilingPriceInput.setHint(getResources().getString(R.string.edit_hint_optional));
        mFloorPriceInput.setHint(getResources().getString(R.string.edit_hint_optional));
        mBeginPriceInput.setHint(getResources().getString(R.string.edit_hint_optional));

        // Span decimals follow the geometric limits here; changeGridType switches them when the
        // arithmetic type is chosen.
        mProfitsFilter.setPointLength(mStrategyInputLimitDao.getGridProfit().getDecimal());
        mSpaceFilter.setPointLength(mStrategyInputLimitDao.getGridSpan().getGeometric().getDecimal());
        mStopFilter.setPointLength(mStrategyInputLimitDao.getRiskRate().getDecimal());
    }

    /**
     * In grid mode the advanced section and the grid-type row follow mShowMore, and the bounds
     * show the pair currency as their unit.
     */
    private void initGridParamInput() {
        mGridMoreParamLayout.setVisibility(mShowMore ? View.VISIBLE : View.GONE);
        mInfiniteMoreParam1Layout.setVisibility(View.GONE);
        mGridTypeLayout.setVisibility(mGridMoreParamLayout.getVisibility());
        mGridUpperInput.setUnit(mCurrentTradePair.getCurrency());
        mGridLowerInput.setUnit(mCurrentTradePair.getCurrency());
    }

    /**
     * In infinite mode the extra row is always shown, while the advanced section, span row and
     * grid-type row follow mShowMore.
     */
    private void initInfiniteParamInput() {
        mInfiniteMoreParamLayout.setVisibility(mShowMore ? View.VISIBLE : View.GONE);
        mInfiniteSpaceLayout.setVisibility(mShowMore ? View.VISIBLE : View.GONE);
        mInfiniteMoreParam1Layout.setVisibility(View.VISIBLE);
        mGridTypeLayout.setVisibility(mInfiniteMoreParamLayout.getVisibility());
        mBeginPriceInput.setUnit(mCurrentTradePair.getCurrency());
        mCeilingPriceInput.setUnit(mCurrentTradePair.getCurrency());
        mFloorPriceInput.setUnit(mCurrentTradePair.getCurrency());
    }

    /**
     * Stores the grid type, schedules an immediate silent validation and redraws the profit
     * estimate from the last parsed numbers. The debounced run only happens later, so the estimate
     * uses the values from before this call.
     */
    private void changeGridType(String type) {
        mGridType = type;
        assertAndBuildParam(false, true, 0);
        calculateEachGridProfits();
        if ("geometric".equals(mGridType)) {
            mGridTypeGeometric.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.button_bg_blue_oval_selector)));
            mGridTypeGeometric.setTextColor(getResources().getColor(R.color.white));
            mGridTypeArithmetric.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.edit_line_bg)));
            mGridTypeArithmetric.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
            // The span's meaning changes with the type: geometric is a percentage (2 decimals
            // until limits load), arithmetic is a price step in the pair currency. The span input
            // is therefore cleared on every switch; for example, with pair decimal "4", arithmetic
            // accepts 4 decimals.
            if (mInfiniteParamLayout.getVisibility() != View.GONE) {
                mSpaceInput.setInput("");
                mSpaceInput.setUnit("%");
                mSpaceFilter.setPointLength(mStrategyInputLimitDao == null ? 2 : mStrategyInputLimitDao.getGridSpan().getGeometric().getDecimal());
            }
        } else {
            mGridTypeArithmetric.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.button_bg_blue_oval_selector)));
            mGridTypeArithmetric.setTextColor(getResources().getColor(R.color.white));
            mGridTypeGeometric.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.edit_line_bg)));
            mGridTypeGeometric.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
            if (mInfiniteParamLayout.getVisibility() != View.GONE) {
                mSpaceInput.setInput("");
                mSpaceInput.setUnit(mCurrentTradePair.getCurrency());
                mSpaceFilter.setPointLength(Integer.parseInt(mCurrentTradePair.getDecimal()));
            }
        }
    }

    /**
     * Attaches all click, text and scroll listeners; it runs before any data arrives.
     */
    private void intEvent() {
        mGridTypeGeometric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGridType("geometric");
            }
        });

        mGridTypeArithmetric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGridType("arithmetric");
            }
        });

        // Inputs are cleared only when the direction really changes. The card list, dot count and
        // empty state then follow the new direction. In the custom tab, setAIStatus always
        // receives true, so the empty view stays hidden there.
        mLongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!("long".equals(mStrategyDirection))){
                    clearAllEdit();
                }
                mStrategyDirection = "long";
                changeLongAndShortStatus();
                hasAIStrategy = "long".equals(mStrategyDirection) ? (!mLongAIStrategyLists.isEmpty()) : (!mShortAIStrategyLists.isEmpty());
                setAIStatus(!isAIStrategy || hasAIStrategy);
                if ("long".equals(mStrategyDirection)){
                    mAICardPagerAdapter.notifyData(mLongAIStrategyLists);
                    circleNavigator.setCircleCount(mLongAIStrategyLists.size());
                }else {
                    mAICardPagerAdapter.notifyData(mShortAIStrategyLists);
                    circleNavigator.setCircleCount(mShortAIStrategyLists.size());
                }
                circleNavigator.notifyDataSetChanged();
            }
        });

        // Mirror of the long handler for the short direction; getAIStrategy also clicks this view
        // to fall back to short cards.
        mShortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!("short".equals(mStrategyDirection))){
                    clearAllEdit();
                }
                mStrategyDirection = "short";
                changeLongAndShortStatus();
                hasAIStrategy = "long".equals(mStrategyDirection) ? (!mLongAIStrategyLists.isEmpty()) : (!mShortAIStrategyLists.isEmpty());
                setAIStatus(!isAIStrategy || hasAIStrategy);
                if ("long".equals(mStrategyDirection)){
                    mAICardPagerAdapter.notifyData(mLongAIStrategyLists);
                    circleNavigator.setCircleCount(mLongAIStrategyLists.size());
                }else {
                    mAICardPagerAdapter.notifyData(mShortAIStrategyLists);
                    circleNavigator.setCircleCount(mShortAIStrategyLists.size());
                }
                circleNavigator.notifyDataSetChanged();
            }
        });

        // Opens the quotes page of the current pair's market.
        mGoToMarket.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCurrentTradePair == null) return;
                QuotesDetailActivity.startActivity(CreateStrategyActivity.this, mCurrentTradePair.getMarketId());
            }
        });

        // Opens the pair selector at the last remembered list position. A pick moves the ticker
        // subscription, sets mLastTarget to -1 to block validation until the new price lands,
        // reloads price and form, clears inputs, and in create mode refreshes balances and empties
        // mLastCheckHash so the next validation is checked by the server.
        mCoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String symbolId = mCurrentTradePair == null ? "" : mCurrentTradePair.getId();
                TradingPairSelectorDialog pairSelectorDialog = new TradingPairSelectorDialog(CreateStrategyActivity.this, 2, symbolId, currentPositon);
                pairSelectorDialog.setOnDismissListener(new TradingPairSelectorDialog.onDismissListener() {
                    @Override
                    public void ondismiss(int currentPositon) {
                        CreateStrategyActivity.this.currentPositon = currentPositon;
                    }
                });
                pairSelectorDialog.setOnClickListener(new TradingPairSelectorDialog.OnClickListener() {
                    @Override
                    public void onClick(ContractSymbolDao dao, TradingPairSelectorDialog dialog) {
                        // Unsubscribes the old pair before mCurrentTradePair is replaced;
                        // afterwards its id would be lost.
                        subTradeTicker(mCurrentTradePair, CANCEL);
                        mCurrentTradePair = Misc.conversion2TradePair(dao);
                        // The next refreshLastPrice compares against -1, so the first price of the
                        // new pair always shows the rising color.
                        mLastTarget = -1;
                        subTradeTicker(mCurrentTradePair, ADD);
                        mStrategyIndicator.setSelectedPosition(isAIStrategy ? 0 : 1);
                        getTradePairPrice(mCurrentTradePair.getId(), false);
                        clearAllEdit();
                        if (Misc.isEmptyOrNull(mStrategyId)) {
                            if (mCurrentTradePair == null){
                                return;
                            }
                            getCurrentBalance(mCurrentTradePair.getCoin(), mCurrentTradePair.getStd_coin(), mCurrentTradePair.getToken(), mCurrentTradePair.getStd_token(), mCurrentTradePair.getId());
                            mLastCheckHash = "";
                        }
                        dialog.dismiss();
                    }
                });
                pairSelectorDialog.show(getSupportFragmentManager(), "STRATEGY");
            }
        });

        // Long strategies are funded in the quote coin, so the transfer opens for std coin/token
        // and the currency; short opens for coin/token and the symbol. Logged-out users go to
        // login instead.
        mCoinTransferLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != mCurrentTradePair) {
                    if (Config.getInstance().getUserIsLogin()) {
                        CoinDao coinDao = new CoinDao();
                        if ("long".equals(mStrategyDirection)) {
                            coinDao.setCoin(mCurrentTradePair.getStd_coin());
                            coinDao.setToken(mCurrentTradePair.getStd_token());
                            coinDao.setName(mCurrentTradePair.getCurrency());
                        } else {
                            coinDao.setCoin(mCurrentTradePair.getCoin());
                            coinDao.setToken(mCurrentTradePair.getToken());
                            coinDao.setName(mCurrentTradePair.getSymbol());
                        }


                        BkAssetHelper.jumpByType(CreateStrategyActivity.this, "to_transfer", 11, coinDao);
                    } else {
                        Misc.goLoginScreen(CreateStrategyActivity.this);
                    }
                }
            }
        });


        // Opening the advanced section shows an intro dialog first unless Config records that it
        // should be skipped. The checkbox choice is stored only when the dialog button is tapped.
        // Closing the section skips the dialog.
        mLayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Config.getInstance().getStrategyMoreParamTip() && !mShowMore){
                    BKDialogManager.showBKDialog(CreateStrategyActivity.this, getResources().getString(R.string.tip_more_param_intro), getResources().getString(R.string.tip_more_param_intro_detail),
                            getResources().getString(R.string.bot_next_no_hint), false, new BKDialogManager.OnCheckListener() {
                                @Override
                                public void onCheck(boolean isCheck) {
                                    mIsCheck = isCheck;
                                }
                            }, new String[]{getResources().getString(R.string.public_notice_know)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Config.getInstance().setStrategyMoreParamTip(mIsCheck);
                                    showMoreParamLayout();
                                    dialogInterface.dismiss();
                                }
                            }}, 3, R.color.blue, R.color.blue, getResources().getColor(Misc.getThemeResource(CreateStrategyActivity.this, R.attr.text_secondary)));

                }else {
                    showMoreParamLayout();
                }
            }
        });



        // Flips the trailing stop and redraws its checkbox.
        mLayoutTrackStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTrailing = !mTrailing;
                refreshTrailingLayout();
            }
        });


        // Each input gets its own watcher; every change ends in a silent validation 500ms later.
        mGridUpperInput.addTextChangedListener(getTextWatcherAdapter());
        mGridLowerInput.addTextChangedListener(getTextWatcherAdapter());
        mGridNumInput.addTextChangedListener(getTextWatcherAdapter());
        mGridAmountInput.addTextChangedListener(getTextWatcherAdapter());
        mTotalInput.addTextChangedListener(getTextWatcherAdapter());
        mStopEditInput.addTextChangedListener(getTextWatcherAdapter());

        mInfiniteGridAmountInput.addTextChangedListener(getTextWatcherAdapter());
        mProfitsInput.addTextChangedListener(getTextWatcherAdapter());
        mSpaceInput.addTextChangedListener(getTextWatcherAdapter());
        mCeilingPriceInput.addTextChangedListener(getTextWatcherAdapter());
        mFloorPriceInput.addTextChangedListener(getTextWatcherAdapter());
        mBeginPriceInput.addTextChangedListener(getTextWatcherAdapter());

        // Opens the help topic for the current type: "create_grid_param" for grid,
        // "create_infinite_param" otherwise.
        mQuestion2Layout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                GetStrategyHelperTask.getStrategyHelper("grid".equals(mStrategyType) ? "create_grid_param" : "create_infinite_param", CreateStrategyActivity.this);
            }
        });

        // Preview validates with error tips but without the balance check; the preview itself
        // starts in assertFinished.
        mToolbarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrategyWhatToDo = "preview";
                assertAndBuildParam(true, false, 0);
            }
        });

        // Backtest also validates without the balance check, because no funds are spent.
        mBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mStrategyWhatToDo = "BackPlay";
                assertAndBuildParam(true, false, 0);
            }
        });

        // Create validates with tips and requires the total to fit the available balance of the
        // funding coin.
        mStart.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mStrategyWhatToDo = "create";
                assertAndBuildParam(true, true, 0);
            }
        });

        // Scroll handling is wired only while Config is missing at least one of the two guide
        // records.
        if (!(Config.getInstance().getStrategyCreateQuestion() && Config.getInstance().getStrategyCreateTransfer())) {
            mContentSc.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // scrollY is the absolute scroll position, so any scroll past 10px from the
                    // top dismisses the current tip.
                    if (Math.abs(scrollY) > 10) {
                        dismissIntro();
                    }
                }
            });

            // Lifting the finger starts the 100ms polling in handleMessage, which calls handleStop
            // once the scroll position stops changing. Returning false leaves normal scrolling
            // intact.
            mContentSc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            mBKHandlerShowTip.sendMessageDelayed(mBKHandlerShowTip.obtainMessage(mTouchEventId, v), 100);
                            break;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Called once scrolling has settled; it tries to show the transfer tip.
     */
    private void handleStop(Object obj) {
        showTransfer();
    }


    /**
     * On the first call it builds the card pager, its edit callback, transformer and dot
     * navigator; later calls only pass the new pair to the adapter for its units.
     */
    private void initAICard() {
        // Adapter, listeners and navigator already exist, so only the pair-dependent units are
        // refreshed.
        if (mAICardPagerAdapter != null) {
            mAICardPagerAdapter.notifyUnit(mCurrentTradePair);
            return;
        }
        mAICardPagerAdapter = new AICardPagerAdapter(this, mStrategyType, mStrategyDirection, mCurrentTradePair, mFeeRate);
        // Copies the tapped card into the custom inputs and switches to the custom tab. mResetEdit
        // is set false first, so the tab callback does not clear the copied values.
        mAICardPagerAdapter.setOnEditClickListener(new AICardPagerAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(View view, int position) {
                AIStrategyDao info = null;
                if ("long".equals(mStrategyDirection)) {
                    if (mLongAIStrategyLists == null || mLongAIStrategyLists.isEmpty()) {
                        return;
                    }
                    info = mLongAIStrategyLists.get(position);
                } else {
                    if (mShortAIStrategyLists == null || mShortAIStrategyLists.isEmpty()) {
                        return;
                    }
                    info = mShortAIStrategyLists.get(position);
                }
                if (info != null) {
                    initEditAiParam(info);
                    mResetEdit = false;
                    mStrategyIndicator.setSelectedPosition(1);
                }
            }
        });

        // Uses a 300ms page-switch animation and keeps three pages off screen so neighbouring
        // cards stay built for the shadow transformer.
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.setScrollDuration(300);//设置viewpager切换时间的
        scroller.initViewPagerScroll(mAiVp);
        mAiVp.setAdapter(mAICardPagerAdapter);
        mCardShadowTransformer = new ShadowTransformer(mAiVp, mAICardPagerAdapter);
        mAiVp.setPageTransformer(false, mCardShadowTransformer);
        mAiVp.setOffscreenPageLimit(3);

        // Dot navigator for the cards; tapping a dot jumps to that card.
        circleNavigator = new CircleNavigator(this);
        circleNavigator.setNormalCircleColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_sixth)));
        circleNavigator.setSelectedCircleColor(getResources().getColor(R.color.blue));
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mAiVp.setCurrentItem(index);
            }
        });
        // While the current card is scrolled or settles, validation is rescheduled 50ms out.
        // Because each call cancels the previous one, only the state after the swipe gets
        // validated.
        mAiVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position != mAiVp.getCurrentItem()) {
                    return;
                }
                assertAndBuildParam(false, true, 50);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mAiIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(mAiIndicator, mAiVp);
    }

    /**
     * Tab 0 is AI and tab 1 is custom. Selecting a tab swaps the visible sections, clears the
     * inputs unless an edit-click asked otherwise, and revalidates silently.
     */
    private void initStrategyIndicator() {
        mStrategyIndicator.setSelectedColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        mStrategyIndicator.setTextSize(16);
        mStrategyIndicator.setChannels(new String[]{getString(R.string.tab_strategy_ai), getString(R.string.tab_strategy_custom)});
        mStrategyIndicator.init();
        mStrategyIndicator.notifyDataSetChanged();
        // The screen is reported to tracking only while the tabs are visible, that is, in create
        // mode.
        mStrategyIndicator.setRefreshCurrentCallback(new WithoutViewPagerMagicIndicator.RefreshCurrentCallback() {
            @Override
            public void refreshCurrent(int current) {
                isAIStrategy = (current == 0);
                if (mStrategyIndicator.getVisibility() == View.VISIBLE) {
                    BKTracker.sendScreen(isAIStrategy ? BkTrackerKeyHelper.TRADE_STRATEGY_CREATE_AI : BkTrackerKeyHelper.TRADE_STRATEGY_CREATE_DIY);
                }
                mAiLayout.setVisibility(current == 0 ? View.VISIBLE : View.GONE);
                mParamLayout.setVisibility(current == 0 ? View.GONE : View.VISIBLE);
                mStopLossLayout.setVisibility(current == 0 ? View.GONE : View.VISIBLE);
                setAIStatus(!isAIStrategy || hasAIStrategy);
                // mResetEdit always returns to true, so only the single switch after an edit-click
                // keeps the inputs.
                if (mResetEdit) {
                    mustResetEdit();
                }
                mResetEdit = true;
                assertAndBuildParam(false, true, 0);
            }
        });

    }

    /**
     * Highlights the chosen direction, then applies the funding coin and amount precision. Long
     * funds in the currency with getDecimal; short funds in the symbol with getAmountDecimal.
     * mSymbolFilter must exist once a pair is set.
     */
    private void changeLongAndShortStatus() {
        mLongMark.setVisibility("long".equals(mStrategyDirection) ? View.VISIBLE : View.GONE);
        mShortMark.setVisibility("long".equals(mStrategyDirection) ? View.GONE : View.VISIBLE);
        mLongTitle.setTextColor(getResources().getColor(Misc.getThemeResource(this, "long".equals(mStrategyDirection) ? R.attr.text_blue : R.attr.text_secondary)));
        mLongTip.setTextColor(getResources().getColor(Misc.getThemeResource(this, "long".equals(mStrategyDirection) ? R.attr.text_blue : R.attr.text_secondary)));
        mShortTitle.setTextColor(getResources().getColor(Misc.getThemeResource(this, "long".equals(mStrategyDirection) ? R.attr.text_secondary : R.attr.text_blue)));
        mShortTip.setTextColor(getResources().getColor(Misc.getThemeResource(this, "long".equals(mStrategyDirection) ? R.attr.text_secondary : R.attr.text_blue)));
        mLongBg.setBackgroundColor("long".equals(mStrategyDirection) ? Color.parseColor("#0A4b5fe1") : 0);
        mShortBg.setBackgroundColor("long".equals(mStrategyDirection) ? 0 : Color.parseColor("#0A4b5fe1"));
        mLongLayout.setSelected("long".equals(mStrategyDirection));
        mShortLayout.setSelected(!"long".equals(mStrategyDirection));

        // The highlight does not depend on a pair, but the coin and decimal steps do.
        if (mCurrentTradePair == null) return;

        if ("long".equals(mStrategyDirection)) {
            refreshStrategyCoin(mCurrentTradePair.getCurrency());
            mStrategySymbol = mCurrentTradePair.getSymbol();
            mAmountDecimal = Integer.parseInt(mCurrentTradePair.getDecimal());
            mSymbolFilter.setPointLength(mAmountDecimal);
        } else {
            refreshStrategyCoin(mCurrentTradePair.getSymbol());
            mStrategySymbol = mCurrentTradePair.getCurrency();
            mAmountDecimal = Integer.parseInt(mCurrentTradePair.getAmountDecimal());
            mSymbolFilter.setPointLength(mAmountDecimal);
        }
        // Redraws the balance hint for the funding coin of the new direction.
        refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance);
    }

    /**
     * Tries the cached pair list (type 2) first so the form can appear before the server list
     * arrives. A Gson syntax error clears the cache database, so the corrupt data is not read
     * again.
     */
    private void initCacheData() {
        try {
            TradeDataUtil.TradePairData tradePairList = TradeDataUtil.getTradePairData(2);
            if (tradePairList != null) {
                filtrateCanStrategyCoinPair(tradePairList);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }

    /**
     * Loads the server's list of strategy pairs and resolves a pair from it; replies that arrive
     * after the activity started finishing are ignored.
     */
    private void getStrategyConfig() {

        GetNewStrategySymbolsTask.execute(new OnTaskFinishedListener<TradingSelectorDao>() {
            @Override
            public void onTaskFinished(int task_id, String errorMsg, TradingSelectorDao result) {
                if (!isFinishing()) {
                    if (Result.isFail(task_id)) {
                        Misc.showToast(CreateStrategyActivity.this, errorMsg);
                    } else if (result != null) {
                        filtrateCanStrategyCoinPair(result);
                    }
                }
            }
        }, null);
    }

    /**
     * Loads AI cards for the pair and keeps those of the current type. If the long direction has
     * no cards, the short direction is clicked. If neither direction has cards, long and the
     * custom tab are selected. For example, with long selected, no long cards and two short cards,
     * the short click shows the two short cards.
     */
    private void getAIStrategy(String symbol_id) {
        GetAIStrategyTask.execute(symbol_id, new OnTaskFinishedListener<AIRecommendStrategyDao>() {
            @Override
            public void onTaskFinished(int task_id, String errorMsg, AIRecommendStrategyDao result) {
                if (Result.isFail(task_id)) {
                    Misc.showToast(CreateStrategyActivity.this, errorMsg);
                } else if (result != null && result.getItems() != null) {
                    // Refills both direction lists before hasAIStrategy is recomputed from the one
                    // that is current.
                    filtrateAIStrategy(result.getItems());
                    hasAIStrategy = "long".equals(mStrategyDirection) ? (!mLongAIStrategyLists.isEmpty()) : (!mShortAIStrategyLists.isEmpty());
                    setAIStatus(!isAIStrategy || hasAIStrategy);
                    if ("long".equals(mStrategyDirection)) {
                        if (!mLongAIStrategyLists.isEmpty()) {
                            mStrategyIndicator.setSelectedPosition(0);
                            mAICardPagerAdapter.notifyData(mLongAIStrategyLists);
                            circleNavigator.setCircleCount(mLongAIStrategyLists.size());
                        } else {
                            // Clicking short clears the inputs, flips the direction and loads the
                            // short cards into the pager.
                            mStrategyIndicator.setSelectedPosition(0);
                            mShortLayout.performClick();
                        }
                    } else {
                        if (!mShortAIStrategyLists.isEmpty()) {
                            mAICardPagerAdapter.notifyData(mShortAIStrategyLists);
                            circleNavigator.setCircleCount(mShortAIStrategyLists.size());
                        }
                    }
                    // 如果无有效Ai推荐策略，默认选中自定义策略
                    if (mLongAIStrategyLists.isEmpty() && mShortAIStrategyLists.isEmpty()) {
                        mLongLayout.performClick();
                        mStrategyIndicator.setSelectedPosition(1);
                    }
                    // The dot count changed in one of the branches above, so the indicator is
                    // redrawn.
                    circleNavigator.notifyDataSetChanged();
                } else {
                    // With no usable reply, the AI tab shows its empty state and the action
                    // buttons are disabled; the custom tab is unaffected.
                    setAIStatus(!isAIStrategy);
                }
            }
        }, null);
    }

    /**
     * Adjust mode: fetches the saved strategy, takes its total, fee rate, type, pair and advanced
     * flag, then loads the price with isInitAdjust set so initAdjustLayout fills the inputs after
     * reInit has built the filters.
     */
    private void getStrategyAdjustParam() {
        if (Misc.isEmptyOrNull(mStrategyId)) return;
        GetStrategyParamTask.execute(mStrategyId, new OnTaskFinishedListener<StrategyCreateDao>() {
            @Override
            public void onTaskFinished(int task_id, String errorMsg, StrategyCreateDao result) {
                if (Result.isFail(task_id)) {
                    Misc.showToast(CreateStrategyActivity.this, errorMsg);
                } else if (result != null) {
                    // The result is kept in mAdjustDao because the inputs are filled only after
                    // the price reply arrives.
                    mAdjustDao = result;
                    mTotalAmount = ConvertUtils.stringToDouble(mAdjustDao.getAmount(), 0.0);
                    mTotalInput.setInput(ConvertUtils.subZeroAndDot(mAdjustDao.getAmount()));
                    mFeeRate = ConvertUtils.stringToDouble(mAdjustDao.getFeeRate(), 0.0);
                    mStrategyType = mAdjustDao.getType();
                    // The pair comes from the saved strategy, not from the intent.
                    mCurrentTradePair = mAdjustDao.getCoin_info();
                    // The advanced section opens when the saved parameters have advanced set to 1.
                    if ("grid".equals(mAdjustDao.getType()) && mAdjustDao.getParm() != null && mAdjustDao.getParm().grid != null) {
                        mShowMore = mAdjustDao.getParm().getGrid().getAdvanced() == 1;
                    } else if (mAdjustDao.getParm() != null && mAdjustDao.getParm().infinite != null) {
                        mShowMore = mAdjustDao.getParm().getInfinite().getAdvanced() == 1;
                    }
                    // reInit runs inside this call's callback before the saved values are applied,
                    // so they land in freshly configured inputs.
                    getTradePairPrice(mCurrentTradePair.getId(), true);
                }
            }
        }, null);
    }

    /**
     * Writes an AI card's parameters into the custom inputs, using the current direction for the
     * funding coin and units. Empty optional card values leave their inputs empty.
     */
    private void initEditAiParam(AIStrategyDao info) {
        if (info == null || mCurrentTradePair == null) {
            return;
        }

        // The funding coin is set before amounts are written, so their units match the direction.
        if ("long".equals(mStrategyDirection)) {
            refreshStrategyCoin(mCurrentTradePair.getCurrency());
            mStrategySymbol = mCurrentTradePair.getSymbol();
        } else {
            refreshStrategyCoin(mCurrentTradePair.getSymbol());
            mStrategySymbol = mCurrentTradePair.getCurrency();
        }

        // The grid type is applied before the grid count is written, and calculateEachGridProfits
        // runs last to show an estimate.
        if ("grid".equals(info.getStrategyType()) && info.getParm() != null && info.getParm().grid != null) {
            mGridUpperInput.setInput(ConvertUtils.subZeroAndDot(info.getParm().getGrid().getUpperLimit()));
            mGridUpperInput.setUnit(mCurrentTradePair.getCurrency());
            mGridLowerInput.setUnit(mCurrentTradePair.getCurrency());
            mGridLowerInput.setInput(ConvertUtils.subZeroAndDot(info.getParm().getGrid().getLowerLimit()));
            if (!Misc.isEmptyOrNull(info.getParm().getGrid().getGridAmount())) {
                mGridAmountInput.setInput(ConvertUtils.subZeroAndDot(info.getParm().getGrid().getGridAmount()));

            }
            mGridAmountInput.setUnit("long".equals(mStrategyDirection) ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
            changeGridType(info.getParm().getGrid().getGridType());
            mGridType = info.getParm().getGrid().getGridType();
            mGridNumInput.setInput(ConvertUtils.subZeroAndDot(info.getParm().getGrid().getGridNum()));
            calculateEachGridProfits();
        } else if (info.getParm() != null && info.getParm().infinite != null) {
            mInfiniteGridAmountInput.setInput(ConvertUtils.subZeroAndDot(info.getParm().getInfinite().getGridAmount()));
            mInfiniteGridAmountInput.setUnit("long".equals(mStrategyDirection) ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
            mProfitsInput.setInput(ConvertUtils.subZeroAndDot(info.getParm().getInfinite().getGridProfit()));
            mGridType = info.getParm().getInfinite().getGridType();
            if ("geometric".equals(mGridType)) {
                mSpaceInput.setUnit("%");
                mSpaceFilter.setPointLength(mStrategyInputLimitDao == null ? 2 : mStrategyInputLimitDao.getGridSpan().getGeometric().getDecimal());
            } else {
                mSpaceInput.setUnit(mCurrentTradePair.getCurrency());
                mSpaceFilter.setPointLength(Integer.parseInt(mCurrentTradePair.getDecimal()));
            }
            // Also refreshes the type buttons and schedules validation for the card's type.
            changeGridType(info.getParm().getInfinite().getGridType());
            mSpaceInput.setInput("".equals(info.getParm().getInfinite().getGridSpan())
                    || Misc.isEmptyOrNull(info.getParm().getInfinite().getGridSpan())
                    ? "" : ConvertUtils.subZeroAndDot((info.getParm().getInfinite().getGridSpan())));
            mBeginPriceInput.setUnit(mCurrentTradePair.getCurrency());
            mBeginPriceInput.setInput("".equals(info.getParm().getInfinite().getBeginPrice())
                    || Misc.isEmptyOrNull(info.getParm().getInfinite().getBeginPrice())
                    ? "" : ConvertUtils.subZeroAndDot((info.getParm().getInfinite().getBeginPrice())));
            mFloorPriceInput.setInput("".equals(info.getParm().getInfinite().getLowerLimit())
                    || Misc.isEmptyOrNull(info.getParm().getInfinite().getLowerLimit())
                    ? "" : ConvertUtils.subZeroAndDot((info.getParm().getInfinite().getLowerLimit())));
            mFloorPriceInput.setUnit(mCurrentTradePair.getCurrency());
            mCeilingPriceInput.setInput("".equals(info.getParm().getInfinite().getUpperLimit())
                    || Misc.isEmptyOrNull(info.getParm().getInfinite().getUpperLimit())
                    ? "" : ConvertUtils.subZeroAndDot((info.getParm().getInfinite().getUpperLimit())));
            mCeilingPriceInput.setUnit(mCurrentTradePair.getCurrency());
        }
    }

    /**
     * Fills the form from a saved strategy. Direction is long when the pair currency equals the
     * saved input symbol; for example, on an X/USDT pair with input symbol "USDT" it is long and
     * amounts use getDecimal. Requires mCurrentTradePair and mSymbolFilter to exist.
     */
    private void initAdjustLayout(StrategyCreateDao result) {
        if (result == null) return;
        mStrategyDirection = mCurrentTradePair.getCurrency().equals(result.getInputSymbol()) ? "long" : "short";
        mAmountDecimal = Integer.parseInt("long".equals(mStrategyDirection) ? mCurrentTradePair.getDecimal() : mCurrentTradePair.getAmountDecimal());
        mSymbolFilter.setPointLength(mAmountDecimal);

        if ("long".equals(mStrategyDirection)) {
            refreshStrategyCoin(mCurrentTradePair.getCurrency());
            mStrategySymbol = mCurrentTradePair.getSymbol();
        } else {
            refreshStrategyCoin(mCurrentTradePair.getSymbol());
            mStrategySymbol = mCurrentTradePair.getCurrency();
        }

        // Same grid order as for AI cards: the grid type comes before the grid count, and the
        // estimate is computed last.
        if ("grid".equals(result.getType()) && result.getParm() != null && result.getParm().grid != null) {
            mGridUpperInput.setInput(ConvertUtils.subZeroAndDot(result.getParm().getGrid().getUpperLimit()));
            mGridUpperInput.setUnit(mCurrentTradePair.getCurrency());
            mGridLowerInput.setUnit(mCurrentTradePair.getCurrency());
            mGridLowerInput.setInput(ConvertUtils.subZeroAndDot(result.getParm().getGrid().getLowerLimit()));
            if (!Misc.isEmptyOrNull(result.getParm().getGrid().getGridAmount())) {
                mGridAmountInput.setInput(ConvertUtils.subZeroAndDot(result.getParm().getGrid().getGridAmount()));

            }
            mGridAmountInput.setUnit("long".equals(mStrategyDirection) ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
            changeGridType(result.getParm().getGrid().getGridType());
            mGridType = result.getParm().getGrid().getGridType();
            mGridNumInput.setInput(ConvertUtils.subZeroAndDot(result.getParm().getGrid().getGridNum()));
            calculateEachGridProfits();
        } else if (result.getParm() != null && result.getParm().infinite != null) {
            mInfiniteGridAmountInput.setInput(ConvertUtils.subZeroAndDot(result.getParm().getInfinite().getGridAmount()));
            // The infinite amount unit comes straight from the saved input symbol.
            mInfiniteGridAmountInput.setUnit(result.getInputSymbol());
            mProfitsInput.setInput(ConvertUtils.subZeroAndDot(result.getParm().getInfinite().getGridProfit()));
            mGridType = result.getParm().getInfinite().getGridType();
            if ("geometric".equals(mGridType)) {
                mSpaceInput.setUnit("%");
                mSpaceFilter.setPointLength(mStrategyInputLimitDao == null ? 2 : mStrategyInputLimitDao.getGridSpan().getGeometric().getDecimal());
            } else {
                mSpaceInput.setUnit(mCurrentTradePair.getCurrency());
                mSpaceFilter.setPointLength(Integer.parseInt(mCurrentTradePair.getDecimal()));
            }
            changeGridType(result.getParm().getInfinite().getGridType());
            mSpaceInput.setInput("".equals(result.getParm().getInfinite().getGridSpan())
                    || Misc.isEmptyOrNull(result.getParm().getInfinite().getGridSpan())
                    ? "" : ConvertUtils.subZeroAndDot((result.getParm().getInfinite().getGridSpan())));
            mBeginPriceInput.setUnit(mCurrentTradePair.getCurrency());
            mBeginPriceInput.setInput("".equals(result.getParm().getInfinite().getBeginPrice())
                    || Misc.isEmptyOrNull(result.getParm().getInfinite().getBeginPrice())
                    ? "" : ConvertUtils.subZeroAndDot((result.getParm().getInfinite().getBeginPrice())));
            mFloorPriceInput.setInput("".equals(result.getParm().getInfinite().getLowerLimit())
                    || Misc.isEmptyOrNull(result.getParm().getInfinite().getLowerLimit())
                    ? "" : ConvertUtils.subZeroAndDot((result.getParm().getInfinite().getLowerLimit())));
            mFloorPriceInput.setUnit(mCurrentTradePair.getCurrency());
            mCeilingPriceInput.setInput("".equals(result.getParm().getInfinite().getUpperLimit())
                    || Misc.isEmptyOrNull(result.getParm().getInfinite().getUpperLimit())
                    ? "" : ConvertUtils.subZeroAndDot((result.getParm().getInfinite().getUpperLimit())));
            mCeilingPriceInput.setUnit(mCurrentTradePair.getCurrency());
        }

        // Stop loss is filled only when saved, and the trailing flag is restored only when it is
        // "1".
        mStopEditInput.setInput("".equals(result.getRiskRate()) || Misc.isEmptyOrNull(result.getRiskRate())
                ? "" : ConvertUtils.subZeroAndDot((result.getRiskRate())));
        mTrailing = "1".equals(result.getIsTrailing());
        refreshTrailingLayout();
    }

    /**
     * Loads available balances for both sides of the pair.
     */
    private void getCurrentBalance(String currency, String stdCoin, String symbol, String stdSymbol, String tradeID) {
        GetCurrentTradePairBalanceTask.execute(currency, stdCoin, symbol, stdSymbol, tradeID, new OnTaskFinishedListener<GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao>() {
            @Override
            public void onTaskFinished(int task_id, String errorMsg, GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao result) {
                // A login-required reply zeroes both balances without redrawing the hint.
                if (Result.isNeedLogin(task_id)) {
                    mCurrentCurrencyBalance = 0.0;
                    mCurrentSymbolBalance = 0.0;
                } else if (!Result.isFail(task_id) && result != null) {
                    // Only replies for the pair still selected are applied, so a late reply for an
                    // earlier pair cannot overwrite the balances.
                    if (!Misc.isEmptyOrNull(result.getCallback().getSymbol_id()) && result.getCallback().getSymbol_id().equals(mCurrentTradePair.getId())) {
                        mCurrentCurrencyBalance = ConvertUtils.stringToDouble(result.getCurrencyBalance().getAvailable(), 0.0);
                        mCurrentSymbolBalance = ConvertUtils.stringToDouble(result.getSymbolBalance().getAvailable(), 0.0);
                        refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance);

                    }
                }
            }
        }, null);
    }

    /**
     * Fetches the last price for the pair, then rebuilds the form; isInitAdjust additionally fills
     * it from mAdjustDao.
     */
    private void getTradePairPrice(String symbolId, boolean isInitAdjust) {
        GetTradePairPriceTask.execute("", symbolId, new OnTaskFinishedListener<GetTradePairPriceTask.TradeCoinPrice>() {
            @Override
            public void onTaskFinished(int task_id, String errorMsg, GetTradePairPriceTask.TradeCoinPrice result) {
                if (Result.isFail(task_id)) {
                    Misc.showToast(CreateStrategyActivity.this, errorMsg);
                } else {
                    // The first trade's last price is shown with the pair's decimals.
                    if (result != null && result.getList() != null && !result.getList().isEmpty()) {
                        refreshLastPrice(((GetTradePairPriceTask.TradeCoinPrice.Trade) result.getList().get(0)).getLast(), mCurrentTradePair.getDecimal());
                    } else {
                        // With no trade data the price shows 0 with decimal "0".
                        refreshLastPrice(0.0, "0");
                    }
                    // Every successful fetch rebuilds the form, including when the price is
                    // missing.
                    reInit();
                    if (isInitAdjust) {
                        initAdjustLayout(mAdjustDao);
                    }
                }
            }
        }, null);
    }

    /**
     * True when the latest profit estimate is positive: the geometric rate, or both arithmetic
     * bound rates.
     */
    boolean mGridProfitEnable = false;

    /**
     * Estimates per-grid profit from the last parsed bounds and count, not from the edit text. It
     * shows "--" while limits, positive bounds, a count or a non-zero fee are missing.
     */
    private void calculateEachGridProfits() {
        mEveryGridProfitsTv.setText("--");
        mEveryGridProfitsTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
        if (mGridLowerInput.getEditText() == null
                || mGridUpperInput.getEditText() == null
                || mGridNumInput.getEditText() == null
                || mStrategyInputLimitDao == null
                || mGridUpper <= 0
                || mGridLower <= 0
                || mGridNum <= 0
                || mFeeRate == 0.0
        ) {
            return;
        }
        // Geometric: rate = (upper/lower)^(1/n) - (1 + 2·fee). With upper 200, lower 100, n 10 and
        // fee 0.001 it is 2^0.1 - 1.002 ≈ 0.0698, shown near 6.98%.
        if ("geometric".equals(mGridType)) {
            mGridRate = Math.pow(ConvertUtils.div(mGridUpper, mGridLower, 11), 1.0 / mGridNum) - (1 + 2 * mFeeRate);
            mEveryGridProfitsTv.setText(String.valueOf(FormatUtils.formatAsset(mGridRate * 100) + "%"));
            if (mGridRate == 0) {
                mEveryGridProfitsTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
            } else if (mGridRate > 0) {
                mEveryGridProfitsTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
            } else {
                mEveryGridProfitsTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
            }
            // A positive rate takes the rise color and a negative one the fall color, as
            // isGreenRiseColor decides.
            mGridProfitEnable = (mGridRate > 0);
        } else {
            // Arithmetic: step = (upper-lower)/n; each bound's rate is (bound+step)/bound·(1-fee)²
            // - 1. With 200, 100, 10 and fee 0.001 the step is 10; the lower rate ≈ 1.1·0.998001 -
            // 1 ≈ 9.78% and the upper ≈ 1.05·0.998001 - 1 ≈ 4.79%.
            double mAveragePrice = ConvertUtils.div(mGridUpper - mGridLower, mGridNum, 11);
            mGridRate1 = ConvertUtils.div(ConvertUtils.sum(mGridLower, mAveragePrice), mGridLower, 11) * Math.pow(1 - mFeeRate, 2) - 1;
            mGridRate2 = ConvertUtils.div(ConvertUtils.sum(mGridUpper, mAveragePrice), mGridUpper, 11) * Math.pow(1 - mFeeRate, 2) - 1;
            // Shows the upper-bound rate first as the low end of the range, then the lower-bound
            // rate.
            mEveryGridProfitsTv.setText(String.valueOf(FormatUtils.formatAsset(mGridRate2 * 100) + "% ～ " + String.valueOf(FormatUtils.formatAsset(mGridRate1 * 100) + "%")));
            if (mGridRate1 > 0 && mGridRate2 > 0) {
                mEveryGridProfitsTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
            } else if (mGridRate1 < 0 || mGridRate2 < 0) {
                mEveryGridProfitsTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
            } else {
                mEveryGridProfitsTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
            }
            mGridProfitEnable = (mGridRate1 > 0 && mGridRate2 > 0);
        }
    }

    /**
     * Checks the required fields, but only when tips were requested; silent validation returns
     * true without marking empty fields. Grid needs positive bounds and count; infinite needs a
     * positive profit. In create mode the total must also be positive and, with the balance check
     * on, no more than the funding balance.
     */
    private boolean assertEmptyInput(boolean showTip, boolean assertCoinEnough) {
        if (!showTip) {
            return true;
        }
        boolean fullOfParam = true;
        // Every required field is checked before returning, so all missing ones are marked
        // together.
        if ("grid".equals(mStrategyType)) {
            if (mGridLower <= 0) {
                setErrorTip(mGridLowerInput, "");
                fullOfParam = false;
            } else {
                setCorrectTip(mGridLowerInput);
            }

            if (mGridUpper <= 0) {
                setErrorTip(mGridUpperInput, "");
                fullOfParam = false;
            } else {
                setCorrectTip(mGridUpperInput);
            }
            if (mGridNum > 0) {
                setCorrectTip(mGridNumInput);
            } else {
                setErrorTip(mGridNumInput, "");
                fullOfParam = false;
            }
        } else {
            if (mInProfit > 0) {
                setCorrectTip(mProfitsInput);
            } else {
                setErrorTip(mProfitsInput, "");
                fullOfParam = false;
            }
        }

        if (Misc.isEmptyOrNull(mStrategyId)) {
            if (mTotalAmount > 0) {
                // For example, long with total 150 and currency balance 100 fails when
                // assertCoinEnough is true, as for create, and passes when it is false, as for
                // preview and backtest.
                if (mTotalAmount <= ("long".equals(mStrategyDirection) ? mCurrentCurrencyBalance : mCurrentSymbolBalance) || !assertCoinEnough) {
                    setCorrectTip(mTotalInput, true);

                } else {
                    setErrorTip(mTotalInput, String.format(getResources().getString(R.string.tribe_insufficient_balance),
                            "long".equals(mStrategyDirection) ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()));
                    return false;
                }
            } else {
                // An empty total is marked; the view scrolls down to it only when the other
                // required fields were filled.
                setErrorTip(mTotalInput, "", true, fullOfParam);
                return false;
            }
        }
        return fullOfParam;
    }

    /**
     * Validates the inputs against the limits from the server check. Empty optional fields pass.
     * Failures keep being collected so every bad field is marked, except the stop-loss range,
     * which returns at once. The required-field check runs before the total and stop-loss rules.
     */
    private boolean assertServer(boolean isGrid, boolean showTip, boolean assertCoinEnough) {

        // Without limits from the server nothing can be judged, and the result counts as a
        // failure.
        if (mCheckTarget == null) return false;
        boolean fullOfParam = true;
        // The hints are replaced with the allowed ranges so the user sees them before entering a
        // value.
        if (isGrid) {
            mGridUpperInput.setHint(getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getUpperLimit().getMin()), ConvertUtils.bigDoubleFormat(mCheckTarget.getUpperLimit().getMax())));
            if (!Misc.isEmptyOrNull(mGridUpperInput.getEditText().getText().toString()) &&
                    (mGridUpper < mCheckTarget.getUpperLimit().getMin() || mGridUpper > mCheckTarget.getUpperLimit().getMax())) {
                setErrorTip(mGridUpperInput, getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getUpperLimit().getMin()), ConvertUtils.bigDoubleFormat(mCheckTarget.getUpperLimit().getMax())));
                // 错误提示出现时，高度改变需要重新计算预期收益率
                calculateEachGridProfits();
                fullOfParam = false;
            } else {
                setCorrectTip(mGridUpperInput);
            }

            mGridLowerInput.setHint(getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getLowerLimit().getMin()), ConvertUtils.bigDoubleFormat(mCheckTarget.getLowerLimit().getMax())));
            if (!Misc.isEmptyOrNull(mGridLowerInput.getEditText().getText().toString()) &&
                    (mGridLower < mCheckTarget.getLowerLimit().getMin() || mGridLower > mCheckTarget.getLowerLimit().getMax())) {
                setErrorTip(mGridLowerInput, getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getLowerLimit().getMin()), ConvertUtils.bigDoubleFormat(mCheckTarget.getLowerLimit().getMax())));
                // 错误提示出现时，高度改变需要重新计算预期收益率
                calculateEachGridProfits();
                fullOfParam = false;
            } else {
                setCorrectTip(mGridLowerInput);
            }

            mGridNumInput.setHint(getErrorMsg(String.valueOf(mCheckTarget.getGridNum().getMinString()), String.valueOf(mCheckTarget.getGridNum().getMaxString())));
            if (!Misc.isEmptyOrNull(mGridNumInput.getEditText().getText().toString()) &&
                    (mGridNum > mCheckTarget.getGridNum().getMax() || mGridNum < mCheckTarget.getGridNum().getMin())) {
                setErrorTip(mGridNumInput, getErrorMsg(String.valueOf(mCheckTarget.getGridNum().getMinString()), String.valueOf(mCheckTarget.getGridNum().getMaxString())));
                fullOfParam = false;
            } else {
                setCorrectTip(mGridNumInput);
                // 错误提示出现时，高度改变需要重新计算预期收益率
                calculateEachGridProfits();
            }

            mGridAmountInput.setHint(getErrorMsg(mCheckTarget.getGridAmount().getMin() + "", mCheckTarget.getGridAmount().getMax() + ""));
            // The per-grid amount is checked only when positive. It fails when below the minimum,
            // or above the maximum while that maximum is positive; a maximum of 0 means no upper
            // limit.
            if (mGridAmount > 0 && (mCheckTarget.getGridAmount().getMax() > 0 && mGridAmount > mCheckTarget.getGridAmount().getMax() || mGridAmount < mCheckTarget.getGridAmount().getMin())) {
                setErrorTip(mGridAmountInput, getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getGridAmount().getMin()), ConvertUtils.bigDoubleFormat(mCheckTarget.getGridAmount().getMax())));
                fullOfParam = false;
            } else {
                setCorrectTip(mGridAmountInput);
                // 错误提示出现时，高度改变需要重新计算预期收益率
                calculateEachGridProfits();
            }
        } else {
            // Infinite mode checks profit, begin price, amount, span and both optional price
            // limits against their ranges.
            mProfitsInput.setHint(getErrorMsg(mCheckTarget.getGridProfit().getMin() + "", mCheckTarget.getGridProfit().getMax() + ""));
            if (!Misc.isEmptyOrNull(mProfitsInput.getEditText().getText().toString()) &&
                    (mInProfit < mCheckTarget.getGridProfit().getMin() || mInProfit > mCheckTarget.getGridProfit().getMax())) {
                setErrorTip(mProfitsInput, getErrorMsg(mCheckTarget.getGridProfit().getMin() + "", mCheckTarget.getGridProfit().getMax() + ""));
                fullOfParam = false;
            } else {
                setCorrectTip(mProfitsInput);
            }

            // The begin price keeps a fixed hint; its range shows only in the error.
            mBeginPriceInput.setHint(getResources().getString(R.string.hint_strategy_begin_price));
            if (!Misc.isEmptyOrNull(mBeginPriceInput.getEditText().getText().toString()) &&
                    (mInBeginPrice > mCheckTarget.getBeginPrice().getMax() || mInBeginPrice < mCheckTarget.getBeginPrice().getMin())) {
                setErrorTip(mBeginPriceInput, getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getBeginPrice().getMin()), ConvertUtils.bigDoubleFormat(mCheckTarget.getBeginPrice().getMax())));
                fullOfParam = false;
            } else {
                setCorrectTip(mBeginPriceInput);
            }

            mInfiniteGridAmountInput.setHint(getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getGridAmount().getMin()), ConvertUtils.bigDoubleFormat(mCheckTarget.getGridAmount().getMax())));
            // As in grid mode, a maximum amount of 0 means there is no upper limit.
            if (!Misc.isEmptyOrNull(mInfiniteGridAmountInput.getEditText().getText().toString()) &&
                    (mInAmount < mCheckTarget.getGridAmount().getMin() || mCheckTarget.getGridAmount().getMax() != 0 && mInAmount > mCheckTarget.getGridAmount().getMax())) {
                setErrorTip(mInfiniteGridAmountInput, getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getGridAmount().getMin()), ConvertUtils.bigDoubleFormat(mCheckTarget.getGridAmount().getMax())));
                fullOfParam = false;
            } else {
                setCorrectTip(mInfiniteGridAmountInput);
            }

            // Span limits depend on the grid type: a price step for arithmetic, a percentage for
            // geometric.
            if ("arithmetric".equals(mGridType)) {
                mSpaceInput.setHint(getErrorMsg(mCheckTarget.getGridSpan().getArithmetric().getMin() + "", mCheckTarget.getGridSpan().getArithmetric().getMax() + ""));
                if (!Misc.isEmptyOrNull(mSpaceInput.getEditText().getText().toString()) &&
                        (mInSpan < mCheckTarget.getGridSpan().getArithmetric().getMin() || mInSpan > mCheckTarget.getGridSpan().getArithmetric().getMax())) {
                    setErrorTip(mSpaceInput, getErrorMsg(mCheckTarget.getGridSpan().getArithmetric().getMin() + "", mCheckTarget.getGridSpan().getArithmetric().getMax() + ""));
                    fullOfParam = false;
                } else {
                    setCorrectTip(mSpaceInput);
                }
            } else {
                mSpaceInput.setHint(getErrorMsg(mCheckTarget.getGridSpan().getGeometric().getMin() + "", mCheckTarget.getGridSpan().getGeometric().getMax() + ""));
                if (!Misc.isEmptyOrNull(mSpaceInput.getEditText().getText().toString()) &&
                        (mInSpan < mCheckTarget.getGridSpan().getGeometric().getMin() || mInSpan > mCheckTarget.getGridSpan().getGeometric().getMax())) {
                    setErrorTip(mSpaceInput, getErrorMsg(mCheckTarget.getGridSpan().getGeometric().getMin() + "", mCheckTarget.getGridSpan().getGeometric().getMax() + ""));
                    fullOfParam = false;
                } else {
                    setCorrectTip(mSpaceInput);
                }
            }
            // The floor and ceiling prices are optional, so their hints stay "optional" while the
            // ranges appear only on error.
            mFloorPriceInput.setHint(getResources().getString(R.string.edit_hint_optional));
            if (!Misc.isEmptyOrNull(mFloorPriceInput.getEditText().getText().toString()) &&
                    (mInLower > mCheckTarget.getLowerLimit().getMax() || mInLower < mCheckTarget.getLowerLimit().getMin())) {
                setErrorTip(mFloorPriceInput, getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getLowerLimit().getMin()), ConvertUtils.bigDoubleFormat(mCheckTarget.getLowerLimit().getMax())));
                fullOfParam = false;
            } else {
                setCorrectTip(mFloorPriceInput);
            }

            mCeilingPriceInput.setHint(getResources().getString(R.string.edit_hint_optional));
            if (!Misc.isEmptyOrNull(mCeilingPriceInput.getEditText().getText().toString()) &&
                    (mInUpper > mCheckTarget.getUpperLimit().getMax() || mInUpper < mCheckTarget.getUpperLimit().getMin())) {
                setErrorTip(mCeilingPriceInput, getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getUpperLimit().getMin()), ConvertUtils.bigDoubleFormat(mCheckTarget.getUpperLimit().getMax())));
                fullOfParam = false;
            } else {
                setCorrectTip(mCeilingPriceInput);
            }
        }
        // If required fields are missing or the balance is short, validation fails before the
        // total and stop-loss ranges are shown.
        if (!(assertEmptyInput(showTip, assertCoinEnough))) {
            return false;
        }
        // The total's hint now shows the server amount range.
        mTotalInput.setHint(getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getAmount().getMin()), ConvertUtils.bigDoubleFormat(mCheckTarget.getAmount().getMax())), true);
        if (Misc.isEmptyOrNull(mStrategyId)) {
            // Create mode only. A total at or above the minimum but over the funding balance fails
            // with the balance check on; an empty total or one at or above the minimum passes;
            // anything else fails with a "≥min" message.
            if (mTotalAmount >= mCheckTarget.getAmount().getMin() && mTotalAmount > ("long".equals(mStrategyDirection) ? mCurrentCurrencyBalance : mCurrentSymbolBalance) && assertCoinEnough) {
                setErrorTip(mTotalInput, String.format(getResources().getString(R.string.tribe_insufficient_balance),
                        "long".equals(mStrategyDirection) ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()));
                fullOfParam = false;
            } else if (Misc.isEmptyOrNull(mTotalInput.getEditText().getText().toString()) || mTotalAmount >= mCheckTarget.getAmount().getMin()) {
                setCorrectTip(mTotalInput, true);
            } else {
                setErrorTip(mTotalInput, getErrorMsg(ConvertUtils.bigDoubleFormat(mCheckTarget.getAmount().getMin()), ""));
                fullOfParam = false;
            }
        }
        mStopEditInput.setHint(getResources().getString(R.string.edit_hint_optional) + " "
                + getErrorMsg(String.valueOf(mCheckTarget.getRiskRate().getMinString()), String.valueOf(mCheckTarget.getRiskRate().getMaxString())));
        // Stop loss is optional and checked only when positive; a value outside the risk-rate
        // range fails immediately.
        if (mStopLoss > 0 && (mStopLoss < mCheckTarget.getRiskRate().getMin() || mStopLoss > mCheckTarget.getRiskRate().getMax())) {
            setErrorTip(mStopEditInput, getErrorMsg(String.valueOf(mCheckTarget.getRiskRate().getMinString()), String.valueOf(mCheckTarget.getRiskRate().getMaxString())));
            return false;
        }
        setCorrectTip(mStopEditInput);
        return fullOfParam;
    }

    /**
     * Hashes the parsed inputs and asks the server to check them only when the hash changed or no
     * limits are cached; otherwise it validates synchronously with the cached limits. Either way
     * the result goes to assertFinished, except when limits or pair are missing, which returns
     * without a result.
     */
    private void assertParam(boolean isTip, boolean assertCoinEnough) {
        if (mStrategyInputLimitDao == null || mCurrentTradePair == null) {
            return;
        }
        // Unparsable pair volume limits become -1.
        mMinLimit = ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), -1.0);
        mMaxLimit = ConvertUtils.stringToDouble(mCurrentTradePair.getMaxVolLimit(), -1.0);

        // Recomputes the amount precision from the direction, because AI cards and pair changes
        // can arrive between direction switches.
        if ("long".equals(mStrategyDirection)) {
            mAmountDecimal = Integer.parseInt(mCurrentTradePair.getDecimal());
        } else {
            mAmountDecimal = Integer.parseInt(mCurrentTradePair.getAmountDecimal());
        }

        // The fields are joined as text in a fixed order, so any change in value, direction, type
        // or funding coin changes the hash. For example, lower 100, upper 200, count 10 and long
        // begin "100.0200.010long".
        String targetStr = "";
        if ("grid".equals(mStrategyType)) {
            targetStr = targetStr + mGridLower
                    + mGridUpper
                    + mGridNum
                    + mStrategyDirection
                    + mGridAmount
                    + mTotalAmount
                    + mStopLoss
                    + mGridType
                    + mStrategyUseCoin
                    + mStrategyUseToken
                    + mStrategyUseSymbolId
            ;
        } else {
            targetStr = targetStr + mInAmount
                    + mInProfit
                    + mStrategyDirection
                    + mInSpan
                    + mInUpper
                    + mInLower
                    + mInBeginPrice
                    + mTotalAmount
                    + mStopLoss
                    + mGridType
                    + mStrategyUseCoin
                    + mStrategyUseToken
                    + mStrategyUseSymbolId;
        }
        // HashUtil.tianlHash turns the joined text into the check hash; buildParam sends the same
        // hash to the server.
        String target = String.valueOf(HashUtil.tianlHash(targetStr));
        mCheckHash = target;
        // A missing mCheckTarget forces a server check even when the hash matches, as on the first
        // run.
        if (!target.equals(mLastCheckHash) || mCheckTarget == null) {
            mStrategyCreateDao = buildParam();
            CreateStrategyTask.executeCheck(mStrategyCreateDao, new OnTaskFinishedListener<StrategyCheckCreatedDao>() {
                @Override
                public void onTaskFinished(int task_id, String errorMsg, StrategyCheckCreatedDao result) {
                    if (Result.isFail(task_id)) {
                        Misc.showToast(CreateStrategyActivity.this, errorMsg);
                    } else if (result != null && result.getInputLimit() != null && mCheckHash.equals(result.getHash())) {
                        mCheckHash = result.getHash();
                        mLastCheckHash = mCheckHash;
                        mCheckTarget = result.getInputLimit();
                        // 校验完成
                        if (mThis != null) {
                            mThis.assertFinished(assertServer("grid".equals(mStrategyType), isTip, assertCoinEnough));
                        }
                    }
                }
            }, null);
        } else {
            // Inputs unchanged since the last accepted check: the request is rebuilt and validated
            // against the cached limits right away.
            if (mThis != null) {
                mStrategyCreateDao = buildParam();
                mThis.assertFinished(assertServer("grid".equals(mStrategyType), isTip, assertCoinEnough));
            }
            return;
        }
    }

    /**
     * Debounced entry to validation. Every call cancels all work still pending on mBkHandler, so
     * only the last call within the delay runs. The run reads the current direction, card or
     * inputs into fields and passes them to assertParam. Nothing runs while mLastTarget is -1.
     */
    private void assertAndBuildParam(boolean isTip, boolean assertCoinEnough, int time) {
        if (mBkHandler == null || mLastTarget == -1) return;
        mBkHandler.removeCallbacksAndMessages(null);
        mBkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The previous request body is dropped so that no action can use values from
                // before this run.
                if (mStrategyCreateDao != null) mStrategyCreateDao = null;
                if (mCurrentTradePair == null || mStrategyInputLimitDao == null) {
                    return;
                }

                // Long strategies spend the quote coin and short ones the base coin; these become
                // the coin fields of the request and part of the hash.
                if ("long".equals(mStrategyDirection)) {
                    mStrategyUseCoin = mCurrentTradePair.getStd_coin();
                    mStrategyUseToken = mCurrentTradePair.getStd_token();
                } else {
                    mStrategyUseCoin = mCurrentTradePair.getCoin();
                    mStrategyUseToken = mCurrentTradePair.getToken();
                }

                // Stop loss and total are read in both modes; reverseReplaceSeparator converts the
                // displayed number format before parsing, and empty text becomes 0.
                mStopLoss = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(String.valueOf(mStopEditInput.getEditText().getText().toString())), 0.0);
                mTotalAmount = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(String.valueOf(mTotalInput.getEditText().getText().toString())), 0.0);
                // AI mode takes every parameter from the visible card; only the total and stop
                // loss come from the inputs.
                if (isAIStrategy) {
                    if (!hasAIStrategy) {
                        mTotalInput.setHint(getResources().getString(R.string.public_input_amount), true);
                        return;
                    }

                    // An empty list for the current direction means there is no card to read, so
                    // nothing is validated.
                    if ("long".equals(mStrategyDirection) && mLongAIStrategyLists.isEmpty() ||
                            "short".equals(mStrategyDirection) && mShortAIStrategyLists.isEmpty()) {
                        return;
                    }

                    AIStrategyDao info = null;

                    // The current pager page indexes the list of the current direction, and the
                    // card's type replaces mStrategyType.
                    info = "long".equals(mStrategyDirection) ? mLongAIStrategyLists.get(mAiVp.getCurrentItem()) : mShortAIStrategyLists.get(mAiVp.getCurrentItem());
                    mStrategyType = info.getStrategyType();

                    // Cards whose symbol does not match the current pair, for example ones left
                    // from a previous pair, are skipped and nothing is validated.
                    if (mCurrentTradePair.getId().equals(info.getSymbolId())) {
                        mStrategyUseSymbolId = info.getSymbolId();
                        mFundGridNum = info.getFundGridNum();
                        if ("grid".equals(mStrategyType)) {
                            mGridLower = ConvertUtils.stringToDouble(info.getParm().getGrid().getLowerLimit(), -1.0);
                            mGridUpper = ConvertUtils.stringToDouble(info.getParm().getGrid().getUpperLimit(), -1.0);
                            mGridNum = Misc.isEmptyOrNull(info.getParm().getGrid().getGridNum()) ? 0 : Integer.parseInt(info.getParm().getGrid().getGridNum());
                            mGridType = info.getParm().getGrid().getGridType();
                            mAiGridAmount = ConvertUtils.stringToDouble(info.getParm().getGrid().getGridAmount(), 0.0);
                            // The per-grid amount is the total divided by the card's fund grid
                            // count at amount precision; for example, a total of 1000 over 20 fund
                            // grids gives 50.
                            mGridAmount = ConvertUtils.div(mTotalAmount, info.getFundGridNum(), mAmountDecimal);
                        } else {
                            mGridType = info.getParm().getInfinite().getGridType();
                            // Missing card values parse to -1 so that buildParam leaves them
                            // empty.
                            mInProfit = ConvertUtils.stringToDouble(info.getParm().getInfinite().getGridProfit(), -1.0);
                            mInSpan = ConvertUtils.stringToDouble(info.getParm().getInfinite().getGridSpan(), -1.0);
                            mInBeginPrice = ConvertUtils.stringToDouble(info.getParm().getInfinite().getBeginPrice(), -1.0);
                            mInLower = ConvertUtils.stringToDouble(info.getParm().getInfinite().getLowerLimit(), -1.0);
                            mInUpper = ConvertUtils.stringToDouble(info.getParm().getInfinite().getUpperLimit(), -1.0);
                            mAiGridAmount = ConvertUtils.stringToDouble(info.getParm().getInfinite().getGridAmount(), 0.0);
                            mInAmount = ConvertUtils.div(mTotalAmount, info.getFundGridNum(), mAmountDecimal);
                        }
                        assertParam(isTip, assertCoinEnough);
                    }
                } else {
                    // Custom mode uses the pair id and no fund grid count, and reads the inputs of
                    // the current type.
                    mStrategyUseSymbolId = mCurrentTradePair.getId();
                    mFundGridNum = 0;
                    if ("grid".equals(mStrategyType)) {
                        mGridLower = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(String.valueOf(mGridLowerInput.getEditText().getText().toString())), 0.0);
                        mGridUpper = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(String.valueOf(mGridUpperInput.getEditText().getText().toString())), 0.0);
                        mGridNum = Misc.isEmptyOrNull(mGridNumInput.getEditText().getText().toString()) ? 0 : Integer.parseInt(String.valueOf(mGridNumInput.getEditText().getText().toString()));
                        mGridAmount = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(String.valueOf(mGridAmountInput.getEditText().getText().toString())), 0.0);
                    } else {
                        mInProfit = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(String.valueOf(mProfitsInput.getEditText().getText().toString())), 0.0);
                        // Optional infinite inputs parse to -1 when empty; profit and amount parse
                        // to 0.
                        mInSpan = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(String.valueOf(mSpaceInput.getEditText().getText().toString())), -1.0);
                        mInBeginPrice = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(String.valueOf(mBeginPriceInput.getEditText().getText().toString())), -1.0);
                        mInLower = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(String.valueOf(mFloorPriceInput.getEditText().getText().toString())), -1.0);
                        mInUpper = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(String.valueOf(mCeilingPriceInput.getEditText().getText().toString())), -1.0);
                        mInAmount = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(String.valueOf(mInfiniteGridAmountInput.getEditText().getText().toString())), 0.0);
                    }
                    assertParam(isTip, assertCoinEnough);
                }
            }
        }, time);
    }

    /**
     * With several cards the pager keeps 58dp of right padding so the next card peeks in, and the
     * dots show. A single card fills the width with the dots hidden. An empty list changes
     * nothing.
     */
    private void refreshAiVp(List<AIStrategyDao> info) {
        if (mAiVp == null || mAiIndicator == null || info == null || info.isEmpty()) {
            return;
        }
        mAiVp.setPadding(0, 0, info.size() != 1 ? Misc.dpToPx(58) : 0, 0);
        mAiIndicator.setVisibility(info.size() == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Draws the trailing checkbox as the checked or unchecked icon.
     */
    private void refreshTrailingLayout() {
        if (mTrailing) {
            mTrackStopCoin.setText("{otc-check}");
            mTrackStopCoin.setTextColor(getResources().getColor(R.color.blue));
        } else {
            mTrackStopCoin.setText("{bk-square-checkbox-unselected-thin}");
            mTrackStopCoin.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary)));
        }
    }

    /**
     * Redraws the advanced checkbox and records the state in mShowMore, which buildParam sends.
     */
    private void refreshMoreLayout(boolean isMore) {
        if (isMore) {
            mMoreCoin.setText("{otc-check}");
            mMoreCoin.setTextColor(getResources().getColor(R.color.blue));
        } else {
            mMoreCoin.setText("{bk-square-checkbox-unselected-thin}");
            mMoreCoin.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary)));
        }
        mShowMore = isMore;
    }

    /**
     * Colors the price as rising when it is at least the previous price, otherwise falling, then
     * stores it as the new reference.
     */
    private void refreshLastPrice(double price, String decimal) {
        String iconType;
        if (price >= mLastTarget) {
            mPriceTv.setTextColor(Config.getInstance().getRiseColor());
            mChgIcon.setTextColor(Config.getInstance().getRiseColor());
            iconType = "{bk-price-up}";
        } else {
            mPriceTv.setTextColor(Config.getInstance().getFallColor());
            mChgIcon.setTextColor(Config.getInstance().getFallColor());
            iconType = "{bk-price-down}";
        }
        // The price is prefixed with the currency symbol that CurrencyType maps from the pair
        // currency.
        mCurrency = CurrencyType.fromCurrency(mCurrentTradePair.getCurrency()).getSymbol();
        refreshPrice(price, 1, decimal);
        mChgIcon.setText(" " + iconType);
        mLastTarget = price;
    }

    /**
     * Shows the available balance of the funding coin in the transfer row: the currency for long,
     * the symbol for short, or "--" when logged out.
     */
    private void refreshBalance(double currencyBalance, double symbolBalance) {
        if (mCurrentTradePair == null){
            return;
        }
        if ("long".equals(mStrategyDirection)) {
            mCoinTransferLayout.setAmountHint(String.format(getString(R.string.tip_exchange_convert_amount),
                    (Config.getInstance().getUserIsLogin() ? FormatUtils.formatTsOnly(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(currencyBalance))) : "--")

                    , mCurrentTradePair.getCurrency()));
        } else {
            mCoinTransferLayout.setAmountHint(String.format(getString(R.string.tip_exchange_convert_amount), Config.getInstance().getUserIsLogin()
                    ? FormatUtils.formatTsOnly(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(symbolBalance))) : "--"

                    , mCurrentTradePair.getSymbol()));
        }
    }

    /**
     * Shows last·usdt fixed to the given decimal places, falling back to 2 when the decimal string
     * is empty.
     */
    private void refreshPrice(double last, double usdt, String currencyDecimal) {
        mPriceTv.setText(mCurrency + " " + FormatUtils.formatToFixDecimalString(ConvertUtils.mul(last, usdt), Misc.isEmptyOrNull(currencyDecimal) ? 2 : Integer.parseInt(currencyDecimal)));
    }

    /**
     * Records the funding coin and uses it as the unit of the total and both per-grid amount
     * inputs.
     */
    private void refreshStrategyCoin(String strategyCurrency) {
        mStrategyCoin = strategyCurrency;
        mTotalInput.setUnit(mStrategyCoin);
        mInfiniteGridAmountInput.setUnit(mStrategyCoin);
        mGridAmountInput.setUnit(mStrategyCoin);
    }

    /**
     * Empties all inputs and resets the profit estimate text.
     */
    private void clearAllEdit() {
        refreshAllEdit("");
        mEveryGridProfitsTv.setText("--");
    }

    /**
     * Writes the same value into every input of both strategy types, the total and the stop loss.
     */
    private void refreshAllEdit(String value) {
        mTotalInput.setInput(value);
        mGridLowerInput.setInput(value);
        mGridUpperInput.setInput(value);
        mGridNumInput.setInput(value);
        mGridAmountInput.setInput(value);
        mInfiniteGridAmountInput.setInput(value);
        mProfitsInput.setInput(value);
        mSpaceInput.setInput(value);
        mCeilingPriceInput.setInput(value);
        mFloorPriceInput.setInput(value);
        mBeginPriceInput.setInput(value);
        mStopEditInput.setInput(value);
    }

    /**
     * Rebuilds both direction lists from the reply, keeping only cards of the current
     * mStrategyType. A card whose direction is not "long" goes into the short list.
     */
    private void filtrateAIStrategy(List<AIStrategyDao> items) {
        mLongAIStrategyLists.clear();
        mShortAIStrategyLists.clear();
        for (AIStrategyDao item : items) {
            // mStrategyType must be non-null here.
            if (mStrategyType.equals(item.getStrategyType())) {
                if ("long".equals(item.getDirection())) {
                    mLongAIStrategyLists.add(item);
                } else {
                    mShortAIStrategyLists.add(item);
                }
            }
        }
    }

    /**
     * Cache variant: when no pair is set, it picks one by id. The intent symbol id wins, then the
     * strategy id stored in Config, then the list's latest. It then loads the pair's price.
     */
    private void filtrateCanStrategyCoinPair(TradeDataUtil.TradePairData canStrategyCoinPairList) {
        if (mCurrentTradePair == null) {
            // Lookup order: intent symbol id, then the saved strategy id, then the list's latest
            // entry.
            String tempLatest = Misc.isEmptyOrNull(mSymbolId) ? Config.getInstance().getStrategyID() : mSymbolId;
            String latest = Misc.isEmptyOrNull(tempLatest) ? canStrategyCoinPairList.getLatest() : tempLatest;
            if (!Misc.isEmptyOrNull(latest) && canStrategyCoinPairList.getAllTradingPair() != null) {
                if (mCurrentTradePair == null || Config.getInstance().LoginStateChange) {
                    // The search stops at the first pair with the wanted id across all groups;
                    // null groups are skipped.
                    search:
                    for (Map.Entry<String, List<ContractSymbolDao>> info : canStrategyCoinPairList.getAllTradingPair().entrySet()) {
                        List<ContractSymbolDao> value = info.getValue();
                        if (value == null) {
                            continue;
                        }
                        for (int i = 0; i < value.size(); i++) {
                            ContractSymbolDao contractSymbolDao = value.get(i);
                            if (latest.equals(contractSymbolDao.getId())) {
                                mCurrentTradePair = Misc.conversion2TradePair(contractSymbolDao);
                                break search;
                            }
                        }

                    }
                }
            }
        }
        // Loads the price for any pair now known, which rebuilds the form.
        if (mCurrentTradePair != null) {
            getTradePairPrice(mCurrentTradePair.getId(), false);
        }
    }

    /**
     * Server-list variant with the same id order. With no usable id, the first listed pair is
     * taken.
     */
    private void filtrateCanStrategyCoinPair(TradingSelectorDao canStrategyCoinPairList) {
        if (mCurrentTradePair == null) {
            String tempLatest = Misc.isEmptyOrNull(mSymbolId) ? Config.getInstance().getStrategyID() : mSymbolId;
            String latest = Misc.isEmptyOrNull(tempLatest) ? canStrategyCoinPairList.getLatest() : tempLatest;
            if (!Misc.isEmptyOrNull(latest)) {
                if (mCurrentTradePair == null || Config.getInstance().LoginStateChange) {
                    for (int i = 0; i < canStrategyCoinPairList.getItems().size(); i++) {
                        ContractSymbolDao contractSymbolDao = (ContractSymbolDao) canStrategyCoinPairList.getItems().get(i);
                        if (latest.equals(contractSymbolDao.getId())) {
                            mCurrentTradePair = Misc.conversion2TradePair(contractSymbolDao);
                            break;
                        }
                    }
                }
            } else {
                // No id at all, so the first pair of a non-empty list becomes the selection.
                if (canStrategyCoinPairList.getItems().size() != 0) {
                    mCurrentTradePair = Misc.conversion2TradePair((ContractSymbolDao) canStrategyCoinPairList.getItems().get(0));
                }
            }
            // A pair picked here, after onResume, gets its ticker and balance like one picked by hand.
            if (mCurrentTradePair != null) {
                subTradeTicker(mCurrentTradePair, ADD);
                getCurrentBalance(mCurrentTradePair.getCoin(), mCurrentTradePair.getStd_coin(), mCurrentTradePair.getToken(), mCurrentTradePair.getStd_token(), mCurrentTradePair.getId());
            }
        }
        if (mCurrentTradePair != null) {
            getTradePairPrice(mCurrentTradePair.getId(), false);
        }
    }

    /**
     * Grid shows the interval parameters and the per-grid profit row; every other type shows the
     * infinite parameters.
     */
    private void showParamLayoutWithType(String type) {
        if ("grid".equals(type)) {
            mIntervalParamLayout.setVisibility(View.VISIBLE);
            mInfiniteParamLayout.setVisibility(View.GONE);
            mTipEveryProfitLayout.setVisibility(View.VISIBLE);
        } else {
            mInfiniteParamLayout.setVisibility(View.VISIBLE);
            mIntervalParamLayout.setVisibility(View.GONE);
            mTipEveryProfitLayout.setVisibility(View.GONE);
        }

    }

    /**
     * After a successful payment it clears the form, closes the backtest dialog, opens the new
     * strategy's details, tells the strategy list to refresh and finishes. Other results change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case PAY_REQUEST:
                if (resultCode == RESULT_OK) {
                    clearAllEdit();

                    if (mBackTestResultDialog != null) {
                        mBackTestResultDialog.dismiss();
                    }
                    // The id was stored by the create reply; it is cleared after use so it opens
                    // only once.
                    if (!Misc.isEmptyOrNull(mStrategyCreateId)) {
                        MyStrategyDetailsActivity.startActivity(CreateStrategyActivity.this, mStrategyCreateId, mCurrentTradePair == null ? "" : mCurrentTradePair.getId());
                        mStrategyCreateId = "";
                    }
                    // The "Refresh" event tells listeners of StrategyFragment.ScrollToTop to
                    // reload.
                    EventBus.getDefault().post(new StrategyFragment.ScrollToTop("Refresh", 0));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the preview chart in a popup below the toolbar. The popup is built once and reused,
     * and the preview button reappears when it closes. A preview missing its strategy, symbol
     * config or grid data is not drawn.
     */
    public void showPreViewLine(StrategyPreview strategyPreview) {
        // The popup is focusable and ignores outside touches, so only its cancel button closes it.
        if (PreViewPopupWindow == null) {
            View inflate = LayoutInflater.from(CreateStrategyActivity.this).inflate(R.layout.pop_window_preview, null);
            previewLineView = inflate.findViewById(R.id.previewLineView);
            PreViewPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            PreViewPopupWindow.setTouchable(true);
            PreViewPopupWindow.setOutsideTouchable(false);
            PreViewPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            PreViewPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mToolbarMore.setVisibility(View.VISIBLE);
                }
            });
            inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreViewPopupWindow.dismiss();
                }
            });
        }
        // Incomplete preview data leaves the popup closed.
        if (strategyPreview.getStrategy() == null || strategyPreview.getSymbol_config() == null || strategyPreview.getGrid_dic() == null) {
            return;
        }
        previewLineView.setStop(strategyPreview.getStat().getRisk_price());
        previewLineView.setData(strategyPreview);
        PreViewPopupWindow.showAsDropDown(mToolbar);
    }


    /**
     * Builds a watcher that strips a lone "." or "," typed as the first character, shows the
     * trailing-stop row only for a stop loss above 0, and schedules a silent validation 500ms
     * later with the balance check on.
     */
    private TextWatcherAdapter getTextWatcherAdapter() {
        return new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String str = s.toString();
                // Replacing the text inside afterTextChanged triggers the watcher again with the
                // emptied text.
                if (str.equals(".") || str.equals(",")) {
                    s.replace(0, 1, "");
                }

                // Trailing stop only makes sense with a positive stop loss, so its row is hidden
                // for empty or non-positive values.
                mLayoutTrackStop.setVisibility(Misc.isEmptyOrNull(mStopEditInput.getEditText().getText().toString()) || (ConvertUtils.stringToDouble(mStopEditInput.getEditText().getText().
                        toString(), 0.0) <= 0) ? View.GONE : View.VISIBLE);
                assertAndBuildParam(false, true, 500);
            }
        };
    }

    /**
     * Sends a trade_ticker subscription message for the pair, with type ADD or CANCEL and deflate
     * "1"; a null pair sends nothing.
     */
    public void subTradeTicker(TradePair currentTradePair, String type) {
        if (currentTradePair == null) {
            return;
        }
        JSONObject jsonObjectMarket = new JSONObject();
        try {
            jsonObjectMarket.put("sub", "trade_ticker");
            jsonObjectMarket.put("trade_id", currentTradePair.getId());
            jsonObjectMarket.put("type", type);
            // A JSONException while building the message is printed and nothing is sent.
            jsonObjectMarket.put("deflate", "1");
            sendText(jsonObjectMarket.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Currency symbol put in front of the displayed price, set in refreshLastPrice.
     */
    private String mCurrency;
    /**
     * Handler for the scroll-stop polling messages.
     */
    private BKHandler mBKHandlerShowTip;
    /**
     * Used only as the message code of the scroll-stop polling, so handleMessage can recognise
     * those messages.
     */
    private int mTouchEventId = -9983761;

    /**
     * Scroll position seen at the previous poll; an unchanged value means scrolling has stopped.
     */
    private int lastY = 0;

    /**
     * Subscribes again for the current pair whenever the socket connects.
     */
    @Override
    public void onConnected() {
        subTradeTicker(mCurrentTradePair, ADD);
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void reconnect() {

    }

    /**
     * Handles trade_ticker pushes only for the selected pair id; a missing "last" shows 0.0.
     * Messages arriving while finishing, or without a pair, are dropped.
     */
    @Override
    public void onMessageResponse(String message) {
        if (message == null || Misc.isEmptyOrNull(message) || mCurrentTradePair == null || isFinishing()) {
            return;
        }
        try {
            JSONObject res = new JSONObject(message);
            String type = res.optString("type", "");
            if (type.equals("trade_ticker")) {
                // Pushes for other pairs, or a pair without decimals, are ignored.
                if (Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) || !res.optString("trade_id").equals(mCurrentTradePair.getId())) {
                    return;
                }
                refreshLastPrice(res.optDouble("last", 0.0), mCurrentTradePair.getDecimal());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceBindSuccess() {
    }

    /**
     * Forwards text to the trade socket manager when it exists.
     */
    @Override
    public void sendText(String text) {
        if (mTradeConnectManager == null) {
            return;
        }
        mTradeConnectManager.sendText(text);
    }

    /**
     * Cancels pending validation and polling and unregisters from the socket manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBkHandler.removeCallbacksAndMessages(null);
        mBKHandlerShowTip.removeCallbacksAndMessages(null);
        if (mTradeConnectManager != null) {
            mTradeConnectManager.removeWebSocketPage(this);
        }
    }

    /**
     * Resubscribes to the ticker and, in create mode, reloads balances, which may have changed
     * during a transfer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        subTradeTicker(mCurrentTradePair, ADD);
        if (Misc.isEmptyOrNull(mStrategyId) && mCurrentTradePair != null) {
            getCurrentBalance(mCurrentTradePair.getCoin(), mCurrentTradePair.getStd_coin(), mCurrentTradePair.getToken(), mCurrentTradePair.getStd_token(), mCurrentTradePair.getId());
        }
    }

    /**
     * Stops ticker updates and posts the current pair in a "TradePair" event so StrategyFragment
     * listeners can keep it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        subTradeTicker(mCurrentTradePair, CANCEL);
        EventBus.getDefault().post(new StrategyFragment.ScrollToTop("TradePair", mCurrentTradePair));
    }

    /**
     * Marks a field as invalid. Any error also resets the pending action to "unknown".
     */
    private void setErrorTip(LinearLayout layout, TextInputLayout input, String errorMsg) {
        input.setError(errorMsg);
        layout.setBackground(getResources().getDrawable(R.drawable.bg_hollow_round_bar_red));
        mStrategyWhatToDo = "unknown";
    }

    private void setErrorTip(BKEditTextWithErrorTip input, String errorMsg) {
        setErrorTip(input, errorMsg, false, false);
    }

    /**
     * Shows the error through the custom input, passing isFistFate through, and gives it a red
     * outline. isDown scrolls the form to the bottom after layout so an error there is visible.
     */
    private void setErrorTip(BKEditTextWithErrorTip input, String errorMsg, boolean isFistFate, boolean isDown) {
        input.setError(errorMsg, isFistFate);
        input.setChildBackground(getResources().getDrawable(R.drawable.bg_hollow_round_bar_red));
        mStrategyWhatToDo = "unknown";
        if (isDown) {
            mContentSc.post(new Runnable() {
                @Override
                public void run() {
                    mContentSc.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }


    /**
     * Clears the error and restores the normal outline; the two-argument form passes isFistFate to
     * the input.
     */
    private void setCorrectTip(BKEditTextWithErrorTip input) {
        setCorrectTip(input, false);
    }

    private void setCorrectTip(LinearLayout layout, TextInputLayout input) {
        layout.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.edit_line_bg)));
        input.setError(null);
    }

    /**
     * The outline comes from the theme's edit_line_bg attribute.
     */
    private void setCorrectTip(BKEditTextWithErrorTip input, boolean isFistFate) {
        input.setChildBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.edit_line_bg)));
        input.setError(null, isFistFate);
    }

    /**
     * In AI mode it replaces the card's per-grid amount in the request with the one derived from
     * the total: mGridAmount for grid, mInAmount otherwise. The caller must have a non-null
     * request body.
     */
    private void changeAiGridAmount() {
        if (isAIStrategy && mStrategyCreateDao.getParm() != null) {
            if ("grid".equals(mStrategyCreateDao.getType())) {
                if (mStrategyCreateDao.getParm().getGrid() != null) {
                    mStrategyCreateDao.getParm().getGrid().setGridAmount(ConvertUtils.reverseReplaceSeparator(String.valueOf(mGridAmount)));
                }
            } else if (mStrategyCreateDao.getParm().getInfinite() != null) {
                mStrategyCreateDao.getParm().getInfinite().setGridAmount(ConvertUtils.reverseReplaceSeparator(String.valueOf(mInAmount)));
            }
        }
    }

    /**
     * Runs the pending action once validation passes. Each branch resets mStrategyWhatToDo first,
     * so a later silent validation cannot repeat the action. A failed validation drops the request
     * body and the pending action.
     */
    @Override
    public void assertFinished(boolean assertResult) {
        if (!assertResult) {
            mStrategyCreateDao = null;
            mStrategyWhatToDo = "unknown";
            return;
        }
        // The action was set by the preview, backtest or start buttons just before validation
        // began.
        switch (mStrategyWhatToDo) {
            case "preview":
                // Preview: it hides the preview button and shows the popup; a failure shows the
                // error message.
                mStrategyWhatToDo = "unknown";
                if (mStrategyCreateDao == null) return;
                changeAiGridAmount();
                getStrategyPreviewTask.execute(mStrategyCreateDao, new OnTaskFinishedListener<StrategyPreview>() {
                    @Override
                    public void onTaskFinished(int task_id, String errorMsg, StrategyPreview result) {
                        if (Result.isSuccess(task_id) && result != null) {
                            mToolbarMore.setVisibility(View.INVISIBLE);
                            showPreViewLine(result);
                            BKTracker.sendScreen(BkTrackerKeyHelper.TRADE_STRATEGY_CREATE_PREVIEW);
                        } else {
                            Misc.showToast(CreateStrategyActivity.this, errorMsg);
                        }
                    }
                }, this);
                break;
            case "create":
                mStrategyWhatToDo = "unknown";
                if (mStrategyCreateDao == null) return;
                changeAiGridAmount();
                // Adjust mode sends a modify request carrying the strategy id and closes after
                // success. Create mode sends a create request and moves on to payment.
                if (!Misc.isEmptyOrNull(mStrategyId)) {
                    mStrategyCreateDao.setId(mStrategyId);
                    CreateStrategyTask.executeModify(mStrategyCreateDao, new OnTaskFinishedListener<StrategyCreatedDao>() {
                        @Override
                        public void onTaskFinished(int task_id, String errorMsg, StrategyCreatedDao result) {
                            if (Result.isFail(task_id)) {
                                Misc.showToast(CreateStrategyActivity.this, errorMsg);
                            } else if (Result.isSuccess(task_id)) {
                                Misc.showToast(CreateStrategyActivity.this, errorMsg);
                                EventBus.getDefault().post(new StrategyFragment.ScrollToTop("Refresh", 0));
                                finish();
                            }
                        }
                    }, this);
                } else {
                    CreateStrategyTask.execute(mStrategyCreateDao, new OnTaskFinishedListener<StrategyCreatedDao>() {
                        @Override
                        public void onTaskFinished(int task_id, String errorMsg, StrategyCreatedDao result) {
                            if (Result.isFail(task_id)) {
                                Misc.showToast(CreateStrategyActivity.this, errorMsg);
                            } else if (result != null) {
                                // The new id is kept for the details screen opened once payment
                                // returns with RESULT_OK.
                                mStrategyCreateId = result.getStrategy().getId();
                                BKCommonPayActivity.startActivityForResult(CreateStrategyActivity.this, result.getPayData(), true, PAY_REQUEST);
                            }
                        }
                    }, this);
                }
                break;
            // Backtest: it shows the result dialog with the total and both coins. The dialog's
            // adjust button only closes it; its start button clicks mStart, which runs a full
            // create validation.
            case "BackPlay":
                mStrategyWhatToDo = "unknown";
                if (mStrategyCreateDao == null) return;
                changeAiGridAmount();
                PlayBackStrategyTask.execute(mStrategyCreateDao, new OnTaskFinishedListener<StrategyPlayBackDao>() {
                    @Override
                    public void onTaskFinished(int task_id, String errorMsg, StrategyPlayBackDao result) {
                        if (Result.isFail(task_id)) {
                            Misc.showToast(CreateStrategyActivity.this, errorMsg);
                        } else {
                            if (result == null) return;
                            mBackTestResultDialog = new BackTestResultDialog();
                            Bundle data = new Bundle();
                            data.putSerializable("result_dao", result);
                            data.putString("total_count", ConvertUtils.reverseReplaceSeparator(String.valueOf(mTotalAmount)));
                            data.putString("coin", mStrategyCoin);
                            data.putString("coin_symbol", mStrategySymbol);
                            mBackTestResultDialog.setArguments(data);
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            mBackTestResultDialog.show(fragmentTransaction, "m_back_test");
                            BKTracker.sendScreen(BkTrackerKeyHelper.TRADE_STRATEGY_CREATE_PLAYBACK);
                            mBackTestResultDialog.setOnAdjustClickListener(new BackTestResultDialog.OnAdjustClickListener() {
                                @Override
                                public void onAdjustClick(View view) {
                                    mBackTestResultDialog.dismiss();
                                }
                            });
                            mBackTestResultDialog.setOnStartClickListener(new BackTestResultDialog.OnStartClickListener() {
                                @Override
                                public void onStartClick(View view) {
                                    mStart.performClick();
                                }
                            });
                        }
                    }
                }, this);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter, not the field, decides the empty view, the card visibility and whether the
     * start, adjust and backtest buttons are enabled. The total input is disabled only in the AI
     * tab while the empty view shows.
     */
    private void setAIStatus(boolean hasAIStrategy) {
        mEmptyView.setVisibility(hasAIStrategy ? View.GONE : View.VISIBLE);
        // In the custom tab the total stays editable even when no cards exist.
        if (isAIStrategy && mEmptyView.getVisibility() == View.VISIBLE) {
            mTotalInput.getEditText().setEnabled(false);
        } else {
            mTotalInput.getEditText().setEnabled(true);
        }
        mEmptyView.setType(TribeEmptyView.NO_RECORD, getResources().getString(R.string.msg_no_ai_strategy));
        mAiIndicator.setVisibility(hasAIStrategy ? View.VISIBLE : View.GONE);
        mAiVp.setVisibility(hasAIStrategy ? View.VISIBLE : View.GONE);
        refreshAiVp("long".equals(mStrategyDirection) ? mLongAIStrategyLists : mShortAIStrategyLists);
        // Disabling the buttons keeps actions from starting without a card to use.
        mStart.setEnabled(hasAIStrategy);
        mAdjust.setEnabled(hasAIStrategy);
        mBack.setEnabled(hasAIStrategy);
    }

    /**
     * Formats a limit: "≤max" when there is no minimum, "≥min" when the maximum is empty or 0,
     * otherwise "min - max". For example, ("10", "") gives "≥10".
     */
    private String getErrorMsg(String min, String max) {
        if (Misc.isEmptyOrNull(min)) {
            return "≤" + max;
        }
        if (Misc.isEmptyOrNull(max) || ConvertUtils.stringToDouble(max, 0.0) == 0.0) {
            return "≥" + min;
        }
        return min + " - " + max;
    }

    /**
     * Clears the error marks of the main fields, then empties every input.
     */
    private void mustResetEdit() {
        setCorrectTip(mGridLowerInput);
        setCorrectTip(mGridUpperInput);
        setCorrectTip(mGridNumInput);
        setCorrectTip(mTotalInput, true);
        setCorrectTip(mInfiniteGridAmountInput);
        setCorrectTip(mProfitsInput);
        clearAllEdit();
    }

    /**
     * An empty edit text gives "" so the request leaves the field unset; otherwise the parsed
     * value is sent, for example 1.5 as "1.5".
     */
    public String getRealUserInput(EditText editText, double value) {
        return Misc.isEmptyOrNull(editText.getText().toString()) ? "" : String.valueOf(value);
    }

    /**
     * -1, meaning an empty optional input, gives ""; 0 gives the default; any other value is sent
     * as is. For example, a profit of 0 becomes the minimum profit from the limits.
     */
    public String getRealAIInput(double value, double defaultValue) {
        return value == -1 ? "" : value == 0 ? String.valueOf(defaultValue) : String.valueOf(value);
    }

    /**
     * Shadow transformer of the card pager, created in initAICard.
     */
    private ShadowTransformer mCardShadowTransformer;


    /**
     * Action waiting for validation: "preview", "BackPlay", "create" or "unknown" when none is
     * pending.
     */
    private String mStrategyWhatToDo = "unknown";

    private boolean mStopSwitched = false;


    /**
     * Polls the scroll position every 100ms after a touch ends, until it stops changing.
     */
    @Override
    public void handleMessage(Message message) {
        // The message object is the scroll view passed in when polling started.
        View view = (View) message.obj;
        if (message.what == mTouchEventId) {
            if (lastY == view.getScrollY()) {// 当滚动的距离，等于我们的上次记录的距离的时候，可以定义为滑动停止变为静止。
                //显示
                handleStop(view);
            } else {// 否则此时还在滑动，我们把当前的位置再赋值给lastY 在去适当的延时
                mBKHandlerShowTip.sendMessageDelayed(mBKHandlerShowTip.obtainMessage(mTouchEventId, view), 100);
                lastY = view.getScrollY();
            }
        }
    }


    /**
     * Builds the create or check request from the parsed fields. Grid bounds are sent as typed;
     * infinite optional values pass through getRealAIInput. A grid count of 0 falls back to the
     * minimum from the limits, so with a minimum of 2 it is sent as "2". mStrategyInputLimitDao
     * must be loaded.
     */
    public StrategyCreateDao buildParam() {
        StrategyCreateDao info = new StrategyCreateDao("grid".equals(mStrategyType),
                mCheckHash, ConvertUtils.reverseReplaceSeparator(String.valueOf(mLastTarget)), ConvertUtils.reverseReplaceSeparator(String.valueOf(mTotalAmount)),
                ConvertUtils.reverseReplaceSeparator(String.valueOf("grid".equals(mStrategyType) ? mGridLower : getRealAIInput(mInLower, 0.0))),
                ConvertUtils.reverseReplaceSeparator(String.valueOf("grid".equals(mStrategyType) ? mGridUpper : getRealAIInput(mInUpper, 0.0)))
                , ConvertUtils.reverseReplaceSeparator(String.valueOf(mGridNum == 0 ? (int) mStrategyInputLimitDao.getGridNum().getMin() : mGridNum)),
                ConvertUtils.reverseReplaceSeparator(String.valueOf(isAIStrategy ?
                        mAiGridAmount : "grid".equals(mStrategyType) ? getRealUserInput(mGridAmountInput.getEditText(), mGridAmount) : getRealAIInput(mInAmount, 0.0))),
                ConvertUtils.reverseReplaceSeparator(getRealAIInput(mInProfit, mStrategyInputLimitDao.getGridProfit().getMin())), mGridType, mFundGridNum, ConvertUtils.reverseReplaceSeparator(getRealAIInput(mInSpan, 0.0)),
                ConvertUtils.reverseReplaceSeparator(getRealAIInput(mInBeginPrice, 0.0)), mShowMore ? 1 : 0
        );
        // Symbol, coin, token, stop loss, trailing flag and type are set after construction from
        // the values chosen in assertAndBuildParam.
        info.setSymbolId(mStrategyUseSymbolId);
        info.setCoin(mStrategyUseCoin);
        info.setToken(mStrategyUseToken);
        // An empty stop-loss input sends an empty risk rate instead of 0.
        info.setRiskRate(getRealUserInput(mStopEditInput.getEditText(), mStopLoss));
        info.setIsTrailing(mTrailing ? "1" : "0");
        info.setType(mStrategyType);
        return info;
    }

    /**
     * Toggles the advanced section of the current type based on its current visibility and records
     * the state through refreshMoreLayout. In grid mode the infinite span row stays hidden either
     * way.
     */
    public void showMoreParamLayout() {
        if ("infinite".equals(mStrategyType)) {
            if (mInfiniteMoreParamLayout != null) {
                if (mInfiniteMoreParamLayout.getVisibility() == View.VISIBLE) {
                    mInfiniteMoreParamLayout.setVisibility(View.GONE);
                    mGridTypeLayout.setVisibility(View.GONE);
                    mInfiniteSpaceLayout.setVisibility(View.GONE);
                    refreshMoreLayout(false);
                } else {
                    mInfiniteMoreParamLayout.setVisibility(View.VISIBLE);
                    mGridTypeLayout.setVisibility(View.VISIBLE);
                    mInfiniteSpaceLayout.setVisibility(View.VISIBLE);
                    refreshMoreLayout(true);
                }
            }
        } else {
            // Grid mode toggles only the grid advanced section and the grid-type row.
            if (mGridMoreParamLayout != null) {
                if (mGridMoreParamLayout.getVisibility() == View.VISIBLE) {
                    mGridMoreParamLayout.setVisibility(View.GONE);
                    mGridTypeLayout.setVisibility(View.GONE);
                    mInfiniteSpaceLayout.setVisibility(View.GONE);
                    refreshMoreLayout(false);
                } else {
                    mGridMoreParamLayout.setVisibility(View.VISIBLE);
                    mGridTypeLayout.setVisibility(View.VISIBLE);
                    mInfiniteSpaceLayout.setVisibility(View.GONE);
                    refreshMoreLayout(true);
                }
            }
        }
    }


    /**
     * Guide sequence currently shown, kept so dismissIntro can close it.
     */
    private SpotlightSequence spotlightSequence;
    /**
     * List position of the pair selector, remembered between openings; -1 before the first pick.
     */
    private int currentPositon = -1;

    /**
     * Shows the transfer tip once per screen, when the transfer view's visible area begins at its
     * top. After 3 seconds it records the transfer guide in Config and closes the tip.
     */
    private void showTransfer() {
        if (mCoinTransferLayout.getTransferView() != null) {
            // getLocalVisibleRect reports the part of the view on screen; a top of 0 means its
            // upper edge is visible.
            mCoinTransferLayout.getTransferView().getLocalVisibleRect(rect);
            // mIsShowTransfer becomes true on the first visible check even if the tip did not
            // show, so later scroll stops do nothing.
            if (rect.top == 0) {
                if (!mIsShowTransfer) {
                    showTips(mCoinTransferLayout.getTransferView(), getResources().getString(R.string.strategy_create_transfer_tip), 100);
                    mCoinTransferLayout.getTransferView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Config.getInstance().setStrategyCreateTransfer(true);
                            dismissIntro();
                        }
                    }, 3000L);
                }
                mIsShowTransfer = true;
            }
        }
    }


    /**
     * Shows a spotlight tip on a visible view, with the arrow offset taken from the view's centre
     * measured from the nearer screen edge, in dp, minus 15. Views that are not shown get no tip.
     */
    private void showTips(final View view, String content, int shape) {
        if (view != null && view.isShown()) {
            if (view == mQuestion2Layout) {
                mIsShowQuestion = true;
            }
            // Screen position of the view, used to decide which half of the screen it is in.
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // The arrow offset comes from the horizontal centre. For example, on a 1080px screen a
            // 200px view at x=100 has its centre at 200px from the left edge, giving pxToDp(200) -
            // 15; the last-but-two argument is 1 for the left half and 2 for the right.
            ViewTarget viewTarget = new ViewTarget(view, content, 2, this);
            spotlightSequence = new SpotlightSequence(this, null);
            spotlightSequence
                    .addSpotlight(viewTarget, new SpotlightView.dismissListener() {
                        @Override
                        public void dismiss(boolean isClick) {
                            // Dismissing the help tip or the transfer tip stores the
                            // create-question record in Config.
                            if (view == mQuestion2Layout) {
                                Config.getInstance().setStrategyCreateQuestion(true);
                            } else if (view == mCoinTransferLayout.getTransferView()) {
                                Config.getInstance().setStrategyCreateQuestion(true);
                            }
                        }
                    }, new SettingWarnWithGravity(
                            viewTarget, 5, (location[0] < (BtckanApplication.mScreenWidth / 2) ? Misc.pxToDp(location[0] + (view.getWidth() + view.getPaddingLeft() - view.getPaddingRight()) / 2) : Misc.pxToDp(BtckanApplication.mScreenWidth - (location[0] + (view.getWidth() + view.getPaddingLeft() - view.getPaddingRight()) / 2))) - 15,
                            BtckanApplication.mScreenWidth, location[0] < (BtckanApplication.mScreenWidth / 2) ? 1 : 2, shape, "#" + Integer.toHexString(getResources().getColor(R.color.blue1))), false);

            // Starts the sequence holding this single tip.
            spotlightSequence.startSequence();
        }
    }

    /**
     * Resets the help-tip flag and closes any tip that is showing.
     */
    private void dismissIntro() {
        if (mIsShowQuestion) {
            mIsShowQuestion = false;
        }
        if (spotlightSequence != null) {
            spotlightSequence.dismiss();
        }
    }
}
