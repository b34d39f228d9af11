/*
 * Shows a bottom-sheet dialog for editing an existing spot TWAP order, prefilled from values the
 * caller passes in. When the dialog is created it loads the pair's configuration and balances by
 * pair id, then sets up the input fields and precision filters. On confirm it validates the six
 * fields locally and sends the edit request. If the server asks for a security check, it runs
 * fingerprint or password verification and resubmits by clicking confirm again. The caller is
 * notified through ConfirmBack when the dialog is closed or the edit succeeds, and can push live
 * prices through setLastPrice.
 */
package com.ralrinia.app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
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
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeConfirmTask;
import com.ralrinia.app.protocol.btckan.GetSpotPairConfigAndBalanceTask;
import com.ralrinia.app.protocol.btckan.common.dao.PairConfigAndBalanceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;

public class SpotTWAPOrderEditDialog extends AppCompatDialog {
    private LinearLayout mRootView;

    private RelativeLayout mTitleLayout;
    private IconTextView mClose;
    private LinearLayout mEditLayout;
    private TextView mTradePairTv, mExchangeTypeTv, mLastPriceText;

    private TradeEditText mTotalAmountEditText;
    private TradeEditText mTakerLimitEditText;
    private TradeEditText mTakerRateEditText;
    private TradeEditText mSingleAmountEditText;
    private TradeEditText mPriceLimitEditText;
    private TradeEditText mTimeSpaceEditText;
    private LinearLayout mFooterLayout;
    private TextView mConfirm;
    /**
     * Credentials for the next submission. Both are null on the first attempt, at most one is set
     * after a verification prompt, and both are cleared after a password error or a success.
     */
    private Signature signature = null;
    private String securityPassword = null;
    /**
     * Pair config loaded in getData. It is null until that task succeeds, and the analytics and
     * validation code read it without a null check, so they must run only after the load.
     */
    private TradePair mCurrentTradePair;
    private String mCurrency, mSymbol;
    /**
     * Decimal places taken from the pair config, defaulting to 0 when the config strings do not
     * parse. They size the input filters and the price formatting.
     */
    private int mPricePrecision, mQuantityPrecision;
    private double mCurrentCurrencyBalance;
    private double mCurrentSymbolBalance;
    /**
     * mOrderEditedId is filled only from the edit response and is reported in the result analytics
     * event. mLastPrice starts as the caller's value but is replaced by the server price in
     * getData and by each setLastPrice call.
     */
    private String mOrderId, mOrderEditedId, mMarketId, mPairId,  mLastPrice;
    private TradeType mTradeType;
    private ConfirmBack mConfirmBack;
    private Context context;
    /**
     * Initial field values. The taker limit and taker rate are fractions that the UI shows as
     * percentages, and the time space is shown exactly as given.
     */
    private String mTotalAmount, mSingleAmount, mTakerLimit, mTakerRate, mPriceLimit, mTimeSpace;
    /**
     * When true, the total amount and price limit fields are locked in refreshEdit, and the flag
     * is also sent with the edit request.
     */
    private boolean hasDone;
    private int mOrderType;

    /**
     * Only stores the arguments. No views exist yet, so all UI work waits for onCreate and the
     * pair-config load.
     */
    public SpotTWAPOrderEditDialog(@NonNull Context context,TradeType tradeType, int orderType, String orderId,String marketId, String pairId,  String lastPrice ,String totalAmount,String singleAmount, String takerLimit, String takerRate,String priceLimit,String timeSpace, boolean hasDone, ConfirmBack confirmBack) {
        super(context);
        this.context = context;
        this.mOrderId = orderId;
        this.mMarketId = marketId;
        this.mPairId = pairId;
        this.mTradeType = tradeType;
        this.mOrderType = orderType;
        this.mLastPrice = lastPrice;
        // The single amount is normalized here, while the total amount and price limit are
        // normalized later in refreshEdit. Either way, the field text gets the same treatment.
        this.mSingleAmount = ConvertUtils.subZeroAndDot(singleAmount);
        this.mTotalAmount = totalAmount;
        this.mTakerLimit = takerLimit;
        this.mTakerRate = takerRate;
        this.mPriceLimit = priceLimit;
        this.mTimeSpace = timeSpace;
        this.hasDone = hasDone;
        this.mConfirmBack = confirmBack;
       
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_twap_order_edit_dialog_layout);
        mRootView = findViewById(R.id.root_view);
        mTitleLayout = findViewById(R.id.title_layout);
        mClose = findViewById(R.id.close);
        mEditLayout = findViewById(R.id.edit_layout);
        mTradePairTv = findViewById(R.id.trade_pair_tv);
        mExchangeTypeTv = findViewById(R.id.exchange_type_tv);
        mLastPriceText = findViewById(R.id.last_price_text);

