/*
 * Collects a phone number, a dial code and an optional invite code for sign-up, and hands them to
 * RegisterCodesInputActivity. onCreateView binds the views, pre-fills the dial code from the
 * device's phone country, and wires the button, the country picker and the focus listeners.
 * textChange enables the button as the phone text changes. onActivityResult writes the dial code
 * chosen in CountrySelectActivity back into the same label that getAreaCode later reads, so that
 * label is the state these paths share.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.app.util.ChangeSignInUpWayListener;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.login.AfterLoginAction;
import com.ralrinia.app.customview.login.LoginManager;
import com.ralrinia.app.main.my.CountrySelectActivity;
import com.ralrinia.app.main.my.RegisterCodesInputActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SignupWithPhoneFragment extends BaseFragment implements IEditTextChangeListener, View.OnFocusChangeListener {
    private ChangeSignInUpWayListener mSignInUpWayListener;

    /** The host that swaps this form for the other sign-in way (SignupActivity). */
    public void setOnSignInUpWaySelectedListener(ChangeSignInUpWayListener listener) {
        mSignInUpWayListener = listener;
    }


    @Override
    protected String markTrackerValue() {
        return "SignupWithPhoneFragment";
    }
    private ClearableEditText mPhone;
    private TextView mSignup;
    private ClearableEditText inviteCodeEdit;
    private View countryCodeViewLayout, phoneInputMixView;
    private TextView countryCode;
    /**
     * Prepended to the dial code at both places that write the label, so getAreaCode returns, for
     * example, "+44" when the lookup yields "44".
     */
    public final String PREFIX = "+";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_signup_phone, container, false);
        mPhone = v.findViewById(R.id.phone_input_edittext);

        mSignup = v.findViewById(R.id.signup_btn);
        inviteCodeEdit = v.findViewById(R.id.invite_input_edittext);

        countryCode = v.findViewById(R.id.country_code);
        countryCodeViewLayout = v.findViewById(R.id.country_code_view);
        phoneInputMixView = v.findViewById(R.id.phone_input_edit_layout);

        // Only a non-empty ISO code from the device replaces the label's text; otherwise the label
        // keeps whatever the layout gives it.
        String countryIso = Misc.getPhoneCountryCode();
        if (!Misc.isEmptyOrNull(countryIso)) {
            countryCode.setText(PREFIX + Country.getDialCode(countryIso));
        }

        mSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The raw text is sent while the emptiness check below trims it, so an all-space
                // entry is rejected but a number with surrounding spaces is forwarded as typed.
                String phone = mPhone.getText().toString();
                String code = getAreaCode();

                if (Misc.isEmptyOrNull(mPhone.getText().toString().trim())) {
                    Misc.showToast(getContext(), R.string.msg_phone_number_can_not_be_empty);
                    // The click is reported to the analytics helper before the early return too,
                    // so both outcomes are tracked.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    RegisterCodesInputActivity.startActivity(getContext(), 1, code, phone, inviteCodeEdit.getText().toString(), "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        countryCodeViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // request code for the country selection result
                CountrySelectActivity.startActivityForResult(getActivity(), CountrySelectActivity.CODE_SELECT_REGISTER_COUNTRY);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The phone field gets both focus and text-change callbacks but the invite field only
        // focus callbacks, so only the phone text decides whether the button is enabled.
        mPhone.setOnFocusChangeListener(this);
        mPhone.setIEditTextChangeListener(this);
        inviteCodeEdit.setOnFocusChangeListener(this);

        return v;
    }

    /**
     * Reads the label rather than a stored field, so the value is whatever was last written at
     * creation or after a country pick, prefix included.
     */
    private String getAreaCode() {
        String code = countryCode.getText().toString();
        return code;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    public void textChange(boolean isDelete) {
        // Whitespace-only text counts as non-empty here and enables the button; the click handler
        // then rejects it with a toast.
        if (!Misc.isEmptyOrNull(mPhone.getText().toString())) {
            mSignup.setEnabled(true);
        } else {
            mSignup.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three checks must hold; a cancelled pick or another request code leaves the current
        // dial code unchanged.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == CountrySelectActivity.CODE_SELECT_REGISTER_COUNTRY) {
            String code = Country.getDialCode(data.getStringExtra("code"));
            // If the chosen code maps to no dial code, the label stays as it was; otherwise focus
            // moves to the phone field so typing can continue.
            if (!Misc.isEmptyOrNull(code)) {
                countryCode.setText(PREFIX + code);
                mPhone.requestFocus();
            }
        }
        if (requestCode == 103) {
            LoginManager.handleGoogleSignInResult(getActivity(), data, new AfterLoginAction() {
                @Override
                public void preLogin() {
                    LoginManager.handleGoogleSignInResult(getActivity(), data, null);

                }

                @Override
                public void afterLogin(boolean success) {

                }
            });

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == null) return;
        int id = v.getId();
        // The focused or normal background is chosen as a theme attribute and resolved to a
        // resource for the active theme, so the look follows the current theme.
        int attr = hasFocus ? R.attr.input_focus_corner_6_bg : R.attr.input_normal_corner_6_bg;
        int resId = Misc.getThemeResource(getContext(), attr);
        // For the phone field the background goes on the surrounding layout that also holds the
        // dial code, so both parts highlight together; the invite field styles itself.
        if (id == R.id.phone_input_edittext) {
            phoneInputMixView.setBackgroundResource(resId);
        } else if (id == R.id.invite_input_edittext) {
            inviteCodeEdit.setBackgroundResource(resId);
        }
    }
}
