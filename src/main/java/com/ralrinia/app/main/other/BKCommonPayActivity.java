/*
 * Runs a transparent payment screen that reports failure at once when no security password is
 * saved, and otherwise asks BkChecker to verify the user by fingerprint, with a password dialog as
 * the fallback, before submitting the post content through CommonPayTask. The fingerprint
 * signature or the entered password is kept in fields, so handleResponse can be rerun unchanged
 * after the user binds a phone. Each outcome that ends the flow goes through eventPost, which
 * sends the status to ReactNativeActivityResultStore or to EventBus depending on the fromRN extra,
 * and then the screen finishes.
 */
package com.ralrinia.app.main.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.event.H5Event;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.react.ReactNativeActivityResultStore;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CommonPayTask;
import com.ralrinia.app.protocol.btckan.common.dao.H5EventDao;
import com.ralrinia.app.protocol.btckan.common.dao.H5ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AndroidBug5497Workaround;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;

import org.greenrobot.eventbus.EventBus;

/**
 * 数字币通用支付窗口
 * 1、未设置安全密码时提示设置，并返回失败；
 * 2、通过指纹或安全密码完成验证后，提交post内容；
 * 3、提交结果通过事件（或RN结果）通知，并关闭当前页面。
 */
public class BKCommonPayActivity extends BaseActivity {
    private String mPostString;                     // 需要发送的post内容
    private boolean mNeedResult = false;            // 是否需要返回标志
    /**
     * Fingerprint signature from BkChecker. It is cleared when the user switches to the password
     * dialog, and the fingerprint path clears mSecurityPassword, so only the credential the user
     * chose is non-null on the first submit.
     */
    private Signature mSignature;
    private String mSecurityPassword;
    /**
     * Kept so that onDestroy can dismiss the large-transfer email dialog if the activity goes away
     * while the dialog is still showing.
     */
    private Dialog mVerifyEmailDialog;
    /**
     * Set from the fromRN extra; it selects where eventPost delivers results.
     */
    private boolean mFromRN = false;

    /**
     * Request codes matched in onActivityResult. The password dialog returns the entered text
     * under the "password" extra.
     */
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;
    static final int BIND_PHONE_REQUEST = 1;

    /**
     * Starts the screen without a request code, so the caller learns the outcome only from the
     * "bkpay" H5Event posted by eventPost.
     */
    public static void startActivity(Context context, String post) {
        Intent intent = new Intent(context, BKCommonPayActivity.class);
        intent.putExtra("post", post);
        context.startActivity(intent);
    }

    /**
     * With needResult true, only a successful payment sets RESULT_OK. Every other way out finishes
     * without setting a result, so the caller receives RESULT_CANCELED.
     */
    public static void startActivityForResult(Activity activity, String post, boolean needResult, int requestCode) {
        Intent intent = new Intent(activity, BKCommonPayActivity.class);
        intent.putExtra("post", post);
        intent.putExtra("result", needResult);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the fromRN extra so that eventPost routes every result to the React Native result
     * store; the screen is started without a request code.
     */
    public static void startActivityForRN(Activity activity, String post, boolean needResult) {
        Intent intent = new Intent(activity, BKCommonPayActivity.class);
        intent.putExtra("post", post);
        intent.putExtra("fromRN", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkcommon_pay);
        // A transparent window background lets the verification UI appear over the previous
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AndroidBug5497Workaround.assistActivity(this);
        // The keyboard starts hidden, and the layout resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 读取intent参数
        readIntent();

        // 检查本地密码是否存在，若不存在则提示设置。若存在则启动验证流程
        if (!Config.getInstance().getSecurityPasswordSetted()) {
            // The setup screen opens while this screen finishes, so the payment does not resume
            // after setup; listeners receive status -1001 with the prompt text.
            SetupSecurityPasswordActivity.startActivity(BKCommonPayActivity.this);
            Misc.showFailToast(BKCommonPayActivity.this, R.string.msg_pay_fail, getResources().getString(R.string.msg_set_security_password_prompt));
            eventPost(-1001, getResources().getString(R.string.msg_set_security_password_prompt), "");
            finish();
            return;
        } else {
            // Each callback below starts one path: a fingerprint signature submits at once, the
            // password choice defers to onActivityResult, and failure reports a cancel.
            BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                @Override
                public void onFingerSucceeded(Signature signature) {
                    mSignature = signature;
                    mSecurityPassword = null;
                    // 开始处理响应
                    handleResponse(mSecurityPassword, mSignature, mPostString, 0, null, null, null);
                }

                @Override
                public void onUsePassword() {
                    mSignature = null;
                    // The password arrives in onActivityResult, which then calls handleResponse
                    // itself.
                    SecurityPasswordDialog.startActivityForResult(BKCommonPayActivity.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    // A fingerprint failure is reported as status -1 with the cancelled text, the
                    // same as dismissing the password dialog.
                    eventPost(-1, getResources().getString(R.string.spot_cancelled), "");
                    finish();
                }
            }).verifyWithActivity();
        }
    }

    /**
     * Missing extras leave mPostString null and both flags false; a null post is caught in
     * handleResponse.
     */
    private void readIntent() {
        mPostString = getIntent().getStringExtra("post");
        mNeedResult = getIntent().getBooleanExtra("result", false);
        mFromRN = getIntent().getBooleanExtra("fromRN", false);
    }

