/*
 * Places an OTC order against a quote held in an OTCPriceDao, from a bottom-sheet dialog with two
 * panes. For any trade type other than sell, it first lists the payment types for the chosen fiat
 * currency and then slides to an order-detail pane once one is picked. For a sell, it opens
 * straight on the detail pane, using the quote's first payment entry. The confirm button submits
 * through OTCOrderTask, and the result code picks the next step: setting or entering a security
 * password, a fingerprint or password check, a two-factor code dialog, an error toast, or opening
 * the order screen. Credentials gathered in those steps are kept in fields and sent again by
 * clicking confirm programmatically, so each retry carries all verification state collected so
 * far.
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.PayWayAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.trade.otc.OTCOrderDetailsActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OTCOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.push.ExchangeEventExtras;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;
import java.util.List;

/**
 * Implements the VerifyCodeDialog1 callback so that two-factor results created in the confirm
 * handler come back into onVerifyCodeCallback on this same instance.
 */
public class OTCModeOfPaymentTypeDialog extends AlertDialog implements VerifyCodeDialog1.OnVerifyCodeCallback{
    private Activity context;

    private LinearLayout modeOfPayment, orderDetails;
    private Button confirm;
    private IconTextView back;
    private TextView title;
    private RecyclerView paywayList;
    /**
     * Views of both panes; the detail pane's texts are filled by initDetails and the
     * actual-payment line by onCreate.
     */
    private TextView mOtcMoney, mOtcPayment, mOtcPrice, mOtcAmount, mCancel, mTipMoney, pay, hint, space;
    private RelativeLayout mLayout, mContact, mPaymentLayout;
    List<OTCPayment> payments;
    String coin, currency, amount;
    OTCPriceDao otcPriceDao;
    private TradeType mTradeType;
    private List<OTCPayment.PaymentTypeDao> mTypes;
    /**
     * The payment entry the order will use; confirm does nothing while it is null, and initDetails
     * overwrites it whenever a type is chosen.
     */
    private OTCPriceDao.PaymentsDao targetPaymentDetail;
    private int tradeWay;
    /**
     * Screen width in pixels, read once in the constructor from the activity's display; used as
     * the slide distance of the pane animations.
     */
    private final int width;
    /**
     * Kept after a two-factor prompt so a successful order can close it.
     */
    private VerifyCodeDialog1 mVerifyCodeDialog;

    /**
     * Verification state passed to every OTCOrderTask call; each stays null until a verification
     * step fills it, and the success branch clears the verify result, signature and password.
     */
    private VerifyDao mVerifyDao;
    private Signature mSignature = null;
    private String securityPassword = null;
    private String mLiveBase64 = null;
    /**
     * Gates the OTC_OrderConfirm analytics event: verification branches set it false so the
     * automatic confirm replays do not resend the event, and a failed fingerprint or password
     * check sets it true again.
     */
    private boolean mIsTrack = true;

