/*
 * Screen for turning on or resetting Google two-step verification, chosen by an int extra that
 * defaults to reset. On start it fetches a secret key for display and copying from the open or
 * reset endpoint. The user requests a phone code by text message or voice call. Each request
 * starts a 60-second countdown driven by delayed handler messages that this activity handles in
 * handleMessage. Confirm sends the Google code and the phone code with an "open" or "update"
 * action. On success the screen closes, returning RESULT_OK only in open mode. A bind-phone screen
 * is launched when the code request reports that no phone is bound.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.handler.MessageHandler;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetGoogleVerifyMessageCodeTask;
import com.ralrinia.app.protocol.btckan.GetGoogleVerifyOpenTask;
import com.ralrinia.app.protocol.btckan.GetGoogleVerifyResetTask;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.MessageCallback;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 开启或更新谷歌验证
 */

public class OpenOrResetGoogleVerifyActivity extends BaseActivity implements MessageCallback {


    /**
     * Source-retained marker on the type parameters of the start methods. It is not kept in
     * compiled code.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface VerifyMarker {
    }

    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_OPEN = 1;
    /**
     * Used as the fallback when the launching intent has no type extra.
     */
    public static final int TYPE_RESET = 0;
    public static final int REQUEST_BIND_PHONE = 100;

