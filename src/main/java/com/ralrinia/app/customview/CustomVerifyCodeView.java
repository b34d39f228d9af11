/*
 * Shows a single verification-code input row whose mode (SMS, email, authenticator app or passkey)
 * comes from the first entry passed to setViewData, and requests SMS, voice or email codes from
 * the server. A request starts from the get-code or voice button, or from an automatic click
 * queued by setNeedAutoGeetest. When the entry requires it, the request waits for a GeeTest
 * challenge whose result is passed on as JSON. On success, startCountDown or startVoiceCountDown
 * sets a counter and sends a message through mBKHandler. handleMessage then ticks once per second,
 * updating the button labels and rescheduling itself until the counter runs out. The counters,
 * mVerifyWay, captchaStr and the temporary login token are shared state between the click
 * handlers, the network callbacks and the tick handler.
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.customview.login.GeeTestUtils;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.GetUserVerifyCodeTaskV3;
import com.ralrinia.app.protocol.btckan.GetVerifyCodeTaskV3;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.CaptchaBean;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 验证码自定义View
 */
public class CustomVerifyCodeView extends LinearLayout implements IHandlerable {
    /**
     * 默认空值
     */
    public static final int DEFAULT_COUNTER = -100;
    /**
     * 短信验证
     */
    public static final int MSG_SMS = 0x100;
    /**
     * 语音验证
     */
    public static final int MSG_VOICE = 0x200;
    /**
     * 邮箱验证
     */
    public static final int MSG_MAIL = 0x300;
    /**
     * Interval between countdown ticks. Each tick lowers a counter by one, so counters count
     * seconds.
     */
    public static final long DELAY_MILLIS = 1000L;
    /**
     * These values are compared with TFAInnerDao.getVerifyType() and drive the switch statements
     * in refreshView, afterGeeTest and the get-code click handler.
     */
    public static final int VERIFY_SMS = 0;
    public static final int VERIFY_MAIL = 1;
    public static final int VERIFY_GA = 2;
    public static final int VERIFY_PASSKEY = 3;
    /**
     * The type until setViewData or setVerifyType assigns one; in every switch it falls to the
     * default branch, which does nothing.
     */
    public static final int VERIFY_DEFAULT = -1;
    /**
     * Kept as an Activity rather than a plain Context because it is used to show dialogs and
     * toasts and to read the clipboard.
     */
    private Activity mContext;//上下文
    private View mRootView;
    /**
     * Carries the MSG_SMS, MSG_MAIL and MSG_VOICE countdown ticks; clearHandlerMessage empties it.
     */
    private BKHandler mBKHandler;
    private String mAreaCode;//区号
    private String mPhoneNumber;//手机号
    private String mEmail;//邮箱
    /**
     * Sent only by the non-login requests (GetPhoneCodeTask and GetEmailCodeTask).
     */
    private String googleAccessCode;//谷歌验证码
    public TextView mTvTitle;//验证方式
    public IconTextView mItvGaQuestion;//GA问号提示
    public ClearableEditText mEtCodeInput;//输入框
    public TextView mTvGetCode;//获取验证码按钮
    public TextView mTvPaste;//粘贴按钮
    public TextView mTvChangeVerify;//切换验证方式按钮
    public TextView mTvGetVoice;//语音验证按钮
    /**
     * The container whose background is switched by the input box's focus listener.
     */
    public ViewGroup llEditView;//边框

    /**
     * Set once in the constructor; its callback feeds afterGeeTest, which completes the code
     * request that was waiting for the challenge.
     */
    private GeeTestUtils mGeeTestUtils;//极验验证

    /**
     * 验证类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerifyType {

    }

    /**
     * Decides which branch refreshView, afterGeeTest, startCountDown and the get-code button take,
     * and which countdown messages handleMessage is allowed to draw.
     */
    private int mVerifyType = VERIFY_DEFAULT;// 类型

    // 用于二步认证后要复原
    private int mOriginalVerifyType = VERIFY_DEFAULT;

