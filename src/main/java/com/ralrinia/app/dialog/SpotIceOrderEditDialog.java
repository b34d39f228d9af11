/*
 * Shows a bottom-anchored dialog for editing an existing iceberg-style spot order. The constructor
 * only stores the order's values. onCreate builds the views and starts getData, whose callback
 * loads the pair config and fills the inputs through refreshEdit. Text watchers keep the confirm
 * button enabled only while all four inputs hold text. Confirm checks the values locally and sends
 * the edit through ExchangeConfirmTask; when the server asks for a security password, the verifier
 * stores a password or fingerprint signature and clicks confirm again to resend. ConfirmBack is
 * told on close and on success, and setLastPrice takes live price updates from outside.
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
 * 修改委托量
 */
public class SpotIceOrderEditDialog extends AppCompatDialog {
    /**
     * View references are null until onCreate has run findViewById, so no method that touches them
     * may run before the dialog is created.
     */
    private LinearLayout mRootView;
    private RelativeLayout mTitleLayout;
    private IconTextView mClose;

    private LinearLayout mEditLayout;
    private TextView mTradePairTv;
    private TextView mExchangeTypeTv;
    private TextView mLastPriceText;

    /**
     * Input wrappers for the maximum price, the depth (typed as a percent), the single-slice
     * amount and the total amount.
     */
    private TradeEditText mMaxPriceEditText;
    private TradeEditText mEntrustDepthEditText;
    private TradeEditText mSingleAmountEditText;
    private TradeEditText mEntrustAmountEditText;

    private LinearLayout mFooterLayout;
    private TextView mConfirm;

    /**
     * The constructor's context, used for resources, toasts and the task calls; setLastPrice also
     * reads getContext() for theme lookups.
     */
    private Context context;
    private TradeType mTradeType;
    /**
     * Passed unchanged to ExchangeConfirmTask and not read anywhere else here.
     */
    private int mOrderType;
    private String mOrderId;
    private String mMarketId;
    private String mPairId;
    /**
     * Set in the getData callback before refreshEdit runs. sensorsEditEvent, sensorsEditResult and
     * the confirm checks all dereference it.
     */
    private TradePair mCurrentTradePair;
    private String mCurrency;
    private String mSymbol;
    /**
     * Decimal places parsed from the pair config, with 0 as the fallback. They feed the input
     * filters and the formatting of displayed numbers.
     */
    private int mPricePrecision;
    private int mQuantityPrecision;

    /**
     * Available balances from the same response: the std coin balance is stored as the currency
     * balance and the coin balance as the symbol balance.
     */
    private double mCurrentSymbolBalance;
    private double mCurrentCurrencyBalance;

    /**
     * Starts as the constructor value, is replaced by the fetched price, and then by each
     * setLastPrice call. It serves as the previous price when choosing the rise or fall colour,
     * and as the divisor for the minimum quantity check.
     */
    private String mLastPrice;
    private String mMaxPrice;
    private String mDepth;
    private String mSingleAmount;
    private String mTotalAmount;

    //安全密码(指纹)
    private String securityPassword = null;
    /**
     * The verification callback sets at most one of signature and securityPassword and nulls the
     * other. Both are sent with every confirm request and are cleared on success or on a password
     * error.
     */
    private Signature signature = null;
    /**
     * When true, refreshEdit disables the two amount fields and the max price field. The flag is
     * also sent with the edit request.
     */
    private boolean hasDone = false;

    /**
     * Order id taken from the edit response. If a response carries no id, the previous value (or
     * null) is reported in the result event.
     */
    private String mOrderEditedId;

