/*
 * Shows a confirmation after a reward payment and returns to its caller the list position and
 * amount it was launched with. The launcher puts amount, coin, money and position into the intent,
 * and onCreate displays them. The confirm button calls onViewClicked, which sets RESULT_OK with
 * the position and amount and closes the screen.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.BaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TribePaymentSuccessActivity extends BaseActivity {

    public static final String AMOUNT = "amount";

    public static final String COIN = "coin";

    public static final String MONEY = "money";

    public static final String POSITION = "position";

    private TextView mAmount;
    private TextView mAboutMoney;
    private String mAmountString;
    private int mPosition;

    public static void startActivityForResult(Activity activity, String amount, String coin, String money
            , int position, int requestCode) {
        Intent intent = new Intent(activity, TribePaymentSuccessActivity.class);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(COIN, coin);
        intent.putExtra(MONEY, money);
        intent.putExtra(POSITION, position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_payment_success);

        mAmount = findViewById(R.id.amount);
        mAboutMoney = findViewById(R.id.about_money);
        // Yields -1 when the launcher supplied no position.
        mPosition = getIntent().getIntExtra(POSITION, -1);
        mAmountString = getIntent().getStringExtra(AMOUNT);
        // The amount and the coin name fill the reward amount template.
        mAmount.setText(String.format(getString(R.string.tribe_reward_amount), mAmountString
                , getIntent().getStringExtra(COIN)));
        mAboutMoney.setText(getIntent().getStringExtra(COIN));
        mAboutMoney.setText(getIntent().getStringExtra(MONEY));
        findViewById(R.id.confirm).setOnClickListener(view -> {
            onViewClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Only the position and the amount go back to the caller; coin and money are for display only.
     */
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.putExtra(POSITION, mPosition);
        intent.putExtra(AMOUNT, mAmountString);
        setResult(RESULT_OK, intent);
        finish();
    }
}
