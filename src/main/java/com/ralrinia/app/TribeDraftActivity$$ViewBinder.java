/*
 * Looks up the draft screen's list, empty-state container and empty-state view by resource id and
 * stores them in the target's fields. findRequiredView fails if one of the ids is missing from the
 * layout. unbind clears the same three fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class TribeDraftActivity$$ViewBinder<T extends TribeDraftActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_draft, "field 'mRvDraft'");
    target.mRvDraft = finder.castView(view, R.id.rv_draft, "field 'mRvDraft'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  /**
   * Nulls only the fields filled in bind, so the activity stops holding its views once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.mRvDraft = null;
    target.mEmptyLayout = null;
    target.mEmptyView = null;
  }
}
