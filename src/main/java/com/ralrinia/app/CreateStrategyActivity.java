/*
 * Drives the screen where a user sets up a new grid or infinite-grid trading strategy on one trade
 * pair, or edits an existing one, and then previews, back-tests or submits it. For a new strategy
 * the pair list loads from the cache and then from the server, bindMarkets picks the pair, and
 * refreshPair sets up input filters, the AI card pager and the price; when editing,
 * loadStrategyParams fills the form from the saved strategy instead. Text edits and pager swipes
 * are debounced through the shared handler into collectInputs, which parses the form into fields,
 * and prepareStrategy turns those fields into a StrategyCreateDao and an input hash that is
 * checked against server limits. The validation result reaches handlePendingAction, which runs the
 * preview, back-test or create request named by pendingAction, and payment for a new strategy
 * returns through onActivityResult. Live prices come from a shared socket ticker subscription,
 * which is added on resume or on a pair change and cancelled on pause.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Socket.SocketListener;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.AiStrategyAdapter;
import com.ralrinia.app.adapter.CardPageTransformer;
import com.ralrinia.app.adapter.ViewPagerScroller;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.ErrorInputLayout;
import com.ralrinia.app.customview.PreviewLineView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.StrategyCustomDrawerView;
import com.ralrinia.app.customview.SwitchMagicIndicator;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.WithoutViewPagerMagicIndicator;
import com.ralrinia.app.customview.handler.MessageHandler;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.dialog.BackTestResultDialog;
import com.ralrinia.app.fragment.StrategyFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CreateStrategyTask;
import com.ralrinia.app.protocol.btckan.GetAIStrategyTask;
import com.ralrinia.app.protocol.btckan.GetCoinToCoinPairTask;
import com.ralrinia.app.protocol.btckan.GetCurrentCurrencyRateTask;
import com.ralrinia.app.protocol.btckan.GetCurrentTradePairBalanceTask;
import com.ralrinia.app.protocol.btckan.GetStrategyConfigTask;
import com.ralrinia.app.protocol.btckan.GetStrategyHelperTask;
import com.ralrinia.app.protocol.btckan.GetStrategyParamTask;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.PlayBackStrategyTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinToCoinSymbolsDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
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
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.MessageCallback;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.PendingActionHandler;
import com.ralrinia.app.util.UiUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own socket listener for live ticker prices and its own PendingActionHandler:
 * prepareStrategy reports each validation outcome through the callback field, which onCreate
 * points back at this instance.
 */
