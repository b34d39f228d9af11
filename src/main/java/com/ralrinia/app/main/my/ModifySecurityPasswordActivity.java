/*
 * Screen for changing the security password, using three fields for the old password, the new one
 * and its confirmation. `onModifyClick` validates them in order and stops at the first failure
 * with a toast; only then does it send the old and new values to
 * `ModifySecurityPasswordWithSpTask`, and it closes the screen on success. All three fields report
 * edits to `textChange`, which recolours the submit button, and focus changes to `onFocusChange`,
 * which highlights the underline view paired with the focused field. The area code and phone
 * extras are read once in `onCreate`.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ModifySecurityPasswordWithSpTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class ModifySecurityPasswordActivity extends BaseActivity implements IEditTextChangeListener,
        View.OnFocusChangeListener {

    private String mOldPwd;
    private String mNewPwd;
    private String mNewPwdAgain;

    private ClearableEditText mOldPwdEdit;
    private ClearableEditText mNewPwdEdit;
    private ClearableEditText mAgainPwdEdit;

    private TextView submit ;
    private View line1 , line2,line3;    // 用来标识，输入框的输入状态的 ， 未输入、输入中等

    private static final int requestCodeChangeToSms = 101;

    private String areaCode;
    private String phoneNumber;
    private boolean needHide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before `super.onCreate` and `setContentView`, so the window setting is in place
        // before any content is inflated.
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null){
            areaCode = intent.getStringExtra("areaCode");
            phoneNumber = intent.getStringExtra("phone");

            // `needHide` becomes true when either extra is absent or empty, as when the screen is
            // opened through `startActivity` below, which passes no extras.
            if(Misc.isEmptyOrNull(areaCode) || Misc.isEmptyOrNull(phoneNumber)){
                needHide = true;
            }
        }

        setContentView(R.layout.activity_modify_security_password);

        mOldPwdEdit = (ClearableEditText) findViewById(R.id.old_pwd_edit);
        mNewPwdEdit = (ClearableEditText) findViewById(R.id.new_pwd_edit);
        mAgainPwdEdit = (ClearableEditText) findViewById(R.id.again_pwd_edit);
        submit = (TextView) findViewById(R.id.submit) ;
        line1 = findViewById(R.id.line1) ;
        line2 = findViewById(R.id.line2) ;
        line3 = findViewById(R.id.line3) ;

        // The toolbar is set up with an empty title and the title text is then cleared as well.
        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");

        // Must run after the `findViewById` calls above, because it registers listeners on the
        // three fields found there.
        initWidget();

        // Taps on submit go straight to `onModifyClick`, which does its own validation whatever
        // the button's colour.
        submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onModifyClick(v);
            }
        });
    }

    /**
     * 初始化部件
     */
    private void initWidget() {
        mOldPwdEdit.setOnFocusChangeListener(this);
        mNewPwdEdit.setOnFocusChangeListener(this);
        mAgainPwdEdit.setOnFocusChangeListener(this);

        mOldPwdEdit.setIEditTextChangeListener(this);
        mNewPwdEdit.setIEditTextChangeListener(this);
        mAgainPwdEdit.setIEditTextChangeListener(this);
    }

    /**
     * The three values are copied into fields before validation, and the checks run in a fixed
     * order: old password present, new password accepted by `Misc.checkInputPassword`,
     * confirmation equal to the new password. The task starts only if all three pass.
     */
    public void onModifyClick(View v) {

        mOldPwd = mOldPwdEdit.getText().toString();
        mNewPwd = mNewPwdEdit.getText().toString();
        mNewPwdAgain = mAgainPwdEdit.getText().toString();

        if (TextUtils.isEmpty(mOldPwd)) {
            Misc.showToast(this, getString(R.string.hint_input_old_password));
            return;
        }


        // No toast is shown here when this check fails; the activity is passed in to
        // `Misc.checkInputPassword` instead.
        if (!Misc.checkInputPassword(mNewPwd, this)) {
            return;
        }

        // Exact string comparison, so "abc123" and "abc123 " count as different and the mismatch
        // toast is shown.
        if (!mNewPwd.equals(mNewPwdAgain)) {
            Misc.showToast(this, getString(R.string.msg_two_password_not_match));
            return;
        }

        ModifySecurityPasswordWithSpTask.execute(mOldPwd, mNewPwd, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, Void result) {
                // On failure the server message goes into the failure toast and the screen stays
                // open so the user can edit and retry.
                if (Result.isFail(resultCode)) {
                    Misc.showFailToast(ModifySecurityPasswordActivity.this,
                            R.string.msg_change_security_password_error, msg);
                    return;
                }

                Misc.showToast(ModifySecurityPasswordActivity.this, R.string.msg_success);
                finish();
            }
        });
    }

    /**
     * Any result of `RESULT_OK` closes this screen, whatever the request code, unless it is
     * already finishing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isFinishing() && resultCode == RESULT_OK){
            finish();
        }

    }

    /**
     * Launches without extras, so `areaCode` and `phoneNumber` are null and `needHide` is set in
     * `onCreate`.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ModifySecurityPasswordActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The `hasText` flag of the field that changed is ignored. All three fields are re-read,
     * because one field's state says nothing about the others. The button only looks clickable
     * when all three are non-empty.
     */
    @Override
    public void textChange(boolean hasText) {
        String oldPwd = mOldPwdEdit.getText().toString();
        String newPwd = mNewPwdEdit.getText().toString();
        String againPwd = mAgainPwdEdit.getText().toString();

        if (Misc.isEmptyOrNull(oldPwd) || Misc.isEmptyOrNull(newPwd) || Misc.isEmptyOrNull(againPwd)){
            submit.setBackgroundResource(Misc.getThemeResource(this,R.attr.shape_btn_unclick));

        }else {
            submit.setBackgroundResource(R.drawable.shape_btn_clickable);
        }
    }

    /**
     * Maps the field that gained or lost focus to its underline: `line1` for old, `line2` for new
     * and `line3` for the confirmation. Views with any other id are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View targetView = null;
        int id = v.getId();
        if (id == R.id.old_pwd_edit) {
            targetView = line1;
        } else if (id == R.id.new_pwd_edit) {
            targetView = line2;
        } else if (id == R.id.again_pwd_edit) {
            targetView = line3;
        }

        if (targetView == null) return;

        // A focused field's underline turns blue. On losing focus it goes back to the theme's
        // divider colour.
        if (hasFocus){
            targetView.setBackgroundColor(getResources().getColor(R.color.blue));
        }else {
            targetView.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this,R.attr.divider_up)));
        }
    }

}
