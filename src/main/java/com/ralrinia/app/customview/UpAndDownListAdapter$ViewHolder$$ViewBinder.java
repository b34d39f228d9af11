/*
 * Binds the four views of an up/down list row, coin, market, price and percent, into the matching
 * fields of an UpAndDownListAdapter.ViewHolder. The views are looked up by id under the given
 * source. Each lookup is required: if the layout has no such id, ButterKnife fails with a message
 * that names the field.
 */
package com.ralrinia.app.customview;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class UpAndDownListAdapter$ViewHolder$$ViewBinder<T extends UpAndDownListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coin, "field 'coin'");
    target.coin = finder.castView(view, R.id.coin, "field 'coin'");
    view = finder.findRequiredView(source, R.id.market, "field 'market'");
    target.market = finder.castView(view, R.id.market, "field 'market'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.percent, "field 'percent'");
    target.percent = finder.castView(view, R.id.percent, "field 'percent'");
  }

  /**
   * Clears the four view references so that the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.coin = null;
    target.market = null;
    target.price = null;
    target.percent = null;
  }
}
