/*
 * Shows a bottom dialog for editing an existing spot conditional order: its trigger price, entrust
 * price and amount. The constructor only stores the order's current values. onCreate binds the
 * views, colours the buy/sell tag and calls getData, which loads the pair's precision, minimums
 * and last price, then has refreshEdit prefill the inputs and send an edit-click analytics event.
 * The confirm click checks the price and amount rules, then submits through ExchangeConfirmTask;
 * when the server asks for a security check, it retries itself with a fingerprint signature or
 * password. setLastPrice lets the host push live prices, and ConfirmBack tells the host when the
 * dialog closes or an edit succeeds.
 */
package com.ralrinia.app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeConfirmTask;
import com.ralrinia.app.protocol.btckan.GetSpotPairConfigAndBalanceTask;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;

/**
 * 现货条件单 编辑弹窗
 */
public class SpotTSOrderEditDialog extends AppCompatDialog {
    /**
     * Touching this root view hides the soft keyboard (see the touch listener at the end of
     * initListener).
     */
    private LinearLayout mRootView;

    private RelativeLayout mTitleLayout;
    private IconTextView mClose;

    private LinearLayout mEditLayout;

    private TextView mTradePairTv;
    private TextView mExchangeTypeTv;
    private TextView mLastPriceText;   // 最新价格
    private TradeEditText mTriggerPriceEditText;                    // 订单触发价
    private TradeEditText mEntrustPriceEditText;                 //订单委托价
    private TradeEditText mAmountEditText;  //数量 EditText

    private LinearLayout mFooterLayout;
    private TextView mConfirm;


    private Context context;

    /**
     * Order values passed in by the caller; they are only stored until onCreate and getData use
     * them.
     */
    private TradeType mTradeType;
    private int mOrderType;
    private String mOrderId;
    private String mMarketId;
    private String mPairId;
    /**
     * Starts as the caller's price, is replaced by the fetched last price in getData, and is later
     * replaced by each matching setLastPrice call; the confirm check that the trigger price must
     * differ from the latest price compares against the value held here.
     */
    private String mLastPrice;
    private String mTriggerPrice;
    private String mEntrustPrice;
    private String mAmount;

    /**
     * Parsed from the three inputs only inside the confirm click, just before validation, so they
     * are stale at any other time.
     */
    private double mAmountValue;
    private double mEntrustPriceValue;
    private double mTriggerPriceValue;

    private ConfirmBack mConfirmBack;

    private String mCurrency;
    private String mSymbol;
    /**
     * Decimal places allowed in price and amount input; 2 until getData replaces them with the
     * pair's decimal and amountDecimal settings.
     */
    private int mPricePrecision = 2;
    private int mQuantityPrecision = 2;

    /**
     * Credentials for the edit request: both null on the first submit; the check callbacks set
     * exactly one of them before re-clicking confirm, and both are cleared on success or on a
     * security-password error.
     */
    private String securityPassword = null;
    private Signature signature = null;

    /**
     * Id returned by a successful edit response; it only feeds the trade_editid field of the
     * result event.
     */
    private String mOrderEditedId;

    /**
     * Null until getData succeeds; refreshEdit, both analytics methods and the minimum-amount
     * check read it, so they depend on that load having finished.
     */
    private TradePair mCurrentTradePair;

    /**
     * Available balances of the quote coin (std coin) and the base coin, read from the same
     * response as the pair config.
     */
    private double mCurrentCurrencyBalance;  //当前资产（计价币可用余额）
    private double mCurrentSymbolBalance;   //当前资产（可用余额）

    /**
     * Stores the arguments only; views don't exist until onCreate, so nothing here touches the UI.
     */
    public SpotTSOrderEditDialog(@NonNull Context context,
                                 TradeType tradeType,
                                 int orderType,
                                 String orderId,
                                 String marketId,
                                 String pairId,
                                 String lastPrice,
                                 String triggerPrice,
                                 String entrustPrice,
                                 String amount,
                                 ConfirmBack confirmBack) {
        super(context);
        this.context = context;

        this.mTradeType = tradeType;
        this.mOrderType = orderType;
        this.mOrderId = orderId;
        this.mMarketId = marketId;
        this.mPairId = pairId;
        this.mLastPrice = lastPrice;
        this.mTriggerPrice = triggerPrice;
        this.mEntrustPrice = entrustPrice;
        this.mAmount = amount;
        this.mConfirmBack = confirmBack;

    }

