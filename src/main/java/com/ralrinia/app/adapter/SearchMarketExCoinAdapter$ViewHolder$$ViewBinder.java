/*
 * Connects each view field of the market search row holder to its view in the row layout, and
 * clears those fields again. bind finds each id with findRequiredView, whose string argument names
 * the field in the error raised when the view is missing, then castView casts it to the field's
 * type. unbind sets the same six fields to null.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconTextView;

public class SearchMarketExCoinAdapter$ViewHolder$$ViewBinder<T extends com.ralrinia.app.adapter.SearchMarketExCoinAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the holder's constructor calls ButterKnife.bind with the row view as source, so a
   * layout without one of these six ids, or with a view of the wrong type, fails as soon as the
   * holder is built.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.coin_name, "field 'coinName'");
    target.coinName = finder.castView(view, R.id.coin_name, "field 'coinName'");
    view = finder.findRequiredView(source, R.id.coin_currency, "field 'coinCurrency'");
    target.coinCurrency = finder.castView(view, R.id.coin_currency, "field 'coinCurrency'");
    view = finder.findRequiredView(source, R.id.coin_exchange, "field 'coinExchange'");
    target.coinExchange = finder.castView(view, R.id.coin_exchange, "field 'coinExchange'");
    view = finder.findRequiredView(source, R.id.coin_asset_name, "field 'coinAssetName'");
    target.coinAssetName = finder.castView(view, R.id.coin_asset_name, "field 'coinAssetName'");
    view = finder.findRequiredView(source, R.id.diff, "field 'diff'");
    target.diff = finder.castView(view, R.id.diff, "field 'diff'");
  }

  /**
   * Drops the holder's references to all six row views; any later use of these fields reads null
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.addBtn = null;
    target.coinName = null;
    target.coinCurrency = null;
    target.coinExchange = null;
    target.coinAssetName = null;
    target.diff = null;
  }
}
