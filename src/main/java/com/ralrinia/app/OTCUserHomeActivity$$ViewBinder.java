/*
 * Binds OTCUserHomeActivity's otcOrder, emptyView and line fields to their layout views by id, and
 * clears them again on unbind.
 */
package com.ralrinia.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.TribeEmptyView;

public class OTCUserHomeActivity$$ViewBinder<T extends OTCUserHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.otc_order, "field 'otcOrder'");
    target.otcOrder = finder.castView(view, R.id.otc_order, "field 'otcOrder'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    // The line field is a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  /**
   * Nulls the fields so the activity stops referencing the views.
   */
  @Override public void unbind(T target) {
    target.otcOrder = null;
    target.emptyView = null;
    target.line = null;
  }
}
