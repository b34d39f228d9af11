/*
 * Deprecated signup form that binds an email address. It reads an access code, an email and an
 * exist_email flag from arguments, and prefills the email when one is given and the flag is 0. The
 * signup button only checks the email format and shows a toast when the format is invalid. The
 * back button and the bind-phone button both finish the host activity. Focus on the email field
 * recolors the line1 underline, and text changes switch the button background.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

@Deprecated
public class SignupBoundEmailFragment extends BaseFragment implements IEditTextChangeListener,View.OnFocusChangeListener{
    private ClearableEditText mEmail;
    private TextView mSignup;
    private IconTextView leftBtn;

    private String mAccessCode;
    private ClearableEditText mInvideCodeEdit;

    private View line1;
    private TextView mBtnBindPhone;
    private String mGoogleEmail;
    /**
     * 0 permits prefilling the email; getInt also yields 0 when the argument is absent.
     */
    private int mExistEmail;

    @Override
    protected String markTrackerValue() {
        return "SignupBoundEmailFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signup_bound_email, container, false);
        mEmail = v.findViewById(R.id.email_input_edittext);
        mInvideCodeEdit = v.findViewById(R.id.invite_input_edittext);
        mSignup = (TextView) v.findViewById(R.id.signup_btn);
        leftBtn = (IconTextView) v.findViewById(R.id.left_btn);
        line1 = (View) v.findViewById(R.id.line1);
        mBtnBindPhone = v.findViewById(R.id.btn_bind_phone);
        if(getArguments() != null) {
            mAccessCode = getArguments().getString("access_code");
            mGoogleEmail = getArguments().getString("email");
            mExistEmail = getArguments().getInt("exist_email");
        }
        if(!Misc.isEmptyOrNull(mGoogleEmail) && mExistEmail == 0) {
            mEmail.setText(mGoogleEmail);
            textChange(true);
        }
        mSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEmail.getText().toString();
                String inviteCode = mInvideCodeEdit.getText().toString();
                // An invalid address produces a short toast and the click ends there.
                boolean valid = Misc.isValidEmail(email);
                if(!valid) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.msg_signup_not_valid_email), Toast.LENGTH_SHORT);
                    return;
                }
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValidContextForUse guards against finishing an activity that is missing or
                // already unusable.
                if(Misc.isValidContextForUse(getActivity())) {
                    getActivity().finish();
                }
            }
        });
        mBtnBindPhone.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(Misc.isValidContextForUse(getActivity())){
                    getActivity().finish();
                }
            }
        });
        mEmail.setOnFocusChangeListener(this);
        mEmail.setIEditTextChangeListener(this);
        return v;
    }

    @Override
    public void textChange(boolean beginEnter) {
        // Only emptiness is checked here, not validity: "abc" gets the clickable background but is
        // rejected on click.
        if(!Misc.isEmptyOrNull(mEmail.getText().toString())) {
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        // Only the email field maps to an underline; focus changes on any other view return early.
        View	targetView = null;
        if (view.getId() == R.id.email_input_edittext) {
            targetView = line1;
        }

        if (targetView == null)
            return;
        if (isFocus) {
            targetView.setBackgroundColor(getResources().getColor(R.color.blue));
        } else {
            // The unfocused color comes from the theme attribute divider_up, so it follows the
            // active theme.
            targetView.setBackgroundColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.divider_up)));
        }

    }
}
