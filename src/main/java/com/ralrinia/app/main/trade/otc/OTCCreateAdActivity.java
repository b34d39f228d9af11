package com.ralrinia.app.main.trade.otc;

import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.IntDef;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CreateAdSelectCoinAdapter;
import com.ralrinia.app.adapter.CreateAdSelectCurrencyAdapter;
import com.ralrinia.app.adapter.CreateAdSelectLimitAdapter;
import com.ralrinia.app.adapter.CreateAdSelectMarketAdapter;
import com.ralrinia.app.adapter.OTCCreateAdLimitAdapter;
import com.ralrinia.app.adapter.OTCCreateAdPayWayAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CreateOtcAdTask;
import com.ralrinia.app.protocol.btckan.GetOTCCreateConfigTask;
import com.ralrinia.app.protocol.btckan.GetOTCCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.GetOTCPairTask;
import com.ralrinia.app.protocol.btckan.GetOTCTickerPriceTask;
import com.ralrinia.app.protocol.btckan.GetPriceRankTask;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.ManagerOtcAdTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAd;
import com.ralrinia.app.protocol.btckan.common.dao.OTCCurrency;
import com.ralrinia.app.protocol.btckan.common.dao.OTCLimitDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.ralrinia.app.util.UIUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that holds all form state in fields. Edit mode is fixed once in onCreate from the
 * launching Intent and decides the pre-filled values, the default selections and the ad id passed
 * to the submit call.
 */
public class OTCCreateAdActivity extends BaseActivity {
    /**
     * Tradeable pairs, taken from the cached task response or from GetOTCPairTask; initCoinData
     * picks one from them and the coin popup lists them all.
     */
    private List<OTCPair> mOTCPairs = new ArrayList<>();
    /**
     * Currency codes of the selected pair, rebuilt by getCurrencyList and shown as the choices of
     * the currency popup.
     */
    private List<String> mCurrencyList = new ArrayList<>();
    /**
     * Reference markets of the selected pair, resolved through the local market config store; ids
     * with no stored config are skipped, so this list can be shorter than the pair's market ids.
     */
    private List<MarketPairConfig> mMarketList = new ArrayList<>();
    /**
     * Always replaced in onCreate: the Intent extra defaults to BUY, and in edit mode the ad's
     * direction wins, so this initial SELL never outlives onCreate.
     */
    private TradeType mTradeType = TradeType.SELL;
    /**
     * Request code given to BindPhoneActivity when enabling the ad reports that a phone must be
     * bound; onActivityResult only branches on GET_SECURITY_PASSWORD_REQUEST.
     */
    static final int BIND_PHONE_REQUEST = 1;
    /**
     * Intent extra keys: TRADE_TYPE carries a TradeType id, AD a serializable OTCAd and IS_EDIT_AD
     * the edit flag.
     */
    public static final String TRADE_TYPE = "trade_type";
    public static final String AD = "ad";
    public static final String IS_EDIT_AD = "is_edit_ad";
    /**
     * Ids of the limit entries in the config response. initUserLimitData, confirmData and
     * getSelectedLimitValue compare against the same literal strings rather than these constants,
     * so a renamed id must be changed in both places.
     */
    public static final String KYC_LIMIT = "kycLimit";
    public static final String ORDER_TIMES_LIMIT = "orderTimesLimit";
    public static final String ORDER_AMOUNT_LIMIT = "orderAmountLimit";
    public static final String PAY_TIME_LIMIT = "payTimeLimit";
    public static final String RELEASE_TIME_LIMIT = "releaseTimeLimit";
    public static final String BLACK_LIMIT = "blackLimit";
    public static final String FACEVERIFYTYPE = "faceVerifyType";
    /**
     * Ad being edited, set from the AD extra. Edit-mode paths read it without a null check, so
     * launching with IS_EDIT_AD true also requires AD.
     */
    private OTCAd mOtcAd;
    /**
     * Last traded price per market id from GetOTCTickerPriceTask. It is cleared and refilled on
     * each successful fetch, and the same map instance is handed to the market popup's adapter.
     */
    private Map<String, Double> mMarketPriceMap = new HashMap<>();
    /**
     * Coin symbol of the selected pair; sent to the price-rank requests and to CreateOtcAdTask.
     */
    private String mSelectedCoin;
    /**
     * Selected pair; stays null until initCoinData or the coin popup sets it, and the transfer
     * button and balance fetch do nothing while it is null.
     */
    private OTCPair mOtcPair = null;
    /**
     * Fields that checkAllEdit inspects. Assigned in initCoinData, so it stays null until pair
     * data is available.
     */
    private EditText[] editTexts;
    /**
     * Payment types from the create config. Each response brings new objects whose selected flags
     * payWayAdapter shows and getSelectedPayments reads.
     */
    private List<OTCPayment.PaymentTypeDao> mPaymentList = new ArrayList<>();
    /**
     * True until the first config response with a non-null result; it gates the edit-mode limit
     * prefill and whether onResume fetches the config again.
     */
    private boolean isFirstLoadPayment = true;
    /**
     * Set by onResume just before it fetches the config again, so that the response keeps the
     * user's current limit choices instead of replacing mLimitList; the response resets it.
     */
    private boolean isResume = false;
    /**
     * Limit entries from the create config; each entry's selected position holds the value the
     * user chose and is sent with the ad.
     */
    private List<OTCLimitDao> mLimitList = new ArrayList<>();
    private boolean mIsEditAd;
    /**
     * Ad id returned by CreateOtcAdTask and used by the enable request; set to an empty string
     * when the response carries no id.
     */
    private String mAdId;
    /**
     * Computed float-mode price, formatted to four decimals. It feeds the rank query, the
     * max-money hint and the minimum check in confirmData; in edit mode it is seeded from the ad's
     * stored price.
     */
    private String mRankPrice;

