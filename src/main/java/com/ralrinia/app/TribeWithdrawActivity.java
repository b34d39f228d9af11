/*
 * Runs a withdrawal screen. The user enters an amount or takes the whole available balance, sees
 * the platform fee update while typing, confirms, and gives a security password; then the transfer
 * is submitted. The withdrawal data arrives as a serialized dao in the launching intent, and
 * setupViews fills the units, hint, balance and note from it. The password comes back through
 * onActivityResult and goes to withdraw. If the server asks for a verification code, the code
 * screen opens, and its result goes to withdrawWithVerifyCode, which resends with the stored
 * amount, fee and password. The fields amount, fee, password, pendingResultCode and countTime
 * carry state across these round trips.
 */
package com.ralrinia.app;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.coin.CoinManager;
import com.ralrinia.app.protocol.btckan.TribeTransferTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferWithdrawDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.UiUtils;

public class TribeWithdrawActivity extends BaseActivity {
    /**
     * Intent key under which start stores the dao and onCreate reads it back.
     */
    public static String EXTRA_TRANSFER_WITHDRAW = "tribe_transfer_withdraw";
    /**
     * Request codes tell onActivityResult which launched screen is returning; only the password
     * and verify-code ones are matched there.
     */
    private static int REQUEST_SECURITY_PASSWORD = 1;
    private static int REQUEST_VERIFY_CODE = 2;
    private static final int REQUEST_BIND_PHONE = 3;
    @Bind(R.id.coin_unit1)
    TextView mCoinUnit1;
    @Bind(R.id.amount)
    EditText mAmount;
    @Bind(R.id.coin_unit2)
    TextView mCoinUnit2;
    @Bind(R.id.available_amount)
    TextView mAvailableAmount;
    @Bind(R.id.withdraw_all)
    TextView mWithdrawAll;
    @Bind(R.id.withdraw_fee)
    TextView mWithdrawFee;
    @Bind(R.id.confirm)
    Button mConfirm;
    @Bind(R.id.withdraw_tip)
    TextView mWithdrawTip;
    private TribeTransferWithdrawDao withdrawDao;
    /**
     * amount is taken from the field on confirm and fee is recomputed on every edit; both are
     * reused, with the saved password, when the request is retried with a verification code.
     */
    private String coinUnit, minTransfer, amount, fee, password;
    /**
     * The result code that asked for verification, kept so a wrong-code retry can reopen the
     * verify screen with it.
     */
    private int pendingResultCode;
    /**
     * Countdown value returned by the verify screen, 60 when it returns none; passed back when the
     * screen is reopened.
     */
    private int countTime;
    /**
     * Holds the large-transfer confirm dialog so onDestroy can dismiss it if it is still showing.
     */
    private Dialog dialog;

