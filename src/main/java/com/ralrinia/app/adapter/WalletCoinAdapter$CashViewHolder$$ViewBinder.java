/*
 * Binds the six TextView fields of a WalletCoinAdapter.CashViewHolder to views in its row and
 * clears them again. bind looks up each id in the source with findRequiredView, casts the found
 * view into the matching holder field, and passes the quoted field name so a missing or mistyped
 * view is reported by name. unbind nulls the same six fields.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class WalletCoinAdapter$CashViewHolder$$ViewBinder<T extends WalletCoinAdapter.CashViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this, itemView) in the CashViewHolder constructor, so source
   * is the inflated list_item_my_asset_tx row. Every field is set before onBindViewHolder writes
   * text into it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = finder.castView(view, R.id.state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.title_price, "field 'mTitlePrice'");
    target.mTitlePrice = finder.castView(view, R.id.title_price, "field 'mTitlePrice'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
  }

  /**
   * Clears exactly the fields bind assigned, so the holder keeps no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mState = null;
    target.mTitlePrice = null;
    target.mAmount = null;
    target.mPrice = null;
    target.mTime = null;
  }
}
