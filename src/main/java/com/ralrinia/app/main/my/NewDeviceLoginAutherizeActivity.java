/*
 * Shows the details of a pending login from a new device and sends the user's accept or reject
 * decision to the server. startActivity puts the model into the intent, and onCreate reads it
 * back, binds the views and fills them through refreshView. The reject button, the back key and
 * the toolbar home button all send a rejection through securityCheck(false). Agree first runs the
 * BkChecker verification, which stores either a password or a fingerprint Signature in fields that
 * doOldDeviceVerify reads. The task callback shows any returned message and closes the screen.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.DoOldDeviceVerifyTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.model.NewDeviceInfoModel;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;

public class NewDeviceLoginAutherizeActivity extends BaseActivity {

	private TextView rejectBtn;
	private TextView agreeBtn;
	private TextView timeTv;
	private TextView locationTv;
	private TextView accountTv;
	private TextView ipTv;
	private TextView deviceTv;
	private TextView alertTipsTv;
	private NewDeviceInfoModel deviceInfoModel;
	/**
	 * The model must be Serializable, because onCreate reads it back under the same "serial_data"
	 * key with getSerializableExtra.
	 */
	public static void startActivity(Context context,NewDeviceInfoModel deviceInfoModel){
		Intent intent = new Intent();
		intent.setClass(context, NewDeviceLoginAutherizeActivity.class);
		intent.putExtra("serial_data", deviceInfoModel);
		context.startActivity(intent);
	}
    /**
     * Holds the credential for the next request, together with mSignature: when a verification is
     * sent, at most one of the two is non-null, and a rejection clears both.
     */
    private String securityPassword;
    private Signature mSignature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.activity_bottom_in, 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_device_autherize_layout);
		// If the extra is missing, deviceInfoModel stays null, refreshView leaves every field
		// blank, and doOldDeviceVerify returns without sending a request or finishing.
		if (getIntent() != null){
			deviceInfoModel = (NewDeviceInfoModel) getIntent().getSerializableExtra("serial_data");
		}
		rejectBtn = (TextView) findViewById(R.id.reject_btn);
		agreeBtn = (TextView) findViewById(R.id.agree_btn);
		timeTv = (TextView) findViewById(R.id.time);
		locationTv = (TextView) findViewById(R.id.location);
		accountTv = (TextView) findViewById(R.id.account);
		ipTv = (TextView) findViewById(R.id.ip);
		deviceTv = (TextView) findViewById(R.id.device);
		alertTipsTv = (TextView) findViewById(R.id.alert_tips);
		Misc.initToolbar(this, R.string.device_auth_title, true);
		Misc.setToolbarTitle(this, "");
		initView();
		refreshView();
	}

	@Override
	@SensorsDataInstrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home counts as a rejection, and returning true stops the default up navigation; the
		// tracking call runs on both paths.
		if (item.getItemId() == android.R.id.home) {
			securityCheck(false);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
			return true;
		}
		boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
	}

	@Override
	public void onBackPressed() {
		// The super call is skipped, so the activity closes only when the reject request's
		// callback calls finish.
		securityCheck(false);
	}

	private void initView(){
		rejectBtn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				securityCheck(false);
			}
		});
		agreeBtn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				securityCheck(true);
			}
		});
	}

	private void refreshView(){
		if (deviceInfoModel != null){
			// created_at must be a numeric timestamp string, because Long.parseLong throws
			// NumberFormatException on null or non-digit text.
			timeTv.setText(DateFormatUtils.BKTimeStampToDate(Long.parseLong(deviceInfoModel.getCreated_at()),
					DateFormatUtils.simpleDateFormatWhole));
			locationTv.setText(deviceInfoModel.getLocale());
			accountTv.setText(deviceInfoModel.getLogin_account());
			ipTv.setText(deviceInfoModel.getIp());
			deviceTv.setText(deviceInfoModel.getDevice_name());
			// The tip text is chosen by language: zh in a Chinese environment, en otherwise; when
			// there are no tips, the view keeps its layout text.
			if (deviceInfoModel.getTips() != null){
				if (Misc.isChineseEnvironment()){
					alertTipsTv.setText(deviceInfoModel.getTips().zh);
				}else {
					alertTipsTv.setText(deviceInfoModel.getTips().en);
				}
			}
		}
	}

    private void securityCheck(final boolean isAgree){
        if (!Misc.isValidContextForUse(this)){
            return;
        }
        // A rejection needs no credential, so both stored credentials are cleared before the
        // request.
        if (!isAgree){
            mSignature = null;
            securityPassword = null;
            doOldDeviceVerify(false);
        }else {
            BkChecker.getInstance(this).setCheckCallback(new BkChecker.OnCheckCallback(){

                // On failure nothing is sent, so the screen stays open and the user can try again.
                @Override
                public void onFailed(int errorCode, String message) {
                }

                @Override
                public void onPasswordSucceeded(String password) {
                    // Each success path sets exactly one credential and clears the other, so the
                    // request carries only the method that was just verified.
                    mSignature = null;
                    securityPassword = password;
                    doOldDeviceVerify(true);
                }

                @Override
                public void onFingerSucceeded(Signature signature) {
                    mSignature = signature;
                    securityPassword = null;
                    doOldDeviceVerify(true);
                }
            }).verify();
        }
    }

	private void doOldDeviceVerify(boolean isAgree){
		if (deviceInfoModel == null){
			return;
		}
		// Sends the model's token and device_id together with whichever credential is set.
		DoOldDeviceVerifyTask.execute(isAgree, deviceInfoModel.getToken(), deviceInfoModel.getDevice_id(), securityPassword,mSignature, new OnTaskFinishedListener<ResultDao>() {
			@Override
			public void onTaskFinished(int errorCode, String message, ResultDao object) {
				// The toast shows only for a non-empty message on a usable activity, but finish
				// runs whatever the errorCode.
				if (!Misc.isEmptyOrNull(message)&& Misc.isValidContextForUse(NewDeviceLoginAutherizeActivity.this)){
					Misc.showToast(NewDeviceLoginAutherizeActivity.this, message, Toast.LENGTH_SHORT);
				}
				finish();
			}
		}, null);
	}
}
