/*
 * Binds the views of MarketSearchResultFragment's layout to its fields and wires up its click
 * handling. bind looks up each required id in source through the ButterKnife Finder, casts the
 * view to the field's type and assigns it on target. It then gives six clickable ids a debouncing
 * click listener, and every one of them forwards to target.onViewClicked. unbind clears the ten
 * view fields so the fragment no longer holds references to them.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import com.ralrinia.app.R;

public class MarketSearchResultFragment$$ViewBinder<T extends com.ralrinia.app.fragment.MarketSearchResultFragment> implements butterknife.ButterKnife.ViewBinder<T> {



  /**
   * Each findRequiredView call throws an exception naming the field or method from its description
   * string when the id is missing from source. A layout lacking any of these sixteen ids stops
   * binding at that point, and the fields after it stay unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact, "field 'contact'");
    // castView converts the found view to the declared type of contact; a layout view of another
    // type makes this throw instead of assigning.
    target.contact = finder.castView(view, R.id.contact, "field 'contact'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.commit_adjust, "field 'commitAdjust'");
    target.commitAdjust = finder.castView(view, R.id.commit_adjust, "field 'commitAdjust'");
    view = finder.findRequiredView(source, R.id.coins_list, "field 'coinsList'");
    target.coinsList = finder.castView(view, R.id.coins_list, "field 'coinsList'");
    view = finder.findRequiredView(source, R.id.search_coin_layout, "field 'searchCoinLayout'");
    target.searchCoinLayout = finder.castView(view, R.id.search_coin_layout, "field 'searchCoinLayout'");
    view = finder.findRequiredView(source, R.id.exchanges_list, "field 'exchangesList'");
    target.exchangesList = finder.castView(view, R.id.exchanges_list, "field 'exchangesList'");
    view = finder.findRequiredView(source, R.id.search_exchanges_layout, "field 'searchExchangesLayout'");
    target.searchExchangesLayout = finder.castView(view, R.id.search_exchanges_layout, "field 'searchExchangesLayout'");
    view = finder.findRequiredView(source, R.id.coin_translation_list, "field 'coinTranslationList'");
    target.coinTranslationList = finder.castView(view, R.id.coin_translation_list, "field 'coinTranslationList'");
    view = finder.findRequiredView(source, R.id.search_coin_translation_layout, "field 'searchCoinTranslationLayout'");
    target.searchCoinTranslationLayout = finder.castView(view, R.id.search_coin_translation_layout, "field 'searchCoinTranslationLayout'");
    // The six click ids share one handler method, and onViewClicked tells them apart by view id,
    // so each listener here only forwards the clicked view.
    view = finder.findRequiredView(source, R.id.coins, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a repeat click that arrives before it resets, so a fast
    // double tap reaches doClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coins_more, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exchanges, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exchanges_more, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coin_translation, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coin_translation_more, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the ten field references are cleared; the click listeners set in bind are not removed
   * from their views.
   */
  @Override public void unbind(T target) {
    target.contact = null;
    target.scrollView = null;
    target.emptyView = null;
    target.commitAdjust = null;
    target.coinsList = null;
    target.searchCoinLayout = null;
    target.exchangesList = null;
    target.searchExchangesLayout = null;
    target.coinTranslationList = null;
    target.searchCoinTranslationLayout = null;
  }
}
