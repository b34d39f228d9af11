/*
 * Deprecated signup form that binds a phone number. It shows a country dial code, prefilled from
 * the device's country and changeable through CountrySelectActivity, whose result returns through
 * onActivityResult. The signup click only checks that the phone number is not blank. The back
 * button and the bind-mail button both finish the host activity. Focus and text changes restyle
 * the line1 underline and the button the same way as the email variant.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.main.my.CountrySelectActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

@Deprecated
public class SignupBoundPhoneFragment extends BaseFragment implements IEditTextChangeListener,View.OnFocusChangeListener{
    private ClearableEditText mPhone;
    private TextView mSignup;
    private IconTextView leftBtn;

    private ClearableEditText inviteCodeEdit;
    private String mAccessCode;
    private String mGoogleEmail;
    private int mExistEmail;
    private TextView countryCode;

    private View line1;
    private TextView mBtnBindMail;

    @Override
    protected String markTrackerValue() {
        return "SignupBoundPhoneFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signup_bound_phone, container, false);
        mPhone = (ClearableEditText) v.findViewById(R.id.phone_input_edittext);
        mSignup = (TextView) v.findViewById(R.id.signup_btn);
        leftBtn = (IconTextView) v.findViewById(R.id.left_btn);
        inviteCodeEdit = v.findViewById(R.id.invite_input_edittext);
        line1 = (View) v.findViewById(R.id.line1);
        mBtnBindMail = (TextView) v.findViewById(R.id.btn_bind_mail);
        countryCode = (TextView) v.findViewById(R.id.country_code);
        if(getArguments() != null) {
            mAccessCode = getArguments().getString("access_code");
            mGoogleEmail = getArguments().getString("email");
            mExistEmail = getArguments().getInt("exist_email");
        }
        // When no country code is available, the country-code view keeps its layout text.
        String cc = Misc.getPhoneCountryCode();
        if(!Misc.isEmptyOrNull(cc)) {
            String code = Country.getDialCode(cc);
            // PREFIX is declared further down, but as an instance field it is initialized at
            // construction; a dial code of "44" displays as "+44".
            countryCode.setText(PREFIX + code);
        }
        mSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = mPhone.getText().toString();
                // The area code is the displayed text, including the "+" prefix.
                String areaCode = getAreaCode();
                // Trimming makes whitespace-only input count as empty, while phoneNumber keeps the
                // untrimmed text.
                if(Misc.isEmptyOrNull(mPhone.getText().toString().trim())) {
                    Misc.showToast(getContext(), R.string.msg_phone_number_can_not_be_empty);
                    return;
                }
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Misc.isValidContextForUse(getActivity())) {
                    getActivity().finish();
                }
            }
        });
        mBtnBindMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Misc.isValidContextForUse(getActivity())) {
                    getActivity().finish();
                }
            }
        });
        countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity with CODE_SELECT_COUNTRY, which must match the case in
                // onActivityResult. The result reaches this fragment only if the activity passes
                // it on.
                CountrySelectActivity.startActivityForResult(getActivity(), CountrySelectActivity.CODE_SELECT_COUNTRY);
            }
        });
        mPhone.setOnFocusChangeListener(this);
        mPhone.setIEditTextChangeListener(this);
        return v;
    }

    public final String PREFIX = "+";
    /**
     * Returns the label text unchanged, for example "+44", with the prefix not stripped.
     */
    private String getAreaCode() {
        String input = countryCode.getText().toString();
        return input;
    }

    @Override
    public void textChange(boolean beginEnter) {
        if(!Misc.isEmptyOrNull(mPhone.getText().toString())) {
            mSignup.setBackgroundResource(R.drawable.shape_btn_clickable);
        } else {
            mSignup.setBackgroundResource(Misc.getThemeResource(getActivity(), R.attr.shape_btn_unclick));
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results and results without data are ignored.
        if(resultCode == Activity.RESULT_OK){
            if (data!=null) {
                switch (requestCode) {
                    case CountrySelectActivity.CODE_SELECT_COUNTRY:
                        // The "code" extra is a country code, which is converted to a dial code;
                        // if the lookup returns nothing, the previous label stays.
                        String gotCode = data.getStringExtra("code");
                        String dialCode = Country.getDialCode(gotCode);
                        if (!Misc.isEmptyOrNull(dialCode)) {
                            countryCode.setText("+" + dialCode);
                            // Moving focus back to the phone field fires onFocusChange, which
                            // turns line1 blue.
                            mPhone.requestFocus();

                        }

                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        View	targetView = null;
        // Only the phone field maps to line1; any other view returns early.
        if (view.getId() == R.id.phone_input_edittext) {
            targetView = line1;
        }

        if (targetView == null)
            return;
        if (isFocus) {
            targetView.setBackgroundColor(getResources().getColor(R.color.blue));
        } else {
            targetView.setBackgroundColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.divider_up)));
        }
    }
}
