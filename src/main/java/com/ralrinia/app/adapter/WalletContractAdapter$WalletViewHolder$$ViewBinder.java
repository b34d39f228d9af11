/*
 * Binds the seven fields of a WalletContractAdapter.WalletViewHolder to views in its row: icon,
 * name, balance, second balance, approximate marker, title and the root container. bind finds each
 * by id and casts it into the field's declared type, so R.id.root must be a ViewGroup. unbind
 * nulls all seven.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class WalletContractAdapter$WalletViewHolder$$ViewBinder<T extends WalletContractAdapter.WalletViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached from the WalletViewHolder constructor with the inflated list_item_wallet_binance row
   * as source. A layout missing any of these ids makes findRequiredView fail, naming the quoted
   * field.
   */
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
    view = finder.findRequiredView(source, R.id.approximate, "field 'approximate'");
    target.approximate = finder.castView(view, R.id.approximate, "field 'approximate'");
    view = finder.findRequiredView(source, R.id.wallet_title, "field 'mWalletTitle'");
    target.mWalletTitle = finder.castView(view, R.id.wallet_title, "field 'mWalletTitle'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
  }

  /**
   * Releases all seven view references that bind stored.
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
