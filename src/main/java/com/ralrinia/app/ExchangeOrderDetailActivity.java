/*
 * Shows one exchange order, identified by the id and coin extras, and runs its payment, cancel,
 * release, urge, arbitration and rating actions. loadOrderDetail runs on every onResume. It
 * fetches the detail, fills the views, rebuilds the payment-method Spinner and reveals the group
 * of buttons for the current phase and the user's role. Actions that need the security password
 * start a password screen for a result. onActivityResult then matches the request code and runs
 * the corresponding task, and most of those tasks reload the detail on success. Fields filled
 * during loading or selection, such as orderTotal, orderRemark, sellerId, currencyCode,
 * estimatedFee and pendingPaymentId, carry values into those later result callbacks.
 */
package com.ralrinia.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.VerifyCodeActivity;
import com.ralrinia.app.customview.ListViewInScrollView;
import com.ralrinia.app.customview.PaymentInfoListAdaptor;
import com.ralrinia.app.customview.RedDotButton;
import com.ralrinia.app.customview.RedDotIconTextView;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.api.ApiClient;
import com.ralrinia.app.protocol.btckan.ChatRequestTask;
import com.ralrinia.app.protocol.btckan.ExchangeApplyArbitrationTask;
import com.ralrinia.app.protocol.btckan.ExchangeCancelOrderTask;
import com.ralrinia.app.protocol.btckan.ExchangeOrderDetailTask;
import com.ralrinia.app.protocol.btckan.ExchangePaidOrderTask;
import com.ralrinia.app.protocol.btckan.ExchangeReleaseOrderTask;
import com.ralrinia.app.protocol.btckan.ExchangeUrgeToReleaseTask;
import com.ralrinia.app.protocol.btckan.TransferApplyCommonTask;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangePaymentMethodDao;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeOrderPhase;
import com.ralrinia.app.protocol.btckan.common.model.PaymentMethod;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.BtckanIcons;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeOrderDetailActivity extends BaseActivity {
    /* 请求码 */
    private static int REQUEST_CANCEL_ORDER = 1;
    /**
     * onActivityResult tells the flows apart only by these codes, so each value must stay
     * distinct. Both cancel buttons share REQUEST_CANCEL_ORDER and therefore run the same cancel
     * task.
     */
    private static int REQUEST_PAY_PASSWORD = 2;
    private static int REQUEST_RELEASE_PASSWORD = 3;
    private static int REQUEST_TRANSFER_PASSWORD = 4;
    private static int REQUEST_VERIFY_CODE = 5;
    private static int REQUEST_BIND_PHONE = 6;

    /**
     * orderId and coinType come from the launching intent and are passed to every task.
     * orderDetail stays null until the first successful load, which is why several handlers check
     * it first.
     */
    private String orderId;
    private String coinType;
    private ExchangeOrderDetailTask.ExchangeOrderDetail orderDetail;

    /**
     * When present, titleName replaces both the toolbar title and the unit shown after the amount.
     */
    private String titleName;

    /**
     * Set only by showPhaseGroup when the server allows cancelling. The confirm dialogs in
     * onCancelClick and onUnreleaseCancelClick show it as their message.
     */
    private String cancelTip;

    @Bind(R.id.price) IconTextView mPrice;
    @Bind(R.id.amount) IconTextView mAmount;
    @Bind(R.id.vip_flag) IconTextView mVipFlag;
    @Bind(R.id.total) IconTextView mTotal;
    @Bind(R.id.expired_time) TextView mExpiredTime;
    @Bind(R.id.peer_name) TextView mPeerName;
    @Bind(R.id.peer_id) TextView mPeerId;
    @Bind(R.id.comment) RedDotIconTextView mComment;
    @Bind(R.id.telephone) IconTextView mTelephone;
    @Bind(R.id.rate_number) TextView mRateNumber;
    @Bind(R.id.ad) TextView mAd;
    @Bind(R.id.payment_methods) Spinner mPaymentMethods;
    @Bind(R.id.order_count) TextView mOrderCount;
    @Bind(R.id.peer_title) TextView mPeerTitle;
    @Bind(R.id.fee_layout) LinearLayout mFeeLayout;
    @Bind(R.id.fee) IconTextView mFee;
    /**
     * Shows a red dot while the order has arbitration messages, as set by loadOrderDetail.
     */
    @Bind(R.id.view_arbitrate) RedDotButton mViewArbitrate;

    /* 各阶段的视图 代表了状态 */
    @Bind(R.id.buyer_unpaid_group) LinearLayout mBuyerUnpaidGroup;      /* 买家-待支付 */
    @Bind(R.id.seller_unpaid_group) LinearLayout mSellerUnpaidGroup;    /* 卖家-待支付 */
    @Bind(R.id.buyer_unreleased_group) LinearLayout mBuyerUnreleasedGroup;      /* 买家-待释放 */
    @Bind(R.id.seller_unreleased_group) LinearLayout mSellerUnreleasedGroup;    /* 卖家-待释放 */
    /**
     * Shown only for the FINISHED phase. mArbitratingGroup below is shown only for ARBITRATING.
     */
    @Bind(R.id.finished_group) LinearLayout mFinishedGroup;

    @Bind(R.id.arbitrating_group) LinearLayout mArbitratingGroup;

    @Bind(R.id.payment_remark_hint) TextView mRemarkHint;

    /**
     * Sets up the screen but does not fetch the order, because onResume runs after onCreate and
     * performs the first load. The toolbar title is decided in three steps, and each later step
     * overrides the earlier one: the default title, then a coin-specific title for coin "1" or
     * "3", then titleName plus the default title. For example, coin "3" with name "X" ends up
     * showing "X" followed by the default title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_order_detail);
        // Must follow setContentView, because the generated binder looks up views in the layout
        // that has just been inflated.
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("id");
        coinType = getIntent().getStringExtra("coin");
        titleName = getIntent().getStringExtra("name");
        UiUtils.setupToolbar(this, R.string.title_activity_exchange_order_detail, true);
        if (!UiUtils.isEmpty(coinType)) {
            switch (coinType) {
                case "1":
                    UiUtils.setToolbarTitle(this, getString(R.string.title_activity_exchange_order_detail_btc));
                    break;
                case "3":
                    UiUtils.setToolbarTitle(this, getString(R.string.title_activity_exchange_order_detail_bcc));
                    break;
                default:
                    break;
            }
        }
        if (!UiUtils.isEmpty(titleName)) {
            UiUtils.setToolbarTitle(this, titleName + getString(R.string.title_activity_exchange_order_detail));
        }
        UiUtils.setIconText(mComment, BtckanIcons.bk_comment_circle, getString(R.string.exchange_message));
        UiUtils.setIconText(mTelephone, BtckanIcons.otc_phone, getString(R.string.telephone));
    }

    @OnClick(R.id.comment)
    public void onCommentClick() {
        // Does nothing until a load has succeeded, because the chat needs the peer id from
        // orderDetail. When the chat flow reports it has finished, this activity is closed too.
        if (orderDetail != null) {
            UiUtils.startChat(this,
                    ChatRequestTask.PURPOSE_EXCHANGE_ORDER_MESSAGE,
                    orderDetail.getPeerId(),
                    coinType,
                    orderId,
                    new UiUtils.ChatCallback() {
                        @Override
                        public void onFinish() {
                            ExchangeOrderDetailActivity.this.finish();
                        }
                    });

        }
    }

    @OnClick(R.id.telephone)
    public void onTelephoneClick(View view) {
        // The tag is the peer telephone that loadOrderDetail stored on this view. ACTION_DIAL only
        // opens the dialer with the number filled in and does not place the call.
        Uri uri = Uri.parse("tel:" + view.getTag());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * Shared by the payment description rows. The text is passed through UiUtils.cleanText before
     * it goes to the clipboard.
     */
    private PaymentInfoListAdaptor.onItemClickListener copyListener = new PaymentInfoListAdaptor.onItemClickListener() {
        @Override
        public void onItemCopyClick(String content) {
            UiUtils.copyToClipboard(UiUtils.cleanText(content));
            UiUtils.showToast(ExchangeOrderDetailActivity.this, R.string.msg_have_copy_to_clipboard);
        }
    };

    @Bind(R.id.tip_text) TextView mTipText;
    @Bind(R.id.tip_info) TextView mTipInfo;
    @Bind(R.id.bk_wallet_tip) LinearLayout mBkWalletTip;
    @Bind(R.id.bk_wallet) LinearLayout mBkWallet;
    @Bind(R.id.paid) Button mPaid;
    @Bind(R.id.paid_now) Button mPaidNow;
    @Bind(R.id.wallet_balance) TextView mWalletBalance;
    @Bind(R.id.select_layout) RelativeLayout mSelectLayout;
    /**
     * Set only while loading an order whose currency matches the coin name for "1". It is used for
     * the wallet transfer request, for the symbol lookup in onPaidNowClick and for building the
     * Transfer.
     */
    private String currencyCode;
    /**
     * Keeps the password from the transfer password result, so that a later verification code can
     * be submitted without asking for the password again.
     */
    private String securityPassword;
    /**
     * sellerId comes from the loaded detail and is sent with every transfer payment.
     */
    private String sellerId;
    private String pendingAmount;
    /**
     * The order's remark. It is sent as the transfer remark, and onPaidNowClick and
     * submitTransferPayment both stop when it is empty.
     */
    private String orderRemark ;
    /**
     * Filled from the wallet transfer-apply response. showTransferConfirmDialog parses it as a
     * decimal to decide whether to show the fee hint.
     */
    private String estimatedFee;

    /**
     * Dispatches on the selected item's id. "-1" is the placeholder and hides the manual-transfer
     * instructions. "-2" opens the payment editor. "-3" is the wallet item, which fetches the
     * balance and the fee. Any other id is a real payment method: it shows that method's
     * description rows, the total, the remark and an optional open-link button.
     */
    @OnItemSelected(R.id.payment_methods)
    public void onPaymentSelected() {
        selectedPayment = (PaymentMethod)mPaymentMethods.getSelectedItem();
        // The "-1" item is the entry that setupPaymentMethods inserts at index 0, so this branch
        // also runs for the Spinner's default selection.
        if (selectedPayment.getId().equals("-1")) {
            mTotalBalance.setText("");
            mTotalLabel.setVisibility(View.GONE);
            mTotalDivider.setVisibility(View.GONE);
            mRemarkLabel.setVisibility(View.GONE);
            mPaymentList.setVisibility(View.GONE);
            mInfoLabel.setVisibility(View.GONE);
            mInfoDivider.setVisibility(View.GONE);
        }
        else if (selectedPayment.getId().equals("-2")) {
            // "-2" exists only in the seller's list. It opens the editor for the order's currency,
            // and the editor does nothing before the detail has loaded.
            if (orderDetail != null) {
                ExchangePaymentEditorActivity.start(this,
                        orderDetail.getCurrency().getCurrencyCode(),
                        null, "");
            }
        }
        else if (selectedPayment.getId().equals("-3")) {
            // "-3" is the single item added by selectBitkanWallet. The request uses the orderTotal
            // field set during loading and fills in the wallet balance and estimatedFee.
            mBkWallet.setVisibility(View.VISIBLE);
            TransferApplyCommonTask.execute(currencyCode, orderTotal, "", null, null, 0, new OnTaskFinishedListener() {
                public void onTaskFinished(int code, String msg, Object result) {
                    handleTransferApply(code, msg, (TransferApplyCommonTask.TransferApplyDao)result);
                }
                public void handleTransferApply(int code, String msg, TransferApplyCommonTask.TransferApplyDao result) {
                    if (Result.isFail(code)) {
                        UiUtils.showToast(ExchangeOrderDetailActivity.this, msg);
                    }
                    else {
                        if (result != null) {
                            mWalletBalance.setText(result.getBalance());
                            estimatedFee = result.getEstFee();
                            // A possibility of 0 shows the wallet tip. Any other value hides it.
                            if (result.getPossibility() == 0) {
                                mBkWalletTip.setVisibility(View.VISIBLE);
                                mTipInfo.setText(getString(R.string.bitkan_wallet_tip));
                            }
                            else {
                                mBkWalletTip.setVisibility(View.GONE);
                            }
                            // Swaps the ordinary paid button for mPaidNow, so payment then goes
                            // through onPaidNowClick and the transfer path instead of onPaidClick.
                            mPaid.setVisibility(View.GONE);
                            mPaidNow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, this);
        }
        else {
            // This local shadows the orderTotal field and is empty when no detail has been loaded
            // yet.
            String orderTotal = orderDetail == null ? "" : orderDetail.getTotal();
            // A new adapter is built on every selection and receives the shared copyListener, so
            // copying works on each rebuilt list.
            PaymentInfoListAdaptor adapter = new PaymentInfoListAdaptor(this);
            adapter.updateList(this.selectedPayment.getDescription().items);
            mPaymentList.setAdapter(adapter);
            mInfoLabel.setVisibility(View.VISIBLE);
            mInfoDivider.setVisibility(View.VISIBLE);
            mTotalLabel.setVisibility(View.VISIBLE);
            mTotalDivider.setVisibility(View.VISIBLE);
            mRemarkLabel.setVisibility(View.VISIBLE);
            adapter.addItemClickListener(this.copyListener);
            mTotalBalance.setText(orderTotal);
            mTotalBalance.setVisibility(View.VISIBLE);
            mCopyTotal.setVisibility(View.VISIBLE);
            mRemarkHint.setVisibility(View.VISIBLE);
            mRemark.setVisibility(View.VISIBLE);
            mRemark.setText(this.selectedPayment.getRemark());
            mPaymentList.setVisibility(View.VISIBLE);
            mCopyRemark.setVisibility(View.VISIBLE);
            /* 买家待支付时显示支付方式的跳转按钮 */
            if (!UiUtils.isEmpty(selectedPayment.getOpenLinkTitle()) &&
                    orderDetail != null && orderDetail.userIsBuyer() && orderDetail.getPhase().equals(ExchangeOrderPhase.UNPAID)) {
                // The tag carries the link that onOpenLinkButtonClick reads back. The button only
                // appears for a buyer whose order is still UNPAID.
                mOpenLink.setText(selectedPayment.getOpenLinkTitle());
                mOpenLink.setTag(selectedPayment.getOpenLinkLink());
                mOpenLink.setVisibility(View.VISIBLE);
            }
            else {
                mOpenLink.setVisibility(View.GONE);
            }
        }
    }


    @OnClick(R.id.open_link)
    public void onOpenLinkButtonClick(View view) {
        // Besides opening the link, this copies the raw order total, so the amount can be pasted
        // inside the app that the link opens.
        String link = (String)view.getTag();
        if (!UiUtils.isEmpty(link)) {
            UiUtils.openUrl(this, link);
            /* 复制金额到剪切板 */
            UiUtils.copyToClipboard(orderDetail == null ? "" : orderDetail.getTotal());
            UiUtils.showToast(this, R.string.msg_amount_copy_to_clipboard, Toast.LENGTH_LONG);
        }
    }
    /**
     * The order total without a currency symbol, copied from the detail on each load. It is used
     * for the wallet transfer request, the transfer confirm dialog and transfer payments.
     */
    private String orderTotal;
    /* 支付方式 */
    private PaymentMethod selectedPayment;
    @Bind(R.id.total_balance) TextView mTotalBalance;
    @Bind(R.id.copy_total) TextView mCopyTotal;
    @Bind(R.id.remark) TextView mRemark;
    @Bind(R.id.copy_remark) TextView mCopyRemark;
    @Bind(R.id.history) LinearLayout mHistory;
    @Bind(R.id.status) TextView mStatus;

    @Bind(R.id.open_link) Button mOpenLink;

    @Bind(R.id.payment_info_list) ListViewInScrollView mPaymentList;

    /**
     * loadOrderDetail numbers these steps 1 for info, 2 for total and 3 for remark.
     */
    @Bind(R.id.total_step) TextView mTotalStep;
    @Bind(R.id.remark_step) TextView mRemarkStep;
    @Bind(R.id.total_label) LinearLayout mTotalLabel;
    @Bind(R.id.remark_label) LinearLayout mRemarkLabel;
    @Bind(R.id.total_divider) View mTotalDivider;
    @Bind(R.id.info_step) TextView mInfoStep;
    @Bind(R.id.info_label) LinearLayout mInfoLabel;
    @Bind(R.id.info_divider) View mInfoDivider;

    @OnClick(R.id.copy_total)
    public void onCopyTotalClick() {
        // Copies the bare total, whereas mTotal shows the currency symbol in front of it.
        UiUtils.copyToClipboard(orderDetail == null ? "" : orderDetail.getTotal());
        UiUtils.showToast(this, R.string.msg_have_copy_to_clipboard);
    }

    @OnClick(R.id.copy_remark)
    public void onCopyRemarkClick() {
        // Copies the remark as currently displayed, cleaned and inserted into the exchange remark
        // format string, rather than the raw orderRemark field.
        String remark = UiUtils.cleanText(mRemark.getText().toString());
        UiUtils.copyToClipboard(String.format(getString(R.string.fmt_exchange_copy_remark), remark));
        UiUtils.showToast(this, R.string.msg_have_copy_to_clipboard);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CANCEL_ORDER && resultCode == RESULT_OK && data != null) {
            String password = data.getStringExtra("password");
            // Cancels the order with the entered password. On success it reloads, so the phase
            // groups and buttons reflect the cancelled order.
            ExchangeCancelOrderTask.execute(orderId, null, null, password, coinType, new OnTaskFinishedListener() {
                public void onTaskFinished(int code, String msg, Object result) {
                    handleCancelResult(code, msg, (Void) result);
                }

                public void handleCancelResult(int code, String msg, Void result) {
                    if (Result.isFail(code)) {
                        UiUtils.showToast(ExchangeOrderDetailActivity.this, msg);
                    }
                    else {
                        UiUtils.showToast(ExchangeOrderDetailActivity.this, R.string.msg_success);
                        loadOrderDetail();
                    }
                }
            }, this);
        }

        if (requestCode == REQUEST_PAY_PASSWORD && resultCode == RESULT_OK && data != null) {
            String password = data.getStringExtra("password");

            // Without a method recorded by onPaidClick there is nothing to mark as paid, so the
            // password is dropped without calling the task.
            if (pendingPaymentId == null) {return;}
            ExchangePaidOrderTask.execute(orderId, pendingPaymentId, password,  coinType, null, "", "",
                    new OnTaskFinishedListener() {
                        public void onTaskFinished(int code, String msg, Object result) {
                            handlePaidResult(code, msg, (Void) result);
                        }

                        public void handlePaidResult(int code, String msg, Void result) {
                            if (Result.isFail(code)) {
                                UiUtils.showToast(ExchangeOrderDetailActivity.this, msg);
                            }
                            else {
                                UiUtils.showAlertDialog(ExchangeOrderDetailActivity.this,
                                        getString(R.string.msg_exchange_paid_success_hint),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                loadOrderDetail();
                                            }
                                        });
                            }
                        }
                    }, this);
            // Cleared right after the task starts, so a later password result cannot reuse this
            // method.
            pendingPaymentId = null;
        }
        // Comes back from the verification code screen and re-submits the transfer. It uses the
        // values kept in fields plus the entered code; submitTransferPayment returns silently if
        // any of them is empty.
        if (requestCode == REQUEST_VERIFY_CODE && resultCode == RESULT_OK && data != null) {
            submitTransferPayment(currencyCode, orderTotal, orderRemark, securityPassword,
                    data.getStringExtra("code"), sellerId);
        }
        if (requestCode == REQUEST_RELEASE_PASSWORD && resultCode == RESULT_OK && data != null) {
            String password = data.getStringExtra("password");
            ExchangeReleaseOrderTask.execute(orderId, orderDetail.getPreAuthId(), password, coinType, new OnTaskFinishedListener() {
                public void onTaskFinished(int code, String msg, Object result) {
                    handleReleaseResult(code, msg, (Void) result);
                }

                public void handleReleaseResult(int code, String msg, Void result) {
                    if (Result.isFail(code)) {
                        UiUtils.showToast(ExchangeOrderDetailActivity.this, msg);
                    }
                    else {
                        UiUtils.showToast(ExchangeOrderDetailActivity.this, R.string.msg_success);
                        loadOrderDetail();
                    }
                }
            }, this);
        }

        // Wallet payment: the password is kept in securityPassword for a possible
        // verification-code retry. The Transfer is built from currencyCode, orderTotal and
        // orderRemark and is sent with an empty payment id and sellerId.
        if (requestCode == REQUEST_TRANSFER_PASSWORD && resultCode == RESULT_OK && data != null) {
            String password = data.getStringExtra("password");
            securityPassword = password;
            Transfer transfer = new Transfer(currencyCode, orderTotal, orderRemark, null);
            ExchangePaidOrderTask.execute(orderId, "", password,  coinType, transfer, sellerId, "",
                    new OnTaskFinishedListener() {
                        public void onTaskFinished(int code, String msg, Object result) {
                            handleTransferResult(code, msg, (Void) result);
                        }

                        public void handleTransferResult(int code, String msg, Void result) {
                            // These two checks run independently of the fail/success check below,
                            // so one response can both open a screen and show a toast. A
                            // verification code comes back through REQUEST_VERIFY_CODE, but
                            // onActivityResult has no branch for REQUEST_BIND_PHONE. Returning
                            // from that screen only triggers the onResume reload.
                            if (Result.isNeedBindPhone(code)) {
                                // 需要绑定手机
                                BindPhoneActivity.startActivityForResultFromActivity(ExchangeOrderDetailActivity.this, REQUEST_BIND_PHONE);
                            }
                            if (Result.isNeedVerifyCode(code)) {
                                // 需要验证码
                                VerifyCodeActivity.startActivityForResultFromActivity(ExchangeOrderDetailActivity.this, REQUEST_VERIFY_CODE);
                            }
                            if (Result.isFail(code)) {
                                UiUtils.showToast(ExchangeOrderDetailActivity.this, msg);
                            }
                            else if (Result.isSuccess(code)) {
                                UiUtils.showAlertDialog(ExchangeOrderDetailActivity.this,
                                        getString(R.string.msg_exchange_paid_success_hint),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                loadOrderDetail();
                                            }
                                        });
                            }
                        }
                    }, this);
        }
    }

    private void loadOrderDetail() {
        // The fetch is asynchronous. On failure only a toast appears and all views keep their
        // previous content. On success the detail becomes the shared state, and every view and
        // cached field is refreshed from it.
        ExchangeOrderDetailTask.execute(orderId, coinType,  new OnTaskFinishedListener() {
            public void onTaskFinished(int code, String msg, Object result) {
                handleDetail(code, msg, (ExchangeOrderDetailTask.ExchangeOrderDetail) result);
            }
            public void handleDetail(int code, String msg, ExchangeOrderDetailTask.ExchangeOrderDetail result) {
                if (Result.isFail(code)) {
                    UiUtils.showToast(ExchangeOrderDetailActivity.this, msg);
                }
                else {
                    orderDetail = result;
                    mPrice.setText(result.getCurrency().getSymbol() + " " + result.getUnitPrice());
                    // Only coin types "1" and "3" get the coin name as the amount unit. A
                    // non-empty titleName then overrides it. Any other coin without a name shows
                    // the amount with no unit.
                    if ("1".equals(coinType)){
                        mAmount.setText(result.getAmount() +" "+ApiClient.getInstance().getCoinName(coinType));
                    }else if("3".equals(coinType)){
                        mAmount.setText(result.getAmount() +" "+ApiClient.getInstance().getCoinName(coinType));
                    }
                    if (!UiUtils.isEmpty(titleName)){
                        mAmount.setText(result.getAmount() + " " + titleName);
                    }
                    mTotal.setText(result.getCurrency().getSymbol() + " " + result.getTotal());
                    // The total and the seller id are cached for the payment and transfer flows
                    // that run after password or verification results.
                    orderTotal = result.getTotal();
                    mStatus.setText(result.getStatus());
                    sellerId = result.getSellerId();

                    // The VIP flag is changed only for certified traders. For other peers it keeps
                    // whatever visibility it had before.
                    if (result.isPeerTrader()) {
                        mPeerTitle.setText(R.string.exchange_certificate_trader);
                        if(result.isPeerVipTrader()){
                            mVipFlag.setVisibility(View.VISIBLE);
                        }else{
                            mVipFlag.setVisibility(View.INVISIBLE);
                        }
                    }
                    else {
                        mPeerTitle.setText(R.string.exchange_peer_info);
                    }
                    mPeerName.setText(result.getPeerName());
                    mPeerId.setText("(" + result.getPeerId() + ")");
                    // Without rating data, both the rate and the order count are made invisible
                    // rather than gone, so the layout keeps its space.
                    if (!result.isPeerRatingAvailable()) {
                        mRateNumber.setVisibility(View.INVISIBLE);
                        mOrderCount.setVisibility(View.INVISIBLE);
                    }
                    else {
                        mRateNumber.setVisibility(View.VISIBLE);
                        mRateNumber.setText(AmountFormatter.formatRating(result.getPeerRate()));
                        mOrderCount.setText(String.format(getString(R.string.exchange_seller_order_count), result.getPeerOrderCount()));
                    }
                    // The tags set here are read by the click handlers. onTelephoneClick uses the
                    // telephone tag.
                    mComment.setTag(result.getId());
                    mTelephone.setTag(result.getPeerTelephone());
                    updateExpiredTime(result);

                    // 广告
                    if (UiUtils.isEmpty(result.getAdText())) {
                        mAd.setVisibility(View.GONE);
                    }
                    else {
                        mAd.setText(result.getAdText());
                        mAd.setVisibility(View.VISIBLE);
                    }


                    // 转账信息
                    mTotalBalance.setText(result.getTotal());
                    // 数字
                    mInfoStep.setText("1");
                    mTotalStep.setText("2");
                    mRemarkStep.setText("3");
                    // orderRemark is refreshed on every load and later becomes the transfer
                    // remark.
                    orderRemark = result.getRemark();
                    // When the currency code equals the coin name that ApiClient gives for "1",
                    // payment goes through the wallet. The manual-transfer instruction views are
                    // all hidden, and the buyer's Spinner holds only the wallet item, which
                    // selectBitkanWallet chooses.
                    if (result.getCurrency().getCurrencyCode().equals(ApiClient.getInstance().getCoinName("1"))) {
                        // 比特币
                        currencyCode = ApiClient.getInstance().getCoinId(result.getCurrency().getCurrencyCode());
                        if (result.userIsBuyer()) {
                            // 买家显示可用金额余额
                            selectBitkanWallet();
                            // The Spinner is disabled so the buyer cannot leave the wallet item,
                            // which onPaymentSelected handles by requesting the balance.
                            mPaymentMethods.setEnabled(false);
                        }
                        else if(result.userIsSeller()) {
                            // 卖家不需要显示
                            mSelectLayout.setVisibility(View.GONE);
                        }
                        mTotalBalance.setVisibility(View.GONE);
                        mRemarkHint.setVisibility(View.GONE);
                        mRemark.setVisibility(View.GONE);
                        mCopyTotal.setVisibility(View.GONE);
                        mCopyRemark.setVisibility(View.GONE);
                        mPaymentList.setVisibility(View.GONE);
                        mInfoLabel.setVisibility(View.GONE);
                        mInfoDivider.setVisibility(View.GONE);
                        mRemarkLabel.setVisibility(View.GONE);
                        mTotalLabel.setVisibility(View.GONE);
                        mTotalDivider.setVisibility(View.GONE);
                    }
                    else {

                        // A buyer in an unpaid order gets the full set of instructions and an
                        // enabled Spinner. It starts at the "-1" placeholder unless a real method
                        // was selected before.
                        if (result.getPhase().equals(ExchangeOrderPhase.UNPAID) && result.userIsBuyer()) {
                            mPaymentMethods.setEnabled(true);
                            mTotalLabel.setVisibility(View.VISIBLE);
                            mTotalDivider.setVisibility(View.VISIBLE);
                            mTotalBalance.setVisibility(View.VISIBLE);
                            mCopyTotal.setVisibility(View.VISIBLE);
                            mRemarkHint.setVisibility(View.VISIBLE);
                            mRemark.setVisibility(View.VISIBLE);
                            mCopyRemark.setVisibility(View.VISIBLE);
                            mPaymentList.setVisibility(View.VISIBLE);
                            mInfoLabel.setVisibility(View.VISIBLE);
                            mInfoDivider.setVisibility(View.VISIBLE);

                            setupPaymentMethods(result);
                        }
                        else if (result.getPhase().equals(ExchangeOrderPhase.UNPAID) && result.userIsSeller()) {
                            // A seller in an unpaid order sees their own methods plus the add
                            // entry, while the transfer instructions stay hidden.
                            setupPaymentMethods(result);
                            mPaymentMethods.setEnabled(true);
                            mTotalBalance.setVisibility(View.INVISIBLE);
                            mRemarkHint.setVisibility(View.INVISIBLE);
                            mRemark.setVisibility(View.INVISIBLE);
                            mCopyTotal.setVisibility(View.INVISIBLE);
                            mCopyRemark.setVisibility(View.INVISIBLE);
                            mPaymentList.setVisibility(View.GONE);
                            mInfoLabel.setVisibility(View.GONE);
                            mInfoDivider.setVisibility(View.GONE);
                            mRemarkLabel.setVisibility(View.GONE);
                            mTotalLabel.setVisibility(View.GONE);
                            mTotalDivider.setVisibility(View.GONE);
                        }
                        else {
                            // In any other phase or role, the Spinner is locked to the method
                            // recorded on the order and the remark block is hidden.
                            selectCurrentPaymentMethod(result);
                            mPaymentMethods.setEnabled(false);
                            mRemarkHint.setVisibility(View.INVISIBLE);
                            mRemark.setVisibility(View.INVISIBLE);
                            mCopyRemark.setVisibility(View.INVISIBLE);
                            mRemarkLabel.setVisibility(View.GONE);
                        }
                    }

                    // 手续费
                    if (!UiUtils.isEmpty(result.getFee())) {
                        // The fee is shown in the order's currency code. When the fee is empty,
                        // the whole fee row disappears.
                        mFeeLayout.setVisibility(View.VISIBLE);
                        mFee.setText(result.getFee() + " " + result.getCurrency().getCurrencyCode());
                    }
                    else {
                        mFeeLayout.setVisibility(View.GONE);
                    }
                    mViewArbitrate.setTipOn(result.getArbitrationMessageCount() > 0);

                    // The history is rebuilt from scratch on every load. The order id row comes
                    // first, followed by one "desc: time" row per entry, each with a 6dp top
                    // margin. Rows use zero height with weight 1 inside the container.
                    mHistory.removeAllViews();
                    TextView txt = new TextView(ExchangeOrderDetailActivity.this);
                    txt.setTextAppearance(ExchangeOrderDetailActivity.this, R.style.textSmall_note);
                    txt.setText(String.format(getString(R.string.exchange_order_id), result.getId()));
                    LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
                    txt.setLayoutParams(detailParams);
                    mHistory.addView(txt);
                    for (ExchangeOrderDetailTask.ExchangeOrderDetail.History item : result.getHistory()) {
                        txt = new TextView(ExchangeOrderDetailActivity.this);
                        txt.setTextAppearance(ExchangeOrderDetailActivity.this, R.style.textSmall_note);
                        txt.setText(item.getDesc() + ": " + item.getTime());
                        detailParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
                        detailParams.setMargins(0, UiUtils.dpToPx(6), 0, 0);
                        txt.setLayoutParams(detailParams);
                        mHistory.addView(txt);
                    }

                    // Runs last, so cancelTip and the visible action group follow this response.
                    showPhaseGroup(result);
                }
            }
        }, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here handles both the first display and the return from chat, editor, rating,
        // arbitration or password screens, so the screen always shows the current phase.
        loadOrderDetail();
    }

    /**
     * A countdown is shown only to the party who must act next: the buyer while UNPAID, the seller
     * while UNRELEASED. A null from formatRemainingTime means the deadline has passed and selects
     * the matching "expired" text.
     */
    private void updateExpiredTime(ExchangeOrderDetailTask.ExchangeOrderDetail detail) {
        if (detail.getPhase() == ExchangeOrderPhase.UNPAID && detail.userIsBuyer()) {
            mExpiredTime.setVisibility(View.VISIBLE);
            String result = UiUtils.formatRemainingTime(detail.getPayExpiredDate());
            if (result == null) {
                mExpiredTime.setText(R.string.exchange_order_paid_expired);
            }
            else {
                mExpiredTime.setText(String.format(getString(R.string.exchange_order_expired_data),
                        result));
            }
        }
        else if (detail.getPhase() == ExchangeOrderPhase.UNRELEASED && detail.userIsSeller()) {
            mExpiredTime.setVisibility(View.VISIBLE);
            String result = UiUtils.formatRemainingTime(detail.getReleaseExpiredDate());
            if (result == null) {
                mExpiredTime.setText(R.string.exchange_order_release_expired);
            }
            else {
                mExpiredTime.setText(String.format(getString(R.string.exchange_order_expired_data),
                        result));
            }
        }
        else {
            mExpiredTime.setVisibility(View.INVISIBLE);
        }
    }

    private void selectCurrentPaymentMethod(ExchangeOrderDetailTask.ExchangeOrderDetail detail) {
        List<PaymentMethod> paymentMethods = detail.getPaymentMethods();
        String selectPaymentId = detail.getSelectedPaymentId();

        // Returns without touching the Spinner when the order records no selected method or lists
        // no methods. If the id is not found, index 0 is selected.
        if (UiUtils.isEmpty(selectPaymentId) || paymentMethods.size() <= 0) {return;}
        UiUtils.setSpinnerItems(this, mPaymentMethods, paymentMethods);

        int selectedIndex = 0;
        for (int i = 0; i < mPaymentMethods.getAdapter().getCount(); i++) {
            PaymentMethod paymentMethod = (PaymentMethod)mPaymentMethods.getAdapter().getItem(i);
            if (selectPaymentId.equals(paymentMethod.getId())) {
                selectedIndex = i;
                break;
            }
        }
        mPaymentMethods.setSelection(selectedIndex, false);
    }

    /**
     * Inserts the "-1" placeholder at index 0 of the detail's own list. For a seller it also
     * appends "-2" at the end. For example, a seller with methods A and B gets [placeholder, A, B,
     * add]. A previously selected real method is re-selected by id, so a B chosen earlier lands on
     * index 2. Otherwise index 0 is selected.
     */
    private void setupPaymentMethods(ExchangeOrderDetailTask.ExchangeOrderDetail detail) {
        List<PaymentMethod> paymentMethods = detail.getPaymentMethods();

        if (detail.userIsBuyer()) {
            paymentMethods.add(0, new PaymentMethod("-1", getString(R.string.payment_method_not_selected),
                    new ExchangePaymentMethodDao.DescDao(),
                    "",
                    "",
                    ""));
        }
        else {
            paymentMethods.add(0, new PaymentMethod("-1", getString(R.string.payment_method_my_payments),
                    new ExchangePaymentMethodDao.DescDao(),
                    "",
                    "",
                    ""));
            paymentMethods.add(paymentMethods.size(), new PaymentMethod("-2", getString(R.string.payment_method_add_payments),
                    new ExchangePaymentMethodDao.DescDao(),
                    "",
                    "",
                    ""));
        }

        int selectedIndex = 0;
        UiUtils.setSpinnerItems(this, mPaymentMethods, paymentMethods);
        if (selectedPayment != null && !selectedPayment.getId().equals("-1") && !selectedPayment.getId().equals("-2")) {
            for (int i = 0; i < mPaymentMethods.getAdapter().getCount(); i++) {
                PaymentMethod paymentMethod = (PaymentMethod) mPaymentMethods.getAdapter().getItem(i);
                if (selectedPayment != null && selectedPayment.getId().equals(paymentMethod.getId())) {
                    selectedIndex = i;
                    break;
                }
            }
            mPaymentMethods.setSelection(selectedIndex, false);
        }
        else {
            mPaymentMethods.setSelection(selectedIndex, false);
        }
    }

    private void selectBitkanWallet() {
        List<PaymentMethod> paymentMethods = new ArrayList<>();
        // The wallet list holds only the "-3" item, so index 0 is always that item.
        paymentMethods.add(0, new PaymentMethod("-3", getString(R.string.bitkan_wallet),
                new ExchangePaymentMethodDao.DescDao(),
                "",
                "",
                ""));

        UiUtils.setSpinnerItems(this, mPaymentMethods, paymentMethods);
        int selectedIndex = 0;
        mPaymentMethods.setSelection(selectedIndex, false);
    }

    public void showPhaseGroup(ExchangeOrderDetailTask.ExchangeOrderDetail detail) {
        // All six groups are hidden first, so at most one is visible afterwards. FINISHED and
        // ARBITRATING ignore the role, and any other phase leaves all of them hidden.
        mBuyerUnpaidGroup.setVisibility(View.INVISIBLE);        /* 买家-待支付 */
        mSellerUnpaidGroup.setVisibility(View.INVISIBLE);      /* 卖家-待支付 */
        mBuyerUnreleasedGroup.setVisibility(View.INVISIBLE);      /* 买家-待释放 */
        mSellerUnreleasedGroup.setVisibility(View.INVISIBLE);    /* 卖家-待释放 */
        mFinishedGroup.setVisibility(View.INVISIBLE);
        mArbitratingGroup.setVisibility(View.INVISIBLE);
        switch (detail.getPhase()) {
            case UNPAID:
                if (detail.userIsBuyer()) {
                    mBuyerUnpaidGroup.setVisibility(View.VISIBLE);
                    // A cancel-enable value of 0 hides the cancel button. Otherwise the button is
                    // shown and the server's tip is kept in cancelTip for the confirm dialog.
                    if(detail.getCancelEnable()== 0){
                        mBuyerUnpaidGroup.findViewById(R.id.cancel).setVisibility(View.GONE);
                    }else{
                        mBuyerUnpaidGroup.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                        cancelTip = detail.getCancelTip();
                    }

                }
                else {
                    mSellerUnpaidGroup.setVisibility(View.VISIBLE);
                }
                break;
            case UNRELEASED:
                if (detail.userIsBuyer()) {
                    mBuyerUnreleasedGroup.setVisibility(View.VISIBLE);
                    if(detail.getCancelEnable()== 0){
                        mBuyerUnpaidGroup.findViewById(R.id.cancel).setVisibility(View.GONE);
                    }else{
                        mBuyerUnpaidGroup.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                        cancelTip = detail.getCancelTip();
                    }
                }
                else {
                    mSellerUnreleasedGroup.setVisibility(View.VISIBLE);
                }
                break;
            case FINISHED:
                mFinishedGroup.setVisibility(View.VISIBLE);
                break;
            case ARBITRATING:
                mArbitratingGroup.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.cancel)
    public void onCancelClick() {
        // Opens the password screen only when Misc.setupSecurityPasswordIfNotSet returns true. The
        // result goes to the REQUEST_CANCEL_ORDER branch of onActivityResult.
        UiUtils.showConfirmDialog(this, this.cancelTip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(Misc.setupSecurityPasswordIfNotSet(ExchangeOrderDetailActivity.this, false)) {
                    SecurityPasswordDialog.startActivityForResult(ExchangeOrderDetailActivity.this, REQUEST_CANCEL_ORDER);
                }
            }
        });
    }

    @OnClick(R.id.paid_now)
    public void onPaidNowClick() {
        // The symbol is looked up from currencyCode, which is set only on the wallet path. If the
        // detail, total, remark, estimated fee or symbol is missing, the method returns without
        // any message.
        String symbol = ApiClient.getInstance().getCoinName(currencyCode);
         if(orderDetail!= null) {
            String info = orderDetail.getPeerName() + "(" + orderDetail.getPeerId() + ")";
            if (UiUtils.isEmpty(info) || UiUtils.isEmpty(orderTotal)
                    || UiUtils.isEmpty(orderRemark) || UiUtils.isEmpty(estimatedFee) || UiUtils.isEmpty(symbol)) {
                return;
            }
            showTransferConfirmDialog(info, orderTotal,
                    orderRemark, estimatedFee, symbol);
        }
    }

    /**
     * transferFees must be a decimal string because it is parsed with Double.parseDouble. For
     * example, "0.0005" with symbol S shows the hint as hint_one + "0.0005" + S + hint_two, while
     * "0" hides the hint. OK closes the dialog and asks for the password under
     * REQUEST_TRANSFER_PASSWORD.
     */
    private void showTransferConfirmDialog(String info, String amount, String remark, String transferFees,String currencySymbol) {
        final Dialog dialog = UiUtils.showDialog(this, R.layout.dialog_exchange_transfer_confirm);
        TextView infoView = (TextView)dialog.findViewById(R.id.info);
        infoView.setText(info);
        TextView totalView = (TextView)dialog.findViewById(R.id.amount);
        totalView.setText(amount);
        if(Double.parseDouble(transferFees)>0){
            TextView hintTxt = (TextView)dialog.findViewById(R.id.hint);
            hintTxt.setVisibility(View.VISIBLE);
            hintTxt.setText(getString(R.string.msg_withdraw_hint_one)+transferFees+currencySymbol+getString(R.string.msg_withdraw_hint_two));
        }else{
            TextView hintTxt = (TextView)dialog.findViewById(R.id.hint);
            hintTxt.setVisibility(View.GONE);
        }
        TextView remarkView = (TextView)dialog.findViewById(R.id.remark);
        remarkView.setText(remark);
        // 确认
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                SecurityPasswordDialog.startActivityForResult(ExchangeOrderDetailActivity.this, REQUEST_TRANSFER_PASSWORD, R.string.security_password_dialog_title);
            }
        });
        // 取消
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 支付选取记录
     */
    private String pendingPaymentId;

    @OnClick(R.id.paid)
    public void onPaidClick () {
        final PaymentMethod selected = (PaymentMethod)mPaymentMethods.getSelectedItem();
        // The "-1" placeholder counts as no selection, so the buyer must pick a real method before
        // confirming payment.
        if (selected == null || selected.getId().equals("-1")) {
            UiUtils.showToast(this, R.string.msg_must_select_payment_method);
            return;
        }

        UiUtils.showConfirmDialog(this, getString(R.string.msg_exchange_paid_hint), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (Misc.setupSecurityPasswordIfNotSet(ExchangeOrderDetailActivity.this, false)) {
                    // The id is recorded only when the password screen is actually opened, and the
                    // REQUEST_PAY_PASSWORD branch reads it back.
                    pendingPaymentId = selected.getId();
                    SecurityPasswordDialog.startActivityForResult(ExchangeOrderDetailActivity.this, REQUEST_PAY_PASSWORD);
                }
            }
        });
    }

    /**
     * All three arbitration buttons share this flow. After confirmation the arbitration request is
     * sent, and on success its result is handed to the request-arbitration screen together with
     * the order id and coin type.
     */
    @OnClick({R.id.seller_arbitrate, R.id.buyer_arbitrate, R.id.seller_unpaid_arbitrate})
    public void onArbitrateClick() {
        UiUtils.showConfirmDialog(this, getString(R.string.msg_exchange_request_arbitrate_hint), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ExchangeApplyArbitrationTask.execute(orderId,  coinType, new OnTaskFinishedListener() {
                    public void onTaskFinished(int code, String msg, Object result) {
                        handleArbitrationResult(code, msg, (ExchangeApplyArbitrationTask.ExchangeApplyArbitrationResult) result);
                    }

                    public void handleArbitrationResult(int code,
                                                        String msg,
                                                        ExchangeApplyArbitrationTask.ExchangeApplyArbitrationResult result) {
                        if (Result.isFail(code)) {
                            UiUtils.showToast(ExchangeOrderDetailActivity.this, msg);
                        }
                        else {
                            ExchangeRequestArbitrationActivity.start(ExchangeOrderDetailActivity.this, orderId, result,coinType);
                        }
                    }
                }, ExchangeOrderDetailActivity.this);
            }
        });
    }

    @OnClick(R.id.unreleased_cancel)
    public void onUnreleaseCancelClick() {
        // Shares REQUEST_CANCEL_ORDER with onCancelClick, so an order awaiting release is
        // cancelled by the same task.
        UiUtils.showConfirmDialog(this, this.cancelTip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(Misc.setupSecurityPasswordIfNotSet(ExchangeOrderDetailActivity.this, false)) {
                    SecurityPasswordDialog.startActivityForResult(ExchangeOrderDetailActivity.this, REQUEST_CANCEL_ORDER);
                }
            }
        });
    }

    @OnClick(R.id.urge)
    public void onUrgeClick() {
        // Sends the urge request without a confirm dialog and does not reload the order
        // afterwards.
        ExchangeUrgeToReleaseTask.execute(orderId, coinType, new OnTaskFinishedListener() {
            public void onTaskFinished(int code, String msg, Object result) {
                handleUrgeResult(code, msg, (Void) result);
            }

            public void handleUrgeResult(int code, String msg, Void result) {
                if (Result.isFail(code)) {
                    UiUtils.showToast(ExchangeOrderDetailActivity.this, msg);
                }
                else {
                    UiUtils.showToast(ExchangeOrderDetailActivity.this, R.string.msg_success);
                }
            }
        }, this);
    }

    @OnClick(R.id.release)
    public void onReleaseClick() {
        // Confirms first, then asks for the password under REQUEST_RELEASE_PASSWORD. The release
        // task also sends the detail's pre-auth id.
        UiUtils.showConfirmDialog(this, getString(R.string.msg_exchange_release_hint), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(Misc.setupSecurityPasswordIfNotSet(ExchangeOrderDetailActivity.this, false)) {
                    SecurityPasswordDialog.startActivityForResult(ExchangeOrderDetailActivity.this, REQUEST_RELEASE_PASSWORD);
                }
            }
        });
    }

    @OnClick(R.id.rate)
    public void onRateClick() {
        ExchangeRateActivity.start(this, orderId, coinType);
    }

    @OnClick(R.id.view_arbitrate)
    public void onViewArbitrateClick() {
        ExchangeArbitrationDetailActivity.start(this, this.orderId, this.coinType);
    }

    /**
     * Second attempt at a wallet payment, this time with the verification code as captcha. Every
     * argument must be non-empty, otherwise it returns without calling the server.
     */
    private void submitTransferPayment(String currency,
                                       String amount,
                                       String remark,
                                       String securityPassword,
                                       String captcha,
                                       String sellerId) {
        if (UiUtils.isEmpty(currency) || UiUtils.isEmpty(amount) ||
                UiUtils.isEmpty(remark) || UiUtils.isEmpty(securityPassword) ||
                UiUtils.isEmpty(captcha) || UiUtils.isEmpty(sellerId)) {
            return;
        }

        Transfer transfer = new Transfer(currency,
                amount,
                remark,
                null);

        ExchangePaidOrderTask.execute(orderId, "", securityPassword, coinType, transfer, sellerId, captcha,
                new OnTaskFinishedListener() {
                    public void onTaskFinished(int code, String msg, Object result) {
                        handleTransferPayment(code, msg, (Void) result);
                    }

                    public void handleTransferPayment(int code, String msg, Void result) {
                        // A wrong-code result is passed to UiUtils.handleVerifyFail, and the
                        // fail/success check below still runs on the same code.
                        if (Result.isUserVerifyFail(code)) { // 验证码错误
                            UiUtils.handleVerifyFail(ExchangeOrderDetailActivity.this);
                        }
                        if (Result.isFail(code)) {
                            UiUtils.showToast(ExchangeOrderDetailActivity.this, msg);
                        }
                        else if (Result.isSuccess(code)) {
                            UiUtils.showAlertDialog(ExchangeOrderDetailActivity.this,
                                    getString(R.string.msg_exchange_paid_success_hint),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            loadOrderDetail();
                                        }
                                    });
                        }
                    }
                }, this);
    }

    /**
     * Puts the order id and coin type into the "id" and "coin" extras that onCreate reads.
     * launchWithName also adds "name", which onCreate uses for the title and loadOrderDetail uses
     * as the amount unit.
     */
    public static void launch(Context context, String id, String coin) {
        Intent intent = new Intent(context, ExchangeOrderDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("coin", coin);
        context.startActivity(intent);
    }

    public static void launchWithName(Context context, String id, String coin,String name) {
        Intent intent = new Intent(context, ExchangeOrderDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("coin", coin);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }
}
