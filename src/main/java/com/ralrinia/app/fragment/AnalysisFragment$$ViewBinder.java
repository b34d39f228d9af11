/*
 * Attaches an AnalysisFragment's views from an inflated layout: bind looks up each required view
 * by id, casts it to the target field's type and assigns it, and routes clicks on the sort row to
 * the fragment's onViewClicked. unbind clears the same ten view fields, so the fragment stops
 * holding them after its view is torn down.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class AnalysisFragment$$ViewBinder<T extends AnalysisFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in that error, so each of these ids must be present in the inflated layout.
    view = finder.findRequiredView(source, R.id.rv_deal, "field 'mRvDeal'");
    target.mRvDeal = finder.castView(view, R.id.rv_deal, "field 'mRvDeal'");
    view = finder.findRequiredView(source, R.id.ll_deal, "field 'mLlDeal'");
    target.mLlDeal = finder.castView(view, R.id.ll_deal, "field 'mLlDeal'");
    view = finder.findRequiredView(source, R.id.no_data_vol, "field 'noData_vol'");
    target.noData_vol = finder.castView(view, R.id.no_data_vol, "field 'noData_vol'");
    view = finder.findRequiredView(source, R.id.no_data_trade, "field 'noDataTrade'");
    target.noDataTrade = finder.castView(view, R.id.no_data_trade, "field 'noDataTrade'");
    view = finder.findRequiredView(source, R.id.orders_up_icon1, "field 'ordersUpIcon1'");
    target.ordersUpIcon1 = finder.castView(view, R.id.orders_up_icon1, "field 'ordersUpIcon1'");
    view = finder.findRequiredView(source, R.id.orders_down_icon1, "field 'ordersDownIcon1'");
    target.ordersDownIcon1 = finder.castView(view, R.id.orders_down_icon1, "field 'ordersDownIcon1'");
    view = finder.findRequiredView(source, R.id.orders_up_icon2, "field 'ordersUpIcon2'");
    target.ordersUpIcon2 = finder.castView(view, R.id.orders_up_icon2, "field 'ordersUpIcon2'");
    view = finder.findRequiredView(source, R.id.orders_down_icon2, "field 'ordersDownIcon2'");
    target.ordersDownIcon2 = finder.castView(view, R.id.orders_down_icon2, "field 'ordersDownIcon2'");
    view = finder.findRequiredView(source, R.id.ovol_up_icon, "field 'ovolUpIcon'");
    target.ovolUpIcon = finder.castView(view, R.id.ovol_up_icon, "field 'ovolUpIcon'");
    view = finder.findRequiredView(source, R.id.vol_down_icon, "field 'volDownIcon'");
    target.volDownIcon = finder.castView(view, R.id.vol_down_icon, "field 'volDownIcon'");
    view = finder.findRequiredView(source, R.id.ll_sort, "method 'onViewClicked'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so
    // such repeats do not call onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared; the ll_sort click listener stays in place, and bind must
    // run again before the fragment uses these fields.
    target.mRvDeal = null;
    target.mLlDeal = null;
    target.noData_vol = null;
    target.noDataTrade = null;
    target.ordersUpIcon1 = null;
    target.ordersDownIcon1 = null;
    target.ordersUpIcon2 = null;
    target.ordersDownIcon2 = null;
    target.ovolUpIcon = null;
    target.volDownIcon = null;
  }
}