    /**
     * May be null. When present, it is called both when the dialog is closed and after a
     * successful edit.
     */
    private ConfirmBack mConfirmBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spot_ice_order_edit_dialog_layout);
        mRootView = findViewById(R.id.root_view);
        mTitleLayout = findViewById(R.id.title_layout);
        mClose = findViewById(R.id.close);

        mEditLayout = findViewById(R.id.edit_layout);
        mTradePairTv = findViewById(R.id.trade_pair_tv);
        mExchangeTypeTv = findViewById(R.id.exchange_type_tv);
        mLastPriceText = findViewById(R.id.last_price_text);
        mMaxPriceEditText = findViewById(R.id.max_price_editText);
        mEntrustDepthEditText = findViewById(R.id.entrust_depth_editText);
        mSingleAmountEditText = findViewById(R.id.single_amount_editText);
        mEntrustAmountEditText = findViewById(R.id.entrust_amount_editText);

        mFooterLayout = findViewById(R.id.footer_layout);
        mConfirm = findViewById(R.id.confirm);

        // Buy/sell tag colours: with green-rise set, buy is green and sell is red; otherwise the
        // colours are swapped.
        mExchangeTypeTv.setText(context.getResources().getString(mTradeType == TradeType.BUY ? R.string.spot_buy : R.string.spot_sell));
        if (mTradeType == TradeType.BUY) {
            if (Config.getInstance().isGreenRiseColor()) {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            } else {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            }
        } else {
            if (Config.getInstance().isGreenRiseColor()) {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            } else {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            }
        }

        // getData dismisses at once if the pair id is empty. Otherwise the pair-dependent views
        // are filled from its callback and not here.
        getData();

        initListener();

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Anchors the dialog to the bottom at full width. ColorDrawable(0) is fully transparent,
        // so only the layout's own background shows.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setAttributes(layoutParams);
    }

    /**
     * 构造函数参数解析
     *
     * @param context    上下文
     * @param tradeType    买卖方向
     * @param orderType  订单类型
     * @param orderId    订单ID
     * @param marketId 交易所ID
     * @param pairId     交易对ID
     * @param lastPrice  最新价
     * @param maxPrice   最高价
     * @param depth      深度
     * @param singleAmount   单笔数量
     * @param totalAmount    总委托量
     * @param hasDone    是否已有成交
     * @param confirmBack 确定事件
     */
    public SpotIceOrderEditDialog(@NonNull Context context, TradeType tradeType, int orderType, String orderId, String marketId, String pairId, String lastPrice, String maxPrice, String depth, String singleAmount, String totalAmount, boolean hasDone, final ConfirmBack confirmBack) {
        // Only stores values, because the views do not exist until onCreate. singleAmount alone
        // passes through ConvertUtils.subZeroAndDot; the other strings are kept as given.
        super(context);
        this.context = context;
        this.mOrderId = orderId;
        this.mMarketId = marketId;
        this.mPairId = pairId;
        this.mTradeType = tradeType;
        this.mOrderType = orderType;

        this.mLastPrice = lastPrice;
        this.mMaxPrice = maxPrice;
        this.mDepth = depth;
        this.mSingleAmount = ConvertUtils.subZeroAndDot(singleAmount);
        this.mTotalAmount = totalAmount;
        this.hasDone = hasDone;

        this.mConfirmBack = confirmBack;
    }
    /**
     * 获取交易对详情和我的资产
     */
    private void getData() {
        // With no pair id, no request is made; the dialog shows a toast and closes.
        if (Misc.isEmptyOrNull(mPairId)) {
            Misc.showToast(context, "交易对id为空！");
            dismiss();
            return;
        }

        GetSpotPairConfigAndBalanceTask.execute(mPairId, (status, message, result) -> {
            // A failed status, a missing result or a missing pair config closes the dialog and
            // shows the server message.
            if (Result.isFail(status) || result == null || result.getPairConfig() == null) {
                Misc.showToast(context, message);
                dismiss();
                return;
            }

            mCurrentTradePair = result.getPairConfig();

            String currency = mCurrentTradePair.getCurrency();
            String symbol = mCurrentTradePair.getSymbol();
            mCurrency = currency;
            mSymbol = symbol;

            mPricePrecision = ConvertUtils.stringToInt(mCurrentTradePair.getDecimal(), 0);
            mQuantityPrecision = ConvertUtils.stringToInt(mCurrentTradePair.getAmountDecimal(), 0);

            // Both balances fall back to 0.0 when the available text cannot be parsed.
            mCurrentCurrencyBalance = ConvertUtils.stringToDouble(result.getStdCoin().getAvailable(), 0.0);
            mCurrentSymbolBalance = ConvertUtils.stringToDouble(result.getCoin().getAvailable(), 0.0);

            mTradePairTv.setText(String.format("%s/%s", symbol, currency));
            // The fetched last price replaces the value passed to the constructor and is displayed
            // at the pair's price precision.
            String lastPrice = ConvertUtils.subZeroAndDot(String.valueOf(result.getLastPrice()));
            mLastPrice = lastPrice;
            mLastPriceText.setText(FormatUtils.formatTsOnly(lastPrice, mPricePrecision));

            refreshEdit();
        }, context);
    }

    /**
     * Configures each input: price limited to mPricePrecision decimals, depth limited to 2
     * decimals with a "%" unit, and both amounts limited to the quantity precision.
     */
    private void refreshEdit() {
        mMaxPriceEditText.disableCopyAndPaste();
        mMaxPriceEditText.setCurrencyText(mCurrency);
        CoinInputFilter filter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mMaxPriceEditText.setNumberInputFilter(filter);
        mMaxPriceEditText.getEdit().setHorizontallyScrolling(true);
        mMaxPriceEditText.setHasInputHideLeft(false);

        mEntrustDepthEditText.disableCopyAndPaste();
        mEntrustDepthEditText.setCurrencyText("%");
        CoinInputFilter filterDepth = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 2);
        mEntrustDepthEditText.setNumberInputFilter(filterDepth);
        mEntrustDepthEditText.getEdit().setHorizontallyScrolling(true);
        mEntrustDepthEditText.setHasInputHideLeft(false);

        //数量精度为amount_decimal
        mSingleAmountEditText.disableCopyAndPaste();
        mSingleAmountEditText.setCurrencyText(mSymbol);
        CoinInputFilter filterSingle = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mQuantityPrecision);
        mSingleAmountEditText.setNumberInputFilter(filterSingle);
        mSingleAmountEditText.getEdit().setHorizontallyScrolling(true);
        mSingleAmountEditText.setHasInputHideLeft(false);

        mEntrustAmountEditText.disableCopyAndPaste();
        mEntrustAmountEditText.setCurrencyText(mSymbol);
        // The total amount field reuses the single amount's filter instance, so both fields keep
        // the same quantity precision.
        mEntrustAmountEditText.setNumberInputFilter(filterSingle);
        mEntrustAmountEditText.getEdit().setHorizontallyScrolling(true);
        mEntrustAmountEditText.setHasInputHideLeft(false);

        // The amounts are filled before the fields are locked. The single amount field has no
        // watcher, so setting it does not by itself re-run assertConfirm.
        mSingleAmountEditText.setEditText(mSingleAmount);
        mEntrustAmountEditText.setEditText(mTotalAmount);
        // Once part of the order has been filled, only the depth stays editable.
        if (hasDone) {
            mSingleAmountEditText.setDisable();
            mEntrustAmountEditText.setDisable();
            mMaxPriceEditText.setDisable();
        }

        // Max price, depth and total amount are the fields with text watchers. Setting them here
        // re-evaluates the confirm button once the listeners are attached.
        mMaxPriceEditText.setEditText(mMaxPrice);
        mEntrustDepthEditText.setEditText(mDepth);
        // Sent after the fields are prefilled, so the event's price and amount are the order's
        // starting values.
        sensorsEditEvent();
    }

    /**
     * Reports the edit click. For BUY the bought coin is the symbol and the sold coin is the
     * currency; for SELL the two are swapped. Number text has its separators reversed before it is
     * sent.
     */
    private void sensorsEditEvent() {
        String args = BKSensorsManager.getMarkerString("$is_first_time","true");
        String marketId = BKSensorsManager.getMarkerString("trade_id",mOrderId);
        String pairs = BKSensorsManager.getMarkerString("trade_pair",mCurrentTradePair.getSymbol()+"/"+mCurrentTradePair.getCurrency());
        String type = BKSensorsManager.getMarkerString("order_type","iceberg");
        String exchangeType = BKSensorsManager.getMarkerString("trade_type",mTradeType == TradeType.BUY ? "buy" : "sell");
        String buyCoin = BKSensorsManager.getMarkerString("trade_buy_coin",mTradeType == TradeType.BUY ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency());
        String sellCoin = BKSensorsManager.getMarkerString("trade_sell_coin",mTradeType == TradeType.BUY ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
        String price = BKSensorsManager.getMarkerString("price",ConvertUtils.reverseReplaceSeparator(mMaxPriceEditText.getEditText()));
        String unit = BKSensorsManager.getMarkerString("unit",mCurrentTradePair.getCurrency());
        String amount = BKSensorsManager.getMarkerString("amount",ConvertUtils.reverseReplaceSeparator(mEntrustAmountEditText.getEditText()));
        BKSensorsManager.sendEvent("Spot_EditOrderClick",args,marketId,pairs,type,exchangeType,buyCoin,sellCoin,price,unit,amount);
    }
    /**
     * Reports the outcome. is_success is "true" only when status is 0, and fail_reason always
     * carries the raw status, even on success.
     */
    private void sensorsEditResult(int status) {
        String args = BKSensorsManager.getMarkerString("$is_first_time","true");
        String marketId = BKSensorsManager.getMarkerString("trade_editid",mOrderEditedId);
        String pairs = BKSensorsManager.getMarkerString("trade_pair",mCurrentTradePair.getSymbol()+"/"+mCurrentTradePair.getCurrency());
        String type = BKSensorsManager.getMarkerString("order_type","iceberg");
        String exchangeType = BKSensorsManager.getMarkerString("trade_type",mTradeType == TradeType.BUY ? "buy" : "sell");
        String buyCoin = BKSensorsManager.getMarkerString("trade_buy_coin",mTradeType == TradeType.BUY ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency());
        String sellCoin = BKSensorsManager.getMarkerString("trade_sell_coin",mTradeType == TradeType.BUY ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol());
        String price = BKSensorsManager.getMarkerString("price",ConvertUtils.reverseReplaceSeparator(mMaxPriceEditText.getEditText()));
        String unit = BKSensorsManager.getMarkerString("unit",mCurrentTradePair.getCurrency());
        String amount = BKSensorsManager.getMarkerString("amount",ConvertUtils.reverseReplaceSeparator(mEntrustAmountEditText.getEditText()));
        String success = BKSensorsManager.getMarkerString("is_success",status == 0 ? "true" : "false");
        String failReason = BKSensorsManager.getMarkerString("fail_reason", String.valueOf(status));
        BKSensorsManager.sendEvent("Spot_EditOrderResult",args,marketId,pairs,type,exchangeType,buyCoin,sellCoin,price,unit,amount,success,failReason);
    }
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Closing also fires mConfirmBack, so the caller is notified whether or not anything was
        // edited.
        mClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mConfirmBack != null) {
                    mConfirmBack.onConfirmBack();
                }

                dismiss();
            }
        });

        // Max price, total amount and depth each re-run assertConfirm after every change. The
        // single amount has no watcher, so editing it alone does not update the button.
        mMaxPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                assertConfirm();
            }
        });

        mEntrustAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                assertConfirm();
            }
        });

        mEntrustDepthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                assertConfirm();
            }
        });

        // Confirm runs the local checks in order, stops at the first failure with a toast, and
        // otherwise sends the edit. The same path re-runs after security verification.
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //限价数量
                if (Misc.isEmptyOrNull(mSingleAmountEditText.getEditText())) {
                    Misc.showToast(context, context.getResources().getString(R.string.tip_input_single));
                    return;
                }
                //限价买入深度
                if (Misc.isEmptyOrNull(mEntrustDepthEditText.getEditText())) {
                    Misc.showToast(context, context.getResources().getString(R.string.tip_input_depth));
                    return;
                }

                //限价委托价
                double price = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mMaxPriceEditText.getEditText()));
                //总量
                double totalAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mEntrustAmountEditText.getEditText()));
                //单笔数量
                double singleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mSingleAmountEditText.getEditText()));
                //深度
                double multiple = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mEntrustDepthEditText.getEditText()));
                //小于0，或者大于1
                if (multiple < 0 || multiple > 1) {
                    // Depth is typed as a percent and accepted from 0 to 1 inclusive. For example,
                    // typing 0.5 means 0.5% and is sent later as 0.005.
                    Misc.showToast(context, String.format(context.getResources().getString(R.string.tip_input_depth_range), "0%", "1%"));
                    return;
                }
                //单笔大于总量
                if (singleAmount > totalAmount) {
                    // A single amount equal to the total is allowed; only a larger one is
                    // rejected.
                    Misc.showToast(context, context.getResources().getString(R.string.spot_tip_input_depth_more_than_total));
                    return;
                }

                // The maximum applies only when the pair sets a positive limit. For example, with
                // a limit of "100", a single amount of 150 shows the max-order toast.
                if (!Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) && singleAmount > Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) && Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) > 0) {
                    Misc.showToast(context, String.format(context.getResources().getString(R.string.msg_exchange_can_order_max), mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol()));
                    return;
                }

                // Converts the minimum order value into a quantity at the last price and takes the
                // larger of that and the minimum volume. For example, a min amount of 10 at price
                // 2 gives 5; against a min volume of 3 the minimum is 5, so a single amount of 4
                // is rejected.
                double minVolLimitStd = ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0.0) / ConvertUtils.stringToDouble(mLastPrice, 0.0);
                double minVolLimit = ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0.0);
                double maxMinTradeAmount = Math.max(minVolLimitStd, minVolLimit);

                // The minimum check runs only when the min volume, the last price and the min
                // amount are all non-empty.
                if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit()) && !Misc.isEmptyOrNull(mLastPrice) && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit()) && singleAmount < maxMinTradeAmount) {
                    Misc.showToast(context, String.format(context.getResources().getString(R.string.msg_exchange_can_order_min),
                            FormatUtils.formatToFixDecimalString(maxMinTradeAmount, mQuantityPrecision), mCurrentTradePair.getSymbol()));
                    return;
                }

                // Sends the field texts with their separators reversed, and the depth as multiple
                // / 100 formatted by bigDoubleFormat.
                ExchangeConfirmTask.executeForEditIceOrder(hasDone, securityPassword, signature, mOrderType, mOrderId,
                                ConvertUtils.reverseReplaceSeparator(mMaxPriceEditText.getEditText()),
                                ConvertUtils.reverseReplaceSeparator(mEntrustAmountEditText.getEditText()),
                                ConvertUtils.reverseReplaceSeparator(mSingleAmountEditText.getEditText()),
                                ConvertUtils.bigDoubleFormat(multiple / 100),
                        (status1, message, result) -> {
                            // Keeps the edited order id only when the response carries a non-empty
                            // one.
                            if (result != null && !Misc.isEmptyOrNull(result.getOrderId())) {
                                mOrderEditedId = result.getOrderId();
                            }
                            // The result event is sent for every status, including the ones that
                            // only ask for a password.
                            sensorsEditResult(status1);

                            // The status branches are checked in order, and only the first match
                            // runs: set a password, enter a password, wrong password, other
                            // failure, success.
                            if (Result.isNeedSetSecurityPassword(status1)) {
                                SetupSecurityPasswordActivity.startActivity(context);
                            } else if (Result.isNeedInPutSecurityPassword(status1)) {
                                // After the password or fingerprint is verified, the callback
                                // stores that credential and calls performClick, which re-runs
                                // every confirm check and sends the request again. onFailed does
                                // nothing and leaves the dialog open.
                                BkChecker.getInstance(Misc.getActivity(context))
                                        .verify()
                                        .setCheckCallback(new BkChecker.OnCheckCallback() {
                                            @Override
                                            public void onPasswordSucceeded(String pwd) {
                                                signature = null;
                                                securityPassword = pwd;
                                                mConfirm.performClick();
                                            }

                                            @Override
                                            public void onFingerSucceeded(Signature signatureTmp) {
                                                signature = signatureTmp;
                                                securityPassword = null;
                                                mConfirm.performClick();
                                            }

                                            @Override
                                            public void onFailed(int errorCode, String msg) {

                                            }
                                        });
                            } else if (Result.isSecurityPasswordError(status1)) {
                                // Both credentials are cleared, so the next confirm goes out
                                // without one until verification supplies it again.
                                securityPassword = null;
                                signature = null;
                                Misc.showToast(context, message);
                            } else if (Result.isFail(status1)) {
                                Misc.showToast(context, message);
                            } else if (Result.isSuccess(status1)) {
                                //修改完成，重置安全密码和指纹数据。
                                securityPassword = null;
                                // The success toast uses a local string, not the server message.
                                signature = null;
                                Misc.showToast(context, context.getResources().getString(R.string.spot_edit_order_success));

                                // The caller is notified before dismiss.
                                if (mConfirmBack != null) {
                                    mConfirmBack.onConfirmBack();
                                }

                                dismiss();
                            }
                        }, context);
            }
        });

        // Any touch on the root takes focus away from the inputs and hides the keyboard. Returning
        // false lets the touch carry on to normal handling.
        mRootView.setOnTouchListener((v, event) -> {
            mRootView.setFocusable(true);
            mRootView.setFocusableInTouchMode(true);
            mRootView.requestFocus();

            Misc.hideKeyboard(v.getWindowToken(), context);
            return false;
        });
    }

    /**
     * Enables confirm only when all four inputs are non-empty. The values themselves are checked
     * later, in the confirm click.
     */
    public void assertConfirm() {
        boolean enable = !Misc.isEmptyOrNull(mMaxPriceEditText.getEditText()) && !Misc.isEmptyOrNull(mEntrustDepthEditText.getEditText())
                && !Misc.isEmptyOrNull(mSingleAmountEditText.getEditText()) && !Misc.isEmptyOrNull(mEntrustAmountEditText.getEditText());
        mConfirm.setEnabled(enable);
    }

    /**
     * Ignores updates for other pairs. The displayed text uses formatToFixDecimalString at price
     * precision and treats unparseable text as 0.0.
     */
    public void setLastPrice(String pairId, String lastPrice) {
        if (!mPairId.equals(pairId)) {
            return;
        }

        mLastPriceText.setText(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(lastPrice, 0.0), mPricePrecision));

        // Colour compares the new price with the previous one, and an equal price counts as a
        // rise. For example, going from 10 to 10 takes the rise colour: green when green-rise is
        // set, red otherwise.
        if (!Misc.isEmptyOrNull(mLastPrice) && !Misc.isEmptyOrNull(lastPrice)) {
            if (ConvertUtils.stringToDouble(lastPrice, 0.0) >= ConvertUtils.stringToDouble(mLastPrice, 0.0)) {
                mLastPriceText.setTextColor(context.getResources().getColor(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
            } else {
                mLastPriceText.setTextColor(context.getResources().getColor(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
            }
        }

        // Stored only after the comparison, so the next update is compared against this price.
        mLastPrice = lastPrice;
    }
    /**
     * Callback with no arguments, used both to signal that the dialog was closed and that an edit
     * succeeded.
     */
    public static interface ConfirmBack {
        public void onConfirmBack();
    }
}
