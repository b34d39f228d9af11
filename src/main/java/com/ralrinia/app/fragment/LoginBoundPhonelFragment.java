/*
 * Shows a phone-and-password sign-in form that reads an access code and other values from its
 * arguments, prefills the dial code from the device's country, and submits through
 * LoginManager.createPhoneLogin. The dial-code label is the state shared between steps.
 * onCreateView and onActivityResult write it as '+' followed by a dial code, and doLoginWithPwd
 * reads it back and sends it with the '+' still attached. Both edit texts report to this fragment,
 * which recolours the underline of the focused field and switches the login button's background
 * once both fields hold text.
 */
package com.ralrinia.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.AfterLoginAction;
import com.ralrinia.app.customview.login.LoginManager;
import com.ralrinia.app.main.my.CountrySelectActivity;
import com.ralrinia.app.main.my.ResetPasswordActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class LoginBoundPhonelFragment extends BaseFragment implements IEditTextChangeListener, View.OnFocusChangeListener {

    private TextView mRegisterAndBind;
    private RelativeLayout mLoginBg;
    private LinearLayout inputPhoneArea;
    private RelativeLayout pwdLoginTipArea;

    private int mExistEmail;
    private String mGoogleEmail;
    private TextView mBtnBindEmail;

    private ClearableEditText pwdInputEdittext;
    private ClearableEditText phoneInputEdittext;
    private TextView countryCode;
    private LinearLayout inputPwdArea;
    private TextView loginBtn;
    private View line1;
    private View line2;
    private TextView forgetPwd;
    private IconTextView leftBtn;
    private LinearLayout loginArea;

    /**
     * Access code taken from the 'access_code' argument; it stays null when no arguments were
     * given and is passed unchanged to createPhoneLogin.
     */
    private String mAccessCode;

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "LoginWithEmailFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_bind_phone, container, false);

        countryCode = (TextView) view.findViewById(R.id.country_code);
        phoneInputEdittext = (ClearableEditText) view.findViewById(R.id.phone_input_edittext);
        pwdInputEdittext = (ClearableEditText) view.findViewById(R.id.pwd_input_edittext);
        inputPwdArea = (LinearLayout) view.findViewById(R.id.input_pwd_area);
        loginArea = (LinearLayout) view.findViewById(R.id.login_area);
        loginBtn = (TextView) view.findViewById(R.id.login_btn);
        forgetPwd = (TextView) view.findViewById(R.id.forget_pwd);
        pwdLoginTipArea = (RelativeLayout) view.findViewById(R.id.pwd_login_tip_area);
        leftBtn = (IconTextView) view.findViewById(R.id.left_btn);
        mLoginBg = (RelativeLayout) view.findViewById(R.id.login_bg);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        inputPhoneArea = (LinearLayout) view.findViewById(R.id.phone_input_area);
        mBtnBindEmail = (TextView) view.findViewById(R.id.bind_mail_account);
        mRegisterAndBind = (TextView) view.findViewById(R.id.register_and_bind);

        // Arguments are optional; without them mAccessCode and mGoogleEmail stay null and
        // mExistEmail stays 0.
        if( getArguments()!= null) {
            mAccessCode = getArguments().getString("access_code");
            mGoogleEmail = getArguments().getString("email");
            mExistEmail = getArguments().getInt("exist_email");
        }


        // The label is only overwritten when a country code is found; otherwise it keeps whatever
        // text the layout gives it.
        String cc = Misc.getPhoneCountryCode();
        if (!Misc.isEmptyOrNull(cc)) {
            countryCode.setText("+" + Country.getDialCode(cc));
        }

        // Both fields share this fragment as focus and text listener. onFocusChange tells them
        // apart by view id, and textChange simply re-reads both fields.
        phoneInputEdittext.setOnFocusChangeListener(this);
        pwdInputEdittext.setOnFocusChangeListener(this);

        phoneInputEdittext.setIEditTextChangeListener(this);
        pwdInputEdittext.setIEditTextChangeListener(this);

        // The listeners reference the views bound above, so this must run after the findViewById
        // calls.
        initListener();
        return view;
    }

    private void initListener() {

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                Misc.hideKeyboard(getActivity());
                doLoginWithPwd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The back icon and the bind-email text both just finish the host activity, and only if
        // the fragment is still attached to one.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if(getActivity() != null){
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBtnBindEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if(getActivity() != null){
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                ResetPasswordActivity.startActivity(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // The request code must match the case in onActivityResult, or the chosen country
                // is ignored.
                CountrySelectActivity.startActivityForResult(getActivity(), CountrySelectActivity.CODE_SELECT_COUNTRY);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mRegisterAndBind.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });
    }

    /**
     * Only a RESULT_OK with non-null data is handled. The returned 'code' extra is turned into a
     * dial code; for example, a dial code of 86 sets the label to '+86' and moves focus to the
     * phone field. An empty dial code leaves the previous label untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case CountrySelectActivity.CODE_SELECT_COUNTRY:
                String code = data.getStringExtra("code");
                code = Country.getDialCode(code);
                if (!Misc.isEmptyOrNull(code)) {
                    countryCode.setText("+" + code);
                    phoneInputEdittext.requestFocus();
                }
                break;
        }
    }

    /**
     * Public instance constant; a label equal to just this prefix counts as having no dial code.
     */
    public final String PREFIX = "+";
    /**
     * Validates in a fixed order (dial code, phone, password) and stops at the first failure with
     * a toast and focus on that field, so one click shows at most one message. The dial code and
     * phone are trimmed, but the password is used exactly as typed, so a password of spaces passes
     * the empty check. For a label '+86', phone ' 123 ' and password 'pw', createPhoneLogin
     * receives '+86', '123', 'pw' and the access code.
     */
    private void doLoginWithPwd() {

        String areaCodeStr = countryCode.getText().toString().trim();
        if (Misc.isEmptyOrNull(areaCodeStr) || areaCodeStr.trim().equals(PREFIX)) {
            Misc.showToast(getContext(), R.string.msg_area_code_can_not_be_empty);
            countryCode.requestFocus();
            return;
        }
        String phoneNum = phoneInputEdittext.getText().toString().trim();
        if (Misc.isEmptyOrNull(phoneNum)) {
            Misc.showToast(getContext(), R.string.msg_phone_number_can_not_be_empty);
            phoneInputEdittext.requestFocus();
            return;
        }

        String password = pwdInputEdittext.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Misc.showToast(getContext(), R.string.msg_password_can_not_empty);
            pwdInputEdittext.requestFocus();
            return;
        }

        // preLogin re-clicks the login button, which hides the keyboard and runs this whole
        // validation and login call again; afterLogin does nothing here.
        LoginManager.createPhoneLogin(getActivity(), areaCodeStr, phoneNum, password, mAccessCode, new AfterLoginAction() {
            @Override
            public void preLogin() {
                loginBtn.performClick();
            }

            @Override
            public void afterLogin(boolean loginSuccess) {
            }
        });
    }

    /**
     * Returns the label untrimmed and with its '+' prefix, unlike the trimmed value doLoginWithPwd
     * sends.
     */
    private String getAreaCode() {

        String result =  countryCode.getText().toString();
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Ignores isChanged and re-reads both fields. The button gets the clickable background only
     * when the password and phone fields are both non-empty, and the theme's unclickable shape
     * otherwise. Only the background changes; the click handler still runs its own checks.
     */
    @Override
    public void textChange(boolean isChanged) {

        String email = pwdInputEdittext.getText().toString();
        String mdp = phoneInputEdittext.getText().toString();
        if (Misc.isEmptyOrNull(email) || Misc.isEmptyOrNull(mdp)) {
            loginBtn.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.shape_btn_unclick));
        } else {
            loginBtn.setBackgroundResource(R.drawable.shape_btn_clickable);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only the two edit texts have underlines, so a focus change from any other view leaves
        // targetInputLine null and returns without changes.
        View targetInputLine = null;
        int id = v.getId();
        if (id == R.id.phone_input_edittext) {
            targetInputLine = line1;
        } else if (id == R.id.pwd_input_edittext) {
            targetInputLine = line2;
        }

        if (targetInputLine == null) {
            return;
        }
        // Focused fields get the fixed blue. Unfocused ones take the colour the current theme maps
        // to divider_up, resolved through Misc.getThemeResource before getColor.
        int bgColor;
        if (hasFocus) {
            bgColor = R.color.blue;
        } else {
            bgColor = Misc.getThemeResource(getContext(), R.attr.divider_up);
        }
        targetInputLine.setBackgroundColor(getResources().getColor(bgColor));
    }
}
