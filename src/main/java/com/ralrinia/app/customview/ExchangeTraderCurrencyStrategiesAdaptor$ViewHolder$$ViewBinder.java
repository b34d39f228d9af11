/*
 * Binds the twelve views of a currency strategy row to the fields of an
 * ExchangeTraderCurrencyStrategiesAdaptor.ViewHolder. bind looks up each id in the source and
 * casts it to the type of the target field. unbind sets every one of those fields back to null.
 * The holder's constructor reaches this binder through ButterKnife.bind, so every @Bind field
 * there needs a lookup and a reset here.
 */
package com.ralrinia.app.customview;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class ExchangeTraderCurrencyStrategiesAdaptor$ViewHolder$$ViewBinder<T extends ExchangeTraderCurrencyStrategiesAdaptor.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each required lookup fails with an error naming the quoted field if the row layout lacks
        // that id, so the strategy row layout must define all twelve ids.
        view = finder.findRequiredView(source, R.id.currency, "field 'mCurrency'");
        target.mCurrency = finder.castView(view, R.id.currency, "field 'mCurrency'");
        view = finder.findRequiredView(source, R.id.currency_name, "field 'mCurrencyName'");
        target.mCurrencyName = finder.castView(view, R.id.currency_name, "field 'mCurrencyName'");
        view = finder.findRequiredView(source, R.id.enable, "field 'mEnable'");
        // castView gives back the field's declared type, so the view with the enable id must be a
        // SwitchCompat or this cast fails.
        target.mEnable = finder.castView(view, R.id.enable, "field 'mEnable'");
        view = finder.findRequiredView(source, R.id.order_amount, "field 'mOrderAmount'");
        target.mOrderAmount = finder.castView(view, R.id.order_amount, "field 'mOrderAmount'");
        view = finder.findRequiredView(source, R.id.btc_amount, "field 'mBtcAmount'");
        // The btc_amount view is cast to IconTextView, the holder's field type, rather than a
        // plain TextView.
        target.mBtcAmount = finder.castView(view, R.id.btc_amount, "field 'mBtcAmount'");
        view = finder.findRequiredView(source, R.id.min, "field 'mMin'");
        target.mMin = finder.castView(view, R.id.min, "field 'mMin'");
        view = finder.findRequiredView(source, R.id.max, "field 'mMax'");
        target.mMax = finder.castView(view, R.id.max, "field 'mMax'");
        view = finder.findRequiredView(source, R.id.label_min, "field 'mLabelMin'");
        // The two label views are bound separately from the min and max value views, which lets
        // the adapter set the label text and the values independently.
        target.mLabelMin = finder.castView(view, R.id.label_min, "field 'mLabelMin'");
        view = finder.findRequiredView(source, R.id.label_max, "field 'mLabelMax'");
        target.mLabelMax = finder.castView(view, R.id.label_max, "field 'mLabelMax'");
        view = finder.findRequiredView(source, R.id.reference, "field 'mReference'");
        target.mReference = finder.castView(view, R.id.reference, "field 'mReference'");
        view = finder.findRequiredView(source, R.id.float_ratio, "field 'mFloatRatio'");
        target.mFloatRatio = finder.castView(view, R.id.float_ratio, "field 'mFloatRatio'");
        view = finder.findRequiredView(source, R.id.warning, "field 'mWarning'");
        target.mWarning = finder.castView(view, R.id.warning, "field 'mWarning'");
    }

    /**
     * Clears all twelve fields that bind set, so a discarded holder stops holding references to
     * the row's views.
     */
    @Override public void unbind(T target) {
        target.mCurrency = null;
        target.mCurrencyName = null;
        target.mEnable = null;
        target.mOrderAmount = null;
        target.mBtcAmount = null;
        target.mMin = null;
        target.mMax = null;
        target.mLabelMin = null;
        target.mLabelMax = null;
        target.mReference = null;
        target.mFloatRatio = null;
        target.mWarning = null;
    }
}
