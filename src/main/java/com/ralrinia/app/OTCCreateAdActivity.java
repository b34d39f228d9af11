/*
 * Builds the form a user fills in to create or edit an over-the-counter trading ad, sends it, and
 * can then enable it at once. onCreate reads the trade direction and, when editing, the ad being
 * edited, picks a coin pair from cache or network through applyPair, and wires the views in
 * initViews. Choosing a pair, currency or market runs selectCurrency, loadCreateConfig and
 * loadTickers, whose callbacks fill the shared fields tickerPrices, paymentTypes, limits and
 * currentPrice; text watchers then recompute the float price, its rank and the maximum-money hint
 * from those fields. submit validates and sends the ad, and the enable step goes through a device
 * signature or security password, plus any verification code returned in onActivityResult.
 */
package com.ralrinia.app;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.CoinPairAdapter;
import com.ralrinia.app.adapter.CreateAdSelectMarketAdapter;
import com.ralrinia.app.adapter.CurrencyAdapter;
import com.ralrinia.app.adapter.OTCCreateAdLimitAdapter;
import com.ralrinia.app.adapter.OTCCreateAdPayWayAdapter;
import com.ralrinia.app.adapter.LimitOptionAdapter;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.PopupHelper;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CreateOtcAdTask;
import com.ralrinia.app.protocol.btckan.GetOTCCreateConfigTask;
import com.ralrinia.app.protocol.btckan.GetOTCCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.GetOTCPairTask;
import com.ralrinia.app.protocol.btckan.GetOTCTickerPriceTask;
import com.ralrinia.app.protocol.btckan.GetPriceRankTask;
import com.ralrinia.app.protocol.btckan.ManagerOtcAdTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAd;
import com.ralrinia.app.protocol.btckan.common.dao.OTCCurrency;
import com.ralrinia.app.protocol.btckan.common.dao.OTCLimitDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;
import com.ralrinia.app.protocol.marketconfig.MarketConfigs;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.ListDividerDecoration;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.PriceConverter;
import com.ralrinia.app.util.DimenUtils;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.AnimationUtils2;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.OtcNavigator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OTCCreateAdActivity extends BaseActivity {
    @Retention(RetentionPolicy.SOURCE)
    @interface AdOptionMarker {
    }

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.container)
    ViewGroup mContainer;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.coin)
    TextView mCoin;
    @Bind(R.id.coin_unit)
    TextView mCoinUnit;
    @Bind(R.id.coin_unit2)
    TextView mCoinUnit2;
    @Bind(R.id.fixed_price_type)
    TextView mFixedPriceType;
    @Bind(R.id.fixed_price)
    EditText mFixedPrice;
    @Bind(R.id.fixed_rank)
    TextView mFixedRank;
    @Bind(R.id.float_price_type)
    TextView mFloatPriceType;
    @Bind(R.id.float_status)
    TextView mFloatStatus;
    @Bind(R.id.float_percent)
    EditText mFloatPercent;
    @Bind(R.id.float_unit_price)
    TextView mFloatUnitPrice;
    @Bind(R.id.float_unit_percent)
    TextView mFloatUnitPercent;
    @Bind(R.id.float_unit)
    TextView mFloatUnit;
    @Bind(R.id.currency)
    TextView mCurrency;
    @Bind(R.id.min_currency)
    TextView mMinCurrency;
    @Bind(R.id.max_currency)
    TextView mMaxCurrency;
    @Bind(R.id.protect_currency)
    TextView mProtectCurrency;
    @Bind(R.id.currency_layout)
    ViewGroup mCurrencyLayout;
    @Bind(R.id.coin_layout)
    ViewGroup mCoinLayout;
    @Bind(R.id.amount)
    EditText mAmount;
    @Bind(R.id.amount_type)
    TextView mAmountType;
    @Bind(R.id.available_amount)
    TextView mAvailableAmount;
    @Bind(R.id.rank)
    TextView mRank;
    @Bind(R.id.new_price)
    TextView mNewPrice;
    @Bind(R.id.min_money)
    EditText mMinMoney;
    @Bind(R.id.max_money)
    EditText mMaxMoney;
    @Bind(R.id.protect_price)
    EditText mProtectPrice;
    @Bind(R.id.confirm)
    TextView mConfirm;
    @Bind(R.id.layout_transfer)
    ViewGroup mLayoutTransfer;
    @Bind(R.id.transfer)
    TextView mTransfer;
    @Bind(R.id.market_layout)
    ViewGroup mMarketLayout;
    @Bind(R.id.market)
    TextView mMarket;
    @Bind(R.id.price)
    TextView mPrice;
    @Bind(R.id.protect_price_text)
    TextView mProtectPriceText;
    @Bind(R.id.layout_float_percent)
    ViewGroup mLayoutFloatPercent;
    @Bind(R.id.layout_float_percent1)
    ViewGroup mLayoutFloatPercent1;
    @Bind(R.id.market_layout1)
    ViewGroup mMarketLayout1;
    @Bind(R.id.layout_protect_price)
    ViewGroup mLayoutProtectPrice;
    @Bind(R.id.layout_protect_price_1)
    ViewGroup mLayoutProtectPrice1;
    @Bind(R.id.layout_fixed_price_type)
    ViewGroup mLayoutFixedPriceType;
    @Bind(R.id.layout_fixed_price_type1)
    ViewGroup mLayoutFixedPriceType1;
    @Bind(R.id.predict_price)
    TextView mPredictPrice;
    @Bind(R.id.rv_payment)
    RecyclerView mRvPayment;
    @Bind(R.id.float_unit_layout)
    ViewGroup mFloatUnitLayout;
    @Bind(R.id.show_payment_icon)
    IconTextView mShowPaymentIcon;
    @Bind(R.id.layout_payment)
    ViewGroup mLayoutPayment;
    @Bind(R.id.rv_limit)
    RecyclerView mRvLimit;
    @Bind(R.id.checkbox_opposite_limit)
    IconTextView mCheckboxOppositeLimit;
    @Bind(R.id.layout_opposite_limit)
    ViewGroup mLayoutOppositeLimit;
    @Bind(R.id.layout_check_protect_price)
    ViewGroup mLayoutCheckProtectPrice;
    @Bind(R.id.checkbox_text)
    TextView mCheckboxText;
    @Bind(R.id.layout_min_money)
    ViewGroup mLayoutMinMoney;
    @Bind(R.id.layout_max_money)
    ViewGroup mLayoutMaxMoney;
    @Bind(R.id.layout_amount)
    ViewGroup mLayoutAmount;

    private RecyclerView popupMarketRecycler;
    private RecyclerView popupLimitRecycler;

    /**
     * Pair list from the cache or from GetOTCPairTask; the coin popup shows it, and applyPair
     * picks from it.
     */
    private List<OTCPair> pairs = new ArrayList<>();
    /**
     * Currency names of the selected pair, rebuilt by collectCurrencies and shown in the currency
     * popup.
     */
    private List<String> currencyNames = new ArrayList<>();
    /**
     * Markets of the selected pair, in the pair's order, with ids unknown to the saved
     * MarketConfigs dropped. loadTickers builds its request from this list and the market popup
     * lists it.
     */
    private List<MarketConfig> markets = new ArrayList<>();

    /**
     * Overwritten in onCreate, from the intent extra or the edited ad, before any other code reads
     * it.
     */
    private TradeType tradeType = TradeType.SELL;
    /**
     * Result code of the last verification-code request from submitAd, passed back when a wrong
     * code reopens the verification screen.
     */
    private int pendingVerifyCode;
    /**
     * Countdown value reported by the verification screen through onActivityResult, handed back to
     * VerifyCodeActivity when a wrong code reopens it.
     */
    private int countTime;
    /**
     * Bind-email dialog opened by submitAd, kept so onDestroy can dismiss it if it is still
     * showing.
     */
    private Dialog errorDialog;
    /**
     * Credentials from the last enable attempt, reused when the server asks for a verification
     * code. Each credential path clears the other, so at most one is set when onActivityResult
     * reads them.
     */
    private String securityPassword;
    private Signature securitySignature;
    /**
     * Ad id returned by CreateOtcAdTask and sent by both enable calls; set to empty when the reply
     * carries no id.
     */
    private String adId;

    static final int TRADE_TYPE_BUY_CODE = 1;
    static final int TRADE_TYPE_SELL_CODE = 2;
    static final int TRADE_TYPE_OTHER_CODE = 3;

    public static final String TRADE_TYPE_EXTRA = "trade_type";
    public static final String IS_EDIT_AD_EXTRA = "is_edit_ad";
    public static final String AD_EXTRA = "ad";

    /**
     * Opens a blank create form for the given direction. The int becomes a TradeType through
     * TradeType.fromValue in onCreate, which falls back to BUY when the extra is absent.
     */
    public static void startWithTradeType(Context context, int tradeType) {
        Intent intent = new Intent(context, OTCCreateAdActivity.class);
        intent.putExtra(TRADE_TYPE_EXTRA, tradeType);
        context.startActivity(intent);
    }

    /**
     * Opens the form with an ad to edit. On Lollipop and later it starts with a scene transition,
     * which casts the context to BaseActivity, so callers there must pass such an activity. isEdit
     * decides in onCreate whether the ad's values are echoed and whether submit sends its id.
     */
    public static void startForEdit(Context context, boolean isEdit, OTCAd ad) {
        Intent intent = new Intent(context, OTCCreateAdActivity.class);
        intent.putExtra(AD_EXTRA, ad);
        intent.putExtra(IS_EDIT_AD_EXTRA, isEdit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((BaseActivity) context).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    // 汇率，价格
    private Map<String, Double> tickerPrices = new HashMap<>();
    /**
     * Market whose last ticker price drives the float price; applyPair, applyMarkets and the
     * market popup all set it.
     */
    private MarketConfig currentMarket;
    /**
     * Market used for the reference price in fixed mode. applyPair and applyMarkets set it
     * together with currentMarket, but the market popup changes only currentMarket, so the two can
     * differ after a pick.
     */
    private MarketConfig anchorMarket;
    /**
     * Coin name of the selected pair, sent with both rank queries and with the create request.
     */
    private String coinSymbol;
    private OTCPair selectedPair = null;
    /**
     * Float-mode unit price in the selected currency, formatted to four decimals by
     * updateFloatPrice. It feeds the float rank query, the maximum-money hint and the sell-side
     * minimum check in submit; editing seeds it with the ad's saved price.
     */
    private String currentPrice;
    private String anchorPrice;
    /**
     * Payment types from the create config for the current direction and currency. Selection state
     * lives on each element, which payWayAdapter, updateUnionpaySelection and getSelectedPayments
     * all read or write.
     */
    private List<OTCPayment.PaymentTypeDao> paymentTypes = new ArrayList<>();
    /**
     * Last amount-times-price results for fixed and float mode, written by updateMaxMoneyHint and
     * read by submit as the ceiling for a sell ad's maximum per-order money. Each stays 0 until
     * both of its factors have been filled in once.
     */
    private double fixedMaxMoney;
    private double floatMaxMoney;
    // 第一次进入加载，编辑状态回显，添加状态忽略
    private boolean firstLoad = true;
    // 再次进入页面时跳过限制列表的重新加载
    private boolean skipNextLoad = false;

    // UI
    @Retention(RetentionPolicy.SOURCE)
    @interface AdFieldMarker {
    }

    //币种选择弹窗
    private PopupHelper currencyPopup;
    //币对选择弹窗
    private PopupHelper coinPopup;
    //可用市场弹窗
    private PopupHelper marketPopup;
    //限制选项弹窗
    private PopupHelper limitPopup;
    private RecyclerView currencyRecycler;
    private RecyclerView coinRecycler;
    private CurrencyAdapter currencyAdapter;
    private CoinPairAdapter coinAdapter;
    private CreateAdSelectMarketAdapter marketAdapter;
    private LimitOptionAdapter limitOptionAdapter;
    private OTCCreateAdPayWayAdapter payWayAdapter;
    private OTCCreateAdLimitAdapter limitAdapter;

    public static final int PRICE_TYPE_FLOAT = 1;
    public static final int PRICE_TYPE_FIXED = 2;
    private InputFilter[] filters2;
    private InputFilter[] filters4;
    private DecimalInputFilter decimalFilter2;
    private DecimalInputFilter decimalFilter4;
    /**
     * PRICE_TYPE_FLOAT or PRICE_TYPE_FIXED. Several methods read the selected state of the two
     * price tabs instead of this field, so onClickedOpenMethod changes both together.
     */
    private int priceType;
    /**
     * PROFIT_TYPE_PERCENT or PROFIT_TYPE_PRICE: whether the margin input is a percentage of the
     * market price or an absolute amount added to the converted price.
     */
    private int profitType;
    public static final int PROFIT_TYPE_PERCENT = 1;
    public static final int PROFIT_TYPE_PRICE = 2;
    private OTCAd editAd;
    public static final String KYC_LIMIT_KEY = "kycLimit";
    public static final String ORDER_TIMES_LIMIT_KEY = "orderTimesLimit";
    public static final String ORDER_AMOUNT_LIMIT_KEY = "orderAmountLimit";
    public static final String PAY_TIME_LIMIT_KEY = "payTimeLimit";
    public static final String RELEASE_TIME_LIMIT_KEY = "releaseTimeLimit";
    public static final String BLACK_LIMIT_KEY = "blackLimit";
    /**
     * Counterparty limit options from the create config. Each carries an id matched against the
     * six limit keys above and a selected position that applyUserLimits and the limit popup set
     * and submit sends.
     */
    private List<OTCLimitDao> limits = new ArrayList<>();
    private EditText[] inputFields;
    /**
     * Inputs checked by allInputsFilled. It is assigned only in applyPair, so it stays null until
     * a pair with currencies has been applied.
     */
    private EditText[] requiredInputs;
    private boolean isEditing;

    /**
     * Reads the launch extras first because the direction, price type and profit type set here
     * decide the toolbar title and the initial tab state in initViews. When editing, all three
     * come from the ad and the direction extra is ignored; a new ad starts in float mode with a
     * percentage margin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_create_ad);
        ButterKnife.bind(this);
        tradeType = TradeType.fromValue(getIntent().getIntExtra(TRADE_TYPE_EXTRA, TradeType.BUY.getValue()));
        isEditing = getIntent().getBooleanExtra(IS_EDIT_AD_EXTRA, false);
        editAd = (OTCAd) getIntent().getSerializableExtra(AD_EXTRA);
        if (isEditing) {
            // The ad stores its direction as a string, parsed here with Integer.valueOf, so a
            // non-numeric value throws NumberFormatException.
            tradeType = TradeType.fromValue(Integer.valueOf(editAd.getDirection()));
            priceType = editAd.getPriceType();
            profitType = editAd.getProfitType();
        } else {
            priceType = PRICE_TYPE_FLOAT;
            profitType = PROFIT_TYPE_PERCENT;
        }
        mToolbar = UiUtils.setupToolbar(this, isEditing ? R.string.edit_ad : (tradeType == TradeType.BUY ? R.string.create_bug_ad : R.string.create_sell_ad), true, true);
        //获取币种信息
        try {
            // Reads the pair list cached under the task's name so the form can fill without a
            // request. A missing entry, or one that parses to null, falls back to loadPairList;
            // malformed JSON clears the whole cache and loads nothing.
            String content = CacheManager.getInstance().getCache("GetOTCPairTask");
            if (!UiUtils.isEmpty(content)) {
                OTCPairDao otcPairDao = new Gson().fromJson(content, OTCPairDao.class);
                if (otcPairDao != null) {
                    pairs = otcPairDao.getList();
                    // An empty cached list returns from onCreate here, so initViews does not run
                    // in that case.
                    if (pairs == null || pairs.isEmpty()) {
                        return;
                    }
                    // applyPair runs before initViews, so text it puts into the inputs when
                    // editing is set before initViews installs the decimal input filters, which
                    // apply only to later edits.
                    applyPair();
                } else {
                    loadPairList();
                }
            } else {
                loadPairList();
            }
        } catch (JsonSyntaxException exception) {
            // Only JsonSyntaxException is caught; it is printed and the cache wiped so the next
            // launch requests the list again.
            exception.printStackTrace();
            CacheManager.getInstance().clearCache();
        }
        initViews();
    }

    /**
     * Only sell ads refresh here: the available balance, which may have changed on the transfer
     * screen, and, once the first config has loaded, the payment types. skipNextLoad makes that
     * reload keep the user's current limit choices.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tradeType == TradeType.SELL) {
            refreshAvailableBalance();
            //再次进入该页面时只刷新支付方式
            if (!firstLoad) {
                skipNextLoad = true;
                loadCreateConfig();
            }
        }
    }

    /**
     * Dismisses the bind-email dialog submitAd may have left open, then hides the keyboard tied to
     * the amount field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        UiUtils.hideSoftInput(this, mAmount);
    }

    /**
     * Builds the static parts of the form. It depends on priceType, profitType and tradeType from
     * onCreate, and it creates payWayAdapter and limitAdapter, which the config callback and the
     * limit popup later fill.
     */
    private void initViews() {
        showCheckboxState();
        mRvPayment.setLayoutManager(new LinearLayoutManager(this));
        payWayAdapter = new OTCCreateAdPayWayAdapter(this);
        mRvPayment.setAdapter(payWayAdapter);
        // Nested scrolling is off so the list moves with the page; its height is set explicitly by
        // the expand and collapse animations.
        mRvPayment.setNestedScrollingEnabled(false);
        // Two shared filter arrays: two decimal places for money bounds and percent margins, four
        // for prices and amount margins. updateFloatUnit swaps the margin field between them
        // whenever the unit changes.
        decimalFilter2 = new DecimalInputFilter(DecimalInputFilter.DEFAULT_MAX_VALUE, 2);
        filters2 = new InputFilter[]{decimalFilter2};
        decimalFilter4 = new DecimalInputFilter(DecimalInputFilter.DEFAULT_MAX_VALUE, 4);
        filters4 = new InputFilter[]{decimalFilter4};
        mRvLimit.setLayoutManager(new LinearLayoutManager(this));
        limitAdapter = new OTCCreateAdLimitAdapter(this);
        mRvLimit.setAdapter(limitAdapter);
        mRvLimit.setNestedScrollingEnabled(false);

        if (priceType == PRICE_TYPE_FLOAT) {
            mFloatPriceType.setSelected(true);
        } else {
            mFixedPriceType.setSelected(true);
        }
        if (profitType == PROFIT_TYPE_PERCENT) {
            mFloatUnitPercent.setSelected(true);
        } else {
            mFloatUnitPrice.setSelected(true);
        }
        // Applies visibility for the initial tabs; both calls also re-set the amount text so the
        // maximum-money hint is recomputed.
        updatePriceTypeVisibility();
        updateFloatUnit();

        // A buy ad floats below the market and hides the transfer link; a sell ad floats above it
        // and shows the link that moves coins into the OTC wallet.
        if (tradeType == TradeType.BUY) {
            mFloatStatus.setText(getResources().getString(R.string.price_decrease));
            mAmountType.setText(R.string.exchange_buy_amount);
            mLayoutTransfer.setVisibility(View.INVISIBLE);
            mProtectPriceText.setText(getResources().getString(R.string.protect_price_buy));
            mProtectPrice.setHint(getResources().getString(R.string.hint_protect_price_buy));
        } else {
            mFloatStatus.setText(getResources().getString(R.string.price_increase));
            mAmountType.setText(getResources().getString(R.string.exchange_sell_amount));
            mLayoutTransfer.setVisibility(View.VISIBLE);
            mProtectPriceText.setText(getResources().getString(R.string.protect_price_sell));
            mProtectPrice.setHint(getResources().getString(R.string.hint_protect_price_sell));
        }
        mConfirm.setText(isEditing ? R.string.confirm_deit : R.string.confirm_create);
        //不同输入有不同过滤
        mFixedPrice.setFilters(filters4);
        mFloatPercent.setFilters(profitType == PROFIT_TYPE_PERCENT ? filters2 : filters4);
        mMinMoney.setFilters(filters2);
        mMaxMoney.setFilters(filters2);
        mProtectPrice.setFilters(filters4);
        // Coin amounts accept up to six decimal places, more than any other field.
        InputFilter[] filters = new InputFilter[]{new DecimalInputFilter(DecimalInputFilter.DEFAULT_MAX_VALUE, 6)};
        mAmount.setFilters(filters);
        //焦点事件
        inputFields = new EditText[]{
                mFixedPrice,
                mFloatPercent,
                mAmount,
                mMinMoney,
                mMaxMoney,
                mProtectPrice
        };
        // All six inputs share focusListener, which outlines the focused input's surrounding
        // layout.
        for (EditText inputField : inputFields) {
            inputField.setOnFocusChangeListener(focusListener);
        }
        //各项弹窗
        mCurrencyLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showCurrencyPopup();
            }
        });
        mCoinLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showCoinPopup();
            }
        });
        mMarketLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showMarketPopup();
            }
        });
        // The analytics event is logged after submit returns, whether or not validation passed.
        mConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submit();
                Analytics.logEvent(Analytics.OTC_CATEGORY, Analytics.OTC_CREATE_AD_CONFIRM, "");
            }
        });
        // Opens the wallet transfer screen for the selected coin; on return, onResume refreshes
        // the balance for sell ads. Nothing happens before a pair is chosen.
        mTransfer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (selectedPair != null) {
                    CoinDao coinDao = new CoinDao();
                    coinDao.setCoin(selectedPair.getCoinId());
                    coinDao.setToken(selectedPair.getTokenId());
                    coinDao.setName(selectedPair.getCoin());
                    TransferWalletActivity.startWithCoin(OTCCreateAdActivity.this, "wallet_to_otc", coinDao);
                }
            }
        });
        // Visibility decides the direction; collapse sets the list GONE only when its fade ends,
        // so a tap during the fade counts it as still visible.
        mLayoutPayment.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (mRvPayment.getVisibility() == View.VISIBLE) {
                    collapsePaymentList();
                } else {
                    expandPaymentList();
                }
            }
        });
        // Flips the counterparty-limit switch. getLimitPosition checks this selected state, so
        // turning it off makes every limit submit as 0 while the chosen options stay stored in
        // limits.
        mLayoutOppositeLimit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                mCheckboxOppositeLimit.setSelected(!mCheckboxOppositeLimit.isSelected());
                if (mCheckboxOppositeLimit.isSelected()) {
                    mCheckboxOppositeLimit.setTextColor(getResources().getColor(R.color.blue));
                    mCheckboxOppositeLimit.setText("{bk-verify}");
                    mCheckboxText.setText(R.string.tip_notification_opened);
                    mCheckboxText.setTextColor(getResources().getColor(R.color.blue));
                    expandLimitList();
                } else {
                    mCheckboxOppositeLimit.setTextColor(getResources().getColor(UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.bk_bt18)));
                    mCheckboxOppositeLimit.setText("{un-check}");
                    mCheckboxText.setText(R.string.tip_notification_closed);
                    mCheckboxText.setTextColor(getResources().getColor(UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.text_secondary)));
                    collapseLimitList();
                }
            }
        });
        // A row tap opens the option popup for that row's index in limits.
        limitAdapter.setOnLimitClickListener(new OTCCreateAdLimitAdapter.OnLimitClickListener() {
            @Override
            public void onLimitClick(int index) {
                showLimitPopup(index);
            }
        });
    }

    /**
     * Shows the limit switch as on only when editing an ad that has limits, i.e. isUserNoLimit is
     * false. With no ad the view's layout state is left as it is.
     */
    private void showCheckboxState() {
        if (editAd != null) {
            if (isEditing && !editAd.isUserNoLimit()) {
                mCheckboxOppositeLimit.setSelected(true);
                mCheckboxOppositeLimit.setTextColor(getResources().getColor(R.color.blue));
                mCheckboxOppositeLimit.setText("{bk-verify}");
                mCheckboxText.setText(R.string.tip_notification_opened);
                mCheckboxText.setTextColor(getResources().getColor(R.color.blue));
            } else {
                mCheckboxOppositeLimit.setSelected(false);
            }
        }
    }

    /**
     * 按编辑的广告回显对方限制选项
     */
    private void applyUserLimits() {
        // Copies each of the ad's saved limit values into the option with the matching id; ids
        // outside the six known keys keep the server's default. Nothing happens when limits or the
        // ad's user limit are missing.
        if (limits == null || limits.isEmpty() || editAd == null || editAd.getUserLimit() == null) {
            return;
        }
        for (OTCLimitDao limitDao : limits) {
            switch (limitDao.getId()) {
                case KYC_LIMIT_KEY:
                    limitDao.setSelectedPosition(editAd.getUserLimit().getKycLimit());
                    break;
                case ORDER_TIMES_LIMIT_KEY:
                    limitDao.setSelectedPosition(editAd.getUserLimit().getOrderTimesLimit());
                    break;
                case ORDER_AMOUNT_LIMIT_KEY:
                    limitDao.setSelectedPosition(editAd.getUserLimit().getOrderAmountLimit());
                    break;
                case RELEASE_TIME_LIMIT_KEY:
                    limitDao.setSelectedPosition(editAd.getUserLimit().getReleaseTimeLimit());
                    break;
                case PAY_TIME_LIMIT_KEY:
                    limitDao.setSelectedPosition(editAd.getUserLimit().getPayTimeLimit());
                    break;
                case BLACK_LIMIT_KEY:
                    limitDao.setSelectedPosition(editAd.getUserLimit().getBlackLimit());
                    break;

            }
        }
    }

    /**
     * Grows the list from 0 to 60dp per payment type, e.g. three types give 180dp, while rotating
     * the arrow from 180 to 360 degrees over 300ms. Visibility is set before the animator starts
     * so the first frames are drawn.
     */
    private void expandPaymentList() {
        if (paymentTypes != null) {
            final ValueAnimator animator = animateHeight(mRvPayment, 0, UiUtils.dp2px(paymentTypes.size() * 60));
            mRvPayment.setVisibility(View.VISIBLE);
            animator.start();
            //icon动画
            AnimationUtils2.rotate(mShowPaymentIcon, 180,
                    360, 300);
        }
    }

    /**
     * Shrinks the height and fades the list out in parallel, both over 300ms, and rotates the
     * arrow back from 0 to 180 degrees.
     */
    private void collapsePaymentList() {
        if (paymentTypes != null) {
            final ValueAnimator animator = animateHeight(mRvPayment, UiUtils.dp2px(paymentTypes.size() * 60), 0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            //动画时间
            alphaAnimation.setDuration(300);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRvPayment.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mRvPayment.startAnimation(alphaAnimation);
            animator.start();
            //icon动画
            AnimationUtils2.rotate(mShowPaymentIcon, 0,
                    180, 300);
        }

    }

    /**
     * Same grow animation as the payment list, with 68dp per limit row and no icon rotation;
     * collapseLimitList mirrors collapsePaymentList.
     */
    private void expandLimitList() {
        if (limits != null) {
            final ValueAnimator animator = animateHeight(mRvLimit, 0, UiUtils.dp2px(limits.size() * 68));
            mRvLimit.setVisibility(View.VISIBLE);
            animator.start();
        }
    }

    private void collapseLimitList() {
        if (limits != null) {
            final ValueAnimator animator = animateHeight(mRvLimit, UiUtils.dp2px(limits.size() * 68), 0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            //动画时间
            alphaAnimation.setDuration(300);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRvLimit.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mRvLimit.startAnimation(alphaAnimation);
            animator.start();
        }
    }

    //动态改变展开的列表高度
    private ValueAnimator animateHeight(final ViewGroup view, int startValue, int endValue) {
        // Returns an unstarted 300ms animator that writes each interpolated int into the view's
        // layout height, letting callers set visibility or start a fade first. The end height is
        // the caller's row count times a row size, not a measured height.
        final ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (view != null) {
                    int heightValue = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = heightValue;
                    view.setLayoutParams(layoutParams);
                }
            }
        });
        animator.setDuration(300);
        return animator;
    }

    //获取币种可用的支付方式与限制
    private void loadCreateConfig() {
        // Fetches payment types and counterparty limits for the current direction and the currency
        // text in mCurrency, so selectCurrency sets that text before calling here.
        GetOTCCreateConfigTask.execute(String.valueOf(tradeType.getValue()), mCurrency.getText().toString().trim(), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, Object object) {
                handleCreateConfig(resultCode, errorMessage, (GetOTCCreateConfigTask.OTCCreateConfig) object);
            }

            public void handleCreateConfig(int resultCode, String errorMessage, GetOTCCreateConfigTask.OTCCreateConfig object) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(OTCCreateAdActivity.this, errorMessage);
                } else {
                    if (object != null) {
                        // skipNextLoad is a one-shot flag from onResume: that reload keeps the
                        // current limits and clears the flag, so only the payment types are
                        // replaced.
                        if (!skipNextLoad) {
                            limits = object.getLimit();
                            //第一次编辑回显加载时的限制
                            if (isEditing && firstLoad) {
                                applyUserLimits();
                                if (!editAd.isUserNoLimit()) {
                                    expandLimitList();
                                }
                            }
                            limitAdapter.setData(limits);
                        } else {
                            skipNextLoad = false;
                        }
                        // firstLoad becomes false after the first successful reply with a body,
                        // which is what lets onResume start its payment-only refresh.
                        if (firstLoad) {
                            firstLoad = false;
                        }
                        //卖单的收款方式必须有一个
                        if (tradeType == TradeType.SELL && (object.getTypes() == null || object.getTypes().isEmpty())) {
                            // A sell ad with no payment type set up cannot go on: this dialog
                            // cannot be cancelled and either opens the payment method list or
                            // closes the screen. paymentTypes keeps its previous value in this
                            // case.
                            Dialog dialog = BKDialogManager.showDialog(OTCCreateAdActivity.this, getResources().getString(R.string.title_not_set_payment_method),
                                    getResources().getString(R.string.msg_set_payment_method),
                                    new String[]{
                                            getResources().getString(R.string.go_to_set_payment_method),
                                            getResources().getString(R.string.think)},
                                    new DialogInterface.OnClickListener[]{
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    OTCPaymentModeListActivity.start(OTCCreateAdActivity.this);
                                                    dialog.dismiss();
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                    dialog.dismiss();
                                                }
                                            }},
                                    R.color.blue,
                                    AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white : R.color.color_BB1);//取消和确定字样变色
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                        } else {
                            //支付方式
                            paymentTypes = object.getTypes();
                            //编辑时，选中该广告的支付方式
                            if (isEditing && editAd.getPayments() != null && paymentTypes != null) {
                                //先清空选择
                                for (OTCPayment.PaymentTypeDao payment : paymentTypes) {
                                    payment.setSelected(false);
                                }
                                // When editing, selection is rebuilt from the ad: every type is
                                // cleared, then each non-empty saved type is matched by its type
                                // string. This runs on every config load, so a reload in edit mode
                                // selects the ad's types again.
                                for (String payment : editAd.getPayments()) {
                                    if (!UiUtils.isEmpty(payment)) {
                                        for (OTCPayment.PaymentTypeDao payment1 : paymentTypes) {
                                            if (payment.equals(payment1.getType())) {
                                                payment1.setSelected(true);
                                            }
                                        }
                                    }
                                }
                            }
                            payWayAdapter.setData(paymentTypes);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Shows the spendable balance of the selected coin, which needs a pair with a coin id. A
     * failed call shows 0 plus the coin name and toasts the error.
     */
    private void refreshAvailableBalance() {
        if (selectedPair != null && !UiUtils.isEmpty(selectedPair.getCoinId())) {
            GetOTCCurrentCoinBalanceTask.execute(0, selectedPair.getCoinId(), selectedPair.getTokenId(), "1", new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int resultCode, String errorMessage, Object object) {
                    handleBalance(resultCode, errorMessage, (GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao) object);
                }

                public void handleBalance(int resultCode, String errorMessage, GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao object) {
                    if (Result.isFail(resultCode)) {
                        mAvailableAmount.setText(getString(R.string.exchange_available1) + " 0 " + (UiUtils.isEmpty(selectedPair.getCoin()) ? "" : selectedPair.getCoin()));
                        UiUtils.showToast(OTCCreateAdActivity.this, errorMessage);
                    } else if (object != null) {
                        mAvailableAmount.setText(getString(R.string.exchange_available1) + " " + NumberUtils.stripZeros(NumberUtils.toPlainString(object.getAvailable())) + " " + (UiUtils.isEmpty(selectedPair.getCoin()) ? "" : selectedPair.getCoin()));
                    }
                }
            }, null);
        }
    }

    /**
     * Handles the price-type and profit-unit tabs, keeping each pair mutually exclusive. Switching
     * the unit clears the margin input, so a value typed as a percent is never read as an amount,
     * or the reverse.
     */
    @OnClick({R.id.fixed_price_type, R.id.float_price_type, R.id.float_unit_percent, R.id.float_unit_price})
    public void onClickedOpenMethod(View v) {
        switch (v.getId()) {
            case R.id.fixed_price_type:
                if (!mFixedPriceType.isSelected()) {
                    mFixedPriceType.setSelected(true);
                    mFloatPriceType.setSelected(false);
                }
                priceType = PRICE_TYPE_FIXED;
                updatePriceTypeVisibility();
                break;
            case R.id.float_price_type:
                if (!mFloatPriceType.isSelected()) {
                    mFloatPriceType.setSelected(true);
                    mFixedPriceType.setSelected(false);
                }
                priceType = PRICE_TYPE_FLOAT;
                updatePriceTypeVisibility();
                break;
            case R.id.float_unit_percent:
                if (!mFloatUnitPercent.isSelected()) {
                    mFloatUnitPercent.setSelected(true);
                    mFloatUnitPrice.setSelected(false);
                }
                profitType = PROFIT_TYPE_PERCENT;
                mFloatPercent.setText("");
                updateFloatUnit();
                break;
            case R.id.float_unit_price:
                if (!mFloatUnitPrice.isSelected()) {
                    mFloatUnitPrice.setSelected(true);
                    mFloatUnitPercent.setSelected(false);
                }
                profitType = PROFIT_TYPE_PRICE;
                mFloatPercent.setText("");
                updateFloatUnit();
                break;
        }
    }

    /**
     * Switches between the float layout (market, margin, protect price, computed price and rank)
     * and the fixed layout (fixed price, reference price and its rank), driven by the float tab's
     * selected state.
     */
    private void updatePriceTypeVisibility() {
        if (mFloatPriceType.isSelected()) {
            mLayoutProtectPrice1.setVisibility(View.VISIBLE);
            mLayoutFixedPriceType1.setVisibility(View.GONE);
            mMarketLayout1.setVisibility(View.VISIBLE);
            mLayoutFloatPercent1.setVisibility(View.VISIBLE);
            mPrice.setVisibility(View.VISIBLE);
            mPredictPrice.setVisibility(View.VISIBLE);
            mNewPrice.setVisibility(View.GONE);
            mRank.setVisibility(View.VISIBLE);
            mFixedRank.setVisibility(View.GONE);
            mFloatUnitLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutProtectPrice1.setVisibility(View.GONE);
            mLayoutFixedPriceType1.setVisibility(View.VISIBLE);
            mMarketLayout1.setVisibility(View.GONE);
            mLayoutFloatPercent1.setVisibility(View.GONE);
            mPrice.setVisibility(View.GONE);
            mRank.setVisibility(View.GONE);
            mFixedRank.setVisibility(View.VISIBLE);
            mPredictPrice.setVisibility(View.GONE);
            mNewPrice.setVisibility(View.VISIBLE);
            mFloatUnitLayout.setVisibility(View.GONE);
        }
        // Setting the amount to its own text fires amountWatcher, so the maximum-money hint is
        // recomputed for the price mode just chosen. setText puts the cursor back at the start,
        // hence the move to the end.
        mAmount.setText(mAmount.getText());
        if (!UiUtils.isEmpty(mAmount.getText().toString())) {
            mAmount.setSelection(mAmount.getText().length());
        }
    }

    /**
     * Sets the unit to % or to the currency text on the amount tab, and swaps the margin filter:
     * two decimals for a percent, four for an amount. The amount re-set below again forces a hint
     * refresh.
     */
    private void updateFloatUnit() {
        if (mFloatUnitPercent.isSelected()) {
            mFloatUnit.setText("%");
            mFloatPercent.setHint(R.string.hint_float_percent);
        } else {
            mFloatUnit.setText(mFloatUnitPrice.getText());
            mFloatPercent.setHint(R.string.hint_float_price);
        }
        mFloatPercent.setFilters(profitType == PROFIT_TYPE_PERCENT ? filters2 : filters4);
        mAmount.setText(mAmount.getText());
        if (!UiUtils.isEmpty(mAmount.getText().toString())) {
            mAmount.setSelection(mAmount.getText().length());
        }
    }

    /**
     * Computes amount times unit price, e.g. amount 0.5 at fixed price 40000 gives 20000, stores
     * it for submit, shows it in the hint for sell ads, and passes it to updateUnionpaySelection.
     * Fixed mode uses the typed price, float mode currentPrice; with either factor empty the
     * generic hint shows and the stored value is left as it was.
     */
    private void updateMaxMoneyHint() {
        //可售数量 * 固定/实时价格 一个有空则不预算最大值
        if (mFixedPriceType.isSelected()) {
            if (UiUtils.isEmpty(mAmount.getText().toString()) || UiUtils.isEmpty(mFixedPrice.getText().toString())) {
                mMaxMoney.setHint(getResources().getString(R.string.hint_input_max_price));
            } else {
                fixedMaxMoney = NumberUtils.parseDouble(mFixedPrice.getText().toString(), 0.0) * NumberUtils.parseDouble(mAmount.getText().toString(), 0.0);
                if (tradeType == TradeType.SELL) {
                    mMaxMoney.setHint(String.format(getResources().getString(R.string.hint_input_sell_max_price), NumberUtils.stripZeros(AmountFormatter.format(fixedMaxMoney, 2))));
                } else {
                    mMaxMoney.setHint(getResources().getString(R.string.hint_input_max_price));
                }
                updateUnionpaySelection(fixedMaxMoney);
            }
        } else {
            if (UiUtils.isEmpty(mAmount.getText().toString()) || UiUtils.isEmpty(currentPrice)) {
                mMaxMoney.setHint(getResources().getString(R.string.hint_input_max_price));
            } else {
                floatMaxMoney = NumberUtils.parseDouble(currentPrice, 0.0) * NumberUtils.parseDouble(mAmount.getText().toString(), 0.0);
                if (tradeType == TradeType.SELL) {
                    mMaxMoney.setHint(String.format(getResources().getString(R.string.hint_input_sell_max_price), NumberUtils.stripZeros(AmountFormatter.format(floatMaxMoney, 2))));
                } else {
                    mMaxMoney.setHint(getResources().getString(R.string.hint_input_max_price));
                }
                updateUnionpaySelection(floatMaxMoney);
            }
        }
    }

    /**
     * 按换算后的最大金额自动选中或取消银联支付
     */
    private void updateUnionpaySelection(double maxMoney) {
        // Selects the payment type with id unionpay when maxMoney times the currentMarket rate for
        // the chosen currency is at least 10000, and clears it below that; e.g. 20000 at rate 1
        // selects it, 5000 clears it. Without a current market nothing changes; otherwise the
        // adapter is given the list again so the new state shows.
        if (currentMarket == null) {
            return;
        }
        double rate = PriceConverter.getRate(currentMarket.market_id, mCurrency.getText().toString().toUpperCase());
        if (paymentTypes != null) {
            for (OTCPayment.PaymentTypeDao payment : paymentTypes) {
                if ("unionpay".equals(payment.getType())) {
                    if (maxMoney * rate < 10000.0) {
                        payment.setSelected(false);
                    } else {
                        payment.setSelected(true);
                    }
                }
            }
            if (payWayAdapter != null) {
                payWayAdapter.setData(paymentTypes);
            }
        }
    }

    /**
     * Derives the float price from currentMarket's last ticker price. Percent mode scales it: last
     * 100 with margin 2 gives 98 for a buy ad, 102 for a sell ad, then times cnyPrice over
     * currencyPrice. Amount mode converts the market price first and adds the margin after: last
     * 100 at ratio 7 with margin 5 gives 705 for a sell ad, 695 for a buy ad.
     */
    private void updateFloatPrice(String percent) {
        if (tickerPrices == null || currentMarket == null) {
            return;
        }
        if (tickerPrices.containsKey(currentMarket.market_id)) {
            double lastPrice = tickerPrices.get(currentMarket.market_id);
            double totalPrice;
            double totalProfit = 0;
            //按比例或按金额浮动
            if (profitType == PROFIT_TYPE_PERCENT) {
                if (tradeType == TradeType.BUY) {
                    totalPrice = lastPrice * (1 - NumberUtils.parseDouble(percent, 0.0) / 100);
                } else {
                    totalPrice = lastPrice * (1 + NumberUtils.parseDouble(percent, 0.0) / 100);
                }
            } else {
                if (tradeType == TradeType.BUY) {
                    totalProfit = 0 - NumberUtils.parseDouble(percent, 0.0);
                } else {
                    totalProfit = 0 + NumberUtils.parseDouble(percent, 0.0);
                }
                totalPrice = lastPrice + totalProfit;
            }
            //市场计价币与所选法币的汇率
            double currencyPrice = PriceConverter.getRate(currentMarket.market_id, currentMarket.currency);
            double cnyPrice = PriceConverter.getRate(currentMarket.market_id, mCurrency.getText().toString().toUpperCase());
            // A zero rate for the market's own currency would divide by zero, so the price and
            // rank labels are blanked instead.
            if (currencyPrice == 0) {
                mPrice.setText("");
                mRank.setText("");
            } else {
                // The result, at four decimals, refreshes the maximum hint, the price label and
                // the rank; every keystroke in the margin field therefore sends a rank request.
                if (profitType == PROFIT_TYPE_PERCENT) {
                    currentPrice = AmountFormatter.format(totalPrice * (cnyPrice / currencyPrice), 4);
                } else {
                    currentPrice = AmountFormatter.format(NumberUtils.add(totalProfit, lastPrice * (cnyPrice / currencyPrice)), 4);
                }
                //根据价格修改UnionPay支付方式
                updateMaxMoneyHint();
                //显示最新价格
                mPrice.setText(String.format("%1$s %2$s", getResources().getString(R.string.price), NumberUtils.stripZeros(currentPrice)));
                //查询价格排名
                loadFloatRank();
            }
        } else {
            mPrice.setText("");
            mRank.setText("");
        }
    }

    //参考市场的最新价格换算为所选法币
    private void updateNewPrice() {
        // Shows anchorMarket's last price converted to the selected currency at two decimals, e.g.
        // last 100 at ratio 7 gives 700, with the currency symbol. A market with no ticker or a
        // zero rate blanks this label and the fixed rank.
        if (tickerPrices == null || anchorMarket == null) {
            return;
        }
        if (tickerPrices.containsKey(anchorMarket.market_id)) {
            double lastPrice = tickerPrices.get(anchorMarket.market_id);
            //市场计价币与所选法币的汇率
            double currencyPrice = PriceConverter.getRate(anchorMarket.market_id, anchorMarket.currency);
            double cnyPrice = PriceConverter.getRate(anchorMarket.market_id, mCurrency.getText().toString().toUpperCase());
            if (currencyPrice == 0) {
                mNewPrice.setText("");
                mFixedRank.setText("");
            } else {
                anchorPrice = AmountFormatter.format(lastPrice * (cnyPrice / currencyPrice), 2);
                mNewPrice.setText(String.format(getResources().getString(R.string.new_price), anchorMarket.name, Currency.fromCode(mCurrency.getText().toString().toUpperCase()).getSymbol(), NumberUtils.stripZeros(anchorPrice)));
            }
        } else {
            mNewPrice.setText("");
            mFixedRank.setText("");
        }
    }

    /**
     * Gives the focused input's wrapper the blue-border background and restores the plain one on
     * blur; inputs are matched by view id.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == mFixedPrice.getId()) {
                mLayoutFixedPriceType.setBackgroundResource(hasFocus ? UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.border_bg_round_bar_blue) : UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.exchange_bar_bg_buy));
            } else if (v.getId() == mFloatPercent.getId()) {
                mLayoutFloatPercent.setBackgroundResource(hasFocus ? UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.border_bg_round_bar_blue) : UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.exchange_bar_bg_buy));
            } else if (v.getId() == mAmount.getId()) {
                mLayoutAmount.setBackgroundResource(hasFocus ? UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.border_bg_round_bar_blue) : UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.exchange_bar_bg_buy));
            } else if (v.getId() == mMinMoney.getId()) {
                mLayoutMinMoney.setBackgroundResource(hasFocus ? UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.border_bg_round_bar_blue) : UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.exchange_bar_bg_buy));
            } else if (v.getId() == mMaxMoney.getId()) {
                mLayoutMaxMoney.setBackgroundResource(hasFocus ? UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.border_bg_round_bar_blue) : UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.exchange_bar_bg_buy));
            } else if (v.getId() == mProtectPrice.getId()) {
                mLayoutProtectPrice.setBackgroundResource(hasFocus ? UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.border_bg_round_bar_blue) : UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.exchange_bar_bg_buy));
            }
        }
    };

    /**
     * Attached to each required input in applyPair; every edit recomputes whether the confirm
     * button is enabled.
     */
    private TextWatcher buttonStateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //根据输入框状态，更改提交按钮状态
            mConfirm.setEnabled(allInputsFilled());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Rejects percent margins above 100 by restoring the text captured in beforeTextChanged, e.g.
     * typing 0 after 100 brings back 100. The restore fires this watcher again with the old text,
     * which passes and updates the price. Amount margins have no ceiling here.
     */
    private TextWatcher floatPercentWatcher = new TextWatcher() {
        String previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //比例超过100时恢复原输入
            if (profitType == PROFIT_TYPE_PERCENT && NumberUtils.parseDouble(s.toString(), 0.0) > 100.0) {
                mFloatPercent.setText(previousText);
                mFloatPercent.setSelection(mFloatPercent.getText().toString().length());
            } else {//比例或金额变化
                updateFloatPrice(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Empty text or a bare 0 shows the rank label with no number instead of querying; any other
     * text queries the rank for that price. The maximum hint is refreshed either way.
     */
    private TextWatcher fixedPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入变化时查询固定价格排名
            if (UiUtils.isEmpty(s.toString().trim()) || "0".equals(s.toString().trim())) {
                mFixedRank.setText(String.format("%1$s #%2$s", getResources().getString(R.string.rank), ""));
            } else {
                loadFixedRank();
            }
            updateMaxMoneyHint();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * An amount change only moves the maximum-money hint and the stored maximum that submit checks
     * against.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateMaxMoneyHint();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * True when every required input has non-blank text, skipping the one that does not apply: the
     * protect price in fixed mode and the fixed price in float mode. The margin field is not in
     * the list, so it never disables the button.
     */
    private boolean allInputsFilled() {
        //输入框筛选掉不相关的
        for (EditText input : requiredInputs) {
            boolean ignoreCheck = false;
            if (input == mProtectPrice && mFixedPriceType.isSelected()) {
                ignoreCheck = true;
            }
            if (input == mFixedPrice && !mFixedPriceType.isSelected()) {
                ignoreCheck = true;
            }
            if (ignoreCheck) continue;
            boolean hasContent = !UiUtils.isEmpty(input.getText().toString().trim());
            if (!hasContent) {
                return false;
            }
        }
        return true;
    }

    /**
     * 选中当前币对并初始化相关数据
     */
    private void applyPair() {
        // When editing, picks the last pair whose coin equals the ad's coin, otherwise the first
        // pair. If editing finds no match, selectedPair stays null and the rest of the method is
        // skipped.
        if (isEditing) {
            if (!UiUtils.isEmpty(editAd.getCoin())) {
                for (OTCPair pair : pairs) {
                    if (editAd.getCoin().equals(pair.getCoin())) {
                        selectedPair = pair;
                    }
                }
            }
        } else {
            selectedPair = pairs.get(0);
        }
        if (selectedPair != null) {
            coinSymbol = selectedPair.getCoin();
            mCoin.setText(String.format(" %1$s (%2$s)", selectedPair.getCoin(), selectedPair.getTitle()));
            mCoinUnit.setText(selectedPair.getCoin());
            // Currency is the ad's own when editing, else the pair's first; selectCurrency also
            // starts loadCreateConfig. A pair without currencies skips markets, tickers, watchers
            // and the edit echo.
            if (selectedPair.getCurrencies() != null && !selectedPair.getCurrencies().isEmpty()) {
                //编辑时用广告的法币，否则用币对的第一个法币
                selectCurrency(isEditing ? editAd.getCurrency() : selectedPair.getCurrencies().get(0).getCurrency());
                //法币数据
                collectCurrencies(selectedPair.getCurrencies());
                //市场数据
                MarketConfigs marketConfigs = AppPreferences.getInstance().getMarketConfigs();
                markets.clear();
                // Only market ids known to the saved MarketConfigs are kept.
                for (String id : selectedPair.getMarkets()) {
                    MarketConfig config = marketConfigs.getItem(id);
                    if (config != null) {
                        markets.add(config);
                    }
                }
                if (markets != null && !markets.isEmpty()) {
                    // Editing restores the ad's anchor market even if it is not in this pair's
                    // list; an id unknown to MarketConfigs falls back to the first listed market.
                    if (isEditing) {
                        currentMarket = marketConfigs.getItem(editAd.getAnchorMarketId());
                        anchorMarket = currentMarket;
                    } else {
                        currentMarket = markets.get(0);
                        anchorMarket = currentMarket;
                    }
                    if (anchorMarket == null) {
                        currentMarket = markets.get(0);
                        anchorMarket = currentMarket;
                    }
                    if (currentMarket != null) {
                        mMarket.setText(currentMarket.name);
                    }
                }
                //市场最新价格
                loadTickers();
                //输入变化监听
                requiredInputs = new EditText[]{
                        mFixedPrice,
                        mAmount,
                        mMinMoney,
                        mMaxMoney,
                        mProtectPrice
                };
                // Watchers are attached only here, once currency and market are set. Picking
                // another pair goes through applyPairSelection, which adds none, so each watcher
                // is attached at most once.
                for (EditText input : requiredInputs) {
                    input.addTextChangedListener(buttonStateWatcher);
                }
                mFloatPercent.addTextChangedListener(floatPercentWatcher);
                mFixedPrice.addTextChangedListener(fixedPriceWatcher);
                mAmount.addTextChangedListener(amountWatcher);
                //根据广告回显
                if (isEditing) {
                    // The echo sets text after the watchers are attached, so it triggers the float
                    // price, rank and maximum-hint updates. The saved profit rate is shown without
                    // sign, times 100 in percent mode, e.g. 0.025 shows 2.5; the direction
                    // supplies the sign again in updateFloatPrice.
                    currentPrice = editAd.getPrice() + "";
                    if (profitType == PROFIT_TYPE_PERCENT) {
                        mFloatPercent.setText(NumberUtils.stripZeros(AmountFormatter.format(Math.abs(editAd.getProfitRate()) * 100, 2)));
                    } else {
                        mFloatPercent.setText(NumberUtils.stripZeros(AmountFormatter.format(Math.abs(editAd.getProfitRate()), 4)));
                    }
                    mPrice.setText(String.format("%1$s %2$s", getResources().getString(R.string.price), NumberUtils.stripZeros(AmountFormatter.format(editAd.getPrice(), 4))));
                    mAmount.setText(NumberUtils.stripZeros(NumberUtils.toPlainString(editAd.getStock() + "")));
                    mMinMoney.setText(NumberUtils.stripZeros(NumberUtils.toPlainString(editAd.getLowerLimit() + "")));
                    mMaxMoney.setText(NumberUtils.stripZeros(NumberUtils.toPlainString(editAd.getUpperLimit() + "")));
                    mProtectPrice.setText(NumberUtils.stripZeros(NumberUtils.toPlainString(editAd.getSafePrice() + "")));
                    mFixedPrice.setText(NumberUtils.stripZeros(NumberUtils.toPlainString(editAd.getStaticPrice() + "")));
                }
            }
            // Balance is fetched only for sell ads, which spend the user's coin.
            if (tradeType == TradeType.SELL) {
                refreshAvailableBalance();
            }
        }
    }

    /**
     * Asks where currentPrice would rank among ads for this coin, currency and direction, and
     * shows the answer as #n. loadFixedRank sends the typed fixed price instead.
     */
    private void loadFloatRank() {
        GetPriceRankTask.execute(coinSymbol, mCurrency.getText().toString(), String.valueOf(tradeType.getValue()), NumberUtils.formatRequestValue(currentPrice), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, Object object) {
                handleFloatRank(resultCode, errorMessage, (GetPriceRankTask.PriceRankDao) object);
            }

            public void handleFloatRank(int resultCode, String errorMessage, GetPriceRankTask.PriceRankDao object) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(OTCCreateAdActivity.this, errorMessage);
                } else {
                    if (object != null) {
                        mRank.setText(String.format("%1$s #%2$d", getResources().getString(R.string.rank), object.getRank()));
                    }
                }
            }
        }, null);
    }

    private void loadFixedRank() {
        GetPriceRankTask.execute(coinSymbol, mCurrency.getText().toString(), String.valueOf(tradeType.getValue()), NumberUtils.formatRequestValue(mFixedPrice.getText().toString().trim()), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, Object object) {
                handleFixedRank(resultCode, errorMessage, (GetPriceRankTask.PriceRankDao) object);
            }

            public void handleFixedRank(int resultCode, String errorMessage, GetPriceRankTask.PriceRankDao object) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(OTCCreateAdActivity.this, errorMessage);
                } else {
                    if (object != null) {
                        mFixedRank.setText(String.format("%1$s #%2$d", getResources().getString(R.string.rank), object.getRank()));
                    }
                }
            }
        }, null);
    }

    /**
     * Network fallback for the pair list; a failed or empty reply leaves the form without a pair.
     */
    private void loadPairList() {
        GetOTCPairTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, Object object) {
                handlePairList(resultCode, errorMessage, (OTCPairDao) object);
            }

            public void handlePairList(int resultCode, String errorMessage, OTCPairDao object) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(OTCCreateAdActivity.this, errorMessage);
                } else {
                    if (object != null) {
                        pairs = object.getList();
                        if (pairs == null || pairs.isEmpty()) {
                            return;
                        }
                        applyPair();
                    }
                }
            }
        }, null);
    }

    /**
     * Applies a pair picked in the coin popup. Unlike applyPair it always takes the pair's first
     * currency and markets; a pair without currencies updates the coin labels but keeps the
     * previous currency and markets.
     */
    private void applyPairSelection(OTCPair pair) {
        coinSymbol = pair.getCoin();
        mCoin.setText(String.format(" %1$s (%2$s)", pair.getCoin(), pair.getTitle()));
        mCoinUnit.setText(pair.getCoin());
        if (pair.getCurrencies() == null || pair.getCurrencies().isEmpty()) {
            return;
        }
        selectCurrency(pair.getCurrencies().get(0).getCurrency());
        collectCurrencies(pair.getCurrencies());
        applyMarkets(pair.getMarkets());
    }


    /**
     * Rebuilds the names shown in the currency popup; an empty or null list leaves the old names
     * in place.
     */
    private void collectCurrencies(List<OTCCurrency> availableCurrencies) {
        if (availableCurrencies == null || availableCurrencies.isEmpty()) {
            return;
        }
        currencyNames.clear();
        for (int i = 0; i < availableCurrencies.size(); i++) {
            currencyNames.add(availableCurrencies.get(i).getCurrency());
        }
    }

    /**
     * Puts the currency on every label that carries it, recomputes both prices and reloads the
     * config, since payment types depend on the currency. Empty input changes nothing.
     */
    private void selectCurrency(String selected) {
        if (UiUtils.isEmpty(selected)) {
            return;
        }
        //界面上多处显示法币
        mCurrency.setText(selected);
        mCoinUnit2.setText(selected);
        mMinCurrency.setText(selected);
        mMaxCurrency.setText(selected);
        mFloatUnitPrice.setText(selected);
        mProtectCurrency.setText(selected);
        //根据法币和市场改数据
        updateFloatPrice(mFloatPercent.getText().toString());
        updateNewPrice();
        //切换法币时更改收付方式
        loadCreateConfig();
    }

    /**
     * Rebuilds markets from the ids and resets current and anchor market to the first one, then
     * reloads tickers. With no known market the previous current market is kept.
     */
    private void applyMarkets(List<String> availableMarkets) {
        MarketConfigs marketConfigs = AppPreferences.getInstance().getMarketConfigs();
        markets.clear();
        for (String id : availableMarkets) {
            MarketConfig config = marketConfigs.getItem(id);
            if (config != null) {
                markets.add(config);
            }
        }
        if (markets != null && !markets.isEmpty()) {
            currentMarket = markets.get(0);
            anchorMarket = currentMarket;
            if (currentMarket != null) {
                mMarket.setText(currentMarket.name);
            }
        }
        loadTickers();
    }

    /**
     * Joins the market ids with commas, e.g. 12 and 15 become 12,15, and requests their last
     * prices; a null entry ends the method without a request. The reply replaces tickerPrices,
     * keyed by market id, and recomputes both prices; a failure blanks the price and rank labels
     * but keeps the old map.
     */
    public void loadTickers() {
        String marketsName = "";
        for (int i = 0; i < markets.size(); i++) {
            if (markets.get(i) == null) {
                return;
            } else if (i != markets.size() - 1) {
                marketsName += markets.get(i).market_id + ",";
            } else {
                marketsName += markets.get(i).market_id;
            }
        }
        GetOTCTickerPriceTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, Object object) {
                handleTickers(resultCode, errorMessage, (GetOTCTickerPriceTask.OTCTicker) object);
            }

            public void handleTickers(int resultCode, String errorMessage, GetOTCTickerPriceTask.OTCTicker object) {
                if (object == null || Result.isFail(resultCode)) {
                    UiUtils.showToast(OTCCreateAdActivity.this, errorMessage);
                    mPrice.setText("");
                    mRank.setText("");
                    mNewPrice.setText("");
                    mFixedRank.setText("");
                } else {
                    tickerPrices.clear();
                    for (int i = 0; i < object.getList().size(); i++) {
                        GetOTCTickerPriceTask.OTCTicker.Ticker item = object.getList().get(i);
                        tickerPrices.put(item.getId(), item.getLast());
                    }
                    updateFloatPrice(mFloatPercent.getText().toString());
                    updateNewPrice();
                }
            }
        }, marketsName, null);
    }

    /**
     * Enables the just-created ad with either a password or a signature. Each special result code
     * opens the screen that resolves it; a verification request is remembered in pendingVerifyCode
     * and answered through request code 2 in onActivityResult.
     */
    private void submitAd(String password, Signature signature) {
        ManagerOtcAdTask.execute(password, signature, 0, null, null, 1, adId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, Object object) {
                handleSubmitAd(resultCode, errorMessage, (ResultDao) object);
            }

            public void handleSubmitAd(int resultCode, String errorMessage, ResultDao object) {
                if (Result.isSuccess(resultCode)) {
                    UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.msg_success);
                    finish();
                } else if (Result.isNeedSetSecurityPassword(resultCode)) {
                    SetupSecurityPasswordActivity.start(OTCCreateAdActivity.this);
                } else if (Result.isNeedSetPaymentMethod(resultCode)) {
                    OtcNavigator.goToPaymentSettings(OTCCreateAdActivity.this);
                } else if (Result.isNeedOtcAvailableBalance(resultCode)) {
                    // Insufficient OTC balance hands over the selected coin's ids so the balance
                    // can be topped up.
                    OtcNavigator.handleInsufficientBalance(true, OTCCreateAdActivity.this, selectedPair.getCoinId(), selectedPair.getTokenId(), selectedPair.getCoin());
                } else if (Result.isNeedBindPhone(resultCode)) {
                    BindPhoneActivity.startForResult(OTCCreateAdActivity.this, 1);
                } else if (Result.isNeedVerifyCode(resultCode)) {
                    pendingVerifyCode = resultCode;
                    VerifyCodeActivity.start(OTCCreateAdActivity.this, resultCode, 2);
                } else if (Result.isVerifyCodeError(resultCode)) {
                    UiUtils.showToast(OTCCreateAdActivity.this, errorMessage);
                    VerifyCodeActivity.launchWithExtras(OTCCreateAdActivity.this, true, countTime, pendingVerifyCode, 2);
                } else if (Result.isNeedBindEmail(resultCode)) {
                    EmailActivity.start(OTCCreateAdActivity.this, "", false);
                } else if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                    // Kept in errorDialog so onDestroy can dismiss it; both of its buttons close
                    // this screen.
                    errorDialog = UiUtils.showBindEmailDialog(OTCCreateAdActivity.this, errorMessage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    UiUtils.showToast(OTCCreateAdActivity.this, errorMessage);
                }
            }
        }, this);
    }

    /**
     * Repeats the enable call with the code type and codes from the verification screen; a wrong
     * code reopens it with the saved countdown and the original request code.
     */
    private void submitAdWithVerify(String secretPassword, Signature ecSignature, int codetype, String verifyCode, String GaCode) {
        ManagerOtcAdTask.execute(secretPassword, ecSignature, codetype, verifyCode, GaCode, 1, adId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object object) {
                handleVerifyAd(code, message, (ResultDao) object);
            }

            public void handleVerifyAd(int code, String message, ResultDao data) {
                if (Result.isSuccess(code)) {
                    UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.msg_success);
                    finish();
                } else if (Result.isVerifyCodeError(code)) {
                    UiUtils.showToast(OTCCreateAdActivity.this, message);
                    VerifyCodeActivity.launchWithExtras(OTCCreateAdActivity.this, true, countTime, pendingVerifyCode, 2);
                } else if (Result.isUserVerifyFail(code)) {
                    UiUtils.showUserVerifyFailed(OTCCreateAdActivity.this);
                } else {
                    UiUtils.showResultToast(OTCCreateAdActivity.this, R.string.msg_success, message);
                }
            }
        }, this);
    }

    /**
     * Hides the keyboard, then shows a bottom sheet listing currencyNames with the window dimmed
     * to half; dismissing restores full alpha. Picking a currency runs selectCurrency and closes
     * the sheet. A new popup and adapter are built on each open.
     */
    private void showCurrencyPopup() {
        UiUtils.hideSoftInput(this, mAmount);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_otc_crate_ad_currency, null);
        currencyPopup = new PopupHelper.Builder(this)
                .setView(contentView)
                .setSize(BtckanApplication.mScreenWidth, DimenUtils.dp2px(BtckanApplication.getAppContext(), 280))
                .enableBackgroundDark(true)
                .setBackgroundDarkAlpha(0.5f)
                .setFocusable(true)
                .setAnimationStyle(R.style.pop_animation_fromBottom)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        UiUtils.setWindowAlpha(OTCCreateAdActivity.this, 1.0f);
                    }
                })
                .create()
                .showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        if (currencyPopup.getContentView() != null) {
            currencyRecycler = (RecyclerView) currencyPopup.getContentView().findViewById(R.id.currency_rv);
            View close = currencyPopup.getContentView().findViewById(R.id.close);
            close.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    currencyPopup.dismiss();
                }
            });
            currencyRecycler.setLayoutManager(new LinearLayoutManager(this));
            ListDividerDecoration decoration = new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, 2, UiUtils.getThemeResource(this, R.attr.divider_default));
            decoration.setStartPadding(UiUtils.dp2px(15));
            currencyRecycler.addItemDecoration(decoration);
            currencyAdapter = new CurrencyAdapter(this);
            currencyRecycler.setAdapter(currencyAdapter);
            currencyAdapter.setData(currencyNames);
            currencyAdapter.setOnCurrencySelectedListener(new CurrencyAdapter.OnCurrencySelectedListener() {
                @Override
                public void onCurrencySelected(String selectedCurrency) {
                    selectCurrency(selectedCurrency);
                    if (currencyPopup != null) {
                        currencyPopup.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Same bottom sheet for the pair list, with the coin row outlined while it is open. Picking a
     * pair sets selectedPair, reapplies labels, currency and markets, and refreshes the balance.
     */
    private void showCoinPopup() {
        UiUtils.hideSoftInput(this, mAmount);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_otc_crate_ad_coin, null);
        coinPopup = new PopupHelper.Builder(this)
                .setView(contentView)
                .setSize(BtckanApplication.mScreenWidth, DimenUtils.dp2px(BtckanApplication.getAppContext(), 280))
                .enableBackgroundDark(true)
                .setBackgroundDarkAlpha(0.5f)
                .setFocusable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        UiUtils.setWindowAlpha(OTCCreateAdActivity.this, 1.0f);
                        mCoinLayout.setBackgroundResource(UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.exchange_bar_bg_buy));
                    }
                })
                .create()
                .showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        mCoinLayout.setBackgroundResource(UiUtils.getThemeResource(this, R.attr.border_bg_round_bar_blue));
        if (coinPopup.getContentView() != null) {
            coinRecycler = (RecyclerView) coinPopup.getContentView().findViewById(R.id.coin_rv);
            View close = coinPopup.getContentView().findViewById(R.id.close);
            close.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    coinPopup.dismiss();
                }
            });
            coinRecycler.setLayoutManager(new LinearLayoutManager(this));
            ListDividerDecoration decoration = new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, 2, UiUtils.getThemeResource(this, R.attr.divider_default));
            decoration.setStartPadding(UiUtils.dp2px(15));
            coinRecycler.addItemDecoration(decoration);
            coinAdapter = new CoinPairAdapter(this);
            coinRecycler.setAdapter(coinAdapter);
            coinAdapter.setData(pairs);
            coinAdapter.setOnPairSelectedListener(new CoinPairAdapter.OnPairSelectedListener() {
                @Override
                public void onPairSelected(OTCPair calledPair) {
                    if (calledPair != null) {
                        selectedPair = calledPair;
                        applyPairSelection(calledPair);
                        refreshAvailableBalance();
                    }
                    if (coinPopup != null) {
                        coinPopup.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Taller sheet listing the pair's markets with their ticker prices in the chosen currency.
     * Picking one changes only currentMarket and recomputes the float price; the anchor market and
     * tickers stay as they were.
     */
    private void showMarketPopup() {
        UiUtils.hideSoftInput(this, mAmount);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_otc_crate_ad_market, null);
        marketPopup = new PopupHelper.Builder(this)
                .setView(contentView)
                .setSize(BtckanApplication.mScreenWidth, DimenUtils.dp2px(BtckanApplication.getAppContext(), 460))
                .enableBackgroundDark(true)
                .setBackgroundDarkAlpha(0.5f)
                .setFocusable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        UiUtils.setWindowAlpha(OTCCreateAdActivity.this, 1.0f);
                        mMarketLayout.setBackgroundResource(UiUtils.getThemeResource(OTCCreateAdActivity.this, R.attr.exchange_bar_bg_buy));
                    }
                })
                .create()
                .showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        mMarketLayout.setBackgroundResource(UiUtils.getThemeResource(this, R.attr.border_bg_round_bar_blue));
        if (marketPopup.getContentView() != null) {
            popupMarketRecycler = (RecyclerView) marketPopup.getContentView().findViewById(R.id.market_rv);
            TextView tip = (TextView) marketPopup.getContentView().findViewById(R.id.ad_market_pair);
            tip.setText(getResources().getString(R.string.ad_market_pair, coinSymbol, mCurrency.getText().toString().toUpperCase()));
            View close = marketPopup.getContentView().findViewById(R.id.close);
            close.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    marketPopup.dismiss();
                }
            });
            popupMarketRecycler.setLayoutManager(new LinearLayoutManager(this));
            ListDividerDecoration decoration = new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, 2, UiUtils.getThemeResource(this, R.attr.divider_default));
            decoration.setStartPadding(UiUtils.dp2px(15));
            popupMarketRecycler.addItemDecoration(decoration);
            marketAdapter = new CreateAdSelectMarketAdapter(this);
            popupMarketRecycler.setAdapter(marketAdapter);
            marketAdapter.setTickerPrices(tickerPrices);
            marketAdapter.setData(markets, mCurrency.getText().toString().toUpperCase());
            marketAdapter.setOnMarketSelectedListener(new CreateAdSelectMarketAdapter.OnMarketSelectedListener() {
                @Override
                public void onMarketSelected(MarketConfig calledMarket) {
                    if (calledMarket != null) {
                        currentMarket = calledMarket;
                        mMarket.setText(calledMarket.name);
                        updateFloatPrice(mFloatPercent.getText().toString());
                    }
                    if (marketPopup != null) {
                        marketPopup.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Lists the options of the limit at adapterPosition in limits, titled with that limit's name.
     */
    private void showLimitPopup(int adapterPosition) {
        UiUtils.hideSoftInput(this, mAmount);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_otc_crate_ad_limit, null);
        limitPopup = new PopupHelper.Builder(this)
                .setView(contentView)
                .setSize(BtckanApplication.mScreenWidth, DimenUtils.dp2px(BtckanApplication.getAppContext(), 280))
                .enableBackgroundDark(true)
                .setBackgroundDarkAlpha(0.5f)
                .setFocusable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        UiUtils.setWindowAlpha(OTCCreateAdActivity.this, 1.0f);
                    }
                })
                .create()
                .showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        if (limitPopup.getContentView() != null || limits == null) {
            TextView tip = (TextView) limitPopup.getContentView().findViewById(R.id.title);
            tip.setText(limits.get(adapterPosition).getTitle());
            popupLimitRecycler = (RecyclerView) limitPopup.getContentView().findViewById(R.id.limit_rv);
            View close = limitPopup.getContentView().findViewById(R.id.close);
            close.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    limitPopup.dismiss();
                }
            });
            popupLimitRecycler.setLayoutManager(new LinearLayoutManager(this));
            ListDividerDecoration decoration = new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, 2, UiUtils.getThemeResource(this, R.attr.divider_default));
            decoration.setStartPadding(UiUtils.dp2px(15));
            popupLimitRecycler.addItemDecoration(decoration);
            limitOptionAdapter = new LimitOptionAdapter(this);
            popupLimitRecycler.setAdapter(limitOptionAdapter);
            limitOptionAdapter.setData(limits.get(adapterPosition).getValues());
            limitOptionAdapter.setOnOptionSelectedListener(new LimitOptionAdapter.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(OTCLimitDao.OTCLimitContent selectedOption) {
                    // Stores the chosen option's value, not its row index, as the selected
                    // position, and redraws the limit list with it.
                    limits.get(adapterPosition).setSelectedPosition(selectedOption.getValue());
                    limitAdapter.setData(limits);
                    if (limitPopup != null) {
                        limitPopup.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Validates in order and stops at the first failure with a toast: both money bounds present,
     * minimum not above maximum, sell bounds within stock value, protect price in float mode,
     * payment types present with one selected, login, and a market in float mode. A missing
     * payment list opens the payment settings instead.
     */
    private void submit() {
        if (UiUtils.isEmpty(mMinMoney.getText().toString().trim())) {
            UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.hint_input_min_price);
            return;
        }
        if (UiUtils.isEmpty(mMaxMoney.getText().toString().trim())) {
            UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.hint_input_max_price);
            return;
        }
        // Compared as numbers, with unparsable text counting as 0: minimum 500 and maximum 300
        // fails.
        if (NumberUtils.parseDouble(mMinMoney.getText().toString().trim(), 0.0) > NumberUtils.parseDouble(mMaxMoney.getText().toString().trim(), 0.0)) {
            UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.msg_max_min_price);
            return;
        }
        if (priceType == PRICE_TYPE_FLOAT) {
            // A sell ad cannot ask more per order than its stock is worth: price 700 and amount 2
            // give 1400, so a minimum of 1500 fails. The maximum is checked against floatMaxMoney
            // from the last hint update rather than recomputed.
            if (tradeType == TradeType.SELL && NumberUtils.parseDouble(mMinMoney.getText().toString().trim(), 0.0) > NumberUtils.parseDouble(currentPrice, 0.0) * NumberUtils.parseDouble(mAmount.getText().toString().trim(), 0.0)) {
                UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.msg_min_stock);
                return;
            }
            if (tradeType == TradeType.SELL && NumberUtils.parseDouble(mMaxMoney.getText().toString().trim(), 0.0) > floatMaxMoney) {
                UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.msg_max_stock);
                return;
            }
        } else {
            // Same sell-side checks for fixed mode, using the typed fixed price and fixedMaxMoney.
            if (tradeType == TradeType.SELL && NumberUtils.parseDouble(mMinMoney.getText().toString().trim(), 0.0) > NumberUtils.parseDouble(mFixedPrice.getText().toString().trim(), 0.0) * NumberUtils.parseDouble(mAmount.getText().toString().trim(), 0.0)) {
                UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.msg_min_stock);
                return;
            }
            if (tradeType == TradeType.SELL && NumberUtils.parseDouble(mMaxMoney.getText().toString().trim(), 0.0) > fixedMaxMoney) {
                UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.msg_max_stock);
                return;
            }
        }
        if (priceType == PRICE_TYPE_FLOAT && UiUtils.isEmpty(mProtectPrice.getText().toString().trim())) {
            UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.msg_input_protect_price);
            return;
        }
        if (paymentTypes == null || paymentTypes.isEmpty()) {
            OtcNavigator.goToPaymentSettings(OTCCreateAdActivity.this);
            return;
        }
        if (payWayAdapter != null && payWayAdapter.getSelectedCount() < 1) {
            UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.msg_choose_only_one_payment);
            return;
        }
        if (!UiUtils.checkLogin(OTCCreateAdActivity.this, false)) {
            return;
        }
        // The request below sends, for float ads, the market id parsed as an int (-1 if it does
        // not parse), the margin divided by 100 in percent mode (2.5 becomes 0.025), the protect
        // price and fixed price 0; fixed ads send market -1, margin and protect price 0, and the
        // typed price. Buy ads send pay-time limit 0, sell ads release-time limit 0.
        if (priceType == PRICE_TYPE_FLOAT && currentMarket == null) {//固定价格不需要参考市场
            UiUtils.showToastRes(OTCCreateAdActivity.this, R.string.choose_market);
            return;
        }
        // Create otc ad
        CreateOtcAdTask.execute(
                isEditing,
                coinSymbol,
                mCurrency.getText().toString().trim(),
                tradeType.getValue(),
                priceType == PRICE_TYPE_FLOAT ? NumberUtils.parseInt(currentMarket.market_id, -1) : -1,
                priceType == PRICE_TYPE_FLOAT ? NumberUtils.formatRequestValue(NumberUtils.formatDouble(NumberUtils.parseDouble(mFloatPercent.getText().toString().trim(), 0.0) /
                        (profitType == PROFIT_TYPE_PERCENT ? 100 : 1))) : "0",
                profitType,
                NumberUtils.formatRequestValue(mMaxMoney.getText().toString().trim()),
                NumberUtils.formatRequestValue(mMinMoney.getText().toString().trim()),
                priceType == PRICE_TYPE_FLOAT ? NumberUtils.formatRequestValue(mProtectPrice.getText().toString().trim()) : "0",
                NumberUtils.formatRequestValue(mAmount.getText().toString().trim()),
                isEditing ? editAd.getId() : null,
                priceType,
                priceType == PRICE_TYPE_FLOAT ? "0" : NumberUtils.formatRequestValue(mFixedPrice.getText().toString().trim()),
                getSelectedPayments(),
                getLimitPosition(KYC_LIMIT_KEY),
                getLimitPosition(ORDER_TIMES_LIMIT_KEY),
                getLimitPosition(ORDER_AMOUNT_LIMIT_KEY),
                tradeType == TradeType.BUY ? 0 : getLimitPosition(PAY_TIME_LIMIT_KEY),
                tradeType == TradeType.BUY ? getLimitPosition(RELEASE_TIME_LIMIT_KEY) : 0,
                getLimitPosition(BLACK_LIMIT_KEY),
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int resultCode, String errorMessage, Object object) {
                        handleCreateAd(resultCode, errorMessage, (CreateOtcAdTask.CreateOtcAdDao) object);
                    }

                    // A reply with an ad id opens a dialog that cannot be cancelled: enabling now
                    // signs with the device and calls submitAd with no password, or on a signing
                    // failure opens the security-password dialog under request code 3. Choosing
                    // later closes the screen. A reply without an id empties adId and keeps the
                    // form open.
                    public void handleCreateAd(int resultCode, String errorMessage, CreateOtcAdTask.CreateOtcAdDao object) {
                        if (Result.isFail(resultCode)) {
                            UiUtils.showToast(OTCCreateAdActivity.this, errorMessage);
                        } else {
                            if (object == null) {
                                UiUtils.showToast(OTCCreateAdActivity.this, errorMessage);
                            } else {
                                if (!UiUtils.isEmpty(object.getAdvertisingId())) {
                                    adId = object.getAdvertisingId();
                                    Dialog dialog = BKDialogManager.showDialog(OTCCreateAdActivity.this,
                                            getString(R.string.finish_create_ad),
                                            getString(R.string.confirm_enable_ad),
                                            new String[]{
                                                    getString(R.string.putaway_soon),
                                                    getString(R.string.putaway_after)},
                                            new DialogInterface.OnClickListener[]{
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            SignatureVerifier.with(OTCCreateAdActivity.this).setCallback(new SignatureVerifier.SignatureCallback() {
                                                                @Override
                                                                public void onSignatureReady(Signature signature) {
                                                                    securitySignature = signature;
                                                                    securityPassword = null;
                                                                    submitAd(securityPassword, securitySignature);
                                                                }

                                                                @Override
                                                                public void onSignatureFailed() {
                                                                    securitySignature = null;
                                                                    SecurityPasswordDialog.show(OTCCreateAdActivity.this, 3, R.string.security_password_dialog_title);
                                                                }

                                                                @Override
                                                                public void onSignatureError(int code, String errorMessage) {
                                                                }
                                                            }).authenticate();
                                                        }
                                                    },
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            finish();
                                                        }
                                                    }
                                            },
                                            R.color.blue,
                                            AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white : R.color.color_BB1);//取消和确定字样变色
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                } else {
                                    adId = "";
                                }
                            }
                        }
                    }
                }, this);
    }

    //选择的支付方式字符串
    public String[] getSelectedPayments() {
        // Type ids of the selected payment types in list order; an empty array when the list is
        // null.
        if (paymentTypes == null) {
            return new String[0];
        } else {
            List<String> payments = new ArrayList<>();
            for (OTCPayment.PaymentTypeDao paymentTypeDao : paymentTypes) {
                if (paymentTypeDao.isSelected()) {
                    payments.add(paymentTypeDao.getType());
                }
            }
            return payments.toArray(new String[payments.size()]);
        }
    }

    //选择的限制选项 position
    public int getLimitPosition(String option) {
        // Returns the stored position for the limit with this id, or 0 when the id is empty, no
        // limits are loaded, the limit switch is off, or no limit has that id.
        if (UiUtils.isEmpty(option) || limits == null || limits.isEmpty() || !mCheckboxOppositeLimit.isSelected()) {
            return 0;
        } else {
            for (OTCLimitDao limitDao : limits) {
                if (option.equals(limitDao.getId())) {
                    return limitDao.getSelectedPosition();
                }
            }
            return 0;
        }
    }

    /**
     * Request code 2 returns the verification codes and countdown, 60 when absent. Request code 3
     * returns the security password and retries submitAd; cancelling that dialog closes the
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            countTime = data.getIntExtra("count_time", 60);
            // An empty password with a stored signature means enabling went through the signature
            // path, so a fresh signature is obtained without a prompt and sent with the codes;
            // otherwise the saved password is reused.
            if (UiUtils.isEmpty(securityPassword) && securitySignature != null) {
                SignatureVerifier.with(OTCCreateAdActivity.this).setCallback(new SignatureVerifier.SignatureCallback() {
                    @Override
                    public void onSignatureReady(Signature signature) {
                        securitySignature = signature;
                        securityPassword = null;
                        submitAdWithVerify(securityPassword, securitySignature, data.getIntExtra("type", 0), data.getStringExtra("code"), data.getStringExtra("gacode"));
                    }

                    @Override
                    public void onSignatureFailed() {
                    }

                    @Override
                    public void onSignatureError(int code, String errorMessage) {
                    }
                }).authenticateWithPrompt(false);
            } else {
                submitAdWithVerify(securityPassword, securitySignature, data.getIntExtra("type", 0), data.getStringExtra("code"), data.getStringExtra("gacode"));
            }
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            securityPassword = data.getStringExtra("password");
            submitAd(securityPassword, securitySignature);
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Routes touches to the base class's normalTouchEvent handling.
     */
    @Override
    protected boolean specialTouchEvent(MotionEvent ev) {
        return super.normalTouchEvent(ev);
    }
}
