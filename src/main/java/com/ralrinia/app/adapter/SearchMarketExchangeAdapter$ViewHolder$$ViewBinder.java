/*
 * Binds the exchange row holder's icon and name fields to the coin_icon and site_name views of its
 * row, and clears both on unbind; a missing view makes findRequiredView fail when the holder is
 * built.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class SearchMarketExchangeAdapter$ViewHolder$$ViewBinder<T extends com.ralrinia.app.adapter.SearchMarketExchangeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coin_icon, "field 'coinIcon'");
    target.coinIcon = finder.castView(view, R.id.coin_icon, "field 'coinIcon'");
    view = finder.findRequiredView(source, R.id.site_name, "field 'siteName'");
    target.siteName = finder.castView(view, R.id.site_name, "field 'siteName'");
  }

  /**
   * Sets both fields to null, dropping the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.coinIcon = null;
    target.siteName = null;
  }
}
