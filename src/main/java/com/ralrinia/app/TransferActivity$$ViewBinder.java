/*
 * Connects TransferActivity's bound fields to views in its inflated layout and attaches three
 * click handlers, then clears those fields again on unbind. ButterKnife.bind(this) in the
 * activity's onCreate runs bind right after setContentView, so every id looked up here must
 * already exist in activity_transfer. Each handler forwards a click to a public activity method:
 * select_Coin, transfer or add_Explain.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic in T so the binder also serves subclasses of TransferActivity. It writes the fields
 * directly, so those fields must stay non-private in the activity.
 */
public class TransferActivity$$ViewBinder<T extends TransferActivity> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // Each lookup passes a description that ButterKnife puts into its error when the id is
        // missing. castView then converts the View to the field's declared type, for example
        // TextView for balance_second.
        view = finder.findRequiredView(source, R.id.balance_second, "field 'balance_second'");
        target.balance_second = finder.castView(view, R.id.balance_second, "field 'balance_second'");
        view = finder.findRequiredView(source, R.id.amount_reset, "field 'mAmountReset'");
        target.mAmountReset = finder.castView(view, R.id.amount_reset, "field 'mAmountReset'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.user_header, "field 'userHeader'");
        target.userHeader = finder.castView(view, R.id.user_header, "field 'userHeader'");
        view = finder.findRequiredView(source, R.id.tribe_vip, "field 'tribeVip'");
        target.tribeVip = finder.castView(view, R.id.tribe_vip, "field 'tribeVip'");
        view = finder.findRequiredView(source, R.id.message, "field 'message'");
        target.message = finder.castView(view, R.id.message, "field 'message'");
        view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
        target.amount = finder.castView(view, R.id.amount, "field 'amount'");
        view = finder.findRequiredView(source, R.id.coin, "field 'coin'");
        target.coin = finder.castView(view, R.id.coin, "field 'coin'");
        // This view backs both a field and a click method, so its description names both. The
        // listener is set on the same view that was just cast into selectCoin.
        view = finder.findRequiredView(source, R.id.select_coin, "field 'selectCoin' and method 'select_Coin'");
        target.selectCoin = finder.castView(view, R.id.select_coin, "field 'selectCoin'");
        // DebouncingOnClickListener ignores a second click that arrives before it re-enables. This
        // limits duplicate select_Coin, transfer and add_Explain calls from fast double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.select_Coin();
            }
        });
        view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
        target.balance = finder.castView(view, R.id.balance, "field 'balance'");
        view = finder.findRequiredView(source, R.id.explain, "field 'explain'");
        target.explain = finder.castView(view, R.id.explain, "field 'explain'");
        view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'transfer'");
        target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.transfer();
            }
        });
        view = finder.findRequiredView(source, R.id.add_explain, "field 'addExplain' and method 'add_Explain'");
        target.addExplain = finder.castView(view, R.id.add_explain, "field 'addExplain'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.add_Explain();
            }
        });
    }

    /**
     * Nulls every field bound above so the activity no longer references its views. Click
     * listeners are not removed and stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.balance_second = null;
        target.mAmountReset = null;
        target.scrollView = null;
        target.userHeader = null;
        target.tribeVip = null;
        target.message = null;
        target.amount = null;
        target.coin = null;
        target.selectCoin = null;
        target.balance = null;
        target.explain = null;
        target.confirm = null;
        target.addExplain = null;
    }
}
