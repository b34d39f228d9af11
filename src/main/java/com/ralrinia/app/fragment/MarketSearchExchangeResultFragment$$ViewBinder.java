/*
 * Wires the fragment's view fields to views in its inflated layout and clears them again. bind
 * looks up each id with findRequiredView, which fails with the quoted field description when the
 * view is missing, and castView converts the view to the field's declared type. The plain View
 * fields (headLine, loadMoreLayout, headLayout) are assigned without a cast. unbind nulls the same
 * nine fields so the fragment keeps no views after its view is destroyed.
 */
package com.ralrinia.app.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.TribeEmptyView;

public class MarketSearchExchangeResultFragment$$ViewBinder<T extends MarketSearchExchangeResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.head_line, "field 'headLine'");
    target.headLine = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.commit_adjust, "field 'commitAdjust'");
    target.commitAdjust = finder.castView(view, R.id.commit_adjust, "field 'commitAdjust'");
    view = finder.findRequiredView(source, R.id.search_exchange_hint_title, "field 'searchExchangeHintTitle'");
    target.searchExchangeHintTitle = finder.castView(view, R.id.search_exchange_hint_title, "field 'searchExchangeHintTitle'");
    view = finder.findRequiredView(source, R.id.load_more_layout, "field 'loadMoreLayout'");
    target.loadMoreLayout = view;
    view = finder.findRequiredView(source, R.id.head_layout, "field 'headLayout'");
    target.headLayout = view;
    view = finder.findRequiredView(source, R.id.ticker_list, "field 'rvTickerList'");
    target.rvTickerList = finder.castView(view, R.id.ticker_list, "field 'rvTickerList'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in the fragment's onDestroyView. Any later use of these
    // fields sees null, so code running after that point must check that the fragment still has a
    // view.
    target.scrollView = null;
    target.headLine = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.commitAdjust = null;
    target.searchExchangeHintTitle = null;
    target.loadMoreLayout = null;
    target.headLayout = null;
    target.rvTickerList = null;
  }
}
