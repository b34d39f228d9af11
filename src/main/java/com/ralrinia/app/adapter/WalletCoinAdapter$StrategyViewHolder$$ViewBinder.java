/*
 * Binds the four TextView fields of a WalletCoinAdapter.StrategyViewHolder (title, state, amount,
 * time) to views in its row, and nulls them in unbind. Each field is found with findRequiredView
 * and then cast, with the field name passed for error reporting.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class WalletCoinAdapter$StrategyViewHolder$$ViewBinder<T extends WalletCoinAdapter.StrategyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached from the StrategyViewHolder constructor with the inflated list_item_my_strategy_tx row
   * as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = finder.castView(view, R.id.state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
  }

  /**
   * Nulls the same four fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mState = null;
    target.mAmount = null;
    target.mTime = null;
  }
}
