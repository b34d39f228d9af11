/*
 * Shows the receive-coin settings layout under a toolbar titled with
 * R.string.title_activity_user_panel, extending AppCompatActivity directly instead of
 * BaseActivity.
 */
package com.ralrinia.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrinia.app.util.UiUtils;

public class ReceiveCoinSettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_coin_settings);
		UiUtils.setupToolbar(this, R.string.title_activity_user_panel, true);
	}

}
