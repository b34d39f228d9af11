/*
 * Runs a withdrawal or a transfer to another user for one coin, with no form of its own: the
 * values arrive as intent extras and the screen moves straight on to checks, a fee quote and a
 * confirmation sheet. readIntent fills the fields, initView sends the target through
 * handleGetQRCodeResponse, and that checks the input and calls confirmData to ask for a quote with
 * TransferApplyCommonTask. A successful quote is kept in transferApplyDao and shown by
 * createPopup. Confirming it verifies the user by fingerprint or security password, and
 * handleVerifyCodeResponse then submits TransferCommonTask using that stored quote. Most end
 * states post an H5Event through eventPost and finish the activity.
 */
package com.ralrinia.app.main.assets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.event.H5Event;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TransferApplyCommonTask;
import com.ralrinia.app.protocol.btckan.TransferCommonTask;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TransferFee;
import com.ralrinia.app.util.AndroidBug5497Workaround;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.security.Signature;

import org.greenrobot.eventbus.EventBus;

public class WithdrawCommonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout that the confirmation popup is anchored to at the bottom.
     */
    private RelativeLayout mContainer;
    private PopupWindow mPopupWindow;

    /**
     * Views inside the confirmation popup; createPopup sets them again each time it builds a
     * popup.
     */
    private TextView mPopAddress, mPopWithdrawFee, mPopWithdrawTip, mPopWithdrawPredict;
    /**
     * Quote from the last successful apply call. handleVerifyCodeResponse does nothing while it is
     * null, and it takes the amount to send and the fee data from it.
     */
    private TransferApplyCommonTask.TransferApplyDao transferApplyDao;
    /**
     * Request codes for screens this activity starts. onActivityResult handles only the password
     * code and REQUEST_GET_QR_CODE.
     */
    static final int BIND_PHONE_REQUEST = 0x1;
    static final int GET_SECURITY_PASSWORD_REQUEST = 0x3;
    static final int REQUEST_GET_QR_CODE = 100;

    /**
     * Only one of mSignature and mSecurityPassword is set for a submit: the fingerprint path
     * clears the password and the password path clears the signature.
     */
    private Signature mSignature;
    private String mSecurityPassword;
    /**
     * Kept so that onDestroy can dismiss an email dialog still showing when the activity goes
     * away.
     */
    private Dialog mVerifyEmailDialog;
    private String mName;
    private String mToken;
    private int mNeedLabel;
    private String mToUserId;
    private String mCoin;
    private String mMemo;
    private String mRemark;
    private String mAddress;
    private String mAmount;

    /**
     * The initial true is always overwritten in readIntent, where a missing extra reads as false.
     */
    private boolean isPersonToPerson = true;

    /**
     * Sets no "is_person_to_person" extra, so a screen opened this way runs in address mode. The
     * "balance" extra is not read by readIntent.
     */
    public static void startActivity(Context context, String blance, String address, String billCoin) {

        Intent intent = new Intent(context, WithdrawCommonActivity.class);
        intent.putExtra("balance", blance);
        intent.putExtra("address", address);
        intent.putExtra("billCoin", billCoin);
        context.startActivity(intent);
    }

    /**
     * Address mode: the transfer goes to an external address, and the address is later cleaned
     * with Misc.clearCoinAddress before parsing.
     */
    public static void startActivityNormal(Context context, String address,String coin,String name, String token, String amount,
                                           int need_label, String memo, String remark) {
        Intent intent = new Intent(context,WithdrawCommonActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("is_person_to_person", false);
        intent.putExtra("billCoin", coin);
        intent.putExtra("name", name);
        intent.putExtra("token", token);
        intent.putExtra("need_label", need_label);
        intent.putExtra("memo" , memo);
        intent.putExtra("remark" , remark);
        intent.putExtra("amount" , amount);
        context.startActivity(intent);
    }

    /**
     * Person-to-person mode: the target is a user id instead of an address. It calls startActivity
     * rather than startActivityForResult, so results come back only through the posted event.
     */
    public static void startActivityForResultP2P(Activity activity, String to_user_id,String coin,String name,
                                                 String token, String amount, int need_label, String memo, String remark) {
        Intent intent = new Intent(activity,WithdrawCommonActivity.class);
        intent.putExtra("to_user_id", to_user_id);
        intent.putExtra("is_person_to_person", true);
        intent.putExtra("billCoin", coin);
        intent.putExtra("name", name);
        intent.putExtra("token", token);
        intent.putExtra("need_label", need_label);
        intent.putExtra("memo" , memo);
        intent.putExtra("remark" , remark);
        intent.putExtra("amount",amount);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_common);
        // A transparent window background lets the screen under this activity show through, since
        // this activity mainly hosts dialogs and the popup.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mContainer = (RelativeLayout) findViewById(R.id.container);
        AndroidBug5497Workaround.assistActivity(this);
        // SOFT_INPUT_ADJUST_RESIZE works together with the AndroidBug5497Workaround call above to
        // resize the layout when the keyboard opens, and the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Misc.initToolbar(this, R.string.withdraw, true);
        // readIntent has to run before initView, because initView picks its branch from
        // isPersonToPerson and the fields that readIntent sets.
        readIntent();
        initView();
    }

    private void readIntent() {
        mCoin = getIntent().getStringExtra("billCoin");
        mName = getIntent().getStringExtra("name");
        mToken = getIntent().getStringExtra("token");
        mNeedLabel = getIntent().getIntExtra("need_label", 0);
        mToUserId = getIntent().getStringExtra("to_user_id");
        // A missing extra gives false, so any launcher that leaves this flag out gets address
        // mode.
        isPersonToPerson = getIntent().getBooleanExtra("is_person_to_person", false);
        mMemo = getIntent().getStringExtra("memo");
        mRemark = getIntent().getStringExtra("remark");
        mAddress = getIntent().getStringExtra("address");
        mAmount = getIntent().getStringExtra("amount");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        View view = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content,
                R.layout.toolbar_content_wallet);
        if (view != null) {
            TextView mWLTitle = (TextView) view.findViewById(R.id.wallet_title);
            mWLTitle.setTextSize(18);
        }

        // Starts the flow at once, with the user id as input in person-to-person mode or the
        // cleaned address otherwise.
        if (isPersonToPerson) {
            handleGetQRCodeResponse(mToUserId);
        } else {
            mAddress = Misc.clearCoinAddress(mAddress);
            handleGetQRCodeResponse(mAddress);
        }

    }

    /**
     * code is the security password, which is null on the fingerprint path, and data is the
     * fingerprint signature, which is null on the password path. The captcha arguments are wrapped
     * in a VerifyDao, and every call here passes type 0 and null values.
     */
    private void handleVerifyCodeResponse(String code, Signature data , int captcha_type, String captcha_code,
                                          String captchaKey, String lot_number){
        // start withdraw
        if (transferApplyDao != null ) {
            // The amount sent is the quote's receive value, not mAmount.
            String amount = transferApplyDao.getReceive();
            String address = mAddress;
            // Same memo rule as handleGetQRCodeResponse, for example mAddress "abc" with mMemo
            // "123" and mNeedLabel 1 gives "abc@123".
            if (mNeedLabel == 1 && !Misc.isEmptyOrNull(mMemo)) {
                address += "@" + mMemo;
            }
            if (!Misc.isEmptyOrNull(mCoin) && transferApplyDao != null) {
                VerifyDao verifyDao = new VerifyDao(captcha_type, captcha_code, captchaKey, lot_number);
                // Person-to-person transfers send an empty address and the user id; address
                // transfers send the address and an empty user id. The fee, token and ssKey come
                // from the earlier quote.
                TransferCommonTask.execute(mCoin, 0, ConvertUtils.reverseReplaceSeparator(amount),
                        isPersonToPerson ? "" : address, isPersonToPerson? mToUserId : "", code, data,
                        verifyDao, mRemark, mToken,
                        new TransferFee(transferApplyDao.getEstFee(), transferApplyDao.getToken(),
                                transferApplyDao.getSsKey()), new OnTaskFinishedListener<TransferCommonTask.TransferDao>() {
                            @Override
                            public void onTaskFinished(final int code, final String message, final TransferCommonTask.TransferDao data) {
                                if (Result.isSuccess(code)) {

                                    // The plain success toast is shown only for a person-to-person
                                    // transfer that returned data; every other success shows the
                                    // withdrawal-accepted message.
                                    if (isPersonToPerson && data != null) {
                                        Misc.showToast(WithdrawCommonActivity.this, R.string.msg_success);
                                    } else {
                                        Misc.showToast(WithdrawCommonActivity.this, R.string.msg_withdraw_accepted);
                                    }
                                    eventPost(code, message, new Gson().toJson(data));
                                    finish();
                                } else if (Result.isNeedSetSecurityPassword(code)) {
                                    SetupSecurityPasswordActivity.startActivity(WithdrawCommonActivity.this);
                                    Misc.showToast(WithdrawCommonActivity.this, message);
                                    eventPost(code, message, new Gson().toJson(data));
                                    finish();
                                } else if (Result.isNeedBindPhone(code)) {
                                    Misc.showToast(WithdrawCommonActivity.this, message);
                                    BindPhoneActivity.startActivityForResultFromActivity(WithdrawCommonActivity.this, BIND_PHONE_REQUEST);
                                } else if (Result.isVerifyCodeError(code)) {
                                    Misc.showToast(WithdrawCommonActivity.this, message);
                                } else if (Result.isUserVerifyFail(code)) {
                                    Misc.showLoginPromptDialog(WithdrawCommonActivity.this);
                                } else if (Result.isNeedBindEmail(code)) {
                                    Misc.showToast(WithdrawCommonActivity.this, message);
                                    EmailActivity.startActivity(WithdrawCommonActivity.this, "", false);
                                    eventPost(code, message, new Gson().toJson(data));
                                    finish();
                                } else if (Result.isLargeTransferNeedBindEmail(code)) {
                                    // Both buttons of the email dialog post the same event and
                                    // finish. These listeners do not dismiss the dialog; onDestroy
                                    // handles that if it is still showing.
                                    mVerifyEmailDialog = Misc.showVerifyEmailDialog(WithdrawCommonActivity.this, message,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    eventPost(code, message, new Gson().toJson(data));
                                                    finish();
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    eventPost(code, message, new Gson().toJson(data));
                                                    finish();
                                                }
                                            });
                                } else {
                                    Misc.showToast(WithdrawCommonActivity.this, message);
                                    eventPost(code, message, new Gson().toJson(data));
                                    finish();
                                }
                            }
                        }, WithdrawCommonActivity.this);
            }
        }
    }

    /**
     * Parses the target with the coin's address rules, updates the address, memo and amount from
     * it, checks the inputs, and then asks for a quote. Nothing happens if mCoin is empty or the
     * parse returns null. In person-to-person mode the user id is the value passed in.
     */
    private void handleGetQRCodeResponse(String qrCode) {
            if (!Misc.isEmptyOrNull(mCoin)) {
                AddressDao addressDao = Misc.extractAddress(mCoin,qrCode);
                if (addressDao != null) {
                    if (!Misc.isEmptyOrNull(addressDao.address))
                        mAddress = addressDao.address;
                    else {
                        // An empty parsed address shows a toast and clears mAddress, and the
                        // empty-address check below then stops address mode.
                        Misc.showToast(WithdrawCommonActivity.this, R.string.msg_not_a_valid_bitcoin_address);
                        mAddress = "";
                    }

                    if (!Misc.isEmptyOrNull(addressDao.tag))
                        mMemo = addressDao.tag;
                    // An amount found in the parsed data replaces the amount from the intent only
                    // when it parses as a number.
                    if (Misc.isDouble(addressDao.amount)) {
                        mAmount = ConvertUtils.replaceSeparator(addressDao.amount);
                    }

                    // With no security password set, the setup screen opens and the flow stops
                    // here; it is not resumed when the user returns.
                    if (!Config.getInstance().getSecurityPasswordSetted()) {
                        SetupSecurityPasswordActivity.startActivity(WithdrawCommonActivity.this);
                        return;
                    }

                    // volume and address are fixed here so the memo dialog callback below sends
                    // the same values that were checked.
                    String volume = mAmount;
                    String memo = "";
                    if (mNeedLabel == 1 && !Misc.isEmptyOrNull(mMemo)) {
                        memo = "@" + mMemo;
                    }
                    String address = mAddress + memo;

                    // Each check below stops the flow with a toast and no event, leaving the
                    // activity open with nothing but its toolbar.
                    if (!isPersonToPerson && Misc.isEmptyOrNull(mAddress)) {
                        Misc.showToast(WithdrawCommonActivity.this, R.string.msg_address_can_not_null);
                        return;
                    }

                    if (isPersonToPerson && Misc.isEmptyOrNull(mToUserId)) {
                        Misc.showToast(WithdrawCommonActivity.this, R.string.msg_to_user_id_not_null);
                        return;
                    }

                    if (isPersonToPerson && Misc.isEmptyOrNull(mCoin)) {
                        Misc.showToast(WithdrawCommonActivity.this, R.string.wallet_choose_transfer_coin);
                        return;
                    }

                    if (Misc.isEmptyOrNull(mAmount)) {
                        Misc.showToast(WithdrawCommonActivity.this, R.string.msg_fund_can_not_null);
                        return;
                    }

                    if (!Misc.isEmptyOrNull(mCoin)) {
                        // When the coin needs a memo and none is known, the user must choose to go
                        // on without one; cancel just closes the dialog and the activity stays
                        // open.
                        if (mNeedLabel == 1 && Misc.isEmptyOrNull(mMemo)) {
                            BKDialogManager.showBKDialog(WithdrawCommonActivity.this, "",
                                    getResources().getString(R.string.wallet_withdraw_memo_tag),
                                    new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            confirmData(volume, address, false);
                                            dialog.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }});
                        } else {
                            confirmData(volume, address, false);
                        }
                    }
                }
            }
    }

    /**
     * Asks the server for a quote for the transfer. Every call in this class passes isFromUserData
     * false, so the activity is always passed as the last argument.
     */
    private void confirmData(final String volume, final String address, final boolean isFromUserData) {
        // The amount goes back through reverseReplaceSeparator before it is sent, undoing the
        // replaceSeparator applied when it was parsed.
        TransferApplyCommonTask.execute(mCoin, ConvertUtils.reverseReplaceSeparator(volume),
                isPersonToPerson ? "" :address, isPersonToPerson? mToUserId:"", mToken , 0, new OnTaskFinishedListener<TransferApplyCommonTask.TransferApplyDao>() {
                    @Override
                    public void onTaskFinished(final int code, final String message, final TransferApplyCommonTask.TransferApplyDao data) {
                        // The email cases are checked before the general failure branch so they
                        // get their own handling. A missing email binding opens the email screen
                        // without finishing or posting.
                        if (Result.isNeedBindEmail(code)) {
                            Misc.showToast(WithdrawCommonActivity.this, message);
                            EmailActivity.startActivity(WithdrawCommonActivity.this, "", false);
                        } else if (Result.isLargeTransferNeedBindEmail(code)) {
                            mVerifyEmailDialog = Misc.showVerifyEmailDialog(WithdrawCommonActivity.this, message,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mVerifyEmailDialog.dismiss();
                                            eventPost(code, message, new Gson().toJson(data));
                                            finish();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mVerifyEmailDialog.dismiss();
                                            eventPost(code, message, new Gson().toJson(data));
                                            finish();
                                        }
                                    });
                        } else if (Result.isFail(code)) {
                            Misc.showToast(WithdrawCommonActivity.this, message);
                            eventPost(code, message, new Gson().toJson(data));
                            finish();
                        } else if (data != null){
                            transferApplyDao = data;
                            createPopup(address, volume, data);
                        }
                    }
                }, isFromUserData ? null : WithdrawCommonActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view under the withdrawal category, named by the class.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.WITHDRAW, getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode , int resultCode , Intent data) {
        // A returned "qr_code" extra runs the whole parse, check and quote sequence again with the
        // new value.
        if (requestCode == REQUEST_GET_QR_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String qr_code = data.getStringExtra("qr_code");
                handleGetQRCodeResponse(qr_code);
            }
        }
        // The password from the dialog is submitted together with a null signature, since
        // onUsePassword cleared the signature.
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                mSecurityPassword = data.getStringExtra("password");
                handleVerifyCodeResponse(mSecurityPassword, mSignature , 0 , null , null , null);
            }
        }

        // Cancelling the password dialog ends the flow with code -1 and the cancelled message, the
        // same as closing the popup.
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_CANCELED) {
            eventPost(-1, getResources().getString(R.string.spot_cancelled), "");
            finish();
        }
    }

    /**
     * Dims or restores the whole activity window; createPopup sets 0.3 while the popup shows, and
     * its dismiss listener sets 1 again.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    private void createPopup(String address, String volume,final TransferApplyCommonTask.TransferApplyDao data) {

        View view = View.inflate(this, R.layout.popup_withdraw_info, null);
        // The width fills the screen, and the height of a third of the screen is replaced at once
        // by WRAP_CONTENT.
        mPopupWindow = new PopupWindow(view, BtckanApplication.mScreenWidth, BtckanApplication.mScreenHeight / 3);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);

        mPopupWindow.setFocusable(true);
        mPopupWindow.getContentView().setFocusable(true);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        // The content view takes focus so it receives key events. Back only dismisses the popup,
        // without finishing or posting an event, which leaves the dim cleared and the activity
        // open.
        mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Touches outside the popup are consumed, either as a down event at negative coordinates
        // or as ACTION_OUTSIDE, so tapping outside does not close it; only back or the close
        // button do.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (y < 0))) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });


        mPopupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);
        mPopupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Dimming comes after setOnDismissListener, so any dismissal from now on restores full
        // alpha.
        setBackgroundAlpha(0.3f);
        // This local mAmount hides the field of the same name; it is the popup's amount view,
        // filled with the quoted volume and the coin name.
        TextView mAmount = (TextView) view.findViewById(R.id.amount);
        mAmount.setText(volume + " " + mName);

        mPopAddress = (TextView) view.findViewById(R.id.address);
        mPopWithdrawFee = (TextView) view.findViewById(R.id.withdraw_fee);
        mPopWithdrawTip = (TextView) view.findViewById(R.id.withdraw_tip);
        mPopWithdrawPredict = (TextView) view.findViewById(R.id.withdraw_predict);

        // Person-to-person transfers show the user id, a fee of "0" and an inner-transfer tip.
        // Address transfers show the address and the quoted estimated fee, and hide the tip.
        if (isPersonToPerson) {
            mPopAddress.setText("UseId" + "(" + mToUserId + ")");
            mPopWithdrawFee.setText("0 " + data.getFee_title());
            mPopWithdrawTip.setVisibility(View.VISIBLE);
            mPopWithdrawTip.setText(getString(R.string.withdraw_inner_tip));
        } else {
            mPopAddress.setText(address);
            mPopWithdrawFee.setText(FormatUtils.formatBitcoinAmount(ConvertUtils.stringToDouble(data.getEstFee(), 0d)) + " " + data.getFee_title());
            mPopWithdrawTip.setVisibility(View.GONE);
        }

        // A receive amount that fails to parse counts as 0, so for example a fee above the amount
        // gives a receive of 0 or less, which shows "0" and disables confirm.
        if (ConvertUtils.stringToDouble(data.getReceive(), 0d) <= 0d) {
            mPopWithdrawPredict.setText("0 " + mName);
            view.findViewById(R.id.confirm).setEnabled(false);
        } else {
            view.findViewById(R.id.confirm).setEnabled(true);
            mPopWithdrawPredict.setText(FormatUtils.formatBitcoinAmount(ConvertUtils.stringToDouble(data.getReceive(), 0d)) + " " + mName);
        }
        // Both buttons go to this activity's onClick, which tells them apart by view id.
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // Closing the popup counts as a cancel: it posts code -1 with the cancelled message
            // and finishes.
            mPopupWindow.dismiss();
            eventPost(-1, getResources().getString(R.string.spot_cancelled), "");
            finish();
        } else if (id == R.id.confirm) {
            // Verifies the user before submitting. A fingerprint success submits at once with the
            // signature, choosing the password opens the password dialog for a result, and
            // onFailed does nothing, so the popup stays up.
            BkChecker.getInstance(WithdrawCommonActivity.this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                @Override
                public void onFailed(int code, String message) {

                }

                @Override
                public void onFingerSucceeded(Signature signature) {
                    mSignature = signature;
                    mSecurityPassword = null;
                    handleVerifyCodeResponse(mSecurityPassword, mSignature , 0 , null , null , null);
                }

                @Override
                public void onUsePassword() {
                    mSignature = null;
                    SecurityPasswordDialog.startActivityForResult(WithdrawCommonActivity.this, GET_SECURITY_PASSWORD_REQUEST,
                            R.string.security_password_dialog_title);
                }
            }).verifyWithActivity();
        }
    }

    @Override
    protected boolean specialTouchEvent(MotionEvent ev) {
        // Touch events go to the base class's normal handling.
        return super.normalTouchEvent(ev);
    }

    /**
     * Every result this screen reports goes out as a "bktransform" H5Event whose payload is the
     * code, message and data serialised to JSON with Gson.
     */
    private void eventPost(int code, String message, String data) {
        H5ResultDao daoH5 = new H5ResultDao(code, message, data);
        EventBus.getDefault().post(new H5Event("bktransform", new Gson().toJson(daoH5)));
    }
}
