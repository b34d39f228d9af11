/*
 * Displays one OTC order, fetched by the id passed in the launching intent, and lets the user act
 * on it according to its phase and whether it is a buy or a sell. onCreate binds the views and
 * wires every listener, while refreshData, the order actions and the countdown all call
 * loadOrderDetail, whose result goes through showOrderDetail; that method fills the fields, calls
 * updateActionButtons to pick the visible buttons and restarts the countdown. Cancel, confirm
 * payment, release and withdraw complaint each run a server task and reload the order afterwards.
 * The countdown decrements remainingSeconds on a Timer thread and posts messages to
 * ActivityHandler, which redraws the deadline text on the main thread and reloads once time runs
 * out. orderDetail, selectedPayment with paymentId, remainingSeconds and confirmPayDialog are
 * shared between these paths.
 */
package com.ralrinia.app;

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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.account.AccountHelper;
import com.ralrinia.app.adapter.GettingPaidMessageAdapter;
import com.ralrinia.app.bkChat.ChatManager;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CopyTextView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.CancelOderDialog;
import com.ralrinia.app.dialog.OTCAppraiseDialog;
import com.ralrinia.app.dialog.OTCOrderDetailsDialog;
import com.ralrinia.app.dialog.OTCWayOfGettingPaidDialog;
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
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.HtmlUtil;
import com.ralrinia.app.util.OtcNavigator;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.ref.WeakReference;
import java.security.Signature;
import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.PermissionUtils;

@d.a.j
public class OTCOrderDetailsActivity extends BaseActivity2 implements OTCWayOfGettingPaidDialog.OnPaymentSelectedListener {
    /**
     * Keys for the intent extras. The order id is always sent; the password is sent only by
     * startWithPwd, so pwd is null after start.
     */
    private static final String EXTRA_ORDER_ID = "orderId";
    private static final String EXTRA_PWD = "pwd";

    /**
     * Null until the first load delivers data, so the listeners test it before use because a tap
     * can come before any response. After that it is replaced on every later load and never set
     * back to null.
     */
    @Nullable
    private com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao orderDetail;

    /**
     * Kept so that the countdown can write into the open dialog and so that the handler and
     * onDestroy can dismiss it. Each confirm-pay tap replaces it with a new instance.
     */
    private OTCOrderDetailsDialog confirmPayDialog;

