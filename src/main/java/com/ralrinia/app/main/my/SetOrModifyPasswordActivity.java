/*
 * Sets or changes the account password after a code sent by SMS or voice to the user's phone. The
 * area code and phone come from intent extras, fall back to the profile stored in Config, and if
 * they are still missing a profile refresh is requested. getSmsCode and the voice button request
 * codes, and each success starts a 60-second countdown that MyHandler drives one second at a time:
 * message 1 for the SMS button and message 2 for the voice button. textChange enables submit only
 * when the password scores 3 and the confirmation and code fields are non-empty.
 * setOrModifyPassword validates the fields, calls SetPasswordByPhoneCodeTask, and on success sets
 * RESULT_OK and closes.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.PwdLevelAlertView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.SetPasswordByPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.UserProfileTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PWDUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class SetOrModifyPasswordActivity extends BaseActivity implements IEditTextChangeListener,
		View.OnFocusChangeListener {

	/**
	 * Values for the "type" extra; initWidget treats any value other than TAG_MODIFY as setting a
	 * password.
	 */
	public static final int TAG_SET = 1;
	public static final int TAG_MODIFY = 2;
	private int tagType = TAG_MODIFY;

	private TextView phoneNumberTextView;

	private ClearableEditText codeInputEdittext;

	private TextView getCodesTextview;

	private ClearableEditText newPwdEdit;

	private ClearableEditText againPwdEdit;

	private TextView submit;

	private TextView mBigTitle;

	private View line1;
	private View line2;
	private View line3;

	private TextView mGetVoice;

	private PwdLevelAlertView mPwdLevelAlertView;

	private boolean mCanSubmit;
	public final static int CODE_USERPANEL = 1;
	public final static int CODE_SET_PASSWORD = 2;
	private String areaCode;
	private String phoneNumber;
	/**
	 * Remaining seconds of the SMS and voice countdowns, decremented once per tick by MyHandler.
	 */
	private int mCounter;
	private int mVoiceCounter;
	/**
	 * Taken from the verify way in the last successful SMS response and read only when the SMS
	 * countdown ends, to show or hide the voice button.
	 */
	private boolean mCanShowVoice =false;
	private boolean mNoToolBar = false;

	/**
	 * Created with the activity and drives both countdowns; see MyHandler.
	 */
	private Handler mHandler = new MyHandler(this);

	/**
	 * Same as startActivity but also sets "no_toolBar", which makes onCreate pass false to
	 * initToolbar instead of true.
	 */
	public static void startActivityForNoToolBar(Context c, int type, String areaCode, String phoneNumber) {
		Intent intent = new Intent(c, SetOrModifyPasswordActivity.class);
		intent.putExtra("areaCode", areaCode);
		intent.putExtra("phone", phoneNumber);
		intent.putExtra("type", type);
		intent.putExtra("no_toolBar",true);
		c.startActivity(intent);
	}

	public static void startActivity(Context c, int type, String areaCode, String phoneNumber) {
		Intent intent = new Intent(c, SetOrModifyPasswordActivity.class);
		intent.putExtra("areaCode", areaCode);
		intent.putExtra("phone", phoneNumber);
		intent.putExtra("type", type);
		c.startActivity(intent);
	}

	/**
	 * The caller receives RESULT_OK after a successful submit, because setOrModifyPassword calls
	 * setResult before finish.
	 */
	public static void startActivityForResult(Activity c, int type, String areaCode, String phoneNumber,int Code) {
		Intent intent = new Intent(c, SetOrModifyPasswordActivity.class);
		intent.putExtra("areaCode", areaCode);
		intent.putExtra("phone", phoneNumber);
		intent.putExtra("type", type);
		c.startActivityForResult(intent,Code);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Misc.setActivitySecure(this);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			areaCode = intent.getStringExtra("areaCode");
			phoneNumber = intent.getStringExtra("phone");
			tagType = intent.getIntExtra("type", TAG_MODIFY);
			mNoToolBar = intent.getBooleanExtra("no_toolBar",false);
			// Missing extras fall back to the stored user profile, and the profile area passes
			// through Misc.replaceAreaCode first.
			if (Misc.isEmptyOrNull(areaCode)) {
				areaCode = Misc.replaceAreaCode(Config.getInstance().getUserProfileArea());
			}
			if (Misc.isEmptyOrNull(phoneNumber)) {
				phoneNumber = Config.getInstance().getUserProfilePhone();
			}
		}
		setContentView(R.layout.activity_set_or_modify_password);
		phoneNumberTextView = findViewById(R.id.phone_number);
		codeInputEdittext = findViewById(R.id.code_input_edittext);
		getCodesTextview = findViewById(R.id.get_codes_textview);
		newPwdEdit = findViewById(R.id.new_pwd_edit);
		againPwdEdit = findViewById(R.id.again_pwd_edit);
		submit = findViewById(R.id.submit);

		mBigTitle = findViewById(R.id.big_title);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);

		mGetVoice = findViewById(R.id.get_voice);
		mPwdLevelAlertView = findViewById(R.id.pwd_level_alert);
		if(mNoToolBar){
			Misc.initToolbar(this, "", false);
		}else{
			Misc.initToolbar(this, "", true);
		}
		Misc.setToolbarTitle(this, "");
		initWidget();
		// The refresh is only started here and not awaited; getSmsCode reads Config again when the
		// user taps to get a code.
		if (Misc.isEmptyOrNull(areaCode) || Misc.isEmptyOrNull(phoneNumber)) {
			UserProfileTask.getProfileConfig();
		}

		submit.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				setOrModifyPassword();
			}
		});

		getCodesTextview.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				getSmsCode();
			}
		});
	}

	private void initWidget() {
		if (tagType == TAG_MODIFY) {
			mBigTitle.setText(R.string.security_title_activity_modify_password);
			submit.setText(R.string.public_modify);
		} else {
			mBigTitle.setText(R.string.account_title_activity_set_password);
			submit.setText(R.string.public_done);
		}
		codeInputEdittext.setOnFocusChangeListener(this);
		newPwdEdit.setOnFocusChangeListener(this);
		againPwdEdit.setOnFocusChangeListener(this);
		// Keeps the text after the last '*': for "138****5678" lastIndexOf returns 7 and the
		// postfix is "5678". Without any '*', lastIndexOf gives -1, so the whole number is kept.
		String phonePostfix = phoneNumber.substring(phoneNumber.lastIndexOf("*") + 1);
		phoneNumberTextView.setText(String.format(getResources().getString(R.string.tip_send_sms_to_target_phone), phonePostfix));
		newPwdEdit.setIEditTextChangeListener(this);
		againPwdEdit.setIEditTextChangeListener(this);
		codeInputEdittext.setIEditTextChangeListener(this);

		mGetVoice.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// The voice option does nothing until both area code and phone are known. The
				// dialog's first button requests the voice code and the second only dismisses it.
				if (!Misc.isEmptyOrNull(areaCode) && !Misc.isEmptyOrNull(phoneNumber)) {
					BKDialogManager.showBKDialog(SetOrModifyPasswordActivity.this, "",
							String.format(SetOrModifyPasswordActivity.this.getResources()
									.getString(R.string.tip_send_voice_to_target_phone), phonePostfix),
							new String[]{
									SetOrModifyPasswordActivity.this.getResources().getString(R.string.public_sure),
									SetOrModifyPasswordActivity.this.getResources().getString(R.string.public_cancel)
							},
							new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
								@Override
								@SensorsDataInstrumented
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Passes type 1 to the GetPhoneCodeTask overload that takes a
									// type; the SMS request uses the overload without one.
									verifyVoice(1,areaCode, phoneNumber);
									SensorsDataAutoTrackHelper.trackDialog(dialog, which);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								@SensorsDataInstrumented
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									SensorsDataAutoTrackHelper.trackDialog(dialog, which);
								}
							}
							}, R.color.blue,Misc.getThemeResource(SetOrModifyPasswordActivity.this, R.attr.text_normal));
				}

			}
		});
	}

	private void verifyVoice(int type,String areaCode, String phoneNumber) {
		GetPhoneCodeTask.execute(
				type,
				areaCode,
				phoneNumber,
				"set_password",
				new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
					@Override
					public void onTaskFinished(int code, String msg, GetPhoneCodeTask.SmsCodeDao smsCodeDao) {
						if (isFinishing()) {
							return;
						}
						if (Result.isSuccess(code)) {
							// The voice countdown starts only after the server accepts the
							// request; on failure the server message is shown.
							resetVoiceCountDown();
						} else {
							Misc.showToast(SetOrModifyPasswordActivity.this, msg);
						}
					}
				}, null
		);
	}

	/**
	 * 校验输入并提交设置或修改密码
	 */
	public void setOrModifyPassword() {
		// The code is trimmed, but the passwords are compared and sent exactly as typed.
		String code = codeInputEdittext.getText().toString().trim();
		if (Misc.isEmptyOrNull(code)) {
			Misc.showToast(this, R.string.public_code_can_not_empty);
			codeInputEdittext.requestFocus();
			return;
		}
		String pwd = newPwdEdit.getText().toString();
		if (!Misc.checkInputPassword(pwd, this)) {
			newPwdEdit.requestFocus();
			return;
		}
		String twopwd = againPwdEdit.getText().toString();
		if (!pwd.equals(twopwd)) {
			Misc.showToast(this, R.string.msg_two_password_not_match);
			againPwdEdit.requestFocus();
			return;
		}
		// This check comes after the field checks and returns silently, so the user sees a message
		// for invalid input but none for a password scoring below 3.
		if (!mCanSubmit) {
			return;
		}
		SetPasswordByPhoneCodeTask.execute(
				codeInputEdittext.getText().toString().trim(),
				pwd,
				new OnTaskFinishedListener<Object>() {
					@Override
					public void onTaskFinished(int code, String msg, Object o) {
						if (isFinishing()) {
							return;
						}
						if (Result.isSuccess(code)) {
							Misc.showToast(SetOrModifyPasswordActivity.this, R.string.msg_success);
							Config.getInstance().saveUserPasswordSet(true);
							// Lets callers using startActivityForResult tell success from a back
							// press.
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							Misc.showToast(SetOrModifyPasswordActivity.this, msg);
						}
					}
				}, null
		);
	}

	/**
	 * 获取短信验证码，缺少手机号时重新拉取用户资料
	 */
	private void getSmsCode() {
		if (Misc.isEmptyOrNull(areaCode)) {
			areaCode = Misc.replaceAreaCode(Config.getInstance().getUserProfileArea());
		}
		if (Misc.isEmptyOrNull(phoneNumber)) {
			phoneNumber = Config.getInstance().getUserProfilePhone();
		}
		// If the phone is still unknown, a profile refresh is requested and no code is sent, so
		// the user has to tap again once the profile has loaded.
		if (Misc.isEmptyOrNull(areaCode) || Misc.isEmptyOrNull(phoneNumber)) {
			UserProfileTask.getProfileConfig();
			return;
		}
		GetPhoneCodeTask.execute(
				areaCode,
				phoneNumber,
				"set_password",
				new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
					@Override
					public void onTaskFinished(int code, String msg, GetPhoneCodeTask.SmsCodeDao smsCodeDao) {
						if (isFinishing()) {
							return;
						}
						if (Result.isSuccess(code)) {
							resetSmsCountDown();
							// Verify way 1 allows the voice option; any other value hides it when
							// the countdown ends.
							if (smsCodeDao.getVerifyWay() == 1) {
								mCanShowVoice = true;
							} else {
								mCanShowVoice = false;
							}
						} else {
							Misc.showToast(SetOrModifyPasswordActivity.this, msg, Toast.LENGTH_SHORT);
						}
					}
				}, null
		);
	}

	/**
	 * Sets 60 and posts message 1 at once. Because the handler post-decrements, the first tick
	 * shows 59 and the last shows 0, and the next tick re-enables the button, about 60 seconds
	 * after the first tick.
	 */
	private void resetSmsCountDown() {
		mCounter = 60;
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		mHandler.sendMessage(msg);
	}

	/**
	 * Same scheme as the SMS countdown, using mVoiceCounter and message 2.
	 */
	private void resetVoiceCountDown() {
		mVoiceCounter = 60;
		Message msg = mHandler.obtainMessage();
		msg.what = 2;
		mHandler.sendMessage(msg);
	}

	@Override
	public void textChange(boolean onChange) {
		//更新密码提示框显示
		int score = PWDUtils.checkSafety(newPwdEdit.getText().toString());
		mPwdLevelAlertView.onChange(score);
		// Unlike the password check in onModifyClick style screens, this also needs a non-empty
		// code field before submit is enabled.
		if (score == 3 && !Misc.isEmptyOrNull(againPwdEdit.getText().toString())
				&& !Misc.isEmptyOrNull(codeInputEdittext.getText().toString())) {
			submit.setBackgroundResource(R.drawable.shape_btn_clickable);
			mCanSubmit = true;
		} else {
			submit.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
			mCanSubmit = false;
		}
	}

	/**
	 * Colours the underline of the focused field blue and resets it to the theme divider on blur.
	 * Views without an underline are ignored.
	 */
	@Override
	public void onFocusChange(View view, boolean b) {
		View line = null;
		if (view.getId() == R.id.code_input_edittext) {
			line = line1;
		} else if (view.getId() == R.id.new_pwd_edit) {
			line = line2;
		} else if (view.getId() == R.id.again_pwd_edit) {
			line = line3;
		}
		if (line == null) return;
		if (b) {
			line.setBackgroundColor(getResources().getColor(R.color.blue));
		} else {
			line.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)));
		}
	}


	/**
	 * Holds the activity only through a WeakReference, so a pending delayed tick does not keep it
	 * in memory. Once the activity has been collected, ticks stop rescheduling.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<SetOrModifyPasswordActivity> priceFragmentWeakReference;

		public MyHandler(SetOrModifyPasswordActivity mFragment) {
			priceFragmentWeakReference = new WeakReference<SetOrModifyPasswordActivity>(mFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			SetOrModifyPasswordActivity mFragment = priceFragmentWeakReference.get();
			if (mFragment != null) {
				switch (msg.what) {
					case 1:
						// Post-decrement: with mCounter at 1 the test passes and 0 is shown; on
						// the next tick 0 > 0 fails, mCounter becomes -1, and the resend state is
						// restored.
						if (mFragment.mCounter-- > 0) {
							mFragment.getCodesTextview.setEnabled(false);
							mFragment.getCodesTextview.setTextColor(mFragment.getResources().getColor(R.color.color_T12));
							mFragment.getCodesTextview.setText(String.format(mFragment.getResources().getString(R.string.seconds_later_resend), String.valueOf(mFragment.mCounter)));
							Message next = obtainMessage();
							next.what = 1;
							sendMessageDelayed(next, 1000);
						} else {
							mFragment.getCodesTextview.setEnabled(true);
							mFragment.getCodesTextview.setText(R.string.public_resend);
							mFragment.getCodesTextview.setTextColor(mFragment.getResources().getColor(R.color.color_T8));
							// The voice button's visibility is decided only at this point, when
							// the SMS countdown runs out.
							if(mFragment.mCanShowVoice){
								mFragment.mGetVoice.setVisibility(View.VISIBLE);
							}else{
								mFragment.mGetVoice.setVisibility(View.GONE);
							}
						}
						return;
					case 2:
						if (mFragment.mVoiceCounter-- > 0) {
							mFragment.mGetVoice.setEnabled(false);
							// The voice format gets the int counter, while the SMS text gets a
							// String, so the two format strings take different argument types.
							mFragment.mGetVoice.setText(String.format(mFragment.getResources().getString(R.string.security_get_voice_code_format_tip), mFragment.mVoiceCounter));
							mFragment.mGetVoice.setTextColor(mFragment.getResources().getColor(Misc.getThemeResource(mFragment, R.attr.text_twelfth)));
							Message next = obtainMessage();
							next.what = 2;
							sendMessageDelayed(next, 1000);
						} else {
							mFragment.mGetVoice.setEnabled(true);
							mFragment.mGetVoice.setText(R.string.security_get_voice_code_tip);
							mFragment.mGetVoice.setTextColor(mFragment.getResources().getColor(R.color.color_T8));
						}
						return;
					default:
						return;
				}
			}
		}
	}
}
