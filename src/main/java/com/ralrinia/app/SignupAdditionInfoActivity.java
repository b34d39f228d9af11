/*
 * Second signup step for a phone number: the user enters the texted code and a password, accepts a
 * license text, and is then signed up and logged in. The area code and number arrive as intent
 * extras from start. setupViews wires the buttons, starts an SMS receiver and begins a 60-second
 * lockout on resending the code. Signing up runs a chain of callbacks: license fetch, confirm
 * dialog, SignupTask, then LoginV3Task. Only when the login succeeds are the user's login,
 * password and push alias saved. The resend dialog sends a new SMS or voice code and restarts the
 * same countdown.
 */
package com.ralrinia.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.customview.TextImageButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.LoginV3Task;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.DoWithLicenseTask;
import com.ralrinia.app.protocol.btckan.SignupTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.VerifyWay;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.receiver.SmsReceiver;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.SignInUpWay;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.RSAUtils;
import com.ralrinia.app.util.SecurityUtils;

public class SignupAdditionInfoActivity extends BaseActivity {

	TextView phoneNumberText;
	EditText verifyCodeEdit;
	EditText passwordEdit;
	Button signupButton;
	TextImageButton resendButton;
	TextImageButton viewPasswordButton;

	/**
	 * Created and started in setupViews and stopped in onDestroy.
	 */
	SmsReceiver smsReceiver;

	public static void start(Context context, String areaCode, String phoneNumber) {
		Intent intent = new Intent(context, SignupAdditionInfoActivity.class);
		intent.putExtra("area_code", areaCode);
		intent.putExtra("phone_number", phoneNumber);
		context.startActivity(intent);
	}

