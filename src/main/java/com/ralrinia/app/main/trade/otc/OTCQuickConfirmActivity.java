/*
 * Shows the payment channels of a quick OTC quote and places the order with the channel the user
 * has checked, re-sending the same order each time the server asks for more verification.
 * startActivity packs the quote, currency, coin, trade way and amount into the intent, and
 * onCreate reads them back before building the list and the cost line. Pressing confirm calls
 * markOrder, whose callback branches on the result code to open a fingerprint-or-password check, a
 * verification-code dialog or another screen. After a check passes, the signature, password or
 * verify data is kept in fields and confirm is clicked again so the next request carries it;
 * success clears these fields and closes the screen.
 */
package com.ralrinia.app.main.trade.otc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OtcPaymentQuickAdapter;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.dialog.C2CConfirmDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.other.BKCommonWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSumSubAccessTokenTask;
import com.ralrinia.app.protocol.btckan.OTCOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.push.ExchangeEventExtras;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UIUtil;
import com.google.gson.Gson;

import java.security.Signature;

/**
 * Implements the verification-code dialog callback so that a passed code check can re-send the
 * order through onVerifyCodeCallback.
 */
public class OTCQuickConfirmActivity extends BaseActivity implements VerifyCodeDialog1.OnVerifyCodeCallback {
    /**
     * Intent extra keys shared by startActivity, which writes them, and getIntentData, which reads
     * them; if either side used another key, the strings would read as null and the trade way as
     * 0.
     */
    private static final String OTC_PRICE_DAO = "OTCPRICEDAO";
    private static final String TRADE_WAY = "TRADEWAY";
    private static final String CURRENCY = "CURRENCY";
    private static final String AMOUNT = "AMOUNT";
    private static final String COIN = "COIN";

    public RelativeLayout mRoot;
    public RichTextView mStateText;
    public RecyclerView mRv;
    public LinearLayout mStateLayout;
    public TextView mConfirm;
    public TextView mPriceTipTv;
    public TextView mPaymentTipTv;
    private OtcPaymentQuickAdapter otcPaymentQuickAdapter;
    private Toolbar mToolbar;
    public LinearLayout mOrderConfirmLayout;
    public TextView mCostTv;
    public TextView mTipTv;
    public TribeEmptyView emptyView;

    private C2CConfirmDialog mC2CConfirmDialog;
    private SecurityVerifyDialog securityVerifyDialog;
    private VerifyCodeDialog1 mVerifyCodeDialog;
    /**
     * Passed to every order request; stays null until a code dialog returns -1, and is cleared
     * again on order success or when the dialog returns 0.
     */
    private VerifyDao mVerifyDao;//短信、邮箱验证

    /**
     * Set to false when a verification round starts so the automatic re-click does not send the
     * confirm event a second time, and set back to true when a check fails.
     */
    private boolean mIsTrack = true;//Track只发一次
    /**
     * Credentials carried into the next OTCOrderTask call; the check callbacks set at most one of
     * the signature and the password, and both are cleared after a successful order.
     */
    private Signature mSignature = null;
    private String securityPassword = null;
    /**
     * Sent with each order request and reset to null as soon as any response arrives.
     */
    private String mLiveBase64 = null;

    private OTCPriceDao mOTCPriceDao;
    private String mCurrency;
    private String mAmount;
    private String mCoin;

    /**
     * 1 shows the pay text with amount plus currency, 2 shows the receive text with amount plus
     * coin; 2 also marks the analytics event as amount-based, while any other value marks it as
     * price-based.
     */
    private int mTradeWay;
    /**
     * The last payment flagged as selected in the quote, or the first payment when none is
     * flagged; it supplies the coin, currency, price and quantity for the tracking events.
     */
    private OTCPriceDao.PaymentsDao mPaymentsDao;

