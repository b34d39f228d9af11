/*
 * Shows an email and password form that signs in through LoginManager with an access code passed
 * in the fragment arguments; the fragment is marked deprecated. onCreateView finds the views,
 * reads the arguments, may prefill the email, and wires the buttons. The fragment also listens to
 * both input fields: their text changes update the bind button's background, and their focus
 * changes update the underline beneath each field. The arguments are read only once, when the view
 * is created.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.AfterLoginAction;
import com.ralrinia.app.customview.login.LoginManager;
import com.ralrinia.app.main.my.ResetPasswordActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * 绑定邮箱
 */
@Deprecated
public class LoginBoundEmailFragment extends BaseFragment  implements
        IEditTextChangeListener, View.OnFocusChangeListener {

    /**
     * These three values come only from the fragment arguments; they keep their defaults (null and
     * 0) when there are no arguments.
     */
    private String mAccessCode,mGoogleEmail;
    private int mExistEmail;
    private ClearableEditText mEmail, mPassword;
    private IconTextView leftBtn;
    private TextView mBindBtn;
    private TextView mForgetPassword, mRegisterAndBind;
    private View line1, line2;
    private TextView mBtnBindPhone;

    @Override
    protected String markTrackerValue() {
        return "LoginWithEmailFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_bound_email,
                container, false);
        mEmail = (ClearableEditText) view.findViewById(R.id.email_input_edittext);
        mPassword = (ClearableEditText) view.findViewById(R.id.pwd_input_edittext);
        mBindBtn = (TextView) view.findViewById(R.id.bind_btn);
        mForgetPassword = (TextView) view.findViewById(R.id.forget_pwd);
        leftBtn = (IconTextView) view.findViewById(R.id.left_btn);
        line1 = (View) view.findViewById(R.id.line1);
        line2 = (View) view.findViewById(R.id.line2);
        mBtnBindPhone = (TextView) view.findViewById(R.id.btn_bind_phone);
        mRegisterAndBind = (TextView) view.findViewById(R.id.register_and_bind);
        // Bundle.getInt returns 0 when "exist_email" is missing, so prefilling stays off unless
        // the caller passes 1 explicitly.
        if (getArguments() != null){
            mAccessCode = getArguments().getString("access_code");
            mGoogleEmail = getArguments().getString("email");
            mExistEmail = getArguments().getInt("exist_email");
        }
        if (!Misc.isEmptyOrNull(mGoogleEmail) && mExistEmail == 1){
            mEmail.setText(mGoogleEmail);
        }
        mBindBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 登录接口
                Misc.hideKeyboard(getActivity());
                // The email is trimmed but the password is used exactly as typed, so a password of
                // only spaces passes the empty check below.
                String email = mEmail.getText().toString().trim();
                String pwdText = mPassword.getText().toString();
                // The email is checked before the password, so when both are empty only the
                // user-name toast appears.
                if (Misc.isEmptyOrNull(email)) {
                    Misc.showToast(getActivity(), R.string.msg_user_name_can_not_empty, Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(pwdText)) {
                    Misc.showToast(getActivity(), R.string.msg_password_can_not_empty, Toast.LENGTH_SHORT);
                    return;
                }
                // The access code from the arguments goes along with the credentials and may be
                // null if no arguments were given.
                LoginManager.createEmailLogin(getActivity(), email, pwdText,mAccessCode, new AfterLoginAction() {
                    @Override
                    public void preLogin() {
                        // performClick runs this same click handler again, which repeats the
                        // validation and calls createEmailLogin a second time with the current
                        // field contents.
                        mBindBtn.performClick();
                    }

                    @Override
                    public void afterLogin(boolean success) {

                    }
                });

            }
        });

        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPasswordActivity.startActivity(getActivity());
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // This button does no binding here; it only closes the hosting activity once
        // Misc.isValidContextForUse accepts it.
        mBtnBindPhone.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (Misc.isValidContextForUse(getActivity())) {
                    getActivity().finish();
                }
            }
        });

        mRegisterAndBind.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //邮箱注册绑定

            }
        });

        // With these registrations, typing in either field calls textChange and focus moves call
        // onFocusChange on this fragment.
        mEmail.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);
        mEmail.setIEditTextChangeListener(this);
        mPassword.setIEditTextChangeListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    public void textChange(boolean hasText) {
        // The hasText flag is ignored, and both fields are read again. The button looks clickable
        // only when neither field is empty; for example, text in the email field with an empty
        // password keeps the themed unclickable shape.
        if (Misc.isEmptyOrNull(mEmail.getText().toString()) || Misc.isEmptyOrNull(mPassword.getText().toString())) {
            mBindBtn.setBackgroundResource(Misc.getThemeResource(getActivity(),R.attr.shape_btn_unclick));
        }else{
            mBindBtn.setBackgroundResource(R.drawable.shape_btn_clickable);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        View lineView = null;
        // Each input field is mapped to its own underline, and focus events from any other view
        // leave the method at the null check.
        switch (view.getId()){
            case R.id.email_input_edittext:
                lineView = line1;
                break;
            case R.id.pwd_input_edittext:
                lineView = line2;
                break;
            default:
                break;
        }
        if (lineView == null)  return;

        // A focused field gets a blue underline, while an unfocused one gets the divider colour
        // taken from the theme attribute.
        if (b){
            lineView.setBackgroundColor(getResources().getColor(R.color.blue));
        }else {
            lineView.setBackgroundColor(getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.divider_up)));
        }
    }
}
