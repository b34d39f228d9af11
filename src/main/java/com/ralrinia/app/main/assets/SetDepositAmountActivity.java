/*
 * Asks the user for a deposit amount and returns it to the caller. Typing is limited by a
 * CoinInputFilter of the exchange type; the reset icon clears the field and confirm checks it. A
 * valid amount is returned as the typed string under the "amount" extra with RESULT_OK and the
 * screen closes, while an invalid one only shows a toast and keeps the screen open.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SetDepositAmountActivity extends BaseActivity {


    private EditText mAmount;
    private TextView aAmountValue;
    private IconTextView mAmountReset;
    private Button mAonfirm;

    /**
     * The caller gets the amount in onActivityResult for this request code by reading the "amount"
     * string extra.
     */
    public static void startActivityForResult(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity, SetDepositAmountActivity.class), code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_deposit_amount);
        mAmount = (EditText) findViewById(R.id.amount);
        aAmountValue = (TextView) findViewById(R.id.amount_value);
        mAmountReset = (IconTextView) findViewById(R.id.amount_reset);
        mAonfirm = (Button) findViewById(R.id.confirm);
        Misc.initToolbar(this, R.string.wallet_deposit_set_specify_amount, true);
        // The filter runs on every edit, so it constrains what can be typed at all, not just what
        // confirm accepts.
        InputFilter[] coinFilters = new InputFilter[] {
                new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE)
        };
        mAmount.setFilters(coinFilters);
        // Both clickable views share this listener: it dispatches by view id in onViewClicked and
        // then reports the click to Sensors Data auto-tracking.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onViewClicked(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        findViewById(R.id.amount_reset).setOnClickListener(onClickListener);
        findViewById(R.id.confirm).setOnClickListener(onClickListener);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.amount_reset:
                mAmount.setText("");
                break;
            case R.id.confirm:
                String amount = mAmount.getText().toString();
                // Rejects input that Misc.isEmptyOrNull flags or Misc.isDouble does not accept;
                // the screen then stays open so the user can correct it.
                if (Misc.isEmptyOrNull(amount) || !Misc.isDouble(amount)) {
                    Misc.showToast(this, getResources().getString(R.string.public_input_amount));
                    return;
                }

                Intent intent = new Intent();
                // The amount is returned as the text typed, not converted to a number, so the
                // caller does the parsing.
                intent.putExtra("amount", amount);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
