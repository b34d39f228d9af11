/*
 * Binds the toolbar, the list and the refresh layout of RankDetailActivity by id and clears them
 * on unbind; mToolbar is stored as a plain View, so it is not cast.
 */
package com.ralrinia.app;

import butterknife.ButterKnife;

public class RankDetailActivity$$ViewBinder<T extends RankDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mToolbar = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.list, "field 'mListView'"), R.id.list, "field 'mListView'");
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