    /**
     * The view binding must finish before getData runs, because its callback writes into these
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_ts_order_edit_dialog_layout);

        this.mRootView = (LinearLayout) findViewById(R.id.root_view);
        this.mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        this.mClose = (IconTextView) findViewById(R.id.close);
        this.mEditLayout = (LinearLayout) findViewById(R.id.edit_layout);
        this.mTradePairTv = (TextView) findViewById(R.id.trade_pair_tv);
        this.mExchangeTypeTv = (TextView) findViewById(R.id.exchange_type_tv);
        this.mLastPriceText = (TextView) findViewById(R.id.last_price_text);
        this.mTriggerPriceEditText = (TradeEditText) findViewById(R.id.trigger_price_editText);
        this.mEntrustPriceEditText = (TradeEditText) findViewById(R.id.entrust_price_editText);
        this.mAmountEditText = (TradeEditText) findViewById(R.id.amount_editText);
        this.mFooterLayout = (LinearLayout) findViewById(R.id.footer_layout);
        this.mConfirm = (TextView) findViewById(R.id.confirm);

        // Only BUY gets the buy label; any other trade type is shown as sell.
        this.mExchangeTypeTv.setText(context.getResources().getString(TradeType.BUY == mTradeType ? R.string.spot_buy : R.string.spot_sell));

        // Rise colour depends on the user setting: with green-rise on, BUY gets the success colour
        // and green tag while SELL gets the error colour and red tag; with it off, the pairs swap,
        // so BUY is red and SELL is green.
        if (TradeType.BUY == mTradeType){
            if (Config.getInstance().isGreenRiseColor()) {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context,R.attr.order_tag_green_bg)));
            } else {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context,R.attr.order_tag_red_bg)));
            }
        } else {
            if (Config.getInstance().isGreenRiseColor()) {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context,R.attr.order_tag_red_bg)));
            } else {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context,R.attr.order_tag_green_bg)));
            }
        }

        // getData runs before the listeners are attached; its failure paths dismiss the dialog.
        getData();
        initListener();

        // Tapping outside or pressing back cancels without calling ConfirmBack; only the close
        // button and a successful edit notify the caller.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // 底部弹出，宽度充满
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
        // around the bottom sheet.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(attributes);
    }



    //-------------------- 获取市场特性、币种余额 ---------------------------------------------------
    private void getData(){

        // Without a pair id no request is made: a toast is shown and the dialog closes at once.
        if (Misc.isEmptyOrNull(mPairId)){
            Misc.showToast(context, "交易对id为空！");
            dismiss();
            return;
        }

        // Success needs a non-fail code and a non-null pair config; otherwise the server message
        // is shown and the dialog closes, so the edit form is only usable with loaded pair data.
        GetSpotPairConfigAndBalanceTask.execute(mPairId, (resultCode, msg, pairConfigObj) -> {
                    if (!Result.isFail(resultCode) && pairConfigObj != null && pairConfigObj.getPairConfig() != null) {
                        this.mCurrentTradePair = pairConfigObj.getPairConfig();
                        this.mCurrency = mCurrentTradePair.getCurrency();
                        this.mSymbol = mCurrentTradePair.getSymbol();
                        // Precision strings are converted with 0 as the default argument, so these
                        // replace the default of 2 from the field declarations.
                        this.mPricePrecision = ConvertUtils.stringToInt(mCurrentTradePair.getDecimal(), 0);
                        this.mQuantityPrecision = ConvertUtils.stringToInt(mCurrentTradePair.getAmountDecimal(), 0);

                        this.mCurrentCurrencyBalance = ConvertUtils.stringToDouble(pairConfigObj.getStdCoin().getAvailable(), 0.0);
                        this.mCurrentSymbolBalance = ConvertUtils.stringToDouble(pairConfigObj.getCoin().getAvailable(), 0.0);

                        // Pairs are shown as base/quote, e.g. symbol BTC and currency USDT give
                        // "BTC/USDT".
                        mTradePairTv.setText(String.format("%s/%s", mSymbol, mCurrency));
                        // The fetched last price replaces the constructor value and becomes the
                        // baseline for the equality check and for setLastPrice's rise/fall
                        // colouring.
                        this.mLastPrice = ConvertUtils.subZeroAndDot(String.valueOf(pairConfigObj.getLastPrice()));
                        mLastPriceText.setText(FormatUtils.formatTsOnly(mLastPrice, mPricePrecision));

                        // Input setup waits for the pair data because the currency labels and
                        // decimal filters come from it.
                        refreshEdit();
                    } else {
                        Misc.showToast(context, msg);
                        dismiss();
                    }
                }
                , context);
    }

    /**
     * Sets up the three inputs with the pair's labels and decimal limits, then prefills them with
     * the order's current values.
     */
    private void refreshEdit() {
        // ---------------- 触发价格 --------------------------
        mTriggerPriceEditText.disableCopyAndPaste();
        mTriggerPriceEditText.setCurrencyText(mCurrency);
        // One filter instance limited to the price precision is shared by both price inputs; the
        // amount input gets its own filter using the quantity precision.
        CoinInputFilter etFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mTriggerPriceEditText.setNumberInputFilter(etFilter);   //输入小数位数限制
        mTriggerPriceEditText.getEdit().setHorizontallyScrolling(true);  // 允许文本水平滚动
        mTriggerPriceEditText.setHasInputHideLeft(false);    //输入时不隐藏左侧label

        // ---------------- 委托价格 --------------------------
        mEntrustPriceEditText.disableCopyAndPaste();
        mEntrustPriceEditText.setCurrencyText(mCurrency);
        mEntrustPriceEditText.setNumberInputFilter(etFilter);
        mEntrustPriceEditText.getEdit().setHorizontallyScrolling(true);  // 允许文本水平滚动
        mEntrustPriceEditText.setHasInputHideLeft(false);    //输入时不隐藏左侧label

        // ---------------- 数量 --------------------------
        mAmountEditText.setCurrencyText(mSymbol);
        CoinInputFilter amountFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mQuantityPrecision);
        mAmountEditText.setNumberInputFilter(amountFilter);   //输入.后数字长度限制
        mAmountEditText.getEdit().setHorizontallyScrolling(true);   // 允许文本水平滚动
        mAmountEditText.setHasInputHideLeft(false);    //输入时不隐藏左侧label