    /**
     * Example: tradeWay 1, amount "100" and currency "USD" later show "100USD" on the cost line,
     * because initView joins the two strings with no separator.
     */
    public static void startActivity(Context context, OTCPriceDao otcPriceDao, String currency, String coin, int tradeWay, String amount) {
        Intent intent = new Intent();
        intent.putExtra(OTC_PRICE_DAO, otcPriceDao);
        intent.putExtra(CURRENCY, currency);
        intent.putExtra(TRADE_WAY, tradeWay);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(COIN, coin);
        intent.setClass(context, OTCQuickConfirmActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the view lookups, and getIntentData must run before
        // initView, because initView reads the fields that it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otcquick_confirm);
        mRoot = (RelativeLayout) findViewById(R.id.root);

        mStateText = (RichTextView) findViewById(R.id.otc_confirm_state_content_text);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mStateLayout = (LinearLayout) findViewById(R.id.otc_confirm_state_layout);
        mConfirm = (TextView) findViewById(R.id.confirm);
        mPriceTipTv = (TextView) findViewById(R.id.price_tip_tv);
        mPaymentTipTv = (TextView) findViewById(R.id.payment_tip_tv);
        mOrderConfirmLayout = (LinearLayout) findViewById(R.id.order_confirm_layout);
        mCostTv = (TextView) findViewById(R.id.cost);
        mTipTv = (TextView) findViewById(R.id.tip1);
        emptyView = (TribeEmptyView) findViewById(R.id.empty_view);


        getIntentData();
        initToolbar();
        initView();
    }

    private void getIntentData() {
        // With no intent the fields keep their defaults: null strings and trade way 0.
        if (getIntent() == null) {
            return;
        }
        mCurrency = getIntent().getStringExtra(CURRENCY);
        mAmount = getIntent().getStringExtra(AMOUNT);
        mOTCPriceDao = (OTCPriceDao) getIntent().getSerializableExtra(OTC_PRICE_DAO);
        mTradeWay = getIntent().getIntExtra(TRADE_WAY, 0);
        mCoin = getIntent().getStringExtra(COIN);
    }

    private void initToolbar() {
        mToolbar = Misc.initToolbar(OTCQuickConfirmActivity.this, R.string.fiat_choose_payment_method, true);
        Misc.setToolbarTitle(this, "");
    }

    private void initView() {
        // With no quote or no payments this returns early, so the adapter, the empty-view state
        // and the confirm listener are never set up, and confirm does nothing.
        if (mOTCPriceDao == null || mOTCPriceDao.getPayments() == null || mOTCPriceDao.getPayments().isEmpty()) {
            return;
        }
        if (mTradeWay == 1) {
            mTipTv.setText(R.string.fiat_pay);
            mCostTv.setText(mAmount + mCurrency);
        } else if (mTradeWay == 2) {
            mTipTv.setText(R.string.fiat_receive);
            mCostTv.setText(mAmount + mCoin);
        }

        otcPaymentQuickAdapter = new OtcPaymentQuickAdapter(this, mTradeWay);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(otcPaymentQuickAdapter);
        mRv.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(12f)));
        // checkEmpty runs after update so that the adapter's item count reflects the loaded
        // payments.
        otcPaymentQuickAdapter.update(mOTCPriceDao.getPayments(), mOTCPriceDao.getLastPayment());
        checkEmpty();

        // The loop does not break, so the last selected item wins; for example, if items 0 and 2
        // are both flagged, mPaymentsDao becomes item 2.
        for (OTCPriceDao.PaymentsDao paymentsDao : mOTCPriceDao.getPayments()) {
            if (paymentsDao.isSelect()) {
                mPaymentsDao = paymentsDao;
            }
        }
        if (mPaymentsDao == null) {
            mPaymentsDao = mOTCPriceDao.getPayments().get(0);
        }

