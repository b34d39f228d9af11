/*
 * Lets the user unbind their phone number by entering a verification code sent by SMS or, where
 * the server allows it, a voice code. Tapping send requests an SMS code and starts a 60-second
 * countdown driven by MyHandler. When that countdown ends the voice button may appear, and a voice
 * request starts a second countdown on the same handler. Tapping next submits the code with
 * mVerifyDao; if the server answers with a two-factor challenge, a dialog collects the extra
 * factor, stores it in mVerifyDao and clicks next again to resend. The screen closes on success,
 * and a separate link leads to a reset path that depends on the user's KYC level.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.account.UnbindPhoneTask;
import com.ralrinia.app.protocol.btckan.GetUserVerifyCodeTaskV3;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

/*解绑手机*/
public class UnBindPhoneActivity extends BaseActivity implements IEditTextChangeListener {

    private ClearableEditText mCode;
    private TextView mSendCode;
    private TextView mPhone;
    private TextView mNext;
    /**
     * Filled from the areaCode and phone extras; mPhoneNum is shown in the header, and the part
     * after its last '*' is quoted in the voice prompt.
     */
    private String mAreaCode;
    private String mPhoneNum;
    /**
     * Extra verification result from the two-factor dialog. It is null until that dialog returns
     * one, and it is passed with every unbind request, so the first attempt goes without it.
     */
    private VerifyDao mVerifyDao;
    private String mVerifyCode;
    /**
     * Seconds left on the SMS resend countdown, with mVoiceCounter doing the same for the voice
     * button; both are set to 60 and decremented once per handler tick.
     */
    private int mCounter;
    private int mVoiceCounter;
    private TextView mGetVoiceBtn;
    /**
     * Set from the last successful SMS send response and read only when the SMS countdown runs
     * out, to decide whether the voice button is shown.
     */
    private boolean mCanShowVoice = false;