    /**
     * The dao is read back with getSerializableExtra, so it must travel as a Serializable extra.
     */
    public static void start(Context context, TribeTransferWithdrawDao dao) {
        Intent intent = new Intent(context, TribeWithdrawActivity.class);
        intent.putExtra(EXTRA_TRANSFER_WITHDRAW, dao);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_withdraw);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.tribe_withdraw, true, true);
        // With no extra, withdrawDao stays null. setupViews, withdraw, withdrawWithVerifyCode and
        // the "withdraw all" branch then return early, and the views keep their layout state.
        withdrawDao = (TribeTransferWithdrawDao) getIntent().getSerializableExtra(EXTRA_TRANSFER_WITHDRAW);
        setupViews();
    }

    private void setupViews() {
        if (withdrawDao == null)
            return;
        minTransfer = withdrawDao.getMinTransfer();
        coinUnit = CoinManager.getInstance().getCoinUnit(withdrawDao.getPayCurrency());
        mCoinUnit1.setText(coinUnit);
        mCoinUnit2.setText(coinUnit);
        // The hint shows the minimum transfer, but nothing in this class checks the entered amount
        // against it.
        mAmount.setHint(getString(R.string.tribe_mini_withdraw_amount, minTransfer));
        mAvailableAmount.setText(getString(R.string.tribe_available_amount, withdrawDao.getAvailable(), coinUnit));
        mAmount.addTextChangedListener(amountWatcher);
        // setFilters replaces any filters the field already had, for example from the layout, with
        // this single one.
        InputFilter[] filters = {new DecimalInputFilter()};
        mAmount.setFilters(filters);
        UiUtils.setNoteText(this, mWithdrawTip, withdrawDao.getNote());
    }
    /**
     * Only afterTextChanged does any work; the other two overrides just delegate. The field is
     * initialized before onCreate runs, so setupViews can attach it.
     */
    SimpleTextWatcher amountWatcher = new SimpleTextWatcher() {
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
            // The text is trimmed, so " 5 " is treated as "5".
            updateFee(s.toString().trim());
        }
    };

    /**
     * Computes fee as rate times amount. For example, amount "100" and rate "0.002" give 0.2,
     * passed through NumberUtils.format. If either string fails UiUtils.isNumber, for instance
     * when the field is empty, fee becomes "0". With no dao the rate stays "0", so the fee is zero
     * either way.
     */
    private void updateFee(String amount) {
        String feeRate = "0";
        if (withdrawDao != null) {
            feeRate = withdrawDao.getPlatformFee();
        }
        if (UiUtils.isNumber(amount) && UiUtils.isNumber(feeRate)) {
            double dAmount = NumberUtils.parseDouble(amount, 0.0);
            fee = NumberUtils.format(NumberUtils.parseDouble(feeRate, 0.0) * dAmount);
        } else {
            fee = "0";
        }
        mWithdrawFee.setText(getString(R.string.tribe_platform_charge, fee, coinUnit));
    }

    /**
     * First submission: the password has just come from the password dialog, and no verification
     * code is sent yet.
     */
    private void withdraw(String password) {
        if (withdrawDao == null)
            return;
        Transfer tr = new Transfer(withdrawDao.getPayCurrency(), amount, "", null);
        // The fifth argument is empty here; withdrawWithVerifyCode passes the entered code in the
        // same slot.
        TribeTransferTask.execute(password, withdrawDao.getPayCurrency(), tr, withdrawDao.getUserId(), "", withdrawDao.getAppUId(),
                fee, withdrawDao.getPayUserId(), new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String msg, Object dao) {
                        handleWithdrawResult(code, msg, (TribeTransferTask.TribeTransferDao) dao);
                    }

                    // On success the message is shown and the screen closes; other codes are handled below.
                    public void handleWithdrawResult(int code, final String msg, TribeTransferTask.TribeTransferDao dao) {
                        if (Result.isSuccess(code)) {
                            if (!UiUtils.isEmpty(msg)) {
                                UiUtils.showToast(TribeWithdrawActivity.this, msg);
                            }
                            finish();
                            return;
                        }
                        if (!Result.isSuccess(code)) {
                            // Checked in order: bind phone, then verification code, then bind
                            // email, then large-transfer confirmation, and otherwise just the
                            // message.
                            if (Result.isNeedBindPhone(code)) {
                                BindPhoneActivity.startForResult(TribeWithdrawActivity.this, REQUEST_BIND_PHONE);
                            } else if (Result.isNeedVerifyCode(code)) {
                                // Saved before the verify screen opens so a later wrong-code reply
                                // can reopen it with this code.
                                pendingResultCode = code;
                                VerifyCodeActivity.startForCountdown(TribeWithdrawActivity.this, code, REQUEST_VERIFY_CODE);
                            } else { // other error
                                // This shows the message and opens the email screen without
                                // closing this one.
                                if (Result.isNeedBindEmail(code)) {
                                    UiUtils.showToast(TribeWithdrawActivity.this, msg);
                                    EmailActivity.start(TribeWithdrawActivity.this, "", false);
                                } else if (Result.isLargeTransferNeedBindEmail(code)) {
                                    // Both dialog buttons close this screen. The dialog is kept in
                                    // a field so onDestroy can dismiss it.
                                    dialog = UiUtils.showConfirmDialog(TribeWithdrawActivity.this, msg, new View.OnClickListener() {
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
                                } else {
                                    UiUtils.showToast(TribeWithdrawActivity.this, msg);
                                }
                            }
                        }
                    }
                }, null);
    }

    /**
     * Retries the transfer with the entered code, reusing the password, amount and fee saved from
     * the first attempt.
     */
    private void withdrawWithVerifyCode(String verifyCode) {
        if (withdrawDao == null)
            return;
        Transfer tr = new Transfer(withdrawDao.getPayCurrency(), amount, "", null);
        TribeTransferTask.execute(password, withdrawDao.getPayCurrency(), tr, withdrawDao.getUserId(), verifyCode, withdrawDao.getAppUId(),
                fee, withdrawDao.getPayUserId(), new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String msg, Object dao) {
                        handleWithdrawResult(code, msg, (TribeTransferTask.TribeTransferDao) dao);
                    }

                    public void handleWithdrawResult(int code, String msg, TribeTransferTask.TribeTransferDao dao) {
                        if (Result.isSuccess(code)) {
                            if (!UiUtils.isEmpty(msg)) {
                                UiUtils.showToast(TribeWithdrawActivity.this, msg);
                            }
                            finish();
                            return;
                        }
                        if (!Result.isSuccess(code)) {
                            // On a wrong code, the verify screen reopens with the last countTime
                            // it returned and the saved pendingResultCode.
                            if (Result.isVerifyCodeError(code)) {
                                UiUtils.showToast(TribeWithdrawActivity.this, msg);
                                VerifyCodeActivity.startWithOptions(TribeWithdrawActivity.this, true, countTime, pendingResultCode, REQUEST_VERIFY_CODE);
                            } else if (Result.isUserVerifyFail(code)) {
                                UiUtils.handleUserVerifyFail(TribeWithdrawActivity.this);
                            } else {
                                UiUtils.showToast(TribeWithdrawActivity.this, msg);
                            }
                        }
                    }
                }, null);
    }

    /**
     * The clicks are delivered through the ViewBinder's listeners.
     */
    @OnClick({R.id.withdraw_all, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.withdraw_all:
                if (withdrawDao == null)
                    return;
                // setText also fires amountWatcher, so the fee updates. amount is overwritten on
                // confirm anyway, because confirm re-reads the field.
                amount = withdrawDao.getAvailable();
                mAmount.setText(amount);
                break;
            case R.id.confirm:
                amount = mAmount.getText().toString().trim();
                // Only emptiness is checked here; the format is limited by the input filter.
                if (UiUtils.isEmpty(amount)) {
                    UiUtils.showToast(this, R.string.tribe_input_amount);
                    return;
                }
                // The password is expected back in onActivityResult under
                // REQUEST_SECURITY_PASSWORD, with a "password" extra.
                SecurityPasswordDialog.show(this, REQUEST_SECURITY_PASSWORD, R.string.security_password_dialog_title);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Both request codes are checked independently. A cancelled result, or one with no data, does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VERIFY_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                countTime = data.getIntExtra("count_time", 60);
                String code = data.getStringExtra("code");
                withdrawWithVerifyCode(code);
            }
        }
        if (requestCode == REQUEST_SECURITY_PASSWORD) {
            if (resultCode == RESULT_OK && data != null) {
                password = data.getStringExtra("password");
                withdraw(password);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the password or verify screen logs another
        // page view.
        Analytics.trackEvent(this, Analytics.EVENT_PAGE_VIEW, getClass().getSimpleName());
    }
}
