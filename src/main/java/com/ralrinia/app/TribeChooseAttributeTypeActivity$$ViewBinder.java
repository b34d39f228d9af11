/*
 * Connects TribeChooseAttributeTypeActivity's attribute RecyclerView, empty-state view and tip
 * text to the views in its layout. bind finds each required view by id in the source, casts it and
 * stores it in the target's field. unbind sets all three fields back to null.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class TribeChooseAttributeTypeActivity$$ViewBinder<T extends TribeChooseAttributeTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_tribe_attribute, "field 'mRvTribeAttribute'");
    target.mRvTribeAttribute = finder.castView(view, R.id.rv_tribe_attribute, "field 'mRvTribeAttribute'");
    view = finder.findRequiredView(source, R.id.tribe_attribute_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.tribe_attribute_empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
  }

  @Override public void unbind(T target) {
    target.mRvTribeAttribute = null;
    target.mEmptyView = null;
    target.mTip = null;
  }
}
