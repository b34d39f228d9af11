/*
 * Looks up the balance views of the income screen by id and stores them in the activity's fields.
 * Click listeners are attached to the balance-detail row and the footer, and both route to the
 * same onViewClicked(View) handler. That handler tells the two apart by the clicked view's id.
 * unbind sets every bound field back to null.
 */
package com.ralrinia.app.main.ksite;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconTextView;

public class TribeIncomeActivity$$ViewBinder<T extends TribeIncomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each view that needs both a field assignment and a click listener.
        View view;
        target.mCoinIcon = finder.castView(finder.findRequiredView(source, R.id.coin_icon, "field 'mCoinIcon'"), R.id.coin_icon, "field 'mCoinIcon'");
        target.mCoinName = finder.castView(finder.findRequiredView(source, R.id.coin_name, "field 'mCoinName'"), R.id.coin_name, "field 'mCoinName'");
        target.mTvAvailableBalance = finder.castView(finder.findRequiredView(source, R.id.tv_available_balance, "field 'mTvAvailableBalance'"), R.id.tv_available_balance, "field 'mTvAvailableBalance'");
        target.mAmount = finder.castView(finder.findRequiredView(source, R.id.amount, "field 'mAmount'"), R.id.amount, "field 'mAmount'");
        target.mMoney = finder.castView(finder.findRequiredView(source, R.id.money, "field 'mMoney'"), R.id.money, "field 'mMoney'");
        target.mTvFrozenMoney = finder.castView(finder.findRequiredView(source, R.id.tv_frozen_money, "field 'mTvFrozenMoney'"), R.id.tv_frozen_money, "field 'mTvFrozenMoney'");
        target.mFrozenMoney = finder.castView(finder.findRequiredView(source, R.id.frozen_money, "field 'mFrozenMoney'"), R.id.frozen_money, "field 'mFrozenMoney'");
        target.mLayoutBalance = finder.castView(finder.findRequiredView(source, R.id.layout_balance, "field 'mLayoutBalance'"), R.id.layout_balance, "field 'mLayoutBalance'");
        // The lookup description names the method too, so a missing id reports that the click
        // handler could not be wired.
        view = finder.findRequiredView(source, R.id.tribe_balance_detail, "field 'mTribeBalanceDetail' and method 'onViewClicked'");
        target.mTribeBalanceDetail = finder.castView(view, R.id.tribe_balance_detail, "field 'mTribeBalanceDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view itself is passed on, which lets the shared handler switch on
                // its id.
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.footer, "field 'mFooter' and method 'onViewClicked'");
        target.mFooter = finder.castView(view, R.id.footer, "field 'mFooter'");
        // Same debounced routing as the detail row; rapid repeat taps on the footer are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling every field lets the views be released after the activity is unbound.
        target.mCoinIcon = null;
        target.mCoinName = null;
        target.mTvAvailableBalance = null;
        target.mAmount = null;
        target.mMoney = null;
        target.mTvFrozenMoney = null;
        target.mFrozenMoney = null;
        target.mLayoutBalance = null;
        target.mTribeBalanceDetail = null;
        target.mFooter = null;
    }
}