    /**
     * Each counter has three states: DEFAULT_COUNTER means never started, 0 or more means a
     * countdown is running, and below 0 means it has finished. For example, a finished counter
     * goes from 0 to -1 on its last tick. refreshView reads these states to pick between "get
     * code", "resend" and hiding the button.
     */
    private int mMsgCounter = DEFAULT_COUNTER;// 计数
    private int mMailCounter = DEFAULT_COUNTER;// 计数
    private int mVoiceCounter = DEFAULT_COUNTER;// 计数
    /**
     * When true, codes are requested through the V3 tasks (chosen by login state) and the
     * temporary token is captured; when false, GetPhoneCodeTask or GetEmailCodeTask is used.
     */
    private boolean loginScope;//登录场景使用
    private String bizType; //场景
    /**
     * Gson JSON of the CaptchaBean from the last GeeTest challenge; passed to the not-logged-in
     * and non-login requests.
     */
    private String captchaStr;//极验证码
    /**
     * Set just before each SMS-path request, and read again in its callback to choose between the
     * SMS countdown (0) and the voice countdown (1).
     */
    private int mVerifyWay = 0; // 获取验证方式，0表示短信，1表示语音，具体见接口
    /**
     * Only its size (whether more than one entry exists) and its first entry are read here.
     */
    private List<TFADao.TFAInnerDao> mList;
    /**
     * The entry that supplies needGeeTest, countdownTime, voiceShowAfter and autoSend. refreshView
     * and the click handlers dereference it, so it must be set before they run.
     */
    private TFADao.TFAInnerDao mTFAInnerDao;
    /**
     * Filled from successful V3 responses; getSmsCode resets it to null before each request, so a
     * failed request leaves it null.
     */
    private String tmpToken;//登录临时token
    private String tmpTokenType;//登录临时token type
    /**
     * Extra type sent with GetPhoneCodeTask; reqMailCodeType plays the same role for
     * GetEmailCodeTask.
     */
    private String reqSmsCodeType;//短信code验证类型
    private String reqMailCodeType;//邮箱code验证类型
    /**
     * Re-read inside the delayed runnable, so a later call that passes false before the delay ends
     * stops the automatic click.
     */
    private boolean needAutoGeetest; //是否需要自动触发发送验证码行为，默认是不自动触发

    public CustomVerifyCodeView(Activity activity) {
        this(activity, null);
    }


