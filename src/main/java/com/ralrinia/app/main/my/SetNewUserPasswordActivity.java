/*
 * Lets the user choose a new account password, with a second verification step if the server asks
 * for one. Both password fields report edits to textChange, which scores the first password and
 * enables submit only at score 3 with a non-empty confirmation. onModifyClick validates the input
 * and sends it with SetNewUserPasswordTask; on success it records in Config that a password is set
 * and closes. On a TFA result it opens VerifyCodeDialog1, and the codes entered there, or codes
 * returned to onActivityResult, go to doSetPwdWithCode, which resubmits through
 * SetPasswordByPhoneCodeTask.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.login.PwdLevelAlertView;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SetNewUserPasswordTask;
import com.ralrinia.app.protocol.btckan.SetPasswordByPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PWDUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SetNewUserPasswordActivity extends BaseActivity implements IEditTextChangeListener {
	/**
	 * Request code matched in onActivityResult, whose result extras "code", "gacode" and "type"
	 * fill the verification fields.
	 */
	public static final int VERIFY_CODE_REQUEST = 101;
	/**
	 * Set in onCreate when the area code or phone extra is null or empty.
	 */
	private boolean needHide = false;
	private Toolbar mToolbar;

	private String areaCode;
	private String phoneNumber;
	private ClearableEditText mNewPwdEdit;
	private ClearableEditText mAgainPwdEdit;

	private TextView submit;

	private PwdLevelAlertView mPwdLevelAlertView;

	/**
	 * Recomputed by textChange on every edit; onModifyClick refuses to submit while it is false,
	 * even if both passwords match.
	 */
	private boolean mCanSubmit;

	private String mNewPwd;
	private String mNewPwdAgain;

	/**
	 * The extra keys "areaCode" and "phone" must match the ones onCreate reads.
	 */
	public static void startActivity(Context context, String areaCode, String phone) {
		Intent intent = new Intent(context, SetNewUserPasswordActivity.class);
		intent.putExtra("areaCode", areaCode);
		intent.putExtra("phone", phone);
		context.startActivity(intent);
	}

	/**
	 * Filled from the TFA dialog or from a returned result; doSetPwdWithCode sends the SMS, GA and
	 * mail codes, and any code that was never supplied stays null.
	 */
	private String loginVerifySmsCode;
	private String loginVerifyGacode;
	private String loginVerifyType;
	private String loginVerifyMailcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Misc.setActivitySecure(this);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			areaCode = intent.getStringExtra("areaCode");
			phoneNumber = intent.getStringExtra("phone");
			if (Misc.isEmptyOrNull(areaCode) || Misc.isEmptyOrNull(phoneNumber)) {
				needHide = true;
			}
		}
		setContentView(R.layout.activity_set_new_user_password);
		mNewPwdEdit = findViewById(R.id.new_pwd_edit);
		mAgainPwdEdit = findViewById(R.id.again_pwd_edit);
		submit = findViewById(R.id.submit);
		mPwdLevelAlertView = findViewById(R.id.pwd_level_alert);

		Misc.initToolbar(this, "", false);
		Misc.setToolbarTitle(this, "");
		initWidget();
		// Clicks on submit go to onModifyClick.
		findViewById(R.id.submit).setOnClickListener(this::onModifyClick);
	}

	private void initWidget() {

		mNewPwdEdit.setOnFocusChangeListener(focusChangeListener);
		mAgainPwdEdit.setOnFocusChangeListener(focusChangeListener);
		mNewPwdEdit.setIEditTextChangeListener(this);
		mAgainPwdEdit.setIEditTextChangeListener(this);
	}

	/**
	 * Hides the keyboard when a password field loses focus; the cast holds because only the two
	 * password fields register this listener.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				Misc.hideSoftInputKeyboard(SetNewUserPasswordActivity.this, (EditText) v);
			}
		}
	};

	/**
	 * Checks run in order: password rules, then that both entries match, then mCanSubmit. Every
	 * exit path calls trackViewOnClick, so analytics records each click whatever the outcome.
	 */
	@SensorsDataInstrumented
	public void onModifyClick(View view) {
		// 获取输入框的数据
		mNewPwd = mNewPwdEdit.getText().toString();
		mNewPwdAgain = mAgainPwdEdit.getText().toString();
		if (!Misc.checkInputPassword(mNewPwd, this)) {
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
		if (!mNewPwdAgain.equals(mNewPwd)) {
			Misc.showToast(this, getString(R.string.msg_two_password_not_match));
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
		if (!mCanSubmit) {
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
		SetNewUserPasswordTask.execute(mNewPwd, new OnTaskFinishedListener<ResultDao>() {
			@Override
			public void onTaskFinished(int code, String msg, ResultDao data) {
				// The callback can arrive after the screen has started closing, so UI work is
				// skipped then.
				if (isFinishing()) {
					return;
				}
				if (Result.isSuccess(code)) {
					Config.getInstance().saveUserPasswordSet(true);
					finish();
				} else if (Result.isTFACode(code)) {
					// With a TFA code but no data, nothing is shown and the screen stays open.
					if (data != null) {
						TFADao tfaDao = TFADao.getTFADaoFromJson(data.getErrorDataJson());
						new VerifyCodeDialog1.Builder()
								.setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
									@Override
									public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao result) {
										// A null result or result code 0 counts as cancelled, so
										// the stored codes are left as they are and nothing is
										// resubmitted.
										if (result == null || result.getResultCode() == 0) {
											return;
										}
										loginVerifySmsCode = result.smsCode;
										loginVerifyMailcode = result.emailCode;
										loginVerifyGacode = result.gaCode;
										doSetPwdWithCode();
									}
								})
								.setContext(SetNewUserPasswordActivity.this)
								.setTFADao(tfaDao)
								.setLoginScope(true)
								.build()
								.show();
					}
				} else {
					Misc.showToast(SetNewUserPasswordActivity.this, msg, Toast.LENGTH_SHORT);
				}
			}
		}, null);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	public void onBackPressed(){
		return;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data can trigger a resubmission.
		if ((resultCode != RESULT_OK) || (data == null)) {
			return;
		}
		switch (requestCode) {
			case VERIFY_CODE_REQUEST:
				loginVerifySmsCode = data.getStringExtra("code");
				loginVerifyGacode = data.getStringExtra("gacode");
				loginVerifyType = data.getStringExtra("type");
				doSetPwdWithCode();
				break;
		}
	}

	/**
	 * Reads the new password again from the field, not from mNewPwd, so the current field text is
	 * what gets sent. On success this path also shows a success toast before closing.
	 */
	private void doSetPwdWithCode() {
		SetPasswordByPhoneCodeTask.execute(
				loginVerifySmsCode,
				loginVerifyGacode,
				loginVerifyMailcode,
				mNewPwdEdit.getText().toString(),
				new OnTaskFinishedListener<Object>() {
					@Override
					public void onTaskFinished(int code, String msg, Object o) {
						if (isFinishing()) {
							return;
						}
						if (Result.isSuccess(code)) {
							Misc.showToast(SetNewUserPasswordActivity.this, R.string.msg_success);
							Config.getInstance().saveUserPasswordSet(true);
							finish();
						} else {
							Misc.showToast(SetNewUserPasswordActivity.this, msg);
						}
					}
				}, null
		);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void textChange(boolean onChange) {
		//更新密码提示框显示
		int score = PWDUtils.checkSafety(mNewPwdEdit.getText().toString());
		mPwdLevelAlertView.onChange(score);
		// Score 3 is the only level that enables submit; for example, a password scoring 2 keeps
		// the button in the theme's unclickable style.
		if (score == 3 && !Misc.isEmptyOrNull(mAgainPwdEdit.getText().toString())) {
			submit.setBackgroundResource(R.drawable.shape_btn_clickable);
			mCanSubmit = true;
		} else {
			submit.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
			mCanSubmit = false;
		}
	}
}
