/*
 * Binds the payment screen's view fields to layout views by id and sends taps on the close and
 * choose-coin views to the activity's single onClick handler. bind looks up each view in the
 * source and casts it into the matching target field. ButterKnife fails with the quoted
 * description if a required view is missing. unbind nulls the same thirteen fields so the activity
 * stops holding the views.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TribePaymentActivity$$ViewBinder<T extends com.ralrinia.app.TribePaymentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each assignment below must come right after its
        // own lookup.
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.transfer_title, "field 'mTransferTitle'");
        target.mTransferTitle = finder.castView(view, R.id.transfer_title, "field 'mTransferTitle'");
        view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
        target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
        view = finder.findRequiredView(source, R.id.ic_wallet, "field 'mIcWallet'");
        target.mIcWallet = finder.castView(view, R.id.ic_wallet, "field 'mIcWallet'");
        view = finder.findRequiredView(source, R.id.coin, "field 'mCoin'");
        target.mCoin = finder.castView(view, R.id.coin, "field 'mCoin'");
        view = finder.findRequiredView(source, R.id.input_pwd, "field 'mInputPwd'");
        target.mInputPwd = finder.castView(view, R.id.input_pwd, "field 'mInputPwd'");
        view = finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
        target.mInfoLayout = finder.castView(view, R.id.info_layout, "field 'mInfoLayout'");
        view = finder.findRequiredView(source, R.id.coins, "field 'mRvCoins'");
        target.mRvCoins = finder.castView(view, R.id.coins, "field 'mRvCoins'");
        view = finder.findRequiredView(source, R.id.choose_layout, "field 'mChooseLayout'");
        target.mChooseLayout = finder.castView(view, R.id.choose_layout, "field 'mChooseLayout'");
        view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
        target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
        view = finder.findRequiredView(source, R.id.coin_unit1, "field 'mCoinUnit1'");
        target.mCoinUnit1 = finder.castView(view, R.id.coin_unit1, "field 'mCoinUnit1'");
        // The description names both the field and onClick because this one view fills mClose and
        // also receives a debounced click listener.
        view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
        target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
        // ButterKnife's debouncing listener drops rapid repeat taps before doClick forwards the
        // view to target.onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
        target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
        // choose_coin is looked up only to attach a click listener and fills no field, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.choose_coin, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only field references are cleared here; the click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mTransferTitle = null;
        target.mAmount = null;
        target.mIcWallet = null;
        target.mCoin = null;
        target.mInputPwd = null;
        target.mInfoLayout = null;
        target.mRvCoins = null;
        target.mChooseLayout = null;
        target.mMoney = null;
        target.mCoinUnit1 = null;
        target.mClose = null;
        target.mBalance = null;
    }
}
