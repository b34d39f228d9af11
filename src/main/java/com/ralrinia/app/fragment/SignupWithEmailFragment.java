/*
 * Email signup form. Submitting validates the address, then opens RegisterCodesInputActivity with
 * the email and the typed invite code. The signup button is enabled only while the email field has
 * text, and focus swaps the background of both input fields. A host can register a
 * ChangeSignInUpWayListener through the setter. Results for request code 103 are passed to
 * LoginManager's Google sign-in handler.
 */
package com.ralrinia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.util.ChangeSignInUpWayListener;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.login.AfterLoginAction;
import com.ralrinia.app.customview.login.LoginManager;
import com.ralrinia.app.main.my.RegisterCodesInputActivity;
import com.ralrinia.app.util.Misc;

public class SignupWithEmailFragment extends BaseFragment implements IEditTextChangeListener,View.OnFocusChangeListener{
    private ChangeSignInUpWayListener mSignInUpWayListener;

    /** The host that swaps this form for the other sign-in way (SignupActivity). */
    public void setOnSignInUpWaySelectedListener(ChangeSignInUpWayListener listener) {
        mSignInUpWayListener = listener;
    }

    private ClearableEditText mEmail;
    private TextView mSignup;

    private ClearableEditText mInvideCodeEdit;
    @Override
    protected String markTrackerValue() {
        return "SignupWithEmailFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signup_email, container, false);
        mEmail = (ClearableEditText) v.findViewById(R.id.email_input_edittext);
        mInvideCodeEdit = (ClearableEditText) v.findViewById(R.id.invite_input_edittext);
        mSignup = (TextView) v.findViewById(R.id.signup_btn);
        mSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEmail.getText().toString();
                String inviteCode = mInvideCodeEdit.getText().toString();
                // An invalid address shows a short toast and nothing is started.
                boolean valid = Misc.isValidEmail(email);
                if(!valid) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.msg_signup_not_valid_email), Toast.LENGTH_SHORT);
                    return;
                }

                // The invite code is passed exactly as typed and may be empty.
                RegisterCodesInputActivity.startActivity(getContext(),2,null,email,inviteCode,"");
            }
        });
        mEmail.setOnFocusChangeListener(this);
        mEmail.setIEditTextChangeListener(this);
        // The invite field gets only the focus listener, so the button state depends on the email
        // field alone.
        mInvideCodeEdit.setOnFocusChangeListener(this);
        return v;
    }

    @Override
    public void textChange(boolean beginEnter) {
        // Unlike the bound-signup forms, this toggles enabled state rather than background; until
        // the first text change, the button keeps its state from the layout.
        if(!Misc.isEmptyOrNull(mEmail.getText().toString())) {
            mSignup.setEnabled(true);
        } else {
            mSignup.setEnabled(false);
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
        if(view == null){
            return;
        }
        int viewId = view.getId();
        // The attribute is chosen from the focus state once and then applied to whichever of the
        // two fields fired the event.
        int background = Misc.getThemeResource(getContext(),isFocus ? R.attr.input_focus_corner_6_bg:R.attr.input_normal_corner_6_bg);
        if(viewId == R.id.email_input_edittext){
            mEmail.setBackgroundResource(background);
        }else if(viewId == R.id.invite_input_edittext){
            mInvideCodeEdit.setBackgroundResource(background);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes fall through unhandled; the intent is passed to LoginManager
        // together with an action whose afterLogin does nothing.
        if(requestCode == 103){
           LoginManager.handleGoogleSignInResult(getActivity(), data, new AfterLoginAction() {
               @Override
               public void preLogin() {
                   LoginManager.handleGoogleSignInResult(getActivity(),data,null);
               }

               @Override
               public void afterLogin(boolean suc) {

               }
           });
        }
    }
}
