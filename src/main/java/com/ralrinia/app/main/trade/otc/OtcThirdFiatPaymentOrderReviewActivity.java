/*
 * Shows a review screen for buying a coin with fiat through a third-party payment channel, then
 * places the order and handles each server reply. startActivity packs the quote and the display
 * text into an Intent, onCreate reads them back and fills the views, and the order button stays
 * disabled until the risk agreement is checked. Each press of the order button sends the stored
 * hash, channel and whatever credentials are held in mSignature, securityPassword and mVerifyDao.
 * Credential prompts and the two-factor dialog fill those fields and press the button again, so
 * one order can take several round trips before success opens the order details and closes this
 * screen.
 */
package com.ralrinia.app.main.trade.otc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.event.ActivityNeedFinishEvent;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OtcFiatPlaceOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.OtcFiatPriceBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.Misc;

import java.security.Signature;

import org.greenrobot.eventbus.EventBus;

public class OtcThirdFiatPaymentOrderReviewActivity extends BaseActivity implements VerifyCodeDialog1.OnVerifyCodeCallback {

    /**
     * The public view fields are bound in onCreate by findViewById and are null before that.
     */
    public TextView amountTv;               // 数量
    public TextView coinTv;                 // 币种
    public TextView tipTv;                  // 支付金额提示
    public TextView priceTv;                // 报价
    public TextView typeTv;                 // 支付方式
    public TextView channelTv;              // 第三方支付渠道

    public RichTextView disclaimerTv;       // 风险提示
    public CustomCheckButton agreeBtn;      // 风险提示协议
    public TextView orderBtn;               // 下单
    public TextView remarkTv;               // 必看 信息

    /**
     * These keys, plus the literal "otc_hash" and "serial_data", must match between startActivity
     * and getIntentData, or the extras read back as null.
     */
    private static final String DISCLAIMER = "disclaimer";
    private static final String PAYMENT_TYPE = "paymentType";
    private static final String PAYMENT_ALIAS = "paymentAlias";
    private static final String COIN = "COIN";
    private static final String CURRENCY = "CURRENCY";
    private static final String AMOUNT = "AMOUNT";
    private static final String REMIND_KYC = "remindKyc";

    /**
     * These values are copied from the Intent once in getIntentData and are only read after that,
     * for display and analytics.
     */
    private String mCurrency;
    private String mAmount;
    private String mCoin;
    private String mOtcPaymentTypeId;
    private String mPaymentTypeAlias;
    private String mDisclaimer;
    private String mRemindKyc;

    /**
     * The quote chosen on the previous screen. Its quantity, price and rampName fill the views,
     * and its ramp is sent with the order. A null quote leaves the screen unfilled.
     */
    private OtcFiatPriceBean otcFiatPriceBean;

    // 当前输入验证码框
    private VerifyCodeDialog1 mVerifyCodeDialog;
    /**
     * Two-factor data from VerifyCodeDialog1. It is null on the first attempt, set before a retry,
     * and cleared after success or a result code of 0.
     */
    private VerifyDao mVerifyDao;
    /**
     * The order hash from the previous screen. Every placement attempt sends it unchanged.
     */
    private String otcHash;

    // 生物识别
    private Signature mSignature = null;
    /**
     * At most one of securityPassword and mSignature is set by the check callbacks. The one that
     * is set goes with the next order attempt, and both are cleared after success.
     */
    private String securityPassword = null;

    // 活体String
    private String mLiveBase64 = null;


