/*
 * Shows the bound phone number, with its area code, taken from intent extras, and guards the
 * unbind step with a confirmation dialog. The static startActivity packs the "phone" and
 * "areaCode" extras that onCreate reads back. Confirming the dialog passes the same two values to
 * UnBindPhoneActivity and closes this screen, while cancelling only dismisses the dialog.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReplaceBindPhoneActivity extends BaseActivity {

	private Toolbar mToolbar;
	private TextView mPhone;

	private String mPhoneNum;
	private String mAreaCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Misc.setActivitySecure(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replace_phone_bind);
		
		mPhone = (TextView) findViewById(R.id.phone);
		mToolbar = Misc.initToolbar(this, R.string.security_remove_unbind, true);
		Misc.setToolbarTitle(this, "");

		mPhoneNum = getIntent().getStringExtra("phone");
		mAreaCode = getIntent().getStringExtra("areaCode");
		
		// The text is set only when both extras are non-empty, so a missing part leaves the
		// layout's own text in place.
		if(!Misc.isEmptyOrNull(mPhoneNum) && !Misc.isEmptyOrNull(mAreaCode))
			mPhone.setText(mAreaCode + getString(R.string.space) + mPhoneNum);

		findViewById(R.id.unbind).setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				onReplacePhoneBindClick(v);
			}
		});
	}

	public void onReplacePhoneBindClick(View v) {
		// The activity is captured here because inside the anonymous listener below, this refers
		// to the listener rather than the activity.
		final Context context = this;
		// The label array and the listener array are in the same order: the first listener belongs
		// to the confirm label and the second to cancel.
		BKDialogManager.showBKDialog(this, "", getResources().getString(R.string.public_security_change_hint),
				new String[]{getResources().getString(R.string.public_sure),
						getResources().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{
						new DialogInterface.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(DialogInterface dialog, int which) {
								UnBindPhoneActivity.startActivity(context, mPhoneNum, mAreaCode);
								// Finishing right after starting the unbind screen removes this
								// screen from the back stack, so Back does not return here.
								ReplaceBindPhoneActivity.this.finish();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						}});
	}
	
	public static void startActivity(final Context context, final String phone, final String areaCode) {
		Intent intent = new Intent(context, ReplaceBindPhoneActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("areaCode", areaCode);
		context.startActivity(intent);
	}
}
