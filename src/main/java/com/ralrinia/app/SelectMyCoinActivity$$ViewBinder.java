/*
 * Binds the view with id recyclerView into the activity's mRecyclerView field when bind runs, and
 * findRequiredView requires that view to exist. unbind sets the field back to null.
 */
package com.ralrinia.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class SelectMyCoinActivity$$ViewBinder<T extends SelectMyCoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
