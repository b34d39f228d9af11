/*
 * Screen for creating a secured exchange order on either the buy or the sell side. On creation it
 * requests the exchange settings, which supply the default trade and pay coins, the expiry
 * choices, the help texts, the fee rate and the price protection bounds. Showing each coin starts
 * a wallet balance request. Each edit of amount or price recomputes the fee-inclusive total. The
 * confirm button checks the input, the balance and the protection band before creating the order.
 * The created order's pay data is signed and submitted, and the bind-phone, email or
 * verification-code detours come back through onActivityResult, which resubmits with the stored
 * pay data, signature and codes.
 */
package com.ralrinia.app;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CommonDialogs;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.ScaleMagicIndicator;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.dialog.OTCPhoneLimitDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CreateSecuredExchangeTask;
import com.ralrinia.app.protocol.btckan.GetSecuredExchangeSettingTask;
import com.ralrinia.app.protocol.btckan.GetWalletCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.SecuredOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.SecuredDao;
import com.ralrinia.app.protocol.btckan.common.dao.SecuredExchangeSettingDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Pay;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.protocol.tracking.TradeActionLog;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ActivityMarks;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields marked with Bind are filled by the generated binder when ButterKnife.bind(this) runs in
 * onCreate. Every listener and update method below assumes that has already happened.
 */