    /**
     * Opens the review screen. The quote is put in as a Serializable extra and read back with
     * getSerializableExtra in getIntentData.
     */
    public static void startActivity(Context context, String coin, String currency, String amount, String paymentTypeId,
                                     String paymentAlias, String disclaimer, String remindKyc, OtcFiatPriceBean otcFiatPriceBean, String otcHash) {

        final Intent intent = new Intent();
        intent.putExtra(CURRENCY, currency);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(COIN, coin);
        intent.putExtra(PAYMENT_TYPE, paymentTypeId);
        intent.putExtra(PAYMENT_ALIAS, paymentAlias);
        intent.putExtra(DISCLAIMER, disclaimer);
        intent.putExtra(REMIND_KYC, remindKyc);
        intent.putExtra("otc_hash", otcHash);

        intent.putExtra("serial_data", otcFiatPriceBean);

        intent.setClass(context, OtcThirdFiatPaymentOrderReviewActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otc_third_fiat_payment_order_review_layout);
        amountTv = findViewById(R.id.amount);
        coinTv = findViewById(R.id.coin);
        tipTv = findViewById(R.id.tip);
        priceTv = findViewById(R.id.price);
        typeTv = findViewById(R.id.type);
        channelTv = findViewById(R.id.channel);
        disclaimerTv = findViewById(R.id.disclaimer_content);
        agreeBtn = findViewById(R.id.agree_button);
        orderBtn = findViewById(R.id.order_btn);
        remarkTv = findViewById(R.id.remark);
        // Must run before initView, because initView reads the fields this fills.
        getIntentData();
        initToolbar();
        initView();
    }

    private void getIntentData() {
        mCurrency = getIntent().getStringExtra(CURRENCY);
        mAmount = getIntent().getStringExtra(AMOUNT);
        mCoin = getIntent().getStringExtra(COIN);
        mOtcPaymentTypeId = getIntent().getStringExtra(PAYMENT_TYPE);
        mPaymentTypeAlias = getIntent().getStringExtra(PAYMENT_ALIAS);
        mDisclaimer = getIntent().getStringExtra(DISCLAIMER);
        mRemindKyc = getIntent().getStringExtra(REMIND_KYC);
        otcFiatPriceBean = (OtcFiatPriceBean) getIntent().getSerializableExtra("serial_data");
        otcHash = getIntent().getStringExtra("otc_hash");
    }

    private void initToolbar() {
        // The title resource is passed in and then replaced with an empty title right away.
        Misc.initToolbar(this, R.string.fiat_confirm_order, true);
        Misc.setToolbarTitle(this, "");
    }

