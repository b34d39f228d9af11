/*
 * Sets the account password from two matching entries. textChange rates the first field with
 * PWDUtils.checkSafety after each edit and allows submission only at level 3 with a non-empty
 * confirm field. onSetClick validates the entries and sends them through SetAccountPasswordV3Task.
 * On success it records the set flag in Config and finishes. When the server answers with a
 * two-factor code, VerifyCodeDialog1 gathers SMS, email and Google codes into fields, and
 * onSetClick runs again so the retry sends them.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.PwdLevelAlertView;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SetAccountPasswordV3Task;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PWDUtils;

/**
 * 设置密码
 *
 */
public class SetAccountPasswordActivity extends BaseActivity implements IEditTextChangeListener {

	private ClearableEditText mNewPwdEdit, mAgainPwdEdit;
	private TextView submit;
	/**
	 * onActivityResult matches this request code to read the verification codes from the returned
	 * intent.
	 */
	public static final int VERIFY_CODE_REQUEST = 101;
	private PwdLevelAlertView mPwdLevelAlertView;
	private boolean mCanSubmit; // 密码强度校验通过&&确认密码不为空

	public static void startActivity(final Context context) {
		Intent i = new Intent(context, SetAccountPasswordActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Misc.setActivitySecure(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_account_password);
		mNewPwdEdit = (ClearableEditText) findViewById(R.id.new_pwd_edit);
		mAgainPwdEdit = (ClearableEditText) findViewById(R.id.again_pwd_edit);
		submit = (TextView) findViewById(R.id.submit);
		mPwdLevelAlertView = (PwdLevelAlertView) findViewById(R.id.pwd_level_alert);
		Misc.initToolbar(this, "", true);
		Misc.setToolbarTitle(this, "");
		initWidget();

		submit.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				onSetClick(v);
			}
		});
	}

	/**
	 * Hides the soft keyboard when either password field loses focus.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus){
				Misc.hideSoftInputKeyboard(SetAccountPasswordActivity.this, (EditText) v);
			}
		}
	};

	private void initWidget(){
		mNewPwdEdit.setOnFocusChangeListener(focusChangeListener);
		mAgainPwdEdit.setOnFocusChangeListener(focusChangeListener);
		// Both fields report edits to textChange, so the strength bar and button state follow
		// typing in either field.
		mNewPwdEdit.setIEditTextChangeListener(this);
		mAgainPwdEdit.setIEditTextChangeListener(this);
	}

	//密码设置
	private String mNewPwd;
	private String mNewPwdAgain;
	/**
	 * The verification fields stay null until the two-factor dialog fills them, so the first
	 * submit sends nulls for all of them.
	 */
	private String loginVerifySmsCode;
	private String loginVerifyGacode;
	private String loginVerifyMailcode;
	private String loginVerifyType;
	private String bizType2FA;
	public void onSetClick(View v) {
		// The text is read from the fields on every call, including the retry after verification,
		// so the current entries are always sent.
		mNewPwd = mNewPwdEdit.getText().toString();
		mNewPwdAgain = mAgainPwdEdit.getText().toString();
		if(!Misc.checkInputPassword(mNewPwd, this)){
			return;
		}
		// The match check comes before mCanSubmit, so a mismatch shows its toast even while the
		// strength rule is not yet met.
		if(!mNewPwd.equals(mNewPwdAgain)){
			Misc.showToast(this, getString(R.string.msg_two_password_not_match));
			return;
		}
		if(!mCanSubmit){
			return;
		}
		SetAccountPasswordV3Task.execute(mNewPwd, loginVerifySmsCode, loginVerifyGacode, loginVerifyMailcode, bizType2FA, new OnTaskFinishedListener<ResultDao>() {
			@Override
			public void onTaskFinished(int result, String message, ResultDao resultDao) {
				// A result that arrives while the activity is finishing is ignored.
				if(isFinishing()){
					return;
				}
				if (Result.isSuccess(result)) {
					Misc.showToast(SetAccountPasswordActivity.this, R.string.msg_success);
					Config.getInstance().saveUserPasswordSet(true);
					finish();
				} else {
					// Any failure that is not a two-factor request only shows the server message.
					if(!Result.isTFACode(result)) {
						Misc.showToast(SetAccountPasswordActivity.this, message, Toast.LENGTH_SHORT);
						return;
					}
					// The two-factor details are parsed from the error data, and if parsing yields
					// null nothing further happens.
					final TFADao tfaDao = TFADao.getTFADaoFromJson(resultDao.getErrorDataJson());
					if(tfaDao != null) {
						VerifyCodeDialog1.Builder builder = new VerifyCodeDialog1.Builder()
								.setContext(SetAccountPasswordActivity.this)
								.setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
									@Override
									public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
										// Codes are stored only for a non-null RESULT_OK result.
										// onSetClick is then called with a null view, which it
										// never uses.
										if(resultDao!=null && resultDao.getResultCode() == Activity.RESULT_OK){
											loginVerifySmsCode = resultDao.smsCode;//短信验证码
											loginVerifyMailcode = resultDao.emailCode;//邮箱验证码
											loginVerifyGacode = resultDao.gaCode;//goole验证码
											bizType2FA = tfaDao.getBizType();
											onSetClick(null);
										}
									}
								});
						builder.setTFADao(tfaDao).setLoginParams(null, null, null, null).setLoginScope(true).build().show();
					}
				}
			}
		}, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case VERIFY_CODE_REQUEST:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					loginVerifySmsCode = data.getStringExtra("code");
					loginVerifyGacode = data.getStringExtra("gacode");
					loginVerifyType = data.getStringExtra("type");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void textChange(boolean isOneclick) {
		int level = PWDUtils.checkSafety(mNewPwdEdit.getText().toString());
		mPwdLevelAlertView.onChange(level);
		// Only level 3 enables the button; any lower level, or an empty confirm field, greys it
		// out and clears mCanSubmit.
		if(level == 3 && !Misc.isEmptyOrNull(mAgainPwdEdit.getText().toString())){
			submit.setBackgroundResource(R.drawable.shape_btn_clickable);
			mCanSubmit = true;
		} else {
			submit.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
			mCanSubmit = false;
		}
	}
}