    /**
     * A single handler runs both countdowns, which are told apart by message what: 1 for SMS and 2
     * for voice.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static and holding the activity only through a weak reference, so queued delayed messages
     * don't keep a finished activity reachable; a tick does nothing once the activity has been
     * collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<UnBindPhoneActivity> priceFragmentWeakReference;

        public MyHandler(UnBindPhoneActivity unBindPhoneActivity) {
            priceFragmentWeakReference = new WeakReference<>(unBindPhoneActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            UnBindPhoneActivity unBindPhoneActivity = priceFragmentWeakReference.get();
            if (unBindPhoneActivity != null) {
                if (msg.what == 1) {
                    // Post-decrement: the check uses the old value and the label shows the new
                    // one. Starting from 60, the first tick shows 59 and the tick at 59 seconds
                    // shows 0. The tick at 60 seconds finds 0, leaves the counter at -1 and
                    // re-enables the button.
                    if (unBindPhoneActivity.mCounter-- > 0) {
                        unBindPhoneActivity.mSendCode.setEnabled(false);
                        unBindPhoneActivity.mSendCode.setTextColor(unBindPhoneActivity.getResources().getColor(R.color.color_T12));
                        unBindPhoneActivity.mSendCode.setText(String.format(unBindPhoneActivity.getResources().getString(R.string.seconds_later_resend), String.valueOf(unBindPhoneActivity.mCounter)));
                        // Reschedules itself one second later; the chain stops only through the
                        // else branch.
                        Message message = obtainMessage();
                        message.what = 1;
                        sendMessageDelayed(message, 1000);
                    } else {
                        unBindPhoneActivity.mSendCode.setEnabled(true);
                        unBindPhoneActivity.mSendCode.setText(R.string.public_resend);
                        unBindPhoneActivity.mSendCode.setTextColor(unBindPhoneActivity.getResources().getColor(R.color.color_T8));
                        // The voice option is offered only after the SMS countdown ends, and only
                        // if the last successful SMS response said voice is available; otherwise
                        // it is hidden.
                        if (unBindPhoneActivity.mCanShowVoice) {
                            unBindPhoneActivity.mGetVoiceBtn.setVisibility(View.VISIBLE);
                        } else {
                            unBindPhoneActivity.mGetVoiceBtn.setVisibility(View.GONE);
                        }
                    }
                } else if (msg.what == 2) {
                    // Same post-decrement countdown as the SMS branch, applied to the voice
                    // button's own label and enabled state.
                    if (unBindPhoneActivity.mVoiceCounter-- > 0) {
                        unBindPhoneActivity.mGetVoiceBtn.setEnabled(false);
                        unBindPhoneActivity.mGetVoiceBtn.setText(String.format(unBindPhoneActivity.getResources().getString(R.string.security_get_voice_code_format_tip), unBindPhoneActivity.mVoiceCounter));//倒计时
                        unBindPhoneActivity.mGetVoiceBtn.setTextColor(unBindPhoneActivity.getResources().getColor(Misc.getThemeResource(unBindPhoneActivity, R.attr.text_twelfth)));//倒计时
                        Message message = obtainMessage();
                        message.what = 2;
                        sendMessageDelayed(message, 1000);
                    } else {
                        unBindPhoneActivity.mGetVoiceBtn.setEnabled(true);
                        unBindPhoneActivity.mGetVoiceBtn.setText(R.string.security_get_voice_code_tip);//获取语音验证码
                        unBindPhoneActivity.mGetVoiceBtn.setTextColor(unBindPhoneActivity.getResources().getColor(R.color.color_T8));//获取语音验证码
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_bind);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mCode = (ClearableEditText) findViewById(R.id.code);
        mSendCode = (TextView) findViewById(R.id.send_code);
        mNext = (TextView) findViewById(R.id.next);
        mPhone = (TextView) findViewById(R.id.phone);
        mGetVoiceBtn = (TextView) findViewById(R.id.get_voice);
        Misc.initToolbar(this, R.string.security_remove_unbind, true);
        Misc.setToolbarTitle(this, "");
        mPhoneNum = getIntent().getStringExtra("phone");
        mAreaCode = getIntent().getStringExtra("areaCode");
        // The number row is filled only when both extras are non-empty, as area code, the space
        // string resource, then the number; otherwise the row keeps its layout text.
        if (!Misc.isEmptyOrNull(mPhoneNum) && !Misc.isEmptyOrNull(mAreaCode)) {
            mPhone.setText(mAreaCode + getString(R.string.space) + mPhoneNum);
        }
        initEvent();

        findViewById(R.id.reset_old_phone).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showKycDialog();
            }
        });
    }

    /**
     * Users whose KYC level from Config is zero or below get a one-button notice that KYC is
     * needed. Anyone above zero is sent straight to Config's reset-phone web page.
     */
    private void showKycDialog() {
        if (Config.getInstance().getKycLevel() <= 0) {
            BKDialogManager.showBKDialog(this,
                    "",
                    getResources().getString(R.string.tip_kyc_needed_when_reset),
                    new String[]{getResources().getString(R.string.public_i_know)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Reports the dialog button tap to the Sensors analytics SDK after
                            // dismissing the dialog.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }});
        } else {
            NewWebViewActivity.startActivity(this, Config.getInstance().getResetPhoneUrl(), false);
        }
    }

    /**
     * Wires the code field's change callback and the send, voice and next buttons. It is called
     * from onCreate after the views are looked up, because every listener uses them.
     */
    private void initEvent() {
        mCode.setIEditTextChangeListener(this);

        mSendCode.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // channel 0: SMS
                GetUserVerifyCodeTaskV3.execute(0, "phone", "unbind_phone", "", "", new OnTaskFinishedListener<GetUserVerifyCodeTaskV3.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, GetUserVerifyCodeTaskV3.SmsCodeDao data) {
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(UnBindPhoneActivity.this, getString(R.string.msg_send_code_failed) + message);
                        } else {
                            Misc.showToast(UnBindPhoneActivity.this, R.string.msg_send_code_success);
                            // The countdown disables the send button until it expires, so a new
                            // SMS request can't be started from the button mid-countdown.
                            resetSmsCountDown();
                            // verify way 1: voice code is available
                            if (data != null && data.getVerifyWay() == 1) {
                                mCanShowVoice = true;
                            } else {
                                mCanShowVoice = false;
                            }
                        }
                    }
                }, UnBindPhoneActivity.this);
            }
        });
        mGetVoiceBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Takes everything after the last '*', so a masked number such as 138****5678
                // yields 5678. With no '*', lastIndexOf returns -1 and the whole number is used.
                String phoneTailNum = mPhoneNum.substring(mPhoneNum.lastIndexOf("*") + 1);
                // Asks for confirmation first: the first button requests the voice code, and the
                // second only closes the dialog.
                BKDialogManager.showBKDialog(UnBindPhoneActivity.this,
                        "",
                        String.format(getResources().getString(R.string.tip_send_voice_to_target_phone), phoneTailNum),
                        new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // channel 1: voice
                                        GetUserVerifyCodeTaskV3.execute(1, "phone", "unbind_phone", "", "", new OnTaskFinishedListener<GetUserVerifyCodeTaskV3.SmsCodeDao>() {
                                            @Override
                                            public void onTaskFinished(int resultCode, String message, GetUserVerifyCodeTaskV3.SmsCodeDao data) {
                                                if (Result.isFail(resultCode)) {
                                                    Misc.showToast(UnBindPhoneActivity.this, getString(R.string.msg_send_code_failed) + message);
                                                } else {
                                                    resetVoiceCountDown();
                                                }
                                            }
                                        }, UnBindPhoneActivity.this);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }}
                        , R.color.blue, Misc.getThemeResource(UnBindPhoneActivity.this, R.attr.text_normal)
                );
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The trimmed input and the current mVerifyDao are read at tap time, so a retry
                // from the dialog sends the same code plus the new verification.
                mVerifyCode = mCode.getText().toString().trim();
                UnbindPhoneTask.execute(mVerifyCode, mVerifyDao, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, ResultDao data) {
                        // Drops the response if the screen is already closing, so no dialog or
                        // toast appears on a finishing activity.
                        if (isFinishing())
                            return;
                        // A two-factor answer clears any earlier verification and opens the code
                        // dialog built from the error data JSON. If data is null, nothing is shown
                        // and the user can tap again.
                        if (Result.isTFACode(resultCode)) {
                            mVerifyDao = null;
                            TFADao tFaDao;
                            if (data != null) {
                                tFaDao = TFADao.getTFADaoFromJson(data.getErrorDataJson());
                                new VerifyCodeDialog1.Builder()
                                        .setContext(UnBindPhoneActivity.this)
                                        .setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
                                            @Override
                                            public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao dao) {
                                                // Only a non-zero result code from the dialog counts
                                                // as verified. The new dao is then stored and next
                                                // is clicked programmatically, repeating the request
                                                // with it.
                                                if (dao != null && dao.getResultCode() != 0) {
                                                    mVerifyDao = dao.getVerifyDao();
                                                    mNext.performClick();//自动重试
                                                }
                                            }
                                        })
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                // performClick runs the click synchronously, so a
                                                // retry triggered in the callback has already passed
                                                // the dao to UnbindPhoneTask before it is cleared
                                                // here. Later manual taps start without it.
                                                if (mVerifyDao != null) {
                                                    mVerifyDao = null;
                                                }
                                            }
                                        })
                                        .setTFADao(tFaDao)
                                        .setLoginScope(true)
                                        .build()
                                        .show();
                            }
                        } else {
                            // Plain failures show the server message and keep the screen open;
                            // success shows a toast and closes the screen.
                            if (Result.isFail(resultCode)) {
                                Misc.showToast(UnBindPhoneActivity.this, message);
                            } else {
                                Misc.showToast(UnBindPhoneActivity.this, getResources().getString(R.string.security_unbind_phone_success));
                                UnBindPhoneActivity.this.finish();
                            }
                        }
                    }
                }, UnBindPhoneActivity.this);
                // Tracks the click once the request has been started, whatever its outcome.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Starts the SMS countdown at 60 seconds. The first tick is sent with no delay and the handler
     * schedules the rest.
     */
    private void resetSmsCountDown() {
        mCounter = 60;
        Message message = mHandler.obtainMessage();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    /**
     * Same as resetSmsCountDown, for the voice button with message what 2.
     */
    private void resetVoiceCountDown() {
        mVoiceCounter = 60;
        Message message = mHandler.obtainMessage();
        message.what = 2;
        mHandler.sendMessage(message);
    }

    /**
     * Both extras are read in onCreate; phone is also cut at its last '*' for the voice prompt.
     */
    public static void startActivity(Context activity, String phone, String areaCode) {
        Intent intent = new Intent(activity, UnBindPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("areaCode", areaCode);
        activity.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on touch down: if Misc.isShouldHideKeyboard accepts the focused view and
        // event, the keyboard is hidden. The event always continues to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (Misc.isShouldHideKeyboard(v, ev)) {
                Misc.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Registered on the code field in initEvent. It switches next between the clickable and
     * unclickable backgrounds depending on whether the untrimmed text is empty.
     */
    @Override
    public void textChange(boolean canChangeToSecond) {
        if (!Misc.isEmptyOrNull(mCode.getText().toString())) {
            mNext.setBackgroundResource(R.drawable.shape_btn_clickable);
        } else {
            mNext.setBackgroundResource(Misc.getThemeResource(this,R.attr.shape_btn_unclick));
        }
    }
}
