/*
 * Shows one over-the-counter trade order, loads it from the server by id, and lets the user act on
 * it according to its phase: cancel, confirm payment, release coins after a fingerprint or
 * password check, file or withdraw a complaint, chat, call the counterparty or rate the trade.
 * Each load goes through requestData, which stores the result in mOtcOrderDetailDao and passes it
 * to updateView; for orders that are not third-party, updateView then calls updateOperateLayout to
 * choose the visible buttons by OrderPhase. Each action task reports a result code, and a success
 * or status-changed code runs requestData again, so the screen is rebuilt from the server's state
 * after the action. A Timer thread counts the shared time field down once a second and posts to
 * MyHandler, which redraws the countdown on the main thread and reloads the order once the
 * deadline has passed. The payment method picked through onChange sets mPaymentId, which the
 * confirm-payment task sends.
 */
package com.ralrinia.app.main.trade.otc;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GettingPaidMessageAdapter;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKOTCQuantityIntroView;
import com.ralrinia.app.customview.CopyTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.CancelOderDialog;
import com.ralrinia.app.dialog.OTCAppraiseDialog;
import com.ralrinia.app.dialog.OTCOrderDetailsDialog;
import com.ralrinia.app.dialog.OTCWayOfGettingPaidDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCOrderPhoneTask;
import com.ralrinia.app.protocol.btckan.OTCCancelFeedbackTask;
import com.ralrinia.app.protocol.btckan.OTCCancelOrderTask;
import com.ralrinia.app.protocol.btckan.OTCConfirmPayTask;
import com.ralrinia.app.protocol.btckan.OTCReleasedTask;
import com.ralrinia.app.protocol.btckan.OtcOrderDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.model.OrderPhase;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.security.Signature;
import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * 订单详情
 */
@RuntimePermissions
public class OTCOrderDetailsActivity extends BaseRefreshActivity implements OTCWayOfGettingPaidDialog.OnWayOfGettingPaidListener {

    public  Toolbar mToolbar;

    public  TextView mTitle;

    public  TextView mAmountHint;
    public  TextView mAmount;
    public  TextView mPriceOneHint;
    public  TextView mPriceOne;
    public  ImageView mPaymentMethodsIcon;
    public  TextView mPaymentMethods;
    public  RecyclerView mGettingPaidMessageList;
    public  TextView mSellerName;
    public  IconTextView mSellerNameMore;
    public  CopyTextView mOrderNo;
    public  TextView mOrderTime;
    public  TextView mWarmTip;
    public  LinearLayout mWarmLayout;
    public  LinearLayout mPaymentInfoLayout;
    public  LinearLayout mSellerInfoLayout;
    public LinearLayout mUserLayout;

    public LinearLayout mPaymentMethodsLayout;

    public IconTextView mPaymentMethodsBtn;
    public TextView mPayLimitTime;
    public CopyTextView mPayPrice;
    public TextView mOrderStatusTv;
    public LinearLayout mOprateLayout;
    public TextView mCancel;
    public TextView mReorder;
    public TextView mConfirmPay;
    public TextView mComplain;
    public TextView mComplainForBuyer;
    public TextView mConfirmReleased;
    public TextView mRemoveComplain;
    public TextView mService;
    public TextView userName;
    public TextView complainReason;
    public LinearLayout complainLayout;
    public RelativeLayout mFootLayout;
    public TextView gotoWallet;
    public RelativeLayout chatLayout;
    public LinearLayout userMessage;
    public LinearLayout layout_2;
    public TextView redDot;
    public TextView buyName;
    public LinearLayout buyNameLayout;
    public TextView appraise;
    public RelativeLayout priceLayout;
    public TextView payHint;
    public LinearLayout phoneLayout;
    public LinearLayout contentLayout;
    public TextView mComplainForSeller;
    public LinearLayout complaintDetail;
    public TextView complaintDetailReason;
    public TextView name;
    public TextView mThirdPartyName;
    public TextView mThirdParty;
    public IconTextView mChat;

    /**
     * Order id read once from the launching intent in onCreate and passed to every server task,
     * the payment adapter and the chat; nothing in this class changes it afterwards.
     */
    private  String mOrderId;
    /**
     * Security password passed in by the launcher, or null when the one-argument startActivity was
     * used; here it is only used to offer biometric setup in onCreate.
     */
    private  String mSecurityPassword;
    private final static String ORDER_ID = "orderId";
    private final static String PWD = "pwd";
    /**
     * Adapter for the receiving-account rows of the selected payment method; it is created in
     * initView, before any data arrives, so updateView can test isEmpty on it.
     */
    private GettingPaidMessageAdapter gettingPaidMessageAdapter ;
    /**
     * Payment method last chosen through onChange; it is handed to the confirm-payment dialog
     * together with the order and stays null until the first onChange call.
     */
    private OtcOrderDetailDao.PaymentsDao paymentsDao ;
    /**
     * Remaining seconds to the current deadline, recalculated on every updateView and decremented
     * by the timer thread; it can go negative once the deadline is past.
     */
    private long time;//倒计时时间
    /**
     * The Timer and its task are created together in startCountdown and cleared together in
     * cancelTimer, because a cancelled Timer cannot be scheduled again.
     */
    private Timer timer ;
    private TimerTask timerTask ;
    /**
     * Created with the activity, so its messages are handled on the main thread; the timer thread
     * reaches the views only through this handler.
     */
    private Handler handler = new MyHandler(this);
    /**
     * Message codes for MyHandler: COUNTDOWN redraws the remaining time, CANCEL closes the payment
     * dialog and reloads the order after the deadline.
     */
    private static int COUNTDOWN = 1;
    private static int CANCEL = 2;
    /**
     * Confirm-payment dialog shared by the click handler, loopTime (which updates its title each
     * tick), MyHandler (which dismisses it at the deadline) and onDestroy.
     */
    private OTCOrderDetailsDialog otcOrderDetailsDialog ;
    /**
     * Latest order loaded from the server; it stays null until the first successful load, which is
     * why most click handlers return early when it is missing.
     */
    @Nullable
    private OtcOrderDetailDao mOtcOrderDetailDao;

