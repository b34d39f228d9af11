/*
 * Edits the user's display name. A caller starts it for a result with the current name, which
 * fills the edit field with the cursor placed at the end. The submit button stays enabled only
 * while the field is non-empty. Submitting trims the text, checks that it is non-empty and at most
 * 16 characters, and sends it with ModifyNameTask. On success it returns RESULT_OK to the caller
 * and closes; otherwise it shows the task's message.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ModifyNameTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class UserNameModifyActivity extends BaseActivity {
    public static final String EXTRA_NAME = "name";
    @Bind(R.id.device_remark_edit)
    ClearableEditText clearableEditText;
    @Bind(R.id.submit)
    Button mSubmit;

    private String currentName;

    /**
     * The caller matches requestCode with the RESULT_OK set after a successful save to know the
     * name changed.
     */
    public static void start(Activity cxt, String name, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(cxt, UserNameModifyActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        cxt.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_name_modify);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.user_name, true);
        UiUtils.setToolbarSubtitle(this, "");

        if (getIntent() != null) {
            currentName = getIntent().getStringExtra(EXTRA_NAME);
        }
        clearableEditText.setText(currentName);

        // This is guarded because currentName is null when the extra is missing.
        if (!UiUtils.isEmpty(currentName)) {
            clearableEditText.setSelection(currentName.length());
        }
        // Sets the starting state to match the watcher below, because the watcher fires only on
        // later edits.
        mSubmit.setEnabled(!UiUtils.isEmpty(clearableEditText.getText().toString()));

        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSubmit.setEnabled(!UiUtils.isEmpty(clearableEditText.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mSubmit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitName();
            }
        });
    }

    private void submitName() {
        // The button state uses untrimmed text, so input made only of spaces keeps submit enabled;
        // this trimmed check is what rejects it.
        if (UiUtils.isEmpty(clearableEditText.getText().toString().trim())) {
            UiUtils.showToast(this, R.string.not_allow_empty, 0);
        } else if (clearableEditText.getText().toString().trim().length() > 16) {
            UiUtils.showToast(this, R.string.device_name_too_long, 0);
        } else {
            ModifyNameTask.execute(clearableEditText.getText().toString().trim(), new OnTaskFinishedListener<Result>() {
                @Override
                public void onTaskFinished(int result, String message, Result data) {
                    if (Result.isFail(result)) {
                        UiUtils.showToast(UserNameModifyActivity.this, message);
                    } else {
                        // RESULT_OK reaches the activity that called start with its requestCode.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }
}