        // Every retry path calls performClick on this view, so each re-send goes through this
        // listener and reads the adapter's currently checked channel again.
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (otcPaymentQuickAdapter != null) {
                    markOrder(otcPaymentQuickAdapter.getCheckedChannel().getPaymentType());
                }
            }
        });
    }

    /**
     * Switches between the empty view and the list, and only greys the confirm background; the
     * click listener itself stays attached.
     */
    private void checkEmpty() {
        if (emptyView == null) {
            return;
        }
        emptyView.setImageType(TribeEmptyView.NO_OTC_PAYMMENT_CHANNEL);
        if (otcPaymentQuickAdapter != null && otcPaymentQuickAdapter.getItemCount() != 0) {
            emptyView.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
            mConfirm.setBackgroundResource(R.drawable.btn_solid_blue_radius_6);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
            mConfirm.setBackgroundResource(R.drawable.btn_solid_blue_radius_6_disable);
        }
    }

    public void sumSunChangeReview(String sumSunAccessToken) {
    }

    /**
     * 发单
     */
    private void markOrder(String paymentType) {
        // The event is sent only while mIsTrack is true, so the re-clicks triggered after a
        // verification step are not counted again.
        if (mOTCPriceDao != null && mOTCPriceDao.getPayments() != null && !mOTCPriceDao.getPayments().isEmpty()
                && mIsTrack) {
            BKSensorsManager.sendEvent("OTC_OrderConfirm", BKSensorsManager.getMarkerString("$is_first_time", "true"),
                    BKSensorsManager.getMarkerString("coin", mPaymentsDao.getCoin()),
                    BKSensorsManager.getMarkerString("type", "buy"),
                    BKSensorsManager.getMarkerString("price", mPaymentsDao.getPriceString()),
                    BKSensorsManager.getMarkerString("unit", mPaymentsDao.getCurrency()),
                    BKSensorsManager.getMarkerString("amount", String.valueOf(mPaymentsDao.getQuantity())),
                    BKSensorsManager.getMarkerString("paymode", paymentType));
        }

        // Sends the stored credentials, the verify data and the quote hash with the chosen payment
        // type; the activity is passed as the last argument.
        OTCOrderTask.execute(mSignature, securityPassword, mLiveBase64, mVerifyDao, mOTCPriceDao.getHash(), paymentType, new OnTaskFinishedListener<OTCOrderTask.OTCOrderDao>() {
            @Override
            public void onTaskFinished(int code, String msg, OTCOrderTask.OTCOrderDao orderDao) {

                // Cleared on every response, before the context check, so it is never reused for a
                // later request.
                mLiveBase64 = null;
                // When the activity is no longer usable, nothing after this point runs: no event,
                // no dialog, no navigation.
                if (Misc.isValidContextForUse(OTCQuickConfirmActivity.this)) {
                    // Sent for every response code, including codes that lead to a retry, so one
                    // confirm can produce several of these events.
                    sendOrderEvent(mAmount, String.valueOf(code));

                    // The chain is checked in this order, so a code that matches one of the
                    // specific cases is never handled by the generic fail or success branches at
                    // the end.
                    if (Result.isNeedSetPaymentMethod(code)) {
                        BkDialogUtils.BKNeedSetPaymentMethodDialog(OTCQuickConfirmActivity.this);
                    } else if (Result.isUpdateSetPaymentMethod(code)) {
                        BkDialogUtils.BKUpdatePaymentMethodDialog(OTCQuickConfirmActivity.this, msg);
                    } else if (Result.isNeedSetSecurityPassword(code)) {//需要设置资金密码
                        SetupSecurityPasswordActivity.startActivity(OTCQuickConfirmActivity.this);
                    } else if (Result.isNeedInPutSecurityPassword(code)) {//需要输入资金密码
                        // Tracking is turned off before the check opens so that the re-click from
                        // the callbacks below is not tracked again.
                        mIsTrack = false;
                        BkChecker.getInstance(OTCQuickConfirmActivity.this).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                            @Override
                            public void onFingerSucceeded(Signature signature) {
                                mSignature = signature;
                                securityPassword = null;
                                // Re-runs markOrder with the new signature and no password.
                                mConfirm.performClick();
                            }

                            @Override
                            public void onPasswordSucceeded(String password) {
                                mSignature = null;
                                securityPassword = password;
                                mConfirm.performClick();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // Re-enables tracking so that the next manual confirm sends the
                                // event again.
                                mIsTrack = true;
                            }
                        });
                    } else if (Result.isSecurityPasswordError(code)) {
                        // Drops the wrong password so that the next request does not send it
                        // again; a stored signature is left untouched.
                        securityPassword = null;
                        Misc.showToast(OTCQuickConfirmActivity.this, msg);
                    } else if (Result.isNeedLivenessVerify(code)) {
                        mIsTrack = false;
                        String errorTipMsg = OTCQuickConfirmActivity.this.getResources().getString(R.string.public_customer_service);
                        Misc.showToast(OTCQuickConfirmActivity.this, errorTipMsg);

                    } else if (Result.isTFACode(code)) {
                        // Without response data there is no TFA information to show, so nothing
                        // happens.
                        if (orderDao == null) {
                            return;
                        }
                        mIsTrack = false;
                        // The TFA details come from the error JSON of the response; the dialog's
                        // result returns through onVerifyCodeCallback.
                        TFADao tfaDao = TFADao.getTFADaoFromJson(orderDao.getErrorDataJson());
                        mVerifyCodeDialog = new VerifyCodeDialog1.Builder().setContext(OTCQuickConfirmActivity.this)
                                .setCallback(OTCQuickConfirmActivity.this)
                                .setTFADao(tfaDao)
                                .setLoginScope(true)
                                .build();
                        mVerifyCodeDialog.show();
                    } else if (Result.isFail(code)) {
                        Misc.showToast(OTCQuickConfirmActivity.this, msg);
                        finish();
                    } else if (Result.isSuccess(code)) {
                        if (mVerifyCodeDialog != null) {
                            mVerifyCodeDialog.dismiss();
                        }
                        // Verify data is single-round: it is cleared once an order goes through.
                        mVerifyDao = null;

                        // Third-party orders open the returned URL in a web view; all other orders
                        // open the order details screen.
                        if (orderDao.isThirdParty()) {
                            BKCommonWebViewActivity.startActivity(OTCQuickConfirmActivity.this, orderDao.getUrl(), orderDao.getOrderId());
                        } else {
                            // The password is forwarded only when the user verified by password;
                            // for example, a fingerprint check leaves mSignature set, so the
                            // details screen gets an empty string.
                            if (!Misc.isEmptyOrNull(securityPassword) && mSignature == null) {
                                OTCOrderDetailsActivity.startActivity(OTCQuickConfirmActivity.this, orderDao.getOrderId(), securityPassword);
                            } else {
                                OTCOrderDetailsActivity.startActivity(OTCQuickConfirmActivity.this, orderDao.getOrderId(), "");

                            }
                        }
                        // Cleared after navigation so the credentials do not outlive the order
                        // they were entered for.
                        mSignature = null;
                        securityPassword = null;
                        finish();
                    }
                }
            }
        }, OTCQuickConfirmActivity.this);
    }

    /**
     * priceWayMap carries the display amount; its separators are reversed by ConvertUtils, and the
     * extras are serialized with Gson and sent with the same tracker key as both category and
     * action.
     */
    private void sendOrderEvent(String priceWayMap, String code) {
        ExchangeEventExtras extras = new ExchangeEventExtras();
        extras.setCoin(mPaymentsDao.getCoin());
        extras.setCurrency(mPaymentsDao.getCurrency());
        extras.setExpressType();
        extras.setCode(code);
        extras.setBuyRole();
        if (mTradeWay == 2) {
            extras.setAmountWay();
        } else {
            extras.setPriceWay();
        }
        extras.setAmount(ConvertUtils.reverseReplaceSeparator(priceWayMap));
        GoogleAnalystics.sendEvent(BkTrackerKeyHelper.OTC_TRADE, BkTrackerKeyHelper.OTC_TRADE, new Gson().toJson(extras));

    }

    /**
     * Slides a KYC sheet up from the bottom of mRoot, full screen width and 380 dp tall; the
     * dismiss listener sets the window alpha back to 1 after the 0.5 darkening.
     */
    private void showKycPopWindow() {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.kyc_certification_dialog_layout, null);
        int width = BtckanApplication.mScreenWidth;
        int height = UIUtil.dip2px(BtckanApplication.getAppContext(), 380f);
        // The chain ends with showAtLocation, whose return value is kept, so the window is already
        // on screen when the listeners below are bound.
        final CustomPopWindow mPopupWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(width, height)//显示大小
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .enableOutsideTouchableDissmiss(true)//点击外部消失
                .setAnimationStyle(R.style.pop_animation_fromBottom)//从底部弹出的动画
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Misc.setBackgroundAlpha(OTCQuickConfirmActivity.this, 1f);
                    }
                })
                .create().showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);

        if (mPopupWindow.getContenView() != null) {
            mPopupWindow.getContenView().findViewById(R.id.close).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            // This confirm is looked up inside the sheet's own content view, so it is a different
            // view from the activity's mConfirm.
            mPopupWindow.getContenView().findViewById(R.id.confirm).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {

                    getKycApply();//开始认证
                    mPopupWindow.dismiss();
                }
            });
        }
    }

    public void getKycApply() {
        startSumSubVerify();
    }

    public void startSumSubVerify() {

        // Requests an access token for the current user id; the activity is passed as the last
        // argument.
        GetSumSubAccessTokenTask.execute(Config.getInstance().getUserId(), new OnTaskFinishedListener<GetSumSubAccessTokenTask.SumSubAccessTokenTaskDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errMsg, GetSumSubAccessTokenTask.SumSubAccessTokenTaskDao dao) {
                // Skips both the review call and the toast once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // A token is used only when the result is not a failure and data is present;
                // otherwise the error message is shown.
                if (!Result.isFail(resultCode) && dao != null) {
                    sumSunChangeReview(dao.getAccessToken());
                } else {
                    Misc.showToast(OTCQuickConfirmActivity.this, errMsg);
                }
            }
        }, this);
    }

    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
        if (resultDao.getResultCode() == 0) {
            mVerifyDao = null;
        }
        if (-1 == resultDao.getResultCode()) {
            if (Misc.isEmptyOrNull(securityPassword) && mSignature != null) {
                BkChecker.getInstance(this).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        mSignature = signature;
                        securityPassword = null;
                        // The verify data is stored only after the check passes, so a failed check
                        // drops the code result and tracking is re-enabled.
                        mVerifyDao = resultDao.getVerifyDao();
                        mConfirm.performClick();
                    }

                    @Override
                    public void onPasswordSucceeded(String password) {
                        mSignature = null;
                        securityPassword = password;
                        mVerifyDao = resultDao.getVerifyDao();
                        mConfirm.performClick();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        mIsTrack = true;
                    }
                });
            } else {
                mVerifyDao = resultDao.getVerifyDao();
                mConfirm.performClick();
            }
        }
    }
}
