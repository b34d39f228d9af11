/*
 * Runs the account-security screen. onCreate binds the rows and switches, and every onStart
 * fetches the user profile and the fingerprint-control flag from the server to fill in status
 * labels and switch states. Row clicks go through onViewClick, which for most rows needs a profile
 * already held in mLastProfile. The trade-PIN, asset-hiding and new-device switches confirm some
 * changes through BkChecker, using a fingerprint signature or the security password, and one of
 * the two verify overloads; these send the request and roll the switch back on failure.
 * onActivityResult chains the two-step security-password change and reloads the profile after a
 * phone bind.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AssetSecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.event.AssetsHideEvent;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.fingerprint.FingerPrintUtils;
import com.ralrinia.app.main.other.BKPasskeyBindActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetFingerPrintControlTask;
import com.ralrinia.app.protocol.btckan.ModifySecurityPasswordWithSpTask;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.SetUserSecuritySettingTask;
import com.ralrinia.app.protocol.btckan.ThirdPartyBindTask;
import com.ralrinia.app.protocol.btckan.UserProfileTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PasskeySupportChecker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.Signature;

import org.greenrobot.eventbus.EventBus;

public class SecuritySettingsActivity extends BaseActivity {
    /**
     * Request code for the phone-binding screen; onActivityResult reloads the profile only when
     * this request returns RESULT_OK.
     */
    static final int BIND_PHONE_REQUEST = 1;
    /**
     * Codes 2 and 3 make a two-step flow: the result for 2 carries the first password entry, and
     * handling it opens the retype dialog under code 3.
     */
    private static final int CHANGE_GET_PASSWORD_REQUEST = 2;
    private static final int CHANGE_RETYPE_PASSWORD_REQUEST = 3;
    private static final int WX_BIND_REQUEST = 4;
    private LinearLayout wxBindLayout;
    private TextView wxBindStatus;
    /**
     * Holds the first password entry between the two activity results, so the code-3 handler can
     * send both entries together; it stays empty until a code-2 result with data arrives.
     */
    private String savedPassword = "";

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SecuritySettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of this screen in
     * the task, instead of stacking a second copy on top.
     */
    public static void startActivitySingleTask(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SecuritySettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private TextView mEmail;
    private TextView mPhoneNumber;
    private TextView mSetOrModifyTextView;
    private LinearLayout mSetupSpLayout, mChangeSpLayout, mForgetSpLayout;
    private TextView mPasskeyStatus;
    private TextView mGoogleStatus;
    private BiometricPromptManager biometricPromptManager;
    private LinearLayout mFingerLayout;
    private SwitchButton mFingerPrintSwitch, mPinSwitch, mAssetPinSwitch, mNewDeviceSwitch;
    private ViewGroup mSecurityPinLayout, mPasskeyLayout;
    private View mSecurityPinLayoutLine;
    private View mNewDeviceLockLayout;
    /**
     * Stays null until the first successful refreshProfile; the email, phone, passkey, Google and
     * WeChat rows ignore clicks while it is null.
     */
    private UserProfileTask.ProfileModel mLastProfile;
    /**
     * Area code and phone number copied from the profile and passed to ModifyPasswordActivity;
     * both are null if that row is clicked before a profile has loaded.
     */
    private String mAreaCode;
    private String mPhoneNum;

    public interface OnVerifyFinishListener {
        void onFailed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup would return
        // null.
        setContentView(R.layout.activity_security_settings);

        mEmail = (TextView) findViewById(R.id.email);
        mPhoneNumber = (TextView) findViewById(R.id.phone_number);
        mSetOrModifyTextView = (TextView) findViewById(R.id.set_or_modify_pwd_textview);
        mSetupSpLayout = (LinearLayout) findViewById(R.id.setup_sp_layout);
        mChangeSpLayout = (LinearLayout) findViewById(R.id.change_sp_layout);
        mForgetSpLayout = (LinearLayout) findViewById(R.id.forget_sp_layout);
        mGoogleStatus = (TextView) findViewById(R.id.google_status);
        wxBindLayout = findViewById(R.id.layout_wx_bind);
        wxBindStatus = findViewById(R.id.wx_bind_status);
        mFingerPrintSwitch = (SwitchButton) findViewById(R.id.fingerprint_switch);
        mFingerLayout = (LinearLayout) findViewById(R.id.finger_layout);
        mPinSwitch = (SwitchButton) findViewById(R.id.pin_switch);
        mSecurityPinLayout = (ViewGroup) findViewById(R.id.security_pin_layout);
        mSecurityPinLayoutLine = findViewById(R.id.security_pin_layout_line);
        mNewDeviceLockLayout = findViewById(R.id.new_device_lock_layout);
        mNewDeviceSwitch = (SwitchButton) findViewById(R.id.new_device_switch);
        mAssetPinSwitch = (SwitchButton) findViewById(R.id.asset_pin_switch);
        mPasskeyLayout = (ViewGroup) findViewById(R.id.passkey_layout);
        mPasskeyStatus = (TextView) findViewById(R.id.passkey_status);
        Misc.initToolbar(this, R.string.account_security, true);
        Misc.setToolbarTitle(this, "");

        // One shared listener: it dispatches by view id in onViewClick, then reports the click to
        // the analytics SDK.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onViewClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        findViewById(R.id.passkey_layout).setOnClickListener(listener);
        findViewById(R.id.email_layout).setOnClickListener(listener);
        findViewById(R.id.phone_layout).setOnClickListener(listener);
        findViewById(R.id.change_pwd_layout).setOnClickListener(listener);
        findViewById(R.id.setup_sp_layout).setOnClickListener(listener);
        findViewById(R.id.change_sp_layout).setOnClickListener(listener);
        findViewById(R.id.forget_sp_layout).setOnClickListener(listener);
        findViewById(R.id.layout_google_verify).setOnClickListener(listener);
        findViewById(R.id.layout_wx_bind).setOnClickListener(listener);
        findViewById(R.id.layout_device_lock).setOnClickListener(listener);
        // The fingerprint switch gets 1500 here, while the three other switches get 500.
        mFingerPrintSwitch.setMinClickDelayTime(1500);
        mFingerPrintSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Fingerprint unlock needs a security password; when the helper reports none, the
                // switch is pushed back off and nothing else changes.
                if (!Misc.setupSecurityPasswordIfNotSet(SecuritySettingsActivity.this, false)) {
                    mFingerPrintSwitch.setChecked(false);
                } else {
                    biometricPromptManager = BiometricPromptManager.from(SecuritySettingsActivity.this);
                    // The switch stays on only when the device can show a biometric prompt and the
                    // user is turning it on. Every other case stores the biometric setting as
                    // disabled and overwrites the saved public value with an empty string.
                    // Example: isChecked true but no prompt support gives switch off, setting
                    // cleared, then the brand-based fingerprint helper starts. isChecked false
                    // gives the same clearing without starting it.
                    if (!(biometricPromptManager.isCanBiometricPrompt() && isChecked)) {
                        mFingerPrintSwitch.setChecked(false);
                        biometricPromptManager.setBiometricSettingEnable(false);
                        Config.getInstance().setFingerPrintPublic("");
                        if (isChecked) {
                            FingerPrintUtils.getInstance(SecuritySettingsActivity.this, Build.BRAND).startFingerprint();
                        }
                    } else {
                        // Prompt available and switch turned on: the manager runs the verification
                        // and receives the switch itself.
                        biometricPromptManager.verifyAndOpenBiometric(SecuritySettingsActivity.this, mFingerPrintSwitch);
                    }
                }

            }
        });
        mPinSwitch.setMinClickDelayTime(500);
        mPinSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Turning this switch off stores false at once, with no verification.
                if (!isChecked) {
                    Config.getInstance().saveUserTradeSecurityPINDisabled(false);
                    return;
                }
                // Turning it on needs an existing security password; without one the switch and
                // the stored flag both go back to false.
                boolean isSet = Misc.setupSecurityPasswordIfNotSet(SecuritySettingsActivity.this, false);
                if (!isSet) {
                    mPinSwitch.setChecked(false);
                    Config.getInstance().saveUserTradeSecurityPINDisabled(false);
                    return;
                }
                // BkChecker verifies the user by fingerprint or by password. Exactly one of the
                // two credentials reaches verify, and the other is passed as null. The stored flag
                // becomes true only after the server accepts it.
                BkChecker.getInstance(SecuritySettingsActivity.this).setCheckCallback(new BkChecker.OnCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        verify(mPinSwitch.getId(), null, signature);
                    }

                    @Override
                    public void onPasswordSucceeded(String securityPassword) {
                        verify(mPinSwitch.getId(), securityPassword, null);
                    }

                    @Override
                    public void onFailed(int f, String failmessage) {
                        // On a failed or cancelled check the switch and the stored flag return to
                        // false, so they stay in step.
                        mPinSwitch.setChecked(false);
                        Config.getInstance().saveUserTradeSecurityPINDisabled(false);
                        return;
                    }
                }).verify();
            }
        });
        mAssetPinSwitch.setMinClickDelayTime(500);
        mAssetPinSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Enabling asset hiding needs no verification. The analytics event, the stored
                // flag and the lock helper are all set, and AssetsHideEvent(true) is posted on the
                // default EventBus so any subscriber can hide its figures.
                if (isChecked) {
                    // 开启资产隐藏密码时，直接开启
                    BKSensorsManager.sendEvent("AssetAutoUnlock", BKSensorsManager.getMarkerString("is_open", "open"));
                    Config.getInstance().saveUserAssetSecurityPINOpen(true);
                    AssetSecurityPassWordLockViewHelper.getInstance().setCurrentLock(true);
                    EventBus.getDefault().post(new AssetsHideEvent(true));
                } else {
                    // Disabling asset hiding needs a security password and a successful check; the
                    // stored flag is cleared only in verify's success branch.
                    boolean isSet = Misc.setupSecurityPasswordIfNotSet(SecuritySettingsActivity.this, false);
                    if (!isSet) {
                        mAssetPinSwitch.setChecked(false);
                        return;
                    }
                    BkChecker.getInstance(SecuritySettingsActivity.this).setCheckCallback(new BkChecker.OnCheckCallback() {
                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            verify(mAssetPinSwitch.getId(), null, signature);
                        }

                        @Override
                        public void onPasswordSucceeded(String securityPassword) {
                            verify(mAssetPinSwitch.getId(), securityPassword, null);
                        }

                        @Override
                        public void onFailed(int f, String failmessage) {
                            // A failed check puts the switch back on, since hiding is still
                            // active.
                            mAssetPinSwitch.setChecked(true);
                            return;
                        }
                    }).verify();
                }
            }
        });
        mNewDeviceSwitch.setMinClickDelayTime(500);
        mNewDeviceSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Both directions of the new-device switch need a security password; without one
                // the switch flips back to its previous state and a toast explains why.
                boolean isSet = Misc.setupSecurityPasswordIfNotSet(SecuritySettingsActivity.this, false);
                if (!isSet) {
                    mNewDeviceSwitch.setChecked(!isChecked);
                    Misc.showToast(SecuritySettingsActivity.this, R.string.msg_must_set_security_password, Toast.LENGTH_SHORT);
                    return;
                }
                // 打开无需二次验证
                if (isChecked) {
                    // Turning the switch on is sent at once with no credentials. The boolean
                    // argument selects the boolean verify overload.
                    verify(isChecked, null, null);
                    return;
                }
                // 关闭输入资金密码
                BkChecker.getInstance(SecuritySettingsActivity.this).setCheckCallback(new BkChecker.OnCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        verify(isChecked, null, signature);
                    }

                    @Override
                    public void onPasswordSucceeded(String securityPassword) {
                        verify(isChecked, securityPassword, null);
                    }

                    @Override
                    public void onFailed(int f, String failmessage) {
                        // On a failed or cancelled check the switch returns to the state it had
                        // before the tap.
                        mNewDeviceSwitch.setChecked(!isChecked);
                        return;
                    }
                }).verify();
            }
        });
        // 初始化是否有pin switch
        boolean isLogin = Config.getInstance().getUserIsLogin();
        // The trade-PIN and asset-hiding rows are shown only to a logged-in user, with their
        // initial states read from the locally stored flags. For a user who is not logged in they
        // are hidden and their switches keep the layout defaults.
        if (isLogin) {
            mSecurityPinLayout.setVisibility(View.VISIBLE);
            mSecurityPinLayoutLine.setVisibility(View.VISIBLE);
            if (Config.getInstance().getUserTradeSecurityPINDisabled()) {
                mPinSwitch.setChecked(true);
            } else {
                mPinSwitch.setChecked(false);
            }
            if (Config.getInstance().getUserAssetSecurityPINOpen()) {
                mAssetPinSwitch.setChecked(true);
            } else {
                mAssetPinSwitch.setChecked(false);
            }
        } else {
            mSecurityPinLayout.setVisibility(View.GONE);
            mSecurityPinLayoutLine.setVisibility(View.GONE);
        }
        // The passkey row is shown only when PasskeySupportChecker reports support on this device.
        mPasskeyLayout.setVisibility(PasskeySupportChecker.supportPasskey(this)? View.VISIBLE:View.GONE);
    }

    /**
     * 设置设备锁需要验证资金密码
     */
    public synchronized void verify(boolean isOpen, String password, Signature signature) {
        SetUserSecuritySettingTask.execute(isOpen, password, signature, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int statusCode, String message, ResultDao result) {
                if (!Result.isSuccess(statusCode)) {
                    if (!Misc.isEmptyOrNull(message)) {
                        Misc.showToast(SecuritySettingsActivity.this, message, Toast.LENGTH_SHORT);
                    }
                    mNewDeviceSwitch.setChecked(!isOpen);
                }
            }
        }, null);
    }

    /**
     * 生物识别和pin验证是否成功
     */
    public synchronized void verify(final int viewId, String password, Signature signature) {
        SecurityPasswordConfirmTask.execute(password, signature, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int statusCode, final String message, Void modelf) {
                if (isFinishing())
                    return;
                if (viewId == R.id.pin_switch) {
                    if (Result.isFail(statusCode)) {
                        mPinSwitch.setChecked(false);
                        Config.getInstance().saveUserTradeSecurityPINDisabled(false);
                        Misc.showToast(SecuritySettingsActivity.this, message);
                    } else {
                        Config.getInstance().saveUserTradeSecurityPINDisabled(true);
                    }
                } else if (viewId == R.id.asset_pin_switch) {
                    // 关闭验证
                    if (Result.isFail(statusCode)) {
                        mAssetPinSwitch.setChecked(true);
                        Misc.showToast(SecuritySettingsActivity.this, message);
                    } else {
                        BKSensorsManager.sendEvent("AssetAutoUnlock", BKSensorsManager.getMarkerString("is_open", "close"));
                        Config.getInstance().saveUserAssetSecurityPINOpen(false);
                    }
                }
            }
        }, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both loads run on every onStart, including returns from the binding and verification
        // screens, so status changes made there appear here.
        refreshProfile();
        getFingerPrintControl();
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.passkey_layout:
                // The passkey screen opens only when the email label is not the unbound text and
                // the profile marks the email active; otherwise a toast asks the user to bind an
                // email. The check depends on the label text that refreshProfile wrote.
                if (null != mLastProfile) {
                    if (!mEmail.getText().toString().equals(getString(R.string.security_unbound))
                            && mLastProfile.isEmailActive()) {
                        BKPasskeyBindActivity.startActivity(this,true);
                    } else {
                        Misc.showToast(this, getResources()
                                .getString(R.string.message_please_bind_email));
                    }
                }
                break;
            case R.id.email_layout:
                if (null != mLastProfile) {
                    // A bound, active email opens the verification toggle screen in EMAIL mode.
                    // Otherwise EmailActivity receives the current label text and the active flag,
                    // to bind or activate the address.
                    if (!mEmail.getText().toString().equals(getString(R.string.security_unbound))
                            && mLastProfile.isEmailActive()) {
                        SmsEmailGAVerifyActivity.startActivity(this, "EMAIL");
                    } else {
                        EmailActivity.startActivity(this, mEmail.getText().toString(), mLastProfile.isEmailActive());
                    }
                }
                break;
            case R.id.phone_layout:
                if (null != mLastProfile) {
                    // Same rule for the phone: bound and active opens SMS mode, anything else
                    // opens phone binding.
                    if (!mPhoneNumber.getText().toString().equals(getString(R.string.security_unbound))
                            && mLastProfile.isActivePhone()) {
                        SmsEmailGAVerifyActivity.startActivity(this, "SMS");
                    } else {
                        BindPhoneActivity.startActivity(this);
                    }
                }
                break;
            case R.id.change_pwd_layout:
                // The locally stored flag, not the profile, decides between changing the existing
                // login password and setting a first one.
                if (Config.getInstance().getUserPasswordSet()) {
                    ModifyPasswordActivity.startActivity(this, mAreaCode, mPhoneNum);
                } else {
                    SetAccountPasswordActivity.startActivity(this);
                }
                break;
            case R.id.setup_sp_layout:
                BKSensorsManager.sendEvent("FundPasswordClick");
                SetupSecurityPasswordActivity.startActivity(this);
                break;
            case R.id.change_sp_layout:
                // A confirmation dialog comes first. Only the first button opens the change
                // screen; both buttons dismiss the dialog and report the click to analytics.
                BKDialogManager.showBKDialog(this, "",
                        getResources().getString(R.string.public_security_change_hint),
                        new String[]{getResources().getString(R.string.public_sure),
                                getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                (dialog, which) -> {
                                    ModifySecurityPasswordActivity.startActivity(SecuritySettingsActivity.this);
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                },
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                        });
                break;
            case R.id.forget_sp_layout:
                // Uses the same hint text and button layout as the change dialog, but the confirm
                // button opens the forgot-password screen.
                BKDialogManager.showBKDialog(this, "",
                        getResources().getString(R.string.public_security_change_hint),
                        new String[]{getResources().getString(R.string.public_sure),
                                getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                (dialog, which) -> {
                                    ForgotSecurityPasswordActivity.startActivity(SecuritySettingsActivity.this);
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                },
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                        });
                break;
            case R.id.layout_google_verify:
                // A bound authenticator opens the verification toggle in GA mode; otherwise the
                // setup flow starts at step one.
                if (null != mLastProfile) {
                    if (mLastProfile.isGoogleBind()) {
                        SmsEmailGAVerifyActivity.startActivity(this, "GA");
                    } else {
                        GoogleVerifyStepOneActivity.startActivity(this, 1);
                    }
                }
                break;
            case R.id.layout_wx_bind: {
                // Starts WeChat authorisation only when a profile is loaded and its bound value is
                // anything other than 1, the value refreshProfile shows as bound. The
                // not-installed toast does not stop the steps that follow.
                if (null != mLastProfile && mLastProfile.getBoundWeixin() != 1) {
                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
                    if (!api.isWXAppInstalled()) {
                        Misc.showToast(this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT);
                    }
                    api.registerApp("YOUR_WX_APP_ID");
                    final SendAuth.Req req = new SendAuth.Req();
                    // The request asks for the snsapi_userinfo scope and carries a fixed state
                    // string.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk";
                    api.sendReq(req);
                }
                break;
            }
            case R.id.layout_device_lock: {
                DeviceLockActivity.startActivity(this);
                break;
            }
        }
    }

    /**
     * Loads the profile asynchronously and ignores the reply if the screen is finishing or the
     * status is a failure, so a failed load keeps the previous labels and mLastProfile.
     */
    private void refreshProfile() {
        UserProfileTask.execute(new OnTaskFinishedListener<UserProfileTask.ProfileModel>() {
            @Override
            public void onTaskFinished(int statusCode, String statusMessage, UserProfileTask.ProfileModel model) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isFail(statusCode))
                    return;
                mLastProfile = model;
                // An enabled security password shows the change and forget rows and hides setup;
                // without one only the setup row shows.
                if (model.isSecurityPasswordEnabled()) {
                    mSetupSpLayout.setVisibility(View.GONE);
                    mChangeSpLayout.setVisibility(View.VISIBLE);
                    mForgetSpLayout.setVisibility(View.VISIBLE);
                } else {
                    mSetupSpLayout.setVisibility(View.VISIBLE);
                    mChangeSpLayout.setVisibility(View.GONE);
                    mForgetSpLayout.setVisibility(View.GONE);
                }
                // The new-device switch follows the server value on every load, overriding any
                // local state.
                if (model.isDeviceVerifyOpen()) {
                    mNewDeviceSwitch.setChecked(true);
                } else {
                    mNewDeviceSwitch.setChecked(false);
                }
                // The security-password flag is stored locally as well, so code that reads Config
                // sees the server value.
                Config.getInstance().saveSecurityPasswordSetted(model.isSecurityPasswordEnabled());
                mAreaCode = Misc.replaceAreaCode(model.getPhone_area());
                mPhoneNum = model.getPhone_num();
                // Passkey status shows only opened or unbound, with no closed state.
                mPasskeyStatus.setText(model.isWebauthnEnabled()?
                        R.string.public_tip_notification_opened: R.string.security_unbound);
                // Email and phone labels read unbound when the value is empty or null; otherwise
                // they show opened or closed from the matching second-verification flag. Example:
                // email present and isSecondEmailVerifyOpen false gives closed.
                if (Misc.isEmptyOrNull(model.getEmail())) {
                    mEmail.setText(R.string.security_unbound);
                } else {
                    mEmail.setText(model.isSecondEmailVerifyOpen() ? R.string.public_tip_notification_opened : R.string.public_tip_notification_closed);
                }

                if (Misc.isEmptyOrNull(model.getPhone_num())) {
                    mPhoneNumber.setText(R.string.security_unbound);
                } else {
                    mPhoneNumber.setText(model.isSecondSmsVerifyOpen() ? R.string.public_tip_notification_opened : R.string.public_tip_notification_closed);
                }

                // For Google, binding is judged by isGoogleBind rather than by a stored value, and
                // the second-verification flag picks opened or closed.
                if (!model.isGoogleBind()) {
                    mGoogleStatus.setText(R.string.security_unbound);
                } else {
                    mGoogleStatus.setText(model.isSecondGoogleVerifyOpen() ? R.string.public_tip_notification_opened : R.string.public_tip_notification_closed);
                }
                // The password row title follows the locally stored flag, the same flag the row's
                // click handler reads.
                if (Config.getInstance().getUserPasswordSet()) {
                    mSetOrModifyTextView.setText(R.string.security_title_activity_modify_password);
                } else {
                    mSetOrModifyTextView.setText(R.string.account_title_activity_set_password);
                }
                // 绑定微信状态
                int isBound = model.getBoundWeixin();
                // Only the value 1 counts as bound; any other value shows unbound and leaves the
                // WeChat row clickable for binding.
                if (1 == isBound) {
                    wxBindStatus.setText(getResources().getString(R.string.security_bind_success));
                } else {
                    wxBindStatus.setText(getResources().getString(R.string.security_unbound));
                }
                // The model is also persisted through saveProfileConfig at the end of each
                // successful load.
                UserProfileTask.saveProfileConfig(model);
            }
        });
    }

    private void getFingerPrintControl() {
        // Failure, a null model or a finishing screen leaves both the row and the switch
        // unchanged.
        GetFingerPrintControlTask.execute(new OnTaskFinishedListener<GetFingerPrintControlTask.FingerPrintControlDao>() {
            @Override
            public void onTaskFinished(int statusCode, String statusMessage, GetFingerPrintControlTask.FingerPrintControlDao model) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isFail(statusCode)) {
                    return;
                }
                if (null == model) {
                    return;
                }
                // When the server enables the feature, the row is shown only for a logged-in user
                // on a device whose FingerprintManager exists and reports hardware. When the
                // server flag is false, visibility is not touched and keeps its previous value.
                if (model.isFingerprint()) {
                    // getSystemService can return null for this service, which is why the null
                    // check comes before isHardwareDetected.
                    FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
                    if (Config.getInstance().getUserIsLogin()
                            && fingerprintManager != null
                            && fingerprintManager.isHardwareDetected()) {
                        mFingerLayout.setVisibility(View.VISIBLE);
                    } else {
                        mFingerLayout.setVisibility(View.GONE);
                    }
                }
                // Once the reply passes the checks above, the switch state is taken from the local
                // setting, whatever the server flag says.
                if (Config.getInstance().getFingerPrintSwitch()) {
                    mFingerPrintSwitch.setChecked(true);
                } else {
                    mFingerPrintSwitch.setChecked(false);
                }
            }
        }, null);
    }

    /**
     * 绑定微信
     *
     * @param code 微信换取code
     */
    private void bindWxTask(String code) {
        // Sends the WeChat authorisation code to the server. Only success updates the label, and
        // failures are silent.
        ThirdPartyBindTask.execute(code, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int statusCode, String statusMessage, ResultDao model) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(statusCode)) {
                    wxBindStatus.setText(getResources().getString(R.string.security_bind_success));
                }
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is checked in its own if, so one result runs at most the block whose
        // code matches.
        if (requestCode == CHANGE_GET_PASSWORD_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                // Keeps the first entry, then asks for the new password again under the retype
                // code; a null data intent ends the flow silently.
                savedPassword = data.getStringExtra("password");
                SecurityPasswordDialog.startActivityForResult(
                        this,
                        CHANGE_RETYPE_PASSWORD_REQUEST,
                        R.string.input_new_security_password);
            }
        }
        if (requestCode == CHANGE_RETYPE_PASSWORD_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                String confirmPassword = data.getStringExtra("password");
                // Sends the first entry and the retyped one together; the task's result picks an
                // error toast that includes the server message, or a success toast.
                ModifySecurityPasswordWithSpTask.execute(savedPassword, confirmPassword,
                        new OnTaskFinishedListener<Void>() {
                            @Override
                            public void onTaskFinished(int statusCode, String statusMessage, Void model) {
                                if (Result.isFail(statusCode)) {
                                    Misc.showFailToast(SecuritySettingsActivity.this,
                                            R.string.msg_change_security_password_error,
                                            statusMessage);
                                } else {
                                    Misc.showToast(SecuritySettingsActivity.this, R.string.msg_success);
                                }
                            }
                        });
            }
        }

        // After the phone-binding screen, the profile is reloaded only on RESULT_OK, so a
        // cancelled bind keeps the current labels.
        if (requestCode == BIND_PHONE_REQUEST) {
            if (resultCode == RESULT_OK) {
                refreshProfile();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
