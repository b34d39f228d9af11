/*
 * Lets the user change the security password. Three clearable fields (old, new, repeat) are
 * checked on submit and, if they pass, sent through ModifySecurityPasswordWithSpTask. A success
 * toast then closes the screen, while a failure toast leaves it open. The activity also listens to
 * its own fields: focus changes colour the matching underline view, and text changes switch the
 * submit background between its inactive and active look. The views come from the generated
 * binder, so these listeners can only be attached after ButterKnife.bind has run.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ModifySecurityPasswordWithSpTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class ModifySecurityPasswordActivity extends BaseActivity implements View.OnFocusChangeListener,
        EditTextChangeListener {
    private static final int REQUEST_CODE = 101 ;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.line3)
    View line3;
    @Bind(R.id.old_pwd_edit)
    ClearableEditText mOldPwdEdit;
    @Bind(R.id.new_pwd_edit)
    ClearableEditText mNewPwdEdit;
    @Bind(R.id.again_pwd_edit)
    ClearableEditText mAgainPwdEdit;
    @Bind(R.id.submit)
    TextView submit;
    private String oldPassword;
    private String newPassword;
    private String againPassword;
    private String areaCode;
    private String phone;
    private boolean paramsInvalid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            areaCode = intent.getStringExtra("areaCode");
            phone = intent.getStringExtra("phone");
            // If either extra is empty as judged by UiUtils.isEmpty, paramsInvalid is set.
            if (UiUtils.isEmpty(areaCode) || UiUtils.isEmpty(phone)) {
                paramsInvalid = true;
            }
        }
        setContentView(R.layout.activity_modify_security_password);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout. It must also come before bindEditListeners, which uses the bound
        // fields.
        ButterKnife.bind(this);
        UiUtils.initToolbar((FragmentActivity) this, (CharSequence) "", true);
        UiUtils.setSubtitle(this, "");
        bindEditListeners();
    }

    private void bindEditListeners() {
        mOldPwdEdit.setOnFocusChangeListener(this);
        mNewPwdEdit.setOnFocusChangeListener(this);
        mAgainPwdEdit.setOnFocusChangeListener(this);

        mOldPwdEdit.setIEditTextChangeListener(this);
        mNewPwdEdit.setIEditTextChangeListener(this);
        mAgainPwdEdit.setIEditTextChangeListener(this);
    }

    /**
     * Checks run in order and stop at the first failure. An empty old password shows a hint toast.
     * A new password rejected by UiUtils.isPasswordValid returns with no toast from this method. A
     * repeat that differs from the new password shows a mismatch toast. Only when all three pass
     * is the task started, e.g. old "abc" with new and repeat equal and valid. The submit
     * background set by onTextChanged does not block this method.
     */
    @OnClick(R.id.submit)
    public void onModifyClick(View view) {
        oldPassword = mOldPwdEdit.getText().toString();
        newPassword = mNewPwdEdit.getText().toString();
        againPassword = mAgainPwdEdit.getText().toString();

        if (TextUtils.isEmpty(oldPassword)) {
            UiUtils.showToast((Context) this, getString(R.string.hint_input_old_password));
            return;
        }

        if (!UiUtils.isPasswordValid(newPassword, this)) {
            return;
        }

        if (!newPassword.equals(againPassword)) {
            UiUtils.showToast((Context) this, getString(R.string.msg_two_password_not_match));
            return;
        }

        ModifySecurityPasswordWithSpTask.execute(oldPassword, newPassword, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int errorCode, String message, Void aVoid) {
                // On failure the server message is shown with the error string and the screen
                // stays open for another try. On success the screen closes.
                if (Result.isFail(errorCode)) {
                    UiUtils.showErrorToast(
                            ModifySecurityPasswordActivity.this,
                            R.string.msg_change_security_password_error,
                            message
                    );
                } else {
                    UiUtils.showToastRes((Context) ModifySecurityPasswordActivity.this, R.string.msg_success);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result returned with RESULT_OK closes this screen as well, unless it is already
        // finishing.
        if (!isFinishing() && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifySecurityPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The isEmpty argument is ignored and all three fields are rechecked, so the button looks
     * active only when none of them is empty.
     */
    @Override
    public void onTextChanged(boolean isEmpty) {
        if (UiUtils.isEmpty(mOldPwdEdit.getText().toString())
                || UiUtils.isEmpty(mNewPwdEdit.getText().toString())
                || UiUtils.isEmpty(mAgainPwdEdit.getText().toString())) {
            submit.setBackgroundResource(UiUtils.getAttrResId(this,R.attr.shape_btn_unclick));
        } else {
            submit.setBackgroundResource(R.drawable.shape_btn_clickable);
        }
    }

    /**
     * Each password field maps to its own underline: old to line1, new to line2, repeat to line3.
     * Any other view is ignored. The focused field's line turns blue, and on losing focus it goes
     * back to the theme's divider colour.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View relativeView = null;
        switch (v.getId()) {
            case R.id.old_pwd_edit:
                relativeView = line1;
                break;
            case R.id.new_pwd_edit:
                relativeView = line2;
                break;
            case R.id.again_pwd_edit:
                relativeView = line3;
                break;
            default:
                break;
        }

        if (relativeView == null) {
            return;
        }

        if (hasFocus) {
            relativeView.setBackgroundColor(getResources().getColor(R.color.blue));
        } else {
            relativeView.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.divider_up)));
        }
    }
}
