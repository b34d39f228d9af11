/*
 * Shows a settings screen of four rows, each of which opens another screen. One onClick handles
 * all rows by switching on the clicked view's id; two rows open the same trader settings screen
 * with different coin values.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;

public class ExchangeSettingsActivity extends BaseActivity {
    @Bind(R.id.payment_setting)
    LinearLayout mPaymentSetting;
    @Bind(R.id.raise_the_limit)
    LinearLayout mRaiseTheLimit;
    @Bind(R.id.btc_exchange_trader_setting)
    LinearLayout mBtcExchangeTraderSetting;
    @Bind(R.id.bcc_exchange_trader_setting)
    LinearLayout mBccExchangeTraderSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_setting);
        ButterKnife.bind(this);
        // The toolbar title comes from the title_activity_real_name_authentication resource.
        UiUtils.setupToolbar(this, R.string.title_activity_real_name_authentication, true);
    }

    @OnClick({R.id.payment_setting, R.id.raise_the_limit, R.id.btc_exchange_trader_setting, R.id.bcc_exchange_trader_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payment_setting:
                ExchangePaymentSettingActivity.start(this);
                break;
            case R.id.raise_the_limit:
                // Opened with an empty string as its argument.
                ImproveLimitationActivity.start(this, "");
                break;
            case R.id.btc_exchange_trader_setting:
                // The BTC row passes coin "1" and the BCC row passes "3" to the same trader
                // settings screen.
                ExchangeTraderSettingsActivity.start(this, "1");
                break;
            case R.id.bcc_exchange_trader_setting:
                ExchangeTraderSettingsActivity.start(this, "3");
                break;
            default:
                break;
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ExchangeSettingsActivity.class);
        context.startActivity(starter);
    }
}
