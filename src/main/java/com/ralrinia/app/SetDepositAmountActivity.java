/*
 * Screen where the user types a deposit amount. On confirm it returns the amount to the caller as
 * the "amount" string extra with RESULT_OK. Reset clears the field. Input is limited by a
 * DecimalInputFilter, and confirm also checks that the text is numeric.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class SetDepositAmountActivity extends BaseActivity{

    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, SetDepositAmountActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    @Bind(R.id.amount_reset)
    IconTextView mAmountReset;

    @Bind(R.id.confirm)
    Button mAonfirm;

    @Bind(R.id.amount)
    EditText mAmount;
    @Bind(R.id.amount_value)
    TextView aAmountValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_deposit_amount);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.set_deposit_amount,true);
        // Every character typed into the amount field passes through DecimalInputFilter, using its
        // DEFAULT_DIGITS setting.
        InputFilter[] filter = new InputFilter[]{
                new DecimalInputFilter(DecimalInputFilter.DEFAULT_DIGITS)
        };
        mAmount.setFilters(filter);
    }

    @OnClick({R.id.confirm, R.id.amount_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // The text is sent back exactly as entered, as a string, not parsed. Empty or
                // non-numeric text shows a toast and keeps the screen open.
                if (!UiUtils.isEmpty(mAmount.getText().toString())&&UiUtils.isNumeric(mAmount.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("amount",mAmount.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    UiUtils.showToast(this, getResources().getString(R.string.exchange_please_input_amount));
                }
                break;
            case R.id.amount_reset:
                mAmount.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the fields bound in onCreate through the generated ViewBinder.
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