    /**
     * Opens the screen for an order and also passes a security password, which lets onCreate offer
     * to turn on biometric verification.
     */
    public static void startActivity(Context context, String orderId, String pwd){
        Intent intent = new Intent(context, OTCOrderDetailsActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(PWD, pwd);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with only the order id; the password extra is then absent, getStringExtra
     * returns null, and the biometric offer in onCreate is skipped.
     */
    public static void startActivity(Context context, String orderId){
        Intent intent = new Intent(context, OTCOrderDetailsActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        context.startActivity(intent);
    }
    /**
     * Id of the payment method chosen in onChange, sent with the confirm-payment request; it stays
     * null until a method is selected.
     */
    private String mPaymentId;

    /**
     * Binds every view by id, reads the intent extras, then wires the listeners through initView;
     * the order itself is loaded later, through the refresh path that calls doRefresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the toolbar with an empty title and hides the default title, so only the centred
        // title view from the custom toolbar layout is shown.
        Misc.initToolbar(this,"",true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = (TextView)findViewById(R.id.title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mCancel = (TextView)findViewById(R.id.cancel);
        mReorder = (TextView)findViewById(R.id.reorder);
        mComplain = (TextView)findViewById(R.id.complain);
        mService = (TextView)findViewById(R.id.service);
        mConfirmPay = (TextView)findViewById(R.id.confirm_pay);
        mComplainForBuyer = (TextView)findViewById(R.id.complain_for_buyer);
        mConfirmReleased = (TextView)findViewById(R.id.confirm_released);
        mRemoveComplain = (TextView)findViewById(R.id.remove_complain);
        mOprateLayout = (LinearLayout)findViewById(R.id.oprate_layout);
        mFootLayout = (RelativeLayout)findViewById(R.id.foot_layout);

        mOrderStatusTv = (TextView)findViewById(R.id.order_status);
        mPayPrice = (CopyTextView)findViewById(R.id.pay_price);
        mPayLimitTime = (TextView)findViewById(R.id.pay_limit_time);

        mAmountHint = (TextView)findViewById(R.id.amount_hint);
        mAmount = (TextView)findViewById(R.id.amount);
        mPriceOneHint = (TextView)findViewById(R.id.price_one_hint);
        mPriceOne = (TextView)findViewById(R.id.price_one);
        mPaymentMethodsIcon = (ImageView)findViewById(R.id.payment_methods_icon);
        mPaymentMethods = (TextView)findViewById(R.id.payment_methods);
        mPaymentMethodsBtn = (IconTextView)findViewById(R.id.payment_methods_btn);
        mPaymentMethodsLayout = (LinearLayout)findViewById(R.id.payment_methods_layout);
        mGettingPaidMessageList = (RecyclerView)findViewById(R.id.getting_paid_message_list);
        mChat = (IconTextView)findViewById(R.id.chat);
        mSellerName = (TextView)findViewById(R.id.seller_name);
        mSellerNameMore = (IconTextView) findViewById(R.id.seller_name_more);
        mOrderNo = (CopyTextView)findViewById(R.id.order_no);
        mOrderTime = (TextView)findViewById(R.id.order_time);
        mWarmTip = (TextView)findViewById(R.id.warm_tip);
        mWarmLayout = (LinearLayout)findViewById(R.id.warm_layout);
        mPaymentInfoLayout = (LinearLayout)findViewById(R.id.payment_info_layout);
        mSellerInfoLayout = (LinearLayout)findViewById(R.id.seller_info_layout);
        userName = (TextView)findViewById(R.id.user_name);
        complainReason = (TextView)findViewById(R.id.complain_reason);
        complainLayout = (LinearLayout)findViewById(R.id.complain_layout);
        gotoWallet = (TextView)findViewById(R.id.goto_wallet);
        chatLayout = (RelativeLayout)findViewById(R.id.chat_layout);
        userMessage = (LinearLayout)findViewById(R.id.user_message);
        contentLayout = (LinearLayout)findViewById(R.id.content_layout);
        phoneLayout  = (LinearLayout)findViewById(R.id.phone_layout);
        buyName = (TextView) findViewById(R.id.buy_name);
        buyNameLayout = (LinearLayout)findViewById(R.id.buy_name_layout);
        priceLayout = (RelativeLayout)findViewById(R.id.price_layout);
        layout_2 = (LinearLayout)findViewById(R.id.layout);
        redDot = (TextView)findViewById(R.id.red_dot);
        appraise = (TextView)findViewById(R.id.appraise);
        mComplainForSeller = (TextView)findViewById(R.id.complain_for_seller);
        payHint = (TextView)findViewById(R.id.pay_hint);
        complaintDetailReason = (TextView)findViewById(R.id.complaint_detail_reason);
        name = (TextView)findViewById(R.id.name);
        complaintDetail = (LinearLayout)findViewById(R.id.complaint_detail);
        mThirdParty = (TextView)findViewById(R.id.third_party);
        mUserLayout = (LinearLayout)findViewById(R.id.user_layout);
        mThirdPartyName = (TextView)findViewById(R.id.third_party_name);

        // The extras must be read before initView, because initView builds the payment adapter
        // with mOrderId.
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        mSecurityPassword = getIntent().getStringExtra(PWD);
        initView();
        // Only when a password was passed in does it offer biometric setup: the device must
        // support the prompt, the user must not have asked never to be reminded, and biometric
        // verification must not already be on.
        if(!Misc.isEmptyOrNull(mSecurityPassword)) {
            BiometricPromptManager manager = BiometricPromptManager.from(OTCOrderDetailsActivity.this);
            if(manager.isCanBiometricPrompt()&& !Config.getInstance().isFingerNeverTip() && !manager.isBiometricSettingEnable()){
                BkDialogUtils.BKOpenFingerDialog(OTCOrderDetailsActivity.this,manager,mSecurityPassword);
            }

        }

    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_otcoder_payment;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_center_default;
    }

    /**
     * Called by the base refresh activity for pull-to-refresh and loads; it reloads the whole
     * order from the server.
     */
    @Override
    public void doRefresh() {
        requestData(mOrderId);
    }

    /**
     * Limits the base class's refresh handling to the content layout; requestData makes that
     * layout visible once the first answer arrives.
     */
    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.content_layout};
    }

    /**
     * Attaches every click listener and the payment list; all listeners use OnMultiClickListener
     * and read mOtcOrderDetailDao when clicked, not when attached, so they see the latest loaded
     * order.
     */
    private void initView(){

        // Opens a breakdown of the trade quantity, the fee and the resulting amount for the
        // current order; it does nothing before the first load.
        mAmountHint.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOtcOrderDetailDao ==null){
                    return;
                }
                BKOTCQuantityIntroView bkotcQuantityIntroView = new BKOTCQuantityIntroView(OTCOrderDetailsActivity.this);

                // Traders see the trader fee and others the normal fee; a fee string that does not
                // parse counts as 0.0. Buy orders prefix the fee with a minus sign, so a buy with
                // fee "0.5" shows "-0.5" followed by the coin, and the last label reads as the
                // amount received rather than paid.
                bkotcQuantityIntroView.setValue(mOtcOrderDetailDao.getTradeQuantity()+" "+mOtcOrderDetailDao.getCoin(),
                        (mOtcOrderDetailDao.isBuyOrder()?"-":"")+FormatUtils.formatOTCAmount(ConvertUtils.stringToDouble(mOtcOrderDetailDao.isTrader()?mOtcOrderDetailDao.getTraderFee():mOtcOrderDetailDao.getFee(),0.0).doubleValue(),6)+" "+mOtcOrderDetailDao.getCoin(),
                        mOtcOrderDetailDao.getQuantity()+" "+mOtcOrderDetailDao.getCoin(),
                        getResources().getString(mOtcOrderDetailDao.isBuyOrder()? R.string.otc_order_receive_amount:R.string.otc_order_pay_amount));

                // A single acknowledge button that only closes the dialog; each dialog button also
                // reports the click to the analytics tracker.
                BKDialogManager.showBKDialog(OTCOrderDetailsActivity.this,getResources().getString(R.string.otc_order_quantity_details), bkotcQuantityIntroView, new String[]{
                        getResources().getString(R.string.public_notice_know)
                }, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }});
            }
        });
        // Opens the third-party provider's page in the external browser, but only when an order is
        // loaded and it carries a non-empty URL.
        mThirdParty.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOtcOrderDetailDao!=null && !Misc.isEmptyOrNull(mOtcOrderDetailDao.getThirdPartyUrl())){
                    Misc.doActionByTypeId(BtckanApplication.getActivity(), "external_browser",
                            mOtcOrderDetailDao.getThirdPartyUrl(),"");
                }
            }
        });
        // Cancels the order after a confirmation; the dialog used depends on whether the order was
        // placed through a third party.
        mCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOtcOrderDetailDao ==null){
                    return;
                }
                // Third-party orders get a plain two-button dialog. The first button cancels, with
                // the danger colour chosen by theme: white on dark, red otherwise.
                if(mOtcOrderDetailDao.isThirdParty()){
                    BKDialogManager.showBKDialog(OTCOrderDetailsActivity.this,getResources().getString(R.string.otc_exchange_discard),
                            getResources().getString(R.string.otc_order_cancel_hint),
                            new String[]{getResources().getString(R.string.otc_exchange_discard),getResources().getString(R.string.public_think)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    // Passes null because this dialog closes itself on the next
                                    // line, whatever the task's result.
                                    cancelOrder(null);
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
                            }},
                            Config.getInstance().getThemePreference() == AppTheme.DARK?R.color.white:R.color.red,
                            Misc.getThemeResource(OTCOrderDetailsActivity.this,R.attr.text_normal));

                }else {
                    // For peer-to-peer orders the dialog shows how many cancellations are allowed
                    // through getCancelLimit; its positive button is the discard text, which is
                    // listed second.
                    new CancelOderDialog.Builder()
                            .setBtnTexts(new String[]{getString(R.string.public_more_mind), getString(R.string.otc_exchange_discard)})
                            .setContentText(getString(R.string.otc_buyer_nopay_tip))
                            .setMainContentText(getString(R.string.confirm_cancel_hint,mOtcOrderDetailDao.getCancelLimit()))
                            .setTitleText(getString(R.string.otc_order_cancel_hint))
                            .setListener(new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    // The negative button only closes the dialog. The positive one
                                    // sends the cancel event and hands the dialog to cancelOrder,
                                    // which closes it only on success or a status change, so after
                                    // a failure the user can retry.
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        dialog.dismiss();

                                    } else if (which == DialogInterface.BUTTON_POSITIVE) {

                                        if (mOtcOrderDetailDao != null) {
                                            GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ORDER, GoogleAnalystics.CANCEL_ORDER, mOtcOrderDetailDao.getCoin());

                                        }
                                        cancelOrder(dialog);
                                    }
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                            .build(OTCOrderDetailsActivity.this).show();
                }
            }
        });

        // The reorder button just closes this screen, returning to the screen that opened it.
        mReorder.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        //确认支付
        mConfirmPay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Builds a new confirm-payment dialog on each click from the current order, the
                // chosen payment method and the order id.
                if(mOtcOrderDetailDao ==null){
                    return;
                }
                otcOrderDetailsDialog = new OTCOrderDetailsDialog(OTCOrderDetailsActivity.this,mOtcOrderDetailDao,paymentsDao,mOrderId);
                otcOrderDetailsDialog.setFeedback(new OTCOrderDetailsDialog.Feedback() {
                    @Override
                    public void feedbackSuccess() {
                        if(mOtcOrderDetailDao !=null) {
                            GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ORDER, GoogleAnalystics.GO_TO_PAY, mOtcOrderDetailDao.getCoin());
                        }

                        BKSensorsManager.sendEvent("OTC_PayConfirm");

                        // Runs only after the dialog's own confirmation succeeds, and sends the id
                        // of the payment method last chosen in onChange.
                        OTCConfirmPayTask.execute(mOrderId, mPaymentId, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int code, String message, ResultDao model) {

                                // The dialog is closed whatever the result, unless the activity is
                                // finishing.
                                if(!OTCOrderDetailsActivity.this.isFinishing() && otcOrderDetailsDialog!=null){
                                    otcOrderDetailsDialog.dismiss();
                                }
                                // Result codes are checked in this order: a status-changed code
                                // warns and reloads, a failure shows the server message, and a
                                // success reloads quietly.
                                if(Result.isRefreshOTCStatus(code)){
                                    Misc.showToast(OTCOrderDetailsActivity.this,getResources().getString(R.string.otc_order_status_change));
                                    requestData(mOrderId);
                                }else if(Result.isFail(code)){
                                    Misc.showToast(OTCOrderDetailsActivity.this,message);
                                }else if(Result.isSuccess(code)){

                                    requestData(mOrderId);
                                }
                            }
                        },null);

                    }
                });

                // Draws the countdown into the dialog title as soon as it appears; until then
                // loopTime skips the dialog, because it only updates one that is showing.
                otcOrderDetailsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        loopTime(time);
                    }
                });
                otcOrderDetailsDialog.show();

            }
        });
        //申诉
        mComplain.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOtcOrderDetailDao ==null){
                    return;
                }
                 // All three complaint buttons (this one, the seller one and the buyer one) send
                 // the same event and open the same arbitration page in the in-app web view.
                 GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ORDER,GoogleAnalystics.INT_APPEAL,mOtcOrderDetailDao.getCoin());
                NewWebViewActivity.startActivity(OTCOrderDetailsActivity.this, mOtcOrderDetailDao.getArbitrateUrl(),false,false);

            }
        });
        mComplainForSeller.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOtcOrderDetailDao ==null){
                    return;
                }
                GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ORDER,GoogleAnalystics.INT_APPEAL,mOtcOrderDetailDao.getCoin());
                NewWebViewActivity.startActivity(OTCOrderDetailsActivity.this, mOtcOrderDetailDao.getArbitrateUrl(),false,false);

            }
        });
        //撤销申诉
        mRemoveComplain.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The withdraw-complaint event is sent on every tap, before the user confirms, and
                // even when no order is loaded yet.
                if(mOtcOrderDetailDao!=null) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ORDER, GoogleAnalystics.CANCEL_APPEAL, mOtcOrderDetailDao.getCoin());

                    }

                BKDialogManager.showBKDialog(OTCOrderDetailsActivity.this, "", getString(R.string.otc_order_appeal_cancel), new String[]{
                        getResources().getString(R.string.public_sure),
                        getResources().getString(R.string.public_cancel)
                }, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Withdraws the complaint on the server; the confirmation dialog stays
                        // open after a failure and closes after success or a status change, and
                        // both of those reload the order.
                        OTCCancelFeedbackTask.execute(mOrderId, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int code, String message, ResultDao model) {

                                if(Result.isRefreshOTCStatus(code)){
                                    dialog.dismiss();
                                    Misc.showToast(OTCOrderDetailsActivity.this,getResources().getString(R.string.otc_order_status_change));
                                    requestData(mOrderId);
                                }else if(Result.isFail(code)){
                                    Misc.showToast(OTCOrderDetailsActivity.this,message);
                                }else if(Result.isSuccess(code)){
                                    dialog.dismiss();
                                    requestData(mOrderId);
                                }
                            }
                        },null);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }});

            }
        });
        //客服
        mService.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the customer-service feedback screen; it needs no loaded order.
                Misc.startFeedback(OTCOrderDetailsActivity.this);

            }
        });
        //申诉
        mComplainForBuyer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                if(mOtcOrderDetailDao ==null){
                    return;
                }
                GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ORDER,GoogleAnalystics.INT_APPEAL,mOtcOrderDetailDao.getCoin());
                NewWebViewActivity.startActivity(OTCOrderDetailsActivity.this, mOtcOrderDetailDao.getArbitrateUrl(),false,false);

            }
        });

        /**
         * 申诉详情
         */
        complaintDetail.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOtcOrderDetailDao ==null){
                    return;
                }
                // Opens the complaint history page; this row is shown by updateOperateLayout only
                // for finished or arbitrating orders that carry a complaint tip.
                NewWebViewActivity.startActivity(OTCOrderDetailsActivity.this,mOtcOrderDetailDao.getArbitrateHistoryUrl(),false,false);

            }
        });
        /**
         * 聊天
         */
        chatLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // Requires both the order and the counterparty info, because the chat is opened
                // with the counterparty's user id.
                if(mOtcOrderDetailDao!=null && mOtcOrderDetailDao.getUserInfo()!=null){

                    // Direction 1 is reported as "buy" and anything else as "sell"; the payment
                    // mode is the type of the first payment method, or "none" when the order has
                    // none.
                    BKSensorsManager.sendEvent("OTC_ChatClick",
                            BKSensorsManager.getMarkerString("trade_id",mOtcOrderDetailDao.getId()),
                            BKSensorsManager.getMarkerString("coin",mOtcOrderDetailDao.getCoin()),
                            BKSensorsManager.getMarkerString("type",mOtcOrderDetailDao.getDirection()==1?"buy":"sell"),
                            BKSensorsManager.getMarkerString("price",mOtcOrderDetailDao.getPriceString()),
                            BKSensorsManager.getMarkerString("unit",mOtcOrderDetailDao.getCurrency()),
                            BKSensorsManager.getMarkerString("amount",String.valueOf(mOtcOrderDetailDao.getQuantity())),
                            BKSensorsManager.getMarkerString("paymode",(mOtcOrderDetailDao.getPayments()!=null && !mOtcOrderDetailDao.getPayments().isEmpty()?mOtcOrderDetailDao.getPayments().get(0).getType():"none"))
                    );


                 // The unread badge is hidden right away; updateView sets it again from the unread
                 // count on the next load.
                 redDot.setVisibility(View.INVISIBLE);
                    BkChatHelper.startP2PChat(OTCOrderDetailsActivity.this,mOtcOrderDetailDao.getUserInfo().getId(),false,mOrderId,true);

                }

            }
        });
        userMessage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                if(mOtcOrderDetailDao ==null){
                    return;
                }
                // Opens the counterparty's profile page by their user id.
                OTCUserHomeActivity.startActivity(OTCOrderDetailsActivity.this,mOtcOrderDetailDao.getUserInfo().getId());
            }
        });
        //确认放行
        mConfirmReleased.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOtcOrderDetailDao !=null){

                    GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ORDER,GoogleAnalystics.RELEASE_ORDER,mOtcOrderDetailDao.getCoin());
                }

                // Releasing coins needs two steps: this confirmation dialog, then a security check
                // through BkChecker.
                new CancelOderDialog.Builder()
                        .setBtnTexts(new String[]{getString(R.string.public_cancel), getString(R.string.public_confirm)})
                        .setContentText(getString(R.string.otc_seller_payconfirmed_tip))
                        .setMainContentText(getString(R.string.otc_seller_confirm_payment_hint))
                        .setTitleText(getString(R.string.otc_order_confirm_release))
                        .setListener(new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button starts verification; the result decides
                                // which credential releasedOTCOrder receives.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                                    /**
                                     * 安全校验
                                     */

                                    BkChecker.getInstance(OTCOrderDetailsActivity.this)
                                            .setCheckCallback(new BkChecker.OnCheckCallback() {
                                                @Override
                                                public void onFingerSucceeded(Signature signature) {
                                                    // A fingerprint success passes a signature with no
                                                    // password, and a password success passes the
                                                    // password with no signature, so exactly one of them
                                                    // reaches the release task.
                                                    releasedOTCOrder(null,signature,dialog);

                                                }

                                                @Override
                                                public void onPasswordSucceeded(String pwd) {
                                                    releasedOTCOrder(pwd,null,dialog);

                                                }

                                                @Override
                                                public void onFailed(int code, String message) {

                                                }
                                            }).verify();


                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .build(OTCOrderDetailsActivity.this).show();
            }
        });
        /**
         * 查看钱包
         */
        gotoWallet.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Traders are sent to the fiat asset page and other users to the spot asset page.
                Misc.goToAssetFragment(OTCOrderDetailsActivity.this, Config.getInstance().getUserIsTrader()? "asset_fiat":"asset_spot");
             }
        });
        /**
         * 收款方式列表
         */
        gettingPaidMessageAdapter = new GettingPaidMessageAdapter(this,mOrderId);
        // The list starts empty; updateView fills it through onChange when the first order
        // arrives.
        mGettingPaidMessageList.setAdapter(gettingPaidMessageAdapter);
        mGettingPaidMessageList.setLayoutManager(new LinearLayoutManager(this));

        mPaymentMethodsLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Lets the buyer switch payment method; the dialog calls back into onChange.
                // updateOperateLayout does not decide this, but updateView makes the row clickable
                // only when there are several methods to choose from.
                if(mOtcOrderDetailDao != null) {
                    OTCWayOfGettingPaidDialog otcWayOfGettingPaidDialog = new OTCWayOfGettingPaidDialog(OTCOrderDetailsActivity.this,
                            mOtcOrderDetailDao.getPayments());

                    otcWayOfGettingPaidDialog.setOnWayOfGettingPaidListener(OTCOrderDetailsActivity.this);
                    otcWayOfGettingPaidDialog.show();
                }

            }
        });
        /**
         * 电话
         */
        phoneLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Goes through the generated permission dispatcher, which asks for the call
                // permission and then invokes callPhone.
                OTCOrderDetailsActivityPermissionsDispatcher.callPhoneWithCheck(OTCOrderDetailsActivity.this);
            }
        });
        /**
         * 评价
         */
        appraise.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Opens the rating dialog; updateOperateLayout may also open it by itself.
                showAppraiseDialog();
            }
        });

    }


    /**
     * Sends the release request with either a password or a fingerprint signature, as chosen by
     * the verify callback, and closes the confirmation dialog only on success or a status change,
     * so it stays open after a failure.
     */
    private void releasedOTCOrder(String password,Signature signature,DialogInterface dialog){
        OTCReleasedTask.execute(mOrderId, password,signature,new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao model) {
                // A status-changed code means the order moved on at the server; the user is warned
                // and the order is reloaded.
                if(Result.isRefreshOTCStatus(code)){
                    dialog.dismiss();
                    Misc.showToast(OTCOrderDetailsActivity.this,getResources().getString(R.string.otc_order_status_change));
                    requestData(mOrderId);
                }else if(Result.isFail(code)){
                    Misc.showToast(OTCOrderDetailsActivity.this,message);
                }else if(Result.isSuccess(code)){
                    dialog.dismiss();
                    requestData(mOrderId);
                }
            }
        },null);
    }

    /**
     * 评价
     */
    private void showAppraiseDialog(){
        // Does nothing before the first load, because the dialog is filled with the order's
        // existing grade and text.
        if(mOtcOrderDetailDao ==null){
            return;
        }
        new OTCAppraiseDialog(OTCOrderDetailsActivity.this, mOrderId, mOtcOrderDetailDao.getRateGrade(), mOtcOrderDetailDao.getRateContent(), new OTCAppraiseDialog.AppraiseSuccessListener() {
            @Override
            public void appraiseSuccess() {
                // After a rating is saved, the order is reloaded only while the activity can still
                // be used, so a finished screen is not touched.
                if(Misc.isValidContextForUse(OTCOrderDetailsActivity.this)){
                    requestData(mOrderId);
                }
            }
        }).show();
    }
    /**
     * Fills the screen from a freshly loaded order and stores it as the current one; a null order
     * leaves everything as it was. Third-party orders get a reduced layout and no countdown, while
     * peer-to-peer orders go through updateOperateLayout and the deadline timer.
     */
    public void updateView(OtcOrderDetailDao dao){
        if(dao==null){
            return;
        }
        // The order is stored first, because the code below and the click handlers read it through
        // the field.
        this.mOtcOrderDetailDao = dao;
        // The price shows the currency symbol and 2 decimals, while the copy agent copies the raw
        // double amount with no symbol or rounding.
        this.mPayPrice.setContentText(Currency.getInstance(dao.getCurrency()).getSymbol()+ FormatUtils.formatOTCCurrency(dao.getAmount(),2));
        this.mPayPrice.setCopyAgent(new CopyTextView.CopyAgent() {
            @Override
            public String getCopyText() {
                return Double.toString(dao.getAmount());
            }
        });
        this.mPayPrice.setContentTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_primary)));
        this.mAmount.setText(FormatUtils.formatOTCAmount(dao.getTradeQuantity(),6)+" "+dao.getCoin());
        this.mPriceOne.setText(Currency.getInstance(dao.getCurrency()).getSymbol()+FormatUtils.formatOTCCurrency(dao.getPrice(),4));
        mOrderStatusTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));

        // Third-party orders hide the counterparty, payment and tip sections and show the provider
        // name; updateOperateLayout is not called on this path.
        if(dao.isThirdParty()){

            this.mOrderStatusTv.setText(dao.getOrderStatus(this));
            this.userName.setText(getString(R.string.otc_tip_third_party_name));
            this.mPayLimitTime.setVisibility(View.INVISIBLE);
            this.payHint.setVisibility(View.GONE);
            this.buyNameLayout.setVisibility(View.GONE);
            this.mUserLayout.setVisibility(View.GONE);
            this.mThirdPartyName.setVisibility(View.VISIBLE);
            this.mThirdPartyName.setText(dao.getThirdPartyName());
            this.mPaymentInfoLayout.setVisibility(View.GONE);
            this.mWarmLayout.setVisibility(View.GONE);
            if(dao.getStatus()== OrderPhase.CANCELLED.getId()){
                mOrderStatusTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
                this.mPayPrice.setContentTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
            }else if(dao.getStatus()== OrderPhase.FINISHED.getId()){
                mOrderStatusTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
                this.mPayPrice.setContentTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
            }
            // In the waiting-for-payment phase, a hard-coded provider name, matched either as the
            // third-party name or as the payment, swaps cancel for reorder, hides the provider
            // link and replaces the status text with a reorder tip.
            if(OrderPhase.getStatus(dao.getStatus())==OrderPhase.WAIT_PAY){
                if("banxa".equals(dao.getThirdPartyName()) || "banxa".equals(dao.getPayment())){
                    this.mOrderStatusTv.setText(getResources().getString(R.string.otc_buy_crypto_reorder_tip));
                }
                this.mReorder.setVisibility("banxa".equals(dao.getThirdPartyName()) || "banxa".equals(dao.getPayment())?View.VISIBLE:View.GONE);
                this.mCancel.setVisibility(!"banxa".equals(dao.getThirdPartyName()) && !"banxa".equals(dao.getPayment())?View.VISIBLE:View.GONE);
                this.mThirdParty.setVisibility("banxa".equals(dao.getThirdPartyName()) || "banxa".equals(dao.getPayment())?View.GONE:View.VISIBLE);

            }else {
                this.mReorder.setVisibility(View.GONE);
                this.mCancel.setVisibility(View.GONE);
                this.mThirdParty.setVisibility(View.GONE);
            }

            this.complainLayout.setVisibility(View.GONE);
            this.complaintDetail.setVisibility(View.GONE);

        }else {

            // The counterparty label reads "seller" when the user is buying and "buyer" when the
            // user is selling.
            if(dao.isBuyOrder()){
                this.userName.setText(getString(R.string.otc_seller));
            }else {
                this.userName.setText(getString(R.string.otc_buyer));
            }
            if(dao.isBuyOrder() && dao.getStatus()==OrderPhase.WAIT_PAY.getId()){
                this.payHint.setVisibility(View.VISIBLE);
            }else {
                this.payHint.setVisibility(View.GONE);
            }
            // The red badge on the chat entry reflects the server's unread count; INVISIBLE keeps
            // its space in the layout.
            if(dao.getUnreadMsgCount()> 0 ){
                this.redDot.setVisibility(View.VISIBLE);
            }else {
                this.redDot.setVisibility(View.INVISIBLE);

            }
            // The counterparty's real name is shown only to a seller, and only while payment or
            // release is pending.
            if(dao.getStatus()==OrderPhase.WAIT_PAY.getId() || dao.getStatus()==OrderPhase.UNRELEASED.getId()){
                if(dao.isBuyOrder()){
                    this.buyNameLayout.setVisibility(View.GONE);
                }else {
                    this.buyNameLayout.setVisibility(View.VISIBLE);
                    this.buyName.setText(dao.getUserInfo().getRealName());
                }
            }else {
                this.buyNameLayout.setVisibility(View.GONE);
            }


            // The first payment method is selected only while the adapter is empty, so later
            // reloads keep the method the user picked through the dialog.
            if(gettingPaidMessageAdapter.isEmpty()&&
                    mOtcOrderDetailDao.getPayments()!=null&&
                    mOtcOrderDetailDao.getPayments().size()>0){

                onChange(mOtcOrderDetailDao.getPayments().get(0));


            }

            // Switching methods is allowed only for a buyer who still has to pay and who has more
            // than one method, for example two methods on a buy order in WAIT_PAY.
            if(mOtcOrderDetailDao.getPayments()!=null&&
                    mOtcOrderDetailDao.getPayments().size()>1&&
                    mOtcOrderDetailDao.isBuyOrder()&&
                    mOtcOrderDetailDao.getStatus()==OrderPhase.WAIT_PAY.getId()){
                mPaymentMethodsLayout.setClickable(true);
                mPaymentMethodsBtn.setVisibility(View.VISIBLE);
            }else {
                mPaymentMethodsLayout.setClickable(false);
                mPaymentMethodsBtn.setVisibility(View.GONE);
            }
            // Copy buttons are turned on here before updateOperateLayout runs, so the WAIT_PAY
            // branch there can turn them off again when the user is the one waiting.
            if(gettingPaidMessageAdapter!=null) {
                gettingPaidMessageAdapter.setShowCopy(true);
                gettingPaidMessageAdapter.notifyDataSetChanged();
            }



            updateOperateLayout(mOtcOrderDetailDao);

            // Deadlines come from the server as epoch seconds and are compared with the current
            // time in seconds. For example, a deadline 900 seconds after now gives time = 900. A
            // deadline string that is not a number makes parseLong throw NumberFormatException.
            if(dao.isBuyOrder() && dao.getStatus()==OrderPhase.WAIT_PAY.getId()){
                time = Long.parseLong(dao.getLastPayTime())-System.currentTimeMillis()/1000;
            }else if(dao.isSellOrder() && dao.getStatus()==OrderPhase.UNRELEASED.getId()){
                time = Long.parseLong(dao.getLastReleaseTime())-System.currentTimeMillis()/1000;
            }else {
                // In every other phase the remaining time comes straight from the server's tip
                // time.
                time = dao.getTipTime();
            }

            // Any running countdown is stopped before a new one starts, so each reload leaves at
            // most one timer running.
            cancelTimer();
            // The countdown runs for a buyer waiting to pay, a buyer waiting for release, and a
            // seller waiting for payment.
            if((dao.isBuyOrder() && dao.getStatus()==OrderPhase.WAIT_PAY.getId()) ||
                    (dao.isBuyOrder() && dao.getStatus()==OrderPhase.UNRELEASED.getId()) ||
                    (dao.isSellOrder() && dao.getStatus()==OrderPhase.WAIT_PAY.getId())){
                // With positive time, the text is drawn now and updated once a second. At zero or
                // below, two of the three cases show a fixed tip instead, and a buyer who is past
                // the payment deadline gets no text set here.
                if(time>0) {
                    loopTime(time);
                    startCountdown();
                }else{
                    if(dao.isBuyOrder() && dao.getStatus()==OrderPhase.UNRELEASED.getId()) {
                        mPayLimitTime.setText(getString(R.string.otc_payment_buyer_tip));
                    }else if(dao.isSellOrder() && dao.getStatus()==OrderPhase.WAIT_PAY.getId()) {
                        mPayLimitTime.setText(getString(R.string.otc_payment_seller_tip));
                    }
                }
            }else{

                // With no countdown, the limit text and the colours follow the phase: cancelled,
                // finished (different text for buyers and sellers), under arbitration, or a seller
                // with the release pending.
                if(dao.getStatus()==OrderPhase.CANCELLED.getId()){
                    mPayLimitTime.setText(getString(R.string.otc_order_cancel));
                    mPayLimitTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                    mOrderStatusTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
                    this.mPayPrice.setContentTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));

                }else if(dao.getStatus()==OrderPhase.FINISHED.getId()){
                    if(dao.isBuyOrder()){
                        mPayLimitTime.setText(getString(R.string.otc_asset_transfer_you_account));
                    }else {
                        mPayLimitTime.setText(getString(R.string.otc_order_done));

                    }
                    mOrderStatusTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
                    this.mPayPrice.setContentTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));

                }else if(dao.getStatus()== OrderPhase.ARBITRATING.getId()){
                    mPayLimitTime.setText(getString(R.string.otc_order_appeal_tip));
                    mOrderStatusTv.setTextColor(getResources().getColor(R.color.down_dark));
                    this.mPayPrice.setContentTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));

                }else if(dao.isSellOrder() && dao.getStatus()==OrderPhase.UNRELEASED.getId()){
                    mPayLimitTime.setText(getString(R.string.otc_sell_order_unreleased));

                }
            }

            // The counterparty's nickname goes in the name row, and the complaint reason is shown
            // as empty when there is no arbitration record.
            this.mSellerName.setText(dao.getUserInfo().getNickName());
            this.complainReason.setText(dao.getArbitrate()==null?"":dao.getArbitrate().getReason());

        }

        this.mOrderNo.setContentText(dao.getId());
        // The confirm time arrives in seconds and is multiplied by 1000 to get the milliseconds
        // the formatter expects.
        this.mOrderTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(this,Long.parseLong(dao.getConfirmTime())*1000l));




    }

    /**
     * Picks the visible action buttons and sections for a peer-to-peer order from its OrderPhase
     * and from the server's who-must-act flags, and sends a screen-view event for the phase.
     */
    private void updateOperateLayout(OtcOrderDetailDao otcOrderDetailDao){
        mPayPrice.setIconVisibility(View.VISIBLE);
        //订单状态
        OrderPhase status = OrderPhase.getStatus(otcOrderDetailDao.getStatus());
        // The status label always comes from the order itself; only its colour is set in
        // updateView.
        this.mOrderStatusTv.setText(otcOrderDetailDao.getOrderStatus(this));

        if(otcOrderDetailDao.isBuyOrder() && otcOrderDetailDao.getStatus()==OrderPhase.FINISHED.getId()){
            gotoWallet.setVisibility(View.VISIBLE);
        }else {
            gotoWallet.setVisibility(View.GONE);
        }
        // When the order can be rated and has no grade yet, the rating dialog opens on its own,
        // and it opens again on each reload until a grade is saved.
        if(otcOrderDetailDao.getCanRate()==1){
            appraise.setVisibility(View.VISIBLE);
            if(otcOrderDetailDao.getRateGrade()<=0) {
                showAppraiseDialog();
            }
        }else {
            appraise.setVisibility(View.GONE);
        }

        mPaymentInfoLayout.setVisibility(View.VISIBLE);
        mWarmLayout.setVisibility(View.GONE);
        complainLayout.setVisibility(View.GONE);
        // The complaint detail row needs a non-empty tip and a finished or arbitrating phase.
        if(!Misc.isEmptyOrNull(otcOrderDetailDao.getArbitrateTip()) &&(
                otcOrderDetailDao.getStatus()==OrderPhase.FINISHED.getId() ||
                        otcOrderDetailDao.getStatus()==OrderPhase.ARBITRATING.getId())){
            complaintDetail.setVisibility(View.VISIBLE);
            complaintDetailReason.setText(otcOrderDetailDao.getArbitrateTip());
        }else {
            complaintDetail.setVisibility(View.GONE);
        }
        // Each case sets visibility for every button it uses, because the same views are reused
        // across reloads and the order can change phase between them.
        switch (status){
            case WAIT_PAY:
                //没付款
                if(otcOrderDetailDao.getNeedPayOrCancelByMe() || otcOrderDetailDao.getNeedPayOrCancelByTrader()){
                    // When the user (or the trader) must pay or may cancel, the pay, cancel and
                    // tip sections appear. These flag checks are two separate ifs, so if both sets
                    // of flags are true, the waiting branch below runs last and wins.
                    mOprateLayout.setVisibility(View.VISIBLE);
                    mComplainForSeller.setVisibility(View.GONE);
                    mCancel.setVisibility(View.VISIBLE);
                    mReorder.setVisibility(View.GONE);
                    mConfirmPay.setVisibility(View.VISIBLE);
                    mComplain.setVisibility(View.GONE);

                    mConfirmReleased.setVisibility(View.GONE);
                    mWarmLayout.setVisibility(View.VISIBLE);
                }
                // When the user is waiting for the other side to pay, the action row is hidden,
                // the seller's complaint button appears, and the copy buttons on the account rows
                // are turned off.
                if(otcOrderDetailDao.getMeWaitPay() || otcOrderDetailDao.getTraderWaitPay()){
                    mOprateLayout.setVisibility(View.GONE);
                    mComplainForSeller.setVisibility(View.VISIBLE);
                    if(gettingPaidMessageAdapter!=null) {
                        gettingPaidMessageAdapter.setShowCopy(false);
                        gettingPaidMessageAdapter.notifyDataSetChanged();
                    }
                    mComplain.setVisibility(View.GONE);
                    mConfirmReleased.setVisibility(View.GONE);
                    mCancel.setVisibility(View.GONE);
                    mReorder.setVisibility(View.GONE);
                    mConfirmPay.setVisibility(View.GONE);
                    mWarmLayout.setVisibility(View.GONE);
                }
                mService.setVisibility(View.GONE);
                mRemoveComplain.setVisibility(View.GONE);
                mComplainForBuyer.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                GoogleAnalystics.sendScreen(this,GoogleAnalystics.PLEASE_PAY,getClass().getSimpleName());
                break;
            // Both release phases share one layout: the party that must release gets the complaint
            // and release buttons, and the party waiting for release gets the buyer complaint and
            // cancel buttons.
            case RELEASED_WAIT_DEAL:
            case UNRELEASED:

              mOprateLayout.setVisibility(View.VISIBLE);
                mComplainForSeller.setVisibility(View.GONE);

                //未放行
                if(otcOrderDetailDao.getNeedReleasedOraArbitrationByMe() || otcOrderDetailDao.getNeedReleasedOraArbitrationByTrader()){
                    mComplain.setVisibility(View.VISIBLE);
                    mConfirmReleased.setVisibility(View.VISIBLE);
                    mComplainForBuyer.setVisibility(View.GONE);
                    mCancel.setVisibility(View.GONE);
                    mReorder.setVisibility(View.GONE);
                }

                //等待放行
                if(otcOrderDetailDao.getMeWaitReleasedOraArbitration() || otcOrderDetailDao.getTraderWaitReleasedOraArbitration()){
                    mComplain.setVisibility(View.GONE);
                    mConfirmReleased.setVisibility(View.GONE);
                    mComplainForBuyer.setVisibility(View.VISIBLE);

                    mCancel.setVisibility(View.VISIBLE);
                    mReorder.setVisibility(View.GONE);
                }
                mConfirmPay.setVisibility(View.GONE);
                mService.setVisibility(View.GONE);
                mRemoveComplain.setVisibility(View.GONE);
                mWarmLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                GoogleAnalystics.sendScreen(this,GoogleAnalystics.WAIT_RELEASE,getClass().getSimpleName());
                break;
            // Closed or unclear phases show only the action row, with its buttons hidden, and no
            // payment info, price icon or phone entry.
            case UNKNOWN:
            case FAILED:
            case FINISHED:
            case WAIT_CONFIRM:
                mCancel.setVisibility(View.GONE);
                mReorder.setVisibility(View.GONE);
                mConfirmPay.setVisibility(View.GONE);
                mComplain.setVisibility(View.GONE);
                mService.setVisibility(View.GONE);
                mRemoveComplain.setVisibility(View.GONE);

                mConfirmReleased.setVisibility(View.GONE);
                mComplainForBuyer.setVisibility(View.GONE);
                mPaymentInfoLayout.setVisibility(View.GONE);
                mWarmLayout.setVisibility(View.GONE);
                mPayPrice.setIconVisibility(View.GONE);
                GoogleAnalystics.sendScreen(this,GoogleAnalystics.OTC_FINISHED,getClass().getSimpleName());

                mOprateLayout.setVisibility(View.VISIBLE);
                mComplainForSeller.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                break;
            // Cancelled orders leave only the customer-service button, styled as a filled button
            // with white text.
            case CANCELLED:
                mCancel.setVisibility(View.GONE);
                mReorder.setVisibility(View.GONE);
                mConfirmPay.setVisibility(View.GONE);
                mComplain.setVisibility(View.GONE);
                mService.setVisibility(View.VISIBLE);
                mService.setBackground(getResources().getDrawable(R.drawable.button_bg_hollow_shape_primary_light));
                mService.setTextColor(Color.WHITE);
                mRemoveComplain.setVisibility(View.GONE);

                mConfirmReleased.setVisibility(View.GONE);
                mComplainForBuyer.setVisibility(View.GONE);
                mPaymentInfoLayout.setVisibility(View.GONE);
                mWarmLayout.setVisibility(View.GONE);
                mPayPrice.setIconVisibility(View.GONE);

                mOprateLayout.setVisibility(View.VISIBLE);
                mComplainForSeller.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                GoogleAnalystics.sendScreen(this,GoogleAnalystics.OTC_CANCELED,getClass().getSimpleName());
                break;
            // Same layout as cancelled, and it reports the same cancelled screen event.
            case CANCEL_WAIT_DEAL:
                mCancel.setVisibility(View.GONE);
                mReorder.setVisibility(View.GONE);
                mConfirmPay.setVisibility(View.GONE);
                mComplain.setVisibility(View.GONE);
                mService.setVisibility(View.VISIBLE);
                mService.setBackground(getResources().getDrawable(R.drawable.button_bg_hollow_shape_primary_light));
                mService.setTextColor(Color.WHITE);
                mRemoveComplain.setVisibility(View.GONE);

                mConfirmReleased.setVisibility(View.GONE);
                mComplainForBuyer.setVisibility(View.GONE);
                mPaymentInfoLayout.setVisibility(View.GONE);
                mWarmLayout.setVisibility(View.GONE);
                mPayPrice.setIconVisibility(View.GONE);

                mOprateLayout.setVisibility(View.VISIBLE);
                mComplainForSeller.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                GoogleAnalystics.sendScreen(this,GoogleAnalystics.OTC_CANCELED,getClass().getSimpleName());
                break;
            // During arbitration, the user whose id matches the arbitration record gets an
            // outlined service button and the withdraw-complaint button; the other party gets only
            // the filled service button.
            case ARBITRATING:
                mOprateLayout.setVisibility(View.VISIBLE);
                mComplainForSeller.setVisibility(View.GONE);
                if(Config.getInstance().getUserId().equals(otcOrderDetailDao.getArbitrate().getUserId())) {
                    mService.setVisibility(View.VISIBLE);
                    mService.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.button_bg_hollow_oval_shape_normal)));
                    mService.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_primary)));
                    mRemoveComplain.setVisibility(View.VISIBLE);
                }else {
                    mService.setVisibility(View.VISIBLE);
                    mService.setBackground(getResources().getDrawable(R.drawable.button_bg_hollow_shape_primary_light));
                    mService.setTextColor(Color.WHITE);
                    mRemoveComplain.setVisibility(View.GONE);
                }
                mPaymentInfoLayout.setVisibility(View.GONE);
                complainLayout.setVisibility(View.VISIBLE);


                mCancel.setVisibility(View.GONE);
                mReorder.setVisibility(View.GONE);
                mConfirmPay.setVisibility(View.GONE);
                mComplain.setVisibility(View.GONE);
                mComplainForBuyer.setVisibility(View.GONE);

                mConfirmReleased.setVisibility(View.GONE);


                mWarmLayout.setVisibility(View.GONE);
                mPayPrice.setIconVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                GoogleAnalystics.sendScreen(this,GoogleAnalystics.OTC_APPEAL,getClass().getSimpleName());
                break;

        }


    }

    /**
     * Draws the remaining time into the limit text, and into the payment dialog if it is showing;
     * the wording depends on the side and the phase. A negative value reloads the order instead.
     */
    private void loopTime(long time1){

        // Negative values get here only when a caller passes one directly, such as the dialog's
        // show listener after the deadline, because the timer posts COUNTDOWN only while time is
        // at least zero.
        if(time1>=0) {
            String date = FormatUtil.formatDuring(time1);

            StringBuilder stringBuilder = new StringBuilder();
            // Four side-and-phase pairs pick the message format. Any other pair leaves the builder
            // empty, so an empty span is drawn.
            if(mOtcOrderDetailDao.isBuyOrder() && mOtcOrderDetailDao.getStatus()==OrderPhase.WAIT_PAY.getId()){

                stringBuilder.append(getString(R.string.pay_limit_time_tip_format,date));
            }else if(mOtcOrderDetailDao.isSellOrder() && mOtcOrderDetailDao.getStatus()==OrderPhase.WAIT_PAY.getId()){

                stringBuilder.append(getString(R.string.wait_pay_limit_time_tip_format,date));
            }else if(mOtcOrderDetailDao.isBuyOrder() && mOtcOrderDetailDao.getStatus()==OrderPhase.UNRELEASED.getId()){

                stringBuilder.append(getString(R.string.wait_cross_limit_time_tip_format,date));
            }else if(mOtcOrderDetailDao.isSellOrder() && mOtcOrderDetailDao.getStatus()==OrderPhase.UNRELEASED.getId()){

                stringBuilder.append(getString(R.string.cross_limit_time_tip_format,date));
            }
            // The dialog title gets the same highlighted text, but only while the dialog is
            // showing.
            if(otcOrderDetailsDialog!=null && otcOrderDetailsDialog.isShowing()){
                otcOrderDetailsDialog.setTitles(BKStringUtils.getKeyWordSpan(date,stringBuilder.toString(),getResources().getColor(Misc.getThemeResource(this,R.attr.text_primary)),0));
            }

            // The formatted duration is highlighted in the primary text colour inside the full
            // sentence.
            mPayLimitTime.setText(BKStringUtils.getKeyWordSpan(date,stringBuilder.toString(),getResources().getColor(Misc.getThemeResource(this,R.attr.text_primary)),0));
        }else {
            // Past the deadline, the order is fetched again, so the new phase decides what is
            // shown.
            requestData(mOrderId);
        }

    }


    /**
     * Fetches the order and, if the activity can still be used, stops the refresh spinner and
     * either shows the server's error or rebuilds the screen through updateView; a success with a
     * null model changes only the spinner and visibility.
     */
    public void requestData(final String orderId){
        OtcOrderDetailTask.execute(orderId,new OnTaskFinishedListener<OtcOrderDetailDao>() {
            @Override
            public void onTaskFinished(int code, String message, OtcOrderDetailDao model) {
                // Results that arrive after the activity has become unusable are dropped, so no
                // views of a destroyed screen are touched.
                if( Misc.isValidContextForUse(OTCOrderDetailsActivity.this)){

                    // Turns off the first-load animation and reveals the content, even when the
                    // load fails.
                    isOpenRefreshAnimation = false;
                    contentLayout.setVisibility(View.VISIBLE);

                    stopRefreshing();

                    if (Result.isFail(code)) {
                        Misc.showToast(OTCOrderDetailsActivity.this, message);
                    } else {
                        if (model != null) {

                            updateView(model);


                            // A page-view event is sent after every successful load, always with
                            // the first-time marker set to "true" and the same buy/sell and
                            // payment-mode rules as the chat event.
                            BKSensorsManager.sendEvent("OTC_OrderPageview",
                                    BKSensorsManager.getMarkerString("trade_id",model.getId()),
                                    BKSensorsManager.getMarkerString("$is_first_time","true"),
                                    BKSensorsManager.getMarkerString("coin",model.getCoin()),
                                    BKSensorsManager.getMarkerString("type",model.getDirection()==1?"buy":"sell"),
                                    BKSensorsManager.getMarkerString("price",model.getPriceString()),
                                    BKSensorsManager.getMarkerString("unit",model.getCurrency()),
                                    BKSensorsManager.getMarkerString("amount",String.valueOf(model.getQuantity())),
                                    BKSensorsManager.getMarkerString("paymode",(model.getPayments()!=null && !model.getPayments().isEmpty()?model.getPayments().get(0).getType():"none"))
                            );

                        }
                    }
                }

            }
        },null);
    }

    /**
     * Starts a one-second countdown on a background Timer thread; the views are updated only
     * through the handler. Callers run cancelTimer first, because this replaces the fields without
     * cancelling an older timer.
     */
    public void startCountdown() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread. For example, starting from time = 2: the first
                // tick at 0.5 s sets 1, the next sets 0 (both redrawn), and the one at 2.5 s sets
                // -1, which stops the timer.
                time--;
                if(time>=0) {
                    handler.sendEmptyMessage(COUNTDOWN);
                }else {
                    // At the deadline the timer stops, any redraw still queued is dropped, and a
                    // reload is scheduled one second later through CANCEL.
                    cancelTimer();
                    handler.removeMessages(COUNTDOWN);
                    handler.sendEmptyMessageDelayed(CANCEL, 1000);
                }


            }
        };
        // The first tick comes after 500 ms and the rest every 1000 ms; updateView has already
        // drawn the starting value.
        timer.schedule(timerTask, 500, 1000);

    }

    /**
     * Static, with a weak reference to the activity, so queued countdown messages do not keep a
     * closed activity in memory; messages that arrive after the activity has been collected are
     * ignored.
     */
    private static class MyHandler extends Handler {
        /**
         * Weak reference to the activity that owns this handler; it is read again for each
         * message.
         */
        private final WeakReference<OTCOrderDetailsActivity> priceFragmentWeakReference;

        public MyHandler(OTCOrderDetailsActivity otcOrderDetailsActivity) {
            priceFragmentWeakReference = new WeakReference<>(otcOrderDetailsActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            OTCOrderDetailsActivity otcOrderDetailsActivity = priceFragmentWeakReference.get();
            if (otcOrderDetailsActivity != null) {
                if(msg.what == COUNTDOWN){
                    otcOrderDetailsActivity.loopTime(otcOrderDetailsActivity.time);
                }else if(msg.what == CANCEL){
                    // The dialog is closed only if it is still showing and the activity is not
                    // finishing, then the order is reloaded to pick up its new phase.
                    if(otcOrderDetailsActivity.otcOrderDetailsDialog!=null && otcOrderDetailsActivity.otcOrderDetailsDialog.isShowing() && !otcOrderDetailsActivity.isFinishing()){
                        otcOrderDetailsActivity.otcOrderDetailsDialog.dismiss();
                    }
                    otcOrderDetailsActivity.requestData(otcOrderDetailsActivity.mOrderId);
                }

            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown stops whenever the screen leaves the foreground; startCountdown is called
        // only from updateView, so the countdown resumes only when the order is shown again.
        cancelTimer();
    }


    /**
     * Stops and clears both the timer and its task; the fields are set to null so the next
     * startCountdown creates fresh ones.
     */
    public void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }catch (Exception e){}
    }

    /**
     * The payment dialog is closed before the activity is destroyed, so it does not outlive its
     * window.
     */
    @Override
    protected void onDestroy() {
        if (otcOrderDetailsDialog!=null) {
            otcOrderDetailsDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Called for the first payment method from updateView and when the user picks one in the
     * payment dialog. It records the method, updates the label, tip and icon, and reloads the
     * adapter with that method's account rows.
     */
    @Override
    public void onChange(OtcOrderDetailDao.PaymentsDao paymentsDao) {
        this.paymentsDao = paymentsDao;
        gettingPaidMessageAdapter.setPayType(paymentsDao.getType());
        mPaymentMethods.setText(paymentsDao.getTitle());
        this.mWarmTip.setText(getString(R.string.otc_order_hint,paymentsDao.getTitle()));
        mPaymentId = paymentsDao.getId();
        // The adapter gets the method's rows and id. From now on isEmpty is false, so updateView
        // no longer selects the first method by itself.
        gettingPaidMessageAdapter.refresh(paymentsDao.getItems(),paymentsDao.getId());
        BKGlideHelper.loadImage(OTCOrderDetailsActivity.this,paymentsDao.getIcon(),mPaymentMethodsIcon);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to the generated dispatcher, which then calls callPhone.
        OTCOrderDetailsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The same method handles granted, denied and never-ask-again, so the phone number is looked
     * up in every case.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    public void callPhone() {
        getPhone();

    }

    /***
     * 获取电话
     */

    public void getPhone() {

        // Asks the server for the counterparty's phone number for this order, then offers to call
        // it.
        GetOTCOrderPhoneTask.execute(mOrderId, new OnTaskFinishedListener<GetOTCOrderPhoneTask.Phone>() {
            @Override
            public void onTaskFinished(int code, String message, GetOTCOrderPhoneTask.Phone phone) {

                // The call dialog is shown only for a successful result with a non-empty number;
                // in any other case the server's message is shown as a toast.
                if (Result.isSuccess(code) && phone != null && !Misc.isEmptyOrNull(phone.phone)) {

                    BKDialogManager.showBKDialog(OTCOrderDetailsActivity.this, "", phone.phone, new String[]{
                            getResources().getString(R.string.otc_call),
                            getResources().getString(R.string.public_cancel)
                    }, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {

                            // ACTION_CALL places the call directly; without the permission (denied
                            // or never ask again) the dialer opens with the number filled in.
                            Intent intent = new Intent(PermissionUtils.hasSelfPermissions(OTCOrderDetailsActivity.this, Manifest.permission.CALL_PHONE) ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + phone.phone);
                            intent.setData(data);
                            startActivity(intent);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }});

                } else {

                    Misc.showToast(OTCOrderDetailsActivity.this, message);

                }

            }
        }, null);

    }

    /**
     * Reports the orders screen view each time the activity comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.OTC_ORDERS, getClass().getSimpleName());
    }

    /**
     * Cancels the order on the server. The dialog may be null, for the third-party path that
     * closes its own dialog; otherwise it is closed only on success or a status change, so the
     * user stays in it after a failure.
     */
    public void cancelOrder(final DialogInterface dialog){
        OTCCancelOrderTask.execute(mOrderId, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao model) {
                // Same result order as the other actions: a status change warns and reloads, a
                // failure shows the message, and a success reloads.
                if(Result.isRefreshOTCStatus(code)){
                    if(dialog!=null) {
                        dialog.dismiss();
                    }
                    Misc.showToast(OTCOrderDetailsActivity.this,getResources().getString(R.string.otc_order_status_change));
                    requestData(mOrderId);
                }else if(Result.isFail(code)){
                    Misc.showToast(OTCOrderDetailsActivity.this,message);
                }else if(Result.isSuccess(code)){
                    if(dialog!=null) {
                        dialog.dismiss();
                    }
                    requestData(mOrderId);
                }
            }
        },null);
    }

    /**
     * Empty override; pointer capture changes have no effect on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
