/*
 * Binds the icon, wallet type, balance and second-balance views of a wallet row into a
 * WalletsAdapter.ViewHolder. Each view is required by its id and is cast to the field's type: the
 * icon to an IconTextView, the others to TextViews. unbind clears all four fields so that the
 * holder no longer keeps the row's views.
 */
package com.ralrinia.app.customview;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class WalletsAdapter$ViewHolder$$ViewBinder<T extends WalletsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wallet_ic, "field 'mWalletIc'");
    target.mWalletIc = finder.castView(view, R.id.wallet_ic, "field 'mWalletIc'");
    view = finder.findRequiredView(source, R.id.wallet_type, "field 'mWalletType'");
    target.mWalletType = finder.castView(view, R.id.wallet_type, "field 'mWalletType'");
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.balance_second, "field 'mBalanceSecond'");
    target.mBalanceSecond = finder.castView(view, R.id.balance_second, "field 'mBalanceSecond'");
  }

  @Override public void unbind(T target) {
    target.mWalletIc = null;
    target.mWalletType = null;
    target.mBalance = null;
    target.mBalanceSecond = null;
  }
}
