/*
 * Screen for creating a secured exchange offer: the user picks buy or sell, a trade coin and a pay
 * coin, a quantity, a unit price, an expiry and an open toggle, then confirms. onCreate reads the
 * intent extras and starts an asynchronous settings request. Its callback sets the default coins,
 * fee rate, protection fractions and expiry options, then refreshes both coin layouts, which fetch
 * wallet balances. Confirm runs validation, balance and price-protection checks, then calls order
 * and createOrder, asks BkChecker for fingerprint or password approval, and finally calls
 * payOrder. A two-factor result from payOrder opens VerifyCodeDialog1, whose callback re-enters
 * payOrder with the stored pay data and credentials.
 */
package com.ralrinia.app.main.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKWhiteDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.ScaleMagicIndicator;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.dialog.OTCPhoneLimitDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.assets.SelectMyCoinActivity;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CreateSecuredExchangeTask;
import com.ralrinia.app.protocol.btckan.GetSecuredExchangeSettingTask;
import com.ralrinia.app.protocol.btckan.GetWalletCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.SecuredOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.SecuredDao;
import com.ralrinia.app.protocol.btckan.common.dao.SecuredExchangeSettingDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Pay;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.protocol.push.ExchangeEventExtras;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the VerifyCodeDialog1 callback so that two-factor codes entered after payOrder asks
 * for them come back to onVerifyCodeCallback, which retries the payment.
 */
