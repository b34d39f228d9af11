/*
 * Shows a bottom-sheet form for changing the price and amount of an existing contract limit order
 * and sends the change as an amend request. onCreate binds the views and starts an asynchronous
 * last-price fetch that closes the dialog if it fails. It then colours the side tag, prefills both
 * inputs and wires the listeners. On confirm, getQuantity converts the typed amount into an order
 * quantity according to the unit and direction, and the amend request is sent. When the server
 * asks for a security password, the user is verified by fingerprint or password and confirm is
 * clicked again with the credential held in fields. setLastPrice lets the owner push live prices
 * for the same pair.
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
import android.view.Window;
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
import com.ralrinia.app.protocol.btckan.ContractAmendOrderTask;
import com.ralrinia.app.protocol.btckan.GetContractPriceTask;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;

public class ContractLimitOrderEditDialog extends AppCompatDialog {
    private Context context;
    /**
     * Only used to pick the short action label shown in the side tag.
     */
    private int mOrderAction;
    /**
     * The value 1 means buy; any other value is treated as sell, both for the tag colour and for
     * the reported trade type.
     */
    private int mOrderSide;
    private String mOrderId;
    private String mPairId;
    private String mEntrustPrice;
    private String mAmount;
    private String mContractName;
    private String mExchange;
    /**
     * A value of 2 switches getQuantity to its alternative conversion in both the "cont" and the
     * coin branch.
     */
    private int mDirection;
    /**
     * "cont" and "usdt" select their own conversion in getQuantity, and every other value falls
     * into the coin branch; "cont" also limits the amount input to whole numbers.
     */
    private String mUnit;
    private String mUsdtUnit;
    /**
     * Parsed as a double with 0 as fallback wherever it is used as a multiplier or divisor.
     */
    private String mContractSize;
    private String mCurrency;
    private String mSymbol;
    private int mPricePrecision;
    private int mQuantityPrecision;

    private LinearLayout mRootView;

    private RelativeLayout mTitleLayout;
    private IconTextView mClose;

    private LinearLayout mEditLayout;
    private TextView mTradePairTv;
    private TextView mExchangeTypeTv;
    private TextView mLastPriceText;
    private TradeEditText mEntrustPriceEditText;
    private TradeEditText mAmountEditText;

    private LinearLayout mFooterLayout;
    private TextView mConfirm;

    /**
     * At most one of securityPassword and signature is set after a verification, and both are
     * passed to every amend request until a success or a password-error response clears them.
     */
    private String securityPassword = null;
    private Signature signature = null;
    /**
     * Baseline for the rise/fall colour in setLastPrice; it is first set by the fetch and then
     * replaced by each pushed price.
     */
    private String mLastPrice;
    /**
     * Set only by the initial fetch and never by setLastPrice, so the coin conversion in
     * getQuantity uses the fetched price (0 until the fetch returns).
     */
    private double mLastPriceDouble;
    private TradeType mTradeType;
    /**
     * Reported as "lead" in the is_copytrading analytics field, or as an empty string otherwise.
     */
    private boolean mForCopy;

    /**
     * Called after a successful amend and when the close icon is tapped, but not when the dialog
     * is cancelled by an outside touch or the back key.
     */
    public interface ConfirmBack {
        void onConfirmBack();
    }

    private ConfirmBack mConfirmBack;

    /**
     * Only stores the arguments; no view exists until onCreate binds them.
     */
    public ContractLimitOrderEditDialog(@NonNull Context context,
                                        int orderAction,
                                        int orderSide,
                                        String orderId,
                                        String pairId,
                                        String entrustPrice,
                                        String amount,
                                        String contractName,
                                        String exchange,
                                        int direction,
                                        String unit,
                                        String usdtUnit,
                                        String contractSize,
                                        String currency,
                                        String symbol,
                                        int pricePrecision,
                                        int quantityPrecision,
                                        boolean forCopy,
                                        ConfirmBack confirmBack) {
        super(context);
        this.context = context;
        this.mOrderAction = orderAction;
        this.mOrderSide = orderSide;
        this.mOrderId = orderId;
        this.mPairId = pairId;
        this.mEntrustPrice = entrustPrice;
        this.mAmount = amount;
        this.mContractName = contractName;
        this.mExchange = exchange;
        this.mDirection = direction;
        this.mUnit = unit;
        this.mUsdtUnit = usdtUnit;
        this.mContractSize = contractSize;
        this.mCurrency = currency;
        this.mSymbol = symbol;
        this.mPricePrecision = pricePrecision;
        this.mQuantityPrecision = quantityPrecision;
        this.mConfirmBack = confirmBack;
        this.mForCopy = forCopy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_limit_order_edit_dialog_layout);
        mRootView = findViewById(R.id.root_view);
        mTitleLayout = findViewById(R.id.title_layout);
        mClose = findViewById(R.id.close);
        mEditLayout = findViewById(R.id.edit_layout);
        mTradePairTv = findViewById(R.id.trade_pair_tv);
        mExchangeTypeTv = findViewById(R.id.exchange_type_tv);
        mLastPriceText = findViewById(R.id.last_price_text);
        mEntrustPriceEditText = findViewById(R.id.entrust_price_editText);
        mAmountEditText = findViewById(R.id.amount_editText);
        mFooterLayout = findViewById(R.id.footer_layout);
        mConfirm = findViewById(R.id.confirm);

        // Started after the views are bound because the callback writes into mLastPriceText.
        getLastPrice();
        // Buy uses the "success" colours when green means rise and the "error" colours otherwise,
        // and sell uses the reverse, so the tag follows the user's rise/fall colour scheme.
        if (1 == mOrderSide) {
            mTradeType = TradeType.BUY;
            if (Config.getInstance().isGreenRiseColor()) {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            } else {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            }
        } else {
            mTradeType = TradeType.SELL;
            if (!Config.getInstance().isGreenRiseColor()) {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            } else {
                mExchangeTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                mExchangeTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            }
        }
        mExchangeTypeTv.setText(Misc.getContractOrderActionSimpleEn(context, mOrderAction));
        mTradePairTv.setText(mContractName);
        // The inputs are prefilled before initListener adds the text watchers, so the prefill does
        // not run assertConfirm.
        refreshEdit();

        initListener();

        setCanceledOnTouchOutside(true); //外部点击取消
        setCancelable(true);
        final Window window = getWindow();
        // The attributes are edited and then written back with setAttributes, which anchors the
        // dialog to the bottom at full screen width; the transparent window background lets the
        // layout draw its own background.
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;    //显示在底部
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;    //设置宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
        getWindow().setBackgroundDrawable(new ColorDrawable(0)); //设置Dialog背景色为透明，只需要对View设置自定义的背景色即可。
        getWindow().setAttributes(layoutParams);
    }

    private void getLastPrice() {
        GetContractPriceTask.execute(mPairId, (code, message, dao) -> {
            // Any one of a failed code, a null result or an empty last price shows the server
            // message and closes the dialog, since the form depends on the price.
            if (!(!Result.isFail(code) && null != dao && !Misc.isEmptyOrNull(dao.getLast()))) {
                Misc.showToast(context, message);
                dismiss();
            } else {
                mLastPrice = ConvertUtils.subZeroAndDot(dao.getLast());
                // Kept as a double for the coin conversion; an unparsable string gives 0.
                mLastPriceDouble = ConvertUtils.stringToDouble(mLastPrice, 0);
                mLastPriceText.setText(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mLastPrice, 0), mPricePrecision));
            }
        }, context);
    }

    private void refreshEdit() {
        // The price input is limited to mPricePrecision decimals, and copy and paste are disabled
        // on this field only.
        CoinInputFilter numberInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mEntrustPriceEditText.disableCopyAndPaste();
        mEntrustPriceEditText.setCurrencyText(mCurrency);
        mEntrustPriceEditText.setNumberInputFilter(numberInputFilter);
        mEntrustPriceEditText.getEdit().setHorizontallyScrolling(true);
        mEntrustPriceEditText.setHasInputHideLeft(false);

        mAmountEditText.setCurrencyText(mSymbol);
        CoinInputFilter quantityFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mQuantityPrecision);
        // Contracts are whole units, so the amount input allows no decimal places in this case.
        if("cont".equals(mUnit)) {
            quantityFilter.setPointLength(0);
        }

        mAmountEditText.setNumberInputFilter(quantityFilter);
        mAmountEditText.getEdit().setHorizontallyScrolling(true);
        mAmountEditText.setHasInputHideLeft(false);

        mEntrustPriceEditText.setEditText(mEntrustPrice);
        mAmountEditText.setEditText(mAmount);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The callback also runs on close, so the owner is notified even though nothing
                // was amended.
                if (null != mConfirmBack) {
                    mConfirmBack.onConfirmBack();
                }
                dismiss();
            }
        });

        mEntrustPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers re-check the confirm button after every edit.
                assertConfirm();
            }
        });

        mAmountEditText.addTextChangedListener(new TextWatcher() {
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

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both values are read before the analytics event so the event and the request
                // describe the same input.
                final String price = ConvertUtils.reverseReplaceSeparator(mEntrustPriceEditText.getEditText());
                final String quantity = getQuantity();

                // Logged before validation, so a click with an empty price is also recorded, with
                // price "0".
                BKSensorsManager.sendEvent("Contract_EditLimitClick",
                        BKSensorsManager.getMarkerString("exchange_name", mExchange),
                        BKSensorsManager.getMarkerString("trade_id", mOrderId),
                        BKSensorsManager.getMarkerString("is_copytrading", mForCopy ? "lead" : ""),
                        BKSensorsManager.getMarkerString("direction", String.valueOf(mDirection)),
                        BKSensorsManager.getMarkerString("trade_name", mContractName),
                        BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                        BKSensorsManager.getMarkerString("price", Misc.isEmptyOrNull(price) ? "0" : price),
                        BKSensorsManager.getMarkerString("unit", mCurrency),
                        BKSensorsManager.getMarkerString("amount", quantity)
                );

                if (Misc.isEmptyOrNull(mEntrustPriceEditText.getEditText())) {
                    Misc.showToast(context, context.getResources().getString(R.string.tip_full_stop_entrusted_price));
                } else {
                    // The current credentials go with the request; on the first attempt both are
                    // null. getQuantity runs again here and returns the same value as long as the
                    // inputs have not changed.
                    ContractAmendOrderTask.execute(securityPassword, signature, null,
                            mOrderId,
                            ConvertUtils.reverseReplaceSeparator(mEntrustPriceEditText.getEditText()),
                            getQuantity(), 0, (code, message, contractAmendOrderDao) -> {
                        // is_success is "true" only for code 0, and fail_reason carries the raw
                        // code even on success.
                        BKSensorsManager.sendEvent("Contract_EditLimitResult",
                                BKSensorsManager.getMarkerString("exchange_name", mExchange),
                                BKSensorsManager.getMarkerString("trade_id", mOrderId),
                                BKSensorsManager.getMarkerString("is_copytrading", mForCopy ? "lead" : ""),
                                BKSensorsManager.getMarkerString("direction", String.valueOf(mDirection)),
                                BKSensorsManager.getMarkerString("trade_name", mContractName),
                                BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                                BKSensorsManager.getMarkerString("price", Misc.isEmptyOrNull(price) ? "0" : price),
                                BKSensorsManager.getMarkerString("unit", mCurrency),
                                BKSensorsManager.getMarkerString("amount", quantity),
                                BKSensorsManager.getMarkerString("is_success", code == 0 ? "true" : "false"),
                                BKSensorsManager.getMarkerString("fail_reason", String.valueOf(code))
                        );
                        // The branches are tested in order and only the first match runs. Needing
                        // a new security password opens its setup screen and does not retry the
                        // request.
                        if (Result.isNeedSetSecurityPassword(code)) {
                            SetupSecurityPasswordActivity.startActivity(context);
                        } else if (Result.isNeedInPutSecurityPassword(code)) {
                            // After a successful check, the matching credential is stored and the
                            // other is cleared. performClick then re-runs this whole handler, so
                            // the fields are read again and the request is resent. onFailed does
                            // nothing and the dialog stays open.
                            BkChecker.getInstance(Misc.getActivity(context))
                                    .verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                @Override
                                public void onFingerSucceeded(Signature sign) {
                                    signature = sign;
                                    securityPassword = null;
                                    mConfirm.performClick();
                                }

                                @Override
                                public void onPasswordSucceeded(String pwd) {
                                    signature = null;
                                    securityPassword = pwd;
                                    mConfirm.performClick();
                                }

                                @Override
                                public void onFailed(int errorCode, String errorInfo) {

                                }
                            });
                        } else if (Result.isSecurityPasswordError(code)) {
                            // Both credentials are dropped so the next request is not sent with
                            // the rejected one.
                            securityPassword = null;
                            signature = null;
                            Misc.showToast(context, message);
                        } else if (Result.isFail(code)) {
                            // A generic failure keeps any stored credential for the next attempt.
                            Misc.showToast(context, message);
                        } else if (Result.isSuccess(code)) {
                            securityPassword = null;
                            signature = null;
                            Misc.showToast(context, context.getResources().getString(R.string.spot_edit_order_success));
                            if (null != mConfirmBack) {
                                mConfirmBack.onConfirmBack();
                            }
                            dismiss();
                        }
                    }, context);
                }
            }
        });

        // Tapping outside the inputs moves focus to the root and hides the keyboard. Returning
        // false leaves the touch event unconsumed.
        mRootView.setOnTouchListener((v, event) -> {
            mRootView.setFocusable(true);
            mRootView.setFocusableInTouchMode(true);
            mRootView.requestFocus();
            Misc.hideKeyboard(v.getWindowToken(), context);
            return false;
        });
    }

    /**
     * Enables confirm only when both inputs are non-empty; the numeric values are not checked
     * here.
     */
    public void assertConfirm() {
        mConfirm.setEnabled(!Misc.isEmptyOrNull(mEntrustPriceEditText.getEditText())
                && !Misc.isEmptyOrNull(mAmountEditText.getEditText()));
    }

    /**
     * Updates from other pairs are ignored. A new price greater than or equal to the previous one
     * gets the rise colour, which is green when green means rise and red otherwise. For example,
     * going from "100" to "101" shows the rise colour and going to "99" shows the fall colour. No
     * colour change happens unless both prices are non-empty.
     */
    public void setLastPrice(String pairId, String lastPrice) {
        if(!mPairId.equals(pairId)) return;
        mLastPriceText.setText(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(lastPrice,0), mPricePrecision));
        if (!Misc.isEmptyOrNull(mLastPrice) && !Misc.isEmptyOrNull(lastPrice)) {
            if (ConvertUtils.stringToDouble(lastPrice, 0) >= ConvertUtils.stringToDouble(mLastPrice, 0)) {
                mLastPriceText.setTextColor(context.getResources().getColor(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
            } else {
                mLastPriceText.setTextColor(context.getResources().getColor(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
            }
        }
        mLastPrice = lastPrice;
    }

    public String getQuantity() {
        if (Misc.isEmptyOrNull(mAmountEditText.getEditText())) {
            return "";
        }
        // The typed amount is first rounded to mQuantityPrecision and normalised with
        // reverseReplaceSeparator, and each branch below works from this string.
        String amountStr = FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(mAmountEditText.getEditText(), 0), mQuantityPrecision);
        amountStr = ConvertUtils.reverseReplaceSeparator(amountStr);
        String quantity;
        switch (mUnit) {
            case "cont":
                // The amount is reformatted with 0 decimals to get a whole contract count. With
                // direction 2 that count is the quantity; otherwise it is multiplied by the
                // contract size. For example, 3 contracts with size 0.01 and direction 1 give
                // 0.03.
                double contNumber = 2 == mDirection ? ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(amountStr, 0), 0)), 0)
                        : ConvertUtils.mul(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(amountStr, 0), 0)), 0),ConvertUtils.stringToDouble(mContractSize, 0));
                quantity = FormatUtils.formatContractAmount(contNumber, mQuantityPrecision);
                quantity = ConvertUtils.reverseReplaceSeparator(quantity);
                break;
            case "usdt":
                // The amount is multiplied by mUsdtUnit, which is 0 when it does not parse.
                double usdtNumber = ConvertUtils.mul(ConvertUtils.stringToDouble(amountStr, 0), ConvertUtils.stringToDouble(mUsdtUnit, 0));
                quantity = FormatUtils.formatContractAmount(usdtNumber, mQuantityPrecision);
                quantity = ConvertUtils.reverseReplaceSeparator(quantity);
                break;
            case "coin":
            default:
                // "coin" and any other unit
                double coinNumber = 2 == mDirection ? Math.ceil(ConvertUtils.stringToDouble(amountStr, 0) * mLastPriceDouble / ConvertUtils.stringToDouble(mContractSize, 0))
                        : ConvertUtils.stringToDouble(amountStr, 0);
                if (2 != mDirection) {
                    double mult = ConvertUtils.stringToDouble(mContractSize, 0);
                    // For "okex" with a contract size that is a multiple of 10, the amount is cut
                    // down to a whole number of contracts. For example, amount 25 with size 10
                    // gives (int)(25 / 10) = 2, so the quantity is 20.
                    if ("okex".equals(mExchange) && (mult % 10 == 0)) {
                        int contNum = (int) (ConvertUtils.stringToInt(amountStr, 0) / mult);
                        coinNumber = ConvertUtils.mul(contNum, mult);
                    }
                }
                quantity = FormatUtils.formatContractAmount(coinNumber, mQuantityPrecision);
                quantity = ConvertUtils.reverseReplaceSeparator(quantity);
                break;
        }

        return quantity;
    }
}