    /**
     * Source-retained IntDef so that lint can check ints passed as a price type; it adds nothing
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FLOAT_PRICE, FIXED_PRICE})
    @interface PriceType {}

    /**
     * FLOAT_PRICE follows a reference market's last price plus an offset, FIXED_PRICE uses the
     * typed static price; the chosen value is sent to CreateOtcAdTask as the price type.
     */
    public static final int FLOAT_PRICE = 1;
    public static final int FIXED_PRICE = 2;
    /**
     * Mirrors the selected pricing tab, but setViewCurrency also forces it from the currency, so
     * this and the tab selection must be kept in step.
     */
    private int mPriceType;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FLOAT_UNIT_PERCENT, FLOAT_UNIT_PRICE})
    @interface FloatUnitType {}

    /**
     * FLOAT_UNIT_PERCENT reads the float field as a percentage of the market price,
     * FLOAT_UNIT_PRICE as an absolute amount in the chosen currency.
     */
    public static final int FLOAT_UNIT_PERCENT = 1;
    public static final int FLOAT_UNIT_PRICE = 2;
    /**
     * Current float unit; decides the input filter, the offset formula in setRankInfo and the
     * divisor applied to the float value on submit.
     */
    private int mFloatUnitType;

    /**
     * Launches create mode; the Intent carries only the trade type id, so IS_EDIT_AD defaults to
     * false.
     */
    public static void startActivity(Context mContext, int tradeTypeId) {
        Intent intent = new Intent(mContext, OTCCreateAdActivity.class);
        intent.putExtra(TRADE_TYPE, tradeTypeId);
        mContext.startActivity(intent);
    }

    /**
     * Launches edit mode without TRADE_TYPE, because onCreate takes the direction from the ad. The
     * context is cast to BaseActivity for the scene transition, so the caller must be one.
     */
    public static void startActivity(Context mContext, boolean isEdit, OTCAd ad) {
        Intent intent = new Intent(mContext, OTCCreateAdActivity.class);
        intent.putExtra(AD, ad);
        intent.putExtra(IS_EDIT_AD, isEdit);
        mContext.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((BaseActivity) mContext).toBundle());
    }

    public TextView mTitle;
    public Toolbar mToolbar;
    public TextView mCoin;
    public TextView mMarket;
    public EditText mFloatPercent;
    public TextView mPrice;
    public TextView mRank;
    public EditText mAmount;
    public TextView mCoinUnit;
    public TextView mMinCurrency;

    public ViewGroup mLayoutProtectPrice1;
    public ViewGroup mLayoutFloatPercent1;
    public ViewGroup mMarketLayout1;
    public ViewGroup mLayoutFixedPriceType1;
    public ViewGroup mMarketLayout;

    public TextView mProtectCurrency;
    public TextView mMaxCurrency;
    public EditText mMaxMoney;
    public EditText mMinMoney;
    public EditText mProtectPrice;
    public EditText mFixedPrice;
    public TextView mFixedRank;
    public TextView mPredictPrice;
    public TextView mTransfer;
    public TextView mConfirm;
    public ViewGroup mContainer;
    public ViewGroup mCoinLayout;
    public ViewGroup mCurrencyLayout;
    private RecyclerView mCurrencyRv;
    private CreateAdSelectCurrencyAdapter mCurrencyAdapter;
    private RecyclerView mCoinRv;
    private CreateAdSelectCoinAdapter mCoinAdapter;
    private CreateAdSelectMarketAdapter mMarketAdapter;
    private RecyclerView mMarketRv;
    private CustomPopWindow mCurrencyPopupWindow;
    private CustomPopWindow mCoinPopupWindow;
    private CustomPopWindow mMarketPopupWindow;
    public TextView mCurrency;
    public TextView mFloatStatus;
    public TextView mAmountType;
    public ViewGroup mLayoutTransfer;
    public TextView mAvailableAmount;
    public ViewGroup mLayoutCheckProtectPrice;
    public TextView mProtectPriceText;
    public ViewGroup mLayoutFloatPercent;
    public ViewGroup mLayoutAmount;
    public ViewGroup mLayoutMinMoney;
    public ViewGroup mLayoutMaxMoney;
    public ViewGroup mLayoutProtectPrice;
    /**
     * Inputs that get the focus border handler; mFixedPrice and mFloatPercent are in it, unlike
     * editTexts.
     */
    private EditText[] mFocusEditTexts;
    public TextView mFloatPriceType;
    public TextView mFixedPriceType;
    public ViewGroup mLayoutFixedPriceType;
    public TextView mNewPrice;
    public TextView mCoinUnit2;
    public RecyclerView mRvPayment;
    public ViewGroup mLayoutPayment;
    private OTCCreateAdPayWayAdapter payWayAdapter;
    public ViewGroup mLayoutOppositeLimit;
    public IconTextView mCheckboxOppositeLimit;
    public RecyclerView mRvLimit;
    public TextView mCheckboxText;
    public IconTextView mShowPaymentIcon;
    /**
     * Shared filter instances: the variant built with 2 serves percent, min and max money; the one
     * built with 4 serves fixed price, protect price and the float field in price mode.
     */
    private CoinInputFilter floatPercentFilter;
    private CoinInputFilter floatPercentFilter4;
    private InputFilter[] floatPercentFilters;
    private InputFilter[] floatPercentFilters4;
    public ViewGroup mFloatUnitLayout;
    private CreateAdSelectLimitAdapter mSelectedLimitAdapter;
    private RecyclerView mLimitRV;
    private CustomPopWindow mLimitPopupWindow;
    private OTCCreateAdLimitAdapter limitAdapter;
    public TextView mFloatUnitPercent;
    public TextView mFloatUnitPrice;
    public TextView mFloatUnit;
    public TextView mNoticeContent;
    private Dialog mVerifyEmailDialog;
    private Dialog myDialog;
    /**
     * mSelectedMarket is the reference market for float pricing and changes with the market popup;
     * mFixedMarket is set only when the market list is built and drives the latest-price line in
     * fixed mode.
     */
    private MarketPairConfig mSelectedMarket;
    private MarketPairConfig mFixedMarket;

    /**
     * One enable attempt uses either a Signature from BkChecker or a password from
     * SecurityPasswordDialog; the paths that set one clear the other.
     */
    private Signature mSignature;
    private String mSecurityPassword;
    /**
     * Request code for SecurityPasswordDialog; onActivityResult enables the ad on OK and closes
     * the screen on cancel.
     */
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every view is bound before the Intent is read because the cache path below can run
        // initCoinData right away, and that writes into these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_create_ad);
        mTitle = findViewById(R.id.title);
        mToolbar = findViewById(R.id.toolbar);
        mCoin = findViewById(R.id.coin);
        mMarket = findViewById(R.id.market);
        mFloatPercent = findViewById(R.id.float_percent);
        mPrice = findViewById(R.id.price);
        mRank = findViewById(R.id.rank);
        mAmount = findViewById(R.id.amount);
        mCoinUnit = findViewById(R.id.coin_unit);
        mMinMoney = findViewById(R.id.min_money);
        mMinCurrency = findViewById(R.id.min_currency);
        mMaxMoney = findViewById(R.id.max_money);
        mMaxCurrency = findViewById(R.id.max_currency);
        mProtectPrice = findViewById(R.id.protect_price);
        mProtectCurrency = findViewById(R.id.protect_currency);
        mConfirm = findViewById(R.id.confirm);
        mContainer = findViewById(R.id.container);
        mCoinLayout = findViewById(R.id.coin_layout);
        mMarketLayout = findViewById(R.id.market_layout);
        mCurrencyLayout = findViewById(R.id.currency_layout);
        mCurrency = findViewById(R.id.currency);
        mFloatStatus = findViewById(R.id.float_status);
        mAmountType = findViewById(R.id.amount_type);
        mLayoutTransfer = findViewById(R.id.layout_transfer);
        mTransfer = findViewById(R.id.transfer);
        mAvailableAmount = findViewById(R.id.available_amount);
        mProtectPriceText = findViewById(R.id.protect_price_text);
        mLayoutCheckProtectPrice = findViewById(R.id.layout_check_protect_price);
        mLayoutFloatPercent = findViewById(R.id.layout_float_percent);
        mLayoutAmount = findViewById(R.id.layout_amount);
        mLayoutMinMoney = findViewById(R.id.layout_min_money);
        mLayoutMaxMoney = findViewById(R.id.layout_max_money);
        mLayoutProtectPrice = findViewById(R.id.layout_protect_price);
        mFloatPriceType = findViewById(R.id.float_price_type);
        mFixedPriceType = findViewById(R.id.fixed_price_type);
        mLayoutFixedPriceType = findViewById(R.id.layout_fixed_price_type);
        mLayoutProtectPrice1 = findViewById(R.id.layout_protect_price_1);
        mLayoutFixedPriceType1 = findViewById(R.id.layout_fixed_price_type1);
        mMarketLayout1 = findViewById(R.id.market_layout1);
        mLayoutFloatPercent1 = findViewById(R.id.layout_float_percent1);
        mNewPrice = findViewById(R.id.new_price);
        mCoinUnit2 = findViewById(R.id.coin_unit2);
        mFixedPrice = findViewById(R.id.fixed_price);
        mFixedRank = findViewById(R.id.fixed_rank);
        mPredictPrice = findViewById(R.id.predict_price);
        mRvPayment = findViewById(R.id.rv_payment);
        mLayoutPayment = findViewById(R.id.layout_payment);
        mLayoutOppositeLimit = findViewById(R.id.layout_opposite_limit);
        mCheckboxOppositeLimit = findViewById(R.id.checkbox_opposite_limit);
        mCheckboxText = findViewById(R.id.checkbox_text);
        mRvLimit = findViewById(R.id.rv_limit);
        mShowPaymentIcon = findViewById(R.id.show_payment_icon);
        mFloatUnitLayout = findViewById(R.id.float_unit_layout);
        mFloatUnitPercent = findViewById(R.id.float_unit_percent);
        mFloatUnitPrice = findViewById(R.id.float_unit_price);
        mFloatUnit = findViewById(R.id.float_unit);
        mNoticeContent = findViewById(R.id.notice_content);

        // The Intent's type id is used in create mode; without the extra this falls back to BUY.
        mTradeType = TradeType.fromId(getIntent().getIntExtra(TRADE_TYPE, TradeType.BUY.getId()));
        mIsEditAd = getIntent().getBooleanExtra(IS_EDIT_AD, false);
        mOtcAd = (OTCAd) getIntent().getSerializableExtra(AD);
        // In edit mode the ad's direction string is parsed with Integer.valueOf, so it must be
        // numeric, and the pricing mode and float unit come from the ad; new ads start with float
        // pricing in percent.
        if (mIsEditAd) {
            mTradeType = TradeType.fromId(Integer.valueOf(mOtcAd.getDirection()));
            mPriceType = mOtcAd.getPriceType();
            mFloatUnitType = mOtcAd.getProfitType();
        } else {
            mPriceType = FLOAT_PRICE;
            mFloatUnitType = FLOAT_UNIT_PERCENT;
        }
        // Title is the edit text in edit mode, otherwise the create-buy or create-sell text for
        // the trade type.
        mToolbar = Misc.initToolbar(this, mIsEditAd ? R.string.edit_ad : (mTradeType == TradeType.BUY ? R.string.otc_ad_create_buy : R.string.otc_ad_create_sell), true, true);

        // Uses the cached GetOTCPairTask JSON when it parses into a non-empty list and fetches
        // otherwise. Malformed JSON throws JsonSyntaxException, and the catch then clears the
        // cache store without starting a fetch.
        try {
            String jsonStr = BKTribeCacheDBManager.getInstance().getData("GetOTCPairTask");
            if (!Misc.isEmptyOrNull(jsonStr)) {
                OTCPairDao pairDao = new Gson().fromJson(jsonStr, OTCPairDao.class);
                if (pairDao != null) {
                    mOTCPairs = pairDao.getList();
                    if (null == mOTCPairs || mOTCPairs.isEmpty()) {
                        getOtcPairs();
                    } else {
                        initCoinData();
                    }
                } else {
                    getOtcPairs();
                }
            } else {
                getOtcPairs();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        // Runs after the cache path, so with cached pairs initCoinData and setViewCurrency have
        // already run; initView then applies the tab selection from mPriceType, which
        // setViewCurrency may already have set from the currency.
        initView();
    }

    /**
     * Sets up adapters, input filters, texts that depend on the trade type and every click
     * handler; it runs once from onCreate.
     */
    private void initView() {
        // Reflects an edited ad's limit setting on the checkbox before the limit list itself
        // loads.
        initUserLimit();
        mRvPayment.setLayoutManager(new LinearLayoutManager(this));
        payWayAdapter = new OTCCreateAdPayWayAdapter(this);
        mRvPayment.setAdapter(payWayAdapter);
        mRvPayment.setNestedScrollingEnabled(false);

        // Filters are created once and reused, so swapping units in refreshOtcFloatView only
        // changes which array the float field holds.
        floatPercentFilters = new InputFilter[]{floatPercentFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 2)};
        floatPercentFilters4 = new InputFilter[]{floatPercentFilter4 = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 4)};
        mRvLimit.setLayoutManager(new LinearLayoutManager(this));
        limitAdapter = new OTCCreateAdLimitAdapter(this);
        mRvLimit.setAdapter(limitAdapter);
        mRvLimit.setNestedScrollingEnabled(false);
        // Only the matching tab is selected here; nothing clears the other one, so this relies on
        // both starting unselected or on setViewCurrency having set them.
        if (mPriceType == FLOAT_PRICE) {
            mFloatPriceType.setSelected(true);
        } else {
            mFixedPriceType.setSelected(true);
        }
        if (mFloatUnitType == FLOAT_UNIT_PERCENT) {
            mFloatUnitPercent.setSelected(true);
        } else {
            mFloatUnitPrice.setSelected(true);
        }
        // Both refreshes read the tab selection states set just above, so they must come after
        // those lines.
        refreshOtcPriceView();
        refreshOtcFloatView();

        // A buy ad shows a price decrease and hides the transfer link; a sell ad shows a price
        // increase and the transfer link, because selling draws on coin balance. Protect-price
        // texts switch the same way.
        if (mTradeType == TradeType.BUY) {
            mFloatStatus.setText(getResources().getString(R.string.otc_ad_price_decrease));
            mAmountType.setText(R.string.otc_buy_amount);
            mLayoutTransfer.setVisibility(View.INVISIBLE);
            mProtectPriceText.setText(getResources().getString(R.string.otc_protect_price_buy));
            mProtectPrice.setHint(getResources().getString(R.string.hint_protect_price_buy));
        } else {
            mFloatStatus.setText(getResources().getString(R.string.otc_ad_price_increase));
            mAmountType.setText(getResources().getString(R.string.otc_exchange_sell_amount));
            mLayoutTransfer.setVisibility(View.VISIBLE);
            mProtectPriceText.setText(getResources().getString(R.string.otc_protect_price_sell));
            mProtectPrice.setHint(getResources().getString(R.string.hint_protect_price_sell));
        }
        mConfirm.setText(mIsEditAd ? R.string.confirm_deit : R.string.otc_ad_confirm_publish);
        mFixedPrice.setFilters(floatPercentFilters4);
        // Percent mode gets the filter built with 2 and price mode the one built with 4, the same
        // rule refreshOtcFloatView applies later.
        mFloatPercent.setFilters(mFloatUnitType == FLOAT_UNIT_PERCENT?floatPercentFilters:floatPercentFilters4);
        mMinMoney.setFilters(floatPercentFilters);
        mMaxMoney.setFilters(floatPercentFilters);
        mProtectPrice.setFilters(floatPercentFilters4);
        // Amount gets its own filter built with 6, since it is a coin quantity rather than a
        // currency value.
        InputFilter[] inputFilters = new InputFilter[]{
                new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 6)
        };
        mAmount.setFilters(inputFilters);
        // The focus handler changes only the wrapper backgrounds of these inputs; validation runs
        // elsewhere.
        mFocusEditTexts = new EditText[]{mFixedPrice, mFloatPercent, mAmount, mMinMoney, mMaxMoney, mProtectPrice};
        for (EditText focusEditText : mFocusEditTexts) {
            focusEditText.setOnFocusChangeListener(onFocusChangeListener);
        }

        mCurrencyLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                createCurrencyPopup();
            }
        });
        mCoinLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                createCoinPopup();
            }
        });
        mMarketLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                createMarketPopup();
            }
        });

        // The analytics event is sent on every tap, whether or not confirmData's checks pass.
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                confirmData();
                GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ADS, GoogleAnalystics.ADD_ADS, "");
            }
        });

        // Ignored until a pair is known; otherwise builds a CoinDao from the pair's coin id, token
        // id and symbol and hands it to BkAssetHelper for the transfer screen.
        mTransfer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOtcPair == null) return;
                CoinDao coinDao = new CoinDao();
                coinDao.setCoin(mOtcPair.getCoinId());
                coinDao.setToken(mOtcPair.getTokenId());
                coinDao.setName(mOtcPair.getCoin());
                BkAssetHelper.jumpByType(OTCCreateAdActivity.this, "to_transfer", 10, coinDao);
            }
        });
        // Visibility of the payment list decides the direction, so a tap during the closing fade,
        // before GONE is set, opens it again.
        mLayoutPayment.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mRvPayment.getVisibility() == View.VISIBLE) {
                    closeAnimatePayment();
                } else {
                    openAnimatePayment();
                }
            }
        });
        // Toggles the counterparty-limit checkbox. While it is unselected, getSelectedLimitValue
        // returns 0 for every key, so no limits are sent even if values were picked.
        mLayoutOppositeLimit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mCheckboxOppositeLimit.setSelected(!mCheckboxOppositeLimit.isSelected());
                if (mCheckboxOppositeLimit.isSelected()) {
                    mCheckboxOppositeLimit.setTextColor(getResources().getColor(R.color.blue));
                    mCheckboxOppositeLimit.setText("{bk-square-checkbox-selected-thin}");
                    mCheckboxText.setText(R.string.public_tip_notification_opened);
                    mCheckboxText.setTextColor(getResources().getColor(R.color.blue));
                    openAnimateLimit();
                } else {
                    mCheckboxOppositeLimit.setTextColor(getResources().getColor(Misc.getThemeResource(OTCCreateAdActivity.this, R.attr.bk_bt18)));
                    mCheckboxOppositeLimit.setText("{bk-square-checkbox-unselected-thin}");
                    mCheckboxText.setText(R.string.public_tip_notification_closed);
                    mCheckboxText.setTextColor(getResources().getColor(Misc.getThemeResource(OTCCreateAdActivity.this, R.attr.text_secondary)));
                    closeAnimateLimit();
                }

            }
        });
        // Tapping a limit row opens the value chooser for that row's index in mLimitList.
        limitAdapter.setOnItemClickListener(new OTCCreateAdLimitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                createLimitPopup(position);
            }
        });

        // mPriceType is set even when the tab was already selected; only the views are refreshed
        // and no price or rank is recomputed.
        mFloatPriceType.setOnClickListener(v -> {
            if (!mFloatPriceType.isSelected()) {
                mFloatPriceType.setSelected(true);
                mFixedPriceType.setSelected(false);
            }
            mPriceType = FLOAT_PRICE;
            refreshOtcPriceView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mFixedPriceType.setOnClickListener(v -> {
            if (!mFixedPriceType.isSelected()) {
                mFixedPriceType.setSelected(true);
                mFloatPriceType.setSelected(false);
            }
            mPriceType = FIXED_PRICE;
            refreshOtcPriceView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // mFloatUnitType changes before the text is cleared, so floatPriceTextWatcher (once
        // attached) recomputes with the new unit. An empty value gives offset 1 in percent mode
        // and 0 in price mode, so the shown price equals the converted market price.
        mFloatUnitPercent.setOnClickListener(v -> {
            if (!mFloatUnitPercent.isSelected()) {
                mFloatUnitPercent.setSelected(true);
                mFloatUnitPrice.setSelected(false);
            }
            mFloatUnitType = FLOAT_UNIT_PERCENT;
            mFloatPercent.setText("");
            refreshOtcFloatView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mFloatUnitPrice.setOnClickListener(v -> {
            if (!mFloatUnitPrice.isSelected()) {
                mFloatUnitPrice.setSelected(true);
                mFloatUnitPercent.setSelected(false);
            }
            mFloatUnitType = FLOAT_UNIT_PRICE;
            mFloatPercent.setText("");
            refreshOtcFloatView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
    /**
     * Pre-selects and colours the checkbox only for an edited ad that has limits; other cases just
     * leave it unselected, with the layout's own text and colour.
     */
    private void initUserLimit() {
        if (mOtcAd == null) {
            return;
        }
        if (mIsEditAd && !mOtcAd.isUserNoLimit()) {
            mCheckboxOppositeLimit.setSelected(true);
            mCheckboxOppositeLimit.setTextColor(getResources().getColor(R.color.blue));
            mCheckboxOppositeLimit.setText("{bk-square-checkbox-selected-thin}");
            mCheckboxText.setText(R.string.public_tip_notification_opened);
            mCheckboxText.setTextColor(getResources().getColor(R.color.blue));
        } else {
            mCheckboxOppositeLimit.setSelected(false);
        }

    }
    /**
     * Copies the edited ad's stored limit values into the matching entries by id; entries with
     * other ids keep the values from the config. getPayments calls it only on the first response
     * in edit mode.
     */
    private void initUserLimitData(){
        if (mLimitList == null || mLimitList.isEmpty()){
            return;
        }
        if (mOtcAd != null && mOtcAd.getUserLimit() != null) {
            for (OTCLimitDao limit : mLimitList) {
                switch (limit.getId()) {
                    case "kycLimit":
                        limit.setSelectedPosition(mOtcAd.getUserLimit().getKycLimit());
                        break;
                    case "orderTimesLimit":
                        limit.setSelectedPosition(mOtcAd.getUserLimit().getOrderTimesLimit());
                        break;
                    case "orderAmountLimit":
                        limit.setSelectedPosition(mOtcAd.getUserLimit().getOrderAmountLimit());
                        break;
                    case "payTimeLimit":
                        limit.setSelectedPosition(mOtcAd.getUserLimit().getPayTimeLimit());
                        break;
                    case "releaseTimeLimit":
                        limit.setSelectedPosition(mOtcAd.getUserLimit().getReleaseTimeLimit());
                        break;
                    case "blackLimit":
                        limit.setSelectedPosition(mOtcAd.getUserLimit().getBlackLimit());
                        break;
                    case "faceVerifyType":
                        limit.setSelectedPosition(mOtcAd.getUserLimit().getFaceVerifyType());
                        break;
                }
            }
        }
    }
    /**
     * Grows the list from 0 to 60dp per payment type, so three types give 180dp, and turns the
     * arrow icon from 180 to 360 degrees.
     */
    private void openAnimatePayment() {
        if (mPaymentList == null) return;
        ValueAnimator animator = createDropAnimator(mRvPayment, 0, Misc.dpToPx(mPaymentList.size()*60));
        mRvPayment.setVisibility(View.VISIBLE);
        animator.start();
        AnimationUtils.openRotate(mShowPaymentIcon,180f, 360f, 300);
    }
    /**
     * Shrinks the list back to 0 while fading it over the same 300ms; GONE is set when the fade
     * ends, so the list is hidden at about the same moment its height reaches 0.
     */
    private void closeAnimatePayment(){
        if (mPaymentList == null) return;
        ValueAnimator animator = createDropAnimator(mRvPayment, Misc.dpToPx(mPaymentList.size()*60), 0);
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        mRvPayment.startAnimation(animation);
        animator.start();
        AnimationUtils.openRotate(mShowPaymentIcon, 0f, 180f, 300);

    }
    /**
     * Same drop animation with 68dp per limit row, so seven limits give 476dp; unlike payments
     * there is no arrow to rotate.
     */
    private void openAnimateLimit() {
        if (mLimitList == null) return;
        ValueAnimator animator = createDropAnimator(mRvLimit, 0, Misc.dpToPx(mLimitList.size()*68));
        mRvLimit.setVisibility(View.VISIBLE);
        animator.start();
    }
    /**
     * Closing mirrors closeAnimatePayment: height animates to 0 while a 300ms fade runs, and the
     * list is set GONE when the fade ends.
     */
    private void closeAnimateLimit() {
        if (mLimitList == null) return;
        ValueAnimator animator = createDropAnimator(mRvLimit, Misc.dpToPx(mLimitList.size()*68), 0);
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        mRvLimit.startAnimation(animation);
        animator.start();

    }

    /**
     * Drives a view's height from start to end over 300ms by writing each animated value into its
     * layout params. When it finishes the view keeps that explicit height rather than its layout's
     * own sizing.
     */
    private ValueAnimator createDropAnimator(final ViewGroup v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                if (v != null) {
                    int value = (Integer) arg0.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    layoutParams.height = value;
                    v.setLayoutParams(layoutParams);
                }
            }

        });
        animator.setDuration(300);
        return animator;
    }

    /**
     * Fetches the create config for the trade type and the currently shown currency, which
     * supplies payment types, limit entries and a notice; setViewCurrency and onResume call it.
     */
    private void getPayments() {
        GetOTCCreateConfigTask.execute(String.valueOf(mTradeType.getId()), mCurrency.getText().toString().trim(), new OnTaskFinishedListener<GetOTCCreateConfigTask.OTCCreateConfig>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetOTCCreateConfigTask.OTCCreateConfig result) {
                // A failed call empties the payment list on screen and shows the server message;
                // limits and the notice are left as they were.
                if (Result.isFail(resultCode)) {
                    mPaymentList.clear();
                    payWayAdapter.refresh(mPaymentList);
                    Misc.showToast(OTCCreateAdActivity.this, message);
                    return;
                }
                if (result == null) {
                    mPaymentList.clear();
                    payWayAdapter.refresh(mPaymentList);
                    return;
                }
                // On a normal response the limit list is replaced, and on the first edit-mode load
                // it is filled from the ad and expanded when the ad has limits. On a resume
                // response the current mLimitList, with the user's choices, is kept and the flag
                // is reset.
                if (!isResume) {
                    mLimitList = result.getLimit();
                    if (mIsEditAd && isFirstLoadPayment){
                        initUserLimitData();
                        if (!mOtcAd.isUserNoLimit()){
                            openAnimateLimit();
                        }
                    }
                    limitAdapter.refresh(mLimitList);
                } else {
                    isResume = false;
                }
                // After the first usable response, onResume starts fetching the config again on
                // each return to the screen.
                if (isFirstLoadPayment) {
                    isFirstLoadPayment = false;
                }

                // Each response replaces the payment objects, so earlier selections survive only
                // through the edit-mode matching below or the flags the server sends.
                mPaymentList = result.getTypes();
                // A sell ad needs a payment method, so an empty list shows a dialog that cannot be
                // dismissed by tapping outside or going back, offering the payment-method screen,
                // and collapses the list.
                if (mTradeType == TradeType.SELL && (mPaymentList == null || mPaymentList.isEmpty())) {
                    Dialog dialog = BKDialogManager.showBKDialog(OTCCreateAdActivity.this, getResources().getString(R.string.otc_not_set_payment_method),
                            getResources().getString(R.string.otc_set_payment_method), new String[]{getResources().getString(R.string.otc_go_to_set_payment_method), getResources().getString(R.string.public_cancel)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    OTCPaymentModeListActivity.startActivity(OTCCreateAdActivity.this);
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    closeAnimatePayment();
                }

                // In edit mode every type is first deselected and then each non-empty saved type
                // string is matched, so the ad's saved methods are the only ones selected after
                // this response.
                if (mPaymentList != null && !mPaymentList.isEmpty()) {
                    openAnimatePayment();
                    if (mIsEditAd && mOtcAd.getPayments() != null && mPaymentList != null) {
                        for (OTCPayment.PaymentTypeDao paymentTypeDao : mPaymentList) {
                            paymentTypeDao.setSelected(false);
                        }
                        for (String payment : mOtcAd.getPayments()) {
                            if (Misc.isEmptyOrNull(payment)) {
                                continue;
                            }
                            for (OTCPayment.PaymentTypeDao paymentTypeDao : mPaymentList) {
                                if (payment.equals(paymentTypeDao.getType())) {
                                    paymentTypeDao.setSelected(true);
                                }
                            }
                        }
                    }
                }
                payWayAdapter.refresh(mPaymentList);
                // The notice line shows only when the config carries a non-empty notice and is
                // hidden otherwise.
                if (!Misc.isEmptyOrNull(result.getNotice())) {
                    mNoticeContent.setVisibility(View.VISIBLE);
                    mNoticeContent.setText(result.getNotice());
                } else {
                    mNoticeContent.setVisibility(View.GONE);
                }
            }
        }, null);
    }

    /**
     * Needs a pair with a coin id. It asks GetOTCCurrentCoinBalanceTask for the pair's coin and
     * token with the fixed arguments 0 and "1" and shows the available amount with the coin
     * symbol.
     */
    private void getCoinBalance() {
        if (mOtcPair == null || Misc.isEmptyOrNull(mOtcPair.getCoinId())) {
            return;
        }
        GetOTCCurrentCoinBalanceTask.execute(0, mOtcPair.getCoinId(), mOtcPair.getTokenId(), "1", new OnTaskFinishedListener<GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao result) {
                if (Result.isFail(resultCode)) {
                    // On failure the label shows an available amount of 0 with the coin symbol,
                    // and the server message is shown as a toast.
                    mAvailableAmount.setText(getString(R.string.spot_available) + " 0 " + (!Misc.isEmptyOrNull(mOtcPair.getCoin()) ? mOtcPair.getCoin() : ""));
                    Misc.showToast(OTCCreateAdActivity.this, message);
                    return;
                }
                if (result == null) {
                    return;
                }
                mAvailableAmount.setText(getString(R.string.spot_available) + " " + ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(result.getAvailable())) + " " + (!Misc.isEmptyOrNull(mOtcPair.getCoin()) ? mOtcPair.getCoin() : ""));
            }
        }, null);
    }

    /**
     * One shared handler picks the wrapper by the focused view's id and gives it the blue border
     * theme attribute while focused and the default bar background otherwise.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == mFixedPrice.getId()) {
                mLayoutFixedPriceType.setBackgroundResource(Misc.getThemeResource(OTCCreateAdActivity.this, hasFocus ? R.attr.border_bg_round_bar_blue : R.attr.exchange_bar_bg_buy));
            } else if (v.getId() == mFloatPercent.getId()) {
                mLayoutFloatPercent.setBackgroundResource(Misc.getThemeResource(OTCCreateAdActivity.this, hasFocus ? R.attr.border_bg_round_bar_blue : R.attr.exchange_bar_bg_buy));
            } else if (v.getId() == mAmount.getId()) {
                mLayoutAmount.setBackgroundResource(Misc.getThemeResource(OTCCreateAdActivity.this, hasFocus ? R.attr.border_bg_round_bar_blue : R.attr.exchange_bar_bg_buy));
            } else if (v.getId() == mMinMoney.getId()) {
                mLayoutMinMoney.setBackgroundResource(Misc.getThemeResource(OTCCreateAdActivity.this, hasFocus ? R.attr.border_bg_round_bar_blue : R.attr.exchange_bar_bg_buy));
            } else if (v.getId() == mMaxMoney.getId()) {
                mLayoutMaxMoney.setBackgroundResource(Misc.getThemeResource(OTCCreateAdActivity.this, hasFocus ? R.attr.border_bg_round_bar_blue : R.attr.exchange_bar_bg_buy));
            } else if (v.getId() == mProtectPrice.getId()) {
                mLayoutProtectPrice.setBackgroundResource(Misc.getThemeResource(OTCCreateAdActivity.this, hasFocus ? R.attr.border_bg_round_bar_blue : R.attr.exchange_bar_bg_buy));
            }
        }
    };

    /**
     * Reads the tab selection states rather than mPriceType. Float mode shows the protect price,
     * market, float value, computed price, predicted price, rank and unit switch; fixed mode shows
     * the fixed-price field, the latest-price line and the fixed rank.
     */
    private void refreshOtcPriceView() {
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

        // Setting the amount to its own text fires amountTextWatcher once it is attached, so
        // calculateSellMax recomputes the max hint for the new mode; the cursor is moved back to
        // the end because setText resets it.
        mAmount.setText(mAmount.getText());
        if (!Misc.isEmptyOrNull(mAmount.getText().toString())) {
            mAmount.setSelection(mAmount.getText().length());
        }
    }

    /**
     * Shows "%" or the currency code as the float unit, swaps the hint and the filter for the
     * unit, then re-sets the amount text so the max hint is recomputed, as refreshOtcPriceView
     * does.
     */
    private void refreshOtcFloatView() {
        if (mFloatUnitPercent.isSelected()) {
            mFloatUnit.setText("%");
            mFloatPercent.setHint(R.string.otc_ad_hint_float_percent);
        } else {
            mFloatUnit.setText(mFloatUnitPrice.getText());
            mFloatPercent.setHint(R.string.otc_hint_float_price);
        }
        mFloatPercent.setFilters(mFloatUnitType == FLOAT_UNIT_PERCENT?floatPercentFilters:floatPercentFilters4);
        mAmount.setText(mAmount.getText());
        if (!Misc.isEmptyOrNull(mAmount.getText().toString())) {
            mAmount.setSelection(mAmount.getText().length());
        }
    }

    private double mFixedMaxSellPrice;
    /**
     * Maximum order money is price times amount: the typed fixed price in fixed mode, mRankPrice
     * in float mode. For example 7.25 × 100 = 725, shown in the sell hint with two decimals. The
     * stored value is what confirmData checks max money against.
     */
    private void calculateSellMax() {
        if (mFixedPriceType.isSelected()) {
            // With the amount or price empty the hint falls back to the generic text, and this
            // return leaves the stored maximum untouched.
            if (Misc.isEmptyOrNull(mAmount.getText().toString()) || Misc.isEmptyOrNull(mFixedPrice.getText().toString())) {
                mMaxMoney.setHint(getResources().getString(R.string.otc_ad_hint_input_max_price));
                return;
            }
            mFixedMaxSellPrice = ConvertUtils.stringToDouble(mFixedPrice.getText().toString(), 0.0) * ConvertUtils.stringToDouble(mAmount.getText().toString(), 0.0);
            // Only sell ads show the computed maximum in the hint, since only their quantity is
            // capped by what they offer; buy ads keep the generic hint.
            if (mTradeType == TradeType.SELL) {
                mMaxMoney.setHint(String.format(getResources().getString(R.string.hint_input_sell_max_price), ConvertUtils.replaceSeparator(FormatUtils.formatAmountDouble(mFixedMaxSellPrice, 2))));
            } else {
                mMaxMoney.setHint(getResources().getString(R.string.otc_ad_hint_input_max_price));
            }
            changeCheckUnionpayStatus(mFixedMaxSellPrice);
        } else {
            if (Misc.isEmptyOrNull(mAmount.getText().toString()) || Misc.isEmptyOrNull(mRankPrice)) {
                mMaxMoney.setHint(getResources().getString(R.string.otc_ad_hint_input_max_price));
                return;
            }
            mFloatMaxSellPrice = ConvertUtils.stringToDouble(mRankPrice, 0.0) * ConvertUtils.stringToDouble(mAmount.getText().toString(), 0.0);
            if (mTradeType == TradeType.SELL) {
                mMaxMoney.setHint(String.format(getResources().getString(R.string.hint_input_sell_max_price), ConvertUtils.replaceSeparator(FormatUtils.formatAmountDouble(mFloatMaxSellPrice, 2))));
            } else {
                mMaxMoney.setHint(getResources().getString(R.string.otc_ad_hint_input_max_price));
            }
            changeCheckUnionpayStatus(mFloatMaxSellPrice);
        }
    }

    /**
     * Converts the maximum with RateUtil.getRate for the selected market and the currency, then
     * selects the unionpay type when the result is 10000 or more and deselects it below that. With
     * a rate of 1, 12000 selects it and 9999.99 does not; a manual choice is overwritten on every
     * recompute.
     */
    private void changeCheckUnionpayStatus(double sellMax) {
        if (mSelectedMarket != null) {
            double sellMaxPrice;
            double exchangeRate;
            exchangeRate = RateUtil.getRate(mSelectedMarket.getMarketId(), mCurrency.getText().toString().toUpperCase());
            sellMaxPrice = sellMax * exchangeRate;
            if (mPaymentList != null) {
                for (OTCPayment.PaymentTypeDao dao : mPaymentList) {
                    if ("unionpay".equals(dao.getType())) {
                        if (sellMaxPrice < 10000) {
                            dao.setSelected(false);
                        } else {
                            dao.setSelected(true);
                        }
                    }
                }
                if (payWayAdapter != null) {
                    payWayAdapter.refresh(mPaymentList);
                }
            }
        }
    }

    private double mFloatMaxSellPrice;
    private String mFixedRankPrice;

    /**
     * Computes the float-mode price from the selected market's last price and the typed offset,
     * then recomputes the max hint and requests the rank. Without a selected market it returns
     * quietly; without a price for that market it clears the price and rank labels.
     */
    private void setRankInfo(String profitRate) {
        double protectPrice = 0.0;
        double exchangeRate;
        if (mMarketPriceMap == null || mSelectedMarket == null) return;
        if (mMarketPriceMap.containsKey(mSelectedMarket.getMarketId())) {
            protectPrice = mMarketPriceMap.get(mSelectedMarket.getMarketId());
            double offset = 0.0;
            // Percent mode multiplies: a sell ad at 2 gives 1 + 0.02 = 1.02, a buy ad gives 0.98.
            // Price mode adds: a sell ad at 5 gives +5, a buy ad gives −5. Either way a buy ad's
            // price moves down and a sell ad's price moves up.
            if (mFloatUnitType == FLOAT_UNIT_PERCENT) {
                offset = mTradeType == TradeType.BUY ? 1 - (ConvertUtils.stringToDouble(profitRate, 0.0) / 100) : 1 + (ConvertUtils.stringToDouble(profitRate, 0.0) / 100);
            } else {
                offset = mTradeType == TradeType.BUY ? 0 - ConvertUtils.stringToDouble(profitRate, 0.0) : 0 + ConvertUtils.stringToDouble(profitRate, 0.0);
            }
            // The last price is scaled by exchangeRate / rate, from the market's own currency into
            // the chosen one; a rate of 0 clears the labels instead of dividing by zero.
            double rate = RateUtil.getRate(mSelectedMarket.getMarketId(), mSelectedMarket.getMarketCurrency());
            exchangeRate = RateUtil.getRate(mSelectedMarket.getMarketId(), mCurrency.getText().toString().toUpperCase());
            if (rate == 0) {
                mPrice.setText("");
                mRank.setText("");
                return;
            } else {
                if (mFloatUnitType == FLOAT_UNIT_PERCENT) {
                    // Example: last price 100, offset 1.02, equal rates, so 1.02 × 100 × 1 gives
                    // mRankPrice "102.0000"; in price mode 100 + 5 gives "105.0000".
                    mRankPrice = FormatUtils.formatAmountDouble(offset * protectPrice * (exchangeRate / rate), 4);
                } else {
                    mRankPrice = FormatUtils.formatAmountDouble(ConvertUtils.sum(offset, protectPrice * (exchangeRate / rate)), 4);
                }
            }
            calculateSellMax();
            // mRankPrice is shown through replaceSeparator, and getPriceRank passes it through
            // reverseReplaceSeparator before sending.
            mPrice.setText(String.format("%1$s %2$s", getResources().getString(R.string.public_price), ConvertUtils.replaceSeparator(mRankPrice)));
            getPriceRank();
        } else {
            mPrice.setText("");
            mRank.setText("");
        }
    }


    /**
     * Builds the latest-price line for fixed mode from mFixedMarket's last price converted into
     * the chosen currency with two decimals; for example 100 at equal rates shows 100.00 with the
     * currency symbol.
     */
    private void setFixedRankInfo() {
        if (mMarketPriceMap == null || mFixedMarket == null) {
            return;
        }
        double protectPrice = 0.0;
        if (mMarketPriceMap.containsKey(mFixedMarket.getMarketId())) {
            protectPrice = mMarketPriceMap.get(mFixedMarket.getMarketId());
            double rate = RateUtil.getRate(mFixedMarket.getMarketId(), mFixedMarket.getMarketCurrency());
            double exchangeRate = RateUtil.getRate(mFixedMarket.getMarketId(), mCurrency.getText().toString().toUpperCase());
            if (rate == 0) {
                mNewPrice.setText("");
                mFixedRank.setText("");
                return;
            } else {
                mFixedRankPrice = FormatUtils.formatAmountDouble(protectPrice * (exchangeRate / rate), 2);
            }
            mNewPrice.setText(String.format(getResources().getString(R.string.new_price), mFixedMarket.getName(), Currency.getInstance(mCurrency.getText().toString().toUpperCase()).getSymbol(), ConvertUtils.replaceSeparator(mFixedRankPrice)));
        } else {
            mNewPrice.setText("");
            mFixedRank.setText("");
        }
    }

    /**
     * Drives the confirm button: every field in editTexts must be non-blank, except that fixed
     * mode skips the protect price and float mode skips the fixed price. In float mode that means
     * amount, min, max and protect price; the float value itself is not checked.
     */
    private boolean checkAllEdit() {
        for (EditText et : editTexts) {
            if (et == mProtectPrice && mFixedPriceType.isSelected()) {
                continue;
            }
            if (et == mFixedPrice && !mFixedPriceType.isSelected()) {
                continue;
            }
            if (Misc.isEmptyOrNull(et.getText().toString().trim())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Selects the starting pair: in edit mode the pair whose coin equals the ad's coin (the last
     * such pair, since the loop does not stop), in create mode the first pair. Both callers only
     * call it with a non-empty list.
     */
    private void initCoinData() {
        if (mIsEditAd) {
            if (!Misc.isEmptyOrNull(mOtcAd.getCoin())) {
                for (OTCPair pair : mOTCPairs) {
                    if (mOtcAd.getCoin().equals(pair.getCoin())) {
                        mOtcPair = pair;
                    }
                }
            }
        } else {
            mOtcPair = mOTCPairs.get(0);
        }
        if (mOtcPair != null) {
            mSelectedCoin = mOtcPair.getCoin();
            mCoin.setText(String.format(" %1$s (%2$s)", mOtcPair.getCoin(), mOtcPair.getTitle()));
            mCoinUnit.setText(mOtcPair.getCoin());
            if (mOtcPair.getCurrencies() != null && !mOtcPair.getCurrencies().isEmpty()) {
                // setViewCurrency runs before the market list is rebuilt, so on the first call
                // mSelectedMarket is still null and its setRankInfo returns early; prices follow
                // once getMarketPrice answers.
                setViewCurrency(mIsEditAd ? mOtcAd.getCurrency() : mOtcPair.getCurrencies().get(0).getCurrency());
                getCurrencyList(mOtcPair.getCurrencies());
                mMarketList.clear();
                for (String marketId : mOtcPair.getMarkets()) {
                    MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketId);
                    if (marketPairConfig != null) {
                        mMarketList.add(marketPairConfig);
                    }
                }
                if (mMarketList != null && !mMarketList.isEmpty()) {
                    // In edit mode the ad's anchor market is looked up in the local config,
                    // falling back to the first market when it is not found; both market fields
                    // start on the same market.
                    mSelectedMarket = mFixedMarket = mIsEditAd ? BKMarketConfigDBManager.getInstance().getMarketPairConfig(mOtcAd.getAnchorMarketId()) : mMarketList.get(0);
                    if (mSelectedMarket == null) {
                        mSelectedMarket = mFixedMarket = mMarketList.get(0);
                    }
                    if (mSelectedMarket != null) {
                        mMarket.setText(mSelectedMarket.getName());
                    }
                }
                getMarketPrice();
                // Watchers are attached only here, after the first pair is set, so typing before
                // pair data arrives updates neither the confirm button nor the prices.
                editTexts = new EditText[]{mFixedPrice, mAmount, mMinMoney, mMaxMoney, mProtectPrice};
                for (EditText et : editTexts) {
                    et.addTextChangedListener(textWatcher);
                }
                mFloatPercent.addTextChangedListener(floatPriceTextWatcher);
                mFixedPrice.addTextChangedListener(fixedPriceTextWatcher);
                mAmount.addTextChangedListener(amountTextWatcher);
                // Filling the fields fires the watchers. With no market prices fetched yet,
                // setRankInfo clears the price label, so mPrice is written after mFloatPercent to
                // keep the ad's stored price on screen.
                if (mIsEditAd) {
                    mRankPrice = mOtcAd.getPrice() + "";
                    // Percent mode stores the profit rate as a fraction, so 0.015 is shown as
                    // 1.50; abs drops the sign because the direction is applied by the offset
                    // formula in setRankInfo.
                    if (mFloatUnitType == FLOAT_UNIT_PERCENT) {
                        mFloatPercent.setText(ConvertUtils.replaceSeparator(FormatUtils.formatAmountDouble(Math.abs(mOtcAd.getProfitRate()) * 100.0, 2)));
                    } else {
                        mFloatPercent.setText(ConvertUtils.replaceSeparator(FormatUtils.formatAmountDouble(Math.abs(mOtcAd.getProfitRate()) , 4)));
                    }
                    mPrice.setText(String.format("%1$s %2$s", getResources().getString(R.string.public_price), ConvertUtils.replaceSeparator(FormatUtils.formatAmountDouble(mOtcAd.getPrice(), 4))));
                    mAmount.setText(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mOtcAd.getStock() + "")));
                    mMinMoney.setText(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mOtcAd.getLowerLimit() + "")));
                    mMaxMoney.setText(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mOtcAd.getUpperLimit() + "")));
                    mProtectPrice.setText(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mOtcAd.getSafePrice() + "")));
                    mFixedPrice.setText(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mOtcAd.getStaticPrice() + "")));
                }
            }
            // Only sell ads show a coin balance, so only they fetch it here.
            if (mTradeType == TradeType.SELL) {
                getCoinBalance();
            }
        }
    }

    /**
     * Asks the server where mRankPrice would rank among ads with the same coin, currency and
     * direction and shows it as "#n"; setRankInfo triggers it after each recompute.
     */
    private void getPriceRank() {
        GetPriceRankTask.execute(mSelectedCoin, mCurrency.getText().toString(), String.valueOf(mTradeType.getId()), ConvertUtils.reverseReplaceSeparator(mRankPrice), new OnTaskFinishedListener<GetPriceRankTask.PriceRankDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetPriceRankTask.PriceRankDao result) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(OTCCreateAdActivity.this, message);
                    return;
                }
                if (result == null) {
                    return;
                }
                mRank.setText(String.format("%1$s #%2$d", getResources().getString(R.string.otc_rank), result.getRank()));
            }
        }, null);
    }

    /**
     * Same rank request using the typed fixed price; the fixed-price watcher triggers it.
     */
    private void getFixedPriceRank() {
        GetPriceRankTask.execute(mSelectedCoin, mCurrency.getText().toString(), String.valueOf(mTradeType.getId()), ConvertUtils.reverseReplaceSeparator(mFixedPrice.getText().toString().trim()), new OnTaskFinishedListener<GetPriceRankTask.PriceRankDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetPriceRankTask.PriceRankDao result) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(OTCCreateAdActivity.this, message);
                    return;
                }
                if (result == null) {
                    return;
                }
                mFixedRank.setText(String.format("%1$s #%2$d", getResources().getString(R.string.otc_rank), result.getRank()));
            }
        }, null);
    }

    /**
     * Shared by every field in editTexts: each change re-evaluates checkAllEdit to enable or
     * disable the confirm button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mConfirm.setEnabled(checkAllEdit());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Network fallback for the pair list. An empty list returns without starting initCoinData, and
     * a failure shows only the server message.
     */
    private void getOtcPairs() {
        GetOTCPairTask.execute(new OnTaskFinishedListener<OTCPairDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, OTCPairDao result) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(OTCCreateAdActivity.this, message);
                    return;
                }
                if (result != null) {
                    mOTCPairs = result.getList();
                    if (null == mOTCPairs || mOTCPairs.isEmpty()) return;
                    initCoinData();
                }
            }
        }, null);
    }


    /**
     * Applies a pair chosen in the coin popup. Unlike initCoinData it always takes the first
     * currency and first market. The parameter has the same name as the field, so only the
     * caller's assignment updates the field.
     */
    private void refreshSelectedCoinData(OTCPair mOtcPair) {
        mSelectedCoin = mOtcPair.getCoin();
        mCoin.setText(String.format(" %1$s (%2$s)", mOtcPair.getCoin(), mOtcPair.getTitle()));
        mCoinUnit.setText(mOtcPair.getCoin());
        if (mOtcPair.getCurrencies() != null && !mOtcPair.getCurrencies().isEmpty()) {
            // setViewCurrency computes prices against the old market first; setMarkets then resets
            // the market and starts a new price fetch that recomputes both prices.
            setViewCurrency(mOtcPair.getCurrencies().get(0).getCurrency());
            getCurrencyList(mOtcPair.getCurrencies());
            setMarkets(mOtcPair.getMarkets());
        }
    }

    /**
     * Copies the currency codes in order; a null or empty input leaves the previous list as it
     * was.
     */
    private void getCurrencyList(List<OTCCurrency> currencies) {
        if (currencies != null && !currencies.isEmpty()) {
            mCurrencyList.clear();
            for (int i = 0; i < currencies.size(); i++) {
                mCurrencyList.add(currencies.get(i).getCurrency());
            }
        }
    }

    /**
     * Puts the currency code on every unit label and applies the pricing rule for that currency; a
     * blank code changes nothing.
     */
    private void setViewCurrency(String currency) {
        if (Misc.isEmptyOrNull(currency)) {
            return;
        }
        mCurrency.setText(currency);
        mCoinUnit2.setText(currency);
        mMinCurrency.setText(currency);
        mMaxCurrency.setText(currency);
        mFloatUnitPrice.setText(currency);
        mProtectCurrency.setText(currency);
        if (mFloatUnitPrice.isSelected()){
            mFloatUnit.setText(mFloatUnitPrice.getText());
        }
        // Only CNY allows float pricing. Any other code, such as USD, forces fixed pricing and
        // disables the float tab; CNY selects float pricing again.
        if (!"CNY".equals(currency)) {
            mFixedPriceType.setSelected(true);
            mFloatPriceType.setEnabled(false);
            mFloatPriceType.setSelected(false);
            mPriceType = FIXED_PRICE;
        } else {
            mFixedPriceType.setSelected(false);
            mFloatPriceType.setEnabled(true);
            mFloatPriceType.setSelected(true);
            mPriceType = FLOAT_PRICE;
        }
        // The views must be refreshed before prices are recomputed, and the payment config is
        // fetched again because it depends on the currency.
        refreshOtcPriceView();
        setRankInfo(mFloatPercent.getText().toString());
        setFixedRankInfo();
        getPayments();
    }

    /**
     * Rebuilds the market list for a new pair and resets both market fields to its first entry,
     * then fetches prices even if no market config was found.
     */
    private void setMarkets(List<String> markets) {
        mMarketList.clear();
        for (String marketId : markets) {
            MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketId);
            if (marketPairConfig != null) {
                mMarketList.add(marketPairConfig);
            }
        }
        if (mMarketList != null && !mMarketList.isEmpty()) {
            mSelectedMarket = mFixedMarket = mMarketList.get(0);
            if (mSelectedMarket != null) {
                mMarket.setText(mSelectedMarket.getName());
            }

        }
        getMarketPrice();
    }


    /**
     * Remembers the text before each change so that an out-of-range edit can be reverted.
     */
    private TextWatcher floatPriceTextWatcher = new TextWatcher() {
        String beforeString;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeString = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // In percent mode a value above 100 reverts the edit: typing another 0 after "100"
            // restores "100". The revert's setText fires this watcher again with "100", which
            // passes and recomputes the price.
            if (mFloatUnitType == FLOAT_UNIT_PERCENT && ConvertUtils.stringToDouble(s.toString(), 0.0) > 100) {
                mFloatPercent.setText(beforeString);
                mFloatPercent.setSelection(mFloatPercent.getText().toString().length());
                return;
            }
            setRankInfo(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher fixedPriceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty or "0" shows the rank label with no number and skips the request; the max hint
            // is recomputed in every case.
            if (Misc.isEmptyOrNull(s.toString().trim()) || "0".equals(s.toString().trim())) {
                mFixedRank.setText(String.format("%1$s #%2$s", getResources().getString(R.string.otc_rank), ""));
            } else {
                getFixedPriceRank();
            }
            calculateSellMax();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher amountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Amount changes only move the max hint and the unionpay selection, since price times
            // amount is the cap.
            calculateSellMax();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Joins the market ids with commas, so ids 1, 5 and 9 give "1,5,9". A null entry aborts before
     * any request, and an empty list sends an empty string.
     */
    public void getMarketPrice() {
        String market = "";
        for (int i = 0; i < mMarketList.size(); i++) {
            if (mMarketList.get(i) == null) {
                return;
            }
            if (i != (mMarketList.size() - 1)) {
                market += (mMarketList.get(i).getMarketId() + ",");
            } else {
                market = market + mMarketList.get(i).getMarketId();
            }
        }
        GetOTCTickerPriceTask.execute(new OnTaskFinishedListener<GetOTCTickerPriceTask.OTCTicker>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetOTCTickerPriceTask.OTCTicker result) {
                // A failed or empty response clears both price lines and both ranks, so no price
                // is shown from stale data.
                if (result == null || Result.isFail(resultCode)) {
                    Misc.showToast(OTCCreateAdActivity.this, message);
                    mPrice.setText("");
                    mRank.setText("");
                    mNewPrice.setText("");
                    mFixedRank.setText("");
                    return;
                }
                mMarketPriceMap.clear();
                // Each list item is cast to the Trade type and mapped from its id to its last
                // price; both price lines are then recomputed from the new map.
                for (int i = 0; i < result.getList().size(); i++) {
                    GetTradePairPriceTask.TradeCoinPrice.Trade trade = (GetTradePairPriceTask.TradeCoinPrice.Trade) result.getList().get(i);
                    mMarketPriceMap.put(trade.getId(), trade.getLast());
                }
                setRankInfo(mFloatPercent.getText().toString());
                setFixedRankInfo();
            }
        }, market, null);
    }

    /**
     * Checks in order: min and max present, min not above max, sell-ad caps, protect price in
     * float mode, payment methods present and at least one selected, security password set, market
     * chosen in float mode. The first failing check shows its message and stops.
     */
    private void confirmData() {
        if (Misc.isEmptyOrNull(mMinMoney.getText().toString().trim())) {
            Misc.showToast(this, R.string.otc_ad_hint_input_min_price);
            return;
        }
        if (Misc.isEmptyOrNull(mMaxMoney.getText().toString().trim())) {
            Misc.showToast(this, R.string.otc_ad_hint_input_max_price);
            return;
        }
        if (ConvertUtils.stringToDouble(mMinMoney.getText().toString().trim(), 0.0) > ConvertUtils.stringToDouble(mMaxMoney.getText().toString().trim(), 0.0)) {
            Misc.showToast(this, R.string.otc_ad_max_min_price_hint);
            return;
        }
        if (mPriceType == FLOAT_PRICE) {
            // A sell ad's minimum must fit within price × amount: at 7 × 100 = 700, a minimum of
            // 800 is rejected. The maximum is compared with the stored value that calculateSellMax
            // last computed.
            if (mTradeType == TradeType.SELL && ConvertUtils.stringToDouble(mMinMoney.getText().toString().trim(), 0.0) > ConvertUtils.stringToDouble(mRankPrice, 0.0) * ConvertUtils.stringToDouble(mAmount.getText().toString().trim(), 0.0)) {
                Misc.showToast(this, R.string.otc_ad_min_stock);
                return;
            }
            if (mTradeType == TradeType.SELL && ConvertUtils.stringToDouble(mMaxMoney.getText().toString().trim(), 0.0) > mFloatMaxSellPrice) {
                Misc.showToast(this, R.string.otc_ad_max_stock);
                return;
            }
        } else {
            if (mTradeType == TradeType.SELL && ConvertUtils.stringToDouble(mMinMoney.getText().toString().trim(), 0.0) > ConvertUtils.stringToDouble(mFixedPrice.getText().toString().trim(), 0.0) * ConvertUtils.stringToDouble(mAmount.getText().toString().trim(), 0.0)) {
                Misc.showToast(this, R.string.otc_ad_min_stock);
                return;
            }
            if (mTradeType == TradeType.SELL && ConvertUtils.stringToDouble(mMaxMoney.getText().toString().trim(), 0.0) > mFixedMaxSellPrice) {
                Misc.showToast(this, R.string.otc_ad_max_stock);
                return;
            }
        }
        if (mPriceType == FLOAT_PRICE && Misc.isEmptyOrNull(mProtectPrice.getText().toString().trim())) {
            Misc.showToast(this, R.string.msg_input_protect_price);
            return;
        }
        if (mPaymentList == null || mPaymentList.isEmpty()) {
            BkDialogUtils.BKNeedSetPaymentMethodDialog(this);
            return;
        }
        if (payWayAdapter != null && payWayAdapter.getSelectedNum() < 1) {
            Misc.showToast(this, R.string.otc_select_least_one_payment);
            return;
        }
        // When no security password is set, Misc.setupSecurityPasswordIfNotSet returns false and
        // nothing is submitted.
        if (!Misc.setupSecurityPasswordIfNotSet(this, false)) {
            return;
        }

        if (mPriceType == FLOAT_PRICE && mSelectedMarket == null) {
            Misc.showToast(this, R.string.choose_market);
            return;
        }
        // Fixed mode sends -1 as the market and "0" for the float value and protect price; float
        // mode sends "0" as the fixed price. The percent value is divided by 100, so "1.5" is sent
        // as 0.015. The pay-time limit goes only with sell ads, the release-time limit only with
        // buy ads, and limits are 0 while the checkbox is off.
        CreateOtcAdTask.execute(mIsEditAd, mSelectedCoin, mCurrency.getText().toString().trim(), mTradeType.getId(), mPriceType == FLOAT_PRICE ? ConvertUtils.stringToInt(mSelectedMarket.getMarketId(), -1) : -1
                , mPriceType == FLOAT_PRICE ? ConvertUtils.reverseReplaceSeparator(ConvertUtils.bigDoubleFormat(ConvertUtils.stringToDouble(mFloatPercent.getText().toString().trim(), 0.0)/ (mFloatUnitType == FLOAT_UNIT_PERCENT?100:1))) : "0"
                , mFloatUnitType, ConvertUtils.reverseReplaceSeparator(mMaxMoney.getText().toString().trim()), ConvertUtils.reverseReplaceSeparator(mMinMoney.getText().toString().trim())
                , mPriceType == FLOAT_PRICE ? ConvertUtils.reverseReplaceSeparator(mProtectPrice.getText().toString().trim()) : "0",
                ConvertUtils.reverseReplaceSeparator(mAmount.getText().toString().trim())
                , mIsEditAd ? mOtcAd.getId() : null, mPriceType, mPriceType != FLOAT_PRICE ? ConvertUtils.reverseReplaceSeparator(mFixedPrice.getText().toString().trim()) : "0",
                getSelectedPayments(), getSelectedLimitValue("kycLimit"), getSelectedLimitValue("orderTimesLimit"),
                getSelectedLimitValue("orderAmountLimit"), mTradeType == TradeType.BUY?0:getSelectedLimitValue("payTimeLimit"), mTradeType == TradeType.BUY?getSelectedLimitValue("releaseTimeLimit"):0,
                getSelectedLimitValue("blackLimit"),getSelectedLimitValue("faceVerifyType"), new OnTaskFinishedListener<CreateOtcAdTask.CreateOtcAdDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, CreateOtcAdTask.CreateOtcAdDao result) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(OTCCreateAdActivity.this, message);
                    return;
                }
                if (result == null) {
                    Misc.showToast(OTCCreateAdActivity.this, message);
                    return;
                }
                // With an ad id a dialog that cannot be dismissed by tapping outside or going back
                // offers to list the ad now or to close the screen; without one mAdId becomes
                // empty and the screen stays open.
                if (!Misc.isEmptyOrNull(result.getAdvertisingId())) {
                    mAdId = result.getAdvertisingId();
                    myDialog = BKDialogManager.showBKDialog(OTCCreateAdActivity.this, getString(R.string.otc_ad_edit_done_popup_title), getString(R.string.otc_ad_confirm_enable_ad),
                            new String[]{getString(R.string.otc_ad_listed_now), getString(R.string.otc_ad_publish_popup_button)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    // Listing now starts BkChecker verification: success with a
                                    // Signature enables the ad at once, choosing a password opens
                                    // SecurityPasswordDialog, and onActivityResult then enables
                                    // the ad; onFailed does nothing.
                                    BkChecker.getInstance(OTCCreateAdActivity.this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                                        @Override
                                        public void onFingerSucceeded(Signature signature) {
                                            mSignature = signature;
                                            mSecurityPassword = null;
                                            handleGetSecurityPasswordResponse(mSecurityPassword, mSignature, 0, null, null, null);
                                        }

                                        @Override
                                        public void onUsePassword() {
                                            mSignature = null;
                                            SecurityPasswordDialog.startActivityForResult(OTCCreateAdActivity.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
                                        }

                                        @Override
                                        public void onFailed(final int errorCode, final String errorString) {
                                        }
                                    }).verifyWithActivity();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
                    myDialog.setCanceledOnTouchOutside(false);
                    myDialog.setCancelable(false);
                } else {
                    mAdId = "";
                }
            }
        }, this);
    }

    /**
     * Sends the ENABLE action for mAdId with either the password or the signature, verify type 0
     * and no codes, then maps each result code to its follow-up. Only success and the two finish
     * buttons of the email dialog close the screen.
     */
    private void handleGetSecurityPasswordResponse(String securityPassword, Signature signature, int verifyType, String emailCode, String phoneCode, String twoFaCode) {
        ManagerOtcAdTask.execute(securityPassword, signature, new VerifyDao(verifyType, emailCode, phoneCode, twoFaCode), ManagerOtcAdTask.ENABLE, mAdId, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao result) {
                if (Result.isSuccess(resultCode)) {
                    Misc.showToast(OTCCreateAdActivity.this, R.string.msg_success);
                    finish();
                } else if (Result.isNeedSetSecurityPassword(resultCode)) {
                    SetupSecurityPasswordActivity.startActivity(OTCCreateAdActivity.this);
                } else if (Result.isNeedSetPaymentMethod(resultCode)) {
                    // Before a payment-method or balance dialog opens, the enable dialog is
                    // dismissed so the two do not stack.
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    BkDialogUtils.BKNeedSetPaymentMethodDialog(OTCCreateAdActivity.this);
                } else if (Result.isUpdateSetPaymentMethod(resultCode)) {
                    BkDialogUtils.BKUpdatePaymentMethodDialog(OTCCreateAdActivity.this, message);
                } else if (Result.isNeedOtcAvailableBalance(resultCode)) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    // The no-balance dialog is built from the current pair's coin id, token id and
                    // symbol.
                    BkDialogUtils.BkNoAvailableBalanceDialog(true, OTCCreateAdActivity.this, mOtcPair.getCoinId(), mOtcPair.getTokenId(), mOtcPair.getCoin());
                } else if (Result.isNeedBindPhone(resultCode)) {
                    BindPhoneActivity.startActivityForResultFromActivity(OTCCreateAdActivity.this, BIND_PHONE_REQUEST);
                } else if (Result.isVerifyCodeError(resultCode)) {
                    Misc.showToast(OTCCreateAdActivity.this, message);
                } else if (Result.isUserVerifyFail(resultCode)) {
                    Misc.showLoginPromptDialog(OTCCreateAdActivity.this);
                } else if (Result.isNeedBindEmail(resultCode)) {
                    EmailActivity.startActivity(OTCCreateAdActivity.this, "", false);
                } else if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                    mVerifyEmailDialog = Misc.showVerifyEmailDialog(OTCCreateAdActivity.this, message,
                            new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    finish();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    finish();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                } else {
                    Misc.showToast(OTCCreateAdActivity.this, message);
                }
            }
        }, this);
    }

    /**
     * Opens a bottom popup 280dp tall over a background dimmed to 0.5, which is set back to full
     * alpha on dismiss. A new adapter is built on each open, and a pick goes through
     * setViewCurrency, so prices, pricing mode and payment config all follow the new currency.
     */
    private void createCurrencyPopup() {
        Misc.hideSoftInputKeyboard(this, mAmount);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_otc_crate_ad_currency, null);
        mCurrencyPopupWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(view)
                .size(BtckanApplication.mScreenWidth, UIUtil.dip2px(BtckanApplication.getAppContext(), 280f)).enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f).enableOutsideTouchableDissmiss(true).setAnimationStyle(R.style.pop_animation_fromBottom)//设置显示的动画
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Misc.setBackgroundAlpha(OTCCreateAdActivity.this, 1.0f);
                    }
                })
                .create().showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);

        // Without a content view no list is wired up and the popup just stays empty.
        if (mCurrencyPopupWindow.getContenView() == null) {
            return;
        }
        mCurrencyRv = mCurrencyPopupWindow.getContenView().findViewById(R.id.currency_rv);
        View clear = mCurrencyPopupWindow.getContenView().findViewById(R.id.close);
        clear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mCurrencyPopupWindow.dismiss();
            }
        });
        mCurrencyRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, 1, 2, Misc.getThemeResource(this, R.attr.divider_default));
        divider.setMarginLeft(Misc.dpToPx(15f));
        mCurrencyRv.addItemDecoration(divider);
        mCurrencyAdapter = new CreateAdSelectCurrencyAdapter(this);
        mCurrencyRv.setAdapter(mCurrencyAdapter);
        mCurrencyAdapter.update(mCurrencyList);
        mCurrencyAdapter.setOnItemClickListener(new CreateAdSelectCurrencyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String selectedCurrency) {
                setViewCurrency(selectedCurrency);
                if (mCurrencyPopupWindow != null) {
                    mCurrencyPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Highlights the coin field while the popup is open and restores it on dismiss. A pick sets
     * mOtcPair before refreshSelectedCoinData, so the balance fetch that follows uses the new
     * pair.
     */
    private void createCoinPopup() {
        Misc.hideSoftInputKeyboard(this, mAmount);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_otc_crate_ad_coin, null);
        mCoinPopupWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(view)
                .size(BtckanApplication.mScreenWidth, UIUtil.dip2px(BtckanApplication.getAppContext(), 280f)).enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f).enableOutsideTouchableDissmiss(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Misc.setBackgroundAlpha(OTCCreateAdActivity.this, 1.0f);
                        mCoinLayout.setBackgroundResource(Misc.getThemeResource(OTCCreateAdActivity.this, R.attr.exchange_bar_bg_buy));
                    }
                })
                .create().showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        mCoinLayout.setBackgroundResource(Misc.getThemeResource(OTCCreateAdActivity.this, R.attr.border_bg_round_bar_blue));
        if (mCoinPopupWindow.getContenView() == null) {
            return;
        }
        mCoinRv = mCoinPopupWindow.getContenView().findViewById(R.id.coin_rv);
        View clear = mCoinPopupWindow.getContenView().findViewById(R.id.close);
        clear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mCoinPopupWindow.dismiss();
            }
        });
        mCoinRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, 1, 2, Misc.getThemeResource(this, R.attr.divider_default));
        divider.setMarginLeft(Misc.dpToPx(15f));
        mCoinRv.addItemDecoration(divider);
        mCoinAdapter = new CreateAdSelectCoinAdapter(this);
        mCoinRv.setAdapter(mCoinAdapter);
        mCoinAdapter.update(mOTCPairs);
        mCoinAdapter.setOnItemClickListener(new CreateAdSelectCoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OTCPair selectedOtcPair) {
                if (selectedOtcPair != null) {
                    mOtcPair = selectedOtcPair;
                    refreshSelectedCoinData(selectedOtcPair);
                    getCoinBalance();
                }
                if (mCoinPopupWindow != null) {
                    mCoinPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Taller popup (460dp) titled with the coin and currency. Its adapter gets the live price map
     * and the currency for display. A pick changes only mSelectedMarket and the float price;
     * mFixedMarket and the fixed-mode line stay as they were.
     */
    private void createMarketPopup() {
        Misc.hideSoftInputKeyboard(this, mAmount);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_otc_crate_ad_market, null);
        mMarketPopupWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(view)
                .size(BtckanApplication.mScreenWidth, UIUtil.dip2px(BtckanApplication.getAppContext(), 460f)).enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f).enableOutsideTouchableDissmiss(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Misc.setBackgroundAlpha(OTCCreateAdActivity.this, 1.0f);
                        mMarketLayout.setBackgroundResource(Misc.getThemeResource(OTCCreateAdActivity.this, R.attr.exchange_bar_bg_buy));
                    }
                })
                .create().showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        mMarketLayout.setBackgroundResource(Misc.getThemeResource(OTCCreateAdActivity.this, R.attr.border_bg_round_bar_blue));
        if (mMarketPopupWindow.getContenView() == null) {
            return;
        }
        mMarketRv = mMarketPopupWindow.getContenView().findViewById(R.id.market_rv);
        TextView marketCoinPairText = mMarketPopupWindow.getContenView().findViewById(R.id.ad_market_pair);
        marketCoinPairText.setText(getResources().getString(R.string.ad_market_pair, mSelectedCoin, mCurrency.getText().toString().toUpperCase()));
        View clear = mMarketPopupWindow.getContenView().findViewById(R.id.close);
        clear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mMarketPopupWindow.dismiss();
            }
        });
        mMarketRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, 1, 2, Misc.getThemeResource(this, R.attr.divider_default));
        divider.setMarginLeft(Misc.dpToPx(15f));
        mMarketRv.addItemDecoration(divider);
        mMarketAdapter = new CreateAdSelectMarketAdapter(this);
        mMarketRv.setAdapter(mMarketAdapter);
        mMarketAdapter.setMap(mMarketPriceMap);
        mMarketAdapter.update(mMarketList, mCurrency.getText().toString().toUpperCase());
        mMarketAdapter.setOnItemClickListener(new CreateAdSelectMarketAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MarketPairConfig marketPairConfig) {
                if (marketPairConfig != null) {
                    mSelectedMarket = marketPairConfig;
                    mMarket.setText(marketPairConfig.getName());
                    setRankInfo(mFloatPercent.getText().toString());
                }
                if (mMarketPopupWindow != null) {
                    mMarketPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Shows the values of the limit at this index under its title. A pick stores the value's own
     * value field as that entry's selected position, which is what getSelectedLimitValue returns,
     * and then redraws the limit list.
     */
    private void createLimitPopup(int position) {
        Misc.hideSoftInputKeyboard(this, mAmount);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_otc_crate_ad_limit, null);
        mLimitPopupWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(view)
                .size(BtckanApplication.mScreenWidth, UIUtil.dip2px(BtckanApplication.getAppContext(), 280f)).enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f).enableOutsideTouchableDissmiss(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Misc.setBackgroundAlpha(OTCCreateAdActivity.this, 1.0f);
                    }
                })
                .create().showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);

        if (mLimitPopupWindow.getContenView() == null && mLimitList != null) {
            return;
        }
        TextView mLimitTitle = mLimitPopupWindow.getContenView().findViewById(R.id.title);
        mLimitTitle.setText(mLimitList.get(position).getTitle());
        mLimitRV = mLimitPopupWindow.getContenView().findViewById(R.id.limit_rv);
        View clear = mLimitPopupWindow.getContenView().findViewById(R.id.close);
        clear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mLimitPopupWindow.dismiss();
            }
        });
        mLimitRV.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, 1, 2, Misc.getThemeResource(this, R.attr.divider_default));
        divider.setMarginLeft(Misc.dpToPx(15f));
        mLimitRV.addItemDecoration(divider);
        mSelectedLimitAdapter = new CreateAdSelectLimitAdapter(this);
        mLimitRV.setAdapter(mSelectedLimitAdapter);
        mSelectedLimitAdapter.update(mLimitList.get(position).getValues());
        mSelectedLimitAdapter.setOnItemClickListener(new CreateAdSelectLimitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OTCLimitDao.OTCLimitContent content) {
                mLimitList.get(position).setSelectedPosition(content.getValue());
                limitAdapter.refresh(mLimitList);
                if (mLimitPopupWindow != null) {
                    mLimitPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Collects the type strings of the selected payment entries in list order; a null list gives
     * an empty array.
     */
    public String[] getSelectedPayments() {
        if (mPaymentList == null) {
            return new String[]{};
        }
        List<String> selectedPayments = new ArrayList<>();
        for (OTCPayment.PaymentTypeDao dao : mPaymentList) {
            if (dao.isSelected()) {
                selectedPayments.add(dao.getType());
            }
        }
        return selectedPayments.toArray(new String[selectedPayments.size()]);
    }

    /**
     * Returns the stored value for the limit with this id. It returns 0 when the key is blank, no
     * limits are loaded, the checkbox is off or no entry has the id.
     */
    public int getSelectedLimitValue(String key) {
        if (Misc.isEmptyOrNull(key)) {
            return 0;
        }
        if (null == mLimitList || mLimitList.isEmpty() || !mCheckboxOppositeLimit.isSelected()) {
            return 0;
        }
        for (OTCLimitDao dao : mLimitList) {
            if (key.equals(dao.getId())) {
                return dao.getSelectedPosition();
            }
        }
        return 0;
    }

    /**
     * Sell ads refresh the balance on every resume. After the first config load they also fetch
     * the config again, so payment methods added on another screen appear, with isResume keeping
     * the current limit choices.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mTradeType == TradeType.SELL) {
            getCoinBalance();
            if (!isFirstLoadPayment) {
                isResume = true;
                getPayments();
            }

        }
    }

    /**
     * A password from SecurityPasswordDialog enables the ad at once, passing along whatever
     * mSignature holds; cancelling the dialog closes the whole screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_OK && data != null) {
            mSecurityPassword = data.getStringExtra("password");
            handleGetSecurityPasswordResponse(mSecurityPassword, mSignature, 0, null, null, null);
        }
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Dismisses the email verification dialog if it is still showing, and hides the soft keyboard.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
        Misc.hideSoftInputKeyboard(this, mAmount);
    }

    /**
     * Overrides the base class's touch hook to use its normalTouchEvent handling for this screen.
     */
    @Override
    protected boolean specialTouchEvent(MotionEvent ev) {
        return super.normalTouchEvent(ev);
    }
}