public class SecuredExchangeCreateActivity extends BaseActivity implements
        VerifyCodeDialog1.OnVerifyCodeCallback {
    /**
     * Request code given to BindPhoneActivity when payOrder reports that the account needs a bound
     * phone.
     */
    static final int BIND_PHONE_REQUEST = 1;
    /**
     * Kept as a field so the two click handlers built in payOrder can dismiss the email dialog
     * they belong to.
     */
    private Dialog mVerifyEmailDialog;
    private TextView mTitle;
    private IconTextView mToolbarMore;
    private LinearLayout mToolbarIconLayout;
    private Toolbar mToolbar;
    private NestedScrollView mContentSc;
    private ScaleMagicIndicator mExchangeIndicator;
    private TextView mTipType0;
    private AutoScaleTextView mAmountCoin;
    private RelativeLayout mAmountCoinSwitch;
    private TextView mTipType1;
    /**
     * Quantity of the trade coin (mUseCoinDao); its input filter follows that coin's decimal
     * count.
     */
    private EditText mAmountEd;
    private AutoScaleTextView mTipAvailable;
    private TextView mAllBtn;
    private RelativeLayout mTipBalanceLayout;
    private TextView mTipType2;
    private AutoScaleTextView mPriceCoin;
    private RelativeLayout mPriceCoinSwitch;
    private TextView mTipType3;
    /**
     * Unit price expressed in the pay coin (mGetCoinDao); its input filter follows that coin's
     * decimal count.
     */
    private EditText mPriceEd;
    private TextView mTipReferencePrice;
    private IconTextView mQuestion1;
    private IconTextView mCheckbox;
    private LinearLayout mCheckboxLayout;
    private TextView mSelectTimeText;
    private LinearLayout mSelectTime;
    /**
     * Shows the fee-inclusive total computed by refreshLockedTip, in the pay coin for buys and the
     * trade coin for sells.
     */
    private TextView mTotalAmount;
    private TextView mTotalAmountUnit;
    private TextView mConfirm;
    /**
     * Payment payload from the create-order response; payOrder reads it again later from the
     * BkChecker callbacks and from onVerifyCodeCallback.
     */
    private SecuredDao.PayDataDao mPayDataDao;
    private TextView mAmountCurrency;
    private TextView mPriceCurrency;
    private LinearLayout mAmountEdLayout;
    private LinearLayout mPriceEdLayout;
    /**
     * Expiry choices in minutes, filled from the settings response; while it is empty or null the
     * expiry row ignores clicks.
     */
    private List<String> mTimeLimitList = new ArrayList<>();
    /**
     * Starts as SELL, so refreshTip in initView first shows the sell labels and the balance row.
     */
    private TradeType mTradeType = TradeType.SELL;
    /**
     * Toggled by the checkbox row and sent to CreateSecuredExchangeTask as "1" when set and "0"
     * otherwise.
     */
    private boolean isOpenExchange = false;
    private String mPriceTitle;
    private String mPriceDescription;
    private String mFeeTitle;
    private String mFeeDescription;
    /**
     * Fee as a decimal fraction string from the settings; it is parsed with a default of 0.0, so
     * it counts as no fee until settings arrive.
     */
    private String mFeeRate;
    /**
     * Expiry in minutes as a string; "0" is displayed as no limit, and the default is "60".
     */
    private String mTimeLimit;
    private String mHelpTitle;
    private String mHelpDescription;
    /**
     * Filter on the amount field; its decimal length is reset to the trade coin's decimals
     * whenever that coin changes.
     */
    private CoinInputFilter mUseCoinInputFilter;
    /**
     * Filter on the price field; its decimal length is reset to the pay coin's decimals whenever
     * that coin changes.
     */
    private CoinInputFilter mGetCoinInputFilter;
    /**
     * When true, a successful payment either returns the order to the caller or opens
     * PublishEssayActivity instead of showing a success toast.
     */
    private boolean mJumpEssay = false;
    private String mPath;
    private String mTopicId;
    private String mTopicName;
    private SecuredDao mCreateSecuredDao;
    /**
     * Stays -1 unless the screen was started with startActivityForResult; only the value 10 makes
     * a successful payment return the order through setResult.
     */
    private int mRequestCode = -1;
    /**
     * Plain entry point: the session id is later sent with the payment, and a successful payment
     * only shows a toast and closes.
     */
    public static void startActivity(Context context, String sessionId) {
        Intent intent = new Intent(context, SecuredExchangeCreateActivity.class);
        intent.putExtra("sessionId", sessionId);
        context.startActivity(intent);
    }

    /**
     * Entry point that, after a successful payment, opens PublishEssayActivity with the new order
     * and the given path and topic, which may be null.
     */
    public static void startActivity(Context context, String sessionId, boolean isJumpEssay,
                                     @Nullable String path, @Nullable String topicId, @Nullable String topicName) {
        Intent intent = new Intent(context, SecuredExchangeCreateActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("jump_essay", isJumpEssay);
        intent.putExtra("path", path);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("topic_name", topicName);
        context.startActivity(intent);
    }

    /**
     * Sets no session id, so payOrder sends a null mSessionId. The request code is also stored as
     * trade_code: 10 returns the order to the caller, and any other code opens
     * PublishEssayActivity with null path and topic.
     */
    public static void startActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, SecuredExchangeCreateActivity.class);
        intent.putExtra("jump_essay", true);
        intent.putExtra("trade_code", requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Binds views, reads the extras, then runs initData, initView and initEvent in that order.
     * initView must create the input filters that the settings callback later touches through
     * refreshAmountLayout and refreshPriceLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secured_exchang_create);
        mTitle = findViewById(R.id.title);
        mToolbarMore = findViewById(R.id.toolbar_more);
        mToolbarIconLayout = findViewById(R.id.toolbar_icon_layout);
        mToolbar = findViewById(R.id.toolbar);
        mExchangeIndicator = findViewById(R.id.exchange_indicator);
        mTipType0 = findViewById(R.id.tip_type0);
        mAmountCoin = findViewById(R.id.amount_coin);
        mAmountCoinSwitch = findViewById(R.id.amount_coin_switch);
        mTipType1 = findViewById(R.id.tip_type1);
        mAmountEd = findViewById(R.id.amount_ed);
        mTipAvailable = findViewById(R.id.tip_available);
        mAllBtn = findViewById(R.id.all_btn);
        mTipBalanceLayout = findViewById(R.id.tip_balance_layout);
        mTipType2 = findViewById(R.id.tip_type2);
        mPriceCoin = findViewById(R.id.price_coin);
        mPriceCoinSwitch = findViewById(R.id.price_coin_switch);
        mTipType3 = findViewById(R.id.tip_type3);
        mPriceEd = findViewById(R.id.price_ed);
        mTipReferencePrice = findViewById(R.id.tip_reference_price);
        mQuestion1 = findViewById(R.id.question1);
        mCheckbox = findViewById(R.id.checkbox);
        mCheckboxLayout = findViewById(R.id.checkbox_layout);
        mSelectTimeText = findViewById(R.id.select_time_text);
        mSelectTime = findViewById(R.id.select_time);
        mContentSc = findViewById(R.id.content_sc);
        mTotalAmount = findViewById(R.id.total_amount);
        mTotalAmountUnit = findViewById(R.id.total_amount_unit);
        mConfirm = findViewById(R.id.confirm);
        mAmountCurrency = (TextView) findViewById(R.id.amount_currency);
        mPriceCurrency = (TextView) findViewById(R.id.price_currency);
        mAmountEdLayout = (LinearLayout) findViewById(R.id.amount_ed_layout);
        mPriceEdLayout = (LinearLayout) findViewById(R.id.price_ed_layout);
        // The toolbar's extra item is reused as a text help button; initEvent gives it a handler
        // that shows the help text from the settings.
        Misc.initToolbar(this, R.string.msg_escrow_title_create_escrow, true, true);
        mToolbarMore.setText(getResources().getString(R.string.msg_chelp));
        mToolbarMore.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        mToolbarMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mToolbarMore.setVisibility(View.VISIBLE);
        // Extras that startActivity or startActivityForResult did not set come back as null, false
        // or -1.
        mSessionId = getIntent().getStringExtra("sessionId");
        mJumpEssay = getIntent().getBooleanExtra("jump_essay", false);
        mPath = getIntent().getStringExtra("path");
        mTopicId = getIntent().getStringExtra("topic_id");
        mTopicName = getIntent().getStringExtra("topic_name");
        mRequestCode = getIntent().getIntExtra("trade_code", -1);
        // The settings request is asynchronous, so initView runs before any coin is known and
        // builds the filters with 0 decimals.
        initData();
        initView();
        initEvent();
        // Same whitelist toast that the confirm handler shows before refusing to submit.
        if(Config.getInstance().getWhiteListEnable()){
            Misc.showToast(this,R.string.public_whitelist_tip);
        }

    }

    /**
     * Only loads the server settings; everything else coin-related is driven from that request's
     * callback.
     */
    private void initData() {
        getSecuredExchangeSetting();
    }


    /**
     * Tab 0 is buy and tab 1 is sell. initEvent maps a tab position p to TradeType.fromId(2 - p),
     * giving id 2 for tab 0 and id 1 for tab 1.
     */
    private void initView() {
        mExchangeIndicator.setChannels(new String[]{getResources().getString(R.string.msg_escrow_want_to_buy),
                getResources().getString(R.string.msg_escrow_secured_want_to_sell)});
        mExchangeIndicator.setNormalColor(ContextCompat.getColor(this,
                Misc.getThemeResource(this, R.attr.text_quaternary)));
        mExchangeIndicator.setSelectedColor(ContextCompat.getColor(this,
                Misc.getThemeResource(this, R.attr.text_normal)));
        mExchangeIndicator.notifyDataSetChanged();
        refreshTip(mTradeType);
        refreshOpenStatus(isOpenExchange);
        // mUseCoinDao and mGetCoinDao are normally still null here, so both filters start at 0
        // decimals until refreshAmountLayout or refreshPriceLayout calls setPointLength.
        mUseCoinInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mUseCoinDao == null ? 0 : mUseCoinDao.getDecimal());
        mGetCoinInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mGetCoinDao == null ? 0 : mGetCoinDao.getDecimal());
        // The same 14 limit goes to both filters; only the decimal length differs per coin.
        mUseCoinInputFilter.setNumberLength(14);
        mGetCoinInputFilter.setNumberLength(14);
        InputFilter[] filters = {mUseCoinInputFilter};
        InputFilter[] filtersGet = {mGetCoinInputFilter};
        mAmountEd.setFilters(filters);
        mPriceEd.setFilters(filtersGet);
        // Matches the default restored on every tab switch in initEvent.
        mTimeLimit = "60";
        mSelectTimeText.setText(getResources().getString(R.string.tip_remain) + " " + mTimeLimit + getResources().getString(R.string.public_minutes));
    }


    /**
     * Wires every control. Each edit to amount, price or expiry reruns canConfirm, and each edit
     * to amount or price reruns refreshLockedTip, so the total and the button state follow the
     * inputs.
     */
    private void initEvent() {
        mExchangeIndicator.setSwitchCallback(new ScaleMagicIndicator.SwitchCallback() {
            @Override
            public void switchFinish(int tradeTypePosition, TradeType tradeType) {
                // Position 0 (buy) gives fromId(2) and position 1 (sell) gives fromId(1). The
                // expiry is reset to 60 minutes, and the total and labels are redrawn because they
                // depend on the side.
                mTradeType = TradeType.fromId(2 - tradeTypePosition);
                mTimeLimit = "60";
                mSelectTimeText.setText(getResources().getString(R.string.tip_remain) + " " + mTimeLimit + getResources().getString(R.string.public_minutes));
                refreshLockedTip();
                refreshTip(mTradeType);
            }
        });
        mCheckboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpenExchange = !isOpenExchange;
                refreshOpenStatus(isOpenExchange);
            }
        });
        // Does nothing until settings have supplied both coins. Clears the amount so a quantity
        // typed for the old coin is not kept, then opens the coin picker; the result arrives in
        // onActivityResult under REQUEST_TRADE_COIN_FROM_CODE.
        mAmountCoinSwitch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mGetCoinDao == null || mUseCoinDao == null){
                    return;
                }
                mAmountEd.setText("");
                SelectMyCoinActivity.startActivityForResult(SecuredExchangeCreateActivity.this
                        , "4", REQUEST_TRADE_COIN_FROM_CODE, mGetCoinDao.getName(), mTradeType== TradeType.SELL,"0");
            }
        });
        // Same as the amount picker but for the pay coin: it clears the price and returns under
        // REQUEST_TRADE_COIN_OUT_CODE, passing the trade coin's name and whether the side is BUY.
        mPriceCoinSwitch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mGetCoinDao == null || mUseCoinDao == null){
                    return;
                }
                mPriceEd.setText("");
                SelectMyCoinActivity.startActivityForResult(SecuredExchangeCreateActivity.this
                        , "4", REQUEST_TRADE_COIN_OUT_CODE, mUseCoinDao.getName(),mTradeType==TradeType.BUY,"1");
            }
        });
        // beforeTextChanged and onTextChanged only call through; the work happens after the edit.
        mAmountEd.addTextChangedListener(new TextWatcherAdapter() {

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
                refreshLockedTip();
                // canConfirm always gets true here, so the button depends only on amount, price
                // and expiry being non-empty.
                canConfirm(true);
            }
        });
        mPriceEd.addTextChangedListener(new TextWatcherAdapter() {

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
                // Price edits change the buy total, so the total is recomputed here too.
                refreshLockedTip();
                canConfirm(true);
            }
        });
        // The dialog opens only after settings have provided expiry options; it preselects the
        // current mTimeLimit.
        mSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimeLimitList != null && !mTimeLimitList.isEmpty()) {
                    OTCPhoneLimitDialog trade = new OTCPhoneLimitDialog(SecuredExchangeCreateActivity.this, mTimeLimitList, true);
                    trade.setCallback(new OTCPhoneLimitDialog.TradeTypeCallback() {
                        @Override
                        public void selectedTradeType(String limit) {
                            mTimeLimit = limit;
                            // The choice "0" is shown as no limit, and any other choice is shown
                            // as a remaining-minutes label.
                            if (limit.equals("0")) {
                                mSelectTimeText.setText(getResources().getString(R.string.msg_escrow_tip_no_limit));
                            } else {
                                mSelectTimeText.setText(getResources().getString(R.string.tip_remain) + " " + mTimeLimit + getResources().getString(R.string.public_minutes));
                            }
                            canConfirm(true);
                        }
                    });
                    trade.show(mTimeLimit);
                }
            }
        });
        // Shows the price explanation from the settings; before settings load both strings are
        // null and the click does nothing.
        mQuestion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Misc.isEmptyOrNull(mPriceTitle) || Misc.isEmptyOrNull(mPriceDescription)) {
                    return;
                }
                BKWhiteDialogManager.showBKDialog(SecuredExchangeCreateActivity.this, mPriceTitle,
                        mPriceDescription, new String[]{getResources().getString(R.string.public_i_know)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }});
            }
        });
        // Help uses BKDialogManager with the description as extra content and a text color chosen
        // by the dark or light theme.
        mToolbarMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Misc.isEmptyOrNull(mHelpTitle)&&!Misc.isEmptyOrNull(mHelpDescription)) {
                    BKDialogManager.showBKDialog(SecuredExchangeCreateActivity.this, mHelpTitle, "",
                            new String[]{getResources().getString(R.string.public_sure)}, null,
                            R.color.blue, Config.getInstance().getThemePreference()== AppTheme.DARK?R.color.white: R.color.color_BB1, true, mHelpDescription);
                }
            }
        });
        // Checks run in a fixed order: whitelist, positive amount, positive price, analytics
        // event, security password setup, balance, then price protection, and any failed check
        // stops before order(). The balance and protection checks can end in a dialog whose first
        // button still reaches order() (protection) or opens the transfer screen (balance).
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(Config.getInstance().getWhiteListEnable()){
                    Misc.showToast(SecuredExchangeCreateActivity.this, R.string.public_whitelist_tip);
                    return;
                }
                // stringToDouble falls back to 0.0, so text that does not parse is rejected the
                // same way as an empty or zero amount.
                if (Misc.isEmptyOrNull(mAmountEd.getText().toString()) || ConvertUtils.stringToDouble(mAmountEd.getText().toString(), 0.0) <= 0) {
                    Misc.showToast(SecuredExchangeCreateActivity.this, getResources().getString(R.string.public_input_amount));
                    return;
                }
                if (Misc.isEmptyOrNull(mPriceEd.getText().toString()) || ConvertUtils.stringToDouble(mPriceEd.getText().toString(), 0.0) <= 0) {
                    Misc.showToast(SecuredExchangeCreateActivity.this, getResources().getString(R.string.tribe_input_price));
                    return;
                }
                // The analytics event is sent before the password step, so it is recorded even if
                // the user stops at that step or fails a later check.
                sendEvent();
                // If setupSecurityPasswordIfNotSet returns false, the submission stops here.
                if (!Misc.setupSecurityPasswordIfNotSet(SecuredExchangeCreateActivity.this, false)) {
                    return;
                }
                // Selling needs the trade-coin balance. mBalance is already reduced by the fee and
                // is null until the balance request returns, so it then parses as 0 and any
                // positive amount shows this dialog.
                if (TradeType.SELL == mTradeType && ConvertUtils.stringToDouble(mAmountEd.getText().toString(), 0.0) > ConvertUtils.stringToDouble(mBalance, 0.0)) {
                    BKDialogManager.showBKDialog(SecuredExchangeCreateActivity.this, getResources().getString(R.string.public_tribe_insufficient_balance_tip),
                            getResources().getString(R.string.public_transfer_to_wallet_tip),
                            new String[]{getResources().getString(R.string.otc_go_to_transfer), getResources().getString(R.string.public_think)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The transfer screen gets a new CoinDao holding only coin,
                                    // token and name, and is not opened if any of those is
                                    // missing. needRefreshBalance makes onResume refetch balances
                                    // when the user comes back.
                                    CoinDao coinDao = new CoinDao();
                                    if (mUseCoinDao == null || Misc.isEmptyOrNull(mUseCoinDao.getCoin()) || Misc.isEmptyOrNull(mUseCoinDao.getToken())
                                            || Misc.isEmptyOrNull(mUseCoinDao.getName())) {
                                        return;
                                    }
                                    coinDao.setCoin(mUseCoinDao.getCoin());
                                    coinDao.setToken(mUseCoinDao.getToken());
                                    coinDao.setName(mUseCoinDao.getName());
                                    BkAssetHelper.jumpByType(SecuredExchangeCreateActivity.this, "to_transfer", 13, coinDao);
                                    needRefreshBalance = true;
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing to think it over clears the flag, so onResume does
                                    // not refetch.
                                    needRefreshBalance = false;
                                    dialog.dismiss();
                                }
                            }}, R.color.blue, Config.getInstance().getThemePreference()== AppTheme.DARK?R.color.white: R.color.color_BB1);

                    return;
                }
                // Buying needs price × amount of the pay coin. For example, price 50 and amount 2
                // need 100, compared against mPriceBalance, which is the pay-coin balance after
                // the fee.
                if (TradeType.BUY == mTradeType && ConvertUtils.mul(ConvertUtils.stringToDouble(mPriceEd.getText().toString(), 0.0),
                        ConvertUtils.stringToDouble(mAmountEd.getText().toString(), 0.0)) > ConvertUtils.stringToDouble(mPriceBalance, 0.0)) {
                    BKDialogManager.showBKDialog(SecuredExchangeCreateActivity.this, getResources().getString(R.string.public_tribe_insufficient_balance_tip),
                            getResources().getString(R.string.public_transfer_to_wallet_tip),
                            new String[]{getResources().getString(R.string.otc_go_to_transfer), getResources().getString(R.string.public_think)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same transfer shortcut as the sell case, but for the pay
                                    // coin that a buyer spends.
                                    CoinDao coinDao = new CoinDao();
                                    if (mGetCoinDao == null || Misc.isEmptyOrNull(mGetCoinDao.getCoin()) || Misc.isEmptyOrNull(mGetCoinDao.getToken())
                                            || Misc.isEmptyOrNull(mGetCoinDao.getName())) {
                                        return;
                                    }
                                    coinDao.setCoin(mGetCoinDao.getCoin());
                                    coinDao.setToken(mGetCoinDao.getToken());
                                    coinDao.setName(mGetCoinDao.getName());
                                    BkAssetHelper.jumpByType(SecuredExchangeCreateActivity.this, "to_transfer", 13, coinDao);
                                    needRefreshBalance = true;
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    needRefreshBalance = false;
                                    dialog.dismiss();
                                }
                            }}, R.color.blue,Config.getInstance().getThemePreference()== AppTheme.DARK?R.color.white: R.color.color_BB1);

                    return;
                }
                // Protection applies only when both coin rates are positive; otherwise the order
                // is placed without a price check.
                if(mGetCoinDao.getRate()>0&&mUseCoinDao.getRate()>0){
                    //卖家保护百分比
                    double  sellRate= 1-ConvertUtils.stringToDouble(mSellProtection,0.0);
                    //买家保护百分比
                    double  buyRate= 1+ConvertUtils.stringToDouble(mBuyProtection,0.0);
                    // The reference price is tradeRate / payRate to 8 decimals, scaled by each
                    // side's factor. With rates 100 and 2 the reference is 50; a sell protection
                    // of "0.1" gives a floor of 50 × 0.9 = 45, and a buy protection of "0.1" gives
                    // a ceiling of 50 × 1.1 = 55.
                    double  shouLimit= ConvertUtils.divRD(mUseCoinDao.getRate(),mGetCoinDao.getRate(),8)*sellRate;
                    double  buyLimit= ConvertUtils.divRD(mUseCoinDao.getRate(),mGetCoinDao.getRate(),8)*buyRate;
                    //卖
                    if (TradeType.SELL == mTradeType && ConvertUtils.stringToDouble(mPriceEd.getText().toString(), 0.0) < shouLimit) {
                        // The percentage shown is 100 − protection × 100, so "0.1" prints as
                        // "90.0%" because the double is concatenated directly.
                        BKWhiteDialogManager.showBKDialog(SecuredExchangeCreateActivity.this, getString(R.string.public_warm_tip),
                                String.format(getString(R.string.tip_secured_exchange_sell_protection),
                                        100-ConvertUtils.stringToDouble(mSellProtection, 0.0)*100+"%"), new String[]{getString(R.string.public_sure), getString(R.string.msg_escrow_tip_alert_price)},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The first button submits despite the warning; the second
                                        // only closes the dialog so the price can be edited.
                                        order();
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }}, R.color.blue, R.color.text_light);
                        return;
                    }
                    //买
                    if (TradeType.BUY == mTradeType && ConvertUtils.stringToDouble(mPriceEd.getText().toString(), 0.0) > buyLimit) {
                        // The percentage shown is protection × 100 + 100, so "0.1" prints as
                        // "110.0%".
                        BKWhiteDialogManager.showBKDialog(SecuredExchangeCreateActivity.this, getString(R.string.public_warm_tip),
                                String.format(getString(R.string.tip_secured_exchange_buy_protection),
                                        ConvertUtils.stringToDouble(mBuyProtection, 0.0)*100+100+"%"), new String[]{getString(R.string.public_sure), getString(R.string.msg_escrow_tip_alert_price)},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        order();
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }}, R.color.blue, R.color.text_light);
                        return;
                    }
                }
                // Reached only when every check passed or protection was skipped.
                order();

            }
        });
        // Fills in the fee-adjusted trade-coin balance and moves the cursor to its end; it does
        // nothing until that balance has loaded.
        mAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Misc.isEmptyOrNull(mBalance)) {
                    mAmountEd.setText(mBalance);
                    mAmountEd.setSelection(mBalance.length());
                }
            }
        });
        // Sets the initial border for the current focus before the listener tracks later changes.
        setInputLayoutFocus(mAmountEdLayout, mAmountEd.hasFocus());
        mAmountEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setInputLayoutFocus(mAmountEdLayout, hasFocus);
            }
        });

        setInputLayoutFocus(mPriceEdLayout, mPriceEd.hasFocus());
        mPriceEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setInputLayoutFocus(mPriceEdLayout, hasFocus);
            }
        });
    }

    /**
     * The button is enabled only when isGetFeeSuccess is true and expiry, amount and price are all
     * non-empty. The background switches between the blue drawable and the theme's disabled
     * drawable to match.
     */
    private void canConfirm(boolean isGetFeeSuccess) {
        boolean canConfirm = isGetFeeSuccess;
        if (!isGetFeeSuccess || Misc.isEmptyOrNull(mTimeLimit) || Misc.isEmptyOrNull(mAmountEd.getText().toString())
                || Misc.isEmptyOrNull(mPriceEd.getText().toString())) {
            canConfirm = false;
        }
        mConfirm.setEnabled(canConfirm);
        if (canConfirm) {
            mConfirm.setBackground(getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        } else {
            mConfirm.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.button_bg_enable_false)));
        }
    }
    /**
     * 计算冻结部分
     */
    private void refreshLockedTip() {
        // A buy total is amount × price × (1 + fee) in the pay coin; for example, amount 2, price
        // 50 and fee "0.01" give 101. A sell total is amount × (1 + fee) in the trade coin. A
        // missing coin falls back to 8 decimals and "--".
        if (TradeType.BUY == mTradeType) {
            //买入计算金额
            if (!Misc.isEmptyOrNull(mAmountEd.getText().toString())
                    && !Misc.isEmptyOrNull(mPriceEd.getText().toString())&&!"0".equals(mPriceEd.getText().toString())) {
                mTotalAmount.setText(FormatUtils.formatOTCCurrency(ConvertUtils.mul(ConvertUtils.mul(ConvertUtils.stringToDouble(
                         mAmountEd.getText().toString(), 0.0), ConvertUtils.stringToDouble( mPriceEd.getText().toString(), 0.0)),1+ConvertUtils.stringToDouble(mFeeRate, 0.0)),
                        mGetCoinDao!=null?mGetCoinDao.getDecimal():8));
            } else {
                mTotalAmount.setText("0.00");
            }
            mTotalAmountUnit.setText(mGetCoinDao!=null?mGetCoinDao.getName():"--");
        } else {
            if (!Misc.isEmptyOrNull(mAmountEd.getText().toString())) {
                mTotalAmount.setText(FormatUtils.formatOTCCurrency(ConvertUtils.mul(ConvertUtils.stringToDouble(
                        mAmountEd.getText().toString(), 0.0), 1+ConvertUtils.stringToDouble(mFeeRate, 0.0)),
                        mUseCoinDao!=null?mUseCoinDao.getDecimal():8));
            } else {
                mTotalAmount.setText("0.00");
            }
            mTotalAmountUnit.setText(mUseCoinDao!=null?mUseCoinDao.getName():"--");
        }
    }

    /**
     * Shows tradeRate / payRate to 8 decimals with the pay coin's name; for example, rates 100 and
     * 2 show 50. Both coins and positive rates are needed, otherwise a "--" placeholder is shown.
     */
    private void freshTheReferencePrice(){
        if(mUseCoinDao==null||mGetCoinDao==null||mUseCoinDao.getRate()<=0||mGetCoinDao.getRate()<=0){
            mTipReferencePrice.setText(getResources().getString(R.string.tip_reference_price)+" -- ");
            return;
        }
        String prefix = getResources().getString(R.string.msg_escrow_tip_reference_market_price);
        mTipReferencePrice.setText(prefix+" "+FormatUtils.formatOTCAmount(ConvertUtils.divRD(mUseCoinDao.getRate(),mGetCoinDao.getRate(),8),8)+" "+mGetCoinDao.getName());

    }

    /**
     * A null layout is ignored. A focused field gets the blue hollow border and an unfocused one
     * gets the theme's bar background.
     */
    private void setInputLayoutFocus(LinearLayout layout, boolean hasFocus) {
        if (layout == null) {
            return;
        }
        if (hasFocus) {
            layout.setBackground(getResources().getDrawable(R.drawable.bg_hollow_round_bar_blue));
        } else {
            layout.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.exchange_bar_bg_blue)));
        }
    }

    /**
     * The available-balance row is visible only when selling, because it shows the trade-coin
     * balance; a buy's pay-coin balance is only checked on confirm.
     */
    private void refreshTip(TradeType tradeType) {
        if (TradeType.BUY == tradeType) {
            mTipType0.setText(getResources().getString(R.string.msg_escrow_tip_buy_coin));
            mTipType1.setText(getResources().getString(R.string.msg_escrow_tip_buy_total));
            mTipType2.setText(getResources().getString(R.string.msg_escrow_tip_price_unit));
            mTipType3.setText(getResources().getString(R.string.msg_escrow_tip_buy_price));
            mTipBalanceLayout.setVisibility(View.INVISIBLE);
        } else {
            mTipType0.setText(getResources().getString(R.string.msg_escrow_tip_sell_coin));
            mTipType1.setText(getResources().getString(R.string.msg_escrow_tip_sell_total));
            mTipType2.setText(getResources().getString(R.string.msg_escrow_tip_price_unit));
            mTipType3.setText(getResources().getString(R.string.msg_escrow_tip_sell_price));
            mTipBalanceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the trade-coin side after settings load, after the picker returns or after a
     * transfer. It sets the amount filter's decimals, with 4 when the coin is null, resets the
     * total, fetches that coin's balance into mBalance and labels the coin as "NAME (TITLE)".
     */
    private void refreshAmountLayout(CoinDao coinDao) {
        mUseCoinInputFilter.setPointLength(coinDao==null?4:coinDao.getDecimal());
        if (coinDao != null) {
            mTotalAmount.setText("0.00");
            mTotalAmountUnit.setText(coinDao.getName());
            getCurrentBalance(coinDao.getCoin(), coinDao.getToken(), coinDao.getName(), false);
            mAmountCoin.setText(Misc.isEmptyOrNull(coinDao.getName()) ? "--" : (coinDao.getName() + (Misc.isEmptyOrNull(coinDao.getTitle()) ? "" : " (" + coinDao.getTitle() + ")")));
            mAmountCurrency.setText(Misc.isEmptyOrNull(coinDao.getName())?"--":coinDao.getName());
        } else {
            mTotalAmountUnit.setText("--");
            mAmountCoin.setText("--");
            mAmountCurrency.setText("--");
        }
        // The reference price depends on both coins, so it is redrawn whenever either one changes.
        freshTheReferencePrice();
    }

    /**
     * Pay-coin counterpart of refreshAmountLayout: the balance goes into mPriceBalance and no
     * balance label is shown. It leaves the total text alone.
     */
    private void refreshPriceLayout(CoinDao coinDao) {
        mGetCoinInputFilter.setPointLength(coinDao==null?4:coinDao.getDecimal());
        if (coinDao != null) {
            getCurrentBalance(coinDao.getCoin(), coinDao.getToken(), coinDao.getName(), true);
            mPriceCoin.setText(Misc.isEmptyOrNull(coinDao.getName()) ? "--" : (coinDao.getName() + (Misc.isEmptyOrNull(coinDao.getTitle()) ? "" : " (" + coinDao.getTitle() + ")")));
            mPriceCurrency.setText(Misc.isEmptyOrNull(coinDao.getName())?"--":coinDao.getName());
        } else {
            mPriceCoin.setText("--");
            mPriceCurrency.setText("--");
        }
        freshTheReferencePrice();
    }

    /**
     * The texts are icon tokens rendered by IconTextView; the checked state also uses the blue
     * color.
     */
    private void refreshOpenStatus(boolean isOpenExchange2) {
        if (isOpenExchange2) {
            mCheckbox.setText("{otc-check}");
            mCheckbox.setTextColor(getResources().getColor(R.color.blue));
        } else {
            mCheckbox.setText("{bk-square-checkbox-unselected-thin}");
            mCheckbox.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.bk_bt1)));
        }
    }

    /**
     * Runs only after the insufficient-balance dialog sent the user to transfer. Both layouts are
     * redrawn, which refetches both balances and resets the total to 0.00, and then the flag is
     * cleared so later resumes skip the refresh.
     */
    private synchronized void refreshBalance() {
        if (needRefreshBalance) {
            if (mUseCoinDao == null || mGetCoinDao == null) {
                return;
            }
            refreshAmountLayout(mUseCoinDao);
            refreshPriceLayout(mGetCoinDao);
            needRefreshBalance = false;
        }
    }


    /**
     * Refreshes balances first, then reapplies the theme background to the status bar and toolbar
     * pieces.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshBalance();
        StatusBarCompat.setStatusBarColorWithMode(this, ContextCompat.getColor(this,
                Misc.getThemeResource(this, R.attr.background5)), Config.getInstance().getThemePreference() != AppTheme.DARK);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this,
                Misc.getThemeResource(this, R.attr.background5)));
        mToolbarMore.setBackgroundColor(ContextCompat.getColor(this,
                Misc.getThemeResource(this, R.attr.background5)));
        mTitle.setBackgroundColor(ContextCompat.getColor(this,
                Misc.getThemeResource(this, R.attr.background5)));
    }

    /**
     * The two-factor dialog currently shown; it is dismissed when a payment succeeds.
     */
    private VerifyCodeDialog1 mVerifyCodeDialog;
    /**
     * Verification codes and mode used to build the VerifyDao for the first payOrder call; a
     * failed payment resets the codes to "" and the mode to 0.
     */
    private String mSmsCode;
    private String mGaCode;
    private String mEmailCode;
    private int mWay;
    /**
     * Trade coin and pay coin. Settings set the defaults, and the pickers in onActivityResult
     * replace them; most handlers return early while either one is null.
     */
    private CoinDao mUseCoinDao;
    private CoinDao mGetCoinDao;
    private String mSessionId;
    /**
     * Trade-coin and pay-coin balances already reduced by the fee and formatted to the coin's
     * decimals; both are null until their balance requests return.
     */
    private String mBalance;
    private String mPriceBalance;
    /**
     * Set by the transfer shortcut and consumed by refreshBalance on the next onResume.
     */
    private boolean needRefreshBalance = false;


    /**
     * Ignores the response if the activity is no longer usable and shows the server message on
     * failure. On success it stores the coins and expiry options, refreshes both coin layouts,
     * which also start the balance requests, and then stores the help texts, fee rate and
     * protection fractions.
     */
    private void getSecuredExchangeSetting(){
            GetSecuredExchangeSettingTask.execute(new OnTaskFinishedListener<SecuredExchangeSettingDao>() {
            @Override
            public void onTaskFinished(int code, String result, SecuredExchangeSettingDao obj) {
                if (!Misc.isValidContextForUse(SecuredExchangeCreateActivity.this)) {
                    return;
                }
                if (Result.isFail(code)) {
                    Misc.showToast(SecuredExchangeCreateActivity.this,result);
                    return;
                }
                if(obj == null){
                    return;
                }
                mUseCoinDao = obj.getTradeDefault();
                mGetCoinDao = obj.getPayDefault();
                // If the response has no expiry list this becomes null, which the expiry click
                // handler guards against.
                mTimeLimitList = obj.getExpireTime();
                refreshAmountLayout(mUseCoinDao);
                refreshPriceLayout(mGetCoinDao);
                mFeeTitle = obj.getFeeTitle();
                mFeeDescription = obj.getFeeDescription();
                mPriceTitle = obj.getPriceTitle();
                mPriceDescription = obj.getPriceDescription();
                mHelpTitle=obj.getHelp_title();
                mHelpDescription=obj.getHelp_description();
                mFeeRate=obj.getFeeRate();
                mSellProtection=obj.getProtectionSell();
                mBuyProtection=obj.getProtectionBuy();
            }
        });
    }

    /**
     * Protection values are fraction strings that the confirm handler parses with a 0.0 default,
     * so a missing value means a floor or ceiling equal to the reference price.
     */
    private String mSellProtection;//卖家保护
    private String mBuyProtection;//买家保护


    /**
     * Asks the wallet for one coin's balance and stores it net of the fee: balance × (1 − fee), so
     * a balance of 100 with fee "0.01" becomes 99. isPrice chooses between mPriceBalance and
     * mBalance. Only the trade-coin case updates the available label, and the formatting uses the
     * decimals of the coin currently selected when the response arrives.
     */
    private void getCurrentBalance(String coin, String token, String symbol, boolean isPrice) {
        GetWalletCurrentCoinBalanceTask.execute(
                coin, token,
                new OnTaskFinishedListener<GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao>() {
                    @Override
                    public void onTaskFinished(int code, String result, GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao obj) {
                        if (Result.isFail(code)) {
                            Misc.showToast(SecuredExchangeCreateActivity.this,result);
                            return;
                        }
                        if (Result.isSuccess(code) && obj != null) {
                            if (isPrice) {
                                mPriceBalance = FormatUtils.formatOTCAmount(ConvertUtils.mul(obj.getBalance(),1-ConvertUtils.stringToDouble(mFeeRate,0.0)),
                                        mGetCoinDao.getDecimal());
                            } else {
                                mBalance = FormatUtils.formatOTCAmount(ConvertUtils.mul(obj.getBalance(),1-ConvertUtils.stringToDouble(mFeeRate,0.0)),
                                        mUseCoinDao.getDecimal());
                                mTipAvailable.setText(String.format(getResources().getString(R.string.tip_exchange_convert_amount), " " + FormatUtils.formatOTCCurrency(ConvertUtils.mul(obj.getBalance(),1-ConvertUtils.stringToDouble(mFeeRate,0.0)),
                                        mUseCoinDao.getDecimal()), " " + symbol));
                            }
                        }
                    }
                },null);
    }

    /**
     * Created once on first need and reused, and shown only if it is not already showing.
     */
    private SecurityVerifyDialog securityVerifyDialog;
    /**
     * Holds whichever approval BkChecker last gave: a fingerprint signature or a password, with
     * the other set to null. onVerifyCodeCallback reuses them.
     */
    private Signature mSignature;
    private String mSecurityPassword;

    /**
     * Sends amount and price through replaceSeparator. The total is amount × price written as a
     * double, so 2 × 50 becomes "100.0", and the remark is empty.
     */
    private void order() {
            createOrder(mUseCoinDao.getCoin(), mUseCoinDao.getToken(), ConvertUtils.replaceSeparator(mAmountEd.getText().toString()),
                    mGetCoinDao.getCoin(), mGetCoinDao.getToken(), ConvertUtils.replaceSeparator(mPriceEd.getText().toString()),
                    ConvertUtils.mul(ConvertUtils.stringToDouble(
                            mAmountEd.getText().toString(), 0.0), ConvertUtils.stringToDouble( mPriceEd.getText().toString(), 0.0)) + "",
                    mTimeLimit, "");
    }

    /**
     * Sends the open flag as "1"/"0" and the side as "0" for SELL and "1" otherwise. A successful
     * response with pay data starts BkChecker; either approval path stores its credential and
     * calls payOrder with a VerifyDao built from the stored codes.
     */
    private void createOrder(String useCoin, String useToken, String useTotal, String getCoin, String getToken, String price, String total, String limitTime, String remark) {
        CreateSecuredExchangeTask.execute(useCoin, useToken, useTotal, getCoin, getToken, price, total, limitTime, remark, isOpenExchange?"1":"0",
                mTradeType == TradeType.SELL?"0":"1",
                new OnTaskFinishedListener<SecuredDao>() {
                    @Override
                    public void onTaskFinished(int code, String result, SecuredDao obj) {
                        // Verification-level shortfalls are checked before the general failure
                        // test and show the security dialog instead of a toast.
                        if (Result.isVerificationNotEnough(code)) {
                            if (securityVerifyDialog == null) {
                                securityVerifyDialog = new SecurityVerifyDialog(SecuredExchangeCreateActivity.this,
                                        getResources().getString(R.string.tip_verification_not_enough));
                            }
                            if (!securityVerifyDialog.isShowing()) {
                                securityVerifyDialog.show();
                            }
                            return;
                        }
                        if (Result.isFail(code)) {
                            Misc.showToast(SecuredExchangeCreateActivity.this,result);
                            return;
                        }
                        if(obj == null){
                            return;
                        }
                        mCreateSecuredDao = obj;
                        mPayDataDao = mCreateSecuredDao.getPayData();
                        // Without pay data nothing more happens: no approval prompt and no
                        // payment.
                        if(mPayDataDao==null){
                            return;
                        }
                        BkChecker.getInstance(SecuredExchangeCreateActivity.this).setCheckCallback(new BkChecker.OnCheckCallback() {
                            @Override
                            public void onFailed(int errorCode, String error) {

                            }

                            @Override
                            public void onFingerSucceeded(Signature signature) {
                                mSignature = signature;
                                mSecurityPassword = null;
                                payOrder(mPayDataDao.getMsgId(), mPayDataDao.getTransfer(), mPayDataDao.getPay(), mSecurityPassword, mSignature, new VerifyDao(mWay, mSmsCode, mGaCode, mEmailCode));
                            }

                            @Override
                            public void onPasswordSucceeded(String securityPassword) {
                                mSignature = null;
                                mSecurityPassword = securityPassword;
                                payOrder(mPayDataDao.getMsgId(), mPayDataDao.getTransfer(), mPayDataDao.getPay(), mSecurityPassword, mSignature, new VerifyDao(mWay, mSmsCode, mGaCode, mEmailCode));
                            }
                        }).verify();
                    }
                },this);
    }

    /**
     * Sends the payment and handles the result codes in a fixed order. The specific codes
     * (verification level, phone, login, email, two-factor, wrong code, large-transfer email) are
     * tested before the generic failure check, so each gets its own handling rather than a plain
     * toast.
     */
    private void payOrder(int msgId, Transfer transfer, Pay pay, String securityPassword, Signature signature, VerifyDao verifyDao) {
        SecuredOrderTask.execute(msgId, mSessionId, transfer, pay, securityPassword, signature, verifyDao, new OnTaskFinishedListener<TradeDetailResultDao>() {
            @Override
            public void onTaskFinished(int code, String result, TradeDetailResultDao obj) {
                if (Result.isVerificationNotEnough(code)) {
                    if (securityVerifyDialog == null) {
                        securityVerifyDialog = new SecurityVerifyDialog(SecuredExchangeCreateActivity.this,
                                getResources().getString(R.string.tip_verification_not_enough));
                    }
                    if (!securityVerifyDialog.isShowing()) {
                        securityVerifyDialog.show();
                    }
                    return;
                }
                // Sends the user to bind a phone, using BIND_PHONE_REQUEST as the request code.
                if (Result.isNeedBindPhone(code)) {
                    Misc.showToast(SecuredExchangeCreateActivity.this, result);
                    BindPhoneActivity.startActivityForResultFromActivity(SecuredExchangeCreateActivity.this,
                            BIND_PHONE_REQUEST);
                    return;
                }

                if (Result.isUserVerifyFail(code)) {
                    Misc.showLoginPromptDialog(SecuredExchangeCreateActivity.this);
                    return;
                }
                if (Result.isNeedBindEmail(code)) {
                    Misc.showToast(SecuredExchangeCreateActivity.this,result);
                    EmailActivity.startActivity(SecuredExchangeCreateActivity.this, "", false);
                    return;
                }
                // The two-factor requirement comes in the response's error data; the dialog
                // reports back to onVerifyCodeCallback, which retries with the entered codes.
                if (Result.isTFACode(code)) {
                    if(obj == null){
                        return;
                    }
                    TFADao tfaDao = TFADao.getTFADaoFromJson(obj.getErrorDataJson());
                    mVerifyCodeDialog = new VerifyCodeDialog1.Builder().setContext(SecuredExchangeCreateActivity.this).setCallback(SecuredExchangeCreateActivity.this).setTFADao(tfaDao).setLoginScope(true).build();
                    mVerifyCodeDialog.show();
                    return;
                }
                if (Result.isVerifyCodeError(code)) {
                    Misc.showToast(SecuredExchangeCreateActivity.this,result);
                    return;
                }
                if (Result.isLargeTransferNeedBindEmail(code)) {
                    // Both buttons of the email dialog close it and also close this screen.
                    mVerifyEmailDialog = Misc.showVerifyEmailDialog(SecuredExchangeCreateActivity.this, result, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVerifyEmailDialog.dismiss();
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVerifyEmailDialog.dismiss();
                            finish();
                        }
                    });
                    return;
                }
                // Clears the stored codes so a later attempt does not reuse them.
                if (Result.isFail(code)) {
                    mWay = 0;
                    mSmsCode = "";
                    mGaCode = "";
                    mEmailCode = "";
                    Misc.showToast(SecuredExchangeCreateActivity.this,result);
                    return;
                }
                // On success any open two-factor dialog is closed and the screen finishes in every
                // branch. With jump_essay set, request code 10 returns the order to the caller and
                // any other code opens PublishEssayActivity; without it, only a toast is shown.
                if (Result.isSuccess(code)) {
                    if (mVerifyCodeDialog != null) {
                        mVerifyCodeDialog.dismiss();
                    }
                    if(mJumpEssay){
                        if(mRequestCode == 10){
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("trade_order", obj);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK,intent);
                        }else {
                            PublishEssayActivity.startActivity(SecuredExchangeCreateActivity.this,obj,mPath,mTopicId,mTopicName);
                        }
                    }else {
                        Misc.showToast(SecuredExchangeCreateActivity.this,
                                getResources().getString(R.string.msg_escrow_create_success));
                    }
                    finish();
                }
            }
        },this);
    }

    /**
     * Request codes for the trade-coin picker (102) and the pay-coin picker (103), passed to
     * SelectMyCoinActivity in initEvent.
     */
    private static final int REQUEST_TRADE_COIN_FROM_CODE = 102;//请求交易币种的请求码
    private static final int REQUEST_TRADE_COIN_OUT_CODE = 103;
    /**
     * For 102 and 103 the coin field is assigned before the null check, so a result without a coin
     * clears the selection without redrawing. The 1226 and 1227 branches check first and keep the
     * old coin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TRADE_COIN_FROM_CODE && resultCode == RESULT_OK && data != null) {
            CoinDao coinDao = (CoinDao)data.getSerializableExtra("coin");
            mUseCoinDao = coinDao;
            if (coinDao == null) {
                return;
            }
            refreshAmountLayout(mUseCoinDao);
            return;
        }
        if (requestCode == REQUEST_TRADE_COIN_OUT_CODE && resultCode == RESULT_OK && data != null) {
            CoinDao coinDao = (CoinDao)data.getSerializableExtra("coin");
            mGetCoinDao = coinDao;
            if (coinDao == null) {
                return;
            }
            refreshPriceLayout(mGetCoinDao);
            return;
        }
        if (requestCode == 1226 && resultCode == RESULT_OK && data != null) {
            CoinDao coinDao = (CoinDao)data.getSerializableExtra("coin");
            if (coinDao == null) {
                return;
            }
            mUseCoinDao = coinDao;
            refreshAmountLayout(mUseCoinDao);
            return;
        }
        if (requestCode == 1227 && resultCode == RESULT_OK && data != null) {
            CoinDao coinDao = (CoinDao)data.getSerializableExtra("coin");
            if (coinDao == null) {
                return;
            }
            mGetCoinDao = coinDao;
            refreshPriceLayout(mGetCoinDao);
        }
    }

    /**
     * Records the offer with a buyer or seller role taken from the current side, sent as JSON
     * built by Gson.
     */
    private void sendEvent() {

        ExchangeEventExtras extras = new ExchangeEventExtras();
        if (mTradeType == TradeType.BUY){
            extras.setBuyRole();
        }
        else{
            extras.setSellRole();
        }
        GoogleAnalystics.sendEvent(BkTrackerKeyHelper.ESCROW_OFFER, BkTrackerKeyHelper.ESCROW_OFFER, new Gson().toJson(extras));
    }

    /**
     * Only result code -1 continues. If a password was stored, or no signature exists, it pays
     * directly with the new codes. Otherwise, when the last approval was a fingerprint, it asks
     * BkChecker again and pays once that succeeds.
     */
    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
        if (resultDao == null) return;
        if (-1 == resultDao.getResultCode()) {
            if (!Misc.isEmptyOrNull(mSecurityPassword) || mSignature == null) {
                // Reuses the pay data saved in createOrder; this path assumes a create response
                // with pay data has already been received.
                payOrder(mPayDataDao.getMsgId(), mPayDataDao.getTransfer(), mPayDataDao.getPay(), mSecurityPassword, mSignature, resultDao.getVerifyDao());
                return;
            }
            BkChecker.getInstance(SecuredExchangeCreateActivity.this).setCheckCallback(new BkChecker.OnCheckCallback() {
                @Override
                public void onFailed(int errorCode, String error) {

                }

                @Override
                public void onFingerSucceeded(Signature signature) {
                    mSignature = signature;
                    mSecurityPassword = null;
                    payOrder(mPayDataDao.getMsgId(), mPayDataDao.getTransfer(), mPayDataDao.getPay(), mSecurityPassword, mSignature, resultDao.getVerifyDao());
                }

                @Override
                public void onPasswordSucceeded(String securityPassword) {
                    mSignature = null;
                    mSecurityPassword = securityPassword;
                    payOrder(mPayDataDao.getMsgId(), mPayDataDao.getTransfer(), mPayDataDao.getPay(), mSecurityPassword, mSignature, resultDao.getVerifyDao());
                }
            }).verify();

        }
    }
}
