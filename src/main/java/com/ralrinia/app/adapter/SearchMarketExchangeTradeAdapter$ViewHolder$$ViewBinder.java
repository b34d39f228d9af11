/*
 * Binds and releases the view fields of a SearchMarketExchangeTradeAdapter row holder. bind finds
 * each of the eight row views by resource id in the given source and casts it into the matching
 * holder field. unbind sets the same fields back to null. findRequiredView takes a string naming
 * the field for its error when a view is missing, so every one of these ids must exist in the row
 * layout.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class SearchMarketExchangeTradeAdapter$ViewHolder$$ViewBinder<T extends SearchMarketExchangeTradeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines first finds a view by id and then casts it. The cast type is inferred
    // from the holder field it is assigned to, so a layout view of another type fails here rather
    // than later.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.market, "field 'market'");
    target.market = finder.castView(view, R.id.market, "field 'market'");
    view = finder.findRequiredView(source, R.id.ticker_currency, "field 'tickerCurrency'");
    target.tickerCurrency = finder.castView(view, R.id.ticker_currency, "field 'tickerCurrency'");
    view = finder.findRequiredView(source, R.id.vol_title, "field 'volTitle'");
    target.volTitle = finder.castView(view, R.id.vol_title, "field 'volTitle'");
    view = finder.findRequiredView(source, R.id.vol, "field 'vol'");
    target.vol = finder.castView(view, R.id.vol, "field 'vol'");
    view = finder.findRequiredView(source, R.id.second_currency_price, "field 'secondCurrencyPrice'");
    target.secondCurrencyPrice = finder.castView(view, R.id.second_currency_price, "field 'secondCurrencyPrice'");
    view = finder.findRequiredView(source, R.id.preferred_currency_price, "field 'preferredCurrencyPrice'");
    target.preferredCurrencyPrice = finder.castView(view, R.id.preferred_currency_price, "field 'preferredCurrencyPrice'");
    view = finder.findRequiredView(source, R.id.increase, "field 'increase'");
    target.increase = finder.castView(view, R.id.increase, "field 'increase'");
  }

  @Override
  public void unbind(T target) {
    target.icon = null;
    target.market = null;
    target.tickerCurrency = null;
    target.volTitle = null;
    target.vol = null;
    target.secondCurrencyPrice = null;
    target.preferredCurrencyPrice = null;
    target.increase = null;
  }
}
