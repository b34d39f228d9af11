/*
 * Wires the four views of the up/down ranking screen into the activity's fields and clears them
 * again. bind must run after the layout is set, because every lookup here is a required one.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class UpAndDownDetailActivity$$ViewBinder<T extends com.ralrinia.app.UpAndDownDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = view;
    view = finder.findRequiredView(source, R.id.up_and_down_list, "field 'mRankList'");
    target.mRankList = finder.castView(view, R.id.up_and_down_list, "field 'mRankList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.label3, "field 'mLabel3'");
    target.mLabel3 = finder.castView(view, R.id.label3, "field 'mLabel3'");
  }

  /**
   * Nulls every bound field so the activity no longer holds the views after they are released.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRankList = null;
    target.mRefreshLayout = null;
    target.mLabel3 = null;
  }
}
