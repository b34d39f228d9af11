/*
 * Shows an order-history menu and sends a tap on any of its four rows to the matching record
 * screen. Other screens open it through start. onCreate inflates the layout, binds the row clicks
 * through ButterKnife and sets up the toolbar, and onDestroy unbinds. onViewClicked picks the
 * destination by the tapped view's id and passes a title read from string resources.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.R;
import com.ralrinia.app.main.chat.SecuredExchangeRecordActivity;
import com.ralrinia.app.main.trade.ctc.TransactionRecordListActivity;
import com.ralrinia.app.main.trade.otc.OtcTransactionRecordListActivity;
import com.ralrinia.app.main.trade.swap.FlashConvertRecordActivity;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

/**
 * Menu of four order-history screens. Each row opens its record list with a title from resources.
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * No new-task flag is added, so the context is expected to be an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Must follow setContentView, because the binder finds the four rows in the inflated
        // layout and fails if one is missing.
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.title_my_order, true);
        UiUtils.setToolbarTitle(this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what ButterKnife bound for this activity.
        ButterKnife.unbind(this);
    }

    /**
     * Only these four ids are wired to this method, so the switch needs no default.
     */
    @OnClick({R.id.coin_to_coin_order_layout, R.id.otc_order_layout, R.id.flash_convert_order_layout, R.id.escrow_order_layout})
    public void onViewClicked(View view) {
        // Tapping the escrow row, for example, matches R.id.escrow_order_layout and opens
        // SecuredExchangeRecordActivity titled with R.string.escrow_order.
        switch (view.getId()) {
            case R.id.coin_to_coin_order_layout:
                // Each title is read through getResources at click time, so it follows the current
                // locale.
                TransactionRecordListActivity.startActivity(this, getResources().getString(R.string.coin_to_coin_order));
                break;
            case R.id.otc_order_layout:
                OtcTransactionRecordListActivity.startActivity(this, -1, getResources().getString(R.string.otc_order));
                break;
            case R.id.flash_convert_order_layout:
                FlashConvertRecordActivity.startActivity(this, getResources().getString(R.string.flash_convert_order));
                break;
            case R.id.escrow_order_layout:
                SecuredExchangeRecordActivity.startActivity(this,getResources().getString(R.string.escrow_order));
                break;
        }
    }
}
