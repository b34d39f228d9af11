/*
 * Wires the withdraw screen's views into TribeWithdrawActivity's fields and sends taps on the two
 * clickable views to one handler. bind looks up each required view by id, casts it to the field's
 * type and stores it on the target. The "withdraw all" text and the confirm button each get a
 * listener that calls onViewClicked, which tells them apart by view id. unbind clears the same
 * eight fields, so the target must not touch these views after it runs.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TribeWithdrawActivity$$ViewBinder<T extends TribeWithdrawActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field that needs the view, so a view missing from the
        // layout is reported under that name.
        view = (View) finder.findRequiredView(source, R.id.coin_unit1, "field 'mCoinUnit1'");
        target.mCoinUnit1 = (TextView) finder.castView(view, R.id.coin_unit1, "field 'mCoinUnit1'");
        view = (View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
        target.mAmount = (EditText) finder.castView(view, R.id.amount, "field 'mAmount'");
        view = (View) finder.findRequiredView(source, R.id.coin_unit2, "field 'mCoinUnit2'");
        target.mCoinUnit2 = (TextView) finder.castView(view, R.id.coin_unit2, "field 'mCoinUnit2'");
        view = (View) finder.findRequiredView(source, R.id.available_amount, "field 'mAvailableAmount'");
        target.mAvailableAmount = (TextView) finder.castView(view, R.id.available_amount, "field 'mAvailableAmount'");
        view = (View) finder.findRequiredView(source, R.id.withdraw_all, "field 'mWithdrawAll' and method 'onViewClicked'");
        target.mWithdrawAll = (TextView) finder.castView(view, R.id.withdraw_all, "field 'mWithdrawAll'");
        // The listener goes on the same view just stored in mWithdrawAll.
        // DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.withdraw_fee, "field 'mWithdrawFee'");
        target.mWithdrawFee = (TextView) finder.castView(view, R.id.withdraw_fee, "field 'mWithdrawFee'");
        view = (View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
        target.mConfirm = (Button) finder.castView(view, R.id.confirm, "field 'mConfirm'");
        // This listener also calls onViewClicked, so that method must tell confirm and
        // withdraw_all apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.withdraw_tip, "field 'mWithdrawTip'");
        target.mWithdrawTip = (TextView) finder.castView(view, R.id.withdraw_tip, "field 'mWithdrawTip'");
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared here; the click listeners set in bind stay on the
        // views.
        target.mCoinUnit1 = null;
        target.mAmount = null;
        target.mCoinUnit2 = null;
        target.mAvailableAmount = null;
        target.mWithdrawAll = null;
        target.mWithdrawFee = null;
        target.mConfirm = null;
        target.mWithdrawTip = null;
    }
}
