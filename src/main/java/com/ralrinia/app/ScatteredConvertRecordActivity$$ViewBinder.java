/*
 * Generated binder that finds the views with ids rv and empty_view in the source and casts them
 * into the target activity's mRv and mEmptyView fields. unbind clears both references.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class ScatteredConvertRecordActivity$$ViewBinder<T extends com.ralrinia.app.ScatteredConvertRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = (LoadRecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = (TribeEmptyView) finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  /**
   * Nulling the fields drops the activity's hold on views that are being torn down.
   */
  @Override
  public void unbind(T target) {
    target.mRv = null;
    target.mEmptyView = null;
  }
}
