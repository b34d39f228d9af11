/*
 * Runs a payment whose request string arrives as the "post" extra. On create it asks
 * SignatureVerifier for a signature: with one it pays at once, and without one it shows a security
 * password dialog and pays once a password comes back. Result codes from CommonPayTask then either
 * finish the activity or send the user to bind a phone, enter a verification code or set a
 * security password. onActivityResult feeds each of those answers back into pay or
 * payWithVerification, and the fields carry password, signature, postData and countdown state
 * across these round trips. Except when postData is empty, each path that finishes first posts its
 * outcome through reportH5Result.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CommonPayTask;
import com.ralrinia.app.protocol.btckan.common.dao.H5ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.ThemeHelper;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.security.Signature;

public class BKCommonPayActivity extends BaseActivity {

    /**
     * Result code that sent pay to the verification-code screen; when payWithVerification gets a
     * code error, it is handed back so the screen reopens for the same case.
     */
    private int lastResultCode;


    /**
     * Request codes that let onActivityResult tell which child screen answered, so each must be
     * distinct.
     */
    static final int REQUEST_BIND_PHONE = 1;
    static final int REQUEST_VERIFY_CODE = 2;
    static final int REQUEST_SECURITY_PASSWORD = 3;

    /**
     * Raw payment request passed unchanged to every CommonPayTask call; an empty value makes pay
     * and payWithVerification fail at once.
     */
    private String postData;
    /**
     * Set only by the password dialog's result; cleared to null whenever a signature is used, so
     * at most one of the two normally authorises a payment.
     */
    private String password;
    private Signature signature;

    private Dialog confirmDialog;
    /**
     * Countdown returned by the verification screen as "count_time" (60 when absent), passed back
     * to it when a wrong code reopens it.
     */
    private int countTime;
    /**
     * Only when true does a successful payment set RESULT_OK; start never sets the extra, so it
     * stays false there.
     */
    private boolean returnResult = false;

    /**
     * Fire-and-forget launch: no "result" extra is added, so the caller receives no RESULT_OK.
     */
    public static void start(Context context, String postData)
    {
        Intent intent = new Intent(context, BKCommonPayActivity.class);
        intent.putExtra("post", postData);
        context.startActivity(intent);
    }

    /**
     * Launch whose caller gets RESULT_OK under requestCode after a successful payment, if
     * returnResult is true.
     */
    public static void startForResult(Activity activity, String postData, boolean returnResult, int requestCode)
    {
        Intent intent = new Intent(activity, BKCommonPayActivity.class);
        intent.putExtra("post", postData);
        intent.putExtra("result", returnResult);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkcommon_pay);
        // Colour 0 is fully transparent, so the caller's screen shows behind this activity's
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ButterKnife.bind(this);
        ThemeHelper.apply(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run before the verifier starts, because its callbacks read postData.
        readIntentExtras();

        SignatureVerifier.getInstance(this).setCallback(new SignatureVerifier.SignatureCallback() {
            @Override
            public void onSignature(Signature signature1) {
                // Signature path: the password is cleared so the signature alone authorises this
                // attempt.
                signature = signature1;
                password = null;
                pay(password, signature, postData);
            }

            @Override
            public void onNoSignature() {
                signature = null;
                // Password path: the entered password comes back in onActivityResult under
                // REQUEST_SECURITY_PASSWORD and is paid there.
                SecurityPasswordDialog.show(BKCommonPayActivity.this, REQUEST_SECURITY_PASSWORD, R.string.security_password_dialog_title);
            }

            @Override
            public void onError(int code, String msg) {
                // -1 together with the "order cancelled" text is the result reported for every
                // cancel in this class.
                reportH5Result(-1, getResources().getString(R.string.order_cancelled), "");
                finish();
            }
        }).start();
    }

    private void readIntentExtras()
    {
        postData = getIntent().getStringExtra("post");
        returnResult = getIntent().getBooleanExtra("result", false);
    }


    /**
     * Pays again with the verification data returned by VerifyCodeActivity.
     */
    private void payWithVerification(String password, Signature signature, String postData, int type, String code, final String gaCode)
    {
        // Guard shared with pay: an empty request fails with a toast and no H5 report.
        if (UiUtils.isEmpty(postData)) {
            UiUtils.showToast(this, R.string.msg_pay_fail);
            finish();
        } else {

            // Differs from pay: a rejected code reopens the verification screen with countTime and
            // lastResultCode, and a user-verify failure shows a message without finishing or
            // reporting.
            CommonPayTask.execute(password, signature, postData, type, code, gaCode, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int result, String msg, Object data) {
                    handleResult(result, msg, (ResultDao) data);
                }

                public void handleResult(int result, String msg, ResultDao resultDao) {
                    if (Result.isSuccess(result)) {
                        UiUtils.showToast(BKCommonPayActivity.this, UiUtils.isEmpty(msg) ? getResources().getString(R.string.msg_pay_success) : msg);
                        reportH5Result(result, msg, new Gson().toJson(resultDao));
                        if (returnResult) {
                            setResult(RESULT_OK);
                        }
                        finish();
                    } else if (Result.isNeedSetSecurityPassword(result)) {
                        SetupSecurityPasswordActivity.start(BKCommonPayActivity.this);
                        UiUtils.showFailMessage(BKCommonPayActivity.this, R.string.msg_pay_fail, msg);
                        reportH5Result(result, msg, new Gson().toJson(resultDao));
                        finish();
                    } else if (Result.isVerifyCodeError(result)) {
                        UiUtils.showToast(BKCommonPayActivity.this, msg);
                        // Activity stays open; the new code returns through onActivityResult and
                        // comes back here.
                        VerifyCodeActivity.startWithOptions(BKCommonPayActivity.this, true, countTime, lastResultCode, REQUEST_VERIFY_CODE);
                    } else if(Result.isUserVerifyFail(result)) {
                        UiUtils.showVerifyFailed(BKCommonPayActivity.this);
                    } else {
                        UiUtils.showFailMessage(BKCommonPayActivity.this, R.string.msg_pay_fail, msg);
                        reportH5Result(result, msg, new Gson().toJson(resultDao));
                        finish();
                    }

                }
            }, this);


        }
    }

    /**
     * First payment attempt: type 0 and null codes mean no verification data yet.
     */
    private void pay(String password, Signature signature, String postData)
    {
        if (UiUtils.isEmpty(postData)) {
            UiUtils.showToast(this, R.string.msg_pay_fail);
            finish();
        } else {

            CommonPayTask.execute(password, signature, postData, 0, null, null, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int result, String msg, Object data) {
                    handleResult(result, msg, (ResultDao) data);
                }

                public void handleResult(int result, String msg, ResultDao resultDao) {
                    if (Result.isSuccess(result)) {
                        UiUtils.showToast(BKCommonPayActivity.this, UiUtils.isEmpty(msg) ? getResources().getString(R.string.msg_pay_success) : msg);
                        reportH5Result(result, msg, new Gson().toJson(resultDao));
                        if (returnResult) {
                            setResult(RESULT_OK);
                        }
                        finish();
                    } else if (Result.isNeedSetSecurityPassword(result)) {
                        SetupSecurityPasswordActivity.start(BKCommonPayActivity.this);
                        UiUtils.showFailMessage(BKCommonPayActivity.this, R.string.msg_pay_fail, msg);
                        reportH5Result(result, msg, new Gson().toJson(resultDao));
                        finish();
                    } else if (Result.isNeedBindPhone(result)) {
                        UiUtils.showToast(BKCommonPayActivity.this, msg);
                        // Activity stays open; on RESULT_OK onActivityResult calls pay again with
                        // the same credentials.
                        BindPhoneActivity.startForResult(BKCommonPayActivity.this, REQUEST_BIND_PHONE);
                    } else if (Result.isNeedVerifyCode(result)) {
                        // Saved so a later wrong code can reopen the screen for this same result.
                        lastResultCode = result;
                        VerifyCodeActivity.startForCountdown(BKCommonPayActivity.this, result, REQUEST_VERIFY_CODE);
                    } else if (Result.isNeedBindEmail(result)) {
                        UiUtils.showToast(BKCommonPayActivity.this, msg);
                        EmailActivity.start(BKCommonPayActivity.this, "", false);
                        reportH5Result(result, msg, new Gson().toJson(resultDao));
                        finish();
                    } else if (Result.isLargeTransferNeedBindEmail(result)) {
                        // Both buttons report the same result and finish, so the dialog only
                        // delays the end of the flow.
                        confirmDialog = UiUtils.showConfirmDialog(BKCommonPayActivity.this, msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportH5Result(result, msg, new Gson().toJson(resultDao));
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportH5Result(result, msg, new Gson().toJson(resultDao));
                                finish();
                            }
                        });
                    } else {
                        // Any unrecognised code is shown as a toast, reported, and ends the flow.
                        UiUtils.showToast(BKCommonPayActivity.this, msg);
                        reportH5Result(result, msg, new Gson().toJson(resultDao));
                        finish();
                    }

                }
            }, this);


        }
    }

    /**
     * The checks are separate ifs, not else-ifs; each request and result pair matches at most one
     * of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_VERIFY_CODE && resultCode == RESULT_CANCELED) {
            reportH5Result(-1, getResources().getString(R.string.order_cancelled), "");
            finish();
        }
        if (requestCode == REQUEST_VERIFY_CODE && resultCode == RESULT_OK && data != null) {
            // Stored so that, after a wrong code, the verification screen reopens with this
            // countdown.
            countTime = data.getIntExtra("count_time", 60);

            // The earlier attempt used a signature, so a fresh one is requested with check(false)
            // before paying again. A password attempt instead reuses the stored password.
            if (UiUtils.isEmpty(password) && signature != null) {
                SignatureVerifier.getInstance(this).setCallback(new SignatureVerifier.SignatureCallback() {
                    @Override
                    public void onSignature(Signature signature1) {
                        signature = signature1;
                        password = null;
                        // data is read inside the callback, after onActivityResult has returned.
                        payWithVerification(password, signature, postData, data.getIntExtra("type", 0), data.getStringExtra("code"), data.getStringExtra("gacode"));
                    }

                    @Override
                    public void onNoSignature() {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        reportH5Result(-1, getResources().getString(R.string.order_cancelled), "");
                        finish();
                    }
                }).check(false);

            } else {
                payWithVerification(password, signature, postData, data.getIntExtra("type", 0), data.getStringExtra("code"), data.getStringExtra("gacode"));
            }
        }

        if (requestCode == REQUEST_SECURITY_PASSWORD && resultCode == RESULT_OK && data != null) {
            // Pays with the entered password; signature is null here because onNoSignature cleared
            // it.
            password = data.getStringExtra("password");
            pay(password, signature, postData);
        }

        if (requestCode == REQUEST_SECURITY_PASSWORD && resultCode == RESULT_CANCELED) {
            reportH5Result(-1, getResources().getString(R.string.order_cancelled), "");
            finish();
        }

        // Any result other than RESULT_OK from the bind-phone screen cancels the order.
        if (requestCode == REQUEST_BIND_PHONE) {
            if (resultCode == RESULT_OK) {
                pay(password, signature, postData);
            } else {
                reportH5Result(-1, getResources().getString(R.string.order_cancelled), "");
                finish();
            }
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismissed so the confirm dialog's window does not outlive the destroyed activity.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        ButterKnife.unbind(this);
    }


    /**
     * Wraps result, message and JSON data in an H5ResultDao and posts it as JSON on the default
     * EventBus, tagged "bkpay", for subscribers elsewhere.
     */
    private void reportH5Result(int result, String msg, String data) {
        H5ResultDao dao = new H5ResultDao(result, msg, data);
        EventBus.getDefault().post(new RefreshBus.H5PayEvent("bkpay", new Gson().toJson(dao)));
    }

    /**
     * Every exit, including those from task and dialog callbacks, fades out instead of using the
     * default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