    @Bind(R.id.paste)
    TextView paste;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.copy_code)
    IconTextView mCopyCode;
    @Bind(R.id.google_code_input)
    ClearableEditText mGoogleCodeInput;
    @Bind(R.id.message_code_input)
    ClearableEditText mMessageCodeInput;
    @Bind(R.id.get_message_code)
    TextView mGetMessageCode;
    @Bind(R.id.confirm)
    Button mConfirm;
    @Bind(R.id.secret_key)
    TextView mSecretKey;
    @Bind(R.id.layout_reset_tip)
    ViewGroup mLayoutResetTip;
    @Bind(R.id.get_voice)
    TextView mGetVoice;

    public static final int MSG_COUNTDOWN_MESSAGE = 1;
    public static final int MSG_COUNTDOWN_VOICE = 2;

    private MessageHandler handler;

    private int type;
    /**
     * Seconds left on each resend countdown. Each is set to 60 when its countdown starts and
     * decremented once per handler tick.
     */
    private int messageCountdown;
    private int voiceCountdown;
    /**
     * Copied from the code-request response. A value of 1 makes the voice option appear when the
     * text countdown ends.
     */
    private int verifyWay;
    private String secret;

    /**
     * Shared by both code inputs. Confirm is enabled only while both trimmed inputs are non-empty,
     * so a change in either field re-evaluates both.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (UiUtils.isEmpty(mMessageCodeInput.getText().toString().trim()) || UiUtils.isEmpty(mGoogleCodeInput.getText().toString().trim())) {
                mConfirm.setEnabled(false);
            } else {
                mConfirm.setEnabled(true);
            }
        }
    };

    /**
     * Launches without expecting a result; the type decides open or reset mode.
     */
    public static void start(Context context, @VerifyMarker int type) {
        Intent intent = new Intent(context, OpenOrResetGoogleVerifyActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Use this form when the caller needs the RESULT_OK that a successful open returns. A
     * successful reset sets no result, so the caller receives the default cancelled result.
     */
    public static void startForResult(Activity context, @VerifyMarker int type, int requestCode) {
        Intent intent = new Intent(context, OpenOrResetGoogleVerifyActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and before the layout is inflated, so the
        // views pick it up.
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_or_reset_google_verify);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Binding must follow setContentView. setupListeners and the title update below rely on
        // the bound fields.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.reset_google_verify, true, true);
        // A missing extra falls back to reset mode, which also decides the title, the secret
        // endpoint and the submit action.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_RESET);
        mTitle.setText(type == TYPE_RESET ? R.string.reset_google_verify : R.string.open_google_verify);
        setupListeners();
        loadSecret();
        if (type == TYPE_OPEN) {
            mLayoutResetTip.setVisibility(View.GONE);
        } else {
            mLayoutResetTip.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners() {
        // The handler is built around this activity, its MessageCallback. The countdown messages
        // it posts come back to handleMessage.
        handler = new MessageHandler(this);
        mMessageCodeInput.addTextChangedListener(textWatcher);
        mGoogleCodeInput.addTextChangedListener(textWatcher);
        // Overwriting the Google code field triggers the text watcher, so Confirm updates at once.
        paste.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                mGoogleCodeInput.setText(UiUtils.getClipboardText(OpenOrResetGoogleVerifyActivity.this));
            }
        });

        mGetVoice.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Asks for confirmation before placing a voice call. The first button requests the
                // code with way 1; the second only closes the dialog.
                BKDialogManager.showDialog(OpenOrResetGoogleVerifyActivity.this, "",
                        getResources().getString(R.string.code_verify_message_title),
                        new String[]{getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)},
                        new DialogInterface
                                .OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        requestVerifyCode(1);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }}, R.color.blue, UiUtils.getAttrResId(OpenOrResetGoogleVerifyActivity.this, R.attr.text_normal));

            }
        });
    }

    @Override
    public void handleMessage(Message message) {
        Message msg;
        // Each countdown message updates its button and schedules the next tick one second later,
        // until the counter runs out.
        switch (message.what) {
            case MSG_COUNTDOWN_MESSAGE:
                // The post-decrement means the first tick, sent at once from 60, shows 59. The
                // tick that finds 1 shows 0 and schedules one more. That last tick finds 0, leaves
                // the counter at -1 and restores the button. This gives about 61 ticks from start
                // to re-enable.
                if (messageCountdown-- > 0) {
                    mGetMessageCode.setEnabled(false);
                    mGetMessageCode.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_twelfth)));
                    mGetMessageCode.setText(getResources().getString(R.string.resend) + "(" + messageCountdown + ")");
                    msg = handler.obtainMessage();
                    msg.what = MSG_COUNTDOWN_MESSAGE;
                    handler.sendMessageDelayed(msg, 1000);
                } else {
                    mGetMessageCode.setEnabled(true);
                    mGetMessageCode.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_light_blue)));
                    mGetMessageCode.setText(R.string.resend);
                    // Only a response whose verifyWay was 1 reveals the voice option after text
                    // resending becomes possible again.
                    if (verifyWay == 1) {
                        mGetVoice.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case MSG_COUNTDOWN_VOICE:
                // Uses the same post-decrement pattern as the text countdown, with the remaining
                // seconds formatted into the voice tip string.
                if (voiceCountdown-- > 0) {
                    mGetVoice.setEnabled(false);
                    mGetVoice.setText(String.format(getResources().getString(R.string.get_voice_code__format_tip), voiceCountdown));
                    mGetVoice.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_twelfth)));
                    msg = handler.obtainMessage();
                    msg.what = MSG_COUNTDOWN_VOICE;
                    handler.sendMessageDelayed(msg, 1000);
                } else {
                    mGetVoice.setEnabled(true);
                    mGetVoice.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_light_blue)));
                    mGetVoice.setText(R.string.get_voice_code_tip);
                    mGetVoice.setVisibility(View.VISIBLE);
                    // This second color call runs last, so the re-enabled voice button ends up
                    // blue.
                    mGetVoice.setTextColor(getResources().getColor(R.color.blue));
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setColor(this, getResources().getColor(R.color.blue));
    }

    /**
     * Sending the first message with no delay makes the button disable and show 59 immediately.
     */
    private void startMessageCountdown() {
        messageCountdown = 60;
        handler.sendEmptyMessage(MSG_COUNTDOWN_MESSAGE);
    }

    private void startVoiceCountdown() {
        voiceCountdown = 60;
        handler.sendEmptyMessage(MSG_COUNTDOWN_VOICE);
    }

    @OnClick({R.id.copy_code, R.id.get_message_code, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copy_code:
                // The text is copied untrimmed, but only when it is non-blank after trimming.
                if (!UiUtils.isEmpty(mSecretKey.getText().toString().trim())) {
                    UiUtils.copyToClipboard(mSecretKey.getText().toString());
                    UiUtils.showToast(this, R.string.msg_copy_success);
                }
                break;
            case R.id.get_message_code:
                requestVerifyCode(0);
                break;
            case R.id.confirm:
                // Re-checks both fields, since Confirm may be pressed while the watcher state is
                // stale.
                if (UiUtils.isEmpty(mGoogleCodeInput.getText().toString().trim()) || UiUtils.isEmpty(mMessageCodeInput.getText().toString().trim())) {
                    UiUtils.showToast(this, R.string.msg_copy_tag_success);
                } else {
                    submitVerify();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The open and reset endpoints return different result types, but both paths store the secret
     * and show it. A failed call or a null result leaves the key view unchanged.
     */
    private void loadSecret() {
        if (type == TYPE_OPEN) {
            GetGoogleVerifyOpenTask.execute(new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int code, String message, Object result) {
                    onSecretLoaded(code, message, (GetGoogleVerifyOpenTask.GoogleVerifyOpenDao) result);
                }

                public void onSecretLoaded(int code, String message, GetGoogleVerifyOpenTask.GoogleVerifyOpenDao dao) {
                    if (!Result.isFail(code) && dao != null) {
                        secret = dao.getSecret();
                        mSecretKey.setText(secret);
                    }
                }
            }, null);
        } else {
            GetGoogleVerifyResetTask.execute(new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int code, String message, Object result) {
                    onSecretLoaded(code, message, (GetGoogleVerifyResetTask.GoogleVerifyResetDao) result);
                }

                public void onSecretLoaded(int code, String message, GetGoogleVerifyResetTask.GoogleVerifyResetDao dao) {
                    if (!Result.isFail(code) && dao != null) {
                        secret = dao.getSecret();
                        mSecretKey.setText(secret);
                    }
                }
            }, null);
        }

    }

    // way: 0 = text message, 1 = voice call
    private void requestVerifyCode(final int way) {
        // Requests a phone code for the "google_auth" purpose. Success starts the countdown
        // matching the requested way; otherwise the user binds a phone or sees the server message.
        GetPhoneCodeTask.execute(way, null, null, "google_auth", new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object result) {
                handleCodeSent(code, message, (GetPhoneCodeTask.SmsCodeDao) result);
            }

            public void handleCodeSent(int code, String message, GetPhoneCodeTask.SmsCodeDao dao) {
                if (Result.isSuccess(code)) {
                    if (dao != null) {
                        // A null result keeps the earlier verifyWay, but the countdown still
                        // starts.
                        verifyWay = dao.getVerifyWay();
                    }
                    if (way == 0) {
                        startMessageCountdown();
                    } else {
                        startVoiceCountdown();
                    }
                } else if (Result.isNeedBindPhone(code)) {
                    // The bind-phone screen is opened for a result under REQUEST_BIND_PHONE.
                    BindPhoneActivity.startForResult(OpenOrResetGoogleVerifyActivity.this, REQUEST_BIND_PHONE);
                } else {
                    UiUtils.showToast(OpenOrResetGoogleVerifyActivity.this, message);
                }
            }
        }, null);
    }

    private void submitVerify() {
        // Both inputs are sent trimmed. Reset mode submits the "update" action and open mode
        // submits "open".
        GetGoogleVerifyMessageCodeTask.execute(mGoogleCodeInput.getText().toString().trim(), mMessageCodeInput.getText().toString().trim(), type == TYPE_RESET ? "update" : "open", new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object result) {
                onVerifyFinished(code, message, (ResultDao) result);
            }

            public void onVerifyFinished(int code, String message, ResultDao dao) {
                if (Result.isFail(code)) {
                    UiUtils.showToast(OpenOrResetGoogleVerifyActivity.this, message);
                } else {
                    UiUtils.showToast(OpenOrResetGoogleVerifyActivity.this, R.string.msg_success);
                    // Only open mode reports RESULT_OK. In reset mode the screen just closes after
                    // the success toast.
                    if (type == TYPE_OPEN) {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                }
            }
        }, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so that no delayed message runs handleMessage against a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }
}
