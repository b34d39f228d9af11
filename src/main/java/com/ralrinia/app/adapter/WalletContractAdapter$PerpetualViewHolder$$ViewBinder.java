/*
 * Binds the four fields of a WalletContractAdapter.PerpetualViewHolder: the coin icon as an
 * ImageView, plus the name, total and available TextViews. It finds each by id and casts it into
 * the field, then nulls all four in unbind. The field name is passed with each lookup so a missing
 * view is reported by name.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class WalletContractAdapter$PerpetualViewHolder$$ViewBinder<T extends WalletContractAdapter.PerpetualViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached from the PerpetualViewHolder constructor with the inflated
   * list_item_wallet_binance_perpetual row as source. All four fields are set before
   * onBindViewHolder fills them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wallet_ic, "field 'mWalletIc'");
    target.mWalletIc = finder.castView(view, R.id.wallet_ic, "field 'mWalletIc'");
    view = finder.findRequiredView(source, R.id.wallet_type, "field 'mWalletType'");
    target.mWalletType = finder.castView(view, R.id.wallet_type, "field 'mWalletType'");
    view = finder.findRequiredView(source, R.id.total, "field 'mTotal'");
    target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
    view = finder.findRequiredView(source, R.id.available, "field 'mAvailable'");
    target.mAvailable = finder.castView(view, R.id.available, "field 'mAvailable'");
  }

  /**
   * Clears the same four fields that bind assigned, dropping the holder's view references.
   */
  @Override public void unbind(T target) {
    target.mWalletIc = null;
    target.mWalletType = null;
    target.mTotal = null;
    target.mAvailable = null;
  }
}
