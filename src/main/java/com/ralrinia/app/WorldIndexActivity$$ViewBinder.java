/*
 * Copies the views of a WorldIndexActivity layout into the activity's fields, and clears them
 * again on unbind. bind looks up each id in source through the finder and casts it to the field's
 * type. If an id is absent, the finder fails with the quoted field name. unbind nulls the same
 * eight fields so the views can be released.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.ListViewInScrollView;
import com.github.mikephil.charting.charts.PieChart;

public class WorldIndexActivity$$ViewBinder<T extends WorldIndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mToolbar is a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.main_price, "field 'mMainPrice'");
    target.mMainPrice = finder.castView(view, R.id.main_price, "field 'mMainPrice'");
    view = finder.findRequiredView(source, R.id.second_price, "field 'mSecondPrice'");
    target.mSecondPrice = finder.castView(view, R.id.second_price, "field 'mSecondPrice'");
    view = finder.findRequiredView(source, R.id.index_list, "field 'mIndexList'");
    target.mIndexList = finder.castView(view, R.id.index_list, "field 'mIndexList'");
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.sc, "field 'mSc'");
    target.mSc = finder.castView(view, R.id.sc, "field 'mSc'");
  }

  /**
   * Mirrors bind: each of the eight fields set there is cleared here.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mChart = null;
    target.mTitle = null;
    target.mMainPrice = null;
    target.mSecondPrice = null;
    target.mIndexList = null;
    target.mTip = null;
    target.mSc = null;
  }
}
