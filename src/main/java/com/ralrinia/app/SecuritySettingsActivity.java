/*
 * Runs the account-and-security screen. onCreate binds the views and wires the fingerprint switch.
 * Each onStart then starts two async tasks, one for the user profile and one for the fingerprint
 * control flag, and their callbacks fill in the status texts and choose which security-password
 * rows are visible. onViewClick sends each row to another screen. Several rows read the cached
 * profile and do nothing while it is still null. onActivityResult chains two security-password
 * results through a field, and it reloads the profile when the set-or-modify password screen
 * returns OK.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.fingerprint.BrandGuideHelper;
import com.ralrinia.app.fingerprint.FingerPrintHelper;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetFingerPrintControlTask;
import com.ralrinia.app.protocol.btckan.ModifySecurityPasswordWithSpTask;
import com.ralrinia.app.protocol.btckan.ThirdPartyBindTask;
import com.ralrinia.app.protocol.btckan.UserProfileTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SecuritySettingsActivity extends BaseActivity {
    /**
     * Request codes for screens and dialogs opened from here; onActivityResult matches results
     * against them.
     */
    static final int REQUEST_SET_OR_MODIFY_PASSWORD = 1;
    private static final int REQUEST_VERIFY_SECURITY_PASSWORD = 2;
    private static final int REQUEST_NEW_SECURITY_PASSWORD = 3;
    private static final int REQUEST_RESERVED = 4;

    @Bind(R.id.phone_number)
    TextView mPhoneNumber;
    @Bind(R.id.email)
    TextView mEmail;
    @Bind(R.id.google_status)
    TextView mGoogleStatus;
    @Bind(R.id.change_sp_layout)
    LinearLayout mChangeSpLayout;
    @Bind(R.id.setup_sp_layout)
    LinearLayout mSetupSpLayout;
    @Bind(R.id.forget_sp_layout)
    LinearLayout mForgetSpLayout;
    @Bind(R.id.layout_wx_bind)
    LinearLayout wxBindLayout;
    @Bind(R.id.wx_bind_status)
    TextView wxBindStatus;
    @Bind(R.id.set_or_modify_pwd_textview)
    TextView mSetOrModifyTextView;
    @Bind(R.id.fingerprint_switch)
    SwitchButton mFingerPrintSwitch;
    @Bind(R.id.finger_layout)
    LinearLayout mFingerLayout;

    /**
     * Holds the last profile loaded without error and stays null until then. Click handlers read
     * it, so rows that depend on it stay inert until the first load succeeds.
     */
    private UserProfileTask.ProfileModel profile;
    /**
     * Area code already formatted by UiUtils.formatAreaCode, passed with phoneNumber to the phone
     * and password screens; both are null before the first profile load.
     */
    private String phoneArea;
    private String phoneNumber;
    /**
     * Keeps the password from the verify step until the new-password result arrives in
     * onActivityResult; it starts as an empty string.
     */
    private String oldSecurityPassword = "";
    /**
     * Replaced with a new helper on every change of the fingerprint switch.
     */
    private FingerPrintHelper fingerPrintHelper;

    /**
     * Opens this screen with no extras; all data is fetched later in onStart.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SecuritySettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_settings);
        // Binding has to follow setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.tip_account_and_security, true);
        UiUtils.setToolbarText(this, "");
        mFingerPrintSwitch.setMinClickDelayTime(1500);
        mFingerPrintSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                fingerPrintHelper = FingerPrintHelper.create(SecuritySettingsActivity.this);
                // Authentication starts only when the switch is turned on and the helper reports
                // fingerprint as available.
                if (fingerPrintHelper.isAvailable() && isChecked) {
                    fingerPrintHelper.authenticate(SecuritySettingsActivity.this, mFingerPrintSwitch);
                } else {
                    mFingerPrintSwitch.setChecked(false);
                    fingerPrintHelper.setEnabled(false);
                    AppSession.getInstance().setFingerPrintPassword("");
                    if (isChecked)
                        BrandGuideHelper.create(SecuritySettingsActivity.this, Build.BRAND).show();
                }
            }
        });
    }

    @OnClick({R.id.change_pwd_layout, R.id.phone_layout, R.id.setup_sp_layout, R.id.change_sp_layout
            , R.id.forget_sp_layout, R.id.email_layout, R.id.layout_google_verify, R.id.layout_device_lock
            , R.id.layout_wx_bind})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.email_layout:
                // Passes the e-mail text currently on screen and the profile's active flag.
                if (profile != null) {
                    EmailActivity.start(this, mEmail.getText().toString(), profile.isActive());
                }
                break;
            case R.id.setup_sp_layout:
                SetupSecurityPasswordActivity.start(this);
                break;
            case R.id.forget_sp_layout:
                ForgotSecurityPasswordActivity.start(this);
                break;
            case R.id.change_sp_layout:
                // The button labels and listeners are matched by index. Confirm opens
                // ModifySecurityPasswordActivity, cancel only dismisses, and both close the
                // dialog.
                BKDialogManager.show(this,
                        "",
                        getResources().getString(R.string.security_hint),
                        new String[]{getResources().getString(R.string.confirm),
                                getResources().getString(R.string.cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ModifySecurityPasswordActivity.start(SecuritySettingsActivity.this);
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }}
                );
                break;
            case R.id.phone_layout:
                // The displayed text works as the state flag here. handleProfile sets it to
                // bind_phone when the profile has no phone number, so an empty number leads to
                // BindPhoneActivity. Any other text opens MessageVerifyActivity, and only after a
                // profile is cached.
                if (mPhoneNumber.getText().toString()
                        .equals(getString(R.string.bind_phone))) {
                    BindPhoneActivity.start(this);
                } else if (profile != null) {
                    MessageVerifyActivity.start(this,
                            profile.isTransferSmsOpen(),
                            phoneArea, phoneNumber,
                            profile.isGoogleVerifyOpen(),
                            profile.isLoginPhoneVerify());
                }
                break;
            case R.id.change_pwd_layout:
                // With a security password, ModifyPasswordActivity opens. Otherwise the
                // set-or-modify screen is started with REQUEST_SET_OR_MODIFY_PASSWORD, so an OK
                // result reloads the profile.
                if (AppSession.getInstance().hasSecurityPassword()) {
                    ModifyPasswordActivity.start(this, phoneArea, phoneNumber);
                } else {
                    SetOrModifyPasswordActivity.start(this, REQUEST_SET_OR_MODIFY_PASSWORD, phoneArea, phoneNumber);
                }
                break;
            case R.id.layout_google_verify:
                if (profile != null) {
                    // A bound Google account opens its settings with the current switches; an
                    // unbound one goes to OpenOrResetGoogleVerifyActivity instead.
                    if (profile.isGoogleBind()) {
                        GoogleVerifyActivity.start(this,
                                profile.isGoogleVerifyOpen(),
                                profile.isTransferSmsOpen(),
                                profile.isLoginGoogleVerify());
                    } else {
                        OpenOrResetGoogleVerifyActivity.start(this, 1);
                    }
                }
                break;
            case R.id.layout_device_lock:
                DeviceLockActivity.launch(this);
                break;
            case R.id.layout_wx_bind:
                // A boundWeixin value of 1 means bound, as the status text in handleProfile shows,
                // so only an unbound, loaded profile starts authorization.
                if (profile != null && profile.getBoundWeixin() != 1) {
                    requestWeixinAuth();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        // Reloading on every start lets changes made in child screens show up when the user
        // returns here.
        super.onStart();
        loadProfile();
        loadFingerPrintControl();
    }

    private void loadProfile() {
        UserProfileTask.execute(new OnTaskFinishedListener<UserProfileTask.ProfileModel>() {
            @Override
            public void onTaskFinished(int statusCode, String description, UserProfileTask.ProfileModel profile) {
                handleProfile(statusCode, description, profile);
            }

            private void handleProfile(int statusCode, String description, UserProfileTask.ProfileModel profile) {
                // Ignores results that fail or that arrive after the activity began finishing; the
                // previous profile and texts then stay as they were.
                if (isFinishing() || Result.isFail(statusCode)) {
                    return;
                }
                SecuritySettingsActivity.this.profile = profile;
                // The rows switch as a set. With a security password, change and forget are shown
                // and setup is hidden; without one, only setup is shown.
                if (profile.isSecurityPasswordEnabled()) {
                    mSetupSpLayout.setVisibility(View.GONE);
                    mChangeSpLayout.setVisibility(View.VISIBLE);
                    mForgetSpLayout.setVisibility(View.VISIBLE);
                } else {
                    mSetupSpLayout.setVisibility(View.VISIBLE);
                    mChangeSpLayout.setVisibility(View.GONE);
                    mForgetSpLayout.setVisibility(View.GONE);
                }
                // Stored in AppSession, which handleFingerPrintControl reads to decide whether the
                // fingerprint row is shown.
                AppSession.getInstance().setSecurityPasswordEnabled(profile.isSecurityPasswordEnabled());
                mEmail.setText(profile.getEmail());
                phoneArea = UiUtils.formatAreaCode(profile.getPhone_area());
                phoneNumber = profile.getPhone_num();
                // With no phone number, the text becomes bind_phone, which onViewClick compares
                // against. Otherwise it shows whether transfer SMS is on or off.
                if (UiUtils.isEmpty(profile.getPhone_num())) {
                    mPhoneNumber.setText(R.string.bind_phone);
                } else {
                    mPhoneNumber.setText(profile.isTransferSmsOpen()
                            ? R.string.tip_notification_opened
                            : R.string.tip_notification_closed);
                }

                // There are three states: unbound, bound and on, or bound and off.
                if (!profile.isGoogleBind()) {
                    mGoogleStatus.setText(R.string.unbound);
                } else if (profile.isGoogleVerifyOpen()) {
                    mGoogleStatus.setText(R.string.tip_notification_opened);
                } else {
                    mGoogleStatus.setText(R.string.tip_notification_closed);
                }
                // This label comes from AppSession's hasSecurityPassword, not from the profile
                // just loaded.
                if (AppSession.getInstance().hasSecurityPassword()) {
                    mSetOrModifyTextView.setText(R.string.title_activity_modify_password);
                } else {
                    mSetOrModifyTextView.setText(R.string.title_activity_set_password);
                }

                // Any value other than 1 is shown as unbound.
                if (1 == profile.getBoundWeixin()) {
                    wxBindStatus.setText(getResources().getString(R.string.bound));
                } else {
                    wxBindStatus.setText(getResources().getString(R.string.unbound));

                }
            }
        });
    }

    private void loadFingerPrintControl() {
        GetFingerPrintControlTask.execute(new OnTaskFinishedListener<GetFingerPrintControlTask.FingerPrintControlDao>() {
            @Override
            public void onTaskFinished(int statusCode, String description, GetFingerPrintControlTask.FingerPrintControlDao data) {
                handleFingerPrintControl(statusCode, description, data);
            }

            private void handleFingerPrintControl(int statusCode, String description, GetFingerPrintControlTask.FingerPrintControlDao data) {
                // Stops on a finishing activity, a failed status or missing data.
                if (isFinishing()
                        || Result.isFail(statusCode)
                        || data == null) {
                    return;
                }
                // Row visibility changes only when the server flag is on and the API level is at
                // least 23, where FingerprintManager exists. Otherwise the row keeps its current
                // visibility.
                if (data.isFingerprint() && Build.VERSION.SDK_INT >= 23) {
                    FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
                    // The row is shown only when a security password is enabled and fingerprint
                    // hardware is detected.
                    if (AppSession.getInstance().isSecurityPasswordEnabled()
                            && fingerprintManager != null && fingerprintManager.isHardwareDetected()) {//是否支持指纹
                        mFingerLayout.setVisibility(View.VISIBLE);
                    } else {
                        mFingerLayout.setVisibility(View.GONE);
                    }
                }
                // The switch mirrors the fingerprint state kept in AppSession, whatever the server
                // flag was.
                if (AppSession.getInstance().isFingerPrintEnabled()) {
                    mFingerPrintSwitch.setChecked(true);
                } else {
                    mFingerPrintSwitch.setChecked(false);
                }
            }
        }, null);
    }

    private void requestWeixinAuth() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // When the Weixin app is missing, a short message asks the user to install it.
        if(!api.isWXAppInstalled()){
            UiUtils.showMessage(this,"您还没有安装微信，请先安装微信客户端",Toast.LENGTH_SHORT);
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Sends an authorization request for the user-info scope; its reply is not handled in this
        // class.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        api.sendReq(req);

    }

    /**
     * Sends the authorization code to the server, and on success marks Weixin as bound in the
     * status text.
     */
    private void bindWeixin(String code) {
        ThirdPartyBindTask.execute(code, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int statusCode, String description, ResultDao data) {
                handleBindWeixin(statusCode, description, data);
            }

            private void handleBindWeixin(int statusCode, String description, ResultDao data) {
                // Checks isSuccess rather than isFail, so any status that is not a success leaves
                // the text unchanged.
                if (isFinishing()
                        || !Result.isSuccess(statusCode)) {//绑定失败
                    return;
                }
                wxBindStatus.setText(getResources().getString(R.string.bound));

            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three checks below are independent ifs tested in turn; each one responds only to its
        // own request code.
        super.onActivityResult(requestCode, resultCode, data);
        // Step one of the change: the verified old password is kept, then a dialog asks for the
        // new one under REQUEST_NEW_SECURITY_PASSWORD.
        if (requestCode == REQUEST_VERIFY_SECURITY_PASSWORD
                && resultCode == RESULT_OK
                && data != null) {
            oldSecurityPassword = data.getStringExtra("password");
            SecurityPasswordDialog.show(this, REQUEST_NEW_SECURITY_PASSWORD, R.string.input_new_security_password);
        }
        // Step two sends the saved old password with the new one. A failure shows an error with
        // the server description, and a success shows a toast.
        if (requestCode == REQUEST_NEW_SECURITY_PASSWORD
                && resultCode == RESULT_OK
                && data != null) {
            String password = data.getStringExtra("password");
            ModifySecurityPasswordWithSpTask.execute(oldSecurityPassword, password,
                    new OnTaskFinishedListener<Void>() {
                        @Override
                        public void onTaskFinished(int statusCode, String description, Void data) {
                            handleModifyResult(statusCode, description, data);
                        }

                        private void handleModifyResult(int statusCode, String description, Void data) {
                            if (Result.isFail(statusCode)) {
                                UiUtils.showError(SecuritySettingsActivity.this, R.string.msg_change_security_password_error, description);
                                return;
                            }
                            UiUtils.showToast(SecuritySettingsActivity.this, R.string.msg_success);
                        }
                    }
            );
        }
        // An OK from the set-or-modify screen reloads the profile, so the password label and rows
        // match the new state.
        if (requestCode == REQUEST_SET_OR_MODIFY_PASSWORD
                && resultCode == RESULT_OK) {
            loadProfile();
        }
    }

    /**
     * Adds nothing to the base class's teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