    /**
     * Only stores its arguments; views do not exist yet, so all view work waits for onCreate.
     */
    public OTCModeOfPaymentTypeDialog(@NonNull Activity context, TradeType mTradeType, OTCPriceDao otcPriceDao, List<OTCPayment> payments, String currency, String coin, int tradeWay, String amount) {
        super(context, R.style.BK_BottomSheetDialog);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        this.context = context;
        this.otcPriceDao = otcPriceDao;
        this.payments = payments;
        this.coin = coin;
        this.currency = currency;
        this.mTradeType = mTradeType;
        this.tradeWay = tradeWay;
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_otc_mode_of_payment);
        modeOfPayment = findViewById(R.id.mode_of_payment);
        orderDetails = findViewById(R.id.order_details);
        confirm = findViewById(R.id.confirm);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        paywayList = findViewById(R.id.paywayList);
        mCancel = findViewById(R.id.cancel);
        mOtcMoney = findViewById(R.id.otc_money);
        mOtcPayment = findViewById(R.id.otc_payment);
        mOtcPrice = findViewById(R.id.otc_price);
        mOtcAmount = findViewById(R.id.otc_amount);
        mLayout = findViewById(R.id.layout);
        mContact = findViewById(R.id.contact);
        mTipMoney = findViewById(R.id.tip_money);
        pay = findViewById(R.id.pay);
        hint = findViewById(R.id.hint);
        space = findViewById(R.id.space);
        mPaymentLayout = findViewById(R.id.payment_layout);
        // Buy path: show the payment-type list and the actual-payment line; the sell branch below
        // skips the list entirely.
        if (TradeType.SELL != mTradeType) {
            hint.setVisibility(View.VISIBLE);
            PayWayAdapter payWayAdapter = new PayWayAdapter(context);
            paywayList.setAdapter(payWayAdapter);
            paywayList.setLayoutManager(new LinearLayoutManager(context));
            // The clicked position indexes mTypes for the row title, and the key lets initDetails
            // look up the matching payment entry in the quote.
            payWayAdapter.setOnItemClickListener(new PayWayAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, String key) {
                    showOrderDetails(mTradeType);
                    initDetails(mTradeType, key, mTypes.get(position).getTitle());
                }
            });
            // Currency is matched case-insensitively and the first match wins, so "cny" selects an
            // entry whose currency is "CNY"; with no match mTypes stays null and the adapter is
            // refreshed with null.
            for (int i = 0; i < payments.size(); i++) {
                if (currency.toUpperCase().equals(payments.get(i).getCurrency().toUpperCase())) {
                    mTypes = payments.get(i).getTypes();
                    break;
                }
            }
            payWayAdapter.refresh(otcPriceDao, mTypes);
            // Seeds the selection with the quote's first payment entry so the actual-payment line
            // and confirm work before a type is picked; the quote must hold at least one entry or
            // get(0) throws.
            targetPaymentDetail = otcPriceDao.getPayments().get(0);
            if (targetPaymentDetail != null && targetPaymentDetail.getAmount() > 0f) {
                // Shows the label, the currency symbol of the entry and its amount formatted to 2
                // decimals; a zero or negative amount hides the line instead.
                pay.setText(context.getResources().getString(R.string.otc_order_actual_payment) + " " + Currency.getInstance(targetPaymentDetail.getCurrency()).getSymbol() + " " + FormatUtils.formatOTCCurrency(targetPaymentDetail.getAmount(),2));
                pay.setVisibility(View.VISIBLE);
            } else {
                pay.setVisibility(View.GONE);
            }
        } else {
            // Sell path: the detail pane is shown at once with no back arrow, and initDetails gets
            // empty key and title because a sell always uses the first payment entry.
            title.setText(String.format("%s %s", context.getResources().getString(R.string.otc_sell), coin));
            modeOfPayment.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            orderDetails.setVisibility(View.VISIBLE);
            initDetails(mTradeType, "", "");
            space.setVisibility(View.VISIBLE);
        }
        // These pane listeners only report the click to Sensors analytics.
        modeOfPayment.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        orderDetails.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Nothing is submitted until a payment entry has been resolved.
                if (targetPaymentDetail == null) {
                    return;
                }
                // The event reads price, unit, quantity and payment mode from the quote's first
                // payment entry, not from targetPaymentDetail, and is skipped while mIsTrack is
                // false.
                if (otcPriceDao != null && otcPriceDao.getPayments() != null && !otcPriceDao.getPayments().isEmpty() && mIsTrack) {
                    BKSensorsManager.sendEvent("OTC_OrderConfirm", BKSensorsManager.getMarkerString("$is_first_time", "true"),
                            BKSensorsManager.getMarkerString("coin", coin),
                            BKSensorsManager.getMarkerString("type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("price", otcPriceDao.getPayments().get(0).getPriceString()),
                            BKSensorsManager.getMarkerString("unit", otcPriceDao.getPayments().get(0).getCurrency()),
                            BKSensorsManager.getMarkerString("amount", String.valueOf(otcPriceDao.getPayments().get(0).getQuantity())),
                            BKSensorsManager.getMarkerString("paymode", String.valueOf(otcPriceDao.getPayments().get(0).getPaymentType())));
                }
                // Submits with the quote hash, the chosen payment type and whatever signature,
                // password and verify result have been stored by earlier replies.
                OTCOrderTask.execute(mSignature, securityPassword, mLiveBase64, mVerifyDao, otcPriceDao.getHash(), targetPaymentDetail.getPaymentType(), new OnTaskFinishedListener<OTCOrderTask.OTCOrderDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, OTCOrderTask.OTCOrderDao otcOrderDao) {
                        // A reply that arrives after the dialog has closed is ignored, and so is
                        // one whose activity is no longer usable.
                        if (!isShowing()) {
                            return;
                        }
                        mLiveBase64 = null;
                        if (!Misc.isValidContextForUse(context)) {
                            return;
                        }
                        // Every reply is reported with its code before branching, so the analytics
                        // event also fires for replies that lead to verification steps.
                        sendOrderEvent(amount, String.valueOf(code));
                        // The predicates are checked in this order and only the first match acts,
                        // so a code that needs verification never reaches the generic failure or
                        // success branches.
                        if (Result.isNeedSetPaymentMethod(code)) {
                            BkDialogUtils.BKNeedSetPaymentMethodDialog(context);
                        } else if (Result.isUpdateSetPaymentMethod(code)) {
                            BkDialogUtils.BKUpdatePaymentMethodDialog(context, msg);
                        } else if (Result.isNeedSetSecurityPassword(code)) {
                            SetupSecurityPasswordActivity.startActivity(context);
                        } else if (Result.isNeedInPutSecurityPassword(code)) {
                            // The checker asks for a fingerprint or the password; either success
                            // stores that credential, clears the other one and clicks confirm
                            // again so the order is resent with it.
                            mIsTrack = false;
                            BkChecker.getInstance(context).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                @Override
                                public void onFingerSucceeded(Signature signature) {
                                    mSignature = signature;
                                    securityPassword = null;
                                    confirm.performClick();
                                }

                                @Override
                                public void onPasswordSucceeded(String password) {
                                    mSignature = null;
                                    securityPassword = password;
                                    confirm.performClick();
                                }


                                @Override
                                public void onFailed(int erroCode, String msg) {
                                    mIsTrack = true;
                                }
                            });
                        } else if (Result.isSecurityPasswordError(code)) {
                            // A rejected password is dropped so the next replay does not send it
                            // again.
                            securityPassword = null;
                            Misc.showToast(context, msg);
                        } else if (Result.isNeedLivenessVerify(code)) {
                            mIsTrack = false;
                            Misc.showToast(context, context.getResources().getString(R.string.public_customer_service));
                        } else if (Result.isTFACode(code)) {
                            // The two-factor challenge is read from the error JSON of the reply,
                            // and the dialog reports back through onVerifyCodeCallback, which
                            // replays confirm.
                            if (otcOrderDao != null) {
                                mIsTrack = false;
                                TFADao tfaDao = TFADao.getTFADaoFromJson(otcOrderDao.getErrorDataJson());
                                mVerifyCodeDialog = new VerifyCodeDialog1.Builder().setContext(context).setCallback(OTCModeOfPaymentTypeDialog.this).setTFADao(tfaDao).setLoginScope(true).build();
                                mVerifyCodeDialog.show();
                            }
                        } else if (Result.isFail(code)) {
                            Misc.showToast(context, msg);
                            dismiss();
                        } else if (Result.isSuccess(code)) {
                            if(mVerifyCodeDialog != null){
                                mVerifyCodeDialog.dismiss();
                            }
                            mVerifyDao = null; // 清除上一次的验证
                            // The password is forwarded to the order screen only when it, not a
                            // fingerprint, was used: with a signature present or no password, an
                            // empty string is passed.
                            if (Misc.isEmptyOrNull(securityPassword) || mSignature != null) {
                                OTCOrderDetailsActivity.startActivity(context, otcOrderDao.getOrderId(), "");
                            } else {
                                OTCOrderDetailsActivity.startActivity(context, otcOrderDao.getOrderId(), securityPassword);
                            }
                            mSignature = null;
                            securityPassword = null;
                            dismiss();
                        }
                    }
                }, context);
            }
        });
        // On a sell, back closes the dialog; otherwise it slides from the detail pane back to the
        // payment list.
        back.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (TradeType.SELL == mTradeType) {
                    dismiss();
                } else {
                    showModeOfPayment();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Cancel and contact both only close the dialog.
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
    }

    /**
     * Builds an ExchangeEventExtras for this order with the reply code, serialises it with Gson
     * and sends it to Google Analytics under the OTC_TRADE key as both category and action.
     */
    private void sendOrderEvent(String sum, String code) {
        ExchangeEventExtras extras = new ExchangeEventExtras();
        extras.setCoin(coin);
        extras.setCurrency(currency);
        extras.setExpressType();
        extras.setCode(code);
        if (mTradeType == TradeType.BUY) {
            extras.setBuyRole();
        } else {
            extras.setSellRole();
        }
        // tradeWay equal to 2 selects the amount way; any other value, including 0, selects the
        // price way.
        if (tradeWay == 2) {
            extras.setAmountWay();
        } else {
            extras.setPriceWay();
        }
        // The amount passes through ConvertUtils.reverseReplaceSeparator before being stored in
        // the event.
        extras.setAmount(ConvertUtils.reverseReplaceSeparator(sum));
        String json = new Gson().toJson(extras);

        GoogleAnalystics.sendEvent(BkTrackerKeyHelper.OTC_TRADE, BkTrackerKeyHelper.OTC_TRADE, json);
    }

    /**
     * Slides the payment list left by one screen width while the detail pane enters from the
     * right, both over 200 ms; the title is set from mTradeType but back-arrow visibility from the
     * tradeType argument.
     */
    public void showOrderDetails(TradeType tradeType) {
        AnimationUtils.translate(modeOfPayment, 0, -width, 0, 0, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (TradeType.SELL == mTradeType) {
                    title.setText(context.getResources().getString(R.string.otc_sell) + coin);
                } else {
                    title.setText(context.getResources().getString(R.string.otc_ad_buy) + coin);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both cases hide the list; only a non-sell keeps a back arrow to return to it.
                if (TradeType.SELL == tradeType) {
                    modeOfPayment.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                } else {
                    modeOfPayment.setVisibility(View.GONE);
                    back.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AnimationUtils.translate(orderDetails, width, 0, 0, 0, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The detail pane is made visible as its animation starts so it is drawn while
                // sliding in.
                orderDetails.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Reverse of showOrderDetails: the detail pane leaves to the right and the list returns from
     * the left, with the title reset to the payment-method prompt.
     */
    public void showModeOfPayment() {
        AnimationUtils.translate(orderDetails, 0, width, 0, 0, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                title.setText(context.getResources().getString(R.string.otc_select_payment_method));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The back arrow is hidden only after the slide ends, since the list pane has
                // nowhere further back to go.
                orderDetails.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AnimationUtils.translate(modeOfPayment, -width, 0, 0, 0, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                modeOfPayment.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shared by cancel and contact: closes the dialog, then reports the click.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss(); SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 显示订单详情
     *
     * @param paymentKey 付款方式的 key
     */
    private void initDetails(TradeType tradeType, String paymentKey, String title) {
        // For a buy this also starts the slide to the detail pane; the texts below are filled
        // while it runs.
        if (TradeType.BUY == tradeType) {
            showOrderDetails(tradeType);
        }
        // A sell always uses the quote's first payment entry, shows the income label and hides the
        // payment-type row; other types look the entry up by key.
        if (TradeType.SELL == tradeType) {
            targetPaymentDetail =otcPriceDao.getPayments().get(0);
            mTipMoney.setText(context.getResources().getString(R.string.otc_actual_income));
            mPaymentLayout.setVisibility(View.GONE);
        } else {
            targetPaymentDetail = otcPriceDao.getTargetPaymentDetail(paymentKey);
            mTipMoney.setText(context.getResources().getString(R.string.otc_order_actual_payment));
            mPaymentLayout.setVisibility(View.VISIBLE);
            mOtcPayment.setText(title);
        }
        // With no matching entry the detail texts keep their previous values, and confirm will not
        // submit.
        if (targetPaymentDetail == null) {
            return;
        }
        // Money is shown with the currency symbol and 2 decimals, price with 4 decimals as
        // currency/coin, and quantity with 6 decimals plus the coin.
        mOtcMoney.setText(Currency.getInstance(targetPaymentDetail.getCurrency()).getSymbol() + " " + FormatUtils.formatOTCCurrency(targetPaymentDetail.getAmount(), 2));
        mOtcPrice.setText(FormatUtils.formatOTCCurrency(targetPaymentDetail.getPrice(), 4) + " " + targetPaymentDetail.getCurrency() + "/" + targetPaymentDetail.getCoin());
        mOtcAmount.setText(FormatUtils.formatOTCAmount(targetPaymentDetail.getQuantity(), 6) + " " + targetPaymentDetail.getCoin());
    }

    /**
     * Result code 0 drops the stored verify result. For -1, when a fingerprint signature is stored
     * and no password is, the fingerprint or password check runs again before the verify result is
     * stored and confirm replayed; otherwise it is stored and replayed at once. Any other code
     * leaves all state unchanged.
     */
    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
        /**
         * resultCode = -1 正常
         * resultCode = 0 用于重置 veriifyDao
         */
        if (resultDao.getResultCode() == 0) {
            mVerifyDao = null;
        }
        if (-1 == resultDao.getResultCode()) {
            if (Misc.isEmptyOrNull(securityPassword) && mSignature != null) {
                BkChecker.getInstance(context).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        mSignature = signature;
                        securityPassword = null;
                        mVerifyDao = resultDao.getVerifyDao();
                        confirm.performClick();
                    }

                    @Override
                    public void onPasswordSucceeded(String password) {
                        mSignature = null;
                        securityPassword = password;
                        mVerifyDao = resultDao.getVerifyDao();
                        confirm.performClick();
                    }

                    @Override
                    public void onFailed(int erroCode, String msg) {
                        // A failed check only re-enables tracking; the verify result from the
                        // dialog is not stored, so a manual confirm starts without it.
                        mIsTrack = true;
                    }
                });
            } else {
                mVerifyDao = resultDao.getVerifyDao();
                confirm.performClick();
            }
        }
    }
}
