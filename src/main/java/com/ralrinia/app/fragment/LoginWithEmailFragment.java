/*
 * Runs an email sign-in form in two steps, driven by mPasskeyCheckState. In PENDING only the email
 * field shows, and a click asks LoginManager for the account's passkey options; on success
 * BKPasskeyVerifyActivity is launched, and its result either completes a passkey login or drops to
 * CANCELLED. In NOT_BOUND or CANCELLED the password field and reset link appear, and the click
 * runs createEmailLogin. A failed login returns the state to PENDING and clicks again, restarting
 * the passkey check, and each state change is followed by refreshViewByPasskeyState so the fields
 * and button match it.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.util.ChangeSignInUpWayListener;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.login.AfterLoginAction;
import com.ralrinia.app.customview.login.LoginManager;
import com.ralrinia.app.customview.login.PasskeyCheckAction;
import com.ralrinia.app.customview.login.PasskeyCheckState;
import com.ralrinia.app.main.my.ResetPasswordActivity;
import com.ralrinia.app.main.other.BKPasskeyVerifyActivity;
import com.ralrinia.app.protocol.btckan.common.model.PasskeyOptionsModel;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoginWithEmailFragment extends BaseFragment implements IEditTextChangeListener, View.OnFocusChangeListener {
    private ChangeSignInUpWayListener mSignInUpWayListener;

    /** The host that swaps this form for the other sign-in way (LoginActivity). */
    public void setSignInUpWayListener(ChangeSignInUpWayListener listener) {
        mSignInUpWayListener = listener;
    }


    private ClearableEditText mEmail;
    private ClearableEditText mPassword;
    private Button mLogin;
    private TextView mForgetPassword;

    /**
     * Address to prefill, taken from ARG_ADDRESS or from initPreLoginInfo; when non-empty it wins
     * over the last login email.
     */
    private String mPreEmail;
    /**
     * Starts at PENDING, and onCreateView resets it again, so a newly created view always begins
     * at the email-only step.
     */
    private PasskeyCheckState mPasskeyCheckState = PasskeyCheckState.PENDING;
    /**
     * Challenge parsed from the passkey options JSON. It keeps its last value if parsing fails,
     * and it is sent along with the passkey response in onActivityResult.
     */
    private String mPasskeyChallenge = "";
    private static final String ARG_ADDRESS = "arg_address";

    /**
     * Stores the address under ARG_ADDRESS, which onCreate reads back into mPreEmail; without
     * these arguments the prefill comes only from the last login email.
     */
    public static LoginWithEmailFragment newInstance(String address) {
        LoginWithEmailFragment fragment = new LoginWithEmailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ADDRESS, address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "LoginWithEmailFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle args = getArguments();
        if (args != null) {
            mPreEmail = args.getString(ARG_ADDRESS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_email, container, false);

        mEmail = (ClearableEditText) view.findViewById(R.id.email_input_edittext);
        mPassword = (ClearableEditText) view.findViewById(R.id.pwd_input_edittext);
        mLogin = (Button) view.findViewById(R.id.login_btn);
        mForgetPassword = (TextView) view.findViewById(R.id.forget_pwd);

        // The saved last login email is written first, so a non-empty mPreEmail then overwrites
        // it.
        mEmail.setText(Config.getInstance().getLastLoginEmail());

        if (!Misc.isEmptyOrNull(mPreEmail)) {
            mEmail.setText(mPreEmail);
        }

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (Misc.isValidContextForUse(getActivity())) {

                    Misc.hideKeyboard(getActivity());
                }
                // The email is trimmed, but the password is kept exactly as typed.
                String email = mEmail.getText().toString().trim();
                String password = mPassword.getText().toString();

                // Each early exit still records the click for analytics before returning.
                if (Misc.isEmptyOrNull(email)) {
                    Misc.showToast(getActivity(), R.string.msg_user_name_can_not_empty, Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // In PENDING the password is not checked at all; the click only starts the passkey
                // lookup for the entered email.
                if (mPasskeyCheckState == PasskeyCheckState.PENDING) {
                    checkPasskeyLogin(email);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    Misc.showToast(getActivity(), R.string.msg_password_can_not_empty, Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                BKSensorsManager.sendEvent("LoginStartClick");

                // preLogin clicks the button again, rerunning these checks and this call. On
                // failure the state goes back to PENDING without redrawing the view, so the
                // re-click runs checkPasskeyLogin, and its outcome then redraws the form.
                LoginManager.createEmailLogin(getActivity(), email, password, "", new AfterLoginAction() {
                    @Override
                    public void preLogin() {
                        mLogin.performClick();
                    }

                    @Override
                    public void afterLogin(boolean loginSuccess) {
                        if (!loginSuccess) {
                            mPasskeyCheckState = PasskeyCheckState.PENDING;
                            mLogin.performClick();
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                ResetPasswordActivity.startActivity(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mEmail.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);

        mEmail.setIEditTextChangeListener(this);
        mPassword.setIEditTextChangeListener(this);
        resetPasskeyState();
        return view;
    }

    /**
     * In PENDING the password and reset link are hidden and the button reads as a next step. Every
     * other state, including NOT_BOUND and CANCELLED, shows them and moves focus to the password
     * when an email is already present. Both paths then clear the password and call textChange, so
     * the button's enabled flag matches the new state.
     */
    private void refreshViewByPasskeyState() {
        switch (mPasskeyCheckState) {
            case PENDING:
                mPassword.setVisibility(View.GONE);
                mForgetPassword.setVisibility(View.GONE);
                mLogin.setText(R.string.public_next_step);
                break;
            case NOT_BOUND:
            case CANCELLED:
            default:
                mPassword.setVisibility(View.VISIBLE);
                mForgetPassword.setVisibility(View.VISIBLE);
                mLogin.setText(R.string.tip_login_has_space);

                if (mEmail != null && mEmail.getText() != null && !Misc.isEmptyOrNull(mEmail.getText().toString())) {
                    mPassword.requestFocus();
                }
                break;
        }

        mPassword.setText("");
        textChange(true);
    }

    /**
     * An empty account returns with the state unchanged. When Config reports no passkey support on
     * the device, the state jumps to CANCELLED without any lookup, which shows the password form.
     */
    private void checkPasskeyLogin(String account) {
        if (Misc.isEmptyOrNull(account)) {
           return;
        }
        //设备不支持Passkey时直接切换回到账号密码逻辑
        if (!Config.getInstance().mDeviceSupportPasskey) {
            mPasskeyCheckState = PasskeyCheckState.CANCELLED;
            refreshViewByPasskeyState();
            return;
        }
        LoginManager.checkPasskeyLoginOptions(getActivity(), "email", account, new PasskeyCheckAction() {
            @Override
            public void checkPasskeyOptions(String passkeyJson, boolean success, boolean networkSuccess) {
                // Any unsuccessful lookup, including a network failure, falls back to NOT_BOUND.
                // The request code must match onActivityResult.
                if (success && !Misc.isEmptyOrNull(passkeyJson)) {
                    // A parse failure is swallowed. The challenge keeps its previous value, and
                    // the verify activity is still started with the raw JSON.
                    try {
                        PasskeyOptionsModel passkeyOptionsModel = new Gson().fromJson(passkeyJson, PasskeyOptionsModel.class);
                        mPasskeyChallenge = passkeyOptionsModel.getChallenge();
                    } catch (Exception ignored) {
                    }
                    BKPasskeyVerifyActivity.startActivityForResult(getActivity(), passkeyJson, BKPasskeyVerifyActivity.requestLoginPasskeyCode);
                } else {
                    mPasskeyCheckState = PasskeyCheckState.NOT_BOUND;
                    refreshViewByPasskeyState();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void textChange(boolean isChanged) {
        // Reads both fields on every change and ignores isChanged. For example, in PENDING an
        // email with an empty password enables the button, but after a switch to NOT_BOUND the
        // same input disables it until a password is typed.
        String email = mEmail.getText().toString();
        String mdp = mPassword.getText().toString();
        boolean emailEmpty = Misc.isEmptyOrNull(email);
        boolean passwordEmpty = Misc.isEmptyOrNull(mdp);

        //没有输入邮箱 直接不可点击 有邮箱 根据Passkey状态判断后续 需要输入密码的话要两者都输入
        boolean isNecessaryInfoInputed;
        if (mPasskeyCheckState == PasskeyCheckState.PENDING) {
            isNecessaryInfoInputed = !emailEmpty;
        } else {
            isNecessaryInfoInputed = !emailEmpty && !passwordEmpty;
        }

        mLogin.setEnabled(isNecessaryInfoInputed);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for request code 103 are handed to handleGoogleSignInResult whatever the
        // resultCode; its preLogin repeats the same call with no callback.
        if (requestCode == 103) {
            LoginManager.handleGoogleSignInResult(getActivity(), data, new AfterLoginAction() {
                @Override
                public void preLogin() {
                    LoginManager.handleGoogleSignInResult(getActivity(), data, null);
                }

                @Override
                public void afterLogin(boolean loginSuccess) {
                }
            });
        } else if (requestCode == BKPasskeyVerifyActivity.requestLoginPasskeyCode) {
            //不允许或者失败
            if (Activity.RESULT_CANCELED == resultCode) {
                // A cancelled verification falls back to the password form and clears any typed
                // password.
                mPasskeyCheckState = PasskeyCheckState.CANCELLED;
                refreshViewByPasskeyState();
            } else if (Activity.RESULT_OK == resultCode && data != null) {
                // Both the response extra and the trimmed current email must be non-empty;
                // otherwise nothing happens and the form stays on its current step. The challenge
                // sent is the one saved by checkPasskeyLogin.
                final String passkeyResponse = data.getStringExtra("passkey_response");
                final String email = mEmail.getText() == null ? "" : mEmail.getText().toString().trim();
                if (!Misc.isEmptyOrNull(passkeyResponse) && !Misc.isEmptyOrNull(email)) {
                    LoginManager.createPasskeyLogin(getActivity(), email, "", "", mPasskeyChallenge,
                            passkeyResponse, new AfterLoginAction() {
                                @Override
                                public void preLogin() {
                                    // preLogin repeats the passkey login with the same email,
                                    // challenge and response, but with no callback.
                                    LoginManager.createPasskeyLogin(getActivity(), email, "", "", mPasskeyChallenge,
                                            passkeyResponse, null);
                                }

                                @Override
                                public void afterLogin(boolean loginSuccess) {
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (null == v) {
            return;
        }
        // Swaps in the themed focused or normal rounded background on whichever of the two fields
        // changed focus; other views are ignored.
        int id = v.getId();
        int resId = Misc.getThemeResource(getContext(), hasFocus ?
                R.attr.input_focus_corner_6_bg : R.attr.input_normal_corner_6_bg);
        if (id == R.id.email_input_edittext) {
            mEmail.setBackgroundResource(resId);
        } else if (id == R.id.pwd_input_edittext) {
            mPassword.setBackgroundResource(resId);
        }
    }

    /**
     * Public way back to the email-only step; the refresh also clears the password.
     */
    public void resetPasskeyState() {
        mPasskeyCheckState = PasskeyCheckState.PENDING;
        refreshViewByPasskeyState();
    }

    /**
     * With a non-empty name this writes into mEmail at once, so the view must already be created.
     * The passkey state is left as it is.
     */
    public void initPreLoginInfo(String preLoginUserName) {
        mPreEmail = preLoginUserName;
        if (!Misc.isEmptyOrNull(mPreEmail)) {
            mEmail.setText(mPreEmail);
        }
    }
}
