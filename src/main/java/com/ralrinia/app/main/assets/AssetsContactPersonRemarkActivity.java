/*
 * Edits the remark stored for one contact. A caller opens the screen with startActivityForResult
 * and passes the user id and the current remark as extras, and onCreate puts that remark in the
 * edit field. The submit button sends the trimmed text through ModifyAssetsContactRemarkTask. On
 * failure a toast shows the server message. On success the screen returns RESULT_OK with the
 * remark under RESULT_REMARK and closes.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ModifyAssetsContactRemarkTask;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class AssetsContactPersonRemarkActivity extends BaseActivity {
    /**
     * USER_ID and USER_REMARK carry the input extras, and RESULT_REMARK carries the saved text
     * back to the caller's onActivityResult.
     */
    public static final String USER_ID = "USER_ID";

    public static final String USER_REMARK = "USER_REMARK";

    public static final String RESULT_REMARK = "REMARK";

    private ClearableEditText clearableEditText;

    private Button mSubmit;

    private String mUserId;

    private String mRemark;

    public static void startActivityForResult(Activity activity, String userId, String remark, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, AssetsContactPersonRemarkActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(USER_REMARK, remark);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assets_contact_person_remark);

        clearableEditText = findViewById(R.id.device_remark_edit);
        mSubmit = findViewById(R.id.submit);

        Misc.initToolbar(this, R.string.remark_info, true);
        Misc.setToolbarTitle(this, "");

        if (getIntent() != null) {
            this.mUserId = getIntent().getStringExtra(USER_ID);
            this.mRemark = getIntent().getStringExtra(USER_REMARK);
        }

        // Without a user id, the field is left unfilled and the submit button never gets a
        // listener, so no request can be sent.
        if (Misc.isEmptyOrNull(mUserId)) {
            return;
        }

        clearableEditText.setText(mRemark);

        // The cursor moves to the end only for a remark shorter than 30 characters; a longer
        // remark keeps the default cursor position.
        if (!Misc.isEmptyOrNull(mRemark)) {
            if (mRemark.length() < 30) {
                clearableEditText.setSelection(mRemark.length());
            }
        }

        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                postData();
            }
        });

    }

    private void postData() {
        String remark = clearableEditText.getText().toString().trim();
        ModifyAssetsContactRemarkTask.execute(mUserId, remark, (code, message, response) -> {
            if (Result.isFail(code)) {
                Misc.showToast(this, message);
            } else {
                Intent intent = new Intent();
                // The remark is read from the field again when the task finishes, so the result
                // holds the field's text at that moment.
                intent.putExtra(RESULT_REMARK, clearableEditText.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
