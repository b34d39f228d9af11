/*
 * Binds WalletFragment's transaction list and login layout fields. It attaches debouncing click
 * listeners to the login, deposit and withdraw views, which call the target's onLoginClick,
 * onDepositClick and onWithDrawClick. Each view is required, so a missing id fails at bind time
 * with the quoted member name.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class WalletFragment$$ViewBinder<T extends com.ralrinia.app.fragment.WalletFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mList = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
        target.mLoginLayout = finder.castView((View) finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'"), R.id.login_layout, "field 'mLoginLayout'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.login, "method 'onLoginClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.deposit, "method 'onDepositClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDepositClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.withdraw, "method 'onWithDrawClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWithDrawClick();
            }
        });
    }

    /**
     * Only the two fields are cleared; the click listeners stay on their views and keep a
     * reference to the target until those views are gone.
     */
    @Override
    public void unbind(T target) {
        target.mList = null;
        target.mLoginLayout = null;
    }
}
