/*
 * Lets the user change their user name. The current name arrives as an intent extra and fills an
 * editable field, and the submit button is enabled only while the field has text. Submitting sends
 * the trimmed name through ModifyNameTask. On success the screen returns RESULT_OK to the caller
 * and closes; on failure it shows the server message and stays open.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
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
import com.ralrinia.app.protocol.btckan.ModifyNameTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class UserNameModifyActivity extends BaseActivity {

    /**
     * Intent extra key for the current name passed in by startActivityForResult.
     */
    public static final String NAME = "name";

    private Button mSubmit;
    private ClearableEditText clearableEditText;
    private String name;

    /**
     * On success the caller receives RESULT_OK with no data intent attached, so the new name is
     * not returned through the result.
     */
    public static void startActivityForResult(Activity context, String name, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, UserNameModifyActivity.class);
        intent.putExtra(NAME, name);
        context.startActivityForResult(intent, requestCode);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_name_modify);

        clearableEditText = (ClearableEditText) findViewById(R.id.device_remark_edit);
        mSubmit = (Button) findViewById(R.id.submit);

		Misc.initToolbar(this, R.string.account_user_name, true);
		Misc.setToolbarTitle(this, "");

        if(getIntent()!=null){
            name =  getIntent().getStringExtra(NAME);
        }
        clearableEditText.setText(name);
        if(!Misc.isEmptyOrNull(name)){
            // Puts the caret after the existing name so typing appends to it.
            clearableEditText.setSelection(name.length());
        }

        // Set once for the initial text and again on every edit. This check doesn't trim, so
        // whitespace-only text enables the button, and postData then rejects it with the
        // not_allow_empty toast.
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
                postData();
            }
        });
	}

    private void postData(){
        // Rejects input that is empty after trimming, such as three spaces, without calling the
        // server.
        if(Misc.isEmptyOrNull(clearableEditText.getText().toString().trim())){
            Misc.showToast(this, R.string.not_allow_empty, Toast.LENGTH_SHORT);
            return;
        }
        ModifyNameTask.execute(clearableEditText.getText().toString().trim(), new OnTaskFinishedListener<Result>() {
            @Override
            public void onTaskFinished(int resultCode, String message, Result data) {
                if(Result.isFail(resultCode)){
                    Misc.showToast(UserNameModifyActivity.this, message);
                }else{
                    //更新成功
                    setResult(RESULT_OK);
                    UserNameModifyActivity.this.finish();
                }
            }
        });
    }

}
