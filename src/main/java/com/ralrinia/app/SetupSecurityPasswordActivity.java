/*
 * Collects two six-character entries, checks them on submit, and passes the value to
 * SetupSecurityQuestionsActivity before closing. On create it also loads the user profile. If the
 * phone is not active, a dialog offers to bind the phone, which is launched for a result with
 * requestCode, or to cancel, which closes the screen. onActivityResult reloads the profile after a
 * successful bind and closes the screen on cancel. The submit button is enabled only while both
 * fields are non-empty.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.UserProfileTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class SetupSecurityPasswordActivity extends BaseActivity {

    @Bind(R.id.login_password)
    EditText mLoginPassword;
    @Bind(R.id.security_password)
    EditText mSecurityPassword;
    @Bind(R.id.submit)
    Button mSubmit;

    /**
     * Holds the most recent successful profile load and is replaced each time loadProfile
     * succeeds.
     */
    private UserProfileTask.ProfileModel profile;
    Toolbar toolbar;
    /**
     * The bind-phone launch and onActivityResult both rely on this value to recognise the bind
     * result.
     */
    static final int requestCode = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetupSecurityPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_security_password);
        ButterKnife.bind(this);
        toolbar = UiUtils.setupToolbar(this, R.string.title_activity_setup_security_password, true);
        UiUtils.setToolbarSubtitle(this, "");
        watchInputs();

        loadProfile();
    }

    private void watchInputs() {
        mLoginPassword.addTextChangedListener(passwordWatcher);
        mSecurityPassword.addTextChangedListener(passwordWatcher);
    }

    /**
     * A single watcher serves both fields and recomputes the button state from both texts,
     * whichever field changed.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, "123" in the first field and an empty second field leave the button
            // disabled. Before the first edit, the layout sets the initial state.
            mSubmit.setEnabled(!UiUtils.isEmpty(mLoginPassword.getText().toString()) && (!UiUtils.isEmpty(mSecurityPassword.getText().toString())));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void loadProfile() {
        UserProfileTask.execute(new OnTaskFinishedListener<UserProfileTask.ProfileModel>() {
            @Override
            public void onTaskFinished(int resultCode, String message, UserProfileTask.ProfileModel result) {
                // The profile request can finish after the screen has closed, so no dialog is
                // shown in that case.
                if (isFinishing()) {
                    return;
                }

                // A failed request or a null profile leaves the screen usable without any phone
                // prompt.
                if (Result.isFail(resultCode)) {
                    return;
                }

                profile = result;
                if (profile == null) {
                    return;
                }

                // The first dialog button opens BindPhoneActivity for a result and the second
                // closes this screen, so the user cannot continue without a bound phone.
                if (!profile.isActivePhone()) {
                    BKDialogManager.showDialog(SetupSecurityPasswordActivity.this,
                            getResources().getString(R.string.prompt),
                            getResources().getString(R.string.please_bind_phone),
                            new String[]{getResources().getString(R.string.go_to_bind),
                                    getResources().getString(R.string.cancel)},
                            new DialogInterface.OnClickListener[]{
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            BindPhoneActivity.startForResult(SetupSecurityPasswordActivity.this, SetupSecurityPasswordActivity.requestCode);
                                            dialog.dismiss();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            SetupSecurityPasswordActivity.this.finish();
                                        }
                                    }
                            }, R.color.blue, UiUtils.getAttrColor(SetupSecurityPasswordActivity.this, R.attr.text_normal), false);
                }
            }
        });
    }

    private void promptSetPassword(final String loginPassword, final String securityPassword) {
        UiUtils.hideSoftKeyboard(this);
        UiUtils.showConfirmDialogRes(this, R.string.tip_need_set_password, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SetOrModifyPasswordActivity.start(SetupSecurityPasswordActivity.this, requestCode, loginPassword, securityPassword);
            }
        });
    }

    @OnClick(R.id.submit)
    public void onSubmitClick(View view) {
        String loginPassword = mLoginPassword.getText().toString();
        final String passwordStr = mSecurityPassword.getText().toString();
        // This is checked again here because the button state only follows text edits and does not
        // guard other calls to this method.
        if (UiUtils.isEmpty(loginPassword) || UiUtils.isEmpty(passwordStr)) {
            UiUtils.showToastRes(this, R.string.msg_security_password_can_not_empty);
            mLoginPassword.requestFocus();
            return;
        }

        // Only the length is tested, and each entry must be exactly 6 characters; for example,
        // "12345" is rejected.
        if (passwordStr.length() != 6 || loginPassword.length() != 6) {
            UiUtils.showToastRes(this, R.string.msg_security_password_must_6_number);
            mSecurityPassword.requestFocus();
            return;
        }

        // The two entries must match exactly; for example, "123456" and "123457" show the mismatch
        // toast.
        if (!passwordStr.equals(loginPassword)) {
            UiUtils.showToastRes(this, R.string.password_not_same);
            mSecurityPassword.requestFocus();
            return;
        }
        // Finishing after starting the next screen means pressing back there does not return here.
        SetupSecurityQuestionsActivity.startWithPassword(this, passwordStr);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ButterKnife is not unbound here, so mSecurityPassword is still set when the keyboard is
        // hidden.
        UiUtils.hideSoftKeyboardFor(this, mSecurityPassword);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this screen's requestCode is handled: RESULT_OK reloads the profile to check the
        // phone again, RESULT_CANCELED closes the screen, and any other result code is ignored.
        if(requestCode == SetupSecurityPasswordActivity.requestCode && resultCode == RESULT_OK) {
            loadProfile();
        }else if(requestCode == SetupSecurityPasswordActivity.requestCode && resultCode == RESULT_CANCELED){
            finish();
        }
    }
}
