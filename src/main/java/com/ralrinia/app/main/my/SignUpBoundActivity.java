/*
 * Sign-up step after Google sign-in that receives a temporary token, a business type and a Google
 * email from the launching intent, then asks for an email or phone number and an invite code. On
 * each text change, textChange decides whether the input looks like a phone number. In that case
 * it shows the country-code group and sets type to BOUND_PHONE, otherwise it uses BOUND_MAIL. It
 * also enables the bind button whenever the field is non-empty. The bind button proceeds only in
 * mail mode, passing the token, business type, email and invite code to the password screen. The
 * country-code label starts from the device's phone country and is replaced by the country
 * picker's result.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.login.SpaceFilter;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.Misc;

public class SignUpBoundActivity extends BaseActivity implements IEditTextChangeListener, View.OnFocusChangeListener {

    private String tmpToken;

    private ClearableEditText mEmailEdit;
    private ClearableEditText mInvideCodeEdit;

    private TextView mBindBtn;

    private TextView countryCode;
    private View countryCodeView;
    private Group countryCodeGroup;

    private String bizType;
    private String mGoogleEmail;
    /**
     * Read from "exist_email" with default 0; only 0 lets the Google email prefill the field.
     */
    private int mExistEmail;

    private int type;

    public static final int BOUND_MAIL = 2;
    public static final int BOUND_PHONE = 3;

    /**
     * Prepended to each dial code shown in the country-code label.
     */
    public final String PREFIX = "+";

    /**
     * Extras are read back in onCreate under the same keys.
     */
    public static void startActivity(Context context, String tmpToken, String bizType, String email, int exist) {
        Intent intent = new Intent(context, SignUpBoundActivity.class);
        intent.putExtra("tmp_token", tmpToken);
        intent.putExtra("biz_type", bizType);
        intent.putExtra("email", email);
        intent.putExtra("exist_email", exist);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = BOUND_MAIL;
        if (null != intent) {
            // Reads through getIntent() again, which returns the same intent checked above.
            tmpToken = getIntent().getStringExtra("tmp_token");
            bizType = getIntent().getStringExtra("biz_type");
            mGoogleEmail = getIntent().getStringExtra("email");
            mExistEmail = getIntent().getIntExtra("exist_email", 0);
        }
        setContentView(R.layout.activity_signup_bound_layout);
        countryCode = findViewById(R.id.country_code);
        countryCodeView = findViewById(R.id.country_code_view);
        mEmailEdit = findViewById(R.id.email_input_edittext);
        mInvideCodeEdit = findViewById(R.id.invite_input_edittext);
        mBindBtn = findViewById(R.id.bind_btn);
        countryCodeGroup = findViewById(R.id.country_code_group);

        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");

        // With a Google email and the exist flag at 0, the address is filled in and muteEditable
        // is called with false. textChange is then called directly, so the mode and the bind
        // button update as if the text had been typed.
        if (!Misc.isEmptyOrNull(mGoogleEmail)) {
            if (mExistEmail == 0) {
                mEmailEdit.setText(mGoogleEmail);
                mEmailEdit.muteEditable(false);
                textChange(true);
            }
        }
        // When the device gives no phone country code, the label keeps its text from the layout.
        String phoneCountryCode = Misc.getPhoneCountryCode();
        if (!Misc.isEmptyOrNull(phoneCountryCode)) {
            countryCode.setText(PREFIX + Country.getDialCode(phoneCountryCode));
        }

        initView();
        BKSensorsManager.sendEvent("ThirdLogRegisterPageView", BKSensorsManager.getMarkerString("thirdlog_method", "google"));
    }

    private void initView() {
        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code must match the case handled in onActivityResult.
                CountrySelectActivity.startActivityForResult(SignUpBoundActivity.this, CountrySelectActivity.CODE_SELECT_COUNTRY);
            }
        });

        mEmailEdit.setOnFocusChangeListener(this);
        mEmailEdit.setIEditTextChangeListener(this);
        mEmailEdit.setFilters(new InputFilter[]{new SpaceFilter()});

        mInvideCodeEdit.setOnFocusChangeListener(this);

        mBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Misc.hideKeyboard(SignUpBoundActivity.this);
                // The invite code is passed on as typed, with no check, and may be empty.
                String inviteCode = mInvideCodeEdit.getText().toString();
                // Only mail mode goes on to the password step. The field text is validated here,
                // and that same text is the value passed on.
                if (type == BOUND_MAIL) {
                    if (!Misc.isValidEmail(mEmailEdit.getText().toString())) {
                        Misc.showToast(SignUpBoundActivity.this, getResources().getString(R.string.msg_signup_not_valid_email), Toast.LENGTH_SHORT);
                        return;
                    }
                    SignGoogleNewUserPasswordActivity.startActivity(SignUpBoundActivity.this, tmpToken, bizType, mEmailEdit.getText().toString(), inviteCode);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returns the label text, so the result includes the "+" prefix.
     */
    private String getAreaCode() {
        return countryCode.getText().toString();
    }

    @Override
    public void textChange(boolean isDeleteMode) {
        if (isPhoneMode(mEmailEdit.getText().toString())) {
            countryCodeGroup.setVisibility(View.VISIBLE);
            type = BOUND_PHONE;
            mEmailEdit.setPadding(Misc.dpToPx(80), 0, Misc.dpToPx(16), 0);
        } else {
            countryCodeGroup.setVisibility(View.GONE);
            type = BOUND_MAIL;
            mEmailEdit.setPadding(Misc.dpToPx(16), 0, Misc.dpToPx(16), 0);
        }
        // The button is enabled for any non-empty text; the email format is only checked on click.
        if (!Misc.isEmptyOrNull(mEmailEdit.getText().toString())) {
            mBindBtn.setEnabled(true);
            mBindBtn.setTextColor(Color.WHITE);
        } else {
            mBindBtn.setEnabled(false);
            mBindBtn.setTextColor(getResources().getColor(Misc.getThemeResource(SignUpBoundActivity.this, R.attr.CTQuaternary)));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // Picks the theme attribute by focus state, then resolves it to a drawable; both input
        // fields follow the same rule.
        int inputResId = hasFocus ? R.attr.input_focus_corner_6_bg : R.attr.input_normal_corner_6_bg;
        inputResId = Misc.getThemeResource(this, inputResId);
        if (id == R.id.email_input_edittext) {
            mEmailEdit.setBackgroundResource(inputResId);
        } else if (id == R.id.invite_input_edittext) {
            mInvideCodeEdit.setBackgroundResource(inputResId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled, so a cancelled picker leaves the current
        // code in place.
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                switch (requestCode) {
                    case CountrySelectActivity.CODE_SELECT_COUNTRY:
                        // An empty or null dial code leaves the label and the focus unchanged.
                        String code = Country.getDialCode(data.getStringExtra("code"));
                        if (!Misc.isEmptyOrNull(code)) {
                            countryCode.setText(PREFIX + code);
                            mEmailEdit.requestFocus();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Phone mode needs at least 3 characters and a true result from Misc.isInteger; for example,
     * "12" fails on length alone, and empty or null text is never phone mode.
     */
    private boolean isPhoneMode(String text) {
        if (!Misc.isEmptyOrNull(text)) {
            if (text.length() >= 3 && Misc.isInteger(text)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
