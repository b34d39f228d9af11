/*
 * Screen that only inflates the receive-coin settings layout and sets up its toolbar, using the
 * user panel title string with back navigation flag true.
 */
package com.ralrinia.app.main.other;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrinia.app.R;
import com.ralrinia.app.util.UiUtils;

public class ReceiveCoinSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_coin_settings);
        UiUtils.initToolbar(this, R.string.title_activity_user_panel, true);
    }
}
