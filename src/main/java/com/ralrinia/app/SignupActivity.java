package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.fragment.SignupWithEmailFragment;
import com.ralrinia.app.fragment.SignupWithPhoneFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ChangeSignInUpWayListener;
import com.ralrinia.app.util.SignInUpWay;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.UiUtils;

/**
 * Hosts the phone and email sign-up fragments in R.id.container and swaps between them when one
 * asks for the other way. Phone is shown first.
 */
public class SignupActivity extends BaseActivity implements ChangeSignInUpWayListener {

	public static void start(Context context) {
		Intent intent = new Intent(context, SignupActivity.class);
		context.startActivity(intent);
	}

	SignupWithEmailFragment emailFragment;
	SignupWithPhoneFragment phoneFragment;

	/**
	 * replace removes whichever fragment is currently in the container. Both instances are created
	 * in onCreate and reused on every switch.
	 */
	@Override
	public void onChange(SignInUpWay way) {
		if (way.equals(SignInUpWay.PHONE)) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, phoneFragment).commit();
		} else if (way.equals(SignInUpWay.EMAIL)) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, emailFragment).commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		if (savedInstanceState == null) {
			// savedInstanceState is non-null when there is fragment stack
			// saved from previous configuration which is done automatically
			// by
			// framework. For example when user rotates the screen or when
			// the activity was recreated by Android framework after it was
			// destroyed due to low memory in. In these scenarios we don't
			// need to recreate fragments because it is done automatically
			// by the framework.
			emailFragment = new SignupWithEmailFragment();
			// Each fragment reports the way the user picked back to this activity through this
			// listener.
			emailFragment.setOnSignInUpWaySelectedListener(this);

			phoneFragment = new SignupWithPhoneFragment();
			phoneFragment.setOnSignInUpWaySelectedListener(this);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, phoneFragment).commit();
		} else {
			Object current = getSupportFragmentManager().findFragmentById(R.id.container);
			emailFragment = current instanceof SignupWithEmailFragment
					? (SignupWithEmailFragment) current : new SignupWithEmailFragment();
			phoneFragment = current instanceof SignupWithPhoneFragment
					? (SignupWithPhoneFragment) current : new SignupWithPhoneFragment();
			emailFragment.setOnSignInUpWaySelectedListener(this);
			phoneFragment.setOnSignInUpWaySelectedListener(this);
		}

		UiUtils.setupToolbar(this, R.string.signup, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GoogleAnalystics.sendScreen(GoogleAnalystics.SIGNUP);
	}
}
