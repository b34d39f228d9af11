/*
 * Lets the user choose a new password by typing it twice. Submit checks the format and then the
 * match, and sends the password with SetNewUserPasswordTask; on success the session is marked as
 * having a password and the screen closes. When the server asks for verification,
 * VerifyCodeActivity is started with REQUEST_CODE_VERIFY. Its result comes back through
 * onActivityResult to resetPasswordWithCode, which sends the password again with the returned
 * codes. The area code and phone from the starting intent are only passed on to that verification
 * step.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SetNewUserPasswordTask;
import com.ralrinia.app.protocol.btckan.SetPasswordByPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class SetNewUserPasswordActivity extends BaseActivity implements
        EditTextChangeListener {

    @Bind(R.id.new_pwd_edit)
    ClearableEditText mNewPwdEdit;
    @Bind(R.id.again_pwd_edit)
    ClearableEditText mAgainPwdEdit;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.confirm)
    TextView mConfirm;

    /**
     * Ties the verification result seen in onActivityResult back to the request made from
     * onModifyClick.
     */
    public static final int REQUEST_CODE_VERIFY = 101;

    private Toolbar toolbar;
    // 两个输入框的内容
    private String newPassword, againPassword;
    private String areaCode;
    private String phone;

    // 验证页面返回的数据
    private String verifyCode, gaCode, verifyType;
    private boolean missingInfo = false;

    /**
     * Both password fields share this listener: when either loses focus, the soft keyboard is
     * hidden for it. The cast assumes it is only attached to EditText views.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                UiUtils.hideSoftKeyboard(SetNewUserPasswordActivity.this, (EditText) v);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            areaCode = intent.getStringExtra("areaCode");
            phone = intent.getStringExtra("phone");

            // 区号和手机号必须齐全
            if (UiUtils.isEmpty(areaCode) || UiUtils.isEmpty(phone)) {
                missingInfo = true;
            }

        }
        setContentView(R.layout.activity_set_new_user_password);
        // Binding must follow setContentView because the binder looks the views up by id. It must
        // also precede initListeners, which uses the bound fields.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, "", false);
        UiUtils.setTitleText(this, "");
        // The confirm view takes its label from a string resource, and its click handler in
        // initListeners just finishes the activity without saving a password.
        mConfirm.setText(R.string.tip_splash_skip_only);
        initListeners();
    }

    private void initListeners() {
        mNewPwdEdit.setOnFocusChangeListener(focusListener);
        mAgainPwdEdit.setOnFocusChangeListener(focusListener);
        mNewPwdEdit.setIEditTextChangeListener(this);
        mAgainPwdEdit.setIEditTextChangeListener(this);
        mConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.submit)
    public void onModifyClick(View view) {
        // Both inputs are read untrimmed. Because the format check runs before the match check, a
        // malformed first password is reported even when the two entries differ.
        newPassword = mNewPwdEdit.getText().toString();
        againPassword = mAgainPwdEdit.getText().toString();
        if (!UiUtils.isValidPassword(newPassword, this)) {
            // 格式错误
            return;
        }

        if (!newPassword.equals(againPassword)) {
            UiUtils.showToast(this, getString(R.string.msg_two_password_not_match));
            return;
        }

        //检验成功提交密码
        SetNewUserPasswordTask.execute(newPassword, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                ResultDao dao = (ResultDao) result;
                handleModifyResult(resultCode, message, dao);
            }

            private void handleModifyResult(int resultCode, String message, ResultDao dao) {
                // The activity may have started closing while the request ran; in that case the
                // result is dropped instead of touching its views.
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    AppSession.getInstance().setHasPassword(true);
                    finish();
                } else if (Result.isNeedVerifyCode(resultCode)) {
                    VerifyCodeActivity.startWithEmail(SetNewUserPasswordActivity.this, resultCode,
                            REQUEST_CODE_VERIFY, areaCode, phone, "set_password");
                } else {
                    UiUtils.showToastDuration(SetNewUserPasswordActivity.this, message, 0);
                }
            }
        }, null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK carrying data for REQUEST_CODE_VERIFY continues. A cancelled
        // verification leaves the screen as it was, so the user can submit again.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_CODE_VERIFY: {
                    verifyCode = data.getStringExtra("code");
                    gaCode = data.getStringExtra("gacode");
                    verifyType = data.getStringExtra("type");

                    // 用验证码重新设置密码
                    resetPasswordWithCode();
                }
            }
        }
    }

    /**
     * Sends the password again with the code and ga code from verification, rereading the
     * new-password field rather than the stored newPassword. On success it shows a toast, marks
     * the session and finishes; on failure it shows the server message.
     */
    private void resetPasswordWithCode() {

        SetPasswordByPhoneCodeTask.execute(verifyCode, gaCode, null, mNewPwdEdit.getText().toString(), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    UiUtils.showToastRes(SetNewUserPasswordActivity.this, R.string.msg_success);
                    AppSession.getInstance().setHasPassword(true);
                    finish();
                } else {
                    UiUtils.showToast(SetNewUserPasswordActivity.this, message);
                }
            }
        }, null);
    }

    public static void start(Context context, String areaCode, String phone) {
        Intent intent = new Intent(context, SetNewUserPasswordActivity.class);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTextChanged(boolean hasText) {
        if (UiUtils.isEmpty(mNewPwdEdit.getText().toString()) || UiUtils.isEmpty(mAgainPwdEdit.getText().toString())) {
            submit.setBackgroundResource(UiUtils.getAttrResId(SetNewUserPasswordActivity.this, R.attr.shape_btn_unclick));
            return;
        }
        submit.setBackgroundResource(R.drawable.shape_btn_clickable);
    }
}