    /**
     * Built in setupClickListeners with the order id. showOrderDetail and onPaymentMethodSelected
     * both call into it, so both depend on onCreate having run.
     */
    private GettingPaidMessageAdapter messageAdapter;
    /**
     * The payment method chosen last, either by the user in OTCWayOfGettingPaidDialog or by
     * default as the first of the order's payments. It is handed to the confirm-pay dialog.
     */
    private OtcOrderDetailDao.PaymentsDao selectedPayment;
    /**
     * Seconds left before the current deadline. showOrderDetail writes it on the main thread, and
     * the Timer thread decrements it once per second.
     */
    private long remainingSeconds;
    /**
     * Created on the main thread while the activity is constructed, so messages posted from the
     * Timer thread are handled on the main thread.
     */
    private Handler handler = new ActivityHandler(this);
    /**
     * Message codes read by ActivityHandler: 1 redraws the countdown, and 2 dismisses the
     * confirm-pay dialog and reloads the order.
     */
    private static int MSG_REFRESH_COUNTDOWN = 1;
    private static int MSG_DISMISS_DIALOG = 2;
    private String orderId;
    /**
     * The id sent with OTCConfirmPayTask. It is set only in onPaymentMethodSelected, so it stays
     * null when the order had no payments to choose from.
     */
    private String paymentId;
    /**
     * Read from the intent in onCreate and used only to decide on the saved-account prompt.
     */
    private String pwd;

    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.complain)
    TextView mComplain;
    @Bind(R.id.service)
    TextView mService;
    @Bind(R.id.confirm_pay)
    TextView mConfirmPay;
    @Bind(R.id.complain_for_buyer)
    TextView mComplainForBuyer;
    @Bind(R.id.confirm_released)
    TextView mConfirmReleased;
    @Bind(R.id.remove_complain)
    TextView mRemoveComplain;
    @Bind(R.id.oprate_layout)
    LinearLayout mOprateLayout;
    @Bind(R.id.foot_layout)
    RelativeLayout mFootLayout;
    @Bind(R.id.order_status)
    TextView mOrderStatusTv;
    @Bind(R.id.pay_price)
    CopyTextView mPayPrice;
    @Bind(R.id.pay_limit_time)
    TextView mPayLimitTime;
    @Bind(R.id.amount_hint)
    TextView mAmountHint;
    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.price_one_hint)
    TextView mPriceOneHint;
    @Bind(R.id.price_one)
    TextView mPriceOne;
    @Bind(R.id.payment_methods_icon)
    ImageView mPaymentMethodsIcon;
    @Bind(R.id.payment_methods)
    TextView mPaymentMethods;
    @Bind(R.id.payment_methods_btn)
    IconTextView mPaymentMethodsBtn;
    @Bind(R.id.payment_methods_layout)
    LinearLayout mPaymentMethodsLayout;
    @Bind(R.id.getting_paid_message_list)
    RecyclerView mGettingPaidMessageList;
    @Bind(R.id.tip_no)
    CopyTextView mTipNo;
    @Bind(R.id.chat)
    IconTextView mChat;
    @Bind(R.id.seller_name)
    TextView mSellerName;
    @Bind(R.id.seller_name_more)
    IconTextView mSellerNameMore;
    @Bind(R.id.order_no)
    CopyTextView mOrderNo;
    @Bind(R.id.order_time)
    TextView mOrderTime;
    @Bind(R.id.warm_tip)
    TextView mWarmTip;
    @Bind(R.id.warm_layout)
    LinearLayout mWarmLayout;
    @Bind(R.id.payment_info_layout)
    LinearLayout mPaymentInfoLayout;
    @Bind(R.id.seller_info_layout)
    LinearLayout mSellerInfoLayout;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.complain_tip_num)
    CopyTextView complainTipNum;
    @Bind(R.id.complain_reason)
    TextView complainReason;
    @Bind(R.id.complain_layout)
    LinearLayout complainLayout;
    @Bind(R.id.otc_reference_number)
    CopyTextView otcReferenceNumber;
    @Bind(R.id.otc_reference_number_layout)
    LinearLayout otcReferenceNumberLayout;
    @Bind(R.id.goto_wallet)
    TextView gotoWallet;
    @Bind(R.id.chat_layout)
    RelativeLayout chatLayout;

    @Bind(R.id.user_message)
    LinearLayout userMessage;

    @Bind(R.id.content_layout)
    LinearLayout contentLayout;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.buy_name)
    TextView buyName;
    @Bind(R.id.buy_name_layout)
    LinearLayout buyNameLayout;

    @Bind(R.id.price_layout)
    RelativeLayout priceLayout;
    @Bind(R.id.layout)
    LinearLayout layout;
    @Bind(R.id.red_dot)
    TextView redDot;

    @Bind(R.id.appraise)
    TextView appraise;

    @Bind(R.id.complain_for_seller)
    TextView mComplainForSeller;
    @Bind(R.id.pay_hint)
    TextView payHint;

    /**
     * Launches the screen with a password extra, which lets onCreate offer the saved-account
     * prompt.
     */
    public static void startWithPwd(Context context, String orderId, String pwd) {
        Intent intent = new Intent(context, OTCOrderDetailsActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_PWD, pwd);
        context.startActivity(intent);
    }

    /**
     * Launches the screen without a password, so onCreate skips the prompt.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OTCOrderDetailsActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setupClickListeners, which dereferences the bound fields. The
        // order itself is not fetched here; refreshData fetches it.
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, "", true);
        getSupportActionBar().d(false);
        // orderId is read before setupClickListeners because the message adapter created there
        // receives its value at construction.
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        pwd = getIntent().getStringExtra(EXTRA_PWD);
        setupClickListeners();

        // 带有密码参数打开时，按条件弹出提示
        if (!UiUtils.isEmpty(pwd)) {
            AccountHelper accountHelper = AccountHelper.getInstance(this);
            // All three must hold: the helper supports the feature, the session does not report
            // the prompt as ignored, and nothing is saved yet.
            if (accountHelper.isSupported() && !AppSession.getInstance().isPromptIgnored() && !accountHelper.isSaved()) {
                OtcNavigator.showPrompt(this, accountHelper, pwd);
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_otcoder_payment;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_center_default;
    }

    @Override
    public void refreshData() {
        loadOrderDetail(orderId);
    }

    /**
     * contentLayout is the view that loadOrderDetail makes visible once any response arrives.
     */
    @Override
    protected int[] getContentViewIds() {
        return new int[]{R.id.content_layout};
    }

    /**
     * Attaches every click handler and sets up the payment message list. The cancel,
     * withdraw-complaint and release handlers share one result rule. A status-changed code shows a
     * toast and reloads. A failure shows the server message and leaves the dialog open for another
     * try. Success dismisses the dialog and reloads.
     */
    private void setupClickListeners() {
        mCancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The hint text is formatted with orderDetail.getCancelLimit(), read at the moment
                // of the tap.
                new CancelOderDialog.Builder()
                        .setButtons(new String[]{getString(R.string.more_mind), getString(R.string.exchange_discard)})
                        .setTip(getString(R.string.i_dont_pay_to_seller)).setHint(getString(R.string.confirm_cancel_hint, orderDetail.getCancelLimit()))
                        .setTitle(getString(R.string.cancel_oder_hint))
                        .setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                // Only the negative and positive button codes are handled; any
                                // other which value does nothing.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                                    if (orderDetail != null) {
                                        // Logged before the request is sent, so the event counts
                                        // attempts rather than completed cancellations.
                                        Analytics.logEvent(Analytics.OTC_ORDER_CATEGORY, Analytics.OTC_CANCEL_ORDER, orderDetail.getCoin());
                                    }
                                    OTCCancelOrderTask.execute(orderId, new OnTaskFinishedListener<ResultDao>() {
                                        @Override
                                        public void onTaskFinished(int resultCode, String message, ResultDao data) {
                                            // Checked ahead of isFail, so a code saying the order
                                            // has moved on always takes the reload path. On
                                            // failure the dialog stays open.
                                            if (Result.isRefreshOTCStatus(resultCode)) {
                                                dialog.dismiss();
                                                UiUtils.showToast(OTCOrderDetailsActivity.this, getResources().getString(R.string.msg_order_status_change));
                                                loadOrderDetail(orderId);
                                            } else if (Result.isFail(resultCode)) {
                                                UiUtils.showToast(OTCOrderDetailsActivity.this, message);
                                            } else if (Result.isSuccess(resultCode)) {
                                                dialog.dismiss();
                                                loadOrderDetail(orderId);
                                            }
                                        }
                                    }, null);
                                }

                            }
                        }).create(OTCOrderDetailsActivity.this).show();
            }
        });
        mConfirmPay.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Without loaded details there is nothing to confirm, so the tap is ignored.
                if (orderDetail != null) {
                    // The dialog gets the order and the currently selected payment as they are at
                    // tap time.
                    confirmPayDialog = new OTCOrderDetailsDialog(OTCOrderDetailsActivity.this, orderDetail, selectedPayment,
                            orderId);
                    confirmPayDialog.setOnConfirmListener(new OTCOrderDetailsDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (orderDetail != null) {
                                Analytics.logEvent(Analytics.OTC_ORDER_CATEGORY, Analytics.OTC_CONFIRM_PAY, orderDetail.getCoin());
                            }
                            // paymentId comes from the last onPaymentMethodSelected call and is
                            // null when no such call has happened.
                            OTCConfirmPayTask.execute(orderId, paymentId, new OnTaskFinishedListener<ResultDao>() {
                                @Override
                                public void onTaskFinished(int resultCode, String message, ResultDao data) {
                                    // The dialog is closed whatever the result, unless the
                                    // activity is finishing.
                                    if (!isFinishing() && confirmPayDialog != null) {
                                        confirmPayDialog.dismiss();
                                    }
                                    if (Result.isRefreshOTCStatus(resultCode)) {
                                        UiUtils.showToast(OTCOrderDetailsActivity.this, getResources().getString(R.string.msg_order_status_change));
                                        loadOrderDetail(orderId);
                                    } else if (Result.isFail(resultCode)) {
                                        UiUtils.showToast(OTCOrderDetailsActivity.this, message);
                                    } else if (Result.isSuccess(resultCode)) {
                                        loadOrderDetail(orderId);
                                    }
                                }
                            }, null);
                        }
                    });
                    confirmPayDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Fills the deadline text as soon as the dialog appears, instead of
                            // waiting up to a second for the next timer tick.
                            updateCountdownText(remainingSeconds);
                        }
                    });
                    confirmPayDialog.show();
                }
            }
        });
        // mComplain, mComplainForSeller and mComplainForBuyer all log the same event and open the
        // arbitration page. updateActionButtons decides which of them is visible in each phase.
        mComplain.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (orderDetail != null) {
                    Analytics.logEvent(Analytics.OTC_ORDER_CATEGORY, Analytics.OTC_COMPLAIN, orderDetail.getCoin());
                    NewWebViewActivity.startWithNavAndShare(OTCOrderDetailsActivity.this, orderDetail.getArbitrateUrl(), false,
                            false);
                }
            }
        });
        mComplainForSeller.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (orderDetail != null) {
                    Analytics.logEvent(Analytics.OTC_ORDER_CATEGORY, Analytics.OTC_COMPLAIN, orderDetail.getCoin());
                    NewWebViewActivity.startWithNavAndShare(OTCOrderDetailsActivity.this, orderDetail.getArbitrateUrl(), false,
                            false);
                }
            }
        });
        mRemoveComplain.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (orderDetail != null) {
                    Analytics.logEvent(Analytics.OTC_ORDER_CATEGORY, Analytics.OTC_CANCEL_COMPLAIN, orderDetail.getCoin());
                }
                // The two listeners are passed in the same order as the two labels: the first
                // sends the withdrawal request, the second only dismisses.
                BKDialogManager.showDialog(OTCOrderDetailsActivity.this, "", getString(R.string.cancel_report),
                        new String[]{getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                // Results are handled as for cancel: success and status changes
                                // reload, and a failure keeps the dialog open with a toast.
                                OTCCancelFeedbackTask.execute(orderId, new OnTaskFinishedListener<ResultDao>() {
                                    @Override
                                    public void onTaskFinished(int resultCode, String message, ResultDao data) {
                                        if (Result.isRefreshOTCStatus(resultCode)) {
                                            dialog.dismiss();
                                            UiUtils.showToast(OTCOrderDetailsActivity.this, getResources().getString(R.string.msg_order_status_change));
                                            loadOrderDetail(orderId);
                                        } else if (Result.isFail(resultCode)) {
                                            UiUtils.showToast(OTCOrderDetailsActivity.this, message);
                                        } else if (Result.isSuccess(resultCode)) {
                                            dialog.dismiss();
                                            loadOrderDetail(orderId);
                                        }
                                    }
                                }, null);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }});
            }
        });
        mService.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                UiUtils.openCustomerService(OTCOrderDetailsActivity.this);
            }
        });
        mComplainForBuyer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (orderDetail != null) {
                    Analytics.logEvent(Analytics.OTC_ORDER_CATEGORY, Analytics.OTC_COMPLAIN, orderDetail.getCoin());
                    NewWebViewActivity.startWithNavAndShare(OTCOrderDetailsActivity.this, orderDetail.getArbitrateUrl(), false,
                            false);
                }
            }
        });
        // Opens the arbitration history URL, while the complaint buttons open the arbitration URL
        // itself.
        complaintDetail.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (orderDetail != null) {
                    NewWebViewActivity.startWithNavAndShare(OTCOrderDetailsActivity.this, orderDetail.getArbitrateHistoryUrl(), false,
                            false);
                }
            }
        });

        chatLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Both the order and its counterpart info must be present. The counterpart's id,
                // the order id and two fixed flags are passed to the chat.
                if (orderDetail != null && orderDetail.getUserInfo() != null) {
                    ChatManager.openChat(OTCOrderDetailsActivity.this, orderDetail.getUserInfo().getId(), false, orderId, true);
                }
            }
        });

        userMessage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (orderDetail != null) {
                    OTCUserHomeActivity.start(OTCOrderDetailsActivity.this, orderDetail.getUserInfo().getId());
                }
            }
        });

        mConfirmReleased.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The release event is logged on the first tap, before the confirmation dialog, so
                // a dialog that is dismissed is still counted.
                if (orderDetail != null) {
                    Analytics.logEvent(Analytics.OTC_ORDER_CATEGORY, Analytics.OTC_CONFIRM_RELEASE, orderDetail.getCoin());
                }

                new CancelOderDialog.Builder().setButtons(new String[]{getString(R.string.cancel), getString(R.string.confirmations)})
                        .setTip(getString(R.string.confirm_cross_tip)).setHint(getString(R.string.confirm_cross_hint))
                        .setTitle(getString(R.string.confirm_cross))
                        .setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // The verifier reports either a signature or a code, and
                                    // releaseOrder receives exactly one of them with null for the
                                    // other. onError sends nothing and leaves the dialog open.
                                    SignatureVerifier.with(OTCOrderDetailsActivity.this).setCallback(new SignatureVerifier.SignatureCallback2() {
                                        @Override
                                        public void onSignature(Signature signature) {
                                            releaseOrder(null, signature, dialog);
                                        }

                                        @Override
                                        public void onCode(String googleCode) {
                                            releaseOrder(googleCode, null, dialog);
                                        }

                                        @Override
                                        public void onError(int reason, String message) {
                                        }
                                    }).start();
                                }
                            }
                        }).create(OTCOrderDetailsActivity.this).show();
            }
        });

        gotoWallet.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // 跳转到相应的钱包
                WalletListActivity.startAtPosition(OTCOrderDetailsActivity.this, AppSession.getInstance().isNewWalletEnabled(false) ? 2 : 1);
            }
        });

        // Built here rather than in showOrderDetail so the screen has a single adapter for its
        // whole life. showOrderDetail and onPaymentMethodSelected only update its items and flags.
        messageAdapter = new GettingPaidMessageAdapter(this, orderId);
        mGettingPaidMessageList.setAdapter(messageAdapter);
        mGettingPaidMessageList.setLayoutManager(new LinearLayoutManager(this));
        // setOnClickListener marks the view clickable, but showOrderDetail then sets clickability
        // per order. After a load, the picker opens only for a buy order in WAIT_PAY with more
        // than one method. Before a load, orderDetail is null and the tap does nothing.
        mPaymentMethodsLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (orderDetail != null) {
                    // The listener is the activity, so the user's choice arrives in
                    // onPaymentMethodSelected.
                    OTCWayOfGettingPaidDialog otcWayOfGettingPaidDialog = new OTCWayOfGettingPaidDialog(OTCOrderDetailsActivity.this,
                            orderDetail.getPayments());
                    otcWayOfGettingPaidDialog.setOnPaymentSelectedListener(OTCOrderDetailsActivity.this);
                    otcWayOfGettingPaidDialog.show();
                }
            }
        });

        phoneLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                PhoneHelper.callWithPermissionCheck(OTCOrderDetailsActivity.this);
            }
        });
        appraise.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showAppraiseDialog();
            }
        });
    }

    /**
     * Sends the release with whichever of googleCode or signature is non-null. A status change or
     * success dismisses the confirmation dialog and reloads; a failure keeps it open with a toast.
     */
    private void releaseOrder(String googleCode, Signature signature, final DialogInterface dialog) {
        // 放币
        OTCReleasedTask.execute(orderId, googleCode, signature, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao data) {
                if (Result.isRefreshOTCStatus(resultCode)) {
                    dialog.dismiss();
                    UiUtils.showToast(OTCOrderDetailsActivity.this, getResources().getString(R.string.msg_order_status_change));
                    loadOrderDetail(orderId);
                } else if (Result.isFail(resultCode)) {
                    UiUtils.showToast(OTCOrderDetailsActivity.this, message);
                } else if (Result.isSuccess(resultCode)) {
                    dialog.dismiss();
                    loadOrderDetail(orderId);
                }
            }
        }, null);
    }

    /**
     * Seeds the dialog with any grade and text already given. After a rating is submitted, the
     * order is reloaded only if the activity is still alive, so the new state comes from the
     * server.
     */
    private void showAppraiseDialog() {
        if (orderDetail != null) {
            OTCAppraiseDialog dialog = new OTCAppraiseDialog(this, orderId, orderDetail.getRateGrade(),
                    orderDetail.getRateContent(), new OTCAppraiseDialog.OnAppraiseListener() {
                @Override
                public void onAppraised() {
                    if (UiUtils.isActivityAlive(OTCOrderDetailsActivity.this)) {
                        loadOrderDetail(orderId);
                    }
                }
            });
            dialog.show();
        }
    }

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.complaint_detail)
    LinearLayout complaintDetail;
    @Bind(R.id.complaint_detail_reason)
    TextView complaintDetailReason;
    @Bind(R.id.name)
    TextView name;

    /**
     * A null detail leaves the screen and orderDetail as they were. Otherwise the texts are set
     * first, then updateActionButtons picks the buttons, then the deadline is recomputed and the
     * countdown restarted. Every reload redoes all of this, so each step must tolerate running
     * repeatedly.
     */
    public void showOrderDetail(final com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao detail) {
        if (detail != null) {
            // 显示 otc 订单详情
            this.orderDetail = detail;
            // 买家或者卖家
            if (detail.isBuyOrder()) {
                // The label names the counterpart: on a buy order the other side is the seller.
                userName.setText(getString(R.string.seller));
            } else {
                userName.setText(getString(R.string.buyer));
            }

            if (detail.isBuyOrder() && detail.getStatus() == OrderPhase.WAIT_PAY.getId()) {
                payHint.setVisibility(View.VISIBLE);
            } else {
                payHint.setVisibility(View.GONE);
            }

            // The counterpart's real name is shown only to the selling side, and only while the
            // order waits for payment or release.
            if (detail.getStatus() == OrderPhase.WAIT_PAY.getId() || detail.getStatus() == OrderPhase.UNRELEASED.getId()) {
                if (detail.isBuyOrder()) {
                    buyNameLayout.setVisibility(View.GONE);
                } else {
                    buyNameLayout.setVisibility(View.VISIBLE);
                    buyName.setText(detail.getUserInfo().getRealName());
                }
            } else {
                buyNameLayout.setVisibility(View.GONE);
            }

            // Shown with the currency symbol and two decimals, but the copy agent returns the raw
            // double. An amount of 1234.5 therefore copies as 1234.5, with no symbol.
            mPayPrice.setContentText(Currency.fromCode(detail.getCurrency()).getSymbol() + AmountFormatter.formatMoney(detail.getAmount(), 2));
            mPayPrice.setCopyAgent(new CopyTextView.CopyAgent() {
                @Override
                public String getCopyText() {
                    return Double.toString(detail.getAmount());
                }

            });
            // The quantity is formatted with 6 decimals followed by the coin code; the unit price
            // below gets 4 decimals after the currency symbol.
            mAmount.setText(AmountFormatter.formatCoin(detail.getQuantity(), 6) + " " + detail.getCoin());
            // 单价前加货币符号
            mPriceOne.setText(Currency.fromCode(detail.getCurrency()).getSymbol() + AmountFormatter.formatMoney(detail.getPrice(), 4));
            // A default is picked only when the adapter reports it needs one, so a method chosen
            // earlier survives reloads. The default is the first payment in the list.
            if (messageAdapter.needsDefaultPayment() && orderDetail.getPayments() != null && orderDetail.getPayments().size() > 0) {
                onPaymentMethodSelected(orderDetail.getPayments().get(0));
            }

            // Switching methods is allowed only for a buy order in WAIT_PAY with at least two
            // methods. With one method, or in any other state, there is nothing to pick.
            if (orderDetail.getPayments() != null && orderDetail.getPayments().size() > 1 && orderDetail.isBuyOrder()
                    && orderDetail.getStatus() == OrderPhase.WAIT_PAY.getId()) {
                mPaymentMethodsLayout.setClickable(true);
                mPaymentMethodsBtn.setVisibility(View.VISIBLE);
            } else {
                // 此情况下只显示图片和文字
                mPaymentMethodsLayout.setClickable(false);
                mPaymentMethodsBtn.setVisibility(View.GONE);
            }

            // The colours are reset to their defaults on every call, and the cancelled, finished
            // and arbitrating branches below override them.
            mOrderStatusTv.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            mPayPrice.setContentTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_primary)));
            // The tip is switched back on here. updateActionButtons, called next, turns it off
            // again when either side is waiting for payment.
            if (null != messageAdapter) {
                messageAdapter.setShowTip(true);
                messageAdapter.notifyDataSetChanged();
            }

            updateActionButtons(orderDetail);
            if (detail.isBuyOrder() && detail.getStatus() == OrderPhase.WAIT_PAY.getId()) {
                // Deadlines arrive as epoch seconds in strings. For example, a last pay time of
                // 1000900 checked at 1000000000 ms gives 1000900 - 1000000 = 900 seconds.
                remainingSeconds = Long.parseLong(detail.getLastPayTime()) - System.currentTimeMillis() / 1000;
            } else if (detail.isSellOrder() && detail.getStatus() == OrderPhase.UNRELEASED.getId()) {
                remainingSeconds = Long.parseLong(detail.getLastReleaseTime()) - System.currentTimeMillis() / 1000;
            } else {
                // In every other state, getTipTime is taken directly as the remaining seconds.
                remainingSeconds = detail.getTipTime();
            }

            // Any previous timer is stopped first because startCountdown replaces the timer fields
            // without cancelling them. This way a reload never leaves two timers counting.
            stopCountdown();
            // The timer runs only for these three side and status pairs. A sell order in
            // UNRELEASED gets the fixed text from the last branch below instead.
            if ((detail.isBuyOrder() && detail.getStatus() == OrderPhase.WAIT_PAY.getId())
                    || (detail.isBuyOrder() && detail.getStatus() == OrderPhase.UNRELEASED.getId())
                    || (detail.isSellOrder() && detail.getStatus() == OrderPhase.WAIT_PAY.getId())) {
                // With no time left, no timer starts. The buyer waiting for release and the seller
                // waiting for payment see a contact-each-other text instead.
                if (remainingSeconds > 0) {
                    updateCountdownText(remainingSeconds);
                    startCountdown();
                } else {
                    if (detail.isBuyOrder() && detail.getStatus() == OrderPhase.UNRELEASED.getId()) {
                        mPayLimitTime.setText(getString(R.string.otc_contact_each_other));
                    } else if (detail.isSellOrder() && detail.getStatus() == OrderPhase.WAIT_PAY.getId()) {
                        mPayLimitTime.setText(getString(R.string.otc_money_contact_each_other));
                    }
                }
            } else if (detail.getStatus() == OrderPhase.CANCELLED.getId()) {
                mPayLimitTime.setText(getString(R.string.otc_order_cancel));
                // Only the cancelled state sets the deadline text to 13sp.
                mPayLimitTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                mOrderStatusTv.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)));
                mPayPrice.setContentTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            } else if (detail.getStatus() == OrderPhase.FINISHED.getId()) {
                if (detail.isBuyOrder()) {
                    mPayLimitTime.setText(getString(R.string.means_had_trans_you_account));
                } else {
                    mPayLimitTime.setText(getString(R.string.otc_order_done));
                }
                mOrderStatusTv.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
                mPayPrice.setContentTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            } else if (detail.getStatus() == OrderPhase.ARBITRATING.getId()) {
                mPayLimitTime.setText(getString(R.string.otc_order_arbitration));
                mOrderStatusTv.setTextColor(getResources().getColor(R.color.down_dark));
                mPayPrice.setContentTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            } else if (detail.isSellOrder() && detail.getStatus() == OrderPhase.UNRELEASED.getId()) {
                mPayLimitTime.setText(getString(R.string.otc_sell_order_unreleased));
            }

            // The same payment memo feeds three copyable fields, and updateActionButtons decides
            // which of their layouts is visible.
            mTipNo.setContentText(detail.getPayMemo());
            complainTipNum.setContentText(detail.getPayMemo());
            otcReferenceNumber.setContentText(detail.getPayMemo());
            mSellerName.setText(detail.getUserInfo().getNickName());
            mOrderNo.setContentText(detail.getId());
            // The confirm time is in epoch seconds; multiplying by 1000 gives the milliseconds
            // passed to DateUtils, e.g. 1000 s becomes 1000000 ms.
            mOrderTime.setText(DateUtils.formatDateTime(this, Long.parseLong(detail.getConfirmTime()) * 1000)); // 接单时间
            // An order without arbitration data shows an empty reason.
            complainReason.setText(null == detail.getArbitrate() ? "" : detail.getArbitrate().getReason());
        }
    }

    /**
     * Resets the copy icons and the info panels to a default, then the switch on the order phase
     * sets each button's visibility. Because every reload runs through here, a view that a phase
     * does not touch keeps its state from the previous run.
     */
    private void updateActionButtons(com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao orderDetail) {
        mPayPrice.setIconVisibility(View.VISIBLE);
        otcReferenceNumber.setIconVisibility(View.VISIBLE);
        complainTipNum.setIconVisibility(View.VISIBLE);

        // OrderPhase.getStatus turns the numeric status into the enum value that the switch below
        // runs on.
        OrderPhase status = OrderPhase.getStatus(orderDetail.getStatus());
        mOrderStatusTv.setText(orderDetail.getOrderStatus(this));
        // 跳往钱包
        if (orderDetail.isBuyOrder() && orderDetail.getStatus() == OrderPhase.FINISHED.getId()) {
            gotoWallet.setVisibility(View.VISIBLE);
        } else {
            gotoWallet.setVisibility(View.GONE);
        }

        // When rating is allowed and the grade is 0 or less, the rating dialog opens by itself,
        // and it does so on every reload until a grade is given.
        if (orderDetail.getCanRate() == 1) {
            appraise.setVisibility(View.VISIBLE);
            if (orderDetail.getRateGrade() <= 0) {
                showAppraiseDialog();
            }
        } else {
            appraise.setVisibility(View.GONE);
        }

        mPaymentInfoLayout.setVisibility(View.VISIBLE);
        mWarmLayout.setVisibility(View.GONE);
        complainLayout.setVisibility(View.GONE);
        otcReferenceNumberLayout.setVisibility(View.GONE);
        // The complaint summary appears only when the tip is non-empty and only in the finished or
        // arbitrating phases.
        if (!UiUtils.isEmpty(orderDetail.getArbitrateTip())
                && (orderDetail.getStatus() == OrderPhase.FINISHED.getId() || orderDetail.getStatus() == OrderPhase.ARBITRATING.getId())) {
            complaintDetail.setVisibility(View.VISIBLE);
            complaintDetailReason.setText(orderDetail.getArbitrateTip());
        } else {
            complaintDetail.setVisibility(View.GONE);
        }

        switch (status) {
            case UNKNOWN:
            // These phases offer no actions. All buttons are hidden, the reference number replaces
            // the payment info and the copy icons go away, while the operate row itself stays
            // visible.
            case FINISHED:
            case FAILED:
            case WAIT_CONFIRM:
                mCancel.setVisibility(View.GONE);
                mConfirmPay.setVisibility(View.GONE);
                mComplain.setVisibility(View.GONE);
                mService.setVisibility(View.GONE);
                mRemoveComplain.setVisibility(View.GONE);
                mConfirmReleased.setVisibility(View.GONE);
                mComplainForBuyer.setVisibility(View.GONE);
                mPaymentInfoLayout.setVisibility(View.GONE);
                mWarmLayout.setVisibility(View.GONE);
                otcReferenceNumberLayout.setVisibility(View.VISIBLE);
                mPayPrice.setIconVisibility(View.GONE);
                otcReferenceNumber.setIconVisibility(View.GONE);
                complainTipNum.setIconVisibility(View.GONE);
                mOprateLayout.setVisibility(View.VISIBLE);
                mComplainForSeller.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                Analytics.logPage(this, Analytics.OTC_ORDER_FINISHED, this.getClass().getSimpleName());
                break;
            case CANCELLED:
            // Cancelled orders keep only the customer-service button, styled with the filled
            // background and white text that the arbitrating branch also uses for the side that
            // did not complain.
            case CANCEL_WAIT_DEAL: // 订单已取消
                mCancel.setVisibility(View.GONE);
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
                otcReferenceNumberLayout.setVisibility(View.VISIBLE);
                mPayPrice.setIconVisibility(View.GONE);
                otcReferenceNumber.setIconVisibility(View.GONE);
                complainTipNum.setIconVisibility(View.GONE);
                mOprateLayout.setVisibility(View.VISIBLE);
                mComplainForSeller.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                Analytics.logPage(this, Analytics.OTC_ORDER_CANCELLED, this.getClass().getSimpleName());
                break;
            case WAIT_PAY:// 待付款
                // The two checks are independent. If both the acting flags and the waiting flags
                // are set, the second block runs last and the buttons it hides stay hidden.
                if (orderDetail.getNeedPayOrCancelByMe() || orderDetail.getNeedPayOrCancelByTrader()) {
                    // 1.需要我或者对方去完成支付，显示 取消订单 和 付款完成按钮
                    mOprateLayout.setVisibility(View.VISIBLE);
                    mComplainForSeller.setVisibility(View.GONE);
                    mCancel.setVisibility(View.VISIBLE);
                    mConfirmPay.setVisibility(View.VISIBLE);
                    mComplain.setVisibility(View.GONE);
                    mConfirmReleased.setVisibility(View.GONE);
                    mWarmLayout.setVisibility(View.VISIBLE);
                }

                if (orderDetail.getMeWaitPay() || orderDetail.getTraderWaitPay()) {
                    // 2.处于等待付款状态时，只显示投诉按钮
                    mOprateLayout.setVisibility(View.GONE);
                    mComplainForSeller.setVisibility(View.VISIBLE);
                    if (null != messageAdapter) {
                        messageAdapter.setShowTip(false);
                        messageAdapter.notifyDataSetChanged();
                    }

                    mComplain.setVisibility(View.GONE);
                    mConfirmReleased.setVisibility(View.GONE);
                    mCancel.setVisibility(View.GONE);
                    mConfirmPay.setVisibility(View.GONE);
                    mWarmLayout.setVisibility(View.GONE);
                }

                // Whatever the flags, this phase hides the service, withdraw and buyer-complaint
                // buttons and shows the phone row.
                mService.setVisibility(View.GONE);
                mRemoveComplain.setVisibility(View.GONE);
                mComplainForBuyer.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                Analytics.logPage(this, Analytics.OTC_ORDER_WAIT_PAY, this.getClass().getSimpleName());
                break;
            case RELEASED_WAIT_DEAL:// 放币中
            // Both releasing phases share this layout. As in WAIT_PAY, the waiting flags are
            // applied after the acting flags and override them.
            case UNRELEASED:// 待放币
                mOprateLayout.setVisibility(View.VISIBLE);
                mComplainForSeller.setVisibility(View.GONE);
                if (orderDetail.getNeedReleasedOraArbitrationByMe() || orderDetail.getNeedReleasedOraArbitrationByTrader()) {
                    // 1.待我完成放币动作或者对方放币时，显示 投诉和 放币按钮
                    mComplain.setVisibility(View.VISIBLE);
                    mConfirmReleased.setVisibility(View.VISIBLE);
                    mComplainForBuyer.setVisibility(View.GONE);
                    mCancel.setVisibility(View.GONE);
                }

                if (orderDetail.getMeWaitReleasedOraArbitration() || orderDetail.getTraderWaitReleasedOraArbitration()) {
                    // 2.等待放币时，显示 取消订单 和 投诉按钮
                    mComplain.setVisibility(View.GONE);
                    mConfirmReleased.setVisibility(View.GONE);
                    mComplainForBuyer.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.VISIBLE);
                }

                mConfirmPay.setVisibility(View.GONE);
                mService.setVisibility(View.GONE);
                mRemoveComplain.setVisibility(View.GONE);
                mWarmLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                Analytics.logPage(this, Analytics.OTC_ORDER_UNRELEASED, this.getClass().getSimpleName());
                break;

            case ARBITRATING:// 仲裁中
                // 底部按钮，显示客服
                mOprateLayout.setVisibility(View.VISIBLE);
                mComplainForSeller.setVisibility(View.GONE);
                // 当前用户是投诉方时可撤销投诉
                if (AppSession.getInstance().getUserId().equals(orderDetail.getArbitrate().getUserId())) {
                    mService.setVisibility(View.VISIBLE);
                    mService.setBackground(getResources().getDrawable(UiUtils.getAttrResId(this, R.attr.button_bg_hollow_oval_shape_normal)));
                    mService.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_primary)));
                    mRemoveComplain.setVisibility(View.VISIBLE);
                } else {
                    mService.setVisibility(View.VISIBLE);
                    mService.setBackground(getResources().getDrawable(R.drawable.button_bg_hollow_shape_primary_light));
                    mService.setTextColor(Color.WHITE);
                    mRemoveComplain.setVisibility(View.GONE);
                }

                // During arbitration, the payment info is swapped for the complaint panel, which
                // shows the shared memo.
                mPaymentInfoLayout.setVisibility(View.GONE);
                complainLayout.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.GONE);
                mConfirmPay.setVisibility(View.GONE);
                mComplain.setVisibility(View.GONE);
                mComplainForBuyer.setVisibility(View.GONE);
                mConfirmReleased.setVisibility(View.GONE);
                mWarmLayout.setVisibility(View.GONE);
                mPayPrice.setIconVisibility(View.GONE);
                otcReferenceNumber.setIconVisibility(View.GONE);
                complainTipNum.setIconVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                Analytics.logPage(this, Analytics.OTC_ORDER_ARBITRATING, this.getClass().getSimpleName());
                break;
        }
    }

    /**
     * Chooses the message format from the order's side and status, highlights the countdown inside
     * it and writes it to the deadline text and, if it is open, the confirm-pay dialog. A pair
     * with no format gets an empty message. A negative value, reached once the timer has passed
     * zero, reloads the order instead of drawing.
     */
    private void updateCountdownText(long remainingSeconds) {
        if (remainingSeconds >= 0) {
            String countdown = DateUtils.formatCountdown(remainingSeconds);
            String string = "";
            if (orderDetail.isBuyOrder() && orderDetail.getStatus() == OrderPhase.WAIT_PAY.getId()) { // 买单，待付款
                string = getString(R.string.pay_limit_time_tip_format, countdown);
            } else if (orderDetail.isSellOrder() && orderDetail.getStatus() == OrderPhase.WAIT_PAY.getId()) { // 卖单，待付款
                string = getString(R.string.wait_pay_limit_time_tip_format, countdown);
            } else if (orderDetail.isBuyOrder() && orderDetail.getStatus() == OrderPhase.UNRELEASED.getId()) { // 买单，待放币
                string = getString(R.string.wait_cross_limit_time_tip_format, countdown);
            } else if (orderDetail.isSellOrder() && orderDetail.getStatus() == OrderPhase.UNRELEASED.getId()) { // 卖单，待放币
                string = getString(R.string.cross_limit_time_tip_format, countdown);
            }

            // The dialog is updated only while it is showing; a closed or never-created dialog is
            // skipped.
            if (null != confirmPayDialog && confirmPayDialog.isShowing()) {
                confirmPayDialog.setCountdownText(
                        HtmlUtil.highlight(countdown, string, getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_primary)), 0));
            }

            mPayLimitTime
                    .setText(HtmlUtil.highlight(countdown, string, getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_primary)), 0));
        } else {
            // 刷新订单详情
            loadOrderDetail(orderId);
        }
    }

    /**
     * Fetches the order. Only while the activity is alive does it clear isLoading, hide the
     * loading view and show the content, and it does so even on failure. A failure toasts the
     * message and keeps the previous details; a success with data goes to showOrderDetail.
     */
    public void loadOrderDetail(String orderId) {
        OtcOrderDetailTask.execute(orderId, new OnTaskFinishedListener<com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, final com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao data) {
                if (UiUtils.isActivityAlive(OTCOrderDetailsActivity.this)) {
                    isLoading = false;
                    contentLayout.setVisibility(View.VISIBLE);
                    hideLoadingView();
                    if (Result.isFail(resultCode)) {
                        UiUtils.showToast(OTCOrderDetailsActivity.this, message);
                    } else {
                        if (data != null) {
                            showOrderDetail(data);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Recreated by each startCountdown and set to null by stopCountdown. Both the main thread and
     * the timer's own thread touch these fields.
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * Counts down on the Timer's background thread: the first tick comes after 500 ms, then one
     * every 1000 ms, each decrementing remainingSeconds and posting a redraw. For example,
     * starting from 2, the first two ticks give 1 and 0, both drawn. The third gives -1, which
     * stops the timer and schedules the dismiss-and-reload message one second later.
     */
    public void startCountdown() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // 倒数
                remainingSeconds--;
                if (remainingSeconds >= 0) {
                    handler.sendEmptyMessage(MSG_REFRESH_COUNTDOWN);
                } else {
                    stopCountdown();
                    // Drops redraw messages still queued, so none of them draws after the count is
                    // over. Such a redraw would read -1 and trigger an extra reload.
                    handler.removeMessages(MSG_REFRESH_COUNTDOWN);
                    // 延时一秒再关闭
                    handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1000);
                }
            }
        };

        timer.schedule(timerTask, 500, 1000);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The countdown stops while the screen is paused. In this class it starts again only when
     * showOrderDetail runs on a later load.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopCountdown();
    }

    /**
     * Can be called repeatedly, because fields that are already null are skipped. It also runs
     * inside the timer's own task, which Timer.cancel allows, and any exception thrown here is
     * discarded.
     */
    public void stopCountdown() {
        try {
            if (null != timer) {
                timer.cancel();
                timer.purge();
                timer = null;
            }

            if (null != timerTask) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Static, with a weak reference, so queued countdown messages do not keep a destroyed activity
     * in memory. Once the activity has been collected, messages are ignored.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<OTCOrderDetailsActivity> activityRef;

        public ActivityHandler(OTCOrderDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OTCOrderDetailsActivity activity = activityRef.get();

            if (null != activity) {
                if (msg.what == MSG_REFRESH_COUNTDOWN) { // 更新倒数
                    activity.updateCountdownText(activity.remainingSeconds);
                } else if (msg.what == MSG_DISMISS_DIALOG) {// 关闭dialog
                    // Dismisses the dialog only while it is showing and the activity is not
                    // finishing. It then reloads in any case, to pick up the status after the
                    // deadline.
                    if (null != activity.confirmPayDialog && activity.confirmPayDialog.isShowing()) {
                        if (!activity.isFinishing()) {
                            activity.confirmPayDialog.dismiss();
                        }
                    }
                    // 刷新订单详情
                    activity.loadOrderDetail(activity.orderId);
                }
            }
        }
    }

    /**
     * Reached from the payment picker and from the default choice made in showOrderDetail. It
     * updates the selection, the id sent with confirm-pay, the adapter's type and items, the
     * title, the warm tip and the icon. selectedPayment is assigned first because the icon load
     * reads it from the field.
     */
    @Override
    public void onPaymentMethodSelected(com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao.PaymentsDao payment) {
        selectedPayment = payment;
        messageAdapter.setPaymentType(payment.getType()); // 设置交易方式
        mPaymentMethods.setText(payment.getTitle());
        mWarmTip.setText(getString(R.string.otc_order_hint, payment.getTitle()));
        paymentId = payment.getId();
        messageAdapter.setItems(payment.getItems(), payment.getId());
        com.bumptech.glide.l.a(this).a(selectedPayment.getIcon()).f().a(com.bumptech.glide.d.b.c_2.SOURCE).a(mPaymentMethodsIcon);
    }


    // 获得拨号权限后获取对方电话
    @d.a.c_2(a = Manifest.permission.CALL_PHONE)
    @d.a.d_2(a = Manifest.permission.CALL_PHONE)
    @d.a.e_2(a = Manifest.permission.CALL_PHONE)
    public void callPhoneWithPermission() {
        dialPhone();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window does not outlive the activity.
        if (confirmPayDialog != null) {
            confirmPayDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Asks the server for the counterpart's number on every call and shows it in a call-or-cancel
     * dialog. A failed request or an empty number shows the server message instead.
     */
    public void dialPhone() {
        GetOTCOrderPhoneTask.execute(orderId, new OnTaskFinishedListener<GetOTCOrderPhoneTask.Phone>() {
            @Override
            public void onTaskFinished(int resultCode, String message, final GetOTCOrderPhoneTask.Phone phoneInfo) {
                if (Result.isSuccess(resultCode) && phoneInfo != null && !UiUtils.isEmpty(phoneInfo.phone)) {
                    BKDialogManager.showDialog(OTCOrderDetailsActivity.this, "", phoneInfo.phone,
                            new String[]{getResources().getString(R.string.otc_call), getResources().getString(R.string.cancel)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_CALL places the call directly and needs CALL_PHONE
                                    // granted; callPhoneWithPermission also runs when it is denied,
                                    // and then the dialer opens with the number filled in.
                                    Intent intent = new Intent(PermissionUtils.hasSelfPermissions(OTCOrderDetailsActivity.this, Manifest.permission.CALL_PHONE) ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + phoneInfo.phone));
                                    startActivity(intent);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }});
                } else {
                    UiUtils.showToast(OTCOrderDetailsActivity.this, message);
                }
            }
        }, null);
    }

    @Override
    protected void onResume() {
        // Logged on every resume, so returning to the screen counts as another page view.
        super.onResume();
        Analytics.logPage(this, Analytics.OTC_ORDER_DETAIL_PAGE, this.getClass().getSimpleName());
    }
}