        // Prefill happens after the filters are installed, and the analytics call below runs after
        // it, so the click event reports the order's original values.
        mTriggerPriceEditText.setEditText(this.mTriggerPrice);
        mEntrustPriceEditText.setEditText(this.mEntrustPrice);
        mAmountEditText.setEditText(this.mAmount);

        sensorsEditEvent();
    }

    /**
     * Sends the Spot_EditOrderClick event with the order id, pair and side, and the current input
     * texts; buy and sell coin swap by side: a BUY spends the quote coin to get the base coin.
     */
    private void sensorsEditEvent(){
        String sensorsIsFirstTime = BKSensorsManager.getMarkerString("$is_first_time", "true");
        String sensorsTradeId = BKSensorsManager.getMarkerString("trade_id", mOrderId);
        String sensorsTradePair = BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
        String sensorsOrderType = BKSensorsManager.getMarkerString("order_type", "stoplimit");
        String sensorsTradeType = BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell");
        String sensorsBuyCoin = BKSensorsManager.getMarkerString("trade_buy_coin",
                TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency());
        String sensorsSellCoin = BKSensorsManager.getMarkerString("trade_sell_coin",
                TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
        // Input texts pass through reverseReplaceSeparator before being reported, the same step
        // applied to the values sent to the server.
        String sensorsStop = BKSensorsManager.getMarkerString("stop", ConvertUtils.reverseReplaceSeparator(mTriggerPriceEditText.getEditText()));
        String sensorsPrice = BKSensorsManager.getMarkerString("price", ConvertUtils.reverseReplaceSeparator(mEntrustPriceEditText.getEditText()));
        String sensorsUnit = BKSensorsManager.getMarkerString("unit",  mCurrentTradePair.getCurrency());
        String sensorsAmount = BKSensorsManager.getMarkerString("amount", ConvertUtils.reverseReplaceSeparator(mAmountEditText.getEditText()));

        BKSensorsManager.sendEvent("Spot_EditOrderClick",
                sensorsIsFirstTime,
                sensorsTradeId,
                sensorsTradePair,
                sensorsOrderType,
                sensorsTradeType,
                sensorsBuyCoin,
                sensorsSellCoin,
                sensorsStop,
                sensorsPrice,
                sensorsUnit,
                sensorsAmount
        );

    }

    /**
     * Sends Spot_EditOrderResult with the same fields as the click event plus the outcome; it runs
     * for every response code, before any branching.
     */
    private void sensorsEditResult(int resultCode){
        String sensorsIsFirstTime = BKSensorsManager.getMarkerString("$is_first_time", "true");
        // Uses the edited order id rather than the original one; it stays null (or the previous
        // value) when the response carries no id.
        String sensorsTradeEditId = BKSensorsManager.getMarkerString("trade_editid", mOrderEditedId);
        String sensorsTradePair = BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
        String sensorsOrderType = BKSensorsManager.getMarkerString("order_type", "stoplimit");
        String sensorsTradeType = BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell");
        String sensorsBuyCoin = BKSensorsManager.getMarkerString("trade_buy_coin",
                TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency());
        String sensorsSellCoin = BKSensorsManager.getMarkerString("trade_sell_coin",
                TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
        String sensorsStop = BKSensorsManager.getMarkerString("stop", ConvertUtils.reverseReplaceSeparator(mTriggerPriceEditText.getEditText()));
        String sensorsPrice = BKSensorsManager.getMarkerString("price", ConvertUtils.reverseReplaceSeparator(mEntrustPriceEditText.getEditText()));
        String sensorsUnit = BKSensorsManager.getMarkerString("unit",  mCurrentTradePair.getCurrency());
        String sensorsAmount = BKSensorsManager.getMarkerString("amount", ConvertUtils.reverseReplaceSeparator(mAmountEditText.getEditText()));

        // is_success is "true" only for result code 0, while fail_reason always carries the raw
        // code, even on success.
        String sensorsIsSuccess = BKSensorsManager.getMarkerString("is_success", resultCode == 0 ? "true" : "false");
        String sensorsFailReason = BKSensorsManager.getMarkerString("fail_reason",  String.valueOf(resultCode));

        BKSensorsManager.sendEvent("Spot_EditOrderResult",
                sensorsIsFirstTime,
                sensorsTradeEditId,
                sensorsTradePair,
                sensorsOrderType,
                sensorsTradeType,
                sensorsBuyCoin,
                sensorsSellCoin,
                sensorsStop,
                sensorsPrice,
                sensorsUnit,
                sensorsAmount,
                sensorsIsSuccess,
                sensorsFailReason
        );

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Closing through the button notifies the caller just like a successful edit, so the host
        // refreshes in both cases.
        this.mClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mConfirmBack != null) {
                    mConfirmBack.onConfirmBack();
                }
                SpotTSOrderEditDialog.this.dismiss();
            }
        });

        // Each input change re-runs assertConfirm, so the confirm button's enabled state follows
        // all three fields.
        this.mTriggerPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                assertConfirm();
            }
        });

        this.mEntrustPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                assertConfirm();
            }
        });

        this.mAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                assertConfirm();
            }
        });


        // The click checks in this order: empty prices, equality with the latest price, equality
        // of trigger and entrust, the side's 110%/90% band, then the minimum amount. The first
        // failed check shows a toast and stops the submit.
        this.mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                if (Misc.isEmptyOrNull(mTriggerPriceEditText.getEditText())) {
                    Misc.showToast(context, context.getResources().getString(R.string.tip_input_full_stop_trigger_price));
                    return;
                }

                if (Misc.isEmptyOrNull(mEntrustPriceEditText.getEditText())) {
                    Misc.showToast(context, context.getResources().getString(R.string.tip_full_stop_entrusted_price));
                    return;
                }

                // The amount field has no empty check here; it relies on assertConfirm keeping the
                // button disabled while any field is empty.
                mTriggerPriceValue = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTriggerPriceEditText.getEditText()));
                mEntrustPriceValue = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mEntrustPriceEditText.getEditText()));
                mAmountValue = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mAmountEditText.getEditText()));

                //触发价格不能等于最新价！
                if (mTriggerPriceValue == ConvertUtils.stringToDouble(mLastPrice, 0.0)) {
                    Misc.showToast(context, context.getResources().getString(R.string.spot_trigger_price_cannot_equal_latest_price));
                    return;
                }

                //委托价格不能等于规定的触发价格!
                if (mTriggerPriceValue == mEntrustPriceValue) {
                    Misc.showToast(context, context.getResources().getString(R.string.spot_order_price_cannot_equal_trigger_price));
                    return;
                }

                //委托价格不能大于等于110%触发价格（买单）
                if (TradeType.BUY.equals(mTradeType) && mEntrustPriceValue >= ConvertUtils.mul(mTriggerPriceValue, 1.1)) {
                    Misc.showToast(context, context.getResources().getString(R.string.tip_input_full_stop_entrusted_price_can_no_highter_trigger_110));
                    return;
                }

                //委托价格不能小于等于90%触发价格(卖单)
                if (TradeType.SELL.equals(mTradeType) && mEntrustPriceValue <= ConvertUtils.mul(mTriggerPriceValue, 0.9)
                        ) {
                    Misc.showToast(context, context.getResources().getString(R.string.tip_input_full_stop_entrusted_price_can_no_lower_trigger_90));
                    return;
                }
                //判断是否大于最小可委托数量
                double symbolMin = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(),0.0) / mEntrustPriceValue,   //市值转化成币数
                        ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(),0.0));  //币的最小委托数量
                // The check applies only when both limits are present; if either is empty, any
                // amount passes this step.
                if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit())
                        && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                        && mAmountValue < symbolMin) {
                    Misc.showToast(context, String.format(context.getResources().getString(R.string.msg_exchange_can_order_min),
                            FormatUtils.formatToFixDecimalString(symbolMin, mQuantityPrecision),
                            mCurrentTradePair.getSymbol()));
                    return;
                }

                // The server receives the separator-normalized input strings, not the parsed
                // doubles, along with whichever credential is currently held.
                ExchangeConfirmTask.executeForEditTSOrder(securityPassword, signature,
                        mOrderType,
                        mOrderId,
                        ConvertUtils.reverseReplaceSeparator(mEntrustPriceEditText.getEditText()),
                        ConvertUtils.reverseReplaceSeparator(mAmountEditText.getEditText()),
                        ConvertUtils.reverseReplaceSeparator(mTriggerPriceEditText.getEditText()),
                        ConvertUtils.reverseReplaceSeparator(mEntrustPriceEditText.getEditText()),
                        (resultCode, msg, editTSResultDao) -> {

                            //已编辑的订单id
                            if(editTSResultDao != null && !Misc.isEmptyOrNull(editTSResultDao.getOrderId()) ){
                                mOrderEditedId = editTSResultDao.getOrderId();
                            }

                            sensorsEditResult(resultCode);

                            // Branches are tried in order, so specific security codes are handled
                            // before the generic fail branch: no password set opens setup;
                            // password required opens the checker; wrong password clears
                            // credentials.
                            if (Result.isNeedSetSecurityPassword(resultCode)) {
                                SetupSecurityPasswordActivity.startActivity(context);
                            } else if (Result.isNeedInPutSecurityPassword(resultCode)) {
                                // After a successful fingerprint or password check, the credential
                                // is stored and confirm is clicked again, so the whole validation
                                // runs again and the order is resubmitted with it; onFailed does
                                // nothing, leaving the dialog open.
                                BkChecker.getInstance(Misc.getActivity(context)).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                    @Override
                                    public void onFingerSucceeded(Signature signature) {
                                        SpotTSOrderEditDialog.this.signature = signature;
                                        SpotTSOrderEditDialog.this.securityPassword = null;
                                        mConfirm.performClick();
                                    }

                                    @Override
                                    public void onPasswordSucceeded(String securityPassword) {
                                        SpotTSOrderEditDialog.this.signature = null;
                                        SpotTSOrderEditDialog.this.securityPassword = securityPassword;
                                        mConfirm.performClick();
                                    }

                                    @Override
                                    public void onFailed(int resultCode, String msg) {

                                    }
                                });
                            } else if (Result.isSecurityPasswordError(resultCode)) {
                                // Both credentials are cleared so the next submit goes out without
                                // one and the server's password prompt returns.
                                SpotTSOrderEditDialog.this.securityPassword = null;
                                SpotTSOrderEditDialog.this.signature = null;
                                Misc.showToast(context, msg);
                            } else if (Result.isFail(resultCode)) {
                                Misc.showToast(context, msg);
                            } else if (Result.isSuccess(resultCode)) {
                                // On success the credentials are dropped before notifying the
                                // caller and closing, so a reused dialog instance would ask again.
                                SpotTSOrderEditDialog.this.securityPassword = null;
                                SpotTSOrderEditDialog.this.signature = null;
                                Misc.showToast(context, context.getResources().getString(R.string.spot_edit_order_success));
                                if (mConfirmBack != null) {
                                    mConfirmBack.onConfirmBack();
                                }
                                dismiss();
                            }

                        }, context);
            }
        });

        // Moving focus to the root view takes it away from the inputs; returning false lets the
        // touch carry on to other handlers.
        mRootView.setOnTouchListener((view, motionEvent) -> {
            mRootView.setFocusable(true);
            mRootView.setFocusableInTouchMode(true);
            mRootView.requestFocus();
            Misc.hideKeyboard(view.getWindowToken(), context);
            return false;
        });
    }

    /**
     * Confirm is enabled only while all three inputs hold text; e.g. clearing the amount disables
     * it even if both prices are filled.
     */
    public void assertConfirm() {
        mConfirm.setEnabled(!Misc.isEmptyOrNull(mTriggerPriceEditText.getEditText())
                && !Misc.isEmptyOrNull(mEntrustPriceEditText.getEditText())
                && !Misc.isEmptyOrNull(mAmountEditText.getEditText()));
    }


    /**
     * Called when the dialog closes by its close button or after a successful edit, so the host
     * can reload its order list.
     */
    public interface ConfirmBack {
        void onConfirmBack();
    }


    /**
     * Ignores prices for any other pair; mPairId must be non-null here because equals is called on
     * it.
     */
    public void setLastPrice(String pairId, String lastPrice) {
        if(!mPairId.equals(pairId)){
            return;
        }

        // The text is formatted to the pair's price precision; an unparseable price is shown as 0.
        mLastPriceText.setText(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(lastPrice, 0.0), mPricePrecision));

        if (!Misc.isEmptyOrNull(this.mLastPrice) && !Misc.isEmptyOrNull(lastPrice)) {
            // A price equal to or above the previous one counts as a rise: with previous 100 and
            // new 100, green-rise shows green; below it, the colours swap; if either price is
            // empty, the colour is left as it was.
            if (ConvertUtils.stringToDouble(lastPrice,0.0) >= ConvertUtils.stringToDouble(this.mLastPrice,0.0)) {
                mLastPriceText.setTextColor(context.getResources().getColor(Misc.getThemeResource(getContext(),Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
            }else{
                mLastPriceText.setTextColor(context.getResources().getColor(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
            }
        }

        // Stored as received, so the next tick compares against it and the confirm check uses it
        // as the latest price.
        this.mLastPrice = lastPrice;
    }

}