    private void initView() {
        // Without a quote nothing is filled and no listeners are attached, so the order button
        // cannot place an order.
        if (otcFiatPriceBean == null) {
            return;
        }
        amountTv.setText(otcFiatPriceBean.quantity);
        coinTv.setText(mCoin);
        tipTv.setText(String.format(getString(R.string.fiat_you_pay), mAmount, mCurrency));
        // For example, coin BTC, price 30000 and currency USD give "1 BTC ≈ 30000 USD".
        priceTv.setText(String.format("1 %1$s ≈ %2$s %3$s", mCoin, otcFiatPriceBean.price, mCurrency));
        typeTv.setText(mPaymentTypeAlias);
        channelTv.setText(otcFiatPriceBean.rampName);
        // Puts the channel name in place of each literal "%s" in the reminder. For example,
        // "Verify on %s" with rampName "X" becomes "Verify on X". An empty or null reminder shows
        // nothing.
        remarkTv.setText(Misc.isEmptyOrNull(mRemindKyc) ? "" : mRemindKyc.replace("%s", otcFiatPriceBean.rampName));

        disclaimerTv.setStableLinkHint(false);
        disclaimerTv.setText(mDisclaimer);
        // The scrolling movement method lets a long disclaimer scroll inside its own view.
        disclaimerTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        agreeBtn.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // The button style and its enabled state both follow the agreement box, so an
                // order can only be placed after agreeing.
                orderBtn.setBackground(getResources().getDrawable(isChecked ? R.drawable.btn_solid_blue_radius_6 : R.drawable.btn_solid_blue_radius_6_disable));
                orderBtn.setEnabled(isChecked);
            }
        });

        agreeBtn.setText(getResources().getString(R.string.otc_buy_crypto_agree));
        // Sets the starting state from the box's current checked value, since the listener above
        // only acts on later changes.
        orderBtn.setBackground(getResources().getDrawable(agreeBtn.isChecked() ? R.drawable.btn_solid_blue_radius_6 : R.drawable.btn_solid_blue_radius_6_disable));
        orderBtn.setEnabled(agreeBtn.isChecked());
        orderBtn.setText(String.format(getString(R.string.fiat_redirecting_to_complete_transaction), otcFiatPriceBean.rampName));


        orderBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Records a checkout analytics event before the request, so every attempt is
                // logged, retries included.
                BKSensorsManager.sendEvent("Fiat_Checkout",
                        BKSensorsManager.getMarkerString("fiat", mCurrency),
                        BKSensorsManager.getMarkerString("coin", mCoin),
                        BKSensorsManager.getMarkerString("type", "buy"),
                        BKSensorsManager.getMarkerString("payment", mOtcPaymentTypeId),
                        BKSensorsManager.getMarkerString("amount", mAmount),
                        BKSensorsManager.getMarkerString("third_channel", otcFiatPriceBean.ramp));

                // Sends the current credential fields. On the first press all three are null, and
                // the server reply decides which branch below asks for more. The branches are
                // tested in order, and only the first match runs.
                OtcFiatPlaceOrderTask.execute(otcHash, otcFiatPriceBean.ramp, mSignature, securityPassword, mVerifyDao, new OnTaskFinishedListener<OtcFiatPlaceOrderTask.OtcFiatPlaceOrderDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultDesc, OtcFiatPlaceOrderTask.OtcFiatPlaceOrderDao otcPlaceOrderDao) {
                        // Stops if Misc.isValidContextForUse rejects this activity, for example
                        // when a reply arrives after the screen has gone.
                        if (!Misc.isValidContextForUse(OtcThirdFiatPaymentOrderReviewActivity.this)) {
                            return;
                        }
                        // 请先设置输入生物识别或交易密码
                        if (Result.isNeedSetPaymentMethod(resultCode)) {
                            BkDialogUtils.BKNeedSetPaymentMethodDialog(OtcThirdFiatPaymentOrderReviewActivity.this);
                        } else if (Result.isUpdateSetPaymentMethod(resultCode)) {
                            BkDialogUtils.BKUpdatePaymentMethodDialog(OtcThirdFiatPaymentOrderReviewActivity.this, resultDesc);
                        } else if (Result.isNeedSetSecurityPassword(resultCode)) {
                            SetupSecurityPasswordActivity.startActivity(OtcThirdFiatPaymentOrderReviewActivity.this);
                        } else if (Result.isNeedInPutSecurityPassword(resultCode)) {
                            // 请输入生物识别或交易密码
                            BkChecker.getInstance(OtcThirdFiatPaymentOrderReviewActivity.this)
                                    .verify()
                                    .setCheckCallback(new BkChecker.OnCheckCallback() {
                                        @Override
                                        public void onFingerSucceeded(Signature signature) {
                                            mSignature = signature;
                                            securityPassword = null;
                                            // Pressing the button again runs the whole click
                                            // handler with the fingerprint signature now set and
                                            // the password cleared.
                                            orderBtn.performClick();
                                        }

                                        @Override
                                        public void onPasswordSucceeded(String password) {
                                            mSignature = null;
                                            // Same retry as above, but with the password in place
                                            // of a signature.
                                            securityPassword = password;
                                            orderBtn.performClick();
                                        }

                                        @Override
                                        public void onFailed(int resultCode, String message) {

                                        }
                                    });
                        } else if (Result.isSecurityPasswordError(resultCode)) {
                            // 输入交易密码或切换的密码错误
                            securityPassword = null;
                            Misc.showToast(OtcThirdFiatPaymentOrderReviewActivity.this, resultDesc);
                        } else if (Result.isNeedLivenessVerify(resultCode)) {
                            // 活体验证
                            Misc.showToast(OtcThirdFiatPaymentOrderReviewActivity.this, getResources().getString(R.string.public_customer_service));
                        } else if (Result.isTFACode(resultCode)) {
                            // 需要二次验证
                            if (otcPlaceOrderDao != null) {
                                // The two-factor requirements come from the error data of the
                                // reply. This activity is the dialog callback, so the code the
                                // user enters reaches onVerifyCodeCallback. If the reply is null,
                                // no dialog is shown.
                                TFADao tfaDao = TFADao.getTFADaoFromJson(otcPlaceOrderDao.getErrorDataJson());
                                mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                        .setContext(OtcThirdFiatPaymentOrderReviewActivity.this)
                                        .setCallback(OtcThirdFiatPaymentOrderReviewActivity.this)
                                        .setTFADao(tfaDao)
                                        .setLoginScope(true)
                                        .build();

                                mVerifyCodeDialog.show();
                            }
                        } else if (Result.isFail(resultCode)) {
                            Misc.showToast(OtcThirdFiatPaymentOrderReviewActivity.this, resultDesc);
                        } else if (Result.isSuccess(resultCode)) {
                            if (mVerifyCodeDialog != null) {
                                mVerifyCodeDialog.dismiss();
                            }

                            // Clears the used verification data so that a later order does not
                            // resend it.
                            mVerifyDao = null;
                            // A password is passed on to the details screen only when one was used
                            // and no fingerprint signature was. Otherwise an empty string is
                            // passed.
                            if (!Misc.isEmptyOrNull(securityPassword) && mSignature == null) {
                                OTCOrderDetailsActivity.startActivity(OtcThirdFiatPaymentOrderReviewActivity.this, otcPlaceOrderDao.getOrderId(), securityPassword);
                            } else {
                                OTCOrderDetailsActivity.startActivity(OtcThirdFiatPaymentOrderReviewActivity.this, otcPlaceOrderDao.getOrderId(), "");
                            }
                            // The credentials are cleared after starting the details screen, so
                            // they are not reused by this activity.
                            mSignature = null;
                            securityPassword = null;
                            // Only third-party orders open the returned URL, through the
                            // "external_browser" action on the activity that
                            // BtckanApplication.getActivity returns.
                            if (otcPlaceOrderDao.isThirdParty()) {
                                Misc.doActionByTypeId(BtckanApplication.getActivity(), "external_browser", otcPlaceOrderDao.getUrl(), "");
                            }
                            // 页面finish
                            EventBus.getDefault().post(new ActivityNeedFinishEvent());
                            // The redirect event adds the new order id to the fields used in the
                            // checkout event.
                            BKSensorsManager.sendEvent("Fiat_Redirect",
                                    BKSensorsManager.getMarkerString("fiat_id", otcPlaceOrderDao.getOrderId()),
                                    BKSensorsManager.getMarkerString("fiat", mCurrency),
                                    BKSensorsManager.getMarkerString("coin", mCoin),
                                    BKSensorsManager.getMarkerString("type", "buy"),
                                    BKSensorsManager.getMarkerString("payment", mOtcPaymentTypeId),
                                    BKSensorsManager.getMarkerString("amount", mAmount),
                                    BKSensorsManager.getMarkerString("third_channel", otcFiatPriceBean.ramp));
                            finish();
                        }
                    }
                }, OtcThirdFiatPaymentOrderReviewActivity.this);
            }
        });
    }


    /**
     * Handles the result from the two-factor dialog. A code of 0 clears mVerifyDao. A code of -1
     * stores the dialog's verification data and retries the order, either straight away or after
     * checking credentials again.
     */
    @Override
    public void onVerifyCodeCallback(final VerifyCodeDialog1.ResultDao resultDao) {
        if (resultDao.getResultCode() == 0) {
            mVerifyDao = null;
        }
        if (-1 == resultDao.getResultCode()) {
            // Retries at once when a password is held or no signature is held. Only a stored
            // signature with no password goes through a new biometric or password check first.
            if (!Misc.isEmptyOrNull(securityPassword) || mSignature == null) {
                mVerifyDao = resultDao.getVerifyDao();
                orderBtn.performClick();
            } else {
                // 重新验证生物识别或交易密码
                BkChecker.getInstance(OtcThirdFiatPaymentOrderReviewActivity.this)
                        .verify()
                        .setCheckCallback(new BkChecker.OnCheckCallback() {
                            @Override
                            public void onFingerSucceeded(Signature signature) {
                                mSignature = signature;
                                securityPassword = null;
                                // The verification data is stored together with the new
                                // credential, so the retry carries both.
                                mVerifyDao = resultDao.getVerifyDao();

                                orderBtn.performClick();
                            }

                            @Override
                            public void onPasswordSucceeded(String password) {
                                mSignature = null;
                                securityPassword = password;
                                mVerifyDao = resultDao.getVerifyDao();

                                orderBtn.performClick();
                            }

                            @Override
                            public void onFailed(int resultCode, String message) {

                            }
                        });

            }
        }
    }

}
