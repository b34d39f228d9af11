/*
 * Runs a coin withdrawal or transfer as a confirm-and-submit flow, either to an address or to
 * another user's id. onCreate reads the launch extras and passes the address or user id to
 * loadAddressInfo, which validates them and calls applyTransfer; that request's answer fills
 * applyDao and opens a bottom popup with the fee and the amount to receive. Confirming asks
 * SignatureVerifier for a signature, or falls back to a security password dialog, and then
 * submitTransfer sends the transfer with the fee data held in applyDao. Server answers that need a
 * verification code go through VerifyCodeActivity and onActivityResult into
 * submitTransferWithVerify. Ending outcomes are reported through postResultEvent on EventBus, and
 * then the activity finishes.
 */
package com.ralrinia.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.event.H5PayEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TransferApplyTask;
import com.ralrinia.app.protocol.btckan.TransferTask;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TransferFee;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.ThemeHelper;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.security.Signature;

/**
 * 提币页面
 *
 */
public class WithdrawCommonActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Request codes for screens opened from here; onActivityResult matches REQUEST_CODE_VERIFY,
     * REQUEST_CODE_PASSWORD and REQUEST_CODE_SCAN, while REQUEST_CODE_BIND is passed when
     * BindPhoneActivity is opened.
     */
    static final int REQUEST_CODE_BIND = 1;// 手机绑定
    static final int REQUEST_CODE_VERIFY = 2;// 验证码发送窗口
    static final int REQUEST_CODE_PASSWORD = 3;// 安全码窗口
    static final int REQUEST_CODE_CANCEL = 4;
    static final int REQUEST_CODE_SCAN = 100;

    /**
     * Chooses the recipient form for each request: when true the user id is sent and the address
     * argument is an empty string, when false it is the reverse. readIntentExtras overwrites this
     * initial true with the extra, which defaults to false, so startWithBalance, which sets no
     * such extra, opens address mode.
     */
    private boolean isPersonToPerson = true;
    private String coinType;

    private String toUserId;
    private String address;
    private String amount;
    private String memo; // 地址标签
    private String token;
    private String recipientName;
    private Signature signature;
    private String password;
    private String remark; // 转账备注
    private Dialog dialog;
    /**
     * When 1, a non-empty memo is appended to the address as "@" + memo before applying or
     * submitting; for address "A" and memo "7" the request carries "A@7". Any other value leaves
     * the address bare.
     */
    private int needLabel;
    /**
     * Countdown seconds from the verification screen's "count_time" result (60 if absent), passed
     * back to VerifyCodeActivity when a submitted code is rejected.
     */
    private int countTime;// 返回的短信验证码所需要的时间
    /**
     * Kept so the retry in submitTransferWithVerify can pass the original code to
     * VerifyCodeActivity again.
     */
    private int pendingResultCode; // 需要验证码时返回的结果码

    /**
     * Answer of the apply step; it supplies the receive amount and the fee fields for the popup
     * and for both submit methods, which return at once while it is still null.
     */
    private TransferApplyTask.TransferApplyDao applyDao;
    private PopupWindow popupWindow;
    private TextView addressView, feeView, tipView, predictView;

    /**
     * Anchor for the confirmation popup; bound in onCreate and cleared by ButterKnife.unbind in
     * onDestroy.
     */
    @Bind(R.id.container)
    RelativeLayout mContainer;

    /**
     * Opens address mode for the given address and coin; no is_person_to_person extra is set, so
     * the flag reads false.
     */
    public static void startWithBalance(Context context, String balance,
                                        String address, String billCoin) {
        Intent intent = new Intent(context, WithdrawCommonActivity.class);
        intent.putExtra("balance", balance);
        intent.putExtra("address", address);
        intent.putExtra("billCoin", billCoin);
        context.startActivity(intent);
    }

    /**
     * Opens address mode: subMemo travels as the "address" extra and toAddressStr as the "memo"
     * extra, which are later joined as address@memo when needLabel is 1.
     */
    public static void startToAddress(Context context, String subMemo,
                                      String billCoin, String recipientName, String token, String withdrawAmount,
                                      int needLabel, String toAddressStr, String remark) {
        Intent intent = new Intent(context, WithdrawCommonActivity.class);
        intent.putExtra("address", subMemo);
        intent.putExtra("is_person_to_person", false);
        intent.putExtra("billCoin", billCoin);
        intent.putExtra("name", recipientName);
        intent.putExtra("token", token);
        intent.putExtra("need_label", needLabel);
        intent.putExtra("memo", toAddressStr);
        intent.putExtra("remark", remark);
        intent.putExtra("amount", withdrawAmount);
        context.startActivity(intent);
    }

    /**
     * Opens user-to-user mode; the extras mirror startToAddress except that toUserId takes the
     * place of the address, and loadAddressInfo is then called with that id.
     */
    public static void startToUser(Activity context, String toUserId, String billCoin, String recipientName,
                                   String token, String withdrawAmount, int needLabel, String toAddressStr,
                                   String remark) {
        Intent intent = new Intent(context, WithdrawCommonActivity.class);
        intent.putExtra("to_user_id", toUserId);
        intent.putExtra("is_person_to_person", true);
        intent.putExtra("billCoin", billCoin);
        intent.putExtra("name", recipientName);
        intent.putExtra("token", token);
        intent.putExtra("need_label", needLabel);
        intent.putExtra("memo", toAddressStr);
        intent.putExtra("remark", remark);
        intent.putExtra("amount", withdrawAmount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_common);
        // Clears the window background so only the layout's own views are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Fills mContainer through the ViewBinder; showWithdrawInfo later anchors the popup on it.
        ButterKnife.bind(this);
        ThemeHelper.apply(this);
        // Keeps the keyboard hidden on entry and resizes the layout when it does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        UiUtils.initToolbar(this, R.string.withdraw, true);
        // Extras must be read before setupToolbar, because that call starts the flow through
        // loadAddressInfo, which needs coinType, needLabel, memo and amount already set.
        readIntentExtras();
        setupToolbar();
    }

    /**
     * Copies the launch extras into fields; missing strings stay null, need_label defaults to 0
     * and is_person_to_person to false.
     */
    private void readIntentExtras(){
        coinType = getIntent().getStringExtra("billCoin");
        recipientName = getIntent().getStringExtra("name");
        token = getIntent().getStringExtra("token");
        needLabel = getIntent().getIntExtra("need_label", 0);
        toUserId = getIntent().getStringExtra("to_user_id");
        isPersonToPerson = getIntent().getBooleanExtra(
                "is_person_to_person", false);
        memo = getIntent().getStringExtra("memo");
        remark = getIntent().getStringExtra("remark");
        address = getIntent().getStringExtra("address");
        amount = getIntent().getStringExtra("amount");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupToolbar(){
        View view = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        // inflateToolbarContent may give null, in which case the title size is left unchanged.
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.wallet_title);
            tv.setTextSize(18);
        }
        if (isPersonToPerson) {
            loadAddressInfo(toUserId);
        } else {
            address = UiUtils.normalizeAddress(address);
            loadAddressInfo(address);
        }
    }

    /**
     * Sends the final transfer once a signature or a password is known; callers set password to
     * null when a signature is used. The amount sent is applyDao's receive value, not the launch
     * amount, and the fee, token and key come from applyDao so the submission matches the quote
     * shown in the popup.
     */
    private void submitTransfer(String password, Signature signature) {
        if (null == applyDao) {
            return;
        }
        String amount = applyDao.getReceive();
        String address = this.address;

        // Same tag rule as in loadAddressInfo: address "A" with needLabel 1 and memo "7" is sent
        // as "A@7".
        if (1 == needLabel && !UiUtils.isEmpty(memo)) {
            address += "@" + memo;
        }
        if (!UiUtils.isEmpty(coinType) && null != applyDao) {
            // Mode decides which of address and toUserId is blank; the verification arguments are
            // 0, null and null here, and submitTransferWithVerify fills them from the code screen.
            TransferTask.execute(coinType, 0, NumberUtils.parseAmount(amount),
                    isPersonToPerson ? "" : address,
                    isPersonToPerson ? toUserId : "", password, signature, 0,
                    null, null, remark, token, new TransferFee(applyDao.getEstFee(), applyDao.getToken(),
                            applyDao.getSsKey()), new OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(final int code, String msg, Object data) {
                            // data may be null; dao is only dereferenced after a null check, and
                            // Gson turns a null dao into the JSON text null.
                            TransferTask.TransferDao dao = (TransferTask.TransferDao)data;
                            if (Result.isSuccess(code)) {
                                // A non-null result in user-to-user mode counts as completed;
                                // otherwise success means the withdrawal was accepted.
                                if (isPersonToPerson && null != dao) {
                                    UiUtils.showToast(WithdrawCommonActivity.this, R.string.msg_success);
                                } else {
                                    UiUtils.showToast(WithdrawCommonActivity.this,
                                            R.string.msg_withdraw_accepted);
                                }
                                postResultEvent(code, msg, new Gson().toJson(dao));
                                finish();
                            } else if (Result.isNeedSetSecurityPassword(code)) {
                                // A security password is needed first: its setup screen opens, the
                                // code is reported and this screen ends.
                                SetupSecurityPasswordActivity
                                        .start(WithdrawCommonActivity.this);
                                UiUtils.showToast(WithdrawCommonActivity.this, msg);
                                postResultEvent(code, msg, new Gson().toJson(dao));
                                finish();
                            } else if (Result.isNeedBindPhone(code)) {
                                UiUtils.showToast(WithdrawCommonActivity.this, msg);
                                // Unlike most branches, this one and the verification branch below
                                // keep the activity open.
                                BindPhoneActivity.startForResult(WithdrawCommonActivity.this,
                                        REQUEST_CODE_BIND);
                            } else if (Result.isNeedVerifyCode(code)) {
                                // Saved so a wrong code later can reopen the code screen; the
                                // entered code returns under REQUEST_CODE_VERIFY to
                                // onActivityResult.
                                pendingResultCode = code;
                                VerifyCodeActivity.startForCountdown(
                                        WithdrawCommonActivity.this, code,
                                        REQUEST_CODE_VERIFY);
                            } else if (Result.isNeedBindEmail(code)) {
                                UiUtils.showToast(WithdrawCommonActivity.this, msg);
                                EmailActivity.start(
                                        WithdrawCommonActivity.this, "", false);
                                postResultEvent(code, msg, new Gson().toJson(dao));
                                finish();
                            } else if (Result.isLargeTransferNeedBindEmail(code)) { // 大额交易需要绑定邮箱
                                // Stored in dialog so onDestroy can dismiss it; both buttons do
                                // the same thing, report the code and finish.
                                dialog = UiUtils.showMessageDialog(WithdrawCommonActivity.this, msg,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                postResultEvent(code, msg, new Gson().toJson(dao));
                                                finish();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                postResultEvent(code, msg, new Gson().toJson(dao));
                                                finish();
                                            }
                                        });
                            } else {
                                // Any other code is treated as final: toast, report, finish.
                                UiUtils.showToast(WithdrawCommonActivity.this, msg);
                                postResultEvent(code, msg, new Gson().toJson(dao));
                                finish();
                            }
                        }
                    }, this);
        }
    }

    /**
     * Validates the target and starts the apply step. The parse result always replaces
     * this.address, with an empty string and a toast when no address came out, and may also supply
     * memo and amount. Without a security password set, its setup screen opens and nothing is
     * applied.
     */
    private void loadAddressInfo(final String address) {
        if (UiUtils.isEmpty(coinType)) {
            return;
        }
        // A null parse result, like an empty coinType, stops here with no message.
        AddressDao addressDao = UiUtils.parseAddress(coinType, address);

        if (null == addressDao) {
            return;
        }
        if (!UiUtils.isEmpty(addressDao.address)) {
            this.address = addressDao.address;
        } else {
            UiUtils.showToast(this, R.string.msg_not_a_valid_bitcoin_address);
            this.address = "";
        }
        if (!UiUtils.isEmpty(addressDao.tag)) {
            memo = addressDao.tag;
        }
        // An amount carried in the parsed value replaces the launch amount, formatted by
        // NumberUtils.
        if (UiUtils.isNumber(addressDao.amount)) {
            amount = NumberUtils.formatAmount(addressDao.amount);
        }

        if (!AppSession.getInstance().hasSecurityPassword()) {
            SetupSecurityPasswordActivity.start(this);
            return;
        }


        // Copied into finals because the dialog listener below runs later and needs them.
        final String amountText = amount;
        String tag = "";
        // Example: this.address "A", needLabel 1, memo "7" gives addressTag "A@7"; with an empty
        // memo it stays "A".
        if (1 == needLabel && !UiUtils.isEmpty(memo)) {
            tag = "@" + memo;
        }
        final String addressTag = this.address + tag;

        // Checks run in order and only the first failure shows its toast; the apply step starts
        // only when all of them pass.
        if (!isPersonToPerson && UiUtils.isEmpty(this.address)) {
            UiUtils.showToast(this, R.string.msg_address_can_not_null);
        } else if (isPersonToPerson && UiUtils.isEmpty(toUserId)) {
            UiUtils.showToast(this, R.string.msg_to_user_id_not_null);
        } else if (isPersonToPerson && UiUtils.isEmpty(coinType)) {
            UiUtils.showToast(this, R.string.choose_transfer_coin);
        } else if (UiUtils.isEmpty(amount)) {
            UiUtils.showToast(this, R.string.msg_fund_can_not_null);
        } else if (!UiUtils.isEmpty(coinType)) {
            // 需要地址标签但未填写时先确认
            if (1 == needLabel && UiUtils.isEmpty(memo)) {
                // A tag is required but none is present, so the user must confirm applying without
                // it; cancel only closes the dialog and leaves the activity open.
                BKDialogManager.showDialog(this, "",
                        getResources().getString(R.string.wallet_transfer_bts_tag),
                        new String[]{getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                applyTransfer(amountText, addressTag, false);
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }});
            } else {
                applyTransfer(amountText, addressTag, false);
            }
        }
    }

    /**
     * Same request as submitTransfer but carries the verification type, code and gacode from
     * VerifyCodeActivity's result. Its outcomes differ: a rejected code reopens the code screen,
     * and a user-verify failure is handed to UiUtils without finishing.
     */
    private void submitTransferWithVerify(String password, Signature signature, int type,
                                          String code, String gacode) {
        if (null == applyDao) {
            return;
        }
        String amount = applyDao.getReceive();
        String address = this.address;

        if (1 == needLabel && !UiUtils.isEmpty(memo)) {
            address += "@" + memo;
        }
        if (!UiUtils.isEmpty(coinType) && null != applyDao) {
            TransferTask.execute(coinType, 0, NumberUtils.parseAmount(amount),
                    isPersonToPerson ? "" : address,
                    isPersonToPerson ? toUserId : "", password, signature,
                    type, code, gacode, remark, token, new TransferFee(applyDao.getEstFee(), applyDao.getToken(),
                            applyDao.getSsKey()), new OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(final int code, String msg, Object data) {
                            TransferTask.TransferDao dao = (TransferTask.TransferDao)data;
                            if (Result.isSuccess(code)) {
                                if (isPersonToPerson && null != dao) {
                                    UiUtils.showToast(WithdrawCommonActivity.this, R.string.msg_success);
                                } else {
                                    UiUtils.showToast(WithdrawCommonActivity.this,
                                            R.string.msg_withdraw_accepted);
                                }
                                postResultEvent(code, msg, new Gson().toJson(dao));
                                finish();
                            } else if (Result.isVerifyCodeError(code)) {
                                UiUtils.showToast(WithdrawCommonActivity.this, msg);
                                // Reopens the code screen with countTime and pendingResultCode
                                // under REQUEST_CODE_VERIFY, so the next code again reaches this
                                // method through onActivityResult.
                                VerifyCodeActivity.startWithOptions(
                                        WithdrawCommonActivity.this, true,
                                        countTime, pendingResultCode,
                                        REQUEST_CODE_VERIFY);
                            } else if (Result.isUserVerifyFail(code)) {
                                // Leaves this activity open; no result event is posted.
                                UiUtils.handleUserVerifyFail(WithdrawCommonActivity.this);
                            } else {
                                UiUtils.showToast(WithdrawCommonActivity.this,
                                        R.string.msg_withdraw_fail, msg);
                                postResultEvent(code, msg, new Gson().toJson(dao));
                                finish();
                            }
                        }
                    }, this);
        }
    }

    /**
     * 申请转账，成功后弹出提币信息
     */
    private void applyTransfer(final String amount, final String address, final boolean cancelHandShankDialog) {
        // Asks the server to quote the transfer; no password or signature is involved yet.
        // cancelHandShankDialog true would pass null instead of this activity as the last
        // argument; both callers pass false.
        TransferApplyTask.execute(coinType, NumberUtils.parseAmount(amount),
                isPersonToPerson ? "" : address,
                isPersonToPerson ? toUserId : "", token, 0,
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(final int code, String msg, Object data) {
                        TransferApplyTask.TransferApplyDao dao = (TransferApplyTask.TransferApplyDao)data;
                        // Branch order matters: a code matching several checks gets only the
                        // first. Binding email opens that screen but keeps this activity.
                        if (Result.isNeedBindEmail(code)) {
                            UiUtils.showToast(WithdrawCommonActivity.this, msg);
                            EmailActivity.start(WithdrawCommonActivity.this, "", false);
                        } else if (Result.isLargeTransferNeedBindEmail(code)) { // 大额交易需要绑定邮箱
                            // Stored so onDestroy can dismiss it if still showing; both buttons
                            // close it, report the code and finish.
                            dialog = UiUtils.showMessageDialog(WithdrawCommonActivity.this, msg,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            postResultEvent(code, msg, new Gson().toJson(dao));
                                            finish();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            postResultEvent(code, msg, new Gson().toJson(dao));
                                            finish();
                                        }
                                    });
                        } else if (Result.isFail(code)) {
                            UiUtils.showToast(WithdrawCommonActivity.this, msg);
                            postResultEvent(code, msg, new Gson().toJson(dao));
                            finish();
                        } else if (null != dao) {
                            // Reached only by a non-failing answer with data, which is kept for
                            // the submit step and shown in the popup; a non-failing answer with
                            // null data does nothing.
                            applyDao = dao;
                            showWithdrawInfo(address, amount, applyDao);
                        }
                    }
                }, cancelHandShankDialog ? null : this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view with the class's simple name each time the screen comes to the front.
        Analytics.onEvent(this, Analytics.EVENT_PAGE_VIEW, getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A message dialog still showing is dismissed so its window does not outlive the activity.
        if ((null != dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clears mContainer through the ViewBinder.
        ButterKnife.unbind(this);
    }

    /**
     * Handles results from the code screen, the password dialog and the QR scanner. The checks are
     * separate ifs keyed on request and result codes, so only the matching pair acts. Cancelling
     * the code or password step cancels the order: code -1 is reported with empty data and the
     * activity finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*** 点击退出操作 */
        if ((REQUEST_CODE_VERIFY == requestCode)
                && (Activity.RESULT_CANCELED == resultCode)) {
            postResultEvent(-1, getResources().getString(R.string.order_cancelled), "");
            finish();
        }
        /** 验证码获取 */
        if ((REQUEST_CODE_VERIFY == requestCode)
                && (Activity.RESULT_OK == resultCode) && null != data) {
            // count_time falls back to 60 when the code screen does not send it.
            countTime = data.getIntExtra("count_time", 60);
            // Signature mode with no password: a fresh signature is obtained through verify(false)
            // and the resubmission happens only once it is ready, with password kept null; missing
            // and error callbacks do nothing.
            if (UiUtils.isEmpty(password) && null != signature) {
                SignatureVerifier.with(this).setCallback(new SignatureVerifier.SignatureCallback() {
                    @Override
                    public void onSignatureReady(Signature signature) {
                        WithdrawCommonActivity.this.signature = signature;
                        password = null;

                        submitTransferWithVerify(password, signature, data.getIntExtra("type", 0),
                                data.getStringExtra("code"), data.getStringExtra("gacode"));

                    }

                    @Override
                    public void onSignatureMissing() {

                    }

                    @Override
                    public void onSignatureError(int code, String error) {

                    }
                }).verify(false);
            } else {
                // Password mode: resubmits with the stored password and signature.
                submitTransferWithVerify(password, signature, data.getIntExtra("type", 0),
                        data.getStringExtra("code"), data.getStringExtra("gacode"));
            }
        }
        // 扫描二维码
        if ((REQUEST_CODE_SCAN == requestCode)
                && (Activity.RESULT_OK == resultCode) && null != data) {
            // The scanned value goes through the same parse and validation as the launch value.
            String address = data.getStringExtra("qr_code");
            loadAddressInfo(address);
        }
        // 安全密码框
        if ((REQUEST_CODE_PASSWORD == requestCode)
                && (Activity.RESULT_OK == resultCode) && null != data) {
            // Password from SecurityPasswordDialog; onSignatureMissing set signature to null
            // before opening it, so this submission relies on the password.
            password = data.getStringExtra("password");
            submitTransfer(password, signature);
        }
        /*** 点击退出操作 */
        if ((REQUEST_CODE_PASSWORD == requestCode)
                && (Activity.RESULT_CANCELED == resultCode)) {
            postResultEvent(-1, getResources().getString(R.string.order_cancelled), "");
            finish();
        }
    }

    /**
     * Dims or restores the whole activity window: 0.3 while the popup is open, 1.0 once it closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * Shows the quote from applyTransfer in a bottom popup over mContainer and waits for close or
     * confirm, both routed to onClick. The width is the screen width; the initial height of a
     * third of the screen is then replaced by wrap content.
     */
    private void showWithdrawInfo(String address, String amount, TransferApplyTask.TransferApplyDao dao) {
        View view = View.inflate(this, R.layout.popup_withdraw_info, null);
        popupWindow = new PopupWindow(view, BtckanApplication.mScreenWidth, BtckanApplication.mScreenHeight / 3);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(false);
        // A focusable popup with a focusable content view lets the key listener below receive the
        // back key.
        popupWindow.setFocusable(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back only dismisses the popup; unlike close, it neither reports nor finishes,
                // and the dismiss listener restores the alpha.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Touches outside the popup are swallowed so they neither close it nor reach the
                // screen beneath: a down event left of or above the content has a negative
                // coordinate, and other outside taps arrive as ACTION_OUTSIDE.
                if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || y < 0)) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        popupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);
        popupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        // Every dismissal, whether by back or by close, brings the window back to full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// background
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Dimming is applied after the popup is shown and undone by the dismiss listener.
        setWindowAlpha(0.3f);

        ((TextView) view.findViewById(R.id.amount)).setText(amount + " " + recipientName);
        addressView = ((TextView) view.findViewById(R.id.address));
        feeView = ((TextView) view.findViewById(R.id.withdraw_fee));
        tipView = ((TextView) view.findViewById(R.id.withdraw_tip));
        predictView = ((TextView) view.findViewById(R.id.withdraw_predict));

        // User-to-user transfers show a zero fee and the inner-transfer tip; address withdrawals
        // show the estimated fee through AmountFormatter and hide the tip.
        if (isPersonToPerson) {
            addressView.setText("UseId(" + toUserId + ")");
            feeView.setText(0 + " " + dao.getFee_title());
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(getString(R.string.withdraw_inner_tip));
        } else {
            addressView.setText(address);
            feeView.setText(AmountFormatter.format(NumberUtils.parseDouble(dao.getEstFee(), 0.0)) + " " + dao.getFee_title());
            tipView.setVisibility(View.GONE);
        }
        // Confirm is enabled only when the receive value parses above zero, with 0.0 passed as the
        // default; "0" gives a disabled button and the label "0 " plus the name, while "0.5"
        // enables it and shows the formatted 0.5.
        if (NumberUtils.parseDouble(dao.getReceive(), 0.0) <= 0) {
            predictView.setText("0 " + recipientName);
            view.findViewById(R.id.confirm).setEnabled(false);
        } else {
            view.findViewById(R.id.confirm).setEnabled(true);
            predictView.setText(AmountFormatter.format(NumberUtils.parseDouble(dao.getReceive(), 0.0)) + " " + recipientName);
        }
        // Both buttons use this activity as their listener; see onClick.
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * Close cancels the order: the popup is dismissed, code -1 is reported and the activity
     * finishes. Confirm starts signature verification; a ready signature clears password and
     * submits at once, while a missing one clears signature and opens the password dialog, whose
     * result arrives under REQUEST_CODE_PASSWORD. A verification error does nothing and the popup
     * stays open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                popupWindow.dismiss();
                postResultEvent(-1, getResources().getString(R.string.order_cancelled), "");
                finish();
                break;
            case R.id.confirm:
                SignatureVerifier.with(this).setCallback(new SignatureVerifier.SignatureCallback() {
                    @Override
                    public void onSignatureReady(Signature signature) {
                        WithdrawCommonActivity.this.signature = signature;
                        password = null;

                        submitTransfer(password, signature);
                    }

                    @Override
                    public void onSignatureMissing() {
                        signature = null;
                        SecurityPasswordDialog.show(WithdrawCommonActivity.this, REQUEST_CODE_PASSWORD, R.string.security_password_dialog_title);
                    }

                    @Override
                    public void onSignatureError(int code, String error) {

                    }
                }).start();
                break;
        }
    }

    /**
     * Sends this screen's special touch handling to the base class's normal handler.
     */
    @Override
    protected boolean specialTouchEvent(MotionEvent ev) {
        return super.normalTouchEvent(ev);
    }

    /**
     * Ending results leave through here: code, message and data are wrapped in H5ResultDao, turned
     * into JSON and posted on the default EventBus as an H5PayEvent tagged "bktransform".
     * Cancellations use code -1 and empty data.
     */
    private void postResultEvent(int code, String msg, String data) {
        H5ResultDao h5ResultDao;
        h5ResultDao = new H5ResultDao(code, msg, data);
        EventBus.getDefault().post(new H5PayEvent("bktransform", new Gson().toJson(h5ResultDao)));
    }
}
