/*
 * Binds the coin, rank, price and value views of a market-cap list row into a
 * ValueListAdapter.ViewHolder. Each view is required by id, is cast to the field's type and is
 * cleared again by unbind, so an id missing from the layout makes ButterKnife fail at bind time
 * with a message naming the field.
 */
package com.ralrinia.app.customview;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class ValueListAdapter$ViewHolder$$ViewBinder<T extends ValueListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coin, "field 'coin'");
    target.coin = finder.castView(view, R.id.coin, "field 'coin'");
    view = finder.findRequiredView(source, R.id.rank, "field 'rank'");
    target.rank = finder.castView(view, R.id.rank, "field 'rank'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.value = finder.castView(view, R.id.value, "field 'value'");
  }

  @Override public void unbind(T target) {
    target.coin = null;
    target.rank = null;
    target.price = null;
    target.value = null;
  }
}