public class SecuredExchangeCreateActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toolbar_more)
    IconTextView mToolbarMore;
    @Bind(R.id.toolbar_icon_layout)
    LinearLayout mToolbarIconLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.exchange_indicator)
    ScaleMagicIndicator mExchangeIndicator;
    @Bind(R.id.tip_type0)
    TextView mTipType0;
    @Bind(R.id.amount_coin)
    AutoScaleTextView mAmountCoin;
    @Bind(R.id.amount_coin_switch)
    RelativeLayout mAmountCoinSwitch;
    @Bind(R.id.tip_type1)
    TextView mTipType1;
    @Bind(R.id.amount_ed)
    EditText mAmountEd;
    @Bind(R.id.tip_available)
    AutoScaleTextView mTipAvailable;
    @Bind(R.id.all_btn)
    TextView mAllBtn;
    @Bind(R.id.tip_balance_layout)
    RelativeLayout mTipBalanceLayout;
    @Bind(R.id.tip_type2)
    TextView mTipType2;
    @Bind(R.id.price_coin)
    AutoScaleTextView mPriceCoin;
    @Bind(R.id.price_coin_switch)
    RelativeLayout mPriceCoinSwitch;
    @Bind(R.id.tip_type3)
    TextView mTipType3;
    @Bind(R.id.price_ed)
    EditText mPriceEd;
    @Bind(R.id.tip_reference_price)
    TextView mTipReferencePrice;
    @Bind(R.id.question1)
    IconTextView mQuestion1;
    @Bind(R.id.checkbox)
    IconTextView mCheckbox;
    @Bind(R.id.checkbox_layout)
    LinearLayout mCheckboxLayout;
    @Bind(R.id.select_time_text)
    TextView mSelectTimeText;
    @Bind(R.id.select_time)
    LinearLayout mSelectTime;
    @Bind(R.id.content_sc)
    NestedScrollView mContentSc;
    @Bind(R.id.total_amount)
    TextView mTotalAmount;
    @Bind(R.id.total_amount_unit)
    TextView mTotalAmountUnit;
    @Bind(R.id.confirm)
    TextView mConfirm;
    @Bind(R.id.amount_currency)
    TextView mAmountCurrency;
    @Bind(R.id.price_currency)
    TextView mPriceCurrency;
    @Bind(R.id.amount_ed_layout)
    LinearLayout mAmountEdLayout;
    @Bind(R.id.price_ed_layout)
    LinearLayout mPriceEdLayout;

    /**
     * Expiry choices in minutes from the settings response. The settings response replaces the
     * whole list and can set it to null, so the picker click guards against both null and empty.
     */
    private List<String> expireTimes = new ArrayList<>();
    /**
     * Chosen expiry in minutes as text, sent to the create task as validTime. It starts at "60" in
     * initViews and goes back to "60" on every side switch. The value "0" is shown with the
     * no-limit label.
     */
    private String selectedMinutes;
    /**
     * Current side, SELL until the indicator reports a switch. It selects the balance check, the
     * total formula and the protection bound that apply. It is sent to the create task as "0" for
     * SELL and "1" otherwise.
     */
    private TradeType tradeType = TradeType.SELL;
    /**
     * Toggled by the checkbox row and sent to the create task as "1" when set, "0" otherwise.
     */
    private boolean checked = false;
    /**
     * Coin being bought or sold. Its decimal count limits the amount field and sets the precision
     * of the sell-side total and of the available balance.
     */
    private CoinDao amountCoin;
    /**
     * Coin the price is quoted in. Its decimal count limits the price field and the buy-side
     * total, and its rate is the divisor of the reference price.
     */
    private CoinDao priceCoin;
    /**
     * Amount-coin balance minus the fee share, formatted to amountCoin decimals. The sell balance
     * check and the All button read it. It stays null until the first amount-side balance
     * response.
     */
    private String availableAmount;
    /**
     * Price-coin balance minus the fee share. Only the buy-side check reads it, against amount
     * times price.
     */
    private String availablePrice;

    private String feeTitle;
    private String feeDescription;
    private String helpTitle;
    private String helpDescription;
    private String priceTitle;
    private String priceDescription;

    /**
     * Fee rate as a decimal string from the settings. Totals are multiplied by (1 + rate) and
     * available balances by (1 - rate); for a rate of 0.002 that is 1.002 and 0.998.
     */
    private String feeRate;
    /**
     * Fractions below and above the reference price that a sell or a buy may reach before the
     * confirm flow shows a warning; the confirm listener computes the bounds from them.
     */
    private String sellProtection;
    private String buyProtection;


    /**
     * Both filters are created once in initViews and afterwards only get new decimal-place counts,
     * so they must exist before showAmountCoin or showPriceCoin runs.
     */
    private DecimalInputFilter amountFilter;
    private DecimalInputFilter priceFilter;

    /**
     * Read from the launching intent and passed unchanged to the order submit task. startForResult
     * does not put it, so on that path it is null.
     */
    private String sessionId;

    /**
     * Response of the create task. payData is kept so that a verification-code result can resubmit
     * the same transfer and pay without creating another order.
     */
    private SecuredDao securedDao;
    private SecuredDao.PayDataDao payData;

    /**
     * Verification state sent with every submit. It is empty at first, filled from the
     * verification screen's result, and reset to 0 and empty strings by the generic failure branch
     * so the next submit goes without a code.
     */
    private int verifyType;
    private String verifyCode;
    private String gaCode;
    /**
     * Outcome of the latest signing: either a signature with a null error, or a null signature
     * with the error text. onActivityResult reads it to decide whether to sign again.
     */
    private Signature signature;
    private String signError;

    /**
     * Set true by startFromEssay or startForResult. On success, a true value sends the new order
     * back to the caller or to the essay publisher instead of showing the toast.
     */
    private boolean jumpFromEssay = false;
    private String essayPath;

    private String topicId;
    private String topicName;

    /**
     * Result code that asked for a verification code. It is reused as the type when a wrong code
     * reopens the verification screen.
     */
    private int pendingVerifyType;
    /**
     * Countdown value returned by the verification screen, 60 when absent. It is passed back when
     * the screen is reopened after a wrong code.
     */
    private int countTime;

    /**
     * Request codes for the coin picker; onActivityResult matches them to decide which side's coin
     * to replace.
     */
    private static final int requestSelectAmountCoin = 102;
    private static final int requestSelectPriceCoin = 103;

    /**
     * Held in a field so the dialog's own button listeners can dismiss it.
     */
    private Dialog largeTransferDialog;

    /**
     * Request code given to startForResult, or -1 from the other entry points. Only 10 makes a
     * successful submit return the order through setResult.
     */
    private int tradeCode = -1;
    /**
     * Request codes for the bind-phone and verification-code screens. Of the two, only
     * requestVerifyCode has a branch in onActivityResult.
     */
    static final int requestBindPhone = 1;
    static final int requestVerifyCode = 2;

    /**
     * 充币后刷新主页面
     * */
    private boolean needRefresh = false;

    /**
     * Plain entry point that passes only the session id. jumpFromEssay stays false, so a
     * successful submit ends with a toast.
     */
    public static void start(Context context, String sessionId){
        Intent intent = new Intent(context, SecuredExchangeCreateActivity.class);
        intent.putExtra("sessionId",sessionId);
        context.startActivity(intent);
    }

    /**
     * Entry point that also carries the essay path and topic. It puts no trade_code, so tradeCode
     * is -1, and with jumpFromEssay true a successful order opens the essay publisher with these
     * values.
     */
    public static void startFromEssay(Context context, String sessionId, boolean jumpFromEssay,
                                      @Nullable String essayPath, @Nullable String topicId, @Nullable String topicName){
        Intent intent = new Intent(context, SecuredExchangeCreateActivity.class);
        intent.putExtra("sessionId",sessionId);
        intent.putExtra("jump_essay",jumpFromEssay);
        intent.putExtra("path",essayPath);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("topic_name", topicName);
        context.startActivity(intent);

    }

    /**
     * Result-returning entry point. The request code is stored as trade_code, and only a value of
     * 10 makes success hand the order back through setResult; any other code still routes to the
     * essay publisher.
     */
    public static void startForResult(Activity from, int requestCode){
        Intent intent = new Intent(from, SecuredExchangeCreateActivity.class);
        intent.putExtra("jump_essay",true);
        intent.putExtra("trade_code", requestCode);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secured_exchang_create);
        // Fills every Bind field through the generated binder. The toolbar lines below already use
        // mToolbarMore, so this call must come first.
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.title_create_secured_exchange, true,true);
        mToolbarMore.setText(getResources().getString(R.string.help));
        mToolbarMore.setTextColor(getResources().getColor(UiUtils.getThemeColor(SecuredExchangeCreateActivity.this,R.attr.text_normal)));
        mToolbarMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f);
        mToolbarMore.setVisibility(View.VISIBLE);
        sessionId = getIntent().getStringExtra("sessionId");
        jumpFromEssay = getIntent().getBooleanExtra("jump_essay",false);
        essayPath = getIntent().getStringExtra("path");
        topicId = getIntent().getStringExtra("topic_id");
        topicName = getIntent().getStringExtra("topic_name");
        tradeCode = getIntent().getIntExtra("trade_code", -1);
        // The settings request starts before initViews creates the input filters. Its callback
        // calls showAmountCoin and showPriceCoin, and both use those filters.
        initData();
        initViews();
        bindListeners();
    }

    /**
     * Runs on every return to the screen. It first reloads balances if a transfer was started from
     * the insufficient-balance dialog, then reapplies the theme's background5 colour to the status
     * bar, toolbar, help button and title.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCoins();
        int newColor = ContextCompat.getColor(this, UiUtils.getThemeColor(SecuredExchangeCreateActivity.this, R.attr.background5));
        // The last argument is true for every theme other than DARK.
        StatusBarUtils.setStatusBar(this,newColor, AppPreferences.getInstance().getThemeMode() != ThemeMode.DARK);
        mToolbar.setBackgroundColor(newColor);
        mToolbarMore.setBackgroundColor(newColor);
        mTitle.setBackgroundColor(newColor);
    }

    private void initData(){
        //加载数据
        loadSecuredSetting();
    }

    private void initViews(){
        // Tab 0 carries the buy label and tab 1 the sell label; the switch callback turns these
        // indexes into trade types.
        mExchangeIndicator.setChannels(new String[]{getResources().getString(R.string.secured_want_to_buy),getResources().getString(R.string.secured_want_to_sell)});
        mExchangeIndicator.setNormalColor(ContextCompat.getColor(this, UiUtils.getThemeColor(SecuredExchangeCreateActivity.this, R.attr.text_quaternary)));
        mExchangeIndicator.setSelectedColor(ContextCompat.getColor(this,UiUtils.getThemeColor(SecuredExchangeCreateActivity.this, R.attr.text_normal)));
        mExchangeIndicator.init();
        updateTradeTypeLabels(tradeType);
        updateCheckbox(checked);
        // The coins are usually still null at this point, so both filters start at 0 decimals.
        // showAmountCoin and showPriceCoin later set the coin's decimal count, or 4 when they are
        // given null.
        amountFilter=new DecimalInputFilter(DecimalInputFilter.MODE_DECIMAL,amountCoin==null?0:amountCoin.getDecimal());
        priceFilter=new DecimalInputFilter(DecimalInputFilter.MODE_DECIMAL,priceCoin==null?0:priceCoin.getDecimal());

        // Limits each field to 14 characters on top of the decimal-place limit.
        amountFilter.setMaxLength(14);
        priceFilter.setMaxLength(14);
        InputFilter[] amountFilters = { amountFilter};
        InputFilter[] priceFilters = { priceFilter};
        mAmountEd.setFilters(amountFilters);
        mPriceEd.setFilters(priceFilters);

        // Default expiry of 60 minutes, shown as the remaining-time label. Every side switch
        // restores the same default.
        selectedMinutes = "60";
        mSelectTimeText.setText(getResources().getString(R.string.tip_remain) + " " + selectedMinutes + getResources().getString(R.string.minutes));
    }

    /**
     * Wires every input of the form. Edits to amount or price recompute the total and the confirm
     * state. The coin switches clear their field and open the coin picker, whose choice returns
     * through onActivityResult. The confirm button runs the validation chain that ends in
     * createSecuredExchange.
     */
    private void bindListeners(){
        mExchangeIndicator.setSwitchCallback(new ScaleMagicIndicator.SwitchCallback() {
            @Override
            public void onSwitch(int index, TradeType currentTradeType) {
                // Maps the tab to a trade type as 2 - index: tab 0 (buy label) gives fromIndex(2)
                // and tab 1 (sell label) gives fromIndex(1).
                tradeType = TradeType.fromIndex(2-index);
                // A side switch resets the expiry to 60 minutes and recomputes the total, because
                // buy and sell use different formulas and units for it.
                selectedMinutes = "60";
                mSelectTimeText.setText(getResources().getString(R.string.tip_remain)
                        + " " + selectedMinutes + getResources().getString(R.string.minutes));
                //校验并且计算总额
                updateTotal();
                //更新部分文字
                updateTradeTypeLabels(tradeType);

            }
        });

        mCheckboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = !checked;
                updateCheckbox(checked);
            }
        });

        mAmountCoinSwitch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Both coins must be known, since each picker call passes the other side's coin
                // name.
                if (priceCoin == null || amountCoin == null){
                    return;
                }
                // Clearing the field also fires its text watcher, so the total and confirm state
                // update before the picker opens.
                mAmountEd.setText("");
                //交易币种切换
                RedPacketFilterCoinActivity.startForCoin(SecuredExchangeCreateActivity.this, requestSelectAmountCoin, "safe_trade",
                        priceCoin.getName(), tradeType == TradeType.SELL,"0");
            }
        });

        mPriceCoinSwitch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (priceCoin == null || amountCoin == null){
                    return;
                }
                // The boolean passed to the picker is true for the side whose coin the confirm
                // check spends: SELL for the amount coin, BUY for the price coin.
                mPriceEd.setText("");
                //计价币种切换
                RedPacketFilterCoinActivity.startForCoin(SecuredExchangeCreateActivity.this, requestSelectPriceCoin, "safe_trade",
                        amountCoin.getName(), tradeType == TradeType.BUY,"1");
            }
        });

        //编辑框变动监听
        mAmountEd.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            // Every edit recomputes the total and re-evaluates the confirm button. That includes
            // the setText calls made by the coin switches and the All button.
            @Override
            public void afterTextChanged(Editable s) {
                updateTotal();
                updateConfirmButton(true);
            }
        });

        mPriceEd.addTextChangedListener(new SimpleTextWatcher(){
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
                updateTotal();
                updateConfirmButton(true);
            }
        });

        mSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is empty until the settings arrive and can be null afterwards, so in
                // both cases the picker stays closed.
                if (expireTimes == null || expireTimes.isEmpty()){
                    return;
                }

                OTCPhoneLimitDialog dialog = new OTCPhoneLimitDialog(SecuredExchangeCreateActivity.this,expireTimes,true);
                dialog.setSelectListener(new OTCPhoneLimitDialog.PhoneLimitSelectListener() {
                    @Override
                    public void onSelect(String value) {
                        // The value "0" means no time limit and gets its own label. Any other
                        // value is shown as that many minutes remaining.
                        selectedMinutes = value;
                        if (selectedMinutes.equals("0")){
                            mSelectTimeText.setText(getResources().getString(R.string.tip_no_limit));
                        }else {
                            mSelectTimeText.setText(getResources().getString(R.string.tip_remain) + " " + selectedMinutes + getResources().getString(R.string.minutes));
                        }
                        updateConfirmButton(true);
                    }
                });
                // Preselects the current choice so the dialog opens on it.
                dialog.setSelectedValue(selectedMinutes);
            }
        });

        mQuestion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price help text comes from the settings response. Before it arrives, or when
                // either part is empty, the tap is ignored.
                if (UiUtils.isEmpty(priceTitle) || UiUtils.isEmpty(priceDescription)){
                    return;
                }
                CommonDialogs.show(SecuredExchangeCreateActivity.this,
                        priceTitle,
                        priceDescription,
                        new String[]{ getResources().getString(R.string.i_know)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        }
                );
            }
        });

        mToolbarMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Help title and body also come from the settings, so the help button does nothing
                // until both are non-empty.
                if (UiUtils.isEmpty(helpTitle) || UiUtils.isEmpty(helpDescription)){
                    return;
                }
                BKDialogManager.show(
                        SecuredExchangeCreateActivity.this,
                        helpTitle,
                        "",
                        new String[]{getResources().getString(R.string.confirm)},
                        null,
                        R.color.blue,
                        AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK? R.color.white:R.color.color_BB1,
                        true,
                        helpDescription);
            }
        });

        mConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Rejects an empty amount and one that parses to 0 or less, such as "0.000". The
                // price is checked the same way next.
                if (UiUtils.isEmpty(mAmountEd.getText().toString()) || NumberUtils.toDouble(mAmountEd.getText().toString(),0)<=0){
                    UiUtils.showToast(SecuredExchangeCreateActivity.this, getResources().getString(R.string.tribe_input_amount));
                    return;
                }
                if (UiUtils.isEmpty(mPriceEd.getText().toString()) || NumberUtils.toDouble(mPriceEd.getText().toString(),0)<=0){
                    UiUtils.showToast(SecuredExchangeCreateActivity.this, getResources().getString(R.string.tribe_input_price));
                    return;
                }

                // 记录交易类型
                recordTradeType();

                // The trade type is logged before this check, so the analytics event is recorded
                // whether or not the check passes.
                if (UiUtils.checkLoggedIn(SecuredExchangeCreateActivity.this, false)) {
                    //需要进行余额校验
                    if (TradeType.SELL == tradeType && NumberUtils.toDouble(mAmountEd.getText().toString(),0) > NumberUtils.toDouble(availableAmount,0)){
                        // Sell side: the amount exceeds the fee-adjusted amount-coin balance, for
                        // example 100.5 against 99.8. The first button opens the wallet transfer
                        // for the amount coin and sets needRefresh so that onResume reloads the
                        // balances. The second button clears that flag.
                        BKDialogManager.show(
                                SecuredExchangeCreateActivity.this,
                                getResources().getString(R.string.tribe_insufficient_balance_tip),
                                getResources().getString(R.string.msg_transfer_to_wallet),
                                new String[]{getResources().getString(R.string.go_to_transfer_otc), getResources().getString(R.string.think)},
                                new DialogInterface.OnClickListener[]{
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //跳转划转页面
                                                CoinDao coinDao=new CoinDao();
                                                // Returns with the dialog still open when the coin,
                                                // its token or its name is missing.
                                                if(amountCoin==null||UiUtils.isEmpty(amountCoin.getCoin())||UiUtils.isEmpty(amountCoin.getToken())||UiUtils.isEmpty(amountCoin.getName())){
                                                    return;
                                                }
                                                coinDao.setCoin(amountCoin.getCoin());
                                                coinDao.setToken(amountCoin.getToken());
                                                coinDao.setName(amountCoin.getName());
                                                TransferWalletActivity.startAndFetchBalance(SecuredExchangeCreateActivity.this,"exchange_to_wallet",coinDao,true);
                                                needRefresh = true;
                                                dialog.dismiss();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                needRefresh = false;
                                                dialog.dismiss();
                                            }
                                        }
                                },
                                R.color.blue,
                                AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK? R.color.white:R.color.color_BB1);
                    }else if (TradeType.BUY == tradeType && (NumberUtils.multiply(NumberUtils.toDouble(mPriceEd.getText().toString(),0),NumberUtils.toDouble(mAmountEd.getText().toString(),0))> NumberUtils.toDouble(availablePrice,0))){
                        // Buy side: amount times price, without the fee, is compared with the
                        // fee-adjusted price-coin balance. For example, 2 x 3.5 = 7 fails against
                        // 6.9. The dialog works like the sell one but transfers the price coin.
                        BKDialogManager.show(
                                SecuredExchangeCreateActivity.this,
                                getResources().getString(R.string.tribe_insufficient_balance_tip),
                                getResources().getString(R.string.msg_transfer_to_wallet),
                                new String[]{getResources().getString(R.string.go_to_transfer_otc), getResources().getString(R.string.think)},
                                new DialogInterface.OnClickListener[]{
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //跳转划转页面
                                                CoinDao coinDao=new CoinDao();
                                                if(priceCoin==null||UiUtils.isEmpty(priceCoin.getCoin())||UiUtils.isEmpty(priceCoin.getToken())
                                                        ||UiUtils.isEmpty(priceCoin.getName())){
                                                    return;
                                                }
                                                coinDao.setCoin(priceCoin.getCoin());
                                                coinDao.setToken(priceCoin.getToken());
                                                coinDao.setName(priceCoin.getName());
                                                TransferWalletActivity.startAndFetchBalance(SecuredExchangeCreateActivity.this,"exchange_to_wallet",coinDao,true);
                                                needRefresh=true;
                                                dialog.dismiss();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                needRefresh=false;
                                                dialog.dismiss();
                                            }
                                        }
                                },
                                R.color.blue,
                                AppPreferences.getInstance().getThemeMode() == ThemeMode.DARK? R.color.white:R.color.color_BB1);
                    }
                    else {
                            // The protection check runs only when both rates are positive;
                            // otherwise the order is created without it.
                            if (priceCoin.getRate()>0 && amountCoin.getRate()>0){
                                //校验价格
                                double minPrice = NumberUtils.divide(amountCoin.getRate(),priceCoin.getRate(),8)*(1-NumberUtils.toDouble(sellProtection,0));
                                double maxPrice = NumberUtils.divide(amountCoin.getRate(),priceCoin.getRate(),8)*(1+NumberUtils.toDouble(buyProtection,0));
                                // A sell below minPrice shows a warning with the floor as 100 -
                                // 0.25 x 100 = 75.0. The double is concatenated, so the text reads
                                // "75.0%". Confirm still creates the order; the other button only
                                // closes the dialog.
                                if (TradeType.SELL == tradeType && NumberUtils.toDouble(mPriceEd.getText().toString(),0) < minPrice){
                                    CommonDialogs.show(SecuredExchangeCreateActivity.this,
                                            getString(R.string.warm_tip),
                                            String.format(getString(R.string.tip_secured_exchange_sell_protection), (100-NumberUtils.toDouble(sellProtection,0)*100)+"%"),
                                            new String[]{getString(R.string.confirm),getString(R.string.tip_alert_price)},
                                            new DialogInterface.OnClickListener[]{
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            createSecuredExchange();
                                                            dialog.dismiss();
                                                        }
                                                    },
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                            },
                                            R.color.blue,
                                            R.color.text_light);
                                    // Returning here keeps the create call at the end from also
                                    // running, so creation is left to the dialog's confirm button.
                                    return;
                                }else if (TradeType.BUY == tradeType && NumberUtils.toDouble(mPriceEd.getText().toString(),0) > maxPrice){
                                    CommonDialogs.show(SecuredExchangeCreateActivity.this,
                                            getString(R.string.warm_tip),
                                            String.format(getString(R.string.tip_secured_exchange_buy_protection), (100+NumberUtils.toDouble(buyProtection,0)*100)+"%"),
                                            new String[]{getString(R.string.confirm),getString(R.string.tip_alert_price)},
                                            new DialogInterface.OnClickListener[]{
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            createSecuredExchange();
                                                            dialog.dismiss();
                                                        }
                                                    },
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                            },
                                            R.color.blue,
                                            R.color.text_light);
                                    return;
                                }
                            }
                            // Reached when the rates are not both positive or the price lies
                            // inside the band.
                            createSecuredExchange();
                        }
                }
            }
        });

        mAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to fill until the first amount-coin balance response has set
                // availableAmount.
                if (availableAmount == null){
                    return;
                }
                // Setting the text fires the amount watcher; the cursor is then moved to the end.
                mAmountEd.setText(availableAmount);
                mAmountEd.setSelection(availableAmount.length());
            }
        });

        // Applies the current focus state once, since the listener only reacts to later changes.
        // The price field gets the same treatment below.
        updateFocusBackground(mAmountEdLayout, mAmountEd.hasFocus());
        mAmountEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateFocusBackground(mAmountEdLayout, hasFocus);
            }
        });

        updateFocusBackground(mPriceEdLayout, mPriceEd.hasFocus());
        mPriceEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateFocusBackground(mPriceEdLayout, hasFocus);
            }
        });
    }

    /**
     * Enables the button only when hasInput is true and the expiry, amount and price are all
     * non-empty. Every caller passes true, so the text checks decide. The values themselves are
     * checked only when confirm is pressed.
     */
    private void updateConfirmButton(boolean hasInput){
        boolean enableClick =  hasInput?true:false;
        if (enableClick && !UiUtils.isEmpty(selectedMinutes) && !UiUtils.isEmpty(mAmountEd.getText().toString()) && !UiUtils.isEmpty(mPriceEd.getText().toString())){
            enableClick = true;
        }else {
            enableClick = false;
        }
        mConfirm.setEnabled(enableClick);
        if (enableClick){
            mConfirm.setBackground(getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        }else {
            mConfirm.setBackground(getResources().getDrawable(UiUtils.getThemeColor(SecuredExchangeCreateActivity.this, R.attr.button_bg_enable_false)));
        }
    }

    /**
     * Buy: amount x price x (1 + feeRate) in price-coin decimals, for example 2 x 3.5 x 1.002 =
     * 7.014. Sell: amount x (1 + feeRate) in amount-coin decimals, for example 10 x 1.002 = 10.02.
     * A missing coin falls back to 8 decimals and "--" as the unit.
     */
    private void updateTotal(){
        if (TradeType.BUY == tradeType){
            // Only a price of exactly "0" is caught here. Text such as "0.0" goes through the
            // multiplication and gives zero.
            if (!UiUtils.isEmpty(mAmountEd.getText().toString()) && !UiUtils.isEmpty(mPriceEd.getText().toString()) && !"0".equals(mPriceEd.getText().toString())){
                mTotalAmount.setText(AmountFormatter.formatAmount(
                        NumberUtils.multiply(NumberUtils.multiply(NumberUtils.toDouble(mAmountEd.getText().toString(),0), NumberUtils.toDouble(mPriceEd.getText().toString(),0)), NumberUtils.toDouble(feeRate,0)+1)
                        ,priceCoin!=null?priceCoin.getDecimal():8)
                );
            }else {
                // An empty amount or price shows the placeholder total 0.00.
                mTotalAmount.setText("0.00");
            }
            mTotalAmountUnit.setText(priceCoin==null?"--":priceCoin.getName());
        }else{
            if (!UiUtils.isEmpty(mAmountEd.getText().toString())){
                mTotalAmount.setText(AmountFormatter.formatAmount(NumberUtils.multiply(NumberUtils.toDouble(mAmountEd.getText().toString(),0), NumberUtils.toDouble(feeRate,0)+1),amountCoin!=null?amountCoin.getDecimal():8));
            }else {
                mTotalAmount.setText("0.00");
            }
            mTotalAmountUnit.setText(amountCoin==null?"--":amountCoin.getName());
        }
    }

    /**
     * The reference is the amount rate divided by the price rate to 8 places, for example 50000 /
     * 1 = 50000, followed by the price coin's name. With a coin missing or a rate of 0 or less,
     * the plain label with "--" is shown instead.
     */
    private void updateReferencePrice(){
        if (amountCoin == null || priceCoin == null || amountCoin.getRate() <=0 || priceCoin.getRate() <=0){
            mTipReferencePrice.setText(getResources().getString(R.string.tip_reference_price) + " -- ");
        }else {
            mTipReferencePrice.setText(getResources().getString(R.string.tip_reference_market_price)+" "+AmountFormatter.formatDecimal(NumberUtils.divide(amountCoin.getRate(),priceCoin.getRate(),8),8)+" " + priceCoin.getName());
        }
    }

    /**
     * A null layout is ignored. A focused field gets the blue outline; an unfocused one gets the
     * theme's exchange bar background.
     */
    private void updateFocusBackground(LinearLayout layout, boolean show){
        if (layout == null ){
            return;
        }
        if (show){
            layout.setBackground(getResources().getDrawable(R.drawable.bg_hollow_round_bar_blue));
        }else {
            layout.setBackground(getResources().getDrawable(UiUtils.getThemeColor(SecuredExchangeCreateActivity.this, R.attr.exchange_bar_bg_blue)));
        }
    }

    /**
     * Sets the four captions for the side. The balance row is visible only on the sell side,
     * because its available figure is the amount-coin balance. INVISIBLE keeps the row's space, so
     * the form does not shift when switching.
     */
    private void updateTradeTypeLabels(TradeType tradeType){
        if (TradeType.BUY == tradeType){
            mTipType0.setText(getResources().getString(R.string.tip_buy_coin));
            mTipType1.setText(getResources().getString(R.string.tip_buy_total));
            mTipType2.setText(getResources().getString(R.string.tip_price_unit));
            mTipType3.setText(getResources().getString(R.string.tip_buy_price));
            mTipBalanceLayout.setVisibility(View.INVISIBLE);
        }else {
            mTipType0.setText(getResources().getString(R.string.tip_sell_coin));
            mTipType1.setText(getResources().getString(R.string.tip_sell_total));
            mTipType2.setText(getResources().getString(R.string.tip_price_unit));
            mTipType3.setText(getResources().getString(R.string.tip_sell_price));
            mTipBalanceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies an amount coin. It resets the filter's decimal places (4 for null), resets the total
     * to 0.00 with the coin as unit, and starts a balance request. The label becomes "name
     * (title)", for example "ABC (Alpha)", or just the name when there is no title. The reference
     * price is refreshed in both branches.
     */
    private void showAmountCoin(CoinDao coinDao){
        amountFilter.setDecimalDigits(coinDao==null ? 4: coinDao.getDecimal());
        if (coinDao != null){
            mTotalAmount.setText("0.00");
            mTotalAmountUnit.setText(coinDao.getName());

            // false selects the amount side in loadBalance, which fills availableAmount and the
            // available label.
            loadBalance(coinDao.getCoin(),coinDao.getToken(), coinDao.getName(), false);

            mAmountCoin.setText(UiUtils.isEmpty(coinDao.getName()) ? "--" : coinDao.getName() + (UiUtils.isEmpty(coinDao.getTitle()) ? "" : " (" +coinDao.getTitle()+ ")"));
            mAmountCurrency.setText(UiUtils.isEmpty(coinDao.getName()) ? "--" : coinDao.getName());
        }else {
            mTotalAmountUnit.setText("--");
            mAmountCoin.setText("--");
            mAmountCurrency.setText("--");
        }
        updateReferencePrice();
    }

    /**
     * Works like showAmountCoin for the price side, but leaves the total alone and requests with
     * price set to true, so only availablePrice changes.
     */
    private void showPriceCoin(CoinDao coinDao){
        priceFilter.setDecimalDigits(coinDao==null ? 4: coinDao.getDecimal());
        if (coinDao != null){
            loadBalance(coinDao.getCoin(),coinDao.getToken(), coinDao.getName(), true);

            mPriceCoin.setText(UiUtils.isEmpty(coinDao.getName()) ? "--" : coinDao.getName() + (UiUtils.isEmpty(coinDao.getTitle()) ? "" : " (" +coinDao.getTitle()+ ")"));
            mPriceCurrency.setText(UiUtils.isEmpty(coinDao.getName()) ? "--" : coinDao.getName());
        }else {
            mPriceCoin.setText("--");
            mPriceCurrency.setText("--");
        }
        updateReferencePrice();
    }

    private void updateCheckbox(boolean checked){
        if (checked){
            // The braces name an icon that the icon text view draws. It is blue when checked and
            // uses the theme's bk_bt1 colour otherwise.
            mCheckbox.setText("{otc-check}");
            mCheckbox.setTextColor(getResources().getColor(R.color.blue));
        }else {
            mCheckbox.setText("{un-check}");
            mCheckbox.setTextColor(getResources().getColor(UiUtils.getThemeColor(SecuredExchangeCreateActivity.this,R.attr.bk_bt1)));
        }
    }

    /**
     * 充币后刷新
     * */
    private synchronized void refreshCoins(){
        // Runs only after the insufficient-balance dialog sent the user to a transfer. Showing
        // both coins again requests both balances anew, and the flag is then cleared so later
        // resumes skip the reload.
        if (!needRefresh || amountCoin == null || priceCoin == null){
            return;
        }
        showAmountCoin(amountCoin);
        showPriceCoin(priceCoin);
        needRefresh = false;
    }

    /**
     * Settings drive most of the form: default coins, expiry choices, help and price texts, fee
     * rate and protection bounds. A failure only shows a toast and leaves the coins null, so the
     * coin switches and refreshCoins return early.
     */
    private void loadSecuredSetting(){
        GetSecuredExchangeSettingTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object data) {
                handleSettingResult(resultCode, message, (SecuredExchangeSettingDao) data);
            }

            public void handleSettingResult(int resultCode, String message, SecuredExchangeSettingDao settingDao){
                // Drops a response that arrives once the activity is no longer valid.
                if (!UiUtils.isActivityValid(SecuredExchangeCreateActivity.this)){
                    return;
                }
                if (Result.isFail(resultCode)){
                    UiUtils.showToast(SecuredExchangeCreateActivity.this, message);
                }else if (settingDao != null){
                    amountCoin = settingDao.getTradeDefault();
                    priceCoin = settingDao.getPayDefault();
                    expireTimes = settingDao.getExpireTime();
                    showAmountCoin(amountCoin);
                    showPriceCoin(priceCoin);
                    //价格保护相关
                    feeTitle=settingDao.getFeeTitle();
                    feeDescription=settingDao.getFeeDescription();
                    priceTitle=settingDao.getPriceTitle();
                    priceDescription=settingDao.getPriceDescription();

                    helpTitle = settingDao.getHelp_title();
                    helpDescription = settingDao.getHelp_description();

                    feeRate = settingDao.getFeeRate();

                    sellProtection = settingDao.getProtectionSell();
                    buyProtection = settingDao.getProtectionBuy();
                }
            }
        });
    }

    /**
     * Requests one coin's wallet balance; price chooses which field receives it. The stored value
     * is balance x (1 - feeRate), for example 100 x 0.998 = 99.8. Its decimals come from the
     * amountCoin or priceCoin field as they stand when the response arrives. Only the amount side
     * also updates the available label, with the unit appended.
     */
    private void loadBalance(String coin,String token, String unit, boolean price){
        GetWalletCurrentCoinBalanceTask.execute(coin, token,
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, Object data) {
                        handleBalanceResult(resultCode, message, (GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao) data);
                    }

                    public void handleBalanceResult(int resultCode, String message,
                                                     GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao balanceDao) {

                        // A failure only shows a toast, and the earlier available value stays in
                        // place.
                        if (Result.isFail(resultCode)) {
                            UiUtils.showToast(SecuredExchangeCreateActivity.this, message);
                        } else if (Result.isSuccess(resultCode) && balanceDao != null) {
                            if (price){
                                availablePrice = AmountFormatter.formatDecimal(NumberUtils.multiply(balanceDao.getBalance(),1-NumberUtils.toDouble(feeRate,0)),priceCoin.getDecimal());
                            }else {
                                availableAmount = AmountFormatter.formatDecimal(NumberUtils.multiply(balanceDao.getBalance(),1-NumberUtils.toDouble(feeRate,0)),amountCoin.getDecimal());

                                mTipAvailable.setText(
                                        String.format(getResources().getString(R.string.tip_exchange_convert_amount),
                                                " " + AmountFormatter.formatAmount(NumberUtils.multiply(balanceDao.getBalance(),1-NumberUtils.toDouble(feeRate,0)), amountCoin.getDecimal()),
                                                " " + unit));
                            }
                        }
                    }
                }, null);
    }

    /**
     * Sends the normalized amount and price as typed. The total is the fee-free product of amount
     * and price, turned into text by string concatenation. The chosen expiry is sent with an empty
     * description.
     */
    private void createSecuredExchange(){
        createOrder(
                amountCoin.getCoin(),
                amountCoin.getToken(),
                NumberUtils.normalize(mAmountEd.getText().toString()),
                priceCoin.getCoin(),
                priceCoin.getToken(),
                NumberUtils.normalize(mPriceEd.getText().toString()),
                NumberUtils.multiply(NumberUtils.toDouble(mAmountEd.getText().toString(),0), NumberUtils.toDouble(mPriceEd.getText().toString(),0)) + "",
                selectedMinutes,
                "");
    }

    /**
     * Creates the order. The checkbox goes as "1" or "0" and the side as "0" for SELL or "1"
     * otherwise. When the response carries pay data, a signature is requested, and both success
     * and failure lead to submitSecuredOrder with the current verification fields. Without pay
     * data, nothing further happens.
     */
    private void createOrder(String sourceCoin,String sourceToken,String sourceAmount,String currencyCoin, String currencyToken, String currencyPrice, String totalAmount, String validTime, String desc){
        CreateSecuredExchangeTask.execute(sourceCoin,sourceToken,sourceAmount,currencyCoin,currencyToken,currencyPrice,totalAmount,validTime,desc,
                checked?"1":"0",tradeType== TradeType.SELL?"0":"1", new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object data) {
                handleCreateResult(resultCode, message, (SecuredDao) data);
            }

            public void handleCreateResult(int resultCode, String message, SecuredDao securedDao){
                if (Result.isFail(resultCode)){
                    UiUtils.showToast(SecuredExchangeCreateActivity.this, message);
                }else if (securedDao != null){
                    // Stored so that onActivityResult can resubmit the same pay data after a
                    // verification detour.
                    SecuredExchangeCreateActivity.this.securedDao = securedDao;
                    payData = SecuredExchangeCreateActivity.this.securedDao.getPayData();
                    if (payData!=null){
                        //签名后提交订单
                        SignatureVerifier.with(SecuredExchangeCreateActivity.this).request(new SignatureVerifier.SignatureCallback2() {
                            @Override
                            public void onSigned(Signature sig) {
                                //签名成功
                                signature = sig;
                                // A successful signing clears any earlier error, so
                                // onActivityResult will sign again next time.
                                signError = null;
                                submitSecuredOrder(payData.getMsgId(),
                                        payData.getTransfer(),
                                        payData.getPay(),
                                        signError,
                                        signature,
                                        verifyType,
                                        verifyCode,
                                        gaCode);
                            }

                            @Override
                            public void onSignFailed(String error) {
                                // A failed signing is still submitted, carrying the error text and
                                // no signature.
                                signature = null;
                                signError = error;
                                submitSecuredOrder(payData.getMsgId(),
                                        payData.getTransfer(),
                                        payData.getPay(),
                                        signError,
                                        signature,
                                        verifyType,
                                        verifyCode,
                                        gaCode);
                            }

                            @Override
                            public void onSignError(int error, String errMsg) {

                            }
                        }).execute();
                    }

                }
            }
        }, this);
    }

    /**
     * Submits the signed transfer and pay for the created order. The special result codes are
     * tested before the generic failure and success branches, so each detour is taken ahead of the
     * plain failure toast.
     */
    private void submitSecuredOrder(int wrapperType,
                                    Transfer transfer,
                                    Pay pay,
                                    String error,
                                    Signature sig,
                                    int verifyType,
                                    String verifyCode,
                                    String gaCode){
        SecuredOrderTask.execute(wrapperType,
                sessionId,
                transfer,
                pay,
                error,
                sig,
                verifyType,
                verifyCode,
                gaCode,
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, Object data) {
                        handleSubmitResult(resultCode, message, (TradeDetailResultDao) data);
                    }

                    public void handleSubmitResult(int resultCode, String msg, TradeDetailResultDao orderDetailDao){
                        if(Result.isNeedBindPhone(resultCode)){
                            UiUtils.showToast(SecuredExchangeCreateActivity.this, msg);
                            // Phone binding is required, so that screen opens for a result under
                            // requestBindPhone.
                            BindPhoneActivity.startForResult(SecuredExchangeCreateActivity.this, requestBindPhone);
                        } else if (Result.isUserVerifyFail(resultCode)) {
                            UiUtils.handleUserVerifyFail(SecuredExchangeCreateActivity.this);
                        } else if (Result.isNeedBindEmail(resultCode)) {
                            UiUtils.showToast(SecuredExchangeCreateActivity.this, msg);
                            EmailActivity.start(SecuredExchangeCreateActivity.this, "", false);
                        } else if (Result.isNeedVerifyCode(resultCode)) {
                            // Remembers which verification was requested, so that a wrong code can
                            // reopen the same type.
                            pendingVerifyType = resultCode;
                            VerifyCodeActivity.startForCountdown(SecuredExchangeCreateActivity.this, resultCode, requestVerifyCode);
                        } else if (Result.isVerifyCodeError(resultCode)) {
                            UiUtils.showToast(SecuredExchangeCreateActivity.this, msg);
                            // Wrong code: verification reopens with the saved type and countdown,
                            // and its result returns under requestVerifyCode.
                            VerifyCodeActivity.startWithOptions(SecuredExchangeCreateActivity.this, true, countTime, pendingVerifyType, requestVerifyCode);
                        } else if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                            // Both buttons close the dialog and finish the screen.
                            largeTransferDialog = UiUtils.showDialog(SecuredExchangeCreateActivity.this, msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    largeTransferDialog.dismiss();
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    largeTransferDialog.dismiss();
                                    finish();
                                }
                            });
                        } else if (Result.isFail(resultCode)) {
                            // Any other failure clears the verification fields, so the next submit
                            // carries no code.
                            SecuredExchangeCreateActivity.this.verifyType = 0;
                            SecuredExchangeCreateActivity.this.verifyCode = "";
                            SecuredExchangeCreateActivity.this.gaCode = "";
                            UiUtils.showToast(SecuredExchangeCreateActivity.this, msg);
                        } else if (Result.isSuccess(resultCode)) {
                            // From startForResult with request code 10, the order goes back to the
                            // caller in the trade_order extra. Other essay entries open the
                            // publisher with the path and topic. Otherwise a success toast is
                            // shown. The screen finishes in every case.
                            if (jumpFromEssay) {
                                if (tradeCode == 10) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("trade_order", orderDetailDao);
                                    intent.putExtras(bundle);
                                    SecuredExchangeCreateActivity.this.setResult(RESULT_OK, intent);
                                } else {
                                    PublishEssayActivity.startPublishWithTrade(SecuredExchangeCreateActivity.this, orderDetailDao, essayPath, topicId, topicName);
                                }
                            }else {
                                UiUtils.showToast(SecuredExchangeCreateActivity.this,getResources().getString(R.string.msg_create_secured_exchange_success));
                            }
                            finish();
                        }
                    }
                }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under request codes 1226 and 1227 replace the amount or price coin, but only
        // when the coin extra is non-null.
        if (requestCode ==1226 && resultCode == RESULT_OK && data!=null){
            CoinDao coin= (CoinDao) data.getSerializableExtra("coin");
            if (coin != null){
                amountCoin = coin;
                showAmountCoin(amountCoin);
            }
        }else if (requestCode ==1227 && resultCode == RESULT_OK && data!=null){
            CoinDao coin = (CoinDao) data.getSerializableExtra("coin");
            if (coin != null){
                priceCoin = coin;
                showPriceCoin(priceCoin);
            }
        }else if (requestCode == requestVerifyCode && resultCode == RESULT_OK && data != null) {
            // Stores the verification screen's countdown (60 when absent), codes and type for this
            // and later submits.
            countTime = data.getIntExtra("count_time", 60);
            verifyCode = data.getStringExtra("code");
            gaCode = data.getStringExtra("gacode");
            verifyType = data.getIntExtra("type", 0);
            // If the last signing succeeded, a new signature is requested before resubmitting.
            // Otherwise the submit goes again with the earlier error and no signature. Both paths
            // reuse payData from the created order.
            if (UiUtils.isEmpty(signError) && signature != null) {
                SignatureVerifier.with(this).request(new SignatureVerifier.SignatureCallback2() {
                    @Override
                    public void onSigned(Signature sig) {
                        signature = sig;
                        signError = null;
                        submitSecuredOrder(payData.getMsgId(),
                                payData.getTransfer(),
                                payData.getPay(),
                                signError,
                                signature,
                                SecuredExchangeCreateActivity.this.verifyType,
                                SecuredExchangeCreateActivity.this.verifyCode,
                                SecuredExchangeCreateActivity.this.gaCode);
                    }

                    @Override
                    public void onSignFailed(String error) {
                        signature = null;
                        signError = error;
                        submitSecuredOrder(payData.getMsgId(),
                                payData.getTransfer(),
                                payData.getPay(),
                                signError,
                                signature,
                                SecuredExchangeCreateActivity.this.verifyType,
                                SecuredExchangeCreateActivity.this.verifyCode,
                                SecuredExchangeCreateActivity.this.gaCode);
                    }

                    @Override
                    public void onSignError(int error, String errMsg) {

                    }
                }).execute();
            } else {
                submitSecuredOrder(payData.getMsgId(),
                        payData.getTransfer(),
                        payData.getPay(),
                        signError,
                        signature,
                        verifyType,
                        verifyCode,
                        gaCode);
            }
        } else if (requestCode == requestSelectAmountCoin && resultCode == Activity.RESULT_OK && data != null){
            // The picker result replaces amountCoin even when the extra is null, but the labels
            // and balance are refreshed only for a non-null coin.
            CoinDao coinDao = (CoinDao) data.getSerializableExtra("coin");
            amountCoin = coinDao;
            if (coinDao != null){
                showAmountCoin(amountCoin);
            }
        }else if (requestCode == requestSelectPriceCoin && resultCode == Activity.RESULT_OK && data != null){
            // Same rule for the price side: priceCoin is overwritten first, and only a non-null
            // coin is shown.
            CoinDao coinDao = (CoinDao) data.getSerializableExtra("coin");
            priceCoin = coinDao;
            if (coinDao != null){
                showPriceCoin(priceCoin);
            }
        }
    }

    /**
     * 添加交易信息
     */
    private void recordTradeType() {
        // Records buy or sell in a TradeActionLog and logs it as JSON under the
        // secured-exchange-create mark, which is passed as both arguments.
        final TradeActionLog tal = new TradeActionLog();
        if (tradeType == TradeType.BUY) {
            tal.recordBuy();
        } else {
            tal.recordSell();
        }
        Analytics.log(ActivityMarks.SECURED_EXCHANGE_CREATE, ActivityMarks.SECURED_EXCHANGE_CREATE, new Gson().toJson(tal));
    }
}
