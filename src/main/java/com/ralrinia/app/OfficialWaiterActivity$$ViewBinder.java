/*
 * Wires the OfficialWaiterActivity list and empty-state views to its two fields by view id.
 * unbind() clears both fields again.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class OfficialWaiterActivity$$ViewBinder<T extends com.ralrinia.app.OfficialWaiterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the activity detect a finished binding, which is why
    // updateEmptyState checks both views for null.
    target.recyclerView = null;
    target.emptyView = null;
  }
}