        mTotalAmountEditText = findViewById(R.id.total_amount_editText);
        mTakerLimitEditText = findViewById(R.id.taker_limit_editText);
        mTakerRateEditText = findViewById(R.id.taker_rate_editText);
        mSingleAmountEditText = findViewById(R.id.single_amount_editText);
        mPriceLimitEditText = findViewById(R.id.price_limit_editText);
        mTimeSpaceEditText = findViewById(R.id.time_space_editText);
        mFooterLayout = findViewById(R.id.footer_layout);
        mConfirm = findViewById(R.id.confirm);

        // The buy/sell tag colour follows the user's colour convention. With green-rise on, buy is
        // green and sell is red. With it off, the colours swap, so buy is red and sell is green.
        mExchangeTypeTv.setText(context.getResources().getString(mTradeType == TradeType.BUY ? R.string.spot_buy:R.string.spot_sell));
        if(TradeType.BUY == mTradeType) {
            if (Config.getInstance().isGreenRiseColor()) {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            } else {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            }
        }else {
            if (Config.getInstance().isGreenRiseColor()) {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            } else {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            }
        }
        
        // getData is asynchronous, so initListener runs before the fields are filled. Confirm can
        // still be tapped before the pair config arrives.
        getData();
        initListener();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Anchors the window to the bottom edge at full width with a transparent background, so
        // only the layout's own shape is drawn.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(params);
    }

    /**
     * Dismisses immediately when there is no pair id, because nothing can be loaded without it.
     */
    private void getData() {
        if (Misc.isEmptyOrNull(mPairId)) {
            Misc.showToast(context, "交易对id为空！");
            dismiss();
            return;
        }
        GetSpotPairConfigAndBalanceTask.execute(mPairId, (statusCode, msg, dao) -> {
            // The dialog closes with the server message when the request fails, returns no data or
            // returns no pair config. Validation later depends on that config.
            if (Result.isFail(statusCode) || dao == null || dao.getPairConfig() == null) {
                Misc.showToast(context, msg);
                dismiss();
                return;
            }
            PairConfigAndBalanceDao data = dao;
            mCurrentTradePair = data.getPairConfig();
            mCurrency = mCurrentTradePair.getCurrency();
            mSymbol = mCurrentTradePair.getSymbol();
            // Precision strings that do not parse fall back to 0, which limits the matching fields
            // to whole numbers.
            mPricePrecision = ConvertUtils.stringToInt(mCurrentTradePair.getDecimal(), 0);
            mQuantityPrecision = ConvertUtils.stringToInt(mCurrentTradePair.getAmountDecimal(), 0);
            // The std-coin balance is stored as the currency balance and the coin balance as the
            // symbol balance, with 0.0 when unparsable. No other code in this dialog reads them.
            mCurrentCurrencyBalance = ConvertUtils.stringToDouble(data.getStdCoin().getAvailable(), 0.0);
            mCurrentSymbolBalance = ConvertUtils.stringToDouble(data.getCoin().getAvailable(), 0.0);

            mTradePairTv.setText(String.format("%s/%s",mSymbol, mCurrency));
            // Replaces the caller's last price with the server value. setLastPrice compares
            // against this stored value to choose the rise or fall colour.
            mLastPrice = ConvertUtils.subZeroAndDot(String.valueOf(data.getLastPrice()));
            mLastPriceText.setText(FormatUtils.formatTsOnly(mLastPrice, mPricePrecision));
            // Runs only after every field above is set, because refreshEdit reads the symbol,
            // currency and precisions, and its analytics call reads mCurrentTradePair.
            refreshEdit();

        }, context);
    }
    
    /**
     * Sets up all six inputs, fills them with the initial values, then sends the edit-opened
     * analytics event.
     */
    private void refreshEdit() {
        mTotalAmountEditText.disableCopyAndPaste();
        mTotalAmountEditText.setCurrencyText(mSymbol);
        // One quantity filter is shared by total and single amount, so both accept the same number
        // of decimals.
        CoinInputFilter filter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mQuantityPrecision);
        mTotalAmountEditText.setNumberInputFilter(filter);
        mTotalAmountEditText.getEdit().setHorizontallyScrolling(true);
        mTotalAmountEditText.setHasInputHideLeft(false);

        mSingleAmountEditText.disableCopyAndPaste();
        mSingleAmountEditText.setCurrencyText(mSymbol);
        mSingleAmountEditText.setNumberInputFilter(filter);
        mSingleAmountEditText.getEdit().setHorizontallyScrolling(true);
        mSingleAmountEditText.setHasInputHideLeft(false);

        mPriceLimitEditText.disableCopyAndPaste();
        mPriceLimitEditText.setCurrencyText(mCurrency);
        CoinInputFilter priceFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mPriceLimitEditText.setNumberInputFilter(priceFilter);
        mPriceLimitEditText.getEdit().setHorizontallyScrolling(true);
        mPriceLimitEditText.setHasInputHideLeft(false);

        mTakerLimitEditText.disableCopyAndPaste();
        mTakerLimitEditText.setCurrencyText("%");
        // Percentage fields allow two decimals, and the time interval filter allows none.
        CoinInputFilter floatFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 2);
        mTakerLimitEditText.setNumberInputFilter(floatFilter);
        mTakerLimitEditText.getEdit().setHorizontallyScrolling(true);
        mTakerLimitEditText.setHasInputHideLeft(false);

        mTakerRateEditText.disableCopyAndPaste();
        mTakerRateEditText.setCurrencyText("%");
        mTakerRateEditText.setNumberInputFilter(floatFilter);
        mTakerRateEditText.getEdit().setHorizontallyScrolling(true);
        mTakerRateEditText.setHasInputHideLeft(false);

        mTimeSpaceEditText.disableCopyAndPaste();
        mTimeSpaceEditText.setCurrencyText("S");
        CoinInputFilter intFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 0);
        mTimeSpaceEditText.setNumberInputFilter(intFilter);
        mTimeSpaceEditText.getEdit().setHorizontallyScrolling(true);
        mTimeSpaceEditText.setHasInputHideLeft(false);

        // The input filters are attached before the prefilled text is set.
        mTotalAmountEditText.setEditText(ConvertUtils.subZeroAndDot(mTotalAmount));
        // After part of the order has executed, the total and price limit are shown but disabled.
        // The other four fields stay editable.
        if(hasDone) {
            mTotalAmountEditText.setDisable();
            mPriceLimitEditText.setDisable();
        }

        // Stored fractions are shown as percentages. For example, a taker limit of "0.05" becomes
        // 0.05 × 100 = 5 in the field. The confirm handler divides by 100 again. Unparsable values
        // show as 0.
        mTakerLimitEditText.setEditText(ConvertUtils.mulNoE(ConvertUtils.stringToDouble(mTakerLimit, 0.0), 100.0));
        mTakerRateEditText.setEditText(ConvertUtils.mulNoE(ConvertUtils.stringToDouble(mTakerRate, 0.0), 100.0));
        mPriceLimitEditText.setEditText(ConvertUtils.subZeroAndDot(mPriceLimit));
        mSingleAmountEditText.setEditText(ConvertUtils.subZeroAndDot(mSingleAmount));
        mTimeSpaceEditText.setEditText(mTimeSpace);

        sensorsEditEvent();
    }

    /**
     * 点击编辑按钮弹框时
     */
    private void sensorsEditEvent() {
        // Collects the analytics markers in a fixed order and sends them as one edit-opened event.
        // mCurrentTradePair must already be loaded.
        String isFirstTime = BKSensorsManager.getMarkerString("$is_first_time", "true");
        String tradeId = BKSensorsManager.getMarkerString("trade_id", mOrderId);
        String pair = BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol()+"/"+mCurrentTradePair.getCurrency());
        String orderType = BKSensorsManager.getMarkerString("order_type", "iceberg");
        String tradeType = BKSensorsManager.getMarkerString("trade_type", mTradeType == TradeType.BUY ? "buy" : "sell");
        // The coin being bought is the symbol for a buy and the currency for a sell. The coin
        // being sold is the reverse.
        String buyCoin =  BKSensorsManager.getMarkerString("trade_buy_coin", mTradeType == TradeType.BUY ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency());
        String saleCoin =  BKSensorsManager.getMarkerString("trade_sell_coin", mTradeType == TradeType.BUY ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
        String price = BKSensorsManager.getMarkerString("price", ConvertUtils.reverseReplaceSeparator(""));
        String unit =  BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency());
        String amount =  BKSensorsManager.getMarkerString("amount", ConvertUtils.reverseReplaceSeparator(""));
        BKSensorsManager.sendEvent("Spot_EditOrderClick",
                isFirstTime, tradeId, pair, orderType, tradeType, buyCoin, saleCoin, price, unit, amount);
    }

    /**
     * 点击编辑提交按钮后返回的结果
     */
    private void sensorsEditResult(int code ) {
        // Same markers as the opening event, plus the edited order id and the outcome. A code of 0
        // is reported as success, and the raw code is always sent as fail_reason.
        String isFirstTime = BKSensorsManager.getMarkerString("$is_first_time", "true");
        // mOrderEditedId stays null or keeps an earlier value when the response carries no order
        // id.
        String tradeId = BKSensorsManager.getMarkerString("trade_editid", mOrderEditedId);
        String pair = BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol()+"/"+mCurrentTradePair.getCurrency());
        String orderType = BKSensorsManager.getMarkerString("order_type", "iceberg");
        String tradeType = BKSensorsManager.getMarkerString("trade_type", mTradeType == TradeType.BUY ? "buy" : "sell");
        String buyCoin =  BKSensorsManager.getMarkerString("trade_buy_coin", mTradeType == TradeType.BUY ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency());
        String saleCoin =  BKSensorsManager.getMarkerString("trade_sell_coin", mTradeType == TradeType.BUY ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
        String price = BKSensorsManager.getMarkerString("price", ConvertUtils.reverseReplaceSeparator(""));
        String unit =  BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency());
        String amount =  BKSensorsManager.getMarkerString("amount", ConvertUtils.reverseReplaceSeparator(""));
        String isSuccess = BKSensorsManager.getMarkerString("is_success", code == 0 ? "true" : "false");
        String failReason = BKSensorsManager.getMarkerString("fail_reason", String.valueOf(code));
        BKSensorsManager.sendEvent("Spot_EditOrderResult",
                isFirstTime, tradeId, pair, orderType, tradeType, buyCoin, saleCoin, price, unit, amount, isSuccess, failReason);
    }
    
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Closing also fires the callback, so the caller reacts to a plain close the same way it
        // does to a successful edit.
        mClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mConfirmBack != null){mConfirmBack.onConfirmBack();}
                dismiss();
            }
        });

        // Each field gets its own watcher instance from getDefaultTextWatcherAdapter.
        mTotalAmountEditText.addTextChangedListener(getDefaultTextWatcherAdapter());
        mTakerLimitEditText.addTextChangedListener(getDefaultTextWatcherAdapter());
        mTakerRateEditText.addTextChangedListener(getDefaultTextWatcherAdapter());
        mSingleAmountEditText.addTextChangedListener(getDefaultTextWatcherAdapter());
        mPriceLimitEditText.addTextChangedListener(getDefaultTextWatcherAdapter());
        mTimeSpaceEditText.addTextChangedListener(getDefaultTextWatcherAdapter());

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The empty checks run in screen order, and only the first empty field's hint is
                // shown.
                if (Misc.isEmptyOrNull(mTotalAmountEditText.getEditText())) {
                    Misc.showToast(context, context.getResources().getString(R.string.tip_input_ice_total_amount));
                    return;
                }
                if (Misc.isEmptyOrNull(mTakerLimitEditText.getEditText())) {
                    Misc.showToast(context, context.getResources().getString(R.string.spot_twap_order_enter_taker_depth_range));
                    return;
                }
                if (Misc.isEmptyOrNull(mTakerRateEditText.getEditText())) {
                    Misc.showToast(context, context.getResources().getString(R.string.spot_twap_order_enter_taker_ratio));
                    return;
                }
                if (Misc.isEmptyOrNull(mSingleAmountEditText.getEditText())) {
                    Misc.showToast(context, context.getResources().getString(R.string.spot_twap_order_enter_per_order_limit));
                    return;
                }

                if (Misc.isEmptyOrNull(mPriceLimitEditText.getEditText())) {
                    Misc.showToast(context, context.getResources().getString(TradeType.BUY == mTradeType? R.string.spot_twap_order_enter_maximum_buy_price : R.string.spot_twap_order_enter_minimum_sell_price));
                    return;
                }

                if (Misc.isEmptyOrNull(mTimeSpaceEditText.getEditText())) {
                    Misc.showToast(context,  context.getResources().getString(R.string.spot_twap_order_enter_order_interval));
                    return;
                }
                // The text is parsed only after every field passed the empty check.
                // reverseReplaceSeparator is applied first so the value is in the form
                // Double.parseDouble reads.
                double mTakerLimitVal = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTakerLimitEditText.getEditText()));
                double mTakerRateVal = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTakerRateEditText.getEditText()));
                double mPriceLimitVal = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mPriceLimitEditText.getEditText()));
                double mTotalAmountVal = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTotalAmountEditText.getEditText()));
                double mSingleAmountVal = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mSingleAmountEditText.getEditText()));
                double timeSpace = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTimeSpaceEditText.getEditText()));

                // A zero or negative interval is rejected with the same hint used for an empty
                // interval.
                if(timeSpace <=0 ) {
                    Misc.showToast(context,  context.getResources().getString(R.string.spot_twap_order_enter_order_interval));
                    return;
                }

                // The per-order amount may equal the total but not exceed it. For example, single
                // 60 with total 50 is rejected, while 50 with 50 passes.
                if (mSingleAmountVal > mTotalAmountVal) {
                    Misc.showToast(context, context.getResources().getString(R.string.spot_tip_input_depth_more_than_total));
                    return;
                }

                // The maximum applies only when the pair has a non-empty, positive limit. For
                // example, with a limit of 1000, a total of 1200 shows the max-order toast with
                // "1000" and the symbol.
                if (!Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) && mTotalAmountVal > Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) && Double.parseDouble(mCurrentTradePair.getMaxVolLimit())>0 ) {
                    Misc.showToast(context, String.format(context.getResources().getString(R.string.msg_exchange_can_order_max),
                            mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol()));
                    return;
                }

                // The minimum quantity is the larger of minAmountLimit ÷ lastPrice and
                // minVolLimit. For example, minAmountLimit 10 and last price 2.5 give 4, and with
                // minVolLimit 5 the minimum becomes 5, so a total of 4.5 is rejected.
                double needMinQty = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0.0) / ConvertUtils.stringToDouble(mLastPrice, 0.0), ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0.0));
                // The comparison is skipped when any of its three inputs is empty, so the division
                // above can only block an order when all three are present. mLastPrice may have
                // changed through setLastPrice since the dialog opened.
                if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit()) && !Misc.isEmptyOrNull(mLastPrice) && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())  && mTotalAmountVal < needMinQty) {
                    Misc.showToast(context, String.format(context.getResources().getString(R.string.msg_exchange_can_order_min),
                            FormatUtils.formatToFixDecimalString(needMinQty, mQuantityPrecision), mCurrentTradePair.getSymbol()));
                    return;
                }

                // Sends the edit. Amounts go through bigDoubleFormat, the percentages are turned
                // back into fractions (5 → 0.05), and the interval is sent as the raw field text.
                // The stored credential fields are null on the first attempt.
                ExchangeConfirmTask.executeForEditTWAPOrder(hasDone, securityPassword, signature, mOrderType, mOrderId, 
                        ConvertUtils.bigDoubleFormat(mTotalAmountVal),
                        ConvertUtils.bigDoubleFormat(mTakerLimitVal / 100),
                        ConvertUtils.bigDoubleFormat(mTakerRateVal / 100),
                        ConvertUtils.bigDoubleFormat(mPriceLimitVal),
                        ConvertUtils.bigDoubleFormat(mSingleAmountVal),
                        mTimeSpaceEditText.getEditText(),
                        (code, msg, dao) -> {
                            // The edited order id is recorded before the analytics call so that
                            // the result event can include it.
                            if(dao != null && !Misc.isEmptyOrNull(dao.getOrderId())){mOrderEditedId = dao.getOrderId();}
                            sensorsEditResult(code);
                            // The security-password branches are tested before the general isFail
                            // branch, so each is handled by its own branch even if isFail would
                            // also match that code.
                            if (Result.isNeedSetSecurityPassword(code)) {
                                // The user is sent off to create a security password. The dialog
                                // stays open and nothing is resubmitted automatically.
                                SetupSecurityPasswordActivity.startActivity(context);
                                return;
                            }
                            if (Result.isNeedInPutSecurityPassword(code)) {
                                // Asks for fingerprint or password verification. Whichever one
                                // succeeds replaces the stored credential and clears the other,
                                // then clicks confirm again. That repeats all the validation and
                                // resubmits with the new credential.
                                BkChecker.getInstance(Misc.getActivity(context)).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                    @Override
                                    public void onFingerSucceeded(Signature mSignature) {
                                        signature = mSignature;
                                        securityPassword = null;
                                        mConfirm.performClick();
                                    }

                                    @Override
                                    public void onPasswordSucceeded(String mSecurityPassword) {
                                        signature = null;
                                        securityPassword = mSecurityPassword;
                                        mConfirm.performClick();
                                    }

                                    @Override
                                    public void onFailed(int reason, String errorMessage) {

                                    }
                                });
                                return;
                            }
                            // A wrong password clears both credentials, so the next confirm starts
                            // again without credentials and the server can ask for verification
                            // anew.
                            if (Result.isSecurityPasswordError(code)) {
                                securityPassword = null;
                                signature = null;
                                Misc.showToast(context, msg);
                                return;
                            }
                            if (Result.isFail(code)) {
                                Misc.showToast(context, msg);
                                return;
                            }
                            // On success the credentials are cleared, the caller is notified, and
                            // the dialog closes. Any code matching none of the branches leaves the
                            // dialog unchanged.
                            if (Result.isSuccess(code)) {
                                securityPassword = null;
                                signature = null;
                                Misc.showToast(context,  context.getResources().getString(R.string.spot_edit_order_success));
                                if(mConfirmBack != null){mConfirmBack.onConfirmBack();}
                                dismiss();
                            }
                        }, context);
            }
        });

        // Tapping the background moves focus away from the inputs and hides the keyboard.
        // Returning false lets the touch keep going to the view's normal handling.
        mRootView.setOnTouchListener((view, event) -> {
            mRootView.setFocusable(true);
            mRootView.setFocusableInTouchMode(true);
            mRootView.requestFocus();
            Misc.hideKeyboard(view.getWindowToken(),context);
            return false;
        });

    }

    /**
     * Enables confirm only when all six fields have text. It is called after every text change, so
     * the button follows the current contents.
     */
    public void assertConfirm() {
        mConfirm.setEnabled(!Misc.isEmptyOrNull(mTotalAmountEditText.getEditText())
                && !Misc.isEmptyOrNull(mTakerLimitEditText.getEditText())
                && !Misc.isEmptyOrNull(mTakerRateEditText.getEditText())
                && !Misc.isEmptyOrNull(mSingleAmountEditText.getEditText())
                && !Misc.isEmptyOrNull(mPriceLimitEditText.getEditText())
                && !Misc.isEmptyOrNull(mTimeSpaceEditText.getEditText()));

    }

    /**
     * Updates from other pairs are ignored. This relies on mPairId being non-null.
     */
    public void setLastPrice(String pairId, String lastPrice) {
        if(!mPairId.equals(pairId)){return;}
        // The price is formatted to the pair's price precision, and unparsable text shows as 0.
        mLastPriceText.setText(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(lastPrice, 0.0), mPricePrecision));
        //更新最新成交价涨跌
        if (!Misc.isEmptyOrNull(mLastPrice) && !Misc.isEmptyOrNull(lastPrice)) {
            // An equal or higher price counts as a rise. For example, going from 2.50 to 2.60, or
            // staying at 2.50, uses the rise colour: green when green-rise is on, red when it is
            // off.
            if (ConvertUtils.stringToDouble(lastPrice, 0.0) >= ConvertUtils.stringToDouble(mLastPrice, 0.0)) {
                mLastPriceText.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
            } else {
                mLastPriceText.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
            }
        }
        // The stored price becomes the reference for the next comparison and for the
        // minimum-quantity check on confirm.
        this.mLastPrice = lastPrice;
    }

    /**
     * Returns a new watcher that normalizes numeric input and then recomputes the confirm button
     * state.
     */
    public TextWatcherAdapter getDefaultTextWatcherAdapter() {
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
                String amt = s.toString();
                // A lone decimal separator typed first is removed, leaving the field empty.
                if (amt.equals(".") || amt.equals(",")) {
                    s.replace(0, 1, "");
                }
                // A two-character value that starts with 0 and does not end in a separator loses
                // the leading zero. For example, "05" becomes "5" and "00" becomes "0", while "0."
                // is kept. Editing the Editable fires the watchers again, so the nested call also
                // ends with assertConfirm.
                if (s.toString().length() == 2 && amt.startsWith("0")
                        && !amt.endsWith(".") && !amt.endsWith(",")) {
                    s.replace(0, 1, "");
                }
                super.afterTextChanged(s);
                assertConfirm();
            }
        };
    }

    /**
     * Invoked after a successful edit and when the close button is tapped, both times just before
     * the dialog dismisses.
     */
    public interface ConfirmBack{
        public void onConfirmBack();
    }
}
