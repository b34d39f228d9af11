/*
 * Lets the user withdraw funds from a tribe balance, described by a TribeTransferWithdrawDao
 * passed in the launching Intent. The screen shows the currency unit and the available balance,
 * and it recomputes a fee estimate on every edit of the amount field. Tapping confirm opens a
 * security-password screen, and its result comes back through onActivityResult, which submits a
 * TribeTransferTask. The server result code then decides the next step: close the screen, go to
 * phone or email binding, or open a verify-code screen whose result triggers a second submit that
 * reuses the stored password, amount and fee.
 */
package com.ralrinia.app.main.ksite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.my.VerifyCodeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.asset.BillCoin;
import com.ralrinia.app.protocol.btckan.TribeTransferTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferWithdrawDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

public class TribeWithdrawActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell returning screens apart.
     */
    private final static int GET_PASSWORD_FOR_TRANSFER = 1;
    private final static int VERIFY_CODE_REQUEST_ORDER = 2;
    private static final int BIND_PHONE_REQUEST = 3;
    private EditText mAmount;
    private TextView mCoinUnit1;
    private TextView mCoinUnit2;
    private TextView mAvailableAmount;
    private TextView mWithdrawAll;
    private TextView mWithdrawFee;
    private Button mConfirm;
    private TextView mWithdrawTip;
    private TribeTransferWithdrawDao mTribeTransferWithdrawDao;
    /**
     * Intent extra key: startActivity stores the DAO under it and onCreate reads the DAO back.
     */
    public static String TRIBE_TRANSFER_WITHDRAW = "tribe_transfer_withdraw";
    /**
     * mAmountString is captured by withdraw-all or confirm and reused by both submit paths;
     * mCoinUnit is the display unit shown next to the amounts.
     */
    private String mAmountString, mCoinUnit;
    /**
     * Kept so the verify-code resubmission can send the same password without asking for it again.
     */
    private String mSecurityPassword;
    /**
     * Last fee computed by calculateFee, sent along with the transfer.
     */
    private String mPlatformCharge;
    private String mMiniTransferString;
    /**
     * Result code that asked for verification; it is passed back to VerifyCodeActivity when a
     * wrong code forces a retry.
     */
    private int mVerifyCode;
    private Dialog mVerifyEmailDialog;
    /**
     * Countdown seconds returned by VerifyCodeActivity (default 60), handed back on retry so the
     * timer resumes instead of restarting.
     */
    private int mCountTime;

    public static void startActivity(Context context, TribeTransferWithdrawDao tribeTransferWithdrawDao) {
        Intent intent = new Intent(context, TribeWithdrawActivity.class);
        // Stored as a Serializable extra, matching the getSerializableExtra cast in onCreate.
        intent.putExtra(TRIBE_TRANSFER_WITHDRAW, tribeTransferWithdrawDao);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_withdraw);
        mCoinUnit1 = findViewById(R.id.coin_unit1);
        mAmount = findViewById(R.id.amount);
        mCoinUnit2 = findViewById(R.id.coin_unit2);
        mAvailableAmount = findViewById(R.id.available_amount);
        mWithdrawAll = findViewById(R.id.withdraw_all);
        mWithdrawFee = findViewById(R.id.withdraw_fee);
        mConfirm = findViewById(R.id.confirm);
        mWithdrawTip = findViewById(R.id.withdraw_tip);

        Misc.initToolbar(this, R.string.ksite_tribe_withdraw, true, true);
        // If the extra is absent the DAO stays null; initView, the submit handlers and
        // withdraw-all then return early, so the labels stay blank.
        mTribeTransferWithdrawDao = (TribeTransferWithdrawDao) getIntent().getSerializableExtra(TRIBE_TRANSFER_WITHDRAW);
        initView();
        findViewById(R.id.withdraw_all).setOnClickListener(this::onViewClicked);
        findViewById(R.id.confirm).setOnClickListener(this::onViewClicked);
    }

    private void initView() {
        if (mTribeTransferWithdrawDao == null) return;
        mMiniTransferString = mTribeTransferWithdrawDao.getMinTransfer();
        // Maps the pay-currency code to a display unit through BillCoin; the unit labels the
        // input, the balance and the fee.
        mCoinUnit = BillCoin.getInstance(). getBillCoinString(mTribeTransferWithdrawDao.getPayCurrency());
        mCoinUnit1.setText(mCoinUnit);
        mCoinUnit2.setText(mCoinUnit);
        mAmount.setHint(getString(R.string.tribe_mini_withdraw_amount, mMiniTransferString));
        mAvailableAmount.setText(getString(R.string.tribe_available_amount, mTribeTransferWithdrawDao.getAvailable(), mCoinUnit));
        // Every change, including the programmatic setText from withdraw-all, recomputes the fee.
        mAmount.addTextChangedListener(amountTextWatch);

        InputFilter inputFilter[] = new InputFilter[1];
        inputFilter[0] = new CoinInputFilter();
        // setFilters replaces the field's existing filters, so CoinInputFilter is the only one
        // applied.
        mAmount.setFilters(inputFilter);
        // The DAO's note is rendered as text with clickable links.
        Misc.setTextViewHtmlLinkClickable(this, mWithdrawTip, mTribeTransferWithdrawDao.getNote());
    }


    /**
     * Only afterTextChanged does real work; the other overrides just delegate to the adapter.
     */
    TextWatcherAdapter amountTextWatch = new TextWatcherAdapter() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Trimmed text goes to calculateFee; empty or non-numeric input yields a fee of "0".
            String amount = s.toString().trim();
            calculateFee(amount);
        }

    };

    /**
     * Fee is amount times the DAO's fee rate; for example, amount "100" with rate "0.002" gives
     * 100 × 0.002 = 0.2, which convertToApiDoubleString then formats. If either string fails
     * Misc.isDouble, the charge becomes "0". With no DAO the rate defaults to "0", so the fee is
     * 0.
     */
    private void calculateFee(String amount) {
        String fee = "0";
        if (mTribeTransferWithdrawDao != null) {
            fee = mTribeTransferWithdrawDao.getPlatformFee();
        }
        if (Misc.isDouble(amount) && Misc.isDouble(fee)) {
            mPlatformCharge = ConvertUtils.convertToApiDoubleString(ConvertUtils.
                    apiDoubleStringToDouble(amount, 0.0) * ConvertUtils.apiDoubleStringToDouble(fee, 0.0));
        } else {
            mPlatformCharge = "0";
        }
        mWithdrawFee.setText(getString(R.string.tribe_platform_charge, mPlatformCharge, mCoinUnit));
    }

    /**
     * First submit: sends the password with an empty verify code, then branches on the result
     * code.
     */
    private void handleGetSecurityPasswordResponse(String securityPassword) {
        if (mTribeTransferWithdrawDao == null) return;
        // Built from mAmountString as captured at confirm time, not from the current field text.
        Transfer transfer = new Transfer(mTribeTransferWithdrawDao.getPayCurrency(), mAmountString, "", null);
        TribeTransferTask.execute(securityPassword, mTribeTransferWithdrawDao.getPayCurrency(), transfer, mTribeTransferWithdrawDao.getUserId(),
                "", mTribeTransferWithdrawDao.getAppUId(), mPlatformCharge, mTribeTransferWithdrawDao.getPayUserId(), new OnTaskFinishedListener<TribeTransferTask.TribeTransferDao>() {
                    @Override
                    public void onTaskFinished(int result, String msg, TribeTransferTask.TribeTransferDao tribeTransferDao) {

                        // On success the message is shown and the screen closes.
                        if (Result.isSuccess(result)) {
                            if (!Misc.isEmptyOrNull(msg)) {
                                Misc.showToast(TribeWithdrawActivity.this, msg);
                            }
                            finish();
                            return;
                        }
                        if (Result.isNeedBindPhone(result)) {
                            // Opens phone binding under BIND_PHONE_REQUEST.
                            BindPhoneActivity.startActivityForResultFromActivity(TribeWithdrawActivity.this, BIND_PHONE_REQUEST);
                            return;
                        }
                        if (Result.isNeedVerifyCode(result)) {
                            // Remembered so a retry after a wrong code can reopen
                            // VerifyCodeActivity with the same verification type.
                            mVerifyCode = result;
                            VerifyCodeActivity.startActivityForResultFromActivity(TribeWithdrawActivity.this, result, VERIFY_CODE_REQUEST_ORDER);
                            return;
                        }
                        if (Result.isNeedBindEmail(result)) {
                            Misc.showToast(TribeWithdrawActivity.this, msg);
                            //绑定邮箱
                            EmailActivity.startActivity(TribeWithdrawActivity.this, "", false);
                            return;
                        }

                        if (Result.isLargeTransferNeedBindEmail(result)) {
                            // Both dialog buttons close the screen. The dialog is kept in a field
                            // so onDestroy can dismiss it.
                            mVerifyEmailDialog = Misc.showVerifyEmailDialog(TribeWithdrawActivity.this, msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            return;
                        }
                        // Any other failure only shows the server message and leaves the screen
                        // open, so the user can try again.
                        Misc.showToast(TribeWithdrawActivity.this, msg);
                    }
                }, null);
    }

    /**
     * Second submit after VerifyCodeActivity returns: the same payload as the first, plus the
     * entered code, reusing mSecurityPassword and mPlatformCharge.
     */
    private void handleVerifyCodeResponse(String verifyCode) {
        if (mTribeTransferWithdrawDao == null) return;
        Transfer transfer = new Transfer(mTribeTransferWithdrawDao.getPayCurrency(), mAmountString, "", null);
        TribeTransferTask.execute(mSecurityPassword, mTribeTransferWithdrawDao.getPayCurrency(), transfer, mTribeTransferWithdrawDao.getUserId(),
                verifyCode, mTribeTransferWithdrawDao.getAppUId(), mPlatformCharge, mTribeTransferWithdrawDao.getPayUserId(),
                new OnTaskFinishedListener<TribeTransferTask.TribeTransferDao>() {
                    @Override
                    public void onTaskFinished(int result, String msg, TribeTransferTask.TribeTransferDao tribeTransferDao) {
                        if (Result.isSuccess(result)) {
                            if (!Misc.isEmptyOrNull(msg)) {
                                Misc.showToast(TribeWithdrawActivity.this, msg);
                            }
                            finish();
                            return;
                        }
                        if (Result.isVerifyCodeError(result)) {
                            Misc.showToast(TribeWithdrawActivity.this, msg);
                            // Reopens the verify screen in retry mode, passing the remaining
                            // countdown and the stored verification type.
                            VerifyCodeActivity.startActivityForResultFromActivity(TribeWithdrawActivity.this, true, mCountTime, mVerifyCode, VERIFY_CODE_REQUEST_ORDER);
                            return;
                        }
                        if (Result.isUserVerifyFail(result)) {
                            // A failed user verification sends the user to the login prompt
                            // instead of retrying.
                            Misc.showLoginPromptDialog(TribeWithdrawActivity.this);
                            return;
                        }
                        Misc.showToast(TribeWithdrawActivity.this, msg);
                    }
                }, null);
    }

    /**
     * Withdraw-all copies the available balance into the field, and the resulting setText fires
     * the watcher so the fee updates. Confirm re-reads the field, so the field text is what
     * actually gets submitted.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.withdraw_all:
                if (mTribeTransferWithdrawDao == null) return;
                mAmountString = mTribeTransferWithdrawDao.getAvailable();
                mAmount.setText(mAmountString);
                break;
            case R.id.confirm:
                mAmountString = mAmount.getText().toString().trim();
                if (Misc.isEmptyOrNull(mAmountString)) {
                    Misc.showToast(this, R.string.public_input_amount);
                    return;
                }
                // The password comes back through onActivityResult with GET_PASSWORD_FOR_TRANSFER.
                SecurityPasswordDialog.startActivityForResult(this, GET_PASSWORD_FOR_TRANSFER, R.string.security_password_dialog_title);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog's window from outliving the destroyed activity.
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two checks are independent; a cancelled screen or null data is ignored.
        if (requestCode == VERIFY_CODE_REQUEST_ORDER && resultCode == RESULT_OK && data != null) {
            // Defaults to 60 when the verify screen returns no count.
            mCountTime = data.getIntExtra("count_time", 60);
            String verifyCode = data.getStringExtra("code");
            handleVerifyCodeResponse(verifyCode);
        }
        if (requestCode == GET_PASSWORD_FOR_TRANSFER && resultCode == RESULT_OK && data != null) {
            mSecurityPassword = data.getStringExtra("password");
            handleGetSecurityPasswordResponse(mSecurityPassword);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen-view event on every resume.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_WITHDRAW, getClass().getSimpleName());
    }
}
