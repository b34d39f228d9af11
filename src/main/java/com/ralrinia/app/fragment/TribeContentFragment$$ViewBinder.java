/*
 * Copies four views out of an inflated layout into the fragment's bound fields, then clears them
 * again. bind finds each id through the Finder, which fails with the given field description if
 * the view is missing, and casts it to the field type. unbind nulls the same four fields so the
 * fragment stops holding the destroyed views.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import com.ralrinia.app.R;

public class TribeContentFragment$$ViewBinder<T extends TribeContentFragment> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.focus_list, "field 'mContentRecyclerView'");
    target.mContentRecyclerView = finder.castView(view, R.id.focus_list, "field 'mContentRecyclerView'");
    view = finder.findRequiredView(source, R.id.sort_view, "field 'mSortSpinner'");
    target.mSortSpinner = finder.castView(view, R.id.sort_view, "field 'mSortSpinner'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.article_list_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.article_list_empty, "field 'mEmptyView'");
  }

  @Override
  public void unbind(final T target) {
    target.mContentRecyclerView = null;
    target.mSortSpinner = null;
    target.mEmptyLayout = null;
    target.mEmptyView = null;
  }
}