public class CreateStrategyActivity extends BaseActivity
        implements SocketListener, MessageCallback, PendingActionHandler {
    /**
     * These values go into the "type" field of a ticker subscription message, to start or stop
     * price updates for a pair.
     */
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_ADD = "add";

    /**
     * ButterKnife.bind in onCreate fills every view field below, so none of them may be used
     * before that call.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.param_layout)
    LinearLayout mParamLayout;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toolbar_icon_layout)
    LinearLayout mToolbarIconLayout;
    @Bind(R.id.toolbar_more)
    IconTextView mToolbarMore;
    @Bind(R.id.footer)
    LinearLayout mFooter;
    @Bind(R.id.coin_layout)
    LinearLayout mCoinLayout;
    @Bind(R.id.custom_drawer)
    StrategyCustomDrawerView mCustomDrawerView;
    @Bind(R.id.drawer)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.content_sc)
    NestedScrollView mContentSc;
    @Bind(R.id.first_coin)
    TextView mFirstCoin;
    @Bind(R.id.second_coin)
    TextView mSecondCoin;
    @Bind(R.id.stop_loss_layout)
    LinearLayout mStopLossLayout;
    @Bind(R.id.stop_currency)
    TextView mStopCurrency;
    @Bind(R.id.track_stop_coin)
    IconTextView mTrackStopCoin;
    @Bind(R.id.layout_track_stop)
    LinearLayout mLayoutTrackStop;
    @Bind(R.id.auto_stop_coin)
    IconTextView mAutoStopCoin;
    @Bind(R.id.layout_auto_stop)
    LinearLayout mLayoutAutoStop;
    @Bind(R.id.stop_switch)
    LinearLayout mStopSwitch;
    @Bind(R.id.stop_icon)
    IconTextView mStopIcon;
    @Bind(R.id.stop_edit)
    EditText mStopEdit;
    @Bind(R.id.stop_edit_input_layout)
    LinearLayout mStopEditInputLayout;
    @Bind(R.id.stop_edit_text_input_layout)
    TextInputLayout mStopEditTextInputLayout;
    @Bind(R.id.transfer)
    TextView mTransfer;
    @Bind(R.id.layout_transfer)
    LinearLayout mLayoutTransfer;
    @Bind(R.id.go_to_market)
    IconTextView mGoToMarket;
    @Bind(R.id.price)
    IconTextView mPriceTv;
    @Bind(R.id.chg_icon)
    IconTextView mChgIcon;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.available_amount)
    TextView mAvailableAmount;
    @Bind(R.id.param_bar_text)
    TextView mParamBarText;
    @Bind(R.id.param_bar_icon)
    IconTextView mParamBarIcon;
    @Bind(R.id.param_bar)
    LinearLayout mParamBar;
    @Bind(R.id.start)
    TextView mStart;
    @Bind(R.id.question1)
    IconTextView mQuestion1;
    @Bind(R.id.single_order_amount_edit)
    EditText mSingleOrderAmountEdit;
    @Bind(R.id.single_order_amount_currency_tv)
    TextView mSingleOrderAmountCurrencyTv;
    @Bind(R.id.single_order_amount_input_layout)
    LinearLayout mSingleOrderAmountInputLayout;
    @Bind(R.id.single_order_amount_text_input_layout)
    TextInputLayout mSingleOrderAmountTextInputLayout;
    @Bind(R.id.infinite_grid_amount_edit)
    EditText mInfiniteGridAmountEdit;
    @Bind(R.id.infinite_grid_amount_currency)
    TextView mInfiniteGridAmountCurrency;
    @Bind(R.id.infinite_grid_amount_input_layout)
    LinearLayout mInfiniteGridAmountInputLayout;
    @Bind(R.id.infinite_grid_amount_text_input_layout)
    TextInputLayout mInfiniteGridAmountTextInputLayout;
    @Bind(R.id.question2)
    IconTextView mQuestion2;
    @Bind(R.id.profits_edit)
    EditText mProfitsEdit;
    @Bind(R.id.profits_currency)
    TextView mProfitsCurrency;
    @Bind(R.id.profits_edit_input_layout)
    LinearLayout mProfitsEditInputLayout;
    @Bind(R.id.profits_edit_text_input_layout)
    TextInputLayout mProfitsEditTextInputLayout;
    @Bind(R.id.profits_switch)
    LinearLayout mProfitsSwitch;
    @Bind(R.id.question3)
    IconTextView mQuestion3;
    @Bind(R.id.total_edit)
    EditText mTotalEdit;
    @Bind(R.id.total_edit_input_layout)
    LinearLayout mTotalEditInputLayout;
    @Bind(R.id.total_edit_text_input_layout)
    TextInputLayout mTotalEditTextInputLayout;
    @Bind(R.id.total_currency)
    TextView mTotalCurrency;
    @Bind(R.id.total_layout)
    LinearLayout mTotalLayout;
    @Bind(R.id.interval_upper_limit_input_layout)
    LinearLayout mIntervalUpperLimitInputLayout;
    @Bind(R.id.interval_lower_limit_input_layout)
    LinearLayout mIntervalLowerLimitInputLayout;
    @Bind(R.id.interval_grid_input_layout)
    LinearLayout mIntervalGridInputLayout;
    @Bind(R.id.interval_indicator)
    SwitchMagicIndicator mIntervalIndicator;
    @Bind(R.id.infinite_indicator)
    SwitchMagicIndicator mInfiniteIndicator;
    @Bind(R.id.strategy_indicator)
    WithoutViewPagerMagicIndicator mStrategyIndicator;
    @Bind(R.id.interval_upper_limit_currency)
    TextView mIntervalUpperLimitCurrency;
    @Bind(R.id.interval_lower_limit_currency)
    TextView mIntervalLowerLimitCurrency;
    @Bind(R.id.ceiling_price_edit)
    EditText mCeilingPriceEdit;
    @Bind(R.id.ceiling_price_currency)
    TextView mCeilingPriceCurrency;
    @Bind(R.id.ceiling_price_input_layout)
    LinearLayout mCeilingPriceInputLayout;
    @Bind(R.id.ceiling_price_text_input_layout)
    TextInputLayout mCeilingPriceTextInputLayout;
    @Bind(R.id.floor_price_edit)
    EditText mFloorPriceEdit;
    @Bind(R.id.floor_price_currency)
    TextView mFloorPriceCurrency;
    @Bind(R.id.floor_price_input_layout)
    LinearLayout mFloorPriceInputLayout;
    @Bind(R.id.floor_price_text_input_layout)
    TextInputLayout mFloorPriceTextInputLayout;
    @Bind(R.id.infinite_center_edit)
    EditText mInfiniteCenterEdit;
    @Bind(R.id.infinite_center_currency)
    TextView mInfiniteCenterCurrency;
    @Bind(R.id.infinite_center_input_layout)
    LinearLayout mInfiniteCenterInputLayout;
    @Bind(R.id.infinite_center_text_input_layout)
    TextInputLayout mInfiniteCenterTextInputLayout;
    @Bind(R.id.back)
    TextView mBack;
    @Bind(R.id.every_grid_profits_tv)
    TextView mEveryGridProfitsTv;
    @Bind(R.id.ai_indicator)
    MagicIndicator mAiIndicator;
    @Bind(R.id.ai_vp)
    ViewPager mAiVp;
    @Bind(R.id.ai_layout)
    LinearLayout mAiLayout;
    @Bind(R.id.interval_param_layout)
    LinearLayout mIntervalParamLayout;
    @Bind(R.id.interval_lower_text_input_layout)
    TextInputLayout mIntervalLowerTextInputLayout;
    @Bind(R.id.interval_upper_text_input_layout)
    TextInputLayout mIntervalUpperTextInputLayout;
    @Bind(R.id.interval_lower_limit_edit)
    EditText mIntervalLowerLimitEdit;
    @Bind(R.id.interval_upper_limit_edit)
    EditText mIntervalUpperLimitEdit;
    @Bind(R.id.interval_grid_text_input_layout)
    TextInputLayout mIntervalGridTextInputLayout;
    @Bind(R.id.interval_grid_edit)
    EditText mIntervalGridEdit;
    @Bind(R.id.infinite_param_layout)
    LinearLayout mInfiniteParamLayout;
    @Bind(R.id.long_mark)
    ImageView mLongMark;
    @Bind(R.id.for_create_layout)
    LinearLayout mForCreateLayout;
    @Bind(R.id.grid_more_param_layout)
    LinearLayout mGridMoreParamLayout;
    @Bind(R.id.infinite_more_param_layout)
    LinearLayout mInfiniteMoreParamLayout;
    @Bind(R.id.adjust)
    TextView mAdjust;
    @Bind(R.id.short_layout)
    RelativeLayout mShortLayout;
    @Bind(R.id.long_layout)
    RelativeLayout mLongLayout;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.short_mark)
    ImageView mShortMark;
    @Bind(R.id.long_bg)
    RelativeLayout mLongBg;
    @Bind(R.id.short_bg)
    RelativeLayout mShortBg;
    @Bind(R.id.space_edit)
    EditText mSpaceEdit;
    @Bind(R.id.space_edit_input_layout)
    LinearLayout mSpaceEditInputLayout;
    @Bind(R.id.space_percent)
    TextView mSpacePercent;
    @Bind(R.id.space_edit_text_input_layout)
    TextInputLayout mSpaceEditTextInputLayout;
    @Bind(R.id.space_currency)
    TextView mSpaceCurrency;
    @Bind(R.id.tip_every_profit_layout)
    LinearLayout mTipEveryProfitLayout;
    @Bind(R.id.short_title)
    AutoScaleTextView mShortTitle;
    @Bind(R.id.short_tip)
    AutoScaleTextView mShortTip;
    @Bind(R.id.long_title)
    AutoScaleTextView mLongTitle;
    @Bind(R.id.long_tip)
    AutoScaleTextView mLongTip;

    /**
     * Pair lists grouped by market, taken from the cache or the server. bindMarkets narrows each
     * market's symbols in place to the ids this screen was started with.
     */
    public List<CoinToCoinSymbolsDao> markets;
    /**
     * Allowed pairs keyed by their id string. bindMarkets rebuilds the map and uses it to find the
     * last used pair or the first allowed id.
     */
    public HashMap<String, TradePair> tradePairMap = new HashMap<>();

    /**
     * Pair ids from the "ids" extra. Only start() supplies them; after startForResult this is
     * null, so bindMarkets returns at once.
     */
    private List<Integer> pairIds;
    /**
     * Most recent price shown; it starts at 0 and updatePrice replaces it. prepareStrategy
     * multiplies it by the configured rates to get the allowed limit ranges, and updatePrice
     * compares the next price against it to choose the up or down colour.
     */
    private double lastPrice = 0d;
    private TradePair tradePair;
    private List<String> symbolNames = new ArrayList<>();

    /**
     * "grid" selects the interval-grid form, and other values are mostly handled as the infinite
     * form. In AI mode collectInputs overwrites it with the selected card's type, and
     * loadStrategyParams overwrites it with the saved type.
     */
    private String strategyType;
    /**
     * collectInputs writes the parsed form values here. An empty optional infinite field becomes
     * -1, which formatOptional later sends as an empty string; grid fields and amounts fall back
     * to 0.
     */
    private double gridSpan;
    private double gridProfit;
    private boolean trailingStop = false;
    private double singleOrderAmount;
    private double gridAmount;
    /**
     * Number of grids the selected AI card spreads the total amount over. It is sent with the
     * request and is the divisor when per-grid amounts are derived from the total.
     */
    private int fundGridNum = 0;
    private double infiniteGridAmount;
    private double totalAmount;
    private double riskRate;
    private double lowerLimit;
    private double upperLimit;
    private int gridNum = 0;
    private double lowerProfitRate;
    private double upperProfitRate;
    private String gridType;
    private double gridProfitRate;
    private double centerPrice;
    private double ceilingPrice;
    private double floorPrice;
    private double minVolume;
    private double maxVolume;
    /**
     * Coin, token and pair id for the request. collectInputs sets them by direction: long uses the
     * pair's std coin and token, short uses its own coin and token.
     */
    private String coin;
    private String token;
    private String symbolId;

    private SocketManager socket;
    /**
     * Available balances of the quote (currency) and base (symbol) coins. Validation uses
     * currencyBalance for long and symbolBalance for short.
     */
    private double currencyBalance;
    private double symbolBalance;
    /**
     * Multiplier from the strategy config. prepareStrategy multiplies the pair's minimum volume by
     * it to get the minimum per-grid amount for infinite strategies.
     */
    private double gridAmountPix;
    private String strategyTitle;

    /**
     * inputLimit holds the static limits from the strategy config and is fetched once per screen.
     * checkedInputLimit holds the limits the server returned for the last checked input hash, and
     * validateCustomInputs uses it.
     */
    private StrategyInputLimitDao inputLimit;
    private StrategyInputLimitDao checkedInputLimit;

    /**
     * Filters attached to the edit boxes. The same instances stay attached, so a later
     * setDecimalPlaces call changes what every box sharing that filter accepts.
     */
    private DecimalInputFilter priceFilter;
    private DecimalInputFilter amountFilter;
    private DecimalInputFilter profitFilter;
    private DecimalInputFilter spaceFilter;
    private DecimalInputFilter riskFilter;
    private DecimalInputFilter gridNumFilter;

    /**
     * Decimal places for amounts in the current direction: the pair's price decimals for long, its
     * amount decimals for short.
     */
    private int decimalPlaces = 0;

    /**
     * Quote or base coin name shown as the amount unit for the current direction. currencyName and
     * symbolName are passed to the back-test dialog.
     */
    private String currencyName;
    private String symbolName;
    private String currencySymbol;

    /**
     * Shared handler for debounced work. Every text watcher and the pager listener clear all
     * pending callbacks before posting, so only the latest scheduled collectInputs runs.
     */
    private MessageHandler handler;
    private PopupWindow previewPopup;
    private PreviewLineView previewLine;
    /**
     * Request body that prepareStrategy builds and handlePendingAction sends. collectInputs drops
     * it first, so a request built from earlier input is not sent.
     */
    private StrategyCreateDao createDao;

    /**
     * Request code for the payment screen. onActivityResult completes the flow only for this code
     * with RESULT_OK.
     */
    static final int REQUEST_PAY = 101;
    private BackTestResultDialog backTestDialog;
    /**
     * Id of the strategy just created, kept until payment succeeds so that its detail page can be
     * opened.
     */
    private String createdStrategyId;

    /**
     * "long" or "short". It selects the card list, balance, coin, unit label and decimals that
     * apply.
     */
    private String direction = "long";
    private List<AIStrategyDao> longStrategies = new ArrayList<>();
    private List<AIStrategyDao> shortStrategies = new ArrayList<>();
    /**
     * true while the AI tab is selected; false on the custom tab or when an existing strategy is
     * being edited.
     */
    private boolean aiMode = true;
    /**
     * Whether the current direction's card list has entries. When this is false in AI mode,
     * collectInputs reads nothing.
     */
    private boolean hasAiStrategies = true;
    private boolean needsRefresh;
    private CircleNavigator circleNavigator;
    private AiStrategyAdapter strategyAdapter;
    private String strategyId;
    private double feeRate;
    /**
     * When updateProfitRate computes rates it sets this to true only if every computed per-grid
     * rate is above zero.
     */
    boolean profitable = false;
    private CardPageTransformer pageTransformer;

    /**
     * String form of a hash over the inputs that built the current request. The server sends it
     * back, so replies to older input can be recognised.
     */
    private String strategyHash = "";
    /**
     * Action waiting for validation: "preview", "BackPlay", "create" or "unknown". showError and
     * handlePendingAction reset it to "unknown", so a later validation does not repeat the action.
     */
    private String pendingAction = "unknown";
    private PendingActionHandler callback;

    /**
     * Opens the screen to create a strategy. The ids are copied into an ArrayList because the
     * intent extra needs that type, so pairIds must not be null. The fee rate is passed as a
     * string and parsed in onCreate.
     */
    public static void start(Activity activity, String title, String type, List<Integer> pairIds, String feeRate) {
        Intent intent = new Intent(activity, CreateStrategyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("feeRate", feeRate);
        ArrayList<Integer> pairs = new ArrayList<>();
        pairs.addAll(pairIds);
        intent.putIntegerArrayListExtra("ids", pairs);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen to edit the strategy with the given id and waits for a result. No pair ids
     * or fee rate are sent, so feeRate stays 0 until loadStrategyParams reads it from the saved
     * strategy.
     */
    public static void startForResult(Activity activity, String title, String type, TradePair tradePair, String id, int requestCode) {
        Intent intent = new Intent(activity, CreateStrategyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("tradePair", tradePair);
        intent.putExtra("strategyId", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_strategy);
        ButterKnife.bind(this);
        // The handler runs the debounced collectInputs runnables and is cleared in onDestroy.
        handler = new MessageHandler(this);
        socket = SocketManager.getInstance();
        // onDestroy removes this registration; until then every socket message reaches
        // onSocketMessage.
        socket.addListener(this);
        strategyType = getIntent().getStringExtra("type");
        pairIds = getIntent().getIntegerArrayListExtra("ids");
        strategyTitle = getIntent().getStringExtra("title");
        tradePair = (TradePair) getIntent().getSerializableExtra("tradePair");
        strategyId = getIntent().getStringExtra("strategyId");
        // A missing or unparsable fee rate becomes 0, and updateProfitRate shows no per-grid
        // profit while the rate is 0.
        feeRate = NumberUtils.parseOrDefault(getIntent().getStringExtra("feeRate"), 0d);

        UiUtils.setupToolbar(this, strategyTitle, true);
        UiUtils.setToolbarSubtitle(this, "");
        mToolbarMore.setText(getResources().getString(R.string.preview));
        mToolbarMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToolbarMore.setTextColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.text_light_blue)));
        mToolbarMore.setVisibility(View.VISIBLE);
        // Numeric inputs start at zero and request identifiers start as empty strings until
        // collectInputs fills them.
        centerPrice = 0;
        ceilingPrice = 0;
        floorPrice = 0;
        gridSpan = 0;
        gridProfit = 0;
        infiniteGridAmount = 0;
        riskRate = 0;
        singleOrderAmount = 0;
        totalAmount = 0;
        gridAmount = 0;
        upperLimit = 0;
        lowerLimit = 0;
        token = "";
        coin = "";
        symbolId = "";
        // prepareStrategy calls handlePendingAction through this field after each validation.
        callback = this;
        // section :: 这里调整ViewPager的高度
        ViewGroup.LayoutParams lp = mAiVp.getLayoutParams();
        // aiMode still holds its initial value true here, so the pager gets the 260 dp height.
        lp.height = UiUtils.dp(aiMode ? 260 : 230);
        mAiVp.setLayoutParams(lp);

        // init needs the bound views and the intent values read above.
        init();
    }

    private void init() {
        // Shows the interval or the infinite parameter block for the intent's type. It is called
        // only here, so a type read later from a saved strategy does not switch the block.
        toggleParamLayout(strategyType);
        bindListeners();
        setupStrategyIndicator();

        // With a strategy id the screen edits: the saved parameters load and the pair list is not
        // fetched, so the drawer is not set up. Without an id, cached pairs show first and the
        // server list replaces them; both paths end in bindMarkets.
        if (!UiUtils.isEmpty(strategyId)) {
            aiMode = false;
            loadStrategyParams();
        } else {
            aiMode = true;
            loadCachedPairs();
            loadPairsFromServer();
        }
    }

    private void reload() {
        // Re-runs the whole pair setup. It is called after the pair list binds, after a pick in
        // the drawer and after saved parameters load.
        refreshPair();
    }

    private void refreshPair() {
        // Each refresh resets the grid type to geometric and the param bar text to its collapsed
        // label.
        gridType = "geometric";
        mParamBarText.setText(getResources().getString(R.string.tip_more_param));

        needsRefresh = false;
        // Without a pair nothing is set up, including the price request.
        if (tradePair != null) {
            updateTrackStopIcon();
            // This must run before updateDirectionUi below, which calls
            // amountFilter.setDecimalPlaces.
            setupInputFilters();
            // Editing hides the pair choice, the total amount and the param bar, and relabels the
            // start button as a confirmation.
            if (!UiUtils.isEmpty(strategyId)) {
                mForCreateLayout.setVisibility(View.GONE);
                mTotalLayout.setVisibility(View.GONE);
                mParamBar.setVisibility(View.GONE);

                mStart.setText(getResources().getString(R.string.red_packet_confirm_edit));
            } else {
                mForCreateLayout.setVisibility(View.VISIBLE);
                mTotalLayout.setVisibility(View.VISIBLE);
                mParamBar.setVisibility(View.VISIBLE);

                // Pairs whose market id is "0" get no link to a market page.
                mGoToMarket.setVisibility("0".equals(tradePair.getMarketId()) ? View.GONE : View.VISIBLE);
                mFirstCoin.setText(tradePair.getSymbol());
                mSecondCoin.setText(tradePair.getCurrency());

                mAiLayout.setVisibility(View.VISIBLE);
                mParamLayout.setVisibility(View.GONE);
                mStopLossLayout.setVisibility(View.GONE);

                // The callback of this request refreshes strategyAdapter and circleNavigator,
                // which setupAiPager creates on the next line.
                loadAiStrategies(tradePair.getId());
                setupAiPager();
                // This also clears every input and sets the unit labels and amount decimals for
                // the current direction.
                updateDirectionUi();
                mLongTitle.setText(String.format(getResources().getString(R.string.tip_strategy_long),
                        tradePair.getCurrency()));
                mShortTitle.setText(String.format(getResources().getString(R.string.tip_strategy_short),
                        tradePair.getSymbol()));

                mLongTip.setText(getResources().getString(R.string.tip_strategy_long_tip));
                mShortTip.setText(getResources().getString(R.string.tip_strategy_short_tip));

                mStart.setText(getResources().getString(R.string.tip_start_strategy));
            }
            if ("infinite".equals(strategyType)) {
                setupInfiniteParams();
            } else {
                setupGridParams();
            }
            // The price it returns becomes lastPrice, which the limit ranges in prepareStrategy
            // depend on.
            loadTradePairPrice(tradePair.getId());
        }
    }

    private void setupInputFilters() {
        // The pair's decimal string must parse as an integer; it sets the starting decimals for
        // both price and amount boxes.
        decimalPlaces = tradePair == null ? 0 : Integer.parseInt(tradePair.getDecimal());
        priceFilter = new DecimalInputFilter(DecimalInputFilter.DECIMAL_MODE, decimalPlaces);
        amountFilter = new DecimalInputFilter(DecimalInputFilter.DECIMAL_MODE, decimalPlaces);

        // Prices and amounts accept up to 16 integer digits.
        priceFilter.setIntegerLength(16);
        amountFilter.setIntegerLength(16);
        InputFilter[] priceInputFilter = new InputFilter[]{priceFilter};
        InputFilter[] amountInputFilter = new InputFilter[]{amountFilter};
        mCeilingPriceEdit.setFilters(priceInputFilter);
        mFloorPriceEdit.setFilters(priceInputFilter);
        mInfiniteCenterEdit.setFilters(priceInputFilter);
        // All three amount boxes share amountFilter, so when updateDirectionUi switches its
        // decimals for short, all three change together.
        mSingleOrderAmountEdit.setFilters(amountInputFilter);
        mInfiniteGridAmountEdit.setFilters(amountInputFilter);
        mTotalEdit.setFilters(amountInputFilter);

        mIntervalLowerLimitEdit.setFilters(priceInputFilter);
        mIntervalUpperLimitEdit.setFilters(priceInputFilter);

        // Profit and grid-span boxes start with 1 decimal and up to 6 integer digits; setupHints
        // replaces the decimals with the configured ones.
        profitFilter = new DecimalInputFilter(DecimalInputFilter.DECIMAL_MODE, 1);
        profitFilter.setIntegerLength(6);
        InputFilter[] profitInputFilter = new InputFilter[]{profitFilter};
        mProfitsEdit.setFilters(profitInputFilter);

        spaceFilter = new DecimalInputFilter(DecimalInputFilter.DECIMAL_MODE, 1);
        spaceFilter.setIntegerLength(6);
        InputFilter[] gridSpaceInputFilter = new InputFilter[]{spaceFilter};
        mSpaceEdit.setFilters(gridSpaceInputFilter);

        // Risk rate accepts whole numbers until setupHints applies the configured decimals. Grid
        // count accepts whole numbers of up to 3 digits, so at most 999.
        riskFilter = new DecimalInputFilter(DecimalInputFilter.DECIMAL_MODE, 0);
        riskFilter.setIntegerLength(6);
        InputFilter[] riskInputFilter = new InputFilter[]{riskFilter};
        mStopEdit.setFilters(riskInputFilter);

        gridNumFilter = new DecimalInputFilter(DecimalInputFilter.DECIMAL_MODE, 0);
        gridNumFilter.setIntegerLength(3);
        InputFilter[] gnInputFilter = new InputFilter[]{gridNumFilter};
        mIntervalGridEdit.setFilters(gnInputFilter);

        // The config is fetched only while inputLimit is null, so later pair changes reuse it. If
        // the request fails, a message shows, inputLimit stays null and prepareStrategy returns
        // early, so nothing can be validated or submitted.
        if (inputLimit != null) {
            setupHints();
        } else {
            GetStrategyConfigTask.execute(new OnTaskFinishedListener<StrategyLibraryDao>() {
                @Override
                public void onTaskFinished(int code, String message, StrategyLibraryDao dao) {
                    handleResult(code, message, dao);
                }

                public void handleResult(int code, String message, StrategyLibraryDao dao) {
                    if (Result.isFail(code)) {
                        UiUtils.showMessage(CreateStrategyActivity.this, message);
                    } else {
                        if (dao != null && dao.getInput() != null) {
                            inputLimit = dao.getInput();
                            gridAmountPix = dao.getGridAmountPix();
                            setupHints();
                        }
                    }
                }
            }, this);
        }
    }

    /**
     * Needs inputLimit to be set. The range hints read "min - max" from the config, and then the
     * profit, span and risk filters take the config's decimal places.
     */
    private void setupHints() {
        mTotalEdit.setHint(getResources().getString(R.string.coin_asset_amount_not_allow_empty));

        mIntervalLowerLimitEdit.setHint(getResources().getString(R.string.hint_strategy_lower_limit));
        mIntervalUpperLimitEdit.setHint(getResources().getString(R.string.hint_strategy_upper_limit));
        mIntervalGridEdit.setHint(String.valueOf(inputLimit.getGridNum().getMinString() + " - "
                + inputLimit.getGridNum().getMaxString()));
        mSingleOrderAmountEdit.setHint(getResources().getString(R.string.coin_asset_amount_not_allow_empty));

        mStopEdit.setHint(String.valueOf(inputLimit.getRiskRate().getMinString() + " - "
                + inputLimit.getRiskRate().getMaxString()));

        mInfiniteGridAmountEdit.setHint(getResources().getString(R.string.coin_asset_amount_not_allow_empty));
        mProfitsEdit.setHint(String.valueOf(inputLimit.getGridProfit().getMinString() + " - "
                + inputLimit.getGridProfit().getMaxString()));
        // Until the arithmetic type is chosen, the span hint follows the geometric limits.
        mSpaceEdit.setHint(String.valueOf(inputLimit.getGridSpan().getGeometric().getMinString() + " - "
                + inputLimit.getGridSpan().getGeometric().getMaxString()));
        mCeilingPriceEdit.setHint(getResources().getString(R.string.edit_hint_optional));
        mFloorPriceEdit.setHint(getResources().getString(R.string.edit_hint_optional));
        mInfiniteCenterEdit.setHint(getResources().getString(R.string.edit_hint_optional));

        profitFilter.setDecimalPlaces(inputLimit.getGridProfit().getDecimal());
        spaceFilter.setDecimalPlaces(inputLimit.getGridSpan().getGeometric().getDecimal());
        riskFilter.setDecimalPlaces(inputLimit.getRiskRate().getDecimal());
    }

    /**
     * For a new strategy the extra grid parameters start hidden and open through the param bar;
     * when editing they are shown at once.
     */
    private void setupGridParams() {
        mGridMoreParamLayout.setVisibility(UiUtils.isEmpty(strategyId) ? View.GONE : View.VISIBLE);

        setupSwitchIndicator(mIntervalIndicator);

        mIntervalUpperLimitCurrency.setText(tradePair.getCurrency());
        mIntervalLowerLimitCurrency.setText(tradePair.getCurrency());

    }

    private void setupInfiniteParams() {
        mInfiniteMoreParamLayout.setVisibility(UiUtils.isEmpty(strategyId) ? View.GONE : View.VISIBLE);

        setupSwitchIndicator(mInfiniteIndicator);
        mInfiniteCenterCurrency.setText(tradePair.getCurrency());
        mCeilingPriceCurrency.setText(tradePair.getCurrency());
        mFloorPriceCurrency.setText(tradePair.getCurrency());

    }

    private void bindListeners() {

        // Switching direction clears the inputs through updateDirectionUi and then shows the card
        // list for the new direction. On the custom tab true is passed, so the empty view stays
        // hidden.
        mLongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                direction = "long";
                updateDirectionUi();

                hasAiStrategies = "long".equals(direction) ? !longStrategies.isEmpty() : !shortStrategies.isEmpty();
                updateAiEmptyState(aiMode ? hasAiStrategies : true);
                if ("long".equals(direction)) {
                    // strategyAdapter and circleNavigator come from setupAiPager, which
                    // refreshPair calls for new strategies.
                    strategyAdapter.refresh(longStrategies);
                    circleNavigator.setCircleCount(longStrategies.size());
                } else {
                    strategyAdapter.refresh(shortStrategies);
                    circleNavigator.setCircleCount(shortStrategies.size());
                }
                circleNavigator.c();
            }
        });
        mShortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                direction = "short";
                updateDirectionUi();

                hasAiStrategies = "long".equals(direction) ? !longStrategies.isEmpty() : !shortStrategies.isEmpty();
                updateAiEmptyState(aiMode ? hasAiStrategies : true);
                if ("long".equals(direction)) {
                    strategyAdapter.refresh(longStrategies);
                    circleNavigator.setCircleCount(longStrategies.size());
                } else {
                    strategyAdapter.refresh(shortStrategies);
                    circleNavigator.setCircleCount(shortStrategies.size());
                }
                circleNavigator.c();
            }
        });

        // Opens the market page for the current pair.
        mGoToMarket.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (tradePair != null) {
                    PriceDetailActivity.launch(CreateStrategyActivity.this, tradePair.getMarketId());
                }
            }
        });
        // Asks for fresh exchange rates only when the drawer view already reports being open, then
        // asks the drawer to refresh its prices.
        mCoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomDrawerView.isOpen()) {
                    loadCurrencyRates();
                }
                mCustomDrawerView.getPrice();
                mDrawerLayout.e(Gravity.LEFT);
            }
        });

        // A long strategy spends the quote coin and a short one the base coin, so the transfer is
        // pre-filled with that coin. Users who are not logged in are sent to login instead.
        mTransfer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (tradePair != null) {
                    if (AppSession.getInstance().isLoggedIn()) {
                        CoinDao coinDao = new CoinDao();
                        if ("long".equals(direction)) {
                            coinDao.setCoin(tradePair.getStd_coin());
                            coinDao.setToken(tradePair.getStd_token());
                            coinDao.setName(tradePair.getCurrency());
                        } else {
                            coinDao.setCoin(tradePair.getCoin());
                            coinDao.setToken(tradePair.getToken());
                            coinDao.setName(tradePair.getSymbol());
                        }

                        TransferWalletActivity.startAndFetchBalance(CreateStrategyActivity.this, "wallet_to_exchange",
                                coinDao, true);
                    } else {
                        LoginOrSignupActivity.start(CreateStrategyActivity.this);
                    }
                }
            }
        });

        // Toggles the extra parameter block for the current type and swaps the label and icon to
        // match. The null checks return early when the block view is missing.
        mParamBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("infinite".equals(strategyType)) {
                    if (mInfiniteMoreParamLayout == null) {
                        return;
                    }
                    if (mInfiniteMoreParamLayout.getVisibility() == View.VISIBLE) {
                        mParamBarText.setText(getResources().getString(R.string.tip_more_param));
                        mParamBarIcon.setText("{bk-unfold}");
                        mInfiniteMoreParamLayout.setVisibility(View.GONE);
                    } else {
                        mParamBarText.setText(getResources().getString(R.string.collapse));
                        mParamBarIcon.setText("{bk-packup}");
                        mInfiniteMoreParamLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mGridMoreParamLayout == null) {
                        return;
                    }
                    if (mGridMoreParamLayout.getVisibility() == View.VISIBLE) {
                        mParamBarText.setText(getResources().getString(R.string.tip_more_param));
                        mParamBarIcon.setText("{bk-unfold}");
                        mGridMoreParamLayout.setVisibility(View.GONE);
                    } else {
                        mParamBarText.setText(getResources().getString(R.string.collapse));
                        mParamBarIcon.setText("{bk-packup}");
                        mGridMoreParamLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Flips trailing stop; the new value is sent in the request as "1" or "0".
        mLayoutTrackStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trailingStop = !trailingStop;
                updateTrackStopIcon();
            }
        });

        // Each form box gets its own watcher, but all of them share one handler, so a change in
        // any box restarts a single 500 ms wait before collectInputs.
        mIntervalUpperLimitEdit.addTextChangedListener(createTextWatcher());
        mIntervalLowerLimitEdit.addTextChangedListener(createTextWatcher());
        mIntervalGridEdit.addTextChangedListener(createTextWatcher());
        mSingleOrderAmountEdit.addTextChangedListener(createTextWatcher());
        mTotalEdit.addTextChangedListener(createTextWatcher());
        mStopEdit.addTextChangedListener(createTextWatcher());
        mInfiniteGridAmountEdit.addTextChangedListener(createTextWatcher());
        mProfitsEdit.addTextChangedListener(createTextWatcher());
        mSpaceEdit.addTextChangedListener(createTextWatcher());
        mCeilingPriceEdit.addTextChangedListener(createTextWatcher());
        mFloorPriceEdit.addTextChangedListener(createTextWatcher());
        mInfiniteCenterEdit.addTextChangedListener(createTextWatcher());

        // Each help button asks for the grid or the infinite help topic, depending on the current
        // type.
        mQuestion1.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GetStrategyHelperTask.getStrategyHelper("grid".equals(strategyType) ? "create_grid_amount"
                        : "create_infinite_amount", CreateStrategyActivity.this);
            }
        });

        mQuestion2.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GetStrategyHelperTask.getStrategyHelper("grid".equals(strategyType) ? "create_grid_param"
                        : "create_infinite_param", CreateStrategyActivity.this);
            }
        });
        mQuestion3.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GetStrategyHelperTask.getStrategyHelper("grid".equals(strategyType) ? "create_grid_risk"
                        : "create_infinite_risk", CreateStrategyActivity.this);
            }
        });

        // Preview checks required values but skips the balance check.
        mToolbarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = "preview";
                collectInputs(true, true);
            }
        });
        // Back-test and create check both required values and balance. handlePendingAction runs
        // the action once validation passes.
        mBack.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                pendingAction = "BackPlay";
                collectInputs(true, false);
            }
        });
        mStart.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                pendingAction = "create";
                collectInputs(true, false);

            }
        });
    }

    /**
     * An existing adapter is reused with only its direction and pair updated. Otherwise this
     * builds the adapter, a 300 ms scroller, the card transformer, three off-screen pages and the
     * dot indicator.
     */
    private void setupAiPager() {
        if (strategyAdapter != null) {
            strategyAdapter.update(direction, tradePair);
        } else {
            strategyAdapter = new AiStrategyAdapter(this, strategyType, direction, tradePair, feeRate);

            ViewPagerScroller scroller = new ViewPagerScroller(this);
            scroller.setDuration(300);
            scroller.attachTo(mAiVp);

            mAiVp.setAdapter(strategyAdapter);
            pageTransformer = new CardPageTransformer(mAiVp, strategyAdapter);
            mAiVp.setPageTransformer(false, pageTransformer);
            mAiVp.setOffscreenPageLimit(3);
            circleNavigator = new CircleNavigator(this);
            circleNavigator.setNormalCircleColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.text_sixth)));
            circleNavigator.setSelectedCircleColor(getResources().getColor(R.color.blue));
            circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
                @Override
                public void onClick(int index) {
                    mAiVp.setCurrentItem(index);
                }
            });
            // While the current card is being scrolled, its parameters are checked again 50 ms
            // after the last scroll event. This also clears any pending text-watcher run, because
            // both use the same handler.
            mAiVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (position == mAiVp.getCurrentItem() && handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // false is passed for both the required-value and the balance
                                // flag, so a swipe only refreshes limits and error states.
                                // pendingAction is normally "unknown" here, so handlePendingAction
                                // then does nothing more.
                                collectInputs(false, false);
                            }
                        }, 50);
                    }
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
    }

    /**
     * Tab 0 shows the AI cards and tab 1 the custom form.
     */
    private void setupStrategyIndicator() {
        mStrategyIndicator.setSelectedColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.text_normal)));
        mStrategyIndicator.setTextSize(16);
        mStrategyIndicator
                .setChannels(new String[]{getString(R.string.tab_strategy_ai), getString(R.string.tab_strategy_custom)});

        mStrategyIndicator.buildChannels();
        mStrategyIndicator.init();
        mStrategyIndicator.setRefreshCurrentCallback(new WithoutViewPagerMagicIndicator.RefreshCurrentCallback() {
            @Override
            public void onRefresh(int position) {
                // Switching tabs clears all errors and, through clearAllErrors, every input. The
                // stop-loss block shows only on the custom tab.
                aiMode = position == 0;
                mAiLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                mParamLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                mStopLossLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                updateAiEmptyState(aiMode ? hasAiStrategies : true);
                clearAllErrors();
            }
        });
    }

    /**
     * Highlights the selected direction. When a pair is set, inputs are cleared and the unit
     * label, symbol name and amount decimals follow the direction: long amounts use the quote coin
     * with price decimals, short amounts the base coin with amount decimals.
     */
    private void updateDirectionUi() {
        mLongMark.setVisibility("long".equals(direction) ? View.VISIBLE : View.GONE);
        mShortMark.setVisibility("long".equals(direction) ? View.GONE : View.VISIBLE);
        mLongTitle.setTextColor(UiUtils.resolveAttr(this, "long".equals(direction) ? R.attr.text_secondary : R.attr.text_blue));
        mLongTip.setTextColor(UiUtils.resolveAttr(this, "long".equals(direction) ? R.attr.text_secondary : R.attr.text_blue));
        mShortTitle.setTextColor(UiUtils.resolveAttr(this, "long".equals(direction) ? R.attr.text_blue : R.attr.text_secondary));
        mShortTip.setTextColor(UiUtils.resolveAttr(this, "long".equals(direction) ? R.attr.text_blue : R.attr.text_secondary));

        mLongBg.setEnabled("long".equals(direction));
        mShortBg.setEnabled("long".equals(direction) ? false : true);
        if (tradePair != null) {
            clearInputs();
            if ("long".equals(direction)) {
                setCurrencyLabel(tradePair.getCurrency());
                this.symbolName = tradePair.getSymbol();
                this.decimalPlaces = Integer.parseInt(tradePair.getDecimal());
                amountFilter.setDecimalPlaces(decimalPlaces);
            } else {
                setCurrencyLabel(tradePair.getSymbol());
                this.symbolName = tradePair.getCurrency();
                this.decimalPlaces = Integer.parseInt(tradePair.getAmountDecimal());
                amountFilter.setDecimalPlaces(decimalPlaces);
            }
            // Redraws the available balance for the new direction from the stored balances.
            updateAvailableAmount(currencyBalance, symbolBalance);
        }
    }

    /**
     * Cached pair JSON is stored under the task name. Malformed JSON clears the whole cache and
     * leaves markets unchanged. bindMarkets runs even when nothing was cached and returns early
     * while markets is null.
     */
    private void loadCachedPairs() {
        try {
            String pairJson = CacheManager.getInstance().getString("GetCoinToCoinPairTask");
            if (!UiUtils.isEmpty(pairJson)) {
                GetCoinToCoinPairTask.CoinToCoinPairDao dao = new Gson().fromJson(pairJson,
                        GetCoinToCoinPairTask.CoinToCoinPairDao.class);
                if (dao != null && dao.markets != null) {
                    markets = dao.markets;
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            CacheManager.getInstance().clear();
        }

        bindMarkets(markets, pairIds);
    }

    /**
     * Index 0 is geometric and index 1 is "arithmetric". In the infinite form a switch clears the
     * span box and changes its unit: a percentage with the configured geometric decimals (2 before
     * the config loads), or the quote coin with the pair's price decimals.
     */
    private void setupSwitchIndicator(SwitchMagicIndicator indicator) {
        indicator.setTextSize(13);
        indicator.setChannels(
                new String[]{getResources().getString(R.string.strategy_geometric),
                        getResources().getString(R.string.strategy_arithmetric)});

        indicator.buildChannels();
        indicator.setRefreshCurrentCallback(new SwitchMagicIndicator.RefreshCurrentCallback() {
            @Override
            public void onRefresh(int position) {
                if (position == 0) {
                    gridType = "geometric";
                    // Recomputes the per-grid profit text for the new type.
                    updateProfitRate();
                    if (mInfiniteParamLayout.getVisibility() != View.GONE) {
                        mSpaceEdit.setText("");
                        mSpaceCurrency.setText("%");
                        mSpacePercent.setText("%");
                        mSpacePercent.setVisibility(View.VISIBLE);
                        mSpaceCurrency.setVisibility(View.GONE);
                        spaceFilter.setDecimalPlaces(inputLimit == null ? 2
                                : inputLimit.getGridSpan().getGeometric().getDecimal());
                    }
                } else {
                    gridType = "arithmetric";
                    updateProfitRate();
                    if (mInfiniteParamLayout.getVisibility() != View.GONE) {
                        mSpaceEdit.setText("");
                        mSpaceCurrency.setText(tradePair.getCurrency());
                        mSpacePercent.setText(tradePair.getCurrency());
                        mSpaceCurrency.setVisibility(View.VISIBLE);
                        mSpacePercent.setVisibility(View.GONE);
                        spaceFilter.setDecimalPlaces(Integer.parseInt(tradePair.getDecimal()));
                    }
                }
            }
        });
    }

    /**
     * The drawer is locked closed, so only code can open it, as the coin row click does.
     */
    private void setupDrawer() {
        mCustomDrawerView.setmDrawerLayout(mDrawerLayout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setFocusableInTouchMode(false);
        mCustomDrawerView.setCoinChangeListener(new StrategyCustomDrawerView.CoinChangeListener() {
            @Override
            public void onCoinChanged(TradePair pair) {
                // The ticker for the old pair stops before the pair is replaced. Dropping the
                // adapter makes refreshPair build a new one for the new pair.
                sendTickerSubscription(tradePair, ACTION_CANCEL);

                tradePair = pair;
                strategyAdapter = null;

                sendTickerSubscription(tradePair, ACTION_ADD);

                reload();
                clearInputs();
                if (UiUtils.isEmpty(strategyId) && tradePair != null) {
                    // Balances are fetched only for new strategies.
                    loadTradePairBalance(tradePair.getCoin(), tradePair.getStd_coin(), tradePair.getToken(), tradePair.getStd_token(), tradePair.getId());
                }
            }
        });
    }

    /**
     * On success the server list replaces markets and is bound again, which can change the current
     * pair. A failure shows the server message.
     */
    private void loadPairsFromServer() {
        GetCoinToCoinPairTask.execute(new OnTaskFinishedListener<GetCoinToCoinPairTask.CoinToCoinPairDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetCoinToCoinPairTask.CoinToCoinPairDao dao) {
                handleResult(code, message, dao);
            }

            public void handleResult(int code, String message, GetCoinToCoinPairTask.CoinToCoinPairDao dao) {
                if (Result.isFail(code)) {
                    UiUtils.showMessage(CreateStrategyActivity.this, message);
                } else {
                    if (dao != null && dao.markets != null) {
                        markets = dao.markets;
                        bindMarkets(markets, pairIds);
                    }
                }
            }
        }, null);
    }

    /**
     * Only cards of the current strategy type are kept, split by direction. The current
     * direction's list sets the empty state, and the pager is refreshed only when that list is not
     * empty.
     */
    private void loadAiStrategies(String tradePairId) {
        GetAIStrategyTask.execute(tradePairId, new OnTaskFinishedListener<AIRecommendStrategyDao>() {
            @Override
            public void onTaskFinished(int code, String message, AIRecommendStrategyDao dao) {
                handleResult(code, message, dao);
            }

            public void handleResult(int code, String message, AIRecommendStrategyDao dao) {
                if (Result.isFail(code)) {
                    UiUtils.showMessage(CreateStrategyActivity.this, message);
                } else {
                    if (dao != null && dao.getItems() != null) {
                        splitAiStrategies(dao.getItems());
                        hasAiStrategies = "long".equals(direction) ? !longStrategies.isEmpty()
                                : !shortStrategies.isEmpty();

                        if ("long".equals(direction)) {
                            updateAiEmptyState(!longStrategies.isEmpty());
                            if (!longStrategies.isEmpty()) {
                                strategyAdapter.refresh(longStrategies);
                                circleNavigator.setCircleCount(longStrategies.size());
                            }
                        } else {
                            updateAiEmptyState(!shortStrategies.isEmpty());
                            if (!shortStrategies.isEmpty()) {
                                strategyAdapter.refresh(shortStrategies);
                                circleNavigator.setCircleCount(shortStrategies.size());
                            }
                        }
                        circleNavigator.c();
                    } else {
                        updateAiEmptyState(false);
                    }
                }
            }
        }, null);
    }

    /**
     * Fills the form from a saved strategy. Pair, type and fee rate come from the response, reload
     * rebuilds the screen for that pair, and direction is long when the input coin equals the
     * pair's quote coin. Setting box text fires the watchers, so a debounced collectInputs
     * follows.
     */
    private void loadStrategyParams() {
        if (!UiUtils.isEmpty(strategyId)) {
            GetStrategyParamTask.execute(strategyId, new OnTaskFinishedListener<StrategyCreateDao>() {
                @Override
                public void onTaskFinished(int code, String message, StrategyCreateDao dao) {
                    handleResult(code, message, dao);
                }

                public void handleResult(int code, String message, StrategyCreateDao dao) {
                    if (Result.isFail(code)) {
                        UiUtils.showMessage(CreateStrategyActivity.this, message);
                    } else {
                        if (dao != null) {
                            // The total is set first; in edit mode reload does not clear inputs,
                            // so the value survives.
                            totalAmount = NumberUtils.parseOrDefault(dao.getAmount(), 0d);
                            mTotalEdit.setText(NumberUtils.format(dao.getAmount()));
                            feeRate = NumberUtils.parseOrDefault(dao.getFeeRate(), 0d);
                            strategyType = dao.getType();
                            tradePair = dao.getCoin_info();
                            // refreshPair reads the strategyType and tradePair set just above, and
                            // it resets gridType to geometric, which the branches below then set
                            // again from the saved data.
                            reload();
                            // Direction is decided after reload, so refreshPair ran with the
                            // previous direction.
                            direction = tradePair.getCurrency().equals(dao.getInput_symbol()) ? "long" : "short";
                            if ("grid".equals(dao.getType()) && dao.getParm() != null && dao.getParm().grid != null) {
                                mIntervalUpperLimitEdit.setText(NumberUtils.format(dao.getParm().getGrid().getUpperLimit()));
                                mIntervalUpperLimitCurrency.setText(tradePair.getCurrency());
                                mIntervalLowerLimitCurrency.setText(tradePair.getCurrency());
                                mIntervalLowerLimitEdit.setText(NumberUtils.format(dao.getParm().getGrid().getLowerLimit()));
                                // The per-grid amount is filled only when the saved strategy has
                                // one.
                                if (!UiUtils.isEmpty(dao.getParm().getGrid().getGridAmount())) {
                                    mSingleOrderAmountEdit.setText(NumberUtils.format(dao.getParm().getGrid().getGridAmount()));
                                }

                                mSingleOrderAmountCurrencyTv.setText("long".equals(direction)
                                        ? tradePair.getCurrency()
                                        : tradePair.getSymbol());

                                // Selects geometric (0) or the other type (1) on the switch to
                                // match the saved grid type.
                                mIntervalIndicator.setSelectIndex("geometric".equals(dao.getParm().getGrid().getGridType()) ? 0 : 1);
                                gridType = dao.getParm().getGrid().getGridType();

                                mIntervalGridEdit.setText(NumberUtils.format(dao.getParm().getGrid().getGridNum()));
                                updateProfitRate();
                            } else if (dao.getParm() != null && dao.getParm().infinite != null) {
                                mInfiniteGridAmountEdit.setText(NumberUtils.format(dao.getParm().getInfinite().getGridAmount()));
                                mInfiniteGridAmountCurrency.setText(dao.getInput_symbol());
                                mProfitsEdit.setText(NumberUtils.format(dao.getParm().getInfinite().getGridProfit()));
                                gridType = dao.getParm().getInfinite().getGridType();
                                // Span is a percentage for geometric grids and a quote-coin price
                                // step otherwise, with decimals chosen to match.
                                if ("geometric".equals(gridType)) {
                                    mSpaceCurrency.setText("%");
                                    mSpacePercent.setText("%");
                                    mSpacePercent.setVisibility(View.VISIBLE);
                                    mSpaceCurrency.setVisibility(View.GONE);

                                    spaceFilter.setDecimalPlaces(inputLimit == null ? 2
                                            : inputLimit.getGridSpan().getGeometric().getDecimal());
                                } else {
                                    mSpaceCurrency.setText(tradePair.getCurrency());
                                    mSpacePercent.setText(tradePair.getCurrency());

                                    mSpaceCurrency.setVisibility(View.VISIBLE);
                                    mSpacePercent.setVisibility(View.GONE);
                                    spaceFilter.setDecimalPlaces(Integer.parseInt(tradePair.getDecimal()));
                                }
                                mInfiniteIndicator.setSelectIndex("geometric".equals(
                                        dao.getParm().getInfinite().getGridType()) ? 0 : 1);
                                // Optional infinite values stay blank when the saved strategy has
                                // none.
                                mSpaceEdit.setText(
                                        !"".equals(dao.getParm().getInfinite().getGridSpan()) && !UiUtils.isEmpty(dao.getParm().getInfinite().getGridSpan())
                                                ? NumberUtils.format(dao.getParm().getInfinite().getGridSpan()) : "");
                                mInfiniteCenterCurrency.setText(tradePair.getCurrency());
                                mInfiniteCenterEdit.setText(
                                        !"".equals(dao.getParm().getInfinite().getBeginPrice()) && !UiUtils.isEmpty(dao.getParm().getInfinite().getBeginPrice())
                                                ? NumberUtils.format(dao.getParm().getInfinite().getBeginPrice()) : "");
                                mFloorPriceEdit.setText(
                                        !"".equals(dao.getParm().getInfinite().getLowerLimit()) && !UiUtils.isEmpty(dao.getParm().getInfinite().getLowerLimit())
                                                ? NumberUtils.format(dao.getParm().getInfinite().getLowerLimit()) : "");
                                mFloorPriceCurrency.setText(tradePair.getCurrency());
                                mCeilingPriceEdit.setText(
                                        !"".equals(dao.getParm().getInfinite().getUpperLimit()) && !UiUtils.isEmpty(dao.getParm().getInfinite().getUpperLimit())
                                                ? NumberUtils.format(dao.getParm().getInfinite().getUpperLimit()) : "");
                                mCeilingPriceCurrency.setText(tradePair.getCurrency());
                            }
                            mStopEdit.setText(!"".equals(dao.getRiskRate()) && !UiUtils.isEmpty(dao.getRiskRate())
                                    ? NumberUtils.format(dao.getRiskRate()) : "");
                            // "1" turns trailing stop on; any other value turns it off.
                            trailingStop = "1".equals(dao.getIsTrailing());
                            updateTrackStopIcon();
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * Builds a map from currency to rate for the drawer; a later entry for the same currency
     * replaces an earlier one. Nothing is set when the list is empty or the drawer view is gone.
     */
    private void loadCurrencyRates() {
        GetCurrentCurrencyRateTask.execute(new OnTaskFinishedListener<GetCurrentCurrencyRateTask.CurrentCurrencyRateDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao dao) {
                handleResult(code, message, dao);
            }

            public void handleResult(int code, String message, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao dao) {
                final boolean isFail = Result.isFail(code);
                if (isFail) {
                    UiUtils.showMessage(CreateStrategyActivity.this, message);
                } else {
                    if (dao != null) {
                        if (dao.getRates() != null && !dao.getRates().isEmpty()) {
                            Map<String, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> rateMap = new HashMap<>();
                            if (mCustomDrawerView == null) {
                                return;
                            }
                            for (int x = 0; x < dao.getRates().size(); x++) {
                                rateMap.put(dao.getRates().get(x).getCurrency(), dao.getRates().get(x));
                            }
                            mCustomDrawerView.setTradeRateMap(rateMap);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Fetches available balances for both coins of a pair. A login-required result sets both
     * stored balances to zero without redrawing; other failures are ignored.
     */
    private void loadTradePairBalance(String coin, String stdCoin, String token, String stdToken, String symbolId) {
        GetCurrentTradePairBalanceTask.execute(coin, stdCoin, token, stdToken, symbolId, new OnTaskFinishedListener<GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao dao) {
                handleResult(code, message, dao);
            }

            public void handleResult(int code, String message, GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao dao) {
                if (Result.isNeedLogin(code)) {
                    currencyBalance = 0;
                    symbolBalance = 0;
                } else if (Result.isFail(code)) {

                } else {
                    if (dao != null) {
                        // Drops a response for any pair other than the current one, for example a
                        // reply for pair 5 that arrives after the drawer has switched to pair 9.
                        if (UiUtils.isEmpty(dao.getCallback().getSymbol_id()) || !dao.getCallback().getSymbol_id().equals(tradePair.getId())) {
                            return;
                        }
                        currencyBalance = NumberUtils.parseOrDefault(dao.getCurrencyBalance().getAvailable(), 0d);
                        symbolBalance = NumberUtils.parseOrDefault(dao.getSymbolBalance().getAvailable(), 0d);
                        updateAvailableAmount(currencyBalance, symbolBalance);
                    }
                }
            }
        }, null);
    }

    /**
     * Shows the last price of the first ticker with the pair's decimals. No data or an empty list
     * shows 0 with no decimals.
     */
    private void loadTradePairPrice(String tradePairId) {
        GetTradePairPriceTask.execute(tradePairId, new OnTaskFinishedListener<GetTradePairPriceTask.TradeCoinPrice>() {
            @Override
            public void onTaskFinished(int code, String message, GetTradePairPriceTask.TradeCoinPrice price) {
                handleResult(code, message, price);
            }

            public void handleResult(int code, String message, GetTradePairPriceTask.TradeCoinPrice price) {
                if (Result.isFail(code)) {
                    UiUtils.showMessage(CreateStrategyActivity.this, message);
                } else if (price == null) {
                    updatePrice(0, "0");
                } else if (price.getList() != null && !price.getList().isEmpty()) {
                    updatePrice(price.getList().get(0).getLast(), tradePair.getDecimal());
                } else {
                    updatePrice(0, "0");
                }
            }
        }, null);
    }

    /**
     * Computes the per-grid profit shown in the interval form from upperLimit, lowerLimit, gridNum
     * and feeRate. The text stays "--" when views or config are missing, when either limit or
     * gridNum is not positive, or when the fee rate is 0.
     */
    private void updateProfitRate() {
        // reset
        mEveryGridProfitsTv.setText("--");

        if (mIntervalLowerLimitEdit == null || mIntervalUpperLimitEdit == null || mIntervalGridEdit == null
                || inputLimit == null) {
            return;
        }
        if (upperLimit <= 0 || lowerLimit <= 0) {
            return;
        }
        if (gridNum <= 0) {
            return;
        }
        if (feeRate == 0) {
            return;
        }
        if ("geometric".equals(gridType)) {
            // A geometric grid has one ratio per grid: (upper / lower)^(1 / gridNum), minus 1 and
            // two fees. Example: upper 200, lower 100, 10 grids and fee 0.001 give 2^0.1 =
            // 1.07177, minus 1.002, so about 6.98%.
            double profitRate = NumberUtils.divide(upperLimit, lowerLimit, 11);
            gridProfitRate = Math.pow(profitRate, 1d / gridNum) - (1 + 2 * feeRate);
            mEveryGridProfitsTv.setText(String.valueOf(AmountFormatter.formatPercent(gridProfitRate * 100d) + "%"));
            if (gridProfitRate > 0) {
                mEveryGridProfitsTv.setTextColor(
                        getResources().getColor(UiUtils.resolveAttr(this, R.attr.text_secondary)));
            } else {
                mEveryGridProfitsTv.setTextColor(
                        getResources().getColor(UiUtils.resolveAttr(this, R.attr.text_red)));
            }
            profitable = gridProfitRate > 0;

        } else {// 等差
            // An arithmetic grid uses a fixed price step, so each buy-sell pair earns (price +
            // step) / price, less the fee on both sides. Example: upper 200, lower 100, 10 grids
            // and fee 0.001 give step 10; lower rate 1.1 × 0.998001 − 1 ≈ 9.78%, upper rate 1.05 ×
            // 0.998001 − 1 ≈ 4.79%, shown upper first.
            double everyGridAmount = NumberUtils.divide(upperLimit - lowerLimit, gridNum, 11);
            lowerProfitRate = NumberUtils.divide(lowerLimit + everyGridAmount, lowerLimit, 11)
                    * Math.pow(1 - feeRate, 2) - 1;
            upperProfitRate = NumberUtils.divide(upperLimit + everyGridAmount, upperLimit, 11)
                    * Math.pow(1 - feeRate, 2) - 1;
            mEveryGridProfitsTv.setText(String.valueOf(AmountFormatter.formatPercent(upperProfitRate * 100d)
                    + "% \uff5e " + AmountFormatter.formatPercent(lowerProfitRate * 100d) + "%"));
            if (lowerProfitRate > 0 && upperProfitRate > 0) {
                mEveryGridProfitsTv.setTextColor(
                        getResources().getColor(UiUtils.resolveAttr(this, R.attr.text_secondary)));
            } else {
                mEveryGridProfitsTv.setTextColor(
                        getResources().getColor(UiUtils.resolveAttr(this, R.attr.text_red)));
            }
            profitable = (lowerProfitRate > 0 && upperProfitRate > 0);
        }
    }

    /**
     * For new strategies with checkMin set, checks that required values are present and that the
     * total fits the balance; otherwise it returns true. Each failing field gets an error and
     * makes the result false.
     */
    private boolean validateAiInputs(boolean checkMin, boolean skipBalance) {
        boolean result = true;
        if (UiUtils.isEmpty(strategyId)) {
            if (checkMin) {
                if ("grid".equals(strategyType)) {
                    if (lowerLimit <= 0) {
                        showError(mIntervalLowerLimitInputLayout, mIntervalLowerTextInputLayout, "");
                        result = false;
                    } else {
                        clearError(mIntervalLowerLimitInputLayout, mIntervalLowerTextInputLayout);
                    }
                    if (upperLimit <= 0) {
                        showError(mIntervalUpperLimitInputLayout, mIntervalUpperTextInputLayout, "");
                        result = false;
                    } else {
                        clearError(mIntervalUpperLimitInputLayout, mIntervalUpperTextInputLayout);
                    }
                } else {
                    if (infiniteGridAmount <= 0) {
                        showError(mInfiniteGridAmountInputLayout, mInfiniteGridAmountTextInputLayout, "");
                        result = false;
                    } else {
                        clearError(mInfiniteGridAmountInputLayout, mInfiniteGridAmountTextInputLayout);
                    }
                    if (gridProfit <= 0) {
                        showError(mProfitsEditInputLayout, mProfitsEditTextInputLayout, "");
                        result = false;
                    } else {
                        clearError(mProfitsEditInputLayout, mProfitsEditTextInputLayout);
                    }

                }
                // Long spends the quote balance and short the base balance. Example: long with 50
                // available and a total of 80 shows the insufficient-balance error unless
                // skipBalance is set.
                double balanceValue = "long".equals(direction) ? currencyBalance : symbolBalance;
                if (totalAmount > balanceValue && !skipBalance) {
                    showError(mTotalEditInputLayout, mTotalEditTextInputLayout,
                            String.format(getResources().getString(R.string.tribe_insufficient_balance), "long".equals(direction) ? tradePair.getCurrency() : tradePair.getSymbol()));
                    result = false;
                } else {
                    clearError(mTotalEditInputLayout, mTotalEditTextInputLayout);
                }
                // A total of zero or less is an error. The balance error from above stays, because
                // the else branch clears only when the total fits or the balance check is skipped.
                if (totalAmount <= 0) {
                    showError(mTotalEditInputLayout, mTotalEditTextInputLayout, "");
                    result = false;
                } else if (totalAmount <= balanceValue || skipBalance) {
                    clearError(mTotalEditInputLayout, mTotalEditTextInputLayout);
                }
            }
        }
        return result;
    }

    /**
     * Checks the form against the limits the server returned for the current hash and sets each
     * box's hint to its allowed range. The first argument is true for grid strategies. With no
     * checked limits it returns false at once. Required-value and balance checks come last, from
     * validateAiInputs.
     */
    private boolean validateCustomInputs(boolean geometric, boolean checkMin, boolean skipBalance) {
        boolean result = false;
        if (checkedInputLimit == null) {
            return result;
        }
        if (geometric) {
            mIntervalGridEdit.setHint(rangeText(String.valueOf(checkedInputLimit.getGridNum().getMin()),
                    String.valueOf(checkedInputLimit.getGridNum().getMax())));
            // The grid count range applies only when checkMin is set; a valid count also refreshes
            // the profit text.
            if (checkMin && (gridNum > checkedInputLimit.getGridNum().getMax()
                    || gridNum < checkedInputLimit.getGridNum().getMin())) {
                showError(mIntervalGridInputLayout, mIntervalGridTextInputLayout,

                        rangeText(String.valueOf(checkedInputLimit.getGridNum().getMin()),
                                String.valueOf(checkedInputLimit.getGridNum().getMax())));
                result = false;
            } else {
                clearError(mIntervalGridInputLayout, mIntervalGridTextInputLayout);
                updateProfitRate();
                result = true;
            }
            mSingleOrderAmountEdit.setHint(rangeText(String.valueOf(checkedInputLimit.getGridAmount().getMin()),
                    String.valueOf(checkedInputLimit.getGridAmount().getMax())));
            // The single-order amount is checked only when it is above zero, and a max of zero or
            // less means no upper bound. Example: with min 10 and max 0, an amount of 5 fails and
            // rangeText shows "≥" followed by the min.
            if (singleOrderAmount > 0 && (checkedInputLimit.getGridAmount().getMax() > 0
                    && singleOrderAmount > checkedInputLimit.getGridAmount().getMax()
                    || singleOrderAmount < checkedInputLimit.getGridAmount().getMin())) {
                showError(mSingleOrderAmountInputLayout, mSingleOrderAmountTextInputLayout,
                        rangeText(String.valueOf(checkedInputLimit.getGridAmount().getMin()),
                                String.valueOf(checkedInputLimit.getGridAmount().getMax())));
                result = false;
            } else {
                clearError(mSingleOrderAmountInputLayout, mSingleOrderAmountTextInputLayout);
                updateProfitRate();
            }
        } else {
            // "arithmetric" and geometric types have separate span limits. A span of zero or less,
            // including the -1 from an empty box, is not checked.
            if ("arithmetric".equals(gridType)) {
                mSpaceEdit.setHint(rangeText(String.valueOf(checkedInputLimit.getGridSpan().getArithmetric().getMin()),
                        String.valueOf(checkedInputLimit.getGridSpan().getArithmetric().getMax())));
                if (gridSpan > 0 && (gridSpan < checkedInputLimit.getGridSpan().getArithmetric().getMin()
                        || gridSpan > checkedInputLimit.getGridSpan().getArithmetric().getMax())) {
                    showError(mSpaceEditInputLayout, mSpaceEditTextInputLayout,
                            rangeText(String.valueOf(checkedInputLimit.getGridSpan().getArithmetric().getMin()),
                                    String.valueOf(checkedInputLimit.getGridSpan().getArithmetric().getMax())));
                    result = false;
                } else {
                    clearError(mSpaceEditInputLayout, mSpaceEditTextInputLayout);
                    result = true;
                }
            } else {
                mSpaceEdit.setHint(rangeText(String.valueOf(checkedInputLimit.getGridSpan().getGeometric().getMin()),
                        String.valueOf(checkedInputLimit.getGridSpan().getGeometric().getMax())));
                if (gridSpan > 0 && (gridSpan < checkedInputLimit.getGridSpan().getGeometric().getMin()
                        || gridSpan > checkedInputLimit.getGridSpan().getGeometric().getMax())) {
                    showError(mSpaceEditInputLayout, mSpaceEditTextInputLayout,
                            rangeText(String.valueOf(checkedInputLimit.getGridSpan().getGeometric().getMin()),
                                    String.valueOf(checkedInputLimit.getGridSpan().getGeometric().getMax())));
                    result = false;
                } else {
                    clearError(mSpaceEditInputLayout, mSpaceEditTextInputLayout);
                    result = true;
                }
            }
            // Floor, ceiling and start price are optional, so only values above zero are
            // range-checked.
            mFloorPriceEdit.setHint(rangeText(String.valueOf(checkedInputLimit.getLowerLimit().getMin()),
                    String.valueOf(checkedInputLimit.getLowerLimit().getMax())));
            if (floorPrice > 0 && (floorPrice > checkedInputLimit.getLowerLimit().getMax()
                    || floorPrice < checkedInputLimit.getLowerLimit().getMin())) {
                showError(mFloorPriceInputLayout, mFloorPriceTextInputLayout,
                        rangeText(String.valueOf(checkedInputLimit.getLowerLimit().getMin()),
                                String.valueOf(checkedInputLimit.getLowerLimit().getMax())));
                result = false;
            } else {
                clearError(mFloorPriceInputLayout, mFloorPriceTextInputLayout);
            }
            mCeilingPriceEdit.setHint(rangeText(String.valueOf(checkedInputLimit.getUpperLimit().getMin()),
                    String.valueOf(checkedInputLimit.getUpperLimit().getMax())));
            if (ceilingPrice > 0 && (ceilingPrice > checkedInputLimit.getUpperLimit().getMax()
                    || ceilingPrice < checkedInputLimit.getUpperLimit().getMin())) {
                showError(mCeilingPriceInputLayout, mCeilingPriceTextInputLayout,
                        rangeText(String.valueOf(checkedInputLimit.getUpperLimit().getMin()),
                                String.valueOf(checkedInputLimit.getUpperLimit().getMax())));
                result = false;
            } else {
                clearError(mCeilingPriceInputLayout, mCeilingPriceTextInputLayout);
            }
            mInfiniteCenterEdit.setHint(rangeText(String.valueOf(checkedInputLimit.getBeginPrice().getMin()),
                    String.valueOf(checkedInputLimit.getBeginPrice().getMax())));
            if (centerPrice > 0 && (centerPrice > checkedInputLimit.getBeginPrice().getMax()
                    || centerPrice < checkedInputLimit.getBeginPrice().getMin())) {
                showError(mInfiniteCenterInputLayout, mInfiniteCenterTextInputLayout,
                        rangeText(String.valueOf(checkedInputLimit.getBeginPrice().getMin()),
                                String.valueOf(checkedInputLimit.getBeginPrice().getMax())));
                result = false;
            } else {
                clearError(mInfiniteCenterInputLayout, mInfiniteCenterTextInputLayout);
            }
        }
        mTotalEdit.setHint(rangeText(String.valueOf(checkedInputLimit.getAmount().getMin()),
                String.valueOf(checkedInputLimit.getAmount().getMax())));
        // With skipBalance only the minimum total is enforced. Otherwise insufficient balance is
        // reported when the balance exceeds the minimum and the total exceeds the balance; failing
        // that, a positive total under the minimum is reported.
        if (skipBalance) {
            if (totalAmount < checkedInputLimit.getAmount().getMin()) {
                showError(mTotalEditInputLayout, mTotalEditTextInputLayout,
                        rangeText(String.valueOf(checkedInputLimit.getAmount().getMin()), ""));
                result = false;
            } else {
                clearError(mTotalEditInputLayout, mTotalEditTextInputLayout);
            }
        } else {
            double balanceValue = "long".equals(direction) ? currencyBalance : symbolBalance;
            if (balanceValue > checkedInputLimit.getAmount().getMin() && totalAmount > balanceValue) {
                showError(mTotalEditInputLayout, mTotalEditTextInputLayout,
                        String.format(getResources().getString(R.string.tribe_insufficient_balance), "long".equals(direction) ? tradePair.getCurrency() : tradePair.getSymbol()));
                result = false;
            } else if (totalAmount > 0 && totalAmount < checkedInputLimit.getAmount().getMin()) {
                showError(mTotalEditInputLayout, mTotalEditTextInputLayout,
                        rangeText(String.valueOf(checkedInputLimit.getAmount().getMin()), ""));
                result = false;
            } else {
                clearError(mTotalEditInputLayout, mTotalEditTextInputLayout);
            }
        }
        mStopEdit.setHint(rangeText(String.valueOf(checkedInputLimit.getRiskRate().getMin()),
                String.valueOf(checkedInputLimit.getRiskRate().getMax())));
        // Risk rate is optional, so only positive values are range-checked.
        if (riskRate > 0 && (riskRate < checkedInputLimit.getRiskRate().getMin()
                || riskRate > checkedInputLimit.getRiskRate().getMax())) {
            showError(mStopEditInputLayout, mStopEditTextInputLayout,
                    rangeText(String.valueOf(checkedInputLimit.getRiskRate().getMin()),
                            String.valueOf(checkedInputLimit.getRiskRate().getMax())));
            result = false;
        } else {
            clearError(mStopEditInputLayout, mStopEditTextInputLayout);
        }
        // A false from the required-value checks overrides any true set above.
        if (!validateAiInputs(checkMin, skipBalance)) {
            result = false;
        }
        return result;
    }

    /**
     * Builds the request from the parsed fields, applies local range checks on the custom tab,
     * then validates against server limits and passes the outcome to handlePendingAction. Without
     * a config or a pair it does nothing.
     */
    private void prepareStrategy(boolean checkMin, boolean skipBalance) {
        if (inputLimit == null || tradePair == null) {
            return;
        }
        // The allowed limit ranges are rates applied to lastPrice. Example: at price 100, lower
        // rates 0.5–0.95 and upper rates 1.05–2 allow a lower limit of 50–95 and an upper limit
        // from the larger of the lower limit and 105, up to 200.
        double lowerEdit = NumberUtils.multiply(lastPrice, inputLimit.getLowerLimit().getMinRate());
        double lowerEdit2 = NumberUtils.multiply(lastPrice, inputLimit.getLowerLimit().getMaxRate());
        double upperEdit = NumberUtils.multiply(lastPrice, inputLimit.getUpperLimit().getMinRate());
        double upperEdit2 = NumberUtils.multiply(lastPrice, inputLimit.getUpperLimit().getMaxRate());


        // A missing volume limit becomes -1.
        minVolume = NumberUtils.parseOrDefault(tradePair.getMinVolLimit(), -1d);
        maxVolume = NumberUtils.parseOrDefault(tradePair.getMaxVolLimit(), -1d);
        double minAmount = 0d;
        // The minimum per-grid amount is in the unit being spent: the quote coin for long, so
        // volume times price, and the base coin for short. Example: minimum volume 0.01,
        // multiplier 2 and price 100 give 2 for long and 0.02 for short.
        if ("long".equals(direction)) {
            decimalPlaces = Integer.parseInt(tradePair.getDecimal());
            minAmount = minVolume * gridAmountPix * lastPrice;
        } else {
            decimalPlaces = Integer.parseInt(tradePair.getAmountDecimal());
            minAmount = minVolume * gridAmountPix;
        }
        // section: 普通模式要做边界限制校验
        if (!aiMode) {
            // The first failing check shows its error and returns, so no request is built, and
            // showError has already reset pendingAction.
            if ("grid".equals(strategyType)) {
                if (lowerLimit >= 0 && (lowerLimit < lowerEdit || lowerLimit > lowerEdit2)) {
                    showError(mIntervalLowerLimitInputLayout, mIntervalLowerTextInputLayout,
                            rangeText(String.valueOf(lowerEdit), String.valueOf(lowerEdit2)));
                    return;
                } else {
                    clearError(mIntervalLowerLimitInputLayout, mIntervalLowerTextInputLayout);
                }
                if (upperLimit >= 0 && (upperLimit < Math.max(lowerLimit, upperEdit) || upperLimit > upperEdit2)) {
                    showError(mIntervalUpperLimitInputLayout, mIntervalUpperTextInputLayout,
                            rangeText(String.valueOf(Math.max(lowerLimit, upperEdit)), String.valueOf(upperEdit2)));
                    return;
                } else {
                    clearError(mIntervalUpperLimitInputLayout, mIntervalUpperTextInputLayout);
                }
                if (checkMin && (gridNum > inputLimit.getGridNum().getMax()
                        || gridNum < inputLimit.getGridNum().getMin())) {
                    showError(mIntervalGridInputLayout, mIntervalGridTextInputLayout,
                            rangeText(String.valueOf(inputLimit.getGridNum().getMin()),
                                    String.valueOf(inputLimit.getGridNum().getMax())));
                    return;
                } else {
                    clearError(mIntervalGridInputLayout, mIntervalGridTextInputLayout);
                }
                // Negative limits return without showing an error.
                if (lowerLimit < 0 || upperLimit < 0) {
                    return;
                }
            } else {
                // The infinite per-grid amount must reach the minimum. An empty box parses as 0
                // and fails whenever the minimum is positive.
                if (infiniteGridAmount >= 0 && infiniteGridAmount < minAmount) {
                    showError(mInfiniteGridAmountInputLayout, mInfiniteGridAmountTextInputLayout,
                            rangeText(String.valueOf(AmountFormatter.formatAmount(minAmount, decimalPlaces)), ""));
                    return;
                } else {
                    clearError(mInfiniteGridAmountInputLayout, mInfiniteGridAmountTextInputLayout);
                }
                if (gridProfit >= 0 && (gridProfit < inputLimit.getGridProfit().getMin()
                        || gridProfit > inputLimit.getGridProfit().getMax())) {
                    showError(mProfitsEditInputLayout, mProfitsEditTextInputLayout,
                            rangeText(String.valueOf(inputLimit.getGridProfit().getMin()),
                                    String.valueOf(inputLimit.getGridProfit().getMax())));
                    return;
                } else {
                    clearError(mProfitsEditInputLayout, mProfitsEditTextInputLayout);
                }
                // An empty profit box parses as -1, skips the range check above and stops here
                // without an error.
                if (infiniteGridAmount < 0 || gridProfit < 0) {
                    return;
                }
            }
        }

        // Joins the type's values in a fixed order and hashes the string. The server sends the
        // hash back, so its reply can be matched to the input that produced it.
        strategyHash = String.valueOf("grid".equals(strategyType)
                ? ("" + lowerLimit + upperLimit + gridNum + direction + singleOrderAmount + totalAmount + riskRate)
                .hashCode()
                : ("" + infiniteGridAmount + gridProfit + direction + gridSpan + ceilingPrice + floorPrice + centerPrice + totalAmount + riskRate)
                .hashCode());
        // Grid requests send lowerLimit and upperLimit; infinite requests send floor and ceiling,
        // empty when -1. A grid count of 0 sends the configured minimum. The per-grid amount is
        // the AI card's amount in AI mode; otherwise it is the typed value, or empty when that box
        // is empty.
        createDao = new StrategyCreateDao("grid".equals(strategyType),
                strategyHash,
                NumberUtils.normalize(String.valueOf(lastPrice)),
                NumberUtils.normalize(String.valueOf(totalAmount)),
                NumberUtils.normalize(
                        String.valueOf("grid".equals(strategyType) ? lowerLimit : formatOptional(floorPrice))),
                NumberUtils.normalize(
                        String.valueOf("grid".equals(strategyType) ? upperLimit : formatOptional(ceilingPrice))),
                NumberUtils.normalize(gridNum == 0 ? String.valueOf((int) inputLimit.getGridNum().getMin())
                        : String.valueOf(gridNum)),
                NumberUtils.normalize(String.valueOf(aiMode ? gridAmount
                                : "grid".equals(strategyType) ? formatInput(mSingleOrderAmountEdit, singleOrderAmount) : formatInput(mInfiniteGridAmountEdit, infiniteGridAmount))),
                NumberUtils.normalize(formatOptional(gridProfit)),
                gridType,
                fundGridNum,
                NumberUtils.normalize(formatOptional(gridSpan)),
                NumberUtils.normalize(formatOptional(centerPrice))
        );
        createDao.setSymbolId(symbolId);
        createDao.setCoin(coin);
        createDao.setToken(token);
        // The risk rate is sent empty when its box is empty.
        createDao.setRiskRate(formatInput(mStopEdit, riskRate));
        createDao.setIsTrailing(trailingStop ? "1" : "0");
        createDao.setType(strategyType);

        // When the hash equals the hash of this shorter value string and checked limits already
        // exist, validation runs locally without a server round trip.
        if (strategyHash.equals(String.valueOf("grid".equals(strategyType)
                ? ("" + lowerLimit + upperLimit + inputLimit.getGridNum().getMin()).hashCode()
                : ("" + infiniteGridAmount + gridProfit).hashCode())) && checkedInputLimit != null) {
            // section: 不用请求服务端!
            if (callback != null) {
                callback.handlePendingAction(validateCustomInputs("grid".equals(strategyType), checkMin, skipBalance));
            }
        } else {
            // Otherwise the server checks the input and returns the limits that apply to it.
            CreateStrategyTask.executeCheck(createDao, new OnTaskFinishedListener<StrategyCheckCreatedDao>() {
                @Override
                public void onTaskFinished(int code, String message, StrategyCheckCreatedDao dao) {
                    handleResult(code, message, dao);
                }

                public void handleResult(int code, String message, StrategyCheckCreatedDao dao) {
                    if (Result.isFail(code)) {
                        UiUtils.showMessage(CreateStrategyActivity.this, message);
                    } else {
                        if (dao != null && dao.getInputLimit() != null) {
                            // section: 只处理与当前输入对应的结果
                            if (!strategyHash.equals(dao.getHash())) {
                                return;
                            }
                            strategyHash = dao.getHash();
                            // The shortcut above reuses these limits.
                            checkedInputLimit = dao.getInputLimit();
                            if (callback != null) {
                                callback.handlePendingAction(validateCustomInputs("grid".equals(strategyType), checkMin, skipBalance));
                            }
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * Reads the form or the selected AI card into the fields and then runs prepareStrategy;
     * tradePair must be set. checkForEmpty turns on the required-value checks, and skipBalance
     * turns off the balance checks.
     */
    private void collectInputs(boolean checkForEmpty, boolean skipBalance) {
        // Drops the previous request so that one built from earlier input is not sent.
        if (createDao != null) {
            createDao = null;
        }
        if ("long".equals(direction)) {
            coin = tradePair.getStd_coin();
            token = tradePair.getStd_token();
        } else {
            coin = tradePair.getCoin();
            token = tradePair.getToken();
        }
        // Empty risk or total boxes parse as 0.
        riskRate = NumberUtils
                .parseOrDefault(NumberUtils.normalize(String.valueOf(mStopEdit.getText().toString())), 0d);
        totalAmount = NumberUtils
                .parseOrDefault(NumberUtils.normalize(String.valueOf(mTotalEdit.getText().toString())), 0d);
        if (aiMode) {
            // With no cards for the direction nothing is read or validated, and updateAiEmptyState
            // has also disabled the action buttons.
            if (hasAiStrategies) {
                // The card currently shown in the pager is used; its index points into the list
                // for the current direction.
                AIStrategyDao strategyDao = "long".equals(direction)
                        ? longStrategies.get(mAiVp.getCurrentItem())
                        : shortStrategies.get(mAiVp.getCurrentItem());
                strategyType = strategyDao.getStrategyType();
                symbolId = strategyDao.getSymbolId();
                fundGridNum = strategyDao.getFundGridNum();
                if ("grid".equals(strategyType)) {
                    // Missing card limits become -1. The local range checks run only on the custom
                    // tab.
                    lowerLimit = NumberUtils.parseOrDefault(strategyDao.getParm().getGrid().getLowerLimit(), -1d);
                    upperLimit = NumberUtils.parseOrDefault(strategyDao.getParm().getGrid().getUpperLimit(), -1d);
                    gridNum = !UiUtils.isEmpty(strategyDao.getParm().getGrid().getGridNum())
                            ? Integer.parseInt(strategyDao.getParm().getGrid().getGridNum()) : 0;
                    gridType = strategyDao.getParm().getGrid().getGridType();
                    gridAmount = NumberUtils.parseOrDefault(strategyDao.getParm().getGrid().getGridAmount(), 0d);
                    // The per-grid amount is the total split across the card's grids, rounded to
                    // decimalPlaces. Example: a total of 100 over 8 grids with 2 decimals gives
                    // 12.5, which applyAmountToCreateDao later writes into the request.
                    singleOrderAmount = NumberUtils.divide(totalAmount, strategyDao.getFundGridNum(), decimalPlaces);
                } else {
                    gridType = strategyDao.getParm().getInfinite().getGridType();
                    gridProfit = NumberUtils.parseOrDefault(strategyDao.getParm().getInfinite().getGridProfit(), -1d);
                    gridSpan = NumberUtils.parseOrDefault(strategyDao.getParm().getInfinite().getGridSpan(), -1d);
                    centerPrice = NumberUtils.parseOrDefault(strategyDao.getParm().getInfinite().getBeginPrice(), -1d);
                    floorPrice = NumberUtils.parseOrDefault(strategyDao.getParm().getInfinite().getLowerLimit(), -1d);
                    ceilingPrice = NumberUtils.parseOrDefault(strategyDao.getParm().getInfinite().getUpperLimit(), -1d);
                    gridAmount = NumberUtils.parseOrDefault(strategyDao.getParm().getInfinite().getGridAmount(), 0d);
                    infiniteGridAmount = NumberUtils.divide(totalAmount, strategyDao.getFundGridNum(), decimalPlaces);
                }
                prepareStrategy(checkForEmpty, skipBalance);
            }
        } else {
            // The custom tab uses the current pair's id.
            symbolId = tradePair.getId();
            if ("grid".equals(strategyType)) {
                // Empty grid boxes parse as 0.
                lowerLimit = NumberUtils.parseOrDefault(
                        NumberUtils.normalize(String.valueOf(mIntervalLowerLimitEdit.getText().toString())), 0d);
                upperLimit = NumberUtils.parseOrDefault(
                        NumberUtils.normalize(String.valueOf(mIntervalUpperLimitEdit.getText().toString())), 0d);
                gridNum = !UiUtils.isEmpty(mIntervalGridEdit.getText().toString())
                        ? Integer.parseInt(String.valueOf(mIntervalGridEdit.getText().toString())) : 0;
                singleOrderAmount = NumberUtils.parseOrDefault(
                        NumberUtils.normalize(String.valueOf(mSingleOrderAmountEdit.getText().toString())), 0d);
            } else {
                // Optional infinite boxes parse as -1 when empty, and formatOptional sends that as
                // an empty string; the per-grid amount falls back to 0.
                gridProfit = NumberUtils.parseOrDefault(
                        NumberUtils.normalize(String.valueOf(mProfitsEdit.getText().toString())), -1d);
                gridSpan = NumberUtils
                        .parseOrDefault(NumberUtils.normalize(String.valueOf(mSpaceEdit.getText().toString())), -1d);
                centerPrice = NumberUtils.parseOrDefault(
                        NumberUtils.normalize(String.valueOf(mInfiniteCenterEdit.getText().toString())), -1d);
                floorPrice = NumberUtils.parseOrDefault(
                        NumberUtils.normalize(String.valueOf(mFloorPriceEdit.getText().toString())), -1d);
                ceilingPrice = NumberUtils.parseOrDefault(
                        NumberUtils.normalize(String.valueOf(mCeilingPriceEdit.getText().toString())), -1d);
                infiniteGridAmount = NumberUtils.parseOrDefault(
                        NumberUtils.normalize(String.valueOf(mInfiniteGridAmountEdit.getText().toString())), 0d);
            }

            prepareStrategy(checkForEmpty, skipBalance);
        }
    }

    /**
     * With several cards the pager gets 58 dp of right padding, so the next card peeks in, and the
     * dot indicator shows. A single card gets no padding, and the indicator turns invisible but
     * keeps its space.
     */
    private void updateAiPager(List<AIStrategyDao> strategies) {
        if (mAiVp != null && mAiIndicator != null && strategies != null && !strategies.isEmpty()) {
            mAiVp.setPadding(0, 0, strategies.size() != 1 ? UiUtils.dp(58) : 0, 0);
            mAiIndicator.setVisibility(strategies.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Shows a blue checked icon when trailing stop is on and an unchecked icon in the tertiary
     * colour when it is off.
     */
    private void updateTrackStopIcon() {
        if (trailingStop) {
            mTrackStopCoin.setText("{otc-check}");
            mTrackStopCoin.setTextColor(getResources().getColor(R.color.blue));
        } else {
            mTrackStopCoin.setText("{un-check}");
            mTrackStopCoin.setTextColor(
                    getResources().getColor(UiUtils.resolveAttr(this, R.attr.text_tertiary)));
        }
    }

    /**
     * Uses the up colour and icon when the new price is at or above the previous one, which
     * includes the first price compared with the initial 0. The price is then stored as lastPrice
     * for later comparisons and limit ranges.
     */
    private void updatePrice(double newPrice, String decimal) {
        String iconName;
        if (newPrice >= this.lastPrice) {
            mPriceTv.setTextColor(AppSession.getInstance().getUpColor());
            mChgIcon.setTextColor(AppSession.getInstance().getUpColor());
            iconName = "{bk-price-up}";
        } else {
            mPriceTv.setTextColor(AppSession.getInstance().getDownColor());
            mChgIcon.setTextColor(AppSession.getInstance().getDownColor());
            iconName = "{bk-price-down}";
        }
        // The currency prefix comes from the pair's quote currency.
        currencySymbol = CurrencyType.of(tradePair.getCurrency()).getSymbol();

        updatePriceText(newPrice, 1, decimal);

        mChgIcon.setText(" " + iconName);
        this.lastPrice = newPrice;
    }

    /**
     * Shows the balance of the coin the current direction spends, or "--" when the user is not
     * logged in.
     */
    private void updateAvailableAmount(double currencyBalance, double symbolBalance) {
        if (tradePair != null) {
            if ("long".equals(direction)) {
                mAvailableAmount.setText(String.format(getString(R.string.tip_exchange_convert_amount),
                        AppSession.getInstance().isLoggedIn() ? NumberUtils.toDisplay(NumberUtils.truncate(currencyBalance))
                                : "--",
                        tradePair.getCurrency()));
            } else {
                mAvailableAmount.setText(String.format(getString(R.string.tip_exchange_convert_amount),
                        AppSession.getInstance().isLoggedIn() ? NumberUtils.toDisplay(NumberUtils.truncate(symbolBalance))
                                : "--",
                        tradePair.getSymbol()));
            }
        }
    }

    /**
     * Decimals default to 2 when the decimal string is empty; an amount of 1 shows the unit price.
     */
    private void updatePriceText(double newPrice, double amount, String decimal) {
        mPriceTv.setText(currencySymbol
                + " "
                + AmountFormatter.formatPrice(NumberUtils.multiply(newPrice, amount),
                UiUtils.isEmpty(decimal) ? 2 : Integer.parseInt(decimal)));
    }

    /**
     * Sets the unit on the total box and both per-grid boxes, and keeps the name for the back-test
     * dialog.
     */
    private void setCurrencyLabel(String currencyName) {
        this.currencyName = currencyName;
        mTotalCurrency.setText(currencyName);
        mInfiniteGridAmountCurrency.setText(currencyName);
        mSingleOrderAmountCurrencyTv.setText(currencyName);
    }

    /**
     * Clearing fires the watchers, but empty text schedules no collection.
     */
    private void clearInputs() {
        fillInputs("");
        mEveryGridProfitsTv.setText("--");
    }

    private void fillInputs(String value) {
        mTotalEdit.setText(value);
        mIntervalLowerLimitEdit.setText(value);
        mIntervalUpperLimitEdit.setText(value);
        mIntervalGridEdit.setText(value);
        mSingleOrderAmountEdit.setText(value);
        mInfiniteGridAmountEdit.setText(value);
        mProfitsEdit.setText(value);
        mSpaceEdit.setText(value);
        mCeilingPriceEdit.setText(value);
        mFloorPriceEdit.setText(value);
        mInfiniteCenterEdit.setText(value);
        mStopEdit.setText(value);
    }

    /**
     * Cards of other strategy types are dropped, and any direction other than "long" goes to the
     * short list.
     */
    private void splitAiStrategies(List<AIStrategyDao> strategies) {
        longStrategies.clear();
        shortStrategies.clear();
        for (AIStrategyDao strategy : strategies) {
            if (strategyType.equals(strategy.getStrategyType())) {
                if ("long".equals(strategy.getDirection())) {
                    longStrategies.add(strategy);
                } else {
                    shortStrategies.add(strategy);
                }
            }
        }
    }

    /**
     * Restricts every market to the allowed pair ids, picks the current pair, and sets up the
     * drawer, ticker and balance. It returns early when markets or ids are missing.
     */
    private void bindMarkets(List<CoinToCoinSymbolsDao> markets, List<Integer> pairIds) {
        if (markets == null || pairIds == null || pairIds.isEmpty()) {
            return;
        }

        tradePairMap.clear();

        for (CoinToCoinSymbolsDao market : markets) {
            if (market.getSymbols() == null || market.getSymbols().isEmpty()) {
                continue;
            }
            List<TradePair> list = new ArrayList<>();
            // Pairs are kept in pairIds order, and each id stops at its first match.
            for (Integer id : pairIds) {
                for (TradePair pair : market.getSymbols()) {
                    if (pair.getId().equals(String.valueOf(id))) {
                        tradePairMap.put(pair.getId(), pair);
                        list.add(pair);
                        break;
                    }
                }
            }
            // The market's symbols are replaced in place, so the markets list given to the drawer
            // holds only allowed pairs.
            market.symbols = list;
        }
        // Cancels the ticker of the previous pair before a new one is chosen.
        sendTickerSubscription(tradePair, ACTION_CANCEL);
        // The last used pair is preferred when it is allowed; otherwise the first id is used.
        // Example: ids [5, 9] with last pair "9" pick 9, and with last pair "7" pick 5.
        String lastTradePairId = AppSession.getInstance().getLastTradePairId();
        if (!UiUtils.isEmpty(lastTradePairId)) {
            tradePair = tradePairMap.get(lastTradePairId);
            if (tradePair == null) {
                tradePair = tradePairMap.get(String.valueOf(pairIds.get(0)));
            }
        } else {
            tradePair = tradePairMap.get(String.valueOf(pairIds.get(0)));
        }
        // If no allowed pair exists in the data, the screen stays without a pair.
        if (tradePair != null) {
            mCustomDrawerView.setPairs(markets, tradePair == null ? "" : tradePair.getId());
            reload();
            setupDrawer();
            sendTickerSubscription(tradePair, ACTION_ADD);
            if (UiUtils.isEmpty(strategyId)) {
                loadTradePairBalance(tradePair.getCoin(), tradePair.getStd_coin(), tradePair.getToken(), tradePair.getStd_token(), tradePair.getId());
            }
        }
    }

    /**
     * The per-grid profit tip belongs to the interval form only.
     */
    private void toggleParamLayout(String strategyType) {
        if ("grid".equals(strategyType)) {
            mIntervalParamLayout.setVisibility(View.VISIBLE);
            mInfiniteParamLayout.setVisibility(View.GONE);
            mTipEveryProfitLayout.setVisibility(View.VISIBLE);
        } else {
            mInfiniteParamLayout.setVisibility(View.VISIBLE);
            mIntervalParamLayout.setVisibility(View.GONE);
            mTipEveryProfitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // After a successful payment for a new strategy, this clears the form, closes the
        // back-test dialog, opens the created strategy once and closes the screen. Other results
        // are ignored.
        if (REQUEST_PAY == requestCode && Activity.RESULT_OK == resultCode) {
            clearInputs();
            if (backTestDialog != null) {
                backTestDialog.dismiss();
            }
            if (!UiUtils.isEmpty(createdStrategyId)) {
                MyStrategyDetailsActivity.start(this, createdStrategyId,
                        tradePair == null ? "" : tradePair.getId());
                createdStrategyId = "";
            }
            EventBus.a().d(new StrategyFragment.StrategyEvent("Refresh", 0));
            finish();
        }
    }

    /**
     * Handler messages carry no work here; the handler is used only for posted runnables.
     */
    @Override
    public void onMessage(Message msg) {

    }

    /**
     * Builds the popup once and reuses it after that. Its cancel button dismisses it, and
     * dismissal brings back the toolbar preview button that the caller hid.
     */
    public void showPreview(StrategyPreview data) {
        if (previewPopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_window_preview, null);
            previewLine = view.findViewById(R.id.previewLineView);
            previewPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);

            previewPopup.setTouchable(true);
            previewPopup.setOutsideTouchable(false);
            previewPopup.setBackgroundDrawable(new BitmapDrawable());
            previewPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mToolbarMore.setVisibility(View.VISIBLE);
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewPopup.dismiss();
                }
            });
        }
        // The stop line is taken from the preview's risk price before the chart gets its data.
        previewLine.setStop(data.getStat().getRisk_price());
        previewLine.setData(data);

        previewPopup.showAsDropDown(mToolbar);
    }

    /**
     * One watcher per form box: a lone "." or "," is removed, and any non-empty text restarts a
     * 500 ms wait before collectInputs(false, false). Example: typing "1" and then "12" within 500
     * ms runs a single collection for "12".
     */
    private SimpleTextWatcher createTextWatcher() {
        return new SimpleTextWatcher() {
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
                if (str.equals(".") || str.equals(",")) {
                    // Replacing text inside afterTextChanged fires the watcher again with empty
                    // text, which schedules nothing.
                    s.replace(0, 1, "");
                }
                if (!UiUtils.isEmpty(s.toString())) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                collectInputs(false, false);
                            }
                        }, 500);
                    }
                }
            }
        };
    }

    /**
     * Sends a deflated trade_ticker subscribe or cancel message for the pair. A null pair sends
     * nothing, and a JSON error is only logged.
     */
    public void sendTickerSubscription(TradePair tradePair, String action) {
        if (tradePair != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("sub", "trade_ticker");
                params.put("trade_id", tradePair.getId());
                params.put("type", action);
                params.put("deflate", "1");
                sendSocketMessage(params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // Socket callbacks
    @Override
    public void onSocketOpen() {
        // A new connection has no subscriptions, so the current pair is subscribed again.
        sendTickerSubscription(tradePair, ACTION_ADD);
    }

    @Override
    public void onSocketClosed() {

    }

    @Override
    public void onSocketMessage(String text) {
        // Ignores messages when there is no pair or the screen is finishing.
        if (text == null || UiUtils.isEmpty(text) || tradePair == null || isFinishing()) {
            return;
        }
        try {
            JSONObject result = new JSONObject(text);
            String type = result.optString("type", "");
            // Only ticker messages for the current pair update the price; a message without a last
            // price shows 0.
            if (type.equals("trade_ticker") && !UiUtils.isEmpty(tradePair.getDecimal())) {
                if (result.optString("trade_id").equals(tradePair.getId())) {
                    updatePrice(result.optDouble("last", 0), tradePair.getDecimal());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSocketError() {

    }

    @Override
    public void sendSocketMessage(String message) {
        if (socket != null) {
            socket.send(message);
        }
    }

    @Override
    public void onSocketReconnect() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending debounced runs so that collectInputs does not run after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (socket != null) {
            socket.removeListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Subscribes again after onPause cancelled the ticker, and refreshes balances, for example
        // after a transfer or a login.
        sendTickerSubscription(tradePair, ACTION_ADD);
        if (UiUtils.isEmpty(strategyId) && tradePair != null) {
            loadTradePairBalance(tradePair.getCoin(), tradePair.getStd_coin(), tradePair.getToken(), tradePair.getStd_token(), tradePair.getId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the ticker while the screen is hidden.
        sendTickerSubscription(tradePair, ACTION_CANCEL);

        EventBus.a().d(new StrategyFragment.StrategyEvent("TradePair", tradePair));
    }

    /**
     * Marks a box red with the message and resets pendingAction, so a failed check cancels the
     * waiting action. The scroll is posted so that it uses the box's position after layout.
     */
    private void showError(LinearLayout layout, TextInputLayout textInputLayout, String tips) {
        textInputLayout.setError(tips);
        layout.setBackground(getResources().getDrawable(R.drawable.bg_hollow_round_bar_red));
        pendingAction = "unknown";
        mContentSc.post(new Runnable() {
            @Override
            public void run() {
                mContentSc.scrollTo(0, textInputLayout.getBottom());
            }
        });
    }

    /**
     * Does what showError does for an ErrorInputLayout, scrolling to its edit box.
     */
    private void showCustomError(ErrorInputLayout layout, String tips) {
        layout.setError(tips);
        layout.setChildBackground(getResources().getDrawable(R.drawable.bg_hollow_round_bar_red));
        pendingAction = "unknown";
        mContentSc.post(new Runnable() {
            @Override
            public void run() {
                mContentSc.scrollTo(0, layout.getEditText().getBottom());
            }
        });
    }

    /**
     * Restores the theme's normal box background and removes the message.
     */
    private void clearError(LinearLayout layout, TextInputLayout textInputLayout) {
        layout.setBackground(getResources().getDrawable(UiUtils.resolveAttr(this, R.attr.edit_line_bg)));
        textInputLayout.setError(null);
    }

    private void clearCustomError(ErrorInputLayout layout) {
        layout.setChildBackground(getResources().getDrawable(UiUtils.resolveAttr(this, R.attr.edit_line_bg)));
        layout.setError(null);
    }

    /**
     * In AI mode, replaces the card's per-grid amount in the request with the amount collectInputs
     * derived from the total. createDao must be set.
     */
    private void applyAmountToCreateDao() {
        if (aiMode && createDao.getParm() != null) {
            if ("grid".equals(createDao.getType())) {
                if (createDao.getParm().getGrid() != null) {
                    createDao.getParm().getGrid().setGridAmount(NumberUtils.normalize(String.valueOf(singleOrderAmount)));
                }
            } else {
                if (createDao.getParm().getInfinite() != null) {
                    createDao.getParm().getInfinite().setGridAmount(NumberUtils.normalize(String.valueOf(infiniteGridAmount)));
                }
            }
        }
    }

    /**
     * Runs the waiting action once validation passes; any failure drops the request and the
     * action. Each case resets pendingAction first, so a later validation, such as one after a
     * pager swipe, does not run it again.
     */
    @Override
    public void handlePendingAction(boolean success) {
        if (!success) {
            createDao = null;
            pendingAction = "unknown";
        } else {
            switch (pendingAction) {
                case "preview":
                    pendingAction = "unknown";
                    if (createDao != null) {
                        applyAmountToCreateDao();
                        getStrategyPreviewTask.execute(createDao, new OnTaskFinishedListener<StrategyPreview>() {
                            @Override
                            public void onTaskFinished(int code, String message, StrategyPreview data) {
                                handleResult(code, message, data);
                            }

                            public void handleResult(int code, String message, StrategyPreview data) {
                                // On success the toolbar button is hidden while the preview popup
                                // shows.
                                if (Result.isSuccess(code) && data != null) {
                                    mToolbarMore.setVisibility(View.INVISIBLE);
                                    showPreview(data);
                                } else {
                                    UiUtils.showMessage(CreateStrategyActivity.this, message);
                                }
                            }

                        }, this);
                    }
                    break;
                case "BackPlay":
                    pendingAction = "unknown";
                    if (createDao != null) {
                        applyAmountToCreateDao();
                        PlayBackStrategyTask.execute(createDao, new OnTaskFinishedListener<StrategyPlayBackDao>() {
                            @Override
                            public void onTaskFinished(int code, String message, StrategyPlayBackDao dao) {
                                handleResult(code, message, dao);
                            }

                            public void handleResult(int code, String message, StrategyPlayBackDao dao) {
                                if (Result.isFail(code)) {
                                    UiUtils.showMessage(CreateStrategyActivity.this, message);
                                } else {
                                    if (dao != null) {
                                        // Back-test results open in a dialog with the total and
                                        // both coin names. Its restart button clicks start, which
                                        // begins the create flow.
                                        backTestDialog = new BackTestResultDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("result_dao", dao);
                                        bundle.putString("total_count", NumberUtils.normalize(String.valueOf(totalAmount)));
                                        bundle.putString("coin", currencyName);
                                        bundle.putString("coin_symbol", symbolName);
                                        backTestDialog.setArguments(bundle);
                                        FragmentTransaction transaction = getSupportFragmentManager().a();
                                        backTestDialog.show(transaction, "m_back_test");
                                        backTestDialog.setOnCloseListener(new BackTestResultDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(View v) {
                                                backTestDialog.dismiss();
                                            }
                                        });
                                        backTestDialog.setOnRestartListener(new BackTestResultDialog.OnRestartListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mStart.performClick();
                                            }
                                        });
                                    }
                                }
                            }

                        }, this);
                    }
                    break;
                case "create":
                    pendingAction = "unknown";
                    if (createDao != null) {
                        applyAmountToCreateDao();
                        // With a strategy id, the request modifies that strategy and the screen
                        // closes on success. Without one, a new strategy is created and then paid
                        // for.
                        if (!UiUtils.isEmpty(strategyId)) {

                            createDao.setId(strategyId);
                            CreateStrategyTask.executeModify(createDao, new OnTaskFinishedListener<StrategyCreatedDao>() {
                                @Override
                                public void onTaskFinished(int code, String message, StrategyCreatedDao dao) {
                                    handleResult(code, message, dao);
                                }

                                public void handleResult(int code, String message, StrategyCreatedDao dao) {
                                    if (Result.isFail(code)) {
                                        UiUtils.showMessage(CreateStrategyActivity.this, message);
                                    } else if (Result.isSuccess(code)) {
                                        UiUtils.showMessage(CreateStrategyActivity.this, message);
                                        EventBus.a().d(new StrategyFragment.StrategyEvent("Refresh", 0));
                                        finish();
                                    }
                                }

                            }, this);
                        } else {
                            CreateStrategyTask.execute(createDao, new OnTaskFinishedListener<StrategyCreatedDao>() {
                                @Override
                                public void onTaskFinished(int code, String message, StrategyCreatedDao dao) {
                                    handleResult(code, message, dao);
                                }

                                public void handleResult(int code, String message, StrategyCreatedDao dao) {
                                    if (Result.isFail(code)) {
                                        UiUtils.showMessage(CreateStrategyActivity.this, message);
                                    } else {
                                        if (dao != null) {
                                            // The new id is kept for onActivityResult, which opens
                                            // it after REQUEST_PAY returns with success.
                                            createdStrategyId = dao.getStrategy().getId();

                                            BKCommonPayActivity.startForResult(CreateStrategyActivity.this,
                                                    dao.getPayData(), true, REQUEST_PAY);
                                        }
                                    }
                                }

                            }, this);
                        }
                    }
                    break;
                default:
                    // section: 不需要处理
                    break;
            }
        }
    }

    /**
     * Shows the pager and dots when there are cards and the empty tip when there are none, and
     * enables or disables start, adjust and back-test to match.
     */
    private void updateAiEmptyState(boolean hasAiStrategies) {
        mEmptyView.setVisibility(hasAiStrategies ? View.GONE : View.VISIBLE);
        mEmptyView.setEmptyTip(10, getResources().getString(R.string.msg_no_ai_strategy));
        mAiIndicator.setVisibility(hasAiStrategies ? View.VISIBLE : View.GONE);
        mAiVp.setVisibility(hasAiStrategies ? View.VISIBLE : View.GONE);

        updateAiPager("long".equals(direction) ? longStrategies : shortStrategies);
        mStart.setEnabled(hasAiStrategies);
        mAdjust.setEnabled(hasAiStrategies);
        mBack.setEnabled(hasAiStrategies);
    }

    /**
     * Builds a range label: an empty or zero min gives "≤max", a nonzero max gives "min - max",
     * and otherwise "≥min". Example: ("0", "5") gives "≤5", ("2", "5") gives "2 - 5", and ("2",
     * "") gives "≥2".
     */
    private String rangeText(String min, String max) {
        if (UiUtils.isEmpty(min) || NumberUtils.parseOrDefault(min, 0d) == 0) {
            return "\u2264" + max;
        }
        if (!UiUtils.isEmpty(max) && NumberUtils.parseOrDefault(max, 0d) != 0) {
            return min + " - " + max;
        }
        return "\u2265" + min;
    }

    /**
     * Clears the errors on the grid bounds, grid count, total, per-grid and profit boxes, then
     * empties every input.
     */
    private void clearAllErrors() {
        clearError(mIntervalLowerLimitInputLayout, mIntervalLowerTextInputLayout);
        clearError(mIntervalUpperLimitInputLayout, mIntervalUpperTextInputLayout);
        clearError(mIntervalGridInputLayout, mIntervalGridTextInputLayout);
        clearError(mTotalEditInputLayout, mTotalEditTextInputLayout);
        clearError(mInfiniteGridAmountInputLayout, mInfiniteGridAmountTextInputLayout);
        clearError(mProfitsEditInputLayout, mProfitsEditTextInputLayout);

        clearInputs();
    }

    /**
     * An empty box gives an empty string, so optional values left blank are sent empty in the
     * request.
     */
    public String formatInput(EditText editText, double value) {
        return UiUtils.isEmpty(editText.getText().toString()) ? "" : String.valueOf(value);
    }

    /**
     * -1 marks an empty optional box and becomes an empty string.
     */
    public String formatOptional(double value) {
        return (value == -1) ? "" : String.valueOf(value);
    }


}