	String areaCode;
	String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_addition_info);

		// start always puts both keys. getExtras returns null for an intent with no extras, so any
		// other launch must also supply them.
		areaCode = getIntent().getExtras().getString("area_code");
		phoneNumber = getIntent().getExtras().getString("phone_number");

		UiUtils.setupToolbar(this, R.string.signup, true);
		phoneNumberText = (TextView) findViewById(R.id.phone_number);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
		passwordEdit = (EditText) findViewById(R.id.password);
		signupButton = (Button) findViewById(R.id.signup);
		viewPasswordButton = (TextImageButton) findViewById(R.id.view_password);
		resendButton = (TextImageButton) findViewById(R.id.resend);

		// Must come after the findViewById calls, because setupViews uses every view field.
		setupViews();
	}

	private void setupViews() {
		phoneNumberText.setText(areaCode + " " + phoneNumber);
		resendButton.setImageResource(R.drawable.ic_refresh);
		viewPasswordButton.setImageResource(R.drawable.ic_watch);
		verifyCodeEdit.requestFocus();

		signupButton.setOnClickListener(signupClickListener);
		resendButton.setOnClickListener(resendClickListener);
		viewPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtils.togglePasswordVisibility(passwordEdit);
			}
		});

		// When a code arrives, the number is remembered as the last phone login with an empty
		// third value. A timeout is ignored.
		smsReceiver = new SmsReceiver(this);
		smsReceiver.setCallback(new SmsReceiver.Callback() {
			@Override
			public void onCodeReceived() {
				Config.getInstance().saveLastLoginInfo(areaCode, phoneNumber, "", SignInUpWay.PHONE);
			}

			@Override
			public void onCodeTimeout() {
			}
		});
		smsReceiver.start();
		// The resend lockout begins as soon as the screen opens.
		startCountdown();
	}

	private View.OnClickListener signupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UiUtils.hideKeyboard(SignupAdditionInfoActivity.this);

			// phone is the API-formatted area code joined to the number. It is used for both
			// signup and login, while the raw number is also passed to signup on its own.
			final String phone = FormatUtils.apiFormatAreaCode(areaCode)
					+ phoneNumber;
			final String verifyCode = verifyCodeEdit.getText().toString();
			final String password = passwordEdit.getText().toString();

			// Checks run in this order: blank code, blank password, then a password shorter than 4
			// characters (for example "abc"). The first failure shows a toast, focuses the field
			// and stops, so no request is sent.
			if (UiUtils.isBlank(verifyCode)) {
				UiUtils.showToast(SignupAdditionInfoActivity.this,
						R.string.msg_verify_code_can_not_empty);
				verifyCodeEdit.requestFocus();
			} else if (UiUtils.isBlank(password)) {
				UiUtils.showToast(SignupAdditionInfoActivity.this,
						R.string.msg_password_can_not_empty);
				passwordEdit.requestFocus();
			} else if (password.length() < 4) {
				UiUtils.showToast(SignupAdditionInfoActivity.this,
						R.string.msg_signup_password_too_short);
				passwordEdit.requestFocus();
			} else {

				DoWithLicenseTask.execute("sign",
						new OnTaskFinishedListener() {
							@Override
							public void onTaskFinished(int code, String msg,
													   Object data) {
								handleLicenseResult(code, msg, (DoWithLicenseTask.DoWithLicenseDao) data);
							}

							public void handleLicenseResult(int code, String msg,
															DoWithLicenseTask.DoWithLicenseDao dao) {
								if (Result.isFail(code)) {
									UiUtils.showToast((Context) SignupAdditionInfoActivity.this, msg);
								} else {
									// The server's license content must be confirmed before signup
									// runs. The negative button does nothing and leaves the form
									// as it is.
									UiUtils.showConfirmDialog(
											SignupAdditionInfoActivity.this,
											dao.getContent(),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Signup always reports the SMS verify way and sends
													// the trimmed number, password and code.
													SignupTask
															.signupWithPhone(
																	phone,
																	phoneNumber.trim(),
																	password.trim(),
																	VerifyWay.SMS,
																	verifyCode.trim(),
																	null, null,
																	new OnTaskFinishedListener() {
																		@Override
																		public void onTaskFinished(
																				int code,
																				String msg,
																				Object data) {
																			handleSignupResult(
																					code, msg,
																					(AccountV4Dao) data);
																		}

																		public void handleSignupResult(
																				int code,
																				String msg,
																				final AccountV4Dao signupInfo) {
																			if (Result.isFail(code)) {
																				UiUtils.showToast(SignupAdditionInfoActivity.this, R.string.msg_signup_fail, msg);
																			} else {

																				// Login runs only after signup succeeds. signupInfo
																				// is captured final so the login callback can use
																				// the signup response.
																				LoginV3Task.execute(LoginV3Task.AUTH_PHONE, phone, password, null,
																						new OnTaskFinishedListener<AccountV4Dao>() {
																							@Override
																							public void onTaskFinished(int code, String msg, AccountV4Dao accountInfo) {
																								// The activity finishes whatever the login result
																								// is. The failure toast therefore uses the
																								// application context rather than this activity.
																								SignupAdditionInfoActivity.this.finish();

																								if (accountInfo == null || Result.isFail(code)) {
																									UiUtils.showToast(BtckanApplication.getAppContext(), R.string.msg_signup_success_login_fail, msg);
																								} else {
																									String accessToken = "";
																									try {
																										// The access token comes from the signup response,
																										// not the login response. It is Base64-decoded
																										// without line wrapping and then RSA-decrypted with
																										// the server signing public key. If decryption
																										// throws, the token stays "" and the login is still
																										// saved.
																										accessToken = new String(RSAUtils.decryptByPublicKey(Base64.decode(signupInfo.user.access_token.getBytes(), Base64.NO_WRAP), SecurityUtils.getServerSignPublicKey()));
																									} catch (Exception e) {
																										e.printStackTrace();
																									}
																									// The signup response is stored as the account, not
																									// the accountInfo returned by login.
																									Config.getInstance().saveUserLogin(SignInUpWay.PHONE, phone, "", accessToken, true, signupInfo);
																									Config.getInstance().updateUserPassword(password);

																									// On the test host the push alias gets a "test_"
																									// prefix, so user id 42 becomes "test_42". Otherwise
																									// the plain user id is used.
																									if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
																										String alisaName = "test_" + Config.getInstance().getUserId();
																										PushManager.login(alisaName);
																									} else {
																										PushManager.login(Config.getInstance().getUserId());
																									}
																								}
																							}
																						}, SignupAdditionInfoActivity.this);
																			}
																		}
																	},
																	SignupAdditionInfoActivity.this);
												}
											},
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											});
								}
							}
						},
						null);
			}
		}
	};

	private View.OnClickListener resendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each option in the dialog sends a code in its own way, closes the dialog and
			// restarts the 60-second lockout.
			final Dialog dialog = UiUtils.createDialog(SignupAdditionInfoActivity.this,
					R.layout.dialog_resend_verify_code);
			dialog.findViewById(R.id.sms).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendVerifyCode(VerifyWay.SMS);
					dialog.dismiss();
					startCountdown();
				}
			});
			dialog.findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendVerifyCode(VerifyWay.VOICE);
					dialog.dismiss();
					startCountdown();
				}
			});
		}
	};

	private int countdownSeconds;
	private Handler countdownHandler = new Handler();
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			// The value is decremented after the comparison. Starting from 60, the first tick
			// shows 59 and the last tick shows 0. The next tick finds 0, so it falls to the else
			// branch, re-enables the button and restores the icon. That makes about 60 one-second
			// ticks in all.
			if (countdownSeconds-- > 0) {
				resendButton.setEnabled(false);
				resendButton.setText(String.valueOf(countdownSeconds));
				// Each tick posts the next one, a second later, on the main-thread handler.
				countdownHandler.postDelayed(countdownRunnable, 1000L);
			} else {
				resendButton.setEnabled(true);
				resendButton.setImageResource(R.drawable.ic_refresh);
			}
		}
	};

	private void startCountdown() {
		// Resets the count and posts the first tick at once, so the button is disabled
		// immediately.
		countdownSeconds = 60;
		countdownHandler.post(countdownRunnable);
	}

	/**
	 * way is a VerifyWay constant, sent to the server as its string form along with the device id.
	 * The loading dialog is always dismissed.
	 */
	private void sendVerifyCode(int way) {
		final Dialog dialog = UiUtils.showLoadingDialog(this, false);
		// REGISTER marks the code as being for signup. The loading dialog is dismissed first in
		// the callback, whether the result is success or failure.
		GetPhoneCodeTask.execute(way, areaCode, phoneNumber, GetPhoneCodeTask.REGISTER,
				new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
					@Override
					public void onTaskFinished(int code, String msg, GetPhoneCodeTask.SmsCodeDao data) {
						UiUtils.dismissDialog(dialog);

						if (Result.isFail(code)) {
							UiUtils.showToast(SignupAdditionInfoActivity.this, R.string.msg_verify_phone_fail, msg);
						} else {
							UiUtils.showToast(SignupAdditionInfoActivity.this, R.string.msg_verify_code_has_been_sent);
						}
					}
				}, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		// Saves the displayed "area code, space, number" text so it can be put back on restore.
		outState.putString("wholePhoneNumber", phoneNumberText.getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		String wholePhoneNumber = savedInstanceState.getString("wholePhoneNumber");
		// The value is only saved in persistable mode; otherwise keep the text set in onCreate
		if (wholePhoneNumber != null) {
			phoneNumberText.setText(wholePhoneNumber);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Guarded because smsReceiver is set only once setupViews has run.
		if (smsReceiver != null) {
			smsReceiver.stop();
		}
	}

}