    /**
     * Called after fingerprint success, after the password dialog returns, and after phone
     * binding. Every caller passes verifyType 0 with a null value, token and phone. The listener
     * picks one branch by status code, and some branches leave the screen open instead of
     * finishing.
     */
    private void handleResponse(String password, Signature signature, String postString, int verifyType, String verifyValue, String token, String phone) {
        // 执行交易或其它耗时操作
        if (Misc.isEmptyOrNull(postString)) {
            // An empty post finishes without calling eventPost, so listeners receive no event in
            // this case.
            Misc.showToast(BKCommonPayActivity.this, R.string.msg_pay_fail);
            finish();
            return;
        }

        // The listener below runs when the task ends, and the activity is passed as the last
        // argument.
        CommonPayTask.execute(password, signature, postString, new VerifyDao(verifyType, verifyValue, token, phone), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(final int statusCode, final String message, final ResultDao resultDao) {
                if (Result.isSuccess(statusCode)) {
                    // The server's message is preferred, and the default success text is used only
                    // when the message is empty.
                    Misc.showToast(BKCommonPayActivity.this, Misc.isEmptyOrNull(message) ? getResources().getString(R.string.msg_pay_success) : message);
                    eventPost(statusCode, message, new Gson().toJson(resultDao));
                    if (mNeedResult) {
                        setResult(RESULT_OK);
                    }
                    finish();
                } else if (Result.isNeedSetSecurityPassword(statusCode)) {
                    SetupSecurityPasswordActivity.startActivity(BKCommonPayActivity.this);
                    Misc.showFailToast(BKCommonPayActivity.this, R.string.msg_pay_fail, message);
                    eventPost(statusCode, message, new Gson().toJson(resultDao));
                    finish();
                } else if (Result.isNeedBindPhone(statusCode)) {
                    Misc.showToast(BKCommonPayActivity.this, message);
                    // This branch neither posts an event nor finishes. The screen waits for
                    // BIND_PHONE_REQUEST in onActivityResult, which either retries or cancels.
                    BindPhoneActivity.startActivityForResultFromActivity(BKCommonPayActivity.this, BIND_PHONE_REQUEST);
                } else if (Result.isNeedBindEmail(statusCode)) {
                    Misc.showToast(BKCommonPayActivity.this, message);
                    EmailActivity.startActivity(BKCommonPayActivity.this, "", false);
                    eventPost(statusCode, message, new Gson().toJson(resultDao));
                    finish();
                } else if (Result.isLargeTransferNeedBindEmail(statusCode)) {
                    // Both listeners post the same event and finish, and the screen stays open
                    // until one of them runs.
                    mVerifyEmailDialog = Misc.showVerifyEmailDialog(BKCommonPayActivity.this
                            , message
                            , new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    eventPost(statusCode, message, new Gson().toJson(resultDao));
                                    finish();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }
                            , new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    eventPost(statusCode, message, new Gson().toJson(resultDao));
                                    finish();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                } else if (Result.isUserVerifyFail(statusCode)) {
                    // The login prompt path posts no event and does not finish, so this
                    // transparent screen stays behind the dialog.
                    Misc.showLoginPromptDialog(BKCommonPayActivity.this);
                } else {
                    // 其它错误
                    Misc.showToast(BKCommonPayActivity.this, message);
                    eventPost(statusCode, message, new Gson().toJson(resultDao));
                    finish();
                }
            }
        }, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data carries a password. RESULT_OK with null data matches neither
        // check below and leaves the screen open.
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_OK && data != null) {
            mSecurityPassword = data.getStringExtra("password");
            // 开始处理响应
            handleResponse(mSecurityPassword, mSignature, mPostString, 0, null, null, null);
        }
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_CANCELED) {
            eventPost(-1, getResources().getString(R.string.spot_cancelled), "");
            finish();
        }
        // A bound phone retries the payment; leaving the bind screen cancels it.
        if (requestCode == BIND_PHONE_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The retry reuses whichever credential the first attempt used, because it is
                // still kept in the fields.
                handleResponse(mSecurityPassword, mSignature, mPostString, 0, null, null, null);
            } else {
                eventPost(-1, getResources().getString(R.string.spot_cancelled), "");
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
    }

    /**
     * Wraps the status, message and JSON data in an H5ResultDao. For React Native that JSON is
     * nested inside an H5EventDao named "bkPay"; otherwise it goes on the default EventBus as an
     * H5Event tagged "bkpay" with a lowercase p. For example, a cancel sends H5ResultDao(-1,
     * cancelled text, "").
     */
    private void eventPost(int statusCode, String statusMessage, String data) {
        H5ResultDao h5ResultDao = new H5ResultDao(statusCode, statusMessage, data);
        if (mFromRN) {
            H5EventDao eventDao = new H5EventDao("bkPay", new Gson().toJson(h5ResultDao));
            ReactNativeActivityResultStore.postResult(new Gson().toJson(eventDao));
        } else {
            EventBus.getDefault().post(new H5Event("bkpay", new Gson().toJson(h5ResultDao)));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the fade replaces the default exit animation on every
        // close path.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
