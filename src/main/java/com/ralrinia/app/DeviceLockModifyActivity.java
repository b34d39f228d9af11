/*
 * Edits the remark of one authorized device. launch passes the current remark and the device uuid.
 * onCreate pre-fills the field with the cursor at the end and keeps submit enabled only while the
 * field has text. submitRemark checks the trimmed text and sends it with
 * ModifyDeviceLockRemarkTask. Success shows a toast and finishes; failure shows the task's
 * message.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ModifyDeviceLockRemarkTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class DeviceLockModifyActivity extends BaseActivity {

	public static void launch(Context context, String currentRemark, String uuid) {
		Intent intent = new Intent();
		intent.setClass(context, DeviceLockModifyActivity.class);
		intent.putExtra("remark", currentRemark);
		intent.putExtra("uuid", uuid);
		context.startActivity(intent);

	}

	@Bind(R.id.device_remark_edit)
	ClearableEditText clearableEditText;
	@Bind(R.id.submit)
	Button mSubmit;

	private String remark, uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_lock_modify);
		ButterKnife.bind(this);
		UiUtils.setupToolbar(this, R.string.title_device_remark, true);
		UiUtils.setToolbarActionText(this, "");
		// When an extra is missing, remark and uuid stay null.
		if (getIntent() != null) {
			remark = getIntent().getStringExtra("remark");
			uuid = getIntent().getStringExtra("uuid");
		}

		clearableEditText.setText(remark);
		if (!UiUtils.isEmpty(remark)) {
			// Puts the cursor after the pre-filled text. The length is read only when remark is
			// not empty.
			clearableEditText.setSelection(remark.length());
		}
		// The initial state is set before the watcher is attached, so pre-filling the field does
		// not go through the watcher.
		mSubmit.setEnabled(!UiUtils.isEmpty(clearableEditText.getText().toString()));
		clearableEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// This check uses the untrimmed text, so a field of only spaces enables submit;
				// submitRemark then rejects it.
				mSubmit.setEnabled(!UiUtils.isEmpty(clearableEditText.getText().toString()));

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mSubmit.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				submitRemark();
			}
		});
	}

	private void submitRemark() {
		// Trimming makes whitespace-only input count as empty.
		if (UiUtils.isEmpty(clearableEditText.getText().toString().trim())) {
			UiUtils.showToast(DeviceLockModifyActivity.this, R.string.not_allow_empty, Toast.LENGTH_SHORT);
			return;
		}

		// The limit applies after trimming. "  phone  " becomes 5 characters and is accepted; 17
		// non-space characters are rejected.
		if (clearableEditText.getText().toString().trim().length() > 16) {
			UiUtils.showToast(DeviceLockModifyActivity.this, R.string.device_name_too_long, Toast.LENGTH_SHORT);
			return;
		}

		ModifyDeviceLockRemarkTask.execute(uuid, clearableEditText.getText().toString().trim(), new OnTaskFinishedListener<ResultDao>() {
			@Override
			public void onTaskFinished(int taskTag, String msg, ResultDao response) {
				// No toast or finish happens once the activity is already closing.
				if (isFinishing()) {
					return;
				}

				if (Result.isSuccess(taskTag)) {
					UiUtils.showToast(DeviceLockModifyActivity.this, R.string.msg_success, Toast.LENGTH_SHORT);
					finish();
				} else {
					// On failure, the message returned by the task is shown as is.
					UiUtils.showToast((Context) DeviceLockModifyActivity.this, msg, Toast.LENGTH_SHORT);

				}
			}
		}, this);
	}

}
