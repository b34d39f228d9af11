/*
 * Binds the seven views of a wallet list row to the fields of a WalletsAdapter.ViewHolder, then
 * clears them again in unbind. ButterKnife.bind, called from the holder's constructor, finds this
 * binder by its class name and runs bind against the row view. Each field the holder marks with
 * @Bind needs a lookup here and a reset in unbind, or it stays null.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class WalletsAdapter$ViewHolder$$ViewBinder<T extends WalletsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an error that names the quoted field if the id is missing
        // from the source. So the inflated row layout must contain every id looked up below, root
        // included.
        view = finder.findRequiredView(source, R.id.wallet_ic, "field 'mWalletIc'");
        // castView converts the found view to the declared type of the target field, here the
        // holder's ImageView.
        target.mWalletIc = finder.castView(view, R.id.wallet_ic, "field 'mWalletIc'");
        view = finder.findRequiredView(source, R.id.wallet_type, "field 'mWalletType'");
        target.mWalletType = finder.castView(view, R.id.wallet_type, "field 'mWalletType'");
        view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
        target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
        view = finder.findRequiredView(source, R.id.balance_second, "field 'mBalanceSecond'");
        target.mBalanceSecond = finder.castView(view, R.id.balance_second, "field 'mBalanceSecond'");
        view = finder.findRequiredView(source, R.id.approximate, "field 'approximate'");
        target.approximate = finder.castView(view, R.id.approximate, "field 'approximate'");
        view = finder.findRequiredView(source, R.id.wallet_title, "field 'mWalletTitle'");
        target.mWalletTitle = finder.castView(view, R.id.wallet_title, "field 'mWalletTitle'");
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    }

    /**
     * Clears exactly the fields that bind sets, so a discarded holder no longer keeps the row's
     * views reachable.
     */
    @Override public void unbind(T target) {
        target.mWalletIc = null;
        target.mWalletType = null;
        target.mBalance = null;
        target.mBalanceSecond = null;
        target.approximate = null;
        target.mWalletTitle = null;
        target.mRoot = null;
    }
}
