/*
 * Creates a sub-account, or renames an existing one when a SubAccountDao is passed under USER. The
 * name field controls whether confirm is enabled. Confirm runs postData, which rejects names that
 * are blank or longer than 16 characters after trimming. Renaming calls ModifySubAccountTask
 * directly. Creating first verifies the user through BkChecker, by fingerprint signature or by a
 * security password that returns in onActivityResult, and both routes end in handleResponse. A
 * successful create opens AddSubAccountSuccessActivity and closes this screen; any failure shows
 * the server message.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CreateSubAccountTask;
import com.ralrinia.app.protocol.btckan.ModifySubAccountTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SubAccountDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.Misc;

import java.security.Signature;

public class AddSubAccountActivity extends BaseActivity {
    /**
     * Extra key for the SubAccountDao that switches the screen into rename mode.
     */
    public static String USER = "user";
    /**
     * Request code for SecurityPasswordDialog. onActivityResult accepts its reply only with
     * RESULT_OK and data.
     */
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;

    Toolbar mToolbar;
    EditText mEditText;
    Button mConfirm;
    AutoScaleTextView mTip;

    private SubAccountDao mSubAccountDao;
    /**
     * Set once in onCreate from whether USER was passed. It selects the title, the button text and
     * the tip text.
     */
    private Boolean mIsEdit;

    /**
     * Credentials from the latest verification. Only one of the two is set on each route.
     */
    private String mSecurityPassword;
    private Signature mSignature;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddSubAccountActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, SubAccountDao subAccountDao) {
        Intent intent = new Intent(context, AddSubAccountActivity.class);
        intent.putExtra(USER, subAccountDao);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sub_account);
        mToolbar = findViewById(R.id.toolbar);
        mEditText = findViewById(R.id.edit_text);
        mConfirm = findViewById(R.id.confirm);
        mTip = findViewById(R.id.tip);
        mSubAccountDao = (SubAccountDao) getIntent().getSerializableExtra(USER);
        mIsEdit = mSubAccountDao != null;
        Misc.initToolbar(this, mIsEdit ? R.string.modify_sub_account : R.string.add_new_sub_account, true);
        Misc.setToolbarTitle(this, "");
        initView();
    }

    private void initView() {
        if (mSubAccountDao != null) {
            mEditText.setText(mSubAccountDao.getNickName());
            // Puts the cursor after the existing nickname.
            mEditText.setSelection(mSubAccountDao.getNickName().length());
            // Confirm starts enabled only when the existing nickname is non-empty.
            mConfirm.setEnabled(!Misc.isEmptyOrNull(mSubAccountDao.getNickName()));
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the untrimmed text, so spaces alone enable confirm. postData then rejects
                // them after trimming.
                mConfirm.setEnabled(!Misc.isEmptyOrNull(mEditText.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                postData();
            }
        });
        mConfirm.setText(getResources().getString(mIsEdit ? R.string.public_sure : R.string.create_account));
        mTip.setText(getResources().getString(mIsEdit ? R.string.modify_sub_account_name : R.string.set_sub_account_name));
    }

    private void postData() {
        if (Misc.isEmptyOrNull(mEditText.getText().toString().trim())) {
            Misc.showToast(this, R.string.not_allow_empty, Toast.LENGTH_SHORT);
            return;
        }

        // Counts the trimmed name in UTF-16 chars: 16 is accepted and 17 is rejected.
        if (mEditText.getText().toString().trim().length() > 16) {
            Misc.showToast(this, R.string.account_name_too_long, Toast.LENGTH_SHORT);
            return;
        }

        if (mSubAccountDao != null) {
            // Renaming needs no verification. The screen closes only when the result is not a
            // failure and a response arrived; otherwise the message is shown.
            ModifySubAccountTask.execute(mSubAccountDao.getId(), mEditText.getText().toString().trim(), new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int result, String msg, ResultDao response) {
                    if (Result.isFail(result) || response == null) {
                        Misc.showToast(AddSubAccountActivity.this, msg);
                    } else {
                        finish();
                    }
                }
            }, AddSubAccountActivity.this);

        } else {
            // A successful fingerprint creates the account at once with a null password. Choosing
            // a password clears the signature and opens the password dialog.
            BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                @Override
                public void onFingerSucceeded(Signature signature) {
                    mSignature = signature;
                    mSecurityPassword = null;
                    handleResponse(mSecurityPassword, mSignature);
                }

                @Override
                public void onUsePassword() {
                    mSignature = null;
                    SecurityPasswordDialog.startActivityForResult(AddSubAccountActivity.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
                }

                @Override
                public void onFailed(int code,String message) {

                }
            }).verifyWithActivity();
        }
    }

    private void handleResponse(String safetyPassword, Signature signature) {
        // Sends the trimmed name with either the password or the signature.
        CreateSubAccountTask.execute(safetyPassword, signature, mEditText.getText().toString().trim(), new OnTaskFinishedListener<CreateSubAccountTask.CreateSubAccountDao>() {
            @Override
            public void onTaskFinished(int result, String msg, CreateSubAccountTask.CreateSubAccountDao response) {
                if (Result.isFail(result) || response == null) {
                    Misc.showToast(AddSubAccountActivity.this, msg);
                } else {
                    AddSubAccountSuccessActivity.startActivity(AddSubAccountActivity.this);
                    finish();
                }
            }
        }, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // mSignature was cleared on the password route, so only the password goes to
        // handleResponse.
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_OK && intent != null) {
            mSecurityPassword = intent.getStringExtra("password");
            handleResponse(mSecurityPassword, mSignature);
        }
    }
}
