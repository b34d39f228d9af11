/*
 * Binds the three views of NewsTabsManageActivity by id to its package-visible fields.
 * findRequiredView looks up each id, and its text argument names the field in the error raised
 * when the layout lacks that id. The two RecyclerView fields then go through castView to get their
 * type.
 */
package com.ralrinia.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class NewsTabsManageActivity$$ViewBinder<T extends com.ralrinia.app.NewsTabsManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = view;
    view = finder.findRequiredView(source, R.id.chose_recycle, "field 'mChoseRecycle'");
    target.mChoseRecycle = finder.castView(view, R.id.chose_recycle, "field 'mChoseRecycle'");
    view = finder.findRequiredView(source, R.id.all_recycle, "field 'mAllRecycle'");
    target.mAllRecycle = finder.castView(view, R.id.all_recycle, "field 'mAllRecycle'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views, so they can be
   * collected once the screen is gone.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mChoseRecycle = null;
    target.mAllRecycle = null;
  }
}
