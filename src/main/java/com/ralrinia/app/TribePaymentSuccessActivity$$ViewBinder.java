/*
 * Binds the amount and fiat text views into fields and wires the confirm button's click,
 * debounced, to onViewClicked. The button is not stored in a field, so unbind clears only the two
 * text fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TribePaymentSuccessActivity$$ViewBinder<T extends TribePaymentSuccessActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'"),
                R.id.amount, "field 'mAmount'");
        target.mAboutMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.about_money,
                "field 'mAboutMoney'"), R.id.about_money, "field 'mAboutMoney'");
        ((View) finder.findRequiredView(source, R.id.confirm, "method 'onViewClicked'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T activity) {
        activity.mAmount = null;
        activity.mAboutMoney = null;
    }
}
