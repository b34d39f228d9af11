/*
 * Lets the user pick the price display currency from three toggle buttons: default, CNY or USD. On
 * creation the button matching the currency saved in Config is checked. A tap saves the new choice
 * to Config, notifies the optional listener and dismisses. Instances are created only through the
 * static show method.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.ToggleButtonGroup;
import com.ralrinia.app.util.ToggleButtonGroupButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PriceCurrencyDialog extends AlertDialog {
    private IPriceCurrencyChangeListener mListener;

    /**
     * The group is used only to clear every toggle when the saved currency has no button of its
     * own.
     */
    private ToggleButtonGroup mCurrencyGroup;
    private ToggleButtonGroupButton mCurrencyDefault, mCurrencyCny, mCurrencyUsd;
    private TextView mCancel;

    /**
     * Private, so callers use the static show method.
     */
    private PriceCurrencyDialog(Context context, IPriceCurrencyChangeListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_price_currency);
        mCurrencyCny = (ToggleButtonGroupButton) findViewById(R.id.currency_cny);
        mCurrencyUsd = (ToggleButtonGroupButton) findViewById(R.id.currency_usd);
        mCurrencyDefault = (ToggleButtonGroupButton) findViewById(R.id.currency_default);
        mCurrencyGroup = (ToggleButtonGroup) findViewById(R.id.currency_group);
        mCancel = (TextView) findViewById(R.id.cancel);

        initViews();


        findViewById(R.id.currency_default).setOnClickListener(this::onCurrencyDefaultClicked);
        findViewById(R.id.currency_cny).setOnClickListener(this::onCurrencyDefaultClicked);
        findViewById(R.id.currency_usd).setOnClickListener(this::onCurrencyDefaultClicked);



        findViewById(R.id.cancel).setOnClickListener(view -> {
            onCancelClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Mirrors the saved currency onto the toggles. Any enum value other than DEFAULT, CNY or USD
     * leaves nothing checked.
     */
    private void initViews() {
        PriceCurrency currency = Config.getInstance().getCurrentPriceCurrency();
        switch (currency) {
            case DEFAULT:
                mCurrencyDefault.setChecked(true);
                break;

            case CNY:
                mCurrencyCny.setChecked(true);
                break;

            case USD:
                mCurrencyUsd.setChecked(true);
                break;

            default:
                mCurrencyGroup.uncheckAll();
        }
    }

    @SensorsDataInstrumented
    public void onCurrencyDefaultClicked(View view) {
        PriceCurrency currency = PriceCurrency.DEFAULT;

        int id = view.getId();
        if (id == R.id.currency_default) {
            currency = PriceCurrency.DEFAULT;
        } else if (id == R.id.currency_cny) {
            currency = PriceCurrency.CNY;
        } else if (id == R.id.currency_usd) {
            currency = PriceCurrency.USD;
        }

        // Saving comes before the listener call, so a listener that reads Config already sees the
        // new currency.
        Config.getInstance().saveCurrentPriceCurrency(currency);
        if (mListener != null) {
            mListener.onPriceCurrencyChanged(currency);
        }

        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Closes without saving or notifying, so the stored currency stays as it was.
     */
    public void onCancelClicked() {
        dismiss();
    }

    /**
     * Touching outside cancels like the cancel button, without any currency change.
     */
    public static void show(Context context, IPriceCurrencyChangeListener listener){
        Dialog dialog = new PriceCurrencyDialog(context, listener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
