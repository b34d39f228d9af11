/*
 * Hosts an ExchangeTraderSettingsFragment for one coin. start passes the coin as an extra, and
 * onCreate keeps it in a public field and also hands it to the fragment as an argument.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.fragment.ExchangeTraderSettingsFragment;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;

public class ExchangeTraderSettingsActivity extends BaseActivity {


    public static final String EXTRA_COIN = "coin";
    public String coin;

    public static void start(Context context, String coin) {
        Intent starter = new Intent(context, ExchangeTraderSettingsActivity.class);
        starter.putExtra(EXTRA_COIN, coin);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_trader_settings);

        // Read on every creation, so the field is set even when the fragment is restored and not
        // rebuilt.
        coin = getIntent().getStringExtra(EXTRA_COIN);

        if (savedInstanceState == null) {
            ExchangeTraderSettingsFragment settingsFragment = new ExchangeTraderSettingsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("coin", coin);
            settingsFragment.setArguments(bundle);
            // Uses add and runs only without saved state, so one fragment sits in the container.
            getSupportFragmentManager().beginTransaction().add(R.id.container, settingsFragment).commit();
        }
        UiUtils.setupToolbar(this, R.string.title_activity_exchange_trader_setting, true);
    }


}
