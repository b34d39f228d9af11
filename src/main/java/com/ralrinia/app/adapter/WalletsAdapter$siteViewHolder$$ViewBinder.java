/*
 * Binds the eight views of a site wallet row to a WalletsAdapter.siteViewHolder, and unbind clears
 * them again. This row adds available and frozen views and has no wallet title. The holder's
 * constructor reaches this binder through ButterKnife.bind, so its @Bind fields and the lookups
 * here must match one for one.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class WalletsAdapter$siteViewHolder$$ViewBinder<T extends WalletsAdapter.siteViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup fails with an error naming the quoted field if the id is absent, so this
        // binder only works on the site row layout.
        view = finder.findRequiredView(source, R.id.wallet_ic, "field 'mWalletIc'");
        target.mWalletIc = finder.castView(view, R.id.wallet_ic, "field 'mWalletIc'");
        view = finder.findRequiredView(source, R.id.wallet_type, "field 'mWalletType'");
        target.mWalletType = finder.castView(view, R.id.wallet_type, "field 'mWalletType'");
        view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
        target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
        view = finder.findRequiredView(source, R.id.balance_second, "field 'mBalanceSecond'");
        target.mBalanceSecond = finder.castView(view, R.id.balance_second, "field 'mBalanceSecond'");
        view = finder.findRequiredView(source, R.id.approximate, "field 'approximate'");
        target.approximate = finder.castView(view, R.id.approximate, "field 'approximate'");
        // available and frozen appear only in the site row. Binding this holder against the plain
        // wallet row layout would fail at this lookup, which is why the adapter inflates a
        // separate layout for each holder type.
        view = finder.findRequiredView(source, R.id.available, "field 'mAvailable'");
        target.mAvailable = finder.castView(view, R.id.available, "field 'mAvailable'");
        view = finder.findRequiredView(source, R.id.frozen, "field 'mFrozen'");
        target.mFrozen = finder.castView(view, R.id.frozen, "field 'mFrozen'");
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    }

    /**
     * Resets the same eight fields that bind filled, so a discarded holder releases its row's
     * views.
     */
    @Override public void unbind(T target) {
        target.mWalletIc = null;
        target.mWalletType = null;
        target.mBalance = null;
        target.mBalanceSecond = null;
        target.approximate = null;
        target.mAvailable = null;
        target.mFrozen = null;
        target.mRoot = null;
    }
}
