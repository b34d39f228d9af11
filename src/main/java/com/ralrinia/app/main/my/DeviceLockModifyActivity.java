/*
 * Lets the user edit the remark of one authorized device. startActivity passes the current remark
 * and the device uuid as extras; onCreate reads them, fills the edit field and keeps the submit
 * button enabled only while the field has text. modifyRemark checks the trimmed text and sends it
 * with the uuid, closing the screen after a successful update.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ModifyDeviceLockRemarkTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class DeviceLockModifyActivity extends BaseActivity {
    private ClearableEditText clearableEditText;
    private Button mSubmit;
    private String remark;
    private String uuid;

    /**
     * The extra keys "remark" and "uuid" must match the ones read in onCreate.
     */
    public static void startActivity(Context context, String remark, String uuid) {
        Intent intent = new Intent();
        intent.setClass(context, DeviceLockModifyActivity.class);
        intent.putExtra("remark", remark);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_lock_modify);
        clearableEditText = findViewById(R.id.device_remark_edit);
        mSubmit = findViewById(R.id.submit);
        Misc.initToolbar(this, R.string.security_title_device_remark1, true);
        Misc.setToolbarTitle(this, "");
        if (getIntent() != null) {
            remark = getIntent().getStringExtra("remark");
            uuid = getIntent().getStringExtra("uuid");
        }
        // The cursor is moved to the end only for a non-empty remark, since a null remark has no
        // length to select.
        clearableEditText.setText(remark);
        if (!Misc.isEmptyOrNull(remark)) {
            clearableEditText.setSelection(remark.length());
        }
        // The button state uses the untrimmed text, so a field holding only spaces enables it;
        // modifyRemark then rejects that text with the not-empty toast.
        mSubmit.setEnabled(!Misc.isEmptyOrNull(clearableEditText.getText().toString()));
        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSubmit.setEnabled(!Misc.isEmptyOrNull(clearableEditText.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                modifyRemark();
            }
        });
    }

    private void modifyRemark() {
        // Both checks use the trimmed text: "  Office PC  " becomes "Office PC", 9 characters, and
        // passes, while anything over 16 characters after trimming is refused before any request.
        if (Misc.isEmptyOrNull(clearableEditText.getText().toString().trim())) {
            Misc.showToast(this, R.string.not_allow_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (clearableEditText.getText().toString().trim().length() > 16) {
            Misc.showToast(this, R.string.account_device_name_too_long, Toast.LENGTH_SHORT);
            return;
        }
        ModifyDeviceLockRemarkTask.execute(uuid, clearableEditText.getText().toString().trim(),
                new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String message, ResultDao data) {
                        if (DeviceLockModifyActivity.this.isFinishing()) {
                            return;
                        }
                        // On success the screen closes after a toast; on failure the returned
                        // message is shown and the screen stays open for another try.
                        if (Result.isSuccess(code)) {
                            Misc.showToast(DeviceLockModifyActivity.this, R.string.msg_success, Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            Misc.showToast(DeviceLockModifyActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                }, this);
    }
}
