/*
 * Shows the amount and fiat value of a finished reward and, on confirm, returns to the caller with
 * RESULT_OK and the position and amount it was started with. start packs four extras, and onCreate
 * reads them into the two text views and two fields that onViewClicked sends back.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.util.BaseActivity;

public class TribePaymentSuccessActivity extends BaseActivity {
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_COIN = "coin";
    public static final String EXTRA_MONEY = "money";
    public static final String EXTRA_POSITION = "position";
    private int position;
    private String amount;
    @Bind(R.id.about_money)
    TextView mAboutMoney;
    @Bind(R.id.amount)
    TextView mAmount;

    public static void start(Activity activity, String amount, String coin, String money, int position,
            int requestCode) {
        Intent intent = new Intent(activity, TribePaymentSuccessActivity.class);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_COIN, coin);
        intent.putExtra(EXTRA_MONEY, money);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tribe_payment_success);
        ButterKnife.bind(this);
        // A missing position extra becomes -1, and that -1 is returned to the caller unchanged.
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        amount = getIntent().getStringExtra(EXTRA_AMOUNT);
        // Formats the amount and coin name together into tribe_reward_amount.
        mAmount.setText(String.format(getString(R.string.tribe_reward_amount), amount, getIntent().getStringExtra(EXTRA_COIN)));
        mAboutMoney.setText(getIntent().getStringExtra(EXTRA_COIN));
        mAboutMoney.setText(getIntent().getStringExtra(EXTRA_MONEY));
    }

    @OnClick(R.id.confirm)
    public void onViewClicked() {
        Intent intent = new Intent();
        // The result reuses the same EXTRA_POSITION and EXTRA_AMOUNT keys, so the caller reads
        // them back with the keys it launched with.
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_AMOUNT, amount);
        setResult(RESULT_OK, intent);
        finish();
    }
}
