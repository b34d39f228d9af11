/*
 * Connects TribeAtSomeoneActivity's search box, people list and empty-state view to the views in
 * its layout. bind looks up each view by id in the source, casts it and stores it in the matching
 * field of the target. unbind sets the same three fields back to null.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class TribeAtSomeoneActivity$$ViewBinder<T extends TribeAtSomeoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_someone, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_someone, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.people_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.people_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.people_list_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.people_list_empty, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    target.mSearchView = null;
    target.mListView = null;
    target.mEmptyView = null;
  }
}
