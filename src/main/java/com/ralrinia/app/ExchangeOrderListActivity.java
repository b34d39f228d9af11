/*
 * Hosts an OrderListFragment in R.id.container. It copies the trade type, order state and coin
 * from the intent extras into the fragment's arguments. start sets those extras. A missing int
 * extra falls back to the UNKNOWN id of ExchangeOrderStatus or TradeType.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.fragment.OrderListFragment;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeOrderStatus;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;

public class ExchangeOrderListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_order_list);
        UiUtils.setupToolbar(this, R.string.title_activity_exchange_buy_order_list, true);

        // Runs only on first creation. After a recreation the fragment manager restores the
        // fragment with its arguments, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle args = new Bundle();
            args.putInt("state", intent.getIntExtra("state", ExchangeOrderStatus.UNKNOWN.getId()));
            args.putInt("trade_type", intent.getIntExtra("trade_type", TradeType.UNKNOWN.getId()));
            args.putString("coin", intent.getStringExtra("coin"));
            OrderListFragment orderListFragment = new OrderListFragment();
            orderListFragment.setArguments(args);
            // replace clears anything already in the container before the list fragment is shown.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, orderListFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of running the default handling in super.
        finish();
    }

    /**
     * Takes enum values so callers cannot pass raw ids. Each value is stored by its getId number.
     */
    public static void start(Context context, TradeType tradeType, ExchangeOrderStatus state, String coin) {
        Intent starter = new Intent(context, ExchangeOrderListActivity.class);
        starter.putExtra("trade_type", tradeType.getId());
        starter.putExtra("state", state.getId());
        starter.putExtra("coin", coin);
        context.startActivity(starter);
    }
}
