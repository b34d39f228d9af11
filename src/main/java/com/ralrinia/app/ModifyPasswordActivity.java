/*
 * Changes the password. The user enters the old password and the new one twice; these are sent
 * through ModifyPasswordTask, and on success the new password is stored in AppSession. When the
 * launching intent carries both an area code and a phone number, a link to a code-based reset
 * screen is shown, and returning from it with RESULT_OK closes this screen too. Focus changes
 * recolour the underline of the focused field. Edits in any of the three fields toggle the submit
 * button's look through onInputChanged.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ModifyPasswordTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class ModifyPasswordActivity extends BaseActivity implements View.OnFocusChangeListener,EditTextChangeListener{

    @Bind(R.id.old_pwd_edit)
    ClearableEditText mOldPwdEdit;
    @Bind(R.id.new_pwd_edit)
    ClearableEditText mNewPwdEdit;
    @Bind(R.id.again_pwd_edit)
    ClearableEditText mAgainPwdEdit;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.change_to_code_reset)
    TextView changeToCodeReset;
    @Bind(R.id.big_title)
    TextView mBigTitle;

    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.line3)
    View line3;

    /**
     * Snapshots of the field texts taken on each submit click; the task callback reads newPassword
     * again when saving it to the session.
     */
    private String oldPassword;
    private String newPassword;
    private String againPassword;
    private Toolbar toolbar;
    private String areaCode;
    private String phone;
    /**
     * True when either phone extra is missing or empty. It hides the code-reset link, because that
     * screen is started with these two values.
     */
    private boolean hasNoPhone=false;
    private static final int REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the chosen theme is in place before any view is
        // created; the themed attributes this class reads later depend on it.
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            areaCode = intent.getStringExtra("areaCode");
            phone = intent.getStringExtra("phone");
            if (UiUtils.isEmpty(areaCode) || UiUtils.isEmpty(phone)) {
                hasNoPhone = true;
            }
        }

        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, "",true);
        UiUtils.setToolbarSubtitle(this, "");
        setupViews();
    }

    private void setupViews() {
        mBigTitle.setText(R.string.title_activity_modify_password);
        mOldPwdEdit.setOnFocusChangeListener(this);
        mNewPwdEdit.setOnFocusChangeListener(this);
        mAgainPwdEdit.setOnFocusChangeListener(this);
        if(hasNoPhone){
            changeToCodeReset.setVisibility(View.GONE);
        }else{
            changeToCodeReset.setVisibility(View.VISIBLE);
        }
        mOldPwdEdit.setIEditTextChangeListener(this);
        mNewPwdEdit.setIEditTextChangeListener(this);
        mAgainPwdEdit.setIEditTextChangeListener(this);
    }

    @OnClick(R.id.submit)
    public void onModifyClick(View v) {
        oldPassword = mOldPwdEdit.getText().toString();
        newPassword = mNewPwdEdit.getText().toString();
        againPassword = mAgainPwdEdit.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            UiUtils.showToast(this, getString(R.string.hint_input_old_password));
        } else if (UiUtils.isValidPassword(newPassword, this)) {
            // Example: "abc123" and "abc124" stop here with a mismatch toast; only an exact,
            // case-sensitive match reaches the task.
            if (!newPassword.equals(againPassword)) {
                UiUtils.showToast(this, getString(R.string.msg_two_password_not_match));
            } else {
                ModifyPasswordTask.execute(oldPassword, newPassword, new OnTaskFinishedListener<Void>() {

                    @Override
                    public void onTaskFinished(int taskCode, String message, Void data) {
                        handleModifyResult(taskCode, message, data);
                    }

                    public void handleModifyResult(int taskCode, String message, Void data) {
                        // Failure is checked first; a code that counts as neither failure nor
                        // success leaves the screen unchanged.
                        if (isFinishing()) return;
                        if(Result.isFail(taskCode)){
                            UiUtils.showToast(ModifyPasswordActivity.this, message);
                        }
                        else if (Result.isSuccess(taskCode)) {
                            UiUtils.showToast(ModifyPasswordActivity.this, getString(R.string.msg_success));
                            AppSession.getInstance().savePassword(newPassword);
                            AppSession.getInstance().setPasswordChanged(true);
                            ModifyPasswordActivity.this.finish();
                        }
                    }

                }, this);
            }
        }
    }



    @OnClick(R.id.change_to_code_reset)
    public void changeToCodeResetView() {
        // Opens the code-based reset flow with the stored area code and phone number; its result
        // comes back to onActivityResult.
        SetOrModifyPasswordActivity.startForResult(this, 2,areaCode,phone,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from a screen started for a result closes this one as well; the request code
        // is not checked.
        if ((!isFinishing()) && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    public static void start(Context context,String areaCode,String phone) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("areaCode",areaCode);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onInputChanged(boolean isInitState) {
        // The submit button looks active only when all three fields hold text; onModifyClick still
        // validates on its own.
        if(UiUtils.isEmpty(mOldPwdEdit.getText().toString())
                ||UiUtils.isEmpty(mNewPwdEdit.getText().toString())
                ||UiUtils.isEmpty(mAgainPwdEdit.getText().toString())){

            submit.setBackgroundResource(UiUtils.getAttrResId(this,R.attr.shape_btn_unclick));
        }else
            submit.setBackgroundResource(R.drawable.shape_btn_clickable);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View line = null;
        // Maps each password field to its underline; any other view id leaves line null, and
        // nothing changes.
        switch (v.getId()) {
            case R.id.old_pwd_edit:
                line = line1;
                break;
            case R.id.new_pwd_edit:
                line = line2;
                break;
            case R.id.again_pwd_edit:
                line = line3;
                break;
            default:
                break;
        }
        if (line != null) {
            if (hasFocus) {
                // The focused field's underline turns blue; losing focus restores the themed
                // divider colour resolved from divider_up.
                line.setBackgroundColor(getResources().getColor(R.color.blue));
            } else {
                line.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.divider_up)));
            }
        }
    }
}