    public CustomVerifyCodeView(Activity activity,
                                @Nullable AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * Both shorter constructors lead here. It inflates the layout, binds the child views, sets up
     * GeeTest and prefills the contact details from the stored profile. initView must come last
     * because it attaches listeners to the bound views.
     */
    public CustomVerifyCodeView(Activity activity,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.mContext = activity;
        // With attachToRoot set to true, the inflated children become children of this
        // LinearLayout, so findViewById on this view finds them.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.custom_view_verify_code, this, true);
        mBKHandler = new BKHandler(this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mItvGaQuestion = (IconTextView) findViewById(R.id.itv_ga_question);
        mEtCodeInput = (ClearableEditText) findViewById(R.id.et_code_input);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mTvPaste = (TextView) findViewById(R.id.tv_paste);
        mTvChangeVerify = (TextView) findViewById(R.id.tv_change_verify);
        mTvGetVoice = (TextView) findViewById(R.id.tv_get_voice);
        llEditView = findViewById(R.id.ll_edit);

        mBKHandler = new BKHandler(this);
        // The challenge result is serialized to JSON and handed to afterGeeTest, which continues
        // the request for the current type.
        mGeeTestUtils = GeeTestUtils.create(mContext, new GeeTestUtils.AfterGeeTestAction() {
            @Override
            public void doAfterAction(CaptchaBean captcha) {
                afterGeeTest(new Gson().toJson(captcha));
            }
        });
        // Profile defaults; setExtraParams can replace all four values later, and the request
        // methods read whatever is current when they run.
        this.mAreaCode = Config.getInstance().getUserProfileArea();
        this.mPhoneNumber = Config.getInstance().getUserProfilePhone();
        this.mEmail = Config.getInstance().getUserProfileEmail();
        initView();
    }

    /**
     * 获取验证码点击后继续的操作
     * @param geeTestResult
     */
    private void afterGeeTest(String geeTestResult) {
        // Stored before dispatching, because getSmsCode and getEmailCode read captchaStr rather
        // than taking it as a parameter. mVerifyWay was already set by the click that started the
        // challenge, so the SMS branch also covers voice requests.
        captchaStr = geeTestResult;
        switch (mVerifyType) {
            case VERIFY_SMS:
                getSmsCode();
                break;
            case VERIFY_MAIL:
                getEmailCode();
                break;
            // Authenticator codes are generated on the user's device, so nothing is requested.
            case VERIFY_GA:
            default:
                break;
        }
    }

    /**
     * 所有控件的点击和触发事件
     */
    private void initView() {
        //语音验证
        mTvGetVoice.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Example: "13800001234" has length 11, so substring(7) yields "1234". A number of
                // length 4 or less gives 4-4 = 0, which is not above 0, so substring(length)
                // yields "" and the dialog falls back to the generic title.
                String lastFourPhoneNumber = "";
                if (!Misc.isEmptyOrNull(mPhoneNumber)) {
                    lastFourPhoneNumber = mPhoneNumber.substring((mPhoneNumber.length() - 4 > 0) ? (mPhoneNumber.length() - 4) : mPhoneNumber.length());
                }
                // The send happens only on the confirm button; cancel just dismisses the dialog.
                BKDialogManager.showBKDialog(mContext, "", Misc.isEmptyOrNull(lastFourPhoneNumber) ?
                                mContext.getResources().getString(R.string.security_code_verify_message_title) : String.format(mContext.getResources().getString(R.string.tip_send_voice_to_target_phone), lastFourPhoneNumber),
                        new String[]{mContext.getResources().getString(R.string.public_sure),
                                mContext.getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Requires mTFAInnerDao to be set by setViewData.
                                        // mVerifyWay = 1 is set before the challenge so that, once
                                        // afterGeeTest calls getSmsCode, the request asks for a
                                        // voice call.
                                        if (mTFAInnerDao.getNeedGeeTest() == 1) {
                                            if (mGeeTestUtils == null) {
                                                return;
                                            }
                                            mVerifyWay = 1;
                                            mGeeTestUtils.startGeeTest();
                                        } else {
                                            mVerifyWay = 1;
                                            getSmsCode();
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                        }, R.color.blue, Misc.getThemeResource(mContext, R.attr.text_normal), false);
            }
        });

        //短信验证（邮箱验证）
        mTvGetCode.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // SMS and email follow the same pattern: with needGeeTest == 1 the request waits
                // for the challenge; otherwise it is sent at once with mVerifyWay = 0.
                // Authenticator and other types do nothing.
                switch (mVerifyType) {
                    case VERIFY_SMS:
                        if (mTFAInnerDao.getNeedGeeTest() != 1) {
                            mVerifyWay = 0;
                            getSmsCode();
                        } else {
                            if (mGeeTestUtils == null) {
                                return;
                            }
                            mVerifyWay = 0;
                            mGeeTestUtils.startGeeTest();
                        }
                        break;
                    case VERIFY_MAIL:
                        if (mTFAInnerDao.getNeedGeeTest() != 1) {
                            mVerifyWay = 0;
                            getEmailCode();
                        } else {
                            if (mGeeTestUtils == null) {
                                return;
                            }
                            mVerifyWay = 0;
                            mGeeTestUtils.startGeeTest();
                        }
                        break;
                    case VERIFY_GA:
                        break;
                    default:
                        break;
                }
            }
        });

        //粘贴
        mTvPaste.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Replaces, rather than appends to, whatever is already typed.
                mEtCodeInput.setText(Misc.getStringFromClipboard(mContext));
            }
        });

        //GA问号提示
        mItvGaQuestion.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                BKDialogManager.showBKDialog(mContext,
                        mContext.getResources().getString(R.string.security_authenticator),
                        mContext.getResources().getString(R.string.security_authenticator_tip),
                        mContext.getResources().getString(R.string.public_i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }, false);
            }
        });

        //文本框焦点边框变化
        mEtCodeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Picks a theme attribute so the border follows the current theme.
                if (hasFocus) {
                    llEditView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.input_focus_corner_6_bg));
                } else {
                    llEditView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.input_normal_corner_6_bg));
                }
            }
        });
    }


    /**
     * 传递TFA的类数据过来，使用第一项的验证类型和验证响应提示
     *
     * @param tfaInnerDaoList
     */
    public void setViewData(List<TFADao.TFAInnerDao> tfaInnerDaoList) {
        // The list is stored even when it is null or empty, but then mTFAInnerDao and the type
        // stay unchanged.
        mList = tfaInnerDaoList;
        if (mList != null && !mList.isEmpty()) {
            mTFAInnerDao = mList.get(0);
            if (mTFAInnerDao != null) {
                //passkey仅单一验证无法使用，需要多验证方式才能使用
                if (mTFAInnerDao.getVerifyType() == VERIFY_PASSKEY && mList.size() < 2) {
                    return;
                }
                // Sets the type from the first entry, which also redraws through refreshView.
                setVerifyType(mTFAInnerDao.getVerifyType());
            }
        }
    }

    /**
     * 传递额外的参数过来的，代表用户输入，或者用户之前填写好的
     *
     * @param areaCode           区号
     * @param phoneNumber        手机号码
     * @param email              邮箱
     * @param googleAccessCode   谷歌验证码
     */
    public void setExtraParams(String areaCode, String phoneNumber, String email, String googleAccessCode) {
        // Overwrites the Config defaults from the constructor; null values are stored as given and
        // sent with the next request.
        this.mAreaCode = areaCode;
        this.mPhoneNumber = phoneNumber;
        this.mEmail = email;
        this.googleAccessCode = googleAccessCode;
    }

    /**
     * 标记是否是登录场景使用该类
     *
     * @param loginScope 是否是登录场景
     */
    public void setLoginScope(boolean loginScope) {
        this.loginScope = loginScope;
    }

    /**
     * 设置场景
     *
     * @param bizType
     */
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * 设置是否自动触发发送验证码行为，
     * <p>
     * 该功能只处理未登录状态下的验证码，如果调用该方法，需要在设置好所有参数后调用，才能正确处理这些参数的操作
     *
     * @param needAutoSendSms
     */
    public void setNeedAutoGeetest(boolean needAutoSendSms) {
        this.needAutoGeetest = needAutoSendSms;
        // The 200 ms delay lets the caller finish configuring the view. Every condition is checked
        // when the runnable runs, not when this method is called.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Auto-click only when the button is shown and enabled, a challenge is required,
                // no user is logged in, the flag is still set, and the server has not already sent
                // a code (autoSend).
                if (mTvGetCode.getVisibility() == VISIBLE && mTFAInnerDao != null
                        && mTFAInnerDao.getNeedGeeTest() == 1
                        && mGeeTestUtils != null && !Config.getInstance().getUserIsLogin()
                        && CustomVerifyCodeView.this.needAutoGeetest
                        && !mTFAInnerDao.isAutoSend() && mTvGetCode.isEnabled()) {
                    // Runs the same get-code listener as a user tap, which starts the GeeTest
                    // challenge.
                    mTvGetCode.performClick();
                }
            }
        }, 200);
    }

    /**
     * 设置请求短信和邮箱验证码时使用的额外类型
     *
     * @param reqSmsCodeType
     * @param reqMailCodeType
     */
    public void setExtraRequestCodeType(String reqSmsCodeType, String reqMailCodeType) {
        this.reqSmsCodeType = reqSmsCodeType;
        this.reqMailCodeType = reqMailCodeType;
    }

    /**
     * 获取类型
     *
     * @return int
     */
    @VerifyType
    public int getVerifyType() {
        return mVerifyType;
    }

    /**
     * 设置类型
     *
     * @param verifyType 类型
     */
    public void setVerifyType(@VerifyType int verifyType) {
        // Every type change redraws the view, which also clears the input box.
        this.mVerifyType = verifyType;
        if (mOriginalVerifyType != VERIFY_DEFAULT) {
            mOriginalVerifyType = verifyType;
        }
        refreshView();
    }

    /**
     * 更新视图样式
     */
    private void refreshView() {
        // The switch-method button appears only when there is more than one method to switch to.
        if (mList != null && mList.size() > 1) {
            //如果大于1了，就可以显示 “切换验证方式”
            mTvChangeVerify.setVisibility(VISIBLE);
        } else {
            mTvChangeVerify.setVisibility(GONE);
        }
        //通过接口控制接收语音验证码显示的时机（单位是秒）
        mTvGetVoice.setVisibility(mTFAInnerDao.getVoiceShowAfter() == 0 ? VISIBLE : View.GONE);
        // Paste, the GA hint and the input text are reset here; only the GA branch shows the first
        // two again. Just above, the voice button is shown only when voiceShowAfter is 0.
        mTvPaste.setVisibility(View.GONE);
        mItvGaQuestion.setVisibility(View.GONE);
        mEtCodeInput.setText("");
        switch (mVerifyType) {
            case VERIFY_SMS:
                mTvTitle.setText(getResources().getString(R.string.message_verify));
                mEtCodeInput.setHint(getResources().getString(R.string.security_enter_sms_code));
                // A default counter means no code has been sent, so the button invites a first
                // fetch. A negative counter means the countdown finished, so it reads "resend".
                if (mMsgCounter == DEFAULT_COUNTER) {
                    //默认处理
                    mTvGetCode.setVisibility(VISIBLE);
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CBrandPrimary)));
                    mTvGetCode.setText(R.string.security_fetch_verify_code);
                } else if (mMsgCounter < 0) {
                    //倒计时结束处理
                    mTvGetCode.setVisibility(VISIBLE);
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CBrandPrimary)));
                    mTvGetCode.setText(R.string.public_resend);
                    // After an SMS countdown has finished, the voice option is offered for any
                    // voiceShowAfter of 0 or more.
                    mTvGetVoice.setVisibility(mTFAInnerDao.getVoiceShowAfter() >= 0 ? VISIBLE : View.GONE);
                } else {
                    // A running countdown hides the button; the next MSG_SMS tick, at most one
                    // second later, shows it again with the remaining seconds.
                    mTvGetCode.setVisibility(View.GONE);
                }
                //自动发送验证码
                if (mTFAInnerDao.isAutoSend()) {
                    startCountDown();
                    // Clearing the flag stops the next refreshView from restarting the countdown,
                    // for example after switching methods and coming back.
                    mTFAInnerDao.setAutoSend(0);
                }
                break;
            case VERIFY_MAIL:
                mTvTitle.setText(getResources().getString(R.string.email_verify));
                mEtCodeInput.setHint(getResources().getString(R.string.security_input_email_code_hint));
                if (mMailCounter == DEFAULT_COUNTER) {
                    //默认处理
                    mTvGetCode.setVisibility(VISIBLE);
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CBrandPrimary)));
                    mTvGetCode.setText(R.string.security_fetch_verify_code);
                } else if (mMailCounter < 0) {
                    //倒计时结束处理
                    mTvGetCode.setVisibility(VISIBLE);
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CBrandPrimary)));
                    mTvGetCode.setText(R.string.public_resend);
                } else {
                    mTvGetCode.setVisibility(View.GONE);
                }
                //自动发送验证码
                if (mTFAInnerDao.isAutoSend()) {
                    startCountDown();
                    mTFAInnerDao.setAutoSend(0);
                }
                break;
            // Authenticator mode needs no request, so the get-code and voice buttons are hidden
            // and paste and the help icon are shown instead.
            case VERIFY_GA:
                mTvTitle.setText(getResources().getString(R.string.security_authenticator_app_code));
                mEtCodeInput.setHint(getResources().getString(R.string.security_input_verify_code));
                mItvGaQuestion.setVisibility(View.VISIBLE);
                mTvPaste.setVisibility(View.VISIBLE);
                mTvGetCode.setVisibility(View.GONE);
                mTvGetVoice.setVisibility(View.GONE);
                break;
            // Passkey mode only hides the request buttons; title and hint keep their previous
            // text.
            case VERIFY_PASSKEY:
                mTvGetCode.setVisibility(View.GONE);
                mTvGetVoice.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取输入框
     * @return
     */
    public ClearableEditText getEditTextView(){
        return mEtCodeInput;
    }

    /**
     * 获取临时token
     * @return
     */
    public String getTmpToken() {
        return tmpToken;
    }

    /**
     * 获取临时tokentype
     * @return
     */
    public String getTmpTokenType() {
        return tmpTokenType;
    }

    /**
     * 开始短信和邮箱的倒计时
     */
    public void startCountDown() {
        // Does nothing until a TFA entry exists, because the starting value comes from its
        // countdownTime.
        if (mTFAInnerDao == null) {
            return;
        }
        // For types other than SMS or mail, MSG_SMS is still sent but mMsgCounter is not reset.
        // That tick only lowers whatever value the counter already holds.
        int what = MSG_SMS;
        switch (mVerifyType) {
            case VERIFY_SMS:
                what = MSG_SMS;
                mMsgCounter = mTFAInnerDao.getCountdownTime();
                break;
            case VERIFY_MAIL:
                what = MSG_MAIL;
                mMailCounter = mTFAInnerDao.getCountdownTime();
                break;
            default:
                break;
        }
        // The first tick is sent with no delay. Example: countdownTime 60 shows 59 at once,
        // reaches 0 after 59 s, and shows "resend" at the 60 s tick.
        mBKHandler.sendEmptyMessage(what);
    }

    /**
     * 开始语音验证码的倒计时
     */
    private void startVoiceCountDown() {
        if (mTFAInnerDao == null) {
            return;
        }
        // The voice countdown reuses the same countdownTime as SMS.
        mVoiceCounter = mTFAInnerDao.getCountdownTime();
        mBKHandler.sendEmptyMessage(MSG_VOICE);
    }

    @Override
    public void handleMessage(Message msg) {
        // Handles the MSG_* ticks that startCountDown, startVoiceCountDown and each rescheduled
        // tick send through mBKHandler. A tick always lowers its counter and reschedules itself
        // while the value was above 0. Labels change only when mVerifyType still matches, so
        // switching methods does not stop a running countdown.
        switch (msg.what) {
            // Post-decrement: the check uses the old value and the label shows the new one. A
            // counter of 1 shows 0; the next tick takes it to -1 and turns the button back on.
            case MSG_VOICE:
                // 倒计时时间还未结束
                if (mVoiceCounter-- > 0) {
                    mTvGetVoice.setEnabled(false);
                    mTvGetVoice.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));
                    mTvGetVoice.setText(String.format(getResources().getString(R.string.seconds_later_resend), String.valueOf(mVoiceCounter)));
                    Message voiceMessage = mBKHandler.obtainMessage();
                    voiceMessage.what = MSG_VOICE;
                    mBKHandler.sendMessageDelayed(voiceMessage, DELAY_MILLIS);
                } else {
                    mTvGetVoice.setEnabled(true);
                    mTvGetVoice.setText(R.string.security_get_voice_code_tip);
                    mTvGetVoice.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CBrandPrimary)));
                }
                break;
            // Runs to the end even after the user switches to another method, so coming back shows
            // the correct remaining time.
            case MSG_SMS:
                // 倒计时时间还未结束
                if (mMsgCounter-- > 0) {
                    // Only the SMS layout is updated; in other modes the tick just counts down
                    // silently.
                    if (mVerifyType == VERIFY_SMS) {
                        mTvGetCode.setVisibility(VISIBLE);
                        mTvGetCode.setEnabled(false);
                        mTvGetCode.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));
                        mTvGetCode.setText(String.format(getResources().getString(R.string.seconds_later_resend), String.valueOf(mMsgCounter)));
                        // 判断是否需要显示语音验证码的按钮
                        if (mTFAInnerDao != null) {
                            // voiceShowAfter为0，或已倒计时的秒数达到voiceShowAfter时，显示语音验证码按钮
                            if (mTFAInnerDao.getVoiceShowAfter() == 0 || (mTFAInnerDao.getCountdownTime() - mMsgCounter >= mTFAInnerDao.getVoiceShowAfter())) {
                                // Example: countdownTime 60 and voiceShowAfter 20 show the voice
                                // button once the counter reaches 40 (60 - 40 >= 20). Setting the
                                // value to 0 makes later refreshView calls show it at once.
                                mTFAInnerDao.setVoiceShowAfter(0);
                                mTvGetVoice.setVisibility(VISIBLE);
                            }
                        }
                    }
                    // Schedules the next tick one DELAY_MILLIS later.
                    Message smsMessage = mBKHandler.obtainMessage();
                    smsMessage.what = MSG_SMS;
                    mBKHandler.sendMessageDelayed(smsMessage, DELAY_MILLIS);
                } else {
                    // Countdown over: the button is re-enabled as "resend", and the voice option
                    // is offered.
                    if (mVerifyType == VERIFY_SMS) {
                        mTvGetCode.setVisibility(VISIBLE);
                        mTvGetCode.setEnabled(true);
                        mTvGetCode.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CBrandPrimary)));
                        mTvGetCode.setText(R.string.public_resend);
                        // Voice is shown for any countdownTime of 0 or more, whatever
                        // voiceShowAfter was.
                        if (mTFAInnerDao != null && mTFAInnerDao.getCountdownTime() >= 0) {
                            mTvGetVoice.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            // Same structure as MSG_SMS, minus the voice logic.
            case MSG_MAIL:
                // 倒计时时间还未结束
                if (mMailCounter-- > 0) {
                    // Updates labels only in mail mode; the counter still runs in other modes.
                    if (mVerifyType == VERIFY_MAIL) {
                        mTvGetCode.setVisibility(VISIBLE);
                        mTvGetCode.setEnabled(false);
                        mTvGetCode.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));
                        mTvGetCode.setText(String.format(getResources().getString(R.string.seconds_later_resend), String.valueOf(mMailCounter)));
                    }
                    Message mailMessage = mBKHandler.obtainMessage();
                    mailMessage.what = MSG_MAIL;
                    mBKHandler.sendMessageDelayed(mailMessage, DELAY_MILLIS);
                } else {
                    // Turns the button back into "resend" only if mail mode is still showing.
                    if (mVerifyType == VERIFY_MAIL) {
                        mTvGetCode.setVisibility(VISIBLE);
                        mTvGetCode.setEnabled(true);
                        mTvGetCode.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.CBrandPrimary)));
                        mTvGetCode.setText(R.string.public_resend);
                    }
                }
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getSmsCode() {
        // Cleared first, so getTmpToken and getTmpTokenType never return a token from an earlier
        // request once a new one has been sent.
        tmpToken = null;
        tmpTokenType = null;
        String phoneNumber;
        // Both loginScope branches join the formatted area code directly in front of the number.
        // The non-login branch sends area code and number as separate fields.
        if (this.loginScope) {
            phoneNumber = FormatUtils.apiFormatAreaCode(mAreaCode) + mPhoneNumber;
            if (!Config.getInstance().getUserIsLogin()) {
                // Used by guests: sends the contact details and the GeeTest result, and on success
                // keeps the temporary token the server returns.
                GetVerifyCodeTaskV3.execute(mVerifyWay, "phone", bizType, mEmail, phoneNumber, captchaStr, new OnTaskFinishedListener<GetVerifyCodeTaskV3.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int errorCode, String errorMessage, GetVerifyCodeTaskV3.SmsCodeDao smsCodeDao) {
                        if (Result.isSuccess(errorCode)) {
                            if (smsCodeDao != null) {
                                tmpToken = smsCodeDao.getTmp_token();
                                tmpTokenType = smsCodeDao.getTmp_token_type();
                            }
                            if (mVerifyWay == 0) {
                                Misc.showToast(mContext, R.string.msg_send_code_success);
                                //短信验证码倒计时
                                CustomVerifyCodeView.this.startCountDown();
                            } else if (mVerifyWay == 1) {
                                //如果是选择收语音验证码，那么就开始倒计时并把按钮变成灰色，不能重复点击
                                startVoiceCountDown();
                            }
                        } else {
                            Misc.showToast(mContext, getResources().getString(R.string.msg_send_code_failed) + errorMessage);
                        }
                    }
                }, null);
            } else {
                // A logged-in user's contact details are sent as empty strings and no captcha is
                // passed. On success the returned token is still kept.
                GetUserVerifyCodeTaskV3.execute(mVerifyWay, "phone", bizType, "", "", new OnTaskFinishedListener<GetUserVerifyCodeTaskV3.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int errorCode, String errorMessage, GetUserVerifyCodeTaskV3.SmsCodeDao smsCodeDao) {
                        if (Result.isSuccess(errorCode)) {
                            if (smsCodeDao != null) {
                                tmpToken = smsCodeDao.getTmp_token();
                                tmpTokenType = smsCodeDao.getTmp_token_type();
                            }
                            if (mVerifyWay == 0) {
                                Misc.showToast(mContext, R.string.msg_send_code_success);
                                //短信验证码倒计时
                                CustomVerifyCodeView.this.startCountDown();
                            } else if (mVerifyWay == 1) {
                                //如果是选择收语音验证码，那么就开始倒计时并把按钮变成灰色，不能重复点击
                                startVoiceCountDown();
                            }
                        } else {
                            Misc.showToast(mContext, getResources().getString(R.string.msg_send_code_failed) + errorMessage);
                        }
                    }
                }, null);
            }
        } else {
            // Whether this branch starts the SMS or the voice countdown depends on mVerifyWay; no
            // token is read from the response.
            phoneNumber = mPhoneNumber;
            GetPhoneCodeTask.execute(mVerifyWay, null, googleAccessCode, mEmail, mAreaCode, phoneNumber, reqSmsCodeType,
                    captchaStr, new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                        @Override
                        public void onTaskFinished(int errorCode, String errorMessage, GetPhoneCodeTask.SmsCodeDao smsCodeDao) {
                            if (Result.isSuccess(errorCode)) {
                                if (mVerifyWay == 0) {
                                    Misc.showToast(mContext, R.string.msg_send_code_success);
                                    //短信验证码倒计时
                                    CustomVerifyCodeView.this.startCountDown();
                                } else if (mVerifyWay == 1) {
                                    //如果是选择收语音验证码，那么就开始倒计时并把按钮变成灰色，不能重复点击
                                    startVoiceCountDown();
                                }
                            } else {
                                Misc.showToast(mContext, getResources().getString(R.string.msg_send_code_failed) + errorMessage);
                            }
                        }
                    }, null);
        }
    }

    /**
     * 获取邮箱邮件验证码
     */
    private void getEmailCode() {
        // Email codes use the same three-way routing as getSmsCode. Only the guest branch reads a
        // temporary token, and this method does not clear the old one first.
        if (this.loginScope) {
            String phoneNumber = FormatUtils.apiFormatAreaCode(mAreaCode) + mPhoneNumber;
            if (!Config.getInstance().getUserIsLogin()) {
                GetVerifyCodeTaskV3.execute(mVerifyWay, "email", bizType, mEmail, phoneNumber, captchaStr, new OnTaskFinishedListener<GetVerifyCodeTaskV3.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int errorCode, String errorMessage, GetVerifyCodeTaskV3.SmsCodeDao smsCodeDao) {
                        if (Result.isSuccess(errorCode)) {
                            if (smsCodeDao != null) {
                                tmpToken = smsCodeDao.getTmp_token();
                                tmpTokenType = smsCodeDao.getTmp_token_type();
                            }
                            if (mVerifyWay == 0) {
                                Misc.showToast(mContext, R.string.msg_send_code_success);
                                //邮箱验证码倒计时
                                CustomVerifyCodeView.this.startCountDown();
                            } else if (mVerifyWay == 1) {
                                //如果是选择收语音验证码，那么就开始倒计时并把按钮变成灰色，不能重复点击
                                startVoiceCountDown();
                            }
                        } else {
                            Misc.showToast(mContext, getResources().getString(R.string.msg_send_code_failed) + errorMessage);
                        }
                    }
                }, null);
            } else {
                // Logged-in email request: on success it always starts the mail countdown,
                // whatever mVerifyWay holds.
                GetUserVerifyCodeTaskV3.execute(mVerifyWay, "email", bizType, "", "", new OnTaskFinishedListener<GetUserVerifyCodeTaskV3.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int errorCode, String errorMessage, GetUserVerifyCodeTaskV3.SmsCodeDao smsCodeDao) {
                        if (Result.isSuccess(errorCode)) {
                            Misc.showToast(mContext, R.string.msg_send_code_success);
                            //邮箱验证码倒计时
                            CustomVerifyCodeView.this.startCountDown();
                        } else {
                            Misc.showToast(mContext, getResources().getString(R.string.msg_send_code_failed) + errorMessage);
                        }
                    }
                }, null);
            }
        } else {
            // An empty mail code is sent because this call requests a new code rather than
            // submitting one.
            String mailCode = "";//邮箱验证码
            GetEmailCodeTask.execute(mEmail, mAreaCode, mPhoneNumber, mailCode, googleAccessCode, reqMailCodeType,
                    captchaStr, new OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(int errorCode, String errorMessage, Object result) {
                            if (Result.isSuccess(errorCode)) {
                                Misc.showToast(mContext, R.string.msg_send_code_success);
                                //邮箱验证码倒计时
                                CustomVerifyCodeView.this.startCountDown();
                            } else {
                                Misc.showToast(mContext, getResources().getString(R.string.msg_send_code_failed) + errorMessage);
                            }
                        }
                    }, null);
        }
    }

    /**
     * 清除所有handler的回调和消息
     */
    public void clearHandlerMessage(){
        // Removes every pending tick, so all countdown labels stop where they are and the counters
        // keep their current values. Without it, a running counter keeps rescheduling itself every
        // second.
        mBKHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Switches to a different TFA entry and type after a passkey step without changing mList. The
     * entry is assigned before setVerifyType because refreshView reads mTFAInnerDao.
     */
    public void passkeyChangeVerifyWay(TFADao.TFAInnerDao tfaInnerDao, @VerifyType int smsType) {
        this.mVerifyType = smsType;
        this.mTFAInnerDao = tfaInnerDao;
        // Reassigns the value just set, then redraws so the buttons and countdown state match the
        // new entry.
        setVerifyType(mVerifyType);
    }

}
