/*
 * Opens a trader list for a currency, trade type and coin. start puts the three values into the
 * Intent, and onCreate copies them into the arguments of an ExchangeTraderListFragment, which it
 * places in the container on first creation.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.fragment.ExchangeTraderListFragment;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;

public class ExchangeTraderListActivity extends BaseActivity {

    public static void start(Context context, String currency, TradeType tradeType, String coin) {
        Intent starter = new Intent(context, ExchangeTraderListActivity.class);
        starter.putExtra("currency_code", currency);
        // The trade type travels as its int id, since the Intent carries the id and not the
        // TradeType object.
        starter.putExtra("trade_type", tradeType.getId());
        starter.putExtra("coin", coin);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_trader_list);
        UiUtils.setupToolbar(this, R.string.title_activity_exchange_trader_list, true);
        // On recreation the fragment manager restores the fragment, so it is only created when
        // there is no saved state, which avoids a duplicate.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String currency = intent.getStringExtra("currency_code");
            // A missing extra falls back to the id of TradeType.UNKNOWN.
            int tradeType = intent.getIntExtra("trade_type", TradeType.UNKNOWN.getId());
            String coin = intent.getStringExtra("coin");

            Bundle args = new Bundle();
            args.putString("currency_code", currency);
            args.putInt("trade_type", tradeType);
            args.putString("coin", coin);
            ExchangeTraderListFragment fragment = new ExchangeTraderListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
