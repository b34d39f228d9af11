/*
 * Connects each view field of the coin search row holder to its view in the row layout, and clears
 * those fields again. bind looks up each id with findRequiredView, whose string argument names the
 * field in the error ButterKnife raises when the id is missing, then castView casts the view to
 * the field's type. unbind sets the same five fields to null.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconTextView;

public class SearchMarketCoinAdapter$ViewHolder$$ViewBinder<T extends com.ralrinia.app.adapter.SearchMarketCoinAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the holder's constructor calls ButterKnife.bind with the row view as source, so a
   * missing id or a wrong view type fails as the holder is built, not at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coin_name, "field 'coinName'");
    target.coinName = finder.castView(view, R.id.coin_name, "field 'coinName'");
    view = finder.findRequiredView(source, R.id.market, "field 'market'");
    target.market = finder.castView(view, R.id.market, "field 'market'");
    view = finder.findRequiredView(source, R.id.diff, "field 'diff'");
    target.diff = finder.castView(view, R.id.diff, "field 'diff'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.coin_asset_name, "field 'coinAssetName'");
    target.coinAssetName = finder.castView(view, R.id.coin_asset_name, "field 'coinAssetName'");
  }

  /**
   * Drops the holder's references to the row views; any later use of these fields reads null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.coinName = null;
    target.market = null;
    target.diff = null;
    target.addBtn = null;
    target.coinAssetName = null;
  }
}
